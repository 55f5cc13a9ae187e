/*
 * Lets a user create a comment library, or edit one passed in the "model" extra, by entering a
 * title and choosing a square cover from the camera or gallery, then submits both to the server.
 * On Lollipop and later a chosen cover goes through the UCrop cropper, and the result is held in
 * coverBitmap with isNewBitmap set. Publishing with a new cover first fetches upload credentials;
 * a Timer then posts a message to mHandler every second. The handler uploads the bitmap once, and
 * on a later tick, after the upload has cleared isNewBitmap, submits the title and icon URL. The
 * flags isPublishing and isUploading are shared by click handlers, network callbacks and the
 * handler, and keep these steps from overlapping.
 */
package com.welmevel.rightbe.commentstore.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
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
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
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
import com.welmevel.rightbe.commentstore.model.CommentStoreClassifyModel;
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
import com.welmevel.rightbe.gsonmodel.CommonModel;
import com.welmevel.rightbe.gsonmodel.QiniuModel;
import com.welmevel.rightbe.https.HttpCallBack;
import com.welmevel.rightbe.https.HttpsUtils;
import com.welmevel.rightbe.imageviewer.ViewData;
import com.welmevel.rightbe.imageviewer.widget.ImageViewer;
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
 * Implements the top bar listener so the bar's back button leads to the same abandon confirmation
 * as the hardware back key. The bar's right-side view is hidden and replaced by a publish text
 * button wired in onCreate.
 */
public class NewCommentStoreClassifyActivity extends AppBaseActivity implements TopBarView.onTitleBarClickListener {

    private TopBarView topbar;
    private Context mContext;
    private static final int CROP_PICTURE = 1003;
    private static final int LANG_TYPE = 1119;
    /**
     * Holds the library being edited, or a blank one for creation. publishLang writes the title
     * into it and uploadImg writes the uploaded cover URL into its icon, and uploadLang then sends
     * both.
     */
    private CommentStoreClassifyModel classifyModel;
    private ImageView wzt_cover;
    private KyLoadingBuilder loadingBuilder;
    private static final int REQUEST_PUBLISH = 1002;
    private EditText et_title;
    public ImageViewer imagePreivew;
    private PostArticleImgAdapter postArticleImgAdapter;
    private ItemTouchHelper itemTouchHelper;
    private static final int REQUEST_LOCATION = 1211;
    private static final int TAKE_PICTURE = 1212;
    private static final int CHOOSE_PICTURE = 1214;
    private static final int REQUEST_PERMISSION = 10003;
    private int imgIndex = 0;
    /**
     * Upload token and URL filled in by getUploadInfo; uploadImg reads them from a background
     * thread, so they must be set before startTimer runs.
     */
    private QiniuModel qiniuModel = null;
    /**
     * True while a cover upload is in flight. The handler skips ticks while it is set, so only one
     * upload runs at a time; upload success or failure clears it so the next tick can proceed.
     */
    private boolean isUploading = false;
    /**
     * Timer and task are rebuilt after every stopTimer, because a cancelled Timer cannot schedule
     * again; stopTimer nulls both so startTimer creates fresh ones.
     */
    private Timer mTimer = null;
    private TimerTask mTimerTask = null;
    private Handler mHandler = null;
    /**
     * The first tick fires after delay ms and then every period ms, so with 100 and 1000 ticks
     * land at about 0.1 s, 1.1 s and 2.1 s after startTimer.
     */
    private static int delay = 100;  //100ms
    private static int period = 1000;  //1s
    private boolean timerFlag = false;
    /**
     * True when a model arrived in the intent; it selects the edit endpoint and the edit title,
     * and prefills the title and cover.
     */
    private boolean isRepublish = false;
    /**
     * Set when a freshly picked or cropped bitmap is shown and not yet uploaded. publishLang uses
     * it to choose between uploading first and submitting at once, and a successful upload clears
     * it so the handler submits.
     */
    private boolean isNewBitmap = false;
    private Bitmap coverBitmap = null;
    private int imgW = 0;
    List<ViewData> mViewDatas = new ArrayList<>();
    List<Object> mImageList = new ArrayList<>();
    private List<String> nameList = null;
    private List<String> itemList = null;
    /**
     * Set once publishLang passes validation and cleared on each failure path. While it is true
     * the cover cannot be changed and another publish tap only shows a toast; success finishes the
     * activity without clearing it.
     */
    private boolean isPublishing = false;

