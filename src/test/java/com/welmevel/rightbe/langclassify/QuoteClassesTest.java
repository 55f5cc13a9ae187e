/*
 * Drives the quote-class screens against a local AppServer that answers four list, topic and share
 * paths with fixed JSON. The server and the host system property are set up once per class, and a
 * fixed user is logged in before each test. Tests open an activity through open(), which runs the
 * lifecycle and then settle(). They then click views found by their text or by a row position.
 * Checks cover the copy count in the top bar's right text, the share request, the clipboard,
 * toasts, and the dialog shown when a topic is tapped.
 */
package com.welmevel.rightbe.langclassify;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.welmevel.rightbe.CustomApplication;
import com.welmevel.rightbe.R;
import com.welmevel.rightbe.common.AppUtils;
import com.welmevel.rightbe.common.TopBarView;
import com.welmevel.rightbe.dbmodel.LogindbModel;
import com.welmevel.rightbe.gsonmodel.TopicModel;
import com.welmevel.rightbe.langclassify.activity.LangClassifyHomeActivity;
import com.welmevel.rightbe.langclassify.activity.TopicContentActivity;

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

import static com.welmevel.rightbe.Screens.sent;
import static com.welmevel.rightbe.Screens.settle;
import static com.welmevel.rightbe.Screens.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Quote classes: a class's lists, a topic's quotes, selecting and copying rows, the topic list. */
@RunWith(RobolectricTestRunner.class)
public class QuoteClassesTest {
    /**
     * Two rows with flag "1", langid 42 and 43, in that order. The class list and the topic
     * content both get this body, so row 0 is always "Walk to the mountain." with langid 42.
     */
    private static final String ROWS = "{\"flag\":\"1\",\"data\":[{\"langid\":\"42\",\"title\":\"Walk to the mountain.\"},"
            + "{\"langid\":\"43\",\"title\":\"Rain on the roof.\"}]}";
    /**
     * Shared by every test in the class, so request counts only grow; tests take a count before
     * acting and look only at later requests.
     */
    private static AppServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppServer.start()
                .answer("miniapp/langappid/content/list.do", ROWS)
                .answer("topic/content/list.do", ROWS)
                .answer("topic/list.do", "{\"flag\":\"1\",\"data\":[{\"topicId\":\"3\",\"topicName\":\"Seas\",\"contentCount\":\"4\"}]}")
                .answer("miniapp/langappid/sharelanginfo.do", "{\"flag\":\"1\",\"data\":\"5\",\"tip\":\"\"}");
        // Set only after every answer is registered, so the app's first request already reaches a
        // server that knows the paths.
        System.setProperty("appconfig.server_host", server.host());
    }

    @AfterClass
    public static void stopServer() {
        // Cleared before the server stops, so later test classes don't inherit a host that no
        // longer answers.
        System.clearProperty("appconfig.server_host");
        server.stop();
    }

    @Before
    public void login() {
        CustomApplication.customApplication.initSDK(); // the copy records' database
        AppUtils.getInstance().setAppStatus(2); // as after SplashActivity: not a restart after a kill
        // A new user object is installed before each test, so no uid or token set by an earlier
        // test leaks in.
        LogindbModel user = new LogindbModel();
        user.setUid("9");
        user.setToken("tok1");
        CustomApplication.loginModel = user;
    }

    @Test
    public void classListsQuotesThatCanBeSelected() throws Exception {
        LangClassifyHomeActivity home = open(LangClassifyHomeActivity.class, null);
        TopBarView bar = home.findViewById(R.id.topbar);
        // The count starts at 0 on a freshly opened screen, with nothing selected.
        assertEquals("一键复制(0)", bar.getRightTextView().getText().toString());

        // The row is located by its title inside the pager; its parent holds the select image of
        // the same row.
        View row = find(home.findViewById(R.id.pager), "Walk to the mountain.");
        View select = ((View) row.getParent()).findViewById(R.id.selectimg);
        // A nonzero size shows the select control is laid out and visible, not only present in the
        // tree, before it is clicked.
        assertTrue(select.getWidth() > 0 && select.getHeight() > 0);
        select.performClick();

        assertEquals("一键复制(1)", bar.getRightTextView().getText().toString());
    }

    @Test
    public void topicRowCopiesItsQuote() throws Exception {
        TopicContentActivity topic = open(TopicContentActivity.class, topic());
        assertEquals("Seas", ((TopBarView) topic.findViewById(R.id.topbar)).getTitleView().getText().toString());
        // Taken before the copy click, so sent() reads the share request this click caused and not
        // one from opening the screen.
        int before = server.requests().size();

        find(row(topic, 0), "复制").performClick();
        settle();

        // The id sent is row 0's langid, 42, from ROWS.
        assertEquals("42", sent(server, "/miniapp/langappid/sharelanginfo.do", before).get("id"));
        ClipboardManager clipboard = (ClipboardManager) topic.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Walk to the mountain.", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("内容复制成功~", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void topicRowsAreSelectedAndUnselected() throws Exception {
        TopicContentActivity topic = open(TopicContentActivity.class, topic());
        TopBarView bar = topic.findViewById(R.id.topbar);

        View select = row(topic, 0).findViewById(R.id.selectimg);
        assertTrue(select.getWidth() > 0 && select.getHeight() > 0);
        select.performClick();
        // Selecting rows 0 and 1 gives a count of 2; clicking row 0 again unselects it, leaving 1,
        // so a click toggles rather than only adding.
        row(topic, 1).findViewById(R.id.selectimg).performClick();
        assertEquals("一键复制(2)", bar.getRightTextView().getText().toString());
        row(topic, 0).findViewById(R.id.selectimg).performClick();
        assertEquals("一键复制(1)", bar.getRightTextView().getText().toString());
    }

    @Test
    public void topicsListShowsTopicsAndAsksNonMembersToJoin() throws Exception {
        LangClassifyHomeActivity home = open(LangClassifyHomeActivity.class, null);
        // Switches the pager to the topic list, whose single entry "Seas" comes from the
        // topic/list.do answer.
        home.findViewById(R.id.text5).performClick();
        settle();
        View topicName = find(home.findViewById(R.id.pager), "Seas");
        assertNotNull(topicName);

        ListView topics = home.findViewById(R.id.classify_listview);
        // Tapping the only topic must show a dialog containing "开通会员" and start no activity.
        topics.performItemClick(topics.getChildAt(0), 0, 0);

        assertNotNull(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "开通会员"));
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    /**
     * Topic 3 named "Seas", passed under the "model" extra; the title bar check expects this name.
     */
    private static Intent topic() {
        TopicModel model = new TopicModel();
        model.setTopicId("3");
        model.setTopicName("Seas");
        return new Intent().putExtra("model", model);
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) throws Exception {
        // setup() moves the activity through create, start and resume to visible; settle() then
        // lets the list requests finish before the caller looks at rows.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    /**
     * getChildAt counts only the children currently shown, so the adapter position is shifted by
     * the first visible position; a row that is scrolled away gives null.
     */
    private static View row(Activity activity, int position) {
        ListView list = activity.findViewById(R.id.lang_listview);
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

}
