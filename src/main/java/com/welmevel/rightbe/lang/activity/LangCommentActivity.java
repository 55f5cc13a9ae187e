/*
 * Shows one comment, passed in the intent as a DryCommentModel, above a paged list of its replies,
 * and lets the user reply to, like, collect, copy, delete, report and share the source comment or
 * any reply. The source comment is bound through CommonItemViewController and the replies through
 * the inner CommentRecyclerAdapter over the shared list field; each position-taking action method
 * reads -1 as the source comment and any other value as an index into list. The type field picks
 * between the weishu endpoints (type 1) and the miniapp/langappid endpoints, and way picks between
 * replying in place (1) and opening a nested screen per reply (0). Network calls go through
 * HttpsUtils.miniAppDo and push list and view changes back with runOnUiThread; QQ share results
 * arrive through the QQ listener and WeChat results through the WXShareResult broadcast, and both
 * credit the item at opIndex.
 */
package com.welmevel.rightbe.lang.activity;

import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.pj.core.utilities.ConvertUtility;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.BezierRadarHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.wang.avi.AVLoadingIndicatorView;
import com.welmevel.rightbe.CustomApplication;
import com.welmevel.rightbe.R;
import com.welmevel.rightbe.bindings.CommonReplyBinding;
import com.welmevel.rightbe.common.AppThemeUtils;
import com.welmevel.rightbe.common.CircleTransform;
import com.welmevel.rightbe.common.CommonUtils;
import com.welmevel.rightbe.common.DateUtil;
import com.welmevel.rightbe.common.GsonTools;
import com.welmevel.rightbe.common.TopBarView;
import com.welmevel.rightbe.common.activity.AppBaseActivity;
import com.welmevel.rightbe.common.activity.ReportActivity;
import com.welmevel.rightbe.common.customview.ActionSheetDialog;
import com.welmevel.rightbe.common.customview.CustomDialog;
import com.welmevel.rightbe.common.customview.KeyMapDailog;
import com.welmevel.rightbe.common.customview.ShareDialog;
import com.welmevel.rightbe.common.utils.ToastUtil;
import com.welmevel.rightbe.gsonmodel.CommonModel;
import com.welmevel.rightbe.gsonmodel.DryCommentModel;
import com.welmevel.rightbe.gsonmodel.LangInfoModel;
import com.welmevel.rightbe.gsonmodel.MemberModel;
import com.welmevel.rightbe.gsonmodel.WeiShuContentDetailModel;
import com.welmevel.rightbe.gsonmodel.WeiShuInfoDetailModel;
import com.welmevel.rightbe.https.HttpCallBack;
import com.welmevel.rightbe.https.HttpsUtils;
import com.welmevel.rightbe.login.LoginActivity;
import com.welmevel.rightbe.view.controller.CommonItemViewController;
import com.welmevel.rightbe.wzt.activity.WZTActivity;
import com.welmevel.rightbe.wzt.activity.WZTContentActivity;
import com.welmevel.rightbe.wzt.model.WZTUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The activity is also the top bar's click listener: back finishes the screen, and the right
 * button is hidden and does nothing.
 */
public class LangCommentActivity extends AppBaseActivity implements TopBarView.onTitleBarClickListener {
    private TopBarView topbar;
    private RecyclerView listview;
    private CommentRecyclerAdapter adapter;
    /**
     * Next page to request. getLatest resets it to 0 and sets it to 1 after a successful first
     * page; each successful loadMore sends the current value and then adds one, so three loads in
     * a row ask for pages 0, 1 and 2.
     */
    private int pageIndex = 0;
    /**
     * Page size, sent as pageRecord with every list request for both endpoint families.
     */
    private static final int Records = 12;
    /**
     * Loaded replies, with a newly sent local reply inserted at index 0. It is created in onCreate
     * before initComment because the adapter's getItemCount reads its size.
     */
    private List<DryCommentModel> list = null;
    /**
     * Reply input dialog from the latest replyComment call; the send callback dismisses whichever
     * dialog this field holds.
     */
    private KeyMapDailog dialog = null;
    /**
     * Comment being answered: its nickname fills the input hint, its commentid is sent as the
     * answer id, and its orderid plus one becomes the new reply's orderid.
     */
    private DryCommentModel replyCommentModel = null;
    /**
     * User id of the author being answered, sent as uid or dataUserId; after a successful reply it
     * is set to the current user's id.
     */
    private String uid;
    private String commentId;
    /**
     * Source id posted as id or dataId with each reply. It comes from the intent extra "id", or
     * from the comment's sourceid when that extra is empty.
     */
    private String id;
    /**
     * One-shot flags from the intent. onResume clears each one before acting on it, so the reply
     * dialog or the share sheet opens at most once per screen.
     */
    private boolean isReply = false;
    private boolean isShare = false;
    /**
     * Position whose share getShareGold credits. commentShare and commentMore set it, and -1 means
     * the source comment.
     */
    private int opIndex = 0;
    private ScrollView myScrollView;
    private Button comment_reply_bt;
    /**
     * Loading spinner shown while a reply is being sent; several request callbacks hide it.
     */
    private AVLoadingIndicatorView avi;
    /**
     * Nickname and content of the comment being answered. When the author being answered is
     * someone else, replyContent is copied onto the locally built reply.
     */
    private String replyName;
    private String replyContent;
    /**
     * Source comment from the intent, shown at the top. After onCreate its ccount holds the count
     * with replycount taken out, and updateTitle adds replycount back.
     */
    private DryCommentModel dryCommentModel;
    /**
     * A value of 1 selects the weishu endpoints and collection type "3"; any other value selects
     * the miniapp/langappid endpoints and collection type "0".
     */
    private int type = 0;
    /**
     * With 1, replies are answered in place and the title shows a count. With 0, each row's reply
     * button opens a nested LangCommentActivity for that row. The value is forced to 0 whenever
     * the source comment's orderid is above 0.
     */
    private int way = 1;
    //字符串复制
    private ClipboardManager myClipboard;

    /**
     * Pull-down calls getLatest and pull-up calls loadMore. Load more is switched off after an
     * empty page and switched on again after a non-empty one.
     */
    private RefreshLayout mRefreshLayout;
    private List<String> nameList;
    /**
     * Labels of the action sheet last built by commentMore. The sheet callback maps a clicked
     * index back to a label through this list, so the list must not change while a sheet is open.
     */
    private List<String> moreList;
    /**
     * Data binding for activity_lang_comment; its commonItem holds the views of the source
     * comment.
     */
    private CommonReplyBinding rootBinding;

