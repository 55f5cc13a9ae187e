/*
 * Drives a timed character puzzle: it fetches a puzzle from the server, spreads its candidate
 * characters over a 3×8 grid of tile buttons and shows up to seven answer slots, where odd slots
 * come pre-filled and even slots are filled by tapping tiles. When every slot holds a character,
 * the joined word is sent for checking; a correct answer loads the next puzzle after an animation,
 * and a wrong one empties the tappable slots again. A countdown is restarted after each load, and
 * when it runs out the timeout is reported to the server, whose reply may close the screen. Tips,
 * a sign-in reward, a delete mode that hides four-tile groups found in the puzzle's mixword text,
 * and WeChat/QQ sharing that earns gold all read and write the same two models,
 * answerList/textList and the isChecking flag.
 */
package com.welmevel.rightbe.game.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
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
import com.welmevel.rightbe.common.customview.PublishSelectPicPopupWindow;
import com.welmevel.rightbe.common.utils.ToastUtil;
import com.welmevel.rightbe.game.model.GameCommonUtils;
import com.welmevel.rightbe.game.model.WordModel;
import com.welmevel.rightbe.gsonmodel.CommonModel;
import com.welmevel.rightbe.gsonmodel.GameTimeOutModel;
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
 * Tile buttons are wired in the layout to onClickText, answer slots to onClickAnswer and the four
 * menu buttons to onClickMenu, since those methods take a View and are public; the top bar reports
 * back clicks through onBackClick.
 */
public class HeaderWordActivity extends AppBaseActivity implements TopBarView.onTitleBarClickListener {
    private TopBarView topbar;
    private CircularProgressButton header_word_answer_first;
    private CircularProgressButton header_word_answer_second;
    private CircularProgressButton header_word_answer_third;
    private CircularProgressButton header_word_answer_fourth;
    private CircularProgressButton header_word_answer_fifth;
    private CircularProgressButton header_word_answer_sixth;
    private CircularProgressButton header_word_answer_seventh;
    private CircularProgressButton header_word_delete;
    private CircularProgressButton header_word_tip;
    private CircularProgressButton header_word_help;
    private CircularProgressButton header_word_share;
    private CircularProgressButton header_word_firstline_1;
    private CircularProgressButton header_word_firstline_2;
    private CircularProgressButton header_word_firstline_3;
    private CircularProgressButton header_word_firstline_4;
    private CircularProgressButton header_word_firstline_5;
    private CircularProgressButton header_word_firstline_6;
    private CircularProgressButton header_word_firstline_7;
    private CircularProgressButton header_word_firstline_8;
    private CircularProgressButton header_word_secondline_1;
    private CircularProgressButton header_word_secondline_2;
    private CircularProgressButton header_word_secondline_3;
    private CircularProgressButton header_word_secondline_4;
    private CircularProgressButton header_word_secondline_5;
    private CircularProgressButton header_word_secondline_6;
    private CircularProgressButton header_word_secondline_7;
    private CircularProgressButton header_word_secondline_8;
    private CircularProgressButton header_word_thirdline_1;
    private CircularProgressButton header_word_thirdline_2;
    private CircularProgressButton header_word_thirdline_3;
    private CircularProgressButton header_word_thirdline_4;
    private CircularProgressButton header_word_thirdline_5;
    private CircularProgressButton header_word_thirdline_6;
    private CircularProgressButton header_word_thirdline_7;
    private CircularProgressButton header_word_thirdline_8;
    private Button answer_right_button;
    private RelativeLayout header_word_content;
    private LinearLayout header_word_thirdline;
    private LinearLayout header_word_secondline;
    private LinearLayout header_word_firstline;
    private TextView header_word_level;
    private TextView header_word_title;
    private TextView header_word_gold;
    private TextView delete_tips;
    private ImageView header_word_bg;
    /**
     * One string per visible answer slot, in slot order. Its size equals the puzzle's word count,
     * with a maximum of seven; an empty string marks a slot the player still has to fill.
     */
    private List<String> answerList;
    /**
     * Mirrors the grid tiles by position 0..23: tile i sits in line i / 8 + 1 and row i % 8 + 1.
     * Select 1 means the tile's character has been moved into an answer slot and the tile is
     * hidden.
     */
    private List<WordModel> textList;
    private WordinfoModel wordinfoModel = null;
    private WordUserinfoModel wordUserinfoModel = null;
    /**
     * Labels for the share sheet, in the order share() adds them; the sheet handler relies on this
     * order when it maps item numbers 1 to 4 to targets.
     */
    private List<String> list;
    private PublishSelectPicPopupWindow menuWindow;
    /**
     * Set while getTip runs so that a second tip request is ignored until the first has filled its
     * slot or bailed out.
     */
    private boolean isGetTip = false;//是否在请求提示
    /**
     * True while an answer check is waiting on the server, and while checkDelete evaluates a
     * group; onClickText ignores taps and checkTimeOut stays quiet while it is set.
     */
    private boolean isChecking = false;//是否正在检测中
    /**
     * Held in a field because the QQ share calls read it inside a Runnable posted to the UI thread
     * after shareToQQ has returned.
     */
    private Bundle params;
    /**
     * The one running countdown; startTime always cancels the old instance before creating a new
     * one, so two timers never tick at once.
     */
    private CountDownTime mTime;
    /**
     * Set only by the countdown's onFinish and cleared by startTime; checkTimeOut acts only while
     * this is true.
     */
    private boolean isTimeOut = false;//是否超时
    private boolean isDeleteMode = false;//是否是删除模式
    /**
     * Scratch list reused when a tile code is removed from deleteIndexs; it is cleared before each
     * use.
     */
    private List<String> tempList;
    /**
     * Comma-separated two-digit tile codes picked in delete mode, in tap order, such as
     * "02,05,09". Because every code has exactly two digits and entries are split by commas, a
     * contains test on this string can only match a whole entry.
     */
    private String deleteIndexs = "";
    /**
     * Passed in through the launching Intent under "model"; it is read without a null check in
     * initUI and onClickWordBg, so the screen needs it to start.
     */
    private HomeDataModel homeDataModel;
    private AVLoadingIndicatorView avi;
    private static final String url = "http://a.app.qq.com/o/simple.jsp?pkgname=com.welmevel.rightbe";
    private static final String content = "智多多，好玩又益智，赶紧来体验吧~";
    //Context.RECEIVER_NOT_EXPORTED (API 33)
    private static final int RECEIVER_NOT_EXPORTED_FLAG = 0x4;
    /**
     * One listener instance serves every QQ share call and onActivityResult, so a completed share
     * always leads to getShareGold.
     */
    private MyIUiListener mIUiListener = new MyIUiListener();

