/*
 * Drives several activities against one local AppServer. Each answered path is registered once in
 * startServer, and the host goes into appconfig.server_host before any activity is built. Most
 * tests log in, build an activity, settle, and then act through real views: clicks, taps and drags
 * dispatched to the window. Taking server.requests().size() before an action lets sent read only
 * what that action posted. The helpers at the end find rows by their text, compute window
 * coordinates for touches, and type into the reply dialog that comment screens open.
 */
package com.welmevel.rightbe.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.welmevel.rightbe.CustomApplication;
import com.welmevel.rightbe.R;
import com.welmevel.rightbe.common.activity.ReportActivity;
import com.welmevel.rightbe.dbmodel.LogindbModel;
import com.welmevel.rightbe.game.activity.HistorySubjectActivity;
import com.welmevel.rightbe.gsonmodel.DryCommentModel;
import com.welmevel.rightbe.gsonmodel.WeiShuContentDetailModel;
import com.welmevel.rightbe.gsonmodel.WeiShuInfoDetailModel;
import com.welmevel.rightbe.lang.activity.ChannelHomeActivity;
import com.welmevel.rightbe.lang.activity.ContactUSActivity;
import com.welmevel.rightbe.lang.activity.LangCommentActivity;
import com.welmevel.rightbe.lang.activity.LangSearchActivity;
import com.welmevel.rightbe.my.activity.PointDetailActivity;
import com.welmevel.rightbe.my.activity.VIPExchangeDetailActivity;
import com.welmevel.rightbe.wzt.activity.WZTActivity;
import com.welmevel.rightbe.wzt.activity.WZTContentActivity;
import com.welmevel.rightbe.wzt.activity.WZTContentOrderActivity;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.xutils.x;

import java.time.Duration;
import java.util.Map;

import appserver.AppServer;

