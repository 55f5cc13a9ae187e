/*
 * Drives the personal screens under Robolectric against one local AppServer: profile editing, font
 * size, region, settings, points history, home tabs and picture changes. For each screen it checks
 * what is posted, what lands in the in-memory login model and the login database, and what is
 * broadcast. The server gets its common answers once for the class, and the login state is reset
 * before each test so every screen starts from the same user with no header or background. Picture
 * tests use native graphics so a real image is picked, cropped and uploaded back to the same
 * server. Helpers drive the album, crop and upload steps and wait for results that arrive on other
 * threads.
 */
package com.welmevel.rightbe.my;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.qiniu.android.storage.UploadManager;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.welmevel.rightbe.CustomApplication;
import com.welmevel.rightbe.R;
import com.welmevel.rightbe.common.AppUtils;
import com.welmevel.rightbe.common.activity.PermissionActivity;
import com.welmevel.rightbe.dbservice.LogindbService;
import com.welmevel.rightbe.my.activity.EditActivity;
import com.welmevel.rightbe.my.activity.FontSizeActivity;
import com.welmevel.rightbe.my.activity.MyAreaActivity;
import com.welmevel.rightbe.my.activity.MyHomeActivity;
import com.welmevel.rightbe.my.activity.MyInfoActivity;
import com.welmevel.rightbe.my.activity.MyOtherHomeActivity;
import com.welmevel.rightbe.my.activity.MyPublishHomeActivity;
import com.welmevel.rightbe.my.activity.PointDetailActivity;
import com.welmevel.rightbe.my.activity.SettingsActivity;
import com.yalantis.ucrop.UCropActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Map;
import java.util.function.BooleanSupplier;

import appserver.AppServer;

