/*
 * Robolectric tests drive the app's entry screens against a local AppServer that returns canned
 * JSON for each path. They cover SplashActivity through its agreement dialog into MainActivity,
 * MainActivity's tabs, home menu, unread markers and push-id upload, the widget path to a quote's
 * detail screen, and the read-time timer kept across screens. The server starts once for the
 * class, and its host goes into the appconfig.server_host system property before any activity is
 * built. Each test then builds activities, calls settle() after each action and checks views,
 * started intents and the requests the server recorded.
 */
package com.welmevel.rightbe;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welmevel.rightbe.Adv.activity.SplashActivity;
import com.welmevel.rightbe.Adv.model.SPManageUtils;
import com.welmevel.rightbe.Constant.Constant;
import com.welmevel.rightbe.clerk.activity.BestClerkActivity;
import com.welmevel.rightbe.common.AppUtils;
import com.welmevel.rightbe.common.GsonTools;
import com.welmevel.rightbe.common.activity.ReportActivity;
import com.welmevel.rightbe.dbmodel.LogindbModel;
import com.welmevel.rightbe.gsonmodel.LangInfoModel;
import com.welmevel.rightbe.lang.activity.LangDetailActivity;
import com.welmevel.rightbe.wzt.activity.WZTLatestActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import appserver.AppServer;

