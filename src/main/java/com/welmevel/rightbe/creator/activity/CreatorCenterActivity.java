/*
 * Shows a logged-in user's creator reward status and runs the join, withdrawal-request, WeChat
 * transfer and close actions against the backend. onCreate first renders any JSON response cached
 * through SPManageUtils under a per-uid key, then getRewarInfo fetches fresh data, caches it,
 * reparses it into the two model fields and calls updateUI. Those fields are shared state:
 * updateUI reads them to pick visibility, labels and backgrounds, and cashClick and joinClick read
 * them to pick which request to send. Network callbacks replace the fields and route screen work
 * through runOnUiThread, and cashFlag makes onResume refetch once after a WeChat transfer request
 * is launched.
 */
package com.welmevel.rightbe.creator.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.mm.opensdk.modelbiz.WXOpenBusinessView;
import com.welmevel.rightbe.Adv.model.SPManageUtils;
import com.welmevel.rightbe.CustomApplication;
import com.welmevel.rightbe.R;
import com.welmevel.rightbe.common.AppThemeUtils;
import com.welmevel.rightbe.common.CommonUtils;
import com.welmevel.rightbe.common.GsonTools;
import com.welmevel.rightbe.common.TextUtil.DisplayUtils;
import com.welmevel.rightbe.common.TopBarView;
import com.welmevel.rightbe.common.activity.AppBaseActivity;
import com.welmevel.rightbe.common.activity.MyWebActivity;
import com.welmevel.rightbe.common.customview.CustomDialog;
import com.welmevel.rightbe.common.loading.KyLoadingBuilder;
import com.welmevel.rightbe.common.utils.ToastUtil;
import com.welmevel.rightbe.creator.model.RewardUserCashinfoModel;
import com.welmevel.rightbe.creator.model.RewardUserMoneyinfoModel;
import com.welmevel.rightbe.creator.model.RewardUserinfoModel;
import com.welmevel.rightbe.gsonmodel.CommonModel;
import com.welmevel.rightbe.https.HttpCallBack;
import com.welmevel.rightbe.https.HttpsUtils;
import com.welmevel.rightbe.login.LoginActivity;
import com.welmevel.rightbe.my.activity.SettingsActivity;

import java.net.URLEncoder;
import java.util.HashMap;

/**
 * Screen activity that also serves as the title bar's listener; only the back callback does work,
 * while the right-hand text button gets its own listener in onCreate.
 */
public class CreatorCenterActivity extends AppBaseActivity implements TopBarView.onTitleBarClickListener {

    private TopBarView topbar;
    /**
     * Withdrawal button; its background, label and the amount shown beside it are set by updateUI
     * from the money status.
     */
    private RelativeLayout get_cash_layout;
    private TextView cash_tip;
    private TextView cash_text;
    private TextView cash_count_text;

    private TextView can_cash_text;
    private TextView cashed_text;

    /**
     * Join panel, visible only while the user is not in the plan or no user info has been loaded.
     */
    private RelativeLayout join_layout;
    private RelativeLayout join_button_layout;

    /**
     * Parsed from the same response string as rewardUserMoneyinfoModel; its status decides whether
     * the join panel or the money panel applies, and its enable value decides whether joining is
     * offered.
     */
    private RewardUserinfoModel rewardUserinfoModel;
    /**
     * Its status value (0 to 4 are handled) selects both the text updateUI shows and the request
     * cashClick sends, so the two branch chains must stay in step.
     */
    private RewardUserMoneyinfoModel rewardUserMoneyinfoModel;
    /**
     * Holds the cash response whose package info is forwarded to WeChat; it is replaced only when
     * a parse returns non-null.
     */
    private RewardUserCashinfoModel rewardUserCashinfoModel;

