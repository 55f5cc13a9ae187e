package com.welmevel.rightbe.lang.activity;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.welmevel.rightbe.CustomApplication;
import com.welmevel.rightbe.R;
import com.welmevel.rightbe.common.GsonTools;
import com.welmevel.rightbe.common.TopBarView;
import com.welmevel.rightbe.dbmodel.LogindbModel;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.net.URLDecoder;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import appserver.AppServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Native graphics: like a device, decoding the add tile's non-file path gives no bitmap. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class QuoteScreensTest {
    private static AppServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppServer.start();
        server.answer("miniapp/langappid/v2langcommentlist.do", "{\"flag\":\"1\",\"data\":[]}")
                .answer("miniapp/langappid/langcl.do", "{\"flag\":\"1\"}")
                .answer("miniapp/langappid/publishcheck.do", "{\"flag\":\"1\",\"data\":\"0\"}")
                .answer("api/file/getuploadtoken.do",
                        "{\"flag\":\"1\",\"data\":{\"uploadurl\":\"" + server.host() + "up\",\"uploadtoken\":\"up1\"}}")
                .answer("miniapp/langappid/publishlang.do", "{\"flag\":\"1\"}");
        System.setProperty("appconfig.server_host", server.host());
    }

    @AfterClass
    public static void stopServer() {
        System.clearProperty("appconfig.server_host");
        server.stop();
    }

    @Test
    public void detailShowsTheQuotesTextAndAuthor() throws Exception {
        LangDetailActivity detail = openDetail();

        assertNotNull(find(detail.getWindow().getDecorView(), "Walk to the mountain."));
        assertNotNull(find(detail.getWindow().getDecorView(), "Lin"));
    }

    @Test
    public void likeOnDetailPostsToTheServerAndCountsUp() throws Exception {
        login();
        LangDetailActivity detail = openDetail();
        int before = server.requests().size();

        detail.findViewById(R.id.lang_like).performClick();
        settle();

        Map<String, String> sent = sent("/miniapp/langappid/langcl.do", before);
        assertEquals("tok1", sent.get("token"));
        assertEquals("42", sent.get("id"));
        assertEquals("1", sent.get("type"));
        assertEquals("0", sent.get("answerid"));
        assertEquals("4", ((TextView) detail.findViewById(R.id.lang_like_text)).getText().toString());
    }

    @Test
    public void publishSendsTheTextToTheServerAndCloses() throws Exception {
        login();
        LangPublishActivity publish = Robolectric.buildActivity(LangPublishActivity.class).setup().get();
        settle();
        int before = server.requests().size();

        ((EditText) publish.findViewById(R.id.et_content)).setText("Sea at dawn.");
        ((TopBarView) publish.findViewById(R.id.topbar)).getRightTextView().performClick();
        settle();

        assertEquals("Sea at dawn.", sent("/miniapp/langappid/publishcheck.do", before).get("title"));
        Map<String, String> sent = sent("/miniapp/langappid/publishlang.do", before);
        assertEquals("Sea at dawn.", sent.get("title"));
        assertEquals("tok1", sent.get("token"));
        assertTrue(publish.isFinishing());
    }

    /** Opens the detail screen the way MainActivity does: the server's langinfo parsed into "model". */
    private static LangDetailActivity openDetail() throws Exception {
        Intent intent = new Intent(CustomApplication.mContext, LangDetailActivity.class);
        intent.putExtra("model", GsonTools.getLangInfoModel("{\"flag\":\"1\",\"data\":{\"langinfo\":{\"langid\":\"42\","
                + "\"userid\":\"7\",\"nickname\":\"Lin\",\"title\":\"Walk to the mountain.\",\"likecount\":3,"
                + "\"createtime\":1765700000,\"status\":1}}}"));
        LangDetailActivity detail = Robolectric.buildActivity(LangDetailActivity.class, intent).setup().get();
        settle();
        return detail;
    }

    private static void login() {
        LogindbModel user = new LogindbModel();
        user.setUid("9");
        user.setToken("tok1");
        CustomApplication.loginModel = user;
    }

    /** The parameters of the first request to path since request number from. */
    private static Map<String, String> sent(String path, int from) throws Exception {
        for (AppServer.Request r : server.requests().subList(from, server.requests().size())) {
            if (!r.path.equals(path)) continue;
            Map<String, String> params = new HashMap<>();
            for (String pair : r.body.split("&")) {
                String[] kv = pair.split("=", 2);
                params.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
            return params;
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
