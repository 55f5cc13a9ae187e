/*
 * Shows one content item with its images, like, collect, share and comment counts, and a paged
 * list of comments, and lets the user act on the item and on each comment. onCreate reads the
 * serialized WeiShuContentDetailModel from the intent. initData then sizes the image grid and
 * creates the lists, initLang binds the item and its buttons, and initComment wires the
 * RecyclerView and requests the first page. User actions first change langInfoModel or one
 * DryCommentModel in list and redraw, then post to the server through HttpsUtils.miniAppDo; many
 * callbacks route their view work through runOnUiThread or updateUI. Share results arrive either
 * through the "WXShareResult" broadcast or the Tencent IUiListener, and both end in getShareGold,
 * which reads shareType and opIndex to tell an item share from a comment share.
 */
package com.welmevel.rightbe.wzt.activity;

import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.target.Target;
import com.pj.core.datamodel.DataWrapper;
import com.pj.core.http.HttpImage;
import com.pj.core.managers.LogManager;
import com.pj.core.utilities.ConvertUtility;
import com.pj.core.utilities.StringUtility;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.BezierRadarHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tencent.connect.common.Constants;
import com.tencent.connect.share.QQShare;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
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
import com.welmevel.rightbe.common.utils.ToastUtil;
import com.welmevel.rightbe.dbmodel.LogindbModel;
import com.welmevel.rightbe.gsonmodel.CommonModel;
import com.welmevel.rightbe.gsonmodel.DryCommentModel;
import com.welmevel.rightbe.gsonmodel.MemberModel;
import com.welmevel.rightbe.gsonmodel.WeiShuContentDetailModel;
import com.welmevel.rightbe.gsonmodel.WeiShuInfoDetailModel;
import com.welmevel.rightbe.https.HttpCallBack;
import com.welmevel.rightbe.https.HttpsUtils;
import com.welmevel.rightbe.imageviewer.ViewData;
import com.welmevel.rightbe.imageviewer.widget.ImageViewer;
import com.welmevel.rightbe.lang.activity.FansActivity;
import com.welmevel.rightbe.lang.activity.LangCommentActivity;
import com.welmevel.rightbe.lang.activity.LangPublishActivity;
import com.welmevel.rightbe.lang.activity.SelfImagePreviewActivity;
import com.welmevel.rightbe.lang.activity.UserLangActivity;
import com.welmevel.rightbe.login.LoginActivity;
import com.welmevel.rightbe.wzt.model.WZTUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements TopBarView.onTitleBarClickListener so the top bar's back action reaches onBackClick.
 * onRightClick is empty because the right view gets its own click listener in onCreate, which
 * opens the more menu through langMore.
 */
public class WZTContentActivity extends AppBaseActivity implements TopBarView.onTitleBarClickListener
{
    /**
     * Outer scroll container for the whole page. The comment RecyclerView's layout manager refuses
     * vertical scrolling, so every jump to the top (title tap, new comment) is done by scrolling
     * this view.
     */
    private ScrollView myScrollView;

    /**
     * Count labels under the item. Each shows its plain label text when the count is below 1 and
     * the number otherwise; initLang sets them first and updateUI repeats the same rule after
     * every change.
     */
    private TextView lang_like_text;
    private TextView lang_collect_text;
    private TextView lang_comment_text;

    /**
     * Icons that switch between the normal and the _sel drawable as the item's like and collected
     * flags change.
     */
    private ImageView lang_like_img;
    private ImageView lang_collect_img;

    /**
     * Obtained in onCreate and used by onClickCopy for any text other than the item's own title.
     */
    private ClipboardManager myClipboard;

    /**
     * RecyclerView of comments, configured in initComment.
     */
    private RecyclerView listview;

    /**
     * The item on screen, taken from the "model" intent extra. It is the single source of the
     * flags and counts: like, collect, share, comment and delete handlers change it in place and
     * then redraw from it.
     */
    private WeiShuContentDetailModel langInfoModel;

    /**
     * Side length in pixels of one square grid cell, computed in initData; onClickImageView also
     * sends it as both imgW and imgH to the preview.
     */
    private int imgW = 0;
    /**
     * Full content width in pixels, used only by the single-image layout.
     */
    private int imgFullWidth = 0;

    private TopBarView topbar;

    /**
     * Root layout, painted with the theme's main color in onCreate.
     */
    private RelativeLayout wztcontent_layout;

    public ImageViewer imagePreivew;

    /**
     * Loading indicator shown while a new comment is posted; share and comment callbacks hide it
     * again.
     */
    private AVLoadingIndicatorView avi;

    /**
     * Shows the current sort label; showMenu and onCreate keep it in step with the stored
     * CommentOrderKey.
     */
    private TextView lang_detail_comment_title;

    List<ViewData> mViewDatas = new ArrayList<>();
    List<Object> mImageList = new ArrayList<>();
    /**
     * Set to the model's image suffix when a grid image is tapped.
     */
    private String mSamllImg = "";

    /**
     * Comment input dialog, kept in a field so the delayed runnable in onClickComment can dismiss
     * it after the text is sent.
     */
    private KeyMapDailog dialog = null;

    private PublishSelectPicPopupWindow menuWindow;

    /**
     * Page size for comment requests, sent as pageRecord by both getLatest and loadMore.
     */
    private static final int Records = 12;

    /**
     * Next comment page to request. getLatest resets it to 0 and raises it to 1 on a successful
     * reply; each successful loadMore raises it again, so after the first page and two more it is
     * 3.
     */
    private int pageIndex = 0;

    /**
     * Comments backing CommentRecyclerAdapter, created in initData. Every comment handler indexes
     * into it by adapter position, so any add or remove here must be followed by an adapter notify
     * to keep positions and row tags in step.
     */
    private List<DryCommentModel> list = null;

    /**
     * Adapter created in initComment; it reads list directly rather than keeping its own copy.
     */
    private CommentRecyclerAdapter adapter;

    /**
     * Share target labels, built once in initData.
     */
    private List<String> nameList;
    /**
     * Entries of whichever action sheet is open. langMore and commentMore both clear and refill
     * it, and their click listeners read it again by position when an entry is chosen.
     */
    private List<String> moreList;

    /**
     * Position in list of the comment last opened through commentMore or commentShare;
     * getShareGold reads it when shareType is 0.
     */
    private int opIndex = 0;
    /**
     * 1 once the item's share dialog is opened, 0 once a comment menu or comment share is opened.
     * getShareGold chooses between the item share call and the comment share call on this value.
     */
    private int shareType = 0;

    /**
     * Link target sent in QQ shares and in link shares through shareLinkToWX.
     */
    private static final String AppShareUrl = "http://a.app.qq.com/o/simple.jsp?pkgname=com.welmevel.rightbe";

    /**
     * Chooses the scene that getImageCacheAsyncTask passes to shareLinkToWX: true sends 1, false
     * sends 0.
     */
    private boolean isShareWx = false;
    /**
     * Corner radius in pixels, read from R.dimen.image_round_corner in onCreate.
     */
    private int roundCorner = 0;

    /**
     * Created in onCreate; holds the activity only through a weak reference.
     */
    public MyHandler myHandler;

    /**
     * From the "latestComment" intent extra. While true, getLatest and loadMore always request
     * dataWay 0 whatever order is stored; choosing either entry in showMenu clears it so the
     * stored order takes over.
     */
    private boolean latestComment = false;

    /**
     * One listener reused for every QQ and Qzone share and for the results routed through
     * onActivityResult.
     */
    private MyIUiListener mIUiListener = new MyIUiListener();

    /**
     * Pull-to-refresh wrapper around the comment list, set up in initComment.
     */
    private RefreshLayout mRefreshLayout;

