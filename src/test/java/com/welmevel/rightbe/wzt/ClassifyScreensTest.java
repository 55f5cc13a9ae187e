/*
 * Robolectric tests for the classify screens, run against a local AppServer that answers each
 * endpoint with canned JSON and records what the app posts. The server starts once per class and
 * reaches the app through the appconfig.server_host property, while the logged-in user (uid 7,
 * token tok7) is set again before every test. Each test builds an activity with its extras, calls
 * settle() before reading anything, finds views by their visible text, and checks both the posted
 * form body and what the screen or its result intent shows.
 */
package com.welmevel.rightbe.wzt;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.welmevel.rightbe.CustomApplication;
import com.welmevel.rightbe.R;
import com.welmevel.rightbe.common.AppUtils;
import com.welmevel.rightbe.dbmodel.LogindbModel;
import com.welmevel.rightbe.gsonmodel.ClassifyModel;
import com.welmevel.rightbe.wzt.activity.ClassifyActivity;
import com.welmevel.rightbe.wzt.activity.ClassifyAuthActivity;
import com.welmevel.rightbe.wzt.activity.ClassifyAuthRequestActivity;
import com.welmevel.rightbe.wzt.activity.ClassifyShareCodeActivity;
import com.welmevel.rightbe.wzt.activity.WZTListOfClassifyActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import appserver.AppServer;

