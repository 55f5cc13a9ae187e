/*
 * Shows a pull-to-refresh, paged ListView feed of LangInfoModel posts and handles each row's
 * actions: opening details, user pages, image previews, follow, collect, like, navigation and
 * sharing. getData runs on a background thread. On an empty first load it first shows JSON cached
 * through SPManageUtils, then requests a page of Records items. A refresh replaces the list and a
 * load-more appends to it, and the last item's id is stored as a cursor for the next page.
 * MyAdapter reads the shared list field directly, so each change to list is followed by
 * notifyDataSetChanged. A local "WXShareResult" broadcast reports a share to the server and bumps
 * that item's share count.
 */
package com.welmevel.rightbe.lang.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.BezierRadarHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.wang.avi.AVLoadingIndicatorView;
import com.welmevel.rightbe.Adv.model.SPManageUtils;
import com.welmevel.rightbe.CustomApplication;
import com.welmevel.rightbe.R;
import com.welmevel.rightbe.common.AppCommon;
import com.welmevel.rightbe.common.AppThemeUtils;
import com.welmevel.rightbe.common.BaseAnalyticsFragment;
import com.welmevel.rightbe.common.CircleTransform;
import com.welmevel.rightbe.common.CollectionCallBack;
import com.welmevel.rightbe.common.CommonUtils;
import com.welmevel.rightbe.common.GlideRoundTransform;
import com.welmevel.rightbe.common.GsonTools;
import com.welmevel.rightbe.common.ImageBanner.BannerView;
import com.welmevel.rightbe.common.NavUtils;
import com.welmevel.rightbe.common.ScreenUtils;
import com.welmevel.rightbe.common.customview.ActionSheetDialog;
import com.welmevel.rightbe.common.customview.PublishSelectPicPopupWindow;
import com.welmevel.rightbe.common.expandabletextview.ExpandableTextView;
import com.welmevel.rightbe.gsonmodel.CommonModel;
import com.welmevel.rightbe.gsonmodel.LangInfoModel;
import com.welmevel.rightbe.https.HttpCallBack;
import com.welmevel.rightbe.https.HttpsUtils;
import com.welmevel.rightbe.lang.activity.LangDetailActivity;
import com.welmevel.rightbe.lang.activity.LangPublishActivity;
import com.welmevel.rightbe.lang.activity.SelfImagePreviewActivity;
import com.welmevel.rightbe.lang.activity.UserLangActivity;
import com.welmevel.rightbe.login.BDThirdActivity;
import com.welmevel.rightbe.login.LoginActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * One fragment class serves more than one feed. isLangType and getType pick the endpoint, request
 * parameters, cache keys, publish-screen extras and the like label.
 */
public class WeijuFragment extends BaseAnalyticsFragment {


    /**
     * Inflated once and kept for the fragment's lifetime; later onCreateView calls detach and
     * return this same view instead of inflating again.
     */
    private View rootView;
    private ListView listview;
    /**
     * Shared backing list for MyAdapter. It is created on the first onCreateView, replaced in
     * place on refresh, appended to on load-more, and edited by the row actions.
     */
    private List<LangInfoModel> list;
    private MyAdapter adapter;
    private AVLoadingIndicatorView avi;
    private Button care_circle_button;

    /**
     * Zero means the next getData loads the first page. It goes up by one only after a non-empty
     * page arrives, and onRefresh and getFirstData reset it.
     */
    private int pageindex = 0;
    /**
     * Page size, sent as pageRecord on every feed request.
     */
    private static final int Records = 12;

    private boolean isHasMore = false;

    private RefreshLayout mRefreshLayout;

    /**
     * Width and height for row images, filled by calculateImageWidth. getView reads them for the
     * image and banner size, and onClickImageView passes them to the preview screen.
     */
    private int imgW = 0;
    private int imgH = 0;

    //是否是心里话
    public boolean isLangType = false;

    private ImageView publish_img;

    private List<String> nameList;
    private PublishSelectPicPopupWindow menuWindow;
    /**
     * The item that shareToWX sends and the share receiver reports back to the server; both return
     * or fail early when it is null.
     */
    private LangInfoModel mLangInfoModel;

    private RelativeLayout share_lang_layout;

    /**
     * Feed type code. It is sent as the "type" parameter, is part of the cache and cursor keys,
     * and selects the publish tip text.
     */
    public int getType = 0;
    /**
     * Passed to LangPublishActivity as its "titlename" extra.
     */
    public String typeName = "微句";

