/*
 * Checks two tabbed home screens under Robolectric against a local server that answers with canned
 * JSON. The comment store must show its comments and, after its third tab is tapped, its classify
 * list. The language-classify page must slide its tab line under the tapped tab. The server starts
 * once for the class and answers both comment-store paths, and its host goes into a system
 * property before any activity is built. After the last test the property is cleared and the
 * server stopped.
 */
package com.welmevel.rightbe.common;

import android.graphics.Matrix;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmevel.rightbe.R;
import com.welmevel.rightbe.commentstore.activity.CommentHomeActivity;
import com.welmevel.rightbe.langclassify.activity.LangClassifyHomeActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;


import appserver.AppServer;

import static com.welmevel.rightbe.Screens.settle;
import static com.welmevel.rightbe.Screens.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Tab lines: native graphics, so that cropping the tab_line art checks its bounds as a device does. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class TabLineSharedPartsTest {
    /**
     * Shared by both tests and alive for the whole class; stopServer relies on startServer having
     * set it.
     */
    private static AppServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Two canned replies: the contents list holds two comments of classify 5, and the classify
        // list names classifies 5 and 6.
        server = AppServer.start()
                .answer("comment/store/content/list.do", "{\"flag\":\"1\",\"data\":[{\"commentId\":3,\"classifyId\":5,"
                        + "\"content\":\"Well said, friend.\",\"useCount\":4},{\"commentId\":4,\"classifyId\":5,"
                        + "\"content\":\"So true.\",\"useCount\":1}]}")
                .answer("comment/store/list.do", "{\"flag\":\"1\",\"data\":[{\"classifyId\":5,\"classifyName\":\"Kind words\","
                        + "\"contentCount\":\"2\"},{\"classifyId\":6,\"classifyName\":\"Jokes\",\"contentCount\":\"0\"}]}");
        System.setProperty("appconfig.server_host", server.host());
    }

    @AfterClass
    public static void stopServer() {
        System.clearProperty("appconfig.server_host");
        server.stop();
    }

    @Test
    public void commentStoreOpensWithItsCommentsAndItsClassifyList() throws Exception {
        CommentHomeActivity page = Robolectric.buildActivity(CommentHomeActivity.class).setup().get();
        settle();
        assertTrue(find(page.getWindow().getDecorView(), "Well said, friend.").isShown());

        // The first test is settled before this tap, so the classify name "Kind words" can only
        // appear once the third tab's list has loaded.
        page.findViewById(R.id.text3).performClick();
        settle();
        assertTrue(find(page.getWindow().getDecorView(), "Kind words").isShown());
    }

    @Test
    public void tabLineFollowsThePagerToTheTappedTab() throws Exception {
        LangClassifyHomeActivity page = Robolectric.buildActivity(LangClassifyHomeActivity.class).setup().get();
        settle();

        page.findViewById(R.id.text3).performClick();
        settle();

        float[] matrix = new float[9];
        ((ImageView) page.findViewById(R.id.tabLine)).getImageMatrix().getValues(matrix);
        int tabWidth = page.getResources().getDisplayMetrics().widthPixels / 5;
        // The tab line's image matrix must be shifted right by two tab widths, a tab being a fifth
        // of the screen width with integer division: at 480 px wide a tab is 96 px, so MTRANS_X
        // must be 192 within half a pixel.
        assertEquals(2 * tabWidth, matrix[Matrix.MTRANS_X], 0.5f);
    }
}
