/*
 * Shows a paged, pull-to-refresh list of LangInfoModel items in a ListView, with a cached first
 * page, per-row actions and a local broadcast for share results. getData runs on a worker thread:
 * it may first replay the JSON cached under "LatestData", then requests getlanglist.do and, back
 * on the UI thread, either appends the page (load-more) or replaces the shared list (refresh)
 * before notifying MyAdapter. MyAdapter.getView binds each row and stores the row position in view
 * tags, so the click handlers can look the item up again in list. The care, like and uncollect
 * handlers change the model and redraw first, then post the change to the server.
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
import com.welmevel.rightbe.MainActivity;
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
import com.welmevel.rightbe.lang.activity.SelfImagePreviewActivity;
import com.welmevel.rightbe.lang.activity.UserLangActivity;
import com.welmevel.rightbe.login.LoginActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LatestLangFragment extends BaseAnalyticsFragment {

    /**
     * Inflated once and kept across view re-creation; onCreateView returns this same instance
     * after detaching it from any previous parent.
     */
    private View rootView;
    /**
     * Index of the next page to request: the refresh listener resets it to 0, and it goes up by
     * one only after a page that returned at least one item.
     */
    private int pageindex = 0;
    private MyAdapter adapter;
    public MainActivity mainActivity;
    /**
     * Backing data for MyAdapter; getCount and getView read it directly, so every change is
     * followed by notifyDataSetChanged on the UI thread.
     */
    private List<LangInfoModel> list;
    /**
     * Labels from NavUtils.initNav; onClickDelete builds one action-sheet entry per label and
     * matches the chosen label to pick the navigation call.
     */
    private List<String> mapList;
    private List<String> nameList;
    private ListView listview;
    private Button care_circle_button;
    private RelativeLayout share_lang_layout;
    private RefreshLayout mRefreshLayout;
    private boolean isHasMore = false;
    /**
     * Page size sent as "pagerecords" on every list request.
     */
    private static final int Records = 12;
    /**
     * Width and height in pixels for list images, set by calculateImageWidth and applied to both
     * the single image and the banner in getView.
     */
    private int imgW = 0;
    private int imgH = 0;
    private int screenWidth = 0;
    public String userid = null;
    private PublishSelectPicPopupWindow menuWindow;
    private AVLoadingIndicatorView avi;
    /**
     * Derives the row image size from the current screen width so images fill the row between the
     * side paddings.
     */
    private void calculateImageWidth() {

        int width = ScreenUtils.getScreenWidth(getActivity());
        // Subtracts the left and right padding from the full width; for example a 1080px screen
        // with a 48px padding gives imgW = 1080 - 96 = 984.
        imgW = width - getResources().getDimensionPixelSize(R.dimen.paddingLR) * 2;
        float w = (float) imgW;
        // Height is the width divided by a fixed factor and rounded; with imgW = 984, 984 /
        // 1.7647059 is about 557.6, so imgH becomes 558.
        float h = w / 1.7647059f;
        imgH =  Math.round(h);
        screenWidth = width;
    }

    /**
     * Recomputes image sizes after a configuration change such as rotation; rows bound after this
     * point pick up the new imgH.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        //按新的屏幕宽度重新计算图片尺寸
        calculateImageWidth();
    }

    /**
     * Builds the view tree and wires refresh, paging and click handling only on the first call;
     * later calls reuse rootView so the loaded list and scroll state survive.
     */
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        // Runs on every call, not only on first inflation, so imgW and imgH always match the
        // current screen width.
        calculateImageWidth();
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.sharelangfragment, container, false);
            avi=rootView.findViewById(R.id.avi);
            // The first fetch below must request page 0 so the cached first page can be shown and
            // the stored paging cursor is cleared.
            pageindex = 0;
            if (list == null) {
                list = new ArrayList<>();
            }
            // Holds three fixed share-menu labels, built once.
            if (nameList == null) {
                nameList = new ArrayList<>();
                nameList.add("分享给微信好友");
                nameList.add("分享到微信朋友圈");
                nameList.add("取消");
            }
            listview = (ListView) rootView.findViewById(R.id.lang_listview);
            care_circle_button = rootView.findViewById(R.id.care_circle_button);
            // Placeholder button shown while the list is empty; both fetch paths hide it once
            // items arrive.
            care_circle_button.setVisibility(View.VISIBLE);
            care_circle_button.setClickable(true);
            care_circle_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the placeholder retries only when nothing is loaded and no refresh
                    // or load-more is already running, so repeated taps cannot start overlapping
                    // fetches.
                    if(list!=null && list.size() == 0){
                        if (mRefreshLayout.getState() != RefreshState.Loading && mRefreshLayout.getState() != RefreshState.Refreshing)
                        {
                            mRefreshLayout.autoRefresh();
                        }
                    }
                }
            });
            adapter = new MyAdapter();
            listview.setAdapter(adapter);
            // Row clicks open the detail screen; the empty-list guard covers clicks before any
            // data is present.
            listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Log.e("TAG","position="+position);
                    if(list==null || list.size()==0){
                        return;
                    }
                    int p = position;
                    onClickDetail(p);
                }
            });
            // The refresh layout must be set up before getData runs, because the fetch callbacks
            // read its state to tell a load-more from a refresh.
            mRefreshLayout = (RefreshLayout) rootView.findViewById(R.id.refreshLayout);
            BezierRadarHeader bezierRadarHeader = new BezierRadarHeader(getActivity()).setEnableHorizontalDrag(true);
            mRefreshLayout.setRefreshHeader(bezierRadarHeader);

            //footer固定在列表后面
            ClassicsFooter classicsFooter = new ClassicsFooter(getActivity());
            // FixedBehind keeps the footer in place behind the list instead of scrolling it with
            // the content.
            classicsFooter.setSpinnerStyle(SpinnerStyle.FixedBehind);
            mRefreshLayout.setRefreshFooter(classicsFooter);

            mRefreshLayout.setPrimaryColors(AppThemeUtils.getInstance().getRefreshBackgroundColor(),
                    AppThemeUtils.getInstance().getRefreshAccessColor());

            mRefreshLayout.setEnableRefresh(true);//是否启用下拉刷新
            mRefreshLayout.setEnableLoadMore(true);//是否启用上拉加载
            // Pull-to-refresh restarts from page 0; the success handler then clears list before
            // adding the new page because the state is not Loading.
            mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(RefreshLayout refreshlayout) {
                    pageindex = 0;
                    getData();
                }
            });
            // Load-more keeps the current pageindex, which the previous successful page already
            // advanced.
            mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore(RefreshLayout refreshlayout) {
                    getData();
                }
            });

            share_lang_layout = (RelativeLayout) rootView.findViewById(R.id.share_lang_layout);
            share_lang_layout.setBackgroundColor(AppThemeUtils.getInstance().getBackgroundColor());
            listview.setBackgroundColor(AppThemeUtils.getInstance().getBackgroundColor());
            listview.setDivider(new ColorDrawable(AppThemeUtils.getInstance().getBackgroundColor()));
            // Divider height is 10 density-independent pixels; on a density of 3.0 this gives a
            // 30px gap between rows.
            float dx =  ScreenUtils.getScreenDensity(CustomApplication.mContext) * 10.0f;
            listview.setDividerHeight((int) dx);
            care_circle_button.setBackgroundColor(AppThemeUtils.getInstance().getBackgroundColor());
            // Loaded here so the navigation sheet opened from the location button has its entries
            // ready.
            mapList = NavUtils.initNav();
            // Initial fetch; with list empty and pageindex 0 it first shows the cached page, then
            // loads fresh data.
            getData();

        } else {
            // A View can have only one parent, so the kept rootView is removed from its old
            // container before being returned again.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    /**
     * Registers the share-result receiver once per fragment instance; onDestroy removes it, so the
     * two calls pair up over the fragment's life.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerBroadcast();
    }

    /**
     * Unregisters the same receiver object registered in onCreate.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mItemViewListClickReceiver);
    }

    /**
     * Listens only for the "WXShareResult" action on the app-local broadcast bus.
     */
    private void registerBroadcast() {
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
        IntentFilter itemViewFilter = new IntentFilter();
        itemViewFilter.addAction("WXShareResult");
        localBroadcastManager.registerReceiver(mItemViewListClickReceiver, itemViewFilter);
    }

    /**
     * On a share result for mLangInfoModel, reports the share to the server and, on success, bumps
     * that item's share count in list.
     */
    BroadcastReceiver mItemViewListClickReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            System.out.println("OK");
            // Ignores other actions and any broadcast that arrives while no item is selected for
            // sharing.
            if(intent.getAction().equals("WXShareResult") && mLangInfoModel != null){
                HashMap<String, String> parameterMap = new HashMap<String, String>();
                parameterMap.put("token", CustomApplication.loginModel.getToken());
                parameterMap.put("id",mLangInfoModel.getLangid());
                HttpsUtils.miniAppDo(parameterMap, "miniapp/langappid/sharelanginfo.do", new HttpCallBack() {
                    @Override
                    public void onSuccess(String json) {
                        avi.hide();
                        CommonModel commonModel = GsonTools.getCommonModel(json);
                        // A flag of "1" means the server accepted the share; any other flag is
                        // shown to the user through showTip.
                        if (commonModel.getFlag().equals("1")) {
                            mLangInfoModel.setSharecount(mLangInfoModel.getSharecount()+1);
                            // Finds the item by object equality in list and writes it back, then
                            // update redraws the row with the new count.
                            int p = list.indexOf(mLangInfoModel);
                            list.set(p,mLangInfoModel);
                            update();
                        } else {
                            CustomApplication.showTip(commonModel, getActivity());
                        }
                    }

                    @Override
                    public void onError(final String exception) {
                        avi.hide();
                    }
                });
            }
        }
    };


    /**
     * Posts notifyDataSetChanged to the UI thread because the adapter has to be notified there;
     * does nothing once the fragment is detached.
     */
    private void update() {
        if (getActivity() == null) {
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
     * Starts a refresh through the layout, which calls onRefresh, resets pageindex and fetches
     * page 0; the null check covers calls before onCreateView has run.
     */
    public void updateFirstPage() {
        if (getActivity() == null) {
            return;
        }
        if(mRefreshLayout != null){
            mRefreshLayout.autoRefresh();
        }
    }

    /**
     * With no items it starts a fresh load from page 0; with items present it only scrolls back to
     * the top when isFirst is true.
     */
    public void getFirstData(boolean isFirst) {
        if (getActivity() == null) {
            return;
        }
        if(listview == null ){
            return;
        }
        if(list == null){
            return;
        }
        // An empty list means nothing has loaded yet or the last fetch failed, so a refresh is
        // started instead of a scroll.
        if (list.size() == 0) {
            if(mRefreshLayout != null){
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
     * Fetches one page on a new thread and merges it into list on the UI thread; the refresh
     * layout's state at response time decides between append and replace.
     */
    private void getData() {

        // Skips fetching until onCreateView has created the list view, since the callbacks touch
        // the adapter and the view.
        if(listview == null ){
            return;
        }

        // The cache read and request setup run off the UI thread; every change to list or views is
        // posted back through runOnUiThread.
        new Thread() {
            @Override
            public void run() {
                super.run();
                // Only for a first-page request with nothing shown, the last cached first page is
                // displayed at once while the network request is in flight.
                if(list.size()==0 && pageindex == 0){
                    SPManageUtils spManageUtils = SPManageUtils.getInstance(CustomApplication.mContext);
                    String json = spManageUtils.getSPString("LatestData","");
                    if(!CommonUtils.isEmpty(json)){
                        final List<LangInfoModel> langList = CommonUtils.formatLangInfoList(GsonTools.getUserLangInfoModel(json));

                        // Stops if the fragment was detached while the cache was being parsed.
                        if (getActivity() == null) {
                            return;
                        }
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                if(langList != null && langList.size()>0){
                                    list.addAll(langList);
                                    if (care_circle_button.getVisibility() == View.VISIBLE) {
                                        care_circle_button.setVisibility(View.GONE);
                                    }
                                }
                                adapter.notifyDataSetChanged();
                            }
                        });
                    }
                }
                // Request parameters: token (formatted through CommonUtils.formatString), type
                // "1", page position and page size.
                HashMap<String, String> parameterMap = new HashMap<String, String>();
                parameterMap.put("token", CommonUtils.formatString(CustomApplication.loginModel.getToken()));
                parameterMap.put("type", "1");
                // Later pages use the stored cursor when there is one: for example, after a page
                // whose last item had id 5020, the request sends pageindex "0" with contentId
                // "5020"; without a cursor it sends the numeric pageindex.
                if (pageindex > 0) {
                    SPManageUtils spManageUtils = SPManageUtils.getInstance(CustomApplication.mContext);
                    String contentId = spManageUtils.getSPString(CommonUtils.getKey(2),"");
                    if(CommonUtils.isEmpty(contentId)){
                        parameterMap.put("pageindex", "" + pageindex);
                    }else{
                        parameterMap.put("pageindex", "0");
                        parameterMap.put("contentId", contentId);
                    }
                } else {
                    // A first-page request clears the stored cursor so paging starts over from the
                    // newest items.
                    SPManageUtils spManageUtils = SPManageUtils.getInstance(CustomApplication.mContext);
                    spManageUtils.putSPString(CommonUtils.getKey(2),"");
                    parameterMap.put("pageindex", "" + pageindex);
                }
                parameterMap.put("pagerecords", "" + Records);

                // The callbacks may fire after the fragment is detached, so each one checks
                // getActivity before posting UI work.
                HttpsUtils.miniAppDo(parameterMap, "miniapp/langappid/getlanglist.do", new HttpCallBack() {
                    @Override
                    public void onSuccess(String json) {
                        final CommonModel commonModel = GsonTools.getCommonModel(json);
                        // Only a flag of "1" is treated as data; other flags end the spinner and
                        // show the server message.
                        if (commonModel.getFlag().equals("1")) {
                            final List<LangInfoModel> langList = CommonUtils.formatLangInfoList(GsonTools.getUserLangInfoModel(json));
                            if (getActivity() == null) {
                                return;
                            }

                            // Saves the id of the last item of this page as the cursor for the
                            // next load-more request.
                            if(langList != null && langList.size()>0){
                                LangInfoModel langInfoModel = langList.get(langList.size()-1);
                                SPManageUtils spManageUtils = SPManageUtils.getInstance(CustomApplication.mContext);
                                spManageUtils.putSPString(CommonUtils.getKey(2),""+langInfoModel.getId());
                            }

                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // A Loading state means this response answers a load-more, so
                                    // items are appended; otherwise it answers a refresh or the
                                    // first load, and list is cleared first, which also drops any
                                    // cached items shown earlier.
                                    if (mRefreshLayout.getState() == RefreshState.Loading) {
                                        mRefreshLayout.finishLoadMore();
                                    } else {
                                        list.clear();
                                        mRefreshLayout.finishRefresh();
                                    }
                                    // Only a non-empty first page replaces the cache under
                                    // "LatestData"; an empty page turns load-more off.
                                    if (langList != null && langList.size() > 0) {
                                        if (pageindex == 0) {
                                            SPManageUtils spManageUtils = SPManageUtils.getInstance(CustomApplication.mContext);
                                            spManageUtils.putSPString("LatestData",json);
                                        }
                                        // This branch only runs for a non-empty page, so here
                                        // load-more is switched back on.
                                        if(langList.size()>0){
                                            mRefreshLayout.setEnableLoadMore(true);
                                        }else{
                                            mRefreshLayout.setEnableLoadMore(false);
                                        }
                                        list.addAll(langList);
                                        if (care_circle_button.getVisibility() == View.VISIBLE) {
                                            care_circle_button.setVisibility(View.GONE);
                                        }
                                    } else {
                                        isHasMore = false;
                                        mRefreshLayout.setEnableLoadMore(false);
                                    }
                                    adapter.notifyDataSetChanged();
                                    // After a first-page load the list jumps back to the top.
                                    if (pageindex == 0) {
                                        listview.setSelection(0);
                                    }
                                    // Advances the page only when items arrived, so an empty page
                                    // asks for the same index next time.
                                    if (langList != null && langList.size() > 0) {
                                        pageindex += 1;
                                    }
                                }
                            });
                        } else {
                            // The failure branch only ends the spinner; list keeps whatever it
                            // showed before.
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
                                    CustomApplication.showTip(commonModel, getActivity());
                                }
                            });
                        }
                    }

                    // On a transport error only the refresh or load-more indicator is stopped;
                    // list and pageindex stay as they were.
                    @Override
                    public void onError(final String exception) {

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
     * Adapts list to rows; positions are indices into list, and each clickable part stores its
     * position as a tag to reach the item later.
     */
    private class MyAdapter extends BaseAdapter {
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
            // The row id is simply the position, as the list has no stable ids.
            return position;
        }

        @Override
        public boolean isEnabled(int position) {
            return super.isEnabled(position);
        }

        /**
         * Binds one row: icons, header text, theme colours, the images (banner or single picture)
         * and the share, collect, like and comment counters, reusing convertView where possible.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            final LangInfoModel langInfoModel = list.get(position);
            View listviewLayout = convertView;
            // Inflates a new row only when there is no recycled view to reuse.
            if (listviewLayout == null) {
                listviewLayout = View.inflate(getActivity(), R.layout.banner_lang_item_layout, null);
            }

            //复用的布局里找不到头像控件时重新加载布局
            if(listviewLayout.findViewById(R.id.lang_user_header) == null){
                listviewLayout = View.inflate(getActivity(), R.layout.banner_lang_item_layout, null);
            }

            ImageView header_img = (ImageView) listviewLayout.findViewById(R.id.lang_user_header);
            ImageView private_icon = (ImageView) listviewLayout.findViewById(R.id.private_icon);
            // The private icon is removed from layout when absent, while the member icon below
            // keeps its space when absent.
            if (!CommonUtils.isEmpty(langInfoModel.getPrivateIcon())) {
                private_icon.setVisibility(View.VISIBLE);
                Glide.with(getActivity()).load(langInfoModel.getPrivateIcon())
                        .transform(new CircleTransform(getActivity())).dontAnimate().into(private_icon);
            } else {
                private_icon.setVisibility(View.GONE);
            }

            ImageView member_icon = (ImageView) listviewLayout.findViewById(R.id.lang_member_icon);
            // Member icon is cached on disk in its decoded form; an empty URL hides it but keeps
            // the spot.
            if (!CommonUtils.isEmpty(langInfoModel.getMemberIcon())) {
                member_icon.setVisibility(View.VISIBLE);
                Glide.with(getActivity()).load(langInfoModel.getMemberIcon())
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .fitCenter().centerCrop().into(member_icon);
            } else {
                // INVISIBLE rather than GONE leaves the header layout unchanged for rows without a
                // member icon.
                member_icon.setVisibility(View.INVISIBLE);
            }

            FrameLayout header_layout = (FrameLayout) listviewLayout.findViewById(R.id.lang_user_header_layout);
            // Position tags are reset on each bind, so a recycled view always points at the item
            // it currently shows.
            header_layout.setTag(position);
            header_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int p = (int) v.getTag();
                    onClickUser(p);
                }
            });

            TextView nickname = (TextView) listviewLayout.findViewById(R.id.lang_user_nickname);
            nickname.setTag(position);
            nickname.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int p = (int) v.getTag();
                    onClickUser(p);
                }
            });

            TextView langTime = (TextView) listviewLayout.findViewById(R.id.lang_time);
            Button langCare = (Button) listviewLayout.findViewById(R.id.lang_care);
            langCare.setTag(position);
            langCare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int p = (int) v.getTag();
                    onClickCare(p);
                }
            });

            ExpandableTextView expandable_text_title = (ExpandableTextView) listviewLayout.
                    findViewById(R.id.lang_content);
            expandable_text_title.setOnExpandStateChangeListener(new ExpandableTextView.OnExpandStateChangeListener() {
                @Override
                public void onExpandStateChanged(TextView textView, boolean isExpanded) {

                }

                // Tapping the text body opens the detail screen for the row position passed in by
                // the text view.
                @Override
                public void onClickContentText(int position) {
                    onClickDetail(position);
                }

                // Long press opens the shared item menu, after checking the position is still
                // inside list.
                @Override
                public void onLongPressContentText(int position) {
                    if (getActivity() == null) {
                        return;
                    }
                    if(list==null || list.size()==0){
                        return;
                    }
                    if (position >= list.size()) {
                        return;
                    }
                    LangInfoModel langInfoModel = list.get(position);
                    AppCommon.showMenu(getActivity(), langInfoModel.getTitle(),
                            langInfoModel.isOriginal(), langInfoModel.getLangid(), langInfoModel);
                }

                // A double tap on the text toggles like, the same as pressing the like button.
                @Override
                public void onDoubleContentText(int position) {
                    onClickLike(position);
                }
            });

            Glide.with(getActivity()).load(langInfoModel.getHeader())
                    .transform(new CircleTransform(getActivity()))
                    .dontAnimate()
                    .into(header_img);

            nickname.setText(langInfoModel.getNickname());
            // An empty type name is replaced with a default label and written back into the model,
            // so later binds see it as set.
            if(CommonUtils.isEmpty(langInfoModel.getTypename())){
                langInfoModel.setTypename("微句");
            }
            langTime.setText(langInfoModel.getTypename() + " · " + langInfoModel.getTime());
            // With a signature the line reads "sign · type · time", otherwise "type · time".
            if (!CommonUtils.isEmpty(langInfoModel.getSign())) {
                langTime.setText(langInfoModel.getSign() + " · " + langInfoModel.getTypename() + " · " + langInfoModel.getTime());
            }

            // The care button is hidden once the item is cared for; INVISIBLE keeps the row layout
            // fixed.
            if (langInfoModel.iscare()) {
                langCare.setVisibility(View.INVISIBLE);
            } else {
                langCare.setVisibility(View.VISIBLE);
            }
            // The position goes with the text so the text view's callbacks can report which row
            // was touched.
            expandable_text_title.setText(langInfoModel.getTitle(), position);

            RelativeLayout lang_item_layout = (RelativeLayout) listviewLayout.findViewById(R.id.lang_item_layout);
            lang_item_layout.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());
            nickname.setTextColor(AppThemeUtils.getInstance().getUserNameColorOfWeiJu());
            // Members' nicknames use a separate theme colour in place of the default one just set.
            if (!CommonUtils.isEmpty(langInfoModel.getMemberIcon())) {
                nickname.setTextColor(AppThemeUtils.getInstance().getMemberNicknameColor());
            }
            expandable_text_title.mTvContent.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
            View line = listviewLayout.findViewById(R.id.lang_item_line);
            line.setBackgroundColor(AppThemeUtils.getInstance().getBackgroundColor());

            langTime.setTextColor(AppThemeUtils.getInstance().getSmallTextColor());
            // Location row: when a location is present it shows "city  ·  location", and tapping
            // it opens the navigation sheet via onClickDelete.
            LinearLayout lang_op_layout = (LinearLayout)listviewLayout.findViewById(R.id.lang_op_layout);
            Button lang_op1 = (Button)listviewLayout.findViewById(R.id.lang_op1);
            lang_op1.setTag(position);
            lang_op1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int p = (int) v.getTag();
                    onClickDelete(p);
                }
            });
            if(!CommonUtils.isEmpty(langInfoModel.getLocation())){
                lang_op_layout.setVisibility(View.VISIBLE);
                lang_op1.setVisibility(View.VISIBLE);
                String text = langInfoModel.getCity() + "  ·  " +langInfoModel.getLocation();
                lang_op1.setText(text);
            }else{
                lang_op_layout.setVisibility(View.GONE);
                lang_op1.setVisibility(View.GONE);
            }

            FrameLayout up_img_layout = (FrameLayout) listviewLayout.findViewById(R.id.up_img_layout);
            ImageView up_img_1 = (ImageView) listviewLayout.findViewById(R.id.up_img_1);
            ViewGroup.LayoutParams para;
            // Both the single image and the banner are forced to full width and the computed imgH,
            // so every row's picture area has the same height.
            para = up_img_1.getLayoutParams();
            para.width = LinearLayout.LayoutParams.MATCH_PARENT;
            para.height = imgH;
            up_img_1.setLayoutParams(para);

            BannerView banner_view = (BannerView) listviewLayout.findViewById(R.id.banner_view);
            ViewGroup.LayoutParams paraBanner = banner_view.getLayoutParams();//获取到图片控件属性LayoutParams
            paraBanner.width = LinearLayout.LayoutParams.MATCH_PARENT;
            paraBanner.height = imgH;
            banner_view.setLayoutParams(paraBanner);//设置进去
            TextView img_count = (TextView) listviewLayout.findViewById(R.id.img_count);

            // Picks the image area: no list hides everything; more than one image on Android 5.0
            // or later uses the swiping banner with a counter; otherwise one picture is shown.
            if (langInfoModel.getImglist() == null) {
                banner_view.setVisibility(View.GONE);
                up_img_layout.setVisibility(View.GONE);
                img_count.setVisibility(View.GONE);
            } else if (langInfoModel.getImglist().size() > 1 && Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP) {
                banner_view.setVisibility(View.VISIBLE);
                img_count.setVisibility(View.VISIBLE);
                up_img_layout.setVisibility(View.GONE);
                banner_view.setDataList(langInfoModel.getImglist(), listview,
                        position,img_count,getActivity(),imgW,imgH,langInfoModel.getSmallImg());

            }else{
                // On older releases a multi-image item still shows a count label, for example "3张"
                // for three images, over the first picture.
                if(langInfoModel.getImglist().size()>1){
                    img_count.setVisibility(View.VISIBLE);
                    img_count.setText(langInfoModel.getImglist().size() + "张");
                }else{
                    img_count.setVisibility(View.GONE);
                }

                banner_view.setVisibility(View.GONE);
                up_img_layout.setVisibility(View.VISIBLE);
                up_img_layout.setClickable(true);
                // The tag "position,1" carries the row and the 1-based image index;
                // onClickImageView splits it and turns the index into 0.
                String mark1 = position + "," + 1;
                up_img_layout.setTag(mark1);
                up_img_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.e("TAG","点击了图片:"+v.getTag());
                        onClickImageView(v);
                    }
                });
                // Loads the first image with the item's small-image suffix appended,
                // centre-cropped with rounded corners and the theme default bitmap as placeholder
                // and error image.
                Glide.with(getActivity()).load(langInfoModel.getImglist().get(0) + CommonUtils.formatString(langInfoModel.getSmallImg()))
                        .dontAnimate()
                        .placeholder(AppThemeUtils.getInstance().getDefaultBitmap())
                        .error(AppThemeUtils.getInstance().getDefaultBitmap())
                        .transform(new CenterCrop(),new GlideRoundTransform(getActivity(), 6))
                        .into(up_img_1);
            }

            final ImageView share_img = (ImageView) listviewLayout.findViewById(R.id.lang_share_img);
            final TextView share_text = (TextView) listviewLayout.findViewById(R.id.lang_share_text);
            share_text.setTextColor(AppThemeUtils.getInstance().getSmallTextColor());
            share_text.setTextColor(AppThemeUtils.getInstance().getSmallTextColor());
            // Each counter shows a word label at zero and the formatted count otherwise.
            if(langInfoModel.getSharecount() == 0){
                share_text.setText("分享");
            }else{
                share_text.setText("" +CommonUtils.getDisplayCount(langInfoModel.getSharecount()));
            }
            final ImageView collect_img = (ImageView) listviewLayout.findViewById(R.id.lang_collect_img);
            final TextView collect_text = (TextView) listviewLayout.findViewById(R.id.lang_collect_text);

            // Collected items use the selected icon and the green text colour; others use the
            // plain icon and the theme colour.
            if(langInfoModel.iscollect()){
                collect_img.setImageResource(R.drawable.collection_sel);
                collect_text.setTextColor(ContextCompat.getColor(getActivity(), R.color.lightGreenColor));
            }else {
                collect_img.setImageResource(R.drawable.collection);
                collect_text.setTextColor(AppThemeUtils.getInstance().getSmallTextColor());
            }
            if(langInfoModel.getCollectcount() == 0){
                collect_text.setText("收藏");
            }else{
                collect_text.setText(""+CommonUtils.getDisplayCount(langInfoModel.getCollectcount()));
            }

            final ImageView like_img = (ImageView) listviewLayout.findViewById(R.id.lang_like_img);
            TextView like_text = (TextView) listviewLayout.findViewById(R.id.lang_like_text);

            if(langInfoModel.islike()){
                like_img.setImageResource(R.drawable.workgroup_img_like_sel);
                like_text.setTextColor(ContextCompat.getColor(getActivity(), R.color.lightGreenColor));
            }else {
                like_img.setImageResource(R.drawable.workgroup_img_like);
                like_text.setTextColor(AppThemeUtils.getInstance().getSmallTextColor());
            }
            // At zero likes the label depends on the item type: types 21 and 30 share one label,
            // type 44 has another, all other types a third.
            if(langInfoModel.getLikecount() == 0){
                int type = langInfoModel.getType();
                if(type == 21 || type == 30){
                    like_text.setText("喜欢");
                }else if(type == 44){
                    like_text.setText("同感");
                }else{
                    like_text.setText("笔芯");
                }
            }else{
                like_text.setText(""+CommonUtils.getDisplayCount(langInfoModel.getLikecount()));
            }

            final ImageView comment_img = (ImageView) listviewLayout.findViewById(R.id.lang_share_comment);
            final TextView comment_text = (TextView) listviewLayout.findViewById(R.id.lang_comment_text);
            comment_text.setTextColor(AppThemeUtils.getInstance().getSmallTextColor());
            comment_text.setTextColor(AppThemeUtils.getInstance().getSmallTextColor());
            if(langInfoModel.getCommentcount() == 0){
                comment_text.setText("评论");
            }else{
                comment_text.setText(""+CommonUtils.getDisplayCount(langInfoModel.getCommentcount()));
            }

            RelativeLayout lang_share = (RelativeLayout) listviewLayout.findViewById(R.id.lang_share);
            // The share area opens the detail screen with a share flag instead of sharing directly
            // from the list.
            lang_share.setTag(position);
            lang_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int p = (int) v.getTag();
                    onClickShare(p,v);
                }
            });

            final RelativeLayout lang_collect = (RelativeLayout) listviewLayout.findViewById(R.id.lang_collect);
            lang_collect.setTag(position);
            lang_collect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int p = (int) v.getTag();
                    onClickCollect(p);
                }
            });

            RelativeLayout like_layout = (RelativeLayout) listviewLayout.findViewById(R.id.lang_like);
            like_layout.setTag(position);
            like_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int p = (int) v.getTag();
                    onClickLike(p);
                }
            });

            RelativeLayout comment_layout = (RelativeLayout) listviewLayout.findViewById(R.id.lang_comment);
            comment_layout.setTag(position);
            comment_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int p = (int) v.getTag();
                    onClickDetail(p);
                }
            });

            return listviewLayout;
        }
    }

    /**
     * Opens the full-screen preview for the tapped single image, passing its on-screen position
     * and size.
     */
    private void onClickImageView(View view) {
        if(list==null || list.size()==0){
            return;
        }
        if (getActivity() == null) {
            return;
        }

        // This shared flag is set before the preview starts, so repeated taps are ignored while it
        // stays set.
        if (CustomApplication.isWatchingImg) {
            return;
        }
        CustomApplication.isWatchingImg = true;

        // Splits the "position,index" tag; for "4,1" the item is list[4] and the start index is 1
        // - 1 = 0.
        List<String> mark = CommonUtils.stringToArrayList(view.getTag().toString());
        LangInfoModel langInfoModel = list.get(Integer.valueOf(mark.get(0)));
        langInfoModel.getImgEnd();
        int start = Integer.valueOf(mark.get(1));
        start -= 1;
        Intent intent = new Intent(getActivity(), SelfImagePreviewActivity.class);
        intent.putExtra("position", start);
        intent.putExtra("isListImg", true);
        List<String> imglist = CommonUtils.stringToArrayList(langInfoModel.getImg());
        intent.putExtra("imgs", imglist.get(0));//直接传过去
        // Window coordinates include the status bar.
        int[] location = new int[2];
        view.getLocationInWindow(location); //获取在当前窗口内的绝对坐标，含状态栏
        int viewX = location[0];
        // Moves the start point up by 20 density-independent pixels; on a density of 3.0 viewY
        // becomes the window y minus 60.
        int viewY = location[1] -  (int) (20 * ScreenUtils.getScreenDensity(CustomApplication.mContext));
        intent.putExtra("viewX", viewX);
        intent.putExtra("viewY", viewY);
        intent.putExtra("imgW", imgW);
        intent.putExtra("imgH", imgH);

        // The system transition is suppressed; the preview receives the start point and size
        // through viewX, viewY, imgW and imgH.
        getActivity().startActivity(intent);
        getActivity(). overridePendingTransition(0, 0);
    }

    /**
     * Opens the author's item page for the tapped row; out-of-range positions are ignored.
     */
    private void onClickUser(int p) {

        if (getActivity() == null) {
            return;
        }
        if(list==null || list.size()==0){
            return;
        }
        if (p >= list.size()) {
            return;
        }
        LangInfoModel langInfoModel = list.get(p);
        Intent intent = new Intent(getActivity(), UserLangActivity.class);
        intent.putExtra("userid", langInfoModel.getUserid());
        intent.putExtra("type",1);
        intent.putExtra("title",langInfoModel.getNickname());
        startActivity(intent);
    }

    /**
     * Despite its name, shows the navigation sheet for the item's location: one entry per mapList
     * label, each calling the matching NavUtils method with city, location and coordinates.
     */
    private void onClickDelete(int p) {
        if (getActivity() == null) {
            return;
        }
        if(list==null || list.size()==0){
            return;
        }
        // Without navigation labels there is nothing to offer, so no sheet is shown.
        if(mapList == null || mapList.size()==0){
            return;
        }

        final LangInfoModel model = list.get(p);
        ActionSheetDialog sheetDialog = new ActionSheetDialog(getActivity()).
                builder().setTitle("请选择").setCancelable(false).
                setCanceledOnTouchOutside(true);
        // The sheet reports a 1-based pos: pos 1 picks mapList[0]; the labels are compared as
        // strings to choose the call.
        for (String s : mapList) {
            sheetDialog.addSheetItem(s, null, new ActionSheetDialog.OnSheetItemClickListener() {
                @Override
                public void onClick(int pos) {
                    if (pos > 0) {
                        String nav = mapList.get(pos - 1);
                        if(nav.equals("高德地图")){
                            NavUtils.gaodeNav(getActivity(),model.getCity(),model.getLocation(),""+model.getLatitude(),""+model.getLongtitude());
                        }else if(nav.equals("百度地图")){
                            NavUtils.baiduNav(getActivity(),model.getCity(),model.getLocation(),""+model.getLatitude(),""+model.getLongtitude());
                        }else if(nav.equals("腾讯地图")){
                            NavUtils.openTencentMap(getActivity(),0.0,0.0,null,model.getLatitude(),model.getLongtitude(),model.getLocation());
                        }
                    }
                }
            });
        }
        sheetDialog.show();
    }

    /**
     * Marks the author as cared for and then posts addcare.do; the server's answer is not used to
     * undo or confirm the change.
     */
    private void onClickCare(final int p) {
        if (getActivity() == null) {
            return;
        }
        if(list==null || list.size()==0){
            return;
        }

        // Logged-out users are sent to the login screen and the item is not changed.
        if(!CommonUtils.isLogin()){
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            startActivity(intent);
            return;
        }

        final LangInfoModel langInfoModel = list.get(p);
        // Care only goes one way here: an item already cared for is left as it is.
        if(langInfoModel.iscare()){
            return;
        }

        // The model is changed and redrawn before the request, so the button hides at once.
        langInfoModel.setIscare(true);
        list.set(p,langInfoModel);
        adapter.notifyDataSetChanged();

        HashMap<String, String> parameterMap2 = new HashMap<String, String>();
        parameterMap2.put("token", CustomApplication.loginModel.getToken());
        parameterMap2.put("authorid", langInfoModel.getUserid());
        parameterMap2.put("dataId", langInfoModel.getLangid());
        HttpsUtils.miniAppDo(parameterMap2, "miniapp/langappid/addcare.do", new HttpCallBack() {
            @Override
            public void onSuccess(String json) {
            }
            @Override
            public void onError(final String exception) {

            }
        });

    }

    /**
     * Opens the detail screen with the whole item passed as a Serializable extra; positions at or
     * past the end of list are ignored.
     */
    private void onClickDetail(int p) {
        if (getActivity() == null) {
            return;
        }
        if(list==null || list.size()==0){
            return;
        }
        if (p >= list.size()) {
            return;
        }
        LangInfoModel langInfoModel = list.get(p);
        Intent intent = new Intent(getActivity(), LangDetailActivity.class);
        Bundle b = new Bundle();
        b.putSerializable("model", langInfoModel);
        intent.putExtras(b);
        startActivity(intent);
    }

    /**
     * Opens the same detail screen as onClickDetail with an added "share" flag set to true.
     */
    private void onClickShare(int p,View view) {
        if (getActivity() == null) {
            return;
        }
        if(list==null || list.size()==0){
            return;
        }

        LangInfoModel model = list.get(p);
        Intent intent = new Intent(getActivity(), LangDetailActivity.class);
        Bundle b = new Bundle();
        b.putSerializable("model", model);
        b.putBoolean("share",true);
        intent.putExtras(b);
        startActivity(intent);
    }

    /**
     * The item a share applies to; shareToWX reads its title and the share-result receiver updates
     * its share count.
     */
    private LangInfoModel mLangInfoModel;
    /**
     * Popup menu handler: closes the popup, then the first button shares with type 1 (chat) and
     * the second with type 0 (timeline); other ids only close it.
     */
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            menuWindow.dismiss();
            switch (v.getId()) {
                case R.id.first_button:
                    shareToWX(1);
                    break;
                case R.id.second_button:
                    shareToWX(0);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Toggles collect: uncollecting updates the model at once and posts cancleCollect.do, while
     * collecting goes through AppCommon.showCollection and changes the model only once it reports
     * success.
     */
    private void onClickCollect(final int p) {
        if (getActivity() == null) {
            return;
        }
        if(list==null || list.size()==0){
            return;
        }

        if(!CommonUtils.isLogin()){
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            startActivity(intent);
            return;
        }

        final LangInfoModel langInfoModel = list.get(p);
        // Uncollect path: flag cleared and count lowered but floored at zero, so 3 becomes 2 while
        // 0 stays 0.
        if(langInfoModel.iscollect()){
            //取消收藏
            langInfoModel.setIscollect(false);
            if(langInfoModel.getCollectcount()>0){
                langInfoModel.setCollectcount(langInfoModel.getCollectcount()-1);
            }
            list.set(p,langInfoModel);
            adapter.notifyDataSetChanged();

            HashMap<String, String> parameterMap2 = new HashMap<String, String>();
            parameterMap2.put("token", CustomApplication.loginModel.getToken());
            parameterMap2.put("id", langInfoModel.getLangid());
            HttpsUtils.miniAppDo(parameterMap2, "miniapp/langappid/cancleCollect.do", new HttpCallBack() {
                @Override
                public void onSuccess(String json) {
                    Log.e("TAG", "笔芯结果：" + json);
                }
                @Override
                public void onError(final String exception) {
                }
            });

            return;
        }

        // Collect path: the model is left unchanged until the callback reports success, then the
        // flag is set and the count goes up by one on the UI thread.
        AppCommon.showCollection(getActivity(), langInfoModel.getLangid(), "1", new CollectionCallBack() {
            @Override
            public void onResult(boolean success) {
                // The callback can come after the fragment is detached, so the update is skipped
                // when there is no activity.
                if (success && (getActivity() != null)) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            langInfoModel.setIscollect(true);
                            langInfoModel.setCollectcount(langInfoModel.getCollectcount()+1);
                            list.set(p,langInfoModel);
                            adapter.notifyDataSetChanged();
                        }
                    });
                }
            }
        });
    }

    /**
     * Toggles like for the row: the model and row change first, then canclelike.do or langcl.do is
     * posted and its answer is only logged.
     */
    private void onClickLike(int p) {
        if (getActivity() == null) {
            return;
        }
        if(list==null || list.size()==0){
            return;
        }

        if(!CommonUtils.isLogin()){
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            startActivity(intent);
            return;
        }

        final LangInfoModel langInfoModel = list.get(p);
        // Unlike path: count floored at zero, so a count of 1 goes to 0 and a count of 0 stays 0.
        if(langInfoModel.islike()){
            langInfoModel.setIslike(false);
            if(langInfoModel.getLikecount()>0){
                langInfoModel.setLikecount(langInfoModel.getLikecount()-1);
            }
            list.set(p,langInfoModel);
            adapter.notifyDataSetChanged();
            HashMap<String, String> parameterMap2 = new HashMap<String, String>();
            parameterMap2.put("token", CustomApplication.loginModel.getToken());
            parameterMap2.put("id", langInfoModel.getLangid());
            HttpsUtils.miniAppDo(parameterMap2, "miniapp/langappid/canclelike.do", new HttpCallBack() {
                @Override
                public void onSuccess(String json) {
                    Log.e("TAG", "笔芯结果：" + json);
                }

                @Override
                public void onError(final String exception) {

                }
            });
            return;
        }
        // Like path: count plus one, for example 7 becomes 8, before the request is sent with type
        // "1" and answerid "0".
        langInfoModel.setIslike(true);
        langInfoModel.setLikecount(langInfoModel.getLikecount()+1);
        list.set(p,langInfoModel);
        adapter.notifyDataSetChanged();

        HashMap<String, String> parameterMap2 = new HashMap<String, String>();
        parameterMap2.put("token", CustomApplication.loginModel.getToken());
        parameterMap2.put("id", langInfoModel.getLangid());
        parameterMap2.put("type", "1");
        parameterMap2.put("answerid", "0");
        HttpsUtils.miniAppDo(parameterMap2, "miniapp/langappid/langcl.do", new HttpCallBack() {
            @Override
            public void onSuccess(String json) {
                Log.e("TAG", "笔芯结果：" + json);
            }
            @Override
            public void onError(final String exception) {
            }
        });

    }

    /**
     * Sends mLangInfoModel's title as a text message through the WeChat SDK, using the title both
     * as the text and as the description.
     */
    private void shareToWX(int type){
        WXTextObject textObj = new WXTextObject();

        textObj.text = mLangInfoModel.getTitle();
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObj;
        msg.description = mLangInfoModel.getTitle();
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("text");
        req.message = msg;
        // Type 0 sends to the timeline scene; any other value sends to a chat session.
        req.scene = type == 0 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        CustomApplication.mWxApi.sendReq(req);
    }

    /**
     * Builds a transaction id from the type and the current time in milliseconds, for example
     * "text" followed by the millisecond digits; a null type gives the digits alone.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }
}