    /**
     * 微信分享结果广播
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            System.out.print("onReceive接收到广播了\n");
            // The filter registered in registerBoradcastReceiver holds only this action;
            // getShareGold then reports the share for the item or for the chosen comment,
            // depending on shareType.
            if (intent.getAction().equals("WXShareResult")) {
                getShareGold();
            }
        }
    };

    /**
     * 弹出菜单
     */
    private void showMenu()
    {
        // Entries are added in the order the click handler expects: position 1 is latest first,
        // position 2 hottest first.
        List<String> list = new ArrayList<>();
        list.add("最新评论");
        list.add("最热评论");

        ActionSheetDialog dialog = new ActionSheetDialog(this).builder()
                .setTitle("请选择")
                .setCancelable(false)
                .setCanceledOnTouchOutside(true);

        // Each entry gets its own listener, but all of them branch on which, which the code treats
        // as the 1-based position in the sheet, rather than on the entry text.
        for(String item : list){
            dialog.addSheetItem(item, null, new ActionSheetDialog.OnSheetItemClickListener() {
                @Override
                public void onClick(int which) {
                    // Latest order stores 0 under CommentOrderKey, the value that getLatest maps
                    // to dataWay 0. latestComment is cleared first so the stored value is what
                    // decides from now on.
                    if (which == 1)
                    {
                        latestComment = false;
                        lang_detail_comment_title.setText("最新评论");
                        SPManageUtils.getInstance(CustomApplication.mContext).putSPInt("CommentOrderKey", 0);
                        getLatest();
                    }
                    else if (which == 2)
                    {
                        // Hottest order stores 1, which the requests map to dataWay 1. getLatest
                        // then reloads from page 0, so already loaded comments in the old order
                        // are replaced.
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands the result to the Tencent SDK with mIUiListener. For REQUEST_API with a QQ, Qzone
        // or old share result code, the data is also passed to handleResultData with the same
        // listener, whose onComplete reports the share.
        Tencent.onActivityResultData(requestCode,resultCode,data, mIUiListener);
        if (requestCode == Constants.REQUEST_API){
            if(resultCode==Constants.REQUEST_QQ_SHARE ||resultCode== Constants.REQUEST_QZONE_SHARE ||resultCode== Constants.REQUEST_OLD_SHARE){
                Tencent.handleResultData(data,mIUiListener);
            }
        }
    }

    /**
     * Callback for shares started in shareToQQ. Only completion is acted on; error and cancel are
     * just logged, so the share count changes only after a completed share.
     */
    class MyIUiListener implements IUiListener {
        @Override
        public void onComplete(Object response) {
            // shareType set when the dialog opened decides whether the item or one comment is
            // reported.
            getShareGold();
        }

        @Override
        public void onError(UiError e) {
            Log.e("TAG", "分享出错");
        }

        @Override
        public void onCancel() {
            Log.e("TAG", "分享取消");
        }

        @Override
        public void onWarning(int warning) {

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The caller must pass a WeiShuContentDetailModel under "model"; every later step reads
        // it. setMy(false) is applied before any view is bound from it.
        langInfoModel = (WeiShuContentDetailModel) getIntent().getSerializableExtra("model");
        langInfoModel.setMy(false);

        // Read before the label below is chosen, because it overrides the stored order.
        latestComment = getIntent().getBooleanExtra("latestComment", false);

        setContentView(R.layout.activity_wztcontent);

        /**
         * 视图
         */
        myScrollView = (ScrollView) findViewById(R.id.myScrollView);

        topbar = (TopBarView) findViewById(R.id.topbar);
        topbar.getRightView().setVisibility(View.GONE);
        topbar.getRightView().setImageResource(R.drawable.more);
        topbar.getRightView().setClickable(true);
        topbar.getRightView().setVisibility(View.VISIBLE);
        topbar.getRightView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                langMore(v);
            }
        });
        // Routes the top bar's back action to onBackClick.
        topbar.setClickListener(this);

        topbar.getTitleView().setClickable(true);
        topbar.getTitleView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the title scrolls back to the top, but only once at least one comment
                // has been loaded.
                if (list == null || list.size() <= 0)
                {
                    return;
                }
                myScrollView.scrollTo(0, 0);
            }
        });

        // Found before the order check below, which sets its text.
        lang_detail_comment_title = (TextView)findViewById(R.id.lang_detail_comment_title);

        /**
         *  评论排序
         */
        int commentOrderKey = SPManageUtils.getInstance(CustomApplication.mContext).getSPInt("CommentOrderKey", 0);
        // The intent's latestComment wins over the stored key, so a caller can force the latest
        // label even when the user last picked hottest. getLatest and loadMore repeat this exact
        // test, which keeps the label and the requested order the same.
        if (commentOrderKey == 0 || latestComment)
        {
            lang_detail_comment_title.setText("最新评论");
        }
        else
        {
            lang_detail_comment_title.setText("最热评论");
        }

        // The sort bar opens showMenu to switch between the two orders.
        LinearLayout menuLayout = findViewById(R.id.lang_detail_menu_layout);
        menuLayout.setClickable(true);
        menuLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMenu();
            }
        });

        wztcontent_layout = (RelativeLayout) findViewById(R.id.wztcontent_layout);
        // Theme colors are applied from AppThemeUtils at creation time; they are not updated later
        // while the screen is open.
        wztcontent_layout.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());

        LinearLayout lang_detail_bg = (LinearLayout)findViewById(R.id.lang_detail_bg);
        lang_detail_bg.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());

        imagePreivew = (ImageViewer) findViewById(R.id.imagePreivew);
        avi = (AVLoadingIndicatorView) findViewById(R.id.avi);
        // Clipboard service fetched once here and reused by onClickCopy.
        myClipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        roundCorner = getResources().getDimensionPixelSize(R.dimen.image_round_corner);
        // Order matters: initData computes imgW and imgFullWidth and creates list and moreList,
        // which initLang and initComment then use. initComment also starts the first comment
        // request.
        initData();
        initLang();
        initComment();

        // A "share" extra opens the share dialog straight away; onClickShare sends the user to
        // login instead when not logged in. The null view is accepted because no branch there
        // reads it.
        if (getIntent().getBooleanExtra("share", false)) {
            onClickShare(null);
        }

        // Handler bound weakly to this activity; see MyHandler for the single message it handles.
        myHandler = new MyHandler(this);

        // Registered here and unregistered in onDestroy, so share results are heard only while the
        // activity exists.
        registerBoradcastReceiver();

        // Views used by updateAttentionList, which runs only after a network reply is posted back
        // to the main thread. The container starts hidden and becomes visible only when a
        // non-empty list of likers arrives.
        mAttentionGuysContainer = findViewById(R.id.lang_detail_attention_guys_container);
        mAttentionGuyIconsContainer = findViewById(R.id.lang_detail_attention_guys);
        mAttentionGuyTitle = findViewById(R.id.lang_detail_attention_title);
        mAttentionGuysMoreButton = findViewById(R.id.lang_detail_attention_guys_more);
        // The more button opens FansActivity with the strip's current title text, the author id,
        // the item id as source_id and type 1; it does nothing if the title view was not found.
        mAttentionGuysMoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAttentionGuyTitle != null) {
                    Intent intent = new Intent(WZTContentActivity.this, FansActivity.class);
                    intent.putExtra("title", mAttentionGuyTitle.getText());
                    intent.putExtra("user_id", langInfoModel.getUserid());
                    intent.putExtra("source_id", langInfoModel.getLangid());
                    intent.putExtra("type", 1);
                    startActivity(intent);
                }
            }
        });
        mAttentionGuysContainer.setVisibility(View.GONE);
        // Requests the likers strip; getLatest, run from initComment above, also calls it, and
        // only the item's author gets a request at all.
        requestAttentionGuys(langInfoModel);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //unregister广播
        unregisterReceiver(mBroadcastReceiver);
    }

    @Override
    public void onBackClick() {
        // Hides the soft keyboard before finishing so it does not stay on screen over the previous
        // activity.
        hintKeyBoard();
        finish();
    }

    @Override
    public void onRightClick() {

    }

    /**
     * 隐藏键盘
     */
    public void hintKeyBoard() {
        //拿到InputMethodManager
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        //如果window上view获取焦点 && view不为空
        if (imm.isActive() && getCurrentFocus() != null) {
            //拿到view的token 不为空
            if (getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * 弹出更多菜单
     */
    private void langMore(View v)
    {
        // Cleared first because commentMore fills the same list. The listeners below read it by
        // position when clicked, so it must hold this menu's entries until the sheet closes.
        moreList.clear();
        moreList.add("分享");
        moreList.add("评论");

        // Like and collect entries appear only when not already done; undoing them is left to the
        // buttons under the item, which toggle. Example: liked but not collected gives share,
        // comment, collect, copy, source and report, six entries.
        if (!langInfoModel.isLike()) {
            moreList.add("喜欢");
        }

        if (!langInfoModel.isCollected()) {
            moreList.add("收藏");
        }

        moreList.add("复制");
        moreList.add("来源");

        moreList.add("举报");

        ActionSheetDialog dialog = new ActionSheetDialog(this).builder()
                .setTitle("请选择")
                .setCancelable(false)
                .setCanceledOnTouchOutside(true);

        for (String item : moreList) {
            dialog.addSheetItem(item, null, new ActionSheetDialog.OnSheetItemClickListener() {
                @Override
                public void onClick(int which) {
                    // which is treated as 1-based, so entry i of moreList is which - 1. The choice
                    // is then matched on its text, so reordering the adds above does not change
                    // which action runs.
                    if (which > 0)
                    {
                        String selectedItem = moreList.get(which - 1);
                        // Each label string compared here must match exactly the string added
                        // above, or the entry does nothing.
                        if (selectedItem.equals("分享"))
                        {
                            onClickShare(v);
                        }
                        else if (selectedItem.equals("评论"))
                        {
                            onClickComment();
                        }
                        else if (selectedItem.equals("喜欢"))
                        {
                            onClickLike();
                        }
                        else if (selectedItem.equals("收藏"))
                        {
                            onClickCollect();
                        }
                        else if (selectedItem.equals("复制"))
                        {
                            onClickCopy(langInfoModel.getTitle());
                        }
                        else if (selectedItem.equals("举报"))
                        {
                            // Type 5 is passed when the item itself is reported; commentMore
                            // reports a comment with type 6.
                            report(langInfoModel.getLangid(), 5);
                        }
                        else if (selectedItem.equals("来源"))
                        {
                            // The source entry looks up the item's weishuId and opens it through
                            // dealWithWZT with selectIndex 0.
                            dealWithWZT("" + langInfoModel.getWeishuId(), 0);
                        }
                    }
                }
            });
        }
        dialog.show();

    }

    /**
     * Copies text after requiring login. When the text equals the item title it goes through
     * CommonUtils.copy with the item's original flag and id; any other text, such as a comment, is
     * placed on the clipboard as plain text with a toast.
     */
    private void onClickCopy(String title)
    {
        if (!CommonUtils.isLogin())
        {
            Intent intent = new Intent(WZTContentActivity.this, LoginActivity.class);
            startActivity(intent);
            return;
        }

        // Matching is by content, so a comment whose text equals the title takes the title path
        // too; empty text skips straight to the plain clipboard copy.
        if (!CommonUtils.isEmpty(title)) {
            if (title.equals(langInfoModel.getTitle())) {
                CommonUtils.copy(this, title, langInfoModel.getOriginal(), langInfoModel.getLangid(), false);
                return;
            }
        }

        // Any exception while building or setting the clip is ignored, and then no toast appears.
        try {
            ClipData myClip = ClipData.newPlainText("text", title);
            myClipboard.setPrimaryClip(myClip);
            Toast.makeText(getApplicationContext(), "内容已复制~", Toast.LENGTH_SHORT).show();
        } catch (Exception e) { }
    }

    /**
     * 初始化列表并计算图片尺寸
     */
    private void initData() {

        // The null checks mean a second call keeps existing lists and their contents; only the
        // sizes below are recomputed each time.
        if (nameList == null)
        {
            nameList = new ArrayList<>();
            nameList.add("分享给微信好友");
            nameList.add("分享到微信朋友圈");
            nameList.add("分享给QQ好友");
            nameList.add("分享到QQ空间");
            nameList.add("分享到微博");
        }
        if (moreList == null) {
            moreList = new ArrayList<>();
        }

        if (list == null) {
            list = new ArrayList<>();
        }

        // Screen width minus the left and right padding gives the content width; three cells and
        // two gaps of padding_5 share it.
        int w = ScreenUtils.getScreenWidth(this);

        int space = getResources().getDimensionPixelSize(R.dimen.padding_5);

        w = w - (getResources().getDimensionPixelSize(R.dimen.paddingLR) * 2);

        // Example: screen 1080 px, paddingLR 30 px and padding_5 10 px give w = 1080 - 60 = 1020
        // and nw = round((1020 - 20) / 3f) = round(333.33) = 333, so each cell is 333 px square.
        int nw = Math.round((w - (space * 2)) / 3f);

        imgW = nw;
        imgFullWidth = w;
    }

    /**
     * Follow button. It is hidden once the author is followed, and removed entirely for items that
     * are not original.
     */
    private Button lang_care;

    /**
     * Strip of liker icons shown to the item's author; filled by updateAttentionList.
     */
    private ViewGroup mAttentionGuyIconsContainer;
    private View mAttentionGuysMoreButton;
    private TextView mAttentionGuyTitle;
    private View mAttentionGuysContainer;

    /**
     * 初始化内容界面
     */
    private void initLang() {

        // Builds the upper part of the page from langInfoModel: author block, follow button, text,
        // up to nine images in a three by three grid, and the four count buttons. It must run
        // after initData because the grid uses imgW and imgFullWidth.
        ImageView lang_user_header = (ImageView) findViewById(R.id.lang_user_header);
        ImageView private_icon = (ImageView) findViewById(R.id.private_icon);
        FrameLayout lang_user_header_layout = (FrameLayout) findViewById(R.id.lang_user_header_layout);
        // The header area and the nickname both open the author's page through onClickUser.
        lang_user_header_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickUser();
            }
        });
        TextView lang_user_nickname = (TextView) findViewById(R.id.lang_user_nickname);
        lang_user_nickname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickUser();
            }
        });
        TextView lang_time = (TextView) findViewById(R.id.lang_time);
        lang_time.setTextColor(AppThemeUtils.getInstance().getSmallTextColor());

        // Kept in a field because onClickCare and updateUI change its visibility later.
        lang_care = (Button) findViewById(R.id.lang_care);
        lang_care.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickCare();
            }
        });

        ExpandableTextView lang_content = (ExpandableTextView) findViewById(R.id.lang_content);

        // Header image loaded by Glide with a circle transform; the private icon below gets the
        // same treatment only when its URL is non-empty.
        Glide.with(this).load(langInfoModel.getHeader()).transform(new CircleTransform(this)).dontAnimate().into(lang_user_header);
        if (!CommonUtils.isEmpty(langInfoModel.getPrivateIcon())) {
            private_icon.setVisibility(View.VISIBLE);
            Glide.with(this).load(langInfoModel.getPrivateIcon()).transform(new CircleTransform(this)).dontAnimate().into(private_icon);
        } else {
            private_icon.setVisibility(View.GONE);
        }
        lang_user_nickname.setText(langInfoModel.getNickname());

        // Only original items get the original-and-read-count line; for others the whole author
        // block is hidden just below, time line included.
        if (langInfoModel.getOriginal()) {
            lang_time.setText("原创 · 阅读量：" + langInfoModel.getRealcount());
        }

        // INVISIBLE rather than GONE keeps the header row's layout the same whether or not the
        // author is followed.
        if (langInfoModel.isCare()) {
            lang_care.setVisibility(View.INVISIBLE);
        } else {
            lang_care.setVisibility(View.VISIBLE);
        }

        /**
         * 非原创，用户信息都隐藏
         */
        if (!langInfoModel.getOriginal()) {
            lang_user_header.setVisibility(View.GONE);
            private_icon.setVisibility(View.GONE);
            lang_user_header_layout.setVisibility(View.GONE);
            lang_user_nickname.setVisibility(View.GONE);
            lang_time.setVisibility(View.GONE);
            lang_care.setVisibility(View.GONE);
        }

        lang_content.setText(langInfoModel.getTitle());

        lang_user_nickname.setTextColor(AppThemeUtils.getInstance().getUserNameColorOfWeiJu());
        lang_content.mTvContent.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
        lang_content.setText(langInfoModel.getTitle(), 0);
        // Only two gestures act on the text: long press opens AppCommon's menu for the title, and
        // double tap toggles like just as the like button does.
        lang_content.setOnExpandStateChangeListener(new ExpandableTextView.OnExpandStateChangeListener() {
            @Override
            public void onExpandStateChanged(TextView textView, boolean isExpanded) {

            }

            @Override
            public void onClickContentText(int textIndex) {

            }

            @Override
            public void onLongPressContentText(int textIndex) {
                AppCommon.showMenu(WZTContentActivity.this, langInfoModel.getTitle(), langInfoModel.getOriginal(), langInfoModel.getLangid(), null);
            }

            @Override
            public void onDoubleContentText(int textIndex) {
                onClickLike();
            }
        });

        LinearLayout lang_op_layout = (LinearLayout) findViewById(R.id.lang_op_layout);
        Button lang_op1 = (Button) findViewById(R.id.lang_op1);

        lang_op1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // The extra operation row and its button are always hidden on this screen, and the
        // button's listener does nothing.
        lang_op_layout.setVisibility(View.GONE);
        lang_op1.setVisibility(View.GONE);

        LinearLayout up_img_layout = (LinearLayout) findViewById(R.id.up_img_layout);

        ImageView up_img_1 = (ImageView) findViewById(R.id.up_img_1);
        FrameLayout up_img_1_layout = (FrameLayout) findViewById(R.id.up_img_1_layout);

        ImageView up_img_2 = (ImageView) findViewById(R.id.up_img_2);
        FrameLayout up_img_2_layout = (FrameLayout) findViewById(R.id.up_img_2_layout);

        ImageView up_img_3 = (ImageView) findViewById(R.id.up_img_3);
        FrameLayout up_img_3_layout = (FrameLayout) findViewById(R.id.up_img_3_layout);

        LinearLayout middle_img_layout = (LinearLayout) findViewById(R.id.middle_img_layout);

        ImageView middle_img_1 = (ImageView) findViewById(R.id.middle_img_1);
        FrameLayout middle_img_1_layout = (FrameLayout) findViewById(R.id.middle_img_1_layout);

        ImageView middle_img_2 = (ImageView) findViewById(R.id.middle_img_2);
        FrameLayout middle_img_2_layout = (FrameLayout) findViewById(R.id.middle_img_2_layout);

        ImageView middle_img_3 = (ImageView) findViewById(R.id.middle_img_3);
        FrameLayout middle_img_3_layout = (FrameLayout) findViewById(R.id.middle_img_3_layout);

        LinearLayout down_img_layout = (LinearLayout) findViewById(R.id.down_img_layout);

        ImageView down_img_1 = (ImageView) findViewById(R.id.down_img_1);
        FrameLayout down_img_1_layout = (FrameLayout) findViewById(R.id.down_img_1_layout);

        ImageView down_img_2 = (ImageView) findViewById(R.id.down_img_2);
        FrameLayout down_img_2_layout = (FrameLayout) findViewById(R.id.down_img_2_layout);

        ImageView down_img_3 = (ImageView) findViewById(R.id.down_img_3);
        FrameLayout down_img_3_layout = (FrameLayout) findViewById(R.id.down_img_3_layout);

        // All three rows start hidden and each size branch turns on only the rows it needs; a list
        // of any size other than 1 to 9 leaves the grid empty. Each cell's tag is "0,n", n being
        // the 1-based image position that onClickImageView reads.
        up_img_layout.setVisibility(View.GONE);
        middle_img_layout.setVisibility(View.GONE);
        down_img_layout.setVisibility(View.GONE);

        if (langInfoModel.getImglist() != null) {
            // One image spans the full content width at a height of width divided by 1.7647059,
            // rounded; for 1020 px that is round(578.0) = 578. It loads the bare URL,
            // center-cropped with corner radius 6.
            if (langInfoModel.getImglist().size() == 1) {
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
                ViewGroup.LayoutParams params = up_img_1.getLayoutParams();
                params.width = imgFullWidth;

                int imgh = Math.round(imgFullWidth / 1.7647059f);
                params.height = imgh;
                up_img_1.setLayoutParams(params);
                Glide.with(this).load(langInfoModel.getImglist().get(0)).dontAnimate().placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                        .error(AppThemeUtils.getInstance().getDefaultImageBg()).transform(new CenterCrop(), new GlideRoundTransform(this, 6)).into(up_img_1);

                // Cells 2 and 3 are GONE and get width 0, so the first row holds only the wide
                // image.
                up_img_2_layout.setVisibility(View.GONE);
                up_img_2.setVisibility(View.GONE);
                ViewGroup.LayoutParams params1 = up_img_2.getLayoutParams();
                params1.width = 0;
                params1.height = imgW;
                up_img_2.setLayoutParams(params1);

                up_img_3.setVisibility(View.GONE);
                up_img_3_layout.setVisibility(View.GONE);
                ViewGroup.LayoutParams params2 = up_img_3.getLayoutParams();
                params2.width = 0;
                params2.height = imgW;
                up_img_3.setLayoutParams(params2);
            } else if (langInfoModel.getImglist().size() == 2) {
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
                ViewGroup.LayoutParams params = up_img_1.getLayoutParams();
                params.width = imgW;
                params.height = imgW;
                up_img_1.setLayoutParams(params);
                // Multi-image branches load each URL with the formatted imgEnd suffix appended,
                // unlike the single-image branch, which loads the URL as it is.
                Glide.with(this).load(langInfoModel.getImglist().get(0) + CommonUtils.formatString(langInfoModel.getImgEnd())).placeholder(AppThemeUtils.getInstance().getDefaultImageBg()).dontAnimate().into(up_img_1);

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
                ViewGroup.LayoutParams params1 = up_img_2.getLayoutParams();
                params1.width = imgW;
                params1.height = imgW;
                up_img_2.setLayoutParams(params1);
                Glide.with(this).load(langInfoModel.getImglist().get(1) + CommonUtils.formatString(langInfoModel.getImgEnd())).placeholder(AppThemeUtils.getInstance().getDefaultImageBg()).dontAnimate().into(up_img_2);

                up_img_3.setVisibility(View.INVISIBLE);
                up_img_3_layout.setVisibility(View.INVISIBLE);

            } else if (langInfoModel.getImglist().size() == 3) {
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
                ViewGroup.LayoutParams params = up_img_1.getLayoutParams();
                params.width = imgW;
                params.height = imgW;
                up_img_1.setLayoutParams(params);
                Glide.with(this).load(langInfoModel.getImglist().get(0)
                        + CommonUtils.formatString(langInfoModel.getImgEnd())).placeholder(AppThemeUtils.getInstance().getDefaultImageBg()).dontAnimate().into(up_img_1);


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
                ViewGroup.LayoutParams params1 = up_img_2.getLayoutParams();
                params1.width = imgW;
                params1.height = imgW;
                up_img_2.setLayoutParams(params1);
                Glide.with(this).load(langInfoModel.getImglist().get(1)
                        + CommonUtils.formatString(langInfoModel.getImgEnd())).placeholder(AppThemeUtils.getInstance().getDefaultImageBg()).dontAnimate().into(up_img_2);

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
                ViewGroup.LayoutParams params2 = up_img_3.getLayoutParams();
                params2.width = imgW;
                params2.height = imgW;
                up_img_3.setLayoutParams(params2);
                Glide.with(this).load(langInfoModel.getImglist().get(2)
                        + CommonUtils.formatString(langInfoModel.getImgEnd())).placeholder(AppThemeUtils.getInstance().getDefaultImageBg()).dontAnimate().into(up_img_3);
            } else if (langInfoModel.getImglist().size() == 4) {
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
                ViewGroup.LayoutParams params = up_img_1.getLayoutParams();
                params.width = imgW;
                params.height = imgW;
                up_img_1.setLayoutParams(params);
                Glide.with(this).load(langInfoModel.getImglist().get(0)
                        + CommonUtils.formatString(langInfoModel.getImgEnd())).placeholder(AppThemeUtils.getInstance().getDefaultImageBg()).dontAnimate().into(up_img_1);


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
                ViewGroup.LayoutParams params1 = up_img_2.getLayoutParams();
                params1.width = imgW;
                params1.height = imgW;
                up_img_2.setLayoutParams(params1);
                Glide.with(this).load(langInfoModel.getImglist().get(1)
                        + CommonUtils.formatString(langInfoModel.getImgEnd())).placeholder(AppThemeUtils.getInstance().getDefaultImageBg()).dontAnimate().into(up_img_2);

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
                ViewGroup.LayoutParams params2 = up_img_3.getLayoutParams();
                params2.width = imgW;
                params2.height = imgW;
                up_img_3.setLayoutParams(params2);
                Glide.with(this).load(langInfoModel.getImglist().get(2)
                        + CommonUtils.formatString(langInfoModel.getImgEnd())).placeholder(AppThemeUtils.getInstance().getDefaultImageBg()).dontAnimate().into(up_img_3);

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
                ViewGroup.LayoutParams params6 = middle_img_1.getLayoutParams();
                params6.width = imgW;
                params6.height = imgW;
                middle_img_1.setLayoutParams(params6);
                Glide.with(this).load(langInfoModel.getImglist().get(3)
                        + CommonUtils.formatString(langInfoModel.getImgEnd())).placeholder(AppThemeUtils.getInstance().getDefaultImageBg()).dontAnimate().into(middle_img_1);

                // Unused cells of a partly filled row stay INVISIBLE so the shown cell keeps its
                // column position.
                middle_img_2.setVisibility(View.INVISIBLE);
                middle_img_2_layout.setVisibility(View.INVISIBLE);

                middle_img_3.setVisibility(View.INVISIBLE);
                middle_img_3_layout.setVisibility(View.INVISIBLE);
            } else if (langInfoModel.getImglist().size() == 5) {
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
                ViewGroup.LayoutParams params = up_img_1.getLayoutParams();
                params.width = imgW;
                params.height = imgW;
                up_img_1.setLayoutParams(params);
                Glide.with(this).load(langInfoModel.getImglist().get(0)
                        + CommonUtils.formatString(langInfoModel.getImgEnd())).placeholder(AppThemeUtils.getInstance().getDefaultImageBg()).dontAnimate().into(up_img_1);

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
                ViewGroup.LayoutParams params1 = up_img_2.getLayoutParams();
                params1.width = imgW;
                params1.height = imgW;
                up_img_2.setLayoutParams(params1);
                Glide.with(this).load(langInfoModel.getImglist().get(1)
                        + CommonUtils.formatString(langInfoModel.getImgEnd())).placeholder(AppThemeUtils.getInstance().getDefaultImageBg()).dontAnimate().into(up_img_2);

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
                ViewGroup.LayoutParams params2 = up_img_3.getLayoutParams();
                params2.width = imgW;
                params2.height = imgW;
                up_img_3.setLayoutParams(params2);
                Glide.with(this).load(langInfoModel.getImglist().get(2)
                        + CommonUtils.formatString(langInfoModel.getImgEnd())).placeholder(AppThemeUtils.getInstance().getDefaultImageBg()).dontAnimate().into(up_img_3);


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
                ViewGroup.LayoutParams params6 = middle_img_1.getLayoutParams();
                params6.width = imgW;
                params6.height = imgW;
                middle_img_1.setLayoutParams(params6);
                Glide.with(this).load(langInfoModel.getImglist().get(3)
                        + CommonUtils.formatString(langInfoModel.getImgEnd())).placeholder(AppThemeUtils.getInstance().getDefaultImageBg()).dontAnimate().into(middle_img_1);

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
                ViewGroup.LayoutParams params7 = middle_img_2.getLayoutParams();
                params7.width = imgW;
                params7.height = imgW;
                middle_img_2.setLayoutParams(params7);
                Glide.with(this).load(langInfoModel.getImglist().get(4)
                        + CommonUtils.formatString(langInfoModel.getImgEnd())).placeholder(AppThemeUtils.getInstance().getDefaultImageBg()).dontAnimate().into(middle_img_2);

                // The last cell of the second row holds space only.
                middle_img_3.setVisibility(View.INVISIBLE);
                middle_img_3_layout.setVisibility(View.INVISIBLE);
            } else if (langInfoModel.getImglist().size() == 6) {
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
                ViewGroup.LayoutParams params = up_img_1.getLayoutParams();
                params.width = imgW;
                params.height = imgW;
                up_img_1.setLayoutParams(params);
                Glide.with(this).load(langInfoModel.getImglist().get(0)
                        + CommonUtils.formatString(langInfoModel.getImgEnd())).placeholder(AppThemeUtils.getInstance().getDefaultImageBg()).dontAnimate().into(up_img_1);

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
                ViewGroup.LayoutParams params1 = up_img_2.getLayoutParams();
                params1.width = imgW;
                params1.height = imgW;
                up_img_2.setLayoutParams(params1);
                Glide.with(this).load(langInfoModel.getImglist().get(1)
                        + CommonUtils.formatString(langInfoModel.getImgEnd())).placeholder(AppThemeUtils.getInstance().getDefaultImageBg()).dontAnimate().into(up_img_2);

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
                ViewGroup.LayoutParams params2 = up_img_3.getLayoutParams();
                params2.width = imgW;
                params2.height = imgW;
                up_img_3.setLayoutParams(params2);
                Glide.with(this).load(langInfoModel.getImglist().get(2)
                        + CommonUtils.formatString(langInfoModel.getImgEnd())).placeholder(AppThemeUtils.getInstance().getDefaultImageBg()).dontAnimate().into(up_img_3);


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
                ViewGroup.LayoutParams params6 = middle_img_1.getLayoutParams();
                params6.width = imgW;
                params6.height = imgW;
                middle_img_1.setLayoutParams(params6);
                Glide.with(this).load(langInfoModel.getImglist().get(3)
                        + CommonUtils.formatString(langInfoModel.getImgEnd())).placeholder(AppThemeUtils.getInstance().getDefaultImageBg()).dontAnimate().into(middle_img_1);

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
                ViewGroup.LayoutParams params7 = middle_img_2.getLayoutParams();
                params7.width = imgW;
                params7.height = imgW;
                middle_img_2.setLayoutParams(params7);
                Glide.with(this).load(langInfoModel.getImglist().get(4)
                        + CommonUtils.formatString(langInfoModel.getImgEnd())).placeholder(AppThemeUtils.getInstance().getDefaultImageBg()).dontAnimate().into(middle_img_2);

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
                ViewGroup.LayoutParams params8 = middle_img_3.getLayoutParams();
                params8.width = imgW;
                params8.height = imgW;
                middle_img_3.setLayoutParams(params8);
                Glide.with(this).load(langInfoModel.getImglist().get(5)
                        + CommonUtils.formatString(langInfoModel.getImgEnd())).placeholder(AppThemeUtils.getInstance().getDefaultImageBg()).dontAnimate().into(middle_img_3);

            } else if (langInfoModel.getImglist().size() == 7) {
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
                ViewGroup.LayoutParams params = up_img_1.getLayoutParams();
                params.width = imgW;
                params.height = imgW;
                up_img_1.setLayoutParams(params);
                Glide.with(this).load(langInfoModel.getImglist().get(0)
                        + CommonUtils.formatString(langInfoModel.getImgEnd())).placeholder(AppThemeUtils.getInstance().getDefaultImageBg()).dontAnimate().into(up_img_1);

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
                ViewGroup.LayoutParams params1 = up_img_2.getLayoutParams();
                params1.width = imgW;
                params1.height = imgW;
                up_img_2.setLayoutParams(params1);
                Glide.with(this).load(langInfoModel.getImglist().get(1)
                        + CommonUtils.formatString(langInfoModel.getImgEnd())).placeholder(AppThemeUtils.getInstance().getDefaultImageBg()).dontAnimate().into(up_img_2);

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
                ViewGroup.LayoutParams params2 = up_img_3.getLayoutParams();
                params2.width = imgW;
                params2.height = imgW;
                up_img_3.setLayoutParams(params2);
                Glide.with(this).load(langInfoModel.getImglist().get(2)
                        + CommonUtils.formatString(langInfoModel.getImgEnd())).placeholder(AppThemeUtils.getInstance().getDefaultImageBg()).dontAnimate().into(up_img_3);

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
                ViewGroup.LayoutParams params6 = middle_img_1.getLayoutParams();
                params6.width = imgW;
                params6.height = imgW;
                middle_img_1.setLayoutParams(params6);
                Glide.with(this).load(langInfoModel.getImglist().get(3)
                        + CommonUtils.formatString(langInfoModel.getImgEnd())).placeholder(AppThemeUtils.getInstance().getDefaultImageBg()).dontAnimate().into(middle_img_1);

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
                ViewGroup.LayoutParams params7 = middle_img_2.getLayoutParams();
                params7.width = imgW;
                params7.height = imgW;
                middle_img_2.setLayoutParams(params7);
                Glide.with(this).load(langInfoModel.getImglist().get(4)
                        + CommonUtils.formatString(langInfoModel.getImgEnd())).placeholder(AppThemeUtils.getInstance().getDefaultImageBg()).dontAnimate().into(middle_img_2);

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
                ViewGroup.LayoutParams params8 = middle_img_3.getLayoutParams();
                params8.width = imgW;
                params8.height = imgW;
                middle_img_3.setLayoutParams(params8);
                Glide.with(this).load(langInfoModel.getImglist().get(5)
                        + CommonUtils.formatString(langInfoModel.getImgEnd())).placeholder(AppThemeUtils.getInstance().getDefaultImageBg()).dontAnimate().into(middle_img_3);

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
                ViewGroup.LayoutParams params9 = down_img_1.getLayoutParams();
                params9.width = imgW;
                params9.height = imgW;
                down_img_1.setLayoutParams(params9);
                Glide.with(this).load(langInfoModel.getImglist().get(6)
                        + CommonUtils.formatString(langInfoModel.getImgEnd())).placeholder(AppThemeUtils.getInstance().getDefaultImageBg()).dontAnimate().into(down_img_1);

                // Remaining third-row cells are INVISIBLE, keeping image 7 in the first column.
                down_img_2.setVisibility(View.INVISIBLE);
                down_img_2_layout.setVisibility(View.INVISIBLE);

                down_img_3.setVisibility(View.INVISIBLE);
                down_img_3_layout.setVisibility(View.INVISIBLE);
            } else if (langInfoModel.getImglist().size() == 8) {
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
                ViewGroup.LayoutParams params = up_img_1.getLayoutParams();
                params.width = imgW;
                params.height = imgW;
                up_img_1.setLayoutParams(params);
                Glide.with(this).load(langInfoModel.getImglist().get(0)
                        + CommonUtils.formatString(langInfoModel.getImgEnd())).placeholder(AppThemeUtils.getInstance().getDefaultImageBg()).dontAnimate().into(up_img_1);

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
                ViewGroup.LayoutParams params1 = up_img_2.getLayoutParams();
                params1.width = imgW;
                params1.height = imgW;
                up_img_2.setLayoutParams(params1);
                Glide.with(this).load(langInfoModel.getImglist().get(1)
                        + CommonUtils.formatString(langInfoModel.getImgEnd())).placeholder(AppThemeUtils.getInstance().getDefaultImageBg()).dontAnimate().into(up_img_2);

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
                ViewGroup.LayoutParams params2 = up_img_3.getLayoutParams();
                params2.width = imgW;
                params2.height = imgW;
                up_img_3.setLayoutParams(params2);
                Glide.with(this).load(langInfoModel.getImglist().get(2)
                        + CommonUtils.formatString(langInfoModel.getImgEnd())).placeholder(AppThemeUtils.getInstance().getDefaultImageBg()).dontAnimate().into(up_img_3);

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
                ViewGroup.LayoutParams params6 = middle_img_1.getLayoutParams();
                params6.width = imgW;
                params6.height = imgW;
                middle_img_1.setLayoutParams(params6);
                Glide.with(this).load(langInfoModel.getImglist().get(3)
                        + CommonUtils.formatString(langInfoModel.getImgEnd())).placeholder(AppThemeUtils.getInstance().getDefaultImageBg()).dontAnimate().into(middle_img_1);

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
                ViewGroup.LayoutParams params7 = middle_img_2.getLayoutParams();
                params7.width = imgW;
                params7.height = imgW;
                middle_img_2.setLayoutParams(params7);
                Glide.with(this).load(langInfoModel.getImglist().get(4)
                        + CommonUtils.formatString(langInfoModel.getImgEnd())).placeholder(AppThemeUtils.getInstance().getDefaultImageBg()).dontAnimate().into(middle_img_2);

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
                ViewGroup.LayoutParams params8 = middle_img_3.getLayoutParams();
                params8.width = imgW;
                params8.height = imgW;
                middle_img_3.setLayoutParams(params8);
                Glide.with(this).load(langInfoModel.getImglist().get(5)
                        + CommonUtils.formatString(langInfoModel.getImgEnd())).placeholder(AppThemeUtils.getInstance().getDefaultImageBg()).dontAnimate().into(middle_img_3);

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
                ViewGroup.LayoutParams params9 = down_img_1.getLayoutParams();
                params9.width = imgW;
                params9.height = imgW;
                down_img_1.setLayoutParams(params9);
                Glide.with(this).load(langInfoModel.getImglist().get(6)
                        + CommonUtils.formatString(langInfoModel.getImgEnd())).placeholder(AppThemeUtils.getInstance().getDefaultImageBg()).dontAnimate().into(down_img_1);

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
                ViewGroup.LayoutParams params0 = down_img_2.getLayoutParams();
                params0.width = imgW;
                params0.height = imgW;
                down_img_2.setLayoutParams(params0);
                Glide.with(this).load(langInfoModel.getImglist().get(7)
                        + CommonUtils.formatString(langInfoModel.getImgEnd())).placeholder(AppThemeUtils.getInstance().getDefaultImageBg()).dontAnimate().into(down_img_2);

                // Only the last cell is left as space in this layout.
                down_img_3.setVisibility(View.INVISIBLE);
                down_img_3_layout.setVisibility(View.INVISIBLE);
            } else if (langInfoModel.getImglist().size() == 9) {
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
                ViewGroup.LayoutParams params = up_img_1.getLayoutParams();
                params.width = imgW;
                params.height = imgW;
                up_img_1.setLayoutParams(params);
                Glide.with(this).load(langInfoModel.getImglist().get(0)
                        + CommonUtils.formatString(langInfoModel.getImgEnd())).placeholder(AppThemeUtils.getInstance().getDefaultImageBg()).dontAnimate().into(up_img_1);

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
                ViewGroup.LayoutParams params1 = up_img_2.getLayoutParams();
                params1.width = imgW;
                params1.height = imgW;
                up_img_2.setLayoutParams(params1);
                Glide.with(this).load(langInfoModel.getImglist().get(1)
                        + CommonUtils.formatString(langInfoModel.getImgEnd())).placeholder(AppThemeUtils.getInstance().getDefaultImageBg()).dontAnimate().into(up_img_2);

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
                ViewGroup.LayoutParams params2 = up_img_3.getLayoutParams();
                params2.width = imgW;
                params2.height = imgW;
                up_img_3.setLayoutParams(params2);
                Glide.with(this).load(langInfoModel.getImglist().get(2)
                        + CommonUtils.formatString(langInfoModel.getImgEnd())).placeholder(AppThemeUtils.getInstance().getDefaultImageBg()).dontAnimate().into(up_img_3);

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
                ViewGroup.LayoutParams params6 = middle_img_1.getLayoutParams();
                params6.width = imgW;
                params6.height = imgW;
                middle_img_1.setLayoutParams(params6);
                Glide.with(this).load(langInfoModel.getImglist().get(3)
                        + CommonUtils.formatString(langInfoModel.getImgEnd())).placeholder(AppThemeUtils.getInstance().getDefaultImageBg()).dontAnimate().into(middle_img_1);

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
                ViewGroup.LayoutParams params7 = middle_img_2.getLayoutParams();
                params7.width = imgW;
                params7.height = imgW;
                middle_img_2.setLayoutParams(params7);
                Glide.with(this).load(langInfoModel.getImglist().get(4)
                        + CommonUtils.formatString(langInfoModel.getImgEnd())).placeholder(AppThemeUtils.getInstance().getDefaultImageBg()).dontAnimate().into(middle_img_2);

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
                ViewGroup.LayoutParams params8 = middle_img_3.getLayoutParams();
                params8.width = imgW;
                params8.height = imgW;
                middle_img_3.setLayoutParams(params8);
                Glide.with(this).load(langInfoModel.getImglist().get(5)
                        + CommonUtils.formatString(langInfoModel.getImgEnd())).placeholder(AppThemeUtils.getInstance().getDefaultImageBg()).dontAnimate().into(middle_img_3);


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
                ViewGroup.LayoutParams params9 = down_img_1.getLayoutParams();
                params9.width = imgW;
                params9.height = imgW;
                down_img_1.setLayoutParams(params9);
                Glide.with(this).load(langInfoModel.getImglist().get(6)
                        + CommonUtils.formatString(langInfoModel.getImgEnd())).placeholder(AppThemeUtils.getInstance().getDefaultImageBg()).dontAnimate().into(down_img_1);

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
                ViewGroup.LayoutParams params0 = down_img_2.getLayoutParams();
                params0.width = imgW;
                params0.height = imgW;
                down_img_2.setLayoutParams(params0);
                Glide.with(this).load(langInfoModel.getImglist().get(7)
                        + CommonUtils.formatString(langInfoModel.getImgEnd())).placeholder(AppThemeUtils.getInstance().getDefaultImageBg()).dontAnimate().into(down_img_2);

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
                ViewGroup.LayoutParams params01 = down_img_3.getLayoutParams();
                params01.width = imgW;
                params01.height = imgW;
                down_img_3.setLayoutParams(params01);
                Glide.with(this).load(langInfoModel.getImglist().get(8)
                        + CommonUtils.formatString(langInfoModel.getImgEnd())).placeholder(AppThemeUtils.getInstance().getDefaultImageBg()).dontAnimate().into(down_img_3);
            }
        }

        // Kept in a field because getShareGold rewrites this label after a reported share.
        ImageView lang_share_img = (ImageView) findViewById(R.id.lang_share_img);
        lang_share_text = (TextView) findViewById(R.id.lang_share_text);
        lang_share_text.setTextColor(AppThemeUtils.getInstance().getSmallTextColor());

        // Counts below 1 show the label text instead of 0; updateUI repeats the same rule, so the
        // two places must be changed together.
        if (langInfoModel.getSharecount() < 1) {
            lang_share_text.setText("分享");
        } else {
            lang_share_text.setText("" + langInfoModel.getSharecount());
        }

        lang_collect_img = (ImageView) findViewById(R.id.lang_collect_img);
        lang_collect_text = (TextView) findViewById(R.id.lang_collect_text);
        // A collected item shows the selected icon with lightGreenColor text; otherwise the
        // theme's small text color is used.
        if (langInfoModel.isCollected()) {
            lang_collect_img.setImageResource(R.drawable.collection_sel);
            lang_collect_text.setTextColor(ContextCompat.getColor(this,R.color.lightGreenColor));
        } else {
            lang_collect_img.setImageResource(R.drawable.collection);
            lang_collect_text.setTextColor(AppThemeUtils.getInstance().getSmallTextColor());
        }

        if (langInfoModel.getCollectcount() < 1) {
            lang_collect_text.setText("收藏");
        } else {
            lang_collect_text.setText("" + langInfoModel.getCollectcount());
        }

        lang_like_img = (ImageView) findViewById(R.id.lang_like_img);
        lang_like_text = (TextView) findViewById(R.id.lang_like_text);
        if (langInfoModel.isLike()) {
            lang_like_img.setImageResource(R.drawable.workgroup_img_like_sel);
            lang_like_text.setTextColor(ContextCompat.getColor(this,R.color.lightGreenColor));
        } else {
            lang_like_img.setImageResource(R.drawable.workgroup_img_like);
            lang_like_text.setTextColor(AppThemeUtils.getInstance().getSmallTextColor());
        }

        // A like count of 0 shows the label text rather than "0".
        if (langInfoModel.getLikecount() < 1) {
            lang_like_text.setText("喜欢");
        } else {
            lang_like_text.setText("" + langInfoModel.getLikecount());
        }

        ImageView lang_share_comment = (ImageView) findViewById(R.id.lang_share_comment);
        lang_comment_text = (TextView) findViewById(R.id.lang_comment_text);
        lang_comment_text.setTextColor(AppThemeUtils.getInstance().getSmallTextColor());

        if (langInfoModel.getCommentcount() < 1) {
            lang_comment_text.setText("评论");
        } else {
            lang_comment_text.setText("" + langInfoModel.getCommentcount());
        }

        // The four buttons below the item call the same handlers as the matching entries in the
        // more menu.
        RelativeLayout lang_share = (RelativeLayout)findViewById(R.id.lang_share);

        lang_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickShare(v);
            }
        });

        RelativeLayout lang_collect = (RelativeLayout) findViewById(R.id.lang_collect);
        lang_collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickCollect();
            }
        });
        RelativeLayout lang_like = (RelativeLayout) findViewById(R.id.lang_like);
        lang_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickLike();
            }
        });
        RelativeLayout lang_comment = (RelativeLayout) findViewById(R.id.lang_comment);
        lang_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickComment();
            }
        });
        // A second comment entry point opens the same dialog as the comment button.
        findViewById(R.id.lang_detail_common_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickComment();
            }
        });

        //界面换肤
        findViewById(R.id.lang_detial_item_line_1).setBackgroundColor(AppThemeUtils.getInstance().getBackgroundColor());
        ((RelativeLayout)findViewById(R.id.lang_detail_attention_layout)).setBackgroundResource(AppThemeUtils.getInstance().getWeiJuLikeBackground());
        // Divider and side panels take the theme background color so they match the list below.
        findViewById(R.id.lang_detail_gasline).setBackgroundColor(AppThemeUtils.getInstance().getBackgroundColor());
        ((LinearLayout) findViewById(R.id.detail_right)).setBackgroundColor(AppThemeUtils.getInstance().getBackgroundColor());
        ((LinearLayout) findViewById(R.id.detail_left)).setBackgroundColor(AppThemeUtils.getInstance().getBackgroundColor());

    }

    /**
     * Redraws follow, share, collect, like and comment state from langInfoModel on the main
     * thread, so network callbacks can call it directly. The null checks skip the whole redraw
     * until initLang has found every view it uses.
     */
    public void updateUI() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (lang_care != null && lang_share_text != null && lang_collect_img != null && lang_collect_text != null
                        && lang_like_img != null && lang_like_text != null && lang_comment_text != null) {
                    // Here the follow button is shown only for original items not yet followed;
                    // every other case leaves it INVISIBLE, whereas initLang uses GONE for items
                    // that are not original.
                    if (!langInfoModel.isCare() && langInfoModel.getOriginal()) {
                        lang_care.setVisibility(View.VISIBLE);
                    } else {
                        lang_care.setVisibility(View.INVISIBLE);
                    }

                    if (langInfoModel.getSharecount() < 1) {
                        lang_share_text.setText("分享");
                    } else {
                        lang_share_text.setText(langInfoModel.getSharecount() + "");
                    }

                    if (langInfoModel.isCollected()) {
                        lang_collect_img.setImageResource(R.drawable.collection_sel);
                        lang_collect_text.setTextColor(ContextCompat.getColor(WZTContentActivity.this, R.color.lightGreenColor));
                    } else {
                        lang_collect_img.setImageResource(R.drawable.collection);
                        lang_collect_text.setTextColor(AppThemeUtils.getInstance().getSmallTextColor());
                    }

                    if (langInfoModel.getCollectcount() < 1) {
                        lang_collect_text.setText("收藏");
                    } else {
                        lang_collect_text.setText(langInfoModel.getCollectcount() + "");
                    }

                    if (langInfoModel.isLike()) {
                        lang_like_img.setImageResource(R.drawable.workgroup_img_like_sel);
                        lang_like_text.setTextColor(ContextCompat.getColor(WZTContentActivity.this, R.color.lightGreenColor));
                    } else {
                        lang_like_img.setImageResource(R.drawable.workgroup_img_like);
                        lang_like_text.setTextColor(AppThemeUtils.getInstance().getSmallTextColor());
                    }

                    if (langInfoModel.getLikecount() < 1) {
                        lang_like_text.setText("喜欢");
                    } else {
                        lang_like_text.setText(langInfoModel.getLikecount() + "");
                    }

                    if (langInfoModel.getCommentcount() < 1) {
                        lang_comment_text.setText("评论");
                    } else {
                        lang_comment_text.setText(langInfoModel.getCommentcount() + "");
                    }
                }
            }
        });
    }

    /**
     * Loads the users who liked the item and shows their icons, but only when the logged-in user
     * wrote the item; logged-out users and everyone else return without any request. The
     * parameter, not the field, supplies the item id.
     */
    public void requestAttentionGuys(WeiShuContentDetailModel langInfoModel) {
        if (langInfoModel != null) {
            if (CommonUtils.isLogin()) {
                final LogindbModel model = CustomApplication.loginModel;
                if (model == null) {
                    return;
                }
                // The author check uses StringUtility.equals on the login uid and the item's
                // userid.
                if (!StringUtility.equals(model.getUid(), langInfoModel.getUserid())) {
                    return;
                }

                // Sizing and the request run on a new thread; the reply goes to
                // updateAttentionList, which moves to the main thread before touching views.
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        final int gapBetweenIcons = getResources().getDimensionPixelSize(R.dimen.lang_detail_attention_guys_icon_gap);
                        final int sizeOfIcon = getResources().getDimensionPixelSize(R.dimen.lang_detail_attention_guys_icon_size);
                        final int containerWidth = ScreenUtils.getScreenWidth(getApplicationContext()) - getResources().getDimensionPixelSize(R.dimen.lang_paddingLR) * 2 - getResources().getDimensionPixelSize(R.dimen.lang_detail_attention_more_button_width);
                        // Example: container width 900 px, gap 5 and icon size 80 give capacity =
                        // round(890 / 90f) = round(9.89) = 10.
                        final int containerCapacity = Math.round((float)(containerWidth - gapBetweenIcons * 2) / (float)(sizeOfIcon + gapBetweenIcons * 2));
                        // Continuing the example: 890 / 10 - 10 = 79, so ten icons of 79 px, each
                        // with 5 px on both sides, fill exactly 890 px.
                        final int finalIconSize = (containerWidth - gapBetweenIcons * 2) / containerCapacity - gapBetweenIcons * 2;
                        HashMap<String, String> maps = new HashMap<>();
                        maps.put("token", model.getToken());
                        maps.put("dataId", langInfoModel.getLangid());
                        maps.put("pageIndex", "0");
                        // pageRecord equals the capacity, so the first page holds exactly as many
                        // likers as fit in one row.
                        maps.put("pageRecord", Integer.toString(containerCapacity));
                        HttpsUtils.miniAppDo(maps, "weishu/content/like/list.do", new HttpCallBack() {
                            @Override
                            public void onError(String data) {
                                LogManager.d("Detail", "requestAttentionGuys error:%s", data);
                            }

                            @SuppressWarnings("unchecked")
                            @Override
                            public void onSuccess(String data) {
                                LogManager.d("Detail", "requestAttentionGuys success:%s", data);
                                CommonModel commonModel = GsonTools.getCommonModel(data);
                                // Only flag "1" with list data is shown; any other reply leaves
                                // the strip as it was.
                                if (commonModel.getFlag().equals("1")) {
                                    if (commonModel.getData() != null && commonModel.getData() instanceof List) {
                                        List<Map<String, Object>> list = (List<Map<String, Object>>)commonModel.getData();
                                        updateAttentionList(list, finalIconSize);
                                    }
                                }
                            }
                        });
                    }
                }.start();

            }
        }
    }

    /**
     * Rebuilds the icon row on the main thread. A null or empty list changes nothing, so the strip
     * stays hidden until the first non-empty reply.
     */
    private void updateAttentionList(final List<Map<String, Object>> list, final int preferIconSize) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Each call clears and refills the row, so repeated requests after like toggles do
                // not duplicate icons.
                if (list != null && list.size() > 0) {
                    mAttentionGuysContainer.setVisibility(View.VISIBLE);
                    // 清空所有已有的头像
                    mAttentionGuyIconsContainer.removeAllViews();
                    View.OnClickListener onClickListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Each icon's source map is stored as a tag under the layout id;
                            // DataWrapper reads userid and nickname from it to open that user's
                            // page.
                            Map data = (Map)view.getTag(R.layout.attention_header_image_view_layout);
                            if (data != null) {
                                DataWrapper wrapper = new DataWrapper();
                                wrapper.putAll(data);
                                Intent intent = new Intent(WZTContentActivity.this, UserLangActivity.class);
                                intent.putExtra("userid", wrapper.getString("userid"));
                                intent.putExtra("type", 1);
                                intent.putExtra("title", wrapper.getString("nickname"));
                                startActivity(intent);
                            }
                        }
                    };
                    for (Map<String, Object> map : list) {
                        // inflate with attachToParent true adds each icon to the container
                        // directly; its existing layout params are then resized to the computed
                        // icon size.
                        AttentionHeaderImageViewBinding binding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.attention_header_image_view_layout, mAttentionGuyIconsContainer, true);
                        ViewGroup.LayoutParams layoutParams = binding.attentionImageView.getLayoutParams();
                        layoutParams.width = preferIconSize;
                        layoutParams.height = preferIconSize;
                        HttpImage.getInstance(WZTContentActivity.this).setCircleImage(StringUtility.toString(map.get("header")), binding.attentionImageView, R.drawable.bg_transparent);
                        // A missing key or an empty URL hides the badge; a key present with a null
                        // value leaves the badge as inflated.
                        if (map.containsKey("privateIcon")) {
                            Object privateIcon = map.get("privateIcon");
                            if (privateIcon != null) {
                                String privateIconUrl = StringUtility.toString(privateIcon);
                                if (!CommonUtils.isEmpty(privateIconUrl)) {
                                    HttpImage.getInstance(WZTContentActivity.this).setCircleImage(privateIconUrl, binding.privateIcon, R.drawable.bg_transparent);
                                } else {
                                    binding.privateIcon.setVisibility(View.GONE);
                                }
                            }
                        } else {
                            binding.privateIcon.setVisibility(View.GONE);
                        }
                        binding.getRoot().setClickable(true);
                        binding.getRoot().setTag(R.layout.attention_header_image_view_layout, map);
                        binding.getRoot().setOnClickListener(onClickListener);
                    }
                    // The title uses the item's total like count, not the number of icons shown.
                    mAttentionGuyTitle.setText(getResources().getString(R.string.lang_detail_attention_title, langInfoModel.getLikecount(), "喜欢"));
                    // The more button appears only when there are more likes than icons: 15 likes
                    // with 10 icons shows it, 10 with 10 hides it.
                    mAttentionGuysMoreButton.setVisibility(langInfoModel.getLikecount() <= list.size() ? View.GONE : View.VISIBLE);
                }
            }
        });
    }

    /**
     * 分享成功后上报并更新分享数
     */
    private void getShareGold() {
        // shareType 1 reports a share of the item. On success sharecount rises by one, and 10 ms
        // later the label is set to the plain number, even where it had shown the label text.
        if (shareType == 1) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("token", CustomApplication.loginModel.getToken());
            map.put("id", langInfoModel.getLangid());
            HttpsUtils.miniAppDo(map, "weishu/content/share.do", new HttpCallBack() {
                @Override
                public void onError(String data) {
                    avi.hide();
                }

                @Override
                public void onSuccess(final String data) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            avi.hide();
                            CommonModel commonModel = GsonTools.getCommonModel(data);
                            if (commonModel.getFlag().equals("1")) {
                                langInfoModel.setSharecount(langInfoModel.getSharecount() + 1);

                                // The label update is posted with a 10 ms delay on a new Handler
                                // rather than set directly.
                                new Handler().postDelayed(new Runnable() {
                                    public void run() {
                                        lang_share_text.setText(langInfoModel.getSharecount() + "");
                                    }
                                }, 10);

                            } else {
                                CustomApplication.showTip(commonModel, WZTContentActivity.this);
                            }
                        }
                    });
                }
            });
        } else {
            // Comment branch: nothing is sent when list is empty or opIndex lies beyond its end.
            if (list == null || list.size() == 0) {
                return;
            }
            if (list.size() > opIndex) {
                final DryCommentModel model = list.get(opIndex);
                // The comment's sharecount string is raised locally before the request, e.g. "3"
                // becomes "4"; the row is redrawn by notifyDataSetChanged only after a successful
                // reply.
                model.setSharecount((Integer.valueOf(model.getSharecount()) + 1) + "");
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("token", CustomApplication.loginModel.getToken());
                map.put("id", model.getCommentid());
                HttpsUtils.miniAppDo(map, "miniapp/langappid/langsharecomment.do", new HttpCallBack() {
                    @Override
                    public void onError(String data) {
                        avi.hide();
                    }

                    @Override
                    public void onSuccess(final String data) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                avi.hide();
                                final CommonModel commonModel = GsonTools.getCommonModel(data);
                                if (commonModel.getFlag().equals("1")) {
                                    new Handler().postDelayed(new Runnable() {
                                        public void run() {
                                            adapter.notifyDataSetChanged();
                                        }
                                    }, 10);
                                } else {
                                    CustomApplication.showTip(commonModel, WZTContentActivity.this);
                                }
                            }
                        });
                    }
                });
            }
        }
    }

    /**
     * 注册广播接口
     */
    public void registerBoradcastReceiver() {
        // The filter carries only "WXShareResult", the action the receiver checks for.
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("WXShareResult");
        //注册广播
        registerReceiver(mBroadcastReceiver, myIntentFilter);
    }

    /*
    微信分享
     */
    private void shareToWX(int shareTo, String content) {

        // Sends plain text as both object text and description; no thumbnail or link is attached.
        WXTextObject textObj = new WXTextObject();
        textObj.text = content;

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObj;
        msg.description = content;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("text");
        req.message = msg;
        // shareTo 0 selects WXSceneTimeline and every other value WXSceneSession; onClickShare
        // passes 0 for friend_share and 1 for wx_share.
        req.scene = shareTo == 0 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        CustomApplication.mWxApi.sendReq(req);
    }

    /**
     * 分享内容到微信
     */
    private void shareLinkToWX(int shareTo, String url, String title, String content, Bitmap bitmap) {
        // Shares a web page link with title, description and a thumbnail, using the same scene
        // rule as shareToWX. Unlike shareToWX, no transaction string is set.
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = content;

        Bitmap thumb = null;
        // A null bitmap falls back to the app icon R.mipmap.icon, so the message always carries a
        // thumbnail.
        if (bitmap == null) {
            Bitmap b = BitmapFactory.decodeResource(getResources(), R.mipmap.icon);
            thumb = b;
        } else {
            thumb = bitmap;
        }

        msg.thumbData = CommonUtils.bitmapToByteArray(thumb, true);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.message = msg;
        req.scene = shareTo == 0 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        CustomApplication.mWxApi.sendReq(req);
    }

    /**
     * Appends the current time in milliseconds to type, so "text" gives "text" followed by that
     * count; a null type yields the count alone. Requests made in different milliseconds therefore
     * get different transaction strings.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * Opens the author's page with the author id, type 1 and the nickname as the title.
     */
    private void onClickUser() {
        Intent intent = new Intent(WZTContentActivity.this, UserLangActivity.class);
        intent.putExtra("userid", langInfoModel.getUserid());
        intent.putExtra("type", 1);
        intent.putExtra("title", langInfoModel.getNickname());
        startActivity(intent);
    }

    /**
     * Follows the author after requiring login. The flag and button change at once; the addcare.do
     * reply is not checked, so a failed request leaves the button hidden until the screen is
     * opened again.
     */
    private void onClickCare() {

        if (!CommonUtils.isLogin()) {
            Intent intent = new Intent(WZTContentActivity.this, LoginActivity.class);
            startActivity(intent);
            return;
        }

        langInfoModel.setCare(true);
        lang_care.setVisibility(View.INVISIBLE);

        HashMap<String, String> map = new HashMap<String, String>();
        map.put("token", CustomApplication.loginModel.getToken());
        map.put("authorid", langInfoModel.getUserid());
        HttpsUtils.miniAppDo(map, "miniapp/langappid/addcare.do", new HttpCallBack() {
            @Override
            public void onError(String data) {

            }

            @Override
            public void onSuccess(final String data) {
            }
        });

    }

    /**
     * Requires login, then sets shareType to 1 so a later result is reported for the item. The
     * dialog has five targets; each button dismisses it before sharing the item title.
     */
    private void onClickShare(View v) {
        if (!CommonUtils.isLogin()) {
            Intent intent = new Intent(WZTContentActivity.this, LoginActivity.class);
            startActivity(intent);
            return;
        }

        shareType = 1;
        final ShareDialog shareDialog = new ShareDialog(this)
                .builder()
                .setCancelable(false)
                .setCanceledOnTouchOutside(true);
        shareDialog.friend_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareDialog.dialog.dismiss();
                shareToWX(0, langInfoModel.getTitle());
            }
        });

        shareDialog.wx_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareDialog.dialog.dismiss();
                shareToWX(1, langInfoModel.getTitle());
            }
        });

        shareDialog.wb_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareDialog.dialog.dismiss();
                // The weibo path only stores type 4, the item id and the title in
                // CustomApplication statics and sends the "WeiBo_Share_Action" broadcast; whoever
                // handles that broadcast reads these values. commentShare stores type 0 with a
                // comment id instead.
                CustomApplication.WbShareType = 4;
                CustomApplication.WbShareSourceId = langInfoModel.getLangid();
                CustomApplication.WbShareText = langInfoModel.getTitle();
                //发送微博
                Intent intent = new Intent("WeiBo_Share_Action");
                sendBroadcast(intent);
            }
        });

        shareDialog.qq_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareDialog.dialog.dismiss();
                // QQ and Qzone shares use the item title with a fixed summary line as
                // shareContent.
                shareToQQ(0, langInfoModel.getTitle(), "微句-短句文案，创意共鸣");
            }
        });

        shareDialog.zone_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareDialog.dialog.dismiss();
                shareToQQ(1, langInfoModel.getTitle(), "微句-短句文案，创意共鸣");
            }
        });

        shareDialog.show();
    }

    /*
    分享到QQ
     */
    private Bundle params = null;

    /**
     * Builds a share Bundle and starts the share on the main thread. Types 0 and 2 build the same
     * single-image bundle for shareToQQ; types 1 and 3 put the image in a list for shareToQzone.
     * Any other type builds an empty Bundle and sends nothing.
     */
    private void shareToQQ(int type, String shareTitle, String shareContent) {

        // Stored in the params field, which the posted runnable reads when it runs; a second call
        // before that would replace the Bundle it sends.
        params = new Bundle();
        //参数1：分享给QQ好友
        if (type == 0)
        {
            params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
            params.putString(QQShare.SHARE_TO_QQ_TITLE, shareTitle);//分享的标题
            params.putString(QQShare.SHARE_TO_QQ_SUMMARY, shareContent);//分享的摘要
            params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, AppShareUrl);
            // The first image of the item is shared, or a fixed default image when the item has
            // none.
            if (langInfoModel.getImglist() != null && langInfoModel.getImglist().size() > 0)
            {
                params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, langInfoModel.getImglist().get(0)); //分享的图片URL
            }
            else
            {
               params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, "http://img.example/360@2x.png"); //分享的图片URL
            }
            params.putString(QQShare.SHARE_TO_QQ_EXT_INT, "");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    CustomApplication.mTencent.shareToQQ(WZTContentActivity.this, params,mIUiListener);
                }
            });
        }
        //参数2：分享给QQ空间
        else if (type == 1)
        {
            params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
            params.putString(QQShare.SHARE_TO_QQ_TITLE, shareTitle);//分享的标题
            params.putString(QQShare.SHARE_TO_QQ_SUMMARY, shareContent);//分享的摘要
            params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, AppShareUrl);

            ArrayList<String> shareImgs = new ArrayList<>();

            if (langInfoModel.getImglist() != null && langInfoModel.getImglist().size() > 0)
            {
                shareImgs.add(langInfoModel.getImglist().get(0));
            }
            else
            {
                shareImgs.add("http://img.example/360@2x.png");
            }

            // Qzone takes the image key as a string list, where the QQ path puts a single string.
            params.putStringArrayList(QQShare.SHARE_TO_QQ_IMAGE_URL, shareImgs); //分享的图片URL
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    CustomApplication.mTencent.shareToQzone(WZTContentActivity.this, params,mIUiListener);
                }
            });

        }
        else if (type == 2)
        {
            params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
            params.putString(QQShare.SHARE_TO_QQ_TITLE, shareTitle);//分享的标题
            params.putString(QQShare.SHARE_TO_QQ_SUMMARY, shareContent);//分享的摘要
            params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, AppShareUrl);
            if (langInfoModel.getImglist() != null && langInfoModel.getImglist().size() > 0)
            {
                params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, langInfoModel.getImglist().get(0)); //分享的图片URL
            }
            else
            {
                params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, "http://img.example/360@2x.png"); //分享的图片URL
            }
            params.putString(QQShare.SHARE_TO_QQ_EXT_INT, "");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    CustomApplication.mTencent.shareToQQ(WZTContentActivity.this, params,mIUiListener);
                }
            });
        }
        else if (type == 3)
        {
            params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
            params.putString(QQShare.SHARE_TO_QQ_TITLE, shareTitle);//分享的标题
            params.putString(QQShare.SHARE_TO_QQ_SUMMARY, shareContent);//分享的摘要
            params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, AppShareUrl);

            ArrayList<String> shareImgs = new ArrayList<>();

            if (langInfoModel.getImglist() != null && langInfoModel.getImglist().size() > 0)
            {
                shareImgs.add(langInfoModel.getImglist().get(0));
            }
            else
            {
                shareImgs.add("http://img.example/360@2x.png");
            }

            params.putStringArrayList(QQShare.SHARE_TO_QQ_IMAGE_URL, shareImgs); //分享的图片URL
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    CustomApplication.mTencent.shareToQzone(WZTContentActivity.this, params,mIUiListener);
                }
            });
        }
    }

    /**
     * Toggles collection after requiring login. Uncollecting changes the model and views at once
     * and then sends the type 2 request, whose reply is only logged. Collecting goes through
     * AppCommon.showCollection instead, and the model and views change only when its callback
     * reports true.
     */
    private void onClickCollect() {
        if (!CommonUtils.isLogin()) {
            Intent intent = new Intent(WZTContentActivity.this, LoginActivity.class);
            startActivity(intent);
            return;
        }

        if (langInfoModel.isCollected()) {
            langInfoModel.setCollected(false);
            // The count is lowered only while above 0, so it never becomes negative.
            if (langInfoModel.getCollectcount() > 0) {
                langInfoModel.setCollectcount(langInfoModel.getCollectcount() - 1);
            }
            lang_collect_img.setImageResource(R.drawable.collection);
            lang_collect_text.setTextColor(AppThemeUtils.getInstance().getSmallTextColor());
            // The number is set here even when it is 0; the updateUI call right after replaces a 0
            // with the label text.
            lang_collect_text.setText(langInfoModel.getCollectcount() + "");
            updateUI();
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("token", CustomApplication.loginModel.getToken());
            map.put("sourceid", langInfoModel.getLangid());
            map.put("type", "2");
            HttpsUtils.miniAppDo(map, "miniapp/langappid/addcollection.do", new HttpCallBack() {
                @Override
                public void onError(String data) {

                }

                @Override
                public void onSuccess(final String data) {
                    Log.e("TAG", "收藏结果：" + data);
                }
            });
        } else {
            // The callback may arrive off the main thread, so the model update and redraw are
            // wrapped in runOnUiThread.
            AppCommon.showCollection(WZTContentActivity.this, langInfoModel.getLangid(), "2", new CollectionCallBack() {
                @Override
                public void onResult(boolean flag) {
                    if (flag) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                langInfoModel.setCollected(true);
                                langInfoModel.setCollectcount(langInfoModel.getCollectcount() + 1);
                                lang_collect_img.setImageResource(R.drawable.collection_sel);
                                lang_collect_text.setTextColor(ContextCompat.getColor(WZTContentActivity.this, R.color.lightGreenColor));
                                lang_collect_text.setText(langInfoModel.getCollectcount() + "");
                                updateUI();
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Toggles like after requiring login, changing the model and views first and then posting
     * weishu/content/like.do for both directions.
     */
    private void onClickLike() {
        if (!CommonUtils.isLogin()) {
            Intent intent = new Intent(WZTContentActivity.this, LoginActivity.class);
            startActivity(intent);
            return;
        }
        // Unliking lowers the count only while above 0. The label briefly shows the bare number,
        // e.g. "0", until updateUI runs after the reply.
        if (langInfoModel.isLike()) {
            langInfoModel.setLike(false);
            if (langInfoModel.getLikecount() > 0) {
                langInfoModel.setLikecount(langInfoModel.getLikecount() - 1);
            }
            lang_like_img.setImageResource(R.drawable.workgroup_img_like);
            lang_like_text.setTextColor(AppThemeUtils.getInstance().getSmallTextColor());
            lang_like_text.setText(langInfoModel.getLikecount() + "");
        } else {
            langInfoModel.setLike(true);
            langInfoModel.setLikecount(langInfoModel.getLikecount() + 1);
            lang_like_img.setImageResource(R.drawable.workgroup_img_like_sel);
            lang_like_text.setTextColor(ContextCompat.getColor(this, R.color.lightGreenColor));
            lang_like_text.setText(langInfoModel.getLikecount() + "");
        }

        // The same request serves like and unlike; the server receives no direction, only the
        // token and item id.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("token", CustomApplication.loginModel.getToken());
        map.put("id", langInfoModel.getLangid());
        HttpsUtils.miniAppDo(map, "weishu/content/like.do", new HttpCallBack() {
            @Override
            public void onError(String data) {

            }

            @Override
            public void onSuccess(final String data) {
                Log.e("TAG", "笔芯结果：" + data);
                // Only a success reply redraws through updateUI and reloads the likers strip; an
                // error keeps the local change as it is.
                updateUI();
                requestAttentionGuys(langInfoModel);
            }
        });
    }

    /**
     * Opens the comment dialog after requiring login and passing CommonUtils.bindMobile.
     */
    private void onClickComment() {
        if (!CommonUtils.isLogin()) {
            Intent intent = new Intent(WZTContentActivity.this, LoginActivity.class);
            startActivity(intent);
            return;
        }
        /**
         * 验证手机号码
         */
        boolean hasMobile = CommonUtils.bindMobile(this);
        // When bindMobile returns true no comment dialog opens.
        if (hasMobile)
        {
            return;
        }
        dialog = new KeyMapDailog("发表评论...", new KeyMapDailog.SendBackListener() {
            @Override
            public void sendBack(final String text) {
                // Null or empty text is ignored and leaves the dialog as it is.
                if (text == null || text.length() == 0)
                {
                    return;
                }
                // After a 5 ms delay the dialog is dismissed, the spinner shown and the post made
                // on a new thread; every result path hides the spinner again on the main thread.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        dialog.dismiss();
                        avi.show();
                        new Thread() {
                            @Override
                            public void run() {
                                super.run();
                                HashMap<String, String> mapB = new HashMap<String, String>();
                                mapB.put("token", CustomApplication.loginModel.getToken());
                                mapB.put("dataId", langInfoModel.getLangid());
                                mapB.put("dataUserId", "");
                                mapB.put("dataType", "0");
                                mapB.put("dataContent", text);
                                mapB.put("dataAnswerId", "0");
                                HttpsUtils.miniAppDo(mapB, "weishu/theme/comment.do", new HttpCallBack() {
                                    @Override
                                    public void onError(String data) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                avi.hide();
                                                ToastUtil.show(WZTContentActivity.this, "提交失败");
                                            }
                                        });
                                    }

                                    @Override
                                    public void onSuccess(final String data) {
                                        Log.e("TAG", "评论结果：" + data);
                                        final CommonModel commonModel = GsonTools.getCommonModel(data);
                                        // On success a local comment model is built from the login
                                        // data with all counts "0" and the current time, so it
                                        // appears at once without reloading the list.
                                        if (commonModel.getFlag().equals("1")) {
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    avi.hide();
                                                    ToastUtil.show(WZTContentActivity.this, "评论成功");
                                                    DryCommentModel model = new DryCommentModel();

                                                    MemberModel memberModel = CommonUtils.getMember();
                                                    if (memberModel != null)
                                                    {
                                                        model.setMemberIcon(memberModel.getMemberIcon());
                                                    }

                                                    model.setContent(text);
                                                    model.setUserid(CustomApplication.loginModel.getUid());
                                                    model.setHeader(CustomApplication.loginModel.getHeader());
                                                    model.setNickname(CustomApplication.loginModel.getNickname());
                                                    model.setTime(System.currentTimeMillis() + "");
                                                    model.setCcount("0");
                                                    model.setLcount("0");
                                                    model.setIslike("0");
                                                    model.setSharecount("0");
                                                    model.setCollectcount("0");
                                                    model.setIscollect("0");
                                                    model.setType("0");
                                                    model.setSourceid(langInfoModel.getLangid());
                                                    model.setCommentid(commonModel.getData() + "");
                                                    // The new id comes back as data; it is turned to a
                                                    // string and passed through Double and int, so a
                                                    // value such as 123.0 is stored as "123".
                                                    model.setCommentid((int) Double.valueOf(model.getCommentid()).doubleValue() + "");

                                                    Log.e("TAG", "评论id" + commonModel.getData());
                                                    // The new comment goes to position 0; the page
                                                    // scrolls to the top when it is not the only
                                                    // comment. commentcount then rises by one and
                                                    // updateUI redraws its label.
                                                    list.add(0, model);
                                                    if (list.size() > 1)
                                                    {
                                                        myScrollView.scrollTo(0, 0);
                                                    }
                                                    adapter.notifyDataSetChanged();
                                                    langInfoModel.setCommentcount(langInfoModel.getCommentcount() + 1);

                                                    updateUI();
                                                }
                                            });
                                        } else {
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    avi.hide();
                                                    ToastUtil.show(WZTContentActivity.this, "提交失败");
                                                }
                                            });
                                        }
                                    }
                                });
                            }
                        }.start();
                    };
                }, 5);
            }
        });
        dialog.show(getSupportFragmentManager(), "dialog");
    }

    /**
     * Opens SelfImagePreviewActivity at the tapped grid image. It returns early when the item has
     * no images or the tag yields no entries, and while CustomApplication.isWatchingImg is already
     * true.
     */
    private void onClickImageView(View view) {

        if (langInfoModel.getImglist() == null || langInfoModel.getImglist().size() == 0) {
            return;
        } else {

            final List<String> tags = CommonUtils.stringToArrayList(view.getTag().toString());

            int viewX = 0, viewY = 0;
            int index = 1;

            if (tags == null || tags.size() == 0) {
                return;
            }

            // This method sets the flag itself below, so rapid repeated taps open a single
            // preview.
            if (CustomApplication.isWatchingImg) {
                return;
            }

            CustomApplication.isWatchingImg = true;

            mSamllImg = langInfoModel.getImgEnd();

            // The second entry of the list built from the tag is the 1-based position; for tag
            // "0,4" the preview opens at index 3.
            index = Integer.valueOf(tags.get(1)) - 1;
            Log.e("TAG", "当前位置：" + index);
            Intent intent = new Intent(WZTContentActivity.this, SelfImagePreviewActivity.class);
            intent.putExtra("position", index);
            intent.putExtra("isListImg", true);
            // The preview gets the model's getImg value as "imgs", not the suffixed grid URLs.
            intent.putExtra("imgs", langInfoModel.getImg());

            int[] location = new int[2];
            view.getLocationInWindow(location);
            viewX = location[0];
            // Window position of the tapped cell, with y lowered by 20 density units; at density 3
            // a cell at y 600 sends 540.
            viewY = location[1] - (int) (ScreenUtils.getScreenDensity(CustomApplication.mContext) * 20);
            intent.putExtra("viewX", viewX);
            intent.putExtra("viewY", viewY);
            intent.putExtra("imgW", imgW);
            // Cells are square, so imgW is sent for both sides.
            intent.putExtra("imgH", imgW);
            startActivity(intent);
            // Passing 0 for both animations replaces the system transition.
            overridePendingTransition(0, 0);
        }

    }

    /**
     * 初始化评论列表
     */
    private void initComment() {
        listview = (RecyclerView) findViewById(R.id.wzt_lang_listview);
        // The layout manager refuses vertical scrolling and nested scrolling is off, so the list
        // is laid out in full inside myScrollView and scrolls with the rest of the page.
        LinearLayoutManager lm = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };

        listview.setLayoutManager(lm);
        listview.setHasFixedSize(false);
        // Change animations are off, so notifyItemChanged after a like or collect redraws the row
        // without a cross-fade.
        listview.setNestedScrollingEnabled(false);
        ((DefaultItemAnimator) listview.getItemAnimator()).setSupportsChangeAnimations(false);
        adapter = new CommentRecyclerAdapter();
        listview.setAdapter(adapter);

        mRefreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        mRefreshLayout.setRefreshHeader(new BezierRadarHeader(this).setEnableHorizontalDrag(true));
        // Header and footer are themed with the refresh colors just below.
        mRefreshLayout.setRefreshFooter(new ClassicsFooter(this).setSpinnerStyle(SpinnerStyle.FixedBehind));

        //刷新加载背景颜色
        mRefreshLayout.setPrimaryColors(AppThemeUtils.getInstance().getRefreshBackgroundColor(), AppThemeUtils.getInstance().getRefreshAccessColor());

        // Load-more starts disabled; getLatest turns it on only after a non-empty first page.
        mRefreshLayout.setEnableRefresh(true);//启用刷新
        mRefreshLayout.setEnableLoadMore(false);//禁用加载

        // Pull to refresh reloads from page 0 through getLatest.
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                getLatest();
            }
        });

        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                loadMore();
            }
        });

        //背景颜色
        listview.setBackgroundColor(AppThemeUtils.getInstance().getBackgroundColor());

        // Initial load of the first page.
        getLatest();

    }

    /**
     * 获取最新评论
     */
    private void getLatest() {
        new Thread() {
            @Override
            public void run() {
                super.run();
                // Reset inside the worker thread before the map is built, so getLatest always
                // requests page 0.
                pageIndex = 0;
                Map<String, String> map = new HashMap<String, String>();
                map.put("pageIndex", pageIndex + "");//页码
                map.put("pageRecord", Records + "");//每页显示记录数
                map.put("dataId", langInfoModel.getLangid());
                if (CommonUtils.isLogin())
                {
                    map.put("token", CustomApplication.loginModel.getToken());
                }

                int commentOrderKey = SPManageUtils.getInstance(CustomApplication.mContext).getSPInt("CommentOrderKey", 0);
                // Same rule as the sort label in onCreate: stored key 0 or latestComment requests
                // dataWay 0, anything else dataWay 1.
                if (commentOrderKey == 0 || latestComment)
                {
                    map.put("dataWay", "0");
                }
                else
                {
                    map.put("dataWay", "1");
                }
                HttpsUtils.miniAppDo(map, "weishu/theme/comment/list.do", new HttpCallBack() {
                    @Override
                    public void onError(String data) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mRefreshLayout.finishRefresh();
                            }
                        });
                    }

                    @Override
                    public void onSuccess(final String data) {
                        Log.e("TAG", "评论内容：" + data);
                        final CommonModel commonModel = GsonTools.getCommonModel(data);
                        if (commonModel.getFlag().equals("1")) {
                            // The comment list is parsed from the same reply text as the flag.
                            final List<DryCommentModel> l = GsonTools.getDryCommentModel1(data);

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // A non-empty page replaces list; an empty one leaves the
                                    // earlier comments in place and turns load-more off. pageIndex
                                    // then becomes 1 in both cases.
                                    if (l != null && l.size() > 0) {
                                        list.clear();
                                        Log.e("TAG", "评论内容大小=" + l.size());
                                        if (l.size() > 0) {
                                            mRefreshLayout.setEnableLoadMore(true);//启用加载
                                        } else {
                                            mRefreshLayout.setEnableLoadMore(false);//禁用加载
                                        }
                                        list.addAll(l);
                                    } else {
                                        mRefreshLayout.setEnableLoadMore(false);//禁用加载
                                    }
                                    mRefreshLayout.finishRefresh();
                                    adapter.notifyDataSetChanged();
                                    // Raised after the first page is shown, so the next loadMore
                                    // requests page 1.
                                    pageIndex++;
                                }
                            });
                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mRefreshLayout.finishRefresh();
                                    CustomApplication.showTip(commonModel, WZTContentActivity.this);
                                }
                            });
                        }
                    }
                });
            }
        }.start();

        // Called right after the thread starts, without waiting for the comment reply.
        requestAttentionGuys(langInfoModel);

    }

    /**
     * 上拉加载更多
     */
    private void loadMore() {
        // Requests the current pageIndex with the same order rules as getLatest and appends the
        // result. Example: after getLatest loaded 12 comments pageIndex is 1; a reply of 5
        // comments is inserted at positions 12 to 16 and pageIndex becomes 2.
        new Thread() {
            @Override
            public void run() {
                super.run();
                Map<String, String> map = new HashMap<String, String>();
                map.put("pageIndex", pageIndex + "");//页码
                map.put("pageRecord", Records + "");//每页显示记录数
                map.put("dataId", langInfoModel.getLangid());
                if (CommonUtils.isLogin())
                {
                    map.put("token", CustomApplication.loginModel.getToken());
                }

                int commentOrderKey = SPManageUtils.getInstance(CustomApplication.mContext).getSPInt("CommentOrderKey", 0);
                if (commentOrderKey == 0 || latestComment)
                {
                    map.put("dataWay", "0");
                }
                else
                {
                    map.put("dataWay", "1");
                }
                HttpsUtils.miniAppDo(map, "weishu/theme/comment/list.do", new HttpCallBack() {
                    @Override
                    public void onError(String data) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mRefreshLayout.finishLoadMore();
                            }
                        });
                    }

                    @Override
                    public void onSuccess(final String data) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mRefreshLayout.finishLoadMore();

                                final CommonModel commonModel = GsonTools.getCommonModel(data);
                                if (commonModel.getFlag().equals("1")) {
                                    // Raised on any successful reply, even an empty page.
                                    pageIndex++;

                                    final List<DryCommentModel> l = GsonTools.getDryCommentModel1(data);

                                    // Size before appending, used as the first inserted position
                                    // so only the new rows are bound.
                                    int originSize = list.size();
                                    if (l != null && l.size() > 0) {
                                        if (l.size() > 0) {
                                            mRefreshLayout.setEnableLoadMore(true);//启用加载
                                        } else {
                                            mRefreshLayout.setEnableLoadMore(false);//禁用加载
                                        }
                                        list.addAll(l);
                                    } else {
                                        // An empty page shows the end-of-list toast and turns
                                        // load-more off.
                                        ToastUtil.show(WZTContentActivity.this, "亲，我是有底线的~");
                                        mRefreshLayout.setEnableLoadMore(false);//禁用加载
                                    }
                                    if (l != null)
                                    {
                                        // A non-null empty page notifies an insert of zero items,
                                        // which changes nothing.
                                        adapter.notifyItemRangeInserted(originSize, l.size());
                                    }
                                } else {
                                    CustomApplication.showTip(commonModel, WZTContentActivity.this);
                                }


                            }
                        });
                    }
                });
            }
        }.start();
    }

    /**
     * 点击评论列表用户头像和昵称
     */
    private void commentUser(int index) {
        if (list == null || list.size() == 0)
        {
            return;
        }

        // The index comes from the row tag set in onBindViewHolder and must be inside list.
        DryCommentModel model = list.get(index);
        Intent intent = new Intent(WZTContentActivity.this, UserLangActivity.class);
        intent.putExtra("userid", model.getUserid());
        intent.putExtra("type", 1);
        intent.putExtra("title", model.getNickname());
        startActivity(intent);
    }

    /**
     * 点击评论更多
     * @param index
     */
    private void commentMore(final int index) {
        if (list == null || list.size() == 0)
        {
            return;
        }

        final DryCommentModel model = list.get(index);
        // Both are set before the sheet opens, so a share started later from this comment is
        // reported by the comment branch of getShareGold.
        shareType = 0;
        opIndex = index;
        // Shares moreList with langMore, so it is cleared before this comment's entries are added.
        moreList.clear();
        moreList.add("回复");

        /**
         * 如果评论没有笔芯过，要添加‘笔芯’按钮
         */
        if (model.getIslike().equals("0")) {
            moreList.add("笔芯");
        }
        /**
         * 如果评论没有收藏，要添加‘收藏’按钮
         */
        if (model.getIscollect().equals("0")) {
            moreList.add("收藏");
        }
        moreList.add("复制");
        // Delete appears only for a logged-in user who wrote the comment or wrote the item.
        if (CommonUtils.isLogin() && (CustomApplication.loginModel.getUid().equals(model.getUserid()) ||
                CustomApplication.loginModel.getUid().equals(langInfoModel.getUserid()))) {
            moreList.add("删除");
        }
        moreList.add("举报");

        ActionSheetDialog dialog = new ActionSheetDialog(this).builder()
                .setTitle("请选择")
                .setCancelable(false)
                .setCanceledOnTouchOutside(true);

        for (String item : moreList) {
            dialog.addSheetItem(item, null, new ActionSheetDialog.OnSheetItemClickListener() {
                @Override
                public void onClick(int which) {
                    // which is 1-based as in langMore; the entry is matched on its text.
                    if (which > 0) {
                        String selectItemText = moreList.get(which - 1);
                        if (selectItemText.equals("回复")) {
                            commentReply(index, true);
                        } else if (selectItemText.equals("笔芯")) {
                            commentLike(index);
                        }  else if (selectItemText.equals("收藏")) {
                            commentCollect(index);
                        } else if (selectItemText.equals("删除")) {
                            // Delete asks for confirmation in a CustomDialog before commentDelete
                            // runs.
                            CustomDialog.Builder builder = new CustomDialog.Builder(WZTContentActivity.this);
                            builder.setTitle("温馨提示");
                            builder.setMessage("确定要删除？");
                            builder.setPositiveButton("确定",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            commentDelete(index);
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
                        } else if (selectItemText.equals("复制")) {
                            onClickCopy(model.getContent());
                        } else if (selectItemText.equals("举报")) {
                            // Type 6 is passed when a comment is reported, with the comment id.
                            report(model.getCommentid(), 6);
                        }
                    }
                }
            });
        }
        dialog.show();
    }

    private void commentLike(int index)
    {
        if (list == null || list.size() == 0)
        {
            return;
        }

        if (!CommonUtils.isLogin()) {
            Intent intent = new Intent(WZTContentActivity.this, LoginActivity.class);
            startActivity(intent);
            return;
        }

        final DryCommentModel model = list.get(index);
        // Comments without an id, for example one whose id could not be read, are skipped.
        if (CommonUtils.isEmpty(model.getCommentid()))
        {
            return;
        }
        // Like toggle on the comment model. The count never drops below zero; a count that is not
        // a number is read as 0.
        int likeCount = ConvertUtility.parseInt(model.getLcount());
        // Example: a liked comment with Lcount "4" becomes not liked with "3"; an unliked one with
        // "0" becomes liked with "1".
        if (model.getIslike().equals("1")) {
            if (likeCount > 0)
            {
                likeCount--;
            }
            model.setIslike("0");

        } else {
            likeCount++;
            model.setIslike("1");
        }
        model.setLcount("" + likeCount);

        // Sets the same object back at its index; the model was already changed in place.
        list.set(index, model);
        // Only this row is redrawn, through notifyItemChanged.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapter.notifyItemChanged(index);
            }
        });

        Map<String, String> map = new HashMap<String, String>();
        map.put("token", CustomApplication.loginModel.getToken());
        map.put("id", model.getCommentid());
        // The reply is ignored, so a failed request keeps the local toggle.
        HttpsUtils.miniAppDo(map, "weishu/theme/comment/like.do", new HttpCallBack() {
            @Override
            public void onError(String data) {
            }

            @Override
            public void onSuccess(final String data) {
            }
        });

    }

    /**
     * Share dialog for one comment with the same five targets as onClickShare, using the comment
     * content as the text. shareType 0 and opIndex route the reported result to the comment branch
     * of getShareGold.
     */
    private void commentShare(int index)
    {
        if (list == null || list.size() == 0) {
            return;
        }
        final DryCommentModel model = list.get(index);
        shareType = 0;
        opIndex = index;
        final ShareDialog shareDialog = new ShareDialog(this)
                .builder()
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
                // Type 0 with the comment id marks the shared source as a comment, where the item
                // share stores type 4 with the item id.
                CustomApplication.WbShareType = 0;
                CustomApplication.WbShareSourceId = model.getCommentid();
                CustomApplication.WbShareText = model.getContent();
                //发送微博
                Intent intent = new Intent("WeiBo_Share_Action");
                sendBroadcast(intent);
            }
        });

        shareDialog.qq_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareDialog.dialog.dismiss();
                // QQ and Qzone get the comment content as title and a fixed comment summary.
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
     * Opens LangCommentActivity with the item id and the comment model; comments without an id are
     * skipped.
     */
    private void commentReply(int index, boolean flag) {
        if (list == null || list.size() == 0) {
            return;
        }

        final DryCommentModel model = list.get(index);
        if (CommonUtils.isEmpty(model.getCommentid())) {
            return;
        }
        Intent intent = new Intent(WZTContentActivity.this, LangCommentActivity.class);
        intent.putExtra("id", langInfoModel.getLangid());
        Bundle bundle = new Bundle();
        bundle.putSerializable("DryCommentModel", model);
        intent.putExtras(bundle);
        // The reply button passes true and the reply-count link passes false.
        intent.putExtra("isReply", flag);
        intent.putExtra("type", 1);
        startActivity(intent);
    }

    /**
     * Toggles a comment's collected state after requiring login. Flag and count change in place
     * and the row is redrawn before the type 3 request, whose reply is only logged.
     */
    private void commentCollect(int index) {
        if (list == null || list.size() == 0)
        {
            return;
        }

        if (!CommonUtils.isLogin()) {
            Intent intent = new Intent(WZTContentActivity.this, LoginActivity.class);
            startActivity(intent);
            return;
        }

        DryCommentModel model = list.get(index);
        if (CommonUtils.isEmpty(model.getCommentid()))
        {
            return;
        }

        if (model.getIscollect().equals("1")) {
            model.setIscollect("0");
            // Uncollecting lowers the count only while above 0, so "0" stays "0".
            if (Integer.valueOf(model.getCollectcount()) > 0)
            {
                model.setCollectcount((Integer.valueOf(model.getCollectcount()) - 1) + "");
            }

        } else {
            model.setIscollect("1");
            model.setCollectcount((Integer.valueOf(model.getCollectcount()) + 1) + "");
        }
        // Only this row is redrawn, through notifyItemChanged.
        adapter.notifyItemChanged(index);
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("token", CustomApplication.loginModel.getToken());
        map.put("sourceid", model.getCommentid());
        // Type 3 is the collection type used for comments; onClickCollect uses type 2 for the
        // item.
        map.put("type", "3");
        HttpsUtils.miniAppDo(map, "miniapp/langappid/addcollection.do", new HttpCallBack() {
            @Override
            public void onError(String data) {

            }

            @Override
            public void onSuccess(final String data) {
                Log.e("TAG", "收藏结果：" + data);
            }
        });

    }

    /**
     * 删除评论列表中的评论
     *
     * @param index
     */
    private void commentDelete(int index) {
        // Removes a comment after requiring login; comments without an id are skipped.
        if (list == null || list.size() == 0)
        {
            return;
        }

        if (!CommonUtils.isLogin()) {
            Intent intent = new Intent(WZTContentActivity.this, LoginActivity.class);
            startActivity(intent);
            return;
        }

        DryCommentModel model = list.get(index);
        if (CommonUtils.isEmpty(model.getCommentid()))
        {
            return;
        }

        HashMap<String, String> map = new HashMap<String, String>();
        map.put("token", CustomApplication.loginModel.getToken());
        map.put("id", model.getCommentid());
        map.put("type", "0");

        // Removal happens before the request and by object, so later rows move up one position;
        // notifyDataSetChanged rebinds them with their new position tags.
        list.remove(model);
        adapter.notifyDataSetChanged();

        HttpsUtils.miniAppDo(map, "weishu/theme/comment/delete.do", new HttpCallBack() {
            @Override
            public void onError(String data) {

            }

            @Override
            public void onSuccess(final String data) {
                Log.e("TAG", "删除结果：" + data);
                // commentcount drops only after a success reply, floored at 0, and updateUI
                // redraws the label.
                langInfoModel.setCommentcount(langInfoModel.getCommentcount() - 1);
                if (langInfoModel.getCommentcount() < 0)
                {
                    langInfoModel.setCommentcount(0);
                }
                updateUI();
            }
        });
    }

    /**
     * Binds list entries to comment_listview_item rows. Every clickable view carries its position
     * as a tag, read at click time to call commentMore, commentUser, commentReply, commentLike or
     * commentCollect with that index.
     */
    private class CommentRecyclerAdapter extends RecyclerView.Adapter<CommentRecyclerAdapter.ViewHolder> {

        /**
         * Finds each row's views once when the holder is created, so binding only sets their
         * contents.
         */
        class ViewHolder extends RecyclerView.ViewHolder {

            private ImageView drycomment_listview_item_header;
            private ImageView drycomment_listview_private_icon;
            private TextView drycomment_listview_item_name;
            private TextView drycomment_listview_item_time;
            private TextView drycomment_listview_item_content;
            private RelativeLayout drycomment_listview_item_reply;
            private TextView reply_text;
            private TextView replycount_text;

            private FrameLayout drycomment_listview_item_more;

            private RelativeLayout lang_like; //笔芯 按钮
            private RelativeLayout lang_collect;//收藏 按钮

            private TextView lang_like_text;//笔芯数量
            private TextView lang_collect_text;//收藏数量

            private ImageView lang_like_img;//笔芯图像
            private ImageView lang_collect_img;//收藏图像

            private RelativeLayout comment_layout;

            private LinearLayout item_gas_line;

            private ImageView lang_member_icon;

            public ViewHolder(final View itemView) {
                super(itemView);

                drycomment_listview_item_header = (ImageView) itemView.findViewById(R.id.drycomment_listview_item_header);
                drycomment_listview_private_icon = (ImageView) itemView.findViewById(R.id.drycomment_listview_private_icon);
                drycomment_listview_item_name = (TextView) itemView.findViewById(R.id.drycomment_listview_item_name);
                drycomment_listview_item_time = (TextView) itemView.findViewById(R.id.drycomment_listview_item_time);
                drycomment_listview_item_content = (TextView) itemView.findViewById(R.id.drycomment_listview_item_content);
                drycomment_listview_item_reply = (RelativeLayout) itemView.findViewById(R.id.drycomment_listview_item_reply);
                reply_text = (TextView) itemView.findViewById(R.id.reply_text);
                replycount_text = (TextView) itemView.findViewById(R.id.replycount_text);

                drycomment_listview_item_more = (FrameLayout) itemView.findViewById(R.id.drycomment_listview_item_more);

                lang_like = (RelativeLayout) itemView.findViewById(R.id.lang_like);
                lang_like_img = (ImageView) itemView.findViewById(R.id.lang_like_img);
                lang_like_text = (TextView) itemView.findViewById(R.id.lang_like_text);

                lang_collect = (RelativeLayout) itemView.findViewById(R.id.lang_collect);
                lang_collect_img = (ImageView) itemView.findViewById(R.id.lang_collect_img);
                lang_collect_text = (TextView) itemView.findViewById(R.id.lang_collect_text);

                comment_layout = (RelativeLayout) itemView.findViewById(R.id.comment_layout);

                item_gas_line = (LinearLayout) itemView.findViewById(R.id.item_gas_line);

                lang_member_icon = (ImageView) itemView.findViewById(R.id.lang_member_icon);
            }

        }

        public CommentRecyclerAdapter() {

        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView adds the row itself.
            View constellationView = LayoutInflater.from(parent.getContext()).inflate(R.layout.comment_listview_item, parent, false);
            return new ViewHolder(constellationView);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            Log.e("TAG", "position=" + position);

            // Reads list directly; getItemCount uses the same list, so positions always refer to
            // it.
            final DryCommentModel model = list.get(position);
            holder.comment_layout.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());
            // The position tag is rewritten on every bind, so a recycled row acts on the comment
            // it currently shows.
            holder.comment_layout.setTag(position);
            holder.comment_layout.setClickable(true);
            holder.comment_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the row opens the same action sheet as the more button.
                    commentMore((int)v.getTag());
                }
            });

            holder.item_gas_line.setBackgroundColor(AppThemeUtils.getInstance().getBackgroundColor());
            holder.drycomment_listview_item_header.setClickable(true);
            holder.drycomment_listview_item_header.setTag(position);
            holder.drycomment_listview_item_header.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    commentUser((int)v.getTag());
                }
            });

            holder.drycomment_listview_private_icon.setClickable(true);
            holder.drycomment_listview_private_icon.setTag(position);
            holder.drycomment_listview_private_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    commentUser((int)v.getTag());
                }
            });

            holder.drycomment_listview_item_name.setClickable(true);
            holder.drycomment_listview_item_name.setTag(position);
            holder.drycomment_listview_item_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    commentUser((int)v.getTag());
                }
            });

            holder.drycomment_listview_item_more.setClickable(true);
            holder.drycomment_listview_item_more.setTag(position);
            holder.drycomment_listview_item_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    commentMore((int)v.getTag());
                }
            });

            holder.drycomment_listview_item_reply.setBackgroundResource(AppThemeUtils.getInstance().getCommentButtonBackground());
            holder.drycomment_listview_item_reply.setClickable(true);
            holder.drycomment_listview_item_reply.setTag(position);
            holder.drycomment_listview_item_reply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    commentReply((int)v.getTag(), true);
                }
            });

            holder.reply_text.setText("回复");

            holder.replycount_text.setTag(position);
            int replyCount = Integer.valueOf(model.getCcount());

            // A count of 0 leaves the reply-count link INVISIBLE so the row keeps its height.
            if (replyCount > 0) {
                holder.replycount_text.setVisibility(View.VISIBLE);
                holder.replycount_text.setText("查看" + replyCount + "条回复 >");
            } else {
                holder.replycount_text.setVisibility(View.INVISIBLE);
            }

            holder.replycount_text.setClickable(true);
            holder.replycount_text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    commentReply((int)v.getTag(), false);
                }
            });

            // The like button toggles through commentLike, the same action as the menu's like
            // entry.
            holder.lang_like.setVisibility(View.VISIBLE);
            holder.lang_like.setTag(position);
            holder.lang_like.setFocusable(false);
            holder.lang_like.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    commentLike((int)v.getTag());
                }
            });

            ImageView lang_like_img = holder.lang_like_img;
            TextView lang_like_text = holder.lang_like_text;

            if (model.getIslike().equals("1")) {
                lang_like_img.setImageResource(R.drawable.workgroup_img_like_sel);
                lang_like_text.setTextColor(ContextCompat.getColor(WZTContentActivity.this, R.color.lightGreenColor));
            } else {
                lang_like_img.setImageResource(R.drawable.workgroup_img_like);
                lang_like_text.setTextColor(AppThemeUtils.getInstance().getSmallTextColor());
            }

            // Counts below 1 show the label text instead of a number.
            if (ConvertUtility.parseInt(model.getLcount()) < 1) {
                lang_like_text.setText("笔芯");
            } else {
                lang_like_text.setText(model.getLcount());
            }

            holder.lang_collect.setVisibility(View.VISIBLE);
            holder.lang_collect.setTag(position);
            holder.lang_collect.setFocusable(false);
            holder.lang_collect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    commentCollect((int)v.getTag());
                }
            });

            ImageView lang_collect_img = holder.lang_collect_img;
            TextView lang_collect_text = holder.lang_collect_text;

            // A comment counts as collected only when its flag is exactly "1".
            boolean isCollect = false;

            /**
             * 是否收藏
             */
            if(model.getIscollect().equals("1"))
            {
                isCollect = true;
            }

            if (isCollect) {
                lang_collect_img.setImageResource(R.drawable.collection_sel);
                lang_collect_text.setTextColor(ContextCompat.getColor(WZTContentActivity.this, R.color.lightGreenColor));
            } else {
                lang_collect_img.setImageResource(R.drawable.collection);
                // Uncollected text uses the fixed defaultSmallFontColor, not the theme's small
                // text color used for the item's own buttons.
                lang_collect_text.setTextColor(ContextCompat.getColor(WZTContentActivity.this, R.color.defaultSmallFontColor));
            }

            if (ConvertUtility.parseInt(model.getCollectcount()) < 1) {
                lang_collect_text.setText("收藏");
            } else {
                lang_collect_text.setText(model.getCollectcount());
            }

            // Header loaded by Glide in a circle; the private badge is shown only when its URL is
            // non-empty and otherwise kept as space.
            Glide.with(WZTContentActivity.this).load(model.getHeader()).transform(new CircleTransform(WZTContentActivity.this)).dontAnimate().into(holder.drycomment_listview_item_header);
            if (!CommonUtils.isEmpty(model.getPrivateIcon())) {
                holder.drycomment_listview_private_icon.setVisibility(View.VISIBLE);
                Glide.with(WZTContentActivity.this).load(model.getPrivateIcon()).transform(new CircleTransform(WZTContentActivity.this)).dontAnimate().into(holder.drycomment_listview_private_icon);
            } else {
                holder.drycomment_listview_private_icon.setVisibility(View.INVISIBLE);
            }

            int num = ConvertUtility.parseInt(model.getLcount());
            String text = CommonUtils.getDisplayCount(num);
            // getTime holds milliseconds as a string, which DateUtil.getChatDate formats.
            String timeStr = DateUtil.getChatDate(Long.valueOf(model.getTime())) + "";
            holder.drycomment_listview_item_time.setText(timeStr);
            // A comment by the item's author gets an author prefix before its time.
            if (langInfoModel.getUserid().equals(model.getUserid())) {
                holder.drycomment_listview_item_time.setText("作者  ·  " + timeStr);
            }
            holder.drycomment_listview_item_time.setTag(position);
            holder.drycomment_listview_item_time.setFocusable(false);

            holder.drycomment_listview_item_name.setText(model.getNickname());
            holder.drycomment_listview_item_content.setTag(position);
            holder.drycomment_listview_item_content.setText(model.getContent());
            holder.drycomment_listview_item_content.setFocusable(false);

            /**
             * 界面换肤，评论昵称颜色及输入内容颜色
             */
            holder.drycomment_listview_item_name.setTextColor(AppThemeUtils.getInstance().getUserNameColorOfWeiJu());

            // A non-empty member icon overrides the theme's name color with the member name color.
            if (!CommonUtils.isEmpty(model.getMemberIcon()))
            {
                holder.drycomment_listview_item_name.setTextColor(AppThemeUtils.getInstance().getMemberNicknameColor());
            }

            holder.drycomment_listview_item_content.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());

            holder.drycomment_listview_item_content.setTag(position);
            holder.drycomment_listview_item_content.setClickable(true);
            holder.drycomment_listview_item_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    commentMore((int)v.getTag());
                }
            });

            // The member badge is shown only with a member icon; otherwise it stays INVISIBLE to
            // keep the row layout.
            if (!CommonUtils.isEmpty(model.getMemberIcon()))
            {
                //显示会员标志
                holder.lang_member_icon.setVisibility(View.VISIBLE);

                if (WZTContentActivity.this != null)
                {
                    try
                    {
                        // A Glide failure here is sent through LangPublishActivity.uploadError
                        // instead of being thrown.
                        Glide.with(WZTContentActivity.this).load(model.getMemberIcon()).diskCacheStrategy(DiskCacheStrategy.RESOURCE).fitCenter().centerCrop().into(holder.lang_member_icon);
                    }
                    catch (Exception e) {
                        LangPublishActivity.uploadError("微纸条内容评论列表加载图片报错：" + e.getLocalizedMessage());
                    }
                }
            }
            else
            {
                //隐藏会员标志
                holder.lang_member_icon.setVisibility(View.INVISIBLE);
            }
        }

        /**
         * Row count follows list, so every change to list needs a matching notify call.
         */
        @Override
        public int getItemCount() {
            return list.size();
        }

    }

    /**
     * Downloads an image URL through Glide on a background thread, then on the main thread decodes
     * the file, scales it with getZoomImage and shares AppShareUrl as a link with it as the
     * thumbnail. A failed download returns null and nothing is shared.
     */
    private class getImageCacheAsyncTask extends AsyncTask<String, Void, File> {
        private final Context context;

        public getImageCacheAsyncTask(Context context) {
            this.context = context;
        }

        @Override
        protected File doInBackground(String... params) {
            String url = params[0];
            try {
                // get() blocks until the file is ready, which doInBackground allows off the main
                // thread.
                return Glide
                        .with(context)
                        .load(url)
                        .downloadOnly(Target.SIZE_ORIGINAL,
                                Target.SIZE_ORIGINAL).get();
            } catch (Exception ex) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(File result) {
            // A null result means the download threw, so no share is attempted.
            if (result == null) {
                return;
            }
            final String path = result.getPath(); // this is the cache image file object
            Log.e("path", path);
            Bitmap b = BitmapFactory.decodeFile(path);
            // The decoded bitmap is scaled with the value 32.0 before being used as the thumbnail.
            Bitmap bitmap = CommonUtils.getZoomImage(b, 32.0);
            // isShareWx true shares with scene value 1, false with 0, using the same scene rule as
            // shareToWX.
            if (isShareWx) {
                shareLinkToWX(1, AppShareUrl,langInfoModel.getTitle(), "微句-短句文案，创意共鸣", bitmap);
            } else {
                shareLinkToWX(0, AppShareUrl,langInfoModel.getTitle(), "微句-短句文案，创意共鸣", bitmap);
            }
        }
    }

    /**
     * Opens ReportActivity with the id and type from the caller: 5 for the item, 6 for a comment.
     * Not logged in leads to login instead.
     */
    private void report(String id, int type) {
        if (!CommonUtils.isLogin()) {
            Intent intent = new Intent(WZTContentActivity.this, LoginActivity.class);
            startActivity(intent);
            return;
        }
        Intent intent = new Intent(WZTContentActivity.this, ReportActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("type", type);
        startActivity(intent);
    }

    /**
     * Share count label, found in initLang and updated by getShareGold and updateUI.
     */
    private TextView lang_share_text;

    /**
     * Static handler holding the activity through a WeakReference, so a queued message does not
     * keep a finished activity in memory; messages handled after it is collected are dropped.
     */
    static class MyHandler extends Handler {
        WeakReference<WZTContentActivity> mWeakReference;

        public MyHandler(WZTContentActivity activity) {
            mWeakReference = new WeakReference<WZTContentActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Both the reference and its target are checked, and a null at either point ends
            // handling quietly.
            if (mWeakReference == null) {
                return;
            }
            final WZTContentActivity activity = mWeakReference.get();
            if (activity == null) {
                return;
            }
            try {
                if (msg != null && msg.obj != null && msg.obj.toString() != null) {
                    // Only a message whose obj string equals "10230" is handled; it reports an
                    // item share through weishu/content/share.do.
                    if (msg.obj.toString().equals("10230")) {
                        HashMap<String, String> mapA = new HashMap<String, String>();
                        mapA.put("token", CustomApplication.loginModel.getToken());
                        mapA.put("id", activity.langInfoModel.getLangid());
                        HttpsUtils.miniAppDo(mapA, "weishu/content/share.do", new HttpCallBack() {
                            @Override
                            public void onError(String data) {
                                activity.avi.hide();
                            }

                            @Override
                            public void onSuccess(final String data) {
                                activity.avi.hide();
                                CommonModel commonModel = GsonTools.getCommonModel(data);
                                if (commonModel.getFlag().equals("1")) {
                                    // Unlike getShareGold, only the model's share count rises
                                    // here; the label keeps its old text until updateUI runs.
                                    activity.langInfoModel.setSharecount(activity.langInfoModel.getSharecount() + 1);
                                } else {
                                    CustomApplication.showTip(commonModel, activity);
                                }

                            }
                        });
                    }
                }
            } catch (Exception e) {
                // Any exception while handling is sent to LangPublishActivity.uploadError rather
                // than thrown.
                LangPublishActivity.uploadError("分享报错：" + CommonUtils.formatString(e.getMessage()));
            }
        }
    }

    /**
     * 处理微纸条跳转
     */
    private void dealWithWZT(String id, final int selectIndex) {
        // Fetches the info record for id, adding the token when logged in. Errors and failure
        // flags do not navigate; a failure flag shows the server tip.
        HashMap<String, String> map = new HashMap<>();
        map.put("id", id);
        if (CommonUtils.isLogin())
        {
            map.put("token", CustomApplication.loginModel.getToken());
        }

        HttpsUtils.miniAppDo(map, "weishu/theme/info.do", new HttpCallBack() {
            @Override
            public void onError(String data) {

            }

            @Override
            public void onSuccess(final String data) {
                CommonModel commonModel = GsonTools.getCommonModel(data);
                if (commonModel.getFlag().equals("1")) {
                    WeiShuInfoDetailModel weiModel = GsonTools.getWeiShuInfo(data);
                    // The owner opens WZTActivity with the model and selectIndex; anyone else,
                    // logged in or not, goes through WZTUtils.goToWZT.
                    if (CommonUtils.isLogin() && CustomApplication.loginModel.getUid().equals(weiModel.getUserid()))
                    {
                        Intent intent = new Intent(WZTContentActivity.this, WZTActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("model", weiModel);
                        intent.putExtras(bundle);
                        intent.putExtra("selectIndex", selectIndex);
                        startActivity(intent);
                    }
                    else
                    {
                        WZTUtils.goToWZT(WZTContentActivity.this, weiModel);
                    }
                } else {
                    CustomApplication.showTip(commonModel, WZTContentActivity.this);
                }
            }
        });
    }
}
