/*
 * Encrypts bytes with AES and turns the result into lowercase hex text; initkey supplies the key
 * as the UTF-8 bytes of a fixed string.
 */
package com.welmevel.rightbe.common.AES256;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-256 (ECB, PKCS5 padding) for data the app sends; the server holds the same 32-byte key.
 */
public class AES256Encryption {
    private static final String KEY = "YOUR_AES256_KEY_PLACEHOLDER_0000";

    public static byte[] initkey() throws Exception {
        return KEY.getBytes("UTF-8");
    }

    public static byte[] encrypt(byte[] data, byte[] key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        // AES takes keys of 16, 24 or 32 bytes; any other length makes init throw
        // InvalidKeyException.
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
        return cipher.doFinal(data);
    }

    public static String byteArrayToHexStr(byte[] byteArray) {
        StringBuilder sb = new StringBuilder();
        for (byte b : byteArray) {
            // Masking with 0xff gives 0 to 255 and %02x pads to two digits, so byte -1 becomes
            // "ff" and 5 becomes "05".
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
