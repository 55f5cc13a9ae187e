/*
 * Shows one post in detail: a header row with the author, the text, a grid of up to nine images
 * and share, collect, like and comment counters, followed by a paged list of comments with
 * pull-to-refresh and load-more. The post arrives as a serialized model in the launch intent, and
 * the action handlers read and change that one model in place, then repaint the header counters
 * either directly or through updateUI. Comments live in the list field, which the adapter draws
 * after its header row. Network calls run on background threads or in library callbacks and hop
 * back with runOnUiThread before touching views. Sharing sets shareType and isImgShare before
 * starting an image download, the async tasks read those fields afterwards to choose the WeChat,
 * QQ or Weibo route, and a registered broadcast and the QQ listener both end in the same
 * share-count request.
 */
package com.welmevel.rightbe.lang.activity;

import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.FutureTarget;
import com.just.agentweb.BaseJsAccessEntrace;
import com.pj.core.datamodel.DataWrapper;
import com.pj.core.http.HttpImage;
import com.pj.core.managers.LogManager;
import com.pj.core.utilities.StringUtility;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.BezierRadarHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.wang.avi.AVLoadingIndicatorView;
import com.welmevel.rightbe.Adv.model.SPManageUtils;
import com.welmevel.rightbe.CustomApplication;
import com.welmevel.rightbe.R;
import com.welmevel.rightbe.bindings.AttentionHeaderImageViewBinding;
import com.welmevel.rightbe.commentstore.activity.CommentHomeActivity;
import com.welmevel.rightbe.commentstore.model.CommentStoreModel;
import com.welmevel.rightbe.common.AppCommon;
import com.welmevel.rightbe.common.AppThemeUtils;
import com.welmevel.rightbe.common.CircleTransform;
import com.welmevel.rightbe.common.CollectionCallBack;
import com.welmevel.rightbe.common.CommonUtils;
import com.welmevel.rightbe.common.DateUtil;
import com.welmevel.rightbe.common.GlideRoundTransform;
import com.welmevel.rightbe.common.GsonTools;
import com.welmevel.rightbe.common.ScreenUtils;
import com.welmevel.rightbe.common.TopBarView;
import com.welmevel.rightbe.common.activity.AppBaseActivity;
import com.welmevel.rightbe.common.activity.ReportActivity;
import com.welmevel.rightbe.common.customview.ActionSheetDialog;
import com.welmevel.rightbe.common.customview.CustomDialog;
import com.welmevel.rightbe.common.customview.KeyMapDailog;
import com.welmevel.rightbe.common.customview.PublishSelectPicPopupWindow;
import com.welmevel.rightbe.common.customview.ShareDialog;
import com.welmevel.rightbe.common.expandabletextview.ExpandableTextView;
import com.welmevel.rightbe.common.utils.LangUtils;
import com.welmevel.rightbe.common.utils.ToastUtil;
import com.welmevel.rightbe.dbmodel.LogindbModel;
import com.welmevel.rightbe.gsonmodel.CommonModel;
import com.welmevel.rightbe.gsonmodel.DryCommentModel;
import com.welmevel.rightbe.gsonmodel.LangInfoModel;
import com.welmevel.rightbe.gsonmodel.MemberModel;
import com.welmevel.rightbe.https.HttpCallBack;
import com.welmevel.rightbe.https.HttpsUtils;
import com.welmevel.rightbe.imageviewer.ViewData;
import com.welmevel.rightbe.imageviewer.widget.ImageViewer;
import com.welmevel.rightbe.letter.activity.AIChatActivity;
import com.welmevel.rightbe.login.LoginActivity;
import com.welmevel.rightbe.view.controller.CommonItemViewController;
import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.xutils.common.util.FileUtil;

/**
 * Implements the title-bar callbacks. The back arrow hides the keyboard before closing the screen.
 * The right-click callback is left empty because onCreate gives the right icon its own listener
 * that opens the more-actions sheet.
 */
