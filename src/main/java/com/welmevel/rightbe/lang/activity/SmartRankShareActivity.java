/*
 * Builds a shareable card for the user's smart-rank entry and lets the user save it or send it to
 * social apps. The rank info arrives as a serialized intent extra, fills a layout with cover,
 * avatar, nickname, rank and value, and the share dialog opens right away. Each share path first
 * draws the share_layout view into a bitmap, then hands it to WeChat, QQ or Weibo. A completed QQ
 * share reports back to the server through uploadShareResult, which counts successful reports in
 * count.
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
import com.tencent.connect.common.Constants;
import com.tencent.connect.share.QQShare;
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
import com.welmevel.rightbe.gsonmodel.SmartRankMyInfo;
import com.welmevel.rightbe.https.HttpCallBack;
import com.welmevel.rightbe.https.HttpsUtils;
import com.welmevel.rightbe.login.LoginActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SmartRankShareActivity extends AppBaseActivity implements TopBarView.onTitleBarClickListener {

    /**
     * The views kept as fields are the ones reused after onCreate: share_layout is captured for
     * every share or save, and header and name are toggled by the menu.
     */
    private TopBarView topbar;
    private RelativeLayout share_layout;
    private ImageView header;
    private TextView name;

    //封面图片宽度（屏幕宽度减去两侧边距）
    private int screenWidth = 0;

    private SmartRankMyInfo smartRankMyInfo = null;

    /**
     * Kept as a field so the Runnable posted in shareToQQ reads the bundle built just before it.
     */
    private Bundle params;
    /**
     * Raised once for each upload that the server answers with flag "1".
     */
    private int count = 0;
    private MyIUiListener mIUiListener = new MyIUiListener();
    /**
     * QQ SDK callback for shares started through mTencent.shareToQQ; only a completed share leads
     * to the server report, while cancel and error are just logged.
     */
    class MyIUiListener implements IUiListener {

        @Override
        public void onComplete(Object obj) {
            uploadShareResult();
        }
        @Override
        public void onCancel() {

            Log.e("TAG", "分享取消");
        }

        @Override
        public void onError(UiError error) {
            Log.e("TAG", "分享出错");
        }

        @Override
        public void onWarning(int code) {

        }
    }

    private void calculateImageWidth(){
        // For example, a 1080-pixel-wide screen with 90 pixels of margin gives a cover width of
        // 990.
        screenWidth = ScreenUtils.getScreenWidth(this) - ScreenUtils.dip2px(this,30);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Recomputed so a later layout pass uses the width of the new orientation.
        calculateImageWidth();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Lets the QQ SDK route its activity result to mIUiListener; the extra branch below also
        // passes share results from the generic API request to the same listener.
        Tencent.onActivityResultData(requestCode, resultCode, data, mIUiListener);

        if (requestCode == Constants.REQUEST_API) {
            if (resultCode == Constants.REQUEST_QQ_SHARE || resultCode == Constants.REQUEST_QZONE_SHARE || resultCode == Constants.REQUEST_OLD_SHARE) {
                Tencent.handleResultData(data, mIUiListener);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The activity relies on this extra being present, since its getters are called without a
        // null check.
        smartRankMyInfo = (SmartRankMyInfo) getIntent().getSerializableExtra("model");
        // Computed before the layout is inflated because the cover size below depends on it.
        calculateImageWidth();

        setContentView(R.layout.activity_smart_rank_share);

        topbar = findViewById(R.id.topbar);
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

        share_layout = findViewById(R.id.share_layout);

        ImageView image = findViewById(R.id.cover);
        ViewGroup.LayoutParams lp = image.getLayoutParams();
        lp.width = screenWidth;
        // Keeps a 1.6 aspect ratio: with a width of 990 the height is round(618.75) = 619.
        lp.height = Math.round(screenWidth / 1.6f);
        image.setLayoutParams(lp);
        // Uses the rank's own image when it has one and otherwise falls back to the logged-in
        // user's background.
        if (!CommonUtils.isEmpty(smartRankMyInfo.getImg())) {
            try {
                Glide.with(this)
                        .load(smartRankMyInfo.getImg())
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .fitCenter()
                        .centerCrop()
                        .into(image);
            } catch (Exception e) {
                LangPublishActivity.uploadError("分享页面加载图片报错："+e.getLocalizedMessage());
            }

        } else {
            try {
                Glide.with(this)
                        .load(CustomApplication.loginModel.getBackground())
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .fitCenter()
                        .centerCrop()
                        .into(image);
            } catch (Exception e) {
                LangPublishActivity.uploadError("分享页面加载图片报错："+e.getLocalizedMessage());
            }

        }

        header = findViewById(R.id.header);
        // The avatar is drawn through CircleTransform; dontAnimate stops a fade from showing
        // mid-transition in a quick screenshot.
        Glide.with(this).load(CustomApplication.loginModel.getHeader())
                .transform(new CircleTransform(this)).dontAnimate()
                .into(header);

        name = findViewById(R.id.name);
        name.setText(CustomApplication.loginModel.getNickname());

        TextView rank_no = findViewById(R.id.rank_no);
        // Concatenating with an empty string makes the argument text, so a numeric value is not
        // taken as a string-resource id by setText.
        rank_no.setText(""+smartRankMyInfo.getRank());
        TextView smart_value = findViewById(R.id.smart_value);
        smart_value.setText(""+smartRankMyInfo.getSmartValue());
        TextView tip = findViewById(R.id.tip);
        tip.setText(smartRankMyInfo.getTitle());

        // Opens the share sheet as soon as the page is built, so the user lands directly on the
        // share choices.
        showShare();
    }

    @Override
    public void onBackClick() {
        finish();
    }

    @Override
    public void onRightClick() {

    }

    private void more(View view){
        // A guest is sent to login and gets no menu.
        if(!CommonUtils.isLogin()){
            Intent intent  = new Intent(this, LoginActivity.class);
            startActivity(intent);
            return;
        }
        // The menu opens only after PermissionUtils reports a grant and the media permission for
        // this Android version is already held; if that permission still has to be requested, this
        // tap ends without showing the menu.
        PermissionUtils.isPictureNote(this, new PermissionCallback() {
            @Override
            public void onResult(boolean isGranted, boolean isPengingGrant) {
                if (isGranted){
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){//Android13及以上
                        if (ContextCompat.checkSelfPermission(SmartRankShareActivity.this, Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED) {
                            // 如果没有得到READ_MEDIA_IMAGES权限，就提出申请
                            ActivityCompat.requestPermissions(SmartRankShareActivity.this, new String[]{Manifest.permission.READ_MEDIA_IMAGES},2222);
                            return;
                        }
                    }else{
                        if (ActivityCompat.checkSelfPermission(SmartRankShareActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            //申请权限
                            ActivityCompat.requestPermissions(SmartRankShareActivity.this, new String[]{ Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE}, 11004);
                            return;
                        }
                    }
                    List<String> contentArray = new ArrayList<>();
                    contentArray.add("保存");
                    contentArray.add("分享");
                    // The third label reflects the avatar's visibility at the moment the menu is
                    // built.
                    if(header.getVisibility() == View.VISIBLE){
                        contentArray.add("隐藏头像昵称");
                    } else{
                        contentArray.add("显示头像昵称");
                    }
                    ActionSheetDialog actionSheetDialog = new ActionSheetDialog(SmartRankShareActivity.this).builder()
                            .setTitle("")
                            .setCancelable(false)
                            .setCanceledOnTouchOutside(true);
                    for(String contentStr : contentArray){
                        actionSheetDialog.addSheetItem(contentStr, null,new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                // Items were added in the order save, share, toggle, and the
                                // branches treat which as 1, 2 and 3 for them.
                                if(which == 1){//保存图片
                                    Bitmap bitmap = viewConversionBitmap(share_layout);
                                    if (bitmap != null) {
                                        // The current millisecond count is used as the image name
                                        // so repeated saves get distinct names.
                                        CommonUtils.saveBmp2Gallery(bitmap,System.currentTimeMillis()+"");
                                    }
                                }else if(which == 2){//分享
                                    showShare();
                                }else if(which == 3){//头像昵称
                                    if(header.getVisibility() == View.VISIBLE){
                                        // INVISIBLE rather than GONE keeps their space, so the
                                        // rest of the card does not shift in the captured image.
                                        header.setVisibility(View.INVISIBLE);
                                        name.setVisibility(View.INVISIBLE);
                                    }else{
                                        header.setVisibility(View.VISIBLE);
                                        name.setVisibility(View.VISIBLE);
                                    }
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
     * Renders the view at its current laid-out size, so it must be called after layout;
     * Bitmap.createBitmap throws IllegalArgumentException for a zero width or height.
     */
    private static Bitmap viewConversionBitmap(View v) {
        int w = v.getWidth();
        int h = v.getHeight();
        Log.e("TAG","width: "+w +" height: "+h);
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);
        // Filling white first gives transparent parts of the layout a solid background in the
        // saved or shared image.
        c.drawColor(Color.WHITE);
        v.draw(c);

        return bmp;
    }

    /**
     * 获取文件的根目录
     */
    private String getFileRoot(Context context) {
        // Prefers the app-specific external directory when storage is mounted and the directory is
        // available, and otherwise uses internal app storage.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            File external = context.getExternalFilesDir(null);
            if (external != null) {
                return external.getAbsolutePath();
            }
        }

        return context.getFilesDir().getAbsolutePath();
    }

    /**
     * Rounds to the nearest pixel: 15 dp at density 2.75 gives 41.25 + 0.5 = 41.75, truncated to
     * 41.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    private String buildTransaction(final String type) {
        // Yields the type followed by the current milliseconds, for example "img" plus the time,
        // or only the milliseconds for a null type.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * 将分享区域截图分享到微信
     * @param cflag 0：朋友圈，其他：好友会话
     * @param shareText 分享标题和描述
     */
    private void shareToWX(final int cflag,final String shareText){

        Bitmap originalBitmap = viewConversionBitmap(share_layout);

        if(null == originalBitmap){
            return;
        }
        // Scaled down through getZoomImage with a limit of 2048 before it is attached as the
        // message image.
        Bitmap bitmap = CommonUtils.getZoomImage(originalBitmap,2048);

        WXImageObject imgObj = new WXImageObject(bitmap);

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;
        msg.description = CommonUtils.formatString(shareText);
        msg.title = CommonUtils.formatString(shareText);
        //设置分享图片缩略图
        Bitmap thumbBmp = CommonUtils.getZoomImage(bitmap,24);
        // A card under 24 KB comes back as the same bitmap, which bitmapToBytes still reads (and
        // recycles); only a separate thumbnail lets the scaled bitmap be recycled here.
        if(thumbBmp!=bitmap) bitmap.recycle();
        msg.thumbData = CommonUtils.bitmapToBytes(thumbBmp);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("img");
        req.message = msg;
        // cflag 0 posts to Moments; any other value opens a chat share, which is what the wx_share
        // button passes.
        req.scene = cflag == 0 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        CustomApplication.mWxApi.sendReq(req);
    }

    /**
     * 将分享区域截图保存后分享到QQ
     * @param cflag 0：QQ好友，1：QQ空间
     * @param shareText 分享文字
     */
    private void shareToQQ(final int cflag,final String shareText){
        Bitmap originalBitmap = viewConversionBitmap(share_layout);

        if(null == originalBitmap){
            return;
        }
        // The scaled card is written to the gallery because the QQ SDK is given a local file path
        // rather than a bitmap.
        Bitmap bitmap = CommonUtils.getZoomImage(originalBitmap,2048);
        String imagePath = CommonUtils.getSaveBmp2Gallery(bitmap,System.currentTimeMillis()+"");
        params = new Bundle();
        //分享类型
        if(cflag == 0){
            if (!CommonUtils.isEmpty(imagePath)) {
                params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_IMAGE);
                params.putString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL, imagePath);
                params.putString(QQShare.SHARE_TO_QQ_EXT_INT, "");
                // The SDK call is posted to the UI thread and reads the params field set just
                // above.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        CustomApplication.mTencent.shareToQQ(SmartRankShareActivity.this, params, mIUiListener);
                    }
                });
            }
        }else if(cflag == 1){
            if (!CommonUtils.isEmpty(imagePath)) {
                params.putInt("req_type", 5);
                params.putString("imageLocalUrl", imagePath);
                params.putInt("cflag", 1);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        CustomApplication.mTencent.shareToQQ(SmartRankShareActivity.this, params, mIUiListener);
                    }
                });
            }
        }

    }

    private void showShare() {

        ShareDialog shareDialog = new ShareDialog(SmartRankShareActivity.this).builder().setCancelable(false).setCanceledOnTouchOutside(true);
        shareDialog.friend_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareDialog.dialog.dismiss();
                // friend_share passes 0, which shareToWX maps to Moments, while wx_share below
                // passes 1 for a chat.
                shareToWX(0,smartRankMyInfo.getTitle());
            }
        });
        shareDialog.wx_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareDialog.dialog.dismiss();
                shareToWX(1,smartRankMyInfo.getTitle());
            }
        });
        shareDialog.wb_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                shareDialog.dialog.dismiss();

                // Weibo gets the same screenshot-and-scale step as the other targets, but the
                // bitmap is handed over rather than sent here.
                Bitmap originalBitmap = viewConversionBitmap(share_layout);

                if(null == originalBitmap){
                    return;
                }
                Bitmap bitmap = CommonUtils.getZoomImage(originalBitmap,2048);

                if(bitmap!=null){
                    // The share type, rank id, text and bitmap are all stored in
                    // CustomApplication's static fields before the broadcast, so whatever handles
                    // "WeiBo_Share_Action" sees this card's data.
                    CustomApplication.WbShareType = 1;
                    CustomApplication.WbShareSourceId = smartRankMyInfo.getRankid();
                    CustomApplication.WbShareText = smartRankMyInfo.getTitle();
                    CustomApplication.wbHasImage = true;
                    CustomApplication.wbShareBitmap = bitmap;
                    Intent intent = new Intent("WeiBo_Share_Action");
                    sendBroadcast(intent);
                }
            }
        });
        shareDialog.qq_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareDialog.dialog.dismiss();

                shareToQQ(0,smartRankMyInfo.getTitle());

            }
        });
        shareDialog.zone_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareDialog.dialog.dismiss();

                shareToQQ(1,smartRankMyInfo.getTitle());

            }
        });

        shareDialog.show();
    }

    private void uploadShareResult(){
        // Reports a completed share with the user's token, the rank id and a fixed type of "10".
        HashMap<String, String> params = new HashMap<>();
        params.put("token", CustomApplication.loginModel.getToken());
        params.put("id",smartRankMyInfo.getRankid());
        params.put("type","10");
        // A relative path that HttpsUtils.miniAppDo resolves.
        String url = "miniapp/langappid/sharelanginfo.do";
        HttpsUtils.miniAppDo(params, url, new HttpCallBack() {
            @Override
            public void onSuccess(String data) {
                // The reply is handled on the UI thread because showTip needs this activity.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        CommonModel cModel = GsonTools.getCommonModel(data);
                        // Flag "1" counts as a recorded share; any other flag is shown to the user
                        // through showTip.
                        if(cModel.getFlag().equals("1")){
                            count += 1;
                        }else{
                            CustomApplication.showTip(cModel,SmartRankShareActivity.this);
                        }
                    }
                });
            }

            @Override
            public void onError(String err) {
            }
        });
    }
}
