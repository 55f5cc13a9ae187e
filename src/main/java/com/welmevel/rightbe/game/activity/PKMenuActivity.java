/*
 * Loads the player's PK menu from the server, shows it in up to five fixed slots, and routes a
 * tapped slot by its type. getMenu fills three shared pieces of state, pkMenuList, pkUserModel and
 * pkShareModel, which onClickMenu and the share popup read later. Types 1 to 3 go straight to
 * PrePKActivity after a gold check, and type 4 opens GameRangeActivity. Type 0 first shows a
 * PayDialog, whose onTextFinish callback (implemented here) goes on to PrePKActivity with the
 * entered code. The top-right "领金币" text opens a popup with daily sign-in and two WeChat share
 * targets, and a successful sign-in reloads the menu.
 */
package com.welmevel.rightbe.game.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.welmevel.rightbe.CustomApplication;
import com.welmevel.rightbe.R;
import com.welmevel.rightbe.common.CommonUtils;
import com.welmevel.rightbe.common.GsonTools;
import com.welmevel.rightbe.common.TopBarView;
import com.welmevel.rightbe.common.activity.AppBaseActivity;
import com.welmevel.rightbe.common.customview.PublishSelectPicPopupWindow;
import com.welmevel.rightbe.common.dialog.PayDialog;
import com.welmevel.rightbe.common.utils.ToastUtil;
import com.welmevel.rightbe.gsonmodel.CommonModel;
import com.welmevel.rightbe.gsonmodel.PKMenuModel;
import com.welmevel.rightbe.gsonmodel.PKShareModel;
import com.welmevel.rightbe.gsonmodel.PKUserModel;
import com.welmevel.rightbe.https.HttpCallBack;
import com.welmevel.rightbe.https.HttpsUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * PK首页
 */
public class PKMenuActivity extends AppBaseActivity implements TopBarView.onTitleBarClickListener,PayDialog.NetEvevt {

