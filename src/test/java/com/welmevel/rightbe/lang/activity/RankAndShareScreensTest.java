/*
 * Drives the rank, sign-in, read and share screens under Robolectric against one stub server,
 * checking what each action posts and what it shows, saves to the gallery or hands to the WeChat
 * SDK. Before each test the app SDKs are initialised, a user is logged in,
 * CustomApplication.mWxApi is wrapped in a proxy that records every sendReq and forwards it, and
 * the media permission and its note flag are set. After each test the API captured before the
 * proxy is put back. Share cards are checked through assertSharedImage and saves through
 * assertSaved, which counts MediaStore inserts, and dialog items are clicked by their text through
 * clickInDialog.
 */
package com.welmevel.rightbe.lang.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.welmevel.rightbe.Adv.model.SPManageUtils;
import com.welmevel.rightbe.CustomApplication;
import com.welmevel.rightbe.R;
import com.welmevel.rightbe.common.GsonTools;
import com.welmevel.rightbe.common.AppUtils;
import com.welmevel.rightbe.common.TopBarView;
import com.welmevel.rightbe.dbmodel.LogindbModel;
import com.welmevel.rightbe.gsonmodel.SignDataModel;
import com.welmevel.rightbe.gsonmodel.SmartRankModel;
import com.welmevel.rightbe.gsonmodel.UserSignModel;
import com.welmevel.rightbe.imageviewer.widget.ImageViewer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import appserver.AppServer;

