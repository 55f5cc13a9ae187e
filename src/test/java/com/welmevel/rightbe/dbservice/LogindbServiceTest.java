/*
 * Checks that LogindbService saves a login and reads it back with its fields intact and its
 * relative expiry turned into an absolute time. It also checks that the login is mirrored into
 * CustomApplication.loginModel, and that after deleting it nothing is read back.
 */
package com.welmevel.rightbe.dbservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.welmevel.rightbe.CustomApplication;
import com.welmevel.rightbe.dbmodel.LogindbModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LogindbServiceTest {

    @Before
    public void setUp() throws Exception {
        DbTestSupport.initDb();
    }

    @Test
    public void savedLoginIsReadBackWithAbsoluteExpiry() {
        LogindbModel login = new LogindbModel();
        login.setUid("42");
        login.setToken("tk");
        login.setNickname("Ann");
        login.setMobile("13800000000");
        login.setExpires("7200");
        // Taken before the save so the stored expiry can be bounded from both sides.
        long before = System.currentTimeMillis();

        assertTrue(LogindbService.saveOrUpdateLogindbMode(login));

        LogindbModel stored = LogindbService.getLogindbModel();
        assertEquals("42", stored.getUid());
        assertEquals("tk", stored.getToken());
        assertEquals("Ann", stored.getNickname());
        assertEquals("13800000000", stored.getMobile());
        long expires = Long.parseLong(stored.getExpires());
        // The expiry is stored as 7200 seconds in milliseconds added to the time of saving: if
        // before is 1,000,000 ms the stored value is at least 8,200,000, and at most the current
        // time plus 7,200,000.
        assertTrue(expires >= before + 7200 * 1000L && expires <= System.currentTimeMillis() + 7200 * 1000L);
        assertEquals(stored.getExpires(), CustomApplication.loginModel.getExpires());
    }

    @Test
    public void deleteLeavesNoLogin() {
        LogindbModel login = new LogindbModel();
        login.setUid("7");
        login.setExpires("60");
        LogindbService.saveOrUpdateLogindbMode(login);

        assertTrue(LogindbService.deleteLoginModel());
        assertNull(LogindbService.getLogindbModel());
    }
}
