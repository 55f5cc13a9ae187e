/*
 * Runs one picture-word puzzle screen: it loads a puzzle from the server, spreads its candidate
 * characters over up to 24 grid buttons in three rows of eight, and lets the player move
 * characters into up to seven answer slots, which are sent for checking once every slot is filled.
 * In play mode a countdown runs for each puzzle; when it ends, the timeout is reported and the
 * screen may close. Review mode, chosen by a historySubjectModel extra, shows a solved puzzle
 * read-only and fetches it from a separate endpoint. Other paths cover hints that cost gold, a
 * delete mode that hides four grid characters forming a phrase, sign-in gold, and sharing to
 * WeChat or QQ with a gold reward afterwards. Most of the logic shares answerList, textList and
 * the isChecking, isTimeOut and isSolved flags, all read and written on the main thread.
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
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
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
import com.welmevel.rightbe.common.ScreenUtils;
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
import com.welmevel.rightbe.gsonmodel.HistorySubjectModel;
import com.welmevel.rightbe.gsonmodel.HomeDataModel;
import com.welmevel.rightbe.gsonmodel.WordUserinfoModel;
import com.welmevel.rightbe.gsonmodel.WordinfoModel;
import com.welmevel.rightbe.https.HttpCallBack;
import com.welmevel.rightbe.https.HttpsUtils;
import com.welmevel.rightbe.imageviewer.ViewData;
import com.welmevel.rightbe.imageviewer.widget.ImageViewer;
import com.welmevel.rightbe.lang.activity.SelfImagePreviewActivity;
import com.welmevel.rightbe.login.LoginActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PicGameActivity extends AppBaseActivity  implements TopBarView.onTitleBarClickListener {


    //分享链接
    private static final String url="http://a.app.qq.com/o/simple.jsp?pkgname=com.welmevel.rightbe";

    private TopBarView topbar;
    private AVLoadingIndicatorView avi;

    /**
     * Current puzzle, parsed from the last successful getWordInfo response; it stays null until
     * then, which is why the picture preview, the review explanation and the share paths test it
     * or wordUserinfoModel first.
     */
    private WordinfoModel wordinfoModel=null;
    /**
     * Player level, gold and app id from the same response; the sign-in and share rewards replace
     * it with a whole new object, and its null check is used throughout to mean that no puzzle has
     * loaded yet.
     */
    private WordUserinfoModel wordUserinfoModel=null;//用户信息
    /**
     * Bitmap of the next puzzle's picture, decoded ahead of time by getWordImageCacheAsyncTask;
     * getWordInfo uses it only when nextPicUrl matches the new puzzle's picture URL, then sets it
     * back to null so it is shown once at most.
     */
    private Bitmap placeImg=null;
    /**
     * URL of the picture being prefetched; the prefetch task compares its own URL with this one so
     * that a download finishing late for an older URL is dropped.
     */
    private String nextPicUrl;

    private ImageView subject_word_bg;//主背景
    private TextView subject_word_level;//第多少关
    private TextView subject_word_title;//问题描述
    private TextView subject_word_gold;//当前金币

    private TextView delete_tips;
    private CircularProgressButton subject_word_delete;//删除
    private CircularProgressButton subject_word_tip;//提示
    private CircularProgressButton subject_word_help;//金币
    private CircularProgressButton subject_word_share;//分享
    private CircularProgressButton subject_word_thirdline_1;
    private CircularProgressButton subject_word_thirdline_2;
    private CircularProgressButton subject_word_thirdline_3;
    private CircularProgressButton subject_word_thirdline_4;
    private CircularProgressButton subject_word_thirdline_5;
    private CircularProgressButton subject_word_thirdline_6;
    private CircularProgressButton subject_word_thirdline_7;
    private CircularProgressButton subject_word_thirdline_8;
    private CircularProgressButton subject_word_secondline_1;
    private CircularProgressButton subject_word_secondline_2;
    private CircularProgressButton subject_word_secondline_3;
    private CircularProgressButton subject_word_secondline_4;
    private CircularProgressButton subject_word_secondline_5;
    private CircularProgressButton subject_word_secondline_6;
    private CircularProgressButton subject_word_secondline_7;
    private CircularProgressButton subject_word_secondline_8;
    private CircularProgressButton subject_word_firstline_1;
    private CircularProgressButton subject_word_firstline_2;
    private CircularProgressButton subject_word_firstline_3;
    private CircularProgressButton subject_word_firstline_4;
    private CircularProgressButton subject_word_firstline_5;
    private CircularProgressButton subject_word_firstline_6;
    private CircularProgressButton subject_word_firstline_7;
    private CircularProgressButton subject_word_firstline_8;
    private CircularProgressButton subject_word_answer_first;//答案第一格
    private CircularProgressButton subject_word_answer_second;//答案第二格
    private CircularProgressButton subject_word_answer_third;//答案第三格
    private CircularProgressButton subject_word_answer_fourth;//答案第四格
    private CircularProgressButton subject_word_answer_fifth;//答案第五格
    private CircularProgressButton subject_word_answer_sixth;//答案第六格
    private CircularProgressButton subject_word_answer_seventh;//答案第七格
    private Button answer_right_button;
    private LinearLayout subject_word_firstline;
    private LinearLayout subject_word_secondline;
    private LinearLayout subject_word_thirdline;
    private RelativeLayout subject_word_content;



    /**
     * getTip sets this on entry and clears it on every return path, so it only blocks a second
     * call made while the first is still running.
     */
    private boolean isGetTip=false;//正在获取提示
    /**
     * Set while an answer is with the server and, briefly, while checkDelete runs; onClickText
     * ignores taps and checkTimeOut holds back its report while it is true. The wrong-answer path
     * clears it only after its 500 ms reset, then calls checkTimeOut so that a timeout that fired
     * in the meantime is still sent.
     */
    private boolean isChecking=false;//正在回答问题。

    /**
     * Set by CountDownTime.onFinish and cleared by startTime; checkTimeOut reports to the server
     * only while it is true.
     */
    private boolean isTimeOut=false;//超时
    /**
     * Set when the server accepts the answer, and cleared when the next puzzle loads.
     */
    private boolean isSolved=false;

    /**
     * While true, grid taps collect positions into deleteIndexs instead of filling answer slots.
     */
    private boolean isDeleteMode=false;//删除模式
    /**
     * Comma-separated grid positions from 0 to 23, each padded to two digits and kept in tap
     * order, e.g. "03,12". The fixed width makes contains() match whole entries only, because any
     * two-character substring that spans an entry boundary includes the comma. The string is
     * emptied after each four-position check and on every mode toggle.
     */
    private String deleteIndexs="";

    /**
     * One entry per answer character, wordcount entries and at most seven; an empty string marks
     * an open slot. checkAnswer counts the filled entries and joins them into the submitted
     * answer.
     */
    private List<String> answerList;
    /**
     * Grid characters in grid order: entry i belongs to the button at row i/8+1, column i%8+1. A
     * select value of 1 means the character sits in an answer slot and its button is hidden.
     */
    private List<WordModel> textList;//所有文字列表
    /**
     * Scratch list, reused each time a position is taken out of deleteIndexs.
     */
    private List<String> tempList;//文字位置暂存

    //图片预览
    public ImageViewer imagePreivew;
    //图片展示列表
    List<ViewData> mViewDatas=new ArrayList<>();
    List<Object> mImageList=new ArrayList<>();
    /**
     * WeChat scene for the pending share: 0 posts to the timeline and any other value to a chat
     * session. share() sets it before getImageCacheAsyncTask starts, and the task reads it when it
     * finishes.
     */
    private int shareType;
    /**
     * Label shown in the level field in review mode; historySubjectModel is read from the intent
     * only when this is non-empty.
     */
    private String subjectIndex;
    /**
     * Non-null means review mode: the full answer is shown, the grid and answer slots ignore taps,
     * the timer never runs, and getWordInfo fetches the stored puzzle by its index.
     */
    private HistorySubjectModel historySubjectModel=null;

    /**
     * Passes every activity result to the Tencent SDK with mIUiListener, so QQ share outcomes
     * reach MyIUiListener; for the request code and result codes tested below, the data also goes
     * to handleResultData with the same listener.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Tencent.onActivityResultData(requestCode, resultCode, data, mIUiListener);

        //分享结果回传
        if (requestCode == 10100 && (resultCode == 10103 || resultCode == 10104 || resultCode == 11103)) {
            Tencent.handleResultData(data, mIUiListener);
        }
    }

    /**
     * Single listener for all QQ shares; a completed share calls getShareGold.
     */
    private MyIUiListener mIUiListener = new MyIUiListener();

    /**
     * The intent extras are read before initUI, because initUI reads homeDataModel for the
     * background picture and historySubjectModel for the tip label. initUI must also come before
     * getWordInfo, whose callback writes into the views it looks up. The labels in list are built
     * here, so share() depends on onCreate having run.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pic_game);

        //图片预览
        imagePreivew = (ImageViewer) findViewById(R.id.imagePreivew);

        tempList=new ArrayList<>();

        // Serializable extra with the game's app id, type, name and background URL; initUI and
        // every request read it without a null check, so callers must supply it.
        homeDataModel = (HomeDataModel) getIntent().getSerializableExtra("model");

        subjectIndex=getIntent().getStringExtra("subjectIndex");

        // The history model is read only when a subjectIndex label came with the intent; without
        // one, the screen stays in play mode.
        if(!CommonUtils.isEmpty(subjectIndex)){
            historySubjectModel=(HistorySubjectModel)getIntent().getSerializableExtra("historySubjectModel");
        }



        topbar = (TopBarView) findViewById(R.id.topbar);
        // The right view is hidden first and then given the menu icon and shown again; its sheet
        // offers the ranking and history screens.
        topbar.getRightView().setVisibility(View.GONE);
        topbar.setClickListener(this);
        topbar.getRightTextView().setVisibility(View.INVISIBLE);

        topbar.getRightView().setImageResource(R.drawable.more);
        topbar.getRightView().setVisibility(View.VISIBLE);
        topbar.getRightView().setClickable(true);
        topbar.getRightView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActionSheetDialog dialog = new ActionSheetDialog(PicGameActivity.this)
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

        // Review mode hides the menu, so the ranking and history screens cannot be opened from a
        // past puzzle.
        if(historySubjectModel!=null){
            topbar.getRightView().setVisibility(View.INVISIBLE);
        }


        avi=(AVLoadingIndicatorView)findViewById(R.id.avi);

        // Share sheet labels; share() handles them by position, from 1 to 4.
        list= new ArrayList<String>();
        list.add("分享给微信好友");
        list.add("分享到微信朋友圈");
        list.add("分享给QQ好友");
        list.add("分享到QQ空间");

        initUI();
        getWordInfo();



        registerBoradcastReceiver();
    }

    @Override
    protected void onDestroy() {
        // Unregisters the share receiver registered in onCreate and cancels any running countdown.
        super.onDestroy();
        unregisterReceiver(mBroadcastReceiver);
        stopTime();
    }


    /**
     * Opens the ranking only for a logged-in session, meaning a non-empty token that is not
     * flagged as auto-login, and does nothing before the first puzzle response sets
     * wordUserinfoModel. Otherwise it opens the login screen and finishes this activity; the
     * finish runs onPause, which stops the timer.
     */
    private void go2GameRange(){
        if(!CommonUtils.isEmpty(CustomApplication.loginModel.getToken())&&!CustomApplication.isAutoLogin){
            if(wordUserinfoModel!=null){
                Intent in = new Intent(PicGameActivity.this, GameRangeActivity.class);
                in.putExtra("appid",wordUserinfoModel.getAppid());
                startActivity(in);
            }
        }
        else{
            Intent in = new Intent(PicGameActivity.this, LoginActivity.class);
            startActivity(in);
            finish();
        }
    }

    /**
     * Uses the same login rule as go2GameRange, and also passes the game name as subjectName along
     * with the app id.
     */
    private void go2History(){
        if(!CommonUtils.isEmpty(CustomApplication.loginModel.getToken())&&!CustomApplication.isAutoLogin){
            if(wordUserinfoModel!=null){
                Intent in = new Intent(PicGameActivity.this, HistorySubjectActivity.class);
                in.putExtra("appid",wordUserinfoModel.getAppid());
                in.putExtra("subjectName",homeDataModel.getName());
                startActivity(in);
            }
        }
        else{
            Intent in = new Intent(PicGameActivity.this, LoginActivity.class);
            startActivity(in);
            finish();
        }
    }



    /**
     * Opens the puzzle picture in a full-screen preview, starting from where the picture sits on
     * screen. The application-wide isWatchingImg flag is set here and blocks a second opening for
     * as long as it stays true; nothing in this class clears it.
     */
    public void onClickWordBg(View view){
        Log.e("TAG","点击了背景\n");

        if(wordinfoModel==null)return;
        if(CustomApplication.isWatchingImg)return;
        CustomApplication.isWatchingImg=true;


        Intent in = new Intent(PicGameActivity.this, SelfImagePreviewActivity.class);
        in.putExtra("position", 0);
        in.putExtra("isListImg", true);
        in.putExtra("imgs", wordinfoModel.getPicurl());


        //运行时获取当前图片的位置
        int[] location = new int[2];
        // Window position of the tapped view; the y value is reduced by 20 dp before it is passed
        // on, e.g. by 60 px at density 3.
        view.getLocationInWindow(location);


        int viewX = location[0];
        int viewY = location[1]- (int)(20* ScreenUtils.getScreenDensity(CustomApplication.mContext));
        in.putExtra("viewX", viewX);
        in.putExtra("viewY", viewY);
        // Width and height come from the layout params that getWordInfo set from the picture's
        // aspect ratio, so the preview starts at the size shown on screen.
        ViewGroup.LayoutParams params = subject_word_bg.getLayoutParams();
        in.putExtra("imgW", params.width);
        in.putExtra("imgH", params.height);
        startActivity(in);
        // Zero resource ids turn off the default window transition for the preview.
        overridePendingTransition(0, 0);

    }

    /**
     * Looks up every view once and gives the 24 grid buttons, the seven answer slots and the four
     * menu buttons their starting colors and labels. It must run after onCreate has set
     * homeDataModel and historySubjectModel, because it reads both.
     */
    private void initUI() {

        textList = new ArrayList<>();
        answerList=new ArrayList<>();

        subject_word_bg=(ImageView)findViewById(R.id.subject_word_bg) ;
        if(!CommonUtils.isEmpty(homeDataModel.getBgurl()))
            Glide.with(this).load(homeDataModel.getBgurl()).placeholder(AppThemeUtils.getInstance().getDefaultImageBg()).dontAnimate().into(subject_word_bg);
        subject_word_level=(TextView)findViewById(R.id.subject_word_level) ;
        subject_word_title=(TextView)findViewById(R.id.subject_word_title) ;
        subject_word_gold=(TextView)findViewById(R.id.subject_word_gold) ;
        delete_tips=(TextView)findViewById(R.id.delete_tips) ;

        //初始设置删除模式的颜色
        subject_word_delete = (CircularProgressButton) findViewById(R.id.subject_word_delete);
        subject_word_delete.setBackgroundColor(getResources().getColor(R.color.wordBgColor));
        subject_word_delete.setStrokeColor(getResources().getColor(R.color.wordBgColor));
        subject_word_delete.setText("删除成语");

        //初始设置提示模式的颜色
        subject_word_tip = (CircularProgressButton) findViewById(R.id.subject_word_tip);
        subject_word_tip.setBackgroundColor(getResources().getColor(R.color.limitBackgroundColor));
        subject_word_tip.setStrokeColor(getResources().getColor(R.color.limitBackgroundColor));
        subject_word_tip.setText("提示");

        // In review mode the tip button shows the stored explanation instead; see onClickMenu.
        if(historySubjectModel!=null){
            subject_word_tip.setText("解析");
        }


        subject_word_help = (CircularProgressButton) findViewById(R.id.subject_word_help);
        subject_word_help.setBackgroundColor(getResources().getColor(R.color.orangeColor));
        subject_word_help.setStrokeColor(getResources().getColor(R.color.orangeColor));
        subject_word_help.setText("金币");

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

        //初始选字颜色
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

        //答案第一格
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




        subject_word_firstline=(LinearLayout)findViewById(R.id.subject_word_firstline);
        subject_word_secondline=(LinearLayout)findViewById(R.id.subject_word_secondline);
        subject_word_thirdline=(LinearLayout)findViewById(R.id.subject_word_thirdline);

        answer_right_button = (Button)findViewById(R.id.answer_right_button);


        subject_word_content=(RelativeLayout)findViewById(R.id.subject_word_content);
    }

    /**
     * Plays the same slide-in animation on all three grid rows after a puzzle loads.
     */
    private void leftPushIn(){
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.pushfromleft);
        subject_word_firstline.startAnimation(anim);
        subject_word_secondline.startAnimation(anim);
        subject_word_thirdline.startAnimation(anim);
    }

    /**
     * 动画 并且刷新布局
     */
    private void show(boolean isNextTime){
        // Makes the correct-answer banner visible and slides it in; one second later the next
        // puzzle is requested, and getWordInfo's success and error callbacks hide the banner again
        // by setting its alpha to zero.
        answer_right_button.setAlpha(1.0f);
        Animation alphaAnimation = AnimationUtils.loadAnimation(this, R.anim.pushfromleft);
        answer_right_button.startAnimation(alphaAnimation);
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
     * 点击功能菜单
     */
    public void onClickMenu(View view){
        // Sends the four menu buttons to their actions by view id. Delete and tip behave
        // differently in review mode; help asks for sign-in gold and share opens the share sheet.
        switch (view.getId()){
            case R.id.subject_word_delete:
                if(historySubjectModel!=null){
                    ToastUtil.show(this,"你已经回答过该题了");
                }
                else{
                    // Toggling delete mode in either direction drops any half-collected positions
                    // and clears isChecking, so a fresh set of four can start; deleteMode then
                    // recolors the whole grid.
                    if(isDeleteMode){
                        isDeleteMode=false;//关闭删除模式
                        deleteIndexs="";//取消全部删除记录
                        isChecking=false;
                        subject_word_delete.setText("删除成语");
                        delete_tips.setVisibility(View.INVISIBLE);
                    }
                    else{
                        isDeleteMode=true;//打开删除模式
                        deleteIndexs="";//取消全部删除记录
                        isChecking=false;
                        subject_word_delete.setText("点击答题");
                        delete_tips.setVisibility(View.VISIBLE);
                    }
                    deleteMode(isDeleteMode);
                }

                break;
            case R.id.subject_word_tip:
                // In review mode the tip button shows the stored explanation with the answer as
                // its title, or a toast when there is none; it does nothing while no puzzle has
                // loaded.
                if(historySubjectModel!=null){
                    if(wordinfoModel==null)break;
                    if(CommonUtils.isEmpty(wordinfoModel.getDetail())){
                        ToastUtil.show(this,"暂无解析哦");
                    }
                    else{
                        CustomDialog.Builder customBuilder = new CustomDialog.Builder(this);
                        customBuilder.setTitle(wordinfoModel.getAnswer());
                        customBuilder.setMessage(wordinfoModel.getDetail());
                        customBuilder.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        customBuilder.create().show();
                    }
                }
                else{
                    getTip();
                }
                break;
            case R.id.subject_word_help:
                signDo();
                break;
            case R.id.subject_word_share:
                share(view);
                break;
        }
    }




    /**
     * Handles a tap on one of the 24 grid buttons: the view id becomes a position from 1, which is
     * turned into a position from 0 below. In delete mode the position is toggled in deleteIndexs;
     * otherwise the character goes into the first empty answer slot and, if it was placed,
     * checkAnswer runs. Taps are ignored in review mode and while an answer is being checked.
     */
    public void onClickText(View view){
        if(historySubjectModel!=null){
            return;
        }
        if(isChecking)return;
        int index=0;
        boolean isAddSuccess=false;
        switch (view.getId()){
            case R.id.subject_word_firstline_1:
                index=1;
                break;
            case R.id.subject_word_firstline_2:
                index=2;
                break;
            case R.id.subject_word_firstline_3:
                index=3;
                break;
            case R.id.subject_word_firstline_4:
                index=4;
                break;
            case R.id.subject_word_firstline_5:
                index=5;
                break;
            case R.id.subject_word_firstline_6:
                index=6;
                break;
            case R.id.subject_word_firstline_7:
                index=7;
                break;
            case R.id.subject_word_firstline_8:
                index=8;
                break;
            case R.id.subject_word_secondline_1:
                index=9;
                break;
            case R.id.subject_word_secondline_2:
                index=10;
                break;
            case R.id.subject_word_secondline_3:
                index=11;
                break;
            case R.id.subject_word_secondline_4:
                index=12;
                break;
            case R.id.subject_word_secondline_5:
                index=13;
                break;
            case R.id.subject_word_secondline_6:
                index=14;
                break;
            case R.id.subject_word_secondline_7:
                index=15;
                break;
            case R.id.subject_word_secondline_8:
                index=16;
                break;
            case R.id.subject_word_thirdline_1:
                index=17;
                break;
            case R.id.subject_word_thirdline_2:
                index=18;
                break;
            case R.id.subject_word_thirdline_3:
                index=19;
                break;
            case R.id.subject_word_thirdline_4:
                index=20;
                break;
            case R.id.subject_word_thirdline_5:
                index=21;
                break;
            case R.id.subject_word_thirdline_6:
                index=22;
                break;
            case R.id.subject_word_thirdline_7:
                index=23;
                break;
            case R.id.subject_word_thirdline_8:
                index=24;
                break;
        }

        // Example: thirdline_3 gives 19, so index 18, row 18/8+1 = 3, column 18%8+1 = 3 and
        // deleteIndex "18"; firstline_6 gives index 5 and deleteIndex "05". Nothing happens while
        // textList is empty.
        if(textList!=null&&textList.size()>0){
            index--;
            WordModel model = textList.get(index);
            String deleteIndex=index+"";
            if(index<10){
                deleteIndex="0"+index;
            }
            if(isDeleteMode){
                // A new position is appended and highlighted, then checkDelete runs; it acts once
                // four positions are collected and then empties the list.
                if(!deleteIndexs.contains(deleteIndex)){
                    if(deleteIndexs.length()>0){
                        deleteIndexs=deleteIndexs+",";
                    }
                    deleteIndexs=deleteIndexs+deleteIndex;
                    setDeleteIndex(false,index/8+1,index%8+1,View.VISIBLE);
                    checkDelete();
                }
                else{
                    // Tapping a collected position again removes it: its button gets the end
                    // color, and the list is rebuilt without that entry through listToString, or
                    // set to empty when nothing is left.
                    setDeleteIndex(true,index/8+1,index%8+1,View.VISIBLE);
                    //取消
                    tempList.clear();
                    List<String> list = CommonUtils.stringToArrayList(deleteIndexs);
                    if(list!=null&&list.size()>0){
                        tempList.addAll(list);
                        tempList.remove(deleteIndex);
                    }
                    if(tempList.size()>0){
                        deleteIndexs=CommonUtils.listToString(tempList);
                    }
                    else{
                        deleteIndexs="";
                    }
                }
            }
            else{
                // Answer mode: the first empty slot in answerList takes the character, and its
                // grid button is hidden and its model marked selected. Because getWordInfo
                // prefills the odd slots, taps fill slots 0, 2, 4 and 6 in turn. When no slot is
                // empty nothing changes and checkAnswer is not called.
                for (int j = 0; j < answerList.size(); j++) {
                    String temp = answerList.get(j);
                    if(temp.length()==0){
                        isAddSuccess=true;
                        model.setSelect(1);
                        model.setVisible(View.INVISIBLE);
                        setText(model.getText(),index/8+1,index%8+1,View.INVISIBLE);
                        answerList.set(j,model.getText());
                        setAnswerText(model.getText(),j);
                        break;
                    }
                }
            }


            textList.set(index,model);
        }

        if(isAddSuccess){
            checkAnswer();
        }

    }

    /**
     * 点击答案
     */
    public void  onClickAnswer(View view){
        // Tapping a filled answer slot empties it and makes the first grid button marked selected
        // with the same character visible and free again; with repeated characters, that may not
        // be the button tapped earlier. The size checks skip slots past the puzzle's word count,
        // whose buttons getWordInfo has hidden.
        if(historySubjectModel!=null){
            return;
        }
        String text="";
        switch (view.getId()){
            case R.id.subject_word_answer_first:
                if(answerList.size()>0){
                    text=answerList.get(0);
                    answerList.set(0,"");
                    subject_word_answer_first.setText("");
                }
                break;
            case R.id.subject_word_answer_second:
                if(answerList.size()>1){
                    text=answerList.get(1);
                    answerList.set(1,"");
                    subject_word_answer_second.setText("");
                }
                break;
            case R.id.subject_word_answer_third:
                if(answerList.size()>2){
                    text=answerList.get(2);
                    answerList.set(2,"");
                    subject_word_answer_third.setText("");
                }
                break;
            case R.id.subject_word_answer_fourth:
                if(answerList.size()>3){
                    text=answerList.get(3);
                    answerList.set(3,"");
                    subject_word_answer_fourth.setText("");
                }
                break;
            case R.id.subject_word_answer_fifth:
                if(answerList.size()>4){
                    text=answerList.get(4);
                    answerList.set(4,"");
                    subject_word_answer_fifth.setText("");
                }
                break;
            case R.id.subject_word_answer_sixth:
                if(answerList.size()>5){
                    text=answerList.get(5);
                    answerList.set(5,"");
                    subject_word_answer_sixth.setText("");
                }
                break;
            case R.id.subject_word_answer_seventh:
                if(answerList.size()>6){
                    text=answerList.get(6);
                    answerList.set(6,"");
                    subject_word_answer_seventh.setText("");
                }
                break;
        }
        if(text.length()>0){
            if(textList!=null&&textList.size()>0){
                for (int i = 0; i < textList.size(); i++) {
                    WordModel model = textList.get(i);
                    if(model.getSelect()==1&&text.equals(model.getText())){
                        model.setSelect(0);
                        model.setVisible(View.VISIBLE);
                        setText(text,i/8+1,i%8+1,View.VISIBLE);
                        break;
                    }
                }
            }
        }
    }

    /**
     * 处理答案：清空偶数位的答案格并把文字还回选字区
     */
    private void dealWithAnswer(int j){
        // Used after a wrong answer to undo the player's input. Only even slot indexes are
        // cleared, because getWordInfo prefills the odd ones: for a four-character answer, slots 0
        // and 2 are emptied while 1 and 3 keep their text. Odd indexes and indexes past the answer
        // length return at once, and each removed character goes back to the grid in the same way
        // as in onClickAnswer.
        if(historySubjectModel!=null){
            return;
        }
        if(j%2==1)return;
        if(j>=answerList.size())return;
        String text="";
        switch (j){
            case 0:
                text=answerList.get(0);
                answerList.set(0,"");
                subject_word_answer_first.setText("");
                break;
            case 1:
                text=answerList.get(1);
                answerList.set(1,"");
                subject_word_answer_second.setText("");
                break;
            case 2:
                text=answerList.get(2);
                answerList.set(2,"");
                subject_word_answer_third.setText("");
                break;
            case 3:
                text=answerList.get(3);
                answerList.set(3,"");
                subject_word_answer_fourth.setText("");
                break;
            case 4:
                text=answerList.get(4);
                answerList.set(4,"");
                subject_word_answer_fifth.setText("");
                break;
            case 5:
                text=answerList.get(5);
                answerList.set(5,"");
                subject_word_answer_sixth.setText("");
                break;
            case 6:
                text=answerList.get(6);
                answerList.set(6,"");
                subject_word_answer_seventh.setText("");
                break;
        }
        if(text.length()>0){
            if(textList!=null&&textList.size()>0){
                for (int i = 0; i < textList.size(); i++) {
                    WordModel model = textList.get(i);
                    if(model.getSelect()==1&&text.equals(model.getText())){
                        model.setSelect(0);
                        model.setVisible(View.VISIBLE);
                        setText(text,i/8+1,i%8+1,View.VISIBLE);
                        break;
                    }
                }
            }
        }
    }

    //图片信息
    private HomeDataModel homeDataModel;
    /**
     * Requests the current puzzle with the token and game type, or, in review mode, the stored
     * puzzle by its index from a separate endpoint. On a flag of "1" it fills the title bar, gold,
     * picture, answer slots and grid, resets isSolved, restarts the timer and prefetches the next
     * picture; any other flag goes to showTip. The spinner is hidden on both success and error.
     */
    public void getWordInfo() {
        avi.show();
        HashMap<String, String> map = new HashMap<>();
        map.put("token", CustomApplication.loginModel.getToken());
        map.put("type", homeDataModel.getType()+"");
        String url="miniapp/"+homeDataModel.getAppid() + "/getsubjectwordinfo.do";
        if(historySubjectModel!=null){
            map.put("id",historySubjectModel.getIndex()+"" );
            url="miniapp/"+homeDataModel.getAppid() + "/getsubjectcontent.do";
        }
        HttpsUtils.miniAppDo(map, url, new HttpCallBack() {
            @Override
            public void onSuccess(String o) {
                // Hides the correct-answer banner that show() made visible.
                answer_right_button.setAlpha(0.0f);
                avi.hide();
                Log.e("TAG","图片信息："+o+"\n");
                CommonModel model = GsonTools.getCommonModel(o);
                if (model.getFlag().equals("1")) {
                    //题目与用户信息
                    wordinfoModel = GsonTools.getWordinfoModel(o);
                    wordUserinfoModel=GsonTools.getWordUserinfoModel(o);

                    Log.e("TAG","成语信息："+wordinfoModel.getId()+"\n");
                    //展示用户的游戏进度
                    if(wordUserinfoModel!=null&&wordinfoModel!=null){
                        wordUserinfoModel.setPlaylevel(wordUserinfoModel.getPlaylevel());//游戏级别
                        // The level shown is playlevel plus one, so playlevel 0 appears as
                        // question 1.
                        topbar.getTitleView().setText("第 "+(wordUserinfoModel.getPlaylevel()+1)+" 题");
                        subject_word_gold.setText(""+wordUserinfoModel.getGoldcount());
                        subject_word_title.setText(wordinfoModel.getTitle());
                        //设置选择背景图片的显示
                        float density = ScreenUtils.getScreenDensity(PicGameActivity.this);//密度
                        // The picture box is fitted to the aspect ratio in size: the long side
                        // gets its limit, screen width minus 90 dp for a wide picture or 150 dp
                        // for a tall one, and the other side is scaled to match. At density 3 on a
                        // 1080 px screen, values 400 and 200 give width 810 and height 810*200/400
                        // = 405, while values 200 and 400 give height 450 and width 450*200/400 =
                        // 225. Equal values take the second branch, and a missing size gives a 150
                        // dp square.
                        int maxWidth=ScreenUtils.getScreenWidth(PicGameActivity.this)-(int)(90*density);//屏宽减去90dp
                        int maxHight=(int)(150*density);//150dp
                        if(CommonUtils.isEmpty(wordinfoModel.getSize())){
                            maxWidth=maxHight;
                        }
                        else{
                            List<String> sizeStr = CommonUtils.stringToArrayListByMaoHao(wordinfoModel.getSize());
                            if(Float.valueOf(sizeStr.get(0))>Float.valueOf(sizeStr.get(1))){
                                maxHight=(int)(maxWidth*Float.valueOf(sizeStr.get(1))/Float.valueOf(sizeStr.get(0)));
                            }
                            else{
                                maxWidth=(int)(maxHight*Float.valueOf(sizeStr.get(0))/Float.valueOf(sizeStr.get(1)));
                            }
                        }
                        ViewGroup.LayoutParams params = subject_word_bg.getLayoutParams();
                        params.width=maxWidth;
                        params.height=maxHight;
                        subject_word_bg.setLayoutParams(params);

                        // A prefetched bitmap is used only when it was fetched for this exact
                        // picture URL, and it is cleared so a later puzzle cannot show it;
                        // otherwise Glide loads the picture with the themed placeholder.
                        if(placeImg!=null&&nextPicUrl.equals(wordinfoModel.getPicurl())){
                            subject_word_bg.setImageBitmap(placeImg);
                            placeImg=null;
                            Log.e("TAG","直接设置图片");
                        }
                        else{
                            if(PicGameActivity.this!=null)
                                Glide.with(PicGameActivity.this).load(wordinfoModel.getPicurl()).placeholder(AppThemeUtils.getInstance().getDefaultImageBg()).dontAnimate().into(subject_word_bg);
                        }

                        // The brackets are removed before the character list is split.
                        List<String> words = CommonUtils.stringToArrayList(wordinfoModel.getAllwords().replace("[", "").replace("]", ""));

                        //答案
                        answerList.clear();
                        // Builds answerList with one entry per answer character, wordcount entries
                        // and at most seven, shows that many slots and hides the rest. Review mode
                        // shows every character; play mode prefills only the odd positions, so for
                        // a four-character answer slots 1 and 3 hold their characters and 0 and 2
                        // start empty. The answer string must be at least wordcount characters
                        // long for substring to succeed.
                        for (int i = 0; i < 7; i++) {
                            String temp = wordinfoModel.getAnswer();
                            if(i<wordinfoModel.getWordcount()){
                                if(historySubjectModel!=null){
                                    temp=temp.substring(i,i+1);
                                }
                                else{
                                    if(i%2==1){
                                        temp=temp.substring(i,i+1);
                                    }
                                    else{
                                        temp="";
                                    }
                                }
                                answerList.add(temp);
                            }

                            if(i==0){
                                if(i<wordinfoModel.getWordcount()){
                                    subject_word_answer_first.setText(temp);
                                    subject_word_answer_first.setVisibility(View.VISIBLE);
                                }
                                else{
                                    subject_word_answer_first.setVisibility(View.GONE);
                                }
                            }
                            else if(i==1){
                                if(i<wordinfoModel.getWordcount()) {
                                    subject_word_answer_second.setText(temp);
                                    subject_word_answer_second.setVisibility(View.VISIBLE);
                                }
                                else{
                                    subject_word_answer_second.setVisibility(View.GONE);
                                }
                            }
                            else if(i==2){
                                if(i<wordinfoModel.getWordcount()) {
                                    subject_word_answer_third.setText(temp);
                                    subject_word_answer_third.setVisibility(View.VISIBLE);
                                }
                                else{
                                    subject_word_answer_third.setVisibility(View.GONE);
                                }
                            }
                            else if(i==3){
                                if(i<wordinfoModel.getWordcount()) {
                                    subject_word_answer_fourth.setText(temp);
                                    subject_word_answer_fourth.setVisibility(View.VISIBLE);
                                }
                                else{
                                    subject_word_answer_fourth.setVisibility(View.GONE);
                                }
                            }
                            else if(i==4){
                                if(i<wordinfoModel.getWordcount()) {
                                    subject_word_answer_fifth.setText(temp);
                                    subject_word_answer_fifth.setVisibility(View.VISIBLE);
                                }
                                else{
                                    subject_word_answer_fifth.setVisibility(View.GONE);
                                }
                            }
                            else if(i==5){
                                if(i<wordinfoModel.getWordcount()) {
                                    subject_word_answer_sixth.setText(temp);
                                    subject_word_answer_sixth.setVisibility(View.VISIBLE);
                                }
                                else{
                                    subject_word_answer_sixth.setVisibility(View.GONE);
                                }
                            }
                            else if(i==6){
                                if(i<wordinfoModel.getWordcount()) {
                                    subject_word_answer_seventh.setText(temp);
                                    subject_word_answer_seventh.setVisibility(View.VISIBLE);
                                }
                                else{
                                    subject_word_answer_seventh.setVisibility(View.GONE);
                                }
                            }
                        }
                        // Grid cell i gets word i at row i/8+1, column i%8+1, so the ninth word,
                        // index 8, starts row 2. setText has buttons for indexes 0 to 23 only; any
                        // further words still enter textList but get no button.
                        textList.clear();
                        if(words!=null&&words.size()>0){
                            //设置选择成语
                            System.out.print("成语："+words.size());
                            for (int i = 0; i < words.size(); i++) {
                                setText(words.get(i), i / 8 + 1, i % 8 + 1, View.VISIBLE);
                                WordModel wordModel = new WordModel();
                                wordModel.setText(words.get(i));
                                wordModel.setSelect(0);
                                wordModel.setVisible(View.VISIBLE);
                                textList.add(wordModel);
                            }
                        }
                    }
                    // Review mode shows the game name and the given label in place of a countdown.
                    // Play mode clears isSolved before calling startTime, which refuses to run
                    // while it is true.
                    leftPushIn();
                    if(historySubjectModel!=null){
                        topbar.getTitleView().setText(homeDataModel.getName());
                        subject_word_level.setText(subjectIndex);
                    }
                    else{
                        isSolved=false;
                        startTime();
                    }

                    // The next picture is prefetched only when the response names one. nextPicUrl
                    // is assigned after execute, but still before onPostExecute can read it,
                    // because that runs later on this same main thread.
                    if(!CommonUtils.isEmpty(wordinfoModel.getNexturl())){
                        new getWordImageCacheAsyncTask(PicGameActivity.this).execute(wordinfoModel.getNexturl());
                        nextPicUrl=wordinfoModel.getNexturl();
                    }
                }
                else{
                    CustomApplication.showTip(model, PicGameActivity.this);
                }

            }
            @Override
            public void onError(String e) {
                answer_right_button.setAlpha(0.0f);
                avi.hide();
            }
        });
    }


    /**
     * 预先缓存下一题的图片
     */
    private class getWordImageCacheAsyncTask extends AsyncTask<String, Void, File> {
        /**
         * Downloads a picture into Glide's cache on the background thread, blocking on the future;
         * any failure yields null. On the main thread the file is decoded into placeImg, but only
         * while the URL is still the one in nextPicUrl, so a download that finishes after a newer
         * prefetch has started is thrown away.
         */
        private final Context context;
        private String imgUrl;

        public getWordImageCacheAsyncTask(Context context) {
            this.context = context;
        }

        @Override
        protected File doInBackground(String... args) {
            imgUrl = args[0];

            try {
                FutureTarget<File> future =
                        Glide.with(context)
                                .load(imgUrl)
                                .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
                return future.get();

            } catch (Exception ex) {

                return null;
            }
        }

        @Override
        protected void onPostExecute(File result) {
            if(result==null||!imgUrl.equals(nextPicUrl))return;
            String filePath = result.getPath();
            Log.e("path",filePath+"\n");
            placeImg= BitmapFactory.decodeFile(filePath);
        }
    }

    //获取提示
    public void getTip() {
        // Fills one random open answer slot with its correct character at a gold cost, hides a
        // matching grid button and then checks the answer. GameCommonUtils.getTip decides the
        // outcome: an empty result means there is nothing to do, a result longer than one
        // character is a message shown as a toast with no gold charged, and a single character is
        // the hint. Gold is lowered locally by getGoldByLevel for the current level, and the
        // server is told afterwards, with its reply ignored.
        if(wordUserinfoModel==null){
            return ;
        }
        //防止重复获取
        if (isGetTip)
            return;
        isGetTip = true;
        //得到所有答案为空的文字的位置
        List<String> indexList = new ArrayList<>();
        for (int i = 0; i < answerList.size(); i++) {
            String temp = answerList.get(i);
            if(temp.length()==0){
                indexList.add(i+"");
            }
        }
        // With every slot filled there is nothing to hint, and no gold is charged.
        if(indexList.size()==0){
            isGetTip = false;
            return ;
        }
        // Random pick among the open slots: with open slots [0, 2], a Math.random() of 0.7 gives
        // (int)(1.4) = 1, so slot 2 is chosen. The cast truncates, so the pick always stays below
        // the list size.
        int index=Integer.valueOf(indexList.get((int)(Math.random()*indexList.size())));

        //获取提示的字
        String tip = GameCommonUtils.getTip(wordinfoModel.getAnswer(),index, wordUserinfoModel.getPlaylevel(), wordUserinfoModel.getGoldcount());
        if(CommonUtils.isEmpty(tip)){
            isGetTip = false;
            return ;
        }

        if (tip.length() > 1) {
            isGetTip = false;
            ToastUtil.show(PicGameActivity.this, tip);
            return;
        }

        wordUserinfoModel.setGoldcount(wordUserinfoModel.getGoldcount()- GameCommonUtils.getGoldByLevel(wordUserinfoModel.getPlaylevel()));
        subject_word_gold.setText(wordUserinfoModel.getGoldcount()+"");
        // The slot and its button are filled before the grid is searched. Only a grid button not
        // already in use is taken, the first in grid order that holds the hint character; if no
        // button holds it, the slot stays filled anyway.
        answerList.set(index,tip);
        setAnswerText(tip,index);
        //设置成语再填充
        for (int i=0;i<textList.size();i++){
            WordModel model = textList.get(i);
            //寻找可填充的点
            if(model.getSelect()==0&&model.getText().equals(tip)){
                model.setSelect(1);
                model.setVisible(View.INVISIBLE);
                setText(tip,i/8+1,i%8+1,View.INVISIBLE);
                textList.set(i,model);
                break;
            }
        }

        // checkAnswer runs before the server hears about the hint, so a hint that completes the
        // answer submits it at once.
        checkAnswer();
        isGetTip = false;

        //通知服务器提示情况
        HashMap<String, String> map = new HashMap<>();
        map.put("token", CustomApplication.loginModel.getToken());
        map.put("id",wordinfoModel.getId()+"");
        map.put("index",index+"");
        HttpsUtils.miniAppDo(map, "miniapp/"+homeDataModel.getAppid() + "/getsubjectwordtip.do", new HttpCallBack() {


            @Override
            public void onError(String e) {
            }

            @Override
            public void onSuccess(String o) {

            }
        });
    }


    //检测答案
    public void checkAnswer(){
        // Submits the answer once every slot is non-empty, and returns at once while any slot is
        // open. isChecking stops a second submit until the first reply arrives. When the answer is
        // correct, the timer stops, isSolved is set and the next puzzle loads, either directly
        // through show() or from the explanation dialog. When it is wrong, the player's characters
        // go back to the grid after 500 ms, and a timeout that fired during the check is reported.
        Log.e("TAG","检测答案\n");
        int count=0;
        for (int i = 0; i < answerList.size(); i++) {
            String temp = answerList.get(i);
            if(temp.length()>0){
                count++;
            }
        }
        if(count==answerList.size()){

            //开始检测
            if(isChecking) return;
            isChecking=true;
            avi.show();
            // Joins the slots into one string with any commas and spaces from the join removed, so
            // slots A, B, C and D are sent as ABCD.
            final String answer = CommonUtils.listToString(answerList).replaceAll(",", "").replaceAll(" ", "");
            Log.e("TAG", "检测答案:" + answer);
            HashMap<String, String> map = new HashMap<>();
            map.put("token", CustomApplication.loginModel.getToken());
            map.put("id", wordinfoModel.getId() + "");
            map.put("type", homeDataModel.getType() + "");
            map.put("word", answer);
            HttpsUtils.miniAppDo(map, "miniapp/"+homeDataModel.getAppid() + "/checksubjectwordanswer.do", new HttpCallBack() {
                @Override
                public void onSuccess(String o) {
                    avi.hide();
                    Log.e("TAG", o);
                    CommonModel model = GsonTools.getCommonModel(o);
                    if (model.getFlag().equals("1")) {
                        stopTime();
                        // isSolved keeps onResume and the reward paths from restarting the
                        // countdown for a puzzle that is already answered, until getWordInfo loads
                        // the next one.
                        isSolved=true;
                        isChecking=false;
                        if(CommonUtils.isEmpty(wordinfoModel.getDetail())){
                            show(true);
                        }
                        else{
                            CustomDialog.Builder customBuilder = new CustomDialog.Builder(PicGameActivity.this);
                            customBuilder.setTitle(answer);
                            customBuilder.setMessage(wordinfoModel.getDetail());
                            // The next puzzle loads only when the dialog button is pressed; until
                            // then the solved puzzle stays on screen with no timer.
                            customBuilder.setPositiveButton("下一题", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    getWordInfo();
                                }
                            });
                            CustomDialog dialog = customBuilder.create();
                            WindowManager.LayoutParams lp=dialog.getWindow().getAttributes();
                            Log.e("TAG","当前高度="+lp.height);
                            // Caps the dialog at 80 percent of the screen height, e.g. 1600 px on
                            // a 2000 px screen, so a long explanation cannot make the dialog
                            // taller than that.
                            if(lp.height>(int)(ScreenUtils.getScreenHeight(PicGameActivity.this)*0.8)){
                                lp.height=(int)(ScreenUtils.getScreenHeight(PicGameActivity.this)*0.8);
                            }
                            dialog.getWindow().setAttributes(lp);
                            dialog.show();
                        }
                    } else {

                        // The delay leaves the wrong answer on screen briefly before
                        // dealWithAnswer clears the player's slots. isChecking stays set until
                        // then, so grid taps are ignored during the delay.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                for (int j = 0; j < answerList.size(); j++) {
                                    dealWithAnswer(j);
                                }
                                isChecking=false;
                                checkTimeOut();//检测是否超时
                            }
                        }, 500);
                    }


                }

                @Override
                public void onError(String e) {
                    // A network error releases isChecking without touching the slots, so the next
                    // completed answer can be sent again.
                    isChecking=false;
                    avi.hide();
                }
            });
        }
    }

    private void checkDelete(){
        // Acts only once four positions are collected. Their characters, joined in tap order with
        // spaces removed, are looked up in the puzzle's mixword string: when found, the four
        // buttons are hidden, and otherwise they are shown again. Both paths recolor them with the
        // end color and empty deleteIndexs; for example, "05,06,07,08" builds the phrase from
        // textList entries 5 to 8.
        List<String> indexStr = CommonUtils.stringToArrayList(deleteIndexs);
        if(indexStr==null||indexStr.size()<4){
            return;
        }
        isChecking=true;
        String word="";
        for (String index:indexStr) {
            word=word+textList.get(Integer.valueOf(index)).getText();
        }
        Log.e("成语",word);
        word=word.replaceAll(" ","");
        String mixWord = wordinfoModel.getMixword();
        if(mixWord.contains(word)){
            //识别成功
            for (String index:indexStr) {
                int thisIndex=Integer.valueOf(index);
                setDeleteIndex(true,thisIndex/8+1,thisIndex%8+1,View.INVISIBLE);
            }

        }
        else{
            for (String index:indexStr) {
                int thisIndex=Integer.valueOf(index);
                setDeleteIndex(true,thisIndex/8+1,thisIndex%8+1,View.VISIBLE);
            }
        }
        isChecking=false;
        deleteIndexs="";
    }

    //删除模式配色
    private void deleteMode(boolean isDeleteMode){
        // Recolors the background and stroke of all 24 grid buttons, using one color while delete
        // mode is on and another while it is off; it leaves their text and visibility unchanged.
        String color= isDeleteMode?"#57606F":"#AA1923";
        int selectColor=Color.parseColor(color);
        subject_word_firstline_1.setBackgroundColor(selectColor);
        subject_word_firstline_2.setBackgroundColor(selectColor);
        subject_word_firstline_3.setBackgroundColor(selectColor);
        subject_word_firstline_4.setBackgroundColor(selectColor);
        subject_word_firstline_5.setBackgroundColor(selectColor);
        subject_word_firstline_6.setBackgroundColor(selectColor);
        subject_word_firstline_7.setBackgroundColor(selectColor);
        subject_word_firstline_8.setBackgroundColor(selectColor);

        subject_word_firstline_1.setStrokeColor(selectColor);
        subject_word_firstline_2.setStrokeColor(selectColor);
        subject_word_firstline_3.setStrokeColor(selectColor);
        subject_word_firstline_4.setStrokeColor(selectColor);
        subject_word_firstline_5.setStrokeColor(selectColor);
        subject_word_firstline_6.setStrokeColor(selectColor);
        subject_word_firstline_7.setStrokeColor(selectColor);
        subject_word_firstline_8.setStrokeColor(selectColor);

        subject_word_secondline_1.setBackgroundColor(selectColor);
        subject_word_secondline_2.setBackgroundColor(selectColor);
        subject_word_secondline_3.setBackgroundColor(selectColor);
        subject_word_secondline_4.setBackgroundColor(selectColor);
        subject_word_secondline_5.setBackgroundColor(selectColor);
        subject_word_secondline_6.setBackgroundColor(selectColor);
        subject_word_secondline_7.setBackgroundColor(selectColor);
        subject_word_secondline_8.setBackgroundColor(selectColor);

        subject_word_secondline_1.setStrokeColor(selectColor);
        subject_word_secondline_2.setStrokeColor(selectColor);
        subject_word_secondline_3.setStrokeColor(selectColor);
        subject_word_secondline_4.setStrokeColor(selectColor);
        subject_word_secondline_5.setStrokeColor(selectColor);
        subject_word_secondline_6.setStrokeColor(selectColor);
        subject_word_secondline_7.setStrokeColor(selectColor);
        subject_word_secondline_8.setStrokeColor(selectColor);

        subject_word_thirdline_1.setBackgroundColor(selectColor);
        subject_word_thirdline_2.setBackgroundColor(selectColor);
        subject_word_thirdline_3.setBackgroundColor(selectColor);
        subject_word_thirdline_4.setBackgroundColor(selectColor);
        subject_word_thirdline_5.setBackgroundColor(selectColor);
        subject_word_thirdline_6.setBackgroundColor(selectColor);
        subject_word_thirdline_7.setBackgroundColor(selectColor);
        subject_word_thirdline_8.setBackgroundColor(selectColor);

        subject_word_thirdline_1.setStrokeColor(selectColor);
        subject_word_thirdline_2.setStrokeColor(selectColor);
        subject_word_thirdline_3.setStrokeColor(selectColor);
        subject_word_thirdline_4.setStrokeColor(selectColor);
        subject_word_thirdline_5.setStrokeColor(selectColor);
        subject_word_thirdline_6.setStrokeColor(selectColor);
        subject_word_thirdline_7.setStrokeColor(selectColor);
        subject_word_thirdline_8.setStrokeColor(selectColor);

    }

    /**
     * Colors one grid button, at row j1 and column j2 counted from 1, and sets its visibility.
     * isEnd picks the color for finished or removed positions; otherwise the button gets the
     * highlight for a freshly tapped one. Rows outside 1 to 3 and columns outside 1 to 8 change
     * nothing. Callers pass index/8+1 and index%8+1, so index 10 gives row 2, column 3.
     */
    private void setDeleteIndex(boolean isEnd,int j1,int j2,int visible){
        String color=isEnd?"#57606F":"#48CFAD";
        switch (j2){
            case 1:
                if(j1==1){
                    subject_word_firstline_1.setBackgroundColor(Color.parseColor(color));
                    subject_word_firstline_1.setStrokeColor(Color.parseColor(color));
                    subject_word_firstline_1.setVisibility(visible);
                }
                else if(j1==2){
                    subject_word_secondline_1.setBackgroundColor(Color.parseColor(color));
                    subject_word_secondline_1.setStrokeColor(Color.parseColor(color));
                    subject_word_secondline_1.setVisibility(visible);
                }
                else if(j1==3){
                    subject_word_thirdline_1.setBackgroundColor(Color.parseColor(color));
                    subject_word_thirdline_1.setStrokeColor(Color.parseColor(color));
                    subject_word_thirdline_1.setVisibility(visible);
                }
                break;
            case 2:
                if(j1==1){
                    subject_word_firstline_2.setBackgroundColor(Color.parseColor(color));
                    subject_word_firstline_2.setStrokeColor(Color.parseColor(color));
                    subject_word_firstline_2.setVisibility(visible);
                }
                else if(j1==2){
                    subject_word_secondline_2.setBackgroundColor(Color.parseColor(color));
                    subject_word_secondline_2.setStrokeColor(Color.parseColor(color));
                    subject_word_secondline_2.setVisibility(visible);
                }
                else if(j1==3){
                    subject_word_thirdline_2.setBackgroundColor(Color.parseColor(color));
                    subject_word_thirdline_2.setStrokeColor(Color.parseColor(color));
                    subject_word_thirdline_2.setVisibility(visible);
                }
                break;
            case 3:
                if(j1==1){
                    subject_word_firstline_3.setBackgroundColor(Color.parseColor(color));
                    subject_word_firstline_3.setStrokeColor(Color.parseColor(color));
                    subject_word_firstline_3.setVisibility(visible);
                }
                else if(j1==2){
                    subject_word_secondline_3.setBackgroundColor(Color.parseColor(color));
                    subject_word_secondline_3.setStrokeColor(Color.parseColor(color));
                    subject_word_secondline_3.setVisibility(visible);
                }
                else if(j1==3){
                    subject_word_thirdline_3.setBackgroundColor(Color.parseColor(color));
                    subject_word_thirdline_3.setStrokeColor(Color.parseColor(color));
                    subject_word_thirdline_3.setVisibility(visible);
                }
                break;
            case 4:
                if(j1==1){
                    subject_word_firstline_4.setBackgroundColor(Color.parseColor(color));
                    subject_word_firstline_4.setStrokeColor(Color.parseColor(color));
                    subject_word_firstline_4.setVisibility(visible);
                }
                else if(j1==2){
                    subject_word_secondline_4.setBackgroundColor(Color.parseColor(color));
                    subject_word_secondline_4.setStrokeColor(Color.parseColor(color));
                    subject_word_secondline_4.setVisibility(visible);
                }
                else if(j1==3){
                    subject_word_thirdline_4.setBackgroundColor(Color.parseColor(color));
                    subject_word_thirdline_4.setStrokeColor(Color.parseColor(color));
                    subject_word_thirdline_4.setVisibility(visible);
                }
                break;
            case 5:
                if(j1==1){
                    subject_word_firstline_5.setBackgroundColor(Color.parseColor(color));
                    subject_word_firstline_5.setStrokeColor(Color.parseColor(color));
                    subject_word_firstline_5.setVisibility(visible);
                }
                else if(j1==2){
                    subject_word_secondline_5.setBackgroundColor(Color.parseColor(color));
                    subject_word_secondline_5.setStrokeColor(Color.parseColor(color));
                    subject_word_secondline_5.setVisibility(visible);
                }
                else if(j1==3){
                    subject_word_thirdline_5.setBackgroundColor(Color.parseColor(color));
                    subject_word_thirdline_5.setStrokeColor(Color.parseColor(color));
                    subject_word_thirdline_5.setVisibility(visible);
                }
                break;
            case 6:
                if(j1==1){
                    subject_word_firstline_6.setBackgroundColor(Color.parseColor(color));
                    subject_word_firstline_6.setStrokeColor(Color.parseColor(color));
                    subject_word_firstline_6.setVisibility(visible);
                }
                else if(j1==2){
                    subject_word_secondline_6.setBackgroundColor(Color.parseColor(color));
                    subject_word_secondline_6.setStrokeColor(Color.parseColor(color));
                    subject_word_secondline_6.setVisibility(visible);
                }
                else if(j1==3){
                    subject_word_thirdline_6.setBackgroundColor(Color.parseColor(color));
                    subject_word_thirdline_6.setStrokeColor(Color.parseColor(color));
                    subject_word_thirdline_6.setVisibility(visible);
                }
                break;
            case 7:
                if(j1==1){
                    subject_word_firstline_7.setBackgroundColor(Color.parseColor(color));
                    subject_word_firstline_7.setStrokeColor(Color.parseColor(color));
                    subject_word_firstline_7.setVisibility(visible);
                }
                else if(j1==2){
                    subject_word_secondline_7.setBackgroundColor(Color.parseColor(color));
                    subject_word_secondline_7.setStrokeColor(Color.parseColor(color));
                    subject_word_secondline_7.setVisibility(visible);
                }
                else if(j1==3){
                    subject_word_thirdline_7.setBackgroundColor(Color.parseColor(color));
                    subject_word_thirdline_7.setStrokeColor(Color.parseColor(color));
                    subject_word_thirdline_7.setVisibility(visible);
                }
                break;
            case 8:
                if(j1==1){
                    subject_word_firstline_8.setBackgroundColor(Color.parseColor(color));
                    subject_word_firstline_8.setStrokeColor(Color.parseColor(color));
                    subject_word_firstline_8.setVisibility(visible);
                }
                else if(j1==2){
                    subject_word_secondline_8.setBackgroundColor(Color.parseColor(color));
                    subject_word_secondline_8.setStrokeColor(Color.parseColor(color));
                    subject_word_secondline_8.setVisibility(visible);
                }
                else if(j1==3){
                    subject_word_thirdline_8.setBackgroundColor(Color.parseColor(color));
                    subject_word_thirdline_8.setStrokeColor(Color.parseColor(color));
                    subject_word_thirdline_8.setVisibility(visible);
                }
                break;
        }

    }

    /**
     * Sets the text and visibility of the grid button at row j1 and column j2, both counted from
     * 1, with the same mapping as setDeleteIndex; coordinates outside the three rows of eight are
     * ignored.
     */
    private void setText(String text,int j1,int j2,int visible){
        switch (j2){
            case 1:
                if(j1==1){
                    subject_word_firstline_1.setText(text);
                    subject_word_firstline_1.setVisibility(visible);
                }
                else if(j1==2){
                    subject_word_secondline_1.setText(text);
                    subject_word_secondline_1.setVisibility(visible);
                }
                else if(j1==3){
                    subject_word_thirdline_1.setText(text);
                    subject_word_thirdline_1.setVisibility(visible);
                }
                break;
            case 2:
                if(j1==1){
                    subject_word_firstline_2.setText(text);
                    subject_word_firstline_2.setVisibility(visible);
                }
                else if(j1==2){
                    subject_word_secondline_2.setText(text);
                    subject_word_secondline_2.setVisibility(visible);
                }
                else if(j1==3){
                    subject_word_thirdline_2.setText(text);
                    subject_word_thirdline_2.setVisibility(visible);
                }
                break;
            case 3:
                if(j1==1){
                    subject_word_firstline_3.setText(text);
                    subject_word_firstline_3.setVisibility(visible);
                }
                else if(j1==2){
                    subject_word_secondline_3.setText(text);
                    subject_word_secondline_3.setVisibility(visible);
                }
                else if(j1==3){
                    subject_word_thirdline_3.setText(text);
                    subject_word_thirdline_3.setVisibility(visible);
                }
                break;
            case 4:
                if(j1==1){
                    subject_word_firstline_4.setText(text);
                    subject_word_firstline_4.setVisibility(visible);
                }
                else if(j1==2){
                    subject_word_secondline_4.setText(text);
                    subject_word_secondline_4.setVisibility(visible);
                }
                else if(j1==3){
                    subject_word_thirdline_4.setText(text);
                    subject_word_thirdline_4.setVisibility(visible);
                }
                break;
            case 5:
                if(j1==1){
                    subject_word_firstline_5.setText(text);
                    subject_word_firstline_5.setVisibility(visible);
                }
                else if(j1==2){
                    subject_word_secondline_5.setText(text);
                    subject_word_secondline_5.setVisibility(visible);
                }
                else if(j1==3){
                    subject_word_thirdline_5.setText(text);
                    subject_word_thirdline_5.setVisibility(visible);
                }
                break;
            case 6:
                if(j1==1){
                    subject_word_firstline_6.setText(text);
                    subject_word_firstline_6.setVisibility(visible);
                }
                else if(j1==2){
                    subject_word_secondline_6.setText(text);
                    subject_word_secondline_6.setVisibility(visible);
                }
                else if(j1==3){
                    subject_word_thirdline_6.setText(text);
                    subject_word_thirdline_6.setVisibility(visible);
                }
                break;
            case 7:
                if(j1==1){
                    subject_word_firstline_7.setText(text);
                    subject_word_firstline_7.setVisibility(visible);
                }
                else if(j1==2){
                    subject_word_secondline_7.setText(text);
                    subject_word_secondline_7.setVisibility(visible);
                }
                else if(j1==3){
                    subject_word_thirdline_7.setText(text);
                    subject_word_thirdline_7.setVisibility(visible);
                }
                break;
            case 8:
                if(j1==1){
                    subject_word_firstline_8.setText(text);
                    subject_word_firstline_8.setVisibility(visible);
                }
                else if(j1==2){
                    subject_word_secondline_8.setText(text);
                    subject_word_secondline_8.setVisibility(visible);
                }
                else if(j1==3){
                    subject_word_thirdline_8.setText(text);
                    subject_word_thirdline_8.setVisibility(visible);
                }
                break;
        }
    }

    /**
     * Shows text in answer slot j2, counted from 0; values outside 0 to 6 are ignored.
     */
    private void setAnswerText(String text,int j2){
        switch (j2){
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
        }
    }

    /**
     * Opens a sheet with the four labels built in onCreate and sends the chosen share. The WeChat
     * items set the share fields and start getImageCacheAsyncTask, which sends once the picture
     * has downloaded: which 1 sets shareType 1, sent as a chat session, and which 2 sets shareType
     * 0, sent to the timeline. The QQ items call shareToQQ at once with the picture URL, using 0
     * for a QQ chat and 1 for Qzone.
     */
    private void share(View view){
        ActionSheetDialog dialog = new ActionSheetDialog(this)
                .builder()
                .setTitle("请选择")
                .setCancelable(false)
                .setCanceledOnTouchOutside(true);
        for (String temp : list){
            dialog.addSheetItem(temp, null,
                    new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            if(which==1){
                                //打开分享
                                if(wordUserinfoModel!=null){
                                    shareTitle=homeDataModel.getName()+ "，好玩又益智，赶紧来体验吧~";
                                    shareDes=wordinfoModel.getTitle();
                                    shareType=1;
                                    shareUrl=url;
                                    new getImageCacheAsyncTask(PicGameActivity.this).execute(wordinfoModel.getPicurl());
                                }

                            }
                            else if(which==2){
                                //打开分享
                                if(wordUserinfoModel!=null){
                                    shareTitle=homeDataModel.getName()+ "，好玩又益智，赶紧来体验吧~";
                                    shareDes=wordinfoModel.getTitle();
                                    shareType=0;
                                    shareUrl=url;
                                    new getImageCacheAsyncTask(PicGameActivity.this).execute(wordinfoModel.getPicurl());
                                }
                            }
                            else if(which==3){
                                //qq好友
                                if(wordUserinfoModel!=null){
                                    shareTitle=homeDataModel.getName()+ "，好玩又益智，赶紧来体验吧~";
                                    shareDes=wordinfoModel.getTitle();
                                    shareType=0;
                                    shareUrl=url;
                                }
                                shareToQQ(0, url, shareTitle, shareDes, wordinfoModel.getPicurl());
                            }
                            else if(which==4){
                                //qq空间
                                if(wordUserinfoModel!=null){
                                    shareTitle=homeDataModel.getName()+ "，好玩又益智，赶紧来体验吧~";
                                    shareDes=wordinfoModel.getTitle();
                                    shareType=0;
                                    shareUrl=url;
                                }
                                shareToQQ(1, url, shareTitle, shareDes, wordinfoModel.getPicurl());
                            }
                        }
                    });
        }
        dialog.show();
    }

    private List<String> list;
    /**
     * Builds the QQ share bundle and starts the share on the UI thread. share_type 0 calls
     * shareToQQ with a single imageUrl string; any other value calls shareToQzone, which takes the
     * image as a list. The bundle is kept in the params field so the posted Runnable can read it,
     * and a later share replaces it.
     */
    private void shareToQQ(int share_type,String targetUrl,String title,String summary,String imageUrl){
        //分享到qq
        params = new Bundle();
        if (share_type == 0) {
            params.putInt("req_type", 1);
            params.putString("title", title);
            params.putString("summary", summary);
            params.putString("targetUrl", targetUrl);
            params.putString("imageUrl", imageUrl);
            params.putString("cflag", "");
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    CustomApplication.mTencent.shareToQQ(PicGameActivity.this, params, mIUiListener);
                }
            });
        }
        else{
            params.putInt("req_type", 1);
            params.putString("title", title);
            params.putString("summary", summary);
            params.putString("targetUrl", targetUrl);
            ArrayList<String> imageUrls = new ArrayList<>();
            imageUrls.add(imageUrl);
            params.putStringArrayList("imageUrl", imageUrls);
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    CustomApplication.mTencent.shareToQzone(PicGameActivity.this, params, mIUiListener);
                }
            });
        }

    }

    private Bundle params;
    /**
     * Receives QQ share outcomes; only onComplete has an effect, asking the server for the share
     * reward.
     */
    class MyIUiListener implements IUiListener {
        @Override
        public void onComplete(Object response) {
            Log.e("TAG","分享成功");
            getShareGold();
        }

        @Override
        public void onError(UiError uiError) {
            Log.e("TAG","分享出错");
        }

        @Override
        public void onCancel() {
            Log.e("TAG","分享取消");
        }
    }

    /**
     * 分享图片
     */
    private class getImageCacheAsyncTask extends AsyncTask<String, Void, File> {
        /**
         * Downloads the share picture through Glide in the background. On the main thread it then
         * decodes the file, shrinks the bitmap with getZoomImage and argument 28 for the WeChat
         * thumbnail, and calls shareToWX with the fields set by share(). A failed download returns
         * null, and then nothing is sent.
         */
        private final Context context;

        public getImageCacheAsyncTask(Context context) {
            this.context = context;
        }

        @Override
        protected File doInBackground(String... args) {
            String imgUrl = args[0];

            try {
                FutureTarget<File> future =
                        Glide.with(context)
                                .load(imgUrl)
                                .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
                return future.get();

            } catch (Exception ex) {

                return null;
            }
        }

        @Override
        protected void onPostExecute(File result) {
            if(result==null)return;
            String filePath = result.getPath();
            Log.e("path",filePath);
            Bitmap bitmap= BitmapFactory.decodeFile(filePath);
            Bitmap zoomImage = CommonUtils.getZoomImage(bitmap, 28);

            shareToWX(shareType, shareUrl, shareTitle, shareDes, zoomImage);
        }
    }

    /**
     * Share text and link set in share() and read when the picture download finishes; a second
     * share started before then overwrites them.
     */
    private String shareTitle;
    private String shareDes;
    private String shareUrl;


    /**
     * 分享
     * shareype:0为朋友圈，其他为好友
     * url:URL
     * title:标题
     * description:描述
     * bitmap:图标
     */
    private void shareToWX(int shareType, String url, String title, String description, Bitmap thumb) {
        // Restarts the puzzle countdown from its full length, since startTime cancels any running
        // timer first, and then sends a web-page message with the title, description and thumbnail
        // bytes. shareType 0 targets the timeline and any other value a chat session. The reward
        // follows when a WXShareResult broadcast reaches the receiver registered in onCreate.
        startTime();
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;
        Bitmap thumbBmp = thumb;
        msg.thumbData = CommonUtils.bitmapToByteArray(thumbBmp, true);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.message = msg;
        req.scene = shareType==0?SendMessageToWX.Req.WXSceneTimeline:SendMessageToWX.Req.WXSceneSession;
        CustomApplication.mWxApi.sendReq(req);
    }

    /**
     * Asks the server for the share reward and returns early when no puzzle has loaded. On flag
     * "1" the whole user model is replaced from the reply; 10 ms later the server message is
     * shown, the gold label is updated and the countdown restarts. Errors and other flags are
     * ignored.
     */
    private void getShareGold(){
        if(wordUserinfoModel==null){
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("token", CustomApplication.loginModel.getToken());
        HttpsUtils.miniAppDo(map, "miniapp/"+wordUserinfoModel.getAppid() + "/usershare.do", new HttpCallBack() {
            @Override
            public void onError(String e) {

            }

            @Override
            public void onSuccess(String o) {
                final CommonModel model = GsonTools.getCommonModel(o);
                if (model.getFlag().equals("1")) {
                    wordUserinfoModel = GsonTools.getWordUserinfoModel(o);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.show(PicGameActivity.this, model.getMsg());
                            subject_word_gold.setText(wordUserinfoModel.getGoldcount() + "");
                            startTime();
                        }
                    }, 10);

                }
            }
        });
    }

    /**
     * 注册广播监听
     */
    public void registerBoradcastReceiver() {
        // Listens for the WXShareResult action so the share reward can be granted. From API 33, a
        // receiver must be registered as exported or not exported, and RECEIVER_NOT_EXPORTED
        // limits it to broadcasts from this app. onDestroy unregisters it.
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
     * Calls getShareGold once for each WXShareResult broadcast it receives.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            if (action.equals("WXShareResult")) {
                getShareGold();
            }

        }

    };

    private PublishSelectPicPopupWindow menuWindow;

    private View.OnClickListener itemsOnClick = new View.OnClickListener(){

        public void onClick(View v) {
            menuWindow.dismiss();
            switch (v.getId()){
                case R.id.first_button: {
                    String title="";
                    if(wordinfoModel!=null)title=wordinfoModel.getTitle();
                    String des=homeDataModel.getName()+ "，好玩又益智，赶紧来体验吧~";
                    break;
                }
                case R.id.second_button: {
                    String title="【"+ homeDataModel.getName()+"】";
                    if(wordinfoModel!=null)title+=wordinfoModel.getTitle();
                    String des=homeDataModel.getName()+ "，好玩又益智，赶紧来体验吧~";
                    break;
                }

                default:
                    break;
            }
        }
    };



    //签到领金币
    private void signDo() {
        // Claims sign-in gold and does nothing before a puzzle has loaded. On flag "1" the user
        // model is replaced from the reply and, 10 ms later, the server message and new gold are
        // shown; any other flag shows a fixed already-claimed toast, and errors only hide the
        // spinner.
        if (wordUserinfoModel == null) {
            return;
        }
        avi.show();
        HashMap<String, String> map = new HashMap<>();
        map.put("token", CustomApplication.loginModel.getToken());
        HttpsUtils.miniAppDo(map, "miniapp/"+wordUserinfoModel.getAppid() + "/usersign.do", new HttpCallBack() {
            @Override
            public void onSuccess(String o) {
                avi.hide();

                Log.e("TAG", o);
                final CommonModel model = GsonTools.getCommonModel(o);
                if (model.getFlag().equals("1")) {
                    wordUserinfoModel = GsonTools.getWordUserinfoModel(o);

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.show(PicGameActivity.this, model.getMsg());
                            subject_word_gold.setText(wordUserinfoModel.getGoldcount() + "");
                        }
                    }, 10);


                } else {
                    ToastUtil.show(PicGameActivity.this, "你已领取");
                }
            }

            @Override
            public void onError(String e) {
                avi.hide();
            }
        });
    }


    /**
     * 开始计时
     */
    private CountDownTime mTime;
    private void startTime(){
        // No countdown is run in review mode, before user info has loaded or on a solved puzzle.
        // The first onResume, before getWordInfo returns, therefore does nothing.
        if(historySubjectModel!=null){
            return;
        }
        if(wordUserinfoModel==null){
            return;
        }
        if(isSolved){
            return;
        }
        // A running timer is cancelled first, so calling this again restarts the full countdown
        // instead of starting a second one alongside it.
        if(mTime!=null){
            mTime.cancel();
            mTime=null;
        }
        isTimeOut=false;
        // The timeout is in seconds and ticks come once a second: a timeout of 60 gives 60000 ms.
        mTime=new CountDownTime(wordinfoModel.getTimeout()*1000,1000);
        mTime.start();
    }

    /**
     * 结束计时
     */
    private void stopTime(){
        // Cancels and drops the timer under the same review-mode and not-loaded guards as
        // startTime; isTimeOut keeps its value.
        if(historySubjectModel!=null){
            return;
        }
        if(wordUserinfoModel==null){
            return;
        }
        if(mTime!=null){
            mTime.cancel();
            mTime=null;
        }
    }

    /**
     * 计时器
     */
    class CountDownTime extends CountDownTimer{

        /**
         * Countdown for one puzzle: each tick shows the whole seconds left, so 59500 ms shows as
         * 59, and the finish sets isTimeOut and reports through checkTimeOut.
         */
        public CountDownTime(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            subject_word_level.setText("回答超时");
            isTimeOut=true;
            checkTimeOut();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            subject_word_level.setText("倒计时:"+millisUntilFinished/1000+"秒");
        }
    }

    /**
     * Reports a timeout to the server only when the timer has finished and no answer is in flight;
     * the wrong-answer path calls it again after clearing isChecking. On flag "1" the message is
     * shown, the countdown restarts and gold is set from the reply, and if gold is now below
     * removegold the activity closes. Any other flag shows the message and closes the activity,
     * while network errors are ignored.
     */
    private void checkTimeOut(){
        if(isTimeOut&&!isChecking){
            HashMap<String, String> map = new HashMap<>();
            map.put("token", CustomApplication.loginModel.getToken());
            map.put("id", wordinfoModel.getId()+"");
            HttpsUtils.miniAppDo(map, "miniapp/"+wordUserinfoModel.getAppid() + "/replytimeout.do", new HttpCallBack() {
                @Override
                public void onSuccess(String o) {
                    Log.e("TAG", "提示：" + o + "\n");
                    final CommonModel model = GsonTools.getCommonModel(o);
                    if (model.getFlag().equals("1")) {
                        ToastUtil.show(PicGameActivity.this, model.getMsg());
                        startTime();

                        GameTimeOutModel timeOutModel = GsonTools.getGameTimeOutModel(o);
                        wordUserinfoModel.setGoldcount(timeOutModel.getGold());
                        subject_word_gold.setText(wordUserinfoModel.getGoldcount() + "");

                        if(wordUserinfoModel.getGoldcount()<timeOutModel.getRemovegold()){
                            back();
                        }

                    } else {
                        ToastUtil.show(PicGameActivity.this, model.getMsg());
                        back();
                    }




                }
                @Override
                public void onError(String e) {
                }
            });
        }
    }

    /**
     * 返回
     */
    private void back(){
        // Stops the timer before finishing, so no tick or timeout report runs for a closing
        // screen.
        stopTime();
        finish();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Releasing the back key closes the screen through back(), and the event is still passed
        // to super afterwards.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction()==KeyEvent.ACTION_UP) {
            Log.e("TAG","点击了返回\n");
            back();

        }
        return super.dispatchKeyEvent(event);
    }





    @Override
    protected void onPause() {
        // The timer stops whenever the screen leaves the foreground, and onResume restarts it from
        // the full timeout rather than from the time that was left.
        super.onPause();
        stopTime();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The restart happens only after a puzzle has loaded and while it is still unsolved; see
        // the guards in startTime.
        startTime();
    }
}
