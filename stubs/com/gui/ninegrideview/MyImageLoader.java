// Stand-in for the nine-grid view's MyImageLoader: sets up Universal Image Loader, which the grid's images load with.
package com.gui.ninegrideview;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class MyImageLoader {
    private static MyImageLoader sInstance;

    private MyImageLoader(Context context) {
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
        }
    }

    public static synchronized MyImageLoader getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new MyImageLoader(context);
        }
        return sInstance;
    }
}
