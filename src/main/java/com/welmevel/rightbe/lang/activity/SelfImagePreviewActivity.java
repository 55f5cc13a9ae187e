/*
 * Full-screen image viewer that takes a list of image URLs and the tapped thumbnail's position and
 * size from the launching intent, and animates each image from and back to its on-screen
 * thumbnail. Each page is loaded through Glide and can have an optional filter applied. A tap or a
 * consumed key starts the close path, which the static isFinish flag guards so it runs once; the
 * window finishes 300 ms later. A long press checks permissions, shows an action sheet and, for a
 * logged-in user, calls download. download applies a daily save quota kept in shared preferences
 * (ImgSaveTime, ImgAllCount, ImgSaveCount), refreshes that quota from the server when needed, and
 * then either calls saveImg or closes the viewer through showImgSaveAlert.
 */
package com.welmevel.rightbe.lang.activity;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.READ_MEDIA_IMAGES;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.just.agentweb.BaseJsAccessEntrace;
import com.wang.avi.AVLoadingIndicatorView;
import com.welmevel.rightbe.Adv.activity.SplashActivity;
import com.welmevel.rightbe.Adv.model.SPManageUtils;
import com.welmevel.rightbe.CustomApplication;
import com.welmevel.rightbe.R;
import com.welmevel.rightbe.common.AppThemeUtils;
import com.welmevel.rightbe.common.AppUtils;
import com.welmevel.rightbe.common.CommonUtils;
import com.welmevel.rightbe.common.Filter.FilterTools;
import com.welmevel.rightbe.common.GsonTools;
import com.welmevel.rightbe.common.PermissionUtils;
import com.welmevel.rightbe.common.callback.PermissionCallback;
import com.welmevel.rightbe.common.customview.ActionSheetDialog;
import com.welmevel.rightbe.common.utils.ToastUtil;
import com.welmevel.rightbe.gsonmodel.CommonModel;
import com.welmevel.rightbe.https.HttpCallBack;
import com.welmevel.rightbe.https.HttpsUtils;
import com.welmevel.rightbe.imageviewer.ImageLoader;
import com.welmevel.rightbe.imageviewer.ViewData;
import com.welmevel.rightbe.imageviewer.listener.OnItemClickListener;
import com.welmevel.rightbe.imageviewer.listener.OnItemLongClickListener;
import com.welmevel.rightbe.imageviewer.widget.ImageViewer;
import com.welmevel.rightbe.login.LoginActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.common.util.FileUtil;

public class SelfImagePreviewActivity extends Activity {
    //布局中的控件
    private ImageViewer imagePreivew;
    /**
     * Static, so it is shared by every instance; onCreate resets it to false, and the first close
     * request sets it to true so later taps or key presses don't schedule a second delayed finish.
     */
    private static boolean isFinish = false; //判断是否退出中
    private List<ViewData> mViewDatas = null;
    private List<Object> mImageList = null;
    private String imgs = null;
    private int viewX = 0;
    private int viewY = 0;
    private int imgW = 0;
    private int imgH = 0;
    private int position = 0;
    /**
     * Number of columns in the thumbnail grid that launched the viewer; a position is split into
     * column (position % number) and row (position / number).
     */
    private int number = 3;
    /**
     * When true, the thumbnails were laid out in a grid and each image gets its own target
     * rectangle; when false, every image animates to the same rectangle at viewX/viewY.
     */
    private boolean isListImg = false;

    /**
     * Zero means no filter; any positive value is passed to FilterTools.toProcessImage for each
     * loaded bitmap.
     */
    private int filterIndex = 0;
    private AVLoadingIndicatorView avi;

    public static Uri getUriFromFile(Context context, File file) {
        Uri imageUri = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            imageUri = FileProvider.getUriForFile(context, "com.welmevel.rightbe.fileprovider", file);
        } else {
            imageUri = Uri.fromFile(file);
        }
        return imageUri;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A status of -1 hands control to protectApp and returns before setContentView, so no
        // views or fields are set up.
        int status = AppUtils.getInstance().getAppStatus();
        if (status == -1) {
            protectApp();
            return;
        }

        // Passing 0, 0 turns off the system window transition, so only the viewer's own enter
        // animation is visible.
        overridePendingTransition(0, 0);
        isFinish = false;
        setContentView(R.layout.activity_self_image_preview);