    /**
     * Reads the intent, themes the layout, then binds the header and builds the list in that
     * order. The DryCommentModel extra is required, because it is dereferenced without a null
     * check.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Going through DataBindingUtil inflates the layout and also returns the binding that the
        // themed views below are reached through.
        rootBinding =  DataBindingUtil.setContentView(this, R.layout.activity_lang_comment);

        rootBinding.langCommentLayout.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());
        rootBinding.commentReplyLayout.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());
        rootBinding.commentReplyLine.setBackgroundColor(AppThemeUtils.getInstance().getBackgroundColor());
        rootBinding.commentLeft.setBackgroundColor(AppThemeUtils.getInstance().getBackgroundColor());
        rootBinding.commentRight.setBackgroundColor(AppThemeUtils.getInstance().getBackgroundColor());

        // This local button shadows the field of the same name; initCommentSource assigns the
        // field later from the binding.
        Button comment_reply_bt  = (Button) findViewById(R.id.comment_reply_bt);
        comment_reply_bt.setBackgroundColor(AppThemeUtils.getInstance().getBackgroundColor());
        rootBinding.commentBg.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());
        // When the id extra is empty, the source comment's sourceid is used instead, so replies
        // still post against a source.
        id=getIntent().getStringExtra("id");
        dryCommentModel = (DryCommentModel)getIntent().getSerializableExtra("DryCommentModel");
        if(CommonUtils.isEmpty(id)){
            id = dryCommentModel.getSourceid();
        }

        // Stores ccount minus replycount so that updateTitle can add replycount back. With ccount
        // "10" and replycount 3, "7" is stored and the title reads 10; one more reply makes
        // replycount 4 and the title 11. A ccount that is not a number throws here.
        int ccount = Integer.valueOf(dryCommentModel.getCcount())-dryCommentModel.getReplycount();
        dryCommentModel.setCcount(""+ccount);

        // Until a row is chosen, replies go to the source comment.
        replyCommentModel = dryCommentModel;
        isReply = getIntent().getBooleanExtra("isReply",false);
        isShare = getIntent().getBooleanExtra("isShare",false);

        type =  getIntent().getIntExtra("type", 0);
        way = getIntent().getIntExtra("way", 1);
        // An orderid above 0, which replies built in replyComment carry, overrides whatever way
        // the intent asked for.
        if(dryCommentModel.getOrderid()>0){
            way = 0;
        }

        uid =dryCommentModel.getUserid();
        commentId =dryCommentModel.getCommentid();

        myScrollView =(ScrollView)findViewById(R.id.myScrollView);

        topbar = rootBinding.topbar;
        topbar.getRightView().setVisibility(View.GONE);
        topbar.setClickListener(this);

        // The title works as a scroll-to-top control, but only once replies are loaded.
        topbar.getTitleView().setClickable(true);
        topbar.getTitleView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(list!=null &&list.size()>0) {
                    myScrollView.scrollTo(0, 0);
                }
            }
        });

        // Runs after way is settled. In way 0 updateTitle writes nothing, so the title keeps its
        // layout text.
        updateTitle();

        avi = rootBinding.avi;

        myClipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);

        if(list==null){
            list = new ArrayList<>();
        }

        if(nameList==null){
            nameList = new ArrayList<>();
            nameList.add("分享给微信好友");
            nameList.add("分享到微信朋友圈");
            nameList.add("分享给QQ好友");
            nameList.add("分享到QQ空间");
            nameList.add("分享到微博");
        }

        // commentMore calls clear() on this list each time, so it has to exist before the first
        // menu is opened.
        if(moreList==null){
            moreList = new ArrayList<>();
        }

        // The header is bound before initComment builds the list and starts the first getLatest;
        // both steps rely on dryCommentModel and list being set above.
        initCommentSource();
        initComment();

        // The WXShareResult receiver is registered here and unregistered in onDestroy, and the two
        // calls must stay paired.
        registerBoradcastReceiver();
    }

    /**
     * Only in way 1: the title shows ccount plus replycount as "N条回复", or the plain label when the
     * sum is 0 or less. In way 0 the title is not touched.
     */
    private void updateTitle(){
        if(way==1) {
            int ccount = Integer.valueOf(dryCommentModel.getCcount()) + dryCommentModel.getReplycount();
            if (ccount > 0) {
                topbar.getTitleView().setText(ccount + "条回复");
            } else {
                topbar.getTitleView().setText("评论回复");
            }
        }
    }

    /**
     * Puts the text on the clipboard as plain text and shows a toast. Any exception is swallowed,
     * so a failed copy shows nothing at all.
     */
    private void onClickCopy(String content) {
        try {
            ClipData myClip;
            String text = content;
            myClip = ClipData.newPlainText("text", text);
            myClipboard.setPrimaryClip(myClip);
            Toast.makeText(getApplicationContext(),"内容已复制~", Toast.LENGTH_SHORT).show();
        } catch ( Exception e) {
        }
    }

