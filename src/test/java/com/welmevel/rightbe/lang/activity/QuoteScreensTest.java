/*
 * Drives the quote screens (detail, publish and comment) under Robolectric against a local stub
 * server, and checks which form fields each action posts and what the screen shows afterwards. One
 * AppServer is started per class with a canned JSON answer for each endpoint, and its host reaches
 * the app through the appconfig.server_host system property. A test logs in by setting
 * CustomApplication.loginModel directly, opens a screen, marks the current request count, acts,
 * and calls settle. It then reads only the requests made after the mark through sent. openDetail
 * builds the detail intent from a parsed langinfo JSON whose quote id is 42 and whose author id is
 * 7.
 */
package com.welmevel.rightbe.lang.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.qiniu.android.storage.UploadManager;
import com.welmevel.rightbe.CustomApplication;
import com.welmevel.rightbe.R;
import com.welmevel.rightbe.common.AppUtils;
import com.welmevel.rightbe.common.GsonTools;
import com.welmevel.rightbe.common.TopBarView;
import com.welmevel.rightbe.dbmodel.LogindbModel;
import com.welmevel.rightbe.gsonmodel.DryCommentModel;
import com.welmevel.rightbe.gsonmodel.LangInfoModel;
import com.yalantis.ucrop.UCrop;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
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

