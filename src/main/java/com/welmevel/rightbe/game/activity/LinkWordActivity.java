/*
 * Runs a fill-in game for a Chinese idiom. The answer is shown across up to seven slot buttons,
 * and the player fills the blank ones by tapping characters from a grid of 24 candidate buttons
 * laid out in three rows of eight. getWordInfo loads a puzzle from the server into two shared
 * lists: answerList for the slots and textList for the grid. Every tap, tip and undo keeps both
 * lists and the buttons in step through setText and setAnswerText. When no slot is empty,
 * checkAnswer sends the joined answer to the server; a correct answer shows the word's details
 * with a next-puzzle button, and a wrong one clears the blanks again. When a history subject is
 * passed in, the same screen shows a finished puzzle read-only, and further methods handle sharing
 * to WeChat or QQ and rewarding gold for shares and sign-in.
 */
package com.welmevel.rightbe.game.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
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
 * Implements the top bar listener so its back action closes the screen. The launching intent
 * supplies the "model" extra (HomeDataModel) and, for history mode, "subjectIndex" and
 * "historySubjectModel".
 */
public class LinkWordActivity extends AppBaseActivity implements TopBarView.onTitleBarClickListener {

    //页面UI
    private TopBarView topbar;//导航
    private ImageView link_word_bg;//背景
    private TextView link_word_level;//题号
    private TextView link_word_title;//题目
    private TextView link_word_gold;//道具：金币
    private CircularProgressButton link_word_tip;//道具：翻开1个
    private CircularProgressButton link_word_share;//道具：分享
    private CircularProgressButton link_word_help;//道具：签到
    private LinearLayout link_word_thirdline;
    /**
     * Grid buttons: firstline_k is textList index k - 1, secondline_k is index 7 + k and
     * thirdline_k is index 15 + k.
     */
    private CircularProgressButton link_word_thirdline_1, link_word_thirdline_2, link_word_thirdline_3, link_word_thirdline_4;
    private CircularProgressButton link_word_thirdline_5, link_word_thirdline_6, link_word_thirdline_7, link_word_thirdline_8;
    private LinearLayout link_word_secondline;
    private CircularProgressButton link_word_secondline_1, link_word_secondline_2, link_word_secondline_3, link_word_secondline_4;
    private CircularProgressButton link_word_secondline_5, link_word_secondline_6, link_word_secondline_7, link_word_secondline_8;
    private LinearLayout link_word_firstline;
    private CircularProgressButton link_word_firstline_1, link_word_firstline_2, link_word_firstline_3, link_word_firstline_4;
    private CircularProgressButton link_word_firstline_5, link_word_firstline_6, link_word_firstline_7, link_word_firstline_8;
    private RelativeLayout link_word_content;
    /**
     * Slot buttons for up to seven answer characters, matching answerList indices 0 to 6 in order.
     */
    private CircularProgressButton link_word_answer_first, link_word_answer_second, link_word_answer_third, link_word_answer_fourth, link_word_answer_fifth, link_word_answer_sixth, link_word_answer_seventh;
    /**
     * Loading spinner shown while a puzzle loads, while an answer is being checked and during
     * sign-in.
     */
    private AVLoadingIndicatorView avi;

    //页面数据
    private WordinfoModel wordinfoModel = null;// 成语信息
    private WordUserinfoModel wordUserinfoModel = null;//成语用户模型

    /**
     * Set and cleared inside one getTip call; a call that finds it set returns at once.
     */
    private boolean isGetTip = false;//是否正在获取提示
    /**
     * True from the moment a full answer is sent until its reply is handled. While it is true,
     * onClickText ignores taps and checkAnswer sends nothing. After a wrong answer it stays true
     * until the delayed clear finishes 500 ms later.
     */
    private boolean isChecking = false;//是不是在检测成语
    /**
     * Holds one entry per visible slot, min(wordcount, 7) entries in all. An empty string marks an
     * open slot, and the list filling up is what makes checkAnswer send the answer.
     */
    private List<String> answerList;//玩家答案列表
    /**
     * Index i holds the candidate shown at grid row i / 8 + 1, column i % 8 + 1. Select 1 means
     * the character sits in an answer slot and its button is hidden; 0 means it can still be
     * tapped.
     */
    private List<WordModel> textList;//存储成语每一个字特性

    /**
     * Non-empty only when the screen is opened from the history list. onCreate uses it to decide
     * whether to read historySubjectModel, and getWordInfo shows it as the level label.
     */
    private String subjectIndex;//历史成语的题号
    /**
     * When non-null the screen is read-only: taps on grid and slots are ignored, every answer
     * character is shown, the tip button opens the word's analysis and the top-right menu is
     * hidden.
     */
    private HistorySubjectModel historySubjectModel = null;//历史成语的

    //分享相关
    private static final String content = "成语接龙，好玩又益智，赶紧来体验吧~";
    private static final String url = "http://a.app.qq.com/o/simple.jsp?pkgname=com.welmevel.rightbe";
    /**
     * Read without a null check in initUI, onClickWordBg, go2History and the history branch of
     * getWordInfo, so the "model" extra has to be present.
     */
    private HomeDataModel homeDataModel;//主页数据
    /**
     * Labels for the share action sheet. Their order fixes the which values 1 to 4 that share
     * tests.
     */
    private List<String> list; // 分享按钮的列表
    private PublishSelectPicPopupWindow menuWindow; //  分享按钮
    /**
     * Shared by the QQ and Qzone shares and by onActivityResult, so a completed QQ share reaches
     * getShareGold.
     */
    private MyIUiListener mIUiListener = new MyIUiListener();// 分享的回调
    /**
     * Kept as a field so the Runnables posted in shareToQQ read the Bundle built just before them.
     */
    private Bundle params; // QQ分享参数

