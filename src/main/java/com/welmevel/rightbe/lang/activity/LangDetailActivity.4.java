package com.welmevel.rightbe.lang.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import androidx.databinding.DataBindingUtil;
import com.pj.core.datamodel.DataWrapper;
import com.pj.core.http.HttpImage;
import com.pj.core.managers.LogManager;
import com.pj.core.utilities.StringUtility;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.wang.avi.AVLoadingIndicatorView;
import com.welmevel.rightbe.CustomApplication;
import com.welmevel.rightbe.R;
import com.welmevel.rightbe.bindings.AttentionHeaderImageViewBinding;
import com.welmevel.rightbe.common.CommonUtils;
import com.welmevel.rightbe.common.GsonTools;
import com.welmevel.rightbe.common.ScreenUtils;
import com.welmevel.rightbe.common.TopBarView;
import com.welmevel.rightbe.common.activity.AppBaseActivity;
import com.welmevel.rightbe.common.utils.LangUtils;
import com.welmevel.rightbe.common.utils.ToastUtil;
import com.welmevel.rightbe.dbmodel.LogindbModel;
import com.welmevel.rightbe.gsonmodel.CommonModel;
import com.welmevel.rightbe.gsonmodel.DryCommentModel;
import com.welmevel.rightbe.gsonmodel.LangInfoModel;
import com.welmevel.rightbe.https.HttpCallBack;
import com.welmevel.rightbe.https.HttpsUtils;
import com.welmevel.rightbe.login.LoginActivity;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Detail screen for a single lang entry. It handles attention icons, subscribing and sharing to
 * WeChat, and receives title bar clicks.
 */
public class LangDetailActivity extends AppBaseActivity implements TopBarView.onTitleBarClickListener {
    // for attention guys
    private View mAttentionGuysContainer;
    private ViewGroup mAttentionGuyIconsContainer;
    private TextView mAttentionGuyTitle;
    private View mAttentionGuysMoreButton;


    private LangInfoModel langInfoModel;
    private MyAdapter adapter;
    private Button lang_care;
    private AVLoadingIndicatorView avi;
    private TextView lang_share_text;
    private List<DryCommentModel> list = null;
    private int shareType = 0;
    private boolean isImgShare = false; //是否是图片分享 ，true 是图片分享，否则文本分享

    // for attention guys
    public void requestAttentionGuys(LangInfoModel item) {
        if (item == null || !CommonUtils.isLogin()) {
            return;
        }

        // CustomApplication.loginModel is checked separately because isLogin() passing does not by
        // itself guarantee it is set here.
        final LogindbModel model = CustomApplication.loginModel;
        if (model == null) {
            return;
        }
        // The attention list is fetched only when the signed-in user is the author of this entry.
        if (!StringUtility.equals(model.getUid(), item.getUserid())) {
            return;
        }
        // Resource reads and the request run off the main thread. Views are touched only through
        // updateAttentionList, which posts back to the UI thread.
        new Thread() {
            @Override
            public void run() {
                super.run();
                final int icon_gap = getResources().getDimensionPixelSize(R.dimen.lang_detail_attention_guys_icon_gap);
                final int icon_size = getResources().getDimensionPixelSize(R.dimen.lang_detail_attention_guys_icon_size);
                int w = ScreenUtils.getScreenWidth(getApplicationContext()) - 2 * getResources().getDimensionPixelSize(R.dimen.lang_paddingLR) - getResources().getDimensionPixelSize(R.dimen.lang_detail_attention_more_button_width);
                int per_size = icon_size;
                // Icons per row is the usable width divided by one icon plus its two side gaps,
                // rounded to nearest. For example, w=600, gap=8 and size=80 give (600-16)/96 ≈
                // 6.08, which rounds to 6.
                int pager_records = Math.round((w - 2 * icon_gap) / (float) (per_size + 2 * icon_gap));
                // The icon size is stretched back so the rounded count fills the row exactly. With
                // the numbers above, (600-16)/6 - 16 = 97 - 16 = 81 px, using integer division.
                final int pager_icon_size = (w - 2 * icon_gap) / pager_records - 2 * icon_gap;
                HashMap<String, String> parmMap = new HashMap<>();
                parmMap.put("token", model.getToken());
                parmMap.put("sourceid", langInfoModel.getLangid());
                parmMap.put("type", "0");
                parmMap.put("pageindex", "0");
                // The page size equals the icon count that fits, so the first page fills exactly
                // one row.
                parmMap.put("pagerecords", Integer.toString(pager_records));

                HttpsUtils.miniAppDo(parmMap, "miniapp/langappid/getlanguser.do", new HttpCallBack() {
                    @Override
                    public void onSuccess(String data) {
                        LogManager.d("Detail", "requestAttentionGuys success:%s", data);
                        CommonModel mM = GsonTools.getCommonModel(data);
                        // Only flag "1" is treated as success. Any other flag is ignored without a
                        // message.
                        if (mM.getFlag().equals("1")) {
                            if (mM.getData() != null && mM.getData() instanceof List) {
                                List<Map<String, Object>> list = (List<Map<String, Object>>) mM.getData();
                                updateAttentionList(list, pager_icon_size);
                            }
                        }
                    }

                    @Override
                    public void onError(String errorMsg) {
                        LogManager.d("Detail", "requestAttentionGuys error:%s", errorMsg);
                    }
                });
            }
        }.start();
    }

