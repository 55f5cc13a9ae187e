/*
 * Runs a screen where a logged-in user writes a new post, or edits one passed in under the "model"
 * extra, with a title, description, label, category, visibility, original flag and a square cover
 * image. Every choice is written into one WeiShuInfoDetailModel, which uploadLang sends to the
 * create or edit endpoint. A new cover comes from the camera or gallery, is cropped square with
 * UCrop and kept as coverBitmap. On publish, a new cover first needs an upload token; a Timer then
 * posts message 1 to the main-thread Handler, which uploads the cover on one tick and publishes on
 * a later tick. The flags isPublishing, isUploading and isNewBitmap carry that sequence between
 * callbacks.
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
import com.welmevel.rightbe.gsonmodel.CircleLangModel;
import com.welmevel.rightbe.gsonmodel.CommonModel;
import com.welmevel.rightbe.gsonmodel.QiniuModel;
import com.welmevel.rightbe.gsonmodel.WeiShuInfoDetailModel;
import com.welmevel.rightbe.https.HttpCallBack;
import com.welmevel.rightbe.https.HttpsUtils;
import com.welmevel.rightbe.imageviewer.ViewData;
import com.welmevel.rightbe.imageviewer.widget.ImageViewer;
import com.welmevel.rightbe.lang.view.PostArticleImgAdapter;
import com.welmevel.rightbe.login.BDThirdActivity;
import com.welmevel.rightbe.login.LoginActivity;
import com.welmevel.rightbe.my.activity.MemberCenterActivity;
import com.welmevel.rightbe.wzt.view.GlideEngine;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Serves as the top bar's click listener, so the bar's back button goes through the same confirm
 * dialog as the system back key.
 */
public class WZTPublishActivity extends AppBaseActivity implements TopBarView.onTitleBarClickListener {

    /**
     * The tappable cover preview. It shows the existing remote cover when editing, the cropped
     * local bitmap once one is picked, and the uploaded URL after a successful upload.
     */
    private ImageView wzt_cover;

    private TopBarView topbar;
    private EditText et_content;
    private EditText et_title;
    private LinearLayout publish_menu_original_line;
    private RelativeLayout publish_menu_original;
    private TextView publish_menu_original_title;
    private ImageView publish_menu_original_select;
    private LinearLayout publish_menu_open_line;
    private RelativeLayout publish_menu_open;
    private TextView publish_menu_open_title;
    private ImageView publish_menu_open_select;
    private RelativeLayout publish_menu_label;
    private TextView publish_menu_label_title;
    private TextView publish_menu_label_text;
    private RelativeLayout publish_menu_classify;
    private TextView publish_menu_classify_title;
    private TextView publish_menu_classify_text;
    private RelativeLayout publish_menu_type;
    private LinearLayout publish_menu_type_line;
    private TextView publish_menu_type_title;
    private TextView publish_menu_type_text;
    private RelativeLayout publish_menu_visible;
    private TextView publish_menu_visible_text;
    /**
     * Created only inside publishLang, so every callback that dismisses it relies on publishLang
     * having run first.
     */
    private KyLoadingBuilder loadingBuilder;
    public ImageViewer imagePreivew;

    private PostArticleImgAdapter postArticleImgAdapter;
    private ItemTouchHelper itemTouchHelper;

    private static final int REQUEST_PUBLISH = 1002; //请求码
    private static final int CROP_PICTURE = 1003;   //请求码
    /**
     * Reset to 0 each time an upload token arrives in getUploadInfo.
     */
    private int imgIndex = 0;
    /**
     * Filled by getUploadInfo, and read by uploadImg for the upload token and URL. The timer is
     * only started once this is non-null, so uploadImg never runs before it is set.
     */
    private QiniuModel qiniuModel = null;
    /**
     * Stops a timer tick from starting a second upload or publish while the cover upload is still
     * in flight. Each upload callback, success or failure, sets it back to false.
     */
    private boolean isUploading = false;
    /**
     * Timer and task are created together in startTimer and cancelled and nulled together in
     * stopTimer.
     */
    private Timer mTimer = null;
    private TimerTask mTimerTask = null;
    /**
     * Created in onCreate on the main thread, so handleMessage runs on the UI thread even though
     * the Timer fires on its own thread.
     */
    private Handler mHandler = null;
    /**
     * With 100 ms delay and 500 ms period, ticks arrive about 100, 600, 1100 ms after startTimer,
     * each waiting for the previous one to run first.
     */
    private static int delay = 100;  //从开始上传，开始延时多久开始执行代码，单位为毫秒（1000毫秒 = 1秒），为0则立即执行
    private static int period = 500;   //上面代码执行后，每隔多久在执行一次，单位为毫秒，为零则不执行
    /**
     * Set when the task is scheduled and cleared when it is cancelled.
     */
    private boolean timerFlag = false;
    /**
     * True when the launching intent carried a model. It makes initData prefill the form, initView
     * load the remote cover, and uploadLang call edit.do with the model's id instead of create.do.
     */
    private boolean isRepublish = false;
    /**
     * Holds every form value between screens and callbacks. The label, category, location and
     * visibility pickers write into it, and uploadLang reads it to build the request.
     */
    private WeiShuInfoDetailModel weiShuInfoDetailModel;
    /**
     * True only after a new local cover has been decoded into coverBitmap and not yet uploaded.
     * publishLang uses it to choose between uploading first and publishing directly. A successful
     * upload clears it, which sends the next timer tick to the publish branch.
     */
    private boolean isNewBitmap = false;
    /**
     * Local cover chosen on this screen. publishLang accepts it instead of a cover URL when
     * checking that a cover exists.
     */
    private Bitmap coverBitmap = null;
    private int imgW = 0;
    List<ViewData> mViewDatas = new ArrayList<>();
    List<Object> mImageList = new ArrayList<>();

