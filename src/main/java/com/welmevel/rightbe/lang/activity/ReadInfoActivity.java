/*
 * Shows the signed-in user's reading record and a button that lets them share it. onCreate reads a
 * UserSignModel from the "model" extra, or builds a zeroed default when the extra is missing. It
 * then sizes the cover to the screen width at a 1.6 ratio, loads the cover, avatar and nickname,
 * fills the three counters and styles the read button through updateRead. The model is shared by
 * onCreate, the button handlers and updateRead, and both the button and the menu pass it on to
 * ReadShareActivity. Five minutes of reading today is the threshold that decides the button's look
 * and whether sharing opens.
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
import com.welmevel.rightbe.CustomApplication;
import com.welmevel.rightbe.R;
import com.welmevel.rightbe.common.CircleTransform;
import com.welmevel.rightbe.common.CommonUtils;
import com.welmevel.rightbe.common.PermissionUtils;
import com.welmevel.rightbe.common.ScreenUtils;
import com.welmevel.rightbe.common.TopBarView;
import com.welmevel.rightbe.common.activity.AppBaseActivity;
import com.welmevel.rightbe.common.callback.PermissionCallback;
import com.welmevel.rightbe.common.customview.ActionSheetDialog;
import com.welmevel.rightbe.common.customview.CustomDialog;
import com.welmevel.rightbe.common.loading.KyLoadingBuilder;
import com.welmevel.rightbe.gsonmodel.UserSignModel;
import com.welmevel.rightbe.login.LoginActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Registered with the top bar through setClickListener(this), so the bar's back and right-click
 * events arrive at onBackClick and onRightClick.
 */
public class ReadInfoActivity extends AppBaseActivity implements TopBarView.onTitleBarClickListener{
    //屏幕图片规模
    private  int screenWidth = 0;

    private TopBarView topbar;

    private int count = 0;
    private RelativeLayout share_layout;
    private Button read_button;
    /**
     * Comes from the intent or the default built in onCreate, and is never null after onCreate has
     * run.
     */
    private UserSignModel userSignModel = null;
    private ImageView cover, header;
    private TextView name;
    private TextView sign_count, finish_count, distance_count;
    private Button sign_button;
    private boolean needGetInfo = false;
    private AVLoadingIndicatorView avi;
    private KyLoadingBuilder load = null;
    private int signtime = 0;
    /**
     * Sets screenWidth to the screen width in pixels minus a margin of zero dip, so the cover
     * spans the full width.
     */
    private void calculateImageWidth() {

        screenWidth = ScreenUtils.getScreenWidth(this)
                - ScreenUtils.dip2px(this,0);	// 空列的尺寸
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only refreshes the field; the cover's layout params are set once, in onCreate.
        calculateImageWidth();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_read_info);

        // This is null when the caller supplied no "model" extra, and the null check below
        // replaces it with a default.
        userSignModel=(UserSignModel) getIntent().getSerializableExtra("model");

