// Stand-in for EasyPhotos' EasyPhotosActivity: the platform's picker chooses the image; a copy's path comes back as a Photo.
package com.huantansheng.easyphotos.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.models.album.entity.Photo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class EasyPhotosActivity extends Activity {
    private static final int REQUEST_PICK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            // The library opens its own album grid with multiple selection; here the system picker
            // chooses one image, so the result never holds more than one photo.
            startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
                    .addCategory(Intent.CATEGORY_OPENABLE), REQUEST_PICK);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Uri uri = resultCode == RESULT_OK && data != null ? data.getData() : null;
        if (uri == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        // Callers read a file path, so the picked content is copied into the cache.
        File file = new File(getCacheDir(), "album_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            ArrayList<Photo> photos = new ArrayList<>();
            photos.add(new Photo(uri, file.getAbsolutePath()));
            setResult(RESULT_OK, new Intent().putParcelableArrayListExtra(EasyPhotos.RESULT_PHOTOS, photos));
        } catch (Exception e) {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
