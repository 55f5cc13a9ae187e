/*
 * Runs one head-to-head quiz match, either against a scripted opponent whose per-question timing
 * and correctness come with the question data, or against a friend whose answers arrive as instant
 * messages. Progress is tracked by three counters in PKAnswerModel: subjectIndex counts questions
 * shown, while mySubjectIndex and anotherSubjectIndex take that count when each side answers, and
 * a new question appears only once the two are equal. A circular countdown times each question,
 * auto-submits a wrong pick at zero and triggers the scripted opponent, while a separate
 * CountDownTimer limits how long to wait for a friend who has fallen behind. After the last
 * question the room's sending user uploads the result, relays it to the other player as a
 * PK:Result message, and each side then opens EndPKActivity.
 */
package com.welmevel.rightbe.game.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dd.CircularProgressButton;
import com.google.gson.JsonObject;
import com.welmevel.rightbe.CustomApplication;
import com.welmevel.rightbe.R;
import com.welmevel.rightbe.common.CircleTransform;
import com.welmevel.rightbe.common.CommonUtils;
import com.welmevel.rightbe.common.GsonTools;
import com.welmevel.rightbe.common.activity.NetworkBaseActivity;
import com.welmevel.rightbe.common.customview.CustomDialog;
import com.welmevel.rightbe.game.model.PKAnswerModel;
import com.welmevel.rightbe.game.model.PKMessage;
import com.welmevel.rightbe.game.view.CircleTextProgressbar;
import com.welmevel.rightbe.game.view.VerticalProgressBar;
import com.welmevel.rightbe.gsonmodel.PKAModel;
import com.welmevel.rightbe.gsonmodel.PKMsgModel;
import com.welmevel.rightbe.gsonmodel.PKResultModel;
import com.welmevel.rightbe.gsonmodel.PKResultUserInfo;
import com.welmevel.rightbe.gsonmodel.PKRoomModel;
import com.welmevel.rightbe.gsonmodel.PKRuleModel;
import com.welmevel.rightbe.gsonmodel.PKSubjectModel;
import com.welmevel.rightbe.gsonmodel.PKUserModel;
import com.welmevel.rightbe.https.HttpCallBack;
import com.welmevel.rightbe.https.HttpsUtils;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PKActivity extends NetworkBaseActivity {
    /**
     * The local player, shown in the left window.
     */
    private PKUserModel pkUserModel = null;
    /**
     * Raw JSON from the launching intent; both the question list and the scripted answers are
     * parsed from it.
     */
    private String data;
    private List<PKSubjectModel> subjectList = null;
    /**
     * Filled only when there is no friend opponent; holds one scripted answer per question, read
     * by question position in updateData.
     */
    private List<PKAModel> pkaList = null;
    /**
     * Holds all per-match state (indices, picks, scores, streaks, timing flags, last received
     * message) and is passed whole to EndPKActivity.
     */
    private PKAnswerModel pkAnswerModel = null;
    private PKRoomModel pkRoomModel;
    private PKRuleModel pkRuleModel;
    /**
     * A non-null anotherPKUserModel selects friend mode; otherwise roleUserModel is the scripted
     * opponent shown on the right.
     */
    private PKUserModel anotherPKUserModel, roleUserModel;
    /**
     * Scripted answer for the question on screen, replaced each time updateData shows a question.
     */
    private PKAModel weakpkaModel = null;
    /**
     * Timer for waiting on a lagging friend; startTime cancels any previous one, so at most one
     * runs.
     */
    private CountDownTime mTime;
    private boolean isTimeOut = false;
    /**
     * Last whole-second value reported by the countdown listener, so its work runs once per second
     * step rather than on every progress update.
     */
    private int oldTime = 0;
    private PKResultModel pkResultModel;
    /**
     * Filled either from the upload response or from a received PK:Result message, then handed to
     * EndPKActivity.
     */
    private PKResultUserInfo sendPKResultUserInfo, acceptPKResultUserInfo;
    private CircularProgressButton pk_progress_bg, pk_left_window_bg, pk_left_window_circle, pk_right_window_bg, pk_right_window_circle;
    private CircleTextProgressbar progressBar;
    private ImageView pk_left_window_header, pk_right_window_header;
    private TextView pk_title, pk_left_window_nickname, pk_right_window_nickname, pk_left_score, pk_right_score, pk_first_select_answer,
            pk_second_select_answer, pk_third_select_answer, pk_fourth_select_answer;
    private View pk_first_select_answer_bg, pk_second_select_answer_bg, pk_third_select_answer_bg, pk_fourth_select_answer_bg;
    private VerticalProgressBar pk_left_score_progress, pk_right_score_progress;
    /**
     * Created in onCreate on the main thread; the broadcast receiver posts code strings to it so
     * message handling runs on that thread.
     */
    public MyHandler myHandler;
    /**
     * Outgoing message reused for every send: targetId and roomID are set once in friend mode,
     * while name and payload fields are overwritten before each sendPKMsg call.
     */
    private PKMsgModel pkMsgModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pk);
        // Paired with the unregister in onDestroy, so opponent messages are received for the
        // activity's whole lifetime.
        registerBoradcastReceiver();
        myHandler = new MyHandler();
        Intent pkintent = this.getIntent();
        data = pkintent.getStringExtra("data");
        pkUserModel = (PKUserModel) pkintent.getSerializableExtra("pkuser");
        pkRoomModel = (PKRoomModel) pkintent.getSerializableExtra("pkroom");
        pkRuleModel = (PKRuleModel) pkintent.getSerializableExtra("pkrule");
        roleUserModel = (PKUserModel) pkintent.getSerializableExtra("roleuser");
        anotherPKUserModel = (PKUserModel) pkintent.getSerializableExtra("anotherpkuser");
        subjectList = GsonTools.getPKSubjectModel(data);
        if (anotherPKUserModel == null) {//与官方对战
            pkaList = GsonTools.getPKAModel(data);
        }
        pkAnswerModel = new PKAnswerModel();
        // Maps option positions 0 to 3 onto letters A to D; indexOf on a question's answer letter
        // yields the correct position, and a letter received from a friend maps back to a position
        // the same way.
        pkAnswerModel.answerArray = new ArrayList<>();
        pkAnswerModel.answerArray.add("A");
        pkAnswerModel.answerArray.add("B");
        pkAnswerModel.answerArray.add("C");
        pkAnswerModel.answerArray.add("D");
        // One full score per question position, read by getScore; it needs at least as many
        // entries as there are questions.
        pkAnswerModel.scoreArray = CommonUtils.stringToArrayList(pkRuleModel.getPkanswerscore());
        pkMsgModel = new PKMsgModel();
        // Only friend mode needs a message target and room id; in scripted mode onClickSelect
        // sends nothing.
        if (anotherPKUserModel != null) {//邀请好友对战
            pkMsgModel.setTargetId(anotherPKUserModel.getUserid());
            pkMsgModel.setRoomID(pkRoomModel.getId());
        }

        pk_progress_bg = (CircularProgressButton) findViewById(R.id.pk_progress_bg);
        pk_progress_bg.setBackgroundColor(Color.TRANSPARENT);
        pk_progress_bg.setStrokeColor(getResources().getColor(R.color.mainColor));
        progressBar = (CircleTextProgressbar) findViewById(R.id.pk_progress);
        progressBar.setProgressType(CircleTextProgressbar.ProgressType.COUNT);
        progressBar.setProgressLineWidth(20);
        progressBar.setProgressColor(Color.parseColor("#48CFAD"));
        progressBar.setOutLineColor(Color.WHITE);
        progressBar.setInCircleColor(Color.TRANSPARENT);
        progressBar.setProgress(0);
        // Turns percent progress into remaining whole seconds: with pkanswertime 10 and progress
        // 35, time = 10 - (int)(10 * 0.35) = 10 - 3 = 7. At progress 100 the value is 0, which
        // answerTime treats as a timeout. The stored answer time is therefore seconds left, so
        // quicker answers score higher.
        CircleTextProgressbar.OnCountdownProgressListener downprogressListener = new CircleTextProgressbar.OnCountdownProgressListener() {
            @Override
            public void onProgress(int what, int progress) {
                if (what == 1) {
                    int time = pkRuleModel.getPkanswertime() - (int) (pkRuleModel.getPkanswertime() * ((progress * 1.0) * 0.01));
                    if (oldTime != time) {
                        oldTime = time;
                        progressBar.setText("" + time);
                        answerTime(time);
                        pkAnswerModel.setAnswerTime(time);
                    }
                }
            }
        };
        // The id 1 registered here is what the what == 1 check in the listener matches.
        progressBar.setCountdownProgressListener(1, downprogressListener);

        pk_left_score_progress = (VerticalProgressBar) findViewById(R.id.pk_left_score_progress);
        pk_left_score_progress.setProgress(0);
        pk_right_score_progress = (VerticalProgressBar) findViewById(R.id.pk_right_score_progress);
        pk_right_score_progress.setProgress(0);

        pk_left_score = (TextView) findViewById(R.id.pk_left_score);
        pk_right_score = (TextView) findViewById(R.id.pk_right_score);

        pk_left_window_bg = (CircularProgressButton) findViewById(R.id.pk_left_window_bg);
        pk_left_window_bg.setBackgroundColor(getResources().getColor(R.color.limitBackgroundColor));
        pk_left_window_bg.setStrokeColor(getResources().getColor(R.color.limitBackgroundColor));
        pk_left_window_circle = (CircularProgressButton) findViewById(R.id.pk_left_window_circle);
        pk_left_window_circle.setBackgroundColor(getResources().getColor(R.color.mainColor));
        pk_left_window_circle.setStrokeColor(getResources().getColor(R.color.mainColor));
        pk_left_window_header = (ImageView) findViewById(R.id.pk_left_window_header);
        // Avatars skip the memory cache and are cropped to circles; the same chain is used for the
        // right-hand window.
        Glide.with(PKActivity.this).load(pkUserModel.getHeader())
                .skipMemoryCache(true)
                .transform(new CircleTransform(PKActivity.this))
                .dontAnimate()
                .into(pk_left_window_header);
        pk_left_window_nickname = (TextView) findViewById(R.id.pk_left_window_nickname);
        pk_left_window_nickname.setText(pkUserModel.getNickname());

        pk_right_window_bg = (CircularProgressButton) findViewById(R.id.pk_right_window_bg);
        pk_right_window_bg.setBackgroundColor(getResources().getColor(R.color.wordBgColor));
        pk_right_window_bg.setStrokeColor(getResources().getColor(R.color.wordBgColor));
        pk_right_window_circle = (CircularProgressButton) findViewById(R.id.pk_right_window_circle);
        pk_right_window_circle.setBackgroundColor(getResources().getColor(R.color.mainColor));
        pk_right_window_circle.setStrokeColor(getResources().getColor(R.color.mainColor));
        pk_right_window_header = (ImageView) findViewById(R.id.pk_right_window_header);
        pk_right_window_nickname = (TextView) findViewById(R.id.pk_right_window_nickname);
        if (anotherPKUserModel == null) {//与官方对战
            Glide.with(PKActivity.this).load(roleUserModel.getHeader())
                    .skipMemoryCache(true)
                    .transform(new CircleTransform(PKActivity.this))
                    .dontAnimate()
                    .into(pk_right_window_header);
            pk_right_window_nickname.setText(roleUserModel.getNickname());
        } else {
            Glide.with(PKActivity.this).load(anotherPKUserModel.getHeader())
                    .skipMemoryCache(true)
                    .transform(new CircleTransform(PKActivity.this))
                    .dontAnimate()
                    .into(pk_right_window_header);
            pk_right_window_nickname.setText(anotherPKUserModel.getNickname());
        }


        pk_title = (TextView) findViewById(R.id.pk_title);
        pk_first_select_answer = (TextView) findViewById(R.id.pk_first_select_answer);
        pk_second_select_answer = (TextView) findViewById(R.id.pk_second_select_answer);
        pk_third_select_answer = (TextView) findViewById(R.id.pk_third_select_answer);
        pk_fourth_select_answer = (TextView) findViewById(R.id.pk_fourth_select_answer);
        pk_first_select_answer_bg = findViewById(R.id.pk_first_select_answer_bg);
        pk_second_select_answer_bg = findViewById(R.id.pk_second_select_answer_bg);
        pk_third_select_answer_bg = findViewById(R.id.pk_third_select_answer_bg);
        pk_fourth_select_answer_bg = findViewById(R.id.pk_fourth_select_answer_bg);

        // Shows the first question and starts its countdown, so every view above must already be
        // bound.
        updateData();
    }

    /**
     * Restarts the circular countdown at its full length of pkanswertime seconds; the listener in
     * onCreate then reports each second as it drops.
     */
    public void startAnswerTime() {
        progressBar.setText("" + pkRuleModel.getPkanswertime());
        progressBar.setTimeMillis(pkRuleModel.getPkanswertime() * 1000);
        progressBar.reStart();
    }

    /**
     * Layout click handler for the on-screen back control; it shows the same confirm dialog as the
     * hardware back key, with leave type "1" and a cancel button.
     */
    public void onClickBack(View view) {
        back("\u4eb2\uff0c\u5bf9\u6218\u8fdb\u884c\u4e2d\uff0c\u5f3a\u5236\u9000\u51fa\u5c06\u6263\u9664\u91d1\u5e01\u54e6~", "1", true);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key never reaches super, so the activity closes only if the dialog is
        // confirmed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {//按下的如果是BACK
            System.out.println("按下了back键   onKeyDown()");
            //弹出对话框，是否继续
            back("\u4eb2\uff0c\u5bf9\u6218\u8fdb\u884c\u4e2d\uff0c\u5f3a\u5236\u9000\u51fa\u5c06\u6263\u9664\u91d1\u5e01\u54e6~", "1", true);
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * (Re)starts the wait timer for pkwaittimeOut seconds, ticking every second; it is a no-op
     * without a room, and resets isTimeOut for the new run.
     */
    private void startTime() {
        if (this.pkRoomModel == null) {
            return;
        }
        if (mTime != null) {
            mTime.cancel();
            mTime = null;
        }
        isTimeOut = false;
        mTime = new CountDownTime(1000 * pkRuleModel.getPkwaittimeOut(), 1000);
        mTime.start();
    }

    /**
     * Cancels the wait timer if one is running; like startTime it does nothing without a room.
     */
    private void stopTime() {
        if (pkRoomModel == null) {
            return;
        }
        if (mTime != null) {
            mTime.cancel();
            mTime = null;
        }
    }

    /**
     * Parses each "PKMsg" broadcast, stores its raw content on pkAnswerModel and posts a code
     * string to myHandler: "1039" for PK:Answer, "1040" for PK:Quit, "1041" for PK:Result. The
     * handler re-parses the stored content rather than receiving the parsed model, and messages
     * with any other name are ignored.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            System.out.print("onReceive接收到广播了\n");
            String action = intent.getAction();
            if (action.equals("PKMsg")) {
                String strcontent = intent.getStringExtra("content");
                PKMsgModel pkMsgModel = GsonTools.getPKMsgModel(strcontent);
                pkAnswerModel.setContent(strcontent);
                if (pkMsgModel.getName().equals("PK:Answer")) {
                    Message message = new Message();
                    message.obj = new String("1039");
                    myHandler.sendMessage(message);
                } else if (pkMsgModel.getName().equals("PK:Quit")) {
                    Message message = new Message();
                    message.obj = new String("1040");
                    myHandler.sendMessage(message);
                } else if (pkMsgModel.getName().equals("PK:Result")) {
                    Message message = new Message();
                    message.obj = new String("1041");
                    myHandler.sendMessage(message);
                }
            }
        }
    };

    public void registerBoradcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("PKMsg");
        //注册广播
        registerReceiver(mBroadcastReceiver, myIntentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //反注册广播接收者
        unregisterReceiver(mBroadcastReceiver);
    }

    /**
     * Ends the match through a confirm dialog. The wait timer is stopped before the dialog
     * appears. Confirming stops the countdown, tells the server the player left with the given
     * type and finishes the activity. When hasCancel is set, the extra button only dismisses the
     * dialog, and the wait timer stopped here is not restarted. User back actions pass "1";
     * timeouts, an opponent quitting and network loss pass "0" with no cancel option.
     */
    private void back(String showtip, String type, boolean hasCancel) {
        stopTime();
        // Final copy so the anonymous click listener can read the leave type.
        final String mtype = type;
        //注册弹出对话框
        CustomDialog.Builder builder = new CustomDialog.Builder(PKActivity.this);
        builder.setTitle("\u6e29\u99a8\u63d0\u793a"); //设置标题
        builder.setMessage(showtip); //设置内容
        builder.setPositiveButton("\u6211\u77e5\u9053\u4e86", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                progressBar.stop();
                dialog.dismiss();
                leaveRoom(mtype);
                finish();
            }
        });
        if (hasCancel) {
            builder.setNegativeButton("\u53d6\u6d88", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        }
        //设置对话框显示
        builder.create().show();
    }

    /**
     * Handles both real taps on an option and the automatic wrong answer that answerTime submits
     * at timeout. It scores the pick, colours it, records the answer, and in friend mode sends it.
     * canClick and the index bound keep a question from being answered twice.
     */
    public void onClickSelect(View view) {
        if (!(pkAnswerModel.isCanClick())) {//不允许点击
            Log.e("TAG", "onClickSelect");
            return;
        }
        if (pkAnswerModel.getMySubjectIndex() >= this.subjectList.size()) {//题目回答完毕了
            return;
        }

        // Seconds left on the countdown when the pick is made, last written by the progress
        // listener; it drives both the local score and the time sent to a friend.
        int time = pkAnswerModel.getAnswerTime();

        // Any view not matched below, including the first option, keeps index 0.
        int selectIndex = 0;
        switch (view.getId()) {
            case R.id.pk_fourth_select_answer://第四个
                selectIndex = 3;
                break;
            case R.id.pk_second_select_answer://第二个
                selectIndex = 1;
                break;
            case R.id.pk_third_select_answer://第三个
                selectIndex = 2;
                break;

        }
        // Score is worked out up front but added only on the correct branch.
        int score = getScore(time, pkAnswerModel.getMySubjectIndex());

        // Blocks further taps until updateData shows the next question.
        pkAnswerModel.setCanClick(false);
        pkAnswerModel.setMySelectIndex(selectIndex);

        String currtSelectAnswer = pkAnswerModel.answerArray.get(selectIndex);

        PKSubjectModel subjectModel = subjectList.get(pkAnswerModel.getMySubjectIndex());
        // Yields -1 when the answer letter is not A to D, in which case no pick matches.
        int correctindex = pkAnswerModel.answerArray.indexOf(subjectModel.getAnswer());
        if (selectIndex == correctindex) {//正确
            updateAnswerSelect(correctindex, 1, true);
            pkAnswerModel.setMyScore(pkAnswerModel.getMyScore() + score);
            pkAnswerModel.setMyLinkCorrectCount(pkAnswerModel.getMyLinkCorrectCount() + 1);
            updateScoreProgress(true);
            if (pkAnswerModel.getMyLinkCorrectCount() > pkAnswerModel.getMyMaxLinkCorrectCount()) {
                pkAnswerModel.setMyMaxLinkCorrectCount(pkAnswerModel.getMyLinkCorrectCount());
            }
        } else {//错误
            // Saves the running streak into the maximum before resetting it, so a streak that ends
            // on a wrong answer is still counted.
            if (pkAnswerModel.getMyLinkCorrectCount() > pkAnswerModel.getMyMaxLinkCorrectCount()) {
                pkAnswerModel.setMyMaxLinkCorrectCount(pkAnswerModel.getMyLinkCorrectCount());
            }
            pkAnswerModel.setMyLinkCorrectCount(0);
            updateAnswerSelect(selectIndex, 2, true);
        }
        // Marks this question as answered by the local player. subjectIndex was advanced when the
        // question was shown, so the stored value is the question's position plus one.
        pkAnswerModel.setMySubjectIndex(pkAnswerModel.getSubjectIndex());

        // The friend's app scores this pick itself from the letter and seconds left, using its own
        // getScore.
        if (anotherPKUserModel != null) {//与好友对战
            pkMsgModel.setName("PK:Answer");
            pkMsgModel.setAnswer(currtSelectAnswer);
            pkMsgModel.setTime(time);
            sendPKMsg();
        }
        // Colours both picks and schedules the next question only when the opponent has answered
        // this question as well; otherwise it returns and is called again when the opponent's
        // answer arrives.
        showCorrectAnswer();
        Log.e("TAG", "onClickSelect");
    }

    /**
     * Advances the match. Once every question has been shown, it stops the wait timer and uploads
     * the result. Otherwise it proceeds only when both sides have answered the same number of
     * questions. It then resets the option colours, shows the question, preselects a random wrong
     * option for the timeout auto-answer, advances subjectIndex and restarts the countdown.
     */
    private void updateData() {
        Log.e("TAG", "更新题目1");
        if (pkAnswerModel.getSubjectIndex() >= this.subjectList.size()) {
            //上传结果
            Log.e("TAG", "上传结果");
            stopTime();
            updatePKResult();
            return;

        }
        // Until the opponent catches up, nothing changes; showCorrectAnswer calls back in here
        // after both have answered.
        if (pkAnswerModel.getMySubjectIndex() != pkAnswerModel.getAnotherSubjectIndex()) {//对手未答题
            return;
        }
        pk_first_select_answer.setBackgroundColor(Color.parseColor("#FFFFFF"));
        pk_second_select_answer.setBackgroundColor(Color.parseColor("#FFFFFF"));
        pk_third_select_answer.setBackgroundColor(Color.parseColor("#FFFFFF"));
        pk_fourth_select_answer.setBackgroundColor(Color.parseColor("#FFFFFF"));
        pk_first_select_answer_bg.setVisibility(View.VISIBLE);
        pk_second_select_answer_bg.setVisibility(View.VISIBLE);
        pk_third_select_answer_bg.setVisibility(View.INVISIBLE);
        pk_fourth_select_answer_bg.setVisibility(View.INVISIBLE);
        Log.e("TAG", "更新题目2");
        // Clears the waiting flag, so a wait timer that is still running will not end the match in
        // onFinish.
        pkAnswerModel.setAnswerTimeOut(false);
        PKSubjectModel subjectModel = subjectList.get(pkAnswerModel.getSubjectIndex());
        String title = subjectModel.getTitle();
        if (!(CommonUtils.isEmpty(subjectModel.getKindtype()))) {
            title = "【" + subjectModel.getKindtype() + "】" + title;
        }
        pk_title.setText(title);
        pk_first_select_answer.setText(subjectModel.getOne());
        pk_second_select_answer.setText(subjectModel.getTwo());
        // selectCount sets how many of the four option views are used; the first two are always
        // filled.
        if (subjectModel.getSelectCount() > 2) {//有第三个
            pk_third_select_answer.setText(subjectModel.getThree());
            pk_third_select_answer.setVisibility(View.VISIBLE);
        } else {
            pk_third_select_answer.setVisibility(View.INVISIBLE);
        }
        if (subjectModel.getSelectCount() > 3) {//有第四个
            pk_fourth_select_answer.setText(subjectModel.getFour());
            pk_fourth_select_answer.setVisibility(View.VISIBLE);
        } else {
            pk_fourth_select_answer.setVisibility(View.INVISIBLE);
        }

        //判断官方
        if (roleUserModel != null) {//与官方对战
            weakpkaModel = pkaList.get(pkAnswerModel.getSubjectIndex());
        }

        int correctindex = pkAnswerModel.answerArray.indexOf(subjectModel.getAnswer());
        int selectindex = 0;
        // Math.random() * selectCount gives 0 to selectCount - 1, and the loop draws again
        // whenever that equals the correct index. For example, with four options and correct index
        // 2, a draw of 2 is retried and a draw of 0 is kept. It relies on the question having an
        // option other than the correct one.
        while (true) {
            selectindex = (int) (Math.random() * subjectModel.getSelectCount());//随机一个
            if (selectindex != correctindex) {
                break;
            }
        }
        // This preselected wrong pick is what answerTime submits if the countdown reaches zero
        // before a tap.
        pkAnswerModel.setMySelectIndex(selectindex);
        pkAnswerModel.setCanClick(true);
        pkAnswerModel.setNewSubject(true);
        // During a question subjectIndex is its position plus one, which is why showCorrectAnswer
        // reads position mySubjectIndex - 1 and answerTime compares against subjectIndex.
        pkAnswerModel.setSubjectIndex(pkAnswerModel.getSubjectIndex() + 1);
        startAnswerTime();
    }

    /**
     * Serialises pkMsgModel into a JSON payload whose fields depend on the message name, adds the
     * name, room id and the sender's profile, and sends it as a PKMessage in a private
     * conversation with targetId. All numbers except the gold counts are written as strings.
     */
    private void sendPKMsg() {
        JsonObject pkgameinfo = null;
        if (pkMsgModel.getName().equals("PK:Answer")) {
            pkgameinfo = new JsonObject();
            pkgameinfo.addProperty("answer", pkMsgModel.getAnswer());
            pkgameinfo.addProperty("time", "" + pkMsgModel.getTime());
        } else if (pkMsgModel.getName().equals("PK:Quit")) {
            pkgameinfo = new JsonObject();
            pkgameinfo.addProperty("type", "" + pkMsgModel.getType());
            pkgameinfo.addProperty("content", pkMsgModel.getContent());
        } else if (pkMsgModel.getName().equals("PK:Result")) {
            pkgameinfo = new JsonObject();
            pkgameinfo.addProperty("senduserid", pkMsgModel.getSenduserid());
            pkgameinfo.addProperty("sendscore", "" + pkMsgModel.getSendscore());
            pkgameinfo.addProperty("sendwinlinkcount", "" + pkMsgModel.getSendwinlinkcount());
            pkgameinfo.addProperty("sendlinkcorrect", "" + pkMsgModel.getSendlinkcorrect());
            pkgameinfo.addProperty("addplaylevelsend", "" + pkMsgModel.getAddplaylevelsend());
            pkgameinfo.addProperty("addgoldcountsend", pkMsgModel.getAddgoldcountsend());
            pkgameinfo.addProperty("acceptuserid", pkMsgModel.getAcceptuserid());
            pkgameinfo.addProperty("acceptscore", "" + pkMsgModel.getAcceptscore());
            pkgameinfo.addProperty("acceptwinlinkcount", "" + pkMsgModel.getAcceptwinlinkcount());
            pkgameinfo.addProperty("acceptlinkcorrect", "" + pkMsgModel.getAcceptlinkcorrect());
            pkgameinfo.addProperty("addplaylevelaccept", "" + pkMsgModel.getAddplaylevelaccept());
            pkgameinfo.addProperty("addgoldcountaccept", "" + pkMsgModel.getAddgoldcountaccept());
        }
        // A name other than the three handled above produces no message.
        if (pkgameinfo == null) {
            return;
        }
        pkgameinfo.addProperty("name", pkMsgModel.getName());
        pkgameinfo.addProperty("roomID", "" + pkMsgModel.getRoomID());


        // Sender profile comes from the logged-in user so the receiving side can show who sent the
        // message.
        JsonObject userInfo = new JsonObject();
        userInfo.addProperty("userid", CustomApplication.loginModel.getUid());
        userInfo.addProperty("name", CustomApplication.loginModel.getNickname());
        userInfo.addProperty("portraituri", CustomApplication.loginModel.getThumbheader());
        PKMessage pkMessage = new PKMessage(pkgameinfo.toString(), userInfo.toString());

        final io.rong.imlib.model.Message message = io.rong.imlib.model.Message.obtain(pkMsgModel.getTargetId(), Conversation.ConversationType.PRIVATE, pkMessage);
        message.setSenderUserId(CustomApplication.loginModel.getUid());
        message.setSentStatus(io.rong.imlib.model.Message.SentStatus.SENDING);
        message.setMessageDirection(io.rong.imlib.model.Message.MessageDirection.SEND);
        // The callbacks only update the message's sent status and fetch it back; failures are not
        // retried or shown to the player.
        RongIMClient.getInstance().sendMessage(message, "", "", new RongIMClient.SendMessageCallback() {
            @Override
            public void onSuccess(Integer integer) {
                message.setSentStatus(io.rong.imlib.model.Message.SentStatus.SENT);
                RongIMClient.getInstance().getMessage(integer, new RongIMClient.ResultCallback<io.rong.imlib.model.Message>() {
                    @Override
                    public void onError(RongIMClient.ErrorCode e) {

                    }

                    @Override
                    public void onSuccess(io.rong.imlib.model.Message message) {
                    }
                });
            }

            @Override
            public void onError(Integer integer, RongIMClient.ErrorCode errorCode) {
                message.setSentStatus(io.rong.imlib.model.Message.SentStatus.FAILED);
                RongIMClient.getInstance().getMessage(integer, new RongIMClient.ResultCallback<io.rong.imlib.model.Message>() {
                    @Override
                    public void onError(RongIMClient.ErrorCode e) {

                    }

                    @Override
                    public void onSuccess(io.rong.imlib.model.Message message) {
                    }
                });
            }
        }, new RongIMClient.ResultCallback<io.rong.imlib.model.Message>() {
            @Override
            public void onError(RongIMClient.ErrorCode e) {
            }

            @Override
            public void onSuccess(io.rong.imlib.model.Message message) {
            }
        });

    }

    /**
     * Limits how long the local player waits for a friend who has not answered yet, counting down
     * from pkwaittimeOut seconds in one-second ticks.
     */
    class CountDownTime extends CountDownTimer {

        public CountDownTime(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long l) {
            // Counts the wait counter (set to 5 in answerTime) down once per tick while waiting,
            // stopping at zero.
            if (pkAnswerModel.isAnswerTimeOut() && pkAnswerModel.getAnswerTimeOut() > 0) {
                pkAnswerModel.setAnswerTimeOut(pkAnswerModel.getAnswerTimeOut() - 1);
            }
        }

        @Override
        public void onFinish() {
            isTimeOut = true;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (pkAnswerModel.isAnswerTimeOut()) {
                        back("\u4eb2\uff0c\u5bf9\u65b9\u7ed3\u675f\u4e86\u7b54\u9898\u54e6~", "0", false);
                    }
                }
            });

        }
    }


    /**
     * Posts the leave notice to quitpk.do with the login token, leave type and room id; the
     * response is ignored either way.
     */
    private void leaveRoom(String type) {
        if (this.pkRoomModel == null) {
            return;
        }
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("token", CustomApplication.loginModel.getToken());
        params.put("type", type);
        params.put("id", "" + pkRoomModel.getId());
        HttpsUtils.miniAppDo(params, "miniapp/pkappid/quitpk.do", new HttpCallBack() {

            @Override
            public void onSuccess(String string) {

            }

            @Override
            public void onError(String errorMsg) {

            }
        });

    }

    /**
     * Colours one option: status 1 paints it #48CFAD, status 2 paints it #AA1923, and any other
     * status or index changes nothing. shopBG true hides that option's background view and false
     * shows it, so showCorrectAnswer can mark a second pick differently from the first.
     */
    private void updateAnswerSelect(int rightIndex, int status, boolean shopBG) {
        //更新答案选项显示
        switch (rightIndex) {//下标
            case 3://第四个
                //status//1为对，2为错
                if (status == 1) {
                    pk_fourth_select_answer.setBackgroundColor(Color.parseColor("#48CFAD"));
                    if (shopBG) {
                        pk_fourth_select_answer_bg.setVisibility(View.INVISIBLE);
                    } else {
                        pk_fourth_select_answer_bg.setVisibility(View.VISIBLE);
                    }

                } else if (status == 2) {
                    pk_fourth_select_answer.setBackgroundColor(Color.parseColor("#AA1923"));
                    if (shopBG) {
                        pk_fourth_select_answer_bg.setVisibility(View.INVISIBLE);
                    } else {
                        pk_fourth_select_answer_bg.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case 1://第二个
                if (status == 1) {
                    pk_second_select_answer.setBackgroundColor(Color.parseColor("#48CFAD"));
                    if (shopBG) {
                        pk_second_select_answer_bg.setVisibility(View.INVISIBLE);
                    } else {
                        pk_second_select_answer_bg.setVisibility(View.VISIBLE);
                    }
                } else if (status == 2) {
                    pk_second_select_answer.setBackgroundColor(Color.parseColor("#AA1923"));
                    if (shopBG) {
                        pk_second_select_answer_bg.setVisibility(View.INVISIBLE);
                    } else {
                        pk_second_select_answer_bg.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case 2://第三个
                if (status == 1) {
                    pk_third_select_answer.setBackgroundColor(Color.parseColor("#48CFAD"));
                    if (shopBG) {
                        pk_third_select_answer_bg.setVisibility(View.INVISIBLE);
                    } else {
                        pk_third_select_answer_bg.setVisibility(View.VISIBLE);
                    }
                } else if (status == 2) {
                    pk_third_select_answer.setBackgroundColor(Color.parseColor("#AA1923"));
                    if (shopBG) {
                        pk_third_select_answer_bg.setVisibility(View.INVISIBLE);
                    } else {
                        pk_third_select_answer_bg.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case 0://第一个
                if (status == 1) {
                    pk_first_select_answer.setBackgroundColor(Color.parseColor("#48CFAD"));
                    if (shopBG){
                        pk_first_select_answer_bg.setVisibility(View.INVISIBLE);
                    }else {
                        pk_first_select_answer_bg.setVisibility(View.VISIBLE);
                    }
                } else if (status == 2) {
                    pk_first_select_answer.setBackgroundColor(Color.parseColor("#AA1923"));
                    if (shopBG){
                        pk_first_select_answer_bg.setVisibility(View.INVISIBLE);
                    }else {
                        pk_first_select_answer_bg.setVisibility(View.VISIBLE);
                    }
                }
                break;
        }
    }

    /**
     * Left side is the local player and right side the opponent; the raw score is used directly as
     * the bar's progress value.
     */
    private void updateScoreProgress(boolean isleft) {
        if (isleft) {//我
            pk_left_score.setText("" + pkAnswerModel.getMyScore());
            pk_left_score_progress.setProgress(pkAnswerModel.getMyScore());
        } else {//对手
            pk_right_score.setText("" + pkAnswerModel.getAnotherScore());
            pk_right_score_progress.setProgress(pkAnswerModel.getAnotherScore());
        }
    }

    /**
     * Starts from the question's full score and discounts it when seconds left fall below
     * pkfullscoretime: 80% if at least half of pkanswertime remains, otherwise 50%. With full
     * score 20, answer time 10 and full-score time 8, a pick at 9 seconds left scores 20, at 6
     * scores 16, and at 3 scores 10. The int casts round down.
     */
    private int getScore(int time, int index) {
        int fullscore = Integer.valueOf(pkAnswerModel.scoreArray.get(index));
        if (time < pkRuleModel.getPkfullscoretime()) {//超出满分时间
            if (time >= pkRuleModel.getPkanswertime() / 2) {//大于1/2时间
                fullscore = (int) (fullscore * 0.8);//八折
            } else {
                fullscore = (int) (fullscore * 0.5);//五折
            }
        }
        return fullscore;
    }

    /**
     * Runs once per second step of the countdown. At zero it auto-submits the preselected wrong
     * option if the local player has not answered, and in friend mode starts waiting if the friend
     * is behind. On every step in scripted mode it checks whether the scripted opponent should
     * answer now.
     */
    private void answerTime(int time) {
        Log.e("TAG", "time=" + time);
        if (time == 0) {//答题超时了 自动下一题
            Log.e("TAG", "本地答题超时~");
            // The local player has not answered the current question, so the option view matching
            // mySelectIndex is passed to onClickSelect, which scores it as a normal pick.
            if (pkAnswerModel.getMySubjectIndex() < pkAnswerModel.getSubjectIndex()) {//自动答错，进入下一题
                if (pkAnswerModel.getMySelectIndex() == 0) {
                    onClickSelect(pk_first_select_answer);
                } else if (pkAnswerModel.getMySelectIndex() == 1) {
                    onClickSelect(pk_second_select_answer);
                } else if (pkAnswerModel.getMySelectIndex() == 2) {
                    onClickSelect(pk_third_select_answer);
                } else if (pkAnswerModel.getMySelectIndex() == 3) {
                    onClickSelect(pk_fourth_select_answer);
                }
            }
            // The check runs after the auto-answer above, so mySubjectIndex already reflects it.
            if (anotherPKUserModel != null) {//与好友对战
                if (pkAnswerModel.getMySubjectIndex() >= subjectList.size()) {//题目回答完毕了
                    stopTime();
                    return;
                } else if (pkAnswerModel.getAnotherSubjectIndex() != pkAnswerModel.getSubjectIndex()) {//自己进入下一题，对手没动，等待时长
                    pkAnswerModel.setAnswerTimeOut(true);
                    pkAnswerModel.setAnswerTimeOut(5);
                    startTime();
                }
            }
        }
        if (anotherPKUserModel == null) {
            // These guards skip questions the scripted opponent has already answered, ones already
            // handled via the isNewSubject flag, and positions past the end of the list.
            if (pkAnswerModel.getAnotherSubjectIndex() >= pkAnswerModel.getSubjectIndex()) {//官方已经答题
                return;
            } else if (!(pkAnswerModel.isNewSubject())) {
                return;
            } else if (pkAnswerModel.getAnotherSubjectIndex() >= new Integer(subjectList.size())) {//题目回答完毕了
                return;
            }
            // The scripted opponent answers as soon as seconds left drop to its recorded time.
            // With a recorded time of 6, it answers on the step that shows 6, and its score is
            // computed from those same 6 seconds.
            if (time <= weakpkaModel.getTime()) {
                pkAnswerModel.setNewSubject(false);
                // anotherSubjectIndex still holds the previous count here, which is the current
                // question's position.
                PKSubjectModel subjectModel = subjectList.get(pkAnswerModel.getAnotherSubjectIndex());
                int correctindex = pkAnswerModel.answerArray.indexOf(subjectModel.getAnswer());
                // A wrong scripted answer resets its streak and picks a random wrong option, drawn
                // the same way as in updateData.
                if (!(weakpkaModel.isStatus())) {//错误
                    if (pkAnswerModel.getAnohterLinkCorrectCount() > pkAnswerModel.getAnohterMaxLinkCorrectCount()) {
                        pkAnswerModel.setAnohterMaxLinkCorrectCount(pkAnswerModel.getAnohterLinkCorrectCount());
                    }
                    pkAnswerModel.setAnohterLinkCorrectCount(0);
                    int selectindex = 0;
                    while (true) {
                        selectindex = (int) (Math.random() * subjectModel.getSelectCount());//随机一个
                        if (selectindex != correctindex) {
                            break;
                        }
                    }
                    pkAnswerModel.setAnotherSelectIndex(selectindex);
                } else {//正确
                    pkAnswerModel.setAnotherSelectIndex(correctindex);
                    int score = getScore(time, pkAnswerModel.getAnotherSubjectIndex());
                    pkAnswerModel.setAnotherScore(pkAnswerModel.getAnotherScore() + score);
                    pkAnswerModel.setAnohterLinkCorrectCount(pkAnswerModel.getAnohterLinkCorrectCount() + 1);
                    updateScoreProgress(false);
                    if (pkAnswerModel.getAnohterLinkCorrectCount() > pkAnswerModel.getAnohterMaxLinkCorrectCount()) {
                        pkAnswerModel.setAnohterMaxLinkCorrectCount(pkAnswerModel.getAnohterLinkCorrectCount());
                    }
                }

                // Records the scripted answer for this question, then lets showCorrectAnswer
                // reveal both picks if the local player has answered too.
                pkAnswerModel.setAnotherSubjectIndex(pkAnswerModel.getSubjectIndex());
                showCorrectAnswer();
            }
        }
    }

    /**
     * Applies a friend's answer from a PK:Answer message. The guards drop it if the friend already
     * answered this question, if isNewSubject is already false, or if no question is left. Scoring
     * uses the seconds left reported by the friend.
     */
    private void answer(String answer, int time) {
        if (pkAnswerModel.getAnotherSubjectIndex() >= pkAnswerModel.getSubjectIndex()) {//对手已经答题
            return;
        } else if (!(pkAnswerModel.isNewSubject())) {
            return;
        } else if (pkAnswerModel.getAnotherSubjectIndex() >= new Integer(subjectList.size())) {//题目回答完毕了
            return;
        }

        pkAnswerModel.setNewSubject(false);
        PKSubjectModel subjectModel = subjectList.get(pkAnswerModel.getAnotherSubjectIndex());
        int correctindex = pkAnswerModel.answerArray.indexOf(subjectModel.getAnswer());
        // A letter outside A to D gives -1, which is stored as the friend's pick and counted as
        // wrong.
        int selectindex = pkAnswerModel.answerArray.indexOf(answer);
        if (correctindex == selectindex) {//正确
            pkAnswerModel.setAnotherSelectIndex(correctindex);
            int score = getScore(time, pkAnswerModel.getAnotherSubjectIndex());
            pkAnswerModel.setAnotherScore(pkAnswerModel.getAnotherScore() + score);
            pkAnswerModel.setAnohterLinkCorrectCount(pkAnswerModel.getAnohterLinkCorrectCount() + 1);
            updateScoreProgress(false);
            if (pkAnswerModel.getAnohterLinkCorrectCount() > pkAnswerModel.getAnohterMaxLinkCorrectCount()) {
                pkAnswerModel.setAnohterMaxLinkCorrectCount(pkAnswerModel.getAnohterLinkCorrectCount());
            }
        } else {//错误
            if (pkAnswerModel.getAnohterLinkCorrectCount() > pkAnswerModel.getAnohterMaxLinkCorrectCount()) {
                pkAnswerModel.setAnohterMaxLinkCorrectCount(pkAnswerModel.getAnohterLinkCorrectCount());
            }
            pkAnswerModel.setAnohterLinkCorrectCount(0);

            pkAnswerModel.setAnotherSelectIndex(selectindex);
        }
        pkAnswerModel.setAnotherSubjectIndex(pkAnswerModel.getSubjectIndex());
        showCorrectAnswer();
    }

    /**
     * Reveals the outcome once both sides have answered the current question. Both right: the
     * correct option is green with its background visible. Only the local player right: the
     * opponent's pick is shown red. Only the opponent right: the correct option is shown green.
     * Both wrong: a shared pick is red with its background, different picks show the opponent's in
     * red, and the correct option is marked green.
     */
    private void showCorrectAnswer() {
        if (pkAnswerModel.getMySubjectIndex() != pkAnswerModel.getAnotherSubjectIndex()) {
            return;
        }
        PKSubjectModel subjectModel = subjectList.get(pkAnswerModel.getMySubjectIndex() - 1);
        int correctindex = pkAnswerModel.answerArray.indexOf(subjectModel.getAnswer());
        if (pkAnswerModel.getMySelectIndex() == correctindex && pkAnswerModel.getAnotherSelectIndex() == correctindex) {//都是正确的
            updateAnswerSelect(correctindex, 1, false);
        } else if (pkAnswerModel.getMySelectIndex() == correctindex) {//我正确，对手错误
            updateAnswerSelect(pkAnswerModel.getAnotherSelectIndex(), 2, true);
        } else if (pkAnswerModel.getAnotherSelectIndex() == correctindex) {//我错误，对手正确
            updateAnswerSelect(correctindex, 1, false);
        } else {
            if (pkAnswerModel.getMySelectIndex() == pkAnswerModel.getAnotherSelectIndex()) {//选择都是一样的
                updateAnswerSelect(pkAnswerModel.getMySelectIndex(), 2, false);
            } else {//两个选择不一致 均是错误的
                updateAnswerSelect(pkAnswerModel.getAnotherSelectIndex(), 2, true);
            }
            updateAnswerSelect(correctindex, 1, true);
        }
        // After pkshowanswertime seconds the next question is shown; the Handler is created on the
        // main thread, so updateData runs there.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                updateData();
            }
        }, pkRuleModel.getPkshowanswertime() * 1000);
    }

    @Override
    public void onNetChange(int netMobile) {
        super.onNetChange(netMobile);
        Log.e("TAG", "网络状态：" + netMobile);
        // A value of -1 from the base class is treated as lost connection: the countdown stops and
        // the match ends with leave type "0" and no cancel option.
        if (netMobile == -1) {//断网了
            progressBar.stop();
            back("\u4eb2\uff0c\u5173\u952e\u65f6\u523b\u65ad\u7f51\u5566~", "0", false);
        }
    }

    /**
     * Dispatches the codes posted by the broadcast receiver; the no-argument constructor binds to
     * the creating thread's looper, which is the main thread here.
     */
    class MyHandler extends Handler {
        public MyHandler() {
        }

        public MyHandler(Looper L) {
            super(L);
        }

        // 接受数据
        @Override
        public void handleMessage(Message msg) {
            //更新UI
            super.handleMessage(msg);
            if (msg != null && msg.obj != null) {
                // Re-reads the raw content the receiver last stored, since the posted message
                // carries only a code.
                PKMsgModel pkMsgModel = GsonTools.getPKMsgModel(CommonUtils.formatString(pkAnswerModel.getContent()));
                if (msg.obj.toString().equals("1040")) //接受信息
                {//对手退出
                    // Friend quit: the message's content text becomes the dialog text, and
                    // confirming leaves with type "0".
                    back(pkMsgModel.getContent(), "0", false);
                } else if (msg.obj.toString().equals("1039")) //接受信息
                {//对手答题
                    answer(pkMsgModel.getAnswer(), pkMsgModel.getTime());
                } else if (msg.obj.toString().equals("1041")) //接受信息
                {//结果
                    // The room's sender finished and relayed the result: the result models are
                    // rebuilt from the message fields, with the win, loss and count totals set to
                    // 0 because the message does not carry them. EndPKActivity then opens with the
                    // same extras as the upload path.
                    stopTime();
                    pkResultModel = new PKResultModel();
                    pkResultModel.setAddgoldcountaccept(pkMsgModel.getAddgoldcountaccept());
                    pkResultModel.setAddgoldcountsend(pkMsgModel.getAddgoldcountsend());
                    pkResultModel.setAddplaylevelaccept(pkMsgModel.getAddplaylevelaccept());
                    pkResultModel.setAddplaylevelsend(pkMsgModel.getAddplaylevelsend());

                    acceptPKResultUserInfo = new PKResultUserInfo();
                    acceptPKResultUserInfo.setHistoryWinlinkcount(0);
                    acceptPKResultUserInfo.setLosePkcount(0);
                    acceptPKResultUserInfo.setPkcount(0);
                    acceptPKResultUserInfo.setUserid(pkMsgModel.getAcceptuserid());
                    acceptPKResultUserInfo.setWinLinkcount(pkMsgModel.getAcceptwinlinkcount());
                    acceptPKResultUserInfo.setWinPkcount(0);

                    sendPKResultUserInfo = new PKResultUserInfo();
                    sendPKResultUserInfo.setHistoryWinlinkcount(0);
                    sendPKResultUserInfo.setLosePkcount(0);
                    sendPKResultUserInfo.setPkcount(0);
                    sendPKResultUserInfo.setUserid(pkMsgModel.getSenduserid());
                    sendPKResultUserInfo.setWinLinkcount(pkMsgModel.getSendwinlinkcount());
                    sendPKResultUserInfo.setWinPkcount(0);

                    Intent answersuccessintent = new Intent(PKActivity.this, EndPKActivity.class);
                    Bundle answerbundle = new Bundle();
                    answerbundle.putSerializable("pkuser", pkUserModel);
                    answerbundle.putSerializable("pkanswer", pkAnswerModel);
                    if (anotherPKUserModel == null) {//与官方对战
                        answerbundle.putSerializable("roleuser", roleUserModel);
                    } else {
                        answerbundle.putSerializable("anotherpkuser", anotherPKUserModel);
                    }
                    answerbundle.putSerializable("pkresult", pkResultModel);
                    answerbundle.putSerializable("acceptpkresultuserinfo", acceptPKResultUserInfo);
                    answerbundle.putSerializable("sendpkresultuserinfo", sendPKResultUserInfo);
                    answersuccessintent.putExtras(answerbundle);
                    startActivity(answersuccessintent);
                    progressBar.stop();
                    finish();
                }
            }
        }
    }

    /**
     * Only the player whose id matches the room's sending user uploads; the other side waits for
     * the PK:Result message. The wintype sent depends on the scores: 1 or 2 according to whether
     * the higher scorer is the room's sender, 0 for a tie, and 3 when both scored zero.
     */
    private void updatePKResult() {
        Log.e("TAG", "上传结果1");
        if (!(pkRoomModel.getSendUserid().equals(CustomApplication.loginModel.getUid()))) {
            return;
        }
        Log.e("TAG", "上传结果2");
        int winlinkcount = 0;
        if (pkAnswerModel.getMyScore() > pkAnswerModel.getAnotherScore()) {//我的分数大于对手
            if (pkRoomModel.getSendUserid().equals(CustomApplication.loginModel.getUid())) {//是我
                winlinkcount = 1;
            } else {//胜利次数加到了别人身上
                winlinkcount = 2;
            }
        } else if (pkAnswerModel.getMyScore() < pkAnswerModel.getAnotherScore()) {//我的分数小于对手
            // The losing local player means the opponent won; its id is compared with the room's
            // sending user to pick 1 or 2.
            String acceptUserid = "";
            if (anotherPKUserModel != null) {
                acceptUserid = anotherPKUserModel.getUserid();
            } else {
                acceptUserid = roleUserModel.getUserid();
            }
            if (pkRoomModel.getSendUserid().equals(acceptUserid)) {//胜者是房间发起者
                winlinkcount = 1;
            } else {//胜利次数加到了别人身上
                winlinkcount = 2;
            }
        } else {//我的分数等于对手
            winlinkcount = 0;
        }
        // Overrides the tie value, so a zero-zero match reports 3 instead of 0.
        if (pkAnswerModel.getMyScore() == 0 && pkAnswerModel.getMyScore() == pkAnswerModel.getAnotherScore()) {//都是0分
            winlinkcount = 3;
        }
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("token", CustomApplication.loginModel.getToken());
        params.put("type", "" + pkRoomModel.getPkType());
        params.put("id", "" + pkRoomModel.getId());
        params.put("wintype", "" + winlinkcount);
        Log.e("TAG", "上传结果3:wintype=" + winlinkcount);
        // Posts the outcome to pkresult.do. A flag of "1" in the response means success; anything
        // else shows the server's tip and closes the match.
        HttpsUtils.miniAppDo(params, "miniapp/pkappid/pkresult.do", new HttpCallBack() {

            @Override
            public void onSuccess(String string) {
                Log.e("TAG", "上传结果:" + string);
                String flag = GsonTools.getCommonModel(string).getFlag();
                if (flag.equals("1")) {
                    stopTime();
                    pkResultModel = GsonTools.getPKResultModel(string);
                    acceptPKResultUserInfo = GsonTools.getacceptuserpkinfo(string);
                    sendPKResultUserInfo = GsonTools.getsenduserpkinfo(string);

                    // Builds the PK:Result message from the server's sender and acceptor records,
                    // matching each user id against the logged-in user to decide whether the local
                    // or the opponent's score and streak belong to that role.
                    pkMsgModel.setName("PK:Result");
                    pkMsgModel.setSenduserid(sendPKResultUserInfo.getUserid());
                    if (sendPKResultUserInfo.getUserid().equals(CustomApplication.loginModel.getUid())) {//我
                        pkMsgModel.setSendscore(pkAnswerModel.getMyScore());
                        pkMsgModel.setSendlinkcorrect(pkAnswerModel.getMyLinkCorrectCount());
                    } else {//对手
                        pkMsgModel.setSendscore(pkAnswerModel.getAnotherScore());
                        pkMsgModel.setSendlinkcorrect(pkAnswerModel.getAnohterLinkCorrectCount());
                    }
                    pkMsgModel.setSendwinlinkcount(sendPKResultUserInfo.getWinLinkcount());
                    pkMsgModel.setAddplaylevelsend(pkResultModel.getAddplaylevelsend());
                    pkMsgModel.setAddgoldcountsend(pkResultModel.getAddgoldcountsend());

                    pkMsgModel.setAcceptuserid(acceptPKResultUserInfo.getUserid());
                    if (acceptPKResultUserInfo.getUserid().equals(CustomApplication.loginModel.getUid())) {//我
                        pkMsgModel.setAcceptscore(pkAnswerModel.getMyScore());
                        pkMsgModel.setAcceptlinkcorrect(pkAnswerModel.getMyLinkCorrectCount());
                    } else {//对手
                        pkMsgModel.setAcceptscore(pkAnswerModel.getAnotherScore());
                        pkMsgModel.setAcceptlinkcorrect(pkAnswerModel.getAnohterLinkCorrectCount());
                    }
                    pkMsgModel.setAcceptwinlinkcount(acceptPKResultUserInfo.getWinLinkcount());
                    pkMsgModel.setAddplaylevelaccept(pkResultModel.getAddplaylevelaccept());
                    pkMsgModel.setAddgoldcountaccept(pkResultModel.getAddgoldcountaccept());
                    // Relays the result to the opponent before leaving; in friend mode this is
                    // what triggers the "1041" path on the other device.
                    sendPKMsg();

                    // The extras keys here must match those read by EndPKActivity and those used
                    // in the "1041" handler path.
                    Intent answersuccessintent = new Intent(PKActivity.this, EndPKActivity.class);
                    Bundle answerbundle = new Bundle();
                    answerbundle.putSerializable("pkuser", pkUserModel);
                    answerbundle.putSerializable("pkanswer", pkAnswerModel);
                    if (anotherPKUserModel == null) {//与官方对战
                        answerbundle.putSerializable("roleuser", roleUserModel);
                    } else {
                        answerbundle.putSerializable("anotherpkuser", anotherPKUserModel);
                    }
                    answerbundle.putSerializable("pkresult", pkResultModel);
                    answerbundle.putSerializable("acceptpkresultuserinfo", acceptPKResultUserInfo);
                    answerbundle.putSerializable("sendpkresultuserinfo", sendPKResultUserInfo);
                    answersuccessintent.putExtras(answerbundle);
                    startActivity(answersuccessintent);
                    progressBar.stop();
                    finish();
                } else {
                    CustomApplication.showTip(GsonTools.getCommonModel(string), PKActivity.this);
                    progressBar.stop();
                    finish();
                }

            }

            @Override
            public void onError(String errorMsg) {

                // On a network error the match closes without a result screen after a failure tip.
                Log.e("TAG", "上传结果:" + errorMsg);
                CustomApplication.showFailTip(PKActivity.this);
                progressBar.stop();
                finish();
            }
        });

    }

}
