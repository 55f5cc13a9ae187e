/*
 * Creates a new classify entry, or edits one passed in as a serialized "model" extra, from a name,
 * a square cover image and one of three visibility levels. The cover can come from the camera, the
 * system photo picker or the EasyPhotos album. On Lollipop and later it is cropped square by UCrop
 * before being decoded into coverBitmap. Publishing first validates the form. If a new cover
 * exists, it then fetches a Qiniu upload token and starts a Timer whose ticks reach mHandler on
 * the main thread: one tick uploads the bitmap, and the first tick after that upload succeeds
 * posts the form. The shared flags isPublishing, isUploading and isNewBitmap keep these steps in
 * order and block double submissions.
 */
package com.welmevel.rightbe.wzt.activity;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.ItemTouchHelper;

import com.bumptech.glide.Glide;
import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.hys.utils.ImageUtils;
import com.hys.utils.InitCacheFileUtils;
import com.yalantis.ucrop.UCrop;
import com.welmevel.rightbe.CustomApplication;
import com.welmevel.rightbe.R;
import com.welmevel.rightbe.common.AppThemeUtils;
import com.welmevel.rightbe.common.CommonUtils;
import com.welmevel.rightbe.common.GsonTools;
import com.welmevel.rightbe.common.PermissionUtils;
import com.welmevel.rightbe.common.QiniuCallBack;
import com.welmevel.rightbe.common.QiniuUploadModel;
import com.welmevel.rightbe.common.ScreenUtils;
import com.welmevel.rightbe.common.TextUtil.DisplayUtils;
import com.welmevel.rightbe.common.TopBarView;
import com.welmevel.rightbe.common.activity.AppBaseActivity;
import com.welmevel.rightbe.common.callback.PermissionCallback;
import com.welmevel.rightbe.common.customview.ActionSheetDialog;
import com.welmevel.rightbe.common.customview.CustomDialog;
import com.welmevel.rightbe.common.loading.KyLoadingBuilder;
import com.welmevel.rightbe.common.utils.ToastUtil;
import com.welmevel.rightbe.gsonmodel.ClassifyModel;
import com.welmevel.rightbe.gsonmodel.CommonModel;
import com.welmevel.rightbe.gsonmodel.QiniuModel;
import com.welmevel.rightbe.https.HttpCallBack;
import com.welmevel.rightbe.https.HttpsUtils;
import com.welmevel.rightbe.imageviewer.ViewData;
import com.welmevel.rightbe.imageviewer.widget.ImageViewer;
import com.welmevel.rightbe.lang.activity.LangPublishActivity;
import com.welmevel.rightbe.lang.view.PostArticleImgAdapter;
import com.welmevel.rightbe.login.BDThirdActivity;
import com.welmevel.rightbe.login.LoginActivity;
import com.welmevel.rightbe.wzt.view.GlideEngine;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements the top bar callbacks. The back arrow leads to the same discard confirmation as the
 * hardware back key, while the right text view gets its own publish listener in onCreate instead
 * of onRightClick.
 */
public class NewClassifyActivity extends AppBaseActivity implements TopBarView.onTitleBarClickListener {

    private TopBarView topbar;
    private ImageView wzt_cover;
    private Context mContext;

    /**
     * 请求选择文件
     */
    private static final int CHOOSE_PICTURE = 1214;

    /**
     * 请求拍摄照片
     */
    private static final int TAKE_PICTURE = 1212;

    /**
     * 裁切照片
     */
    private static final int CROP_PICTURE = 1003;


    private ItemTouchHelper itemTouchHelper;
    private static final int REQUEST_LOCATION = 1211;

    private static final int REQUEST_PUBLISH = 1002;
    /**
     * Request code for storage permission prompts. onRequestPermissionsResult handles it in the
     * same branch as every code other than 11003, reopening the cover chooser when the first
     * permission is granted.
     */
    private static final int REQUEST_PERMISSION = 10003;
    /**
     * Request code for the system photo picker used on API 33 and later. Its result goes straight
     * to cropImage without decoding.
     */
    private static final int PHOTO_PICKER_REQUEST_CODE = 10004;
    private static final int REQUEST_LABEL = 1213;
    private static final int LANG_TYPE = 1119;
    private PostArticleImgAdapter postArticleImgAdapter;
    private int imgIndex = 0;
    /**
     * Upload token and upload URL filled by getUploadInfo. uploadImg reads both, so this must be
     * set before the timer's first tick can start an upload.
     */
    private QiniuModel qiniuModel = null;
    /**
     * True from the tick that starts a cover upload until that upload ends. While it is set, timer
     * ticks do nothing, so an upload never overlaps another upload or the form post.
     */
    private boolean isUploading = false;
    /**
     * Timer start delay and repeat interval in milliseconds. The first tick fires 100 ms after
     * startTimer, and later ticks fire every 1000 ms, at 1100 ms, 2100 ms and so on.
     */
    private static int delay = 100;
    private static int period = 1000;

