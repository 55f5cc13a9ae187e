package com.welmevel.rightbe.keyboard.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.IOException;

/**
 * Shows a chat picture from its uri: http(s), file, content, "assets://name" or "drawable://name".
 */
public class ImageLoadUtils {
    private static ImageLoadUtils instance;
    private final Context context;

    private ImageLoadUtils(Context context) {
        // The application context is kept so the static instance does not hold an Activity.
        this.context = context.getApplicationContext();
    }

    public static synchronized ImageLoadUtils getInstance(Context context) {
        if (instance == null) {
            instance = new ImageLoadUtils(context);
        }
        return instance;
    }

    public void displayImage(String uri, ImageView imageView) throws IOException {
        if (uri == null) {
            throw new IOException("no image uri");
        }
        if (uri.startsWith("drawable://")) {
            int id = context.getResources().getIdentifier(uri.substring("drawable://".length()), "drawable",
                    context.getPackageName());
            imageView.setImageResource(id);
        } else if (uri.startsWith("assets://")) {
            Glide.with(context).load("file:///android_asset/" + uri.substring("assets://".length())).into(imageView);
        } else {
            Glide.with(context).load(uri).into(imageView);
        }
    }
}
