// Stand-in for EasyPhotos: an album that picks one image through EasyPhotosActivity and returns it as a Photo.
package com.huantansheng.easyphotos;

import android.app.Activity;
import android.content.Intent;

import com.huantansheng.easyphotos.engine.ImageEngine;
import com.huantansheng.easyphotos.ui.EasyPhotosActivity;

public class EasyPhotos {
    public static final String RESULT_PHOTOS = "keyOfEasyPhotosResult";

    /**
     * isShowCamera and imageEngine are ignored here, unlike in the real album.
     */
    public static AlbumBuilder createAlbum(Activity activity, boolean isShowCamera, ImageEngine imageEngine) {
        return new AlbumBuilder(activity);
    }

    public static class AlbumBuilder {
        private final Activity mActivity;

        AlbumBuilder(Activity activity) {
            mActivity = activity;
        }

        public void start(int requestCode) {
            mActivity.startActivityForResult(new Intent(mActivity, EasyPhotosActivity.class), requestCode);
        }
    }
}