    /**
     * Registered in onCreate and removed in onDestroy through LocalBroadcastManager, so it only
     * receives broadcasts sent inside this app.
     */
    BroadcastReceiver mItemViewListClickReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            System.out.println("OK");
            // Only the "WXShareResult" action is handled. Without a current mLangInfoModel there
            // is no item to credit, so nothing is sent.
            if (intent.getAction().equals("WXShareResult")) {
                if (mLangInfoModel == null) {
                    return;
                }
                HashMap<String, String> params = new HashMap<>();
                params.put("token", CustomApplication.loginModel.getToken());
                params.put("id", mLangInfoModel.getLangid());
                HttpsUtils.miniAppDo(params, "miniapp/langappid/sharelanginfo.do", new HttpCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        avi.hide();
                        CommonModel model = GsonTools.getCommonModel(result);
                        // A flag of "1" means the server counted the share. Any other flag is
                        // shown to the user through showTip, and the local count is left as it
                        // was.
                        if (model.getFlag().equals("1")) {
                            mLangInfoModel.setSharecount(mLangInfoModel.getSharecount() + 1);
                            // indexOf matches by equals, so mLangInfoModel must still be an entry
                            // of list for set to get a valid index. update() then redraws the rows
                            // on the UI thread.
                            int index = list.indexOf(mLangInfoModel);
                            list.set(index, mLangInfoModel);
                            update();
                        } else {
                            CustomApplication.showTip(model, getActivity());
                        }
                    }

                    @Override
                    public void onError(String error) {
                        avi.hide();
                    }
                });

            }
        }
    };

    /**
     * Click handler for the share popup buttons. first_button sends to a chat (shareToWX(1)) and
     * second_button sends to the timeline (shareToWX(0)).
     */
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The popup is dismissed before the SDK request is sent, whichever button was pressed.
            menuWindow.dismiss();
            int id = v.getId();
            if (id == R.id.first_button) {
                shareToWX(1);
            } else if (id == R.id.second_button) {
                shareToWX(0);
            }
        }
    };

    //计算图片尺寸
    private int screenWidth = 0;

    /**
     * Row images span the screen width minus the horizontal padding on both sides, and their
     * height comes from a fixed width-to-height divisor.
     */
    private void calculateImageWidth() {
        screenWidth = ScreenUtils.getScreenWidth(getActivity());
        imgW = screenWidth - getResources().getDimensionPixelSize(R.dimen.paddingLR) * 2;
        // Worked example: a 1080 px screen with paddingLR of 30 px gives imgW 1020, and 1020 /
        // 1.7647059 ≈ 578.0, which rounds to an imgH of 578.
        imgH = Math.round(imgW / 1.7647059F);
    }

    /**
     * Recomputes imgW and imgH when the screen changes, for example on rotation. getView sets the
     * image heights on every bind, so rows pick up the new size as they are redrawn.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        calculateImageWidth();
    }

    /**
     * The first call builds the whole screen, wires every listener and starts the first load.
     * Later calls reuse the cached rootView.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Runs on every call, including when rootView already exists, so the image size follows
        // the current screen width.
        calculateImageWidth();
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.sharelangfragment, container, false);
            avi = (AVLoadingIndicatorView) rootView.findViewById(R.id.avi);
            pageindex = 0;
            // The list survives view recreation. The null check keeps items already loaded instead
            // of creating a new list.
            if (list == null) {
                list = new ArrayList();
            }
            if (nameList == null) {
                nameList = new ArrayList();
                nameList.add("分享给微信好友");
                nameList.add("分享到微信朋友圈");
                nameList.add("取消");
            }
            listview = (ListView) rootView.findViewById(R.id.lang_listview);
            care_circle_button = (Button) rootView.findViewById(R.id.care_circle_button);
            care_circle_button.setVisibility(View.VISIBLE);
            care_circle_button.setClickable(true);
            care_circle_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The button works as an empty-state retry. It only starts a refresh when
                    // nothing is loaded and no refresh or load-more is running, so taps during a
                    // request do nothing.
                    if (list != null && list.size() == 0 && mRefreshLayout.getState() != RefreshState.Loading && mRefreshLayout.getState() != RefreshState.Refreshing) {
                        mRefreshLayout.autoRefresh();
                    }
                }
            });

            adapter = new MyAdapter();
            listview.setAdapter(adapter);
            listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Log.e("TAG", "position=" + position);
                    if (list == null || list.size() == 0) {
                        return;
                    }
                    // A negative position is clamped up to 0 before the detail screen opens.
                    // onClickDetail then checks the upper bound.
                    while (position < 0) {
                        position++;
                    }
                    onClickDetail(position);
                }
            });

            mRefreshLayout = (RefreshLayout) rootView.findViewById(R.id.refreshLayout);
            mRefreshLayout.setRefreshHeader(new BezierRadarHeader(getActivity()).setEnableHorizontalDrag(true));
            // The FixedBehind footer stays behind the list while the user drags up to load more.
            mRefreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()).setSpinnerStyle(SpinnerStyle.FixedBehind));

            mRefreshLayout.setPrimaryColors(AppThemeUtils.getInstance().getRefreshBackgroundColor(), AppThemeUtils.getInstance().getRefreshAccessColor());
            mRefreshLayout.setEnableRefresh(true);
            // Load-more starts enabled. getData turns it off when a page comes back empty and on
            // again when a page has items.
            mRefreshLayout.setEnableLoadMore(true);

            mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(RefreshLayout refreshlayout) {
                    // A refresh always starts from the first page. getData sees pageindex 0,
                    // clears the stored cursor, and the success path clears the list.
                    pageindex = 0;

                    getData();
                }
            });
            mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore(RefreshLayout refreshlayout) {
                    // Load-more keeps the current pageindex, which already points one page past
                    // the last one loaded.
                    getData();
                }
            });

            publish_img = (ImageView) rootView.findViewById(R.id.publish_img);
            publish_img.setClickable(true);
            publish_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Publishing needs a login. A guest is sent to LoginActivity and the publish
                    // screen does not open.
                    if (!CommonUtils.isLogin()) {
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        getActivity().startActivity(intent);
                        return;
                    }
                    // bindMobile has already opened the phone-binding screen when it returns true,
                    // so nothing more happens here.
                    if (bindMobile()) {
                        return;
                    }
                    Intent intent = new Intent(getActivity(), LangPublishActivity.class);
                    intent.putExtra("titlename", typeName);
                    intent.putExtra("type", getType);

                    // The hint text shown on the publish screen depends on getType. Codes without
                    // a match get the default character-limit hint.
                    if (getType == 44) {
                        intent.putExtra("tipname", "分享你的心声");
                    } else if (getType == 30) {
                        intent.putExtra("tipname", "分享新鲜事");
                    } else if (getType == 21) {
                        intent.putExtra("tipname", "探索你想知道的");
                    } else {
                        intent.putExtra("tipname", "限300个字符，非原创标明来源");
                    }
                    // Started through the host activity, so request code 1002 returns to the
                    // activity's onActivityResult rather than to this fragment.
                    getActivity().startActivityForResult(intent, 1002);
                }
            });

            // The publish button only shows for the isLangType feed. The field must be set before
            // the first onCreateView, because later calls skip this block.
            if(isLangType){
                publish_img.setVisibility(View.VISIBLE);
            }else {
                publish_img.setVisibility(View.GONE);
            }

            share_lang_layout = (RelativeLayout) rootView.findViewById(R.id.share_lang_layout);
            share_lang_layout.setBackgroundColor(AppThemeUtils.getInstance().getBackgroundColor());
            listview.setBackgroundColor(AppThemeUtils.getInstance().getBackgroundColor());
            // The divider uses the background color, so the gap between rows looks like plain
            // background.
            listview.setDivider(new ColorDrawable(AppThemeUtils.getInstance().getBackgroundColor()));
            //设置listview 间隔
            listview.setDividerHeight((int) (ScreenUtils.getScreenDensity(CustomApplication.mContext) * 10));

            care_circle_button.setBackgroundColor(AppThemeUtils.getInstance().getBackgroundColor());

            // Loads the list of navigation apps that onClickDelete offers. When it is empty,
            // tapping a location does nothing.
            mapList = NavUtils.initNav();

            // Starts the first load. The refresh layout calls onRefresh, which resets pageindex
            // and calls getData.
            mRefreshLayout.autoRefresh();
        } else {
            // A View can have only one parent, so the cached rootView is removed from its old
            // container before it is returned to be attached again.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate rather than onCreateView, so a share result still reaches the
        // fragment while its view is torn down and rebuilt. onDestroy removes the receiver.
        registerBroadcast();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mItemViewListClickReceiver);
    }

    private void registerBroadcast() {
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(getActivity());
        IntentFilter filter = new IntentFilter();

        filter.addAction("WXShareResult");
        lbm.registerReceiver(mItemViewListClickReceiver, filter);
    }


    /**
     * Posts notifyDataSetChanged to the UI thread so callers on other threads can use it. It does
     * nothing once the fragment has no activity.
     */
    private void update(){
        if(getActivity()==null){
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Reloads the first page by triggering the layout's refresh, which resets pageindex through
     * onRefresh. It does nothing before the view exists or after the fragment is detached.
     */
    public void updateFirstPage() {
        if(getActivity()==null){
            return;
        }
        if (mRefreshLayout != null) {
            mRefreshLayout.autoRefresh();
        }
    }

    /**
     * With an empty list it starts a first-page refresh. Otherwise it only scrolls to the top, and
     * only when isFirst is true. It returns early before the view is built.
     */
    public void getFirstData(boolean isFirst) {
        if(getActivity()==null){
            return;
        }
        if(listview==null||list==null){
            return;
        }
        if (list.size() == 0) {
            if (mRefreshLayout != null) {
                pageindex = 0;
                mRefreshLayout.autoRefresh();
            }
        } else {
            if (isFirst) {
                listview.setSelection(0);
            }
        }
    }

    /**
     * Loads the page at pageindex on a worker thread and applies the result on the UI thread. It
     * returns when listview is still null, that is, before onCreateView has run.
     */
    private void getData() {
        if(listview==null){
            return;
        }
        // Cache reads and parameter building run on this thread. Every view and list change below
        // is posted through runOnUiThread.
        new Thread() {
            @Override
            public void run() {
                super.run();

                // Cached data is shown only on a true first load: an empty list with pageindex 0.
                // A refresh of a feed that already has rows skips straight to the network.
                if (list.size() == 0 && pageindex == 0) {
                    //从本地缓存中取出
                    String localData = null;
                    // The cache key depends on the feed. isLangType feeds use "HeartWordData" plus
                    // getType. Other feeds are cached only for getType 9 under "LifeShareData", so
                    // any other type leaves localData null and skips this block.
                    if (isLangType) {
                        localData = SPManageUtils.getInstance(CustomApplication.mContext).getSPString("HeartWordData" + getType, "");
                    } else {
                        if (getType == 9) {
                            localData = SPManageUtils.getInstance(CustomApplication.mContext).getSPString("LifeShareData", "");
                        }
                    }

                    if (!CommonUtils.isEmpty(localData)) {
                        List<LangInfoModel> finlist = GsonTools.getUserLangInfoModel(localData);
                        final List<LangInfoModel> l = CommonUtils.formatLangInfoList(finlist);

                        // Checked after parsing because the fragment can be detached while this
                        // thread runs. Without an activity there is no UI thread to post to.
                        if (getActivity() == null) {
                            return;
                        }
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The cached rows go into list and hide the empty-state button.
                                // The network response that follows clears them again on success,
                                // because a first load is a refresh.
                                if (l != null && l.size() > 0) {
                                    list.addAll(l);
                                    if (care_circle_button.getVisibility() == View.VISIBLE) {
                                        care_circle_button.setVisibility(View.GONE);
                                    }
                                }
                                adapter.notifyDataSetChanged();
                            }
                        });
                    }
                }

                HashMap<String, String> params = new HashMap();
                // formatString is applied to the token, and that value is what the server receives
                // when the user is not logged in.
                params.put("token", CommonUtils.formatString(CustomApplication.loginModel.getToken()));
                params.put("type", getType + "");

                // Paging beyond the first page uses a cursor where one is stored. With a stored id
                // the request sends pageIndex "0" plus contentId; with none stored it falls back
                // to the numeric pageIndex.
                if (pageindex > 0) {
                    // The cursor key is derived from getType + 100. For example, getType 9 reads
                    // the key built by CommonUtils.getKey(109).
                    String containId = SPManageUtils.getInstance(CustomApplication.mContext).getSPString(CommonUtils.getKey(getType + 100), "");
                    if (CommonUtils.isEmpty(containId)) {
                        params.put("pageIndex", pageindex + "");
                    } else {
                        params.put("pageIndex", "0");
                        params.put("contentId", containId);
                    }
                } else {
                    // A first-page load clears the cursor, so a stale id from an earlier session
                    // cannot shift the new first page.
                    SPManageUtils.getInstance(CustomApplication.mContext).putSPString(CommonUtils.getKey(getType + 100), "");
                    params.put("pageIndex", pageindex + "");
                }
                params.put("pageRecord", Records + "");

                String url = "";
                //心里话
                if (isLangType) {
                    params.put("title", "心里话");
                    url = "miniapp/langappid/searchlist.do";
                }//生活分享
                else {
                    // Feeds other than isLangType use getfirstlang.do with isNew "1"; isLangType
                    // feeds use searchlist.do with the title filter.
                    params.put("isNew", "1");
                    url = "miniapp/langappid/getfirstlang.do";
                }
                HttpsUtils.miniAppDo(params, url, new HttpCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        final CommonModel model = GsonTools.getCommonModel(result);
                        // Only a flag of "1" counts as success. Other flags stop the spinner and
                        // show the server's tip.
                        if (model.getFlag().equals("1")) {
                            List<LangInfoModel> finlist = GsonTools.getUserLangInfoModel(result);
                            // This local list shadows the field. Inside the runnable below, "list"
                            // is the new page and WeijuFragment.this.list is the feed.
                            final List<LangInfoModel> list = CommonUtils.formatLangInfoList(finlist);

                            if (getActivity() == null) {
                                return;
                            }
                            // The id of the page's last item becomes the cursor for the next
                            // load-more. It is saved before the UI update, on the worker side.
                            if (list != null && list.size() > 0) {
                                LangInfoModel lastData = list.get(list.size() - 1);
                                SPManageUtils.getInstance(CustomApplication.mContext).putSPString(CommonUtils.getKey(getType + 100), "" + lastData.getId());
                            }
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The layout state tells the two requests apart. A load-more
                                    // only finishes its footer. Anything else is treated as a
                                    // refresh, so the old rows are cleared before the new page is
                                    // added.
                                    if (mRefreshLayout.getState() == RefreshState.Loading) {
                                        mRefreshLayout.finishLoadMore();
                                    } else {
                                        WeijuFragment.this.list.clear();
                                        mRefreshLayout.finishRefresh();
                                    }
                                    if (list != null && list.size() > 0) {
                                        // Only first-page responses are cached, as the raw JSON
                                        // string. The cache key follows the same rules used when
                                        // it is read.
                                        if (pageindex == 0) {
                                            if (isLangType) {
                                                SPManageUtils.getInstance(CustomApplication.mContext).putSPString("HeartWordData" + getType, result);
                                            } else {
                                                if (getType == 9) {
                                                    SPManageUtils.getInstance(CustomApplication.mContext).putSPString("LifeShareData", result);
                                                }
                                            }
                                        }

                                        if (list.size() > 0) {
                                            mRefreshLayout.setEnableLoadMore(true);
                                        } else {
                                            mRefreshLayout.setEnableLoadMore(false);
                                        }

                                        WeijuFragment.this.list.addAll(list);
                                    } else {
                                        // An empty page ends paging by disabling load-more. A
                                        // later refresh with results turns it back on.
                                        isHasMore = false;
                                        mRefreshLayout.setEnableLoadMore(false);
                                    }
                                    adapter.notifyDataSetChanged();

                                    // After a first-page load the list jumps back to the top, even
                                    // if the user had scrolled during the refresh.
                                    if (pageindex == 0) {
                                        listview.setSelection(0);
                                    }
                                    // pageindex goes up only for non-empty pages, so a failed or
                                    // empty load-more is retried for the same page.
                                    if (list != null && list.size() > 0) {
                                        pageindex = pageindex + 1;
                                        if (care_circle_button.getVisibility() == View.VISIBLE) {
                                            care_circle_button.setVisibility(View.GONE);
                                        }
                                    }
                                }
                            });

                        } else {
                            // On a server-side failure the list is left unchanged. Only the
                            // refresh or load-more indicator is stopped and the tip is shown.
                            if (getActivity() == null) {
                                return;
                            }
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (mRefreshLayout.getState() == RefreshState.Loading) {
                                        mRefreshLayout.finishLoadMore();
                                    } else {
                                        mRefreshLayout.finishRefresh();
                                    }
                                    CustomApplication.showTip(model, getActivity());
                                }
                            });
                            //失败
                        }
                    }

                    @Override
                    public void onError(String error) {
                        // On a transport error the indicator is stopped quietly. No tip is shown
                        // and pageindex is not changed.
                        if (getActivity() == null) {
                            return;
                        }
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (mRefreshLayout.getState() == RefreshState.Loading) {
                                    mRefreshLayout.finishLoadMore();
                                } else {
                                    mRefreshLayout.finishRefresh();
                                }
                            }
                        });
                    }
                });
            }
        }.start();
    }

    /**
     * Adapter over the fragment's list field. Each row's buttons store their row index as a view
     * tag, and the fragment's onClick handlers look the item up again by that index.
     */
    private class MyAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int i) {
            return list.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The row id is the position itself, so ids are not stable across refreshes.
            return i;
        }

        @Override
        public boolean isEnabled(int position) {
            return super.isEnabled(position);
        }

        /**
         * Binds one feed row. Every visible part, listener and tag is set again on each call,
         * because convertView may hold another item's state.
         */
        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            final LangInfoModel model = list.get(i);
            View contentView;
            if (view == null) {
                contentView = View.inflate(getActivity(), R.layout.banner_lang_item_layout, null);
            } else {
                contentView = view;
            }

            // A recycled view without lang_user_header has a different layout, so a fresh row is
            // inflated instead of reusing it.
            if (contentView.findViewById(R.id.lang_user_header) == null) {
                contentView = View.inflate(getActivity(), R.layout.banner_lang_item_layout, null);
            }

            ImageView lang_user_header = (ImageView) contentView.findViewById(R.id.lang_user_header);

            ImageView private_icon = (ImageView) contentView.findViewById(R.id.private_icon);
            // Each optional icon is hidden when its URL is empty, so a recycled row does not keep
            // the last item's icon visible.
            if (!CommonUtils.isEmpty(model.getPrivateIcon())) {
                private_icon.setVisibility(View.VISIBLE);
                Glide.with(getActivity()).load(model.getPrivateIcon())
                        .transform(new CircleTransform(getActivity())).dontAnimate().into(private_icon);
            } else {
                private_icon.setVisibility(View.GONE);
            }

            ImageView lang_member_icon = (ImageView) contentView.findViewById(R.id.lang_member_icon);
            if (!CommonUtils.isEmpty(model.getMemberIcon())) {
                lang_member_icon.setVisibility(View.VISIBLE);
                Glide.with(getActivity()).load(model.getMemberIcon()).diskCacheStrategy(DiskCacheStrategy.RESOURCE).fitCenter().centerCrop().into(lang_member_icon);
            } else {
                // INVISIBLE rather than GONE keeps the member icon's space, so the header layout
                // does not shift between members and non-members.
                lang_member_icon.setVisibility(View.INVISIBLE);
            }


            FrameLayout lang_user_header_layout = (FrameLayout) contentView.findViewById(R.id.lang_user_header_layout);
            // The position is written as a tag on every bind, and the listener reads it at click
            // time. A recycled view therefore acts on its current row, not on the row it was first
            // inflated for.
            lang_user_header_layout.setTag(i);
            lang_user_header_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickUser((int) view.getTag());
                }
            });
            TextView lang_user_nickname = (TextView) contentView.findViewById(R.id.lang_user_nickname);
            lang_user_nickname.setTag(i);
            lang_user_nickname.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickUser((int) view.getTag());
                }
            });
            TextView lang_time = (TextView) contentView.findViewById(R.id.lang_time);
            Button lang_care = (Button) contentView.findViewById(R.id.lang_care);
            lang_care.setTag(i);
            lang_care.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickCare((int) view.getTag());
                }
            });


            final ExpandableTextView lang_content = (ExpandableTextView) contentView.findViewById(R.id.lang_content);
            // ExpandableTextView reports the row index given to setText below. A tap opens
            // details, a long press shows the item menu, and a double tap toggles like.
            lang_content.setOnExpandStateChangeListener(new ExpandableTextView.OnExpandStateChangeListener() {
                @Override
                public void onClickContentText(int position) {
                    onClickDetail(position);
                }

                @Override
                public void onLongPressContentText(final int position) {
                    if (getActivity() == null) {
                        return;
                    }
                    if (list == null || list.size() == 0) {
                        return;
                    }
                    // The list may have shrunk since this row was bound, for example after a
                    // refresh, so a stale position is ignored.
                    if (position >= list.size()) {
                        return;
                    }
                    LangInfoModel model = list.get(position);
                    AppCommon.showMenu(getActivity(), model.getTitle(), model.isOriginal(), model.getLangid(), model);
                }

                @Override
                public void onDoubleContentText(int position) {
                    onClickLike(position);
                }

                @Override
                public void onExpandStateChanged(TextView textView, boolean isExpanded) {

                }
            });

            Glide.with(getActivity()).load(model.getHeader()).transform(new CircleTransform(getActivity())).dontAnimate().into(lang_user_header);
            lang_user_nickname.setText(model.getNickname());

            // An empty typename is filled with the default on the model itself, so the change
            // remains on the shared list entry.
            if (CommonUtils.isEmpty(model.getTypename())) {
                model.setTypename("微句");
            }
            // With a signature the line reads "sign · time"; without one it shows only the time.
            if (!CommonUtils.isEmpty(model.getSign())) {
                lang_time.setText(model.getSign() + " · " + model.getTime());
            } else {
                lang_time.setText(model.getTime());
            }

            // The follow button is hidden once the author is followed. onClickCare sets iscare
            // before the request returns, so it disappears at once.
            if (model.iscare()) {
                lang_care.setVisibility(View.INVISIBLE);
            } else {
                lang_care.setVisibility(View.VISIBLE);
            }

            // The row position is passed with the text so the content callbacks above can find the
            // item.
            lang_content.setText(model.getTitle(), i);

            RelativeLayout lang_item_layout = (RelativeLayout) contentView.findViewById(R.id.lang_item_layout);
            lang_item_layout.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());
            lang_user_nickname.setTextColor(AppThemeUtils.getInstance().getUserNameColorOfWeiJu());

            // The member nickname color is applied after the default color and overrides it, so
            // the order of these two calls matters.
            if (!CommonUtils.isEmpty(model.getMemberIcon())) {
                lang_user_nickname.setTextColor(AppThemeUtils.getInstance().getMemberNicknameColor());
            }

            lang_content.mTvContent.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
            View lang_item_line = contentView.findViewById(R.id.lang_item_line);
            lang_item_line.setBackgroundColor(AppThemeUtils.getInstance().getBackgroundColor());
            lang_time.setTextColor(AppThemeUtils.getInstance().getSmallTextColor());

            //操作
            LinearLayout lang_op_layout = (LinearLayout) contentView.findViewById(R.id.lang_op_layout);
            // The location button opens the navigation chooser in onClickDelete for this row.
            Button lang_op1 = (Button) contentView.findViewById(R.id.lang_op1);
            lang_op1.setTag(i);
            lang_op1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickDelete((int) view.getTag());
                }
            });

            // The location bar only shows when the item has a location. The button text joins city
            // and location with a centered dot.
            if (!CommonUtils.isEmpty(model.getLocation())) {
                lang_op_layout.setVisibility(View.VISIBLE);
                lang_op1.setVisibility(View.VISIBLE);
                lang_op1.setText(model.getCity() + "  ·  " + model.getLocation());
            } else {
                lang_op_layout.setVisibility(View.GONE);
                lang_op1.setVisibility(View.GONE);
            }
            FrameLayout up_img_layout = (FrameLayout) contentView.findViewById(R.id.up_img_layout);
            ImageView up_img_1 = (ImageView) contentView.findViewById(R.id.up_img_1);
            // The single image and the banner both get the full width and the imgH computed in
            // calculateImageWidth, so their height follows the screen width.
            ViewGroup.LayoutParams lps = up_img_1.getLayoutParams();
            lps.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lps.height = imgH;
            up_img_1.setLayoutParams(lps);

            BannerView bannderView = contentView.findViewById(R.id.banner_view);
            ViewGroup.LayoutParams lpsTemp = bannderView.getLayoutParams();
            lpsTemp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lpsTemp.height = imgH;
            bannderView.setLayoutParams(lpsTemp);

            TextView img_count = (TextView) contentView.findViewById(R.id.img_count);
            // A null image list hides all three image views. An empty but non-null list takes the
            // else path below.
            if (model.getImglist() == null) {
                bannderView.setVisibility(View.GONE);
                up_img_layout.setVisibility(View.GONE);
                img_count.setVisibility(View.GONE);
            } else {
                //5.0以上使用
                if (model.getImglist().size() > 1 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    bannderView.setVisibility(View.VISIBLE);
                    img_count.setVisibility(View.VISIBLE);
                    up_img_layout.setVisibility(View.GONE);
                    // More than one image on API 21 or later uses the BannerView, which gets the
                    // list, the row position, the count label, the image size and the thumbnail
                    // suffix.
                    bannderView.setDataList(model.getImglist(), listview, i, img_count, getActivity(), imgW, imgH, model.getSmallImg());
                } else {
                    // Otherwise only the first image is shown. A count label such as "3张" marks
                    // items that have more than one.
                    if (model.getImglist().size() > 1) {
                        img_count.setVisibility(View.VISIBLE);
                        img_count.setText(model.getImglist().size() + "张");
                    } else {
                        img_count.setVisibility(View.GONE);
                    }
                    bannderView.setVisibility(View.GONE);
                    up_img_layout.setVisibility(View.VISIBLE);
                    up_img_layout.setClickable(true);
                    // The tag "row,1" holds the row index and the 1-based image number.
                    // onClickImageView splits it apart again.
                    up_img_layout.setTag(i + "," + 1);
                    up_img_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Log.e("TAG", "点击了图片:" + view.getTag());
                            onClickImageView(view);
                        }
                    });
                    // The thumbnail URL is the first image plus the item's smallImg suffix. The
                    // default bitmap is used both while loading and when loading fails.
                    Glide.with(getActivity()).load(model.getImglist().get(0) + CommonUtils.formatString(model.getSmallImg())).dontAnimate()
                            .placeholder(AppThemeUtils.getInstance().getDefaultBitmap()).error(AppThemeUtils.getInstance().getDefaultBitmap())
                            .transform(new CenterCrop(), new GlideRoundTransform(getActivity(), 6)).into(up_img_1);
                }

            }

            ImageView lang_share_img = (ImageView) contentView.findViewById(R.id.lang_share_img);
            TextView lang_share_text = (TextView) contentView.findViewById(R.id.lang_share_text);
            lang_share_text.setTextColor(AppThemeUtils.getInstance().getSmallTextColor());
            // A zero count shows the action word instead of a number; non-zero counts go through
            // getDisplayCount. The collect, like and comment labels follow the same rule.
            lang_share_text.setText(model.getSharecount() == 0 ? "分享" : CommonUtils.getDisplayCount(model.getSharecount()));

            ImageView lang_collect_img = (ImageView) contentView.findViewById(R.id.lang_collect_img);
            TextView lang_collect_text = (TextView) contentView.findViewById(R.id.lang_collect_text);
            // Collected and liked states switch both the icon and the label color, so an unset row
            // must reset both or a recycled row would keep the highlight.
            if (model.iscollect()) {
                lang_collect_img.setImageResource(R.drawable.collection_sel);
                lang_collect_text.setTextColor(ContextCompat.getColor(getActivity(), R.color.lightGreenColor));
            } else {
                lang_collect_img.setImageResource(R.drawable.collection);
                lang_collect_text.setTextColor(AppThemeUtils.getInstance().getSmallTextColor());
            }
            lang_collect_text.setText(model.getCollectcount() == 0 ? "收藏" : CommonUtils.getDisplayCount(model.getCollectcount()));

            ImageView lang_like_img = (ImageView) contentView.findViewById(R.id.lang_like_img);
            TextView lang_like_text = (TextView) contentView.findViewById(R.id.lang_like_text);
            if (model.islike()) {
                lang_like_img.setImageResource(R.drawable.workgroup_img_like_sel);
                lang_like_text.setTextColor(ContextCompat.getColor(getActivity(), R.color.lightGreenColor));
            } else {
                lang_like_img.setImageResource(R.drawable.workgroup_img_like);
                lang_like_text.setTextColor(AppThemeUtils.getInstance().getSmallTextColor());
            }
            // The word shown for zero likes depends on the item's own type: 21 and 30 share one
            // word, 44 has its own, and every other type gets the default.
            if (model.getLikecount() == 0) {
                if (model.getType() == 21 || model.getType() == 30) {
                    lang_like_text.setText("喜欢");
                } else if (model.getType() == 44) {
                    lang_like_text.setText("同感");
                } else {
                    lang_like_text.setText("笔芯");
                }
            } else {
                lang_like_text.setText(CommonUtils.getDisplayCount(model.getLikecount()));
            }

            ImageView lang_share_comment = (ImageView) contentView.findViewById(R.id.lang_share_comment);
            TextView lang_comment_text = (TextView) contentView.findViewById(R.id.lang_comment_text);
            lang_comment_text.setTextColor(AppThemeUtils.getInstance().getSmallTextColor());
            lang_comment_text.setText(model.getCommentcount() == 0 ? "评论" : CommonUtils.getDisplayCount(model.getCommentcount()));


            //分享
            RelativeLayout lang_share = (RelativeLayout) contentView.findViewById(R.id.lang_share);
            // Sharing opens the detail screen with the share flag set; see onClickShare.
            lang_share.setTag(i);
            lang_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickShare((int) view.getTag(), view);
                }
            });
            //收藏
            RelativeLayout lang_collect = (RelativeLayout) contentView.findViewById(R.id.lang_collect);
            lang_collect.setTag(i);
            lang_collect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickCollect((int) view.getTag());
                }
            });
            //笔芯
            RelativeLayout lang_like = (RelativeLayout) contentView.findViewById(R.id.lang_like);
            lang_like.setTag(i);
            lang_like.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickLike((int) view.getTag());
                }
            });
            //评论
            RelativeLayout lang_comment = (RelativeLayout) contentView.findViewById(R.id.lang_comment);
            lang_comment.setTag(i);
            lang_comment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickDetail((int) view.getTag());
                }
            });

            return contentView;
        }
    }

    //点击图片
    private void onClickImageView(View view) {
        // Guards against an empty list, a detached fragment and a preview that is already open,
        // then opens SelfImagePreviewActivity from the tapped image's position.
        if (list == null || list.size() == 0) {
            return;
        }
        if(getActivity()==null){
            return;
        }

        // This flag is global in CustomApplication. While it is true, every further tap returns
        // early, so rapid taps cannot open two previews.
        if(CustomApplication.isWatchingImg){
            return;
        }
        CustomApplication.isWatchingImg=true;

        // Splits the "row,1" tag from getView. The first part selects the item and the second is
        // the 1-based image number.
        List<String> tagArray = CommonUtils.stringToArrayList(view.getTag().toString());
        LangInfoModel model =list.get(Integer.valueOf(tagArray.get(0)));
        // The number is converted to a 0-based index; the tag "5,1", for example, gives pos 0 for
        // the item at row 5.
        final int pos = Integer.valueOf(tagArray.get(1))-1;
        Intent intent = new Intent(getActivity(), SelfImagePreviewActivity.class);
        intent.putExtra("position", pos);
        intent.putExtra("isListImg", true);
        // Only the first entry of the parsed img string is sent as "imgs".
        intent.putExtra("imgs", CommonUtils.stringToArrayList(model.getImg()).get(0));
        int[] location = new int[2];
        view.getLocationInWindow(location); //获取在当前窗口内的绝对坐标
        int viewX = location[0];
        // The y position is raised by 20 dp; at a density of 3.0 that is 60 px above the view's
        // window position.
        int viewY = location[1] - (int) (ScreenUtils.getScreenDensity(CustomApplication.mContext) * 20);
        intent.putExtra("viewX", viewX);
        intent.putExtra("viewY", viewY);
        //ImageView宽和高
        intent.putExtra("imgW", imgW);
        intent.putExtra("imgH", imgH);

        getActivity().startActivity(intent);
        // Turns off the default activity transition so the preview can animate from viewX/viewY
        // with imgW/imgH.
        getActivity().overridePendingTransition(0, 0);
    }

    //点击用户
    private void onClickUser(int position) {
        // Opens the author's UserLangActivity with type 1 and the nickname as title. Stale or
        // out-of-range positions are ignored.
        if(getActivity()==null){
            return;
        }
        if (list == null || list.size() == 0) {
            return;
        }
        if (position >= list.size()) {
            return;
        }
        LangInfoModel model = list.get(position);
        Intent intent = new Intent(getActivity(), UserLangActivity.class);
        intent.putExtra("userid", model.getUserid());
        intent.putExtra("type", 1);
        intent.putExtra("title", model.getNickname());
        startActivity(intent);
    }

    /**
     * Display names of the navigation apps from NavUtils.initNav(). onClickDelete uses them as
     * sheet items and matches them by name.
     */
    private List<String> mapList;

    /**
     * Despite its name, this method shows a sheet of navigation apps for the item's location and
     * opens the chosen one. It returns when the list or mapList is empty.
     */
    private void onClickDelete(final int position) {
        if(getActivity()==null){
            return;
        }
        if (list == null || list.size() == 0) {
            return;
        }
        if (mapList == null || mapList.size() == 0) {
            return;
        }
        final LangInfoModel model = list.get(position);
        ActionSheetDialog dialog = new ActionSheetDialog(getActivity()).builder().setTitle("请选择").setCancelable(false).setCanceledOnTouchOutside(true);
        // One sheet item is added per entry of mapList, in list order, so an item's number lines
        // up with its place in mapList.
        for (String name : mapList) {
            dialog.addSheetItem(name, null, new ActionSheetDialog.OnSheetItemClickListener() {
                @Override
                public void onClick(int which) {
                    // The handler treats which as 1-based: which 1 maps to mapList.get(0), and 0
                    // does nothing. Two helpers get the coordinates as strings; the third gets
                    // them as numbers plus the location name.
                    if (which > 0) {
                        String ele = mapList.get(which - 1);
                        if (ele.equals("高德地图")) {
                            NavUtils.gaodeNav(getActivity(), model.getCity(), model.getLocation(), model.getLatitude() + "", model.getLongtitude() + "");
                        } else if (ele.equals("百度地图")) {
                            NavUtils.baiduNav(getActivity(), model.getCity(), model.getLocation(), model.getLatitude() + "", model.getLongtitude() + "");
                        } else if (ele.equals("腾讯地图")) {
                            NavUtils.openTencentMap(getActivity(), 0, 0, null, model.getLatitude(), model.getLongtitude(), model.getLocation());
                        }
                    }
                }
            });

        }
        dialog.show();
    }

    /**
     * Follows the item's author. A guest is sent to login, and an item already followed is left
     * alone.
     */
    private void onClickCare(final int position) {
        if(getActivity()==null){
            return;
        }
        if (list == null || list.size() == 0) {
            return;
        }
        if (!CommonUtils.isLogin()) {
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            startActivity(intent);
            return;
        }

        final LangInfoModel model = list.get(position);
        if (model.iscare()) {
            return;
        }
        // The flag is set and the list redrawn before the request is sent. The response is not
        // inspected, so the button stays hidden whatever the server returns.
        model.setIscare(true);
        list.set(position, model);
        adapter.notifyDataSetChanged();

        HashMap<String, String> params = new HashMap<>();
        params.put("token", CustomApplication.loginModel.getToken());
        params.put("authorid", model.getUserid());
        params.put("dataId", model.getLangid());
        HttpsUtils.miniAppDo(params, "miniapp/langappid/addcare.do", new HttpCallBack() {
            @Override
            public void onSuccess(String result) {

            }

            @Override
            public void onError(String error) {

            }
        });
    }

    /**
     * Opens LangDetailActivity with the item passed as a Serializable "model". Positions past the
     * end of the list, for example from a row bound before a refresh, are ignored.
     */
    private void onClickDetail(int position) {
        if(getActivity()==null){
            return;
        }
        if (list == null || list.size() == 0) {
            return;
        }
        if (position >= list.size()) {
            return;
        }
        LangInfoModel model = list.get(position);
        Intent intent = new Intent(getActivity(), LangDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("model", model);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Opens the same detail screen as onClickDetail, but with the "share" boolean set to true.
     */
    private void onClickShare(int position, View view) {
        if(getActivity()==null){
            return;
        }
        if (list == null || list.size() == 0) {
            return;
        }
        LangInfoModel model = list.get(position);
        Intent intent = new Intent(getActivity(), LangDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("model", model);
        bundle.putBoolean("share", true);
        intent.putExtras(bundle);
        startActivity(intent);
    }

   //收藏
    private void onClickCollect(final int position) {
        // Toggles collection for the item at position. A guest is sent to login first.
        if(getActivity()==null){
            return;
        }
        if (list == null || list.size() == 0) {
            return;
        }
        if (!CommonUtils.isLogin()) {
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            startActivity(intent);
            return;
        }
        final LangInfoModel model = list.get(position);
        // Un-collecting is optimistic: the flag and count change at once, and the count never goes
        // below zero.
        if (model.iscollect()) {
            model.setIscollect(false);
            if (model.getCollectcount() > 0) {
                model.setCollectcount(model.getCollectcount() - 1);
            }
            list.set(position, model);
            adapter.notifyDataSetChanged();

            //取消收藏
            HashMap<String, String> params = new HashMap<>();
            params.put("token", CustomApplication.loginModel.getToken());
            params.put("id", model.getLangid());
            HttpsUtils.miniAppDo(params, "miniapp/langappid/cancleCollect.do", new HttpCallBack() {
                @Override
                public void onSuccess(String result) {
                    Log.e("TAG", "笔芯结果：" + result);
                }

                @Override
                public void onError(String error) {

                }
            });
        } else {
            // Collecting goes through AppCommon.showCollection. The local flag and count change
            // only when it reports success, and that update is posted to the UI thread.
            AppCommon.showCollection(getActivity(), model.getLangid(), "1", new CollectionCallBack() {
                @Override
                public void onResult(boolean success) {
                    if (success) {
                        if (getActivity() == null) {
                            return;
                        }
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Writes through the model captured when the tap happened, then
                                // puts it back at the captured position.
                                model.setIscollect(true);
                                model.setCollectcount(model.getCollectcount() + 1);
                                list.set(position, model);
                                adapter.notifyDataSetChanged();
                            }
                        });

                    }
                }
            });
        }
    }

    //笔芯
    private void onClickLike(int position) {
        // Toggles like for the item at position, optimistically in both directions. A guest is
        // sent to login first, and the server's replies are only logged.
        if(getActivity()==null){
            return;
        }
        if (list == null || list.size() == 0) {
            return;
        }
        if (!CommonUtils.isLogin()) {
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            startActivity(intent);
            return;
        }
        LangInfoModel model = list.get(position);
        // Unlike clears the flag and lowers the count, not below zero, then sends canclelike.do.
        if (model.islike()) {
            model.setIslike(false);
            if (model.getLikecount() > 0) {
                model.setLikecount(model.getLikecount() - 1);
            }
            list.set(position, model);
            adapter.notifyDataSetChanged();

            HashMap<String, String> params = new HashMap<>();
            params.put("token", CustomApplication.loginModel.getToken());
            params.put("id", model.getLangid());
            HttpsUtils.miniAppDo(params, "miniapp/langappid/canclelike.do", new HttpCallBack() {
                @Override
                public void onSuccess(String result) {
                    Log.e("TAG", "笔芯结果：" + result);
                }

                @Override
                public void onError(String error) {

                }
            });
        } else {
            // Like sets the flag and raises the count before sending langcl.do. With a count of 0
            // the label changes from the type word to "1" on the next bind.
            model.setIslike(true);
            model.setLikecount(model.getLikecount() + 1);
            list.set(position, model);
            adapter.notifyDataSetChanged();

            //点笔芯
            HashMap<String, String> params = new HashMap<>();
            params.put("token", CustomApplication.loginModel.getToken());
            params.put("id", model.getLangid());
            // A like is sent as type "1" with answerid "0".
            params.put("type", "1");
            params.put("answerid", "0");
            HttpsUtils.miniAppDo(params, "miniapp/langappid/langcl.do", new HttpCallBack() {
                @Override
                public void onSuccess(String result) {
                    Log.e("TAG", "笔芯结果：" + result);
                }

                @Override
                public void onError(String error) {

                }
            });
        }
    }

    /**
     * Builds a text-only WeChat SDK message whose text and description are both the title of
     * mLangInfoModel, and sends it through the app-wide API object.
     */
    private void shareToWX(int index) {
        WXTextObject textObj = new WXTextObject();
        textObj.text = mLangInfoModel.getTitle();

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObj;
        msg.description = mLangInfoModel.getTitle();

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("text");
        req.message = msg;
        // An index of 0 targets the timeline; any other value targets a chat session.
        req.scene = index == 0 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        CustomApplication.mWxApi.sendReq(req);
    }

    /**
     * Joins the type and the current epoch milliseconds to make a request id that differs between
     * shares; a null type gives just the milliseconds.
     */
    private String buildTransaction(String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * Returns true and opens BDThirdActivity only when the user is logged in, the account's need
     * flag is "1" and no mobile number is stored. Otherwise it returns false and does nothing.
     */
    private boolean bindMobile() {
        if (CommonUtils.isLogin() && !CommonUtils.isEmpty(CustomApplication.loginModel.getNeed())
                && CustomApplication.loginModel.getNeed().equals("1") && CommonUtils.isEmpty(CustomApplication.loginModel.getMobile())) {
            Intent intent = new Intent(getActivity(), BDThirdActivity.class);
            startActivity(intent);
            return true;
        }
        return false;
    }

}
