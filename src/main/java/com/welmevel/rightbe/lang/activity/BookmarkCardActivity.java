/*
 * Shows the items saved in one bookmark folder as a swipeable card pager, loads more pages from
 * the server as the user nears the end, and can play looping background music. Over the pager, a
 * "comment wall" of three reused row views cycles through the current card's comments. A
 * java.util.Timer fires every 2.5 s and posts to MyHandler on the main thread, which calls
 * displayComment to move the rows between three fixed vertical slots. getComment and loadComment
 * fetch each card's comments, keep a copy in a local table through CommentdbService, and track
 * requests and rotation position per page in dataMap, dataIndexMap and displayIndexMap. onResume
 * and onPause start and stop the timer and the music, and leaving the screen sets isBack, which
 * makes later callbacks return early.
 */
package com.welmevel.rightbe.lang.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.Lifecycle;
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
import com.welmevel.rightbe.gsonmodel.CollectModel;
import com.welmevel.rightbe.gsonmodel.CommonModel;
import com.welmevel.rightbe.gsonmodel.DryCommentModel;
import com.welmevel.rightbe.gsonmodel.LangInfoModel;
import com.welmevel.rightbe.gsonmodel.MemberModel;
import com.welmevel.rightbe.gsonmodel.WeiShuContentDetailModel;
import com.welmevel.rightbe.gsonmodel.WeiShuInfoDetailModel;
import com.welmevel.rightbe.https.HttpCallBack;
import com.welmevel.rightbe.https.HttpsUtils;
import com.welmevel.rightbe.lang.model.BookmarkCardViewAdapter;
import com.welmevel.rightbe.lang.model.BookmarkModel;
import com.welmevel.rightbe.lang.model.ScaleTransformer;
import com.welmevel.rightbe.login.LoginActivity;
import com.welmevel.rightbe.wzt.activity.WZTActivity;
import com.welmevel.rightbe.wzt.activity.WZTContentActivity;
import com.welmevel.rightbe.wzt.model.WZTUtils;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Owns the card pager and the comment wall. View changes from network or database work are passed
 * back with runOnUiThread, while the requests themselves are started on plain background threads.
 */
public class BookmarkCardActivity extends CardBaseActivity {

    /**
     * Read from the "model" intent extra in onCreate. Its user id decides the owner-only actions,
     * and its bookmark id is sent as dataId in getData.
     */
    public BookmarkModel bookmarkModel;
    /**
     * The comments chosen for the current tick. firstComment goes to the highlighted top row,
     * secondComment to the dimmed middle row, and thirdComment is preloaded into the hidden bottom
     * row. In rotating mode all three are cleared and chosen again on each tick.
     */
    private DryCommentModel firstComment, secondComment, thirdComment;
    /**
     * Maps a card's source id (CommentdbModel.getSourceId) to the page index where it was first
     * seen, stored as a string. loadComment uses it to tell whether a reply belongs to the page
     * that is shown now.
     */
    private HashMap<String, String> dataIndexMap;

    /**
     * The three row views are reused in rotation. Each row's role (top, middle or hidden bottom)
     * comes from its current top coordinate, not from its name.
     */
    private RelativeLayout comment_one, comment_two, comment_three;
    private ImageView comment_one_header, comment_two_header, comment_three_header;
    private TextView comment_one_text, comment_two_text, comment_three_text;
    /**
     * Row height in pixels (35dp), set in initMoveComment. Together with gas it sets the spacing
     * of the three slots.
     */
    private int layoutHeight;
    public Love love_layout;
    private TextView card_title;
    private TextView card_page;
    private ImageView lang_member_icon;
    private ImageView card_page_header;
    private ViewPager viewPager;

    private BookmarkCardViewAdapter adapter;

    /**
     * Set in onPageSelected when the selected card is third from the end. getData runs when this
     * is true while a drag is in progress.
     */
    private boolean isLastPage = false;
    private boolean isDragPage = false;
    /**
     * True while a getData request is in flight, so scrolling cannot start overlapping page loads.
     * Each response path clears it on the UI thread.
     */
    private boolean canJumpPage = false;
    /**
     * Turned false once a page returns no items, so getData stops asking the server.
     */
    private boolean isHasMore = true;
    private boolean isShowNoMore = false;
    /**
     * The next server page to request. It advances only after a page that returned items.
     */
    private int pageIndex = 0;
    private boolean isHasPic = false;

    /**
     * Loaded from preferences in onCreate and set true when the first items arrive.
     */
    private boolean hasShowLove = false;
    private ImageView music_icon;
    /**
     * Taken from the bookmark info on the first page. canPlay makes initMediaPlayer run at most
     * once. needPlay holds whether the user wants music playing, which onResume uses to restart
     * it. isPrepared is set when asynchronous preparation finishes.
     */
    private String musicUrl = "";
    private boolean canPlay = false;
    private boolean needPlay = false;
    private boolean isPrepared = false;
    /**
     * The card that was current when the more-menu was opened. fromSource reads it, so that menu
     * must be opened before "source" can act.
     */
    private CollectModel collectModel = null;

    private MediaPlayer mediaPlayer;
    private Animation operatingAnim;
    /**
     * Set once when the user leaves through back. displayComment, initMediaPlayer and the getData
     * callbacks check it and do nothing afterwards.
     */
    private boolean isBack = false;
    /**
     * gas is the 15dp spacing between slots and the left inset of each row. bottomY is the top
     * coordinate of the lowest slot.
     */
    private int gas = 0;
    private int bottomY = 0;

    private static int delay = 2500; //表示延迟2.5秒执行
    private static int period = 2500; //表示每隔2.5秒执行一次
    /**
     * A cancelled Timer cannot be scheduled again, so stopTimer nulls both the timer and its task,
     * and startTimer builds new ones on the next resume.
     */
    private Timer mTimer = null;
    private TimerTask mTimerTask = null;
    private MyHandler mHandler = null;
    /**
     * Set by resetMoveComment, and also by getComment while a cached list is read. While it is
     * true the handler ignores ticks. Only the three-or-more branch of displayComment clears it,
     * so a card with one or two comments stays still.
     */
    private boolean isFirstMove = false;
    /**
     * Page index string mapped to "1" once that page's comments have been requested or found to be
     * empty. A failed request removes the entry, so a later visit tries again.
     */
    private HashMap<String, String> dataMap;
    /**
     * Page index mapped to the next start offset into dataList. Keeping one per page lets the
     * rotation carry on where it stopped when the user swipes back to a card.
     */
    private HashMap<String, Integer> displayIndexMap;
    /**
     * Holds the comments of the current card only. It is replaced whenever a load for the page now
     * shown completes, and writeComment inserts new comments at the front.
     */
    private List<DryCommentModel> dataList;
    /**
     * Page size sent to the server as pageRecord in getData.
     */
    private static final int Records = 12;

    /**
     * Kept in a field so the delayed runnable in writeComment can dismiss it after text is sent.
     */
    private KeyMapDailog dialog = null;
    private RelativeLayout banner_back_layout;
    private AVLoadingIndicatorView avi;
    private ImageView cardview_bg_img;
    /**
     * The page whose comments were last requested from onPageScrolled. Being static, it is shared
     * by all instances, so initMoveComment resets it to 0.
     */
    private static int lastIndex = 0;
    private ClipboardManager myClipboard;