        calculateImageWidth();
        avi = (AVLoadingIndicatorView) findViewById(R.id.avi);
        topbar = (TopBarView)findViewById(R.id.topbar);
        // The view is hidden and then made visible again, so it ends up visible, clickable and
        // showing the "more" icon.
        topbar.getRightView().setVisibility(View.GONE);
        topbar.getRightView().setImageResource(R.drawable.more);
        topbar.getRightView().setClickable(true);
        topbar.getRightView().setVisibility(View.VISIBLE);
        topbar.getRightView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                more(v);
            }
        });
        topbar.setClickListener(this);
        share_layout = (RelativeLayout) findViewById(R.id.share_layout);
        // The default has zero counts and today's time set to 0, so the labels show 0 and the
        // button is in its unfinished state.
        if (null == userSignModel){
            userSignModel = new UserSignModel();
            userSignModel.setReadCount(0);
            userSignModel.setReadTime(0);
            userSignModel.setTodayTime(0);
            userSignModel.setTip("坚持每天阅读5分钟，让阅读成为你的习惯");
        }

        cover = (ImageView) findViewById(R.id.cover);

        ViewGroup.LayoutParams layoutParams = cover.getLayoutParams();
        layoutParams.width = screenWidth;
        // Keeps a 1.6:1 aspect ratio; for example, a 1080 px width gives a height of
        // Math.round(675.0) = 675.
        layoutParams.height = Math.round(screenWidth / 1.6f);
        cover.setLayoutParams(layoutParams);

        // When the model carries no background URL, the login model's background is loaded
        // instead.
        if(CommonUtils.isEmpty(userSignModel.getBgUrl())){

            // A Glide setup failure is reported through uploadError with its message, and the page
            // continues without a cover.
            try {
                Glide.with(ReadInfoActivity.this).load(CustomApplication.loginModel.getBackground())
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .fitCenter().centerCrop()
                        .into(cover);
            }catch (Exception e){
                LangPublishActivity.uploadError("分享页面加载图片报错："+e.getLocalizedMessage());
            }
        }else{
            try {
                Glide.with(ReadInfoActivity.this).load(userSignModel.getBgUrl())
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .fitCenter().centerCrop()
                        .into(cover);
            }catch (Exception e){
                LangPublishActivity.uploadError("分享页面加载图片报错："+e.getLocalizedMessage());
            }
        }
        header = (ImageView) findViewById(R.id.header);
        // The avatar is cropped to a circle by CircleTransform, with the fade animation turned
        // off.
        Glide.with(ReadInfoActivity.this).load(CustomApplication.loginModel.getHeader())
                .transform(new CircleTransform(ReadInfoActivity.this))
                .dontAnimate()
                .into(header);

        name = (TextView) findViewById(R.id.name);
        name.setText(CustomApplication.loginModel.getNickname());

        sign_count = (TextView)findViewById(R.id.sign_count);
        // Concatenating with an empty string turns the value into text before it goes to setText.
        sign_count.setText(""+userSignModel.getReadCount());

        finish_count = (TextView)findViewById(R.id.finish_count);
        finish_count.setText(""+userSignModel.getTodayTime() );

        distance_count = (TextView)findViewById(R.id.distance_count);
        distance_count.setText(""+userSignModel.getReadTime() );

        read_button = (Button) findViewById(R.id.read_button);

        read_button.setClickable(true);
        read_button.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View arg0) {
                if (null != userSignModel){
                    // Uses the same 5-minute threshold as updateRead; for example, todayTime 3
                    // shows a dialog mentioning "3分钟", while todayTime 5 opens the share screen.
                    if (userSignModel.getTodayTime() <5){
                        //写入未完成提示
                        String content = "";

                        content +="亲，你今天的阅读时长为"+userSignModel.getTodayTime()+"分钟，尚未完成每天5分钟的阅读任务哦。";

                        String tip = "";
                        tip +="\n【坚持每天阅读5分钟，让阅读成为你的习惯】";
                        content +=tip;

                        CustomDialog.Builder builder = new CustomDialog.Builder(ReadInfoActivity.this);
                        builder.setTitle("温馨提示");
                        builder.setMessage(content);
                        builder.setNegativeButton("我知道了", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Only closes the dialog; the page state stays the same.
                                dialog.dismiss();
                            }
                        });
                        builder.create().show();
                    }else{
                        // Forwards the model under "model", the same key onCreate reads, so the
                        // receiving screen can find it.
                        Intent intent = new Intent(ReadInfoActivity.this, ReadShareActivity.class);
                        Bundle bundle=new Bundle();
                        bundle.putSerializable("model", userSignModel);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                }
            }

        });
        // Must run after read_button has been assigned above, because updateRead styles that
        // button.
        updateRead();
    }

    @Override
    public void onRightClick() {

    }

    @Override
    public void onBackClick() {
        // Back simply closes this screen.
        finish();
    }

    /**
     * A user who is not logged in is sent to LoginActivity and gets no menu.
     */
    private void more(View view){
        if (!CommonUtils.isLogin()){
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }

        // The menu is built only when the callback reports grantResult as true.
        PermissionUtils.isPictureNote(this, new PermissionCallback() {
            @Override
            public void onResult(final boolean grantResult, boolean hasNeverPermission) {
                if (grantResult) {

                    // From API 33 on, image access needs READ_MEDIA_IMAGES (request code 2222);
                    // older versions ask for read and write storage (request code 11004). After
                    // either request the method returns without showing the menu, so the user has
                    // to tap again once the permission is granted.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        // 检查是否已被授权
                        if (ContextCompat.checkSelfPermission(ReadInfoActivity.this,
                                Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED) {
                            // 请求授权
                            // READ_MEDIA_IMAGES 权限
                            ActivityCompat.requestPermissions(ReadInfoActivity.this,new String[]{Manifest.permission.READ_MEDIA_IMAGES},
                                    2222);

                            return;
                        }
                    }else{
                        if (ActivityCompat.checkSelfPermission(ReadInfoActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            // 动态权限申请

                            ActivityCompat.requestPermissions(ReadInfoActivity.this,new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE
                            }, 11004);
                            return;
                        }
                    }
                    // The sheet has a single entry, "分享".
                    List<String> strings = new ArrayList<>();
                    strings.add("分享");
                    ActionSheetDialog actionSheetDialog = new ActionSheetDialog(ReadInfoActivity.this)
                            .builder()
                            .setTitle("")
                            .setCancelable(false)
                            .setCanceledOnTouchOutside(true);
                    for (String s : strings) {
                        actionSheetDialog.addSheetItem(s, null, new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                // Opens ReadShareActivity only when the dialog reports which == 1,
                                // and passes the model just as the read button does.
                                if(which ==1){
                                    Intent intent = new Intent(ReadInfoActivity.this, ReadShareActivity.class);
                                    Bundle bundle=new Bundle();
                                    bundle.putSerializable("model", userSignModel);
                                    intent.putExtras(bundle);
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

    /**
     * Marks the day complete when todayTime is at least 5: grey text, signed_bg and "已完成".
     * Otherwise the button shows green text, unsigned_bg and "待完成"; for example, 4 minutes gives
     * "待完成".
     */
    private void updateRead() {

        if(userSignModel!=null){
            if (userSignModel.getTodayTime() >=5){
                read_button.setText("已完成");
                read_button.setTextColor(Color.parseColor("#c0c0c0"));
                read_button.setBackgroundResource(R.drawable.signed_bg);
            }else{
                read_button.setText("待完成");
                read_button.setTextColor(Color.parseColor("#99cc00"));
                read_button.setBackgroundResource(R.drawable.unsigned_bg);
            }
        }

    }

}
