package com.welmevel.rightbe.common;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

public class Base64 {
    /**
     * The 65th entry, index 64, is the '=' pad that encode2 uses for missing bytes.
     */
    private static char[] alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/=".toCharArray();

    /**
     * Maps a character code 0..255 to its 6-bit value. Anything outside the alphabet, including
     * '=', is -1.
     */
    private static byte[] codes = new byte[256];

    static {

        for (int i = 0; i < 256; i++)

            codes[i] = -1;



        for (int i = 'A'; i <= 'Z'; i++)

            codes[i] = (byte)(i - 'A');



        for (int i = 'a'; i <= 'z'; i++)

            codes[i] = (byte)(26 + i - 'a');



        for (int i = '0'; i <= '9'; i++)

            codes[i] = (byte)(52 + i - '0');



        codes['+'] = 62;

        codes['/'] = 63;

    }



    /**

     * encode string with Base64 algorithm set charset as US-ASCII

     *

     * @param s, string

     * @return String, encoded string

     * @throws RuntimeException

     */

    public static String encode(String s) throws RuntimeException {

        // getBytes() uses the platform default charset, so the encoded text depends on the device.
        // Use the charsetName overload for stable output.
        byte[] bytes = encode(s.getBytes());

        try {

            return new String(bytes, "ASCII");

        } catch (UnsupportedEncodingException e) {

            throw new RuntimeException("ASCII is not supported!", e);

        }

    }



    /**

     * encode string with Base64 algorithm set charset as US-ASCII

     *

     * @param s, string

     * @param charsetName, charset name

     * @return String, encoded string

     * @throws RuntimeException

     */

    public static String encode(String s, String charsetName) throws RuntimeException {

        byte[] bytes = null;

        try {

            bytes = s.getBytes(charsetName);

        } catch (UnsupportedEncodingException e) {

            throw new RuntimeException("Unsupported charset: " + charsetName, e);

        }

        bytes = encode(bytes);

        try {

            return new String(bytes, "ASCII");

        } catch (UnsupportedEncodingException e) {

            throw new RuntimeException("ASCII is not supported!", e);

        }

    }



    /**

     * decode string. raw content's charset is US-ASCII.

     *

     * @param s, string

     * @return String, decoded string

     * @throws RuntimeException

     */

    public static String decode(String s) throws RuntimeException {

        byte[] bytes = null;

        try {

            bytes = s.getBytes("ASCII");

        } catch (UnsupportedEncodingException e) {

            throw new RuntimeException("ASCII is not supported!", e);

        }

        bytes = decode(bytes);

        // Decoded bytes are read in the platform default charset.
        return new String(bytes);

    }



    /**

     * decode string. raw content's charset is set by parameter

     *

     * @param s, string

     * @param charsetName, charset name

     * @return String, decoded string

     * @throws RuntimeException

     */

    public static String decode(String s, String charsetName) throws RuntimeException {

        byte[] bytes = null;

        try {

            // The input is always read as ASCII, and charsetName applies only to the decoded
            // bytes.
            bytes = s.getBytes("ASCII");

        } catch (UnsupportedEncodingException e) {

            throw new RuntimeException("ASCII is not supported!", e);

        }

        bytes = decode(bytes);

        try {

            return new String(bytes, charsetName);

        } catch (UnsupportedEncodingException e) {

            throw new RuntimeException("Unsupported charset: "+charsetName, e);

        }

    }



    /**

     * encode byte-array with Base64 algorithm

     *

     * @param src, byte-array

     * @return byte[], encoded byte-array

     * @throws RuntimeException

     */

    public static byte[] encode(byte[] src) throws RuntimeException {

        return encode(src, 0);

    }



    /**

     * encode byte-array with Base64 algorithm

     *

     * @param src, byte-array

     * @param options

     * @return byte[], encoded byte-array

     * @throws RuntimeException

     */

