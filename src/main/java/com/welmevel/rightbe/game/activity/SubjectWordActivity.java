/*
 * Plays a character-tile word puzzle, one question at a time. A question loaded from the server
 * fills a three-by-eight tile grid and up to seven answer slots, with odd slots pre-filled. The
 * player moves tiles into the even slots, and the full answer is then posted for checking: success
 * loads the next question and failure returns the characters to the grid. A countdown, paid tips,
 * a delete mode and gold rewards for signing in and sharing all work on the same state. answerList
 * and textList hold slot and tile state, while isChecking, isSolved and isTimeOut keep callbacks
 * and the timer in step. A history model makes the screen read-only.
 */
package com.welmevel.rightbe.game.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dd.CircularProgressButton;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.wang.avi.AVLoadingIndicatorView;
import com.welmevel.rightbe.CustomApplication;
import com.welmevel.rightbe.R;
import com.welmevel.rightbe.common.AppThemeUtils;
import com.welmevel.rightbe.common.CommonUtils;
import com.welmevel.rightbe.common.GsonTools;
import com.welmevel.rightbe.common.TopBarView;
import com.welmevel.rightbe.common.activity.AppBaseActivity;
import com.welmevel.rightbe.common.activity.MyWebActivity;
import com.welmevel.rightbe.common.customview.ActionSheetDialog;
import com.welmevel.rightbe.common.customview.CustomDialog;
import com.welmevel.rightbe.common.customview.PublishSelectPicPopupWindow;
import com.welmevel.rightbe.common.utils.ToastUtil;
import com.welmevel.rightbe.game.model.GameCommonUtils;
import com.welmevel.rightbe.game.model.WordModel;
import com.welmevel.rightbe.gsonmodel.CommonModel;
import com.welmevel.rightbe.gsonmodel.GameTimeOutModel;
import com.welmevel.rightbe.gsonmodel.HistorySubjectModel;
import com.welmevel.rightbe.gsonmodel.HomeDataModel;
import com.welmevel.rightbe.gsonmodel.WordUserinfoModel;
import com.welmevel.rightbe.gsonmodel.WordinfoModel;
import com.welmevel.rightbe.https.HttpCallBack;
import com.welmevel.rightbe.https.HttpsUtils;
import com.welmevel.rightbe.login.LoginActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 答题
 */
public class SubjectWordActivity extends AppBaseActivity implements TopBarView.onTitleBarClickListener {
    /**
     * Game entry passed in the launching intent under "model". It supplies the appid for every
     * request path, the type parameter, the background and content URLs, and the name used in
     * share text. It is read without a null check throughout, so the launching intent must carry
     * it.
     */
    private HomeDataModel homeDataModel;
    /**
     * Current question as parsed from the last successful load: answer, tile text, word count,
     * timeout in seconds, explanation and mixword string. Stays null until the first load succeeds
     * and is replaced on each later load.
     */
    private WordinfoModel wordinfoModel = null;
    /**
     * Player state for the current game. It is replaced by each question load, sign-in and share
     * reward, and its gold is also changed locally by tips and timeouts. Many actions do nothing
     * while it is null, which is the case until the first load succeeds.
     */
    private WordUserinfoModel wordUserinfoModel = null;
    /**
     * Label shown in the level view in review mode; the history model is read from the intent only
     * when this is non-empty.
     */
    private String subjectIndex;
    private TextView subject_word_title;
    private TextView subject_word_level;
    private TextView subject_word_gold;
    private TextView delete_tips;
    private ImageView subject_word_bg;
    private CircularProgressButton subject_word_firstline_1, subject_word_firstline_2, subject_word_firstline_3, subject_word_firstline_4, subject_word_firstline_5, subject_word_firstline_6, subject_word_firstline_7, subject_word_firstline_8;
    private CircularProgressButton subject_word_secondline_1, subject_word_secondline_2, subject_word_secondline_3, subject_word_secondline_4, subject_word_secondline_5, subject_word_secondline_6, subject_word_secondline_7, subject_word_secondline_8;
    private CircularProgressButton subject_word_thirdline_1, subject_word_thirdline_2, subject_word_thirdline_3, subject_word_thirdline_4, subject_word_thirdline_5, subject_word_thirdline_6, subject_word_thirdline_7, subject_word_thirdline_8;
    private CircularProgressButton subject_word_answer_first, subject_word_answer_second, subject_word_answer_third, subject_word_answer_fourth, subject_word_answer_fifth, subject_word_answer_sixth, subject_word_answer_seventh;
    private CircularProgressButton subject_word_delete, subject_word_help, subject_word_share, subject_word_tip;
    private LinearLayout subject_word_firstline;
    private LinearLayout subject_word_secondline;
    private LinearLayout subject_word_thirdline;
    private Button answer_right_button;
    private RelativeLayout subject_word_content;
    private TopBarView topbar;
    private AVLoadingIndicatorView avi;
    /**
     * Guards getTip against re-entry while one tip is being applied; every exit path of getTip
     * clears it again.
     */
    private boolean isGetTip = false;
    /**
     * True while an answer check is in flight or a delete selection is being evaluated. It blocks
     * tile taps, a second check and the timeout report; checkTimeOut defers that report until a
     * rejected check finishes.
     */
    private boolean isChecking = false;
    /**
     * Set by the countdown's onFinish and cleared by startTime; checkTimeOut only reports to the
     * server while it is true.
     */
    private boolean isTimeOut = false;
    /**
     * Set when the server accepts the answer, and cleared when the next question loads.
     */
    private boolean isSolved = false;
    /**
     * When true, tile taps select tiles for deletion instead of filling answer slots; the delete
     * button toggles it.
     */
    private boolean isDeleteMode = false;
    /**
     * Comma-joined grid positions selected in delete mode, each padded to two digits, such as
     * "03,10,17". The padding keeps contains() from matching one position inside another; without
     * it "1" would match inside "10".
     */
    private String deleteIndexs = "";
    /**
     * One entry per visible answer slot, at most seven, and an empty string marks a slot still to
     * fill. Its size equals the question's word count, and index i maps to the i-th answer button.
     */
    private List<String> answerList;     //输入的内容
    /**
     * One WordModel per grid tile in display order; position p sits on row p / 8 + 1, column p % 8
     * + 1. A select value of 1 means the tile's character is currently in an answer slot and the
     * tile is hidden.
     */
    private List<WordModel> textList;   //文字列表
    /**
     * Running countdown for the current question, or null when none runs; startTime and stopTime
     * cancel it before dropping the reference.
     */
    private CountDownTime mTime;
    /**
     * Non-null only in review mode, where the screen shows an already answered question. Tile and
     * slot taps, delete mode, tips and the timer are then all switched off.
     */
    private HistorySubjectModel historySubjectModel = null;

    private PublishSelectPicPopupWindow menuWindow;
    /**
     * Labels of the four share targets; share() adds one sheet item per entry in this order.
     */
    private List<String> list;
    /**
     * Bundle for the most recent QQ share. It is kept in a field so the Runnable in shareToQQ can
     * read it, and each call replaces it.
     */
    private Bundle params;

    //配置信息
    private final static String url = "http://a.app.qq.com/o/simple.jsp?pkgname=com.welmevel.rightbe";
    /**
     * Receives QQ share results, both from the share call and through onActivityResult; a
     * completed share asks the server for share gold.
     */
    private MyIUiListener mIUiListener = new MyIUiListener();

