/*
 * Runs a word-picking puzzle screen. It loads a level from the server, lays up to 40 characters on
 * a six-row tile grid, and lets the player pick four tiles at a time to spell the level's words in
 * order. A tile tap goes from onClickText to dealWithText, which toggles the tile's WordModel,
 * redraws it through setText and passes the 0-based index to checkAnswer. checkAnswer keeps the
 * four picks in answerList, compares their text with the next expected word and hides matched
 * tiles. Once every word is found, it submits allAnswerList through checkAnswerOnline, whose
 * outcome leads back to getWordInfo. Menu buttons request hints, claim sign-in gold and share to
 * WeChat or QQ, and both share result paths end in getShareGold.
 */
package com.welmevel.rightbe.game.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.welmevel.rightbe.common.CommonUtils;
import com.welmevel.rightbe.common.GsonTools;
import com.welmevel.rightbe.common.TopBarView;
import com.welmevel.rightbe.common.activity.AppBaseActivity;
import com.welmevel.rightbe.common.customview.ActionSheetDialog;
import com.welmevel.rightbe.common.customview.PublishSelectPicPopupWindow;
import com.welmevel.rightbe.common.utils.ToastUtil;
import com.welmevel.rightbe.game.model.WordModel;
import com.welmevel.rightbe.gsonmodel.CommonModel;
import com.welmevel.rightbe.gsonmodel.WordUserinfoModel;
import com.welmevel.rightbe.gsonmodel.WordlistModel;
import com.welmevel.rightbe.https.HttpCallBack;
import com.welmevel.rightbe.https.HttpsUtils;
import com.welmevel.rightbe.login.LoginActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements the top bar listener only for the back callback; the ranking entry is wired directly
 * on the bar's right text view in onCreate. All game state sits in instance fields that are shared
 * by the click handlers and the HTTP callbacks. The isChecking and isGettingTip flags keep taps
 * out while an answer check or a hint request is under way.
 */
public class CancleWordActivity extends AppBaseActivity implements TopBarView.onTitleBarClickListener{

    // 顶部栏
    private TopBarView topbar;

    /**
     * Loading spinner shown while the level fetch, hint request and sign-in request run; the
     * success and error callbacks of each of those requests hide it again.
     */
    private AVLoadingIndicatorView avi;
    private CircularProgressButton cancel_word_menutip; // 提示按钮
    /**
     * onClickMenu sends this button to signDo, which claims sign-in gold from the server; nothing
     * in signDo touches the tiles or the pick slots.
     */
    private CircularProgressButton cancel_word_menureset; // 金币按钮
    private CircularProgressButton cancel_word_menushare; // 分享按钮
    /**
     * Container of the tile grid; getWordInfo starts the push-from-left animation on it after each
     * successful level load.
     */
    private RelativeLayout cancel_word_content;

    // 提示
    private TextView cancel_word_tip;

    // 金币
    private TextView cancel_word_gold;

    // 用户成语消消的信息
    private WordUserinfoModel wordUserinfoModel = null;

    // 成语列表
    private List<WordlistModel> wordlistModelList;

    // 分享
    private PublishSelectPicPopupWindow menuWindow; //自定义的弹出框类

    // 成语消消显示的成语
    private List<WordModel> textList;

    // 答案
    private List<String> answerList;

    // 答案列表
    private List<Map<String,String>> allAnswerList;

    // 分享列表
    private List<String> list;

    // 是否正在获取提示
    private boolean isGettingTip = false;

    // 是否正在检测答案
    private boolean isChecking = false;

    // 分享描述
    private String shareDes = null;

    /**
     * Target link placed in every WeChat and QQ share built by this screen, whether it comes from
     * the action sheet or from the popup handler.
     */
    private static final String url = "http://a.app.qq.com/o/simple.jsp?pkgname=com.welmevel.rightbe";
    /**
     * Fixed promotional line. Each share uses it as the title or the description, depending on the
     * target, and puts the current hint in the other field.
     */
    private static final String content = "成语消消，好玩又益智，赶紧来体验吧~";

    /**
     * Tiles for row one, positions 1 to 7. Rows one to five hold seven tiles each and row six
     * holds five, giving the 40 positions that onClickText numbers and that setText addresses by
     * row and column.
     */
    private CircularProgressButton cancel_word_firstline_1;
    private CircularProgressButton cancel_word_firstline_2;
    private CircularProgressButton cancel_word_firstline_3;
    private CircularProgressButton cancel_word_firstline_4;
    private CircularProgressButton cancel_word_firstline_5;
    private CircularProgressButton cancel_word_firstline_6;
    private CircularProgressButton cancel_word_firstline_7;

    /**
     * Row two covers positions 8 to 14, or 0-based indices 7 to 13 in textList.
     */
    private CircularProgressButton cancel_word_secondline_1;
    private CircularProgressButton cancel_word_secondline_2;
    private CircularProgressButton cancel_word_secondline_3;
    private CircularProgressButton cancel_word_secondline_4;
    private CircularProgressButton cancel_word_secondline_5;
    private CircularProgressButton cancel_word_secondline_6;
    private CircularProgressButton cancel_word_secondline_7;

    /**
     * Row three covers positions 15 to 21, or indices 14 to 20.
     */
    private CircularProgressButton cancel_word_thirdline_1;
    private CircularProgressButton cancel_word_thirdline_2;
    private CircularProgressButton cancel_word_thirdline_3;
    private CircularProgressButton cancel_word_thirdline_4;
    private CircularProgressButton cancel_word_thirdline_5;
    private CircularProgressButton cancel_word_thirdline_6;
    private CircularProgressButton cancel_word_thirdline_7;

    /**
     * Row four covers positions 22 to 28, or indices 21 to 27.
     */
    private CircularProgressButton cancel_word_fourthline_1;
    private CircularProgressButton cancel_word_fourthline_2;
    private CircularProgressButton cancel_word_fourthline_3;
    private CircularProgressButton cancel_word_fourthline_4;
    private CircularProgressButton cancel_word_fourthline_5;
    private CircularProgressButton cancel_word_fourthline_6;
    private CircularProgressButton cancel_word_fourthline_7;

    /**
     * Row five covers positions 29 to 35, or indices 28 to 34.
     */
    private CircularProgressButton cancel_word_fifthline_1;
    private CircularProgressButton cancel_word_fifthline_2;
    private CircularProgressButton cancel_word_fifthline_3;
    private CircularProgressButton cancel_word_fifthline_4;
    private CircularProgressButton cancel_word_fifthline_5;
    private CircularProgressButton cancel_word_fifthline_6;
    private CircularProgressButton cancel_word_fifthline_7;

    /**
     * Row six stops at five tiles, positions 36 to 40, so setText has no branch for columns 6 and
     * 7 on this row.
     */
    private CircularProgressButton cancel_word_sixthline_1;
    private CircularProgressButton cancel_word_sixthline_2;
    private CircularProgressButton cancel_word_sixthline_3;
    private CircularProgressButton cancel_word_sixthline_4;
    private CircularProgressButton cancel_word_sixthline_5;

    /**
     * One listener instance serves QQ chat shares, Qzone shares and the result routing in
     * onActivityResult. A share completed through any of these paths reaches getShareGold.
     */
    private MyIUiListener mIUiListener = new MyIUiListener();
    /**
     * Share arguments built by shareToQQ and read by the Runnable it posts; each shareToQQ call
     * replaces this Bundle with a new one.
     */
    private Bundle params;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Lets the QQ SDK match the returned intent to the pending share and report the outcome
        // through mIUiListener, whose completion path requests share gold.
        Tencent.onActivityResultData(requestCode, resultCode, data, mIUiListener);