    /**
     * 判断是否需要绑定手机号
     *
     */
    private boolean bindMobile() {
        // Returns true, and opens BDThirdActivity, only when the user is logged in, the login
        // model's need value is "1" and no mobile number is stored. publishLang stops whenever
        // this returns true.
        if (CommonUtils.isLogin() && !CommonUtils.isEmpty(CustomApplication.loginModel.getNeed())
                && CustomApplication.loginModel.getNeed().equals("1") && CommonUtils.isEmpty(CustomApplication.loginModel.getMobile())) {
            startActivity(new Intent(this, BDThirdActivity.class));
            return true;
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wztpublish);
        // The presence of this extra is what marks an edit rather than a new post.
        weiShuInfoDetailModel = (WeiShuInfoDetailModel) getIntent().getSerializableExtra("model");
        if (weiShuInfoDetailModel == null) {
            isRepublish = false;
            // Defaults for a new post: visible true with needCare false is the state initData and
            // showVisible treat as public, type 0 keeps the hidden open switch off, and both
            // coordinates start at 0.0.
            weiShuInfoDetailModel = new WeiShuInfoDetailModel();
            weiShuInfoDetailModel.setVisible(true);
            weiShuInfoDetailModel.setOriginal(false);
            weiShuInfoDetailModel.setNeedCare(false);
            weiShuInfoDetailModel.setType(Integer.valueOf("0"));
            weiShuInfoDetailModel.setLatitude(0.0);
            weiShuInfoDetailModel.setLongtitude(0.0);
            weiShuInfoDetailModel.setContentType(Byte.valueOf("0"));
        } else {
            isRepublish = true;
        }
        topbar = (TopBarView) findViewById(R.id.topbar);
        // The right icon is hidden and the right text view acts as the publish button, so
        // publishing is wired here rather than through onRightClick.
        topbar.getRightView().setVisibility(View.GONE);
        topbar.setClickListener(this);
        topbar.getRightTextView().setText("发布");
        // Converting 15 sp to pixels and back to sp gives a value near 15, which setTextSize
        // treats as sp by default.
        topbar.getRightTextView().setTextSize(DisplayUtils.px2sp(CustomApplication.mContext, DisplayUtils.sp2px(CustomApplication.mContext, 15)));
        topbar.getRightTextView().setClickable(true);
        topbar.getRightTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hintKeyBoard();
                // A logged-out user is sent to the login screen and nothing in the form is
                // validated or sent.
                if (!CommonUtils.isLogin()) {
                    Intent intent = new Intent(WZTPublishActivity.this, LoginActivity.class);
                    startActivity(intent);
                    return;
                }
                publishLang();
            }
        });

        publish_menu_original = (RelativeLayout) findViewById(R.id.publish_menu_original);
        publish_menu_original_line = (LinearLayout) findViewById(R.id.publish_menu_original_line);
        publish_menu_original_title = (TextView) findViewById(R.id.publish_menu_original_title);
        publish_menu_original_select = (ImageView) findViewById(R.id.publish_menu_original_select);

        publish_menu_open = (RelativeLayout) findViewById(R.id.publish_menu_open);
        publish_menu_open_line = (LinearLayout) findViewById(R.id.publish_menu_open_line);
        publish_menu_open_title = (TextView) findViewById(R.id.publish_menu_open_title);
        publish_menu_open_select = (ImageView) findViewById(R.id.publish_menu_open_select);

        publish_menu_type = (RelativeLayout) findViewById(R.id.publish_menu_type);
        publish_menu_type_line = (LinearLayout) findViewById(R.id.publish_menu_type_line);
        publish_menu_type.setClickable(true);
        // The location row and its divider start hidden. Its click only shows the location
        // permission note with a callback that does nothing.
        publish_menu_type.setVisibility(View.GONE);
        publish_menu_type_line.setVisibility(View.GONE);
        publish_menu_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hintKeyBoard();
                PermissionUtils.isLocationNote(WZTPublishActivity.this, new PermissionCallback() {
                    @Override
                    public void onResult(boolean isOK, boolean b) {

                    }
                });
            }
        });
        publish_menu_type_title = (TextView) findViewById(R.id.publish_menu_type_title);
        publish_menu_type_text = (TextView) findViewById(R.id.publish_menu_type_text);

        publish_menu_label = (RelativeLayout) findViewById(R.id.publish_menu_label);
        publish_menu_label.setClickable(true);
        publish_menu_label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hintKeyBoard();
                Intent intent = new Intent(WZTPublishActivity.this, WZTLabelActivity.class);
                // Passes the label ids already chosen along with the request, only when some are
                // set.
                if (!CommonUtils.isEmpty(weiShuInfoDetailModel.getLabelIds())) {
                    intent.putExtra("labelIds", weiShuInfoDetailModel.getLabelIds());
                }
                // The result comes back to onActivityResult under REQUEST_LABEL and sets the label
                // id and name on the model.
                startActivityForResult(intent, REQUEST_LABEL);
            }
        });
        publish_menu_label_title = (TextView) findViewById(R.id.publish_menu_label_title);
        publish_menu_label_text = (TextView) findViewById(R.id.publish_menu_label_text);

        publish_menu_classify = (RelativeLayout) findViewById(R.id.publish_menu_classify);
        publish_menu_classify.setClickable(true);
        publish_menu_classify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /* 选择分类 */
                hintKeyBoard();
                Intent intent = new Intent(WZTPublishActivity.this, ClassifyActivity.class);
                intent.putExtra("dataType", 2);
                intent.putExtra("title", "选择分类");
                // The chosen category arrives in onActivityResult under REQUEST_CLASSIFY as
                // classifyId and classifyName.
                startActivityForResult(intent, REQUEST_CLASSIFY);
            }
        });
        publish_menu_classify_title = (TextView) findViewById(R.id.publish_menu_classify_title);
        publish_menu_classify_text = (TextView) findViewById(R.id.publish_menu_classify_text);

        publish_menu_visible = (RelativeLayout) findViewById(R.id.publish_menu_visible);
        publish_menu_visible.setClickable(true);
        publish_menu_visible.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /* 选择可见类型 */
                hintKeyBoard();
                // Visibility is stored on the model only after the user confirms the explanation
                // dialog that onClickVisible leads to.
                onClickVisible();
            }
        });
        publish_menu_visible_text = (TextView) findViewById(R.id.publish_menu_visible_text);

        imagePreivew = (ImageViewer) findViewById(R.id.imagePreivew);

        // initView must run after the findViewById calls above because it colours those menu
        // views, and before initData because initData writes into et_content and et_title, which
        // initView looks up.
        initView();
        initData();
        // Handles only message 1, which the Timer sends through sendMessage. Each tick either
        // uploads the new cover or, once none is pending, publishes.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg == null) {
                    return;
                }
                if (msg.what == 1) {  //定时检查上传
                    // A tick that arrives while an upload is running is dropped, so at most one
                    // upload or publish starts at a time.
                    if (isUploading == false) {  //最多同时只能上传一个
                        isUploading = true;
                        // The first tick after getUploadInfo uploads coverBitmap. uploadImg's
                        // success callback clears isNewBitmap, so a later tick takes the else
                        // branch.
                        if (coverBitmap != null && isNewBitmap) {
                            uploadImg(coverBitmap);
                        } else {
                            System.out.print("开始发布\n");
                            // The timer is stopped before uploadLang so that no further tick can
                            // submit the post a second time. For example, if an upload started at
                            // 100 ms finishes at 800 ms, the 1100 ms tick publishes once and
                            // cancels the timer.
                            stopTimer();
                            uploadLang();
                            isUploading = false;
                        }
                    }
                }
            }
        };
        // Runs the membership check once at creation. onResume skips its first call for this
        // reason.
        showTip();
    }

    /**
     * 非会员且没有签名和会员图标时，提示开通会员
     */
    private void showTip() {
        // Once the user has been cleared to publish, later calls make no network request.
        if (canPublish) {
            return;
        }
        if (!CommonUtils.isMember()) {
            // The uid is read here on the calling thread and captured for the background request.
            final String otherUserId = CustomApplication.loginModel.getUid();
            // The request is started from a new thread. Its callback may not be on the UI thread,
            // so the dialog is shown through runOnUiThread.
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    Map<String, String> map = new HashMap<>();
                    map.put("userid", otherUserId);
                    HttpsUtils.miniAppDo(map, "miniapp/langappid/getusersimplelanginfo.do", new HttpCallBack() {
                        @Override
                        public void onSuccess(String data) {
                            // If the flag is not "1", or the request fails, nothing is shown and
                            // canPublish stays false, so the check runs again on the next
                            // onResume.
                            if (GsonTools.getCommonModel(data).getFlag().equals("1")) {
                                CircleLangModel circleLangModel = GsonTools.getUserLangSimpleModel(data);
                                // The dialog appears only when both sign and memberIcon are empty.
                                // Having either one is enough to set canPublish.
                                if (CommonUtils.isEmpty(circleLangModel.getSign()) && CommonUtils.isEmpty(circleLangModel.getMemberIcon())) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            CustomDialog.Builder builder = new CustomDialog.Builder(WZTPublishActivity.this);
                                            builder.setTitle("温馨提示");
                                            builder.setMessage("亲，开通会员或者青铜秀才及以上创作等级才可以发布微纸条哦~");
                                            // Opens the member centre, or the login screen when
                                            // the user is not logged in. In either case the
                                            // activity stays open and onResume checks again when
                                            // the user returns.
                                            builder.setPositiveButton("开通会员", new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                    // 跳转开通会员界面
                                                    if (!CommonUtils.isLogin()) {
                                                        Intent intent = new Intent(WZTPublishActivity.this, LoginActivity.class);
                                                        startActivity(intent);
                                                        return;
                                                    }
                                                    Intent intent = new Intent(WZTPublishActivity.this, MemberCenterActivity.class);
                                                    startActivity(intent);
                                                }
                                            });
                                            builder.setNegativeButton("暂不开通", new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                    // Declining membership closes the publish screen
                                                    // entirely.
                                                    finish();
                                                }
                                            });
                                            builder.create().show();
                                        }
                                    });
                                } else {
                                    canPublish = true;
                                }
                            }
                        }

                        @Override
                        public void onError(String error) {
                        }
                    });
                }
            }.start();
        } else {
            canPublish = true;
        }
    }

    /**
     * onCreate already calls showTip and onResume always follows onCreate, so the first onResume
     * is skipped. Later resumes, such as returning from the member centre, check again.
     */
    private boolean showFlag = false;      // 第一次调用onResume标记，让其不执行一次，避免多次提示弹窗
    /**
     * Set only by showTip, when the user is a member or has a sign or member icon.
     */
    private boolean canPublish = false;     // 用于标记能否发表微纸条
    @Override
    protected void onResume() {
        super.onResume();
        if (!showFlag) {
            showFlag = true;
        } else {
            showTip();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 强制隐藏软键盘
     */
    public void hintKeyBoard() {
        //拿到InputMethodManager
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        //如果window上view获取焦点 && view不为空
        if (imm.isActive() && getCurrentFocus() != null) {
            //拿到view的token 不为空
            if (getCurrentFocus().getWindowToken() != null) {
                //表示软键盘窗口总是隐藏，除非开始时以SHOW_FORCED显示。
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    @Override
    public void onBackClick() {
        // The top bar's back button and the system back key both lead to the same discard
        // confirmation.
        back();
    }

    @Override
    public void onBackPressed() {
        Log.e("TAG", "按下返回键了");
        // super.onBackPressed is not called, so the screen closes only when the user confirms in
        // back().
        back();
    }

    /**
     * 返回
     *
     */
    private void back() {
        // The keyboard is hidden first so it does not stay over the dialog.
        hintKeyBoard();
        CustomDialog.Builder builder = new CustomDialog.Builder(WZTPublishActivity.this);
        builder.setTitle("温馨提示");
        builder.setMessage("是否要放弃本次发布？");
        builder.setPositiveButton("放弃", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                deleteTempFile();
                // Only the "放弃" button closes the screen. "取消" just dismisses the dialog and keeps
                // the draft.
                finish();
            }
        });

        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Left empty because the right icon is hidden in onCreate and publishing is handled by the
     * right text view's own listener.
     */
    @Override
    public void onRightClick() {

    }

    private List<String> nameList = null;
    private List<String> itemList = null;

    /**
     * 选择可见类型
     *
     */
    private void onClickVisible() {
        // The three labels are built once and reused on later opens. Their order must match the
        // which values handled below.
        if (nameList == null) {
            nameList = new ArrayList<>();
            nameList.add("公开");
            nameList.add("读者可见");
            nameList.add("私密");
        }
        ActionSheetDialog dialog = new ActionSheetDialog(this).builder().setTitle("请选择").setCancelable(false).setCanceledOnTouchOutside(true);
        for (int i = 0; i < nameList.size(); i++) {
            dialog.addSheetItem(nameList.get(i), null, new ActionSheetDialog.OnSheetItemClickListener() {
                @Override
                public void onClick(int which) {
                    // The listener treats which as starting at 1 for the first item, matching
                    // nameList.get(which - 1). Values of 0 or below are ignored. For example,
                    // tapping "读者可见" gives which 2.
                    if (which > 0) {
                        String text = nameList.get(which - 1);
                        if (which == 1) {//公开
                            showVisible(which, "公开", "微纸条及微纸条内容对所有人公开。");
                        } else if (which == 2) {
                            showVisible(which, "读者可见", "微纸条对所有人公开，但是读者才能查看全部微纸条内容，非读者仅可以查看部分微纸条内容。");
                        } else {//私密
                            showVisible(which, "私密", "微纸条及微纸条内容仅自己可见。");
                        }
                    }
                }
            });
        }
        dialog.show();
    }

    /**
     * The model and the row text change only when the user presses "确定". Type 1 gives visible and
     * not needCare, type 2 gives visible and needCare, and any other value gives not visible. For
     * example, type 3 ("私密") sets visible false and needCare false.
     */
    private void showVisible(final int type, final String title, String message) {
        CustomDialog.Builder builder = new CustomDialog.Builder(WZTPublishActivity.this);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                publish_menu_visible_text.setText(title);
                if (type == 1) {
                    weiShuInfoDetailModel.setVisible(true);
                    weiShuInfoDetailModel.setNeedCare(false);
                } else if (type == 2) {
                    weiShuInfoDetailModel.setVisible(true);
                    weiShuInfoDetailModel.setNeedCare(true);
                } else {
                    weiShuInfoDetailModel.setVisible(false);
                    weiShuInfoDetailModel.setNeedCare(false);
                }
            }
        });

        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * 初始化数据和默认设置
     *
     */
    private void initData() {
        // Prefills only when editing. Visibility text is derived with visible checked first, so a
        // model with visible false shows "私密" whatever needCare holds, and needCare only matters
        // when visible is true.
        if (isRepublish) {
            et_content.setText(weiShuInfoDetailModel.getDetail());
            et_title.setText(weiShuInfoDetailModel.getTitle());
            if (!weiShuInfoDetailModel.getVisible()) {
                publish_menu_visible_text.setText("私密");
            } else if (weiShuInfoDetailModel.isNeedCare()) {
                publish_menu_visible_text.setText("读者可见");
            } else {
                publish_menu_visible_text.setText("公开");
            }
            // formatString is applied to the optional fields, location, label name and category
            // name, before they are shown.
            publish_menu_type_text.setText(CommonUtils.formatString(weiShuInfoDetailModel.getLocation()));
            if (weiShuInfoDetailModel.getOriginal()) {
                publish_menu_original_select.setImageResource(R.drawable.ios7_switch_on);
            } else {
                publish_menu_original_select.setImageResource(R.drawable.ios7_switch_off);
            }
            // Only type 2 shows the open switch as on. Every other type shows it off.
            if (weiShuInfoDetailModel.getType() == 2) {
                publish_menu_open_select.setImageResource(R.drawable.ios7_switch_on);
            } else {
                publish_menu_open_select.setImageResource(R.drawable.ios7_switch_off);
            }
            publish_menu_label_text.setText(CommonUtils.formatString(weiShuInfoDetailModel.getLabelName()));
            publish_menu_classify_text.setText(CommonUtils.formatString(weiShuInfoDetailModel.getClassifyName()));
        }
        // Stores the application context rather than the activity.
        mContext = getApplicationContext();
        // The image folder under FILE_DIR_NAME and FILE_IMG_NAME is prepared only when
        // PermissionUtils reports an SD card.
        if (PermissionUtils.hasSDCard()) {
            //在sdcard指定目录下创建存放图片的文件
            InitCacheFileUtils.initImgDir(FILE_DIR_NAME, FILE_IMG_NAME);
        }

        //原创默认关闭
        publish_menu_original_line.setVisibility(View.VISIBLE);
        publish_menu_original.setVisibility(View.VISIBLE);
        publish_menu_original.setClickable(true);
        publish_menu_original.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("TAG", "点击了原创");
                // Each tap flips the model's original flag and swaps the switch icon to match, so
                // icon and model stay in step.
                if (weiShuInfoDetailModel.getOriginal()) {
                    weiShuInfoDetailModel.setOriginal(false);
                    publish_menu_original_select.setImageResource(R.drawable.ios7_switch_off);
                } else {
                    weiShuInfoDetailModel.setOriginal(true);
                    publish_menu_original_select.setImageResource(R.drawable.ios7_switch_on);
                }
            }
        });

        //默认朋友圈不可选
        publish_menu_open_line.setVisibility(View.GONE);
        // The open row is hidden, but its listener is still attached. It toggles type between 0
        // and 2 and swaps the switch icon each time.
        publish_menu_open.setVisibility(View.GONE);
        publish_menu_open.setClickable(true);
        publish_menu_open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("TAG", "点击了所有人发布");
                if (weiShuInfoDetailModel.getType() == 2) {//关闭
                    weiShuInfoDetailModel.setType(Integer.valueOf("0"));
                    publish_menu_open_select.setImageResource(R.drawable.ios7_switch_off);
                } else {
                    weiShuInfoDetailModel.setType(Integer.valueOf("2"));
                    publish_menu_open_select.setImageResource(R.drawable.ios7_switch_on);
                }
            }
        });
    }

    private Context mContext;
    private static final int CHOOSE_PICTURE = 1214;

    /**
     * 初始化UI
     *
     */
    private void initView() {
        wzt_cover = (ImageView) findViewById(R.id.wzt_cover);
        // When editing, the existing remote cover URL is loaded with a placeholder. The model's
        // cover field keeps that URL, which satisfies publishLang's cover check without a new
        // bitmap.
        if (isRepublish) {
            Glide.with(this).load(weiShuInfoDetailModel.getCover()).placeholder(R.mipmap.bg_add_imgshow).dontAnimate().into(wzt_cover);
        }
        wzt_cover.setClickable(true);
        wzt_cover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new cover cannot be chosen while a publish is running, because the timer ticks
                // may still be uploading coverBitmap.
                if (isPublishing) {
                    ToastUtil.show(WZTPublishActivity.this, "正在发布...");
                    return;
                }
                List<String> itemList = new ArrayList<>();
                itemList.add("拍一张");
                itemList.add("从相册选择");
                ActionSheetDialog dialog = new ActionSheetDialog(WZTPublishActivity.this).builder().setTitle("请选择").setCancelable(false).setCanceledOnTouchOutside(true);
                for (int i = 0; i < itemList.size(); i++) {
                    dialog.addSheetItem(itemList.get(i), null, new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            // Item 1 starts the camera path and item 2 the gallery path. Each path
                            // runs its own permission checks.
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
            }
        });
        et_content = (EditText) findViewById(R.id.et_content); //微纸条内容
        et_title = (EditText) findViewById(R.id.et_title);//微纸条标题
        RelativeLayout main = findViewById(R.id.wztpublish);
        // Colours from the AppThemeUtils singleton are applied to the root, both text fields,
        // every menu title and value, and the divider lines below.
        main.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());

        et_title.setHintTextColor(AppThemeUtils.getInstance().getLightTextColor());
        et_content.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
        LinearLayout et_title_line = findViewById(R.id.et_title_line); //微纸条标题线
        et_title_line.setBackgroundColor(AppThemeUtils.getInstance().getBackgroundColor());
        et_content.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
        et_content.setHintTextColor(AppThemeUtils.getInstance().getLightTextColor());
        publish_menu_original_line.setBackgroundColor(AppThemeUtils.getInstance().getBackgroundColor());
        publish_menu_original_title.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
        publish_menu_open_line.setBackgroundColor(AppThemeUtils.getInstance().getBackgroundColor());
        publish_menu_open_title.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
        publish_menu_type_line.setBackgroundColor(AppThemeUtils.getInstance().getBackgroundColor());
        publish_menu_label_title.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
        publish_menu_label_text.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
        // Each divider looked up here by its layout id gets the theme background colour.
        LinearLayout classify_line_2 = findViewById(R.id.wztpublish_line1);

        classify_line_2.setBackgroundColor(AppThemeUtils.getInstance().getBackgroundColor());
        publish_menu_classify_title.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
        publish_menu_classify_text.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());

        LinearLayout menu_line_2 = findViewById(R.id.wztpublish_line2);

        menu_line_2.setBackgroundColor(AppThemeUtils.getInstance().getBackgroundColor());
        publish_menu_type_title.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
        publish_menu_type_text.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());

        LinearLayout menu_line_3 = findViewById(R.id.wztpublish_line3);

        menu_line_3.setBackgroundColor(AppThemeUtils.getInstance().getBackgroundColor());
        TextView publish_menu_visible_title = findViewById(R.id.publish_menu_visible_title);

        publish_menu_visible_title.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
        publish_menu_visible_text.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());

        LinearLayout menu_line_4 = findViewById(R.id.wztpublish_line4);

        menu_line_4.setBackgroundColor(AppThemeUtils.getInstance().getBackgroundColor());
        TextView publish_tip = findViewById(R.id.publish_tip);

        // The hint below the form uses the lighter theme text colour, like the two input hints.
        publish_tip.setTextColor(AppThemeUtils.getInstance().getLightTextColor());
        et_title.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
    }

    private static final int TAKE_PICTURE = 1212;
    /**
     * Folder and image subfolder names handed to InitCacheFileUtils.initImgDir in initData.
     */
    public static final String FILE_DIR_NAME = "com.welmevel.rightbe";
    public static final String FILE_IMG_NAME = "images";

    /**
     * 拍摄照片
     *
     */
    private void doTakePhoto() {
        // Works through a chain of checks: the camera note must pass, the camera must be usable,
        // the storage note must pass, and storage or media permission must be granted. Only then
        // is the camera launched. A missing permission requests it and stops, and
        // onRequestPermissionsResult reopens the chooser on success.
        PermissionUtils.showCamaraNote(this, new PermissionCallback() {
            @Override
            public void onResult(boolean isOK, boolean isNoTip) {
                if (isOK) {
                    if (PermissionUtils.cameraIsCanUse()) {
                        PermissionUtils.isSaveNote(WZTPublishActivity.this, new PermissionCallback() {
                            @Override
                            public void onResult(boolean isOK, boolean b) {
                                if (isOK) {
                                    // On API 33 and above the check uses READ_MEDIA_IMAGES. Its
                                    // request code 2222 is not 11003, so its result is handled in
                                    // the storage branch of onRequestPermissionsResult.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                        if (ContextCompat.checkSelfPermission(WZTPublishActivity.this, Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED) {
                                            String [] permissions1 = new String[]{
                                                    Manifest.permission.READ_MEDIA_IMAGES,
                                                    Manifest.permission.READ_EXTERNAL_STORAGE,
                                                    Manifest.permission.WRITE_EXTERNAL_STORAGE};
                                            // 请求权限弹框
                                            ActivityCompat.requestPermissions(WZTPublishActivity.this, permissions1, 2222);
                                            return;
                                        }
                                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                        if (ContextCompat.checkSelfPermission(WZTPublishActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                            String [] permissions2 = new String[]{
                                                    Manifest.permission.READ_EXTERNAL_STORAGE,
                                                    Manifest.permission.WRITE_EXTERNAL_STORAGE};
                                            // 请求权限弹框
                                            ActivityCompat.requestPermissions(WZTPublishActivity.this, permissions2, REQUEST_PERMISSION);
                                            return;
                                        }
                                    }
                                    //系统常量， 启动相机的关键
                                    Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                                    //指定存放照片路径和文件名称
                                    intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT,
                                            getUriFromFile(CustomApplication.mContext, new File(CommonUtils.getFile(Environment.DIRECTORY_PICTURES), "image.jpg")));
                                    // The result returns under TAKE_PICTURE.
                                    startActivityForResult(intent, TAKE_PICTURE);
                                }
                            }
                        });
                    } else {
                        // Request code 11003 is the one onRequestPermissionsResult treats as the
                        // camera permission result.
                        ActivityCompat.requestPermissions(WZTPublishActivity.this, new String[]{Manifest.permission.CAMERA}, 11003);
                    }
                }
            }
        });
    }

    /**
     * 从相册选择图库
     *
     */
    private void doPickPhotoFromGallery() {
        // After the picture note passes, three routes are possible. API 33 and above uses the
        // system photo picker with no storage permission. Earlier versions from API 23 need
        // READ_EXTERNAL_STORAGE first. Otherwise the EasyPhotos album opens.
        PermissionUtils.isPictureNote(this, new PermissionCallback() {
            @Override
            public void onResult(boolean isOK, boolean isNoTip) {
                if (isOK) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        Intent photoPickerIntent = new Intent(MediaStore.ACTION_PICK_IMAGES);
                        photoPickerIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                        // The picked image comes back as data.getData() under
                        // PHOTO_PICKER_REQUEST_CODE and goes straight to cropImage.
                        startActivityForResult(photoPickerIntent, PHOTO_PICKER_REQUEST_CODE);
                        return;
                    }
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                            && ContextCompat.checkSelfPermission(WZTPublishActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        String [] permissions2 = new String[]{
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE};
                        // 请求权限弹框
                        ActivityCompat.requestPermissions(WZTPublishActivity.this, permissions2, REQUEST_PERMISSION);
                        return;
                    }
                    // The album result arrives under CHOOSE_PICTURE as a list of Photo objects,
                    // and only the first one is used.
                    EasyPhotos.createAlbum(WZTPublishActivity.this, false, GlideEngine.getInstance())
                            .start(CHOOSE_PICTURE);
                }
            }
        });
    }

    public static Uri getUriFromFile(Context context, File file) {
        Uri fileUri = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            fileUri = FileProvider.getUriForFile(context, "com.welmevel.rightbe.fileprovider", file);
        } else {
            fileUri = Uri.fromFile(file);
        }
        return fileUri;
    }

    // 读写权限
    private static final int REQUEST_PERMISSION = 10003;
    // 系统相册选择器请求码
    private static final int PHOTO_PICKER_REQUEST_CODE = 10004;

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only grantResults[0] is checked. On success the cover chooser is shown again so the user
        // repeats the action, and a refusal sends the user to the app settings.
        if (requestCode == 11003) {     //相机权限回调
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // The permission can be granted while the camera is still unusable, and that case
                // also goes to settings.
                if (PermissionUtils.cameraIsCanUse()) {
                    List<String> itemList = new ArrayList<>();
                    itemList.add("拍一张");
                    itemList.add("从相册选择");
                    ActionSheetDialog dialog = new ActionSheetDialog(WZTPublishActivity.this).builder().setTitle("请选择").setCancelable(false).setCanceledOnTouchOutside(true);
                    for (int i = 0; i < itemList.size(); i++) {
                        dialog.addSheetItem(itemList.get(i), null, new ActionSheetDialog.OnSheetItemClickListener() {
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
            } else {
                PermissionUtils.goToSetting(this);
            }
        } else {     //读写回调
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                List<String> itemList = new ArrayList<>();
                itemList.add("拍一张");
                itemList.add("从相册选择");
                ActionSheetDialog dialog = new ActionSheetDialog(WZTPublishActivity.this).builder().setTitle("请选择").setCancelable(false).setCanceledOnTouchOutside(true);
                for (int i = 0; i < itemList.size(); i++) {
                    dialog.addSheetItem(itemList.get(i), null, new ActionSheetDialog.OnSheetItemClickListener() {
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
    }

    private static final int REQUEST_LOCATION = 1211; //请求码
    private static final int REQUEST_LABEL = 1213; //请求码
    private static final int REQUEST_CLASSIFY = 1215; //请求码
    /**
     * REQUEST_LOCATION is still handled in onActivityResult even though the location row is
     * hidden.
     */
    private static final int LANG_TYPE = 1119; //请求码

    /**
     * Routes each returned result by request code. The cover results (album, camera, picker) lead
     * to UCrop on API 21 and above, or decode straight into coverBitmap below that. The UCrop
     * result is decoded into coverBitmap and sets isNewBitmap. The label, category and location
     * results write into the model and the matching row text.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CHOOSE_PICTURE && resultCode == RESULT_OK) {
            if (data != null) {
                ArrayList<Photo> resultPhotos = data.getParcelableArrayListExtra(EasyPhotos.RESULT_PHOTOS);
                if (resultPhotos != null && resultPhotos.size() > 0) {
                    Photo photo = resultPhotos.get(0);
                    try {
                        // Below API 21 the picked file is decoded directly with no crop step.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                            Bitmap coverBitmap1 = ImageUtils.getBitmap(photo.path);
                            if (coverBitmap1 != null) {
                                coverBitmap = coverBitmap1;
                                wzt_cover.setImageBitmap(coverBitmap1);
                                isNewBitmap = true;
                            }
                        } else {
                            // The file is wrapped with getUriFromFile so UCrop gets a content URI
                            // on API 24 and above.
                            Uri uri = getUriFromFile(CustomApplication.mContext, new File(photo.path));
                            if (uri == null) {
                                return;
                            }
                            cropImage(uri);
                        }
                    } catch (Exception e) {
                        // Any exception while loading or starting the crop shows a toast and
                        // reports the message through uploadError. The previous cover stays as it
                        // was.
                        ToastUtil.show(this, "亲，你选择的图片不可用，请选取其他图片试试哦");
                        uploadError("微纸条选择封面报错：" + e.getLocalizedMessage());
                    }
                }
            }
        } else if (requestCode == REQUEST_LABEL && resultCode == RESULT_OK) {/*添加标签*/
            if (data == null) {
                return;
            }
            String tag_name = data.getStringExtra("labelName");
            String tag_id = data.getStringExtra("labelId");
            // The label is applied only when both name and id are non-empty. A name containing
            // "日记" or "日志" sets contentType 2, and any other name sets 0.
            if (!CommonUtils.isEmpty(tag_name) && !CommonUtils.isEmpty(tag_id)){
                weiShuInfoDetailModel.setLabelIds(tag_id);
                weiShuInfoDetailModel.setLabelName(tag_name);
                publish_menu_label_text.setText(tag_name);
                if (tag_name.contains("日记") || tag_name.contains("日志")) {
                    weiShuInfoDetailModel.setContentType(Byte.valueOf("2"));
                } else {
                    weiShuInfoDetailModel.setContentType(Byte.valueOf("0"));
                }
            }
        } else if (requestCode == REQUEST_CLASSIFY && resultCode == RESULT_OK) {
            if (data == null) {
                return;
            }
            // classifyId falls back to 0 when the extra is missing, but nothing is applied unless
            // classifyName is non-empty.
            int classifyId = data.getIntExtra("classifyId", 0);
            String classifyName = data.getStringExtra("classifyName");
            if (!CommonUtils.isEmpty(classifyName)){
                weiShuInfoDetailModel.setClassifyId(classifyId);
                weiShuInfoDetailModel.setClassifyName(classifyName);
                publish_menu_classify_text.setText(classifyName);
            }
        } else if (requestCode == REQUEST_LOCATION && resultCode == RESULT_OK) {
            if (data == null) {
                return;
            }
            // Nation and area are reset to empty. Each coordinate goes through
            // CommonUtils.numberFormat with 6 as its second argument, and a missing coordinate
            // becomes 0 before formatting.
            weiShuInfoDetailModel.setNation("");
            weiShuInfoDetailModel.setProvince(data.getStringExtra("province"));
            weiShuInfoDetailModel.setCity(data.getStringExtra("city"));
            weiShuInfoDetailModel.setArea("");
            weiShuInfoDetailModel.setLocation(data.getStringExtra("location"));
            weiShuInfoDetailModel.setLongtitude(CommonUtils.numberFormat(data.getDoubleExtra("longtitude", 0), 6));
            weiShuInfoDetailModel.setLatitude(CommonUtils.numberFormat(data.getDoubleExtra("latitude", 0), 6));
            publish_menu_type_text.setText(weiShuInfoDetailModel.getLocation());
        } else if (requestCode == TAKE_PICTURE && resultCode == RESULT_OK) {
            try {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    // This path has to match the EXTRA_OUTPUT file given to the camera in
                    // doTakePhoto.
                    Bitmap coverBitmap1 = ImageUtils.getBitmap(new File(CommonUtils.getFile(Environment.DIRECTORY_PICTURES), "image.jpg"));
                    if (coverBitmap1 != null) {
                        coverBitmap = coverBitmap1;
                        wzt_cover.setImageBitmap(coverBitmap1);
                        isNewBitmap = true;
                    }
                } else {
                    Uri uri = getUriFromFile(CustomApplication.mContext, new File(CommonUtils.getFile(Environment.DIRECTORY_PICTURES), "image.jpg"));
                    if (uri == null) {
                        return;
                    }
                    cropImage(uri);
                }
            } catch (Exception e) {
                ToastUtil.show(this, "亲，你这次没拍好哦，再来一次哟~");
                uploadError("微纸条拍照封面报错：" + e.getLocalizedMessage());
            }
        } else if (requestCode == UCrop.REQUEST_CROP && resultCode == RESULT_OK) {
            if (data == null) {
                return;
            }
            try {
                //获取裁剪后的图片保存路径
                Bitmap coverBitmap1 = BitmapFactory.decodeFile(UCrop.getOutput(data).getEncodedPath());
                if (coverBitmap1 != null) {
                    coverBitmap = coverBitmap1;
                    wzt_cover.setImageBitmap(coverBitmap1);
                    isNewBitmap = true;
                }
            } catch (Exception e) {
                ToastUtil.show(this, "亲，你选择的图片不可用，请选取其他图片试试哦");
                uploadError("微纸条裁剪封面报错：" + e.getLocalizedMessage());
            }
        } else if (requestCode == PHOTO_PICKER_REQUEST_CODE && resultCode == RESULT_OK) {
            if(data != null){
                // The picker's content URI is cropped directly.
                cropImage(data.getData());
            }
        }
    }

    /**
     * Crops to a 1:1 square capped at 1080 times the screen density per side. For example, density
     * 3.0 gives at most 3240 by 3240 pixels, and 2.75 gives 2970 after the int cast. The output
     * file name starts with the current milliseconds, so each crop writes a new file in Pictures.
     */
    private void cropImage(Uri uri) {
        float scale = ScreenUtils.getScreenDensity(this);
        UCrop.of(uri, Uri.fromFile(new File(CommonUtils.getFile(Environment.DIRECTORY_PICTURES), System.currentTimeMillis() + "imageout.jpg")))
                .withAspectRatio(1F, 1F)
                .withMaxResultSize((int)(1080 * scale), (int)(1080 * scale))
                .start(WZTPublishActivity.this);
    }

    /**
     * Set once validation passes in publishLang and cleared on every failure path. A successful
     * publish finishes the activity, so it is never cleared there. The cover picker also refuses
     * to open while it is set.
     */
    private boolean isPublishing = false;
    /**
     * 发布微纸条
     *
     */
    private void publishLang() {
        // The checks run in order: phone binding, a publish already running, title, description,
        // label, then cover. The first failure shows its toast and stops.
        if (bindMobile()) {
            return;
        }
        if (isPublishing) {
            ToastUtil.show(this, "发布中，请稍后...");
            return;
        }
        // Both fields are always written back from the inputs, with empty text stored as "", so
        // the emptiness checks below see the current text.
        if (et_title.getText().length() == 0) {
            weiShuInfoDetailModel.setTitle("");
        } else {
            weiShuInfoDetailModel.setTitle(et_title.getText().toString());
        }
        if (et_content.getText().length() == 0) {
            weiShuInfoDetailModel.setDetail("");
        } else {
            weiShuInfoDetailModel.setDetail(et_content.getText().toString());
        }
        if (CommonUtils.isEmpty(weiShuInfoDetailModel.getTitle())) {
            ToastUtil.show(this, "亲，请输入微纸条标题内容哦~");
            return;
        }
        if (CommonUtils.isEmpty(weiShuInfoDetailModel.getDetail())) {
            ToastUtil.show(this, "请，请输入微纸条描述内容哦~");
            return;
        }
        if (CommonUtils.isEmpty(weiShuInfoDetailModel.getLabelIds())) {
            ToastUtil.show(this, "亲，请选择标签哦~");
            return;
        }
        // A cover is required, either as an existing URL (from editing or an earlier upload) or as
        // a local bitmap.
        if (CommonUtils.isEmpty(weiShuInfoDetailModel.getCover()) && coverBitmap == null) {
            ToastUtil.show(this, "亲，请设置微纸条封面哦~");
            return;
        }
        // Every literal % in the title and description becomes U+FE6A (﹪) before sending. For
        // example, "50%" becomes "50﹪". The model keeps the replaced text, so a retry finds no %
        // left to replace.
        weiShuInfoDetailModel.setTitle(weiShuInfoDetailModel.getTitle().replaceAll("%", "\ufe6a"));
        weiShuInfoDetailModel.setDetail(weiShuInfoDetailModel.getDetail().replaceAll("%", "\ufe6a"));
        isPublishing = true;
        loadingBuilder = new KyLoadingBuilder(this);
        loadingBuilder.setIcon(R.drawable.loading04);
        loadingBuilder.setText("发布中...");
        loadingBuilder.setOutsideTouchable(false);
        // The loading dialog allows back presses but blocks outside touches.
        loadingBuilder.setBackTouchable(true);
        loadingBuilder.show();
        // A new bitmap goes through the token request and the timer-driven upload before
        // publishing. Otherwise the existing cover URL is sent at once.
        if (isNewBitmap) {
            getUploadInfo();
        } else {
            uploadLang();
        }
    }

    /**
     * 发布微纸条
     *
     */
    private void uploadLang() {
        // Builds the request from the model. Editing adds the id and targets edit.do, and a new
        // post targets create.do. Booleans and numbers are sent as their string forms, for example
        // "true" or "0.0", and optional text fields go through formatString.
        Map<String, String> map = new HashMap<String, String>();
        String url = null;
        if (isRepublish) {
            map.put("id", "" + weiShuInfoDetailModel.getId());
            url = "weishu/theme/edit.do";
        } else {
            url = "weishu/theme/create.do";
        }
        map.put("token", CommonUtils.formatString(CustomApplication.loginModel.getToken()));
        map.put("coverUrl", weiShuInfoDetailModel.getCover());
        map.put("title", weiShuInfoDetailModel.getTitle());
        map.put("description", weiShuInfoDetailModel.getDetail());
        map.put("original", weiShuInfoDetailModel.getOriginal() + "");
        map.put("visible", weiShuInfoDetailModel.getVisible() + "");
        map.put("needCare", weiShuInfoDetailModel.isNeedCare() + "");
        map.put("type", weiShuInfoDetailModel.getType() + "");
        // contentType is sent as the constant "0".
        map.put("contentType", "0");
        map.put("nation", CommonUtils.formatString(weiShuInfoDetailModel.getNation()));
        map.put("province", CommonUtils.formatString(weiShuInfoDetailModel.getProvince()));
        map.put("city", CommonUtils.formatString(weiShuInfoDetailModel.getCity()));
        map.put("area", CommonUtils.formatString(weiShuInfoDetailModel.getArea()));
        map.put("location", CommonUtils.formatString(weiShuInfoDetailModel.getLocation()));
        map.put("longtitude", weiShuInfoDetailModel.getLongtitude() + "");
        map.put("latitude", weiShuInfoDetailModel.getLatitude() + "");
        map.put("from", CommonUtils.formatString(weiShuInfoDetailModel.getWhereFrom()));
        map.put("labelIds", CommonUtils.formatString(weiShuInfoDetailModel.getLabelIds()));
        map.put("classifyId", weiShuInfoDetailModel.getClassifyId() + "");
        Log.e("TAG","发布参数："+map.toString());
        HttpsUtils.miniAppDo(map, url, new HttpCallBack() {
            @Override
            public void onSuccess(final String data) {
                final CommonModel commonModel = GsonTools.getCommonModel(data);
                if (commonModel.getFlag().equals("1")) {
                    // On flag "1", the loading dialog is dismissed, a success toast is shown, a
                    // result is set and the activity finishes.
                    deleteTempFile();
                    loadingBuilder.dismiss();
                    ToastUtil.show(WZTPublishActivity.this, "发布成功");

                    if (isRepublish) {
                        setResult(RESULT_OK);
                    } else {
                        // For a new post, the response data is read as a Double, because Gson
                        // turns JSON numbers in an Object field into Double. It is returned as an
                        // int extra "id", so 1234.0 becomes 1234. An edit returns RESULT_OK with
                        // no extras.
                        Double id = (Double) commonModel.getData();
                        Intent intent = new Intent();
                        intent.putExtra("id", id.intValue());
                        setResult(RESULT_OK, intent);
                    }
                    finish();
                } else {
                    loadingBuilder.dismiss();
                    // Clearing isPublishing lets the user press publish again after a server
                    // refusal. The cover URL already stored on the model is kept, so a retry does
                    // not upload again.
                    isPublishing = false;
                    CustomApplication.showTip(commonModel, WZTPublishActivity.this);
                }
            }

            @Override
            public void onError(String error) {
                // A network failure resets the publish state on the UI thread, so the user can
                // retry.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingBuilder.dismiss();
                        isPublishing = false;
                        ToastUtil.show(WZTPublishActivity.this, "发布失败，请稍后重试");
                    }
                });
            }
        });
    }

    /**
     * Fetches the upload token needed by uploadImg. When the flag is "1" and the model parses, it
     * resets imgIndex and starts the timer on the UI thread. A flag other than "1", or a network
     * error, dismisses the loading dialog and clears isPublishing.
     */
    private void getUploadInfo() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("token", CustomApplication.loginModel.getToken());
        HttpsUtils.getQiniuTokenDo(map, new HttpCallBack() {
            @Override
            public void onSuccess(final String data) {
                final CommonModel commonModel = GsonTools.getCommonModel(data);
                if (commonModel.getFlag().equals("1")) {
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
                            CustomApplication.showTip(commonModel, WZTPublishActivity.this);
                        }
                    });
                }
            }

            @Override
            public void onError(String error) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingBuilder.dismiss();
                        isPublishing = false;
                        ToastUtil.show(WZTPublishActivity.this, "发布失败");
                    }
                });
            }
        });
    }

    private void uploadImg(Bitmap bitmap) {
        // The stored object name is the current milliseconds followed by the user's uid and
        // ".jpg".
        String fileName = System.currentTimeMillis() + CustomApplication.loginModel.getUid() + ".jpg";
        // The bitmap is converted to bytes and uploaded with the token and URL from qiniuModel.
        // The callbacks below run the follow-up on the UI thread.
        CommonUtils.uploadBytesToQiniu(qiniuModel.getUploadtoken(), qiniuModel.getUploadurl(), fileName, CommonUtils.bitmapToBytes(bitmap), new QiniuCallBack() {

            @Override
            public void onSuccess(final String data) {
                // An empty response counts as a failure: it is reported through uploadError, the
                // timer is stopped and all three flags are reset so publishing can start over.
                if (CommonUtils.isEmpty(data)) {
                    uploadError("发布失败，把图片删除再试试~");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            stopTimer();
                            loadingBuilder.dismiss();
                            isPublishing = false;
                            isUploading = false;
                            ToastUtil.show(WZTPublishActivity.this, "发布失败，请稍后重新发布~");
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            //存入返回路径
                            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP){
                                // Below API 21 the returned URL gets "-square" appended. On newer
                                // versions the cropped image is already square and the URL is
                                // stored unchanged.
                                weiShuInfoDetailModel.setCover(data + "-square");
                            }else {
                                weiShuInfoDetailModel.setCover(data);
                            }
                            Glide.with(WZTPublishActivity.this).load(weiShuInfoDetailModel.getCover()).placeholder(R.mipmap.bg_add_imgshow).dontAnimate().into(wzt_cover);
                            //封面上传完成，下次定时时开始发布
                            isUploading = false;
                            // Clearing both flags sends the next timer tick to the publish branch
                            // of the Handler. The timer keeps running until then.
                            isNewBitmap = false;
                        }
                    });
                }
            }

            @Override
            public void onError(String error) {
                uploadError("上传图片错误信息：" + CommonUtils.formatString(error));
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The timer is stopped here because the Handler would otherwise keep
                        // retrying the upload every tick.
                        stopTimer();
                        loadingBuilder.dismiss();
                        isPublishing = false;
                        isUploading = false;
                        ToastUtil.show(WZTPublishActivity.this, "发布失败，请稍后再试试~");
                    }
                });
            }

            @Override
            public void onModelSuccess(QiniuUploadModel qiniuUploadModel) {

            }
        });
    }

    /**
     * Reuses an existing Timer or TimerTask, or creates new ones. A TimerTask can be scheduled
     * only once, so startTimer must not be called again before stopTimer has nulled the task. The
     * schedule call is fixed-delay, with delay and period in milliseconds.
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

    private void stopTimer() {
        if (mTimer != null) {
            // A cancelled Timer cannot schedule again, so both objects are nulled and the next
            // startTimer builds new ones.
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
     * Called from the Timer thread. Sending to mHandler moves the work onto the main looper.
     * Nothing is sent if the Handler is null.
     */
    public void sendMessage(int what) {
        if (mHandler != null) {
            Message msg = Message.obtain(mHandler, what);
            mHandler.sendMessage(msg);
        }
    }

    /**
     * Static, so any caller can report an error message to the server, with the token attached
     * when a login model exists. The response or error is only logged.
     */
    public static void uploadError(String msg) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("msg", msg);
        if (CustomApplication.loginModel != null) {
            map.put("token", CommonUtils.formatString(CustomApplication.loginModel.getToken()));
        }
        HttpsUtils.miniAppDo(map, "miniapp/langappid/geterror.do", new HttpCallBack() {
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
}
