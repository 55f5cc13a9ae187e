/*
 * Drives the card-style book screens under Robolectric against a local AppServer: a book and its
 * entries, the comment store, searching books, the creator center, the card pager with its likes,
 * publishing an entry through a queue, paging an ordered list, and creating or editing a classify.
 * Answers are set once per class. Uploads go to host + "up/" on the same server, so both the
 * uploaded files and the addresses sent afterwards can be checked. Login is set per test through
 * login(), and flows that run on timers or background threads are waited for with loops of
 * settle() calls.
 */
package com.welmevel.rightbe.wzt;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.welmevel.rightbe.CustomApplication;
import com.welmevel.rightbe.R;
import com.welmevel.rightbe.commentstore.activity.CommentStoreActivity;
import com.welmevel.rightbe.commentstore.model.CommentStoreClassifyModel;
import com.welmevel.rightbe.common.AppUtils;
import com.welmevel.rightbe.common.TopBarView;
import com.welmevel.rightbe.creator.activity.CreatorCenterActivity;
import com.welmevel.rightbe.dbmodel.LogindbModel;
import com.welmevel.rightbe.dbservice.LangPublishService;
import com.welmevel.rightbe.gsonmodel.ClassifyModel;
import com.welmevel.rightbe.gsonmodel.WeiShuInfoDetailModel;
import com.welmevel.rightbe.wzt.activity.NewClassifyActivity;
import com.welmevel.rightbe.wzt.activity.WZTActivity;
import com.welmevel.rightbe.wzt.activity.WZTCardActivity;
import com.welmevel.rightbe.wzt.activity.WZTContentOrderActivity;
import com.welmevel.rightbe.wzt.activity.WZTContentPublishActivity;
import com.welmevel.rightbe.wzt.activity.WZTListActivity;
import com.welmevel.rightbe.wzt.activity.WZTSearchActivity;
import com.qiniu.android.storage.UploadManager;
import com.yalantis.ucrop.UCrop;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLDecoder;
import java.util.Arrays;
import java.util.List;

import appserver.AppServer;

