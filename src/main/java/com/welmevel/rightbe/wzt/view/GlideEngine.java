/*
 * Supplies the album library's image loading through one shared instance. Photos and GIFs are all
 * handed to Glide with the given view as target, while getCacheBitmap decodes a downsampled bitmap
 * itself from a content URI.
 */
package com.welmevel.rightbe.wzt.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.huantansheng.easyphotos.engine.ImageEngine;

import java.io.InputStream;

/**
 * Image loading engine handed to the EasyPhotos album; pictures are drawn with Glide.
 */
public class GlideEngine implements ImageEngine {

    private static GlideEngine instance = null;

    private GlideEngine() {
    }

    public static GlideEngine getInstance() {
        if (instance == null) {
            instance = new GlideEngine();
        }
        return instance;
    }

    @Override
    public void loadPhoto(Context context, Uri uri, ImageView imageView) {
        Glide.with(context).load(uri).into(imageView);
    }

    @Override
    public void loadGifAsBitmap(Context context, Uri gifUri, ImageView imageView) {
        Glide.with(context).load(gifUri).into(imageView);
    }

    @Override
    public void loadGif(Context context, Uri gifUri, ImageView imageView) {
        Glide.with(context).load(gifUri).into(imageView);
    }

    /**
     * The picture at uri, scaled down by powers of two to about width x height.
     */
    @Override
    public Bitmap getCacheBitmap(Context context, Uri uri, int width, int height) throws Exception {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass decodes bounds only, filling outWidth and outHeight without allocating
        // pixels; the stream is then reopened because this read used it up.
        options.inJustDecodeBounds = true;
        InputStream in = context.getContentResolver().openInputStream(uri);
        try {
            BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
        int sample = 1;
        // The sample doubles while both halved sides stay at or above the request: a 4000x3000
        // picture asked for at 1000x750 goes 1, 2, 4 and stops, decoding at 1000x750. A zero or
        // negative request keeps sample 1, the full size.
        while (width > 0 && height > 0 && options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        in = context.getContentResolver().openInputStream(uri);
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
    }
}
