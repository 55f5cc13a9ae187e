/*
 * Exercises the quote, user and search list screens against one shared AppServer whose answers
 * reuse two fixed bodies: LANGS, with quotes 42 and 43, and USERS, with user 8. Each test opens a
 * screen and taps a row or a button found by id or by visible text. It then calls settle and
 * checks the parameters of the matching request made after a saved request count, along with what
 * the screen shows. Search history is read and written through SPManageUtils under
 * SearchHistoryKey. One test swaps the best-list answer for a refusal and restores it before the
 * others run.
 */
package com.welmevel.rightbe.lang.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.welmevel.rightbe.Adv.model.SPManageUtils;
import com.welmevel.rightbe.CustomApplication;
import com.welmevel.rightbe.R;
import com.welmevel.rightbe.dbmodel.LogindbModel;
import com.welmevel.rightbe.search.activity.LangSearchHomeActivity;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import appserver.AppServer;

import static com.welmevel.rightbe.Screens.sent;
import static com.welmevel.rightbe.Screens.settle;
import static com.welmevel.rightbe.Screens.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The quote lists: best, common, cards, users (circle, fans), search, results and image quotes. */
@RunWith(RobolectricTestRunner.class)
public class QuoteListsTest {
    /**
     * Quote 42 has likecount 3 and user 7. Quote 43 has no likecount and user 8, so tests can tell
     * which row a request came from.
     */
    private static final String LANGS = "{\"flag\":\"1\",\"data\":{\"lang\":["
            + "{\"langid\":\"42\",\"userid\":\"7\",\"nickname\":\"Lin\",\"title\":\"Walk to the mountain.\",\"likecount\":3,"
            + "\"createtime\":1765700000,\"status\":1},"
            + "{\"langid\":\"43\",\"userid\":\"8\",\"nickname\":\"Mo\",\"title\":\"Rain on the roof.\",\"createtime\":1765700000,"
            + "\"status\":1}]}}";
    /**
     * One user, id 8 with nickname Mo, answers both the range list and the user list.
     */
    private static final String USERS = "{\"flag\":\"1\",\"data\":[{\"userid\":\"8\",\"nickname\":\"Mo\",\"langcount\":3}]}";
    private static AppServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppServer.start()
                .answer("miniapp/langappid/best/list.do", LANGS)
                .answer("miniapp/langappid/getlanglist.do", LANGS)
                .answer("miniapp/langappid/searchlist.do", LANGS)
                .answer("miniapp/langappid/langcl.do", "{\"flag\":\"1\",\"data\":\"77\"}")
                .answer("miniapp/langappid/langrange.do", USERS)
                .answer("miniapp/langappid/getlanguser.do", USERS)
                .answer("miniapp/langappid/addcare.do", "{\"flag\":\"1\"}")
                .answer("miniapp/langappid/lang/img.do", "{\"flag\":\"1\",\"data\":[{\"langid\":\"42\","
                        + "\"img\":\"http://127.0.0.1:9/a.jpg,http://127.0.0.1:9/b.jpg\"}]}")
                .answer("miniapp/langappid/getlanginfo.do", "{\"flag\":\"1\",\"data\":{\"langinfo\":{\"langid\":\"42\","
                        + "\"userid\":\"7\",\"nickname\":\"Lin\",\"title\":\"Walk to the mountain.\",\"status\":1}}}");
        // The screens send their requests to the host in this property, so it is set before any
        // activity is built.
        System.setProperty("appconfig.server_host", server.host());
    }

    @AfterClass
    public static void stopServer() {
        System.clearProperty("appconfig.server_host");
        server.stop();
    }

    @Before
    public void login() {
        LogindbModel user = new LogindbModel();
        user.setUid("9");
        user.setToken("tok1");
        // Static login state read by the screens, reset before each test to uid 9 and token tok1.
        CustomApplication.loginModel = user;
    }

    @Test
    public void bestListShowsQuotesAndLikesARow() throws Exception {
        BestLangActivity best = open(BestLangActivity.class, new Intent().putExtra("title", "Best"));
        assertNotNull(find(best.getWindow().getDecorView(), "Walk to the mountain."));
        int before = server.requests().size();

        // The like button on row 0 targets quote 42, sent to langcl.do with type 1. The count text
        // should go from the answered 3 to 4. The row is looked up again after settle because the
        // list may have rebound its views.
        row(best, R.id.lang_listview, 0).findViewById(R.id.lang_like).performClick();
        settle();

        Map<String, String> sent = sent(server, "/miniapp/langappid/langcl.do", before);
        assertEquals("42", sent.get("id"));
        assertEquals("1", sent.get("type"));
        assertEquals("4", ((TextView) row(best, R.id.lang_listview, 0).findViewById(R.id.lang_like_text)).getText().toString());
    }

    @Test
    public void commonListAsksForItsTypeAndShowsTheRows() throws Exception {
        // The count is taken before opening because the list request is sent while the screen
        // starts. The type extra 3 goes out as "3".
        int before = server.requests().size();
        CommonLangActivity common = open(CommonLangActivity.class, new Intent().putExtra("title", "Short").putExtra("type", 3));

        assertEquals("3", sent(server, "/miniapp/langappid/getlanglist.do", before).get("type"));
        assertNotNull(find(common.getWindow().getDecorView(), "Rain on the roof."));
    }

    @Test
    public void cardViewShowsTheQuoteAndPostsAComment() throws Exception {
        CardViewActivity cards = open(CardViewActivity.class, null);
        View card = find(cards.getWindow().getDecorView(), "Walk to the mountain.");
        assertNotNull(card);
        int before = server.requests().size();

        ((View) find(cards.getWindow().getDecorView(), "抢沙发").getParent()).performClick();
        settle();
        View box = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) box.findViewById(R.id.key_map_input)).setText("Lovely.");
        box.findViewById(R.id.key_map_send).performClick();
        settle();

        // Comments go to the same langcl.do path as likes and are told apart by their parameters:
        // here the typed content and quote 42.
        Map<String, String> sent = sent(server, "/miniapp/langappid/langcl.do", before);
        assertEquals("Lovely.", sent.get("content"));
        assertEquals("42", sent.get("id"));
    }

    @Test
    public void circleFollowsAUser() throws Exception {
        CircleActivity circle = open(CircleActivity.class, null);
        int before = server.requests().size();

        row(circle, R.id.circle_lang_listview, 0).findViewById(R.id.lang_circle_care).performClick();
        settle();

        // authorid 8 is the first user in USERS, not quote 42's user 7, so the row comes from the
        // user list. After following, the button is hidden but keeps its space.
        assertEquals("8", sent(server, "/miniapp/langappid/addcare.do", before).get("authorid"));
        assertEquals(View.INVISIBLE, row(circle, R.id.circle_lang_listview, 0).findViewById(R.id.lang_circle_care).getVisibility());
    }

    @Test
    public void circleSearchesUsersByNickname() throws Exception {
        CircleActivity circle = open(CircleActivity.class, null);
        int before = server.requests().size();

        ((EditText) circle.findViewById(R.id.search_edit)).setText("Mo");
        find(circle.getWindow().getDecorView(), "搜索").performClick();
        settle();

        // The search text is sent as nickname to langrange.do, whose answer again lists Mo.
        assertEquals("Mo", sent(server, "/miniapp/langappid/langrange.do", before).get("nickname"));
        assertNotNull(find(circle.getWindow().getDecorView(), "Mo"));
    }

    @Test
    public void fansFollowsAUser() throws Exception {
        FansActivity fans = open(FansActivity.class, new Intent().putExtra("title", "3 liked")
                .putExtra("source_id", "42").putExtra("user_id", "9"));
        int before = server.requests().size();

        // The first follow button found belongs to user 8 from USERS.
        find(fans.getWindow().getDecorView(), "关注").performClick();
        settle();

        assertEquals("8", sent(server, "/miniapp/langappid/addcare.do", before).get("authorid"));
    }

    @Test
    public void searchSavesHistoryRunsItAgainAndClearsIt() throws Exception {
        // History is emptied first, so after one search the saved value is exactly sea.
        SPManageUtils.getInstance(CustomApplication.mContext).putSPString("SearchHistoryKey", "");
        LangSearchActivity search = open(LangSearchActivity.class, null);
        View screen = search.getWindow().getDecorView();

        ((EditText) search.findViewById(R.id.search_edit)).setText("sea");
        find(screen, "搜索").performClick();
        // The search starts the results screen at once, before settle, with the words as its
        // title, and also saves them in history.
        Intent first = shadowOf(search).getNextStartedActivity();
        assertEquals(LangSearchHomeActivity.class.getName(), first.getComponent().getClassName());
        assertEquals("sea", first.getStringExtra("title"));
        assertEquals("sea", SPManageUtils.getInstance(CustomApplication.mContext).getSPString("SearchHistoryKey", ""));
        settle();

        // Tapping the saved entry starts the same screen again with the same title.
        row(search, R.id.history_search_listview, 0).findViewById(R.id.history_text).performClick();
        assertEquals("sea", shadowOf(search).getNextStartedActivity().getStringExtra("title"));

        find(screen, "清空").performClick();
        settle();
        // The default x tells a stored empty string apart from a missing key, so clearing must
        // leave "" stored. The history list is then hidden.
        assertEquals("", SPManageUtils.getInstance(CustomApplication.mContext).getSPString("SearchHistoryKey", "x"));
        assertEquals(View.INVISIBLE, search.findViewById(R.id.history_search_listview).getVisibility());
    }

    @Test
    public void searchResultsShowAndTakeAnotherOrder() throws Exception {
        int before = server.requests().size();
        LangSearchResultActivity results = open(LangSearchResultActivity.class, new Intent().putExtra("title", "sea"));
        // Opening the results sends the search at once, with the words as title.
        assertEquals("sea", sent(server, "/miniapp/langappid/searchlist.do", before).get("title"));
        assertNotNull(find(results.getWindow().getDecorView(), "Walk to the mountain."));
        before = server.requests().size();

        // The default order label is checked first. Choosing the other entry in the dialog resends
        // the search with ordertype 1 and updates the label.
        assertEquals("时间顺序", ((TextView) results.findViewById(R.id.ordertype)).getText().toString());
        results.findViewById(R.id.ordertype_layout).performClick();
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "时间倒序").performClick();
        settle();

        assertEquals("1", sent(server, "/miniapp/langappid/searchlist.do", before).get("ordertype"));
        assertEquals("时间倒序", ((TextView) results.findViewById(R.id.ordertype)).getText().toString());
    }

    @Test
    public void imageQuotesShowTheirImagesAndTheSourceOpensTheQuote() throws Exception {
        ImgLangActivity images = open(ImgLangActivity.class, null);
        // The img field holds two comma-separated addresses, so the second image slot is shown.
        assertEquals(View.VISIBLE, images.findViewById(R.id.up_img_2).getVisibility());
        int before = server.requests().size();

        find(images.getWindow().getDecorView(), "查看来源").performClick();
        settle();

        // The source link sends quote 42 to the detail request before LangDetailActivity starts.
        assertEquals("42", sent(server, "/miniapp/langappid/getlanginfo.do", before).get("id"));
        assertEquals(LangDetailActivity.class.getName(), shadowOf(images).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void imageQuotesSearchForTheTypedWords() throws Exception {
        ImgLangActivity images = open(ImgLangActivity.class, null);
        int before = server.requests().size();

        ((EditText) images.findViewById(R.id.search_edit)).setText("moon");
        images.findViewById(R.id.search_button).performClick();
        settle();

        assertEquals("moon", sent(server, "/miniapp/langappid/lang/img.do", before).get("title"));
    }

    @Test
    public void bestListRefusedOnRefreshShowsNoStaleRows() throws Exception {
        BestLangActivity best = open(BestLangActivity.class, new Intent().putExtra("title", "Best"));
        // The refusal, with flag 0, replaces the list answer only for this refresh. The finally
        // restores LANGS because the server and its answers are shared by the whole class.
        server.answer("miniapp/langappid/best/list.do", "{\"flag\":\"0\",\"code\":\"0\",\"msg\":\"busy\"}");
        try {
            ((RefreshLayout) best.findViewById(R.id.refreshLayout)).autoRefresh();
            settle();
        } finally {
            server.answer("miniapp/langappid/best/list.do", LANGS);
        }
        // A row left on screen over the emptied list would crash when tapped (list.get of a gone row).
        assertNull(find(best.getWindow().getDecorView(), "Walk to the mountain."));
    }

    @Test
    public void searchHistoryKeepsTheLatest22Words() throws Exception {
        StringBuilder old = new StringBuilder("w1");
        // w1 to w22 make 22 words, the most the history keeps.
        for (int i = 2; i <= 22; i++) old.append(",w").append(i);
        SPManageUtils.getInstance(CustomApplication.mContext).putSPString("SearchHistoryKey", old.toString());
        LangSearchActivity search = open(LangSearchActivity.class, null);

        ((EditText) search.findViewById(R.id.search_edit)).setText("sea");
        find(search.getWindow().getDecorView(), "搜索").performClick();

        // Sea is added at the front and the oldest word, w22 at the end, is dropped. Cutting old
        // at its last comma removes ",w22", giving sea,w1 through w21.
        assertEquals("sea," + old.substring(0, old.lastIndexOf(",")),
                SPManageUtils.getInstance(CustomApplication.mContext).getSPString("SearchHistoryKey", ""));
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) throws Exception {
        // setup takes the activity through create, start and resume with a visible window. settle
        // then lets the loading requests get their answers.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    /** The list row at position, as the list shows it. */
    private static View row(Activity activity, int listId, int position) {
        ListView list = activity.findViewById(listId);
        // Turns an adapter position into a child index: subtract the first visible position, then
        // add the header count. So position 0, with one header and nothing scrolled, is child 1.
        // getChildAt returns null when that row is not laid out.
        return list.getChildAt(position - list.getFirstVisiblePosition() + list.getHeaderViewsCount());
    }

}
