/*
 * Lets the user write a text-and-image post for a weishuId, or edit an existing post passed in as
 * a WeiShuContentDetailModel. Images are held in two parallel lists, originImages and dragImages,
 * which end with an add tile. Camera, crop and gallery results go to MyRunnable on a worker
 * thread; it inserts the paths before that tile and posts to MyHandler, which refreshes the grid
 * and clears the busy state. publishLang stores the post through LangPublishService and then
 * either finishes (edit) or broadcasts and resets the form, after a check.do request when text is
 * present. A second chain runs getUploadInfo, then startTimer and mHandler, uploads local images
 * one per tick into imgString and ends in uploadLang.
 */
package com.welmevel.rightbe.wzt.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.hys.utils.AppUtils;
import com.hys.utils.ImageUtils;
import com.hys.utils.InitCacheFileUtils;
import com.hys.utils.SdcardUtils;
import com.wang.avi.AVLoadingIndicatorView;
import com.yalantis.ucrop.UCrop;
import com.welmevel.rightbe.CustomApplication;
import com.welmevel.rightbe.R;
import com.welmevel.rightbe.common.AppThemeUtils;
import com.welmevel.rightbe.common.CommonUtils;
import com.welmevel.rightbe.common.GsonTools;
import com.welmevel.rightbe.common.JsonMap;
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
import com.welmevel.rightbe.common.utils.ToastUtil;
import com.welmevel.rightbe.dbmodel.LangPublishdbModel;
import com.welmevel.rightbe.dbservice.LangPublishService;
import com.welmevel.rightbe.gsonmodel.CommonModel;
import com.welmevel.rightbe.gsonmodel.QiniuModel;
import com.welmevel.rightbe.gsonmodel.WeiShuContentDetailModel;
import com.welmevel.rightbe.https.HttpCallBack;
import com.welmevel.rightbe.https.HttpsUtils;
import com.welmevel.rightbe.imageviewer.ViewData;
import com.welmevel.rightbe.imageviewer.widget.ImageViewer;
import com.welmevel.rightbe.lang.activity.LangPublishActivity;
import com.welmevel.rightbe.lang.activity.SelfImagePreviewActivity;
import com.welmevel.rightbe.lang.view.MyCallBack;
import com.welmevel.rightbe.lang.view.OnRecyclerItemClickListener;
import com.welmevel.rightbe.lang.view.PostArticleImgAdapter;
import com.welmevel.rightbe.login.BDThirdActivity;
import com.welmevel.rightbe.login.LoginActivity;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import me.nereo.multi_image_selector.MultiImageSelector;

/**
 * Implements TopBarView.onTitleBarClickListener so that the top bar's back control and the system
 * back key both go through back().
 */
public class WZTContentPublishActivity extends AppBaseActivity implements TopBarView.onTitleBarClickListener {

    private TopBarView topbar;
    private EditText et_content;
    private RelativeLayout publish_menu_type;
    private TextView publish_menu_type_text;
    private RelativeLayout publish_menu_original;
    private LinearLayout publish_menu_original_line;
    private TextView publish_menu_original_title;
    /**
     * Loading indicator shown while picked images are being inserted or a publish request is
     * running; MyHandler and the request callbacks hide it.
     */
    public AVLoadingIndicatorView avi;
    /**
     * Switch image for the original flag; initData and the row's click listener keep it matching
     * the model.
     */
    private ImageView publish_menu_original_select;
    public ImageViewer imagePreivew;
    /**
     * True from the moment a picker result is handed to MyRunnable until MyHandler receives its
     * message. While it is set, the add tile and publishLang both refuse to go on, so the lists
     * are not read or published in the middle of an insert.
     */
    public boolean isDealWithImg = false;

    /**
     * The post being composed: either the model passed in as "model" or a fresh draft built in
     * onCreate. The title, original flag, location and img fields are written into it before
     * publishing.
     */
    private WeiShuContentDetailModel weiShuContentDetailModel;
    /**
     * True when an existing post was passed in. It sends publishLang down the local
     * save-and-finish path and sends uploadLang to the edit endpoint together with langid.
     */
    private boolean isRepublish = false;

    /**
     * Image entries behind the grid adapter and the drag helper, with the add tile as the last
     * entry. mHandler treats entries containing "http" as already uploaded and every other entry
     * as a local file path.
     */
    private ArrayList<String> dragImages;
    /**
     * Parallel copy of dragImages that MyRunnable inserts into alongside it. The click listener
     * indexes this list with adapter positions and the picker cap counts its size, so it must keep
     * the same order and length as dragImages.
     */
    private ArrayList<String> originImages;
    /**
     * Comma-joined image URLs and upload keys built by mHandler and uploadImg; uploadLang copies
     * it into the model's img field.
     */
    private String imgString = "";
    /**
     * Position in dragImages for the timer-driven upload. getUploadInfo resets it to 0 before the
     * timer starts, and it moves past each entry as that entry is handled.
     */
    private int imgIndex = 0;

    /**
     * Request code for the MultiImageSelector gallery picker used below API 33.
     */
    private static final int REQUEST_PUBLISH = 1002;
    private static final int REQUEST_LOCATION = 1211;
    private static final int TAKE_PICTURE = 1212;
    private static final int REQUEST_LABEL = 1213;
    private static final int SELECT_PICTURE = 1214;
    private static final int PHOTO_PICKER_REQUEST_CODE = 10004;
    /**
     * Request code for the system photo picker used on API 33 and above.
     */
    private static final int PHOTO_PICKER_MULTI_SELECT_REQUEST_CODE = 10005;
    /**
     * Directory names passed to InitCacheFileUtils.initImgDir when an SD card is reported.
     */
    public static final String FILE_DIR_NAME = "com.welmevel.rightbe";
    public static final String FILE_IMG_NAME = "images";
    /**
     * Capture file name set in doTakePhoto. onActivityResult rebuilds the photo's path from this
     * value, so it must stay unchanged between launching the camera and receiving its result.
     */
    private static String imageFileName = "";
    /**
     * Maximum number of images. Both pickers are capped at IMAGE_SIZE minus the current list size
     * plus one, where the plus one cancels out the add tile.
     */
    public static final int IMAGE_SIZE = 9;

    /**
     * Upload token and URL from getUploadInfo; uploadImg reads both, so this must be set before
     * the timer starts.
     */
    private QiniuModel qiniuModel = null;
    /**
     * Lets each timer tick start at most one image upload. A tick sets it when it begins work; it
     * is cleared when an upload succeeds or fails, or when the final publish call is made.
     */
    private boolean isUploading = false;

    //定时器任务
    private Timer mTimer = null;
    private TimerTask mTimerTask = null;
    /**
     * Main-thread handler for the upload timer. The TimerTask runs on the Timer's own thread and
     * reaches the UI thread only through sendMessage.
     */
    private Handler mHandler = null;
    /**
     * The timer first fires 100 ms after scheduling and then every 500 ms.
     */
    private static int delay = 100;    //延迟
    private static int period = 500;  //间隔时间

    private boolean timerFlag = false;  //是否已经开始定时器

