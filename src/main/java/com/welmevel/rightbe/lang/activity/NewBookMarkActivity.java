/*
 * Creates a new bookmark folder or edits an existing one, with a title, a detail text, a public or
 * private setting and a square cover image. Cover selection runs through permission checks, the
 * camera, the system photo picker or the EasyPhotos album, and then UCrop. The result is decoded
 * into coverBitmap and flagged by isNewBitmap. Publishing first checks the form in publishLang. If
 * the cover is new, it fetches an upload token, and a one-second Timer then posts ticks to
 * mHandler on the main thread, which first uploads the cover and then calls uploadLang to send the
 * folder to create.do or edit.do. The isPublishing, isUploading and isNewBitmap flags are shared
 * across these steps and decide which step each tick takes.
 */
package com.welmevel.rightbe.lang.activity;

import android.Manifest;
import android.app.Activity;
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
import com.welmevel.rightbe.gsonmodel.CommonModel;
import com.welmevel.rightbe.gsonmodel.QiniuModel;
import com.welmevel.rightbe.https.HttpCallBack;
import com.welmevel.rightbe.https.HttpsUtils;
import com.welmevel.rightbe.imageviewer.ViewData;
import com.welmevel.rightbe.imageviewer.widget.ImageViewer;
import com.welmevel.rightbe.lang.model.BookmarkModel;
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
 * Holds the form state in classifyModel and decides between editing and creating through
 * isRepublish. It listens to the top bar so that the back arrow goes through the same confirm
 * dialog as the system back key.
 */
public class NewBookMarkActivity extends AppBaseActivity implements TopBarView.onTitleBarClickListener {
    private TopBarView topbar;
    private Context mContext ;
    private ImageView wzt_cover;

    private KyLoadingBuilder loadingBuilder;
    private static final int REQUEST_PUBLISH = 1002;
    private static final int REQUEST_PERMISSION = 10003;
    /**
     * Request code for the system photo picker used on API 33 and above. Its result URI goes
     * straight to cropping.
     */
    private static final int PHOTO_PICKER_REQUEST_CODE = 10004;
    private static final int REQUEST_LOCATION = 1211;//定位请求
    private static final int REQUEST_LABEL = 1213;
    /**
     * Request code for camera capture. The camera writes to a fixed image.jpg, which the result
     * handler reads back from the same path.
     */
    private static final int TAKE_PICTURE = 1212;
    /**
     * Request code for the EasyPhotos album. Its result list is read under the key
     * "keyOfEasyPhotosResult".
     */
    private static final int CHOOSE_PICTURE = 1214;
    private static final int CROP_PICTURE = 1003;
    private static final int LANG_TYPE = 1119;
    /**
     * Passed with FILE_DIR_NAME to InitCacheFileUtils.initImgDir in initData, which runs only when
     * an SD card is present.
     */
    public static  final String FILE_IMG_NAME = "images";
    public static  final String FILE_DIR_NAME = "com.welmevel.rightbe";




    /**
     * The model that gets sent. It comes from the "model" intent extra or starts as a private
     * default. publishLang fills in the name and detail, showVisible sets the visibility flags,
     * and the cover upload callback sets the icon URL that uploadLang sends.
     */
    private BookmarkModel classifyModel ;
    public ImageViewer imagePreivew;


    private int imgIndex = 0;
    /**
     * Upload token and upload URL from the token request. getUploadInfo sets it before startTimer
     * runs, so uploadImg, which is only reached from timer ticks, finds it filled in.
     */
    private QiniuModel qiniuModel = null ;

    //是否正在上传
    private boolean isUploading = false ;
    private Timer mTimer=null;
    private TimerTask mTimerTask =null;
    private Handler mHandler=null;
    /**
     * The first tick fires 100 ms after scheduling and each later one 1000 ms after the previous.
     * The cover upload therefore starts at about 100 ms, and the publish step runs on the first
     * tick after the upload finishes.
     */
    private static int delay=100;  //延时调用
    private static int period=1000; //循环间隔
    private boolean timerFlag = false ;


    /**
     * True when the intent carried a model. It picks edit.do with the bookmarkId over create.do,
     * sets the edit title and pre-fills the text fields.
     */
    private boolean isRepublish = false ;

    /**
     * Set whenever a picked, captured or cropped image decodes into coverBitmap, and cleared only
     * after a successful cover upload. While it is true, publishLang goes through the token
     * request and the timer instead of publishing at once.
     */
    private boolean isNewBitmap = false ;
    /**
     * A non-null bitmap here also satisfies the cover-required check in publishLang, even when the
     * model has no icon URL yet.
     */
    private Bitmap coverBitmap = null;