    /**
     * Popup menu handler: first_button shares to a WeChat chat (type 1) with the fixed content
     * text as title and the puzzle title as description; second_button shares to the WeChat
     * timeline (type 0) with the prefixed title. A missing wordinfoModel falls back to fixed
     * titles.
     */
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            menuWindow.dismiss();
            int id = view.getId();
            if (id == R.id.first_button) {
                String title = wordinfoModel != null ? wordinfoModel.getTitle() : "分享自微句";
                shareToWX(1, url, content, title);
            } else if (id == R.id.second_button) {
                String title = wordinfoModel != null ? "【智多多】" + wordinfoModel.getTitle() : "【智多多】";
                shareToWX(0, url, title, content);
            }
        }
    };

    /**
     * Forwards activity results to the Tencent SDK so that QQ share results reach mIUiListener;
     * for the listed request and result codes the result data is also passed to handleResultData.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Tencent.onActivityResultData(requestCode, resultCode, data, mIUiListener);
        if (requestCode == 10100 && (resultCode == 10103 || resultCode == 10104 ||
                resultCode == 11103))
            Tencent.handleResultData(data, mIUiListener);
    }

    /**
     * Setup order matters: the layout must be set before any findViewById, homeDataModel must be
     * read before initUI uses it, and initUI must run before getWordInfo because the network
     * callback writes into the views it finds.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tempList = new ArrayList<>();
        setContentView(R.layout.activity_header_word);
        homeDataModel = (HomeDataModel) getIntent().getSerializableExtra("model");
        topbar = findViewById(R.id.topbar);
        topbar.getRightView().setVisibility(View.GONE);
        topbar.setClickListener(this);
        topbar.getRightTextView().setText("排行榜");
        topbar.getRightTextView().setTextSize(15);
        topbar.getRightTextView().setClickable(true);
        // The right-hand text acts as the leaderboard entry. Users without a token, or flagged as
        // auto-logged-in, are sent to the login screen and this screen closes; otherwise the
        // leaderboard opens only once wordUserinfoModel has loaded, since it needs the appid from
        // that model.
        topbar.getRightTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (CommonUtils.isEmpty(CustomApplication.loginModel.getToken()) || CustomApplication.isAutoLogin) {
                    startActivity(new Intent(HeaderWordActivity.this, LoginActivity.class));
                    finish();
                    return;
                }
                if (wordUserinfoModel != null) {
                    Intent intent = new Intent(HeaderWordActivity.this, GameRangeActivity.class);
                    intent.putExtra("appid", wordUserinfoModel.getAppid());
                    startActivity(intent);
                }
            }
        });
        avi = findViewById(R.id.avi);
        list = new ArrayList<>();
        list.add("分享给微信好友");
        list.add("分享到微信朋友圈");
        list.add("分享给QQ好友");
        list.add("分享到QQ空间");
        // getWordInfo starts the network load and the timer; the receiver is registered last and
        // is unregistered in onDestroy.
        initUI();
        getWordInfo();
        registerBoradcastReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; stopTime then cancels any countdown still
        // running so its onFinish cannot hit a destroyed screen.
        unregisterReceiver(mBroadcastReceiver);
        stopTime();
    }

    /**
     * Opens the background's content link in the in-app web view, and only when the link is
     * non-empty and the home model's status flag is true.
     */
    public void onClickWordBg(View view) {
        Log.e("TAG", "点击了背景\n");
        if (CommonUtils.isEmpty(homeDataModel.getContenturl()))
            return;
        if (homeDataModel.isStatus() == false) {
            return;
        }
        Intent intent = new Intent(this, MyWebActivity.class);
        intent.putExtra("url", homeDataModel.getContenturl());
        startActivity(intent);
    }

    /**
     * Binds every view and paints all 24 tiles, the seven answer slots and the four menu buttons
     * with their starting colors and labels. The background image loads through Glide only when a
     * URL is present, with a themed placeholder shown meanwhile.
     */
    private void initUI() {
        textList = new ArrayList<>();
        answerList = new ArrayList<>();
        header_word_bg = findViewById(R.id.header_word_bg);
        if (!CommonUtils.isEmpty(homeDataModel.getBgurl())) {
            Glide.with(this).load(homeDataModel.getBgurl()).placeholder(AppThemeUtils.getInstance().getDefaultImageBg()).dontAnimate().into(header_word_bg);
        }
        header_word_level = findViewById(R.id.header_word_level);
        header_word_title = findViewById(R.id.header_word_title);
        header_word_gold = findViewById(R.id.header_word_gold);
        delete_tips = findViewById(R.id.delete_tips);
        header_word_delete = findViewById(R.id.header_word_delete);
        header_word_delete.setBackgroundColor(getResources().getColor(R.color.wordBgColor));
        header_word_delete.setStrokeColor(getResources().getColor(R.color.wordBgColor));
        header_word_delete.setText("删除成语");
        header_word_tip = findViewById(R.id.header_word_tip);
        header_word_tip.setBackgroundColor(getResources().getColor(R.color.limitBackgroundColor));
        header_word_tip.setStrokeColor(getResources().getColor(R.color.limitBackgroundColor));
        header_word_tip.setText("提示");
        header_word_help = findViewById(R.id.header_word_help);
        header_word_help.setBackgroundColor(getResources().getColor(R.color.orangeColor));
        header_word_help.setStrokeColor(getResources().getColor(R.color.orangeColor));
        header_word_help.setText("金币");
        header_word_share = findViewById(R.id.header_word_share);
        header_word_share.setBackgroundColor(getResources().getColor(R.color.lightGreenColor));
        header_word_share.setStrokeColor(getResources().getColor(R.color.lightGreenColor));
        header_word_share.setText("分享");
        // The grid is three lines of eight tiles; the field names give line (first/second/third)
        // and position (1..8), which setText and setDeleteIndex address as line and row.
        header_word_thirdline_1 = findViewById(R.id.header_word_thirdline_1);
        header_word_thirdline_2 = findViewById(R.id.header_word_thirdline_2);
        header_word_thirdline_3 = findViewById(R.id.header_word_thirdline_3);
        header_word_thirdline_4 = findViewById(R.id.header_word_thirdline_4);
        header_word_thirdline_5 = findViewById(R.id.header_word_thirdline_5);
        header_word_thirdline_6 = findViewById(R.id.header_word_thirdline_6);
        header_word_thirdline_7 = findViewById(R.id.header_word_thirdline_7);
        header_word_thirdline_8 = findViewById(R.id.header_word_thirdline_8);
        header_word_secondline_1 = findViewById(R.id.header_word_secondline_1);
        header_word_secondline_2 = findViewById(R.id.header_word_secondline_2);
        header_word_secondline_3 = findViewById(R.id.header_word_secondline_3);
        header_word_secondline_4 = findViewById(R.id.header_word_secondline_4);
        header_word_secondline_5 = findViewById(R.id.header_word_secondline_5);
        header_word_secondline_6 = findViewById(R.id.header_word_secondline_6);
        header_word_secondline_7 = findViewById(R.id.header_word_secondline_7);
        header_word_secondline_8 = findViewById(R.id.header_word_secondline_8);
        header_word_firstline_1 = findViewById(R.id.header_word_firstline_1);
        header_word_firstline_2 = findViewById(R.id.header_word_firstline_2);
        header_word_firstline_3 = findViewById(R.id.header_word_firstline_3);
        header_word_firstline_4 = findViewById(R.id.header_word_firstline_4);
        header_word_firstline_5 = findViewById(R.id.header_word_firstline_5);
        header_word_firstline_6 = findViewById(R.id.header_word_firstline_6);
        header_word_firstline_7 = findViewById(R.id.header_word_firstline_7);
        header_word_firstline_8 = findViewById(R.id.header_word_firstline_8);

        header_word_firstline_1.setBackgroundColor(this.getResources().getColor(R.color.wordBgColor));
        header_word_firstline_1.setStrokeColor(this.getResources().getColor(R.color.wordBgColor));
        header_word_firstline_2.setBackgroundColor(this.getResources().getColor(R.color.wordBgColor));
        header_word_firstline_2.setStrokeColor(this.getResources().getColor(R.color.wordBgColor));
        header_word_firstline_3.setBackgroundColor(this.getResources().getColor(R.color.wordBgColor));
        header_word_firstline_3.setStrokeColor(this.getResources().getColor(R.color.wordBgColor));
        header_word_firstline_4.setBackgroundColor(this.getResources().getColor(R.color.wordBgColor));
        header_word_firstline_4.setStrokeColor(this.getResources().getColor(R.color.wordBgColor));
        header_word_firstline_5.setBackgroundColor(this.getResources().getColor(R.color.wordBgColor));
        header_word_firstline_5.setStrokeColor(this.getResources().getColor(R.color.wordBgColor));
        header_word_firstline_6.setBackgroundColor(this.getResources().getColor(R.color.wordBgColor));
        header_word_firstline_6.setStrokeColor(this.getResources().getColor(R.color.wordBgColor));
        header_word_firstline_7.setBackgroundColor(this.getResources().getColor(R.color.wordBgColor));
        header_word_firstline_7.setStrokeColor(this.getResources().getColor(R.color.wordBgColor));
        header_word_firstline_8.setBackgroundColor(this.getResources().getColor(R.color.wordBgColor));
        header_word_firstline_8.setStrokeColor(this.getResources().getColor(R.color.wordBgColor));

        header_word_secondline_1.setBackgroundColor(this.getResources().getColor(R.color.wordBgColor));
        header_word_secondline_1.setStrokeColor(this.getResources().getColor(R.color.wordBgColor));
        header_word_secondline_2.setBackgroundColor(this.getResources().getColor(R.color.wordBgColor));
        header_word_secondline_2.setStrokeColor(this.getResources().getColor(R.color.wordBgColor));
        header_word_secondline_3.setBackgroundColor(this.getResources().getColor(R.color.wordBgColor));
        header_word_secondline_3.setStrokeColor(this.getResources().getColor(R.color.wordBgColor));
        header_word_secondline_4.setBackgroundColor(this.getResources().getColor(R.color.wordBgColor));
        header_word_secondline_4.setStrokeColor(this.getResources().getColor(R.color.wordBgColor));
        header_word_secondline_5.setBackgroundColor(this.getResources().getColor(R.color.wordBgColor));
        header_word_secondline_5.setStrokeColor(this.getResources().getColor(R.color.wordBgColor));
        header_word_secondline_6.setBackgroundColor(this.getResources().getColor(R.color.wordBgColor));
        header_word_secondline_6.setStrokeColor(this.getResources().getColor(R.color.wordBgColor));
        header_word_secondline_7.setBackgroundColor(this.getResources().getColor(R.color.wordBgColor));
        header_word_secondline_7.setStrokeColor(this.getResources().getColor(R.color.wordBgColor));
        header_word_secondline_8.setBackgroundColor(this.getResources().getColor(R.color.wordBgColor));
        header_word_secondline_8.setStrokeColor(this.getResources().getColor(R.color.wordBgColor));

        header_word_thirdline_1.setBackgroundColor(this.getResources().getColor(R.color.wordBgColor));
        header_word_thirdline_1.setStrokeColor(this.getResources().getColor(R.color.wordBgColor));
        header_word_thirdline_2.setBackgroundColor(this.getResources().getColor(R.color.wordBgColor));
        header_word_thirdline_2.setStrokeColor(this.getResources().getColor(R.color.wordBgColor));
        header_word_thirdline_3.setBackgroundColor(this.getResources().getColor(R.color.wordBgColor));
        header_word_thirdline_3.setStrokeColor(this.getResources().getColor(R.color.wordBgColor));
        header_word_thirdline_4.setBackgroundColor(this.getResources().getColor(R.color.wordBgColor));
        header_word_thirdline_4.setStrokeColor(this.getResources().getColor(R.color.wordBgColor));
        header_word_thirdline_5.setBackgroundColor(this.getResources().getColor(R.color.wordBgColor));
        header_word_thirdline_5.setStrokeColor(this.getResources().getColor(R.color.wordBgColor));
        header_word_thirdline_6.setBackgroundColor(this.getResources().getColor(R.color.wordBgColor));
        header_word_thirdline_6.setStrokeColor(this.getResources().getColor(R.color.wordBgColor));
        header_word_thirdline_7.setBackgroundColor(this.getResources().getColor(R.color.wordBgColor));
        header_word_thirdline_7.setStrokeColor(this.getResources().getColor(R.color.wordBgColor));
        header_word_thirdline_8.setBackgroundColor(this.getResources().getColor(R.color.wordBgColor));
        header_word_thirdline_8.setStrokeColor(this.getResources().getColor(R.color.wordBgColor));

        // The seven answer slots follow; getWordInfo hides the ones past the puzzle's word count.
        header_word_answer_first = findViewById(R.id.header_word_answer_first);
        header_word_answer_second = findViewById(R.id.header_word_answer_second);
        header_word_answer_third = findViewById(R.id.header_word_answer_third);
        header_word_answer_fourth = findViewById(R.id.header_word_answer_fourth);
        header_word_answer_fifth = findViewById(R.id.header_word_answer_fifth);
        header_word_answer_sixth = findViewById(R.id.header_word_answer_sixth);
        header_word_answer_seventh = findViewById(R.id.header_word_answer_seventh);
        header_word_answer_first.setBackgroundColor(this.getResources().getColor(R.color.wordBgColor));
        header_word_answer_first.setStrokeColor(this.getResources().getColor(R.color.wordBgColor));
        header_word_answer_second.setBackgroundColor(this.getResources().getColor(R.color.wordBgColor));
        header_word_answer_second.setStrokeColor(this.getResources().getColor(R.color.wordBgColor));
        header_word_answer_third.setBackgroundColor(this.getResources().getColor(R.color.wordBgColor));
        header_word_answer_third.setStrokeColor(this.getResources().getColor(R.color.wordBgColor));
        header_word_answer_fourth.setBackgroundColor(this.getResources().getColor(R.color.wordBgColor));
        header_word_answer_fourth.setStrokeColor(this.getResources().getColor(R.color.wordBgColor));
        header_word_answer_fifth.setBackgroundColor(this.getResources().getColor(R.color.wordBgColor));
        header_word_answer_fifth.setStrokeColor(this.getResources().getColor(R.color.wordBgColor));
        header_word_answer_sixth.setBackgroundColor(this.getResources().getColor(R.color.wordBgColor));
        header_word_answer_sixth.setStrokeColor(this.getResources().getColor(R.color.wordBgColor));
        header_word_answer_seventh.setBackgroundColor(this.getResources().getColor(R.color.wordBgColor));
        header_word_answer_seventh.setStrokeColor(this.getResources().getColor(R.color.wordBgColor));
        header_word_content = findViewById(R.id.header_word_content);
        answer_right_button = findViewById(R.id.answer_right_button);
        header_word_thirdline = findViewById(R.id.header_word_thirdline);
        header_word_secondline = findViewById(R.id.header_word_secondline);
        header_word_firstline = findViewById(R.id.header_word_firstline);
    }

    /**
     * Makes the success banner visible, slides it in, and after one second loads the next puzzle.
     * The getWordInfo callbacks set its alpha back to 0, so the banner stays up until that request
     * answers.
     */
    private void show(boolean isAnswerRight) {
        answer_right_button.setAlpha(1);
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.pushfromleft);
        answer_right_button.startAnimation(animation);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getWordInfo();
            }
        }, 1000);
    }

    @Override
    public void onBackClick() {
        back();
    }

    @Override
    public void onRightClick() {

    }

    /**
     * Routes the four menu buttons. The delete button toggles delete mode; both directions clear
     * any half-picked group and the checking flag, so a partial selection never carries over
     * between modes.
     */
    public void onClickMenu(View view) {
        switch (view.getId()) {
            case R.id.header_word_help:
                signDo();
                break;
            case R.id.header_word_tip:
                getTip();
                break;
            case R.id.header_word_delete:
                if (isDeleteMode) {
                    isDeleteMode = false;
                    deleteIndexs = "";
                    isChecking = false;
                    header_word_delete.setText("删除成语");
                    delete_tips.setVisibility(View.INVISIBLE);
                } else {
                    isDeleteMode = true;
                    deleteIndexs = "";
                    isChecking = false;
                    header_word_delete.setText("点击答题");
                    delete_tips.setVisibility(View.VISIBLE);
                }
                // Recolors the whole grid for the mode just entered; tiles hidden earlier stay
                // hidden.
                deleteMode(isDeleteMode);
                break;
            case R.id.header_word_share:
                share(view);
                break;
            default:
                break;
        }
    }

    /**
     * Handles a tap on a grid tile by first mapping the button id to a 1-based index, 1..8 for the
     * first line, 9..16 for the second and 17..24 for the third. In answer mode the tile's
     * character moves into the first empty slot; in delete mode the tile is added to, or removed
     * from, the current delete group.
     */
    public void onClickText(View view) {
        // Taps are dropped while an answer check or a delete evaluation is running, so the slots
        // cannot change under a pending request.
        if (isChecking) {
            return;
        }
        int index = 0;
        switch (view.getId()) {
            case R.id.header_word_firstline_1:
                index = 1;
                break;
            case R.id.header_word_firstline_2:
                index = 2;
                break;
            case R.id.header_word_firstline_3:
                index = 3;
                break;
            case R.id.header_word_firstline_4:
                index = 4;
                break;
            case R.id.header_word_firstline_5:
                index = 5;
                break;
            case R.id.header_word_firstline_6:
                index = 6;
                break;
            case R.id.header_word_firstline_7:
                index = 7;
                break;
            case R.id.header_word_firstline_8:
                index = 8;
                break;
            case R.id.header_word_secondline_1:
                index = 9;
                break;
            case R.id.header_word_secondline_2:
                index = 10;
                break;
            case R.id.header_word_secondline_3:
                index = 11;
                break;
            case R.id.header_word_secondline_4:
                index = 12;
                break;
            case R.id.header_word_secondline_5:
                index = 13;
                break;
            case R.id.header_word_secondline_6:
                index = 14;
                break;
            case R.id.header_word_secondline_7:
                index = 15;
                break;
            case R.id.header_word_secondline_8:
                index = 16;
                break;
            case R.id.header_word_thirdline_1:
                index = 17;
                break;
            case R.id.header_word_thirdline_2:
                index = 18;
                break;
            case R.id.header_word_thirdline_3:
                index = 19;
                break;
            case R.id.header_word_thirdline_4:
                index = 20;
                break;
            case R.id.header_word_thirdline_5:
                index = 21;
                break;
            case R.id.header_word_thirdline_6:
                index = 22;
                break;
            case R.id.header_word_thirdline_7:
                index = 23;
                break;
            case R.id.header_word_thirdline_8:
                index = 24;
                break;
            default:
                break;
        }
        // Nothing is playable before a puzzle has loaded, because textList is filled only by
        // getWordInfo.
        if (textList == null || textList.size() <= 0) {
            return;
        }
        WordModel wordModel = textList.get(index - 1);

        // Builds the two-digit code for the zero-based position: index 3 gives "2" and then "02",
        // and index 11 gives "10", which stays as it is.
        String intStr = index - 1 + "";
        if (index <= 10) {
            intStr = "0" + intStr;
        }

        if (!isDeleteMode) {
            boolean add = false;
            for (int i = 0; i < answerList.size(); i++) {
                String answer = answerList.get(i);
                if (answer.length() == 0) {
                    wordModel.setSelect(1);
                    wordModel.setVisible(View.INVISIBLE);
                    setText(wordModel.getText(), ((index - 1) / 8 + 1), ((index - 1) % 8 + 1), View.INVISIBLE);
                    answerList.set(i, wordModel.getText());
                    setAnswerText(wordModel.getText(), i);
                    add = true;
                    break;
                }
            }
            // Only a successful placement triggers a check; checkAnswer itself sends the word only
            // once every slot is filled.
            textList.set(index - 1, wordModel);
            if (add) {
                checkAnswer();
            }
        } else {
            // A new code is appended with a comma separator and the tile is highlighted; once four
            // codes are collected, checkDelete evaluates the group.
            if (!deleteIndexs.contains(intStr)) {//添加数据
                if (deleteIndexs.length() > 0) {
                    deleteIndexs = deleteIndexs + ",";
                }
                deleteIndexs = deleteIndexs + intStr;
                setDeleteIndex(false, ((index - 1) / 8 + 1), ((index - 1) % 8 + 1), View.VISIBLE);
                checkDelete();
            } else {
                setDeleteIndex(true, ((index - 1) / 8 + 1), ((index - 1) % 8 + 1), View.VISIBLE);
                tempList.clear();
                List<String> temps = CommonUtils.stringToArrayList(deleteIndexs);
                if (temps != null && temps.size() > 0) {
                    tempList.addAll(temps);
                    tempList.remove(intStr);//移除数据
                }
                if (tempList.size() > 0) {
                    deleteIndexs = CommonUtils.listToString(tempList);
                } else {
                    deleteIndexs = "";
                }
            }
        }
    }

    /**
     * Clears a player-filled slot when it is tapped. Only the first, third, fifth and seventh
     * slots respond, which are the even indexes getWordInfo leaves empty, so the pre-filled odd
     * slots cannot be cleared; the size checks skip slots beyond the puzzle's word count.
     */
    public void onClickAnswer(View view) {
        String text = "";
        switch (view.getId()) {
            case R.id.header_word_answer_first:
                if (answerList.size() == 0) {
                    return;
                }
                text = answerList.get(0);
                answerList.set(0, "");
                header_word_answer_first.setText("");
                break;
            case R.id.header_word_answer_third:
                if (answerList.size() <= 2) {
                    return;
                }
                text = answerList.get(2);
                answerList.set(2, "");
                header_word_answer_third.setText("");
                break;
            case R.id.header_word_answer_fifth:
                if (answerList.size() <= 4) {
                    return;
                }
                text = answerList.get(4);
                answerList.set(4, "");
                header_word_answer_fifth.setText("");
                break;
            case R.id.header_word_answer_seventh:
                if (answerList.size() <= 6) {
                    return;
                }
                text = answerList.get(6);
                answerList.set(6, "");
                header_word_answer_seventh.setText("");
                break;
            default:
                break;
        }
        // Puts the character back by showing the earliest tile that is marked selected and has the
        // same text; with duplicate characters this may be a different tile from the one used, but
        // it shows the same text.
        if (text.length() > 0) {
            if (textList != null && textList.size() > 0) {
                for (int i = 0; i < textList.size(); i++) {
                    WordModel wordModel = textList.get(i);
                    if (wordModel.getSelect() == 1 && text.equals(wordModel.getText())) {
                        wordModel.setSelect(0);
                        wordModel.setVisible(View.VISIBLE);
                        setText(text, (i / 8 + 1), (i % 8 + 1), View.VISIBLE);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Empties answer slot i and shows its tile again, the same way onClickAnswer does, for use
     * after a wrong answer. Odd slots are pre-filled and are skipped, and an i past the list's end
     * is ignored.
     */
    private void dealWithAnswer(int i) {
        if (i % 2 == 1) {
            return;
        }
        // The bounds check matters for puzzles shorter than seven characters, where the answer
        // list has fewer entries.
        if (i >= answerList.size()) {
            return;
        }
        String text = "";
        switch (i) {
            case 0:
                text = answerList.get(0);
                answerList.set(0, "");
                header_word_answer_first.setText("");
                break;
            case 1:
                text = answerList.get(1);
                answerList.set(1, "");
                header_word_answer_second.setText("");
                break;
            case 2:
                text = answerList.get(2);
                answerList.set(2, "");
                header_word_answer_third.setText("");
                break;
            case 3:
                text = answerList.get(3);
                answerList.set(3, "");
                header_word_answer_fourth.setText("");
                break;
            case 4:
                text = answerList.get(4);
                answerList.set(4, "");
                header_word_answer_fifth.setText("");
                break;
            case 5:
                text = answerList.get(5);
                answerList.set(5, "");
                header_word_answer_sixth.setText("");
                break;
            case 6:
                text = answerList.get(6);
                answerList.set(6, "");
                header_word_answer_seventh.setText("");
                break;
            default:
                break;
        }
        // An empty slot yields empty text, so no tile is touched for it.
        if (text.length() > 0) {
            if (textList != null && textList.size() > 0) {
                for (int j = 0; j < textList.size(); j++) {
                    WordModel wordModel = textList.get(j);
                    if (wordModel.getSelect() == 1 && text.equals(wordModel.getText())) {
                        wordModel.setSelect(0);
                        wordModel.setVisible(View.VISIBLE);
                        setText(text, (j / 8 + 1), (j % 8 + 1), View.VISIBLE);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Loads the current puzzle and the user's progress using the login token, then rebuilds slots,
     * grid and header. It runs on creation and one second after each correct answer; a flag other
     * than "1" shows the server's message and leaves the board as it was.
     */
    public void getWordInfo() {
        avi.show();
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("token", CustomApplication.loginModel.getToken());
        HttpsUtils.miniAppDo(hashMap, "miniapp/smartwordappid/getusersmartwordinfo.do", new HttpCallBack() {
            @Override
            public void onSuccess(String json) {
                answer_right_button.setAlpha(0);
                avi.hide();
                Log.e("TAG", "成语信息：" + json + "\n");
                CommonModel commonModel = GsonTools.getCommonModel(json);
                if (commonModel.getFlag().equals("1")) {
                    wordinfoModel = GsonTools.getWordinfoModel(json);
                    wordUserinfoModel = GsonTools.getWordUserinfoModel(json);
                    Log.e("TAG", "成语信息：" + wordinfoModel.getId() + "\n");
                    if (wordUserinfoModel != null && wordinfoModel != null) {
                        wordUserinfoModel.setPlaylevel(wordUserinfoModel.getPlaylevel());
                        // Play level is zero-based on the server, so level 4 is shown as question
                        // 5.
                        topbar.getTitleView().setText("第 " + (wordUserinfoModel.getPlaylevel() + 1) + " 题");
                        header_word_gold.setText(wordUserinfoModel.getGoldcount() + "");
                        header_word_title.setText(wordinfoModel.getTitle());
                        // allwords arrives as a bracketed list; the brackets are removed and the
                        // rest is split into one string per tile.
                        String text = wordinfoModel.getAllwords().replace("[", "").replace("]", "");
                        List<String> list = CommonUtils.stringToArrayList(text);
                        answerList.clear();
                        // Builds the slot list: for an answer "ABCDEFG" with word count 7, slots
                        // become ["", "B", "", "D", "", "F", ""]. Each slot index below the word
                        // count is shown, and the rest are hidden with GONE. Odd slots take the
                        // answer's character at that index, so the answer must be at least
                        // word-count characters long.
                        for (int i = 0; i < 7; i++) {
                            String answer = wordinfoModel.getAnswer();
                            if (i < wordinfoModel.getWordcount()) {
                                if (i % 2 == 1) {
                                    answer = answer.substring(i, i + 1);
                                } else {
                                    answer = "";
                                }
                                answerList.add(answer);
                            }
                            if (i == 0) {
                                if (i < wordinfoModel.getWordcount()) {
                                    header_word_answer_first.setText(answer);
                                    header_word_answer_first.setVisibility(View.VISIBLE);
                                } else {
                                    header_word_answer_first.setVisibility(View.GONE);
                                }
                            } else if (i == 1) {
                                if (i < wordinfoModel.getWordcount()) {
                                    header_word_answer_second.setText(answer);
                                    header_word_answer_second.setVisibility(View.VISIBLE);
                                } else {
                                    header_word_answer_second.setVisibility(View.GONE);
                                }
                            } else if (i == 2) {
                                if (i < wordinfoModel.getWordcount()) {
                                    header_word_answer_third.setText(answer);
                                    header_word_answer_third.setVisibility(View.VISIBLE);
                                } else {
                                    header_word_answer_third.setVisibility(View.GONE);
                                }
                            } else if (i == 3) {
                                if (i < wordinfoModel.getWordcount()) {
                                    header_word_answer_fourth.setText(answer);
                                    header_word_answer_fourth.setVisibility(View.VISIBLE);
                                } else {
                                    header_word_answer_fourth.setVisibility(View.GONE);
                                }
                            } else if (i == 4) {
                                if (i < wordinfoModel.getWordcount()) {
                                    header_word_answer_fifth.setText(answer);
                                    header_word_answer_fifth.setVisibility(View.VISIBLE);
                                } else {
                                    header_word_answer_fifth.setVisibility(View.GONE);
                                }
                            } else if (i == 5) {
                                if (i < wordinfoModel.getWordcount()) {
                                    header_word_answer_sixth.setText(answer);
                                    header_word_answer_sixth.setVisibility(View.VISIBLE);
                                } else {
                                    header_word_answer_sixth.setVisibility(View.GONE);
                                }
                            } else if (i == 6) {
                                if (i < wordinfoModel.getWordcount()) {
                                    header_word_answer_seventh.setText(answer);
                                    header_word_answer_seventh.setVisibility(View.VISIBLE);
                                } else {
                                    header_word_answer_seventh.setVisibility(View.GONE);
                                }
                            }
                        }
                        // Rebuilds textList from scratch so every tile starts visible and
                        // unselected; only the first list.size() tiles are written, and tiles
                        // beyond the list's length are not touched here.
                        textList.clear();
                        if (list != null && list.size() > 0) {
                            System.out.print("成语：" + list.size());
                            for (int i = 0; i < list.size(); i++) {
                                setText(list.get(i), (i / 8 + 1), (i % 8 + 1), View.VISIBLE);
                                WordModel wordModel = new WordModel();
                                wordModel.setText(list.get(i));
                                wordModel.setSelect(0);
                                wordModel.setVisible(View.VISIBLE);
                                textList.add(wordModel);
                            }
                        }
                    }
                    // The same animation instance slides all three lines in together.
                    Animation animation = AnimationUtils.loadAnimation(HeaderWordActivity.this, R.anim.pushfromleft);
                    header_word_thirdline.startAnimation(animation);
                    header_word_secondline.startAnimation(animation);
                    header_word_firstline.startAnimation(animation);

                    // A new countdown starts for every loaded puzzle, and it is the only place the
                    // first timer of the screen gets started, since startTime does nothing while
                    // wordUserinfoModel is null.
                    startTime();
                } else {
                    CustomApplication.showTip(commonModel, HeaderWordActivity.this);
                }
            }

            @Override
            public void onError(String json) {
                // Hides the banner and loader on failure too, so neither is left on screen.
                answer_right_button.setAlpha(0);
                avi.hide();
            }
        });
    }

    /**
     * Reveals one random empty slot for gold. GameCommonUtils.getTip returns either a single
     * character, which is placed, or a longer message that is only shown as a toast; an empty
     * result does nothing. Example: empty slots 0, 2 and 4 give a one-in-three choice, and getting
     * "C" for slot 2 costs getGoldByLevel(level) gold locally.
     */
    public void getTip() {
        if (wordUserinfoModel == null) {
            return;
        }
        if (isGetTip) {
            return;
        }
        isGetTip = true;
        List<String> indexList = new ArrayList<>();
        for (int i = 0; i < answerList.size(); i++) {
            if (answerList.get(i).length() == 0) {
                indexList.add(i + "");
            }
        }
        if (indexList.size() == 0) {
            isGetTip = false;
            return;
        }
        // Math.random() is in [0, 1), so the product floored to an int always falls inside
        // indexList.
        int index = Integer.valueOf(indexList.get((int) (Math.random() * indexList.size())));//随机抽取答案位置
        String text = GameCommonUtils.getTip(wordinfoModel.getAnswer(), index,
                wordUserinfoModel.getPlaylevel(), wordUserinfoModel.getGoldcount());
        if (CommonUtils.isEmpty(text)) {
            isGetTip = false;
            return;
        }

        if (text.length() > 1) {
            isGetTip = false;
            ToastUtil.show(this, text);
            return;
        }

        // Gold is deducted on the device before the server is told; the server's reply to the tip
        // request below is ignored.
        wordUserinfoModel.setGoldcount(wordUserinfoModel.getGoldcount() - GameCommonUtils.getGoldByLevel(wordUserinfoModel.getPlaylevel()));
        header_word_gold.setText(wordUserinfoModel.getGoldcount() + "");

        answerList.set(index, text);
        setAnswerText(text, index);
        // Hides the first unselected tile with the revealed character, so the grid and slots stay
        // consistent; when none matches, the slot is still filled.
        for (int i = 0; i < textList.size(); i++) {
            WordModel wordModel = textList.get(i);
            if (wordModel.getSelect() == 0 && wordModel.getText().equals(text)) {
                wordModel.setSelect(1);
                wordModel.setVisible(View.INVISIBLE);
                setText(text, (i / 8 + 1), (i % 8 + 1), View.INVISIBLE);
                textList.set(i, wordModel);
                break;
            }
        }
        // A tip can complete the word, so the check runs before the server notice is sent.
        checkAnswer();
        isGetTip = false;
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("token", CustomApplication.loginModel.getToken());
        hashMap.put("id", wordinfoModel.getId() + "");
        hashMap.put("index", index + "");
        HttpsUtils.miniAppDo(hashMap, "miniapp/smartwordappid/getsmartwordtip.do", new HttpCallBack() {
            @Override
            public void onSuccess(String json) {

            }

            @Override
            public void onError(String json) {

            }
        });
    }

    /**
     * Sends the filled answer for checking once every slot is non-empty and no check is pending.
     * On success the timer stops and show loads the next puzzle; on failure the server's message
     * is shown and, after 500 ms, the player-filled slots are emptied.
     */
    public void checkAnswer() {
        Log.e("TAG", "检测答案\n");
        int k = 0;
        for (int i = 0; i < answerList.size(); i++) {
            if (answerList.get(i).length() > 0) {
                k++;
            }
        }
        if (k == answerList.size()) {
            if (isChecking) {
                return;
            }
            isChecking = true;
            avi.show();
            // The slots are joined and any commas and spaces are stripped, so ["A","B","C","D"] is
            // sent as "ABCD".
            String word = CommonUtils.listToString(answerList);
            word = word.replaceAll(",", "");
            word = word.replaceAll(" ", "");
            Log.e("TAG", "检测答案:" + word);
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("token", CustomApplication.loginModel.getToken());
            hashMap.put("id", wordinfoModel.getId() + "");
            hashMap.put("word", word);
            HttpsUtils.miniAppDo(hashMap, "miniapp/smartwordappid/checksmartwordanswer.do", new HttpCallBack() {
                @Override
                public void onSuccess(String json) {
                    avi.hide();
                    Log.e("TAG", json);
                    CommonModel commonModel = GsonTools.getCommonModel(json);
                    if (commonModel.getFlag().equals("1")) {
                        stopTime();
                        isChecking = false;
                        show(true);
                    } else {
                        ToastUtil.show(HeaderWordActivity.this, commonModel.getMsg());
                        // After the slots are emptied the flag is cleared and checkTimeOut runs,
                        // so a countdown that ran out during the check is still reported.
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

                // On a network error the slots stay filled; another check is sent only after a
                // slot is emptied and refilled.
                @Override
                public void onError(String json) {
                    isChecking = false;
                    avi.hide();
                }
            });
        }
    }

    /**
     * Evaluates a delete group once it holds at least four codes. The tiles' texts are joined in
     * tap order, spaces are removed, and the result is searched for in the puzzle's mixword text.
     * On a match every tile in the group is hidden; otherwise every tile gets its normal
     * delete-mode color back. Either way the group is reset.
     */
    private void checkDelete() {
        List<String> list = CommonUtils.stringToArrayList(deleteIndexs);
        if (list == null || list.size() < 4) {
            return;
        }
        isChecking = true;
        String temp = "";
        for (String index : list) {
            temp = temp + textList.get(Integer.valueOf(index)).getText();
        }
        Log.e("成语", temp);
        temp = temp.replaceAll(" ", "");
        if (wordinfoModel.getMixword().contains(temp)) {
            for (String index : list) {
                int i = Integer.valueOf(index);
                setDeleteIndex(true, ((i) / 8 + 1), ((i) % 8 + 1), View.INVISIBLE);
            }
        } else {
            for (String index : list) {
                int i = Integer.valueOf(index);
                setDeleteIndex(true, ((i) / 8 + 1), ((i) % 8 + 1), View.VISIBLE);
            }
        }
        isChecking = false;
        deleteIndexs = "";
    }

    /**
     * Paints all 24 tiles in one of two fixed colors, one for delete mode and the other for answer
     * mode.
     */
    private void deleteMode(boolean isInto) {
        String color = "#57606F";
        if (!isInto) {
            color = "#AA1923";
        }
        int colorInt = Color.parseColor(color);
        header_word_firstline_1.setBackgroundColor(colorInt);
        header_word_firstline_2.setBackgroundColor(colorInt);
        header_word_firstline_3.setBackgroundColor(colorInt);
        header_word_firstline_4.setBackgroundColor(colorInt);
        header_word_firstline_5.setBackgroundColor(colorInt);
        header_word_firstline_6.setBackgroundColor(colorInt);
        header_word_firstline_7.setBackgroundColor(colorInt);
        header_word_firstline_8.setBackgroundColor(colorInt);

        header_word_firstline_1.setStrokeColor(colorInt);
        header_word_firstline_2.setStrokeColor(colorInt);
        header_word_firstline_3.setStrokeColor(colorInt);
        header_word_firstline_4.setStrokeColor(colorInt);
        header_word_firstline_5.setStrokeColor(colorInt);
        header_word_firstline_6.setStrokeColor(colorInt);
        header_word_firstline_7.setStrokeColor(colorInt);
        header_word_firstline_8.setStrokeColor(colorInt);

        header_word_secondline_1.setBackgroundColor(colorInt);
        header_word_secondline_2.setBackgroundColor(colorInt);
        header_word_secondline_3.setBackgroundColor(colorInt);
        header_word_secondline_4.setBackgroundColor(colorInt);
        header_word_secondline_5.setBackgroundColor(colorInt);
        header_word_secondline_6.setBackgroundColor(colorInt);
        header_word_secondline_7.setBackgroundColor(colorInt);
        header_word_secondline_8.setBackgroundColor(colorInt);

        header_word_secondline_1.setStrokeColor(colorInt);
        header_word_secondline_2.setStrokeColor(colorInt);
        header_word_secondline_3.setStrokeColor(colorInt);
        header_word_secondline_4.setStrokeColor(colorInt);
        header_word_secondline_5.setStrokeColor(colorInt);
        header_word_secondline_6.setStrokeColor(colorInt);
        header_word_secondline_7.setStrokeColor(colorInt);
        header_word_secondline_8.setStrokeColor(colorInt);

        header_word_thirdline_1.setBackgroundColor(colorInt);
        header_word_thirdline_2.setBackgroundColor(colorInt);
        header_word_thirdline_3.setBackgroundColor(colorInt);
        header_word_thirdline_4.setBackgroundColor(colorInt);
        header_word_thirdline_5.setBackgroundColor(colorInt);
        header_word_thirdline_6.setBackgroundColor(colorInt);
        header_word_thirdline_7.setBackgroundColor(colorInt);
        header_word_thirdline_8.setBackgroundColor(colorInt);

        header_word_thirdline_1.setStrokeColor(colorInt);
        header_word_thirdline_2.setStrokeColor(colorInt);
        header_word_thirdline_3.setStrokeColor(colorInt);
        header_word_thirdline_4.setStrokeColor(colorInt);
        header_word_thirdline_5.setStrokeColor(colorInt);
        header_word_thirdline_6.setStrokeColor(colorInt);
        header_word_thirdline_7.setStrokeColor(colorInt);
        header_word_thirdline_8.setStrokeColor(colorInt);
    }

    private void setDeleteIndex(boolean isRecover, int line, int row, int visible) {
        String color = "#57606F";
        if (!isRecover) {
            color = "#48CFAD";
        }
        switch (row) {
            case 1:
                if (line == 1) {
                    header_word_firstline_1.setBackgroundColor(Color.parseColor(color));
                    header_word_firstline_1.setStrokeColor(Color.parseColor(color));

                    header_word_firstline_1.setVisibility(visible);
                } else if (line == 2) {
                    header_word_secondline_1.setBackgroundColor(Color.parseColor(color));
                    header_word_secondline_1.setStrokeColor(Color.parseColor(color));

                    header_word_secondline_1.setVisibility(visible);
                } else if (line == 3) {
                    header_word_thirdline_1.setBackgroundColor(Color.parseColor(color));
                    header_word_thirdline_1.setStrokeColor(Color.parseColor(color));

                    header_word_thirdline_1.setVisibility(visible);
                }
                break;
            case 2:
                if (line == 1) {
                    header_word_firstline_2.setBackgroundColor(Color.parseColor(color));
                    header_word_firstline_2.setStrokeColor(Color.parseColor(color));

                    header_word_firstline_2.setVisibility(visible);
                } else if (line == 2) {
                    header_word_secondline_2.setBackgroundColor(Color.parseColor(color));
                    header_word_secondline_2.setStrokeColor(Color.parseColor(color));

                    header_word_secondline_2.setVisibility(visible);
                } else if (line == 3) {
                    header_word_thirdline_2.setBackgroundColor(Color.parseColor(color));
                    header_word_thirdline_2.setStrokeColor(Color.parseColor(color));

                    header_word_thirdline_2.setVisibility(visible);
                }
                break;
            case 3:
                if (line == 1) {
                    header_word_firstline_3.setBackgroundColor(Color.parseColor(color));
                    header_word_firstline_3.setStrokeColor(Color.parseColor(color));

                    header_word_firstline_3.setVisibility(visible);
                } else if (line == 2) {
                    header_word_secondline_3.setBackgroundColor(Color.parseColor(color));
                    header_word_secondline_3.setStrokeColor(Color.parseColor(color));

                    header_word_secondline_3.setVisibility(visible);
                } else if (line == 3) {
                    header_word_thirdline_3.setBackgroundColor(Color.parseColor(color));
                    header_word_thirdline_3.setStrokeColor(Color.parseColor(color));

                    header_word_thirdline_3.setVisibility(visible);
                }
                break;
            case 4:
                if (line == 1) {
                    header_word_firstline_4.setBackgroundColor(Color.parseColor(color));
                    header_word_firstline_4.setStrokeColor(Color.parseColor(color));

                    header_word_firstline_4.setVisibility(visible);
                } else if (line == 2) {
                    header_word_secondline_4.setBackgroundColor(Color.parseColor(color));
                    header_word_secondline_4.setStrokeColor(Color.parseColor(color));

                    header_word_secondline_4.setVisibility(visible);
                } else if (line == 3) {
                    header_word_thirdline_4.setBackgroundColor(Color.parseColor(color));
                    header_word_thirdline_4.setStrokeColor(Color.parseColor(color));

                    header_word_thirdline_4.setVisibility(visible);
                }
                break;
            case 5:
                if (line == 1) {
                    header_word_firstline_5.setBackgroundColor(Color.parseColor(color));
                    header_word_firstline_5.setStrokeColor(Color.parseColor(color));

                    header_word_firstline_5.setVisibility(visible);
                } else if (line == 2) {
                    header_word_secondline_5.setBackgroundColor(Color.parseColor(color));
                    header_word_secondline_5.setStrokeColor(Color.parseColor(color));

                    header_word_secondline_5.setVisibility(visible);
                } else if (line == 3) {
                    header_word_thirdline_5.setBackgroundColor(Color.parseColor(color));
                    header_word_thirdline_5.setStrokeColor(Color.parseColor(color));

                    header_word_thirdline_5.setVisibility(visible);
                }
                break;
            case 6:
                if (line == 1) {
                    header_word_firstline_6.setBackgroundColor(Color.parseColor(color));
                    header_word_firstline_6.setStrokeColor(Color.parseColor(color));

                    header_word_firstline_6.setVisibility(visible);
                } else if (line == 2) {
                    header_word_secondline_6.setBackgroundColor(Color.parseColor(color));
                    header_word_secondline_6.setStrokeColor(Color.parseColor(color));

                    header_word_secondline_6.setVisibility(visible);
                } else if (line == 3) {
                    header_word_thirdline_6.setBackgroundColor(Color.parseColor(color));
                    header_word_thirdline_6.setStrokeColor(Color.parseColor(color));

                    header_word_thirdline_6.setVisibility(visible);
                }
                break;
            case 7:
                if (line == 1) {
                    header_word_firstline_7.setBackgroundColor(Color.parseColor(color));
                    header_word_firstline_7.setStrokeColor(Color.parseColor(color));

                    header_word_firstline_7.setVisibility(visible);
                } else if (line == 2) {
                    header_word_secondline_7.setBackgroundColor(Color.parseColor(color));
                    header_word_secondline_7.setStrokeColor(Color.parseColor(color));

                    header_word_secondline_7.setVisibility(visible);
                } else if (line == 3) {
                    header_word_thirdline_7.setBackgroundColor(Color.parseColor(color));
                    header_word_thirdline_7.setStrokeColor(Color.parseColor(color));

                    header_word_thirdline_7.setVisibility(visible);
                }
                break;
            case 8:
                if (line == 1) {
                    header_word_firstline_8.setBackgroundColor(Color.parseColor(color));
                    header_word_firstline_8.setStrokeColor(Color.parseColor(color));

                    header_word_firstline_8.setVisibility(visible);
                } else if (line == 2) {
                    header_word_secondline_8.setBackgroundColor(Color.parseColor(color));
                    header_word_secondline_8.setStrokeColor(Color.parseColor(color));

                    header_word_secondline_8.setVisibility(visible);
                } else if (line == 3) {
                    header_word_thirdline_8.setBackgroundColor(Color.parseColor(color));
                    header_word_thirdline_8.setStrokeColor(Color.parseColor(color));

                    header_word_thirdline_8.setVisibility(visible);
                }
                break;
        }
    }

    private void setText(String text, int line, int row, int visible) {
        switch (row) {
            case 1:
                if (line == 1) {
                    header_word_firstline_1.setText(text);
                    header_word_firstline_1.setVisibility(visible);
                } else if (line == 2) {
                    header_word_secondline_1.setText(text);
                    header_word_secondline_1.setVisibility(visible);
                } else if (line == 3) {
                    header_word_thirdline_1.setText(text);
                    header_word_thirdline_1.setVisibility(visible);
                }
                break;
            case 2:
                if (line == 1) {
                    header_word_firstline_2.setText(text);
                    header_word_firstline_2.setVisibility(visible);
                } else if (line == 2) {
                    header_word_secondline_2.setText(text);
                    header_word_secondline_2.setVisibility(visible);
                } else if (line == 3) {
                    header_word_thirdline_2.setText(text);
                    header_word_thirdline_2.setVisibility(visible);
                }
                break;
            case 3:
                if (line == 1) {
                    header_word_firstline_3.setText(text);
                    header_word_firstline_3.setVisibility(visible);
                } else if (line == 2) {
                    header_word_secondline_3.setText(text);
                    header_word_secondline_3.setVisibility(visible);
                } else if (line == 3) {
                    header_word_thirdline_3.setText(text);
                    header_word_thirdline_3.setVisibility(visible);
                }
                break;
            case 4:
                if (line == 1) {
                    header_word_firstline_4.setText(text);
                    header_word_firstline_4.setVisibility(visible);
                } else if (line == 2) {
                    header_word_secondline_4.setText(text);
                    header_word_secondline_4.setVisibility(visible);
                } else if (line == 3) {
                    header_word_thirdline_4.setText(text);
                    header_word_thirdline_4.setVisibility(visible);
                }
                break;
            case 5:
                if (line == 1) {
                    header_word_firstline_5.setText(text);
                    header_word_firstline_5.setVisibility(visible);
                } else if (line == 2) {
                    header_word_secondline_5.setText(text);
                    header_word_secondline_5.setVisibility(visible);
                } else if (line == 3) {
                    header_word_thirdline_5.setText(text);
                    header_word_thirdline_5.setVisibility(visible);
                }
                break;
            case 6:
                if (line == 1) {
                    header_word_firstline_6.setText(text);
                    header_word_firstline_6.setVisibility(visible);
                } else if (line == 2) {
                    header_word_secondline_6.setText(text);
                    header_word_secondline_6.setVisibility(visible);
                } else if (line == 3) {
                    header_word_thirdline_6.setText(text);
                    header_word_thirdline_6.setVisibility(visible);
                }
                break;
            case 7:
                if (line == 1) {
                    header_word_firstline_7.setText(text);
                    header_word_firstline_7.setVisibility(visible);
                } else if (line == 2) {
                    header_word_secondline_7.setText(text);
                    header_word_secondline_7.setVisibility(visible);
                } else if (line == 3) {
                    header_word_thirdline_7.setText(text);
                    header_word_thirdline_7.setVisibility(visible);
                }
                break;
            case 8:
                if (line == 1) {
                    header_word_firstline_8.setText(text);
                    header_word_firstline_8.setVisibility(visible);
                } else if (line == 2) {
                    header_word_secondline_8.setText(text);
                    header_word_secondline_8.setVisibility(visible);
                } else if (line == 3) {
                    header_word_thirdline_8.setText(text);
                    header_word_thirdline_8.setVisibility(visible);
                }
                break;
        }
    }

    /**
     * Writes text into answer slot 0..6; other indexes are ignored.
     */
    private void setAnswerText(String text, int index) {
        switch (index) {
            case 0:
                header_word_answer_first.setText(text);
                break;
            case 1:
                header_word_answer_second.setText(text);
                break;
            case 2:
                header_word_answer_third.setText(text);
                break;
            case 3:
                header_word_answer_fourth.setText(text);
                break;
            case 4:
                header_word_answer_fifth.setText(text);
                break;
            case 5:
                header_word_answer_sixth.setText(text);
                break;
            case 6:
                header_word_answer_seventh.setText(text);
                break;
            default:
                break;
        }
    }

    /**
     * Shows an action sheet with one item per label in list. The handler maps item numbers 1 to 4,
     * in label order, to a WeChat chat, the WeChat timeline, a QQ friend and the QQ zone; the
     * titles fall back to fixed text when no puzzle is loaded.
     */
    private void share(View view) {
        ActionSheetDialog dialog = new ActionSheetDialog(this)
                .builder().setTitle("请选择")
                .setCancelable(false)
                .setCanceledOnTouchOutside(true);
        for (String s : list) {
            dialog.addSheetItem(s, null,
                    new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            if (which == 1) {
                                String title = wordinfoModel != null ? wordinfoModel.getTitle() : "分享自微句";
                                shareToWX(1, url, content, title);
                            } else if (which == 2) {
                                String title = wordinfoModel != null ? "【智多多】" + wordinfoModel.getTitle() : "【智多多】";
                                shareToWX(0, url, title, content);
                            } else if (which == 3) {
                                String title = wordinfoModel != null ? "【智多多】" + wordinfoModel.getTitle() : "【智多多】";
                                shareToQQ(0, url, title, content);
                            } else if (which == 4) {
                                String title = wordinfoModel != null ? "【智多多】" + wordinfoModel.getTitle() : "【智多多】";
                                shareToQQ(1, url, title, content);
                            }
                        }
                    });
        }
        dialog.show();
    }

    //type 0分享给QQ好友，其他分享到QQ空间
    private void shareToQQ(int type, String targetUrl, String title, String content) {
        // Type 0 shares to a QQ friend with a single image URL, and any other type shares to the
        // QQ zone, where the image goes in as a list. The SDK call is posted to the UI thread, and
        // results come back through mIUiListener and onActivityResult.
        params = new Bundle();
        if (type == 0) {
            params.putInt("req_type", 1);
            params.putString("title", title);
            params.putString("summary", content);
            params.putString("targetUrl", targetUrl);
            params.putString("imageUrl", "http://cdn.example/360@2x.png");
            params.putString("cflag", "");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Tencent mTencent = CustomApplication.mTencent;
                    mTencent.shareToQQ(HeaderWordActivity.this, params, mIUiListener);
                }
            });
        } else {
            params.putInt("req_type", 1);
            params.putString("title", title);
            params.putString("summary", content);
            params.putString("targetUrl", targetUrl);
            ArrayList<String> imgUrlList = new ArrayList<>();
            imgUrlList.add("http://cdn.example/360@2x.png");
            params.putStringArrayList("imageUrl", imgUrlList);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Tencent mTencent = CustomApplication.mTencent;
                    mTencent.shareToQzone(HeaderWordActivity.this, params, mIUiListener);
                }
            });
        }
    }

    //分享到微信，type 0分享到朋友圈 其他分享给好友， url为文章链接，title 为分享文章的标题，thumb为分享描述文字
    private void shareToWX(int type, String url, String title, String thumb) {
        // Restarts the countdown from its full length before sharing, then builds a web-page
        // message with the app icon as thumbnail. Type 0 targets the WeChat timeline and any other
        // value a chat. The result arrives later as the WXShareResult broadcast.
        startTime();
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = thumb;
        Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.mipmap.icon);
        msg.thumbData = CommonUtils.bitmapToByteArray(bmp, true);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.message = msg;
        req.scene = type == 0 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        CustomApplication.mWxApi.sendReq(req);
    }


    /**
     * Reacts only to the WXShareResult action, which is the one action the filter registers, and
     * asks the server for the share reward.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("WXShareResult"))
                getShareGold();
        }
    };

    /**
     * Claims the share reward with the token at a path built from the user's appid, so it does
     * nothing before the user model has loaded. On flag "1" the whole user model is replaced by
     * the reply; after 10 ms the message and the new gold count are shown and the countdown
     * restarts. Errors are ignored.
     */
    private void getShareGold() {
        if (wordUserinfoModel == null) {
            return;
        }
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("token", CustomApplication.loginModel.getToken());
        HttpsUtils.miniAppDo(hashMap, "miniapp/" + wordUserinfoModel.getAppid() + "/usershare.do", new HttpCallBack() {
            @Override
            public void onSuccess(String json) {
                final CommonModel commonModel = GsonTools.getCommonModel(json);
                if (commonModel.getFlag().equals("1")) {
                    wordUserinfoModel = GsonTools.getWordUserinfoModel(json);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.show(HeaderWordActivity.this, commonModel.getMsg());
                            header_word_gold.setText(wordUserinfoModel.getGoldcount() + "");
                            startTime();
                        }
                    }, 10);
                }
            }

            @Override
            public void onError(String json) {

            }
        });
    }

    /**
     * QQ share callbacks: only a completed share claims the reward, while errors and cancels are
     * only logged.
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

    /**
     * Must run before any WeChat share result can be received, and must pair with the
     * unregisterReceiver call in onDestroy. From Android 13 on, the receiver is registered as not
     * exported, using the flag constant above.
     */
    public void registerBoradcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("WXShareResult");
        //注册广播
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mBroadcastReceiver, myIntentFilter, RECEIVER_NOT_EXPORTED_FLAG);
        } else {
            registerReceiver(mBroadcastReceiver, myIntentFilter);
        }
    }

    /**
     * Claims the sign-in gold through the user's appid path, so it needs the user model loaded. On
     * flag "1" the user model is replaced by the reply and the new gold is shown 10 ms later; any
     * other flag shows the fixed already-claimed toast rather than the server's message.
     */
    private void signDo() {
        if (wordUserinfoModel == null) {
            return;
        }
        avi.show();
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("token", CustomApplication.loginModel.getToken());
        HttpsUtils.miniAppDo(hashMap, "miniapp/" + wordUserinfoModel.getAppid() + "/usersign.do", new HttpCallBack() {
            @Override
            public void onSuccess(String json) {
                avi.hide();
                Log.e("TAG", json);
                final CommonModel commonModel = GsonTools.getCommonModel(json);
                if (commonModel.getFlag().equals("1")) {
                    wordUserinfoModel = GsonTools.getWordUserinfoModel(json);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.show(HeaderWordActivity.this, commonModel.getMsg());
                            header_word_gold.setText(wordUserinfoModel.getGoldcount() + "");
                        }
                    }, 10);
                } else {
                    ToastUtil.show(HeaderWordActivity.this, "你已领取");
                }
            }

            @Override
            public void onError(String json) {
                avi.hide();
            }
        });
    }

    /**
     * Countdown shown in the level label. With a timeout of 30, the length is 30000 ms with 1000
     * ms ticks, and a tick with 29500 ms left shows 29 because of integer division. When the time
     * is up, it marks the timeout and reports it.
     */
    class CountDownTime extends CountDownTimer {

        public CountDownTime(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            header_word_level.setText("倒计时:" + millisUntilFinished / 1000 + "秒");
        }

        @Override
        public void onFinish() {
            header_word_level.setText("回答超时");
            isTimeOut = true;
            checkTimeOut();
        }
    }

    /**
     * Starts the countdown from the puzzle's full timeout in seconds, first cancelling any running
     * timer, so every call (load, resume, share, share reward) resets the count. Before the user
     * model has loaded, it returns without starting anything.
     */
    private void startTime() {
        if (wordUserinfoModel == null) {
            return;
        }
        if (mTime != null) {
            mTime.cancel();
            mTime = null;
        }
        isTimeOut = false;
        mTime = new CountDownTime(wordinfoModel.getTimeout() * 1000, 1 * 1000);
        mTime.start();
    }

    /**
     * Cancels and drops the countdown. Like startTime, it returns early while the user model is
     * null.
     */
    private void stopTime() {
        if (wordUserinfoModel == null) {
            return;
        }
        if (mTime != null) {
            mTime.cancel();
            mTime = null;
        }
    }

    /**
     * Reports a timeout once the countdown has ended and no answer check is pending. On flag "1"
     * the server's gold value replaces the local one and the timer restarts; if that gold is below
     * the reply's removegold, the screen closes. Example: 8 gold with removegold 10 closes the
     * screen. Any other flag shows the message and closes the screen, and a network error leaves
     * everything as it is.
     */
    private void checkTimeOut() {
        if (isTimeOut && !isChecking) {
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("token", CustomApplication.loginModel.getToken());
            hashMap.put("id", wordinfoModel.getId() + "");
            HttpsUtils.miniAppDo(hashMap, "miniapp/" + wordUserinfoModel.getAppid() + "/replytimeout.do", new HttpCallBack() {
                @Override
                public void onSuccess(String json) {
                    Log.e("TAG", "提示：" + json + "\n");
                    CommonModel commonModel = GsonTools.getCommonModel(json);
                    if (commonModel.getFlag().equals("1")) {
                        ToastUtil.show(HeaderWordActivity.this, commonModel.getMsg());
                        startTime();
                        GameTimeOutModel gameTimeOutModel = GsonTools.getGameTimeOutModel(json);
                        wordUserinfoModel.setGoldcount(gameTimeOutModel.getGold());
                        header_word_gold.setText(wordUserinfoModel.getGoldcount() + "");
                        if (wordUserinfoModel.getGoldcount() < gameTimeOutModel.getRemovegold()) {
                            back();
                        }
                    } else {
                        ToastUtil.show(HeaderWordActivity.this, commonModel.getMsg());
                        back();
                    }
                }

                @Override
                public void onError(String json) {

                }
            });
        }
    }

    /**
     * Every exit path goes through here so the countdown is cancelled before the screen finishes.
     */
    private void back() {
        stopTime();
        finish();
    }

    /**
     * Catches the back key on release to stop the timer and finish; the event still goes to the
     * superclass, so the default back handling also runs.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            Log.e("TAG", "点击了返回\n");
            back();
        }
        return super.dispatchKeyEvent(event);
    }


    /**
     * The timer stops while the screen is hidden, and onResume starts a fresh full countdown, so
     * leaving and returning resets the remaining time.
     */
    @Override
    protected void onPause() {
        super.onPause();
        stopTime();
    }

    @Override
    protected void onResume() {
        super.onResume();
        startTime();
    }
}
