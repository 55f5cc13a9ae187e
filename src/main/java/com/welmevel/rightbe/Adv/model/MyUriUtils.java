/*
 * Builds a file-scheme Uri straight from a filesystem path, with no content provider in between.
 */
package com.welmevel.rightbe.Adv.model;

import android.content.Context;
import android.net.Uri;

import java.io.File;

/**
 * The Uri of a local file, for showing it inside the app.
 */
public class MyUriUtils {

    public static Uri getUri(Context context, String path) {
        return Uri.fromFile(new File(path));
    }
}
