/*
 * Shows a QR code for one item passed in through the intent and lets the user save that card or
 * share its link. The link is built the same way in three places: the item id goes into a small
 * JSON object, is DES-encrypted and appended as the query of a fixed share endpoint. onCreate
 * builds the QR image on a worker thread while showShare opens the share dialog at once. Both
 * write the shared shareUrl field, whichever gets there first. The WX, Weibo and QQ branches then
 * send that link with the item's title, detail and cover image.
 */
package com.welmevel.rightbe.wzt.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.tencent.connect.share.QQShare;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.welmevel.rightbe.CustomApplication;
import com.welmevel.rightbe.R;
import com.welmevel.rightbe.common.CommonUtils;
import com.welmevel.rightbe.common.Des;
import com.welmevel.rightbe.common.PermissionUtils;
import com.welmevel.rightbe.common.ScreenUtils;
import com.welmevel.rightbe.common.TopBarView;
import com.welmevel.rightbe.common.activity.AppBaseActivity;
import com.welmevel.rightbe.common.callback.PermissionCallback;
import com.welmevel.rightbe.common.customview.ActionSheetDialog;
import com.welmevel.rightbe.common.customview.ShareDialog;
import com.welmevel.rightbe.gsonmodel.WeiShuInfoDetailModel;
import com.welmevel.rightbe.login.LoginActivity;
import com.welmevel.rightbe.qrcode.tools.QRCodeUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class WZTShareActivity extends AppBaseActivity implements
        TopBarView.onTitleBarClickListener {
    /**
     * Read from the "model" serializable extra; every later step uses it without a null check, so
     * the caller must always supply it.
     */
    private WeiShuInfoDetailModel weiShuInfoDetailModel;
    private TopBarView topbar;
    private TextView qrcode_title;
    private RelativeLayout qrcode_img_layout;
    /**
     * Set by the share buttons just before the cover download starts; read when the download
     * finishes to pick the WX scene.
     */
    private boolean isShareWx = false;
    /**
     * Stays empty until the share link is first built, either by the QR thread or by showShare;
     * CommonUtils.isEmpty on it decides whether showShare must build it.
     */
    private String shareUrl = "";
    private ImageView qrcodeImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wztshare);
        weiShuInfoDetailModel = (WeiShuInfoDetailModel) getIntent()
                .getSerializableExtra("model");
        qrcode_title = (TextView) findViewById(R.id.qrcode_title);
        qrcode_title.setText(weiShuInfoDetailModel.getTitle());
        qrcode_img_layout = (RelativeLayout) findViewById(R.id.qrcode_img_layout);
        topbar = (TopBarView) findViewById(R.id.topbar);
        topbar.setClickListener(this);
        topbar.getRightView().setImageResource(R.drawable.more);
        topbar.getRightView().setClickable(true);
        // The "more" button runs login, then permission, then a save/share action sheet, and stops
        // at the first step that fails.
        topbar.getRightView().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A user who is not logged in is sent to LoginActivity, and the permission request
                // and menu are skipped.
                if (!CommonUtils.isLogin()) {
                    Intent intent = new Intent(WZTShareActivity.this,
                            LoginActivity.class);
                    startActivity(intent);
                    return;
                }

                PermissionUtils.isPictureNote(WZTShareActivity.this, new PermissionCallback() {
                    @Override
                    public void onResult(boolean flag, boolean flag1) {

                        // Only the first callback flag is used; when it is false nothing is shown.
                        if(flag){

                            // Labels in order: save, then share.
                            List<String> items = new ArrayList<String>();
                            items.add("保存");
                            items.add("分享");
                            ActionSheetDialog actionSheetDialog = new ActionSheetDialog(
                                    WZTShareActivity.this).builder()
                                    .setTitle("").setCancelable(false)
                                    .setCanceledOnTouchOutside(true);
                            for (String item : items) {
                                actionSheetDialog.addSheetItem(item, null,
                                        new ActionSheetDialog.OnSheetItemClickListener() {
                                            @Override
                                            public void onClick(int which) {
                                                // Index 1 renders the card to a bitmap and saves it;
                                                // index 2 opens the same share dialog as startup;
                                                // any other index does nothing.
                                                if (which == 1) {
                                                    // Captures the whole card layout (title and QR
                                                    // image) as currently drawn, not the QR file alone.
                                                    Bitmap bitmap = viewConversionBitmap(qrcode_img_layout);
                                                    if (bitmap != null) {
                                                        // The current millisecond time is the image name, so
                                                        // repeated saves do not share a name.
                                                        CommonUtils.saveBmp2Gallery(
                                                                bitmap,
                                                                ""
                                                                        + System.currentTimeMillis());
                                                    }
                                                } else if (which == 2) {
                                                    showShare();
                                                }
                                            }
                                        });
                            }
                            actionSheetDialog.show();

                        }
                    }
                });
            }
        });
        qrcodeImageView = (ImageView) findViewById(R.id.activity_qrcode_qrimg);
        // Each launch writes a new time-stamped file under getFileRoot.
        final String filePath = getFileRoot(WZTShareActivity.this)
                + File.separator + "qr_" + System.currentTimeMillis() + ".jpg";

        // Builds the link and QR image off the main thread; only the ImageView update goes back to
        // the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String content = null;
                // For id 42 the plain text is {"weishuId":"42"}, and the id is always sent as a
                // string.
                JSONObject object = new JSONObject();
                object.put("weishuId", "" + weiShuInfoDetailModel.getId());
                content = object.toString();
                String encryptContent = null;
                try {
                    encryptContent = "http://app.share-host.example/rightbe/weishu/share.do?"
                            + Des.encryptDES(content, "YOUR_DES_KEY");
                } catch (Exception ex) {
                    // If encryption throws, the thread ends quietly: no QR image is shown and
                    // shareUrl is left for showShare to fill.
                    return;
                }
                shareUrl = encryptContent;
                final String encryptContent1 = encryptContent;
                // Square QR as wide as the screen, e.g. 1080 × 1080 on a 1080-pixel-wide display.
                int width = ScreenUtils.getScreenWidth(WZTShareActivity.this);
                int height = width;
                // The image is only decoded and shown when createQRImage reports success; on
                // failure the ImageView stays as laid out.
                if (QRCodeUtil.createQRImage(encryptContent1, width, height,
                        null, filePath)) {
                    WZTShareActivity.this.runOnUiThread(new Runnable
                            () {
                        @Override
                        public void run() {

                            qrcodeImageView.setImageBitmap(BitmapFactory.decodeFile(filePath));
                        }
                    });
                }
            }
        }).start();

        // Opens the share dialog right away on every launch, without waiting for the QR thread.
        showShare();
    }

    /**
     * Draws the view as it is now into a new ARGB bitmap of the same size. The view must already
     * be laid out, because Bitmap.createBitmap rejects a width or height of zero.
     */
    private static Bitmap viewConversionBitmap(View v) {
        final int w = v.getWidth();
        final int h = v.getHeight();
        Log.e("TAG", "width: " + w + " height: " + h);
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);
        c.drawColor(Color.WHITE);
        /** 如果不设置canvas画布为白色，则生成透明 */
        v.draw(c);
        return bmp;
    }

    /**
     * Uses the app-specific external files directory when external storage is mounted and that
     * directory exists; otherwise it uses internal app storage.
     */
    private String getFileRoot(Context context) {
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
     * Rounds to nearest: at density 2.0, 10.3 dp gives 20.6 + 0.5 = 21.1, truncated to 21 px.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }


    /**
     * Inverse of dip2px: at density 2.0, 15 px gives 7.5 + 0.5 = 8 dp.
     */
    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }


    @Override
    public void onBackClick() {
        finish();
    }

    @Override
    public void onRightClick() {
    }

    /**
     * Makes sure shareUrl holds a link, then wires each button of a new ShareDialog to its channel
     * and shows it.
     */
    private void showShare() {
        // Builds the link the same way as the QR thread; if encryption fails, no dialog is shown
        // at all.
        if (CommonUtils.isEmpty(shareUrl)) {
            String content = null;
            JSONObject object = new JSONObject();
            object.put("weishuId", "" + weiShuInfoDetailModel.getId());
            content = object.toString();
            String encryptContent = null;
            try {
                encryptContent = "http://app.share-host.example/rightbe/weishu/share.do?"
                        + Des.encryptDES(content, "YOUR_DES_KEY");
            } catch (Exception ex) {
                return;
            }
            shareUrl = encryptContent;
        }

        final ShareDialog shareDialog = new ShareDialog(WZTShareActivity.this).builder().setCancelable(false)
                .setCanceledOnTouchOutside(true);
        shareDialog.friend_share
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shareDialog.dialog.dismiss();
                        // friend_share clears the flag, so onPostExecute sends with scene flag 0.
                        isShareWx = false;
                        // WX sharing waits for the cover image, which becomes the thumbnail, so
                        // the send happens in getImageCacheAsyncTask.onPostExecute.
                        new getImageCacheAsyncTask(WZTShareActivity.this)
                                .execute(weiShuInfoDetailModel.getCover());
                    }
                });
        shareDialog.wx_share
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shareDialog.dialog.dismiss();
                        // wx_share sets the flag, so onPostExecute sends with scene flag 1.
                        isShareWx = true;
                        new getImageCacheAsyncTask(WZTShareActivity.this)
                                .execute(weiShuInfoDetailModel.getCover());
                    }
                });
        shareDialog.wb_share
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shareDialog.dialog.dismiss();

                        // Weibo builds its own encrypted link here and does not use shareUrl; if
                        // encryption fails, the click only closes the dialog.
                        String content = null;
                        JSONObject object = new JSONObject();
                        object.put("weishuId", "" + weiShuInfoDetailModel.getId());
                        content = object.toString();
                        String encryptContent = null;
                        try {
                            encryptContent = "http://app.share-host.example/rightbe/weishu/share.do?"
                                    + Des.encryptDES(content, "YOUR_DES_KEY");
                        } catch (Exception ex) {
                            return;
                        }
                        // The Weibo share is handed off through static CustomApplication fields.
                        // They must all be set before the broadcast below, since the receiver
                        // reads them from there.
                        CustomApplication.WbShareType = 4;
                        CustomApplication.WbShareSourceId = ""
                                + weiShuInfoDetailModel.getId();
                        CustomApplication.WbShareTitle = weiShuInfoDetailModel.getTitle();
                        CustomApplication.WbShareText = weiShuInfoDetailModel.getDetail();
                        CustomApplication.WbShareActionUrl = encryptContent;
                        // No data travels in the intent; only the action string
                        // "WeiBo_Share_Action" tells the receiver to read the fields above.
                        Intent intent = new Intent("WeiBo_Share_Action");
                        WZTShareActivity.this.sendBroadcast(intent);

                    }
                });
        shareDialog.qq_share
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shareDialog.dialog.dismiss();

                        // Flag 0 makes shareLinkToQQ send a plain QQ share with no extra flag.
                        shareLinkToQQ(0, weiShuInfoDetailModel.getTitle(),
                                weiShuInfoDetailModel.getDetail(), shareUrl);
                    }
                });
        shareDialog.zone_share
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shareDialog.dialog.dismiss();
                        // Flag 1 sends the same link with the flag that opens QZone automatically.
                        shareLinkToQQ(1, weiShuInfoDetailModel.getTitle(),
                                weiShuInfoDetailModel.getDetail(), shareUrl);
                    }
                });
        shareDialog.show();
    }

    /**
     * Downloads the cover URL in the background and then starts the WX share with the result. The
     * context passed in is the activity itself.
     */
    private class getImageCacheAsyncTask extends
            AsyncTask<String, Void, File> {
        private final Context context;

        public getImageCacheAsyncTask(Context context) {
            this.context = context;
        }

        @Override
        protected File doInBackground(String... params) {
            String url = params[0];
            try {
                // get() blocks until Glide has the full-size file on disk, which is why this runs
                // in doInBackground.
                return Glide.with(context).load(url).downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                        .get();
            } catch (Exception ex) {
                // Any download failure gives null, and the share still goes ahead with the default
                // icon as its thumbnail.
                return null;
            }
        }

        @Override
        protected void onPostExecute(File result) {
            Bitmap bmp = null;
            if (result != null) {
                String path = result.getPath();
                Log.e("path", path);
                Bitmap imap = BitmapFactory.decodeFile(path);
                // Scales the decoded cover with CommonUtils.getZoomImage and size argument 24
                // before it is used as the thumbnail.
                bmp = CommonUtils.getZoomImage(imap, 24);
            }
            // Flag 0 when the friend_share button started this task, and 1 when wx_share did.
            if (!isShareWx) {
                shareLinkToWX(0, shareUrl,
                        weiShuInfoDetailModel.getTitle(),
                        weiShuInfoDetailModel.getDetail(), bmp);
            } else {
                shareLinkToWX(1, shareUrl,
                        weiShuInfoDetailModel.getTitle(),
                        weiShuInfoDetailModel.getDetail(), bmp);
            }
        }
    }

    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis())
                : type + System.currentTimeMillis();
    }

    /**
     * Wraps actionUrl in a web page message with the given title and description, adds a thumbnail
     * and sends it through the shared CustomApplication.mWxApi.
     */
    private void shareLinkToWX(int flag, String actionUrl, String title,
                               String content, Bitmap imapBmp) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = actionUrl;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = content;
        // A null bitmap, from a failed download or decode, falls back to the app icon, so every
        // message carries a thumbnail.
        if (imapBmp == null) {
            Bitmap bmp = BitmapFactory.decodeResource(getResources(),
                    R.mipmap.icon);
            msg.thumbData = CommonUtils.bitmapToByteArray(bmp, true);
        } else {
            Bitmap bmp = imapBmp;
            msg.thumbData = CommonUtils.bitmapToByteArray(bmp, true);
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.message = msg;
        // flag 0 shares to the timeline, any other value to a chat session
        req.scene = (flag == 0) ? SendMessageToWX.Req.WXSceneTimeline
                : SendMessageToWX.Req.WXSceneSession;
        CustomApplication.mWxApi.sendReq(req);
    }

    /**
     * One listener is shared by all QQ and QZone shares; it only logs errors and cancels and
     * ignores completion.
     */
    private MyIUiListener mIUiListener = new MyIUiListener();

    class MyIUiListener implements IUiListener {

        @Override
        public void onComplete(Object o) {

        }

        @Override
        public void onError(UiError uiError) {
            // Logs that the share failed.
            Log.e("TAG", "分享出错");
        }

        @Override
        public void onCancel() {
            // Logs that the share was cancelled.
            Log.e("TAG", "分享取消");
        }

        @Override
        public void onWarning(int i) {

        }
    }

    /**
     * Kept as a field because the UI-thread runnables below read it when they run. A later call
     * replaces it, and that runnable then sends the newer bundle.
     */
    private Bundle params;

    private void shareLinkToQQ(int flag, String title, String content,
                               String actionUrl) {
        // A new bundle on each call, so values from an earlier share are never carried over.
        params = new Bundle();
        // Flag 0 is a plain QQ share; any other value adds the flag that opens QZone
        // automatically. Title, summary, target URL and cover URL are the same in both branches.
        if (flag == 0) {
            params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE,
                    QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
            params.putString(QQShare.SHARE_TO_QQ_TITLE, title);
            params.putString(QQShare.SHARE_TO_QQ_SUMMARY, content);
            params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, actionUrl);
            params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, weiShuInfoDetailModel.getCover());
            // The plain QQ branch puts an empty string under the extra key instead of the int flag
            // used in the QZone branch.
            params.putString(QQShare.SHARE_TO_QQ_EXT_INT, "");
            // Posts shareToQQ to the UI thread so the call also works when shareLinkToQQ runs on a
            // worker thread.
            WZTShareActivity.this.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    CustomApplication.mTencent.shareToQQ(
                            WZTShareActivity.this, params,
                            mIUiListener);

                }
            });
        } else {
            params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE,
                    QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
            params.putString(QQShare.SHARE_TO_QQ_TITLE, title);
            params.putString(QQShare.SHARE_TO_QQ_SUMMARY, content);
            params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, actionUrl);
            params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, weiShuInfoDetailModel.getCover());
            // The only difference from the plain QQ branch is this extra flag.
            params.putInt(QQShare.SHARE_TO_QQ_EXT_INT,
                    QQShare.SHARE_TO_QQ_FLAG_QZONE_AUTO_OPEN);
            WZTShareActivity.this.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    CustomApplication.mTencent.shareToQQ(
                            WZTShareActivity.this, params,
                            mIUiListener);
                }
            });
        }
    }
}
