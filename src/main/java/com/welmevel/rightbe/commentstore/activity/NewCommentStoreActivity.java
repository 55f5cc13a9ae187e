/*
 * Lets the user write a new text comment in a comment-store classify, or edit an existing one, and
 * sends it to the server. onCreate checks the intent for a serialized CommentStoreModel: if one is
 * present the screen is in edit mode, otherwise a fresh model is built from the classifyId and
 * classifyName extras. The user can pick another classify in a child screen, and its result
 * rewrites the model's id and name. Tapping the top bar's right text opens login when signed out;
 * otherwise publishLang checks the content, shows a loading dialog and calls uploadLang, which
 * posts it. The isPublishing flag blocks repeat sends until the server answers or the request
 * fails.
 */
package com.welmevel.rightbe.commentstore.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;

import com.hys.utils.InitCacheFileUtils;
import com.welmevel.rightbe.CustomApplication;
import com.welmevel.rightbe.R;
import com.welmevel.rightbe.commentstore.model.CommentStoreClassifyModel;
import com.welmevel.rightbe.commentstore.model.CommentStoreModel;
import com.welmevel.rightbe.common.AppThemeUtils;
import com.welmevel.rightbe.common.CommonUtils;
import com.welmevel.rightbe.common.GsonTools;
import com.welmevel.rightbe.common.PermissionUtils;
import com.welmevel.rightbe.common.TextUtil.DisplayUtils;
import com.welmevel.rightbe.common.TopBarView;
import com.welmevel.rightbe.common.activity.AppBaseActivity;
import com.welmevel.rightbe.common.customview.CustomDialog;
import com.welmevel.rightbe.common.loading.KyLoadingBuilder;
import com.welmevel.rightbe.common.utils.ToastUtil;
import com.welmevel.rightbe.gsonmodel.CommonModel;
import com.welmevel.rightbe.gsonmodel.QiniuModel;
import com.welmevel.rightbe.https.HttpCallBack;
import com.welmevel.rightbe.https.HttpsUtils;
import com.welmevel.rightbe.lang.view.PostArticleImgAdapter;
import com.welmevel.rightbe.login.BDThirdActivity;
import com.welmevel.rightbe.login.LoginActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * As the title bar listener, the back click goes through the discard-confirmation dialog.
 * onRightClick is left empty because the right text view gets its own click listener in onCreate.
 */
public class NewCommentStoreActivity extends AppBaseActivity implements TopBarView.onTitleBarClickListener {

    //申请权限的标识
    private static final int REQUEST_PERMISSION = 10003;
    //裁剪照片标识
    private static final int CROP_PICTURE = 1003;
    //拍照标识
    private static final int TAKE_PICTURE = 1212;
    //图库选择图片
    private static final int CHOOSE_PICTURE = 1214;

    private static final int REQUEST_PUBLISH = 1002;

    private static final int LANG_TYPE = 1119;

    //标签请求
    private static final int REQUEST_LABEL = 1213;

    private static final int REQUEST_LOCATION = 1211;

    /**
     * Request code for the classify picker; onActivityResult only acts on results carrying this
     * code.
     */
    private static final int SELECT_COMMENT_STORE = 1215;

    private TopBarView topbar;

    //内容控件
    private EditText et_content;

    private Context mContext;
    //图片添加的adapter
    private PostArticleImgAdapter postArticleImgAdapter;

    private ItemTouchHelper itemTouchHelper;

    private int imgIndex = 0;

    private RelativeLayout publish_menu_visible;

    private TextView publish_menu_visible_text;

    //七牛云的model
    private QiniuModel qiniuModel = null;

    private boolean isUploading = false;

    private Timer mTimer = null;
    private TimerTask mTimerTask = null;
    private boolean timerFlag = false;
    private static int delay = 100;
    private static int period = 1000;  //1s
    //是否是重新发布
    private boolean isRepublish = false;
    private boolean isNewBitmap = false;
    private List<String> nameList = null;
    private List<String> itemList = null;
    /**
     * The draft being sent: classifyId, classifyName and content, plus commentId in edit mode. It
     * is built or received in onCreate and overwritten by the picker result and by publishLang.
     */
    private CommentStoreModel classifyModel;
    public static final String FILE_DIR_NAME = "com.welmevel.rightbe";
    public static final String FILE_IMG_NAME = "images";

    private KyLoadingBuilder loadingBuilder;
    /**
     * Set to true just before the request. It is reset on a failed server flag or a network error.
     * It is not reset on success because the activity finishes.
     */
    private boolean isPublishing = false;

