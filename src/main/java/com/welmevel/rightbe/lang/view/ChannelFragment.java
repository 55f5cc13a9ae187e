/*
 * Shows a paged, searchable feed of posts for one channel, with ad objects mixed in, and handles
 * the actions on each row. onCreateView builds the view tree once and caches it. getData then asks
 * the searchlist endpoint for page pageindex and posts the reply to the UI thread, where the
 * shared list is cleared on refresh or appended on load-more before the adapter is notified.
 * MyAdapter draws each list entry according to its runtime type, and taps on a row call back into
 * the position-based handlers. A local broadcast receiver, registered in onCreate and removed in
 * onDestroy, raises a post's share count after a WeChat share result.
 */
package com.welmevel.rightbe.lang.view;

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
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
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
import com.welmevel.rightbe.lang.activity.SelfImagePreviewActivity;
import com.welmevel.rightbe.lang.activity.UserLangActivity;
import com.welmevel.rightbe.login.LoginActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChannelFragment extends BaseAnalyticsFragment {
    /**
     * Created once in onCreateView and bound to listview; every change to list must be followed by
     * notifyDataSetChanged on the UI thread.
     */
    private MyAdapter adapter; //适配器
    private ListView listview;//要刷新的表格
    /**
     * Mixed feed backing the adapter, holding LangInfoModel posts plus, per fetched page, at most
     * one ad object (a NativeExpressADView or a TTFeedAd); a row's position indexes straight into
     * this list.
     */
    private ArrayList<Object> list; //数录集合
    /**
     * Zero-based page number sent to the server. A refresh resets it to 0, and it is incremented
     * only after a non-empty page arrives, so a load-more after an empty or failed page asks for
     * the same index again.
     */
    private int pageindex = 0;
    private boolean isHasMore = false;//标志是否有更多数据
    /**
     * Page size sent as pageRecord on every searchlist request.
     */
    private static final int Records = 12;
    private EditText search_edit;
    private Button search_button;
    /**
     * Image width and height in pixels, computed by calculateImageWidth and used to size the
     * single image, the banner and the preview launch.
     */
    private int imgW = 0;
    private int imgH = 0;
    private RelativeLayout channel_lang_layout;
    /**
     * Cached across onCreateView calls so the list, its adapter and the loaded data survive view
     * re-creation instead of being rebuilt and refetched.
     */
    private View rootView;

    /**
     * Width is the screen width minus the left and right padding, and height is that width divided
     * by a fixed ratio and rounded. For example, a 1080px screen with 30px padding gives imgW 1020
     * and imgH 578.
     */
    private void calculateImageWidth() {
        int screenWidth = ScreenUtils.getScreenWidth(getActivity());
        imgW = (screenWidth - getResources().getDimensionPixelSize(R.dimen.paddingLR) * 2);
        imgH = Math.round(imgW / 1.7647059f);
        // Stored in a field; nothing else in this class reads it.
        this.screenWidth = screenWidth;
    }

    /**
     * When the fragment is hidden through a fragment transaction, any open soft keyboard is closed
     * so that it does not stay over whatever is shown next.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            hintKeyBoard();
        }
    }


    /**
     * Hides the soft keyboard only when the input method is active and the activity has a focused
     * view with a window token. It returns quietly when the fragment is detached, so each handler
     * can call it first without its own checks.
     */
    public void hintKeyBoard() {
        if (getActivity() == null) {
            return;
        }
        //拿到InputMethodManager
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        //如果window上的view获取焦点&&不为空
        if (imm.isActive()
                && getActivity().getCurrentFocus() != null
                && getActivity().getCurrentFocus().getWindowToken() != null) {
            //拿到view的token不为空
            //表示软键盘窗口总是隐藏，除非开始时以SHOW_FORCED显示
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Triggers a refresh with the current search text. The refresh listener resets pageindex to 0
     * and calls getData, which reads search_edit again, so the result does not depend on this
     * assignment alone.
     */
    private void onClickSearch(View view) {
        hintKeyBoard();
        dataContent = search_edit.getText().toString();

        if (this.mRefreshLayout != null) {
            Log.e("TAG", "进来获取数据了刷新界面");
            // Arguments are delay 100ms, duration 300ms, drag rate 1, and animationOnly false. The
            // false lets the OnRefreshListener fire and start the fetch, rather than only playing
            // the header animation.
            this.mRefreshLayout.autoRefresh(100, 300, 1, false);
        }
    }

    /**
     * Recomputes imgW and imgH after rotation or resize. Rows pick up the new height only when
     * getView binds them again; rows already on screen are not redrawn here.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        calculateImageWidth();
    }

    /**
     * Shown only when the first page comes back with an empty list.
     */
    private ImageView no_data_img;
    /**
     * Loading spinner, hidden after a successful page load or after the share-count request
     * returns.
     */
    private AVLoadingIndicatorView avi;

    /**
     * Sizes are recomputed on every call. The view tree, listeners and first fetch are set up only
     * while rootView is null.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        calculateImageWidth();
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.channel_lang_layout, container, false);
            avi = rootView.findViewById(R.id.avi);
            // A fresh view tree always starts from page 0.
            pageindex = 0;
            if (list == null) {
                list = new ArrayList<Object>();
            }

            // Share target labels, built once; the list survives because the fragment instance is
            // reused.
            if (nameList == null) {
                nameList = new ArrayList();
                nameList.add("分享给微信好友");
                nameList.add("分享到微信朋友圈");
                nameList.add("取消");
            }
            listview = (ListView) rootView.findViewById(R.id.lang_listview);
            adapter = new MyAdapter();
            listview.setAdapter(adapter);
            //添加点击事件
            listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Log.e("TAG", "position=" + position);
                    hintKeyBoard();
                    if (list == null) {
                        return;
                    }
                    if (list.size() == 0) {
                        return;
                    }
                    // A negative position is stepped up to 0 one at a time, so for example -2
                    // becomes 0 and the first entry is opened instead of causing an index error.
                    while (true) {
                        if (position < 0) {
                            position++;
                        } else {
                            break;
                        }
                    }
                    onClickDetail(position);
                }
            });
            // Dragging or flinging the list closes the keyboard. Every scroll callback with
            // visible rows passes the whole mixed list and the visible range to
            // LangReadRecordUtil, for example firstVisibleItem 4 and visibleItemCount 3 for rows 4
            // to 6.
            listview.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    if (scrollState == SCROLL_STATE_FLING || scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                        hintKeyBoard();
                    }
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    //滚动
                    if (visibleItemCount > 0) {
                        //最近浏览
                        LangReadRecordUtil.getInstance().addDataFromObjListView(list, firstVisibleItem, visibleItemCount);
                    }
                }
            });
            search_edit = (EditText) rootView.findViewById(R.id.search_edit);
            // Handles the keyboard's search key. Returning true consumes the action so the IME
            // does not run its default handling; other actions return false and are passed on.
            search_edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        String searchContent = search_edit.getText().toString().trim();
                        onClickSearch(v);
                        return true;
                    }
                    return false;
                }
            });
            // The hint is applied only if tip was set before the view was first built; later
            // changes to tip are not shown.
            if (!CommonUtils.isEmpty(tip)) {
                search_edit.setHint(tip);
            }
            search_button = (Button) rootView.findViewById(R.id.search_button);
            search_button.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
            search_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickSearch(view);
                }
            });

            no_data_img = (ImageView) rootView.findViewById(R.id.no_data_img);
            // Pull-down refresh restarts from page 0, while pull-up load-more keeps pageindex so
            // the next page is appended.
            mRefreshLayout = (RefreshLayout) rootView.findViewById(R.id.refreshLayout);
            mRefreshLayout.setRefreshHeader(new BezierRadarHeader(getActivity()).setEnableHorizontalDrag(true));
            mRefreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()).setSpinnerStyle(SpinnerStyle.FixedBehind));
            mRefreshLayout.setPrimaryColors(AppThemeUtils.getInstance().getRefreshBackgroundColor(), AppThemeUtils.getInstance().getRefreshAccessColor());
            mRefreshLayout.setEnableRefresh(true);
            mRefreshLayout.setEnableLoadMore(true);
            mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                    // Resetting the page before getData makes the reply handler clear the list,
                    // because the layout is then not in the Loading state.
                    pageindex = 0;
                    getData();
                }
            });
            mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                    getData();
                }
            });

            channel_lang_layout = rootView.findViewById(R.id.channel_lang_layout);
            channel_lang_layout.setBackgroundColor(AppThemeUtils.getInstance().getBackgroundColor());
            listview.setBackgroundColor(AppThemeUtils.getInstance().getBackgroundColor());
            listview.setDivider(new ColorDrawable(AppThemeUtils.getInstance().getBackgroundColor()));
            // Divider height is 10dp converted to pixels, for example 30px at density 3.
            listview.setDividerHeight((int) (10 * ScreenUtils.getScreenDensity(CustomApplication.mContext)));

            search_edit.setHintTextColor(AppThemeUtils.getInstance().getSearchLightTextColor());
            search_edit.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
            RelativeLayout search_top = rootView.findViewById(R.id.search_top);
            search_top.setBackgroundColor(AppThemeUtils.getInstance().getSearchBgColor());

            RelativeLayout search_shape_layout = (RelativeLayout) rootView.findViewById(R.id.search_shape_layout);
            search_shape_layout.setBackgroundResource(AppThemeUtils.getInstance().getSearchBackground());
            // Labels for the map-navigation sheet opened by onClickDelete. If the list is empty,
            // that sheet is never shown.
            mapList = NavUtils.initNav();
            // The default channel 10000 hides the search bar, so channelType must be set before
            // the view is first created for search to appear.
            if (channelType == 10000) {
                search_top.setVisibility(View.GONE);
            }
            // Initial load. This runs only on the first build, not when a cached rootView is
            // returned.
            getData();
        } else {
            // A view can have only one parent, so the cached tree is detached from its old
            // container before the framework attaches it again.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    /**
     * The share-result receiver is registered here, before any view exists, so it lives for the
     * whole fragment instance and not only for the view.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerBroadcast();
    }

    /**
     * Unregisters the same receiver instance that onCreate registered, so the broadcast manager
     * does not keep a reference to this fragment after it is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mItemViewListClickReceiver);
    }

    /**
     * 注册广播
     */
    private void registerBroadcast() {
        // Listens on the app-local broadcast bus for the single action WXShareResult.
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(getActivity());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("WXShareResult");
        broadcastManager.registerReceiver(mItemViewListClickReceiver, intentFilter);
    }

    /**
     * 广播接收器
     */
    BroadcastReceiver mItemViewListClickReceiver = new BroadcastReceiver() {
        // Reports a finished WeChat share to the server for mLangInfoModel and does nothing while
        // that field is null. On flag "1" the post's share count is raised by one and the list is
        // redrawn; any other flag shows the server's tip.
        @Override
        public void onReceive(Context context, Intent intent) {
            System.out.println("OK");
            // The filter registers only this action; the check keeps other actions from starting
            // the request.
            if (intent.getAction().equals("WXShareResult")) {
                //微信分享结果
                if (mLangInfoModel == null) {
                    return;
                }
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("token", CustomApplication.loginModel.getToken());
                params.put("id", mLangInfoModel.getLangid());
                HttpsUtils.miniAppDo(params, "miniapp/langappid/sharelanginfo.do", new HttpCallBack() {

                    @Override
                    public void onSuccess(String result) {
                        avi.hide();
                        CommonModel commonModel = GsonTools.getCommonModel(result);
                        if (commonModel.getFlag().equals("1")) {
                            //成功
                            mLangInfoModel.setSharecount(mLangInfoModel.getSharecount() + 1);
                            // indexOf compares with equals, so the same model object is found and
                            // written back in place. If the post has left the list, only the
                            // model's count changes.
                            int sourceIndex = list.indexOf(mLangInfoModel);
                            if (sourceIndex >= 0) {
                                list.set(sourceIndex, mLangInfoModel);
                            }
                            // update posts notifyDataSetChanged to the UI thread, so the new count
                            // appears whichever thread runs this callback.
                            update();
                        } else {
                            CustomApplication.showTip(commonModel, getActivity());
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

    //为弹出窗口实现监听类
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {

        // The popup is dismissed before sharing. The first button maps to 1, a chat session, and
        // the second to 0, the timeline, matching shareToWX's type convention.
        public void onClick(View v) {
            menuWindow.dismiss();

            switch (v.getId()) {
                case R.id.first_button:
                    shareToWX(1);//微信会话
                    break;
                case R.id.second_button:
                    shareToWX(0);//微信朋友圈
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Navigation target labels loaded in onCreateView; each sheet index refers to an entry here.
     */
    private List<String> mapList;
    /**
     * Share target labels built in onCreateView.
     */
    private List<String> nameList;
    /**
     * Share popup dismissed by itemsOnClick.
     */
    private PublishSelectPicPopupWindow menuWindow;
    /**
     * Post targeted by WeChat sharing; both shareToWX and the share-result receiver read its title
     * or id.
     */
    private LangInfoModel mLangInfoModel;
    /**
     * Pull-to-refresh container; its state tells getData's reply handler whether a reply belongs
     * to a refresh or a load-more.
     */
    private RefreshLayout mRefreshLayout;
    /**
     * Sort option labels, built lazily the first time the sort sheet is shown. A label's position
     * plus one is the sheet index.
     */
    List<String> moreList = null;

    /**
     * 选择排序方式，热门和随机顺序需要会员
     */
    private void showMenu() {
        // Sheet indices are 1-based, so tapping the third label gives index 3, order name
        // moreList[2] and orderType 2. The two member-only orders return early when
        // AppCommon.showMemberNeed reports false, leaving orderType unchanged.
        if (getActivity() == null) {
            return;
        }
        if (moreList == null) {
            moreList = new ArrayList<String>();
            moreList.add("时间顺序");
            moreList.add("时间倒序");
            moreList.add("热门顺序");
            moreList.add("随机顺序");
        }
        ActionSheetDialog asd = new ActionSheetDialog(getActivity()).builder().setTitle("请选择")
                .setCancelable(false).setCanceledOnTouchOutside(true);
        for (String tmpStr : moreList) {
            asd.addSheetItem(tmpStr, null, new ActionSheetDialog.OnSheetItemClickListener() {
                @Override
                public void onClick(int index) {
                    // Index 0 never maps to a label, so it is ignored.
                    if (index > 0) {
                        String orderName = moreList.get(index - 1);
                        if (orderName.equals("热门顺序")) {
                            if (!AppCommon.showMemberNeed(getActivity(), false, "亲，按照热门顺序阅读需要开通会员哦。是否现在开通会员？")) {
                                return;
                            }
                        } else if (orderName.equals("随机顺序")
                                && !AppCommon.showMemberNeed(getActivity(), false, "亲，按照随机顺序阅读需要开通会员哦。是否现在开通会员？")) {
                            return;
                        }
                        // The chosen order is sent as ordertype by later getData calls; the
                        // refresh that follows reloads from page 0 so the old order is not mixed
                        // with the new one.
                        orderType = index - 1;
                        if (mRefreshLayout != null) {
                            Log.e("TAG", "进来获取数据了刷新界面");
                            pageindex = 0;
                            mRefreshLayout.autoRefresh(100, 300, 1, false);
                        }
                    }
                }
            });
        }
        asd.show();
    }

    /**
     * 选择地图进行导航
     *
     * @param position int
     */
    private void onClickDelete(int position) {
        // Opens a sheet of navigation apps for the row's location and launches the chosen one. The
        // row shows its trigger button only when the post has a location.
        hintKeyBoard();
        if (getActivity() == null) {
            return;
        }
        if (this.list == null) {
            return;
        }
        if (this.list.size() == 0) {
            return;
        }
        if (this.mapList == null) {
            return;
        }
        if (this.mapList.size() == 0) {
            return;
        }

        // The position comes from the tapped button's tag, which getView rewrites on every bind,
        // so it refers to the post currently drawn in that row.
        final LangInfoModel model = (LangInfoModel) this.list.get(position);
        ActionSheetDialog asd = new ActionSheetDialog(getActivity()).builder().setTitle("请选择")
                .setCancelable(false).setCanceledOnTouchOutside(true);
        for (String tmpStr : this.mapList) {
            asd.addSheetItem(tmpStr, null, new ActionSheetDialog.OnSheetItemClickListener() {
                @Override
                public void onClick(int index) {
                    if (index > 0) {
                        // The tapped label is matched against three fixed names, each sent to its
                        // own NavUtils launcher; a label that matches none does nothing. Two
                        // launchers get the coordinates as strings and one gets them as numbers.
                        String mapName = mapList.get(index - 1);
                        if (mapName.equals("高德地图")) {
                            NavUtils.gaodeNav(getActivity(), model.getCity(), model.getLocation(), model.getLatitude() + "", model.getLongtitude() + "");
                        } else if (mapName.equals("百度地图")) {
                            NavUtils.baiduNav(getActivity(), model.getCity(), model.getLocation(), model.getLatitude() + "", model.getLongtitude() + "");
                        } else if (mapName.equals("腾讯地图")) {
                            NavUtils.openTencentMap(getActivity(), 0, 0, null, model.getLatitude(), model.getLongtitude(), model.getLocation());
                        }
                    }
                }
            });
        }

        asd.show();
    }


    /**
     * 页面列表的显示
     */
    private class MyAdapter extends BaseAdapter {

        /**
         * Each entry of list, posts and ads alike, is one row; item ids are simply positions.
         */
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public boolean isEnabled(int position) {
            return super.isEnabled(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Posts are bound into the post layout. For other entries, AdManagerUtil.AdChannel decides
         * how the ad is drawn: 3 hosts an express ad view in a reusable container, 2 returns a
         * feed ad's own view when it uses express mediation, and every other case returns an empty
         * placeholder View.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final Object object = list.get(position);
            LangInfoModel model = null;
            if (object instanceof LangInfoModel) {
                model = (LangInfoModel) object;
            } else {
                AdManagerUtil adManagerUtil = AdManagerUtil.getInstance();
                if (adManagerUtil.AdChannel == 3) {
                    //广点通信息流
                    if (convertView == null) {
                        convertView = View.inflate(getActivity(), R.layout.item_express_ad, null);
                    }
                    ViewGroup mExpressContainer = convertView.findViewById(R.id.express_ad_container);
                    if (mExpressContainer == null) {
                        convertView = View.inflate(getActivity(), R.layout.item_express_ad, null);
                        mExpressContainer = convertView.findViewById(R.id.express_ad_container);
                    }
                    NativeExpressADView nativeExpressADView = (NativeExpressADView) object;
                    // If this container already holds this very ad view, it is returned as is, so
                    // scrolling does not render the ad again.
                    if (mExpressContainer.getChildCount() > 0 && mExpressContainer.getChildAt(0) == nativeExpressADView) {
                        return convertView;
                    }
                    if (mExpressContainer.getChildCount() > 0) {
                        mExpressContainer.removeAllViews();
                    }
                    // A view can have only one parent; the ad is detached from the row that last
                    // hosted it, or addView would throw IllegalStateException.
                    if (nativeExpressADView.getParent() != null) {
                        ((ViewGroup) nativeExpressADView.getParent()).removeView(nativeExpressADView);
                    }
                    mExpressContainer.addView(nativeExpressADView);
                    nativeExpressADView.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
                    nativeExpressADView.render();
                    return convertView;
                } else if (adManagerUtil.AdChannel == 2) {
                    //头条信息流
                    TTFeedAd ad = (TTFeedAd) object;
                    // Choosing a dislike reason removes this ad object from the feed and redraws
                    // the list; the contains check stops a second removal if the callback fires
                    // twice.
                    ad.setDislikeCallback(getActivity(), new TTAdDislike.DislikeInteractionCallback() {
                        @Override
                        public void onShow() {

                        }

                        @Override
                        public void onSelected(int position, String value, boolean enforce) {
                            if (list != null && list.contains(ad)) {
                                list.remove(ad);
                                adapter.notifyDataSetChanged();
                            }
                        }
                        @Override
                        public void onCancel() {

                        }
                    });
                    ad.getAdView().setBackgroundColor(Color.parseColor("#FFFFFFFF"));
                    MediationNativeManager manager = ad.getMediationManager();
                    // Express mediation ads supply their own complete view, which is returned in
                    // place of convertView and so is not recycled through this row.
                    if (manager != null && manager.isExpress()) {
                        return ad.getAdView();
                    }
                }
                // Ads not shown above have no post data to bind, so an empty row is used.
                return new View(getActivity());
            }
            // A recycled convertView may have been inflated for an ad, so a missing header view
            // means the post layout is inflated again.
            if (convertView == null) {
                convertView = View.inflate(getActivity(), R.layout.banner_lang_item_layout, null);
            }
            ImageView lang_user_header = convertView.findViewById(R.id.lang_user_header); //头像
            if (lang_user_header == null) {
                convertView = View.inflate(getActivity(), R.layout.banner_lang_item_layout, null);
                lang_user_header = convertView.findViewById(R.id.lang_user_header); //头像
            }
            lang_user_header = convertView.findViewById(R.id.lang_user_header); //头像
            ImageView private_icon = convertView.findViewById(R.id.private_icon);
            // The private badge is drawn as a circle only when the model has an icon URL;
            // otherwise it is removed from the layout.
            if (!CommonUtils.isEmpty(model.getPrivateIcon())) {
                private_icon.setVisibility(View.VISIBLE);
                Glide.with(getActivity()).load(model.getPrivateIcon())
                        .transform(new CircleTransform(getActivity())).dontAnimate().into(private_icon);
            } else {
                private_icon.setVisibility(View.GONE);
            }
            // With no member icon the view becomes INVISIBLE rather than GONE, so it keeps its
            // space and the header layout does not shift.
            ImageView lang_member_icon = convertView.findViewById(R.id.lang_member_icon);
            if (!CommonUtils.isEmpty(model.getMemberIcon())) {
                lang_member_icon.setVisibility(View.VISIBLE);
                Glide.with(getActivity()).load(model.getMemberIcon())
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE).
                        fitCenter().centerCrop().into(lang_member_icon);
            } else {
                lang_member_icon.setVisibility(View.INVISIBLE);
            }

            FrameLayout lang_user_header_layout = convertView.findViewById(R.id.lang_user_header_layout);
            // Each clickable view stores its row position as a tag. Because the tag is rewritten
            // on every bind, the shared listener always resolves the post drawn at click time.
            lang_user_header_layout.setTag(position);
            lang_user_header_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = (int) view.getTag();
                    onClickUser(position);
                }
            });
            TextView tv = convertView.findViewById(R.id.lang_user_nickname);
            tv.setTag(position);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = (int) view.getTag();
                    onClickUser(position);
                }
            });
            TextView lang_time = convertView.findViewById(R.id.lang_time);
            Button lang_care = convertView.findViewById(R.id.lang_care);
            lang_care.setTag(position);
            lang_care.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = (int) view.getTag();
                    onClickCare(position);
                }
            });

            ExpandableTextView lang_content = (ExpandableTextView) convertView.findViewById(R.id.lang_content);
            // The position comes from setText further down. A single tap opens the detail screen,
            // a double tap toggles like, and a long press opens the post's menu after a bounds
            // check.
            lang_content.setOnExpandStateChangeListener(new ExpandableTextView.OnExpandStateChangeListener() {
                @Override
                public void onClickContentText(int position) {
                    onClickDetail(position);
                }

                @Override
                public void onDoubleContentText(int position) {
                    onClickLike(position);
                }

                @Override
                public void onExpandStateChanged(TextView textView, boolean isExpanded) {
                }

                @Override
                public void onLongPressContentText(int position) {
                    if (getActivity() == null) {
                        return;
                    }
                    if (list == null) {
                        return;
                    }
                    if (list.size() == 0) {
                        return;
                    }
                    if (position >= list.size()) {
                        return;
                    }
                    LangInfoModel langInfoModel = (LangInfoModel) list.get(position);
                    AppCommon.showMenu(getActivity(), langInfoModel.getTitle(), langInfoModel.isOriginal(), langInfoModel.getLangid(), langInfoModel);
                }
            });
            //头像显示
            Glide.with(getActivity()).load(model.getHeader())
                    .transform(new CircleTransform(getActivity())).dontAnimate().into(lang_user_header);
            //昵称
            tv.setText(model.getNickname());
            // The default type name is written into the model itself, so it stays on the list
            // entry for later binds.
            if (CommonUtils.isEmpty(model.getTypename())) {
                model.setTypename("微句");
            }
            // With a sign, the line reads as sign, a middle dot, then the type name, for example
            // "abc · X"; without one it shows the type name alone.
            if (!CommonUtils.isEmpty(model.getTypename())) {
                if (!CommonUtils.isEmpty(model.getSign())) {
                    lang_time.setText(model.getSign() + " · " + model.getTypename());
                } else {
                    lang_time.setText(model.getTypename());
                }
            } else {
                if (!CommonUtils.isEmpty(model.getSign())) {
                    lang_time.setText(model.getSign() + " · " + model.getTime());
                } else {
                    lang_time.setText(model.getTime());
                }
            }
            // Once the author is followed, the follow button becomes INVISIBLE, so the row keeps
            // its layout.
            if (model.iscare()) {
                lang_care.setVisibility(View.INVISIBLE);
            } else {
                lang_care.setVisibility(View.VISIBLE);
            }
            //设置微句内容
            lang_content.setText(model.getTitle(), position);


            RelativeLayout lang_item_layout = convertView.findViewById(R.id.lang_item_layout);
            lang_item_layout.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());
            tv.setTextColor(AppThemeUtils.getInstance().getUserNameColorOfWeiJu());
            // Posts with a member icon override the normal nickname colour set just above.
            if (!CommonUtils.isEmpty(model.getMemberIcon())) {
                tv.setTextColor(AppThemeUtils.getInstance().getMemberNicknameColor());
            }
            lang_content.mTvContent.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
            convertView.findViewById(R.id.lang_item_line).setBackgroundColor(AppThemeUtils.getInstance().getBackgroundColor());
            lang_time.setTextColor(AppThemeUtils.getInstance().getSmallTextColor());

            LinearLayout lang_op_layout = convertView.findViewById(R.id.lang_op_layout);
            Button lang_op1 = convertView.findViewById(R.id.lang_op1);
            lang_op1.setTag(position);
            lang_op1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final int position = (int) view.getTag();
                    onClickDelete(position);
                }
            });
            // The location row appears only for posts with a location and reads as city, a spaced
            // dot, then location.
            if (!CommonUtils.isEmpty(model.getLocation())) {
                lang_op_layout.setVisibility(View.VISIBLE);
                lang_op1.setVisibility(View.VISIBLE);
                lang_op1.setText(model.getCity() + "  ·  " + model.getLocation());
            } else {
                lang_op_layout.setVisibility(View.GONE);
                lang_op1.setVisibility(View.GONE);
            }

            FrameLayout up_img_layout = convertView.findViewById(R.id.up_img_layout);
            ImageView img1 = (ImageView) convertView.findViewById(R.id.up_img_1);  //微句第一张图片
            // Width -1 is MATCH_PARENT, and height is imgH, so each image keeps the ratio computed
            // in calculateImageWidth.
            ViewGroup.LayoutParams params = img1.getLayoutParams();
            params.width = -1;
            params.height = imgH;
            img1.setLayoutParams(params);

            BannerView banner_view = convertView.findViewById(R.id.banner_view);   //微句的图片banner控件显示
            ViewGroup.LayoutParams banner_view_params = banner_view.getLayoutParams();
            banner_view_params.width = -1;
            banner_view_params.height = imgH;
            banner_view.setLayoutParams(banner_view_params);
            TextView img_count = (TextView) convertView.findViewById(R.id.img_count);  //图片数量显示
            // A null image list hides every image view. More than one image on API 21 or newer
            // uses the banner. Otherwise one image is shown, with a count label only when there
            // are several, for example "3张" for three images.
            if (model.getImglist() == null) {
                banner_view.setVisibility(View.GONE);
                up_img_layout.setVisibility(View.GONE);
                img_count.setVisibility(View.GONE);
            } else {
                if (model.getImglist().size() > 1 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    banner_view.setVisibility(View.VISIBLE);
                    img_count.setVisibility(View.VISIBLE);
                    up_img_layout.setVisibility(View.GONE);
                    banner_view.setDataList(model.getImglist(), listview, position, img_count, getActivity(), imgW, imgH, model.getSmallImg());
                } else {
                    if (model.getImglist().size() > 1) {
                        img_count.setVisibility(View.VISIBLE);
                        img_count.setText(model.getImglist().size() + "张");
                    } else {
                        img_count.setVisibility(View.GONE);
                    }
                    banner_view.setVisibility(View.GONE);
                    up_img_layout.setVisibility(View.VISIBLE);
                    up_img_layout.setClickable(true);
                    // The tag holds the position and the 1-based image number, for example "4,1"
                    // for row 4, and onClickImageView splits it back apart.
                    up_img_layout.setTag(position + "" + "," + "1");
                    up_img_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Log.e("TAG", "点击了图片:" + view.getTag());
                            onClickImageView(view);
                        }
                    });
                    // Loads only the first image, with the model's small-image suffix appended to
                    // its URL, into a rounded, centre-cropped thumbnail that shows the default
                    // bitmap while loading or on error.
                    Glide.with(getActivity()).load(model.getImglist().get(0) + CommonUtils.formatString(model.getSmallImg())).dontAnimate()
                            .placeholder(AppThemeUtils.getInstance().getDefaultBitmap())
                            .error(AppThemeUtils.getInstance().getDefaultBitmap())
                            .transform(new CenterCrop(), new GlideRoundTransform(getActivity(), 6))
                            .into(img1);
                }
            }


            ImageView lang_share_img = convertView.findViewById(R.id.lang_share_img);
            TextView lang_share_text = convertView.findViewById(R.id.lang_share_text);
            lang_share_text.setTextColor(AppThemeUtils.getInstance().getSmallTextColor());
            // A zero count shows the action's label; any other count is shown through
            // CommonUtils.getDisplayCount.
            lang_share_text.setText(model.getSharecount() == 0 ? "分享" : CommonUtils.getDisplayCount(model.getSharecount()));

            ImageView lang_collect_img = convertView.findViewById(R.id.lang_collect_img);
            TextView lang_collect_text = convertView.findViewById(R.id.lang_collect_text);
            // Collected posts get the selected icon and the light green colour; others get the
            // plain icon and the theme's small text colour.
            if (model.iscollect()) {
                lang_collect_img.setImageResource(R.drawable.collection_sel);
                lang_collect_text.setTextColor(ContextCompat.getColor(getActivity(), R.color.lightGreenColor));
            } else {
                lang_collect_img.setImageResource(R.drawable.collection);
                lang_collect_text.setTextColor(AppThemeUtils.getInstance().getSmallTextColor());
            }
            lang_collect_text.setText(model.getCollectcount() == 0 ? "收藏" : CommonUtils.getDisplayCount(model.getCollectcount()));

            ImageView lang_like_img = convertView.findViewById(R.id.lang_like_img);
            TextView lang_like_text = convertView.findViewById(R.id.lang_like_text);
            if (model.islike()) {
                lang_like_img.setImageResource(R.drawable.workgroup_img_like_sel);
                lang_like_text.setTextColor(ContextCompat.getColor(getActivity(), R.color.lightGreenColor));
            } else {
                lang_like_img.setImageResource(R.drawable.workgroup_img_like);
                lang_like_text.setTextColor(AppThemeUtils.getInstance().getSmallTextColor());
            }
            // With no likes yet, the label depends on post type: 21 and 30 share one word, 44 has
            // its own, and every other type uses the default word.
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

            ImageView lang_share_comment = convertView.findViewById(R.id.lang_share_comment);
            TextView lang_comment_text = convertView.findViewById(R.id.lang_comment_text);
            lang_comment_text.setTextColor(AppThemeUtils.getInstance().getSmallTextColor());
            lang_comment_text.setText(model.getCommentcount() == 0 ? "评论" : CommonUtils.getDisplayCount(model.getCommentcount()));


            //分享
            RelativeLayout lang_share = convertView.findViewById(R.id.lang_share);
            // Share opens the detail screen in share mode rather than sharing directly from the
            // row.
            lang_share.setTag(position);
            lang_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = (int) view.getTag();
                    onClickShare(position, view);
                }
            });
            //收藏
            RelativeLayout lang_collect = convertView.findViewById(R.id.lang_collect);
            lang_collect.setTag(position);
            lang_collect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = (int) view.getTag();
                    onClickCollect(position);
                }
            });

            //点赞
            RelativeLayout lang_like = convertView.findViewById(R.id.lang_like);
            lang_like.setTag(position);
            lang_like.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = (int) view.getTag();
                    onClickLike(position);
                }
            });
            //评论
            RelativeLayout lang_comment = convertView.findViewById(R.id.lang_comment);
            // The comment button opens the same detail screen as a row tap.
            lang_comment.setTag(position);
            lang_comment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = (int) view.getTag();
                    onClickDetail(position);
                }
            });
            return convertView;
        }
    }

    /*
    排序方式
     */
    private int orderType = 0;

    /**
     * Posts the redraw to the UI thread, so network callbacks on other threads can call it; it
     * does nothing once the fragment is detached.
     */
    private void update() {
        if (getActivity() == null) {
            return;
        }
        //更新页面
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapter.notifyDataSetChanged();
            }
        });

    }

    /**
     * Sent as classifyId with every request. The value 10000 also hides the search bar, so it must
     * be set before the view is first built.
     */
    public int channelType = 10000;
    /**
     * Search box hint, applied only when non-empty at first view creation.
     */
    public String tip = "";
    /**
     * Last screen width measured by calculateImageWidth.
     */
    private int screenWidth = 0;

    /**
     * 获得第一页的数据
     */

    public void getFirstData(boolean loading) {
        // With an empty list it starts a refresh from page 0. With loaded data and loading true it
        // only scrolls back to the first row, with no new request.
        if (getActivity() == null) {
            return;
        }
        if (listview == null) {
            return;
        }
        if (this.list == null) {
            return;
        }
        if (this.list.size() == 0) {
            if (mRefreshLayout != null) {
                pageindex = 0;
                mRefreshLayout.autoRefresh();
            }
        } else {
            if (loading) {
                listview.setSelection(0);
            }
        }
    }

    /**
     * Search text sent as title. It is written on the UI thread before the worker thread starts,
     * and the worker reads it.
     */
    private String dataContent = "";

    /**
     * 分页获得数据的函数
     */
    private void getData() {
        // Returns early until onCreateView has built the list. The search text is copied here, on
        // the calling thread, before the worker thread reads it.
        if (listview == null) {
            return;
        }
        hintKeyBoard();
        if (search_edit != null) {
            if (search_edit.getText() != null) {
                dataContent = search_edit.getText().toString();
            } else {
                dataContent = "";
            }
        }
        // This app-wide busy flag is cleared in each reply handler that reaches the UI thread:
        // success, failure flag and error.
        CustomApplication.isGettingData = true;
        // The request is started from a worker thread; every reply handler switches back to the UI
        // thread before touching views or list.
        new Thread() {
            @Override
            public void run() {
                super.run();
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("token", CommonUtils.formatString(CustomApplication.loginModel.getToken())); //登录用户的token
                params.put("type", "0");
                params.put("classifyId", channelType + "");
                params.put("title", CommonUtils.formatString(dataContent));
                params.put("pageIndex", pageindex + "");
                params.put("pageRecord", Records + "");
                params.put("ordertype", orderType + "");//0：时间顺序 1：时间倒序 2：热门顺序 3：随机顺序
                HttpsUtils.miniAppDo(params, "miniapp/langappid/searchlist.do", new HttpCallBack() {

                    @Override
                    public void onSuccess(String result) {
                        // Any flag other than "1" leaves the list untouched and only stops the
                        // indicator and shows the server's tip.
                        final CommonModel commonModel = GsonTools.getCommonModel(result);
                        if (commonModel.getFlag().equals("1")) {
                            //将获取数据JSON生成List集合
                            final List<LangInfoModel> langList = CommonUtils.formatLangInfoList(GsonTools.getUserLangInfoModel(result));
                            if (getActivity() == null) {
                                return;
                            }
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (avi != null) {
                                        avi.hide();
                                    }
                                    // A Loading state means the request came from load-more, so
                                    // the page is appended. Any other state is a refresh, so the
                                    // list is cleared first; clearing must come before addAll.
                                    if (mRefreshLayout.getState() == RefreshState.Loading) {
                                        mRefreshLayout.finishLoadMore();
                                    } else {
                                        list.clear();//清空自身的数据
                                        mRefreshLayout.finishRefresh();
                                    }
                                    if (langList != null && langList.size() > 0) {
                                        if (langList.size() > 0) {
                                            //显示更多
                                            mRefreshLayout.setEnableLoadMore(true);
                                        } else {
                                            mRefreshLayout.setEnableLoadMore(false);//不显示更多
                                        }
                                        list.addAll(langList);//把集合的值添加到列表中
                                        // An ad is added only to pages with more than five posts.
                                        // It goes at index 2 on the first page, otherwise at the
                                        // third slot of the new page. For example, 24 entries plus
                                        // a 12-post page gives size 36, and the ad goes at 36 - 12
                                        // + 2 = 26.
                                        if (langList.size() > 5) {
                                            AdManagerUtil adManagerUtil = AdManagerUtil.getInstance();
                                            if (adManagerUtil.AdChannel == 3) {
                                                //广点通
                                                NativeExpressADView nativeExpressADView = adManagerUtil.getNativeExpressADView();
                                                if (nativeExpressADView != null) {
                                                    if (pageindex == 0) {
                                                        list.add(2, nativeExpressADView);//把广点通也加入到信息流中
                                                    } else {
                                                        list.add((list.size() - langList.size() + 2), nativeExpressADView);//把广点通也加入到信息流中
                                                    }
                                                }
                                            } else if (adManagerUtil.AdChannel == 2) {
                                                //头条广告
                                                TTFeedAd ttFeedAd = adManagerUtil.getTTFeedAd();
                                                if (ttFeedAd != null) {
                                                    if (pageindex == 0) {
                                                        list.add(2, ttFeedAd);//把头条广告也加入到信息流中
                                                    } else {
                                                        list.add(list.size() - langList.size() + 2, ttFeedAd);//把头条广告也加入到信息流中
                                                    }
                                                }
                                            }
                                        }
                                    } else {
                                        // An empty page turns load-more off until something
                                        // re-enables it, such as the next non-empty page.
                                        isHasMore = false;
                                        mRefreshLayout.setEnableLoadMore(false);
                                    }
                                    adapter.notifyDataSetChanged();//刷新页面数据
                                    // The empty-state image appears only when the first page
                                    // leaves the list empty; later pages always hide it.
                                    if (pageindex == 0) {
                                        //第一页
                                        if (list.size() == 0) {
                                            //第一页并且没有数据
                                            no_data_img.setVisibility(View.VISIBLE);
                                        } else {
                                            //有数据
                                            no_data_img.setVisibility(View.INVISIBLE);
                                        }
                                    } else {
                                        no_data_img.setVisibility(View.INVISIBLE);
                                    }
                                    // After a first page with data, the list scrolls to the top so
                                    // a new search or sort starts at its first row.
                                    if (pageindex == 0 && langList != null && langList.size() > 0) {
                                        listview.setSelection(0);
                                    }
                                    // The page number advances only after a non-empty page, and
                                    // only after the ad placement above has used pageindex to test
                                    // for the first page.
                                    if (langList != null && langList.size() > 0) {
                                        pageindex++;
                                    }
                                    CustomApplication.isGettingData = false;
                                }
                            });
                        } else {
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
                                    CustomApplication.isGettingData = false;
                                    CustomApplication.showTip(commonModel, getActivity());
                                }
                            });
                        }
                    }

                    @Override
                    public void onError(String error) {
                        // On a transport error only the indicator is stopped. The list and
                        // pageindex stay as they were, so pulling again retries the same page.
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
                                CustomApplication.isGettingData = false;
                            }
                        });
                    }
                });
            }
        }.start();
    }


    /**
     * 点击微句中的图片
     *
     * @param v
     */
    private void onClickImageView(View v) {
        // Opens the image preview for a row's single image. The global isWatchingImg flag is set
        // before launching and is not cleared in this class, so further taps are ignored until it
        // is cleared.
        hintKeyBoard();
        if (list == null) {
            return;
        }
        if (list.size() == 0) {
            return;
        }
        if (getActivity() == null) {
            return;
        }
        if (CustomApplication.isWatchingImg) {
            return;
        }
        CustomApplication.isWatchingImg = true;
        //第"+position+"个微句的第"+(which-1)+"张图片";
        String x = v.getTag().toString();
        List<String> info = CommonUtils.stringToArrayList(x);
        String position0 = info.get(0);
        String which0 = info.get(1);
        LangInfoModel model = (LangInfoModel) list.get(Integer.valueOf(position0));
        model.getImgEnd();
        int which = Integer.valueOf(which0) - 1;
        Intent intent = new Intent(getActivity(), SelfImagePreviewActivity.class);
        intent.putExtra("position", which);
        intent.putExtra("isListImg", true);
        // The model's image string is split, and only its first element is passed as imgs. This
        // local list hides the list field for the rest of the method.
        String picstring = model.getImg();
        List<String> list = CommonUtils.stringToArrayList(picstring);
        String imgs = list.get(0);
        intent.putExtra("imgs", imgs);
        int[] location = new int[2];
        v.getLocationInWindow(location);
        int x0 = location[0];
        // The start position is moved up by 20dp, for example 60px at density 3, before being
        // passed with the image size so the preview can animate from the thumbnail's place.
        int y0 = location[1] - (int) (20 * ScreenUtils.getScreenDensity(CustomApplication.mContext));
        intent.putExtra("viewX", x0);
        intent.putExtra("viewY", y0);
        intent.putExtra("imgW", imgW);

        intent.putExtra("imgH", imgH);
        getActivity().startActivity(intent);
        // Passing 0 for both animations switches off the default activity transition.
        getActivity().overridePendingTransition(0, 0);

    }


    /**
     * 点击微句的用户名称或者微句用户的头像
     */
    private void onClickUser(int position) {
        // Opens the author's page with the author's id, a fixed type of 1, and the nickname as
        // title. The bounds check guards against stale row tags.
        hintKeyBoard();
        if (getActivity() == null) {
            return;
        }
        if (this.list == null) {
            return;
        }
        if (this.list.size() == 0) {
            return;
        }
        if (position >= this.list.size()) {
            return;
        }
        //跳转到个人主页面
        LangInfoModel model = (LangInfoModel) this.list.get(position);
        Intent intent = new Intent(getActivity(), UserLangActivity.class);
        intent.putExtra("userid", model.getUserid());
        intent.putExtra("type", 1);
        intent.putExtra("title", model.getNickname());
        startActivity(intent);
    }

    /**
     * 点击关注用户
     */
    private void onClickCare(int position) {
        // Requires login and returns at once if the author is already followed. The row is marked
        // followed and redrawn before the addcare request, and the reply is ignored, so a failed
        // request does not undo the change.
        hintKeyBoard();
        if (getActivity() == null) {
            return;
        }
        if (this.list == null) {
            return;
        }
        if (this.list.size() == 0) {
            return;
        }
        if (!CommonUtils.isLogin()) {
            //跳转登录页面
            Intent loginIntent = new Intent(getActivity(), LoginActivity.class);
            startActivity(loginIntent);
            return;
        }
        final LangInfoModel model = (LangInfoModel) this.list.get(position);
        if (model.iscare()) {
            return;
        }
        model.setIscare(true);
        this.list.set(position, model);
        adapter.notifyDataSetChanged();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("token", CustomApplication.loginModel.getToken()); //登录用户的token
        params.put("authorid", model.getUserid());//作者ID
        params.put("dataId", model.getLangid());//微句ID
        HttpsUtils.miniAppDo(params, "miniapp/langappid/addcare.do", new HttpCallBack() {

            @Override
            public void onError(String error) {

            }

            @Override
            public void onSuccess(String result) {

            }
        });
    }

    /**
     * 点击微句详情按钮
     *
     * @param position
     */
    private void onClickDetail(int position) {
        // Only LangInfoModel entries open the detail screen, which gets the model as a
        // Serializable extra; ad rows and out-of-range positions are ignored.
        hintKeyBoard();
        if (getActivity() == null) {
            return;
        }
        if (this.list == null) {
            return;
        }
        if (this.list.size() == 0) {
            return;
        }
        if (position >= this.list.size()) {
            return;
        }
        //跳转微句详情
        Object object = this.list.get(position);
        if (object instanceof LangInfoModel) {
            LangInfoModel model = (LangInfoModel) object;
            Intent intent = new Intent(getActivity(), LangDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("model", model);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }


    /**
     * 点击分享按钮
     *
     * @param position
     */
    private void onClickShare(int position, View view) {
        // Opens the detail screen with the share flag set, so sharing happens there and not in
        // this fragment.
        hintKeyBoard();
        if (getActivity() == null) {
            return;
        }
        if (this.list == null) {
            return;
        }
        if (this.list.size() == 0) {
            return;
        }
        LangInfoModel model = (LangInfoModel) this.list.get(position);
        Intent intent = new Intent(getActivity(), LangDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("model", model);
        bundle.putBoolean("share", true);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * 点击微句收藏按钮
     *
     * @param position
     */
    private void onClickCollect(int position) {
        // Requires login. A collected post is uncollected at once, with its count kept from going
        // below zero, before cancleCollect is sent. An uncollected post changes only after the
        // folder dialog reports true, and then its flag and count are updated on the UI thread.
        hintKeyBoard();
        if (getActivity() == null) {
            return;
        }
        if (this.list == null) {
            return;
        }
        if (this.list.size() == 0) {
            return;
        }
        if (!CommonUtils.isLogin()) {
            //跳转登录页面
            Intent loginIntent = new Intent(getActivity(), LoginActivity.class);
            startActivity(loginIntent);
            return;
        }
        final LangInfoModel model = (LangInfoModel) this.list.get(position);
        if (model.iscollect()) {
            //已经收藏，取消收藏
            model.setIscollect(false);
            if (model.getCollectcount() > 0) {
                model.setCollectcount(model.getCollectcount() - 1);
            }
            this.list.set(position, model);
            adapter.notifyDataSetChanged();
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("token", CustomApplication.loginModel.getToken()); //登录用户的token
            params.put("id", model.getLangid());//微句ID
            HttpsUtils.miniAppDo(params, "miniapp/langappid/cancleCollect.do", new HttpCallBack() {

                @Override
                public void onError(String error) {

                }

                @Override
                public void onSuccess(String result) {
                    Log.e("TAG", "笔芯结果：" + result);


                }
            });
        } else {
            //现在需要弹出选择收藏文件夹对话框
            AppCommon.showCollection(getActivity(), model.getLangid(), "1", new CollectionCallBack() {
                @Override
                public void onResult(boolean showCollection) {
                    if (showCollection) {
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    model.setIscollect(true);
                                    model.setCollectcount(model.getCollectcount() + 1);
                                    list.set(position, model);
                                    adapter.notifyDataSetChanged();
                                }
                            });
                        }
                    }
                }
            });

        }
    }


    /**
     * 点击微句点赞按钮
     *
     * @param position
     */
    private void onClickLike(int position) {
        // Requires login and toggles like locally before the request, with the count kept from
        // going below zero on unlike. Replies are only logged, so a failed request leaves the
        // local state in place.
        hintKeyBoard();
        if (getActivity() == null) {
            return;
        }
        if (this.list == null) {
            return;
        }
        if (this.list.size() == 0) {
            return;
        }
        if (!CommonUtils.isLogin()) {
            //跳转登录页面
            Intent loginIntent = new Intent(getActivity(), LoginActivity.class);
            startActivity(loginIntent);
            return;
        }
        final LangInfoModel model = (LangInfoModel) this.list.get(position);
        if (model.islike()) {
            //已经点赞了
            //可以取消赞
            model.setIslike(false);
            if (model.getLikecount() > 0) {
                model.setLikecount(model.getLikecount() - 1);
            }
            this.list.set(position, model);
            adapter.notifyDataSetChanged();
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("token", CustomApplication.loginModel.getToken()); //登录用户的token
            params.put("id", model.getLangid());//微句ID
            HttpsUtils.miniAppDo(params, "miniapp/langappid/canclelike.do", new HttpCallBack() {

                @Override
                public void onError(String error) {

                }

                @Override
                public void onSuccess(String result) {
                    Log.e("TAG", "笔芯结果：" + result);

                }
            });
        } else {
            //还未点赞
            //进行点赞操作
            model.setIslike(true);
            model.setLikecount(model.getLikecount() + 1);
            this.list.set(position, model);
            adapter.notifyDataSetChanged();
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("token", CustomApplication.loginModel.getToken()); //登录用户的token
            params.put("id", model.getLangid());//微句ID
            // A like is sent as type 1 with answerid 0.
            params.put("type", "1");
            params.put("answerid", 0 + "");//答案cardid
            HttpsUtils.miniAppDo(params, "miniapp/langappid/langcl.do", new HttpCallBack() {

                @Override
                public void onError(String error) {

                }

                @Override
                public void onSuccess(String result) {
                    Log.e("TAG", "笔芯结果：" + result);


                }
            });
        }


    }

    /**
     * 点击微句分享按钮
     * type=0微信朋友圈  1微信会话
     */
    private void shareToWX(int type) {
        // Sends mLangInfoModel's title to WeChat as a plain text message. Type 0 goes to the
        // timeline and any other value to a chat session.
        String url = mLangInfoModel.getTitle();
        WXTextObject weixinObject = new WXTextObject();
        weixinObject.text = url;
        WXMediaMessage weixinMessage = new WXMediaMessage();
        weixinMessage.mediaObject = weixinObject;
        weixinMessage.description = mLangInfoModel.getTitle();
        //创建一个请求对象
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        //初始化req
        req.transaction = buildTransaction("text");
        req.message = weixinMessage;
        req.scene = (type == 0) ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        //调用api接口发送数据到微信
        CustomApplication.mWxApi.sendReq(req);
    }

    /**
     * Builds a transaction id from the type plus the current time in milliseconds, for example
     * "text12345" for 12345 ms. A null type gives the milliseconds alone.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

}
