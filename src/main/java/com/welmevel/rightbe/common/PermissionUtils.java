/*
 * Three kinds of check. Camera and album checks read a stored flag and otherwise open an
 * explaining screen; location asks the system directly; the rest probe the camera, storage and
 * settings. Every check answers the callback at once, so false means "not yet" and the caller
 * should try again when its screen returns.
 */
package com.welmevel.rightbe.common;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;

import com.welmevel.rightbe.Adv.model.SPManageUtils;
import com.welmevel.rightbe.CustomApplication;
import com.welmevel.rightbe.common.activity.PermissionActivity;
import com.welmevel.rightbe.common.callback.PermissionCallback;

/**
 * Permission checks. Camera and album go through PermissionActivity, which explains the need,
 * asks, and stores the "camaraNote", "saveNote" and "pictureNote" flags once granted; until then
 * the caller hears false.
 */
public class PermissionUtils {
    private static final int LOCATION_REQUEST = 11005;

    public static void showCamaraNote(Activity activity, PermissionCallback callback) {
        // Type 1 tells PermissionActivity to ask for the camera. The flag key keeps this spelling.
        checkNote(activity, "camaraNote", 1, "相机权限申请",
                "开启相机权限，为了您可以使用拍照设置个人头像、个人主页背景、发布带图的内容服务。如果您拒绝开启，将无法使用上述功能。", callback);
    }

    public static void isPictureNote(Activity activity, PermissionCallback callback) {
        // pictureNote and saveNote share type 2 and the same title, but each reads its own flag.
        checkNote(activity, "pictureNote", 2, "相册和文件存储权限申请",
                "开启相册和文件存储权限，为了您可以使用设置个人头像、个人主页背景、发布带图的内容、查看和保存图片文件服务。如果您拒绝开启，将无法使用上述功能。", callback);
    }

    public static void isSaveNote(Activity activity, PermissionCallback callback) {
        checkNote(activity, "saveNote", 2, "相册和文件存储权限申请",
                "开启相册和文件存储权限，为了您可以保存图片文件。如果您拒绝开启，将无法使用上述功能。", callback);
    }

    public static void isLocationNote(Activity activity, PermissionCallback callback) {
        // checkSelfPermission and requestPermissions exist from API 23 on. Only fine location is
        // checked, though both fine and coarse are requested.
        if (activity.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            callback.onResult(true, false);
        } else {
            // The user's answer reaches the activity's onRequestPermissionsResult with
            // LOCATION_REQUEST; this callback isn't told.
            activity.requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION}, LOCATION_REQUEST);
            callback.onResult(false, false);
        }
    }

    /** Whether the camera opens (it can be taken and released). */
    public static boolean cameraIsCanUse() {
        Camera camera = null;
        try {
            // Camera.open returns null when there is no back-facing camera. The null then throws
            // on the next line, which gives false.
            camera = Camera.open();
            // Opening alone isn't the test: reading the parameters and writing them back must also
            // succeed.
            camera.setParameters(camera.getParameters());
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            // The camera is always released, so it is free for the screen that asked.
            if (camera != null) camera.release();
        }
    }

    /** Opens the app's page in the system settings. */
    public static void goToSetting(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }

    public static boolean hasSDCard() {
        // A read-only mount counts as absent.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    private static void checkNote(Activity activity, String key, int type, String title, String text, PermissionCallback callback) {
        // A stored true skips the screen entirely. Nothing here ever clears the flag, even if the
        // user later withdraws the permission in settings.
        if (SPManageUtils.getInstance(CustomApplication.mContext).getSPBoolean(key, false)) {
            callback.onResult(true, false);
        } else {
            Intent intent = new Intent(activity, PermissionActivity.class);
            intent.putExtra("type", type);
            intent.putExtra("title", title);
            intent.putExtra("text", text);
            activity.startActivity(intent);
            // The second argument is false on every path in this class.
            callback.onResult(false, false);
        }
    }
}