import static com.welmevel.rightbe.Screens.sent;
import static com.welmevel.rightbe.Screens.settle;
import static com.welmevel.rightbe.Screens.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Native graphics: the share cards are drawn into real bitmaps. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class RankAndShareScreensTest {
    /**
     * One stub for the class; its request list grows across tests, so each test marks the size
     * before acting.
     */
    private static AppServer server;
    /** What the app handed to the WeChat SDK (which then reports WeChat not installed). */
    private final List<SendMessageToWX.Req> wxSent = new ArrayList<>();
    /**
     * The API in place before the proxy was installed, kept so restoreWeChat can put it back.
     */
    private IWXAPI realWxApi;

    @BeforeClass
    public static void startServer() throws Exception {
        // The rank list answer carries a cover owned by user 5, the user's own rank with rankid
        // r9, and four rows from row(1) to row(4). The sign info answer reports 12 in all and a
        // distance of 3, and the sign answer 13 and 2; the sign test reads these counts back.
        server = AppServer.start()
                .answer("rank/smart/info.do", "{\"flag\":\"1\",\"data\":{\"status\":false}}")
                .answer("rank/smart/settting.do", "{\"flag\":\"1\"}")
                .answer("rank/smart/list.do", "{\"flag\":\"1\",\"data\":{"
                        + "\"cover\":{\"cover\":\"\",\"header\":\"\",\"name\":\"Ann\",\"title\":\"Sea at dawn\",\"userid\":\"5\",\"care\":true},"
                        + "\"my\":{\"detail\":\"Top 20%\",\"likeCount\":3,\"rank\":\"7\",\"rankid\":\"r9\",\"smartValue\":\"88\",\"title\":\"My rank\"},"
                        + "\"list\":[" + row(1) + "," + row(2) + "," + row(3) + "," + row(4) + "]}}")
                .answer("rank/smart/like.do", "{\"flag\":\"1\"}")
                .answer("rank/smart/like/cover.do", "{\"flag\":\"1\"}")
                .answer("rank/smart/like/list.do", "{\"flag\":\"1\",\"data\":[{\"userid\":\"u3\",\"nickname\":\"Cara\","
                        + "\"iscare\":false,\"level\":4,\"langcount\":9,\"lifecount\":2}]}")
                .answer("miniapp/langappid/addcare.do", "{\"flag\":\"1\"}")
                .answer("miniapp/langappid/deletecare.do", "{\"flag\":\"1\"}")
                .answer("miniapp/langappid/getcarestate.do", "{\"flag\":\"1\",\"data\":{\"iscare\":\"0\"}}")
                .answer("miniapp/langappid/usersign/info.do", "{\"flag\":\"1\",\"data\":{},"
                        + "\"other\":{\"all\":12,\"finish\":2,\"distance\":3,\"todaySign\":false}}")
                .answer("miniapp/langappid/usersign.do", "{\"flag\":\"1\",\"msg\":\"done\",\"data\":{},"
                        + "\"other\":{\"all\":13,\"finish\":2,\"distance\":2,\"todaySign\":true}}")
                .answer("miniapp/langappid/img/save.do", "{\"flag\":\"1\",\"data\":5}")
                .answer("a.png", "png")  // the bytes the preview saves
                .answer("miniapp/langappid/thirddatalist.do", "{\"flag\":\"1\",\"data\":[{\"content\":\"Plain words\"}]}")
                .answer("miniapp/langappid/langclassify/info.do", "{\"flag\":\"1\",\"data\":[{\"classify\":"
                        + "{\"classifyId\":1,\"name\":\"Short\"},\"item\":[{\"id\":5,\"name\":\"Dawn\",\"content\":\"Morning lines\",\"classifyId\":1}]}]}");
        System.setProperty("appconfig.server_host", server.host());
    }

    /** Rank 10 + n at list index n - 1, so a row's rank never equals its position or its pm flag. */
    private static String row(int n) {
        // For example row(4) gives rankid k4, userid u4, smartValue 86, rank 14 and likeCount 4,
        // with pm 1 and liked false for every row.
        return "{\"rankid\":\"k" + n + "\",\"userid\":\"u" + n + "\",\"nickname\":\"N" + n + "\",\"smartValue\":" + (90 - n)
                + ",\"rank\":" + (10 + n) + ",\"likeCount\":" + n + ",\"pm\":1,\"liked\":false}";
    }

    @AfterClass
    public static void stopServer() {
        System.clearProperty("appconfig.server_host");
        server.stop();
    }

    @Before
    public void loginAndRecordWeChat() {
        // Runs before the capture below, so the proxy wraps whatever API the SDK setup left in
        // CustomApplication.mWxApi.
        CustomApplication.customApplication.initSDK();
        LogindbModel user = new LogindbModel();
        user.setUid("9");
        user.setToken("tok1");
        user.setNickname("Lin");
        CustomApplication.loginModel = user;
        // Captured into a final local so the proxy's lambda can forward to it.
        final IWXAPI real = realWxApi = CustomApplication.mWxApi;
        // Every call goes on to the real API; sendReq is recorded first, so the app's own handling
        // of the call still runs.
        CustomApplication.mWxApi = (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("sendReq")) wxSent.add((SendMessageToWX.Req) args[0]);
                    return method.invoke(real, args);
                });
        // The media permission and its explanation were granted before.
        SPManageUtils.getInstance(CustomApplication.mContext).putSPBoolean("pictureNote", true);
        // Granted on the application's shadow, so screens that check the image permission go
        // straight on.
        shadowOf(CustomApplication.customApplication).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
    }

    @After
    public void restoreWeChat() {
        // Puts back the API captured before the proxy, so the proxy and its wxSent list do not
        // outlive this test.
        CustomApplication.mWxApi = realWxApi;
    }

    @Test
    public void settingsSwitchTheRankOnAndOpenIt() throws Exception {
        Activity settings = Robolectric.buildActivity(SmartRankSettingsActivity.class).setup().get();
        settle();
        int before = server.requests().size();

        // Switching the rank on asks for confirmation in a dialog.
        settings.findViewById(R.id.enable_text).performClick();
        clickInDialog("确定");
        settle();

        Map<String, String> sent = sent(server, "/rank/smart/settting.do", before);
        // The switch turns on, so dataStatus is "1"; the state is also stored as SmartRankState,
        // and the rank screen opens next.
        assertEquals("1", sent.get("dataStatus"));
        assertEquals("tok1", sent.get("token"));
        assertTrue(SPManageUtils.getInstance(CustomApplication.mContext).getSPBoolean("SmartRankState", false));
        assertEquals(SmartRankActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void rankListShowsEachRowsRankAndLikesARow() throws Exception {
        SmartRankActivity rank = Robolectric.buildActivity(SmartRankActivity.class).setup().get();
        settle();
        ListView list = rank.findViewById(R.id.rank_listview);
        int before = server.requests().size();

        // Adapter position 4 shows rank 14, which row(4) sits at list index 3, so the adapter has
        // one item ahead of the list rows.
        View fourth = list.getAdapter().getView(4, null, list);
        assertEquals("14", ((TextView) fourth.findViewById(R.id.rank_no)).getText().toString());
        fourth.findViewById(R.id.like_layout).performClick();
        settle();

        // The like is sent with the row's rankid, k4.
        assertEquals("k4", sent(server, "/rank/smart/like.do", before).get("dataId"));
        // A fresh view for the same position shows the adapter's updated data: likeCount 4 plus
        // one like is 5.
        View redrawn = list.getAdapter().getView(4, null, list);
        assertEquals("5", ((TextView) redrawn.findViewById(R.id.like_count)).getText().toString());
    }

    @Test
    public void rankCoverIsLikedAndTheMenuOpensTheShareCard() throws Exception {
        SmartRankActivity rank = Robolectric.buildActivity(SmartRankActivity.class).setup().get();
        settle();
        int before = server.requests().size();

        rank.findViewById(R.id.cover).performClick();
        clickInDialog("赞这个封面");
        settle();
        Map<String, String> cover = sent(server, "/rank/smart/like/cover.do", before);
        // The cover like sends the user's own rankid r9 as dataId and the cover owner's userid 5
        // as dataUserId.
        assertEquals("r9", cover.get("dataId"));
        assertEquals("5", cover.get("dataUserId"));

        ((TopBarView) rank.findViewById(R.id.topbar)).getRightView().performClick();
        clickInDialog("分享");
        Intent share = shadowOf(rank).getNextStartedActivity();
        assertEquals(SmartRankShareActivity.class.getName(), share.getComponent().getClassName());
        assertNotNull(share.getSerializableExtra("model"));
    }

    @Test
    public void likersListFollowsALiker() throws Exception {
        SmartRankModel mine = new SmartRankModel();
        mine.setRankid("r9");
        // The likers screen only needs the rankid, which it sends to like/list.do.
        Activity likers = Robolectric.buildActivity(SmartRankLikeActivity.class, withModel(mine)).setup().get();
        settle();
        int before = server.requests().size();

        // Read from index 0, because the list request goes out during setup, before the mark.
        assertEquals("r9", sent(server, "/rank/smart/like/list.do", 0).get("dataId"));
        assertNotNull(find(likers.getWindow().getDecorView(), "Cara"));
        // The liker's iscare is false, so the button follows, posting the liker's userid as
        // authorid.
        likers.findViewById(R.id.lang_circle_care).performClick();
        settle();

        assertEquals("u3", sent(server, "/miniapp/langappid/addcare.do", before).get("authorid"));
    }

    @Test
    public void rankShareCardIsSavedAndSharedAsAnImage() throws Exception {
        // The model is parsed from the my part of a rank answer.
        Activity share = Robolectric.buildActivity(SmartRankShareActivity.class,
                withModel(GsonTools.getSmartRankMyInfo("{\"flag\":\"1\",\"data\":{\"my\":{\"rank\":\"7\",\"rankid\":\"r9\","
                        + "\"smartValue\":\"88\",\"title\":\"My rank\"}}}"))).setup().get();
        settle();

        // The share sheet opens with the screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.wx_share).performClick();
        // The session item gives the session scene.
        assertSharedImage(SendMessageToWX.Req.WXSceneSession);

        assertSaved(share, "保存");
    }

    @Test
    public void signGoalSignsInAndShowsTheNewCounts() throws Exception {
        Activity goal = Robolectric.buildActivity(SignGoalActivity.class).setup().get();
        settle();
        // Starts from the info answer's all count of 12.
        assertEquals("12", ((TextView) goal.findViewById(R.id.sign_count)).getText().toString());
        int before = server.requests().size();

        goal.findViewById(R.id.sign_button).performClick();
        settle();

        assertEquals("tok1", sent(server, "/miniapp/langappid/usersign.do", before).get("token"));
        // After signing, the counts come from the sign answer: 13 in all and a distance of 2.
        assertEquals("13", ((TextView) goal.findViewById(R.id.sign_count)).getText().toString());
        assertEquals("2", ((TextView) goal.findViewById(R.id.distance_count)).getText().toString());
        assertEquals("已签到", ((TextView) goal.findViewById(R.id.sign_button)).getText().toString());
    }

    /** A plain card compresses under the thumbnail's 24 KB, so the thumbnail is the card bitmap itself. */
    @Test
    public void signAndReadCardsShareToWeChatAndSave() throws Exception {
        // The card's count is 12.
        SignDataModel sign = new SignDataModel();
        sign.setAll(12);
        sign.setImg("");
        Activity signCard = Robolectric.buildActivity(SignShareActivity.class, withModel(sign)).setup().get();
        settle();
        // The friends item shares to the timeline scene.
        ShadowDialog.getLatestDialog().findViewById(R.id.friend_share).performClick();
        assertSharedImage(SendMessageToWX.Req.WXSceneTimeline);
        assertSaved(signCard, "保存");

        // wxSent must be emptied between cards, since assertSharedImage expects exactly one
        // request.
        wxSent.clear();
        // An empty read model is enough for the read card to draw and share.
        Activity readCard = Robolectric.buildActivity(ReadShareActivity.class, withModel(new UserSignModel())).setup().get();
        settle();
        ShadowDialog.getLatestDialog().findViewById(R.id.wx_share).performClick();
        assertSharedImage(SendMessageToWX.Req.WXSceneSession);
        assertSaved(readCard, "保存");
    }

    @Test
    public void readInfoShowsProgressAndItsMenuOpensTheShareCard() throws Exception {
        UserSignModel read = new UserSignModel();
        read.setTodayTime(6);
        read.setReadCount(40);
        Activity info = Robolectric.buildActivity(ReadInfoActivity.class, withModel(read)).setup().get();
        settle();

        // The finish count shows todayTime, 6.
        assertEquals("6", ((TextView) info.findViewById(R.id.finish_count)).getText().toString());
        assertEquals("已完成", ((TextView) info.findViewById(R.id.read_button)).getText().toString());
        ((TopBarView) info.findViewById(R.id.topbar)).getRightView().performClick();
        clickInDialog("分享");
        assertEquals(ReadShareActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void shareScreenMakesTheTemplateImageSavesAndSharesIt() throws Exception {
        // The model has no visiblelevel or typename field.
        Intent intent = new Intent().putExtra("model", GsonTools.getLangInfoModel("{\"flag\":\"1\",\"data\":{\"langinfo\":"
                + "{\"langid\":\"42\",\"userid\":\"7\",\"nickname\":\"Lin\",\"title\":\"Walk to the mountain.\"}}}"));
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
        settle();
        // A notice dialog opens with this screen and has to be dismissed before the menu is used.
        clickInDialog("我知道了");

        // On this screen the save item is labelled differently from the other cards.
        assertSaved(share, "保存图文");
        // Tapping the image opens the share sheet; the friends item gives the timeline scene.
        share.findViewById(R.id.shareimg).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.friend_share).performClick();
        assertSharedImage(SendMessageToWX.Req.WXSceneTimeline);
    }

    @Test
    public void thirdListSharesARowToQzone() throws Exception {
        // The name extra is the screen's title; the list loads the one row from thirddatalist.do.
        ThirdLangActivity third = Robolectric.buildActivity(ThirdLangActivity.class, new Intent().putExtra("name", "Third")).setup().get();
        settle();
        View row = find(third.getWindow().getDecorView(), "Plain words");
        assertNotNull(row);

        ListView list = third.findViewById(R.id.third_lang_listview);
        // Clicks list position 1 with the found text view, which opens the row's share dialog.
        list.performItemClick(row, 1, 0);
        clickInDialog("分享到QQ空间");

        // params is private, so it is read by reflection; it holds the Bundle the screen built for
        // the share.
        java.lang.reflect.Field params = ThirdLangActivity.class.getDeclaredField("params");
        params.setAccessible(true);
        Bundle sent = (Bundle) params.get(third);
        // Qzone takes a list of image addresses; a QQ friend share takes one.
        assertNotNull(sent.getStringArrayList("imageUrl"));
        assertEquals("Plain words", sent.getString("summary"));
    }

    @Test
    public void userPageFollowsThenUnfollows() throws Exception {
        UserLangActivity user = Robolectric.buildActivity(UserLangActivity.class,
                new Intent().putExtra("userid", "5").putExtra("title", "Ann").putExtra("type", 1)).setup().get();
        settle();
        // The follow button is the top bar's right text.
        TextView care = ((TopBarView) user.findViewById(R.id.topbar)).getRightTextView();
        // Starts unfollowed because getcarestate.do answers iscare "0".
        assertEquals("+ 订阅", care.getText().toString());
        int before = server.requests().size();

        care.performClick();
        settle();
        assertEquals("5", sent(server, "/miniapp/langappid/addcare.do", before).get("authorid"));
        assertEquals("已订阅", care.getText().toString());

        // Unfollowing asks for confirmation first.
        care.performClick();
        clickInDialog("确定");
        settle();
        // The same mark still works, since deletecare.do is called only once in this test.
        assertEquals("5", sent(server, "/miniapp/langappid/deletecare.do", before).get("authorid"));
        assertEquals("+ 订阅", care.getText().toString());
    }

    @Test
    public void typePickerSearchesAndReturnsThePickedType() throws Exception {
        SelectLangTypeActivity picker = Robolectric.buildActivity(SelectLangTypeActivity.class).setup().get();
        settle();
        int before = server.requests().size();

        ((TextView) picker.findViewById(R.id.search_edit)).setText("Dawn");
        picker.findViewById(R.id.search_button).performClick();
        settle();
        Map<String, String> search = sent(server, "/miniapp/langappid/langclassify/info.do", before);
        // The search text goes out as title, with type "1".
        assertEquals("Dawn", search.get("title"));
        assertEquals("1", search.get("type"));

        // The child row is found by its content, not its name.
        View child = find(picker.getWindow().getDecorView(), "Morning lines");
        assertNotNull(child);
        android.widget.ExpandableListView list = picker.findViewById(R.id.exlist_lol);
        // getPositionForView gives the flat position the click needs.
        list.performItemClick(child, list.getPositionForView(child), 0);
        clickInDialog("确定");

        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // The result carries the item's name, not its content.
        assertEquals("Dawn", shadowOf(picker).getResultIntent().getStringExtra("typename"));
    }

    @Test
    public void imagePreviewShowsTheImagesAndSavesOne() throws Exception {
        AppUtils.getInstance().setAppStatus(2);  // as after Splash
        // imgs is a comma-separated list of two stub addresses; the preview reports a save through
        // img/save.do.
        Intent intent = new Intent().putExtra("imgs", server.host() + "a.png," + server.host() + "b.png").putExtra("imgW", 100).putExtra("imgH", 100);
        Activity preview = Robolectric.buildActivity(SelfImagePreviewActivity.class, intent).setup().get();
        settle();
        ImageViewer viewer = preview.findViewById(R.id.imageVivewer);
        assertEquals(View.VISIBLE, viewer.getVisibility());
        ViewPager pager = findPager(viewer);
        // One page per address in imgs.
        assertEquals(2, pager.getAdapter().getCount());
        int before = server.requests().size();

        // A long press on the first page opens the save menu.
        pager.getChildAt(0).performLongClick();
        clickInDialog("保存图片");
        settle();

        assertEquals("tok1", sent(server, "/miniapp/langappid/img/save.do", before).get("token"));
        // The save answer's data, 5, is stored as ImgAllCount.
        assertEquals(5, SPManageUtils.getInstance(CustomApplication.mContext).getSPInt("ImgAllCount", -1));
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Depth-first search that returns the first ViewPager under view, or null when there is none.
     */
    private static ViewPager findPager(View view) {
        if (view instanceof ViewPager) return (ViewPager) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ViewPager found = findPager(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private void assertSharedImage(int scene) {
        // JUnit builds a new test instance for each test, so wxSent starts empty and must hold
        // exactly one request here.
        assertEquals(1, wxSent.size());
        SendMessageToWX.Req req = wxSent.get(0);
        assertEquals(scene, req.scene);
        // Both the full image and its thumbnail must carry bytes.
        assertTrue(((WXImageObject) req.message.mediaObject).imageData.length > 0);
        assertTrue(req.message.thumbData.length > 0);
    }

    /** Saves through the top bar's menu item: the card goes into the gallery (MediaStore). */
    private static void assertSaved(Activity activity, String item) throws Exception {
        // Counts gallery inserts before the save, so that exactly one new one can be checked.
        List<ShadowContentResolver.InsertStatement> inserts = shadowOf(activity.getContentResolver()).getInsertStatements();
        int before = inserts.size();
        // Cleared so the toast check below sees only this save's toast.
        ShadowToast.reset();
        ((TopBarView) activity.findViewById(R.id.topbar)).getRightView().performClick();
        clickInDialog(item);
        settle();
        assertEquals("图片保存成功", ShadowToast.getTextOfLatestToast());
        inserts = shadowOf(activity.getContentResolver()).getInsertStatements();
        assertEquals(before + 1, inserts.size());
        // The new insert must target the external images collection.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, inserts.get(before).getUri());
    }

    private static Intent withModel(java.io.Serializable model) {
        // Put into a Bundle as Serializable, under the model key the screens read.
        Bundle extras = new Bundle();
        extras.putSerializable("model", model);
        return new Intent().putExtras(extras);
    }

    private static void clickInDialog(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View item = find(dialog.getWindow().getDecorView(), text);
        // The message names the missing item if the latest dialog does not show it.
        assertNotNull("no " + text + " in the dialog", item);
        item.performClick();
    }

}
