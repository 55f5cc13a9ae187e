/*
 * Shows the end-of-match screen of a two-player PK quiz and lets the player share the result for a
 * gold reward. onCreate reads the match data from the launching Intent and fills in the screen:
 * both player panels, the scores, the win or lose image, up to two streak badges per side, and the
 * gold and level gains. It then registers a broadcast receiver. Tapping share opens an action
 * sheet whose items route to shareToWX or shareToQQ. A completed QQ share arrives through
 * MyIUiListener and a WeChat result arrives as a "WXShareResult" broadcast; both paths end in
 * getShareGold.
 */
package com.welmevel.rightbe.game.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dd.CircularProgressButton;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.welmevel.rightbe.CustomApplication;
import com.welmevel.rightbe.R;
import com.welmevel.rightbe.common.CircleTransform;
import com.welmevel.rightbe.common.CommonUtils;
import com.welmevel.rightbe.common.GsonTools;
import com.welmevel.rightbe.common.activity.AppBaseActivity;
import com.welmevel.rightbe.common.customview.ActionSheetDialog;
import com.welmevel.rightbe.common.customview.PublishSelectPicPopupWindow;
import com.welmevel.rightbe.common.utils.ToastUtil;
import com.welmevel.rightbe.game.model.PKAnswerModel;
import com.welmevel.rightbe.gsonmodel.CommonModel;
import com.welmevel.rightbe.gsonmodel.PKResultModel;
import com.welmevel.rightbe.gsonmodel.PKResultUserInfo;
import com.welmevel.rightbe.gsonmodel.PKUserModel;
import com.welmevel.rightbe.https.HttpCallBack;
import com.welmevel.rightbe.https.HttpsUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The left panel shows pkUserModel with the "my" score and streaks, and the right panel shows the
 * opponent. Win-streak badges are matched to a side by comparing each result's user id with the
 * logged-in uid.
 */
public class EndPKActivity extends AppBaseActivity {

    /**
     * Fallback for the right panel's avatar and nickname, used only when anotherPKUserModel was
     * not supplied.
     */
    private PKUserModel roleUserModel;
    private PKUserModel pkUserModel;
    /**
     * Optional opponent; when present it takes priority over roleUserModel on the right panel.
     */
    private PKUserModel anotherPKUserModel;
    /**
     * Source of both scores and both longest correct-answer streaks; it also decides the result
     * image, the share button label and the share title.
     */
    private PKAnswerModel pkAnswerModel;
    /**
     * Holds gold and level gains for both the accepting and the sending player; onCreate shows one
     * pair, chosen by user id.
     */
    private PKResultModel pkResultModel;
    /**
     * Each of these two result records has a user id that is compared with the logged-in uid. That
     * comparison decides which side gets its win-streak badge and which gain pair is displayed.
     */
    private PKResultUserInfo acceptPKResultUserInfo;
    private PKResultUserInfo sendPKResultUserInfo;

    /**
     * One listener instance serves both QQ share calls and onActivityResult, so a result delivered
     * back through the activity reaches the same onComplete that requests the reward.
     */
    private MyIUiListener mIUiListener = new MyIUiListener();

    /**
     * Action-sheet labels in display order; share() tests the clicked index against 1 to 4 in this
     * same order, so reordering them needs a matching change there.
     */
    private List<String> list;
    private PublishSelectPicPopupWindow menuWindow; //选择对话框

    /**
     * These two buttons display the final scores as text, the left in the limit colour and the
     * right in the word colour, matching the player panels.
     */
    private CircularProgressButton endpk_left_window_bg;
    private CircularProgressButton endpk_right_window_bg;

    private CircularProgressButton pk_left_window_bg;
    private CircularProgressButton pk_left_window_circle;
    private ImageView pk_left_window_header;
    private TextView pk_left_window_nickname;
    private CircularProgressButton pk_right_window_bg;
    private CircularProgressButton pk_right_window_circle;
    private ImageView pk_right_window_header;
    private TextView pk_right_window_nickname;
    private ImageView pk_result_img;

    /**
     * Two badge slots per side; all start invisible and are filled slot 1 first.
     */
    private CircularProgressButton pk_left_menu_1;
    private CircularProgressButton pk_left_menu_2;
    private CircularProgressButton pk_right_menu_1;
    private CircularProgressButton pk_right_menu_2;