import static com.welmevel.rightbe.Screens.last;
import static com.welmevel.rightbe.Screens.find;
import static com.welmevel.rightbe.Screens.sent;
import static com.welmevel.rightbe.Screens.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Native graphics: the picked image is cropped and uploaded as real image bytes. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class MeScreensTest {
    /**
     * Shared by all tests, so recorded requests pile up; tests compare against a count taken
     * before they act, or read only the last request on a path.
     */
    private static AppServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppServer.start();
        // The upload token answer points uploads back at this same server under up/, which is why
        // uploaded() can require every image URL to start with host plus up/.
        server.answer("api/user/changeuserinfo.do", "{\"flag\":\"1\"}")
                .answer("api/file/getuploadtoken.do",
                        "{\"flag\":\"1\",\"data\":{\"uploadurl\":\"" + server.host() + "up/\",\"uploadtoken\":\"up1\"}}");
        System.setProperty("appconfig.server_host", server.host());
    }

    @AfterClass
    public static void stopServer() {
        System.clearProperty("appconfig.server_host");
        server.stop();
    }

    /**
     * Header and background are cleared so the picture tests can wait for them to become non-null.
     */
    @Before
    public void loggedIn() {
        CustomApplication.customApplication.initSDK();
        // As after SplashActivity: the app is running, so screens don't restart it.
        AppUtils.getInstance().setAppStatus(2);
        CustomApplication.loginModel.setUid("1001");
        CustomApplication.loginModel.setToken("tk-1001");
        CustomApplication.loginModel.setExpires("7200");
        CustomApplication.loginModel.setNickname("Lin");
        CustomApplication.loginModel.setSex("0");
        CustomApplication.loginModel.setSignature("Old words");
        CustomApplication.loginModel.setHeader(null);
        CustomApplication.loginModel.setBackground(null);
    }

    /**
     * Row 2 of the info list edits the nickname and row 6 the signature; each save must reach the
     * server and update the stored login.
     */
    @Test
    public void nicknameAndSignatureEditedFromMyInfoReachTheServer() throws Exception {
        MyInfoActivity info = Robolectric.buildActivity(MyInfoActivity.class).setup().get();
        settle();

        edit(info, 2, "Lin Two");
        // Form encoding turns the space into +, so "Lin Two" appears as nickname=Lin+Two.
        assertTrue(last(server, "/api/user/changeuserinfo.do").body.contains("nickname=Lin+Two"));
        assertEquals("Lin Two", CustomApplication.loginModel.getNickname());

        edit(info, 6, "New words");
        assertTrue(last(server, "/api/user/changeuserinfo.do").body.contains("signature=New+words"));
        // The signature is read back from the login database, showing the edit was stored beyond
        // memory.
        assertEquals("New words", LogindbService.getLogindbModel().getSignature());
    }

    /** Taps row `row` of 我的资料, types `text` into EditActivity and saves it. */
    private static void edit(MyInfoActivity info, int row, String text) throws Exception {
        // The row is built with getView directly, so it exists even if the list has not laid it
        // out on screen.
        ListView list = info.findViewById(R.id.myinfo_listview);
        list.getAdapter().getView(row, null, list).findViewById(R.id.my_info_list_fulltext).performClick();
        // EditActivity is opened for a result, so it is built from the captured intent and must
        // end with RESULT_OK after topbar_right_text saves.
        ShadowActivity.IntentForResult started = shadowOf(info).getNextStartedActivityForResult();
        EditActivity edit = Robolectric.buildActivity(EditActivity.class, started.intent).setup().get();
        ((EditText) edit.findViewById(R.id.edit_text)).setText(text);
        edit.findViewById(R.id.topbar_right_text).performClick();
        settle();
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
    }

    /**
     * A saved scale of 1.3 must put the seek bar at 100 when the screen opens, and saving without
     * moving it must keep 1.3.
     */
    @Test
    public void fontSizeSavedAt130ReopensAt130() throws Exception {
        CustomApplication.saveFontScale(1.3f);
        FontSizeActivity font = Robolectric.buildActivity(FontSizeActivity.class).setup().get();
        assertEquals(100, ((SeekBar) font.findViewById(R.id.seekBar)).getProgress());

        font.findViewById(R.id.topbar_right_text).performClick();
        // The 0.0001 tolerance absorbs float rounding in the stored value.
        assertEquals(1.3f, CustomApplication.getFontScale(), 0.0001f);
    }

    /**
     * Row 4's popup second_button must post sex=2; then the region picker's result, handed back by
     * the test, must be joined with spaces, posted URL-encoded and stored.
     */
    @Test
    public void sexFromMyInfoAndThePickedRegionAreSaved() throws Exception {
        MyInfoActivity info = Robolectric.buildActivity(MyInfoActivity.class).setup().get();
        settle();
        ListView list = info.findViewById(R.id.myinfo_listview);
        list.getAdapter().getView(4, null, list).findViewById(R.id.my_info_list_fulltext).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.second_button).performClick();
        settle();
        assertTrue(last(server, "/api/user/changeuserinfo.do").body.contains("sex=2"));
        assertEquals("2", CustomApplication.loginModel.getSex());

        MyAreaActivity area = Robolectric.buildActivity(MyAreaActivity.class).setup().get();
        ListView rows = area.findViewById(R.id.myarea_listview);
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.myarea_listview_item2_text).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(area).getNextStartedActivityForResult();
        Intent picked = new Intent().putExtra("region_province", "浙江省").putExtra("region_city", "杭州市")
                .putExtra("region_area", "西湖区");
        // The picker's answer is given with result code 200 and the three region extras.
        shadowOf(area).receiveResult(picker.intent, 200, picked);
        settle();
        // URLEncoder gives the same UTF-8 form encoding the body uses, with spaces becoming +.
        assertTrue(last(server, "/api/user/changeuserinfo.do").body.contains("location=" + java.net.URLEncoder.encode("浙江省 杭州市 西湖区", "UTF-8")));
        assertEquals("浙江省 杭州市 西湖区", CustomApplication.loginModel.getLocation());
        assertEquals(Activity.RESULT_OK, shadowOf(area).getResultCode());
    }

    /**
     * Toggles push twice and checks the two posts are opposite, then logs out once against a
     * failing server and once against a working one.
     */
    @Test
    public void settingsTogglesPushAndLogsOutOnlyWhenTheServerAnswers() throws Exception {
        server.answer("miniapp/langappid/setPushState.do", "{\"flag\":\"1\"}");
        // A 500 answer with an empty body makes the first logout fail.
        server.answer("api/user/logout.do", 500, "");
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settle();
        ListView list = settings.findViewById(R.id.settings_listview);
        View push = list.getAdapter().getView(1, null, list).findViewById(R.id.settings_list_text);
        push.performClick();
        settle();
        String first = last(server, "/miniapp/langappid/setPushState.do").body;
        push.performClick();
        settle();
        String second = last(server, "/miniapp/langappid/setPushState.do").body;
        // The starting push state is not fixed, so either order passes as long as the two posts
        // differ.
        assertTrue(first + " then " + second, first.contains("state=true") && second.contains("state=false")
                || first.contains("state=false") && second.contains("state=true"));

        // Row 17 is the logout row; the same view is clicked again after the server's answer
        // changes.
        View logout = list.getAdapter().getView(17, null, list).findViewById(R.id.settings_list_logout);
        logout.performClick();
        settle();
        assertEquals("亲，请检查网络连接是否正常", ShadowToast.getTextOfLatestToast());
        // After the failed logout the screen keeps RESULT_CANCELED and the token stays, so the
        // user is still logged in.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(settings).getResultCode());
        assertEquals("tk-1001", CustomApplication.loginModel.getToken());

        server.answer("api/user/logout.do", "{\"flag\":\"1\"}");
        logout.performClick();
        settle();
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
        // Only the successful logout clears the token, sets RESULT_OK and sends
        // LogoutSuccessAction.
        assertNull(CustomApplication.loginModel.getToken());
        assertTrue(told("LogoutSuccessAction"));
    }

    /**
     * Two crash checks: tapping a points list that a failed refresh emptied, and switching the
     * personalized setting before the bind info is known.
     */
    @Test
    public void pointsListEmptiedByAFailedRefreshAndPersonalizedBeforeBindInfoDoNotCrash() throws Exception {
        server.answer("member/points/detail.do", "{\"flag\":\"1\",\"data\":[{\"pointsType\":1,"
                + "\"pointsCount\":5,\"pointsDes\":\"Sign in\",\"createTime\":1765700000}]}");
        PointDetailActivity points = Robolectric.buildActivity(PointDetailActivity.class).setup().get();
        settle();
        ListView rows = points.findViewById(R.id.lang_listview);
        // getChildCount counts laid-out rows, so one entry in the answer gives one row.
        assertEquals(1, rows.getChildCount());
        server.answer("member/points/detail.do", 500, "");
        ((RefreshLayout) points.findViewById(R.id.refreshLayout)).autoRefresh();
        settle();
        // The down and up at the same point, 50 ms apart, make a tap at (10, 10), where the first
        // row was.
        rows.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0)); // a tap on the list
        rows.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 10, 10, 0));
        settle();
        // Zero rows show the failed refresh cleared the list, and reaching this line shows the tap
        // did not throw.
        assertEquals(0, rows.getChildCount());

        // api/user/getbind.do is not answered, so the bind info stays unknown.
        server.answer("api/user/personalized.do", "{\"flag\":\"1\"}");
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settle();
        ListView list = settings.findViewById(R.id.settings_listview);
        list.getAdapter().getView(2, null, list).findViewById(R.id.settings_list_text).performClick();
        settle();
        // Row 2, with bind info still unknown, must still post, with state=0.
        assertTrue(last(server, "/api/user/personalized.do").body.contains("state=0"));
    }

    /**
     * MyHomeActivity and MyPublishHomeActivity use text4 for page 3 and MyOtherHomeActivity uses
     * text2 for page 1, each with the list path that page must request.
     */
    @Test
    public void homeTabsOpenTheirPagesWhichAskForTheirLists() throws Exception {
        tab(MyHomeActivity.class, R.id.text4, 3, "/miniapp/langappid/userhonorlist.do");
        tab(MyOtherHomeActivity.class, R.id.text2, 1, "/miniapp/langappid/getcollection.do");
        tab(MyPublishHomeActivity.class, R.id.text4, 3, "/weishu/theme/user/list.do");
    }

    /** Opens that tab of the screen, checks that its page asked for its list, and gives the page's view. */
    private static View tab(Class<? extends Activity> screen, int tab, int page, String path) throws Exception {
        // Counting requests first limits the check to requests this screen made, since the server
        // keeps earlier ones.
        int before = server.requests().size();
        Activity home = Robolectric.buildActivity(screen).setup().get();
        settle();
        TextView label = home.findViewById(tab);
        assertTrue(label.getText().length() > 0);
        label.performClick();
        settle();
        // A tab click must move the pager to that page and turn its label green, #ff008000.
        assertEquals(page, ((ViewPager) home.findViewById(R.id.pager)).getCurrentItem());
        assertEquals(Color.parseColor("#ff008000"), label.getCurrentTextColor());
        boolean asked = false;
        for (AppServer.Request r : server.requests().subList(before, server.requests().size())) {
            asked |= r.path.equals(path);
        }
        assertTrue(path + " not in " + server.requests(), asked);
        ViewPager pager = home.findViewById(R.id.pager);
        // The page's view is taken from the adapter's item at that position, so callers can search
        // or click inside it.
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(page).getView();
    }

    /**
     * After a refresh cuts three honours to one, the cell that held Silver must do nothing when
     * clicked, in particular open no dialog.
     */
    @Test
    public void honourCellLeftEmptyByARefreshOpensNothing() throws Exception {
        server.answer("miniapp/langappid/userhonorlist.do", "{\"flag\":\"1\",\"data\":[{\"name\":\"Gold\"},{\"name\":\"Silver\"},{\"name\":\"Bronze\"}]}");
        View page = tab(MyHomeActivity.class, R.id.text4, 3, "/miniapp/langappid/userhonorlist.do");
        assertNotNull(find(page, "Silver"));

        server.answer("miniapp/langappid/userhonorlist.do", "{\"flag\":\"1\",\"data\":[{\"name\":\"Gold\"}]}");
        ((RefreshLayout) page.findViewById(R.id.refreshLayout)).autoRefresh();
        settle();
        // The row is found by going up two parents from the Gold text; honor_lang_2 in it is where
        // Silver showed before the refresh.
        View row = (View) find(page, "Gold").getParent().getParent();
        row.findViewById(R.id.honor_lang_2).performClick(); // where Silver was
        settle();
        // getLatestDialog is null only if no dialog was shown during this test.
        assertNull(ShadowDialog.getLatestDialog());
    }

    /**
     * Picks the 800x600 picture from the album and crops it, then checks the app uploads a
     * 600-wide header and a 100-wide thumbnail and saves both URLs.
     */
    @Test
    public void newAvatarFromMyInfoSavesTheUploadedBigAndSmallImages() throws Exception {
        MyInfoActivity info = Robolectric.buildActivity(MyInfoActivity.class).setup().get();
        settle();
        ListView list = info.findViewById(R.id.myinfo_listview);
        list.getAdapter().getView(0, null, list).findViewById(R.id.my_info_header).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.second_button).performClick(); // 从相册选
        // The count is taken after the menu choice and before the picture is handed back, so
        // sent() sees only the posts caused by the upload.
        int before = server.requests().size();
        ArrayList<Photo> photos = new ArrayList<>();
        // MyInfo's album result is a list of Photo entries under keyOfEasyPhotosResult, unlike
        // MyHome, which takes a Uri in the intent data.
        photos.add(new Photo(null, picture().getPath()));
        answer(info, new Intent().putParcelableArrayListExtra("keyOfEasyPhotosResult", photos));
        crop(info);
        // Upload answers arrive on other threads, so the test waits for the header to be set
        // instead of settling once.
        until(() -> CustomApplication.loginModel.getHeader() != null);

        Map<String, String> sent = sent(server, "/api/user/changeuserinfo.do", before);
        // Both images come from the same 800-wide picture, so widths 600 and 100 show each was
        // scaled to its own size.
        assertEquals(600, uploaded(sent.get("header")).getWidth());
        assertEquals(100, uploaded(sent.get("thumbheader")).getWidth());
        assertEquals(sent.get("header"), CustomApplication.loginModel.getHeader());
        assertEquals(sent.get("thumbheader"), LogindbService.getLogindbModel().getThumbheader());
        assertTrue(told("UpdateMyInfo"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing()); // 正在上传... is gone
    }

    /**
     * Replaces the background from MyHome and checks the uploaded image, the posted URL and both
     * stored copies.
     */
    @Test
    public void newBackgroundFromMyHomeSavesTheUploadedImage() throws Exception {
        int before = server.requests().size();
        pickOnMyHome(R.id.my_info_bg);
        until(() -> CustomApplication.loginModel.getBackground() != null);

        String url = sent(server, "/api/user/changeuserinfo.do", before).get("background");
        // Width stays 800, so a 16:10 crop is 800 × 10 / 16 = 500 high, down from 600.
        assertEquals(500, uploaded(url).getHeight()); // 800x600 cropped to 16:10
        assertEquals(url, CustomApplication.loginModel.getBackground());
        assertEquals(url, LogindbService.getLogindbModel().getBackground());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Same flow as the MyInfo avatar test but started from MyHome, which must broadcast
     * UPDATE_MYINFO_Action instead of UpdateMyInfo.
     */
    @Test
    public void newAvatarFromMyHomeSavesTheUploadedBigAndSmallImages() throws Exception {
        int before = server.requests().size();
        pickOnMyHome(R.id.my_info_header);
        until(() -> CustomApplication.loginModel.getHeader() != null);

        Map<String, String> sent = sent(server, "/api/user/changeuserinfo.do", before);
        assertEquals(600, uploaded(sent.get("header")).getWidth());
        assertEquals(100, uploaded(sent.get("thumbheader")).getWidth());
        assertEquals(sent.get("thumbheader"), LogindbService.getLogindbModel().getThumbheader());
        assertTrue(told("UPDATE_MYINFO_Action"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** On 我的主页, taps the image and 从相册选 (allowing the album on the note screen), picks a picture and crops it. */
    private static void pickOnMyHome(int image) throws Exception {
        MyHomeActivity home = Robolectric.buildActivity(MyHomeActivity.class).setup().get();
        settle();
        ListView list = home.findViewById(R.id.myinfo_listview);
        View header = list.getAdapter().getView(0, null, list);
        // The first tap and menu choice only start PermissionActivity, because the media
        // permission is not held yet.
        header.findViewById(image).performClick();
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "从相册选").performClick();
        // Granting READ_MEDIA_IMAGES and running the permission screen lets the second tap and
        // choice open the album; its result is then the picture's file Uri.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        Robolectric.buildActivity(PermissionActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        header.findViewById(image).performClick();
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "从相册选").performClick();
        answer(home, new Intent().setData(Uri.fromFile(picture())));
        crop(home);
    }

    /** An 800x600 picture in a file, as the album gives it. */
    private static File picture() throws Exception {
        // A temp file gives the picture a real path and is removed when the JVM exits.
        File file = File.createTempFile("picked", ".png");
        file.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A blank 800x600 ARGB bitmap saved as PNG is enough to crop and scale, and its sizes
            // drive the expected 600, 100 and 500.
            Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Answers the activity that host started last for a result with data. */
    private static void answer(Activity host, Intent data) {
        // The pending start-for-result intent is taken from the shadow and answered with
        // RESULT_OK; taking it also removes it, so crop() next sees the crop request.
        shadowOf(host).receiveResult(shadowOf(host).getNextStartedActivityForResult().intent, Activity.RESULT_OK, data);
    }

    /** Runs the crop screen host started and hands its result back. */
    private static void crop(Activity host) {
        // The crop screen is built from the exact intent the host sent, so it gets the source and
        // output the app chose.
        Intent asked = shadowOf(host).getNextStartedActivityForResult().intent;
        // Only create() runs; whatever result code and intent the crop screen holds by then go
        // back to the host unchanged.
        Activity crop = Robolectric.buildActivity(UCropActivity.class, asked).create().get();
        shadowOf(host).receiveResult(asked, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
    }

    /** Lets the app run until done holds (answers come from other threads), up to about 15 seconds. */
    private static void until(BooleanSupplier done) throws Exception {
        // At most 25 rounds of settle, stopping as soon as done holds.
        for (int i = 0; i < 25 && !done.getAsBoolean(); i++) {
            settle();
        }
        // Checking once more after the loop fails the test when done never became true.
        assertTrue(done.getAsBoolean());
    }

    /** The image the app uploaded under url, which must be the upload address plus its key. */
    private static Bitmap uploaded(String url) {
        // The part of the URL after host plus up/ is the upload key, and the uploaded bytes are
        // read back from the file of that name under UploadManager.FOLDER.
        String address = server.host() + "up/";
        assertTrue(url, url.startsWith(address));
        return BitmapFactory.decodeFile(new File(UploadManager.FOLDER, url.substring(address.length())).getPath());
    }

    /**
     * True if the application sent a broadcast with that action at any point in this test.
     */
    private static boolean told(String action) {
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (action.equals(sent.getAction())) return true;
        }
        return false;
    }

}