    //分享弹窗按钮点击
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            menuWindow.dismiss();
            int id = v.getId();
            if (id == R.id.first_button) {
                // Falls back to a fixed label when no puzzle has loaded yet.
                String titleString = wordinfoModel != null ? wordinfoModel.getTitle() : "分享自微句";
                shareToWX(1, url, content, titleString);
            } else if (id == R.id.second_button) {
                String titleString = wordinfoModel != null ? "【成语接龙】" + wordinfoModel.getTitle() : "【成语接龙】";
                shareToWX(0, url, titleString, content);
            }
        }
    };


    //微信分享成功后回调
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            // Reacts only to the app-defined "WXShareResult" action and turns it into a
            // share-reward request. The receiver is registered in onCreate and unregistered in
            // onDestroy.
            if (intent.getAction().equals("WXShareResult")) {
                getShareGold();
            }
        }
    };

    //QQ分享的回调函数
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards every result to the QQ SDK, which routes it to mIUiListener. For request code
        // 10100 with any of the three listed result codes, the data is also passed to
        // handleResultData.
        super.onActivityResult(requestCode, resultCode, data);
        Tencent.onActivityResultData(requestCode, resultCode, data, mIUiListener);
        if (requestCode == 10100) {
            if (resultCode == 10103 || resultCode == 10104 || resultCode == 11103) {
                Tencent.handleResultData(data, mIUiListener);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Extras are read before initUI because initUI uses homeDataModel and historySubjectModel
        // to choose the background and the tip button label.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_link_word);

        //接收参数
        homeDataModel = (HomeDataModel) getIntent().getSerializableExtra("model");

        //接收参数
        subjectIndex = getIntent().getStringExtra("subjectIndex");
        // A non-empty subjectIndex switches on history mode. Without it historySubjectModel stays
        // null and the screen plays the user's current puzzle.
        if (!CommonUtils.isEmpty(subjectIndex)) {
            historySubjectModel = (HistorySubjectModel) getIntent().getSerializableExtra("historySubjectModel");
        }


        //赋值
        topbar = (TopBarView) findViewById(R.id.topbar);
        // The right view is hidden and then shown again with the menu icon. Its click opens a
        // sheet leading to the ranking and the history list.
        topbar.getRightView().setVisibility(View.GONE);
        topbar.setClickListener(this);
        topbar.getRightTextView().setVisibility(View.INVISIBLE);
        topbar.getRightView().setImageResource(R.drawable.more);
        topbar.getRightView().setVisibility(View.VISIBLE);
        topbar.getRightView().setClickable(true);
        topbar.getRightView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both sheet items go through the login check in go2GameRange and go2History.
                ActionSheetDialog dialog = new ActionSheetDialog(LinkWordActivity.this).builder().setTitle("请选择").setCancelable(false).setCanceledOnTouchOutside(true);
                dialog.addSheetItem("排行榜", null, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        go2GameRange();
                    }
                });

                dialog.addSheetItem("历史答题", null, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        go2History();
                    }
                });

                dialog.show();
            }
        });

        // History mode drops the menu; INVISIBLE keeps the view's space in the top bar.
        if (historySubjectModel != null) {
            topbar.getRightView().setVisibility(View.INVISIBLE);
        }

        avi = (AVLoadingIndicatorView) findViewById(R.id.avi);
        // The share labels are filled here, before any share sheet can open.
        list = new ArrayList<>();
        list.add("分享给微信好友");
        list.add("分享到微信朋友圈");
        list.add("分享给QQ好友");
        list.add("分享到QQ空间");
        // initUI must run before getWordInfo, because it creates answerList and textList and looks
        // up the views that the load callback writes to.
        initUI();

        //加载成语信息
        getWordInfo();
        // Paired with the unregisterReceiver call in onDestroy; the two calls must stay matched.
        registerBoradcastReceiver(); //分享广播的注册
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in onCreate.
        unregisterReceiver(mBroadcastReceiver);
    }

    /**
     * Sends a user with no token, or one flagged as auto-login, to LoginActivity and closes this
     * screen. Otherwise it opens the ranking for this puzzle's appid, and does nothing until
     * getWordInfo has set wordUserinfoModel.
     */
    private void go2GameRange() {
        if (CommonUtils.isEmpty(CustomApplication.loginModel.getToken()) || CustomApplication.isAutoLogin) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        } else {
            if (wordUserinfoModel != null) {
                Intent intent = new Intent(this, GameRangeActivity.class);
                intent.putExtra("appid", wordUserinfoModel.getAppid());
                startActivity(intent);
            }
        }
    }


    /**
     * Follows the same login rule as go2GameRange. It also passes the home entry's name, which the
     * history list receives as subjectName.
     */
    private void go2History() {
        if (CommonUtils.isEmpty(CustomApplication.loginModel.getToken()) || CustomApplication.isAutoLogin) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        } else {
            if (wordUserinfoModel != null) {
                Intent intent = new Intent(this, HistorySubjectActivity.class);
                intent.putExtra("appid", wordUserinfoModel.getAppid());
                intent.putExtra("subjectName", homeDataModel.getName());
                startActivity(intent);
            }
        }
    }

    /**
     * 点击背景
     *
     * @param view
     */
    public void onClickWordBg(View view) {
        Log.e("TAG", "点击了背景\n");
        // Does nothing unless the home entry has a content URL and its status flag is true; then
        // it opens that URL in MyWebActivity.
        if (CommonUtils.isEmpty(homeDataModel.getContenturl()) || !homeDataModel.isStatus()) {
            return;
        }

        Intent intent = new Intent(this, MyWebActivity.class);
        intent.putExtra("url", homeDataModel.getContenturl());
        startActivity(intent);
    }


    /**
     * 初始化UI
     */
    private void initUI() {
        // The lists start empty; getWordInfo clears and refills them each time a puzzle loads.
        textList = new ArrayList<>();
        answerList = new ArrayList<>();

        link_word_bg = (ImageView) findViewById(R.id.link_word_bg);
        // Without a background URL the layout's own background stays.
        if (!CommonUtils.isEmpty(homeDataModel.getBgurl())) {
            Glide.with(this)
                    .load(homeDataModel.getBgurl())
                    .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                    .dontAnimate()
                    .into(link_word_bg);
        }

        link_word_level = (TextView) findViewById(R.id.link_word_level);
        link_word_title = (TextView) findViewById(R.id.link_word_title);
        link_word_gold = (TextView) findViewById(R.id.link_word_gold);
        link_word_tip = (CircularProgressButton) findViewById(R.id.link_word_tip);
        link_word_tip.setBackgroundColor(getResources().getColor(R.color.limitBackgroundColor));
        link_word_tip.setStrokeColor(getResources().getColor(R.color.limitBackgroundColor));
        // In history mode this button shows the word's analysis instead of buying a tip;
        // onClickMenu branches the same way.
        link_word_tip.setText("提示");
        //如果是历史
        if (historySubjectModel != null) {
            link_word_tip.setText("解析");
        }

        link_word_help = (CircularProgressButton) findViewById(R.id.link_word_help);
        link_word_help.setBackgroundColor(getResources().getColor(R.color.orangeColor));
        link_word_help.setStrokeColor(getResources().getColor(R.color.orangeColor));
        link_word_help.setText("金币");

        link_word_share = (CircularProgressButton) findViewById(R.id.link_word_share);
        link_word_share.setBackgroundColor(getResources().getColor(R.color.lightGreenColor));
        link_word_share.setStrokeColor(getResources().getColor(R.color.lightGreenColor));
        link_word_share.setText("分享");

        link_word_thirdline_1 = (CircularProgressButton) findViewById(R.id.link_word_thirdline_1);
        link_word_thirdline_2 = (CircularProgressButton) findViewById(R.id.link_word_thirdline_2);
        link_word_thirdline_3 = (CircularProgressButton) findViewById(R.id.link_word_thirdline_3);
        link_word_thirdline_4 = (CircularProgressButton) findViewById(R.id.link_word_thirdline_4);

        link_word_thirdline_5 = (CircularProgressButton) findViewById(R.id.link_word_thirdline_5);
        link_word_thirdline_6 = (CircularProgressButton) findViewById(R.id.link_word_thirdline_6);
        link_word_thirdline_7 = (CircularProgressButton) findViewById(R.id.link_word_thirdline_7);
        link_word_thirdline_8 = (CircularProgressButton) findViewById(R.id.link_word_thirdline_8);

        link_word_secondline_1 = (CircularProgressButton) findViewById(R.id.link_word_secondline_1);
        link_word_secondline_2 = (CircularProgressButton) findViewById(R.id.link_word_secondline_2);
        link_word_secondline_3 = (CircularProgressButton) findViewById(R.id.link_word_secondline_3);
        link_word_secondline_4 = (CircularProgressButton) findViewById(R.id.link_word_secondline_4);

        link_word_secondline_5 = (CircularProgressButton) findViewById(R.id.link_word_secondline_5);
        link_word_secondline_6 = (CircularProgressButton) findViewById(R.id.link_word_secondline_6);
        link_word_secondline_7 = (CircularProgressButton) findViewById(R.id.link_word_secondline_7);
        link_word_secondline_8 = (CircularProgressButton) findViewById(R.id.link_word_secondline_8);

        link_word_firstline_1 = (CircularProgressButton) findViewById(R.id.link_word_firstline_1);
        link_word_firstline_2 = (CircularProgressButton) findViewById(R.id.link_word_firstline_2);
        link_word_firstline_3 = (CircularProgressButton) findViewById(R.id.link_word_firstline_3);
        link_word_firstline_4 = (CircularProgressButton) findViewById(R.id.link_word_firstline_4);

        link_word_firstline_5 = (CircularProgressButton) findViewById(R.id.link_word_firstline_5);
        link_word_firstline_6 = (CircularProgressButton) findViewById(R.id.link_word_firstline_6);
        link_word_firstline_7 = (CircularProgressButton) findViewById(R.id.link_word_firstline_7);
        link_word_firstline_8 = (CircularProgressButton) findViewById(R.id.link_word_firstline_8);

        // All 24 grid buttons and all 7 slot buttons use one color for both background and stroke.
        link_word_firstline_1.setBackgroundColor(getResources().getColor(R.color.wordBgColor));
        link_word_firstline_1.setStrokeColor(getResources().getColor(R.color.wordBgColor));
        link_word_firstline_2.setBackgroundColor(getResources().getColor(R.color.wordBgColor));
        link_word_firstline_2.setStrokeColor(getResources().getColor(R.color.wordBgColor));
        link_word_firstline_3.setBackgroundColor(getResources().getColor(R.color.wordBgColor));
        link_word_firstline_3.setStrokeColor(getResources().getColor(R.color.wordBgColor));
        link_word_firstline_4.setBackgroundColor(getResources().getColor(R.color.wordBgColor));
        link_word_firstline_4.setStrokeColor(getResources().getColor(R.color.wordBgColor));
        link_word_firstline_5.setBackgroundColor(getResources().getColor(R.color.wordBgColor));
        link_word_firstline_5.setStrokeColor(getResources().getColor(R.color.wordBgColor));
        link_word_firstline_6.setBackgroundColor(getResources().getColor(R.color.wordBgColor));
        link_word_firstline_6.setStrokeColor(getResources().getColor(R.color.wordBgColor));
        link_word_firstline_7.setBackgroundColor(getResources().getColor(R.color.wordBgColor));
        link_word_firstline_7.setStrokeColor(getResources().getColor(R.color.wordBgColor));
        link_word_firstline_8.setBackgroundColor(getResources().getColor(R.color.wordBgColor));
        link_word_firstline_8.setStrokeColor(getResources().getColor(R.color.wordBgColor));

        link_word_secondline_1.setBackgroundColor(getResources().getColor(R.color.wordBgColor));
        link_word_secondline_1.setStrokeColor(getResources().getColor(R.color.wordBgColor));
        link_word_secondline_2.setBackgroundColor(getResources().getColor(R.color.wordBgColor));
        link_word_secondline_2.setStrokeColor(getResources().getColor(R.color.wordBgColor));
        link_word_secondline_3.setBackgroundColor(getResources().getColor(R.color.wordBgColor));
        link_word_secondline_3.setStrokeColor(getResources().getColor(R.color.wordBgColor));
        link_word_secondline_4.setBackgroundColor(getResources().getColor(R.color.wordBgColor));
        link_word_secondline_4.setStrokeColor(getResources().getColor(R.color.wordBgColor));
        link_word_secondline_5.setBackgroundColor(getResources().getColor(R.color.wordBgColor));
        link_word_secondline_5.setStrokeColor(getResources().getColor(R.color.wordBgColor));
        link_word_secondline_6.setBackgroundColor(getResources().getColor(R.color.wordBgColor));
        link_word_secondline_6.setStrokeColor(getResources().getColor(R.color.wordBgColor));
        link_word_secondline_7.setBackgroundColor(getResources().getColor(R.color.wordBgColor));
        link_word_secondline_7.setStrokeColor(getResources().getColor(R.color.wordBgColor));
        link_word_secondline_8.setBackgroundColor(getResources().getColor(R.color.wordBgColor));
        link_word_secondline_8.setStrokeColor(getResources().getColor(R.color.wordBgColor));

        link_word_thirdline_1.setBackgroundColor(getResources().getColor(R.color.wordBgColor));
        link_word_thirdline_1.setStrokeColor(getResources().getColor(R.color.wordBgColor));
        link_word_thirdline_2.setBackgroundColor(getResources().getColor(R.color.wordBgColor));
        link_word_thirdline_2.setStrokeColor(getResources().getColor(R.color.wordBgColor));
        link_word_thirdline_3.setBackgroundColor(getResources().getColor(R.color.wordBgColor));
        link_word_thirdline_3.setStrokeColor(getResources().getColor(R.color.wordBgColor));
        link_word_thirdline_4.setBackgroundColor(getResources().getColor(R.color.wordBgColor));
        link_word_thirdline_4.setStrokeColor(getResources().getColor(R.color.wordBgColor));
        link_word_thirdline_5.setBackgroundColor(getResources().getColor(R.color.wordBgColor));
        link_word_thirdline_5.setStrokeColor(getResources().getColor(R.color.wordBgColor));
        link_word_thirdline_6.setBackgroundColor(getResources().getColor(R.color.wordBgColor));
        link_word_thirdline_6.setStrokeColor(getResources().getColor(R.color.wordBgColor));
        link_word_thirdline_7.setBackgroundColor(getResources().getColor(R.color.wordBgColor));
        link_word_thirdline_7.setStrokeColor(getResources().getColor(R.color.wordBgColor));
        link_word_thirdline_8.setBackgroundColor(getResources().getColor(R.color.wordBgColor));
        link_word_thirdline_8.setStrokeColor(getResources().getColor(R.color.wordBgColor));

        link_word_answer_first = (CircularProgressButton) findViewById(R.id.link_word_answer_first);
        link_word_answer_second = (CircularProgressButton) findViewById(R.id.link_word_answer_second);
        link_word_answer_third = (CircularProgressButton) findViewById(R.id.link_word_answer_third);
        link_word_answer_fourth = (CircularProgressButton) findViewById(R.id.link_word_answer_fourth);
        link_word_answer_fifth = (CircularProgressButton) findViewById(R.id.link_word_answer_fifth);
        // Slots five to seven start hidden. getWordInfo then shows only as many slots as the word
        // has characters, up to seven.
        link_word_answer_fifth.setVisibility(View.GONE);
        link_word_answer_sixth = (CircularProgressButton) findViewById(R.id.link_word_answer_sixth);
        link_word_answer_sixth.setVisibility(View.GONE);
        link_word_answer_seventh = (CircularProgressButton) findViewById(R.id.link_word_answer_seventh);
        link_word_answer_seventh.setVisibility(View.GONE);

        link_word_answer_first.setBackgroundColor(getResources().getColor(R.color.wordBgColor));
        link_word_answer_first.setStrokeColor(getResources().getColor(R.color.wordBgColor));

        link_word_answer_second.setBackgroundColor(getResources().getColor(R.color.wordBgColor));
        link_word_answer_second.setStrokeColor(getResources().getColor(R.color.wordBgColor));

        link_word_answer_third.setBackgroundColor(getResources().getColor(R.color.wordBgColor));
        link_word_answer_third.setStrokeColor(getResources().getColor(R.color.wordBgColor));

        link_word_answer_fourth.setBackgroundColor(getResources().getColor(R.color.wordBgColor));
        link_word_answer_fourth.setStrokeColor(getResources().getColor(R.color.wordBgColor));

        link_word_answer_fifth.setBackgroundColor(getResources().getColor(R.color.wordBgColor));
        link_word_answer_fifth.setStrokeColor(getResources().getColor(R.color.wordBgColor));

        link_word_answer_sixth.setBackgroundColor(getResources().getColor(R.color.wordBgColor));
        link_word_answer_sixth.setStrokeColor(getResources().getColor(R.color.wordBgColor));

        link_word_answer_seventh.setBackgroundColor(getResources().getColor(R.color.wordBgColor));
        link_word_answer_seventh.setStrokeColor(getResources().getColor(R.color.wordBgColor));

        // The three row containers are animated together in getWordInfo once a puzzle loads.
        link_word_content = (RelativeLayout) findViewById(R.id.link_word_content);
        link_word_thirdline = (LinearLayout) findViewById(R.id.link_word_thirdline);
        link_word_secondline = (LinearLayout) findViewById(R.id.link_word_secondline);
        link_word_firstline = (LinearLayout) findViewById(R.id.link_word_firstline);
    }

    @Override
    public void onBackClick() {
        // Back in the top bar simply closes the screen.
        finish();
    }

    /**
     * Left empty; the right view has its own click listener, set in onCreate.
     */
    @Override
    public void onRightClick() {

    }


    /**
     * 菜单按钮点击事件
     *
     * @param view
     */
    public void onClickMenu(View view) {

        // Dispatches the three tool buttons. Gold runs signDo, share opens the share sheet, and
        // tip either buys a tip or, in history mode, shows the word's pinyin, source and story in
        // a dialog.
        switch (view.getId()) {
            case R.id.link_word_help:
                signDo();
                break;
            case R.id.link_word_tip:
                //如果是历史
                if (historySubjectModel != null) {
                    // A missing model or empty detail text gives a toast instead of the dialog.
                    // The dialog itself is built from pinyin, chuchu and diangu rather than from
                    // detail.
                    if (wordinfoModel == null || CommonUtils.isEmpty(wordinfoModel.getDetail())) {
                        ToastUtil.show(LinkWordActivity.this, "暂无解析哦");
                    } else {

                        CustomDialog.Builder builder = new CustomDialog.Builder(LinkWordActivity.this);
                        builder.setTitle(wordinfoModel.getWord());
                        String string = wordinfoModel.getPinyin() + "\n\n";
                        string = string + "#出处#\n";
                        string = string + wordinfoModel.getChuchu() + "\n\n";

                        string = string + "#典故#\n";
                        string = string + wordinfoModel.getDiangu();
                        builder.setMessage(string);
                        builder.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        builder.create().show();

                    }
                } else {
                    // Outside history mode the tip button reveals one letter through getTip, at a
                    // gold cost.
                    getTip();
                }


                break;
            case R.id.link_word_share:
                share(view);
                break;
            default:
                break;
        }
    }

    /**
     * 成语文字点击事件
     *
     * @param view
     */
    public void onClickText(View view) {
        //历史成语，不予反映
        if (historySubjectModel != null) {
            return;
        }
        // Taps are dropped while a full answer is being checked, so the slots cannot change under
        // a pending request.
        if (isChecking) return;

        // Maps each grid button to its row, column and flat index, where index = (row - 1) * 8 +
        // (col - 1). For example, secondline_6 gives row 2, column 6 and index 13.
        int row = 0, col = 0, index = 0;

        switch (view.getId()) {
            case R.id.link_word_firstline_1:
                row = 1;
                col = 1;
                index = 0;
                break;
            case R.id.link_word_firstline_2:
                row = 1;
                col = 2;
                index = 1;
                break;
            case R.id.link_word_firstline_3:
                row = 1;
                col = 3;
                index = 2;
                break;
            case R.id.link_word_firstline_4:
                row = 1;
                col = 4;
                index = 3;
                break;

            case R.id.link_word_firstline_5:
                row = 1;
                col = 5;
                index = 4;
                break;
            case R.id.link_word_firstline_6:
                row = 1;
                col = 6;
                index = 5;
                break;
            case R.id.link_word_firstline_7:
                row = 1;
                col = 7;
                index = 6;
                break;
            case R.id.link_word_firstline_8:
                row = 1;
                col = 8;
                index = 7;
                break;


            case R.id.link_word_secondline_1:
                row = 2;
                col = 1;
                index = 8;
                break;
            case R.id.link_word_secondline_2:
                row = 2;
                col = 2;
                index = 9;
                break;
            case R.id.link_word_secondline_3:
                row = 2;
                col = 3;
                index = 10;
                break;
            case R.id.link_word_secondline_4:
                row = 2;
                col = 4;
                index = 11;
                break;
            case R.id.link_word_secondline_5:
                row = 2;
                col = 5;
                index = 12;
                break;
            case R.id.link_word_secondline_6:
                row = 2;
                col = 6;
                index = 13;
                break;
            case R.id.link_word_secondline_7:
                row = 2;
                col = 7;
                index = 14;
                break;
            case R.id.link_word_secondline_8:
                row = 2;
                col = 8;
                index = 15;
                break;

            case R.id.link_word_thirdline_1:
                row = 3;
                col = 1;
                index = 16;
                break;
            case R.id.link_word_thirdline_2:
                row = 3;
                col = 2;
                index = 17;
                break;
            case R.id.link_word_thirdline_3:
                row = 3;
                col = 3;
                index = 18;
                break;
            case R.id.link_word_thirdline_4:
                row = 3;
                col = 4;
                index = 19;
                break;

            case R.id.link_word_thirdline_5:
                row = 3;
                col = 5;
                index = 20;
                break;
            case R.id.link_word_thirdline_6:
                row = 3;
                col = 6;
                index = 21;
                break;
            case R.id.link_word_thirdline_7:
                row = 3;
                col = 7;
                index = 22;
                break;
            case R.id.link_word_thirdline_8:
                row = 3;
                col = 8;
                index = 23;
                break;

        }

        // Nothing happens before a puzzle has loaded and filled textList.
        if (textList != null && textList.size() > 0) {
            WordModel wordModel = textList.get(index);
            boolean isSelect = false;

            //查找空数据
            for (int i = 0; i < answerList.size(); i++) {
                if (answerList.get(i).length() == 0) {
                    // Marking the candidate as used hides its button, so the same cell cannot be
                    // placed twice.
                    wordModel.setSelect(1);
                    wordModel.setVisible(View.INVISIBLE);

                    //设置文本
                    setText(wordModel.getText(), row, col, View.INVISIBLE);
                    isSelect = true;

                    //设置答案
                    answerList.set(i, wordModel.getText());

                    //设置答案文本
                    setAnswerText(wordModel.getText(), i);

                    break;
                }
            }

            // Writes back the same object taken from the list, which was already changed in place
            // above.
            textList.set(index, wordModel);

            //如果没有则不予处理,否则要处理
            if (isSelect) {
                // Any placement may complete the answer, so the check runs after every successful
                // tap.
                checkAnswer();
            }
        }
    }

    /**
     * 成语答案文字点击事件
     *
     * @param view
     */
    public void onClickAnswer(View view) {
        //历史成语，不予反映
        if (historySubjectModel != null) {
            return;
        }
        // Only the second, fourth and sixth slots can be cleared by tapping. These are the
        // positions getWordInfo leaves blank for the player; the other slots hold given
        // characters.
        String text = "";

        switch (view.getId()) {
            case R.id.link_word_answer_first:

                break;
            case R.id.link_word_answer_second:
                // The size check stops a tap on a slot beyond this puzzle's length from reading
                // past the end of answerList.
                if (answerList.size() > 1) {
                    text = answerList.get(1);
                    answerList.set(1, "");
                    link_word_answer_second.setText("");
                }

                break;
            case R.id.link_word_answer_third:

                break;
            case R.id.link_word_answer_fourth:
                if (answerList.size() > 3) {
                    text = answerList.get(3);
                    answerList.set(3, "");
                    link_word_answer_fourth.setText("");
                }

                break;
            case R.id.link_word_answer_fifth:
                break;
            case R.id.link_word_answer_sixth:
                if (answerList.size() > 5) {
                    text = answerList.get(5);
                    answerList.set(5, "");
                    link_word_answer_sixth.setText("");
                }

                break;
            case R.id.link_word_answer_seventh:

                break;
            default:
                break;
        }

        // Returns the character to the grid by showing the first used candidate with the same
        // text, in grid order. With duplicate characters this can be a different cell from the one
        // originally tapped, since only text is compared.
        if (text.length() > 0 && textList != null && textList.size() > 0) {
            int row = 0, col = 0;

            for (int i = 0; i < textList.size(); i++) {

                WordModel wordModel = textList.get(i);

                if (wordModel.getSelect() == 1 && text.equals(wordModel.getText())) {
                    wordModel.setSelect(0);
                    wordModel.setVisible(View.VISIBLE);
                    // Recovers the cell from the flat index; for example, index 17 gives row 3,
                    // column 2.
                    row = i / 8 + 1;
                    col = i % 8 + 1;

                    setText(text, row, col, View.VISIBLE);

                    break;
                }
            }
        }
    }

    /**
     * 处理答案
     *
     * @param i
     */
    private void dealWithAnswer(int i) {
        //历史成语，不予反映
        if (historySubjectModel != null) {
            return;
        }
        // Slot indices at or past this puzzle's slot count return at once.
        if (i >= answerList.size()) return;

        // Only slots 1, 3 and 5 are cleared, matching the blanks set in getWordInfo; even slots
        // hold given characters and are left alone. checkAnswer calls this for every slot after a
        // wrong answer.
        String text = "";
        switch (i) {
            case 0:

                break;
            case 1:
                text = answerList.get(1);
                answerList.set(1, "");
                link_word_answer_second.setText("");

                break;
            case 2:

                break;
            case 3:
                text = answerList.get(3);
                answerList.set(3, "");
                link_word_answer_fourth.setText("");
                break;

            case 4:

                break;
            case 5:
                text = answerList.get(5);
                answerList.set(5, "");
                link_word_answer_sixth.setText("");

                break;
            case 6:

                break;
            default:
                break;
        }

        // Same restore step as in onClickAnswer: the first used candidate with matching text is
        // shown again at row j / 8 + 1, column j % 8 + 1.
        if (text.length() > 0 && textList != null && textList.size() > 0) {
            int row = 0, col = 0;

            for (int j = 0; j < textList.size(); j++) {

                WordModel wordModel = textList.get(j);

                if (wordModel.getSelect() == 1 && text.equals(wordModel.getText())) {
                    wordModel.setSelect(0);
                    wordModel.setVisible(View.VISIBLE);
                    row = j / 8 + 1;
                    col = j % 8 + 1;
                    setText(text, row, col, View.VISIBLE);
                    break;
                }
            }
        }
    }

    /**
     * 获取成语
     */
    public void getWordInfo() {
        // The spinner stays up until one of the two callbacks hides it.
        avi.show();

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("token", CustomApplication.loginModel.getToken());

        String urlString;

        // History mode asks for a fixed subject by its index under the home entry's appid.
        // Otherwise the request asks for the user's current linked-word puzzle. The token is sent
        // in both cases.
        if (historySubjectModel != null) {
            params.put("id", historySubjectModel.getIndex() + "");
            urlString = "miniapp/" + homeDataModel.getAppid() + "/getsubjectcontent.do";
        } else {
            urlString = "miniapp/linkwordappid/getuserlinkwordinfo.do";
        }

        HttpsUtils.miniAppDo(params, urlString, new HttpCallBack() {
            @Override
            public void onError(String error) {
                avi.hide();
            }

            @Override
            public void onSuccess(String response) {
                avi.hide();
                Log.e("TAG", "成语信息：" + response + "\n");

                CommonModel commonModel = GsonTools.getCommonModel(response);
                // Any flag other than "1" goes to CustomApplication.showTip, and the screen keeps
                // its previous content.
                if (commonModel.getFlag().equals("1")) {
                    wordinfoModel = GsonTools.getWordinfoModel(response);
                    wordUserinfoModel = GsonTools.getWordUserinfoModel(response);

                    Log.e("TAG", "成语信息：" + wordinfoModel.getId() + "\n");
                    // Both models must parse. If either is missing, the labels, slots and grid
                    // stay as they were, but the row animation below still runs.
                    if (wordUserinfoModel != null && wordinfoModel != null) {
                        wordUserinfoModel.setPlaylevel(wordUserinfoModel.getPlaylevel());
                        //设置成语信息
                        link_word_level.setText("第 " + wordinfoModel.getId() + " 题");
                        link_word_gold.setText("" + wordUserinfoModel.getGoldcount());
                        link_word_title.setText(wordinfoModel.getTitle());

                        //解析候选文字
                        String hideString = wordinfoModel.getAllwords().replace("[", "").replace("]", "");
                        List<String> hideList = CommonUtils.stringToArrayList(hideString);

                        //设置答案文字
                        answerList.clear();
                        for (int i = 0; i < 7; i++) {
                            // substring needs the answer to be at least as long as the visible
                            // slot count. Positions at or past wordcount get an empty string, and
                            // their buttons are hidden below.
                            String answer = i < wordinfoModel.getWordcount() ? wordinfoModel.getAnswer().substring(i, i + 1) : "";
                            if (historySubjectModel == null) {
                                answer = i % 2 == 1 ? "" : answer;
                            }

                            // A slot is added to answerList only when i < wordcount, so list index
                            // i always lines up with slot button i.
                            if (i == 0) {
                                if (i < wordinfoModel.getWordcount()) {
                                    link_word_answer_first.setText(answer);
                                    link_word_answer_first.setVisibility(View.VISIBLE);
                                    answerList.add(answer);
                                } else {
                                    link_word_answer_first.setVisibility(View.GONE);
                                }
                            } else if (i == 1) {
                                if (i < wordinfoModel.getWordcount()) {
                                    link_word_answer_second.setText(answer);
                                    link_word_answer_second.setVisibility(View.VISIBLE);
                                    answerList.add(answer);
                                } else {
                                    link_word_answer_second.setVisibility(View.GONE);
                                }
                            } else if (i == 2) {
                                if (i < wordinfoModel.getWordcount()) {
                                    link_word_answer_third.setText(answer);
                                    link_word_answer_third.setVisibility(View.VISIBLE);
                                    answerList.add(answer);
                                } else {
                                    link_word_answer_third.setVisibility(View.GONE);
                                }
                            } else if (i == 3) {
                                if (i < wordinfoModel.getWordcount()) {
                                    link_word_answer_fourth.setText(answer);
                                    link_word_answer_fourth.setVisibility(View.VISIBLE);
                                    answerList.add(answer);
                                } else {
                                    link_word_answer_fourth.setVisibility(View.GONE);
                                }
                            } else if (i == 4) {
                                if (i < wordinfoModel.getWordcount()) {
                                    link_word_answer_fifth.setText(answer);
                                    link_word_answer_fifth.setVisibility(View.VISIBLE);
                                    answerList.add(answer);
                                } else {
                                    link_word_answer_fifth.setVisibility(View.GONE);
                                }
                            } else if (i == 5) {
                                if (i < wordinfoModel.getWordcount()) {
                                    link_word_answer_sixth.setText(answer);
                                    link_word_answer_sixth.setVisibility(View.VISIBLE);
                                    answerList.add(answer);
                                } else {
                                    link_word_answer_sixth.setVisibility(View.GONE);
                                }

                            } else if (i == 6) {
                                if (i < wordinfoModel.getWordcount()) {
                                    link_word_answer_seventh.setText(answer);
                                    link_word_answer_seventh.setVisibility(View.VISIBLE);
                                    answerList.add(answer);
                                } else {
                                    link_word_answer_seventh.setVisibility(View.GONE);
                                }
                            }
                        }

                        //设置成语
                        textList.clear();
                        if (hideList != null && hideList.size() > 0) {
                            System.out.print("成语：" + hideList.size());
                            for (int i = 0; i < hideList.size(); i++) {

                                setText(hideList.get(i), i / 8 + 1, i % 8 + 1, View.VISIBLE);

                                WordModel wordModel = new WordModel();
                                wordModel.setText(hideList.get(i));
                                wordModel.setSelect(0);
                                wordModel.setVisible(View.VISIBLE);
                                textList.add(wordModel);
                            }
                        }
                    }

                    // One animation instance drives all three rows so they slide in together.
                    Animation animation = AnimationUtils.loadAnimation(LinkWordActivity.this, R.anim.pushfromleft);
                    link_word_thirdline.startAnimation(animation);
                    link_word_secondline.startAnimation(animation);
                    link_word_firstline.startAnimation(animation);

                    // In history mode the title shows the home entry's name, and the level label
                    // shows the passed subjectIndex instead of the puzzle id.
                    if (historySubjectModel != null) {
                        topbar.getTitleView().setText(homeDataModel.getName());

                        //设置历史成语题号
                        link_word_level.setText(subjectIndex);
                    }

                } else {
                    CustomApplication.showTip(commonModel, LinkWordActivity.this);
                }
            }
        });
    }


    /**
     * 获取成语提示
     */
    public void getTip() {
        // Needs a loaded puzzle. isGetTip turns away a second call made before this one has
        // returned.
        if (wordUserinfoModel == null) return;

        if (isGetTip) return;
        isGetTip = true;

        //获取空值
        List<String> indexList = new ArrayList<>();
        // Collects the open slot positions as strings. If the answer is already full no tip is
        // needed, and the call ends after clearing the guard.
        for (int i = 0; i < answerList.size(); i++) {
            if (answerList.get(i).length() == 0) {
                indexList.add(i + "");
            }
        }

        if (indexList.size() == 0) {
            isGetTip = false;
            return;
        }

        //随机选择中文字
        int index = Integer.valueOf(indexList.get((int) (indexList.size() * Math.random())));

        //得到成语字符
        String word = GameCommonUtils.getTip(wordinfoModel.getAnswer(), index, wordUserinfoModel.getPlaylevel(), wordUserinfoModel.getGoldcount());

        if (CommonUtils.isEmpty(word)) {
            isGetTip = false;
            return;
        } else if (word.length() > 1) {
            isGetTip = false;
            ToastUtil.show(LinkWordActivity.this, word);
            return;
        }

        //设置金币
        wordUserinfoModel.setGoldcount(wordUserinfoModel.getGoldcount() - GameCommonUtils.getGoldByLevel(wordUserinfoModel.getPlaylevel()));
        link_word_gold.setText(wordUserinfoModel.getGoldcount() + "");

        //设置答案字符
        answerList.set(index, word);
        // answerList is updated before the slot button so the checkAnswer call below sees the new
        // letter.
        setAnswerText(word, index);

        //设置提示
        for (int i = 0; i < textList.size(); i++) {
            WordModel wordModel = textList.get(i);
            if (wordModel.getSelect() == 0 && wordModel.getText().equals(word)) {
                wordModel.setSelect(1);
                wordModel.setVisible(View.INVISIBLE);
                setText(word, i / 8 + 1, i % 8 + 1, View.INVISIBLE);

                textList.set(i, wordModel);
                break;
            }
        }

        // Revealing the last open slot completes the answer and sends it.
        checkAnswer();

        // Reset before the request below, since the guard covers only the local update.
        isGetTip = false;

        //后台记录提示字符
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("token", CustomApplication.loginModel.getToken());
        params.put("id", wordinfoModel.getId() + "");
        params.put("index", index + "");
        HttpsUtils.miniAppDo(params, "miniapp/linkwordappid/getlinkwordtip.do", new HttpCallBack() {
            @Override
            public void onError(String error) {

            }

            @Override
            public void onSuccess(String response) {

            }
        });
    }

    /**
     * 检测答案
     */
    public void checkAnswer() {
        Log.e("TAG", "检测答案\n");
        //首先检测所有答案位不位空
        int fullLength = 0;
        for (int i = 0; i < answerList.size(); i++) {
            if (answerList.get(i).length() > 0) {
                System.out.print(answerList.get(i) + "\n");
                fullLength++;
            }
        }

        if (fullLength == answerList.size()) {
            // Stops a second send while one is still pending.
            if (isChecking) return;
            isChecking = true;

            avi.show();

            //上传给后台，检测答案
            String answerString = CommonUtils.listToString(answerList);
            answerString = answerString.replaceAll(",", "");
            answerString = answerString.replaceAll(" ", "");

            Log.e("TAG", "检测答案:" + answerString);

            HashMap<String, String> params = new HashMap<String, String>();
            params.put("token", CustomApplication.loginModel.getToken());
            params.put("id", wordinfoModel.getId() + "");
            params.put("word", answerString);

            HttpsUtils.miniAppDo(params, "miniapp/linkwordappid/checklinkwordanswer.do", new HttpCallBack() {
                @Override
                public void onError(String error) {
                    // A network error clears the guard, so changing a slot can trigger a new
                    // check.
                    isChecking = false;
                    avi.hide();
                }

                @Override
                public void onSuccess(String response) {
                    avi.hide();
                    Log.e("TAG", response);
                    CommonModel commonModel = GsonTools.getCommonModel(response);
                    // Flag "1" means the answer is correct. The dialog shows the word with its
                    // pinyin, source and story.
                    if (commonModel.getFlag().equals("1")) {
                        isChecking = false;

                        CustomDialog.Builder builder = new CustomDialog.Builder(LinkWordActivity.this);
                        builder.setTitle(wordinfoModel.getWord());
                        String string = wordinfoModel.getPinyin() + "\n\n";
                        string = string + "#出处#\n";
                        string = string + wordinfoModel.getChuchu() + "\n\n";

                        string = string + "#典故#\n";
                        string = string + wordinfoModel.getDiangu();
                        builder.setMessage(string);
                        builder.setPositiveButton("下一题", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();

                                // getWordInfo clears and refills both lists and all buttons for
                                // the next puzzle.
                                getWordInfo();
                            }
                        });
                        builder.create().show();
                    } else {
                        // Otherwise the server's message is shown, and after 500 ms dealWithAnswer
                        // runs for each slot, returning the player's characters to the grid.
                        // isChecking stays true until then so taps cannot interfere with the
                        // clear.
                        ToastUtil.show(LinkWordActivity.this, commonModel.getMsg());

                        //延迟清空错误答案
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                for (int i = 0; i < answerList.size(); i++) {
                                    dealWithAnswer(i);
                                }
                                isChecking = false;
                            }
                        }, 500);
                    }


                }
            });
        }
    }


    /**
     * 设置成语文本
     * @param text
     * @param row
     * @param col
     * @param visibility
     */
    private void setText(String text, int row, int col, int visibility) {

        // Writes text and visibility to the grid button at the 1-based row and column. A row
        // outside 1 to 3 or a column outside 1 to 8 changes nothing.
        switch (col) {
            case 1:
                if (row == 1) {
                    link_word_firstline_1.setText(text);
                    link_word_firstline_1.setVisibility(visibility);
                } else if (row == 2) {
                    link_word_secondline_1.setText(text);
                    link_word_secondline_1.setVisibility(visibility);
                } else if (row == 3) {
                    link_word_thirdline_1.setText(text);
                    link_word_thirdline_1.setVisibility(visibility);
                }
                break;
            case 2:
                if (row == 1) {
                    link_word_firstline_2.setText(text);
                    link_word_firstline_2.setVisibility(visibility);
                } else if (row == 2) {
                    link_word_secondline_2.setText(text);
                    link_word_secondline_2.setVisibility(visibility);
                } else if (row == 3) {
                    link_word_thirdline_2.setText(text);
                    link_word_thirdline_2.setVisibility(visibility);
                }
                break;
            case 3:
                if (row == 1) {
                    link_word_firstline_3.setText(text);
                    link_word_firstline_3.setVisibility(visibility);
                } else if (row == 2) {
                    link_word_secondline_3.setText(text);
                    link_word_secondline_3.setVisibility(visibility);
                } else if (row == 3) {
                    link_word_thirdline_3.setText(text);
                    link_word_thirdline_3.setVisibility(visibility);
                }
                break;
            case 4:
                if (row == 1) {
                    link_word_firstline_4.setText(text);
                    link_word_firstline_4.setVisibility(visibility);
                } else if (row == 2) {
                    link_word_secondline_4.setText(text);
                    link_word_secondline_4.setVisibility(visibility);
                } else if (row == 3) {
                    link_word_thirdline_4.setText(text);
                    link_word_thirdline_4.setVisibility(visibility);
                }
                break;
            case 5:
                if (row == 1) {
                    link_word_firstline_5.setText(text);
                    link_word_firstline_5.setVisibility(visibility);
                } else if (row == 2) {
                    link_word_secondline_5.setText(text);
                    link_word_secondline_5.setVisibility(visibility);
                } else if (row == 3) {
                    link_word_thirdline_5.setText(text);
                    link_word_thirdline_5.setVisibility(visibility);
                }
                break;
            case 6:
                if (row == 1) {
                    link_word_firstline_6.setText(text);
                    link_word_firstline_6.setVisibility(visibility);
                } else if (row == 2) {
                    link_word_secondline_6.setText(text);
                    link_word_secondline_6.setVisibility(visibility);
                } else if (row == 3) {
                    link_word_thirdline_6.setText(text);
                    link_word_thirdline_6.setVisibility(visibility);
                }
                break;
            case 7:
                if (row == 1) {
                    link_word_firstline_7.setText(text);
                    link_word_firstline_7.setVisibility(visibility);
                } else if (row == 2) {
                    link_word_secondline_7.setText(text);
                    link_word_secondline_7.setVisibility(visibility);
                } else if (row == 3) {
                    link_word_thirdline_7.setText(text);
                    link_word_thirdline_7.setVisibility(visibility);
                }
                break;
            case 8:
                if (row == 1) {
                    link_word_firstline_8.setText(text);
                    link_word_firstline_8.setVisibility(visibility);
                } else if (row == 2) {
                    link_word_secondline_8.setText(text);
                    link_word_secondline_8.setVisibility(visibility);
                } else if (row == 3) {
                    link_word_thirdline_8.setText(text);
                    link_word_thirdline_8.setVisibility(visibility);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 设置答案文本
     * @param text
     * @param index
     */
    private void setAnswerText(String text, int index) {
        // Writes text into slot button 0 to 6 and leaves its visibility alone, so slots hidden by
        // getWordInfo stay hidden; any other index does nothing.
        switch (index) {
            case 0:
                link_word_answer_first.setText(text);

                break;
            case 1:
                link_word_answer_second.setText(text);

                break;
            case 2:
                link_word_answer_third.setText(text);

                break;
            case 3:
                link_word_answer_fourth.setText(text);
                break;
            case 4:
                link_word_answer_fifth.setText(text);
                break;
            case 5:
                link_word_answer_sixth.setText(text);
                break;
            case 6:
                link_word_answer_seventh.setText(text);

                break;
            default:
                break;
        }
    }

    /**
     * 分享接口
     * @param view
     */
    private void share(View view) {
        // Builds one sheet item per label in list. The handler reads which as a 1-based position:
        // 1 is a WeChat chat, 2 is Moments, 3 is a QQ friend and 4 is Qzone.
        ActionSheetDialog dialog = new ActionSheetDialog(this).builder().setTitle("请选择").setCancelable(false).setCanceledOnTouchOutside(true);
        for (String str : list) {
            dialog.addSheetItem(str, null, new ActionSheetDialog.OnSheetItemClickListener() {
                @Override
                public void onClick(int which) {
                    //微信好友分享
                    if (which == 1) {
                        // Chat, QQ and Qzone shares pass the promo line as title and the puzzle
                        // title as description; only Moments puts the tagged title first.
                        String titleString = wordinfoModel != null ? wordinfoModel.getTitle() : "分享自微句";
                        shareToWX(1, "http://a.app.qq.com/o/simple.jsp?pkgname=com.welmevel.rightbe",
                                "成语接龙，好玩又益智，赶紧来体验吧~", titleString);
                    } else {
                        // The tagged prefix is used on its own when no puzzle has loaded.
                        String titleString = "【成语接龙】";
                        if (which == 2) {
                            titleString = wordinfoModel != null ? titleString + wordinfoModel.getTitle() : titleString;
                            //朋友圈分享
                            shareToWX(0, "http://a.app.qq.com/o/simple.jsp?pkgname=com.welmevel.rightbe",
                                    titleString, "成语接龙，好玩又益智，赶紧来体验吧~");
                        } else if (which == 3) {
                            titleString = wordinfoModel != null ? titleString + wordinfoModel.getTitle() : titleString;
                            //QQ好友
                            shareToQQ(0, "http://a.app.qq.com/o/simple.jsp?pkgname=com.welmevel.rightbe",
                                    "成语接龙，好玩又益智，赶紧来体验吧~", titleString);
                        } else if (which == 4) { //QQ空间
                            titleString = wordinfoModel != null ? titleString + wordinfoModel.getTitle() : titleString;
                            shareToQQ(1, "http://a.app.qq.com/o/simple.jsp?pkgname=com.welmevel.rightbe",
                                    "成语接龙，好玩又益智，赶紧来体验吧~", titleString);
                        }
                    }
                }
            });
        }
        dialog.show();
    }


    /**
     * 分享到QQ的接口,QQ和空间接口不一样
     *
     * @param QpackWeixinScene 0  QQ，1 QQ空间
     * @param url              跳转的链接
     * @param title            标题
     * @param des              描述
     */
    private void shareToQQ(int QpackWeixinScene, String url, String title, String des) {
        // Builds a fresh Bundle in the field on each call. Both branches use req_type 1, but QQ
        // friends get a single imageUrl string while Qzone gets a list under the same key.
        params = new Bundle();
        if (QpackWeixinScene == 0) {
            params.putInt("req_type", 1);
            params.putString("title", title);
            params.putString("summary", des);
            params.putString("targetUrl", url);
            params.putString("imageUrl", "http://image.cdn.example/360@2x.png");//分享的图片URL
            params.putString("cflag", "");
            // The SDK call goes through runOnUiThread so it always runs on the main thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // 在主线程中分享
                    CustomApplication.mTencent.shareToQQ(LinkWordActivity.this, params, mIUiListener);
                }
            });
        } else {
            //分享类型
            params.putInt("req_type", 1);
            //标题
            params.putString("title", title);
            //摘要
            params.putString("summary", des);
            //跳转URL
            params.putString("targetUrl", url);
            //分享的图片, 以ArrayList<String>的类型传入
            ArrayList<String> imageUrls = new ArrayList<String>();
            imageUrls.add("http://image.cdn.example/360@2x.png");
            params.putStringArrayList("imageUrl", imageUrls);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // 在主线程中分享
                    CustomApplication.mTencent.shareToQzone(LinkWordActivity.this, params, mIUiListener);
                }
            });
        }
    }


    /**
     * 分享到微信的接口
     *
     * @param WeixinScene 0  朋友圈，1 微信好友
     * @param url         跳转的链接
     * @param title       标题
     * @param des         描述
     */
    private void shareToWX(int WeixinScene, String url, String title, String des) {
        // Wraps the link in a web page message whose thumbnail is the app icon, converted to bytes
        // by CommonUtils.bitmapToByteArray.
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = des;
        Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.mipmap.icon);
        msg.thumbData = CommonUtils.bitmapToByteArray(thumb, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.message = msg;
        // WXSceneSession  == 0  微信好友
        // WXSceneTimeline == 1  微信朋友圈
        req.scene = WeixinScene == 0 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        // The outcome does not come back here; the WXShareResult broadcast is what triggers the
        // reward.
        CustomApplication.mWxApi.sendReq(req);
    }

    /**
     * 获取正确分享的金币
     */
    private void getShareGold() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("token", CustomApplication.loginModel.getToken());

        // Does nothing until a puzzle has loaded, because the reward request path uses the
        // puzzle's appid.
        if (wordUserinfoModel == null) return;
        HttpsUtils.miniAppDo(params, "miniapp/" + wordUserinfoModel.getAppid() + "/usershare.do", new HttpCallBack() {
            @Override
            public void onError(String error) {

            }

            @Override
            public void onSuccess(final String response) {
                final CommonModel commonModel = GsonTools.getCommonModel(response);
                // On success the whole user model is replaced by the one parsed from the reply, so
                // the gold shown is the server's figure; failures and errors are silent.
                if (commonModel.getFlag().equals("1")) {
                    wordUserinfoModel = GsonTools.getWordUserinfoModel(response);

                    // The toast and the gold label update are posted 10 ms later through a
                    // Handler.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.show(LinkWordActivity.this, commonModel.getMsg());

                            link_word_gold.setText(wordUserinfoModel.getGoldcount() + "");
                        }
                    }, 10);
                }
            }
        });
    }

    /**
     * QQ分享的回调
     */
    class MyIUiListener implements IUiListener {

        @Override
        public void onComplete(Object o) {
            // Only a completed QQ or Qzone share claims the reward; errors and cancels are only
            // logged.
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


    /**
     * 注册分享到微信广播回调
     */
    public void registerBoradcastReceiver() {
        // Listens for the app-defined WXShareResult action. On TIRAMISU and later the receiver is
        // registered not exported, so broadcasts from other apps are not delivered to it.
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
     * 签到
     */
    private void signDo() {
        // Needs a loaded puzzle for its appid; the spinner covers the request.
        if(wordUserinfoModel == null) return;

        avi.show();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("token", CustomApplication.loginModel.getToken());

        HttpsUtils.miniAppDo(params, "miniapp/" + wordUserinfoModel.getAppid() + "/usersign.do", new HttpCallBack() {
            @Override
            public void onError(String error) {
                avi.hide();
            }

            @Override
            public void onSuccess(final String response) {
                avi.hide();
                Log.e("TAG", response);
                final CommonModel commonModel = GsonTools.getCommonModel(response);
                // As in getShareGold, success replaces the user model and posts the toast and gold
                // label 10 ms later. Any other flag shows a fixed already-claimed toast instead of
                // the server's message.
                if (commonModel.getFlag().equals("1")) {

                    wordUserinfoModel = GsonTools.getWordUserinfoModel(response);

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.show(LinkWordActivity.this, commonModel.getMsg());
                            link_word_gold.setText(wordUserinfoModel.getGoldcount() + "");
                        }
                    }, 10);
                } else {
                    ToastUtil.show(LinkWordActivity.this, "你已领取");
                }
            }
        });
    }
}
