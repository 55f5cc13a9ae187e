/*
 * Turns a text into a QR matrix with zxing, paints the matrix into an ARGB bitmap, optionally
 * overlays a logo, and writes the bitmap as a JPEG at filePath. Every failure, including empty
 * content, shows only as a false return.
 */
package com.welmevel.rightbe.qrcode.tools;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Writes a QR code image (JPEG) of a text to a file, with an optional logo in its centre.
 */
public class QRCodeUtil {

    public static boolean createQRImage(String content, int widthPix, int heightPix, Bitmap logoBm, String filePath) {
        try {
            if (content == null || content.length() == 0) {
                return false;
            }
            Map<EncodeHintType, Object> hints = new HashMap<>();
            // UTF-8 lets non-ASCII text such as Chinese encode correctly; level H keeps the code
            // readable with about 30% of it covered, which leaves room for the logo.
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            // A one-module quiet zone keeps the white border thin.
            hints.put(EncodeHintType.MARGIN, 1);
            BitMatrix bitMatrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, widthPix, heightPix, hints);
            int[] pixels = new int[widthPix * heightPix];
            for (int y = 0; y < heightPix; y++) {
                for (int x = 0; x < widthPix; x++) {
                    // Row-major layout: with widthPix 300, point (x 5, y 2) lands at index 2*300+5
                    // = 605; set modules become opaque black, the rest opaque white.
                    pixels[y * widthPix + x] = bitMatrix.get(x, y) ? 0xff000000 : 0xffffffff;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(widthPix, heightPix, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, widthPix, 0, 0, widthPix, heightPix);
            if (logoBm != null) {
                bitmap = addLogo(bitmap, logoBm);
            }
            FileOutputStream out = new FileOutputStream(filePath);
            // The result is compress's own success flag; quality 100 keeps module edges as sharp
            // as JPEG allows.
            boolean written = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
            return written;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /** The logo, scaled to a fifth of the code's width, drawn in its centre. */
    private static Bitmap addLogo(Bitmap src, Bitmap logo) {
        // Scaling the canvas about the centre keeps the logo centred: for a 500-pixel code and a
        // 200-pixel logo, scale is 0.5, and the logo drawn at 150..350 ends up at 200..300, 100
        // pixels wide.
        int srcWidth = src.getWidth();
        int srcHeight = src.getHeight();
        float scale = srcWidth / 5f / logo.getWidth();
        Bitmap bitmap = Bitmap.createBitmap(srcWidth, srcHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(src, 0, 0, null);
        canvas.scale(scale, scale, srcWidth / 2f, srcHeight / 2f);
        canvas.drawBitmap(logo, (srcWidth - logo.getWidth()) / 2f, (srcHeight - logo.getHeight()) / 2f, null);
        return bitmap;
    }
}
