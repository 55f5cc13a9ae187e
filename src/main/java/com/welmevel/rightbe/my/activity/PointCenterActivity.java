/*
 * Shows the signed-in user's remaining points and the monthly point cost, and offers two actions:
 * requesting a reward ad by broadcast to earn points, and exchanging points for membership over
 * HTTP. getPointInfo loads a PointsInfoModel into a shared field, both on creation and whenever an
 * UPDATE_POINT_Action broadcast arrives. The exchange handler reads that field to decide whether
 * to call buyMemberByPoint. Each action first checks login and sends logged-out users to
 * LoginActivity. The receiver is registered in onCreate and unregistered in onDestroy, and a
 * LoadAdv launch extra makes the first onResume request an ad on its own.
 */
package com.welmevel.rightbe.my.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmevel.rightbe.CustomApplication;
import com.welmevel.rightbe.R;
import com.welmevel.rightbe.ad.viewmodel.AdManagerUtil;
import com.welmevel.rightbe.common.AppThemeUtils;
import com.welmevel.rightbe.common.CommonUtils;
import com.welmevel.rightbe.common.TextUtil.DisplayUtils;
import com.welmevel.rightbe.common.TopBarView;
import com.welmevel.rightbe.common.activity.AppBaseActivity;
import com.welmevel.rightbe.common.callback.RequestCallback;
import com.welmevel.rightbe.common.httpRequest.CommonHttpRequestUttil;
import com.welmevel.rightbe.common.loading.KyLoadingBuilder;
import com.welmevel.rightbe.common.utils.ToastUtil;
import com.welmevel.rightbe.dbmodel.PointsInfoModel;
import com.welmevel.rightbe.login.LoginActivity;

public class PointCenterActivity extends AppBaseActivity implements TopBarView.onTitleBarClickListener {
    private TextView point_count;
    private TextView month_detail;
    private TopBarView topbar;
    /**
     * Last points snapshot from the server; it stays null until the first successful fetch, and
     * the exchange click treats null as still loading.
     */
    private PointsInfoModel pointsInfoModel = null;