    private View.OnClickListener itemsOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            menuWindow.dismiss();
            switch (v.getId()) {
                case R.id.first_button: {
                    String title = "分享自微句";
                    if (wordinfoModel != null) {
                        title = wordinfoModel.getTitle();
                    }
                    String content = homeDataModel.getName() + "，好玩又益智，赶紧来体验吧~";
                    shareToWX(1, url, content, title);
                    break;
                }
                case R.id.second_button: {
                    String title = "【" + homeDataModel.getName() + "】";
                    if (wordinfoModel != null) {
                        title += wordinfoModel.getTitle();
                    }
                    String content = homeDataModel.getName() + "，好玩又益智，赶紧来体验吧~";
                    shareToWX(0, url, title, content);
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Hands every result to the QQ SDK with the shared listener. For request code 10100 with one
     * of the three listed result codes, the intent is also passed to handleResultData so the
     * listener receives the outcome.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Tencent.onActivityResultData(requestCode, resultCode, data, mIUiListener);
        //QQ分享回调
        if (requestCode == 10100) {
            if (resultCode == 10103 || resultCode == 10104 || resultCode == 11103) {
                Tencent.handleResultData(data, mIUiListener);
            }
        }
    }

    /**
     * Reads the launch extras, sets up the top bar and menus, then builds the views before loading
     * the question. initUI must run before getWordInfo because the load callback writes to those
     * views, and tempList is created here because onClickText uses it. The receiver registered
     * last is unregistered in onDestroy.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tempList = new ArrayList<>();
        setContentView(R.layout.activity_subject_word);
        //得到数据
        homeDataModel = (HomeDataModel) getIntent().getSerializableExtra("model");
        subjectIndex = getIntent().getStringExtra("subjectIndex");
        // A history model is taken only when a subject index is passed; its presence alone
        // switches the whole screen into review mode.
        if (!CommonUtils.isEmpty(subjectIndex)) {
            historySubjectModel = (HistorySubjectModel) getIntent().getSerializableExtra("historySubjectModel");
        }
        //设置title
        topbar = (TopBarView) findViewById(R.id.topbar);
        topbar.getRightView().setVisibility(View.GONE);
        topbar.setClickListener(this);
        topbar.getRightTextView().setVisibility(View.INVISIBLE);
        topbar.getRightView().setImageResource(R.drawable.more);
        topbar.getRightView().setVisibility(View.VISIBLE);
        topbar.getRightView().setClickable(true);
        topbar.getRightView().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The more button opens a sheet with the ranking and history entries. Both need a
                // logged-in user and loaded player state, and otherwise redirect or do nothing.
                ActionSheetDialog dialog = new ActionSheetDialog(SubjectWordActivity.this)
                        .builder()
                        .setTitle("请选择")
                        .setCancelable(false)
                        .setCanceledOnTouchOutside(true);
                dialog.addSheetItem("排行榜", null,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                go2GameRange();
                            }
                        });
                dialog.addSheetItem("历史答题", null,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                go2History();
                            }
                        });
                dialog.show();
            }
        });
        // Review mode hides the more button, so ranking and history can't be opened from an old
        // question.
        if (historySubjectModel != null) {
            topbar.getRightView().setVisibility(View.INVISIBLE);
        }

        //动画
        avi = (AVLoadingIndicatorView) findViewById(R.id.avi);
        list = new ArrayList<>();
        list.add("分享给微信好友");
        list.add("分享到微信朋友圈");
        list.add("分享给QQ好友");
        list.add("分享到QQ空间");
        //初始化UI
        initUI();
        //获取词语信息
        getWordInfo();
        //注册微信广播
        registerBoradcastReceiver();
    }

    /**
     * Unregisters the receiver registered in onCreate and cancels any countdown, so no tick or
     * timeout report runs after the screen is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mBroadcastReceiver);
        stopTime();
    }

    /**
     * A user counts as logged in only with a non-empty token and the auto-login flag unset;
     * otherwise the login screen opens and this screen closes. When logged in but no player state
     * has loaded yet, the tap does nothing.
     */
    private void go2GameRange() {
        if (!CommonUtils.isEmpty(CustomApplication.loginModel.getToken()) && !CustomApplication.isAutoLogin) {
            if (wordUserinfoModel != null) {
                Intent intent = new Intent(SubjectWordActivity.this, GameRangeActivity.class);
                intent.putExtra("appid", wordUserinfoModel.getAppid());
                startActivity(intent);
            }
        } else {
            startActivity(new Intent(SubjectWordActivity.this, LoginActivity.class));
            finish();
        }
    }

    /**
     * Uses the same login rule as go2GameRange, and also passes the game name under subjectName
     * together with the appid.
     */
    private void go2History() {
        if (!CommonUtils.isEmpty(CustomApplication.loginModel.getToken()) && !CustomApplication.isAutoLogin) {
            if (wordUserinfoModel != null) {
                Intent intent = new Intent(SubjectWordActivity.this, HistorySubjectActivity.class);
                intent.putExtra("appid", wordUserinfoModel.getAppid());
                intent.putExtra("subjectName", homeDataModel.getName());
                startActivity(intent);
            }
        } else {
            startActivity(new Intent(SubjectWordActivity.this, LoginActivity.class));
            finish();
        }
    }


    /**
     * Opens the game's content page in the web screen only when a content URL exists and the
     * entry's status flag is true; otherwise the tap only logs.
     */
    public void onClickWordBg(View view) {
        Log.e("TAG", "点击了背景\n");
        if (!CommonUtils.isEmpty(homeDataModel.getContenturl()) && homeDataModel.isStatus()) {
            Intent intent = new Intent(this, MyWebActivity.class);
            intent.putExtra("url", homeDataModel.getContenturl());
            startActivity(intent);
        }
    }

    /**
     * Looks up every view and gives the tiles, answer slots and four action buttons their starting
     * colours and labels. It also creates textList and answerList, which the load callback clears
     * and refills, so it must run before getWordInfo.
     */
    private void initUI() {
        textList = new ArrayList<>();
        answerList = new ArrayList<>();

        subject_word_bg = (ImageView) findViewById(R.id.subject_word_bg);
        // The background image loads only when a URL is given, with the theme's default image
        // shown while it loads.
        if (!CommonUtils.isEmpty(homeDataModel.getBgurl())) {
            Glide.with(this)
                    .load(homeDataModel.getBgurl())
                    .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                    .dontAnimate()
                    .into(subject_word_bg);
        }
        subject_word_level = (TextView) findViewById(R.id.subject_word_level);
        subject_word_title = (TextView) findViewById(R.id.subject_word_title);
        subject_word_gold = (TextView) findViewById(R.id.subject_word_gold);
        delete_tips = (TextView) findViewById(R.id.delete_tips);
        //删除成语
        subject_word_delete = (CircularProgressButton) findViewById(R.id.subject_word_delete);
        subject_word_delete.setBackgroundColor(getResources().getColor(R.color.wordBgColor));
        subject_word_delete.setStrokeColor(getResources().getColor(R.color.wordBgColor));
        subject_word_delete.setText("删除成语");
        //提示
        subject_word_tip = (CircularProgressButton) findViewById(R.id.subject_word_tip);
        subject_word_tip.setBackgroundColor(getResources().getColor(R.color.limitBackgroundColor));
        subject_word_tip.setStrokeColor(getResources().getColor(R.color.limitBackgroundColor));
        subject_word_tip.setText("提示");
        // In review mode the tip button opens the explanation instead; see onClickMenu.
        if (historySubjectModel != null) {
            subject_word_tip.setText("解析");
        }
        //金币
        subject_word_help = (CircularProgressButton) findViewById(R.id.subject_word_help);
        subject_word_help.setBackgroundColor(getResources().getColor(R.color.orangeColor));
        subject_word_help.setStrokeColor(getResources().getColor(R.color.orangeColor));
        subject_word_help.setText("金币");
        //分享
        subject_word_share = (CircularProgressButton) findViewById(R.id.subject_word_share);
        subject_word_share.setBackgroundColor(getResources().getColor(R.color.lightGreenColor));
        subject_word_share.setStrokeColor(getResources().getColor(R.color.lightGreenColor));
        subject_word_share.setText("分享");
        //第三行
        subject_word_thirdline_1 = (CircularProgressButton) findViewById(R.id.subject_word_thirdline_1);
        subject_word_thirdline_2 = (CircularProgressButton) findViewById(R.id.subject_word_thirdline_2);
        subject_word_thirdline_3 = (CircularProgressButton) findViewById(R.id.subject_word_thirdline_3);
        subject_word_thirdline_4 = (CircularProgressButton) findViewById(R.id.subject_word_thirdline_4);
        subject_word_thirdline_5 = (CircularProgressButton) findViewById(R.id.subject_word_thirdline_5);
        subject_word_thirdline_6 = (CircularProgressButton) findViewById(R.id.subject_word_thirdline_6);
        subject_word_thirdline_7 = (CircularProgressButton) findViewById(R.id.subject_word_thirdline_7);
        subject_word_thirdline_8 = (CircularProgressButton) findViewById(R.id.subject_word_thirdline_8);
        //第二行
        subject_word_secondline_1 = (CircularProgressButton) findViewById(R.id.subject_word_secondline_1);
        subject_word_secondline_2 = (CircularProgressButton) findViewById(R.id.subject_word_secondline_2);
        subject_word_secondline_3 = (CircularProgressButton) findViewById(R.id.subject_word_secondline_3);
        subject_word_secondline_4 = (CircularProgressButton) findViewById(R.id.subject_word_secondline_4);
        subject_word_secondline_5 = (CircularProgressButton) findViewById(R.id.subject_word_secondline_5);
        subject_word_secondline_6 = (CircularProgressButton) findViewById(R.id.subject_word_secondline_6);
        subject_word_secondline_7 = (CircularProgressButton) findViewById(R.id.subject_word_secondline_7);
        subject_word_secondline_8 = (CircularProgressButton) findViewById(R.id.subject_word_secondline_8);
        //第一行
        subject_word_firstline_1 = (CircularProgressButton) findViewById(R.id.subject_word_firstline_1);
        subject_word_firstline_2 = (CircularProgressButton) findViewById(R.id.subject_word_firstline_2);
        subject_word_firstline_3 = (CircularProgressButton) findViewById(R.id.subject_word_firstline_3);
        subject_word_firstline_4 = (CircularProgressButton) findViewById(R.id.subject_word_firstline_4);
        subject_word_firstline_5 = (CircularProgressButton) findViewById(R.id.subject_word_firstline_5);
        subject_word_firstline_6 = (CircularProgressButton) findViewById(R.id.subject_word_firstline_6);
        subject_word_firstline_7 = (CircularProgressButton) findViewById(R.id.subject_word_firstline_7);
        subject_word_firstline_8 = (CircularProgressButton) findViewById(R.id.subject_word_firstline_8);
        //词语
        subject_word_firstline_1.setBackgroundColor(getResources().getColor(R.color.wordBgColor));
        subject_word_firstline_1.setStrokeColor(getResources().getColor(R.color.wordBgColor));
        subject_word_firstline_2.setBackgroundColor(getResources().getColor(R.color.wordBgColor));
        subject_word_firstline_2.setStrokeColor(getResources().getColor(R.color.wordBgColor));
        subject_word_firstline_3.setBackgroundColor(getResources().getColor(R.color.wordBgColor));
        subject_word_firstline_3.setStrokeColor(getResources().getColor(R.color.wordBgColor));
        subject_word_firstline_4.setBackgroundColor(getResources().getColor(R.color.wordBgColor));
        subject_word_firstline_4.setStrokeColor(getResources().getColor(R.color.wordBgColor));
        subject_word_firstline_5.setBackgroundColor(getResources().getColor(R.color.wordBgColor));
        subject_word_firstline_5.setStrokeColor(getResources().getColor(R.color.wordBgColor));
        subject_word_firstline_6.setBackgroundColor(getResources().getColor(R.color.wordBgColor));
        subject_word_firstline_6.setStrokeColor(getResources().getColor(R.color.wordBgColor));
        subject_word_firstline_7.setBackgroundColor(getResources().getColor(R.color.wordBgColor));
        subject_word_firstline_7.setStrokeColor(getResources().getColor(R.color.wordBgColor));
        subject_word_firstline_8.setBackgroundColor(getResources().getColor(R.color.wordBgColor));
        subject_word_firstline_8.setStrokeColor(getResources().getColor(R.color.wordBgColor));
        //词语
        subject_word_secondline_1.setBackgroundColor(getResources().getColor(R.color.wordBgColor));
        subject_word_secondline_1.setStrokeColor(getResources().getColor(R.color.wordBgColor));
        subject_word_secondline_2.setBackgroundColor(getResources().getColor(R.color.wordBgColor));
        subject_word_secondline_2.setStrokeColor(getResources().getColor(R.color.wordBgColor));
        subject_word_secondline_3.setBackgroundColor(getResources().getColor(R.color.wordBgColor));
        subject_word_secondline_3.setStrokeColor(getResources().getColor(R.color.wordBgColor));
        subject_word_secondline_4.setBackgroundColor(getResources().getColor(R.color.wordBgColor));
        subject_word_secondline_4.setStrokeColor(getResources().getColor(R.color.wordBgColor));
        subject_word_secondline_5.setBackgroundColor(getResources().getColor(R.color.wordBgColor));
        subject_word_secondline_5.setStrokeColor(getResources().getColor(R.color.wordBgColor));
        subject_word_secondline_6.setBackgroundColor(getResources().getColor(R.color.wordBgColor));
        subject_word_secondline_6.setStrokeColor(getResources().getColor(R.color.wordBgColor));
        subject_word_secondline_7.setBackgroundColor(getResources().getColor(R.color.wordBgColor));
        subject_word_secondline_7.setStrokeColor(getResources().getColor(R.color.wordBgColor));
        subject_word_secondline_8.setBackgroundColor(getResources().getColor(R.color.wordBgColor));
        subject_word_secondline_8.setStrokeColor(getResources().getColor(R.color.wordBgColor));
        //词语
        subject_word_thirdline_1.setBackgroundColor(getResources().getColor(R.color.wordBgColor));
        subject_word_thirdline_1.setStrokeColor(getResources().getColor(R.color.wordBgColor));
        subject_word_thirdline_2.setBackgroundColor(getResources().getColor(R.color.wordBgColor));
        subject_word_thirdline_2.setStrokeColor(getResources().getColor(R.color.wordBgColor));
        subject_word_thirdline_3.setBackgroundColor(getResources().getColor(R.color.wordBgColor));
        subject_word_thirdline_3.setStrokeColor(getResources().getColor(R.color.wordBgColor));
        subject_word_thirdline_4.setBackgroundColor(getResources().getColor(R.color.wordBgColor));
        subject_word_thirdline_4.setStrokeColor(getResources().getColor(R.color.wordBgColor));
        subject_word_thirdline_5.setBackgroundColor(getResources().getColor(R.color.wordBgColor));
        subject_word_thirdline_5.setStrokeColor(getResources().getColor(R.color.wordBgColor));
        subject_word_thirdline_6.setBackgroundColor(getResources().getColor(R.color.wordBgColor));
        subject_word_thirdline_6.setStrokeColor(getResources().getColor(R.color.wordBgColor));
        subject_word_thirdline_7.setBackgroundColor(getResources().getColor(R.color.wordBgColor));
        subject_word_thirdline_7.setStrokeColor(getResources().getColor(R.color.wordBgColor));
        subject_word_thirdline_8.setBackgroundColor(getResources().getColor(R.color.wordBgColor));
        subject_word_thirdline_8.setStrokeColor(getResources().getColor(R.color.wordBgColor));
        //答案
        subject_word_answer_first = (CircularProgressButton) findViewById(R.id.subject_word_answer_first);
        subject_word_answer_second = (CircularProgressButton) findViewById(R.id.subject_word_answer_second);
        subject_word_answer_third = (CircularProgressButton) findViewById(R.id.subject_word_answer_third);
        subject_word_answer_fourth = (CircularProgressButton) findViewById(R.id.subject_word_answer_fourth);
        subject_word_answer_fifth = (CircularProgressButton) findViewById(R.id.subject_word_answer_fifth);
        subject_word_answer_sixth = (CircularProgressButton) findViewById(R.id.subject_word_answer_sixth);
        subject_word_answer_seventh = (CircularProgressButton) findViewById(R.id.subject_word_answer_seventh);
        subject_word_answer_first.setBackgroundColor(getResources().getColor(R.color.wordBgColor));
        subject_word_answer_first.setStrokeColor(getResources().getColor(R.color.wordBgColor));
        subject_word_answer_second.setBackgroundColor(getResources().getColor(R.color.wordBgColor));
        subject_word_answer_second.setStrokeColor(getResources().getColor(R.color.wordBgColor));
        subject_word_answer_third.setBackgroundColor(getResources().getColor(R.color.wordBgColor));
        subject_word_answer_third.setStrokeColor(getResources().getColor(R.color.wordBgColor));
        subject_word_answer_fourth.setBackgroundColor(getResources().getColor(R.color.wordBgColor));
        subject_word_answer_fourth.setStrokeColor(getResources().getColor(R.color.wordBgColor));
        subject_word_answer_fifth.setBackgroundColor(getResources().getColor(R.color.wordBgColor));
        subject_word_answer_fifth.setStrokeColor(getResources().getColor(R.color.wordBgColor));
        subject_word_answer_sixth.setBackgroundColor(getResources().getColor(R.color.wordBgColor));
        subject_word_answer_sixth.setStrokeColor(getResources().getColor(R.color.wordBgColor));
        subject_word_answer_seventh.setBackgroundColor(getResources().getColor(R.color.wordBgColor));
        subject_word_answer_seventh.setStrokeColor(getResources().getColor(R.color.wordBgColor));


        // Row containers animated by leftPushIn, and the banner that show() reveals after a
        // correct answer.
        subject_word_firstline = (LinearLayout) findViewById(R.id.subject_word_firstline);
        subject_word_secondline = (LinearLayout) findViewById(R.id.subject_word_secondline);
        subject_word_thirdline = (LinearLayout) findViewById(R.id.subject_word_thirdline);
        answer_right_button = (Button) findViewById(R.id.answer_right_button);
        subject_word_content = (RelativeLayout) findViewById(R.id.subject_word_content);
    }

    /**
     * Plays the slide-in animation on all three tile rows with one shared Animation, so the rows
     * move together when a new question appears.
     */
    private void leftPushIn() {
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.pushfromleft);
        subject_word_firstline.startAnimation(anim);
        subject_word_secondline.startAnimation(anim);
        subject_word_thirdline.startAnimation(anim);
    }


