/*
 * Robolectric tests that drive the app's screens end to end against a local AppServer that gives
 * canned JSON replies to the request paths it is told to answer. The class starts one server for
 * all tests, publishes its host as a system property and registers the shared replies. Each test
 * may add more replies before it builds its activity. Every test runs as logged-in user 7 with
 * token tok7, and the request bodies, preference keys and reply data below all follow from that.
 * Helpers at the end open the game tab, open the PK popup, deliver a push and read the latest
 * broadcast.
 */
package com.welmevel.rightbe;

import android.app.Activity;
import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.content.pm.PackageManager;
import android.webkit.WebView;
import android.widget.ListView;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.GridView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.qrcode.QRCodeWriter;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.welmevel.rightbe.Adv.activity.SplashActivity;
import com.welmevel.rightbe.Adv.model.SPManageUtils;
import com.welmevel.rightbe.common.AppUtils;
import com.welmevel.rightbe.common.Region.RegionSelectActivity;
import com.welmevel.rightbe.common.TopBarView;
import com.welmevel.rightbe.common.activity.MyWebActivity;
import com.welmevel.rightbe.common.activity.PermissionActivity;
import com.welmevel.rightbe.common.activity.ReportActivity;
import com.welmevel.rightbe.common.angentweb.WebActivity;
import com.welmevel.rightbe.common.topgrid.activity.TopGridActivity;
import com.welmevel.rightbe.gsonmodel.LangInfoModel;
import com.welmevel.rightbe.lang.activity.ContactUSActivity;
import com.welmevel.rightbe.lang.activity.LangDetailActivity;
import com.welmevel.rightbe.my.activity.MemberCenterActivity;
import com.welmevel.rightbe.my.activity.PointCenterActivity;
import com.welmevel.rightbe.my.activity.SettingsActivity;
import com.welmevel.rightbe.qrcode.QRCodeActivity;
import com.welmevel.rightbe.qrcode.android.CaptureActivity;
import com.welmevel.rightbe.wxapi.WXEntryActivity;
import com.welmevel.rightbe.wxapi.WXPayEntryActivity;
import java.io.File;
import java.util.Arrays;
import java.util.List;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.welmevel.rightbe.dbmodel.LogindbModel;
import com.welmevel.rightbe.game.activity.PicGameActivity;
import com.welmevel.rightbe.game.activity.PrePKActivity;
import com.welmevel.rightbe.gsonmodel.PKUserModel;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowToast;


import appserver.AppServer;

