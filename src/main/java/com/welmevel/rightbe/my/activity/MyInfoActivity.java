/*
 * Shows and edits the signed-in user's profile as a list: a header with background and avatar
 * images, then nickname, sex, region and signature rows, all read from
 * CustomApplication.loginModel. Tapping an image sets imgType and opens a camera/album menu. The
 * picture then goes through UCrop to uploadBg or uploadHeader, which get a Qiniu upload token,
 * upload the bytes, send the returned URL with changeuserinfoDo, and on success write it into
 * loginModel, persist it with LogindbService and refresh the adapter. Text fields are edited in
 * EditActivity and region in MyAreaActivity, and on RESULT_OK the list is refreshed. Leaving
 * through clickBack updates group member records and hands uid, nickname and thumbnail back to the
 * caller.
 */
package com.welmevel.rightbe.my.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.bumptech.glide.Glide;
import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.yalantis.ucrop.UCrop;
import com.welmevel.rightbe.CustomApplication;
import com.welmevel.rightbe.R;
import com.welmevel.rightbe.common.AppThemeUtils;
import com.welmevel.rightbe.common.CircleTransform;
import com.welmevel.rightbe.common.CommonUtils;
import com.welmevel.rightbe.common.GsonTools;
import com.welmevel.rightbe.common.PermissionUtils;
import com.welmevel.rightbe.common.QiniuCallBack;
import com.welmevel.rightbe.common.QiniuUploadModel;
import com.welmevel.rightbe.common.TopBarView;
import com.welmevel.rightbe.common.activity.AppBaseActivity;
import com.welmevel.rightbe.common.callback.PermissionCallback;
import com.welmevel.rightbe.common.customview.PublishSelectPicPopupWindow;
import com.welmevel.rightbe.common.loading.KyLoadingBuilder;
import com.welmevel.rightbe.common.utils.ToastUtil;
import com.welmevel.rightbe.dbservice.GroupUserdbService;
import com.welmevel.rightbe.dbservice.LogindbService;
import com.welmevel.rightbe.gsonmodel.CommonModel;
import com.welmevel.rightbe.gsonmodel.QiniuModel;
import com.welmevel.rightbe.https.HttpCallBack;
import com.welmevel.rightbe.https.HttpsUtils;
import com.welmevel.rightbe.wzt.view.GlideEngine;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements the top bar listener so the bar's back button and the hardware back key both end in
 * clickBack.
 */
public class MyInfoActivity extends AppBaseActivity implements TopBarView.onTitleBarClickListener {

    /**
     * Flat row model built by initData, with group keys and labels interleaved so positions are
     * fixed: getView and onClick rely on nickname at 2, sex at 4, region at 5 and signature at 6.
     */
    private List<String> list= null;
    /**
     * Strings that mark header rows; isEnabled and getView test membership by text, so a row label
     * equal to a key would also be treated as a header.
     */
    private List<String> groupkey = new ArrayList<String>();
    private ListView listview;
    private TopBarView topbar;
    private MyAdapter adapter;


    private static final int SCALE = 5;// 照片缩小比例

    /**
     * Also passed to EditActivity as the nickname edit type and used as its request code, so the
     * result lands in the matching onActivityResult case.
     */
    public static final int NICKNAME_REQUSET = 1;//修改昵称的请求

    public static final int SIGN_REQUEST = 2;//修改签名的请求

    /**
     * These codes share one switch in onActivityResult with NICKNAME_REQUSET, SIGN_REQUEST and
     * UCrop.REQUEST_CROP, so all must stay distinct; duplicate case labels would not compile.
     */
    private static final int TAKE_PICTURE = 1000;//拍照返回码
    private static final int CHOOSE_PICTURE = 1001;//相册选择返回码
    private static final int SELECT_LOCATION = 1002;//修改用户地区
    private static final int CROP_PICTURE = 1003;//裁剪图片返回码

    /**
     * A new popup is built each time a menu opens; itemsOnClick dismisses whichever instance is
     * current.
     */
    private PublishSelectPicPopupWindow menuWindow;

    /**
     * Read from the launching intent's "flag" extra, false when the extra is absent.
     */
    private boolean isChatFlag;