import static com.welmevel.rightbe.Screens.request;
import static com.welmevel.rightbe.Screens.settle;
import static com.welmevel.rightbe.Screens.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Classifies: the list (open, delete, pick), a classify's books, its share code, and who may read it. */
@RunWith(RobolectricTestRunner.class)
public class ClassifyScreensTest {
    /**
     * Started once for the whole class, so every test reads the same canned answers and the same
     * record of requests.
     */
    private static AppServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // The ids line up across the answers: classify 5 is owned by user 7, the logged-in uid,
        // and user 8, Ann, is both the unauthorised user and the requester, so later tests can
        // expect dataId=5 and dataUserId=8 in the bodies.
        server = AppServer.start()
                .answer("weishu/classify/list.do", "{\"flag\":\"1\",\"data\":[{\"classifyId\":5,\"classifyName\":\"Sea poems\","
                        + "\"visible\":true,\"weishuCount\":\"2\",\"userid\":\"7\"}]}")
                .answer("weishu/classify/delete.do", "{\"flag\":\"1\"}")
                .answer("weishu/classify/unauth/user/list.do", "{\"flag\":\"1\",\"data\":[{\"userid\":\"8\",\"nickname\":\"Ann\"}]}")
                .answer("weishu/classify/add/auth.do", "{\"flag\":\"1\"}")
                .answer("weishu/classify/request/list.do", "{\"flag\":\"1\",\"data\":[{\"userid\":\"8\",\"nickname\":\"Ann\","
                        + "\"classifyId\":\"5\",\"classifyName\":\"Sea poems\",\"authStatus\":0,\"authText\":\"May I read it?\"}]}")
                .answer("weishu/classify/check/auth.do", "{\"flag\":\"1\"}")
                .answer("weishu/classify/wzt/list.do", "{\"flag\":\"1\",\"data\":[{\"id\":12,\"title\":\"Tides\",\"contentType\":1,"
                        + "\"type\":1,\"realcount\":3,\"userid\":\"7\"}]}");
        // Set before any activity is built, so the app's requests come to this server rather than
        // to a real host.
        System.setProperty("appconfig.server_host", server.host());
    }

    @AfterClass
    public static void stopServer() {
        // Cleared before stopping, so no later test class sees a host that no longer answers.
        System.clearProperty("appconfig.server_host");
        server.stop();
    }

    /**
     * Runs before each test, so every screen sees user 7 with token tok7, the token the list and
     * delete assertions look for in the posted bodies.
     */
    @Before
    public void loggedIn() {
        AppUtils.getInstance().setAppStatus(2);
        CustomApplication.loginModel = new LogindbModel();
        CustomApplication.loginModel.setUid("7");
        CustomApplication.loginModel.setToken("tok7");
    }

    @Test
    public void classifyListOpensAClassifyAndDeletesOne() throws Exception {
        // With a title and no dataType, a row click opens the classify's books; the picker test
        // passes dataType 2 and gets a result instead.
        Activity classifies = Robolectric.buildActivity(ClassifyActivity.class, new Intent().putExtra("title", "我的分类")).setup().get();
        settle();
        // Only the token is checked here, not the whole body.
        assertTrue(request(server, "/weishu/classify/list.do").body.contains("token=tok7"));
        ListView list = classifies.findViewById(R.id.classify_listview);
        View row = find(list, "Sea poems");
        assertNotNull(row);

        // The click and the long click both need the row's adapter position, and find() gives back
        // the view, not its index.
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, 0);
        Intent opened = shadowOf(classifies).getNextStartedActivity();
        assertEquals(WZTListOfClassifyActivity.class.getName(), opened.getComponent().getClassName());
        // The whole ClassifyModel travels as a Serializable extra under "model"; its id 5 comes
        // from the canned list answer.
        assertEquals(5, ((ClassifyModel) opened.getSerializableExtra("model")).getClassifyId());

        // The listener is called directly rather than through a touch; click() idles the main
        // looper after each tap, so the confirmation dialog exists when the second
        // getLatestDialog() runs.
        list.getOnItemLongClickListener().onItemLongClick(list, row, position, 0);
        click(ShadowDialog.getLatestDialog(), "删除"); // the sheet
        click(ShadowDialog.getLatestDialog(), "删除"); // the confirmation
        settle();
        // The whole body is compared, so an added parameter or a change in their order fails this.
        assertEquals("classifyId=5&token=tok7", request(server, "/weishu/classify/delete.do").body);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void classifyPickerReturnsThePickedClassify() throws Exception {
        Activity picker = Robolectric.buildActivity(ClassifyActivity.class, new Intent().putExtra("dataType", 2)).setup().get();
        settle();
        ListView list = picker.findViewById(R.id.classify_listview);
        View row = find(list, "Sea poems");
        list.performItemClick(row, list.getPositionForView(row), 0);

        // A pick finishes the activity with RESULT_OK and the id and name as separate extras, not
        // the serialised model.
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(5, shadowOf(picker).getResultIntent().getIntExtra("classifyId", 0));
        assertEquals("Sea poems", shadowOf(picker).getResultIntent().getStringExtra("classifyName"));
        assertTrue(picker.isFinishing());
    }

    @Test
    public void classifyShowsItsBooks() throws Exception {
        // classify() builds the same classify 5 the server lists, so each screen built from it can
        // be checked against the canned answers.
        Bundle extras = new Bundle();
        extras.putSerializable("model", classify());
        Activity books = Robolectric.buildActivity(WZTListOfClassifyActivity.class, new Intent().putExtras(extras)).setup().get();
        settle();

        // The model's classifyId is posted as dataId, and the row titled Tides comes from the
        // canned wzt/list answer.
        assertTrue(request(server, "/weishu/classify/wzt/list.do").body.contains("dataId=5"));
        assertNotNull(find(books.getWindow().getDecorView(), "Tides"));
    }

    @Test
    public void shareCodeShowsTheClassifysNameAndQrCode() throws Exception {
        Bundle extras = new Bundle();
        extras.putSerializable("model", classify());
        Activity code = Robolectric.buildActivity(ClassifyShareCodeActivity.class, new Intent().putExtras(extras)).setup().get();
        settle();

        assertEquals("Sea poems", ((TextView) code.findViewById(R.id.qrcode_title)).getText().toString());
        // Only checks that some drawable was set; the QR image's content is not read.
        assertNotNull(((ImageView) code.findViewById(R.id.activity_qrcode_qrimg)).getDrawable());
    }

    @Test
    public void authorisingSearchesUsersAndAddsOne() throws Exception {
        // dataId is passed as the string "5" here, while the model holds an int; either way the
        // body must carry dataId=5.
        Activity auth = Robolectric.buildActivity(ClassifyAuthActivity.class,
                new Intent().putExtra("dataType", 0).putExtra("dataId", "5")).setup().get();
        settle();
        ((EditText) auth.findViewById(R.id.search_edit)).setText("An");
        auth.findViewById(R.id.search_button).performClick();
        settle();
        // The body is split on & so dataContent=An must be a whole field, not the start of a
        // longer value; anyMatch looks at every recorded request, not just one.
        assertTrue(server.requests().stream().anyMatch(r -> r.path.equals("/weishu/classify/unauth/user/list.do")
                && java.util.Arrays.asList(r.body.split("&")).contains("dataContent=An") && r.body.contains("dataId=5")));

        // 新增 is the add control on Ann's row; after success the row is gone, which the last
        // assertion checks with assertNull.
        find(auth.getWindow().getDecorView(), "新增").performClick();
        settle();
        String body = request(server, "/weishu/classify/add/auth.do").body;
        // The body is the failure message, so a failed check shows what was actually posted.
        assertTrue(body, body.contains("dataId=5") && body.contains("dataUserId=8"));
        assertEquals("处理成功", ShadowToast.getTextOfLatestToast());
        assertNull(find(auth.getWindow().getDecorView(), "Ann"));
    }

    @Test
    public void agreeingToARequestSendsTheNewStatus() throws Exception {
        Activity requests = Robolectric.buildActivity(ClassifyAuthRequestActivity.class).setup().get();
        settle();
        assertNotNull(find(requests.getWindow().getDecorView(), "May I read it?"));

        // Agreeing first asks for confirmation; the check request with dataStatus=1 is only
        // expected after 确定 is clicked, and the row then reads 已同意.
        find(requests.getWindow().getDecorView(), "同意").performClick();
        click(ShadowDialog.getLatestDialog(), "确定");
        settle();
        String body = request(server, "/weishu/classify/check/auth.do").body;
        assertTrue(body, body.contains("dataId=5") && body.contains("dataUserId=8") && body.contains("dataStatus=1"));
        assertNotNull(find(requests.getWindow().getDecorView(), "已同意"));
    }

    /**
     * Same id, name and owner as the canned list entry, so screens built from it match the
     * server's data.
     */
    private static ClassifyModel classify() {
        ClassifyModel classify = new ClassifyModel();
        classify.setClassifyId(5);
        classify.setClassifyName("Sea poems");
        classify.setUserid("7");
        classify.setVisible(true);
        return classify;
    }

    /**
     * Finds a dialog control by its text, fails with that text as the message when it is absent,
     * clicks it, then idles the main looper so work the click posted, such as the next dialog,
     * runs before the caller goes on.
     */
    private static void click(Dialog dialog, String text) {
        View view = find(dialog.getWindow().getDecorView(), text);
        assertNotNull(text, view);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

}
