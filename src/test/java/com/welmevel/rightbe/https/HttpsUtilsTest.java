/*
 * Checks HttpsUtils end to end against a local AppServer. Each test points the app's host property
 * at a server, makes one call with the shared callback, then pumps the paused main looper until
 * the callback has stored a success or an error string. The callback asserts that it runs on the
 * main looper's thread, so an answer delivered on any other thread fails the test. The last test
 * aims at a port where nothing listens, so that the error path runs.
 */
package com.welmevel.rightbe.https;

import static com.welmevel.rightbe.Screens.request;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import java.net.ServerSocket;
import java.util.HashMap;

import appserver.AppServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class HttpsUtilsTest {

    private AppServer server;
    private String success;
    private String error;

    /**
     * One callback records whichever outcome arrives. Both fields start null in every test because
     * JUnit builds a new instance for each test method.
     */
    private final HttpCallBack callBack = new HttpCallBack() {
        @Override
        public void onSuccess(String o) {
            assertEquals(Looper.getMainLooper().getThread(), Thread.currentThread());
            success = o;
        }

        @Override
        public void onError(String e) {
            assertEquals(Looper.getMainLooper().getThread(), Thread.currentThread());
            error = e;
        }
    };

    @Before
    public void setUp() throws Exception {
        server = AppServer.start();
        useHost(server.host());
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        // Cleared so that a host set here, including the closed-port one, does not reach later
        // test classes.
        System.clearProperty("appconfig.server_host");
    }

    @Test
    public void answerReachesOnSuccessAndTheServerSeesTheParameters() throws Exception {
        server.answer("miniapp/langappid/addcare.do", "{\"flag\":\"1\",\"msg\":\"ok\"}");
        HashMap<String, String> map = new HashMap<>();
        map.put("token", "t 1");

        HttpsUtils.miniAppDo(map, "miniapp/langappid/addcare.do", callBack);
        waitForAnswer();

        assertEquals("{\"flag\":\"1\",\"msg\":\"ok\"}", success);
        assertNull(error);
        // The space in "t 1" arrives form-encoded as a plus, so the body the server recorded reads
        // token=t+1.
        assertEquals("token=t+1", request(server, "/miniapp/langappid/addcare.do").body);
    }

    @Test
    public void namedCallPostsToItsPathAndAServerErrorReachesOnError() throws Exception {
        // The answer is registered under ApiUtils.loginApi, and the request is later looked up as
        // /api/user/login.do. A 500 status with a plain body is expected to hand that body text,
        // "server down", to onError.
        server.answer(ApiUtils.loginApi, 500, "server down");

        HttpsUtils.loginDo(new HashMap<String, String>(), callBack);
        waitForAnswer();

        request(server, "/api/user/login.do");
        assertEquals("server down", error);
        assertNull(success);
    }

    @Test
    public void refusedConnectionReachesOnError() throws Exception {
        int closedPort;
        // Port 0 lets the system pick a free port. Closing the socket at the end of the try leaves
        // nothing listening there, so the call is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        useHost("http://127.0.0.1:" + closedPort + "/");

        HttpsUtils.miniAppDo(new HashMap<String, String>(), "miniapp/langappid/addcare.do", callBack);
        waitForAnswer();

        assertNotNull(error);
        assertNull(success);
    }

    private static void useHost(String host) {
        System.setProperty("appconfig.server_host", host);
    }

    private void waitForAnswer() throws InterruptedException {
        // In PAUSED looper mode, posted callbacks run only when the main looper is idled. The loop
        // idles it, sleeps 10 ms to give the network thread time, and gives up after 10 seconds.
        long end = System.currentTimeMillis() + 10000;
        while (success == null && error == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Fails with a plain message when neither callback ran, rather than with a null mismatch
        // in the test's own asserts.
        assertTrue("no answer", success != null || error != null);
    }

}
