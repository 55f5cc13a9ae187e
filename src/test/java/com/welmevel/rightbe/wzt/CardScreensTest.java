package com.welmevel.rightbe.wzt;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.welmevel.rightbe.CustomApplication;
import com.welmevel.rightbe.R;
import com.welmevel.rightbe.commentstore.activity.CommentStoreActivity;
import com.welmevel.rightbe.commentstore.model.CommentStoreClassifyModel;
import com.welmevel.rightbe.creator.activity.CreatorCenterActivity;
import com.welmevel.rightbe.dbmodel.LogindbModel;
import com.welmevel.rightbe.gsonmodel.WeiShuInfoDetailModel;
import com.welmevel.rightbe.wzt.activity.WZTActivity;
import com.welmevel.rightbe.wzt.activity.WZTListActivity;
import com.welmevel.rightbe.wzt.activity.WZTSearchActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import appserver.AppServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CardScreensTest {
    private static AppServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppServer.start()
                .answer("weishu/theme/list.do", "{\"flag\":\"1\",\"data\":[{\"id\":31,\"title\":\"First page of the book\","
                        + "\"contentType\":1,\"userid\":\"7\",\"updatetime\":1765700000}]}")
                .answer("comment/store/content/list.do", "{\"flag\":\"1\",\"data\":[{\"commentId\":3,\"classifyId\":5,"
                        + "\"content\":\"Well said, friend.\",\"useCount\":4}]}")
                .answer("weishu/theme/find/list.do", "{\"flag\":\"1\",\"data\":[{\"id\":12,\"title\":\"Poems of the sea\","
                        + "\"contentType\":1,\"type\":1,\"realcount\":3,\"userid\":\"7\"}]}")
                .answer("transfer/creator/info.do", "{\"flag\":\"1\",\"data\":{\"enable\":1,\"status\":true},"
                        + "\"reward\":{\"leftmoney\":1250,\"payedmoney\":300,\"requestmoney\":0,\"status\":1}}");
        System.setProperty("appconfig.server_host", server.host());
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
        AppServer.Request list = request("/weishu/theme/list.do");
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

        AppServer.Request list = request("/comment/store/content/list.do");
        assertTrue(list.body, list.body.contains("dataType=1") && list.body.contains("dataId=5"));
        assertNotNull(find(store.getWindow().getDecorView(), "Well said, friend."));
    }

    @Test
    public void searchingAWordPostsItAndShowsTheResults() throws Exception {
        Activity search = Robolectric.buildActivity(WZTSearchActivity.class).setup().get();
        EditText edit = search.findViewById(R.id.search_edit);
        edit.setText("poems");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);

        Intent next = shadowOf(search).getNextStartedActivity();
        assertEquals(WZTListActivity.class.getName(), next.getComponent().getClassName());
        Activity results = Robolectric.buildActivity(WZTListActivity.class, next).setup().get();
        settle();

        AppServer.Request find = request("/weishu/theme/find/list.do");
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

        assertEquals("token=tok7", request("/transfer/creator/info.do").body);
        assertEquals("待提现：￥12.50", ((TextView) center.findViewById(R.id.can_cash_text)).getText().toString());
        assertEquals("申请提现", ((TextView) center.findViewById(R.id.cash_text)).getText().toString());
        assertEquals(View.GONE, center.findViewById(R.id.join_layout).getVisibility());
    }

    private static AppServer.Request request(String path) {
        for (AppServer.Request r : server.requests()) {
            if (r.path.equals(path)) return r;
        }
        throw new AssertionError("no request to " + path + " in " + server.requests());
    }

    private static void settle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