import static com.welmevel.rightbe.Screens.last;
import static com.welmevel.rightbe.Screens.request;
import static com.welmevel.rightbe.Screens.settle;
import static com.welmevel.rightbe.Screens.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CardScreensTest {
    private static AppServer server;
    /**
     * Two entries with ids 31 and 32 and a count of "2"; the card pager shows them after the
     * book's introduction, and the like test looks for the langid ending in 31.
     */
    private static final String ENTRIES = "{\"flag\":\"1\",\"count\":\"2\",\"data\":[{\"id\":31,\"title\":\"First page of the book\","
            + "\"langid\":\"0123456789abcdef0123456789abcd31\",\"contentType\":1,\"userid\":\"7\",\"updatetime\":1765700000},"
            + "{\"id\":32,\"title\":\"Second page\",\"langid\":\"0123456789abcdef0123456789abcd32\",\"contentType\":1,"
            + "\"userid\":\"7\",\"updatetime\":1765700000}]}";

    @BeforeClass
    public static void startServer() throws Exception {
        // The ordering test swaps the list.do answer and puts ENTRIES back in its finally block.
        server = AppServer.start()
                .answer("weishu/theme/list.do", ENTRIES)
                .answer("weishu/content/check.do", "{\"flag\":\"1\"}")
                .answer("weishu/classify/edit.do", "{\"flag\":\"1\"}")
                .answer("comment/store/content/list.do", "{\"flag\":\"1\",\"data\":[{\"commentId\":3,\"classifyId\":5,"
                        + "\"content\":\"Well said, friend.\",\"useCount\":4}]}")
                .answer("weishu/theme/find/list.do", "{\"flag\":\"1\",\"data\":[{\"id\":12,\"title\":\"Poems of the sea\","
                        + "\"contentType\":1,\"type\":1,\"realcount\":3,\"userid\":\"7\"}]}")
                .answer("transfer/creator/info.do", "{\"flag\":\"1\",\"data\":{\"enable\":1,\"status\":true},"
                        + "\"reward\":{\"leftmoney\":1250,\"payedmoney\":300,\"requestmoney\":0,\"status\":1}}")
                .answer("weishu/classify/create.do", "{\"flag\":\"1\"}")
                .answer("weishu/content/publish.do", "{\"flag\":\"1\"}");
        // Set after start() like the others' host, since the upload URL is built from
        // server.host().
        server.answer("api/file/getuploadtoken.do", "{\"flag\":\"1\",\"data\":{\"uploadurl\":\"" + server.host() + "up/\",\"uploadtoken\":\"up1\"}}");
        System.setProperty("appconfig.server_host", server.host());
    }

    @Before
    public void startedNormally() {
        AppUtils.getInstance().setAppStatus(2); // as after SplashActivity: not a restart after a kill
    }

    @AfterClass
    public static void stopServer() {
        System.clearProperty("appconfig.server_host");
        server.stop();
    }

    @Test
    public void cardBookShowsItsTitleAndLoadsItsContents() throws Exception {
        WeiShuInfoDetailModel model = new WeiShuInfoDetailModel();
        model.setId(9L);
        model.setTitle("Sea Notes");
        model.setUserid("7");
        model.setType(1);
        model.setContentType((byte) 1);
        Bundle extras = new Bundle();
        extras.putSerializable("model", model);
        Intent intent = new Intent().putExtras(extras);

        WZTActivity book = Robolectric.buildActivity(WZTActivity.class, intent).setup().get();
        settle();

        assertEquals("Sea Notes", ((TextView) book.findViewById(R.id.wzt_title)).getText().toString());
        AppServer.Request list = request(server, "/weishu/theme/list.do");
        // The book's id 9 goes out as dataId, and the first answered entry must be shown.
        assertTrue(list.body, list.body.contains("dataId=9"));
        assertNotNull(find(book.getWindow().getDecorView(), "First page of the book"));
    }

    @Test
    public void commentStoreListsTheServersComments() throws Exception {
        CommentStoreClassifyModel classify = new CommentStoreClassifyModel();
        classify.setClassifyId(5);
        classify.setClassifyName("Kind words");
        Bundle extras = new Bundle();
        extras.putSerializable("model", classify);

        Activity store = Robolectric.buildActivity(CommentStoreActivity.class, new Intent().putExtras(extras)).setup().get();
        settle();

        AppServer.Request list = request(server, "/comment/store/content/list.do");
        // The classify id 5 from the model is sent as dataId, together with dataType 1.
        assertTrue(list.body, list.body.contains("dataType=1") && list.body.contains("dataId=5"));
        assertNotNull(find(store.getWindow().getDecorView(), "Well said, friend."));
    }

    @Test
    public void searchingAWordPostsItAndShowsTheResults() throws Exception {
        Activity search = Robolectric.buildActivity(WZTSearchActivity.class).setup().get();
        EditText edit = search.findViewById(R.id.search_edit);
        edit.setText("poems");
        // The search action on the field does not post anything itself; it starts the results
        // screen.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);

        Intent next = shadowOf(search).getNextStartedActivity();
        assertEquals(WZTListActivity.class.getName(), next.getComponent().getClassName());
        // Robolectric only records started activities, so the results screen is built from the
        // recorded intent in order to run it.
        Activity results = Robolectric.buildActivity(WZTListActivity.class, next).setup().get();
        settle();

        // Java keeps variables and methods apart, so this local named find does not hide the
        // find(...) helper used two lines below.
        AppServer.Request find = request(server, "/weishu/theme/find/list.do");
        assertTrue(find.body, find.body.contains("dataContent=poems"));
        assertNotNull(find(results.getWindow().getDecorView(), "Poems of the sea"));
    }

    @Test
    public void creatorCenterShowsTheLoggedInUsersBalance() throws Exception {
        CustomApplication.loginModel = new LogindbModel();
        CustomApplication.loginModel.setUid("7");
        CustomApplication.loginModel.setToken("tok7");

        Activity center = Robolectric.buildActivity(CreatorCenterActivity.class).setup().get();
        settle();

        // The info request carries only the token, so the whole body equals "token=tok7".
        assertEquals("token=tok7", request(server, "/transfer/creator/info.do").body);
        // leftmoney 1250 is shown as ￥12.50, that is 1250 divided by 100.
        assertEquals("待提现：￥12.50", ((TextView) center.findViewById(R.id.can_cash_text)).getText().toString());
        assertEquals("申请提现", ((TextView) center.findViewById(R.id.cash_text)).getText().toString());
        assertEquals(View.GONE, center.findViewById(R.id.join_layout).getVisibility());
    }

    @Test
    public void cardViewShowsTheBooksEntriesOnItsCards() throws Exception {
        Bundle extras = new Bundle();
        extras.putSerializable("model", book());
        Activity cards = Robolectric.buildActivity(WZTCardActivity.class, new Intent().putExtras(extras)).setup().get();
        settle();

        assertTrue(request(server, "/weishu/theme/list.do").body.contains("dataId=9"));
        ViewPager pager = cards.findViewById(R.id.viewpager);
        assertEquals(3, pager.getAdapter().getCount()); // the book's introduction, then its two entries
        // Item 1 is the first entry, and the page label reads "1/2" because entries are counted
        // without the introduction.
        pager.setCurrentItem(1);
        settle();
        assertNotNull(find(pager, "First page of the book"));
        assertEquals("1/2", ((TextView) cards.findViewById(R.id.card_all_page)).getText().toString());

        login();
        // The pager keeps several pages as children, so every child's like layout is looked at and
        // only the one tagged 1 is clicked.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View like = pager.getChildAt(i).findViewById(R.id.banner_like_layout);
            if (Integer.valueOf(1).equals(like.getTag())) like.performClick(); // the first entry's like
        }
        settle();
        // The like is sent with the entry's langid as its id.
        assertTrue(request(server, "/weishu/content/like.do").body.contains("id=0123456789abcdef0123456789abcd31"));
        assertTrue(server.requests().stream().noneMatch(r -> r.path.equals("/weishu/theme/like.do"))); // not the book's
    }

    @Test
    public void publishRefusesAnEmptyPostThenSendsTheQueuedEntryWithItsImage() throws Exception {
        CustomApplication.customApplication.initSDK(); // the publish queue's database; it reads the stored login
        login();
        // The queue size for uid 7 is read first, so the test can check that a refused send adds
        // nothing and that a sent entry leaves the count where it started.
        long queued = LangPublishService.getWZTPublishCount("7");
        Activity publish = Robolectric.buildActivity(WZTContentPublishActivity.class, new Intent().putExtra("id", 9L)).setup().get();
        settle();
        TextView send = ((TopBarView) publish.findViewById(R.id.topbar)).getRightTextView();

        send.performClick();
        settle();
        // Empty content is refused before anything is queued or checked.
        assertEquals("亲，请输入微纸条内容哦~", ShadowToast.getTextOfLatestToast());
        assertEquals(queued, LangPublishService.getWZTPublishCount("7"));
        assertTrue(server.requests().stream().noneMatch(r -> r.path.equals("/weishu/content/check.do")));

        File image = File.createTempFile("crop", ".png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(publish).callOnActivityResult(UCrop.REQUEST_CROP, Activity.RESULT_OK,
                new Intent().putExtra("com.yalantis.ucrop.OutputUri", Uri.fromFile(image)));
        // dragImages is read by reflection so the test can wait until the cropped image has been
        // added.
        List<?> images = org.robolectric.util.ReflectionHelpers.getField(publish, "dragImages");
        // A size of 2 means the image plus the add tile; the loop gives up after 10 settles.
        for (int i = 0; i < 10 && images.size() < 2; i++) {
            settle(); // a thread of the screen puts the image before the add tile
        }
        ((EditText) publish.findViewById(R.id.et_content)).setText("A line for the book");
        send.performClick();
        // Each settle gives the queue time to get a token, upload and publish; the loop ends once
        // publish.do is recorded or after 10 tries.
        for (int i = 0; i < 10 && server.requests().stream().noneMatch(r -> r.path.equals("/weishu/content/publish.do")); i++) {
            settle(); // the queue is sent in the background: token, upload, publish
        }

        String body = request(server, "/weishu/content/check.do").body;
        // The entry is first checked through check.do with its text and book id 9.
        assertTrue(body, body.contains("title=A+line+for+the+book") && body.contains("weishuId=9"));
        assertTrue(ShadowToast.showedToast("内容已提交，你可以继续发布新内容"));
        List<String> fields = Arrays.asList(request(server, "/weishu/content/publish.do").body.split("&"));
        // "img=" is 4 characters long, so substring(4) leaves the encoded address.
        String img = URLDecoder.decode(fields.stream().filter(f -> f.startsWith("img=")).findFirst().get().substring(4), "UTF-8");
        // A single image gives a single address with no comma, and that address ends in .jpg even
        // though the cropped file was a PNG.
        assertTrue(img, img.startsWith(server.host() + "up/") && img.endsWith(".jpg") && !img.contains(","));
        assertTrue(fields.toString(), fields.containsAll(Arrays.asList("title=A+line+for+the+book", "weishuId=9", "token=tok7")));
        // One more settle runs before the queue count is compared with its starting value.
        settle();
        assertEquals(queued, LangPublishService.getWZTPublishCount("7"));
    }

    @Test
    public void orderingAnEntryListWhoseNextPageIsEmptyDoesNotCrash() throws Exception {
        login();
        Activity order = Robolectric.buildActivity(WZTContentOrderActivity.class, new Intent().putExtra("id", 9L)
                .putExtra("canBrowseAll", true).putExtra("wztUserId", "7")).setup().get();
        settle();
        assertNotNull(find(order.getWindow().getDecorView(), "Second page"));

        // The page has no data field at all, only a flag of "1", and the screen has to treat it as
        // an empty next page.
        server.answer("weishu/theme/list.do", "{\"flag\":\"1\"}"); // no more entries
        try {
            View rows = order.findViewById(R.id.wzt_listview);
            // Scrolling by 10000 goes past any list height, so the last row is in view.
            rows.scrollBy(0, 10000); // down to the last entry, then a touch there loads the next page
            order.findViewById(R.id.refreshLayout).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 200, 0));
            order.findViewById(R.id.refreshLayout).dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 10, 200, 0));
            settle();
            // last() reads the newest list.do request, because page 0 went to the same path when
            // the screen opened; this one must ask for page index 1.
            assertTrue(last(server, "/weishu/theme/list.do").body.contains("pageIndex=1"));
            // The rows already shown stay after the empty page.
            assertNotNull(find(order.getWindow().getDecorView(), "Second page"));
        } finally {
            server.answer("weishu/theme/list.do", ENTRIES);
        }
    }

    @Test
    public void aPickedPhotoWithoutAFilePathDoesNotHoldUpThePost() throws Exception {
        login();
        Activity publish = Robolectric.buildActivity(WZTContentPublishActivity.class, new Intent().putExtra("id", 9L)).setup().get();
        Intent picked = new Intent();
        // A content URI with no file path behind it, as a photo picker can return.
        picked.setClipData(ClipData.newRawUri("", Uri.parse("content://media/picker/0/com.android.providers.media.photopicker/media/1000")));
        shadowOf(publish).callOnActivityResult(10005, Activity.RESULT_OK, picked); // the system photo picker
        settle();

        ((TopBarView) publish.findViewById(R.id.topbar)).getRightTextView().performClick();
        // The send must go straight to the empty-content check, so a photo without a path doesn't
        // leave the screen waiting on it.
        assertEquals("亲，请输入微纸条内容哦~", ShadowToast.getTextOfLatestToast()); // not 正在处理图片
    }

    @Test
    public void newClassifyShowsItsCoverAndRefusesAnEmptyNameThenAMissingCover() throws Exception {
        login();
        Activity create = Robolectric.buildActivity(NewClassifyActivity.class).setup().get();
        settle();
        // A cover drawable is shown from the start, yet the send below still asks for a cover, so
        // that image doesn't count as a chosen one.
        assertNotNull(((ImageView) create.findViewById(R.id.wzt_cover)).getDrawable());
        // A new classify starts as public.
        assertEquals("公开", ((TextView) create.findViewById(R.id.publish_menu_visible_text)).getText().toString());
        TextView send = ((TopBarView) create.findViewById(R.id.topbar)).getRightTextView();

        send.performClick();
        // The name is checked before the cover.
        assertEquals("亲，请输入分类标题哦~", ShadowToast.getTextOfLatestToast());
        ((EditText) create.findViewById(R.id.et_content)).setText("Poems");
        send.performClick();
        assertEquals("亲，请设置分类封面哦~", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void newClassifyUploadsItsCroppedCoverAndSendsItsAddress() throws Exception {
        login();
        Activity create = Robolectric.buildActivity(NewClassifyActivity.class).setup().get();
        File cover = File.createTempFile("crop", ".png");
        try (FileOutputStream out = new FileOutputStream(cover)) {
            Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(create).callOnActivityResult(UCrop.REQUEST_CROP, Activity.RESULT_OK,
                new Intent().putExtra("com.yalantis.ucrop.OutputUri", Uri.fromFile(cover)));
        ((EditText) create.findViewById(R.id.et_content)).setText("Poems");
        ((TopBarView) create.findViewById(R.id.topbar)).getRightTextView().performClick();
        // The upload loop ticks on a java.util.Timer in real time: wait for its end, up to about twenty seconds.
        for (int i = 0; i < 30 && !create.isFinishing(); i++) {
            settle();
        }

        // Same check as for a book cover: the address must start with host + "up/", and the rest
        // must name a file in UploadManager.FOLDER.
        String uploadurl = server.host() + "up/";
        List<String> fields = Arrays.asList(request(server, "/weishu/classify/create.do").body.split("&"));
        // "icon=" is 5 characters long, so substring(5) leaves the encoded address.
        String address = URLDecoder.decode(fields.stream().filter(f -> f.startsWith("icon=")).findFirst().get().substring(5), "UTF-8");
        assertTrue(address, address.startsWith(uploadurl) && new File(UploadManager.FOLDER, address.substring(uploadurl.length())).isFile());
        // visible=true and needAuth=false are what the screen sends when the test never changes
        // those settings.
        assertTrue(fields.toString(), fields.containsAll(Arrays.asList("title=Poems", "visible=true", "needAuth=false")));
        assertTrue(ShadowToast.showedToast("发布成功"));
        assertTrue(create.isFinishing());
    }

    @Test
    public void editingAClassifySendsItsNewNameAndKeepsItsCover() throws Exception {
        login();
        ClassifyModel classify = new ClassifyModel();
        classify.setClassifyId(5);
        classify.setClassifyName("Poems");
        classify.setIcon("http://127.0.0.1/cover.png");
        classify.setVisible(true);
        Bundle extras = new Bundle();
        extras.putSerializable("model", classify);
        // An existing icon address is given, so no crop or upload is needed, and one settle is
        // enough before checking edit.do.
        Activity edit = Robolectric.buildActivity(NewClassifyActivity.class, new Intent().putExtras(extras)).setup().get();
        ((EditText) edit.findViewById(R.id.et_content)).setText("Sea poems");
        ((TopBarView) edit.findViewById(R.id.topbar)).getRightTextView().performClick();
        settle();

        String body = request(server, "/weishu/classify/edit.do").body;
        // icon=http shows that the stored address is sent again, not cleared.
        assertTrue(body, body.contains("classifyId=5") && body.contains("title=Sea+poems") && body.contains("visible=true")
                && body.contains("needAuth=false") && body.contains("icon=http"));
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        assertTrue(edit.isFinishing());
    }

    /**
     * The same book is used by the card and like tests: id 9, owned by user 7.
     */
    private static WeiShuInfoDetailModel book() {
        WeiShuInfoDetailModel model = new WeiShuInfoDetailModel();
        model.setId(9L);
        model.setTitle("Sea Notes");
        model.setUserid("7");
        model.setType(1);
        model.setContentType((byte) 1);
        return model;
    }

    /**
     * Replaces the static login with uid 7 and token tok7; that token is what the publish and info
     * bodies are checked for.
     */
    private static void login() {
        CustomApplication.loginModel = new LogindbModel();
        CustomApplication.loginModel.setUid("7");
        CustomApplication.loginModel.setToken("tok7");
    }

}
