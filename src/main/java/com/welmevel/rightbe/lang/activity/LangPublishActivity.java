/*
 * Builds a post from text and images, lets the user set its category, visibility, schedule and
 * nickname options, then either sends it to the server or saves it locally. onCreate wires the
 * option rows. initData reads the launch intent, fills the form and builds the two image lists.
 * initRcv binds those lists to a four-column drag-and-drop grid whose last tile adds images.
 * Images that are picked, shot or cropped are inserted by MyRunnable on myHandler's thread, which
 * then refreshes the grid. Publishing runs publishLang, then a Qiniu token fetch, then a
 * timer-driven loop in mHandler that uploads local images one at a time, and finally uploadLang
 * with the joined image list.
 */
package com.welmevel.rightbe.lang.activity;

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
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.text.InputFilter;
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.hys.utils.AppUtils;
import com.hys.utils.ImageUtils;
import com.hys.utils.InitCacheFileUtils;
import com.hys.utils.SdcardUtils;
import com.wang.avi.AVLoadingIndicatorView;
import com.yalantis.ucrop.UCrop;
import com.welmevel.rightbe.Adv.model.SPManageUtils;
import com.welmevel.rightbe.CustomApplication;
import com.welmevel.rightbe.R;
import com.welmevel.rightbe.common.AppThemeUtils;
import com.welmevel.rightbe.common.CommonUtils;
import com.welmevel.rightbe.common.DateUtil;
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
import com.welmevel.rightbe.creator.activity.CreatorCenterActivity;
import com.welmevel.rightbe.dbmodel.LangPublishdbModel;
import com.welmevel.rightbe.dbservice.LangPublishService;
import com.welmevel.rightbe.gsonmodel.CommonModel;
import com.welmevel.rightbe.gsonmodel.DateModel;
import com.welmevel.rightbe.gsonmodel.LangTypeModel;
import com.welmevel.rightbe.gsonmodel.QiniuModel;
import com.welmevel.rightbe.https.HttpCallBack;
import com.welmevel.rightbe.https.HttpsUtils;
import com.welmevel.rightbe.imageviewer.ViewData;
import com.welmevel.rightbe.imageviewer.widget.ImageViewer;
import com.welmevel.rightbe.lang.view.MyCallBack;
import com.welmevel.rightbe.lang.view.OnRecyclerItemClickListener;
import com.welmevel.rightbe.lang.view.PostArticleImgAdapter;
import com.welmevel.rightbe.login.BDThirdActivity;
import com.welmevel.rightbe.login.LoginActivity;
import com.welmevel.rightbe.wzt.activity.WZTListActivity;
import com.welmevel.rightbe.wzt.view.GlideEngine;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import me.nereo.multi_image_selector.MultiImageSelector;

/**
 * The title bar's back button goes through onBackClick to the same discard confirmation as the
 * system back key. Publishing is not routed through onRightClick: onCreate puts its own click
 * listener on the right text view.
 */
public class LangPublishActivity extends AppBaseActivity implements TopBarView.onTitleBarClickListener {
    private TopBarView topbar;
    private TextView tv;
    private EditText et_content;
    private RecyclerView rcvImg;
    /**
     * Upper bound handed to PostArticleImgAdapter and used to size the multi-image picker. Every
     * branch at the end of initData sets it to 9.
     */
    public int maxImgCount = 9;
    /**
     * Set to true while newly chosen images are being inserted into the lists, and cleared by
     * MyHandler when that insertion reports message 1. pictureMenu and publishLang refuse to run
     * while it is set, so the lists are not changed or read for publishing half-way through an
     * insertion.
     */
    public boolean isDealWithImg = false;
    public AVLoadingIndicatorView avi;


    /**
     * Comma-joined image references sent as the "img" parameter. Entries already containing "http"
     * are copied as they are; each local file is replaced by the string the Qiniu upload returns.
     * publishLang resets it to empty before the upload loop starts.
     */
    private String imgString = "";
    /**
     * Cursor into dragImages for the upload loop in mHandler. It is reset to 0 when a Qiniu token
     * arrives, and advanced past each entry as that entry is consumed.
     */
    private int imgIndex = 0;
    private QiniuModel qiniuModel = null;
    /**
     * True while one image upload is in flight. Timer ticks that arrive meanwhile return at once,
     * which keeps uploads strictly one after another. The upload success and error callbacks clear
     * it.
     */
    private boolean isUploading = false;
    private Timer mTimer = null;
    private TimerTask mTimerTask = null;
    private Handler mHandler = null;
    /**
     * The upload timer first fires 100 ms after start and then every 500 ms. Each tick moves the
     * upload at most one local image forward, so the interval is also the polling delay between
     * finished uploads.
     */
    private static int delay = 100;
    private static int period = 500;
    private boolean timerFlag = false;

    /**
     * Set from the "isRepublish" extra that startPublishActivity adds. When true, publishLang only
     * saves a local record, and uploadLang targets the edit endpoint with mLangid as "id".
     */
    private boolean isRepublish = false;
    private String mLangid;
    private int imgW = 0;


    /**
     * Two parallel lists holding the same paths. dragImages backs the grid and the upload loop;
     * originImages is used for click lookups and the picker count. Both end with the add-tile
     * string, and MyRunnable inserts each new path into both at the same index so they stay
     * aligned and the add tile stays last.
     */
    private ArrayList<String> dragImages, originImages;

    private Context mContext;

    List<ViewData> mViewDatas = new ArrayList<>();
    List<Object> mImageList = new ArrayList<>();
    private ItemTouchHelper itemTouchHelper;

    private PostArticleImgAdapter postArticleImgAdapter;

    /**
     * Sent as "status". It is 0 by default, 4 or 7 when chosen from the visibility menu, and 100
     * when a scheduled time is picked in showDate or passed in as "createtime".
     */
    private int status = 0;
    /**
     * Scheduled publish time as a string. initData multiplies it by 1000 before formatting it as a
     * date, so it holds seconds. An empty or null value means the post is not scheduled.
     */
    private String createtime;
    private TextView one_text, two_text, three_text, four_text, five_text;
    /**
     * Category code sent with the post. 0 means none is chosen. The codes 21, 30, 44 and 116
     * change what the type row does, whether the filter row shows, and which extra rows are
     * hidden.
     */
    private int type = 0;


    private boolean isPublishing = false;

    private String titlename = "";


    private RelativeLayout common_lang_type;
    private RelativeLayout publish_menu_original, publish_menu_type, publish_menu_wzt, publish_menu_visible, publish_menu_timing;
    private LinearLayout publish_menu_original_line, publish_menu_type_line, publish_menu_wzt_line, publish_line4;
    private TextView publish_menu_original_title;
    private TextView publish_menu_type_title;
    private TextView publish_menu_wzt_title;
    private TextView publish_menu_visible_text, publish_menu_timing_text;
    private ImageView publish_menu_original_select;
    private TextView publish_menu_type_text;
    /**
     * Either "0" or "1". The original row toggles it in initData, and it is sent as the "original"
     * parameter.
     */
    private String original = "0";

    private List<String> nameList = null;
    private List<String> itemList = null;

    private String wztTitle = "";
    private String wztId = "";
    private boolean isWZT = false;

    /**
     * Request codes used to route results. onActivityResult matches them against the request code,
     * and the permission codes go to onRequestPermissionsResult. The literal codes 2, 3, 5, 2222
     * and 11003 used in the permission calls are routed there as well.
     */
    private static final int PHOTO_PICKER_REQUEST_CODE = 10004;
    private static final int PHOTO_PICKER_MULTI_SELECT_REQUEST_CODE = 10005;
    private static final int REQUEST_PERMISSION = 10003;
    private static final int REQUEST_PUBLISH = 10002;
    private static final int REQUEST_LOCATION = 1211;
    private static final int TAKE_PICTURE = 1212;
    private static final int SELECT_WZT = 1213;
    private static final int CHOOSE_PICTURE = 1214;
    private static final int FILTER_PICTURE = 1215;
    private LinearLayout filter_layout;
    private TextView filter_title;
    /**
     * These values are indexes into CropMenus and also the value stored under "FilterCoverKey".
     * For example, Crop_Type_16_9 = 3 matches CropMenus[3] = "16:9", and cropImage turns it into
     * the ratio 16 by 9.
     */
    public static final int Original_Type = 0;
    public static final int Crop_Type_30_17 = 1;
    public static final int Crop_Type_1_1 = 2;
    public static final int Crop_Type_16_9 = 3;
    public static final int Crop_Type_3_2 = 4;
    public static final int Crop_Type_4_3 = 5;
    public static final int Crop_Type_2_1 = 6;
    public static final int Crop_Type_2_3 = 7;
    public static final int Crop_Type_3_4 = 8;
    public static final String[] CropMenus = {"原图", "30:17", "1:1", "16:9", "3:2", "4:3", "2:1", "2:3", "3:4"};
    /**
     * Name of the most recent camera output file. The capture intent writes to it, and the
     * TAKE_PICTURE result must rebuild the same URI from it. Because the field is static, a
     * recreated activity instance in the same process still sees the value.
     */
    private static String imageFileName = "";

    /**
     * "0" shows the nickname and "1" posts anonymously. Together with the location fields below,
     * it is reset in initData and sent with every publish.
     */
    private String noname;
    private String city;
    private String province;
    private String area;
    private String location;
    private String nation;
    private double longtitude;
    private double latitude;
    /**
     * Directory and subfolder names passed to InitCacheFileUtils.initImgDir, but only when
     * PermissionUtils reports an SD card.
     */
    public final static String FILE_DIR_NAME = "com.welmevel.rightbe";
    public final static String FILE_IMG_NAME = "images";
    /**
     * Path read by the FILTER_PICTURE result branch. When it is empty, that branch adds nothing.
     */
    private static String cropFilePath = "";
    private static Uri cropUrl = null;

    /**
     * Returns true and opens BDThirdActivity only when the user is logged in, the login model's
     * need flag equals "1", and no mobile number is stored. publishLang stops when this returns
     * true, so a post cannot be sent until that screen has been handled.
     */
    private boolean bindMobile() {
        if (CommonUtils.isLogin() && !CommonUtils.isEmpty(CustomApplication.loginModel.getNeed()) && CustomApplication.loginModel.getNeed().equals("1") && CommonUtils.isEmpty(CustomApplication.loginModel.getMobile())) {
            Intent intent = new Intent(this, BDThirdActivity.class);
            startActivity(intent);
            return true;
        }
        return false;
    }

    /**
     * Entry point for editing an existing post. It passes the image paths, the text and the post
     * id, and sets isRepublish, so initData fills the form from these extras and publishing goes
     * to the local store or the edit endpoint.
     */
    public static void startPublishActivity(Context mContext, ArrayList<String> imgs, String mContentStr, String mLid) {
        Intent intent = new Intent(mContext, LangPublishActivity.class);
        intent.putStringArrayListExtra("img", imgs);
        intent.putExtra("isRepublish", true);
        intent.putExtra("content", mContentStr);
        intent.putExtra("langid", mLid);
        mContext.startActivity(intent);
    }

    /**
     * Read from the launch intent in onCreate. When autoPublish is true, a post that publishcheck
     * does not clear for direct upload is saved locally, the auto-publish broadcast is sent, and
     * the screen closes.
     */
    private boolean isDirectPublish = false, autoPublish = false;