    private void updateAttentionList(final List<Map<String, Object>> list, final int iconSize) {
        LangDetailActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The views may not be bound yet, and an empty list leaves the section hidden and
                // unchanged.
                if (list != null && list.size() > 0 && mAttentionGuysContainer != null && mAttentionGuyIconsContainer != null) {
                    mAttentionGuysContainer.setVisibility(View.VISIBLE);
                    // Old icons are cleared first so repeated responses replace the row rather
                    // than append to it.
                    mAttentionGuyIconsContainer.removeAllViews();
                    View.OnClickListener ocl = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The clicked user's map is stored as a view tag keyed by the layout
                            // id. It must be read with the same key it was set with below.
                            Map<String, Object>  usermap = (Map<String, Object>) v.getTag(R.layout.attention_header_image_view_layout);
                            if (usermap != null) {
                                DataWrapper map = new DataWrapper();
                                map.putAll(usermap);
                                Intent intent = new Intent(LangDetailActivity.this, UserLangActivity.class);
                                intent.putExtra("userid", map.getString("userid"));
                                intent.putExtra("type", 1);
                                intent.putExtra("title", map.getString("nickname"));
                                startActivity(intent);
                            }
                        }
                    };

                    for (Map<String, Object>  usermap : list) {
                        // attachToRoot is true, so each inflated icon is already added to the
                        // container. The layout params are then edited in place.
                        AttentionHeaderImageViewBinding binding = DataBindingUtil.inflate(getLayoutInflater(),
                                R.layout.attention_header_image_view_layout,
                                mAttentionGuyIconsContainer,
                                true);
                        ViewGroup.LayoutParams lp = binding.attentionImageView.getLayoutParams();
                        lp.width = iconSize;
                        lp.height = iconSize;
                        HttpImage.getInstance(LangDetailActivity.this).setCircleImage(StringUtility.toString(usermap.get("header")),
                                binding.attentionImageView, R.drawable.bg_transparent);
                        // An absent key hides the private badge, and so does an empty value. A key
                        // present with a null value leaves the badge as inflated.
                        if(usermap.containsKey("privateIcon")){
                            if(usermap.get("privateIcon") != null){
                              String privateIcon=StringUtility.toString(usermap.get("privateIcon"));
                              if(!CommonUtils.isEmpty(privateIcon)){
                                  HttpImage.getInstance(LangDetailActivity.this).setCircleImage(privateIcon,
                                          binding.privateIcon, R.drawable.bg_transparent);
                              }else{
                                  binding.privateIcon.setVisibility(View.GONE);
                              }
                            }
                        }else{
                            binding.privateIcon.setVisibility(View.GONE);
                        }

                        binding.getRoot().setClickable(true);
                        binding.getRoot().setTag(R.layout.attention_header_image_view_layout, usermap);
                        binding.getRoot().setOnClickListener(ocl);
                    }
                    mAttentionGuyTitle.setText(getResources().getString(R.string.lang_detail_attention_title, langInfoModel.getLikecount(), LangUtils.getDescriptionByLangType(langInfoModel.getType())));
                    // The "more" button appears only when the like count exceeds the number of
                    // icons returned.
                    mAttentionGuysMoreButton.setVisibility((langInfoModel.getLikecount() <= list.size()) ? View.GONE : View.VISIBLE);
                }
            }
        });

    }
    //end for attension guys

    private void getShareGold() {
        HashMap<String, String> parmMap = new HashMap<>();
        parmMap.put("token", CustomApplication.loginModel.getToken());
        parmMap.put("id", langInfoModel.getLangid());
        if(isImgShare){parmMap.put("type", "1");}
        HttpsUtils.miniAppDo(parmMap, "miniapp/langappid/sharelanginfo.do", new HttpCallBack() {
            @Override
            public void onSuccess(final String data) {
                LangDetailActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        avi.hide();
                        CommonModel mM = GsonTools.getCommonModel(data);
                        if (mM.getFlag().equals("1")) {
                            // The share count is bumped locally on success rather than reloaded
                            // from the server.
                            langInfoModel.setSharecount(langInfoModel.getSharecount() + 1);
                            // This Handler is created on the UI thread, so the delayed label
                            // refresh also runs there, 10 ms later.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    lang_share_text.setText("" + langInfoModel.getSharecount());
                                }
                            }, 10L);
                        } else {
                            CustomApplication.showTip(mM, LangDetailActivity.this);
                        }
                    }
                });
            }

            @Override
            public void onError(String errorMsg) {
                avi.hide();
            }
        });
    }

    /**
     * 注册广播
     */
    public void registerBoradcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        // Only broadcasts with this exact action string reach mBroadcastReceiver.
        myIntentFilter.addAction("WXShareResult");
        //注册广播
        registerReceiver(mBroadcastReceiver, myIntentFilter);
    }

    /**
     * 分享文本到微信　
     *
     * @param flag 分享方式（朋友，朋友圈）
     * @param text 文本内容
     */
    private void shareToWX(int flag, String text) {
        // 初始化一个WXTextObject对象
        WXTextObject textObj = new WXTextObject();
        textObj.text = text;
        // 用WXTextObject对象初始化一个WXMediaMessage对象
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObj;
        msg.description = text;
        // 构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // transaction用于唯一标识一个请求
        req.transaction = buildTransaction("text");
        req.message = msg;
        // Flag 0 sends to the timeline. Any other value sends to a chat session.
        req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneTimeline
                : SendMessageToWX.Req.WXSceneSession;
        // 调用api接口发送数据到微信
        CustomApplication.mWxApi.sendReq(req);
    }

    /**
     * 分享url到微信
     *
     * @param flag 分享类型
     * @param url  网页url
     * @param tile 标题
     * @param desc 描述
     * @param bmp  图片
     */
    private void shareLinkToWX(int flag, String url, String tile, String desc,
                               Bitmap bmp) {
        //url方式
        // 初始化 WXWebpageObject, 填写url
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;

        // 用 WXWebpageObject 对象初始化一个 WXMediaMessage 对象
        WXMediaMessage msg2 = new WXMediaMessage(webpage);
        msg2.title = tile;
        msg2.description = desc;
        // When no bitmap is given, the app icon is used as the link thumbnail.
        if (bmp == null) {
            Bitmap thumb = BitmapFactory.decodeResource(getResources(),
                    R.mipmap.icon);
            msg2.thumbData = CommonUtils.bitmapToByteArray(thumb, true);
        } else {
            msg2.thumbData = CommonUtils.bitmapToByteArray(bmp, true);
        }
        // 构造一个Req
        SendMessageToWX.Req req2 = new SendMessageToWX.Req();
        req2.message = msg2;
        req2.scene = flag == 0 ? SendMessageToWX.Req.WXSceneTimeline
                : SendMessageToWX.Req.WXSceneSession;
        CustomApplication.mWxApi.sendReq(req2);
    }

    /**
     * 分享图片到微信
     */
    private void shareImg2Wx(int flag, String title, Bitmap bitmap) {
        bitmap = CommonUtils.getZoomImage(bitmap, 2048.0);
        // The thumbnail is derived from this zoomed bitmap before it is recycled below. Moving the
        // recycle earlier would leave the thumbnail reading a recycled bitmap.
        WXImageObject imgObj = new WXImageObject(bitmap);

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;
        msg.description = CommonUtils.formatString(title);
        msg.title = CommonUtils.formatString(title);

        //设置缩略图
        Bitmap thumbBitmap = CommonUtils.getZoomImage(bitmap, 24.0);
        //回收bitmap
        bitmap.recycle();
        msg.thumbData = CommonUtils.bitmapToBytes(thumbBitmap);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("img");
        req.message = msg;
        req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneTimeline
                : SendMessageToWX.Req.WXSceneSession;
        CustomApplication.mWxApi.sendReq(req);
    }

    private String buildTransaction(final String type) {
        // A null type yields only the millisecond count. Otherwise the type is prefixed, giving
        // "img" followed by the current milliseconds.
        return type == null ? String.valueOf(System.currentTimeMillis()) : type
                + System.currentTimeMillis();
    }


    private void onClickUser() {
        Intent intent = new Intent(LangDetailActivity.this, UserLangActivity.class);
        intent.putExtra("userid", langInfoModel.getUserid());
        intent.putExtra("type", 1);
        intent.putExtra("title", langInfoModel.getNickname());
        startActivity(intent);
    }

    private void onClickCare() {
        if (!CommonUtils.isLogin()) {
            Intent intent = new Intent(LangDetailActivity.this, LoginActivity.class);
            startActivity(intent);
            return;
        }
        // The local model and button change before the request is sent. The callbacks are empty,
        // so a failed request leaves the local state as set here.
        langInfoModel.setIscare(true);
        lang_care.setVisibility(View.INVISIBLE);
        ToastUtil.show(this, "已添加订阅");
        adapter.notifyDataSetChanged();
        HashMap<String, String> parmMap = new HashMap<String, String>();
        parmMap.put("token", CustomApplication.loginModel.getToken());
        parmMap.put("authorid", langInfoModel.getUserid());
        parmMap.put("dataId", langInfoModel.getLangid());
        HttpsUtils.miniAppDo(parmMap, "miniapp/langappid/addcare.do", new HttpCallBack() {
            @Override
            public void onSuccess(String data) {
            }

            @Override
            public void onError(String errorMsg) {
            }
        });
    }

    /*分享需校验登录状态
    */
    private void onClickShare(View view) {
        if (!CommonUtils.isLogin()) {
            Intent intent = new Intent(LangDetailActivity.this, LoginActivity.class);
            startActivity(intent);
            return;
        }
        // Status 4 blocks sharing entirely, with a toast, before shareType is set.
        if (langInfoModel.getStatus() == 4) {
            ToastUtil.show(LangDetailActivity.this, "私密微句不允许分享~");
            return;
        }
        shareType = 1;
        // Visibility level 0 copies the title instead of opening any share flow.
        if(langInfoModel.getVisiblelevel()==0){
            //复制标题
            onClickCopy(langInfoModel.getTitle(),false);
        }else{
            //判定是否文本分享还是图片分享
            if((!CommonUtils.isEmpty(langInfoModel.getTypename()) && langInfoModel.getTypename().contains("文案")) ||
                    (langInfoModel.getScaleSize()>0.05)){    //比例大于0.05，文本分享
                // Text sharing is used when the type name contains "文案" or the scale size is above
                // 0.05.
                shareText();
            }else{
                // isImgShare becomes true only when ShareActivity is opened. getShareGold reads it
                // to send type=1, and otherwise omits the type field.
                isImgShare=false;
                if(langInfoModel.isOriginal() ||
                        (langInfoModel.getTitle().length()<=300)){
                    isImgShare=true;
                    Intent intent = new Intent(LangDetailActivity.this, ShareActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("model", langInfoModel);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }else{
                    shareText();
                }
            }
        }
    }
}
