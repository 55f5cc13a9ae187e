/*
 * Drives the account, membership, points, VIP exchange and logic-game screens under Robolectric
 * against a local AppServer. Each test checks what a screen posts and what it does with canned
 * answers. The class-wide server starts once, and its host is published through the
 * appconfig.server_host system property before any screen is built. Each test sets the answers it
 * needs with server.answer, builds the screen, clicks views and calls settle. It then inspects the
 * last request on a path, toasts, dialogs, broadcasts and the login state. seal mirrors the
 * server's AES sealing so encrypted payloads can be built inside a test.
 */
package com.welmevel.rightbe.my;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.welmevel.rightbe.CustomApplication;
import com.welmevel.rightbe.R;
import com.welmevel.rightbe.common.AppUtils;
import com.welmevel.rightbe.common.CommonUtils;
import com.welmevel.rightbe.common.MD5;
import com.welmevel.rightbe.dbservice.LogindbService;
import com.welmevel.rightbe.game.activity.LogicalSubjectActivity;
import com.welmevel.rightbe.gsonmodel.HomeDataModel;
import com.welmevel.rightbe.login.LoginActivity;
import com.welmevel.rightbe.my.activity.DoVIPExchangeActivity;
import com.welmevel.rightbe.my.activity.MemberCenterActivity;
import com.welmevel.rightbe.my.activity.PointCenterActivity;
import com.welmevel.rightbe.my.activity.VIPExchangeActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import appserver.AppServer;

