/*
 * Shows the leaderboard for the mini-game whose id arrives in the "appid" intent extra, and lets
 * the user share the app over WeChat or QQ. getData pages through the "getrange.do" endpoint,
 * appends rows to list and refreshes MyAdapter, and stores the user's own rank in myRangeModel,
 * which also labels the bottom button. Tapping that button opens an action sheet that dispatches
 * to shareToWX or shareToQQ. A completed QQ share reaches mIUiListener through onActivityResult. A
 * WeChat share result arrives as a "WXShareResult" broadcast. Both end in getShareGold, which
 * calls "usershare.do" and shows the server's message.
 */
package com.welmevel.rightbe.game.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dd.CircularProgressButton;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.welmevel.rightbe.CustomApplication;
import com.welmevel.rightbe.R;
import com.welmevel.rightbe.common.CircleTransform;
import com.welmevel.rightbe.common.CommonUtils;
import com.welmevel.rightbe.common.GsonTools;
import com.welmevel.rightbe.common.TopBarView;
import com.welmevel.rightbe.common.activity.AppBaseActivity;
import com.welmevel.rightbe.common.customview.ActionSheetDialog;
import com.welmevel.rightbe.common.customview.PublishSelectPicPopupWindow;
import com.welmevel.rightbe.common.pulluprefresh.xlistview.XListView;
import com.welmevel.rightbe.common.utils.ToastUtil;
import com.welmevel.rightbe.gsonmodel.CommonModel;
import com.welmevel.rightbe.gsonmodel.GameRangeModel;
import com.welmevel.rightbe.gsonmodel.MyRangeModel;
import com.welmevel.rightbe.https.HttpCallBack;
import com.welmevel.rightbe.https.HttpsUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class GameRangeActivity extends AppBaseActivity implements TopBarView.onTitleBarClickListener {

    private TopBarView topbar;
    private String appid;
    private XListView listview;
    private MyAdapter adapter;
    /**
     * Every row loaded so far, in server order; MyAdapter reads it directly, so a row's position
     * is also its displayed rank minus one.
     */
    private List<GameRangeModel> list;
    /**
     * Page size sent as "pagerecords"; a page shorter than this is taken to be the last one.
     */
    private static final int pagerecords = 20;
    /**
     * Zero-based index of the next page to request; it advances only after a non-empty page has
     * been appended.
     */
    private int pageindex = 0;
    /**
     * Set while a ranking request is in flight, so a second load-more cannot request the same page
     * twice before pageindex advances.
     */
    private boolean isRefresh = false;
    /**
     * The user's own rank from the latest successful response; it stays null until then, and the
     * share entry point checks this.
     */
    private MyRangeModel myRangeModel = null;
    private CircularProgressButton game_range_button;

    /**
     * Kept in a field because the Runnables posted by shareToQQ read it after the method has
     * returned.
     */
    private Bundle params;
    private PublishSelectPicPopupWindow menuWindow;
    private static final String url = "http://a.app.qq.com/o/simple.jsp?pkgname=com.welmevel.rightbe";
    private static final String content = "好玩又益智，赶紧来体验吧~";
    /**
     * Labels for the share sheet; their order must match the which-values handled in share.
     */
    private List<String> ilist;
    /**
     * One listener instance is used both for the QQ share calls and for forwarding activity
     * results, so a completed share always reaches onComplete.
     */
    private MyIUiListener mIUiListener = new MyIUiListener();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Lets the Tencent SDK match this result to the pending QQ share and report it to
        // mIUiListener.
        Tencent.onActivityResultData(requestCode, resultCode, data, mIUiListener);
        // For this request code and these result codes, the result data is also handed to
        // handleResultData with the same listener.
        if (requestCode == 10100) {
            if (resultCode == 10103
                    || resultCode == 10104
                    || resultCode == 11103) {
                Tencent.handleResultData(data, mIUiListener);
            }
        }
    }

    /**
     * Reports a completed share to the server with the login token. Only when the reply flag is
     * "1" is the server message toasted, posted 10 ms later through a Handler; an error reply or a
     * failed call stays silent.
     */
    private void getShareGold() {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("token", CustomApplication.loginModel.getToken());
        HttpsUtils.miniAppDo(hashMap, "miniapp/" + appid + "/usershare.do", new HttpCallBack() {
            @Override
            public void onSuccess(String json) {
                final CommonModel commonModel = GsonTools.getCommonModel(json);
                String flag = commonModel.getFlag();
                if (flag.equals("1")) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.show(GameRangeActivity.this, commonModel.getMsg());
                        }
                    }, 10);
                }
            }

            @Override
            public void onError(String error) {

            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_range);
        // Registered before anything else so that onDestroy always has a receiver to unregister.
        registerBoradcastReceiver();
        // If this is null, getData returns at once, so the list stays empty and the button keeps
        // its loading text.
        appid = getIntent().getStringExtra("appid");
        topbar = (TopBarView) findViewById(R.id.topbar);
        topbar.getRightView().setVisibility(View.GONE);
        topbar.setClickListener(this);
        game_range_button = (CircularProgressButton) findViewById(R.id.game_range_button);
        game_range_button.setBackgroundColor(getResources().getColor(R.color.limitBackgroundColor));
        game_range_button.setStrokeColor(getResources().getColor(R.color.limitBackgroundColor));
        // Placeholder text until the first successful response writes the user's rank.
        game_range_button.setText("加载中...");
        list = new ArrayList<>();
        ilist = new ArrayList<>();
        ilist.add("分享给微信好友");
        ilist.add("分享到微信朋友圈");
        ilist.add("分享给QQ好友");
        ilist.add("分享到QQ空间");
        listview = (XListView) findViewById(R.id.game_range_listview);
        adapter = new MyAdapter();
        listview.setAdapter(adapter);
        // Paging is driven only by pull-up load-more; pull-down refresh is turned off.
        listview.setPullLoadEnable(true);
        listview.setPullRefreshEnable(false);
        listview.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Redraws the existing rows and stamps the current time; it does not fetch data
                // again.
                adapter.notifyDataSetChanged();
                SimpleDateFormat dfs = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date = new Date(System.currentTimeMillis());
                listview.setRefreshTime(dfs.format(date));
            }

            @Override
            public void onLoadMore() {
                getData();
            }
        });
        // Loads page 0; later pages come from onLoadMore.
        getData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerBoradcastReceiver in onCreate.
        unregisterReceiver(mBroadcastReceiver);
    }

    /**
     * Until the first ranking response arrives, myRangeModel is null and a tap does nothing, so
     * share never runs with a null name.
     */
    public void onClickButton(View view) {
        if (myRangeModel != null) {
            share(view);
        }
    }

    private void share(View v) {
        // Not cancelable, but a touch outside still dismisses it; every item shares the same click
        // handler, which branches on which.
        final ActionSheetDialog dialog = new ActionSheetDialog(this).builder();
        dialog.setTitle("请选择").setCancelable(false).setCanceledOnTouchOutside(true);
        for (String s : ilist) {
            dialog.addSheetItem(s, null, new ActionSheetDialog.OnSheetItemClickListener() {
                @Override
                public void onClick(int which) {
                    // Trace: which 1 passes type 1 to shareToWX, which picks WXSceneSession; 2
                    // passes 0, giving WXSceneTimeline; 3 calls shareToQQ with type 0, giving
                    // shareToQQ; 4 passes 1, giving shareToQzone.
                    if (which == 1) {
                        shareToWX(1, url, myRangeModel.getName(), content);
                    } else if (which == 2) {
                        shareToWX(0, url, myRangeModel.getName(), content);
                    } else if (which == 3) {
                        shareToQQ(0, url, myRangeModel.getName(), content);
                    } else if (which == 4) {
                        shareToQQ(1, url, myRangeModel.getName(), content);
                    }
                }
            });

        }
        dialog.show();

    }

    /**
     * Builds a fresh params bundle each time. Type 0 targets a QQ friend with a single image URL
     * string; any other type targets QQ space, where the image goes in as a string list under the
     * same key. Both share name as title and content as summary.
     */
    private void shareToQQ(int type, String url, String name, String content) {
        params = new Bundle();
        if (type == 0) {
            //分享到好友
            params.putInt("req_type", 1);
            params.putString("title", name);
            params.putString("summary", content);
            params.putString("targetUrl", url);
            params.putString("imageUrl", "http://image.appmaker.example/360@2x.png");
            params.putString("cflag", "");
            // The SDK call is posted to the UI thread with the shared mIUiListener, so success
            // comes back through onComplete.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    CustomApplication.mTencent.shareToQQ(GameRangeActivity.this, params, mIUiListener);
                }
            });
        } else {
            //分享到空间
            params.putInt("req_type", 1);
            params.putString("title", name);
            params.putString("summary", content);
            params.putString("targetUrl", url);
            ArrayList<String> imageUrls = new ArrayList<String>();
            imageUrls.add("http://image.appmaker.example/360@2x.png");
            params.putStringArrayList("imageUrl", imageUrls);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    CustomApplication.mTencent.shareToQzone(GameRangeActivity.this, params, mIUiListener);
                }
            });
        }
    }

    /**
     * Fetches the page at pageindex. On success with flag "1" it replaces myRangeModel, appends
     * any rows and advances the page. Trace: with 45 rows on the server, pages 0 and 1 bring 20
     * rows each and page 2 brings 5, so load-more is switched off. With exactly 40, page 2 comes
     * back empty, nothing is appended, pageindex stays at 2 and load-more stays on.
     */
    private void getData() {
        Log.e("TAG", "排名0：" + pageindex + "\n");
        if (appid == null) {
            return;
        }
        if (isRefresh) {
            return;
        }
        // Cleared in both callbacks, so the guard releases after success, after a non-"1" reply
        // and after an error.
        isRefresh = true;
        Log.e("TAG", "排名：" + pageindex + "\n");
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("pageindex", "" + pageindex);
        hashMap.put("pagerecords", pagerecords + "");
        hashMap.put("token", CustomApplication.loginModel.getToken());
        HttpsUtils.miniAppDo(hashMap, "miniapp/" + appid + "/getrange.do", new HttpCallBack() {
            @Override
            public void onSuccess(String json) {
                Log.e("TAG", "排名数据：" + json + "\n");
                CommonModel commonModel = GsonTools.getCommonModel(json);
                if (commonModel.getFlag().equals("1")) {
                    List<GameRangeModel> gameRangeModelList = GsonTools.getGameRangeModel(json);
                    // Read before the row check, so the user's rank updates even when the page has
                    // no rows.
                    myRangeModel = GsonTools.myRangeModel(json);
                    if (gameRangeModelList != null && gameRangeModelList.size() > 0) {
                        // Fewer than 20 rows means the server has run out, so further pull-ups are
                        // disabled.
                        if (gameRangeModelList.size() < pagerecords) {
                            listview.setPullLoadEnable(false);
                        }
                        list.addAll(gameRangeModelList);
                        pageindex++;
                        adapter.notifyDataSetChanged();
                    }
                    // Assumes myRangeModel was parsed from the same reply whenever the flag is
                    // "1".
                    game_range_button.setText("你排名第" + myRangeModel.getRange() + "位");
                }
                // Runs whatever the flag, so the footer's loading state always ends.
                listview.stopLoadMore();
                isRefresh = false;
            }

            @Override
            public void onError(String error) {
                isRefresh = false;
                listview.stopLoadMore();
            }
        });
    }

    @Override
    public void onBackClick() {
        finish();
    }

    @Override
    public void onRightClick() {

    }

    /**
     * Sends a web page card whose link is urlstr, with namestr as title and detaile as
     * description. Type 0 posts to WXSceneTimeline and any other value sends to WXSceneSession.
     * The result of a WeChat share comes back as the "WXShareResult" broadcast, not through
     * mIUiListener.
     */
    private void shareToWX(int type, String urlstr, String namestr, String detaile) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = urlstr;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = namestr;
        msg.description = detaile;

        // The thumbnail comes from the app icon resource, converted to bytes by
        // CommonUtils.bitmapToByteArray before it is attached to the message.
        Bitmap thumb = BitmapFactory.decodeResource(getResources(),
                R.mipmap.icon);
        msg.thumbData = CommonUtils.bitmapToByteArray(thumb, true);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.message = msg;
        req.scene = type == 0 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        CustomApplication.mWxApi.sendReq(req);

    }

    /**
     * Renders list row by row; the row count comes straight from list.size(), and the position in
     * list doubles as the displayed rank.
     */
    private class MyAdapter extends BaseAdapter {
        @Override
        public boolean isEnabled(int position) {
            return super.isEnabled(position);

        }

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
        public View getView(int position, View convertView, ViewGroup parent) {
            GameRangeModel model = list.get(position);
            // Inflates a fresh row view on every call rather than reusing convertView, so no old
            // values need resetting.
            View view = LayoutInflater.from(GameRangeActivity.this).inflate(R.layout.game_range_listview_item, null);
            ImageView header = (ImageView) view.findViewById(R.id.game_range_header);
            CircularProgressButton game_range_num = (CircularProgressButton) view.findViewById(R.id.game_range_num);
            TextView game_range_name = (TextView) view.findViewById(R.id.game_range_name);
            TextView game_range_gold = (TextView) view.findViewById(R.id.game_range_gold);
            TextView game_range_playlevel = (TextView) view.findViewById(R.id.game_range_playlevel);
            // Loads the avatar URL through Glide with a circular transform; dontAnimate stops the
            // fade-in.
            Glide.with(GameRangeActivity.this).load(model.getHeader()).transform(new CircleTransform(GameRangeActivity.this)).dontAnimate().into(header);
            game_range_name.setText(model.getNickname());
            game_range_gold.setText("金币:" + model.getGoldcount());
            // Levels are shown one-based, so playlevel 4 reads "关数:5". For appid "pkappid" this is
            // replaced by the raw value, "Lv.4".
            game_range_playlevel.setText("关数:" + (model.getPlaylevel() + 1));
            if (appid.equals("pkappid")) {
                game_range_playlevel.setText("Lv." + model.getPlaylevel());
            }
            // The first three ranks each get their own color and every other rank uses goldColor;
            // the number shown is always position + 1.
            if (position == 0) {
                game_range_num.setBackgroundColor(getResources().getColor(R.color.limitBackgroundColor));
                game_range_num.setStrokeColor(getResources().getColor(R.color.limitBackgroundColor));
                game_range_num.setText("" + (position + 1));
            } else if (position == 1) {
                game_range_num.setBackgroundColor(getResources().getColor(R.color.lightGreenColor));
                game_range_num.setStrokeColor(getResources().getColor(R.color.lightGreenColor));
                game_range_num.setText("" + (position + 1));
            } else if (position == 2) {
                game_range_num.setBackgroundColor(getResources().getColor(R.color.wordBgColor));
                game_range_num.setStrokeColor(getResources().getColor(R.color.wordBgColor));
                game_range_num.setText("" + (position + 1));
            } else {
                game_range_num.setBackgroundColor(getResources().getColor(R.color.goldColor));
                game_range_num.setStrokeColor(getResources().getColor(R.color.goldColor));
                game_range_num.setText("" + (position + 1));
            }
            return view;
        }
    }

    /**
     * 分享监听回调
     */
    class MyIUiListener implements IUiListener {

        /**
         * A completed QQ or QQ space share triggers the same reward request as the WeChat
         * broadcast path.
         */
        @Override
        public void onComplete(Object response) {
            Log.e("TAG", "分享成功");
            getShareGold();
        }

        @Override
        public void onError(UiError uiError) {
            Log.e("TAG", "分享出错");
        }

        @Override
        public void onCancel() {
            Log.e("TAG", "分享取消");
        }
    }

    /**
     * 为弹出窗口实现监听类
     */
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            menuWindow.dismiss();
            switch (v.getId()) {
                case R.id.first_button:
                    shareToWX(1, url, myRangeModel.getName(), content);
                    break;
                case R.id.second_button:
                    shareToWX(0, url, myRangeModel.getName(), content);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Receives the action registered in registerBoradcastReceiver; any other action is ignored.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // On "WXShareResult" it calls getShareGold, so the WeChat path ends in the same reward
            // request as the QQ path.
            if (action.equals("WXShareResult")) {
                getShareGold();
            }
        }
    };

    /**
     * Called once from onCreate; the matching unregisterReceiver is in onDestroy.
     */
    public void registerBoradcastReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("WXShareResult");
        registerReceiver(mBroadcastReceiver, filter);
    }

}