    /**
     * Runs drag-to-reorder and drag-to-delete on the image grid through MyCallBack;
     * onItemLongClick starts the drags by hand.
     */
    private ItemTouchHelper itemTouchHelper;
    private Context mContext;
    /**
     * Grid adapter over dragImages; MyHandler calls notifyDataSetChanged on it after each
     * MyRunnable finishes.
     */
    private PostArticleImgAdapter postArticleImgAdapter;
    private RecyclerView rcvImg;
    private TextView tv;

    /**
     * Sent to SelfImagePreviewActivity as both imgW and imgH.
     */
    private int imgW = 0;

    List<ViewData> mViewDatas = new ArrayList<>();
    List<Object> mImageList = new ArrayList<>();
    private List<String> nameList = null;
    private List<String> itemList = null;

    /**
     * Set once publishLang passes its checks. It is cleared when the request fails, after the form
     * reset, or on a non-success flag. While set it blocks a second publish and new image picks.
     */
    private boolean isPublishing = false;

    /**
     * Receives MyRunnable's completion message; it is created with the activity, so the worker
     * threads always have a target.
     */
    private  MyHandler myHandler = new MyHandler(this);

    /**
     * Returns true, after opening BDThirdActivity, only for a logged-in user whose loginModel need
     * value equals "1" and whose mobile is empty. Not being logged in, any other need value, or
     * having a mobile all give false. publishLang stops when this returns true.
     */
    private boolean bindMobile() {
        if(CommonUtils.isLogin())
        {
            if(!CommonUtils.isEmpty(CustomApplication.loginModel.getNeed()) && CustomApplication.loginModel.getNeed().equals("1"))
            {
                if(CommonUtils.isEmpty(CustomApplication.loginModel.getMobile()))
                {
                    Intent intent = new Intent(this,BDThirdActivity.class);
                    startActivity(intent);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Builds the draft model, wires the top bar and menu rows, then calls initView, initData and
     * initRcv in that order. initData uses et_content found in initView and creates dragImages and
     * mContext, and initRcv hands both to the adapter, so reordering these calls would reach null
     * views or lists.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wztcontent_publish);
        // A serialized model under "model" means an existing post is being edited; without it a
        // fresh draft is built from the "id" and "contentType" extras.
        weiShuContentDetailModel = (WeiShuContentDetailModel) getIntent().getSerializableExtra("model");
        if(weiShuContentDetailModel == null)
        {
            isRepublish = false;
            weiShuContentDetailModel = new WeiShuContentDetailModel();
            // The long id is turned into text and then into an int: 12L becomes "12" and then 12,
            // and a missing extra gives 0.
            String id = "" + getIntent().getLongExtra("id", 0);
            // Byte.valueOf("0") makes 0 the content type when the extra is absent.
            weiShuContentDetailModel.setContentType(getIntent().getByteExtra("contentType",Byte.valueOf("0")));
            weiShuContentDetailModel.setWeishuId(Integer.valueOf(id));
            weiShuContentDetailModel.setOriginal(false);
            weiShuContentDetailModel.setLongtitude(0.0);
            weiShuContentDetailModel.setLatitude(0.0);
        }
        else
        {
            isRepublish = true;
        }

        // imgString starts empty, so the first appended URL or key gets no leading comma.
        imgString = "";
        topbar = findViewById(R.id.topbar);
        topbar.getRightView().setVisibility(View.GONE);
        topbar.setClickListener(this);
        topbar.getRightTextView().setText("发布");
        // Converts 15 sp to pixels and back to sp, so the label ends up at about 15 sp.
        topbar.getRightTextView().setTextSize(DisplayUtils.px2sp(CustomApplication.mContext, DisplayUtils.sp2px(CustomApplication.mContext, 15)));
        topbar.getRightTextView().setClickable(true);
        // Publish action: hides the keyboard, sends a logged-out user to LoginActivity and stops;
        // otherwise it hands off to publishLang, which runs its own binding and busy checks.
        topbar.getRightTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hintKeyBoard();
                if (!CommonUtils.isLogin()) {
                    Intent intent = new Intent(WZTContentPublishActivity.this, LoginActivity.class);
                    startActivity(intent);
                    return;
                }
                publishLang();
            }
        });
        // Content type 2 changes the title text; initView changes the input hint for the same
        // type.
        if (weiShuContentDetailModel.getContentType() == 2) {
            topbar.getTitleView().setText("写日记");
        }
        avi = (AVLoadingIndicatorView) findViewById(R.id.avi);
        publish_menu_original = (RelativeLayout) findViewById(R.id.publish_menu_original);
        publish_menu_original_line = (LinearLayout) findViewById(R.id.publish_menu_original_line);
        publish_menu_original_title = (TextView) findViewById(R.id.publish_menu_original_title);
        publish_menu_original_select = (ImageView) findViewById(R.id.publish_menu_original_select);
        publish_menu_type = (RelativeLayout) findViewById(R.id.publish_menu_type);
        publish_menu_type_text = (TextView) findViewById(R.id.publish_menu_type_text);
        // The location row and its divider start hidden.
        publish_menu_type.setVisibility(View.GONE);
        LinearLayout line2 = findViewById(R.id.line2);
        line2.setVisibility(View.GONE);
        publish_menu_type.setClickable(true);