    /**
     * Builds the screen in a fixed order. Views used by initData are looked up first. Then
     * initView, initData and initRcv run, because initData needs et_content and initRcv needs the
     * lists and maxImgCount that initData prepares. Only after that are the common-type chips and
     * the filter row set up, because initData may change type from the title extras.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lang_publish);

        isDirectPublish = getIntent().getBooleanExtra("isDirectPublish", false);
        autoPublish = getIntent().getBooleanExtra("autoPublish", false);

        this.type = getIntent().getIntExtra("type", 0);
        topbar = findViewById(R.id.topbar);
        topbar.getRightView().setVisibility(View.GONE);
        topbar.setClickListener(this);
        topbar.getRightTextView().setText("发布");
        // Converting 15 sp to pixels and back gives about 15 again, which setTextSize(float) reads
        // as sp, so the label ends up close to 15 sp.
        topbar.getRightTextView().setTextSize(DisplayUtils.px2sp(CustomApplication.mContext, DisplayUtils.sp2px(CustomApplication.mContext, 15)));
        topbar.getRightTextView().setClickable(true);
        // Publishing from the right text view hides the keyboard first. A user who is not logged
        // in is sent to LoginActivity instead of running publishLang.
        topbar.getRightTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hintKeyBoard();
                if (!CommonUtils.isLogin()) {
                    Intent intent = new Intent(LangPublishActivity.this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    publishLang();
                }

            }
        });

        avi = (AVLoadingIndicatorView) findViewById(R.id.avi);

        // Commonly used categories are cached as JSON in shared preferences under a key that ends
        // with the user id. They are only read for a logged-in user, so the chips stay hidden
        // otherwise.
        commonTypeList = null;
        if (CommonUtils.isLogin()) {
            String commonTypeJson = SPManageUtils.getInstance(CustomApplication.mContext).getSPString("CommonTypeName" + CustomApplication.loginModel.getUid(), "");
            if (!CommonUtils.isEmpty(commonTypeJson)) {
                commonTypeList = GsonTools.getLangTypeCommon(commonTypeJson);
            }
        }

        original = "0";
        publish_menu_original = (RelativeLayout) findViewById(R.id.publish_menu_original);
        publish_menu_original_line = (LinearLayout) findViewById(R.id.publish_menu_original_line);
        publish_menu_original_title = (TextView) findViewById(R.id.publish_menu_original_title);
        publish_menu_original_select = (ImageView) findViewById(R.id.publish_menu_original_select);
        publish_menu_type = (RelativeLayout) findViewById(R.id.publish_menu_type);
        publish_menu_type_line = (LinearLayout) findViewById(R.id.publish_menu_type_line);
        publish_menu_type.setClickable(true);
        // The type row does different things by category. For 30 and 116 it goes through the
        // location permission note, for 44 and 21 it opens the nickname menu, and for anything
        // else it opens SelectLangTypeActivity, whose result comes back under LANG_TYPE.
        publish_menu_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hintKeyBoard();
                if (type == 30 || type == 116) {
                    PermissionUtils.isLocationNote(LangPublishActivity.this, new PermissionCallback() {
                        @Override
                        public void onResult(boolean isSuccessed, boolean isFailed) {

                        }
                    });
                } else if (type == 44 || type == 21) {
                    onClickNicknameVisible();
                } else {
                    Intent intent = new Intent(LangPublishActivity.this, SelectLangTypeActivity.class);
                    startActivityForResult(intent, LANG_TYPE);
                }
            }
        });
        publish_menu_type_title = (TextView) findViewById(R.id.publish_menu_type_title);
        publish_menu_type_text = (TextView) findViewById(R.id.publish_menu_type_text);
        publish_menu_wzt = (RelativeLayout) findViewById(R.id.publish_menu_wzt);
        publish_menu_wzt.setClickable(true);
        // Opens the user's list in WZTListActivity for picking. The SELECT_WZT result fills wztId,
        // which is then sent as "weijuId".
        publish_menu_wzt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hintKeyBoard();
                Intent intent_diary = new Intent(LangPublishActivity.this, WZTListActivity.class);
                intent_diary.putExtra("title", "我的微纸条");
                intent_diary.putExtra("dataType", 1001);
                intent_diary.putExtra("opType", 2);
                startActivityForResult(intent_diary, SELECT_WZT);
            }
        });
        publish_menu_wzt_title = (TextView) findViewById(R.id.publish_menu_wzt_title);
        publish_menu_wzt_text = (TextView) findViewById(R.id.publish_menu_wzt_text);
        publish_menu_visible = (RelativeLayout) findViewById(R.id.publish_menu_visible);
        publish_menu_visible.setClickable(true);
        publish_menu_visible.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hintKeyBoard();
                onClickVisible();
            }
        });
        publish_menu_visible_text = (TextView) findViewById(R.id.publish_menu_visible_text);
        // The "whiteKey" preference decides what the timing row does. If it is false, the row is
        // retitled and opens CreatorCenterActivity; if it is true, it opens the scheduling menu.
        boolean isTimer = false;
        if (CommonUtils.isLogin()) {
            isTimer = SPManageUtils.getInstance(CustomApplication.mContext).getSPBoolean("whiteKey", false);
        }
        if (!isTimer) {
            TextView publish_menu_timing_title = (TextView) findViewById(R.id.publish_menu_timing_title);
            publish_menu_timing_title.setText("创作者奖励计划");
            publish_menu_timing_text = (TextView) findViewById(R.id.publish_menu_timing_text);
            publish_menu_timing_text.setText("");
        }

        publish_menu_timing = (RelativeLayout) findViewById(R.id.publish_menu_timing);
        publish_menu_timing.setClickable(true);

        // isTimer is assigned twice, so it is not effectively final and the anonymous listener
        // below cannot capture it. This final copy gives the listener the value that was decided
        // here.
        boolean isFinalTimer = isTimer;

        publish_menu_timing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isFinalTimer) {
                    Intent intent = new Intent(LangPublishActivity.this, CreatorCenterActivity.class);
                    startActivity(intent);
                } else {
                    onClickTiming();
                }
            }
        });
        publish_menu_timing_text = (TextView) findViewById(R.id.publish_menu_timing_text);
        publish_line4 = (LinearLayout) findViewById(R.id.publish_line4);
        imagePreivew = findViewById(R.id.imagePreivew);
        // The status extra is read before initData. initData may then override it, with 100 for a
        // scheduled time or 4 and 7 from the extras.
        status = getIntent().getIntExtra("status", 0);
        initView();
        initData();
        initRcv();
        common_lang_type = (RelativeLayout) findViewById(R.id.common_lang_type);

        // The filter/crop row is shown for every category except 30, 44 and 116 (21 keeps it), and
        // never below Lollipop. The chips row is hidden for all four special categories.
        boolean isSupport = true;
        if (type == 30 || type == 44 || type == 21 || type == 116) {
            common_lang_type.setVisibility(View.GONE);
            if (type != 21) {
                isSupport = false;
            }
        } else {
            if (commonTypeList != null && commonTypeList.size() != 0) {
                common_lang_type.setVisibility(View.VISIBLE);
                one_text = (TextView) findViewById(R.id.one_text);
                two_text = (TextView) findViewById(R.id.two_text);
                three_text = (TextView) findViewById(R.id.three_text);
                four_text = (TextView) findViewById(R.id.four_text);
                five_text = (TextView) findViewById(R.id.five_text);
                // Fills at most four chips, one for each of the first four cached categories, and
                // stops at the fifth. Each chip stores its list index as its tag, so one listener
                // shape can look its entry up.
                for (int i = 0; i < commonTypeList.size(); i++) {
                    if (i == 0) {
                        one_text.setVisibility(View.VISIBLE);
                        one_text.setTextColor(AppThemeUtils.getInstance().getLangTypeTextColor());
                        one_text.setBackgroundResource(AppThemeUtils.getInstance().getLangTypeBgColor());
                        one_text.setText(commonTypeList.get(i).getName());
                        one_text.setTag(i);
                        one_text.setClickable(true);
                        one_text.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The tag is the index given when the chip was built. Clicking the
                                // second chip, for example, reads commonTypeList.get(1) and copies
                                // its id into type and its name into the type row.
                                type = commonTypeList.get((int) view.getTag()).getId();
                                String typeName = commonTypeList.get((int) view.getTag()).getName();
                                if (!CommonUtils.isEmpty(typeName)) {
                                    publish_menu_type_text.setText(typeName);
                                }
                            }
                        });
                    } else if (i == 1) {
                        two_text.setVisibility(View.VISIBLE);
                        two_text.setTextColor(AppThemeUtils.getInstance().getLangTypeTextColor());
                        two_text.setBackgroundResource(AppThemeUtils.getInstance().getLangTypeBgColor());
                        two_text.setText(commonTypeList.get(i).getName());
                        two_text.setTag(i);
                        two_text.setClickable(true);
                        two_text.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                type = commonTypeList.get((int) view.getTag()).getId();
                                String typeName = commonTypeList.get((int) view.getTag()).getName();
                                if (!CommonUtils.isEmpty(typeName)) {
                                    publish_menu_type_text.setText(typeName);
                                }
                            }
                        });
                    } else if (i == 2) {
                        three_text.setVisibility(View.VISIBLE);
                        three_text.setTextColor(AppThemeUtils.getInstance().getLangTypeTextColor());
                        three_text.setBackgroundResource(AppThemeUtils.getInstance().getLangTypeBgColor());
                        three_text.setText(commonTypeList.get(i).getName());
                        three_text.setTag(i);
                        three_text.setClickable(true);
                        three_text.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                type = commonTypeList.get((int) view.getTag()).getId();
                                String typeName = commonTypeList.get((int) view.getTag()).getName();
                                if (!CommonUtils.isEmpty(typeName)) {
                                    publish_menu_type_text.setText(typeName);
                                }
                            }
                        });
                    } else if (i == 3) {
                        four_text.setVisibility(View.VISIBLE);
                        four_text.setTextColor(AppThemeUtils.getInstance().getLangTypeTextColor());
                        four_text.setBackgroundResource(AppThemeUtils.getInstance().getLangTypeBgColor());
                        four_text.setText(commonTypeList.get(i).getName());
                        four_text.setTag(i);
                        four_text.setClickable(true);
                        four_text.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                type = commonTypeList.get((int) view.getTag()).getId();
                                String typeName = commonTypeList.get((int) view.getTag()).getName();
                                if (!CommonUtils.isEmpty(typeName)) {
                                    publish_menu_type_text.setText(typeName);
                                }
                            }
                        });
                    } else {
                        break;
                    }
                }
            } else {
                common_lang_type.setVisibility(View.GONE);
            }
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            isSupport = false;
        }
        filter_layout = (LinearLayout) findViewById(R.id.filter_layout);
        filter_title = (TextView) findViewById(R.id.filter_title);
        TextView filter_desc = (TextView) findViewById(R.id.filter_desc);
        filter_title.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
        filter_desc.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
        // The row shows the name of the saved crop choice, using the stored "FilterCoverKey" value
        // directly as a CropMenus index (0 shows "原图"). Tapping it opens showMenu. When the row is
        // unsupported it is made INVISIBLE, so it still takes its space in the layout.
        if (isSupport) {
            filter_layout.setVisibility(View.VISIBLE);
            int index = SPManageUtils.getInstance(CustomApplication.mContext).getSPInt("FilterCoverKey", Original_Type);
            filter_title.setText(CropMenus[index]);
            filter_layout.setClickable(true);
            filter_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showMenu();
                }
            });
        } else {
            filter_layout.setVisibility(View.INVISIBLE);
        }
        // Created on the main thread, so it runs on the main looper. The upload TimerTask posts
        // message 1 to it from the timer thread, and each message makes at most one step of the
        // upload loop.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg == null) {
                    return;
                }
                // A tick that arrives while an upload is in flight is dropped; the next tick tries
                // again.
                if (msg.what == 1) {
                    if (isUploading) {
                        return;
                    }
                    isUploading = true;
                    Bitmap bmp = null;
                    // Walks dragImages from imgIndex. Entries containing "http" are already remote
                    // and are appended to imgString directly. The first local entry is decoded
                    // into a Bitmap and the loop stops there, with imgIndex already past it. For
                    // example, with [http-a, local-b, add tile] and imgIndex 0, the first tick
                    // appends http-a and decodes local-b, leaving imgIndex at 2.
                    while (imgIndex < dragImages.size()) {
                        String strImg = dragImages.get(imgIndex);
                        if (!strImg.contains("http")) {
                            bmp = ImageUtils.getBitmap(dragImages.get(imgIndex));
                            System.out.print(imgIndex + "有图片\n");
                            imgIndex++;
                            break;
                        } else {
                            if (imgString.length() > 0) {
                                imgString += ",";
                            }
                            imgString += dragImages.get(imgIndex);
                            imgIndex++;
                        }
                    }
                    // If no local bitmap was found, every entry has been consumed. The timer is
                    // stopped before uploadLang so no further tick can start a second publish.
                    if (bmp == null) {
                        System.out.print("开始发布\n");
                        stopTimer();
                        uploadLang();
                        isUploading = false;
                        return;
                    }
                    System.out.print("开始上传图片\n");
                    // imgIndex was already moved past the decoded entry, so imgIndex - 1 is that
                    // entry's position.
                    uploadImg(bmp, imgIndex - 1);
                }
            }
        };
        RelativeLayout lang_publish = (RelativeLayout) findViewById(R.id.lang_publish);
        lang_publish.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());
        publish_menu_original_line.setBackgroundColor(AppThemeUtils.getInstance().getBackgroundColor());
        publish_menu_type_line.setBackgroundColor(AppThemeUtils.getInstance().getBackgroundColor());
        LinearLayout publish_line1 = (LinearLayout) findViewById(R.id.publish_line1);
        publish_line1.setBackgroundColor(AppThemeUtils.getInstance().getBackgroundColor());
        LinearLayout publish_line2 = (LinearLayout) findViewById(R.id.publish_line2);
        publish_line2.setBackgroundColor(AppThemeUtils.getInstance().getBackgroundColor());
        LinearLayout publish_line3 = (LinearLayout) findViewById(R.id.publish_line3);
        publish_line3.setBackgroundColor(AppThemeUtils.getInstance().getBackgroundColor());
        publish_line4.setBackgroundColor(AppThemeUtils.getInstance().getBackgroundColor());
        publish_menu_original_title.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
        publish_menu_type_title.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
        publish_menu_type_text.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
        publish_menu_wzt_title.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
        publish_menu_wzt_text.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
        TextView publish_menu_visible_title = (TextView) findViewById(R.id.publish_menu_visible_title);
        publish_menu_visible_title.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
        publish_menu_visible_text.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
        publish_menu_timing_text.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
        TextView publish_tip = (TextView) findViewById(R.id.publish_tip);
        publish_tip.setTextColor(AppThemeUtils.getInstance().getLightTextColor());
        et_content.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
        et_content.setHintTextColor(AppThemeUtils.getInstance().getLightTextColor());
        // A "title" extra prefills the text field, and a "typename" extra labels the type row.
        // Both are applied after initData, so they win over what initData set in those two views.
        String topicName = getIntent().getStringExtra("title");
        if (!CommonUtils.isEmpty(topicName)) {
            et_content.setText(topicName);
        }
        String langTypeName = getIntent().getStringExtra("typename");
        if (!CommonUtils.isEmpty(langTypeName)) {
            publish_menu_type_text.setText(langTypeName);
        }

    }

    /**
     * Lists every crop choice. The code treats which as 1-based: the first item gives which = 1
     * and stores index 0. For example, picking "16:9", the fourth item, stores 3 under
     * "FilterCoverKey". cropImage, cropSelectImage, pictureMenu and onActivityResult all read that
     * saved value.
     */
    private void showMenu() {
        ActionSheetDialog actionSheetDialog = new ActionSheetDialog(LangPublishActivity.this).builder().setTitle("请选择").setCancelable(false).setCanceledOnTouchOutside(true);
        for (String menu : CropMenus) {
            actionSheetDialog.addSheetItem(menu, null, new ActionSheetDialog.OnSheetItemClickListener() {
                @Override
                public void onClick(int which) {
                    if (which > Original_Type) {
                        filter_title.setText(CropMenus[which - 1]);
                        int index = which - 1;
                        SPManageUtils.getInstance(CustomApplication.mContext).putSPInt("FilterCoverKey", index);
                    }
                }
            });
        }
        actionSheetDialog.show();
    }

