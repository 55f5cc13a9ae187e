/*
 * Robolectric tests drive the login screens against a local AppServer stub: the agreement prompt
 * and phone check, the SMS code and registration, the forgotten password, verify and bind forms,
 * and a WeChat login for an unbound account. The server lifecycle matches the letter tests, with
 * one server per class and its host in a system property; before each test the SDK is set up again
 * and the app is marked running. Each test fills EditTexts, clicks, calls settle(), then reads the
 * stub's recorded form bodies, toasts or stored login data. The seal helper builds the encrypted
 * data the register answer carries.
 */
package com.welmevel.rightbe.login;

import android.app.Dialog;
import android.content.Intent;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;

import com.wang.avi.AVLoadingIndicatorView;
import com.welmevel.rightbe.CustomApplication;
import com.welmevel.rightbe.R;
import com.welmevel.rightbe.common.AppUtils;
import com.welmevel.rightbe.common.MD5;
import com.welmevel.rightbe.dbservice.LogindbService;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import appserver.AppServer;

import static com.welmevel.rightbe.Screens.last;
import static com.welmevel.rightbe.Screens.sent;
import static com.welmevel.rightbe.Screens.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginScreensTest {
    /**
     * Shared by all tests; last and sent read the requests it recorded.
     */
    private static AppServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppServer.start();
        // Screens built later send their requests to this host.
        System.setProperty("appconfig.server_host", server.host());
    }

    @AfterClass
    public static void stopServer() {
        System.clearProperty("appconfig.server_host");
        server.stop();
    }

    @Before
    public void agreedOnFirstLaunch() {
        // Unlike the letter tests, the local database is not dropped here.
        CustomApplication.customApplication.initSDK();
        // As after SplashActivity: the app is running, so screens don't restart it.
        AppUtils.getInstance().setAppStatus(2);
    }

    @Test
    public void loginAsksForTheAgreementFirstAndRefusesAShortPhone() throws Exception {
        // The "onlyMoblie" extra is passed as the screen expects it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("onlyMoblie", true);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        ((EditText) login.findViewById(R.id.login_account)).setText("1380000");
        ((EditText) login.findViewById(R.id.login_password)).setText("secret1");

        // Clicked before the agreement is ticked, login only brings up a dialog.
        login.findViewById(R.id.login_button).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());

        ask.dismiss();
        // Ticks the agreement, so the next click moves on to checking the input.
        login.findViewById(R.id.agree_bg).performClick();
        login.findViewById(R.id.login_button).performClick();
        settle();
        // "1380000" has seven digits, so it is refused on the device with this toast.
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        // No recorded request may have the login path, so the short number never left the app.
        for (AppServer.Request r : server.requests()) assertTrue(r.toString(), !r.path.equals("/api/user/login.do"));
    }

    @Test
    public void registerAsksForTheSmsCodeThenStoresTheNewAccount() throws Exception {
        server.answer("api/user/getcode.do", "{\"flag\":\"1\"}");
        // The data field is the account JSON sealed with the first 16 characters of the MD5 of
        // "secret2", the same password the form sends.
        server.answer("api/user/register.do", "{\"flag\":\"1\",\"data\":\"" + seal("{\"uid\":\"1002\",\"token\":\"tk-1002\","
                + "\"expires\":\"7200\",\"nickname\":\"Mei\"}", MD5.GetMD5Code("secret2").substring(0, 16)) + "\"}");
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        ((EditText) register.findViewById(R.id.register_account)).setText("13900000000");
        ((EditText) register.findViewById(R.id.img_codetext)).setText("ab12");
        // Asks for the SMS code with the number and the image captcha typed above.
        register.findViewById(R.id.register_codebt).performClick();
        settle();
        AppServer.Request code = last(server, "/api/user/getcode.do");
        assertTrue(code.body, code.body.contains("account=13900000000") && code.body.contains("captcha=ab12"));

        ((EditText) register.findViewById(R.id.register_codetext)).setText("123456");
        ((EditText) register.findViewById(R.id.register_password)).setText("secret2");
        ((EditText) register.findViewById(R.id.register_nickname)).setText("Mei");
        register.findViewById(R.id.register_finishbt).performClick();
        settle();
        AppServer.Request made = last(server, "/api/user/register.do");
        assertTrue(made.body, made.body.contains("randcode=123456") && made.body.contains("nickname=Mei")
                && made.body.contains("password=" + MD5.GetMD5Code("secret2")));
        // The stored token comes from the decrypted answer, so this proves the app opened the
        // sealed data with the password-derived key.
        assertEquals("tk-1002", LogindbService.getLogindbModel().getToken());
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void forgottenPasswordVerifyAndBindSendTheirForms() throws Exception {
        server.answer("api/user/changepassword.do", "{\"flag\":\"1\"}");
        server.answer("api/user/passport.do", "{\"flag\":\"1\",\"data\":\"pp-1\"}");
        server.answer("api/user/bindaccount.do", "{\"flag\":\"1\"}");
        // Sets a token on the shared login model before these screens are built.
        CustomApplication.loginModel.setToken("tk-1001");

        ForgetPasswrodActivity forget = Robolectric.buildActivity(ForgetPasswrodActivity.class).setup().get();
        ((EditText) forget.findViewById(R.id.forget_account)).setText("13900000000");
        ((EditText) forget.findViewById(R.id.forget_codetext)).setText("654321");
        ((EditText) forget.findViewById(R.id.forget_firstpassword)).setText("newpass1");
        ((EditText) forget.findViewById(R.id.forget_secondpassword)).setText("newpass1");
        forget.findViewById(R.id.forget_finishbt).performClick();
        settle();
        AppServer.Request change = last(server, "/api/user/changepassword.do");
        // The new password also goes out as its MD5.
        assertTrue(change.body, change.body.contains("randcode=654321") && change.body.contains("password=" + MD5.GetMD5Code("newpass1")));
        assertEquals("修改密码成功", ShadowToast.getTextOfLatestToast());

        // Type 0 with the mobile number opens verification for the number already on the account.
        Intent old = new Intent().putExtra("type", 0).putExtra("mobile", "13900000000");
        VerifyActivity verify = Robolectric.buildActivity(VerifyActivity.class, old).setup().get();
        server.answer("api/user/getcode.do", "{\"flag\":\"1\"}");
        // sent reads the form of the first getcode.do request after this count, not earlier ones
        // from this test.
        int before = server.requests().size();
        ((EditText) verify.findViewById(R.id.img_codetext)).setText("cd34");
        verify.findViewById(R.id.bd_codebt).performClick();
        settle();
        assertEquals("13900000000", sent(server, "/api/user/getcode.do", before).get("account"));
        ((EditText) verify.findViewById(R.id.bd_codetext)).setText("112233");
        // The top bar's right text submits this form.
        verify.findViewById(R.id.topbar_right_text).performClick();
        settle();
        AppServer.Request passport = last(server, "/api/user/passport.do");
        assertTrue(passport.body, passport.body.contains("randcode=112233") && passport.body.contains("account=13900000000"));
        assertEquals("验证成功~", ShadowToast.getTextOfLatestToast());

        BDThirdActivity bind = Robolectric.buildActivity(BDThirdActivity.class).setup().get();
        ((EditText) bind.findViewById(R.id.bd_account)).setText("13700000000");
        ((EditText) bind.findViewById(R.id.bd_codetext)).setText("445566");
        ((EditText) bind.findViewById(R.id.bd_password)).setText("secret3");
        // Binding also submits through the top bar's right text.
        bind.findViewById(R.id.topbar_right_text).performClick();
        settle();
        AppServer.Request bound = last(server, "/api/user/bindaccount.do");
        // The SMS code is sent under "code" here, not "randcode".
        assertTrue(bound.body, bound.body.contains("account=13700000000") && bound.body.contains("code=445566"));
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void weChatLoginForAnUnboundAccountStopsTheSpinnerAndSaysWhy() throws Exception {
        // Flag 0 with a message is a refusal; the test expects its msg to reach the user.
        server.answer("api/user/wxlogin.do", "{\"flag\":\"0\",\"code\":\"10044\",\"msg\":\"账号未绑定\"}");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        View avi = login.findViewById(R.id.avi);
        ((AVLoadingIndicatorView) avi).show(); // as wxLogin() does before WeChat answers
        int before = server.requests().size();
        // Scoped to the app's package, with errCode 0 and the code as WeChat would report them.
        login.sendBroadcast(new Intent("WXLogin").setPackage(login.getPackageName()).putExtra("errCode", 0).putExtra("code", "wx-code-1"));
        settle();
        assertEquals("wx-code-1", sent(server, "/api/user/wxlogin.do", before).get("code"));
        // The refusal must hide the spinner, not leave it running.
        assertEquals(View.GONE, avi.getVisibility());
        assertEquals("账号未绑定", ShadowToast.getTextOfLatestToast());
    }

    /** Seals text as the server does: AES/ECB/PKCS5 under key, Base64. */
    private static String seal(String text, String key) throws Exception {
        // ECB with PKCS5 padding, so the key's UTF-8 bytes alone set the cipher; there is no IV.
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "AES"));
        // NO_WRAP keeps the Base64 on one line so it fits inside the JSON string.
        return Base64.encodeToString(cipher.doFinal(text.getBytes("UTF-8")), Base64.NO_WRAP);
    }

}
