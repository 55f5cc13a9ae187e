/*
 * Shows the signed-in user's remaining exchange-code count and up to three purchasable packages,
 * and handles buying them. It starts with cached data from local storage and then refreshes it
 * from the server with updateInfo. A purchase creates a server order through one of two payment
 * paths, chosen by payWay. The order id is kept in the orderid field and also persisted under
 * "MemberOrderInfo" plus the uid, so it can still be verified later. Verification goes through
 * CommonHttpRequestUttil.wxpaystate; when it returns 200, the stored id is cleared and the info is
 * reloaded. It is triggered by the top-bar button, the Alipay result handler, or the
 * "WXPayExchangeResult" broadcast.
 */
package com.welmevel.rightbe.my.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.welmevel.rightbe.Adv.model.SPManageUtils;
import com.welmevel.rightbe.CustomApplication;
import com.welmevel.rightbe.R;
import com.welmevel.rightbe.common.AppThemeUtils;
import com.welmevel.rightbe.common.BackAES;
import com.welmevel.rightbe.common.CommonUtils;
import com.welmevel.rightbe.common.GsonTools;
import com.welmevel.rightbe.common.TextUtil.DisplayUtils;
import com.welmevel.rightbe.common.TopBarView;
import com.welmevel.rightbe.common.activity.AppBaseActivity;
import com.welmevel.rightbe.common.activity.MyWebActivity;
import com.welmevel.rightbe.common.alipay.PayResult;
import com.welmevel.rightbe.common.callback.RequestCallback;
import com.welmevel.rightbe.common.httpRequest.CommonHttpRequestUttil;
import com.welmevel.rightbe.common.loading.KyLoadingBuilder;
import com.welmevel.rightbe.common.utils.ToastUtil;
import com.welmevel.rightbe.gsonmodel.CommonModel;
import com.welmevel.rightbe.https.HttpCallBack;
import com.welmevel.rightbe.https.HttpsUtils;
import com.welmevel.rightbe.login.LoginActivity;
import com.welmevel.rightbe.my.model.TeamMemberInfoModel;
import com.welmevel.rightbe.my.model.TeamMemberItemModel;
import com.welmevel.rightbe.my.view.BuyPopUpWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements the top-bar listener so the back arrow can close the screen. The right-side text view
 * gets its own click listener in onCreate instead of going through onRightClick.
 */