    /**
     * Makes the answer banner fully opaque with the slide-in animation, then loads the next
     * question after 1000 ms. Both load callbacks set the banner's alpha back to 0, which hides it
     * again.
     */
    private void show(final boolean isRight) {
        answer_right_button.setAlpha(1f);
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.pushfromleft);
        answer_right_button.startAnimation(anim);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getWordInfo();
            }
        }, 1000);
    }


    /**
     * The top bar's back button leaves through back(), which stops the countdown before finishing.
     */
    @Override
    public void onBackClick() {
        back();

    }

    @Override
    public void onRightClick() {

    }

    /**
     * 点击按钮
     */
    public void onClickMenu(View view) {
        // Handles the four action buttons by id. Delete toggles delete mode, help claims sign-in
        // gold, share opens the share sheet, and tip buys a character or, in review mode, shows
        // the explanation.
        switch (view.getId()) {
            case R.id.subject_word_delete:
                if (historySubjectModel != null) {
                    ToastUtil.show(this, "你已经回答过该题了");
                    return;
                }
                // Either way the selection is emptied and isChecking cleared, so a half-made
                // delete selection never survives a mode change. deleteMode then recolours all 24
                // tiles for the new mode.
                if (isDeleteMode) {
                    isDeleteMode = false;
                    deleteIndexs = "";
                    isChecking = false;
                    subject_word_delete.setText("删除成语");
                    delete_tips.setVisibility(View.INVISIBLE);
                } else {
                    isDeleteMode = true;
                    deleteIndexs = "";
                    isChecking = false;
                    subject_word_delete.setText("点击答题");
                    delete_tips.setVisibility(View.VISIBLE);
                }
                deleteMode(isDeleteMode);
                break;
            case R.id.subject_word_help:
                //领取金币
                signDo();
                break;
            case R.id.subject_word_share:
                share(view);
                break;
            case R.id.subject_word_tip:
                //提示
                if (historySubjectModel != null) {
                    // Review mode shows the answer as the dialog title and the explanation as its
                    // message; with no question or no explanation only a toast appears.
                    if (wordinfoModel == null || CommonUtils.isEmpty(wordinfoModel.getDetail())) {
                        ToastUtil.show(SubjectWordActivity.this, "暂无解析哦");
                        return;
                    }
                    final CustomDialog.Builder builder = new CustomDialog.Builder(SubjectWordActivity.this);
                    builder.setTitle(wordinfoModel.getAnswer());
                    builder.setMessage(wordinfoModel.getDetail());
                    builder.setPositiveButton("知道了",
                            new android.content.DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                    builder.create().show();
                    return;
                }
                getTip();
                break;
            default:
                break;
        }
    }

    /**
     * 点击文字
     */
    public void onClickText(View view) {
        // Ignored in review mode and while an answer check runs, so the slots can't change under a
        // pending check.
        if (historySubjectModel != null) {
            return;
        }
        if (isChecking) {
            return;
        }
        int index = 0;
        //得到位置
        switch (view.getId()) {
            case R.id.subject_word_firstline_1:
                index = 1;
                break;
            case R.id.subject_word_firstline_2:
                index = 2;
                break;
            case R.id.subject_word_firstline_3:
                index = 3;
                break;
            case R.id.subject_word_firstline_4:
                index = 4;
                break;
            case R.id.subject_word_firstline_5:
                index = 5;
                break;
            case R.id.subject_word_firstline_6:
                index = 6;
                break;
            case R.id.subject_word_firstline_7:
                index = 7;
                break;
            case R.id.subject_word_firstline_8:
                index = 8;
                break;
            case R.id.subject_word_secondline_1:
                index = 9;
                break;
            case R.id.subject_word_secondline_2:
                index = 10;
                break;
            case R.id.subject_word_secondline_3:
                index = 11;
                break;
            case R.id.subject_word_secondline_4:
                index = 12;
                break;
            case R.id.subject_word_secondline_5:
                index = 13;
                break;
            case R.id.subject_word_secondline_6:
                index = 14;
                break;
            case R.id.subject_word_secondline_7:
                index = 15;
                break;
            case R.id.subject_word_secondline_8:
                index = 16;
                break;
            case R.id.subject_word_thirdline_1:
                index = 17;
                break;
            case R.id.subject_word_thirdline_2:
                index = 18;
                break;
            case R.id.subject_word_thirdline_3:
                index = 19;
                break;
            case R.id.subject_word_thirdline_4:
                index = 20;
                break;
            case R.id.subject_word_thirdline_5:
                index = 21;
                break;
            case R.id.subject_word_thirdline_6:
                index = 22;
                break;
            case R.id.subject_word_thirdline_7:
                index = 23;
                break;
            case R.id.subject_word_thirdline_8:
                index = 24;
                break;
            default:
                break;
        }
        // Nothing can be placed until a question load has filled textList.
        if (textList == null) {
            return;
        }
        if (textList.size() <= 0) {
            return;
        }
        // Converts to a 0-based position. With index 11, the model is textList.get(10),
        // deleteIndex is "10", the row is 10 / 8 + 1 = 2 and the column is 10 % 8 + 1 = 3.
        // Positions below 10 get a leading zero, so 5 becomes "05".
        WordModel model = textList.get(index - 1);
        String deleteIndex = index - 1 + "";
        if (index - 1 < 10) {
            deleteIndex = "0" + deleteIndex;
        }
        // In delete mode a tap toggles the tile in the selection instead of moving it. An already
        // selected tile goes back to the delete-mode colour and is removed from deleteIndexs. A
        // new tile is appended and highlighted, then checkDelete runs, which only acts once four
        // tiles are selected.
        if (isDeleteMode) {
            if (deleteIndexs.contains(deleteIndex)) {
                setDeleteIndex(true, (index - 1) / 8 + 1, (index - 1) % 8 + 1, View.VISIBLE);
                tempList.clear();
                // Rebuilds the string from the parsed list without the removed entry, so taking
                // out "10" can't alter any other entry.
                List<String> tempContainer = CommonUtils.stringToArrayList(deleteIndexs);
                if (tempContainer != null && tempContainer.size() > 0) {
                    tempList.addAll(tempContainer);
                    tempList.remove(deleteIndex);
                }
                if (tempList.size() > 0) {
                    deleteIndexs = CommonUtils.listToString(tempList);
                } else {
                    deleteIndexs = "";
                }
            } else {
                // Commas only go between entries, so a first selection is stored as just "05".
                if (deleteIndexs.length() > 0) {
                    deleteIndexs += ",";
                }
                deleteIndexs += deleteIndex;
                setDeleteIndex(false, (index - 1) / 8 + 1, (index - 1) % 8 + 1, View.VISIBLE);
                checkDelete();
            }
            return;
        }
        // Places the tile's character into the first empty answer slot. Odd slots are pre-filled
        // by the load, so with four slots ["", x, "", y] the first tap fills slot 0 and the next
        // fills slot 2. The tile is hidden and marked selected so onClickAnswer can find it again;
        // when no slot is empty nothing changes.
        boolean isAdd = false;
        for (int i = 0; i < answerList.size(); i++) {
            String text = answerList.get(i);
            if (text.length() == 0) {
                isAdd = true;
                model.setSelect(1);
                model.setVisible(View.INVISIBLE);
                setText(model.getText(), (index - 1) / 8 + 1, (index - 1) % 8 + 1, View.INVISIBLE);
                answerList.set(i, model.getText());
                setAnswerText(model.getText(), i);
                break;
            }
        }
        // Writes the model back to its position. checkAnswer runs only when a slot was filled, and
        // it sends the answer once every slot holds a character.
        textList.set(index - 1, model);
        if (isAdd) {
            checkAnswer();
        }
    }

    /**
     * 点击答案文字
     */
    public void onClickAnswer(View view) {
        // Takes a character back out of a slot. Only the first, third, fifth and seventh answer
        // buttons are handled, matching the even slots the player fills, while odd slots keep
        // their pre-filled characters. The size checks skip slots beyond the current word count,
        // and review mode ignores the tap.
        if (historySubjectModel != null) {
            return;
        }
        String text = "";
        switch (view.getId()) {
            case R.id.subject_word_answer_fifth:
                if (answerList.size() > 4) {
                    text = answerList.get(4);
                    answerList.set(4, "");
                    subject_word_answer_fifth.setText("");
                }
                break;
            case R.id.subject_word_answer_first:
                if (answerList.size() > 0) {
                    text = answerList.get(0);
                    answerList.set(0, "");
                    subject_word_answer_first.setText("");
                }
                break;
            case R.id.subject_word_answer_seventh:
                if (answerList.size() > 6) {
                    text = answerList.get(6);
                    answerList.set(6, "");
                    subject_word_answer_seventh.setText("");
                }
                break;
            case R.id.subject_word_answer_third:
                if (answerList.size() > 2) {
                    text = answerList.get(2);
                    answerList.set(2, "");
                    subject_word_answer_third.setText("");
                }
                break;
            default:
                break;
        }
        // Returns the character to the grid by showing the first hidden tile with the same text.
        // With repeated characters any matching tile looks the same, and the loop stops after one,
        // so only one tile reappears.
        if (text.length() > 0) {
            if (textList != null && textList.size() > 0) {
                for (int i = 0; i < textList.size(); i++) {
                    WordModel model = textList.get(i);
                    if (model.getSelect() == 1 && text.equals(model.getText())) {
                        model.setSelect(0);
                        model.setVisible(View.VISIBLE);
                        setText(text, i / 8 + 1, i % 8 + 1, View.VISIBLE);
                        break;
                    }
                }
            }
        }
    }

    /**
     * 错误答案展示
     */
    private void dealWithAnswer(int i) {
        // Clears slot i after a rejected answer and shows the matching hidden tile again, as
        // onClickAnswer does. Odd indexes return at once so the pre-filled characters stay, as do
        // indexes past the current word count.
        if (historySubjectModel != null) {
            return;
        }
        if (i >= answerList.size()) {
            return;
        }
        if (i % 2 == 1) {
            return;
        }
        String text = "";
        switch (i) {
            case 0:
                text = answerList.get(0);
                answerList.set(0, "");
                subject_word_answer_first.setText("");
                break;
            case 1:
                text = answerList.get(1);
                answerList.set(1, "");
                subject_word_answer_second.setText("");
                break;
            case 2:
                text = answerList.get(2);
                answerList.set(2, "");
                subject_word_answer_third.setText("");
                break;
            case 3:
                text = answerList.get(3);
                answerList.set(3, "");
                subject_word_answer_fourth.setText("");
                break;
            case 4:
                text = answerList.get(4);
                answerList.set(4, "");
                subject_word_answer_fifth.setText("");
                break;
            case 5:
                text = answerList.get(5);
                answerList.set(5, "");
                subject_word_answer_sixth.setText("");
                break;
            case 6:
                text = answerList.get(6);
                answerList.set(6, "");
                subject_word_answer_seventh.setText("");
                break;
            default:
                break;
        }
        if (text.length() > 0) {
            if (textList != null && textList.size() > 0) {
                for (int j = 0; j < textList.size(); j++) {
                    WordModel model = textList.get(j);
                    if (model.getSelect() == 1 && text.equals(model.getText())) {
                        model.setSelect(0);
                        model.setVisible(View.VISIBLE);
                        setText(text, j / 8 + 1, j % 8 + 1, View.VISIBLE);
                        break;
                    }
                }
            }
        }
    }

    /**
     * 获取词语信息
     */
    public void getWordInfo() {
        // Shows the loading indicator and requests the next question. In review mode it instead
        // requests the stored question, by the history model's index, from a different endpoint.
        avi.show();
        String url = "";
        HashMap<String, String> params = new HashMap<>();
        params.put("token", CustomApplication.loginModel.getToken());
        params.put("type", homeDataModel.getType() + "");
        url = "miniapp/" + homeDataModel.getAppid() + "/getsubjectwordinfo.do";
        if (historySubjectModel != null) {
            params.put("id", historySubjectModel.getIndex() + "");
            url = "miniapp/" + homeDataModel.getAppid() + "/getsubjectcontent.do";
        }
        HttpsUtils.miniAppDo(params, url, new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                answer_right_button.setAlpha(0f);
                avi.hide();
                Log.e("TAG", "成语信息：" + result + "\n");
                // Only flag "1" counts as success. Any other flag is passed to
                // CustomApplication.showTip, and the screen keeps its current content.
                CommonModel commonModel = GsonTools.getCommonModel(result);
                if (commonModel.getFlag().equals("1")) {
                    wordinfoModel = GsonTools.getWordinfoModel(result);
                    wordUserinfoModel = GsonTools.getWordUserinfoModel(result);
                    Log.e("TAG", "成语信息：" + wordinfoModel.getId() + "\n");
                    if (wordUserinfoModel != null && wordinfoModel != null) {
                        wordUserinfoModel.setPlaylevel(wordUserinfoModel.getPlaylevel());
                        // The title shows playlevel + 1, so playlevel 4 reads as question 5.
                        topbar.getTitleView().setText("第 " + (wordUserinfoModel.getPlaylevel() + 1) + " 题");
                        //金币和标题
                        subject_word_gold.setText("" + wordUserinfoModel.getGoldcount());
                        subject_word_title.setText(wordinfoModel.getTitle());
                        //词语
                        List<String> textItems = CommonUtils.stringToArrayList(wordinfoModel.getAllwords().replace("[", "").replace("]", ""));
                        answerList.clear();
                        // Fills answerList and the seven slot buttons together. Below wordcount a
                        // slot is shown: review mode puts in every answer character, while play
                        // mode fills only odd positions and leaves even ones empty for the player.
                        // With wordcount 4 the list becomes ["", a1, "", a3], and slots five to
                        // seven are set to GONE so they leave no gap.
                        for (int i = 0; i < 7; i++) {
                            String answerText = wordinfoModel.getAnswer();
                            if (i < wordinfoModel.getWordcount()) {
                                if (historySubjectModel != null) {
                                    answerText = answerText.substring(i, i + 1);
                                } else {
                                    if (i % 2 == 1) {
                                        answerText = answerText.substring(i, i + 1);
                                    } else {
                                        answerText = "";
                                    }
                                }
                                answerList.add(answerText);
                            }
                            if (i == 0) {
                                if (i < wordinfoModel.getWordcount()) {
                                    subject_word_answer_first.setText(answerText);
                                    subject_word_answer_first.setVisibility(View.VISIBLE);
                                } else {
                                    subject_word_answer_first.setVisibility(View.GONE);
                                }
                            } else if (i == 1) {
                                if (i < wordinfoModel.getWordcount()) {
                                    subject_word_answer_second.setText(answerText);
                                    subject_word_answer_second.setVisibility(View.VISIBLE);
                                } else {
                                    subject_word_answer_second.setVisibility(View.GONE);
                                }
                            } else if (i == 2) {
                                if (i < wordinfoModel.getWordcount()) {
                                    subject_word_answer_third.setText(answerText);
                                    subject_word_answer_third.setVisibility(View.VISIBLE);
                                } else {
                                    subject_word_answer_third.setVisibility(View.GONE);
                                }
                            } else if (i == 3) {
                                if (i < wordinfoModel.getWordcount()) {
                                    subject_word_answer_fourth.setText(answerText);
                                    subject_word_answer_fourth.setVisibility(View.VISIBLE);
                                } else {
                                    subject_word_answer_fourth.setVisibility(View.GONE);
                                }
                            } else if (i == 4) {
                                if (i < wordinfoModel.getWordcount()) {
                                    subject_word_answer_fifth.setText(answerText);
                                    subject_word_answer_fifth.setVisibility(View.VISIBLE);
                                } else {
                                    subject_word_answer_fifth.setVisibility(View.GONE);
                                }
                            } else if (i == 5) {
                                if (i < wordinfoModel.getWordcount()) {
                                    subject_word_answer_sixth.setText(answerText);
                                    subject_word_answer_sixth.setVisibility(View.VISIBLE);
                                } else {
                                    subject_word_answer_sixth.setVisibility(View.GONE);
                                }
                            } else if (i == 6) {
                                if (i < wordinfoModel.getWordcount()) {
                                    subject_word_answer_seventh.setText(answerText);
                                    subject_word_answer_seventh.setVisibility(View.VISIBLE);
                                } else {
                                    subject_word_answer_seventh.setVisibility(View.GONE);
                                }
                            }
                        }
                        // Rebuilds the grid: item i goes to row i / 8 + 1, column i % 8 + 1, and
                        // starts visible and unselected. setText only covers rows 1 to 3, so an
                        // item past the 24th gets no view but still enters textList.
                        textList.clear();
                        if (textItems != null && textItems.size() > 0) {
                            System.out.print("成语：" + textItems.size());
                            for (int i = 0; i < textItems.size(); i++) {
                                //展示
                                setText(textItems.get(i), i / 8 + 1, i % 8 + 1, View.VISIBLE);
                                WordModel model = new WordModel();
                                model.setText(textItems.get(i));
                                model.setSelect(0);
                                model.setVisible(View.VISIBLE);
                                textList.add(model);
                            }
                        }
                    }
                    // The rows slide in once refilled. Review mode shows the game name and subject
                    // index instead of a countdown; play mode clears isSolved first, because
                    // startTime refuses to start while it is set.
                    leftPushIn();
                    if (historySubjectModel != null) {
                        topbar.getTitleView().setText(homeDataModel.getName());
                        subject_word_level.setText(subjectIndex);
                    } else {
                        //开始计时
                        isSolved = false;
                        startTime();
                    }
                } else {
                    CustomApplication.showTip(commonModel, SubjectWordActivity.this);
                }
            }

            @Override
            public void onError(String result) {
                // On failure only the banner and indicator are hidden; the previous question and
                // any running countdown stay as they were.
                answer_right_button.setAlpha(0f);
                avi.hide();
            }
        });
    }


    /**
     * Buys one character for a random empty slot. GameCommonUtils decides the result from the
     * answer, slot, level and gold. An empty result does nothing, a result longer than one
     * character is shown as a message, and a single character is placed. The level's price is
     * deducted locally, and the server is told which slot was revealed, with its reply ignored.
     */
    public void getTip() {
        if (wordUserinfoModel == null) {
            return;
        }
        if (isGetTip) {
            return;
        }
        isGetTip = true;
        //得到空位
        List<String> emptyNum = new ArrayList<>();
        // Collects the slot numbers still empty; when none are left the tip is dropped and no gold
        // is spent.
        for (int i = 0; i < answerList.size(); i++) {
            if (answerList.get(i).length() == 0) {
                emptyNum.add(i + "");
            }
        }
        if (emptyNum.size() == 0) {
            isGetTip = false;
            return;
        }
        // Picks uniformly among the empty slots: with emptyNum ["0", "2"], a random value of 0.7
        // gives (int) 1.4 = 1, so slot 2 is revealed.
        int index = (int) (Math.random() * emptyNum.size());
        int one = Integer.valueOf(emptyNum.get(index));
        String text = GameCommonUtils.getTip(wordinfoModel.getAnswer(), one, wordUserinfoModel.getPlaylevel(), wordUserinfoModel.getGoldcount());
        if (CommonUtils.isEmpty(text)) {
            isGetTip = false;
            return;
        }
        if (text.length() > 1) {
            isGetTip = false;
            ToastUtil.show(this, text);
            return;
        }
        // The deduction uses GameCommonUtils' price for the current level and shows on the gold
        // label at once, before the server is contacted.
        wordUserinfoModel.setGoldcount(wordUserinfoModel.getGoldcount() - GameCommonUtils.getGoldByLevel(wordUserinfoModel.getPlaylevel()));
        subject_word_gold.setText("" + wordUserinfoModel.getGoldcount());
        answerList.set(one, text);
        setAnswerText(text, one);
        // Hides the first unselected tile showing the same character and marks it selected, so
        // onClickAnswer or a rejected check can return it later.
        for (int i = 0; i < textList.size(); i++) {
            WordModel model = textList.get(i);
            if (model.getSelect() == 0 && model.getText().equals(text)) {
                model.setSelect(1);
                model.setVisible(View.INVISIBLE);
                setText(text, i / 8 + 1, i % 8 + 1, View.INVISIBLE);
                textList.set(i, model);
                break;
            }
        }
        // checkAnswer runs before the server hears of the tip, so revealing the last empty slot
        // sends the answer at once.
        checkAnswer();
        isGetTip = false;
        //发送给服务器
        HashMap<String, String> params = new HashMap<>();
        params.put("token", CustomApplication.loginModel.getToken());
        params.put("id", wordinfoModel.getId() + "");
        params.put("index", one + "");
        HttpsUtils.miniAppDo(params, "miniapp/" + homeDataModel.getAppid() + "/getsubjectwordtip.do", new HttpCallBack() {
            @Override
            public void onSuccess(String result) {

            }

            @Override
            public void onError(String result) {

            }
        });
    }


    /**
     * Sends the answer only when every slot holds text, and only one check at a time, guarded by
     * isChecking. The slots are joined, with commas and spaces removed, into the word posted to
     * the check endpoint.
     */
    public void checkAnswer() {
        Log.e("TAG", "检测答案\n");
        int count = 0;
        for (int i = 0; i < answerList.size(); i++) {
            if (answerList.get(i).length() > 0) {
                count++;
            }
        }
        if (count == answerList.size()) {
            if (isChecking)
                return;
            isChecking = true;
            avi.show();
            // For slots holding a, b, c and d, the posted word is abcd.
            final String answer = CommonUtils.listToString(answerList).replaceAll(",", "").replaceAll(" ", "");
            Log.e("TAG", "检测答案:" + answer);
            HashMap<String, String> params = new HashMap<>();
            params.put("token", CustomApplication.loginModel.getToken());
            params.put("id", wordinfoModel.getId() + "");
            params.put("type", homeDataModel.getType() + "");
            params.put("word", answer);
            HttpsUtils.miniAppDo(params, "miniapp/" + homeDataModel.getAppid() + "/checksubjectwordanswer.do", new HttpCallBack() {
                @Override
                public void onSuccess(String result) {
                    avi.hide();
                    Log.e("TAG", result);
                    CommonModel commonModel = GsonTools.getCommonModel(result);
                    // Accepted: the countdown stops, and isSolved keeps onResume or a share from
                    // restarting it. Without an explanation the banner shows and the next question
                    // loads after a second. With one, a dialog titled with the answer loads the
                    // next question when its button is pressed.
                    if (commonModel.getFlag().equals("1")) {
                        stopTime();
                        isSolved = true;
                        isChecking = false;
                        if (CommonUtils.isEmpty(wordinfoModel.getDetail()))
                            show(true);
                        else {
                            CustomDialog.Builder builder = new CustomDialog.Builder(SubjectWordActivity.this);
                            builder.setTitle(answer);
                            builder.setMessage(wordinfoModel.getDetail());
                            builder.setPositiveButton("下一题",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            getWordInfo();
                                        }
                                    });
                            builder.create().show();
                        }
                    } else {
                        // Rejected: after 500 ms every player-filled slot goes back to the grid
                        // and isChecking is cleared so taps work again. checkTimeOut then reports
                        // a countdown that expired during the check, since onFinish skipped the
                        // report while isChecking was set.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                for (int i = 0; i < answerList.size(); i++) {
                                    dealWithAnswer(i);
                                }
                                isChecking = false;
                                checkTimeOut();
                            }
                        }, 500);
                    }
                }

                @Override
                public void onError(String result) {
                    // A failed request only clears the guard and hides the indicator; the filled
                    // slots stay as they are.
                    isChecking = false;
                    avi.hide();
                }
            });
        }
    }

    /**
     * Scratch list used to rebuild deleteIndexs when a tile is deselected; it is created in
     * onCreate.
     */
    private List<String> tempList;

    /**
     * Acts once four positions are selected. Their characters, in the order tapped, are joined
     * with spaces removed and looked up in the question's mixword string. A match hides those four
     * tiles; otherwise they go back to the delete-mode colour and stay visible. Only the views
     * change, not the textList entries, and the selection is cleared so the next tap starts a new
     * group.
     */
    private void checkDelete() {
        List<String> tempContainer = CommonUtils.stringToArrayList(deleteIndexs);
        if (tempContainer == null || tempContainer.size() < 4) {
            return;
        }
        isChecking = true;
        String text = "";
        // Integer.valueOf accepts the zero-padded form, so "05" reads as position 5.
        for (String index : tempContainer) {
            text += textList.get(Integer.valueOf(index)).getText();
        }
        Log.e("成语", text);
        text = text.replaceAll(" ", "");
        // contains is a substring test, so the four characters must appear next to each other, and
        // in tapped order, within mixword.
        if (wordinfoModel.getMixword().contains(text)) {
            for (String index : tempContainer) {
                int indexId = Integer.valueOf(index);
                setDeleteIndex(true, indexId / 8 + 1, indexId % 8 + 1, View.INVISIBLE);
            }
        } else {
            for (String index : tempContainer) {
                int indexId = Integer.valueOf(index);
                setDeleteIndex(true, indexId / 8 + 1, indexId % 8 + 1, View.VISIBLE);
            }
        }
        isChecking = false;
        deleteIndexs = "";
    }

    /**
     * Recolours the background and border of all 24 tiles, with one colour while delete mode is on
     * and another when it is turned off. setDeleteIndex with isStart true uses the same colour
     * string as the on state, so deselected tiles match untouched ones.
     */
    private void deleteMode(boolean isStart) {
        int color = isStart ? Color.parseColor("#57606F") : Color.parseColor("#AA1923");
        subject_word_firstline_1.setBackgroundColor(color);
        subject_word_firstline_2.setBackgroundColor(color);
        subject_word_firstline_3.setBackgroundColor(color);
        subject_word_firstline_4.setBackgroundColor(color);
        subject_word_firstline_5.setBackgroundColor(color);
        subject_word_firstline_6.setBackgroundColor(color);
        subject_word_firstline_7.setBackgroundColor(color);
        subject_word_firstline_8.setBackgroundColor(color);

        subject_word_firstline_1.setStrokeColor(color);
        subject_word_firstline_2.setStrokeColor(color);
        subject_word_firstline_3.setStrokeColor(color);
        subject_word_firstline_4.setStrokeColor(color);
        subject_word_firstline_5.setStrokeColor(color);
        subject_word_firstline_6.setStrokeColor(color);
        subject_word_firstline_7.setStrokeColor(color);
        subject_word_firstline_8.setStrokeColor(color);

        subject_word_secondline_1.setBackgroundColor(color);
        subject_word_secondline_2.setBackgroundColor(color);
        subject_word_secondline_3.setBackgroundColor(color);
        subject_word_secondline_4.setBackgroundColor(color);
        subject_word_secondline_5.setBackgroundColor(color);
        subject_word_secondline_6.setBackgroundColor(color);
        subject_word_secondline_7.setBackgroundColor(color);
        subject_word_secondline_8.setBackgroundColor(color);

        subject_word_secondline_1.setStrokeColor(color);
        subject_word_secondline_2.setStrokeColor(color);
        subject_word_secondline_3.setStrokeColor(color);
        subject_word_secondline_4.setStrokeColor(color);
        subject_word_secondline_5.setStrokeColor(color);
        subject_word_secondline_6.setStrokeColor(color);
        subject_word_secondline_7.setStrokeColor(color);
        subject_word_secondline_8.setStrokeColor(color);

        subject_word_thirdline_1.setBackgroundColor(color);
        subject_word_thirdline_2.setBackgroundColor(color);
        subject_word_thirdline_3.setBackgroundColor(color);
        subject_word_thirdline_4.setBackgroundColor(color);
        subject_word_thirdline_5.setBackgroundColor(color);
        subject_word_thirdline_6.setBackgroundColor(color);
        subject_word_thirdline_7.setBackgroundColor(color);
        subject_word_thirdline_8.setBackgroundColor(color);

        subject_word_thirdline_1.setStrokeColor(color);
        subject_word_thirdline_2.setStrokeColor(color);
        subject_word_thirdline_3.setStrokeColor(color);
        subject_word_thirdline_4.setStrokeColor(color);
        subject_word_thirdline_5.setStrokeColor(color);
        subject_word_thirdline_6.setStrokeColor(color);
        subject_word_thirdline_7.setStrokeColor(color);
        subject_word_thirdline_8.setStrokeColor(color);
    }

    /**
     * Colours one tile and sets its visibility, given its 1-based row and column. An isStart of
     * true gives the delete-mode colour and false gives the selection highlight. Rows outside 1 to
     * 3 or columns outside 1 to 8 change nothing.
     */
    private void setDeleteIndex(boolean isStart, int line, int index, int visable) {
        String color = isStart ? "#57606F" : "#48CFAD";
        switch (index) {
            case 1:
                if (line == 1) {
                    subject_word_firstline_1.setBackgroundColor(Color.parseColor(color));
                    subject_word_firstline_1.setStrokeColor(Color.parseColor(color));
                    subject_word_firstline_1.setVisibility(visable);
                } else if (line == 2) {
                    subject_word_secondline_1.setBackgroundColor(Color.parseColor(color));
                    subject_word_secondline_1.setStrokeColor(Color.parseColor(color));
                    subject_word_secondline_1.setVisibility(visable);
                } else if (line == 3) {
                    subject_word_thirdline_1.setBackgroundColor(Color.parseColor(color));
                    subject_word_thirdline_1.setStrokeColor(Color.parseColor(color));
                    subject_word_thirdline_1.setVisibility(visable);
                }
                break;
            case 2:
                if (line == 1) {
                    subject_word_firstline_2.setBackgroundColor(Color.parseColor(color));
                    subject_word_firstline_2.setStrokeColor(Color.parseColor(color));
                    subject_word_firstline_2.setVisibility(visable);
                } else if (line == 2) {
                    subject_word_secondline_2.setBackgroundColor(Color.parseColor(color));
                    subject_word_secondline_2.setStrokeColor(Color.parseColor(color));
                    subject_word_secondline_2.setVisibility(visable);
                } else if (line == 3) {
                    subject_word_thirdline_2.setBackgroundColor(Color.parseColor(color));
                    subject_word_thirdline_2.setStrokeColor(Color.parseColor(color));
                    subject_word_thirdline_2.setVisibility(visable);
                }
                break;
            case 3:
                if (line == 1) {
                    subject_word_firstline_3.setBackgroundColor(Color.parseColor(color));
                    subject_word_firstline_3.setStrokeColor(Color.parseColor(color));
                    subject_word_firstline_3.setVisibility(visable);
                } else if (line == 2) {
                    subject_word_secondline_3.setBackgroundColor(Color.parseColor(color));
                    subject_word_secondline_3.setStrokeColor(Color.parseColor(color));
                    subject_word_secondline_3.setVisibility(visable);
                } else if (line == 3) {
                    subject_word_thirdline_3.setBackgroundColor(Color.parseColor(color));
                    subject_word_thirdline_3.setStrokeColor(Color.parseColor(color));
                    subject_word_thirdline_3.setVisibility(visable);
                }
                break;
            case 4:
                if (line == 1) {
                    subject_word_firstline_4.setBackgroundColor(Color.parseColor(color));
                    subject_word_firstline_4.setStrokeColor(Color.parseColor(color));
                    subject_word_firstline_4.setVisibility(visable);
                } else if (line == 2) {
                    subject_word_secondline_4.setBackgroundColor(Color.parseColor(color));
                    subject_word_secondline_4.setStrokeColor(Color.parseColor(color));
                    subject_word_secondline_4.setVisibility(visable);
                } else if (line == 3) {
                    subject_word_thirdline_4.setBackgroundColor(Color.parseColor(color));
                    subject_word_thirdline_4.setStrokeColor(Color.parseColor(color));
                    subject_word_thirdline_4.setVisibility(visable);
                }
                break;
            case 5:
                if (line == 1) {
                    subject_word_firstline_5.setBackgroundColor(Color.parseColor(color));
                    subject_word_firstline_5.setStrokeColor(Color.parseColor(color));
                    subject_word_firstline_5.setVisibility(visable);
                } else if (line == 2) {
                    subject_word_secondline_5.setBackgroundColor(Color.parseColor(color));
                    subject_word_secondline_5.setStrokeColor(Color.parseColor(color));
                    subject_word_secondline_5.setVisibility(visable);
                } else if (line == 3) {
                    subject_word_thirdline_5.setBackgroundColor(Color.parseColor(color));
                    subject_word_thirdline_5.setStrokeColor(Color.parseColor(color));
                    subject_word_thirdline_5.setVisibility(visable);
                }
                break;
            case 6:
                if (line == 1) {
                    subject_word_firstline_6.setBackgroundColor(Color.parseColor(color));
                    subject_word_firstline_6.setStrokeColor(Color.parseColor(color));
                    subject_word_firstline_6.setVisibility(visable);
                } else if (line == 2) {
                    subject_word_secondline_6.setBackgroundColor(Color.parseColor(color));
                    subject_word_secondline_6.setStrokeColor(Color.parseColor(color));
                    subject_word_secondline_6.setVisibility(visable);
                } else if (line == 3) {
                    subject_word_thirdline_6.setBackgroundColor(Color.parseColor(color));
                    subject_word_thirdline_6.setStrokeColor(Color.parseColor(color));
                    subject_word_thirdline_6.setVisibility(visable);
                }
                break;
            case 7:
                if (line == 1) {
                    subject_word_firstline_7.setBackgroundColor(Color.parseColor(color));
                    subject_word_firstline_7.setStrokeColor(Color.parseColor(color));
                    subject_word_firstline_7.setVisibility(visable);
                } else if (line == 2) {
                    subject_word_secondline_7.setBackgroundColor(Color.parseColor(color));
                    subject_word_secondline_7.setStrokeColor(Color.parseColor(color));
                    subject_word_secondline_7.setVisibility(visable);
                } else if (line == 3) {
                    subject_word_thirdline_7.setBackgroundColor(Color.parseColor(color));
                    subject_word_thirdline_7.setStrokeColor(Color.parseColor(color));
                    subject_word_thirdline_7.setVisibility(visable);
                }
                break;
            case 8:
                if (line == 1) {
                    subject_word_firstline_8.setBackgroundColor(Color.parseColor(color));
                    subject_word_firstline_8.setStrokeColor(Color.parseColor(color));
                    subject_word_firstline_8.setVisibility(visable);
                } else if (line == 2) {
                    subject_word_secondline_8.setBackgroundColor(Color.parseColor(color));
                    subject_word_secondline_8.setStrokeColor(Color.parseColor(color));
                    subject_word_secondline_8.setVisibility(visable);
                } else if (line == 3) {
                    subject_word_thirdline_8.setBackgroundColor(Color.parseColor(color));
                    subject_word_thirdline_8.setStrokeColor(Color.parseColor(color));
                    subject_word_thirdline_8.setVisibility(visable);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Writes text and visibility to the tile at 1-based row line and column index. Callers pass p
     * / 8 + 1 and p % 8 + 1 for a 0-based position p, so p = 17 gives row 3, column 2.
     * Out-of-range pairs are ignored.
     */
    private void setText(String text, int line, int index, int visable) {
        switch (index) {
            case 1:
                if (line == 1) {
                    subject_word_firstline_1.setText(text);
                    subject_word_firstline_1.setVisibility(visable);
                } else if (line == 2) {
                    subject_word_secondline_1.setText(text);
                    subject_word_secondline_1.setVisibility(visable);
                } else if (line == 3) {
                    subject_word_thirdline_1.setText(text);
                    subject_word_thirdline_1.setVisibility(visable);
                }
                break;
            case 2:
                if (line == 1) {
                    subject_word_firstline_2.setText(text);
                    subject_word_firstline_2.setVisibility(visable);
                } else if (line == 2) {
                    subject_word_secondline_2.setText(text);
                    subject_word_secondline_2.setVisibility(visable);
                } else if (line == 3) {
                    subject_word_thirdline_2.setText(text);
                    subject_word_thirdline_2.setVisibility(visable);
                }
                break;
            case 3:
                if (line == 1) {
                    subject_word_firstline_3.setText(text);
                    subject_word_firstline_3.setVisibility(visable);
                } else if (line == 2) {
                    subject_word_secondline_3.setText(text);
                    subject_word_secondline_3.setVisibility(visable);
                } else if (line == 3) {
                    subject_word_thirdline_3.setText(text);
                    subject_word_thirdline_3.setVisibility(visable);
                }
                break;
            case 4:
                if (line == 1) {
                    subject_word_firstline_4.setText(text);
                    subject_word_firstline_4.setVisibility(visable);
                } else if (line == 2) {
                    subject_word_secondline_4.setText(text);
                    subject_word_secondline_4.setVisibility(visable);
                } else if (line == 3) {
                    subject_word_thirdline_4.setText(text);
                    subject_word_thirdline_4.setVisibility(visable);
                }
                break;
            case 5:
                if (line == 1) {
                    subject_word_firstline_5.setText(text);
                    subject_word_firstline_5.setVisibility(visable);
                } else if (line == 2) {
                    subject_word_secondline_5.setText(text);
                    subject_word_secondline_5.setVisibility(visable);
                } else if (line == 3) {
                    subject_word_thirdline_5.setText(text);
                    subject_word_thirdline_5.setVisibility(visable);
                }
                break;
            case 6:
                if (line == 1) {
                    subject_word_firstline_6.setText(text);
                    subject_word_firstline_6.setVisibility(visable);
                } else if (line == 2) {
                    subject_word_secondline_6.setText(text);
                    subject_word_secondline_6.setVisibility(visable);
                } else if (line == 3) {
                    subject_word_thirdline_6.setText(text);
                    subject_word_thirdline_6.setVisibility(visable);
                }
                break;
            case 7:
                if (line == 1) {
                    subject_word_firstline_7.setText(text);
                    subject_word_firstline_7.setVisibility(visable);
                } else if (line == 2) {
                    subject_word_secondline_7.setText(text);
                    subject_word_secondline_7.setVisibility(visable);
                } else if (line == 3) {
                    subject_word_thirdline_7.setText(text);
                    subject_word_thirdline_7.setVisibility(visable);
                }
                break;
            case 8:
                if (line == 1) {
                    subject_word_firstline_8.setText(text);
                    subject_word_firstline_8.setVisibility(visable);
                } else if (line == 2) {
                    subject_word_secondline_8.setText(text);
                    subject_word_secondline_8.setVisibility(visable);
                } else if (line == 3) {
                    subject_word_thirdline_8.setText(text);
                    subject_word_thirdline_8.setVisibility(visable);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Writes text into answer button i, from 0 to 6, without touching answerList, so callers must
     * keep the two in step. Other values are ignored.
     */
    private void setAnswerText(String text, int i) {
        switch (i) {
            case 0:
                subject_word_answer_first.setText(text);
                break;
            case 1:
                subject_word_answer_second.setText(text);
                break;
            case 2:
                subject_word_answer_third.setText(text);
                break;
            case 3:
                subject_word_answer_fourth.setText(text);
                break;
            case 4:
                subject_word_answer_fifth.setText(text);
                break;
            case 5:
                subject_word_answer_sixth.setText(text);
                break;
            case 6:
                subject_word_answer_seventh.setText(text);
                break;
            default:
                break;
        }
    }


    /**
     * Opens a sheet with one item per entry of list; which values 1 and 2 share to WeChat, and 3
     * and 4 to QQ. Each branch builds a title, adding the question title once one has loaded, plus
     * a fixed invite text with the game name.
     */
    private void share(View view) {
        ActionSheetDialog dialog = new ActionSheetDialog(SubjectWordActivity.this)
                .builder()
                .setTitle("请选择")
                .setCancelable(false)
                .setCanceledOnTouchOutside(true);
        for (String item : list) {
            dialog.addSheetItem(item, null,
                    new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            if (which == 1) {
                                //微信好友
                                String title = "分享自微句";
                                if (wordinfoModel != null) {
                                    title = wordinfoModel.getTitle();
                                }
                                String content = homeDataModel.getName() + "，好玩又益智，赶紧来体验吧~";
                                shareToWX(1, url, content, title);
                            } else if (which == 2) {
                                //朋友圈
                                String title = "【" + homeDataModel.getName() + "】";
                                if (wordinfoModel != null) {
                                    title += wordinfoModel.getTitle();
                                }
                                String content = homeDataModel.getName() + "，好玩又益智，赶紧来体验吧~";
                                shareToWX(0, url, content, title);
                            } else if (which == 3) {
                                //QQ好友
                                String title = "【" + homeDataModel.getName() + "】";
                                if (wordinfoModel != null) {
                                    title += wordinfoModel.getTitle();
                                }
                                String content = homeDataModel.getName() + "，好玩又益智，赶紧来体验吧~";
                                shareToQQ(0, url, content, title);
                            } else if (which == 4) {
                                //QQ空间
                                String title = "【" + homeDataModel.getName() + "】";
                                if (wordinfoModel != null) {
                                    title += wordinfoModel.getTitle();
                                }
                                String content = homeDataModel.getName() + "，好玩又益智，赶紧来体验吧~";
                                shareToQQ(1, url, content, title);
                            }
                        }
                    });
        }
        dialog.show();
    }

    /**
     * Position 0 sends a link share to a QQ friend with one image URL string. Any other value
     * shares to QQ Zone, which takes the image URLs as a string list under the same key. Both
     * calls go through runOnUiThread, which runs at once when already on the main thread.
     */
    private void shareToQQ(int position, String url, String title, String summary) {
        params = new Bundle();
        if (position == 0) {
            params.putInt("req_type", 1);
            params.putString("title", title);
            params.putString("summary", summary);
            params.putString("targetUrl", url);
            params.putString("imageUrl", "http://images.wordgame.example/360@2x.png");
            params.putString("cflag", "");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    CustomApplication.mTencent.shareToQQ(SubjectWordActivity.this, params, mIUiListener);
                }
            });
        } else {
            params.putInt("req_type", 1);
            params.putString("title", title);
            params.putString("summary", summary);
            params.putString("targetUrl", url);
            ArrayList<String> imgUrlList = new ArrayList<>();
            imgUrlList.add("http://images.wordgame.example/360@2x.png");
            params.putStringArrayList("imageUrl", imgUrlList);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    CustomApplication.mTencent.shareToQzone(SubjectWordActivity.this, params, mIUiListener);
                }
            });
        }
    }

    /**
     * Position 0 posts to the WeChat timeline and any other value to a chat session. startTime
     * restarts the countdown first. The app icon is decoded and turned into the thumbnail bytes by
     * CommonUtils, and a later "WXShareResult" broadcast claims the share reward.
     */
    private void shareToWX(int position, String url, String title, String description) {
        startTime();
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;
        Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.mipmap.icon);
        msg.thumbData = CommonUtils.bitmapToByteArray(thumb, true);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.message = msg;
        req.scene = position == 0 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        CustomApplication.mWxApi.sendReq(req);
    }


    /**
     * 分享获取金币
     */
    private void getShareGold() {
        // Asks the server for the share reward. On flag "1" the player state is replaced from the
        // reply, and 10 ms later the server message shows, the gold label updates and the
        // countdown restarts. Other flags and failures are ignored.
        if (wordUserinfoModel == null) {
            return;
        }
        //发送给服务器
        HashMap<String, String> params = new HashMap<>();
        params.put("token", CustomApplication.loginModel.getToken());
        HttpsUtils.miniAppDo(params, "miniapp/" + wordUserinfoModel.getAppid() + "/usershare.do", new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                final CommonModel commonModel = GsonTools.getCommonModel(result);
                if (commonModel.getFlag().equals("1")) {
                    wordUserinfoModel = GsonTools.getWordUserinfoModel(result);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.show(SubjectWordActivity.this, commonModel.getMsg());
                            subject_word_gold.setText("" + wordUserinfoModel.getGoldcount());
                            startTime();
                        }
                    }, 10);
                }
            }

            @Override
            public void onError(String result) {

            }
        });
    }

    /**
     * Reacts only to the "WXShareResult" action, the one registered in registerBoradcastReceiver,
     * by claiming the share reward.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (action.equals("WXShareResult")) {
                getShareGold();
            }
        }
    };

    /**
     * From API 33 (TIRAMISU) the receiver is registered with RECEIVER_NOT_EXPORTED, so broadcasts
     * from other apps are not delivered; older versions use the two-argument call. onDestroy
     * unregisters it, so each registration here must pair with one onDestroy.
     */
    public void registerBoradcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("WXShareResult");
        //注册广播
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mBroadcastReceiver, myIntentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mBroadcastReceiver, myIntentFilter);
        }
    }

    /**
     * Claims sign-in gold and needs loaded player state. Flag "1" replaces the player state from
     * the reply, then shows the server message and updates the gold label 10 ms later; any other
     * flag shows a fixed message. The indicator is hidden on both callbacks.
     */
    private void signDo() {
        if (wordUserinfoModel == null) {
            return;
        }
        avi.show();
        HashMap<String, String> params = new HashMap<>();
        params.put("token", CustomApplication.loginModel.getToken());
        HttpsUtils.miniAppDo(params, "miniapp/" + wordUserinfoModel.getAppid() + "/usersign.do", new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                avi.hide();
                Log.e("TAG", result);
                final CommonModel commonModel = GsonTools.getCommonModel(result);
                if (commonModel.getFlag().equals("1")) {
                    wordUserinfoModel = GsonTools.getWordUserinfoModel(result);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.show(SubjectWordActivity.this, commonModel.getMsg());
                            subject_word_gold.setText("" + wordUserinfoModel.getGoldcount());
                        }
                    }, 10);
                } else {
                    ToastUtil.show(SubjectWordActivity.this, "你已领取");
                }
            }

            @Override
            public void onError(String result) {
                avi.hide();
            }
        });
    }

    /**
     * There is no countdown in review mode, before the first question arrives or on a solved
     * question. Any running timer is cancelled first, so repeated calls from onResume, sharing and
     * timeout handling never leave two timers running. Each call restarts the full getTimeout()
     * seconds; time left before a pause is not kept.
     */
    private void startTime() {
        if (historySubjectModel != null) {
            return;
        }
        if (wordUserinfoModel == null) {
            return;
        }
        if (isSolved) {
            return;
        }
        if (mTime != null) {
            mTime.cancel();
            mTime = null;
        }
        isTimeOut = false;
        // The timeout is in seconds: a timeout of 30 gives 30,000 ms, with a tick each second.
        mTime = new CountDownTime(wordinfoModel.getTimeout() * 1000, 1000);
        mTime.start();
    }

    /**
     * Cancels and drops the countdown. Like startTime, it does nothing in review mode or before
     * player state loads. It is called on pause, on leaving, and when an answer is accepted.
     */
    private void stopTime() {
        if (historySubjectModel != null) {
            return;
        }
        if (wordUserinfoModel == null) {
            return;
        }
        if (mTime != null) {
            mTime.cancel();
            mTime = null;
        }
    }

    /**
     * Countdown for one question: ticks update the level view and the finish reports a timeout.
     */
    class CountDownTime extends CountDownTimer {
        public CountDownTime(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Shows whole seconds left, rounded down, so 29,500 ms shows 29.
            subject_word_level.setText("倒计时:" + millisUntilFinished / 1000 + "秒");
        }

        @Override
        public void onFinish() {
            // The flag is set before checkTimeOut, which reads it. If an answer check is running,
            // the report waits until that check is rejected; see checkAnswer.
            subject_word_level.setText("回答超时");
            isTimeOut = true;
            checkTimeOut();
        }
    }

    /**
     * Reports an expired countdown unless an answer check is running. On flag "1" the server
     * message shows, the countdown restarts for the same question, and gold is set from the reply,
     * with the screen closing if gold falls below the reply's removegold. Any other flag shows the
     * message and closes the screen.
     */
    private void checkTimeOut() {
        if (isTimeOut) {
            if (isChecking) {
                return;
            }
            //发送给服务器
            HashMap<String, String> params = new HashMap<>();
            params.put("token", CustomApplication.loginModel.getToken());
            params.put("id", wordinfoModel.getId() + "");
            HttpsUtils.miniAppDo(params, "miniapp/" + wordUserinfoModel.getAppid() + "/replytimeout.do", new HttpCallBack() {
                @Override
                public void onSuccess(String result) {
                    Log.e("TAG", "提示：" + result + "\n");
                    final CommonModel commonModel = GsonTools.getCommonModel(result);
                    if (commonModel.getFlag().equals("1")) {
                        ToastUtil.show(SubjectWordActivity.this, commonModel.getMsg());
                        // startTime clears isTimeOut and starts a fresh full countdown; when the
                        // screen closes right after, back() stops it again.
                        startTime();
                        GameTimeOutModel timeOutModel = GsonTools.getGameTimeOutModel(result);
                        wordUserinfoModel.setGoldcount(timeOutModel.getGold());
                        subject_word_gold.setText("" + wordUserinfoModel.getGoldcount());
                        if (wordUserinfoModel.getGoldcount() < timeOutModel.getRemovegold()) {
                            back();
                        }
                    } else {
                        ToastUtil.show(SubjectWordActivity.this, commonModel.getMsg());
                        back();
                    }
                }

                @Override
                public void onError(String result) {

                }
            });
        }
    }

    /**
     * Stops the countdown before finishing so no tick or timeout report follows. Every finish in
     * this class goes through here except the two login redirects.
     */
    private void back() {
        stopTime();
        finish();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Calls back() when the back key is released, and still passes the event on to the
        // superclass.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            Log.e("TAG", "点击了返回\n");
            back();
        }
        return super.dispatchKeyEvent(event);
    }


    @Override
    protected void onPause() {
        // Pausing cancels the countdown; onResume starts one again through startTime.
        super.onPause();
        stopTime();
    }

    @Override
    protected void onResume() {
        super.onResume();
        startTime();
    }


    /**
     * Result listener for QQ shares. A completed share claims the share reward, as the WeChat
     * broadcast does; errors and cancels are only logged.
     */
    class MyIUiListener implements IUiListener {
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
    }
}