    /**
     * Clears anything still queued on myHandler, including MyRunnable posts and their completion
     * messages. It stops the upload timer and removes pending ticks from mHandler, so no upload
     * step runs after the screen is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        myHandler.removeCallbacksAndMessages(null);
        stopTimer();
        if (mHandler != null) {
            mHandler.removeMessages(1);
        }
    }

    public void hintKeyBoard() {
        InputMethodManager imm = (InputMethodManager) this.getSystemService(this.INPUT_METHOD_SERVICE);
        //拿到InputMethodManager
        if (imm.isActive() && getCurrentFocus() != null) {
            //如果window上view获取焦点 && view不为空 && view的token/window窗口token不为空
            if (getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    @Override
    public void onBackClick() {
        back();
    }

    /**
     * Left empty because the right text view has its own click listener set in onCreate.
     */
    @Override
    public void onRightClick() {

    }

    /**
     * super is not called, so the back key never closes the screen directly. It always goes
     * through the discard confirmation.
     */
    @Override
    public void onBackPressed() {
        Log.e("TAG", "按下返回键了");
        back();
    }

    /**
     * Asks before leaving. Only the discard button calls deleteTempFile and finish; cancel just
     * closes the dialog and keeps the draft on screen.
     */
    private void back() {
        hintKeyBoard();
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setTitle("温馨提示");
        builder.setMessage("是否要放弃本次发布？");
        builder.setPositiveButton("放弃", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                deleteTempFile();
                finish();
            }
        });
        builder.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

    /**
     * The option list is built once and then reused. The third option appears only for a logged-in
     * user whose "whiteKey" preference is true. The position picked maps to status: 1 gives 0, 2
     * gives 4, and any later one gives 7.
     */
    private void onClickVisible() {
        if (nameList == null) {
            nameList = new ArrayList<>();
            nameList.add("公开");
            nameList.add("私密");
            boolean isWhite = false;
            if (CommonUtils.isLogin()) {
                isWhite = SPManageUtils.getInstance(CustomApplication.mContext).getSPBoolean("whiteKey", false);
            }
            if (isWhite) {
                nameList.add("新增文案");
            }
        }
        ActionSheetDialog actionSheetDialog = new ActionSheetDialog(LangPublishActivity.this).builder().setTitle("请选择").setCancelable(false).setCanceledOnTouchOutside(true);
        for (String name : nameList) {
            actionSheetDialog.addSheetItem(name, null, new ActionSheetDialog.OnSheetItemClickListener() {
                @Override
                public void onClick(int which) {
                    if (which > 0) {
                        String strName = nameList.get(which - 1);
                        publish_menu_visible_text.setText(strName);
                        if (which == 1) {
                            status = 0;
                        } else if (which == 2) {
                            status = 4;
                        } else {
                            status = 7;
                        }
                    }
                }
            });
        }
        actionSheetDialog.show();
    }

    /**
     * Opens a date-time picker for the scheduled time. Its default and earliest day come from now
     * plus 600000 ms (ten minutes). The latest day is that moment plus 24 * 3600 * 10000 ms, which
     * is 864,000,000 ms or ten days; the product still fits in an int.
     */
    private void showDate() {
        long timeNow = System.currentTimeMillis() + 600000;
        DateModel dateModel = CommonUtils.getDateModelForNumber(timeNow / 1000);
        DateModel dateModelNow = CommonUtils.getDateModelForNumber(timeNow / 1000);
        DateModel dateModelYearLater = CommonUtils.getDateModelForNumber((timeNow + 24 * 3600 * 10000) / 1000);
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();

        selectedDate.set(Integer.valueOf(dateModel.getYear()), Integer.valueOf(dateModel.getMonth()), Integer.valueOf(dateModel.getDay()),
                Integer.valueOf(dateModel.getHour()), Integer.valueOf(dateModel.getMinute()));
        startDate.set(Integer.valueOf(dateModelNow.getYear()), Integer.valueOf(dateModelNow.getMonth()), Integer.valueOf(dateModelNow.getDay()));
        endDate.set(Integer.valueOf(dateModelYearLater.getYear()), Integer.valueOf(dateModelYearLater.getMonth()), Integer.valueOf(dateModelYearLater.getDay()));
        TimePickerView datePicker = new TimePickerBuilder(this,
                new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        String dateString = DateUtil.getDateStr(date, "yyyy-MM-dd HH:mm");
                        publish_menu_timing_text.setText(dateString);
                        // The chosen minute is turned back into a timestamp string for createtime,
                        // and status becomes 100. onClickTiming relies on that value when
                        // scheduling is switched off.
                        createtime = DateUtil.date2TimeStamp(dateString, "yyyy-MM-dd HH:mm");
                        Log.e("TAG", "时间戳：" + createtime);
                        status = 100;
                    }
                })
                //年月日时分秒的显示与否
                .setType(new boolean[]{true, true, true, true, true, false})
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .build();
        datePicker.setTitleText("选择时间");
        datePicker.show();
    }

    List<LangTypeModel> commonTypeList = null;

    /**
     * Item 1 opens the time picker. Item 2 switches scheduling off, but only if a time is set. It
     * also resets status and the visibility text to the public option, but only when status is
     * still 100, so a visibility picked after the schedule is kept.
     */
    private void onClickTiming() {
        List<String> nameList = new ArrayList<>();
        nameList.add("设置时间");
        nameList.add("关闭定时");
        ActionSheetDialog actionSheetDialog = new ActionSheetDialog(LangPublishActivity.this).builder().setTitle("请选择").setCancelable(false).setCanceledOnTouchOutside(true);
        for (String name : nameList) {
            actionSheetDialog.addSheetItem(name, null, new ActionSheetDialog.OnSheetItemClickListener() {
                @Override
                public void onClick(int which) {
                    if (which > 0) {
                        if (which == 1) {
                            showDate();
                        } else if (which == 2 && !CommonUtils.isEmpty(createtime)) {
                            createtime = "";
                            if (status == 100) {
                                status = 0;
                                publish_menu_visible_text.setText("公开");
                            }
                            publish_menu_timing_text.setText("选择时间");
                        }
                    }
                }
            });
        }
        actionSheetDialog.show();
    }

    /**
     * Item 1 sets noname to "0" and item 2 sets it to "1". The chosen label replaces the type row
     * text, which for categories 44 and 21 serves as the nickname row.
     */
    private void onClickNicknameVisible() {
        if (itemList == null) {
            itemList = new ArrayList<>();
            itemList.add("公开昵称");
            itemList.add("匿名发布");
        }
        ActionSheetDialog actionSheetDialog = new ActionSheetDialog(LangPublishActivity.this).builder().setTitle("请选择").setCancelable(false).setCanceledOnTouchOutside(true);
        for (String name : itemList) {
            actionSheetDialog.addSheetItem(name, null, new ActionSheetDialog.OnSheetItemClickListener() {
                @Override
                public void onClick(int which) {
                    if (which > 0) {
                        String strName = itemList.get(which - 1);
                        publish_menu_type_text.setText(strName);
                        if (which == 1) {
                            noname = "0";
                        } else {
                            noname = "1";
                        }
                    }
                }
            });
        }
        actionSheetDialog.show();
    }

    /**
     * Resets the location and nickname fields, then reads the launch extras. It decides type from
     * the "titlename" extra, or from the type code when the "NoNameKey" preference is "1". It also
     * decides which option rows show, applies a 600-character limit for ordinary categories,
     * restores a saved draft, and builds both image lists with the add tile at the end.
     */
    private void initData() {
        this.nation = "";
        this.province = "";
        this.city = "";
        this.area = "";
        this.location = "";
        longtitude = 0;
        latitude = 0;
        noname = "0";
        createtime = "";

        // A "createtime" extra means the post is being edited while scheduled, so status becomes
        // 100 and the timing row shows the time. The value is multiplied by 1000 to turn seconds
        // into milliseconds.
        createtime = getIntent().getStringExtra("createtime");
        if (!CommonUtils.isEmpty(createtime)) {
            status = 100;
            publish_menu_timing_text.setText(CommonUtils.getDate2String((Long.valueOf(createtime) * 1000), "yyyy-MM-dd HH:mm"));
        }

        titlename = getIntent().getStringExtra("titlename");
        this.type = getIntent().getIntExtra("type", 0);

        if (!CommonUtils.isEmpty(titlename) && titlename.equals("微纸条")) {
            isWZT = true;
        } else {
            isWZT = false;
        }

        // Editing path: the text and the post id come from the extras. A status of 4 restores the
        // private option. Type handling runs only when a "typename" extra is present.
        isRepublish = getIntent().getBooleanExtra("isRepublish", false);
        if (isRepublish) {
            et_content.setText(getIntent().getStringExtra("content"));
            mLangid = getIntent().getStringExtra("langid");
            if (getIntent().getIntExtra("status", 0) == 4) {
                this.status = 4;
                publish_menu_visible_text.setText("私密");
            }
            String langTypeName = getIntent().getStringExtra("typename");
            if (!CommonUtils.isEmpty(langTypeName)) {
                titlename = langTypeName;
                topbar.getTitleView().setText(titlename);
                et_content.setHint(CommonUtils.formatString(getIntent().getStringExtra("tipname")));
                this.type = getIntent().getIntExtra("type", 0);
                noname = getIntent().getStringExtra("noname");
                if (CommonUtils.isEmpty(noname)) {
                    noname = "0";
                }
                // With "NoNameKey" set to "1", either the title or the type code selects the
                // category. For example, type 117 alone is mapped to 116. Categories 44 and 21
                // relabel the type row as nickname display and show the saved choice. When the
                // preference is not "1", only the title is matched, and for 44 and 21 the type row
                // is hidden.
                if (SPManageUtils.getInstance(CustomApplication.mContext).getSPString("NoNameKey", "0").equals("1")) {
                    if (titlename.equals("心里话") || type == 44) {
                        this.type = 44;
                        publish_menu_type_title.setText("昵称显示");
                        if (noname.equals("1")) {
                            publish_menu_type_text.setText("匿名发布");
                        } else {
                            publish_menu_type_text.setText("公开昵称");
                        }
                    } else if (titlename.equals("生活分享") || type == 30) {
                        this.type = 30;
                        publish_menu_type_title.setText("所在位置");
                        publish_menu_type_text.setText("");
                    } else if (titlename.equals("笔记") || titlename.equals("优秀笔记") || type == 116 || type == 117) {
                        this.type = 116;
                        publish_menu_type_title.setText("所在位置");
                        publish_menu_type_text.setText("");
                    } else if (titlename.equals("话题探索") || type == 21) {
                        this.type = 21;
                        publish_menu_type_title.setText("昵称显示");
                        if (noname.equals("1")) {
                            publish_menu_type_text.setText("匿名发布");
                        } else {
                            publish_menu_type_text.setText("公开昵称");
                        }
                    } else {
                        publish_menu_type_text.setText(langTypeName);
                        // Every category without special handling limits the text to 600
                        // characters. The special categories get no filter in this method.
                        InputFilter[] filters = {new InputFilter.LengthFilter(600)};
                        et_content.setFilters(filters);
                    }
                } else {
                    if (titlename.equals("心里话")) {
                        this.type = 44;
                        publish_menu_type.setVisibility(View.GONE);
                        publish_menu_type_line.setVisibility(View.GONE);
                    } else if (titlename.equals("生活分享")) {
                        this.type = 30;
                        publish_menu_type_title.setText("所在位置");
                        publish_menu_type_text.setText("");
                    } else if (titlename.equals("笔记") || titlename.equals("优秀笔记")) {
                        this.type = 116;
                        publish_menu_type_title.setText("所在位置");
                        publish_menu_type_text.setText("");
                    } else if (titlename.equals("话题探索")) {
                        this.type = 21;
                        publish_menu_type.setVisibility(View.GONE);
                        publish_menu_type_line.setVisibility(View.GONE);
                    } else {
                        publish_menu_type_text.setText(langTypeName);
                        InputFilter[] filters = {new InputFilter.LengthFilter(600)};
                        et_content.setFilters(filters);
                    }
                }
            }
        } else {
            if (getIntent().getIntExtra("status", 0) == 7) {
                this.status = 7;
                publish_menu_visible_text.setText("新增文案");
            }
            // New-post path with a title. Categories 30 and 116 prefill the "signtext" extra. Then
            // a saved draft under "WeiJuDraftKey", if there is one, replaces whatever text was set
            // so far.
            if (!CommonUtils.isEmpty(titlename)) {
                topbar.getTitleView().setText(titlename);
                et_content.setHint(CommonUtils.formatString(getIntent().getStringExtra("tipname")));
                if (SPManageUtils.getInstance(CustomApplication.mContext).getSPString("NoNameKey", "0").equals("1")) {
                    if (titlename.equals("心里话")) {
                        this.type = 44;
                        publish_menu_type_title.setText("昵称显示");
                        publish_menu_type_text.setText("公开昵称");
                    } else if (titlename.equals("生活分享")) {
                        this.type = 30;
                        publish_menu_type_title.setText("所在位置");
                        publish_menu_type_text.setText("");
                        et_content.setText(CommonUtils.formatString(getIntent().getStringExtra("signtext")));
                    } else if (titlename.equals("笔记") || titlename.equals("优秀笔记")) {
                        this.type = 116;
                        publish_menu_type_title.setText("所在位置");
                        publish_menu_type_text.setText("");
                        et_content.setText(CommonUtils.formatString(getIntent().getStringExtra("signtext")));
                    } else if (titlename.equals("话题探索")) {
                        this.type = 21;
                        publish_menu_type_title.setText("昵称显示");
                        publish_menu_type_text.setText("公开昵称");
                    } else {
                        InputFilter[] filters = {new InputFilter.LengthFilter(600)};
                        et_content.setFilters(filters);
                        if (!CommonUtils.isEmpty(titlename) && this.type > 0) {
                            publish_menu_type_text.setText(titlename);
                        }
                    }
                } else {
                    if (titlename.equals("心里话")) {
                        this.type = 44;
                        publish_menu_type.setVisibility(View.GONE);
                        publish_menu_type_line.setVisibility(View.GONE);
                    } else if (titlename.equals("生活分享")) {
                        this.type = 30;
                        publish_menu_type_title.setText("所在位置");
                        publish_menu_type_text.setText("");
                        et_content.setText(CommonUtils.formatString(getIntent().getStringExtra("signtext")));
                    } else if (titlename.equals("笔记") || titlename.equals("优秀笔记")) {
                        this.type = 116;
                        publish_menu_type_title.setText("所在位置");
                        publish_menu_type_text.setText("");
                        et_content.setText(CommonUtils.formatString(getIntent().getStringExtra("signtext")));
                    } else if (titlename.equals("话题探索")) {
                        this.type = 21;
                        publish_menu_type.setVisibility(View.GONE);
                        publish_menu_type_line.setVisibility(View.GONE);
                    } else {
                        InputFilter[] filters = {new InputFilter.LengthFilter(600)};
                        et_content.setFilters(filters);
                        if (!CommonUtils.isEmpty(titlename) && this.type > 0) {
                            publish_menu_type_text.setText(titlename);
                        }
                    }
                }
                String weijucontent = SPManageUtils.getInstance(CustomApplication.mContext).getSPString("WeiJuDraftKey", "");
                if (!CommonUtils.isEmpty(weijucontent)) {
                    et_content.setText(weijucontent);
                }
            } else {
                // New-post path without a title. Here the saved draft is used only when "signtext"
                // left the field empty, so a passed-in text is never overwritten.
                InputFilter[] filters = {new InputFilter.LengthFilter(600)};
                et_content.setFilters(filters);
                et_content.setText(CommonUtils.formatString(getIntent().getStringExtra("signtext")));
                if (!CommonUtils.isEmpty(titlename) && this.type > 0) {
                    publish_menu_type_text.setText(titlename);
                }
                if (et_content.getText() == null || et_content.getText().length() == 0) {
                    String weijucontent = SPManageUtils.getInstance(CustomApplication.mContext).getSPString("WeiJuDraftKey", "");
                    if (!CommonUtils.isEmpty(weijucontent)) {
                        et_content.setText(weijucontent);
                    }
                }
            }
        }
        // The image paths passed in (empty if none) become originImages. The add tile is appended
        // last, and dragImages is filled from it, so both lists start equal and end with the tile.
        originImages = getIntent().getStringArrayListExtra("img");
        if (originImages == null) {
            originImages = new ArrayList<>();
        }
        mContext = getApplicationContext();
        if (PermissionUtils.hasSDCard()) {
            InitCacheFileUtils.initImgDir(FILE_DIR_NAME, FILE_IMG_NAME);
        }
        String addImgString = getString(R.string.glide_plus_icon_string) + AppUtils.getPackageInfo(mContext).packageName + "/mipmap/2131623938";
        dragImages = new ArrayList<>();
        originImages.add(addImgString);
        dragImages.addAll(originImages);

        // add is false, so this pass inserts nothing. It only posts itself to myHandler and sends
        // message 1, which clears isDealWithImg and refreshes the grid for the starting images.
        new Thread(new MyRunnable(dragImages, originImages, dragImages, myHandler, false)).start();

        // Categories 30, 44 and 116 hide the original and type rows. Every other category shows
        // the original row, whose click flips original between "0" and "1" and swaps the switch
        // image to match.
        if (this.type == 30 || this.type == 44 || this.type == 116) {
            this.publish_menu_original_line.setVisibility(View.GONE);
            this.publish_menu_original.setVisibility(View.GONE);
            this.publish_menu_type.setVisibility(View.GONE);
            this.publish_menu_type_line.setVisibility(View.GONE);
        } else {
            this.publish_menu_original_line.setVisibility(View.VISIBLE);
            this.publish_menu_original.setVisibility(View.VISIBLE);
            this.publish_menu_original.setClickable(true);
            this.publish_menu_original.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (original.equals("1")) {
                        original = "0";
                        publish_menu_original_select.setImageResource(R.drawable.ios7_switch_off);
                    } else {
                        original = "1";
                        publish_menu_original_select.setImageResource(R.drawable.ios7_switch_on);
                    }
                }
            });

        }
        TextView publish_tip = (TextView) findViewById(R.id.publish_tip);
        if (this.type == 30 || this.type == 44 || this.type == 116) {
            publish_tip.setText("长按图片可以拖动更换位置或者删除~");
            maxImgCount = 9;
        } else if (this.type == 21) {
            publish_tip.setText("设置话题封面(长按拖动删除)");
            maxImgCount = 9;
        } else {
            publish_tip.setText("设置微句封面(长按拖动删除)");
            maxImgCount = 9;
        }
    }

    private void deleteTempFile() {
    }

    private void initView() {
        rcvImg = findViewById(R.id.rcv_img);
        tv = findViewById(R.id.tv);
        et_content = findViewById(R.id.et_content);
    }

    /**
     * Refuses while a publish or an image insertion is running. Otherwise it offers the camera or
     * the gallery. For categories 30, 44 and 116, below Lollipop, or with the crop choice saved as
     * original, images are added without cropping; otherwise they go through takeOnePhoto or
     * doPickPhotoFromGallery and then a crop step.
     */
    private void pictureMenu() {
        if (isPublishing) {
            ToastUtil.show(this, "正在发布...");
            return;
        }
        if (isDealWithImg) {
            ToastUtil.show(this, "正在处理图片，请稍后...");
            return;
        }
        List<String> nameList = new ArrayList<>();
        nameList.add("拍一张");
        nameList.add("从相册选择");
        ActionSheetDialog actionSheetDialog = new ActionSheetDialog(LangPublishActivity.this).builder().setTitle("请选择").setCancelable(false).setCanceledOnTouchOutside(true);
        for (String name : nameList) {
            actionSheetDialog.addSheetItem(name, null, new ActionSheetDialog.OnSheetItemClickListener() {
                @Override
                public void onClick(int which) {
                    if (which > 0) {
                        int index = SPManageUtils.getInstance(CustomApplication.mContext).getSPInt("FilterCoverKey", Original_Type);
                        if (which == 1) {
                            if (LangPublishActivity.this.type == 30 || LangPublishActivity.this.type == 44 || LangPublishActivity.this.type == 116 || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                                doTakePhoto();
                            } else {
                                if (index == Original_Type) {
                                    doTakePhoto();
                                } else {
                                    takeOnePhoto();
                                }
                            }
                        } else if (which == 2) {
                            if (LangPublishActivity.this.type == 30
                                    || LangPublishActivity.this.type == 44
                                    || LangPublishActivity.this.type == 116
                                    || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                                // On Android 13 and later, READ_MEDIA_IMAGES is requested if
                                // missing, and the system photo picker's result goes through
                                // cropSelectImage. On older versions, MultiImageSelector returns
                                // the paths under REQUEST_PUBLISH and they are added without
                                // cropping.
                                PermissionUtils.isPictureNote(LangPublishActivity.this, new PermissionCallback() {
                                    @Override
                                    public void onResult(boolean isSuccessed, boolean isFailed) {
                                        if (isSuccessed) {
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                                if (ContextCompat.checkSelfPermission(LangPublishActivity.this, Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED) {
                                                    ActivityCompat.requestPermissions(LangPublishActivity.this, new String[]{Manifest.permission.READ_MEDIA_IMAGES}, 2222);
                                                    return;
                                                }
                                                Intent intent = new Intent(MediaStore.ACTION_PICK_IMAGES);
                                                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                                                startActivityForResult(intent, PHOTO_PICKER_REQUEST_CODE);
                                            } else {
                                                // originImages includes the add tile, so one is
                                                // added back. With nine allowed and two images
                                                // already present, the list size is 3 and the picker
                                                // allows 9 - 3 + 1 = 7 more.
                                                MultiImageSelector.create().showCamera(false)
                                                        .count(maxImgCount - originImages.size() + 1) // 最多选择数目
                                                        .multi() // 设置多选
                                                        .start(LangPublishActivity.this, REQUEST_PUBLISH);
                                            }
                                        }
                                    }
                                });
                            } else {
                                // Same path as above, but on versions from M up to before 13 it
                                // also requests read and write storage under REQUEST_PERMISSION
                                // when read access is missing. A grant leads back to pictureMenu
                                // through onRequestPermissionsResult.
                                if (index == Original_Type) {
                                    PermissionUtils.isPictureNote(LangPublishActivity.this, new PermissionCallback() {
                                        @Override
                                        public void onResult(boolean isSuccessed, boolean isFailed) {
                                            if (isSuccessed) {
                                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                                    if (ContextCompat.checkSelfPermission(LangPublishActivity.this, Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED) {
                                                        ActivityCompat.requestPermissions(LangPublishActivity.this, new String[]{Manifest.permission.READ_MEDIA_IMAGES}, 2222);
                                                        return;
                                                    }
                                                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(LangPublishActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                                    ActivityCompat.requestPermissions(LangPublishActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_PERMISSION);
                                                    return;
                                                }
                                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                                    Intent intent = new Intent(MediaStore.ACTION_PICK_IMAGES);
                                                    intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                                                    startActivityForResult(intent, PHOTO_PICKER_REQUEST_CODE);
                                                } else {
                                                    MultiImageSelector.create().showCamera(false)
                                                            .count(maxImgCount - originImages.size() + 1) // 最多选择数目
                                                            .multi() // 设置多选
                                                            .start(LangPublishActivity.this, REQUEST_PUBLISH);
                                                }
                                            }
                                        }
                                    });
                                } else {
                                    doPickPhotoFromGallery();
                                }
                            }
                        }
                    }
                }
            });
        }
        actionSheetDialog.show();
    }

    /**
     * Wires the grid to the same list objects that MyRunnable and the upload loop use, so nothing
     * is copied and notifyDataSetChanged is enough to show changes. MyCallBack gets both lists so
     * a drag or a delete can change them together.
     */
    private void initRcv() {
        postArticleImgAdapter = new PostArticleImgAdapter(mContext, dragImages, maxImgCount);
        rcvImg.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
        rcvImg.setAdapter(postArticleImgAdapter);
        MyCallBack callBack = new MyCallBack(postArticleImgAdapter, dragImages, originImages);
        itemTouchHelper = new ItemTouchHelper(callBack);
        itemTouchHelper.attachToRecyclerView(rcvImg);
        rcvImg.addOnItemTouchListener(new OnRecyclerItemClickListener(rcvImg) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                // A tap on the add tile opens pictureMenu, which is found by the tile string in
                // originImages at that position. A tap on any other tile opens the preview.
                if (originImages.get(vh.getAdapterPosition()).contains(getString(R.string.glide_plus_icon_string))) {
                    pictureMenu();
                } else {
                    onClickImageView(vh.itemView, vh.getAdapterPosition());
                }
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {
                //不是最后一个，就可以被拖拽，拖拽开始
                if (vh.getLayoutPosition() != (dragImages.size() - 1)) {
                    // The add tile is the last item and is never dragged, so it always stays at
                    // the end of both lists.
                    itemTouchHelper.startDrag(vh);
                }
            }
        });
        // During a drag, the tv banner shows. It turns red with the delete text while the item is
        // over the delete zone and returns to the other color and text when it leaves.
        callBack.setDragListener(new MyCallBack.DragListener() {
            @Override
            public void deleteState(boolean isDelete) {
                if (isDelete) {
                    tv.setBackgroundResource(R.color.holo_red_dark);
                    tv.setText(getResources().getString(R.string.post_delete_tv_s));
                } else {
                    tv.setText(getResources().getString(R.string.post_delete_tv_d));
                    tv.setBackgroundResource(R.color.actionsheet_red);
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
     * Runs a chain of permission notes: camera note, then a camera usability check, then a save
     * note. Then it checks CAMERA on Android 13 and later, or storage from M onward, under request
     * code 3. Only then does it start the camera, writing to a new timestamped file in the
     * Pictures directory. An unusable camera requests CAMERA under 11003 instead.
     */
    private void doTakePhoto() {
        PermissionUtils.showCamaraNote(this, new PermissionCallback() {
            @Override
            public void onResult(boolean isSuccessed, boolean isFailed) {
                if (isSuccessed) {
                    if (PermissionUtils.cameraIsCanUse()) {
                        PermissionUtils.isSaveNote(LangPublishActivity.this, new PermissionCallback() {
                            @Override
                            public void onResult(boolean isSuccessed, boolean isFailed) {
                                if (isSuccessed) {
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                        if (ContextCompat.checkSelfPermission(LangPublishActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                                            ToastUtil.show(LangPublishActivity.this, "doTakePhoto");
                                            ActivityCompat.requestPermissions(LangPublishActivity.this, new String[]{Manifest.permission.CAMERA}, 3);
                                            return;
                                        }
                                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(LangPublishActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                        ActivityCompat.requestPermissions(LangPublishActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 3);
                                        return;
                                    }
                                    // The name starts with the current milliseconds, so each
                                    // capture gets a new file. It is kept in the static field
                                    // because the TAKE_PICTURE result has to find the same file
                                    // again.
                                    imageFileName = System.currentTimeMillis() + "weiju_take_image.jpg";
                                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                    intent.putExtra(MediaStore.EXTRA_OUTPUT, getUriFromFile(CustomApplication.mContext, new File(CommonUtils.getFile(Environment.DIRECTORY_PICTURES), imageFileName)));
                                    startActivityForResult(intent, TAKE_PICTURE);
                                }
                            }
                        });
                    } else {
                        ActivityCompat.requestPermissions(LangPublishActivity.this, new String[]{Manifest.permission.CAMERA}, 11003);
                    }
                }
            }
        });
    }

    /**
     * The same chain as doTakePhoto, but with request codes 2 and 5, so the permission result
     * retries this method. The picture also comes back under TAKE_PICTURE and goes through
     * cropSelectImage.
     */
    private void takeOnePhoto() {
        PermissionUtils.showCamaraNote(this, new PermissionCallback() {
            @Override
            public void onResult(boolean isSuccessed, boolean isFailed) {
                if (isSuccessed) {
                    if (PermissionUtils.cameraIsCanUse()) {
                        PermissionUtils.isSaveNote(LangPublishActivity.this, new PermissionCallback() {
                            @Override
                            public void onResult(boolean isSuccessed, boolean isFailed) {
                                if (isSuccessed) {
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                        if (ContextCompat.checkSelfPermission(LangPublishActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                                            ToastUtil.show(LangPublishActivity.this, "takeOnePhoto");
                                            ActivityCompat.requestPermissions(LangPublishActivity.this, new String[]{Manifest.permission.CAMERA}, 2);
                                            return;
                                        }
                                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(LangPublishActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                        ActivityCompat.requestPermissions(LangPublishActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                                        return;
                                    }
                                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                    //调用系统相机拍照
                                    imageFileName = System.currentTimeMillis() + "weiju_take_image.jpg";
                                    intent.putExtra(MediaStore.EXTRA_OUTPUT, getUriFromFile(CustomApplication.mContext, new File(CommonUtils.getFile(Environment.DIRECTORY_PICTURES), imageFileName)));
                                    startActivityForResult(intent, TAKE_PICTURE);
                                }
                            }
                        });
                    } else {
                        ActivityCompat.requestPermissions(LangPublishActivity.this, new String[]{Manifest.permission.CAMERA}, 5);
                    }
                }
            }
        });
    }

    /**
     * Below Android N it returns a plain file URI. From N on, FileProvider builds a content URI,
     * and the authority string has to match the provider the app declares, or getUriForFile
     * throws.
     */
    public static Uri getUriFromFile(Context context, File file) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return Uri.fromFile(file);
        }
        return FileProvider.getUriForFile(context, "com.welmevel.rightbe.fileprovider", file);
    }

    /**
     * Retries the action that asked for permission once it is granted: 5 and 2 go to takeOnePhoto,
     * 11003 and 3 go to doTakePhoto. Any other granted code, such as 2222 or REQUEST_PERMISSION,
     * reopens pictureMenu. Every denial, or an empty result, sends the user to settings.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 11003 || requestCode == 5) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) { //允许
                if (requestCode == 5) {
                    takeOnePhoto();
                } else if (requestCode == 11003) {
                    doTakePhoto();
                } else if (PermissionUtils.cameraIsCanUse()) {
                    pictureMenu();
                } else {
                    PermissionUtils.goToSetting(this);
                }
            } else  //拒绝
            {
                PermissionUtils.goToSetting(this);
            }
        } else {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) { //允许
                if (requestCode == 2) {
                    takeOnePhoto();
                } else if (requestCode == 3) {
                    doTakePhoto();
                } else {
                    pictureMenu();
                }
            } else  //拒绝
            {
                PermissionUtils.goToSetting(this);
            }
        }
    }

    /**
     * Routes every result by request code, and only results with RESULT_OK are used. The saved
     * crop choice is read first because it decides whether picked images are added directly or
     * cropped first.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        int index = SPManageUtils.getInstance(CustomApplication.mContext).getSPInt("FilterCoverKey", Original_Type);

        if (requestCode == REQUEST_PUBLISH && resultCode == Activity.RESULT_OK) {
            if (data == null) {
                return;
            }
            // Images added without cropping reset the adapter's filterIndex to original.
            // isDealWithImg is set before the worker starts, so publishing waits until MyHandler
            // clears it. runOnUiThread runs at once here because results are delivered on the main
            // thread.
            if (this.type == 30 || this.type == 44 || this.type == 116 || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP || index == Original_Type) {
                postArticleImgAdapter.filterIndex = Original_Type;
                runOnUiThread(new Runnable() { // UI thread
                    @Override
                    public void run() {
                        avi.show();
                    }
                });
                isDealWithImg = true;
                new Thread(new MyRunnable(data.getStringArrayListExtra("select_result"), originImages, dragImages, myHandler, true)).start();
            } else {
                // When a crop ratio is set, only the first selected image is used, and it goes to
                // cropImage. A bad path is reported with a toast and through uploadError.
                try {
                    Uri photoUri = getUriFromFile(CustomApplication.mContext, new File(data.getStringArrayListExtra("select_result").get(0)));
                    if (photoUri == null) {
                        return;
                    }
                    cropImage(photoUri);
                } catch (Exception e) {
                    ToastUtil.show(LangPublishActivity.this, "亲，你选择的图片不可用，请选取其他图片试试哦");
                    uploadError("微句选择封面报错：" + e.getLocalizedMessage());
                }
            }
        } else if (requestCode == LANG_TYPE && resultCode == Activity.RESULT_OK) {
            if (data == null) {
                return;
            }
            type = data.getIntExtra("type", 0);
            String typeName = data.getStringExtra("typename");
            if (!CommonUtils.isEmpty(typeName))
                publish_menu_type_text.setText(typeName);
            Log.e("TAG", "选择了微句类型：" + type + "\n");
        } else if (requestCode == REQUEST_LOCATION && resultCode == Activity.RESULT_OK) {
            if (data == null) {
                return;
            }
            nation = "";
            province = data.getStringExtra("province");
            city = data.getStringExtra("city");
            area = "";
            location = data.getStringExtra("location");
            longtitude = data.getDoubleExtra("longtitude", 0);
            latitude = data.getDoubleExtra("latitude", 0);
            publish_menu_type_text.setText(location);
        } else if (requestCode == TAKE_PICTURE && resultCode == Activity.RESULT_OK) {
            // Rebuilds the camera output URI from imageFileName and sends it to cropSelectImage,
            // so a photo is always cropped before it is added, even with the original setting.
            try {
                Uri photoUri = getUriFromFile(CustomApplication.mContext, new File(CommonUtils.getFile(Environment.DIRECTORY_PICTURES), imageFileName));
                if (photoUri == null) {
                    ToastUtil.show(LangPublishActivity.this, "没有图片");
                    return;
                }
                cropSelectImage(photoUri);
            } catch (Exception e) {
                ToastUtil.show(LangPublishActivity.this, "亲，你这次没拍好哦，再来一次哟~");
                uploadError("微句拍照封面报错：" + e.getLocalizedMessage());
            }
        } else if (requestCode == SELECT_WZT && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                wztId = data.getStringExtra("weijuId");
                wztTitle = data.getStringExtra("title");
                publish_menu_wzt_text.setText(wztTitle);
            }
        } else if (requestCode == UCrop.REQUEST_CROP && resultCode == RESULT_OK) {
            if (data == null) {
                return;
            }
            try {
                Uri resultUri = UCrop.getOutput(data);
                Bitmap bitmap = BitmapFactory.decodeFile(resultUri.getEncodedPath());
                if (bitmap != null) {
                    postArticleImgAdapter.filterIndex = Original_Type;
                    ArrayList<String> imgaes = new ArrayList<>();
                    imgaes.add(resultUri.getPath());
                    new Thread(new MyRunnable(imgaes, originImages, dragImages, myHandler, true)).start();
                }
            } catch (Exception e) {
                ToastUtil.show(LangPublishActivity.this, "亲，你选择的图片不可用，请选取其他图片试试哦");
                uploadError("微句裁剪封面报错：" + e.getLocalizedMessage());
            }
        } else if (requestCode == FILTER_PICTURE && resultCode == Activity.RESULT_OK) {
            if (!CommonUtils.isEmpty(cropFilePath)) {
                if (data != null) {
                    int selected = data.getIntExtra("filterIndex", Original_Type);
                    postArticleImgAdapter.filterIndex = selected;
                } else {
                    postArticleImgAdapter.filterIndex = Original_Type;
                }
                ArrayList<String> imgs = new ArrayList<>();
                imgs.add(cropFilePath);
                new Thread(new MyRunnable(imgs, originImages, dragImages, myHandler, true)).start();
            }
        } else if (requestCode == CHOOSE_PICTURE && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                ArrayList<Photo> resultPhotos = data.getParcelableArrayListExtra("keyOfEasyPhotosResult");
                if (resultPhotos != null && resultPhotos.size() > 0) {
                    Photo photo = resultPhotos.get(0);
                    try {
                        Uri photoUri = getUriFromFile(CustomApplication.mContext, new File(photo.path));
                        if (photoUri == null) {
                            return;
                        }
                        cropSelectImage(photoUri);
                    } catch (Exception e) {
                        ToastUtil.show(LangPublishActivity.this, "亲，你选择的图片不可用，请选取其他图片试试哦");
                        uploadError("微句选择封面报错：" + e.getLocalizedMessage());
                    }
                }
            }
        } else if (requestCode == PHOTO_PICKER_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            if (data == null) {
                return;
            }
            Uri photoUri = data.getData();
            cropSelectImage(photoUri);
        } else if (requestCode == PHOTO_PICKER_MULTI_SELECT_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                ArrayList<String> files = new ArrayList<>();
                // Every selected item is resolved to a file path through getRealFilePath. A uri
                // without a DATA column yields null and is left out.
                for (int i = 0; i < data.getClipData().getItemCount(); i++) {
                    Uri photoUri = data.getClipData().getItemAt(i).getUri();
                    String path = getRealFilePath(CustomApplication.mContext, photoUri);
                    if (path != null) {
                        files.add(path);
                    }
                }
                // The collected paths are added uncropped, and the spinner and the isDealWithImg
                // flag are set the same way as for the REQUEST_PUBLISH result.
                postArticleImgAdapter.filterIndex = Original_Type;
                runOnUiThread(new Runnable() { // UI thread
                    @Override
                    public void run() {
                        avi.show();
                    }
                });
                isDealWithImg = true;
                new Thread(new MyRunnable(files, originImages, dragImages, myHandler, true)).start();
            }
        }
    }

    /**
     * Turns a URI into a file path. A URI with no scheme or a file scheme gives its path. A
     * content URI gives the media DATA column of its first row, or null if there is no row or no
     * such column. Any other scheme also gives null, and callers skip null.
     */
    public String getRealFilePath(final Context context, final Uri uri) {
        if (null == uri) return null;
        final String scheme = uri.getScheme();
        String data = null;

        if (scheme == null) {
            data = uri.getPath();
        } else {
            if (ContentResolver.SCHEME_FILE.equals(scheme)) {
                data = uri.getPath();
            } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
                Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
                if (null != cursor) {
                    if (cursor.moveToFirst()) {
                        int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                        if (index > -1) {
                            data = cursor.getString(index);
                        }
                    }
                    cursor.close();
                }
            }
        }
        return data;
    }

    /**
     * Checks, in order, the mobile binding, a running image insertion, a running publish, empty
     * text, a required category and a missing cover, and stops at the first one that fails. It
     * then sets isPublishing. Edits are only saved locally. A new post is first checked by the
     * publishcheck endpoint, which decides between uploading now and saving locally.
     */
    private void publishLang() {
        if (bindMobile()) {
            return;
        }
        if (isDealWithImg) {
            ToastUtil.show(this, "正在处理图片，请稍后...");
            return;
        }
        if (isPublishing) {
            ToastUtil.show(this, "发布中，请稍后...");
            return;
        }
        if (et_content.getText().length() == 0) {
            ToastUtil.show(this, "请输入发布的内容~");
            return;
        }

        // A category is required only when the "typeselect" preference is something other than
        // "0". With the default "0", type 0 is allowed.
        if (type == 0) {
            if (!SPManageUtils.getInstance(CustomApplication.mContext).getSPString("typeselect", "0").equals("0")) {
                ToastUtil.show(this, "请设置类型哦~");
                return;
            }
        }
        String contentStr = et_content.getText().toString();
        // Category 21 needs a cover. dragImages always ends with the add tile, so a size of 1 or
        // less means no real image has been added.
        if (type == 21) {
            if (dragImages == null || dragImages.size() <= 1) {
                ToastUtil.show(this, "请设置话题封面哦~");
                return;
            }
        }

        isPublishing = true;


        if (isRepublish) {
            JsonMap<String, String> paramsMap = new JsonMap<>();
            // Literal percent signs are replaced with the full-width percent sign "﹪" in the
            // title. The same replacement is used in the check request, the saved record and
            // uploadLang.
            paramsMap.put("title", contentStr.replaceAll("%", "﹪"));
            paramsMap.put("type", type + "");
            paramsMap.put("status", status + "");
            if (!CommonUtils.isEmpty(createtime)) {
                paramsMap.put("time", createtime);
            }
            paramsMap.put("nation", nation);
            paramsMap.put("province", province);
            paramsMap.put("city", city);
            paramsMap.put("area", area);
            paramsMap.put("location", location);
            paramsMap.put("longtitude", longtitude + "");
            paramsMap.put("latitude", latitude + "");
            paramsMap.put("noname", noname);
            paramsMap.put("original", original);
            paramsMap.put("version", "400");
            if (!CommonUtils.isEmpty(wztId)) {
                paramsMap.put("weijuId", wztId);
            }
            paramsMap.put("id", mLangid);

            // The edit is stored as a local record. It holds the parameter map as text, the image
            // list including the add tile, the user id, datatype 1 and the current filter index.
            // The screen then returns RESULT_OK with "isBacken".
            LangPublishdbModel model = new LangPublishdbModel();
            model.setData(paramsMap.toString());
            if (dragImages != null && dragImages.size() > 0) {
                model.setImgdata(CommonUtils.listToString(dragImages));
            } else {
                model.setImgdata("");
            }
            model.setUserid(CustomApplication.loginModel.getUid());
            model.setDatatype(1);
            model.setFilter(postArticleImgAdapter.filterIndex);
            LangPublishService.saveOrUpdate(model);
            Intent intent = new Intent();
            intent.putExtra("isBacken", true);
            setResult(Activity.RESULT_OK, intent);
            finish();
            return;
        }

        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("title", contentStr.replaceAll("%", "﹪"));
        paramsMap.put("token", CustomApplication.loginModel.getToken());
        if (!CommonUtils.isEmpty(createtime)) {
            // "timing" is sent only for a scheduled post, so the check can treat it differently.
            paramsMap.put("timing", "1");
        }
        HttpsUtils.miniAppDo(paramsMap, "miniapp/langappid/publishcheck.do", new HttpCallBack() {

            @Override
            public void onSuccess(String data) {
                CommonModel commonModel = GsonTools.getCommonModel(data);
                // The flag "1" with data "0" means upload now: show the spinner, clear imgString,
                // and fetch a Qiniu token. Since the add tile keeps dragImages non-empty, the
                // token step is taken whenever the list still holds it. Any other data value saves
                // the post locally. A flag other than "1" shows the server's tip and allows
                // another attempt.
                if (commonModel.getFlag().equals("1")) {
                    if (commonModel.getData() != null && commonModel.getData().toString().equals("0")) {
                        avi.setVisibility(View.VISIBLE);
                        avi.show();
                        imgString = "";
                        if (dragImages != null && dragImages.size() > 0) {
                            getUploadInfo();
                        } else {
                            uploadLang();
                        }
                    } else {
                        JsonMap<String, String> paramsMap = new JsonMap<>();
                        paramsMap.put("title", et_content.getText().toString().replaceAll("%", "﹪"));
                        paramsMap.put("type", type + "");
                        paramsMap.put("status", status + "");
                        if (!CommonUtils.isEmpty(createtime)) {
                            paramsMap.put("time", createtime);
                        }
                        paramsMap.put("nation", nation);
                        paramsMap.put("province", province);
                        paramsMap.put("city", city);
                        paramsMap.put("area", area);
                        paramsMap.put("location", location);
                        paramsMap.put("longtitude", longtitude + "");
                        paramsMap.put("latitude", latitude + "");
                        paramsMap.put("noname", noname);
                        paramsMap.put("original", original);
                        paramsMap.put("version", "400");
                        if (!CommonUtils.isEmpty(wztId)) {
                            paramsMap.put("weijuId", wztId);
                        }
                        LangPublishdbModel model = new LangPublishdbModel();
                        model.setData(paramsMap.toString());
                        if (dragImages != null && dragImages.size() > 0) {
                            model.setImgdata(CommonUtils.listToString(dragImages));
                        } else {
                            model.setImgdata("");
                        }
                        model.setUserid(CustomApplication.loginModel.getUid());
                        model.setDatatype(1);
                        model.setFilter(postArticleImgAdapter.filterIndex);
                        LangPublishService.saveOrUpdate(model);

                        // For status 7 or autoPublish, it broadcasts "WJ_AUTO_PUBLISH_Action" and
                        // clears the text. It rebuilds both image lists with only the add tile
                        // before closing. Otherwise it returns RESULT_OK with "isBacken", the same
                        // as the edit path.
                        if (status == 7 || autoPublish) {
                            Intent intent = new Intent("WJ_AUTO_PUBLISH_Action");
                            sendBroadcast(intent);
                            et_content.setText("");
                            isPublishing = false;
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
                            if (PermissionUtils.hasSDCard()) {
                                InitCacheFileUtils.initImgDir(FILE_DIR_NAME, FILE_IMG_NAME);
                            }
                            String addImgString = getString(R.string.glide_plus_icon_string) + AppUtils.getPackageInfo(mContext).packageName + "/mipmap/2131623938";
                            originImages.add(addImgString);
                            dragImages.addAll(originImages);

                            new Thread(new MyRunnable(dragImages, originImages, dragImages, myHandler, false)).start();
                            ToastUtil.show(LangPublishActivity.this, "内容已提交，你可以继续发布");
                            finish();
                        } else {
                            Intent intent = new Intent();
                            intent.putExtra("isBacken", true);
                            setResult(Activity.RESULT_OK, intent);
                            finish();
                        }
                    }
                } else {
                    CustomApplication.showTip(commonModel, LangPublishActivity.this);
                    isPublishing = false;
                }
            }

            @Override
            public void onError(String error) {
                isPublishing = false;
            }

        });
    }

    /**
     * Sends the final post with the joined imgString. time is always sent, as an empty string when
     * not scheduled. The request goes to publishlang for a new post, or to editlang with "id" when
     * isRepublish is set. Success closes the screen with RESULT_OK; failure hides the spinner and
     * clears isPublishing so the user can try again.
     */
    private void uploadLang() {
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("title", et_content.getText().toString().replaceAll("%", "﹪"));
        paramsMap.put("token", CustomApplication.loginModel.getToken());
        paramsMap.put("img", imgString);
        paramsMap.put("type", type + "");
        paramsMap.put("status", status + "");
        paramsMap.put("time", CommonUtils.formatString(createtime));
        paramsMap.put("nation", nation);
        paramsMap.put("province", province);
        paramsMap.put("city", city);
        paramsMap.put("area", area);
        paramsMap.put("location", location);
        paramsMap.put("longtitude", longtitude + "");
        paramsMap.put("latitude", latitude + "");
        paramsMap.put("noname", noname);
        paramsMap.put("original", original);
        paramsMap.put("version", "400");
        if (!CommonUtils.isEmpty(wztId)) {
            paramsMap.put("weijuId", wztId);
        }
        String url = "miniapp/langappid/publishlang.do";
        if (isRepublish) {
            paramsMap.put("id", mLangid);
            url = "miniapp/langappid/editlang.do";
        }
        HttpsUtils.miniAppDo(paramsMap, url, new HttpCallBack() {

            @Override
            public void onSuccess(String data) {
                runOnUiThread(new Runnable() { // UI thread
                    @Override
                    public void run() {
                        CommonModel commonModel = GsonTools.getCommonModel(data);
                        if (commonModel.getFlag().equals("1")) {
                            deleteTempFile();
                            avi.hide();
                            ToastUtil.show(LangPublishActivity.this, "发布成功");
                            setResult(Activity.RESULT_OK);
                            finish();
                        } else {
                            avi.hide();
                            isPublishing = false;
                            CustomApplication.showTip(commonModel, LangPublishActivity.this);
                        }
                    }
                });
            }

            @Override
            public void onError(String error) {
                runOnUiThread(new Runnable() { // UI thread
                    @Override
                    public void run() {
                        avi.hide();
                        isPublishing = false;
                        ToastUtil.show(LangPublishActivity.this, "发布失败，请稍后重试");
                    }
                });
            }

        });
    }

    /**
     * Requests an upload token. On success it stores the QiniuModel, resets imgIndex to 0 and
     * starts the timer on the main thread, which begins the per-image loop in mHandler. On a
     * failed flag or an error it hides the spinner and clears isPublishing.
     */
    private void getUploadInfo() {
        Map<String, String> mDataMap = new HashMap<>();
        mDataMap.put("token", CustomApplication.loginModel.getToken());
        HttpsUtils.getQiniuTokenDo(mDataMap, new HttpCallBack() {
                    @Override
                    public void onSuccess(String data) {
                        final CommonModel commonModel = GsonTools.getCommonModel(data);
                        if (commonModel.getFlag().equals("1")) {
                            qiniuModel = null;
                            qiniuModel = GsonTools.getQiniuModel(data);
                            if (qiniuModel != null) {
                                imgIndex = 0;
                                runOnUiThread(new Runnable() { // UI thread
                                    @Override
                                    public void run() {
                                        startTimer();
                                    }
                                });
                            }
                        } else {
                            runOnUiThread(new Runnable() { // UI thread
                                @Override
                                public void run() {
                                    avi.hide();
                                    isPublishing = false;
                                    CustomApplication.showTip(commonModel, LangPublishActivity.this);
                                }
                            });
                        }
                    }

                    @Override
                    public void onError(String error) {
                        runOnUiThread(new Runnable() { // UI thread
                            @Override
                            public void run() {
                                avi.hide();
                                isPublishing = false;
                                ToastUtil.show(LangPublishActivity.this, "发布失败");
                            }
                        });
                    }
                }

        );
    }

    /**
     * Uploads one bitmap as bytes under a name made of the current milliseconds and the user id.
     * On success it appends the returned string to imgString and clears isUploading so the next
     * tick continues. An empty response or an error stops the timer, resets both flags and reports
     * through uploadError.
     */
    private void uploadImg(final Bitmap bmp, int index) {
        String fileName = System.currentTimeMillis() + CustomApplication.loginModel.getUid() + ".jpg";
        CommonUtils.uploadBytesToQiniu(qiniuModel.getUploadtoken(), qiniuModel.getUploadurl(), fileName, CommonUtils.bitmapToBytes(bmp), new QiniuCallBack() {
            @Override
            public void onSuccess(String data) {
                if (CommonUtils.isEmpty(data)) {
                    LangPublishActivity.uploadError("发布失败，把图片删除再试试~");
                    runOnUiThread(new Runnable() { // UI thread
                        @Override
                        public void run() {
                            stopTimer();
                            avi.hide();
                            isPublishing = false;
                            isUploading = false;
                            ToastUtil.show(LangPublishActivity.this, "发布失败，请稍后重新发布~");
                        }
                    });

                } else {
                    if (imgString.length() > 0) {
                        imgString += ",";
                    }
                    imgString += data;
                    isUploading = false;
                }
            }

            @Override
            public void onModelSuccess(QiniuUploadModel model) {
            }

            @Override
            public void onError(String error) {
                uploadError("上传图片错误信息：" + CommonUtils.formatString(error));
                runOnUiThread(new Runnable() { // UI thread
                    @Override
                    public void run() {
                        stopTimer();
                        avi.hide();
                        isPublishing = false;
                        isUploading = false;
                        ToastUtil.show(LangPublishActivity.this, "发布失败，请稍后再试试~");
                    }
                });
            }
        });
    }


    /**
     * Reuses the timer and task if they exist, or creates them. A TimerTask cannot be scheduled a
     * second time, so stopTimer must null both before startTimer is called again.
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
            // 开始计时
            mTimer.schedule(mTimerTask, delay, period);
            timerFlag = true;
        }
    }

    /**
     * Cancels and drops both the timer and the task. The next startTimer then builds new ones.
     * timerFlag is cleared only when a task existed.
     */
    private void stopTimer() {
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
     * Called from the timer thread. Message.obtain takes a pooled message addressed to mHandler,
     * so handling happens on mHandler's looper. It does nothing once mHandler is null.
     */
    public void sendMessage(int i) {
        if (mHandler != null) {
            Message msg = Message.obtain(mHandler, i);
            mHandler.sendMessage(msg);
        }
    }

    /**
     * Inserts new image paths into both lists on the handler's thread, then sends message 1 so
     * MyHandler clears isDealWithImg and refreshes the grid. It is static and holds only the lists
     * and the handler, not the activity.
     */
    static class MyRunnable implements Runnable {
        Handler handler;
        ArrayList<String> images, originImages, dragImages;
        boolean add;

        public MyRunnable(ArrayList<String> images, ArrayList<String> originImages, ArrayList<String> dragImages, Handler myHandler, boolean add) {
            this.images = images;
            this.originImages = originImages;
            this.dragImages = dragImages;
            this.handler = myHandler;
            this.add = add;
        }

        @Override
        public void run() {
            // The lists back the grid adapter, so they are only changed on the handler's thread.
            if (Looper.myLooper() != handler.getLooper()) {
                handler.post(this);
                return;
            }
            SdcardUtils util = new SdcardUtils();
            // The add tile is last in originImages, so this index is its position. Each new path
            // goes in front of it. For example, adding a and b to [tile] gives [a, tile] at index
            // 0 and then [a, b, tile] at index 1, with dragImages changed the same way.
            int index = originImages.size() - 1;
            for (int i = 0; i < images.size(); i++) {
                if (!images.get(i).contains(CustomApplication.customApplication.getString(R.string.glide_plus_icon_string))) {
                    String path;
                    if (images.get(i).contains("http")) {
                        path = images.get(i);
                    } else {
                        path = images.get(i);
                    }
                    // With add false, each entry is written back unchanged, so the pass only
                    // triggers the refresh message.
                    if (add == false) {
                        images.set(i, path);
                    } else {
                        dragImages.add(index, path);
                        originImages.add(index, path);
                        index++;
                    }
                }
            }

            Message msg = new Message();
            msg.what = 1;
            handler.sendMessage(msg);
        }
    }


    public ImageViewer imagePreivew;

    /**
     * Opens the full-screen preview only when at least one real image exists, and only if no
     * preview is marked as open. The global isWatchingImg flag is set first so a second tap cannot
     * open another preview.
     */
    private void onClickImageView(View view, int position) {
        Log.e("TAG", "当前位置：" + position);
        if (dragImages == null || dragImages.size() < 2) {
            return;
        }
        if (CustomApplication.isWatchingImg) {
            return;
        }
        CustomApplication.isWatchingImg = true;
        Intent intent = new Intent(LangPublishActivity.this, SelfImagePreviewActivity.class);
        intent.putExtra("number", 4);
        intent.putExtra("position", position);
        intent.putExtra("isListImg", true);
        intent.putExtra("filterIndex", postArticleImgAdapter.filterIndex);
        String imgs = "";
        // Joins every entry except the last (the add tile) with commas. For [a, b, tile] the
        // "imgs" extra ends up as "a,b".
        for (int i = 0; i < dragImages.size() - 1; i++) {
            if (i > 0) {
                imgs += ",";
            }
            imgs += dragImages.get(i);
            intent.putExtra("imgs", imgs);
        }

        // The tile's position in the window is passed on together with imgW for both width and
        // height, so the preview can start from the tile's spot. The default transition is turned
        // off with overridePendingTransition(0, 0).
        int[] location = new int[2];
        view.getLocationInWindow(location);
        int viewX = location[0];
        int viewY = location[1];
        intent.putExtra("viewX", viewX);
        intent.putExtra("viewY", viewY);
        intent.putExtra("imgW", imgW);
        intent.putExtra("imgH", imgW);
        startActivity(intent);
        overridePendingTransition(0, 0);
    }

    /**
     * Sends a diagnostic message to the geterror endpoint, with the token when a login model
     * exists. Both outcomes are only logged, so callers never wait on it.
     */
    public static void uploadError(String msg) {
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("msg", msg);
        if (CustomApplication.loginModel != null) {
            paramsMap.put("token", CommonUtils.formatString(CustomApplication.loginModel.getToken()));
        }
        HttpsUtils.miniAppDo(paramsMap, "miniapp/langappid/geterror.do", new HttpCallBack() {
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

    /**
     * Request code for SelectLangTypeActivity. Its result sets type and the type row label.
     */
    private static final int LANG_TYPE = 1119;
    private static final int MaxLength = 600;
    private TextView publish_menu_wzt_text;

    /**
     * Used when a crop ratio is set. It checks READ_MEDIA_IMAGES on Android 13 and later and uses
     * the system photo picker there. On older versions it checks storage permission from M and
     * opens the EasyPhotos album for one photo under CHOOSE_PICTURE. Both results end in
     * cropSelectImage.
     */
    private void doPickPhotoFromGallery() {
        PermissionUtils.isPictureNote(LangPublishActivity.this, new PermissionCallback() {
            @Override
            public void onResult(boolean isSuccessed, boolean isFailed) {
                if (isSuccessed) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        if (ContextCompat.checkSelfPermission(LangPublishActivity.this, Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(LangPublishActivity.this, new String[]{Manifest.permission.READ_MEDIA_IMAGES}, 2222);
                            return;
                        }
                        Intent intent = new Intent(MediaStore.ACTION_PICK_IMAGES);
                        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                        startActivityForResult(intent, PHOTO_PICKER_REQUEST_CODE);
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(LangPublishActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(LangPublishActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_PERMISSION);
                            return;
                        }
                        EasyPhotos.createAlbum(LangPublishActivity.this, false, GlideEngine.getInstance())
                                .start(CHOOSE_PICTURE);
                    }
                }
            }
        });
    }

    /**
     * Maps the saved crop choice to an aspect ratio and starts UCrop with a new Pictures file as
     * the output. Both sides of the result are capped at 1920 times the screen density.
     */
    private void cropImage(Uri photoUri) {
        int index = SPManageUtils.getInstance(CustomApplication.mContext).getSPInt("FilterCoverKey", Original_Type);
        // Starts as 4 by 17 so the fall-through cases below only need to set the side they change.
        int width = 4;
        int height = 17;
        switch (index) {
            case Crop_Type_1_1:
                width = 1;
                height = 1;
                break;
            case Crop_Type_16_9:
                width = 16;
                height = 9;
                break;
            case Crop_Type_3_2:
                width = 3;
                height = 2;
                break;
            case Crop_Type_2_1:
                width = 2;
                height = 1;
                break;
            // Falls through on purpose. 2:3 sets width 2 and then takes height 3 from the next
            // case, while 4:3 keeps the starting width of 4 and gets height 3.
            case Crop_Type_2_3:
                width = 2;
            case Crop_Type_4_3:
                height = 3;
                break;
            case Crop_Type_3_4:
                width = 3;
                height = 4;
                break;
            // Every other index, including 30:17 and original, sets width 30 and keeps the
            // starting height of 17, which gives 30:17.
            default:
                width = 30;
                break;
        }
        Uri destination = getUriFromFile(CustomApplication.mContext, new File(CommonUtils.getFile(Environment.DIRECTORY_PICTURES), System.currentTimeMillis() + "weiju_take_image.jpg"));
        float density = ScreenUtils.getScreenDensity(LangPublishActivity.this);
        UCrop.of(photoUri, destination)
                .withAspectRatio(width, height)
                .withMaxResultSize((int) (1920 * density), (int) (1920 * density))
                .start(LangPublishActivity.this);
    }

    /**
     * Uses the same ratio table as cropImage. When the saved choice is original, it keeps the
     * picture's own ratio instead of forcing 30:17. The output is a plain file URI in the Pictures
     * directory, and the result comes back under UCrop.REQUEST_CROP.
     */
    private void cropSelectImage(Uri photoUri) {
        int index = SPManageUtils.getInstance(CustomApplication.mContext).getSPInt("FilterCoverKey", Original_Type);
        int width = 4;
        int height = 17;
        switch (index) {
            case Crop_Type_1_1:
                width = 1;
                height = 1;
                break;
            case Crop_Type_16_9:
                width = 16;
                height = 9;
                break;
            case Crop_Type_3_2:
                width = 3;
                height = 2;
                break;
            case Crop_Type_2_1:
                width = 2;
                height = 1;
                break;
            case Crop_Type_2_3:
                width = 2;
            case Crop_Type_4_3:
                height = 3;
                break;
            case Crop_Type_3_4:
                width = 3;
                height = 4;
                break;
            default:
                width = 30;
                break;
        }
        float density = ScreenUtils.getScreenDensity(LangPublishActivity.this);
        // If the saved cover setting is "original", the crop keeps the photo's own aspect ratio.
        // Otherwise the ratio from the table is forced.
        if (index == Original_Type) {
            UCrop.of(photoUri, Uri.fromFile(new File(CommonUtils.getFile(Environment.DIRECTORY_PICTURES), System.currentTimeMillis() + "weiju_take_image.jpg")))
                    .useSourceImageAspectRatio()
                    .withMaxResultSize((int) (1920 * density), (int) (1920 * density))
                    .start(LangPublishActivity.this);
        } else {
            UCrop.of(photoUri, Uri.fromFile(new File(CommonUtils.getFile(Environment.DIRECTORY_PICTURES), System.currentTimeMillis() + "weiju_take_image.jpg")))
                    .withAspectRatio(width, height)
                    .withMaxResultSize((int) (1920 * density), (int) (1920 * density))
                    .start(LangPublishActivity.this);
        }
    }

    /**
     * Created while the activity is being constructed on the main thread, so it runs on the main
     * looper. MyRunnable relies on this when it moves its list changes onto this handler.
     */
    private MyHandler myHandler = new MyHandler(LangPublishActivity.this);

    /**
     * Holds the activity only through a WeakReference, so messages still queued here do not keep a
     * closed activity alive. If the activity has been collected, messages are ignored.
     */
    private static class MyHandler extends Handler {
        private WeakReference<Activity> reference;

        public MyHandler(Activity activity) {
            this.reference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            final LangPublishActivity activity = (LangPublishActivity) reference.get();
            if (activity != null) {
                if (msg == null) {
                    return;
                }
                // Message 1 means an image insertion has finished. It allows picking and
                // publishing again, hides the spinner and redraws the grid from the changed lists.
                if (msg.what == 1) {
                    activity.isDealWithImg = false;
                    activity.avi.hide();
                    activity.postArticleImgAdapter.notifyDataSetChanged();
                }
            }

        }
    }
}