    /**
     * Set from the launching intent's LoadAdv extra; when true, the first onResume fires one
     * reward-ad request and clears it.
     */
    private boolean loadAdv = false;
    /**
     * Refetches points whenever UPDATE_POINT_Action arrives, so both the balance on screen and the
     * model used for exchange follow changes made elsewhere.
     */
    private BroadcastReceiver mBroadcastReceiver=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent.getAction().equals("UPDATE_POINT_Action")){
                getPointInfo();
            }
        }
    };

    /**
     * Called once from onCreate; onDestroy unregisters this same receiver, so the two calls must
     * stay paired or unregistering will fail.
     */
    public void registerBoradcastReceiver(){
        IntentFilter intf = new IntentFilter();
        intf.addAction("UPDATE_POINT_Action");
        registerReceiver(mBroadcastReceiver, intf);
    }

    @Override
    public void onBackClick() {
        finish();
    }
    @Override
    public void onRightClick() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_point_center);
        topbar = (TopBarView)findViewById(R.id.topbar);
        topbar.getRightView().setVisibility(View.GONE);
        topbar.setClickListener(this);
        topbar.getRightTextView().setText("积分明细");
        topbar.getRightTextView().setTextSize(DisplayUtils.px2sp(CustomApplication.mContext, DisplayUtils.sp2px(CustomApplication.mContext, 14)));
        topbar.getRightTextView().setTextColor(Color.WHITE);
        topbar.getRightTextView().setClickable(true);
        topbar.getRightTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A logged-out user is sent to the login screen instead; nothing waits for a
                // result, so they must tap again after logging in.
                if(CommonUtils.isLogin()==false){
                    Intent intent = new Intent(PointCenterActivity.this, LoginActivity.class);
                    startActivity(intent);
                    return;
                }
                Intent intent = new Intent(PointCenterActivity.this, PointDetailActivity.class);
                startActivity(intent);
            }
        });
        RelativeLayout point_center_layout = (RelativeLayout) findViewById(R.id.point_center_layout);
        point_center_layout.setBackgroundColor(AppThemeUtils.getInstance().getBackgroundColor());

        RelativeLayout get_point_layout = (RelativeLayout) findViewById(R.id.get_point_layout);
        get_point_layout.setClickable(true);
        get_point_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(CommonUtils.isLogin()==false){
                    Intent intent = new Intent(PointCenterActivity.this, LoginActivity.class);
                    startActivity(intent);
                    return;
                }
                // Requests a reward ad by broadcast, carrying the post id from the ad manager.
                Intent adIntent = new Intent("REWARD_AD_Action");
                adIntent.putExtra("RewardPostId", AdManagerUtil.getInstance().getPointRewardPostId());
                // The application-wide weakActivity field is pointed at this screen before the
                // broadcast goes out.
                CustomApplication.weakActivity=PointCenterActivity.this;
                sendBroadcast(adIntent);
            }
        });

        point_count = findViewById(R.id.point_count_text);
        month_detail = (TextView) findViewById(R.id.month_detail_text);
        RelativeLayout cost_point_layout = (RelativeLayout) findViewById(R.id.cost_point_layout);
        cost_point_layout.setClickable(true);
        cost_point_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(CommonUtils.isLogin()==false){
                    Intent intent = new Intent(PointCenterActivity.this, LoginActivity.class);
                    startActivity(intent);
                    return;
                }
                // The balance has not arrived yet, or every fetch failed, so exchange is refused
                // with a toast asking the user to wait.
                if(pointsInfoModel==null){
                    ToastUtil.show(PointCenterActivity.this,"正在获取积分，请稍后兑换");
                    return;
                }
                // Exchange is allowed when the remaining points cover one month: with 150 left and
                // a monthly cost of 100 the request is sent, while with 80 left the
                // insufficient-points toast shows.
                if(pointsInfoModel.getLeftCount()>=pointsInfoModel.getMonthCount()){
                    final KyLoadingBuilder dialog = new KyLoadingBuilder(PointCenterActivity.this);
                    dialog.setIcon(R.drawable.loading04);
                    dialog.setText("正在兑换...");
                    dialog.setOutsideTouchable(false);
                    // Tapping outside can't close the dialog but Back can; closing it does not
                    // cancel the request, whose callback still runs.
                    dialog.setBackTouchable(true);
                    dialog.show();
                    CommonHttpRequestUttil.buyMemberByPoint(pointsInfoModel, new RequestCallback() {
                        @Override
                        public void onResult(final Object result,final int code) {
                              // The result is handled via runOnUiThread because it dismisses the
                              // dialog, shows toasts and finishes the activity.
                              runOnUiThread(new Runnable() {
                                  @Override
                                  public void run() {
                                      dialog.dismiss();
                                      if(code==200){
                                          ToastUtil.show(PointCenterActivity.this,"兑换成功");
                                          // On success, UPDATE_MEMBER_INFO_Action is broadcast for
                                          // any registered receiver, then RESULT_OK is returned to
                                          // a caller that started this screen for a result, and
                                          // the screen closes.
                                          Intent intent = new Intent("UPDATE_MEMBER_INFO_Action");
                                          sendBroadcast(intent);

                                          setResult(Activity.RESULT_OK);
                                          finish();
                                      }
                                      else{
                                          // On failure the result is expected to be a String
                                          // message; any other type would fail this cast.
                                          ToastUtil.show(PointCenterActivity.this,(String)result);
                                      }
                                  }
                              });

                        }
                    });
                }
                else{
                    ToastUtil.show(PointCenterActivity.this,"积分不足，无法兑换~");
                }
            }
        });

        // The LoadAdv flag is read here so that onResume, which always runs after onCreate, sees
        // it on the first resume.
        getPointInfo();
        loadAdv = this.getIntent().getBooleanExtra("LoadAdv",false);
        registerBoradcastReceiver();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Cleared before sending so that later resumes, such as returning from the ad, don't
        // request another ad.
        if(loadAdv==true){
            loadAdv = false;
            Intent adIntent = new Intent("REWARD_AD_Action");
            adIntent.putExtra("RewardPostId", AdManagerUtil.getInstance().getPointRewardPostId());
            CustomApplication.weakActivity=PointCenterActivity.this;
            sendBroadcast(adIntent);
        }
    }




    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mBroadcastReceiver);
    }

    private void getPointInfo(){

        CommonHttpRequestUttil.getPointInfo(new RequestCallback() {
            @Override
            public void onResult(Object result, int code) {
                // Failures are ignored, so the previous model and text stay and the screen keeps
                // its last known balance.
                if(code==200 && result!=null){
                    // Assigned on the callback's thread before the UI update is posted; the click
                    // handlers read this same field.
                    pointsInfoModel = (PointsInfoModel) result;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            point_count.setText(""+pointsInfoModel.getLeftCount());
                            month_detail.setText(pointsInfoModel.getMonthCount()+"积分/月");
                        }
                    });
                }
            }
        });
    }


}
