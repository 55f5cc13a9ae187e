/*
 * Applies one colour matrix per filter index by drawing the source through a
 * ColorMatrixColorFilter onto a new ARGB_8888 bitmap of the same size. The source bitmap isn't
 * changed.
 */
package com.welmevel.rightbe.common.Filter;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

/**
 * The picture filters 0 to 13 of the filter screen; 0 leaves the picture as it is.
 */
public class FilterTools {

    public static Bitmap toProcessImage(Bitmap bitmap, int index) {
        // Null, 0, negative values and anything above 13 return the input itself, not a copy.
        if (bitmap == null || index <= 0 || index > 13) {
            return bitmap;
        }
        Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColorFilter(new ColorMatrixColorFilter(matrix(index)));
        new Canvas(result).drawBitmap(bitmap, 0, 0, paint);
        return result;
    }

    private static ColorMatrix matrix(int index) {
        ColorMatrix m = new ColorMatrix();
        switch (index) {
            case 1: // grey
                m.setSaturation(0);
                break;
            case 2: // old photo (sepia)
                // Each output channel is a weighted sum of the input R, G and B, and alpha stays
                // as it is.
                m.set(new float[]{0.393f, 0.769f, 0.189f, 0, 0, 0.349f, 0.686f, 0.168f, 0, 0,
                        0.272f, 0.534f, 0.131f, 0, 0, 0, 0, 0, 1, 0});
                break;
            case 3: // negative
                // Each channel becomes 255 minus itself, so 200 gives 55.
                m.set(new float[]{-1, 0, 0, 0, 255, 0, -1, 0, 0, 255, 0, 0, -1, 0, 255, 0, 0, 0, 1, 0});
                break;
            case 4: // brighter
                m.set(shift(40));
                break;
            case 5: // darker
                m.set(shift(-40));
                break;
            case 6: // more contrast
                m.set(contrast(1.4f));
                break;
            case 7: // vivid
                // A value above 1 pushes colours away from grey. Results clamp to 0..255.
                m.setSaturation(1.8f);
                break;
            case 8: // warm
                m.setScale(1.15f, 1.05f, 0.85f, 1);
                break;
            case 9: // cool
                m.setScale(0.85f, 1.0f, 1.2f, 1);
                break;
            case 10: // black and white
                m.setSaturation(0);
                // Grey is applied first, then contrast is doubled. A channel of 100 becomes 72
                // (2×100−128), and 200 becomes 272, which clamps to 255.
                m.postConcat(new ColorMatrix(contrast(2.0f)));
                break;
            case 11: // faded
                m.setSaturation(0.5f);
                // Saturation is halved, then 25 is added to each channel.
                m.postConcat(new ColorMatrix(shift(25)));
                break;
            case 12: // rose
                m.setScale(1.2f, 0.95f, 1.0f, 1);
                break;
            // Only 13 can reach here, because toProcessImage bounds the index.
            default: // 13: green
                m.setScale(0.9f, 1.15f, 0.9f, 1);
                break;
        }
        return m;
    }

    private static float[] shift(float v) {
        // Adds v to R, G and B, so 40 turns 100 into 140 and −40 turns it into 60.
        return new float[]{1, 0, 0, 0, v, 0, 1, 0, 0, v, 0, 0, 1, 0, v, 0, 0, 0, 1, 0};
    }

    private static float[] contrast(float c) {
        // Scales each channel around 128, which stays fixed. At 1.4, t is −51.2, so 200 becomes
        // 228.8.
        float t = 128 * (1 - c);
        return new float[]{c, 0, 0, 0, t, 0, c, 0, 0, t, 0, 0, c, 0, t, 0, 0, 0, 1, 0};
    }
}
