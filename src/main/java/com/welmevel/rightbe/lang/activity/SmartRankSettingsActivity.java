/*
 * Settings screen for the smart ranking feature: it shows whether the user has joined it and
 * offers either to join or to go in. The joined state starts from a cached SharedPreferences
 * boolean, so the label is right at once. It is then refreshed from the server's info endpoint,
 * which rewrites both the cache and the label. Tapping the label opens SmartRankActivity when the
 * feature is on. Otherwise it asks for confirmation, posts the enable request, and on success
 * stores true and opens SmartRankActivity. Both requests run on background threads and share one
 * loading dialog field.
 */
package com.welmevel.rightbe.lang.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmevel.rightbe.Adv.model.SPManageUtils;
import com.welmevel.rightbe.CustomApplication;
import com.welmevel.rightbe.R;
import com.welmevel.rightbe.common.GsonTools;
import com.welmevel.rightbe.common.TopBarView;
import com.welmevel.rightbe.common.activity.AppBaseActivity;
import com.welmevel.rightbe.common.activity.MyWebActivity;
import com.welmevel.rightbe.common.customview.CustomDialog;
import com.welmevel.rightbe.common.loading.KyLoadingBuilder;
import com.welmevel.rightbe.common.utils.ToastUtil;
import com.welmevel.rightbe.gsonmodel.CommonModel;
import com.welmevel.rightbe.gsonmodel.SmartRankMyInfo;
import com.welmevel.rightbe.https.HttpCallBack;
import com.welmevel.rightbe.https.HttpsUtils;

import java.util.HashMap;
import java.util.Map;

public class SmartRankSettingsActivity extends AppBaseActivity implements TopBarView.onTitleBarClickListener {
    private TopBarView topbar;
    private TextView enable_text;
    /**
     * Mirrors the "SmartRankState" preference. The label's click handler reads it to choose
     * between entering and enabling.
     */
    private boolean enable;
    /**
     * Holds whichever loading dialog was created last; the dialog callbacks dismiss whatever this
     * field points to when they run.
     */
    private KyLoadingBuilder load=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smart_rank_settings);
        topbar=(TopBarView) findViewById(R.id.topbar);
        topbar.getRightView().setVisibility(View.GONE);
        topbar.setClickListener(this);

        RelativeLayout about=findViewById(R.id.smart_rank_about);
        about.setClickable(true);
        about.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(SmartRankSettingsActivity.this, MyWebActivity.class);
                intent.putExtra("url","https://app.smartrank.example/api/system/smartrank.do");
                startActivity(intent);
            }
        });

        // The cached value defaults to false, so on first launch the label offers to enable until
        // the server reply below corrects it.
        enable=SPManageUtils.getInstance(CustomApplication.mContext).getSPBoolean("SmartRankState",false);
        enable_text=findViewById(R.id.enable_text);
        if(!enable){
            enable_text.setText("立即开启");
        }else{
            enable_text.setText("立即进入");
        }

        enable_text.setClickable(true);
        enable_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // When the feature is on, this screen finishes and the ranking screen starts; the
                // settings page is not left on the back stack.
                if(enable){
                    finish();

                    Intent intent = new Intent(CustomApplication.mContext,
                            SmartRankActivity.class);
                    startActivity(intent);
                }else{

                    CustomDialog.Builder customdialog = new CustomDialog.Builder(SmartRankSettingsActivity.this);
                    customdialog.setTitle("温馨提示");
                    customdialog.setMessage("亲，开启智慧排行后，你将参与每日排名，并且可以查看微友们的动态排名信息哦，如需开启请按确定。");
                    customdialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialog, int which) {
                            dialog.dismiss();

                            // Replaces the shared dialog with a new one for the enable request, so
                            // the callbacks below dismiss this one.
                            load= new KyLoadingBuilder(SmartRankSettingsActivity.this);
                            load.setIcon(R.drawable.loading04);
                            load.setText("开启中...");
                            load.setOutsideTouchable(false);
                            load.setBackTouchable(true);
                            load.show();
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    Map<String,String> map=new HashMap<>();
                                    // A dataStatus of "1" is the value this screen sends to switch
                                    // the feature on.
                                    map.put("dataStatus","1");
                                    map.put("token", CustomApplication.loginModel.getToken());

                                    HttpsUtils.miniAppDo(map, "rank/smart/settting.do", new HttpCallBack() {
                                        @Override
                                        public void onSuccess(final String data) {
                                            final CommonModel commonModel=GsonTools.getCommonModel(data);
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    load.dismiss();
                                                    // Success is flagged by "1". On any other flag the
                                                    // dialog is closed, the application's tip is shown,
                                                    // and the cached state is left unchanged.
                                                    if(commonModel.getFlag().equals("1")){
                                                        ToastUtil.show(SmartRankSettingsActivity.this,"开启成功");

                                                        // The field, the preference and the label are all
                                                        // updated, so the screen agrees with the cache even
                                                        // though it finishes right after.
                                                        enable=true;
                                                        SPManageUtils.getInstance(CustomApplication.mContext).putSPBoolean("SmartRankState",true);
                                                        enable_text.setText("立即进入");

                                                        finish();
                                                        Intent intent = new Intent(CustomApplication.mContext,
                                                                SmartRankActivity.class);
                                                        startActivity(intent);
                                                    }else{
                                                        CustomApplication.showTip(commonModel, SmartRankSettingsActivity.this);
                                                    }
                                                }
                                            });
                                        }

                                        @Override
                                        public void onError(String message) {
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    load.dismiss();
                                                }
                                            });
                                        }
                                    });
                                }
                            }).start();
                        }
                    });
                    customdialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    customdialog.create().show();
                }
            }
        });

        // Shown before the status request so the user cannot act on the cached state while the
        // server's answer is pending.
        load= new KyLoadingBuilder(this);
        load.setIcon(R.drawable.loading04);
        load.setText("加载中...");
        load.setOutsideTouchable(false);
        load.setBackTouchable(true);
        load.show();

        // Fetches the user's current status so a stale cached flag is overwritten by what the
        // server reports.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String,String> map=new HashMap<>();
                map.put("token", CustomApplication.loginModel.getToken());
                HttpsUtils.miniAppDo(map, "rank/smart/info.do", new HttpCallBack() {
                    @Override
                    public void onSuccess(final String data) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                load.dismiss();
                                CommonModel commonModel=GsonTools.getCommonModel(data);
                                // When the flag is not "1", the cached state and label are left as
                                // they were and only the tip is shown.
                                if(commonModel.getFlag().equals("1")){
                                    SmartRankMyInfo smartRankMyInfo=GsonTools.getSmartRankMyInfoOfAll(data);
                                    if(smartRankMyInfo!=null){
                                        // The server's status is written to the cache before the
                                        // field, so later visits start from the latest known
                                        // value.
                                        SPManageUtils.getInstance(CustomApplication.mContext).putSPBoolean("SmartRankState",smartRankMyInfo.isStatus());
                                        enable=smartRankMyInfo.isStatus();

                                        if(!enable){
                                            enable_text.setText("立即开启");
                                        }else{
                                            enable_text.setText("立即进入");
                                        }
                                    }

                                }else{
                                    CustomApplication.showTip(commonModel, SmartRankSettingsActivity.this);
                                }
                            }
                        });
                    }

                    @Override
                    public void onError(String message) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // On a network error only the dialog is closed, and the label
                                // keeps the cached state.
                                load.dismiss();
                            }
                        });
                    }
                });
            }
        }).start();
    }

    @Override
    public void onBackClick() {
        finish();
    }

    @Override
    public void onRightClick() {

    }
}