import static com.welmevel.rightbe.Screens.last;
import static com.welmevel.rightbe.Screens.settle;
import static com.welmevel.rightbe.Screens.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountAndGameScreensTest {
    /**
     * One server is shared by every test in the class, so answers and recorded requests carry over
     * between tests; tests look at the last request on a path or at requests made after a saved
     * count.
     */
    private static AppServer server;

    /**
     * Starts the server before any screen exists and publishes its host under
     * appconfig.server_host, so screens built later have that host to send their requests to.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        server = AppServer.start();
        System.setProperty("appconfig.server_host", server.host());
    }

    /**
     * The property is cleared before the server stops, so nothing later in the same JVM is left
     * pointing at a server that is gone.
     */
    @AfterClass
    public static void stopServer() {
        System.clearProperty("appconfig.server_host");
        server.stop();
    }

    /**
     * Runs before every test, so each screen starts with the SDK initialised and the app status at
     * 2; login state is set by each test that needs it.
     */
    @Before
    public void agreeOnFirstLaunch() {
        // What the app does once the user agrees to the first-launch dialog.
        CustomApplication.customApplication.initSDK();
        AppUtils.getInstance().setAppStatus(2); // as after SplashActivity: not a restart after a kill
    }

    /**
     * Walks the mobile-and-password login end to end: the password goes out hashed, the sealed
     * login is opened with a key cut from that hash, and the result is stored in memory and in the
     * login database.
     */
    @Test
    public void loginWithMobileAndPasswordStoresTheServersLogin() throws Exception {
        // The server seals the login with the first 16 characters of MD5(password).
        String sealed = seal("{\"uid\":\"1001\",\"token\":\"tk-1001\",\"expires\":\"7200\",\"nickname\":\"Lin\"}",
                MD5.GetMD5Code("secret1").substring(0, 16));
        server.answer("api/user/login.do", "{\"flag\":\"1\",\"data\":\"" + sealed + "\"}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("onlyMoblie", true);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        // The onlyMoblie extra is passed as true, and this checks the screen did not finish itself
        // on start.
        assertFalse(login.isFinishing());

        login.findViewById(R.id.agree_bg).performClick();
        ((EditText) login.findViewById(R.id.login_account)).setText("13800000000");
        ((EditText) login.findViewById(R.id.login_password)).setText("secret1");
        login.findViewById(R.id.login_button).performClick();
        // settle lets the request and its answer run before any of the checks below.
        settle();

        // The body is form-encoded: the account is sent as typed, but the password only as its MD5
        // hex, the same string the 16-character key above was cut from.
        AppServer.Request request = last(server, "/api/user/login.do");
        assertTrue(request.body, request.body.contains("account=13800000000"));
        assertTrue(request.body, request.body.contains("password=" + MD5.GetMD5Code("secret1")));
        // The token and uid can only show up here if the sealed data was opened with the right
        // key, so these checks also prove the key derivation matches.
        assertEquals("tk-1001", CustomApplication.loginModel.getToken());
        assertEquals("tk-1001", LogindbService.getLogindbModel().getToken());
        assertEquals("1001", LogindbService.getLogindbModel().getUid());
        // Success is reported three ways: RESULT_OK to the caller, a LoginSuccessAction broadcast,
        // and the screen finishing.
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertTrue(sent.stream().anyMatch(i -> "LoginSuccessAction".equals(i.getAction())));
        assertTrue(login.isFinishing());
    }

    /**
     * Buys a month through the Alipay option while the state check says not paid, and checks that
     * membership is not granted.
     */
    @Test
    public void alipayPurchaseThatIsNotPaidDoesNotMakeAMember() throws Exception {
        // The uid and token are set directly on the shared login model; the uid also feeds
        // getAESKey, the key the order data is sealed with below.
        CustomApplication.loginModel.setUid("1001");
        CustomApplication.loginModel.setToken("tk-1001");
        server.answer("miniapp/langappid/getusersimplelanginfo.do", "{\"flag\":\"1\",\"member\":\"\"}");
        // The create answer carries a plain orderId next to the sealed data; the later state check
        // must use that orderId, ZFB-7.
        server.answer("pay/order/zfbpay/create.do", "{\"flag\":\"1\",\"orderId\":\"ZFB-7\",\"data\":\""
                + seal("app_id=1&biz_content=month", CommonUtils.getAESKey("1001")) + "\"}");
        // flag 0 with a message is the not-paid answer both payment tests give to the state check.
        server.answer("pay/order/wxpay/state.do", "{\"flag\":\"0\",\"msg\":\"未支付\"}");
        MemberCenterActivity center = Robolectric.buildActivity(MemberCenterActivity.class).setup().get();
        settle();

        // month_layout must produce dataId=1 in the order body; the quarter plan in the WeChat
        // test gives dataId=2.
        center.findViewById(R.id.month_layout).performClick();
        // The payment choice opens as a PopupWindow, so it is reached through the application
        // shadow rather than the activity's views; rl_fjyf then tv_pay choose a method and pay.
        PopupWindow pay = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        pay.getContentView().findViewById(R.id.rl_fjyf).performClick();
        pay.getContentView().findViewById(R.id.tv_pay).performClick();
        settle();

        AppServer.Request order = last(server, "/pay/order/zfbpay/create.do");
        assertTrue(order.body, order.body.contains("dataId=1") && order.body.contains("token=tk-1001"));
        // Alipay's answer (not paid) is checked with the server for the order it created.
        assertTrue(last(server, "/pay/order/wxpay/state.do").body.contains("dataId=ZFB-7"));
        // A not-paid order must leave membership untouched: isMember stays false, the buy panel
        // stays visible and no member update is broadcast.
        assertFalse(CommonUtils.isMember());
        assertEquals(View.VISIBLE, center.findViewById(R.id.buy_layout1).getVisibility());
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            assertFalse("UPDATE_MEMBER_INFO_Action".equals(sent.getAction()));
        }
    }

    /**
     * Lays out the plan tiles on a 320dp-wide screen with native graphics, so text measuring and
     * line breaking are real, then checks every plan text fits its tile.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w320dp-h640dp")
    public void planTilesShowTheirWholeNameAndPriceAt320dpInTheLargestFont() throws Exception {
        // The font scale is saved globally, so the finally block resets it to 1; otherwise later
        // tests would lay out at 1.3.
        CustomApplication.saveFontScale(1.3f); // the largest size FontSizeActivity offers
        try {
            MemberCenterActivity center = Robolectric.buildActivity(MemberCenterActivity.class).setup().get();
            // The eight ids are the four tiles' text views, two per tile.
            for (int id : new int[]{R.id.buy_text1, R.id.text1, R.id.buy_text2, R.id.text2, R.id.buy_text3, R.id.text3, R.id.buy_text4, R.id.text4}) {
                TextView text = center.findViewById(id);
                // A text fits when it has exactly one line, starts at or below the tile's top,
                // ends at or above its bottom, and is at least as tall as its laid-out text.
                int tileHeight = ((View) text.getParent()).getHeight();
                assertEquals(text.getText() + " on one line", 1, text.getLineCount());
                assertTrue(text.getText() + " inside its tile", text.getTop() >= 0 && text.getBottom() <= tileHeight
                        && text.getHeight() >= text.getLayout().getHeight());
            }
        } finally {
            CustomApplication.saveFontScale(1f);
        }
    }

    /**
     * Buys a quarter through WeChat; since no WeChat answer comes, the user asks the server from
     * the top bar, and the not-paid message must show without granting membership.
     */
    @Test
    public void weChatPurchaseIsNotPaidAndItsOrderIsVerifiedWithTheServer() throws Exception {
        CustomApplication.loginModel.setUid("1001");
        CustomApplication.loginModel.setToken("tk-1001");
        server.answer("miniapp/langappid/getusersimplelanginfo.do", "{\"flag\":\"1\",\"member\":\"\"}");
        // Here the order id exists only inside the sealed JSON, so it can only be known by opening
        // it with the uid's key.
        server.answer("pay/order/wxpay/create.do", "{\"flag\":\"1\",\"data\":\""
                + seal("{\"orderid\":\"WX-9\",\"appid\":\"wx1\",\"prepayid\":\"p1\"}", CommonUtils.getAESKey("1001")) + "\"}");
        server.answer("pay/order/wxpay/state.do", "{\"flag\":\"0\",\"msg\":\"未支付\"}");
        MemberCenterActivity center = Robolectric.buildActivity(MemberCenterActivity.class).setup().get();
        settle();

        center.findViewById(R.id.quater_layout).performClick();
        PopupWindow pay = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The popup shows the chosen plan's price before a payment method is picked.
        assertEquals("￥25.00", ((TextView) pay.getContentView().findViewById(R.id.tv_price)).getText().toString());
        pay.getContentView().findViewById(R.id.rl_wx).performClick();
        pay.getContentView().findViewById(R.id.tv_pay).performClick();
        settle();
        assertTrue(last(server, "/pay/order/wxpay/create.do").body.contains("dataId=2"));

        // WeChat never answers (not installed): the user asks the server about the order.
        center.findViewById(R.id.topbar_right_text).performClick();
        settle();
        // The state request must name WX-9, the id that was only inside the sealed create answer.
        assertTrue(last(server, "/pay/order/wxpay/state.do").body.contains("dataId=WX-9"));
        // The toast repeats the msg field of the state answer word for word.
        assertEquals("未支付", ShadowToast.getTextOfLatestToast());
        assertFalse(CommonUtils.isMember());
    }

    /**
     * Checks the exchange against monthCount: with leftCount 299 the exchange is refused, since
     * 299 < 300; with 300 it goes to the server.
     */
    @Test
    public void pointCenterExchangesPointsForMembershipOnlyWhenThereAreEnough() throws Exception {
        CustomApplication.loginModel.setUid("1001");
        CustomApplication.loginModel.setToken("tk-1001");
        server.answer("member/points/info.do", "{\"flag\":\"1\",\"data\":{\"leftCount\":299},"
                + "\"pointRule\":{\"dayCount\":10,\"monthCount\":300}}");
        server.answer("member/points/statistics.do", "{\"flag\":\"1\"}");
        PointCenterActivity points = Robolectric.buildActivity(PointCenterActivity.class).setup().get();
        settle();
        // The screen shows leftCount as given, here 299.
        assertEquals("299", ((TextView) points.findViewById(R.id.point_count_text)).getText().toString());

        points.findViewById(R.id.cost_point_layout).performClick();
        settle();
        assertEquals("积分不足，无法兑换~", ShadowToast.getTextOfLatestToast());
        // Scanning every recorded request shows the refusal came without any call to
        // statistics.do.
        for (AppServer.Request r : server.requests()) assertFalse(r.path.equals("/member/points/statistics.do"));

        // Re-answering the path makes the freshly built screen below load 300, exactly monthCount,
        // the smallest balance that is enough.
        server.answer("member/points/info.do", "{\"flag\":\"1\",\"data\":{\"leftCount\":300},"
                + "\"pointRule\":{\"dayCount\":10,\"monthCount\":300}}");
        points = Robolectric.buildActivity(PointCenterActivity.class).setup().get();
        settle();
        points.findViewById(R.id.cost_point_layout).performClick();
        settle();
        // A successful exchange posts a data field to statistics.do and shows the success toast.
        assertTrue(last(server, "/member/points/statistics.do").body.contains("data="));
        assertEquals("兑换成功", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Follows the VIP exchange from its entry screen to the exchange screen, which must reject one
     * ID and then, after a confirmation dialog, post the exchange.
     */
    @Test
    public void vipExchangeOpensTheExchangeWhichChecksTheIdAndExchangesForThatUser() throws Exception {
        CustomApplication.loginModel.setUid("1001");
        CustomApplication.loginModel.setToken("tk-1001");
        server.answer("miniapp/langappid/getusersimplelanginfo.do",
                "{\"flag\":\"1\",\"member\":{\"nickname\":\"Ann\",\"membertype\":0,\"memberstarttime\":0,\"memberendtime\":0}}");
        server.answer("member/team/exchange.do", "{\"flag\":\"1\",\"msg\":\"兑换成功\"}");
        VIPExchangeActivity exchange = Robolectric.buildActivity(VIPExchangeActivity.class).setup().get();
        exchange.findViewById(R.id.get_point_layout).performClick();
        // The click only starts the next screen, so its intent is taken from the shadow and used
        // to build DoVIPExchangeActivity as the app would.
        Intent next = shadowOf(exchange).getNextStartedActivity();
        assertEquals(DoVIPExchangeActivity.class.getName(), next.getComponent().getClassName());

        DoVIPExchangeActivity doExchange = Robolectric.buildActivity(DoVIPExchangeActivity.class, next).setup().get();
        EditText id = doExchange.findViewById(R.id.weijID_edit);
        id.setText("12345");
        doExchange.findViewById(R.id.exchange_tap).performClick();
        // This toast is asserted with no settle in between, so the ID 12345 is refused without
        // waiting on any server answer.
        assertEquals("用户不存在，请检查微句ID输入是否正确", ShadowToast.getTextOfLatestToast());

        // The longer ID passes the check and brings up a confirmation dialog whose button is found
        // by its text.
        id.setText("20260000017");
        doExchange.findViewById(R.id.exchange_tap).performClick();
        settle();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertNotNull(find(confirm.getWindow().getDecorView(), "兑换"));
        find(confirm.getWindow().getDecorView(), "兑换").performClick();
        settle();
        AppServer.Request made = last(server, "/member/team/exchange.do");
        // The exchange must post a userid field and month=1.
        assertTrue(made.body, made.body.contains("userid=2026000001") && made.body.contains("month=1"));
    }

    /**
     * Loads one logic question, answers it and checks the explanation dialog; then submitting on
     * the next question with nothing chosen must be refused before any request goes out.
     */
    @Test
    public void logicalGameLoadsItsQuestionAndPostsTheChosenAnswer() throws Exception {
        CustomApplication.loginModel.setToken("tk-1001");
        // The question has id 1 and two options; its exlain text is what the dialog must show
        // after the answer.
        server.answer("miniapp/logicalappid/getlogicalinfo.do", "{\"flag\":\"1\",\"data\":{\"goldcount\":5,"
                + "\"userinfo\":{\"playlevel\":0,\"goldcount\":20},"
                + "\"wordinfo\":{\"id\":1,\"content\":\"Which is heavier?\",\"optioncount\":2,"
                + "\"optiona\":\"A stone\",\"optionb\":\"A feather\",\"exlain\":\"Stones weigh more.\"}}}");
        server.answer("miniapp/logicalappid/checklogicalanswer.do", "{\"flag\":\"1\",\"msg\":\"ok\"}");
        // The model's appid matches the logicalappid segment of both answered paths.
        HomeDataModel model = new HomeDataModel();
        model.setAppid("logicalappid");
        model.setName("Logic");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LogicalSubjectActivity.class).putExtra("model", model);
        LogicalSubjectActivity game = Robolectric.buildActivity(LogicalSubjectActivity.class, intent).setup().get();
        settle();

        assertEquals("Which is heavier?", ((TextView) game.findViewById(R.id.logical_subject_content)).getText().toString());
        game.findViewById(R.id.logical_subject_optiona).performClick();
        game.findViewById(R.id.logical_answer_upload).performClick();
        settle();

        AppServer.Request answer = last(server, "/miniapp/logicalappid/checklogicalanswer.do");
        // Choosing optiona must send answer=A together with the id from wordinfo.
        assertTrue(answer.body, answer.body.contains("id=1") && answer.body.contains("answer=A"));
        Dialog explain = ShadowDialog.getLatestDialog();
        assertTrue(explain.isShowing());
        assertNotNull(find(explain.getWindow().getDecorView(), "Stones weigh more."));

        explain.findViewById(R.id.custom_dialog_positive).performClick(); // 下一题: nothing is chosen on it yet
        settle();
        // The request count is saved so only requests made after the next question appears are
        // checked.
        int answers = server.requests().size();
        game.findViewById(R.id.logical_answer_upload).performClick();
        settle();
        assertEquals("亲，请先选择要提交的答案~", ShadowToast.getTextOfLatestToast());
        // None of the new requests may be a checklogicalanswer call, since nothing was chosen.
        for (AppServer.Request r : server.requests().subList(answers, server.requests().size())) {
            assertFalse(r.body, r.path.endsWith("/checklogicalanswer.do"));
        }
    }

    /** Seals text as the server does: AES/ECB/PKCS5 under key, Base64. */
    private static String seal(String text, String key) throws Exception {
        // ECB with PKCS5 padding needs no IV, so the key alone decides the output: the same text
        // and key always seal to the same string.
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "AES"));
        // NO_WRAP keeps the Base64 on one line, so it can go inside a JSON string without escaping
        // newlines.
        return Base64.encodeToString(cipher.doFinal(text.getBytes("UTF-8")), Base64.NO_WRAP);
    }

}
