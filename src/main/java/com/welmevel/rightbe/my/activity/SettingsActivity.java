/*
 * Runs the user settings screen: a grouped ListView of toggles and account actions whose rows take
 * their state from SharedPreferences through SPManageUtils, from the server's BindInfoModel, and
 * from the push flag. onCreate wires the gesture-lock overlay, builds the flat row list, attaches
 * MyAdapter, and starts async requests for binding info and push state; their callbacks fill
 * shared fields and refresh the adapter. Row taps are dispatched by list position in
 * MyAdapter.onClick to dialogs, other activities, QQ or WeChat authorization, or HttpsUtils calls.
 * Binding flows return through onActivityResult or the WXLogin broadcast, and the update path runs
 * a background download whose result is posted to the handler for installation.
 */
package com.welmevel.rightbe.my.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQToken;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.wang.avi.AVLoadingIndicatorView;
import com.wangnan.library.GestureLockView;
import com.wangnan.library.listener.OnGestureLockListener;
import com.wangnan.library.model.Point;
import com.wangnan.library.painter.AliPayPainter;
import com.welmevel.rightbe.Adv.model.SPManageUtils;
import com.welmevel.rightbe.CustomApplication;
import com.welmevel.rightbe.R;
import com.welmevel.rightbe.common.AppThemeUtils;
import com.welmevel.rightbe.common.CommonUtils;
import com.welmevel.rightbe.common.GsonTools;
import com.welmevel.rightbe.common.PermissionUtils;
import com.welmevel.rightbe.common.ScreenUtils;
import com.welmevel.rightbe.common.TopBarView;
import com.welmevel.rightbe.common.activity.AppBaseActivity;
import com.welmevel.rightbe.common.angentweb.WebActivity;
import com.welmevel.rightbe.common.callback.PermissionCallback;
import com.welmevel.rightbe.common.customview.ActionSheetDialog;
import com.welmevel.rightbe.common.customview.CustomDialog;
import com.welmevel.rightbe.common.download.ApkUpdateUtils;
import com.welmevel.rightbe.common.utils.ToastUtil;
import com.welmevel.rightbe.dbservice.LogindbService;
import com.welmevel.rightbe.gsonmodel.ApkModel;
import com.welmevel.rightbe.gsonmodel.BindInfoModel;
import com.welmevel.rightbe.gsonmodel.CommonModel;
import com.welmevel.rightbe.https.HttpCallBack;
import com.welmevel.rightbe.https.HttpsUtils;
import com.welmevel.rightbe.lang.activity.ContactUSActivity;
import com.welmevel.rightbe.lang.activity.LangPublishActivity;
import com.welmevel.rightbe.login.BDThirdActivity;
import com.welmevel.rightbe.login.VerifyActivity;
import com.welmevel.rightbe.my.model.DownLoadManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the top bar callbacks; the right view is hidden in onCreate, so only onBackClick has
 * an effect.
 */
public class SettingsActivity  extends AppBaseActivity implements TopBarView.onTitleBarClickListener  {


    private TopBarView topbar;

    /**
     * Set from the update response in getUpdate and read by showUpdataDialog for the download URL;
     * null until an update check succeeds.
     */
    private ApkModel apkModel;

    /**
     * Compared by plain string equality against the server's version in getUpdate.
     */
    private String version;
    /**
     * Flat row list built by initData: each group key is followed by its items, so every row has a
     * fixed index and MyAdapter branches on those indices.
     */
    private List<String> list = null;
    /**
     * Labels that mark header rows; MyAdapter treats any row whose text is in this list as a
     * disabled header.
     */
    private List<String> groupkey = new ArrayList<>();
    private MyAdapter adapter;

    /**
     * Request code for BDThirdActivity; its result carries the newly bound mobile number.
     */
    private static final int Register_Request = 10000;
    /**
     * Request code for VerifyActivity; its result leads on to BDThirdActivity under
     * Register_Request.
     */
    private static final int Verify_Request = 10001;

    private LinearLayout mLinearLayout;
    private AVLoadingIndicatorView avi;



    /**
     * Unmasked mobile number, kept apart from the masked copy in bindInfoModel so changeMobile can
     * pass the real number to VerifyActivity.
     */
    private String oldMobile = "";

    private static final String APP_ID = "YOUR_QQ_APP_ID";
    /**
     * Listener for QQ login, created on each QQ bind tap and handed to
     * Tencent.onActivityResultData in onActivityResult.
     */
    private BaseUiListener mIUiListener;
    private UserInfo mUserInfo;
    private Tencent mTencent;


    /**
     * Full-screen overlay holding the gesture pad; shown from row 3 and hidden when a gesture is
     * saved or cleared, or when glv_tip is tapped.
     */
    private FrameLayout gesture_layout;
    private GestureLockView mGuestureLockView;

    private TextView glv_title;
    private TextView glv_tip;


    /**
     * 检查更新
     */

    private final int UPDATA_NONEED = 0;
    /**
     * Message codes for handler, posted by getUpdate and by the download thread in downLoadApk.
     */
    private final int UPDATA_CLIENT = 1;
    private final int GET_UNDATAINFO_ERROR = 2;
    private final int SDCARD_NOMOUNTED = 3;
    private final int DOWN_ERROR = 4;
    private final int DOWN_OK = 5;


    /**
     * Null until getbindInfo succeeds; while it is null, rows 8 to 10 show plain labels and row 2
     * reads as on.
     */
    private BindInfoModel bindInfoModel = null;
    /**
     * Downloaded APK, written by the download thread before DOWN_OK is posted and read again when
     * the install-permission settings screen returns.
     */
    private File apkFile = null;

