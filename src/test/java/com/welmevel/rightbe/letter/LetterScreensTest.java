/*
 * Robolectric tests drive the letter screens against a local AppServer stub: the block list, AI
 * text generation, opening a chat from the conversation list and sending from it (resend
 * included), and the chat's camera intent. One server serves the whole class, and its host goes
 * into a system property before any screen is built. Before each test the SDK is set up again, the
 * app is marked as running, the local database is dropped and user 1001 is logged in. Each test
 * queues canned answers, acts on views, calls settle() before asserting, then checks the recorded
 * requests, the views, toasts or stored rows.
 */
package com.welmevel.rightbe.letter;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.welmevel.rightbe.Adv.model.SPManageUtils;
import com.welmevel.rightbe.CustomApplication;
import com.welmevel.rightbe.R;
import com.welmevel.rightbe.common.AppUtils;
import com.welmevel.rightbe.dbmodel.LetterdbModel;
import com.welmevel.rightbe.dbservice.LetterdbService;
import com.welmevel.rightbe.dbservice.PeopledbService;
import com.welmevel.rightbe.gsonmodel.LangInfoModel;
import com.welmevel.rightbe.lang.viewmodel.LetterViewModel;
import com.welmevel.rightbe.letter.activity.AIChatActivity;
import com.welmevel.rightbe.letter.activity.BlackPeopleActivity;
import com.welmevel.rightbe.letter.activity.ChatViewActivity;
import com.welmevel.rightbe.letter.activity.LetterConversationActivity;
import com.welmevel.rightbe.keyboard.LjxEmoticonsKeyBoard;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.xutils.x;


import appserver.AppServer;

