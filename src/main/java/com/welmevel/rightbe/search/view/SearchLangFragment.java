/*
 * Shows a paged, pull-to-refresh list of search results for the fragment's type and title, mixes
 * feed ads into it, and lets the user act on each row. Both refresh and load-more run getData,
 * which fetches one page of Records items on a worker thread. Back on the UI thread it either
 * clears or appends to list and advances pageindex. The adapter renders list, whose elements are
 * LangInfoModel rows or ad objects. Row controls carry their position in a view tag and call the
 * onClick* handlers, which change the model first and then post the change to the server.
 */
package com.welmevel.rightbe.search.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationNativeManager;
import com.qq.e.ads.nativ.NativeExpressADView;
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
import com.welmevel.rightbe.ad.viewmodel.AdManagerUtil;
import com.welmevel.rightbe.common.AppCommon;
import com.welmevel.rightbe.common.AppThemeUtils;
import com.welmevel.rightbe.common.BaseAnalyticsFragment;
import com.welmevel.rightbe.common.CircleTransform;
import com.welmevel.rightbe.common.CollectionCallBack;
import com.welmevel.rightbe.common.CommonUtils;
import com.welmevel.rightbe.common.GlideRoundTransform;
import com.welmevel.rightbe.common.GsonTools;
import com.welmevel.rightbe.common.ImageBanner.BannerView;
import com.welmevel.rightbe.common.LangReadRecordUtil;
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

public class SearchLangFragment extends BaseAnalyticsFragment {
    /**
     * Page size sent as pageRecord on every request; a page has at most this many posts before any
     * ad is inserted.
     */
    private static final int Records = 12;
    private MyAdapter adapter;
    private AVLoadingIndicatorView avi;
    private Button care_circle_button;
    /**
     * Height that every row image and banner is forced to; recalculated from imgW by
     * calculateImageWidth.
     */
    private int imgH;
    private int imgW;
    /**
     * Holds LangInfoModel rows and ad objects (NativeExpressADView or TTFeedAd) side by side, so
     * every reader checks or casts the element type; the adapter reads it directly.
     */
    private ArrayList<Object> list;
    private ListView listview;
    private LangInfoModel mLangInfoModel;
    private RefreshLayout mRefreshLayout;
    private PublishSelectPicPopupWindow menuWindow;
    private TextView ordertype;
    private RelativeLayout ordertype_layout;
    /**
     * Zero-based page requested next; reset to 0 before each refresh and incremented only after a
     * non-empty page has been applied.
     */
    private int pageindex = 0;
    /**
     * Search parameters read by getData on every request; they are public and must be set before
     * the first refresh fires.
     */
    public String title;
    public int type;
    private List<String> nameList;
    private RelativeLayout share_lang_layout;
    private boolean isHasMore = false;
    /**
     * When true, the publish button is shown and first-page responses are cached under a key built
     * from getType.
     */
    public boolean isLangType = false;
    public int getType = 0;
    public String typeName = "微句";//发布页标题名称
    private ImageView publish_img;
    /**
     * Navigation menu labels from NavUtils.initNav, used by the action sheet in onClickDelete; an
     * empty or null list makes that handler return early.
     */
    private List<String> mapList;
    private int screenWidth = 0;
    /**
     * Sent as ordertype; showMenu sets it to the chosen menu index minus one.
     */
    private int orderType = 0;//0时间顺序，1时间倒序，2热门顺序，3随机顺序
    /**
     * Inflated once and kept across view recreation, so list, adapter and listeners survive when
     * the fragment's view is destroyed and rebuilt.
     */
    private View rootView;

    /**
     * Derives the image box from the screen width: imgW is the width minus twice paddingLR, and
     * imgH is imgW divided by the width-to-height factor, rounded. For example, a 1080 px screen
     * with 30 px padding gives imgW 1020 and imgH 578.
     */
    private void calculateImageWidth() {
        int i = ScreenUtils.getScreenWidth(getActivity());
        imgW = i - (getResources().getDimensionPixelSize(R.dimen.paddingLR) * 2);
        final float widthHeightSize = 1.7647059F;
        final int photoWidth = imgW;
        final int photoHeight = Math.round(photoWidth / widthHeightSize);
        imgH = photoHeight;
        screenWidth = i;
    }

