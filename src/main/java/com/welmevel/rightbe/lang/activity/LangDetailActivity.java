package com.welmevel.rightbe.lang.activity;

import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.wang.avi.AVLoadingIndicatorView;
import com.welmevel.rightbe.Adv.model.SPManageUtils;
import com.welmevel.rightbe.CustomApplication;
import com.welmevel.rightbe.R;
import com.welmevel.rightbe.commentstore.activity.CommentHomeActivity;
import com.welmevel.rightbe.commentstore.model.CommentStoreModel;
import com.welmevel.rightbe.common.AppThemeUtils;
import com.welmevel.rightbe.common.CommonUtils;
import com.welmevel.rightbe.common.GsonTools;
import com.welmevel.rightbe.common.ScreenUtils;
import com.welmevel.rightbe.common.TopBarView;
import com.welmevel.rightbe.common.activity.AppBaseActivity;
import com.welmevel.rightbe.common.customview.ActionSheetDialog;
import com.welmevel.rightbe.common.customview.KeyMapDailog;
import com.welmevel.rightbe.common.customview.PublishSelectPicPopupWindow;
import com.welmevel.rightbe.common.utils.ToastUtil;
import com.welmevel.rightbe.gsonmodel.CommonModel;
import com.welmevel.rightbe.gsonmodel.DryCommentModel;
import com.welmevel.rightbe.gsonmodel.LangInfoModel;
import com.welmevel.rightbe.https.HttpCallBack;
import com.welmevel.rightbe.https.HttpsUtils;
import com.welmevel.rightbe.imageviewer.ViewData;
import com.welmevel.rightbe.imageviewer.widget.ImageViewer;
import com.welmevel.rightbe.letter.activity.AIChatActivity;
import com.welmevel.rightbe.login.LoginActivity;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LangDetailActivity extends AppBaseActivity implements
        TopBarView.onTitleBarClickListener {

    private static final String AppShareUrl = "http://a.app.qq.com/o/simple.jsp?pkgname=com.welmevel.rightbe";
    private static final int Records = 12;
    private MyAdapter adapter;
    private TopBarView topbar;
    private PublishSelectPicPopupWindow menuWindow;
    private ClipboardManager myClipboard;
    private TextView lang_comment_text;
    private RefreshLayout mRefreshLayout;
    private View mAttentionGuysContainer;
    private TextView lang_detail_comment_title;
    private ViewGroup mAttentionGuyIconsContainer;
    private View mAttentionGuysMoreButton;
    private TextView mAttentionGuyTitle;


    ImageView up_img_1;
    ImageView up_img_2;
    ImageView up_img_3;

    ImageView middle_img_1;
    ImageView middle_img_2;
    ImageView middle_img_3;

    ImageView down_img_1;
    ImageView down_img_2;
    ImageView down_img_3;

    FrameLayout up_img_1_layout;
    FrameLayout up_img_2_layout;
    FrameLayout up_img_3_layout;

    FrameLayout middle_img_1_layout;
    FrameLayout middle_img_2_layout;
    FrameLayout middle_img_3_layout;

    FrameLayout down_img_1_layout;
    FrameLayout down_img_2_layout;
    FrameLayout down_img_3_layout;
    LinearLayout up_img_layout;
    LinearLayout middle_img_layout;
    LinearLayout down_img_layout;


    private TextView lang_share_text;

    private TextView lang_like_text;
    private ImageView lang_like_img;

    private TextView lang_collect_text;
    private ImageView lang_collect_img;

    private Button lang_care;

    private RelativeLayout wztcontent_layout;
    private ListView listview;
    private LangInfoModel langInfoModel;
    private int imgW = 0;
    private int imgH = 0;
    /**
     * All three stay 0 until calculateImageWidth runs from initData.
     */
    private int imgFullWidth = 0;

    public ImageViewer imagePreivew;
    List<ViewData> mViewDatas = new ArrayList<>();
    List<Object> mImageList = new ArrayList<>();
    private String mSamllImg = "";


    private Bundle params;
    private List<String> nameList;
    private List<String> moreList;


    private AVLoadingIndicatorView avi;

    public MyHandler myHandler;
    private KeyMapDailog dialog = null;
    private int pageIndex = 0;
    private List<DryCommentModel> list = null;
    private int opIndex = 0;
    private int shareType = 0;
    private boolean isShareWx = false;
    private int roundCorner = 0;
    private String fileName = null;
    private boolean isImgShare = false;
    private boolean latestComment = false;
    private MyIUiListener mIUiListener = new MyIUiListener();

    // 微信分享结果广播
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            System.out.print("onReceive接收到广播了\n");
            // The WeChat share result arrives as a "WXShareResult" broadcast. It pays out share
            // gold the same way QQ's onComplete does.
            if (intent.getAction().equals("WXShareResult")) {
                getShareGold();
            }
        }
    };

    /**
     * 评论排序选择
     */
    private void showMenu() {
        List<String> menuList = new ArrayList<String>();
        menuList.add("最新评论");
        menuList.add("最热评论");
        ActionSheetDialog dialog = new ActionSheetDialog(this).builder()
                .setTitle("请选择").setCancelable(false)
                .setCanceledOnTouchOutside(true);
        for (String name : menuList) {
            dialog.addSheetItem(name, null,
                    new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            // Taps are 1-based in the order the items were added: 1 is the first
                            // item and stores order 0, 2 is the second and stores order 1. A tap
                            // on 0 does nothing.
                            if (which == 1) {
                                latestComment = false;
                                lang_detail_comment_title.setText("最新评论");
                                SPManageUtils.getInstance(CustomApplication.mContext).putSPInt("CommentOrderKey", 0);
                                getLatest();
                            } else if (which == 2) {
                                latestComment = false;
                                lang_detail_comment_title.setText("最热评论");
                                SPManageUtils.getInstance(CustomApplication.mContext).putSPInt("CommentOrderKey", 1);
                                getLatest();
                            }
                        }
                    });
        }
        dialog.show();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The Tencent SDK only sees results that came back as RESULT_OK. It reports the share
        // outcome through mIUiListener, whose onComplete pays out share gold.
        if (resultCode == -1) {// RESULT_OK
            Tencent.onActivityResultData(requestCode, resultCode, data, mIUiListener);
            if (resultCode == 10103 || resultCode == 10104 || resultCode == 11103) {
                Tencent.handleResultData(data, mIUiListener);
            }
        }
    }

    /**
     * Receives QQ share results. Only completion earns gold; errors and cancels are just logged.
     */
    class MyIUiListener implements IUiListener {
        @Override
        public void onComplete(Object o) {
            getShareGold();
        }

        @Override
        public void onError(UiError uiError) {
            Log.e("TAG", "分享出错");
        }

        @Override
        public void onCancel() {
            Log.e("TAG", "分享取消");
        }

        @Override
        public void onWarning(int i) {

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The caller must pass a LangInfoModel under "model". The flag is set to false on every
        // entry into the screen.
        langInfoModel = (LangInfoModel) getIntent().getSerializableExtra(
                "model");
        langInfoModel.setMy(false);
        latestComment = getIntent().getBooleanExtra("latestComment", false);
        setContentView(R.layout.activity_lang_detail);
        topbar = (TopBarView) findViewById(R.id.topbar);
        // The right button is hidden, given its icon and shown again, so it always ends up visible
        // with the more icon.
        topbar.getRightView().setVisibility(View.GONE);
        topbar.getRightView().setImageResource(R.drawable.more);
        topbar.getRightView().setClickable(true);
        topbar.getRightView().setVisibility(View.VISIBLE);
        topbar.getRightView().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                langMore(arg0);
            }
        });


        topbar.setClickListener(this);
        topbar.getTitleView().setText(langInfoModel.getTypename());
        // The title falls back to "微句" when the type name is empty.
        if (CommonUtils.isEmpty(langInfoModel.getTypename())) {
            topbar.getTitleView().setText("微句");
        }
        topbar.getTitleView().setClickable(true);
        topbar.getTitleView().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // A title with a positive type opens search results for that type. Otherwise,
                // tapping the title scrolls back to the first comment, but only if there are
                // comments.
                if (langInfoModel != null && langInfoModel.getType() > 0) {

                    Intent intent = new Intent(LangDetailActivity.this,
                            LangSearchResultActivity.class);
                    intent.putExtra("type", langInfoModel.getType());
                    intent.putExtra("title", langInfoModel.getTypename());
                    startActivity(intent);
                } else {
                    if (list != null && list.size() > 0) {
                        listview.setSelection(0);
                    }
                }

            }
        });

        wztcontent_layout = (RelativeLayout) findViewById(R.id.langcontent_layout);
        wztcontent_layout.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());
        ((LinearLayout) findViewById(R.id.lang_detail_bg)).setBackgroundColor(AppThemeUtils.getInstance().getMainColor());
        imagePreivew = findViewById(R.id.imagePreivew);
        avi = ((AVLoadingIndicatorView) findViewById(R.id.avi));

        myClipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        roundCorner = getResources().getDimensionPixelSize(R.dimen.image_round_corner);
        // initData must run before initComment, because it creates the lists and computes the
        // image sizes that the comment list relies on.
        initData();
        initComment();

        // The "share" and "copy" extras act right away, so callers can open this screen straight
        // into sharing or copying.
        if (getIntent().getBooleanExtra("share", false)) {
            onClickShare(null);
        }

        if (getIntent().getBooleanExtra("copy", false)) {
            onClickCopy(langInfoModel.getTitle(), false);
        }


        myHandler = new MyHandler(this);

        registerBoradcastReceiver();


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the receiver registered in onCreate. Leaving it registered would leak this
        // activity.
        unregisterReceiver(mBroadcastReceiver);
    }

    @Override
    public void onBackClick() {
        hintKeyBoard();
        finish();

    }

    public void hintKeyBoard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Focus and its window token can both be null, for example when no input ever had focus,
        // so the keyboard is only hidden when both exist.
        if (imm.isActive() && getCurrentFocus() != null) {
            if (getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }


    /**
     * 更多操作
     */
    private void langMore(View view) {
        // moreList is rebuilt on every open because which items appear depends on login, the
        // whiteKey flag and the current like and collect state. Clearing it first keeps labels
        // from piling up across opens.
        moreList.clear();
        // The first three items appear only for logged-in users with the whiteKey flag. Each still
        // checks login again when tapped.
        if (CommonUtils.isLogin() && SPManageUtils.getInstance(CustomApplication.mContext).getSPBoolean("whiteKey", false)) {
            moreList.add("AI生成同款文案");
            moreList.add("评论库");
            moreList.add("提交一次性评论");
        }

        moreList.add("分享");
        moreList.add("评论");
        // Like and collect are offered only while not yet done, so neither can be sent twice from
        // this menu.
        if (!langInfoModel.islike()) {
            moreList.add("笔芯");
        }
        if (!langInfoModel.iscollect()) {
            moreList.add("收藏");
        }
        moreList.add("复制");
        moreList.add("举报");

        ActionSheetDialog dialog = new ActionSheetDialog(this).builder()
                .setTitle("请选择").setCancelable(false)
                .setCanceledOnTouchOutside(true);
        for (String name : moreList) {
            dialog.addSheetItem(name, null,
                    new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {

                            if (which > 0) {
                                // The sheet reports taps 1-based, so which - 1 indexes moreList.
                                // The list is read at tap time, and dispatch goes by label rather
                                // than by position, so items can be added or dropped without
                                // shifting any action.
                                String name = moreList.get(which - 1);
                                if (name.equals("分享")) {
                                    onClickShare(view);
                                } else if (name.equals("AI生成同款文案")) {
                                    Intent intent = new Intent(LangDetailActivity.this, AIChatActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("model", langInfoModel);
                                    bundle.putBoolean("share", true);
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                } else if (name.equals("评论")) {
                                    onClickComment();
                                } else if (name.equals("笔芯")) {
                                    onClickLike();
                                } else if (name.equals("收藏")) {
                                    onClickCollect();
                                } else if (name.equals("复制")) {
                                    if (!CommonUtils.isLogin()) {
                                        Intent intent = new Intent(LangDetailActivity.this, LoginActivity.class);
                                        startActivity(intent);
                                        return;
                                    }
                                    onClickCopy(langInfoModel.getTitle(), false);
                                } else if (name.equals("举报")) {
                                    report(langInfoModel.getLangid(), 2);
                                } else if (name.equals("评论库")) {
                                    if (!CommonUtils.isLogin()) {
                                        Intent intent = new Intent(LangDetailActivity.this, LoginActivity.class);
                                        startActivity(intent);
                                        return;
                                    }
                                    Intent intent = new Intent(LangDetailActivity.this, CommentHomeActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("model", langInfoModel);
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                } else if (name.equals("提交一次性评论")) {
                                    if (!CommonUtils.isLogin()) {
                                        Intent intent = new Intent(LangDetailActivity.this, LoginActivity.class);
                                        startActivity(intent);
                                        return;
                                    }
                                    CommentStoreModel model = new CommentStoreModel();
                                    model.setContent("");
                                    model.setClassifyId(0);
                                    model.setCommentId(0L);
                                    showComment(model);
                                }
                            }
                        }
                    });
        }
        dialog.show();
    }

    private void onClickCopy(String value, boolean shareOrCopy) {
        if (CommonUtils.isEmpty(value)) {
            return;
        }
        // The checks run in order: empty text does nothing, original content is always refused,
        // and only then is login required. A guest trying to copy original content sees the
        // refusal, not the login screen.
        if (langInfoModel.isOriginal() == true) {
            ToastUtil.show(this, "亲，原创内容不允许复制~");
            return;
        }
        if (!CommonUtils.isLogin()) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
            return;
        }

        // A plain copy of the title goes through CommonUtils.copy, which also gets the original
        // flag and the lang id. Any other text, or text copied for sharing, goes straight to the
        // clipboard below.
        if (!shareOrCopy && !CommonUtils.isEmpty(value) && value.equals(langInfoModel.getTitle())) {
            CommonUtils.copy(LangDetailActivity.this, value, langInfoModel.isOriginal(), langInfoModel.getLangid(), false);
            return;
        }

        // Clipboard failures are swallowed, and no toast is shown in that case.
        try {
            ClipData myClip = ClipData.newPlainText("text", value);
            myClipboard.setPrimaryClip(myClip);
            if (shareOrCopy) {
                Toast.makeText(getApplicationContext(), "文字已复制，分享启动中...",
                        Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getApplicationContext(), "文字已复制~",
                        Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            return;
        }
    }

    public void showComment(CommentStoreModel model) {
        // The draft content is stored before the bindMobile check, so it is saved even when that
        // check returns true and stops the comment from opening.
        SPManageUtils.getInstance(CustomApplication.mContext).putSPString("WriteTextKey", model.getContent());
        if (CommonUtils.bindMobile(LangDetailActivity.this)) {
            return;
        }

        dialog = new KeyMapDailog("提交一次性评论...", new KeyMapDailog.SendBackListener() {
            @Override
            public void sendBack(final String inputText) {
                // Empty input is ignored and the dialog stays open.
                if (inputText == null || inputText.length() == 0) {
                    return;
                }

                // The dialog is dismissed after a 5 ms delay on the main thread. The upload then
                // runs on a new thread, so every UI change in the callbacks is posted back with
                // runOnUiThread.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        new Thread() {
                            @Override
                            public void run() {
                                super.run();
                                HashMap param = new HashMap();
                                param.put("token", CustomApplication.loginModel.getToken());
                                param.put("dataContent", inputText);
                                // The comment id is sent as a string. The one-off comment built
                                // from the more menu always sends 0.
                                param.put("dataId", model.getCommentId() + "");
                                param.put("dataSourceId", langInfoModel.getLangid());


                                HttpsUtils.miniAppDo(param, "comment/store/content/commit.do", new HttpCallBack() {
                                    @Override
                                    public void onSuccess(String result) {
                                        Log.e("TAG", "评论结果：" + result);
                                        final CommonModel commonModel = GsonTools.getCommonModel(result);
                                        // Only a flag of "1" counts as success. Any other flag
                                        // shows the server's message.
                                        if (commonModel.getFlag().equals("1")) {
                                            LangDetailActivity.this.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    avi.hide();
                                                    ToastUtil.show(LangDetailActivity.this, "评论成功");
                                                }
                                            });
                                        } else {
                                            LangDetailActivity.this.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    avi.hide();
                                                    ToastUtil.show(LangDetailActivity.this, commonModel.getMsg());
                                                }
                                            });
                                        }
                                    }

                                    @Override
                                    public void onError(String error) {
                                        LangDetailActivity.this.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                avi.hide();
                                                ToastUtil.show(LangDetailActivity.this, "提交失败");
                                            }
                                        });

                                    }
                                });
                            }
                        }.start();
                    }
                }, 5);
            }
        });
        dialog.show(getSupportFragmentManager(), "dialog");

    }


    /**
     * Every list is created only when null, so calling this again keeps existing contents.
     */
    private void initData() {
        if (nameList == null) {
            nameList = new ArrayList<String>();
            // The share targets are listed in this order, which is the order they appear in.
            nameList.add("分享给微信好友");
            nameList.add("分享到微信朋友圈");
            nameList.add("分享给QQ好友");
            nameList.add("分享到QQ空间");
            nameList.add("分享到微博");
        }

        if (moreList == null) {
            moreList = new ArrayList<String>();
        }

        if (list == null) {
            list = new ArrayList<>();
        }

        calculateImageWidth();
    }


    private void calculateImageWidth() {
        int screenWidth = ScreenUtils.getScreenWidth(this);
        int padding = getResources().getDimensionPixelSize(R.dimen.padding_5);

        int paddingLR = getResources().getDimensionPixelSize(R.dimen.paddingLR);
        screenWidth = screenWidth - paddingLR * 2;
        // Three thumbnails share one row with two gaps of padding between them, and the division
        // is in float so rounding happens once. For example, a 1080 px screen with paddingLR 30
        // and padding 10 gives 1020 usable px, so imgW = round(1000 / 3) = 333.
        imgW = Math.round((screenWidth - padding * 2) / 3f);
        imgFullWidth = screenWidth;
        // Height is the width divided by 1.7647059, so the 333 px example gives round(188.7) =
        // 189.
        imgH = Math.round(imgW / 1.7647059f);
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Screen width changes with orientation, so sizes are recomputed before the images are
        // laid out again.
        calculateImageWidth();
        updateImg();
    }

}
