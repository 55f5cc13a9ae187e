/*
 * Shows the signed-in user's daily check-in screen: a cover image, avatar, nickname, three
 * counters and a check-in button. On open it takes sign data from the "model" extra, but swaps in
 * the cached "SignData" JSON from shared preferences when this user's stored sign time falls
 * today; otherwise it fetches the info endpoint on a background thread. Tapping the button either
 * opens SignShareActivity with the current model (already signed today) or posts the sign request,
 * then caches the response and the sign time so later opens and taps take the cached path.
 * signDataModel is the shared state that updateUI and updateSignButton render and that the menu
 * and dialogs hand on.
 */
package com.welmevel.rightbe.lang.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.wang.avi.AVLoadingIndicatorView;
import com.welmevel.rightbe.Adv.model.SPManageUtils;
import com.welmevel.rightbe.CustomApplication;
import com.welmevel.rightbe.R;
import com.welmevel.rightbe.common.CircleTransform;
import com.welmevel.rightbe.common.CommonUtils;
import com.welmevel.rightbe.common.GsonTools;
import com.welmevel.rightbe.common.PermissionUtils;
import com.welmevel.rightbe.common.ScreenUtils;
import com.welmevel.rightbe.common.TopBarView;
import com.welmevel.rightbe.common.activity.AppBaseActivity;
import com.welmevel.rightbe.common.activity.MyWebActivity;
import com.welmevel.rightbe.common.callback.PermissionCallback;
import com.welmevel.rightbe.common.customview.ActionSheetDialog;
import com.welmevel.rightbe.common.customview.CustomDialog;
import com.welmevel.rightbe.common.loading.KyLoadingBuilder;
import com.welmevel.rightbe.common.utils.ToastUtil;
import com.welmevel.rightbe.gsonmodel.CommonModel;
import com.welmevel.rightbe.gsonmodel.SignDataModel;
import com.welmevel.rightbe.gsonmodel.UserSignModel;
import com.welmevel.rightbe.https.HttpCallBack;
import com.welmevel.rightbe.https.HttpsUtils;
import com.welmevel.rightbe.login.LoginActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own title bar listener so the bar's back action closes the screen; the bar's right
 * icon gets a separate click listener in onCreate.
 */
public class SignGoalActivity extends AppBaseActivity implements TopBarView.onTitleBarClickListener {

    /**
     * Pixel width used to size the cover image; it must be computed before the cover's layout
     * params are set in onCreate.
     */
    private int screenWidth = 0;
    private int count = 0;

    private TopBarView topbar;
    private RelativeLayout share_layout;
    private ImageView cover,header;

    private AVLoadingIndicatorView avi;
    private TextView name,sign_count,finish_count,distance_count;
    private Button sign_button;

    /**
     * Never null once onCreate has run, because a zero-filled default is built when neither the
     * extra nor the cache supplies one; later server parses replace it only when they succeed.
     */
    private SignDataModel signDataModel = null;

    /**
     * True means the cached data for today was missing or unusable, so the info endpoint must be
     * queried to fill the screen.
     */
    private boolean needGetInfo = false;

    private KyLoadingBuilder load = null;

    /**
     * Seconds since the epoch, truncated to int, taken when a sign request starts or when the
     * server reports today as signed; it is stored as a string under the per-user sign-time key.
     */
    private int signtime = 0;