        // QQ / QQ空间分享的回调
        if (requestCode == 10100) {
            // For the request code and the result codes listed here, the result data is also
            // passed to handleResultData with the same listener.
            if (resultCode == 10103
                    || resultCode == 10104
                    || resultCode == 11103) {
                Tencent.handleResultData(data, mIUiListener);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cancle_word);

        topbar = (TopBarView) findViewById(R.id.topbar);
        // The bar's right image view is hidden and its text view is turned into a ranking link
        // (排行榜) with its own click listener, which is why onRightClick has no body.
        topbar.getRightView().setVisibility(View.GONE);
        topbar.setClickListener(this);
        topbar.getRightTextView().setText("排行榜");
        topbar.getRightTextView().setTextSize(15);
        topbar.getRightTextView().setClickable(true);
        topbar.getRightTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A missing token or a set isAutoLogin flag sends the player to LoginActivity and
                // closes this screen. The ranking therefore opens only when a token exists and
                // isAutoLogin is false.
                if (CommonUtils.isEmpty(CustomApplication.loginModel.getToken()) || CustomApplication.isAutoLogin) {
                    Intent intent = new Intent(CancleWordActivity.this,LoginActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    // Until getWordInfo has parsed user info the tap does nothing, because the
                    // ranking screen is started with the appid taken from that model.
                    if (wordUserinfoModel != null) {
                        Intent gameRangeIntent = new Intent(CancleWordActivity.this,GameRangeActivity.class);
                        gameRangeIntent.putExtra("appid",wordUserinfoModel.getAppid());
                        startActivity(gameRangeIntent);
                    }
                }
            }
        });

        // textList holds one WordModel per grid position in row-major order, index 0 to 39,
        // matching the row and column that setText derives from an index.
        textList = new ArrayList<>();
        answerList = new ArrayList<>();
        // answerList is pre-sized to exactly four empty-string slots. checkAnswer and getWordInfo
        // only set() these slots and never add or remove entries, so a guess is always four picks
        // and an empty string marks a free slot.
        answerList.add("");answerList.add("");answerList.add("");answerList.add("");
        // allAnswerList collects the id and word of each word found in this level. Its size is
        // also the index of the next expected word in wordlistModelList.
        allAnswerList = new ArrayList<>();
        // Share targets in menu order. share() adds one sheet item per entry, and its click
        // handler branches on which values 1 to 4, so this order and those branches belong
        // together.
        list = new ArrayList<>();
        list.add("分享给微信好友");
        list.add("分享到微信朋友圈");
        list.add("分享给QQ好友");
        list.add("分享到QQ空间");

        // initUI must run before getWordInfo, because getWordInfo shows the spinner and its
        // callback writes to the bound views. The receiver registered here is unregistered in
        // onDestroy.
        initUI();
        getWordInfo();
        registerBoradcastReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerBoradcastReceiver in onCreate. The anonymous receiver holds a
        // reference to this activity, so it is removed when the activity is destroyed.
        unregisterReceiver(mBroadcastReceiver);
    }

    @Override
    public void onBackClick() {
        finish();
    }

    /**
     * Left empty: the right image view is hidden in onCreate and the ranking link has its own
     * listener.
     */
    @Override
    public void onRightClick() {

    }

    /**
     * init UI
     */
    private void initUI() {
        // Binds the menu buttons, the 40 tiles and the tip and gold labels. These lookups must run
        // before any setText call, because setText writes to the fields without null checks.
        cancel_word_content = (RelativeLayout)findViewById(R.id.cancel_word_content);

        avi = (AVLoadingIndicatorView) findViewById(R.id.avi);

        cancel_word_menutip = (CircularProgressButton) findViewById(R.id.cancel_word_menutip);
        // Each menu button gets the same colour for background and stroke. The share button uses
        // limitBackgroundColor, the colour setText also uses to mark a selected tile.
        cancel_word_menutip.setBackgroundColor(getResources().getColor(R.color.lightGreenColor));
        cancel_word_menutip.setStrokeColor(getResources().getColor(R.color.lightGreenColor));
        cancel_word_menutip.setText("提示");

        cancel_word_menureset = (CircularProgressButton) findViewById(R.id.cancel_word_menureset);
        cancel_word_menureset.setBackgroundColor(getResources().getColor(R.color.orangeColor));
        cancel_word_menureset.setStrokeColor(getResources().getColor(R.color.orangeColor));
        cancel_word_menureset.setText("金币");

        cancel_word_menushare = (CircularProgressButton) findViewById(R.id.cancel_word_menushare);
        cancel_word_menushare.setBackgroundColor(getResources().getColor(R.color.limitBackgroundColor));
        cancel_word_menushare.setStrokeColor(getResources().getColor(R.color.limitBackgroundColor));
        cancel_word_menushare.setText("分享");

        // Tiles are bound row by row. If an id is missing from activity_cancle_word, findViewById
        // returns null and the colour calls below throw.
        cancel_word_firstline_1 = (CircularProgressButton) findViewById(R.id.cancel_word_firstline_1);
        cancel_word_firstline_2 = (CircularProgressButton) findViewById(R.id.cancel_word_firstline_2);
        cancel_word_firstline_3 = (CircularProgressButton) findViewById(R.id.cancel_word_firstline_3);
        cancel_word_firstline_4 = (CircularProgressButton) findViewById(R.id.cancel_word_firstline_4);
        cancel_word_firstline_5 = (CircularProgressButton) findViewById(R.id.cancel_word_firstline_5);
        cancel_word_firstline_6 = (CircularProgressButton) findViewById(R.id.cancel_word_firstline_6);
        cancel_word_firstline_7 = (CircularProgressButton) findViewById(R.id.cancel_word_firstline_7);

        cancel_word_secondline_1 = (CircularProgressButton) findViewById(R.id.cancel_word_secondline_1);
        cancel_word_secondline_2 = (CircularProgressButton) findViewById(R.id.cancel_word_secondline_2);
        cancel_word_secondline_3 = (CircularProgressButton) findViewById(R.id.cancel_word_secondline_3);
        cancel_word_secondline_4 = (CircularProgressButton) findViewById(R.id.cancel_word_secondline_4);
        cancel_word_secondline_5 = (CircularProgressButton) findViewById(R.id.cancel_word_secondline_5);
        cancel_word_secondline_6 = (CircularProgressButton) findViewById(R.id.cancel_word_secondline_6);
        cancel_word_secondline_7 = (CircularProgressButton) findViewById(R.id.cancel_word_secondline_7);

        cancel_word_thirdline_1 = (CircularProgressButton) findViewById(R.id.cancel_word_thirdline_1);
        cancel_word_thirdline_2 = (CircularProgressButton) findViewById(R.id.cancel_word_thirdline_2);
        cancel_word_thirdline_3 = (CircularProgressButton) findViewById(R.id.cancel_word_thirdline_3);
        cancel_word_thirdline_4 = (CircularProgressButton) findViewById(R.id.cancel_word_thirdline_4);
        cancel_word_thirdline_5 = (CircularProgressButton) findViewById(R.id.cancel_word_thirdline_5);
        cancel_word_thirdline_6 = (CircularProgressButton) findViewById(R.id.cancel_word_thirdline_6);
        cancel_word_thirdline_7 = (CircularProgressButton) findViewById(R.id.cancel_word_thirdline_7);

        cancel_word_fourthline_1 = (CircularProgressButton) findViewById(R.id.cancel_word_fourthline_1);
        cancel_word_fourthline_2 = (CircularProgressButton) findViewById(R.id.cancel_word_fourthline_2);
        cancel_word_fourthline_3 = (CircularProgressButton) findViewById(R.id.cancel_word_fourthline_3);
        cancel_word_fourthline_4 = (CircularProgressButton) findViewById(R.id.cancel_word_fourthline_4);
        cancel_word_fourthline_5 = (CircularProgressButton) findViewById(R.id.cancel_word_fourthline_5);
        cancel_word_fourthline_6 = (CircularProgressButton) findViewById(R.id.cancel_word_fourthline_6);
        cancel_word_fourthline_7 = (CircularProgressButton) findViewById(R.id.cancel_word_fourthline_7);

        cancel_word_fifthline_1 = (CircularProgressButton) findViewById(R.id.cancel_word_fifthline_1);
        cancel_word_fifthline_2 = (CircularProgressButton) findViewById(R.id.cancel_word_fifthline_2);
        cancel_word_fifthline_3 = (CircularProgressButton) findViewById(R.id.cancel_word_fifthline_3);
        cancel_word_fifthline_4 = (CircularProgressButton) findViewById(R.id.cancel_word_fifthline_4);
        cancel_word_fifthline_5 = (CircularProgressButton) findViewById(R.id.cancel_word_fifthline_5);
        cancel_word_fifthline_6 = (CircularProgressButton) findViewById(R.id.cancel_word_fifthline_6);
        cancel_word_fifthline_7 = (CircularProgressButton) findViewById(R.id.cancel_word_fifthline_7);

        cancel_word_sixthline_1 = (CircularProgressButton) findViewById(R.id.cancel_word_sixthline_1);
        cancel_word_sixthline_2 = (CircularProgressButton) findViewById(R.id.cancel_word_sixthline_2);
        cancel_word_sixthline_3 = (CircularProgressButton) findViewById(R.id.cancel_word_sixthline_3);
        cancel_word_sixthline_4 = (CircularProgressButton) findViewById(R.id.cancel_word_sixthline_4);
        cancel_word_sixthline_5 = (CircularProgressButton) findViewById(R.id.cancel_word_sixthline_5);

        // Every tile starts with wordBgColor for both background and stroke. This is the
        // unselected look that setText restores whenever select is not 1.
        cancel_word_firstline_1.setBackgroundColor(getResources().getColor(R.color.wordBgColor));
        cancel_word_firstline_1.setStrokeColor(getResources().getColor(R.color.wordBgColor));

        cancel_word_firstline_2.setBackgroundColor(getResources().getColor(R.color.wordBgColor));
        cancel_word_firstline_2.setStrokeColor(getResources().getColor(R.color.wordBgColor));

        cancel_word_firstline_3.setBackgroundColor(getResources().getColor(R.color.wordBgColor));
        cancel_word_firstline_3.setStrokeColor(getResources().getColor(R.color.wordBgColor));

        cancel_word_firstline_4.setBackgroundColor(getResources().getColor(R.color.wordBgColor));
        cancel_word_firstline_4.setStrokeColor(getResources().getColor(R.color.wordBgColor));

        cancel_word_firstline_5.setBackgroundColor(getResources().getColor(R.color.wordBgColor));
        cancel_word_firstline_5.setStrokeColor(getResources().getColor(R.color.wordBgColor));

        cancel_word_firstline_6.setBackgroundColor(getResources().getColor(R.color.wordBgColor));
        cancel_word_firstline_6.setStrokeColor(getResources().getColor(R.color.wordBgColor));

        cancel_word_firstline_7.setBackgroundColor(getResources().getColor(R.color.wordBgColor));
        cancel_word_firstline_7.setStrokeColor(getResources().getColor(R.color.wordBgColor));

        //////////////////////////////////////////////////////////////////

        cancel_word_secondline_1.setBackgroundColor(getResources().getColor(R.color.wordBgColor));
        cancel_word_secondline_1.setStrokeColor(getResources().getColor(R.color.wordBgColor));

        cancel_word_secondline_2.setBackgroundColor(getResources().getColor(R.color.wordBgColor));
        cancel_word_secondline_2.setStrokeColor(getResources().getColor(R.color.wordBgColor));

        cancel_word_secondline_3.setBackgroundColor(getResources().getColor(R.color.wordBgColor));
        cancel_word_secondline_3.setStrokeColor(getResources().getColor(R.color.wordBgColor));

        cancel_word_secondline_4.setBackgroundColor(getResources().getColor(R.color.wordBgColor));
        cancel_word_secondline_4.setStrokeColor(getResources().getColor(R.color.wordBgColor));

        cancel_word_secondline_5.setBackgroundColor(getResources().getColor(R.color.wordBgColor));
        cancel_word_secondline_5.setStrokeColor(getResources().getColor(R.color.wordBgColor));

        cancel_word_secondline_6.setBackgroundColor(getResources().getColor(R.color.wordBgColor));
        cancel_word_secondline_6.setStrokeColor(getResources().getColor(R.color.wordBgColor));

        cancel_word_secondline_7.setBackgroundColor(getResources().getColor(R.color.wordBgColor));
        cancel_word_secondline_7.setStrokeColor(getResources().getColor(R.color.wordBgColor));

        //////////////////////////////////////////////////////////////////

        cancel_word_thirdline_1.setBackgroundColor(getResources().getColor(R.color.wordBgColor));
        cancel_word_thirdline_1.setStrokeColor(getResources().getColor(R.color.wordBgColor));

        cancel_word_thirdline_2.setBackgroundColor(getResources().getColor(R.color.wordBgColor));
        cancel_word_thirdline_2.setStrokeColor(getResources().getColor(R.color.wordBgColor));

        cancel_word_thirdline_3.setBackgroundColor(getResources().getColor(R.color.wordBgColor));
        cancel_word_thirdline_3.setStrokeColor(getResources().getColor(R.color.wordBgColor));

        cancel_word_thirdline_4.setBackgroundColor(getResources().getColor(R.color.wordBgColor));
        cancel_word_thirdline_4.setStrokeColor(getResources().getColor(R.color.wordBgColor));

        cancel_word_thirdline_5.setBackgroundColor(getResources().getColor(R.color.wordBgColor));
        cancel_word_thirdline_5.setStrokeColor(getResources().getColor(R.color.wordBgColor));

        cancel_word_thirdline_6.setBackgroundColor(getResources().getColor(R.color.wordBgColor));
        cancel_word_thirdline_6.setStrokeColor(getResources().getColor(R.color.wordBgColor));

        cancel_word_thirdline_7.setBackgroundColor(getResources().getColor(R.color.wordBgColor));
        cancel_word_thirdline_7.setStrokeColor(getResources().getColor(R.color.wordBgColor));

        //////////////////////////////////////////////////////////////////

        cancel_word_fourthline_1.setBackgroundColor(getResources().getColor(R.color.wordBgColor));
        cancel_word_fourthline_1.setStrokeColor(getResources().getColor(R.color.wordBgColor));

        cancel_word_fourthline_2.setBackgroundColor(getResources().getColor(R.color.wordBgColor));
        cancel_word_fourthline_2.setStrokeColor(getResources().getColor(R.color.wordBgColor));

        cancel_word_fourthline_3.setBackgroundColor(getResources().getColor(R.color.wordBgColor));
        cancel_word_fourthline_3.setStrokeColor(getResources().getColor(R.color.wordBgColor));

        cancel_word_fourthline_4.setBackgroundColor(getResources().getColor(R.color.wordBgColor));
        cancel_word_fourthline_4.setStrokeColor(getResources().getColor(R.color.wordBgColor));

        cancel_word_fourthline_5.setBackgroundColor(getResources().getColor(R.color.wordBgColor));
        cancel_word_fourthline_5.setStrokeColor(getResources().getColor(R.color.wordBgColor));

        cancel_word_fourthline_6.setBackgroundColor(getResources().getColor(R.color.wordBgColor));
        cancel_word_fourthline_6.setStrokeColor(getResources().getColor(R.color.wordBgColor));

        cancel_word_fourthline_7.setBackgroundColor(getResources().getColor(R.color.wordBgColor));
        cancel_word_fourthline_7.setStrokeColor(getResources().getColor(R.color.wordBgColor));

        //////////////////////////////////////////////////////////////////

        cancel_word_fifthline_1.setBackgroundColor(getResources().getColor(R.color.wordBgColor));
        cancel_word_fifthline_1.setStrokeColor(getResources().getColor(R.color.wordBgColor));

        cancel_word_fifthline_2.setBackgroundColor(getResources().getColor(R.color.wordBgColor));
        cancel_word_fifthline_2.setStrokeColor(getResources().getColor(R.color.wordBgColor));

        cancel_word_fifthline_3.setBackgroundColor(getResources().getColor(R.color.wordBgColor));
        cancel_word_fifthline_3.setStrokeColor(getResources().getColor(R.color.wordBgColor));

        cancel_word_fifthline_4.setBackgroundColor(getResources().getColor(R.color.wordBgColor));
        cancel_word_fifthline_4.setStrokeColor(getResources().getColor(R.color.wordBgColor));

        cancel_word_fifthline_5.setBackgroundColor(getResources().getColor(R.color.wordBgColor));
        cancel_word_fifthline_5.setStrokeColor(getResources().getColor(R.color.wordBgColor));

        cancel_word_fifthline_6.setBackgroundColor(getResources().getColor(R.color.wordBgColor));
        cancel_word_fifthline_6.setStrokeColor(getResources().getColor(R.color.wordBgColor));

        cancel_word_fifthline_7.setBackgroundColor(getResources().getColor(R.color.wordBgColor));
        cancel_word_fifthline_7.setStrokeColor(getResources().getColor(R.color.wordBgColor));

        //////////////////////////////////////////////////////////////////

        cancel_word_sixthline_1.setBackgroundColor(getResources().getColor(R.color.wordBgColor));
        cancel_word_sixthline_1.setStrokeColor(getResources().getColor(R.color.wordBgColor));

        cancel_word_sixthline_2.setBackgroundColor(getResources().getColor(R.color.wordBgColor));
        cancel_word_sixthline_2.setStrokeColor(getResources().getColor(R.color.wordBgColor));

        cancel_word_sixthline_3.setBackgroundColor(getResources().getColor(R.color.wordBgColor));
        cancel_word_sixthline_3.setStrokeColor(getResources().getColor(R.color.wordBgColor));

        cancel_word_sixthline_4.setBackgroundColor(getResources().getColor(R.color.wordBgColor));
        cancel_word_sixthline_4.setStrokeColor(getResources().getColor(R.color.wordBgColor));

        cancel_word_sixthline_5.setBackgroundColor(getResources().getColor(R.color.wordBgColor));
        cancel_word_sixthline_5.setStrokeColor(getResources().getColor(R.color.wordBgColor));

        // The tip label is written by getWordInfo and checkAnswer. The gold label is written by
        // getWordInfo, getTip, signDo and getShareGold.
        cancel_word_tip = (TextView)findViewById(R.id.cancel_word_tip);

        cancel_word_gold = (TextView)findViewById(R.id.cancel_word_gold);
    }

    /**
     * @param text
     * @param line
     * @param column
     */
    private void setText(String text,int line,int column,int visible,int select) {
        switch (line) {
            case 1:
                // Each branch repeats the same steps: set the text, apply the visibility, then
                // choose stroke and background colour from select.
                if (column == 1) {
                    cancel_word_firstline_1.setText(text);
                    cancel_word_firstline_1.setVisibility(visible);
                    if (select == 1) {
                        cancel_word_firstline_1.setBackgroundColor(getResources().getColor(R.color.limitBackgroundColor));
                        cancel_word_firstline_1.setStrokeColor(getResources().getColor(R.color.limitBackgroundColor));
                    } else {
                        cancel_word_firstline_1.setStrokeColor(getResources().getColor(R.color.wordBgColor));
                        cancel_word_firstline_1.setBackgroundColor(getResources().getColor(R.color.wordBgColor));
                    }
                } else if (column == 2) {
                    cancel_word_firstline_2.setText(text);
                    cancel_word_firstline_2.setVisibility(visible);
                    if (select == 1) {
                        cancel_word_firstline_2.setStrokeColor(getResources().getColor(R.color.limitBackgroundColor));
                        cancel_word_firstline_2.setBackgroundColor(getResources().getColor(R.color.limitBackgroundColor));
                    } else {
                        cancel_word_firstline_2.setStrokeColor(getResources().getColor(R.color.wordBgColor));
                        cancel_word_firstline_2.setBackgroundColor(getResources().getColor(R.color.wordBgColor));
                    }
                } else if (column == 3) {
                    cancel_word_firstline_3.setText(text);
                    cancel_word_firstline_3.setVisibility(visible);
                    if (select == 1) {
                        cancel_word_firstline_3.setStrokeColor(getResources().getColor(R.color.limitBackgroundColor));
                        cancel_word_firstline_3.setBackgroundColor(getResources().getColor(R.color.limitBackgroundColor));
                    } else {
                        cancel_word_firstline_3.setStrokeColor(getResources().getColor(R.color.wordBgColor));
                        cancel_word_firstline_3.setBackgroundColor(getResources().getColor(R.color.wordBgColor));
                    }
                } else if (column == 4) {
                    cancel_word_firstline_4.setText(text);
                    cancel_word_firstline_4.setVisibility(visible);
                    if (select == 1) {
                        cancel_word_firstline_4.setStrokeColor(getResources().getColor(R.color.limitBackgroundColor));
                        cancel_word_firstline_4.setBackgroundColor(getResources().getColor(R.color.limitBackgroundColor));
                    } else {
                        cancel_word_firstline_4.setStrokeColor(getResources().getColor(R.color.wordBgColor));
                        cancel_word_firstline_4.setBackgroundColor(getResources().getColor(R.color.wordBgColor));
                    }
                } else if (column == 5) {
                    cancel_word_firstline_5.setText(text);
                    cancel_word_firstline_5.setVisibility(visible);
                    if (select == 1) {
                        cancel_word_firstline_5.setStrokeColor(getResources().getColor(R.color.limitBackgroundColor));
                        cancel_word_firstline_5.setBackgroundColor(getResources().getColor(R.color.limitBackgroundColor));
                    } else {
                        cancel_word_firstline_5.setStrokeColor(getResources().getColor(R.color.wordBgColor));
                        cancel_word_firstline_5.setBackgroundColor(getResources().getColor(R.color.wordBgColor));
                    }
                } else if (column == 6) {
                    cancel_word_firstline_6.setText(text);
                    cancel_word_firstline_6.setVisibility(visible);
                    if (select == 1) {
                        cancel_word_firstline_6.setStrokeColor(getResources().getColor(R.color.limitBackgroundColor));
                        cancel_word_firstline_6.setBackgroundColor(getResources().getColor(R.color.limitBackgroundColor));
                    } else {
                        cancel_word_firstline_6.setStrokeColor(getResources().getColor(R.color.wordBgColor));
                        cancel_word_firstline_6.setBackgroundColor(getResources().getColor(R.color.wordBgColor));
                    }
                } else if (column == 7) {
                    cancel_word_firstline_7.setText(text);
                    cancel_word_firstline_7.setVisibility(visible);
                    if (select == 1) {
                        cancel_word_firstline_7.setStrokeColor(getResources().getColor(R.color.limitBackgroundColor));
                        cancel_word_firstline_7.setBackgroundColor(getResources().getColor(R.color.limitBackgroundColor));
                    } else {
                        cancel_word_firstline_7.setStrokeColor(getResources().getColor(R.color.wordBgColor));
                        cancel_word_firstline_7.setBackgroundColor(getResources().getColor(R.color.wordBgColor));
                    }
                }
                break;
            // Rows two to five mirror row one. Callers compute line as index / 7 + 1 and column as
            // index % 7 + 1, so index 9 lands in this case at column 3.
            case 2:
                if (column == 1) {
                    cancel_word_secondline_1.setText(text);
                    cancel_word_secondline_1.setVisibility(visible);
                    if (select == 1) {
                        cancel_word_secondline_1.setStrokeColor(getResources().getColor(R.color.limitBackgroundColor));
                        cancel_word_secondline_1.setBackgroundColor(getResources().getColor(R.color.limitBackgroundColor));
                    } else {
                        cancel_word_secondline_1.setStrokeColor(getResources().getColor(R.color.wordBgColor));
                        cancel_word_secondline_1.setBackgroundColor(getResources().getColor(R.color.wordBgColor));
                    }
                } else if (column == 2) {
                    cancel_word_secondline_2.setText(text);
                    cancel_word_secondline_2.setVisibility(visible);
                    if (select == 1) {
                        cancel_word_secondline_2.setStrokeColor(getResources().getColor(R.color.limitBackgroundColor));
                        cancel_word_secondline_2.setBackgroundColor(getResources().getColor(R.color.limitBackgroundColor));
                    } else {
                        cancel_word_secondline_2.setStrokeColor(getResources().getColor(R.color.wordBgColor));
                        cancel_word_secondline_2.setBackgroundColor(getResources().getColor(R.color.wordBgColor));
                    }
                } else if (column == 3) {
                    cancel_word_secondline_3.setText(text);
                    cancel_word_secondline_3.setVisibility(visible);
                    if (select == 1) {
                        cancel_word_secondline_3.setStrokeColor(getResources().getColor(R.color.limitBackgroundColor));
                        cancel_word_secondline_3.setBackgroundColor(getResources().getColor(R.color.limitBackgroundColor));
                    } else {
                        cancel_word_secondline_3.setStrokeColor(getResources().getColor(R.color.wordBgColor));
                        cancel_word_secondline_3.setBackgroundColor(getResources().getColor(R.color.wordBgColor));
                    }
                } else if (column == 4) {
                    cancel_word_secondline_4.setText(text);
                    cancel_word_secondline_4.setVisibility(visible);
                    if (select == 1) {
                        cancel_word_secondline_4.setStrokeColor(getResources().getColor(R.color.limitBackgroundColor));
                        cancel_word_secondline_4.setBackgroundColor(getResources().getColor(R.color.limitBackgroundColor));
                    } else {
                        cancel_word_secondline_4.setStrokeColor(getResources().getColor(R.color.wordBgColor));
                        cancel_word_secondline_4.setBackgroundColor(getResources().getColor(R.color.wordBgColor));
                    }
                } else if (column == 5) {
                    cancel_word_secondline_5.setText(text);
                    cancel_word_secondline_5.setVisibility(visible);
                    if (select == 1) {
                        cancel_word_secondline_5.setStrokeColor(getResources().getColor(R.color.limitBackgroundColor));
                        cancel_word_secondline_5.setBackgroundColor(getResources().getColor(R.color.limitBackgroundColor));
                    } else {
                        cancel_word_secondline_5.setStrokeColor(getResources().getColor(R.color.wordBgColor));
                        cancel_word_secondline_5.setBackgroundColor(getResources().getColor(R.color.wordBgColor));
                    }
                } else if (column == 6) {
                    cancel_word_secondline_6.setText(text);
                    cancel_word_secondline_6.setVisibility(visible);
                    if (select == 1) {
                        cancel_word_secondline_6.setStrokeColor(getResources().getColor(R.color.limitBackgroundColor));
                        cancel_word_secondline_6.setBackgroundColor(getResources().getColor(R.color.limitBackgroundColor));
                    } else {
                        cancel_word_secondline_6.setStrokeColor(getResources().getColor(R.color.wordBgColor));
                        cancel_word_secondline_6.setBackgroundColor(getResources().getColor(R.color.wordBgColor));
                    }
                } else if (column == 7) {
                    cancel_word_secondline_7.setText(text);
                    cancel_word_secondline_7.setVisibility(visible);
                    if (select == 1) {
                        cancel_word_secondline_7.setStrokeColor(getResources().getColor(R.color.limitBackgroundColor));
                        cancel_word_secondline_7.setBackgroundColor(getResources().getColor(R.color.limitBackgroundColor));
                    } else {
                        cancel_word_secondline_7.setStrokeColor(getResources().getColor(R.color.wordBgColor));
                        cancel_word_secondline_7.setBackgroundColor(getResources().getColor(R.color.wordBgColor));
                    }
                }
                break;
            case 3:
                if (column == 1) {
                    cancel_word_thirdline_1.setText(text);
                    cancel_word_thirdline_1.setVisibility(visible);
                    if (select == 1) {
                        cancel_word_thirdline_1.setStrokeColor(getResources().getColor(R.color.limitBackgroundColor));
                        cancel_word_thirdline_1.setBackgroundColor(getResources().getColor(R.color.limitBackgroundColor));
                    } else {
                        cancel_word_thirdline_1.setStrokeColor(getResources().getColor(R.color.wordBgColor));
                        cancel_word_thirdline_1.setBackgroundColor(getResources().getColor(R.color.wordBgColor));
                    }
                } else if (column == 2) {
                    cancel_word_thirdline_2.setText(text);
                    cancel_word_thirdline_2.setVisibility(visible);
                    if (select == 1) {
                        cancel_word_thirdline_2.setStrokeColor(getResources().getColor(R.color.limitBackgroundColor));
                        cancel_word_thirdline_2.setBackgroundColor(getResources().getColor(R.color.limitBackgroundColor));
                    } else {
                        cancel_word_thirdline_2.setStrokeColor(getResources().getColor(R.color.wordBgColor));
                        cancel_word_thirdline_2.setBackgroundColor(getResources().getColor(R.color.wordBgColor));
                    }
                } else if (column == 3) {
                    cancel_word_thirdline_3.setText(text);
                    cancel_word_thirdline_3.setVisibility(visible);
                    if (select == 1) {
                        cancel_word_thirdline_3.setStrokeColor(getResources().getColor(R.color.limitBackgroundColor));
                        cancel_word_thirdline_3.setBackgroundColor(getResources().getColor(R.color.limitBackgroundColor));
                    } else {
                        cancel_word_thirdline_3.setStrokeColor(getResources().getColor(R.color.wordBgColor));
                        cancel_word_thirdline_3.setBackgroundColor(getResources().getColor(R.color.wordBgColor));
                    }
                } else if (column == 4) {
                    cancel_word_thirdline_4.setText(text);
                    cancel_word_thirdline_4.setVisibility(visible);
                    if (select == 1) {
                        cancel_word_thirdline_4.setStrokeColor(getResources().getColor(R.color.limitBackgroundColor));
                        cancel_word_thirdline_4.setBackgroundColor(getResources().getColor(R.color.limitBackgroundColor));
                    } else {
                        cancel_word_thirdline_4.setStrokeColor(getResources().getColor(R.color.wordBgColor));
                        cancel_word_thirdline_4.setBackgroundColor(getResources().getColor(R.color.wordBgColor));
                    }
                } else if (column == 5) {
                    cancel_word_thirdline_5.setText(text);
                    cancel_word_thirdline_5.setVisibility(visible);
                    if (select == 1) {
                        cancel_word_thirdline_5.setStrokeColor(getResources().getColor(R.color.limitBackgroundColor));
                        cancel_word_thirdline_5.setBackgroundColor(getResources().getColor(R.color.limitBackgroundColor));
                    } else {
                        cancel_word_thirdline_5.setStrokeColor(getResources().getColor(R.color.wordBgColor));
                        cancel_word_thirdline_5.setBackgroundColor(getResources().getColor(R.color.wordBgColor));
                    }
                } else if (column == 6) {
                    cancel_word_thirdline_6.setText(text);
                    cancel_word_thirdline_6.setVisibility(visible);
                    if (select == 1) {
                        cancel_word_thirdline_6.setStrokeColor(getResources().getColor(R.color.limitBackgroundColor));
                        cancel_word_thirdline_6.setBackgroundColor(getResources().getColor(R.color.limitBackgroundColor));
                    } else {
                        cancel_word_thirdline_6.setStrokeColor(getResources().getColor(R.color.wordBgColor));
                        cancel_word_thirdline_6.setBackgroundColor(getResources().getColor(R.color.wordBgColor));
                    }
                } else if (column == 7) {
                    cancel_word_thirdline_7.setText(text);
                    cancel_word_thirdline_7.setVisibility(visible);
                    if (select == 1) {
                        cancel_word_thirdline_7.setStrokeColor(getResources().getColor(R.color.limitBackgroundColor));
                        cancel_word_thirdline_7.setBackgroundColor(getResources().getColor(R.color.limitBackgroundColor));
                    } else {
                        cancel_word_thirdline_7.setStrokeColor(getResources().getColor(R.color.wordBgColor));
                        cancel_word_thirdline_7.setBackgroundColor(getResources().getColor(R.color.wordBgColor));
                    }
                }
                break;
            case 4:
                if (column == 1) {
                    cancel_word_fourthline_1.setText(text);
                    cancel_word_fourthline_1.setVisibility(visible);
                    if (select == 1) {
                        cancel_word_fourthline_1.setStrokeColor(getResources().getColor(R.color.limitBackgroundColor));
                        cancel_word_fourthline_1.setBackgroundColor(getResources().getColor(R.color.limitBackgroundColor));
                    } else {
                        cancel_word_fourthline_1.setStrokeColor(getResources().getColor(R.color.wordBgColor));
                        cancel_word_fourthline_1.setBackgroundColor(getResources().getColor(R.color.wordBgColor));
                    }
                } else if (column == 2) {
                    cancel_word_fourthline_2.setText(text);
                    cancel_word_fourthline_2.setVisibility(visible);
                    if (select == 1) {
                        cancel_word_fourthline_2.setStrokeColor(getResources().getColor(R.color.limitBackgroundColor));
                        cancel_word_fourthline_2.setBackgroundColor(getResources().getColor(R.color.limitBackgroundColor));
                    } else {
                        cancel_word_fourthline_2.setStrokeColor(getResources().getColor(R.color.wordBgColor));
                        cancel_word_fourthline_2.setBackgroundColor(getResources().getColor(R.color.wordBgColor));
                    }
                } else if (column == 3) {
                    cancel_word_fourthline_3.setText(text);
                    cancel_word_fourthline_3.setVisibility(visible);
                    if (select == 1) {
                        cancel_word_fourthline_3.setStrokeColor(getResources().getColor(R.color.limitBackgroundColor));
                        cancel_word_fourthline_3.setBackgroundColor(getResources().getColor(R.color.limitBackgroundColor));
                    } else {
                        cancel_word_fourthline_3.setStrokeColor(getResources().getColor(R.color.wordBgColor));
                        cancel_word_fourthline_3.setBackgroundColor(getResources().getColor(R.color.wordBgColor));
                    }
                } else if (column == 4) {
                    cancel_word_fourthline_4.setText(text);
                    cancel_word_fourthline_4.setVisibility(visible);
                    if (select == 1) {
                        cancel_word_fourthline_4.setStrokeColor(getResources().getColor(R.color.limitBackgroundColor));
                        cancel_word_fourthline_4.setBackgroundColor(getResources().getColor(R.color.limitBackgroundColor));
                    } else {
                        cancel_word_fourthline_4.setStrokeColor(getResources().getColor(R.color.wordBgColor));
                        cancel_word_fourthline_4.setBackgroundColor(getResources().getColor(R.color.wordBgColor));
                    }
                } else if (column == 5) {
                    cancel_word_fourthline_5.setText(text);
                    cancel_word_fourthline_5.setVisibility(visible);
                    if (select == 1) {
                        cancel_word_fourthline_5.setStrokeColor(getResources().getColor(R.color.limitBackgroundColor));
                        cancel_word_fourthline_5.setBackgroundColor(getResources().getColor(R.color.limitBackgroundColor));
                    } else {
                        cancel_word_fourthline_5.setStrokeColor(getResources().getColor(R.color.wordBgColor));
                        cancel_word_fourthline_5.setBackgroundColor(getResources().getColor(R.color.wordBgColor));
                    }
                } else if (column == 6) {
                    cancel_word_fourthline_6.setText(text);
                    cancel_word_fourthline_6.setVisibility(visible);
                    if (select == 1) {
                        cancel_word_fourthline_6.setStrokeColor(getResources().getColor(R.color.limitBackgroundColor));
                        cancel_word_fourthline_6.setBackgroundColor(getResources().getColor(R.color.limitBackgroundColor));
                    } else {
                        cancel_word_fourthline_6.setStrokeColor(getResources().getColor(R.color.wordBgColor));
                        cancel_word_fourthline_6.setBackgroundColor(getResources().getColor(R.color.wordBgColor));
                    }
                } else if (column == 7) {
                    cancel_word_fourthline_7.setText(text);
                    cancel_word_fourthline_7.setVisibility(visible);
                    if (select == 1) {
                        cancel_word_fourthline_7.setStrokeColor(getResources().getColor(R.color.limitBackgroundColor));
                        cancel_word_fourthline_7.setBackgroundColor(getResources().getColor(R.color.limitBackgroundColor));
                    } else {
                        cancel_word_fourthline_7.setStrokeColor(getResources().getColor(R.color.wordBgColor));
                        cancel_word_fourthline_7.setBackgroundColor(getResources().getColor(R.color.wordBgColor));
                    }
                }
                break;
            case 5:
                if (column == 1) {
                    cancel_word_fifthline_1.setText(text);
                    cancel_word_fifthline_1.setVisibility(visible);
                    if (select == 1) {
                        cancel_word_fifthline_1.setStrokeColor(getResources().getColor(R.color.limitBackgroundColor));
                        cancel_word_fifthline_1.setBackgroundColor(getResources().getColor(R.color.limitBackgroundColor));
                    } else {
                        cancel_word_fifthline_1.setStrokeColor(getResources().getColor(R.color.wordBgColor));
                        cancel_word_fifthline_1.setBackgroundColor(getResources().getColor(R.color.wordBgColor));
                    }
                } else if (column == 2) {
                    cancel_word_fifthline_2.setText(text);
                    cancel_word_fifthline_2.setVisibility(visible);
                    if (select == 1) {
                        cancel_word_fifthline_2.setStrokeColor(getResources().getColor(R.color.limitBackgroundColor));
                        cancel_word_fifthline_2.setBackgroundColor(getResources().getColor(R.color.limitBackgroundColor));
                    } else {
                        cancel_word_fifthline_2.setStrokeColor(getResources().getColor(R.color.wordBgColor));
                        cancel_word_fifthline_2.setBackgroundColor(getResources().getColor(R.color.wordBgColor));
                    }
                } else if (column == 3) {
                    cancel_word_fifthline_3.setText(text);
                    cancel_word_fifthline_3.setVisibility(visible);
                    if (select == 1) {
                        cancel_word_fifthline_3.setStrokeColor(getResources().getColor(R.color.limitBackgroundColor));
                        cancel_word_fifthline_3.setBackgroundColor(getResources().getColor(R.color.limitBackgroundColor));
                    } else {
                        cancel_word_fifthline_3.setStrokeColor(getResources().getColor(R.color.wordBgColor));
                        cancel_word_fifthline_3.setBackgroundColor(getResources().getColor(R.color.wordBgColor));
                    }
                } else if (column == 4) {
                    cancel_word_fifthline_4.setText(text);
                    cancel_word_fifthline_4.setVisibility(visible);
                    if (select == 1) {
                        cancel_word_fifthline_4.setStrokeColor(getResources().getColor(R.color.limitBackgroundColor));
                        cancel_word_fifthline_4.setBackgroundColor(getResources().getColor(R.color.limitBackgroundColor));
                    } else {
                        cancel_word_fifthline_4.setStrokeColor(getResources().getColor(R.color.wordBgColor));
                        cancel_word_fifthline_4.setBackgroundColor(getResources().getColor(R.color.wordBgColor));
                    }
                } else if (column == 5) {
                    cancel_word_fifthline_5.setText(text);
                    cancel_word_fifthline_5.setVisibility(visible);
                    if (select == 1) {
                        cancel_word_fifthline_5.setStrokeColor(getResources().getColor(R.color.limitBackgroundColor));
                        cancel_word_fifthline_5.setBackgroundColor(getResources().getColor(R.color.limitBackgroundColor));
                    } else {
                        cancel_word_fifthline_5.setStrokeColor(getResources().getColor(R.color.wordBgColor));
                        cancel_word_fifthline_5.setBackgroundColor(getResources().getColor(R.color.wordBgColor));
                    }
                } else if (column == 6) {
                    cancel_word_fifthline_6.setText(text);
                    cancel_word_fifthline_6.setVisibility(visible);
                    if (select == 1) {
                        cancel_word_fifthline_6.setStrokeColor(getResources().getColor(R.color.limitBackgroundColor));
                        cancel_word_fifthline_6.setBackgroundColor(getResources().getColor(R.color.limitBackgroundColor));
                    } else {
                        cancel_word_fifthline_6.setStrokeColor(getResources().getColor(R.color.wordBgColor));
                        cancel_word_fifthline_6.setBackgroundColor(getResources().getColor(R.color.wordBgColor));
                    }
                } else if (column == 7) {
                    cancel_word_fifthline_7.setText(text);
                    cancel_word_fifthline_7.setVisibility(visible);
                    if (select == 1) {
                        cancel_word_fifthline_7.setStrokeColor(getResources().getColor(R.color.limitBackgroundColor));
                        cancel_word_fifthline_7.setBackgroundColor(getResources().getColor(R.color.limitBackgroundColor));
                    } else {
                        cancel_word_fifthline_7.setStrokeColor(getResources().getColor(R.color.wordBgColor));
                        cancel_word_fifthline_7.setBackgroundColor(getResources().getColor(R.color.wordBgColor));
                    }
                }
                break;
            case 6:
                if (column == 1) {
                    cancel_word_sixthline_1.setText(text);
                    cancel_word_sixthline_1.setVisibility(visible);
                    if (select == 1) {
                        cancel_word_sixthline_1.setStrokeColor(getResources().getColor(R.color.limitBackgroundColor));
                        cancel_word_sixthline_1.setBackgroundColor(getResources().getColor(R.color.limitBackgroundColor));
                    } else {
                        cancel_word_sixthline_1.setStrokeColor(getResources().getColor(R.color.wordBgColor));
                        cancel_word_sixthline_1.setBackgroundColor(getResources().getColor(R.color.wordBgColor));
                    }
                } else if (column == 2) {
                    cancel_word_sixthline_2.setText(text);
                    cancel_word_sixthline_2.setVisibility(visible);
                    if (select == 1) {
                        cancel_word_sixthline_2.setStrokeColor(getResources().getColor(R.color.limitBackgroundColor));
                        cancel_word_sixthline_2.setBackgroundColor(getResources().getColor(R.color.limitBackgroundColor));
                    } else {
                        cancel_word_sixthline_2.setStrokeColor(getResources().getColor(R.color.wordBgColor));
                        cancel_word_sixthline_2.setBackgroundColor(getResources().getColor(R.color.wordBgColor));
                    }
                } else if (column == 3) {
                    cancel_word_sixthline_3.setText(text);
                    cancel_word_sixthline_3.setVisibility(visible);
                    if (select == 1) {
                        cancel_word_sixthline_3.setStrokeColor(getResources().getColor(R.color.limitBackgroundColor));
                        cancel_word_sixthline_3.setBackgroundColor(getResources().getColor(R.color.limitBackgroundColor));
                    } else {
                        cancel_word_sixthline_3.setStrokeColor(getResources().getColor(R.color.wordBgColor));
                        cancel_word_sixthline_3.setBackgroundColor(getResources().getColor(R.color.wordBgColor));
                    }
                } else if (column == 4) {
                    cancel_word_sixthline_4.setText(text);
                    cancel_word_sixthline_4.setVisibility(visible);
                    if (select == 1) {
                        cancel_word_sixthline_4.setStrokeColor(getResources().getColor(R.color.limitBackgroundColor));
                        cancel_word_sixthline_4.setBackgroundColor(getResources().getColor(R.color.limitBackgroundColor));
                    } else {
                        cancel_word_sixthline_4.setStrokeColor(getResources().getColor(R.color.wordBgColor));
                        cancel_word_sixthline_4.setBackgroundColor(getResources().getColor(R.color.wordBgColor));
                    }
                } else if (column == 5) {
                    cancel_word_sixthline_5.setText(text);
                    cancel_word_sixthline_5.setVisibility(visible);
                    if (select == 1) {
                        cancel_word_sixthline_5.setStrokeColor(getResources().getColor(R.color.limitBackgroundColor));
                        cancel_word_sixthline_5.setBackgroundColor(getResources().getColor(R.color.limitBackgroundColor));
                    } else {
                        cancel_word_sixthline_5.setStrokeColor(getResources().getColor(R.color.wordBgColor));
                        cancel_word_sixthline_5.setBackgroundColor(getResources().getColor(R.color.wordBgColor));
                    }
                }
                break;
        }
    }

    /**
     * 文字
     * @param view
     */
    public void onClickText(View view) {
        // Taps are dropped while isChecking is set. That covers a running four-tile check and the
        // 500 ms window before a wrong guess is undone.
        if (isChecking) return;
        // num is the 1-based position in row-major order: row r and column c give (r - 1) * 7 + c,
        // so thirdline_4 maps to 2 * 7 + 4 = 18. An id that matches no tile leaves num at 0.
        int num = 0;
        switch (view.getId()) {
            case R.id.cancel_word_firstline_1 :
                num = 1;
                break;
            case R.id.cancel_word_firstline_2 :
                num = 2;
                break;
            case R.id.cancel_word_firstline_3 :
                num = 3;
                break;
            case R.id.cancel_word_firstline_4 :
                num = 4;
                break;
            case R.id.cancel_word_firstline_5 :
                num = 5;
                break;
            case R.id.cancel_word_firstline_6 :
                num = 6;
                break;
            case R.id.cancel_word_firstline_7 :
                num = 7;
                break;
            case R.id.cancel_word_secondline_1 :
                num = 8;
                break;
            case R.id.cancel_word_secondline_2 :
                num = 9;
                break;
            case R.id.cancel_word_secondline_3 :
                num = 10;
                break;
            case R.id.cancel_word_secondline_4 :
                num = 11;
                break;
            case R.id.cancel_word_secondline_5 :
                num = 12;
                break;
            case R.id.cancel_word_secondline_6 :
                num = 13;
                break;
            case R.id.cancel_word_secondline_7 :
                num = 14;
                break;
            case R.id.cancel_word_thirdline_1 :
                num = 15;
                break;
            case R.id.cancel_word_thirdline_2 :
                num = 16;
                break;
            case R.id.cancel_word_thirdline_3 :
                num = 17;
                break;
            case R.id.cancel_word_thirdline_4 :
                num = 18;
                break;
            case R.id.cancel_word_thirdline_5 :
                num = 19;
                break;
            case R.id.cancel_word_thirdline_6 :
                num = 20;
                break;
            case R.id.cancel_word_thirdline_7 :
                num = 21;
                break;
            case R.id.cancel_word_fourthline_1 :
                num = 22;
                break;
            case R.id.cancel_word_fourthline_2 :
                num = 23;
                break;
            case R.id.cancel_word_fourthline_3 :
                num = 24;
                break;
            case R.id.cancel_word_fourthline_4 :
                num = 25;
                break;
            case R.id.cancel_word_fourthline_5 :
                num = 26;
                break;
            case R.id.cancel_word_fourthline_6 :
                num = 27;
                break;
            case R.id.cancel_word_fourthline_7 :
                num = 28;
                break;
            case R.id.cancel_word_fifthline_1 :
                num = 29;
                break;
            case R.id.cancel_word_fifthline_2 :
                num = 30;
                break;
            case R.id.cancel_word_fifthline_3 :
                num = 31;
                break;
            case R.id.cancel_word_fifthline_4 :
                num = 32;
                break;
            case R.id.cancel_word_fifthline_5 :
                num = 33;
                break;
            case R.id.cancel_word_fifthline_6 :
                num = 34;
                break;
            case R.id.cancel_word_fifthline_7 :
                num = 35;
                break;
            case R.id.cancel_word_sixthline_1 :
                num = 36;
                break;
            case R.id.cancel_word_sixthline_2 :
                num = 37;
                break;
            case R.id.cancel_word_sixthline_3 :
                num = 38;
                break;
            case R.id.cancel_word_sixthline_4 :
                num = 39;
                break;
            case R.id.cancel_word_sixthline_5 :
                num = 40;
                break;
        }
        // dealWithText subtracts one again, both to index textList and to derive the row and
        // column.
        dealWithText(num);
    }

    /**
     * 处理文字
     * @param num
     */
    private void dealWithText(int num) {
        // Nothing happens until getWordInfo has filled textList, so taps made before the first
        // load finishes have no effect.
        if (textList != null && textList.size() > 0) {
            WordModel wordModel = textList.get(num - 1);
            // Toggles the tile between selected (1) and unselected (0). checkAnswer reuses this
            // call to undo a wrong guess, since a second toggle takes a selected tile back to 0.
            if (wordModel.getSelect() == 1) {
                wordModel.setSelect(0);
            } else {
                wordModel.setSelect(1);
            }

            Log.e("TAG", "现在的状态：" + wordModel.getSelect() + "\n");

            textList.set(num - 1,wordModel);
            // Position 18 becomes index 17, giving row 17 / 7 + 1 = 3 and column 17 % 7 + 1 = 4,
            // the tile that was tapped. The tile is redrawn before checkAnswer runs, so the
            // highlight shows even when the guess is then rejected.
            setText(wordModel.getText(),(num - 1) / 7 + 1,(num - 1) % 7 + 1 , wordModel.getVisible(),wordModel.getSelect());
            // checkAnswer receives the 0-based index, which is the value it stores in answerList
            // and uses to look up textList.
            checkAnswer(num - 1,wordModel.getSelect(),wordModel.getText());
        }
    }

    /**
     * 按钮事件
     * @param view
     */
    public void onClickMenu(View view) {
        // Dispatches the three menu buttons: hint to getTip, gold to signDo, and share to the
        // action sheet.
        switch (view.getId()) {
            case R.id.cancel_word_menutip:
                getTip();
                break;
            case R.id.cancel_word_menureset:
                signDo();
                break;
            case R.id.cancel_word_menushare:
                share(view);
                break;
        }
    }

    private void share(View view) {
        // Builds a sheet with one item per entry of list. Every item gets the same click handler,
        // which branches on which, so only which values 1 to 4 lead to a share.
        ActionSheetDialog actionSheetDialog = new ActionSheetDialog(CancleWordActivity.this).builder()
                .setTitle("请选择").setCancelable(false).setCanceledOnTouchOutside(true);

        for (String item : list) {
            actionSheetDialog.addSheetItem(item, null, new ActionSheetDialog.OnSheetItemClickListener() {
                @Override
                public void onClick(int which) {
                    // Fallback text used until getWordInfo has set shareDes from the first word's
                    // introduction.
                    String des = "分享自微句";
                    // 1 and 2 go to WeChat. Scene 1 is a chat share with content as the title and
                    // the hint as the description. Scene 0 is the timeline, where the hint gets
                    // the 【成语消消】 prefix and becomes the title, so hint X gives the title 【成语消消】X,
                    // and content becomes the description.
                    if (which == 1) {
                        if (shareDes != null) {
                            des = shareDes;
                        }
                        shareToWX(1,url,content,des);
                    } else if (which == 2) {
                        if (shareDes != null) {
                            des = "【成语消消】" + shareDes;
                        } else {
                            des = "【成语消消】";
                        }
                        shareToWX(0,url,des,content);
                    } else if (which == 3) {
                        if (shareDes != null) {
                            des = shareDes;
                        }
                        shareToQQ(0,url,content,des);
                    } else if (which == 4) {
                        if (shareDes != null) {
                            des = shareDes;
                        }
                        shareToQQ(1,url,des,content);
                    }
                }
            });
        }
        actionSheetDialog.show();
    }

    /**
     * 分享到微信，scene 为 0 时分享到朋友圈，否则分享给好友
     * @param scene
     */
    private void shareToWX(int scene,String url,String title,String description) {
        // Wraps url in a webpage-type message object, which the request below carries to WeChat.
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;

        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;

        // The app icon is decoded on each call and turned into bytes by
        // CommonUtils.bitmapToByteArray; those bytes become the thumbnail attached to the link.
        Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.mipmap.icon);
        msg.thumbData = CommonUtils.bitmapToByteArray(thumb, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.message = msg;
        // scene 0 selects WXSceneTimeline and any other value selects WXSceneSession, so callers
        // pass 1 for a chat share.
        req.scene = scene == 0 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;

        //调用api接口，发送数据到微信
        CustomApplication.mWxApi.sendReq(req);
    }

    //点击事件
    private View.OnClickListener  itemsOnClick = new View.OnClickListener(){
        // Click handler for the menuWindow popup buttons. It dismisses the popup first, then
        // shares to a WeChat chat for first_button or to the timeline for second_button, using the
        // same title and description rules as share().
        public void onClick(View v) {
            menuWindow.dismiss();
            //隐藏弹出窗口
            switch (v.getId()) {
                case R.id.first_button:
                    String des = "分享自微句";
                    if (shareDes != null) {
                        des = shareDes;
                    }
                    shareToWX(1,url,content,des);
                    break;
                case R.id.second_button:
                    // des is declared in the first case but is in scope for the whole switch
                    // block; this case assigns it before reading it, as Java requires.
                    if (shareDes != null) {
                        des = "【成语消消】" + shareDes;
                    } else {
                        des = "【成语消消】";
                    }
                    shareToWX(0,url,des,content);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Loads the current level. The four pick slots and the found-word list are cleared before the
     * request is sent, so progress is reset even if the request then fails.
     */
    public void getWordInfo() {
        avi.show();

        // 重置
        answerList.set(0,"");
        answerList.set(1,"");
        answerList.set(2,"");
        answerList.set(3,"");

        allAnswerList.clear();

        Map<String, String> params = new HashMap<>();
        params.put("token",CustomApplication.loginModel.getToken());
        // The login token is the only parameter; the response carries user info, the ordered word
        // list with hints, and the grid characters.
        HttpsUtils.miniAppDo(params, "miniapp/appidlianlian/getuserconnectwordinfo.do", new HttpCallBack(){

            @Override
            public void onSuccess(String res) {
                // The spinner is hidden before the flag check, so it goes away on both the
                // accepted and the refused paths.
                avi.hide();
                Log.e("TAG", "成语消消：" + res + "\n");
                CommonModel commonModel = GsonTools.getCommonModel(res);
                // A flag other than "1" hands the response to CustomApplication.showTip and stops.
                // The previous tiles, tip and gold stay on screen.
                if (!commonModel.getFlag().equals("1")) {
                    CustomApplication.showTip(commonModel,CancleWordActivity.this);
                    return;
                }

                // 获取用户信息
                wordUserinfoModel = GsonTools.getWordUserinfoModel(res);
                // The title shows playlevel plus one, so a playlevel of 0 reads 第 1 关.
                if (wordUserinfoModel != null) {
                    cancel_word_gold.setText(wordUserinfoModel.getGoldcount() + "");
                    topbar.getTitleView().setText("第 " + (wordUserinfoModel.getPlaylevel() + 1) + " 关");
                }

                // 获取词列表
                wordlistModelList = GsonTools.getWordlistModel(res);
                // The first word's introduction becomes both the visible hint and shareDes,
                // because checkAnswer expects the words in list order starting at index 0.
                if (wordlistModelList != null) {
                    Log.e("TAG","wordlistModelList:" + wordlistModelList.size() + "\n");
                    WordlistModel wordlistModel = wordlistModelList.get(0);
                    cancel_word_tip.setText("【提示】" + wordlistModel.getIntroduce());
                    shareDes = wordlistModel.getIntroduce();
                }

                // 获取成语列表
                JSONArray wordArray = GsonTools.getCancleWordInfo(res);

                // textList is emptied here and refilled in the order of the character array.
                textList.clear();
                if (wordArray != null) {

                    Log.e("TAG","wordList:" + wordArray.length());

                    // Each character starts unselected and visible (0 is View.VISIBLE) and is
                    // drawn at row index / 7 + 1, column index % 7 + 1, so index 35 lands on row
                    // 6, column 1. An entry that getString cannot read is skipped by the empty
                    // catch.
                    for (int index = 0;index < wordArray.length();index ++) {
                        try {
                            String text = wordArray.getString(index);
                            WordModel wordModel = new WordModel();
                            wordModel.setSelect(0);
                            wordModel.setVisible(0);
                            wordModel.setText(text);
                            textList.add(wordModel);
                            setText(text,(index / 7 ) + 1,index % 7 + 1,0,0);
                        } catch (Exception e) {
                        }
                    }
                }

                // The slide-in animation runs after each accepted load, including the reload that
                // follows a submitted level.
                Animation pushAnimation = AnimationUtils.loadAnimation(CancleWordActivity.this,R.anim.pushfromleft);
                cancel_word_content.startAnimation(pushAnimation);
            }

            @Override
            public void onError(String res) {
                // On a network error only the spinner is hidden. The slots and the found-word list
                // were already cleared above, while textList and the tiles keep their previous
                // contents.
                avi.hide();
            }
        });
    }

    /**
     * 检测答案
     * @param num
     */
    private void checkAnswer(int num,int select,String text) {
        // A new pick takes the first empty slot, so after a deselect the next pick fills the gap.
        // Picking A, B and C, dropping B, then picking D gives the slot order A, D, C. If no slot
        // is free, the pick is not recorded.
        if (select != 0) {
            for (int index = 0;index < answerList.size();index ++) {
                if (answerList.get(index).length() == 0) {
                    answerList.set(index,num + "");
                    break;
                }
            }
        } else {
            // A deselect clears the slot holding this index. Indices are stored as decimal
            // strings, so index 17 is stored as "17".
            int index = answerList.indexOf(num + "");
            answerList.set(index,"");
        }

        // The guess is the slot texts joined in slot order, which is not always tap order; count
        // is the number of filled slots.
        String answer = "";
        int count = 0;
        for (int index = 0;index < answerList.size();index ++) {
            if (answerList.get(index).length() > 0) {
                int answerNum = Integer.valueOf(answerList.get(index));
                answer += textList.get(answerNum).getText();
                count ++;
            }
        }

        // The comparison starts only when all four slots are filled; with fewer, the call just
        // records or removes the pick.
        if (count == answerList.size()) {

            // isChecking blocks onClickText and stops a second comparison from starting while one
            // is already running.
            if (isChecking) {
                return;
            }

            isChecking = true;
            Log.e("TAG", "检测答案:" + answer + "\n");

            // 答案的index
            int answerIndex = allAnswerList.size();

            // answerIndex is the position of the next expected word. When it equals the list size,
            // every word has already been found and there is nothing to compare.
            if (answerIndex == wordlistModelList.size()) {
                return;
            }

            Log.e("TAG", "检测答案索引:" + answerIndex + "\n");

            WordlistModel wordlistModel = wordlistModelList.get(answerIndex);

            // Words must be found in the server's list order. The guess is compared only with the
            // entry at answerIndex, so spelling a later word first is reported as wrong.
            if(answer.equals(wordlistModel.getWord())) {
                Map<String,String> wordMap = new HashMap<>();
                // Records the id and word as strings for the final submission built by
                // checkAnswerOnline.
                wordMap.put("id",wordlistModel.getId() + "");
                wordMap.put("word",wordlistModel.getWord());
                allAnswerList.add(wordMap);

                // While words remain, the hint and shareDes move on to the next expected word,
                // whose index is the new size of allAnswerList.
                if (allAnswerList.size() != wordlistModelList.size()) {
                    WordlistModel nextWordModel = wordlistModelList.get(allAnswerList.size());
                    cancel_word_tip.setText("【提示】" + nextWordModel.getIntroduce());
                    this.shareDes = nextWordModel.getIntroduce();
                }

                // 成功了，隐藏
                for (String txt : answerList) {

                    // All four slots are filled at this point, so each one parses to an index.
                    // That tile becomes INVISIBLE and unselected, keeping its cell so the other
                    // tiles do not shift.
                    int pos = Integer.valueOf(txt);
                    WordModel textModel = textList.get(pos);
                    textModel.setVisible(View.INVISIBLE);
                    textList.set(pos,textModel);
                    setText(textModel.getText(),pos / 7 + 1,pos % 7 + 1,View.INVISIBLE,0);
                }

                // 重置
                answerList.set(0,"");
                answerList.set(1,"");
                answerList.set(2,"");
                answerList.set(3,"");

                // After the last word the whole level is submitted. isChecking is cleared right
                // after this call returns, while the submission is still pending.
                if (allAnswerList.size() == wordlistModelList.size()) {
                    checkAnswerOnline();
                }

                isChecking = false;

            } else {
                // On a mismatch the four tiles stay highlighted for 500 ms before they are reset.
                ToastUtil.show(CancleWordActivity.this,"答案错误");

                // The delayed Runnable undoes each pick through dealWithText. Each call toggles
                // the tile back to 0 and, through checkAnswer, empties that slot. Each slot is
                // read before its own call clears it, and every call leaves count below four, so
                // the nested checks never start another comparison. isChecking is released only
                // after all four picks are undone.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {

                        // 取反
                        for (int index = 0;index < answerList.size();index ++) {
                            int pos = Integer.valueOf(answerList.get(index));
                            // dealWithText expects the 1-based position, hence pos + 1 on the
                            // stored 0-based index.
                            dealWithText(pos + 1);
                        }

                        isChecking = false;
                    }

                }, 500);
            }
        }
    }

    /**
     * 全部答完后提交答案
     */
    private void checkAnswerOnline() {
        // Builds wordjson as a fastjson array with one object per found word, holding its id and
        // word strings in the order the words were found, and posts it with the token.
        Map<String, String> params = new HashMap<>();

        com.alibaba.fastjson.JSONArray array = new com.alibaba.fastjson.JSONArray();
        for (int index = 0;index < allAnswerList.size();index ++) {
            Map<String, String> answerMap = allAnswerList.get(index);
            array.add(com.alibaba.fastjson.JSON.toJSON(answerMap));
        }

        params.put("token",CustomApplication.loginModel.getToken());
        params.put("wordjson",array.toJSONString());

        Log.e("TAG", "请求参数：" + params.get("wordjson") + "\n");

        HttpsUtils.miniAppDo(params, "miniapp/appidlianlian/checkallwordsanswer.do", new HttpCallBack(){

            @Override
            public void onSuccess(String res) {
                Log.e("TAG", "在线答案：" + res + "\n");
                CommonModel commonModel = GsonTools.getCommonModel(res);
                // On acceptance the found list is cleared and getWordInfo fetches the next level
                // state. On refusal only the server message is shown and allAnswerList stays full,
                // so the finished board remains with every tile hidden.
                if (commonModel.getFlag().equals("1")) {
                    allAnswerList.clear();
                    getWordInfo();
                } else {
                    ToastUtil.show(CancleWordActivity.this,commonModel.getMsg());
                }
            }

            @Override
            public void onError(String res) {
                // A network error also calls getWordInfo, which resets the progress and loads
                // whatever level the server returns.
                getWordInfo();
            }
        });
    }

    /**
     * 获取提示
     */
    private void getTip() {

        // Needs user info, so taps made before the first successful load do nothing.
        if (wordUserinfoModel == null) return;

        // 成功停止
        if(allAnswerList.size() < wordlistModelList.size()) {
            // A hint is requested only while a word remains. isGettingTip drops repeat taps until
            // this request's success or error callback clears it.
            if (isGettingTip) return;
            isGettingTip = true;

            avi.show();

            // The hint is for the next expected word, the entry at the index equal to the number
            // of words already found; only its id goes to the server.
            final WordlistModel wordlistModel = wordlistModelList.get(allAnswerList.size());
            Map<String, String> params = new HashMap<>();
            params.put("token",CustomApplication.loginModel.getToken());
            params.put("id",wordlistModel.getId() + "");
            HttpsUtils.miniAppDo(params, "miniapp/appidlianlian/getonewordtip.do", new HttpCallBack(){

                @Override
                public void onSuccess(String res) {
                    avi.hide();

                    Log.e("TAG", "提示：" + res + "\n");
                    CommonModel commonModel = GsonTools.getCommonModel(res);
                    // On success the response carries updated user info, so the gold count and
                    // level title are refreshed, and the hinted word is shown as a toast.
                    if (commonModel.getFlag().equals("1")) {
                        wordUserinfoModel = GsonTools.getWordUserinfoModel(res);
                        if (wordUserinfoModel != null) {
                            cancel_word_gold.setText(wordUserinfoModel.getGoldcount() + "");
                            topbar.getTitleView().setText("第 " + (wordUserinfoModel.getPlaylevel() + 1) + " 关");
                        }

                        WordlistModel wordModel = GsonTools.getWordModel(res);
                        ToastUtil.show(CancleWordActivity.this,wordModel.getWord());
                    } else {
                        // Any other flag shows the server's message; the flag and spinner are
                        // still reset below.
                        ToastUtil.show(CancleWordActivity.this,commonModel.getMsg());
                    }

                    isGettingTip = false;
                }

                @Override
                public void onError(String res) {
                    isGettingTip = false;
                    avi.hide();
                }
            });
        }
    }

    /**
     * Receives QQ SDK callbacks for both shareToQQ and shareToQzone. A completed share leads to a
     * reward request; errors and cancels are only logged.
     */
    class MyIUiListener implements IUiListener {

        @Override
        public void onComplete(Object o) {
            Log.e("TAG", "分享成功");
            // getShareGold returns early if user info has not loaded, since its endpoint path
            // needs the appid.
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
     * Style 0 shares to a QQ chat with imageUrl as a single string; any other style shares to
     * Qzone, which takes imageUrl as a string list. Both use req_type 1 with the given title,
     * summary and target link.
     */
    private void shareToQQ(int style,String webUrl, String title,String summary){
        params = new Bundle();
        if(style == 0){
            params.putInt("req_type", 1);
            params.putString("title", title);
            params.putString("summary", summary);
            params.putString("targetUrl", webUrl);
            params.putString("imageUrl","http://image.wordgame.example/360@2x.png");
            params.putString("cflag", "");

            // The SDK call goes through runOnUiThread, so it runs on the main thread even if
            // shareToQQ is called from another thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run()
                {
                    CustomApplication.mTencent.shareToQQ(CancleWordActivity.this, params, mIUiListener);
                }
            });
        }else{
            params.putInt("req_type", 1);
            params.putString("title", title);
            params.putString("summary", summary);
            params.putString("targetUrl", webUrl);
            ArrayList<String> imageUrls = new ArrayList<String>();
            imageUrls.add("http://image.wordgame.example/360@2x.png");
            params.putStringArrayList("imageUrl", imageUrls);
            runOnUiThread(new Runnable() {
                @Override
                public void run()
                {
                    CustomApplication.mTencent.shareToQzone(CancleWordActivity.this, params, mIUiListener);
                }
            });
        }
    }

    /**
     * Asks the server to credit gold for a share. The QQ listener and the WXShareResult broadcast
     * both land here. The path is built from the appid, so appid abc gives
     * miniapp/abc/usershare.do.
     */
    private void getShareGold() {
        if (wordUserinfoModel == null) return;

        Map<String,String> params = new HashMap<>();
        params.put("token",CustomApplication.loginModel.getToken());
        HttpsUtils.miniAppDo(params, "miniapp/" + wordUserinfoModel.getAppid() + "/usershare.do", new HttpCallBack(){

            @Override
            public void onSuccess(String res) {
                final CommonModel commonModel = GsonTools.getCommonModel(res);
                // Only a flag of "1" changes anything: user info is replaced from the response,
                // and a Handler post 10 ms later shows the message and writes the new gold count.
                // Other flags and network errors are ignored silently.
                if (commonModel.getFlag().equals("1")) {
                    wordUserinfoModel = GsonTools.getWordUserinfoModel(res);
                    new Handler().postDelayed(new Runnable(){
                        public void run() {
                            ToastUtil.show(CancleWordActivity.this,commonModel.getMsg());
                            cancel_word_gold.setText(wordUserinfoModel.getGoldcount() + "");
                        }
                    }, 10);
                }
            }

            @Override
            public void onError(String res) {
            }
        });
    }

    //广播接收器
    private BroadcastReceiver mBroadcastReceiver=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reacts only to the WXShareResult action and turns it into a share-gold request, the
            // same step MyIUiListener takes after a completed QQ share.
            if (intent.getAction().equals("WXShareResult")){
                getShareGold();
            }
        }
    };

    /**
     * Called once from onCreate and paired with unregisterReceiver in onDestroy.
     */
    public void registerBoradcastReceiver(){
        IntentFilter filter= new IntentFilter();
        filter.addAction("WXShareResult");
        // From API 33 the receiver is registered with RECEIVER_NOT_EXPORTED, so only broadcasts
        // from this app reach it. Earlier versions use the two-argument form, since that flag
        // constant does not exist there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mBroadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mBroadcastReceiver, filter);
        }
    }

    /**
     * Claims sign-in gold. It needs user info for the appid in the path, so appid abc gives
     * miniapp/abc/usersign.do.
     */
    private void signDo() {
        if (wordUserinfoModel == null) return;

        avi.show();

        Map<String,String> params = new HashMap<>();
        params.put("token", CustomApplication.loginModel.getToken());
        HttpsUtils.miniAppDo(params, "miniapp/" + wordUserinfoModel.getAppid() + "/usersign.do", new HttpCallBack(){

            @Override
            public void onSuccess(String res) {
                avi.hide();
                Log.e("TAG", res);
                final CommonModel commonModel = GsonTools.getCommonModel(res);
                // Flag "1" replaces user info, then after 10 ms shows the server message and the
                // new gold count. Any other flag shows the fixed text 你已领取 instead of the server's
                // message.
                if (commonModel.getFlag().equals("1")) {
                    wordUserinfoModel = GsonTools.getWordUserinfoModel(res);
                    new Handler().postDelayed(new Runnable(){
                        public void run() {
                            ToastUtil.show(CancleWordActivity.this,commonModel.getMsg());
                            cancel_word_gold.setText(wordUserinfoModel.getGoldcount() + "");
                        }
                    }, 10);
                } else {
                    ToastUtil.show(CancleWordActivity.this,"你已领取");
                }
            }

            @Override
            public void onError(String res) {
                // On a network error only the spinner is hidden; gold and user info stay as they
                // were.
                avi.hide();
            }
        });
    }
}