import static com.welmevel.rightbe.Screens.last;
import static com.welmevel.rightbe.Screens.settle;
import static com.welmevel.rightbe.Screens.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * All tests share the static server, so a reply registered by one test stays registered for the
 * tests that run after it.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenJobsTest {
    /**
     * Reply for the PK menu: user 7, named Lin, with 20 gold, and entries of types 1, 2, 3 and 0
     * priced at 50, 80, 100 and 5 gold, plus an unpriced type 4.
     */
    private static final String MENU = "{\"flag\":\"1\",\"data\":{\"userdao\":{\"userid\":\"7\",\"nickname\":\"Lin\",\"goldcount\":20},"
            + "\"share\":{\"name\":\"PK\"},\"menu\":[{\"type\":1,\"goldcount\":50,\"status\":true},{\"type\":2,\"goldcount\":80,\"status\":true},"
            + "{\"type\":3,\"goldcount\":100,\"status\":true},{\"type\":0,\"goldcount\":5,\"status\":true},{\"type\":4,\"status\":true}]}}";
    /**
     * Started once in startServer and stopped once in stopServer.
     */
    private static AppServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Paths are registered without a leading slash, while the requests that last(...) returns
        // are looked up with one.
        server = AppServer.start()
                .answer("miniapp/appid/getsubjectname.do", "{\"flag\":\"1\",\"data\":["
                        + "{\"appid\":\"appid\",\"name\":\"Guess\",\"bgcolor\":\"E57373\",\"type\":\"1\"},"
                        + "{\"appid\":\"picappid\",\"name\":\"Pictures\",\"bgcolor\":\"64B5F6\",\"type\":\"1\"}]}")
                .answer("miniapp/pkappid/pkmenu.do", MENU)
                .answer("miniapp/pkappid/usersign.do", "{\"flag\":\"1\",\"msg\":\"Signed in: +10 gold\"}");
        // Set before any activity is built, so the app's requests can reach the local server
        // through this property.
        System.setProperty("appconfig.server_host", server.host());
    }

    @AfterClass
    public static void stopServer() {
        // The property is cleared before the server stops, so later test classes do not pick up
        // this host.
        System.clearProperty("appconfig.server_host");
        server.stop();
    }

    @Before
    public void loggedIn() {
        // Runs before every test, ahead of the login model being replaced.
        CustomApplication.customApplication.initSDK();
        AppUtils.getInstance().setAppStatus(2); // as after SplashActivity: not a restart after a kill
        // A fresh model for each test, with uid 7 and token tok7. The uid matches MENU's userid
        // and the suffix of the preference keys used below, and the token appears in the request
        // bodies that are asserted.
        CustomApplication.loginModel = new LogindbModel();
        CustomApplication.loginModel.setUid("7");
        CustomApplication.loginModel.setToken("tok7");
    }

    /** The app keeps its preferences in a static: the member stored here would reach other test classes. */
    @After
    public void forgetTheMember() {
        // The key ends in 7, the uid set in loggedIn.
        SPManageUtils.getInstance(CustomApplication.mContext).putSPString("MemberInfoData7", "");
    }

    @Test
    public void gameTabListsTheServersGamesAndOpensTheTappedOne() throws Exception {
        MainActivity main = gameTab();

        // Titles follow the order of the getsubjectname reply: the first entry is Guess and the
        // second is Pictures.
        assertEquals("Guess", ((TextView) main.findViewById(R.id.gamemenu_up_text_1)).getText().toString());
        assertEquals("Pictures", ((TextView) main.findViewById(R.id.gamemenu_up_text_2)).getText().toString());
        // The second tile is the entry with appid picappid, and tapping it is expected to start
        // PicGameActivity.
        main.findViewById(R.id.gamemenu_up_2).performClick();
        assertEquals(PicGameActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pkPopupRefusesTooLittleGoldClosesAndSignsInForGold() throws Exception {
        MainActivity main = gameTab();
        PopupWindow popup = openPkMenu(main);

        // The user holds 20 gold, below the 50, 80 and 100 of menu types 1 to 3, so starting a
        // match shows the not-enough-gold toast.
        popup.getContentView().findViewById(R.id.pk_menu_pop_startpk).performClick();
        assertEquals("亲，你金币不足哦", ShadowToast.getTextOfLatestToast());
        // The close and get-gold controls show their art.
        assertNotNull(((ImageView) popup.getContentView().findViewById(R.id.getgold)).getDrawable());
        assertNotNull(((ImageView) popup.getContentView().findViewById(R.id.pk_menu_pop_close)).getDrawable());
        popup.getContentView().findViewById(R.id.pk_menu_pop_close).performClick();
        assertFalse(popup.isShowing());

        // Reopening gives the newest popup, taken from getLatestPopupWindow.
        popup = openPkMenu(main);
        popup.getContentView().findViewById(R.id.getgold).performClick();
        assertFalse(popup.isShowing());
        // Get-gold closes the popup and leaves a dialog sheet. The daily sign-in row is found
        // there by its label text.
        Dialog sheet = ShadowDialog.getLatestDialog();
        find(sheet.getWindow().getDecorView(), "每日签到").performClick();
        settle();

        // The sign-in request carries only the token, with no other fields.
        assertEquals("token=tok7", last(server, "/miniapp/pkappid/usersign.do").body);
        // The toast repeats the msg of the usersign reply word for word.
        assertEquals("Signed in: +10 gold", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void codeDialogOfAFriendsMatchOpensThePreparationWithTheCode() throws Exception {
        MainActivity main = gameTab();
        PopupWindow popup = openPkMenu(main);

        // The face-to-face button opens the code-entry dialog, which only appears after settle.
        popup.getContentView().findViewById(R.id.pk_menu_pop_facepk).performClick();
        settle();
        Dialog code = ShadowDialog.getLatestDialog();
        ((EditText) code.findViewById(R.id.pay_dialog_input)).setText("4821");
        code.findViewById(R.id.pay_dialog_ok).performClick();

        // The code typed in, type 0 and the MENU's user (nickname Lin) must all arrive as extras
        // of the started PrePKActivity.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(PrePKActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("4821", next.getStringExtra("code"));
        assertEquals(0, next.getIntExtra("type", -1));
        assertEquals("Lin", ((PKUserModel) next.getSerializableExtra("pkuser")).getNickname());
    }

    @Test
    public void reportSendsNothingWithoutAReasonAndTheChosenReasonWithOne() throws Exception {
        // Registered inside the test, so only this test's submit gets a reply.
        server.answer("api/system/report.do", "{\"flag\":\"1\"}");
        // Type 1 and id 55 are expected back in the body as type=1 and reportid=55.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReportActivity.class).putExtra("type", 1).putExtra("id", "55");
        ReportActivity report = Robolectric.buildActivity(ReportActivity.class, intent).setup().get();
        TopBarView topbar = report.findViewById(R.id.topbar);

        // Submitting before any reason is chosen must not post anything.
        topbar.getRightTextView().performClick();
        settle();
        // Every request recorded so far is checked, including those from earlier tests, and none
        // may have gone to the report path.
        for (AppServer.Request r : server.requests()) assertFalse(r.path.equals("/api/system/report.do"));

        ListView reasons = report.findViewById(R.id.report_listview);
        // Choosing the row at position 2 is expected to send way=2.
        reasons.performItemClick(reasons.getChildAt(2), 2, 2);
        topbar.getRightTextView().performClick();
        settle();
        AppServer.Request sent = last(server, "/api/system/report.do");
        // The body is passed as the assertion message, so a failure shows what was actually sent.
        assertTrue(sent.body, sent.body.contains("reportid=55") && sent.body.contains("way=2") && sent.body.contains("type=1"));
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertTrue(report.isFinishing());
    }

    @Test
    public void regionPickerReturnsProvinceCityAndDistrict() throws Exception {
        // The region database is copied when the app starts, so the test polls for it: up to 50
        // checks, 20 ms apart, about one second in all.
        File db = RuntimeEnvironment.getApplication().getDatabasePath("region.db");
        for (int i = 0; i < 50 && !db.exists(); i++) Thread.sleep(20); // copied from the assets when the app starts
        RegionSelectActivity picker = Robolectric.buildActivity(RegionSelectActivity.class).setup().get();
        ListView list = picker.findViewById(R.id.region_listview);

        // Taps the last province, then the first city, then the first district. The list refills
        // after each tap, so populateItems runs before every click to lay out the current rows.
        int[] positions = {list.getAdapter().getCount() - 1, 0, 0};
        for (int position : positions) {
            shadowOf(list).populateItems();
            list.performItemClick(list.getChildAt(position), position, position);
        }

        assertTrue(picker.isFinishing());
        Intent result = shadowOf(picker).getResultIntent();
        // The picker answers with result code 200, not Activity.RESULT_OK.
        assertEquals(200, shadowOf(picker).getResultCode());
        assertEquals("广东省", result.getStringExtra("region_province"));
        assertEquals("广州市", result.getStringExtra("region_city"));
        assertEquals("天河区", result.getStringExtra("region_area"));
    }

    @Test
    public void webScreensLoadTheGivenUrl() {
        // Both classes are MyWebActivity types. Each gets its own URL carrying its simple name, so
        // a load left over from the other class cannot pass.
        for (Class<? extends MyWebActivity> cls : Arrays.asList(MyWebActivity.class, WebActivity.class)) {
            String url = server.host() + "page/" + cls.getSimpleName() + ".html";
            MyWebActivity web = Robolectric.buildActivity(cls, new Intent().putExtra("url", url)).setup().get();
            // Reads the URL the shadow WebView was last asked to load.
            assertEquals(url, shadowOf((WebView) web.findViewById(R.id.my_web_view)).getLastLoadedUrl());
        }
    }

    @Test
    public void weChatAnswersBecomeTheAppsBroadcasts() {
        WXPayEntryActivity pay = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        PayResp paid = new PayResp();
        // A non-zero code is used so the test can check it is passed through unchanged rather than
        // defaulted.
        paid.errCode = -2;
        pay.onResp(paid);
        Intent payResult = lastBroadcast();
        // lastBroadcast reads the newest broadcast, so the pay result must be sent before the
        // activity finishes and before the login step below.
        assertEquals("WXPayResult", payResult.getAction());
        assertEquals(-2, payResult.getIntExtra("errCode", 0));
        assertTrue(pay.isFinishing());

        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        SendAuth.Resp login = new SendAuth.Resp();
        login.errCode = 0;
        // The auth code must reach the WXLogin broadcast as its code extra.
        login.code = "wx-code-1";
        entry.onResp(login);
        Intent loginResult = lastBroadcast();
        assertEquals("WXLogin", loginResult.getAction());
        assertEquals("wx-code-1", loginResult.getStringExtra("code"));
        assertTrue(entry.isFinishing());
    }

    @Test
    public void permissionDeniedShowsTheSettingsDialogAndGrantedIsStored() {
        // A single permission is answered, with request code 2222 and type 2 in the intent.
        String[] images = {android.Manifest.permission.READ_MEDIA_IMAGES};
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PermissionActivity.class).putExtra("type", 2);
        // When denied, the settings dialog must show its storage-permission title and the
        // pictureNote flag must stay false.
        PermissionActivity denied = Robolectric.buildActivity(PermissionActivity.class, intent).setup().get();
        denied.onRequestPermissionsResult(2222, images, new int[]{PackageManager.PERMISSION_DENIED});
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNotNull(find(dialog.getWindow().getDecorView(), "相册和文件存储权限申请"));
        assertFalse(SPManageUtils.getInstance(CustomApplication.mContext).getSPBoolean("pictureNote", false));

        // A second activity is built from the same intent. Granting must set both pictureNote and
        // saveNote and then finish.
        PermissionActivity granted = Robolectric.buildActivity(PermissionActivity.class, intent).setup().get();
        granted.onRequestPermissionsResult(2222, images, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(SPManageUtils.getInstance(CustomApplication.mContext).getSPBoolean("pictureNote", false));
        assertTrue(SPManageUtils.getInstance(CustomApplication.mContext).getSPBoolean("saveNote", false));
        assertTrue(granted.isFinishing());
    }

    @Test
    public void widgetShowsTheServersQuoteAndOpensItThroughSplash() throws Exception {
        server.answer("miniapp/widget.do", "{\"flag\":\"1\",\"data\":{\"langid\":\"101\",\"title\":\"Slow is smooth.\"}}");
        android.app.Application app = RuntimeEnvironment.getApplication();
        AppWidgetManager widgets = AppWidgetManager.getInstance(app);
        // The id returned here is used to fetch the widget's rendered view after the update.
        int id = shadowOf(widgets).createWidget(NewAppWidget.class, R.layout.new_app_widget);

        // The update broadcast goes straight to a new provider instance, and settle lets the
        // widget.do reply arrive.
        new NewAppWidget().onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE));
        settle();

        View widget = shadowOf(widgets).getViewFor(id);
        TextView text = widget.findViewById(R.id.appwidget_text);
        assertEquals("Slow is smooth.", text.getText().toString());
        // The text's click starts SplashActivity with the reply's langid 101.
        text.performClick();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("101", opened.getStringExtra("langid"));
    }

    @Test
    public void messageTabListsStoredPushRowsWithTheirCountsAndAReadRowOpensItsQuote() throws Exception {
        server.answer("miniapp/langappid/getlanginfo.do", "{\"flag\":\"1\",\"data\":{\"langinfo\":{\"id\":\"101\",\"langid\":\"101\","
                + "\"userid\":\"7\",\"title\":\"Slow is smooth.\",\"status\":1}}}");
        // Each push goes through the receiver exactly as a delivered notification would, so it is
        // stored as a message row. One push ends up on each page, as the titles below show.
        push("{\"name\":\"Ann liked your quote\",\"msgType\":\"1017\",\"time\":\"" + System.currentTimeMillis() + "\",\"lifeid\":\"101\"}");
        push("{\"name\":\"Bo commented\",\"msgType\":\"1022\",\"time\":\"" + System.currentTimeMillis() + "\",\"lifeid\":\"101\",\"commentid\":\"5\"}");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_msg).performClick();
        settle();

        androidx.viewpager.widget.ViewPager pages = main.findViewById(R.id.viewpager);
        // Each page title carries its unread count in parentheses.
        assertEquals("互动(1)", pages.getAdapter().getPageTitle(0).toString());
        assertEquals("评论(1)", pages.getAdapter().getPageTitle(1).toString());
        // find returns the text view. Its parent is the row, and the row's parent is the ListView.
        View row = (View) find(pages, "Ann liked your quote").getParent();
        ListView rows = (ListView) row.getParent();
        rows.performItemClick(row, rows.getPositionForView(row), 0);
        settle();

        // The push's lifeid 101 is sent as id=101 when the read row is opened.
        assertTrue(last(server, "/miniapp/langappid/getlanginfo.do").body.contains("id=101"));
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(LangDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("Slow is smooth.", ((LangInfoModel) detail.getSerializableExtra("model")).getTitle());
        // After the row is opened, its page title loses the count.
        assertEquals("互动", pages.getAdapter().getPageTitle(0).toString());

        // The page's menu marks all its rows read.
        pages.setCurrentItem(1);
        // The code walks up from the row text to the page root, whose id is message, so that the
        // menu button of that page is used and not another page's.
        settle();
        View page = find(pages, "Bo commented");
        while (page.getId() != R.id.message) page = (View) page.getParent();
        View menu = page.findViewById(R.id.publish_img);
        assertTrue(menu.isShown());
        menu.performClick();
        // The mark-all-read entry is found in the latest dialog by its label.
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "全部标注为已读").performClick();
        settle();
        // The comment page title drops its count once all its rows are marked read.
        assertEquals("评论", pages.getAdapter().getPageTitle(1).toString());
    }

    @Test
    public void meTabShowsTheUserAndItsRowsOpenTheirScreens() throws Exception {
        // The reply's carecount 12 and fanscount 34 are expected in text1 and text2. The member
        // block makes the VIP row appear.
        server.answer("miniapp/langappid/getusersimplelanginfo.do", "{\"flag\":\"1\",\"member\":{\"membertype\":1,\"memberlevel\":1,\"memberstarttime\":1700000000,\"memberendtime\":2000000000},"
                + "\"data\":{\"userid\":\"7\",\"carecount\":12,\"fanscount\":34,\"honorcount\":5}}");
        server.answer("api/user/getuserinfo.do", "{\"flag\":\"1\",\"data\":{\"userid\":\"7\",\"nickname\":\"Lin\",\"weiJuId\":\"2026000007\"}}");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_me).performClick();
        settle();

        assertEquals("Lin", ((TextView) main.findViewById(R.id.nickname)).getText().toString());
        assertEquals("12", ((TextView) main.findViewById(R.id.text1)).getText().toString());
        assertEquals("34", ((TextView) main.findViewById(R.id.text2)).getText().toString());
        assertNotNull(find(main.findViewById(R.id.myinfo_listview), "已开通VIP会员"));
        ListView rows = main.findViewById(R.id.myinfo_listview);
        // Pairs of a row label and the activity that tapping that row must start.
        String[][] opens = {{"会员中心", MemberCenterActivity.class.getName()}, {"积分中心", PointCenterActivity.class.getName()},
                {"设置", SettingsActivity.class.getName()}, {"线上客服", ContactUSActivity.class.getName()}};
        for (String[] open : opens) {
            for (int i = 0; i < rows.getAdapter().getCount(); i++) {
                if (open[0].equals(rows.getAdapter().getItem(i))) {
                    // Rows are found by label. getView with a null convertView builds a fresh row,
                    // so rows that are not laid out can still be clicked.
                    rows.performItemClick(rows.getAdapter().getView(i, null, rows), i, i);
                }
            }
            // The label is the assertion message. If no row matched, there is no started activity
            // and the chained call fails.
            assertEquals(open[0], open[1], shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void homeMenuPicksAChannelAndSavesTheChannelList() throws Exception {
        // Registered only here, for this test's save.
        server.answer("home/menu/user/save.do", "{\"flag\":\"1\"}");
        SPManageUtils sp = SPManageUtils.getInstance(CustomApplication.mContext);
        // Seeds channel ids 8,5 and their names under keys ending in uid 7, before MainActivity
        // reads them.
        sp.putSPString("MyChannelDataA7", "8,5");
        sp.putSPString("MyChannelNameDataA7", "情感文案,正能量");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        androidx.viewpager.widget.ViewPager pages = main.findViewById(R.id.viewpager);

        // Tapping one of my channels picks it: MainActivity turns to its page.
        main.findViewById(R.id.home_menu).performClick();
        // The intent home_menu started is replayed into a real TopGridActivity and later handed
        // back with receiveResult.
        Intent menu = shadowOf(main).getNextStartedActivity();
        TopGridActivity grid = Robolectric.buildActivity(TopGridActivity.class, menu).setup().get();
        settle();
        // userGridView holds the user's chosen channels, and otherGridView holds the rest.
        GridView mine = grid.findViewById(R.id.userGridView);
        View positive = find(mine, "正能量");
        mine.performItemClick(positive, mine.getPositionForView(positive), 0);
        assertTrue(grid.isFinishing());
        // Delivers the grid's result to MainActivity, as if the grid had returned on its own.
        shadowOf(main).receiveResult(menu, Activity.RESULT_OK, shadowOf(grid).getResultIntent());
        assertEquals("正能量", pages.getAdapter().getPageTitle(pages.getCurrentItem()).toString());

        // Adding a channel and saving sends the list; MainActivity shows it.
        main.findViewById(R.id.home_menu).performClick();
        menu = shadowOf(main).getNextStartedActivity();
        grid = Robolectric.buildActivity(TopGridActivity.class, menu).setup().get();
        settle();
        GridView others = grid.findViewById(R.id.otherGridView);
        View feel = find(others, "感悟文案");
        others.performItemClick(feel, others.getPositionForView(feel), 0);
        settle();
        ((TopBarView) grid.findViewById(R.id.topbar)).getRightTextView().performClick();
        settle();
        AppServer.Request save = last(server, "/home/menu/user/save.do");
        // dataId=8%2C5%2C1 is the URL-encoded list 8,5,1: the stored ids 8 and 5, with the added
        // channel's id appended last.
        assertTrue(save.body, save.body.contains("dataId=8%2C5%2C1") && save.body.contains("token=tok7"));
        shadowOf(main).receiveResult(menu, Activity.RESULT_OK, shadowOf(grid).getResultIntent());
        settle();
        // The newly added channel becomes the last page.
        assertEquals("感悟文案", pages.getAdapter().getPageTitle(pages.getAdapter().getCount() - 1).toString());
    }

    /** The app draws a plain code with nothing around it: read it as such. */
    private static final java.util.Map<DecodeHintType, Object> PURE_CODE = java.util.Map.of(
            DecodeHintType.PURE_BARCODE, Boolean.TRUE, DecodeHintType.TRY_HARDER, Boolean.TRUE);

    /**
     * Native graphics mode is needed so the bitmap holds real pixels that ZXing can decode.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void qrCodeScreenShowsTheUserAndACodeOfTheirPage() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QRCodeActivity.class)
                .putExtra("id", "7").putExtra("name", "Lin").putExtra("content", "上海").putExtra("type", 0);
        QRCodeActivity qr = Robolectric.buildActivity(QRCodeActivity.class, intent).setup().get();
        settle();

        assertEquals("Lin", ((TextView) qr.findViewById(R.id.activity_qrcode_name)).getText().toString());
        assertEquals("短句文案，创意共鸣", ((TextView) qr.findViewById(R.id.activity_qrcode_bottomtext)).getText().toString());
        // The code is drawn on a thread of its own: read it once it is there, waiting up to ten more settles.
        String text = null;
        // i counts failed reads. A missing drawable or bitmap raises NullPointerException, and an
        // unreadable image raises NotFoundException.
        for (int i = 0; text == null; i++) {
            BitmapDrawable shown = (BitmapDrawable) ((ImageView) qr.findViewById(R.id.activity_qrcode_qrimg)).getDrawable();
            try {
                Bitmap code = shown.getBitmap();
                int[] pixels = new int[code.getWidth() * code.getHeight()];
                code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
                text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                        new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels))), PURE_CODE).getText();
            } catch (NullPointerException | NotFoundException notYet) {
                // The 11th failed read rethrows, after ten settles.
                if (i == 10) throw notYet;
                settle();
            }
        }
        // Checks the fixed prefix and a total length over 60, so the query must carry more than a
        // stub.
        assertTrue(text, text.startsWith("http://app.sample.example/rightbe/qrcode.do?") && text.length() > 60);
    }

    @Test
    public void captureDecodesAQrCodeInAPreviewFrameAndReturnsIt() throws Exception {
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class).setup().get();
        SurfaceView preview = capture.findViewById(R.id.capture_preview);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(preview).getFakeSurfaceHolder();
        // Robolectric never creates the surface, so each registered callback is called by hand.
        // After that, the activity's private camera field is read by reflection.
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) callback.surfaceCreated(holder);
        Camera camera = ReflectionHelpers.getField(capture, "camera");
        Camera.Size size = camera.getParameters().getPreviewSize();

        // A frame holds width×height luminance bytes plus half as many chroma bytes. For example,
        // a 640×480 preview gives 307200 + 153600 = 460800 bytes.
        byte[] empty = new byte[size.width * size.height * 3 / 2];
        // An all-white frame holds no code, so the activity must stay open.
        java.util.Arrays.fill(empty, (byte) 255);
        shadowOf(camera).invokePreviewCallback(empty);
        assertFalse(capture.isFinishing());

        // The code is encoded at the full preview size, so one matrix cell maps to one luminance
        // byte.
        BitMatrix matrix = new QRCodeWriter().encode("WJ-2026-7", BarcodeFormat.QR_CODE, size.width, size.height);
        byte[] frame = empty.clone();
        for (int y = 0; y < size.height; y++) {
            // Only the luminance plane is rewritten, in row-major order: a set module becomes 0
            // (black) and a clear one becomes 255. The chroma bytes keep the clone's white.
            for (int x = 0; x < size.width; x++) frame[y * size.width + x] = (byte) (matrix.get(x, y) ? 0 : 255);
        }
        shadowOf(camera).invokePreviewCallback(frame);
        assertTrue(capture.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
        // The decoded text is returned under codedContent with RESULT_OK.
        assertEquals("WJ-2026-7", shadowOf(capture).getResultIntent().getStringExtra("codedContent"));
    }

    /**
     * The extras JSON is wrapped in a bundle under the push library's extra key and handed
     * straight to the receiver with the notification-received action.
     */
    private static void push(String extras) {
        Bundle bundle = new Bundle();
        bundle.putString("cn.jpush.android.EXTRA", extras);
        new MyJPUSHReceiver().onReceive(RuntimeEnvironment.getApplication(),
                new Intent("cn.jpush.android.intent.NOTIFICATION_RECEIVED").putExtras(bundle));
    }

    /**
     * Returns the newest broadcast the application sent. With none sent, get(-1) throws.
     */
    private static Intent lastBroadcast() {
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        return sent.get(sent.size() - 1);
    }

    /**
     * Builds MainActivity, switches to the game tab and settles, so the subject list has loaded
     * from the server.
     */
    private static MainActivity gameTab() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_game).performClick();
        settle();
        return main;
    }

    /**
     * Taps the PK background and returns the latest popup, failing at once if it is not showing.
     */
    private static PopupWindow openPkMenu(MainActivity main) throws Exception {
        main.findViewById(R.id.pk_bg).performClick();
        settle();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup;
    }

}
