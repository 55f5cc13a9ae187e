/*
 * Wraps Universal Image Loader in a process-wide singleton for showing remote images in
 * ImageViews. The first getInstance call builds the configuration, with an age-limited disk cache,
 * an LRU memory cache, three loader threads and default display options, and calls
 * ImageLoader.init once. Each public overload turns optional width/height, radius or circle
 * settings into a target size and a displayer. It then delegates to the five-argument setImage,
 * which clones the defaults, applies the placeholder and displayer, and starts the load.
 */
package com.pj.core.http;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.impl.LimitedAgeDiskCache;
import com.nostra13.universalimageloader.cache.memory.impl.LRULimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.pj.core.managers.SDCardFileManager;
import com.pj.core.res.AppConfig;
import com.pj.core.ui.displayers.CircleBitmapDisplayer;
import com.pj.core.ui.displayers.RoundedBitmapDisplayer;

import java.io.File;

/**
 * 网络图片加载封装
 */
public class HttpImage {
    /**
     * Created at most once by getInstance under the class lock; stays null until the first call.
     */
    private static HttpImage SINGLE_INSTANCE;
    /**
     * Base for every per-call option set: setImage clones it rather than changing it, so one
     * call's placeholder or displayer never leaks into another.
     */
    private final DisplayImageOptions defaultDisplayOptions;

    /**
     * Must run before any displayImage call, because it initialises the shared ImageLoader that
     * every setImage overload uses.
     */
    private HttpImage(Context context) {
        // 配置
        final ImageLoaderConfiguration.Builder config =
                new ImageLoaderConfiguration.Builder(context);

        // 设置缓存
        final LimitedAgeDiskCache discCache = new LimitedAgeDiskCache(
                new File(SDCardFileManager.CACHE_DIR),
                AppConfig.getConfig("app_cache_duration", 60 * 60 * 24 * 7));

        // Sized to a tenth of the maximum heap, e.g. a 256 MB heap gives floor(268435456 × 0.1) =
        // 26843545 bytes.
        final LRULimitedMemoryCache memoryCache = new LRULimitedMemoryCache(
                (int) Math.floor(Runtime.getRuntime().maxMemory() * 0.1f));

        // 设置缓存
        config.memoryCacheSizePercentage(10)
                .diskCache(discCache)
                .memoryCache(memoryCache)
                .diskCacheFileCount(100)
                .threadPoolSize(3);

        // 默认显示参数
        DisplayImageOptions.Builder displayImageOptionsBuilder =
                new DisplayImageOptions.Builder();

        // Both caches are on by default, so repeated URLs are served from memory or disk instead
        // of the network.
        displayImageOptionsBuilder.cacheInMemory(true);

        displayImageOptionsBuilder.cacheOnDisk(true);

        displayImageOptionsBuilder.bitmapConfig(Bitmap.Config.ARGB_8888);

        displayImageOptionsBuilder.displayer(new SimpleBitmapDisplayer());

        // Built once here and kept, so later calls only copy it.
        defaultDisplayOptions = displayImageOptionsBuilder.build();

        // Also registered as the loader-wide default, for loads that pass no options.
        config.defaultDisplayImageOptions(defaultDisplayOptions);

        // 实例化
        ImageLoader.getInstance().init(config.build());

    }

    /**
     * Only the Context from the first call is used; later arguments are ignored once the instance
     * exists.
     */
    public static HttpImage getInstance(Context context) {
        if (SINGLE_INSTANCE == null) {
            synchronized (HttpImage.class) {
                if (SINGLE_INSTANCE == null) {
                    SINGLE_INSTANCE = new HttpImage(context);
                }
            }
        }
        return SINGLE_INSTANCE;
    }

    /**
     * 显示网络图片，根据ImageView的大小自动裁剪
     *
     * @param url
     * @param iv
     */
    public void setImage(String url, ImageView iv, int defaultImage) {
        // Null size and displayer mean the view's own size and the default SimpleBitmapDisplayer
        // are used.
        setImage(url, iv, defaultImage, null, null);
    }

    /**
     * 显示网络图片，根据传入的大小自动裁剪
     *
     * @param url    图片链接
     * @param iv
     * @param width  裁剪大小
     * @param height 裁剪大小
     */
    public void setImage(String url, ImageView iv, int defaultImage, int width,
            int height) {
        // Both dimensions must be positive to crop; e.g. 200×0 gives null, so the size comes from
        // the view.
        setImage(url, iv, defaultImage,
                (width > 0 && height > 0) ? new ImageSize(width, height)
                        : null,
                null);
    }

    /**
     * 显示图片，圆角图
     *
     * @param url    图片链接
     * @param iv
     * @param radius 圆角大小
     */
    public void setRoundedImage(String url, ImageView iv, int defaultImage,
            float radius) {
        setRoundedImage(url, iv, defaultImage, radius, 0, 0);
    }

    /**
     * 显示图片，圆角图，增加裁剪功能
     *
     * @param url    图片链接
     * @param iv
     * @param radius 圆角大小
     * @param width  裁剪大小
     * @param height 裁剪大小
     */
    public void setRoundedImage(String url, ImageView iv, int defaultImage,
            float radius, int width, int height) {
        // The radius is rounded to whole pixels, e.g. 2.6 becomes 3; a radius of zero or less
        // passes null and keeps the plain square displayer.
        setImage(url, iv, defaultImage,
                (width > 0 && height > 0) ? new ImageSize(width, height)
                        : null,
                (radius > 0) ? new RoundedBitmapDisplayer(Math.round(radius))
                        : null);
    }

    /**
     * 显示图片，圆形
     *
     * @param url
     * @param iv
     */
    public void setCircleImage(String url, ImageView iv, int defaultImage) {
        setCircleImage(url, iv, defaultImage, 0, 0);
    }

    /**
     * 显示图片，圆形
     *
     * @param url
     * @param iv
     * @param width  裁剪大小
     * @param height 裁剪大小
     */
    public void setCircleImage(String url, ImageView iv, int defaultImage,
            int width, int height) {
        // Unlike the rounded variant, the circle displayer is always applied, whatever the size
        // arguments.
        setImage(url, iv, defaultImage,
                (width > 0 && height > 0) ? new ImageSize(width, height)
                        : null,
                new CircleBitmapDisplayer());
    }

    /**
     * 底层统一的显示图片方法
     *
     * @param url
     * @param iv
     * @param targetSize
     * @param displayer
     */
    public void setImage(String url, ImageView iv, int defaultImage,
            ImageSize targetSize, BitmapDisplayer displayer) {
        // 设置图片显示配置
        DisplayImageOptions.Builder displayImageOptionsBuilder =
                new DisplayImageOptions.Builder();
        displayImageOptionsBuilder.cloneFrom(defaultDisplayOptions);

        // One resource serves as the placeholder for an empty URL, a failed load and the loading
        // state.
        displayImageOptionsBuilder.showImageForEmptyUri(defaultImage);
        displayImageOptionsBuilder.showImageOnFail(defaultImage);
        displayImageOptionsBuilder.showImageOnLoading(defaultImage);

        if (displayer != null) {
            displayImageOptionsBuilder.displayer(displayer);
        }

        DisplayImageOptions options = displayImageOptionsBuilder.build();

        // The two trailing nulls supply no loading or progress listeners.
        ImageLoader.getInstance().displayImage(url, new ImageViewAware(iv),
                options, targetSize, null, null);
    }
}
