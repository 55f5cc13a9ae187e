package com.welmevel.rightbe.lang.view;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.welmevel.rightbe.CustomApplication;
import com.welmevel.rightbe.R;
import com.welmevel.rightbe.common.AppUtils;
import com.welmevel.rightbe.my.activity.MyHomeActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import appserver.AppServer;

import static com.welmevel.rightbe.Screens.find;
import static com.welmevel.rightbe.Screens.settle;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** The lists on 我的主页's tabs, refreshed by a pull. */
@RunWith(RobolectricTestRunner.class)
public class HomeListsTest {
    private static AppServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppServer.start();
        System.setProperty("appconfig.server_host", server.host());
    }

    @AfterClass
    public static void stopServer() {
        System.clearProperty("appconfig.server_host");
        server.stop();
    }

    @Before
    public void loggedIn() {
        CustomApplication.customApplication.initSDK();
        AppUtils.getInstance().setAppStatus(2);
        CustomApplication.loginModel.setUid("7");
        CustomApplication.loginModel.setToken("tok7");
    }

    @Test
    public void honourCellLeftEmptyByARefreshOpensNothing() throws Exception {
        server.answer("miniapp/langappid/userhonorlist.do", "{\"flag\":\"1\",\"data\":[{\"name\":\"Gold\"},{\"name\":\"Silver\"},{\"name\":\"Bronze\"}]}");
        View page = tab(R.id.text4, 3);
        assertNotNull(find(page, "Silver"));

        server.answer("miniapp/langappid/userhonorlist.do", "{\"flag\":\"1\",\"data\":[{\"name\":\"Gold\"}]}");
        pullDown(page.findViewById(R.id.refreshLayout));
        settle();
        View row = (View) find(page, "Gold").getParent().getParent();
        row.findViewById(R.id.honor_lang_2).performClick(); // where Silver was
        settle();
        assertNull(ShadowDialog.getLatestDialog());
    }

    /** 我的主页 on the tab that label opens; the page's view. */
    private static View tab(int label, int page) throws Exception {
        MyHomeActivity home = Robolectric.buildActivity(MyHomeActivity.class).setup().get();
        home.findViewById(label).performClick();
        settle();
        ViewPager pager = home.findViewById(R.id.pager);
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(page).getView();
    }

    /** A finger pulling the list down from its top far enough to refresh it. */
    private static void pullDown(View refresh) {
        long t = SystemClock.uptimeMillis();
        float x = refresh.getWidth() / 2f;
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 5, 0));
        for (int y = 45; y <= 805; y += 380) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 900, MotionEvent.ACTION_UP, x, 805, 0));
    }
}
