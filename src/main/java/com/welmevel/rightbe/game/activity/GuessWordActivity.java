/*
 * Runs one level at a time of a four-character idiom guessing game. The server supplies a picture,
 * up to 32 candidate characters and a time limit for each level, and the player moves characters
 * from a grid into four answer slots. Tile taps and paid tips fill answerList and flag WordModel
 * entries in textList. Once all four slots hold text, checkAnswer posts the guess, and a correct
 * guess opens a dialog whose button loads the next level through getWordInfo. A CountDownTimer
 * reports expiry to the server through checkTimeOut. When a HistorySubjectModel is passed in, the
 * screen instead shows a past level with its answer filled in and input disabled.
 */
package com.welmevel.rightbe.game.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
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
import com.welmevel.rightbe.common.customview.ActionSheetDialog;
import com.welmevel.rightbe.common.customview.CustomDialog;
import com.welmevel.rightbe.common.customview.PublishSelectPicPopupWindow;
import com.welmevel.rightbe.common.utils.ToastUtil;
import com.welmevel.rightbe.game.model.GameCommonUtils;
import com.welmevel.rightbe.game.model.WordModel;
import com.welmevel.rightbe.gsonmodel.CommonModel;
import com.welmevel.rightbe.gsonmodel.GameTimeOutModel;
import com.welmevel.rightbe.gsonmodel.GuessWordAnswerModel;
import com.welmevel.rightbe.gsonmodel.HistorySubjectModel;
import com.welmevel.rightbe.gsonmodel.WordUserinfoModel;
import com.welmevel.rightbe.gsonmodel.WordinfoModel;
import com.welmevel.rightbe.https.HttpCallBack;
import com.welmevel.rightbe.https.HttpsUtils;
import com.welmevel.rightbe.login.LoginActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Screen host for the game, also receiving top-bar back clicks. The public onClickMenu,
 * onClickAnswer and onClickText methods take the clicked View and switch on its id, so each menu
 * button, answer slot and grid tile must carry one of the ids those switches list.
 */
public class GuessWordActivity extends AppBaseActivity implements TopBarView.onTitleBarClickListener {
    private TopBarView topbar;
    private AVLoadingIndicatorView avi;
    private CircularProgressButton guess_word_button_tip;
    private CircularProgressButton guess_word_button_help;
    private CircularProgressButton guess_word_button_share;
    private CircularProgressButton guess_word_answer_first;
    private CircularProgressButton guess_word_answer_second;
    private CircularProgressButton guess_word_answer_third;
    private CircularProgressButton guess_word_answer_fourth;
    /**
     * Thirty-two grid tiles in four rows of eight. Tile n (1 to 32) sits in row (n-1)/8+1 and
     * column (n-1)%8+1, and textList index n-1 holds its WordModel.
     */
    private CircularProgressButton guess_word_firstline_1;
    private CircularProgressButton guess_word_firstline_2;
    private CircularProgressButton guess_word_firstline_3;
    private CircularProgressButton guess_word_firstline_4;
    private CircularProgressButton guess_word_firstline_5;
    private CircularProgressButton guess_word_firstline_6;
    private CircularProgressButton guess_word_firstline_7;
    private CircularProgressButton guess_word_firstline_8;
    private CircularProgressButton guess_word_secondline_1;
    private CircularProgressButton guess_word_secondline_2;
    private CircularProgressButton guess_word_secondline_3;
    private CircularProgressButton guess_word_secondline_4;
    private CircularProgressButton guess_word_secondline_5;
    private CircularProgressButton guess_word_secondline_6;
    private CircularProgressButton guess_word_secondline_7;
    private CircularProgressButton guess_word_secondline_8;
    private CircularProgressButton guess_word_thirdline_1;
    private CircularProgressButton guess_word_thirdline_2;
    private CircularProgressButton guess_word_thirdline_3;
    private CircularProgressButton guess_word_thirdline_4;
    private CircularProgressButton guess_word_thirdline_5;
    private CircularProgressButton guess_word_thirdline_6;
    private CircularProgressButton guess_word_thirdline_7;
    private CircularProgressButton guess_word_thirdline_8;
    private CircularProgressButton guess_word_fourthline_1;
    private CircularProgressButton guess_word_fourthline_2;
    private CircularProgressButton guess_word_fourthline_3;
    private CircularProgressButton guess_word_fourthline_4;
    private CircularProgressButton guess_word_fourthline_5;
    private CircularProgressButton guess_word_fourthline_6;
    private CircularProgressButton guess_word_fourthline_7;
    private CircularProgressButton guess_word_fourthline_8;
    /**
     * Row containers, used only to run the slide-in animation when a level loads.
     */
    private LinearLayout guess_word_firstline;
    private LinearLayout guess_word_secondline;
    private LinearLayout guess_word_thirdline;
    private LinearLayout guess_word_fourthline;

    private TextView guess_word_gold;

    private TextView guess_word_level;
    private ImageView guess_word_image;

    private WordinfoModel wordinfoModel = null;
    private WordUserinfoModel wordUserinfoModel = null;

    /**
     * Bitmap of a prefetched picture, decoded by getWordImageCacheAsyncTask and used at most once
     * by getWordInfo before being set back to null.
     */
    private Bitmap placeImg = null;

    /**
     * Address that was prefetched into placeImg. getWordInfo compares it with the new level's
     * picurl before reusing the bitmap.
     */
    private String nextPicUrl;
    /**
     * Blocks a second tip while getTip is still placing one. Every exit path of getTip resets it.
     */
    private boolean isGetTip = false;
    /**
     * True from the moment a full answer is sent until the reply is handled. While it is set, grid
     * taps are ignored and checkTimeOut defers. After a wrong answer it stays set through the 500
     * ms clearing delay.
     */
    private boolean isChecking = false;
    /**
     * Set only when the countdown finishes and cleared only by startTime. checkTimeOut does
     * nothing unless it is set.
     */
    private boolean isTimeOut = false;
    /**
     * Set when the server accepts the answer, and cleared when the next level loads.
     */
    private boolean isSolved = false;

    /**
     * Non-null only when the launching intent carried a non-empty subjectIndex. Its presence
     * switches the whole screen into read-only review of a past level.
     */
    private HistorySubjectModel historySubjectModel = null;
    /**
     * Label shown in the level text view in review mode instead of a countdown.
     */
    private String subjectIndex;
    private RelativeLayout guess_word_content;

    /**
     * The single running countdown, or null when none is running. startTime and stopTime cancel it
     * before replacing or dropping it.
     */
    private CountDownTime mTime;

    /**
     * Always four entries, one per answer slot, in slot order. An empty string marks an empty
     * slot, never null. checkAnswer, getTip and onClickText rely on this when they count or search
     * for free slots.
     */
    private List<String> answerList; // 答案

    /**
     * One WordModel per grid tile in row-major order. select is 1 while the tile's character sits
     * in a slot and 0 while it is on the grid, and visible mirrors the tile view's visibility.
     */
    private List<WordModel> textList; // 文字

    //分享
    private PublishSelectPicPopupWindow menuWindow; // 弹出框
    /**
     * Share labels. share adds one sheet item per label, in this order.
     */
    private List<String> list; // 存放标题的
    private static final String content = "成语猜猜，好玩又益智，赶紧来体验吧~";
    /**
     * Link attached to every WeChat and QQ share built by this screen.
     */
    private static final String url = "http://a.app.qq.com/o/simple.jsp?pkgname=com.welmevel.rightbe";
    private String shareTitle;
    private String shareDes;
    private int shareType;
    private String shareUrl;

    // 为弹出窗口实现监听类
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {

        public void onClick(View v) {
            menuWindow.dismiss();
            switch (v.getId()) {
                case R.id.first_button:
                    if (wordUserinfoModel != null) {
                        shareTitle = "成语猜猜，好玩又益智，赶紧来体验吧~";
                        shareDes = "猜猜右图的是啥？";
                        shareType = 1;
                        shareUrl = GuessWordActivity.url;
                        new getImageCacheAsyncTask(GuessWordActivity.this).execute(wordinfoModel.getPicurl());
                    }
                    break;
                case R.id.second_button:
                    if (wordUserinfoModel != null) {
                        shareTitle = "【成语猜猜】猜猜右图的是啥？";
                        shareDes = "好玩又益智，赶紧来体验吧~";
                        shareType = 0;
                        shareUrl = GuessWordActivity.url;
                        new getImageCacheAsyncTask(GuessWordActivity.this).execute(wordinfoModel.getPicurl());
                    }
                    break;
                default:
                    break;
            }
        }
    };