    private PostArticleImgAdapter postArticleImgAdapter;
    private ItemTouchHelper itemTouchHelper;


    private EditText et_content,et_title;
    private RelativeLayout publish_menu_visible;
    private TextView publish_menu_visible_text;


    private int imgW = 0 ;


    //实现预览
    List<ViewData> mViewDatas = new ArrayList<>();
    List<Object> mImageList = new ArrayList<>();

    private void deleteTempFile(){
    }

    /**
     * Returns true and opens BDThirdActivity when the user is logged in, the login model's need
     * field equals "1" and no mobile number is set. publishLang stops on true, so the publish
     * button does nothing else until a number is bound.
     */
    private boolean bindMobile(){
        if (CommonUtils.isLogin() && !CommonUtils.isEmpty(CustomApplication.loginModel.getNeed())
                && CustomApplication.loginModel.getNeed().equals("1")
                && CommonUtils.isEmpty(CustomApplication.loginModel.getMobile())) {

            Intent intent = new Intent(this, BDThirdActivity.class);
            startActivity(intent);
            return true ;
        }

        return false ;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_book_mark);

        //获取传递的信息
        classifyModel = (BookmarkModel) getIntent().getSerializableExtra("model");
        // With no incoming model, the folder starts private, without auth and with id 0, so
        // initData shows the private label.
        if (classifyModel == null) {
            isRepublish = false;
            classifyModel = new BookmarkModel();
            classifyModel.setVisible(false);
            classifyModel.setBookmarkId(0);
            classifyModel.setNeedAuth(false);
        }else{
            isRepublish = true;
        }

        topbar = findViewById(R.id.topbar);
        // The image-style right view is hidden, and the right text view acts as the publish button
        // with its own click listener. This is why onRightClick stays empty.
        topbar.getRightView().setVisibility(View.GONE);
        topbar.setClickListener(this);

