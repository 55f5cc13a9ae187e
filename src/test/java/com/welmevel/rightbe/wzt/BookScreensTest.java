/*
 * Drives the book screens under Robolectric against a local AppServer: choosing labels, creating
 * and editing a book, its share code, the latest and own-book lists, and searching within a book.
 * Server answers are set once per class, and tests that need a different answer swap it and
 * restore it in finally, since every test shares the server. Creating a book checks title,
 * description, label and cover in that order. The cover is a cropped file handed in as a crop
 * result, uploaded to the address named by the upload-token answer, and that address is then sent
 * in the create request.
 */
package com.welmevel.rightbe.wzt;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.welmevel.rightbe.CustomApplication;
import com.welmevel.rightbe.R;
import com.welmevel.rightbe.common.AppUtils;
import com.welmevel.rightbe.common.TopBarView;
import com.welmevel.rightbe.dbmodel.LogindbModel;
import com.welmevel.rightbe.gsonmodel.WeiShuInfoDetailModel;
import com.welmevel.rightbe.wzt.activity.MyWZTListActivity;
import com.welmevel.rightbe.wzt.activity.WZTContentSearchActivity;
import com.welmevel.rightbe.wzt.activity.WZTLabelActivity;
import com.welmevel.rightbe.wzt.activity.WZTLatestActivity;
import com.welmevel.rightbe.wzt.activity.WZTPublishActivity;
import com.welmevel.rightbe.wzt.activity.WZTShareActivity;
import com.welmevel.rightbe.wzt.view.WZTFindFragment;
import com.qiniu.android.storage.UploadManager;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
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
import java.net.URLDecoder;
import java.util.Arrays;

import appserver.AppServer;

import static com.welmevel.rightbe.Screens.request;
import static com.welmevel.rightbe.Screens.settle;
import static com.welmevel.rightbe.Screens.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Books: writing one (labels, publish, edit), its share code, the latest books, a user's books, searching a book. */
@RunWith(RobolectricTestRunner.class)
public class BookScreensTest {
    private static AppServer server;
    /**
     * Kept as a constant so the refusal test can put the normal own-book page back after swapping
     * it.
     */
    private static final String MY_BOOKS = "{\"flag\":\"1\",\"data\":[{\"id\":15,\"title\":\"My garden\",\"contentType\":1,"
            + "\"type\":1,\"realcount\":4,\"userid\":\"7\"}]}";

    @BeforeClass
    public static void startServer() throws Exception {
        // The entries(1) page answered for list.do is what the search tests rely on; one of them
        // swaps in a twelve-entry page and restores this one afterwards.
        server = AppServer.start()
                .answer("weishu/theme/edit.do", "{\"flag\":\"1\"}")
                .answer("weishu/theme/latest/list.do", "{\"flag\":\"1\",\"data\":[{\"id\":14,\"title\":\"Night train\",\"contentType\":1,"
                        + "\"type\":1,\"realcount\":2,\"userid\":\"8\"}]}")
                .answer("weishu/theme/user/list.do", MY_BOOKS)
                .answer("weishu/theme/list.do", entries(1))
                .answer("weishu/theme/create.do", "{\"flag\":\"1\",\"data\":21}");
        // Answered after start() because the upload address has to be built from server.host();
        // with host + "up/" as the upload URL, the cover goes to this same server.
        server.answer("api/file/getuploadtoken.do", "{\"flag\":\"1\",\"data\":{\"uploadurl\":\"" + server.host() + "up/\",\"uploadtoken\":\"up1\"}}");
        System.setProperty("appconfig.server_host", server.host());
    }

    @AfterClass
    public static void stopServer() {
        System.clearProperty("appconfig.server_host");
        server.stop();
    }

    @Before
    public void loggedIn() {
        AppUtils.getInstance().setAppStatus(2);
        // Uid 7 matches the userid in MY_BOOKS and in book(), so those books belong to the
        // logged-in user.
        CustomApplication.loginModel = new LogindbModel();
        CustomApplication.loginModel.setUid("7");
        CustomApplication.loginModel.setToken("tok7");
    }

