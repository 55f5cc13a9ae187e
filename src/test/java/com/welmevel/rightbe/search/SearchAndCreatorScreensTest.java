/*
 * Robolectric tests that start search, daily-card, edit-and-copy, best-quote and creator-reward
 * screens against a local AppServer that returns canned JSON for each request path. The server
 * starts once for the class, and its host is published through a system property that the screens
 * read. Before each test a login is set up, so requests carry uid 7 and token tok7. Each test acts
 * on a screen, calls settle(), and then checks the request body the server recorded, the rendered
 * views or the latest toast.
 */
package com.welmevel.rightbe.search;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.welmevel.rightbe.CustomApplication;
import com.welmevel.rightbe.R;
import com.welmevel.rightbe.clerk.activity.BestClerkActivity;
import com.welmevel.rightbe.common.AppUtils;
import com.welmevel.rightbe.Adv.model.SPManageUtils;
import com.welmevel.rightbe.common.TopBarView;
import com.welmevel.rightbe.creator.activity.CreatorDetailHomeActivity;
import com.welmevel.rightbe.creator.activity.RewardLangActivity;
import com.welmevel.rightbe.dbmodel.LogindbModel;
import com.welmevel.rightbe.gsonmodel.LangInfoModel;
import com.welmevel.rightbe.search.activity.DailyClertActivity;
import com.welmevel.rightbe.search.activity.EditCopyActivity;
import com.welmevel.rightbe.search.activity.LangSearchHomeActivity;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import appserver.AppServer;

