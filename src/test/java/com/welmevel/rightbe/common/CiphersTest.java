/*
 * Checks the app's cipher helpers by round trip. Des must decrypt what it encrypted, under each of
 * three keys. BackAES must open a Base64 AES/ECB/PKCS5Padding text built here with the key
 * getAESKey would give.
 */
package com.welmevel.rightbe.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Application;
import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CiphersTest {

    @Test
    public void desRoundTripsTextWithTheKeysCallersPass() throws Exception {
        String text = "{\"userid\":\"42\",\"time\":\"1700000000000\"}";
        for (String key : new String[]{"KEY_HERE", "YOUR_DES_KEY", "DES_KEY_PLACEHOLDER"}) {
            String sealed = Des.encryptDES(text, key);
            // Guards against an encrypt that hands the text back unchanged, which would pass the
            // round trip by itself.
            assertNotEquals(text, sealed);
            assertEquals(text, Des.decryptDES(sealed, key));
        }
    }

    @Test
    public void backAesOpensWhatTheServerSealsWithTheUsersKey() throws Exception {
        // The server seals with AES/ECB under the first 16 hex digits of MD5(uid), as getAESKey gives.
        String key = MD5.GetMD5Code("1001").substring(0, 16);
        String text = "{\"orderid\":\"A1\",\"appid\":\"wx\"}";
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "AES"));
        // NO_WRAP keeps the Base64 on one line with no line breaks inside.
        String sealed = Base64.encodeToString(cipher.doFinal(text.getBytes("UTF-8")), Base64.NO_WRAP);

        assertEquals(text, BackAES.decrypt(sealed, key, 0));
    }
}
