/*
 * Robolectric tests cover the comment-store screens against a local AppServer: choosing a library
 * from the list, writing a comment into a library, creating a library with a cropped cover, and
 * editing one. A cover is fed in by delivering a UCrop result to the activity. Creating then
 * fetches an upload token, uploads the image to the address in that answer and posts the library.
 * The tests wait for this by calling settle() until the screen finishes or the request appears.
 * Request counts taken before an action are passed to request(), so it looks only at requests made
 * after them.
 */
package com.welmevel.rightbe.commentstore;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.welmevel.rightbe.CustomApplication;
import com.welmevel.rightbe.R;
import com.welmevel.rightbe.common.AppUtils;
import com.welmevel.rightbe.common.TopBarView;
import com.welmevel.rightbe.commentstore.activity.CommentHomeActivity;
import com.welmevel.rightbe.commentstore.activity.CommentStoreClassifyActivity;
import com.welmevel.rightbe.commentstore.activity.NewCommentStoreActivity;
import com.welmevel.rightbe.commentstore.activity.NewCommentStoreClassifyActivity;
import com.welmevel.rightbe.commentstore.model.CommentStoreClassifyModel;
import com.welmevel.rightbe.dbmodel.LogindbModel;
import com.qiniu.android.storage.UploadManager;
import com.yalantis.ucrop.UCrop;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLDecoder;
import java.util.Arrays;
import java.util.List;

import appserver.AppServer;