    //微信分享广播
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        // Only this action is added in registerBoradcastReceiver, so the check matches every
        // delivered intent. Receiving it requests the share reward through getShareGold.
        @Override
        public void onReceive(Context context, Intent intent) {
            // 检验发送接收
            if (intent.getAction().equals("WXShareResult")) {
                getShareGold();
            }
        }

    };

    //QQ分享回调接口
    private Bundle params;

    /**
     * One listener reused for every QQ share and for the result routing in onActivityResult.
     */
    private MyIUiListener mIUiListener = new MyIUiListener();

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // QQ share results come back as an activity result. Handing them to the SDK lets it call
        // mIUiListener.
        Tencent.onActivityResultData(requestCode, resultCode, data,
                mIUiListener);
        // For request code 10100 with one of these three result codes, the data is also passed to
        // handleResultData with the same listener.
        if (requestCode == 10100) {
            if (resultCode == 10103 ||
                    resultCode == 10104 ||
                    resultCode == 11103) {
                Tencent.handleResultData(data, mIUiListener);
            }
        }
    }

    /**
     * Only a completed share earns gold. Errors and cancellations are logged and change nothing
     * else.
     */
    class MyIUiListener implements IUiListener {
        @Override
        public void onComplete(Object response) {
            Log.e("TAG", "分享成功");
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
    }

    /**
     * Setup order matters. historySubjectModel is read before initUI, which labels the tip button
     * for review mode, and before getWordInfo, which picks its endpoint from it. The broadcast
     * receiver registered at the end is unregistered in onDestroy.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guess_word);
        topbar = (TopBarView) findViewById(R.id.topbar);
        topbar.getRightView().setVisibility(View.GONE);
        topbar.setClickListener(this);

        subjectIndex = getIntent().getStringExtra("subjectIndex");
        // The model extra is read only when subjectIndex is non-empty, so a model passed without
        // an index is ignored and the level is played normally.
        if (!CommonUtils.isEmpty(subjectIndex)) {
            historySubjectModel = (HistorySubjectModel) getIntent().getSerializableExtra("historySubjectModel");
        }
        // The right view, hidden above, is shown here with the menu icon. Its action sheet leads
        // to the ranking and history screens.
        topbar.getRightTextView().setVisibility(View.INVISIBLE);
        topbar.getRightView().setImageResource(R.drawable.more);
        topbar.getRightView().setVisibility(View.VISIBLE);
        topbar.getRightView().setClickable(true);
        topbar.getRightView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActionSheetDialog actionSheetDialog = new ActionSheetDialog(GuessWordActivity.this).builder().setTitle("请选择").setCancelable(false)
                        .setCanceledOnTouchOutside(true);
                actionSheetDialog.addSheetItem("排行榜", null, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        go2GameRange();
                    }
                });
                actionSheetDialog.addSheetItem("历史答题", null, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        go2History();
                    }
                });
                actionSheetDialog.show();
            }
        });

        // In review mode the menu icon is hidden with INVISIBLE, which keeps its layout space.
        // Invisible views also receive no taps.
        if (historySubjectModel != null) {
            topbar.getRightView().setVisibility(View.INVISIBLE);
        }

        avi = (AVLoadingIndicatorView) findViewById(R.id.avi);

        //分享
        list = new ArrayList<String>();
        list.add("分享给微信好友");
        list.add("分享到微信朋友圈");
        list.add("分享给QQ好友");
        list.add("分享到QQ空间");

        // initUI must run before getWordInfo, because getWordInfo writes into answerList and the
        // slot buttons that initUI creates and looks up.
        initUI();
        getWordInfo();

        //动态注册广播
        registerBoradcastReceiver();
    }

    /**
     * Without a token, or when isAutoLogin is set, the user is sent to LoginActivity and this
     * screen closes, ending the level. Otherwise nothing happens until the first getWordInfo reply
     * has set wordUserinfoModel, whose appid is passed on.
     */
    private void go2GameRange() {
        if (CommonUtils.isEmpty(CustomApplication.loginModel.getToken()) || CustomApplication.isAutoLogin) {
            startActivity(new Intent(GuessWordActivity.this, LoginActivity.class));
            finish();
            return;
        }
        if (wordUserinfoModel != null) {
            Intent intent = new Intent(GuessWordActivity.this, GameRangeActivity.class);
            intent.putExtra("appid", wordUserinfoModel.getAppid());
            startActivity(intent);
        }
    }

    /**
     * Applies the same login gate as go2GameRange, and also passes a fixed subject name to the
     * history list.
     */
    private void go2History() {
        if (CommonUtils.isEmpty(CustomApplication.loginModel.getToken()) || CustomApplication.isAutoLogin) {
            startActivity(new Intent(GuessWordActivity.this, LoginActivity.class));
            finish();
            return;
        }
        if (wordUserinfoModel != null) {
            Intent intent = new Intent(GuessWordActivity.this, HistorySubjectActivity.class);
            intent.putExtra("appid", wordUserinfoModel.getAppid());
            intent.putExtra("subjectName", "成语猜猜");
            startActivity(intent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration made in onCreate. stopTime cancels a running countdown so its
        // onFinish cannot fire after the screen is gone.
        unregisterReceiver(mBroadcastReceiver);
        stopTime();
    }

    @Override
    public void onBackClick() {
        back();
    }

    @Override
    public void onRightClick() {

    }

    // 菜单
    public void onClickMenu(View view) {
        // In review mode the tip button shows the stored answer and its explanation in a dialog,
        // or a toast when no explanation exists. During play it spends gold on a tip instead.
        switch (view.getId()) {
            case R.id.guess_word_button_tip:  //提示
                if (historySubjectModel != null) {
                    if (wordinfoModel == null || CommonUtils.isEmpty(wordinfoModel.getDetail())) {
                        ToastUtil.show(GuessWordActivity.this, "暂无解析哦");
                        return;
                    }
                    CustomDialog.Builder builder = new CustomDialog.Builder(GuessWordActivity.this);
                    builder.setTitle(wordinfoModel.getAnswer());
                    builder.setMessage(wordinfoModel.getDetail());
                    builder.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                } else {
                    getTip();
                }
                break;
            case R.id.guess_word_button_help: //领取金币
                signDo();
                break;
            case R.id.guess_word_button_share: //分享
                share(view);
                break;
        }
    }

    // 点击答案
    public void onClickAnswer(View view) {
        // Review mode shows a fixed answer, so slots cannot be cleared.
        if (historySubjectModel != null) {
            return;
        }
        // To remove a character, the slot text is read and then emptied in both answerList and the
        // button. The first grid tile that is marked selected and holds the same text is then
        // returned to the grid. With duplicate characters, whichever matching tile comes first in
        // textList is restored, which looks the same to the player. An empty slot yields an empty
        // word, and nothing else happens.
        String word = "";
        switch (view.getId()) {
            case R.id.guess_word_answer_first:
                word = answerList.get(0);
                answerList.set(0, "");
                guess_word_answer_first.setText("");
                break;
            case R.id.guess_word_answer_second:
                word = answerList.get(1);
                answerList.set(1, "");
                guess_word_answer_second.setText("");
                break;
            case R.id.guess_word_answer_third:
                word = answerList.get(2);
                answerList.set(2, "");
                guess_word_answer_third.setText("");
                break;
            case R.id.guess_word_answer_fourth:
                word = answerList.get(3);
                answerList.set(3, "");
                guess_word_answer_fourth.setText("");
                break;
        }
        if (word.length() > 0) {
            if (textList != null && textList.size() > 0) {
                for (int i = 0; i < textList.size(); i++) {
                    WordModel model = textList.get(i);
                    if (model.getSelect() == 1) {
                        if (word.equals(model.getText())) {  //如果是这个字
                            // setVisible(0) stores View.VISIBLE, whose value is 0. The index is
                            // turned back into a row and column; for example, index 13 gives row
                            // 2, column 6.
                            model.setSelect(0);
                            model.setVisible(0);
                            setText(word, (i / 8) + 1, (i % 8) + 1, View.VISIBLE);
                            break;
                        }
                    }
                }
            }
        }
    }

    // 答案处理
    private void dealWithAnswer(int index) {
        // Index-based twin of onClickAnswer, used to empty every slot after a wrong guess. Indexes
        // past the last slot are ignored.
        if (historySubjectModel != null) {
            return;
        }
        if (index >= answerList.size()) {
            return;
        }
        String word = "";
        switch (index) {
            case 0:
                word = answerList.get(0);
                answerList.set(0, "");
                guess_word_answer_first.setText("");
                break;
            case 1:
                word = answerList.get(1);
                answerList.set(1, "");
                guess_word_answer_second.setText("");
                break;
            case 2:
                word = answerList.get(2);
                answerList.set(2, "");
                guess_word_answer_third.setText("");
                break;
            case 3:
                word = answerList.get(3);
                answerList.set(3, "");
                guess_word_answer_fourth.setText("");
                break;
        }
        // Restores the first selected tile whose text matches. Calling this for indexes 0 to 3
        // therefore puts all four characters back on the grid.
        if (word.length() > 0) {
            if (textList != null && textList.size() > 0) {
                for (int i = 0; i < textList.size(); i++) {
                    WordModel model = textList.get(i);
                    if (model.getSelect() == 1) {
                        if (word.equals(model.getText())) {  //如果是这个字
                            model.setSelect(0);
                            model.setVisible(0);
                            setText(word, (i / 8) + 1, (i % 8) + 1, View.VISIBLE);
                            break;
                        }
                    }
                }
            }
        }
    }

    //点击文字
    public void onClickText(View view) {
        // Grid taps are ignored in review mode and while a guess is being checked, including the
        // 500 ms pause after a wrong guess.
        if (historySubjectModel != null) {
            return;
        }
        if (isChecking) {
            return;
        }
        // Maps the tile id to its 1-based position in row-major order. For example, secondline_3
        // gives 8 + 3 = 11, which is textList index 10.
        int number = 0;
        switch (view.getId()) {
            case R.id.guess_word_firstline_1: number = 1; break;
            case R.id.guess_word_firstline_2: number = 2; break;
            case R.id.guess_word_firstline_3: number = 3; break;
            case R.id.guess_word_firstline_4: number = 4; break;
            case R.id.guess_word_firstline_5: number = 5; break;
            case R.id.guess_word_firstline_6: number = 6; break;
            case R.id.guess_word_firstline_7: number = 7; break;
            case R.id.guess_word_firstline_8: number = 8; break;
            case R.id.guess_word_secondline_1: number = 9; break;
            case R.id.guess_word_secondline_2: number = 10; break;
            case R.id.guess_word_secondline_3: number = 11; break;
            case R.id.guess_word_secondline_4: number = 12; break;
            case R.id.guess_word_secondline_5: number = 13; break;
            case R.id.guess_word_secondline_6: number = 14; break;
            case R.id.guess_word_secondline_7: number = 15; break;
            case R.id.guess_word_secondline_8: number = 16; break;
            case R.id.guess_word_thirdline_1: number = 17; break;
            case R.id.guess_word_thirdline_2: number = 18; break;
            case R.id.guess_word_thirdline_3: number = 19; break;
            case R.id.guess_word_thirdline_4: number = 20; break;
            case R.id.guess_word_thirdline_5: number = 21; break;
            case R.id.guess_word_thirdline_6: number = 22; break;
            case R.id.guess_word_thirdline_7: number = 23; break;
            case R.id.guess_word_thirdline_8: number = 24; break;
            case R.id.guess_word_fourthline_1: number = 25; break;
            case R.id.guess_word_fourthline_2: number = 26; break;
            case R.id.guess_word_fourthline_3: number = 27; break;
            case R.id.guess_word_fourthline_4: number = 28; break;
            case R.id.guess_word_fourthline_5: number = 29; break;
            case R.id.guess_word_fourthline_6: number = 30; break;
            case R.id.guess_word_fourthline_7: number = 31; break;
            case R.id.guess_word_fourthline_8: number = 32; break;
        }
        if (textList != null && textList.size() > 0) {
            boolean isHave = false;
            //填入答案框
            WordModel model = textList.get(number - 1);
            // Fills the leftmost empty slot. Hiding the tile with INVISIBLE keeps the grid layout
            // in place, and because invisible views receive no touches, the same tile cannot be
            // used twice. When all four slots are full, no slot changes and isHave stays false.
            for (int i = 0; i < answerList.size(); i++) {
                if (answerList.get(i).length() == 0) {   //如果为空，就填入答案
                    isHave = true;
                    model.setSelect(1);;
                    model.setVisible(View.INVISIBLE);
                    setText(model.getText(), (number - 1) / 8 + 1, (number - 1) % 8 + 1, View.INVISIBLE);
                    answerList.set(i, model.getText());
                    setAnswerText(model.getText(), i);
                    break;
                }
            }
            textList.set(number - 1, model);

            //判断答案是否正确
            if (isHave) {
                // The check runs only when this tap actually filled a slot, so it is skipped when
                // the slots were already full.
                checkAnswer();
            }
        }

    }

    /**
     * 初始化控件
     */
    private void initUI() {

        // answerList gets exactly four empty entries here. All other code overwrites them with set
        // and never adds or removes entries, which keeps the slot count at four.
        textList = new ArrayList<WordModel>();
        answerList = new ArrayList<String>();

        answerList.add(0, "");
        answerList.add(1, "");
        answerList.add(2, "");
        answerList.add(3, "");

        guess_word_content = (RelativeLayout)findViewById(R.id.guess_word_content);

        guess_word_level = (TextView) findViewById(R.id.guess_word_level);

        guess_word_image = (ImageView) findViewById(R.id.guess_word_image);

        // Button labels depend on review mode, which is why historySubjectModel must already be
        // set when initUI runs.
        guess_word_button_tip = (CircularProgressButton) findViewById(R.id.guess_word_button_tip);
        guess_word_button_tip.setBackgroundColor(getResources().getColor(R.color.limitBackgroundColor));
        guess_word_button_tip.setStrokeColor(getResources().getColor(R.color.limitBackgroundColor));
        guess_word_button_tip.setText("提示");
        if (historySubjectModel != null) {
            guess_word_button_tip.setText("解析");
        }

        guess_word_button_help = (CircularProgressButton) findViewById(R.id.guess_word_button_help);
        guess_word_button_help.setBackgroundColor(getResources().getColor(R.color.orangeColor));
        guess_word_button_help.setStrokeColor(getResources().getColor(R.color.orangeColor));
        guess_word_button_help.setText("金币");

        guess_word_button_share = (CircularProgressButton) findViewById(R.id.guess_word_button_share);
        guess_word_button_share.setBackgroundColor(getResources().getColor(R.color.lightGreenColor));
        guess_word_button_share.setStrokeColor(getResources().getColor(R.color.lightGreenColor));
        guess_word_button_share.setText("分享");

        guess_word_answer_first = (CircularProgressButton) findViewById(R.id.guess_word_answer_first);
        guess_word_answer_first.setText(answerList.get(0));
        guess_word_answer_first.setBackgroundColor(getResources().getColor(R.color.wordBgColor));
        guess_word_answer_first.setStrokeColor(getResources().getColor(R.color.wordBgColor));

        guess_word_answer_second = (CircularProgressButton) findViewById(R.id.guess_word_answer_second);
        guess_word_answer_second.setText(answerList.get(1));
        guess_word_answer_second.setBackgroundColor(getResources().getColor(R.color.wordBgColor));
        guess_word_answer_second.setStrokeColor(getResources().getColor(R.color.wordBgColor));

        guess_word_answer_third = (CircularProgressButton) findViewById(R.id.guess_word_answer_third);
        guess_word_answer_third.setText(answerList.get(2));
        guess_word_answer_third.setBackgroundColor(getResources().getColor(R.color.wordBgColor));
        guess_word_answer_third.setStrokeColor(getResources().getColor(R.color.wordBgColor));

        guess_word_answer_fourth = (CircularProgressButton) findViewById(R.id.guess_word_answer_fourth);
        guess_word_answer_fourth.setText(answerList.get(3));
        guess_word_answer_fourth.setBackgroundColor(getResources().getColor(R.color.wordBgColor));
        guess_word_answer_fourth.setStrokeColor(getResources().getColor(R.color.wordBgColor));

        guess_word_gold = (TextView) findViewById(R.id.guess_word_gold);

        // All 32 tiles share one colour. Their text and visibility are set for each level through
        // setText.
        guess_word_firstline_1 = (CircularProgressButton) findViewById(R.id.guess_word_firstline_1);
        guess_word_firstline_2 = (CircularProgressButton) findViewById(R.id.guess_word_firstline_2);
        guess_word_firstline_3 = (CircularProgressButton) findViewById(R.id.guess_word_firstline_3);
        guess_word_firstline_4 = (CircularProgressButton) findViewById(R.id.guess_word_firstline_4);
        guess_word_firstline_5 = (CircularProgressButton) findViewById(R.id.guess_word_firstline_5);
        guess_word_firstline_6 = (CircularProgressButton) findViewById(R.id.guess_word_firstline_6);
        guess_word_firstline_7 = (CircularProgressButton) findViewById(R.id.guess_word_firstline_7);
        guess_word_firstline_8 = (CircularProgressButton) findViewById(R.id.guess_word_firstline_8);
        guess_word_secondline_1 = (CircularProgressButton) findViewById(R.id.guess_word_secondline_1);
        guess_word_secondline_2 = (CircularProgressButton) findViewById(R.id.guess_word_secondline_2);
        guess_word_secondline_3 = (CircularProgressButton) findViewById(R.id.guess_word_secondline_3);
        guess_word_secondline_4 = (CircularProgressButton) findViewById(R.id.guess_word_secondline_4);
        guess_word_secondline_5 = (CircularProgressButton) findViewById(R.id.guess_word_secondline_5);
        guess_word_secondline_6 = (CircularProgressButton) findViewById(R.id.guess_word_secondline_6);
        guess_word_secondline_7 = (CircularProgressButton) findViewById(R.id.guess_word_secondline_7);
        guess_word_secondline_8 = (CircularProgressButton) findViewById(R.id.guess_word_secondline_8);
        guess_word_thirdline_1 = (CircularProgressButton) findViewById(R.id.guess_word_thirdline_1);
        guess_word_thirdline_2 = (CircularProgressButton) findViewById(R.id.guess_word_thirdline_2);
        guess_word_thirdline_3 = (CircularProgressButton) findViewById(R.id.guess_word_thirdline_3);
        guess_word_thirdline_4 = (CircularProgressButton) findViewById(R.id.guess_word_thirdline_4);
        guess_word_thirdline_5 = (CircularProgressButton) findViewById(R.id.guess_word_thirdline_5);
        guess_word_thirdline_6 = (CircularProgressButton) findViewById(R.id.guess_word_thirdline_6);
        guess_word_thirdline_7 = (CircularProgressButton) findViewById(R.id.guess_word_thirdline_7);
        guess_word_thirdline_8 = (CircularProgressButton) findViewById(R.id.guess_word_thirdline_8);
        guess_word_fourthline_1 = (CircularProgressButton) findViewById(R.id.guess_word_fourthline_1);
        guess_word_fourthline_2 = (CircularProgressButton) findViewById(R.id.guess_word_fourthline_2);
        guess_word_fourthline_3 = (CircularProgressButton) findViewById(R.id.guess_word_fourthline_3);
        guess_word_fourthline_4 = (CircularProgressButton) findViewById(R.id.guess_word_fourthline_4);
        guess_word_fourthline_5 = (CircularProgressButton) findViewById(R.id.guess_word_fourthline_5);
        guess_word_fourthline_6 = (CircularProgressButton) findViewById(R.id.guess_word_fourthline_6);
        guess_word_fourthline_7 = (CircularProgressButton) findViewById(R.id.guess_word_fourthline_7);
        guess_word_fourthline_8 = (CircularProgressButton) findViewById(R.id.guess_word_fourthline_8);

        guess_word_firstline_1.setBackgroundColor(getResources().getColor(R.color.wordBgColor));
        guess_word_firstline_1.setStrokeColor(getResources().getColor(R.color.wordBgColor));
        guess_word_firstline_2.setBackgroundColor(getResources().getColor(R.color.wordBgColor));
        guess_word_firstline_2.setStrokeColor(getResources().getColor(R.color.wordBgColor));
        guess_word_firstline_3.setBackgroundColor(getResources().getColor(R.color.wordBgColor));
        guess_word_firstline_3.setStrokeColor(getResources().getColor(R.color.wordBgColor));
        guess_word_firstline_4.setBackgroundColor(getResources().getColor(R.color.wordBgColor));
        guess_word_firstline_4.setStrokeColor(getResources().getColor(R.color.wordBgColor));
        guess_word_firstline_5.setBackgroundColor(getResources().getColor(R.color.wordBgColor));
        guess_word_firstline_5.setStrokeColor(getResources().getColor(R.color.wordBgColor));
        guess_word_firstline_6.setBackgroundColor(getResources().getColor(R.color.wordBgColor));
        guess_word_firstline_6.setStrokeColor(getResources().getColor(R.color.wordBgColor));
        guess_word_firstline_7.setBackgroundColor(getResources().getColor(R.color.wordBgColor));
        guess_word_firstline_7.setStrokeColor(getResources().getColor(R.color.wordBgColor));
        guess_word_firstline_8.setBackgroundColor(getResources().getColor(R.color.wordBgColor));
        guess_word_firstline_8.setStrokeColor(getResources().getColor(R.color.wordBgColor));

        guess_word_secondline_1.setBackgroundColor(getResources().getColor(R.color.wordBgColor));
        guess_word_secondline_1.setStrokeColor(getResources().getColor(R.color.wordBgColor));
        guess_word_secondline_2.setBackgroundColor(getResources().getColor(R.color.wordBgColor));
        guess_word_secondline_2.setStrokeColor(getResources().getColor(R.color.wordBgColor));
        guess_word_secondline_3.setBackgroundColor(getResources().getColor(R.color.wordBgColor));
        guess_word_secondline_3.setStrokeColor(getResources().getColor(R.color.wordBgColor));
        guess_word_secondline_4.setBackgroundColor(getResources().getColor(R.color.wordBgColor));
        guess_word_secondline_4.setStrokeColor(getResources().getColor(R.color.wordBgColor));
        guess_word_secondline_5.setBackgroundColor(getResources().getColor(R.color.wordBgColor));
        guess_word_secondline_5.setStrokeColor(getResources().getColor(R.color.wordBgColor));
        guess_word_secondline_6.setBackgroundColor(getResources().getColor(R.color.wordBgColor));
        guess_word_secondline_6.setStrokeColor(getResources().getColor(R.color.wordBgColor));
        guess_word_secondline_7.setBackgroundColor(getResources().getColor(R.color.wordBgColor));
        guess_word_secondline_7.setStrokeColor(getResources().getColor(R.color.wordBgColor));
        guess_word_secondline_8.setBackgroundColor(getResources().getColor(R.color.wordBgColor));
        guess_word_secondline_8.setStrokeColor(getResources().getColor(R.color.wordBgColor));

        guess_word_thirdline_1.setBackgroundColor(getResources().getColor(R.color.wordBgColor));
        guess_word_thirdline_1.setStrokeColor(getResources().getColor(R.color.wordBgColor));
        guess_word_thirdline_2.setBackgroundColor(getResources().getColor(R.color.wordBgColor));
        guess_word_thirdline_2.setStrokeColor(getResources().getColor(R.color.wordBgColor));
        guess_word_thirdline_3.setBackgroundColor(getResources().getColor(R.color.wordBgColor));
        guess_word_thirdline_3.setStrokeColor(getResources().getColor(R.color.wordBgColor));
        guess_word_thirdline_4.setBackgroundColor(getResources().getColor(R.color.wordBgColor));
        guess_word_thirdline_4.setStrokeColor(getResources().getColor(R.color.wordBgColor));
        guess_word_thirdline_5.setBackgroundColor(getResources().getColor(R.color.wordBgColor));
        guess_word_thirdline_5.setStrokeColor(getResources().getColor(R.color.wordBgColor));
        guess_word_thirdline_6.setBackgroundColor(getResources().getColor(R.color.wordBgColor));
        guess_word_thirdline_6.setStrokeColor(getResources().getColor(R.color.wordBgColor));
        guess_word_thirdline_7.setBackgroundColor(getResources().getColor(R.color.wordBgColor));
        guess_word_thirdline_7.setStrokeColor(getResources().getColor(R.color.wordBgColor));
        guess_word_thirdline_8.setBackgroundColor(getResources().getColor(R.color.wordBgColor));
        guess_word_thirdline_8.setStrokeColor(getResources().getColor(R.color.wordBgColor));

        guess_word_fourthline_1.setBackgroundColor(getResources().getColor(R.color.wordBgColor));
        guess_word_fourthline_1.setStrokeColor(getResources().getColor(R.color.wordBgColor));
        guess_word_fourthline_2.setBackgroundColor(getResources().getColor(R.color.wordBgColor));
        guess_word_fourthline_2.setStrokeColor(getResources().getColor(R.color.wordBgColor));
        guess_word_fourthline_3.setBackgroundColor(getResources().getColor(R.color.wordBgColor));
        guess_word_fourthline_3.setStrokeColor(getResources().getColor(R.color.wordBgColor));
        guess_word_fourthline_4.setBackgroundColor(getResources().getColor(R.color.wordBgColor));
        guess_word_fourthline_4.setStrokeColor(getResources().getColor(R.color.wordBgColor));
        guess_word_fourthline_5.setBackgroundColor(getResources().getColor(R.color.wordBgColor));
        guess_word_fourthline_5.setStrokeColor(getResources().getColor(R.color.wordBgColor));
        guess_word_fourthline_6.setBackgroundColor(getResources().getColor(R.color.wordBgColor));
        guess_word_fourthline_6.setStrokeColor(getResources().getColor(R.color.wordBgColor));
        guess_word_fourthline_7.setBackgroundColor(getResources().getColor(R.color.wordBgColor));
        guess_word_fourthline_7.setStrokeColor(getResources().getColor(R.color.wordBgColor));
        guess_word_fourthline_8.setBackgroundColor(getResources().getColor(R.color.wordBgColor));
        guess_word_fourthline_8.setStrokeColor(getResources().getColor(R.color.wordBgColor));

        // Looked up only for the animation started in getWordInfo.
        guess_word_firstline = (LinearLayout) findViewById(R.id.guess_word_firstline);
        guess_word_secondline = (LinearLayout) findViewById(R.id.guess_word_secondline);
        guess_word_thirdline = (LinearLayout) findViewById(R.id.guess_word_thirdline);
        guess_word_fourthline = (LinearLayout) findViewById(R.id.guess_word_fourthline);
    }

    // 设置文字
    private void setText(String word, int rows, int lines, int visible) {
        // Writes one grid tile: rows picks the row (1 to 4) and lines picks the column (1 to 8).
        // Callers derive both from a 0-based index i as i/8+1 and i%8+1, so index 31 goes to row
        // 4, column 8. Values outside these ranges match no branch, and nothing is drawn.
        switch (lines) {
            case 1:
                if (rows == 1) {
                    guess_word_firstline_1.setText(word);
                    guess_word_firstline_1.setVisibility(visible);
                } else if (rows == 2) {
                    guess_word_secondline_1.setText(word);
                    guess_word_secondline_1.setVisibility(visible);
                } else if (rows == 3) {
                    guess_word_thirdline_1.setText(word);
                    guess_word_thirdline_1.setVisibility(visible);
                } else if (rows == 4) {
                    guess_word_fourthline_1.setText(word);
                    guess_word_fourthline_1.setVisibility(visible);
                }
                break;
            case 2:
                if (rows == 1) {
                    guess_word_firstline_2.setText(word);
                    guess_word_firstline_2.setVisibility(visible);
                } else if (rows == 2) {
                    guess_word_secondline_2.setText(word);
                    guess_word_secondline_2.setVisibility(visible);
                } else if (rows == 3) {
                    guess_word_thirdline_2.setText(word);
                    guess_word_thirdline_2.setVisibility(visible);
                } else if (rows == 4) {
                    guess_word_fourthline_2.setText(word);
                    guess_word_fourthline_2.setVisibility(visible);
                }
                break;
            case 3:
                if (rows == 1) {
                    guess_word_firstline_3.setText(word);
                    guess_word_firstline_3.setVisibility(visible);
                } else if (rows == 2) {
                    guess_word_secondline_3.setText(word);
                    guess_word_secondline_3.setVisibility(visible);
                } else if (rows == 3) {
                    guess_word_thirdline_3.setText(word);
                    guess_word_thirdline_3.setVisibility(visible);
                } else if (rows == 4) {
                    guess_word_fourthline_3.setText(word);
                    guess_word_fourthline_3.setVisibility(visible);
                }
                break;
            case 4:
                if (rows == 1) {
                    guess_word_firstline_4.setText(word);
                    guess_word_firstline_4.setVisibility(visible);
                } else if (rows == 2) {
                    guess_word_secondline_4.setText(word);
                    guess_word_secondline_4.setVisibility(visible);
                } else if (rows == 3) {
                    guess_word_thirdline_4.setText(word);
                    guess_word_thirdline_4.setVisibility(visible);
                } else if (rows == 4) {
                    guess_word_fourthline_4.setText(word);
                    guess_word_fourthline_4.setVisibility(visible);
                }
                break;
            case 5:
                if (rows == 1) {
                    guess_word_firstline_5.setText(word);
                    guess_word_firstline_5.setVisibility(visible);
                } else if (rows == 2) {
                    guess_word_secondline_5.setText(word);
                    guess_word_secondline_5.setVisibility(visible);
                } else if (rows == 3) {
                    guess_word_thirdline_5.setText(word);
                    guess_word_thirdline_5.setVisibility(visible);
                } else if (rows == 4) {
                    guess_word_fourthline_5.setText(word);
                    guess_word_fourthline_5.setVisibility(visible);
                }
                break;
            case 6:
                if (rows == 1) {
                    guess_word_firstline_6.setText(word);
                    guess_word_firstline_6.setVisibility(visible);
                } else if (rows == 2) {
                    guess_word_secondline_6.setText(word);
                    guess_word_secondline_6.setVisibility(visible);
                } else if (rows == 3) {
                    guess_word_thirdline_6.setText(word);
                    guess_word_thirdline_6.setVisibility(visible);
                } else if (rows == 4) {
                    guess_word_fourthline_6.setText(word);
                    guess_word_fourthline_6.setVisibility(visible);
                }
                break;
            case 7:
                if (rows == 1) {
                    guess_word_firstline_7.setText(word);
                    guess_word_firstline_7.setVisibility(visible);
                } else if (rows == 2) {
                    guess_word_secondline_7.setText(word);
                    guess_word_secondline_7.setVisibility(visible);
                } else if (rows == 3) {
                    guess_word_thirdline_7.setText(word);
                    guess_word_thirdline_7.setVisibility(visible);
                } else if (rows == 4) {
                    guess_word_fourthline_7.setText(word);
                    guess_word_fourthline_7.setVisibility(visible);
                }
                break;
            case 8:
                if (rows == 1) {
                    guess_word_firstline_8.setText(word);
                    guess_word_firstline_8.setVisibility(visible);
                } else if (rows == 2) {
                    guess_word_secondline_8.setText(word);
                    guess_word_secondline_8.setVisibility(visible);
                } else if (rows == 3) {
                    guess_word_thirdline_8.setText(word);
                    guess_word_thirdline_8.setVisibility(visible);
                } else if (rows == 4) {
                    guess_word_fourthline_8.setText(word);
                    guess_word_fourthline_8.setVisibility(visible);
                }
                break;
        }
    }

    //设置答案框文字
    private void setAnswerText(String text, int index) {
        // Indexes 0 to 3 map to the four slots in order. Other values change nothing.
        switch (index) {
            case 0:
                guess_word_answer_first.setText(text);
                break;
            case 1:
                guess_word_answer_second.setText(text);
                break;
            case 2:
                guess_word_answer_third.setText(text);
                break;
            case 3:
                guess_word_answer_fourth.setText(text);
                break;
        }
    }

    /**
     * 获取成语信息
     */
    public void getWordInfo() {
        // Slots are cleared before the request so that a new level starts empty. In review mode
        // they are filled again once the reply arrives.
        avi.show();

        answerList.set(0, "");
        answerList.set(1, "");
        answerList.set(2, "");
        answerList.set(3, "");

        guess_word_answer_first.setText("");
        guess_word_answer_second.setText("");
        guess_word_answer_third.setText("");
        guess_word_answer_fourth.setText("");

        HashMap<String , String> map = new HashMap<>();
        map.put("token", CustomApplication.loginModel.getToken());
        String url = "miniapp/appid/getuserwordinfo.do";
        // Play mode asks for the user's current level, while review mode asks for one past
        // subject.
        if (historySubjectModel != null) {
            // Sends the 1-based index minus one; for example, index 5 is sent as id 4. The
            // subtraction runs before the string join because the operators evaluate left to
            // right.
            map.put("id", historySubjectModel.getIndex() - 1 + "");
            url = "miniapp/appid/getsubjectcontent.do";
        }
        HttpsUtils.miniAppDo(map, url, new HttpCallBack() {
            @Override
            public void onSuccess(String json) {
                if (GuessWordActivity.this == null) {
                    return;
                }
                avi.hide();
                Log.e("TAG", "成语信息：" + json + "\n");
                CommonModel commonModel = GsonTools.getCommonModel(json);
                // Only a flag of 1 updates the board. Any other flag is passed to
                // CustomApplication.showTip.
                if (commonModel.getFlag().equals("1")) {
                    //成语信息实例
                    wordinfoModel = GsonTools.getWordinfoModel(json);
                    //用户信息实例
                    wordUserinfoModel = GsonTools.getWordUserinfoModel(json);
                    Log.e("TAG","成语信息：" + wordinfoModel.getId() + "\n");

                    // Both models are parsed from the same reply. The board is rebuilt only when
                    // both parse to non-null objects.
                    if (wordUserinfoModel != null && wordinfoModel != null) {

                        topbar.getTitleView().setText("【" + wordUserinfoModel.getLevelName() + "】");
                        // The bracketed title set just above is immediately replaced. playlevel is
                        // raised by one on the device, so a reply with playlevel 9 shows level 10.
                        // getTip later passes this raised value to the tip and gold-cost helpers.
                        wordUserinfoModel.setPlaylevel(wordUserinfoModel.getPlaylevel() + 1);
                        topbar.getTitleView().setText("第 " + wordUserinfoModel.getPlaylevel() + " 关");
                        guess_word_gold.setText(wordUserinfoModel.getGoldcount() + "");

                        // Starts a background download of a picture address built from this level
                        // plus two. When the download finishes, the decoded bitmap lands in
                        // placeImg for a later load.
                        String image = "https://image.picture-host.example/cy" + (wordinfoModel.getLevel() + 2) + ".jpg";
                        new getWordImageCacheAsyncTask(GuessWordActivity.this).execute(image);
                        // Reuse needs both a decoded bitmap and a match between the address
                        // prefetched during an earlier load and this level's picurl. The bitmap is
                        // then dropped so it is applied only once. On the first load placeImg is
                        // null, so nextPicUrl is not read. A mismatch, or a prefetch that has not
                        // finished, falls back to Glide loading picurl with the theme placeholder.
                        if (placeImg != null && nextPicUrl.equals(wordinfoModel.getPicurl())) {   //图片已经存在缓存中
                            guess_word_image.setImageBitmap(placeImg);
                            placeImg = null;
                            Log.e("TAG", "直接设置图片");
                        } else {
                            if (GuessWordActivity.this != null) {
                                Glide.with(GuessWordActivity.this).load(wordinfoModel.getPicurl()).placeholder(AppThemeUtils.getInstance().getDefaultImageBg()).dontAnimate().into(guess_word_image);
                            }
                        }
                        // Stored after the comparison above, so the next load compares against the
                        // address prefetched now.
                        nextPicUrl = image;

                        // allwords arrives in bracketed list form. The brackets are stripped
                        // before splitting into one string per tile.
                        String wordString = wordinfoModel.getAllwords().replace("[", "").replace("]","");
                        List<String> list = CommonUtils.stringToArrayList(wordString);

                        // textList is rebuilt from scratch for each level so that its positions
                        // match the grid again.
                        textList.clear();

                        if (list != null && list.size() > 0) {
                            System.out.print("成语：" + list.size());
                            // Tile i goes to row i/8+1, column i%8+1; for example, i = 19 lands in
                            // row 3, column 4. Each model starts unselected and visible.
                            for (int i = 0; i < list.size(); i++) {
                                setText(list.get(i), i / 8 + 1, i % 8 + 1, View.VISIBLE);

                                WordModel model = new WordModel();
                                model.setText(list.get(i));
                                model.setSelect(0);
                                model.setVisible(View.VISIBLE);
                                textList.add(model);
                            }
                        }
                    }

                    //开启动画
                    Animation firstanim = AnimationUtils.loadAnimation(GuessWordActivity.this, R.anim.pushfromleft);
                    // Each row gets its own Animation instance, so the four rows slide in
                    // together.
                    guess_word_firstline.startAnimation(firstanim);

                    Animation secondanim = AnimationUtils.loadAnimation(GuessWordActivity.this, R.anim.pushfromleft);
                    guess_word_secondline.startAnimation(secondanim);

                    Animation thirdanim = AnimationUtils.loadAnimation(GuessWordActivity.this, R.anim.pushfromleft);
                    guess_word_thirdline.startAnimation(thirdanim);

                    Animation fourthanim = AnimationUtils.loadAnimation(GuessWordActivity.this, R.anim.pushfromleft);
                    guess_word_fourthline.startAnimation(fourthanim);

                    // Review mode puts the first four characters of the stored answer into the
                    // slots, so the answer needs at least four characters or substring throws. The
                    // level label then shows subjectIndex instead of a countdown.
                    if (historySubjectModel != null) {
                        String answer = wordinfoModel.getAnswer();
                        answerList.set(0, answer.substring(0,1));
                        answerList.set(1, answer.substring(1,2));
                        answerList.set(2, answer.substring(2,3));
                        answerList.set(3, answer.substring(3,4));
                        guess_word_answer_first.setText(answer.substring(0,1));
                        guess_word_answer_second.setText(answer.substring(1,2));
                        guess_word_answer_third.setText(answer.substring(2,3));
                        guess_word_answer_fourth.setText(answer.substring(3,4));
                        guess_word_level.setText(subjectIndex);
                    } else {
                        // isSolved is cleared before startTime, because startTime returns early on
                        // a solved level. This is where the countdown for each played level
                        // actually begins.
                        isSolved = false;
                        startTime();
                    }
                } else {
                    CustomApplication.showTip(commonModel, GuessWordActivity.this);
                }
            }

            @Override
            public void onError(String error) {
                // A failed request only stops the spinner. The board keeps what it showed before,
                // and no timer starts.
                avi.hide();
            }
        });
    }


    /**
     * Places one correct character in a randomly chosen empty slot, charges gold on the device,
     * then tells the server. isGetTip blocks re-entry while this runs.
     */
    public void getTip() {
        if (isGetTip) {
            return;
        }
        if (wordinfoModel == null) {
            return;
        }
        isGetTip = true;

        //答案数组：4个长度
        //0,1,2,3
        List<String> answer = new ArrayList<String>();
        // Collects the indexes of empty slots as strings; for example, slots 1 and 3 filled gives
        // [0, 2].
        for (int i = 0; i < answerList.size(); i++) {
            if (answerList.get(i).length() == 0) {
                answer.add(i + "");
            }
        }

        //答案中随机提示一个
        int index = 0;
        if (answer.size() == 0) {
            isGetTip = false;
            return;
        } else {
            // Math.random() times the count, truncated, picks a list position uniformly. With [0,
            // 2], a random value of 0.7 gives 1.4, which is position 1, so slot 2 is the one
            // revealed.
            index = Integer.valueOf(answer.get((int) (Math.random() * answer.size())));
        }

        // GameCommonUtils.getTip receives the answer, the slot, the level and the gold. An empty
        // result ends the tip, and a result longer than one character is shown to the player as a
        // message. Only a single character is used as the revealed slot text.
        String getTip = GameCommonUtils.getTip(wordinfoModel.getAnswer(), index, wordUserinfoModel.getPlaylevel(), wordUserinfoModel.getGoldcount());
        if (CommonUtils.isEmpty(getTip)) {
            isGetTip = false;
            return;
        }
        if (getTip.length() > 1) {
            isGetTip = false;
            ToastUtil.show(GuessWordActivity.this,getTip);
            return;
        }

        // The cost comes from getGoldByLevel for the current level and is deducted on the device
        // only. The server is told about the tip afterwards, but its reply is just logged.
        wordUserinfoModel.setGoldcount(wordUserinfoModel.getGoldcount() - GameCommonUtils.getGoldByLevel(wordUserinfoModel.getPlaylevel()));
        guess_word_gold.setText(wordUserinfoModel.getGoldcount() + "");

        answerList.set(index, getTip);
        setAnswerText(getTip, index);

        // The revealed character is also taken off the grid. The first unselected tile with that
        // text is marked selected and hidden, just as a tap would do.
        for (int i = 0; i < textList.size(); i++) {
            WordModel model = textList.get(i);
            if (model.getSelect() == 0) {
                if (model.getText().equals(getTip)) {
                    model.setSelect(1);
                    model.setVisible(View.INVISIBLE);
                    setText(getTip,i / 8 + 1, i % 8 + 1, View.INVISIBLE);
                    textList.set(i,model);
                    break;
                }
            }
        }

        //判断答案是否正确
        checkAnswer();

        // If the tip filled the last empty slot, checkAnswer above has already sent the guess. The
        // flag is reset before the request, so another tip can be asked for without waiting for
        // the server.
        isGetTip = false;

        // Reports the level id and the revealed slot index.
        HashMap<String , String> map = new HashMap<>();
        map.put("token", CustomApplication.loginModel.getToken());
        map.put("id", wordinfoModel.getId() + "");
        map.put("index", index + "");
        HttpsUtils.miniAppDo(map, "miniapp/appid/gettip.do", new HttpCallBack() {
            @Override
            public void onSuccess(String json) {
                Log.e("TAG", "提示：" + json + "\n");
            }

            @Override
            public void onError(String error) {

            }
        });
    }

    /**
     * Submits the guess only when all four slots hold text. With fewer filled slots it does
     * nothing.
     */
    public void checkAnswer () {
        Log.e("TAG", "检测答案\n");
        int number = 0;
        for (int i = 0; i < answerList.size(); i++) {
            if (answerList.get(i).length() > 0) {
                number++;
            }
        }
        if (number == answerList.size()) {

            // A guess already in flight is not sent a second time.
            if (isChecking) {
                return;
            }

            isChecking = true;
            avi.show();
            // Slots are joined, and commas and spaces are removed, so four slots holding A, B, C
            // and D are sent as ABCD.
            String answer = CommonUtils.listToString(answerList);
            answer = answer.replaceAll(",","").replaceAll(" ","");
            Log.e("TAG", "检测答案:" + answer);
            HashMap<String , String> map = new HashMap<>();
            map.put("token", CustomApplication.loginModel.getToken());
            map.put("id",wordinfoModel.getId() + "");
            map.put("word",answer);
            HttpsUtils.miniAppDo(map, "miniapp/appid/checkanswer.do", new HttpCallBack() {
                @Override
                public void onSuccess(String json) {
                    avi.hide();
                    Log.e("TAG",json);
                    CommonModel commonModel = GsonTools.getCommonModel(json);
                    if (commonModel.getFlag().equals("1")) {

                        // A correct answer stops the timer and marks the level solved. Until
                        // getWordInfo loads the next level from the dialog button, this keeps
                        // startTime from restarting the timer on resume or after a share.
                        stopTime();
                        isSolved = true;
                        isChecking = false;
                        GuessWordAnswerModel model = GsonTools.getGuessWordAnswerModel(json);

                        CustomDialog.Builder builder = new CustomDialog.Builder(GuessWordActivity.this);
                        builder.setTitle(model.getWord());
                        builder.setMessage(model.getTips());
                        builder.setPositiveButton("下一关", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                getWordInfo();
                            }
                        });
                        builder.create().show();
                    } else {
                        ToastUtil.show(GuessWordActivity.this,commonModel.getMsg());

                        // A wrong answer leaves the characters visible for 500 ms, then every slot
                        // is emptied and its tiles return to the grid. isChecking stays set during
                        // the pause, so grid taps are ignored.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                for (int i = 0; i < answerList.size(); i++) {
                                    dealWithAnswer(i);
                                }

                                // Cleared before checkTimeOut, because that method defers while a
                                // check runs. A timeout that fired during the check is reported at
                                // this point.
                                isChecking = false;
                                checkTimeOut();
                            }
                        }, 500);
                    }
                }

                @Override
                public void onError(String error) {
                    // On network failure the slots stay full. A grid tap fills nothing when no
                    // slot is empty, so the guess is resent only after a slot is cleared and
                    // refilled.
                    isChecking = false;
                    avi.hide();
                }
            });
        }
    }

    /**
     * 分享
     */
    public void getShare() {
    }

    /**
     * Builds a four-item sheet from list. Items 1 and 2 set the share text and download the level
     * picture to make a WeChat thumbnail, with shareType 1 for a chat and 0 for the timeline.
     * Items 3 and 4 go straight to QQ friend and QQ zone with the picture's address.
     */
    private void share(View view) {
        ActionSheetDialog actionSheetDialog = new ActionSheetDialog(this).builder().setTitle("请选择").setCancelable(false)
                .setCanceledOnTouchOutside(true);
        for (String value : list) {
            actionSheetDialog.addSheetItem(value, null, new ActionSheetDialog.OnSheetItemClickListener() {
                @Override
                public void onClick(int which) {
                    if (which == 1) {
                        if (wordUserinfoModel != null) {
                            shareTitle = "成语猜猜，好玩又益智，赶紧来体验吧~";
                            shareDes = "猜猜右图的是啥？";
                            shareType = 1;
                            shareUrl = GuessWordActivity.url;
                            // The share fields are read only when the download finishes, so they
                            // must be set before execute. A second share started before then
                            // overwrites them.
                            new getImageCacheAsyncTask(GuessWordActivity.this).execute(wordinfoModel.getPicurl());
                        }
                    } else if (which == 2) {
                        if (wordUserinfoModel != null) {
                            shareTitle = "【成语猜猜】猜猜右图的是啥？";
                            shareDes = "好玩又益智，赶紧来体验吧~";
                            shareType = 0;
                            shareUrl = GuessWordActivity.url;
                            new getImageCacheAsyncTask(GuessWordActivity.this).execute(wordinfoModel.getPicurl());
                        }
                    }else if (which == 3) {
                        if (wordUserinfoModel != null) {
                            shareTitle = "【成语猜猜】猜猜右图的是啥？";
                            shareDes = "好玩又益智，赶紧来体验吧~";
                            shareType = 0;
                            shareUrl = GuessWordActivity.url;
                        }
                        // QQ shares need no bitmap, so the picture address is passed directly.
                        shareToQQ(0,GuessWordActivity.url,shareTitle,shareDes,wordinfoModel.getPicurl());
                    }else if (which == 4) {
                        if (wordUserinfoModel != null) {
                            shareTitle = "【成语猜猜】猜猜右图的是啥？";
                            shareDes = "好玩又益智，赶紧来体验吧~";
                            shareType = 0;
                            shareUrl = GuessWordActivity.url;
                        }
                        shareToQQ(1,GuessWordActivity.url,shareTitle,shareDes,wordinfoModel.getPicurl());
                    }
                }
            });
        }
        actionSheetDialog.show();
    }

    /**
     * 分享到QQ
     * @param shareType 0 QQ好友 其他 QQ空间
     * @param targetUrl 分享网址
     * @param title 标题
     * @param summary 描述
     * @param imageUrl 图片地址
     */
    private void shareToQQ(int shareType, String targetUrl, String title, String summary, String imageUrl) {

        // QQ分享要在主线程做
        params = new Bundle();
        // Type 0 shares to a QQ friend with a single image address. Any other value shares to QQ
        // zone, whose image entry is a list holding that one address.
        if (shareType == 0) {
            params.putInt("req_type", 1);
            params.putString("title", title);
            params.putString("summary", summary);
            params.putString("targetUrl", targetUrl);
            params.putString("imageUrl", imageUrl);
            params.putString("cflag", "");
            // The bundle is kept in a field so the posted runnable can read it. runOnUiThread runs
            // the SDK call on the main thread, immediately if already there.
            runOnUiThread(new Runnable() {
                public void run() {
                    CustomApplication.mTencent.shareToQQ(GuessWordActivity.this, params, mIUiListener);
                }
            });
        } else {
            params.putInt("req_type", 1);
            params.putString("title", title);
            params.putString("summary", summary);
            params.putString("targetUrl", targetUrl);
            ArrayList<String> imgs = new ArrayList<>();
            imgs.add(imageUrl);
            params.putStringArrayList("imageUrl", imgs);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    CustomApplication.mTencent.shareToQzone(GuessWordActivity.this, params, mIUiListener);
                }
            });
        }


    }

    /**
     * 分享到微信
     * @param scene 0 朋友圈 其他 好友
     * @param share_url 分享链接
     * @param title 标题
     * @param description 描述
     * @param bitmap 图片
     */
    private void shareToWX(int scene, String share_url, String title, String description, Bitmap bitmap) {
        // On an unsolved level this replaces the running countdown with one that starts again at
        // the full time limit.
        startTime();
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = share_url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;
        msg.thumbData = CommonUtils.bitmapToByteArray(bitmap,true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.message = msg;
        // Scene 0 posts to the timeline; any other value sends to a chat session.
        req.scene = scene == 0 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        // 调用api接口，发送数据到微信
        CustomApplication.mWxApi.sendReq(req);
    }


    //分享后获取返回金币
    private void getShareGold() {
        // Needs the loaded user model for the appid in the path, so before the first level loads,
        // no reward is requested.
        if (wordUserinfoModel == null) {
            return;
        }
        HashMap<String , String> params = new HashMap<>();
        params.put("token", CustomApplication.loginModel.getToken());
        String url = "miniapp/" + wordUserinfoModel.getAppid() + "/usershare.do";

        HttpsUtils.miniAppDo(params, url, new HttpCallBack() {
            @Override
            public void onSuccess(String json) {
                CommonModel commonModel = GsonTools.getCommonModel(json);
                if (commonModel.getFlag().equals("1")) {
                    // On success the whole user model is replaced by the one in the reply. The
                    // toast, gold label and timer restart are posted on a Handler with a 10 ms
                    // delay.
                    wordUserinfoModel = GsonTools.getWordUserinfoModel(json);
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            ToastUtil.show(GuessWordActivity.this, commonModel.getMsg());
                            guess_word_gold.setText(wordUserinfoModel.getGoldcount() + "");
                            // Restarts the countdown at the full limit, as shareToWX does.
                            startTime();
                        }
                    }, 10L);
                }
            }

            @Override
            public void onError(String error) {

            }
        });
    }

    /**
     * 注册广播接收器
     */
    public void registerBoradcastReceiver() {
        // Listens only for the WXShareResult action.
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("WXShareResult");
        // 注册广播
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // From API 33 the receiver is registered with RECEIVER_NOT_EXPORTED, so broadcasts
            // from other apps are not delivered to it.
            registerReceiver(mBroadcastReceiver, myIntentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mBroadcastReceiver, myIntentFilter);
        }
    }

    /**
     * 领取金币
     */
    private void signDo() {
        // Has the same appid requirement as getShareGold. Any flag other than 1 shows the
        // already-claimed message, whatever reason the server gives.
        if (wordUserinfoModel == null) {
            return;
        }
        avi.show();
        HashMap<String , String> params = new HashMap<>();
        params.put("token", CustomApplication.loginModel.getToken());
        HttpsUtils.miniAppDo(params, "miniapp/" + wordUserinfoModel.getAppid() + "/usersign.do", new HttpCallBack() {
            @Override
            public void onSuccess(String json) {
                avi.hide();
                Log.e("TAG" ,json);
                CommonModel commonModel = GsonTools.getCommonModel(json);
                if (commonModel.getFlag().equals("1")) {
                    // The returned user model replaces the current one, and its gold count is
                    // shown after a 10 ms post.
                    wordUserinfoModel = GsonTools.getWordUserinfoModel(json);
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            ToastUtil.show(GuessWordActivity.this, commonModel.getMsg());
                            guess_word_gold.setText(wordUserinfoModel.getGoldcount() + "");
                        }
                    }, 10L);
                } else {
                    ToastUtil.show(GuessWordActivity.this,"你已领取");
                }
            }

            @Override
            public void onError(String error) {
                avi.hide();
            }
        });
    }

    /**
     * 开始计时
     */
    private void startTime() {
        // These guards make this a no-op in history mode, before the first level has loaded and
        // on a solved level. onResume runs right after onCreate, before data arrives, so the first
        // countdown really starts from the getWordInfo callback.
        if (historySubjectModel != null) {
            return;
        }
        if (wordUserinfoModel == null) {
            return;
        }
        if (isSolved) {
            return;
        }
        // Cancelling the old timer first keeps a single countdown running, so two onFinish calls
        // cannot both report a timeout.
        if (mTime != null) {
            mTime.cancel();
            mTime = null;
        }
        // Clears the timeout flag for the new round. Only onFinish sets it again.
        isTimeOut = false;
        // getTimeout is in seconds: 30 gives a 30000 ms countdown that ticks every second. Each
        // start uses the full value, so resuming after a pause starts over rather than continuing.
        mTime = new CountDownTime(wordinfoModel.getTimeout() * 1000, 1000);
        mTime.start();
    }

    /**
     * 暂停计时
     */
    private void stopTime() {
        // Has the same review-mode and not-loaded guards as startTime but ignores isSolved, so a
        // solved level's timer is still cancelled. isTimeOut is left unchanged.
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

    /// 检测超时
    private void checkTimeOut() {
        // Reports expiry only when the countdown has finished and no guess is being checked. If a
        // check is running, the wrong-answer path calls this again after clearing the slots.
        if (!isTimeOut) {
            return;
        }
        if (isChecking) {
            return;
        }
        // The reply carries the new gold total and the amount one timeout removes.
        HashMap<String , String> map = new HashMap<>();
        map.put("token", CustomApplication.loginModel.getToken());
        map.put("id", wordinfoModel.getId() + "");
        HttpsUtils.miniAppDo(map, "miniapp/" + wordUserinfoModel.getAppid() + "/replytimeout.do", new HttpCallBack() {
            @Override
            public void onSuccess(String json) {
                Log.e("TAG", "提示：" + json + "\n");
                CommonModel commonModel = GsonTools.getCommonModel(json);
                if (commonModel.getFlag().equals("1")) {
                    ToastUtil.show(GuessWordActivity.this, commonModel.getMsg());
                    // Starts a fresh countdown on the same level before deciding whether the
                    // player can continue.
                    startTime();
                    GameTimeOutModel model = GsonTools.getGameTimeOutModel(json);
                    wordUserinfoModel.setGoldcount(model.getGold());
                    guess_word_gold.setText(wordUserinfoModel.getGoldcount() + "");
                    // If the remaining gold is below what one more timeout costs, the screen
                    // closes; for example, gold 20 with removegold 30 leaves the level. back also
                    // cancels the timer just started.
                    if (wordUserinfoModel.getGoldcount() < model.getRemovegold()) {
                        back();
                    }
                } else {
                    // Any other flag shows the server message and closes the screen.
                    ToastUtil.show(GuessWordActivity.this, commonModel.getMsg());
                    back();
                }
            }

            @Override
            public void onError(String error) {

            }
        });
    }

    /**
     * Every exit path of the screen goes through here, so the countdown is cancelled before
     * finish.
     */
    private void back() {
        stopTime();
        finish();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Reacts on key release only, so one press closes the screen once. The event is still
        // passed to the superclass.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            Log.e("TAG", "点击了返回\n");
            back();
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the countdown while the screen is hidden, so time spent away is not counted.
        stopTime();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts the countdown from the full limit whenever the screen returns, for example from
        // the ranking, history or share screens.
        startTime();
    }

    /**
     * Countdown for the current level. It writes the remaining whole seconds into the level label,
     * and on expiry it sets the timeout flag and reports it.
     */
    class CountDownTime extends CountDownTimer {
        public CountDownTime(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long l) {
            // Integer division drops the fraction, so 29400 ms left shows as 29 seconds.
            guess_word_level.setText("倒计时:" + l / 1000 + "秒");
        }

        @Override
        public void onFinish() {
            // checkTimeOut runs straight away, or is deferred until the wrong-answer path clears
            // isChecking.
            guess_word_level.setText("回答超时");
            isTimeOut = true;
            checkTimeOut();
        }
    }

    /**
     * 异步获取成语图片
     */
    private class getWordImageCacheAsyncTask extends AsyncTask<String, Void, File> {

        /**
         * The activity itself is passed in, so the Glide request is tied to it.
         */
        private final Context context;

        public getWordImageCacheAsyncTask(Context context) {
            this.context = context;
        }

        @Override
        protected File doInBackground(String... params) {
            String imgUrl = params[0];
            try {
                // Runs on a worker thread, where get() blocks until Glide has the original-size
                // file. Any failure yields null, and nothing is stored.
                return Glide.with(context).load(imgUrl).downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
            } catch (Exception ex) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(File result) {
            if (result == null) {
                return;
            }
            String path = result.getPath();

            Log.e("path", path + "\n");

            // Decoded on the main thread and kept until getWordInfo uses it. A newer prefetch
            // overwrites one that was never used.
            placeImg = BitmapFactory.decodeFile(path);
        }
    }

    /**
     * 异步获取图片
     */
    private class getImageCacheAsyncTask extends AsyncTask<String, Void, File> {

        /**
         * The activity itself is passed in, so the Glide request is tied to it.
         */
        private final Context context;

        public getImageCacheAsyncTask(Context context) {
            this.context = context;
        }

        @Override
        protected File doInBackground(String... params) {
            String imgUrl = params[0];
            try {
                // Same blocking download as the prefetch task. A failure returns null, and the
                // share is then silently skipped.
                return Glide.with(context).load(imgUrl).downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
            } catch (Exception ex) {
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
            Bitmap image = BitmapFactory.decodeFile(path);

            // The downloaded picture is scaled with getZoomImage before it is used as the WeChat
            // thumbnail.
            Bitmap thumbImage = CommonUtils.getZoomImage(image, 28);

            // Uses the share fields as they are when the download completes, not as they were when
            // it started.
            shareToWX(shareType,shareUrl,shareTitle,shareDes,thumbImage);
        }
    }
}