    /**
     * Recomputes the image size after a change such as rotation, so rows bound afterwards use the
     * new width.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        calculateImageWidth();
    }

    /**
     * First call builds the view, wires every listener and starts the first refresh. Later calls
     * reuse rootView and only reload if the list is still empty.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        calculateImageWidth();
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.search_lang_layout, container, false);
            avi = rootView.findViewById(R.id.avi);
            pageindex = 0;
            // list and nameList are created only if absent, so data loaded before the view was
            // destroyed is kept.
            if (list == null)
                list = new ArrayList<>();
            if (nameList == null) {
                nameList = new ArrayList<>();
                nameList.add("分享给微信好友");
                nameList.add("分享到微信朋友圈");
                nameList.add("取消");
            }
            listview = rootView.findViewById(R.id.lang_listview);

            care_circle_button = rootView.findViewById(R.id.care_circle_button);
            care_circle_button.setVisibility(View.VISIBLE);
            care_circle_button.setClickable(true);
            care_circle_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // This button is the empty-state retry: it refreshes only when nothing is
                    // loaded and no refresh or load-more is already running, which avoids
                    // overlapping requests.
                    if (list != null && list.size() == 0) {
                        if (mRefreshLayout.getState() != RefreshState.Loading
                                && mRefreshLayout.getState() != RefreshState.Refreshing) {
                            mRefreshLayout.autoRefresh();
                        }
                    }
                }
            });

            adapter = new MyAdapter();
            listview.setAdapter(adapter);
            //每行的点击事件
            listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    Log.e("TAG", "position=" + i);
                    if (list == null || list.size() == 0) {
                        return;
                    }
                    // Raises a negative position to 0, so a tap on a row above the data still
                    // opens the first item instead of indexing below zero.
                    while (i < 0) {
                        i++;
                    }
                    onClickDetail(i);
                }
            });

            listview.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView absListView, int i) {
                }

                // Whenever rows are visible, hands the visible window (first index and count) of
                // list to LangReadRecordUtil as read records.
                @Override
                public void onScroll(AbsListView absListView, int i, int i1, int i2) {
                    if (i1 > 0) {
                        LangReadRecordUtil.getInstance().addDataFromObjListView(list,i,i1);
                    }
                }
            });
            mRefreshLayout = rootView.findViewById(R.id.refreshLayout);
            final BezierRadarHeader mBezierRadarHeader = new BezierRadarHeader(getActivity()).setEnableHorizontalDrag(true);
            mRefreshLayout.setRefreshHeader(mBezierRadarHeader);
            mRefreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()).setSpinnerStyle(SpinnerStyle.FixedBehind));
            mRefreshLayout.setPrimaryColors(AppThemeUtils.getInstance().getRefreshBackgroundColor(), AppThemeUtils.getInstance().getRefreshAccessColor());
            mRefreshLayout.setEnableRefresh(true);
            mRefreshLayout.setEnableLoadMore(true);
            // A pull-down restarts from page 0. getData tells refresh from load-more by the layout
            // state and clears list only for a refresh.
            mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                    //刷新
                    pageindex = 0;
                    getData();
                }
            });
            // Load-more keeps pageindex, which getData advanced after the previous non-empty page.
            mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                    //加载更多
                    getData();
                }
            });


            ordertype_layout = rootView.findViewById(R.id.ordertype_layout);
            ordertype_layout.setClickable(true);
            ordertype_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //点击展示菜单
                    showMenu();
                }
            });
            ordertype = rootView.findViewById(R.id.ordertype);
            ordertype_layout.setBackgroundColor(AppThemeUtils.getInstance().getBackgroundColor());

            publish_img = rootView.findViewById(R.id.publish_img);
            publish_img.setClickable(true);
            publish_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //点击跳转到微句发布页
                    if (!CommonUtils.isLogin()) {
                        Intent it = new Intent(getActivity(), LoginActivity.class);
                        getActivity().startActivity(it);
                    } else {
                        if (bindMobile()) {//验证是否需要绑定手机号
                            return;
                        }
                        Intent intent = new Intent(getActivity(), LangPublishActivity.class);
                        intent.putExtra("titlename", typeName);
                        intent.putExtra("type", getType);
                        // Picks the hint text from getType: 44, 30 and 21 each have their own, and
                        // any other type gets the length and source hint.
                        if (getType == 44) {
                            intent.putExtra("tipname", "分享你的心声");
                        } else if (getType == 30) {
                            intent.putExtra("tipname", "分享新鲜事");
                        } else if (getType == 21) {
                            intent.putExtra("tipname", "探索你想知道的");
                        } else {
                            intent.putExtra("tipname", "限300个字符，非原创标明来源");
                        }
                        // Started through the host activity with request code 1002, so the result
                        // is delivered to the activity's onActivityResult and not to this
                        // fragment.
                        getActivity().startActivityForResult(intent, 1002);
                    }
                }
            });

            if (isLangType) {//如果是微句栏目就展示发布按钮
                publish_img.setVisibility(View.VISIBLE);
            } else {
                publish_img.setVisibility(View.GONE);
            }

            share_lang_layout = rootView.findViewById(R.id.share_lang_layout);
            share_lang_layout.setBackgroundColor(AppThemeUtils.getInstance().getBackgroundColor());

            listview.setBackgroundColor(AppThemeUtils.getInstance().getBackgroundColor());
            listview.setDivider(new ColorDrawable(AppThemeUtils
                    .getInstance().getBackgroundColor()));
            // Divider height is 10 dp converted to pixels with the screen density.
            listview.setDividerHeight((int) (ScreenUtils.getScreenDensity(CustomApplication.mContext) * 10));

            care_circle_button.setBackgroundColor(AppThemeUtils.getInstance().getBackgroundColor());

            mapList = NavUtils.initNav();
            // Starts a refresh after a short delay. Its listener resets pageindex and calls
            // getData, so the first page loads through the same path as a pull-down.
            mRefreshLayout.autoRefresh(100, 300, 1, false);

        } else {
            // A view can have only one parent, so the cached rootView is detached from its old
            // container before it is returned again.
            ViewGroup viewGroup = (ViewGroup) rootView.getParent();
            if (viewGroup != null) {
                viewGroup.removeView(rootView);
            }
            // With isResume false, this reloads only when the list is empty and otherwise leaves
            // the scroll position alone.
            getFirstData(false);
        }
        return rootView;
    }

    /**
     * Sort labels, built on first use. Their order must match orderType: menu item n maps to index
     * n - 1.
     */
    List<String> moreList = null;

    /**
     * Shows the sort menu. Picking an entry stores its index in orderType, updates the label and
     * restarts from page 0. The third and fourth entries first require AppCommon.showMemberNeed to
     * return true.
     */
    private void showMenu() {
        if (getActivity() == null)
            return;
        if (moreList == null) {
            moreList = new ArrayList<>();
            moreList.add("时间顺序");
            moreList.add("时间倒序");
            moreList.add("热门顺序");
            moreList.add("随机顺序");
        }
        ActionSheetDialog actionSheetDialog = new ActionSheetDialog(getActivity()).builder().setTitle("请选择").setCancelable(false)
                .setCanceledOnTouchOutside(true);
        for (String string : moreList) {
            actionSheetDialog.addSheetItem(string, null, new ActionSheetDialog.OnSheetItemClickListener() {
                @Override
                public void onClick(int which) {
                    // The sheet's item indexes start at 1, and 0 is not handled. For example,
                    // tapping the third entry gives which 3, moreList index 2 and orderType 2.
                    if (which > 0) {
                        String name = moreList.get(which - 1);
                        if (name.equals("热门顺序")) {
                            // If the membership check returns false, the method returns before
                            // orderType, the label or the data change.
                            if(!AppCommon.showMemberNeed(getActivity(), false, "亲，按照热门顺序阅读需要开通会员哦。是否现在开通会员？")){
                                return;
                            }
                        } else if (name.equals("随机顺序")) {
                            if(!AppCommon.showMemberNeed(getActivity(), false, "亲，按照随机顺序阅读需要开通会员哦。是否现在开通会员？")){
                                return;
                            }
                        }
                        orderType = which - 1;
                        ordertype.setText(name);
                        // mRefreshLayout is null only before the first view is built; in that case
                        // the label changes but no reload starts.
                        if (mRefreshLayout != null) {
                            Log.e("TAG", "进来获取数据了刷新界面");
                            pageindex = 0;
                            mRefreshLayout.autoRefresh(100, 300, 1, false);
                        }
                    }
                }
            });
        }
        actionSheetDialog.show();
    }

