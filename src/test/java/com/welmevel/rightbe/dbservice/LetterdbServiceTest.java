/*
 * Checks LetterdbService's private-message storage for the pair u1 and f1. Messages are saved,
 * counted as unread and folded into one conversation summary row. That summary is removed again
 * when sending, while the chat messages themselves stay. Each test starts on an emptied database.
 */
package com.welmevel.rightbe.dbservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.welmevel.rightbe.dbmodel.LetterdbModel;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LetterdbServiceTest {

    @Before
    public void setUp() throws Exception {
        DbTestSupport.initDb();
    }

    /**
     * Builds a message from f1 to u1 whose content is "text " plus its id, so only the id, read
     * flag and time differ between messages and the content can be checked against the id.
     */
    private static LetterdbModel letter(String msgId, boolean read, long time) {
        LetterdbModel model = new LetterdbModel();
        model.setMsgId(msgId);
        model.setUserid("u1");
        model.setFromuserid("f1");
        model.setContent("text " + msgId);
        model.setIsFirst(0);
        model.setRead(read);
        model.setTime(time);
        return model;
    }

    @Test
    public void conversationSummaryCountsUnreadMessagesOfThePair() {
        LetterdbService.saveOrUpdate(letter("m1", false, 1));
        LetterdbService.saveOrUpdate(letter("m2", true, 2));
        LetterdbService.saveOrUpdate(letter("m3", false, 3));

        // m1 and m3 are unread and m2 is read, so the pair has 2 unread.
        assertEquals(2, LetterdbService.getChatUnReadCount("u1", "f1"));
        assertTrue(LetterdbService.updateConversation(letter("m3", false, 3), false));

        List<LetterdbModel> conversations = LetterdbService.getConversation("u1", 0, 10);
        assertEquals(1, conversations.size());
        // The summary row's msgId is the user id followed by the sender id, here "u1" + "f1", and
        // it carries the unread count of 2.
        assertEquals("u1f1", conversations.get(0).getMsgId());
        assertEquals(2, conversations.get(0).getUnReadCount());
        // The summary row stays out of the chat itself.
        assertEquals(3, LetterdbService.getChat("u1", "f1", 0, 10).size());
        assertEquals("text m1", LetterdbService.getByMsgId("m1").getContent());
    }

    @Test
    public void sendingRemovesOnlyTheSummary() {
        LetterdbService.saveOrUpdate(letter("m1", false, 1));
        LetterdbService.updateConversation(letter("m1", false, 1), false);

        assertTrue(LetterdbService.updateConversation(letter("m1", false, 1), true));

        // Passing true drops the "u1f1" summary, yet the one saved message m1 is still in the
        // chat.
        assertNull(LetterdbService.getByMsgId("u1f1"));
        assertEquals(1, LetterdbService.getChat("u1", "f1", 0, 10).size());
    }
}
