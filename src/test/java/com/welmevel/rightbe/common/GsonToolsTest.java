/*
 * Feeds hand-written JSON answers to GsonTools and checks the models it builds. The common wrapper
 * keeps flag, code, msg and data. getUserInfoModel reads its fields from inside data.
 * getDryCommentModel1 adds replycount into ccount. Answers that are not valid JSON or lack data
 * come back as null instead of throwing.
 */
package com.welmevel.rightbe.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.welmevel.rightbe.gsonmodel.CommonModel;
import com.welmevel.rightbe.gsonmodel.DryCommentModel;
import com.welmevel.rightbe.gsonmodel.UserInfoModel;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GsonToolsTest {

    @Test
    public void commonAnswerCarriesFlagCodeAndMessage() {
        // data is a plain string here, and getData returns it as is.
        CommonModel model = GsonTools.getCommonModel("{\"flag\":\"0\",\"code\":\"1003\",\"msg\":\"token expired\",\"data\":\"x\"}");

        assertEquals("0", model.getFlag());
        assertEquals("1003", model.getCode());
        assertEquals("token expired", model.getMsg());
        assertEquals("x", model.getData());
    }

    @Test
    public void detailIsReadFromData() {
        // The user fields sit inside data; a top-level nickname would not be read.
        UserInfoModel model = GsonTools.getUserInfoModel(
                "{\"flag\":\"1\",\"data\":{\"nickname\":\"Ann\",\"signature\":\"hi\",\"location\":\"Rome\"}}");

        assertEquals("Ann", model.getNickname());
        assertEquals("hi", model.getSignature());
        assertEquals("Rome", model.getLocation());
    }

    @Test
    public void listFoldsReplyCountIntoCommentCount() {
        List<DryCommentModel> models = GsonTools.getDryCommentModel1("{\"flag\":\"1\",\"data\":["
                + "{\"commentid\":\"7\",\"content\":\"first\",\"ccount\":\"3\",\"replycount\":2},"
                + "{\"commentid\":\"8\",\"content\":\"second\",\"ccount\":\"4\",\"replycount\":0}]}");

        assertEquals(2, models.size());
        assertEquals("first", models.get(0).getContent());
        // ccount "3" plus replycount 2 gives "5", while "4" plus 0 stays "4"; the sum is kept as a
        // string.
        assertEquals("5", models.get(0).getCcount());
        assertEquals("4", models.get(1).getCcount());
    }

    @Test
    public void malformedAnswersGiveNull() {
        // A gateway's HTML page is not JSON, and the parser gives null rather than an exception.
        assertNull(GsonTools.getCommonModel("<html>502 Bad Gateway</html>"));
        // flag alone, with no data object, also gives null.
        assertNull(GsonTools.getUserInfoModel("{\"flag\":\"1\"}"));
        // A count that is not a number drops the whole list.
        assertNull(GsonTools.getDryCommentModel1("{\"data\":[{\"ccount\":\"many\",\"replycount\":1}]}"));
    }
}