    /**
     * Acts on the intent flags on the first resume only. A pending reply reopens the dialog for
     * the source comment when the user is logged in; without a login the flag is still cleared, so
     * that reply is dropped. A pending share opens the share sheet for the source comment.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if(isReply){
            isReply = false;
            if(CommonUtils.isLogin()) {
                replyCommentModel = dryCommentModel;
                uid = dryCommentModel.getUserid();
                commentId = dryCommentModel.getCommentid();
                replyName = dryCommentModel.getNickname();
                replyContent = dryCommentModel.getContent();

                replyComment();
            }
        }

        if(isShare){
           isShare = false;
           commentShare(-1);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate; without it the receiver would stay registered
        // after the activity is gone.
        unregisterReceiver(mBroadcastReceiver);
    }

    /**
     * Binds the source comment into the shared item layout with position -1. The
     * CommonItemViewController callbacks therefore reach the same action methods as the list rows,
     * but those methods act on dryCommentModel.
     */
    private void initCommentSource(){
        rootBinding.commonItem.drycommentListviewItemReply.setVisibility(View.VISIBLE);
        CommonItemViewController commonItemViewController = new CommonItemViewController(rootBinding.commonItem);

        TextView drycomment_listview_item_content = rootBinding.commonItem.drycommentListviewItemContent;
        drycomment_listview_item_content.setClickable(true);
        // Tapping the content makes the source comment the reply target and opens the reply
        // dialog.
        drycomment_listview_item_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                replyCommentModel = dryCommentModel;
                uid =dryCommentModel.getUserid();
                commentId =dryCommentModel.getCommentid();
                replyName = dryCommentModel.getNickname();
                replyContent = dryCommentModel.getContent();

                replyComment();
            }
        });

        //设置源数据
        commonItemViewController.setModel(dryCommentModel,-1, new CommonItemViewController.EventDispatcher() {
            @Override
            public void onComment(Integer position) {
                if (!checkLogin())
                    return;
                commentUser(position);
            }

            @Override
            public void onMoreAction(Integer position) {
                if (!checkLogin())
                    return;
                commentMore(position);
            }

            // The reply slot of the header is relabelled below to open the original content, so
            // this callback calls fromSource instead of replying.
            @Override
            public void onReplay(Integer position) {
                fromSource(dryCommentModel);

            }

            @Override
            public void onActionLike(Integer position) {
                if (!checkLogin())
                    return;
                commentLike(position);
            }

            @Override
            public void onActionCollect(Integer position) {
                if (!checkLogin())
                    return;
                commentCollect(position);
            }

            // Shared by the callbacks above. A logged-out user is sent to LoginActivity, and the
            // action is dropped rather than resumed after login.
            private boolean checkLogin() {
                if (CommonUtils.isLogin()) {
                    return true;
                }
                Intent intent = new Intent(LangCommentActivity.this, LoginActivity.class);
                startActivity(intent);
                return false;
            }
        });
        rootBinding.commonItem.replyText.setText("查看原内容");

        comment_reply_bt = rootBinding.commentReplyBt;
        // Requires a login, then always answers the source comment, even if a row was answered
        // before.
        comment_reply_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!CommonUtils.isLogin()){
                    Intent intent = new Intent(LangCommentActivity.this, LoginActivity.class);
                    startActivity(intent);
                    return;
                }

                replyCommentModel = dryCommentModel;
                uid =dryCommentModel.getUserid();
                commentId =dryCommentModel.getCommentid();
                replyName = dryCommentModel.getNickname();
                replyContent = dryCommentModel.getContent();

                replyComment();
            }
        });

        ImageView lang_member_icon = commonItemViewController.getBinding().langMemberIcon;

        // The member badge is shown only when a member icon URL is set. A Glide failure is
        // reported through LangPublishActivity.uploadError instead of being thrown.
        if(!CommonUtils.isEmpty(dryCommentModel.getMemberIcon())){
            lang_member_icon.setVisibility(View.VISIBLE);
            try {
                Glide.with(this)
                        .load(dryCommentModel.getMemberIcon())
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .fitCenter()
                        .centerCrop()
                        .into(lang_member_icon);
            }catch (Exception e){
                LangPublishActivity.uploadError("每日推荐加载图片报错：" + e.getLocalizedMessage());
            }
        }else{
            lang_member_icon.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onBackClick() {
        finish();
    }

    @Override
    public void onRightClick() {

    }

    /**
     * The RecyclerView is laid out in full inside myScrollView. Its layout manager refuses
     * vertical scrolling and nested scrolling is off, so the outer ScrollView moves the whole
     * page, and scrollTo(0, 0) on it reaches the top of the list.
     */
    private void initComment(){
        listview = (RecyclerView) findViewById(R.id.comment_listview);
        LinearLayoutManager customLinearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        listview.setLayoutManager(customLinearLayoutManager);
        listview.setHasFixedSize(false);
        listview.setNestedScrollingEnabled(false);

        // 动画
        DefaultItemAnimator animator = (DefaultItemAnimator) listview.getItemAnimator();
        // Change animations are off so that the notifyItemChanged calls from like and collect
        // rebind a row in place without the cross-fade. The cast assumes the default animator is
        // still installed.
        animator.setSupportsChangeAnimations(false);

        adapter = new CommentRecyclerAdapter();
        listview.setAdapter(adapter);

        mRefreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        mRefreshLayout.setRefreshHeader(new BezierRadarHeader(this).setEnableHorizontalDrag(true));
        mRefreshLayout.setRefreshFooter(new ClassicsFooter(this).setSpinnerStyle(SpinnerStyle.FixedBehind));
        mRefreshLayout.setPrimaryColors(AppThemeUtils.getInstance().getRefreshBackgroundColor(), AppThemeUtils.getInstance().getRefreshAccessColor());//设置主题颜色
        mRefreshLayout.setEnableRefresh(true);//启用刷新
        mRefreshLayout.setEnableLoadMore(true);//启用加载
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

        // First page load; later loads come from the refresh and load-more listeners.
        getLatest();
    }

    /**
     * Reloads from page 0 on a background thread. On flag "1" the list is replaced by the page,
     * load more is enabled only if the page is non-empty, the adapter is fully refreshed and
     * pageIndex becomes 1. Any other flag shows the server tip and leaves the list as it is.
     * Either way the refresh spinner stops.
     */
    private void getLatest(){
        pageIndex = 0;
        new Thread() {
            @Override
            public void run() {
                super.run();

                // Type 1 posts dataId and dataWay to the weishu reply list; other types post id
                // and way to the miniapp list. Both use the source comment's commentid as the key,
                // not the id field.
                String url ="";
                Map<String, String> map = new HashMap<>();
                map.put("pageIndex", "" +pageIndex);
                map.put("pageRecord", "" + Records);
                // The token is sent only when logged in, so logged-out users can still read the
                // replies.
                if(CommonUtils.isLogin()) {
                    map.put("token", CustomApplication.loginModel.getToken());
                }
                if(type==1){
                    map.put("dataId", "" +dryCommentModel.getCommentid());
                    map.put("dataWay", "" + way);
                    url = "weishu/theme/comment/reply/list.do";
                }else {
                    map.put("id", "" + dryCommentModel.getCommentid());
                    map.put("way", "" + way);
                    url = "miniapp/langappid/commentrelylist.do";
                }
                HttpsUtils.miniAppDo(map,url, new HttpCallBack() {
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
                    public void onSuccess(String data) {
                        Log.e("TAG", "评论内容：" + data);
                        // The callback's thread is not relied on: list and adapter changes are
                        // posted to the UI thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mRefreshLayout.finishRefresh();
                                CommonModel commonModel = GsonTools.getCommonModel(data);
                                if (commonModel.getFlag().equals("1")) {
                                    list.clear();
                                    List<DryCommentModel> temlist = GsonTools.getDryCommentModel1(data);

                                    if(temlist!=null&&temlist.size()>0){
                                        Log.e("TAG", "评论内容大小=" + temlist.size());
                                        if(temlist.size()>0){
                                            mRefreshLayout.setEnableLoadMore(true);//启用加载
                                        }else {
                                            mRefreshLayout.setEnableLoadMore(false);//禁用加载
                                        }
                                        list.addAll(temlist);
                                    }else{
                                        mRefreshLayout.setEnableLoadMore(false);//禁用加载
                                    }

                                    adapter.notifyDataSetChanged();
                                    pageIndex++;
                                } else {
                                    CustomApplication.showTip(commonModel, LangCommentActivity.this);
                                }
                            }
                        });
                    }
                });
            }
        }.start();
    }

    // 评论继续加载
    private void loadMore(){
        // Fetches the page at pageIndex with the same parameters as getLatest and appends it. On
        // flag "1" pageIndex advances even when the page is empty. A non-empty page is announced
        // with notifyItemRangeInserted from the old size, so 12 rows plus a page of 5 notifies
        // positions 12 to 16. An empty page shows the end-of-list toast and disables load more.
        new Thread() {
            @Override
            public void run() {
                super.run();
                String url ="";
                Map<String, String> map = new HashMap<>();
                map.put("pageIndex", "" + pageIndex);
                map.put("pageRecord", "" + Records);
                if(CommonUtils.isLogin()) {
                    map.put("token",CustomApplication.loginModel.getToken());
                }

                if(type==1){
                    map.put("dataId", "" +dryCommentModel.getCommentid());
                    map.put("dataWay", "" + way);
                    url = "weishu/theme/comment/reply/list.do";
                }else {
                    map.put("id", "" + dryCommentModel.getCommentid());
                    map.put("way", "" + way);
                    url = "miniapp/langappid/commentrelylist.do";
                }
                HttpsUtils.miniAppDo(map,url, new HttpCallBack() {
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
                    public void onSuccess(String data) {

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mRefreshLayout.finishLoadMore();
                                CommonModel commonModel = GsonTools.getCommonModel(data);
                                if (commonModel.getFlag().equals("1")) {
                                    pageIndex++;
                                    List<DryCommentModel> temlist = GsonTools.getDryCommentModel1(data);

                                    int num = list.size();
                                    if(temlist!=null&&temlist.size()>0){
                                        if(temlist.size()>0){
                                            mRefreshLayout.setEnableLoadMore(true);//启用加载
                                        }else {
                                            mRefreshLayout.setEnableLoadMore(false);//禁用加载
                                        }
                                        list.addAll(temlist);
                                    }else{
                                        ToastUtil.show(LangCommentActivity.this, "亲，我是有底线的~");
                                        mRefreshLayout.setEnableLoadMore(false);//禁用加载
                                    }

                                    if (temlist != null) {
                                        adapter.notifyItemRangeInserted(num, temlist.size());
                                    }
                                }else{
                                    CustomApplication.showTip(commonModel, LangCommentActivity.this);
                                }
                            }
                        });

                    }
                });

            }
        }.start();
    }

    /**
     * Opens the input dialog that answers replyCommentModel, so callers set replyCommentModel,
     * uid, replyName and replyContent first. It stops early when CommonUtils.bindMobile returns
     * true. A non-empty send is posted 10 ms later on a Handler; that runnable dismisses the
     * dialog, shows the spinner and sends the reply on a new thread.
     */
    private void replyComment(){
        //评论前看用户是否绑定了手机
        if(CommonUtils.bindMobile(LangCommentActivity.this)){
            return;
        }

        // 调用自定义键盘
        dialog = new KeyMapDailog(
                "回复@"+replyCommentModel.getNickname(),
                new KeyMapDailog.SendBackListener() {

                    @Override
                    public void sendBack(final String inputText) {
                        // Null or empty input does nothing and leaves the dialog open.
                        if (inputText != null && inputText.length() != 0) {
                            Handler handler = new Handler();
                            Runnable runnable = new Runnable(){
                                @Override
                                public void run() {
                                    // 关闭对话框
                                    dialog.dismiss();

                                    avi.show();
                                    new Thread(){
                                        public void run() {
                                            super.run();
                                            String url ="";
                                            Map<String, String> map = new HashMap<String, String>();
                                            // Type 1 posts the data-prefixed keys to
                                            // weishu/theme/comment.do; other types post the plain
                                            // keys to miniapp/langappid/langcl.do. Both send kind
                                            // "2", the answered comment's id as the answer id, the
                                            // source id and the answered author's uid.
                                            if(type==1){
                                                map.put("token",CustomApplication.loginModel.getToken());
                                                map.put("dataId",id);
                                                map.put("dataUserId",uid);
                                                map.put("dataType","2");//回复
                                                map.put("dataContent",inputText);
                                                map.put("dataAnswerId", replyCommentModel.getCommentid());
                                                url = "weishu/theme/comment.do";
                                            }else {
                                                map.put("token",CustomApplication.loginModel.getToken());
                                                map.put("id",id);
                                                map.put("uid",uid);
                                                map.put("type","2");//回复
                                                map.put("content",inputText);
                                                map.put("answerid", replyCommentModel.getCommentid());
                                                url = "miniapp/langappid/langcl.do";
                                            }
                                            // The logged copy has the token removed, which keeps
                                            // it out of the parameter log.
                                            Map<String, String> logMap = new HashMap<String, String>(map);
                                            logMap.remove("token");
                                            Log.e("TAG", "评论参数=" + logMap+"\n");
                                            HttpsUtils.miniAppDo(map,url, new HttpCallBack() {
                                                @Override
                                                public void onError(String data) {
                                                    runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            avi.hide();
                                                            ToastUtil.show(LangCommentActivity.this, "提交失败");
                                                        }
                                                    });
                                                }

                                                @Override
                                                public void onSuccess(String data) {
                                                    Log.e("TAG", "评论结果：" + data);
                                                    // Parsed on the callback thread; the UI work is
                                                    // posted to the UI thread in both outcomes.
                                                    final CommonModel commonModel = GsonTools.getCommonModel(data);
                                                    if (commonModel.getFlag().equals("1")) {
                                                        runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                avi.hide();
                                                                ToastUtil.show(LangCommentActivity.this, "回复成功");

                                                                // The new reply is built locally from the login data
                                                                // instead of reloading the list. This local variable
                                                                // shadows the source-comment field, which is reached
                                                                // below as LangCommentActivity.this.dryCommentModel.
                                                                DryCommentModel dryCommentModel = new DryCommentModel();
                                                                MemberModel member = CommonUtils.getMember();
                                                                if(member!=null){
                                                                    dryCommentModel.setMemberIcon(member.getMemberIcon());
                                                                }
                                                                dryCommentModel.setContent(inputText);
                                                                dryCommentModel.setUserid(CustomApplication.loginModel.getUid());
                                                                dryCommentModel.setHeader(CustomApplication.loginModel.getHeader());
                                                                dryCommentModel.setNickname(CustomApplication.loginModel.getNickname());
                                                                // The time is stored as epoch milliseconds in text,
                                                                // the form onBindViewHolder parses with
                                                                // Long.valueOf.
                                                                dryCommentModel.setTime("" + System.currentTimeMillis());
                                                                dryCommentModel.setCcount("0");
                                                                dryCommentModel.setLcount("0");
                                                                dryCommentModel.setIslike("0");
                                                                dryCommentModel.setSharecount("0");
                                                                dryCommentModel.setCollectcount("0");
                                                                dryCommentModel.setIscollect("0");
                                                                dryCommentModel.setType("0");
                                                                dryCommentModel.setSourceid(id);
                                                                // The server data is turned into text and may carry
                                                                // a decimal part, so it goes through Double and an
                                                                // int cast: "57.0" becomes "57". Text that is not a
                                                                // number throws here.
                                                                dryCommentModel.setCommentid(""+commonModel.getData());

                                                                double commentid  = Double.valueOf(dryCommentModel.getCommentid());
                                                                dryCommentModel.setCommentid(""+(int)commentid);

                                                                // At this point uid is still the author being
                                                                // answered. Answering one's own comment keeps type
                                                                // "0"; answering someone else gives type "2" and
                                                                // copies the answered content onto the reply.
                                                                if(uid.equals(dryCommentModel.getUserid())){
                                                                    dryCommentModel.setType("0");
                                                                    Log.e("TAG", "评论id=" + dryCommentModel.getCommentid()+"\n");
                                                                }else {
                                                                    dryCommentModel.setType("2");
                                                                    dryCommentModel.setReplyContent(replyContent);
                                                                    dryCommentModel.setReplyid(uid);
                                                                    dryCommentModel.setReplynickname(replyName);
                                                                    Log.e("TAG", uid + "评论id=" + dryCommentModel.getCommentid()+"\n");
                                                                }
                                                                // Whichever branch ran, the reply sits one level
                                                                // below its target: answering a source with orderid
                                                                // 0 gives 1, and answering that reply gives 2. Its
                                                                // reply id and nickname are taken from
                                                                // replyCommentModel, replacing the values set just
                                                                // above.
                                                                dryCommentModel.setOrderid(replyCommentModel.getOrderid()+1);
                                                                dryCommentModel.setReplyid(replyCommentModel.getUserid());
                                                                dryCommentModel.setReplynickname(replyCommentModel.getNickname());

                                                                // Only way 1 keeps count of replies, and the title
                                                                // then rises by one.
                                                                if(way==1) {
                                                                    LangCommentActivity.this.dryCommentModel.setReplycount(LangCommentActivity.this.dryCommentModel.getReplycount() + 1);
                                                                    updateTitle();
                                                                }
                                                                // From here on uid holds the current user's id until
                                                                // the next reply target is chosen.
                                                                uid =dryCommentModel.getUserid();

                                                                // New replies go on top. The scroll to the top runs
                                                                // only when other rows already exist.
                                                                list.add(0,dryCommentModel);
                                                                if(list.size()>1) {
                                                                    myScrollView.scrollTo(0, 0);
                                                                }
                                                                adapter.notifyDataSetChanged();
                                                            }
                                                        });

                                                    } else {
                                                        runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                avi.hide();
                                                                ToastUtil.show(LangCommentActivity.this, "提交失败");
                                                            }
                                                        });
                                                    }
                                                }
                                            });

                                        }
                                    }.start();
                                }
                            };
                            // The 10 ms delay runs the dismissal and the request after the send
                            // callback has returned.
                            handler.postDelayed(runnable, 10);
                        }
                    }
                });
        dialog.show(getSupportFragmentManager(), "dialog");
    }

    /**
     * Opens UserLangActivity for the author of the source comment (-1) or of a row. A row position
     * does nothing while the list is empty.
     */
    private void commentUser(int position){
        DryCommentModel model;
        if(position==-1){
            model = dryCommentModel;
        }else{
            if(list==null||list.size()==0){
                return;
            }
            model = list.get(position);
        }

        Intent intent = new Intent(LangCommentActivity.this, UserLangActivity.class);
        intent.putExtra("userid",model.getUserid());
        intent.putExtra("type",1);
        intent.putExtra("title",model.getNickname());
        startActivity(intent);
    }

    /**
     * Builds the action sheet for the source comment or a row. Reply, copy and report are always
     * present; like and collect appear only while not yet set, and delete only when the logged-in
     * user wrote that comment or the source comment. opIndex is set to the position here as well.
     */
    private void commentMore(final int position){
        DryCommentModel model;
        if(position==-1){
            model = dryCommentModel;
        }else{
            if(list==null||list.size()==0){
                return;
            }
            model = list.get(position);
        }

        opIndex = position;

        moreList.clear();
        moreList.add("回复");
        if(model.getIslike().equals("0")) {
            moreList.add("笔芯");
        }
        if(model.getIscollect().equals("0")) {
            moreList.add("收藏");
        }
        moreList.add("复制");

        //判断是否是自己的点评否则不能删除点评或者回复
        if(CommonUtils.isLogin()&&(CustomApplication.loginModel.getUid().equals(model.getUserid())||CustomApplication.loginModel.getUid().equals(dryCommentModel.getUserid()))){
            moreList.add("删除");
        }
        moreList.add("举报");

        final DryCommentModel finalModel = model;
        ActionSheetDialog dialog = new ActionSheetDialog(this).builder()
                .setTitle("请选择")
                .setCancelable(false)
                .setCanceledOnTouchOutside(true);

        // Every item gets the same listener, and the code treats which as 1-based: 1 maps to
        // moreList[0], and 0 is ignored. For a liked, uncollected row by someone else the menu is
        // reply, collect, copy, report, so which 2 means collect.
        for (String text : moreList) {
            dialog.addSheetItem(text, null, new ActionSheetDialog.OnSheetItemClickListener() {
                @Override
                public void onClick(int which) {
                    if(which>0) {
                        String text = moreList.get(which-1);
                        if (text.equals("回复")) {
                            commentReply(position,true);
                        } else if (text.equals("笔芯")) {
                            commentLike(position);
                        }  else if(text.equals("收藏")) {
                            commentCollect(position);
                        } else if (text.equals("删除")) {
                            // Deleting asks for confirmation first; only the positive button calls
                            // commentDelete.
                            CustomDialog.Builder builder = new CustomDialog.Builder(LangCommentActivity.this);
                            builder.setTitle("温馨提示");
                            builder.setMessage("确定要删除？");
                            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    commentDelete(position);
                                }
                            });
                            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            builder.create().show();

                        } else if (text.equals("复制")) {
                            onClickCopy(finalModel.getContent());
                        } else if (text.equals("举报")) {
                            // Reports the comment by its commentid, with report type 3.
                            report(finalModel.getCommentid(),3);
                        } else if (text.equals("来源")) {
                            fromSource(finalModel);
                        }
                    }
                }
            });
        }
        dialog.show();
    }

    /**
     * Toggles the like locally, then posts the comment id to the like endpoint for the current
     * type. A set like lowers the count by one but not below zero, so "0" stays "0"; an unset like
     * raises it by one. The source comment's header views are repainted directly, while a row is
     * rebound with notifyItemChanged. Requires a login and a non-empty commentid.
     */
    private void commentLike(final int position){
        //判断是否登录
        if(!CommonUtils.isLogin()){
            Intent intent = new Intent(LangCommentActivity.this, LoginActivity.class);
            startActivity(intent);
            return;
        }

        DryCommentModel model;
        if (position == -1) {
            model = dryCommentModel;
        } else {
            if (list == null || list.size() == 0) {
                return;
            }
            model = list.get(position);
        }
        //判断是否为空
        if(CommonUtils.isEmpty(model.getCommentid())){
            return;
        }

        if(model.getIslike().equals("1")){
            int num=1;
            if(position==-1) {
                num = Integer.valueOf(dryCommentModel.getLcount());
                if(num>0) {
                    num--;
                }
                dryCommentModel.setLcount(""+(num));
                dryCommentModel.setIslike("0");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        rootBinding.commonItem.langLikeImg.setImageResource(R.drawable.workgroup_img_like);
                        rootBinding.commonItem.langLikeText.setTextColor(AppThemeUtils.getInstance().getSmallTextColor());
                    }
                });
            }else {
                num = Integer.valueOf(model.getLcount());
                if(num>0) {
                    num--;
                }
                model.setLcount(""+(num));
                model.setIslike("0");
                list.set(position,model);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter.notifyItemChanged(position);
                    }
                });
            }
        }else {
            if(position==-1) {
                int num = Integer.valueOf(dryCommentModel.getLcount());
                num++;
                dryCommentModel.setLcount(""+(num));
                dryCommentModel.setIslike("1");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        rootBinding.commonItem.langLikeImg.setImageResource(R.drawable.workgroup_img_like_sel);
                        rootBinding.commonItem.langLikeText.setTextColor(ContextCompat.getColor(LangCommentActivity.this,R.color.lightGreenColor));
                    }
                });
            } else {
                model.setLcount(""+(Integer.valueOf(model.getLcount())+1));
                model.setIslike("1");
                list.set(position,model);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter.notifyItemChanged(position);
                    }
                });
            }
        }

        // The request carries only the token and the id, the same in both directions. Its
        // callbacks are empty, so the server's answer does not change what was drawn.
        Map<String, String> map = new HashMap<>();
        map.put("token",CustomApplication.loginModel.getToken());
        map.put("id", model.getCommentid());

        String url = "miniapp/langappid/langlikecomment.do";
        if(type==1){
            url = "weishu/theme/comment/like.do";
        }
        //请求
        HttpsUtils.miniAppDo(map,url, new HttpCallBack() {
            @Override
            public void onError(String data) {
            }

            @Override
            public void onSuccess(String data) {
            }
        });
    }

    /**
     * Follows the pattern of commentLike for the collection flag and collectcount. The source
     * comment's count is kept at zero or above and its header views are repainted directly; a
     * row's count moves by one either way and the row is rebound. Both types use addcollection.do,
     * with type "3" for weishu comments and "0" otherwise.
     */
    private void commentCollect(final int position){
        //判断是否登录
        if(!CommonUtils.isLogin()){
            Intent intent = new Intent(LangCommentActivity.this, LoginActivity.class);
            startActivity(intent);
            return;
        }

        DryCommentModel model;
        if (position == -1) {
            model = dryCommentModel;
        } else {
            if (list == null || list.size() == 0) {
                return;
            }
            model = list.get(position);
        }
        //判断是否为空
        if(CommonUtils.isEmpty(model.getCommentid())){
            return;
        }

        if(model.getIscollect().equals("1")){
            int num=1;
            if(position==-1) {
                num = Integer.valueOf(dryCommentModel.getCollectcount());
                if(num>0) {
                    num--;
                }
                dryCommentModel.setCollectcount(""+(num));
                dryCommentModel.setIscollect("0");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        rootBinding.commonItem.langCollectImg.setImageResource(R.drawable.collection);
                        rootBinding.commonItem.langCollectText.setTextColor(AppThemeUtils.getInstance().getSmallTextColor());
                    }
                });
            } else {
                model.setIscollect("0");
                model.setCollectcount(""+(Integer.valueOf(model.getCollectcount())-1));
                adapter.notifyItemChanged(position);
            }
        }else {
            if(position==-1) {
                int num = Integer.valueOf(dryCommentModel.getCollectcount());
                num++;
                dryCommentModel.setCollectcount(""+(num));
                dryCommentModel.setIscollect("1");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        rootBinding.commonItem.langCollectImg.setImageResource(R.drawable.collection_sel);
                        rootBinding.commonItem.langCollectText.setTextColor(ContextCompat.getColor(LangCommentActivity.this,R.color.lightGreenColor));
                    }
                });
            } else {
                model.setIscollect("1");
                model.setCollectcount(""+(Integer.valueOf(model.getCollectcount())+1));
                adapter.notifyItemChanged(position);
            }
        }

        String url = "miniapp/langappid/addcollection.do";
        HashMap<String,String>maps = new HashMap<>();
        maps.put("token",CustomApplication.loginModel.getToken());
        maps.put("sourceid",model.getCommentid());
        maps.put("type","0");
        if(type==1){
            maps.put("type","3");
        }
        HttpsUtils.miniAppDo(maps,url, new HttpCallBack() {
            @Override
            public void onError(String data) {

            }

            @Override
            public void onSuccess(String data) {
                Log.e("TAG", "收藏结果："+data);
            }
        });
    }

    /**
     * Requires a login and a commentid, then posts the id with type "0" to the delete endpoint for
     * the current type. On flag "1", deleting the source comment (-1) closes the screen, while
     * deleting a row removes it, lowers replycount in way 1 but not below zero, and refreshes the
     * title and the list. Other flags show the server tip.
     */
    private void commentDelete(final int position){
        //判断是否登录
        if(!CommonUtils.isLogin()){
            Intent intent = new Intent(LangCommentActivity.this,LoginActivity.class);
            startActivity(intent);
            return;
        }
        DryCommentModel model = null;

        if (position == -1) {
            model = dryCommentModel;
        } else {
            if (list == null || list.size() == 0) {
                return;
            }
            model = list.get(position);
        }

        if(CommonUtils.isEmpty(model.getCommentid())){
            return;
        }

        String type1 ="0";

        Map<String, String> map = new HashMap<>();
        map.put("token",CustomApplication.loginModel.getToken());
        map.put("id", model.getCommentid());
        map.put("type", type1);

        String url = "miniapp/langappid/deletecomment.do";
        if(type==1){
            url= "weishu/theme/comment/delete.do";
        }

        final DryCommentModel finalModel = model;
        HttpsUtils.miniAppDo(map,url, new HttpCallBack() {
            @Override
            public void onError(String data) {
                avi.hide();
            }

            @Override
            public void onSuccess(String data) {
                Log.e("TAG", "删除结果："+data);
                avi.hide();
                final CommonModel commonModel = GsonTools.getCommonModel(data);
                if (commonModel.getFlag().equals("1")) {

                    if (position == -1) {
                        finish();
                    } else {
                        // Removal goes by object, not by index, so it takes out the model that was
                        // chosen when the delete was requested.
                        list.remove(finalModel);
                        if(way==1&&dryCommentModel.getReplycount()>0) {
                            dryCommentModel.setReplycount(dryCommentModel.getReplycount() - 1);
                            updateTitle();
                        }
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    CustomApplication.showTip(commonModel,LangCommentActivity.this);
                }
            }
        });

    }

    /**
     * Opens the share sheet for the source comment or a row and records the position in opIndex so
     * that a completed share is credited to it. Each button dismisses the dialog and shares the
     * comment's text.
     */
    private void commentShare(final int position){
        final DryCommentModel model ;
        if (position == -1) {
            model = dryCommentModel;
        } else {
            if (list == null || list.size() == 0) {
                return;
            }
            model = list.get(position);
        }

        opIndex = position;
        //分享
        ShareDialog shareDialog = new ShareDialog(this).builder()
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(true);
        shareDialog.friend_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareDialog.dialog.dismiss();
                // shareToWX sends 0 to the timeline scene and any other value to a chat session.
                shareToWX(0,model.getContent());
            }
        });
        shareDialog.wx_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareDialog.dialog.dismiss();
                shareToWX(1,model.getContent());
            }
        });
        shareDialog.wb_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareDialog.dialog.dismiss();
                // Weibo sharing is handed off through static fields on CustomApplication and a
                // WeiBo_Share_Action broadcast. This screen does not register for that action, and
                // gives no share credit for it.
                CustomApplication.WbShareType = 0;
                CustomApplication.WbShareSourceId = model.getCommentid();
                CustomApplication.WbShareText = model.getContent();
                Intent intent = new Intent("WeiBo_Share_Action");
                sendBroadcast(intent);
            }
        });
        shareDialog.qq_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareDialog.dialog.dismiss();
                // The comment text is passed as the title and the fixed tag as the summary.
                shareToQQ(0,model.getContent(),"【微句评论】");
            }
        });
        shareDialog.zone_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareDialog.dialog.dismiss();
                shareToQQ(1,model.getContent(),"【微句评论】");
            }
        });
        shareDialog.show();
    }

    /**
     * Position -1 makes the source comment the target. For a row, way 1 answers it in place
     * through replyComment; way 0 opens a new LangCommentActivity with the row as its source, the
     * row's sourceid as id and the same type. isReplyAction becomes the new screen's isReply flag,
     * so the reply button opens the dialog there at once, while the count link only shows the
     * replies. In way 0, rows without a commentid do nothing.
     */
    private void commentReply(final int position,final boolean isReplyAction){
        //判断是否登录
        if(!CommonUtils.isLogin()){
            Intent intent = new Intent(LangCommentActivity.this, LoginActivity.class);
            startActivity(intent);
            return;
        }

        if(position==-1){
            replyCommentModel = dryCommentModel;
            uid =dryCommentModel.getUserid();
            commentId =dryCommentModel.getCommentid();
            replyName = dryCommentModel.getNickname();
            replyContent = dryCommentModel.getContent();

            replyComment();
            return;
        }

        if(list==null||list.size()==0){
            return;
        }

        DryCommentModel model = list.get(position);
        if(way==1) {
            replyCommentModel = model;
            uid = model.getUserid();
            commentId = model.getCommentid();
            replyName = model.getNickname();
            replyContent = model.getContent();

            replyComment();
        }else {
            if (!CommonUtils.isEmpty(model.getCommentid())) {
                Intent intent = new Intent(LangCommentActivity.this, LangCommentActivity.class);
                intent.putExtra("id", model.getSourceid());
                intent.putExtra("type", type);

                Bundle bundle = new Bundle();
                bundle.putSerializable("DryCommentModel", model);
                intent.putExtras(bundle);
                intent.putExtra("isReply", isReplyAction);

                startActivity(intent);
            }
        }
    }

    /**
     * Routes QQ share results to mIUiListener through the Tencent SDK. For request code 10100 with
     * one of the listed result codes, the data is also passed to handleResultData.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Tencent.onActivityResultData(requestCode, resultCode, data, mIUiListener);
        // QQ分享结果回调
        if (requestCode == 10100) {
            if (resultCode == 10103 || resultCode == 10104
                    || resultCode == 11103
            ) {
                Tencent.handleResultData(data, mIUiListener);
            }
        }
    }

    /**
     * Click handler for the nickname span in a reply row. It receives the content TextView, whose
     * tag is the row position, and opens the profile of the user that row replies to.
     */
    private View.OnClickListener userClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            DryCommentModel model = list.get((int)v.getTag());

            Intent intent = new Intent(LangCommentActivity.this, UserLangActivity.class);
            intent.putExtra("userid",model.getReplyid());
            intent.putExtra("type",1);
            intent.putExtra("title",model.getReplynickname());
            startActivity(intent);

        }
    };

    /**
     * Binds each reply in list to a comment_listview_item row. Holders are recycled, so every bind
     * sets all listeners and state again rather than relying on what an earlier bind left.
     */
    private class CommentRecyclerAdapter extends RecyclerView.Adapter<CommentRecyclerAdapter.ViewHolder> {
        public CommentRecyclerAdapter(){
        }

        @Override
        public CommentRecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
            View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.comment_listview_item, parent, false);
            CommentRecyclerAdapter.ViewHolder vh = new CommentRecyclerAdapter.ViewHolder(layout);
            return vh;
        }

        @Override
        public void onBindViewHolder(CommentRecyclerAdapter.ViewHolder holder, int position) {
            Log.e("TAG","position="+position);

            DryCommentModel model = list.get(position);

            holder.comment_layout.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());
            // Each clickable view carries the position in its tag, and the listeners read the tag
            // back instead of capturing the variable from bind time.
            holder.comment_layout.setTag(position);
            holder.comment_layout.setClickable(true);
            holder.comment_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = (int) v.getTag();
                    // Tapping the row opens the action sheet, as the more button and the content
                    // do.
                    commentMore(position);
                }
            });
            holder.item_gas_line.setBackgroundColor(AppThemeUtils.getInstance().getBackgroundColor());

            holder.drycomment_listview_item_header.setClickable(true);
            holder.drycomment_listview_item_header.setTag(position);
            holder.drycomment_listview_item_header.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = (int) v.getTag();
                    commentUser(position);
                }
            });

            holder.drycomment_listview_private_icon.setClickable(true);
            holder.drycomment_listview_private_icon.setTag(position);
            holder.drycomment_listview_private_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = (int) v.getTag();
                    commentUser(position);
                }
            });

            holder.drycomment_listview_item_name.setClickable(true);
            holder.drycomment_listview_item_name.setTag(position);
            holder.drycomment_listview_item_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = (int) v.getTag();
                    commentUser(position);
                }
            });

            holder.drycomment_listview_item_more.setClickable(true);
            holder.drycomment_listview_item_more.setTag(position);
            holder.drycomment_listview_item_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = (int) v.getTag();
                    commentMore(position);
                }
            });

            holder.drycomment_listview_item_reply.setBackgroundResource(AppThemeUtils.getInstance().getCommentButtonBackground());
            holder.drycomment_listview_item_reply.setClickable(true);
            holder.drycomment_listview_item_reply.setTag(position);
            holder.drycomment_listview_item_reply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = (int) v.getTag();
                    // The row's reply button passes true so that a nested screen opens the dialog
                    // straight away; the count link passes false.
                    commentReply(position,true);

                }
            });

            holder.reply_text.setText("回复");

            holder.replycount_text.setTag(position);

            int ccount = Integer.valueOf(model.getCcount());
            if(ccount>0) {
                holder.replycount_text.setVisibility(View.VISIBLE);
                holder.replycount_text.setText("查看" + ccount + "条回复 >");
            }else {
                holder.replycount_text.setVisibility(View.INVISIBLE);
            }

            holder.replycount_text.setClickable(true);
            holder.replycount_text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = (int) v.getTag();
                    commentReply(position,false);
                }
            });

            // In way 1 the row hides its reply button, because replies are made from the sheet in
            // place. In way 0 the button is shown. The reply-count link ends up hidden in both
            // modes.
            if(way==1) {
                holder.drycomment_listview_item_reply.setVisibility(View.GONE);
                holder.replycount_text.setVisibility(View.GONE);
            }else {
                holder.drycomment_listview_item_reply.setVisibility(View.VISIBLE);
                holder.replycount_text.setVisibility(View.GONE);
            }

            holder.lang_like.setVisibility(View.VISIBLE);
            holder.lang_like.setTag(position);
            holder.lang_like.setFocusable(false);
            holder.lang_like.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = (int) v.getTag();
                    commentLike(position);
                }
            });

            // A like flag of "1" shows the selected icon and green text. The text shows the count,
            // or the like label when the count is below 1.
            if(model.getIslike().equals("1")){
                holder.lang_like_img.setImageResource(R.drawable.workgroup_img_like_sel);
                holder.lang_like_text.setTextColor(ContextCompat.getColor(LangCommentActivity.this,R.color.lightGreenColor));
            }else {
                holder.lang_like_img.setImageResource(R.drawable.workgroup_img_like);
                holder.lang_like_text.setTextColor(AppThemeUtils.getInstance().getSmallTextColor());
            }
            if (ConvertUtility.parseInt(model.getLcount()) < 1) {
                holder.lang_like_text.setText("笔芯");
            } else {
                holder.lang_like_text.setText(model.getLcount());
            }

            holder.lang_collect.setVisibility(android.view.View.VISIBLE);
            holder.lang_collect.setTag(position);
            holder.lang_collect.setFocusable(false);
            holder.lang_collect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    commentCollect((int) v.getTag());
                }
            });

            ImageView collectImage = holder.lang_collect_img;
            TextView collectText = holder.lang_collect_text;

            // Collect state is shown the same way: "1" selects the icon and colour, and a count
            // below 1 shows the collect label instead of a number.
            if(model.getIscollect().equals("1")){
                collectImage.setImageResource(R.drawable.collection_sel);
                collectText.setTextColor(ContextCompat.getColor(LangCommentActivity.this,R.color.lightGreenColor));
            }else {
                collectImage.setImageResource(R.drawable.collection);
                collectText.setTextColor(AppThemeUtils.getInstance().getSmallTextColor());
            }

            String count = model.getCollectcount();
            if (ConvertUtility.parseInt(model.getCollectcount()) < 1) {
                count = "收藏";
            }
            collectText.setText(count);

            // The avatar is drawn round with CircleTransform; the private icon is shown only when
            // its URL is set.
            Glide.with(LangCommentActivity.this).load(model.getHeader()).transform(new CircleTransform(LangCommentActivity.this)).dontAnimate().into(holder.drycomment_listview_item_header);

            if(!CommonUtils.isEmpty(model.getPrivateIcon())){
                holder.drycomment_listview_private_icon.setVisibility(View.VISIBLE);
                Glide.with(LangCommentActivity.this).load(model.getPrivateIcon()).transform(new CircleTransform(LangCommentActivity.this)).dontAnimate().into(holder.drycomment_listview_private_icon);
            }else {
                holder.drycomment_listview_private_icon.setVisibility(View.INVISIBLE);
            }

            CommonUtils.getDisplayCount(ConvertUtility.parseInt(model.getLcount()));

            // The time holds epoch milliseconds as text; Long.valueOf throws if it is anything
            // else.
            long date = Long.valueOf(model.getTime());
            String timeString = ""+ DateUtil.getChatDate(date);
            holder.drycomment_listview_item_time.setText(timeString);
            holder.drycomment_listview_item_time.setTextColor(AppThemeUtils.getInstance().getSmallTextColor());
            holder.drycomment_listview_item_time.setTag(position);
            holder.drycomment_listview_item_time.setFocusable(false);

            holder.drycomment_listview_item_name.setText(model.getNickname());

            holder.drycomment_listview_item_content.setTag(position);
            holder.drycomment_listview_item_content.setText(model.getContent());
            holder.drycomment_listview_item_content.setFocusable(false);

            // A row whose orderid is more than one above the source comment's orderid answers
            // another reply rather than the source, so its content gets the reply-target prefix.
            // With a source orderid of 0, a direct reply (1) shows plain text and a reply to that
            // reply (2) gets the prefix.
            if(model.getOrderid()-dryCommentModel.getOrderid()>1) {
                // 回复的不是本条评论时显示“回复@昵称:内容”，昵称可点击
                String uteText = "@" + model.getReplynickname();
                String contentText = ":" + model.getContent();
                // The transparent highlight stops the tapped span from being painted, and the
                // LinkMovementMethod set below is what lets the ClickableSpan receive taps.
                holder.drycomment_listview_item_content.setHighlightColor(LangCommentActivity.this.getResources().getColor(android.R.color.transparent));
                SpannableString spannableString = new SpannableString("回复"+uteText+contentText);
                Clickable clickable = new Clickable(userClickListener);
                // The span covers the @ and the nickname after the two-character prefix. For the
                // nickname "Ann" the text is 回复@Ann:content, and characters 2 up to 6 are
                // clickable.
                spannableString.setSpan(clickable, 2,(uteText.length()+2), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.drycomment_listview_item_content.setText(spannableString);
                holder.drycomment_listview_item_content.setMovementMethod(LinkMovementMethod.getInstance());
            }

             //名称主题
            holder.drycomment_listview_item_name.setTextColor(AppThemeUtils.getInstance().getUserNameColorOfWeiJu());
            holder.drycomment_listview_item_content.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
            // Tapping the content outside the span opens the action sheet for the row.
            holder.drycomment_listview_item_content.setTag(position);
            holder.drycomment_listview_item_content.setClickable(true);
            holder.drycomment_listview_item_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = (int) v.getTag();
                    commentMore(position);
                }
            });

            // Rows with a member icon get the member nickname colour and the badge. A Glide
            // failure is reported rather than thrown.
            if(!CommonUtils.isEmpty(model.getMemberIcon())){
                holder.drycomment_listview_item_name.setTextColor(AppThemeUtils.getInstance().getMemberNicknameColor());
                holder.lang_member_icon.setVisibility(View.VISIBLE);
                LangCommentActivity activity = LangCommentActivity.this;
                if (activity != null) {
                    try {
                        Glide.with(activity)
                                .load(model.getMemberIcon())
                                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                                .fitCenter()
                                .centerCrop()
                                .into(holder.lang_member_icon);
                    } catch (Exception e) {
                        LangPublishActivity.uploadError("评论回复列表加载图片报错：" + e.getLocalizedMessage());
                    }
                }
            }else{
                holder.lang_member_icon.setVisibility(View.INVISIBLE);
            }

        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        /**
         * Looks up the row views once per inflated layout, so that a bind only sets their state.
         */
        class ViewHolder extends RecyclerView.ViewHolder {
            private ImageView drycomment_listview_item_header,drycomment_listview_private_icon,lang_like_img,lang_collect_img,lang_member_icon;
            private TextView drycomment_listview_item_name,drycomment_listview_item_time,drycomment_listview_item_content,reply_text,replycount_text,lang_like_text,lang_collect_text;
            private FrameLayout drycomment_listview_item_more;
            private RelativeLayout drycomment_listview_item_reply,lang_like,lang_collect;
            private RelativeLayout comment_layout;
            private LinearLayout item_gas_line;

            public ViewHolder(View v) {
                super(v);

                drycomment_listview_item_header = (ImageView) v.findViewById(R.id.drycomment_listview_item_header);
                drycomment_listview_private_icon = (ImageView) v.findViewById(R.id.drycomment_listview_private_icon);
                drycomment_listview_item_name = (TextView) v.findViewById(R.id.drycomment_listview_item_name);
                drycomment_listview_item_time = (TextView) v.findViewById(R.id.drycomment_listview_item_time);
                drycomment_listview_item_content = (TextView) v.findViewById(R.id.drycomment_listview_item_content);
                drycomment_listview_item_reply = (RelativeLayout) v.findViewById(R.id.drycomment_listview_item_reply);
                reply_text = (TextView) v.findViewById(R.id.reply_text);
                replycount_text = (TextView) v.findViewById(R.id.replycount_text);
                drycomment_listview_item_more = (FrameLayout) v.findViewById(R.id.drycomment_listview_item_more);
                lang_like = (RelativeLayout) v.findViewById(R.id.lang_like);
                lang_like_img = (ImageView) v.findViewById(R.id.lang_like_img);
                lang_like_text = (TextView) v.findViewById(R.id.lang_like_text);
                lang_collect = (RelativeLayout) v.findViewById(R.id.lang_collect);
                lang_collect_img = (ImageView) v.findViewById(R.id.lang_collect_img);
                lang_collect_text = (TextView) v.findViewById(R.id.lang_collect_text);
                comment_layout = (RelativeLayout) v.findViewById(R.id.comment_layout);
                item_gas_line = (LinearLayout) v.findViewById(R.id.item_gas_line);
                lang_member_icon = (ImageView) v.findViewById(R.id.lang_member_icon);

            }
        }
    }

    /**
     * One listener instance receives every QQ and Qzone result, both from the share calls and from
     * onActivityResult.
     */
    private MyIUiListener mIUiListener = new MyIUiListener();

    /**
     * Filled in shareToQQ and read by the runnable that shareToQQ posts.
     */
    private Bundle params;

    //QQ分享回调：onComplete 完成 onError 错误 onCancel取消
    class MyIUiListener implements IUiListener {
        /**
         * Only a completed share is credited, through getShareGold; errors and cancels are only
         * logged.
         */
        @Override
        public void onComplete(Object o) {
            Log.e("TAG", "分享成功");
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

    /**
     * Credits one share to the item at opIndex. The local sharecount rises by one at once, so "4"
     * becomes "5", and then the comment id is posted to langsharecomment.do. On flag "1" the whole
     * list is refreshed 10 ms later; other flags show the server tip.
     */
    private void getShareGold() {
        DryCommentModel model;
        if (opIndex == -1) {
            model = dryCommentModel;
        } else {
            if (list == null || list.size() == 0) {
                return;
            }
            model = list.get(opIndex);
        }

        int num = Integer.valueOf(model.getSharecount());
        num++;
        model.setSharecount(""+num);

        Map<String,String>maps = new HashMap<>();
        maps.put("token",CustomApplication.loginModel.getToken());
        maps.put("id",model.getCommentid());
        HttpsUtils.miniAppDo(maps, "miniapp/langappid/langsharecomment.do", new HttpCallBack() {
            @Override
            public void onError(String data) {
                avi.hide();
            }

            @Override
            public void onSuccess(String data) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        avi.hide();
                        CommonModel commonModel = GsonTools.getCommonModel(data);
                        if(commonModel.getFlag().equals("1")){
                            Handler handler = new Handler();
                            Runnable runnable = new Runnable(){
                                @Override
                                public void run() {
                                    adapter.notifyDataSetChanged();
                                }
                            };
                            handler.postDelayed(runnable, 10);

                        }else{
                            CustomApplication.showTip(commonModel,LangCommentActivity.this);
                        }
                    }
                });
            }
        });

    }

    // Set when this instance sends a WeChat share, so only it credits the next result.
    private boolean wxSharePending = false;

    //微信分享结果广播
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        // A receiver registered on a context runs on the main thread by default, so getShareGold
        // reaches list from there.
        @Override
        public void onReceive(Context context, Intent intent) {

            System.out.print("onReceive接收到广播了\n");
            // "WXShareResult" is the only action registered in registerBoradcastReceiver. Such a
            // broadcast credits one share to the comment at opIndex, only in the instance that
            // sent the share.
            if (intent.getAction().equals("WXShareResult") && wxSharePending) {
                    wxSharePending = false;
                    getShareGold();
            }
        }
    };

    // 注册广播
    public void registerBoradcastReceiver() {
        // Every instance registers for the same action; the pending flag decides which instance
        // credits the share.
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("WXShareResult");
        // 注册广播
        registerReceiver(mBroadcastReceiver, myIntentFilter);
    }

    /**
     * Sends the text to WeChat as a WXTextObject, type 0 to the timeline and any other value to a
     * chat. It sets wxSharePending just before sending, so that this instance credits the next
     * WXShareResult.
     */
    private void shareToWX(int shareType,String urlString){
        // 初始化一个WXTextObject对象，填写分享的文本内容
        WXTextObject textObj = new WXTextObject();
        textObj.text = urlString;

        // 用WXTextObject对象初始化一个WXMediaMessage对象
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObj;
        msg.description = urlString;
        // 构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("text"); //transaction字段用于唯一标识一个请求
        req.message = msg;
        req.scene = shareType==0 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;

        //调用api接口，发送数据到微信
        wxSharePending = true;
        CustomApplication.mWxApi.sendReq(req);
    }

    /**
     * Appends the current milliseconds to type, or uses the milliseconds alone when type is null:
     * type "text" at 1234 ms gives "text1234".
     */
    private String buildTransaction(final String type) {
        return (type ==null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * Builds the share parameters in the params field and posts the SDK call to the UI thread.
     * Type 0 shares to QQ with the image URL as a string; any other value shares to Qzone with the
     * URL in a one-element list under the same key.
     */
    private void shareToQQ(int shareType,String title,String summary){
         /*QQ*/
       params = new Bundle();
        if(shareType==0) {
            params.putInt("req_type", 1);//分享的类型
            params.putString("title", title);//标题
            params.putString("summary", summary);//摘要
            params.putString("targetUrl", "http://a.app.qq.com/o/simple.jsp?pkgname=com.welmevel.rightbe");
            String imgUrl = "http://images.example/360@2x.png";
            params.putString("imageUrl", imgUrl);//网络图片地址
            params.putString("cflag", "");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    CustomApplication.mTencent.shareToQQ(LangCommentActivity.this, params, mIUiListener);
                }
            });
        }else{
            // QQ分享要在主线程做
            params.putInt("req_type", 1);
            params.putString("title", title);// 标题
            params.putString("summary", summary);// 摘要
            params.putString("targetUrl", "http://a.app.qq.com/o/simple.jsp?pkgname=com.welmevel.rightbe");// 内容地址
            ArrayList<String> imgUrls = new ArrayList<>();
            String imgUrl = "http://images.example/360@2x.png";
            imgUrls.add(imgUrl);
            // 图片地址
            params.putStringArrayList("imageUrl", imgUrls);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    CustomApplication.mTencent.shareToQzone(LangCommentActivity.this, params, mIUiListener);
                }
            });
        }
    }

    /**
     * Opens ReportActivity with the given id and type after a login check. The type parameter
     * shadows the activity's type field.
     */
    private void report(String id,int type){
        //判断是否登录
        if(!CommonUtils.isLogin()){
            Intent intent = new Intent(LangCommentActivity.this, LoginActivity.class);
            startActivity(intent);
            return;
        }
        Intent intent = new Intent(LangCommentActivity.this, ReportActivity.class);
        intent.putExtra("id",id);
        intent.putExtra("type",type);
        startActivity(intent);
    }

    /**
     * Opens what the comment was written on. For type 1, a sourceid of exactly 32 characters is
     * loaded as weishu content, and any other length as a theme opened at selectIndex 1. Otherwise
     * the lang info is fetched, and LangDetailActivity opens only when its status is 1. The
     * parameter shadows the field, so the passed model is the one used.
     */
    private void fromSource(final DryCommentModel dryCommentModel){
        if(type==1){
            if(dryCommentModel.getSourceid().length()==32){
                dealWithWZTContent(dryCommentModel.getSourceid());
            }else{
                dealWithWZT(dryCommentModel.getSourceid(),1);
            }
        }else {
            Map<String, String> map = new HashMap<>();
            map.put("id", dryCommentModel.getSourceid());
            if (CommonUtils.isLogin()) {
                map.put("token",CustomApplication.loginModel.getToken());
            }
            HttpsUtils.miniAppDo(map, "miniapp/langappid/getlanginfo.do", new HttpCallBack() {
                @Override
                public void onError(String data) {
                    avi.hide();
                }

                @Override
                public void onSuccess(String data) {
                    avi.hide();
                    CommonModel commonModel = GsonTools.getCommonModel(data);
                    if (commonModel.getFlag().equals("1")) {

                        LangInfoModel langInfoModel = GsonTools.getLangInfoModel(data);
                        if(langInfoModel.getStatus()==1){
                            Intent intent = new Intent(LangCommentActivity.this, LangDetailActivity.class);

                            Bundle bundle = new Bundle();
                            bundle.putSerializable("model", langInfoModel);
                            intent.putExtras(bundle);
                            intent.putExtra("share",false);

                            startActivity(intent);
                        }

                    }else{
                        CustomApplication.showTip(commonModel,LangCommentActivity.this);
                    }
                }
            });
        }
    }

    /**
     * Loads theme info. The logged-in owner of the theme opens WZTActivity with the given
     * selectIndex, and anyone else goes through WZTUtils.goToWZT. A failed request does nothing,
     * and a flag other than "1" shows the server tip.
     */
    private void dealWithWZT(String id,final int selectIndex){
        HashMap<String, String> map = new HashMap<>();
        map.put("id", id);
        if (CommonUtils.isLogin()) {
            map.put("token", CustomApplication.loginModel.getToken());
        }
        HttpsUtils.miniAppDo(map, "weishu/theme/info.do", new HttpCallBack() {
            @Override
            public void onError(String data) {
            }

            @Override
            public void onSuccess(String data) {
                CommonModel commonModel = GsonTools.getCommonModel(data);
                if (commonModel.getFlag().equals("1")) {
                    WeiShuInfoDetailModel model = GsonTools.getWeiShuInfo(data);
                    if(CommonUtils.isLogin()&&CustomApplication.loginModel.getUid().equals(model.getUserid())){
                        Intent intent = new Intent(LangCommentActivity.this, WZTActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("model", model);
                        intent.putExtras(bundle);
                        intent.putExtra("selectIndex", selectIndex);
                        startActivity(intent);
                    }else {
                        WZTUtils.goToWZT(LangCommentActivity.this, model);
                    }
                }else{
                    CustomApplication.showTip(commonModel,LangCommentActivity.this);
                }
            }
        });
    }

    /**
     * Loads weishu content info and opens WZTContentActivity with it; a failed request does
     * nothing.
     */
    private void dealWithWZTContent(String id){
        HashMap<String, String> map = new HashMap<>();
        map.put("id", id);
        if (CommonUtils.isLogin()) {
            map.put("token", CustomApplication.loginModel.getToken());
        }
        HttpsUtils.miniAppDo(map, "weishu/content/info.do", new HttpCallBack() {
            @Override
            public void onError(String data) {
            }

            @Override
            public void onSuccess(String data) {
                CommonModel commonModel = GsonTools.getCommonModel(data);
                if (commonModel.getFlag().equals("1")) {
                    WeiShuContentDetailModel model = GsonTools.getWeiShuContentDetailModel(data);
                    Intent intent = new Intent(LangCommentActivity.this, WZTContentActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("model", model);
                    intent.putExtras(bundle);
                    startActivity(intent);

                }else {
                    CustomApplication.showTip(commonModel, LangCommentActivity.this);
                }
            }
        });
    }

    /**
     * A ClickableSpan that forwards taps to a View listener. updateDrawState only sets the colour
     * and does not call super, so the link is not underlined.
     */
    class Clickable extends ClickableSpan {
        private final View.OnClickListener mListener;

        public Clickable(View.OnClickListener l) {
            mListener = l;
        }

        @Override
        public void onClick(View v) {
            // v is the TextView that holds the span.
            mListener.onClick(v);
        }

        //设置textView颜色
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(getResources().getColor(R.color.lightBlueGolor));
        }
    }
}