    public static byte[] encode(byte[] src, int options) throws RuntimeException {

        // options is passed unchanged to Base64OutputStream.
        ByteArrayInputStream bin = new ByteArrayInputStream(src);

        ByteArrayOutputStream bout = new ByteArrayOutputStream();

        try {

            Base64.encode(bin, bout, options);

        } catch (IOException e) {

            throw new RuntimeException("Unexpected I/O error", e);

        } finally {

            try {bin.close();} catch (Throwable ignored) {}

            try {bout.close();} catch (Throwable ignored) {}

        }

        // Read after the finally block. Closing a ByteArrayOutputStream has no effect, so the
        // bytes are still available.
        return bout.toByteArray();

    }



    /**

     * decode byte-array

     *

     * @param src, Base64 encoded byte-array

     * @return byte[],  raw byte-array content

     * @throws RuntimeException

     */

    public static byte[] decode(byte[] src) throws RuntimeException {

        ByteArrayInputStream bin = new ByteArrayInputStream(src);

        ByteArrayOutputStream bout = new ByteArrayOutputStream();

        try {

            Base64.decode(bin, bout);

        } catch (IOException e) {

            throw new RuntimeException("Unexpected I/O error", e);

        } finally {

            try {bin.close();} catch (Throwable ignored) {}

            try {bout.close();} catch (Throwable ignored) {}

        }

        return bout.toByteArray();

    }



    /**

     * copy raw content from src input-stream to dst output-stream with Base64 encoding

     *

     * @param src

     * @param dst

     * @throws IOException

     */

    public static void encode(InputStream src, OutputStream dst) throws IOException {

        encode(src, dst, 0);

    }



    /**

     * copy raw content from src input-stream to dst output-stream with Base64 encoding

     *

     * @param src

     * @param dst

     * @param options

     * @throws IOException

     */

    public static void encode(InputStream src, OutputStream dst, int options) throws IOException {

        Base64OutputStream base64OutputStream = new Base64OutputStream(dst, options);

        copy(src, base64OutputStream);

        // Called only after all input has been copied. This stream does not close dst.
        base64OutputStream.commit();

    }



    /**

     * copy Base64 decoded raw content from src input-stream to dst output-stream

     *

     * @param src

     * @param dst

     * @throws IOException

     */

    public static void decode(InputStream src, OutputStream dst) throws IOException {

        // There is no commit step on the decode side. copy runs until the source reports end of
        // stream.
        Base64InputStream base64InputStream = new Base64InputStream(src);

        copy(base64InputStream, dst);

    }



    /**

     * encode file to file with Base64 algorithm

     *

     * @param src, which contains raw content that needs to encode

     * @param dst, encoded file, raw content is copied to this file

     * @param options

     * @throws IOException

     */

    public static void encode(File src, File dst, int options) throws IOException {

        InputStream in = null;

        OutputStream out = null;

        try {

            in = new FileInputStream(src);

            out = new FileOutputStream(dst);

            encode(in, out, options);

        } finally {

            // out is closed before in. Close failures are swallowed, so an error while closing dst
            // does not surface.
            if (out != null) {

                try {out.close();} catch (Throwable ignored){}

            }

            if (in != null) {

                try {in.close();} catch (Throwable ignored){}

            }

        }

    }



    /**

     * encode file to file with Base64 algorithm

     *

     * @param src, which contains raw content that needs to encode

     * @param dst, encoded file, raw content is copied to this file

     * @throws IOException

     */

    public static void encode(File src, File dst) throws IOException {

        InputStream in = null;

        OutputStream out = null;

        try {

            in = new FileInputStream(src);

            out = new FileOutputStream(dst);

            encode(in, out);

        } finally {

            if (out != null) {

                try {out.close();} catch (Throwable ignored){}

            }

            if (in != null) {

                try {in.close();} catch (Throwable ignored){}

            }

        }

    }



    /**

     * decode file to file with Base64 algorithm

     *

     * @param src, which contains raw content that needs to decode

     * @param dst, decoded file, decoded raw content is copied to this file

     * @throws IOException

     */

