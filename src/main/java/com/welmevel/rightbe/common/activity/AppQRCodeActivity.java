/*
 * Screen that shows a QR code for downloading the app and lets a logged-in user share the app's
 * download page to WeChat, QQ, Qzone or Weibo. onCreate builds the five share labels and wires the
 * top bar's right text as a Share button. It also starts a worker thread that renders a QR image
 * to a file and then shows it on the UI thread. Tapping Share opens an ActionSheetDialog whose
 * item positions choose shareToWX, shareToQQ or a Weibo broadcast, and QQ results arrive at
 * MyIUiListener, which only logs them.
 */
package com.welmevel.rightbe.common.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.tencent.connect.share.QQShare;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.welmevel.rightbe.CustomApplication;
import com.welmevel.rightbe.R;
import com.welmevel.rightbe.common.CommonUtils;
import com.welmevel.rightbe.qrcode.tools.QRCodeUtil;
import com.welmevel.rightbe.common.TextUtil.DisplayUtils;
import com.welmevel.rightbe.common.TopBarView;
import com.welmevel.rightbe.common.customview.ActionSheetDialog;
import com.welmevel.rightbe.login.LoginActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AppQRCodeActivity extends AppBaseActivity implements TopBarView.onTitleBarClickListener {

    private TopBarView topbar;
    /**
     * Share labels in dialog order; shareDownload maps positions 1 to 5 to targets, so reordering
     * this list changes which action each label triggers.
     */
    private List<String> nameList;

    private ImageView qrcodeImageView;
    /**
     * Callback passed to both QQ friend and Qzone shares.
     */
    private MyIUiListener mIUiListener = new MyIUiListener();
    /**
     * Bundle built by shareToQQ and read later by a posted runnable, which uses whatever bundle
     * the field holds when it runs.
     */
    private Bundle params;
    private static final String url = "http://a.app.qq.com/o/simple.jsp?pkgname=com.welmevel.rightbe";
    private static final String content = "短句文案，创意共鸣";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_qrcode);
        topbar = (TopBarView) findViewById(R.id.topbar);
        topbar.getRightView().setVisibility(View.GONE);
        topbar.setClickListener(this);

        //弹出的分享列表
        if (nameList == null) {
            nameList = new ArrayList<String>();
            nameList.add("分享给微信好友");
            nameList.add("分享到微信朋友圈");
            nameList.add("分享给QQ好友");
            nameList.add("分享到QQ空间");
            nameList.add("分享到微博");
        }

        // The right text view, not the right view hidden above, acts as the Share button.
        topbar.getRightTextView().setVisibility(View.VISIBLE);
        topbar.getRightTextView().setText("分享");
        topbar.getRightTextView().setTextSize(DisplayUtils.px2sp(CustomApplication.mContext, DisplayUtils.sp2px(CustomApplication.mContext, 14)));
        topbar.getRightTextView().setClickable(true);
        topbar.getRightTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a login the user is sent to LoginActivity and no share dialog opens.
                if (!CommonUtils.isLogin()) {
                    Intent intent = new Intent(AppQRCodeActivity.this, LoginActivity.class);
                    startActivity(intent);
                    return;
                }
                shareDownload();
            }

        });

        qrcodeImageView = findViewById(R.id.appqrcode_qrimg);
        // The timestamp gives each screen open its own file name instead of overwriting an earlier
        // image; the directory comes from getFileRoot.
        final String filePath = getFileRoot(AppQRCodeActivity.this) + File.separator
                    + "qr_" + System.currentTimeMillis() + ".jpg";
        // The QR image is rendered off the UI thread, and only the ImageView update is posted back
        // with runOnUiThread, because Android views must be touched on the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Side length is 250 dp in pixels, e.g. 750 at density 3.0; height equals width
                // for a square code.
                int width = dip2px(AppQRCodeActivity.this, (float) 250);
                int height = width;
                boolean success = QRCodeUtil.createQRImage("https://downloads.example/app/downapp.do?", width, height, null, filePath);
                // If createQRImage fails, the ImageView is not updated and nothing is reported.
                if (success) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The bitmap is decoded from the file just written at filePath.
                            Bitmap bitmap = BitmapFactory.decodeFile(filePath);
                            qrcodeImageView.setImageBitmap(bitmap);
                        }
                    });
                }
            }
        }).start();

    }

    @Override
    public void onBackClick() {
        this.finish();
    }

    /**
     * The right view is hidden in onCreate and the share text has its own listener, so nothing is
     * done here.
     */
    @Override
    public void onRightClick() {

    }

    /**
     * Prefers the app-specific external files directory when external storage is mounted and that
     * directory is available, otherwise falls back to the internal files directory.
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
     * Adds 0.5 before truncating to round to the nearest pixel: 250 dp at density 2.75 gives 687.5
     * + 0.5 = 688.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }


    /**
     * Inverse of dip2px with the same rounding: 750 px at density 3.0 gives 250 + 0.5 = 250.5,
     * truncated to 250.
     */
    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }


    /**
     * 分享app下载链接跳转
     */
    private void shareDownload() {
        final ActionSheetDialog dialog = new ActionSheetDialog(this).builder().setTitle("请选择").setCancelable(false).setCanceledOnTouchOutside(true);
        for (String name : nameList
        ) {
            // Every item gets the same listener, which branches on which and expects 1 to 5 in
            // nameList order; any other value does nothing.
            dialog.addSheetItem(name, null,
                    new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            // Item 1 is WeChat friends: passing scene 1 makes shareToWX choose
                            // WXSceneSession, while item 2 passes 0 for WXSceneTimeline.
                            if (which == 1) {

                                shareToWX(1, url, "短句文案，创意共鸣", "或源于你看了一部电影、看了一本书、看到了一句话、想到了一个点子、领悟到了一个道理，或展现你的独特见解，或表达你的人生感悟，或书写你的喜闻乐见。");
                            } else if (which == 2) {
                                shareToWX(0, url, "短句文案，创意共鸣", "或源于你看了一部电影、看了一本书、看到了一句话、想到了一个点子、领悟到了一个道理，或展现你的独特见解，或表达你的人生感悟，或书写你的喜闻乐见。");
                            } else if (which == 3) {
                                // Items 3 and 4 call shareToQQ with scene 0 for a QQ friend and 1
                                // for Qzone.
                                shareToQQ(0, "短句文案，创意共鸣", "或源于你看了一部电影、看了一本书、看到了一句话、想到了一个点子、领悟到了一个道理，或展现你的独特见解，或表达你的人生感悟，或书写你的喜闻乐见。");
                            } else if (which == 4) {
                                shareToQQ(1, "短句文案，创意共鸣", "或源于你看了一部电影、看了一本书、看到了一句话、想到了一个点子、领悟到了一个道理，或展现你的独特见解，或表达你的人生感悟，或书写你的喜闻乐见。");
                            } else if (which == 5) {
                                // Weibo sharing goes through static fields on CustomApplication,
                                // filled before the broadcast so they are in place when it is
                                // delivered.
                                CustomApplication.WbShareType = 0;
                                CustomApplication.WbShareSourceId = "0";
                                CustomApplication.WbShareTitle = "短句文案，创意共鸣";
                                CustomApplication.WbShareText = "一句不简单的话，或源于你看了一部电影、看了一本书、看到了一句话、想到了一个点子、领悟到了一个道理，或展现你的独特见解，或表达你的人生感悟，或书写你的喜闻乐见。";
                                CustomApplication.WbShareActionUrl = "http://a.app.qq.com/o/simple.jsp?pkgname=com.welmevel.rightbe";
                                Intent intent = new Intent("WeiBo_Share_Action");
                                sendBroadcast(intent);

                            }
                        }
                    });
        }
        dialog.show();
    }

    private void shareToWX(int scene, String url, String title, String
            description) {
        //初始化一个WXWebpageObject对象
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;
        // The app icon is decoded and turned into the thumbnail bytes that the WeChat message
        // carries.
        Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.mipmap.icon);
        msg.thumbData = CommonUtils.bitmapToByteArray(thumb, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        //调用api接口，发送数据到微信
        req.message = msg;
        // Only scene 0 goes to the timeline; every other value, such as 1 from the first dialog
        // item, goes to a chat session.
        if (scene == 0) {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        } else {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        }

        // Sends through the WeChat API instance held statically by CustomApplication.
        CustomApplication.mWxApi.sendReq(req);
    }

    /**
     * Receives QQ and Qzone share results; success, error and cancel are only logged, and warnings
     * are ignored.
     */
    class MyIUiListener implements IUiListener {
        @Override
        public void onComplete(Object o) {
            Log.e("TAG", "分享成功");
        }

        @Override
        public void onError(UiError uiError) {
            Log.e("TAG", "分享出错");
        }

        @Override
        public void onCancel() {
            Log.e("TAG", "分享取消");
        }

        @Override
        public void onWarning(int warnCode) {

        }
    }

    /**
     * scene = 0为分享给QQ好友
     * scene = 1为分享到QQ空间
     *
     * @param scene
     * @param title
     * @param summary
     */
    private void shareToQQ(int scene, String title, String summary) {
        params = new Bundle();
        // A QQ friend share takes the image as a single URL string, while the Qzone branch below
        // passes it as a list under the same key.
        if (scene == 0) {
            params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
            params.putString(QQShare.SHARE_TO_QQ_TITLE, title);
            params.putString(QQShare.SHARE_TO_QQ_SUMMARY, summary);
            params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, "http://a.app.qq.com/o/simple.jsp?pkgname=com.welmevel.rightbe");
            params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, "http://images.example/360@2x.png");
            params.putString("cflag", "");
            // The SDK call is posted to the UI thread, and the runnable reads the params field
            // only when it runs.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    CustomApplication.mTencent.shareToQQ(AppQRCodeActivity.this, params, mIUiListener);
                }
            });
        } else {
            // Any scene other than 0 shares to Qzone.
            params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
            params.putString(QQShare.SHARE_TO_QQ_TITLE, title);
            params.putString(QQShare.SHARE_TO_QQ_SUMMARY, summary);
            params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, "http://a.app.qq.com/o/simple.jsp?pkgname=com.welmevel.rightbe");
            ArrayList<String> imageUrls = new ArrayList<String>();
            imageUrls.add("http://images.example/360@2x.png");
            params.putStringArrayList(QQShare.SHARE_TO_QQ_IMAGE_URL, imageUrls);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    CustomApplication.mTencent.shareToQzone(AppQRCodeActivity.this, params, mIUiListener);
                }
            });
        }
    }
}