    /**
     * Registers the share-result receiver once per fragment instance; onDestroy removes it, so it
     * stays active while the view is torn down and rebuilt.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerBroadcast();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mItemViewListClickReceiver);
    }

    /**
     * Listens for the local "WXShareResult" broadcast through LocalBroadcastManager, so only
     * broadcasts sent inside this app reach mItemViewListClickReceiver.
     */
    private void registerBroadcast() {
        // 注册广播接收器
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(getActivity());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("WXShareResult");
        lbm.registerReceiver(mItemViewListClickReceiver, intentFilter);
    }

    /**
     * Posts notifyDataSetChanged to the UI thread, because it is called from HTTP callbacks. It
     * does nothing once the fragment is detached.
     */
    private void update() {
        if (null == getActivity()) {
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
     * Public entry point for the host to force a reload. It does nothing before the view exists or
     * after detachment.
     */
    public void updateFirstPage() {
        if (null == getActivity()) {
            return;
        }
        if (mRefreshLayout != null) {
            mRefreshLayout.autoRefresh();
        }
    }

    /**
     * Reloads from page 0 only when nothing is loaded. With data present and isResume true, it
     * just scrolls the list back to the first row.
     */
    public void getFirstData(boolean isResume) {
        if (null == getActivity()) {
            return;
        }
        if (listview == null)
            return;
        if (list == null)
            return;
        if (list.size() == 0) {
            //没有数据就进行网络请求
            if (mRefreshLayout != null) {
                pageindex = 0;
                mRefreshLayout.autoRefresh();
            }
        } else {
            if (isResume) {
                //listview返回到第一行
                listview.setSelection(0);
            }
        }
    }

    /**
     * Builds the request from the current type, title, pageindex and orderType, then calls the
     * search endpoint on a new thread. The success branch chooses refresh or load-more handling
     * from the layout state at the time the response arrives.
     */
    private void getData() {
        if (listview == null)
            return;
        new Thread() {
            @Override
            public void run() {
                super.run();
                HashMap<String, String> map = new HashMap<>();
                // The token is added only for logged-in users; anonymous requests omit the key
                // entirely.
                if (CommonUtils.isLogin()) {
                    map.put("token", CommonUtils.formatString(CustomApplication.loginModel.getToken()));
                }
                map.put("type", type + "");
                map.put("title", title);
                map.put("pageIndex", "" + pageindex);
                map.put("pageRecord", "" + Records);
                map.put("ordertype", "" + orderType);
                map.put("weiju", "1");
                HttpsUtils.miniAppDo(map, "miniapp/langappid/searchlist.do", new HttpCallBack() {
                    @Override
                    public void onSuccess(final String postData) {
                        final CommonModel model = GsonTools.getCommonModel(postData);
                        // A flag of "1" marks success. Any other flag ends the spinner and shows
                        // the server's message through showTip, leaving list unchanged.
                        if (model.getFlag().equals("1")) {
                            final List<LangInfoModel> fList = CommonUtils.formatLangInfoList(GsonTools.getUserLangInfoModel(postData));

                            // Checked before touching the UI, because the request can finish after
                            // the fragment has detached.
                            if (null == getActivity()) {
                                return;
                            }
                            // Stores the id of the last item of each non-empty page under a key
                            // from getType + 100. This write happens before switching to the UI
                            // thread.
                            if (fList != null && fList.size() > 0) {
                                //获取最后一条的id是多少
                                LangInfoModel langInfoModel = fList.get(fList.size() - 1);
                                SPManageUtils.getInstance(CustomApplication.mContext).
                                        putSPString(CommonUtils.getKey(getType + 100), langInfoModel.getId() + "");
                            }

                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // A Loading state means this response answers a load-more, so
                                    // rows are appended. Otherwise it answers a refresh, and the
                                    // old rows, ads included, are cleared first.
                                    if (mRefreshLayout.getState() == RefreshState.Loading) {
                                        mRefreshLayout.finishLoadMore();
                                    } else {
                                        list.clear();
                                        mRefreshLayout.finishRefresh();
                                    }
                                    if (fList != null && fList.size() > 0) {
                                        // Only the first page's raw response is cached, keyed by
                                        // getType when isLangType is set, or under a fixed key
                                        // when getType is 9.
                                        if (pageindex == 0) {
                                            if (isLangType) {
                                                SPManageUtils.getInstance(CustomApplication.mContext).putSPString("HeartWordData" + getType, postData);
                                            } else if (getType == 9) {
                                                SPManageUtils.getInstance(CustomApplication.mContext).putSPString("LifeShareData", postData);
                                            }
                                        }
                                        if (fList.size() > 0) {
                                            mRefreshLayout.setEnableLoadMore(true);
                                        } else {
                                            mRefreshLayout.setEnableLoadMore(false);
                                        }
                                        list.addAll(fList);
                                        //第三方提升广告收入
                                        if (fList.size() > 5) {
                                            if(AdManagerUtil.AdChannel==3){//广点通模板信息流
                                                NativeExpressADView expressADView = AdManagerUtil.getInstance().getNativeExpressADView();
                                                if (expressADView != null) {
                                                    if (pageindex == 0) {
                                                        list.add(2, expressADView);
                                                    } else {
                                                        // After addAll, list.size() - fList.size() is where
                                                        // this page starts, so + 2 puts the ad at the page's
                                                        // third row. For example, 13 old rows plus 12 new
                                                        // gives 25, and the ad goes in at 15.
                                                        list.add(list.size() - fList.size() + 2, expressADView);
                                                    }
                                                }
                                            }else if(AdManagerUtil.AdChannel==2){//穿山甲
                                                TTFeedAd ttFeedAd = AdManagerUtil.getInstance().getTTFeedAd();
                                                if (ttFeedAd != null) {
                                                    if (pageindex == 0) {
                                                        //添加到第三个位置
                                                        list.add(2, ttFeedAd);
                                                    } else {
                                                        list.add(list.size() - fList.size() + 2, ttFeedAd);//添加到该页的第三个位置
                                                    }
                                                }
                                            }
                                        }
                                    } else {
                                        // An empty page turns load-more off; a later refresh turns
                                        // it back on when data returns.
                                        isHasMore = false;
                                        mRefreshLayout.setEnableLoadMore(false);
                                    }
                                    adapter.notifyDataSetChanged();
                                    // Only a first page scrolls back to the top; appended pages
                                    // keep the user's position.
                                    if (pageindex == 0) {
                                        listview.setSelection(0);
                                    }
                                    // pageindex advances only after a non-empty page, so an empty
                                    // load-more repeats the same index next time. The empty-state
                                    // button is hidden once data has arrived.
                                    if (fList != null && fList.size() > 0) {
                                        pageindex++;
                                        if (care_circle_button.getVisibility() == View.VISIBLE) {
                                            care_circle_button.setVisibility(View.GONE);
                                        }
                                    }
                                }
                            });
                        } else {
                            if (null == getActivity()) {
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
                                    //展示提示
                                    CustomApplication.showTip(model, getActivity());
                                }
                            });
                        }
                    }

                    @Override
                    public void onError(String error) {
                        if (null == getActivity()) {
                            return;
                        }
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (mRefreshLayout.getState() == RefreshState.Loading)
                                    mRefreshLayout.finishLoadMore();
                                else
                                    mRefreshLayout.finishRefresh();
                            }
                        });
                    }
                });
            }
        }.start();
    }

    /**
     * Opens the image previewer for a single-image row. The clicked view's tag is
     * "position,imgindex", so "4,1" gives row 4 and preview index 0. The view's on-screen
     * location, moved up by 20 dp, and the image size go along in the intent.
     */
    private void onClickImageView(View v) {
        if (list == null || list.size() == 0) {
            return;
        }
        if (getActivity() == null) {
            return;
        }
        // Blocks a second preview while CustomApplication.isWatchingImg is true. The flag is set
        // here, so this method does nothing again until it is cleared.
        if (CustomApplication.isWatchingImg) {
            return;
        }
        CustomApplication.isWatchingImg = true;
        List<String> intArr = CommonUtils.stringToArrayList(v.getTag().toString());
        int position = Integer.valueOf(intArr.get(0));
        int imgindex = Integer.valueOf(intArr.get(1));
        LangInfoModel langInfoModel = (LangInfoModel) list.get(position);
        langInfoModel.getImgEnd();
        int index = imgindex - 1;
        Intent intent = new Intent(getActivity(), SelfImagePreviewActivity.class);
        intent.putExtra("position", index);
        // Only the first entry of the split getImg value is passed as "imgs".
        List<String> imgs = CommonUtils.stringToArrayList(langInfoModel.getImg());
        intent.putExtra("isListImg", true);
        intent.putExtra("imgs", imgs.get(0));
        int[] pos = new int[2];
        v.getLocationInWindow(pos);
        int imgViewX = pos[0];
        int imgViewY = pos[1] - (int) (ScreenUtils.getScreenDensity(CustomApplication.mContext) * 20);
        intent.putExtra("viewX", imgViewX);
        intent.putExtra("viewY", imgViewY);
        intent.putExtra("imgW", imgW);
        intent.putExtra("imgH", imgH);
        getActivity().startActivity(intent);
        getActivity().overridePendingTransition(0, 0);
    }

    /**
     * Opens the author's page for the row at i. Indexes past the end are ignored, so a tag left on
     * a view from an earlier bind cannot overrun the list.
     */
    private void onClickUser(int i) {
        if (null == getActivity()) {
            return;
        }
        if (list == null || list.size() == 0) {
            return;
        }
        if (i >= list.size()) {
            return;
        }
        LangInfoModel langInfoModel = (LangInfoModel) list.get(i);
        Intent it = new Intent(getActivity(), UserLangActivity.class);
        it.putExtra("userid", langInfoModel.getUserid());
        it.putExtra("type", 1);
        it.putExtra("title", langInfoModel.getNickname());
        startActivity(it);
    }

    /**
     * Shows the navigation choices from mapList for the row's place. The chosen label decides
     * which NavUtils helper receives the row's city, location and coordinates.
     */
    private void onClickDelete(int i) {
        if (null == getActivity()) {
            return;
        }
        if (list == null || list.size() == 0) {
            return;
        }
        if (mapList == null || mapList.size() == 0) {
            return;
        }
        final LangInfoModel model = (LangInfoModel) list.get(i);
        ActionSheetDialog actionSheetDialog = new ActionSheetDialog(getActivity()).builder().setTitle("请选择").setCancelable(false)
                .setCanceledOnTouchOutside(true);
        for (String string : mapList) {
            actionSheetDialog.addSheetItem(string, null, new ActionSheetDialog.OnSheetItemClickListener() {
                @Override
                public void onClick(int which) {
                    // Labels are matched by exact text; a label that matches none of the three
                    // does nothing.
                    if (which > 0) {
                        String name = mapList.get(which - 1);
                        if (name.equals("高德地图")) {
                            NavUtils.gaodeNav(getActivity(), model.getCity(), model.getLocation(),
                                    model.getLatitude() + "", model.getLongtitude() + "");
                        } else if (name.equals("百度地图")) {
                            NavUtils.baiduNav(getActivity(), model.getCity(), model.getLocation(),
                                    model.getLatitude() + "", model.getLongtitude() + "");
                        } else if (name.equals("腾讯地图")) {
                            NavUtils.openTencentMap(getActivity(),
                                    0, 0, null,
                                    model.getLatitude(), model.getLongtitude(), model.getLocation());
                        }
                    }
                }
            });
        }
        actionSheetDialog.show();
    }

    /**
     * Marks the author as followed in the list before the request is sent. Rows already followed
     * return at once, and the server response is not inspected.
     */
    private void onClickCare(int i) {
        if (null == getActivity()) {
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
        LangInfoModel model = (LangInfoModel) list.get(i);
        if (model.iscare()) {
            return;
        }
        //默认改变成已经关注状态
        model.setIscare(true);
        list.set(i, model);
        adapter.notifyDataSetChanged();
        HashMap<String, String> map = new HashMap<>();
        map.put("token", CustomApplication.loginModel.getToken());
        map.put("authorid", model.getUserid());
        HttpsUtils.miniAppDo(map, "miniapp/langappid/addcare.do", new HttpCallBack() {
            @Override
            public void onSuccess(String postData) {
            }

            @Override
            public void onError(String error) {

            }
        });
    }

    /**
     * Opens the detail screen for post rows only; ad rows and positions past the end are ignored.
     */
    private void onClickDetail(int i) {
        if (null == getActivity()) {
            return;
        }
        if (list == null || list.size() == 0) {
            return;
        }
        if (i >= list.size()) {
            return;
        }
        Object object = list.get(i);
        if (object instanceof LangInfoModel) {
            LangInfoModel langInfoModel = (LangInfoModel) object;
            Intent intent = new Intent(getActivity(), LangDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("model", langInfoModel);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    /**
     * Opens the detail screen with the "share" flag set, so the share flow runs there and not in
     * this fragment. The View argument is not read.
     */
    private void onClickShare(int i, View v) {
        if (null == getActivity()) {
            return;
        }
        if (list == null || list.size() == 0) {
            return;
        }
        //跳转到微句详情，并打开选择其他应用分享
        LangInfoModel langInfoModel = (LangInfoModel) list.get(i);
        Intent intent = new Intent(getActivity(), LangDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("model", langInfoModel);
        bundle.putBoolean("share", true);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Toggles the collected state. Un-collecting updates the row first and cannot push the count
     * below 0. Collecting waits for AppCommon.showCollection to report success before marking the
     * row and adding one.
     */
    private void onClickCollect(final int position) {
        if (null == getActivity()) {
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
        final LangInfoModel model = (LangInfoModel) list.get(position);
        if (model.iscollect()) {//表示取消收藏
            //首先默认为未收藏。
            model.setIscollect(false);
            if (model.getCollectcount() > 0) {
                model.setCollectcount(model.getCollectcount() - 1);
            }
            list.set(position, model);
            adapter.notifyDataSetChanged();
            HashMap<String, String> map = new HashMap<>();
            map.put("token", CustomApplication.loginModel.getToken());
            map.put("id", model.getLangid());
            HttpsUtils.miniAppDo(map, "miniapp/langappid/cancleCollect.do", new HttpCallBack() {
                @Override
                public void onSuccess(String postData) {
                    Log.e("TAG", "笔芯结果：" + postData);
                }

                @Override
                public void onError(String error) {

                }
            });
            return;
        }
      AppCommon.showCollection(getActivity(), model.getLangid(), "1", new CollectionCallBack() {
            @Override
            public void onResult(boolean success) {
                if(success){
                    if (null == getActivity()) {
                        return;
                    }
                    //改变成已收藏状态
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            model.setIscollect(true);
                            model.setCollectcount(model.getCollectcount()+1);
                            list.set(position, model);
                            adapter.notifyDataSetChanged();
                        }
                    });
                }
            }
        });
    }

    /**
     * Toggles the like state and count in the row at once, then posts to canclelike.do or
     * langcl.do; neither response is inspected. A double tap on the content text also lands here.
     */
    private void onClickLike(final int position) {
        if (null == getActivity()) {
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
        //表示是否点赞的状态。或者是笔芯状态。
        final LangInfoModel model = (LangInfoModel) list.get(position);
        if (model.islike()) {//取消笔芯
            //默认改成未点赞状态
            model.setIslike(false);
            // The count is lowered only while above 0, so a stale zero never becomes negative.
            if (model.getLikecount() > 0) {
                model.setLikecount(model.getLikecount() - 1);
            }
            list.set(position, model);
            adapter.notifyDataSetChanged();
            HashMap<String, String> map = new HashMap<>();
            map.put("token", CustomApplication.loginModel.getToken());
            map.put("id", model.getLangid());
            HttpsUtils.miniAppDo(map, "miniapp/langappid/canclelike.do", new HttpCallBack() {
                @Override
                public void onSuccess(String postData) {
                    Log.e("TAG", "笔芯结果：" + postData);
                }

                @Override
                public void onError(String error) {

                }
            });
        } else {
            //默认改成笔芯状态
            model.setIslike(true);
            model.setLikecount(model.getLikecount() + 1);
            list.set(position, model);
            adapter.notifyDataSetChanged();
            HashMap<String, String> map = new HashMap<>();
            map.put("token", CustomApplication.loginModel.getToken());
            map.put("id", model.getLangid());
            map.put("type", "1");
            map.put("answerid", "0");
            HttpsUtils.miniAppDo(map, "miniapp/langappid/langcl.do", new HttpCallBack() {
                @Override
                public void onSuccess(String postData) {
                    Log.e("TAG", "笔芯结果：" + postData);
                }

                @Override
                public void onError(String error) {

                }
            });
        }
    }


    /**
     * Adapter over list. getView binds one of three row kinds by element type and
     * AdManagerUtil.AdChannel, and recycles convertView when it has the expected layout.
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
            return i;
        }

        @Override
        public boolean isEnabled(int position) {
            return super.isEnabled(position);
        }

        /**
         * Ad elements return early with their own view. Post elements continue to the full row
         * bind below, which sets every field and listener again on each call, because recycled
         * views still hold the previous row's state.
         */
        public View getView(final int i, View view, ViewGroup viewGroup) {
            Object object = list.get(i);
            LangInfoModel model = null;
            if (object instanceof LangInfoModel) {
                model = (LangInfoModel) object;
            }else if(AdManagerUtil.AdChannel==3){
                if (view == null) {
                    view = View.inflate(getActivity(), R.layout.item_express_ad, null);
                }
                // A recycled view may come from a post row, in which case the container is missing
                // and a fresh ad layout is inflated.
                ViewGroup adContainer = view.findViewById(R.id.express_ad_container);
                if (adContainer == null) {
                    view = View.inflate(getActivity(), R.layout.item_express_ad, null);
                    adContainer=view.findViewById(R.id.express_ad_container);
                }
                // 填充到该容器
                NativeExpressADView nativeExpressADView = (NativeExpressADView) object;
                // If this container already holds the same ad view, it is returned without a new
                // render, so scrolling does not render the ad again.
                if (adContainer.getChildCount() > 0 && adContainer.getChildAt(0) == nativeExpressADView) {
                    return view;
                } else {
                    if (adContainer.getChildCount() > 0) {
                        adContainer.removeAllViews();
                    }
                    // An ad view can have only one parent, so it is removed from the old row
                    // before it is added here.
                    if (nativeExpressADView.getParent() != null) {
                        ((ViewGroup) nativeExpressADView.getParent()).removeView(nativeExpressADView);
                    }
                    adContainer.addView(nativeExpressADView);
                    nativeExpressADView.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
                    // 执行广告的渲染操作，只有调用了该方法，广告才能真正展示
                    nativeExpressADView.render();
                    return view;
                }
            }else if(AdManagerUtil.AdChannel==2){
                TTFeedAd ad = (TTFeedAd) object;
                ad.setDislikeCallback(getActivity(), new TTAdDislike.DislikeInteractionCallback() {
                    @Override
                    public void onShow() {

                    }

                    @Override
                    public void onSelected(int position, String value, boolean enforce) {//广告移除后需手动调用adapter.notifyDataSetChanged进行效果刷新 用户点击不喜欢
                        // Removes the dismissed ad from list and refreshes the list. The contains
                        // check makes a repeated callback harmless.
                        if (list == null || !list.contains(ad)) {
                            return;
                        }
                        list.remove(ad);
                        adapter.notifyDataSetChanged();
                    }
                    @Override
                    public void onCancel() {
                    }
                });
                ad.getAdView().setBackgroundColor(Color.parseColor("#FFFFFFFF"));
                MediationNativeManager mediationNativeManager = ad.getMediationManager();
                if (mediationNativeManager != null && mediationNativeManager.isExpress()) {
                    return ad.getAdView();
                }
                // Other feed ads have no row layout here, so an empty view is returned.
                return new View(getActivity());
            }

            if (view == null)
                view = View.inflate(getActivity(), R.layout.banner_lang_item_layout, null);

            // A recycled ad row lacks the post header, so the post layout is inflated anew in that
            // case.
            ImageView userHeader = view.findViewById(R.id.lang_user_header);
            if (userHeader == null) {
                view = View.inflate(getActivity(), R.layout.banner_lang_item_layout, null);
                userHeader = view.findViewById(R.id.lang_user_header);
            }
            //用户头像,私密昵称图标,会员头像

            ImageView privateIconView = view.findViewById(R.id.private_icon);
            if (!CommonUtils.isEmpty(model.getPrivateIcon())) {
                privateIconView.setVisibility(View.VISIBLE);
                Glide.with(getActivity()).load(model.getPrivateIcon())
                        .transform(new CircleTransform(getActivity())).dontAnimate().into(privateIconView);
            } else {
                privateIconView.setVisibility(View.GONE);
            }
            ImageView memberIconView = view.findViewById(R.id.lang_member_icon);
            if (!CommonUtils.isEmpty(model.getMemberIcon())) {
                memberIconView.setVisibility(View.VISIBLE);
                Glide.with(getActivity()).
                        load(model.getMemberIcon()).diskCacheStrategy(DiskCacheStrategy.RESOURCE).fitCenter().centerCrop().into(memberIconView);
            } else {
                memberIconView.setVisibility(View.INVISIBLE);
            }

            FrameLayout userView = view.findViewById(R.id.lang_user_header_layout);
            // Each control stores its row index as a tag, and the handlers read it back, so a
            // recycled view always acts on the row it was last bound to.
            userView.setTag(i);
            userView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickUser((Integer) view.getTag());
                }
            });

            TextView userName = view.findViewById(R.id.lang_user_nickname);
            userName.setTag(i);
            userName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickUser((Integer) view.getTag());
                }
            });

            TextView time = view.findViewById(R.id.lang_time);

            Button care = view.findViewById(R.id.lang_care);
            care.setTag(i);
            care.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickCare((Integer) view.getTag());
                }
            });
            //微句的文字标题
            ExpandableTextView contentView = view.findViewById(R.id.lang_content);
            contentView.setOnExpandStateChangeListener(new ExpandableTextView.OnExpandStateChangeListener() {
                @Override
                public void onExpandStateChanged(TextView textView, boolean isExpanded) {
                }

                @Override
                public void onClickContentText(int position) {
                    onClickDetail(position);
                }

                @Override
                public void onLongPressContentText(int position) {
                    // A long press opens the text menu from AppCommon.showMenu with the post's
                    // title, original flag and id. Out-of-range positions are ignored.
                    if (null == getActivity()) {
                        return;
                    }
                    if (list == null || list.size() == 0) {
                        return;
                    }
                    if (position >= list.size()) {
                        return;
                    }
                    //长按了文字
                    LangInfoModel langInfoModel = (LangInfoModel) list.get(position);
                    AppCommon.showMenu(getActivity(), langInfoModel.getTitle(), langInfoModel.isOriginal(), langInfoModel.getLangid(), langInfoModel);

                }


                @Override
                public void onDoubleContentText(int position) {
                    onClickLike(position);
                }
            });

            Glide.with(getActivity()).load(model.getHeader()).
                    transform(new CircleTransform(getActivity())).dontAnimate().into(userHeader);
            userName.setText(model.getNickname());
            // An empty type name is replaced on the model itself, so the default stays on that row
            // object for later binds.
            if (CommonUtils.isEmpty(model.getTypename())) {
                model.setTypename("微句");
            }
            time.setText(model.getTime());
            if (!CommonUtils.isEmpty(model.getTypename())) {
                if (!CommonUtils.isEmpty(model.getSign())) {
                    time.setText(model.getSign() + " · " + model.getTypename());
                } else {
                    time.setText(model.getTypename());
                }
            }
            if (model.iscare()) {
                care.setVisibility(View.INVISIBLE);
            } else {
                care.setVisibility(View.VISIBLE);
            }
            contentView.setText(model.getTitle(), i);


            RelativeLayout lang_item_layout = view.findViewById(R.id.lang_item_layout);
            lang_item_layout.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());

            userName.setTextColor(AppThemeUtils.getInstance().getUserNameColorOfWeiJu());
            // Rows with a member icon use the member nickname colour in place of the ordinary one.
            if(!CommonUtils.isEmpty(model.getMemberIcon())){
                userName.setTextColor(AppThemeUtils.getInstance().getMemberNicknameColor());
            }
            contentView.mTvContent.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
            View lang_item_line = view.findViewById(R.id.lang_item_line);
            lang_item_line.setBackgroundColor(AppThemeUtils.getInstance().getBackgroundColor());
            time.setTextColor(AppThemeUtils.getInstance().getSmallTextColor());

            LinearLayout lang_op_layout = view.findViewById(R.id.lang_op_layout);
            Button lang_op1 = view.findViewById(R.id.lang_op1);
            lang_op1.setTag(i);
            lang_op1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickDelete((Integer) view.getTag());
                }
            });

            // The place button and its bar show only when the post has a location, labelled as
            // city and location.
            if (!CommonUtils.isEmpty(model.getLocation())) {
                lang_op_layout.setVisibility(View.VISIBLE);
                lang_op1.setVisibility(View.VISIBLE);//如果不为空就显示
                lang_op1.setText(model.getCity() + "" + "  ·  " + model.getLocation());
            } else {
                lang_op_layout.setVisibility(View.GONE);
                lang_op1.setVisibility(View.GONE);
            }

            FrameLayout up_img_layout = view.findViewById(R.id.up_img_layout);
            ImageView imageView = view.findViewById(R.id.up_img_1);
            // The single image and the banner are both forced to full width and imgH high, so rows
            // keep the ratio set in calculateImageWidth.
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = imgH;
            imageView.setLayoutParams(layoutParams);

            BannerView bannerView = view.findViewById(R.id.banner_view);
            ViewGroup.LayoutParams bannerParams = bannerView.getLayoutParams();
            bannerParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            bannerParams.height = imgH;
            bannerView.setLayoutParams(bannerParams);
            TextView imagecount = view.findViewById(R.id.img_count);
            if (model.getImglist() == null) {
                bannerView.setVisibility(View.GONE);
                up_img_layout.setVisibility(View.GONE);
                imagecount.setVisibility(View.GONE);
            } else {
                // More than one image uses the swiping BannerView on API 21 and above. Otherwise
                // only the first image is shown, with an "N张" count when there are several.
                if (model.getImglist().size() > 1 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    bannerView.setVisibility(View.VISIBLE);
                    imagecount.setVisibility(View.VISIBLE);
                    up_img_layout.setVisibility(View.GONE);
                    bannerView.setDataList(model.getImglist(), listview, i, imagecount, getActivity(), imgW, imgH, model.getSmallImg());
                } else {//用一个imageview
                    if (model.getImglist().size() > 1) {
                        imagecount.setVisibility(View.VISIBLE);
                        imagecount.setText(model.getImglist().size() + "张");
                    } else {
                        imagecount.setVisibility(View.GONE);
                    }
                    bannerView.setVisibility(View.GONE);
                    up_img_layout.setVisibility(View.VISIBLE);
                    up_img_layout.setClickable(true);
                    //给图片设置tag
                    up_img_layout.setTag(i + "," + 1);
                    up_img_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            //查看大图
                            Log.e("TAG", "点击了图片:" + view.getTag());
                            onClickImageView(view);
                        }
                    });


                    // Loads the first image with the smallImg suffix added to its URL,
                    // center-cropped and then rounded by 6, with the theme's default bitmap as
                    // placeholder and on error.
                    Glide.with(getActivity()).load(model.getImglist().get(0) + CommonUtils.formatString(model.getSmallImg())).dontAnimate()
                            .placeholder(AppThemeUtils.getInstance().getDefaultBitmap()).error(AppThemeUtils.getInstance().getDefaultBitmap())
                            .transform(new CenterCrop(), new GlideRoundTransform(getActivity(), 6))
                            .into(imageView);

                }
            }
            //分享
            final ImageView share_img = view.findViewById(R.id.lang_share_img);
            final TextView share_text = view.findViewById(R.id.lang_share_text);
            share_text.setTextColor(AppThemeUtils.getInstance().getSmallTextColor());
            String sharecount = "分享";
            // A count of 0 shows the action name; any other count is formatted by
            // CommonUtils.getDisplayCount.
            if (model.getSharecount() == 0) {
                sharecount = "分享";
            } else {
                sharecount = CommonUtils.getDisplayCount(model.getSharecount());
            }
            share_text.setText(sharecount);

            //微句收藏
            final ImageView collect_img = view.findViewById(R.id.lang_collect_img);
            final TextView collect_text = view.findViewById(R.id.lang_collect_text);
            if (model.iscollect()) {//显示实心
                collect_img.setImageResource(R.drawable.collection_sel);
                collect_text.setTextColor(ContextCompat.getColor(getActivity(), R.color.lightGreenColor));
            } else {
                collect_img.setImageResource(R.drawable.collection);
                collect_text.setTextColor(AppThemeUtils.getInstance().getSmallTextColor());
            }
            String collectcount = "收藏";
            if (model.getCollectcount() == 0) {
                collectcount = "收藏";
            } else {
                collectcount = CommonUtils.getDisplayCount(model.getCollectcount());
            }
            collect_text.setText(collectcount);
            //微句点赞
            final ImageView like_img = view.findViewById(R.id.lang_like_img);
            final TextView like_text = view.findViewById(R.id.lang_like_text);
            if (model.islike()) {
                like_img.setImageResource(R.drawable.workgroup_img_like_sel);
                like_text.setTextColor(ContextCompat.getColor(getActivity(), R.color.lightGreenColor));
            } else {
                like_img.setImageResource(R.drawable.workgroup_img_like);
                like_text.setTextColor(AppThemeUtils.getInstance().getSmallTextColor());
            }
            // With no likes, the label depends on the post type: 21 and 30 share one word, 44 has
            // another, and every other type a third.
            if (model.getLikecount() == 0) {
                if (model.getType() == 21 || model.getType() == 30) {
                    like_text.setText("喜欢");
                } else if (model.getType() == 44) {
                    like_text.setText("同感");
                } else {
                    like_text.setText("笔芯");
                }

            } else {
                like_text.setText(CommonUtils.getDisplayCount(model.getLikecount()));
            }
            //评论
            final ImageView comment_img = view.findViewById(R.id.lang_share_comment);
            final TextView comment_text = view.findViewById(R.id.lang_comment_text);
            comment_text.setTextColor(AppThemeUtils.getInstance().getSmallTextColor());
            String commentcount;
            if (model.getCommentcount() == 0) {
                commentcount = "评论";
            } else {
                commentcount = CommonUtils.getDisplayCount(model.getCommentcount());
            }
            comment_text.setText(commentcount);

            RelativeLayout shareView = view.findViewById(R.id.lang_share);
            shareView.setTag(i);
            shareView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickShare((Integer) view.getTag(), view);
                }
            });
            RelativeLayout collectView = view.findViewById(R.id.lang_collect);
            collectView.setTag(i);
            collectView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickCollect((Integer) view.getTag());
                }
            });

            RelativeLayout likeView = view.findViewById(R.id.lang_like);
            likeView.setTag(i);
            likeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickLike((Integer) view.getTag());
                }
            });

            RelativeLayout commentView = view.findViewById(R.id.lang_comment);
            commentView.setTag(i);
            commentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickDetail((Integer) view.getTag());
                }
            });
            return view;
        }
    }

    /**
     * On "WXShareResult", reports the share for mLangInfoModel to the server. On success it adds
     * one to that post's share count and rebinds the list. Nothing happens while mLangInfoModel is
     * null.
     */
    BroadcastReceiver mItemViewListClickReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            System.out.println("OK");
            if (intent.getAction().equals("WXShareResult")) {
                //微信分享结果
                //分享成功，修改分享数量，分享数量+1
                final LangInfoModel langInfoModel = mLangInfoModel;
                if (langInfoModel == null) {
                    return;
                }
                HashMap<String, String> map = new HashMap<>();
                map.put("token", CustomApplication.loginModel.getToken());
                map.put("id", langInfoModel.getLangid());
                HttpsUtils.miniAppDo(map, "miniapp/langappid/sharelanginfo.do", new HttpCallBack() {
                    @Override
                    public void onSuccess(String postData) {
                        avi.hide();
                        final CommonModel model = GsonTools.getCommonModel(postData);
                        if (model.getFlag().equals("1")) {
                            langInfoModel.setSharecount(langInfoModel.getSharecount() + 1);
                            // Finds the row by equality with mLangInfoModel and replaces it in
                            // place before update redraws the list.
                            int pos = list.indexOf(mLangInfoModel);
                            list.set(pos, langInfoModel);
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
     * Handles the share popup buttons: the first sends to a chat session and the second to the
     * timeline, and the popup is dismissed before either.
     */
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {

        public void onClick(View v) {
            menuWindow.dismiss();

            switch (v.getId()) {
                case R.id.first_button:
                    shareToWX(1);
                    break;
                case R.id.second_button:
                    shareToWX(0);
                    break;
            }

        }
    };

    /**
     * Sends the current post's title as plain text through the WeChat SDK. A scene of 0 targets
     * the timeline, and any other value targets a chat session.
     */
    private void shareToWX(int scene) {//0朋友圈，1微信

        WXTextObject textObj = new WXTextObject();
        textObj.text = mLangInfoModel.getTitle();

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObj;
        msg.description = mLangInfoModel.getTitle();
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("text");
        req.message = msg;
        req.scene = scene == 0 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        CustomApplication.mWxApi.sendReq(req);
    }

    /**
     * Builds a transaction id from the type plus the current millisecond clock, such as "text"
     * followed by that number, or only the number when type is null.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * Returns true after opening the phone-binding screen when a logged-in user has need "1" and
     * no mobile number. Callers must stop their own action when it returns true.
     */
    private boolean bindMobile() {
        if (CommonUtils.isLogin() && !CommonUtils.isEmpty(CustomApplication.loginModel.getNeed()) &&
                CustomApplication.loginModel.getNeed().equals("1") && CommonUtils.isEmpty(CustomApplication.loginModel.getMobile())) {
            //跳转到绑定手机号页面
            startActivity(new Intent(getActivity(), BDThirdActivity.class));
            return true;
        }
        return false;
    }

}