import static com.welmevel.rightbe.Screens.request;
import static com.welmevel.rightbe.Screens.settle;
import static com.welmevel.rightbe.Screens.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The comment store: picking a library, writing a comment into one, making and editing a library. */
@RunWith(RobolectricTestRunner.class)
public class CommentStoreScreensTest {
    /**
     * Shared by the class: answers are registered per path, and every request is recorded for the
     * assertions.
     */
    private static AppServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // list.do answers one library, id 5 named 'Kind words', which the picking and editing
        // tests look for. The add, edit and create paths only acknowledge.
        server = AppServer.start()
                .answer("comment/store/list.do", "{\"flag\":\"1\",\"data\":[{\"classifyId\":5,\"classifyName\":\"Kind words\","
                        + "\"contentCount\":\"3\",\"userid\":\"7\"}]}")
                .answer("comment/store/content/add.do", "{\"flag\":\"1\"}")
                .answer("comment/store/edit.do", "{\"flag\":\"1\"}")
                .answer("comment/store/create.do", "{\"flag\":\"1\"}");
        // Registered after start because the upload address includes server.host(), so the cover
        // upload lands on this same server under up/.
        server.answer("api/file/getuploadtoken.do",
                "{\"flag\":\"1\",\"data\":{\"uploadurl\":\"" + server.host() + "up/\",\"uploadtoken\":\"up1\"}}");
        // Set before any activity is built, so every screen's requests reach the local server.
        System.setProperty("appconfig.server_host", server.host());
    }

    @AfterClass
    public static void stopServer() {
        // Cleared before stopping, so the property does not outlive the server it names.
        System.clearProperty("appconfig.server_host");
        server.stop();
    }

    @Before
    public void loggedIn() {
        // Every test runs with status 2 and a logged-in user with uid 7 and token tok7. The token
        // must show in the list request and the create post.
        AppUtils.getInstance().setAppStatus(2);
        CustomApplication.loginModel = new LogindbModel();
        CustomApplication.loginModel.setUid("7");
        CustomApplication.loginModel.setToken("tok7");
    }

    @Test
    public void pickingALibraryReturnsIt() throws Exception {
        // isSelect true puts the list in picking mode, where a row click returns its library
        // instead of opening it.
        Activity libraries = Robolectric.buildActivity(CommentStoreClassifyActivity.class, new Intent().putExtra("isSelect", true)).setup().get();
        settle();
        // The list is requested with the logged-in token.
        assertTrue(request(server, "/comment/store/list.do").body.contains("token=tok7"));
        ListView list = libraries.findViewById(R.id.classify_listview);
        View row = find(list, "Kind words");
        // performItemClick with the row's own position drives the list's item listener the way a
        // tap would.
        list.performItemClick(row, list.getPositionForView(row), 0);

        // The result carries the picked CommentStoreClassifyModel under 'model', and the screen
        // finishes.
        assertEquals(Activity.RESULT_OK, shadowOf(libraries).getResultCode());
        CommentStoreClassifyModel picked = (CommentStoreClassifyModel) shadowOf(libraries).getResultIntent().getSerializableExtra("model");
        assertEquals(5, picked.getClassifyId());
        assertTrue(libraries.isFinishing());
    }

    @Test
    public void newCommentIsRefusedEmptyAndAddedToItsLibrary() throws Exception {
        // classifyId and classifyName come in through the intent, and the id is what the add
        // request must carry.
        Activity write = Robolectric.buildActivity(NewCommentStoreActivity.class,
                new Intent().putExtra("classifyId", 5).putExtra("classifyName", "Kind words")).setup().get();
        TextView send = ((TopBarView) write.findViewById(R.id.topbar)).getRightTextView();
        // The top bar's right text is the send button; with an empty field it toasts a prompt and
        // sends nothing yet.
        send.performClick();
        assertEquals("亲，请输入评论内容哦~", ShadowToast.getTextOfLatestToast());

        ((EditText) write.findViewById(R.id.et_content)).setText("Well said");
        send.performClick();
        settle();
        List<String> fields = Arrays.asList(request(server, "/comment/store/content/add.do").body.split("&"));
        // The body is form-encoded and split on '&', so the space in 'Well said' arrives as '+'.
        assertTrue(fields.toString(), fields.containsAll(Arrays.asList("title=Well+said", "classifyId=5")));
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void newLibraryNeedsANameAndACover() throws Exception {
        Activity create = Robolectric.buildActivity(NewCommentStoreClassifyActivity.class).setup().get();
        TextView send = ((TopBarView) create.findViewById(R.id.topbar)).getRightTextView();
        // The checks run in order. With nothing set, the title prompt shows; only once a title is
        // set does the cover prompt appear.
        send.performClick();
        assertEquals("亲，请输入评论库标题哦~", ShadowToast.getTextOfLatestToast());
        ((EditText) create.findViewById(R.id.bookmark_title)).setText("Kind words");
        send.performClick();
        assertEquals("亲，请设置评论库封面哦~", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void newLibraryUploadsItsCroppedCoverAndSendsItsAddress() throws Exception {
        Activity create = Robolectric.buildActivity(NewCommentStoreClassifyActivity.class).setup().get();
        crop(create);
        ((EditText) create.findViewById(R.id.bookmark_title)).setText("Kind words");
        // Counting the requests before sending lets request() pick the create post made by this
        // send.
        int before = server.requests().size();
        ((TopBarView) create.findViewById(R.id.topbar)).getRightTextView().performClick();
        // The token, the upload and the post follow the ticks of a java.util.Timer in real time.
        for (int i = 0; i < 30 && !create.isFinishing(); i++) {
            // At most 30 settles; the loop stops early once the screen finishes after a successful
            // create.
            settle();
        }

        List<String> fields = Arrays.asList(request(server, "/comment/store/create.do", before).body.split("&"));
        // The icon field's value is cut after its 5-character 'icon=' prefix and URL-decoded.
        String icon = URLDecoder.decode(fields.stream().filter(f -> f.startsWith("icon=")).findFirst().get().substring(5), "UTF-8");
        // The icon address is the token's upload address plus a name ending in '7.jpg', 7 being
        // the logged-in uid.
        assertTrue(icon, icon.startsWith(server.host() + "up/") && icon.endsWith("7.jpg"));
        // The part after the upload address names the file the upload left under
        // UploadManager.FOLDER.
        assertTrue(new File(UploadManager.FOLDER, icon.substring((server.host() + "up/").length())).isFile());
        assertTrue(fields.toString(), fields.containsAll(Arrays.asList("title=Kind+words", "token=tok7")));
        assertTrue(ShadowToast.showedToast("发布成功"));
        // Success sets RESULT_OK as well as showing the 发布成功 toast and finishing.
        assertEquals(Activity.RESULT_OK, shadowOf(create).getResultCode());
        assertTrue(create.isFinishing());
    }

    @Test
    public void newLibraryWithANewCoverCanBePublishedAgainAfterARefusal() throws Exception {
        Activity create = Robolectric.buildActivity(NewCommentStoreClassifyActivity.class).setup().get();
        ((EditText) create.findViewById(R.id.bookmark_title)).setText("Kind words");
        TextView send = ((TopBarView) create.findViewById(R.id.topbar)).getRightTextView();
        int before = server.requests().size();
        // A 500 for create.do makes the first publish fail. The finally block restores the success
        // answer even if this round throws, so later tests get it back.
        server.answer("comment/store/create.do", 500, "");
        try {
            crop(create);
            send.performClick();
            // A refused publish does not finish the screen, so this loop waits for a create
            // request made after 'before' to appear.
            for (int i = 0; i < 30 && server.requests().stream().skip(before).noneMatch(r -> r.path.equals("/comment/store/create.do")); i++) {
                settle();
            }
        } finally {
            server.answer("comment/store/create.do", "{\"flag\":\"1\"}");
        }
        // A fresh count, so the second request() sees only the retry's post, made after a new
        // cover is cropped.
        before = server.requests().size();
        crop(create);
        send.performClick();
        for (int i = 0; i < 30 && !create.isFinishing(); i++) {
            settle();
        }

        assertTrue(request(server, "/comment/store/create.do", before).body.contains("title=Kind+words"));
        assertTrue(create.isFinishing());
    }

    private static void crop(Activity create) throws Exception {
        // A real 40×40 PNG is written to a temp file, so the crop result points at a readable
        // image.
        File cover = File.createTempFile("cover", ".png");
        try (FileOutputStream out = new FileOutputStream(cover)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Calls onActivityResult as UCrop would on success: REQUEST_CROP, RESULT_OK, and the
        // cropped file's Uri under UCrop's output-URI extra key.
        shadowOf(create).callOnActivityResult(UCrop.REQUEST_CROP, Activity.RESULT_OK,
                new Intent().putExtra("com.yalantis.ucrop.OutputUri", Uri.fromFile(cover)));
    }

    @Test
    public void editingALibrarySendsItsNewName() throws Exception {
        // A library passed under 'model' opens the screen as the editor of id 5. With its icon
        // already set, the edit is sent without cropping a cover.
        CommentStoreClassifyModel library = new CommentStoreClassifyModel();
        library.setClassifyId(5);
        library.setClassifyName("Kind words");
        library.setIcon("http://127.0.0.1/icon.png");
        Bundle extras = new Bundle();
        extras.putSerializable("model", library);
        Activity edit = Robolectric.buildActivity(NewCommentStoreClassifyActivity.class, new Intent().putExtras(extras)).setup().get();
        ((EditText) edit.findViewById(R.id.bookmark_title)).setText("Warm words");
        ((TopBarView) edit.findViewById(R.id.topbar)).getRightTextView().performClick();
        settle();

        // The edit goes to edit.do with the existing id and the new title.
        List<String> fields = Arrays.asList(request(server, "/comment/store/edit.do").body.split("&"));
        assertTrue(fields.toString(), fields.containsAll(Arrays.asList("classifyId=5", "title=Warm+words")));
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void editInALibraryRowsMenuOpensThatLibrarysEditor() throws Exception {
        CommentHomeActivity home = Robolectric.buildActivity(CommentHomeActivity.class).setup().get();
        // Clicking text3 brings up the list that holds the 'Kind words' row.
        home.findViewById(R.id.text3).performClick();
        settle();
        // The row is found by its text, and its ListView by walking up the parents. The long-click
        // listener is then called directly with the row's position.
        View row = find(home.getWindow().getDecorView(), "Kind words");
        View list = row;
        while (!(list instanceof ListView)) list = (View) list.getParent();
        ((ListView) list).getOnItemLongClickListener().onItemLongClick((ListView) list, row, ((ListView) list).getPositionForView(row), 0);
        // The long press opens a dialog menu, and its 编辑 entry is clicked by label.
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "编辑").performClick();
        // Idling the main looper runs work posted by the dialog click before the started activity
        // is read.
        shadowOf(Looper.getMainLooper()).idle();

        // The editor is started for a result with request code CLASSIFY_INFO, and the row's
        // library, id 5, goes under 'model'.
        ShadowActivity.IntentForResult opened = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(NewCommentStoreClassifyActivity.class.getName(), opened.intent.getComponent().getClassName());
        assertEquals(5, ((CommentStoreClassifyModel) opened.intent.getSerializableExtra("model")).getClassifyId());
        assertEquals(CommentHomeActivity.CLASSIFY_INFO, opened.requestCode);
    }

}
