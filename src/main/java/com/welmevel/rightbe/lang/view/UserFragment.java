/*
 * Shows a user's profile and, when userid is empty, lets the signed-in user edit their own.
 * onCreateView inflates the layout once, builds the flat row list in getData, attaches MyAdapter
 * and calls getUserInfo. The network replies from getUserInfo, the edit flows and the uploads
 * replace userInfoModel or circleLangModel and then call notifyDataSetChanged. Photo changes run
 * from the permission prompts through the camera, the system picker or EasyPhotos, then UCrop and
 * onActivityResult, and end in uploadBg or uploadHeader. The imgType field has to be set before
 * any of that starts, because the later steps read it to choose between background and avatar.
 * Daily sign-in and reading time keep their state in SPManageUtils entries whose keys end with the
 * signed-in uid.
 */
package com.welmevel.rightbe.lang.view;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.hys.utils.ImageUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.wang.avi.AVLoadingIndicatorView;
import com.yalantis.ucrop.UCrop;
import com.welmevel.rightbe.Adv.model.SPManageUtils;
import com.welmevel.rightbe.Constant.Constant;
import com.welmevel.rightbe.CustomApplication;
import com.welmevel.rightbe.R;
import com.welmevel.rightbe.common.AppThemeUtils;
import com.welmevel.rightbe.common.BaseAnalyticsFragment;
import com.welmevel.rightbe.common.CircleTransform;
import com.welmevel.rightbe.common.CommonUtils;
import com.welmevel.rightbe.common.GsonTools;
import com.welmevel.rightbe.common.PermissionUtils;
import com.welmevel.rightbe.common.QiniuCallBack;
import com.welmevel.rightbe.common.QiniuUploadModel;
import com.welmevel.rightbe.common.ScreenUtils;
import com.welmevel.rightbe.common.activity.MyWebActivity;
import com.welmevel.rightbe.common.callback.PermissionCallback;
import com.welmevel.rightbe.common.customview.ActionSheetDialog;
import com.welmevel.rightbe.common.customview.CustomDialog;
import com.welmevel.rightbe.common.loading.KyLoadingBuilder;
import com.welmevel.rightbe.common.utils.ToastUtil;
import com.welmevel.rightbe.dbmodel.LetterdbModel;
import com.welmevel.rightbe.dbservice.LetterdbService;
import com.welmevel.rightbe.dbservice.LogindbService;
import com.welmevel.rightbe.gsonmodel.CircleLangModel;
import com.welmevel.rightbe.gsonmodel.CommonModel;
import com.welmevel.rightbe.gsonmodel.QiniuModel;
import com.welmevel.rightbe.gsonmodel.SignDataModel;
import com.welmevel.rightbe.gsonmodel.UserInfoModel;
import com.welmevel.rightbe.gsonmodel.UserSignModel;
import com.welmevel.rightbe.https.HttpCallBack;
import com.welmevel.rightbe.https.HttpsUtils;
import com.welmevel.rightbe.imageviewer.ViewData;
import com.welmevel.rightbe.imageviewer.widget.ImageViewer;
import com.welmevel.rightbe.lang.activity.ReadInfoActivity;
import com.welmevel.rightbe.lang.activity.SelfImagePreviewActivity;
import com.welmevel.rightbe.lang.activity.SignGoalActivity;
import com.welmevel.rightbe.lang.activity.SignShareActivity;
import com.welmevel.rightbe.lang.activity.SmartRankActivity;
import com.welmevel.rightbe.lang.activity.SmartRankSettingsActivity;
import com.welmevel.rightbe.letter.activity.ChatViewActivity;
import com.welmevel.rightbe.letter.activity.LetterSettingActivity;
import com.welmevel.rightbe.login.LoginActivity;
import com.welmevel.rightbe.my.activity.EditActivity;
import com.welmevel.rightbe.my.activity.MyAreaActivity;
import com.welmevel.rightbe.qrcode.QRCodeActivity;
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
 * The fragment keeps one inflated rootView for its whole life and only rebuilds the list contents.
 * Many network callbacks check getActivity() for null before touching views, because a reply can
 * arrive after the fragment has been detached.
 */
public class UserFragment extends BaseAnalyticsFragment {
    private ListView listview;
    private MyAdapter adapter;
    /**
     * Flat list of every row label, group markers included. It stays null until getData runs, and
     * MyAdapter.getCount dereferences it, so getData must run before the ListView asks for rows.
     */
    private List<String> list=null;
    /**
     * Labels that mark header rows. getData appends the same four keys on every call, and the
     * field is only ever read through contains, so the repeats do not change which rows count as
     * headers.
     */
    private List<String> groupkey=new ArrayList<>();
    private TextView smart_rank;
    private AVLoadingIndicatorView avi;
    private static final int SCALE = 5;
    private LinearLayout read_time_layout;
    /**
     * Null or empty means the signed-in user's own profile; any other value is the uid of the
     * profile being viewed. onCreateView, getData, MyAdapter and getUserInfo all branch on it, so
     * it must be set before the view is first created.
     */
    public String userid=null;
    /**
     * Inflated once and reused. Each later onCreateView returns this same view instead of
     * inflating a new one.
     */
    private View rootView;
    /**
     * Records what the current picker flow is for: 0 for the background, 1 for the avatar, 3 for
     * the sex choice. onActivityResult and cropImage read it long after the flow began, so it must
     * be set before the camera or gallery is launched.
     */
    private int imgType=0;
    /**
     * Both request codes are also sent as the EditActivity "type" extra. The same value therefore
     * picks the edit mode and later matches the result case in onActivityResult.
     */
    public static final int NICKNAME_REQUSET=1004;//改昵称
    public static final int SIGN_REQUEST=1005;//改签名
    /**
     * Request code for MyAreaActivity. Its result case copies the location from loginModel into
     * userInfoModel.
     */
    private static final int SELECT_LOCATION=10002;
    private List<String> itemList;
    private List<String> names;
    private List<String> nameList;
    private ClipboardManager myClipboard;
    /**
     * Data for the header row and the detail rows. getData replaces it with a copy built from
     * loginModel or with blank fields, and a successful getUserInfoDo reply replaces it again.
     */
    private UserInfoModel userInfoModel=null;
    /**
     * Stats and level data from getusersimplelanginfo. It stays null until that reply arrives, so
     * every adapter branch that reads it checks for null first.
     */
    private CircleLangModel circleLangModel=null;
    /**
     * Screen width in px. imgH is derived from it as 10/16 of it, so a width of 1080 gives 675.
     */
    private int imgW=0;
    private int imgH=0;
    List<ViewData> mViewDatas = new ArrayList<>();
    List<Object> mImageList = new ArrayList<>();
    public ImageViewer imagePreivew;
    private float density=0;
    private TextView read_time;
    private TextView myinfo_sigin;//签到
    /**
     * Sign-in moment in Unix seconds, taken when the request is sent. The same value is stored
     * under UserSignTime plus uid if the reply succeeds.
     */
    private int signtime=0;
    /**
     * Shared by the sign-in and reading flows, and the last parsed response wins. readInfo,
     * signSuccess and shareToQQ all read whichever one was stored most recently.
     */
    private UserSignModel userSignModel=null;

