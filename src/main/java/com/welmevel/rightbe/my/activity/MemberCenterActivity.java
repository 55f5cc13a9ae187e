/*
 * Shows the signed-in user's VIP membership status and lets them buy one of four plans, paid
 * either through the buyMemberByWXPay request or through the Alipay SDK's PayTask. A plan click
 * goes to showPay, which opens a BuyPopUpWindow. Confirming there either requests an order from
 * buyMemberByWXPay or calls zfbBuyMember, which decrypts the server's order string and runs
 * PayTask on a worker thread. Payment outcomes come back through mHandler or through the broadcast
 * receiver, and both confirm the shared orderid with wxpaystate before updateMemberInfo redraws
 * the screen. orderid is also saved in shared preferences under a per-user key so the top-bar
 * verify button can check a pending order later. The receiver is registered at the end of onCreate
 * and unregistered in onDestroy.
 */
package com.welmevel.rightbe.my.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.welmevel.rightbe.Adv.model.SPManageUtils;
import com.welmevel.rightbe.CustomApplication;
import com.welmevel.rightbe.R;
import com.welmevel.rightbe.common.AppThemeUtils;
import com.welmevel.rightbe.common.BackAES;
import com.welmevel.rightbe.common.CircleTransform;
import com.welmevel.rightbe.common.CommonUtils;
import com.welmevel.rightbe.common.GsonTools;
import com.welmevel.rightbe.common.TextUtil.DisplayUtils;
import com.welmevel.rightbe.common.TopBarView;
import com.welmevel.rightbe.common.activity.AppBaseActivity;
import com.welmevel.rightbe.common.activity.MyWebActivity;
import com.welmevel.rightbe.common.alipay.PayResult;
import com.welmevel.rightbe.common.callback.RequestCallback;
import com.welmevel.rightbe.common.customview.CustomDialog;
import com.welmevel.rightbe.common.httpRequest.CommonHttpRequestUttil;
import com.welmevel.rightbe.common.loading.KyLoadingBuilder;
import com.welmevel.rightbe.common.utils.ToastUtil;
import com.welmevel.rightbe.gsonmodel.CommonModel;
import com.welmevel.rightbe.gsonmodel.MemberModel;
import com.welmevel.rightbe.https.HttpCallBack;
import com.welmevel.rightbe.https.HttpsUtils;
import com.welmevel.rightbe.lang.activity.ContactUSActivity;
import com.welmevel.rightbe.login.LoginActivity;
import com.welmevel.rightbe.my.model.TeamMemberInfoModel;
import com.welmevel.rightbe.my.view.BuyPopUpWindow;

import java.util.HashMap;
import java.util.Map;

/**
 * Implements the top bar's click callbacks so that onBackClick can broadcast a member update
 * before finishing. All network callbacks are pushed onto the UI thread before they touch views or
 * dialogs.
 */
public class MemberCenterActivity extends AppBaseActivity implements TopBarView.onTitleBarClickListener {

    private TopBarView topbar;
    /**
     * The four buy rows are shown together for non-members and hidden together for members, in
     * both onCreate and updateMemberInfo.
     */
    private RelativeLayout buy_layout1;
    private RelativeLayout buy_layout2;
    private RelativeLayout buy_layout3;
    private RelativeLayout buy_layout4;

    /**
     * Holds the latest member info. onCreate fills it from the cached JSON, and updateMemberInfo
     * replaces it with each successful server reply.
     */
    private MemberModel memberModel;
    private ImageView header;
    private TextView nickname;
    private ImageView lang_member_icon;
    private TextView detail;
    /**
     * Selects the payment path in onPay: 1 calls zfbBuyMember and any other value calls
     * buyMemberByWXPay. It keeps its value from one popup to the next, so the last chosen method
     * is preselected.
     */
    private Integer payWay = 0;
    /**
     * Plan id of the last showPay call, kept as a string. The exchange button clears it, and the
     * receiver reads an empty value as a payment made from the exchange flow rather than from a
     * plan here.
     */
    private String payDataId = "";

