/*
 * Makes sure the named database exists under the app's database path by streaming the asset of the
 * same name into it. A failed copy leaves no file behind.
 */
package com.welmevel.rightbe.common.Region;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies a database shipped in assets into the app's databases folder, once.
 */
public class DBCopyUtil {

    public static void copyDataBaseFromAssets(Context context, String dbName) {
        File dbFile = context.getDatabasePath(dbName);
        // An existing file is never overwritten, so a changed asset is not copied again over an
        // installed one.
        if (dbFile.exists()) return;
        dbFile.getParentFile().mkdirs();
        try (InputStream in = context.getAssets().open(dbName);
             OutputStream out = new FileOutputStream(dbFile)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // The streams are already closed here. A partial file would pass the exists check next
            // time, so it is removed to let a later call retry.
            dbFile.delete();
        }
    }
}