        // Only editing changes the title, and creating keeps the title from the layout.
        if (isRepublish)
            topbar.getTitleView().setText("编辑收藏夹");
        topbar.getRightTextView().setText("发布");
        // Converts 15 sp to pixels and back with the two helpers, so the size passed is about 15.
        // setTextSize(float) reads it in sp.
        topbar.getRightTextView().setTextSize(DisplayUtils.px2sp(CustomApplication.mContext,DisplayUtils.sp2px(CustomApplication.mContext,15.0f)));
        topbar.getRightTextView().setClickable(true);
        topbar.getRightTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hintKeyBoard();
                // Without a login the user is sent to the login screen and the form stays as
                // filled. Publish has to be tapped again afterwards.
                if (!CommonUtils.isLogin()) {
                    Intent intent = new Intent(NewBookMarkActivity.this,
                            LoginActivity.class);
                    startActivity(intent);
                } else{
                    publishLang();
                }
            }
        });

        publish_menu_visible = (RelativeLayout) findViewById(R.id.publish_menu_visible);
        publish_menu_visible.setClickable(true);
        publish_menu_visible.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hintKeyBoard();
                onClickVisible();
            }
        });
        publish_menu_visible_text = findViewById(R.id.publish_menu_visible_text);
        imagePreivew = findViewById(R.id.imagePreivew);



        //绑定控件
        initView();

        //设置皮肤风格
        ((RelativeLayout)findViewById(R.id.new_classify_layout)).setBackgroundColor(AppThemeUtils.getInstance().getMainColor());

        ((TextView)findViewById(R.id.et_title)).setTextColor(AppThemeUtils.getInstance().getLightTextColor());
        ((LinearLayout)findViewById(R.id.et_title_line)).setBackgroundColor(AppThemeUtils.getInstance().getBackgroundColor());
        ((LinearLayout)findViewById(R.id.et_title_line_1)).setBackgroundColor(AppThemeUtils.getInstance().getBackgroundColor());

        ((LinearLayout)findViewById(R.id.publish_menu_original_line)).setBackgroundColor(AppThemeUtils.getInstance().getBackgroundColor());
        ((LinearLayout)findViewById(R.id.line1)).setBackgroundColor(AppThemeUtils.getInstance().getBackgroundColor());

        // et_content and et_title are assigned in initView, so that call has to come before these
        // theming lines and before initData, or they would be null here.
        et_content.setHintTextColor(AppThemeUtils.getInstance().getLightTextColor());
        et_content.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());

        et_title.setHintTextColor(AppThemeUtils.getInstance().getLightTextColor());
        et_title.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());

        ((TextView)findViewById(R.id.publish_menu_visible_title)).setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
        publish_menu_visible_text.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
        ((TextView)findViewById(R.id.publish_tip)).setTextColor(AppThemeUtils.getInstance().getLightTextColor());

        //初始化信息
        initData();


        // The no-argument Handler is bound to the looper of the thread running onCreate, which is
        // the main thread. Timer ticks arrive from the Timer thread as what 1 through sendMessage,
        // so the flags and views below are touched only on the main thread.
        mHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                // A null message is ignored.
                if (msg == null)
                    return;

                if (msg.what == 1){
                    // isUploading is cleared by the upload callbacks, on success or on failure,
                    // and when the publish branch starts. Until then every later tick falls
                    // through here without effect.
                    if (!isUploading) {
                        isUploading = true;
                        System.out.print("开始定时\n");
                        // While a new cover is waiting, the tick reloads the cover view from the
                        // model's current icon URL, with the placeholder if there is none, and
                        // starts the background upload. After the upload callback clears
                        // isUploading and isNewBitmap, the next tick falls to the else branch.
                        if (coverBitmap != null && isNewBitmap) {
                            System.out.print("开始传图\n");
                            Glide.with(NewBookMarkActivity.this)
                                    .load(classifyModel.getIcon())
                                    .placeholder(R.mipmap.bg_add_imgshow)
                                    .dontAnimate()
                                    .into(wzt_cover);

                            //上传封面，给封面赋值
                            uploadImg(coverBitmap);
                        } else {
                            // The timer is stopped before publishing so that no further tick can
                            // call uploadLang a second time while the request is in flight.
                            System.out.print("开始发布\n");
                            stopTimer();
                            isUploading = false;
                            uploadLang();
                        }
                    }
                }
            }
        };

    }

    @Override
    protected void onDestroy() {
        // Stopping the timer and dropping queued what-1 messages keeps a late tick from starting
        // an upload or a publish after the activity is gone.
        stopTimer();
        if (mHandler != null) {
            mHandler.removeMessages(1);
        }
        super.onDestroy();
    }

    //隐藏键盘
    public void hintKeyBoard() {
        // Hides the soft keyboard only when some view has focus and that view has a window token.
        // Without focus, nothing happens.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        //拿到InputMethodManager
        if (imm.isActive() && getCurrentFocus()!=null){
            //如果开启
            if (getCurrentFocus().getWindowToken()!=null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    @Override
    public void onBackClick() {
        // The top bar back arrow and the system back key both go to back(), so neither one closes
        // the form without confirmation.
        back();
    }

    @Override
    public void onBackPressed() {
        Log.e("TAG", "按下返回键了");

        back();
    }


    /**
     * Leaving is confirmed in a dialog. The positive button finishes without setting a result, so
     * the caller gets the default RESULT_CANCELED, and the negative button only dismisses.
     */
    private void back(){
        hintKeyBoard();
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setTitle("温馨提示");
        builder.setMessage("是否要放弃本次发布？");
        builder.setPositiveButton("放弃",
                new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        deleteTempFile();
                        finish();
                    }
                });

        builder.setNegativeButton("取消",
                new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        builder.create().show();
    }


    private List<String> nameList = null ;
    private List<String> itemList = null ;
    private void onClickVisible(){

        // Built on first use and reused on later opens. The order matters because the sheet index
        // is mapped back into this list.
        if (nameList == null) {
            nameList = new ArrayList<>();
            nameList.add("公开");
            nameList.add("私密");
        }
        ActionSheetDialog dialog = new ActionSheetDialog(this).builder()
                .setTitle("请选择")
                .setCancelable(false)
                .setCanceledOnTouchOutside(true);

        for (String item : nameList){
            dialog.addSheetItem(item, null,
                    new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            // The sheet index is treated as 1-based. which 1 is nameList[0],
                            // public, and which 2 is private. Values of zero or below are ignored.
                            if (which > 0) {
                                String name = nameList.get(which - 1);

                                if (which == 1) {
                                    showVisible(which, "公开","收藏夹及收藏夹下的内容对所有人公开。");
                                } else {
                                    showVisible(which, "私密","收藏夹及收藏夹下的内容仅自己可见。");
                                }
                            }
                        }
                    });
        }

        dialog.show();
    }


    /**
     * The label and the model change only when the dialog is confirmed. type 1 makes the folder
     * visible, and any other value makes it private. needAuth is always set to false here, so the
     * authorized-only label from initData remains only while an edited folder's visibility is left
     * untouched.
     */
    private void showVisible(final int type,final String title,final String message){
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.dismiss();

                        publish_menu_visible_text.setText(title);
                        if (type == 1) {
                            classifyModel.setVisible(true);
                            classifyModel.setNeedAuth(false);
                        } else {
                            classifyModel.setVisible(false);
                            classifyModel.setNeedAuth(false);
                        }
                    }
                });

        builder.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.dismiss();
                    }
                });

        builder.create().show();

    }


    private void initData(){

        // Only editing pre-fills the title and detail. A new folder keeps the layout's empty
        // fields.
        if (isRepublish){

            //修改备注信息
            et_content.setText(CommonUtils.formatString(classifyModel.getBookmarkDetail()));
            //修改标题
            et_title.setText(classifyModel.getBookmarkName());
        }


        //修改可见规则
        if (!classifyModel.getVisible()) {

            publish_menu_visible_text.setText("私密");
        }else{

            if (classifyModel.isNeedAuth()) {
                publish_menu_visible_text.setText("授权可见");
            }else {
                publish_menu_visible_text.setText("公开");
            }
        }

        //初始化基本信息
        mContext = getApplicationContext();

        if (PermissionUtils.hasSDCard()) {
            //初始化生成图片的地址，生成目录
            InitCacheFileUtils.initImgDir(FILE_DIR_NAME,FILE_IMG_NAME);
        }

    }

    //更换封面
    private void initView() {
        wzt_cover = findViewById(R.id.wzt_cover);


        // When editing, the existing icon URL is loaded, with the placeholder shown while loading
        // or when it is empty. A new folder keeps the layout image.
        if (isRepublish){
            Glide.with(this)
                    .load(classifyModel.getIcon())
                    .placeholder(R.mipmap.bg_add_imgshow)
                    .dontAnimate()
                    .into(wzt_cover);
        }

        wzt_cover.setClickable(true);
        wzt_cover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // The cover cannot be changed once publishing has started, so coverBitmap and
                // isNewBitmap stay fixed while an upload or publish is running.
                if (isPublishing) {
                       ToastUtil.show(NewBookMarkActivity.this, "正在发布...");
                       return;
                }

                List<String> list = new ArrayList<>();
                list.add("拍一张");
                list.add("从相册选择");
                ActionSheetDialog dialog = new ActionSheetDialog(NewBookMarkActivity.this).builder()
                        .setTitle("请选择")
                        .setCancelable(false)
                        .setCanceledOnTouchOutside(true);
                for (String item : list) {
                    dialog.addSheetItem(item, null,
                            new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    if (which > 0) {
                                        // Same 1-based mapping as the visibility sheet: 1 takes a
                                        // photo and 2 picks from the gallery.
                                        if (which == 1) {
                                            doTakePhoto();
                                        } else if (which == 2) {
                                            doPickPhotoFromGallery();
                                        }
                                    }
                                }
                            });
                }
                dialog.show();

            }
        });

        et_content = findViewById(R.id.et_content);
        et_title = findViewById(R.id.bookmark_title);
    }

    /**
     * A chain of callbacks: a camera notice, a camera availability check, a save notice, a storage
     * permission check by API level, then the capture intent. When the camera is unusable, CAMERA
     * is requested with code 11003. Whenever a permission request is made, this call returns, and
     * onRequestPermissionsResult reopens the source sheet so the user can try again.
     */
    private void doTakePhoto() {
        PermissionUtils.showCamaraNote(NewBookMarkActivity.this,new PermissionCallback() {
            @Override
            public void onResult(boolean success, boolean doNotAskAgain) {
                if(success) {
                    if (PermissionUtils.cameraIsCanUse()) {
                        PermissionUtils.isSaveNote(NewBookMarkActivity.this, new PermissionCallback() {
                            @Override
                            public void onResult(boolean success, boolean doNotAskAgain) {
                                if (success){

                                    // API 33 and above asks for READ_MEDIA_IMAGES plus the legacy
                                    // storage permissions with code 2222. API 23 to 32 asks for
                                    // READ_EXTERNAL_STORAGE with REQUEST_PERMISSION. Below 23
                                    // there is no runtime check.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                        if (ContextCompat.checkSelfPermission(NewBookMarkActivity.this, Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED) {
                                            //申请读写存储权限
                                            ActivityCompat.requestPermissions(NewBookMarkActivity.this, new String[]{Manifest.permission.READ_MEDIA_IMAGES,
                                                            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                    2222);
                                            return ;
                                        }
                                    }else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                        if (ContextCompat.checkSelfPermission(NewBookMarkActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)
                                                != PackageManager.PERMISSION_GRANTED) {
                                            //申请读写存储权限
                                            ActivityCompat.requestPermissions(NewBookMarkActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                                                            Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                    REQUEST_PERMISSION);
                                            return ;
                                        }
                                    }


                                    // The camera writes the full-size photo to image.jpg in the
                                    // pictures directory from CommonUtils.getFile. Each capture
                                    // overwrites the previous one, and the TAKE_PICTURE result
                                    // reads this same file.
                                    Intent intent1 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                    intent1.putExtra(MediaStore.EXTRA_OUTPUT, getUriFromFile(CustomApplication.mContext,
                                            new File(CommonUtils.getFile(Environment.DIRECTORY_PICTURES), "image.jpg")));
                                    startActivityForResult(intent1, TAKE_PICTURE);
                                }
                            }
                        });
                    }else{
                        ActivityCompat.requestPermissions(NewBookMarkActivity.this,new String[]{Manifest.permission.CAMERA},
                                11003);
                    }
                }
            }
        });

    }

    private void doPickPhotoFromGallery() {
        PermissionUtils.isPictureNote(this,new PermissionCallback() {
            @Override
            public void onResult(boolean success, boolean doNotAskAgain){
                if (success) {
                    // On API 33 and above, the system photo picker is used without any storage
                    // permission check, and its result skips the album path.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        Intent pickIntent = new Intent(MediaStore.ACTION_PICK_IMAGES);
                        pickIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                        startActivityForResult(pickIntent, PHOTO_PICKER_REQUEST_CODE);
                        return ;
                    }else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // On API 23 to 32, the album needs READ_EXTERNAL_STORAGE first. If it is
                        // missing, the request is made and the album opens only after the user
                        // picks a source again from the sheet shown by onRequestPermissionsResult.
                        if (ContextCompat.checkSelfPermission(NewBookMarkActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)
                                != PackageManager.PERMISSION_GRANTED) {
                            //申请读写存储权限
                            ActivityCompat.requestPermissions(NewBookMarkActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                                            Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    REQUEST_PERMISSION);
                            return ;
                        }
                    }


                    EasyPhotos.createAlbum(NewBookMarkActivity.this, false, GlideEngine.getInstance())
                            .start(CHOOSE_PICTURE);
                }
            }
        });
    }


    /**
     * On API 24 and above, it returns a content URI through the app's FileProvider authority, so
     * other apps such as the camera can be given the file. Older versions use a plain file URI.
     */
    public static Uri getUriFromFile(Context context, File file) {
        Uri imageUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            imageUri = FileProvider.getUriForFile(context, "com.welmevel.rightbe.fileprovider", file);
        } else {
            imageUri = Uri.fromFile(file);
        }
        return imageUri;
    }


    //    权限申请回调
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The camera permission result (11003) reopens the source sheet only when access is
        // granted and the camera really opens. Otherwise it sends the user to settings.
        if (requestCode == 11003){
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (PermissionUtils.cameraIsCanUse()){
                    List<String> list = new ArrayList<>();
                    list.add("拍一张");
                    list.add("从相册选择");
                    ActionSheetDialog dialog = new ActionSheetDialog(this).builder()
                            .setTitle("请选择")
                            .setCancelable(false)
                            .setCanceledOnTouchOutside(true);
                    for (String item : list) {
                        dialog.addSheetItem(item, null,
                                new ActionSheetDialog.OnSheetItemClickListener() {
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
                    dialog.show();
                }else{
                    PermissionUtils.goToSetting(this);
                }

            } else {
                PermissionUtils.goToSetting(this);
            }
            return;
        }

        // Every other request code, such as 2222 and REQUEST_PERMISSION, is decided only by the
        // first grant result, which is the first permission in the requested array. An empty
        // result array, as for a cancelled request, sends the user to settings.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            List<String> list = new ArrayList<>();
            list.add("拍一张");
            list.add("从相册选择");
            ActionSheetDialog dialog = new ActionSheetDialog(this).builder()
                    .setTitle("请选择")
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(true);
            for (String item : list) {
                dialog.addSheetItem(item, null,
                        new ActionSheetDialog.OnSheetItemClickListener() {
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
            dialog.show();


        } else {
            PermissionUtils.goToSetting(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Four sources lead here. Any result other than RESULT_OK is ignored, leaving the current
        // cover as it was.
        if (requestCode == CHOOSE_PICTURE && resultCode == Activity.RESULT_OK) {
            if (data == null)
                return;

            List<Photo> photos = data.getParcelableArrayListExtra("keyOfEasyPhotosResult");
            if (photos != null && photos.size() > 0) {
                // Only the first selected photo is used.
                Photo photo = photos.get(0);
                //选择照片
                try {


                    // Below API 21 the photo is decoded and used directly, without cropping. From
                    // API 21 on it goes through UCrop, and the bitmap is set in the crop result
                    // branch.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                        Bitmap bitmap = ImageUtils.getBitmap(photo.path);
                        if (bitmap != null) {
                            coverBitmap = bitmap;
                            wzt_cover.setImageBitmap(bitmap);
                            isNewBitmap = true;
                        }
                    } else {
                        Uri imgUri = getUriFromFile(CustomApplication.mContext, new File(photo.path));
                        if (imgUri == null)
                            return;
                        cropImage(imgUri);
                    }
                }catch(Exception ex){
                    ToastUtil.show(this, "亲，你选择的图片不可用，请选取其他图片试试哦");
                    // Besides the toast, the failure message is reported to the server through
                    // uploadError.
                    uploadError("收藏夹选择封面报错：" + ex.getLocalizedMessage());

                }
            }
        }else if (requestCode == TAKE_PICTURE && resultCode == Activity.RESULT_OK) {
            try {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {


                    Bitmap bitmap = ImageUtils.getBitmap(new File(CommonUtils.getFile(Environment.DIRECTORY_PICTURES), "image.jpg"));

                    if (bitmap != null) {
                        coverBitmap = bitmap;
                        wzt_cover.setImageBitmap(bitmap);
                        isNewBitmap = true;
                    }
                } else {
                    //创建uri
                    Uri imgUri = getUriFromFile(CustomApplication.mContext, new File(CommonUtils.getFile(Environment.DIRECTORY_PICTURES), "image.jpg"));
                    if (imgUri == null)
                        return;
                    cropImage(imgUri);
                }
            }catch(Exception ex){
                ToastUtil.show(this, "亲，你这次没拍好哦，再来一次哟~");
                uploadError("收藏夹拍照封面报错："+ex.getLocalizedMessage());

            }
        }else if (requestCode == UCrop.REQUEST_CROP && resultCode == Activity.RESULT_OK) {
            //裁剪后
            if (data == null) return;

            try {
                // UCrop gives back the destination URI chosen in cropImage. Its encoded path is
                // decoded from disk, and a failed decode leaves the previous cover in place.
                String imgPath = UCrop.getOutput(data).getEncodedPath();
                Bitmap bitmap = BitmapFactory.decodeFile(imgPath);

                if (bitmap != null) {
                    coverBitmap = bitmap;

                    wzt_cover.setImageBitmap(bitmap);
                    isNewBitmap = true;
                }
            }catch(Exception ex){
                ToastUtil.show(this, "亲，你选择的图片不可用，请选取其他图片试试哦");
                uploadError("收藏夹裁剪封面报错："+ex.getLocalizedMessage());

            }
        }else if (requestCode == PHOTO_PICKER_REQUEST_CODE && resultCode == RESULT_OK && data != null){
            // The picker's content URI is cropped directly, without conversion through
            // getUriFromFile.
            cropImage( data.getData());
        }


    }

    /**
     * Starts a 1:1 crop whose output is at most 1080 times the screen density on each side. At
     * density 2.0 that gives 2160 by 2160. Each output file name starts with the current
     * milliseconds, so every crop writes a new file. The result comes back with
     * UCrop.REQUEST_CROP.
     */
    private void cropImage(Uri uri){
        float density = ScreenUtils.getScreenDensity(NewBookMarkActivity.this);

        UCrop uCrop = UCrop.of(uri, Uri.fromFile(new File(CommonUtils.getFile(Environment.DIRECTORY_PICTURES), System.currentTimeMillis() + "imageout.jpg")));

        uCrop.withAspectRatio(1,1);


        int width = (int) (1080 * density);
        int height = width;
        uCrop.withMaxResultSize(width, height);
        uCrop.start(NewBookMarkActivity.this);
    }



    //发布操作
    private boolean isPublishing = false ;
    /**
     * Checks run in order: mobile binding, double-publish guard, title required, then cover
     * required. Any failed check returns before isPublishing is set, so the user can correct the
     * form and tap again.
     */
    private void publishLang() {

        if (bindMobile())
            return ;

        if (isPublishing) {
            ToastUtil.show(this, "发布中，请稍后...");
            return;
        }



        if (et_title.getText().length() == 0){
            classifyModel.setBookmarkName("");
        }else{
            classifyModel.setBookmarkName(et_title.getText().toString());
        }

        if (CommonUtils.isEmpty(classifyModel.getBookmarkName())) {
            ToastUtil.show(this, "亲，请输入收藏夹标题哦~");
            return;
        }

        // An edited folder with an existing icon URL passes this check even when no new bitmap was
        // chosen.
        if (CommonUtils.isEmpty(classifyModel.getIcon()) && this.coverBitmap == null){
            ToastUtil.show(this, "亲，请设置收藏夹封面哦~");
            return ;
        }


        // Every "%" in the title becomes the small percent sign "﹪", so "100%" is sent as "100﹪".
        classifyModel.setBookmarkName(classifyModel.getBookmarkName().replaceAll("%","﹪"));


        if (et_content.getText().length() == 0){
            classifyModel.setBookmarkDetail("");
        }else {
            classifyModel.setBookmarkDetail(et_content.getText().toString());
        }

        isPublishing = true ;

        loadingBuilder = new KyLoadingBuilder(this);

        loadingBuilder.setIcon(R.drawable.loading04);
        loadingBuilder.setText("发布中...");
        loadingBuilder.setOutsideTouchable(false);
        loadingBuilder.setBackTouchable(true);
        loadingBuilder.show();

        // A new cover first needs an upload token and the timer-driven upload. Otherwise the
        // request is sent at once with the model's current icon.
        if (this.isNewBitmap) {
            getUploadInfo();
        }else{
            uploadLang();
        }
    }


    /**
     * Stops any timer first, then sends all fields as strings. Booleans become "true" or "false",
     * and the bookmarkId is sent only for edit.do. A response flag of "1" finishes with RESULT_OK.
     * Any other flag or a network error dismisses the loader and clears isPublishing so publishing
     * can be retried.
     */
    private void uploadLang(){
        stopTimer();

        Map<String, String> paramsMap = new HashMap<>();
        String service = "" ;
        if (isRepublish){
            paramsMap.put("bookmarkId",classifyModel.getBookmarkId() + "");
            service = "bookmark/edit.do" ;
        }else{
            service = "bookmark/create.do";
        }
        paramsMap.put("token", CommonUtils.formatString(CustomApplication.loginModel.getToken()));
        paramsMap.put("icon",classifyModel.getIcon());
        paramsMap.put("title",classifyModel.getBookmarkName());
        paramsMap.put("detail",classifyModel.getBookmarkDetail());
        paramsMap.put("visible",classifyModel.getVisible()+"");
        paramsMap.put("needAuth",classifyModel.isNeedAuth()+"");

        //日志中不输出token
        Map<String, String> logMap = new HashMap<>(paramsMap);
        logMap.remove("token");
        Log.e("TAG","发布参数："+logMap.toString());

        HttpsUtils.miniAppDo(paramsMap, service, new HttpCallBack() {
            @Override
            public void onSuccess(final String data) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The response arrives in a callback, so parsing and all view and flag
                        // changes run inside runOnUiThread.
                        CommonModel model = GsonTools.getCommonModel(data);
                        if (model.getFlag().equals("1")) {
                            deleteTempFile();

                            loadingBuilder.dismiss();
                            ToastUtil.show(NewBookMarkActivity.this, "发布成功");
                            setResult(RESULT_OK);
                            finish();
                        }else{

                            loadingBuilder.dismiss();

                            isPublishing = false;

                            CustomApplication.showTip(model, NewBookMarkActivity.this);

                        }
                    }
                });
            }

            @Override
            public void onError(String data) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        loadingBuilder.dismiss();

                        isPublishing = false;
                        ToastUtil.show(NewBookMarkActivity.this, "发布失败，请稍后重试");
                    }
                });
            }
        });
    }

    /**
     * Requests the upload token. On flag "1" with a parsed model, it resets imgIndex and starts
     * the timer on the main thread. Any other flag, or a network error, dismisses the loader and
     * clears isPublishing so the user can publish again.
     */
    private void getUploadInfo(){
        Map<String, String> map = new HashMap<>();

        map.put("token", CustomApplication.loginModel.getToken());

        HttpsUtils.getQiniuTokenDo(map, new HttpCallBack() {
            @Override
            public void onSuccess(String data) {
                final CommonModel model = GsonTools.getCommonModel(data);

                    // The flag is read from the generic model first. The specific upload model is
                    // parsed from the same response only when the flag is "1".
                    if (model.getFlag().equals("1")) {
                        qiniuModel = GsonTools.getQiniuModel(data);
                        if (qiniuModel != null) {
                            imgIndex = 0;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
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

                                CustomApplication.showTip(model, NewBookMarkActivity.this);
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
                        ToastUtil.show(NewBookMarkActivity.this, "发布失败");
                    }
                });
            }
        });
    }


    //上传封面
    private void uploadImg(final Bitmap bitmap){
        //上传文件
        Thread thread = new Thread() {
            // Runs on its own thread so that converting the bitmap to bytes and the upload stay
            // off the main thread. The object key is made from System.currentTimeMillis(), then
            // getUid(), then ".jpg".
            @Override
            public void run() {
                super.run();

                //此处接收七牛的token和uploadurl
                String key = System.currentTimeMillis() + CustomApplication.loginModel.getUid() + ".jpg";

                final byte[] data = CommonUtils.bitmapToBytes(bitmap);
                CommonUtils.uploadBytesToQiniu(qiniuModel.getUploadtoken(), qiniuModel.getUploadurl(),
                        key, data, new QiniuCallBack() {
                            @Override
                            public void onModelSuccess(QiniuUploadModel model) {
                            }
                            @Override
                            public void onSuccess(final String data) {
                                //单个图片发布
                                if (CommonUtils.isEmpty(data)) {
                                    uploadError("发布失败，把图片删除再试试~");
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            stopTimer();
                                            loadingBuilder.dismiss();
                                            isPublishing = false;
                                            isUploading = false ;
                                            ToastUtil.show(NewBookMarkActivity.this, "发布失败，请稍后重新发布~");
                                        }
                                    });
                                } else {

                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Below API 21 the cover was not cropped in
                                            // onActivityResult, and the URL gets the "-square"
                                            // suffix. From API 21 on, the returned URL is stored
                                            // unchanged.
                                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                                                classifyModel.setIcon(data + "-square");
                                            } else {
                                                classifyModel.setIcon(data);
                                            }

                                            if (NewBookMarkActivity.this != null)
                                                Glide.with(NewBookMarkActivity.this)
                                                        .load(classifyModel.getIcon())
                                                        .placeholder(R.mipmap.bg_add_imgshow)
                                                        .dontAnimate()
                                                        .into(wzt_cover);

                                            // Clearing both flags is what sends the next timer
                                            // tick into the publish branch of mHandler, with the
                                            // icon URL now set.
                                            isUploading = false ;
                                            isNewBitmap = false ;
                                        }
                                    });

                                }
                            }

                            // Same reset as an empty URL: the timer is stopped, the loader
                            // dismissed and both flags cleared, with isNewBitmap left true for a
                            // retry.
                            @Override
                            public void onError(String data) {
                                uploadError("上传图片错误信息："+CommonUtils.formatString(data));
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        stopTimer();
                                        loadingBuilder.dismiss();
                                        isPublishing = false;
                                        isUploading = false;
                                        ToastUtil.show(NewBookMarkActivity.this, "发布失败，请稍后再试试~");
                                    }
                                });
                            }
                        });
            }

        };
        thread.start();
    }


    //启动定时器
    private void startTimer()
    {
        // The Timer and task are created lazily. stopTimer nulls both, so each start after a stop
        // gets new objects, since a cancelled Timer or an already scheduled TimerTask cannot be
        // scheduled again.
        if(mTimer ==null)
        {
            mTimer =new Timer();
        }

        if(mTimerTask ==null){
            mTimerTask =new TimerTask()
            {
                @Override
                public void run() {
                    // The task runs on the Timer's own thread and only posts a message. All
                    // decisions happen in mHandler on the main thread.
                    sendMessage(1);
                }
            };
        }

        if(mTimer !=null && mTimerTask !=null )
        {
            mTimer.schedule(mTimerTask, delay, period);
            timerFlag = true;
        }
    }

    //停止定时器
    private void stopTimer(){
        // Cancels and nulls both objects. A second call does nothing because both fields are
        // already null.
        if(this.mTimer != null){
            mTimer.cancel();
            mTimer =null;
        }
        if(this.mTimerTask != null){
            mTimerTask.cancel();
            mTimerTask =null;
            timerFlag = false;
        }
    }

    public void sendMessage(int id){
        if (mHandler != null) {
            // Message.obtain with the handler sets it as the target. Nothing is sent while
            // mHandler is still null, before onCreate has created it.
            Message message = Message.obtain(mHandler, id);
            mHandler.sendMessage(message);
        }
    }


    /**
     * Reports a client-side error to the server, adding the token only when a login model exists.
     * The response or error is only logged. It is also called from the upload thread, which is why
     * its result is not tied to any view.
     */
    public static void uploadError(String errMsg){
        HashMap<String, String> params = new HashMap<>();

        params.put("msg",errMsg);
        if (CustomApplication.loginModel != null)
            params.put("token",CommonUtils.formatString(CustomApplication.loginModel.getToken()));

        HttpsUtils.miniAppDo(params, "miniapp/langappid/geterror.do", new HttpCallBack() {
            @Override
            public void onSuccess(String data) {
                Log.e("上传错误",data+"\n");

            }

            @Override
            public void onError(String data) {
                Log.e("上传错误信息",data+"\n");

            }
        });
    }

    /**
     * Left empty because publishing uses the right text view's own click listener set in onCreate.
     */
    @Override
    public void onRightClick() {
    }
}