    /**
     * The Timer and its task are created together in startTimer and released together in
     * stopTimer.
     */
    private Timer mTimer = null;
    private TimerTask mTimerTask = null;
    /**
     * Receives timer ticks on the main thread, where views, the loading dialog and the publish
     * flags can be changed.
     */
    private Handler mHandler = null;
    private boolean timerFlag = false;

    private EditText et_content;
    private KyLoadingBuilder loadingBuilder;

    /**
     * Form state sent to the server: name, icon URL, the visible and needAuth flags, and the id
     * used when editing.
     */
    private ClassifyModel classifyModel;
    /**
     * True when a model was passed in. It switches the title, prefills the fields and makes
     * uploadLang post to the edit endpoint with classifyId.
     */
    private boolean isRepublish = false;
    private RelativeLayout publish_menu_visible;
    private TextView publish_menu_visible_text;
    /**
     * Set when a newly chosen cover has been decoded and cleared once it is uploaded. publishLang
     * uses it to decide whether an upload must come before the form post.
     */
    private boolean isNewBitmap = false;
    /**
     * Decoded cover waiting for upload. publishLang accepts it in place of an icon URL when
     * checking that a cover exists.
     */
    private Bitmap coverBitmap = null;
    private int imgW = 0;
    List<ViewData> mViewDatas = new ArrayList<>();
    List<Object> mImageList = new ArrayList<>();
    public ImageViewer imagePreivew;
    private List<String> nameList = null;
    private List<String> itemList = null;

    /**
     * Directory and subfolder names handed to InitCacheFileUtils.initImgDir when external storage
     * is present.
     */
    public static final String FILE_DIR_NAME = "com.welmevel.rightbe";
    public static final String FILE_IMG_NAME = "images";

    /**
     * Set when a publish starts and cleared on each failure path. It blocks a second publish and
     * blocks changing the cover during a publish. On success the activity finishes instead of
     * clearing it.
     */
    private boolean isPublishing = false;