    //判断是否绑定过手机号码
    private boolean bindMobile() {
        // Returns true only when it has opened BDThirdActivity to bind a phone number, and the
        // caller then stops publishing. A logged-out user or an empty need value returns false so
        // publishing goes on. Example: need "1" with an empty mobile opens binding and returns
        // true; need "0" returns false.
        if (!CommonUtils.isLogin()) {
            return false;
        }
        if (CommonUtils.isEmpty(CustomApplication.loginModel.getNeed())) {
            return false;
        }
        if (CustomApplication.loginModel.getNeed().equals("1") && CommonUtils.isEmpty(CustomApplication.loginModel.getMobile())) {
            Intent intent = new Intent(this, BDThirdActivity.class);
            startActivity(intent);
            return true;
        }
        return false;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_comment_store);
        // The presence of this extra alone decides edit mode versus new-comment mode.
        classifyModel = (CommentStoreModel) getIntent().getSerializableExtra("model");
        if (classifyModel == null) {
            isRepublish = false;
            classifyModel = new CommentStoreModel();
            // Falls back to classifyId 0 when the caller passes no id.
            classifyModel.setClassifyId(getIntent().getIntExtra("classifyId", 0));
            classifyModel.setClassifyName(CommonUtils.formatString(getIntent().getStringExtra("classifyName")));
        } else {
            isRepublish = true;
        }
        topbar = (TopBarView) findViewById(R.id.topbar);
        topbar.getRightView().setVisibility(View.GONE);
        topbar.setClickListener(this);
        if (isRepublish) {
            topbar.getTitleView().setText("编辑评论");
        }
        topbar.getRightTextView().setText("发布");
        // Converts 15sp to pixels and back, so the value passed is about 15. setTextSize(float)
        // reads it in sp units.
        topbar.getRightTextView().setTextSize(DisplayUtils.px2sp(CustomApplication.mContext, DisplayUtils.sp2px(CustomApplication.mContext, 15f)));
        topbar.getRightTextView().setClickable(true);
        topbar.getRightTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden before either branch so it does not stay over the login
                // screen or the loading dialog.
                hintKeyBoard();
                if (!CommonUtils.isLogin()) {
                    Intent intent = new Intent(NewCommentStoreActivity.this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    publishLang();
                }
            }
        });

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
        // et_content is only assigned in initView, so this call must come before the theme
        // colouring below, which dereferences it.
        initView();
        ((RelativeLayout) findViewById(R.id.new_classify_layout)).setBackgroundColor(AppThemeUtils.getInstance().getMainColor());
        ((LinearLayout) findViewById(R.id.et_title_line)).setBackgroundColor(AppThemeUtils.getInstance().getBackgroundColor());
        ((LinearLayout) findViewById(R.id.publish_menu_original_line)).setBackgroundColor(AppThemeUtils.getInstance().getBackgroundColor());
        ((LinearLayout) findViewById(R.id.line1)).setBackgroundColor(AppThemeUtils.getInstance().getBackgroundColor());
        et_content.setHintTextColor(AppThemeUtils.getInstance().getLightTextColor());
        et_content.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
        ((TextView) findViewById(R.id.publish_menu_visible_title)).setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
        publish_menu_visible_text.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());

        // Runs after initView and after the visible-text view is found, because it writes into
        // both views.
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    //隐藏软键盘
    public void hintKeyBoard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // getCurrentFocus returns null when no view holds focus, so both it and its window token
        // are checked before hiding.
        if (imm.isActive() && getCurrentFocus() != null) {
            if (getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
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
        // super.onBackPressed is not called, so the back key never closes the screen directly.
        // Only the dialog's discard button finishes it.
        back();
    }

    private void back() {
        hintKeyBoard();
        CustomDialog.Builder builder = new CustomDialog.Builder(NewCommentStoreActivity.this);
        builder.setTitle("温馨提示");
        builder.setMessage("是否要放弃本次发布？");

        builder.setPositiveButton("放弃", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // finish is called without setResult, so the caller receives the default
                // RESULT_CANCELED.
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

    //打开分类选择页面
    private void onClickVisible() {
        Intent intent = new Intent(this, CommentStoreClassifyActivity.class);
        // The chosen classify comes back through onActivityResult under SELECT_COMMENT_STORE.
        intent.putExtra("isSelect",true);
        startActivityForResult(intent, SELECT_COMMENT_STORE);
    }

    private void initData() {
        if (isRepublish) {
            // Only edit mode pre-fills the text; a new comment starts empty.
            et_content.setText(CommonUtils.formatString(classifyModel.getContent()));
        }
        if (!CommonUtils.isEmpty(classifyModel.getClassifyName())) {
            publish_menu_visible_text.setText(classifyModel.getClassifyName());
        }

        mContext = getApplicationContext();

        //判断是否有SD卡
        if (PermissionUtils.hasSDCard()) {
            //初始化文件夹
            InitCacheFileUtils.initImgDir(FILE_DIR_NAME, FILE_IMG_NAME);
        }

    }

    //初始化控件
    private void initView() {
        et_content = (EditText) findViewById(R.id.et_content);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
         // A cancelled picker, or one returning no data, leaves the current classify untouched.
         if (requestCode == SELECT_COMMENT_STORE && resultCode == RESULT_OK && data != null) {
            CommentStoreClassifyModel model = (CommentStoreClassifyModel) data.getSerializableExtra("model");
            // A result without a model extra is ignored rather than clearing the classify.
            if (model != null) {
                classifyModel.setClassifyId(model.getClassifyId());
                classifyModel.setClassifyName(model.getClassifyName());
                publish_menu_visible_text.setText(classifyModel.getClassifyName());
            }
        }
    }

    private void publishLang() {

        // A true result means the binding screen has opened, so the send is abandoned, not queued.
        if (bindMobile()) return;

        // Guards against a second tap while the first request is still in flight.
        if (isPublishing) {
            ToastUtil.show(this, "发布中，请稍后...");
            return;
        }
        if (et_content.getText().length() == 0) {
            classifyModel.setContent("");
        } else {
            classifyModel.setContent(et_content.getText().toString());
        }

        // Empty content is rejected before any flag is set or any dialog is shown, so the user can
        // simply type and tap again.
        if (CommonUtils.isEmpty(classifyModel.getContent())) {
            ToastUtil.show(this, "亲，请输入评论内容哦~");
            return;
        }

        // Set before the dialog and the request start, so any tap from here on hits the guard
        // above.
        isPublishing = true;

        loadingBuilder = new KyLoadingBuilder(this);
        loadingBuilder.setIcon(R.drawable.loading04);
        loadingBuilder.setText("发布中...");
        loadingBuilder.setOutsideTouchable(false);
        loadingBuilder.setBackTouchable(true);
        loadingBuilder.show();

        uploadLang();
    }

    //------------------------------------------发布-----------------------------------------------//

    //开始上传-上传文字内容
    private void uploadLang() {
        HashMap<String, String> map = new HashMap<>();
        String url;
        // Edit mode posts to the edit endpoint and identifies the comment by commentId. New
        // comments use the add endpoint and have no id.
        if (isRepublish) {
            url = "comment/store/content/edit.do";
            map.put("commentId", classifyModel.getCommentId() + "");
        } else {
            url = "comment/store/content/add.do";
        }
        map.put("token", CommonUtils.formatString(CustomApplication.loginModel.getToken()));
        // The comment text is sent under the key "title".
        map.put("title", classifyModel.getContent());
        map.put("classifyId", classifyModel.getClassifyId() + "");
        // Both callbacks switch to the main thread with runOnUiThread before touching the dialog,
        // toasts or the activity result.
        HttpsUtils.miniAppDo(map, url, new HttpCallBack() {
            @Override
            public void onSuccess(final String data) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        CommonModel model = GsonTools.getCommonModel(data);
                        // A flag of "1" means success. setResult(-1) equals Activity.RESULT_OK,
                        // which tells the opener that a comment was saved.
                        if (model.getFlag().equals("1")) {
                            loadingBuilder.dismiss();
                            ToastUtil.show(NewCommentStoreActivity.this, "发布成功");
                            setResult(-1);
                            finish();
                        } else {
                            loadingBuilder.dismiss();
                            // Cleared so the user can correct the input and publish again.
                            // CustomApplication.showTip gets the server model to present.
                            isPublishing = false;
                            CustomApplication.showTip(model, NewCommentStoreActivity.this);
                        }
                    }
                });
            }

            @Override
            public void onError(String error) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // On a network error the dialog is closed and the flag cleared, so a retry
                        // goes through the same publishLang checks.
                        loadingBuilder.dismiss();
                        isPublishing = false;
                        ToastUtil.show(NewCommentStoreActivity.this, "发布失败，请稍后重试");
                    }
                });
            }
        });
    }
}