    /**
     * Photo menu labels: take a picture, pick from album, cancel.
     */
    private List<String> itemList;
    /**
     * Sex menu labels; their meaning comes from the button ids handled in itemsOnClick.
     */
    private List<String> names;
    //imgType = 0 修改背景图，=1修改头像，=3修改性别
    private int imgType = 0;

    //触发动态菜单
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {

        // Button meaning depends on imgType: in sex mode (3) the first, second and third buttons
        // send codes 1, 2 and 0; otherwise the first opens the camera, the second opens the album,
        // and the third only closes the menu.
        public void onClick(View v) {

            // Dismissed first so the menu is gone even when the chosen action starts another
            // activity.
            menuWindow.dismiss();
            int id = v.getId();
            if (id == R.id.first_button) {
                if(imgType == 3)
                {
                    changeUserInfo(1);
                } else {
                    doTakePhoto();
                }
            } else if (id == R.id.second_button) {
                if(imgType ==3)
                {
                    changeUserInfo(2);
                } else {
                    doPickPhotoFromGallery();
                }
            } else if (id == R.id.third_button) {
                if(imgType == 3)
                {
                    changeUserInfo(0);
                }
            } else {
                // A click from any other view resets imgType to the background default.
                imgType =0;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Kept for the lifetime of the screen.
        isChatFlag = getIntent().getBooleanExtra("flag", false);
        /**
         * 菜单参数
         */
        itemList = new ArrayList<String>();
        // itemsOnClick treats first_button as camera and second_button as album in this menu.
        itemList.add("拍一张");
        itemList.add("从相册选");
        itemList.add("取消");

        // For these labels itemsOnClick maps first_button to code 1, second_button to 2 and
        // third_button to 0, and getView shows code 1 as 男 and code 0 as 保密.
        names = new ArrayList<String>();
        names.add("男");
        names.add("女");
        names.add("保密");
        names.add("取消");

        setContentView(R.layout.activity_my_info);
        topbar = (TopBarView)findViewById(R.id.topbar);
        // The right-hand button is hidden, which leaves onRightClick with nothing to handle.
        topbar.getRightView().setVisibility(View.GONE);
        topbar.setClickListener(this);

        listview = (ListView)findViewById(R.id.myinfo_listview);
        // initData must run before the adapter is attached, because getCount reads list and would
        // fail while it is still null.
        initData();
        adapter = new MyAdapter();
        listview.setAdapter(adapter);
    }
    /**
     * Pushes the current nickname and thumbnail into the group member table, then returns uid,
     * nickname and thumbnail URL with RESULT_OK; finish comes last so the result is set before the
     * screen closes.
     */
    private void clickBack()
    {
        //更新群里的昵称和头像
        GroupUserdbService.updateGroupUserInfo(CustomApplication.loginModel.getUid(),
                CustomApplication.loginModel.getNickname(),CustomApplication.loginModel.getThumbheader());
        //通知父页面数据有更新
        Bundle bundle = new Bundle();
        bundle.putString("userid", CustomApplication.loginModel.getUid());
        bundle.putString("name", CustomApplication.loginModel.getNickname());
        bundle.putString("header", CustomApplication.loginModel.getThumbheader());
        Intent resultIntent = new Intent();
        resultIntent.putExtras(bundle);
        MyInfoActivity.this.setResult(Activity.RESULT_OK, resultIntent);
        finish();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // The back key takes the same path as the toolbar back so the caller gets the updated
        // profile either way.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            clickBack();
        }
        return false;
    }

    @Override
    public void onBackClick() {
        clickBack();
    }


    @Override
    public void onRightClick() {
    }

    /**
     * Builds seven rows: 0 header key, 1 group A key, 2 昵称, 3 group B key, 4 性别, 5 地区, 6 个性签名.
     * list is replaced on each call but groupkey is only appended to, so repeated calls would add
     * duplicate keys.
     */
    public void initData(){
        list = new ArrayList<String>();
        String key = "0组";
        groupkey.add(key);
        list.add(key);
        key = "A组";
        groupkey.add(key);
        List<String> lis1 = new ArrayList<String>();
        lis1.add("昵称");
        list.add(key);
        list.addAll(lis1);
        key = "B组";
        groupkey.add(key);
        List<String> lis2 = new ArrayList<String>();
        lis2.add("性别");
        lis2.add("地区");
        lis2.add("个性签名");
        list.add(key);
        list.addAll(lis2);
    }
    /**
     * Renders the rows and handles taps on the header images and item rows; every shown value is
     * read from CustomApplication.loginModel at draw time, so notifyDataSetChanged after a model
     * change is enough to refresh.
     */
    private class MyAdapter extends BaseAdapter implements View.OnClickListener{
        @Override
        public int getCount() {
            return list.size()	;
        }

        @Override
        public Object getItem(int i) {
            return list.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }
        @Override
        public boolean isEnabled(int position) {
            // Header and separator rows cannot be clicked or selected.
            if(groupkey.contains(getItem(position))){
                return false;
            }
            return super.isEnabled(position);
        }
        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            if(groupkey.contains(getItem(i))){
                // Position 0 is the profile header with background and avatar; any other key
                // becomes a blank section separator.
                if(i==0){
                    view = LayoutInflater.from(CustomApplication.mContext).inflate(R.layout.my_info_list_header, null);
                    ImageView bgImageView = (ImageView)view.findViewById(R.id.my_info_bg);
                    ImageView headerImageView = (ImageView)view.findViewById(R.id.my_info_header);
                    MyInfoActivity tmpMyInfoActivity = MyInfoActivity.this;
                    if(tmpMyInfoActivity!=null){
                        // The background shows the theme's default image until its URL loads; the
                        // avatar loads the thumbnail URL and CircleTransform crops it to a circle.
                        Glide.with(tmpMyInfoActivity).load(CustomApplication.loginModel.getBackground()).
                                placeholder(AppThemeUtils.getInstance().getDefaultImageBg()).dontAnimate().into(bgImageView);
                        Glide.with(MyInfoActivity.this).load(CustomApplication.loginModel.getThumbheader()).transform(new CircleTransform(MyInfoActivity.this)).dontAnimate().
                                into(headerImageView);
                    }
                    // Both images route to this adapter's onClick, which tells them apart by view
                    // id.
                    bgImageView.setOnClickListener(this);
                    headerImageView.setOnClickListener(this);
                } else {
                    view = LayoutInflater.from(CustomApplication.mContext).inflate(R.layout.my_list_heaer, null);
                    ((TextView)view.findViewById(R.id.my_list_header_text)).setText("");
                }
            }else{
                view = LayoutInflater.from(CustomApplication.mContext).inflate(R.layout.my_info_list_item, null);
                TextView textView = (TextView)view.findViewById(R.id.my_info_list_text);
                TextView detailTextView = (TextView)view.findViewById(R.id.my_info_list_detail);
                TextView fullTxtView = (TextView)view.findViewById(R.id.my_info_list_fulltext);
                ImageView nextImageView = (ImageView)view.findViewById(R.id.my_info_list_next);
                ImageView codeImageView =  (ImageView)view.findViewById(R.id.my_info_list_code);
                textView.setText((String)getItem(i));
                // The detail text is chosen by fixed position, matching the order built in
                // initData.
                if(i==2)
                {
                    codeImageView.setVisibility(View.INVISIBLE);
                    detailTextView.setText(CustomApplication.loginModel.getNickname());
                } else if(i==4)
                {
                    codeImageView.setVisibility(View.INVISIBLE);
                    // Sex is compared as a string: "0" shows 保密, "1" shows 男, and any other value,
                    // including "2", shows 女.
                    if(CustomApplication.loginModel.getSex().equals("0"))
                    {
                        detailTextView.setText("保密");
                    } else if(CustomApplication.loginModel.getSex().equals("1")){
                        detailTextView.setText("男");
                    } else {
                        detailTextView.setText("女");
                    }
                } else if(i==5)
                {
                    codeImageView.setVisibility(View.INVISIBLE);
                    detailTextView.setText(CustomApplication.loginModel.getLocation());
                } else if(i==6)
                {
                    codeImageView.setVisibility(View.INVISIBLE);
                    detailTextView.setText(CustomApplication.loginModel.getSignature());
                }
                // The position goes in the tag so onClick can tell which row was tapped; it is
                // stored boxed and unboxed by the (int) cast there.
                fullTxtView.setTag(Integer.valueOf(i));
                fullTxtView.setOnClickListener(this);
            }
            return view;
        }

        @Override
        public void onClick(View v) {
            // Image taps set imgType before the menu opens because the choice is read only after
            // the camera or album and then the crop return.
            if(v.getId() == R.id.my_info_bg)
            {
                imgType = 0;
                menuWindow = new PublishSelectPicPopupWindow(MyInfoActivity.this, itemsOnClick, itemList);
                menuWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

            } else if(v.getId() == R.id.my_info_header)
            {
                System.out.print("点击了头像\n");
                imgType = 1;
                menuWindow = new PublishSelectPicPopupWindow(MyInfoActivity.this, itemsOnClick, itemList);
                menuWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            } else {
                // Any other view is a row's full-text view carrying its position tag.
                int index = (int)v.getTag();
                switch (index) {
                    case 2:
                        // EditActivity gets the edit type and the current value; its RESULT_OK
                        // lands in the NICKNAME_REQUSET case, which refreshes the list and
                        // broadcasts UpdateMyInfo.
                        Intent intent = new Intent(MyInfoActivity.this, EditActivity.class);
                        intent.putExtra("type", EditActivity.NICKNAME_REQUSET);
                        intent.putExtra("name", CustomApplication.loginModel.getNickname());
                        startActivityForResult(intent, NICKNAME_REQUSET);
                        break;
                    case 4:
                        // imgType 3 switches itemsOnClick into sex mode, and this menu is built
                        // with the sex labels instead of the photo labels.
                        imgType = 3;
                        menuWindow = new PublishSelectPicPopupWindow(MyInfoActivity.this, itemsOnClick, names);
                        menuWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                        break;

                    case 5:
                        // MyAreaActivity opens only when the location permission callback reports
                        // success; a refusal does nothing.
                        PermissionUtils.isLocationNote(MyInfoActivity.this
                                , new PermissionCallback() {
                                    @Override
                                    public void onResult(boolean ret, boolean isNeverAskAgain) {
                                        if (ret) {
                                            startActivityForResult(new Intent(MyInfoActivity.this,
                                                    MyAreaActivity.class), SELECT_LOCATION);
                                        }
                                    }
                                });
                        break;
                    case 6:
                        Intent intentSign = new Intent(MyInfoActivity.this, EditActivity.class);
                        intentSign.putExtra("type", EditActivity.SIGN_REQUEST);
                        // The current signature passes through CommonUtils.formatString before it
                        // is sent as the initial value.
                        intentSign.putExtra("name", CommonUtils.formatString(CustomApplication.loginModel.getSignature()));
                        startActivityForResult(intentSign, SIGN_REQUEST);
                        break;
                    default:
                        System.out.print("onClick\n");
                        break;
                }}
        }
    }

