/*
 * Both directions build the cipher the same way from the key text, so a string encrypted here
 * decrypts with the same key.
 */
package com.welmevel.rightbe.common;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * DES (CBC, PKCS5 padding) over UTF-8 text, Base64 on the wire. The first 8 bytes of the key are
 * both the DES key and the IV.
 */
public class Des {

    public static String encryptDES(String encryptString, String encryptKey) throws Exception {
        Cipher cipher = cipher(Cipher.ENCRYPT_MODE, encryptKey);
        byte[] encryptedData = cipher.doFinal(encryptString.getBytes("UTF-8"));
        // NO_WRAP keeps the output on a single line.
        return Base64.encodeToString(encryptedData, Base64.NO_WRAP);
    }

    public static String decryptDES(String decryptString, String decryptKey) throws Exception {
        Cipher cipher = cipher(Cipher.DECRYPT_MODE, decryptKey);
        // DEFAULT also accepts input that contains line breaks.
        byte[] decryptedData = cipher.doFinal(Base64.decode(decryptString, Base64.DEFAULT));
        return new String(decryptedData, "UTF-8");
    }

    private static Cipher cipher(int mode, String key) throws Exception {
        // The key must give at least 8 UTF-8 bytes, or DESKeySpec or IvParameterSpec throws. Bytes
        // after the eighth are ignored.
        byte[] keyBytes = key.getBytes("UTF-8");
        SecretKey secretKey = SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(keyBytes));
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        cipher.init(mode, secretKey, new IvParameterSpec(keyBytes, 0, 8));
        return cipher;
    }
}