import static com.welmevel.rightbe.Screens.last;
import static com.welmevel.rightbe.Screens.settle;
import static com.welmevel.rightbe.Screens.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Robolectric runs each test on a simulated Android framework, so activities are built through
 * controllers and their started intents are read back from shadows rather than launched.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Shared by every test in the class: its per-path answers are set once in startServer, and its
     * recorded requests are what the assertions inspect.
     */
    private static AppServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Each answer pairs a request path with the body returned for it. getlanglist.do gives the
        // quote 'Walk to the mountain.' that the splash test looks for, and home.do gives the
        // 'Popular' group of the find tab. getlanginfo.do gives quote 101 for the widget test, and
        // getunread.do and uploadjpush.do give the unread and push-id replies.
        server = AppServer.start().answer("miniapp/langappid/getlanglist.do",
                "{\"flag\":\"1\",\"data\":{\"lang\":[{\"id\":\"1\",\"langid\":\"1\",\"userid\":\"7\",\"nickname\":\"Lin\","
                        + "\"title\":\"Walk to the mountain.\",\"createtime\":1765700000,\"status\":1}]}}")
                .answer("weishu/theme/find/home.do", "{\"flag\":\"1\",\"data\":[{\"type\":\"1\",\"name\":\"Popular\",\"list\":["
                        + "{\"id\":21,\"title\":\"Letters from the sea\",\"userid\":\"7\",\"type\":1,\"realcount\":128,\"visible\":true},"
                        + "{\"id\":22,\"title\":\"Evening wind\",\"userid\":\"8\",\"type\":1,\"realcount\":36,\"visible\":true}]}]}")
                .answer("miniapp/langappid/getlanginfo.do", "{\"flag\":\"1\",\"data\":{\"langinfo\":{\"id\":\"101\",\"langid\":\"101\","
                        + "\"userid\":\"7\",\"title\":\"Slow is smooth.\",\"status\":1}}}")
                .answer("miniapp/langappid/getunread.do", "{\"flag\":\"1\",\"data\":{\"unRead\":true}}")
                .answer("miniapp/langappid/uploadjpush.do", "{\"flag\":\"1\"}");
        // Set only after start, because the host is known only then, and before any activity is
        // built, so the app's requests reach this server.
        System.setProperty("appconfig.server_host", server.host());
    }

    @AfterClass
    public static void stopServer() {
        // Cleared before the server stops, so nothing run afterwards in the same JVM is pointed at
        // a host that no longer answers.
        System.clearProperty("appconfig.server_host");
        server.stop();
    }

    @Before
    public void notARestartAfterAKill() {
        AppUtils.getInstance().setAppStatus(2); // as SplashActivity sets it; the tests that open MainActivity directly need it
    }

    @Test
    public void splashReachesMainActivityWhichShowsTheServersList() throws Exception {
        // setup() takes the splash through create, start and resume, and the agreement dialog it
        // raises becomes the latest dialog ShadowDialog tracks.
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        settle();
        Dialog agreement = ShadowDialog.getLatestDialog();
        // The splash moves on to MainActivity only after the agreement is accepted; the button is
        // found by its label 同意.
        find(agreement.getWindow().getDecorView(), "同意").performClick();
        settle();

        // The application's shadow records each started intent, and getNextStartedActivity takes
        // the next one out, here the screen the splash opened.
        Intent next = shadowOf(splash.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Building MainActivity from the splash's own intent keeps whatever extras the splash
        // passed.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        settle();
        // The home tab is selected by default, and its list shows the title from the
        // getlanglist.do answer.
        assertTrue(main.findViewById(R.id.main_tab_home).isSelected());
        assertNotNull(find(main.getWindow().getDecorView(), "Walk to the mountain."));
    }

    @Test
    public void logoutFromAServerAnswerKeepsMainActivityAndShowsHome() throws Exception {
        // Built without an intent; the status set in @Before keeps it from acting as a restart
        // after a kill.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Switching to the message tab first gives the logout a tab selection to undo.
        main.findViewById(R.id.main_tab_msg).performClick();
        settle();

        // A flag of 0 with code CODE_10011 is handed to showTip as a parsed server answer.
        // MainActivity must then stay open and go back to the home tab instead of finishing.
        CustomApplication.showTip(GsonTools.getCommonModel("{\"flag\":\"0\",\"code\":\"" + Constant.UserReturnCode.CODE_10011 + "\"}"), main);
        settle();

        assertFalse(main.isFinishing());
        assertTrue(main.findViewById(R.id.main_tab_home).isSelected());
        assertFalse(main.findViewById(R.id.main_tab_msg).isSelected());
    }

    @Test
    public void findTabShowsItsFourPagesWithTheCardGroupOnTheFirst() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        main.findViewById(R.id.main_tab_find).performClick();
        settle();

        // The pager is read only after the find tab is shown. Its adapter has four pages, and page
        // index 3 is titled 互动.
        androidx.viewpager.widget.ViewPager pager = main.findViewById(R.id.viewpager);
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals("互动", pager.getAdapter().getPageTitle(3));
        // The first page's rows are inside the find tab's own pager.
        assertNotNull(find(pager, "Popular"));
        // Both rows come from the list of the 'Popular' group in the home.do answer.
        assertNotNull(find(pager, "Letters from the sea"));
        assertNotNull(find(pager, "Evening wind"));
    }

    @Test
    public void returningUserFromTheWidgetReachesTheQuoteThroughMainActivity() throws Exception {
        // FirstViewLoadFlag false makes this a returning user in the test's terms, and initSDK is
        // called directly before the splash is built.
        SPManageUtils.getInstance(CustomApplication.mContext).putSPBoolean("FirstViewLoadFlag", false);
        CustomApplication.customApplication.initSDK();
        // The extra langid 101 must reach MainActivity unchanged through the splash.
        Intent fromWidget = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class).putExtra("langid", "101");
        Activity splash = Robolectric.buildActivity(SplashActivity.class, fromWidget).setup().get();
        settle();

        Intent next = shadowOf(splash.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("101", next.getStringExtra("langid"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        settle();
        // MainActivity asks getlanginfo.do for quote 101 and then starts LangDetailActivity with
        // the returned model.
        assertTrue(last(server, "/miniapp/langappid/getlanginfo.do").body.contains("id=101"));
        Intent detail = shadowOf(main).getNextStartedActivity();
        while (detail != null && MainActivity.class.getName().equals(detail.getComponent().getClassName())) {
            // Splash's 5-second fallback starts MainActivity again: on a device the finished Splash is
            // destroyed by then, which drops it, but here nothing destroys it.
            detail = shadowOf(main).getNextStartedActivity();
        }
        // The detail intent carries the LangInfoModel parsed from the getlanginfo.do answer, so
        // its title is 'Slow is smooth.'.
        assertEquals(LangDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("Slow is smooth.", ((LangInfoModel) detail.getSerializableExtra("model")).getTitle());
    }

    @Test
    public void openingAnotherScreenKeepsTheReadTimeTimerRunning() throws Exception {
        SPManageUtils.getInstance(CustomApplication.mContext).putSPBoolean("FirstViewLoadFlag", false);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // mTimer is private, so reflection reads the timer instance held by the application object
        // before and after MainActivity leaves the foreground.
        Field timer = CustomApplication.class.getDeclaredField("mTimer");
        timer.setAccessible(true);
        Object running = timer.get(CustomApplication.customApplication);

        // The order follows opening another screen: MainActivity pauses, ReportActivity starts and
        // resumes, then MainActivity stops.
        main.pause();
        Robolectric.buildActivity(ReportActivity.class).setup();
        main.stop();

        // A restarted timer would count the minute of read time from zero again.
        assertNotNull(running);
        assertSame(running, timer.get(CustomApplication.customApplication));
    }

    @Test
    public void broadcastsAndUnreadStateMarkTheTabsAndThePushIdIsSent() throws Exception {
        // A logged-in user with uid 7 and token tok7; the token must appear in the push-id upload.
        CustomApplication.loginModel = new LogindbModel();
        CustomApplication.loginModel.setUid("7");
        CustomApplication.loginModel.setToken("tok7");
        // Preferences read by MainActivity: CareUpdateKey set to 1, and the registration id reg-1
        // that uploadJPUSH is expected to send.
        SPManageUtils.getInstance(CustomApplication.mContext).putSPString("CareUpdateKey", "1");
        SPManageUtils.getInstance(CustomApplication.mContext).putSPString("JPUSHRegistrationId", "reg-1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        View msgDot = main.findViewById(R.id.main_tab_msg_dot);
        // Before the broadcast and the unread request, the message dot is hidden.
        assertEquals(View.GONE, msgDot.getVisibility());

        // setPackage limits the broadcast to the app's own package, so its registered receiver
        // gets it.
        main.sendBroadcast(new Intent("CareLang_Update_Action").setPackage(main.getPackageName()));
        // Both are static calls. getUnReadMsg meets the unRead true answer, and uploadJPUSH(2)
        // posts the stored id with type 2.
        MainActivity.getUnReadMsg();
        MainActivity.uploadJPUSH(2);
        settle();

        // The subscription channel (the first tab) shows its red dot, 消息 its unread dot.
        ViewGroup channels = (ViewGroup) ((ViewGroup) main.findViewById(R.id.indicator)).getChildAt(0);
        assertEquals(View.VISIBLE, channels.getChildAt(0).findViewById(R.id.tv_notice).getVisibility());
        assertEquals(View.VISIBLE, msgDot.getVisibility());
        // The upload's form body must carry the stored registration id, the type passed in and the
        // logged-in user's token.
        AppServer.Request upload = last(server, "/miniapp/langappid/uploadjpush.do");
        assertTrue(upload.body, upload.body.contains("registrationid=reg-1") && upload.body.contains("type=2")
                && upload.body.contains("token=tok7"));
    }

    @Test
    public void homeMenuSlotsOpenWhatTheyAreLabelledAndAShortServerMenuLeavesSlotsEmpty() throws Exception {
        // With HomeBannerData empty, the home menu shows the labels the first assertions check.
        SPManageUtils.getInstance(CustomApplication.mContext).putSPString("HomeBannerData", "");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        while (shadowOf(main).getNextStartedActivity() != null) ;
        // Intents started during setup were drained just above, so the next one read after a click
        // belongs to that click.
        assertEquals("微纸条", ((TextView) main.findViewById(R.id.home_menu_title_five)).getText().toString());
        main.findViewById(R.id.home_menu_five).performClick();
        assertEquals(WZTLatestActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.home_menu_two).performClick();
        Intent best = shadowOf(main).getNextStartedActivity();
        assertEquals(BestClerkActivity.class.getName(), best.getComponent().getClassName());
        // Slot two passes its own shown label to BestClerkActivity as the title extra.
        assertEquals(((TextView) main.findViewById(R.id.home_menu_title_two)).getText().toString(), best.getStringExtra("title"));

        // A cached menu of three entries fills the slots of entries 0, 1 and 2 only.
        SPManageUtils.getInstance(CustomApplication.mContext).putSPString("HomeBannerData",
                "{\"flag\":\"1\",\"menu\":[{\"id\":1,\"titleName\":\"Daily\"},{\"id\":2,\"titleName\":\"Deep\"},{\"id\":3,\"titleName\":\"Member\"}]}");
        // A fresh MainActivity reads the three-entry cache, and 'Deep', entry 1, lands in slot
        // four. Slots two and five get no entry and are INVISIBLE rather than GONE, which keeps
        // their space in the layout.
        MainActivity shortMenu = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        assertEquals("Deep", ((TextView) shortMenu.findViewById(R.id.home_menu_title_four)).getText().toString());
        assertEquals(View.INVISIBLE, shortMenu.findViewById(R.id.home_menu_two).getVisibility());
        assertEquals(View.INVISIBLE, shortMenu.findViewById(R.id.home_menu_five).getVisibility());
    }

}