    /**
     * Takes a plan id (1 to 4) and the clicked row. Non-members who are logged in get a popup with
     * that plan's price and title; members get nothing, and logged-out users are sent to the login
     * screen.
     */
    private void showPay(int dataId, View view){
        // Set before the member and login checks, so payDataId records the plan even when the
        // method returns early.
        payDataId = "" + dataId;
        if(CommonUtils.isMember())
            return;
        if(!CommonUtils.isLogin()){
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }
        // Forces the Alipay path when the WeChat API object exists but reports the app as missing.
        // If mWxApi is null, payWay keeps its previous value.
        if(CustomApplication.mWxApi!=null&&!CustomApplication.mWxApi.isWXAppInstalled()){
            payWay = 1;
        }
        final BuyPopUpWindow buyPopUpWindow = new BuyPopUpWindow(this);
        // These defaults are the one-month values used for dataId 1. Ids 2, 3 and 4 replace them
        // with the quarter, year and permanent prices, for example dataId 3 gives "80.00".
        String price = "10.00";
        String title = "购买1个月VIP会员支付确认";
        if(dataId==2){
            price = "25.00";
            title = "购买1个季度VIP会员支付确认";
        }else if(dataId==3) {
            price = "80.00";
            title = "购买1年VIP会员支付确认";
        }else if(dataId==4) {
            price = "238.00";
            title = "购买永久VIP会员支付确认";
        }
        buyPopUpWindow.setPayType(payWay);
        buyPopUpWindow.setTitle(title);
        buyPopUpWindow.setPrice(price);
        // Each switch of payment method wipes the stored order id, so the verify button never
        // checks an order that was created through the other channel.
        buyPopUpWindow.setOnBUySelectListener(new BuyPopUpWindow.OnBuySelectListener() {
            @Override
            public void onFjyfClick() {
                // The clear runs only on a real switch; choosing the method already selected keeps
                // the pending order.
                if(payWay!=1){
                    orderid = "";
                    SPManageUtils.getInstance(CustomApplication.mContext).putSPString("MemberOrderInfo" + CustomApplication.loginModel.getUid(), orderid);
                }
                payWay = 1;
            }

            @Override
            public void onWxClick() {
                if(payWay!=0){
                    orderid = "";
                    SPManageUtils.getInstance(CustomApplication.mContext).putSPString("MemberOrderInfo" + CustomApplication.loginModel.getUid(), orderid);
                }
                payWay = 0;
            }

            @Override
            public void onPay() {
                buyPopUpWindow.dismiss();
                // The Alipay path manages its own loading dialog inside zfbBuyMember, so it
                // returns before this one is built.
                if(payWay==1) {
                    zfbBuyMember("" + dataId);
                    return;
                }
                final KyLoadingBuilder dialog = new KyLoadingBuilder(MemberCenterActivity.this);
                dialog.setIcon(R.drawable.loading04);
                dialog.setText("正在请求支付...");
                dialog.setOutsideTouchable(false);
                dialog.setBackTouchable(true);
                dialog.show();
                // On result 200, obj is the order id and is saved to both the field and
                // preferences; on any other result, obj is the error text shown in the toast. Both
                // branches cast obj to String.
                CommonHttpRequestUttil.buyMemberByWXPay("" + dataId, new RequestCallback() {
                    @Override
                    public void onResult(final Object obj, final int result) {
                        // The callback's thread is not fixed here, and the dialog and the toast
                        // must be touched on the main thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dialog.dismiss();
                                if(result==200){
                                    orderid = (String) obj;
                                    SPManageUtils.getInstance(CustomApplication.mContext).putSPString("MemberOrderInfo" + CustomApplication.loginModel.getUid(), orderid);
                                }else
                                    ToastUtil.show(MemberCenterActivity.this, (String)obj);
                            }
                        });
                    }
                });
            }
        });
        // Anchors the popup to the row that was clicked.
        buyPopUpWindow.showPop(view);
    }

    /**
     * Order id shared by both payment paths, the verify button and updateMemberInfo. An empty
     * string means no pending order. A non-empty value makes updateMemberInfo and onBackClick
     * broadcast UPDATE_MEMBER_INFO_Action.
     */
    private String orderid = "";
    /**
     * Membership state captured in onCreate. updateMemberInfo compares it with
     * CommonUtils.isMember() and shows the congratulation dialog once, when the state turns from
     * false to true.
     */
    private boolean isMember = false;

    /**
     * Posts the token (only when logged in) and the plan id to the Alipay order endpoint. It
     * stores the returned order id and decrypts the order string. PayTask then runs on a new
     * thread, and its result reaches mHandler.
     */
    private void zfbBuyMember(String dataId){
        final KyLoadingBuilder dialog = new KyLoadingBuilder(MemberCenterActivity.this);
        dialog.setIcon(R.drawable.loading04);
        dialog.setText("正在请求支付...");
        dialog.setOutsideTouchable(false);
        dialog.setBackTouchable(true);
        dialog.show();

        HashMap<String, String> map = new HashMap<>();
        if(CommonUtils.isLogin())
            map.put("token", CustomApplication.loginModel.getToken());
        map.put("dataId", dataId);
        HttpsUtils.miniAppDo(map, "pay/order/zfbpay/create.do", new HttpCallBack() {
            @Override
            public void onSuccess(final String result) {
                final CommonModel commonModel = GsonTools.getCommonModel(result);
                // A flag of "1" means the server created the order; any other flag shows the
                // server's message.
                if (commonModel.getFlag().equals("1")) {
                    // The order id is saved before payment starts, so the verify button can still
                    // confirm the order if the payment result is never delivered back to this
                    // screen.
                    orderid = commonModel.getOrderId();
                    SPManageUtils.getInstance(CustomApplication.mContext).putSPString("MemberOrderInfo" + CustomApplication.loginModel.getUid(), orderid);
                    try {
                        String orderType = (String) commonModel.getData();
                        // The data field arrives encrypted and is decrypted with the key that
                        // CommonUtils.getAESKey derives from the user id. A failed cast or decrypt
                        // lands in the catch block below.
                        final String orderInfo = BackAES.decrypt(orderType,CommonUtils.getAESKey(CustomApplication.loginModel.getUid()),0);
                        // payV2 blocks until the payment UI finishes, so it must not run on the
                        // main thread. Its result map travels to mHandler as a Message with what =
                        // 1.
                        Runnable payRunnable = new Runnable() {
                            @Override
                            public void run() {
                                // 构造PayTask 对象
                                PayTask alipay = new PayTask(MemberCenterActivity.this);
                                // 调用支付接口，获取支付结果
                                Map<String, String> result = alipay.payV2(orderInfo, true);
                                Message msg = new Message();
                                msg.what = 1;
                                msg.obj = result;
                                mHandler.sendMessage(msg);
                            }
                        };
                        Thread payThread = new Thread(payRunnable);
                        payThread.start();
                        // The loading dialog closes as soon as the payment thread starts, not when
                        // payment ends; the SDK's own screen takes over from there.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dialog.dismiss();
                            }
                        });
                    }catch (Exception e){
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dialog.dismiss();
                                ToastUtil.show(MemberCenterActivity.this, "数据解析异常");
                            }
                        });
                    }
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dialog.dismiss();
                            ToastUtil.show(MemberCenterActivity.this, commonModel.getMsg());
                        }
                    });
                }
            }

            @Override
            public void onError(String error) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        ToastUtil.show(MemberCenterActivity.this, "网络繁忙，请稍后再试");
                    }
                });
            }
        });
    }

    /**
     * Listens for both the payment result broadcast and the exchange update broadcast on the same
     * receiver. It is called once, at the end of onCreate, after every view the receiver may
     * update has been bound, and onDestroy unregisters it.
     */
    public void registerBoradcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("WXPayResult");
        myIntentFilter.addAction("Update_Exchange_MemberInfo");
        registerReceiver(mBroadcastReceiver, myIntentFilter);
    }

    /**
     * Created while the activity is being constructed on the main thread, so the no-argument
     * Handler binds to the main looper and handleMessage runs there. Only what == 1, the PayTask
     * result, is handled.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    // PayResult wraps the map returned by payV2, from which resultInfo and
                    // resultStatus are read.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        CommonHttpRequestUttil.wxpaystate(orderid, new RequestCallback() {
                            @Override
                            public void onResult(final Object obj, final int result) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if(result==200){
                                            // Clearing the key means a later tap on the verify
                                            // button reports no pending order.
                                            SPManageUtils.getInstance(CustomApplication.mContext).putSPString("MemberOrderInfo" + CustomApplication.loginModel.getUid(), "");
                                            updateMemberInfo();
                                        }else
                                            ToastUtil.show(MemberCenterActivity.this, (String)obj);
                                    }
                                });
                            }
                        });
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        CommonHttpRequestUttil.wxpaystate(orderid, new RequestCallback() {
                            @Override
                            public void onResult(final Object obj, final int result) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if(result==200){
                                            SPManageUtils.getInstance(CustomApplication.mContext).putSPString("MemberOrderInfo" + CustomApplication.loginModel.getUid(), "");
                                            updateMemberInfo();
                                        }else
                                            ToastUtil.show(MemberCenterActivity.this, (String)obj);
                                    }
                                });
                            }
                        });
                    }
                    break;
                }
            }
        }
    };

    /**
     * Handles the payment result and exchange update broadcasts. It runs on the main thread, so
     * updateMemberInfo can be called directly here.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if(action.equals("WXPayResult")) {
                // A missing errCode reads as -1 and takes the failure branch below. Only 0 leads
                // to the server check.
                final int result = intent.getIntExtra("errCode", -1);
                // An empty payDataId means the exchange button was the last entry point. The
                // result is then re-broadcast as "WXPayExchangeResult" with the same errCode, and
                // no order check happens here.
                if(CommonUtils.isEmpty(payDataId)){
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent();
                            intent.setAction("WXPayExchangeResult");
                            intent.putExtra("errCode", result);
                            sendBroadcast(intent);
                        }
                    });
                    return;
                }
                // errCode 0 triggers server confirmation of orderid. As in mHandler, success
                // clears the saved order key and reloads the member info.
                if (result == 0) {
                    CommonHttpRequestUttil.wxpaystate(orderid, new RequestCallback() {
                        @Override
                        public void onResult(final Object obj, final int result) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (result == 200) {
                                        SPManageUtils.getInstance(CustomApplication.mContext).putSPString("MemberOrderInfo" + CustomApplication.loginModel.getUid(), "");
                                        updateMemberInfo();
                                    } else
                                        ToastUtil.show(MemberCenterActivity.this, (String)obj);
                                }
                            });
                        }
                    });
                } else
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(MemberCenterActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                        }
                    });
            }else if(action.equals("Update_Exchange_MemberInfo")){
                updateMemberInfo();
            }
        }
    };

    /**
     * Fetches member info and redraws the header and buy rows. Non-200 results are ignored, so the
     * screen keeps whatever it already shows. A null obj on 200 means the user has no member
     * record.
     */
    public void updateMemberInfo(){
        CommonHttpRequestUttil.getMemberInfo(new RequestCallback() {
            @Override
            public void onResult(final Object obj, final int result) {
                if(result==200){
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Without a member record, the buy rows come back, the icon is hidden
                            // and the "not a member" text appears.
                            if(obj==null){
                                buy_layout1.setVisibility(View.VISIBLE);
                                buy_layout2.setVisibility(View.VISIBLE);
                                buy_layout3.setVisibility(View.VISIBLE);
                                buy_layout4.setVisibility(View.VISIBLE);
                                lang_member_icon.setVisibility(View.INVISIBLE);
                                nickname.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
                                detail.setTextColor(AppThemeUtils.getInstance().getSmallTextColor());
                                detail.setText("未开通会员");
                            }else {
                                memberModel = (MemberModel)obj;
                                // Membership here is judged only by a non-empty member icon URL.
                                // onCreate's cached check also requires CommonUtils.isMember().
                                if(memberModel!=null&&!CommonUtils.isEmpty(memberModel.getMemberIcon())){
                                    buy_layout1.setVisibility(View.INVISIBLE);
                                    buy_layout2.setVisibility(View.INVISIBLE);
                                    buy_layout3.setVisibility(View.INVISIBLE);
                                    buy_layout4.setVisibility(View.INVISIBLE);
                                    nickname.setTextColor(AppThemeUtils.getInstance().getMemberNicknameColor());
                                    detail.setTextColor(AppThemeUtils.getInstance().getMemberNicknameColor());
                                    lang_member_icon.setVisibility(View.VISIBLE);
                                    // The RESOURCE disk cache keeps the decoded, resized icon, so
                                    // later redraws skip a download.
                                    Glide
                                            .with(MemberCenterActivity.this)
                                            .load(memberModel.getMemberIcon())
                                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                                            .fitCenter()
                                            .centerCrop()
                                            .into(lang_member_icon);
                                    // Member type 3 shows the permanent-membership text. Other
                                    // types show the end time, given in seconds and multiplied by
                                    // 1000L into a long millisecond value; for example, 86400
                                    // becomes 86400000.
                                    if (memberModel.getMembertype() == 3) {
                                        detail.setText("已开通永久VIP会员");
                                    } else {
                                        detail.setText("已开通会员，截止时间：" + CommonUtils.getFullTimeDisplay(memberModel.getMemberendtime() * 1000L));
                                    }
                                    // A non-empty orderid means a purchase or a verify happened on
                                    // this screen, so other screens are told to refresh with
                                    // UPDATE_MEMBER_INFO_Action.
                                    if(!CommonUtils.isEmpty(orderid)){
                                        Intent mIntent = new Intent("UPDATE_MEMBER_INFO_Action");
                                        sendBroadcast(mIntent);
                                    }

                                    // Fires only when the state captured in onCreate was
                                    // non-member and is now member. Setting isMember right away
                                    // stops repeated refreshes from showing the dialog again.
                                    if(!isMember&&CommonUtils.isMember()){
                                        SPManageUtils.getInstance(CustomApplication.mContext).putSPBoolean("OutMember", false);
                                        isMember = true;
                                        CustomDialog.Builder builder = new CustomDialog.Builder(MemberCenterActivity.this);
                                        builder.setTitle("温馨提示");
                                        builder.setMessage("恭喜您成为尊贵的VIP会员哦~");
                                        builder.setPositiveButton("我知道了", new DialogInterface.OnClickListener() {

                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        });
                                        builder.create().show();
                                    }
                                }else {
                                    buy_layout1.setVisibility(View.VISIBLE);
                                    buy_layout2.setVisibility(View.VISIBLE);
                                    buy_layout3.setVisibility(View.VISIBLE);
                                    buy_layout4.setVisibility(View.VISIBLE);
                                    lang_member_icon.setVisibility(View.INVISIBLE);
                                    nickname.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
                                    detail.setText("未开通会员");
                                    detail.setTextColor(AppThemeUtils.getInstance().getSmallTextColor());
                                    if(memberModel!=null&&memberModel.getMemberlevel()>0)
                                        detail.setText("会员已过期，过期时间：" + CommonUtils.getFullTimeDisplay(memberModel.getMemberendtime()*1000L));
                                }
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Broadcasts UPDATE_MEMBER_INFO_Action when an order id is present, so the other screens
     * refresh before this one closes.
     */
    @Override
    public void onBackClick() {
        if(!CommonUtils.isEmpty(orderid)){
            Intent mIntent = new Intent("UPDATE_MEMBER_INFO_Action");
            sendBroadcast(mIntent);
        }
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 10008 with RESULT_OK triggers a refresh; every other result is
        // ignored.
        if (requestCode==10008 && resultCode==RESULT_OK){
            updateMemberInfo();
        }
    }

    /**
     * Draws the cached membership state first, then asks the server for fresh data. It wires the
     * plan, exchange, benefit and note rows, and registers the receiver last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_center);
        topbar = (TopBarView) findViewById(R.id.topbar);
        // The right icon is hidden, and the right text view becomes the "purchase verify" button
        // with its own listener.
        topbar.getRightView().setVisibility(View.GONE);
        topbar.setClickListener(this);
        topbar.getRightTextView().setText("购买验证");
        // Round-trips 14 through sp2px and px2sp before setTextSize(float), which takes sp units,
        // giving a size of about 14sp.
        topbar.getRightTextView().setTextSize(DisplayUtils.px2sp(CustomApplication.mContext, DisplayUtils.sp2px(CustomApplication.mContext, 14)));
        topbar.getRightTextView().setTextColor(0xffffffff);
        topbar.getRightTextView().setClickable(true);
        topbar.getRightTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!CommonUtils.isLogin()) {
                    Intent mIntent = new Intent(MemberCenterActivity.this, LoginActivity.class);
                    startActivity(mIntent);
                }else {
                    // Verifying reloads orderid from the per-user preferences key, replacing the
                    // field. A value saved by an earlier session can therefore be checked after
                    // the app restarts.
                    orderid = SPManageUtils.getInstance(CustomApplication.mContext).getSPString("MemberOrderInfo" + CustomApplication.loginModel.getUid(), "");
                    if(CommonUtils.isEmpty(orderid))
                        ToastUtil.show(MemberCenterActivity.this, "没有需要验证的订单哦~");
                    else {
                        final KyLoadingBuilder dialog = new KyLoadingBuilder(MemberCenterActivity.this);
                        dialog.setIcon(R.drawable.loading04);
                        dialog.setText("正在验证...");
                        dialog.setOutsideTouchable(false);
                        dialog.setBackTouchable(true);
                        dialog.show();
                        CommonHttpRequestUttil.wxpaystate(orderid, new RequestCallback() {
                            @Override
                            public void onResult(final Object obj, final int result) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        dialog.dismiss();
                                        // Success clears the saved order key, so a second tap
                                        // reports nothing to verify, and it reloads the member
                                        // info.
                                        if (result == 200) {
                                            SPManageUtils.getInstance(CustomApplication.mContext).putSPString("MemberOrderInfo" + CustomApplication.loginModel.getUid(), "");
                                            updateMemberInfo();
                                            ToastUtil.show(MemberCenterActivity.this, "验证成功~");
                                        } else
                                            ToastUtil.show(MemberCenterActivity.this, (String)obj);
                                    }
                                });
                            }
                        });
                    }
                }
            }
        });
        // Taken before any refresh, so updateMemberInfo can tell when membership has just begun.
        isMember = CommonUtils.isMember();

        buy_layout1 = (RelativeLayout)findViewById(R.id.buy_layout1);
        buy_layout2 = (RelativeLayout)findViewById(R.id.buy_layout2);
        buy_layout3 = (RelativeLayout)findViewById(R.id.buy_layout3);
        buy_layout4 = (RelativeLayout)findViewById(R.id.buy_layout4);

        RelativeLayout mainlayout = (RelativeLayout) findViewById(R.id.member_center_layout);
        mainlayout.setBackgroundColor(AppThemeUtils.getInstance().getBackgroundColor());

        header = (ImageView) findViewById(R.id.header);
        nickname = (TextView) findViewById(R.id.nickname);
        lang_member_icon = (ImageView) findViewById(R.id.lang_member_icon);
        detail = (TextView) findViewById(R.id.detail);
        detail.setTextColor(AppThemeUtils.getInstance().getSmallTextColor());

        // The avatar is drawn through CircleTransform with animation turned off, so the cropped
        // image appears without a fade.
        Glide
                .with(this)
                .load(CustomApplication.loginModel.getHeader())
                .transform(new CircleTransform(this))
                .dontAnimate()
                .into(header);

        // Member info is cached as JSON under "MemberInfoData" plus the user id. Rendering it
        // first fills the header before the network reply arrives.
        String memberModelStr = SPManageUtils.getInstance(CustomApplication.mContext).getSPString("MemberInfoData" + CustomApplication.loginModel.getUid(), "");

        if(!CommonUtils.isEmpty(memberModelStr))
            memberModel = GsonTools.getMemberModelDirect(memberModelStr);
        nickname.setText(CustomApplication.loginModel.getNickname());
        // The cached copy counts as a member only if it has an icon and CommonUtils.isMember()
        // also agrees.
        if(memberModel!=null&&!CommonUtils.isEmpty(memberModel.getMemberIcon())&&CommonUtils.isMember()){
            nickname.setTextColor(AppThemeUtils.getInstance().getMemberNicknameColor());
            detail.setTextColor(AppThemeUtils.getInstance().getMemberNicknameColor());
            lang_member_icon.setVisibility(View.VISIBLE);
            Glide
                    .with(this)
                    .load(memberModel.getMemberIcon())
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .fitCenter()
                    .centerCrop()
                    .into(lang_member_icon);
            if(memberModel.getMembertype()==3){
                detail.setText("已开通永久VIP会员");
            }else {
                detail.setText("已开通会员，截止时间：" + CommonUtils.getFullTimeDisplay(memberModel.getMemberendtime()*1000L));
            }
            buy_layout1.setVisibility(View.INVISIBLE);
            buy_layout2.setVisibility(View.INVISIBLE);
            buy_layout3.setVisibility(View.INVISIBLE);
            buy_layout4.setVisibility(View.INVISIBLE);
        }else {
            lang_member_icon.setVisibility(View.INVISIBLE);
            nickname.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
            detail.setText("未开通会员");
            detail.setTextColor(AppThemeUtils.getInstance().getSmallTextColor());
            if(memberModel!=null&&memberModel.getMemberlevel()>0)
                detail.setText("会员已过期，过期时间：" + CommonUtils.getFullTimeDisplay(memberModel.getMemberendtime()*1000L));
        }

        // Runs after the cached render, so server data overwrites it once the reply arrives.
        updateMemberInfo();

        RelativeLayout month_layout = (RelativeLayout)findViewById(R.id.month_layout);
        month_layout.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());
        month_layout.setClickable(true);
        month_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The month row passes plan 1. The quarter, year and last rows below pass 2, 3 and
                // 4, which select the matching price in showPay.
                showPay(1, v);
            }
        });

        RelativeLayout quater_layout = (RelativeLayout)findViewById(R.id.quater_layout);
        quater_layout.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());
        quater_layout.setClickable(true);
        quater_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPay(2, v);
            }
        });

        RelativeLayout year_layout = (RelativeLayout)findViewById(R.id.year_layout);
        year_layout.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());
        year_layout.setClickable(true);
        year_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPay(3, v);
            }
        });

        RelativeLayout jifen_layout = (RelativeLayout)findViewById(R.id.jifen_layout);
        jifen_layout.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());
        jifen_layout.setClickable(true);
        jifen_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPay(4, v);
            }
        });

        RelativeLayout exchange_layout = (RelativeLayout)findViewById(R.id.exchange_layout);
        exchange_layout.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());
        exchange_layout.setClickable(true);
        exchange_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!CommonUtils.isLogin()) {
                    Intent mIntent = new Intent(MemberCenterActivity.this, LoginActivity.class);
                    startActivity(mIntent);
                }else {
                    // Clearing payDataId marks the exchange flow, so the next "WXPayResult"
                    // broadcast is forwarded as "WXPayExchangeResult" instead of being handled
                    // here.
                    payDataId = "";
                    Intent mIntent = new Intent(MemberCenterActivity.this, VIPExchangeActivity.class);
                    startActivity(mIntent);
                }
            }
        });

        if(CommonUtils.isLogin()) {
            String exchangeTeamInfoKey = "ExchangeCodeID" + CustomApplication.loginModel.getUid();
            String customModelStr = SPManageUtils.getInstance(CustomApplication.mContext).getSPString(exchangeTeamInfoKey, "");
            if (!CommonUtils.isEmpty(customModelStr)) {
                TeamMemberInfoModel teamMemberInfoModel = GsonTools.getTeamMemberInfoModel(customModelStr);
                // The exchange row becomes visible only for a cached model with status 1, or with
                // status 0 and at least one remaining count. Otherwise it keeps the visibility set
                // in the layout.
                if (teamMemberInfoModel != null && (teamMemberInfoModel.getStatus() == 1 || (teamMemberInfoModel.getStatus() == 0 && teamMemberInfoModel.getLeftCount()>0))){
                    exchange_layout.setVisibility(View.VISIBLE);
                }
            }
        }

        TextView member_detail = (TextView)findViewById(R.id.member_detail);
        member_detail.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());

        TextView buy_text1 = (TextView) findViewById(R.id.buy_text1);
        buy_text1.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
        TextView buy_text2 = (TextView) findViewById(R.id.buy_text2);
        buy_text2.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
        TextView buy_text3 = (TextView) findViewById(R.id.buy_text3);
        buy_text3.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
        TextView buy_text4 = (TextView) findViewById(R.id.buy_text4);
        buy_text4.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());

        TextView text1 = (TextView)findViewById(R.id.text1);
        text1.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
        TextView text2 = (TextView) findViewById(R.id.text2);
        text2.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
        TextView text3 = (TextView) findViewById(R.id.text3);
        text3.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
        TextView text4 = (TextView) findViewById(R.id.text4);
        text4.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());

        TextView buy_text5 = (TextView) findViewById(R.id.buy_text5);
        buy_text5.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());

        LinearLayout tip_layout = (LinearLayout)findViewById(R.id.tip_layout);

        // Each benefit row only opens an informational dialog with a single dismiss button and
        // changes no state.
        RelativeLayout member_bs = (RelativeLayout)findViewById(R.id.member_bs);
        member_bs.setClickable(true);
        member_bs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CustomDialog.Builder builder = new CustomDialog.Builder(MemberCenterActivity.this);
                builder.setTitle("专属标识");
                builder.setMessage("成为VIP会员，解锁会员专属图标和专属昵称色彩，彰显不同身份。");
                builder.setPositiveButton("我知道了", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();
            }
        });

        RelativeLayout member_text = (RelativeLayout)findViewById(R.id.member_text);
        member_text.setClickable(true);
        member_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CustomDialog.Builder builder = new CustomDialog.Builder(MemberCenterActivity.this);
                builder.setTitle("专属文案");
                builder.setMessage("成为VIP会员，解锁会员专属文案，种类丰富，更多复制，轻松便捷。");
                builder.setPositiveButton("我知道了", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();
            }
        });

        RelativeLayout member_adblock = (RelativeLayout)findViewById(R.id.member_adblock);
        member_adblock.setClickable(true);
        member_adblock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CustomDialog.Builder builder = new CustomDialog.Builder(MemberCenterActivity.this);
                builder.setTitle("去除广告");
                builder.setMessage("成为VIP会员，去除广告，享受纯净的体验。");
                builder.setPositiveButton("我知道了", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();
            }
        });

        RelativeLayout member_record = (RelativeLayout)findViewById(R.id.member_record);
        member_record.setClickable(true);
        member_record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CustomDialog.Builder builder = new CustomDialog.Builder(MemberCenterActivity.this);
                builder.setTitle("历史浏览");
                builder.setMessage("成为VIP会员，可回看50条历史浏览记录，找回那些擦肩而过的内容。");
                builder.setPositiveButton("我知道了", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();
            }
        });

        TextView kf_note = (TextView)findViewById(R.id.kf_note);
        kf_note.setClickable(true);
        kf_note.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent mIntent = new Intent(MemberCenterActivity.this, ContactUSActivity.class);
                startActivity(mIntent);
            }
        });
        TextView member_note = (TextView)findViewById(R.id.member_note);
        member_note.setClickable(true);
        // Opens the membership policy page in the in-app web view, passing its address in the
        // "url" extra.
        member_note.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent mIntent = new Intent(MemberCenterActivity.this, MyWebActivity.class);
                mIntent.putExtra("url", "https://app.members.example/rightbe/api/system/memberpolicy.do");
                startActivity(mIntent);
            }
        });

        // Registered last, because the receiver may call updateMemberInfo, which needs the views
        // bound above.
        registerBoradcastReceiver();
    }

    /**
     * Left empty because onCreate hides the top bar's right view and gives the right text view its
     * own click listener.
     */
    @Override
    public void onRightClick() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration at the end of onCreate, so the receiver does not outlive the
        // activity.
        unregisterReceiver(mBroadcastReceiver);
    }
}