    @Test
    public void labelsAreLimitedToThreeAndReturnedOnSave() throws Exception {
        Activity labels = Robolectric.buildActivity(WZTLabelActivity.class).setup().get();
        TextView save = ((TopBarView) labels.findViewById(R.id.topbar)).getRightTextView();
        // Saving with nothing picked is refused, and no result is set yet.
        save.performClick();
        assertEquals("亲，请选择标签哦~", ShadowToast.getTextOfLatestToast());

        for (String label : new String[]{"读书", "书评", "日志", "美食"}) {
            // Four labels are tapped; the fourth goes over the limit of three and is refused with
            // a toast, so three stay picked.
            find(labels.getWindow().getDecorView(), label).performClick();
        }
        assertEquals("亲，最多可选择3个标签哦", ShadowToast.getTextOfLatestToast());
        find(labels.getWindow().getDecorView(), "日志").performClick(); // unpicks it
        save.performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(labels).getResultCode());
        // With 日志 unpicked only 读书 and 书评 remain, and their ids and names come back comma-joined
        // in matching order: "6,12" and "读书,书评".
        assertEquals("6,12", shadowOf(labels).getResultIntent().getStringExtra("labelId"));
        assertEquals("读书,书评", shadowOf(labels).getResultIntent().getStringExtra("labelName"));
    }

    @Test
    public void newBookAsksForTitleDescriptionLabelAndCoverInTurn() throws Exception {
        Activity publish = Robolectric.buildActivity(WZTPublishActivity.class).setup().get();
        TextView send = ((TopBarView) publish.findViewById(R.id.topbar)).getRightTextView();

        // Each send is refused at the first missing field, so filling one field at a time walks
        // through the four toasts in order.
        send.performClick();
        assertEquals("亲，请输入微纸条标题内容哦~", ShadowToast.getTextOfLatestToast());
        ((EditText) publish.findViewById(R.id.et_title)).setText("Sea Notes");
        send.performClick();
        assertEquals("请，请输入微纸条描述内容哦~", ShadowToast.getTextOfLatestToast());
        ((EditText) publish.findViewById(R.id.et_content)).setText("Notes from the shore");
        send.performClick();
        assertEquals("亲，请选择标签哦~", ShadowToast.getTextOfLatestToast());

        publish.findViewById(R.id.publish_menu_label).performClick();
        // The label button starts WZTLabelActivity for a result; the test plays that screen's
        // answer back with receiveResult instead of running it.
        Intent pick = shadowOf(publish).getNextStartedActivity();
        assertEquals(WZTLabelActivity.class.getName(), pick.getComponent().getClassName());
        shadowOf(publish).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("labelName", "读书").putExtra("labelId", "6"));
        // The returned labelName is shown on the label button.
        assertEquals("读书", ((TextView) publish.findViewById(R.id.publish_menu_label_text)).getText().toString());
        send.performClick();
        assertEquals("亲，请设置微纸条封面哦~", ShadowToast.getTextOfLatestToast());
        // None of the refused sends reached the server, so no create request is recorded.
        assertTrue(server.requests().stream().noneMatch(r -> r.path.startsWith("/weishu/theme/create")));
    }

    @Test
    public void newBookUploadsItsCroppedCoverAndSendsItsAddress() throws Exception {
        Activity publish = Robolectric.buildActivity(WZTPublishActivity.class).setup().get();
        ((EditText) publish.findViewById(R.id.et_title)).setText("Sea Notes");
        ((EditText) publish.findViewById(R.id.et_content)).setText("Notes from the shore");
        publish.findViewById(R.id.publish_menu_label).performClick();
        shadowOf(publish).receiveResult(shadowOf(publish).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("labelName", "读书").putExtra("labelId", "6"));
        // A real 60x60 PNG is written so the screen has a readable file at the crop output URI.
        File cover = File.createTempFile("crop", ".png");
        try (FileOutputStream out = new FileOutputStream(cover)) {
            Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The result arrives under UCrop.REQUEST_CROP with the crop library's output-URI extra,
        // the same way a finished crop returns.
        shadowOf(publish).callOnActivityResult(UCrop.REQUEST_CROP, Activity.RESULT_OK,
                new Intent().putExtra("com.yalantis.ucrop.OutputUri", Uri.fromFile(cover)));
        ((TopBarView) publish.findViewById(R.id.topbar)).getRightTextView().performClick();
        // The upload loop ticks on a java.util.Timer in real time: wait for its end, up to about twenty seconds.
        for (int i = 0; i < 30 && !publish.isFinishing(); i++) {
            settle();
        }

        String uploadurl = server.host() + "up/";
        java.util.List<String> fields = Arrays.asList(request(server, "/weishu/theme/create.do").body.split("&"));
        // "coverUrl=" is 9 characters long, so substring(9) leaves the encoded address, which is
        // then URL-decoded.
        String address = URLDecoder.decode(fields.stream().filter(f -> f.startsWith("coverUrl=")).findFirst().get().substring(9), "UTF-8");
        // The address must start with the upload URL, and the rest of it must name a file in
        // UploadManager.FOLDER.
        assertTrue(address, address.startsWith(uploadurl) && new File(UploadManager.FOLDER, address.substring(uploadurl.length())).isFile());
        // Form encoding turns spaces into +, hence Sea+Notes; labelIds=6 is the label id handed
        // back earlier.
        assertTrue(fields.toString(), fields.containsAll(Arrays.asList("title=Sea+Notes", "description=Notes+from+the+shore", "labelIds=6")));
        assertTrue(ShadowToast.showedToast("发布成功"));
        assertTrue(publish.isFinishing());
        // The screen finishes with the new book's id, 21, taken from the data of the create
        // answer.
        assertEquals(21, shadowOf(publish).getResultIntent().getIntExtra("id", 0));
    }

    @Test
    public void editingABookSendsItsFields() throws Exception {
        WeiShuInfoDetailModel book = book();
        book.setDetail("Notes from the shore");
        // An existing cover address is set, so the edit sends it without any crop or upload, and
        // one settle is enough before checking.
        book.setCover("http://127.0.0.1/cover.png");
        book.setLabelIds("6");
        book.setLabelName("读书");
        book.setVisible(true);
        Bundle extras = new Bundle();
        extras.putSerializable("model", book);
        Activity edit = Robolectric.buildActivity(WZTPublishActivity.class, new Intent().putExtras(extras)).setup().get();
        ((EditText) edit.findViewById(R.id.et_title)).setText("Sea Notes, revised");
        ((TopBarView) edit.findViewById(R.id.topbar)).getRightTextView().performClick();
        settle();

        // Editing the book with id 9 posts to edit.do rather than create.do.
        java.util.List<String> fields = Arrays.asList(request(server, "/weishu/theme/edit.do").body.split("&"));
        // The comma in the new title is encoded as %2C, and the stored cover goes out as the
        // encoded address it was given.
        assertTrue(fields.toString(), fields.containsAll(Arrays.asList("id=9", "title=Sea+Notes%2C+revised",
                "description=Notes+from+the+shore", "labelIds=6", "coverUrl=http%3A%2F%2F127.0.0.1%2Fcover.png")));
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        assertTrue(edit.isFinishing());
    }

    @Test
    public void shareScreenShowsTheBooksTitleAndQrCode() throws Exception {
        Bundle extras = new Bundle();
        extras.putSerializable("model", book());
        Activity share = Robolectric.buildActivity(WZTShareActivity.class, new Intent().putExtras(extras)).setup().get();
        settle();

        assertEquals("Sea Notes", ((TextView) share.findViewById(R.id.qrcode_title)).getText().toString());
        // Only the presence of a drawable is checked, not the content of the code.
        assertNotNull(((ImageView) share.findViewById(R.id.activity_qrcode_qrimg)).getDrawable());
    }

    @Test
    public void latestBooksAreListed() throws Exception {
        Activity latest = Robolectric.buildActivity(WZTLatestActivity.class).setup().get();
        settle();

        // The first load asks for page index 0.
        assertTrue(request(server, "/weishu/theme/latest/list.do").body.contains("pageIndex=0"));
        assertNotNull(find(latest.getWindow().getDecorView(), "Night train"));
    }

    @Test
    public void myBooksAreListedThenARefusedRefreshEmptiesTheList() throws Exception {
        Activity mine = Robolectric.buildActivity(MyWZTListActivity.class, new Intent().putExtra("title", "我的微纸条")).setup().get();
        settle();

        assertTrue(request(server, "/weishu/theme/user/list.do").body.contains("token=tok7"));
        assertNotNull(find(mine.getWindow().getDecorView(), "My garden"));

        // A flag of "0" with a message is a refusal answered by the server, not a network failure.
        server.answer("weishu/theme/user/list.do", "{\"flag\":\"0\",\"code\":\"1\",\"msg\":\"busy\"}");
        try {
            ((RefreshLayout) mine.findViewById(R.id.refreshLayout)).autoRefresh();
            settle();
            ListView rows = mine.findViewById(R.id.wzt_listview);
            rows.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0)); // a tap lays the list out
            rows.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 10, 10, 0));
            settle();
            // After the refused refresh no rows are left laid out.
            assertEquals(0, rows.getChildCount());
        } finally {
            server.answer("weishu/theme/user/list.do", MY_BOOKS);
        }
    }

    @Test
    public void searchingInsideABookPostsTheWordsAndShowsTheEntries() throws Exception {
        Activity search = Robolectric.buildActivity(WZTContentSearchActivity.class,
                new Intent().putExtra("id", 9L).putExtra("userid", "7").putExtra("title", "Sea Notes")).setup().get();
        settle();
        ((EditText) search.findViewById(R.id.search_edit)).setText("tide");
        search.findViewById(R.id.search_button).performClick();
        settle();

        // anyMatch scans every recorded request because the screen also posts list.do when it
        // opens; only the search request carries dataId=9 and dataContent=tide together.
        assertTrue(server.requests().stream().anyMatch(r -> r.path.equals("/weishu/theme/list.do")
                && Arrays.asList(r.body.split("&")).containsAll(Arrays.asList("dataId=9", "dataContent=tide"))));
        // The first row of the entries(1) page is titled "The tide came in".
        assertNotNull(find(search.getWindow().getDecorView(), "The tide came in"));
    }

    @Test
    public void aReaderWithoutSubscriptionPastTheReadLimitIsAskedToSubscribeInsteadOfSearching() throws Exception {
        // Twelve entries are served, so the reader is already past the read limit once the screen
        // loads.
        server.answer("weishu/theme/list.do", entries(12));
        try {
            // The book belongs to user 8, not to the logged-in 7, and canBrowseAll false marks the
            // reader as not subscribed.
            Activity search = Robolectric.buildActivity(WZTContentSearchActivity.class, new Intent().putExtra("id", 9L)
                    .putExtra("userid", "8").putExtra("title", "Sea Notes").putExtra("canBrowseAll", false)).setup().get();
            settle();
            // Requests up to this count came from opening the screen, so only the ones after it
            // are checked.
            int sent = server.requests().size();
            ((EditText) search.findViewById(R.id.search_edit)).setText("tide");
            search.findViewById(R.id.search_button).performClick();
            settle();

            assertTrue(server.requests().subList(sent, server.requests().size()).stream().noneMatch(r -> r.path.equals("/weishu/theme/list.do")));
            assertTrue(ShadowDialog.getLatestDialog().isShowing()); // the subscribe prompt
            // The refresh layout is back at None, so the blocked search leaves no refresh running.
            assertEquals(RefreshState.None, ((RefreshLayout) search.findViewById(R.id.refreshLayout)).getState());
        } finally {
            server.answer("weishu/theme/list.do", entries(1));
        }
    }

    @Test
    public void foundBooksEmptiedByARefreshLeaveNoRowsBehind() throws Exception {
        // home.do is answered only in this test, with one section holding one book.
        server.answer("weishu/theme/find/home.do", "{\"flag\":\"1\",\"data\":[{\"type\":\"1\",\"name\":\"热门微纸条\",\"list\":["
                + "{\"id\":21,\"title\":\"Letters from the sea\",\"userid\":\"7\",\"contentType\":1,\"type\":1,\"realcount\":3}]}]}");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        WZTFindFragment found = new WZTFindFragment();
        // commitNow attaches the fragment at once, so getView() can be used right after settling.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, found).commitNow();
        settle();
        assertNotNull(find(found.getView(), "Letters from the sea"));

        server.answer("weishu/theme/find/home.do", "{\"flag\":\"1\",\"data\":[]}");
        ((RefreshLayout) found.getView().findViewById(R.id.refreshLayout)).autoRefresh();
        settle();
        // The refresh returns no sections, and the list keeps no child rows from the first load.
        assertEquals(0, ((ListView) found.getView().findViewById(R.id.wzt_listview)).getChildCount());
    }

    /** A page of n entries of a book, the first "The tide came in". */
    private static String entries(int n) {
        // Builds the JSON by hand: ids start at 33, so entries(12) gives ids 33 to 44, and every
        // entry after the first is preceded by a comma.
        StringBuilder page = new StringBuilder("{\"flag\":\"1\",\"data\":[");
        for (int i = 0; i < n; i++) {
            // The langid is the fixed 30-character prefix plus the id; ids stay two digits, and
            // the langid stays 32 characters, while n is at most 67.
            page.append(i == 0 ? "" : ",").append("{\"id\":").append(33 + i).append(",\"title\":\"").append(i == 0 ? "The tide came in" : "Entry " + i)
                    .append("\",\"langid\":\"0123456789abcdef0123456789abcd").append(33 + i).append("\",\"contentType\":1,\"userid\":\"7\",\"updatetime\":1765700000}");
        }
        return page.append("]}").toString();
    }

    private static WeiShuInfoDetailModel book() {
        WeiShuInfoDetailModel model = new WeiShuInfoDetailModel();
        // Id 9 is what the edit and search assertions expect as id=9 and dataId=9, and userid 7 is
        // the logged-in uid.
        model.setId(9L);
        model.setTitle("Sea Notes");
        model.setUserid("7");
        model.setType(1);
        model.setContentType((byte) 1);
        return model;
    }

}