    private TopBarView topbar;
    /**
     * Five fixed slots; slot n shows pkMenuList entry n-1, so entries past the fifth are never
     * displayed.
     */
    private RelativeLayout first_pk_menu,second_pk_menu,third_pk_menu,fourth_pk_menu,fifth_pk_menu;
    private LinearLayout pk_menu;
    private TextView first_pk_menu_title,second_pk_menu_title,third_pk_menu_title,fourth_pk_menu_title,fifth_pk_menu_title;
    private TextView first_pk_menu_des,second_pk_menu_des,third_pk_menu_des,fourth_pk_menu_des,fifth_pk_menu_des;
    /**
     * One overlay per slot, hidden when the entry's status is true and shown otherwise.
     */
    private View first_pk_menu_bg,second_pk_menu_bg,third_pk_menu_bg,fourth_pk_menu_bg,fifth_pk_menu_bg;
    private PublishSelectPicPopupWindow menuWindow; //分享窗口
    private List<String> list;//分享列表
    /**
     * Filled by getMenu; onClickMenu indexes it by slot, so a slot only resolves once the list
     * reaches that index.
     */
    private List<PKMenuModel> pkMenuList=new ArrayList<>();//PK房间等级列表
    /**
     * Set together with pkUserModel from the same getMenu response; share taps are ignored while
     * it is null.
     */
    private PKShareModel pkShareModel;
    /**
     * Holds the gold count that onClickMenu compares with an entry's fee, and is passed to
     * PrePKActivity as "pkuser".
     */
    private PKUserModel pkUserModel;
    /**
     * Web page and description text used for both WeChat share targets.
     */
    private static final String url="http://a.app.qq.com/o/simple.jsp?pkgname=com.welmevel.rightbe";
    private static final String content="王者对战，好玩又益智，赶紧来体验吧~";
    /**
     * Code forwarded to PrePKActivity after CommonUtils.formatString. It stays "" on the type 1 to
     * 3 path unless onTextFinish has already set it.
     */
    private String code="";
    /**
     * Set to this activity in onCreate, which exposes its onTextFinish handler through a static
     * field that each new instance overwrites.
     */
    public static PayDialog.NetEvevt evevt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pkmenu);
        evevt=this;
        topbar = (TopBarView) findViewById(R.id.topbar);
        topbar.getRightView().setVisibility(View.GONE);
        topbar.setClickListener(this);
        topbar.getRightTextView().setVisibility(View.VISIBLE);
        topbar.getRightTextView().setText("领金币");
        topbar.getRightTextView().setTextSize(15);
        topbar.getRightTextView().setClickable(true);
        topbar.getRightTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // pkShareModel arrives with getMenu's response; taps before that do nothing.
                if(pkShareModel!=null){
                    share(view);
                }
            }
        });
        pk_menu=(LinearLayout)findViewById(R.id.pk_menu);
        // Hidden until getMenu's response shows whether any entries exist.
        pk_menu.setVisibility(View.INVISIBLE);
        first_pk_menu=(RelativeLayout)findViewById(R.id.first_pk_menu);
        first_pk_menu_title=(TextView)findViewById(R.id.first_pk_menu_title);
        first_pk_menu_des=(TextView)findViewById(R.id.first_pk_menu_des);
        first_pk_menu_bg=findViewById(R.id.first_pk_menu_bg);
        second_pk_menu=(RelativeLayout)findViewById(R.id.second_pk_menu);
        second_pk_menu_title=(TextView)findViewById(R.id.second_pk_menu_title);
        second_pk_menu_des=(TextView)findViewById(R.id.second_pk_menu_des);
        second_pk_menu_bg=findViewById(R.id.second_pk_menu_bg);
        third_pk_menu=(RelativeLayout)findViewById(R.id.third_pk_menu);
        third_pk_menu_title=(TextView)findViewById(R.id.third_pk_menu_title);
        third_pk_menu_des=(TextView)findViewById(R.id.third_pk_menu_des);
        third_pk_menu_bg=findViewById(R.id.third_pk_menu_bg);
        fourth_pk_menu=(RelativeLayout)findViewById(R.id.fourth_pk_menu);
        fourth_pk_menu_title=(TextView)findViewById(R.id.fourth_pk_menu_title);
        fourth_pk_menu_des=(TextView)findViewById(R.id.fourth_pk_menu_des);
        fourth_pk_menu_bg=findViewById(R.id.fourth_pk_menu_bg);
        fifth_pk_menu=(RelativeLayout)findViewById(R.id.fifth_pk_menu);
        fifth_pk_menu_title=(TextView)findViewById(R.id.fifth_pk_menu_title);
        fifth_pk_menu_des=(TextView)findViewById(R.id.fifth_pk_menu_des);
        fifth_pk_menu_bg=findViewById(R.id.fifth_pk_menu_bg);
        // Popup labels in the order sign-in, share to friend, share to timeline, cancel;
        // itemsOnClick acts on the first three by button id.
        list=new ArrayList<>();
        list.add("每日签到");
        list.add("分享给微信好友");
        list.add("分享到微信朋友圈");
        list.add("取消");
        // The only load at start-up; signDo calls it again after a successful sign-in.
        getMenu();
    }

    @Override
    public void onBackClick() {
        finish();
    }

    @Override
    public void onRightClick() {
    }

    /**
     * Entry kept for the type 0 path, so onTextFinish, which fires later from the PayDialog, knows
     * which fee and type to forward.
     */
    private PKMenuModel mPKMenuModel;
    /**
     * Maps the tapped view's id to its slot entry and routes by type. Ids outside the five slots
     * leave pmm null, and types outside 0 to 4 fall through every branch, so both do nothing.
     */
    public void onClickMenu(View view){
        PKMenuModel pmm=null;
        switch (view.getId()){
            case R.id.first_pk_menu:
                pmm=pkMenuList.get(0);
                break;
            case R.id.second_pk_menu:
                pmm=pkMenuList.get(1);
                break;
            case R.id.third_pk_menu:
                pmm=pkMenuList.get(2);
                break;
            case R.id.fourth_pk_menu:
                pmm=pkMenuList.get(3);
                break;
            case R.id.fifth_pk_menu:
                pmm=pkMenuList.get(4);
                break;
        }

        if(pmm!=null){
            if(pmm.getType()==4){
                Intent rooms = new Intent(PKMenuActivity.this, GameRangeActivity.class);
                // The range screen is opened for the fixed "pkappid" game id.
                rooms.putExtra("appid", "pkappid");
                startActivity(rooms);
            }else if((pmm.getType()>=1) && (pmm.getType()<=3)){
                // Strict comparison: a fee of 100 with exactly 100 gold proceeds, while 100 needed
                // against 80 held shows the toast and stays here.
                if(pmm.getGoldcount()>pkUserModel.getGoldcount()){
                    ToastUtil.show(PKMenuActivity.this,"亲，你金币不足哦");
                    return;
                }
                Intent prepk = new Intent(PKMenuActivity.this, PrePKActivity.class);
                Bundle bundle=new Bundle();
                bundle.putSerializable("pkuser",pkUserModel);
                prepk.putExtras(bundle);
                prepk.putExtra("fee",pmm.getGoldcount());
                prepk.putExtra("type",pmm.getType());
                prepk.putExtra("code",CommonUtils.formatString(code));
                startActivity(prepk);
                // Finishing removes this menu from the back stack; the type 0 path does the same
                // in onTextFinish.
                finish();
            }else if(pmm.getType()==0){
                mPKMenuModel=pmm;
                // Starting the match is deferred to onTextFinish, which the dialog calls with the
                // entered code.
                new PayDialog(PKMenuActivity.this).show();
            }
        }
    }

    private void getMenu() {
        HashMap<String, String> params = new HashMap<>();
        params.put("token", CustomApplication.loginModel.getToken());
        HttpsUtils.miniAppDo(params, "miniapp/pkappid/pkuser.do",
                new HttpCallBack() {
                    @Override
                    public void onSuccess(String data) {
                        Log.e("TAG", "数据=" + data + "\n");
                        // All three models are parsed from the same response body, with no flag
                        // check.
                        pkShareModel=GsonTools.getPKShareModel(data);
                        pkUserModel=GsonTools.getPKUserModel(data);
                        List<PKMenuModel> templist=GsonTools.getPKMenuModel(data);
                        // An empty or missing menu list keeps the previous entries instead of
                        // clearing them.
                        if (templist != null && templist.size() > 0) {
                            pkMenuList.clear();
                            pkMenuList.addAll(templist);
                        }
                        // The view updates below are posted to the UI thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if(pkMenuList.size()>0){
                                    pk_menu.setVisibility(View.VISIBLE);
                                }else {
                                    pk_menu.setVisibility(View.GONE);
                                }
                                // Each entry fills the slot at its index with its name. Only types
                                // 1 to 3 get a description, such as "金币:100 Lv.2" for gold 100 and
                                // level 2; any other type gets empty text, so no old description
                                // remains after a reload. Slots with no entry are left as they
                                // were.
                                for(int i=0;i<pkMenuList.size();i++){
                                    PKMenuModel pmm=pkMenuList.get(i);
                                    if(i==0){
                                        first_pk_menu.setVisibility(View.VISIBLE);
                                        first_pk_menu_title.setText(pmm.getName());
                                        first_pk_menu_des.setText("");
                                        if(pmm.getType()>0&&pmm.getType()<4){
                                            first_pk_menu_des.setText("金币:"+pmm.getGoldcount()+" Lv."+pmm.getLevel());
                                        }
                                        if(pmm.isStatus()){
                                            first_pk_menu_bg.setVisibility(View.GONE);
                                        }else {
                                            first_pk_menu_bg.setVisibility(View.VISIBLE);
                                        }
                                    }else if(i==1){
                                        second_pk_menu.setVisibility(View.VISIBLE);
                                        second_pk_menu_title.setText(pmm.getName());
                                        second_pk_menu_des.setText("");
                                        if(pmm.getType()>0&&pmm.getType()<4){
                                            second_pk_menu_des.setText("金币:"+pmm.getGoldcount()+" Lv."+pmm.getLevel());
                                        }
                                        if(pmm.isStatus()){
                                            second_pk_menu_bg.setVisibility(View.GONE);
                                        }else {
                                            second_pk_menu_bg.setVisibility(View.VISIBLE);
                                        }
                                    }else if(i==2){
                                        third_pk_menu.setVisibility(View.VISIBLE);
                                        third_pk_menu_title.setText(pmm.getName());
                                        third_pk_menu_des.setText("");
                                        if(pmm.getType()>0&&pmm.getType()<4){
                                            third_pk_menu_des.setText("金币:"+pmm.getGoldcount()+" Lv."+pmm.getLevel());
                                        }
                                        if(pmm.isStatus()){
                                            third_pk_menu_bg.setVisibility(View.GONE);
                                        }else {
                                            third_pk_menu_bg.setVisibility(View.VISIBLE);
                                        }
                                    }else if(i==3){
                                        fourth_pk_menu.setVisibility(View.VISIBLE);
                                        fourth_pk_menu_title.setText(pmm.getName());
                                        fourth_pk_menu_des.setText("");
                                        if(pmm.getType()>0&&pmm.getType()<4){
                                            fourth_pk_menu_des.setText("金币:"+pmm.getGoldcount()+" Lv."+pmm.getLevel());
                                        }
                                        if(pmm.isStatus()){
                                            fourth_pk_menu_bg.setVisibility(View.GONE);
                                        }else {
                                            fourth_pk_menu_bg.setVisibility(View.VISIBLE);
                                        }
                                    }else if(i==4){
                                        fifth_pk_menu.setVisibility(View.VISIBLE);
                                        fifth_pk_menu_title.setText(pmm.getName());
                                        fifth_pk_menu_des.setText("");
                                        if(pmm.getType()>0&&pmm.getType()<4){
                                            fifth_pk_menu_des.setText("金币:"+pmm.getGoldcount()+" Lv."+pmm.getLevel());
                                        }
                                        if(pmm.isStatus()){
                                            fifth_pk_menu_bg.setVisibility(View.GONE);
                                        }else {
                                            fifth_pk_menu_bg.setVisibility(View.VISIBLE);
                                        }
                                    }
                                }
                            }
                        });
                    }
                    @Override
                    public void onError(String msg) {
                    }
                });
    }

    /**
     * Posts the daily sign-in. Flag "1" shows the server's message and calls getMenu so the new
     * gold count takes effect; any other flag shows "你已领取"; network errors are ignored.
     */
    private void signDo() {
        HashMap<String, String> params = new HashMap<>();
        params.put("token", CustomApplication.loginModel.getToken());
        HttpsUtils.miniAppDo(params, "miniapp/pkappid/usersign.do",
                new HttpCallBack() {
                    @Override
                    public void onSuccess(String data) {
                        Log.e("TAG", data);
                        CommonModel cm=GsonTools.getCommonModel(data);
                        if(cm.getFlag().equals("1")){
                            ToastUtil.show(PKMenuActivity.this,cm.getMsg());
                            getMenu();
                        }else {
                            ToastUtil.show(PKMenuActivity.this,"你已领取");
                        }
                    }
                    @Override
                    public void onError(String msg) {
                    }
                });
    }

    private void share(View v){
        // A new popup is created on each tap and kept in menuWindow so itemsOnClick can dismiss
        // it.
        menuWindow = new PublishSelectPicPopupWindow(PKMenuActivity.this, itemsOnClick,list);
        menuWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    private View.OnClickListener itemsOnClick = new View.OnClickListener() {

        public void onClick(View v) {
            // Dismissed before acting, so the popup closes on every choice, including cancel,
            // which falls to default.
            menuWindow.dismiss();
            switch (v.getId()) {
                case R.id.first_button:
                    signDo();
                    break;
                case R.id.second_button:
                    // The second button passes 1 and the third passes 0; shareToWX turns these
                    // into a chat or timeline target.
                    shareToWX(1,url,pkShareModel.getName(),content);
                    break;
                case R.id.third_button:
                    shareToWX(0,url,pkShareModel.getName(),content);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Builds a web-page message with the given url, title and description, plus a thumbnail
     * decoded from the app icon and converted by CommonUtils.bitmapToByteArray, and sends it
     * through the application-wide API object.
     */
    private void shareToWX(int type,String url,String title,String description){
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;
        Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.mipmap.icon);
        msg.thumbData = CommonUtils.bitmapToByteArray(thumb,true);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.message = msg;
        // Only 0 selects the timeline; every other value, including 1 from the second button,
        // sends to a chat session.
        req.scene = type == 0 ? SendMessageToWX.Req.WXSceneTimeline: SendMessageToWX.Req.WXSceneSession;
        CustomApplication.mWxApi.sendReq(req);
    }

    @Override
    public void onTextFinish(String code) {
        this.code=code;
        Intent prepk = new Intent(PKMenuActivity.this, PrePKActivity.class);
        Bundle bundle=new Bundle();
        bundle.putSerializable("pkuser",pkUserModel);
        prepk.putExtras(bundle);
        prepk.putExtra("fee",mPKMenuModel.getGoldcount());
        prepk.putExtra("type",mPKMenuModel.getType());
        prepk.putExtra("code",CommonUtils.formatString(this.code));
        startActivity(prepk);
        finish();
    }
}