    /**
     * Order matters: initData must run before the adapter is attached, since getCount reads list,
     * and the gesture title depends on oldGestureKey being read just before it is set.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        // Registered first so a WXLogin broadcast is caught for the whole life of the activity;
        // onDestroy unregisters it.
        registerBoradcastReceiver();

        setSwipeBackEnable(false);
        mLinearLayout = (LinearLayout) findViewById(R.id.container);


        topbar = (TopBarView)findViewById(R.id.topbar);
        topbar.getRightView().setVisibility(View.GONE);
        topbar.setClickListener(this);


        // The gesture key is stored per user under GestureKey plus the uid; an empty string means
        // no gesture is set.
        oldGestureKey = SPManageUtils.getInstance(CustomApplication.mContext).getSPString("GestureKey"+CustomApplication.loginModel.getUid() , "");

        gesture_layout = (FrameLayout) findViewById(R.id.gesture_layout);
        gesture_layout.setBackgroundColor(AppThemeUtils.getInstance().getThemeColor());
        glv_title = (TextView) findViewById(R.id.glv_title);
        // The title tells the user whether the pad will set a new gesture or remove the current
        // one.
        if(CommonUtils.isEmpty(oldGestureKey)){
            glv_title.setText("设置手势");
        }else{
            glv_title.setText("取消手势");
        }

        glv_tip = (TextView) findViewById(R.id.glv_tip);
        glv_tip.setClickable(true);
        // Tapping the tip text dismisses the overlay without changing the stored gesture.
        glv_tip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gesture_layout.setVisibility(View.INVISIBLE);
            }
        });
        mGuestureLockView = (GestureLockView) findViewById(R.id.glv);
        mGuestureLockView.setPainter(new NiCaiFu360Painter());
        mGuestureLockView.setGestureLockListener(new OnGestureLockListener() {
            @Override
            public void onStarted() {

            }

            @Override
            public void onProgress(String progress) {

            }

            // Two-step set, one-step clear. With no saved gesture, the first pattern is held in
            // gestureKey and the title asks for it again; a matching second pattern is saved, a
            // different one resets gestureKey and starts over. With a saved gesture, entering the
            // same pattern stores an empty key, which turns the gesture off; any other pattern
            // only flashes the error state.
            @Override
            public void onComplete(String password) {
                Log.e("TAG","手势输入完成");
                // An empty pattern is ignored so it is never stored or compared.
                if(CommonUtils.isEmpty(password)){
                    return;
                }
                if(CommonUtils.isEmpty(oldGestureKey)){
                    if(CommonUtils.isEmpty(gestureKey)){
                        // The pad is cleared so the confirmation starts from a blank grid.
                        mGuestureLockView.clearView();
                        gestureKey = password;
                        glv_title.setText("再次确认手势");
                    }else{
                        if(gestureKey.equals(password)){
                            // Saving does not update oldGestureKey; row 3's click handler reloads
                            // it from preferences before showing the overlay again.
                            SPManageUtils.getInstance(CustomApplication.mContext).putSPString("GestureKey"+CustomApplication.loginModel.getUid() ,password);
                            gesture_layout.setVisibility(View.INVISIBLE);
                            // Redrawing makes row 3 re-read the stored key and show it as on.
                            adapter.notifyDataSetChanged();
                        }else{
                            glv_title.setText("设置手势");
                            gestureKey = "";
                            mGuestureLockView.showErrorStatus(600);
                            mGuestureLockView.clearView();
                            ToastUtil.show(SettingsActivity.this,"两次输入的手势不一致，请重新设置");
                        }
                    }
                }else{
                    if(oldGestureKey.equals(password)){
                        // Writing the empty string is what turns the gesture off, since every
                        // check treats an empty key as unset.
                        SPManageUtils.getInstance(CustomApplication.mContext).putSPString("GestureKey"+CustomApplication.loginModel.getUid() ,"");
                        gesture_layout.setVisibility(View.INVISIBLE);
                        mGuestureLockView.clearView();
                        adapter.notifyDataSetChanged();
                    }else{
                        mGuestureLockView.showErrorStatus(600);
                    }
                }

            }
        });


        avi = (AVLoadingIndicatorView) findViewById(R.id.avi);

        // Local push flag, default on; getPushState later replaces it with the server value.
        isNotify = SPManageUtils.getInstance(CustomApplication.mContext).getSPBoolean("NewMsgTipKey", true);

        // version is set again in initData; both read the same constant.
        version = getVersionName();

        listview = (ListView) findViewById(R.id.settings_listview);
        // Colors come from the active theme so the list follows night mode; the divider uses the
        // background color at 1 dp.
        listview.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());
        listview.setDivider(new ColorDrawable(AppThemeUtils.getInstance().getBackgroundColor()));
        listview.setDividerHeight(ScreenUtils.dip2px(this, 1));
        RelativeLayout settings_layout = (RelativeLayout) findViewById(R.id.settings_layout);
        settings_layout.setBackgroundColor(AppThemeUtils.getInstance().getBackgroundColor());


        initData();
        adapter = new MyAdapter();
        listview.setAdapter(adapter);


        Tencent.setIsPermissionGranted(true);
        // The instance is created with the same FileProvider authority that getUriFromFile uses.
        mTencent = Tencent.createInstance(APP_ID, this, "com.welmevel.rightbe.fileprovider");





        // Both requests are asynchronous; their callbacks fill bindInfoModel and isNotify after
        // the list is first drawn.
        getbindInfo();

        getPushState();



    }


    /**
     * Stage flag for account removal: false shows the request dialog, true shows the final
     * confirmation.
     */
    private boolean offAccountState = false;


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerBoradcastReceiver in onCreate.
        unregisterReceiver(mBroadcastReceiver);
        if (mTencent != null) {
            // Ends the QQ session held by mTencent when the screen goes away.
            mTencent.logout(this);
        }
    }

    public void onBackClick() {
        finish();
    }

    @Override
    public void onRightClick() {

    }


    private ListView listview;

    /**
     * Builds list as header, items, header, items, giving fixed indices: 0 header, 1 to 6 general
     * options, 7 header, 8 to 10 phone, WeChat and QQ binding, 11 header, 12 about, 13 header, 14
     * support and 15 account removal, 16 header and 17 logout. MyAdapter's getView and onClick
     * switch on these numbers, so inserting or removing an item here shifts every later case.
     */
    public void initData() {
        version = getVersionName();
        list = new ArrayList<>();
        // groupkey is appended to rather than reset, so this method is meant to run once per
        // activity.
        groupkey.add("0组");
        List<String> list0 = new ArrayList<>();
        list0.add("接收消息推送");
        list0.add("个性推荐");

        list0.add("手势进入设置");


        list0.add("夜间模式");
        list0.add("动态评论墙");
        list0.add("设置字体大小");

        // The header label becomes its own row; getView blanks its text, so it only spaces the
        // groups.
        list.add("0组");
        list.addAll(list0);
        groupkey.add("A组");
        List<String> listA = new ArrayList<>();
        listA.add("绑定手机");
        listA.add("绑定微信");
        listA.add("绑定QQ");
        list.add("A组");
        list.addAll(listA);
        groupkey.add("B组");
        List<String> listB = new ArrayList<>();
        listB.add("关于我们");
        list.add("B组");
        list.addAll(listB);
        groupkey.add("C组");
        List<String> listC = new ArrayList<>();
        listC.add("线上客服");
        listC.add("注销账号");
        list.add("C组");
        list.addAll(listC);
        groupkey.add("D组");
        List<String> listD = new ArrayList<>();
        listD.add("退出登录");
        list.add("D组");
        list.addAll(listD);

    }



    /**
     * Reads MoveCommentKey (default on) and offers the opposite state; text, button and toast are
     * picked from the current state, and confirming stores the flipped value. Example: with the
     * key true, openState becomes false, the button reads 关闭, and confirming writes false so row 5
     * shows (已关闭).
     */
    private void showMoveComment() {

        String infoStr = "";
        String tipStr = "";
        String btnStr = "";
        boolean openState = true;

        boolean state = SPManageUtils.getInstance(CustomApplication.mContext).getSPBoolean("MoveCommentKey", true);
        if(state){
            openState = false;
            infoStr = "亲，应用当前已经开启动态评论墙，是否要关闭？\n（温馨提示：在评论墙所在页面，长按屏幕可以开启或者关闭动态评论墙哦）";
            tipStr = "动态评论墙已关闭";
            btnStr = "关闭";
        }else{
            openState = true;
            infoStr = "亲，应用当前已经关闭动态评论墙，是否要开启？\n（温馨提示：在评论墙所在页面，长按屏幕可以开启或者关闭动态评论墙哦）";
            tipStr = "动态评论墙已开启";
            btnStr = "开启";
        }
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setTitle("温馨提示");
        builder.setMessage(infoStr);
        // The click listener needs final copies of these locals.
        final boolean finalOpenState = openState;
        final String finalTipStr = tipStr;
        builder.setPositiveButton(btnStr, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                SPManageUtils.getInstance(CustomApplication.mContext).putSPBoolean("MoveCommentKey",finalOpenState);
                adapter.notifyDataSetChanged();
                ToastUtil.show(SettingsActivity.this,finalTipStr);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        CustomDialog dialog = builder.create();
        dialog.show();
    }


    /**
     * Two-stage confirmation. The first call, with offAccountState false, shows the request
     * dialog; its positive button sets the flag and calls this method again to show the final
     * dialog, whose positive button calls userOff. Cancel at either stage resets the flag so the
     * next attempt starts at the first dialog.
     */
    private void showOffAccount() {
        String infoStr = "";
        String btnStr = "";
        if(offAccountState){
            infoStr = "确认注销账号";
            btnStr = "确认注销";
        }else{
            infoStr = "申请注销账号";
            btnStr = "申请注销";
        }
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setTitle(infoStr);
        builder.setMessage("1，账号注销后，账号所有相关发布的内容都会被系统删除，且无法恢复。\n\n2，账号注销后，原来绑定的手机号、QQ、微信等，都将无法再次用来进行微句的注册和登录操作。");
        builder.setPositiveButton(btnStr, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if(offAccountState){
                    userOff();
                }else{
                    offAccountState = true;
                    showOffAccount();
                }

            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                offAccountState = false;
            }
        });
        CustomDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * AppThemeKey 1 means night mode is on and 0 off, with 0 as default; confirming writes the
     * other value, applies it to AppThemeUtils and restarts the app so all screens are rebuilt in
     * the new colors.
     */
    private void showMode() {
        SPManageUtils instance = SPManageUtils.getInstance(CustomApplication.mContext);

        int type = instance.getSPInt("AppThemeKey", 0);
        int nowAppTheme = 0;
        String tipInfo = "";
        if(type == 1){
            tipInfo = "亲，应用当前已经开启夜间模式，如需关闭请按确定。";
            nowAppTheme = 0;
        }else{
            nowAppTheme = 1;
            tipInfo = "亲，应用当前已经关闭夜间模式，如需开启请按确定。";
        }
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setTitle("温馨提示");
        builder.setMessage(tipInfo);
        final int finalNowAppTheme = nowAppTheme;
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                SPManageUtils.getInstance(CustomApplication.mContext).putSPInt("AppThemeKey", finalNowAppTheme);
                AppThemeUtils.getInstance().setAppTheme(finalNowAppTheme);
                restartApplication();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        CustomDialog dialog = builder.create();
        dialog.show();
    }
    /**
     * Same toggle pattern for UIModeKey, read through CommonUtils.getUIMode: 1 is the personalized
     * layout and 0 the standard one. Confirming reports the switch with the user's nickname
     * through LangPublishActivity.uploadError, stores the new value and restarts the app.
     */
    private void showUIMode() {

        int type = CommonUtils.getUIMode();

        int nowAppTheme = 0;
        String tipInfo = "";
        if(type == 1){
            tipInfo = "亲，应用当前界面使用的是个性模式，如需切换到标准模式请按确定。";
            nowAppTheme = 0;
        }else{
            tipInfo = "亲，应用当前界面使用的是标准模式，如需切换到个性模式请按确定。";
            nowAppTheme = 1;
        }
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setTitle("温馨提示");
        builder.setMessage(tipInfo);
        final int finalNowAppTheme = nowAppTheme;
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if(finalNowAppTheme == 1 ){
                    LangPublishActivity.uploadError(CustomApplication.loginModel.getNickname()+"切换到了个性模式");
                }else{
                    LangPublishActivity.uploadError(CustomApplication.loginModel.getNickname()+"切换到了标准模式");
                }
                SPManageUtils.getInstance(CustomApplication.mContext).putSPInt("UIModeKey", finalNowAppTheme);
                restartApplication();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        CustomDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * 重新打开该应用
     */
    private void restartApplication() {
        // The package's launch intent is started with clear-top and clear-task flags so the
        // screens are built again under the new setting.
        final Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    /**
     * type is sent to the unbind endpoint as is; this class passes 0 for WeChat and 1 for QQ,
     * which also picks the dialog text. On a success flag the matching field of bindInfoModel is
     * emptied, so the row drops its bound suffix; any other flag shows the server message.
     */
    private void showUnBind(String type) {
        String info = "";
        if(type.equals("1")){
            info = "是否要解绑QQ？";
        }else{
            info = "是否要解绑微信？";
        }
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setTitle("温馨提示");
        builder.setMessage(info);
        builder.setPositiveButton("解绑", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The spinner is hidden again in both callbacks.
                avi.show();
                Map<String, String> map = new HashMap<>();
                map.put("token", CustomApplication.loginModel.getToken());
                map.put("type", type);
                HttpsUtils.miniAppDo(map, "api/user/unbind.do", new HttpCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        avi.hide();
                        CommonModel commonModel = GsonTools.getCommonModel(result);
                        if(commonModel.getFlag().equals("1")){
                            ToastUtil.show(SettingsActivity.this,"解绑成功");
                            if(bindInfoModel != null && type.equals("0")){
                                bindInfoModel.setWx("");
                            }else if(bindInfoModel != null && type.equals("1")){
                                bindInfoModel.setQq("");
                            }
                            adapter.notifyDataSetChanged();
                        }else{
                            ToastUtil.show(SettingsActivity.this,commonModel.getMsg());
                        }
                    }

                    @Override
                    public void onError(String error) {
                        avi.hide();
                    }
                });
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        CustomDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Guards logout against repeated taps while the request is in flight.
     */
    private boolean isLogout;
    private boolean isNotify;

    private void goUrl() {
        Intent intent = new Intent(this, WebActivity.class);
        startActivity(intent);
    }

    /**
     * Whatever flag the server returns, the local session is cleared: sign-in state, token and the
     * stored login record, then LogoutSuccessAction is broadcast and the screen closes with
     * RESULT_OK. Only a network error keeps the session, resets isLogout so the user can retry,
     * and shows a connection message.
     */
    private void logout() {

        if (isLogout) {
            return;
        }
        isLogout = true;
        avi.setVisibility(View.VISIBLE);
        avi.show();
        Map<String, String> map = new HashMap<>();
        map.put("token", CustomApplication.loginModel.getToken());
        HttpsUtils.logoutDo(map, new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                avi.hide();
                CommonModel commonModel = GsonTools.getCommonModel(result);
                // The session is cleared before the flag is checked, so both branches below leave
                // the user logged out.
                CustomApplication.isSign = false;
                CustomApplication.loginModel.setToken(null);
                LogindbService.deleteLoginModel();
                if (commonModel.getFlag().equals("1")) {
                    Intent intent = new Intent("LogoutSuccessAction");
                    sendBroadcast(intent);
                    setResult(RESULT_OK);
                    finish();
                } else {
                    Intent intent = new Intent("LogoutSuccessAction");
                    sendBroadcast(intent);
                    setResult(RESULT_OK);
                    finish();
                }
            }

            @Override
            public void onError(String error) {
                isLogout = false;
                avi.hide();
                ToastUtil.show(SettingsActivity.this, "亲，请检查网络连接是否正常");
            }
        });
    }

    /**
     * gestureKey holds the first pattern while waiting for confirmation; oldGestureKey is the
     * stored pattern as of the moment the overlay was opened.
     */
    private String gestureKey = "";
    private String oldGestureKey = "";

    /**
     * Renders list by position and also serves as the click listener for each row's text view; the
     * row index travels in the view tag so one onClick handles every row.
     */
    private class MyAdapter extends BaseAdapter implements View.OnClickListener {
        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public boolean isEnabled(int position) {
            if (groupkey.contains(getItem(position))) {
                // 分组标题行不可点击
                return false;
            }
            return super.isEnabled(position);
        }


        /**
         * A fresh view is inflated on every call and convertView is not used. Header rows get a
         * blank label and a background-colored line; item rows get themed colors and, for
         * positions 1 to 10, a suffix showing the current state. Only the text view, not the whole
         * row, receives the click listener.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view;
            // Headers are detected by text, so an item whose label equals a group key would also
            // render as a header.
            if (groupkey.contains(getItem(position))) {
                view = LayoutInflater.from(CustomApplication.mContext).inflate(R.layout.my_list_heaer, null);
                TextView my_list_header_text = (TextView) view.findViewById(R.id.my_list_header_text);
                my_list_header_text.setText("");
                LinearLayout my_list_header_line = (LinearLayout) view.findViewById(R.id.my_list_header_line);
                my_list_header_line.setBackgroundColor(AppThemeUtils.getInstance().getBackgroundColor());
            } else {
                view = LayoutInflater.from(CustomApplication.mContext).inflate(R.layout.settings_list_item, null);
                RelativeLayout settings_item = (RelativeLayout) view.findViewById(R.id.settings_item);
                settings_item.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());

                String value = (String) getItem(position);
                TextView settings_list_text = (TextView) view.findViewById(R.id.settings_list_text);
                settings_list_text.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
                TextView settings_list_logout = (TextView) view.findViewById(R.id.settings_list_logout);
                settings_list_logout.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
                ImageView settings_list_icon = (ImageView) view.findViewById(R.id.settings_list_icon);
                // The logout row shows its label in a separate text view, and the tag and listener
                // go on that view instead of settings_list_text.
                if (value.equals("退出登录")) {
                    settings_list_text.setVisibility(View.INVISIBLE);
                    settings_list_icon.setVisibility(View.INVISIBLE);
                    settings_list_logout.setVisibility(View.VISIBLE);
                    settings_list_logout.setText((String) getItem(position));
                    settings_list_logout.setTag(position);
                    settings_list_logout.setOnClickListener(this);
                } else {
                    settings_list_text.setVisibility(View.VISIBLE);
                    settings_list_icon.setVisibility(View.VISIBLE);
                    settings_list_logout.setVisibility(View.INVISIBLE);
                    settings_list_text.setText((String) getItem(position));

                    if(position == 18){
                        settings_list_text.setText((String) getItem(position));
                    }else if (position == 1) {
                        String infoStr = "";
                        // Reflects isNotify, which row 1's click flips before the server is told.
                        if(isNotify){
                            infoStr = "（已开启）";
                        }else{
                            infoStr = "（已关闭）";
                        }

                        settings_list_text.setText(getItem(position) + infoStr);

                    } else if (position == 2) {
                        String infoStr = "";
                        // Personalized recommendation counts as on unless the server returned a
                        // non-empty value other than 1; while bindInfoModel is null the row also
                        // reads on.
                        if (bindInfoModel != null && !CommonUtils.isEmpty(bindInfoModel.getPersonalized())) {
                            if(!bindInfoModel.getPersonalized().equals("1")){
                                infoStr = "（已关闭）";
                            }else{
                                infoStr = "（已开启）";
                            }
                        } else{
                            infoStr = "（已开启）";
                        }
                        settings_list_text.setText(getItem(position) + infoStr);
                    } else if (position == 3) {
                        String infoStr = "";
                        // Reads the stored gesture key each time, so the row follows saves and
                        // removals made from the overlay.
                        if(CommonUtils.isEmpty(SPManageUtils.getInstance(CustomApplication.mContext).getSPString("GestureKey"+CustomApplication.loginModel.getUid() , ""))){
                            infoStr = "（已关闭）";
                        }else{
                            infoStr = "（已开启）";
                        }
                        settings_list_text.setText(getItem(position) + infoStr);
                    } else if (position == 4) {
                        String infoStr = "";
                        // Same key and meaning as showMode: 1 is on.
                        if(SPManageUtils.getInstance(CustomApplication.mContext).getSPInt("AppThemeKey", 0) == 1){
                            infoStr = "（已开启）";
                        }else{
                            infoStr = "（已关闭）";
                        }
                        settings_list_text.setText(getItem(position) + infoStr);
                    } else if (position == 5) {

                        // Default on, matching showMoveComment.
                        boolean state = SPManageUtils.getInstance(CustomApplication.mContext).getSPBoolean("MoveCommentKey", true);
                        String infoStr = "";
                        if(state){
                            infoStr = "（已开启）";
                        }else{
                            infoStr = "（已关闭）";
                        }
                        settings_list_text.setText(getItem(position) + infoStr);
                    }else if(position == 6){
                        // Row 6 keeps its plain label; tapping it opens FontSizeActivity.
                        settings_list_text.setText(""+getItem(position));
                    }else if (position == 8) {
                        // Shows the masked number produced by getMobile; with no number the plain
                        // label stays.
                        if (bindInfoModel != null && !CommonUtils.isEmpty(bindInfoModel.getMobile())) {
                            settings_list_text.setText(getItem(position) + " (" + bindInfoModel.getMobile() + ")");
                        }
                    } else if (position == 9) {
                        // WeChat and QQ are shown as bound only when the flag is exactly 1.
                        if (bindInfoModel != null && bindInfoModel.getWx().equals("1")) {
                            settings_list_text.setText(getItem(position) + " (已绑定)");
                        }
                    } else if (position == 10) {
                        if (bindInfoModel != null && bindInfoModel.getQq().equals("1")) {
                            settings_list_text.setText(getItem(position) + " (已绑定)");
                        }
                    }
                    // This position tag is what onClick switches on.
                    settings_list_text.setTag(position);
                    settings_list_text.setOnClickListener(this);

                }
            }
            return view;
        }

        /**
         * Dispatches by the row index from the tag; header indices and unmatched values fall
         * through with no action.
         */
        public void onClick(View v) {
            int position = (int) v.getTag();
            System.out.print("onClick:" + position + "\n");
            switch (position) {
                case 0:
                    System.out.print("onClick:0\n");
                    break;
                case 1:
                    // The new state is shown at once and then sent; setPushState does not read the
                    // reply.
                    isNotify = !isNotify;
                    adapter.notifyDataSetChanged();
                    setPushState(isNotify);
                    break;
                case 2:
                    //个性推荐
                    setPersonalized();
                    break;
                case 3:
                    //手势密码
                    if (bindInfoModel != null && CommonUtils.isEmpty(bindInfoModel.getMobile())) {
                        // A gesture requires a bound mobile number, so without one the user is
                        // sent to bind a phone first; nothing happens while bindInfoModel is still
                        // null.
                        bindMobile();
                    } else if(bindInfoModel != null){
                        // oldGestureKey is reloaded and gestureKey cleared so the overlay starts a
                        // fresh set or clear flow matching what is stored now.
                        oldGestureKey = SPManageUtils.getInstance(CustomApplication.mContext).getSPString("GestureKey"+CustomApplication.loginModel.getUid() , "");
                        gestureKey = "";
                        if(CommonUtils.isEmpty(oldGestureKey)){
                            glv_title.setText("设置手势");
                        }else{
                            glv_title.setText("取消手势");
                        }
                        mGuestureLockView.clearView();
                        gesture_layout.setVisibility(View.VISIBLE);
                    }
                    break;
                case 4:
                    //夜间模式
                    showMode();
                    break;
                case 5:
                    showMoveComment();
                    break;
                case 6:
                    //字体大小
                    startActivity(new Intent(SettingsActivity.this, FontSizeActivity.class));
                    break;
                case 8:
                    // Binds a number when none is on record and otherwise offers the change-number
                    // sheet; changeMobile also runs while bindInfoModel is still null.
                    if (bindInfoModel != null && CommonUtils.isEmpty(bindInfoModel.getMobile())) {
                        bindMobile();
                    } else {
                        changeMobile();
                    }
                    break;
                case 9:
                    // A flag of 0 starts WeChat authorization; any other value, or a null model,
                    // opens the unbind dialog with type 0.
                    if (bindInfoModel != null && bindInfoModel.getWx().equals("0")) {
                        wxLogin();
                    } else {
                        showUnBind("0");
                    }
                    break;
                case 10:
                    // The spinner stays up until BaseUiListener or bindqq's callbacks hide it; the
                    // listener is kept in a field so onActivityResult can hand it the login
                    // result.
                    if (bindInfoModel != null && bindInfoModel.getQq().equals("0")) {
                        avi.show();
                        mIUiListener = new BaseUiListener();
                        mTencent.login(SettingsActivity.this, "all", mIUiListener);
                    } else {
                        showUnBind("1");
                    }
                    break;
                case 12:
                    startActivity(new Intent(SettingsActivity.this, AboutActivity.class));
                    break;
                case 14:
                    startActivity(new Intent(SettingsActivity.this, ContactUSActivity.class));

                    break;
                case 15:
                    // Account removal goes through the two-stage dialog in showOffAccount.
                    showOffAccount();
                    break;
                case 17:
                    logout();
                    break;
            }
        }
    }

    /**
     * 处理消息
     */
    Handler handler = new Handler() {
        // Runs on the thread that created the handler, so the download thread posts here to touch
        // the UI. UPDATA_CLIENT opens the upgrade dialog; DOWN_OK starts installation with
        // apkFile, which the thread set before posting.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg == null) {
                return;
            }
            switch (msg.what) {
                case UPDATA_NONEED:
                    Toast.makeText(getApplicationContext(), "不需要更新", Toast.LENGTH_SHORT).show();
                    showUpdataDialog();
                    break;
                case UPDATA_CLIENT:
                    //对话框通知用户升级程序
                    showUpdataDialog();
                    break;
                case GET_UNDATAINFO_ERROR:
                    Toast.makeText(getApplicationContext(), "获取服务器更新信息失败", Toast.LENGTH_SHORT).show();
                    break;
                case DOWN_ERROR:
                    //下载apk失败
                    Toast.makeText(getApplicationContext(), "下载新版本失败", Toast.LENGTH_SHORT).show();
                    break;
                case DOWN_OK:
                    installProcess(apkFile);
                    break;

            }
        }
    };

    /**
     * Opens the system app-details page of the download provider so the user can enable it;
     * intentAvailable keeps this from starting an intent no activity can handle.
     */
    private void showDownloadSetting() {
        String packageName = "com.android.providers.downloads";
        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + packageName));
        if (intentAvailable(intent)) {
            startActivity(intent);
        }
    }

    /**
     * True when at least one activity resolves the intent under MATCH_DEFAULT_ONLY.
     */
    private boolean intentAvailable(Intent intent) {
        PackageManager packageManager = getPackageManager();
        List<ResolveInfo> list = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return list.size() > 0;
    }

    /**
     * Any disabled state, or an exception such as the package not being found, counts as unable to
     * download.
     */
    private boolean canDownloadState() {   // 是否可以下载
        try {
            int state = getPackageManager().getApplicationEnabledSetting("com.android.providers.downloads");
            if (state != PackageManager.COMPONENT_ENABLED_STATE_DISABLED
                    && state != PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER
                    && state != PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Downloads through ApkUpdateUtils with the app name as title, but only after canDownloadState
     * confirms the system download provider is enabled.
     */
    public void download(String path) {
        if (!canDownloadState()) {
            Toast.makeText(this, "下载服务还没有开启,请你启用", Toast.LENGTH_SHORT).show();
            showDownloadSetting();
            return;
        }

        ApkUpdateUtils.download(this, path, getResources().getString(R.string.app_name));
    }

    /**
     * Upgrade prompt; confirming downloads from apkModel.getApk(), so apkModel must already be
     * set, as getUpdate does before posting UPDATA_CLIENT.
     */
    protected void showUpdataDialog() {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setTitle("温馨提示");
        builder.setMessage("发现新版本，是否现在升级");
        builder.setPositiveButton("升级", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                downLoadApk(apkModel.getApk());
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        CustomDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * 下载apk
     */
    protected void downLoadApk(final String url) {
        final ProgressDialog pd;    //进度条对话框
        pd = new ProgressDialog(this);
        pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pd.setMessage("下载完成后将会自动提示你更新");
        pd.show();
        // The download blocks, so it runs on a new thread; results go back through handler as
        // DOWN_OK or DOWN_ERROR.
        new Thread() {
            @Override
            public void run() {
                try {
                    // DownLoadManager receives the progress dialog along with the URL.
                    File file = DownLoadManager.getFileFromServer(url, pd);
                    // A three-second pause follows the download before the result is posted.
                    sleep(3000);
                    // apkFile is assigned before DOWN_OK is sent because the handler reads the
                    // field, not the message.
                    apkFile = file;
                    pd.dismiss(); //结束掉进度条对话框
                    Message message = new Message();
                    message.what = DOWN_OK;
                    handler.sendMessage(message);
                } catch (Exception e) {
                    Message message = new Message();
                    message.what = DOWN_ERROR;
                    handler.sendMessage(message);

                    // On failure the stack trace is joined line by line, each prefixed with a tab
                    // and at, and reported together with the exception message.
                    StringBuffer buffer = new StringBuffer();
                    StackTraceElement[] stack = e.getStackTrace();     //获取栈中信息
                    for (int i = 0; i < stack.length; i++) {
                        buffer.append("\tat ");
                        buffer.append(stack[i].toString());
                        buffer.append("\n");
                    }
                    LangPublishActivity.uploadError("捕获到了全局异常栈信息：" + CommonUtils.formatString(buffer.toString()));
                    LangPublishActivity.uploadError("捕获到了全局异常：" + CommonUtils.formatString(e.getMessage()));
                }
            }
        }.start();
    }

    /**
     * From Android 8.0 an app needs the install-unknown-apps permission; without it the user is
     * offered the settings screen, and the result for request 10086 calls this method again with
     * the saved apkFile.
     */
    private void installProcess(File apkFile) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            boolean b = getPackageManager().canRequestPackageInstalls();
            if (b) {
                installApk(apkFile);//安装Apk
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("安装应用需要打开未知来源权限，请去设置中开启权限");
                builder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            startInstallPermissionSettingActivity();
                        }
                    }
                });
                builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                builder.create().show();
            }
        } else {
            installApk(apkFile);//安装Apk
        }
    }

    /**
     * Request code 10086 is what onActivityResult checks to retry installation when this screen
     * returns RESULT_OK.
     */
    private void startInstallPermissionSettingActivity() {
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivityForResult(intent, 10086);
    }

    /**
     * 安装app
     */
    private void installApk(File apkFile) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // From Android 7.0 a file URI cannot be shared with another app, so a FileProvider content
        // URI with a read grant is used instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        } else {
            Uri contentUri = getUriFromFile(getBaseContext(), apkFile);
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                /*Android 8.0 起需要允许安装未知应用*/
                boolean b = getPackageManager().canRequestPackageInstalls();
                // Checked again here, so installApk also stops and opens the settings screen when
                // it is called without installProcess.
                if (!b) {
                    ToastUtil.show(SettingsActivity.this,"安装app需要你勾选允许安装未知应用权限");
                    startInstallPermissionSettingActivity();
                    return;
                }
            }
        }
        // Started from the base context, which is why the new-task flag is needed.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getBaseContext().startActivity(intent);
    }

    /**
     * The authority must match the app's FileProvider declaration and the one passed to
     * Tencent.createInstance.
     */
    public static Uri getUriFromFile(Context context, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(context, "com.welmevel.rightbe.fileprovider", file);
        }
        return Uri.fromFile(file);
    }

    /**
     * Each gate either returns or shows a prompt and stops: the permission callback, then storage
     * or media-image permission by API level, then the install-unknown-apps permission; only when
     * all pass is the server asked for the latest APK. A server version differing in any way from
     * getVersionName, for example V6.1.6 against V6.1.5, posts UPDATA_CLIENT; an equal one shows
     * the up-to-date toast.
     */
    private void getUpdate() {

        PermissionUtils.isPictureNote(SettingsActivity.this, new PermissionCallback() {
            @Override
            public void onResult(boolean grantResult, boolean isHalf) {
                if (grantResult) {
                    // API 33 and up asks for READ_MEDIA_IMAGES, while 23 to 32 ask for external
                    // storage read and write; a request returns here without continuing the check.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {//33
                        if (ContextCompat.checkSelfPermission(SettingsActivity.this,
                                Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(SettingsActivity.this,
                                    new String[]{Manifest.permission.READ_MEDIA_IMAGES}, 2222);
                            return;
                        }
                    } else if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//23
                        if (ContextCompat.checkSelfPermission(SettingsActivity.this,
                                Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(SettingsActivity.this,
                                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2222);
                            return;
                        }
                    }
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        boolean b = getPackageManager().canRequestPackageInstalls();
                        if (!b) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(SettingsActivity.this);
                            builder.setTitle("安装应用需要打开未知来源权限，请去设置中开启权限");
                            builder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                        startInstallPermissionSettingActivity();
                                    }
                                }
                            });
                            builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });
                            builder.create().show();
                            return;
                        }
                    }
                    avi.show();
                    Map<String, String> map = new HashMap<>();
                    map.put("token", CustomApplication.loginModel.getToken());
                    HttpsUtils.getapkDo(map, new HttpCallBack() {
                        @Override
                        public void onSuccess(String result) {
                            avi.hide();
                            CommonModel commonModel = GsonTools.getCommonModel(result);
                            if (commonModel.getFlag().equals("1")) {
                                apkModel = GsonTools.getApkModel(result);
                                Log.e("更新数据：", result + "\n");
                                if (apkModel != null) {
                                    // Plain string equality: any difference, not only a newer
                                    // version, counts as an update.
                                    if (apkModel.getVersion().equals(version)) {
                                        //不需要更新
                                        ToastUtil.show(SettingsActivity.this, "当前已经是最新版本");
                                    } else {
                                        Message message = new Message();
                                        message.what = UPDATA_CLIENT;
                                        handler.sendMessage(message);
                                    }
                                }
                            } else {
                                // A non-success flag is handed to CustomApplication.showTip with
                                // the whole model.
                                CustomApplication.showTip(commonModel, SettingsActivity.this);
                            }
                        }

                        @Override
                        public void onError(String error) {
                            avi.hide();
                        }
                    });
                }
            }
        });
    }

    /**
     * A fixed string rather than package info, so it must match the released version for the
     * update check in getUpdate to work.
     */
    private String getVersionName() {
        return "V6.1.5";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        System.out.print("活动返回：onActivityResult\n");
        if (resultCode == RESULT_OK) {
            if (requestCode == Register_Request) {
                Bundle bundle = data.getExtras();
                // oldMobile keeps the full number and bindInfoModel the masked form for display.
                oldMobile = bundle.getString("mobile");
                if (bindInfoModel != null) {
                    bindInfoModel.setMobile(getMobile(oldMobile));
                }
                adapter.notifyDataSetChanged();
            } else if (requestCode == Verify_Request) {
                //验证完成跳转到注册页面
                Bundle bundle = data.getExtras();
                String mobile = bundle.getString("passport");
                Intent intent = new Intent(this, BDThirdActivity.class);
                // noshow is set on both BDThirdActivity launches; passport carries the verified
                // number.
                intent.putExtra("noshow", true);
                intent.putExtra("passport", mobile);
                startActivityForResult(intent, Register_Request);
            } else if (requestCode == 10086) {
                //这个用户返回授权后，继续安装
                if (apkFile != null) {
                    installProcess(apkFile);
                }
            }
        }
        if (requestCode == com.tencent.connect.common.Constants.REQUEST_LOGIN) {
            Tencent.onActivityResultData(requestCode, resultCode, data, mIUiListener);
        }
    }


    /**
     * Sends a WeChat authorization request for snsapi_userinfo through the shared API object; the
     * answer arrives as a WXLogin broadcast, and the spinner shown here is hidden by that receiver
     * or by bindwx.
     */
    private void wxLogin() {
        avi.show();
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_demo_test";
        CustomApplication.mWxApi.sendReq(req);
    }

    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("WXLogin")) {
                // errCode defaults to -1 so a broadcast without it counts as failure; 0 carries an
                // auth code that bindwx exchanges for a binding.
                int code = intent.getIntExtra("errCode", -1);
                //请求code成功
                if (code == 0) {
                    bindwx(intent.getStringExtra("code"));
                } else {
                    //取消或者拒绝
                    avi.hide();
                }
            }
        }
    };

    /**
     * RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app; it must run before any
     * WeChat request and is matched by the unregister in onDestroy.
     */
    public void registerBoradcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("WXLogin");
        //注册广播
        ContextCompat.registerReceiver(this, mBroadcastReceiver, myIntentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    /**
     * On a success flag it replaces bindInfoModel, keeps the raw mobile in oldMobile, masks the
     * model's copy for display and refreshes the list; errors leave the rows in their unloaded
     * state.
     */
    private void getbindInfo() {
        Map<String, String> map = new HashMap<>();
        map.put("token", CustomApplication.loginModel.getToken());
        HttpsUtils.getbindDo(map, new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                CommonModel commonModel = GsonTools.getCommonModel(result);
                if (commonModel.getFlag().equals("1")) {
                    bindInfoModel = GsonTools.getBindInfoModel(result);
                    if (!CommonUtils.isEmpty(bindInfoModel.getMobile())) {
                        //对电话进行脱敏显示
                        oldMobile = bindInfoModel.getMobile();
                        bindInfoModel.setMobile(getMobile(bindInfoModel.getMobile()));
                    }
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(String error) {

            }
        });
    }


    /**
     * On a success flag the screen broadcasts LogoutSuccessAction and closes with RESULT_OK, the
     * same exit as logout; the spinner is toggled by visibility here rather than by show and hide.
     */
    private void userOff(){
        avi.setVisibility(View.VISIBLE);
        Map<String, String> map = new HashMap<>();
        map.put("token", CustomApplication.loginModel.getToken());
        HttpsUtils.userOffDo(map, new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                avi.setVisibility(View.INVISIBLE);
                CommonModel commonModel = GsonTools.getCommonModel(result);
                // Any other flag leaves the screen open with no message.
                if (commonModel.getFlag().equals("1")) {
                    Intent intent = new Intent("LogoutSuccessAction");
                    sendBroadcast(intent);
                    setResult(RESULT_OK);
                    finish();
                }
            }

            @Override
            public void onError(String error) {
                avi.setVisibility(View.INVISIBLE);
            }
        });
    }


    /**
     * Sends the opposite of the current state: state is 1 only when the stored value is non-empty
     * and not 1, otherwise 0, so an unloaded or empty value is treated as on and turned off. On
     * success the local value flips the same way, for example 0 becomes 1 and an empty value
     * becomes 0, and the list is redrawn.
     */
    private void setPersonalized() {
        int state = 0;
        if (bindInfoModel != null && !CommonUtils.isEmpty(bindInfoModel.getPersonalized())) {
            if(!bindInfoModel.getPersonalized().equals("1")){
                state = 1;
            }
        }
        Map<String, String> map = new HashMap<>();
        map.put("token", CustomApplication.loginModel.getToken());
        map.put("state", "" + state);
        HttpsUtils.setPersonalizedDo(map, new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                CommonModel commonModel = GsonTools.getCommonModel(result);
                if (commonModel.getFlag().equals("1")) {
                    if (bindInfoModel != null && !CommonUtils.isEmpty(bindInfoModel.getPersonalized())) {
                        if(!bindInfoModel.getPersonalized().equals("1")){
                            bindInfoModel.setPersonalized("1");
                        }else{
                            bindInfoModel.setPersonalized("0");
                        }
                    }else if (bindInfoModel != null){
                        bindInfoModel.setPersonalized("0");
                    }
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(String error) {


            }
        });
    }


    /**
     * Overwrites isNotify with the server value and stores it under NewMsgTipKey, so the next
     * launch starts from the server's answer.
     */
    private void getPushState() {
        Map<String, String> map = new HashMap<>();
        map.put("token", CustomApplication.loginModel.getToken());
        HttpsUtils.miniAppDo(map, "miniapp/langappid/getPushState.do", new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                CommonModel commonModel = GsonTools.getCommonModel(result);
                if (commonModel.getFlag().equals("1")) {
                    isNotify = GsonTools.getPushState(result);

                    SPManageUtils.getInstance(CustomApplication.mContext).putSPBoolean("NewMsgTipKey", isNotify);
                }
            }

            @Override
            public void onError(String error) {

            }
        });
    }

    /**
     * state is sent as the text true or false.
     */
    private void setPushState(boolean state) {
        HashMap<String, String> map = new HashMap<>();
        map.put("token", CustomApplication.loginModel.getToken());
        map.put("state", state + "");
        HttpsUtils.miniAppDo(map, "miniapp/langappid/setPushState.do", new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
            }

            @Override
            public void onError(String error) {

            }
        });
    }


    /**
     * Masks a number by position from the end: it keeps the characters 11, 10 and 9 places from
     * the end and the last three, and replaces the rest with asterisks. For 13800001234 this gives
     * 138*****234; for +8613800001234 the leading +86 is masked too, giving ***138*****234; a
     * number shorter than 9 keeps only its last three characters, so 12345 becomes **345.
     */
    private String getMobile(String mobile) {
        String mm = "";
        for (int i = 0; i < mobile.length(); i++) {
            if (i == (mobile.length() - 11)) {
                mm += mobile.charAt(i);
            } else if (i == (mobile.length() - 10)) {
                mm += mobile.charAt(i);
            } else if (i == (mobile.length() - 9)) {
                mm += mobile.charAt(i);
            } else if (i == (mobile.length() - 3)) {
                mm += mobile.charAt(i);
            } else if (i == (mobile.length() - 2)) {
                mm += mobile.charAt(i);
            } else if (i == (mobile.length() - 1)) {
                mm += mobile.charAt(i);
            } else {
                mm += "*";
            }
        }
        return mm;
    }

    /**
     * type 1 with the WeChat code and flag 1 asks the server to bind WeChat; on success the local
     * wx flag becomes 1 so row 9 shows bound.
     */
    private void bindwx(String code) {
        Map<String, String> map = new HashMap<>();
        map.put("token", CustomApplication.loginModel.getToken());
        map.put("type", "1");
        map.put("code", code);
        map.put("flag", "1");
        HttpsUtils.bindaccountDo(map, new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                avi.hide();
                CommonModel commonModel = GsonTools.getCommonModel(result);
                if (commonModel.getFlag().equals("1")) {
                    ToastUtil.show(SettingsActivity.this, "绑定成功");
                    bindInfoModel.setWx("1");
                    adapter.notifyDataSetChanged();
                } else {
                    ToastUtil.show(SettingsActivity.this, commonModel.getMsg());
                }
            }

            @Override
            public void onError(String error) {
                avi.hide();
            }
        });
    }

    /**
     * Same endpoint with type 2, the QQ openid and nickname; on success the local qq flag becomes
     * 1 so row 10 shows bound.
     */
    private void bindqq(String id, String nickname) {
        Map<String, String> map = new HashMap<>();
        map.put("token", CustomApplication.loginModel.getToken());
        map.put("type", "2");
        map.put("id", id);
        map.put("flag", "1");
        map.put("nickname", nickname);
        HttpsUtils.bindaccountDo(map, new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                avi.hide();
                CommonModel commonModel = GsonTools.getCommonModel(result);
                if (commonModel.getFlag().equals("1")) {
                    ToastUtil.show(SettingsActivity.this, "绑定成功");
                    bindInfoModel.setQq("1");
                    adapter.notifyDataSetChanged();
                } else {
                    ToastUtil.show(SettingsActivity.this, commonModel.getMsg());
                }
            }

            @Override
            public void onError(String error) {
                avi.hide();
            }
        });
    }


    /**
     * Opens BDThirdActivity with noshow set; the chosen number comes back under Register_Request.
     */
    private void bindMobile() {
        Intent intent = new Intent(this, BDThirdActivity.class);
        intent.putExtra("noshow", true);
        startActivityForResult(intent, Register_Request);
    }

    /**
     * Offers change by verification code or by login password; a which above zero is passed on as
     * which minus one, so 1 sends type 0 and 2 sends type 1, together with the unmasked oldMobile.
     * The result returns under Verify_Request.
     */
    private void changeMobile() {
        List<String> list = new ArrayList<>();
        list.add("通过验证码更换手机");
        list.add("通过登录密码更换手机");
        ActionSheetDialog asd = new ActionSheetDialog(this).builder().setTitle("更改手机号").setCancelable(false).setCanceledOnTouchOutside(true);
        for (String size1 : list) {
            asd.addSheetItem(size1, null, new ActionSheetDialog.OnSheetItemClickListener() {
                @Override
                public void onClick(int which) {
                    if (which > 0) {
                        Intent intent = new Intent(SettingsActivity.this, VerifyActivity.class);
                        intent.putExtra("type", which - 1);
                        intent.putExtra("mobile", oldMobile);
                        startActivityForResult(intent, Verify_Request);
                    }
                }
            });
        }
        asd.show();
    }


    /**
     * Completes QQ binding in two steps: the login response gives openid, access_token and
     * expires_in, which are set on mTencent; a UserInfo request with that token then returns the
     * nickname, and bindqq is called with the openid and nickname. Error or cancel at either step
     * hides the spinner.
     */
    private class BaseUiListener implements IUiListener {
        @Override
        public void onComplete(Object response) {
            Log.e("TAG", "QQ授权完成");
            JSONObject obj = (JSONObject) response;
            try {
                String openID = obj.getString("openid");
                String accessToken = obj.getString("access_token");
                String expires = obj.getString("expires_in");
                // The token must be on mTencent before getQQToken, since UserInfo is built from
                // it.
                mTencent.setOpenId(openID);
                mTencent.setAccessToken(accessToken, expires);
                QQToken qqToken = mTencent.getQQToken();
                mUserInfo = new UserInfo(getApplicationContext(), qqToken);
                mUserInfo.getUserInfo(new IUiListener() {

                    @Override
                    public void onComplete(final Object response) {
                        Log.e("TAG", "登录成功" + response.toString());
                        JSONObject json = (JSONObject) response;
                        try {
                            bindqq(openID, json.getString("nickname"));
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onError(UiError uiError) {
                        avi.hide();
                        Log.e("TAG", "登录失败" + uiError.toString());
                    }

                    @Override
                    public void onCancel() {
                        avi.hide();
                        Log.e("TAG", "登录取消");

                    }

                    @Override
                    public void onWarning(int i) {

                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(UiError uiError) {
            avi.hide();
            Toast.makeText(SettingsActivity.this, "授权失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel() {
            avi.hide();
            Toast.makeText(SettingsActivity.this, "授权取消", Toast.LENGTH_SHORT).show();

        }

        @Override
        public void onWarning(int i) {

        }
    }


    /**
     * Pressed and error points are drawn alike: a filled dot a quarter of the point radius, then a
     * six-pixel ring at the view's radius; normal points keep the parent's style, and colors come
     * from the paint the view supplies.
     */
    class NiCaiFu360Painter extends AliPayPainter {
        @Override
        public void drawNormalPoint(Point point, Canvas canvas, Paint paint) {
            super.drawNormalPoint(point, canvas, paint);
        }

        @Override
        public void drawPressPoint(Point point, Canvas canvas, Paint paint) {
            paint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(point.x, point.y, point.radius / 4f, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(6);
            canvas.drawCircle(point.x, point.y, getGestureLockView().getRadius(), paint);
        }

        @Override
        public void drawErrorPoint(Point point, Canvas canvas, Paint paint) {
            paint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(point.x, point.y, point.radius / 4f, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(6);
            canvas.drawCircle(point.x, point.y, getGestureLockView().getRadius(), paint);
        }
    }

}