import static com.welmevel.rightbe.Screens.last;
import static com.welmevel.rightbe.Screens.settle;
import static com.welmevel.rightbe.Screens.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LetterScreensTest {
    /**
     * Static because the BeforeClass and AfterClass hooks are static; tests that must ignore
     * earlier requests note the request count first and look only past it.
     */
    private static AppServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppServer.start();
        // Set before any activity is built, so the app's requests reach the stub instead of a real
        // host.
        System.setProperty("appconfig.server_host", server.host());
    }

    @AfterClass
    public static void stopServer() {
        // Undoes startServer in reverse order: the property goes first, then the server stops.
        System.clearProperty("appconfig.server_host");
        server.stop();
    }

    @Before
    public void loggedIn() throws Exception {
        CustomApplication.customApplication.initSDK();
        // As after SplashActivity: the app is running, so screens don't restart it.
        AppUtils.getInstance().setAppStatus(2);
        // Dropping the database gives each test empty tables, so the single stored block entry and
        // the single conversation row asserted later come only from that test's own data.
        x.getDb(CustomApplication.daoConfig).dropDb();
        // Uid 1001 is the owner key the tests use for stored data, as in
        // PeopledbService.getData("1001", ...) and the letter's userid.
        CustomApplication.loginModel.setUid("1001");
        CustomApplication.loginModel.setToken("tk-1001");
        CustomApplication.loginModel.setNickname("Lin");
    }

    @Test
    public void blackListFromTheServerIsStoredShownAndRemoved() throws Exception {
        // Two entries, so the list first shows two rows and one must remain after the unblock.
        server.answer("miniapp/letter/langappid/blacklist.do", "{\"flag\":\"1\",\"data\":["
                + "{\"id\":88,\"fromuserid\":\"2001\",\"nickname\":\"Ann\",\"time\":1765700000},"
                + "{\"id\":89,\"fromuserid\":\"2002\",\"nickname\":\"Bo\",\"time\":1765700100}]}");
        server.answer("miniapp/letter/langappid/black.do", "{\"flag\":\"1\"}");
        // Fetched and stored before the screen exists, so the activity shows the rows from the
        // database.
        LetterViewModel.getBlack();
        settle();

        BlackPeopleActivity black = Robolectric.buildActivity(BlackPeopleActivity.class).setup().get();
        settle();
        View ann = row(black, "Ann");
        assertNotNull(row(black, "Bo"));
        // The state control of one row sends the unblock request for that row's user.
        ann.findViewById(R.id.blackfriend_listview_item_state).performClick();
        settle();

        AppServer.Request remove = last(server, "/miniapp/letter/langappid/black.do");
        // The form body must name that row's fromuserid (2001) and state=0.
        assertTrue(remove.body, remove.body.contains("userid=2001") && remove.body.contains("state=0"));
        assertNull(row(black, "Ann"));
        // Of the two stored entries only one is left for user 1001.
        assertEquals(1, PeopledbService.getData("1001", 0, 0, 50).size());
    }

    @Test
    public void aiChatShowsTheServersTextAndToastsOnlyOnError() throws Exception {
        server.answer("miniapp/langappid/aichat.do", "{\"flag\":\"1\",\"data\":\"Another sea, another shore.\"}");
        LangInfoModel quote = new LangInfoModel();
        quote.setLangid("55");
        quote.setTitle("The sea remembers.");
        Bundle extras = new Bundle();
        extras.putSerializable("model", quote);
        // The quote travels as a Serializable extra under "model", as the screen reads it.
        AIChatActivity ai = Robolectric.buildActivity(AIChatActivity.class, new Intent().putExtras(extras)).setup().get();

        ai.findViewById(R.id.ai_chat_generate).performClick();
        settle();
        AppServer.Request ask = last(server, "/miniapp/langappid/aichat.do");
        // The form body is URL-encoded, so only the first word of the title is matched: "The sea
        // remembers." starts with content=The.
        assertTrue(ask.body, ask.body.contains("id=55") && ask.body.contains("content=The"));
        TextView result = ai.findViewById(R.id.ai_chat_result);
        assertEquals("Another sea, another shore.", result.getText().toString());
        // A successful answer shows its text and no toast at all.
        assertNull(ShadowToast.getLatestToast());

        // An HTTP 500 with an empty body makes the next click fail.
        server.answer("miniapp/langappid/aichat.do", 500, "");
        ai.findViewById(R.id.ai_chat_generate).performClick();
        settle();
        assertEquals("亲，请检查网络连接是否正常", ShadowToast.getTextOfLatestToast());
        // The failure leaves the earlier result in place.
        assertEquals("Another sea, another shore.", result.getText().toString());
    }

    @Test
    public void conversationOpensTheChatWhichSendsTextButNotAnEmptyBox() throws Exception {
        server.answer("miniapp/letter/langappid/send.do", "{\"flag\":\"1\",\"data\":{\"msgId\":\"m-1\",\"id\":5}}");
        LetterdbModel letter = new LetterdbModel();
        letter.setUserid("1001");
        letter.setFromuserid("2001");
        letter.setNickname("Ann");
        letter.setContent("Hello from Ann");
        letter.setMsgId("m-0");
        letter.setTime(System.currentTimeMillis());
        letter.setExtra("");
        // The letter and its conversation are stored before the list screen is built, so the list
        // has exactly one row.
        LetterdbService.saveOrUpdate(letter);
        LetterdbService.updateConversation(letter, false);

        LetterConversationActivity conversations = Robolectric.buildActivity(LetterConversationActivity.class).setup().get();
        settle();
        ListView list = conversations.findViewById(R.id.message_listview);
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(row(conversations, "Ann"), 0, 0);
        // The started intent is only recorded, and it is then used to build the chat screen by
        // hand.
        Intent open = shadowOf(conversations).getNextStartedActivity();
        assertEquals(ChatViewActivity.class.getName(), open.getComponent().getClassName());

        ChatViewActivity chat = Robolectric.buildActivity(ChatViewActivity.class, open).setup().get();
        settle();
        LjxEmoticonsKeyBoard bar = chat.findViewById(R.id.chatview_ek_bar);
        bar.getEtChat().setText("Hi Ann");
        bar.getBtnSend().performClick();
        settle();
        AppServer.Request sent = last(server, "/miniapp/letter/langappid/send.do");
        // "Hi Ann" is form-encoded with a plus for the space; the recipient is the letter's
        // fromuserid.
        assertTrue(sent.body, sent.body.contains("msg=Hi+Ann") && sent.body.contains("userid=2001"));

        // The test name says the box is empty after a send, so a second click must add no send.do
        // request.
        int before = server.requests().size();
        bar.getBtnSend().performClick();
        settle();
        for (AppServer.Request r : server.requests().subList(before, server.requests().size())) {
            assertTrue(r.toString(), !r.path.endsWith("/send.do"));
        }

        // A failed letter offers a resend; the spinner of the resend under way sends nothing more.
        server.answer("miniapp/letter/langappid/send.do", 500, "");
        bar.getEtChat().setText("Again");
        bar.getBtnSend().performClick();
        settle();
        // The success answer is queued before the resend, so only the one resend is counted below.
        server.answer("miniapp/letter/langappid/send.do", "{\"flag\":\"1\",\"data\":{\"msgId\":\"m-2\",\"id\":6}}");
        ListView rows = chat.findViewById(R.id.chatview_listview);
        // find locates the failed letter's text; rowOf climbs to its list row, which holds the
        // resend control.
        View again = rowOf(find(rows, "Again"));
        before = server.requests().size();
        again.findViewById(R.id.state_text).performClick();
        // The list binds the row again, as it does when it lays out, before the answer comes.
        rows.getAdapter().getView(rows.getPositionForView(again), again, rows).findViewById(R.id.state_text).performClick();
        settle();
        int sends = 0;
        for (AppServer.Request r : server.requests().subList(before, server.requests().size())) {
            if (r.path.endsWith("/send.do")) sends++;
        }
        // Exactly one send.do: the click on the rebound row, made while the first resend runs,
        // must not start another.
        assertEquals(1, sends);
    }

    @Test
    public void chatsTakePhotoHandsTheCameraAContentUri() throws Exception {
        // The camera note was agreed to before, so the choice goes straight to the camera.
        SPManageUtils.getInstance(CustomApplication.mContext).putSPBoolean("camaraNote", true);
        // A letter with only ids and a nickname is enough to open the chat screen.
        LetterdbModel letter = new LetterdbModel();
        letter.setUserid("1001");
        letter.setFromuserid("2001");
        letter.setNickname("Ann");
        ChatViewActivity chat = Robolectric.buildActivity(ChatViewActivity.class,
                new Intent().putExtra("model", letter)).setup().get();
        settle();
        // As on a device, the app's external files (<storage>/Android/data/<package>) lie under
        // the external storage that the FileProvider's external-path names.
        ShadowEnvironment.setExternalStorageDirectory(
                chat.getExternalFilesDir(null).getParentFile().getParentFile().getParentFile().toPath());

        // As the keyboard's 拍照 item does.
        CustomApplication.mContext.sendBroadcast(new Intent("TakePictureAction"));
        settle();
        // The broadcast makes the chat start the camera, recorded here rather than run.
        Intent camera = shadowOf(chat).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The output Uri must be a content Uri from the FileProvider, not a file path.
        assertEquals("content", out.getScheme());
        assertEquals("com.welmevel.rightbe.fileprovider", out.getAuthority());
    }

    /** The list row that shows text, or null. */
    private static View row(android.app.Activity activity, String text) {
        // find runs twice; a null first result means no view shows the text, and then null is
        // returned.
        return find(activity.getWindow().getDecorView(), text) == null ? null
                : rowOf(find(activity.getWindow().getDecorView(), text));
    }

    /**
     * The view must lie inside a ListView: it climbs parents until one is a ListView and returns
     * that child.
     */
    private static View rowOf(View view) {
        while (!(view.getParent() instanceof ListView)) view = (View) view.getParent();
        return view;
    }

}
