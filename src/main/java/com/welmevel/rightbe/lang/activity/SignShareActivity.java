/*
 * Shows a card built from the counts and text of the SignDataModel passed in the "model" extra,
 * together with the logged-in user's avatar, nickname and cover image, and lets the user save or
 * share that card as an image. onCreate fills the card views and opens the share dialog straight
 * away. The top bar's right view opens a menu to save, share again or toggle the avatar and
 * nickname, behind a login check and a storage-permission check. Each share path draws
 * share_layout to a bitmap with viewConversionBitmap, scales it, and hands it to the WX SDK, the
 * QQ SDK, or a broadcast backed by CustomApplication static fields. QQ results reach mIUiListener
 * through onActivityResult, and a completed share is reported to the server.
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
import com.welmevel.rightbe.gsonmodel.SignDataModel;
import com.welmevel.rightbe.https.HttpCallBack;
import com.welmevel.rightbe.https.HttpsUtils;
import com.welmevel.rightbe.login.LoginActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 签到分享
 */
public class SignShareActivity extends AppBaseActivity implements TopBarView.onTitleBarClickListener {
    private TopBarView topbar;
    /**
     * Card width in pixels: the screen width less ScreenUtils.dip2px(30). It stays 0 until
     * calculateImageWidth runs, so onCreate calls that before sizing the cover.
     */
    private int screenWidth = 0;
    private TextView name;
    private ImageView header;
    /**
     * Counts share reports the server accepted with flag "1" in uploadShareResult; it starts at 0
     * for each activity instance.
     */
    private int count = 0;
    /**
     * Read from the intent in onCreate and dereferenced there and in every share click, so the
     * extra must be present.
     */
    private SignDataModel signDataModel = null;
    private RelativeLayout share_layout;
    /**
     * One listener instance serves both the QQ share calls and onActivityResult, so results from
     * either route land in the same callbacks.
     */
    private MyIUiListener mIUiListener = new MyIUiListener();
    /**
     * Written by shareToQQ and read later by the Runnable it posts, so each share call replaces
     * the Bundle the pending Runnable will send.
     */
    private Bundle params;