    private void calculateImageWidth(){
        screenWidth = ScreenUtils.getScreenWidth(this) - ScreenUtils.dip2px(this,0);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        calculateImageWidth();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // The extra may be absent, leaving null; the cache check and the default block below cover
        // that case.
        signDataModel = (SignDataModel)intent.getSerializableExtra("model");

        // Runs before the cover is sized further down, since that sizing reads screenWidth.
        calculateImageWidth();
        setContentView(R.layout.activity_sign_goal);

        avi = (AVLoadingIndicatorView) findViewById(R.id.avi);

        topbar = findViewById(R.id.topbar);
        topbar.getRightView().setVisibility(View.GONE);
        topbar.getRightView().setImageResource(R.drawable.more);
        topbar.getRightView().setClickable(true);
        topbar.getRightView().setVisibility(View.VISIBLE);
        topbar.getRightView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                more(view);
            }
        });
        topbar.setClickListener(this);

        share_layout = findViewById(R.id.share_layout);

        // Assume a fetch is needed; this is cleared only when today's cached JSON parses to a
        // model.
        needGetInfo = true;

        // Reads the last sign time for this uid; an empty default means the user has no recorded
        // sign on this device.
        String sign_time = SPManageUtils.getInstance(CustomApplication.mContext).getSPString("UserSignTime" + CommonUtils.formatString(CustomApplication.loginModel.getUid()),"");
        // The empty check keeps Long.valueOf from parsing the first-run default; only a stored
        // time that isToday accepts lets the cache replace the extra.
        if(!CommonUtils.isEmpty(sign_time) && CommonUtils.isToday(Long.valueOf(sign_time))){
            String sign_data_str = SPManageUtils.getInstance(CustomApplication.mContext).getSPString("SignData","");
            if(!CommonUtils.isEmpty(sign_data_str)){
                SignDataModel temp = GsonTools.getSignDataModel(sign_data_str);
                if(temp != null){
                    signDataModel = temp;
                    // Forced true because a stored sign time of today already proves the user
                    // signed, whatever flag the cached JSON carries.
                    signDataModel.setTodaySign(true);
                    needGetInfo = false;
                }
            }
        }

        // Fallback so the getters used for the counters and image below have values: counters show
        // 0, and the empty image makes the cover load the user's background instead.
        if(signDataModel == null){
            signDataModel = new SignDataModel();
            signDataModel.setAll(0);
            signDataModel.setDistance(0);
            signDataModel.setFinish(0);
            signDataModel.setImg("");
            signDataModel.setText("");
            signDataModel.setTodaySign(false);
        }

        cover = findViewById(R.id.cover);
        ViewGroup.LayoutParams layoutParams = cover.getLayoutParams();
        layoutParams.width = screenWidth;
        // Keeps a 1.6 width-to-height ratio; for example a 1080 px wide screen gives a cover of
        // 1080 by 675 px.
        layoutParams.height = Math.round(screenWidth/1.6f);
        cover.setLayoutParams(layoutParams);

        // The sign model's image wins when present, otherwise the user's background is shown;
        // updateUI repeats this same choice after server data arrives.
        if(!CommonUtils.isEmpty(signDataModel.getImg())){
            try {
                Glide.with(this)
                        .load(signDataModel.getImg())
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)//设置只缓存最终的大图
                        .fitCenter()
                        .centerCrop()
                        .into(cover);
            } catch (Exception e) {
                LangPublishActivity.uploadError("分享页面加载图片报错：" + e.getLocalizedMessage());
            }
        }else{
            try {
                Glide.with(this)
                        .load(CustomApplication.loginModel.getBackground())
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)//设置只缓存最终的大图
                        .fitCenter()
                        .centerCrop()
                        .into(cover);
            } catch (Exception e) {
                LangPublishActivity.uploadError("分享页面加载图片报错：" + e.getLocalizedMessage());
            }
        }

        header = findViewById(R.id.header);
        // The avatar is drawn through CircleTransform, and dontAnimate skips the load transition.
        Glide.with(this)
                .load(CustomApplication.loginModel.getHeader())
                .transform(new CircleTransform(this))
                .dontAnimate()
                .into(header);

        name = findViewById(R.id.name);
        name.setText(CustomApplication.loginModel.getNickname());

        sign_count = findViewById(R.id.sign_count);
        // The counters are concatenated with an empty string so each is set as text.
        sign_count.setText("" + signDataModel.getAll());

        finish_count = findViewById(R.id.finish_count);
        finish_count.setText("" + signDataModel.getFinish());

        distance_count = findViewById(R.id.distance_count);
        distance_count.setText("" + signDataModel.getDistance());

        sign_button = findViewById(R.id.sign_button);
        sign_button.setClickable(true);
        sign_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                signClick();
            }
        });

        // Reflects the extra or cached state at once; a later info response may switch it.
        updateSignButton(signDataModel.isTodaySign());

        if(needGetInfo){
            avi.show();
            // The info request runs off the main thread; every callback below posts back through
            // runOnUiThread before touching views.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Map<String, String> params = new HashMap<>();
                    params.put("token", CommonUtils.formatString(CustomApplication.loginModel.getToken()));
                    HttpsUtils.miniAppDo(params, "miniapp/langappid/usersign/info.do", new HttpCallBack() {
                        @Override
                        public void onSuccess(final String data) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    avi.hide();
                                    CommonModel commonModel = GsonTools.getCommonModel(data);
                                    // A flag of "1" is treated as success here and in signClick;
                                    // any other flag is handed to CustomApplication.showTip.
                                    if (commonModel.getFlag().equals("1")) {
                                        // The raw response is cached before parsing, so the cache
                                        // holds it even if getSignDataModel returns null.
                                        SPManageUtils.getInstance(CustomApplication.mContext).putSPString("SignData", data);//缓存数据
                                        SignDataModel tempModel = GsonTools.getSignDataModel(data);
                                        if (tempModel != null) {
                                            signDataModel = tempModel;
                                            updateSignButton(signDataModel.isTodaySign());
                                            updateUI();
                                            // When the server says today is already signed, the
                                            // current time is stored so the next open reads the
                                            // cache and the next tap goes straight to sharing.
                                            if(signDataModel.isTodaySign()){
                                                signtime = (int)(System.currentTimeMillis() / 1000);
                                                SPManageUtils.getInstance(CustomApplication.mContext).putSPString("UserSignTime" + CustomApplication.loginModel.getUid(),signtime + "");
                                            }
                                        }
                                    } else {
                                        CustomApplication.showTip(commonModel, SignGoalActivity.this);
                                    }
                                }
                            });
                        }

                        @Override
                        public void onError(String msg) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    avi.hide();
                                }
                            });
                        }
                    });
                }
            }).start();
        }
    }

    /**
     * Sends a logged-out user to LoginActivity; otherwise it passes a permission gate before
     * building the two-item action sheet.
     */
    private void more(View view){
        if (!CommonUtils.isLogin()){
            startActivity(new Intent(SignGoalActivity.this, LoginActivity.class));
            return;
        }

        PermissionUtils.isPictureNote(this, new PermissionCallback() {
            @Override
            public void onResult(boolean granted, boolean showInGoto) {
                // Nothing happens when the callback reports the permission as refused.
                if(granted){
                    // API 33 and later check READ_MEDIA_IMAGES, earlier versions read external
                    // storage; if a request is made, the method returns without showing the sheet
                    // on this call.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        if (ContextCompat.checkSelfPermission(SignGoalActivity.this, Manifest.permission.READ_MEDIA_IMAGES)
                                != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(SignGoalActivity.this, new String[]{Manifest.permission.READ_MEDIA_IMAGES}, 2222);
                            return;
                        }
                    } else {
                        if (ActivityCompat.checkSelfPermission(SignGoalActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) !=
                                PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(
                                    SignGoalActivity.this,
                                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    11004
                            );
                            return;
                        }
                    }

                    // The order of this list fixes which index each item receives in the click
                    // handler below.
                    List<String> list = new ArrayList<>();
                    list.add("分享");
                    list.add("关于小目标");

                    ActionSheetDialog actionSheetDialog = new ActionSheetDialog(SignGoalActivity.this)
                            .builder()
                            .setTitle("")
                            .setCancelable(false)
                            .setCanceledOnTouchOutside(true);

                    for (String str : list){
                        actionSheetDialog.addSheetItem(str, null, new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                // Index 1, the first item added, opens SignShareActivity with the
                                // current model; index 2 opens the web page in MyWebActivity.
                                if(which == 1){
                                    if(signDataModel != null){
                                        Intent intent = new Intent(SignGoalActivity.this, SignShareActivity.class);
                                        Bundle bundle = new Bundle();
                                        bundle.putSerializable("model", signDataModel);
                                        intent.putExtras(bundle);
                                        startActivity(intent);
                                    }
                                }else if(which == 2){
                                    Intent intent = new Intent(SignGoalActivity.this, MyWebActivity.class);
                                    intent.putExtra("url", "https://app.signgoal.example/rightbe/api/system/smartrank.do");
                                    startActivity(intent);
                                }
                            }
                        });
                    }

                    actionSheetDialog.show();
                }
            }
        });
    }

    @Override
    public void onBackClick() {
        finish();
    }

    @Override
    public void onRightClick() {

    }

    /**
     * Uses the same today check as onCreate: a sign time of today sends the user to sharing,
     * otherwise the sign request is posted.
     */
    private void signClick(){
        String sign_time = SPManageUtils.getInstance(CustomApplication.mContext).getSPString("UserSignTime" + CommonUtils.formatString(CustomApplication.loginModel.getUid()),"");
        if(!CommonUtils.isEmpty(sign_time) && CommonUtils.isToday(Long.valueOf(sign_time))){
            if(signDataModel != null){
                Intent intent = new Intent(SignGoalActivity.this, SignShareActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("model", signDataModel);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        }else{
            // Taken before the request so the stored time marks when the sign was attempted, not
            // when the reply came back.
            signtime = (int)(System.currentTimeMillis() / 1000);

            avi.show();
            Map<String, String> params = new HashMap<>();
            params.put("token", CommonUtils.formatString(CustomApplication.loginModel.getToken()));
            HttpsUtils.miniAppDo(params, "miniapp/langappid/usersign.do", new HttpCallBack() {
                @Override
                public void onSuccess(final String data) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            avi.hide();
                            CommonModel commonModel = GsonTools.getCommonModel(data);
                            // On success the model, button, counters and both cache entries are
                            // all refreshed.
                            if(commonModel.getFlag().equals("1")){
                                SignDataModel tempModel = GsonTools.getSignDataModel(data);
                                if(tempModel != null){
                                    // If parsing fails the old model stays, yet the button is
                                    // still switched to signed.
                                    signDataModel = tempModel;
                                }

                                updateSignButton(true);//签到按钮更新
                                updateUI();//签到信息更新

                                // Caching the response and the sign time makes the next onCreate
                                // or tap today skip the network and go to sharing.
                                SPManageUtils.getInstance(CustomApplication.mContext).putSPString("SignData",data);//缓存数据
                                SPManageUtils.getInstance(CustomApplication.mContext).putSPString("UserSignTime" + CustomApplication.loginModel.getUid(),signtime + "");//记录签到时间

                                // The same response is parsed a second time as a UserSignModel to
                                // read the unread-message flag and the share URL.
                                UserSignModel signModel = GsonTools.getUserSignModel(data);
                                if(signModel != null){
                                    // The unread flag is stored per uid under NewMsgNotifyKey.
                                    SPManageUtils.getInstance(CustomApplication.mContext).putSPBoolean("NewMsgNotifyKey" + CustomApplication.loginModel.getUid(),signModel.isUnRead());//有新消息

                                    // A non-empty share URL shows the result dialog; otherwise, or
                                    // if parsing fails, only the server message is toasted.
                                    if(!CommonUtils.isEmpty(signModel.getShareUrl())){
                                        signSuccess(signModel);
                                    }else{
                                        ToastUtil.show(SignGoalActivity.this,commonModel.getMsg());
                                    }
                                }else{
                                    ToastUtil.show(SignGoalActivity.this,commonModel.getMsg());
                                }
                            }else{
                                // This code still caches the data and sign time even though the
                                // flag is not "1", so after a reply with code 1000000 the next tap
                                // opens the share screen instead of re-posting.
                                if(commonModel.getCode().equals("1000000")){
                                    SPManageUtils.getInstance(CustomApplication.mContext).putSPString("SignData",data);//缓存数据
                                    SPManageUtils.getInstance(CustomApplication.mContext).putSPString("UserSignTime" + CustomApplication.loginModel.getUid(),signtime + "");//记录签到时间
                                }
                                ToastUtil.show(SignGoalActivity.this,commonModel.getMsg());
                            }
                        }
                    });
                }

                @Override
                public void onError(String msg) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            avi.hide();
                        }
                    });
                }
            });
        }
    }

    /**
     * Signed shows grey text on the signed background, unsigned shows green text on the unsigned
     * background; callers pass the model's today flag, or true after a successful sign.
     */
    private void updateSignButton(boolean isSigned){
        if(isSigned){
            sign_button.setText("已签到");
            sign_button.setTextColor(Color.parseColor("#c0c0c0"));
            sign_button.setBackgroundResource(R.drawable.signed_bg);
        }else{
            sign_button.setText("签到");
            sign_button.setTextColor(Color.parseColor("#99cc00"));
            sign_button.setBackgroundResource(R.drawable.unsigned_bg);
        }
    }

    /**
     * Re-renders the cover and the three counters from signDataModel; the button is updated
     * separately by updateSignButton.
     */
    private void updateUI(){
        if(signDataModel != null){
            if(!CommonUtils.isEmpty(signDataModel.getImg())){
                try {
                    Glide.with(this)
                            .load(signDataModel.getImg())
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)//设置只缓存最终的大图
                            .fitCenter()
                            .centerCrop()
                            .into(cover);
                } catch (Exception e) {
                    LangPublishActivity.uploadError("分享页面加载图片报错：" + e.getLocalizedMessage());
                }
            }else{
                try {
                    Glide.with(this)
                            .load(CustomApplication.loginModel.getBackground())
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)//设置只缓存最终的大图
                            .fitCenter()
                            .centerCrop()
                            .into(cover);
                } catch (Exception e) {
                    LangPublishActivity.uploadError("分享页面加载图片报错：" + e.getLocalizedMessage());
                }
            }

            sign_count.setText("" + signDataModel.getAll());
            finish_count.setText("" + signDataModel.getFinish());
            distance_count.setText("" + signDataModel.getDistance());
        }
    }

    /**
     * Shows the server-supplied title and content; the share button opens SignShareActivity, the
     * other button only closes the dialog.
     */
    private void signSuccess(final UserSignModel signModel){
        CustomDialog.Builder customBuilder = new CustomDialog.Builder(this);
        customBuilder.setTitle(signModel.getTitle());
        customBuilder.setMessage(signModel.getContent());
        customBuilder.setPositiveButton("分享", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

                String sign_data_str = SPManageUtils.getInstance(CustomApplication.mContext).getSPString("SignData","");
                if(!CommonUtils.isEmpty(sign_data_str)){
                    // This local shadows the field and is parsed from the cached JSON, which
                    // signClick wrote just before opening this dialog.
                    SignDataModel signDataModel = GsonTools.getSignDataModel(sign_data_str);
                    if(signDataModel != null){
                        Intent intent = new Intent(SignGoalActivity.this, SignShareActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("model", signDataModel);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                }
            }
        });
        customBuilder.setNegativeButton("知道了", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        customBuilder.create().show();
    }
}