    //调用照相机
    private void doTakePhoto() {

        // Runs a chain of checks: camera notice and grant, then whether the camera can actually be
        // opened, then the storage notice, then the media read permission for the running SDK
        // level; only when all of them pass is the capture intent started.
        PermissionUtils.showCamaraNote(MyInfoActivity.this
                , new PermissionCallback() {
                    @Override
                    public void onResult(boolean ret, boolean isNeverAskAgain) {
                        if (ret) {
                            // If cameraIsCanUse reports the camera unusable, the camera permission
                            // is requested instead of continuing.
                            boolean isUse = PermissionUtils.cameraIsCanUse();
                            if (isUse) {
                                // 相机权限打开的情况下继续下一步保存图片权限的判断
                                PermissionUtils.isSaveNote(MyInfoActivity.this
                                        , new PermissionCallback() {
                                            @Override
                                            public void onResult(boolean ret, boolean isNeverAskAgain) {
                                                if (ret) {
                                                    // Android 13 and later checks READ_MEDIA_IMAGES,
                                                    // Android 6 to 12 checks READ_EXTERNAL_STORAGE, and
                                                    // older versions skip the check. When a request is
                                                    // made the method returns without launching the
                                                    // camera, so capture starts only on a tap where the
                                                    // permission is already held.
                                                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                                        if (ContextCompat.checkSelfPermission(MyInfoActivity.this, Manifest.permission.READ_MEDIA_IMAGES)
                                                                != PackageManager.PERMISSION_GRANTED) {
                                                            // 申请权限.
                                                            ActivityCompat.requestPermissions(MyInfoActivity.this,
                                                                    new String[]{
                                                                            Manifest.permission.READ_MEDIA_IMAGES,
                                                                            Manifest.permission.READ_EXTERNAL_STORAGE,
                                                                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                                                    }, 2222);
                                                            return;
                                                        }
                                                    }else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                                        if (ContextCompat.checkSelfPermission(MyInfoActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)
                                                                != PackageManager.PERMISSION_GRANTED) {
                                                            // 申请权限.
                                                            ActivityCompat.requestPermissions(MyInfoActivity.this,
                                                                    new String[]{
                                                                            Manifest.permission.READ_EXTERNAL_STORAGE,
                                                                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                                                    }, 1);
                                                            return;
                                                        }
                                                    }
                                                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);//调用android自带的照相机
                                                    // The camera writes the full image to image.jpg in
                                                    // the pictures folder; the TAKE_PICTURE case reads
                                                    // that same path back, so the two must change
                                                    // together.
                                                    intent.putExtra(MediaStore.EXTRA_OUTPUT, getUriFromFile(CustomApplication.mContext, new File(CommonUtils.getFile(Environment.DIRECTORY_PICTURES), "image.jpg")));
                                                    startActivityForResult(intent, TAKE_PICTURE);
                                                }
                                            }
                                        });
                            } else {
                                ActivityCompat.requestPermissions(MyInfoActivity.this,
                                        new String[]{
                                                Manifest.permission.CAMERA,
                                        }, 1);
                            }
                        }
                    }
                });
    }

    public static Uri getUriFromFile(Context context, File file) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(context, "com.welmevel.rightbe.fileprovider", file);
        } else {
            return Uri.fromFile(file);
        }
    }
    //从相册中获取图像
    private void doPickPhotoFromGallery() {
        // Opens the album picker without a camera entry; the chosen photos come back under
        // CHOOSE_PICTURE.
        EasyPhotos.createAlbum(this, false, GlideEngine.getInstance()).start(CHOOSE_PICTURE);
    }
    //获取相机或者相册返回的图片
    @Override
    protected void onActivityResult(int requestCode, int resultCode,

                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for every request code.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {

                case TAKE_PICTURE://拍照
                    // This path is built by string concatenation here, but it must name the same
                    // file that doTakePhoto gave the camera.
                    cropImage(Uri.fromFile(new File(CommonUtils.getFile(Environment.DIRECTORY_PICTURES) + "/image.jpg")));
                    break;

                case CHOOSE_PICTURE://相册选择
                    if(data!=null)
                    {
                        // Only the first selected photo is used; a missing or empty list does
                        // nothing.
                        ArrayList<Photo> resultPhotos = data.getParcelableArrayListExtra("keyOfEasyPhotosResult");
                        if(resultPhotos!=null && resultPhotos.size()>0)
                        {
                            Photo photo = resultPhotos.get(0);
                            cropImage(Uri.fromFile(new File(photo.path)));
                        }
                    }
                    break;

                case CROP_PICTURE://裁剪图片
                    System.out.print("裁剪完毕\n");
                    if (data != null) {
                        // Expects the cropped image inline as a Bitmap under "data"; imgType picks
                        // the target, and imgType 3 or any other value uploads nothing.
                        Bitmap bitmap = (Bitmap) data.getParcelableExtra("data");
                        if (null != bitmap) {
                            if (imgType == 0) {
                                uploadBg(bitmap);
                            } else if(imgType == 1) {
                                uploadHeader(bitmap);
                            }
                        }
                    }
                    break;
                case NICKNAME_REQUSET:
                    // Only refreshes, and the row reads loginModel, so the new nickname shows only
                    // if that model was updated before returning; the broadcast tells other
                    // screens the profile changed.
                    adapter.notifyDataSetChanged();
                    sendBroadcast(new Intent("UpdateMyInfo"));
                    break;
                case SIGN_REQUEST:
                    adapter.notifyDataSetChanged();
                    break;
                case SELECT_LOCATION:
                    //修改用户所在的地区
                    adapter.notifyDataSetChanged();
                    break;
                // UCrop's output file is decoded to a Bitmap and routed by imgType, the same way
                // as CROP_PICTURE.
                case UCrop.REQUEST_CROP:
                    if (data != null) {
                        final Uri resultUri = UCrop.getOutput(data);
                        Bitmap bitmap = BitmapFactory.decodeFile(resultUri.getEncodedPath());
                        if (imgType == 0) {
                            uploadBg(bitmap);
                        } else if(imgType == 1) {
                            uploadHeader(bitmap);
                        }
                    }
                    break;
            }

        }

    }
    /**
     * 按比例缩放图片
     */
    public Bitmap zoomBitmap(Bitmap orgBitmap, int newWidth, int newHeight) {

        // Scales each axis on its own, so the aspect ratio changes when the target has a different
        // shape: a 400x200 bitmap with 100x100 gives factors 0.25 and 0.5. Filtering is on for
        // smoother scaling.
        int width = orgBitmap.getWidth();
        int height = orgBitmap.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale((float)newWidth / width, (float)newHeight / height);
        Bitmap newBitmap = Bitmap.createBitmap(orgBitmap, 0, 0, width, height, matrix, true);

        return newBitmap;
    }

    //根据时间戳生成文件名
    public static String createFileName()
    {
        String fileName;
        Date date = new Date(System.currentTimeMillis());//获取当前时间
        // The quoted IMG is literal text. The result is IMG_, an eight-digit date, an underscore,
        // a six-digit time and then .jpg, so two calls within the same second return the same
        // name.
        SimpleDateFormat format = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");//格式化时间
        fileName = format.format(date) + ".jpg";
        return fileName;
    }
    /*
     * 保存图片到存储卡
     */
    public static void savePhotoToSDCard(String path, String photoName,Bitmap bitmap) {
        // Does nothing unless external storage is mounted.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File dir = new File(path);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File photoFile = new File(path, photoName);
            FileOutputStream fileOutputStream = null;
            try {
                // Opening the stream creates the file, so a null bitmap leaves an empty file
                // behind.
                fileOutputStream = new FileOutputStream(photoFile);
                if (bitmap != null) {
                    // Flushes only when compress succeeds; the stream is closed in finally on
                    // every path.
                    if (bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream)) {
                        fileOutputStream.flush();
                    }
                }
            } catch (FileNotFoundException e) {
                // A failed write deletes the partly written file.
                photoFile.delete();
                e.printStackTrace();
            } catch (IOException e) {
                photoFile.delete();
                e.printStackTrace();
            } finally {
                try {
                    if (fileOutputStream != null) {
                        fileOutputStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }
    //修改头像

    private void changeHeader() {
        // Builds an action sheet with a cancel entry and two choices; a click only prints the
        // chosen position.
        AlertView changeHeaderDialog =  new AlertView("设置头像", null, "取消", null, new String[]{"拍照", "从相册中选择"}, MyInfoActivity.this, AlertView.Style.ActionSheet, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                System.out.print("选择了：" + position + "\n");

            }
        });
        changeHeaderDialog.show();
    }
    //裁剪图片
    private void cropImage(Uri uri) {
        // The output is imageout.jpg in the pictures folder, square and at most 600 by 600; the
        // result comes back under UCrop.REQUEST_CROP.
        UCrop.of(uri, Uri.fromFile(new File(CommonUtils.getFile(Environment.DIRECTORY_PICTURES), "imageout.jpg")))
                .withAspectRatio(1, 1)
                .withMaxResultSize(600, 600)
                .start(MyInfoActivity.this);
    }

    /**
     * Sends the sex code as a string together with the session token. Only a flag of "1" updates
     * loginModel, persists it and refreshes the row; any other flag shows the server's tip, and
     * network errors change nothing.
     */
    private void changeUserInfo(final int sexType)
    {
        Map<String, String> maps = new HashMap<String, String>();
        maps.put("token", CustomApplication.loginModel.getToken());
        maps.put("sex", ""+sexType);
        HttpsUtils.changeuserinfoDo(maps, new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                CommonModel model = GsonTools.getCommonModel(result);
                if(model.getFlag().equals("1"))
                {
                    // Stored in the same string form that getView compares against.
                    CustomApplication.loginModel.setSex(""+sexType);
                    LogindbService.saveOrUpdateLogindbMode(CustomApplication.loginModel);
                    adapter.notifyDataSetChanged();
                } else {
                    CustomApplication.showTip(model, MyInfoActivity.this);
                }
            }

            @Override
            public void onError(String result) {

            }
        });
    }
    //上传背景图
    private void uploadBg(final Bitmap bitmap)
    {
        // Runs three steps in order, each started from the callback of the one before: get an
        // upload token, upload the bitmap bytes, then save the returned URL as the background. The
        // loading dialog stays up until one of the end points dismisses it.
        final KyLoadingBuilder builder = new KyLoadingBuilder(MyInfoActivity.this);
        builder.setIcon(R.drawable.loading04);
        builder.setText("正在上传...");
        builder.setOutsideTouchable(false);
        // Touches outside the dialog do not close it, while the back key does.
        builder.setBackTouchable(true);
        builder.show();
        //获取七牛的上传凭证
        Map<String, String> maps = new HashMap<String, String>();
        maps.put("token", CustomApplication.loginModel.getToken());
        HttpsUtils.getQiniuTokenDo(maps, new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                CommonModel model = GsonTools.getCommonModel(result);
                if(model.getFlag().equals("1"))
                {
                    QiniuModel qiniuModel = GsonTools.getQiniuModel(result);
                    // The name is the millisecond time followed by "1.jpg"; a time of 123 gives
                    // "1231.jpg".
                    String fileName = System.currentTimeMillis()+"1.jpg";
                    CommonUtils.uploadBytesToQiniu(qiniuModel.getUploadtoken(), qiniuModel.getUploadurl(), fileName, CommonUtils.bitmapToBytes(bitmap), new QiniuCallBack() {
                        @Override
                        public void onModelSuccess(QiniuUploadModel qiniuUploadModel) {

                        }

                        @Override
                        public void onSuccess(final String url) {
                            System.out.print("上传成功："+url+"\n");
                            // A null URL is handled as a failed upload.
                            if(url!=null) {
                                Map<String, String> maps = new HashMap<String, String>();
                                maps.put("token", CustomApplication.loginModel.getToken());
                                maps.put("background", url);

                                HttpsUtils.changeuserinfoDo(maps, new HttpCallBack() {
                                    @Override
                                    public void onSuccess(String result) {
                                        // Dismissed before parsing so the dialog closes whatever
                                        // flag comes back.
                                        builder.dismiss();

                                        CommonModel model = GsonTools.getCommonModel(result);
                                        // Only a flag of "1" writes the URL into loginModel,
                                        // persists it and refreshes so Glide loads the new image;
                                        // any other flag shows a failure toast.
                                        if (model.getFlag().equals("1")) {
                                            //更新背景图
                                            CustomApplication.loginModel.setBackground(url);
                                            LogindbService.saveOrUpdateLogindbMode(CustomApplication.loginModel);
                                            adapter.notifyDataSetChanged();
                                        } else {
                                            ToastUtil.show(MyInfoActivity.this, "上传失败");
                                        }

                                    }

                                    @Override
                                    public void onError(String result) {
                                        builder.dismiss();
                                        ToastUtil.show(MyInfoActivity.this, "上传失败");
                                    }
                                });
                            } else {
                                builder.dismiss();
                                ToastUtil.show(MyInfoActivity.this, "上传失败");
                            }
                        }

                        @Override
                        public void onError(String result) {
                            builder.dismiss();
                            ToastUtil.show(MyInfoActivity.this, "上传失败");
                        }
                    });

                } else {
                    builder.dismiss();
                    CustomApplication.showTip(model, MyInfoActivity.this);
                }
            }

            @Override
            public void onError(String result) {
                builder.dismiss();
                ToastUtil.show(MyInfoActivity.this, "无法上传");
            }
        });
    }
    //更新头像
    private void uploadHeader(final Bitmap bitmap)
    {
        // extractThumbnail centre-crops and scales to 100 by 100 for the thumbnail, while the
        // whole cropped bitmap is uploaded as the full avatar.
        final Bitmap smallBitmap = ThumbnailUtils.extractThumbnail(bitmap, 100, 100);
        final KyLoadingBuilder builder = new KyLoadingBuilder(MyInfoActivity.this);
        builder.setIcon(R.drawable.loading04);
        builder.setText("正在上传...");
        builder.setOutsideTouchable(false);
        builder.setBackTouchable(true);
        builder.show();
        //获取七牛的上传凭证
        Map<String, String> maps = new HashMap<String, String>();
        maps.put("token", CustomApplication.loginModel.getToken());
        HttpsUtils.getQiniuTokenDo(maps, new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                CommonModel model = GsonTools.getCommonModel(result);
                if(model.getFlag().equals("1"))
                {
                    final QiniuModel qiniuModel = GsonTools.getQiniuModel(result);
                    // Both names share one timestamp, so a time of 123 gives "1231.jpg" and
                    // "1231s.jpg", pairing the full and small images.
                    long timeMill = System.currentTimeMillis();
                    String bigfileName = timeMill+"1.jpg";
                    String smallfileName = timeMill+"1s.jpg";
                    final String finalSmallfileName = smallfileName;
                    // The full image goes first. The thumbnail upload starts only in its success
                    // callback, and the profile update only once both URLs exist, so a failure at
                    // any step leaves loginModel unchanged.
                    CommonUtils.uploadBytesToQiniu(qiniuModel.getUploadtoken(), qiniuModel.getUploadurl(), bigfileName, CommonUtils.bitmapToBytes(bitmap), new QiniuCallBack() {
                        @Override
                        public void onModelSuccess(QiniuUploadModel qiniuUploadModel) {

                        }

                        @Override
                        public void onSuccess(final String bigurl) {
                            System.out.print("大图上传成功："+bigurl+"\n");
                            if(bigurl!=null) {
                                //上传小图
                                CommonUtils.uploadBytesToQiniu(qiniuModel.getUploadtoken(), qiniuModel.getUploadurl(), finalSmallfileName, CommonUtils.bitmapToBytes(smallBitmap), new QiniuCallBack() {
                                    @Override
                                    public void onModelSuccess(QiniuUploadModel qiniuUploadModel) {

                                    }

                                    @Override
                                    public void onSuccess(final String smallurl) {
                                        System.out.print("小图上传成功："+smallurl+"\n");
                                        if(smallurl!=null) {
                                            Map<String, String> maps = new HashMap<String, String>();
                                            maps.put("token", CustomApplication.loginModel.getToken());
                                            // Both URLs go in one request so header and
                                            // thumbheader change together on the server.
                                            maps.put("header", bigurl);
                                            maps.put("thumbheader", smallurl);
                                            HttpsUtils.changeuserinfoDo(maps, new HttpCallBack() {
                                                @Override
                                                public void onSuccess(String result) {
                                                    builder.dismiss();
                                                    CommonModel model = GsonTools.getCommonModel(result);
                                                    // On success both URLs are stored and persisted.
                                                    // clickBack later returns thumbheader to the caller,
                                                    // and the broadcast tells other screens right away.
                                                    if (model.getFlag().equals("1")) {
                                                        //更新头像图
                                                        CustomApplication.loginModel.setHeader(bigurl);
                                                        CustomApplication.loginModel.setThumbheader(smallurl);
                                                        LogindbService.saveOrUpdateLogindbMode(CustomApplication.loginModel);
                                                        adapter.notifyDataSetChanged();
                                                        Intent intent = new Intent("UpdateMyInfo");
                                                        sendBroadcast(intent);
                                                    } else {
                                                        ToastUtil.show(MyInfoActivity.this, "上传失败");
                                                    }

                                                }

                                                @Override
                                                public void onError(String result) {
                                                    builder.dismiss();
                                                    ToastUtil.show(MyInfoActivity.this, "上传失败");
                                                }
                                            });
                                        } else {
                                            builder.dismiss();
                                            ToastUtil.show(MyInfoActivity.this, "上传失败");
                                        }
                                    }

                                    @Override
                                    public void onError(String result) {
                                        builder.dismiss();
                                        ToastUtil.show(MyInfoActivity.this, "上传失败");
                                    }
                                });
                            } else {
                                builder.dismiss();
                                ToastUtil.show(MyInfoActivity.this, "上传失败");
                            }
                        }

                        @Override
                        public void onError(String result) {
                            builder.dismiss();
                            ToastUtil.show(MyInfoActivity.this, "上传失败");
                        }
                    });

                } else {
                    builder.dismiss();
                    CustomApplication.showTip(model, MyInfoActivity.this);
                }
            }

            @Override
            public void onError(String result) {
                builder.dismiss();
                ToastUtil.show(MyInfoActivity.this, "上传失败");
            }
        });
    }
}
