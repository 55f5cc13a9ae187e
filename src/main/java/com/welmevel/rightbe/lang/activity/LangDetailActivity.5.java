package com.welmevel.rightbe.lang.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import com.welmevel.rightbe.CustomApplication;
import com.welmevel.rightbe.R;
import com.welmevel.rightbe.common.AppCommon;
import com.welmevel.rightbe.common.AppThemeUtils;
import com.welmevel.rightbe.common.CollectionCallBack;
import com.welmevel.rightbe.common.CommonUtils;
import com.welmevel.rightbe.common.TopBarView;
import com.welmevel.rightbe.common.activity.AppBaseActivity;
import com.welmevel.rightbe.common.customview.KeyMapDailog;
import com.welmevel.rightbe.common.customview.ShareDialog;
import com.welmevel.rightbe.common.utils.ToastUtil;
import com.welmevel.rightbe.gsonmodel.DryCommentModel;
import com.welmevel.rightbe.gsonmodel.LangInfoModel;
import com.welmevel.rightbe.https.HttpCallBack;
import com.welmevel.rightbe.https.HttpsUtils;
import com.welmevel.rightbe.login.LoginActivity;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Detail screen for one LangInfoModel. It handles sharing to five targets, collecting and liking.
 * Every action reads langInfoModel, so that model must be set before any button is used.
 */
public class LangDetailActivity extends AppBaseActivity implements TopBarView.onTitleBarClickListener {
    private LangInfoModel langInfoModel;

    private KeyMapDailog dialog = null;
    private MyAdapter adapter;
    private List<DryCommentModel> list = null;

    private int shareType = 0;

    private boolean isShareWx = false;
    private ImageView lang_collect_img;
    private TextView lang_collect_text;
    private ImageView lang_like_img;
    private TextView lang_like_text;
    //QQ分享内容
    private Bundle params;
    /**
     * One listener instance receives the result of every QQ and zone share started from this
     * screen.
     */
    private MyIUiListener mIUiListener = new MyIUiListener();

