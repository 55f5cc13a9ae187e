/*
 * Reverses the server's encryption: Base64 decode, AES decrypt, then read the bytes as UTF-8 text.
 */
package com.welmevel.rightbe.common;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Decrypts the server's AES answers: Base64 text, AES with a 16-character key (AES-128),
 * ECB mode, PKCS5 padding. Callers pass type 0, the server's only mode.
 */
public class BackAES {

    public static String decrypt(String sSrc, String sKey, int type) throws Exception {
        // The key's UTF-8 bytes must be 16, 24 or 32 long; errors from the key or the data are
        // thrown to the caller, not handled here.
        SecretKeySpec keySpec = new SecretKeySpec(sKey.getBytes("UTF-8"), "AES");
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, keySpec);
        byte[] original = cipher.doFinal(Base64.decode(sSrc, Base64.DEFAULT));
        return new String(original, "UTF-8");
    }
}
