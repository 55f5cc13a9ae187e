/*
 * Shows a work's cards in a swipeable ViewPager and runs a rotating three-slot comment wall above
 * the card on screen. getData fetches 12 cards per request into WZTCardAdapter. The page listener
 * requests the next batch when the user drags on the third-from-last card, holds readers without
 * canBrowseAll before card index 11, and asks getComment for the current card and the two after
 * it. getComment and loadComment fill dataList from a local database cache or the comment list
 * endpoint. A Timer posts a message every 2.5 seconds through MyHandler, so displayComment moves
 * the three comment views one slot up on the main thread. Slot positions, per-card read positions
 * and request bookkeeping live in shared fields, and each list swap calls resetMoveComment before
 * displayComment so the first draw lays the slots out afresh.
 */
package com.welmevel.rightbe.wzt.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.gyf.barlibrary.BarHide;
import com.gyf.barlibrary.ImmersionBar;
import com.wang.avi.AVLoadingIndicatorView;
import com.welmevel.rightbe.Adv.model.SPManageUtils;
import com.welmevel.rightbe.CustomApplication;
import com.welmevel.rightbe.R;
import com.welmevel.rightbe.common.AppCommon;
import com.welmevel.rightbe.common.AppThemeUtils;
import com.welmevel.rightbe.common.AppUtils;
import com.welmevel.rightbe.common.CircleTransform;
import com.welmevel.rightbe.common.CommonUtils;
import com.welmevel.rightbe.common.GsonTools;
import com.welmevel.rightbe.common.ScreenUtils;
import com.welmevel.rightbe.common.TextUtil.DisplayUtils;
import com.welmevel.rightbe.common.WidgetController;
import com.welmevel.rightbe.common.activity.CardBaseActivity;
import com.welmevel.rightbe.common.customview.ActionSheetDialog;
import com.welmevel.rightbe.common.customview.CustomDialog;
import com.welmevel.rightbe.common.customview.KeyMapDailog;
import com.welmevel.rightbe.common.love.Love;
import com.welmevel.rightbe.common.utils.ToastUtil;
import com.welmevel.rightbe.dbmodel.CommentdbModel;
import com.welmevel.rightbe.dbservice.CommentdbService;
import com.welmevel.rightbe.gsonmodel.CommonModel;
import com.welmevel.rightbe.gsonmodel.DryCommentModel;
import com.welmevel.rightbe.gsonmodel.MemberModel;
import com.welmevel.rightbe.gsonmodel.WeiShuContentDetailModel;
import com.welmevel.rightbe.gsonmodel.WeiShuInfoDetailModel;
import com.welmevel.rightbe.https.HttpCallBack;
import com.welmevel.rightbe.https.HttpsUtils;
import com.welmevel.rightbe.lang.activity.LangCommentActivity;
import com.welmevel.rightbe.lang.activity.LangPublishActivity;
import com.welmevel.rightbe.lang.activity.UserLangActivity;
import com.welmevel.rightbe.lang.model.ScaleTransformer;
import com.welmevel.rightbe.login.BDThirdActivity;
import com.welmevel.rightbe.login.LoginActivity;
import com.welmevel.rightbe.wzt.view.WZTCardAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 卡片模式
 */
public class WZTCardActivity extends CardBaseActivity {
    private ViewPager viewPager;
    /**
     * adapter.list holds every card loaded so far, in server order; getData appends to it, and
     * most methods index it with viewPager.getCurrentItem().
     */
    private WZTCardAdapter adapter;

    /**
     * Card index whose comments were last requested by the page listener. It is static, so every
     * instance shares it, and initMoveComment resets it to 0. Because it starts at 0, card 0's
     * comments come from getData's first-batch branch, not from the page listener.
     */
    private static int lastIndex = 0;
    private WeiShuInfoDetailModel weiShuInfoDetailModel;
    /**
     * True when the selected card is the third from the end; together with isDragPage it makes
     * onPageScrolled ask getData for the next batch.
     */
    private boolean isLastPage = false;
    /**
     * True while the pager reports scroll state 1.
     */
    private boolean isDragPage = false;
    /**
     * In-flight guard for list requests: getData sets it before starting, and every completion
     * path clears it on the UI thread.
     */
    private boolean canJumpPage = false;
    /**
     * Cleared when a batch comes back empty. After that getData makes no more requests, and the
     * end-of-list toast can appear.
     */
    private boolean isHasMore = true;              //是否有更多数据
    private boolean isShowNoMore = false;    //是否显示到底啦
    /**
     * Zero-based number of the next batch to request. It advances only after a non-empty batch, so
     * a failed request is retried with the same number.
     */
    private int pageIndex = 0;
    /**
     * Total card count reported with the first batch; while it is zero the footer keeps its
     * work-level layout.
     */
    private int totalCount = 0;
    private final static int Records = 12;     //每页条数
    /**
     * Cards 0 to 10 are reachable. Scrolling to index 11 or beyond without canBrowseAll snaps the
     * pager back and offers a subscription.
     */
    private static final int maxReadCount = 11;   //未订阅时可浏览的页数
    private ImageView music_icon;
    /**
     * Set once a visited card has images; nothing in this class clears it.
     */
    private boolean isHasPic = false;
    public Love love_layout;
    /**
     * Mirrors the persisted showLove preference, so the double-tap hint and heart animation appear
     * only once per install, the first time a work with cards is shown.
     */
    private boolean showLove = false;
    /**
     * Limits the end-of-list toast to one showing per arrival at the last card; it is rearmed when
     * the user moves back before that card.
     */
    private boolean hasShowNoMore = false;

    private ImageView lang_member_icon;
    private TextView card_page;      //当前是第几页
    private ImageView card_page_header;
    private TextView card_all_page;
    /**
     * Prevents stacked subscribe dialogs, since onPageScrolled fires many times during one swipe.
     */
    private boolean isShowCare = false;

    //加载提示框
    private AVLoadingIndicatorView avi;
    private ImageView cardview_bg_img;    //背景图


