/*
 * Decodes a Base64 captcha image on a worker thread and hands the bitmap back to the view's UI
 * thread, with a fallback picture if decoding fails. It also builds the MD5 request signature from
 * the account, the captcha and the client id.
 */
package com.welmevel.rightbe.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.util.Base64;
import android.widget.ImageView;

/**
 * The image captcha: shows the server's Base64 image and signs a code request with it.
 */
public class BaseImageUtils {

    /**
     * Decodes base64 (optionally a "data:image/...;base64," url) off the main thread and shows it
     * in imageView; placeholder, if any, when it doesn't decode.
     */
    public static void loadBase64ImageAsync(final String base64, final ImageView imageView, final Drawable placeholder) {
        // Each call starts its own thread and nothing cancels earlier calls, so results are shown
        // in the order they finish.
        new Thread() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    // Keeps what follows the first comma, so "data:image/png;base64,QUJD" gives
                    // "QUJD". With no comma, indexOf is -1 and the whole string is used.
                    String data = base64.substring(base64.indexOf(',') + 1);
                    byte[] bytes = Base64.decode(data, Base64.DEFAULT);
                    bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                } catch (Exception e) {
                    // Any failure lands here and leads to the placeholder, including null input
                    // and bad Base64.
                    bitmap = null;
                }
                final Bitmap result = bitmap;
                // post runs the update on the view's UI thread, the only thread that may touch
                // views.
                imageView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result != null) {
                            imageView.setImageBitmap(result);
                        } else if (placeholder != null) {
                            // With no bitmap and no placeholder, the view keeps whatever it showed
                            // before.
                            imageView.setImageDrawable(placeholder);
                        }
                    }
                });
            }
        }.start();
    }

    /** MD5 of account, captcha and client id, as the server checks it. */
    public static String generateSign(String account, String captcha, String clientId) {
        // The parts are joined with no separators, so "a", "b" and "c" sign "abc". The result is
        // null when MD5 fails.
        return MD5.GetMD5Code(account + captcha + clientId);
    }
}
