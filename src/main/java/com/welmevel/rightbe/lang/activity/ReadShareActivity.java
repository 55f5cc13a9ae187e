/*
 * Shows a share card built from the UserSignModel in the launching intent and lets the user save
 * it or send it to WeChat, QQ, Qzone or Weibo. The card holds a cover image, the user's avatar and
 * nickname, three counts and a tip. onCreate fills the card and opens the share dialog right away;
 * the top-bar icon opens a save/share/toggle menu after login and permission checks. Every share
 * path renders share_layout into a bitmap through viewConversionBitmap, so what is sent is
 * whatever the card currently shows, avatar hidden or not. QQ results come back through
 * mIUiListener, which reports each completed share to the server and bumps count.
 */
package com.welmevel.rightbe.lang.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.welmevel.rightbe.CustomApplication;
import com.welmevel.rightbe.R;
import com.welmevel.rightbe.common.CircleTransform;
import com.welmevel.rightbe.common.CommonUtils;
import com.welmevel.rightbe.common.GsonTools;
import com.welmevel.rightbe.common.PermissionUtils;
import com.welmevel.rightbe.common.ScreenUtils;
import com.welmevel.rightbe.common.TopBarView;
import com.welmevel.rightbe.common.activity.AppBaseActivity;
import com.welmevel.rightbe.common.callback.PermissionCallback;
import com.welmevel.rightbe.common.customview.ActionSheetDialog;
import com.welmevel.rightbe.common.customview.ShareDialog;
import com.welmevel.rightbe.gsonmodel.CommonModel;
import com.welmevel.rightbe.gsonmodel.UserSignModel;
import com.welmevel.rightbe.https.HttpCallBack;
import com.welmevel.rightbe.https.HttpsUtils;
import com.welmevel.rightbe.login.LoginActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ReadShareActivity extends AppBaseActivity implements TopBarView.onTitleBarClickListener{
    private TopBarView topbar;
    private RelativeLayout share_layout;
    private ImageView header;
    private TextView name;
    private Bundle params;
    /**
     * Card width in pixels, filled by calculateImageWidth before the cover is sized; 0 until then.
     */
    private int screenWidth = 0;
    /**
     * Incremented only when the server accepts a share report in uploadShareResult; nothing in
     * this class reads it.
     */
    private int count=0;
    private UserSignModel userSignModel=null;

    /**
     * Screen width minus 30dp of margin, e.g. a 1080 px screen at density 3 gives 1080 - 90 = 990.
     */
    private void calculateImageWidth()
    {
        screenWidth = ScreenUtils.getScreenWidth(this)- ScreenUtils.dip2px(this,30);
    }



    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        // Only the field is recomputed here; the cover's layout params are applied once, in
        // onCreate.
        calculateImageWidth();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to the Tencent SDK with the same listener, so QQ share callbacks
        // reach MyIUiListener even though the share UI runs outside this activity.
        Tencent.onActivityResultData(requestCode,resultCode,data,mIUiListener);
        if (requestCode == 10100 &&
                (resultCode == 10103 || resultCode == 10104 || resultCode == 11103)) {
            Tencent.handleResultData(data, mIUiListener);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The intent must carry a UserSignModel under "model"; the cover choice, counts, tip and
        // every share path dereference it.
        userSignModel=(UserSignModel) getIntent().getSerializableExtra("model");
        // Must run before the cover's layout params are set below, or the cover would get width 0.
        calculateImageWidth();
        setContentView(R.layout.activity_read_share);
        topbar=(TopBarView)findViewById(R.id.topbar);
        topbar.getRightView().setVisibility(View.GONE);
        topbar.getRightView().setImageResource(R.drawable.more);
        topbar.getRightView().setClickable(true);
        // The right view ends up visible with the "more" icon, and its own listener opens the
        // menu.
        topbar.getRightView().setVisibility(View.VISIBLE);
        topbar.getRightView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                more(v);
            }
        });
        topbar.setClickListener(this);
        share_layout=(RelativeLayout) findViewById(R.id.share_layout);
        ImageView cover=(ImageView)findViewById(R.id.cover);
        ViewGroup.LayoutParams params=cover.getLayoutParams();
        params.width=screenWidth;
        // Height keeps a 1.6 aspect ratio, e.g. width 990 gives round(618.75) = 619.
        params.height= Math.round(screenWidth/1.6f);
        cover.setLayoutParams(params);

        // Uses the model's own background if present, otherwise falls back to the logged-in user's
        // background.
        if (!CommonUtils.isEmpty(userSignModel.getBgUrl())) {
            try {
                Glide.with(this)
                        .load(userSignModel.getBgUrl())
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .fitCenter()
                        .centerCrop()
                        .into(cover);
            }catch (Exception e){
                // Load failures are reported through LangPublishActivity.uploadError and the cover
                // simply stays empty.
                LangPublishActivity.uploadError("分享页面加载图片报错："+e.getLocalizedMessage());
            }
        }
        else {
            try {
                Glide.with(this)
                        .load(CustomApplication.loginModel.getBackground())
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .fitCenter()
                        .centerCrop()
                        .into(cover);
            }catch (Exception e){
                LangPublishActivity.uploadError("分享页面加载图片报错："+e.getLocalizedMessage());
            }
        }
        header=(ImageView)findViewById(R.id.header);
        Glide.with(this).load(CustomApplication.loginModel.getHeader())
                .transform(new CircleTransform(this))
                .dontAnimate().into(header);

        name=(TextView)findViewById(R.id.name);
        name.setText(CustomApplication.loginModel.getNickname());
        TextView sign_count=(TextView)findViewById(R.id.sign_count);
        // Concatenating with "" builds a String, so a numeric count is never passed to
        // setText(int), which would treat it as a string resource id.
        sign_count.setText(""+userSignModel.getReadCount());
        TextView finish_count=(TextView)findViewById(R.id.finish_count);
        finish_count.setText(""+userSignModel.getTodayTime());
        TextView distance_count=(TextView)findViewById(R.id.distance_count);
        distance_count.setText(""+userSignModel.getReadTime());
        TextView tip=(TextView)findViewById(R.id.tip);
        tip.setText(CommonUtils.formatString(userSignModel.getTip()));
        // Opens the share dialog as soon as the card is built, before the user touches the menu.
        showShare();
    }


    @Override
    public void onBackClick() {
        finish();
    }

    @Override
    public void onRightClick() {

    }
    /**
     * Not-logged-in users are sent to LoginActivity. Otherwise the menu opens only after
     * PermissionUtils grants and the media permission for this Android version is held. If that
     * permission is missing it is requested and the method returns without showing the menu, so
     * the user must tap again.
     */
    private void more(View v){
        if (!CommonUtils.isLogin()){
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }
        PermissionUtils.isPictureNote(ReadShareActivity.this, new PermissionCallback() {
            @Override public void onResult(boolean granted, boolean isNeverAskAgain) {
                if (granted){
                    // From Android 13 READ_MEDIA_IMAGES replaces the storage permissions; older
                    // versions ask for read and write external storage together.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        if (ContextCompat.checkSelfPermission(ReadShareActivity.this, Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(ReadShareActivity.this, new String[]{Manifest.permission.READ_MEDIA_IMAGES}, 2222);
                            return;
                        }
                    } else {
                        if (ActivityCompat.checkSelfPermission(ReadShareActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(ReadShareActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE},11004);
                            return;
                        }
                    }
                    List<String> items=new ArrayList<String>();
                    items.add("保存");
                    items.add("分享");
                    // The third entry's label reflects the current state, so it reads as hide when
                    // the avatar is visible and show when it is not.
                    if (header.getVisibility()== View.VISIBLE){
                        items.add("隐藏头像昵称");
                    }
                    else {
                        items.add("显示头像昵称");
                    }
                    ActionSheetDialog dialog=new ActionSheetDialog(ReadShareActivity.this).builder()
                            .setTitle("")
                            .setCancelable(false)
                            .setCanceledOnTouchOutside(true);

                    for (String item:items) {
                        // One listener serves all items and branches on which; values 1, 2 and 3
                        // are handled as save, share and toggle, the same order the items are
                        // added in.
                        dialog.addSheetItem(item, null, new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                if (which==1){
                                    // Saves under the current millisecond time as the name, so
                                    // repeated saves don't share a name.
                                    Bitmap bitmap=viewConversionBitmap(share_layout);
                                    if (bitmap!=null) {
                                        CommonUtils.saveBmp2Gallery(bitmap, "" + System.currentTimeMillis());
                                    }
                                }
                                else if (which==2){
                                    showShare();
                                }
                                else if (which==3){
                                    if (header.getVisibility()== View.VISIBLE){
                                        // INVISIBLE rather than GONE keeps the layout space, so
                                        // the rest of the card does not shift when the avatar and
                                        // nickname are hidden.
                                        header.setVisibility(View.INVISIBLE);
                                        name.setVisibility(View.INVISIBLE);
                                    }
                                    else {
                                        header.setVisibility(View.VISIBLE);
                                        name.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        });
                    }
                    dialog.show();

                }
            }
        });


    }
    /**
     * Draws the view at its current laid-out size onto an ARGB_8888 bitmap. Bitmap.createBitmap
     * throws if the view has not been measured yet and its width or height is 0.
     */
    private static Bitmap viewConversionBitmap(View v) {
        int w = v.getWidth(); int h = v.getHeight();
        Log.e("TAG", "width: "+w+" height: "+h);
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);
        c.drawColor(Color.WHITE);
        /** 如果不设置canvas画布为白色，则生成透明 */
        v.draw(c);
        return bmp;
    }
    /**
     * Prefers the app's external files directory when storage is mounted and that directory
     * exists, and otherwise falls back to internal files.
     */
    private String getFileRoot(Context context) {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File external = context.getExternalFilesDir(null);
            if (external != null) {
                return external.getAbsolutePath();
            }
        }
        return context.getFilesDir().getAbsolutePath();
    }
    /**
     * Adding 0.5 before truncating rounds to the nearest pixel, e.g. 30dp at density 2.75 gives
     * 82.5 + 0.5 = 83.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
    /**
     * Makes a request id from the type plus the current millisecond time, e.g. "img" followed by
     * the millis, or the millis alone when type is null.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }
    /**
     * Renders the card, shrinks it through getZoomImage with a limit of 2048, and builds a WeChat
     * image message with the tip as title and description. A further-reduced copy goes in as the
     * thumbnail. showShare passes 0 from the friend_share button and 1 from wx_share.
     */
    private void shareToWX(int sceneFlag,String tip)
    {
        Bitmap bitmap=viewConversionBitmap(share_layout);
        if (bitmap==null){
            return;
        }
        Bitmap imgbmp= CommonUtils.getZoomImage(bitmap,2048);


            WXImageObject imgObj = new WXImageObject(imgbmp);
            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = imgObj;
            msg.description = CommonUtils.formatString(tip);
            msg.title = CommonUtils.formatString(tip);
            Bitmap thumbBmp = CommonUtils.getZoomImage(imgbmp, 24);
            // A card under 24 KB comes back as the same bitmap, which bitmapToBytes still reads
            // (and recycles); only a separate thumbnail lets imgbmp be recycled here.
            if(thumbBmp!=imgbmp) imgbmp.recycle();
            msg.thumbData = CommonUtils.bitmapToBytes(thumbBmp);
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction =buildTransaction("img");
            req.message = msg;
            //sceneFlag为0时分享到朋友圈，否则分享给好友
            req.scene = (sceneFlag == 0 ? 1 : 0);
            // Sending is fire-and-forget here; no WeChat result is handled in this class.
            CustomApplication.mWxApi.sendReq(req);

    }

    /**
     * Unlike WeChat, QQ takes a file path, so the shrunk card is first written to the gallery. An
     * empty returned path aborts the share.
     */
    private void shareToQQ(int flag,String tip)
    {
        final Bitmap bitmap=viewConversionBitmap(share_layout);
        if (bitmap==null){
            return;
        }
        String path=CommonUtils.getSaveBmp2Gallery(CommonUtils.getZoomImage(bitmap,2048),""+System.currentTimeMillis());


        // Kept in a field because the runnables posted below read it after this method returns.
        params=new Bundle();

        if(flag==0){
            //qq好友
            if (CommonUtils.isEmpty(path)){
                return;
            }
            // Both targets send an image-type request with the local file path. Only cflag
            // differs: an empty string for friends and the int 1 for Qzone.
            params.putInt("req_type", 5);
            params.putString("imageLocalUrl", path);
            params.putString("cflag", "");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    CustomApplication.mTencent.shareToQQ(ReadShareActivity.this,params,mIUiListener);
                }
            });
        }else if(flag==1){
            //qq空间
            if (CommonUtils.isEmpty(path)){
                return;
            }
            params.putInt("req_type", 5);
            params.putString("imageLocalUrl", path);
            params.putInt("cflag", 1);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    CustomApplication.mTencent.shareToQQ(ReadShareActivity.this,params,mIUiListener);
                }
            });
        }
    }

    /**
     * QQ share outcomes: only onComplete triggers the server report, while errors and cancels are
     * just logged.
     */
    class MyIUiListener implements IUiListener
    {

        @Override
        public void onComplete(Object o) {
            //分享成功
            uploadShareResult();
        }

        @Override
        public void onError(UiError uiError) {
            //分享失败
            Log.e("TAG","分享出错");
        }

        @Override
        public void onCancel() {
            //分享取消
            Log.e("TAG","分享取消");
        }

        @Override
        public void onWarning(int i) {

        }
    }
    /**
     * Each button dismisses the dialog before sharing, so a slow share never leaves the dialog on
     * screen.
     */
    private void showShare()
    {
        final ShareDialog shareDialog=new ShareDialog(this).builder()
                .setCancelable(false)
                .setCanceledOnTouchOutside(true);
        shareDialog.friend_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareDialog.dialog.dismiss();
                shareToWX(0,userSignModel.getTip());
            }
        });
        shareDialog.wx_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareDialog.dialog.dismiss();
                shareToWX(1,userSignModel.getTip());
            }
        });
        shareDialog.wb_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareDialog.dialog.dismiss();
                Bitmap bitmap=viewConversionBitmap(share_layout);
                if (bitmap==null){
                    return;
                }
               final  Bitmap imgbmp= CommonUtils.getZoomImage(bitmap,2048);
                if (imgbmp!=null){
                    // Weibo sharing is handed off through static fields on CustomApplication. The
                    // broadcast carries no extras, so whatever handles "WeiBo_Share_Action" must
                    // read the bitmap, text, type and id from those fields.
                    CustomApplication.WbShareType=1;
                    CustomApplication.WbShareSourceId=CommonUtils.getUUID();
                    CustomApplication.WbShareText=userSignModel.getTip();
                    CustomApplication.wbHasImage=true;
                    CustomApplication.wbShareBitmap=imgbmp;
                    Intent intent=new Intent("WeiBo_Share_Action");
                    sendBroadcast(intent);
                }
            }
        });
        shareDialog.qq_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareDialog.dialog.dismiss();
                shareToQQ(0,userSignModel.getTip());
            }
        });
        shareDialog.zone_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareDialog.dialog.dismiss();
                shareToQQ(1,userSignModel.getTip());
            }
        });
        shareDialog.show();
    }


    /**
     * A field initializer runs during construction, before onCreate, so the listener already
     * exists when onActivityResult or a QQ share uses it.
     */
    private MyIUiListener mIUiListener=new MyIUiListener();

    /**
     * Reports a completed share with the user's token, a fresh UUID and type "12". Failures from
     * the request are ignored.
     */
    private void uploadShareResult()
    {
        HashMap<String,String> paramsMap=new HashMap<>();
        paramsMap.put("token", CustomApplication.loginModel.getToken());
        paramsMap.put("id", CommonUtils.getUUID());
        paramsMap.put("type","12");
        HttpsUtils.miniAppDo(paramsMap, "miniapp/langappid/sharelanginfo.do", new HttpCallBack() {
            @Override
            public void onSuccess(String json) {

                // The reply is parsed and handled on the UI thread, because showTip may show UI on
                // this activity.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        CommonModel model = GsonTools.getCommonModel(json);
                        // A flag of "1" counts as success; any other flag is passed to
                        // CustomApplication.showTip with the whole model.
                        if (model.getFlag().equals("1"))
                        {
                            count++;
                        }
                        else
                        {
                            CustomApplication.showTip(model,ReadShareActivity.this);
                        }

                    }
                });
            }

            @Override
            public void onError(String message) {
            }
        });

    }

}