    private static final int REQUEST_LABEL = 1213;
    public static final String FILE_DIR_NAME = "com.welmevel.rightbe";
    public static final String FILE_IMG_NAME = "images";

    /**
     * Returns true, after opening BDThirdActivity, only for a logged-in user whose login model has
     * need equal to "1" and an empty mobile; publishLang stops in that case. Not logged in, need
     * other than "1", or a mobile present all return false.
     */
    private boolean bindMobile() {
        if (CommonUtils.isLogin()) {
            //需要绑定手机号
            if (CommonUtils.isEmpty(CustomApplication.loginModel.getNeed()) == false && CustomApplication.loginModel.getNeed().equals("1")) {
                if (CommonUtils.isEmpty(CustomApplication.loginModel.getMobile())){
                    //没有绑定
                    Intent intent = new Intent(this, BDThirdActivity.class);
                    startActivity(intent);
                    return true;
                }
            }
        }
        return false;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置布局
        setContentView(R.layout.activity_new_comment_store_classify);
        // A missing extra means creation. A blank model with id 0 and empty name, icon and user id
        // is built, so later getters return empty strings rather than null.
        classifyModel = (CommentStoreClassifyModel) getIntent().getSerializableExtra("model");
        if (classifyModel == null) {
            isRepublish = false;
            classifyModel = new CommentStoreClassifyModel();
            classifyModel.setClassifyId(0);
            classifyModel.setClassifyName("");
            classifyModel.setIcon("");
            classifyModel.setUserid("");
        } else {
            isRepublish = true;
        }


        topbar = (TopBarView) findViewById(R.id.topbar);
        topbar.getRightView().setVisibility(View.GONE);
        topbar.setClickListener(this);

        if (isRepublish) {
            topbar.getTitleView().setText("编辑评论库");
        }

        // Publishing is driven by this text view's own click listener, not by onRightClick, which
        // stays empty.
        topbar.getRightTextView().setText("发布");
        topbar.getRightTextView().setTextSize(DisplayUtils.px2sp(CustomApplication.mContext, DisplayUtils.sp2px(CustomApplication.mContext, 15)));
        topbar.getRightTextView().setClickable(true);
        topbar.getRightTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //隐藏键盘
                hintKeyBoard();
                //发布前判断登录
                boolean isLogin = CommonUtils.isLogin();
                // A user who is not logged in is sent to LoginActivity and the draft stays as it
                // is; publishLang runs only for a logged-in user.
                if (isLogin == false) {
                    Intent intent = new Intent(NewCommentStoreClassifyActivity.this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    publishLang();
                }
            }
        });

        // 初始化预览
        imagePreivew = (ImageViewer) findViewById(R.id.imagePreivew);

        // initView must run before the theming below and before initData, because it is what
        // assigns et_title; running them first would dereference a null field.
        initView();

        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.new_classify_layout);
        relativeLayout.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());

        TextView langTextView = (TextView) findViewById(R.id.et_title);
        langTextView.setTextColor(AppThemeUtils.getInstance().getLightTextColor());

        LinearLayout langLayout = (LinearLayout) findViewById(R.id.et_title_line);
        langLayout.setBackgroundColor(AppThemeUtils.getInstance().getBackgroundColor());

        LinearLayout langLayout_1 = (LinearLayout) findViewById(R.id.et_title_line_1);
        langLayout_1.setBackgroundColor(AppThemeUtils.getInstance().getBackgroundColor());

        et_title.setHintTextColor(AppThemeUtils.getInstance().getLightTextColor());
        et_title.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());

        initData();
        // Created on the main thread with no looper argument, so it binds to the main looper and
        // handleMessage runs on the UI thread. The Timer thread only posts message 1 here, which
        // keeps every flag check on one thread.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg == null) return;
                // Each tick with what equal to 1 does at most one step. While an upload runs it
                // does nothing; otherwise it starts the cover upload, or, once isNewBitmap has
                // been cleared, stops the timer and submits. Example: a tick at 0.1 s starts the
                // upload, the upload ends at 1.5 s, and the tick at 2.1 s submits.
                if (msg.what == 1) {
                    if (!isUploading) {  //未在上传
                        isUploading = true;
                        System.out.print("开始定时\n");
                        if (coverBitmap != null && isNewBitmap) {
                            System.out.print("开始传图\n");//传图
                            // Redraws the cover view from the model's current icon URL, with the
                            // add-image placeholder, before the upload starts.
                            Glide.with(NewCommentStoreClassifyActivity.this).load(classifyModel.getIcon()).placeholder(R.mipmap.bg_add_imgshow).dontAnimate().into(wzt_cover);
                            uploadImg(coverBitmap);
                        } else {//直接提交
                            System.out.print("开始发布\n");
                            // Stopping here prevents later ticks from submitting again.
                            // isUploading also stays true after this branch, so ticks already
                            // queued are ignored.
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
     * Hides the soft keyboard only when the input method is active and some view holds focus with
     * a window token; otherwise it does nothing.
     */
    public void hintKeyBoard() {
        // 拿到InputMethodManager
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // 如果window上view获取焦点 && view不为空
        if (imm.isActive() && getCurrentFocus() != null) {
            if (getCurrentFocus().getWindowToken() != null) {
                // 拿到view的token 不为空
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                // 隐藏输入法
            }
        }
    }

    @Override
    public void onBackClick() {
        back();
    }

    @Override
    public void onRightClick() {
    }

    @Override
    public void onBackPressed() {
        Log.e("TAG","按下返回键了");
        back();
    }

    /**
     * Shared by the top bar back button and the hardware back key. The activity closes only after
     * the user confirms abandoning, and cancel just dismisses the dialog, so back never exits
     * directly.
     */
    private void back(){
        hintKeyBoard();
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setTitle("温馨提示");
        builder.setMessage("是否要放弃本次发布？");
        builder.setPositiveButton("放弃", new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                deleteTempFile();
                finish();
            }
        });
        builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * In edit mode the title field is prefilled from the model. The image cache directory is
     * created only when PermissionUtils reports an SD card.
     */
    private void initData() {
        if (isRepublish){
            et_title.setText(classifyModel.getClassifyName());
        }

        mContext = getApplicationContext();
        if (PermissionUtils.hasSDCard()) {
            InitCacheFileUtils.initImgDir(FILE_DIR_NAME, FILE_IMG_NAME);
        }

    }

    /**
     * Loads the existing cover in edit mode and makes the cover view open the camera/gallery
     * sheet. et_title is assigned last, so callers must not use it before this returns.
     */
    private void initView() {
        wzt_cover = (ImageView) findViewById(R.id.wzt_cover);

        if (isRepublish){
            Glide.with(this).load(classifyModel.getIcon()).placeholder(R.mipmap.bg_add_imgshow).dontAnimate().into(wzt_cover);
        }

        wzt_cover.setClickable(true);
        wzt_cover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //封面
                if (isPublishing) {
                    ToastUtil.show(NewCommentStoreClassifyActivity.this, "正在发布...");
                } else {
                    List<String> list = new ArrayList<>();
                    list.add("拍一张");
                    list.add("从相册选择");
                    ActionSheetDialog builder = new ActionSheetDialog(NewCommentStoreClassifyActivity.this).builder();
                    builder.setTitle("请选择")
                            .setCancelable(false)
                            .setCanceledOnTouchOutside(true);
                    for (String item : list) {
                        builder.addSheetItem(item, null, new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                // Index 1 maps to the first item, the camera, and 2 to the
                                // gallery; any other value is ignored.
                                if (which > 0) {
                                    if (which == 1) {
                                        //拍照
                                        doTakePhoto();
                                    } else if (which == 2) {
                                        doPickPhotoFromGallery();
                                    }
                                }
                            }
                        });
                    }
                    builder.show();
                }
            }
        });

        et_title = (EditText) findViewById(R.id.bookmark_title);
    }


    /**
     * Runs a chain of checks before launching the camera. The camera notice must report allDayed
     * and the camera must be usable; then the storage notice must report allDayed and the storage
     * permission for the API level must be granted. A missing permission sends a request and
     * returns, and onRequestPermissionsResult then reshows the sheet so the user can try again.
     */
    private void doTakePhoto() {
        PermissionUtils.showCamaraNote(this, new PermissionCallback() {
            @Override
            public void onResult(boolean allDayed, boolean mayBeDayed) {
                if (allDayed) {
                    if (PermissionUtils.cameraIsCanUse()) {
                        PermissionUtils.isSaveNote(NewCommentStoreClassifyActivity.this, new PermissionCallback() {
                            @Override
                            public void onResult(boolean allDayed, boolean mayBeDayed) {
                                if (allDayed) {
                                    // API 33 and up checks READ_MEDIA_IMAGES and requests it,
                                    // together with both legacy storage permissions, under code
                                    // 2222. API 23 to 32 checks READ_EXTERNAL_STORAGE, and older
                                    // versions need no runtime check.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                        int hasPermission = ContextCompat.checkSelfPermission(NewCommentStoreClassifyActivity.this,
                                                Manifest.permission.READ_MEDIA_IMAGES);
                                        if (hasPermission != PackageManager.PERMISSION_GRANTED) {
                                            ActivityCompat.requestPermissions(NewCommentStoreClassifyActivity.this,
                                                    new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                    2222);
                                            return;
                                        }
                                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                        int hasPermission = ContextCompat.checkSelfPermission(NewCommentStoreClassifyActivity.this,
                                                Manifest.permission.READ_EXTERNAL_STORAGE);
                                        if (hasPermission != PackageManager.PERMISSION_GRANTED) {
                                            ActivityCompat.requestPermissions(NewCommentStoreClassifyActivity.this,
                                                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                    REQUEST_PERMISSION);
                                            return;
                                        }
                                    }
                                    // The camera writes to image.jpg in the pictures directory,
                                    // replacing any earlier shot, and onActivityResult reads the
                                    // same path back.
                                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                    intent.putExtra(MediaStore.EXTRA_OUTPUT,
                                            getUriFromFile(CustomApplication.mContext, new File(CommonUtils.getFile(Environment.DIRECTORY_PICTURES), "image.jpg")));
                                    startActivityForResult(intent, TAKE_PICTURE);
                                }
                            }
                        });

                    } else {
                        // If the camera is not usable, the camera permission is requested under
                        // request code 1.
                        ActivityCompat.requestPermissions(NewCommentStoreClassifyActivity.this, new String[]{Manifest.permission.CAMERA}, 1);
                    }
                }
            }
        });
    }


    /**
     * Opens the EasyPhotos album, with false as its second argument, for a result under
     * CHOOSE_PICTURE. On API 23 and above READ_EXTERNAL_STORAGE is checked first; the allDayed
     * value from the notice is not consulted, so that check is the only gate.
     */
    private void doPickPhotoFromGallery() {
        PermissionUtils.isPictureNote(this, new PermissionCallback() {
            @Override
            public void onResult(boolean allDayed, boolean mayBeDayed) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    int hasPermission = ContextCompat.checkSelfPermission(NewCommentStoreClassifyActivity.this,
                            Manifest.permission.READ_EXTERNAL_STORAGE);
                    if (hasPermission != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(NewCommentStoreClassifyActivity.this,
                                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                REQUEST_PERMISSION);
                        return;
                    }
                }
                EasyPhotos.createAlbum(NewCommentStoreClassifyActivity.this, false, GlideEngine.getInstance())
                        .start(CHOOSE_PICTURE);
            }
        });
    }


    /**
     * On API 24 and above this returns a content URI from the app's FileProvider authority,
     * because file URIs handed to another app are rejected there; below that it returns a plain
     * file URI. The file must lie under a path the provider is configured to share.
     */
    public static Uri getUriFromFile(Context context, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(context,
                    "com.welmevel.rightbe.fileprovider", file);
        } else {
            return Uri.fromFile(file);
        }
    }


    /**
     * Treats every request code alike and looks only at the first result. Granted reshows the
     * camera/gallery sheet; denied offers to open this app's system details page. Example:
     * READ_MEDIA_IMAGES granted with the others denied still counts as granted, since it is first.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            List<String> list = new ArrayList<>();
            list.add("拍一张");
            list.add("从相册选择");
            ActionSheetDialog builder = new ActionSheetDialog(NewCommentStoreClassifyActivity.this).builder();
            builder.setTitle("请选择")
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(true);
            for (String item : list) {
                builder.addSheetItem(item, null, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        if (which > 0) {
                            if (which == 1) {
                                //拍照
                                doTakePhoto();
                            } else if (which == 2) {
                                doPickPhotoFromGallery();
                            }
                        }
                    }
                });
            }
            builder.show();
        } else {
            //权限被拒绝
            // 未授权，去打开设置页面
            CustomDialog.Builder builder = new CustomDialog.Builder(this);
            builder.setTitle("温馨提示");
            builder.setMessage("应用需要开启相机权限，是否去设置？");
            builder.setPositiveButton("设置", new android.content.DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // Targets the settings app's InstalledAppDetails screen explicitly with this
                    // package's URI, then finishes this activity, which discards the draft.
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    ComponentName comp = new ComponentName("com.android.settings",
                            "com.android.settings.applications.InstalledAppDetails");
                    intent.setComponent(comp);
                    intent.setData(Uri.parse("package:" + getPackageName()));
                    startActivity(intent);
                    finish();
                }
            });
            builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.create().show();
        }
    }


    /**
     * Handles three results that all end in coverBitmap and isNewBitmap. On Lollipop and up,
     * gallery and camera results are cropped first, while older versions decode the file directly
     * and skip cropping. Failures show a toast and report the exception text through uploadError;
     * results that are not RESULT_OK change nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CHOOSE_PICTURE && resultCode == RESULT_OK) {
            if (data != null) {
                // Only the first selected photo is used; an empty or missing list is ignored.
                ArrayList<Photo> resultPhotos = data.getParcelableArrayListExtra("keyOfEasyPhotosResult");
                if (resultPhotos != null && resultPhotos.size() > 0) {
                    Photo tmp = resultPhotos.get(0);
                    try {
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                            Bitmap smallBmp = ImageUtils.getBitmap(tmp.path);
                            if (smallBmp != null) {
                                coverBitmap = smallBmp;
                                wzt_cover.setImageBitmap(smallBmp);
                                isNewBitmap = true;
                            }
                        } else {
                            Uri uri = getUriFromFile(CustomApplication.mContext, new File(tmp.path));
                            if (uri == null) return;
                            cropImage(uri);
                        }

                    } catch (Exception ex) {
                        ToastUtil.show(this, "亲，你选择的图片不可用，请选取其他图片试试哦");
                        uploadError("收藏夹选择封面报错：" + ex.getLocalizedMessage());
                    }


                }
            }
        } else if (requestCode == TAKE_PICTURE && resultCode == RESULT_OK) {
            try {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    Bitmap smallBmp = ImageUtils.getBitmap(new File(CommonUtils.getFile(Environment.DIRECTORY_PICTURES), "image.jpg"));
                    if (smallBmp != null) {
                        coverBitmap = smallBmp;
                        wzt_cover.setImageBitmap(smallBmp);
                        isNewBitmap = true;
                    }
                } else {
                    Uri uri = getUriFromFile(CustomApplication.mContext, new File(CommonUtils.getFile(Environment.DIRECTORY_PICTURES), "image.jpg"));
                    if (uri == null) return;
                    cropImage(uri);
                }

            } catch (Exception ex) {
                ToastUtil.show(this, "亲，你这次没拍好哦，再来一次哟~");
                uploadError("收藏夹拍照封面报错：" + ex.getLocalizedMessage());
            }
        } else if (requestCode == UCrop.REQUEST_CROP && resultCode == Activity.RESULT_OK) {
            // A crop result without intent data is ignored.
            if (data == null) return;

            try {
                Uri uri = UCrop.getOutput(data);
                // The cropper's output is the file URI built in cropImage, so its path is passed
                // to decodeFile. A null bitmap leaves the previous cover in place.
                Bitmap smallBmp = BitmapFactory.decodeFile(uri.getEncodedPath());
                if (smallBmp != null) {
                    coverBitmap = smallBmp;
                    wzt_cover.setImageBitmap(smallBmp);
                    isNewBitmap = true;
                }

            } catch (Exception ex) {
                ToastUtil.show(this, "亲，你选择的图片不可用，请选取其他图片试试哦");
                uploadError("收藏夹裁剪封面报错：" + ex.getLocalizedMessage());
            }
        }

    }


    //调用裁切框模块
    private void cropImage(Uri uri) {
        // Each crop writes to a new file named with the current milliseconds plus imageout.jpg, so
        // crops never overwrite each other.
        float screenDensity = ScreenUtils.getScreenDensity(this);

        Uri imgUri = Uri.fromFile(new File(CommonUtils.getFile(Environment.DIRECTORY_PICTURES), System.currentTimeMillis() + "imageout.jpg"));
        UCrop uCrop = UCrop.of(uri, imgUri).withAspectRatio(1, 1);
        // The output is square and at most 1080 times the screen density on each side. With
        // density 3.0 that is 3240 by 3240 pixels, and the int cast drops any fraction.
        uCrop.withMaxResultSize((int) (1080 * screenDensity), (int) (1080 * screenDensity)).start(this);
    }


    //发布
    private void publishLang() {
        // Order matters: mobile binding, then the re-entry guard, then title and cover validation,
        // and only then the publishing flag, so a rejected attempt leaves the screen editable.
        if (bindMobile()){
            return;
        }
        if (isPublishing) {
            ToastUtil.show(NewCommentStoreClassifyActivity.this, "发布中，请稍后...");
            return;
        }

        if (et_title.getText().length() == 0) {
            classifyModel.setClassifyName("");
        } else {
            classifyModel.setClassifyName(et_title.getText().toString());
        }

        if (CommonUtils.isEmpty(classifyModel.getClassifyName())) {
            ToastUtil.show(NewCommentStoreClassifyActivity.this, "亲，请输入评论库标题哦~");
            return;
        }

        // A cover is required: either an icon URL already exists, as when editing, or a new bitmap
        // has been chosen.
        if (CommonUtils.isEmpty(classifyModel.getIcon()) && coverBitmap == null) {
            ToastUtil.show(NewCommentStoreClassifyActivity.this, "亲，请设置评论库封面哦~");
            return;
        }

        // Every % in the title is replaced with the small percent sign ﹪ before sending; for
        // example "100% sure" becomes "100﹪ sure".
        classifyModel.setClassifyName(classifyModel.getClassifyName().replaceAll("%", "﹪"));
        isPublishing = true;
        // isUploading is reset so that the first timer tick starts an upload even after a failed
        // submit, which leaves it true.
        isUploading = false;

        loadingBuilder = new KyLoadingBuilder(NewCommentStoreClassifyActivity.this);
        loadingBuilder.setIcon(R.drawable.loading04);
        loadingBuilder.setText("发布中...");
        loadingBuilder.setOutsideTouchable(false);
        loadingBuilder.setBackTouchable(true);
        loadingBuilder.show();

        // A new cover needs credentials and an upload first; editing with an unchanged cover
        // submits at once with the existing icon URL.
        if (isNewBitmap) {
            getUploadInfo();
        } else {
            uploadLang();
        }

    }

    //提交评论库
    private void uploadLang() {
        // Stops the timer first, so calls from the handler and direct calls from publishLang both
        // leave no ticks running.
        stopTimer();
        Map<String, String> params = new HashMap<String, String>();
        String url = "";
        // Editing posts to the edit endpoint with classifyId; creating posts to the create
        // endpoint without it. Both send token, icon and title.
        if (isRepublish) {
            params.put("classifyId", classifyModel.getClassifyId()+"");
            url = "comment/store/edit.do";
        }else {
            url = "comment/store/create.do";
        }
        params.put("token", CommonUtils.formatString(CustomApplication.loginModel.getToken()));
        params.put("icon", classifyModel.getIcon());
        params.put("title", classifyModel.getClassifyName());
        // 日志中不输出token
        Map<String, String> logParams = new HashMap<String, String>(params);
        logParams.remove("token");
        Log.e("TAG","发布参数："+logParams.toString());
        HttpsUtils.miniAppDo(params, url, new HttpCallBack() {
            @Override
            public void onSuccess(String response) {
                NewCommentStoreClassifyActivity.this.runOnUiThread(
                        new Runnable() {
                            @Override
                            public void run() {
                                CommonModel commonModel = GsonTools.getCommonModel(response);
                                // Flag "1" means success: the activity returns RESULT_OK to its
                                // caller and closes. Any other flag shows the server's tip and
                                // unlocks publishing, keeping the typed title and any uploaded
                                // icon URL, so a retry submits directly.
                                if (commonModel.getFlag().equals("1")) {
                                    deleteTempFile();
                                    loadingBuilder.dismiss();
                                    ToastUtil.show(NewCommentStoreClassifyActivity.this, "发布成功");
                                    setResult(RESULT_OK);
                                    finish();
                                } else {
                                    loadingBuilder.dismiss();
                                    isPublishing = false;
                                    CustomApplication.showTip(commonModel, NewCommentStoreClassifyActivity.this);
                                }
                            }
                        }
                );
            }

            @Override
            public void onError(String errorMsg) {
                NewCommentStoreClassifyActivity.this.runOnUiThread(
                        new Runnable() {
                            @Override
                            public void run() {
                                // A transport failure only closes the loading view and unlocks
                                // publishing; isUploading is reset by the next publishLang.
                                loadingBuilder.dismiss();
                                isPublishing = false;
                                ToastUtil.show(NewCommentStoreClassifyActivity.this, "发布失败，请稍后重试");
                            }
                        }
                );
            }
        });
    }


    //提交前准备
    private void getUploadInfo() {
        // Fetches upload credentials for the new cover. The callback parses the response off the
        // UI thread and switches to it only to start the timer or to report failure.
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", CustomApplication.loginModel.getToken());

        HttpsUtils.getQiniuTokenDo(params, new HttpCallBack() {
            @Override
            public void onSuccess(String response) {
                final CommonModel commonModel = GsonTools.getCommonModel(response);
                if (commonModel.getFlag().equals("1")) {
                    //设置七牛信息
                    qiniuModel = GsonTools.getQiniuModel(response);
                    // imgIndex is reset to 0 and the timer is started on the UI thread, where the
                    // handler will pick up the upload.
                    if (qiniuModel != null) {
                        imgIndex = 0;
                        NewCommentStoreClassifyActivity.this.runOnUiThread(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        startTimer();
                                    }
                                }
                        );
                    }
                } else {
                    NewCommentStoreClassifyActivity.this.runOnUiThread(
                            new Runnable() {
                                @Override
                                public void run() {
                                    loadingBuilder.dismiss();
                                    isPublishing = false;
                                    CustomApplication.showTip(commonModel, NewCommentStoreClassifyActivity.this);
                                }
                            }
                    );

                }
            }

            @Override
            public void onError(String errorMsg) {
                NewCommentStoreClassifyActivity.this.runOnUiThread(
                        new Runnable() {
                            @Override
                            public void run() {
                                loadingBuilder.dismiss();
                                isPublishing = false;
                                ToastUtil.show(NewCommentStoreClassifyActivity.this, "发布失败");
                            }
                        }
                );
            }
        });
    }


    //传封面
    private void uploadImg(final Bitmap bitmap) {

        // Runs on a new thread because encoding the bitmap to bytes and starting the upload happen
        // here; results come back through the callback and are applied on the UI thread.
        new Thread() {
            public void run() {
                // The object key joins the current milliseconds, the user id and .jpg; for example
                // time 1234 and uid 56 give 123456.jpg.
                String key = System.currentTimeMillis() + CustomApplication.loginModel.getUid() + ".jpg";
                CommonUtils.uploadBytesToQiniu(qiniuModel.getUploadtoken(), qiniuModel.getUploadurl(), key, CommonUtils.bitmapToBytes(bitmap), new QiniuCallBack() {
                    @Override
                    public void onSuccess(String response) {
                        // An empty response counts as failure: the error is reported, the timer
                        // stopped and both flags cleared, so the user can publish again.
                        if (CommonUtils.isEmpty(response)) {
                            uploadError("发布失败，把图片删除再试试~");
                            NewCommentStoreClassifyActivity.this.runOnUiThread(
                                    new Runnable() {
                                        @Override
                                        public void run() {
                                            stopTimer();
                                            loadingBuilder.dismiss();
                                            isPublishing = false;
                                            isUploading = false;
                                            ToastUtil.show(NewCommentStoreClassifyActivity.this, "发布失败，请稍后重新发布~");
                                        }
                                    }
                            );
                        } else {
                            final String imgPath = response;
                            NewCommentStoreClassifyActivity.this.runOnUiThread(
                                    new Runnable() {
                                        @Override
                                        public void run() {
                                            // Below Lollipop the cover skipped the cropper, and
                                            // the suffix -square is appended to the stored URL;
                                            // newer versions store the returned URL unchanged.
                                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                                                classifyModel.setIcon(imgPath + "-square");
                                            } else {
                                                classifyModel.setIcon(imgPath);
                                            }
                                            if (NewCommentStoreClassifyActivity.this != null) {

                                                Glide.with(NewCommentStoreClassifyActivity.this).load(classifyModel.getIcon()).placeholder(R.mipmap.bg_add_imgshow).dontAnimate().into(wzt_cover);
                                            }
                                            // Clearing both flags lets the next tick take the
                                            // submit branch in the handler.
                                            isUploading = false;
                                            isNewBitmap = false;
                                        }
                                    }
                            );
                        }
                    }

                    @Override
                    public void onModelSuccess(QiniuUploadModel response) {

                    }

                    @Override
                    public void onError(String errorMsg) {
                        // Failure reports the error text, stops the timer and unlocks publishing.
                        // isNewBitmap stays set, so a retry uploads the same bitmap again.
                        uploadError("上传图片错误信息：" + CommonUtils.formatString(errorMsg));
                        NewCommentStoreClassifyActivity.this.runOnUiThread(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        stopTimer();
                                        loadingBuilder.dismiss();
                                        isPublishing = false;
                                        isUploading = false;
                                        ToastUtil.show(NewCommentStoreClassifyActivity.this, "发布失败，请稍后再试试~");
                                    }
                                }
                        );
                    }
                });
            }
        }.start();
    }


    /**
     * Creates the timer and task only when they are absent and schedules the task with the fixed
     * delay and period; timerFlag records that the schedule is active.
     */
    private void startTimer() {
        if (mTimer == null) {
            mTimer = new Timer();
        }

        if (mTimerTask == null) {
            mTimerTask = new TimerTask() {
                @Override
                public void run() {
                    sendMessage(1);
                }
            };
        }
        if (mTimer != null && mTimerTask != null) {
            mTimer.schedule(mTimerTask, delay, period);
            timerFlag = true;
        }
    }

    /**
     * Cancels the timer thread and the task and nulls both; calling it again when both are already
     * null does nothing. Messages already queued to the handler are not removed.
     */
    private void stopTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }

        if (mTimerTask != null) {
            mTimerTask.cancel();  //将原任务从队列中移除
            mTimerTask = null;
            timerFlag = false;
        }
    }

    /**
     * Called from the Timer thread. Message.obtain takes a pooled message with what set to id and
     * mHandler as target, and nothing is sent before onCreate creates the handler.
     */
    public void sendMessage(int id) {
        if (mHandler != null) {
            Message message = Message.obtain(mHandler, id);
            mHandler.sendMessage(message);
        }
    }

    /**
     * Reports a diagnostic text to the error endpoint, adding the token only when a login model
     * exists, and only logs the outcome. It is static and is called from the UI thread and from
     * the upload callbacks alike.
     */
    public static void uploadError(final String message) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("msg", message);
        if (CustomApplication.loginModel != null) {
            params.put("token", CommonUtils.formatString(CustomApplication.loginModel.getToken()));
        }
        HttpsUtils.miniAppDo(params, "miniapp/langappid/geterror.do", new HttpCallBack() {
            @Override
            public void onSuccess(String response) {
                Log.e("上传错误", response + "\n");
            }

            @Override
            public void onError(String errorMsg) {
                Log.e("上传错误信息", errorMsg + "\n");
            }
        });
    }

    private void deleteTempFile() {
    }
}