public class LangDetailActivity extends AppBaseActivity implements
        TopBarView.onTitleBarClickListener {

    private static final String AppShareUrl = "http://a.app.qq.com/o/simple.jsp?pkgname=com.welmevel.rightbe";
    private static final int Records = 12;
    /**
     * Created in initComment. The like, collect and care handlers call notifyDataSetChanged on it,
     * so none of them may run before initComment. onCreate calls initComment before it handles the
     * share and copy launch flags, which keeps that order.
     */
    private MyAdapter adapter;
    private TopBarView topbar;
    private PublishSelectPicPopupWindow menuWindow;
    private ClipboardManager myClipboard;
    /**
     * Header view that shows the post's comment count. initLang looks it up, and updateContent
     * rewrites it after a comment is posted or deleted.
     */
    private TextView lang_comment_text;
    private RefreshLayout mRefreshLayout;
    /**
     * Attention-list views from the header row. mAttentionGuyIconsContainer also works as a
     * one-time flag: while it is null, initLang looks these views up and sends the first request;
     * once it is set, redrawing the header does not repeat that work.
     */
    private View mAttentionGuysContainer;
    private TextView lang_detail_comment_title;
    private ViewGroup mAttentionGuyIconsContainer;
    private View mAttentionGuysMoreButton;
    private TextView mAttentionGuyTitle;


    /**
     * Nine grid cells in three rows of three. Each ImageView sits in a FrameLayout that carries
     * the click tag and the listener. initLang looks all of them up inside the header row, so they
     * stay null until the adapter first draws position 0.
     */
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
    /**
     * The three row containers. updateImg hides all three first and then shows only the rows the
     * image count needs. A null up_img_layout tells updateImg that the header has not been
     * inflated yet.
     */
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
    /**
     * The post being shown, read from the intent extra "model" in onCreate. Header drawing, every
     * request and every action read it, and the like, collect, care, share and comment handlers
     * change its flags and counts in place rather than reloading it.
     */
    private LangInfoModel langInfoModel;
    /**
     * Grid sizes in pixels, set by calculateImageWidth: imgW is the side of one square cell, imgH
     * a height derived from imgW, and imgFullWidth the whole content width that a lone image uses.
     */
    private int imgW = 0;
    private int imgH = 0;
    private int imgFullWidth = 0;

    public ImageViewer imagePreivew;
    List<ViewData> mViewDatas = new ArrayList<>();
    List<Object> mImageList = new ArrayList<>();
    /**
     * Set to the post's image suffix when onClickImageView opens a preview.
     */
    private String mSamllImg = "";


    /**
     * QQ share arguments. They are kept in a field because the share call runs later inside a
     * runOnUiThread Runnable that reads the field at that time, so each shareToQQ or shareImgToQQ
     * call replaces the bundle before posting.
     */
    private Bundle params;
    /**
     * Filled once in initData with the five share-target labels.
     */
    private List<String> nameList;
    /**
     * Reused by langMore and commentMore. Each one clears and refills it, and the sheet listeners
     * look the tapped label up with which - 1 when the user taps. The list must therefore still
     * hold the same order as the dialog on screen.
     */
    private List<String> moreList;


    private AVLoadingIndicatorView avi;

    /**
     * Handler with a weak reference to this activity, created at the end of onCreate. See
     * MyHandler for the one message it acts on.
     */
    public MyHandler myHandler;
    /**
     * The comment input dialog. Both showComment and onClickComment assign it, and their delayed
     * Runnable dismisses whatever this field holds when that Runnable runs.
     */
    private KeyMapDailog dialog = null;
    /**
     * Next comment page to request. getLatest resets it to 0 and raises it to 1 after a successful
     * first page. loadMore sends the current value and raises it by one after each successful
     * page, so it goes 0, 1, 2 and so on.
     */
    private int pageIndex = 0;
    /**
     * Comments shown below the header. Adapter row n + 1 draws list.get(n), and the comment
     * handlers take indexes into this list.
     */
    private List<DryCommentModel> list = null;
    /**
     * Index of the comment whose sheet or share dialog was opened last. commentMore and
     * commentShare set it.
     */
    private int opIndex = 0;
    /**
     * Route selector read after an image download finishes. Values 0 and 1 send the image to
     * WeChat with scene flag 0 or 1, values 2 and 3 send it to QQ as type 0 or 1, and value 4
     * hands it to Weibo through a broadcast. It must be set before the task is executed.
     */
    private int shareType = 0;
    /**
     * Set on the WeChat image-share paths in shareText: false for the first target and true for
     * the second.
     */
    private boolean isShareWx = false;
    /**
     * Corner radius in pixels from the image_round_corner dimension. updateImg uses it for a lone
     * image that has no usable scaleSize.
     */
    private int roundCorner = 0;
    /**
     * Path of the copy that download writes into the camera folder. Its onPostExecute passes this
     * path to shareImgToQQ as the local image.
     */
    private String fileName = null;
    /**
     * True once onClickShare has opened ShareActivity. getShareGold then adds type=1 to its
     * request so the server sees an image share.
     */
    private boolean isImgShare = false;
    /**
     * Taken from the intent. While it is true, comment requests use type 0 and the header shows
     * the latest-comments title, whatever order is stored. showMenu clears it so the stored choice
     * takes over.
     */
    private boolean latestComment = false;
    /**
     * One listener shared by all QQ share calls and by onActivityResult, so a finished QQ share
     * reaches getShareGold.
     */
    private MyIUiListener mIUiListener = new MyIUiListener();

    // 微信分享结果广播
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        // Registered in onCreate for the WXShareResult action only. A WeChat share result arrives
        // here as a broadcast and triggers the same share-count request that a QQ completion does.
        @Override
        public void onReceive(Context context, Intent intent) {
            System.out.print("onReceive接收到广播了\n");
            if (intent.getAction().equals("WXShareResult")) {
                getShareGold();
            }
        }
    };

    /**
     * 评论排序选择
     */
    private void showMenu() {
        // Lets the user choose the comment order. The code treats which 1 as the first item
        // (latest, stored as 0 under CommentOrderKey) and which 2 as the second (hottest, stored
        // as 1). Both branches clear latestComment so the stored key decides, then getLatest
        // reloads page 0 in the new order. Other values of which change nothing.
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
        // Only successful results are forwarded to the QQ SDK, which delivers the outcome to
        // mIUiListener. The extra handleResultData call runs just for the listed result codes.
        if (resultCode == RESULT_OK) {// RESULT_OK
            Tencent.onActivityResultData(requestCode, resultCode, data, mIUiListener);
            if (resultCode == 10103 || resultCode == 10104 || resultCode == 11103) {
                Tencent.handleResultData(data, mIUiListener);
            }
        }
    }

    /**
     * Receives QQ share outcomes. A completed share calls getShareGold to report it and raise the
     * share count. Errors and cancels are only logged, and warnings are ignored.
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
        // The model extra must be present, since setMy is called on it at once and everything
        // below reads it. initData must run before initComment because it creates list and
        // moreList and computes the grid sizes that the header row and getLatest rely on.
        super.onCreate(savedInstanceState);
        langInfoModel = (LangInfoModel) getIntent().getSerializableExtra(
                "model");
        langInfoModel.setMy(false);
        latestComment = getIntent().getBooleanExtra("latestComment", false);
        setContentView(R.layout.activity_lang_detail);
        topbar = (TopBarView) findViewById(R.id.topbar);
        topbar.getRightView().setVisibility(View.GONE);
        topbar.getRightView().setImageResource(R.drawable.more);
        topbar.getRightView().setClickable(true);
        topbar.getRightView().setVisibility(View.VISIBLE);
        // The more icon opens langMore. The icon view is passed along so a share chosen from that
        // sheet reaches onClickShare with it.
        topbar.getRightView().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                langMore(arg0);
            }
        });


        topbar.setClickListener(this);
        topbar.getTitleView().setText(langInfoModel.getTypename());
        // A post without a type name gets a fixed fallback title.
        if (CommonUtils.isEmpty(langInfoModel.getTypename())) {
            topbar.getTitleView().setText("微句");
        }
        topbar.getTitleView().setClickable(true);
        topbar.getTitleView().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // For posts with a positive type, a tap on the title opens the search results for
                // that type and passes its name as the title. Otherwise the tap scrolls the list
                // to its first row, but only when comments are loaded.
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
        // Both the content layout and the page background take the theme's main colour.
        wztcontent_layout.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());
        ((LinearLayout) findViewById(R.id.lang_detail_bg)).setBackgroundColor(AppThemeUtils.getInstance().getMainColor());
        imagePreivew = findViewById(R.id.imagePreivew);
        avi = ((AVLoadingIndicatorView) findViewById(R.id.avi));

        // Clipboard service used by onClickCopy for text it copies itself.
        myClipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // Loaded once here; calculateImageWidth does not change it on rotation.
        roundCorner = getResources().getDimensionPixelSize(R.dimen.image_round_corner);
        initData();
        initComment();

        // Launching with share=true or copy=true runs that action straight away through the same
        // login, privacy and original-content checks as the buttons. This happens after
        // initComment so the adapter already exists.
        if (getIntent().getBooleanExtra("share", false)) {
            onClickShare(null);
        }

        if (getIntent().getBooleanExtra("copy", false)) {
            onClickCopy(langInfoModel.getTitle(), false);
        }


        // The handler is created after the initial comment request has started; see MyHandler for
        // what it acts on.
        myHandler = new MyHandler(this);

        // Must stay paired with the unregister in onDestroy.
        registerBoradcastReceiver();


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerBoradcastReceiver in onCreate. unregisterReceiver throws for a
        // receiver that was never registered, so the two calls must stay matched.
        unregisterReceiver(mBroadcastReceiver);
    }

    @Override
    public void onBackClick() {
        // The keyboard is hidden before finish so an open comment input does not leave it showing
        // after the screen closes.
        hintKeyBoard();
        finish();

    }

    public void hintKeyBoard() {
        // Does nothing unless the input method is active and some view has focus with a window
        // token. Otherwise it asks for a hide with HIDE_NOT_ALWAYS.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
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
        // Builds the more-actions sheet from the current state. Logged-in users with the whiteKey
        // preference set get three extra items at the top. Like and collect are listed only while
        // they are not yet done, and copy and report are always listed.
        moreList.clear();
        if (CommonUtils.isLogin() && SPManageUtils.getInstance(CustomApplication.mContext).getSPBoolean("whiteKey", false)) {
            moreList.add("AI生成同款文案");
            moreList.add("评论库");
            moreList.add("提交一次性评论");
        }

        moreList.add("分享");
        moreList.add("评论");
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

                            // which is turned into a list index with which - 1, and the label (not
                            // the position) picks the branch. Reordering moreList is therefore
                            // harmless, but renaming an item without renaming its branch makes
                            // that item do nothing.
                            if (which > 0) {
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
                                    // Copy requires a login here before onClickCopy runs.
                                    // onClickCopy checks the login again on its own paths.
                                    if (!CommonUtils.isLogin()) {
                                        Intent intent = new Intent(LangDetailActivity.this, LoginActivity.class);
                                        startActivity(intent);
                                        return;
                                    }
                                    onClickCopy(langInfoModel.getTitle(), false);
                                } else if (name.equals("举报")) {
                                    // Report type 2 marks the post itself; commentMore reports a
                                    // comment with type 3.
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
                                    // A blank store model with comment id 0 makes showComment send
                                    // free text with dataId "0".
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

    /**
     * Checks run in order. Empty text returns silently. Original posts are refused with a toast,
     * and this also applies to comment text because the flag comes from the post. Then a login is
     * required. Copying the post title outside a share goes through CommonUtils.copy with the
     * post's id and original flag. Any other text, or the title during a share, is written to the
     * clipboard here with a toast that differs for the share path. A clipboard failure is
     * swallowed.
     */
    private void onClickCopy(String value, boolean shareOrCopy) {
        if (CommonUtils.isEmpty(value)) {
            return;
        }
        if (langInfoModel.isOriginal() == true) {
            ToastUtil.show(this, "亲，原创内容不允许复制~");
            return;
        }
        if (!CommonUtils.isLogin()) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
            return;
        }

        if (!shareOrCopy && !CommonUtils.isEmpty(value) && value.equals(langInfoModel.getTitle())) {
            CommonUtils.copy(LangDetailActivity.this, value, langInfoModel.isOriginal(), langInfoModel.getLangid(), false);
            return;
        }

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

    /**
     * Stores the chosen text under WriteTextKey before the mobile-binding check, so it is saved
     * even when bindMobile returns true and the method stops here.
     */
    public void showComment(CommentStoreModel model) {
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

                // The submission is posted 5 ms later on a Handler of the calling thread. That
                // Runnable dismisses the dialog and then starts a new thread for the request.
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
                                // The request sends the logged-in token, the typed text, the store
                                // model's comment id as a string and the post id. It reads
                                // loginModel directly, so this path depends on a login that has
                                // already been made.
                                param.put("token", CustomApplication.loginModel.getToken());
                                param.put("dataContent", inputText);
                                param.put("dataId", model.getCommentId() + "");
                                param.put("dataSourceId", langInfoModel.getLangid());


                                HttpsUtils.miniAppDo(param, "comment/store/content/commit.do", new HttpCallBack() {
                                    @Override
                                    public void onSuccess(String result) {
                                        Log.e("TAG", "评论结果：" + result);
                                        final CommonModel commonModel = GsonTools.getCommonModel(result);
                                        // Flag "1" means success and shows a fixed toast. Any
                                        // other flag shows the server message. Every outcome hides
                                        // the spinner on the UI thread.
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
     * Creates the lists only when they are null, so a second call keeps their contents. It then
     * computes the grid sizes, which must happen before the header row is first drawn.
     */
    private void initData() {
        if (nameList == null) {
            nameList = new ArrayList<String>();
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


    /**
     * Example: screen width 1080, paddingLR 30, padding 10. The width becomes 1080 - 60 = 1020, so
     * imgFullWidth = 1020 and imgW = round((1020 - 20) / 3) = round(333.3) = 333. Then imgH =
     * round(333 / 1.7647059) = round(188.7) = 189.
     */
    private void calculateImageWidth() {
        int screenWidth = ScreenUtils.getScreenWidth(this);
        int padding = getResources().getDimensionPixelSize(R.dimen.padding_5);

        int paddingLR = getResources().getDimensionPixelSize(R.dimen.paddingLR);
        screenWidth = screenWidth - paddingLR * 2;
        imgW = Math.round((screenWidth - padding * 2) / 3f);
        imgFullWidth = screenWidth;
        imgH = Math.round(imgW / 1.7647059f);
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // A rotation changes the screen width, so the sizes are recomputed and the grid is laid
        // out again without inflating the header.
        super.onConfigurationChanged(newConfig);
        calculateImageWidth();
        updateImg();
    }


    //按图片数量排布九宫格并加载图片
    private void updateImg() {
        // Returns early when the header has not been inflated yet, which is the case if
        // onConfigurationChanged runs before the adapter has drawn row 0.
        if (up_img_layout == null) return;
        up_img_layout.setVisibility(View.GONE);
        middle_img_layout.setVisibility(View.GONE);
        down_img_layout.setVisibility(View.GONE);
        // A null list returns with all rows hidden. Counts of 0 or above 9 fall through every
        // branch with the same result.
        if (langInfoModel.getImglist() == null) return;
        // A lone image is the one case sized from the post's scaleSize and loaded without the
        // image suffix appended.
        if (langInfoModel.getImglist().size() == 1) {  //上1
            up_img_layout.setVisibility(View.VISIBLE);
            up_img_1.setVisibility(View.VISIBLE);
            up_img_1_layout.setVisibility(View.VISIBLE);
            up_img_1_layout.setTag("0,1");
            up_img_1_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("TAG", "点击了图片:" + v.getTag());
                    onClickImageView(v);
                }
            });

            ViewGroup.LayoutParams para = up_img_1.getLayoutParams();
            // Example with imgFullWidth 1020: scaleSize 1.5 gives width 612 (0.6 × 1020) and
            // height round(612 × 1.5) = 918. scaleSize 0.5 gives 1020 × 510. Values at or below
            // 0.05 take the fallback branch further down.
            if (langInfoModel.getScaleSize() > 0.05) {  //依据特定比例显示图片大小
                if (langInfoModel.getScaleSize() > 1.0) {  //按特定比例的最大宽度和高度显示图片
                    para.width = (int) (imgFullWidth * 0.6);
                    para.height = (int) Math.round(imgFullWidth * 0.6 * langInfoModel.getScaleSize());
                } else {  //按照特定比例显示图片
                    para.width = imgFullWidth;
                    para.height = (int) Math.round(imgFullWidth * langInfoModel.getScaleSize());
                }
                up_img_1.setLayoutParams(para);
                // A URL containing ".gif", in any letter case, is loaded as an animated gif. Other
                // images go through centre crop plus GlideRoundTransform with 6, over the theme's
                // placeholder and error image.
                if (langInfoModel.getImglist().get(0).toLowerCase().contains(".gif")) {  //加载gif图片
                    try {
                        Glide.with(this).asGif().load(langInfoModel.getImglist().get(0))
                                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                                .fitCenter().centerCrop().into(up_img_1);
                    } catch (Exception e) {
                        // Load failures are reported through LangPublishActivity.uploadError and
                        // do not stop the rest of the layout.
                        LangPublishActivity.uploadError("微句详情加载gif图片报错：" + e.getLocalizedMessage());
                    }
                } else {  //加载静态图片
                    try {
                        Glide.with(this).load(langInfoModel.getImglist().get(0))
                                .dontAnimate()
                                .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                                .error(AppThemeUtils.getInstance().getDefaultImageBg())
                                .transform(new CenterCrop(), new GlideRoundTransform(this, 6))
                                .into(up_img_1);
                    } catch (Exception e) {
                        LangPublishActivity.uploadError("微句详情加载图片报错：" + e.getLocalizedMessage());
                    }
                }
            }else{
                // Fallback size for a lone image: with imgFullWidth 1020 the height is round(1020
                // / 1.7647059) = 578. The image loads through HttpImage with the roundCorner
                // radius.
                para.width = imgFullWidth;
                para.height = Math.round(imgFullWidth / 1.7647059F);
                up_img_1.setLayoutParams(para);
                HttpImage.getInstance(this).setRoundedImage(langInfoModel.getImglist().get(0), up_img_1, AppThemeUtils.getInstance().getDefaultImageBg(), roundCorner);
            }

            // The other two top cells are set to GONE with width 0 so the first cell can take the
            // row. A later call with more images gives them width imgW again.
            up_img_2_layout.setVisibility(View.GONE);
            up_img_2.setVisibility(View.GONE);
            para = up_img_2.getLayoutParams();
            para.width = 0;
            para.height = imgW;
            up_img_2.setLayoutParams(para);
            up_img_3.setVisibility(View.GONE);
            up_img_3_layout.setVisibility(View.GONE);
            para = up_img_3.getLayoutParams();
            para.width = 0;
            para.height = imgW;
            up_img_3.setLayoutParams(para);
        } else if (langInfoModel.getImglist().size() == 2) {  //上2
            up_img_layout.setVisibility(View.VISIBLE);
            up_img_1.setVisibility(View.VISIBLE);
            up_img_1_layout.setVisibility(View.VISIBLE);
            // Each cell's tag is "0,n" with n counting from 1. onClickImageView opens the preview
            // at index n - 1, so "0,2" opens the second image.
            up_img_1_layout.setTag("0,1");
            up_img_1_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("TAG", "点击了图片:" + v.getTag());
                    onClickImageView(v);
                }
            });
            ViewGroup.LayoutParams para = up_img_1.getLayoutParams();
            para.width = imgW;
            para.height = imgW;
            up_img_1.setLayoutParams(para);
            try {
                Glide.with(this).load(langInfoModel.getImglist().get(0)+CommonUtils.formatString(langInfoModel.getImgEnd()))
                        .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                        .dontAnimate()
                        .into(up_img_1);
            } catch (Exception e) {
                LangPublishActivity.uploadError("微句详情加载图片报错："+e.getLocalizedMessage());
            }

            up_img_2.setVisibility(View.VISIBLE);
            up_img_2_layout.setVisibility(View.VISIBLE);
            up_img_2_layout.setTag("0,2");
            up_img_2_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("TAG", "点击了图片:" + v.getTag());
                    onClickImageView(v);
                }
            });
            para = up_img_2.getLayoutParams();
            para.width = imgW;
            para.height = imgW;
            up_img_2.setLayoutParams(para);
            try {
                Glide.with(this).load(langInfoModel.getImglist().get(1)+CommonUtils.formatString(langInfoModel.getImgEnd()))
                        .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                        .dontAnimate()
                        .into(up_img_2);
            } catch (Exception e) {
                LangPublishActivity.uploadError("微句详情加载图片报错："+e.getLocalizedMessage());
            }
            up_img_3.setVisibility(View.INVISIBLE);
            up_img_3_layout.setVisibility(View.INVISIBLE);
        } else if (langInfoModel.getImglist().size() == 3) {  //上3
            up_img_layout.setVisibility(View.VISIBLE);
            up_img_1.setVisibility(View.VISIBLE);
            up_img_1_layout.setVisibility(View.VISIBLE);
            up_img_1_layout.setVisibility(View.VISIBLE);
            up_img_1_layout.setTag("0,1");
            up_img_1_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("TAG", "点击了图片:" + v.getTag());
                    onClickImageView(v);
                }
            });
            ViewGroup.LayoutParams para = up_img_1.getLayoutParams();
            para.width = imgW;
            para.height = imgW;
            up_img_1.setLayoutParams(para);
            try {
                Glide.with(this).load(langInfoModel.getImglist().get(0)+CommonUtils.formatString(langInfoModel.getImgEnd()))
                        .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                        .dontAnimate()
                        .into(up_img_1);
            } catch (Exception e) {
                LangPublishActivity.uploadError("微句详情加载图片报错："+e.getLocalizedMessage());
            }
            up_img_2.setVisibility(View.VISIBLE);
            up_img_2_layout.setVisibility(View.VISIBLE);
            up_img_2_layout.setTag("0,2");
            up_img_2_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("TAG", "点击了图片:" + v.getTag());
                    onClickImageView(v);
                }
            });
            para = up_img_2.getLayoutParams();
            para.width = imgW;
            para.height = imgW;
            up_img_2.setLayoutParams(para);
            try {
                Glide.with(this).load(langInfoModel.getImglist().get(1)+CommonUtils.formatString(langInfoModel.getImgEnd()))
                        .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                        .dontAnimate()
                        .into(up_img_2);
            } catch (Exception e) {
                LangPublishActivity.uploadError("微句详情加载图片报错："+e.getLocalizedMessage());
            }
            up_img_3.setVisibility(View.VISIBLE);
            up_img_3_layout.setVisibility(View.VISIBLE);
            up_img_3_layout.setTag("0,3");
            up_img_3_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("TAG", "点击了图片:" + v.getTag());
                    onClickImageView(v);
                }
            });
            para = up_img_3.getLayoutParams();
            para.width = imgW;
            para.height = imgW;
            up_img_3.setLayoutParams(para);
            try {
                Glide.with(this).load(langInfoModel.getImglist().get(2)+CommonUtils.formatString(langInfoModel.getImgEnd()))
                        .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                        .dontAnimate()
                        .into(up_img_3);
            } catch (Exception e) {
                LangPublishActivity.uploadError("微句详情加载图片报错："+e.getLocalizedMessage());
            }
        } else if (langInfoModel.getImglist().size() == 4) {  //上3中1
            up_img_layout.setVisibility(View.VISIBLE);
            up_img_1.setVisibility(View.VISIBLE);
            up_img_1_layout.setVisibility(View.VISIBLE);
            up_img_1_layout.setTag("0,1");
            up_img_1_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("TAG", "点击了图片:" + v.getTag());
                    onClickImageView(v);
                }
            });
            ViewGroup.LayoutParams para = up_img_1.getLayoutParams();
            para.width = imgW;
            para.height = imgW;
            up_img_1.setLayoutParams(para);
            try {
                Glide.with(this).load(langInfoModel.getImglist().get(0)+CommonUtils.formatString(langInfoModel.getImgEnd()))
                        .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                        .dontAnimate()
                        .into(up_img_1);
            } catch (Exception e) {
                LangPublishActivity.uploadError("微句详情加载图片报错："+e.getLocalizedMessage());
            }

            up_img_2.setVisibility(View.VISIBLE);
            up_img_2_layout.setVisibility(View.VISIBLE);
            up_img_2_layout.setTag("0,2");
            up_img_2_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("TAG", "点击了图片:" + v.getTag());
                    onClickImageView(v);
                }
            });
            para = up_img_2.getLayoutParams();
            para.width = imgW;
            para.height = imgW;
            up_img_2.setLayoutParams(para);
            try {
                Glide.with(this).load(langInfoModel.getImglist().get(1)+CommonUtils.formatString(langInfoModel.getImgEnd()))
                        .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                        .dontAnimate()
                        .into(up_img_2);
            } catch (Exception e) {
                LangPublishActivity.uploadError("微句详情加载图片报错："+e.getLocalizedMessage());
            }

            up_img_3.setVisibility(View.VISIBLE);
            up_img_3_layout.setVisibility(View.VISIBLE);
            up_img_3_layout.setTag("0,3");
            up_img_3_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("TAG", "点击了图片:" + v.getTag());
                    onClickImageView(v);
                }
            });
            para = up_img_3.getLayoutParams();
            para.width = imgW;
            para.height = imgW;
            up_img_3.setLayoutParams(para);
            try {
                Glide.with(this).load(langInfoModel.getImglist().get(2)+CommonUtils.formatString(langInfoModel.getImgEnd()))
                        .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                        .dontAnimate()
                        .into(up_img_3);
            } catch (Exception e) {
                LangPublishActivity.uploadError("微句详情加载图片报错："+e.getLocalizedMessage());
            }

            // The middle row is shown from four images upward; its first cell holds index 3 with
            // tag "0,4".
            middle_img_layout.setVisibility(View.VISIBLE);
            middle_img_1.setVisibility(View.VISIBLE);
            middle_img_1_layout.setVisibility(View.VISIBLE);
            middle_img_1_layout.setTag("0,4");
            middle_img_1_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("TAG", "点击了图片:" + v.getTag());
                    onClickImageView(v);
                }
            });
            para = middle_img_1.getLayoutParams();
            para.width = imgW;
            para.height = imgW;
            middle_img_1.setLayoutParams(para);
            try {
                Glide.with(this).load(langInfoModel.getImglist().get(3)+CommonUtils.formatString(langInfoModel.getImgEnd()))
                        .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                        .dontAnimate()
                        .into(middle_img_1);
            } catch (Exception e) {
                LangPublishActivity.uploadError("微句详情加载图片报错："+e.getLocalizedMessage());
            }
            middle_img_2.setVisibility(View.INVISIBLE);
            middle_img_2_layout.setVisibility(View.INVISIBLE);
            middle_img_3.setVisibility(View.INVISIBLE);
            middle_img_3_layout.setVisibility(View.INVISIBLE);
        } else if (langInfoModel.getImglist().size() == 5) {  //上3中2
            up_img_layout.setVisibility(View.VISIBLE);
            up_img_1.setVisibility(View.VISIBLE);
            up_img_1_layout.setVisibility(View.VISIBLE);
            up_img_1_layout.setTag("0,1");
            up_img_1_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("TAG", "点击了图片:" + v.getTag());
                    onClickImageView(v);
                }
            });
            ViewGroup.LayoutParams para = up_img_1.getLayoutParams();
            para.width = imgW;
            para.height = imgW;
            up_img_1.setLayoutParams(para);
            try {
                Glide.with(this).load(langInfoModel.getImglist().get(0)+CommonUtils.formatString(langInfoModel.getImgEnd()))
                        .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                        .dontAnimate()
                        .into(up_img_1);
            } catch (Exception e) {
                LangPublishActivity.uploadError("微句详情加载图片报错："+e.getLocalizedMessage());
            }
            up_img_2.setVisibility(View.VISIBLE);
            up_img_2_layout.setVisibility(View.VISIBLE);
            up_img_2_layout.setTag("0,2");
            up_img_2_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("TAG", "点击了图片:" + v.getTag());
                    onClickImageView(v);
                }
            });
            para = up_img_2.getLayoutParams();
            para.width = imgW;
            para.height = imgW;
            up_img_2.setLayoutParams(para);
            try {
                Glide.with(this).load(langInfoModel.getImglist().get(1)+CommonUtils.formatString(langInfoModel.getImgEnd()))
                        .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                        .dontAnimate()
                        .into(up_img_2);
            } catch (Exception e) {
                LangPublishActivity.uploadError("微句详情加载图片报错："+e.getLocalizedMessage());
            }
            up_img_3.setVisibility(View.VISIBLE);
            up_img_3_layout.setVisibility(View.VISIBLE);
            up_img_3_layout.setTag("0,3");
            up_img_3_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("TAG", "点击了图片:" + v.getTag());
                    onClickImageView(v);
                }
            });
            para = up_img_3.getLayoutParams();
            para.width = imgW;
            para.height = imgW;
            up_img_3.setLayoutParams(para);
            try {
                Glide.with(this).load(langInfoModel.getImglist().get(2)+CommonUtils.formatString(langInfoModel.getImgEnd()))
                        .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                        .dontAnimate()
                        .into(up_img_3);
            } catch (Exception e) {
                LangPublishActivity.uploadError("微句详情加载图片报错："+e.getLocalizedMessage());
            }

            middle_img_layout.setVisibility(View.VISIBLE);
            middle_img_1.setVisibility(View.VISIBLE);
            middle_img_1_layout.setVisibility(View.VISIBLE);
            middle_img_1_layout.setTag("0,4");
            middle_img_1_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("TAG", "点击了图片:" + v.getTag());
                    onClickImageView(v);
                }
            });
            para = middle_img_1.getLayoutParams();
            para.width = imgW;
            para.height = imgW;
            middle_img_1.setLayoutParams(para);
            try {
                Glide.with(this).load(langInfoModel.getImglist().get(3)+CommonUtils.formatString(langInfoModel.getImgEnd()))
                        .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                        .dontAnimate()
                        .into(middle_img_1);
            } catch (Exception e) {
                LangPublishActivity.uploadError("微句详情加载图片报错："+e.getLocalizedMessage());
            }
            middle_img_2.setVisibility(View.VISIBLE);
            middle_img_2_layout.setVisibility(View.VISIBLE);
            middle_img_2_layout.setTag("0,5");
            middle_img_2_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("TAG", "点击了图片:" + v.getTag());
                    onClickImageView(v);
                }
            });
            para = middle_img_2.getLayoutParams();
            para.width = imgW;
            para.height = imgW;
            middle_img_2.setLayoutParams(para);
            try {
                Glide.with(this).load(langInfoModel.getImglist().get(4)+CommonUtils.formatString(langInfoModel.getImgEnd()))
                        .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                        .dontAnimate()
                        .into(middle_img_2);
            } catch (Exception e) {
                LangPublishActivity.uploadError("微句详情加载图片报错："+e.getLocalizedMessage());
            }
            middle_img_3.setVisibility(View.INVISIBLE);
            middle_img_3_layout.setVisibility(View.INVISIBLE);
        } else if (langInfoModel.getImglist().size() == 6) {  //上3中3
            up_img_layout.setVisibility(View.VISIBLE);
            up_img_1.setVisibility(View.VISIBLE);
            up_img_1_layout.setVisibility(View.VISIBLE);
            up_img_1_layout.setTag("0,1");
            up_img_1_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("TAG", "点击了图片:" + v.getTag());
                    onClickImageView(v);
                }
            });
            ViewGroup.LayoutParams para = up_img_1.getLayoutParams();
            para.width = imgW;
            para.height = imgW;
            up_img_1.setLayoutParams(para);
            try {
                Glide.with(this).load(langInfoModel.getImglist().get(0)+CommonUtils.formatString(langInfoModel.getImgEnd()))
                        .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                        .dontAnimate()
                        .into(up_img_1);
            } catch (Exception e) {
                LangPublishActivity.uploadError("微句详情加载图片报错："+e.getLocalizedMessage());
            }
            up_img_2.setVisibility(View.VISIBLE);
            up_img_2_layout.setVisibility(View.VISIBLE);
            up_img_2_layout.setTag("0,2");
            up_img_2_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("TAG", "点击了图片:" + v.getTag());
                    onClickImageView(v);
                }
            });
            para = up_img_2.getLayoutParams();
            para.width = imgW;
            para.height = imgW;
            up_img_2.setLayoutParams(para);
            try {
                Glide.with(this).load(langInfoModel.getImglist().get(1)+CommonUtils.formatString(langInfoModel.getImgEnd()))
                        .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                        .dontAnimate()
                        .into(up_img_2);
            } catch (Exception e) {
                LangPublishActivity.uploadError("微句详情加载图片报错："+e.getLocalizedMessage());
            }
            up_img_3.setVisibility(View.VISIBLE);
            up_img_3_layout.setVisibility(View.VISIBLE);
            up_img_3_layout.setTag("0,3");
            up_img_3_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("TAG", "点击了图片:" + v.getTag());
                    onClickImageView(v);
                }
            });
            para = up_img_3.getLayoutParams();
            para.width = imgW;
            para.height = imgW;
            up_img_3.setLayoutParams(para);
            try {
                Glide.with(this).load(langInfoModel.getImglist().get(2)+CommonUtils.formatString(langInfoModel.getImgEnd()))
                        .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                        .dontAnimate()
                        .into(up_img_3);
            } catch (Exception e) {
                LangPublishActivity.uploadError("微句详情加载图片报错："+e.getLocalizedMessage());
            }

            middle_img_layout.setVisibility(View.VISIBLE);
            middle_img_1.setVisibility(View.VISIBLE);
            middle_img_1_layout.setVisibility(View.VISIBLE);
            middle_img_1_layout.setTag("0,4");
            middle_img_1_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("TAG", "点击了图片:" + v.getTag());
                    onClickImageView(v);
                }
            });
            para = middle_img_1.getLayoutParams();
            para.width = imgW;
            para.height = imgW;
            middle_img_1.setLayoutParams(para);
            try {
                Glide.with(this).load(langInfoModel.getImglist().get(3)+CommonUtils.formatString(langInfoModel.getImgEnd()))
                        .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                        .dontAnimate()
                        .into(middle_img_1);
            } catch (Exception e) {
                LangPublishActivity.uploadError("微句详情加载图片报错："+e.getLocalizedMessage());
            }
            middle_img_2.setVisibility(View.VISIBLE);
            middle_img_2_layout.setVisibility(View.VISIBLE);
            middle_img_2_layout.setTag("0,5");
            middle_img_2_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("TAG", "点击了图片:" + v.getTag());
                    onClickImageView(v);
                }
            });
            para = middle_img_2.getLayoutParams();
            para.width = imgW;
            para.height = imgW;
            middle_img_2.setLayoutParams(para);
            try {
                Glide.with(this).load(langInfoModel.getImglist().get(4)+CommonUtils.formatString(langInfoModel.getImgEnd()))
                        .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                        .dontAnimate()
                        .into(middle_img_2);
            } catch (Exception e) {
                LangPublishActivity.uploadError("微句详情加载图片报错："+e.getLocalizedMessage());
            }
            middle_img_3.setVisibility(View.VISIBLE);
            middle_img_3_layout.setVisibility(View.VISIBLE);
            middle_img_3_layout.setTag("0,6");
            middle_img_3_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("TAG", "点击了图片:" + v.getTag());
                    onClickImageView(v);
                }
            });
            para = middle_img_3.getLayoutParams();
            para.width = imgW;
            para.height = imgW;
            middle_img_3.setLayoutParams(para);
            try {
                Glide.with(this).load(langInfoModel.getImglist().get(5)+CommonUtils.formatString(langInfoModel.getImgEnd()))
                        .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                        .dontAnimate()
                        .into(middle_img_3);
            } catch (Exception e) {
                LangPublishActivity.uploadError("微句详情加载图片报错："+e.getLocalizedMessage());
            }
        } else if (langInfoModel.getImglist().size() == 7) {  //上3中3下1
            up_img_layout.setVisibility(View.VISIBLE);
            up_img_1.setVisibility(View.VISIBLE);
            up_img_1_layout.setVisibility(View.VISIBLE);
            up_img_1_layout.setTag("0,1");
            up_img_1_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("TAG", "点击了图片:" + v.getTag());
                    onClickImageView(v);
                }
            });
            ViewGroup.LayoutParams para = up_img_1.getLayoutParams();
            para.width = imgW;
            para.height = imgW;
            up_img_1.setLayoutParams(para);
            try {
                Glide.with(this).load(langInfoModel.getImglist().get(0)+CommonUtils.formatString(langInfoModel.getImgEnd()))
                        .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                        .dontAnimate()
                        .into(up_img_1);
            } catch (Exception e) {
                LangPublishActivity.uploadError("微句详情加载图片报错："+e.getLocalizedMessage());
            }
            up_img_2.setVisibility(View.VISIBLE);
            up_img_2_layout.setVisibility(View.VISIBLE);
            up_img_2_layout.setTag("0,2");
            up_img_2_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("TAG", "点击了图片:" + v.getTag());
                    onClickImageView(v);
                }
            });
            para = up_img_2.getLayoutParams();
            para.width = imgW;
            para.height = imgW;
            up_img_2.setLayoutParams(para);
            try {
                Glide.with(this).load(langInfoModel.getImglist().get(1)+CommonUtils.formatString(langInfoModel.getImgEnd()))
                        .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                        .dontAnimate()
                        .into(up_img_2);
            } catch (Exception e) {
                LangPublishActivity.uploadError("微句详情加载图片报错："+e.getLocalizedMessage());
            }
            up_img_3.setVisibility(View.VISIBLE);
            up_img_3_layout.setVisibility(View.VISIBLE);
            up_img_3_layout.setTag("0,3");
            up_img_3_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("TAG", "点击了图片:" + v.getTag());
                    onClickImageView(v);
                }
            });
            para = up_img_3.getLayoutParams();
            para.width = imgW;
            para.height = imgW;
            up_img_3.setLayoutParams(para);
            try {
                Glide.with(this).load(langInfoModel.getImglist().get(2)+CommonUtils.formatString(langInfoModel.getImgEnd()))
                        .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                        .dontAnimate()
                        .into(up_img_3);
            } catch (Exception e) {
                LangPublishActivity.uploadError("微句详情加载图片报错："+e.getLocalizedMessage());
            }

            middle_img_layout.setVisibility(View.VISIBLE);
            middle_img_1.setVisibility(View.VISIBLE);
            middle_img_1_layout.setVisibility(View.VISIBLE);
            middle_img_1_layout.setTag("0,4");
            middle_img_1_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("TAG", "点击了图片:" + v.getTag());
                    onClickImageView(v);
                }
            });
            para = middle_img_1.getLayoutParams();
            para.width = imgW;
            para.height = imgW;
            middle_img_1.setLayoutParams(para);
            try {
                Glide.with(this).load(langInfoModel.getImglist().get(3)+CommonUtils.formatString(langInfoModel.getImgEnd()))
                        .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                        .dontAnimate()
                        .into(middle_img_1);
            } catch (Exception e) {
                LangPublishActivity.uploadError("微句详情加载图片报错："+e.getLocalizedMessage());
            }

            middle_img_2.setVisibility(View.VISIBLE);
            middle_img_2_layout.setVisibility(View.VISIBLE);
            middle_img_2_layout.setTag("0,5");
            middle_img_2_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("TAG", "点击了图片:" + v.getTag());
                    onClickImageView(v);
                }
            });
            para = middle_img_2.getLayoutParams();
            para.width = imgW;
            para.height = imgW;
            middle_img_2.setLayoutParams(para);
            try {
                Glide.with(this).load(langInfoModel.getImglist().get(4)+CommonUtils.formatString(langInfoModel.getImgEnd()))
                        .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                        .dontAnimate()
                        .into(middle_img_2);
            } catch (Exception e) {
                LangPublishActivity.uploadError("微句详情加载图片报错："+e.getLocalizedMessage());
            }

            middle_img_3.setVisibility(View.VISIBLE);
            middle_img_3_layout.setVisibility(View.VISIBLE);
            middle_img_3_layout.setTag("0,6");
            middle_img_3_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("TAG", "点击了图片:" + v.getTag());
                    onClickImageView(v);
                }
            });
            para = middle_img_3.getLayoutParams();
            para.width = imgW;
            para.height = imgW;
            middle_img_3.setLayoutParams(para);
            try {
                Glide.with(this).load(langInfoModel.getImglist().get(5)+CommonUtils.formatString(langInfoModel.getImgEnd()))
                        .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                        .dontAnimate()
                        .into(middle_img_3);
            } catch (Exception e) {
                LangPublishActivity.uploadError("微句详情加载图片报错："+e.getLocalizedMessage());
            }

            // The bottom row is shown only for seven or more images.
            down_img_layout.setVisibility(View.VISIBLE);
            down_img_1.setVisibility(View.VISIBLE);
            down_img_1_layout.setVisibility(View.VISIBLE);
            down_img_1_layout.setTag("0,7");
            down_img_1_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("TAG", "点击了图片:" + v.getTag());
                    onClickImageView(v);
                }
            });
            para = down_img_1.getLayoutParams();
            para.width = imgW;
            para.height = imgW;
            down_img_1.setLayoutParams(para);
            try {
                Glide.with(this).load(langInfoModel.getImglist().get(6)+CommonUtils.formatString(langInfoModel.getImgEnd()))
                        .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                        .dontAnimate()
                        .into(down_img_1);
            } catch (Exception e) {
                LangPublishActivity.uploadError("微句详情加载图片报错："+e.getLocalizedMessage());
            }
            down_img_2.setVisibility(View.INVISIBLE);
            down_img_2_layout.setVisibility(View.INVISIBLE);
            down_img_3.setVisibility(View.INVISIBLE);
            down_img_3_layout.setVisibility(View.INVISIBLE);
        } else if (langInfoModel.getImglist().size() == 8) {  //上3中3下2
            up_img_layout.setVisibility(View.VISIBLE);
            up_img_1.setVisibility(View.VISIBLE);
            up_img_1_layout.setVisibility(View.VISIBLE);
            up_img_1_layout.setTag("0,1");
            up_img_1_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("TAG", "点击了图片:" + v.getTag());
                    onClickImageView(v);
                }
            });
            ViewGroup.LayoutParams para = up_img_1.getLayoutParams();
            para.width = imgW;
            para.height = imgW;
            up_img_1.setLayoutParams(para);
            try {
                Glide.with(this).load(langInfoModel.getImglist().get(0)+CommonUtils.formatString(langInfoModel.getImgEnd()))
                        .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                        .dontAnimate()
                        .into(up_img_1);
            } catch (Exception e) {
                LangPublishActivity.uploadError("微句详情加载图片报错："+e.getLocalizedMessage());
            }
            up_img_2.setVisibility(View.VISIBLE);
            up_img_2_layout.setVisibility(View.VISIBLE);
            up_img_2_layout.setTag("0,2");
            up_img_2_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("TAG", "点击了图片:" + v.getTag());
                    onClickImageView(v);
                }
            });
            para = up_img_2.getLayoutParams();
            para.width = imgW;
            para.height = imgW;
            up_img_2.setLayoutParams(para);
            try {
                Glide.with(this).load(langInfoModel.getImglist().get(1)+CommonUtils.formatString(langInfoModel.getImgEnd()))
                        .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                        .dontAnimate()
                        .into(up_img_2);
            } catch (Exception e) {
                LangPublishActivity.uploadError("微句详情加载图片报错："+e.getLocalizedMessage());
            }
            up_img_3.setVisibility(View.VISIBLE);
            up_img_3_layout.setVisibility(View.VISIBLE);
            up_img_3_layout.setTag("0,3");
            up_img_3_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("TAG", "点击了图片:" + v.getTag());
                    onClickImageView(v);
                }
            });
            para = up_img_3.getLayoutParams();
            para.width = imgW;
            para.height = imgW;
            up_img_3.setLayoutParams(para);
            try {
                Glide.with(this).load(langInfoModel.getImglist().get(2)+CommonUtils.formatString(langInfoModel.getImgEnd()))
                        .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                        .dontAnimate()
                        .into(up_img_3);
            } catch (Exception e) {
                LangPublishActivity.uploadError("微句详情加载图片报错："+e.getLocalizedMessage());
            }

            middle_img_layout.setVisibility(View.VISIBLE);
            middle_img_1.setVisibility(View.VISIBLE);
            middle_img_1_layout.setVisibility(View.VISIBLE);
            middle_img_1_layout.setTag("0,4");
            middle_img_1_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("TAG", "点击了图片:" + v.getTag());
                    onClickImageView(v);
                }
            });
            para = middle_img_1.getLayoutParams();
            para.width = imgW;
            para.height = imgW;
            middle_img_1.setLayoutParams(para);
            try {
                Glide.with(this).load(langInfoModel.getImglist().get(3)+CommonUtils.formatString(langInfoModel.getImgEnd()))
                        .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                        .dontAnimate()
                        .into(middle_img_1);
            } catch (Exception e) {
                LangPublishActivity.uploadError("微句详情加载图片报错："+e.getLocalizedMessage());
            }

            middle_img_2.setVisibility(View.VISIBLE);
            middle_img_2_layout.setVisibility(View.VISIBLE);
            middle_img_2_layout.setTag("0,5");
            middle_img_2_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("TAG", "点击了图片:" + v.getTag());
                    onClickImageView(v);
                }
            });
            para = middle_img_2.getLayoutParams();
            para.width = imgW;
            para.height = imgW;
            middle_img_2.setLayoutParams(para);
            try {
                Glide.with(this).load(langInfoModel.getImglist().get(4)+CommonUtils.formatString(langInfoModel.getImgEnd()))
                        .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                        .dontAnimate()
                        .into(middle_img_2);
            } catch (Exception e) {
                LangPublishActivity.uploadError("微句详情加载图片报错："+e.getLocalizedMessage());
            }

            middle_img_3.setVisibility(View.VISIBLE);
            middle_img_3_layout.setVisibility(View.VISIBLE);
            middle_img_3_layout.setTag("0,6");
            middle_img_3_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("TAG", "点击了图片:" + v.getTag());
                    onClickImageView(v);
                }
            });
            para = middle_img_3.getLayoutParams();
            para.width = imgW;
            para.height = imgW;
            middle_img_3.setLayoutParams(para);
            try {
                Glide.with(this).load(langInfoModel.getImglist().get(5)+CommonUtils.formatString(langInfoModel.getImgEnd()))
                        .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                        .dontAnimate()
                        .into(middle_img_3);
            } catch (Exception e) {
                LangPublishActivity.uploadError("微句详情加载图片报错："+e.getLocalizedMessage());
            }

            down_img_layout.setVisibility(View.VISIBLE);
            down_img_1.setVisibility(View.VISIBLE);
            down_img_1_layout.setVisibility(View.VISIBLE);
            down_img_1_layout.setTag("0,7");
            down_img_1_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("TAG", "点击了图片:" + v.getTag());
                    onClickImageView(v);
                }
            });
            para = down_img_1.getLayoutParams();
            para.width = imgW;
            para.height = imgW;
            down_img_1.setLayoutParams(para);
            try {
                Glide.with(this).load(langInfoModel.getImglist().get(6)+CommonUtils.formatString(langInfoModel.getImgEnd()))
                        .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                        .dontAnimate()
                        .into(down_img_1);
            } catch (Exception e) {
                LangPublishActivity.uploadError("微句详情加载图片报错："+e.getLocalizedMessage());
            }
            // Index 7 carries tag "0,8", so tapping it previews the eighth image.
            down_img_2.setVisibility(View.VISIBLE);
            down_img_2_layout.setVisibility(View.VISIBLE);
            down_img_2_layout.setTag("0,8");
            down_img_2_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("TAG", "点击了图片:" + v.getTag());
                    onClickImageView(v);
                }
            });
            para = down_img_2.getLayoutParams();
            para.width = imgW;
            para.height = imgW;
            down_img_2.setLayoutParams(para);
            try {
                Glide.with(this).load(langInfoModel.getImglist().get(7)+CommonUtils.formatString(langInfoModel.getImgEnd()))
                        .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                        .dontAnimate()
                        .into(down_img_2);
            } catch (Exception e) {
                LangPublishActivity.uploadError("微句详情加载图片报错："+e.getLocalizedMessage());
            }
            down_img_3.setVisibility(View.INVISIBLE);
            down_img_3_layout.setVisibility(View.INVISIBLE);
        } else if (langInfoModel.getImglist().size() == 9) {  //上3中3下3
            up_img_layout.setVisibility(View.VISIBLE);
            up_img_1.setVisibility(View.VISIBLE);
            up_img_1_layout.setVisibility(View.VISIBLE);
            up_img_1_layout.setTag("0,1");
            up_img_1_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("TAG", "点击了图片:" + v.getTag());
                    onClickImageView(v);
                }
            });
            ViewGroup.LayoutParams para = up_img_1.getLayoutParams();
            para.width = imgW;
            para.height = imgW;
            up_img_1.setLayoutParams(para);
            try {
                Glide.with(this).load(langInfoModel.getImglist().get(0)+CommonUtils.formatString(langInfoModel.getImgEnd()))
                        .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                        .dontAnimate()
                        .into(up_img_1);
            } catch (Exception e) {
                LangPublishActivity.uploadError("微句详情加载图片报错："+e.getLocalizedMessage());
            }

            up_img_2.setVisibility(View.VISIBLE);
            up_img_2_layout.setVisibility(View.VISIBLE);
            up_img_2_layout.setTag("0,2");
            up_img_2_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("TAG", "点击了图片:" + v.getTag());
                    onClickImageView(v);
                }
            });
            para = up_img_2.getLayoutParams();
            para.width = imgW;
            para.height = imgW;
            up_img_2.setLayoutParams(para);
            try {
                Glide.with(this).load(langInfoModel.getImglist().get(1)+CommonUtils.formatString(langInfoModel.getImgEnd()))
                        .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                        .dontAnimate()
                        .into(up_img_2);
            } catch (Exception e) {
                LangPublishActivity.uploadError("微句详情加载图片报错："+e.getLocalizedMessage());
            }

            up_img_3.setVisibility(View.VISIBLE);
            up_img_3_layout.setVisibility(View.VISIBLE);
            up_img_3_layout.setTag("0,3");
            up_img_3_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("TAG", "点击了图片:" + v.getTag());
                    onClickImageView(v);
                }
            });
            para = up_img_3.getLayoutParams();
            para.width = imgW;
            para.height = imgW;
            up_img_3.setLayoutParams(para);
            try {
                Glide.with(this).load(langInfoModel.getImglist().get(2)+CommonUtils.formatString(langInfoModel.getImgEnd()))
                        .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                        .dontAnimate()
                        .into(up_img_3);
            } catch (Exception e) {
                LangPublishActivity.uploadError("微句详情加载图片报错："+e.getLocalizedMessage());
            }

            middle_img_layout.setVisibility(View.VISIBLE);
            middle_img_1.setVisibility(View.VISIBLE);
            middle_img_1_layout.setVisibility(View.VISIBLE);
            middle_img_1_layout.setTag("0,4");
            middle_img_1_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("TAG", "点击了图片:" + v.getTag());
                    onClickImageView(v);
                }
            });
            para = middle_img_1.getLayoutParams();
            para.width = imgW;
            para.height = imgW;
            middle_img_1.setLayoutParams(para);
            try {
                Glide.with(this).load(langInfoModel.getImglist().get(3)+CommonUtils.formatString(langInfoModel.getImgEnd()))
                        .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                        .dontAnimate()
                        .into(middle_img_1);
            } catch (Exception e) {
                LangPublishActivity.uploadError("微句详情加载图片报错："+e.getLocalizedMessage());
            }

            middle_img_2.setVisibility(View.VISIBLE);
            middle_img_2_layout.setVisibility(View.VISIBLE);
            middle_img_2_layout.setTag("0,5");
            middle_img_2_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("TAG", "点击了图片:" + v.getTag());
                    onClickImageView(v);
                }
            });
            para = middle_img_2.getLayoutParams();
            para.width = imgW;
            para.height = imgW;
            middle_img_2.setLayoutParams(para);
            try {
                Glide.with(this).load(langInfoModel.getImglist().get(4)+CommonUtils.formatString(langInfoModel.getImgEnd()))
                        .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                        .dontAnimate()
                        .into(middle_img_2);
            } catch (Exception e) {
                LangPublishActivity.uploadError("微句详情加载图片报错："+e.getLocalizedMessage());
            }

            middle_img_3.setVisibility(View.VISIBLE);
            middle_img_3_layout.setVisibility(View.VISIBLE);
            middle_img_3_layout.setTag("0,6");
            middle_img_3_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("TAG", "点击了图片:" + v.getTag());
                    onClickImageView(v);
                }
            });
            para = middle_img_3.getLayoutParams();
            para.width = imgW;
            para.height = imgW;
            middle_img_3.setLayoutParams(para);
            try {
                Glide.with(this).load(langInfoModel.getImglist().get(5)+CommonUtils.formatString(langInfoModel.getImgEnd()))
                        .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                        .dontAnimate()
                        .into(middle_img_3);
            } catch (Exception e) {
                LangPublishActivity.uploadError("微句详情加载图片报错："+e.getLocalizedMessage());
            }

            down_img_layout.setVisibility(View.VISIBLE);
            down_img_1.setVisibility(View.VISIBLE);
            down_img_1_layout.setVisibility(View.VISIBLE);
            down_img_1_layout.setTag("0,7");
            down_img_1_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("TAG", "点击了图片:" + v.getTag());
                    onClickImageView(v);
                }
            });
            para = down_img_1.getLayoutParams();
            para.width = imgW;
            para.height = imgW;
            down_img_1.setLayoutParams(para);
            try {
                Glide.with(this).load(langInfoModel.getImglist().get(6)+CommonUtils.formatString(langInfoModel.getImgEnd()))
                        .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                        .dontAnimate()
                        .into(down_img_1);
            } catch (Exception e) {
                LangPublishActivity.uploadError("微句详情加载图片报错："+e.getLocalizedMessage());
            }
            down_img_2.setVisibility(View.VISIBLE);
            down_img_2_layout.setVisibility(View.VISIBLE);
            down_img_2_layout.setTag("0,8");
            down_img_2_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("TAG", "点击了图片:" + v.getTag());
                    onClickImageView(v);
                }
            });
            para = down_img_2.getLayoutParams();
            para.width = imgW;
            para.height = imgW;
            down_img_2.setLayoutParams(para);
            try {
                Glide.with(this).load(langInfoModel.getImglist().get(7)+CommonUtils.formatString(langInfoModel.getImgEnd()))
                        .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                        .dontAnimate()
                        .into(down_img_2);
            } catch (Exception e) {
                LangPublishActivity.uploadError("微句详情加载图片报错："+e.getLocalizedMessage());
            }
            // The last cell holds index 8; no cell is left INVISIBLE in this case.
            down_img_3.setVisibility(View.VISIBLE);
            down_img_3_layout.setVisibility(View.VISIBLE);
            down_img_3_layout.setTag("0,9");
            down_img_3_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("TAG", "点击了图片:" + v.getTag());
                    onClickImageView(v);
                }
            });
            para = down_img_3.getLayoutParams();
            para.width = imgW;
            para.height = imgW;
            down_img_3.setLayoutParams(para);
            try {
                Glide.with(this).load(langInfoModel.getImglist().get(8)+CommonUtils.formatString(langInfoModel.getImgEnd()))
                        .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                        .dontAnimate()
                        .into(down_img_3);
            } catch (Exception e) {
                LangPublishActivity.uploadError("微句详情加载图片报错："+e.getLocalizedMessage());
            }
        }
    }


    /**
     * Binds the header row. The adapter calls this every time row 0 is drawn, so each step here
     * must be safe to repeat. The attention block at the end is the exception: it runs once,
     * guarded by the null check on mAttentionGuyIconsContainer.
     */
    private void initLang(View rootView) {
        lang_detail_comment_title = rootView.findViewById(R.id.lang_detail_comment_title);
        // A stored order of 1 shows the hottest-comments title unless latestComment is set. Every
        // other case shows the latest-comments title.
        int commentOrder = SPManageUtils.getInstance(CustomApplication.mContext).getSPInt("CommentOrderKey", 0);
        if (commentOrder != 0 && !latestComment)
            lang_detail_comment_title.setText("最热评论");
        else
            lang_detail_comment_title.setText("最新评论");

        LinearLayout lang_detail_menu_layout = (LinearLayout) rootView.findViewById(R.id.lang_detail_menu_layout);
        lang_detail_menu_layout.setClickable(true);
        lang_detail_menu_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showMenu();
            }
        });
        ImageView lang_user_header = (ImageView) rootView.findViewById(R.id.lang_user_header);
        ImageView private_icon = (ImageView) rootView.findViewById(R.id.private_icon);
        FrameLayout lang_user_header_layout = (FrameLayout) rootView.findViewById(R.id.lang_user_header_layout);
        lang_user_header_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                onClickUser();
            }
        });

        ImageView lang_member_icon = (ImageView) rootView.findViewById(R.id.lang_member_icon);
        // A member icon is loaded when one is present. Otherwise the slot is INVISIBLE, so it
        // keeps its space.
        if (!CommonUtils.isEmpty(langInfoModel.getMemberIcon())) {
            lang_member_icon.setVisibility(View.VISIBLE);
            try {
                Glide.with(LangDetailActivity.this).load(langInfoModel.getMemberIcon()).diskCacheStrategy(DiskCacheStrategy.RESOURCE).fitCenter().centerCrop().
                        into(lang_member_icon);
            } catch (Exception e) {
                LangPublishActivity.uploadError("微句详情加载图片报错：" + e.getLocalizedMessage());
            }
        } else {
            lang_member_icon.setVisibility(View.INVISIBLE);
        }

        TextView lang_user_nickname = (TextView) rootView
                .findViewById(R.id.lang_user_nickname);
        lang_user_nickname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                onClickUser();
            }
        });
        TextView lang_time = (TextView) rootView.findViewById(R.id.lang_time);
        lang_time.setTextColor(AppThemeUtils.getInstance().getSmallTextColor());
        lang_care = (Button) rootView.findViewById(R.id.lang_care);

        lang_care.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                onClickCare();
            }
        });
        final ExpandableTextView lang_content = (ExpandableTextView) rootView.findViewById(R.id.lang_content);
        try {
            Glide.with(LangDetailActivity.this).load(langInfoModel.getHeader()).transform(new CircleTransform(LangDetailActivity.this)).dontAnimate().
                    into(lang_user_header);
        } catch (Exception e) {
            LangPublishActivity.uploadError("微句详情加载图片报错：" + e.getLocalizedMessage());
        }
        //private icon
        if (!CommonUtils.isEmpty(langInfoModel.getPrivateIcon())) {
            private_icon.setVisibility(View.VISIBLE);
            try {
                Glide.with(LangDetailActivity.this).load(langInfoModel.getPrivateIcon()).transform(new CircleTransform(LangDetailActivity.this)).dontAnimate().
                        into(private_icon);
            } catch (Exception e) {
                LangPublishActivity.uploadError("微句详情加载图片报错：" + e.getLocalizedMessage());
            }
        } else {
            private_icon.setVisibility(View.GONE);
        }


        lang_user_nickname.setText(langInfoModel.getNickname());

        // The line is built as an optional original prefix, then the read count, then an optional
        // sign, then the time. For example, an original post with a sign becomes "原创 · 阅读量：N ·
        // sign".
        String lang_time_text = "";
        if (langInfoModel.isOriginal()) {
            if (!CommonUtils.isEmpty(langInfoModel.getSign()))
                lang_time_text = "原创" + " · 阅读量：" + CommonUtils.getDisplayCount(langInfoModel.getExploreCount()) + " · " + langInfoModel.getSign();
            else
                lang_time_text = "原创" + " · 阅读量：" + CommonUtils.getDisplayCount(langInfoModel.getExploreCount());
        } else {
            if (!CommonUtils.isEmpty(langInfoModel.getSign()))
                lang_time_text = "阅读量：" + CommonUtils.getDisplayCount(langInfoModel.getExploreCount()) + " · " + langInfoModel.getSign();
            else
                lang_time_text = "阅读量：" + CommonUtils.getDisplayCount(langInfoModel.getExploreCount());
        }
        // createtime is in seconds: it is multiplied by 1000 for display and compared with the
        // current time in seconds.
        String displayTime = CommonUtils.getNewDateTime(langInfoModel.getCreatetime() * 1000L);
        int curTime = (int) (System.currentTimeMillis() / 1000);
        // hide the time of non-original posts older than three days, except types 30 and 116 and the user's own posts
        if (langInfoModel.getType() != 30 &&
                langInfoModel.getType() != 116
                && !langInfoModel.isOriginal() && (curTime - langInfoModel.getCreatetime()) >= 3 * 24 * 60 * 60
                && (!CommonUtils.isLogin() || !langInfoModel.getUserid().equals(CustomApplication.loginModel.getUid()))) {
            // Three days is 3 × 24 × 60 × 60 = 259200 seconds. A qualifying post created 259200 or
            // more seconds ago shows no time.
            displayTime = "";
        }
        // When the time is blank, no separator is appended after the read count.
        if (!CommonUtils.isEmpty(displayTime))
            lang_time_text = lang_time_text + " · " + displayTime;
        lang_time.setText(lang_time_text);
        // The follow button turns INVISIBLE once the author is followed; onClickCare does the same
        // after a tap.
        if (langInfoModel.iscare()) {
            lang_care.setVisibility(View.INVISIBLE);
        } else {
            lang_care.setVisibility(View.VISIBLE);
        }
        String contentStr = langInfoModel.getTitle();
        lang_content.setText(contentStr);

        lang_user_nickname.setTextColor(AppThemeUtils.getInstance().getUserNameColorOfWeiJu());
        // The member colour overrides the default nickname colour whenever a member icon exists.
        if (!CommonUtils.isEmpty(langInfoModel.getMemberIcon())) {
            lang_user_nickname.setTextColor(AppThemeUtils.getInstance().getMemberNicknameColor());
        }
        lang_content.mTvContent.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
        lang_content.setText(langInfoModel.getTitle(), 0);
        // A long press opens the shared text menu with the title, original flag, id and model. A
        // double tap calls onClickLike, which toggles the like, so a second double tap removes it.
        lang_content.setOnExpandStateChangeListener(new ExpandableTextView.OnExpandStateChangeListener() {
            @Override
            public void onExpandStateChanged(TextView textView, boolean isExpanded) {
            }

            @Override
            public void onClickContentText(int position) {
            }

            @Override
            public void onLongPressContentText(int position) {
                AppCommon.showMenu(LangDetailActivity.this, langInfoModel.getTitle(), langInfoModel.isOriginal(), langInfoModel.getLangid(), langInfoModel);
            }

            @Override
            public void onDoubleContentText(int position) {//双击点赞
                onClickLike();
            }
        });

        LinearLayout lang_op_layout = (LinearLayout) rootView
                .findViewById(R.id.lang_op_layout);
        final Button lang_op1 = (Button) rootView
                .findViewById(R.id.lang_op1);

        // The operation bar and its button are kept hidden, and the button's listener does
        // nothing.
        lang_op_layout.setVisibility(View.GONE);
        lang_op1.setVisibility(View.GONE);
        lang_op1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });


        // The grid views are looked up again on every header bind, then updateImg lays them out.
        // These lookups must come before updateImg because it reads these fields.
        up_img_layout = (LinearLayout) rootView.findViewById(R.id.up_img_layout);
        up_img_1 = (ImageView) rootView.findViewById(R.id.up_img_1);
        up_img_1_layout = (FrameLayout) rootView.findViewById(R.id.up_img_1_layout);
        up_img_2 = (ImageView) rootView.findViewById(R.id.up_img_2);
        up_img_2_layout = (FrameLayout) rootView.findViewById(R.id.up_img_2_layout);
        up_img_3 = (ImageView) rootView.findViewById(R.id.up_img_3);
        up_img_3_layout = (FrameLayout) rootView.findViewById(R.id.up_img_3_layout);
        middle_img_layout = (LinearLayout) rootView.findViewById(R.id.middle_img_layout);
        middle_img_1 = (ImageView) rootView.findViewById(R.id.middle_img_1);
        middle_img_1_layout = (FrameLayout) rootView.findViewById(R.id.middle_img_1_layout);
        middle_img_2 = (ImageView) rootView.findViewById(R.id.middle_img_2);
        middle_img_2_layout = (FrameLayout) rootView.findViewById(R.id.middle_img_2_layout);
        middle_img_3 = (ImageView) rootView.findViewById(R.id.middle_img_3);
        middle_img_3_layout = (FrameLayout) rootView.findViewById(R.id.middle_img_3_layout);
        down_img_layout = (LinearLayout) rootView.findViewById(R.id.down_img_layout);
        down_img_1 = (ImageView) rootView.findViewById(R.id.down_img_1);
        down_img_1_layout = (FrameLayout) rootView.findViewById(R.id.down_img_1_layout);
        down_img_2 = (ImageView) rootView.findViewById(R.id.down_img_2);
        down_img_2_layout = (FrameLayout) rootView.findViewById(R.id.down_img_2_layout);
        down_img_3 = (ImageView) rootView.findViewById(R.id.down_img_3);
        down_img_3_layout = (FrameLayout) rootView.findViewById(R.id.down_img_3_layout);
        updateImg();

        ImageView lang_share_img = (ImageView) rootView.findViewById(R.id.lang_share_img);
        lang_share_text = (TextView) rootView.findViewById(R.id.lang_share_text);
        lang_share_text.setTextColor(AppThemeUtils.getInstance().getSmallTextColor());
        // Counts below 1 show a label instead of a number; larger counts are formatted by
        // getDisplayCount.
        if (langInfoModel.getSharecount() < 1) {
            lang_share_text.setText("分享");
        } else {
            lang_share_text.setText(CommonUtils.getDisplayCount(langInfoModel.getSharecount()) + "");
        }

        lang_collect_img = (ImageView) rootView.findViewById(R.id.lang_collect_img);
        lang_collect_text = (TextView) rootView.findViewById(R.id.lang_collect_text);
        // Collected posts show the selected icon and the light green text; others use the theme's
        // small text colour.
        if (langInfoModel.iscollect()) {
            lang_collect_img.setImageResource(R.drawable.collection_sel);
            lang_collect_text.setTextColor(ContextCompat.getColor(LangDetailActivity.this, R.color.lightGreenColor));
        } else {
            lang_collect_img.setImageResource(R.drawable.collection);
            lang_collect_text.setTextColor(AppThemeUtils.getInstance().getSmallTextColor());
        }
        if (langInfoModel.getCollectcount() < 1) {
            lang_collect_text.setText("收藏");
        } else {
            lang_collect_text.setText(CommonUtils.getDisplayCount(langInfoModel.getCollectcount()));
        }

        lang_like_img = (ImageView) rootView.findViewById(R.id.lang_like_img);
        lang_like_text = (TextView) rootView.findViewById(R.id.lang_like_text);
        if (langInfoModel.islike()) {
            lang_like_img
                    .setImageResource(R.drawable.workgroup_img_like_sel);
            lang_like_text.setTextColor(ContextCompat.getColor(LangDetailActivity.this, R.color.lightGreenColor));
        } else {
            lang_like_img.setImageResource(R.drawable.workgroup_img_like);
            lang_like_text.setTextColor(AppThemeUtils.getInstance().getSmallTextColor());
        }
        if (langInfoModel.getLikecount() < 1) {
            // With no likes, the label comes from LangUtils for the post's type instead of a fixed
            // word.
            lang_like_text.setText(LangUtils.getDescriptionByLangType(langInfoModel.getType()));
        } else {
            lang_like_text.setText(CommonUtils.getDisplayCount(langInfoModel.getLikecount()) + "");
        }

        ImageView lang_share_comment = (ImageView) rootView.findViewById(R.id.lang_share_comment);
        lang_comment_text = (TextView) rootView.findViewById(R.id.lang_comment_text);
        lang_comment_text.setTextColor(AppThemeUtils.getInstance().getSmallTextColor());
        if (langInfoModel.getCommentcount() < 1) {
            lang_comment_text.setText("评论");
        } else {
            lang_comment_text.setText(CommonUtils.getDisplayCount(langInfoModel.getCommentcount()));
        }

        RelativeLayout lang_share = (RelativeLayout) rootView.findViewById(R.id.lang_share);
        lang_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickShare(v);
            }
        });
        RelativeLayout lang_collect = (RelativeLayout) rootView.findViewById(R.id.lang_collect);
        lang_collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickCollect();
            }
        });
        RelativeLayout lang_like = (RelativeLayout) rootView.findViewById(R.id.lang_like);
        lang_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickLike();
            }
        });
        RelativeLayout lang_comment = (RelativeLayout) rootView.findViewById(R.id.lang_comment);
        lang_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickComment();
            }
        });
        // The bottom comment button sits in the activity layout rather than the header, so it is
        // found with the activity's findViewById and rebound on every header draw.
        findViewById(R.id.lang_detail_common_button).setBackgroundColor(AppThemeUtils.getInstance().getMainColor());
        findViewById(R.id.lang_detail_common_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickComment();
            }
        });
        rootView.findViewById(R.id.lang_detial_item_line_1).setBackgroundColor(AppThemeUtils.getInstance().getBackgroundColor());

        ((RelativeLayout) rootView.findViewById(R.id.lang_detail_attention_layout)).setBackgroundResource(AppThemeUtils.getInstance().getWeiJuLikeBackground());

        findViewById(R.id.lang_detail_gasline).setBackgroundColor(AppThemeUtils.getInstance().getBackgroundColor());
        ((LinearLayout) rootView.findViewById(R.id.detail_right)).setBackgroundColor(AppThemeUtils.getInstance().getBackgroundColor());
        ((LinearLayout) rootView.findViewById(R.id.detail_left)).setBackgroundColor(AppThemeUtils.getInstance().getBackgroundColor());


        // Runs only on the first header bind. It looks up the attention views, wires the more
        // button and sends the first request.
        if (mAttentionGuyIconsContainer == null) {
            mAttentionGuysContainer = rootView.findViewById(R.id.lang_detail_attention_guys_container);
            mAttentionGuyIconsContainer = (ViewGroup) rootView.findViewById(R.id.lang_detail_attention_guys);
            mAttentionGuyTitle = (TextView) rootView.findViewById(R.id.lang_detail_attention_title);
            mAttentionGuysMoreButton = rootView.findViewById(R.id.lang_detail_attention_guys_more);
            // Opens FansActivity with the current attention title text, the author id and the post
            // id. Nothing happens while the title view is null.
            mAttentionGuysMoreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mAttentionGuyTitle != null) {
                        Intent intent = new Intent(LangDetailActivity.this, FansActivity.class);
                        intent.putExtra("title", mAttentionGuyTitle.getText());
                        intent.putExtra("user_id", langInfoModel.getUserid());
                        intent.putExtra("source_id", langInfoModel.getLangid());
                        startActivity(intent);
                    }
                }
            });
            // The container stays hidden until updateAttentionList receives a non-empty list.
            mAttentionGuysContainer.setVisibility(View.GONE);
            requestAttentionGuys(langInfoModel);

        }

    }



    /**
     * True when the calling thread is the main looper's thread.
     */
    public boolean isMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }


    /**
     * Network callbacks call this from background threads. It runs updateContent at once on the
     * main thread and posts it there otherwise.
     */
    public void updateUI() {
        if (isMainThread()) {
            updateContent();
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updateContent();
                }
            });
        }

    }


    private void updateContent() {
        // Returns without change while any header view is still unbound, which is the case before
        // the adapter first draws row 0.
        if (lang_care == null
                || lang_share_text == null
                || lang_collect_img == null
                || lang_collect_text == null
                || lang_like_img == null
                || lang_like_text == null
                || lang_comment_text == null) {
            return;
        }

        if (langInfoModel.iscare()) {
            lang_care.setVisibility(View.INVISIBLE);
        } else {
            lang_care.setVisibility(View.VISIBLE);
        }
        // Counts here are written as plain integers, while initLang formats them with
        // getDisplayCount.
        if (langInfoModel.getSharecount() < 1) {
            lang_share_text.setText("分享");
        } else {
            lang_share_text.setText(langInfoModel.getSharecount() + "");
        }

        if (langInfoModel.iscollect()) {
            lang_collect_img.setImageResource(R.drawable.collection_sel);
            lang_collect_text.setTextColor(ContextCompat.getColor(LangDetailActivity.this, R.color.lightGreenColor));
        } else {
            lang_collect_img.setImageResource(R.drawable.collection);
            lang_collect_text.setTextColor(AppThemeUtils.getInstance().getSmallTextColor());
        }
        if (langInfoModel.getCollectcount() < 1) {
            lang_collect_text.setText("收藏");
        } else {
            lang_collect_text.setText(langInfoModel.getCollectcount() + "");
        }

        if (langInfoModel.islike()) {
            lang_like_img
                    .setImageResource(R.drawable.workgroup_img_like_sel);
            lang_like_text.setTextColor(ContextCompat.getColor(LangDetailActivity.this, R.color.lightGreenColor));
        } else {
            lang_like_img.setImageResource(R.drawable.workgroup_img_like);
            lang_like_text.setTextColor(AppThemeUtils.getInstance().getSmallTextColor());
        }
        if (langInfoModel.getLikecount() < 1) {
            lang_like_text.setText(LangUtils.getDescriptionByLangType(langInfoModel.getType()));
        } else {
            lang_like_text.setText(langInfoModel.getLikecount() + "");
        }

        if (langInfoModel.getCommentcount() < 1) {
            lang_comment_text.setText("评论");
        } else {
            lang_comment_text.setText(langInfoModel.getCommentcount() + "");
        }
    }
 //是否是图片分享 ，true 是图片分享，否则文本分享

    // for attention guys
    public void requestAttentionGuys(LangInfoModel item) {
        // Only the post's author gets this list. The method returns unless the user is logged in,
        // a login model exists and its uid equals the post's userid.
        if (item == null || !CommonUtils.isLogin()) {
            return;
        }

        final LogindbModel model = CustomApplication.loginModel;
        if (model == null) {
            return;
        }
        if (!StringUtility.equals(model.getUid(), item.getUserid())) {
            return;
        }
        new Thread() {
            @Override
            public void run() {
                super.run();
                // Sizing example: w = 900, gap 4, icon size 80. pager_records = round(892 / 88) =
                // round(10.1) = 10, and pager_icon_size = 892 / 10 - 8 = 89 - 8 = 81, since
                // integer division drops the .2.
                final int icon_gap = getResources().getDimensionPixelSize(R.dimen.lang_detail_attention_guys_icon_gap);
                final int icon_size = getResources().getDimensionPixelSize(R.dimen.lang_detail_attention_guys_icon_size);
                int w = ScreenUtils.getScreenWidth(getApplicationContext()) - 2 * getResources().getDimensionPixelSize(R.dimen.lang_paddingLR) - getResources().getDimensionPixelSize(R.dimen.lang_detail_attention_more_button_width);
                int per_size = icon_size;
                int pager_records = Math.round((w - 2 * icon_gap) / (float) (per_size + 2 * icon_gap));
                final int pager_icon_size = (w - 2 * icon_gap) / pager_records - 2 * icon_gap;
                HashMap<String, String> parmMap = new HashMap<>();
                parmMap.put("token", model.getToken());
                parmMap.put("sourceid", langInfoModel.getLangid());
                parmMap.put("type", "0");
                parmMap.put("pageindex", "0");
                // Requests page 0 with exactly as many users as fit on one line.
                parmMap.put("pagerecords", Integer.toString(pager_records));

                HttpsUtils.miniAppDo(parmMap, "miniapp/langappid/getlanguser.do", new HttpCallBack() {
                    @Override
                    public void onSuccess(String data) {
                        LogManager.d("Detail", "requestAttentionGuys success:%s", data);
                        CommonModel mM = GsonTools.getCommonModel(data);
                        // A flag of "1" with list data redraws the icons. Other flags, non-list
                        // data and errors leave the current icons as they are.
                        if (mM.getFlag().equals("1")) {
                            if (mM.getData() != null && mM.getData() instanceof List) {
                                List<Map<String, Object>> list = (List<Map<String, Object>>) mM.getData();
                                updateAttentionList(list, pager_icon_size);
                            }
                        }
                    }

                    @Override
                    public void onError(String errorMsg) {
                        LogManager.d("Detail", "requestAttentionGuys error:%s", errorMsg);
                    }
                });
            }
        }.start();
    }


    /**
     * Posts the whole redraw to the UI thread. A null or empty list, or views that were never
     * bound, change nothing, so the container stays hidden the first time.
     */
    private void updateAttentionList(final List<Map<String, Object>> list, final int iconSize) {
        LangDetailActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (list != null && list.size() > 0 && mAttentionGuysContainer != null && mAttentionGuyIconsContainer != null) {
                    mAttentionGuysContainer.setVisibility(View.VISIBLE);
                    // Old icons are removed first so that a refresh after a like does not
                    // duplicate them.
                    mAttentionGuyIconsContainer.removeAllViews();
                    View.OnClickListener ocl = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The user map is stored on each icon under the layout id as the tag
                            // key. A tap opens that user's posts with type 1 and the nickname as
                            // the title.
                            Map<String, Object>  usermap = (Map<String, Object>) v.getTag(R.layout.attention_header_image_view_layout);
                            if (usermap != null) {
                                DataWrapper map = new DataWrapper();
                                map.putAll(usermap);
                                Intent intent = new Intent(LangDetailActivity.this, UserLangActivity.class);
                                intent.putExtra("userid", map.getString("userid"));
                                intent.putExtra("type", 1);
                                intent.putExtra("title", map.getString("nickname"));
                                startActivity(intent);
                            }
                        }
                    };

                    for (Map<String, Object>  usermap : list) {
                        // Inflated with attachToRoot true, so each binding's root joins the
                        // container at once. The image is then sized to the computed icon size.
                        AttentionHeaderImageViewBinding binding = DataBindingUtil.inflate(getLayoutInflater(),
                                R.layout.attention_header_image_view_layout,
                                mAttentionGuyIconsContainer,
                                true);
                        ViewGroup.LayoutParams lp = binding.attentionImageView.getLayoutParams();
                        lp.width = iconSize;
                        lp.height = iconSize;
                        HttpImage.getInstance(LangDetailActivity.this).setCircleImage(StringUtility.toString(usermap.get("header")),
                                binding.attentionImageView, R.drawable.bg_transparent);
                        // A privateIcon key with a non-empty value loads the icon. An empty value
                        // or a missing key hides it. A key present with a null value leaves the
                        // icon as inflated.
                        if(usermap.containsKey("privateIcon")){
                            if(usermap.get("privateIcon") != null){
                              String privateIcon=StringUtility.toString(usermap.get("privateIcon"));
                              if(!CommonUtils.isEmpty(privateIcon)){
                                  HttpImage.getInstance(LangDetailActivity.this).setCircleImage(privateIcon,
                                          binding.privateIcon, R.drawable.bg_transparent);
                              }else{
                                  binding.privateIcon.setVisibility(View.GONE);
                              }
                            }
                        }else{
                            binding.privateIcon.setVisibility(View.GONE);
                        }

                        binding.getRoot().setClickable(true);
                        binding.getRoot().setTag(R.layout.attention_header_image_view_layout, usermap);
                        binding.getRoot().setOnClickListener(ocl);
                    }
                    // The title shows the post's like count and type label. The more button
                    // appears only when likes outnumber the icons shown: 15 likes with 10 icons
                    // shows it, and 10 likes with 10 icons hides it.
                    mAttentionGuyTitle.setText(getResources().getString(R.string.lang_detail_attention_title, langInfoModel.getLikecount(), LangUtils.getDescriptionByLangType(langInfoModel.getType())));
                    mAttentionGuysMoreButton.setVisibility((langInfoModel.getLikecount() <= list.size()) ? View.GONE : View.VISIBLE);
                }
            }
        });

    }

    //end for attension guys

    private void getShareGold() {
        // Reports a finished share of this post. It is reached from the WeChat broadcast and from
        // a QQ completion. type=1 is added when the share went through ShareActivity. It reads
        // loginModel's token directly.
        HashMap<String, String> parmMap = new HashMap<>();
        parmMap.put("token", CustomApplication.loginModel.getToken());
        parmMap.put("id", langInfoModel.getLangid());
        if(isImgShare){parmMap.put("type", "1");}
        HttpsUtils.miniAppDo(parmMap, "miniapp/langappid/sharelanginfo.do", new HttpCallBack() {
            @Override
            public void onSuccess(final String data) {
                LangDetailActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        avi.hide();
                        CommonModel mM = GsonTools.getCommonModel(data);
                        // Flag "1" raises the local share count by one and writes it to the view
                        // 10 ms later. Any other flag shows the server tip.
                        if (mM.getFlag().equals("1")) {
                            langInfoModel.setSharecount(langInfoModel.getSharecount() + 1);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    lang_share_text.setText("" + langInfoModel.getSharecount());
                                }
                            }, 10L);
                        } else {
                            CustomApplication.showTip(mM, LangDetailActivity.this);
                        }
                    }
                });
            }

            @Override
            public void onError(String errorMsg) {
                avi.hide();
            }
        });
    }


    /**
     * 注册广播
     */
    public void registerBoradcastReceiver() {
        // Listens for the WXShareResult action only; onDestroy unregisters the receiver.
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("WXShareResult");
        //注册广播
        registerReceiver(mBroadcastReceiver, myIntentFilter);
    }


    /**
     * 分享文本到微信　
     *
     * @param flag 分享方式（朋友，朋友圈）
     * @param text 文本内容
     */
    private void shareToWX(int flag, String text) {
        // 初始化一个WXTextObject对象
        WXTextObject textObj = new WXTextObject();
        // Sends plain text. Flag 0 selects WXSceneTimeline and any other value selects
        // WXSceneSession. The transaction is "text" followed by the current milliseconds.
        textObj.text = text;
        // 用WXTextObject对象初始化一个WXMediaMessage对象
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObj;
        msg.description = text;
        // 构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // transaction用于唯一标识一个请求
        req.transaction = buildTransaction("text");
        req.message = msg;
        req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneTimeline
                : SendMessageToWX.Req.WXSceneSession;
        // 调用api接口发送数据到微信
        CustomApplication.mWxApi.sendReq(req);
    }


    /**
     * 分享url到微信
     *
     * @param flag 分享类型
     * @param url  网页url
     * @param tile 标题
     * @param desc 描述
     * @param bmp  图片
     */
    private void shareLinkToWX(int flag, String url, String tile, String desc,
                               Bitmap bmp) {
        //url方式
        // 初始化 WXWebpageObject, 填写url
        WXWebpageObject webpage = new WXWebpageObject();
        // A null bitmap falls back to the app icon for the thumbnail. Unlike the other WeChat
        // senders, this request sets no transaction.
        webpage.webpageUrl = url;

        // 用 WXWebpageObject 对象初始化一个 WXMediaMessage 对象
        WXMediaMessage msg2 = new WXMediaMessage(webpage);
        msg2.title = tile;
        msg2.description = desc;
        if (bmp == null) {
            Bitmap thumb = BitmapFactory.decodeResource(getResources(),
                    R.mipmap.icon);
            msg2.thumbData = CommonUtils.bitmapToByteArray(thumb, true);
        } else {
            msg2.thumbData = CommonUtils.bitmapToByteArray(bmp, true);
        }
        // 构造一个Req
        SendMessageToWX.Req req2 = new SendMessageToWX.Req();
        req2.message = msg2;
        req2.scene = flag == 0 ? SendMessageToWX.Req.WXSceneTimeline
                : SendMessageToWX.Req.WXSceneSession;
        CustomApplication.mWxApi.sendReq(req2);
    }


    /**
     * 分享图片到微信
     */
    private void shareImg2Wx(int flag, String title, Bitmap bitmap) {
        // The image is scaled with 2048.0, and the thumbnail is made from the scaled bitmap with
        // 24.0 before recycle. The order matters because a recycled bitmap can no longer be read.
        bitmap = CommonUtils.getZoomImage(bitmap, 2048.0);
        WXImageObject imgObj = new WXImageObject(bitmap);

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;
        msg.description = CommonUtils.formatString(title);
        msg.title = CommonUtils.formatString(title);

        //设置缩略图
        Bitmap thumbBitmap = CommonUtils.getZoomImage(bitmap, 24.0);
        //回收bitmap
        bitmap.recycle();
        msg.thumbData = CommonUtils.bitmapToBytes(thumbBitmap);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("img");
        req.message = msg;
        req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneTimeline
                : SendMessageToWX.Req.WXSceneSession;
        CustomApplication.mWxApi.sendReq(req);
    }


    /**
     * Returns the type followed by the current milliseconds, for example "img" plus the millis. A
     * null type gives the millis alone.
     */
    private String buildTransaction(final String type) {
        return type == null ? String.valueOf(System.currentTimeMillis()) : type
                + System.currentTimeMillis();
    }



    /**
     * Opens the author's posts with type 1 and the nickname as the title.
     */
    private void onClickUser() {
        Intent intent = new Intent(LangDetailActivity.this, UserLangActivity.class);
        intent.putExtra("userid", langInfoModel.getUserid());
        intent.putExtra("type", 1);
        intent.putExtra("title", langInfoModel.getNickname());
        startActivity(intent);
    }


    /**
     * Requires a login. The care flag and the button change before the request is sent, and the
     * server's reply, success or error, is ignored, so nothing is rolled back.
     */
    private void onClickCare() {
        if (!CommonUtils.isLogin()) {
            Intent intent = new Intent(LangDetailActivity.this, LoginActivity.class);
            startActivity(intent);
            return;
        }
        langInfoModel.setIscare(true);
        lang_care.setVisibility(View.INVISIBLE);
        ToastUtil.show(this, "已添加订阅");
        adapter.notifyDataSetChanged();
        HashMap<String, String> parmMap = new HashMap<String, String>();
        parmMap.put("token", CustomApplication.loginModel.getToken());
        parmMap.put("authorid", langInfoModel.getUserid());
        parmMap.put("dataId", langInfoModel.getLangid());
        HttpsUtils.miniAppDo(parmMap, "miniapp/langappid/addcare.do", new HttpCallBack() {
            @Override
            public void onSuccess(String data) {
            }

            @Override
            public void onError(String errorMsg) {
            }
        });
    }


    /*分享需校验登录状态
    */
    private void onClickShare(View view) {
        // Requires a login, then refuses private posts (status 4). When visiblelevel is 0, the
        // title is copied instead of shared. Otherwise a type name containing "文案" or a scaleSize
        // above 0.05 opens the text-share dialog; the remaining posts are decided below.
        if (!CommonUtils.isLogin()) {
            Intent intent = new Intent(LangDetailActivity.this, LoginActivity.class);
            startActivity(intent);
            return;
        }
        if (langInfoModel.getStatus() == 4) {
            ToastUtil.show(LangDetailActivity.this, "私密微句不允许分享~");
            return;
        }
        shareType = 1;
        if(langInfoModel.getVisiblelevel()==0){
            //复制标题
            onClickCopy(langInfoModel.getTitle(),false);
        }else{
            //判定是否文本分享还是图片分享
            if((!CommonUtils.isEmpty(langInfoModel.getTypename()) && langInfoModel.getTypename().contains("文案")) ||
                    (langInfoModel.getScaleSize()>0.05)){    //比例大于0.05，文本分享
                shareText();
            }else{
                isImgShare=false;
                // Original posts, or titles of 300 characters or fewer, open ShareActivity and set
                // isImgShare. For example, a 250-character title opens ShareActivity, while a
                // 400-character non-original title falls back to the text dialog.
                if(langInfoModel.isOriginal() ||
                        (langInfoModel.getTitle().length()<=300)){
                    isImgShare=true;
                    Intent intent = new Intent(LangDetailActivity.this, ShareActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("model", langInfoModel);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }else{
                    shareText();
                }
            }
        }
    }


    /**
     * 分享文字
     */
    private void shareText() {
        // All five targets repeat one test. If the type name contains "文案" or scaleSize is above
        // 0.05, and at least one image exists, the first image is fetched and shared. Otherwise
        // plain text is sent.
        final ShareDialog shareDialog = new ShareDialog(this).builder().setCancelable(false).setCanceledOnTouchOutside(true);
        shareDialog.friend_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareDialog.dialog.dismiss();
                //判断类型
                if (((!CommonUtils.isEmpty(langInfoModel.getTypename()) && langInfoModel.getTypename().contains("文案")) || langInfoModel.getScaleSize() > 0.05) && langInfoModel.getImglist() != null && !langInfoModel.getImglist().isEmpty()) {
                    // shareType is set before the task is executed because onPostExecute reads it
                    // later. For WeChat and QQ the title is also copied to the clipboard.
                    shareType = 0;
                    isShareWx = false;
                    onClickCopy(langInfoModel.getTitle(), true);
                    new getImageCacheAsyncTask(LangDetailActivity.this).execute(langInfoModel.getImglist().get(0));
                } else {
                    shareToWX(0, langInfoModel.getTitle());
                }
            }
        });
        shareDialog.wx_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareDialog.dialog.dismiss();
                //判断类型
                if (((!CommonUtils.isEmpty(langInfoModel.getTypename()) && langInfoModel.getTypename().contains("文案")) || langInfoModel.getScaleSize() > 0.05) && langInfoModel.getImglist() != null && !langInfoModel.getImglist().isEmpty()) {
                    shareType = 1;
                    isShareWx = true;
                    onClickCopy(langInfoModel.getTitle(), true);
                    new getImageCacheAsyncTask(LangDetailActivity.this).execute(langInfoModel.getImglist().get(0));
                } else {
                    shareToWX(1, langInfoModel.getTitle());
                }
            }
        });
        shareDialog.wb_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareDialog.dialog.dismiss();
                //判断类型
                if (((!CommonUtils.isEmpty(langInfoModel.getTypename()) && langInfoModel.getTypename().contains("文案")) || langInfoModel.getScaleSize() > 0.05) && langInfoModel.getImglist() != null && !langInfoModel.getImglist().isEmpty()) {
                    shareType = 4;
                    new getImageCacheAsyncTask(LangDetailActivity.this).execute(langInfoModel.getImglist().get(0));
                } else {
                    // Type 21 uses Weibo share type 0 with a fixed title and link; other types use
                    // share type 1 with the text only. The static fields are filled before the
                    // broadcast is sent.
                    if (langInfoModel.getType() == 21) {
                        CustomApplication.WbShareType = 0;
                        CustomApplication.WbShareSourceId = langInfoModel.getLangid();
                        CustomApplication.WbShareTitle = "微句-短句文案，创意共鸣";
                        CustomApplication.WbShareText = langInfoModel.getTitle();
                        CustomApplication.WbShareActionUrl = "http://a.app.qq.com/o/simple.jsp?pkgname=com.welmevel.rightbe";
                        Intent intent = new Intent("WeiBo_Share_Action");
                        sendBroadcast(intent);
                    } else {
                        CustomApplication.WbShareType = 1;
                        CustomApplication.WbShareSourceId = langInfoModel.getLangid();
                        CustomApplication.WbShareText = langInfoModel.getTitle();
                        Intent intent = new Intent("WeiBo_Share_Action");
                        sendBroadcast(intent);
                    }
                }
            }
        });
        shareDialog.qq_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareDialog.dialog.dismiss();
                //判断类型
                if (((!CommonUtils.isEmpty(langInfoModel.getTypename()) && langInfoModel.getTypename().contains("文案")) || langInfoModel.getScaleSize() > 0.05) && langInfoModel.getImglist() != null && !langInfoModel.getImglist().isEmpty()) {
                    shareType = 2;
                    onClickCopy(langInfoModel.getTitle(), true);
                    // The QQ image routes use download, which also saves a copy into the camera
                    // folder and passes that copy's path to shareImgToQQ.
                    download(langInfoModel.getImglist().get(0));
                } else {
                    if (langInfoModel.getType() == 21) {
                        // Type 21 sends QQ types 2 or 3, and other types send 0 or 1. The bundles
                        // built for 2 and 0 match, as do those for 3 and 1.
                        shareToQQ(2, langInfoModel.getTitle(), "微句-短句文案，创意共鸣");
                    } else {
                        shareToQQ(0, langInfoModel.getTitle(), "微句-短句文案，创意共鸣");
                    }
                }
            }
        });
        shareDialog.zone_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareDialog.dialog.dismiss();
                //判断类型
                if (((!CommonUtils.isEmpty(langInfoModel.getTypename()) && langInfoModel.getTypename().contains("文案")) || langInfoModel.getScaleSize() > 0.05) && langInfoModel.getImglist() != null && !langInfoModel.getImglist().isEmpty()) {
                    shareType = 3;
                    onClickCopy(langInfoModel.getTitle(), true);
                    download(langInfoModel.getImglist().get(0));
                } else {
                    if (langInfoModel.getType() == 21) {
                        shareToQQ(3, langInfoModel.getTitle(), "微句-短句文案，创意共鸣");
                    } else {
                        shareToQQ(1, langInfoModel.getTitle(), "微句-短句文案，创意共鸣");
                    }
                }
            }
        });
        shareDialog.show();
    }


    /**
     * Builds a link share with req_type 1, a title, a summary and a fixed target link. The image
     * is the post's first image URL, or a fixed default address when there are none. Types 0 and 2
     * call shareToQQ, and types 1 and 3 call shareToQzone with the image as a list. Any other type
     * only resets params.
     */
    private void shareToQQ(int type, String title, String summary) {
        params = new Bundle();
        if (type == 0) {//好友
            params.putInt("req_type", 1);
            params.putString("title", title);
            params.putString("summary", summary);
            params.putString("targetUrl", "http://a.app.qq.com/o/simple.jsp?pkgname=com.welmevel.rightbe");
            if (langInfoModel.getImglist() != null && langInfoModel.getImglist().size() > 0) {
                params.putString("imageUrl", langInfoModel.getImglist().get(0));
            } else {
                params.putString("imageUrl", "http://image.sample-host.example/360@2x.png");
            }
            params.putString("cflag", "");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    CustomApplication.mTencent.shareToQQ(LangDetailActivity.this, params, mIUiListener);
                }
            });
        } else if (type == 1) {//空间
            params.putInt("req_type", 1);
            params.putString("title", title);
            params.putString("summary", summary);
            params.putString("targetUrl", "http://a.app.qq.com/o/simple.jsp?pkgname=com.welmevel.rightbe");
            ArrayList<String> imgUrlList = new ArrayList<>();
            if (langInfoModel.getImglist() != null && langInfoModel.getImglist().size() > 0) {
                imgUrlList.add(langInfoModel.getImglist().get(0));
            } else {
                imgUrlList.add("http://image.sample-host.example/360@2x.png");
            }
            params.putStringArrayList("imageUrl", imgUrlList);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    CustomApplication.mTencent.shareToQzone(LangDetailActivity.this, params, mIUiListener);
                }
            });
        } else if (type == 2) {
            params.putInt("req_type", 1);
            params.putString("title", title);
            params.putString("summary", summary);
            params.putString("targetUrl", "http://a.app.qq.com/o/simple.jsp?pkgname=com.welmevel.rightbe");
            if (langInfoModel.getImglist() != null && langInfoModel.getImglist().size() > 0) {
                params.putString("imageUrl", langInfoModel.getImglist().get(0));
            } else {
                params.putString("imageUrl", "http://image.sample-host.example/360@2x.png");
            }
            params.putString("cflag", "");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    CustomApplication.mTencent.shareToQQ(LangDetailActivity.this, params, mIUiListener);
                }
            });
        } else if (type == 3) {
            params.putInt("req_type", 1);
            params.putString("title", title);
            params.putString("summary", summary);
            params.putString("targetUrl", "http://a.app.qq.com/o/simple.jsp?pkgname=com.welmevel.rightbe");
            ArrayList<String> imgUrlList = new ArrayList<>();
            if (langInfoModel.getImglist() != null && langInfoModel.getImglist().size() > 0) {
                imgUrlList.add(langInfoModel.getImglist().get(0));
            } else {
                imgUrlList.add("http://image.sample-host.example/360@2x.png");
            }
            params.putStringArrayList("imageUrl", imgUrlList);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    CustomApplication.mTencent.shareToQzone(LangDetailActivity.this, params, mIUiListener);
                }
            });
        }
    }


    /**
     * 分享本地图片到QQ
     */
    private void shareImgToQQ(int type, String title, Bitmap bm, String path) {
        // A null bitmap or an empty path sends nothing, and the bitmap is used only for that
        // presence check. Type 0 sends the local file with req_type 5. Type 1 sends the same
        // request with an int cflag of 1.
        if (bm == null)
            return;
        params = new Bundle();
        if (type == 0) {//好友
            if (!CommonUtils.isEmpty(path)) {
                params.putInt("req_type", 5);
                params.putString("imageLocalUrl", path);
                params.putString("cflag", "");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        CustomApplication.mTencent.shareToQQ(LangDetailActivity.this, params, mIUiListener);
                    }
                });
            }
        } else if (type == 1) {//空间
            if (!CommonUtils.isEmpty(path)) {
                params.putInt("req_type", 5);
                params.putString("imageLocalUrl", path);
                params.putInt("cflag", 1);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        CustomApplication.mTencent.shareToQQ(LangDetailActivity.this, params, mIUiListener);
                    }
                });
            }
        }
    }


    /**
     * 收藏
     */
    private void onClickCollect() {
        // Private posts are refused before the login check. Removing a collection updates the
        // model and the views at once, with the count floored at 0, and ignores the reply. Adding
        // one goes through AppCommon.showCollection and updates only when its callback reports
        // success, hopping to the UI thread first.
        if (langInfoModel.getStatus() == 4) {
            ToastUtil.show(this, "私密微句不允许收藏~");
            return;
        }
        if (!CommonUtils.isLogin()) {
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }
        if (langInfoModel.iscollect()) {
            langInfoModel.setIscollect(false);
            if (langInfoModel.getCollectcount() > 0)
                langInfoModel.setCollectcount(langInfoModel.getCollectcount() - 1);
            lang_collect_img.setImageResource(R.drawable.collection);
            lang_collect_text.setTextColor(AppThemeUtils.getInstance().getSmallTextColor());
            lang_collect_text.setText("" + langInfoModel.getCollectcount());
            adapter.notifyDataSetChanged();
            HashMap<String, String> map = new HashMap<>();
            map.put("token", CustomApplication.loginModel.getToken());
            map.put("id", langInfoModel.getLangid());
            HttpsUtils.miniAppDo(map, "miniapp/langappid/cancleCollect.do", new HttpCallBack() {
                @Override
                public void onSuccess(String data) {
                    Log.e("TAG", "笔芯结果：" + data);
                }

                @Override
                public void onError(String errorCode) {

                }
            });
        } else {
            AppCommon.showCollection(this, langInfoModel.getLangid(), "1", new CollectionCallBack() {
                @Override
                public void onResult(boolean isSuccess) {
                    if (isSuccess) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                langInfoModel.setIscollect(true);
                                langInfoModel.setCollectcount(langInfoModel.getCollectcount() + 1);
                                lang_collect_img.setImageResource(R.drawable.collection_sel);
                                lang_collect_text.setTextColor(ContextCompat.getColor(LangDetailActivity.this, R.color.lightGreenColor));
                                lang_collect_text.setText("" + langInfoModel.getCollectcount());
                                adapter.notifyDataSetChanged();
                            }
                        });
                    }
                }
            });
        }
    }


    /**
     * 笔芯
     */
    private void onClickLike() {
        // Requires a login. Both directions change the model and views before the request, and
        // errors are ignored with no rollback. Unliking floors the count at 0. A successful like
        // repaints the counters and reloads the attention list so the author sees the new liker.
        if (!CommonUtils.isLogin()) {
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }
        if (langInfoModel.islike()) {
            Log.e("TAG", "已经笔芯过了");
            langInfoModel.setIslike(false);
            if (langInfoModel.getLikecount() > 0)
                langInfoModel.setLikecount(langInfoModel.getLikecount() - 1);
            lang_like_img.setImageResource(R.drawable.workgroup_img_like);
            lang_like_text.setTextColor(AppThemeUtils.getInstance().getSmallTextColor());
            lang_like_text.setText("" + langInfoModel.getLikecount());
            adapter.notifyDataSetChanged();
            HashMap<String, String> map = new HashMap<>();
            map.put("token", CustomApplication.loginModel.getToken());
            map.put("id", langInfoModel.getLangid());
            HttpsUtils.miniAppDo(map, "miniapp/langappid/canclelike.do", new HttpCallBack() {
                @Override
                public void onSuccess(String data) {
                    Log.e("TAG", "笔芯结果：" + data);
                }

                @Override
                public void onError(String errorCode) {

                }
            });
        } else {
            langInfoModel.setIslike(true);
            langInfoModel.setLikecount(langInfoModel.getLikecount() + 1);
            lang_like_img.setImageResource(R.drawable.workgroup_img_like_sel);
            lang_like_text.setTextColor(ContextCompat.getColor(LangDetailActivity.this, R.color.lightGreenColor));
            lang_like_text.setText("" + langInfoModel.getLikecount());
            adapter.notifyDataSetChanged();
            HashMap<String, String> map = new HashMap<>();
            map.put("token", CustomApplication.loginModel.getToken());
            map.put("id", langInfoModel.getLangid());
            map.put("type", "1");
            map.put("answerid", "0");
            HttpsUtils.miniAppDo(map, "miniapp/langappid/langcl.do", new HttpCallBack() {
                @Override
                public void onSuccess(String data) {
                    Log.e("TAG", "笔芯结果：" + data);
                    updateUI();
                    requestAttentionGuys(langInfoModel);
                }

                @Override
                public void onError(String errorCode) {

                }
            });
        }
    }


	/**
	 * Row clicks shift the position by one for the header and clamp at 0. Position 3 opens comment
	 * 2, and a tap on the header at position 0 opens comment 0. Load more starts disabled until a
	 * non-empty first page arrives.
	 */
	private void initComment(){
		listview=(ListView)findViewById(R.id.lang_listview);
		adapter=new MyAdapter();
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				Log.e("TAG","position="+i);
				if (list==null||list.size()==0) return;
				i=i-1;
				while (i<0){
					i++;
				}
				commentMore(i);
			}
		});
		mRefreshLayout = (RefreshLayout)findViewById(R.id.refreshLayout);
		mRefreshLayout.setRefreshHeader(new BezierRadarHeader(this).setEnableHorizontalDrag(true));
		mRefreshLayout.setRefreshFooter(new ClassicsFooter(this).setSpinnerStyle(SpinnerStyle.FixedBehind));
		mRefreshLayout.setPrimaryColors( AppThemeUtils.getInstance().getRefreshBackgroundColor(), AppThemeUtils.getInstance().getRefreshAccessColor());
		mRefreshLayout.setEnableRefresh(true);
		mRefreshLayout.setEnableLoadMore(false);
		mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(RefreshLayout refreshlayout) {
				getLatest();
			}
		}); mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override
			public void onLoadMore(RefreshLayout refreshlayout) {
				loadMore();
			}
		});
		listview.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());
		getLatest();
	}

	/**
	 * Resets pageIndex inside the thread, then asks for 12 comments. Type 0 is the latest order,
	 * used when the stored order is 0 or latestComment is set; otherwise type 1. It also refreshes
	 * the attention list, which returns early for anyone but the author.
	 */
	private void getLatest() {
		new Thread(){
			@Override
			public void run() {
				super.run();
				pageIndex = 0;
				Map<String,String>map=new HashMap<String,String>();
				map.put("pageIndex",""+pageIndex);
				map.put("pageRecord", "12");
				map.put("id",langInfoModel.getLangid());
				if(CommonUtils.isLogin()){
					map.put("token",CustomApplication.loginModel.getToken());
				}
				if(SPManageUtils.getInstance(CustomApplication.mContext).getSPInt("CommentOrderKey",0)==0||latestComment){
					map.put("type","0");
				}else {
					map.put("type","1");
				}
				HttpsUtils.miniAppDo(map,"miniapp/langappid/v2langcommentlist.do", new HttpCallBack() {
					@Override
					public void onSuccess(String date_str) {
						Log.e("TAG", "评论内容：" + date_str);
						final CommonModel commonModel = GsonTools.getCommonModel(date_str);
						if (commonModel.getFlag().equals("1")) {
							final List<DryCommentModel> dryCommentModel = GsonTools.getDryCommentModel1(date_str);
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									// A non-empty first page replaces the list and enables load
									// more. An empty page keeps the old rows and disables it.
									// Either way pageIndex becomes 1 after a flag of "1".
									if (dryCommentModel!=null&&dryCommentModel.size() > 0) {
										list.clear();
										Log.e("TAG", "评论内容大小=" + dryCommentModel.size());
										if (dryCommentModel.size() > 0) {
											mRefreshLayout.setEnableLoadMore(true);
										} else {
											mRefreshLayout.setEnableLoadMore(false);
										}
										list.addAll(dryCommentModel);
									} else {
										mRefreshLayout.setEnableLoadMore(false);
									}
									mRefreshLayout.finishRefresh();
									adapter.notifyDataSetChanged();
									pageIndex++;
								}
							});
						} else {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									mRefreshLayout.finishRefresh();
									CustomApplication.showTip(commonModel,LangDetailActivity.this);
								}
							});
						}
					}

					@Override
					public void onError(String error) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								mRefreshLayout.finishRefresh();
							}
						});
					}
				});
			}
		}.start();
		requestAttentionGuys(langInfoModel);
	}


	/**
	 * Sends the current pageIndex and raises it on a flag of "1", so after the first page it
	 * requests 1 and moves to 2. Parsing happens on the UI thread here. An empty page shows the
	 * end-of-list toast and disables load more.
	 */
	private void loadMore() {
		new Thread(){
			@Override
			public void run() {
				super.run();
				Map<String,String>map=new HashMap<String,String>();
				map.put("pageIndex",""+pageIndex);
				map.put("pageRecord", "12");
				map.put("id",langInfoModel.getLangid());
				if(CommonUtils.isLogin()){
					map.put("token",CustomApplication.loginModel.getToken());
				}
				if(SPManageUtils.getInstance(CustomApplication.mContext).getSPInt("CommentOrderKey",0)==0||latestComment){
					map.put("type","0");
				}else {
					map.put("type","1");
				}
				HttpsUtils.miniAppDo(map,"miniapp/langappid/v2langcommentlist.do", new HttpCallBack() {
					@Override
					public void onSuccess(final String date_str) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								mRefreshLayout.finishLoadMore();
								final CommonModel commonModel=GsonTools.getCommonModel(date_str);
								if(commonModel.getFlag().equals("1")){
									pageIndex++;
									List<DryCommentModel>dryCommentModel=GsonTools.getDryCommentModel1(date_str);
									int size=list.size();
									if(dryCommentModel!=null&&dryCommentModel.size()>0){
										if (dryCommentModel.size()>0){
											mRefreshLayout.setEnableLoadMore(true);
										}else {
											mRefreshLayout.setEnableLoadMore(false);
										}
										list.addAll(dryCommentModel);
									} else {
										ToastUtil.show(LangDetailActivity.this,"亲，我是有底线的~");
										mRefreshLayout.setEnableLoadMore(false);
									}
									if(dryCommentModel!=null){
										adapter.notifyDataSetChanged();
									}
								}else{
									CustomApplication.showTip(commonModel,LangDetailActivity.this);
								}
							}
						});

					}

					@Override
					public void onError(String error) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								mRefreshLayout.finishLoadMore();
							}
						});
					}
				});
			}
		}.start();
	}


	/**
	 * 评论
	 */
	private void onClickComment(){
		// Requires a login and then a bound mobile number. As in showComment, sending is delayed 5
		// ms, then the dialog closes, the spinner shows and a new thread posts the comment.
		if(!CommonUtils.isLogin()) {
			startActivity(new Intent(LangDetailActivity.this,LoginActivity.class));
			return;
		}
		if(CommonUtils.bindMobile(LangDetailActivity.this)){
			return;
		}
		dialog=new KeyMapDailog("发表评论...", new KeyMapDailog.SendBackListener() {
			public void sendBack(final String inputText) {
				if(inputText==null || inputText.length()==0)
				{
					return;
				}
				new Handler().postDelayed(new Runnable() {
					public void run() {
						dialog.dismiss();
						avi.show();
						new Thread(){
							@Override
							public void run() {
								super.run();
								HashMap<String,String>map=new HashMap<String,String>();
								map.put("token",CustomApplication.loginModel.getToken());
								map.put("id", langInfoModel.getLangid());
								map.put("uid","");
								// Type "0" with answerid "0" posts a top-level comment to
								// langcl.do; onClickLike uses the same endpoint with type "1".
								map.put("type", "0");
								map.put("content",inputText);
								map.put("answerid", "0");
								HttpsUtils.miniAppDo(map,"miniapp/langappid/langcl.do",new HttpCallBack() {
									@Override
									public void onSuccess(String data) {
										final CommonModel commonModel=GsonTools.getCommonModel(data);
										if(commonModel.getFlag().equals("1")){
											runOnUiThread(new Runnable() {
												@Override
												public void run() {
													avi.hide();
													ToastUtil.show(LangDetailActivity.this,"评论成功");
													// A local comment is built from the login model so
													// the new entry appears without reloading. Counters
													// start at "0" and the time is the current
													// milliseconds.
													DryCommentModel dryCommentModel=new DryCommentModel();
													dryCommentModel.setContent(inputText);
													MemberModel member= CommonUtils.getMember();
													if(member!=null){
														dryCommentModel.setMemberIcon(member.getMemberIcon());
													}
													dryCommentModel.setUserid(CustomApplication.loginModel.getUid());
													dryCommentModel.setHeader(CustomApplication.loginModel.getHeader());
													dryCommentModel.setNickname(CustomApplication.loginModel.getNickname());
													dryCommentModel.setTime(""+System.currentTimeMillis());
													dryCommentModel.setCcount("0");
													dryCommentModel.setLcount("0");
													dryCommentModel.setIslike("0");
													dryCommentModel.setSharecount("0");
													dryCommentModel.setCollectcount("0");
													dryCommentModel.setIscollect("0");
													dryCommentModel.setType("0");
													dryCommentModel.setSourceid(langInfoModel.getLangid());
													dryCommentModel.setCommentid(""+commonModel.getData());
													// The id arrives as a number rendered as a double.
													// For example, data 4567.0 becomes "4567.0", is
													// parsed and cast to 4567, and is stored as "4567".
													dryCommentModel.setCommentid((int)Double.parseDouble(dryCommentModel.getCommentid())+"");
													Log.e("TAG","评论id"+commonModel.getData());
													// The new comment goes first. The list jumps to its
													// top only when it now holds more than one comment,
													// and the post's comment count then rises by one.
													list.add(0,dryCommentModel);
													adapter.notifyDataSetChanged();
													if(list.size()>1){
														listview.setSelection(0);
													}
													langInfoModel.setCommentcount(langInfoModel.getCommentcount()+1);
													updateUI();
												}
											});
										}else{
											runOnUiThread(new Runnable() {
												@Override
												public void run() {
													avi.hide();
													ToastUtil.show(LangDetailActivity.this,"提交失败");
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
												ToastUtil.show(LangDetailActivity.this,"提交失败");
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
	 * Returns when there are no images or when the first image is a gif; only index 0 is checked.
	 * CustomApplication.isWatchingImg blocks a second preview and is set true here. Tag "0,5"
	 * opens position 4.
	 */
	private void onClickImageView(View view){
		if(langInfoModel.getImglist()==null||langInfoModel.getImglist().size()==0){
			return;
		}
		if(langInfoModel.getImglist().get(0).toLowerCase().contains(".gif")){
			return;
		}
		List<String> positionList= CommonUtils.stringToArrayList(view.getTag().toString());
		if(positionList== null|| positionList.size()==0) {
			return;
		}
		if(CustomApplication.isWatchingImg){
			return;
		}
		CustomApplication.isWatchingImg=true;
		mSamllImg=langInfoModel.getImgEnd();
		int position = Integer.valueOf(positionList.get(1))-1;
		Log.e("TAG", "当前位置：" + position);
		Intent intent=new Intent(LangDetailActivity.this,SelfImagePreviewActivity.class);
		intent.putExtra("position", position);
		intent.putExtra("isListImg", true);
		intent.putExtra("imgs", langInfoModel.getImg());
		//计算视图在窗口中的坐标，单位像素
		int[]location = new int[2];
		view.getLocationInWindow(location);
		int x = location[0];
		// The y value is raised by 20 dp: at density 3 that is 60 pixels above the cell's window
		// position.
		int y = location[1] - (int) (20 *ScreenUtils.getScreenDensity(CustomApplication.mContext));
		intent.putExtra("viewX", x);
		intent.putExtra("viewY", y);
		// A lone image passes the full width and a derived height, for example 1020 and round(1020
		// / 1.7647059) = 578. Grids pass a square imgW.
		if(langInfoModel.getImglist().size()==1){
			intent.putExtra("imgW", imgFullWidth);
			intent.putExtra("imgH", Math.round(imgFullWidth/1.7647059f));
		}else{
			intent.putExtra("imgW", imgW);
			intent.putExtra("imgH", imgW);
		}
		startActivity(intent);
		overridePendingTransition(0,0);
	}


	/**
	 * Builds the sheet for one comment. Reply, copy and report are always listed. Like and collect
	 * appear only while their flag is "0". Delete appears for a logged-in user who wrote the
	 * comment or wrote the post. Delete asks for confirmation before commentDelete runs.
	 */
	private void commentMore(final int index){
		if(list==null||list.size()==0) return;
		final DryCommentModel dryCommentModel=list.get(index);
		shareType=0;
		opIndex=index;
		moreList.clear();
		moreList.add("回复");
		if(dryCommentModel.getIslike().equals("0")){
			moreList.add("笔芯");
		}
		if(dryCommentModel.getIscollect().equals("0")){
			moreList.add("收藏");
		}
		moreList.add("复制");
		if(CommonUtils.isLogin()&&(CustomApplication.loginModel.getUid().equals(dryCommentModel.getUserid())||CustomApplication.loginModel.getUid().equals(langInfoModel.getUserid()))) {
			moreList.add("删除");
		}

		moreList.add("举报");
		ActionSheetDialog dialog=new ActionSheetDialog(this).builder().setTitle("请选择").setCancelable(false).setCanceledOnTouchOutside(true);
		for(String item:moreList){
			dialog.addSheetItem(item, null, new ActionSheetDialog.OnSheetItemClickListener(){

				@Override
				public void onClick(int which) {
					if(which>0){
						final String key=moreList.get(which-1);
						if(key.equals("回复")){
							commentReply(index,true);
						}else if(key.equals("笔芯")){
							commentLike(index);
						}else if(key.equals("收藏")){
							commentCollect(index);
						}else if(key.equals("删除")){
							final CustomDialog.Builder builder=new CustomDialog.Builder(LangDetailActivity.this);
							builder.setTitle("温馨提示");
							builder.setMessage("确定要删除？");
							builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
									commentDelete(index);
								}
							});

							builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							});
							builder.create().show();
						}else if(key.equals("复制")){
							onClickCopy(dryCommentModel.getContent(),false);
						}else if (key.equals("举报")){
							report(dryCommentModel.getCommentid(),3);
						}
					}

				}
			});
		}

		dialog.show();
	}


	/**
	 * Toggles the like flag and count locally, with the count floored at 0, before the request.
	 * The same endpoint is called for both directions and its reply is ignored. A non-numeric
	 * lcount makes Integer.valueOf throw.
	 */
	private void commentLike(int i) {
		if(list==null||list.size()==0) return;
		if(!CommonUtils.isLogin()) {
			startActivity(new Intent(LangDetailActivity.this,LoginActivity.class));
			return;
		}
		final DryCommentModel item=list.get(i);
		if(CommonUtils.isEmpty(item.getCommentid())) {
			return;
		}
		int lcount=Integer.valueOf(item.getLcount());
		if(item.getIslike().equals("1")){
			if(lcount>0){lcount--;}
			item.setIslike("0");
		}else{
			lcount++;
			item.setIslike("1");
		}
		item.setLcount(lcount+"");
		list.set(i, item);
		adapter.notifyDataSetChanged();
		HashMap<String, String>map=new HashMap<String, String>();
		map.put("token",CustomApplication.loginModel.getToken());
		map.put("id", item.getCommentid());
		HttpsUtils.miniAppDo(map,"miniapp/langappid/langlikecomment.do", new HttpCallBack() {

			@Override
			public void onSuccess(String data) {

			}

			@Override
			public void onError(String error) {
			}
		});
	}


	/**
	 * Opens the commenter's posts with type 1 and the nickname as the title.
	 */
	private void commentUser(int i){
		if(list==null||list.size()==0) return;
		DryCommentModel item=list.get(i);
		Intent intent=new Intent(LangDetailActivity.this,UserLangActivity.class);
		intent.putExtra("userid", item.getUserid());
		intent.putExtra("type", 1);
		intent.putExtra("title", item.getNickname());
		startActivity(intent);
	}


	/**
	 * Toggles the collect flag and moves the count by one either way, with no floor, before the
	 * request. addcollection.do with type "0" is sent for both directions.
	 */
	private void commentCollect(int index) {
		if (list == null || list.size() == 0) return;
		if (!CommonUtils.isLogin()) {
			Intent intent = new Intent(this, LoginActivity.class) ;
			startActivity(intent);
			return;
		}
		DryCommentModel model = list.get(index);

		if (CommonUtils.isEmpty(model.getCommentid())) return;

		if (model.getIscollect().equals("1")) {
			model.setIscollect("0");
			model.setCollectcount("" + (Integer.valueOf(model.getCollectcount()) - 1));
		}
		else {
			model.setIscollect("1");
			model.setCollectcount("" + (Integer.valueOf(model.getCollectcount()) + 1));
		}
		adapter.notifyDataSetChanged();

		HashMap<String, String> map = new HashMap<>();
		map.put("token", CustomApplication.loginModel.getToken());
		map.put("sourceid", model.getCommentid());
		map.put("type", "0");
		HttpsUtils.miniAppDo(map, "miniapp/langappid/addcollection.do", new HttpCallBack() {
			@Override
			public void onSuccess(String result) {
				Log.e("TAG", "收藏结果：" + result);
			}

			@Override
			public void onError(String error) {

			}
		});
	}


	/**
	 * The comment is removed from the list before the request. Only a successful reply lowers the
	 * post's count, floored at 0, and repaints the header. On error the comment stays removed
	 * locally.
	 */
	private void commentDelete(int index) {
		if (list == null || list.size() == 0) return;
		if (!CommonUtils.isLogin()) {
			Intent intent = new Intent(this, LoginActivity.class) ;
			startActivity(intent);
			return;
		}
		DryCommentModel model = list.get(index);
		if (CommonUtils.isEmpty(model.getCommentid())) return;
		HashMap<String, String> map = new HashMap<>();
		map.put("token", CustomApplication.loginModel.getToken());
		map.put("id", model.getCommentid());
		map.put("type", "0");

		list.remove(model);
		adapter.notifyDataSetChanged();
		HttpsUtils.miniAppDo(map, "miniapp/langappid/deletecomment.do", new HttpCallBack() {
			@Override
			public void onSuccess(String result) {
				Log.e("TAG", "删除结果：" + result);
				langInfoModel.setCommentcount(langInfoModel.getCommentcount() - 1);
				if (langInfoModel.getCommentcount() < 0) {
					langInfoModel.setCommentcount(0);
				}
				updateUI();
			}

			@Override
			public void onError(String error) {

			}
		});
	}


	/**
	 * Shares one comment's text: the WeChat targets use flags 0 and 1, Weibo uses the static
	 * fields and the broadcast, and QQ uses types 0 and 1 with a fixed summary.
	 */
	private void commentShare(int index) {
		if (list == null || list.size() == 0) return;
		DryCommentModel model = list.get(index);
		shareType = 0;
		opIndex = index;
		ShareDialog shareDialog = new ShareDialog(this).builder()
				.setCancelable(false)
				.setCanceledOnTouchOutside(true);
		shareDialog.friend_share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shareDialog.dialog.dismiss();
				shareToWX(0, model.getContent());
			}
		});
		shareDialog.wx_share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shareDialog.dialog.dismiss();
				shareToWX(1, model.getContent());
			}
		});
		shareDialog.wb_share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shareDialog.dialog.dismiss();
				CustomApplication.WbShareType = 0;
				CustomApplication.WbShareSourceId = model.getCommentid();
				CustomApplication.WbShareText = model.getContent();
				// 广播通知微博分享
				Intent intent = new Intent("WeiBo_Share_Action");
				sendBroadcast(intent);
			}
		});
		shareDialog.qq_share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shareDialog.dialog.dismiss();
				shareToQQ(0, model.getContent(), "【微句评论】");
			}
		});
		shareDialog.zone_share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shareDialog.dialog.dismiss();
				shareToQQ(1, model.getContent(), "【微句评论】");
			}
		});

		shareDialog.show();
	}


	/**
	 * Opens the comment thread with the post id and the comment model. isReply is true from the
	 * reply actions and false from the reply-count link.
	 */
	private void commentReply(int index, boolean isReply) {
		if (list == null || list.size() == 0) return;
		DryCommentModel model = list.get(index);
		if (CommonUtils.isEmpty(model.getCommentid())) return;
		Intent intent = new Intent(this, LangCommentActivity.class) ;
		intent.putExtra("id", langInfoModel.getLangid());
		Bundle bundle = new Bundle();
		bundle.putSerializable("DryCommentModel", model);
		intent.putExtras(bundle);
		intent.putExtra("isReply", isReply);
		startActivity(intent) ;
	}


	/**
	 * Requires a login. The type passes through unchanged: 2 for a post and 3 for a comment.
	 */
	private void report(String id, int type) {
		if (!CommonUtils.isLogin()) {
			Intent intent = new Intent(this, LoginActivity.class) ;
			startActivity(intent);
			return;
		}
		Intent intent = new Intent(this, ReportActivity.class);
		intent.putExtra("id", id);
		intent.putExtra("type", type);
		startActivity(intent);
	}


	/**
	 * The header is row 0 (view type 0) and comments follow as type 1. Row n draws list.get(n -
	 * 1), so every position passed on to the comment handlers has already been shifted down by
	 * one.
	 */
	private class MyAdapter extends BaseAdapter implements CommonItemViewController.EventDispatcher {
		@Override
		public int getCount() {
			// For example, 12 comments give 13 rows.
			return list.size() + 1;
		}

		@Override
		public boolean isEnabled(int position) {
			return super.isEnabled(position);
		}

		@Override
		public Object getItem(int position) {
			return list.get(position - 1);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getViewTypeCount() {
			return 2;
		}

		@Override
		public int getItemViewType(int position) {
			if (position == 0) {
				return 0;
			}
			else {
				return 1;
			}
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			int viewType = getItemViewType(position);
			// A recycled header view is reused, but initLang still runs on every bind, which
			// re-reads the model and lays out the grid again.
			if (viewType == 0) {
				View v;
				if (convertView==null) {
					v = View.inflate(LangDetailActivity.this, R.layout.lang_header_layout, null);
				}
				else {
					v = convertView;
				}
				initLang(v);
				LinearLayout header_layout = v.findViewById(R.id.langheader_layout);
				header_layout.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());
				return v;
			}

			CommonItemViewController controller = null;
			// The controller is cached on its root view under the layout id, so recycled comment
			// rows skip inflation.
			if (convertView != null) {
				controller = ((CommonItemViewController) convertView.getTag(R.layout.drycomment_listview_item));
			}
			if (controller == null) {
				controller = new CommonItemViewController(LangDetailActivity.this, R.layout.drycomment_listview_item, parent);
				controller.getBinding().getRoot().setTag(R.layout.drycomment_listview_item, controller);
			}
			position -= 1;
			DryCommentModel model = list.get(position);
			controller.setModel(model, position, MyAdapter.this);
			TextView drycomment_listview_item_content = controller.getBinding().drycommentListviewItemContent;

			drycomment_listview_item_content.setClickable(true);
			// A tap on the content reads the view's tag as the comment index and opens its sheet.
			drycomment_listview_item_content.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int position = (Integer) v.getTag();
					commentMore(position);
				}
			});
			TextView drycomment_listview_item_time = controller.getBinding().drycommentListviewItemTime;

			controller.getBinding().replyText.setText("回复");
			// The comment time is read as milliseconds. The author marker is prefixed only when
			// the commenter wrote the post; other rows keep the time the controller set.
			String timeStr = "" + DateUtil.getChatDate(Long.valueOf(model.getTime()));
			if (langInfoModel.getUserid().equals(model.getUserid())) {
				drycomment_listview_item_time.setText("作者  ·  " + timeStr);
			}
			TextView replycount_text = controller.getBinding().replycountText;
			replycount_text.setTag(position);

			// For example, ccount 3 shows "查看3条回复 >". Zero hides the link as INVISIBLE so the row
			// keeps its height. A non-numeric ccount makes Integer.valueOf throw.
			int count = Integer.valueOf(model.getCcount());
			if (count > 0) {
				replycount_text.setVisibility(View.VISIBLE);
				replycount_text.setText("查看" + count + "条回复 >");
			}
			else {
				replycount_text.setVisibility(View.INVISIBLE);
			}

			replycount_text.setClickable(true);
			replycount_text.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int position = (Integer) v.getTag();
					commentReply(position, false);
				}
			});

			ImageView memberIcon = controller.getBinding().langMemberIcon;

			if (!CommonUtils.isEmpty(model.getMemberIcon())) {
				memberIcon.setVisibility(View.VISIBLE);
				LangDetailActivity activity = LangDetailActivity.this;
				if(null != activity) {
					try {
						Glide.with(activity).load(model.getMemberIcon()).diskCacheStrategy(DiskCacheStrategy.RESOURCE).fitCenter().centerCrop().into(memberIcon);
					} catch (Exception e) {
						LangPublishActivity.uploadError("每日推荐加载图片报错："+e.getLocalizedMessage());
					}
				}
			} else {
				memberIcon.setVisibility(View.INVISIBLE);
			 }

			return controller.getBinding().getRoot();
		}

		/**
		 * These callbacks come from the controller with comment indexes (setModel received the
		 * shifted position) and forward to the index-based handlers.
		 */
		@Override
		public void onComment(Integer position) {
			commentUser(position);
		}

		@Override
		public void onMoreAction(Integer position) {
			commentMore(position);
		}


		@Override
		public void onReplay(Integer position) {
			commentReply(position, true);
		}

		@Override
		public void onActionLike(Integer position) {
			commentLike(position);
		}
		@Override
		public void onActionCollect(Integer position) {
			commentCollect(position);
		}
	}


	/**
	 * Holds the activity through a weak reference so that queued messages do not keep a finished
	 * activity alive. Messages arriving after it has been collected are dropped.
	 */
	static class MyHandler extends Handler {
		WeakReference<LangDetailActivity> mWeakReference;

		public MyHandler(LangDetailActivity activity) {
			mWeakReference = new WeakReference<LangDetailActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (mWeakReference == null) return;
			final LangDetailActivity activity = mWeakReference.get();
			if (activity == null) return;
			try {
				// Acts on one specific obj string and ignores others. It reports the share and, on
				// success, raises the model's share count without repainting the share text.
				// Exceptions go to uploadError.
				if (msg != null && msg.obj != null && msg.obj.toString() != null && msg.obj.toString().equals("10230")) {
					HashMap<String, String> map = new HashMap<>();
					map.put("token", CustomApplication.loginModel.getToken());
					map.put("id", activity.langInfoModel.getLangid());
					HttpsUtils.miniAppDo(map, "miniapp/langappid/sharelanginfo.do", new HttpCallBack() {
						@Override
						public void onSuccess(String result) {
							activity.avi.hide();
							CommonModel commonModel = GsonTools.getCommonModel(result);
							if (commonModel.getFlag().equals("1")) {
								activity.langInfoModel.setSharecount(activity.langInfoModel.getSharecount() + 1);
							}
							else {
								CustomApplication.showTip(commonModel, activity);
							}
						}

						@Override
						public void onError(String error) {
							activity.avi.hide();
						}
					});
				}
			} catch (Exception e) {
				LangPublishActivity.uploadError("分享报错：" + CommonUtils.formatString(e.getMessage()));
			}
		}
	}

	/**
	 * Fetches the file through Glide's cache on a background thread and copies it into DCIM/Camera
	 * under a millisecond name. A media-scan broadcast follows, and the saved path is stored in
	 * fileName. The method returns the cache file itself. Failures are logged, and a null result
	 * stops onPostExecute.
	 */
	public void download(final String url) {
		new AsyncTask<Void, Integer, File>() {
			@Override
			protected File doInBackground(Void... voids) {
				File result = null;
				try {
					result = Glide.
							with(LangDetailActivity.this).
							load(url).
							downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE).
							get();
					File sourceFile = result; // 得到的图片文件

					// 保存到相册中
					File photoDir = Environment.getExternalStoragePublicDirectory(
							Environment.DIRECTORY_DCIM).getAbsoluteFile();// 获取相册目录
					File appDir = new File(photoDir, "Camera");
					if (!appDir.exists()) {
						appDir.mkdirs();
					}
					String fileName = System.currentTimeMillis() + ".jpg";// 保存的默认文件命名
					File destFile = new File(appDir, fileName);
					LangDetailActivity.this.fileName = destFile.getPath();
					FileUtil.copy(sourceFile.getPath(), destFile.getPath());// 复制文件(源文件，目标)
					// 通知刷新媒体文件
					sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(
							destFile.getPath()))));
				} catch (Exception e) {
					Log.e(BaseJsAccessEntrace.TAG, e.getMessage());
				}
				return result;
			}

			@Override
			protected void onPostExecute(File result) {
				if (result == null) {
					return;
				}
				// Only shareType 2 and 3 are handled here, through QQ with the saved copy's path.
				Bitmap bitmap = BitmapFactory.decodeFile(result.getPath());
				if (shareType == 2) {
					shareImgToQQ(0, "微句-短句文案，创意共鸣", bitmap, fileName);
				}
				else if (shareType == 3) {
					shareImgToQQ(1, "微句-短句文案，创意共鸣", bitmap, fileName);
				}
			}

			@Override
			protected void onProgressUpdate(Integer... values) {
				super.onProgressUpdate(values);
			}
		}.execute();
	}


	/**
	 * Fetches the image file on a background thread and returns null on any failure. onPostExecute
	 * then decodes it and picks the route from shareType, with values 0 to 4 as described on that
	 * field.
	 */
	private class getImageCacheAsyncTask extends AsyncTask<String, Void, File> {

		private final Context context;

		public getImageCacheAsyncTask(Context context) {
			this.context = context;
		}

		@Override
		protected File doInBackground(String... params) {
			String imgUrl = params[0];
			FutureTarget<File> future = null;
			try {
				future = Glide.
						with(context).
						load(imgUrl).
						downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE);
				return future.get();
			} catch (Exception e) {
				// 发生错误则返回空
				return null;
			}
		}

		@Override
		protected void onPostExecute(File result) {
			if (result == null) {
				return;
			}
			String path = result.getPath();
			Log.e("path", path);
			// The decoded bitmap goes to the chosen sender. On the WeChat routes shareImg2Wx
			// recycles it after sending.
			Bitmap bitmap = BitmapFactory.decodeFile(path);
			if (shareType == 0) {
				shareImg2Wx(0, "微句-短句文案，创意共鸣", bitmap);
			}
			else if (shareType == 1) {
				shareImg2Wx(1, "微句-短句文案，创意共鸣", bitmap);
			}
			else if (shareType == 2) {
				shareImgToQQ(0, "微句-短句文案，创意共鸣", bitmap, path);
			}
			else if (shareType == 3) {
				shareImgToQQ(1, "微句-短句文案，创意共鸣", bitmap, path);
			}
			else if (shareType == 4) {
				// For Weibo, the image and text are left in CustomApplication's static fields, and
				// the broadcast is sent after them.
				CustomApplication.WbShareType = 1;
				CustomApplication.WbShareSourceId = langInfoModel.getLangid();
				CustomApplication.WbShareText = CommonUtils.formatString(langInfoModel.getTitle());
				CustomApplication.wbHasImage = true;
				CustomApplication.wbShareBitmap = bitmap;
				// 广播通知微博分享
				Intent intent = new Intent("WeiBo_Share_Action");
				sendBroadcast(intent);
			}
		}
	}


	/**
	 * The right icon's click is handled by the listener set in onCreate, so this callback stays
	 * empty.
	 */
	@Override
	public void onRightClick() {

	}
}