/** Native graphics: like a device, decoding the add tile's non-file path gives no bitmap. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class QuoteScreensTest {
    /**
     * Shared by every test in the class, so its request list keeps growing; each test marks the
     * size before acting and reads only what comes after.
     */
    private static AppServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        AppUtils.getInstance().setAppStatus(2); // as after SplashActivity: screens do not close at once for a restart
        server = AppServer.start();
        // Answer keys are paths without the leading slash, while recorded request paths carry it,
        // as the sent calls below show. A flag of "1" is what every answer uses for success.
        server.answer("miniapp/langappid/v2langcommentlist.do", "{\"flag\":\"1\",\"data\":[]}")
                .answer("miniapp/langappid/langcl.do", "{\"flag\":\"1\",\"data\":\"77\"}")
                .answer("miniapp/langappid/publishcheck.do", "{\"flag\":\"1\",\"data\":\"0\"}")
                .answer("api/file/getuploadtoken.do",
                        "{\"flag\":\"1\",\"data\":{\"uploadurl\":\"" + server.host() + "up\",\"uploadtoken\":\"up1\"}}")
                .answer("miniapp/langappid/publishlang.do", "{\"flag\":\"1\"}")
                .answer("miniapp/langappid/editlang.do", "{\"flag\":\"1\"}")
                .answer("miniapp/langappid/addcollection.do", "{\"flag\":\"1\"}")
                .answer("miniapp/langappid/getlanguser.do", "{\"flag\":\"1\",\"data\":[{\"userid\":\"8\",\"nickname\":\"Mo\"}]}");
        // Set once the answers exist; every test builds its screens after this point, so they all
        // reach the stub.
        System.setProperty("appconfig.server_host", server.host());
    }

    @AfterClass
    public static void stopServer() {
        // System properties live for the whole JVM, so the host is cleared to keep it out of later
        // test classes.
        System.clearProperty("appconfig.server_host");
        server.stop();
    }

    @Test
    public void detailShowsTheQuotesTextAndAuthor() throws Exception {
        LangDetailActivity detail = openDetail();

        assertNotNull(find(detail.getWindow().getDecorView(), "Walk to the mountain."));
        assertNotNull(find(detail.getWindow().getDecorView(), "Lin"));
        // Checks that the share image view has a drawable set, not only that the view exists.
        assertNotNull(((ImageView) detail.findViewById(R.id.lang_share_img)).getDrawable());
    }

    @Test
    public void likeOnDetailPostsToTheServerAndCountsUp() throws Exception {
        login();
        LangDetailActivity detail = openDetail();
        // Opening the detail already makes requests, such as the comment list; the mark keeps
        // those, and earlier tests' requests, out of the checks.
        int before = server.requests().size();

        detail.findViewById(R.id.lang_like).performClick();
        settle();

        // Reads the form fields of the langcl.do request made after the mark.
        Map<String, String> sent = sent(server, "/miniapp/langappid/langcl.do", before);
        assertEquals("tok1", sent.get("token"));
        assertEquals("42", sent.get("id"));
        // Like and comment share langcl.do: a like sends type "1", while the comment test below
        // expects type "0" for the same id.
        assertEquals("1", sent.get("type"));
        assertEquals("0", sent.get("answerid"));
        // openDetail gives a likecount of 3, so after one like the label reads 3 + 1 = 4.
        assertEquals("4", ((TextView) detail.findViewById(R.id.lang_like_text)).getText().toString());
    }

    @Test
    public void publishSendsTheTextToTheServerAndCloses() throws Exception {
        login();
        // setup runs create, start and resume; settle then lets the screen's startup work finish
        // before the mark is taken.
        LangPublishActivity publish = Robolectric.buildActivity(LangPublishActivity.class).setup().get();
        settle();
        int before = server.requests().size();

        ((EditText) publish.findViewById(R.id.et_content)).setText("Sea at dawn.");
        ((TopBarView) publish.findViewById(R.id.topbar)).getRightTextView().performClick();
        settle();

        // The title goes first to publishcheck.do; with the stub's answer to that check, the
        // screen goes on to publishlang.do with the same title.
        assertEquals("Sea at dawn.", sent(server, "/miniapp/langappid/publishcheck.do", before).get("title"));
        Map<String, String> sent = sent(server, "/miniapp/langappid/publishlang.do", before);
        assertEquals("Sea at dawn.", sent.get("title"));
        assertEquals("tok1", sent.get("token"));
        // isFinishing is true only once the screen has called finish after the publish.
        assertTrue(publish.isFinishing());
    }

    @Test
    public void collectOnDetailSavesTheQuoteAndCountsUp() throws Exception {
        login();
        LangDetailActivity detail = openDetail();
        int before = server.requests().size();

        detail.findViewById(R.id.lang_collect).performClick();
        // The collect button opens a dialog; its item is located by its text and clicked.
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "直接收藏").performClick();
        settle();

        Map<String, String> sent = sent(server, "/miniapp/langappid/addcollection.do", before);
        assertEquals("42", sent.get("sourceid"));
        assertEquals("1", sent.get("type"));
        // openDetail's JSON has no collectcount, and after one collect the label reads 1.
        assertEquals("1", ((TextView) detail.findViewById(R.id.lang_collect_text)).getText().toString());
    }

    @Test
    public void commentOnDetailSendsNothingWhenEmptyThenPostsTheText() throws Exception {
        login();
        LangDetailActivity detail = openDetail();
        int before = server.requests().size();

        // The comment button opens an input dialog with its own input field and send button.
        detail.findViewById(R.id.lang_comment).performClick();
        settle();
        View box = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The first send has an empty input.
        box.findViewById(R.id.key_map_send).performClick();
        settle();
        // Every request since the mark is checked: the empty send must not reach langcl.do.
        for (AppServer.Request r : server.requests().subList(before, server.requests().size())) {
            assertFalse(r.path.equals("/miniapp/langappid/langcl.do"));
        }

        ((EditText) box.findViewById(R.id.key_map_input)).setText("So true.");
        box.findViewById(R.id.key_map_send).performClick();
        settle();
        // The empty send posted nothing, so the same mark still finds exactly this text post.
        Map<String, String> sent = sent(server, "/miniapp/langappid/langcl.do", before);
        assertEquals("So true.", sent.get("content"));
        assertEquals("0", sent.get("type"));
        assertEquals("42", sent.get("id"));
    }

    @Test
    public void likersMoreOpensFansOfThisQuote() throws Exception {
        login();
        // login sets uid 9; switching to 7 makes the user match the author id in openDetail's
        // JSON.
        CustomApplication.loginModel.setUid("7"); // the author sees who liked the quote
        LangDetailActivity detail = openDetail();

        detail.findViewById(R.id.lang_detail_attention_guys_more).performClick();

        // The click starts the next screen directly, so no settle is needed before reading the
        // started intent.
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(FansActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("42", next.getStringExtra("source_id"));
        // The user id handed on is the author id from openDetail.
        assertEquals("7", next.getStringExtra("user_id"));
    }

    @Test
    public void shareOnDetailOpensTheShareCardOfTheQuote() throws Exception {
        login();
        // The only change from the default detail is the visiblelevel field; this test relies on
        // it for the share button to start the share card screen.
        LangDetailActivity detail = openDetail(",\"visiblelevel\":1");

        detail.findViewById(R.id.lang_share).performClick();

        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("42", ((LangInfoModel) next.getSerializableExtra("model")).getLangid());
    }

    @Test
    public void publishWithoutTextOnlyAsksForIt() throws Exception {
        login();
        LangPublishActivity publish = Robolectric.buildActivity(LangPublishActivity.class).setup().get();
        settle();
        int before = server.requests().size();

        ((TopBarView) publish.findViewById(R.id.topbar)).getRightTextView().performClick();
        settle();

        // The latest toast must be the prompt for content.
        assertEquals("请输入发布的内容~", ShadowToast.getTextOfLatestToast());
        // No publishcheck.do request may follow the mark, so an empty publish never reaches the
        // server.
        for (AppServer.Request r : server.requests().subList(before, server.requests().size())) {
            assertFalse(r.path.equals("/miniapp/langappid/publishcheck.do"));
        }
    }

    @Test
    public void publishWithAnImageSendsItsAddressAndCloses() throws Exception {
        login();
        LangPublishActivity publish = Robolectric.buildActivity(LangPublishActivity.class).setup().get();
        settle();
        // A real 60 x 40 PNG file, so the crop result points at a file that can be decoded.
        File cover = File.createTempFile("cover", ".png");
        try (FileOutputStream out = new FileOutputStream(cover)) {
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Calls onActivityResult directly, as if UCrop had returned OK with the output uri under
        // UCrop's extra key.
        publish.onActivityResult(UCrop.REQUEST_CROP, Activity.RESULT_OK,
                new Intent().putExtra("com.yalantis.ucrop.OutputUri", Uri.fromFile(cover)));
        // A thread of the screen puts the cropped image before the add tile: wait until it is in.
        java.util.List<?> images = org.robolectric.util.ReflectionHelpers.getField(publish, "dragImages");
        // dragImages holds the add tile alone at first; a size of 2 means the cropped image is in.
        // The loop gives up after 10 settles.
        for (int i = 0; i < 10 && images.size() < 2; i++) {
            settle();
        }
        // Taken after the image load, so only the publish's own requests are checked.
        int before = server.requests().size();

        ((EditText) publish.findViewById(R.id.et_content)).setText("Sea at dusk.");
        ((TopBarView) publish.findViewById(R.id.topbar)).getRightTextView().performClick();
        // The upload loop ticks on a java.util.Timer in real time: wait for the publish, up to some 18 seconds.
        for (int i = 0; i < 30 && !publish.isFinishing(); i++) {
            settle();
        }

        assertEquals("Sea at dusk.", sent(server, "/miniapp/langappid/publishcheck.do", before).get("title"));
        Map<String, String> sent = sent(server, "/miniapp/langappid/publishlang.do", before);
        assertEquals("Sea at dusk.", sent.get("title"));
        String img = sent.get("img");
        // Passes the address as the assertion message, so a failure shows it.
        assertTrue(img, img.startsWith(server.host() + "up") && img.endsWith("9.jpg"));
        // The rest of the address after the upload prefix must name a file that the stub stored
        // under UploadManager.FOLDER.
        assertTrue(new File(UploadManager.FOLDER, img.substring((server.host() + "up").length())).isFile());
        assertTrue(ShadowToast.showedToast("发布成功"));
        assertTrue(publish.isFinishing());
    }

    @Test
    public void editIsQueuedThenSentInTheBackgroundKeepingItsImage() throws Exception {
        CustomApplication.customApplication.initSDK(); // the publish queue's database; it reads the stored login
        login();
        String image = server.host() + "old.jpg";
        // isRepublish with content, langid and an image list opens the screen as an editor of
        // quote 42 that keeps one existing image.
        Intent edit = new Intent(CustomApplication.mContext, LangPublishActivity.class).putExtra("isRepublish", true)
                .putExtra("content", "Sea at noon.").putExtra("langid", "42")
                .putStringArrayListExtra("img", new java.util.ArrayList<>(java.util.Collections.singletonList(image)));
        LangPublishActivity publish = Robolectric.buildActivity(LangPublishActivity.class, edit).setup().get();
        settle();
        int before = server.requests().size();

        ((TopBarView) publish.findViewById(R.id.topbar)).getRightTextView().performClick();
        settle();
        // The edit is not sent at once: the screen finishes and returns isBacken true to its
        // caller.
        assertTrue(publish.isFinishing());
        assertTrue(shadowOf(publish).getResultIntent().getBooleanExtra("isBacken", false));
        // MyPublishHomeActivity, which opens the editor, hands an isBacken result on with this broadcast.
        publish.sendBroadcast(new Intent("WJ_AUTO_PUBLISH_Action"));
        // Waits up to 10 settles for the queued edit to reach editlang.do.
        for (int i = 0; i < 10 && server.requests().stream().noneMatch(r -> r.path.equals("/miniapp/langappid/editlang.do")); i++) {
            settle();
        }

        Map<String, String> sent = sent(server, "/miniapp/langappid/editlang.do", before);
        assertEquals("42", sent.get("id"));
        assertEquals("Sea at noon.", sent.get("title"));
        // The old image address is sent back unchanged, with no upload.
        assertEquals(image, sent.get("img"));
        // One more settle lets the queue finish after the answer; then no publish is left queued
        // for uid "9".
        settle();
        assertEquals(0, com.welmevel.rightbe.dbservice.LangPublishService.getWJPublishCount("9"));
    }

    @Test
    public void copywritingWithoutImagesSharesItsText() throws Exception {
        login();
        // typename marks the quote as copywriting; the JSON has no image fields.
        LangDetailActivity detail = openDetail(",\"visiblelevel\":1,\"typename\":\"文案\"");

        detail.findViewById(R.id.lang_share).performClick();
        // The share button opens a sheet, and its Weibo item puts the quote text into
        // CustomApplication.WbShareText.
        ShadowDialog.getLatestDialog().findViewById(R.id.wb_share).performClick();

        assertEquals("Walk to the mountain.", CustomApplication.WbShareText);
    }

    @Test
    public void aWeChatShareMadeElsewhereCreditsNoComment() throws Exception {
        login();
        // GsonTools parses a one-item comment list, and the test takes its only item.
        DryCommentModel comment = GsonTools.getDryCommentModel1("{\"data\":[{\"commentid\":\"c1\",\"sourceid\":\"42\","
                + "\"content\":\"So true.\",\"nickname\":\"Mo\",\"time\":\"1765700000\",\"ccount\":\"0\",\"sharecount\":\"0\","
                + "\"islike\":\"0\",\"iscollect\":\"0\",\"lcount\":\"0\",\"collectcount\":\"0\"}]}").get(0);
        // isShare true makes the screen open the share sheet on start, which the next lines rely
        // on.
        LangCommentActivity comments = Robolectric.buildActivity(LangCommentActivity.class,
                new Intent().putExtra("DryCommentModel", comment).putExtra("isShare", true)).setup().get();
        settle();
        ShadowDialog.getLatestDialog().findViewById(R.id.wb_share).performClick(); // shared to Weibo, not WeChat
        int before = server.requests().size();

        // A WeChat share result after a Weibo share must not post langsharecomment.do.
        comments.sendBroadcast(new Intent("WXShareResult"));
        settle();

        for (AppServer.Request r : server.requests().subList(before, server.requests().size())) {
            assertFalse(r.path.equals("/miniapp/langappid/langsharecomment.do"));
        }
    }

    /** Opens the detail screen the way MainActivity does: the server's langinfo parsed into "model". */
    private static LangDetailActivity openDetail() throws Exception {
        return openDetail("");
    }

    /** The same, with more langinfo fields (",\"key\":value..."). */
    private static LangDetailActivity openDetail(String more) throws Exception {
        Intent intent = new Intent(CustomApplication.mContext, LangDetailActivity.class);
        // The JSON keeps the flag/data/langinfo wrapper that getLangInfoModel parses; more is
        // inserted before the closing braces, so it must start with a comma.
        intent.putExtra("model", GsonTools.getLangInfoModel("{\"flag\":\"1\",\"data\":{\"langinfo\":{\"langid\":\"42\","
                + "\"userid\":\"7\",\"nickname\":\"Lin\",\"title\":\"Walk to the mountain.\",\"likecount\":3,"
                + "\"createtime\":1765700000,\"status\":1" + more + "}}}"));
        LangDetailActivity detail = Robolectric.buildActivity(LangDetailActivity.class, intent).setup().get();
        settle();
        return detail;
    }

    /**
     * Sets the static login in memory only, as uid 9 with token tok1, which the tests then expect
     * in the posted fields.
     */
    private static void login() {
        LogindbModel user = new LogindbModel();
        user.setUid("9");
        user.setToken("tok1");
        CustomApplication.loginModel = user;
    }

}
