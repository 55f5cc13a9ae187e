package com.welmevel.rightbe;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welmevel.rightbe.Adv.activity.SplashActivity;
import com.welmevel.rightbe.Constant.Constant;
import com.welmevel.rightbe.common.GsonTools;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import appserver.AppServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static AppServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppServer.start().answer("miniapp/langappid/getlanglist.do",
                "{\"flag\":\"1\",\"data\":{\"lang\":[{\"id\":\"1\",\"langid\":\"1\",\"userid\":\"7\",\"nickname\":\"Lin\","
                        + "\"title\":\"Walk to the mountain.\",\"createtime\":1765700000,\"status\":1}]}}");
        System.setProperty("appconfig.server_host", server.host());
    }

    @AfterClass
    public static void stopServer() {
        System.clearProperty("appconfig.server_host");
        server.stop();
    }

    @Test
    public void splashReachesMainActivityWhichShowsTheServersList() throws Exception {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        settle();
        Dialog agreement = ShadowDialog.getLatestDialog();
        find(agreement.getWindow().getDecorView(), "同意").performClick();
        settle();

        Intent next = shadowOf(splash.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        settle();
        assertTrue(main.findViewById(R.id.main_tab_home).isSelected());
        assertNotNull(find(main.getWindow().getDecorView(), "Walk to the mountain."));
    }

    @Test
    public void logoutFromAServerAnswerKeepsMainActivityAndShowsHome() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_msg).performClick();
        settle();

        CustomApplication.showTip(GsonTools.getCommonModel("{\"flag\":\"0\",\"code\":\"" + Constant.UserReturnCode.CODE_10011 + "\"}"), main);
        settle();

        assertFalse(main.isFinishing());
        assertTrue(main.findViewById(R.id.main_tab_home).isSelected());
        assertFalse(main.findViewById(R.id.main_tab_msg).isSelected());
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