    private TextView myinfo_letter;//私信
    /**
     * Stays false while onCreateView runs its first getUserInfo call, which makes that call skip
     * the 30-second throttle. It is set to true just after.
     */
    public boolean loaded=false;
    /**
     * Click handler for a three-button popup. With imgType 3 the buttons set the sex codes 1, 2
     * and 0; otherwise the first two start the camera or the gallery. Any other view id resets
     * imgType to 0.
     */
    private View.OnClickListener itemsOnClick=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id=v.getId();
            if(id==R.id.first_button){
                // Sex mode: the first button sends code 1, the second 2, the third 0, the same
                // codes getView maps back to labels.
                if(imgType==3){
                    changeUserInfo(1);
                }else{
                    doTakePhoto();
                }
            }else if(id==R.id.second_button){
                if(imgType==3){
                    changeUserInfo(2);
                }else{
                    doPickPhotoFromGallery();
                }
            }else if(id==R.id.third_button){
                if(imgType==3){
                    changeUserInfo(0);
                }
            }else{
                // Any click outside the three buttons cancels a pending sex choice, so the next
                // photo flow falls back to background mode.
                imgType=0;
            }
        }
    };
    /**
     * 计算图片宽度
     */
    private void calculateImageWidth()
    {
        // Reads density and width from the application context, so the values follow the current
        // screen configuration rather than any one activity.
        density=ScreenUtils.getScreenDensity(CustomApplication.mContext);
        imgW=ScreenUtils.getScreenWidth(CustomApplication.mContext);
        // Fixes the background at a 16:10 ratio, the same ratio cropImage uses for background
        // crops. A width of 1440 gives 900.
        imgH=(int)((imgW)*10.0f/16.0f);
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only rows inflated after this call use the new size. Rows already on screen keep theirs
        // until the list redraws them.
        calculateImageWidth();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Cleared first so that a getUserInfo call made during creation runs without the time
        // throttle.
        loaded=false;
        // Inflation and all listener setup happen only on the first call. Later calls reuse the
        // existing tree along with its listeners.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.user_fragment_layout, container, false);
            smart_rank=rootView.findViewById(R.id.smart_rank);
            smart_rank.setClickable(true);
            smart_rank.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without login the tap opens LoginActivity. With login, the SmartRankState
                    // flag chooses between the rank screen and its settings screen.
                    if(getActivity()==null) return;
                    if(!CommonUtils.isLogin()){
                        Intent intent1=new Intent(getActivity(), LoginActivity.class);
                        startActivity(intent1);
                    }else{
                        boolean state=SPManageUtils.getInstance(CustomApplication.mContext).getSPBoolean("SmartRankState",false);
                        if(state){
                            Intent intent=new Intent(getActivity(), SmartRankActivity.class);
                            startActivity(intent);
                        }else{
                            Intent intent2=new Intent(getActivity(), SmartRankSettingsActivity.class);
                            startActivity(intent2);
                        }
                    }
                }
            });
            read_time_layout=rootView.findViewById(R.id.read_time_layout);
            read_time=rootView.findViewById(R.id.read_time);
            myinfo_sigin=rootView.findViewById(R.id.myinfo_sigin);
            myinfo_letter=rootView.findViewById(R.id.myinfo_letter);
            // Own profile: the button acts as the daily sign-in, and the smart-rank and
            // reading-time views are shown.
            if(CommonUtils.isEmpty(userid)){//是自己
                myinfo_sigin.setVisibility(View.VISIBLE);
                myinfo_sigin.setClickable(true);
                myinfo_sigin.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.e("TAG","点击了签到");
                        userSign();
                    }
                });
                // At this point adapter is still null, so only the label part of updateSignText
                // takes effect here and no list refresh is attempted.
                updateSignText();
                smart_rank.setVisibility(View.VISIBLE);
                read_time_layout.setVisibility(View.VISIBLE);
                read_time_layout.setClickable(true);
                read_time_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Log.e("TAG","点击了阅读");
                        userRead();
                    }
                });
                // The text change is posted to the UI thread, so it appears after this method
                // returns.
                updateReadTimeText();
            }else{//私信
                // Another user's profile: the label is set and the click opens a private message,
                // but the button starts GONE. When the viewed uid equals the signed-in uid it
                // becomes INVISIBLE, which still takes up layout space.
                myinfo_sigin.setText("私信Ta");
                myinfo_sigin.setVisibility(View.GONE);
                myinfo_sigin.setClickable(true);
                myinfo_sigin.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.e("TAG","点击了私信");
                        clickSX();
                    }
                });
                if(CommonUtils.isLogin()){
                    if(userid.equals(CustomApplication.loginModel.getUid())){
                        myinfo_sigin.setVisibility(View.INVISIBLE);
                    }
                }
            }
            imagePreivew=rootView.findViewById(R.id.imagePreivew);
            // Same computation as calculateImageWidth. It must run before any rows are built,
            // because the header row sizes the background from imgW and imgH.
            density=ScreenUtils.getScreenDensity(CustomApplication.mContext);
            imgW=ScreenUtils.getScreenWidth(CustomApplication.mContext);
            imgH=(int)((imgW)*10.0f/16.0f);

            avi=rootView.findViewById(R.id.avi);
            // Runs before the adapter is attached because getCount reads list. It also fills
            // userInfoModel, which the header row reads when it is first drawn.
            getData();
            listview=rootView.findViewById(R.id.myinfo_listview);
            adapter=new MyAdapter();
            listview.setAdapter(adapter);
            RelativeLayout user_layout=rootView.findViewById(R.id.user_layout);
            user_layout.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());

            listview.setBackgroundColor(AppThemeUtils.getInstance().getBackgroundColor());
            listview.setDivider(new ColorDrawable(AppThemeUtils.getInstance().getBackgroundColor()));
            listview.setDividerHeight(ScreenUtils.dip2px(getActivity(),1));
            // Placed after avi and adapter are set up because its callbacks call avi.show and hide
            // and adapter.notifyDataSetChanged. loaded is still false here, so the throttle is
            // skipped.
            getUserInfo();
            loaded=true;
        } else {
            // A View can have only one parent and addView throws IllegalStateException when it
            // already has one, so the cached tree is detached from its old container before it is
            // returned again.
            ViewGroup viewGroup = (ViewGroup) rootView.getParent();
            if (viewGroup != null) {
                viewGroup.removeView(rootView);
            }
            loaded=true;
        }

        // Fetched on every call, including reuse, so onClickCopy always uses a clipboard from the
        // current activity.
        myClipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        return rootView;
    }
    public void updateUserInfo(){
        // A null adapter means the view has not been created yet, so there is nothing to refresh.
        if(adapter==null) return;
        // Rebuilds the rows and resets userInfoModel from loginModel for the own profile. The
        // fetch below then refreshes the stats, subject to getUserInfo's throttle.
        getData();
        if(CommonUtils.isEmpty(userid)){
            if(CommonUtils.isLogin()) getUserInfo();
        }
        adapter.notifyDataSetChanged();
    }
    public void updateReadTimeText(){
        Log.e("TAG","阅读时长更新1");
        if(getActivity()==null) return;
        if(!CommonUtils.isLogin()) return;
        Log.e("TAG","阅读时长2");
        // Posting lets callers on background threads update the label. The view lookup is repeated
        // inside the runnable in case the field was not set yet.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(read_time==null){
                    if(rootView!=null) read_time=rootView.findViewById(R.id.read_time);
                }
                Log.e("TAG","阅读时长3");
                if(read_time==null) return;
                Log.e("TAG","阅读时长4");
                int str=SPManageUtils.getInstance(CustomApplication.mContext).getSPInt("ReadTimeKey"+CustomApplication.loginModel.getUid(),0);
                // A stored 0 or a missing value shows as 1 minute, never 0; for example 0 gives
                // "1分钟", and 12 gives "12分钟".
                if(str==0){
                    str=1;
                }
                read_time.setText(str+"分钟");
            }
        });

    }
    /**点击私信*/
    private void clickSX(){
        if(getActivity()==null) return;
        if(!CommonUtils.isLogin()) {
            Intent intent1=new Intent(getActivity(), LoginActivity.class);
            startActivity(intent1);
            return;
        }
        // The SXStateKey flag must be true before the authority check is made. Otherwise the user
        // is sent to the message settings screen first.
        if(!SPManageUtils.getInstance(CustomApplication.mContext).getSPBoolean("SXStateKey",false)) {
            Intent intent1=new Intent(getActivity(), LetterSettingActivity.class);
            startActivity(intent1);
            return;
        }
        Map<String, String> map=new HashMap<String, String>();
        map.put("token", CustomApplication.loginModel.getToken());
        map.put("userid",userid);
        // The server decides whether a message is allowed. Only flag "1" opens the chat, and any
        // other flag shows either the special tip or the server message.
        HttpsUtils.miniAppDo(map,"miniapp/letter/langappid/authority.do", new HttpCallBack() {
            @Override
            public void onSuccess(String data) {
                CommonModel commonModel= GsonTools.getCommonModel(data);
                if(commonModel.getFlag().equals("1")){
                    // The chat record is keyed by the signed-in uid and the viewed uid. Nickname
                    // and header come from userInfoModel, so they are blank if the profile reply
                    // has not arrived yet.
                    LetterdbModel model=new LetterdbModel();
                    model.setUserid(CustomApplication.loginModel.getUid());// 登录者自己id
                    model.setFromuserid(UserFragment.this.userid);
                    model.setNickname(UserFragment.this.userInfoModel.getNickname());
                    model.setHeader(UserFragment.this.userInfoModel.getHeader());
                    model.setUnReadCount(LetterdbService.getChatUnReadCount(model.getUserid(),model.getFromuserid()));
                    Intent intent=new Intent(getActivity(), ChatViewActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("model", model);
                    bundle.putInt("newCount",model.getUnReadCount());
                    intent.putExtras(bundle);
                    startActivity(intent);
                    // The unread count has already been read into newCount, so clearing it after
                    // starting the chat does not change what ChatViewActivity receives.
                    LetterdbService.changeToReadState(model.getUserid(),model.getFromuserid());//未读变成已读
                }else{
                    // CODE_10011 replies go through CustomApplication.showTip, and all others only
                    // toast the server message.
                    if(commonModel.getCode().equals(Constant.UserReturnCode.CODE_10011)){
                        CustomApplication.showTip(commonModel,getActivity());
                    }else{
                        ToastUtil.show(getActivity(),commonModel.getMsg());
                    }
                }
            }

            @Override
            public void onError(String errorMsg) {
                ToastUtil.show(getActivity(),"网络繁忙，请稍后再试");
            }
        });
    }
    /**更新签到*/
    public void updateSignText(){
        Log.e("TAG","更新签到字眼");
        if(getActivity()==null) return;
        if(myinfo_sigin==null) return;
        if(!CommonUtils.isLogin()) return;
        // The list is refreshed only when the server level name is empty but a level name is
        // cached. Row 5 then shows the cached value instead of "无".
        if(CommonUtils.isLogin()){
            if(adapter!=null){
                if(circleLangModel!=null){
                    if(CommonUtils.isEmpty(circleLangModel.getSign())){
                        String str=SPManageUtils.getInstance(CustomApplication.mContext).getSPString("UserLevelNameData"+CustomApplication.loginModel.getUid(),"");
                        if(!CommonUtils.isEmpty(str)){
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        }
        // The key is the uid run through formatString, and the value is a Unix-seconds string
        // written by userSign.
        String str=SPManageUtils.getInstance(CustomApplication.mContext).getSPString("UserSignTime"+ CommonUtils.formatString(CustomApplication.loginModel.getUid()),"");
        // An empty value or a time from an earlier day shows "签到". A stored time from today shows
        // "已签到".
        if(CommonUtils.isEmpty(str)||!CommonUtils.isToday(Long.valueOf(str))) {
            myinfo_sigin.setText("签到");
        } else{
            myinfo_sigin.setText("已签到");
        }
    }
    private void userSign(){
        if(getActivity()==null) return;
        if(myinfo_sigin==null) return;
        if(!CommonUtils.isLogin()) return;
        String str=SPManageUtils.getInstance(CustomApplication.mContext).getSPString("UserSignTime"+CommonUtils.formatString(CustomApplication.loginModel.getUid()),"");
        if(CommonUtils.isEmpty(str)||!CommonUtils.isToday(Long.valueOf(str))){
            // Taken before the request is sent, so the stored sign-in time is the moment of the
            // tap, not the moment of the reply.
            signtime=(int) (System.currentTimeMillis()/1000);
            avi.show();
            Map<String, String> map=new HashMap<String, String>();
            map.put("token", CommonUtils.formatString(CustomApplication.loginModel.getToken()));
            // The sign-in itself is skipped once today's time is stored; see the else branch
            // below.
            HttpsUtils.miniAppDo(map,"miniapp/langappid/usersign.do", new HttpCallBack() {
                @Override
                public void onSuccess(String data) {
                    if(getActivity()==null) return;
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            avi.hide();
                            CommonModel commonModel=GsonTools.getCommonModel(data);
                            // On success the raw reply is cached as SignData, which later taps and
                            // the share dialog parse, and the time is stored so the button reads
                            // "已签到" from then on.
                            if(commonModel.getFlag().equals("1")){
                                myinfo_sigin.setText("已签到");
                                SPManageUtils.getInstance(CustomApplication.mContext).putSPString("SignData",data);
                                SPManageUtils.getInstance(CustomApplication.mContext).putSPString("UserSignTime"+CustomApplication.loginModel.getUid(),""+signtime);
                                userSignModel=GsonTools.getUserSignModel(data);
                                if(userSignModel!=null){
                                    // Passes the unread flag from the sign-in reply into a
                                    // per-user pref under NewMsgNotifyKey.
                                    SPManageUtils.getInstance(CustomApplication.mContext).putSPBoolean("NewMsgNotifyKey"+CustomApplication.loginModel.getUid(),userSignModel.isUnRead());
                                    if(!CommonUtils.isEmpty(userSignModel.getShareUrl())){
                                        // The share dialog appears only when the reply carries a
                                        // share URL. Otherwise only the server message is shown.
                                        signSuccess();
                                    }else{
                                        ToastUtil.show(getActivity(),commonModel.getMsg());
                                    }
                                }else{
                                    ToastUtil.show(getActivity(),commonModel.getMsg());
                                }
                            }else{
                                // A failure reply whose code is the string 1000000 is still
                                // recorded as today's sign-in, with the same pref writes as the
                                // success path.
                                if(commonModel.getCode().equals("1000000")){
                                    myinfo_sigin.setText("已签到");
                                    SPManageUtils.getInstance(CustomApplication.mContext).putSPString("SignData",data);
                                    SPManageUtils.getInstance(CustomApplication.mContext).putSPString("UserSignTime"+CustomApplication.loginModel.getUid(),""+signtime);
                                }
                                ToastUtil.show(getActivity(),commonModel.getMsg());
                            }
                        }
                    });

                }
                @Override
                public void onError(String errorMsg) {
                    if(getActivity()==null) return;
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            avi.hide();
                        }
                    });
                }
            });
        }else{
            // Already signed in today: the cached SignData reply opens SignGoalActivity. If no
            // reply is cached, only a toast is shown.
            String str2=SPManageUtils.getInstance(CustomApplication.mContext).getSPString("SignData","");
            if(!CommonUtils.isEmpty(str2)){
                SignDataModel signDataModel=GsonTools.getSignDataModel(str2);
                if(signDataModel!=null){
                    Intent intent=new Intent(getActivity(), SignGoalActivity.class);
                    Bundle bundle=new Bundle();
                    bundle.putSerializable("model",signDataModel);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }else{
                ToastUtil.show(getActivity(),"今天你已签到");
            }
        }
    }
    /**
     * 阅读上传
     * */
    private void userRead(){
        if(getActivity()==null) return;
        if(read_time_layout==null) return;
        if(!CommonUtils.isLogin()) return;
        // As long as this per-user entry is non-empty, a tap only reopens the cached reply and
        // does not upload a count through this method.
        String str=SPManageUtils.getInstance(CustomApplication.mContext).getSPString("UserReadData"+CommonUtils.formatString(CustomApplication.loginModel.getUid()),"");
        if(!CommonUtils.isEmpty(str)){
            userSignModel=GsonTools.getUserSignModel(str);
            if(userSignModel!=null){
                if(!CommonUtils.isEmpty(userSignModel.getShareUrl())){
                    readInfo();
                }
            }
        }else{
            // The counter restarts at 1 on first use or when the last record is from an earlier
            // day. A record from today leaves the counter as it is.
            int lastTime=SPManageUtils.getInstance(CustomApplication.mContext).getSPInt("LastRecordTimeKey"+CustomApplication.loginModel.getUid(),0);
            if(lastTime==0){
                SPManageUtils.getInstance(CustomApplication.mContext).putSPInt("ReadTimeKey"+CustomApplication.loginModel.getUid(),1);
                SPManageUtils.getInstance(CustomApplication.mContext).putSPInt("LastRecordTimeKey"+CustomApplication.loginModel.getUid(),(int) (System.currentTimeMillis()/1000));
            }else{
                if(!CommonUtils.isToday(lastTime)) {
                    SPManageUtils.getInstance(CustomApplication.mContext).putSPInt("ReadTimeKey"+CustomApplication.loginModel.getUid(),1);
                    SPManageUtils.getInstance(CustomApplication.mContext).putSPInt("LastRecordTimeKey"+CustomApplication.loginModel.getUid(),(int) (System.currentTimeMillis()/1000));
                }
            }
            // The upload runs on a new thread. Its reply must hop back to the UI thread before
            // readInfo starts an activity.
            new Thread(){
                @Override
                public void run() {
                    super.run();
                    Map<String, String> map=new HashMap<String, String>();
                    map.put("token",CustomApplication.loginModel.getToken());
                    // Read after the possible reset above, so a new day sends count 1.
                    int count=SPManageUtils.getInstance(CustomApplication.mContext).getSPInt("ReadTimeKey"+CustomApplication.loginModel.getUid(),0);
                    map.put("count",""+count);
                    HttpsUtils.miniAppDo(map, "miniapp/langappid/readcount.do", new HttpCallBack() {
                        @Override
                        public void onSuccess(String data) {
                            Log.e("TAG","阅读上传结果："+ data);
                            CommonModel commonModel=GsonTools.getCommonModel(data);
                            if(commonModel.getFlag().equals("1")){
                                // The reply is cached only when the flag is "1", so a failed
                                // upload lets the next tap try again.
                                SPManageUtils.getInstance(CustomApplication.mContext).putSPString("UserReadData"+CustomApplication.loginModel.getUid(),data);
                                userSignModel=GsonTools.getUserSignModel(data);
                                if(userSignModel!=null){
                                    if(!CommonUtils.isEmpty(userSignModel.getShareUrl())){
                                        if (getActivity()==null) return;
                                        getActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                               readInfo();
                                            }
                                        });
                                    }
                                }
                            }
                        }

                        @Override
                        public void onError(String errorMsg) {
                        }
                    });
                }
            }.start();
        }
    }
    private void readInfo(){
        if(userSignModel!=null){
            // Writes today's minutes into the model before sending it, with 0 raised to 1 as in
            // updateReadTimeText.
            int readTime=SPManageUtils.getInstance(CustomApplication.mContext).getSPInt("ReadTimeKey"+CustomApplication.loginModel.getUid(),0);
            if(readTime==0){
                readTime=1;
            }
            userSignModel.setTodayTime(readTime);
            Intent intent=new Intent(getActivity(), ReadInfoActivity.class);
            Bundle bundle=new Bundle();
            bundle.putSerializable("model",userSignModel);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }
    private void signSuccess(){
        if(getActivity()==null) return;
        // Built once and reused. The sheet numbers items from 1 in this order, and the which
        // checks below depend on it: 1 is a WeChat friend, 6 is publishing inside the app.
        if(nameList==null){
            nameList=new ArrayList<>();
            nameList.add("分享给微信好友");
            nameList.add("分享到微信朋友圈");
            nameList.add("分享给QQ好友");
            nameList.add("分享到QQ空间");
            nameList.add("分享到微博");
            nameList.add("分享到微句");
        }
        CustomDialog.Builder builder=new CustomDialog.Builder(getActivity());
        builder.setTitle(userSignModel.getTitle());
        builder.setMessage(userSignModel.getContent());
        // The share button prefers the parsed SignData reply and opens SignShareActivity. Only
        // when that reply is missing or fails to parse does it fall back to the share sheet.
        builder.setPositiveButton("分享", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                String signText=SPManageUtils.getInstance(CustomApplication.mContext).getSPString("SignData","");
                if(!CommonUtils.isEmpty(signText)){
                    SignDataModel signDataModel= GsonTools.getSignDataModel(signText);
                    if(signDataModel!=null){
                        Intent intent=new Intent(getActivity(), SignShareActivity.class);
                        Bundle bundle=new Bundle();
                        bundle.putSerializable("model",signDataModel);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }else{
                        ActionSheetDialog dialog2=new ActionSheetDialog(getActivity()).builder().setTitle("请选择").setCancelable(false).setCanceledOnTouchOutside(true);
                        for(String str:nameList){
                            dialog2.addSheetItem(str, null, new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    // shareToWX's first argument 1 picks a chat session and 0
                                    // picks the timeline.
                                    if(which==1){
                                        shareToWX(1,userSignModel.getShareUrl(),userSignModel.getTitle(),userSignModel.getContent());
                                    }else if(which==2){
                                        // For the timeline the content goes in the title slot and
                                        // the title in the description slot.
                                        shareToWX(0,userSignModel.getShareUrl(),userSignModel.getContent(),userSignModel.getTitle());
                                    }else if(which==3){
                                        shareToQQ(0,"微句-短句文案，创意共鸣",userSignModel.getContent());
                                    }else if(which==4){
                                        shareToQQ(1,"微句-短句文案，创意共鸣",userSignModel.getContent());
                                    }else if(which==5){
                                        // Weibo sharing is handed off through static
                                        // CustomApplication fields read by whoever handles the
                                        // WeiBo_Share_Action broadcast, so the fields must be set
                                        // before the broadcast is sent.
                                        CustomApplication.WbShareType=3;
                                        CustomApplication.WbShareSourceId="";//分享的资源Id
                                        CustomApplication.WbShareText=userSignModel.getContent();//分享的文字
                                        CustomApplication.WbShareActionUrl=userSignModel.getShareUrl();
                                        Intent intent1=new Intent("WeiBo_Share_Action");
                                        getActivity().sendBroadcast(intent1);
                                    }else if(which==6){
                                        Intent intent1=new Intent("Publish_Sign_Action");
                                        // Sends the sign text as "【title】content" for the
                                        // Publish_Sign_Action receiver.
                                        intent1.putExtra("signtext","【"+userSignModel.getTitle()+"】"+userSignModel.getContent());
                                        getActivity().sendBroadcast(intent1);
                                    }
                                }
                            });
                        }
                        dialog2.show();
                    }
                }else{
                    // Same sheet and the same index mapping as above, used when no SignData is
                    // cached at all.
                    ActionSheetDialog dialog2=new ActionSheetDialog(getActivity()).builder().setTitle("请选择").setCancelable(false).setCanceledOnTouchOutside(true);
                    for(String str:nameList){
                        dialog2.addSheetItem(str, null, new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                if(which==1){
                                    shareToWX(1,userSignModel.getShareUrl(),userSignModel.getTitle(),userSignModel.getContent());
                                }else if(which==2){
                                    shareToWX(0,userSignModel.getShareUrl(),userSignModel.getContent(),userSignModel.getTitle());
                                }else if(which==3){
                                    shareToQQ(0,"微句-短句文案，创意共鸣",userSignModel.getContent());
                                }else if(which==4){
                                    shareToQQ(1,"微句-短句文案，创意共鸣",userSignModel.getContent());
                                }else if(which==5){
                                    CustomApplication.WbShareType=3;
                                    CustomApplication.WbShareSourceId="";//分享的资源Id
                                    CustomApplication.WbShareText=userSignModel.getContent();//分享的文字
                                    CustomApplication.WbShareActionUrl=userSignModel.getShareUrl();
                                    Intent intent1=new Intent("WeiBo_Share_Action");
                                    getActivity().sendBroadcast(intent1);
                                }else if(which==6){
                                    Intent intent1=new Intent("Publish_Sign_Action");
                                    intent1.putExtra("signtext","【"+userSignModel.getTitle()+"】"+userSignModel.getContent());
                                    getActivity().sendBroadcast(intent1);
                                }
                            }
                        });
                    }
                    dialog2.show();
                }
            }
        });
        builder.setNegativeButton("知道了", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * 复制用户id
     */
    private void onClickCopy(String userId) {
        if(getActivity()==null) return;
        try {
            // Copies the id as plain text under the label "text". Any exception is swallowed, so a
            // failure shows no toast.
            ClipData myClip = ClipData.newPlainText("text", userId);
            myClipboard.setPrimaryClip(myClip);
            Toast.makeText(getActivity(), "微句ID已复制~", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
        }
    }
    /**分享到微信*/
    private void shareToWX(int scene,String url, String title, String description){
        // Builds a WeChat web-page share of url with the given title and description, then sends
        // it through the shared CustomApplication.mWxApi instance.
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;
        // The thumbnail is always the app's mipmap icon, converted to bytes through
        // CommonUtils.bitmapToByteArray.
        Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.mipmap.icon);
        msg.thumbData = CommonUtils.bitmapToByteArray(bmp, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.message = msg;
        // 0 means WXSceneTimeline and any other value means WXSceneSession.
        req.scene = (scene==0?SendMessageToWX.Req.WXSceneTimeline:SendMessageToWX.Req.WXSceneSession);
        CustomApplication.mWxApi.sendReq(req);
    }
    /**
     * Holds the QQ share parameters so the posted runnable can reach them. Each call replaces the
     * Bundle.
     */
    private Bundle params;
    private void shareToQQ(int isMyOpen,String title,String description) {
        // 0 shares to a QQ chat with one image URL string. Any other value shares to Qzone, which
        // takes the image URLs as a string list under the same key.
        if(isMyOpen==0){//分享到qq
            params=new Bundle();
            params.putInt("req_type",1);
            params.putString("title", title);
            params.putString("summary", description);
            params.putString("targetUrl", userSignModel.getShareUrl());
            params.putString("imageUrl", userSignModel.getShareIcon());
            params.putString("cflag", "");
            // The share calls are posted to the UI thread with a null listener, so no result is
            // reported back here.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    CustomApplication.mTencent.shareToQQ(getActivity(), params, null);
                }
            });
        }else{//分享到qqzone
            params=new Bundle();
            params.putInt("req_type", 1);
            params.putString("title", title);
            params.putString("summary",description);
            params.putString("targetUrl",userSignModel.getShareUrl());
            ArrayList<String> imageUrls = new ArrayList<>();
            imageUrls.add(userSignModel.getShareIcon());
            params.putStringArrayList("imageUrl", imageUrls);
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    CustomApplication.mTencent.shareToQzone(getActivity(),params, null);
                }
            });

        }
    }

    /**
     * Rebuilds the row labels from scratch. Row positions come from the insertion order: 0 header,
     * 1 group, 2 nickname, 3 sex, 4 group, 5 level, 6 id, 7 QR code, 8 group, 9 region, 10
     * signature, and 11 night mode on the own profile only.
     */
    private void getData() {
        itemList = new ArrayList<>();
        itemList.add("拍一张");
        itemList.add("从相册选");
        names = new ArrayList<>();
        names.add("男");
        names.add("女");
        names.add("保密");
        list=new ArrayList<>();
        // Each group label goes into groupkey as well as list, which is how getView and isEnabled
        // tell the marker rows apart from the data rows.
        groupkey.add("0组");
        list.add("0组");

        groupkey.add("A组");
        List<String> groupA = new ArrayList<>();
        groupA.add("昵称");
        groupA.add("性别");
        list.add("A组");
        list.addAll(groupA);

        groupkey.add("B组");
        List<String> groupB = new ArrayList<>();

        groupB.add("创作等级");
        groupB.add("微句ID");
        groupB.add("二维码");
        list.add("B组");
        list.addAll(groupB);

        groupkey.add("C组");
        List<String> groupC = new ArrayList<>();
        groupC.add("地区");
        groupC.add("个性签名");
        // With this row the own profile has 12 rows; another user's profile has 11.
        if(CommonUtils.isEmpty(userid)){//是自己
            groupC.add("开启夜间模式");
        }
        list.add("C组");
        list.addAll(groupC);
        // The own profile starts from the locally stored login data, so the rows show values at
        // once, before any network reply.
        if(CommonUtils.isEmpty(userid)){//是自己
            userInfoModel=new UserInfoModel();
            userInfoModel.setBackground(CustomApplication.loginModel.getBackground());
            userInfoModel.setThumbheader(CustomApplication.loginModel.getHeader());
            userInfoModel.setNickname(CustomApplication.loginModel.getNickname());
            userInfoModel.setSex(CustomApplication.loginModel.getSex());
            userInfoModel.setLocation(CustomApplication.loginModel.getLocation());
            userInfoModel.setSignature(CustomApplication.loginModel.getSignature());
            userInfoModel.setWeiJuId(CommonUtils.formatString(CustomApplication.loginModel.getWeiJuId()));
        }else{
            // Another user's profile starts blank and is filled when getUserInfoDo replies. Empty
            // strings rather than nulls keep getSex().equals in getView from failing on a null.
            userInfoModel=new UserInfoModel();
            userInfoModel.setBackground("");
            userInfoModel.setThumbheader("");
            userInfoModel.setNickname("");
            userInfoModel.setSex("");
            userInfoModel.setLocation("");
            userInfoModel.setSignature("");
            userInfoModel.setWeiJuId("");
        }
    }

    /**
     * Adapter over list that also handles clicks on its own child views. Row behaviour is chosen
     * by absolute position, so changing the order in getData means changing getView and onClick to
     * match.
     */
    private class MyAdapter extends BaseAdapter implements View.OnClickListener {
        @Override
        public int getCount() {
            return list.size();
        }
        @Override
        public Object getItem(int position) {
            return list.get(position);
        }
        @Override
        public long getItemId(int position) {
            return position;
        }
        @Override
        public boolean isEnabled(int position) {
            Object object = getItem(position);
            // Group marker rows, position 0 included, cannot be selected as list items. The header
            // row's clicks come from listeners on its child views instead.
            if (groupkey.contains(object)) {
                return false;
            }
            return super.isEnabled(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Position 0 is the profile header; the other group keys at positions 1, 4 and 8 are
            // blank separators. Every other row is a detail row.
            if (groupkey.contains(getItem(position))) {
                if (position == 0) {
                    // convertView is reassigned with a freshly inflated view on every call, so
                    // rows are never recycled and each call reads the current models again.
                    convertView=LayoutInflater.from(CustomApplication.mContext).inflate(R.layout.my_info_list_header, null);
                    RelativeLayout my_info_header_layout=convertView.findViewById(R.id.my_info_header_layout);
                    my_info_header_layout.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());
                    ImageView my_info_bg=convertView.findViewById(R.id.my_info_bg);
                    ImageView my_info_header=convertView.findViewById(R.id.my_info_header);
                    ImageView my_private_icon=convertView.findViewById(R.id.my_private_icon);
                    // Sizes the background to imgW by imgH, for example 1080 by 675, to match the
                    // 16:10 background crop.
                    ViewGroup.LayoutParams params = my_info_bg.getLayoutParams();
                    params.width = imgW;
                    params.height = imgH;
                    my_info_bg.setLayoutParams(params);

                    TextView smartVal=convertView.findViewById(R.id.smartVal);//创作等级
                    TextView bixinVal=convertView.findViewById(R.id.bixinVal);//被点赞数量
                    TextView weijuVal=convertView.findViewById(R.id.weijuVal);//发言数量
                    TextView commentVal=convertView.findViewById(R.id.commentVal);
                    TextView fansVal=convertView.findViewById(R.id.fansVal);//被关注者
                    //在这里获取数据，并填充数据
                    Glide.with(getActivity()).load(userInfoModel.getBackground()).placeholder(AppThemeUtils.getInstance().getDefaultImageBg()).dontAnimate().into(my_info_bg);
                    // The avatar loads thumbheader. For the own profile getData fills it from
                    // loginModel's header, and uploadHeader sets it to the full-size URL.
                    Glide.with(getActivity()).load(userInfoModel.getThumbheader()).transform(new CircleTransform(getActivity())).dontAnimate().into(my_info_header);
                    if(circleLangModel!=null){
                        smartVal.setText(CommonUtils.getDisplayCount(circleLangModel.getLevel()));//创作等级
                        bixinVal.setText(CommonUtils.getDisplayCount(circleLangModel.getLikecount()));//被点赞数量
                        // Shows langcount minus lifecount, so 50 and 8 display as 42.
                        weijuVal.setText(CommonUtils.getDisplayCount(circleLangModel.getLangcount()-circleLangModel.getLifecount()));//发言数量
                        commentVal.setText(CommonUtils.getDisplayCount(circleLangModel.getWeishucount()));
                        fansVal.setText(CommonUtils.getDisplayCount(circleLangModel.getFanscount()));//被关注者
                        // The private icon is shown only when the stats carry one. Without stats
                        // it keeps its layout default.
                        if(!CommonUtils.isEmpty(circleLangModel.getPrivateIcon())){
                            my_private_icon.setVisibility(View.VISIBLE);
                            Glide.with(getActivity()).load(circleLangModel.getPrivateIcon()).transform(new CircleTransform(getActivity())).dontAnimate().into(my_private_icon);
                        }else{
                            my_private_icon.setVisibility(View.GONE);
                        }
                    }

                    // Clicks on the header images go to this adapter's onClick, which tells them
                    // apart by view id.
                    my_info_bg.setOnClickListener(this);
                    my_info_header.setOnClickListener(this);
                    my_private_icon.setOnClickListener(this);
                } else {
                    convertView = LayoutInflater.from(CustomApplication.mContext).inflate(R.layout.my_list_heaer, null);
                    LinearLayout my_list_header_line=convertView.findViewById(R.id.my_list_header_line);
                    my_list_header_line.setBackgroundColor(AppThemeUtils.getInstance().getBackgroundColor());
                    TextView txt=convertView.findViewById(R.id.my_list_header_text);
                    // Separators reuse the header layout with empty text; only the line colour is
                    // themed.
                    txt.setText("");
                }
            } else {
                convertView = LayoutInflater.from(CustomApplication.mContext).inflate(R.layout.my_info_list_item, null);
                TextView my_info_list_text = convertView.findViewById(R.id.my_info_list_text);
                TextView my_info_list_detail = convertView.findViewById(R.id.my_info_list_detail);
                TextView my_info_list_fulltext = convertView.findViewById(R.id.my_info_list_fulltext);
                ImageView my_info_list_next = convertView.findViewById(R.id.my_info_list_next);
                ImageView my_info_list_code=convertView.findViewById(R.id.my_info_list_code);
                ImageView theme_mode=convertView.findViewById(R.id.theme_mode);
                theme_mode.setVisibility(View.INVISIBLE);
                //在这里获取数据，并填充数据
                RelativeLayout my_info_item=convertView.findViewById(R.id.my_info_item);
                my_info_item.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());

                my_info_list_text.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
                my_info_list_detail.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
                my_info_list_fulltext.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
                // On another user's profile the arrow is hidden by default. Rows 5, 6 and 7 switch
                // it back on below.
                if(!CommonUtils.isEmpty(userid)){//私信他
                    my_info_list_next.setVisibility(View.INVISIBLE);
                }
                // The left label is the row text from list. The branches below fill in only the
                // right-hand detail and the icons.
                my_info_list_text.setText(((String) getItem(position)));
                if (position == 2) {
                    my_info_list_code.setVisibility(View.INVISIBLE);
                    my_info_list_detail.setText(userInfoModel.getNickname());
                    if(CommonUtils.isEmpty(userid)){
                        // Own profile: the nickname takes the member colour when
                        // CommonUtils.getMember() is non-null. Another profile uses the member
                        // icon from the stats instead.
                        if(CommonUtils.getMember()!=null){
                            my_info_list_detail.setTextColor(AppThemeUtils.getInstance().getMemberNicknameColor());
                        }
                    }else{
                        if(circleLangModel!=null&&!CommonUtils.isEmpty(circleLangModel.getMemberIcon())){
                            my_info_list_detail.setTextColor(AppThemeUtils.getInstance().getMemberNicknameColor());
                        }
                    }
                }else if(position==3){
                    my_info_list_code.setVisibility(View.INVISIBLE);
                    // Sex codes: "0" shows 保密, "1" 男, "2" 女, anything else shows blank.
                    // changeUserInfo sends the same codes.
                    if (userInfoModel.getSex().equals("0")) {
                        my_info_list_detail.setText("保密");
                    } else if (userInfoModel.getSex().equals("1")) {
                        my_info_list_detail.setText("男");
                    } else if (userInfoModel.getSex().equals("2")) {
                        my_info_list_detail.setText("女");
                    } else {
                        my_info_list_detail.setText("");
                    }
                } else if (position == 5) {
                    my_info_list_next.setVisibility(View.VISIBLE);
                    my_info_list_code.setVisibility(View.INVISIBLE);
                    // Level row: blank until stats arrive. An empty server sign shows "无", except
                    // on the signed-in user's own stats, where the cached UserLevelNameData value
                    // is shown and defaults to "无".
                    if(circleLangModel!=null){
                        if(CommonUtils.isEmpty(circleLangModel.getSign())){//等级
                            my_info_list_detail.setText("无");
                            if(CommonUtils.isLogin()){
                                if(circleLangModel.getUserid().equals(CustomApplication.loginModel.getUid())){
                                    String str=SPManageUtils.getInstance(CustomApplication.mContext).getSPString("UserLevelNameData"+CustomApplication.loginModel.getUid(),"无");
                                    my_info_list_detail.setText(str);
                                }
                            }
                        }else{
                            my_info_list_detail.setText(circleLangModel.getSign());
                        }
                    }else{
                        my_info_list_detail.setText("");
                    }
                }else if(position==6){
                    my_info_list_next.setVisibility(View.VISIBLE);
                    my_info_list_code.setVisibility(View.INVISIBLE);
                    // Row 6 shows the id that case 6 in onClick copies to the clipboard.
                    my_info_list_detail.setText(CommonUtils.formatString(userInfoModel.getWeiJuId()));
                } else if (position == 7) {
                    // Row 7 always shows the QR icon. On another user's profile the arrow is
                    // turned back on as well.
                    if(CommonUtils.isEmpty(userid)){
                        my_info_list_code.setVisibility(View.VISIBLE);
                        my_info_list_detail.setText("");
                    }else{//私信他
                        my_info_list_code.setVisibility(View.VISIBLE);
                        my_info_list_detail.setText("");
                        my_info_list_next.setVisibility(View.VISIBLE);
                    }

                } else if (position == 8) {
                    if(CommonUtils.isEmpty(userid)){
                        my_info_list_code.setVisibility(View.INVISIBLE);
                        my_info_list_detail.setText("");
                    }else{//私信他
                        my_info_list_code.setVisibility(View.INVISIBLE);
                        my_info_list_detail.setText("");
                    }
                } else if (position == 9) {
                    if(CommonUtils.isEmpty(userid)){
                        my_info_list_code.setVisibility(View.INVISIBLE);
                        my_info_list_detail.setText(userInfoModel.getLocation());
                    }else{//私信他
                        my_info_list_code.setVisibility(View.INVISIBLE);
                        my_info_list_detail.setText(userInfoModel.getLocation());
                    }
                } else if (position == 10) {
                    if(CommonUtils.isEmpty(userid)){
                        my_info_list_code.setVisibility(View.INVISIBLE);
                        my_info_list_detail.setText(userInfoModel.getSignature());
                    }else{//私信他
                        my_info_list_code.setVisibility(View.INVISIBLE);
                        my_info_list_detail.setText(userInfoModel.getSignature());
                    }
                }else if(position==11){
                    if(CommonUtils.isEmpty(userid)){
                        my_info_list_code.setVisibility(View.INVISIBLE);
                        theme_mode.setVisibility(View.VISIBLE);
                        my_info_list_next.setVisibility(View.INVISIBLE);
                        my_info_list_detail.setText("");
                        int imgTheme=SPManageUtils.getInstance(CustomApplication.mContext).getSPInt("AppThemeKey",0);
                        if(imgTheme==1){
                            theme_mode.setImageResource(R.drawable.ios7_switch_on);
                        }else{
                            theme_mode.setImageResource(R.drawable.ios7_switch_off);
                        }
                    }else{//私信他
                        my_info_list_code.setVisibility(View.INVISIBLE);
                        my_info_list_detail.setText("");
                    }

                }else if(position==12){
                    my_info_list_code.setVisibility(View.INVISIBLE);
                    theme_mode.setVisibility(View.VISIBLE);
                    my_info_list_next.setVisibility(View.INVISIBLE);
                    my_info_list_detail.setText("");
                    int imgTheme=SPManageUtils.getInstance(CustomApplication.mContext).getSPInt("AppThemeKey",0);
                    if(imgTheme==1){
                        theme_mode.setImageResource(R.drawable.ios7_switch_on);
                    }else{
                        theme_mode.setImageResource(R.drawable.ios7_switch_off);
                    }
                }
                // The row position is stored as the tag. onClick reads it back to pick the action,
                // so rows that are not clickable never reach the switch.
                my_info_list_fulltext.setTag(position);
                my_info_list_fulltext.setOnClickListener(this);
            }
            return convertView;
        }

        @Override
        public void onClick(View v) {
            // Background and avatar taps open a preview on another user's profile. On the own
            // profile they open a take-or-pick sheet that sets imgType first.
            if (v.getId() == R.id.my_info_bg) {//背景
                if (!CommonUtils.isEmpty(userid)) {//是否私信某个用户
                    preViewImage(false,v);
                }else{
                    // Returns early when the activity is gone or the option list has not been
                    // built by getData.
                    if (getActivity()==null||itemsOnClick == null || itemList == null) {
                        return;
                    }
                    // Background mode: the photo chain reads this value later, cropping at 16:10
                    // and ending in uploadBg.
                    imgType=0;
                    ActionSheetDialog dialog = new ActionSheetDialog(getActivity()).builder().setTitle("请选择").setCancelable(false).setCanceledOnTouchOutside(true);
                    for (String name : itemList) {
                        dialog.addSheetItem(name, null, new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                // Sheet items are numbered from 1 in itemList order, so 1 is the
                                // camera and 2 the gallery.
                                if (which > 0) {
                                    //序号从1开始
                                    if (which == 1) {//拍一张
                                        doTakePhoto();
                                    } else if (which == 2) {//选择图片
                                        doPickPhotoFromGallery();
                                    }
                                }
                            }
                        });
                    }
                    dialog.show();
                }
            } else if (v.getId() == R.id.my_info_header||v.getId()==R.id.my_private_icon) {//头像
                if (!CommonUtils.isEmpty(userid)) {//是否私信某个用户
                    preViewImage(true,v);
                    return;
                }else{
                    System.out.print("点击了头像\n");
                    if (getActivity()==null||itemsOnClick == null || itemList == null) {
                        return;
                    }
                    // Avatar mode: the photo chain crops at 1:1 and ends in uploadHeader.
                    imgType=1;
                    ActionSheetDialog dialog = new ActionSheetDialog(getActivity()).builder().setTitle("请选择").setCancelable(false).setCanceledOnTouchOutside(true);
                    for (String name : itemList) {
                        dialog.addSheetItem(name, null, new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                if (which > 0) {
                                    //序号从1开始
                                    if (which == 1) {//拍一张
                                        doTakePhoto();
                                    } else if (which == 2) {//选择图片
                                        doPickPhotoFromGallery();
                                    }
                                }
                            }
                        });
                    }
                    dialog.show();
                }
            } else {
                // The tag holds the boxed row position set in getView.
                int pos = (int) v.getTag();
                switch (pos) {
                    case 2:
                        if(getActivity()==null) break;
                        if (!CommonUtils.isEmpty(userid)) {//是否私信某个用户
                            return;
                        }
                        Intent intent1=new Intent(getActivity(), EditActivity.class);
                        intent1.putExtra("type",NICKNAME_REQUSET);
                        intent1.putExtra("name",CustomApplication.loginModel.getNickname());
                        // Launched through the activity, so this fragment's onActivityResult sees
                        // NICKNAME_REQUSET only if the host activity passes it on.
                        getActivity().startActivityForResult(intent1,NICKNAME_REQUSET);
                        break;
                    case 3://修改性别
                        if(getActivity()==null||itemsOnClick == null || itemList == null) return;
                        if (!CommonUtils.isEmpty(userid)) {//是否私信某个用户
                            return;
                        }
                        // Sex mode is recorded before the sheet opens. The sheet itself calls
                        // changeUserInfo directly.
                        imgType=3;
                        ActionSheetDialog dialog = new ActionSheetDialog(getActivity()).builder().setTitle("请选择").setCancelable(false).setCanceledOnTouchOutside(true);
                        // The names order 男, 女, 保密 maps sheet items 1, 2 and 3 to the codes 1, 2
                        // and 0.
                        for (String name : names) {
                            dialog.addSheetItem(name, null, new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    if (which > 0) {
                                        //序号从1开始
                                        if (which == 1) {//男
                                            changeUserInfo(1);
                                        } else if (which == 2) {//女
                                            changeUserInfo(2);
                                        }else if(which==3){//保密
                                            changeUserInfo(0);
                                        }
                                    }
                                }
                            });
                        }
                        dialog.show();
                    break;
                    case 5:
                        // Opens a fixed web page in MyWebActivity. The same page is used for both
                        // own and other profiles.
                        Intent intent=new Intent(getActivity(), MyWebActivity.class);
                        intent.putExtra("url", "https://app.example/api/system/note.do");
                        startActivity(intent);
                        break;
                    case 6:
                        // Copies the id shown in row 6, with null turned into a string through
                        // formatString.
                        onClickCopy(CommonUtils.formatString(userInfoModel.getWeiJuId()));
                        break;
                    case 7:
                        // The QR screen gets the own uid or the viewed uid. Header, name and an id
                        // line always come from userInfoModel.
                        if (CommonUtils.isEmpty(userid)) {//是否私信某个用户
                            Intent intent2=new Intent(getActivity(), QRCodeActivity.class);
                            intent2.putExtra("id",CustomApplication.loginModel.getUid());
                            intent2.putExtra("header",userInfoModel.getThumbheader());
                            intent2.putExtra("name",userInfoModel.getNickname());
                            intent2.putExtra("content","微句ID："+CommonUtils.formatString(userInfoModel.getWeiJuId()));
                            getActivity().startActivity(intent2);
                        }else{
                            Intent intent2=new Intent(getActivity(), QRCodeActivity.class);
                            intent2.putExtra("id",userid);
                            intent2.putExtra("header",userInfoModel.getThumbheader());
                            intent2.putExtra("name",userInfoModel.getNickname());
                            intent2.putExtra("content","微句ID："+CommonUtils.formatString(userInfoModel.getWeiJuId()));
                            getActivity().startActivity(intent2);
                        }
                        break;
                    case 8:
                        if (!CommonUtils.isEmpty(userid)) {//是否私信某个用户

                        }
                        break;
                    case 9://地区
                        if (!CommonUtils.isEmpty(userid)) {//是否私信某个用户
                            return;
                        }
                        if(getActivity()==null) break;
                        // The area picker opens only if the location permission callback reports
                        // it granted. Its result comes back as SELECT_LOCATION.
                        PermissionUtils.isLocationNote(getActivity(),new PermissionCallback(){
                            @Override
                            public void onResult(boolean hasPermission,boolean misAllCheck) {
                                if(hasPermission){
                                    Intent locationIntent=new Intent(getActivity(), MyAreaActivity.class);
                                    getActivity().startActivityForResult(locationIntent,SELECT_LOCATION);
                                }
                            }
                        });
                        break;
                    case 10:
                        if (!CommonUtils.isEmpty(userid)) {//是否私信某个用户
                            return;
                        }
                        if(getActivity()==null) break;
                        Intent intent3=new Intent(getActivity(), EditActivity.class);
                        intent3.putExtra("type",SIGN_REQUEST);
                        intent3.putExtra("name",CommonUtils.formatString(CustomApplication.loginModel.getSignature()));
                        // The current signature is passed with null turned into a string through
                        // formatString. The result comes back as SIGN_REQUEST.
                        getActivity().startActivityForResult(intent3,SIGN_REQUEST);
                        break;
                    case 11:
                        // Row 11 is the night-mode switch only on the own profile.
                        if(CommonUtils.isEmpty(userid)){//自己
                            showMode();
                        }
                        break;
                    case 12:
                        showMode();
                        break;
                    default:
                        System.out.print("onClick\n");
                        break;
                }
            }
        }
    }
    private void showMode(){
        if(getActivity()==null) return;
        String mag="";
        int newTheme=0;
        // Flips the stored theme: 1 becomes 0, and any other value, 0 included, becomes 1. The
        // message tells the user which change confirming will make.
        int isTheme=SPManageUtils.getInstance(CustomApplication.mContext).getSPInt("AppThemeKey",0);
        if(isTheme==1){
            mag="亲，应用当前已经开启夜间模式，如需关闭请按确定。";
            newTheme=0;
        }else{
            mag="亲，应用当前已经关闭夜间模式，如需开启请按确定。";
            newTheme=1;
        }

        CustomDialog.Builder builder=new CustomDialog.Builder(getActivity());
        builder.setTitle("温馨提示");
        builder.setMessage(mag);
        // Copied into a final local so the dialog callback can use it.
        final int nowAppTheme=newTheme;
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The pref is written and the theme set before the restart, so the relaunched
                // activity starts with the new theme.
                SPManageUtils.getInstance(CustomApplication.mContext).putSPInt("AppThemeKey",nowAppTheme);
                AppThemeUtils.getInstance().setAppTheme(nowAppTheme);
                restartApplication();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }
    /**重启应用*/
    private void restartApplication() {
        // Relaunches through the package's launcher intent with CLEAR_TOP and CLEAR_TASK.
        final Intent intent =getActivity().getPackageManager().getLaunchIntentForPackage(getActivity().getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }
    /**图片预览
     * @param isUserHeader true是头像 否则是背景图，
     * */
    private void preViewImage(boolean isUserHeader,View view){
        // Every guard ends in a silent return. The preview needs both a background and a header
        // URL, even when only one of them is shown.
        if(mImageList==null) return;
        if(userInfoModel==null) return;
        if(CommonUtils.isEmpty(userInfoModel.getBackground())||CommonUtils.isEmpty(userInfoModel.getHeader())) return;
        if(getActivity()==null) return;
        // CustomApplication.isWatchingImg is set before the activity starts, so repeat taps are
        // ignored while it stays true.
        if(CustomApplication.isWatchingImg) return;
        CustomApplication.isWatchingImg=true;
        Intent intent=new Intent(getActivity(), SelfImagePreviewActivity.class);
        intent.putExtra("position",0);
        intent.putExtra("isListImg",false);
        if(isUserHeader){
            // The avatar is previewed as a square with height imgW. The background uses its 16:10
            // imgH.
            intent.putExtra("imgH",imgW);
            intent.putExtra("imgs",userInfoModel.getHeader());
        }else{
            intent.putExtra("imgH",imgH);
            intent.putExtra("imgs",userInfoModel.getBackground());
        }
        int[] location = new int[2];
        view.getLocationInWindow(location);
        int locationX = location[0];
        // Moves the start point up by 20dp and by 90 times the density field. At density 3 that is
        // 60 + 270 = 330 px above the view's window position.
        int locationY = location[1]-(int)(ScreenUtils.getScreenDensity(CustomApplication.mContext)*20)-(int)(density*90);//需要减去状态栏高度
        intent.putExtra("viewX", locationX);
        intent.putExtra("viewY", locationY);
        intent.putExtra("imgW", imgW);

        getActivity().startActivity(intent);
        // A zero transition lets the preview activity run its own opening from the viewX and viewY
        // it was given.
        getActivity().overridePendingTransition(0, 0);  //切换动画（实现无动画切换）
    }
    /**
     * 拍照获取图片
     */
    private static final int TAKE_PICTURE = 1000;
    /**
     * Permission chain: camera note, camera availability, storage note, then the media-read check
     * for the SDK level. Only when all pass does the capture intent write into Pictures/image.jpg.
     */
    private void doTakePhoto() {
        if(getActivity()==null) return;
        PermissionUtils.showCamaraNote(getActivity(),new PermissionCallback(){
            @Override
            public void onResult(boolean hasPermission,boolean misAllCheck) {
                if(hasPermission){
                    if(PermissionUtils.cameraIsCanUse()){
                        PermissionUtils.isSaveNote(getActivity(),new PermissionCallback() {
                            @Override
                            public void onResult(boolean hasPermission,boolean misAllCheck) {
                                if(hasPermission){
                                    // On TIRAMISU and later READ_MEDIA_IMAGES is checked. Earlier
                                    // levels from M up check READ_EXTERNAL_STORAGE. Both ask for
                                    // permissions with request code 2 and stop.
                                    if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.TIRAMISU){
                                        if(ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_MEDIA_IMAGES)
                                                != PackageManager.PERMISSION_GRANTED){
                                            ActivityCompat.requestPermissions(getActivity(),
                                                    new String[]{Manifest.permission.READ_MEDIA_IMAGES,
                                                            Manifest.permission.READ_EXTERNAL_STORAGE,
                                                            Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                    2);
                                            return;
                                        }
                                    }else{
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)
                                                    != PackageManager.PERMISSION_GRANTED) {
                                                ActivityCompat.requestPermissions(getActivity(),
                                                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                                                                Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                        2);
                                                return;
                                            }
                                        }
                                    }

                                    Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                    // The output file must be the same path TAKE_PICTURE reads
                                    // back in onActivityResult, since the photo is not taken from
                                    // the intent data.
                                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, getUriFromFile(CustomApplication.mContext,new File(CommonUtils.getFile(Environment.DIRECTORY_PICTURES), "image.jpg")));
                                    getActivity().startActivityForResult(cameraIntent, TAKE_PICTURE);
                                }
                            }
                        });
                    }else{
                        // If the camera cannot be opened, the CAMERA permission is requested with
                        // code 11007.
                        ActivityCompat.requestPermissions(getActivity(),
                                new String[]{Manifest.permission.CAMERA},
                                11007);
                    }
                }
            }
        });

    }
    /**
     * From N on, FileProvider needs this authority to match a provider declared in the manifest
     * whose paths cover the file, or getUriForFile throws IllegalArgumentException. Older versions
     * get a plain file Uri.
     */
    public static Uri getUriFromFile(Context context, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(context,
                    "com.welmevel.rightbe.fileprovider", file);
        }
        return Uri.fromFile(file);
    }
    /**
     * 从相册获取图片
     */
    private static final int CHOOSE_PICTURE = 1001;
    private static final int CROP_PICTURE = 1003;
    /**
     * TIRAMISU and later use the system photo picker under PHOTO_PICKER_REQUEST_CODE. Older
     * versions check storage permission and then open an EasyPhotos album without the camera under
     * CHOOSE_PICTURE.
     */
    private void doPickPhotoFromGallery() {
        if(getActivity()==null) return;
        PermissionUtils.isPictureNote(getActivity(), new PermissionCallback() {
            @Override
            public void onResult(boolean hasPermission,boolean misAllCheck) {
                if(hasPermission){
                    if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.TIRAMISU){
                        Intent intent = new Intent(MediaStore.ACTION_PICK_IMAGES);
                        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                        getActivity().startActivityForResult(intent, PHOTO_PICKER_REQUEST_CODE);
                        return;
                    }else{
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                ActivityCompat.requestPermissions(getActivity(),
                                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                                                Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_PERMISSION);
                                return;
                            }
                        }
                        // The selection comes back as a parcelable Photo list under
                        // keyOfEasyPhotosResult, and only the first photo is used.
                        EasyPhotos.createAlbum(getActivity(),false, GlideEngine.getInstance())
                                .start(CHOOSE_PICTURE);
                    }
                }
            }
        });

    }
    private static final int PHOTO_PICKER_REQUEST_CODE = 10004;
    private static final int REQUEST_PERMISSION =10003;
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.e("TAG",resultCode+"UserFragment回调了："+requestCode+"\n");
        if (resultCode == Activity.RESULT_OK) {
            Bitmap bitmap;
            switch (requestCode) {
                case TAKE_PICTURE: {
                    // From LOLLIPOP on, the captured file goes to UCrop. Older versions decode it
                    // and upload without cropping.
                    if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP) {
                        try {
                            Uri outputFileUri=getUriFromFile(CustomApplication.mContext,new File(CommonUtils.getFile(Environment.DIRECTORY_PICTURES), "image.jpg"));
                            if(outputFileUri==null) break;
                            cropImage(outputFileUri);
                        }catch (Exception e){
                            ToastUtil.show(getActivity(),"亲，你这次没拍好哦，再来一次哟~");
                        }
                    }else{
                        // imgType 3 falls through both checks, so no upload starts.
                        bitmap=ImageUtils.getBitmap(new File(CommonUtils.getFile(Environment.DIRECTORY_PICTURES), "image.jpg"));
                        if(bitmap!=null){
                            if(imgType==0){//背景
                                uploadBg(bitmap);
                            }else if(imgType==1){//头像
                                uploadHeader(bitmap);
                            }
                        }
                    }

                    break;
                }
                case CHOOSE_PICTURE: {
                    if(data==null) break;
                    if(Build.VERSION.SDK_INT<Build.VERSION_CODES.LOLLIPOP){
                        try {
                            // Below LOLLIPOP the first selected photo is decoded from its path and
                            // uploaded without cropping. Any exception only shows a toast.
                            ArrayList<Photo> resultPhotos = data.getParcelableArrayListExtra("keyOfEasyPhotosResult");
                            if(resultPhotos!=null&&resultPhotos.size()>0){
                                bitmap=ImageUtils.getBitmap(resultPhotos.get(0).path);
                                if(bitmap!=null){
                                    if(imgType==0){//背景
                                        uploadBg(bitmap);
                                    }else if(imgType==1){//头像
                                        uploadHeader(bitmap);
                                    }
                                }
                            }
                        }catch (Exception e){
                            ToastUtil.show(getActivity(),"亲，你选择的图片不可用，请选取其他图片试试哦");
                        }
                    }else{
                        try {
                            ArrayList<Photo> resultPhotos = data.getParcelableArrayListExtra("keyOfEasyPhotosResult");
                            if(resultPhotos!=null&&resultPhotos.size()>0){
                                Photo photo=resultPhotos.get(0);
                                // The selected path is wrapped with getUriFromFile, so from N on
                                // the file must fall under the FileProvider's configured paths, or
                                // the exception branch shows the toast.
                                Uri uri= getUriFromFile(CustomApplication.mContext,new File(photo.path));
                                cropImage(uri);
                            }
                        }catch (Exception e){
                            ToastUtil.show(getActivity(),"亲，你选择的图片不可用，请选取其他图片试试哦");
                        }
                    }
                    break;
                }
                case CROP_PICTURE: {
                    if(data==null) break;
                    // This case expects the cropped image as a bitmap extra named "data".
                    bitmap=data.getParcelableExtra("data");
                    if (bitmap != null) {
                        if(imgType==0){//背景
                            uploadBg(bitmap);
                        }else if(imgType==1){//头像
                            uploadHeader(bitmap);
                        }
                    }
                    break;
                }
                // Copies the nickname now held in loginModel into the view model, refreshes the
                // list and sends UPDATE_MYINFO_Action.
                case NICKNAME_REQUSET:{
                    userInfoModel.setNickname(CustomApplication.loginModel.getNickname());
                    adapter.notifyDataSetChanged();
                    Intent intent=new Intent("UPDATE_MYINFO_Action");
                    getActivity().sendBroadcast(intent);
                    break;
                }
                case SIGN_REQUEST:{
                    userInfoModel.setSignature(CustomApplication.loginModel.getSignature());
                    adapter.notifyDataSetChanged();
                    break;
                }
                // UCrop writes to the file Uri chosen in cropImage. Its encoded path is decoded
                // here, and a null Uri or a failed decode is caught and shows a toast.
                case UCrop.REQUEST_CROP:{
                    if(data==null) break;
                    Uri resultUri = UCrop.getOutput(data);
                    try {
                        bitmap = BitmapFactory.decodeFile(resultUri.getEncodedPath());
                        if(imgType==0){//背景
                            uploadBg(bitmap);
                        }else if(imgType==1){//头像
                            uploadHeader(bitmap);
                        }
                    } catch (Exception e) {
                        ToastUtil.show(getActivity(),"亲，你选择的图片不可用，请选取其他图片试试哦");
                    }
                    break;
                }
                // Copies the location held in loginModel into userInfoModel and refreshes the
                // rows.
                case SELECT_LOCATION:{
                    userInfoModel.setLocation(CustomApplication.loginModel.getLocation());
                    adapter.notifyDataSetChanged();
                    break;
                }
                // Results with code 2 or 11007 restart the camera chain from the beginning, which
                // checks the permissions again.
                case 2:
                    doTakePhoto();
                    break;
                case 11007:
                    doTakePhoto();
                    break;
                // The picker's content Uri goes straight to UCrop without a FileProvider wrap.
                case PHOTO_PICKER_REQUEST_CODE:
                    if(data!=null){
                        Uri uri=data.getData();
                        cropImage(uri);
                    }
                    break;
                default:
                    break;
            }
        }
    }
    /**
     * 位图缩放
     */
    public Bitmap zoomBitmap(Bitmap bitmap, int width, int height) {
        // Stretches to exactly width by height, without keeping the aspect ratio. A 200×100 source
        // scaled to 100×100 uses factors 0.5 and 1.0. The source bitmap is left as it is.
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        Matrix matrix = new Matrix();
        float scaleWidht = ((float) width / w);
        float scaleHeight = ((float) height / h);
        matrix.postScale(scaleWidht, scaleHeight);
        Bitmap newbmp = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
        return newbmp;
    }
    /*不依赖任何平台的动态创建文件名*/
    public static String createFileName() {
        // The name is the literal IMG, an underscore, eight date digits, an underscore, six time
        // digits, then ".jpg", in the default locale and time zone. Two calls in the same second
        // give the same name.
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        SimpleDateFormat formatter = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        String str = formatter.format(curDate);
        return str + ".jpg";
    }

    public static void savePhotoToSDCard(String path, String photoName, Bitmap photoBitmap) {
        // Does nothing unless external storage is mounted. Creates the folder when it is missing
        // and writes the bitmap as PNG, whatever extension photoName has.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File dir = new File(path);
            if (!dir.exists()) dir.mkdirs();
            File photoFile = new File(path, photoName);
            FileOutputStream fileOutputStream = null;
            try {
                fileOutputStream = new FileOutputStream(photoFile);
                if (photoBitmap != null) {
                    // For lossless PNG the quality value is ignored. The stream is flushed only
                    // when compress reports success.
                    if (photoBitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream)) {
                        fileOutputStream.flush();
                    }
                }
            } catch (FileNotFoundException e) {
                // A partly written file is deleted when opening or writing fails. The finally
                // block still closes the stream.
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
    private void cropImage(Uri uri) {
        // The crop limits scale with screen density. At density 3 the avatar caps at 3240×3240 and
        // the background at 3240×2025. The output file name starts with the current milliseconds,
        // so each crop gets a new file.
        if(getActivity()==null) return;
        float density1=ScreenUtils.getScreenDensity(getActivity());
        // Starting through the fragment routes the crop result back to this fragment as
        // UCrop.REQUEST_CROP.
        if(imgType==1){//头像
            UCrop.of(uri, Uri.fromFile(new File(CommonUtils.getFile(Environment.DIRECTORY_PICTURES),
                    System.currentTimeMillis() + "imageout.jpg"))).withAspectRatio(1, 1)
                    .withMaxResultSize((int) (1080 * density1), (int) (1080 * density1)).start(getActivity(),this);
        }else{//背景
            // 16:10 with 1080 by 675 matches the header's imgW to imgH ratio.
            UCrop.of(uri, Uri.fromFile(new File(CommonUtils.getFile(Environment.DIRECTORY_PICTURES),
                    System.currentTimeMillis() + "imageout.jpg"))).withAspectRatio(16, 10)
                    .withMaxResultSize((int) (1080 * density1), (int) (675 * density1)).start(getActivity(),this);

        }
    }

    private void changeUserInfo(final int sexType){
        // Sends only the token and the sex code. Network errors are ignored, so the row keeps its
        // old value.
        if(getActivity()==null) return;
        Map<String, String> map=new HashMap<String, String>();
        map.put("token", CustomApplication.loginModel.getToken());
        map.put("sex", ""+sexType);
        HttpsUtils.changeuserinfoDo(map,new HttpCallBack() {
            @Override
            public void onSuccess(String data) {
                CommonModel commonModel=GsonTools.getCommonModel(data);
                // On flag "1" the code is written to the view model, to loginModel and to the
                // local login table before the list redraws. Other flags go to
                // CustomApplication.showTip.
                if(commonModel.getFlag().equals("1")){
                    userInfoModel.setSex(""+sexType);
                    CustomApplication.loginModel.setSex(""+sexType);
                    LogindbService.saveOrUpdateLogindbMode(CustomApplication.loginModel);//保存到数据库
                    adapter.notifyDataSetChanged();
                }else{
                    CustomApplication.showTip(commonModel,getActivity());
                }
            }

            @Override
            public void onError(String errorMsg) {

            }
        });
    }
    /**
     * Three steps, each depending on the last: fetch an upload token, upload the image bytes, then
     * save the returned URL as the profile background. Every failure path dismisses the loading
     * dialog on the UI thread.
     */
    private void uploadBg(Bitmap bitmap1){
        if(getActivity()==null){
            return;
        }
        // The dialog cannot be closed by touching outside but can be closed with back. The nested
        // callbacks capture it so they can dismiss it.
        KyLoadingBuilder builder=new KyLoadingBuilder(getActivity());
        builder.setIcon(R.drawable.loading04);
        builder.setText("上传中...");
        builder.setOutsideTouchable(false);
        builder.setBackTouchable(true);
        builder.show();

        Map<String, String> map=new HashMap<>();
        map.put("token", CustomApplication.loginModel.getToken());
        // The token reply carries both the upload token and the upload URL used below.
        HttpsUtils.getQiniuTokenDo(map,new HttpCallBack() {
            @Override
            public void onSuccess(String data) {
                final CommonModel commonModel= GsonTools.getCommonModel(data);
                if(commonModel.getFlag().equals("1")){
                    final QiniuModel qiniuModel=GsonTools.getQiniuModel(data);
                    long time=System.currentTimeMillis();
                    // The storage key is the current milliseconds plus "1.jpg", which keeps keys
                    // distinct between uploads.
                    String n=time+"1.jpg";//大图
                    byte[] imgArray1=CommonUtils.bitmapToBytes(bitmap1);
                    CommonUtils.uploadBytesToQiniu(qiniuModel.getUploadtoken(), qiniuModel.getUploadurl(), n, imgArray1,new QiniuCallBack(){
                        @Override
                        public void onModelSuccess(QiniuUploadModel model) {}
                        @Override
                        public void onSuccess(String url) {
                            System.out.print("上传成功："+url+"\n");
                            if(url!=null){
                                // Below LOLLIPOP the returned URL gets "-bg" appended before it is
                                // saved.
                                if(Build.VERSION.SDK_INT<Build.VERSION_CODES.LOLLIPOP){
                                    url=url+"-bg";
                                }
                                Map<String, String> map=new HashMap<>();
                                map.put("token", CustomApplication.loginModel.getToken());
                                map.put("background", url);
                                // Captured here because the later runnable needs the final URL,
                                // and url itself is reassigned above.
                                String bg=url;

                                HttpsUtils.changeuserinfoDo(map, new HttpCallBack() {
                                    @Override
                                    public void onSuccess(String data) {
                                        if(getActivity()==null) return;
                                        getActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                builder.dismiss();
                                                CommonModel commonModel= GsonTools.getCommonModel(data);
                                                if(commonModel.getFlag().equals("1")){
                                                    // The new URL goes into the view model and
                                                    // loginModel and is saved to the login table before
                                                    // the header row redraws.
                                                    userInfoModel.setBackground(bg);
                                                    CustomApplication.loginModel.setBackground(bg);
                                                    LogindbService.saveOrUpdateLogindbMode(CustomApplication.loginModel);//保存到数据库
                                                    adapter.notifyDataSetChanged();
                                                }else{
                                                    CustomApplication.showTip(commonModel,getActivity());
                                                }
                                            }
                                        });
                                    }
                                    @Override
                                    public void onError(String errorMsg) {
                                        if(getActivity()==null) return;
                                        getActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                builder.dismiss();
                                                ToastUtil.show(getActivity(),"上传失败");
                                            }
                                        });
                                    }
                                });
                            }else{
                                if(getActivity()==null) return;
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        builder.dismiss();
                                        ToastUtil.show(getActivity(),"上传失败");
                                    }
                                });
                            }
                        }
                        @Override
                        public void onError(String msg) {
                            if(getActivity()==null) return;
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    builder.dismiss();
                                    ToastUtil.show(getActivity(),"上传失败");
                                }
                            });
                        }
                    });
                }else{
                    if(getActivity()==null) return;
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            builder.dismiss();
                            CustomApplication.showTip(commonModel,getActivity());
                        }
                    });
                }
            }
            @Override
            public void onError(String errorMsg) {
                if(getActivity()==null) return;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        builder.dismiss();
                        ToastUtil.show(getActivity(),"上传失败");
                    }
                });

            }
        });
    }
    /**
     * Uploads the full image and then a 100×100 thumbnail one after the other, and finally saves
     * both URLs in one profile update. A failure at any step dismisses the dialog and shows
     * "上传失败".
     */
    private void uploadHeader(Bitmap bitmap){
        if(getActivity()==null){
            return;
        }
        final Bitmap bitmap1=bitmap;
        // extractThumbnail centre-crops and scales to exactly 100×100. Both bitmaps exist before
        // the network work starts.
        final Bitmap smallBitmap=ThumbnailUtils.extractThumbnail(bitmap, 100, 100);

        KyLoadingBuilder builder=new KyLoadingBuilder(getActivity());
        builder.setIcon(R.drawable.loading04);
        builder.setText("上传中...");
        builder.setOutsideTouchable(false);
        builder.setBackTouchable(true);
        builder.show();

        Map<String, String> map=new HashMap<>();
        map.put("token", CustomApplication.loginModel.getToken());
        HttpsUtils.getQiniuTokenDo(map,new HttpCallBack() {
            @Override
            public void onSuccess(String data) {
                final CommonModel commonModel= GsonTools.getCommonModel(data);
                if(commonModel.getFlag().equals("1")){
                    final QiniuModel qiniuModel=GsonTools.getQiniuModel(data);
                    long time=System.currentTimeMillis();
                    // Both keys share one timestamp and differ only in their suffix.
                    String n=time+"1.jpg";//大图
                    String ns=time+"1s.jpg";//小图
                    byte[] imgArray1=CommonUtils.bitmapToBytes(bitmap1);
                    byte[] smallImgArray=CommonUtils.bitmapToBytes(smallBitmap);
                    CommonUtils.uploadBytesToQiniu(qiniuModel.getUploadtoken(), qiniuModel.getUploadurl(), n, imgArray1,new QiniuCallBack(){
                        @Override
                        public void onModelSuccess(QiniuUploadModel model) {}
                        @Override
                        public void onSuccess(String url) {
                            System.out.print("大图上传成功："+url+"\n");
                            if(url!=null){
                                if(Build.VERSION.SDK_INT<Build.VERSION_CODES.LOLLIPOP){
                                    url=url+"-square";
                                }
                            }
                            if(url!=null){
                                // The small image is uploaded only after the large one returns a
                                // URL, so a failure on the first upload sends nothing further.
                                final String bUrl=url;
                                //上传小图
                                CommonUtils.uploadBytesToQiniu(qiniuModel.getUploadtoken(), qiniuModel.getUploadurl(), ns, smallImgArray,new QiniuCallBack(){
                                    @Override
                                    public void onModelSuccess(QiniuUploadModel model) {}
                                    @Override
                                    public void onSuccess(String url) {
                                        System.out.print("小图上传成功："+url+"\n");
                                        if(url!=null){
                                            if(Build.VERSION.SDK_INT<Build.VERSION_CODES.LOLLIPOP){
                                                url=url+"-smallsquare";
                                            }
                                            Map<String, String> map=new HashMap<>();
                                            map.put("token", CustomApplication.loginModel.getToken());
                                            // header gets the large URL and thumbheader gets the
                                            // small one.
                                            map.put("header", bUrl);
                                            map.put("thumbheader", url);//头像
                                            final String sUrl=url;
                                            HttpsUtils.changeuserinfoDo(map, new HttpCallBack() {
                                                @Override
                                                public void onSuccess(String data) {
                                                    if(getActivity()==null) return;
                                                    getActivity().runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            builder.dismiss();
                                                            CommonModel commonModel= GsonTools.getCommonModel(data);
                                                            if(commonModel.getFlag().equals("1")){
                                                                Log.e("TAG","图片上传成功\n");
                                                                // The view model stores the large URL in both
                                                                // fields, while loginModel keeps the small URL as
                                                                // its thumbheader.
                                                                userInfoModel.setThumbheader(bUrl);
                                                                userInfoModel.setHeader(bUrl);
                                                                CustomApplication.loginModel.setHeader(bUrl);
                                                                CustomApplication.loginModel.setThumbheader(sUrl);
                                                                LogindbService.saveOrUpdateLogindbMode(CustomApplication.loginModel);//保存到数据库
                                                                adapter.notifyDataSetChanged();
                                                                // Sends UPDATE_MYINFO_Action so receivers elsewhere
                                                                // can pick up the new avatar.
                                                                Intent intent=new Intent("UPDATE_MYINFO_Action");
                                                                getActivity().sendBroadcast(intent);
                                                            }else{
                                                                ToastUtil.show(getActivity(),"上传失败");
                                                            }
                                                        }
                                                    });
                                                }
                                                @Override
                                                public void onError(String errorMsg) {
                                                    if(getActivity()==null) return;
                                                    getActivity().runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            builder.dismiss();
                                                            ToastUtil.show(getActivity(),"上传失败");
                                                        }
                                                    });
                                                }
                                            });
                                        }else{
                                            if(getActivity()==null) return;
                                            getActivity().runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    builder.dismiss();
                                                    ToastUtil.show(getActivity(),"上传失败");
                                                }
                                            });
                                        }
                                    }
                                    @Override
                                    public void onError(String msg) {
                                        if(getActivity()==null) return;
                                        getActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                builder.dismiss();
                                                ToastUtil.show(getActivity(),"上传失败");
                                            }
                                        });
                                    }
                                });

                            }else{
                                if(getActivity()==null) return;
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        builder.dismiss();
                                        ToastUtil.show(getActivity(),"上传失败");
                                    }
                                });
                            }
                        }
                        @Override
                        public void onError(String msg) {
                            if(getActivity()==null) return;
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    builder.dismiss();
                                    ToastUtil.show(getActivity(),"上传失败");
                                }
                            });
                        }
                    });
                }else{
                    if(getActivity()==null) return;
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            builder.dismiss();
                            CustomApplication.showTip(commonModel,getActivity());
                        }
                    });
                }
            }
            @Override
            public void onError(String errorMsg) {
                if(getActivity()==null) return;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        builder.dismiss();
                        ToastUtil.show(getActivity(),"上传失败");
                    }
                });

            }
        });
    }
    public void getUserInfo(){
        // Two independent fetches. The full profile is fetched for another user, or for the own
        // profile when loginModel has no WeiJuId. The stats are fetched for any profile, limited
        // to once per 30 seconds on the own profile once loaded is true.
        String selfid=CustomApplication.loginModel.getUid();
        boolean update=false;
        // The throttle applies only to the own profile while logged in and after the first
        // creation pass, since loaded is false during onCreateView's call.
        if(CommonUtils.isEmpty(userid)&&CommonUtils.isLogin()&&loaded){//是自己
            int timeUpdate= SPManageUtils.getInstance(CustomApplication.mContext).getSPInt("GetMyInfoKey",0);
            int curTime=(int) (System.currentTimeMillis()/1000);
            // Seconds since the last fetch must exceed 30. With GetMyInfoKey at 1000 and now 1025
            // the difference is 25, so update stays false and the stats fetch below is skipped.
            if(curTime-timeUpdate>30){
                SPManageUtils.getInstance(CustomApplication.mContext).putSPInt("GetMyInfoKey",(int) (System.currentTimeMillis()/1000));
                update=true;
            }
        }
        // For another user selfid becomes the viewed uid, so the stats fetch below asks for that
        // user.
        if(!CommonUtils.isEmpty(userid)||CommonUtils.isEmpty(CustomApplication.loginModel.getWeiJuId())){
            if(!CommonUtils.isEmpty(userid)) selfid=userid;
            // Called on the caller's thread before the worker starts. The spinner is hidden from
            // the UI thread on either reply.
            avi.show();
            new Thread(){
                @Override
                public void run() {
                    super.run();
                    Map<String, String> map1=new HashMap<>();
                    map1.put("userid",userid);//userid是个人中心的id 为空代表自己
                    map1.put("token", CommonUtils.formatString(CustomApplication.loginModel.getToken()));
                    HttpsUtils.getUserInfoDo(map1, new HttpCallBack() {
                        @Override
                        public void onSuccess(String s) {
                            if(getActivity()==null) return;
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    avi.hide();
                                    CommonModel commonModel=GsonTools.getCommonModel(s);
                                    if(commonModel.getFlag().equals("1")){
                                        userInfoModel= GsonTools.getUserInfoModel(s);
                                        // The thumbheader field is set to the full header URL,
                                        // which is what the avatar in the header row loads.
                                        userInfoModel.setThumbheader(userInfoModel.getHeader());
                                        // The WeiJuId is copied into loginModel only when the
                                        // fetched userid equals the signed-in uid.
                                        if(CommonUtils.isLogin()&&CustomApplication.loginModel.getUid().equals(userid)){
                                            CustomApplication.loginModel.setWeiJuId(userInfoModel.getWeiJuId());
                                        }
                                        adapter.notifyDataSetChanged();
                                    }
                                }
                            });
                        }
                        @Override
                        public void onError(String s) {
                            if(getActivity()==null) return;
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    avi.hide();
                                }
                            });
                        }
                    });
                }
            }.start();
        }
        // Own profile within the 30-second window: return here and keep the current stats.
        if(CommonUtils.isEmpty(userid)&&loaded&&!update) return;
        // Writes the same timestamp the throttle block already stored.
        if(CommonUtils.isEmpty(userid)&&loaded&&update){
            SPManageUtils.getInstance(CustomApplication.mContext).putSPInt("GetMyInfoKey",(int) (System.currentTimeMillis()/1000));
        }
        // A final copy is needed because the thread below captures it.
        String selfidfinal=selfid;
        new Thread(){
            @Override
            public void run() {
                super.run();
                Map<String, String> map2=new HashMap<>();
                map2.put("userid",selfidfinal);
                HttpsUtils.miniAppDo(map2,"miniapp/langappid/getusersimplelanginfo.do", new HttpCallBack() {
                    @Override
                    public void onSuccess(String s) {
                        CommonModel commonModel=GsonTools.getCommonModel(s);
                        if(commonModel.getFlag().equals("1")){
                            // An empty or missing userid in the reply becomes "", so the equals
                            // checks here and in getView do not fail on null.
                            circleLangModel=GsonTools.getUserLangSimpleModel(s);
                            if(CommonUtils.isEmpty(circleLangModel.getUserid())){
                                circleLangModel.setUserid("");
                            }
                            // For the signed-in user's own stats, the level name is cached under
                            // UserLevelNameData plus uid. Row 5 and updateSignText read that cache
                            // when the server sign is empty.
                            if(CommonUtils.isLogin()&&circleLangModel.getUserid().equals(CustomApplication.loginModel.getUid())){
                                SPManageUtils.getInstance(CustomApplication.mContext).putSPString("UserLevelNameData"+CustomApplication.loginModel.getUid(),CommonUtils.formatString(circleLangModel.getSign()));
                            }
                            // circleLangModel is assigned off the UI thread. Only the redraw is
                            // posted, and it is skipped when the fragment has no activity.
                            if(getActivity()==null) return;
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    adapter.notifyDataSetChanged();
                                }
                            });
                        }
                    }
                    @Override
                    public void onError(String s) {

                    }
                });
            }
        }.start();
    }
}