    /**
     * 分享文字
     */
    private void shareText() {
        // Tapping outside dismisses the dialog, while the back key does not, because setCancelable
        // is false. Each button closes the dialog before starting its share.
        final ShareDialog shareDialog = new ShareDialog(this).builder().setCancelable(false).setCanceledOnTouchOutside(true);
        shareDialog.friend_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareDialog.dialog.dismiss();
                //判断类型
                if ((!CommonUtils.isEmpty(langInfoModel.getTypename()) && langInfoModel.getTypename().contains("文案")) || langInfoModel.getScaleSize() > 0.05) {
                    shareType = 0;
                    isShareWx = false;
                    onClickCopy(langInfoModel.getTitle(), true);
                    new getImageCacheAsyncTask(LangDetailActivity.this).execute(langInfoModel.getImglist().get(0));
                } else {
                    shareToWX(0, langInfoModel.getTitle());
                }
            }
        });
        shareDialog.wx_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareDialog.dialog.dismiss();
                //判断类型
                if ((!CommonUtils.isEmpty(langInfoModel.getTypename()) && langInfoModel.getTypename().contains("文案")) || langInfoModel.getScaleSize() > 0.05) {
                    // shareType and isShareWx are fields rather than arguments because the
                    // AsyncTask fetch runs apart from this handler. They are set before execute()
                    // so they are already in place. The button codes are: friend 0, wx 1, qq 2,
                    // zone 3, wb 4.
                    shareType = 1;
                    isShareWx = true;
                    onClickCopy(langInfoModel.getTitle(), true);
                    new getImageCacheAsyncTask(LangDetailActivity.this).execute(langInfoModel.getImglist().get(0));
                } else {
                    shareToWX(1, langInfoModel.getTitle());
                }
            }
        });
        shareDialog.wb_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareDialog.dialog.dismiss();
                //判断类型
                if ((!CommonUtils.isEmpty(langInfoModel.getTypename()) && langInfoModel.getTypename().contains("文案")) || langInfoModel.getScaleSize() > 0.05) {
                    shareType = 4;
                    new getImageCacheAsyncTask(LangDetailActivity.this).execute(langInfoModel.getImglist().get(0));
                } else {
                    // Weibo sharing is handed off through static fields on CustomApplication plus
                    // a broadcast. Every field must be written before sendBroadcast. Type 21 also
                    // sets WbShareTitle and WbShareActionUrl. The other branch leaves them as the
                    // previous share left them.
                    if (langInfoModel.getType() == 21) {
                        CustomApplication.WbShareType = 0;
                        CustomApplication.WbShareSourceId = langInfoModel.getLangid();
                        CustomApplication.WbShareTitle = "微句-短句文案，创意共鸣";
                        CustomApplication.WbShareText = langInfoModel.getTitle();
                        CustomApplication.WbShareActionUrl = "http://a.app.qq.com/o/simple.jsp?pkgname=com.welmevel.rightbe";
                        Intent intent = new Intent("WeiBo_Share_Action");
                        sendBroadcast(intent);
                    } else {
                        CustomApplication.WbShareType = 1;
                        CustomApplication.WbShareSourceId = langInfoModel.getLangid();
                        CustomApplication.WbShareText = langInfoModel.getTitle();
                        Intent intent = new Intent("WeiBo_Share_Action");
                        sendBroadcast(intent);
                    }
                }
            }
        });
        shareDialog.qq_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareDialog.dialog.dismiss();
                //判断类型
                if ((!CommonUtils.isEmpty(langInfoModel.getTypename()) && langInfoModel.getTypename().contains("文案")) || langInfoModel.getScaleSize() > 0.05) {
                    // The QQ and zone buttons leave isShareWx as the last WeChat click set it.
                    shareType = 2;
                    onClickCopy(langInfoModel.getTitle(), true);
                    download(langInfoModel.getImglist().get(0));
                } else {
                    // Type 21 maps to QQ codes 2 and 3. Other types map to codes 0 and 1.
                    // shareToQQ builds the same request for 0 and 2, and the same request for 1
                    // and 3.
                    if (langInfoModel.getType() == 21) {
                        shareToQQ(2, langInfoModel.getTitle(), "微句-短句文案，创意共鸣");
                    } else {
                        shareToQQ(0, langInfoModel.getTitle(), "微句-短句文案，创意共鸣");
                    }
                }
            }
        });
        shareDialog.zone_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareDialog.dialog.dismiss();
                //判断类型
                if ((!CommonUtils.isEmpty(langInfoModel.getTypename()) && langInfoModel.getTypename().contains("文案")) || langInfoModel.getScaleSize() > 0.05) {
                    shareType = 3;
                    onClickCopy(langInfoModel.getTitle(), true);
                    download(langInfoModel.getImglist().get(0));
                } else {
                    if (langInfoModel.getType() == 21) {
                        shareToQQ(3, langInfoModel.getTitle(), "微句-短句文案，创意共鸣");
                    } else {
                        shareToQQ(1, langInfoModel.getTitle(), "微句-短句文案，创意共鸣");
                    }
                }
            }
        });
        shareDialog.show();
    }

    /**
     * Builds the link share for QQ. Type 0 or 2 sends to a friend with imageUrl as one string.
     * Type 1 or 3 sends to the zone with imageUrl as a list. Any other type writes nothing and
     * shares nothing.
     */
    private void shareToQQ(int type, String title, String summary) {
        // params is a field because the posted Runnable reads it later. Each call replaces it with
        // a fresh Bundle.
        params = new Bundle();
        if (type == 0) {//好友
            params.putInt("req_type", 1);
            params.putString("title", title);
            params.putString("summary", summary);
            params.putString("targetUrl", "http://a.app.qq.com/o/simple.jsp?pkgname=com.welmevel.rightbe");
            // Falls back to the fixed icon when the image list is null or empty, so the request
            // always carries an image.
            if (langInfoModel.getImglist() != null && langInfoModel.getImglist().size() > 0) {
                params.putString("imageUrl", langInfoModel.getImglist().get(0));
            } else {
                params.putString("imageUrl", "http://image.sample-host.example/360@2x.png");
            }
            params.putString("cflag", "");
            // The SDK call is posted to the UI thread. If this already runs on the UI thread,
            // runOnUiThread runs it at once.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    CustomApplication.mTencent.shareToQQ(LangDetailActivity.this, params, mIUiListener);
                }
            });
        } else if (type == 1) {//空间
            params.putInt("req_type", 1);
            params.putString("title", title);
            params.putString("summary", summary);
            params.putString("targetUrl", "http://a.app.qq.com/o/simple.jsp?pkgname=com.welmevel.rightbe");
            ArrayList<String> imgUrlList = new ArrayList<>();
            if (langInfoModel.getImglist() != null && langInfoModel.getImglist().size() > 0) {
                imgUrlList.add(langInfoModel.getImglist().get(0));
            } else {
                imgUrlList.add("http://image.sample-host.example/360@2x.png");
            }
            params.putStringArrayList("imageUrl", imgUrlList);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    CustomApplication.mTencent.shareToQzone(LangDetailActivity.this, params, mIUiListener);
                }
            });
        } else if (type == 2) {
            params.putInt("req_type", 1);
            params.putString("title", title);
            params.putString("summary", summary);
            params.putString("targetUrl", "http://a.app.qq.com/o/simple.jsp?pkgname=com.welmevel.rightbe");
            if (langInfoModel.getImglist() != null && langInfoModel.getImglist().size() > 0) {
                params.putString("imageUrl", langInfoModel.getImglist().get(0));
            } else {
                params.putString("imageUrl", "http://image.sample-host.example/360@2x.png");
            }
            params.putString("cflag", "");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    CustomApplication.mTencent.shareToQQ(LangDetailActivity.this, params, mIUiListener);
                }
            });
        } else if (type == 3) {
            params.putInt("req_type", 1);
            params.putString("title", title);
            params.putString("summary", summary);
            params.putString("targetUrl", "http://a.app.qq.com/o/simple.jsp?pkgname=com.welmevel.rightbe");
            ArrayList<String> imgUrlList = new ArrayList<>();
            if (langInfoModel.getImglist() != null && langInfoModel.getImglist().size() > 0) {
                imgUrlList.add(langInfoModel.getImglist().get(0));
            } else {
                imgUrlList.add("http://image.sample-host.example/360@2x.png");
            }
            params.putStringArrayList("imageUrl", imgUrlList);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    CustomApplication.mTencent.shareToQzone(LangDetailActivity.this, params, mIUiListener);
                }
            });
        }
    }

    /**
     * 分享本地图片到QQ
     */
    private void shareImgToQQ(int type, String title, Bitmap bm, String path) {
        // Nothing is shared when the bitmap is null. Nothing is shared either when the path is
        // empty, even with a bitmap.
        if (bm == null)
            return;
        params = new Bundle();
        if (type == 0) {//好友
            if (!CommonUtils.isEmpty(path)) {
                params.putInt("req_type", 5);
                params.putString("imageLocalUrl", path);
                params.putString("cflag", "");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        CustomApplication.mTencent.shareToQQ(LangDetailActivity.this, params, mIUiListener);
                    }
                });
            }
        } else if (type == 1) {//空间
            if (!CommonUtils.isEmpty(path)) {
                // Both types go through shareToQQ with req_type 5 and the local file path. Type 1
                // differs only by cflag, which is put as the integer 1 instead of an empty string.
                params.putInt("req_type", 5);
                params.putString("imageLocalUrl", path);
                params.putInt("cflag", 1);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        CustomApplication.mTencent.shareToQQ(LangDetailActivity.this, params, mIUiListener);
                    }
                });
            }
        }
    }

    /**
     * 收藏
     */
    private void onClickCollect() {
        // Status 4 is refused before the login check, so this toast shows even when logged out.
        if (langInfoModel.getStatus() == 4) {
            ToastUtil.show(this, "私密微句不允许收藏~");
            return;
        }
        if (!CommonUtils.isLogin()) {
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }
        // Uncollecting is applied locally first and the request is sent afterwards. onError is
        // empty, so the local change stays whatever the server replies.
        if (langInfoModel.iscollect()) {
            langInfoModel.setIscollect(false);
            // The count is never taken below zero.
            if (langInfoModel.getCollectcount() > 0)
                langInfoModel.setCollectcount(langInfoModel.getCollectcount() - 1);
            lang_collect_img.setImageResource(R.drawable.collection);
            lang_collect_text.setTextColor(AppThemeUtils.getInstance().getSmallTextColor());
            lang_collect_text.setText("" + langInfoModel.getCollectcount());
            // notifyDataSetChanged() keeps the list adapter in step with the counts just changed
            // on langInfoModel.
            adapter.notifyDataSetChanged();
            HashMap<String, String> map = new HashMap<>();
            // loginModel is only reached after the isLogin() check above.
            map.put("token", CustomApplication.loginModel.getToken());
            map.put("id", langInfoModel.getLangid());
            HttpsUtils.miniAppDo(map, "miniapp/langappid/cancleCollect.do", new HttpCallBack() {
                @Override
                public void onSuccess(String data) {
                    Log.e("TAG", "笔芯结果：" + data);
                }

                @Override
                public void onError(String errorCode) {

                }
            });
        } else {
            // Collecting works the other way round. State, count and icon change only after the
            // callback reports success. The change is posted to the UI thread because the callback
            // may arrive on another thread.
            AppCommon.showCollection(this, langInfoModel.getLangid(), "1", new CollectionCallBack() {
                @Override
                public void onResult(boolean isSuccess) {
                    if (isSuccess) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                langInfoModel.setIscollect(true);
                                langInfoModel.setCollectcount(langInfoModel.getCollectcount() + 1);
                                lang_collect_img.setImageResource(R.drawable.collection_sel);
                                lang_collect_text.setTextColor(ContextCompat.getColor(LangDetailActivity.this, R.color.lightGreenColor));
                                lang_collect_text.setText("" + langInfoModel.getCollectcount());
                                adapter.notifyDataSetChanged();
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * 笔芯
     */
    private void onClickLike() {
        if (!CommonUtils.isLogin()) {
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }
        // Unliking is optimistic in the same way as uncollecting. The local state flips at once
        // and a failed request is not rolled back.
        if (langInfoModel.islike()) {
            Log.e("TAG", "已经笔芯过了");
            langInfoModel.setIslike(false);
            if (langInfoModel.getLikecount() > 0)
                langInfoModel.setLikecount(langInfoModel.getLikecount() - 1);
            lang_like_img.setImageResource(R.drawable.workgroup_img_like);
            lang_like_text.setTextColor(AppThemeUtils.getInstance().getSmallTextColor());
            lang_like_text.setText("" + langInfoModel.getLikecount());
            adapter.notifyDataSetChanged();
            HashMap<String, String> map = new HashMap<>();
            map.put("token", CustomApplication.loginModel.getToken());
            map.put("id", langInfoModel.getLangid());
            HttpsUtils.miniAppDo(map, "miniapp/langappid/canclelike.do", new HttpCallBack() {
                @Override
                public void onSuccess(String data) {
                    Log.e("TAG", "笔芯结果：" + data);
                }

                @Override
                public void onError(String errorCode) {

                }
            });
        } else {
            // Liking is also applied locally before the request. On success the screen is
            // refreshed again through updateUI() and requestAttentionGuys(). On error nothing
            // happens and the local like stays.
            langInfoModel.setIslike(true);
            langInfoModel.setLikecount(langInfoModel.getLikecount() + 1);
            lang_like_img.setImageResource(R.drawable.workgroup_img_like_sel);
            lang_like_text.setTextColor(ContextCompat.getColor(LangDetailActivity.this, R.color.lightGreenColor));
            lang_like_text.setText("" + langInfoModel.getLikecount());
            adapter.notifyDataSetChanged();
            HashMap<String, String> map = new HashMap<>();
            map.put("token", CustomApplication.loginModel.getToken());
            map.put("id", langInfoModel.getLangid());
            // The like request sends type "1" and answerid "0" along with the token and id.
            map.put("type", "1");
            map.put("answerid", "0");
            HttpsUtils.miniAppDo(map, "miniapp/langappid/langcl.do", new HttpCallBack() {
                @Override
                public void onSuccess(String data) {
                    Log.e("TAG", "笔芯结果：" + data);
                    updateUI();
                    requestAttentionGuys(langInfoModel);
                }

                @Override
                public void onError(String errorCode) {

                }
            });
        }
    }
}