        publish_menu_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the location row shows the location permission note through
                // PermissionUtils.
                PermissionUtils.isLocationNote(WZTContentPublishActivity.this, new PermissionCallback() {
                    @Override
                    public void onResult(boolean hasPermission, boolean forceStop) {
                    }
                });
            }
        });
        imagePreivew = (ImageViewer)findViewById(R.id.imagePreivew);
        initView();
        initData();
        initRcv();

        // Uses the no-argument Handler constructor, which binds to the current thread's looper.
        // During onCreate that is the main looper, so the upload walk below runs on the UI thread
        // even though the Timer fires on its own thread.
        mHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                if (null == msg) {
                    return;
                }
                switch (msg.what) {
                    case 1:
                        // isUploading stops later ticks from starting another upload while
                        // uploadImg is still waiting for its callback.
                        if (!isUploading) {
                            isUploading = true;
                            Bitmap bitmap = null;
                            while (imgIndex < dragImages.size()) {
                                if (!dragImages.get(imgIndex).contains("http")) {
                                    bitmap = ImageUtils.getBitmap(dragImages.get(imgIndex));
                                    System.out.print(imgIndex + "有图片\n");
                                    imgIndex++;
                                    break;
                                } else {
                                    if (imgString.length() > 0) {
                                        imgString = imgString + ",";
                                    }
                                    imgString = imgString + dragImages.get(imgIndex);
                                    imgIndex++;
                                }
                            }

                            // A null bitmap means the walk reached the end, or
                            // ImageUtils.getBitmap returned null for the entry it stopped at. The
                            // timer is stopped before uploadLang so no later tick can re-enter. In
                            // the example, the tick after b uploads finds imgIndex 2 equal to the
                            // size and takes this path.
                            if (null == bitmap) {
                                System.out.print("开始发布\n");
                                stopTimer();
                                uploadLang();
                                isUploading = false;
                            } else {
                                System.out.print("开始上传图片\n");
                                // imgIndex was already moved past the decoded entry, so imgIndex -
                                // 1 is that entry's position.
                                uploadImg(bitmap, imgIndex - 1);
                            }
                        }
                        break;
                }
            }
        };

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Drops MyHandler messages still in the queue, so an insert that finished just before
        // teardown does not redraw the grid. MyHandler's weak reference covers messages arriving
        // after the activity has been collected.
        myHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Called before publishing and before the discard dialog so the keyboard is out of the way.
     */
    public void hintKeyBoard() {
        //拿到InputMethodManager
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        //如果window上view获取焦点 && view不为空
        if (imm.isActive() && getCurrentFocus() != null) {
            //拿到view的token 不为空
            if (getCurrentFocus().getWindowToken() != null) {
                //表示软键盘窗口总是隐藏，除非开始时以SHOW_FORCED显示。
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
     * Overridden so the back key never finishes directly; the discard dialog in back() decides.
     */
    @Override
    public void onBackPressed() {
        Log.e("TAG", "按下返回键了");
        back();
    }

    /**
     * Asks whether to give up the post. The positive button calls deleteTempFile and finishes with
     * no result set; the negative button only dismisses the dialog.
     */
    private void back() {
        hintKeyBoard();
        final CustomDialog.Builder builder = new CustomDialog.Builder(WZTContentPublishActivity.this);
        builder.setTitle("温馨提示");
        builder.setMessage("是否要放弃本次发布？");
        builder.setPositiveButton("放弃", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                deleteTempFile();
                finish();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.create().show();
    }

    @Override
    public void onRightClick() {
    }

    /**
     * In edit mode, fills the text box and the original switch from the model. It loads the
     * model's img string into originImages through CommonUtils.stringToArrayList, then appends the
     * add tile and copies everything into a new dragImages.
     */
    private void initData() {
        if(isRepublish)
        {
            et_content.setText(weiShuContentDetailModel.getTitle());
            if (weiShuContentDetailModel.getOriginal()) {
                publish_menu_original_select.setImageResource(R.drawable.ios7_switch_on);
            } else {
                publish_menu_original_select.setImageResource(R.drawable.ios7_switch_off);
            }
        }
        if (originImages == null) {
            originImages = new ArrayList<>();
        }
        originImages.clear();
        if (!CommonUtils.isEmpty(weiShuContentDetailModel.getImg())) {

            List<String> imgs = CommonUtils.stringToArrayList(weiShuContentDetailModel.getImg());
            originImages.addAll(imgs);
        }

        // mContext is the application context; initRcv passes it to the adapter, so initData must
        // run first.
        mContext = getApplicationContext();

        if (PermissionUtils.hasSDCard())// 如果存在SD卡
        {
            InitCacheFileUtils.initImgDir(FILE_DIR_NAME, FILE_IMG_NAME);
        }

        // Builds the add-tile entry from the glide_plus_icon_string prefix, the package name and a
        // fixed mipmap path. MyRunnable and the click listener recognise the tile by that prefix;
        // the drag guard recognises it by its last position.
        String addImg = getString(R.string.glide_plus_icon_string) + AppUtils.getPackageInfo(mContext).packageName + "/mipmap/2131623938";

        dragImages = new ArrayList<>();
        // The tile goes last into originImages and is then copied, so both lists end with it and
        // MyRunnable can insert new images at size - 1.
        originImages.add(addImg);
        dragImages.addAll(originImages);
        // With add false, MyRunnable only writes the entries back in place and posts message 1,
        // which makes MyHandler redraw the grid and clear isDealWithImg.
        new Thread(new MyRunnable(dragImages, originImages, dragImages, myHandler, false)).start();

        publish_menu_original_line.setVisibility(View.VISIBLE);
        publish_menu_original.setVisibility(View.VISIBLE);
        publish_menu_original.setClickable(true);
        // Toggles the model's original flag and swaps the switch image to match; publishing sends
        // the flag as the text "true" or "false".
        publish_menu_original.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (weiShuContentDetailModel.getOriginal()) {
                    weiShuContentDetailModel.setOriginal(false);
                    publish_menu_original_select.setImageResource(R.drawable.ios7_switch_off);
                } else {
                    weiShuContentDetailModel.setOriginal(true);
                    publish_menu_original_select.setImageResource(R.drawable.ios7_switch_on);
                }
            }
        });
        // Shows the existing location when the model has one.
        if (!CommonUtils.isEmpty(weiShuContentDetailModel.getLocation())) {
            publish_menu_type_text.setText(weiShuContentDetailModel.getLocation());
        }

    }

    /**
     * Finds the grid, the drag hint view and the text box, then applies AppThemeUtils colours. It
     * reads publish_menu_original_line, publish_menu_original_title and publish_menu_type_text,
     * which onCreate finds before calling this method.
     */
    private void initView() {
        rcvImg = findViewById(R.id.rcv_img);
        tv = (TextView) findViewById(R.id.tv);
        et_content = (EditText) findViewById(R.id.et_content);
        if (weiShuContentDetailModel.getContentType() == 2) {
            et_content.setHint("请输入日记内容...");
        }

        RelativeLayout wzt_contentpublish = (RelativeLayout) findViewById(R.id.wztcontent_publish);
        wzt_contentpublish.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());
        et_content.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
        et_content.setHintTextColor(AppThemeUtils.getInstance().getLightTextColor());
        publish_menu_original_line.setBackgroundColor(AppThemeUtils.getInstance().getBackgroundColor());
        publish_menu_original_title.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
        LinearLayout line1 = findViewById(R.id.line1);
        line1.setBackgroundColor(AppThemeUtils.getInstance().getBackgroundColor());
        TextView publish_menu_type_title = findViewById(R.id.publish_menu_type_title);
        publish_menu_type_title.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
        publish_menu_type_text.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
        LinearLayout line2 = findViewById(R.id.line2);
        line2.setBackgroundColor(AppThemeUtils.getInstance().getBackgroundColor());
        TextView publish_tip = findViewById(R.id.publish_tip);
        publish_tip.setTextColor(AppThemeUtils.getInstance().getLightTextColor());
    }

    /**
     * Sets up a four-column vertical staggered grid over dragImages. MyCallBack receives both
     * lists and the adapter, and its drag listener drives the hint view below.
     */
    private void initRcv() {
        postArticleImgAdapter = new PostArticleImgAdapter(mContext, dragImages);
        rcvImg.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
        rcvImg.setAdapter(postArticleImgAdapter);
        MyCallBack back = new MyCallBack(postArticleImgAdapter, dragImages, originImages);
        itemTouchHelper = new ItemTouchHelper(back);
        itemTouchHelper.attachToRecyclerView(rcvImg);
        rcvImg.addOnItemTouchListener(new OnRecyclerItemClickListener(rcvImg) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder viewHolder) {
                // The tapped cell is treated as the add tile when originImages at that adapter
                // position contains the glide_plus_icon_string prefix; any other cell opens the
                // preview.
                if (originImages.get(viewHolder.getAdapterPosition()).contains(getString(R.string.glide_plus_icon_string))) {
                    // Adding is refused while a publish or an image insert is running, because
                    // both read or change the lists.
                    if (isPublishing) {
                        ToastUtil.show(WZTContentPublishActivity.this, "正在发布...");
                        return;
                    }

                    if (isDealWithImg) {
                        ToastUtil.show(WZTContentPublishActivity.this, "正在处理图片，请稍后...");
                        return;
                    }
                    List<String> list = new ArrayList<>();
                    list.add("拍一张");
                    list.add("从相册选择");
                    ActionSheetDialog actionSheetDialog = new ActionSheetDialog(WZTContentPublishActivity.this).builder()
                            .setTitle("请选择").
                                    setCancelable(false)
                            .setCanceledOnTouchOutside(true);
                    for (String val : list) {
                        actionSheetDialog.addSheetItem(val, null, new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                // In this listener the sheet items are numbered from 1: 1 is the
                                // camera and 2 is the gallery; any other value does nothing.
                                if (which > 0) {
                                    if (which == 1) {
                                        doTakePhoto();
                                    } else if (which == 2) {
                                        selectFromPhonePicture();
                                    }
                                }
                            }
                        });
                    }
                    actionSheetDialog.show();
                } else {
                    onClickImageView(viewHolder.itemView, viewHolder.getAdapterPosition());
                }
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder viewHolder) {
                // The last cell holds the add tile, so it is never dragged; every other cell
                // starts a drag on long press.
                if (viewHolder.getLayoutPosition() != dragImages.size() - 1) {
                    itemTouchHelper.startDrag(viewHolder);
                }
            }
        });

        // tv is shown while MyCallBack reports a drag in progress, and its text and red shade
        // switch with the isDelete value reported by deleteState.
        back.setDragListener(new MyCallBack.DragListener() {
            @Override
            public void deleteState(boolean isDelete) {
                if (isDelete) {
                    tv.setBackgroundResource(R.color.holo_red_dark);
                    tv.setText(getResources().getString(R.string.post_delete_tv_s));
                } else {
                    tv.setText(getResources().getString(R.string.post_delete_tv_d));
                    tv.setBackgroundResource(R.color.holo_red_light);
                }
            }

            @Override
            public void dragState(boolean isStart) {
                if (isStart) {
                    tv.setVisibility(View.VISIBLE);
                } else {
                    tv.setVisibility(View.GONE);
                }
            }

            @Override
            public void clearView() {
            }
        });
    }

    /**
     * Checks the image read permission for the running API level; if it is missing, requests it
     * and returns. onRequestPermissionsResult calls this method again once it is granted. With the
     * permission, it opens the system picker on API 33 and above or MultiImageSelector below, both
     * capped at the remaining slots.
     */
    private void selectFromPhonePicture() {
        PermissionUtils.isPictureNote(this, new PermissionCallback() {
            @Override
            public void onResult(boolean hasPermission, boolean forceStop) {
                if (hasPermission) {
                    // API 33 and above ask for READ_MEDIA_IMAGES under code 2222; API 23 to 32 ask
                    // for external storage read and write under code 12; older versions have no
                    // runtime check.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
                        if (ContextCompat.checkSelfPermission(WZTContentPublishActivity.this,
                                Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(WZTContentPublishActivity.this, new String[]{Manifest.permission.READ_MEDIA_IMAGES}, 2222);
                            return;
                        }
                    } else {
                        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (ContextCompat.checkSelfPermission(WZTContentPublishActivity.this, android.Manifest.permission.READ_EXTERNAL_STORAGE)
                                    != PackageManager.PERMISSION_GRANTED) {
                                ActivityCompat.requestPermissions(WZTContentPublishActivity.this,
                                        new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        12);
                                return;
                            }
                        }
                    }
                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        // With originImages [a, b, tile] the cap is 9 - 3 + 1 = 7, so the total
                        // after adding is at most 9 images.
                        int canSelectNum = (IMAGE_SIZE - originImages.size()) + 1;
                        Intent intent = new Intent(MediaStore.ACTION_PICK_IMAGES);
                        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                        intent.putExtra(MediaStore.EXTRA_PICK_IMAGES_MAX, canSelectNum);
                        startActivityForResult(intent, PHOTO_PICKER_MULTI_SELECT_REQUEST_CODE);
                    } else {
                        MultiImageSelector selector = MultiImageSelector.create();
                        // 是否显示拍摄图片
                        selector.showCamera(false);
                        // 最大图片选择数量
                        int canSelectNum = (IMAGE_SIZE - originImages.size()) + 1;
                        selector.count(canSelectNum);
                        // 设置模式为多选模式
                        selector.multi();
                        // The result comes back to onActivityResult as REQUEST_PUBLISH, with the
                        // paths in "select_result".
                        selector.start(WZTContentPublishActivity.this, REQUEST_PUBLISH);
                    }
                }
            }
        });
    }

    /**
     * Passes three gates in order: the camera note and camera availability, then the save note,
     * then the storage or media permission. A failed availability check asks for CAMERA under
     * 11003, and a missing storage permission asks under code 2; onRequestPermissionsResult comes
     * back here for both.
     */
    private void doTakePhoto() {
        PermissionUtils.showCamaraNote(this, new PermissionCallback() {
            @Override
            public void onResult(boolean hasPermission, boolean forceStop) {
                if (hasPermission) {
                    if (PermissionUtils.cameraIsCanUse()) {
                        PermissionUtils.isSaveNote(WZTContentPublishActivity.this, new PermissionCallback() {
                            @Override
                            public void onResult(boolean hasPermission, boolean forceStop) {
                                if (hasPermission) {
                                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
                                        if (ContextCompat.checkSelfPermission(WZTContentPublishActivity.this,
                                                Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED) {
                                            ActivityCompat.requestPermissions(WZTContentPublishActivity.this, new
                                                    String[]{Manifest.permission.READ_MEDIA_IMAGES,
                                                            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                                            return;
                                        }
                                    } else {
                                        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                            if (ContextCompat.checkSelfPermission(WZTContentPublishActivity.this, android.Manifest.permission.READ_EXTERNAL_STORAGE)
                                                    != PackageManager.PERMISSION_GRANTED) {
                                                ActivityCompat.requestPermissions(WZTContentPublishActivity.this,
                                                        new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                        2);
                                                return;
                                            }
                                        }
                                    }

                                    // A millisecond timestamp gives each capture its own name;
                                    // onActivityResult rebuilds the same File from imageFileName
                                    // to read the photo.
                                    imageFileName = System.currentTimeMillis() + "weiju_take_image.jpg";
                                    Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                    // EXTRA_OUTPUT makes the camera app write the full-size photo
                                    // to this URI instead of returning a thumbnail.
                                    captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, getUriFromFile(CustomApplication.mContext, new File(CommonUtils.getFile(Environment.DIRECTORY_PICTURES), imageFileName)));
                                    startActivityForResult(captureIntent, TAKE_PICTURE);
                                }
                            }
                        });
                    } else {
                        ActivityCompat.requestPermissions(WZTContentPublishActivity.this, new String[]{Manifest.permission.CAMERA},
                                11003);
                    }
                }
            }
        });
    }

    public static Uri getUriFromFile(Context context, File file) {
        Uri imageUri = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            imageUri = FileProvider.getUriForFile(context, "com.welmevel.rightbe.fileprovider", file);
        } else {
            imageUri = Uri.fromFile(file);
        }
        return imageUri;
    }

    /**
     * Code 11003 is the camera request: granted and usable retries the photo flow, anything else
     * opens settings. Code 2 retries doTakePhoto whatever the result, and that method checks
     * again. Any other code, including 12 and 2222, retries the gallery when the first permission
     * was granted and otherwise opens settings; an empty grantResults also opens settings.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 11003) {
            if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                if(PermissionUtils.cameraIsCanUse()){
                    doTakePhoto();
                }else {
                    PermissionUtils.goToSetting(this);
                }
            }else {
                PermissionUtils.goToSetting(this);
            }
        } else {
            if (requestCode == 2) {
                doTakePhoto();
            } else {
                if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                    selectFromPhonePicture();
                }else {
                    PermissionUtils.goToSetting(this);
                }
            }
        }


    }

    /**
     * Dispatches on the request code and handles only RESULT_OK. Each path that adds images ends
     * in MyRunnable with add true, so new paths are inserted before the add tile in both lists.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_PUBLISH && resultCode == RESULT_OK) {
            if (data == null) {
                return;
            }

            // The spinner and isDealWithImg are set before the worker starts, so a tap on the add
            // tile or on publish during the insert is refused until MyHandler clears them.
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    avi.show();
                }
            });
            isDealWithImg = true;
            // 获取返回的图片列表
            new Thread(new MyRunnable(data.getStringArrayListExtra("select_result"), originImages, dragImages, myHandler, true)).start();
        } else if (requestCode == TAKE_PICTURE && resultCode == RESULT_OK) {
            Uri originUri = null;
            try {
                // Rebuilds the capture URI from imageFileName, which is the same path the camera
                // wrote to.
                originUri = getUriFromFile(CustomApplication.mContext, new File(CommonUtils.getFile(Environment.DIRECTORY_PICTURES), imageFileName));
                if (originUri == null) {
                    return;
                }

                // The crop output is limited to this value times 1920 pixels on each side; a
                // returned 2.0 gives a 3840 by 3840 limit.
                float densityDpi = ScreenUtils.getScreenDensity(this);

                // The crop is written to a new timestamped file in the same pictures directory,
                // and UCrop returns under UCrop.REQUEST_CROP.
                UCrop.of(originUri, Uri.fromFile(new File(CommonUtils.getFile(Environment.DIRECTORY_PICTURES), System.currentTimeMillis() + "weiju_take_image.jpg")))
                        .useSourceImageAspectRatio()
                        .withMaxResultSize((int) (densityDpi * 1920.0F), (int) (densityDpi * 1920.0F))
                        .start(WZTContentPublishActivity.this);
            } catch (Exception e) {
                // Any exception while building the URIs or starting the crop shows a toast and is
                // reported through LangPublishActivity.uploadError.
                ToastUtil.show(WZTContentPublishActivity.this, "亲，你这次没拍好哦，再来一次哟~");
                LangPublishActivity.uploadError("微句拍照封面报错：" + e.getLocalizedMessage());
            }
        } else if (requestCode == UCrop.REQUEST_CROP && resultCode == RESULT_OK) {
            if (data == null) {
                return;
            }

            try {
                Uri originUri = UCrop.getOutput(data);
                // The cropped file is decoded first to confirm it is a readable image; only then
                // is its path handed to MyRunnable. A null output URI throws inside the try and is
                // caught below.
                Bitmap bitmap = BitmapFactory.decodeFile(originUri.getEncodedPath());
                if (bitmap != null) {
                    ArrayList<String> images = new ArrayList<>();
                    images.add(originUri.getPath());
                    new Thread(new MyRunnable(images, originImages, dragImages, myHandler, true)).start();
                }
            } catch (Exception e) {
                ToastUtil.show(WZTContentPublishActivity.this, "亲，你选择的图片不可用，请选取其他图片试试哦");
                LangPublishActivity.uploadError("微句裁剪封面报错：" + e.getLocalizedMessage());
            }
        } else if (requestCode == REQUEST_LOCATION && resultCode == RESULT_OK) {
            if(data ==null)
            {
                return;
            }
            // A location result replaces the place fields: nation and area are blanked, province,
            // city and location text are copied, and missing coordinates become 0.0.
            weiShuContentDetailModel.setNation("");
            weiShuContentDetailModel.setProvince(data.getStringExtra("province"));
            weiShuContentDetailModel.setCity(data.getStringExtra("city"));
            weiShuContentDetailModel.setArea("");
            weiShuContentDetailModel.setLocation(data.getStringExtra("location"));
            weiShuContentDetailModel.setLongtitude(data.getDoubleExtra("longtitude", 0.0));
            weiShuContentDetailModel.setLatitude(data.getDoubleExtra("latitude", 0.0));
            publish_menu_type_text.setText(weiShuContentDetailModel.getLocation());
        }else if (requestCode == PHOTO_PICKER_MULTI_SELECT_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    ArrayList<String> list = new ArrayList<>();
                    // Each picked item's URI is turned into a file path by getRealFilePath, and
                    // items with no path are dropped, so the list can be shorter than the
                    // selection.
                    for (int i = 0; i < data.getClipData().getItemCount(); i++) {
                        Uri itemUri = data.getClipData().getItemAt(i).getUri();
                        String path = getRealFilePath(CustomApplication.mContext, itemUri);
                        if (path != null) {
                            list.add(path);
                        }
                    }

                    postArticleImgAdapter.filterIndex = 0;
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            avi.show();

                        }
                    });
                    isDealWithImg = true;

                    new Thread(new MyRunnable(list, originImages, dragImages, myHandler, true)).start();

                }
            }
        }
    }

    /**
     * Returns a file path for a URI. A URI with no scheme or the file scheme gives its path, and a
     * content URI gives the DATA column of its first row. A null URI, any other scheme, a null
     * cursor, an empty result or a missing column all give null.
     */
    public String getRealFilePath(final Context context, final Uri uri ) {
        if ( null == uri ) return null;

        final String scheme = uri.getScheme();

        String data = null;
        if ( scheme == null )
            data = uri.getPath();
        else if ( ContentResolver.SCHEME_FILE.equals( scheme ) ) {
            data = uri.getPath();
        } else if ( ContentResolver.SCHEME_CONTENT.equals( scheme ) ) {

            Cursor cursor;
                // Only the DATA column is requested, and the cursor is closed after reading.
                cursor = context.getContentResolver().query( uri, new String[] { MediaStore.Images.ImageColumns.DATA }, null, null, null );

                if ( null != cursor ) {
                    if ( cursor.moveToFirst() ) {
                        int index = cursor.getColumnIndex( MediaStore.Images.ImageColumns.DATA );
                        if ( index > -1 ) {
                            data = cursor.getString( index );
                        }
                    }
                    cursor.close();
                }
        }

        return data;
    }

    /**
     * Stops for a pending phone binding, an image insert or a publish already running. A post
     * needs text or at least one image. An edited post is saved locally and the activity finishes.
     * A new post with only images is saved locally at once. A new post with text is sent to
     * check.do first and saved only when the flag is "1".
     */
    private void publishLang() {
        if(bindMobile())
        {
            return;
        }
        if (isDealWithImg) {
            ToastUtil.show(WZTContentPublishActivity.this, "正在处理图片，请稍后...");
            return;
        }

        if (isPublishing) {
            ToastUtil.show(WZTContentPublishActivity.this,"发布中，请稍后...");
            return;
        }

        if (et_content.getText().length() == 0) {
            weiShuContentDetailModel.setTitle("");
        } else {
            weiShuContentDetailModel.setTitle(et_content.getText().toString());
        }

        // dragImages always holds the add tile, so a size of 2 or more means at least one real
        // image. [tile] with no text only shows a hint toast, while [a, tile] or any text goes on.
        if ((null != dragImages && dragImages.size() >= 2) || (!CommonUtils.isEmpty(weiShuContentDetailModel.getTitle()))) {
            // An empty title stays empty; otherwise every ASCII percent sign in it is replaced
            // with the character U+FE6A before it is stored or sent.
            if (CommonUtils.isEmpty(weiShuContentDetailModel.getTitle())) {
                weiShuContentDetailModel.setTitle("");
            }
            else
            {
                //微句内容：特殊符号过滤
                weiShuContentDetailModel.setTitle(weiShuContentDetailModel.getTitle().replaceAll("%", "\uFE6A"));
            }

            // Set before any branch runs. The edit branch finishes the activity; the other
            // branches clear it after the reset, on a non-success flag, or on a network error.
            isPublishing = true;
            if(isRepublish)
            {
                // Edit mode serialises the post, including langid, into a JsonMap and saves it
                // through LangPublishService with dragImages as image data and datatype 0. The
                // caller receives RESULT_OK with isBacken true.
                JsonMap jsonMap = new JsonMap();
                jsonMap.put("langid",weiShuContentDetailModel.getLangid());
                jsonMap.put("title", weiShuContentDetailModel.getTitle());
                jsonMap.put("weishuId","" + weiShuContentDetailModel.getWeishuId());
                jsonMap.put("original","" + weiShuContentDetailModel.getOriginal());
                jsonMap.put("nation", CommonUtils.formatString(weiShuContentDetailModel.getNation()));
                jsonMap.put("province", CommonUtils.formatString(weiShuContentDetailModel.getProvince()));
                jsonMap.put("city", CommonUtils.formatString(weiShuContentDetailModel.getCity()));
                jsonMap.put("area", CommonUtils.formatString(weiShuContentDetailModel.getArea()));
                jsonMap.put("location", CommonUtils.formatString(weiShuContentDetailModel.getLocation()));
                jsonMap.put("longtitude","" + weiShuContentDetailModel.getLongtitude());
                jsonMap.put("latitude","" + weiShuContentDetailModel.getLatitude());
                LangPublishdbModel langPublishdbModel = new LangPublishdbModel();
                langPublishdbModel.setData(jsonMap.toString());
                if (null != dragImages && dragImages.size() > 0) {
                    langPublishdbModel.setImgdata(CommonUtils.listToString(dragImages));
                }
                else
                {
                    langPublishdbModel.setImgdata("");
                }
                langPublishdbModel.setUserid(CustomApplication.loginModel.getUid());
                langPublishdbModel.setDatatype(0);
                LangPublishService.saveOrUpdate(langPublishdbModel);
                Intent intent = new Intent();
                intent.putExtra("isBacken",true);
                setResult(RESULT_OK, intent);
                finish();
            }
            else {

                // A new post with no text carries only images and skips the server check.
                if(CommonUtils.isEmpty(weiShuContentDetailModel.getTitle()))
                {
                    JsonMap jsonMap = new JsonMap();
                    jsonMap.put("title", weiShuContentDetailModel.getTitle());
                    jsonMap.put("weishuId","" + weiShuContentDetailModel.getWeishuId());
                    jsonMap.put("original","" + weiShuContentDetailModel.getOriginal());
                    jsonMap.put("nation", CommonUtils.formatString(weiShuContentDetailModel.getNation()));
                    jsonMap.put("province", CommonUtils.formatString(weiShuContentDetailModel.getProvince()));
                    jsonMap.put("city", CommonUtils.formatString(weiShuContentDetailModel.getCity()));
                    jsonMap.put("area", CommonUtils.formatString(weiShuContentDetailModel.getArea()));
                    jsonMap.put("location", CommonUtils.formatString(weiShuContentDetailModel.getLocation()));
                    jsonMap.put("longtitude","" + weiShuContentDetailModel.getLongtitude());
                    jsonMap.put("latitude","" + weiShuContentDetailModel.getLatitude());
                    LangPublishdbModel langPublishdbModel = new LangPublishdbModel();
                    langPublishdbModel.setData(jsonMap.toString());
                    if (null != dragImages && dragImages.size() > 0) {
                        langPublishdbModel.setImgdata(CommonUtils.listToString(dragImages));
                    }
                    else
                    {
                        langPublishdbModel.setImgdata("");
                    }
                    langPublishdbModel.setUserid(CustomApplication.loginModel.getUid());
                    langPublishdbModel.setDatatype(0);


                    LangPublishService.saveOrUpdate(langPublishdbModel);
                    // After the save, two broadcasts go out, then the form is reset so another
                    // post can be written without leaving the screen.
                    Intent intent = new Intent("WZTContentPublishing_Notify_Action");
                    sendBroadcast(intent);
                    //开始发布，广播加载动画，等待发布结果回来后，刷新第一页数据
                    Intent startIntent = new Intent("WZTContentStartPublish_Notify_Action");
                    sendBroadcast(startIntent);
                    // The lists are cleared in place instead of replaced, so the adapter and
                    // MyCallBack keep the same list objects this activity gave them. The add tile
                    // is then added back, and MyRunnable posts the redraw.
                    if (originImages == null) {
                        originImages = new ArrayList<>();
                    } else {
                        originImages.clear();
                    }
                    if (dragImages == null) {
                        dragImages = new ArrayList<>();
                    } else {
                        dragImages.clear();
                    }
                    mContext = getApplicationContext();
                    if (PermissionUtils.hasSDCard())// 如果存在SD卡
                    {
                        InitCacheFileUtils.initImgDir(FILE_DIR_NAME, FILE_IMG_NAME);
                    }
                    String addImg = getString(R.string.glide_plus_icon_string) + AppUtils.getPackageInfo(mContext).packageName + "/mipmap/2131623938";
                    originImages.add(addImg);
                    dragImages.addAll(originImages);
                    new Thread(new MyRunnable(dragImages, originImages, dragImages, myHandler, false)).start();

                    et_content.setText("");
                    isPublishing = false;
                    ToastUtil.show(WZTContentPublishActivity.this,"内容已提交，你可以继续发布新内容");
                    return;
                }
                // The text is sent to check.do with the token and weishuId; only flag "1" leads to
                // the same save, broadcasts and reset as the image-only branch.
                HashMap<String, String> maps = new HashMap<>();
                maps.put("token", CustomApplication.loginModel.getToken());
                maps.put("title", weiShuContentDetailModel.getTitle());
                maps.put("weishuId","" + weiShuContentDetailModel.getWeishuId());
                HttpsUtils.miniAppDo(maps, "weishu/content/check.do", new HttpCallBack() {
                    @Override
                    public void onSuccess(String data) {

                        CommonModel commonModel = GsonTools.getCommonModel(data);
                        if (commonModel.getFlag().equals("1")) {

                            JsonMap jsonMap = new JsonMap();
                            jsonMap.put("title", weiShuContentDetailModel.getTitle());
                            jsonMap.put("weishuId","" + weiShuContentDetailModel.getWeishuId());
                            jsonMap.put("original","" + weiShuContentDetailModel.getOriginal());
                            jsonMap.put("nation", CommonUtils.formatString(weiShuContentDetailModel.getNation()));
                            jsonMap.put("province", CommonUtils.formatString(weiShuContentDetailModel.getProvince()));
                            jsonMap.put("city", CommonUtils.formatString(weiShuContentDetailModel.getCity()));
                            jsonMap.put("area", CommonUtils.formatString(weiShuContentDetailModel.getArea()));
                            jsonMap.put("location", CommonUtils.formatString(weiShuContentDetailModel.getLocation()));
                            jsonMap.put("longtitude","" + weiShuContentDetailModel.getLongtitude());
                            jsonMap.put("latitude","" + weiShuContentDetailModel.getLatitude());
                            LangPublishdbModel langPublishdbModel = new LangPublishdbModel();
                            langPublishdbModel.setData(jsonMap.toString());
                            if (null != dragImages && dragImages.size() > 0) {
                                langPublishdbModel.setImgdata(CommonUtils.listToString(dragImages));
                            }
                            else
                            {
                                langPublishdbModel.setImgdata("");
                            }
                            langPublishdbModel.setUserid(CustomApplication.loginModel.getUid());
                            langPublishdbModel.setDatatype(0);

                            LangPublishService.saveOrUpdate(langPublishdbModel);
                            Intent intent = new Intent("WZTContentPublishing_Notify_Action");
                            sendBroadcast(intent);
                            //开始发布，广播加载动画，等待发布结果回来后，刷新第一页数据
                            Intent startIntent = new Intent("WZTContentStartPublish_Notify_Action");
                            sendBroadcast(startIntent);
                            if (originImages == null) {
                                originImages = new ArrayList<>();
                            } else {
                                originImages.clear();
                            }
                            if (dragImages == null) {
                                dragImages = new ArrayList<>();
                            } else {
                                dragImages.clear();
                            }
                            mContext = getApplicationContext();
                            if (PermissionUtils.hasSDCard())// 如果存在SD卡
                            {
                                InitCacheFileUtils.initImgDir(FILE_DIR_NAME, FILE_IMG_NAME);
                            }
                            String addImg = getString(R.string.glide_plus_icon_string) + AppUtils.getPackageInfo(mContext).packageName + "/mipmap/2131623938";
                            originImages.add(addImg);
                            dragImages.addAll(originImages);
                            new Thread(new MyRunnable(dragImages, originImages, dragImages, myHandler, false)).start();

                            et_content.setText("");
                            isPublishing = false;
                            ToastUtil.show(WZTContentPublishActivity.this,"内容已提交，你可以继续发布新内容");
                        } else {
                            // Any other flag shows the server's tip and leaves the form unchanged
                            // for another try.
                            CustomApplication.showTip(commonModel, WZTContentPublishActivity.this);
                            isPublishing = false;
                        }
                    }

                    @Override
                    public void onError(String error) {
                        // A network failure only clears isPublishing; the text and image lists
                        // stay as they were.
                        isPublishing = false;
                    }
                });
            }
        } else {
            ToastUtil.show(this, "亲，请输入微纸条内容哦~");
        }
    }

    /**
     * Sends the model with imgString as img: edit mode goes to edit.do with langid, and a new post
     * goes to publish.do. Flag "1" finishes with RESULT_OK; any other flag or an error hides the
     * spinner and clears isPublishing so the user can retry. Both callbacks run their view work
     * through runOnUiThread, whatever thread HttpsUtils calls back on.
     */
    private void uploadLang() {

        weiShuContentDetailModel.setImg(imgString);
        HashMap<String, String> maps = new HashMap<>();
        maps.put("token", CustomApplication.loginModel.getToken());
        String api = "";
        if(isRepublish)
        {
            maps.put("langid",weiShuContentDetailModel.getLangid());
            api = "weishu/content/edit.do";
        }
        else
        {
            api = "weishu/content/publish.do";
        }
        maps.put("title", weiShuContentDetailModel.getTitle());
        maps.put("weishuId","" + weiShuContentDetailModel.getWeishuId());
        maps.put("original","" + weiShuContentDetailModel.getOriginal());
        maps.put("img", CommonUtils.formatString(weiShuContentDetailModel.getImg()));
        maps.put("nation", CommonUtils.formatString(weiShuContentDetailModel.getNation()));
        maps.put("province", CommonUtils.formatString(weiShuContentDetailModel.getProvince()));
        maps.put("city", CommonUtils.formatString(weiShuContentDetailModel.getCity()));
        maps.put("area", CommonUtils.formatString(weiShuContentDetailModel.getArea()));
        maps.put("location", CommonUtils.formatString(weiShuContentDetailModel.getLocation()));
        maps.put("longtitude","" + weiShuContentDetailModel.getLongtitude());
        maps.put("latitude","" + weiShuContentDetailModel.getLatitude());
        HttpsUtils.miniAppDo(maps, api, new HttpCallBack() {
            @Override
            public void onSuccess(String data) {

                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        CommonModel commonModel = GsonTools.getCommonModel(data);
                        if (commonModel.getFlag().equals("1")) {
                            deleteTempFile();
                            avi.hide();
                            ToastUtil.show(WZTContentPublishActivity.this, "发布成功");
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            avi.hide();
                            isPublishing = false;
                            CustomApplication.showTip(commonModel, WZTContentPublishActivity.this);
                        }
                    }

                });
            }

            @Override
            public void onError(String error) {
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        avi.hide();
                        isPublishing = false;
                        ToastUtil.show(WZTContentPublishActivity.this, "发布失败，请稍后重试");
                    }

                });
            }
        });

    }

    /**
     * Fetches the upload token and URL. With flag "1" and a parsed QiniuModel, it resets imgIndex
     * and starts the timer on the UI thread, which begins the walk in mHandler. Any other flag or
     * a network error hides the spinner, clears isPublishing and shows the failure.
     */
    private void getUploadInfo() {
        Map<String, String> map = new HashMap<>();
        map.put("token", CustomApplication.loginModel.getToken());
        HttpsUtils.getQiniuTokenDo(map, new HttpCallBack() {
            @Override
            public void onSuccess(String data) {
                CommonModel commonModel = GsonTools.getCommonModel(data);
                if (commonModel.getFlag().equals("1")) {
                    qiniuModel = GsonTools.getQiniuModel(data);
                    if (qiniuModel != null) {
                        // imgIndex is reset before the first tick so the walk starts at the first
                        // entry.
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
                            avi.hide();
                            isPublishing = false;
                            CustomApplication.showTip(commonModel, WZTContentPublishActivity.this);
                        }
                    });
                }
            }

            @Override
            public void onError(String error) {
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        avi.hide();
                        isPublishing = false;
                        ToastUtil.show(WZTContentPublishActivity.this, "发布失败");
                    }

                });

            }
        });


    }

    /**
     * Uploads the bitmap's bytes under a key built from the current time and the user id. A
     * non-empty response is appended to imgString and clears isUploading so the next tick moves
     * on. An empty response or an error is reported through uploadError, stops the timer and
     * clears both busy flags, which ends this publish attempt.
     */
    private void uploadImg(Bitmap bitmap, final int index) {
        final String key = System.currentTimeMillis() + CustomApplication.loginModel.getUid() + ".jpg";

        CommonUtils.uploadBytesToQiniu(qiniuModel.getUploadtoken(), qiniuModel.getUploadurl(), key, CommonUtils.bitmapToBytes(bitmap), new QiniuCallBack() {
            @Override
            public void onSuccess(String data) {
                if (CommonUtils.isEmpty(data)) {
                    uploadError("发布失败，把图片删除再试试~");
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            stopTimer();
                            avi.hide();
                            isPublishing = false;
                            isUploading = false;
                            ToastUtil.show(WZTContentPublishActivity.this, "发布失败，请稍后重新发布~");
                        }

                    });

                } else {
                    // URLs and keys are appended as the walk meets them, so imgString keeps the
                    // order of dragImages.
                    if (imgString.length() > 0) {
                        imgString = imgString + ",";
                    }
                    imgString = imgString + data;
                    isUploading = false;
                }
            }

            @Override
            public void onModelSuccess(QiniuUploadModel qiniuUploadModel) {

            }

            @Override
            public void onError(String error) {
                uploadError("上传图片错误信息：" + CommonUtils.formatString(error));
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        stopTimer();
                        avi.hide();
                        isPublishing = false;
                        isUploading = false;
                        ToastUtil.show(WZTContentPublishActivity.this, "发布失败，请稍后再试试~");
                    }

                });

            }
        });
    }

    /**
     * Creates the Timer and TimerTask only when they are null, then schedules the task; each run
     * posts message 1 to mHandler through sendMessage.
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
            // schedule with a period uses fixed-delay execution, so a slow run pushes the later
            // ticks back instead of bunching them up.
            mTimer.schedule(mTimerTask, delay, period);
            timerFlag = true;
        }
    }

    /**
     * Cancels both objects and drops them. A cancelled Timer or TimerTask cannot be scheduled
     * again, so nulling them lets the next startTimer build new ones instead of throwing
     * IllegalStateException.
     */
    private void stopTimer() {
        //断开定时器连接
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }

        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
            timerFlag = false;
        }
    }

    /**
     * Called from the Timer thread. Message.obtain sets mHandler as the target and id as what, so
     * handling happens on mHandler's looper; a null mHandler drops the message.
     */
    public void sendMessage(int id) {
        if (mHandler != null) {
            Message message = Message.obtain(mHandler, id);
            mHandler.sendMessage(message);
        }
    }

    /**
     * Opens SelfImagePreviewActivity for the tapped image when there is at least one image besides
     * the add tile. CustomApplication.isWatchingImg is set before launching, and a tap while it is
     * set does nothing.
     */
    private void onClickImageView(View v, int position) {
        Log.e("TAG", "当前位置：" + position);
        if (dragImages != null && dragImages.size() >= 2) {
            if (CustomApplication.isWatchingImg) {
                return;
            }
            CustomApplication.isWatchingImg = true;
            Intent intent = new Intent(WZTContentPublishActivity.this, SelfImagePreviewActivity.class);
            intent.putExtra("number", 4);
            intent.putExtra("position", position);
            intent.putExtra("isListImg", true);
            String imgs = "";
            // Joins every entry except the last, which is the add tile, with commas: [a, b, tile]
            // gives "a,b". The extra is rewritten on each pass, so the last write holds the full
            // list.
            for (int i = 0; i < dragImages.size() - 1; i++) {
                if (i > 0) {
                    imgs = imgs + ",";
                }
                imgs = imgs + dragImages.get(i);
                intent.putExtra("imgs", imgs);
            }

            // The cell's position in the window is sent as viewX and viewY, and
            // overridePendingTransition(0, 0) turns off the default activity animation.
            int[] location = new int[2];
            v.getLocationInWindow(location);
            int x = location[0];
            int y = location[1];
            intent.putExtra("viewX", x);
            intent.putExtra("viewY", y);
            intent.putExtra("imgW", imgW);
            intent.putExtra("imgH", imgW);
            startActivity(intent);
            overridePendingTransition(0, 0);

        }

    }

    /**
     * Reports an error message to the geterror endpoint, adding the login token when a login model
     * exists; the response or error is only logged. Being static, it needs no activity instance.
     */
    public static void uploadError(String error) {
        HashMap<String, String> maps = new HashMap<>();
        maps.put("msg", error);
        if (CustomApplication.loginModel != null) {
            maps.put("token", CommonUtils.formatString(CustomApplication.loginModel.getToken()));
        }
        HttpsUtils.miniAppDo(maps, "miniapp/langappid/geterror.do", new HttpCallBack() {
            @Override
            public void onSuccess(String data) {
                Log.e("上传错误", data + "\n");
            }

            @Override
            public void onError(String error) {
                Log.e("上传错误信息", error + "\n");
            }
        });
    }

    private void deleteTempFile() {
    }

    /**
     * Static nested handler that holds the activity through a WeakReference, so queued messages do
     * not keep a finished activity alive; once the reference is cleared, messages are ignored.
     * Message 1 marks the end of a MyRunnable: it clears isDealWithImg, hides the spinner and
     * redraws the grid.
     */
    private static class MyHandler extends Handler {
        // 弱引用 ,防止内存泄露
        private WeakReference<Activity> reference;
        public MyHandler(Activity activity) {
            reference = new WeakReference<Activity>(activity);
        }
        @Override
        public void handleMessage(Message message) {
            WZTContentPublishActivity wztContentPublishActivity = (WZTContentPublishActivity) reference.get();
            if (wztContentPublishActivity != null) {
                Message msg = message;
                if (null == msg) {
                    return;
                }
                switch (msg.what) {
                    case 1:
                        wztContentPublishActivity.isDealWithImg = false;
                        wztContentPublishActivity.avi.hide();
                        wztContentPublishActivity.postArticleImgAdapter.notifyDataSetChanged();
                        break;
                }
            }
        }
    }

    /**
     * Worker that merges image paths into the shared lists off the UI thread and then posts
     * message 1 to the handler it was given. Entries containing the glide_plus_icon_string prefix
     * are skipped, so the add tile is never copied.
     */
    static class MyRunnable implements Runnable {

        ArrayList<String> images;
        Handler handler;
        ArrayList<String> originImages;
        ArrayList<String> dragImages;
        boolean add;

        public MyRunnable(ArrayList<String> images, ArrayList<String> originImages, ArrayList<String> dragImages, Handler handler, boolean add) {
            this.images = images;
            this.originImages = originImages;
            this.dragImages = dragImages;
            this.handler = handler;
            this.add = add;
        }

        @Override
        public void run() {
            new SdcardUtils();
            // index starts at the add tile's position, the last in originImages. With add true,
            // each path is inserted there in both lists and index moves on, so [a, tile] plus [x,
            // y] becomes [a, x, y, tile]. With add false, each path is written back into images at
            // its own position.
            int index = originImages.size() - 1;
            for (int i = 0; i < images.size(); i++) {
                if (!images.get(i).contains(CustomApplication.customApplication.getString(R.string.glide_plus_icon_string))) {
                    String path = "";
                    if (images.get(i).contains("http"))
                        path = images.get(i);
                    else {
                        path = images.get(i);
                    }

                    if (!add) {
                        images.set(i, path);
                    } else {
                        dragImages.add(index, path);
                        originImages.add(index, path);
                        index++;
                    }
                }
            }
            // A new Message with what 1 signals completion; MyHandler handles it on the main
            // thread.
            Message message = new Message();
            message.what = 1;
            handler.sendMessage(message);
        }
    }
}