    /**
     * Prepares the comment wall. It empties the comment cache on a worker thread, resets the
     * bookkeeping maps and the current, next and pending references, and computes slot geometry
     * from the screen size. It also binds the three slot views and creates the handler. It must
     * run after setContentView, because it looks views up, and on the main thread, so MyHandler is
     * bound to the main looper.
     */
    private void initMoveComment(){
        // The cache is wiped off the UI thread; comments cached by an earlier visit are not reused
        // on this screen.
        new Thread(){
            public void run() {
                super.run();

                CommentdbService.deleteData();
            }
        }.start();

        displayIndexMap = new HashMap<>();
        dataMap = new HashMap<>();
        dataIndexMap = new HashMap<>();

        dataList = new ArrayList<>();
        lastIndex = 0;
        currentComment = null;
        nextComment = null;
        pendingComment = null;

        // bottomY is the top of the lowest, hidden slot, and each slot above it sits gas plus
        // layoutHeight higher. Example: a 1080 px wide screen gives round(1080 / 1.7647059) = 612.
        // If dp2px scales by a density of 3, adding 40 dp gives bottomY = 732. With layoutHeight
        // 105 and gas 45, the middle slot is at 582 and the top slot at 432.
        bottomY = Math.round(ScreenUtils.getScreenWidth(this) / 1.7647059f) + DisplayUtils.dp2px(this, 40);
        layoutHeight = DisplayUtils.dp2px(this, 35);
        gas = DisplayUtils.dp2px(this, 15);

        comment_one = (RelativeLayout) findViewById(R.id.comment_one);
        comment_one_header = (ImageView) findViewById(R.id.comment_one_header);
        comment_one_text = (TextView) findViewById(R.id.comment_one_text);
        comment_two = (RelativeLayout) findViewById(R.id.comment_two);
        comment_two_header = (ImageView) findViewById(R.id.comment_two_header);
        comment_two_text = (TextView) findViewById(R.id.comment_two_text);
        comment_three = (RelativeLayout) findViewById(R.id.comment_three);
        comment_three_header = (ImageView) findViewById(R.id.comment_three_header);
        comment_three_text = (TextView) findViewById(R.id.comment_three_text);

        // All three slots share commentClick, which uses the slot's current position to decide
        // which comment it shows.
        comment_one.setClickable(true);
        comment_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commentClick(v);
            }
        });

        comment_two.setClickable(true);
        comment_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commentClick(v);
            }
        });

        comment_three.setClickable(true);
        comment_three.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commentClick(v);
            }
        });

        // Created here on the main thread, so messages sent from the Timer thread are handled
        // where views may be touched.
        mHandler = new MyHandler(this);
    }
    /**
     * Opens the comment thread for the tapped slot. Only a visible slot with a fully opaque
     * background counts, which separates the highlighted slot (alpha 255) from dimmed ones (alpha
     * 60). The top slot maps to currentComment. The middle slot maps to currentComment when the
     * list has one entry and to nextComment otherwise, each falling back to the other when null. A
     * tap on any other position, or with an empty list, does nothing.
     */
    private void commentClick(View v){
        if (dataList != null && dataList.size() > 0){
            if (v.getVisibility() == View.VISIBLE && v.getBackground().getAlpha() >= 255){
                DryCommentModel comment = null;
                if (v.getTop() == bottomY - gas * 2 - layoutHeight * 2){
                    if (currentComment != null){
                        comment = currentComment;
                    }else{
                        if (nextComment != null){
                            comment = nextComment;
                        }
                    }
                }else if (v.getTop() == bottomY - gas - layoutHeight){
                    if (dataList.size() == 1){
                        if (currentComment != null){
                            comment = currentComment;
                        }else{
                            if (nextComment != null){
                                comment = nextComment;
                            }
                        }
                    }else{
                        if (nextComment != null){
                            comment = nextComment;
                        }else{
                            if (currentComment != null){
                                comment = currentComment;
                            }
                        }
                    }
                }
                if (comment != null){
                    // LangCommentActivity receives the comment's source id, the serialized model,
                    // isReply false and type 1.
                    Intent intent = new Intent(this, LangCommentActivity.class);
                    intent.putExtra("id", comment.getSourceid());
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("DryCommentModel", comment);
                    intent.putExtras(bundle);
                    //是否是对评论的回复
                    intent.putExtra("isReply", false);
                    intent.putExtra("type", 1);
                    startActivity(intent);
                }
            }
        }
    }
    //    ------评论上移相关------
    private TimerTask mTimerTask = null;
    private Timer mTimer = null;
    private MyHandler mHandler = null;
    //移动评论时间----------
    private static int delay = 2500;
    private static int period = 2500;
    private RelativeLayout comment_one;
    private RelativeLayout comment_two;
    private RelativeLayout comment_three;
    private ImageView comment_one_header;
    private ImageView comment_two_header;
    private ImageView comment_three_header;
    private TextView comment_one_text;
    private TextView comment_two_text;
    private TextView comment_three_text;   //移动的评论内容
    private int bottomY;
    private int layoutHeight;
    private int gas;
    /**
     * Comments of the card on screen, in server order. The whole list is replaced when another
     * card's comments arrive, and writeComment puts new comments at the front.
     */
    private List<DryCommentModel> dataList;
    private DryCommentModel currentComment;   //当前评论
    private DryCommentModel nextComment;      //下一条评论
    private DryCommentModel pendingComment;   //待定的评论

    /**
     * The key is a card index as a string. Its presence means that card's comments were requested
     * or found empty, so getComment reads the cache instead of asking again. A failed request
     * removes the key, which allows a retry.
     */
    private HashMap<String,String> dataMap;       //控制重复加载
    /**
     * The key is a card index as a string; the value is the dataList position displayComment reads
     * next for that card, so returning to a card resumes its rotation.
     */
    private HashMap<String, Integer> displayIndexMap;  //控制每页显示的评论index
    /**
     * The first index wins: getComment stores a dataId only the first time it sees it.
     */
    private HashMap<String,String> dataIndexMap;  //控制显示哪页的评论 key【dataId】，value【卡片页数】
    /**
     * While true, MyHandler ignores Timer ticks. The next direct displayComment call lays the
     * three slots out fresh and clears the flag.
     */
    private boolean isFirstMove = false;

    private RelativeLayout banner_back_layout;
    private RelativeLayout banner_more_layout;

    /**
     * Called from the Timer thread. It wraps the value as the message's what field and hands it to
     * the main-thread handler; before initMoveComment creates mHandler, the value is dropped.
     */
    public void sendMessage(int value) {
        if (mHandler != null) {
            Message message = Message.obtain(mHandler, value);
            mHandler.sendMessage(message);
        }
    }

    /**
     * 使用用一个内部类来继承Handler
     */
    static class MyHandler extends Handler {
        WeakReference<WZTCardActivity> mWeakReference;

        public MyHandler(WZTCardActivity activity) {
            mWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mWeakReference == null) {
                return;
            }

            final WZTCardActivity activity = mWeakReference.get();
            if (activity == null) {
                return;
            }
            if (msg == null) {
                return;
            }
            // 执行更新UI操作
            if (msg.what > 0 && !activity.isFirstMove) {
                activity.displayComment();
            }
        }
    }
    //滚动的计时器
    private void startTimer() {
        // 定时器实例化
        if(mTimer == null){
            mTimer = new Timer();
        }

        // 任务实例化
        if(mTimerTask == null){
            mTimerTask = new TimerTask() {
                @Override
                public void run() {
                    sendMessage(1);
                }
            };
        }
        // 启动定时器
        if(mTimer != null && mTimerTask != null ) {
            //int delay, int period
            mTimer.schedule(mTimerTask, delay, period);
        }
    }

    /**
     * Called from onPause, so the wall stops rotating while the screen is hidden. Clearing both
     * references lets the next startTimer start over.
     */
    private void stopTimer(){
        // 取消定时器
        if(mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }

        // 取消定时器
        if(mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
    }

    /**
     * Puts the three slots back at the top, middle and bottom positions and hides them. It sets
     * isFirstMove, so the next displayComment draws from scratch and Timer ticks wait until it
     * has.
     */
    private void resetMoveComment(){
        WidgetController.setLayout(comment_one,gas, bottomY - gas * 2 - layoutHeight * 2);
        WidgetController.setLayout(comment_two,gas, bottomY - gas - layoutHeight);
        WidgetController.setLayout(comment_three,gas, bottomY);
        comment_one.setVisibility(View.INVISIBLE);
        comment_two.setVisibility(View.INVISIBLE);
        comment_three.setVisibility(View.INVISIBLE);
        isFirstMove = true;
    }
    /**
     * Ensures the comments of the card at index are shown or prepared. Out-of-range indexes are
     * ignored, so the page listener can ask for the current card plus two ahead without checking
     * bounds. A card already in dataMap is served from the database cache, but only when it is the
     * current card. Otherwise the index is marked in dataMap and, if the card has comments,
     * loadComment fetches them.
     */
    private void getComment(int index){  //--------------评论--
        if (adapter == null || adapter.list == null || adapter.list.size() == 0)
            return;
        if (index >= adapter.list.size())
            return;
        final WeiShuContentDetailModel content = adapter.list.get(index);
        // Records which card index a dataId belongs to, so loadComment, which only knows the id,
        // can tell whether a reply is for the card on screen.
        if (!dataIndexMap.containsKey(CommentdbModel.getDataId(content.getLangid()))){
            dataIndexMap.put(CommentdbModel.getDataId(content.getLangid()), "" + index);
        }
        // A card without comments empties the wall at once when it is the card showing.
        if (content.getCommentcount() < 1){
            if (viewPager.getCurrentItem() == index){
                dataList.clear();
                comment_one.setVisibility(View.INVISIBLE);
                comment_two.setVisibility(View.INVISIBLE);
                comment_three.setVisibility(View.INVISIBLE);
            }
        }
        if (dataMap.containsKey(index+"")){
            if (index == viewPager.getCurrentItem()){
                // Timer ticks are held off while the cache is read, so the wall does not rotate
                // the previous card's list in the meantime.
                isFirstMove = true;
                // The cache is read and parsed off the main thread; dataList and the views are
                // touched only in the posted runnable.
                new Thread(){
                    @Override
                    public void run() {
                        super.run();
                        CommentdbModel model = CommentdbService.getData(CommentdbModel.getDataId(content.getLangid()));
                        if (model != null){
                            // The cache holds the raw response string, so it is parsed with the
                            // same GsonTools call as a fresh reply.
                            final List<DryCommentModel> comments = GsonTools.getDryCommentModel1(model.getContent());
                            if (comments != null && comments.size() > 0) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        dataList.clear();
                                        dataList.addAll(comments);
                                        resetMoveComment();
                                        displayComment();
                                    }
                                });
                            }
                        }
                    }
                }.start();

            }
            return;
        }
        // Both branches mark the index, but only a card with comments triggers a network request.
        if (content.getCommentcount() < 1){
            dataMap.put(index+"","1");
        }else{
            dataMap.put(index+"","1");
            loadComment(index,content.getLangid());
        }
    }

    /**
     * Fetches up to 35 comments for langid on a worker thread and shows them if their card is on
     * screen. The raw response is stored in the database cache under CommentdbModel.getDataId. An
     * index of -1, as passed by writeComment, skips the display step and only refreshes the cache.
     * On a non-success flag or an error, the card's dataMap mark is removed so a later getComment
     * can request it again.
     */
    private void loadComment(final int index,final String langid){
        new Thread(){
            @Override
            public void run() {
                super.run();
                final Map<String, String> map = new HashMap<>();
                // The request asks for banner 1, page 0 and 35 records; the token is added only
                // for logged-in users.
                map.put("banner", "1");
                map.put("pageIndex", "" + 0);
                map.put("pageRecord", "" + 35);
                if (CommonUtils.isLogin()) {
                    map.put("token", CustomApplication.loginModel.getToken());
                }
                int Id = langid.length();
                map.put("dataId", langid);
                HttpsUtils.miniAppDo(map, "weishu/theme/comment/list.do", new HttpCallBack() {
                    @Override
                    public void onSuccess(final String data_str) {
                        CommonModel commonModel = GsonTools.getCommonModel(data_str);
                        if (commonModel.getFlag().equals("1")) {
                            List<DryCommentModel> list0 = GsonTools.getDryCommentModel1(data_str);
                            if (list0 != null && list0.size() > 0) {

                                // The id comes from the first returned comment's source id, which
                                // matches the key getComment stored in dataIndexMap.
                                final  String id = CommentdbModel.getDataId(list0.get(0).getSourceid());
                                if (index >= 0){
                                    //在子线程把每张微纸条获取的前35条评论都存起来，切换到指定位置自行显示评论
                                    final String fnt_s_index = dataIndexMap.get(id);
                                    // Only the card on screen gets its wall replaced; replies for
                                    // prefetched cards are only cached. Example: a reply for card
                                    // 4 that arrives while the user is on card 3 is stored but not
                                    // shown.
                                    if (!CommonUtils.isEmpty(fnt_s_index) && viewPager.getCurrentItem() == Integer.valueOf(fnt_s_index)){
                                        final List<DryCommentModel> list1 = list0;
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                dataList.clear();
                                                dataList.addAll(list1);
                                                resetMoveComment();
                                                displayComment();
                                            }
                                        });
                                    }
                                }

                                // The raw response is kept rather than the parsed list, so
                                // getComment can parse it again later.
                                CommentdbModel model = new CommentdbModel();
                                model.setContent(data_str);
                                model.setSourceid(id);
                                CommentdbService.saveOrUpdate(model);
                            }else{
                                // An empty reply removes any stale cache entry for this card.
                                CommentdbService.deleteById(CommentdbModel.getDataId(langid));
                            }

                        }else{

                            // map is this request's own parameter map, so dataId here is the
                            // langid that was requested.
                            if (map.containsKey("dataId")){
                                String langid = map.get("dataId");
                                if (!CommonUtils.isEmpty(langid)){
                                    String fnt_s_index = dataIndexMap.get(CommentdbModel.getDataId(langid));
                                    if (!CommonUtils.isEmpty(fnt_s_index)){
                                        dataMap.remove(fnt_s_index);
                                    }
                                }
                            }
                        }


                    }

                    @Override
                    public void onError(String error) {
                        // Same retry rule as a non-success flag: the card's requested mark is
                        // forgotten.
                        if (map.containsKey("dataId")){
                            String langid = map.get("dataId");
                            if (!CommonUtils.isEmpty(langid)){
                                String fnt_s_index = dataIndexMap.get(CommentdbModel.getDataId(langid));
                                if (!CommonUtils.isEmpty(fnt_s_index)){
                                    dataMap.remove(fnt_s_index);
                                }
                            }
                        }
                    }
                });
            }
        }.start();

    }
    /**
     * Detects slots sharing one top coordinate, which would confuse the position-based rotation in
     * displayComment. It then rebuilds the layout as on a first move: currentComment bright in the
     * top slot, nextComment dimmed in the middle, the bottom slot hidden, and the wall switch
     * respected. It returns true after a repair so the caller skips rotation for that tick.
     * currentComment must already be set.
     */
    private boolean checkDisplay(){
        if (comment_one.getTop() == comment_two.getTop() || comment_one.getTop() == comment_three.getTop() || comment_two.getTop() == comment_three.getTop()){
            Log.e("TAG","坐标错乱了");
            comment_one.setVisibility(View.INVISIBLE);
            comment_two.setVisibility(View.INVISIBLE);
            comment_three.setVisibility(View.INVISIBLE);

            WidgetController.setLayout(comment_one,gas, bottomY - gas * 2 - layoutHeight * 2);
            WidgetController.setLayout(comment_two,gas, bottomY - gas - layoutHeight);

            WidgetController.setLayout(comment_three,gas, bottomY);

            comment_one.setVisibility(View.VISIBLE);
            // Full background alpha marks the highlighted slot, and commentClick depends on it.
            comment_one.getBackground().setAlpha(255);
            comment_one_text.setTextColor(Color.parseColor("#ffffffff"));
            comment_one_text.setText(currentComment.getContent().replaceAll("\n",""));
            try{
                Glide.with(this)
                        .load(currentComment.getHeader())
                        .transform(new CircleTransform(this))
                        .dontAnimate()
                        .into(comment_one_header);
            }catch (Exception e){
                LangPublishActivity.uploadError("微纸条页面加载评论报错：" + e.getLocalizedMessage());
            }
            if (nextComment != null){
                comment_two.setVisibility(View.VISIBLE);
                comment_two_text.setText(nextComment.getContent().replaceAll("\n",""));
                try{
                    Glide.with(this)
                            .load(nextComment.getHeader())
                            .transform(new CircleTransform(this))
                            .dontAnimate()
                            .into(comment_two_header);
                }catch (Exception e){
                    LangPublishActivity.uploadError("加载评论报错：" + e.getLocalizedMessage());
                }
                comment_two.getBackground().setAlpha(60);
                comment_two_text.setTextColor(Color.parseColor("#80ffffff"));
            }
            boolean openMoveComment = SPManageUtils.getInstance(CustomApplication.mContext).getSPBoolean("MoveCommentKey",true);
            if (!openMoveComment){
                //不显示动态评论墙
                comment_one.setVisibility(View.INVISIBLE);
                comment_two.setVisibility(View.INVISIBLE);
                comment_three.setVisibility(View.INVISIBLE);
            }
            return true;
        }
        return false;
    }

    /**
     * Draws or advances the comment wall for the current card; each Timer tick calls it, and so
     * does each new list load. One comment sits bright in the middle slot. Two comments sit bright
     * in the top and middle slots and do not move. Three or more rotate: each call takes this
     * card's stored start position, derives current, next and pending comments from it, and moves
     * each slot one position up based on its top.
     */
    public void displayComment(){
        Log.e("TAG","坐标bottomY=" + bottomY);
        Log.e("TAG","坐标Y=" + comment_three.getTop());
        // An empty list only resets the slots, which also sets isFirstMove.
        if (dataList == null || dataList.size() == 0){
            resetMoveComment();
            return;
        }
        // Read on every call, so a change made in showMoveComment takes effect on the next draw.
        boolean openMoveComment = SPManageUtils.getInstance(CustomApplication.mContext).getSPBoolean("MoveCommentKey",true);
        // Per-card read position; a card without an entry starts at 0.
        int index = 0;
        if (displayIndexMap.containsKey(viewPager.getCurrentItem()+"")){
            index = displayIndexMap.get(viewPager.getCurrentItem()+"");
        }
        if (dataList == null || dataList.size() < 1){
            comment_one.setVisibility(View.INVISIBLE);
            comment_two.setVisibility(View.INVISIBLE);
            comment_three.setVisibility(View.INVISIBLE);
        }else if (dataList.size() == 1){
            comment_one.setVisibility(View.INVISIBLE);

            comment_two.setVisibility(View.VISIBLE);
            WidgetController.setLayout(comment_two,gas, bottomY - gas - layoutHeight);
            comment_two.getBackground().setAlpha(255);
            comment_two_text.setTextColor(Color.parseColor("#ffffffff"));
            currentComment = dataList.get(0);
            comment_two_text.setText(currentComment.getContent().replaceAll("\n",""));
            try{
                Glide.with(this)
                        .load(currentComment.getHeader())
                        .transform(new CircleTransform(this))
                        .dontAnimate()
                        .into(comment_two_header);
            }catch (Exception e){
                LangPublishActivity.uploadError("加载评论报错：" + e.getLocalizedMessage());
            }
            comment_three.setVisibility(View.INVISIBLE);
        }else  if (dataList.size() == 2){
            comment_one.setVisibility(View.VISIBLE);

            WidgetController.setLayout(comment_one,gas, bottomY - gas * 2 - layoutHeight * 2);
            comment_one.getBackground().setAlpha(255);
            comment_one_text.setTextColor(Color.parseColor("#ffffffff"));
            currentComment = dataList.get(0);
            comment_one_text.setText(currentComment.getContent().replaceAll("\n",""));
            try{
                Glide.with(this)
                        .load(currentComment.getHeader())
                        .transform(new CircleTransform(this))
                        .dontAnimate()
                        .into(comment_one_header);
            }catch (Exception e){
                LangPublishActivity.uploadError("加载评论报错：" + e.getLocalizedMessage());
            }
            comment_two.setVisibility(View.VISIBLE);
            WidgetController.setLayout(comment_two,gas, bottomY - gas - layoutHeight);
            comment_two.getBackground().setAlpha(255);
            comment_two_text.setTextColor(Color.parseColor("#ffffffff"));
            nextComment = dataList.get(1);
            comment_two_text.setText(nextComment.getContent().replaceAll("\n",""));
            try{
                Glide.with(this)
                        .load(nextComment.getHeader())
                        .transform(new CircleTransform(this))
                        .dontAnimate()
                        .into(comment_two_header);
            }catch (Exception e){
                LangPublishActivity.uploadError("加载评论报错：" + e.getLocalizedMessage());
            }
            comment_three.setVisibility(View.INVISIBLE);
        }else{
            // From three comments on, the window is dataList[index..index+2], clipped at the end
            // and wrapping to 0. Example with five comments: index 0 gives 0, 1 and 2; index 3
            // gives 3 and 4 with no pending comment; index 4 gives only 4; the stored 5 then wraps
            // to 0.
            currentComment = null;
            nextComment = null;
            pendingComment = null;
            if (index >= dataList.size()){
                index = 0;
            }
            if (dataList.size() - index == 1){
                currentComment = dataList.get(index);
            }else if (dataList.size() - index == 2){
                currentComment = dataList.get(index);
                nextComment = dataList.get(index + 1);
            }else{
                currentComment = dataList.get(index);
                nextComment = dataList.get(index + 1);
                pendingComment = dataList.get(index + 2);
            }
            // The stored value is the next start position, so successive ticks walk through the
            // list one comment at a time.
            index++;
            displayIndexMap.put(viewPager.getCurrentItem()+"",index);   //默认从第1条开始读取
            // First draw after a reset: the slots go to their fixed places, with the current
            // comment bright at the top and the next comment dimmed in the middle. The bottom slot
            // stays empty and hidden until the following tick fills it.
            if (isFirstMove){
                isFirstMove = false;
                comment_one.setVisibility(View.INVISIBLE);
                comment_two.setVisibility(View.INVISIBLE);
                comment_three.setVisibility(View.INVISIBLE);
                WidgetController.setLayout(comment_one, gas, bottomY - gas * 2 - layoutHeight * 2);
                WidgetController.setLayout(comment_two, gas, bottomY - gas - layoutHeight);
                WidgetController.setLayout(comment_three, gas, bottomY);
                comment_one.setVisibility(View.VISIBLE);
                comment_one.getBackground().setAlpha(255);
                comment_one_text.setTextColor(Color.parseColor("#ffffffff"));
                comment_one_text.setText(currentComment.getContent().replaceAll("\n", ""));
                try {
                    Glide.with(this)
                            .load(currentComment.getHeader())
                            .transform(new CircleTransform(this))
                            .dontAnimate()
                            .into(comment_one_header);
                } catch (Exception e) {
                    LangPublishActivity.uploadError("加载评论报错：" + e.getLocalizedMessage());
                }
                if (nextComment != null) {
                    comment_two.setVisibility(View.VISIBLE);
                    comment_two_text.setText(nextComment.getContent().replaceAll("\n", ""));
                    try {
                        Glide.with(this)
                                .load(nextComment.getHeader())
                                .transform(new CircleTransform(this))
                                .dontAnimate()
                                .into(comment_two_header);
                    } catch (Exception e) {
                        LangPublishActivity.uploadError("加载评论报错：" + e.getLocalizedMessage());
                    }
                    comment_two.getBackground().setAlpha(60);
                    comment_two_text.setTextColor(Color.parseColor("#80ffffff"));
                }
            }else{
                // Repairs overlapping slots and skips this tick's rotation.
                if (checkDisplay()){
                    return;
                }
                //判断是否向上移动
                if (comment_one.getTop() == bottomY - gas - layoutHeight){
                    //开始平移
                    comment_one.setVisibility(View.VISIBLE);
                    comment_one.getBackground().setAlpha(255);
                    comment_one_text.setTextColor(Color.parseColor("#ffffffff"));
                    comment_one_text.setText(currentComment.getContent().replaceAll("\n",""));
                    try{
                        Glide.with(this)
                                .load(currentComment.getHeader())
                                .transform(new CircleTransform(this))
                                .dontAnimate()
                                .into(comment_one_header);
                    }catch (Exception e){
                        LangPublishActivity.uploadError("加载评论报错：" + e.getLocalizedMessage());
                    }
                    if (!openMoveComment){
                        WidgetController.setLayout(comment_one, gas, bottomY - gas * 2 - layoutHeight * 2);
                    }else{
                        // The animation only moves the drawing; the real position is set when it
                        // ends, so getTop still reports the middle slot until then. With the wall
                        // switched off, the slot jumps straight to the top.
                        TranslateAnimation animation = new TranslateAnimation(0, 0, 0, - gas - layoutHeight);
                        animation.setDuration(300);
                        //动画结束后执行
                        animation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                // 清除动画
                                comment_one.clearAnimation();
                                WidgetController.setLayout(comment_one, gas, bottomY - gas * 2 - layoutHeight * 2);
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }

                        });
                        comment_one.startAnimation (animation);
                    }
                }else if (comment_one.getTop() == bottomY - gas * 2 - layoutHeight * 2) {
                    // The slot leaving the top is parked hidden at the bottom with the pending
                    // comment already loaded, ready to rise on the next tick.
                    WidgetController.setLayout(comment_one, gas, bottomY);
                    comment_one.setVisibility(View.INVISIBLE);
                    if (pendingComment != null){
                        comment_one_text.setText(pendingComment.getContent().replaceAll("\n", ""));
                        try{
                            Glide.with(this)
                                    .load(pendingComment.getHeader())
                                    .transform(new CircleTransform(this))
                                    .dontAnimate()
                                    .into(comment_one_header);
                        }catch (Exception e){
                            LangPublishActivity.uploadError("加载评论报错：" + e.getLocalizedMessage());
                        }

                    }
                }else{
                    // A bottom slot moves to the middle, dimmed. Without a next comment it stays
                    // hidden but still moves, which keeps the three positions distinct.
                    if (nextComment != null) {
                        comment_one.setVisibility(View.VISIBLE);
                        comment_one_text.setText(nextComment.getContent().replaceAll("\n", ""));
                        try{
                            Glide.with(this)
                                    .load(nextComment.getHeader())
                                    .transform(new CircleTransform(this))
                                    .dontAnimate()
                                    .into(comment_one_header);
                        }catch (Exception e){
                            LangPublishActivity.uploadError("加载评论报错：" + e.getLocalizedMessage());
                        }
                    }else {
                        comment_one.setVisibility(View.INVISIBLE);
                    }
                    comment_one.getBackground().setAlpha(60);
                    comment_one_text.setTextColor(Color.parseColor("#80ffffff"));
                    WidgetController.setLayout(comment_one, gas, bottomY - gas - layoutHeight);
                }

                // Same three-way rule for the second slot.
                if (comment_two.getTop() == bottomY - gas - layoutHeight){
                    //开始平移
                    comment_two.setVisibility(View.VISIBLE);
                    comment_two.getBackground().setAlpha(255);
                    comment_two_text.setTextColor(Color.parseColor("#ffffffff"));
                    comment_two_text.setText(currentComment.getContent().replaceAll("\n",""));
                    try{
                        Glide.with(this)
                                .load(currentComment.getHeader())
                                .transform(new CircleTransform(this))
                                .dontAnimate()
                                .into(comment_two_header);
                    }catch (Exception e){
                        LangPublishActivity.uploadError("加载评论报错：" + e.getLocalizedMessage());
                    }
                    if (!openMoveComment){
                        WidgetController.setLayout(comment_two, gas, bottomY - gas * 2 - layoutHeight * 2);
                    }else{
                        TranslateAnimation animation = new TranslateAnimation(0, 0, 0, - gas - layoutHeight);
                        animation.setDuration(300);
                        //动画结束后执行
                        animation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                // 清除动画
                                comment_two.clearAnimation();
                                WidgetController.setLayout(comment_two, gas, bottomY - gas * 2 - layoutHeight * 2);
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });
                        comment_two.startAnimation (animation);
                    }
                }else if(comment_two.getTop() == bottomY - gas * 2 - layoutHeight * 2){
                    WidgetController.setLayout(comment_two, gas, bottomY);
                    comment_two.setVisibility(View.INVISIBLE);
                    if (pendingComment != null){
                        comment_two_text.setText(pendingComment.getContent().replaceAll("\n", ""));
                        try{
                            Glide.with(this)
                                    .load(pendingComment.getHeader())
                                    .transform(new CircleTransform(this))
                                    .dontAnimate()
                                    .into(comment_two_header);
                        }catch (Exception e){
                            LangPublishActivity.uploadError("加载评论报错：" + e.getLocalizedMessage());
                        }
                    }
                }else{
                    if (nextComment != null) {
                        comment_two.setVisibility(View.VISIBLE);
                        comment_two_text.setText(nextComment.getContent().replaceAll("\n", ""));
                        try{
                            Glide.with(this)
                                    .load(nextComment.getHeader())
                                    .transform(new CircleTransform(this))
                                    .dontAnimate()
                                    .into(comment_two_header);
                        }catch (Exception e){
                            LangPublishActivity.uploadError("加载评论报错：" + e.getLocalizedMessage());
                        }
                    }else {
                        comment_two.setVisibility(View.INVISIBLE);
                    }
                    comment_two.getBackground().setAlpha(60);
                    comment_two_text.setTextColor(Color.parseColor("#80ffffff"));
                    WidgetController.setLayout(comment_two, gas, bottomY - gas - layoutHeight);
                }

                // Same three-way rule for the third slot.
                if (comment_three.getTop() == bottomY - gas - layoutHeight){
                    //开始平移
                    comment_three.setVisibility(View.VISIBLE);
                    comment_three.getBackground().setAlpha(255);
                    comment_three_text.setTextColor(Color.parseColor("#ffffffff"));
                    comment_three_text.setText(currentComment.getContent().replaceAll("\n",""));
                    try{
                        Glide.with(this)
                                .load(currentComment.getHeader())
                                .transform(new CircleTransform(this))
                                .dontAnimate()
                                .into(comment_three_header);
                    }catch (Exception e){
                        LangPublishActivity.uploadError("加载评论报错：" + e.getLocalizedMessage());
                    }
                    if (!openMoveComment){
                        WidgetController.setLayout(comment_three, gas, bottomY - gas * 2 - layoutHeight * 2);
                    }else{
                        TranslateAnimation animation = new TranslateAnimation(0, 0, 0, - gas - layoutHeight);
                        animation.setDuration(300);
                        //动画结束后执行
                        animation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                // 清除动画
                                comment_three.clearAnimation();
                                WidgetController.setLayout(comment_three, gas, bottomY - gas * 2 - layoutHeight * 2);
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }

                        });
                        comment_three.startAnimation (animation);
                    }
                }else if(comment_three.getTop() == bottomY - gas * 2 - layoutHeight * 2){
                    WidgetController.setLayout(comment_three, gas, bottomY);
                    comment_three.setVisibility(View.INVISIBLE);
                    if (pendingComment != null){
                        comment_three_text.setText(pendingComment.getContent().replaceAll("\n", ""));
                        try{
                            Glide.with(this)
                                    .load(pendingComment.getHeader())
                                    .transform(new CircleTransform(this))
                                    .dontAnimate()
                                    .into(comment_three_header);
                        }catch (Exception e){
                            LangPublishActivity.uploadError("加载评论报错：" + e.getLocalizedMessage());
                        }
                    }
                }else{
                    if (nextComment != null) {
                        comment_three.setVisibility(View.VISIBLE);
                        comment_three_text.setText(nextComment.getContent().replaceAll("\n", ""));
                        try{
                            Glide.with(this)
                                    .load(nextComment.getHeader())
                                    .transform(new CircleTransform(this))
                                    .dontAnimate()
                                    .into(comment_three_header);
                        }catch (Exception e){
                            LangPublishActivity.uploadError("加载评论报错：" + e.getLocalizedMessage());
                        }
                    }else {
                        comment_three.setVisibility(View.INVISIBLE);
                    }
                    comment_three.getBackground().setAlpha(60);
                    comment_three_text.setTextColor(Color.parseColor("#80ffffff"));
                    WidgetController.setLayout(comment_three, gas, bottomY - gas - layoutHeight);
                }
            }
        }
        // With the wall switched off, positions still advance on each tick, but all three slots
        // stay hidden.
        if (!openMoveComment){
            //不显示动态评论墙
            comment_one.setVisibility(View.INVISIBLE);
            comment_two.setVisibility(View.INVISIBLE);
            comment_three.setVisibility(View.INVISIBLE);
        }
    }
    //----------评论相关--------------


    private KeyMapDailog dialog = null;  //评论对话框
    /**
     * Lets a logged-in user comment on the card at index through a KeyMapDailog. Anonymous users
     * are sent to LoginActivity, an index beyond the loaded cards is ignored, and the method stops
     * if CommonUtils.bindMobile returns true. Empty input is ignored. Otherwise the request runs
     * on a worker thread, and on success the new comment is put at the front of dataList and shown
     * on the wall at once.
     */
    public void writeComment(int index){
        if (!CommonUtils.isLogin()){
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }
        if (adapter == null || adapter.list == null || adapter.list.size() <= index)
            return;
        final WeiShuContentDetailModel content = adapter.list.get(index);
        if (CommonUtils.bindMobile(this)) {
            return;
        }

        dialog = new KeyMapDailog("说点什么吧...", new KeyMapDailog.SendBackListener() {
            @Override
            public void sendBack(final String inputText) {
                if (inputText != null && inputText.length() != 0) {
                    //发布请求
                    final Handler handler = new Handler();
                    // Dismissing the dialog, showing the spinner and starting the request run 5 ms
                    // later, through a Handler bound to the thread that calls sendBack.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            //将弹出框 dismiss
                            dialog.dismiss();
                            avi.show();
                            new Thread() {
                                @Override
                                public void run() {
                                    super.run();
                                    Map<String,String> map = new HashMap<>();
                                    map.put("token", CustomApplication.loginModel.getToken());
                                    map.put("dataId", content.getLangid());
                                    map.put("dataUserId", "");      // 评论用户id，可空
                                    map.put("dataType", "0");
                                    map.put("dataContent", inputText);
                                    map.put("dataAnswerId", "0");  //回复id


                                    HttpsUtils.miniAppDo(map, "weishu/theme/comment.do", new HttpCallBack() {
                                        @Override
                                        public void onSuccess(String data_str) {
                                            Log.e("TAG","评论结果：" + data_str);
                                            final CommonModel model = GsonTools.getCommonModel(data_str);
                                            if (model.getFlag().equals("1")){
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        avi.hide();
                                                        ToastUtil.show(WZTCardActivity.this, "评论成功");
                                                        // The server returns only the new comment id, so the
                                                        // comment shown is built locally from the login
                                                        // model, with zero counters and the current time in
                                                        // milliseconds.
                                                        DryCommentModel model0 = new DryCommentModel();
                                                        MemberModel memberModel = CommonUtils.getMember();
                                                        if (memberModel != null){
                                                            model0.setMemberIcon(memberModel.getMemberIcon());
                                                        }
                                                        model0.setContent(inputText);
                                                        model0.setUserid(CustomApplication.loginModel.getUid());
                                                        model0.setHeader(CustomApplication.loginModel.getHeader());
                                                        model0.setNickname(CustomApplication.loginModel.getNickname());
                                                        model0.setTime(""+System.currentTimeMillis());
                                                        model0.setCcount("0");
                                                        model0.setLcount("0");
                                                        model0.setIslike("0");
                                                        model0.setSharecount("0");
                                                        model0.setCollectcount("0");
                                                        model0.setIscollect("0");
                                                        model0.setType("0");
                                                        model0.setSourceid(content.getLangid());
                                                        model0.setCommentid(""+model.getData());
                                                        // The id may arrive with a decimal part; parsing it
                                                        // as a double and truncating turns "123.0" into
                                                        // "123". A non-numeric value throws here.
                                                        int temp_int = (int) Double.valueOf(model0.getCommentid()).doubleValue();
                                                        model0.setCommentid("" + temp_int);   //去除小数点
                                                        Log.e("TAG","评论id" + model.getData());

                                                        //更新界面
                                                        dataList.add(0,model0);
                                                        displayNewComment(model0);
                                                        // The check uses the count from before this comment.
                                                        // Three or fewer means the wall may be in its fixed
                                                        // one- or two-comment layout, so it is redrawn to
                                                        // include the new entry.
                                                        if (content.getCommentcount() <= 3){
                                                            displayComment();
                                                        }
                                                        content.setCommentcount(content.getCommentcount() + 1);
                                                        adapter.notifyDataSetChanged();

                                                        // An index of -1 refreshes this card's cache without
                                                        // replacing the wall.
                                                        loadComment(-1,content.getLangid());
                                                    }
                                                });
                                            }else{
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        avi.hide();
                                                        ToastUtil.show(WZTCardActivity.this, "提交失败");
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
                                                    ToastUtil.show(WZTCardActivity.this, "提交失败");
                                                }
                                            });
                                        }
                                    });
                                }
                            }.start();
                        }
                    }, 5);

                }

            }
        });
        dialog.show(getSupportFragmentManager(), "dialog");
    }
    /**
     * Makes model0 the current comment and writes it into the first slot found at the top
     * position, checking slot one, then two, then three. If no slot is at the top, only
     * currentComment changes; null input is ignored.
     */
    private void displayNewComment(DryCommentModel model0){
        if (model0 == null){
            return;
        }else{
            currentComment = model0;
            if (comment_one.getTop() == bottomY - gas * 2 - layoutHeight * 2) {
                comment_one_text.setText(currentComment.getContent().replaceAll("\n",""));
                try{
                    Glide.with(this)
                            .load(currentComment.getHeader())
                            .transform(new CircleTransform(this))
                            .dontAnimate()
                            .into(comment_one_header);
                }catch (Exception e){
                    LangPublishActivity.uploadError("加载评论报错：" + e.getLocalizedMessage());
                }
            }else if (comment_two.getTop() == bottomY - gas * 2 - layoutHeight * 2) {
                comment_two_text.setText(currentComment.getContent().replaceAll("\n",""));
                try{
                    Glide.with(this)
                            .load(currentComment.getHeader())
                            .transform(new CircleTransform(this))
                            .dontAnimate()
                            .into(comment_two_header);
                }catch (Exception e){
                    LangPublishActivity.uploadError("加载评论报错：" + e.getLocalizedMessage());
                }
            }else if (comment_three.getTop() == bottomY - gas * 2 - layoutHeight * 2) {
                comment_three_text.setText(currentComment.getContent().replaceAll("\n",""));
                try{
                    Glide.with(this)
                            .load(currentComment.getHeader())
                            .transform(new CircleTransform(this))
                            .dontAnimate()
                            .into(comment_three_header);
                }catch (Exception e){
                    LangPublishActivity.uploadError("加载评论报错：" + e.getLocalizedMessage());
                }
            }
        }
    }
    //----------评论相关--------------


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The status and navigation bar colours are reapplied from the theme after the
        // configuration change.
        super.onConfigurationChanged(newConfig);
        // 重新设置颜色
        ImmersionBar.with(this)
                .statusBarColor(AppThemeUtils.getInstance().getCardThemeColorString())  //顶部菜单栏的颜色
                .navigationBarColor(AppThemeUtils.getInstance().getMainColorString())
                .hideBar(BarHide.FLAG_SHOW_BAR)
                .init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the bar state that ImmersionBar set up in onCreate.
        ImmersionBar.with(this)
                .destroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The wall rotates only while the screen is resumed; onPause stops it.
        startTimer();
        AppUtils.getInstance().isUserAgreeStatus();
    }

    @Override
    protected void onPause() {
        super.onPause();
        stopTimer();
        AppUtils.getInstance().isUserAgreeStatus();
    }

    @Override
    protected void protectApp() {
        // Called from onCreate when the app status reads -1; it restarts the app instead of
        // building this screen.
        AppCommon.restartApp(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A status of -1 returns before setContentView, so no view fields are set in that case.
        if (AppUtils.getInstance().getAppStatus() == -1) {
            protectApp();
            return;
        }
        ImmersionBar.with(this)
                .statusBarColor(AppThemeUtils.getInstance().getCardThemeColorString())  //顶部菜单栏的颜色
                .navigationBarColor(AppThemeUtils.getInstance().getMainColorString())
                .hideBar(BarHide.FLAG_SHOW_BAR)
                .init();
        setContentView(R.layout.activity_wztcard);

        //动态评论墙
        initMoveComment();
        // Runs after initMoveComment, which supplies the views and slot coordinates it uses. It
        // leaves isFirstMove set, so Timer ticks wait for the first loaded list.
        resetMoveComment();
        showLove = SPManageUtils.getInstance(CustomApplication.mContext).getSPBoolean("showLove",false);
        love_layout = (Love) findViewById(R.id.love_layout);
        love_layout.setBackgroundColor(AppThemeUtils.getInstance().getCardBackgroundColor());
        // The "model" extra is required; the lines below read it directly.
        weiShuInfoDetailModel = (WeiShuInfoDetailModel) this.getIntent().getSerializableExtra("model");
        music_icon = (ImageView) findViewById(R.id.music_icon);
        //判断发布微纸条类型
        if (weiShuInfoDetailModel.getType() == 2 || (CommonUtils.isLogin() && weiShuInfoDetailModel.getUserid().equals(CustomApplication.loginModel.getUid()))) {

            // The music icon opens publish mode. It appears for type 2 works or when the logged-in
            // user is the work's author.
            music_icon.setVisibility(View.VISIBLE);
            music_icon.setClickable(true);
            music_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    enterWZTContentPublishMode();
                }
            });
        }
        TextView acticity_title = (TextView) findViewById(R.id.card_title);
        acticity_title.setText(weiShuInfoDetailModel.getTitle());
        RelativeLayout card_title_layout = (RelativeLayout) findViewById(R.id.card_title_layout);
        card_title_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the work's author can open the content-management screen from the title.
                if (CommonUtils.isLogin() && CustomApplication.loginModel.getUid().equals(weiShuInfoDetailModel.getUserid())){
                    enterWZTContentMode(0);
                }
            }
        });

        //底部的个人信息栏
        card_page = (TextView) findViewById(R.id.card_page);
        lang_member_icon = (ImageView) findViewById(R.id.lang_member_icon);
        RelativeLayout card_page_layout = (RelativeLayout) findViewById(R.id.card_page_layout);
        card_page_layout.setClickable(true);
        card_page_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wztUser();
            }
        });
        card_page_header = (ImageView) findViewById(R.id.card_page_header);
        card_all_page = (TextView) findViewById(R.id.card_all_page);

        final ImageView searchicon = (ImageView) findViewById(R.id.searchicon);
        searchicon.setClickable(true);
        // The search icon is hidden from everyone except the author; its listener is still
        // attached.
        if (!(CommonUtils.isLogin() && CustomApplication.loginModel.getUid().equals(weiShuInfoDetailModel.getUserid()))){
            searchicon.setVisibility(View.INVISIBLE);
        }
        searchicon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(weiShuInfoDetailModel == null)
                    return;
                Intent intent = new Intent(WZTCardActivity.this,WZTContentSearchActivity.class);
                intent.putExtra("id",weiShuInfoDetailModel.getId());
                intent.putExtra("userid",weiShuInfoDetailModel.getUserid());
                intent.putExtra("contentType",weiShuInfoDetailModel.getContentType());
                intent.putExtra("canBrowseAll",weiShuInfoDetailModel.isCanBrowseAll());
                intent.putExtra("needCare", weiShuInfoDetailModel.isNeedCare());
                intent.putExtra("careState", weiShuInfoDetailModel.isCareState());
                intent.putExtra("canPublish", false);
                intent.putExtra("title", weiShuInfoDetailModel.getTitle());
                startActivity(intent);
            }
        });
        isHasMore = true;

        avi = (AVLoadingIndicatorView) findViewById(R.id.avi);

        cardview_bg_img = (ImageView) findViewById(R.id.cardview_bg_img);

        banner_back_layout = (RelativeLayout) findViewById(R.id.banner_back_layout);
        banner_back_layout.setClickable(true);
        banner_back_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        banner_more_layout = (RelativeLayout) findViewById(R.id.banner_more_layout);
        banner_more_layout.setClickable(true);
        banner_more_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The menu is rebuilt on every tap, so it reflects the current subscription and
                // login state. Example for a logged-out reader of an unsubscribed type 2 work:
                // subscribe, share, publish, author page, wall switch.
                final List<String> menu = new ArrayList<>();
                if (!weiShuInfoDetailModel.isSubscribe()) {
                    menu.add("订阅微纸条");
                }
                menu.add("分享微纸条");
                if (weiShuInfoDetailModel.getType() == 2) {
                    menu.add("发布内容");
                }
                menu.add("作者主页");
                if (weiShuInfoDetailModel.isSubscribe()) {
                    menu.add("取消订阅");
                }
                if (CommonUtils.isLogin() && weiShuInfoDetailModel.getUserid().equals(CustomApplication.loginModel.getUid())) {
                    menu.add("进入内容模式");
                }
                menu.add("评论墙开关");
                ActionSheetDialog dialog = new ActionSheetDialog(WZTCardActivity.this)
                        .builder()
                        .setTitle("请选择")
                        .setCancelable(false)
                        .setCanceledOnTouchOutside(true);
                for (String item : menu) {
                    dialog.addSheetItem(item, null,
                            new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    // which is treated as 1-based: 1 maps to menu.get(0), and 0 or
                                    // less is ignored. Items are matched by label text, so a
                                    // changed label must change in both places.
                                    if (which <= 0) {
                                        return;
                                    }
                                    String value = menu.get(which - 1);
                                    if(value.equals("订阅微纸条")|| value.equals("取消订阅")){
                                        subscribe();
                                    } else if (value.equals("发表评论")) {
                                        enterWZTContentMode(1);
                                    } else if (value.equals("作者主页")) {
                                        wztUser();
                                    } else if (value.equals("进入内容模式")) {
                                        enterWZTContentMode(0);
                                    } else if (value.equals("发布内容")) {
                                        enterWZTContentPublishMode();
                                    }else if (value.equals("分享微纸条")) {
                                        showShare();
                                    }else if (value.equals("评论墙开关")) {
                                        showMoveComment();
                                    }
                                }
                            });
                }
                dialog.show();
            }
        });


        viewPager = (ViewPager) findViewById(R.id.viewpager);
        adapter = new WZTCardAdapter(this, WZTCardActivity.this,weiShuInfoDetailModel);
        viewPager.setAdapter(adapter);

        // Converts 48 dp between pages to pixels for setPageMargin; ScaleTransformer then styles
        // the cards on either side.
        int offset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());
        viewPager.setPageMargin(offset);

        ScaleTransformer transformer = new ScaleTransformer(this);
        viewPager.setPageTransformer(false, transformer);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                // Runs on every scroll callback, so the footer refreshes continuously while a card
                // moves.
                updatePage();
                // Reaching card 11 or later without canBrowseAll snaps the pager back to i, the
                // leftmost visible position, and offers a subscription. showCare's flag limits
                // this to one dialog.
                if (viewPager.getCurrentItem() >= maxReadCount && !weiShuInfoDetailModel.isCanBrowseAll()) {
                    viewPager.setCurrentItem(i);
                    showCare();
                    return;
                } else {
                    if (adapter != null && adapter.list != null && adapter.list.size() > 0) {
                        if (!(CommonUtils.isLogin() && weiShuInfoDetailModel.getUserid().equals(CustomApplication.loginModel.getUid()))) {
                            // getInsertAD is not called when the logged-in user is the work's
                            // author.
                            getInsertAD(viewPager.getCurrentItem());
                        }
                        // The end toast shows once when the user reaches the last loaded card
                        // after the server has reported no more cards; moving back before that
                        // card rearms it.
                        if (viewPager.getCurrentItem() == adapter.list.size() - 1 && !hasShowNoMore && !isHasMore) {
                            hasShowNoMore = true;
                            ToastUtil.show(WZTCardActivity.this, "亲，我是有底线的哦~");
                        } else if (adapter.list.size() > 1 && (viewPager.getCurrentItem() < adapter.list.size() - 1)) {
                            hasShowNoMore = false;
                        }
                        // When the card changes, its comments are loaded and the next two are
                        // prefetched. Example: moving to card 5 calls getComment for 5, 6 and 7,
                        // and indexes past the list are ignored.
                        if (viewPager.getCurrentItem() != lastIndex) {
                            //加载评论
                            lastIndex = viewPager.getCurrentItem();
                            getComment(viewPager.getCurrentItem());
                            getComment(viewPager.getCurrentItem() + 1);
                            getComment(viewPager.getCurrentItem() + 2);
                        }
                    }

                }
                if (!isHasPic) {
                    if (adapter != null && adapter.list != null && adapter.list.size() > i) {
                        WeiShuContentDetailModel model = adapter.list.get(i);
                        if (model.getImglist() != null && model.getImglist().size() > 0) {
                            if (WZTCardActivity.this != null) {
                                isHasPic = true;
                            }
                        }
                    }
                }
                // Paging trigger: the user drags while the third-from-last card is selected.
                // getData's own guards stop duplicate requests and requests after the last batch.
                if (isLastPage && isDragPage) {
                    Log.e("TAG", "滑动到最后一页了");
                    getData();
                }

            }

            @Override
            public void onPageSelected(int i) {
                // Example: with 12 cards loaded, selecting index 9 sets isLastPage.
                isLastPage = i == adapter.list.size() - 3;
                Log.e("TAG", "当前页的索引" + i);

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // State 1 is ViewPager's dragging state; settling and idle clear the flag.
                isDragPage = state == 1;
            }
        });


        // Requests the first batch; its arrival also loads comments for cards 0 to 2.
        getData();
    }

    /**
     * Asks whether to flip the persisted MoveCommentKey switch, which defaults to on. The dialog
     * text and button follow the current value. Confirming stores the inverse, redraws the wall so
     * the change shows at once, and shows a toast; cancelling changes nothing.
     */
    private void showMoveComment(){
        boolean status = SPManageUtils.getInstance(CustomApplication.mContext).getSPBoolean("MoveCommentKey",true);
        String message = "";
        String message1 = "";
        String button = "";
        if (status){
            status = false;
            message = "亲，应用当前已经开启动态评论墙，是否要关闭？\n（温馨提示：在评论墙所在页面，长按屏幕可以开启或者关闭动态评论墙哦）";
            message1 = "动态评论墙已关闭";
            button = "关闭";
        }else{
            status = true;
            message = "亲，应用当前已经关闭动态评论墙，是否要开启？\n（温馨提示：在评论墙所在页面，长按屏幕可以开启或者关闭动态评论墙哦）";
            message1 = "动态评论墙已开启";
            button = "开启";
        }
        final boolean finalStatus = status;
        final String finalMessage = message1;
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setTitle("温馨提示");
        builder.setMessage(message);
        builder.setPositiveButton(button, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                SPManageUtils.getInstance(CustomApplication.mContext).putSPBoolean("MoveCommentKey", finalStatus);
                displayComment();
                ToastUtil.show(WZTCardActivity.this,finalMessage);
            }
        });
        builder.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

    /**
     * Opens WZTShareActivity with the work after these checks, in order: the user is logged in,
     * the work is visible, its status is not 0 or 2, and for works needing authorisation, the user
     * is the author. A failed check shows a toast, or the login screen, and stops.
     */
    public void showShare() {
        if (!CommonUtils.isLogin()) {
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }
        if (!weiShuInfoDetailModel.getVisible()) {
            ToastUtil.show(this, "私密微纸条不能分享");
            return;
        }
        if (weiShuInfoDetailModel.getStatus() == 0 || weiShuInfoDetailModel.getStatus() == 2) {
            ToastUtil.show(this, "发布内容过少，暂不允许分享。");
            return;
        } else if (weiShuInfoDetailModel.isNeedAuth() && !weiShuInfoDetailModel.getUserid().equals(CustomApplication.loginModel.getUid())) {
            ToastUtil.show(this, "授权分类下的微纸条，只有作者才可以分享");
            return;
        }
        Intent intent = new Intent(WZTCardActivity.this, WZTShareActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("model", weiShuInfoDetailModel);
        intent.putExtras(bundle);

        startActivity(intent);
    }

    /**
     * Fills the footer with the author avatar, member badge, nickname and a page label. When
     * totalCount is above zero, card 0 shows the work's author and the total as "N页", so 30 cards
     * give "30页". Any other card shows that card's author and "current/total" using the zero-based
     * index, so card 5 of 30 reads "5/30". Without a total, the work's author is shown and the
     * page label is hidden.
     */
    private void updatePage() {
        if (totalCount > 0) {
            card_all_page.setVisibility(View.VISIBLE);
            // The first time a work with cards is shown on this install, showLove is persisted, a
            // double-tap like hint is shown and the heart animation plays at the screen centre.
            if (!showLove){
                showLove = true;

                SPManageUtils.getInstance(CustomApplication.mContext).putSPBoolean("showLove",true);
                ToastUtil.show(this,"亲，双击屏幕可以点赞哦~");
                if (love_layout != null){
                    love_layout.addLoveView(ScreenUtils.getScreenWidth(this) / 2, ScreenUtils.getScreenHeight(this) / 2);
                }
            }
            if (viewPager.getCurrentItem() == 0) {
                if (!CommonUtils.isEmpty(weiShuInfoDetailModel.getMemberIcon())) {
                    lang_member_icon.setVisibility(View.VISIBLE);
                    try {
                        Glide.with(this)
                                .load(weiShuInfoDetailModel.getMemberIcon())
                                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                                .fitCenter()
                                .centerCrop()
                                .into(lang_member_icon);
                    } catch (Exception e) {
                        LangPublishActivity.uploadError("微纸条卡片加载图片报错：" + e.getLocalizedMessage());
                    }
                } else {
                    lang_member_icon.setVisibility(View.GONE);
                }
                card_page.setText(weiShuInfoDetailModel.getNickname());
                card_page.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
                // A member badge switches the nickname to the member colour.
                if (!CommonUtils.isEmpty(weiShuInfoDetailModel.getMemberIcon())) {
                    card_page.setTextColor(AppThemeUtils.getInstance().getMemberNicknameColor());
                }
                try{
                    Glide.with(this)
                            .load(weiShuInfoDetailModel.getHeader())
                            .transform(new CircleTransform(this))
                            .dontAnimate()
                            .into(card_page_header);
                }catch (Exception e){
                    LangPublishActivity.uploadError("加载评论报错：" + e.getLocalizedMessage());
                }

                card_all_page.setText(totalCount + "页");
            } else {
                card_all_page.setText(viewPager.getCurrentItem() + "/" + totalCount);
                // adapter.list must already hold the current card; totalCount is set only together
                // with the first batch, so this holds once cards have loaded.
                WeiShuContentDetailModel model = adapter.list.get(viewPager.getCurrentItem());
                if (!CommonUtils.isEmpty(model.getMemberIcon())) {
                    lang_member_icon.setVisibility(View.VISIBLE);
                    try {
                        Glide.with(this)
                                .load(model.getMemberIcon())
                                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                                .fitCenter()
                                .centerCrop()
                                .into(lang_member_icon);
                    } catch (Exception e) {
                        LangPublishActivity.uploadError("微纸条卡片加载图片报错：" + e.getLocalizedMessage());
                    }
                } else {
                    lang_member_icon.setVisibility(View.GONE);
                }
                card_page.setText(model.getNickname());

                try{
                    Glide.with(this)
                            .load(model.getHeader())
                            .transform(new CircleTransform(this))
                            .dontAnimate()
                            .into(card_page_header);
                }catch (Exception e){
                    LangPublishActivity.uploadError("加载评论报错：" + e.getLocalizedMessage());
                }
            }

        } else {
            if (!CommonUtils.isEmpty(weiShuInfoDetailModel.getMemberIcon())) {
                lang_member_icon.setVisibility(View.VISIBLE);
                try {
                    Glide.with(this)
                            .load(weiShuInfoDetailModel.getMemberIcon())
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                            .fitCenter()
                            .centerCrop()
                            .into(lang_member_icon);
                } catch (Exception e) {
                    LangPublishActivity.uploadError("微纸条卡片加载图片报错：" + e.getLocalizedMessage());
                }
            } else {
                lang_member_icon.setVisibility(View.GONE);
            }
            card_page.setText(weiShuInfoDetailModel.getNickname());
            try{
                Glide.with(this)
                        .load(weiShuInfoDetailModel.getHeader())
                        .transform(new CircleTransform(this))
                        .dontAnimate()
                        .into(card_page_header);
            }catch (Exception e){
                LangPublishActivity.uploadError("加载评论报错：" + e.getLocalizedMessage());
            }
            card_all_page.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * Offers a subscription when the paywall is hit. The flag is cleared by either button, so
     * after a dismissal the next attempt past the limit can show the dialog again.
     */
    private void showCare() {
        if (isShowCare) {
            return;
        }
        isShowCare = true;
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setTitle("温馨提示");
        builder.setMessage("订阅作者后才可以查看全部内容，是否现在添加订阅？");
        builder.setPositiveButton("订阅", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                isShowCare = false;
                dialog.dismiss();
                addCare();
            }
        });

        builder.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        isShowCare = false;
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

    /**
     * Subscribes the reader to the author. Anonymous users go to login. If the reader does not yet
     * follow the author, the author themself is unlocked locally without a request; anyone else
     * triggers addcare.do, and a flag of "1" sets careState and canBrowseAll so the paywall in
     * onPageScrolled lets them through. If the reader already follows the author, only
     * canBrowseAll is set.
     */
    private void addCare() {
        if (!CommonUtils.isLogin()) {
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }
        if (!weiShuInfoDetailModel.isCareState()) {
            if (weiShuInfoDetailModel.getUserid().equals(CustomApplication.loginModel.getUid())) {
                weiShuInfoDetailModel.setCanBrowseAll(true);
                weiShuInfoDetailModel.setCareState(true);
                return;
            }

            Map<String, String> map = new HashMap<>();
            map.put("token", (CustomApplication.loginModel.getToken()));
            map.put("authorid", weiShuInfoDetailModel.getUserid());
            HttpsUtils.miniAppDo(map, "miniapp/langappid/addcare.do", new HttpCallBack() {
                @Override
                public void onSuccess(final String data_str) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            CommonModel model = GsonTools.getCommonModel(data_str);
                            if (model.getFlag().equals("1")) {
                                ToastUtil.show(WZTCardActivity.this, "订阅成功");

                                weiShuInfoDetailModel.setCareState(true);
                                weiShuInfoDetailModel.setCanBrowseAll(true);
                            } else {
                                ToastUtil.show(WZTCardActivity.this, model.getMsg());
                            }
                        }
                    });

                }

                @Override
                public void onError(String s) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.show(WZTCardActivity.this, "添加订阅失败");
                        }
                    });
                }
            });
        } else {
            weiShuInfoDetailModel.setCanBrowseAll(true);
        }
    }

    /**
     * Opens the author page of the card on screen once a total is known, and otherwise of the
     * work's author; type is 1 in both cases.
     */
    private void wztUser() {
        if (totalCount > 0) {
            WeiShuContentDetailModel model = adapter.list.get(viewPager.getCurrentItem());
            Intent intent = new Intent(this, UserLangActivity.class);
            intent.putExtra("userid", model.getUserid());
            intent.putExtra("type", 1);
            intent.putExtra("title", model.getNickname());
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, UserLangActivity.class);
            intent.putExtra("userid", weiShuInfoDetailModel.getUserid());
            intent.putExtra("type", 1);
            intent.putExtra("title", weiShuInfoDetailModel.getNickname());
            startActivity(intent);
        }
    }

    /**
     * 管理微纸条模式
     */
    public void enterWZTContentMode(int selectIndex) {
        // The work is passed serialized along with selectIndex, which tells WZTActivity which
        // section to open.
        Intent intent = new Intent(this, WZTActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("model", weiShuInfoDetailModel);
        intent.putExtras(bundle);
        intent.putExtra("selectIndex", selectIndex);

        startActivity(intent);
    }
    /**
     * Opens the same screen as enterWZTContentMode(0) with isPublish set, unless bindMobile first
     * sends the user to bind a phone.
     */
    private void enterWZTContentPublishMode(){
        if (bindMobile()) return;
        Intent intent = new Intent(this, WZTActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("model", weiShuInfoDetailModel);
        intent.putExtras(bundle);
        intent.putExtra("selectIndex", 0);
        intent.putExtra("isPublish", true);

        startActivity(intent);
    }

    /**
     * Returns true after opening BDThirdActivity when a logged-in user's need flag is "1" and no
     * mobile is on record; otherwise it returns false and does nothing.
     */
    private boolean bindMobile() {
        if (CommonUtils.isLogin() && !CommonUtils.isEmpty(CustomApplication.loginModel.getNeed())
                && CustomApplication.loginModel.getNeed().equals("1") && CommonUtils.isEmpty(CustomApplication.loginModel.getMobile())) {
            startActivity(new Intent(this, BDThirdActivity.class));
            return true;
        }
        return false;
    }
    /**
     * Toggles the work subscription. The local model flips isSubscribe and adjusts collectCount
     * before the request is sent; the count is decremented only while above 0. onSuccess reads the
     * flipped value to choose its toast. Neither a non-"1" flag nor onError changes the model
     * back.
     */
    public void subscribe() {
        if (!CommonUtils.isLogin()) {
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }
        String url = "";
        Map<String, String> map = new HashMap<>();
        map.put("token", CustomApplication.loginModel.getToken());
        map.put("dataId", weiShuInfoDetailModel.getId() + "");

        if(weiShuInfoDetailModel.isSubscribe()){
            url = "weishu/theme/care/cancel.do";
            weiShuInfoDetailModel.setSubscribe(false);
            if (weiShuInfoDetailModel.getCollectCount() > 0){
                weiShuInfoDetailModel.setCollectCount(weiShuInfoDetailModel.getCollectCount() - 1);
            }
        }else{
            url = "weishu/theme/care.do";
            weiShuInfoDetailModel.setSubscribe(true);
            weiShuInfoDetailModel.setCollectCount(weiShuInfoDetailModel.getCollectCount() + 1);
        }
        HttpsUtils.miniAppDo(map, url, new HttpCallBack() {
            @Override
            public void onSuccess(String data_str) {
                CommonModel model = GsonTools.getCommonModel(data_str);
                if (model.getFlag().equals("1")) {
                    if (weiShuInfoDetailModel.isSubscribe()) {
                        ToastUtil.show(WZTCardActivity.this, "订阅成功~");
                    }
                    else {
                        ToastUtil.show(WZTCardActivity.this, "已取消订阅~");
                    }

                }
            }

            @Override
            public void onError(String s) {

            }
        });

    }

    /**
     * Requests the next batch of cards. Nothing is requested once isHasMore is false or while a
     * request is running (canJumpPage). On a non-empty reply the batch is appended and pageIndex
     * advances. The first batch also sets totalCount, refreshes the footer and loads comments for
     * cards 0 to 2. An empty reply stops further paging, with a toast if the work has no cards at
     * all. Every path hides the spinner and clears canJumpPage on the UI thread.
     */
    private void getData() {
        if (!isHasMore) {
            if (!isShowNoMore) {
                isShowNoMore = true;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });

            }
            return;
        }
        if (canJumpPage) {
            return;
        }
        Log.e("TAG", "获取数据");
        canJumpPage = true;
        new Thread() {
            @Override
            public void run() {
                super.run();
                final Map<String, String> map = new HashMap<>();
                map.put("token", CommonUtils.formatString(CustomApplication.loginModel.getToken()));
                map.put("dataId", weiShuInfoDetailModel.getId() + "");
                map.put("dataType", "0");
                // Batch pageIndex of Records (12) cards, with dataType 0.
                map.put("pageIndex", "" + pageIndex);
                map.put("pageRecord", "" + Records);
                HttpsUtils.miniAppDo(map, "weishu/theme/list.do", new HttpCallBack() {
                    @Override
                    public void onSuccess(final String data_str) {
                        CommonModel model = GsonTools.getCommonModel(data_str);
                        if (model.getFlag().equals("1")) {
                            final List<WeiShuContentDetailModel> list = GsonTools.getWeiShuContentDetailModelList(data_str);

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (list != null && list.size() > 0) {
                                        // The total count is read only from the first batch's
                                        // reply.
                                        if (pageIndex == 0) {
                                            totalCount = GsonTools.getWZTContentCount(data_str);
                                            updatePage();
                                        }
                                        adapter.list.addAll(list);
                                        adapter.notifyDataSetChanged();

                                        isHasMore = true;
                                        pageIndex++;
                                        if (pageIndex == 1){
                                            getComment(0);
                                            getComment(1);
                                            getComment(2);
                                        }
                                    } else {
                                        isHasMore = false;
                                        if (pageIndex == 0) {
                                            ToastUtil.show(WZTCardActivity.this, "亲，微纸条暂时还没有内容哦~");
                                        }
                                    }
                                    avi.hide();
                                    canJumpPage = false;
                                }
                            });

                        } else {
                            // A non-success flag leaves pageIndex unchanged, so the next trigger
                            // asks for the same batch.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    avi.hide();
                                    canJumpPage = false;
                                }
                            });

                        }
                    }

                    @Override
                    public void onError(String s) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                avi.hide();
                                canJumpPage = false;
                            }
                        });
                    }
                });
            }
        }.start();
    }
}
