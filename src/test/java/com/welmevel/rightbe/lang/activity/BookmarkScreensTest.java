/*
 * Drives the bookmark-folder screens in Robolectric against one AppServer shared by the class. Its
 * canned answers describe folder 5 "Seas", owned by user 9, holding quote 42. Each test opens a
 * screen, acts on it and calls settle. It then reads the parameters of the request made after a
 * saved request count, and checks what the screen shows. The logged-in user, set before each test,
 * gives the screens uid 9 and token tok1.
 */
package com.welmevel.rightbe.lang.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.qiniu.android.storage.UploadManager;
import com.welmevel.rightbe.CustomApplication;
import com.welmevel.rightbe.R;
import com.welmevel.rightbe.common.AppUtils;
import com.welmevel.rightbe.common.TopBarView;
import com.welmevel.rightbe.dbmodel.LogindbModel;
import com.welmevel.rightbe.lang.model.BookmarkModel;
import com.yalantis.ucrop.UCrop;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import appserver.AppServer;

import static com.welmevel.rightbe.Screens.sent;
import static com.welmevel.rightbe.Screens.settle;
import static com.welmevel.rightbe.Screens.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Bookmark folders: picking one to add a quote, a folder's items, its cards, a new folder. */
@RunWith(RobolectricTestRunner.class)
public class BookmarkScreensTest {
    private static AppServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppServer.start()
                .answer("bookmark/list.do", "{\"flag\":\"1\",\"data\":[{\"bookmarkId\":5,\"bookmarkName\":\"Seas\","
                        + "\"contentCount\":3,\"userid\":\"9\"}]}")
                .answer("bookmark/content/add.do", "{\"flag\":\"1\"}")
                .answer("bookmark/content/list.do", "{\"flag\":\"1\",\"bookmark\":{\"bookmarkId\":5,\"bookmarkName\":\"Seas\","
                        + "\"userid\":\"9\"},\"data\":[{\"id\":\"1\",\"sourceid\":\"42\",\"type\":1,\"title\":\"Walk to the mountain.\","
                        + "\"nickname\":\"Mo\",\"userid\":\"7\",\"commentcount\":2,\"collecttime\":1765700000}]}")
                .answer("miniapp/langappid/v2langcommentlist.do", "{\"flag\":\"1\",\"data\":[{\"id\":\"c1\","
                        + "\"content\":\"Nice one\",\"sourceid\":\"42\"},{\"id\":\"c2\",\"content\":\"So true\",\"sourceid\":\"42\"}]}")
                .answer("miniapp/langappid/getlanginfo.do", "{\"flag\":\"1\",\"data\":{\"langinfo\":{\"langid\":\"42\","
                        + "\"userid\":\"7\",\"nickname\":\"Mo\",\"title\":\"Walk to the mountain.\",\"status\":1}}}");
        // A separate statement because the upload address in this answer is built from
        // server.host(), which exists only after the server has started. That address is the host
        // plus "up", which the cover test expects as the start of the icon address.
        server.answer("api/file/getuploadtoken.do",
                "{\"flag\":\"1\",\"data\":{\"uploadurl\":\"" + server.host() + "up\",\"uploadtoken\":\"up1\"}}")
                .answer("bookmark/create.do", "{\"flag\":\"1\"}");
        // The screens send their requests to the host in this property, so it must be set before
        // any activity is built.
        System.setProperty("appconfig.server_host", server.host());
    }

    @AfterClass
    public static void stopServer() {
        System.clearProperty("appconfig.server_host");
        server.stop();
    }

    @Before
    public void login() {
        LogindbModel user = new LogindbModel();
        user.setUid("9");
        user.setToken("tok1");
        // Static state read by the screens. It is set again before each test so that a change made
        // by one test does not reach the next.
        CustomApplication.loginModel = user;
    }

    @Test
    public void pickingAFolderAddsTheQuoteToIt() throws Exception {
        BookmarkActivity folders = open(BookmarkActivity.class, new Intent().putExtra("id", 42));
        assertNotNull(find(folders.getWindow().getDecorView(), "请选择要加入的收藏夹"));
        // Passed to sent later, so that the lookup starts after the requests made while the screen
        // loaded.
        int before = server.requests().size();

        ListView list = folders.findViewById(R.id.classify_listview);
        // Row 0 is the only folder in the list answer, id 5. Confirming the dialog should
        // therefore add content 42, from the intent, to bookmark 5.
        list.performItemClick(list.getChildAt(0), 0, 0);
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        settle();

        Map<String, String> sent = sent(server, "/bookmark/content/add.do", before);
        assertEquals("5", sent.get("bookmarkId"));
        assertEquals("42", sent.get("contentId"));
        assertEquals("添加成功，你可以继续添加到其他收藏夹哦~", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void folderListsItsItemsAndSearchesThem() throws Exception {
        BookmarkListActivity items = open(BookmarkListActivity.class, folder());
        assertNotNull(find(items.getWindow().getDecorView(), "Walk to the mountain."));
        int before = server.requests().size();

        ((EditText) items.findViewById(R.id.search_edit)).setText("mountain");
        items.findViewById(R.id.search_button).performClick();
        settle();

        Map<String, String> sent = sent(server, "/bookmark/content/list.do", before);
        // The typed words go out as dataContent, with the folder's id as dataId: here 5, from
        // folder().
        assertEquals("mountain", sent.get("dataContent"));
        assertEquals("5", sent.get("dataId"));
    }

    @Test
    public void anItemOfTheFolderOpensItsQuote() throws Exception {
        BookmarkListActivity items = open(BookmarkListActivity.class, folder());
        int before = server.requests().size();

        ListView list = items.findViewById(R.id.collect_listview);
        list.performItemClick(list.getChildAt(0), 0, 0);
        settle();

        // The row's sourceid 42, not its item id 1, is what the detail request sends before
        // LangDetailActivity is started.
        assertEquals("42", sent(server, "/miniapp/langappid/getlanginfo.do", before).get("id"));
        assertEquals(LangDetailActivity.class.getName(), shadowOf(items).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void folderCardsShowTheQuoteWithItsCommentsOverIt() throws Exception {
        AppUtils.getInstance().setAppStatus(2); // as after Splash: the card screens start only then
        BookmarkCardActivity cards = open(BookmarkCardActivity.class, folder());
        ViewPager pager = cards.findViewById(R.id.viewpager);
        // Jumps without animation to page 1, the page whose text the assertions read.
        pager.setCurrentItem(1, false);
        settle();

        View text = find(pager, "Walk to the mountain.");
        assertNotNull(text);
        // A nonzero height and a window y inside the decor view show that the quote is laid out
        // and on screen, not just present in the view tree.
        assertTrue(text.getHeight() > 0 && pager.getHeight() > 0);
        int[] at = new int[2];
        text.getLocationInWindow(at);
        assertTrue(at[1] >= 0 && at[1] < cards.getWindow().getDecorView().getHeight());
        TextView first = cards.findViewById(R.id.comment_one_text);
        // The first of the two comments in the comment-list answer fills the first comment slot,
        // and that slot is shown.
        assertEquals("Nice one", first.getText().toString());
        assertEquals(View.VISIBLE, cards.findViewById(R.id.comment_one).getVisibility());
    }

    @Test
    public void newFolderAsksForATitleThenForACover() throws Exception {
        NewBookMarkActivity folder = open(NewBookMarkActivity.class, null);
        ImageView cover = folder.findViewById(R.id.wzt_cover);
        // The cover placeholder is laid out and already has an image before any cover is chosen.
        assertTrue(cover.getWidth() > 0 && cover.getDrawable() != null);
        int before = server.requests().size();

        publish(folder);
        assertEquals("亲，请输入收藏夹标题哦~", ShadowToast.getTextOfLatestToast());

        ((EditText) folder.findViewById(R.id.bookmark_title)).setText("Seas");
        publish(folder);
        assertEquals("亲，请设置收藏夹封面哦~", ShadowToast.getTextOfLatestToast());
        // Neither refused publish may reach the create request.
        for (AppServer.Request r : server.requests().subList(before, server.requests().size())) {
            assertFalse(r.path.equals("/bookmark/create.do"));
        }
    }

    @Test
    public void newFolderWithACoverSendsItsAddressAndCloses() throws Exception {
        AppUtils.getInstance().setAppStatus(2); // as after Splash: the screen does not close at once for a restart
        NewBookMarkActivity folder = open(NewBookMarkActivity.class, null);
        // A real 60 by 60 PNG is written so that the crop result points at a readable image. It is
        // handed to onActivityResult as if UCrop had returned it under its output-URI extra.
        File cover = File.createTempFile("cover", ".png");
        try (FileOutputStream out = new FileOutputStream(cover)) {
            Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        folder.onActivityResult(UCrop.REQUEST_CROP, Activity.RESULT_OK,
                new Intent().putExtra("com.yalantis.ucrop.OutputUri", Uri.fromFile(cover)));
        int before = server.requests().size();

        ((EditText) folder.findViewById(R.id.bookmark_title)).setText("Seas");
        publish(folder);
        // The upload loop ticks on a java.util.Timer in real time: wait for the publish, up to some 18 seconds.
        for (int i = 0; i < 30 && !folder.isFinishing(); i++) {
            settle();
        }

        Map<String, String> sent = sent(server, "/bookmark/create.do", before);
        assertEquals("Seas", sent.get("title"));
        String icon = sent.get("icon");
        // The icon must start with the upload address from the token answer and end in 9.jpg. The
        // icon itself is the failure message, so a mismatch shows the address that was sent.
        assertTrue(icon, icon.startsWith(server.host() + "up") && icon.endsWith("9.jpg"));
        // Stripping the upload address leaves the uploaded name: for example, x9.jpg from the host
        // plus "upx9.jpg". That name must exist as a file in UploadManager.FOLDER.
        assertTrue(new File(UploadManager.FOLDER, icon.substring((server.host() + "up").length())).isFile());
        assertTrue(ShadowToast.showedToast("发布成功"));
        assertTrue(folder.isFinishing());
    }

    private static void publish(Activity activity) throws Exception {
        ((TopBarView) activity.findViewById(R.id.topbar)).getRightTextView().performClick();
        settle();
    }

    /**
     * Matches the folder in the list answers: id 5, name Seas, owner 9, which is the logged-in
     * uid.
     */
    private static Intent folder() {
        BookmarkModel model = new BookmarkModel();
        model.setBookmarkId(5);
        model.setBookmarkName("Seas");
        model.setUserid("9");
        return new Intent().putExtra("model", model);
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) throws Exception {
        // setup takes the activity through create, start and resume with a visible window, so its
        // views have sizes. settle then lets the loading requests get their answers.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

}