    /**
     * Returns true, after opening BDThirdActivity, only when the user is logged in, the login
     * model's need value equals "1" and no mobile number is on record. publishLang stops on true,
     * so binding happens before any upload. Every other case returns false and lets publishing
     * continue.
     */
    private boolean bindMobile() {
        if (CommonUtils.isLogin() && !CommonUtils.isEmpty(CustomApplication.loginModel.getNeed()) && CustomApplication.loginModel.getNeed().equals("1")) {
            if (CommonUtils.isEmpty(CustomApplication.loginModel.getMobile())) {
                Intent intent = new Intent(this, BDThirdActivity.class);
                startActivity(intent);
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_classify);
        // A missing extra means create mode. The fresh model defaults to visible, no authorization
        // needed and id 0, which matches the first visibility option.
        classifyModel = (ClassifyModel) getIntent().getSerializableExtra("model");
        if (classifyModel == null) {
            isRepublish = false;
            classifyModel = new ClassifyModel();
            classifyModel.setVisible(true);
            classifyModel.setClassifyId(0);
            classifyModel.setNeedAuth(false);
        } else {
            isRepublish = true;
        }
        topbar = findViewById(R.id.topbar);
        topbar.getRightView().setVisibility(View.GONE);
        topbar.setClickListener(this);
        // Only edit mode changes the title; create mode keeps the layout's title.
        if (isRepublish) {
            topbar.getTitleView().setText("编辑分类");
        }
        topbar.getRightTextView().setText("发布");
        topbar.getRightTextView().setTextSize(DisplayUtils.px2sp(CustomApplication.mContext, DisplayUtils.sp2px(CustomApplication.mContext, 15)));
        topbar.getRightTextView().setClickable(true);
        topbar.getRightTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the keyboard, then publishes only for a logged-in user. Otherwise it opens
                // LoginActivity and leaves the typed form as it is.
                hintKeyBoard();
                if (CommonUtils.isLogin()) {
                    publishLang();
                } else {
                    Intent intent = new Intent(NewClassifyActivity.this, LoginActivity.class);
                    startActivity(intent);
                }
            }
        });
        publish_menu_visible = findViewById(R.id.publish_menu_visible);
        publish_menu_visible.setClickable(true);
        publish_menu_visible.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewClassifyActivity.this.hintKeyBoard();
                // The visibility sheet writes to classifyModel only after its confirmation dialog
                // is accepted.
                onClickVisible();
            }
        });
        publish_menu_visible_text = findViewById(R.id.publish_menu_visible_text);
        imagePreivew = findViewById(R.id.imagePreivew);
        // initView must run before the theme colors below and before initData, because it assigns
        // et_content, which both of them use.
        initView();
        RelativeLayout new_classify_layout = findViewById(R.id.new_classify_layout);
        new_classify_layout.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());
        ((TextView) findViewById(R.id.et_title)).setTextColor(AppThemeUtils.getInstance().getLightTextColor());
        ((LinearLayout) findViewById(R.id.et_title_line)).setBackgroundColor(AppThemeUtils.getInstance().getBackgroundColor());
        ((LinearLayout) findViewById(R.id.publish_menu_original_line)).setBackgroundColor(AppThemeUtils.getInstance().getBackgroundColor());
        ((LinearLayout) findViewById(R.id.line1)).setBackgroundColor(AppThemeUtils.getInstance().getBackgroundColor());
        et_content.setHintTextColor(AppThemeUtils.getInstance().getLightTextColor());
        et_content.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
        ((TextView) findViewById(R.id.publish_menu_visible_title)).setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
        publish_menu_visible_text.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
        ((TextView) findViewById(R.id.publish_tip)).setTextColor(AppThemeUtils.getInstance().getLightTextColor());
        initData();
        // Created on the main thread, so handleMessage runs there. The Timer thread reaches it
        // only through sendMessage with what set to 1.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg == null) {
                    return;
                }
                if (msg.what == 1) {
                    // A tick during an upload is ignored. Otherwise a pending new cover is
                    // uploaded first. Once uploadImg's success clears isUploading and isNewBitmap,
                    // the next tick takes the else branch, stops the timer and posts the form.
                    // Example: the 100 ms tick starts the upload, the upload ends at 1500 ms, and
                    // the 2100 ms tick publishes.
                    if (!isUploading) {
                        isUploading = true;
                        System.out.print("开始定时\n");
                        if (coverBitmap != null&&isNewBitmap) {
                            System.out.print("开始传图\n");
                            try {
                                if (NewClassifyActivity.this != null) {
                                    // Reloads the cover view from the model's current icon URL,
                                    // which during a new upload is the earlier icon, or none, in
                                    // which case the placeholder shows. A load failure is reported
                                    // through uploadError, not thrown.
                                    Glide.with(NewClassifyActivity.this).load(classifyModel.getIcon()).placeholder(R.mipmap.bg_add_imgshow).dontAnimate().into(wzt_cover);
                                }
                            } catch (Exception e) {
                                LangPublishActivity.uploadError("新建分类加载图片报错：" + e.getLocalizedMessage());
                            }
                            uploadImg(coverBitmap);
                        } else {
                            System.out.print("开始发布\n");
                            stopTimer();
                            uploadLang();
                        }
                    }
                }
            }
        };
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Hides the soft keyboard through the focused view's window token. It does nothing when no
     * view has focus or the focused view has no token.
     */
    public void hintKeyBoard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }

        }
    }

    @Override
    public void onBackClick() {
        back();
    }

    /**
     * The hardware back key goes to the same confirmation as the top bar arrow, so leaving this
     * screen always asks first.
     */
    @Override
    public void onBackPressed() {
        Log.e("TAG", "按下返回键了");
        back();
    }

    @Override
    public void onRightClick() {

    }

    /**
     * Confirmation before leaving. The positive button calls deleteTempFile and finishes without
     * setting a result, so the caller sees a cancel. The negative button only dismisses, leaving
     * the form and any running publish untouched.
     */
    private void back() {
        hintKeyBoard();
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setTitle("温馨提示");
        builder.setMessage("是否要放弃本次发布？");
        builder.setPositiveButton("放弃",
                new android.content.DialogInterface.OnClickListener() {
                    public void onClick(
                            final DialogInterface dialog, int which) {
                        deleteTempFile();
                        finish();
                    }
                });

        builder.setNegativeButton("取消",
                new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.dismiss();
                    }
                });

        builder.create().show();
    }

    /**
     * The option list is built once and reused. The sheet reports 1-based positions, so values
     * below 1 are ignored and which - 1 indexes the list. Each choice then opens a confirmation
     * dialog before anything changes.
     */
    private void onClickVisible() {
        if (nameList == null) {
            nameList = new ArrayList<>();
            nameList.add("公开");
            nameList.add("授权可见");
            nameList.add("私密");
        }
        ActionSheetDialog actionSheetDialog = new ActionSheetDialog(this).builder().setTitle("请选择").setCancelable(false).setCanceledOnTouchOutside(true);
        for (final String name : nameList) {

            actionSheetDialog.addSheetItem(name, null, new ActionSheetDialog.OnSheetItemClickListener() {
                @Override
                public void onClick(int which) {
                    if (which > 0) {
                        String value = nameList.get(which - 1);
                        if (which == 1) {
                            showVisible(which, "公开", "分类及分类下的微纸条对所有人公开。");
                        } else if (which == 2) {
                            showVisible(which, "授权可见", "分类对所有人公开，但是仅允许获得授权的用户查看分类下的微纸条。");
                        } else {
                            showVisible(which, "私密", "微纸条及微纸条内容仅自己可见。");
                        }
                    }
                }
            });
        }
        actionSheetDialog.show();
    }

    /**
     * Only the confirm button changes state. It updates the label and maps type onto the two model
     * flags: 1 gives visible without authorization, 2 gives visible with authorization, and any
     * other value gives not visible. Cancel keeps the previous choice.
     */
    private void showVisible(final int type, final String title, String subTitle) {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(subTitle);
        builder.setPositiveButton("确定",
                new android.content.DialogInterface.OnClickListener() {
                    public void onClick(
                            final DialogInterface dialog, int which) {
                        dialog.dismiss();
                        publish_menu_visible_text.setText(title);
                        if (type == 1) {
                            classifyModel.setVisible(true);
                            classifyModel.setNeedAuth(false);
                        } else if (type == 2) {
                            classifyModel.setVisible(true);
                            classifyModel.setNeedAuth(true);
                        } else {
                            classifyModel.setVisible(false);
                            classifyModel.setNeedAuth(false);
                        }
                    }
                });

        builder.setNegativeButton("取消",
                new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.dismiss();
                    }
                });

        builder.create().show();
    }

    /**
     * In edit mode, fills the name and derives the label from the flags with the reverse of
     * showVisible's mapping. A false visible flag takes precedence, so it shows the private label
     * whatever needAuth holds.
     */
    private void initData() {
        if (isRepublish) {
            et_content.setText(classifyModel.getClassifyName());

            if (!classifyModel.getVisible()) {
                publish_menu_visible_text.setText("私密");
            } else {
                if (classifyModel.isNeedAuth()) {
                    publish_menu_visible_text.setText("授权可见");
                } else {
                    publish_menu_visible_text.setText("公开");
                }
            }
        }
        mContext = getApplicationContext();
        // The image cache directory is prepared only when PermissionUtils reports an SD card.
        if (PermissionUtils.hasSDCard()) {
            InitCacheFileUtils.initImgDir(FILE_DIR_NAME, FILE_IMG_NAME);
        }
    }

    /**
     * In edit mode, shows the existing icon at once. The cover tap opens a two-item sheet, camera
     * or album, unless a publish is in progress, in which case only a toast appears.
     */
    private void initView() {
        wzt_cover = (ImageView) findViewById(R.id.wzt_cover);
        if (isRepublish) {
            try {
                Glide.with(this).load(classifyModel.getIcon()).placeholder(R.mipmap.bg_add_imgshow).dontAnimate().into(wzt_cover);
            } catch (Exception e) {
                LangPublishActivity.uploadError("新建分类加载图片报错：" + e.getLocalizedMessage());
            }
        }
        wzt_cover.setClickable(true);
        wzt_cover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isPublishing) {
                    ToastUtil.show(NewClassifyActivity.this, "正在发布...");
                } else {
                    List<String> itemList = new ArrayList<>();
                    itemList.add("拍一张");
                    itemList.add("从相册选择");
                    ActionSheetDialog actionSheetDialog = new ActionSheetDialog(NewClassifyActivity.this).builder().setTitle("请选择").setCancelable(false).setCanceledOnTouchOutside(true);
                    for (final String name : itemList) {
                        actionSheetDialog.addSheetItem(name, null, new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                // Positions are 1-based and follow the list order: 1 is the camera
                                // item and 2 the album item.
                                if (which > 0) {
                                    if (which == 1) {
                                        doTakePhoto();
                                    } else if (which == 2) {
                                        doPickPhotoFromGallery();
                                    }
                                }


                            }
                        });
                    }
                    actionSheetDialog.show();
                }

            }
        });
        et_content = (EditText) findViewById(R.id.et_content);
    }


    /**
     * Chains two explanation-and-permission prompts from PermissionUtils, then checks the media
     * permission that fits the running API level. Every launch tells the camera to write to the
     * same image.jpg in the pictures directory, which onActivityResult reads back under
     * TAKE_PICTURE, so a new shot replaces the last one. When a permission is missing it is
     * requested instead, and onRequestPermissionsResult reopens the chooser.
     */
    private void doTakePhoto() {
        PermissionUtils.showCamaraNote(NewClassifyActivity.this, new PermissionCallback() {
            @Override
            public void onResult(boolean granted, boolean showDialog) {
                if (granted) {
                    if (PermissionUtils.cameraIsCanUse()) {
                        PermissionUtils.isSaveNote(NewClassifyActivity.this, new PermissionCallback() {
                            @Override
                            public void onResult(boolean granted, boolean showDialog) {
                                if (granted) {
                                    // API 33 and later check READ_MEDIA_IMAGES. The request uses
                                    // code 2222, which onRequestPermissionsResult handles in its
                                    // general branch.
                                    if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU /*33*/) {

                                        int readImagesPermission = ContextCompat.checkSelfPermission(NewClassifyActivity.this, Manifest.permission.READ_MEDIA_IMAGES);
                                        if (readImagesPermission != PackageManager.PERMISSION_GRANTED) {
                                            ActivityCompat.requestPermissions(NewClassifyActivity.this, new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2222);
                                        } else {
                                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                            File file = new File(CommonUtils.getFile(Environment.DIRECTORY_PICTURES), "image.jpg");
                                            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ) {
                                                Uri uri = getUriFromFile(CustomApplication.mContext, file);
                                                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                                            }else{
                                                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
                                            }
                                            startActivityForResult(intent, TAKE_PICTURE);
                                        }


                                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                        int readPermission = ContextCompat.checkSelfPermission(NewClassifyActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE);
                                        if (readPermission != PackageManager.PERMISSION_GRANTED) {
                                            ActivityCompat.requestPermissions(NewClassifyActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_PERMISSION);
                                        } else {
                                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                            File file = new File(CommonUtils.getFile(Environment.DIRECTORY_PICTURES), "image.jpg");
                                            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ) {
                                                Uri uri = getUriFromFile(CustomApplication.mContext, file);
                                                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                                            }else{
                                                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
                                            }
                                            startActivityForResult(intent, TAKE_PICTURE);
                                        }
                                    } else {
                                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                        File file = new File(CommonUtils.getFile(Environment.DIRECTORY_PICTURES), "image.jpg");
                                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ) {
                                            Uri uri = getUriFromFile(CustomApplication.mContext, file);
                                            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                                        }else{
                                            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
                                        }
                                        startActivityForResult(intent, TAKE_PICTURE);
                                    }
                                }
                            }
                        });
                    } else {
                        // If the camera cannot be opened, CAMERA is requested with code 11003.
                        // onRequestPermissionsResult checks that code separately and tests the
                        // camera again after a grant.
                        ActivityCompat.requestPermissions(NewClassifyActivity.this,new String[]{Manifest.permission.CAMERA},11003);
                    }

                }
            }
        });

    }

    /**
     * Runs after the picture-permission note is granted. API 33 and later open the system photo
     * picker. API 23 to 32 require READ_EXTERNAL_STORAGE before opening the EasyPhotos album
     * without a camera button. Older versions open the album directly. Results return under
     * PHOTO_PICKER_REQUEST_CODE or CHOOSE_PICTURE.
     */
    private void doPickPhotoFromGallery() {
        PermissionUtils.isPictureNote(NewClassifyActivity.this, new PermissionCallback() {
            @Override
            public void onResult(boolean granted, boolean showDialog) {
                if (granted) {
                    if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU /*33*/) {
                        // ACTION_PICK_IMAGES with an image MIME type opens the system photo picker
                        // and returns one content Uri in the result data.
                        Intent intent = new Intent(MediaStore.ACTION_PICK_IMAGES);
                        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                        startActivityForResult(intent, PHOTO_PICKER_REQUEST_CODE);
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        int permission = ContextCompat.checkSelfPermission(NewClassifyActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE);
                        if (permission != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(NewClassifyActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_PERMISSION);
                        } else {
                            EasyPhotos.createAlbum(NewClassifyActivity.this, false, GlideEngine.getInstance())//参数说明：上下文，是否显示相机按钮，图片加载引擎
                                    .start(CHOOSE_PICTURE);
                        }
                    } else {
                        EasyPhotos.createAlbum(NewClassifyActivity.this, false, GlideEngine.getInstance())//参数说明：上下文，是否显示相机按钮，图片加载引擎
                                .start(CHOOSE_PICTURE);
                    }
                }
            }
        });

    }

    /**
     * On Nougat and later, returns a FileProvider content Uri for the app's provider authority,
     * because passing a file Uri to another app there raises FileUriExposedException. Older
     * versions get a plain file Uri.
     */
    public static Uri getUriFromFile(Context context, File file) {
        if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(context, "com.welmevel.rightbe.fileprovider", file);
        } else {
            return Uri.fromFile(file);
        }
    }

    /**
     * Only the first grant result is checked, so for multi-permission requests success means the
     * first listed permission was granted. An empty result array counts as denied and opens the
     * settings page. For code 11003 the camera must also be usable. For any other code, a grant
     * reopens the cover chooser so the user can repeat the action.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if(requestCode == 11003) {
            boolean havePermissions = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
            if(havePermissions){
                if (PermissionUtils.cameraIsCanUse()) {
                    List<String> itemList = new ArrayList<>();
                    itemList.add("拍一张");
                    itemList.add("从相册选择");
                    ActionSheetDialog actionSheetDialog = new ActionSheetDialog(this).builder().setTitle("请选择").setCancelable(false).setCanceledOnTouchOutside(true);
                    for (final String name : itemList) {
                        actionSheetDialog.addSheetItem(name, null, new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                if (which > 0) {
                                    if (which == 1) {
                                        doTakePhoto();
                                    } else if (which == 2) {
                                        doPickPhotoFromGallery();
                                    }
                                }


                            }
                        });
                    }
                    actionSheetDialog.show();

                } else {
                    PermissionUtils.goToSetting(NewClassifyActivity.this);
                }
            } else {
                PermissionUtils.goToSetting(NewClassifyActivity.this);
            }
        } else {
            // This branch serves the storage codes, REQUEST_PERMISSION and 2222, and any other
            // code that arrives here.
            boolean havePermissions = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
            if(havePermissions){
                List<String> itemList = new ArrayList<>();
                itemList.add("拍一张");
                itemList.add("从相册选择");
                ActionSheetDialog actionSheetDialog = new ActionSheetDialog(this).builder().setTitle("请选择").setCancelable(false).setCanceledOnTouchOutside(true);
                for (final String name : itemList) {
                    actionSheetDialog.addSheetItem(name, null, new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            if (which > 0) {
                                if (which == 1) {
                                    doTakePhoto();
                                } else if (which == 2) {
                                    doPickPhotoFromGallery();
                                }
                            }


                        }
                    });
                }
                actionSheetDialog.show();

            } else {
                PermissionUtils.goToSetting(NewClassifyActivity.this);
            }
        }

    }

    /**
     * Handles each returning request by its code and ignores results other than RESULT_OK. On
     * Lollipop and later every source goes through cropImage, and only the UCrop result sets
     * coverBitmap. Older versions decode the album or camera file directly and skip cropping.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CHOOSE_PICTURE && resultCode == RESULT_OK) {
            if (data != null) {

                // EasyPhotos returns its selection under this key. Only the first photo is used,
                // and an empty list changes nothing.
                ArrayList<Photo> photos = data.getParcelableArrayListExtra("keyOfEasyPhotosResult");
                if (photos != null) {
                    if (photos.size() > 0) {
                        try {
                            Photo photo = photos.get(0);
                                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                                    Bitmap bitmap = ImageUtils.getBitmap(photo.path);
                                    if (bitmap != null) {
                                        coverBitmap = bitmap;
                                        wzt_cover.setImageBitmap(bitmap);
                                        isNewBitmap = true;
                                    }
                                } else {

                                    File file = new File(photo.path);
                                    Uri uri = getUriFromFile(CustomApplication.mContext, file);
                                    // A null Uri ends handling without touching the current cover
                                    // or flags.
                                    if(uri == null) return;
                                    cropImage(uri);
                                }


                        } catch (Exception e) {
                            // A failure while reading or cropping the chosen photo shows a toast
                            // and is reported through uploadError, and the previous cover stays.
                            ToastUtil.show(NewClassifyActivity.this, "亲，你选择的图片不可用，请选取其他图片试试哦");
                            uploadError("微纸条选择封面报错：" + e.getLocalizedMessage());
                        }


                    }

                }
            }
        } else if (requestCode == PHOTO_PICKER_REQUEST_CODE && resultCode == RESULT_OK) {
            if (data != null) {

                // The picker's content Uri goes to UCrop as it is.
                cropImage(data.getData());
            }
        } else if (requestCode == TAKE_PICTURE && resultCode == RESULT_OK) {
            try {

                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    File file = new File(CommonUtils.getFile(Environment.DIRECTORY_PICTURES), "image.jpg");
                    Bitmap bitmap = ImageUtils.getBitmap(file);
                    if (bitmap != null) {
                        coverBitmap = bitmap;
                        wzt_cover.setImageBitmap(bitmap);
                        isNewBitmap = true;
                    }
                } else {
                    // Reads back the fixed file that doTakePhoto told the camera to write.
                    File file = new File(CommonUtils.getFile(Environment.DIRECTORY_PICTURES), "image.jpg");
                    Uri uri = getUriFromFile(CustomApplication.mContext, file);
                    if(uri == null) return;
                    cropImage(uri);
                }
            } catch (Exception e) {
                ToastUtil.show(NewClassifyActivity.this, "亲，你这次没拍好哦，再来一次哟~");
                uploadError("微纸条拍照封面报错：" + e.getLocalizedMessage());
            }

        } else if (requestCode == UCrop.REQUEST_CROP && resultCode == RESULT_OK) {
            // UCrop reports the cropped file's Uri, and its encoded path is decoded into the new
            // cover. A null decode leaves the previous cover and isNewBitmap as they were.
            if (data == null) return;
            Uri resultUri = UCrop.getOutput(data);
            try {
                Bitmap bitmap = BitmapFactory.decodeFile(resultUri.getEncodedPath());
                if (bitmap != null) {
                    coverBitmap = bitmap;
                    wzt_cover.setImageBitmap(bitmap);
                    isNewBitmap = true;
                }

            } catch (Exception e) {
                ToastUtil.show(NewClassifyActivity.this, "亲，你选择的图片不可用，请选取其他图片试试哦");
                uploadError("微纸条裁剪封面报错：" + e.getLocalizedMessage());
            }

        }
    }

    /**
     * Starts UCrop with a 1:1 aspect ratio and a result capped at 1080 times the screen density
     * per side. The output goes to a new file in the pictures directory, named with the current
     * time. Example: density 2.75 gives (int)(1080 * 2.75) = 2970, so the result is at most 2970
     * by 2970 pixels. The crop returns under UCrop.REQUEST_CROP.
     */
    private void cropImage(Uri sourceUri) {

        float density = ScreenUtils.getScreenDensity(this);

        Uri outPutUri = Uri.fromFile(new File(CommonUtils.getFile(Environment.DIRECTORY_PICTURES), System.currentTimeMillis() + "imageout.jpg"));

        UCrop uCrop = UCrop.of(sourceUri, outPutUri).withAspectRatio(1, 1);
        int width = (int) (1080 * density);
        uCrop.withMaxResultSize(width, width).start(this);
    }

    /**
     * Checks run in this order: phone binding, a publish already running, an empty name, then no
     * cover at all, meaning neither an icon URL nor a new bitmap. Each check returns before
     * isPublishing is set, so the user can correct the form and try again.
     */
    private void publishLang() {
        if (bindMobile()) return;
        if (isPublishing) {
            ToastUtil.show(this, "发布中，请稍后...");
            return;
        }
        // An empty field clears the name, so a name prefilled in edit mode cannot pass the check
        // below after the user deletes it.
        if(et_content.getText().length() == 0){
            classifyModel.setClassifyName("");
        } else {
            classifyModel.setClassifyName(et_content.getText().toString());
        }

        if (CommonUtils.isEmpty(classifyModel.getClassifyName())) {
            ToastUtil.show(NewClassifyActivity.this, "亲，请输入分类标题哦~");
            return;
        }

        if (CommonUtils.isEmpty(classifyModel.getIcon()) && coverBitmap == null) {
            ToastUtil.show(NewClassifyActivity.this, "亲，请设置分类封面哦~");
            return;
        }
        // Every % in the name becomes the small percent sign ﹪ before sending. Example: a name
        // typed as "50%" is sent as "50﹪".
        classifyModel.setClassifyName(classifyModel.getClassifyName().replaceAll("%", "﹪"));


        // From here the loading dialog stays up until success finishes the screen or a failure
        // path dismisses it and clears isPublishing.
        isPublishing = true;
        loadingBuilder = new KyLoadingBuilder(NewClassifyActivity.this);
        loadingBuilder.setIcon(R.drawable.loading04);
        loadingBuilder.setText("发布中...");
        loadingBuilder.setOutsideTouchable(false);
        loadingBuilder.setBackTouchable(true);
        loadingBuilder.show();
        // A new cover needs an upload token and an upload first. Otherwise the model's existing
        // icon URL is posted right away.
        if (isNewBitmap) {
            getUploadInfo();
        } else {
            uploadLang();
        }
    }

    /**
     * Stops the timer so no later tick repeats the post. Then it calls the create endpoint, or in
     * edit mode the edit endpoint with classifyId. The flags are sent in string form, for example
     * visible true and needAuth false become "true" and "false". The icon is either the newly
     * uploaded URL or the existing one.
     */
    private void uploadLang() {
        stopTimer();

        String url = "weishu/classify/create.do";
        HashMap<String, String> map = new HashMap<>();
        if (isRepublish) {
            url = "weishu/classify/edit.do";
            map.put("classifyId", classifyModel.getClassifyId() + "");
        }
        map.put("token", CommonUtils.formatString(CustomApplication.loginModel.getToken()));
        map.put("icon", classifyModel.getIcon());
        map.put("title", classifyModel.getClassifyName());
        map.put("visible", classifyModel.getVisible() + "");
        map.put("needAuth", classifyModel.isNeedAuth() + "");
        // 日志中不输出 token
        HashMap<String, String> logMap = new HashMap<>(map);
        logMap.remove("token");
        Log.e("TAG", "发布参数：" + logMap.toString());
        HttpsUtils.miniAppDo(map, url, new HttpCallBack() {
            @Override
            public void onSuccess(final String data) {
                // Results are applied on the main thread because they touch the dialog, toasts and
                // the activity's lifecycle.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        final CommonModel commonModel = GsonTools.getCommonModel(data);
                        // Flag "1" means success: the screen finishes with RESULT_OK for its
                        // caller. Any other flag keeps the form, re-enables publishing and leaves
                        // the message to CustomApplication.showTip.
                        if (commonModel.getFlag().equals("1")) {
                            deleteTempFile();
                            loadingBuilder.dismiss();
                            ToastUtil.show(NewClassifyActivity.this,  "发布成功");
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            loadingBuilder.dismiss();
                            isPublishing = false;
                            CustomApplication.showTip(commonModel, NewClassifyActivity.this);
                        }
                    }
                });
            }

            @Override
            public void onError(final String data) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingBuilder.dismiss();
                        isPublishing = false;
                        ToastUtil.show(NewClassifyActivity.this,  "发布失败，请稍后重试");
                    }
                });
            }
        });
    }


    /**
     * Fetches the upload token and URL. On flag "1" with a parsed model, it resets imgIndex and
     * isUploading and starts the timer on the main thread, so the tick 100 ms later begins the
     * cover upload. A flag other than "1", or a request error, dismisses the loading dialog and
     * re-enables publishing.
     */
    private void getUploadInfo() {
        Map<String, String> map = new HashMap<>();
        map.put("token", CustomApplication.loginModel.getToken());
        HttpsUtils.getQiniuTokenDo(map, new HttpCallBack() {
            @Override
            public void onSuccess(final String data) {
                final CommonModel commonModel = GsonTools.getCommonModel(data);
                if (commonModel.getFlag().equals("1")) {
                    // The same response body is parsed a second time, this time as the upload
                    // model.
                    qiniuModel = GsonTools.getQiniuModel(data);
                    if (qiniuModel != null) {
                        imgIndex = 0;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                isUploading = false;
                                startTimer();
                            }
                        });

                    }
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loadingBuilder.dismiss();
                            isPublishing = false;
                            CustomApplication.showTip(commonModel, NewClassifyActivity.this);
                        }
                    });
                }

            }

            @Override
            public void onError(String data) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingBuilder.dismiss();
                        isPublishing = false;
                        ToastUtil.show(NewClassifyActivity.this, "发布失败");
                    }
                });
            }
        });
    }

    /**
     * Runs the byte conversion and the upload on a new thread, and names the file from the current
     * time, the user id and a .jpg suffix. Callbacks hand their work to the main thread. An empty
     * returned URL is treated like an upload error.
     */
    private void uploadImg(final Bitmap bitmap) {
        Thread thread = new Thread() {
            @Override
            public void run() {
                String imageName = System.currentTimeMillis() + CustomApplication.loginModel.getUid() + ".jpg";
                CommonUtils.uploadBytesToQiniu(qiniuModel.getUploadtoken(), qiniuModel.getUploadurl(), imageName, CommonUtils.bitmapToBytes(bitmap), new QiniuCallBack() {
                    @Override
                    public void onSuccess(final String data) {
                        if (CommonUtils.isEmpty(data)) {
                            // An empty URL stops the timer and resets every publish flag except
                            // isNewBitmap, so the next publish tap fetches a new token and uploads
                            // again.
                            uploadError("发布失败，把图片删除再试试~");
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    stopTimer();
                                    loadingBuilder.dismiss();
                                    isPublishing = false;
                                    isUploading = false;
                                    ToastUtil.show(NewClassifyActivity.this, "发布失败，请稍后重新发布~");
                                }
                            });
                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Below Lollipop the cover was never cropped, and the returned
                                    // URL gets a "-square" suffix. Later versions store the URL as
                                    // returned.
                                    if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                                        classifyModel.setIcon(data + "-square");
                                    } else {
                                        classifyModel.setIcon(data);
                                    }
                                    try {
                                        if (NewClassifyActivity.this != null) {
                                            Glide.with(NewClassifyActivity.this).load(classifyModel.getIcon()).placeholder(R.mipmap.bg_add_imgshow).dontAnimate().into(wzt_cover);
                                        }
                                    } catch (Exception e) {
                                        LangPublishActivity.uploadError("新建分类加载图片报错：" + e.getLocalizedMessage());
                                    }
                                    // Clearing both flags makes the next timer tick skip the
                                    // upload branch and post the form with the new icon.
                                    isUploading = false;
                                    isNewBitmap = false;
                                }
                            });
                        }

                    }

                    @Override
                    public void onError(final String data) {
                        // A failed upload is reported, the timer stops and the publish flags
                        // reset. isNewBitmap stays true, so the next publish starts again from
                        // fetching a token.
                        uploadError("上传图片错误信息：" + CommonUtils.formatString(data));
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                stopTimer();
                                loadingBuilder.dismiss();
                                isPublishing = false;
                                isUploading = false;
                                ToastUtil.show(NewClassifyActivity.this, "发布失败，请稍后再试试~");
                            }
                        });

                    }

                    @Override
                    public void onModelSuccess(QiniuUploadModel UploadModel) {

                    }
                });
            }
        };
        thread.start();
    }

    /**
     * 开启定时器
     */
    private void startTimer(){
        // Fresh Timer and task objects are built whenever stopTimer has nulled them. stopTimer
        // must run between two starts, because a TimerTask cannot be scheduled twice.
        if(mTimer == null){
            mTimer = new Timer();
        }
        if (mTimerTask == null){
            mTimerTask = new  TimerTask() {
                @Override
                public void run() {
                    //由于定时器中不能更改UI,因此使用Handler发送信息的方式进行
                    sendMessage(1);
                }
            };
        }

        if(mTimer !=null && mTimerTask!=null ) {
            // Ticks repeat until stopTimer runs, which happens in uploadLang, in the handler's
            // publish branch or on an upload failure.
            mTimer.schedule(mTimerTask, delay, period);
            timerFlag = true;
        }
    }

    /**
     * 停止定时器
     */
    private void stopTimer(){
        // Both objects are cancelled and set to null so the next startTimer builds new ones.
        // timerFlag records whether a task is scheduled.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer =null;
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
            timerFlag = false;
        }
    }

    /**
     * Called from the Timer thread. Message.obtain sets what to id, which handleMessage compares
     * with 1. Nothing is sent before mHandler exists.
     */
    public void sendMessage(int id){
        if (mHandler != null) {
            Message message = Message.obtain(mHandler, id);
            mHandler.sendMessage(message);
        }
    }


    /**
     * Static and independent of this screen's state. It posts the message, plus the token when a
     * login model exists, to the error-log endpoint and only logs the response, so the caller's
     * flow never waits on or reacts to the report.
     */
    public static void uploadError(String msg) {
        HashMap<String, String> params = new HashMap<>();
        params.put("msg", msg);
        if (CustomApplication.loginModel != null) {
            params.put("token", CommonUtils.formatString(CustomApplication.loginModel.getToken()));
        }
        HttpsUtils.miniAppDo(params, "miniapp/langappid/geterror.do", new HttpCallBack() {
            @Override
            public void onSuccess(String data) {
                Log.e("上传错误", data + "\n");
            }

            @Override
            public void onError(String data) {
                Log.e("上传错误信息", data + "\n");
            }
        });
    }

    private void deleteTempFile() {

    }
}
