/*
 * Shows a QR code screen for either a user or a group, built from Intent extras, and lets a
 * logged-in user save the rendered card to the gallery. onCreate fills the avatar, name and text
 * views. It then starts a background thread that encrypts a JSON payload with Des.encryptDES,
 * appends it to a URL and has QRCodeUtil write a square QR image file, which is decoded into
 * qrcodeImageView on the UI thread. The right top-bar button checks login and permissions before
 * offering a one-item sheet that draws qrcode_img_layout into a bitmap and saves it.
 */
package com.welmevel.rightbe.qrcode;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.welmevel.rightbe.R;
import com.welmevel.rightbe.common.AppThemeUtils;
import com.welmevel.rightbe.common.CircleTransform;
import com.welmevel.rightbe.common.CommonUtils;
import com.welmevel.rightbe.common.Des;
import com.welmevel.rightbe.common.PermissionUtils;
import com.welmevel.rightbe.common.ScreenUtils;
import com.welmevel.rightbe.common.TopBarView;
import com.welmevel.rightbe.common.activity.AppBaseActivity;
import com.welmevel.rightbe.common.callback.PermissionCallback;
import com.welmevel.rightbe.common.customview.ActionSheetDialog;
import com.welmevel.rightbe.login.LoginActivity;
import com.welmevel.rightbe.qrcode.tools.QRCodeUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class QRCodeActivity extends AppBaseActivity implements TopBarView.onTitleBarClickListener{
    private ImageView centerImg;
    private TextView nameText, bottomText;
    private ImageView qrcodeImageView;


    /**
     * id goes into the payload as userid or groupid, and header is the image source for both
     * avatars. The field content only fills contentText, because the QR thread uses its own local
     * content.
     */
    private String id, header, name, content;
    /**
     * A value of 0 picks the userid payload and hides the two avatar background images; any other
     * value picks the groupid payload and shows them.
     */
    private int type;
    private TopBarView topbar;
    private ImageView headerImg;//上面的头像
    private ImageView iconImg;//ICON
    private TextView contentText;//地区+分组 或者 简介
    private RelativeLayout qrcode_img_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        id = getIntent().getStringExtra("id");
        header = getIntent().getStringExtra("header");
        name = getIntent().getStringExtra("name");
        content = getIntent().getStringExtra("content");
        boolean memberVisible = getIntent().getBooleanExtra("member",false);
        // Missing extras leave the strings null and fall back to member false and type 0.
        type = getIntent().getIntExtra("type", 0);
        setContentView(R.layout.activity_qrcode);
        qrcode_img_layout = (RelativeLayout)findViewById(R.id.qrcode_img_layout);
        topbar = (TopBarView) findViewById(R.id.topbar);
        topbar.setClickListener(this);
        topbar.getRightView().setImageResource(R.drawable.more);
        topbar.getRightView().setClickable(true);
        topbar.getRightView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A logged-out user is sent to LoginActivity and gets no save option from this
                // tap.
                if (!CommonUtils.isLogin()) {
                    Intent intent = new Intent(QRCodeActivity.this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    PermissionUtils.isPictureNote(QRCodeActivity.this, new PermissionCallback() {
                        @Override
                        public void onResult(boolean result, boolean never) {
                            // Only a true result continues; the never flag is not used here.
                            if (result) {
                                // From API 33 the needed image permission is READ_MEDIA_IMAGES,
                                // while earlier versions check read access and request read and
                                // write storage together. In either case a missing grant ends this
                                // tap after the request, so the sheet appears only on a later tap
                                // once permission is held.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                    if (ContextCompat.checkSelfPermission(QRCodeActivity.this, Manifest.permission.READ_MEDIA_IMAGES)
                                            != PackageManager.PERMISSION_GRANTED) {
                                        ActivityCompat.requestPermissions(QRCodeActivity.this,
                                                new String[]{Manifest.permission.READ_MEDIA_IMAGES},
                                                2222);
                                        return;
                                    }
                                }else{
                                    if (ActivityCompat.checkSelfPermission(QRCodeActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)
                                            != PackageManager.PERMISSION_GRANTED) {
                                        ActivityCompat.requestPermissions(QRCodeActivity.this,
                                                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                                                        Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                11004);
                                        return;
                                    }
                                }
                                List<String> buttonList = new ArrayList<>();
                                buttonList.add("保存");
                                ActionSheetDialog actionSheetDialog = new ActionSheetDialog(QRCodeActivity.this).builder().setTitle("").
                                        setCancelable(false).setCanceledOnTouchOutside(true);
                                for(String title : buttonList){
                                    actionSheetDialog.addSheetItem(title, null, new ActionSheetDialog.OnSheetItemClickListener() {
                                        @Override
                                        public void onClick(int which) {
                                            // Saving runs only when the dialog reports which equal
                                            // to 1; any other value does nothing.
                                            if(which==1){
                                                Bitmap bitmap = viewConversionBitmap(qrcode_img_layout);
                                                if(bitmap != null){
                                                    // The gallery file name is the current time in
                                                    // milliseconds as a decimal string, so two saves get
                                                    // different names unless they fall in the same
                                                    // millisecond.
                                                    CommonUtils.saveBmp2Gallery(bitmap, System.currentTimeMillis()+"");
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

            }
        });

        headerImg = (ImageView) findViewById(R.id.activity_qrcode_upheader);
        // The same header source is loaded, circle-cropped, into both headerImg and centerImg.
        Glide.with(this).load(header).transform(new CircleTransform(this)).dontAnimate().into(headerImg);
        nameText = (TextView) findViewById(R.id.activity_qrcode_name);
        nameText.setText(name);
        if(memberVisible){
            nameText.setTextColor(AppThemeUtils.getInstance().getMemberNicknameColor());
        }
        iconImg = (ImageView) findViewById(R.id.activity_qrcode_icon);
        contentText = (TextView) findViewById(R.id.activity_qrcode_area);
        contentText.setText(content);
         bottomText = (TextView) findViewById(R.id.activity_qrcode_bottomtext);
        ImageView upheaderBgImg = (ImageView) findViewById(R.id.activity_qrcode_upheader_bg);
        ImageView centerHeaderBgImg = (ImageView) findViewById(R.id.activity_qrcode_centerheaderbg);;
        if(type==0){
            bottomText.setText("短句文案，创意共鸣");

            upheaderBgImg.setVisibility(View.INVISIBLE);
            centerHeaderBgImg.setVisibility(View.INVISIBLE);
        }else{
            bottomText.setText("扫一扫上面的二维码，加入该团");

            upheaderBgImg.setVisibility(View.VISIBLE);
            centerHeaderBgImg.setVisibility(View.VISIBLE);
        }
        centerImg = (ImageView) findViewById(R.id.activity_qrcode_centerheader);
        Glide.with(this).load(header).transform(new CircleTransform(this)).dontAnimate().into(centerImg);
        qrcodeImageView = (ImageView) findViewById(R.id.activity_qrcode_qrimg);
        // The path is fixed on the UI thread and made unique by a millisecond timestamp. It is
        // final so that the worker thread and the UI-thread callback both read the same file.
        final String filePath = getFileRoot(QRCodeActivity.this) + File.separator + "qr_" + System.currentTimeMillis() + ".jpg";
        new Thread(new Runnable() {
            @Override
            public void run() {
                // This stays empty only if encryption fails, and in that case the thread returns
                // before creating any image.
                String content = "";
                if(type==0){
                    // The user payload carries the time as well as the id, so each opening
                    // produces a different payload; the group payload below carries only groupid.
                    com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
                    jsonObject.put("userid", id);
                    jsonObject.put("time", System.currentTimeMillis()+"");
                    String json = jsonObject.toString();
                    try {
                        String ffff = Des.encryptDES(json,"KEY_HERE");
                        content="http://app.sample.example/rightbe/qrcode.do?" +ffff ;
                    } catch (Exception e) {
                       return ;
                    }
                }else {
                    com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
                    jsonObject.put("groupid", id);
                    String json = jsonObject.toString();
                    try {
                        String ffff = Des.encryptDES(json,"KEY_HERE");
                        content="http://app.sample.example/rightbe/downapp.do?" +ffff ;
                    } catch (Exception e) {
                        return ;
                    }
                }
                // Width and height are both the screen width in pixels, which gives a square
                // image.
                final int width = ScreenUtils.getScreenWidth(QRCodeActivity.this);
                final int height = width;
                // The image is written to filePath. Only when createQRImage returns true is that
                // file decoded and set on the view, inside runOnUiThread, since views may only be
                // changed on the UI thread.
                if (QRCodeUtil.createQRImage(content, width, height, null, filePath)){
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

    // 将视图转换为图片
    private static Bitmap viewConversionBitmap(View v) {
        // The view must already be laid out with a nonzero size, because Bitmap.createBitmap
        // rejects a zero width or height and getWidth and getHeight read the last layout.
        int w = v.getWidth();
        int h = v.getHeight();
        Log.e("TAG", "width: " + w + " height: " + h);
        // 生成图片的大小
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // 利用bitmap生成画布
        Canvas canvas = new Canvas(bmp);
        // 把view中的内容绘制在画布上
        canvas.drawColor(Color.WHITE);
        v.draw(canvas);
        return bmp;
    }

    private String getFileRoot(Context context) {
        // Uses the app's external files directory when storage is mounted and that directory is
        // available, otherwise internal files storage, so a path is always returned.
        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
            File external = context.getExternalFilesDir(null);
            if(external != null){
                return external.getAbsolutePath();
            }
        }
        return context.getFilesDir().getAbsolutePath();
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds a positive result to the nearest pixel: at density
        // 2.75, 10 dp gives 27.5 + 0.5 = 28 px.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Reverses dip2px with the same rounding: 28 px at density 2.75 is 10.18, plus 0.5,
        // truncated to 10 dp.
        return (int) (pxValue / scale + 0.5f);
    }


    @Override
    public void onBackClick() {
        // Back closes the screen without setting any result.
        finish();
    }

    @Override
    public void onRightClick() {

    }
}