    /**
     * Builds the timer and task if they are absent, then schedules the task to fire after delay ms
     * and again every period ms. The task runs on the Timer's own thread, so it only posts message
     * 1 to mHandler, and the row views are touched on the main thread.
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
        }
    }

    /**
     * Cancels and drops both objects. It is called from onPause, from the back key and from the
     * back button, so ticks stop whenever the screen leaves the foreground.
     */
    private void stopTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
    }

    /**
     * Message.obtain takes a pooled message with what = id, targeted at mHandler. Before
     * initMoveComment has created the handler, calls do nothing.
     */
    public void sendMessage(int id) {
        if (mHandler != null) {
            Message message = Message.obtain(mHandler, id);
            mHandler.sendMessage(message);
        }
    }

    /**
     * Static nested class that holds the activity only through a WeakReference, so queued tick
     * messages do not keep a finished activity reachable. Each message checks that the activity
     * still exists before acting.
     */
    static class MyHandler extends Handler {

        WeakReference<BookmarkCardActivity> mWeakReference;

        public MyHandler(BookmarkCardActivity activity) {
            mWeakReference = new WeakReference<BookmarkCardActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (mWeakReference == null) {
                return;
            }
            BookmarkCardActivity activity = mWeakReference.get();
            if (activity == null) {
                return;
            }
            if (msg == null) {
                return;
            }

            // Only positive ids count as ticks; the timer posts 1. A tick is dropped while
            // isFirstMove is set.
            if (msg.what > 0) {
                if (!activity.isFirstMove)
                    activity.displayComment();
            }

        }
    }

    /**
     * Must run after setContentView because it binds the row views. It clears the cached comment
     * table on a background thread, resets all per-page maps and the shared lastIndex, computes
     * the slot geometry, wires row clicks and creates the handler.
     */
    private void initMoveComment() {
        new Thread() {
            @Override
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
        firstComment = null;
        secondComment = null;
        thirdComment = null;

        // bottomY is the screen width divided by the constant, plus 40dp. The three slot tops are
        // bottomY - 2*gas - 2*layoutHeight (bottomY - 100dp), bottomY - gas - layoutHeight
        // (bottomY - 50dp) and bottomY. Neighbouring slots are therefore 50dp apart, the same
        // distance the slide animation in displayComment moves.
        bottomY = Math.round((ScreenUtils.getScreenWidth(BookmarkCardActivity.this) / 1.7647058823529411764705882352941f)) + DisplayUtils.dp2px(BookmarkCardActivity.this, 40);
        layoutHeight = DisplayUtils.dp2px(BookmarkCardActivity.this, 35);
        gas = DisplayUtils.dp2px(BookmarkCardActivity.this, 15);

        comment_one = findViewById(R.id.comment_one);
        comment_one_header = findViewById(R.id.comment_one_header);
        comment_one_text = findViewById(R.id.comment_one_text);
        comment_two = findViewById(R.id.comment_two);
        comment_two_header = findViewById(R.id.comment_two_header);
        comment_two_text = findViewById(R.id.comment_two_text);
        comment_three = findViewById(R.id.comment_three);
        comment_three_header = findViewById(R.id.comment_three_header);
        comment_three_text = findViewById(R.id.comment_three_text);

        // All three rows share commentClick, which works out the comment from the row's current
        // position rather than from which view was tapped.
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

        // Created here, on the main thread, so handleMessage runs on the main looper where the row
        // views can be changed.
        mHandler = new MyHandler(BookmarkCardActivity.this);
    }

    /**
     * Responds only to a visible row whose background alpha is full (255), which is the
     * highlighted row. Dimmed rows have alpha 60 and are ignored. A row in the top slot maps to
     * firstComment, falling back to secondComment. A row in the middle slot maps to firstComment
     * when the list holds one comment, because that layout puts it in the middle; otherwise it
     * maps to secondComment.
     */
    private void commentClick(View v) {
        if (dataList == null) {
            return;
        }
        if (dataList.size() <= 0) {
            return;
        }

        if (v.getVisibility() == View.VISIBLE && v.getBackground().getAlpha() >= 255) {
            DryCommentModel model = null;

            if (v.getTop() == bottomY - (gas * 2) - layoutHeight * 2) {
                if (firstComment != null) {
                    model = firstComment;
                } else if (secondComment != null) {
                    model = secondComment;
                }
            } else if (v.getTop() == bottomY - gas - layoutHeight) {
                if (dataList.size() == 1) {
                    if (firstComment != null) {
                        model = firstComment;
                    } else if (secondComment != null) {
                        model = secondComment;
                    }

                } else {
                    if (secondComment != null) {
                        model = secondComment;
                    } else if (firstComment != null) {
                        model = firstComment;
                    }
                }
            }

            if (model != null) {
                Intent intent = new Intent(BookmarkCardActivity.this, LangCommentActivity.class);
                intent.putExtra("id", model.getSourceid());
                Bundle bundle = new Bundle();
                bundle.putSerializable("DryCommentModel", model);
                intent.putExtras(bundle);
                intent.putExtra("isReply", false);

                // The current pager index is checked against the list before it is read. Cards of
                // type 2 or 3 add type = 1 to the intent.
                if (adapter != null && adapter.list != null && adapter.list.size() > viewPager.getCurrentItem()) {
                    CollectModel collectModel = adapter.list.get(viewPager.getCurrentItem());
                    if (collectModel.getType() == 2 || collectModel.getType() == 3) {
                        intent.putExtra("type", 1);
                    }
                }

                startActivity(intent);
            }

        }
    }

    /**
     * Puts rows one, two and three back into the top, middle and bottom slots and hides them. It
     * sets isFirstMove, so ticks pause and the next displayComment lays the rows out from scratch.
     */
    private void resetMoveComment() {
        WidgetController.setLayout(comment_one, gas, bottomY - (gas * 2) - layoutHeight * 2);
        WidgetController.setLayout(comment_two, gas, bottomY - gas - layoutHeight);
        WidgetController.setLayout(comment_three, gas, bottomY);
        comment_one.setVisibility(View.INVISIBLE);
        comment_two.setVisibility(View.INVISIBLE);
        comment_three.setVisibility(View.INVISIBLE);
        isFirstMove = true;
    }

    /**
     * Index 0 is skipped because the first card getData builds is the folder's own intro card,
     * which has a comment count of 0. Indexes past the end are ignored, which lets onPageScrolled
     * ask for current + 2 without a bounds check.
     */
    private void getComment(final int index) {

        if (adapter == null || adapter.list == null || adapter.list.size() == 0) {
            return;
        }

        if (index >= adapter.list.size()) {
            return;
        }

        if (index == 0) {
            return;
        }

        final CollectModel cm = adapter.list.get(index);
        // Only the first index seen is kept for a source id, so a duplicate card later in the list
        // does not take over the mapping.
        if (!dataIndexMap.containsKey(CommentdbModel.getSourceId(cm))) {
            dataIndexMap.put(CommentdbModel.getSourceId(cm), "" + index);
        }
        // For the current card with no comments, the list is cleared and the rows hidden, so the
        // previous card's comments are not left on screen.
        if (cm.getCommentcount() < 1) {
            if (viewPager.getCurrentItem() == index) {
                dataList.clear();
                comment_one.setVisibility(View.INVISIBLE);
                comment_two.setVisibility(View.INVISIBLE);
                comment_three.setVisibility(View.INVISIBLE);
            }
        }

        // The page was already handled. If it is the current page, its comments are re-read from
        // the local table on a background thread, and dataList is replaced only when that table
        // holds a non-empty list. For other pages the prefetch is already done, so the method
        // returns.
        if (dataMap.containsKey("" + index)) {
            if (index == viewPager.getCurrentItem()) {
                // Set before the thread starts, so timer ticks pause while the table is read.
                isFirstMove = true;

                new Thread() {
                    @Override
                    public void run() {
                        super.run();

                        CommentdbModel commentdbModel = CommentdbService.getData(CommentdbModel.getSourceId(cm));
                        if (commentdbModel != null) {
                            final List<DryCommentModel> models = GsonTools.getDryCommentModel1(commentdbModel.getContent());
                            if (models != null && models.size() > 0) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        dataList.clear();
                                        dataList.addAll(models);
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
        // Pages with no comments are marked as handled without any network call.
        if (cm.getCommentcount() < 1) {
            dataMap.put("" + index, "1");
            return;
        }

        dataMap.put("" + index, "1");

        loadComment(index, cm);
    }

    /**
     * Requests the first 35 comments of a card on a background thread. The endpoint and the name
     * of the id key depend on the card type: types 0 and 1 send "id", types 2 and 3 send "dataId".
     * writeComment passes index -1, which refreshes the local table without touching the wall.
     */
    private void loadComment(final int index, final CollectModel cm) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                Map<String, String> params = new HashMap<>();
                params.put("banner", "1");
                params.put("pageIndex", "" + 0);
                params.put("pageRecord", "35");

                if (CommonUtils.isLogin()) {
                    params.put("token", CustomApplication.loginModel.getToken());
                }

                String url = "miniapp/langappid/v2langcommentlist.do";
                if (cm.getType() == 0) {
                    params.put("id", cm.getSourceid());
                    url = "miniapp/langappid/commentrelylist.do";
                } else if (cm.getType() == 1) {
                    params.put("id", cm.getSourceid());
                    url = "miniapp/langappid/v2langcommentlist.do";
                } else if (cm.getType() == 2) {
                    params.put("dataId", cm.getSourceid());
                    url = "weishu/theme/comment/list.do";
                } else if (cm.getType() == 3) {
                    cm.getFromSourceId().length();
                    params.put("dataId", cm.getSourceid());
                    url = "weishu/theme/comment/reply/list.do";
                }

                HttpsUtils.miniAppDo(params, url, new HttpCallBack() {
                    @Override
                    public void onSuccess(String data) {
                        CommonModel commonModel = GsonTools.getCommonModel(data);
                        if (commonModel.getFlag().equals("1")) {
                            final List<DryCommentModel> models = GsonTools.getDryCommentModel1(data);

                            if (models != null && models.size() > 0) {
                                String index_string = CommentdbModel.getSourceId(cm);

                                // For a non-negative index, the wall is updated only if the page
                                // mapped to this source id is still the current one. A reply that
                                // arrives after the user swiped away still updates the table but
                                // not the rows.
                                if (index >= 0) {
                                    String tempString = dataIndexMap.get(index_string);
                                    if (!CommonUtils.isEmpty(tempString)) {
                                        final int di = Integer.valueOf(tempString);
                                        if (viewPager.getCurrentItem() == di) {
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    dataList.clear();
                                                    dataList.addAll(models);
                                                    resetMoveComment();
                                                    displayComment();
                                                }
                                            });
                                        }
                                    }
                                }

                                // The raw response is stored under the source id. getComment's
                                // cached path parses the same JSON with the same GsonTools method.
                                CommentdbModel commentdbModel = new CommentdbModel();
                                commentdbModel.setContent(data);
                                commentdbModel.setSourceid(index_string);
                                CommentdbService.saveOrUpdate(commentdbModel);
                            } else {
                                // An empty list deletes the table row, so the cached path finds
                                // nothing for this card.
                                CommentdbService.deleteById(CommentdbModel.getSourceId(cm));
                            }
                        } else {
                            // On a failed flag the page's dataMap entry is dropped, found through
                            // dataIndexMap, so getComment requests it again on a later visit.
                            String index_string = CommentdbModel.getSourceId(cm);
                            String tempString = dataIndexMap.get(index_string);
                            if (!CommonUtils.isEmpty(tempString)) {
                                dataMap.remove(tempString);
                            }
                        }
                    }

                    @Override
                    public void onError(String e) {
                        String index_string = CommentdbModel.getSourceId(cm);
                        String tempString = dataIndexMap.get(index_string);
                        if (!CommonUtils.isEmpty(tempString)) {
                            dataMap.remove(tempString);
                        }
                    }
                });
            }
        }.start();
    }

    /**
     * Detects two rows sharing one top coordinate. It then resets the slots, draws firstComment
     * highlighted at the top and secondComment dimmed in the middle, hides everything if the wall
     * is switched off, and returns true so the caller skips this tick. Its only caller is the
     * three-or-more branch, which has already set firstComment.
     */
    private boolean checkDisplay() {
        if (comment_one.getTop() == comment_two.getTop() || comment_one.getTop() == comment_three.getTop() || comment_two.getTop() == comment_three.getTop()) {
            Log.e("TAG", "坐标错乱了");
            comment_one.setVisibility(View.INVISIBLE);
            comment_two.setVisibility(View.INVISIBLE);
            comment_three.setVisibility(View.INVISIBLE);

            WidgetController.setLayout(comment_one, gas, bottomY - (gas * 2) - layoutHeight * 2);
            WidgetController.setLayout(comment_two, gas, bottomY - gas - layoutHeight);
            WidgetController.setLayout(comment_three, gas, bottomY);
            comment_one.setVisibility(View.VISIBLE);
            comment_one.getBackground().setAlpha(255);
            comment_one_text.setTextColor(Color.parseColor("#ffffffff"));
            comment_one_text.setText(firstComment.getContent().replaceAll("\n", ""));
            try {
                Glide.with(BookmarkCardActivity.this).load(firstComment.getHeader()).transform(new CircleTransform(BookmarkCardActivity.this)).dontAnimate().into(comment_one_header);
            } catch (Exception eq) {
                LangPublishActivity.uploadError("收藏页面加载评论报错：" + eq.getLocalizedMessage());
            }

            if (secondComment != null) {
                comment_two.setVisibility(View.VISIBLE);
                comment_two_text.setText(secondComment.getContent().replaceAll("\n", ""));
                try {
                    Glide.with(BookmarkCardActivity.this).load(secondComment.getHeader()).transform(new CircleTransform(BookmarkCardActivity.this)).dontAnimate().into(comment_two_header);
                } catch (Exception eq) {
                    LangPublishActivity.uploadError("收藏页面加载评论报错：" + eq.getLocalizedMessage());
                }
                comment_two.getBackground().setAlpha(60);
                comment_two_text.setTextColor(Color.parseColor("#80ffffff"));
            }

            // When the wall is switched off the rows are laid out but stay hidden.
            if (!SPManageUtils.getInstance(CustomApplication.mContext).getSPBoolean("MoveCommentKey", true)) {
                comment_one.setVisibility(View.INVISIBLE);
                comment_two.setVisibility(View.INVISIBLE);
                comment_three.setVisibility(View.INVISIBLE);
            }

            return true;
        }
        return false;
    }

    /**
     * Called by timer ticks, by finished loads, by the wall switch and after a new comment is
     * posted. The layout depends on the list size. One comment shows row two alone, highlighted in
     * the middle. Two comments show rows one and two still in the top and middle slots. Three or
     * more rotate. The "MoveCommentKey" preference (default true) chooses animated moves; when it
     * is false, moves use setLayout and all rows are hidden at the end.
     */
    public void displayComment() {
        if (isBack) {
            return;
        }
        Log.e("TAG", "坐标bottomY=" + bottomY);
        Log.e("TAG", "坐标Y=" + comment_three.getTop());

        // The intro card at page 0 never shows a wall, and neither does an empty list.
        if (dataList == null || dataList.size() == 0 || viewPager.getCurrentItem() == 0) {
            comment_one.setVisibility(View.INVISIBLE);
            comment_two.setVisibility(View.INVISIBLE);
            comment_three.setVisibility(View.INVISIBLE);
            return;
        }

        final boolean flag = SPManageUtils.getInstance(CustomApplication.mContext).getSPBoolean("MoveCommentKey", true);
        if (dataList == null || dataList.size() < 1) {
            comment_one.setVisibility(View.INVISIBLE);
            comment_two.setVisibility(View.INVISIBLE);
            comment_three.setVisibility(View.INVISIBLE);
        } else {
            if (dataList.size() == 1) {
                comment_one.setVisibility(View.INVISIBLE);
                comment_two.setVisibility(View.VISIBLE);
                WidgetController.setLayout(comment_two, gas, bottomY - gas - layoutHeight);
                comment_two.getBackground().setAlpha(255);
                comment_two_text.setTextColor(Color.parseColor("#ffffffff"));

                firstComment = dataList.get(0);
                comment_two_text.setText(firstComment.getContent().replaceAll("\n", ""));
                try {
                    Glide.with(BookmarkCardActivity.this).load(firstComment.getHeader()).transform(new CircleTransform(BookmarkCardActivity.this)).dontAnimate().into(comment_two_header);
                } catch (Exception eq) {
                    LangPublishActivity.uploadError("收藏页面加载评论报错：" + eq.getLocalizedMessage());
                }

                comment_three.setVisibility(View.INVISIBLE);
            } else if (dataList.size() == 2) {
                comment_one.setVisibility(View.VISIBLE);
                WidgetController.setLayout(comment_one, gas, bottomY - (gas * 2) - layoutHeight * 2);
                comment_one.getBackground().setAlpha(255);
                comment_one_text.setTextColor(Color.parseColor("#ffffffff"));
                firstComment = dataList.get(0);
                comment_one_text.setText(firstComment.getContent().replaceAll("\n", ""));
                try {
                    Glide.with(BookmarkCardActivity.this).load(firstComment.getHeader()).transform(new CircleTransform(BookmarkCardActivity.this)).dontAnimate().into(comment_one_header);
                } catch (Exception eq) {
                    LangPublishActivity.uploadError("收藏页面加载评论报错：" + eq.getLocalizedMessage());
                }

                comment_two.setVisibility(View.VISIBLE);
                WidgetController.setLayout(comment_two, gas, bottomY - gas - layoutHeight);
                comment_two.getBackground().setAlpha(255);
                comment_two_text.setTextColor(Color.parseColor("#ffffffff"));
                secondComment = dataList.get(1);
                comment_two_text.setText(secondComment.getContent().replaceAll("\n", ""));
                try {
                    Glide.with(BookmarkCardActivity.this).load(secondComment.getHeader()).transform(new CircleTransform(BookmarkCardActivity.this)).dontAnimate().into(comment_two_header);
                } catch (Exception eq) {
                    LangPublishActivity.uploadError("收藏页面加载评论报错：" + eq.getLocalizedMessage());
                }

                comment_three.setVisibility(View.INVISIBLE);
            } else {
                // Cleared on each tick so a comment from the previous window is not shown if the
                // window holds fewer than three.
                firstComment = null;
                secondComment = null;
                thirdComment = null;

                // Worked example with 5 comments: ticks use offsets 0, 1, 2, 3, 4, then 5 is at
                // least 5 and wraps to 0. At offset 3, size - offset = 2, so first = item 3,
                // second = item 4 and third is null. At offset 4 only first is set.
                int index = 0;
                if (displayIndexMap.containsKey("" + viewPager.getCurrentItem())) {
                    index = displayIndexMap.get("" + viewPager.getCurrentItem());
                }
                if (index >= dataList.size()) {
                    index = 0;
                }
                Log.e("TAG", "显示数量：" + dataList.size() + " 显示下标：" + index);
                if (dataList.size() - index == 1) {
                    firstComment = dataList.get(index);
                } else if (dataList.size() - index == 2) {
                    firstComment = dataList.get(index);
                    secondComment = dataList.get(index + 1);
                } else {
                    firstComment = dataList.get(index);
                    secondComment = dataList.get(index + 1);
                    thirdComment = dataList.get(index + 2);
                }

                // The stored offset moves forward by one, so each tick shifts the window by a
                // single comment, kept separately for each page.
                index = index + 1;
                displayIndexMap.put("" + viewPager.getCurrentItem(), index);

                // First tick after a reset: nothing animates. firstComment goes highlighted into
                // the top slot, secondComment dimmed into the middle slot, the bottom row stays
                // hidden, and isFirstMove is cleared so later ticks rotate.
                if (isFirstMove) {
                    isFirstMove = false;
                    comment_one.setVisibility(View.INVISIBLE);
                    comment_two.setVisibility(View.INVISIBLE);
                    comment_three.setVisibility(View.INVISIBLE);

                    WidgetController.setLayout(comment_one, gas, bottomY - (gas * 2) - layoutHeight * 2);
                    WidgetController.setLayout(comment_two, gas, bottomY - gas - layoutHeight);
                    WidgetController.setLayout(comment_three, gas, bottomY);
                    comment_one.setVisibility(View.VISIBLE);
                    comment_one.getBackground().setAlpha(255);
                    comment_one_text.setTextColor(Color.parseColor("#ffffffff"));
                    comment_one_text.setText(firstComment.getContent().replaceAll("\n", ""));
                    try {
                        Glide.with(BookmarkCardActivity.this).load(firstComment.getHeader()).transform(new CircleTransform(BookmarkCardActivity.this)).dontAnimate().into(comment_one_header);
                    } catch (Exception eq) {
                        LangPublishActivity.uploadError("收藏页面加载评论报错：" + eq.getLocalizedMessage());
                    }

                    if (secondComment != null) {
                        comment_two.setVisibility(View.VISIBLE);
                        comment_two_text.setText(secondComment.getContent().replaceAll("\n", ""));
                        try {
                            Glide.with(BookmarkCardActivity.this).load(secondComment.getHeader()).transform(new CircleTransform(BookmarkCardActivity.this)).dontAnimate().into(comment_two_header);
                        } catch (Exception eq) {
                            LangPublishActivity.uploadError("收藏页面加载评论报错：" + eq.getLocalizedMessage());
                        }
                        comment_two.getBackground().setAlpha(60);
                        comment_two_text.setTextColor(Color.parseColor("#80ffffff"));
                    }

                } else {
                    // If the rows have collided, the repaint in checkDisplay replaces this tick's
                    // rotation.
                    if (checkDisplay()) {
                        return;
                    }

                    // Each row is handled by its current slot. The middle row takes firstComment,
                    // becomes highlighted and slides up; the top row drops to the hidden bottom
                    // slot preloaded with thirdComment; the bottom row becomes the dimmed middle
                    // row with secondComment. The same three cases repeat below for rows two and
                    // three, so on a tick each row moves forward one role.
                    if (comment_one.getTop() == bottomY - gas - layoutHeight) {
                        comment_one.setVisibility(View.VISIBLE);
                        comment_one.getBackground().setAlpha(255);
                        comment_one_text.setTextColor(Color.parseColor("#ffffffff"));
                        comment_one_text.setText(firstComment.getContent().replaceAll("\n", ""));
                        try {
                            Glide.with(BookmarkCardActivity.this).load(firstComment.getHeader()).transform(new CircleTransform(BookmarkCardActivity.this)).dontAnimate().into(comment_one_header);
                        } catch (Exception eq) {
                            LangPublishActivity.uploadError("收藏页面加载评论报错：" + eq.getLocalizedMessage());
                        }
                        // With the wall switched off, the row jumps straight to the top slot with
                        // no animation.
                        if (!flag) {
                            WidgetController.setLayout(comment_one, gas, bottomY - (gas * 2) - layoutHeight * 2);
                        } else {
                            // The Y delta is -(gas + layoutHeight), exactly the middle-to-top
                            // distance, so clearing the animation and calling setLayout in
                            // onAnimationEnd leaves the row where the slide ended. The view's real
                            // top changes only at that point, 300 ms in, well before the next 2500
                            // ms tick reads it.
                            TranslateAnimation translateAnimation = new TranslateAnimation(TranslateAnimation.ABSOLUTE, 0, TranslateAnimation.ABSOLUTE, 0, TranslateAnimation.ABSOLUTE, 0, TranslateAnimation.ABSOLUTE, -gas - layoutHeight);
                            translateAnimation.setDuration(300);
                            translateAnimation.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {

                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    comment_one.clearAnimation();
                                    WidgetController.setLayout(comment_one, gas, bottomY - (gas * 2) - layoutHeight * 2);
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {

                                }
                            });
                            comment_one.startAnimation(translateAnimation);
                        }
                    } else if (comment_one.getTop() == bottomY - (gas * 2) - layoutHeight * 2) {
                        // The row leaving the top slot is hidden in the bottom slot and preloaded
                        // with thirdComment for the next tick. If thirdComment is null it keeps
                        // its old text.
                        WidgetController.setLayout(comment_one, gas, bottomY);
                        comment_one.setVisibility(View.INVISIBLE);
                        if (thirdComment != null) {
                            comment_one_text.setText(thirdComment.getContent().replaceAll("\n", ""));
                            try {
                                Glide.with(BookmarkCardActivity.this).load(thirdComment.getHeader()).transform(new CircleTransform(BookmarkCardActivity.this)).dontAnimate().into(comment_one_header);
                            } catch (Exception eq) {
                                LangPublishActivity.uploadError("收藏页面加载评论报错：" + eq.getLocalizedMessage());
                            }
                        }
                    } else {
                        // A row that is in neither of the upper slots is treated as the bottom
                        // row. It becomes the dimmed middle row, or stays hidden when there is no
                        // secondComment.
                        if (secondComment != null) {
                            comment_one.setVisibility(View.VISIBLE);
                            comment_one_text.setText(secondComment.getContent().replaceAll("\n", ""));
                            try {
                                Glide.with(BookmarkCardActivity.this).load(secondComment.getHeader()).transform(new CircleTransform(BookmarkCardActivity.this)).dontAnimate().into(comment_one_header);
                            } catch (Exception eq) {
                                LangPublishActivity.uploadError("收藏页面加载评论报错：" + eq.getLocalizedMessage());
                            }
                        } else {
                            comment_one.setVisibility(View.INVISIBLE);
                        }

                        // Background alpha 60 and #80ffffff (half-transparent white) text mark the
                        // dimmed row. commentClick ignores rows below alpha 255, so this row
                        // cannot be tapped.
                        comment_one.getBackground().setAlpha(60);
                        comment_one_text.setTextColor(Color.parseColor("#80ffffff"));

                        WidgetController.setLayout(comment_one, gas, bottomY - gas - layoutHeight);
                    }

                    // Same three cases as row one, applied to row two.
                    if (comment_two.getTop() == bottomY - gas - layoutHeight) {
                        comment_two.setVisibility(View.VISIBLE);
                        comment_two.getBackground().setAlpha(255);
                        comment_two_text.setTextColor(Color.parseColor("#ffffffff"));
                        comment_two_text.setText(firstComment.getContent().replaceAll("\n", ""));
                        try {
                            Glide.with(BookmarkCardActivity.this).load(firstComment.getHeader()).transform(new CircleTransform(BookmarkCardActivity.this)).dontAnimate().into(comment_two_header);
                        } catch (Exception eq) {
                            LangPublishActivity.uploadError("收藏页面加载评论报错：" + eq.getLocalizedMessage());
                        }
                        if (!flag) {
                            WidgetController.setLayout(comment_two, gas, bottomY - (gas * 2) - layoutHeight * 2);
                        } else {
                            TranslateAnimation translateAnimation = new TranslateAnimation(TranslateAnimation.ABSOLUTE, 0, TranslateAnimation.ABSOLUTE, 0, TranslateAnimation.ABSOLUTE, 0, TranslateAnimation.ABSOLUTE, -gas - layoutHeight);
                            translateAnimation.setDuration(300);
                            translateAnimation.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {

                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    comment_two.clearAnimation();
                                    WidgetController.setLayout(comment_two, gas, bottomY - (gas * 2) - layoutHeight * 2);
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {

                                }
                            });
                            comment_two.startAnimation(translateAnimation);
                        }
                    } else if (comment_two.getTop() == bottomY - (gas * 2) - layoutHeight * 2) {
                        WidgetController.setLayout(comment_two, gas, bottomY);
                        comment_two.setVisibility(View.INVISIBLE);
                        if (thirdComment != null) {
                            comment_two_text.setText(thirdComment.getContent().replaceAll("\n", ""));
                            try {
                                Glide.with(BookmarkCardActivity.this).load(thirdComment.getHeader()).transform(new CircleTransform(BookmarkCardActivity.this)).dontAnimate().into(comment_two_header);
                            } catch (Exception eq) {
                                LangPublishActivity.uploadError("收藏页面加载评论报错：" + eq.getLocalizedMessage());
                            }
                        }
                    } else {
                        if (secondComment != null) {
                            comment_two.setVisibility(View.VISIBLE);
                            comment_two_text.setText(secondComment.getContent().replaceAll("\n", ""));
                            try {
                                Glide.with(BookmarkCardActivity.this).load(secondComment.getHeader()).transform(new CircleTransform(BookmarkCardActivity.this)).dontAnimate().into(comment_two_header);
                            } catch (Exception eq) {
                                LangPublishActivity.uploadError("收藏页面加载评论报错：" + eq.getLocalizedMessage());
                            }
                        } else {
                            comment_two.setVisibility(View.INVISIBLE);
                        }
                        comment_two.getBackground().setAlpha(60);
                        comment_two_text.setTextColor(Color.parseColor("#80ffffff"));
                        WidgetController.setLayout(comment_two, gas, bottomY - gas - layoutHeight);
                    }

                    // Same three cases again, applied to row three.
                    if (comment_three.getTop() == bottomY - gas - layoutHeight) {
                        comment_three.setVisibility(View.VISIBLE);
                        comment_three.getBackground().setAlpha(255);
                        comment_three_text.setTextColor(Color.parseColor("#ffffffff"));
                        comment_three_text.setText(firstComment.getContent().replaceAll("\n", ""));
                        try {
                            Glide.with(BookmarkCardActivity.this).load(firstComment.getHeader()).transform(new CircleTransform(BookmarkCardActivity.this)).dontAnimate().into(comment_three_header);
                        } catch (Exception eq) {
                            LangPublishActivity.uploadError("收藏页面加载评论报错：" + eq.getLocalizedMessage());
                        }
                        if (!flag) {
                            WidgetController.setLayout(comment_three, gas, bottomY - (gas * 2) - layoutHeight * 2);
                        } else {
                            TranslateAnimation translateAnimation = new TranslateAnimation(TranslateAnimation.ABSOLUTE, 0, TranslateAnimation.ABSOLUTE, 0, TranslateAnimation.ABSOLUTE, 0, TranslateAnimation.ABSOLUTE, -gas - layoutHeight);
                            translateAnimation.setDuration(300);
                            translateAnimation.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {

                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    comment_three.clearAnimation();
                                    WidgetController.setLayout(comment_three, gas, bottomY - (gas * 2) - layoutHeight * 2);
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {

                                }
                            });
                            comment_three.startAnimation(translateAnimation);
                        }
                    } else if (comment_three.getTop() == bottomY - (gas * 2) - layoutHeight * 2) {
                        WidgetController.setLayout(comment_three, gas, bottomY);
                        comment_three.setVisibility(View.INVISIBLE);
                        if (thirdComment != null) {
                            comment_three_text.setText(thirdComment.getContent().replaceAll("\n", ""));
                            try {
                                Glide.with(BookmarkCardActivity.this).load(thirdComment.getHeader()).transform(new CircleTransform(BookmarkCardActivity.this)).dontAnimate().into(comment_three_header);
                            } catch (Exception eq) {
                                LangPublishActivity.uploadError("收藏页面加载评论报错：" + eq.getLocalizedMessage());
                            }
                        }
                    } else {
                        if (secondComment != null) {
                            comment_three.setVisibility(View.VISIBLE);
                            comment_three_text.setText(secondComment.getContent().replaceAll("\n", ""));
                            try {
                                Glide.with(BookmarkCardActivity.this).load(secondComment.getHeader()).transform(new CircleTransform(BookmarkCardActivity.this)).dontAnimate().into(comment_three_header);
                            } catch (Exception eq) {
                                LangPublishActivity.uploadError("收藏页面加载评论报错：" + eq.getLocalizedMessage());
                            }
                        } else {
                            comment_three.setVisibility(View.INVISIBLE);
                        }
                        comment_three.getBackground().setAlpha(60);
                        comment_three_text.setTextColor(Color.parseColor("#80ffffff"));
                        WidgetController.setLayout(comment_three, gas, bottomY - gas - layoutHeight);
                    }
                }

            }
        }

        // Applied after any branch, so switching the wall off hides the rows even for one or two
        // comments.
        if (!flag) {
            comment_one.setVisibility(View.INVISIBLE);
            comment_two.setVisibility(View.INVISIBLE);
            comment_three.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * position is an index into adapter.list. The user must be logged in, or the login screen
     * opens instead. The position must be within the list. When CommonUtils.bindMobile returns
     * true, nothing more happens. Empty text from the dialog is ignored.
     */
    public void writeComment(final int position) {

        if (!CommonUtils.isLogin()) {
            startActivity(new Intent(BookmarkCardActivity.this, LoginActivity.class));
            return;
        }

        if (adapter == null || adapter.list == null) {
            return;
        }
        if (adapter.list.size() <= position) {
            return;
        }
        final CollectModel cm = adapter.list.get(position);
        if (CommonUtils.bindMobile(BookmarkCardActivity.this)) {
            return;
        }
        dialog = new KeyMapDailog("说点什么吧...", new KeyMapDailog.SendBackListener() {
            @Override
            public void sendBack(final String text) {
                if (text != null && text.length() != 0) {
                    // After a 5 ms delay, the dialog is dismissed and the loading indicator shown
                    // on the main thread. Then the request starts on a background thread.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dialog.dismiss();
                            avi.show();

                            new Thread() {
                                @Override
                                public void run() {
                                    super.run();

                                    // The default endpoint is used by types 2 and 3. Any type
                                    // outside 0 to 3 switches to the langcl endpoint with only the
                                    // token set.
                                    String url = "weishu/theme/comment.do";
                                    Map<String, String> params = new HashMap<>();
                                    params.put("token", CustomApplication.loginModel.getToken());
                                    String sourceid = "";
                                    // Type 0 posts a reply under the card's source id. The id is
                                    // the parent (fromSourceId), the collected item is the
                                    // answerid, and the type is "2". The parent id is what gets
                                    // recorded as the new comment's sourceid.
                                    if (cm.getType() == 0) {
                                        params.put("token", CustomApplication.loginModel.getToken());
                                        params.put("id", cm.getFromSourceId());
                                        params.put("uid", cm.getUserid());
                                        params.put("type", "2");
                                        params.put("content", text);
                                        params.put("answerid", cm.getSourceid());

                                        sourceid = cm.getFromSourceId();
                                        url = "miniapp/langappid/langcl.do";
                                    } else if (cm.getType() == 1) {
                                        // Type 1 posts a top-level comment on the card itself:
                                        // type "0", answerid "0", no target user.
                                        params.put("id", cm.getSourceid());
                                        params.put("uid", "");
                                        params.put("type", "0");
                                        params.put("content", text);
                                        params.put("answerid", "0");

                                        sourceid = cm.getSourceid();
                                        url = "miniapp/langappid/langcl.do";
                                    } else if (cm.getType() == 2) {
                                        // Type 2 is the same top-level form as type 1, sent with
                                        // data-prefixed keys to the default theme-comment
                                        // endpoint.
                                        params.put("dataId", cm.getSourceid());
                                        params.put("dataUserId", "");
                                        params.put("dataType", "0");
                                        params.put("dataContent", text);
                                        params.put("dataAnswerId", "0");

                                        sourceid = cm.getSourceid();
                                    } else if (cm.getType() == 3) {

                                        cm.getFromSourceId().length();

                                        params.put("token", CustomApplication.loginModel.getToken());
                                        params.put("dataId", cm.getFromSourceId());
                                        params.put("dataUserId", cm.getUserid());
                                        params.put("dataType", "2");
                                        params.put("dataContent", text);
                                        params.put("dataAnswerId", cm.getSourceid());

                                        sourceid = cm.getFromSourceId();
                                    } else {
                                        url = "miniapp/langappid/langcl.do";
                                    }

                                    // A final copy, so the callback's inner class can read it.
                                    final String finalSourceid = sourceid;
                                    HttpsUtils.miniAppDo(params, url, new HttpCallBack() {
                                        @Override
                                        public void onSuccess(String data) {

                                            Log.e("TAG", "评论结果：" + data);

                                            final CommonModel commonModel = GsonTools.getCommonModel(data);
                                            if (commonModel.getFlag().equals("1")) {
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        avi.hide();
                                                        ToastUtil.show(BookmarkCardActivity.this, "评论成功");
                                                        // Builds a local copy of the new comment so the wall
                                                        // can show it without waiting for a reload.
                                                        DryCommentModel tempModel = new DryCommentModel();
                                                        MemberModel memberModel = CommonUtils.getMember();
                                                        if (memberModel != null) {
                                                            tempModel.setMemberIcon(memberModel.getMemberIcon());
                                                        }
                                                        tempModel.setContent(text);
                                                        tempModel.setUserid(CustomApplication.loginModel.getUid());
                                                        tempModel.setHeader(CustomApplication.loginModel.getHeader());
                                                        tempModel.setNickname(CustomApplication.loginModel.getNickname());
                                                        tempModel.setTime("" + System.currentTimeMillis());
                                                        tempModel.setCcount("0");
                                                        tempModel.setLcount("0");
                                                        tempModel.setIslike("0");
                                                        tempModel.setSharecount("0");
                                                        tempModel.setCollectcount("0");
                                                        tempModel.setIscollect("0");
                                                        tempModel.setType("0");

                                                        tempModel.setSourceid(finalSourceid);

                                                        // The server's data value is printed, parsed as a
                                                        // double and cast to int. For example "123.0"
                                                        // becomes 123, then "123".
                                                        tempModel.setCommentid("" + commonModel.getData());
                                                        tempModel.setCommentid("" + (int) Double.valueOf(tempModel.getCommentid()).doubleValue());

                                                        Log.e("TAG", "评论id" + commonModel.getData());

                                                        // Inserted at the front, so the new comment is item
                                                        // 0 of dataList.
                                                        dataList.add(0, tempModel);

                                                        // displayNewComment shows it in the top row straight
                                                        // away. displayComment runs again only when the card
                                                        // had 3 or fewer comments before this post, because
                                                        // the count is checked before it is incremented.
                                                        displayNewComment(tempModel);
                                                        if (cm.getCommentcount() <= 3) {
                                                            displayComment();
                                                        }
                                                        // The card's count is incremented, and the adapter
                                                        // is notified so the card shows the new figure.
                                                        cm.setCommentcount(cm.getCommentcount() + 1);
                                                        adapter.notifyDataSetChanged();

                                                        // Index -1 refreshes the stored copy only. dataList
                                                        // already has the new comment at its front.
                                                        loadComment(-1, cm);
                                                    }
                                                });
                                            } else {
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        avi.hide();
                                                        ToastUtil.show(BookmarkCardActivity.this, "提交失败");
                                                    }
                                                });
                                            }
                                        }

                                        @Override
                                        public void onError(String e) {
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    avi.hide();
                                                    ToastUtil.show(BookmarkCardActivity.this, "提交失败");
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
     * Makes the new comment firstComment and writes its text and avatar into whichever row is in
     * the top slot. Visibility and alpha are left unchanged. If no row is in the top slot, only
     * firstComment changes.
     */
    private void displayNewComment(DryCommentModel tempModel) {
        if (tempModel == null) {
            return;
        }
        firstComment = tempModel;

        if (comment_one.getTop() == bottomY - (gas * 2) - layoutHeight * 2) {
            comment_one_text.setText(firstComment.getContent().replaceAll("\n", ""));
            try {
                Glide.with(BookmarkCardActivity.this).load(firstComment.getHeader()).transform(new CircleTransform(BookmarkCardActivity.this)).dontAnimate().into(comment_one_header);
            } catch (Exception eq) {
                LangPublishActivity.uploadError("收藏页面加载评论报错：" + eq.getLocalizedMessage());
            }
        } else if (comment_two.getTop() == bottomY - (gas * 2) - layoutHeight * 2) {
            comment_two_text.setText(firstComment.getContent().replaceAll("\n", ""));
            try {
                Glide.with(BookmarkCardActivity.this).load(firstComment.getHeader()).transform(new CircleTransform(BookmarkCardActivity.this)).dontAnimate().into(comment_two_header);
            } catch (Exception eq) {
                LangPublishActivity.uploadError("收藏页面加载评论报错：" + eq.getLocalizedMessage());
            }
        } else if (comment_three.getTop() == bottomY - (gas * 2) - layoutHeight * 2) {
            comment_three_text.setText(firstComment.getContent().replaceAll("\n", ""));
            try {
                Glide.with(BookmarkCardActivity.this).load(firstComment.getHeader()).transform(new CircleTransform(BookmarkCardActivity.this)).dontAnimate().into(comment_three_header);
            } catch (Exception eq) {
                LangPublishActivity.uploadError("收藏页面加载评论报错：" + eq.getLocalizedMessage());
            }
        }
    }

    /**
     * Runs at most once per screen, guarded by canPlay, and does nothing when leaving or when
     * there is no URL. The player prepares asynchronously from the URL and loops. onPrepared
     * starts playback only if the screen is resumed at that moment; otherwise onResume starts it
     * later because needPlay is true. If setDataSource throws IOException, the error is sent to
     * uploadError and the music icon is not set up.
     */
    private void initMediaPlayer() {
        if (isBack) {
            return;
        }
        if (CommonUtils.isEmpty(musicUrl)) {
            return;
        }
        if (canPlay) {
            return;
        }
        canPlay = true;

        music_icon = findViewById(R.id.music_icon);
        operatingAnim = AnimationUtils.loadAnimation(this, R.anim.music);
        LinearInterpolator lin = new LinearInterpolator();
        operatingAnim.setInterpolator(lin);

        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(musicUrl);
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    isPrepared = true;
                    // Preparation can finish after the user has left the foreground, so playback
                    // starts only while the screen is at least RESUMED.
                    if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
                        mp.start();
                    }
                }
            });
            mediaPlayer.setLooping(true);
            needPlay = true;
            music_icon.startAnimation(operatingAnim);
            music_icon.setVisibility(View.VISIBLE);
            music_icon.setClickable(true);
            music_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The icon toggles playback and the spin animation. needPlay records the
                    // choice so onResume respects it.
                    if (mediaPlayer.isPlaying()) {
                        music_icon.clearAnimation();
                        mediaPlayer.pause();
                        needPlay = false;
                    } else {
                        mediaPlayer.start();
                        music_icon.startAnimation(operatingAnim);
                        needPlay = true;
                    }
                }
            });

        } catch (IOException e) {
            LangPublishActivity.uploadError("加载背景音乐报错：" + e.getLocalizedMessage());
        }
    }

    /**
     * Re-applies the same status bar and navigation bar colours that onCreate sets.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        ImmersionBar.with(this).statusBarColor(AppThemeUtils.getInstance().getCardThemeColorString())
                .navigationBarColor(AppThemeUtils.getInstance().getMainColorString())
                .hideBar(BarHide.FLAG_SHOW_BAR)
                .init();
    }

    /**
     * Releases the bar helper and the player. stopMusic also runs here, so the player is released
     * even when the back path did not run.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        ImmersionBar.with(this).destroy();

        stopMusic();
        Log.e("TAG", "收藏夹销毁2");
    }

    /**
     * Restarts the ticks. Music resumes only if it is prepared, wanted and not already playing,
     * and the icon spin restarts with it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        startTimer();
        if (mediaPlayer != null && isPrepared && needPlay && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
            music_icon.startAnimation(operatingAnim);
        }
        AppUtils.getInstance().isUserAgreeStatus();
    }

    /**
     * Stops the ticks and pauses the music without changing needPlay, so onResume can pick it up
     * again.
     */
    @Override
    protected void onPause() {
        super.onPause();
        stopTimer();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            music_icon.clearAnimation();
        }
        AppUtils.getInstance().isUserAgreeStatus();
    }

    /**
     * Stops the player if it is playing, releases it and nulls it. Repeat calls do nothing
     * further, and the null checks in onResume and onPause skip it afterwards.
     */
    private void stopMusic() {
        if (music_icon != null) {
            music_icon.clearAnimation();
        }

        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }


    /**
     * Called from onCreate when the app status is -1. It restarts the app through AppCommon
     * instead of building this screen.
     */
    @Override
    protected void protectApp() {
        AppCommon.restartApp(BookmarkCardActivity.this);
    }

    /**
     * The user must be logged in, and items with an empty title are skipped. Items marked original
     * are refused with a toast. With isShare false, the title is passed to AppCommon.showMenu and
     * the method returns. With isShare true, the title is copied to the clipboard as plain text
     * and a toast is shown; exceptions are ignored.
     */
    private void onClickCopy(int index, boolean isShare) {
        if (adapter != null && adapter.list == null || adapter.list.size() == 0) {
            return;
        }

        if (!CommonUtils.isLogin()) {
            startActivity(new Intent(BookmarkCardActivity.this, LoginActivity.class));
            return;
        }

        CollectModel model = adapter.list.get(index);
        if (CommonUtils.isEmpty(model.getTitle())) {
            return;
        }
        if (model.isOriginal()) {
            Toast.makeText(BookmarkCardActivity.this, "亲，原创内容不可以复制哦~", Toast.LENGTH_SHORT).show();
            return;
        }

        if (!isShare) {
            AppCommon.showMenu(BookmarkCardActivity.this, model.getTitle(), model.isOriginal(), model.getSourceid(), null);
            return;
        }
        try {
            ClipData clip = ClipData.newPlainText("text", model.getTitle());
            myClipboard.setPrimaryClip(clip);
            if (isShare) {
                Toast.makeText(BookmarkCardActivity.this, "文字已复制，分享启动中...", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(BookmarkCardActivity.this, "文字已复制~", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {

        }
    }


    /**
     * The back key does the same as the on-screen back button. isBack stops repeat handling, and
     * the timer and music stop before finish. Returning true consumes the key; other keys fall
     * through to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (!isBack) {
                    isBack = true;
                    stopTimer();
                    stopMusic();
                    finish();
                }
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * If AppUtils reports status -1, the app restarts and the method returns before any layout.
     * setContentView must come before initMoveComment, which binds the rows and computes the
     * geometry. resetMoveComment must follow it, since it needs both the rows and the geometry.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (AppUtils.getInstance().getAppStatus() == -1) {
            protectApp();
            return;
        }

        ImmersionBar.with(this).statusBarColor(AppThemeUtils.getInstance().getCardThemeColorString())
                .navigationBarColor(AppThemeUtils.getInstance().getMainColorString())
                .hideBar(BarHide.FLAG_SHOW_BAR)
                .init();
        Log.e("TAG", "收藏夹销毁1");

        myClipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        setContentView(R.layout.activity_bookmark_card);

        initMoveComment();
        resetMoveComment();

        bookmarkModel = (BookmarkModel) getIntent().getSerializableExtra("model");

        // Read from preferences with false as the default.
        hasShowLove = SPManageUtils.getInstance(CustomApplication.mContext).getSPBoolean("hasShowLove", false);

        love_layout = (Love) findViewById(R.id.love_layout);
        love_layout.setBackgroundColor(AppThemeUtils.getInstance().getCardBackgroundColor());

        card_title = (TextView) findViewById(R.id.card_title);
        card_title.setText(bookmarkModel.getBookmarkName());
        RelativeLayout card_title_layout = (RelativeLayout) findViewById(R.id.card_title_layout);
        card_title_layout.setClickable(true);
        // Only the folder's owner, while logged in, can open the list view of the folder from the
        // title.
        card_title_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapter != null && adapter.list != null && adapter.list.size() > viewPager.getCurrentItem()) {
                    if (!CommonUtils.isLogin()) {
                        return;
                    }

                    if (!CustomApplication.loginModel.getUid().equals(bookmarkModel.getUserid())) {
                        return;
                    }

                    Intent intent = new Intent(BookmarkCardActivity.this, BookmarkListActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("model", bookmarkModel);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });
        card_page = findViewById(R.id.card_page);
        lang_member_icon = findViewById(R.id.lang_member_icon);
        RelativeLayout card_page_layout = (RelativeLayout) findViewById(R.id.card_page_layout);
        card_page_layout.setClickable(true);
        // Opens the user page of the current card's author.
        card_page_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapter != null && adapter.list != null && adapter.list.size() > viewPager.getCurrentItem()) {
                    CollectModel model = adapter.list.get(viewPager.getCurrentItem());
                    Intent userintent = new Intent(BookmarkCardActivity.this, UserLangActivity.class);
                    userintent.putExtra("userid", model.getUserid());
                    userintent.putExtra("type", 1);
                    userintent.putExtra("title", model.getNickname());
                    startActivity(userintent);
                }
            }
        });
        card_page_header = findViewById(R.id.card_page_header);

        isHasMore = true;
        avi = findViewById(R.id.avi);

        cardview_bg_img = (ImageView) findViewById(R.id.cardview_bg_img);

        banner_back_layout = (RelativeLayout) findViewById(R.id.banner_back_layout);
        banner_back_layout.setClickable(true);
        banner_back_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isBack) {
                    isBack = true;
                    stopTimer();
                    stopMusic();
                    finish();
                }
            }
        });

        // The menu is rebuilt on each tap, and the listener compares labels as strings. "Source"
        // appears only when the current card has a fromSourceId. Edit and content-mode appear only
        // for the logged-in owner. The current card is stored in collectModel for fromSource.
        RelativeLayout banner_more_layout = (RelativeLayout) findViewById(R.id.banner_more_layout);
        banner_more_layout.setClickable(true);
        banner_more_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final List<String> menu = new ArrayList<String>();

                if (adapter != null && adapter.list != null && adapter.list.size() > viewPager.getCurrentItem()) {
                    collectModel = adapter.list.get(viewPager.getCurrentItem());
                    if (!CommonUtils.isEmpty(collectModel.getFromSourceId())) {
                        menu.add("来源");
                    }
                }
                menu.add("复制");

                if (CommonUtils.isLogin() && CustomApplication.loginModel.getUid().equals(bookmarkModel.getUserid())) {
                    menu.add("编辑收藏夹");
                    menu.add("进入内容模式");
                }
                menu.add("评论墙开关");

                ActionSheetDialog actionSheetDialog = new ActionSheetDialog(BookmarkCardActivity.this).builder()
                        .setTitle("请选择")
                        .setCancelable(false)
                        .setCanceledOnTouchOutside(true);
                for (String item : menu) {
                    actionSheetDialog.addSheetItem(item, null,
                            new ActionSheetDialog.OnSheetItemClickListener() {

                                @Override
                                public void onClick(int which) {
                                    // which is 1-based over the menu items, so menu.get(which - 1)
                                    // is used and 0 is ignored.
                                    if (which > 0) {
                                        String select = menu.get(which - 1);
                                        if (select.equals("进入内容模式")) {
                                            Intent intent = new Intent(BookmarkCardActivity.this, BookmarkListActivity.class);
                                            Bundle bundle = new Bundle();
                                            bundle.putSerializable("model", bookmarkModel);
                                            intent.putExtras(bundle);
                                            startActivity(intent);
                                        } else if (select.equals("复制")) {
                                            onClickCopy(viewPager.getCurrentItem(), false);
                                        } else if (select.equals("编辑收藏夹")) {
                                            Intent cardintent = new Intent(BookmarkCardActivity.this, NewBookMarkActivity.class);
                                            Bundle cardbundle = new Bundle();
                                            cardbundle.putSerializable("model", bookmarkModel);
                                            cardintent.putExtras(cardbundle);
                                            startActivity(cardintent);
                                        } else if (select.equals("来源")) {
                                            fromSource();
                                        } else if (select.equals("评论墙开关")) {
                                            showMoveComment();
                                        }
                                    }
                                }
                            });
                }
                actionSheetDialog.show();
            }
        });

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        adapter = new BookmarkCardViewAdapter(this, this);
        viewPager.setAdapter(adapter);

        // A page margin of 48dp, converted to pixels.
        viewPager.setPageMargin((int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8 + 40, getResources()
                        .getDisplayMetrics()));
        viewPager.setPageTransformer(false, new ScaleTransformer(this));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            // onPageScrolled fires many times during one swipe. The header is refreshed on each
            // call. The lastIndex guard makes comment requests once per new current page: the
            // current card plus the next two, as a prefetch.
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (adapter != null && adapter.list != null && adapter.list.size() > viewPager.getCurrentItem()) {
                    // getInsertAD is called here for anyone who is not the logged-in owner of the
                    // folder.
                    if (!CommonUtils.isLogin() || !bookmarkModel.getUserid().equals(CustomApplication.loginModel.getUid())) {
                        getInsertAD(viewPager.getCurrentItem());
                    }

                    CollectModel model = adapter.list.get(viewPager.getCurrentItem());

                    if (!CommonUtils.isEmpty(model.getMemberIcon())) {
                        if (BookmarkCardActivity.this != null) {
                            lang_member_icon.setVisibility(View.VISIBLE);
                            try {
                                Glide.with(BookmarkCardActivity.this).load(model.getMemberIcon())
                                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE).fitCenter().centerCrop().into(lang_member_icon);
                            } catch (Exception e) {
                                LangPublishActivity.uploadError("微纸条卡片加载图片报错：" + e.getLocalizedMessage());
                            }
                        }
                    } else {
                        lang_member_icon.setVisibility(View.GONE);
                    }
                    card_page.setText(model.getNickname());
                    card_page.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
                    if (!CommonUtils.isEmpty(model.getMemberIcon())) {
                        card_page.setTextColor(AppThemeUtils.getInstance().getMemberNicknameColor());
                    }
                    if (BookmarkCardActivity.this != null) {
                        try {
                            Glide.with(BookmarkCardActivity.this).load(model.getHeader()).transform(new CircleTransform(BookmarkCardActivity.this)).dontAnimate().into(card_page_header);
                        } catch (Exception eq) {
                            LangPublishActivity.uploadError("收藏页面加载评论报错：" + eq.getLocalizedMessage());
                        }
                    }

                    if (viewPager != null && viewPager.getCurrentItem() != lastIndex) {
                        lastIndex = viewPager.getCurrentItem();
                        getComment(viewPager.getCurrentItem());
                        getComment(viewPager.getCurrentItem() + 1);
                        getComment(viewPager.getCurrentItem() + 2);
                    }

                }

                // Paging starts once the selected card is third from the end and the user is
                // dragging. getData's canJumpPage flag absorbs the repeated calls.
                if (isLastPage && isDragPage) {
                    //滑动到最后一页了
                    Log.e("TAG", "滑动到最后一页了");
                    getData();
                }
            }

            @Override
            public void onPageSelected(int position) {
                // Example: with 13 cards, including the intro card, isLastPage becomes true at
                // position 10.
                isLastPage = (position == adapter.list.size() - 3);
                Log.e("TAG", "当前页的索引" + position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                isDragPage = (state == ViewPager.SCROLL_STATE_DRAGGING);
            }
        });

        // Loads page 0 when the screen opens.
        getData();
    }

    /**
     * Reads "MoveCommentKey" (default true) and offers to switch it the other way. The confirm
     * button stores the new value and calls displayComment, so switching off hides the rows at
     * once.
     */
    private void showMoveComment() {
        String msg = "";
        boolean flag = true;
        String emptyStr = "";
        String tipStr = "";
        if (SPManageUtils.getInstance(CustomApplication.mContext).getSPBoolean("MoveCommentKey", true)) {
            flag = false;
            msg = "亲，应用当前已经开启动态评论墙，是否要关闭？\n（温馨提示：在评论墙所在页面，长按屏幕可以开启或者关闭动态评论墙哦）";
            emptyStr = "关闭";
            tipStr = "动态评论墙已关闭";
        } else {
            msg = "亲，应用当前已经关闭动态评论墙，是否要开启？\n（温馨提示：在评论墙所在页面，长按屏幕可以开启或者关闭动态评论墙哦）";
            emptyStr = "开启";
            tipStr = "动态评论墙已开启";
        }

        final String tStr = tipStr;
        final boolean mFlag = flag;
        CustomDialog.Builder builder = new CustomDialog.Builder(BookmarkCardActivity.this);
        builder.setTitle("温馨提示");
        builder.setMessage(msg);
        builder.setPositiveButton(emptyStr,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                        SPManageUtils.getInstance(CustomApplication.mContext).putSPBoolean("MoveCommentKey", mFlag);
                        displayComment();
                        ToastUtil.show(BookmarkCardActivity.this, tStr);
                    }
                });

        builder.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        CustomDialog customDialog = builder.create();
        customDialog.show();
    }

    /**
     * Requests one page of Records items for the folder's bookmark id. It does nothing when there
     * are no more pages or a request is in flight. The response is applied on the UI thread. On
     * the first page, with an empty list, it first adds an intro card built from the folder info
     * (type 0, no comments) and starts music if a URL is given. It then appends the items and
     * moves pageIndex forward, or sets isHasMore false when the page is empty.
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
        // Set before the thread starts. Each outcome clears it on the UI thread: success, failed
        // flag or error.
        canJumpPage = true;
        new Thread() {
            @Override
            public void run() {
                super.run();
                Map<String, String> params = new HashMap<>();
                if (CommonUtils.isLogin()) {
                    params.put("token", CommonUtils.formatString(CustomApplication.loginModel.getToken()));
                }

                params.put("pageIndex", "" + pageIndex);
                params.put("pageRecord", "" + Records);
                params.put("dataId", "" + bookmarkModel.getBookmarkId());
                String url = "bookmark/content/list.do";

                HttpsUtils.miniAppDo(params, url, new HttpCallBack() {

                    @Override
                    public void onSuccess(final String data) {
                        CommonModel commonModel = GsonTools.getCommonModel(data);
                        if (commonModel.getFlag().equals("1")) {
                            final List<CollectModel> models = GsonTools.getCollectModel(data);

                            if (BookmarkCardActivity.this == null) {
                                return;
                            }

                            if (isBack) {
                                return;
                            }

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (BookmarkCardActivity.this == null) {
                                        return;
                                    }

                                    if (isBack) {
                                        return;
                                    }

                                    // The intro card is added only when loading the first page
                                    // into an empty list, so it stays at index 0.
                                    if (pageIndex == 0 && adapter.list.size() == 0) {
                                        BookmarkModel tempModel = GsonTools.getBookmarkModel1(data);
                                        if (tempModel != null) {
                                            CollectModel collectModel = new CollectModel();
                                            collectModel.setCollectcount(0);
                                            collectModel.setCollected(true);
                                            collectModel.setLikecount(0);
                                            collectModel.setLiked(true);
                                            collectModel.setSharecount(0);
                                            collectModel.setCommentcount(0);
                                            collectModel.setMemberIcon(tempModel.getMemberIcon());
                                            collectModel.setTitle(tempModel.getBookmarkName());
                                            if (CommonUtils.isEmpty(tempModel.getBookmarkDetail())) {
                                                collectModel.setDetail("【简介】\n\n" + tempModel.getBookmarkName());
                                            } else {
                                                collectModel.setDetail("【简介】\n\n" + tempModel.getBookmarkDetail());
                                            }
                                            // Title and content are both set to the prefixed
                                            // detail text, so copy and the card show that text.
                                            collectModel.setContent(collectModel.getDetail());
                                            collectModel.setTitle(collectModel.getDetail());
                                            collectModel.setType(0);
                                            collectModel.setTypename("收藏夹");
                                            collectModel.setImg(tempModel.getIcon());
                                            collectModel.setNickname(tempModel.getNickname());
                                            collectModel.setHeader(tempModel.getHeader());
                                            collectModel.setUserid(tempModel.getUserid());

                                            adapter.list.add(collectModel);

                                            if (!CommonUtils.isEmpty(tempModel.getMusicUrl())) {
                                                musicUrl = tempModel.getMusicUrl();
                                                initMediaPlayer();
                                            }
                                        }
                                    }

                                    if (models != null && models.size() > 0) {
                                        if (!hasShowLove) {
                                            hasShowLove = true;

                                        }
                                        adapter.list.addAll(models);
                                        isHasMore = true;
                                        pageIndex = pageIndex + 1;
                                    } else {
                                        isHasMore = false;
                                    }

                                    avi.hide();
                                    adapter.notifyDataSetChanged();
                                    canJumpPage = false;

                                    // After the first page, index 1 is loaded explicitly. The
                                    // pager starts at item 0, which equals lastIndex, so
                                    // onPageScrolled would not request it.
                                    if (pageIndex == 1) {
                                        getComment(1);
                                    }
                                }
                            });


                        } else {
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
                    public void onError(String e) {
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

    /**
     * Fetches the detail for the card's type and opens the matching screen, passing isShare as an
     * extra for types 0, 1 and 2. Type 3 opens the comment screen with type = 1 instead. Failed
     * requests do nothing, and other types are ignored.
     */
    private void collectShare(CollectModel model, boolean isShare) {
        if (model.getType() == 0) {
            HashMap<String, String> map = new HashMap<>();
            map.put("id", model.getSourceid());
            map.put("token", CustomApplication.loginModel.getToken());
            HttpsUtils.miniAppDo(map, "miniapp/langappid/commentcontent.do", new HttpCallBack() {
                @Override
                public void onSuccess(String data) {
                    final CommonModel commonModel = GsonTools.getCommonModel(data);
                    if (commonModel.getFlag().equals("1")) {
                        DryCommentModel model = GsonTools.getCommentModel(data);
                        Intent intent = new Intent(BookmarkCardActivity.this, LangCommentActivity.class);
                        intent.putExtra("id", model.getSourceid());
                        intent.putExtra("isShare", isShare);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("DryCommentModel", model);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else {
                        CustomApplication.showTip(commonModel, BookmarkCardActivity.this);
                    }
                }

                @Override
                public void onError(String e) {

                }
            });
        } else if (model.getType() == 1) {
            HashMap<String, String> map = new HashMap<>();
            map.put("id", model.getSourceid());
            map.put("token", CustomApplication.loginModel.getToken());
            HttpsUtils.miniAppDo(map, "miniapp/langappid/getlanginfo.do", new HttpCallBack() {
                @Override
                public void onSuccess(String data) {
                    final CommonModel commonModel = GsonTools.getCommonModel(data);
                    if (commonModel.getFlag().equals("1")) {
                        LangInfoModel infoModel = GsonTools.getLangInfoModel(data);
                        // The detail screen opens only for status 1.
                        if (infoModel.getStatus() == 1) {
                            Intent intent = new Intent(BookmarkCardActivity.this, LangDetailActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("model", infoModel);
                            intent.putExtras(bundle);
                            intent.putExtra("share", isShare);
                            startActivity(intent);
                        }
                    } else {
                        CustomApplication.showTip(commonModel, BookmarkCardActivity.this);
                    }
                }

                @Override
                public void onError(String e) {

                }
            });
        } else if (model.getType() == 2) {
            HashMap<String, String> map = new HashMap<>();
            map.put("id", model.getSourceid());
            map.put("token", CustomApplication.loginModel.getToken());
            HttpsUtils.miniAppDo(map, "weishu/content/info.do", new HttpCallBack() {
                @Override
                public void onSuccess(String data) {
                    final CommonModel commonModel = GsonTools.getCommonModel(data);
                    if (commonModel.getFlag().equals("1")) {
                        WeiShuContentDetailModel weiShuContentDetailModel = GsonTools.getWeiShuContentDetailModel(data);
                        Intent intent = new Intent(BookmarkCardActivity.this, WZTContentActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("model", weiShuContentDetailModel);
                        intent.putExtra("share", isShare);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else {
                        CustomApplication.showTip(commonModel, BookmarkCardActivity.this);
                    }
                }

                @Override
                public void onError(String e) {

                }
            });
        } else if (model.getType() == 3) {
            HashMap<String, String> map = new HashMap<>();
            map.put("id", model.getSourceid());
            map.put("token", CustomApplication.loginModel.getToken());
            HttpsUtils.miniAppDo(map, "weishu/theme/comment/detail.do", new HttpCallBack() {
                @Override
                public void onSuccess(String data) {
                    final CommonModel commonModel = GsonTools.getCommonModel(data);
                    if (commonModel.getFlag().equals("1")) {
                        DryCommentModel commentModel = GsonTools.getCommentModel(data);
                        Intent intent = new Intent(BookmarkCardActivity.this, LangCommentActivity.class);
                        intent.putExtra("id", commentModel.getSourceid());
                        intent.putExtra("type", 1);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("DryCommentModel", commentModel);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else {
                        CustomApplication.showTip(commonModel, BookmarkCardActivity.this);
                    }
                }

                @Override
                public void onError(String e) {

                }
            });
        }
    }

    /**
     * Acts on the card stored when the more-menu was opened. Type 0 opens its parent item's info.
     * Type 2 opens its theme at select index 0. Type 3 opens the theme at index 1 when the source
     * id is numeric, and the content screen otherwise. Type 1 does nothing.
     */
    private void fromSource() {
        if (collectModel != null) {

            if (collectModel.getType() == 0) {
                Map<String, String> params = new HashMap<>();
                params.put("id", collectModel.getFromSourceId());
                if (CommonUtils.isLogin()) {
                    params.put("token", CustomApplication.loginModel.getToken());
                }
                HttpsUtils.miniAppDo(params, "miniapp/langappid/getlanginfo.do", new HttpCallBack() {
                    @Override
                    public void onSuccess(String data) {
                        avi.hide();
                        final CommonModel basicResponse = GsonTools.getCommonModel(data);
                        if (basicResponse.getFlag().equals("1")) {
                            LangInfoModel infoModel = GsonTools.getLangInfoModel(data);
                            if (infoModel.getStatus() == 1) {
                                Intent intent = new Intent(BookmarkCardActivity.this, LangDetailActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("model", infoModel);
                                intent.putExtras(bundle);
                                intent.putExtra("share", false);
                                startActivity(intent);
                            }

                        } else {
                            CustomApplication.showTip(basicResponse, BookmarkCardActivity.this);
                        }
                    }

                    @Override
                    public void onError(String e) {
                        avi.hide();
                    }
                });
            } else if (collectModel.getType() == 2) {
                dealWithWZT(collectModel.getFromSourceId(), 0);
            } else if (collectModel.getType() == 3) {
                if (CommonUtils.isNumber(collectModel.getFromSourceId())) {
                    dealWithWZT(collectModel.getFromSourceId(), 1);
                } else {
                    dealWithWZTContent(collectModel.getFromSourceId());
                }
            }
        }
    }

    /**
     * Loads theme info. A visitor who is not logged in, or not its owner, goes through
     * WZTUtils.goToWZT. The owner gets WZTActivity with the given selectIndex. Errors are ignored.
     */
    private void dealWithWZT(String id, final int selectIndex) {
        final HashMap<String, String> map = new HashMap<>();
        map.put("id", id);

        if (CommonUtils.isLogin()) {
            map.put("token", CustomApplication.loginModel.getToken());
        }

        HttpsUtils.miniAppDo(map, "weishu/theme/info.do", new HttpCallBack() {
            @Override
            public void onSuccess(String data) {
                final CommonModel commonModel = GsonTools.getCommonModel(data);
                if (commonModel.getFlag().equals("1")) {
                    WeiShuInfoDetailModel weiShuInfoDetailModel = GsonTools.getWeiShuInfo(data);
                    if (!CommonUtils.isLogin() || !CustomApplication.loginModel.getUid().equals(weiShuInfoDetailModel.getUserid())) {
                        WZTUtils.goToWZT(BookmarkCardActivity.this, weiShuInfoDetailModel);
                    } else {
                        Intent intent = new Intent(BookmarkCardActivity.this, WZTActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("model", weiShuInfoDetailModel);
                        intent.putExtras(bundle);
                        intent.putExtra("selectIndex", selectIndex);
                        startActivity(intent);
                    }
                } else {
                    CustomApplication.showTip(commonModel, BookmarkCardActivity.this);
                }
            }

            @Override
            public void onError(String e) {
            }
        });
    }

    /**
     * Loads a content item by id and opens it in WZTContentActivity, or shows the server's tip
     * when the flag is not "1". Errors are ignored.
     */
    private void dealWithWZTContent(String id) {
        final HashMap<String, String> map = new HashMap<>();
        map.put("id", id);

        if (CommonUtils.isLogin()) {
            map.put("token", CustomApplication.loginModel.getToken());
        }

        HttpsUtils.miniAppDo(map, "weishu/content/info.do", new HttpCallBack() {
            @Override
            public void onSuccess(String data) {
                final CommonModel commonModel = GsonTools.getCommonModel(data);
                if (commonModel.getFlag().equals("1")) {
                    WeiShuContentDetailModel weiShuContentDetailModel = GsonTools.getWeiShuContentDetailModel(data);

                    Intent intent = new Intent(BookmarkCardActivity.this, WZTContentActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("model", weiShuContentDetailModel);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    CustomApplication.showTip(commonModel, BookmarkCardActivity.this);
                }
            }

            @Override
            public void onError(String e) {
            }
        });
    }

}
