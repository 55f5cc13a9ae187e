/*
 * Explains and requests the runtime permission chosen by the "type" extra: 1 for the camera, 2 for
 * photo and file access. The "title" and "text" extras fill the top bar and the explanation text.
 * onCreate checks the current grant and either requests the permission or records it in
 * SPManageUtils under "camaraNote", "saveNote" and "pictureNote". onRequestPermissionsResult
 * stores those flags and finishes when access is granted, and shows a CustomDialog offering system
 * settings or exit when it is denied. onResume rechecks on Android 13 and above, so returning from
 * settings with access granted closes the screen.
 */
package com.welmevel.rightbe.common.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.welmevel.rightbe.Adv.model.SPManageUtils;
import com.welmevel.rightbe.CustomApplication;
import com.welmevel.rightbe.R;
import com.welmevel.rightbe.common.PermissionUtils;
import com.welmevel.rightbe.common.TopBarView;
import com.welmevel.rightbe.common.customview.CustomDialog;

public class PermissionActivity extends AppBaseActivity implements TopBarView.onTitleBarClickListener {

    private TextView mytext;

    private TopBarView topbar;

    /**
     * Can change from 1 to 2 in onCreate when the camera is usable but storage access is missing;
     * from then on every branch treats the screen as a storage request.
     */
    private int type = 0;
    /**
     * Set just before each requestPermissions call and cleared when the denial dialog opens, so
     * one request produces at most one dialog.
     */
    private boolean requestFlag = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission);
        //1照相机权限 2图库权限{android 13 以下 及13以上;就Android 13 而言，照片和视频的相关权限划分为 :READ_MEDIA_IMAGES(照片) 和 READ_MEDIA_VIDEO(视频)}
        String text = getIntent().getStringExtra("text");
        mytext = (TextView) findViewById(R.id.mytext);
        mytext.setText(text);
        topbar = (TopBarView) findViewById(R.id.topbar);
        String mTitle = getIntent().getStringExtra("title");
        topbar.getTitleView().setText(mTitle);
        topbar.setClickListener(this);
        int intExtra = getIntent().getIntExtra("type", 0);
        type = intExtra;
        // Camera flow: PermissionUtils.cameraIsCanUse is checked first, and only when it fails is
        // CAMERA requested directly, with request code 5.
        if (type == 1) {
            boolean cameraIsCanUse = PermissionUtils.cameraIsCanUse();
            if (!cameraIsCanUse) {
                requestFlag = true;
                ActivityCompat.requestPermissions(PermissionActivity.this, new String[]{Manifest.permission.CAMERA}, 5);
            } else {
                // Even when the camera is usable, Android 13 and above still checks the CAMERA
                // grant and requests it if missing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {// Android 13 (33)
                    int i = ContextCompat.checkSelfPermission(PermissionActivity.this, Manifest.permission.CAMERA);
                    if (i != PackageManager.PERMISSION_GRANTED) {//权限没有授予
                        requestFlag = true;
                        ActivityCompat.requestPermissions(PermissionActivity.this, new String[]{Manifest.permission.CAMERA}, 2);
                    } else {
                        SPManageUtils.getInstance(CustomApplication.mContext).putSPBoolean("camaraNote", true);
                    }
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // From Android 6 up to 12L, missing read storage access turns this camera
                    // screen into a storage request: the title and text are replaced, type becomes
                    // 2, and read and write storage are requested together.
                    int i = ContextCompat.checkSelfPermission(PermissionActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE);
                    if (i != PackageManager.PERMISSION_GRANTED) {//权限没有授予

                        topbar.getTitleView().setText("\u76f8\u518c\u548c\u6587\u4ef6\u5b58\u50a8\u6743\u9650\u7533\u8bf7");
                        type = 2;
                        mytext.setText("\u5f00\u542f\u76f8\u518c\u548c\u6587\u4ef6\u5b58\u50a8\u6743\u9650\uff0c\u4e3a\u4e86\u60a8\u53ef\u4ee5\u4f7f\u7528\u8bbe\u7f6e\u4e2a\u4eba\u5934\u50cf\u3001\u4e2a\u4eba\u4e3b\u9875\u80cc\u666f\u3001\u53d1\u5e03\u5e26\u56fe\u7684\u5185\u5bb9\u3001\u67e5\u770b\u548c\u4fdd\u5b58\u56fe\u7247\u6587\u4ef6\u670d\u52a1\u3002\u5982\u679c\u60a8\u62d2\u7edd\u5f00\u542f\uff0c\u5c06\u65e0\u6cd5\u4f7f\u7528\u4e0a\u8ff0\u529f\u80fd\u3002");
                        requestFlag = true;
                        ActivityCompat.requestPermissions(PermissionActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                    } else {

                        SPManageUtils.getInstance(CustomApplication.mContext).putSPBoolean("saveNote", true);
                        SPManageUtils.getInstance(CustomApplication.mContext).putSPBoolean("pictureNote", true);

                    }
                } else {
                    // Below Android 6 permissions are granted at install time, so camera access is
                    // recorded without asking.
                    SPManageUtils.getInstance(CustomApplication.mContext).putSPBoolean("camaraNote", true);
                }
            }

        } else if (type == 2) {
            // Storage flow on Android 13 and above asks only for READ_MEDIA_IMAGES; on older
            // versions the flags are stored without any check, and the screen does not finish
            // here.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {// Android 13 (33)
                int i = ContextCompat.checkSelfPermission(PermissionActivity.this, Manifest.permission.READ_MEDIA_IMAGES);
                if (i != PackageManager.PERMISSION_GRANTED) {//权限没有授予
                    requestFlag = true;
                    ActivityCompat.requestPermissions(PermissionActivity.this, new String[]{Manifest.permission.READ_MEDIA_IMAGES}, 2222);
                } else {
                    SPManageUtils.getInstance(CustomApplication.mContext).putSPBoolean("saveNote", true);
                    SPManageUtils.getInstance(CustomApplication.mContext).putSPBoolean("pictureNote", true);
                    //权限已经被授予
                }
            } else {
                SPManageUtils.getInstance(CustomApplication.mContext).putSPBoolean("saveNote", true);
                SPManageUtils.getInstance(CustomApplication.mContext).putSPBoolean("pictureNote", true);
            }
        }


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only Android 13 and above recheck here; on older versions the screen closes through
        // onRequestPermissionsResult. Example: the user denies the camera, opens settings from the
        // dialog, grants it and comes back; this check sees the grant, stores camaraNote and
        // finishes.
        if (type == 1) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {// Android 13 (33)
                int i = ContextCompat.checkSelfPermission(PermissionActivity.this, Manifest.permission.CAMERA);
                if (i == PackageManager.PERMISSION_GRANTED) {


                    SPManageUtils.getInstance(CustomApplication.mContext).putSPBoolean("camaraNote", true);
                    //权限已经被授予
                    finish();
                }
            }
        }
        if (type == 2) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {// Android 13 (33)
                int i = ContextCompat.checkSelfPermission(PermissionActivity.this, Manifest.permission.READ_MEDIA_IMAGES);
                if (i == PackageManager.PERMISSION_GRANTED) {
                    SPManageUtils.getInstance(CustomApplication.mContext).putSPBoolean("saveNote", true);
                    SPManageUtils.getInstance(CustomApplication.mContext).putSPBoolean("pictureNote", true);
                    finish();
                }
            }
        }
    }

    @Override
    public void onBackClick() {
        finish();
    }

    @Override
    public void onRightClick() {

    }

    /**
     * The request code is not examined; the branch depends only on type and the first grant
     * result. For the two-permission storage request, only the read storage result decides the
     * outcome.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grantResults array takes the denial branch.
        if (grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (type == 1) {
                SPManageUtils.getInstance(CustomApplication.mContext).putSPBoolean("camaraNote", true);
                finish();
            } else if (type == 2) {
                SPManageUtils.getInstance(CustomApplication.mContext).putSPBoolean("saveNote", true);
                SPManageUtils.getInstance(CustomApplication.mContext).putSPBoolean("pictureNote", true);
                finish();
            }
        } else {
            // The dialog appears only for a request this screen started; a second denial callback
            // without a new request shows nothing.
            if (requestFlag) {
                requestFlag = false;
                // Permission Denied
                CustomDialog.Builder builder = new CustomDialog.Builder(PermissionActivity.this);
                // Title and message stay empty if type is neither 1 nor 2.
                String title = "";
                String message = "";
                if (type == 1) {
                    title = "\u76f8\u673a\u6743\u9650\u7533\u8bf7";
                    message = "\u4f60\u5df2\u7ecf\u62d2\u7edd\u5f00\u542f\u76f8\u673a\u6743\u9650\uff0c\u786e\u5b9a\u5230\u5e94\u7528\u6743\u9650\u7ba1\u7406\u624b\u52a8\u5f00\u542f\u5417\uff1f";
                } else if (type == 2) {
                    title = "\u76f8\u518c\u548c\u6587\u4ef6\u5b58\u50a8\u6743\u9650\u7533\u8bf7";
                    message = "\u4f60\u5df2\u7ecf\u62d2\u7edd\u5f00\u542f\u76f8\u518c\u548c\u6587\u4ef6\u5b58\u50a8\u6743\u9650\uff0c\u786e\u5b9a\u5230\u5e94\u7528\u6743\u9650\u7ba1\u7406\u624b\u52a8\u5f00\u542f\u5417\uff1f";
                }
                builder.setTitle(title);
                builder.setMessage(message);
                // 确定到应用权限管理去手动开启权限
                builder.setPositiveButton("\u786e\u5b9a",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // The screen stays open while the user is in settings, so onResume
                                // can detect the grant on return.
                                PermissionUtils.goToSetting(PermissionActivity.this);//到系统设置界面去授权
                            }
                        });

                // 关闭当前页面
                builder.setNegativeButton("\u9000\u51fa",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // Closing without access leaves the grant flags unset.
                                finish();
                            }
                        });
                builder.create().show();
            }

        }
    }
}