public class VIPExchangeActivity extends AppBaseActivity implements TopBarView.onTitleBarClickListener {
    private TopBarView topbar;
    private TextView point_count_text;
    private RelativeLayout buy_layout1,buy_layout2,buy_layout3;
    private TextView detail_text1,detail_text2,detail_text3;
    private TextView title_text1,title_text2,title_text3;
    /**
     * Latest parsed member info, or null before any data arrives. Its status and left count decide
     * whether the buy section is shown and whether the buy buttons act.
     */
    private TeamMemberInfoModel teamMemberInfoModel;
    /**
     * Purchasable packages, where index 0 to 2 maps to the buy1/buy2/buy3 rows. Entries beyond the
     * third are never displayed.
     */
    private List<TeamMemberItemModel> list = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vipexchange);
        topbar = findViewById(R.id.topbar);
        // The default right view is hidden and the right text view is turned into a clickable
        // verify-purchase button.
        topbar.getRightView().setVisibility(View.GONE);
        topbar.setClickListener(this);
        topbar.getRightTextView().setText("购买验证");
        topbar.getRightTextView().setTextSize(DisplayUtils.px2sp(CustomApplication.mContext, DisplayUtils.sp2px(CustomApplication.mContext, 14)));
        topbar.getRightTextView().setTextColor(Color.WHITE);
        topbar.getRightTextView().setClickable(true);
        topbar.getRightTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!CommonUtils.isLogin()) {
                    Intent intent = new Intent(VIPExchangeActivity.this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    // Reads the pending order id persisted for this uid. An empty value means no
                    // order is awaiting confirmation, and the user only gets a toast.
                    orderid = SPManageUtils.getInstance(CustomApplication.mContext).getSPString("MemberOrderInfo" + CustomApplication.loginModel.getUid(), "");
                    if (CommonUtils.isEmpty(orderid)) {
                        ToastUtil.show(VIPExchangeActivity.this, "没有需要验证的订单哦~");
                    } else {
                        final KyLoadingBuilder dialog = new KyLoadingBuilder(VIPExchangeActivity.this);
                        dialog.setIcon(R.drawable.loading04);
                        dialog.setText("正在验证...");
                        dialog.setOutsideTouchable(false);
                        dialog.setBackTouchable(true);
                        dialog.show();
                        // Asks the server for the order's payment state. The loading dialog is
                        // dismissed on the UI thread whatever the result.
                        CommonHttpRequestUttil.wxpaystate(orderid, new RequestCallback() {
                            @Override
                            public void onResult(final Object obj, final int result) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        dialog.dismiss();
                                        // Only a 200 result counts as confirmed. The stored order
                                        // id is then blanked so it is not verified twice, and
                                        // updateInfo reloads the new count. Otherwise obj is shown
                                        // as the error text.
                                        if (result == 200) {
                                            SPManageUtils.getInstance(CustomApplication.mContext).putSPString("MemberOrderInfo" + CustomApplication.loginModel.getUid(), "");
                                            updateInfo();
                                            ToastUtil.show(VIPExchangeActivity.this, "验证成功~");
                                        } else {
                                            ToastUtil.show(VIPExchangeActivity.this, (String) obj);
                                        }
                                    }
                                });
                            }
                        });
                    }
                }
            }
        });
        // Registered before any purchase can start, so payment broadcasts are not missed;
        // onDestroy unregisters it.
        registerBoradcastReceiver();
        RelativeLayout point_center_layout = findViewById(R.id.point_center_layout);
        point_center_layout.setBackgroundColor(AppThemeUtils.getInstance().getBackgroundColor());
        point_count_text = findViewById(R.id.point_count_text);
        RelativeLayout get_point_layout = findViewById(R.id.get_point_layout);
        get_point_layout.setClickable(true);
        get_point_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!CommonUtils.isLogin()) {
                    Intent intent = new Intent(VIPExchangeActivity.this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(VIPExchangeActivity.this, DoVIPExchangeActivity.class);
                    startActivity(intent);
                }
            }
        });
        // Fills the screen right away from locally cached JSON for this uid, so values appear
        // before the network refresh started at the end of onCreate returns.
        if (CommonUtils.isLogin()) {
            String key = "ExchangeCodeID"+CustomApplication.loginModel.getUid();
            String data = SPManageUtils.getInstance(CustomApplication.mContext).getSPString(key, "");
            if (!CommonUtils.isEmpty(data)) {
                teamMemberInfoModel = GsonTools.getTeamMemberInfoModel(data);
                list = GsonTools.getTeamMemberItemModel(data);
                point_count_text.setText(teamMemberInfoModel.getLeftCount()+"");
            }
        }
        RelativeLayout buy1 = findViewById(R.id.buy1);
        buy1.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());
        buy1.setClickable(true);
        buy1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeats the same gate used for the buy rows' visibility, status 1 with no codes
                // left, so a tap does nothing otherwise. The size check stops list.get(0) from
                // failing on an empty list.
                if (teamMemberInfoModel != null && teamMemberInfoModel.getStatus() == 1 && teamMemberInfoModel.getLeftCount() <= 0) {
                    if (list != null && list.size() > 0) {
                        TeamMemberItemModel teamMemberItemModel = list.get(0);
                        showPay(teamMemberItemModel,v);
                    }
                }
            }
        });
        RelativeLayout buy2 = findViewById(R.id.buy2);
        buy2.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());
        buy2.setClickable(true);
        buy2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (teamMemberInfoModel != null && teamMemberInfoModel.getStatus() == 1 && teamMemberInfoModel.getLeftCount() <= 0) {
                    // Needs at least two packages before reading index 1. The third button below
                    // needs at least three.
                    if (list != null && list.size() > 1) {
                        TeamMemberItemModel teamMemberItemModel = list.get(1);
                        showPay(teamMemberItemModel,v);
                    }
                }
            }
        });
        RelativeLayout buy3 = findViewById(R.id.buy3);
        buy3.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());
        buy3.setClickable(true);
        buy3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (teamMemberInfoModel != null && teamMemberInfoModel.getStatus() == 1 && teamMemberInfoModel.getLeftCount() <= 0) {
                    if (list != null && list.size() > 2) {
                        TeamMemberItemModel teamMemberItemModel = list.get(2);
                        showPay(teamMemberItemModel,v);
                    }
                }
            }
        });
        buy_layout1 = findViewById(R.id.buy_layout1);
        buy_layout2 = findViewById(R.id.buy_layout2);
        buy_layout3 = findViewById(R.id.buy_layout3);
        title_text1 = findViewById(R.id.title_text1);
        title_text1.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
        title_text2 = findViewById(R.id.title_text2);
        title_text2.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
        title_text3 = findViewById(R.id.title_text3);
        title_text3.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
        detail_text1 = findViewById(R.id.detail_text1);
        detail_text2 = findViewById(R.id.detail_text2);
        detail_text3 = findViewById(R.id.detail_text3);
        // The buy rows use INVISIBLE rather than GONE, so they keep their layout space while
        // hidden.
        if (this.teamMemberInfoModel != null && teamMemberInfoModel.getStatus() == 1 && teamMemberInfoModel.getLeftCount() <= 0) {
            buy_layout1.setVisibility(View.VISIBLE);
            buy_layout2.setVisibility(View.VISIBLE);
            buy_layout3.setVisibility(View.VISIBLE);
        } else {
            buy_layout1.setVisibility(View.INVISIBLE);
            buy_layout2.setVisibility(View.INVISIBLE);
            buy_layout3.setVisibility(View.INVISIBLE);
        }
        // Fills at most three rows by position. With a list of two, only rows 1 and 2 are written
        // and row 3 keeps its layout text.
        if (list != null && list.size() > 0) {
            int i = 0;
            for (TeamMemberItemModel teamMemberItemModel : list) {
                if (i == 0) {
                    title_text1.setText(teamMemberItemModel.getTitle());
                    detail_text1.setText(teamMemberItemModel.getDetail());
                } else if (i == 1) {
                    title_text2.setText(teamMemberItemModel.getTitle());
                    detail_text2.setText(teamMemberItemModel.getDetail());
                } else if (i == 2) {
                    title_text3.setText(teamMemberItemModel.getTitle());
                    detail_text3.setText(teamMemberItemModel.getDetail());
                }
                i++;
            }
        }

        TextView protocol = findViewById(R.id.protocol);
        protocol.setClickable(true);
        protocol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(VIPExchangeActivity.this, MyWebActivity.class);
                intent.putExtra("url","https://app.example/api/system/team.do");
                startActivity(intent);
            }
        });
        // Always refreshes from the server, even when cached data was already shown, so the screen
        // ends on server values.
        updateInfo();
    }

    /**
     * Fetches member info, replaces teamMemberInfoModel and list, then redraws the count, the
     * buy-row visibility and the package texts on the UI thread. It is called after every
     * confirmed payment and on the "Update_Exchange_Info" broadcast.
     */
    private void updateInfo() {
        CommonHttpRequestUttil.memberTeamUserInfo(new RequestCallback() {
            @Override
            public void onResult(Object obj, int result) {
                // Non-200 results and empty bodies are ignored silently, which leaves the current
                // display as it was.
                if (result == 200) {
                    String data = (String) obj;
                    if (!CommonUtils.isEmpty(data)) {
                        teamMemberInfoModel = GsonTools.getTeamMemberInfoModel(data);
                        list = GsonTools.getTeamMemberItemModel(data);
                        // The callback thread is not guaranteed to be the UI thread, so all view
                        // updates are posted with runOnUiThread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                point_count_text.setText(teamMemberInfoModel.getLeftCount()+"");
                                if (teamMemberInfoModel != null && teamMemberInfoModel.getStatus() == 1 && teamMemberInfoModel.getLeftCount() <= 0) {
                                    buy_layout1.setVisibility(View.VISIBLE);
                                    buy_layout2.setVisibility(View.VISIBLE);
                                    buy_layout3.setVisibility(View.VISIBLE);
                                } else {
                                    buy_layout1.setVisibility(View.INVISIBLE);
                                    buy_layout2.setVisibility(View.INVISIBLE);
                                    buy_layout3.setVisibility(View.INVISIBLE);
                                }
                                if (list != null && list.size() > 0) {
                                    int i = 0;
                                    for (TeamMemberItemModel teamMemberItemModel : list) {
                                        if (i == 0) {
                                            title_text1.setText(teamMemberItemModel.getTitle());
                                            detail_text1.setText(teamMemberItemModel.getDetail());
                                        } else if (i == 1) {
                                            title_text2.setText(teamMemberItemModel.getTitle());
                                            detail_text2.setText(teamMemberItemModel.getDetail());
                                        } else if (i == 2) {
                                            title_text3.setText(teamMemberItemModel.getTitle());
                                            detail_text3.setText(teamMemberItemModel.getDetail());
                                        }
                                        i++;
                                    }
                                }
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Opens the purchase popup for one package, or sends a signed-out user to login. The popup's
     * callbacks track the chosen method in payWay and start the matching payment path.
     */
    private void showPay(final TeamMemberItemModel teamMemberItemModel, final View v) {
        if (!CommonUtils.isLogin()) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
        } else {
            // If the WeChat API object exists but the app is not installed, the popup opens preset
            // to Alipay (payWay 1). A null mWxApi leaves payWay unchanged.
            if (CustomApplication.mWxApi != null && !CustomApplication.mWxApi.isWXAppInstalled()) {
                payWay = 1;
            }
            final BuyPopUpWindow buyPopUpWindow = new BuyPopUpWindow(this);
            // Builds the label by dividing the fee by 100 and appending ".00", so the popup always
            // shows two zero decimal places.
            String price = (teamMemberItemModel.getFee()/100) +".00";

            String title = teamMemberItemModel.getTitle();
            buyPopUpWindow.setPayType(payWay);
            buyPopUpWindow.setTitle(title);
            buyPopUpWindow.setPrice(price);
            // Each method switch blanks orderid and its stored copy, but only when the method
            // actually changes. Re-tapping the current method keeps any pending order.
            buyPopUpWindow.setOnBUySelectListener(new BuyPopUpWindow.OnBuySelectListener() {
                @Override
                public void onFjyfClick() {
                    if (payWay != 1) {
                        orderid = "";
                        SPManageUtils.getInstance(CustomApplication.mContext).putSPString("MemberOrderInfo"+ CustomApplication.loginModel.getUid(), orderid);
                    }
                    payWay = 1;
                }

                @Override
                public void onWxClick() {
                    if (payWay != 0) {
                        orderid = "";
                        SPManageUtils.getInstance(CustomApplication.mContext).putSPString("MemberOrderInfo" + CustomApplication.loginModel.getUid(), orderid);
                    }
                    payWay = 0;
                }

                @Override
                public void onPay() {
                    // The popup closes before the order request starts. payWay 1 goes to
                    // zfbBuyMember, and anything else takes the server order route below.
                    buyPopUpWindow.dismiss();
                    //付款
                    if (payWay == 1) {//支付宝
                        zfbBuyMember(teamMemberItemModel.getDataId() + "");
                    } else {
                        final KyLoadingBuilder dialog = new KyLoadingBuilder(VIPExchangeActivity.this);
                        dialog.setIcon(R.drawable.loading04);
                        dialog.setText("正在请求支付...");
                        dialog.setOutsideTouchable(false);
                        dialog.setBackTouchable(true);
                        dialog.show();
                        // Creates the order on the server for this package's dataId. On 200 the
                        // returned string is kept as the pending order id, both in memory and in
                        // storage. The payment outcome is then expected through the
                        // "WXPayExchangeResult" broadcast.
                        CommonHttpRequestUttil.buyMemberByWXPay(teamMemberItemModel.getDataId() + "", new RequestCallback() {
                            @Override
                            public void onResult(final Object obj, final int result) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        dialog.dismiss();
                                        if (result == 200) {
                                            orderid = (String) obj;
                                            SPManageUtils.getInstance(CustomApplication.mContext).putSPString("MemberOrderInfo" + CustomApplication.loginModel.getUid(), orderid);
                                        } else {
                                            ToastUtil.show(VIPExchangeActivity.this, (String) obj);
                                        }
                                    }
                                });
                            }
                        });
                    }
                }
            });
            buyPopUpWindow.showPop(v);
        }
    }

    /**
     * In-memory copy of the pending order id. The payment callbacks send it to wxpaystate, and it
     * is mirrored in storage so the verify button can still find it.
     */
    private String orderid = "";
    /**
     * 0 selects the server order route and 1 selects Alipay. It persists across popups for the
     * life of the activity.
     */
    private Integer payWay = 0;
    /**
     * Creates an Alipay order for dataId through the miniAppDo endpoint, decrypts the returned
     * order string, and hands it to the Alipay SDK on a worker thread. The SDK's result arrives
     * later in mHandler.
     */
    private void zfbBuyMember(String dataId) {
        final KyLoadingBuilder dialog = new KyLoadingBuilder(this);
        dialog.setIcon(R.drawable.loading04);
        dialog.setText("正在请求支付...");
        dialog.setOutsideTouchable(false);
        dialog.setBackTouchable(true);
        dialog.show();
        HashMap<String, String> params = new HashMap<>();
        // The token is added only when logged in. dataId is always sent.
        if (CommonUtils.isLogin()) {
            params.put("token", CustomApplication.loginModel.getToken());
        }
        params.put("dataId", dataId);
        HttpsUtils.miniAppDo(params, "pay/order/zfbpay/create.do", new HttpCallBack() {
            @Override
            public void onSuccess(String json) {
                final CommonModel commonModel = GsonTools.getCommonModel(json);
                // Flag "1" marks a created order. Any other flag shows the server's msg in a toast
                // and stops there.
                if (commonModel.getFlag().equals("1")) {
                    orderid = commonModel.getOrderId();
                    // The order id is stored before decryption, so even if the parse below fails,
                    // the order can still be checked later with the verify button.
                    SPManageUtils.getInstance(CustomApplication.mContext).putSPString("MemberOrderInfo"+ CustomApplication.loginModel.getUid(), orderid);
                    try {
                        String data = (String) commonModel.getData();
                        // The order payload comes back encrypted. It is decrypted with a key
                        // derived from the uid, and any failure here lands in the catch block with
                        // a parse-error toast.
                        data = BackAES.decrypt(data, CommonUtils.getAESKey(CustomApplication.loginModel.getUid()), 0);
                        final String orderInfo = data;   // 订单信息
                        // payV2 blocks until the user finishes in the Alipay UI, so it must run
                        // off the main thread. Its result map travels to mHandler as a message
                        // with what 1.
                        Runnable payRunnable = new Runnable() {
                            @Override
                            public void run() {
                                PayTask alipay = new PayTask(VIPExchangeActivity.this);
                                Map<String, String> result = alipay.payV2(orderInfo, true);
                                Message msg = new Message();
                                msg.what = 1;
                                msg.obj = result;
                                mHandler.sendMessage(msg);
                            }
                        };
                        // The dialog is dismissed as soon as the thread starts, without waiting
                        // for the payment to finish.
                        Thread payThread = new Thread(payRunnable);
                        payThread.start();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dialog.dismiss();
                            }
                        });
                    } catch (Exception e) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dialog.dismiss();
                                ToastUtil.show(VIPExchangeActivity.this, "数据解析异常");
                            }
                        });
                    }
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dialog.dismiss();
                            ToastUtil.show(VIPExchangeActivity.this, commonModel.getMsg());
                        }
                    });
                }
            }

            @Override
            public void onError(String ex) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        ToastUtil.show(VIPExchangeActivity.this, "网络繁忙，请稍后再试");
                    }
                });
            }
        });
    }

    /**
     * Created during activity construction on the main thread, so the no-argument Handler binds to
     * the main looper and handleMessage runs on the UI thread. Only what 1, the Alipay result, is
     * handled.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    // getResult's return value is unused. Only resultStatus decides which branch
                    // runs.
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // A 9000 status still asks the server to confirm the order. A 200 clears
                        // the stored id and reloads the info, and anything else shows obj.
                        CommonHttpRequestUttil.wxpaystate(orderid, new RequestCallback() {
                            @Override
                            public void onResult(final Object obj, final int result) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (result == 200) {
                                            SPManageUtils.getInstance(CustomApplication.mContext).putSPString("MemberOrderInfo" + CustomApplication.loginModel.getUid(), "");
                                            updateInfo();
                                        } else {
                                            ToastUtil.show(VIPExchangeActivity.this, (String) obj);
                                        }
                                    }
                                });
                            }
                        });
                    } else {
                        // A non-9000 status goes through the same server check as success. The
                        // server's answer, not the SDK status, decides whether the order counts as
                        // paid.
                        CommonHttpRequestUttil.wxpaystate(orderid, new RequestCallback() {
                            @Override
                            public void onResult(final Object obj, final int result) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (result == 200) {
                                            SPManageUtils.getInstance(CustomApplication.mContext).putSPString("MemberOrderInfo" + CustomApplication.loginModel.getUid(), "");
                                            updateInfo();
                                        } else {
                                            ToastUtil.show(VIPExchangeActivity.this, (String) obj);
                                        }
                                    }
                                });
                            }
                        });
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    @Override
    public void onBackClick() {
        finish();
    }

    @Override
    public void onRightClick() {

    }

    /**
     * Handles two actions. "WXPayExchangeResult" carries the payment errCode, and
     * "Update_Exchange_Info" only triggers a refresh.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (action.equals("WXPayExchangeResult")) {
                int code = intent.getIntExtra("errCode", -1);
                // errCode defaults to -1 when absent, so a missing extra is treated as a failure.
                // Only code 0 leads to server verification of orderid.
                if (code == 0) {
                    //支付成功
                    CommonHttpRequestUttil.wxpaystate(orderid, new RequestCallback() {
                        @Override
                        public void onResult(final Object obj, final int result) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (result == 200) {
                                        ToastUtil.show(VIPExchangeActivity.this, "恭喜！您成功购买了VIP会员兑换券~");
                                        SPManageUtils.getInstance(CustomApplication.mContext).putSPString("MemberOrderInfo" + CustomApplication.loginModel.getUid(), "");
                                        updateInfo();
                                    } else {
                                        ToastUtil.show(VIPExchangeActivity.this, (String) obj);
                                    }
                                }
                            });
                        }
                    });
                } else {
                    //支付失败
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(VIPExchangeActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            } else if (action.equals("Update_Exchange_Info")) {
                updateInfo();
            }
        }
    };

    /**
     * Subscribes mBroadcastReceiver to both actions for the activity's lifetime. It must be called
     * once, and it is paired with the unregisterReceiver call in onDestroy.
     */
    public void registerBoradcastReceiver(){
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("WXPayExchangeResult");
        myIntentFilter.addAction("Update_Exchange_Info");
        registerReceiver(mBroadcastReceiver, myIntentFilter);
    }

    /**
     * Unregisters the receiver registered in onCreate, so no broadcast reaches this activity after
     * it is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        //注销广播
        unregisterReceiver(mBroadcastReceiver);
    }
}