    public static void decode(File src, File dst) throws IOException {

        InputStream in = null;

        OutputStream out = null;

        try {

            in = new FileInputStream(src);

            out = new FileOutputStream(dst);

            decode(in, out);

        } finally {

            if (out != null) {

                try {out.close();} catch (Throwable ignored){}

            }

            if (in != null) {

                try {in.close();} catch (Throwable ignored){}

            }

        }

    }



    /**

     * copy raw content from src input-stream to dst output-stream

     *

     * @param src

     * @param dst

     * @throws IOException

     */

    private static void copy(InputStream src, OutputStream dst) throws IOException {

        final int BUFFER_SIZE = 1024;

        byte[] buffer = new byte[BUFFER_SIZE];



        // read returns -1 only at end of stream, and a read of 0 bytes just loops again.
        for (int n; (n = src.read(buffer)) != -1;) {

            dst.write(buffer, 0, n);

        }

    }





    public static String encode2(byte[] s)  {

        // Rounds up to whole 4-char groups. Example: 5 bytes give (5+2)/3*4 = 8 chars, and empty
        // input gives an empty string.
        int dLen = (s.length + 2) / 3 * 4;

        char[] d = new char[dLen];

        // 每3个字节转换为4个字符，不足的部分用'='补齐
        for (int s_i = 0, d_i = 0; s_i < s.length; s_i += 3, d_i += 4) {

            boolean hasSecond = false;

            boolean hasThird = false;

            // Packs up to 3 bytes into 24 bits. Missing bytes stay zero, and their output
            // positions become '='.
            int chars = (s[s_i] & 0xff) << 8;

            if (s_i + 1 < s.length) {

                chars |= s[s_i + 1] & 0xff;

                hasSecond = true;

            }

            chars <<= 8;

            if (s_i + 2 < s.length) {

                chars |= s[s_i + 2] & 0xff;

                hasThird = true;

            }

            // alphabet[64] 是 '='
            d[d_i + 3] = alphabet[hasThird ? (chars & 0x3f) : 64];

            chars >>= 6;

            d[d_i + 2] = alphabet[hasSecond ? (chars & 0x3f) : 64];

            chars >>= 6;

            d[d_i + 1] = alphabet[chars & 0x3f];

            chars >>= 6;

            d[d_i] = alphabet[chars & 0x3f];

        }

        StringBuffer ha = new StringBuffer();

        for (int i = 0; i < d.length; i++) {

        	ha.append(d[i]);

        }

        return ha.toString();

    }

	public static byte[] decode(char[] syms) {

	        //skip characters outside the alphabet

	        int len = syms.length;

	        for (int s_i = 0; s_i < syms.length ; s_i++) {

	            if (syms[s_i] > '\u00ff' || codes[syms[s_i]] < 0) {

	                len --;

	            }

	        }

	        // Each 4 valid chars give 3 bytes, and a leftover 3 or 2 chars give 2 or 1 bytes.
	        // Example: "TWE=" has 3 valid chars, so 2 bytes. A leftover of 1 char gives no byte.
	        int sLen =  (len /4 ) * 3;

	        int left = len % 4;

	        if (left ==3) sLen += 2;

	        if (left ==2) sLen += 1;

        

	        byte[] ret = new byte[sLen];    

        

	        int i = 0;

	        int bits = 0;

        int chars = 0;
        for ( int s_i = 0; s_i < syms.length ; s_i ++ ) {

            byte val = syms[s_i] > '\u00ff' ? -1 : codes[syms[s_i]];

            if (val >= 0 ) {

                bits += 6;

                // High bits shifted out of the int are lost, but only the low bits that have not
                // yet been emitted are read, so this is harmless.
                chars = chars << 6 | val ;

                if (bits >= 8) {

                    bits -= 8;

                    ret[i++] = (byte) ((chars >> bits) & 0xff);

                }

            }

        }

    // Guards the agreement between the length count above and the bits actually emitted.
    if (i != ret.length)

        throw new Error("Miscalculated data length (wrote " + i + " instead of " + ret.length + ")");

    return ret;

}
}