import static com.welmevel.rightbe.Screens.sent;
import static com.welmevel.rightbe.Screens.settle;
import static com.welmevel.rightbe.Screens.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs that rest on the shared parts: Glide's own tag id, the top bar, the refresh layout's lists, paging, drag. */
@RunWith(RobolectricTestRunner.class)
public class SharedPartsTest {
    /**
     * Template for one comment row. Its four %s fill commentid, userid, nickname and content; the
     * counts and flags start at zero.
     */
    private static final String REPLY = "{\"commentid\":\"%s\",\"userid\":\"%s\",\"nickname\":\"%s\",\"content\":\"%s\","
            + "\"ccount\":\"0\",\"lcount\":\"0\",\"islike\":\"0\",\"iscollect\":\"0\","
            + "\"collectcount\":\"0\",\"sharecount\":\"0\",\"time\":\"1765700000000\",\"orderid\":0}";
    private static AppServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Reply rows have commentids 61 and 62, and book comments 71 and 72. Theme entries 31, 32
        // and 33 come in the order Dawn, Noon, Dusk. The tests assert on these ids.
        server = AppServer.start()
                .answer("miniapp/langappid/commentrelylist.do", "{\"flag\":\"1\",\"data\":["
                        + String.format(REPLY, "61", "7", "Ann", "First reply") + ","
                        + String.format(REPLY, "62", "8", "Bo", "Second reply") + "]}")
                .answer("miniapp/langappid/langcl.do", "{\"flag\":\"1\",\"data\":\"77\"}")
                .answer("miniapp/langappid/langlikecomment.do", "{\"flag\":\"1\"}")
                .answer("weishu/theme/comment/list.do", "{\"flag\":\"1\",\"data\":["
                        + String.format(REPLY, "71", "7", "Ann", "Lovely book") + ","
                        + String.format(REPLY, "72", "8", "Bo", "Read it twice") + "]}")
                .answer("weishu/theme/comment.do", "{\"flag\":\"1\",\"data\":\"88\"}")
                .answer("weishu/theme/comment/like.do", "{\"flag\":\"1\"}")
                .answer("weishu/content/like.do", "{\"flag\":\"1\"}")
                .answer("weishu/theme/list.do", "{\"flag\":\"1\",\"data\":[" + entry(31, "Dawn") + "," + entry(32, "Noon") + ","
                        + entry(33, "Dusk") + "]}")
                .answer("weishu/content/rank.do", "{\"flag\":\"1\"}")
                .answer("api/system/report.do", "{\"flag\":\"1\"}")
                .answer("member/points/detail.do", "{\"flag\":\"1\",\"data\":[{\"pointsType\":1,\"pointsCount\":5,"
                        + "\"pointsDes\":\"Signed in\",\"createTime\":1765700000},{\"pointsType\":2,\"pointsCount\":-20,"
                        + "\"pointsDes\":\"Swapped for a card\",\"createTime\":1765600000}]}")
                .answer("member/team/detail/user.do", "{\"flag\":\"1\",\"data\":[{\"userid\":\"7\",\"nickname\":\"Ann\","
                        + "\"month\":\"3\",\"addtime\":1765700000000},{\"userid\":\"8\",\"nickname\":\"Bo\",\"month\":\"1\","
                        + "\"addtime\":1765600000000}]}")
                .answer("miniapp/subjectappid/gethistory.do", "{\"flag\":\"1\",\"data\":[{\"answer\":\"Moon\",\"appid\":\"subjectappid\"},"
                        + "{\"answer\":\"Tide\",\"appid\":\"subjectappid\"},{\"answer\":\"Shell\",\"appid\":\"subjectappid\"}]}");
        System.setProperty("appconfig.server_host", server.host());
    }

    @AfterClass
    public static void stopServer() {
        // Cleared so test classes that run later do not pick up the host of a stopped server.
        System.clearProperty("appconfig.server_host");
        server.stop();
    }

    @Test
    public void commentRepliesShowAndTheHeaderAndARowCanBeAnswered() throws Exception {
        login();
        LangCommentActivity page = openComment();
        // Finding the second reply shows that the reply list loaded within one settle.
        assertNotNull(find(page.getWindow().getDecorView(), "Second reply"));

        int before = server.requests().size();
        // The header's reply button answers the source comment itself.
        page.findViewById(R.id.comment_reply_bt).performClick();
        send("Thanks all");
        Map<String, String> sent = sent(server, "/miniapp/langappid/langcl.do", before);
        assertEquals("Thanks all", sent.get("content"));
        // 50 is the commentid that openComment gives the source comment.
        assertEquals("50", sent.get("answerid"));

        before = server.requests().size();
        // Tapping a row's text opens a dialog, and its 回复 entry opens the reply box for that row.
        find(page.getWindow().getDecorView(), "Second reply").performClick();
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "回复").performClick();
        send("Me too");
        sent = sent(server, "/miniapp/langappid/langcl.do", before);
        assertEquals("Me too", sent.get("content"));
        // 62 is the commentid of Second reply in the canned list.
        assertEquals("62", sent.get("answerid"));
    }

    @Test
    public void likingAReplyRowPostsItsId() throws Exception {
        login();
        LangCommentActivity page = openComment();
        int before = server.requests().size();

        // rowOf climbs from the text to the first ancestor that holds a like button, so the like
        // below belongs to this row.
        View row = rowOf(find(page.getWindow().getDecorView(), "First reply"));
        row.findViewById(R.id.lang_like).performClick();
        settle();

        assertEquals("61", sent(server, "/miniapp/langappid/langlikecomment.do", before).get("id"));
        // The row's count goes from lcount 0 to 1 once the like is answered.
        assertEquals("1", ((TextView) row.findViewById(R.id.lang_like_text)).getText().toString());
    }

    @Test
    public void bookCommentsShowAndCanBeLikedAndAdded() throws Exception {
        login();
        WeiShuInfoDetailModel book = new WeiShuInfoDetailModel();
        book.setId(9L);
        book.setTitle("Sea Notes");
        book.setUserid("7");
        book.setType(1);
        book.setContentType((byte) 1);
        // Only model is passed; the book's id 9 is what the comment post must carry.
        Intent intent = new Intent(CustomApplication.mContext, WZTActivity.class).putExtra("model", book);
        WZTActivity page = Robolectric.buildActivity(WZTActivity.class, intent).setup().get();
        settle();
        ((ViewPager) page.findViewById(R.id.view_pager)).setCurrentItem(1);
        settle();
        assertNotNull(find(page.getWindow().getDecorView(), "Lovely book"));

        int before = server.requests().size();
        rowOf(find(page.getWindow().getDecorView(), "Lovely book")).findViewById(R.id.lang_like).performClick();
        settle();
        // 71 is the commentid of Lovely book.
        assertEquals("71", sent(server, "/weishu/theme/comment/like.do", before).get("id"));

        page.findViewById(R.id.wzt_comment_layout).performClick();
        send("Fine pages");
        // The same before still works here: the like came first and only the comment goes to this
        // path.
        Map<String, String> sent = sent(server, "/weishu/theme/comment.do", before);
        // dataId is the book's id 9, and the text arrives as dataContent.
        assertEquals("9", sent.get("dataId"));
        assertEquals("Fine pages", sent.get("dataContent"));
    }

    @Test
    public void entryWithCommentsCanBeLikedAndCommented() throws Exception {
        login();
        // Built with Gson from JSON; id 31 is what the like and the comment must send, while
        // weishuId 9 must not be.
        WeiShuContentDetailModel entry = new com.google.gson.Gson().fromJson("{\"id\":31,\"langid\":\"31\",\"weishuId\":9,"
                + "\"title\":\"First page\",\"userid\":\"7\",\"nickname\":\"Lin\",\"likecount\":2,\"contentType\":1,"
                + "\"createtime\":1765700000,\"updatetime\":1765700000}", WeiShuContentDetailModel.class);
        Intent intent = new Intent(CustomApplication.mContext, WZTContentActivity.class).putExtra("model", entry);
        WZTContentActivity page = Robolectric.buildActivity(WZTContentActivity.class, intent).setup().get();
        settle();
        // Read it twice comes from the weishu/theme/comment/list.do answer, so the entry screen
        // loaded its comments.
        assertNotNull(find(page.getWindow().getDecorView(), "Read it twice"));

        int before = server.requests().size();
        page.findViewById(R.id.lang_like).performClick();
        settle();
        assertEquals("31", sent(server, "/weishu/content/like.do", before).get("id"));

        page.findViewById(R.id.lang_comment).performClick();
        send("A fine first page");
        Map<String, String> sent = sent(server, "/weishu/theme/comment.do", before);
        // dataId is the entry's id 31, not its weishuId 9.
        assertEquals("31", sent.get("dataId"));
        assertEquals("A fine first page", sent.get("dataContent"));
    }

    @Test
    public void contactBackArrowClosesWithoutOpeningTheSendBox() throws Exception {
        login();
        ContactUSActivity page = Robolectric.buildActivity(ContactUSActivity.class).setup().get();
        settle();

        // The back arrow is hit by touch events at its centre, so the touch goes through the
        // window's dispatch rather than straight to a listener.
        tap(page, ((TopBarView) page.findViewById(R.id.topbar)).findViewById(R.id.topbar_back));

        assertTrue(page.isFinishing());
        // No dialog at all means the send box never opened on the way out.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void channelSearchIconOpensTheSearch() throws Exception {
        ChannelHomeActivity page = Robolectric.buildActivity(ChannelHomeActivity.class).setup().get();
        settle();

        tap(page, ((TopBarView) page.findViewById(R.id.topbar)).getRightView());

        // getNextStartedActivity returns the intent the search icon started, or null if nothing
        // started.
        Intent next = shadowOf(page).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(LangSearchActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void longPressDragReordersTheEntriesAndSaveSendsTheNewOrder() throws Exception {
        login();
        // The theme id 9 is passed as a long under id.
        Intent intent = new Intent(CustomApplication.mContext, WZTContentOrderActivity.class).putExtra("id", 9L);
        WZTContentOrderActivity page = Robolectric.buildActivity(WZTContentOrderActivity.class, intent).setup().get();
        settle();
        View dawn = rowOf(page, "Dawn");
        View noon = rowOf(page, "Noon");

        // Both centres are in window coordinates, the same space as the events dispatched to the
        // decor view below.
        int[] from = centre(dawn);
        int[] to = centre(noon);
        View window = page.getWindow().getDecorView();
        // Every event in the gesture shares this down time, so they read as one gesture.
        long down = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, from[0], from[1], 0));
        // Holding still for 1000 ms of looper time turns the press into a long press before any
        // move.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // Five moves step evenly from Dawn to Noon. For rows centred at y 100 and 300, they land
        // at 140, 180, 220, 260 and 300.
        for (int step = 1; step <= 5; step++) {
            window.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE,
                    from[0], from[1] + (to[1] - from[1]) * step / 5f, 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        window.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, to[0], to[1], 0));
        settle();
        int before = server.requests().size();
        ((TopBarView) page.findViewById(R.id.topbar)).getRightTextView().performClick();
        settle();

        // Dawn (31) dropped onto Noon (32) swaps the first two, so the saved order is 32,31,33.
        assertEquals("32,31,33", sent(server, "/weishu/content/rank.do", before).get("langIds"));
    }

    @Test
    public void pointAndMembershipDetailListsShowTheirRows() throws Exception {
        login();
        Activity points = Robolectric.buildActivity(PointDetailActivity.class).setup().get();
        settle();
        // isShown requires the row to be visible, not only present; Swapped for a card is the
        // second points row.
        assertTrue(find(points.getWindow().getDecorView(), "Swapped for a card").isShown());

        Activity members = Robolectric.buildActivity(VIPExchangeDetailActivity.class).setup().get();
        settle();
        // Ann is the first row of the membership answer.
        assertTrue(find(members.getWindow().getDecorView(), "Ann").isShown());
    }

    @Test
    public void historyLoadsOnePageOnOpenAndTheNextOnlyWhenAsked() throws Exception {
        login();
        Intent intent = new Intent(CustomApplication.mContext, HistorySubjectActivity.class).putExtra("appid", "subjectappid")
                .putExtra("subjectName", "Riddles");
        HistorySubjectActivity page = Robolectric.buildActivity(HistorySubjectActivity.class, intent).setup().get();
        settle();
        // count reads the whole log; no other test in this class calls this path, so 1 means
        // exactly one load on open.
        assertEquals(1, count("/miniapp/subjectappid/gethistory.do"));
        // The third answer is shown with its number in front, as "3. Shell".
        assertNotNull(find(page.getWindow().getDecorView(), "3. Shell"));

        int before = server.requests().size();
        find(page.getWindow().getDecorView(), "查看更多").performClick();
        settle();
        assertEquals(2, count("/miniapp/subjectappid/gethistory.do"));
        // The load made by the button asks for pageindex 1.
        assertEquals("1", sent(server, "/miniapp/subjectappid/gethistory.do", before).get("pageindex"));
    }

    @Test
    public void reportSendsThePickedReasonAfterATapOnTheTitleRow() throws Exception {
        login();
        Intent intent = new Intent(CustomApplication.mContext, ReportActivity.class).putExtra("type", 1).putExtra("id", "42");
        ReportActivity page = Robolectric.buildActivity(ReportActivity.class, intent).setup().get();
        settle();
        ListView list = page.findViewById(R.id.report_listview);
        // The reason at position 2 is sent as way=2, so the later tap on the title row at position
        // 0 must leave that choice alone.
        list.performItemClick(list.getChildAt(2), 2, 2); // 广告骚扰
        list.performItemClick(list.getChildAt(0), 0, 0); // 请选择举报原因
        int before = server.requests().size();
        ((TopBarView) page.findViewById(R.id.topbar)).getRightTextView().performClick();
        settle();

        assertEquals("2", sent(server, "/api/system/report.do", before).get("way"));
    }

    /**
     * Counts every request to path since the server started, across all tests in the class.
     */
    private static int count(String path) {
        int n = 0;
        for (AppServer.Request r : server.requests()) {
            if (r.path.equals(path)) n++;
        }
        return n;
    }

    /**
     * One theme-list entry as JSON; id is used for both id and langid. For example, entry(31,
     * "Dawn") gives an entry whose langid is "31".
     */
    private static String entry(int id, String title) {
        return "{\"id\":" + id + ",\"langid\":\"" + id + "\",\"title\":\"" + title + "\",\"contentType\":1,\"userid\":\"9\","
                + "\"createtime\":1765700000,\"updatetime\":1765700000}";
    }

    /**
     * Climbs from the text's view to the child directly inside the RecyclerView, so the drag grabs
     * a whole row.
     */
    private static View rowOf(Activity page, String text) {
        View view = find(page.getWindow().getDecorView(), text);
        while (!(view.getParent() instanceof RecyclerView)) view = (View) view.getParent();
        return view;
    }

    /**
     * Window coordinates of the view's middle. For example, a 720 by 100 view at (0, 200) gives
     * (360, 250).
     */
    private static int[] centre(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return new int[] {at[0] + view.getWidth() / 2, at[1] + view.getHeight() / 2};
    }

    /** A finger down and up at the middle of the view, dispatched to the window as a user's tap is. */
    private static void tap(Activity page, View view) throws Exception {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        View window = page.getWindow().getDecorView();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The finger lifts 50 ms after going down, short enough to count as a tap and not a long
        // press.
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        settle();
    }

    /** The list row that holds the view. */
    private static View rowOf(View view) {
        while (view.findViewById(R.id.lang_like) == null) view = (View) view.getParent();
        // The loop above stops at the first ancestor whose subtree holds lang_like, which is the
        // row that carries the like button.
        return view;
    }

    private static LangCommentActivity openComment() throws Exception {
        // The template with commentid 50 by user 5. replace swaps its ccount field for ccount 2
        // plus sourceid 42, leaving the rest of the row as in REPLY.
        DryCommentModel source = new com.google.gson.Gson().fromJson(String.format(REPLY, "50", "5", "Lin", "The quote is kind")
                .replace("\"ccount\":\"0\"", "\"ccount\":\"2\",\"sourceid\":\"42\""), DryCommentModel.class);
        Intent intent = new Intent(CustomApplication.mContext, LangCommentActivity.class).putExtra("DryCommentModel", source);
        LangCommentActivity page = Robolectric.buildActivity(LangCommentActivity.class, intent).setup().get();
        settle();
        return page;
    }

    /** Types into the open reply box and taps send. */
    private static void send(String text) throws Exception {
        // Settling first lets the dialog opened by the preceding click show before it is read.
        settle();
        // The reply box is taken to be the latest dialog, so nothing else may open one between the
        // click and this call.
        Dialog box = ShadowDialog.getLatestDialog();
        ((EditText) box.findViewById(R.id.key_map_input)).setText(text);
        // A final settle lets the post reach the server before the caller reads the log.
        box.findViewById(R.id.key_map_send).performClick();
        settle();
    }

    private static void login() {
        LogindbModel user = new LogindbModel();
        // uid 9 and tok9 are not used by any canned author; the theme entries from entry() carry
        // userid 9.
        user.setUid("9");
        user.setToken("tok9");
        user.setNickname("Me");
        CustomApplication.loginModel = user;
        // What CustomApplication.initSDK does when a logged-in user starts the app.
        x.Ext.init(RuntimeEnvironment.getApplication());
    }

}