import static com.welmevel.rightbe.Screens.request;
import static com.welmevel.rightbe.Screens.settle;
import static com.welmevel.rightbe.Screens.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Search results by tab, day cards, editing a quote to copy it, the best quotes, the creator's records. */
@RunWith(RobolectricTestRunner.class)
public class SearchAndCreatorScreensTest {
    /**
     * Quote-list answer kept as a constant because failedRefreshOfBestQuotesEmptiesTheList swaps
     * the getlanglist.do answer for a failure and must put this same body back afterwards.
     */
    private static final String LANGS = "{\"flag\":\"1\",\"data\":{\"lang\":[{\"langid\":\"0123456789abcdef0123456789abcd40\","
            + "\"title\":\"Still waters run deep\",\"userid\":\"8\",\"nickname\":\"Ann\",\"createtime\":1765700000}]}}";
    /**
     * Static and shared by all tests in the class, so any answer a test overrides stays in force
     * for later tests unless that test restores it.
     */
    private static AppServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Each answer() call ties a path to a JSON body with flag "1". The searchlist.do answer is
        // an empty list, so the first search tab shows no rows.
        server = AppServer.start()
                .answer("miniapp/langappid/searchlist.do", "{\"flag\":\"1\",\"data\":{\"lang\":[]}}")
                .answer("weishu/theme/find/list.do", "{\"flag\":\"1\",\"data\":[{\"id\":12,\"title\":\"Sea shanties\",\"contentType\":1,"
                        + "\"type\":1,\"realcount\":3,\"userid\":\"8\"}]}")
                .answer("miniapp/langappid/langrange.do", "{\"flag\":\"1\",\"data\":[{\"userid\":\"8\",\"nickname\":\"Seamus\"}]}")
                .answer("miniapp/langappid/daily/clert.do", "{\"flag\":\"1\",\"data\":[{\"title\":\"Morning\",\"detail\":\"Good morning. \",\"member\":0},"
                        + "{\"title\":\"Evening\",\"detail\":\"Good evening. \",\"member\":0}]}")
                .answer("miniapp/langappid/getlanglist.do", LANGS)
                .answer("transfer/reward/list.do", "{\"flag\":\"1\",\"data\":[{\"money\":250,\"rewardtime\":1765700000000}]}")
                .answer("transfer/reward/info/detail.do", "{\"flag\":\"1\",\"data\":[{\"langid\":\"0123456789abcdef0123456789abcd40\","
                        + "\"title\":\"Still waters run deep\",\"userid\":\"8\",\"nickname\":\"Ann\",\"createtime\":1765700000}]}");
        // Set after the server is running, so screens built later in any test send their requests
        // to it.
        System.setProperty("appconfig.server_host", server.host());
    }

    @AfterClass
    public static void stopServer() {
        // Cleared before the server stops, so no later code reads a host that no longer answers.
        System.clearProperty("appconfig.server_host");
        server.stop();
    }

    @Before
    public void loggedIn() {
        AppUtils.getInstance().setAppStatus(2);
        // A fresh login model for each test, so one test's login changes do not carry into the
        // next.
        CustomApplication.loginModel = new LogindbModel();
        CustomApplication.loginModel.setUid("7");
        // Later tests check for token=tok7 in request bodies, so this token must stay in step with
        // those checks.
        CustomApplication.loginModel.setToken("tok7");
    }

    @Test
    public void searchTabsPostTheWordsAndShowBooksAndUsers() throws Exception {
        Activity results = Robolectric.buildActivity(LangSearchHomeActivity.class, new Intent().putExtra("title", "sea")).setup().get();
        settle();
        // A substring check on the first tab's request, which has to contain the word passed in
        // the "title" extra.
        assertTrue(request(server, "/miniapp/langappid/searchlist.do").body.contains("title=sea"));

        results.findViewById(R.id.text5).performClick();
        settle();
        // The body is split on "&" so the test matches the exact form field "dataContent=sea". A
        // value such as "seashells" would not pass this check.
        assertTrue(Arrays.asList(request(server, "/weishu/theme/find/list.do").body.split("&")).contains("dataContent=sea"));
        assertNotNull(find(results.getWindow().getDecorView(), "Sea shanties"));

        results.findViewById(R.id.text6).performClick();
        settle();
        assertTrue(Arrays.asList(request(server, "/miniapp/langappid/langrange.do").body.split("&")).contains("nickname=sea"));
        assertNotNull(find(results.getWindow().getDecorView(), "Seamus"));
    }

    /**
     * The card text is the chosen template's detail followed directly by the quote title. For
     * example, "Good morning. " plus "Still waters run deep" gives "Good morning. Still waters run
     * deep".
     */
    @Test
    public void dayCardPutsTheChosenTemplateBeforeTheQuote() throws Exception {
        Bundle extras = new Bundle();
        extras.putSerializable("model", quote());
        Activity day = Robolectric.buildActivity(DailyClertActivity.class, new Intent().putExtras(extras)).setup().get();
        settle();
        // day=0 is the value the screen sends when it first loads.
        assertTrue(request(server, "/miniapp/langappid/daily/clert.do").body.contains("day=0"));
        EditText text = day.findViewById(R.id.et_content);
        assertEquals("Good morning. Still waters run deep", text.getText().toString());

        ListView templates = day.findViewById(R.id.lang_listview);
        View evening = find(templates, "Evening");
        // Clicks the row at its adapter position, so the screen's item-click handler runs just as
        // it would for a tap.
        templates.performItemClick(evening, templates.getPositionForView(evening), 0);
        assertEquals("Good evening. Still waters run deep", text.getText().toString());

        // With the text cleared, pressing the top bar's right button must show the exact toast
        // text below.
        text.setText("");
        ((TopBarView) day.findViewById(R.id.topbar)).getRightTextView().performClick();
        assertEquals("请输入内容~", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void editCopyCopiesTheEditedText() throws Exception {
        CustomApplication.customApplication.initSDK(); // copies are recorded in the database; it reads the stored login
        // initSDK reads the stored login and may replace the model set before the test, so
        // loggedIn() runs again to restore uid 7 and token tok7.
        loggedIn();
        // The value is stored before the activity is built, so it is already present when the
        // screen starts.
        SPManageUtils.getInstance(CustomApplication.mContext).putSPInt("RewardCopyCountKey", 1);
        Bundle extras = new Bundle();
        extras.putSerializable("model", quote());
        Activity edit = Robolectric.buildActivity(EditCopyActivity.class, new Intent().putExtras(extras)).setup().get();
        EditText text = edit.findViewById(R.id.et_content);
        assertEquals("Still waters run deep", text.getText().toString());

        text.setText("Still waters run deeper");
        ((TopBarView) edit.findViewById(R.id.topbar)).getRightTextView().performClick();
        ClipboardManager clipboard = (ClipboardManager) edit.getSystemService(Context.CLIPBOARD_SERVICE);
        // Reads the first item of the primary clip. It must be the edited text, not the original
        // title.
        assertEquals("Still waters run deeper", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("内容复制成功~", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bestQuotesAreListed() throws Exception {
        // Both extras are set before setup(), so the screen has them when it makes its first
        // request.
        Activity best = Robolectric.buildActivity(BestClerkActivity.class, new Intent().putExtra("dataType", 5).putExtra("title", "精选")).setup().get();
        settle();

        assertTrue(request(server, "/miniapp/langappid/getlanglist.do").body.contains("token=tok7"));
        assertNotNull(find(best.getWindow().getDecorView(), "Still waters run deep"));
    }

    @Test
    public void failedRefreshOfBestQuotesEmptiesTheList() throws Exception {
        Activity best = Robolectric.buildActivity(BestClerkActivity.class, new Intent().putExtra("dataType", 5).putExtra("title", "精选")).setup().get();
        settle();
        ListView rows = best.findViewById(R.id.clert_listview);
        assertTrue(rows.getCount() > 0);
        // From here, getlanglist.do answers with status 500 and an empty body.
        server.answer("miniapp/langappid/getlanglist.do", 500, "");
        try {
            ((RefreshLayout) best.findViewById(R.id.refreshLayout)).autoRefresh();
            settle();
        } finally {
            // The normal answer is restored even if the refresh throws, because the server is
            // shared with the other tests.
            server.answer("miniapp/langappid/getlanglist.do", LANGS);
        }
        // Both the adapter count and the number of child views must be zero after the failed
        // refresh.
        assertEquals(0, rows.getCount());
        assertEquals(0, rows.getChildCount());
    }

    @Test
    public void creatorRecordsShowTheRewards() throws Exception {
        Activity records = Robolectric.buildActivity(CreatorDetailHomeActivity.class).setup().get();
        settle();

        assertTrue(request(server, "/transfer/reward/list.do").body.contains("token=tok7"));
        // A money value of 250 must appear as "￥2.50", so the screen shows the amount divided by
        // 100 with two decimals.
        assertNotNull(find(records.getWindow().getDecorView(), "￥2.50"));
    }

    @Test
    public void rewardedQuotesShowTheFollowLabel() throws Exception {
        Activity rewarded = Robolectric.buildActivity(RewardLangActivity.class, new Intent().putExtra("dataId", "9")).setup().get();
        settle();
        assertTrue(request(server, "/transfer/reward/info/detail.do").body.contains("dataId=9"));
        ListView rows = rewarded.findViewById(R.id.lang_listview);
        View quote = find(rows, "Still waters run deep");
        // ListView children cover only the visible rows, so the child index is the adapter
        // position minus the first visible position. For example, position 3 with first visible 1
        // is child 1.
        View row = rows.getChildAt(rows.getPositionForView(quote) - rows.getFirstVisiblePosition());
        assertEquals("关注", ((TextView) row.findViewById(R.id.lang_care)).getText().toString());
    }

    /**
     * Only the title and userid are set. The model is passed to the screens as the serializable
     * "model" extra.
     */
    private static LangInfoModel quote() {
        LangInfoModel quote = new LangInfoModel();
        quote.setTitle("Still waters run deep");
        quote.setUserid("8");
        return quote;
    }

}