    private void calculateImageWidth() {
        screenWidth = ScreenUtils.getScreenWidth(this) - ScreenUtils.dip2px(this, 30.0f);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only the screenWidth field is refreshed here; the cover's layout params are applied in
        // onCreate.
        calculateImageWidth();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // QQ share results come back as activity results, so forwarding them here is what makes
        // mIUiListener fire after a QQ share.
        Tencent.onActivityResultData(requestCode, resultCode, intent, mIUiListener);
        // For request code 10100 with one of these three result codes, the intent data is also
        // passed to handleResultData with the same listener.
        if (requestCode == 10100) {
            if (resultCode == 10103 || resultCode == 10104 || resultCode == 11103) {
                Tencent.handleResultData(intent, mIUiListener);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        signDataModel = (SignDataModel) getIntent().getSerializableExtra("model");
        // Must run before the cover is sized below, since p.width reads screenWidth.
        calculateImageWidth();
        setContentView(R.layout.activity_sign_share);
        topbar = (TopBarView) findViewById(R.id.topbar);
        // The right view ends up visible with the more icon and opens the menu through more().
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
        this.share_layout = (RelativeLayout) findViewById(R.id.share_layout);
        ImageView coverPic = findViewById(R.id.cover);
        ViewGroup.LayoutParams p = coverPic.getLayoutParams();
        p.width = screenWidth;
        // Keeps a 1.6:1 ratio; for example, a width of 990 gives Math.round(618.75) = 619.
        p.height = Math.round(screenWidth / 1.6f);
        coverPic.setLayoutParams(p);
        // An empty img from the model falls back to the logged-in user's background image.
        if (!CommonUtils.isEmpty(signDataModel.getImg())) {
            try {
                Glide.with(SignShareActivity.this)
                        .load(signDataModel.getImg())
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .fitCenter()
                        .centerCrop()
                        .into(coverPic);
            } catch (Exception e) {
                // A load failure is reported through uploadError as a fixed prefix followed by the
                // exception message, and the cover is left without an image.
                LangPublishActivity.uploadError("\u5206\u4eab\u9875\u9762\u52a0\u8f7d\u56fe\u7247\u62a5\u9519\uff1a" + e.getLocalizedMessage());
            }
        } else {
            try {
                Glide.with(SignShareActivity.this)
                        .load(CustomApplication.loginModel.getBackground())
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .fitCenter()
                        .centerCrop()
                        .into(coverPic);
            } catch (Exception e) {
                LangPublishActivity.uploadError("\u5206\u4eab\u9875\u9762\u52a0\u8f7d\u56fe\u7247\u62a5\u9519\uff1a" + e.getLocalizedMessage());
            }
        }

        this.header = (ImageView) findViewById(R.id.header);
        // CircleTransform renders the avatar as a circle; dontAnimate skips Glide's fade so the
        // image is shown directly.
        Glide.with(SignShareActivity.this).load(CustomApplication.loginModel.getHeader())
                .transform(new CircleTransform(SignShareActivity.this))
                .dontAnimate()
                .into(header);
        this.name = (TextView) findViewById(R.id.name);
        name.setText(CustomApplication.loginModel.getNickname());
        TextView sign_count = (TextView) findViewById(R.id.sign_count);
        // Appending "" turns the value into a String, so setText never takes a number as a
        // string-resource id.
        sign_count.setText(signDataModel.getAll() + "");
        TextView finish_count = (TextView) findViewById(R.id.finish_count);
        finish_count.setText(signDataModel.getFinish() + "");
        TextView distance_count = (TextView) findViewById(R.id.distance_count);
        distance_count.setText(signDataModel.getDistance() + "");
        TextView tip = (TextView) findViewById(R.id.tip);
        tip.setText(signDataModel.getText());
        // Opens the share dialog as soon as the card is set up, before the user asks for it.
        showShare();
    }

    @Override
    public void onBackClick() {
        this.finish();
    }

    @Override
    public void onRightClick() {
    }

    private void more(View view) {
        // A user who is not logged in is sent to LoginActivity and gets no menu; after logging in
        // they must tap again.
        if (!CommonUtils.isLogin()) {
            Intent intent = new Intent(SignShareActivity.this, LoginActivity.class);
            startActivity(intent);
        } else {
            PermissionUtils.isPictureNote(SignShareActivity.this, new PermissionCallback() {
                @Override
                public void onResult(boolean granted, boolean rationale) {
                    if (granted) {
                        // From API 33 the image permission is READ_MEDIA_IMAGES; older versions
                        // ask for read and write external storage. If either is missing, it is
                        // requested and the method returns without building the menu.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            if (ContextCompat.checkSelfPermission(SignShareActivity.this, Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED) {
                                ActivityCompat.requestPermissions(SignShareActivity.this, new String[]{Manifest.permission.READ_MEDIA_IMAGES}, 2222);
                                return;
                            } else {
                                //已授权
                            }
                        } else if (ActivityCompat.checkSelfPermission(SignShareActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(SignShareActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 11004);
                            return;
                        } else {
                            //已授权
                        }
                        // The three labels are added in a fixed order, and the click handler below
                        // relies on that order. The third label depends on whether the header is
                        // visible when the menu opens.
                        List<String> list = new ArrayList<>();
                        list.add("\u4fdd\u5b58");
                        list.add("\u5206\u4eab");
                        if (header.getVisibility() == View.VISIBLE) {
                            list.add("\u9690\u85cf\u5934\u50cf\u6635\u79f0");
                        } else {
                            list.add("\u663e\u793a\u5934\u50cf\u6635\u79f0");
                        }
                        ActionSheetDialog dialog = new ActionSheetDialog(SignShareActivity.this)
                                .builder()
                                .setTitle("")
                                .setCancelable(false)
                                .setCanceledOnTouchOutside(true);
                        for (String str : list) {
                            dialog.addSheetItem(str, null, new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    // One listener serves every item and branches on which: 1
                                    // saves the card to the gallery under a millisecond-timestamp
                                    // name, 2 reopens the share dialog, 3 toggles the header and
                                    // name.
                                    if (which == 1) {
                                        Bitmap bitmap = viewConversionBitmap(share_layout);
                                        if (bitmap != null) {
                                            CommonUtils.saveBmp2Gallery(bitmap, System.currentTimeMillis() + "");
                                        }
                                    } else if (which == 2) {
                                        showShare();
                                    } else if (which == 3) {
                                        if (header.getVisibility() == View.VISIBLE) {
                                            // INVISIBLE rather than GONE keeps the space of the
                                            // avatar and name, so the rest of the card does not
                                            // shift before it is saved or shared.
                                            header.setVisibility(View.INVISIBLE);
                                            name.setVisibility(View.INVISIBLE);
                                        } else {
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
    }

    /**
     * 将View绘制为bitmap
     */
    private static Bitmap viewConversionBitmap(View v) {
        // The view must already be laid out. A 0 width or height makes Bitmap.createBitmap throw,
        // so this runs from click handlers rather than during onCreate.
        int w = v.getWidth();
        int h = v.getHeight();
        Log.e("TAG", "width: " + w + " height: " + h);
        // ARGB_8888 uses 4 bytes per pixel; for example, a 1000 by 1600 card takes 6,400,000 bytes
        // before any scaling.
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);
        c.drawColor(Color.WHITE);
        /** 如果不设置canvas画布为白色，则生成透明 */
        v.draw(c);
        return bmp;
    }

    private String getFileRoot(Context context) {
        // Returns the app-specific external files directory when external storage is mounted and
        // that directory is available; otherwise it returns the internal files directory.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File external = context.getExternalFilesDir(null);
            if (external != null) {
                return external.getAbsolutePath();
            }
        }
        return context.getFilesDir().getAbsolutePath();
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // The added 0.5f makes the int cast round to nearest; for example, 30 dp at density 2.75
        // gives 82.5 + 0.5 = 83.0, so 83.
        return (int) (dpValue * scale + 0.5f);
    }

    private String buildTransaction(final String type) {
        // Gives the request a per-call transaction id, such as "img" followed by the current
        // milliseconds; a null type yields the digits alone.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    private void shareToWX(int scene, String text) {
        Bitmap bitmap = viewConversionBitmap(share_layout);
        if (bitmap == null) {
            return;
        }
        // The full card is scaled by getZoomImage with 2048.0 before it becomes the image object,
        // and a second call with 24.0 produces the thumbnail.
        bitmap = CommonUtils.getZoomImage(bitmap, 2048.0);
        WXImageObject wxImageObject = new WXImageObject(bitmap);
        WXMediaMessage wxMediaMessage = new WXMediaMessage();
        wxMediaMessage.mediaObject = wxImageObject;
        wxMediaMessage.description = CommonUtils.formatString(text);
        wxMediaMessage.title = CommonUtils.formatString(text);
        Bitmap thumbBitmap = CommonUtils.getZoomImage(bitmap, 24.0);
        // A card under 24 KB comes back as the same bitmap, which bitmapToBytes still reads (and
        // recycles); only a separate thumbnail lets the scaled bitmap be recycled here.
        if (thumbBitmap != bitmap) bitmap.recycle();
        wxMediaMessage.thumbData = CommonUtils.bitmapToBytes(thumbBitmap);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("img");
        req.message = wxMediaMessage;
        // Scene 0 (the friend_share button) posts to the timeline; any other value (wx_share
        // passes 1) sends to a chat session.
        req.scene = scene == 0 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        CustomApplication.mWxApi.sendReq(req);
    }

    class MyIUiListener implements IUiListener {
        @Override
        public void onComplete(Object response) {
            // Only a completed QQ share is reported to the server; error and cancel are just
            // logged.
            uploadShareResult();
        }

        @Override
        public void onError(UiError e) {
            Log.e("TAG", "\u5206\u4eab\u51fa\u9519");
        }

        @Override
        public void onCancel() {
            Log.e("TAG", "\u5206\u4eab\u53d6\u6d88");
        }

        @Override
        public void onWarning(int code) {

        }
    }

    private void shareToQQ(int scene, String text) {
        Bitmap bitmap = viewConversionBitmap(share_layout);
        if (bitmap == null) {
            return;
        }
        bitmap = CommonUtils.getZoomImage(bitmap, 2048.0);
        // The scaled card is written to the gallery because the QQ image share takes a local file
        // path. If no path comes back, neither branch sends anything.
        String imageLocalUrl = CommonUtils.getSaveBmp2Gallery(bitmap, System.currentTimeMillis() + "");
        params = new Bundle();
        if (scene == 0) {//分享给好友
            if (!CommonUtils.isEmpty(imageLocalUrl)) {
                params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_IMAGE);
                params.putString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL, imageLocalUrl);
                params.putString(QQShare.SHARE_TO_QQ_EXT_INT, "");
                // The SDK call is posted to the UI thread; it reads the params field when it runs,
                // not when it is posted.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        CustomApplication.mTencent.shareToQQ(SignShareActivity.this, params, mIUiListener);
                    }
                });
            }
        } else if (scene == 1) {//分享到空间
            if (!CommonUtils.isEmpty(imageLocalUrl)) {
                params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_IMAGE);
                params.putString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL, imageLocalUrl);
                // Scene 1 differs from scene 0 only in setting the extra int key to 1 instead of
                // an empty string.
                params.putInt(QQShare.SHARE_TO_QQ_EXT_INT, 1);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        CustomApplication.mTencent.shareToQQ(SignShareActivity.this, params, mIUiListener);
                    }
                });
            }
        }
    }

    private void showShare() {
        ShareDialog shareDialog = new ShareDialog(com.welmevel.rightbe.lang.activity.SignShareActivity.this)
                .builder()
                .setCancelable(false)
                .setCanceledOnTouchOutside(true);
        shareDialog.friend_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each button first dismisses the dialog, then builds its share from the current
                // state of share_layout, so a hidden avatar and name stay hidden in the shared
                // image.
                shareDialog.dialog.dismiss();
                shareToWX(0, signDataModel.getText());
            }
        });
        shareDialog.wx_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareDialog.dialog.dismiss();
                shareToWX(1, signDataModel.getText());
            }
        });
        shareDialog.wb_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareDialog.dialog.dismiss();
                Bitmap bitmap = viewConversionBitmap(share_layout);
                if (bitmap == null) {
                    return;
                }
                bitmap = CommonUtils.getZoomImage(bitmap, 2048.0);
                if (bitmap != null) {
                    // This path puts all the share data in CustomApplication static fields and
                    // sends a broadcast that carries only its action string. The fields are set
                    // before sendBroadcast so they are in place when it goes out.
                    CustomApplication.WbShareType = 1;
                    CustomApplication.WbShareSourceId = CommonUtils.getUUID();
                    CustomApplication.WbShareText = signDataModel.getText();
                    CustomApplication.wbHasImage = true;
                    CustomApplication.wbShareBitmap = bitmap;
                    Intent intent = new Intent("WeiBo_Share_Action");
                    SignShareActivity.this.sendBroadcast(intent);
                }
            }
        });
        shareDialog.qq_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareDialog.dialog.dismiss();
                shareToQQ(0, signDataModel.getText());
            }
        });
        shareDialog.zone_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareDialog.dialog.dismiss();
                shareToQQ(1, signDataModel.getText());
            }
        });
        shareDialog.show();
    }

    /**
     * 分享后操作接口
     */
    private void uploadShareResult() {
        // This local map shadows the params field used by shareToQQ. Each report sends the user
        // token, a fresh UUID as id and type "11".
        HashMap<String, String> params = new HashMap<>();
        params.put("token", CustomApplication.loginModel.getToken());
        params.put("id", CommonUtils.getUUID());
        params.put("type", "11");
        HttpsUtils.miniAppDo(params, "miniapp/langappid/sharelanginfo.do", new HttpCallBack() {
            @Override
            public void onSuccess(String data) {
                // The response is parsed and acted on inside runOnUiThread, because a failure
                // shows a tip with this activity as its context.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        CommonModel commonModel = GsonTools.getCommonModel(data);
                        // Flag "1" counts as an accepted report; any other flag is shown to the
                        // user through showTip. A failed request (onError) is ignored.
                        if (commonModel.getFlag().equals("1")) {
                            count++;
                        } else {
                            CustomApplication.showTip(commonModel, SignShareActivity.this);
                        }
                    }
                });
            }

            @Override
            public void onError(String data) {

            }
        });
    }
}