    /**
     * Set just before the WeChat transfer request is sent and cleared by onResume, so returning
     * from WeChat triggers exactly one refresh per launch; it starts false, so unboxing in the ==
     * comparison never meets null.
     */
    private Boolean cashFlag = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_creator_center);

        topbar = (TopBarView) this.findViewById(R.id.topbar);
        // The right-hand image is hidden and the right text view is used as the explanation button
        // instead.
        topbar.getRightView().setVisibility(View.GONE);
        topbar.setClickListener(this);

        topbar.getRightTextView().setText("说明");
        topbar.getRightTextView().setTextSize(DisplayUtils.px2sp(CustomApplication.mContext, DisplayUtils.sp2px(CustomApplication.mContext, 14.0F)));
        topbar.getRightTextView().setTextColor(0xffffffff);
        topbar.getRightTextView().setClickable(true);
        topbar.getRightTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A user who is not logged in is sent to LoginActivity and the explanation page is
                // not opened.
                if (CommonUtils.isLogin() == false) {
                    Intent therapyServiceIntent = new Intent(CreatorCenterActivity.this, LoginActivity.class);
                    startActivity(therapyServiceIntent);
                    return;
                }
                Intent returnIntent = new Intent(CreatorCenterActivity.this, MyWebActivity.class);
                // The page address is handed to MyWebActivity under the "url" extra key; the same
                // key and address are used by every "了解更多" button below.
                returnIntent.putExtra("url", "https://app.service.example/rightbe/api/system/creator.do");
                startActivity(returnIntent);
            }
        });

        RelativeLayout main = (RelativeLayout) findViewById(R.id.creator_center_layout);
        // The screen background follows the color supplied by the app-wide theme singleton rather
        // than a layout value.
        main.setBackgroundColor(AppThemeUtils.getInstance().getBackgroundColor());

        get_cash_layout = (RelativeLayout) findViewById(R.id.get_cash_layout);
        get_cash_layout.setClickable(true);
        get_cash_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The action taken depends on the current money status, so the same button can
                // start a request, start a transfer, or only show a message.
                cashClick();
            }
        });
        cash_text = (TextView) findViewById(R.id.cash_text);
        cash_tip = (TextView) findViewById(R.id.cash_tip);
        cash_count_text = (TextView) findViewById(R.id.cash_count_text);

        RelativeLayout cashed_layout = (RelativeLayout) findViewById(R.id.cashed_layout);
        cashed_layout.setClickable(true);
        cashed_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the detail history screen; no reward data is needed for this.
                cashedClick();
            }
        });

        can_cash_text = (TextView) findViewById(R.id.can_cash_text);
        cashed_text = (TextView) findViewById(R.id.cashed_text);

        join_layout = (RelativeLayout) findViewById(R.id.join_layout);
        join_button_layout = (RelativeLayout) findViewById(R.id.join_button_layout);
        join_button_layout.setClickable(true);
        join_button_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                joinClick();
            }
        });

        RelativeLayout close_layout = (RelativeLayout) findViewById(R.id.close_layout);
        close_layout.setClickable(true);
        close_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Closing asks for confirmation first; only the positive button goes on to
                // closeClick, and the negative button just dismisses the dialog.
                CustomDialog.Builder builder = new CustomDialog.Builder(CreatorCenterActivity.this);
                builder.setTitle("温馨提示");
                builder.setMessage("亲，关闭创作者奖励计划后，将不能参与所有奖励，也不能申请提现。但是历史记录会保留，再次开启后恢复正常状态。");
                builder.setPositiveButton("立即关闭", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        closeClick();
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                builder.create().show();
            }
        });

        // The cache key joins a fixed prefix with the uid, so each account reads only its own
        // stored response.
        String uid = CustomApplication.loginModel.getUid();
        String rewardDataStr = SPManageUtils.getInstance(CustomApplication.mContext).getSPString("RewardDataID" + uid, "");
        // With a cached response, both models are parsed from that one string and shown at once;
        // with an empty cache the fields stay null and the layout keeps its XML state until the
        // network reply arrives.
        if (CommonUtils.isEmpty(rewardDataStr) == false) {
            rewardUserinfoModel = GsonTools.getRewardUserinfoModel(rewardDataStr);
            rewardUserMoneyinfoModel = GsonTools.getRewardUserMoneyinfoModel(rewardDataStr);
            updateUI();
        }
        // The server is queried on every creation, even when the cache already filled the screen,
        // so stale cached values are replaced.
        getRewarInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (cashFlag == true) {
            cashFlag = false;
            getRewarInfo();
        }
    }

    /**
     * Safe to call from network callbacks, since all view work is posted through runOnUiThread,
     * which runs at once when already on the UI thread.
     */
    private void updateUI() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Three outcomes: no user info shows a gray join panel; status false shows the
                // join panel, green when enable is 1 and gray otherwise; status true hides it and
                // fills the money panel.
                if (rewardUserinfoModel != null) {
                    if (rewardUserinfoModel.getStatus() == true) {
                        join_layout.setVisibility(View.GONE);

                        if (rewardUserMoneyinfoModel != null) {
                            // The pending and paid totals are written for every money status;
                            // intValue() drops any fractional part before CommonUtils.getRMB
                            // formats the number.
                            can_cash_text.setText("待提现：￥" + CommonUtils.getRMB(rewardUserMoneyinfoModel.getLeftmoney().intValue()));
                            cashed_text.setText("已提现：￥" + CommonUtils.getRMB(rewardUserMoneyinfoModel.getPayedmoney().intValue()));

                            // Statuses 3 and 4 show the requested amount on a green button, 2
                            // shows it on a gray button, 0 shows "--" on gray, and 1 shows the
                            // pending total on green; any other status leaves the previous labels
                            // and background unchanged.
                            if (rewardUserMoneyinfoModel.getStatus() == 3 || rewardUserMoneyinfoModel.getStatus() == 4) {
                                cash_tip.setText("当前申请提现金额");
                                cash_count_text.setText("￥" + CommonUtils.getRMB(rewardUserMoneyinfoModel.getRequestmoney().intValue()));
                                cash_text.setText("立即提现");
                                get_cash_layout.setBackground(getResources().getDrawable(R.drawable.lightgreen_circle_bg));
                            } else if (rewardUserMoneyinfoModel.getStatus() == 2) {
                                cash_tip.setText("当前申请提现金额");
                                cash_count_text.setText("￥" + CommonUtils.getRMB(rewardUserMoneyinfoModel.getRequestmoney().intValue()));
                                cash_text.setText("审核中");
                                get_cash_layout.setBackground(getResources().getDrawable(R.drawable.gray_circle_bg));
                            } else if (rewardUserMoneyinfoModel.getStatus() == 0) {
                                cash_tip.setText("正在发起提现");
                                cash_count_text.setText("--");
                                cash_text.setText("提现中");
                                get_cash_layout.setBackground(getResources().getDrawable(R.drawable.gray_circle_bg));
                            } else if (rewardUserMoneyinfoModel.getStatus() == 1) {
                                cash_tip.setText("可提现金额");
                                cash_count_text.setText("￥" + CommonUtils.getRMB(rewardUserMoneyinfoModel.getLeftmoney().intValue()));
                                cash_text.setText("申请提现");
                                get_cash_layout.setBackground(getResources().getDrawable(R.drawable.lightgreen_circle_bg));
                            }
                        }
                    } else {
                        // A user outside the plan sees the join panel, and its color signals
                        // whether joinClick will send the join request or only explain the
                        // conditions.
                        join_layout.setVisibility(View.VISIBLE);

                        if (rewardUserinfoModel.getEnable() == 1) {
                            join_layout.setBackground(getResources().getDrawable(R.drawable.lightgreen_circle_bg));
                        } else {
                            join_layout.setBackground(getResources().getDrawable(R.drawable.gray_circle_bg));
                        }
                    }
                } else {
                    // Reached when neither the cache nor a successful fetch has produced user
                    // info; joinClick in this state only shows a network-busy toast.
                    join_layout.setVisibility(View.VISIBLE);
                    join_layout.setBackground(getResources().getDrawable(R.drawable.gray_circle_bg));
                }
            }
        });
    }

    @Override
    public void onRightClick() {

    }

    /**
     * Fetches the current reward info; the token is added only for a logged-in user, so otherwise
     * the request goes without one.
     */
    private void getRewarInfo() {
        HashMap<String, String> params = new HashMap<>();

        if (CommonUtils.isLogin() == true) {
            params.put("token", CustomApplication.loginModel.getToken());
        }

        HttpsUtils.miniAppDo(params, "transfer/creator/info.do", new HttpCallBack() {
            @Override
            public void onSuccess(String s) {
                // Only a flag of "1" changes anything: the raw response is cached for the next
                // onCreate and both models are reparsed; other flags and onError leave the screen
                // as it is.
                CommonModel model = GsonTools.getCommonModel(s);
                if (model.getFlag().equals("1")) {
                    // The uid is read again at callback time to build the same cache key that
                    // onCreate reads.
                    String uid = CustomApplication.loginModel.getUid();
                    SPManageUtils.getInstance(CustomApplication.mContext).putSPString("RewardDataID" + uid, s);

                    rewardUserinfoModel = GsonTools.getRewardUserinfoModel(s);
                    rewardUserMoneyinfoModel = GsonTools.getRewardUserMoneyinfoModel(s);
                    updateUI();
                }
            }

            @Override
            public void onError(String s) {

            }
        });
    }

    /**
     * Dispatches on the money status: 3 or 4 create a transfer and hand it to WeChat, 2 explains
     * that review is pending, 1 submits a cash request, 0 shows a wait message, other values do
     * nothing, and a null model shows a no-amount toast.
     */
    private void cashClick() {
        if (rewardUserMoneyinfoModel != null) {
            if (rewardUserMoneyinfoModel.getStatus() == 3 || rewardUserMoneyinfoModel.getStatus() == 4) {

                // The loading dialog cannot be dismissed by touching outside it; every success,
                // failure and error path below dismisses it inside runOnUiThread.
                final KyLoadingBuilder loadingDialog = new KyLoadingBuilder(CreatorCenterActivity.this);
                loadingDialog.setIcon(R.drawable.loading04);
                loadingDialog.setText("正在发起提现...");
                loadingDialog.setOutsideTouchable(false);
                loadingDialog.setBackTouchable(true);
                loadingDialog.show();

                HashMap<String, String> params = new HashMap<>();

                if (CommonUtils.isLogin() == true) {
                    params.put("token", CustomApplication.loginModel.getToken());
                }

                HttpsUtils.miniAppDo(params, "transfer/create.do", new HttpCallBack() {
                    @Override
                    public void onSuccess(String s) {

                        // Declared final so the UI runnables below can read the server message.
                        final CommonModel commonModel = GsonTools.getCommonModel(s);
                        if (commonModel.getFlag().equals("1")) {

                            // Each model is replaced only when its parse returns non-null, so a
                            // response missing one part keeps the previously loaded value.
                            final RewardUserCashinfoModel model = GsonTools.getRewardUserCashinfoModel(s);
                            if (model != null) {
                                rewardUserCashinfoModel = model;
                            }

                            final RewardUserMoneyinfoModel moneyinfoModel = GsonTools.getRewardUserMoneyinfoModel(s);
                            if (moneyinfoModel != null) {
                                rewardUserMoneyinfoModel = moneyinfoModel;
                            }

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    loadingDialog.dismiss();

                                    // WeChat is reached only if, after the update above, the
                                    // status is still 3 or 4 and the cash info has a non-empty
                                    // package string; otherwise the loading dialog just closes.
                                    if (rewardUserMoneyinfoModel != null) {
                                        if (rewardUserMoneyinfoModel.getStatus() == 3 || rewardUserMoneyinfoModel.getStatus() == 4) {
                                            if (rewardUserCashinfoModel != null) {
                                                if (!CommonUtils.isEmpty(rewardUserCashinfoModel.getPackageinfo())) {
                                                    // Compares the API level reported by the installed
                                                    // WeChat app with a fixed minimum; lower levels get
                                                    // an upgrade dialog instead of a transfer request.
                                                    if (CustomApplication.mWxApi.getWXAppSupportAPI() >= 0x25020500) {
                                                        try {
                                                            WXOpenBusinessView.Req req = new WXOpenBusinessView.Req();
                                                            req.businessType = "requestMerchantTransfer";
                                                            // The package string is URL-encoded as UTF-8 so its
                                                            // own characters cannot break the query; for example
                                                            // "a=b&c" is sent as "a%3Db%26c".
                                                            req.query = "mchId=YOUR_MCH_ID&appId=YOUR_WX_APP_ID&package=" + URLEncoder.encode(rewardUserCashinfoModel.getPackageinfo(), "UTF-8");
                                                            // Set before sendReq so that onResume refetches the
                                                            // info when the user comes back from WeChat.
                                                            cashFlag = true;
                                                            Boolean result = CustomApplication.mWxApi.sendReq(req);
                                                        } catch (Exception e) {
                                                            ToastUtil.show(CreatorCenterActivity.this, "编码异常");
                                                        }
                                                    } else {
                                                        CustomDialog.Builder builder = new CustomDialog.Builder(CreatorCenterActivity.this);
                                                        builder.setTitle("温馨提示");
                                                        builder.setMessage("亲，您当前的微信版本不支持提现到零钱，请先升级微信App版本");
                                                        builder.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                                                            public void onClick(DialogInterface dialog, int which) {
                                                                dialog.dismiss();
                                                            }
                                                        });
                                                        builder.setNegativeButton("了解更多", new DialogInterface.OnClickListener() {
                                                            public void onClick(DialogInterface dialog, int which) {
                                                                dialog.dismiss();

                                                                Intent intent = new Intent(CreatorCenterActivity.this, MyWebActivity.class);
                                                                intent.putExtra("url", "https://app.service.example/rightbe/api/system/creator.do");
                                                                startActivity(intent);
                                                            }
                                                        });

                                                        builder.create().show();
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            });
                        } else {
                            // A failed create shows the server's message together with a link to
                            // the explanation page.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    loadingDialog.dismiss();

                                    CustomDialog.Builder builder = new CustomDialog.Builder(CreatorCenterActivity.this);
                                    builder.setTitle("温馨提示");
                                    builder.setMessage(commonModel.getMsg());
                                    builder.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                                    builder.setNegativeButton("了解更多", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();

                                            Intent intent = new Intent(CreatorCenterActivity.this, MyWebActivity.class);
                                            intent.putExtra("url", "https://app.service.example/rightbe/api/system/creator.do");
                                            startActivity(intent);
                                        }
                                    });

                                    builder.create().show();
                                }
                            });
                        }
                    }

                    @Override
                    public void onError(String s) {
                        // On a transport error the dialog is closed and a generic busy toast is
                        // shown; the status stays unchanged, so the button can be pressed again.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loadingDialog.dismiss();
                                ToastUtil.show(CreatorCenterActivity.this, "网络繁忙，请稍后再试");
                            }
                        });
                    }
                });
            } else if (rewardUserMoneyinfoModel.getStatus() == 2) {
                // A pending review only gets an explanatory dialog; no request is sent.
                CustomDialog.Builder builder = new CustomDialog.Builder(CreatorCenterActivity.this);
                builder.setTitle("温馨提示");
                builder.setMessage("提现申请正在审核中，申请提交成功后，平台会在3个工作日内完成审核，请留意审核结果。");
                builder.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.setNegativeButton("了解更多", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                        Intent intent = new Intent(CreatorCenterActivity.this, MyWebActivity.class);
                        intent.putExtra("url", "https://app.service.example/rightbe/api/system/creator.do");
                        startActivity(intent);
                    }
                });

                builder.create().show();
            } else if (rewardUserMoneyinfoModel.getStatus() == 1) {

                // Status 1 submits a withdrawal request; on success the refreshed info should move
                // the status to the review state.
                final KyLoadingBuilder loadingDialog = new KyLoadingBuilder(CreatorCenterActivity.this);
                loadingDialog.setIcon(R.drawable.loading04);
                loadingDialog.setText("正在发起申请...");
                loadingDialog.setOutsideTouchable(false);
                loadingDialog.setBackTouchable(true);
                loadingDialog.show();

                HashMap<String, String> params = new HashMap<>();

                if (CommonUtils.isLogin() == true) {
                    params.put("token", CustomApplication.loginModel.getToken());
                }

                HttpsUtils.miniAppDo(params, "transfer/cash/request.do", new HttpCallBack() {
                    @Override
                    public void onSuccess(String s) {

                        final CommonModel model = GsonTools.getCommonModel(s);
                        if (model.getFlag().equals("1")) {
                            final RewardUserCashinfoModel cash_model = GsonTools.getRewardUserCashinfoModel(s);
                            if (cash_model != null) {
                                rewardUserCashinfoModel = cash_model;
                            }

                            final RewardUserMoneyinfoModel moneyinfoModel = GsonTools.getRewardUserMoneyinfoModel(s);
                            if (moneyinfoModel != null) {
                                rewardUserMoneyinfoModel = moneyinfoModel;
                            }

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    loadingDialog.dismiss();

                                    // The success toast and refetch need both models non-null,
                                    // whether newly parsed or kept from before; getRewarInfo then
                                    // redraws the panel.
                                    if (rewardUserCashinfoModel != null) {
                                        if (rewardUserMoneyinfoModel != null) {
                                            ToastUtil.show(CreatorCenterActivity.this, "申请成功，请耐心等待审核。");
                                            getRewarInfo();
                                        }
                                    }
                                }
                            });
                        } else {
                            // These two codes get a dialog whose positive button opens
                            // SettingsActivity; any other failure code only shows the server
                            // message as a toast.
                            if (model.getCode().equals("2222") || model.getCode().equals("3333")) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        loadingDialog.dismiss();

                                        CustomDialog.Builder builder = new CustomDialog.Builder(CreatorCenterActivity.this);
                                        builder.setTitle("温馨提示");
                                        builder.setMessage(model.getMsg());
                                        builder.setPositiveButton("去绑定", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();

                                                Intent intent = new Intent(CreatorCenterActivity.this, SettingsActivity.class);
                                                startActivity(intent);
                                            }
                                        });
                                        builder.setNegativeButton("了解更多", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();

                                                Intent intent = new Intent(CreatorCenterActivity.this, MyWebActivity.class);
                                                intent.putExtra("url", "https://app.service.example/rightbe/api/system/creator.do");
                                                startActivity(intent);
                                            }
                                        });
                                        builder.create().show();
                                    }
                                });
                            } else {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        loadingDialog.dismiss();

                                        ToastUtil.show(CreatorCenterActivity.this, model.getMsg());
                                    }
                                });
                            }
                        }
                    }

                    @Override
                    public void onError(String s) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loadingDialog.dismiss();
                                ToastUtil.show(CreatorCenterActivity.this, "网络繁忙，请稍后再试");
                            }
                        });
                    }
                });
            } else if (rewardUserMoneyinfoModel.getStatus() == 0) {
                // Status 0 blocks a new request while a withdrawal is being started.
                ToastUtil.show(this, "正在发起提现中，请稍后重试");
            }
        } else {
            // Reached before any money info has been loaded from cache or network.
            ToastUtil.show(this, "没有可提现的金额");
        }
    }

    /**
     * Joining is attempted only when the loaded user info has enable equal to 1; other values show
     * the eligibility dialog, and null user info shows a busy toast.
     */
    private void joinClick() {
        if (rewardUserinfoModel != null) {
            if (rewardUserinfoModel.getEnable() == 1) {

                final KyLoadingBuilder loadingDialog = new KyLoadingBuilder(CreatorCenterActivity.this);
                loadingDialog.setIcon(R.drawable.loading04);
                loadingDialog.setText("正在加入...");
                loadingDialog.setOutsideTouchable(false);
                loadingDialog.setBackTouchable(true);
                loadingDialog.show();

                HashMap<String, String> params = new HashMap<>();

                if (CommonUtils.isLogin() == true) {
                    params.put("token", CustomApplication.loginModel.getToken());
                }

                HttpsUtils.miniAppDo(params, "transfer/creator/open.do", new HttpCallBack() {
                    @Override
                    public void onSuccess(String s) {
                        final CommonModel model = GsonTools.getCommonModel(s);
                        if (model.getFlag().equals("1")) {
                            // Only the user model is reparsed here and updateUI is not called; the
                            // getRewarInfo call after the toast reloads both models and redraws
                            // the screen.
                            rewardUserinfoModel = GsonTools.getRewardUserinfoModel(s);

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    loadingDialog.dismiss();

                                    ToastUtil.show(CreatorCenterActivity.this, "加入成功");
                                }
                            });

                            // Called on the callback's thread outside runOnUiThread, which is
                            // enough because it only starts another request.
                            getRewarInfo();
                        } else {
                            // Same two codes as in the cash request, handled by the same
                            // bind-or-learn-more dialog.
                            if (model.getCode().equals("2222") || model.getCode().equals("3333")) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        loadingDialog.dismiss();

                                        CustomDialog.Builder builder = new CustomDialog.Builder(CreatorCenterActivity.this);
                                        builder.setTitle("温馨提示");
                                        builder.setMessage(model.getMsg());
                                        builder.setPositiveButton("去绑定", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();

                                                Intent intent = new Intent(CreatorCenterActivity.this, SettingsActivity.class);
                                                startActivity(intent);
                                            }
                                        });
                                        builder.setNegativeButton("了解更多", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();

                                                Intent intent = new Intent(CreatorCenterActivity.this, MyWebActivity.class);
                                                intent.putExtra("url", "https://app.service.example/rightbe/api/system/creator.do");
                                                startActivity(intent);
                                            }
                                        });
                                        builder.create().show();
                                    }
                                });
                            } else {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        loadingDialog.dismiss();

                                        ToastUtil.show(CreatorCenterActivity.this, model.getMsg());
                                    }
                                });
                            }
                        }
                    }

                    @Override
                    public void onError(String s) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loadingDialog.dismiss();
                                ToastUtil.show(CreatorCenterActivity.this, "网络繁忙，请稍后再试");
                            }
                        });
                    }
                });
            } else {
                // Shown when the loaded user info has an enable value other than 1; the dialog can
                // lead to the explanation page.
                CustomDialog.Builder builder = new CustomDialog.Builder(CreatorCenterActivity.this);
                builder.setTitle("温馨提示");
                builder.setMessage("亲，你当前未满足加入创作者奖励计划的条件。");
                builder.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.setNegativeButton("了解更多", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                        Intent intent = new Intent(CreatorCenterActivity.this, MyWebActivity.class);
                        intent.putExtra("url", "https://app.service.example/rightbe/api/system/creator.do");
                        startActivity(intent);
                    }
                });

                builder.create().show();
            }
        } else {
            ToastUtil.show(this, "网络繁忙，请稍后再试");
        }
    }

    /**
     * Runs only after the confirmation dialog; on success the close response is cached under the
     * same per-uid key as the info response, so the next onCreate renders the closed state from
     * it.
     */
    private void closeClick() {
        HashMap<String, String> params = new HashMap<>();

        if (CommonUtils.isLogin() == true) {
            params.put("token", CustomApplication.loginModel.getToken());
        }

        HttpsUtils.miniAppDo(params, "transfer/creator/close.do", new HttpCallBack() {
            @Override
            public void onSuccess(String s) {
                // Both models are reparsed from the close response and updateUI redraws the
                // screen; a failure flag shows the server message as a toast.
                final CommonModel model = GsonTools.getCommonModel(s);
                if (model.getFlag().equals("1")) {
                    String uid = CustomApplication.loginModel.getUid();
                    SPManageUtils.getInstance(CustomApplication.mContext).putSPString("RewardDataID" + uid, s);

                    rewardUserinfoModel = GsonTools.getRewardUserinfoModel(s);
                    rewardUserMoneyinfoModel = GsonTools.getRewardUserMoneyinfoModel(s);
                    updateUI();
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.show(CreatorCenterActivity.this, model.getMsg());
                        }
                    });
                }
            }

            @Override
            public void onError(String s) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show(CreatorCenterActivity.this, "网络繁忙，请稍后再试");
                    }
                });
            }
        });
    }

    /**
     * Opens CreatorDetailHomeActivity without passing extras.
     */
    private void cashedClick() {
        Intent intent = new Intent(this, CreatorDetailHomeActivity.class);
        startActivity(intent);
    }

    @Override
    public void onBackClick() {
        this.finish();
    }
}
