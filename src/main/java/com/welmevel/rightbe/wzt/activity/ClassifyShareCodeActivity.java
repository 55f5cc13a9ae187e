/*
 * Shows a classify's share QR code and lets a signed-in user save it, reset it, or send it to
 * WeChat, QQ, Qzone or Weibo. The ClassifyModel comes from the intent under "model" and every
 * later step reads it; a successful reset is the only place here that changes it, by storing a new
 * auth code. Every share link is the same fixed URL followed by the DES-encrypted auth code or
 * classify id, and the same expression builds it in four places. QR images are drawn on a worker
 * thread into a timestamped file, then decoded and shown on the UI thread. Saving and sharing
 * capture qrcode_img_layout as a bitmap, so they use whatever that layout currently shows.
 */
package com.welmevel.rightbe.wzt.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.welmevel.rightbe.CustomApplication;
import com.welmevel.rightbe.R;
import com.welmevel.rightbe.common.CommonUtils;
import com.welmevel.rightbe.common.Des;
import com.welmevel.rightbe.common.GsonTools;
import com.welmevel.rightbe.common.PermissionUtils;
import com.welmevel.rightbe.common.ScreenUtils;
import com.welmevel.rightbe.common.TopBarView;
import com.welmevel.rightbe.common.activity.AppBaseActivity;
import com.welmevel.rightbe.common.callback.PermissionCallback;
import com.welmevel.rightbe.common.customview.ActionSheetDialog;
import com.welmevel.rightbe.common.customview.CustomDialog;
import com.welmevel.rightbe.common.customview.ShareDialog;
import com.welmevel.rightbe.common.utils.ToastUtil;
import com.welmevel.rightbe.gsonmodel.ClassifyModel;
import com.welmevel.rightbe.gsonmodel.CommonModel;
import com.welmevel.rightbe.https.HttpCallBack;
import com.welmevel.rightbe.https.HttpsUtils;
import com.welmevel.rightbe.login.LoginActivity;
import com.welmevel.rightbe.qrcode.tools.QRCodeUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ClassifyShareCodeActivity extends AppBaseActivity implements TopBarView.onTitleBarClickListener {

    private TopBarView topbar;

    private TextView qrcode_title;
    private ImageView qrcodeImageView;

    private RelativeLayout qrcode_img_layout;

    /**
     * Set once in onCreate from the intent. The QR, menu and share paths all read it, and a reset
     * replaces only its auth code.
     */
    private ClassifyModel classifyModel;

    /**
     * Rebuilt on each QQ or Qzone share and read later by the UI-thread runnable that sends it, so
     * a newer share replaces the bundle of an earlier one.
     */
    private Bundle params;

    /**
     * One listener instance serves both the QQ and the Qzone share calls.
     */
    private MyIUiListener mIUiListener = new MyIUiListener();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_classify_share_code);
        // The cast assumes the caller put a ClassifyModel under "model". A missing extra gives
        // null, and the next line then throws.
        classifyModel = (ClassifyModel) getIntent().getSerializableExtra("model");
        qrcode_title = findViewById(R.id.qrcode_title);
        qrcode_title.setText(classifyModel.getClassifyName());
        qrcode_img_layout = findViewById(R.id.qrcode_img_layout);

        topbar = findViewById(R.id.topbar);
        topbar.setClickListener(this);
        topbar.getRightView().setImageResource(R.drawable.more);
        topbar.getRightView().setClickable(true);
        // The right icon opens the actions menu through its own click listener.
        topbar.getRightView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Guests are sent to LoginActivity and never see the menu.
                if (!CommonUtils.isLogin()) {
                    Intent intent = new Intent(ClassifyShareCodeActivity.this, LoginActivity.class);
                    startActivity(intent);
                    return;
                }

                // The menu is built only when the permission callback reports allow. On denial
                // nothing is shown.
                PermissionUtils.isPictureNote(ClassifyShareCodeActivity.this, new PermissionCallback() {
                    @Override
                    public void onResult(boolean allow, boolean arg) {
                        if (allow) {

                            List<String> sheetItemList = new ArrayList<>();
                            sheetItemList.add("保存");
                            // Reset is offered only when needAuth is true, because only then can
                            // the link carry the auth code that a reset replaces.
                            if (classifyModel.isNeedAuth())
                                sheetItemList.add("重置二维码");
                            ActionSheetDialog dialog = new ActionSheetDialog(ClassifyShareCodeActivity.this).builder()
                                    .setTitle("").setCancelable(false)
                                    .setCanceledOnTouchOutside(true);
                            for (String sheetItem : sheetItemList) {
                                dialog.addSheetItem(sheetItem, null,
                                        new ActionSheetDialog.OnSheetItemClickListener() {
                                            @Override
                                            public void onClick(int which) {
                                                // which 1 is matched to save and 2 to reset, in the
                                                // order the items were added. With needAuth false
                                                // only the save item exists.
                                                if (which == 1) {
                                                    // Saves the whole qrcode_img_layout as drawn, not
                                                    // just the QR file, and uses the current millis as
                                                    // the file name.
                                                    Bitmap imgBp = viewConversionBitmap(qrcode_img_layout);
                                                    if (imgBp != null)
                                                        CommonUtils.saveBmp2Gallery(imgBp, System.currentTimeMillis() + "");
                                                } else if (which == 2)
                                                    resetCode();
                                            }
                                        });
                            }
                            dialog.show();
                        }
                    }
                });
            }
        });
        qrcodeImageView = findViewById(R.id.activity_qrcode_qrimg);
        // The timestamped name keeps each generated image apart from earlier ones. It is final so
        // the worker thread can read it.
        final String filePath = getFileRoot(ClassifyShareCodeActivity.this) + File.separator
                + "qr_" + System.currentTimeMillis() + ".jpg";

        // Encoding the QR and writing the file happen off the UI thread. Only setting the finished
        // image goes back through runOnUiThread.
        new Thread(new Runnable() { // 在新的线程中生成二维码

            @Override
            public void run() {
                String shareUrl = "";
                String targetId = "";
                try {
                    targetId = classifyModel.getClassifyId() + "";
                    // The encrypted value is the auth code when needAuth is true and the auth code
                    // is non-empty. Otherwise it is the classify id as text, e.g. 42 becomes "42".
                    // The result is appended after the '?'.
                    shareUrl = "http://app.sharesite.example/rightbe/classify/share.do?"
                            + Des.encryptDES((classifyModel.isNeedAuth() && !CommonUtils.isEmpty(classifyModel.getAuthCode())) ? classifyModel.getAuthCode() : targetId, "YOUR_DES_KEY");
                } catch (Exception e) {
                    // If encryption throws, the thread ends with no image and no message to the
                    // user.
                    return;
                }


                // The code is a square whose side equals the screen width.
                int w = ScreenUtils.getScreenWidth(ClassifyShareCodeActivity.this);
                // The view is updated only when createQRImage reports success, and the bitmap is
                // decoded from the file it wrote rather than kept in memory.
                if (QRCodeUtil.createQRImage(shareUrl, w, w, null, filePath)) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            qrcodeImageView.setImageBitmap(BitmapFactory.decodeFile(filePath));
                        }
                    });
                }

            }
        }).start();
    }

    /**
     * Renders a view into a new ARGB_8888 bitmap of its current size. The white fill goes first,
     * so transparent parts of the view come out white rather than clear in the saved or shared
     * image.
     */
    private static Bitmap viewConversionBitmap(View v) {
        int w = v.getWidth();
        int h = v.getHeight();
        Log.e("TAG", "width: " + w + " height: " + h);
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);
        c.drawColor(Color.WHITE);
        v.draw(c);
        return bmp;
    }

    /**
     * Prefers the app's external files directory when storage is mounted and that directory is
     * available. Otherwise it falls back to internal app storage, so a path is always returned.
     */
    private String getFileRoot(Context context) {
        if (Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED)) {
            File external = context.getExternalFilesDir(null);
            if (external != null) {
                return external.getAbsolutePath();
            }
        }
        return context.getFilesDir().getAbsolutePath();
    }

    /**
     * Convert Dp to Pixel
     */
    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 before the int cast rounds to nearest. At density 2.0, 10.3 dp gives 20.6 +
        // 0.5 = 21.1, so 21 px.
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public static int px2dip(Context context, float pxValue) {
        // Same rounding the other way: 31 px at density 2.0 gives 15.5 + 0.5 = 16.0, so 16 dp.
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    @Override
    public void onBackClick() {
        // Back only closes this screen. Nothing is saved or shared on exit.
        ClassifyShareCodeActivity.this.finish();
    }

    @Override
    public void onRightClick() {

    }

    /**
     * Asks for confirmation, then asks the server for a new auth code and redraws the QR with it.
     * Cancel only closes the dialog and sends nothing.
     */
    private void resetCode() {

        CustomDialog.Builder builder = new CustomDialog.Builder(ClassifyShareCodeActivity.this);
        builder.setTitle("温馨提示");
        builder.setMessage("重置后，原来的二维码将会失效，确定要重置吗？");
        builder.setPositiveButton("确定",
                new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                        // This local map hides the Bundle field of the same name. It holds only
                        // request fields for the edit call.
                        Map<String, String> params = new HashMap<>();
                        // The edit call resends the current icon, title, visibility and needAuth
                        // unchanged. Only changeAuthCode asks for a change.
                        params.put("token", CommonUtils.formatString(CustomApplication.loginModel.getToken()));
                        params.put("icon", classifyModel.getIcon());
                        params.put("title", classifyModel.getClassifyName());
                        params.put("visible", classifyModel.getVisible() + "");
                        params.put("needAuth", classifyModel.isNeedAuth() + "");
                        params.put("changeAuthCode", "true");
                        params.put("classifyId", classifyModel.getClassifyId() + "");
                        HttpsUtils.miniAppDo(params, "weishu/classify/edit.do", new HttpCallBack() {
                            @Override
                            public void onSuccess(final String data) {
                                // Both the toast and the model update are posted through
                                // runOnUiThread, so they run on the UI thread whichever thread
                                // delivers the callback.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        CommonModel model = GsonTools.getCommonModel(data);
                                        // Flag "1" counts as success. Any other flag shows the
                                        // server's msg and keeps the old code.
                                        if (model.getFlag().equals("1")) {
                                            // The new auth code has to be stored before
                                            // regeneration, because the worker below reads it from
                                            // classifyModel to build the link.
                                            classifyModel.setAuthCode(GsonTools.getClassifyAuthCode(data));
                                            ToastUtil.show(ClassifyShareCodeActivity.this, "重置成功");

                                            // A fresh file name, not the one from onCreate, so the
                                            // decoded image is the new code.
                                            final String filePath = getFileRoot(ClassifyShareCodeActivity.this) + File.separator
                                                    + "qr_" + System.currentTimeMillis() + ".jpg";

                                            // Same generation steps as in onCreate. Encryption
                                            // failure or a failed createQRImage leaves the old
                                            // image on screen.
                                            new Thread(new Runnable() { // 在新的线程中生成二维码

                                                @Override
                                                public void run() {
                                                    String shareUrl = "";
                                                    String targetId = "";
                                                    try {
                                                        targetId = classifyModel.getClassifyId() + "";
                                                        shareUrl = "http://app.sharesite.example/rightbe/classify/share.do?"
                                                                + Des.encryptDES((classifyModel.isNeedAuth() && !CommonUtils.isEmpty(classifyModel.getAuthCode())) ? classifyModel.getAuthCode() : targetId, "YOUR_DES_KEY");
                                                    } catch (Exception e) {
                                                        return;
                                                    }

                                                    int w = ScreenUtils.getScreenWidth(ClassifyShareCodeActivity.this);
                                                    if (QRCodeUtil.createQRImage(shareUrl, w, w, null, filePath)) {
                                                        runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                qrcodeImageView.setImageBitmap(BitmapFactory.decodeFile(filePath));
                                                            }
                                                        });
                                                    }

                                                }
                                            }).start();

                                        } else {
                                            ToastUtil.show(ClassifyShareCodeActivity.this, model.getMsg());
                                        }
                                    }
                                });

                            }

                            @Override
                            public void onError(String err) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtil.show(ClassifyShareCodeActivity.this, "重置失败");
                                    }
                                });
                            }
                        });
                    }
                });

        builder.setNegativeButton("取消",
                new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();

    }

    /**
     * Builds the share sheet. Each target first dismisses the dialog and then shares. The two
     * WeChat buttons share one method and the two QQ buttons share another, told apart by the
     * scene value.
     */
    private void showShare() {

        final ShareDialog dialog = new ShareDialog(ClassifyShareCodeActivity.this).builder()
                .setCancelable(false)
                .setCanceledOnTouchOutside(true);

        dialog.friend_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dialog.dismiss();
                // Scene 0 maps to WXSceneTimeline in shareToWX, and scene 1 on the next button
                // maps to WXSceneSession.
                shareToWX(0, classifyModel.getClassifyName());
            }
        });

        dialog.wx_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dialog.dismiss();
                shareToWX(1, classifyModel.getClassifyName());
            }
        });

        dialog.wb_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dialog.dismiss();
                String shareUrl = "";
                String targetId = "";
                try {
                    targetId = classifyModel.getClassifyId() + "";
                    shareUrl = "http://app.sharesite.example/rightbe/classify/share.do?"
                            + Des.encryptDES((classifyModel.isNeedAuth() && !CommonUtils.isEmpty(classifyModel.getAuthCode())) ? classifyModel.getAuthCode() : targetId, "YOUR_DES_KEY");
                } catch (Exception e) {
                    // An encryption failure here ends the click silently, with no broadcast sent.
                    return;
                }
                // Weibo gets the link and titles through static fields on CustomApplication, not
                // intent extras, so all of them are set before the broadcast is sent.
                CustomApplication.WbShareType = 4;
                CustomApplication.WbShareSourceId = classifyModel.getClassifyId() + "";
                CustomApplication.WbShareTitle = classifyModel.getClassifyName();
                CustomApplication.WbShareText = classifyModel.getClassifyName();
                CustomApplication.WbShareActionUrl = shareUrl;
                Intent it = new Intent("WeiBo_Share_Action");
                sendBroadcast(it);
            }
        });

        dialog.qq_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dialog.dismiss();
                shareToQQ(0, classifyModel.getClassifyName());
            }
        });

        dialog.zone_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dialog.dismiss();
                shareToQQ(1, classifyModel.getClassifyName());
            }
        });

        dialog.show();
    }

    /**
     * Appends the current millis to the type, e.g. "img" followed by the millis. Null gives the
     * millis alone. The result labels the WeChat request.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * Shares the captured layout as a WeChat image, with the classify name as description.
     */
    private void shareToWX(int scene, String description) {

        Bitmap bmp = viewConversionBitmap(qrcode_img_layout);
        if (bmp == null)
            return;
        WXImageObject imgObj = new WXImageObject(bmp);

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;
        msg.description = description;

        // A 200x200 scaled copy supplies thumbData, separate from the full-size bitmap held in
        // imgObj.
        Bitmap thumb = Bitmap.createScaledBitmap(bmp, 200, 200, true);
        bmp.recycle();
        msg.thumbData = CommonUtils.bitmapToBytes(thumb);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("img");
        req.message = msg;
        // Only 0 selects the timeline. Every other value, 1 included, goes to a session.
        req.scene = (scene == 0) ? SendMessageToWX.Req.WXSceneTimeline
                : SendMessageToWX.Req.WXSceneSession;
        CustomApplication.mWxApi.sendReq(req);

    }


    /**
     * Receives QQ and Qzone share results. Only errors and cancels are logged, and completion and
     * warnings are ignored.
     */
    class MyIUiListener implements IUiListener {

        @Override
        public void onComplete(Object response) {
        }

        @Override
        public void onError(UiError e) {
            Log.e("TAG", "分享出错");
        }


        @Override
        public void onCancel() {
            Log.e("TAG", "分享取消");
        }


        @Override
        public void onWarning(int code) {

        }
    }

    /**
     * Writes the captured layout to a file, then hands its path and the share link to QQ for scene
     * 0 or Qzone for scene 1. Other scene values do nothing.
     */
    private void shareToQQ(int scene, final String description) {
        Bitmap bmp = viewConversionBitmap(qrcode_img_layout);
        if (bmp == null)
            return;
        String shareUrl = "";
        String targetId = "";
        try {
            targetId = classifyModel.getClassifyId() + "";
            shareUrl = "http://app.sharesite.example/rightbe/classify/share.do?"
                    + Des.encryptDES((classifyModel.isNeedAuth() && !CommonUtils.isEmpty(classifyModel.getAuthCode())) ? classifyModel.getAuthCode() : targetId, "YOUR_DES_KEY");
        } catch (Exception e) {
            // If building the link throws, nothing is shared and no image file is written.
            return;
        }
        // QQ takes a local image path, so the bitmap is written out first. An empty path skips the
        // share with no message.
        final String localPath = CommonUtils.getSaveBmp2Gallery(bmp, System.currentTimeMillis() + "");
        params = new Bundle();
        if (scene == 0) {
            if (!CommonUtils.isEmpty(localPath)) {
                params.putInt("req_type", 1);
                params.putString("title", description);
                params.putString("summary", description);
                params.putString("targetUrl", shareUrl);
                params.putString("imageLocalUrl", localPath);
                params.putString("cflag", "");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // req_type 1 with imageLocalUrl sends the saved image together with title,
                        // summary and link.
                        CustomApplication.mTencent.shareToQQ(ClassifyShareCodeActivity.this, params, mIUiListener);
                        // The temporary image is deleted right after the share call returns.
                        CommonUtils.deleteFileByPath(localPath);
                    }
                });

            }
        } else if (scene == 1) {
            if (!CommonUtils.isEmpty(localPath)) {
                params.putInt("req_type", 1);
                params.putString("title", description);
                params.putString("summary", description);
                params.putString("targetUrl", shareUrl);
                params.putString("imageLocalUrl", localPath);
                params.putString("cflag", "");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Qzone receives the same bundle keys as the QQ branch above.
                        CustomApplication.mTencent.shareToQzone(ClassifyShareCodeActivity.this, params, mIUiListener);
                        CommonUtils.deleteFileByPath(localPath);
                    }
                });
            }
        }

    }

}
