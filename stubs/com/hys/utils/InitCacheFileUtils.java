// Stand-in for com.hys.utils InitCacheFileUtils: makes the app's image folder on external storage.
package com.hys.utils;

import android.os.Environment;

import java.io.File;

public class InitCacheFileUtils {
    public static void initImgDir(String dirName, String imgDirName) {
        new File(Environment.getExternalStorageDirectory(), dirName + File.separator + imgDirName).mkdirs();
    }
}
