/*
 * Shows one multiple-choice logic question at a time from a mini-app backend and handles
 * answering, paid explanations, daily gold sign-in and sharing for gold. getData fetches the
 * current question together with the user's gold and level, fills the views and clears the
 * selection. onClickOption stores one letter in selectAnswer, and checkAnswer posts that letter; a
 * correct answer opens a dialog whose button calls getData again for the next question. The user
 * model, question model and per-question gold stake loaded by getData are shared by every other
 * action, and each action returns early until they exist. Share outcomes arrive through the SDK
 * listener or a broadcast, and both lead to getShareGold.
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
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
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
import com.welmevel.rightbe.gsonmodel.CommonModel;
import com.welmevel.rightbe.gsonmodel.HomeDataModel;
import com.welmevel.rightbe.gsonmodel.LogicalSubjectModel;
import com.welmevel.rightbe.gsonmodel.WordUserinfoModel;
import com.welmevel.rightbe.https.HttpCallBack;
import com.welmevel.rightbe.https.HttpsUtils;
import com.welmevel.rightbe.login.LoginActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 逻辑题目
 */
public class LogicalSubjectActivity extends AppBaseActivity implements TopBarView.onTitleBarClickListener {
    /**
     * Landing page link used as the target URL of every share built in this class, whether it goes
     * to QQ, Qzone or either WX scene.
     */
    private static final String url = "http://a.app.qq.com/o/simple.jsp?pkgname=com.welmevel.rightbe";
    private HomeDataModel homeDataModel;
    /**
     * Currently chosen option letter, one of "A" to "D", or empty when nothing is chosen;
     * checkAnswer refuses to submit while it is empty, and getData empties it for each new
     * question.
     */
    private String selectAnswer="";
    private TopBarView topbar;
    private AVLoadingIndicatorView avi;
    private RelativeLayout logical_subject_layout, logical_subject_bg;
    private TextView logical_subject_tip, logical_subject_title, logical_subject_content, logical_subject_optiona,
            logical_subject_optionb, logical_subject_optionc, logical_subject_optiond;
    private ImageView logical_subject_img;
    private CircularProgressButton logical_subject_jinbi, logical_subject_jiexi, logical_answer_upload, logical_subject_help;
    /**
     * Set together with logicalSubjectModel by a successful getData and null until then; the early
     * returns at the top of checkAnswer, getExplain, signDo and getShareGold depend on this.
     */
    private WordUserinfoModel wordUserinfoModel = null;
    private LogicalSubjectModel logicalSubjectModel = null;
    /**
     * True while an explanation request is in flight, so further taps on the explanation button
     * are ignored; both callbacks clear it.
     */
    private boolean isGetTip = false;
    /**
     * True while an answer check is in flight, so repeated submits send only one request; both
     * callbacks clear it.
     */
    private boolean isChecking = false;
    /**
     * Per-question stake read from the getData response. The tip shows it as +goldcount for a
     * right answer, -goldcount for a wrong one and -2×goldcount for an explanation, so a stake of
     * 5 shows +5, -5 and -10.
     */
    private int goldcount = 0;
    private PublishSelectPicPopupWindow menuWindow;
    /**
     * Share menu labels in display order; the sheet listener in share maps which values 1 to 4 to
     * WX session, WX timeline, QQ and Qzone in the same order.
     */
    private List<String> list;
    /**
     * Kept in a field because shareToQQ fills it and then reads it inside the Runnable it posts
     * with runOnUiThread.
     */
    private Bundle params;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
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
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logical_subject);
        homeDataModel = (HomeDataModel) getIntent().getSerializableExtra("model");
        //标题栏
        topbar = (TopBarView) findViewById(R.id.topbar);
        // The default right view is hidden, and the right text view acts as the ranking button
        // instead, with its own click listener.
        topbar.getRightView().setVisibility(View.GONE);
        topbar.setClickListener(this);
        topbar.getTitleView().setText(homeDataModel.getName());
        topbar.getRightTextView().setText("排行榜");
        topbar.getRightTextView().setTextSize(15);
        topbar.getRightTextView().setClickable(true);
        topbar.getRightTextView().setOnClickListener(new View.OnClickListener() {
            // Both an empty token and CustomApplication.isAutoLogin count as a guest. In that case
            // this screen also finishes after starting LoginActivity, so it is removed from the
            // back stack rather than waiting underneath.
            @Override
            public void onClick(View v) {
                //游客模式,跳转到登录页面
                if (CommonUtils.isEmpty(CustomApplication.loginModel.getToken()) || CustomApplication.isAutoLogin) {
                    //跳转到登录
                    startActivity(new Intent(LogicalSubjectActivity.this, LoginActivity.class));
                    finish();
                    return;
                }
                // The ranking screen is keyed by the appid of the model passed in through the
                // intent.
                if (homeDataModel != null) {
                    Intent intent = new Intent(LogicalSubjectActivity.this, GameRangeActivity.class);
                    intent.putExtra("appid", homeDataModel.getAppid());
                    startActivity(intent);
                }
            }
        });
        initUI();
        // The four labels must be in place before share is used; share adds one sheet item per
        // entry in this order.
        list = new ArrayList<>();
        list.add("分享给微信好友");
        list.add("分享到微信朋友圈");
        list.add("分享给QQ好友");
        list.add("分享到QQ空间");
        getData();
    }

    @Override
    public void onBackClick() {
        finish();
    }

    /**
     * Looks up every view once and gives each CircularProgressButton matching background and
     * stroke colours. The 25-pixel left padding on the options is the same value that
     * changeToNormal and onClickOption reapply after changing backgrounds.
     */
    private void initUI() {
        logical_subject_layout = (RelativeLayout) findViewById(R.id.logical_subject_layout);

        logical_subject_tip = (TextView) findViewById(R.id.logical_subject_tip);
        logical_answer_upload = (CircularProgressButton) findViewById(R.id.logical_answer_upload);
        logical_answer_upload.setBackgroundColor(getResources().getColor(R.color.mainColor));
        logical_answer_upload.setStrokeColor(getResources().getColor(R.color.mainColor));
        logical_answer_upload.setText("提交答案");

        logical_subject_jiexi = (CircularProgressButton) findViewById(R.id.logical_subject_jiexi);
        logical_subject_jiexi.setBackgroundColor(getResources().getColor(R.color.wordBgColor));
        logical_subject_jiexi.setStrokeColor(getResources().getColor(R.color.wordBgColor));
        logical_subject_jiexi.setText("查看解析");

        logical_subject_help = (CircularProgressButton) findViewById(R.id.logical_subject_help);
        logical_subject_help.setBackgroundColor(getResources().getColor(R.color.limitBackgroundColor));
        logical_subject_help.setStrokeColor(getResources().getColor(R.color.limitBackgroundColor));
        logical_subject_help.setText("求助分享");

        logical_subject_jinbi = (CircularProgressButton) findViewById(R.id.logical_subject_jinbi);
        logical_subject_jinbi.setBackgroundColor(getResources().getColor(R.color.orangeColor));
        logical_subject_jinbi.setStrokeColor(getResources().getColor(R.color.orangeColor));
        logical_subject_jinbi.setText("领取金币");

        logical_subject_title = (TextView) findViewById(R.id.logical_subject_title);
        logical_subject_content = (TextView) findViewById(R.id.logical_subject_content);
        logical_subject_bg = (RelativeLayout) findViewById(R.id.logical_subject_bg);
        logical_subject_bg = (RelativeLayout) findViewById(R.id.logical_subject_bg);
        logical_subject_img = (ImageView) findViewById(R.id.logical_subject_img);

        logical_subject_optiona = (TextView) findViewById(R.id.logical_subject_optiona);
        logical_subject_optionb = (TextView) findViewById(R.id.logical_subject_optionb);
        logical_subject_optionc = (TextView) findViewById(R.id.logical_subject_optionc);
        logical_subject_optiond = (TextView) findViewById(R.id.logical_subject_optiond);
        logical_subject_optiona.setPadding(25, 0, 0, 0);
        logical_subject_optionb.setPadding(25, 0, 0, 0);
        logical_subject_optionc.setPadding(25, 0, 0, 0);
        logical_subject_optiond.setPadding(25, 0, 0, 0);
        avi = (AVLoadingIndicatorView) findViewById(R.id.avi);
    }

    /**
     * 提交答案
     *
     * @param v
     */
    public void onClickUploadAnswer(View v) {
        //查询答案对错
        Log.e("TAG","点击提交答案");
        // All guards live in checkAnswer: data loaded, option chosen, question not yet solved and
        // no check in flight. Repeated taps here therefore send at most one request at a time.
        checkAnswer();
    }

    /**
     * 底部菜单
     *
     * @param v
     */
    public void onClickMenu(View v) {
        // Dispatches by view id to the three bottom buttons styled in initUI; any other id falls
        // through and does nothing.
        switch (v.getId()) {
            case R.id.logical_subject_jinbi:
                //领取金币
                signDo();
                break;
            case R.id.logical_subject_jiexi:
                //查看解析
                getExplain();
                break;
            case R.id.logical_subject_help:
                //求助分享
                share(v);
                break;
        }

    }

    /**
     * Restores all four options to the unselected look. getData calls it right after emptying
     * selectAnswer so that the highlight and the stored letter agree. The padding is set last
     * because setBackground can replace a view's padding with the drawable's own padding.
     */
    public void changeToNormal() {
        logical_subject_optiona.setBackground(getResources().getDrawable(R.drawable.whitestyle));
        logical_subject_optiona.setTextColor(Color.parseColor("#434A54"));
        logical_subject_optionb.setBackground(getResources().getDrawable(R.drawable.whitestyle));
        logical_subject_optionb.setTextColor(Color.parseColor("#434A54"));
        logical_subject_optionc.setBackground(getResources().getDrawable(R.drawable.whitestyle));
        logical_subject_optionc.setTextColor(Color.parseColor("#434A54"));
        logical_subject_optiond.setBackground(getResources().getDrawable(R.drawable.whitestyle));
        logical_subject_optiond.setTextColor(Color.parseColor("#434A54"));
        logical_subject_optiona.setPadding(25, 0, 0, 0);
        logical_subject_optionb.setPadding(25, 0, 0, 0);
        logical_subject_optionc.setPadding(25, 0, 0, 0);
        logical_subject_optiond.setPadding(25, 0, 0, 0);
    }

    /**
     * 四个选项布局
     *
     * @param v
     */
    public void onClickOption(View v) {
        // Every tap first resets all four options, so at most one option is highlighted once the
        // switch below has run.
        logical_subject_optiona.setBackground(getResources().getDrawable(R.drawable.whitestyle));
        logical_subject_optiona.setTextColor(Color.parseColor("#434A54"));
        logical_subject_optionb.setBackground(getResources().getDrawable(R.drawable.whitestyle));
        logical_subject_optionb.setTextColor(Color.parseColor("#434A54"));
        logical_subject_optionc.setBackground(getResources().getDrawable(R.drawable.whitestyle));
        logical_subject_optionc.setTextColor(Color.parseColor("#434A54"));
        logical_subject_optiond.setBackground(getResources().getDrawable(R.drawable.whitestyle));
        logical_subject_optiond.setTextColor(Color.parseColor("#434A54"));
        switch (v.getId()) {
            case R.id.logical_subject_optiona:
                // Tapping the chosen option again deselects it and leaves selectAnswer empty.
                // Tapping a different option moves the choice: with A chosen, tapping C gives
                // selectAnswer "C" with only C highlighted.
                if (selectAnswer.equals("A")) {
                    selectAnswer = "";
                    logical_subject_optiona.setBackground(getResources().getDrawable(R.drawable.whitestyle));
                    logical_subject_optiona.setTextColor(Color.parseColor("#434A54"));
                } else {
                    selectAnswer = "A";
                    logical_subject_optiona.setBackground(getResources().getDrawable(R.drawable.limitstyle));
                    logical_subject_optiona.setTextColor(Color.parseColor("#48CFAD"));
                }
                break;
            case R.id.logical_subject_optionb:
                if (selectAnswer.equals("B")) {
                    selectAnswer = "";
                    logical_subject_optionb.setBackground(getResources().getDrawable(R.drawable.whitestyle));
                    logical_subject_optionb.setTextColor(Color.parseColor("#434A54"));
                } else {
                    selectAnswer = "B";
                    logical_subject_optionb.setBackground(getResources().getDrawable(R.drawable.limitstyle));
                    logical_subject_optionb.setTextColor(Color.parseColor("#48CFAD"));
                }
                break;
            case R.id.logical_subject_optionc:
                if (selectAnswer.equals("C")) {
                    selectAnswer = "";
                    logical_subject_optionc.setBackground(getResources().getDrawable(R.drawable.whitestyle));
                    logical_subject_optionc.setTextColor(Color.parseColor("#434A54"));
                } else {
                    selectAnswer = "C";
                    logical_subject_optionc.setBackground(getResources().getDrawable(R.drawable.limitstyle));
                    logical_subject_optionc.setTextColor(Color.parseColor("#48CFAD"));
                }
                break;
            case R.id.logical_subject_optiond:
                if (selectAnswer.equals("D")) {
                    selectAnswer = "";
                    logical_subject_optiond.setBackground(getResources().getDrawable(R.drawable.whitestyle));
                    logical_subject_optiond.setTextColor(Color.parseColor("#434A54"));
                } else {
                    selectAnswer = "D";
                    logical_subject_optiond.setBackground(getResources().getDrawable(R.drawable.limitstyle));
                    logical_subject_optiond.setTextColor(Color.parseColor("#48CFAD"));
                }
                break;
        }
        // Reapplied after all the background changes above, which can reset the left padding.
        logical_subject_optiona.setPadding(25, 0, 0, 0);
        logical_subject_optionb.setPadding(25, 0, 0, 0);
        logical_subject_optionc.setPadding(25, 0, 0, 0);
        logical_subject_optiond.setPadding(25, 0, 0, 0);
    }

    /**
     * 获取数据
     */
    private void getData() {//开始动画
        // The loading indicator stays visible until one of the two callbacks hides it.
        avi.show();
        HashMap map = new HashMap<>();
        map.put("token", CustomApplication.loginModel.getToken());
        // Only appids containing "selectappid" send the extra type parameter, taken from the home
        // model's type.
        if (homeDataModel.getAppid().contains("selectappid")) {
            map.put("type", homeDataModel.getType() + "");
        }
        HttpsUtils.miniAppDo(map, "miniapp/" + homeDataModel.getAppid() + "/getlogicalinfo.do", new HttpCallBack() {
            @Override
            public void onSuccess(String data) {
                avi.hide();
                Log.e("TAG", "data=" + data + "\n");
                CommonModel model = GsonTools.getCommonModel(data);
                // Flag "1" means a question came back. The user model, the question model and the
                // stake are all parsed from this same response string.
                if (model.getFlag().equals("1")) {
                    logical_subject_layout.setVisibility(View.VISIBLE);
                    wordUserinfoModel = GsonTools.getWordUserinfoModel(data);
                    logicalSubjectModel = GsonTools.getLogicalSubjectModel(data);
                    goldcount = GsonTools.getLogicalGoldCount(data);
                    // The tip is rebuilt from the user's balance and the stake; with a balance of
                    // 40 and a stake of 5 it reads 40, +5, -5 and -10.
                    logical_subject_tip.setText("当前金币:" + wordUserinfoModel.getGoldcount() + "   答对:+" + goldcount + "   答错:-" + goldcount + "   查看解析:-" + (goldcount * 2));
                    // The question number shown is playlevel plus one, so a playlevel of 12 shows
                    // question 13.
                    logical_subject_title.setText("第 " + (wordUserinfoModel.getPlaylevel() + 1) + " 题");
                    String content = logicalSubjectModel.getContent();
                    // A non-empty type string is put in front of the content inside 【】 brackets.
                    if (!CommonUtils.isEmpty(logicalSubjectModel.getTypestr())) {
                        content = "【" + logicalSubjectModel.getTypestr() + "】" + content;
                    }
                    logical_subject_content.setText(content);
                    // With no image URL, both the image and its background container are set to
                    // GONE, which removes them from the layout.
                    if (CommonUtils.isEmpty(logicalSubjectModel.getImgurl())) {
                        logical_subject_img.setVisibility(View.GONE);
                        logical_subject_bg.setVisibility(View.GONE);
                    } else {
                        // Glide loads the image with the theme's default image as placeholder and
                        // with the transition animation turned off.
                        logical_subject_img.setVisibility(View.VISIBLE);
                        logical_subject_bg.setVisibility(View.VISIBLE);
                        ((RequestBuilder) ((RequestBuilder) Glide.with(LogicalSubjectActivity.this)
                                .load(logicalSubjectModel.getImgurl())
                                .placeholder(AppThemeUtils.getInstance().getDefaultImageBg()))
                                .dontAnimate())
                                .into(logical_subject_img);
                    }
                    logical_subject_optiona.setText(logicalSubjectModel.getOptiona());
                    logical_subject_optionb.setText(logicalSubjectModel.getOptionb());
                    // Option C is shown only when optioncount is above 2, and D only when it is
                    // above 3, so optioncount 3 shows A to C. Hidden options use INVISIBLE and
                    // keep their space in the layout; A and B are always shown.
                    if (logicalSubjectModel.getOptioncount() > 2) {
                        logical_subject_optionc.setVisibility(View.VISIBLE);
                        logical_subject_optionc.setText(logicalSubjectModel.getOptionc());
                    } else {
                        logical_subject_optionc.setVisibility(View.INVISIBLE);
                    }
                    if (logicalSubjectModel.getOptioncount() > 3) {
                        logical_subject_optiond.setVisibility(View.VISIBLE);
                        logical_subject_optiond.setText(logicalSubjectModel.getOptiond());
                    } else {
                        logical_subject_optiond.setVisibility(View.INVISIBLE);
                    }
                    // Cleared for every loaded question, so a letter chosen for the previous
                    // question cannot be submitted for this one.
                    selectAnswer = "";
                    changeToNormal();
                    // The question layout slides in with pushfromleft each time a question loads,
                    // including after the next-question button.
                    Animation animation = AnimationUtils.loadAnimation(LogicalSubjectActivity.this, R.anim.pushfromleft);
                    logical_subject_layout.startAnimation(animation);
                } else {
                    // Any flag other than "1" hides the question area and shows the toast saying
                    // there are no more questions for now.
                    logical_subject_layout.setVisibility(View.INVISIBLE);
                    ToastUtil.show(LogicalSubjectActivity.this, "亲，暂时没有更多题目了，敬请期待~");
                }
            }

            @Override
            public void onError(String data) {
                // On error only the indicator is hidden; any question already shown stays on
                // screen unchanged.
                avi.hide();
            }
        });
    }

    /**
     * 点击提交答案
     */
    private void checkAnswer() {
        // Nothing is submitted before getData has succeeded; logicalSubjectModel is filled in that
        // same step, so it is read below without its own check.
        if (wordUserinfoModel == null) {
            return;
        }
        //有没有选择答案再提交
        if (selectAnswer.length() == 0) {
            ToastUtil.show(this, "亲，请先选择要提交的答案~");
            return;
        }
        //已经回答正确了
        if (wordUserinfoModel.getPlaylevel() >= logicalSubjectModel.getId()) {
            ToastUtil.show(this, "亲，本题你已经回答正确啦~");
            return;
        }
        // Set only after the cheaper local checks pass, and cleared in both callbacks so that a
        // failed request does not lock the button.
        if (isChecking) {
            return;
        }
        isChecking = true;
        //开始动画
        avi.show();
        HashMap map = new HashMap<>();
        map.put("token", CustomApplication.loginModel.getToken());
        map.put("id", logicalSubjectModel.getId() + "");
        map.put("answer", selectAnswer);
        HttpsUtils.miniAppDo(map, "miniapp/" + homeDataModel.getAppid() + "/checklogicalanswer.do", new HttpCallBack() {
            @Override
            public void onSuccess(String data) {
                avi.hide();
                isChecking = false;
                final CommonModel model = GsonTools.getCommonModel(data);
                // On flag "1" the dialog shows the explanation from the loaded model. Its
                // next-question button calls getData, which also reloads the user's gold and level
                // from the server.
                if (model.getFlag().equals("1")) {
                    CustomDialog.Builder builder = new CustomDialog.Builder(LogicalSubjectActivity.this);
                    builder.setTitle("本题解析");
                    builder.setMessage(logicalSubjectModel.getExlain());
                    builder.setPositiveButton("下一题", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            getData();
                        }
                    });
                    builder.create().show();
                } else {
                    // Otherwise the server message is shown, and the local balance drops by the
                    // stake only if it can cover it. A balance of 20 with a stake of 5 becomes 15,
                    // while a balance of 3 stays 3; the tip is then rebuilt.
                    ToastUtil.show(LogicalSubjectActivity.this, model.getMsg());
                    if (wordUserinfoModel.getGoldcount() >= goldcount) {
                        wordUserinfoModel.setGoldcount(wordUserinfoModel.getGoldcount() - goldcount);
                    }
                    logical_subject_tip.setText("当前金币:" + wordUserinfoModel.getGoldcount() + "   答对:+" + goldcount + "   答错:-" + goldcount + "   查看解析:-" + (goldcount * 2));
                }
            }

            @Override
            public void onError(String data) {
                isChecking = false;
                avi.hide();
            }
        });
    }

    /**
     * 查看解析
     */
    private void getExplain() {
        // getData sets both models together, so wordUserinfoModel is read below without a check of
        // its own.
        if (logicalSubjectModel == null) {
            return;
        }
        //已经回答正确了
        if (wordUserinfoModel.getPlaylevel() >= logicalSubjectModel.getId()) {
            CustomDialog.Builder builder = new CustomDialog.Builder(LogicalSubjectActivity.this);
            builder.setTitle("本题解析");
            builder.setMessage(logicalSubjectModel.getExlain());
            builder.setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.create().show();
            return;
        }
        // Drops repeat taps while a paid explanation request is pending.
        if (isGetTip) {
            return;
        }
        isGetTip = true;
        avi.show();
        HashMap map = new HashMap<>();
        map.put("token", CustomApplication.loginModel.getToken());
        map.put("id", logicalSubjectModel.getId() + "");
        // The response is checked only for its flag; the dialog text comes from the question model
        // that is already loaded. If the flag is not "1", nothing is shown.
        HttpsUtils.miniAppDo(map, "miniapp/" + homeDataModel.getAppid() + "/getlogicalexplain.do", new HttpCallBack() {
            @Override
            public void onSuccess(String data) {
                avi.hide();
                isGetTip = false;
                final CommonModel model = GsonTools.getCommonModel(data);
                if (model.getFlag().equals("1")) {
                    // The local balance drops by twice the stake, so 20 with a stake of 5 becomes
                    // 10, and the tip is rebuilt before the dialog opens.
                    wordUserinfoModel.setGoldcount(wordUserinfoModel.getGoldcount() - (goldcount*2));
                    logical_subject_tip.setText("当前金币:" + wordUserinfoModel.getGoldcount() + "   答对:+" + goldcount + "   答错:-" + goldcount + "   查看解析:-" + (goldcount * 2));
                    CustomDialog.Builder builder = new CustomDialog.Builder(LogicalSubjectActivity.this);
                    builder.setTitle("本题解析");
                    builder.setMessage(logicalSubjectModel.getExlain());
                    builder.setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                }
            }

            @Override
            public void onError(String data) {
                isGetTip = false;
                avi.hide();
            }
        });
    }

    /**
     * 显示分享弹框
     */
    private void share(View v) {
        // Builds an action sheet with one item per label in list, all sharing one listener that
        // branches on which.
        final ActionSheetDialog dialog = new ActionSheetDialog(LogicalSubjectActivity.this).builder()
                .setTitle("请选择")
                .setCancelable(false)
                .setCanceledOnTouchOutside(true);
        for (String name : list) {
            dialog.addSheetItem(name, null,
                    new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            // which 1 sends to a WX session chat. The title is the promotional
                            // sentence built from the home model's name, and the description is
                            // the question excerpt, or the fixed default text when no question has
                            // loaded yet.
                            if (which == 1) {
                                //先分享
                                String description = "分享自微句";
                                if (logicalSubjectModel != null) {
                                    description = logicalSubjectModel.getContent();
                                    // Content longer than 50 characters is cut to its first 50, so
                                    // an 80-character question shares only 50.
                                    if (description.length() > 50) {
                                        description = description.substring(0, 50);
                                    }
                                }
                                String title = homeDataModel.getName() + "，好玩又益智，赶紧来体验吧~";
                                shareToWX(1, url, title, description);
                            } else if (which == 2) {
                                String title = "【" + homeDataModel.getName() + "】";
                                if (logicalSubjectModel != null) {
                                    String description = logicalSubjectModel.getContent();
                                    if (description.length() > 50) {
                                        description = description.substring(0, 50);
                                    }
                                    title = title + description;
                                }
                                String description = homeDataModel.getName() + "，好玩又益智，赶紧来体验吧~";
                                shareToWX(0, url, description, title);
                            } else if (which == 3) {
                                String title = "【" + homeDataModel.getName() + "】";
                                if (logicalSubjectModel != null) {
                                    String description = logicalSubjectModel.getContent();
                                    if (description.length() > 50) {
                                        description = description.substring(0, 50);
                                    }
                                    title = title + description;
                                }
                                String description = homeDataModel.getName() + "，好玩又益智，赶紧来体验吧~";
                                shareToQQ(0, url, description, title);
                            } else if (which == 4) {
                                String title = "【" + homeDataModel.getName() + "】";
                                if (logicalSubjectModel != null) {
                                    String description = logicalSubjectModel.getContent();
                                    if (description.length() > 50) {
                                        description = description.substring(0, 50);
                                    }
                                    title = title + description;
                                }
                                String description = homeDataModel.getName() + "，好玩又益智，赶紧来体验吧~";
                                shareToQQ(1, url, description, title);
                            }
                        }
                    });
        }
        dialog.show();
    }

    /**
     * Type 0 sets imageUrl as a single string and calls shareToQQ; any other type puts the image
     * into a string list and calls shareToQzone. Both report back through mIUiListener, whose
     * onComplete claims the share gold.
     */
    private void shareToQQ(int shareType, String url, String title, String description) {
        params = new Bundle();
        if (shareType == 0) {
            //分享给QQ
            params.putInt("req_type", 1);
            params.putString("title", title);
            params.putString("summary", description);
            params.putString("targetUrl", url);
            params.putString("imageUrl", "http://image.app.example/360@2x.png");
            params.putString("cflag", "");
            // The SDK call is posted with runOnUiThread and reads params from the field when it
            // runs.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    CustomApplication.mTencent.shareToQQ(LogicalSubjectActivity.this, params, mIUiListener);
                }
            });
        } else {
            params.putInt("req_type", 1);
            params.putString("title", title);
            params.putString("summary", description);
            params.putString("targetUrl", url);
            ArrayList<String> images = new ArrayList<String>();
            images.add("http://image.app.example/360@2x.png");
            params.putStringArrayList("imageUrl", images);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    CustomApplication.mTencent.shareToQzone(LogicalSubjectActivity.this, params, mIUiListener);
                }
            });
        }
    }

    /**
     * Wraps url in a web page object, attaches the app icon converted by
     * CommonUtils.bitmapToByteArray as the thumbnail, and sends the request through the shared WX
     * API. Type 0 goes to the timeline scene and any other value to a session chat. The outcome is
     * handled by mBroadcastReceiver when a "WXShareResult" broadcast arrives.
     */
    private void shareToWX(int shareType, String url, String title, String description) {
        WXWebpageObject webPage = new WXWebpageObject();
        webPage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webPage);
        msg.title = title;
        msg.description = description;
        Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.mipmap.icon);
        msg.thumbData = CommonUtils.bitmapToByteArray(thumb, true);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.message = msg;
        if (shareType == 0) {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        } else {
            //分享给微信好友
            req.scene = SendMessageToWX.Req.WXSceneSession;
        }
        CustomApplication.mWxApi.sendReq(req);
    }

    /**
     * 显示Item
     */
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {

        // Click handler for the PublishSelectPicPopupWindow buttons. It dismisses menuWindow
        // first; first_button then sends to a WX session and second_button to the timeline, with
        // the same excerpt and title rules as share, and any other id only dismisses.
        public void onClick(View v) {
            menuWindow.dismiss();
            switch (v.getId()) {
                case R.id.first_button:
                    //先分享
                    String description = "分享自微句";
                    if (logicalSubjectModel != null) {
                        description = logicalSubjectModel.getContent();
                        if (description.length() > 50) {
                            description = description.substring(0, 50);
                        }
                    }
                    String title = homeDataModel.getName() + "，好玩又益智，赶紧来体验吧~";
                    shareToWX(1, url, title, description);
                    break;
                case R.id.second_button:
                    title = "【" + homeDataModel.getName() + "】";
                    if (logicalSubjectModel != null) {
                        description = logicalSubjectModel.getContent();
                        if (description.length() > 50) {
                            description = description.substring(0, 50);
                        }
                        title = title + description;
                    }
                    description = homeDataModel.getName() + "，好玩又益智，赶紧来体验吧~";
                    shareToWX(0, url, title, description);
                    break;
                default:
                    break;
            }
        }

    };
    /**
     * Receives QQ and Qzone share outcomes. Only completion claims the share reward; cancel and
     * error are just logged.
     */
    class MyIUiListener implements IUiListener {

        @Override
        public void onComplete(Object arg0) {
            Log.e("TAG","分享成功");
            getShareGold();
        }

        @Override
        public void onCancel() {
            Log.e("TAG","分享取消");
        }

        @Override
        public void onError(UiError arg0) {
            Log.e("TAG","分享出错");
        }

    }
    /**
     * The same instance is passed to the share calls and to onActivityResult, so the results of
     * both reach one listener.
     */
    private MyIUiListener mIUiListener = new MyIUiListener();
    /**
     * Claims the share reward when a "WXShareResult" broadcast arrives, once
     * registerBoradcastReceiver has registered it for that action.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("WXShareResult")) {
                getShareGold();
            }
        }

    };

    /**
     * Registers mBroadcastReceiver for the "WXShareResult" action only, on this activity's
     * context.
     */
    public void registerBoradcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("WXShareResult");
        // 注册广播
        registerReceiver(mBroadcastReceiver, myIntentFilter);
    }

    /**
     * 分享成功后领取金币
     */
    private void getShareGold() {
        // The request path takes its appid from wordUserinfoModel, so nothing is claimed before
        // the user model has loaded.
        if (wordUserinfoModel == null) {
            return;
        }
        // The token is the only parameter sent. On flag "1" the server sends back the updated user
        // model; failures and other flags are silent.
        HashMap map = new HashMap<>();
        map.put("token", CustomApplication.loginModel.getToken());
        HttpsUtils.miniAppDo(map, "miniapp/" + wordUserinfoModel.getAppid() + "/usershare.do", new HttpCallBack() {
            @Override
            public void onSuccess(String data) {
                final CommonModel model = GsonTools.getCommonModel(data);
                if (model.getFlag().equals("1")) {
                    // The user model is replaced by the server's copy, so the balance shown comes
                    // from the server and not from local arithmetic.
                    wordUserinfoModel = GsonTools.getWordUserinfoModel(data);
                    // The toast and the tip refresh are queued on a new Handler and run after a 10
                    // ms delay.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            ToastUtil.show(LogicalSubjectActivity.this, model.getMsg());
                            logical_subject_tip.setText("当前金币:" + wordUserinfoModel.getGoldcount() + "   答对:+" + goldcount + "   答错:-" + goldcount + "   查看解析:-" + (goldcount * 2));
                        }
                    }, 10);
                }
            }

            @Override
            public void onError(String data) {
            }
        });
    }

    /**
     * Left empty on purpose in effect: the ranking is opened by the right text view's own listener
     * set in onCreate.
     */
    @Override
    public void onRightClick() {
    }

    /**
     * 每日签到
     */
    private void signDo() {
        // Needs the loaded user model, whose appid builds the sign-in path. On flag "1" the model
        // is replaced by the server's copy and the tip shows the new balance after 10 ms.
        if (wordUserinfoModel == null) {
            return;
        }
        //开始动画
        avi.show();
        HashMap map = new HashMap<>();
        map.put("token", CustomApplication.loginModel.getToken());
        HttpsUtils.miniAppDo(map, "miniapp/" + wordUserinfoModel.getAppid() + "/usersign.do", new HttpCallBack() {
            @Override
            public void onSuccess(String data) {
                avi.hide();
                Log.e("TAG", data);
                final CommonModel model = GsonTools.getCommonModel(data);
                if (model.getFlag().equals("1")) {
                    wordUserinfoModel = GsonTools.getWordUserinfoModel(data);
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            ToastUtil.show(LogicalSubjectActivity.this, model.getMsg());
                            logical_subject_tip.setText("当前金币:" + wordUserinfoModel.getGoldcount() + "   答对:+" + goldcount + "   答错:-" + goldcount + "   查看解析:-" + (goldcount * 2));
                        }
                    }, 10);
                } else {
                    // Any flag other than "1" is reported as the gold having been claimed already;
                    // the server message is not shown here.
                    ToastUtil.show(LogicalSubjectActivity.this, "你已领取");
                }
            }

            @Override
            public void onError(String data) {
                avi.hide();
            }
        });
    }

}