        avi = (AVLoadingIndicatorView) findViewById(R.id.avi);
        // The spinner stays up until the first Glide load reaches onResourceReady.
        avi.show();

        imagePreivew = (ImageViewer) findViewById(R.id.imageVivewer);
        imagePreivew.doDrag(false);
        imagePreivew.doEnterAnim(true);
        imagePreivew.doExitAnim(true);
        imagePreivew.setDuration(400);
        Log.e("TAG", "最大放大系数=" + imagePreivew.getImageMaxScale());
        // All launch parameters are read from the intent; if number is missing it defaults to 3
        // columns, and filterIndex defaults to 0 (no filter).
        position = getIntent().getIntExtra("position", 0);
        isListImg = getIntent().getBooleanExtra("isListImg", false);
        imgs = getIntent().getStringExtra("imgs");
        viewX = getIntent().getIntExtra("viewX", 0);
        viewY = getIntent().getIntExtra("viewY", 0);
        imgW = getIntent().getIntExtra("imgW", 0);
        imgH = getIntent().getIntExtra("imgH", 0);
        number = getIntent().getIntExtra("number", 3);
        filterIndex = getIntent().getIntExtra("filterIndex", 0);
        // If imgs is empty or parses to an empty list, nothing below runs: no data, loader or
        // listeners are set on the viewer.
        if (!CommonUtils.isEmpty(imgs)) {
            List<String> imgList = CommonUtils.stringToArrayList(imgs);
            if (imgList != null && imgList.size() > 0) {
                // Only the first URL of the set is recorded, whatever position was tapped; saveImg
                // uses it to decide whether a save counts toward the daily quota.
                CustomApplication.customApplication.nowImgUrl = imgList.get(0);

                mViewDatas = new ArrayList<>();
                mImageList = new ArrayList<>();


                // Moves the tapped cell's coordinates back to the grid's top-left cell. Example:
                // number 3, position 4, imgW 100, imgH 100, viewX 250, viewY 400 gives column 1,
                // row 1, so the origin is (150, 300).
                int viewXs = viewX;
                int viewYs = viewY;
                if (isListImg) {
                    viewXs = viewX - imgW * (position % number);
                    viewYs = viewY - imgH * (position / number);
                }
                for (int i = 0; i < imgList.size(); i++) {
                    mImageList.add(imgList.get(i));
                    ViewData viewData = new ViewData();
                    // Every image uses the same target size because the grid cells share one width
                    // and height.
                    viewData.setTargetHeight(imgH);
                    viewData.setTargetWidth(imgW);
                    if (isListImg) {
                        // Offsets from the origin by this image's column and row; continuing the
                        // example, i = 5 gives (150 + 100*2, 300 + 100*1) = (350, 400).
                        viewData.setTargetX(viewXs + imgW * (i % number));
                        viewData.setTargetY(viewYs + imgH * (i / number));
                    } else {
                        viewData.setTargetX(viewXs);
                        viewData.setTargetY(viewYs);
                    }
                    mViewDatas.add(viewData);
                }
                imagePreivew.setStartPosition(position);
                imagePreivew.setImageData(mImageList);
                imagePreivew.setViewData(mViewDatas);
                // The viewer calls this for each page it needs to show; placeholder shows the
                // theme's default background while loading, and dontAnimate stops Glide from
                // cross-fading over the viewer's own animation.
                imagePreivew.setImageLoader(new ImageLoader() {
                    @Override
                    public void displayImage(int position, Object url, final ImageView imageView) {
                        Glide
                                .with(SelfImagePreviewActivity.this)
                                .load(url)
                                .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                                .centerCrop()
                                .dontAnimate()
                                .into(new SimpleTarget<Drawable>() {

                                    @Override
                                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                        // The first page to finish loading hides the shared
                                        // spinner.
                                        avi.hide();
                                        if (filterIndex > 0) {
                                            // The filter works only on bitmaps; any other drawable
                                            // type is shown as it is, without the filter.
                                            BitmapDrawable bitmapDrawable = resource instanceof BitmapDrawable ? (BitmapDrawable) resource : null;
                                            if (bitmapDrawable != null)
                                            {
                                                Bitmap bmap=bitmapDrawable.getBitmap();
                                                imageView.setImageBitmap(FilterTools.toProcessImage(bmap,filterIndex));
                                            } else {
                                                imageView.setImageDrawable(resource);
                                            }
                                        } else {
                                            imageView.setImageDrawable(resource);
                                        }
                                    }
                                });
                    }
                });


                // Starts the display, so it comes after the start position, image data, view data
                // and loader have all been set.
                imagePreivew.watch(); //正式开始

                imagePreivew.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public boolean onItemClick(int currentPostion, View imageView) {
                        // 视图状态 4 为正常显示状态
                        if (imagePreivew != null && imagePreivew.mAttacher != null && !imagePreivew.mAttacher.isImageAnimRunning() && imagePreivew.mAttacher.getViewState() == 4 && !isFinish) {
                            isFinish = true;
                            imagePreivew.setClickable(false);
                            imagePreivew.setImageScaleable(false);
                            // close() starts the viewer's exit animation; the Handler delays
                            // finish() by 300 ms so the animation can play before the window goes.
                            imagePreivew.close();
                            new Handler().postDelayed(new Runnable() { //延迟关闭窗口
                                @Override
                                public void run() {
                                    finish();
                                    overridePendingTransition(0, 0);
                                    // Clears the app-wide flag that an image viewer is open.
                                    CustomApplication.isWatchingImg = false;
                                }
                            }, 300);
                        }
                        return true;
                    }


                });
                imagePreivew.setOnItemLongClickListener(new OnItemLongClickListener() {
                    @Override
                    public void onItemLongClick(int pos, View view) {
                        Log.e("TAG", "长按了图片：" + pos);
                        showSaveImage(pos);
                    }
                });
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppUtils.getInstance().isUserAgreeStatus();
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppUtils.getInstance().isUserAgreeStatus();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The viewer gets the key first; if it consumes the key, the activity disables clicks and
        // scaling and schedules the same delayed finish as a tap, without calling close() itself.
        boolean b = imagePreivew.onKeyDown(keyCode, event);
        if (b) {
            if (!isFinish) {
                isFinish = true;
                imagePreivew.setClickable(false);
                imagePreivew.setImageScaleable(false);
                new Handler().postDelayed(new Runnable() { //延迟关闭窗口
                    @Override
                    public void run() {
                        finish();
                        overridePendingTransition(0, 0);
                        CustomApplication.isWatchingImg = false;
                    }
                }, 300);


            }
            return b;
        } else {
            // Keys the viewer does not consume go through normal Activity handling.
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * position is a page index into mImageList, passed from the viewer's long-press callback.
     */
    private void showSaveImage(final int position) {
        // Nothing happens unless PermissionUtils reports the permission as granted.
        PermissionUtils.isPictureNote(SelfImagePreviewActivity.this, new PermissionCallback() {
            @Override
            public void onResult(boolean granted, boolean showTips) {
                if (granted) {
                    // On Android 13 and later READ_MEDIA_IMAGES is checked; on Android 6 to 12
                    // read and write storage are requested together under request code 2222. In
                    // either case, if a request is needed the method returns without showing the
                    // sheet.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        int readMI=ContextCompat.checkSelfPermission(SelfImagePreviewActivity.this,
                                READ_MEDIA_IMAGES);
                        if (readMI != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(SelfImagePreviewActivity.this, new String[]{READ_MEDIA_IMAGES},2222);
                            return;
                        }
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            int readPhone = ContextCompat.checkSelfPermission(SelfImagePreviewActivity.this,
                                    READ_EXTERNAL_STORAGE);
                            if (readPhone != PackageManager.PERMISSION_GRANTED) {
                                //多个权限同一个requestCode
                                ActivityCompat.requestPermissions(SelfImagePreviewActivity.this, new String[]{READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE}, 2222);
                                return;
                            }
                        }
                    }


                    // The sheet can't be dismissed with back but does close on an outside touch.
                    ActionSheetDialog dialogs = new ActionSheetDialog(SelfImagePreviewActivity.this)
                            .builder()
                            .setTitle("请选择")
                            .setCancelable(false)
                            .setCanceledOnTouchOutside(true);
                    dialogs.addSheetItem("保存图片", null,
                            new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    // Saving needs a login; a guest is sent to LoginActivity, and
                                    // the download is not started.
                                    if (!CommonUtils.isLogin()) {
                                        Intent i = new Intent(SelfImagePreviewActivity.this, LoginActivity.class);
                                        startActivity(i);
                                    } else {
                                        // The cast holds because every entry added to mImageList
                                        // came from the List<String> parsed in onCreate.
                                        download((String) mImageList.get(position));
                                    }
                                }
                            });
                    dialogs.show();
                }
            }
        });
    }

    /**
     * 保护App
     */
    protected void protectApp() {
        // Opens the splash screen, then System.exit ends the whole process.
        Intent i = new Intent(this, SplashActivity.class);
        startActivity(i);
        System.exit(0);
        finish();
    }

    public void saveImg(final String url) {

        // Runs the download and file copy on a background thread; onPostExecute then reports the
        // result on the main thread.
        AsyncTask<Void, Integer, File> task = new AsyncTask<Void, Integer, File>() {
            @Override
            protected File doInBackground(Void... voids) {
                File picFile = null;
                try {
                    // Integer.MIN_VALUE is Glide's Target.SIZE_ORIGINAL, so the full-size source
                    // is downloaded; get() blocks, which is acceptable only because this runs in
                    // doInBackground.
                    picFile = Glide.with(SelfImagePreviewActivity.this)
                            .load(url)
                            .downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE)
                            .get();
                    File file = Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_PICTURES).getAbsoluteFile();
                    // Files go into an app-named subfolder of the public Pictures directory, which
                    // is created if it doesn't exist.
                    File appDir = new File(file, "WeiJu");

                    if (!appDir.exists()) {
                        appDir.mkdirs();
                    }
                    // The millisecond timestamp makes each saved file name distinct from earlier
                    // saves.
                    String fileName = System.currentTimeMillis() + ".jpg";
                    File destFile = new File(appDir, fileName);
                    FileUtil.copy(picFile.getPath(),destFile.getPath());
                    // The save counter goes up only when nowImgUrl is set and differs from
                    // lastImgUrl. Because nowImgUrl is the first image of the whole set, saving
                    // several pages of one preview counts once.
                    if (!CommonUtils.isEmpty(CustomApplication.customApplication.nowImgUrl) && (CommonUtils.isEmpty(CustomApplication.customApplication.lastImgUrl) || !CustomApplication.customApplication.lastImgUrl.equals(CustomApplication.customApplication.nowImgUrl))) {
                        CustomApplication.customApplication.lastImgUrl = CustomApplication.customApplication.nowImgUrl;
                        int imgTimes = SPManageUtils.getInstance(CustomApplication.mContext).getSPInt("ImgSaveCount", 0);
                        SPManageUtils.getInstance(CustomApplication.mContext).putSPInt("ImgSaveCount", imgTimes + 1);
                    }
                    // 最后通知图库更新
                    SelfImagePreviewActivity.this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(destFile.getPath()))));
                } catch (Exception e) {
                    // Any failure in download, copy or counting sets the result to null, so the
                    // failure toast is shown.
                    picFile = null;
                    Log.e(BaseJsAccessEntrace.TAG, String.valueOf(e.getMessage()), e);
                }
                // Returns Glide's cached file, which is non-null only if every step above
                // succeeded.
                return picFile;
            }

            @Override
            protected void onProgressUpdate(Integer... values) {
                super.onProgressUpdate(values);
            }

            @Override
            protected void onPostExecute(File file) {
                if (file != null) {
                    Toast.makeText(SelfImagePreviewActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(SelfImagePreviewActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
                }
            }
        };
        task.execute();
    }

    /**
     * Used when the quota is used up: closes the viewer as the tap path does, then sends the
     * SAVE_AD_Action broadcast through the application context.
     */
    public void showImgSaveAlert() {
        finish();
        overridePendingTransition(0, 0);
        CustomApplication.isWatchingImg = false;
        Intent intent = new Intent("SAVE_AD_Action");
        CustomApplication.mContext.sendBroadcast(intent);
    }

    public void download(final String url) {
        // A save needs a server refresh when there is no stored ImgSaveTime or when the stored
        // time is not today; the time is kept as whole seconds in an int (see below).
        boolean isOutFlag = false;
        int savedTime = SPManageUtils.getInstance(CustomApplication.mContext).getSPInt("ImgSaveTime", 0);
        if (savedTime == 0 || !CommonUtils.isToday(savedTime)) {
            isOutFlag = true;
        }
        if (isOutFlag) {
            HashMap<String, String> params = new HashMap<>();
            params.put("token", CustomApplication.loginModel.getToken());
            // On a flag of "1", stores the quota from the response, resets the counter to 0 and
            // stamps today's time before saving, so the save that follows is counted against the
            // new quota. Any other flag shows the server's message and does not save.
            HttpsUtils.miniAppDo(params, "miniapp/langappid/img/save.do", new HttpCallBack() {
                @Override
                public void onSuccess(final String data) {
                    final CommonModel common = GsonTools.getCommonModel(data);
                    if (common.getFlag().equals("1")) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                int leftAllSaveCount = GsonTools.getImgSaveCount(data);
                                SPManageUtils.getInstance(CustomApplication.mContext).putSPInt("ImgAllCount", leftAllSaveCount);
                                SPManageUtils.getInstance(CustomApplication.mContext).putSPInt("ImgSaveCount", 0);
                                // Stored as seconds since the epoch cast to int, the unit
                                // CommonUtils.isToday is given above.
                                int nowTimestamp = (int) (System.currentTimeMillis() / 1000);
                                SPManageUtils.getInstance(CustomApplication.mContext).putSPInt("ImgSaveTime", nowTimestamp);
                                saveImg(url);
                            }
                        });
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.show(SelfImagePreviewActivity.this, common.getMsg());
                            }
                        });
                    }
                }

                @Override
                public void onError(String error) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.show(SelfImagePreviewActivity.this, "服务繁忙，请稍后重试");
                        }
                    });
                }
            });
        } else {
            boolean isShowSaveitembar = false;
            // Defaults to -1 when no quota was ever stored; a stored 0 lets the save go ahead with
            // no count check, and -1 skips to the member branch because no count is below it.
            int saveTotalCount = SPManageUtils.getInstance(CustomApplication.mContext).getSPInt("ImgAllCount", -1);
            if (saveTotalCount == 0) {
                isShowSaveitembar = true;
            } else {
                int saveTimes = SPManageUtils.getInstance(CustomApplication.mContext).getSPInt("ImgSaveCount", 0);
                // Example: ImgAllCount 5 with ImgSaveCount 3 saves directly; at a count of 5,
                // members re-query the server and other users get showImgSaveAlert.
                if (saveTimes < saveTotalCount) {
                    isShowSaveitembar = true;
                } else {
                    if (CommonUtils.isMember()) {
                        HashMap<String, String> params = new HashMap<>();
                        params.put("token", CustomApplication.loginModel.getToken());
                        // Members fetch a fresh quota, but the counter is not reset here; the save
                        // goes ahead only if today's count is below the new figure.
                        HttpsUtils.miniAppDo(params, "miniapp/langappid/img/save.do", new HttpCallBack() {
                            @Override
                            public void onSuccess(final String data) {
                                final CommonModel common = GsonTools.getCommonModel(data);
                                if (common.getFlag().equals("1")) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            int leftAllSaveCount = GsonTools.getImgSaveCount(data);
                                            SPManageUtils.getInstance(CustomApplication.mContext).putSPInt("ImgAllCount", leftAllSaveCount);
                                            int saveTimes = SPManageUtils.getInstance(CustomApplication.mContext).getSPInt("ImgSaveCount", 0);
                                            if (saveTimes < leftAllSaveCount) {
                                                saveImg(url);
                                            } else {
                                                showImgSaveAlert();
                                            }
                                        }
                                    });
                                } else {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            ToastUtil.show(SelfImagePreviewActivity.this, common.getMsg());
                                        }
                                    });
                                }
                            }

                            @Override
                            public void onError(String error) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtil.show(SelfImagePreviewActivity.this, "服务繁忙，请稍后重试");
                                    }
                                });
                            }
                        });
                        // Returns so the code below doesn't also call showImgSaveAlert while the
                        // member request is still pending.
                        return;
                    }
                }
            }
            // Reached for a zero quota, for a count below the quota, or for a non-member who is
            // over the quota.
            if (isShowSaveitembar) {
                saveImg(url);
            } else {
                showImgSaveAlert();
            }
        }
    }
}