    private TextView pk_add_gold;
    private TextView pk_add_playlevel;

    private CircularProgressButton pk_contiue_button;
    private CircularProgressButton pk_share_button;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Tencent.onActivityResultData(requestCode,resultCode,data,mIUiListener);
        if(requestCode == 10100) {
            if (resultCode == 10103||resultCode == 10104
                    ||resultCode == 11103) {
                Tencent.handleResultData(data, mIUiListener);
            }
        }
    }

    /**
     * Receives QQ share outcomes; only a completed share requests the reward, while errors and
     * cancels are just logged.
     */
    class MyIUiListener implements IUiListener
    {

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
     * Posts the logged-in token to the share endpoint to claim the share reward. The server
     * message is toasted only when the response flag is "1"; any other flag and any network error
     * pass silently. Reads CustomApplication.loginModel, which must already be set.
     */
    private void getShareGold() {
        HashMap<String,String> map = new HashMap<>();
        map.put("token", CustomApplication.loginModel.getToken());

        HttpsUtils.miniAppDo(map, "miniapp/pkappid/usershare.do", new HttpCallBack() {
            @Override
            public void onSuccess(String data) {
                //数据解析
                CommonModel commonModel = GsonTools.getCommonModel(data);
                if(commonModel.getFlag().equals("1")){
                    ToastUtil.show(CustomApplication.mContext,commonModel.getMsg());
                }
            }

            @Override
            public void onError(String error) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //反注册广播接收者
        unregisterReceiver(mBroadcastReceiver);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_end_pk);

        Intent intent = getIntent();
        // The extras "pkuser", "pkanswer", "pkresult", "acceptpkresultuserinfo" and
        // "sendpkresultuserinfo" are dereferenced below without checks, so the caller must supply
        // them. "anotherpkuser" may be absent, and "roleuser" is then required in its place.
        pkUserModel = (PKUserModel)intent.getSerializableExtra("pkuser");
        roleUserModel =(PKUserModel)intent.getSerializableExtra("roleuser");
        anotherPKUserModel = (PKUserModel)intent.getSerializableExtra("anotherpkuser");
        pkAnswerModel = (PKAnswerModel)intent.getSerializableExtra("pkanswer");
        pkResultModel = (PKResultModel) intent.getSerializableExtra("pkresult");
        acceptPKResultUserInfo = (PKResultUserInfo)intent.getSerializableExtra("acceptpkresultuserinfo");
        sendPKResultUserInfo = (PKResultUserInfo)intent.getSerializableExtra("sendpkresultuserinfo");

        endpk_left_window_bg = (CircularProgressButton)findViewById(R.id.endpk_left_window_bg);
        endpk_left_window_bg.setBackgroundColor(getResources().getColor(R.color.limitBackgroundColor));
        endpk_left_window_bg.setStrokeColor(getResources().getColor(R.color.limitBackgroundColor));
        endpk_left_window_bg.setTextColor(Color.parseColor("#FFFFFF"));
        // Scores carry the "分" (points) suffix, so a score of 80 is shown as "80分".
        endpk_left_window_bg.setText(pkAnswerModel.getMyScore()+"分");
        endpk_right_window_bg = (CircularProgressButton)findViewById(R.id.endpk_right_window_bg);
        endpk_right_window_bg.setBackgroundColor(getResources().getColor(R.color.wordBgColor));
        endpk_right_window_bg.setStrokeColor(getResources().getColor(R.color.wordBgColor));
        endpk_right_window_bg.setTextColor(Color.parseColor("#FFFFFF"));
        endpk_right_window_bg.setText(pkAnswerModel.getAnotherScore()+"分");

        pk_left_window_bg = (CircularProgressButton)findViewById(R.id.pk_left_window_bg);
        pk_left_window_bg.setBackgroundColor(getResources().getColor(R.color.limitBackgroundColor));
        pk_left_window_bg.setStrokeColor(getResources().getColor(R.color.limitBackgroundColor));
        pk_left_window_circle = (CircularProgressButton)findViewById(R.id.pk_left_window_circle);
        pk_left_window_circle.setBackgroundColor(getResources().getColor(R.color.mainColor));
        pk_left_window_circle.setStrokeColor(getResources().getColor(R.color.mainColor));
        pk_left_window_header = (ImageView)findViewById(R.id.pk_left_window_header);
        // skipMemoryCache(true) bypasses Glide's memory cache for the avatar, and dontAnimate
        // shows it without a fade-in.
        Glide.with(EndPKActivity.this).load(pkUserModel.getHeader()).skipMemoryCache(true).
                transform(new CircleTransform(EndPKActivity.this)).dontAnimate().into(pk_left_window_header);
        pk_left_window_nickname = (TextView)findViewById(R.id.pk_left_window_nickname);
        pk_left_window_nickname.setText(pkUserModel.getNickname());

        pk_right_window_bg = (CircularProgressButton)findViewById(R.id.pk_right_window_bg);
        pk_right_window_bg.setBackgroundColor(getResources().getColor(R.color.wordBgColor));
        pk_right_window_bg.setStrokeColor(getResources().getColor(R.color.wordBgColor));
        pk_right_window_circle = (CircularProgressButton)findViewById(R.id.pk_right_window_circle);
        pk_right_window_circle.setBackgroundColor(getResources().getColor(R.color.mainColor));
        pk_right_window_circle.setStrokeColor(getResources().getColor(R.color.mainColor));
        pk_right_window_header = (ImageView)findViewById(R.id.pk_right_window_header);


        // The right panel prefers the real opponent and falls back to roleUserModel; the same
        // choice is repeated for the nickname below.
        if(anotherPKUserModel!=null) {
            Glide.with(EndPKActivity.this).load(anotherPKUserModel.getHeader()).skipMemoryCache(true).
                    transform(new CircleTransform(EndPKActivity.this)).dontAnimate().into(pk_right_window_header);
        }else {
            Glide.with(EndPKActivity.this).load(roleUserModel.getHeader()).skipMemoryCache(true).
                    transform(new CircleTransform(EndPKActivity.this)).dontAnimate().into(pk_right_window_header);
        }

        pk_right_window_nickname = (TextView)findViewById(R.id.pk_right_window_nickname);
        if(anotherPKUserModel!=null) {
            pk_right_window_nickname.setText(anotherPKUserModel.getNickname());
        }else {
            pk_right_window_nickname.setText(roleUserModel.getNickname());
        }


        pk_result_img = (ImageView)findViewById(R.id.pk_result_img);
        // A win needs a positive score at least equal to the opponent's. For example, 60 vs 60 is
        // a win, while 0 vs 0 and 40 vs 60 are losses.
        if(pkAnswerModel.getMyScore()>0 && pkAnswerModel.getMyScore() >= pkAnswerModel.getAnotherScore()){
            pk_result_img.setImageDrawable(getResources().getDrawable(R.drawable.pksuccess));
        }else{
            pk_result_img.setImageDrawable(getResources().getDrawable(R.drawable.pkfail));
        }

        pk_left_menu_1 = (CircularProgressButton)findViewById(R.id.pk_left_menu_1);
        pk_left_menu_1.setBackgroundColor(getResources().getColor(R.color.mainColor));
        pk_left_menu_1.setStrokeColor(getResources().getColor(R.color.mainColor));
        pk_left_menu_2 = (CircularProgressButton)findViewById(R.id.pk_left_menu_2);
        pk_left_menu_2.setBackgroundColor(getResources().getColor(R.color.mainColor));
        pk_left_menu_2.setStrokeColor(getResources().getColor(R.color.mainColor));

        pk_right_menu_1 = (CircularProgressButton)findViewById(R.id.pk_right_menu_1);
        pk_right_menu_1.setBackgroundColor(getResources().getColor(R.color.mainColor));
        pk_right_menu_1.setStrokeColor(getResources().getColor(R.color.mainColor));
        pk_right_menu_2 = (CircularProgressButton)findViewById(R.id.pk_right_menu_2);
        pk_right_menu_2.setBackgroundColor(getResources().getColor(R.color.mainColor));
        pk_right_menu_2.setStrokeColor(getResources().getColor(R.color.mainColor));

        //首先隐藏
        pk_left_menu_1.setVisibility(View.INVISIBLE);
        pk_left_menu_2.setVisibility(View.INVISIBLE);
        pk_right_menu_1.setVisibility(View.INVISIBLE);
        pk_right_menu_2.setVisibility(View.INVISIBLE);

        // These counters record whether slot 1 on each side already holds a correct-answer streak,
        // so a win streak can move to slot 2 instead.
        int leftMenuCount = 0;
        int rightMenuCount = 0;

        // A streak earns a badge only when longer than 1. For example, a best run of 3 puts
        // "连续答对3题" (3 correct in a row) in slot 1.
        if(pkAnswerModel.getMyMaxLinkCorrectCount()>1){
            pk_left_menu_1.setText("连续答对"+pkAnswerModel.getMyMaxLinkCorrectCount()+"题");
            pk_left_menu_1.setVisibility(View.VISIBLE);
            leftMenuCount ++;
        }

        if(pkAnswerModel.getAnohterMaxLinkCorrectCount()>1){
            pk_right_menu_1.setText("连续答对"+pkAnswerModel.getAnohterMaxLinkCorrectCount()+"题");
            pk_right_menu_1.setVisibility(View.VISIBLE);
            rightMenuCount ++;
        }

        // A sender win streak over 1 goes to the left side if the sender is the logged-in user,
        // otherwise to the right. Within that side it uses slot 2 when slot 1 already holds the
        // correct-answer streak, else slot 1; e.g. 4 wins shows "连续赢4局".
        if(sendPKResultUserInfo.getWinLinkcount()>1){
            if(sendPKResultUserInfo.getUserid().equals(CustomApplication.loginModel.getUid())){
                if(leftMenuCount>0){
                    pk_left_menu_2.setText("连续赢"+sendPKResultUserInfo.getWinLinkcount()+"局");
                    pk_left_menu_2.setVisibility(View.VISIBLE);
                }else{
                    pk_left_menu_1.setText("连续赢"+sendPKResultUserInfo.getWinLinkcount()+"局");
                    pk_left_menu_1.setVisibility(View.VISIBLE);
                }
            }else{
                if(rightMenuCount>0){
                    pk_right_menu_2.setText("连续赢"+sendPKResultUserInfo.getWinLinkcount()+"局");
                    pk_right_menu_2.setVisibility(View.VISIBLE);
                }else{
                    pk_right_menu_1.setText("连续赢"+sendPKResultUserInfo.getWinLinkcount()+"局");
                    pk_right_menu_1.setVisibility(View.VISIBLE);
                }
            }
        }

        // The accepting player's win streak is placed by the same rule as the sender's.
        if(acceptPKResultUserInfo.getWinLinkcount()>1){
            if(acceptPKResultUserInfo.getUserid().equals(CustomApplication.loginModel.getUid())){
                if(leftMenuCount>0){
                    pk_left_menu_2.setText("连续赢"+acceptPKResultUserInfo.getWinLinkcount()+"局");
                    pk_left_menu_2.setVisibility(View.VISIBLE);
                }else{
                    pk_left_menu_1.setText("连续赢"+acceptPKResultUserInfo.getWinLinkcount()+"局");
                    pk_left_menu_1.setVisibility(View.VISIBLE);
                }
            }else{
                if(rightMenuCount>0){
                    pk_right_menu_2.setText("连续赢"+acceptPKResultUserInfo.getWinLinkcount()+"局");
                    pk_right_menu_2.setVisibility(View.VISIBLE);
                }else{
                    pk_right_menu_1.setText("连续赢"+acceptPKResultUserInfo.getWinLinkcount()+"局");
                    pk_right_menu_1.setVisibility(View.VISIBLE);
                }
            }
        }

        pk_add_gold = (TextView)findViewById(R.id.pk_add_gold);
        pk_add_playlevel = (TextView)findViewById(R.id.pk_add_playlevel);

        // The gain pair is chosen by matching the logged-in uid: accept fields if the user
        // accepted, send fields if the user sent. If neither id matches, both texts keep their
        // layout values.
        if(acceptPKResultUserInfo.getUserid().equals(CustomApplication.loginModel.getUid())){
            pk_add_gold.setText("金币：+"+pkResultModel.getAddgoldcountaccept());
            pk_add_playlevel.setText("Lv.：+"+pkResultModel.getAddplaylevelaccept());
        }else if(sendPKResultUserInfo.getUserid().equals(CustomApplication.loginModel.getUid())){
            pk_add_gold.setText("金币：+"+pkResultModel.getAddgoldcountsend());
            pk_add_playlevel.setText("Lv.：+"+pkResultModel.getAddplaylevelsend());
        }

        pk_contiue_button = (CircularProgressButton)findViewById(R.id.pk_contiue_button);
        pk_contiue_button.setBackgroundColor(getResources().getColor(R.color.mainColor));
        pk_contiue_button.setStrokeColor(getResources().getColor(R.color.mainColor));
        pk_contiue_button.setText("继续挑战");

        pk_share_button = (CircularProgressButton)findViewById(R.id.pk_share_button);
        pk_share_button.setBackgroundColor(getResources().getColor(R.color.limitBackgroundColor));
        pk_share_button.setStrokeColor(getResources().getColor(R.color.limitBackgroundColor));

        // The same win test as the result image chooses the share button label: a boasting label
        // on a win, a plain invitation otherwise.
        if(pkAnswerModel.getMyScore()>0 && pkAnswerModel.getMyScore() >= pkAnswerModel.getAnotherScore()){
            pk_share_button.setText("分享炫耀");
        }else{
            pk_share_button.setText("分享好玩");
        }

        list = new ArrayList<>();
        list.add("分享给微信好友");
        list.add("分享到微信朋友圈");
        list.add("分享给QQ好友");
        list.add("分享到QQ空间");

        //注册广播接收者
        registerBoradcastReceiver();
    }

    /**
     * Back and continue both just close the screen; their public (View) signature is the form the
     * XML onClick attribute requires.
     */
    public void onClickBack(View view){
        finish();
    }

    public void onClickContiue(View view){
        finish();
    }

    public void onClickShare(View view){
        share(view);
    }

    /**
     * A positive tie or any higher score selects the boasting title; everything else selects the
     * asking-for-help title, and shareContent2 is always the description. For example, 50 vs 30
     * uses the first text and 30 vs 50 the third.
     */
    private void share(View view){
        String shareContent = "我在王者对战中大获全胜，不服来战~";
        String shareContent2 = "王者对战，好玩又益智，赶紧来体验吧~";
        String shareContent3 = "我在王者对战中不敌对手，诚邀老铁来助阵！";
        if((pkAnswerModel.getMyScore()>0 && pkAnswerModel.getMyScore() == pkAnswerModel.getAnotherScore())
                || pkAnswerModel.getMyScore()>pkAnswerModel.getAnotherScore()){
            shareContent = shareContent;
        }else{
            shareContent = shareContent3;
        }


        ActionSheetDialog actionSheetDialog =  new ActionSheetDialog(EndPKActivity.this).builder()
                .setTitle("请选择")
                .setCancelable(false)
                .setCanceledOnTouchOutside(true);

        // Copied into an effectively final local so the anonymous listener can capture it;
        // shareContent itself is reassigned and cannot be captured.
        String finalShareContent = shareContent;
        for (String s:list) {
            // Every item gets an identical listener; the target is chosen from the which index,
            // not from the label s.
            actionSheetDialog.addSheetItem(s, null, new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            // Scene arguments follow each method's own encoding: shareToWX treats
                            // 1 as a chat session and 0 as Moments, while shareToQQ treats 0 as a
                            // QQ friend and 1 as QZone.
                            if(which == 1){
                                //分享给微信好友
                                shareToWX( 1, "http://a.app.qq.com/o/simple.jsp?pkgname=com.welmevel.rightbe", finalShareContent, shareContent2);
                            }else if(which == 2){
                                //分享到微信朋友圈
                                shareToWX( 0, "http://a.app.qq.com/o/simple.jsp?pkgname=com.welmevel.rightbe", finalShareContent, shareContent2);
                            }else if(which == 3){
                                //分享给QQ好友
                                shareToQQ( 0, "http://a.app.qq.com/o/simple.jsp?pkgname=com.welmevel.rightbe", finalShareContent, shareContent2);
                            }else if(which == 4){
                                //分享到QQ空间
                                shareToQQ( 1, "http://a.app.qq.com/o/simple.jsp?pkgname=com.welmevel.rightbe", finalShareContent, shareContent2);
                            }
                        }
                    });
        }
        actionSheetDialog.show();
    }

    private View.OnClickListener itemsOnClick = new View.OnClickListener() {
        public void onClick(View v) {
            //隐藏弹出窗口
            menuWindow.dismiss();

            String shareContent = "我在王者对战中大获全胜，不服来战~";
            String shareContent2 = "王者对战，好玩又益智，赶紧来体验吧~";
            String shareContent3 = "我在王者对战中不敌对手，诚邀老铁来助阵！";
            if((pkAnswerModel.getMyScore()>0 && pkAnswerModel.getMyScore() == pkAnswerModel.getAnotherScore())
                    || pkAnswerModel.getMyScore()>pkAnswerModel.getAnotherScore()){
                shareContent = shareContent;
            }else{
                shareContent = shareContent3;
            }

            switch (v.getId()) {
                case R.id.first_button:
                    shareToWX( 1, "http://a.app.qq.com/o/simple.jsp?pkgname=com.welmevel.rightbe", shareContent, shareContent2);
                    break;
                case R.id.second_button:
                    shareToWX( 0, "http://a.app.qq.com/o/simple.jsp?pkgname=com.welmevel.rightbe", shareContent, shareContent2);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Kept as a field so the Runnable posted in shareToQQ reads the bundle built just before it;
     * each call replaces it.
     */
    private Bundle params;

    /**
     * Scene 0 shares to a QQ friend with one image URL string. Any other scene shares to QZone,
     * whose bundle carries the image as a string list under the same key. Both paths use req_type
     * 1 and report to mIUiListener.
     */
    private void shareToQQ(int shareScene,String urlString, String title, String content){
        params = new Bundle();
        if(shareScene == 0){
            params.putInt("req_type", 1);
            params.putString("title", title);
            params.putString("summary",  content);
            params.putString("targetUrl", urlString);
            params.putString("imageUrl", "http://images.sharehost.example/360@2x.png");
            params.putString("cflag",  "");

            // runOnUiThread runs the call immediately when already on the UI thread and otherwise
            // posts it there.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    CustomApplication.mTencent.shareToQQ(EndPKActivity.this, params, mIUiListener);
                }
            });
        }else{
            params.putInt("req_type", 1);
            params.putString("title", title);
            params.putString("summary",  content);
            params.putString("targetUrl", urlString);
            ArrayList<String> imageUrls = new ArrayList<String>();
            imageUrls.add("http://images.sharehost.example/360@2x.png");
            params.putStringArrayList("imageUrl", imageUrls);

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    CustomApplication.mTencent.shareToQzone(EndPKActivity.this, params, mIUiListener);
                }
            });
        }
    }

    /**
     * Sends a web-page message to WeChat through CustomApplication.mWxApi; scene 0 targets the
     * Moments timeline and any other value a chat session. The outcome does not return here; this
     * activity learns of it only through a "WXShareResult" broadcast.
     */
    private void shareToWX(int shareScene,String urlString,String title,String content){
        //初始化一个WXWebpageObject对象
        WXWebpageObject webpageObject = new WXWebpageObject();
        webpageObject.webpageUrl = urlString;

        //用WXWebpageObject对象初始化一个WXMediaMessage对象
        WXMediaMessage msg = new WXMediaMessage(webpageObject);
        msg.title = title;//分享title
        msg.description = content;
        //分享缩略图
        Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.mipmap.icon);
        msg.thumbData = CommonUtils.bitmapToByteArray(thumb, true);

        //构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.message = msg;
        if(shareScene==0){
            req.scene = SendMessageToWX.Req.WXSceneTimeline;//分享的场景
        }else {
            req.scene = SendMessageToWX.Req.WXSceneSession;//分享的场景
        }
        //调用SendMessageToWX.Req发送至微信
        CustomApplication.mWxApi.sendReq(req);
    }

    /**
     * Any broadcast with action "WXShareResult" triggers the reward request, mirroring
     * MyIUiListener.onComplete for WeChat; the intent's extras are never read.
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
     * Listens only for "WXShareResult"; called once from onCreate and undone in onDestroy.
     */
    public void registerBoradcastReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("WXShareResult");
        registerReceiver(mBroadcastReceiver, intentFilter);
    }
}
