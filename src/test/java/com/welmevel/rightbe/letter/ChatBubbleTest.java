/*
 * Opens a chat with one stored received letter, sends two texts through the emoticon keyboard's
 * edit box and send button, and checks that all three message bubbles are fully on screen. The
 * local server answers only the send path, with flag "1". The letter database is dropped first, so
 * the chat shows just the letter the test seeds.
 */
package com.welmevel.rightbe.letter;

import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import com.welmevel.rightbe.CustomApplication;
import com.welmevel.rightbe.R;
import com.welmevel.rightbe.common.AppUtils;
import com.welmevel.rightbe.dbmodel.LetterdbModel;
import com.welmevel.rightbe.dbservice.LetterdbService;
import com.welmevel.rightbe.keyboard.LjxEmoticonsKeyBoard;
import com.welmevel.rightbe.letter.activity.ChatViewActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.xutils.x;


import appserver.AppServer;

import static com.welmevel.rightbe.Screens.settle;
import static com.welmevel.rightbe.Screens.find;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChatBubbleTest {
    /**
     * Started with no answers; the test registers the send answer itself before sending.
     */
    private static AppServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppServer.start();
        System.setProperty("appconfig.server_host", server.host());
    }

    @AfterClass
    public static void stopServer() {
        System.clearProperty("appconfig.server_host");
        server.stop();
    }

    @Test
    public void sentMessagesShowInTheChatBesideTheReceivedOne() throws Exception {
        CustomApplication.customApplication.initSDK();
        AppUtils.getInstance().setAppStatus(2);
        // Dropping the database removes letters from other tests, so the list holds only the
        // seeded letter and the two sent ones.
        x.getDb(CustomApplication.daoConfig).dropDb();
        CustomApplication.loginModel.setUid("1001");
        CustomApplication.loginModel.setToken("tk-1001");
        server.answer("miniapp/letter/langappid/send.do", "{\"flag\":\"1\",\"data\":{\"msgId\":\"m-1\",\"id\":5}}");
        // A letter from user 2001 to the logged-in user 1001. It is saved before the chat opens,
        // so the chat loads it as the received message.
        LetterdbModel letter = new LetterdbModel();
        letter.setUserid("1001");
        letter.setFromuserid("2001");
        letter.setNickname("Ann");
        letter.setContent("Hello from Ann");
        letter.setMsgId("m-0");
        letter.setTime(System.currentTimeMillis());
        letter.setExtra("");
        LetterdbService.saveOrUpdate(letter);

        ChatViewActivity chat = Robolectric.buildActivity(ChatViewActivity.class,
                new Intent(CustomApplication.mContext, ChatViewActivity.class).putExtra("model", letter)).setup().get();
        settle();
        LjxEmoticonsKeyBoard bar = chat.findViewById(R.id.chatview_ek_bar);
        // Each send is settled before the next one, so the second message is added after the first
        // send's answer has arrived.
        for (String text : new String[]{"Hi Ann", "How are you"}) {
            bar.getEtChat().setText(text);
            bar.getBtnSend().performClick();
            settle();
        }
        // Each message's bubble is on screen, not pushed out of the list by the row's other side.
        View list = chat.findViewById(R.id.chatview_listview);
        // Reused for every bubble; getGlobalVisibleRect overwrites it on each call.
        Rect shown = new Rect();
        for (String text : new String[]{"Hello from Ann", "Hi Ann", "How are you"}) {
            View bubble = find(list, text);
            assertNotNull(text, bubble);
            // The visible rect's height must equal the bubble's full height, so a bubble that is
            // clipped at the list's edge fails just as a hidden one does.
            assertTrue(text, bubble.isShown() && bubble.getGlobalVisibleRect(shown)
                    && shown.height() == bubble.getHeight());
        }
    }
}
