/*
 * Shows a paged feed of posts under a header row that holds a banner carousel and five menu tiles,
 * inside a pull-to-refresh layout. getData runs on a worker thread. On a refresh it also requests
 * banners, fills an empty feed from the cached "HotData" response, then requests a page of twelve
 * posts and merges it on the UI thread, adding one ad object to any page of more than five posts.
 * The shared list holds post models and ad objects side by side, and MyAdapter draws it one row
 * below the header, so adapter position equals list index plus one. Row, banner and tile taps open
 * other screens, while like, collect and follow change the model in place before the request is
 * sent.
 */
package com.welmevel.rightbe.lang.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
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

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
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
import com.welmevel.rightbe.MainActivity;
import com.welmevel.rightbe.R;
import com.welmevel.rightbe.ad.viewmodel.AdManagerUtil;
import com.welmevel.rightbe.clerk.activity.BestClerkActivity;
import com.welmevel.rightbe.common.AppCommon;
import com.welmevel.rightbe.common.AppThemeUtils;
import com.welmevel.rightbe.common.BaseAnalyticsFragment;
import com.welmevel.rightbe.common.CircleTransform;
import com.welmevel.rightbe.common.CollectionCallBack;
import com.welmevel.rightbe.common.CommonUtils;
import com.welmevel.rightbe.common.GlideRoundTransform;
import com.welmevel.rightbe.common.GsonTools;
import com.welmevel.rightbe.common.LangReadRecordUtil;
import com.welmevel.rightbe.common.NavUtils;
import com.welmevel.rightbe.common.ScreenUtils;
import com.welmevel.rightbe.common.TextUtil.DisplayUtils;
import com.welmevel.rightbe.common.activity.MyWebActivity;
import com.welmevel.rightbe.common.banner.BannerView;
import com.welmevel.rightbe.common.customview.ActionSheetDialog;
import com.welmevel.rightbe.common.customview.PublishSelectPicPopupWindow;
import com.welmevel.rightbe.common.expandabletextview.ExpandableTextView;
import com.welmevel.rightbe.common.utils.ToastUtil;
import com.welmevel.rightbe.gsonmodel.BannerModel;
import com.welmevel.rightbe.gsonmodel.CommonModel;
import com.welmevel.rightbe.gsonmodel.DateModel;
import com.welmevel.rightbe.gsonmodel.HomeMenuModel;
import com.welmevel.rightbe.gsonmodel.LangInfoModel;
import com.welmevel.rightbe.gsonmodel.LangTypeModel;
import com.welmevel.rightbe.gsonmodel.ThirdDataNameModel;
import com.welmevel.rightbe.gsonmodel.UserInfoModel;
import com.welmevel.rightbe.gsonmodel.WeiShuInfoDetailModel;
import com.welmevel.rightbe.https.HttpCallBack;
import com.welmevel.rightbe.https.HttpsUtils;
import com.welmevel.rightbe.lang.activity.BookmarkCardActivity;
import com.welmevel.rightbe.lang.activity.CardViewActivity;
import com.welmevel.rightbe.lang.activity.CommonLangActivity;
import com.welmevel.rightbe.lang.activity.LangDetailActivity;
import com.welmevel.rightbe.lang.activity.LangSearchResultActivity;
import com.welmevel.rightbe.lang.activity.SelfImagePreviewActivity;
import com.welmevel.rightbe.lang.activity.SmartRankActivity;
import com.welmevel.rightbe.lang.activity.SmartRankSettingsActivity;
import com.welmevel.rightbe.lang.activity.UserLangActivity;
import com.welmevel.rightbe.lang.model.BookmarkModel;
import com.welmevel.rightbe.langclassify.activity.LangClassifyHomeActivity;
import com.welmevel.rightbe.login.LoginActivity;
import com.welmevel.rightbe.wzt.activity.WZTActivity;
import com.welmevel.rightbe.wzt.activity.WZTLatestActivity;
import com.welmevel.rightbe.wzt.activity.WZTListActivity;
import com.welmevel.rightbe.wzt.model.WZTUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps its root view, list, banners and page counter in fields, so returning to the fragment
 * reuses everything loaded earlier instead of starting over.
 */
public class HotLangFragment extends BaseAnalyticsFragment {
    /**
     * Inflated only once; later onCreateView calls detach it from its old parent and return the
     * same view, so rows and scroll content survive.
     */
    private View rootView;
    private ListView listview;
    /**
     * Mixed content: LangInfoModel posts plus ad objects whose class depends on
     * AdManagerUtil.AdChannel (NativeExpressADView for 3, TTFeedAd for 2). Row listeners store
     * indices into this list as view tags.
     */
    private ArrayList<Object> list;
    private MyAdapter adapter;
    private Button care_circle_button;
    private RelativeLayout hot_lang_layout;
    private RefreshLayout mRefreshLayout;
    /**
     * Next page to request. Refresh paths reset it to 0, and it rises by one only after a page
     * that returned at least one post.
     */
    private int pageindex = 0;
    /**
     * Set to false when a page comes back with no posts.
     */
    private boolean isHasMore = false;
    /**
     * Page size, sent as the "pagerecords" request parameter.
     */
    private static final int Records = 12;
    /**
     * Post that shareToWX and the share-result receiver act on. shareToWX reads its title
     * directly, so it must be set before a share button is tapped.
     */
    private LangInfoModel mLangInfoModel;

    /**
     * Width in pixels of a single post image, set by calculateImageWidth together with imgH.
     */
    private int imgW = 0;
    /**
     * Height in pixels of a single post image. Rows use it for both the image view and the
     * multi-image banner, and it is passed on to the image preview.
     */
    private int imgH = 0;
    public String userid = null;
    /**
     * Screen density and screen width, kept so the header row can size the banner in getView.
     */
    private float density = 0;
    private int screenWidth = 0;

    /**
     * Found in the header row by getView. It stays null until the header is first drawn, and the
     * banner UI methods return early while it is null.
     */
    BannerView bannerView = null;

    /**
     * Page views built for the banner. They are kept so a re-created header row can attach them
     * again without rebuilding.
     */
    private List<View> viewList;
    /**
     * Banner models in display order. The index of each model equals the tag of its page view,
     * which onClickBanner uses to find it again.
     */
    private List<BannerModel> bannerList;

    public MainActivity mainActivity;

    /**
     * Navigation app names from NavUtils.initNav. onClickDelete lists them and maps the 1-based
     * sheet index back with which - 1.
     */
    private List<String> mapList;

    /**
     * Menu entries. Index 0 to 4 decide both the action in onClickMenu and the tile slot in
     * updateMenuUI, so their order matters more than their ids.
     */
    private List<HomeMenuModel> menuList;
    /**
     * Tile views, all assigned when getView binds the header row. A null home_menu_one means the
     * header is not bound yet.
     */
    private RelativeLayout home_menu_one;
    private ImageView home_menu_imgbg_one;
    private ImageView home_menu_icon_one;
    private TextView home_menu_tip_one;
    private TextView home_menu_title_one;
    private RelativeLayout home_menu_two;
    private ImageView home_menu_imgbg_two;
    private ImageView home_menu_icon_two;
    private TextView home_menu_title_two;
    private RelativeLayout home_menu_three;
    private ImageView home_menu_imgbg_three;
    private ImageView home_menu_icon_three;
    private TextView home_menu_title_three;
    private RelativeLayout home_menu_four;
    private ImageView home_menu_imgbg_four;
    private ImageView home_menu_icon_four;
    private TextView home_menu_title_four;
    private RelativeLayout home_menu_five;
    private ImageView home_menu_imgbg_five;
    private ImageView home_menu_icon_five;
    private TextView home_menu_title_five;

    /**
     * Loading indicator. Network callbacks hide it on both success and error.
     */
    private AVLoadingIndicatorView avi;

    /**
     * Registered in onCreate and unregistered in onDestroy. It listens only for the local
     * "WXShareResult" action.
     */
    BroadcastReceiver mItemViewListClickReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            System.out.println("OK");
            String action = intent.getAction();
            // Counts a completed share: the share counter of mLangInfoModel goes up by one, and
            // the item is rewritten in place. Nothing happens while mLangInfoModel is unset; it
            // must still be present in list.
            if (action.equals("WXShareResult") && mLangInfoModel != null) {
                // Reports the share of mLangInfoModel to the server. The local count changes only
                // if the server answers with flag "1".
                HashMap<String, String> map = new HashMap<>();
                map.put("token", CustomApplication.loginModel.getToken());
                map.put("id", mLangInfoModel.getLangid());
                HttpsUtils.miniAppDo(map, "miniapp/langappid/sharelanginfo.do", new HttpCallBack() {
                    @Override
                    public void onSuccess(String data) {
                        avi.hide();
                        CommonModel model = GsonTools.getCommonModel(data);
                        // A flag of "1" is how every response in this class signals success; any
                        // other flag leaves the share count untouched.
                        if(model.getFlag().equals("1")){
                            mLangInfoModel.setSharecount(mLangInfoModel.getSharecount() + 1);
                            // The setter has already changed the model in place, so writing it
                            // back at its own index does not change the list. update() then
                            // redraws the rows on the UI thread, whichever thread delivers this
                            // callback.
                            int idIndex = list.indexOf(mLangInfoModel);
                            list.set(idIndex, mLangInfoModel);
                            update();
                        }
                    }

                    @Override
                    public void onError(String data) {
                        avi.hide();
                    }
                });
            }
        }
    };

    /**
     * Click handler for the share popup's buttons. It closes the popup before sharing, so
     * menuWindow must already exist when a button fires.
     */
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {
        public void onClick(View v) {
            menuWindow.dismiss();
            // first_button passes 1 and second_button passes 0. shareToWX sends 0 to the timeline
            // scene and any other value to a chat session.
            switch (v.getId()) {
                case R.id.first_button:
                    shareToWX(1);//朋友
                    break;
                case R.id.second_button:
                    shareToWX(0);//朋友圈
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Popup whose button clicks go to itemsOnClick.
     */
    private PublishSelectPicPopupWindow menuWindow;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        calculateImageWidth();
    }

    /**
     * Derives image sizes from the current screen width. Example: a width of 1080 px with
     * paddingLR of 30 px gives imgW = 1080 - 60 = 1020 and imgH = round(1020 / 1.7647059) = 578.
     */
    private void calculateImageWidth() {
        int width = ScreenUtils.getScreenWidth(getActivity());
        imgW = width - getResources().getDimensionPixelSize(R.dimen.paddingLR) * 2;
        imgH = Math.round(imgW / 1.7647059f);
        density = ScreenUtils.getScreenDensity(getActivity());
        screenWidth = width;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        calculateImageWidth();
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.hot_lang_layout, container, false);
            this.avi = (AVLoadingIndicatorView) rootView.findViewById(R.id.avi);

            // A freshly built view always asks for the first page.
            pageindex = 0;

            // Tiles are read from the same "HomeBannerData" cache that updateBanner writes, parsed
            // as menu models. When that gives nothing, the five built-in entries below are used.
            if (menuList == null) {
                menuList = new ArrayList<>();
                String menuStr = SPManageUtils.getInstance(CustomApplication.mContext).getSPString("HomeBannerData", "");
                if (!CommonUtils.isEmpty(menuStr)) {
                    List<HomeMenuModel> menuModelList = GsonTools.getHomeMenuModel(menuStr);
                    if (menuModelList != null && menuModelList.size() > 0) {
                        menuList.addAll(menuModelList);
                    }
                }
                // Built-in entries get ids 1 to 5 in the order onClickMenu expects: index 0 daily
                // picks, through index 4 original quotes.
                if (menuList.size() == 0) {
                    HomeMenuModel menuModel0 = new HomeMenuModel();
                    menuModel0.setId(1);
                    menuModel0.setTitleName("每日推荐");
                    menuList.add(menuModel0);
                    HomeMenuModel menuModel1 = new HomeMenuModel();
                    menuModel1.setId(2);
                    menuModel1.setTitleName("深度文案");
                    menuList.add(menuModel1);
                    HomeMenuModel menuModel2 = new HomeMenuModel();
                    menuModel2.setId(3);
                    menuModel2.setTitleName("会员文案");
                    menuList.add(menuModel2);
                    HomeMenuModel menuModel3 = new HomeMenuModel();
                    menuModel3.setId(4);
                    menuModel3.setTitleName("微纸条");
                    menuList.add(menuModel3);
                    HomeMenuModel menuModel4 = new HomeMenuModel();
                    menuModel4.setId(5);
                    menuModel4.setTitleName("原创金句");
                    menuList.add(menuModel4);
                }
            }
            if (list == null) {
                list = new ArrayList<>();
            }
            if (viewList == null) {
                viewList = new ArrayList<>();
            }
            if (bannerList == null) {
                bannerList = new ArrayList<>();
            }

            // Labels for the share choices. The third entry is the cancel label.
            if (nameList == null) {
                nameList = new ArrayList<>();
                nameList.add("分享给微信好友");
                nameList.add("分享到微信朋友圈");
                nameList.add("取消");
            }

            listview = rootView.findViewById(R.id.lang_listview);

            // Placeholder shown while the feed is empty. It starts with loading text, and the text
            // changes once a page succeeds. It is hidden as soon as posts are added.
            care_circle_button = rootView.findViewById(R.id.care_circle_button);
            care_circle_button.setClickable(true);
            care_circle_button.setText("加载中...");
            care_circle_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A tap starts a refresh only when the feed is empty and the layout is neither
                    // refreshing nor loading, so repeated taps cannot stack requests.
                    if (list != null && list.size() == 0
                            && mRefreshLayout.getState() != RefreshState.Loading
                            && mRefreshLayout.getState() != RefreshState.Refreshing) {
                        mRefreshLayout.autoRefresh();
                    }
                }
            });
            // MyAdapter's constructor reads a dimension through getContext(), so the adapter is
            // created here, after the fragment is attached.
            adapter = new MyAdapter();
            listview.setAdapter(adapter);
            listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Log.e("TAG", "position=" + position);
                    if (list == null || list.size() == 0) {
                        return;
                    }
                    // Adapter positions run one ahead of list indices because of the header row.
                    // Position 5 becomes list index 4; the header row's position 0 would give -1,
                    // and the loop raises that to 0.
                    int temp = position - 1;
                    while (temp < 0) {
                        temp++;
                    }
                    onClickDetail(temp);
                }
            });

            listview.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {

                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    // Converts the visible adapter range to list indices. With the header showing,
                    // first 0 and count 4 become indices 0 to 2; otherwise first 5 and count 4
                    // become indices 4 to 7.
                    if (firstVisibleItem == 0) {
                        visibleItemCount--;
                    } else {
                        firstVisibleItem--;
                    }
                    // Nothing is recorded when only the header row is on screen.
                    if (visibleItemCount > 0) {
                        LangReadRecordUtil.getInstance().addDataFromObjListView(list, firstVisibleItem, visibleItemCount);
                    }
                }
            });

            mRefreshLayout = (RefreshLayout) rootView.findViewById(R.id.refreshLayout);
            // Header and footer come from the refresh library. Colours follow the current theme
            // from AppThemeUtils.
            mRefreshLayout.setRefreshHeader(new BezierRadarHeader(getActivity()).setEnableHorizontalDrag(true));
            mRefreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()).setSpinnerStyle(SpinnerStyle.FixedBehind));
            mRefreshLayout.setPrimaryColors(AppThemeUtils.getInstance().getRefreshBackgroundColor(), AppThemeUtils.getInstance().getRefreshAccessColor());
            mRefreshLayout.setEnableRefresh(true);
            mRefreshLayout.setEnableLoadMore(true);
            //刷新
            mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(RefreshLayout refreshlayout) {
                    // pageindex is reset before getData(true), so the request asks for page 0 and
                    // also clears the stored contentId key.
                    pageindex = 0;
                    getData(true);
                }
            });
            //加载更多
            mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore(RefreshLayout refreshlayout) {
                    // Load-more keeps the current pageindex, which the previous successful page
                    // already advanced.
                    getData(false);
                }
            });

            hot_lang_layout = rootView.findViewById(R.id.hot_lang_layout);
            hot_lang_layout.setBackgroundColor(AppThemeUtils.getInstance().getBackgroundColor());
            listview.setBackgroundColor(AppThemeUtils.getInstance().getBackgroundColor());
            listview.setDivider(new ColorDrawable(AppThemeUtils.getInstance().getBackgroundColor()));
            // Row gap of 10 dp in pixels. For example, density 3 gives a 30 px divider.
            listview.setDividerHeight((int) (ScreenUtils.getScreenDensity(CustomApplication.mContext ) * 10));
            care_circle_button.setBackgroundColor(AppThemeUtils.getInstance().getBackgroundColor());

            // Filled once per view build; onClickDelete ignores taps while this is empty.
            mapList = NavUtils.initNav();

            // A list kept from an earlier view keeps its rows and triggers no new request.
            if (list == null || list.size() == 0) {
                getData(true);
            }
        } else {
            // A view can have only one parent, so the cached root is removed from the old
            // container before the framework attaches it again.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registering here pairs with the unregister in onDestroy, so share results arrive for as
        // long as the fragment instance exists, even while its view is gone.
        super.onCreate(savedInstanceState);
        registerBroadcast();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Uses the same LocalBroadcastManager as registerBroadcast.
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
        localBroadcastManager.unregisterReceiver(mItemViewListClickReceiver);
    }

    private void registerBroadcast() {
        // The filter carries only "WXShareResult", the one action the receiver handles.
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("WXShareResult");
        localBroadcastManager.registerReceiver(mItemViewListClickReceiver, myIntentFilter);
    }

    /**
     * Requests banner type "7". On success with a non-empty parse it caches the raw response,
     * replaces bannerList, adds third-party entries and posts the page rebuild. getData calls it
     * from its worker thread; a failed request only logs.
     */
    private void updateBanner() {
        Log.e("TAG", "首次从缓存里面获取数据Banner");
        if (bannerList == null) {
            bannerList = new ArrayList<>();
        }
        HashMap<String, String> map = new HashMap<>();
        // The token is passed through formatString, so a logged-out user still sends a request.
        map.put("token", CommonUtils.formatString(CustomApplication.loginModel.getToken()));
        map.put("type", "7");
        HttpsUtils.miniAppDo(map, "miniapp/langappid/getbanner.do", new HttpCallBack() {
            @Override
            public void onSuccess(String data) {
                Log.e("TAG", "轮播数据：" + data);
                CommonModel model = GsonTools.getCommonModel(data);
                if (model.getFlag().equals("1")) {
                    List<BannerModel> bannerModelList = GsonTools.getBannerModel(data);
                    if (bannerModelList != null && bannerModelList.size() > 0) {
                        // The raw response is stored before the rebuild. onCreateView and both
                        // banner UI methods later read this same string as menu data.
                        SPManageUtils.getInstance(CustomApplication.mContext).putSPString("HomeBannerData", data);

                        // The list is cleared and refilled rather than replaced, because the
                        // banner UI methods read this field.
                        bannerList.clear();
                        bannerList.addAll(bannerModelList);
                        String name = SPManageUtils.getInstance(CustomApplication.mContext).getSPString("ThirdDataName", "");
                        if (!CommonUtils.isEmpty(name)) {
                            List<ThirdDataNameModel> thirdDataNameModels = GsonTools.getThirdDataNameModel(name);
                            if (thirdDataNameModels != null && thirdDataNameModels.size() > 0) {
                                for (ThirdDataNameModel thirdDataNameModel : thirdDataNameModels) {
                                    BannerModel thirdModel = new BannerModel();
                                    // Type -100 marks entries built from the cached
                                    // "ThirdDataName" list. onClickBanner has no branch for it, so
                                    // a tap on one shows the final toast.
                                    thirdModel.setType((byte) -100);
                                    thirdModel.setTypeid(thirdDataNameModel.getId());
                                    thirdModel.setName(thirdDataNameModel.getName());
                                    thirdModel.setImg(thirdDataNameModel.getBgurl());
                                    thirdModel.setFontcolor("000000");
                                    thirdModel.setFontname("");
                                    thirdModel.setFontsize(18f);
                                    // Every entry is inserted at the same index, so they end up in
                                    // reverse order. Banners [A,B] with entries X,Y give [A,X,B],
                                    // then [A,Y,X,B]; a single banner [A] gives [X,A], then
                                    // [X,Y,A].
                                    if (bannerList.size() > 1) {
                                        bannerList.add(1, thirdModel);
                                    } else {
                                        bannerList.add(0, thirdModel);
                                    }
                                }
                            }
                        }
                        // updateBanner itself runs on a worker thread, so view creation is handed
                        // to upateBannerUI, which posts it to the UI thread.
                        upateBannerUI();
                    }
                }
            }

            @Override
            public void onError(String data) {
                Log.e("TAG", "轮播数据失败：" + data);
            }
        });
    }

    /**
     * Same page building as upateBannerUI, but on the caller's thread. getData calls it from
     * inside its own UI Runnable. It returns early until the header row has supplied bannerView.
     */
    private void updateBannerUIOnly() {
        if(getActivity() == null){
            return;
        }
        if(bannerView==null){
            return;
        }
        // The shared page list is cleared and reused so getView can attach the newest pages.
        if (viewList == null) {
            viewList = new ArrayList<>();
        } else {
            viewList.clear();
        }
        for (int i = 0; i < bannerList.size(); i++) {
            // The fragment may detach while the loop runs; a detached step builds no page, and
            // later pages are skipped as well.
            if(getActivity() == null){
                continue;
            }
            BannerModel model = bannerList.get(i);
            RelativeLayout layout = new RelativeLayout(getActivity());
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            layout.setLayoutParams(params);
            layout.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());
            ImageView imageView = new ImageView(getActivity());
            ViewGroup.LayoutParams paramsNew = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            imageView.setLayoutParams(paramsNew);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());
            RequestOptions options = new RequestOptions().error(AppThemeUtils.getInstance().getDefaultImageBg());
            RequestOptions radioOptions = RequestOptions.bitmapTransform(new RoundedCorners(25));
            // Banners without an image load a fixed default image with the same rounded corners
            // and placeholder.
            if (CommonUtils.isEmpty(model.getImg())) {
                Glide.with(getActivity()).load("http://image.bannerhost.example/wordbg181012.png")
                        .apply(radioOptions)
                        .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                        .dontAnimate()
                        .into(imageView);
            } else {
                Glide.with(getActivity()).load(model.getImg())
                        .apply(radioOptions)
                        .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                        .dontAnimate()
                        .into(imageView);
            }

            layout.addView(imageView);

            // Text is drawn over the image only when the banner has content, limited to two lines
            // with an ellipsis.
            if (!CommonUtils.isEmpty(model.getContent())) {
                TextView textView = new TextView(getActivity());
                textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                textView.setTag(i);
                // The stored font size is reduced by 2 sp, so 18 becomes 16. Without a size, 16 sp
                // is used.
                if (model.getFontsize() == null) {
                    textView.setTextSize(16f);
                } else {
                    textView.setTextSize(model.getFontsize() - 2);
                }
                textView.setText(CommonUtils.formatString(model.getContent()));
                textView.setGravity(Gravity.CENTER);
                // Colours are stored without the leading '#', which is added here. An empty colour
                // gives black; a malformed one makes Color.parseColor throw.
                if (CommonUtils.isEmpty(model.getFontcolor())) {
                    textView.setTextColor(Color.parseColor("#000000"));
                } else {
                    textView.setTextColor(Color.parseColor("#" + model.getFontcolor()));
                }
                textView.setBackgroundColor(Color.parseColor("#00000000"));
                textView.setPadding(22, 45, 22, 45);
                textView.setLineSpacing(10f, 1f);
                textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD_ITALIC));
                textView.getPaint().setFakeBoldText(true);
                textView.setMaxLines(2);
                textView.setEllipsize(TextUtils.TruncateAt.END);
                layout.addView(textView);
            }

            // The tag is the index into bannerList. onClickBanner checks it against the list's
            // current size before use.
            layout.setTag(i);
            layout.setClickable(true);
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("TAG", "点击：" + v.getTag());
                    onClickBanner((int) v.getTag());
                }
            });

            viewList.add(layout);
        }
        bannerView.setViewList(viewList);

        // After the banners, the tiles are reloaded from the same cached response, and only a
        // non-empty parse replaces menuList.
        String spManageStr = SPManageUtils.getInstance(CustomApplication.mContext).getSPString("HomeBannerData", "");
        if (!CommonUtils.isEmpty(spManageStr)) {
            List<HomeMenuModel> modelList = GsonTools.getHomeMenuModel(spManageStr);
            if (modelList != null && modelList.size() > 0) {
                menuList.clear();
                menuList.addAll(modelList);
                updateMenuUI();
            }
        }
    }

    /**
     * Both guards run before posting, and the Runnable checks the activity again on each loop
     * step, since the fragment can detach before it runs. The body matches updateBannerUIOnly.
     */
    private void upateBannerUI() {
        if(getActivity() == null){
            return;
        }
        if(bannerView==null){
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Clearing the shared page list instead of replacing it keeps the reference
                // getView uses.
                if (viewList == null) {
                    viewList = new ArrayList<>();
                } else {
                    viewList.clear();
                }
                for (int i = 0; i < bannerList.size(); i++) {
                    if(getActivity() == null){
                        continue;
                    }
                    BannerModel model = bannerList.get(i);
                    RelativeLayout layout = new RelativeLayout(getActivity());
                    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT);
                    layout.setLayoutParams(params);
                    layout.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());
                    ImageView imageView = new ImageView(getActivity());
                    ViewGroup.LayoutParams paramsNew = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    imageView.setLayoutParams(paramsNew);
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    imageView.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());
                    RequestOptions options = new RequestOptions().error(AppThemeUtils.getInstance().getDefaultImageBg());
                    RequestOptions radioOptions = RequestOptions.bitmapTransform(new RoundedCorners(25));
                    // An empty image uses the same fixed default as updateBannerUIOnly.
                    if (CommonUtils.isEmpty(model.getImg())) {
                        Glide.with(getActivity()).load("http://image.bannerhost.example/wordbg181012.png")
                                .apply(radioOptions)
                                .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                                .dontAnimate()
                                .into(imageView);
                    } else {
                        Glide.with(getActivity()).load(model.getImg())
                                .apply(radioOptions)
                                .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                                .dontAnimate()
                                .into(imageView);
                    }

                    layout.addView(imageView);

                    if (!CommonUtils.isEmpty(model.getContent())) {
                        TextView textView = new TextView(getActivity());
                        textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                        textView.setTag(i);
                        // Same font-size rule as the other builder: stored size minus 2 sp, or 16
                        // when unset.
                        if (model.getFontsize() == null) {
                            textView.setTextSize(16f);
                        } else {
                            textView.setTextSize(model.getFontsize() - 2);
                        }
                        textView.setText(CommonUtils.formatString(model.getContent()));
                        textView.setGravity(Gravity.CENTER);
                        // Stored colours lack '#'. Empty gives black.
                        if (CommonUtils.isEmpty(model.getFontcolor())) {
                            textView.setTextColor(Color.parseColor("#000000"));
                        } else {
                            textView.setTextColor(Color.parseColor("#" + model.getFontcolor()));
                        }
                        textView.setBackgroundColor(Color.parseColor("#00000000"));
                        textView.setPadding(22, 45, 22, 45);
                        textView.setLineSpacing(10f, 1f);
                        textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD_ITALIC));
                        textView.getPaint().setFakeBoldText(true);
                        textView.setMaxLines(2);
                        textView.setEllipsize(TextUtils.TruncateAt.END);
                        layout.addView(textView);
                    }

                    // Page index used as the key for onClickBanner.
                    layout.setTag(i);
                    layout.setClickable(true);
                    layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Log.e("TAG", "点击：" + v.getTag());
                            onClickBanner((int) v.getTag());
                        }
                    });

                    viewList.add(layout);
                }
                bannerView.setViewList(viewList);

                // Tiles are refreshed from the cache after every successful banner rebuild.
                String spManageStr = SPManageUtils.getInstance(CustomApplication.mContext).getSPString("HomeBannerData", "");
                if (!CommonUtils.isEmpty(spManageStr)) {
                    List<HomeMenuModel> modelList = GsonTools.getHomeMenuModel(spManageStr);
                    if (modelList != null && modelList.size() > 0) {
                        menuList.clear();
                        menuList.addAll(modelList);
                        updateMenuUI();
                    }
                }
            }
        });
    }

    /**
     * Loads a theme by id and opens it. The owner, when logged in, gets WZTActivity with the model
     * and selectIndex; everyone else goes through WZTUtils.goToWZT. Request errors show nothing.
     */
    private void dealWithWZT(String wztId, final int selectIndex) {
        if (getActivity() == null) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("id", wztId);
        params.put("token", CustomApplication.loginModel.getToken());
        HttpsUtils.miniAppDo(params, "weishu/theme/info.do", new HttpCallBack() {
            @Override
            public void onSuccess(String data) {
                // The response can arrive after the fragment has detached, so the activity is
                // checked again before any intent is built.
                if(getActivity() == null){
                    return;
                }
                CommonModel model = GsonTools.getCommonModel(data);
                if (model.getFlag().equals("1")) {
                    WeiShuInfoDetailModel weiShuInfoModel = GsonTools.getWeiShuInfo(data);
                    // isLogin is tested first, so the uid comparison only runs for a logged-in
                    // user.
                    if (CommonUtils.isLogin() && CustomApplication.loginModel.getUid().equals(weiShuInfoModel.getUserid())) {
                        Intent intent = new Intent(getActivity(), WZTActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("model", weiShuInfoModel);
                        intent.putExtras(bundle);
                        intent.putExtra("selectIndex", selectIndex);
                        startActivity(intent);
                    } else {
                        WZTUtils.goToWZT(getActivity(), weiShuInfoModel);
                    }
                } else {
                    // A non-success flag goes to CustomApplication.showTip instead of opening
                    // anything.
                    CustomApplication.showTip(model, getActivity());
                }
            }

            @Override
            public void onError(String data) {

            }
        });
    }

    /**
     * Opens UserLangActivity for userid on every outcome. Only the title differs: the server
     * nickname on success, otherwise the nickname argument (onClickBanner passes a fixed label).
     */
    private void dealWithCare(final String userid, final String nickname) {
        if (getActivity() == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("userid", userid);
        params.put("token", CommonUtils.formatString(CustomApplication.loginModel.getToken()));
        HttpsUtils.getUserInfoDo(params, new HttpCallBack() {
            @Override
            public void onSuccess(final String data) {
                if(getActivity() == null) {
                    return;
                }
                // Starting activities and hiding the indicator are posted to the UI thread.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        avi.hide();
                        CommonModel model = GsonTools.getCommonModel(data);
                        // Flag "1" takes the nickname from the parsed user info; any other flag
                        // falls back to the passed nickname.
                        if (model.getFlag().equals("1")) {
                            UserInfoModel userInfoModel = GsonTools.getUserInfoModel(data);
                            Intent intent = new Intent(getActivity(), UserLangActivity.class);
                            intent.putExtra("userid", userid);
                            intent.putExtra("type", 1);
                            intent.putExtra("title", CommonUtils.formatString(userInfoModel.getNickname()));
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(getActivity(), UserLangActivity.class);
                            intent.putExtra("userid", userid);
                            intent.putExtra("type", 1);
                            intent.putExtra("title", CommonUtils.formatString(nickname));
                            startActivity(intent);
                        }
                    }
                });
            }

            @Override
            public void onError(String data) {
                if(getActivity() == null) {
                    return;
                }
                // A failed request still opens the page, titled with the fallback nickname.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(getActivity(), UserLangActivity.class);
                        intent.putExtra("userid", userid);
                        intent.putExtra("type", 1);
                        intent.putExtra("title", CommonUtils.formatString(nickname));
                        startActivity(intent);
                    }
                });
            }
        });
    }

    /**
     * Loads a bookmark by id and opens BookmarkCardActivity with it. A non-success flag or a
     * request error shows nothing.
     */
    private void dealWithBookmark(String bookmarkId) {
        if(getActivity() == null) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("bookmarkId", bookmarkId);
        params.put("token", CustomApplication.loginModel.getToken());
        HttpsUtils.miniAppDo(params, "bookmark/info.do", new HttpCallBack() {
            @Override
            public void onSuccess(String data) {
                // The activity is checked again because the fragment may have detached while the
                // request was running.
                if(getActivity() == null) {
                    return;
                }
                CommonModel model = GsonTools.getCommonModel(data);
                if (model.getFlag().equals("1")) {
                    BookmarkModel bookmarkModel = GsonTools.getBookmarkModelFromData(data);
                    Intent intent = new Intent(getActivity(), BookmarkCardActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("model", bookmarkModel);
                    intent.putExtras(bundle);
                    getActivity().startActivity(intent);
                }
            }

            @Override
            public void onError(String data) {

            }
        });
    }

    /**
     * Maps a menu index to a screen. An index at or past menuList.size() does nothing, so a
     * shorter server menu disables the higher entries.
     */
    private void onClickMenu(int index) {
        if(getActivity() == null){
            return;
        }
        if (menuList == null || index >= menuList.size()) {
            return;
        }
        if (index == 0) {//每日推荐
            Intent intent = new Intent(getActivity(), CommonLangActivity.class);
            // CommonLangActivity receives type 13 here and 12 in the next branch; these values
            // choose its content.
            intent.putExtra("type", 13);
            startActivity(intent);
        } else if (index == 1) {//深度文案
            Intent intent = new Intent(getActivity(), CommonLangActivity.class);
            intent.putExtra("type", 12);
            startActivity(intent);
        } else if (index == 2) {//会员文案
            // This entry requires login; logged-out users are sent to LoginActivity instead.
            if(!CommonUtils.isLogin()){
                startActivity(new Intent(getActivity(), LoginActivity.class));
                return;
            }

            Intent intent = new Intent(getActivity(), LangClassifyHomeActivity.class);
            startActivity(intent);
        } else if (index == 3) {//微纸条
            Intent intent = new Intent(getActivity(), WZTLatestActivity.class);
            startActivity(intent);
        } else if (index == 4) {//原创金句
            // Only this entry passes its title from the model, so a server-supplied name appears
            // on the opened screen.
            HomeMenuModel homeMenuModel = menuList.get(index);
            Intent intent = new Intent(getActivity(), BestClerkActivity.class);
            intent.putExtra("dataType", 5);
            intent.putExtra("title", homeMenuModel.getTitleName());
            startActivity(intent);
        }
    }

    /**
     * Dispatches on banner type: 0 web page, 1 theme, 2 user page, 3 theme list, 4 card view, 5
     * post, 6 bookmark, 7 ranking. Any other type, including -100, shows an upgrade toast. An
     * out-of-range position is ignored.
     */
    private void onClickBanner(int position) {
        if (bannerList == null || bannerList.size() <= position) {
            return;
        }

        BannerModel bannerModel = bannerList.get(position);
        if (bannerModel.getType() == 0) {//网页
            // A web banner with an empty sourceid does nothing.
            if (!CommonUtils.isEmpty(bannerModel.getSourceid())) {
                Intent intent = new Intent(getActivity(), MyWebActivity.class);
                intent.putExtra("url", bannerModel.getSourceid());
                startActivity(intent);
            }
        } else if (bannerModel.getType() == 1) {//微纸条
            dealWithWZT(bannerModel.getSourceid(), 0);
        } else if (bannerModel.getType() == 2) {//关注的人
            dealWithCare(bannerModel.getSourceid(), "Ta的主页");
        } else if (bannerModel.getType() == 3) {//微纸条列表
            Intent intent = new Intent(getActivity(), WZTListActivity.class);
            // An empty content field falls back to a fixed list title.
            String title = CommonUtils.isEmpty(bannerModel.getContent()) ? "微纸条推荐" : bannerModel.getContent();
            intent.putExtra("title", title);
            intent.putExtra("dataType", bannerModel.getDatatype().intValue());
            intent.putExtra("isHome", true);
            // sourceid must be a decimal integer for this type, or Integer.valueOf throws
            // NumberFormatException; getDatatype() must also be non-null.
            intent.putExtra("dataId", Integer.valueOf(bannerModel.getSourceid()));
            startActivity(intent);
        } else if (bannerModel.getType() == 4) {
            // On Lollipop and later this type opens the card screen; older systems treat sourceid
            // as a post id.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Intent intent = new Intent(getActivity(), CardViewActivity.class);
                getActivity().startActivity(intent);
            } else {
                dealWithLang(bannerModel.getSourceid());
            }
        } else if(bannerModel.getType() == 5) {
            dealWithLang(bannerModel.getSourceid());
        } else if(bannerModel.getType() == 6) {
            dealWithBookmark(bannerModel.getSourceid());
        } else if(bannerModel.getType() == 7) {
            // Logged-out users get no response to this type.
            if (!CommonUtils.isLogin()) {
                return;
            }
            // The stored "SmartRankState" flag chooses between the ranking and its settings
            // screen; unset counts as false.
            boolean state = SPManageUtils.getInstance(CustomApplication.mContext).getSPBoolean("SmartRankState", false);
            if (state) {
                startActivity(new Intent(getActivity(), SmartRankActivity.class));
            } else {
                startActivity(new Intent(getActivity(), SmartRankSettingsActivity.class));
            }
        } else {
            ToastUtil.show(getActivity(), "亲，该类型内容需要升级到最新版本才能查看哦");
        }
    }

    /**
     * Finds the id of a type by matching title against the cached "LangTypeNameAll" list; the
     * first match wins and no match leaves type 0. Opens the search result screen either way.
     */
    private void dealWithLangType(String title) {
        if(getActivity() == null){
            return;
        }
        int type = 0;
        String str = SPManageUtils.getInstance(CustomApplication.mContext).getSPString("LangTypeNameAll", "");
        if (!CommonUtils.isEmpty(str)) {
            List<LangTypeModel> typeModels = GsonTools.getLangTypeModel(str);
            if (typeModels != null && typeModels.size() > 0) {
                for (int i = 0; i < typeModels.size(); i++) {
                    LangTypeModel model = typeModels.get(i);
                    if (model.getName().equals(title)) {
                        type = model.getId();
                        break;
                    }
                }
            }
        }
        Intent intent = new Intent(getActivity(), LangSearchResultActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("title", title);
        startActivity(intent);
    }

    /**
     * Shows the indicator, loads the post and opens detail only when its status is 1. Other
     * statuses close silently, a non-success flag shows a tip, and errors just hide the indicator.
     */
    private void dealWithLang(String langId) {
        if(getActivity() == null){
            return;
        }
        avi.show();

        HashMap<String, String> map = new HashMap<>();
        map.put("id", langId);
        map.put("token", CustomApplication.loginModel.getToken());
        HttpsUtils.miniAppDo(map, "miniapp/langappid/getlanginfo.do", new HttpCallBack() {
            @Override
            public void onSuccess(String data) {
                avi.hide();

                CommonModel model = GsonTools.getCommonModel(data);
                if (model.getFlag().equals("1")) {
                    LangInfoModel langInfoModel = GsonTools.getLangInfoModel(data);
                    if (langInfoModel.getStatus() == 1) {
                        Intent intent = new Intent(getActivity(), LangDetailActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("model", langInfoModel);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                } else {
                    CustomApplication.showTip(model, getActivity());
                }
            }

            @Override
            public void onError(String data) {
                avi.hide();
            }
        });
    }

    /**
     * Redraws the five tiles from menuList. It returns early until getView has bound the header
     * views, and getView calls it again right after binding.
     */
    private void updateMenuUI() {
        if(getActivity() == null){
            return;
        }
        if (menuList == null) {
            return;
        }
        if (home_menu_one == null) {
            return;
        }
        // All slots are hidden first, so a slot with no entry stays hidden. INVISIBLE keeps its
        // space, so the shown tiles do not move.
        home_menu_one.setVisibility(View.INVISIBLE);
        home_menu_two.setVisibility(View.INVISIBLE);
        home_menu_three.setVisibility(View.INVISIBLE);
        home_menu_four.setVisibility(View.INVISIBLE);
        home_menu_five.setVisibility(View.INVISIBLE);

        home_menu_one.setClickable(true);
        // The slot-to-index mapping in these listeners matches the mapping in the loop below, so
        // each tile opens the action of the entry it shows.
        home_menu_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickMenu(0);
            }
        });
        home_menu_two.setClickable(true);
        home_menu_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickMenu(4);
            }
        });
        home_menu_three.setClickable(true);
        home_menu_three.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickMenu(2);
            }
        });
        home_menu_four.setClickable(true);
        home_menu_four.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickMenu(1);
            }
        });
        home_menu_five.setClickable(true);
        home_menu_five.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickMenu(3);
            }
        });

        RequestOptions options = new RequestOptions().error(R.drawable.defaultbg);
        RequestOptions radioOptions = RequestOptions.bitmapTransform(new RoundedCorners(20));
        // Each step fills the slot of its own entry (entries 0, 4, 2, 1, 3 go to slots one to
        // five), so a shorter list leaves the remaining slots empty.
        for (int index = 0; index < menuList.size(); index++) {
            if (index == 0) {
                HomeMenuModel homeMenuModel = menuList.get(0);

                home_menu_one.setVisibility(View.VISIBLE);
                // The colour string gets a '#' prefix and tints both the tip text and the tile's
                // GradientDrawable background. The background must be a GradientDrawable or the
                // cast throws.
                if (!CommonUtils.isEmpty(homeMenuModel.getBgcolor())) {
                    home_menu_tip_one.setTextColor(Color.parseColor("#"+homeMenuModel.getBgcolor()));
                    GradientDrawable drawable = (GradientDrawable) home_menu_imgbg_one.getBackground();
                    drawable.setColor(Color.parseColor("#"+homeMenuModel.getBgcolor()));
                }
                if (!CommonUtils.isEmpty(homeMenuModel.getIcon())) {
                    Glide.with(getActivity()).load(homeMenuModel.getIcon())
                            .placeholder(R.drawable.defaultbg)
                            .dontAnimate()
                            .into(home_menu_icon_one);
                }
                // The font size is parsed with Float.valueOf, so it must be numeric. The
                // sp-to-px-to-sp round trip turns "14" back into roughly 14 sp.
                if (!CommonUtils.isEmpty(homeMenuModel.getFontsize())) {
                    home_menu_title_one.setTextSize(DisplayUtils.px2sp(getActivity(), DisplayUtils.sp2px(getActivity(), Float.valueOf(homeMenuModel.getFontsize()))));
                }
                // Only slot one has a tip view, and it shows the current day from getNowDateModel.
                DateModel dateModel = CommonUtils.getNowDateModel();
                home_menu_tip_one.setText(dateModel.getDay());
                home_menu_title_one.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
                home_menu_title_one.setText(homeMenuModel.getTitleName());
            } else if (index == 4) {
                HomeMenuModel homeMenuModel = menuList.get(4);

                home_menu_two.setVisibility(View.VISIBLE);
                // Bgcolor tints only the background here; slot two has no tip text.
                if (!CommonUtils.isEmpty(homeMenuModel.getBgcolor())) {
                    GradientDrawable drawable = (GradientDrawable) home_menu_imgbg_two.getBackground();
                    drawable.setColor(Color.parseColor("#"+homeMenuModel.getBgcolor()));
                }
                if (!CommonUtils.isEmpty(homeMenuModel.getIcon())) {
                    Glide.with(getActivity()).load(homeMenuModel.getIcon())
                            .placeholder(R.drawable.defaultbg)
                            .dontAnimate()
                            .into(home_menu_icon_two);
                }
                // The size is applied twice with the same value, which gives the same result as
                // applying it once.
                if (!CommonUtils.isEmpty(homeMenuModel.getFontsize())) {
                    home_menu_title_two.setTextSize(DisplayUtils.px2sp(getActivity(), DisplayUtils.sp2px(getActivity(), Float.valueOf(homeMenuModel.getFontsize()))));
                }
                if (!CommonUtils.isEmpty(homeMenuModel.getFontsize())) {
                    home_menu_title_two.setTextSize(DisplayUtils.px2sp(getActivity(), DisplayUtils.sp2px(getActivity(), Float.valueOf(homeMenuModel.getFontsize()))));
                }
                home_menu_title_two.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
                home_menu_title_two.setText(homeMenuModel.getTitleName());
            } else if (index == 2) {
                HomeMenuModel homeMenuModel = menuList.get(2);

                home_menu_three.setVisibility(View.VISIBLE);
                // Slot three shows entry 2.
                if (!CommonUtils.isEmpty(homeMenuModel.getBgcolor())) {
                    GradientDrawable drawable = (GradientDrawable) home_menu_imgbg_three.getBackground();
                    drawable.setColor(Color.parseColor("#"+homeMenuModel.getBgcolor()));
                }
                if (!CommonUtils.isEmpty(homeMenuModel.getIcon())) {
                    Glide.with(getActivity()).load(homeMenuModel.getIcon())
                            .placeholder(R.drawable.defaultbg)
                            .dontAnimate()
                            .into(home_menu_icon_three);
                }
                if (!CommonUtils.isEmpty(homeMenuModel.getFontsize())) {
                    home_menu_title_three.setTextSize(DisplayUtils.px2sp(getActivity(), DisplayUtils.sp2px(getActivity(), Float.valueOf(homeMenuModel.getFontsize()))));
                }
                home_menu_title_three.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
                home_menu_title_three.setText(homeMenuModel.getTitleName());
            } else if (index == 1) {
                HomeMenuModel homeMenuModel = menuList.get(1);

                home_menu_four.setVisibility(View.VISIBLE);
                // Slot four shows entry 1.
                if (!CommonUtils.isEmpty(homeMenuModel.getBgcolor())) {
                    GradientDrawable drawable = (GradientDrawable) home_menu_imgbg_four.getBackground();
                    drawable.setColor(Color.parseColor("#"+homeMenuModel.getBgcolor()));
                }
                if (!CommonUtils.isEmpty(homeMenuModel.getIcon())) {
                    Glide.with(getActivity()).load(homeMenuModel.getIcon())
                            .placeholder(R.drawable.defaultbg)
                            .dontAnimate()
                            .into(home_menu_icon_four);
                }
                if (!CommonUtils.isEmpty(homeMenuModel.getFontsize())) {
                    home_menu_title_four.setTextSize(DisplayUtils.px2sp(getActivity(), DisplayUtils.sp2px(getActivity(), Float.valueOf(homeMenuModel.getFontsize()))));
                }
                home_menu_title_four.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
                home_menu_title_four.setText(homeMenuModel.getTitleName());
            } else if (index == 3) {
                HomeMenuModel homeMenuModel = menuList.get(3);

                home_menu_five.setVisibility(View.VISIBLE);
                // Slot five shows entry 3.
                if (!CommonUtils.isEmpty(homeMenuModel.getBgcolor())) {
                    GradientDrawable drawable = (GradientDrawable) home_menu_imgbg_five.getBackground();
                    drawable.setColor(Color.parseColor("#"+homeMenuModel.getBgcolor()));
                }
                if (!CommonUtils.isEmpty(homeMenuModel.getIcon())) {
                    Glide.with(getActivity()).load(homeMenuModel.getIcon())
                            .placeholder(R.drawable.defaultbg)
                            .dontAnimate()
                            .into(home_menu_icon_five);
                }
                if (!CommonUtils.isEmpty(homeMenuModel.getFontsize())) {
                    home_menu_title_five.setTextSize(DisplayUtils.px2sp(getActivity(), DisplayUtils.sp2px(getActivity(), Float.valueOf(homeMenuModel.getFontsize()))));
                }
                home_menu_title_five.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
                home_menu_title_five.setText(homeMenuModel.getTitleName());
            }
        }
    }

    /**
     * Adapter over list plus one header row at position 0. Row listeners and content views get
     * position - 1 as their tag, so handlers receive list indices.
     */
    private class MyAdapter extends BaseAdapter {
        private int roundCorner = 0;

        public MyAdapter() {
            // Reads the rounded-corner size in pixels from the dimension resource.
            roundCorner = getContext().getResources().getDimensionPixelSize(R.dimen.image_round_corner);
        }

        @Override
        public int getCount() {
            // One extra row for the header, so an empty feed still shows the banner and tiles.
            return list.size() + 1;
        }

        @Override
        public Object getItem(int position) {
            // Maps an adapter position to its list element.
            return list.get(position - 1);
        }

        @Override
        public boolean isEnabled(int position) {
            return super.isEnabled(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            // Header and item rows use separate view types so ListView recycles them apart. Ads
            // share type 1 with posts, so getView checks the layout of recycled views.
            if (position == 0) {
                return 0;
            }
            return 1;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View rootView = convertView;

            int type = getItemViewType(position);
            if (type == 0) {
                // A recycled view without home_menu_one is not a header layout, so a new one is
                // inflated.
                if (rootView == null) {
                    rootView = View.inflate(getActivity(), R.layout.home_header, null);
                } else {
                    home_menu_one = rootView.findViewById(R.id.home_menu_one);
                    if (home_menu_one == null) {
                        rootView = View.inflate(getActivity(), R.layout.home_header, null);
                    }
                }

                // The fragment fields are re-pointed at this header view on every bind, so
                // updateMenuUI and the banner methods always act on the row currently shown.
                home_menu_one = rootView.findViewById(R.id.home_menu_one);
                home_menu_imgbg_one = rootView.findViewById(R.id.home_menu_imgbg_one);
                home_menu_icon_one = rootView.findViewById(R.id.home_menu_icon_one);
                home_menu_tip_one = rootView.findViewById(R.id.home_menu_tip_one);
                home_menu_title_one = rootView.findViewById(R.id.home_menu_title_one);

                home_menu_two = rootView.findViewById(R.id.home_menu_two);
                home_menu_imgbg_two = rootView.findViewById(R.id.home_menu_imgbg_two);
                home_menu_icon_two = rootView.findViewById(R.id.home_menu_icon_two);
                home_menu_title_two = rootView.findViewById(R.id.home_menu_title_two);

                home_menu_three = rootView.findViewById(R.id.home_menu_three);
                home_menu_imgbg_three = rootView.findViewById(R.id.home_menu_imgbg_three);
                home_menu_icon_three = rootView.findViewById(R.id.home_menu_icon_three);
                home_menu_title_three = rootView.findViewById(R.id.home_menu_title_three);

                home_menu_four = rootView.findViewById(R.id.home_menu_four);
                home_menu_imgbg_four = rootView.findViewById(R.id.home_menu_imgbg_four);
                home_menu_icon_four = rootView.findViewById(R.id.home_menu_icon_four);
                home_menu_title_four = rootView.findViewById(R.id.home_menu_title_four);

                home_menu_five = rootView.findViewById(R.id.home_menu_five);
                home_menu_imgbg_five = rootView.findViewById(R.id.home_menu_imgbg_five);
                home_menu_icon_five = rootView.findViewById(R.id.home_menu_icon_five);
                home_menu_title_five = rootView.findViewById(R.id.home_menu_title_five);

                bannerView = rootView.findViewById(R.id.banner);
                RelativeLayout mainLayout = rootView.findViewById(R.id.home_header);
                mainLayout.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());
                bannerView.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());
                // Banner size: screen width minus 20 dp, height one third of that. At 1080 px and
                // density 3: width 1020 px, height 340 px.
                bannerView.startLoop(true);
                ViewGroup.LayoutParams params = bannerView.getLayoutParams();
                params.width = (int) (screenWidth - density * 20);
                params.height = (int) ((screenWidth - density * 20) / 3f);
                bannerView.setLayoutParams(params);
                // Pages built before this header existed are attached now; otherwise the next
                // banner rebuild supplies them.
                if(viewList != null && viewList.size() > 0){
                    bannerView.setViewList(viewList);
                }
                // The tile fields were just assigned, so the tiles can now be drawn.
                updateMenuUI();

                return rootView;
            }

            // The element for this row is one index below its adapter position.
            Object tag = list.get(position - 1);

            final LangInfoModel model;
            if (tag instanceof LangInfoModel) {
                model = (LangInfoModel) tag;
            } else {
                model = null;
                // Channel 3 shows a NativeExpressADView inside the express ad container.
                if (AdManagerUtil.getInstance().AdChannel == 3) {//GDT广告
                    if (rootView == null) {
                        rootView = View.inflate(getActivity(), R.layout.item_express_ad, null);
                    }

                    ViewGroup container = rootView.findViewById(R.id.express_ad_container);
                    // A recycled type-1 view may be a post layout, so the missing container
                    // triggers a fresh inflate.
                    if (container == null) {
                        rootView = View.inflate(getActivity(), R.layout.item_express_ad, null);
                        container = rootView.findViewById(R.id.express_ad_container);
                    }
                    final NativeExpressADView adView = (NativeExpressADView) tag;

                    // The same ad already in this container is returned without rendering it
                    // again.
                    if (container.getChildCount() > 0 && container.getChildAt(0) == adView) {
                        return rootView;
                    }

                    if (container.getChildCount() > 0) {
                        container.removeAllViews();
                    }
                    // 广告可能被重复添加到多个容器中，须在再次添加到容器中前检查并移除 adView
                    if (adView.getParent() != null) {
                        ((ViewGroup) adView.getParent()).removeView(adView);
                    }
                    container.addView(adView);
                    adView.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
                    adView.render();
                    return rootView;
                } else if (AdManagerUtil.getInstance().AdChannel == 2) {//BDT广告
                    final TTFeedAd ad = (TTFeedAd) tag;

                    // Channel 2 takes a TTFeedAd. A dislike choice removes it from list and
                    // redraws, so the rows below move up by one.
                    ad.setDislikeCallback(getActivity(), new TTAdDislike.DislikeInteractionCallback() {
                        @Override
                        public void onSelected(int position, String value, boolean enforce) {
                            // 用户选择不喜欢原因后，移除广告展示
                            if(list != null && list.contains(ad)){
                                list.remove(ad);
                                adapter.notifyDataSetChanged();
                            }
                        }

                        @Override
                        public void onCancel() {
                        }

                        @Override
                        public void onShow() {
                        }
                    });
                    View bView = ad.getAdView();
                    bView.setBackgroundColor(Color.parseColor("#FFFFFFFF"));

                    MediationNativeManager manager = ad.getMediationManager();
                    // Only express-mode feed ads are returned as their own view; other ads fall
                    // through to the empty row below.
                    if (manager != null && manager.isExpress()) {
                        return bView;
                    }
                }
                // Ads not shown above have no post data to bind, so an empty row is used.
                return new View(getActivity());
            }
            // Post rows use banner_lang_item_layout. A recycled view without lang_user_header came
            // from an ad row and is replaced.
            if (rootView == null) {
                rootView = View.inflate(getActivity(), R.layout.banner_lang_item_layout, null);
            }
            ImageView header = rootView.findViewById(R.id.lang_user_header);
            if (header == null) {
                rootView = View.inflate(getActivity(), R.layout.banner_lang_item_layout, null);
                header = rootView.findViewById(R.id.lang_user_header);
            }
            ImageView headerImg = rootView.findViewById(R.id.lang_user_header);
            ImageView privateIconImg = rootView.findViewById(R.id.private_icon);
            // The private icon is shown, in a circle, only when the post has one; otherwise it
            // takes no space.
            if (!CommonUtils.isEmpty(model.getPrivateIcon())) {
                privateIconImg.setVisibility(View.VISIBLE);
                Glide.with(getActivity()).load(model.getPrivateIcon())
                        .transform(new CircleTransform(getActivity()))
                        .dontAnimate()
                        .into(privateIconImg);
            } else {
                privateIconImg.setVisibility(View.GONE);
            }
            ImageView memberIconImg = rootView.findViewById(R.id.lang_member_icon);
            // Without a member icon, the view turns INVISIBLE and keeps its space in the layout.
            if (!CommonUtils.isEmpty(model.getMemberIcon())) {
                memberIconImg.setVisibility(View.VISIBLE);
                Glide.with(getActivity()).load(model.getMemberIcon())
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .fitCenter()
                        .centerCrop()
                        .into(memberIconImg);
            } else {
                memberIconImg.setVisibility(View.INVISIBLE);
            }
            FrameLayout userHeaderLayout = rootView.findViewById(R.id.lang_user_header_layout);
            // Listeners read the list index back from the tag, so one listener type serves every
            // row.
            userHeaderLayout.setTag(position - 1);
            userHeaderLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickUser((int) v.getTag());
                }
            });
            TextView userNameTV = rootView.findViewById(R.id.lang_user_nickname);
            userNameTV.setTag(position - 1);
            userNameTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickUser((int) v.getTag());
                }
            });
            TextView timeTV = rootView.findViewById(R.id.lang_time);
            Button careButton = rootView.findViewById(R.id.lang_care);
            careButton.setTag(position - 1);
            careButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickCare((int) v.getTag());
                }
            });
            final ExpandableTextView textView = rootView.findViewById(R.id.lang_content);
            // The content view reports list indices, the values passed in setText below, straight
            // to the detail, menu and like handlers.
            textView.setOnExpandStateChangeListener(new ExpandableTextView.OnExpandStateChangeListener() {
                @Override
                public void onExpandStateChanged(TextView textView, boolean isExpanded) {

                }

                @Override
                public void onClickContentText(int position) {
                    onClickDetail(position);
                }

                @Override
                public void onLongPressContentText(int position) {
                    if(getActivity() == null){
                        return;
                    }
                    // A long press opens the shared menu only for an index still inside the list;
                    // an ad at that index would fail the cast.
                    if (list == null || list.size() == 0) {
                        return;
                    }
                    if (position >= list.size()) {
                        return;
                    }
                    LangInfoModel infoModel = (LangInfoModel) list.get(position);
                    AppCommon.showMenu(getActivity(), infoModel.getTitle(), infoModel.isOriginal(), infoModel.getLangid(), infoModel);
                }

                @Override
                public void onDoubleContentText(final int position) {
                    onClickLike(position);
                }
            });
            Glide.with(getActivity()).load(model.getHeader())
                    .transform(new CircleTransform(getActivity()))
                    .dontAnimate()
                    .into(headerImg);
            userNameTV.setText(model.getNickname());
            // A missing type name is written into the model itself, so later binds and screens
            // that get this model see the default.
            if (CommonUtils.isEmpty(model.getTypename())) {
                model.setTypename("微句");
            }
            timeTV.setText(model.getTime());
            // With a type name present, the time line shows the sign and type name when a sign
            // exists, or the type name alone.
            if (!CommonUtils.isEmpty(model.getTypename())) {
                if (!CommonUtils.isEmpty(model.getSign())) {
                    timeTV.setText(model.getSign() + " · " + model.getTypename());
                } else {
                    timeTV.setText(model.getTypename());
                }
            }
            // Already-followed authors get an INVISIBLE follow button, which keeps the row layout
            // unchanged.
            if (model.iscare()) {
                careButton.setVisibility(View.INVISIBLE);
            } else {
                careButton.setVisibility(View.VISIBLE);
            }
            // The list index goes with the text so the content view's callbacks can name the row.
            textView.setText(model.getTitle(), position - 1);
            RelativeLayout itemMainLayout = rootView.findViewById(R.id.lang_item_layout);
            itemMainLayout.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());

            userNameTV.setTextColor(AppThemeUtils.getInstance().getUserNameColorOfWeiJu());
            // Member posts replace the theme's name colour with the member nickname colour.
            if (!CommonUtils.isEmpty(model.getMemberIcon())) {
                userNameTV.setTextColor(AppThemeUtils.getInstance().getMemberNicknameColor());
            }
            textView.mTvContent.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
            View itemLineView = rootView.findViewById(R.id.lang_item_line);
            itemLineView.setBackgroundColor(AppThemeUtils.getInstance().getBackgroundColor());
            timeTV.setTextColor(AppThemeUtils.getInstance().getSmallTextColor());

            LinearLayout opLayout = rootView.findViewById(R.id.lang_op_layout);
            Button opButton = rootView.findViewById(R.id.lang_op1);
            opButton.setTag(position - 1);
            // This button shows the location and opens the navigation sheet; it does not delete
            // anything.
            opButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickDelete((int) v.getTag());
                }
            });
            // The location row shows only when the post has a location, as "city · location".
            if (!CommonUtils.isEmpty(model.getLocation())) {
                opLayout.setVisibility(View.VISIBLE);
                opButton.setVisibility(View.VISIBLE);
                opButton.setText(model.getCity() + "  ·  " + model.getLocation());
            } else {
                opLayout.setVisibility(View.GONE);
                opButton.setVisibility(View.GONE);
            }
            FrameLayout imgFrameLayout = rootView.findViewById(R.id.up_img_layout);
            ImageView imageView = rootView.findViewById(R.id.up_img_1);
            ViewGroup.LayoutParams params = imageView.getLayoutParams();
            // -1 is MATCH_PARENT: full width and imgH high.
            params.width = -1;
            params.height = imgH;
            imageView.setLayoutParams(params);

            com.welmevel.rightbe.common.ImageBanner.BannerView baView = rootView.findViewById(R.id.banner_view);
            ViewGroup.LayoutParams bParams = baView.getLayoutParams();
            bParams.width = -1;
            bParams.height = imgH;

            baView.setLayoutParams(bParams);

            final TextView imgText = rootView.findViewById(R.id.img_count);
            // No image list hides all image views. More than one image on Lollipop or later uses
            // the swipeable banner. Otherwise the first image shows, with a count label when there
            // are several.
            if (model.getImglist() == null) {
                baView.setVisibility(View.GONE);
                imgFrameLayout.setVisibility(View.GONE);
                imgText.setVisibility(View.GONE);
            } else if (model.getImglist().size() > 1 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                baView.setVisibility(View.VISIBLE);
                imgText.setVisibility(View.VISIBLE);
                imgFrameLayout.setVisibility(View.GONE);
                baView.setDataList(model.getImglist(), listview, position, imgText, getActivity(), imgW, imgH, model.getSmallImg());
            } else {
                if (model.getImglist().size() > 1) {
                    imgText.setVisibility(View.VISIBLE);
                    // The count label is the number of images followed by a fixed suffix.
                    imgText.setText(model.getImglist().size() + "张");
                } else {
                    imgText.setVisibility(View.GONE);
                }
                baView.setVisibility(View.GONE);
                imgFrameLayout.setVisibility(View.VISIBLE);
                imgFrameLayout.setClickable(true);
                // The tag holds "listIndex,imageNumber" with a 1-based image number. List index 4
                // gives "4,1", which onClickImageView turns into preview position 0.
                imgFrameLayout.setTag((position - 1) + ",1");
                imgFrameLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.e("TAG", "点击了图片:" + v.getTag());
                        onClickImageView(v);
                    }
                });

                // The first image URL gets the model's small-image suffix appended; a null suffix
                // becomes empty through formatString.
                Glide.with(getActivity()).load(model.getImglist().get(0) + CommonUtils.formatString(model.getSmallImg()))
                        .dontAnimate()
                        .placeholder(AppThemeUtils.getInstance().getDefaultBitmap())
                        .error(AppThemeUtils.getInstance().getDefaultBitmap())
                        .transform(new CenterCrop(), new GlideRoundTransform(getActivity(), 6))
                        .into(imageView);
            }

            ImageView shareImg = rootView.findViewById(R.id.lang_share_img);
            TextView shareTV = rootView.findViewById(R.id.lang_share_text);
            shareTV.setTextColor(AppThemeUtils.getInstance().getSmallTextColor());
            // A zero count shows the action label instead of the number; other counts go through
            // getDisplayCount.
            shareTV.setText(model.getSharecount() == 0 ? "分享" : CommonUtils.getDisplayCount(model.getSharecount()));

            ImageView collectImg = rootView.findViewById(R.id.lang_collect_img);
            TextView collectTV = rootView.findViewById(R.id.lang_collect_text);
            // Collected posts use the selected icon and the light green colour.
            if (model.iscollect()) {
                collectImg.setImageResource(R.drawable.collection_sel);
                collectTV.setTextColor(ContextCompat.getColor(getActivity(), R.color.lightGreenColor));
            } else {
                collectImg.setImageResource(R.drawable.collection);
                collectTV.setTextColor(AppThemeUtils.getInstance().getSmallTextColor());
            }
            collectTV.setText(model.getCollectcount() == 0 ? "收藏" : CommonUtils.getDisplayCount(model.getCollectcount()));

            ImageView likeImg = rootView.findViewById(R.id.lang_like_img);
            TextView likeTV = rootView.findViewById(R.id.lang_like_text);
            if (model.islike()) {
                likeImg.setImageResource(R.drawable.workgroup_img_like_sel);
                likeTV.setTextColor(ContextCompat.getColor(getActivity(), R.color.lightGreenColor));
            } else {
                likeImg.setImageResource(R.drawable.workgroup_img_like);
                likeTV.setTextColor(AppThemeUtils.getInstance().getSmallTextColor());
            }
            if (model.getLikecount() == 0) {
                // With no likes, the label depends on the post type: 21 and 30, 44, and all others
                // each get their own word.
                if (model.getType() == 21 || model.getType() == 30) {
                    likeTV.setText("喜欢");
                } else if (model.getType() == 44) {
                    likeTV.setText("同感");
                } else {//笔芯
                    likeTV.setText("笔芯");
                }
            } else {
                likeTV.setText(CommonUtils.getDisplayCount(model.getLikecount()));
            }

            ImageView commentImg = rootView.findViewById(R.id.lang_share_comment);
            TextView commentTV = rootView.findViewById(R.id.lang_comment_text);
            commentTV.setTextColor(AppThemeUtils.getInstance().getSmallTextColor());
            commentTV.setText(model.getCommentcount() == 0 ? "评论" : CommonUtils.getDisplayCount(model.getCommentcount()));

            RelativeLayout shareLayout = rootView.findViewById(R.id.lang_share);
            shareLayout.setTag(position - 1);
            shareLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickShare((int) v.getTag(), v);
                }
            });
            RelativeLayout collectLayout = rootView.findViewById(R.id.lang_collect);
            collectLayout.setTag(position - 1);
            collectLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickCollect((int) v.getTag());
                }
            });
            RelativeLayout likeLayout = rootView.findViewById(R.id.lang_like);
            likeLayout.setTag(position - 1);
            likeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickLike((int) v.getTag());
                }
            });
            RelativeLayout commentLayout = rootView.findViewById(R.id.lang_comment);
            commentLayout.setTag(position - 1);
            commentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickDetail((int) v.getTag());
                }
            });

            return rootView;
        }
    }

    /**
     * Labels for the share choices, filled in onCreateView.
     */
    private List<String> nameList;

    /**
     * Called from outside. An empty feed resets to the first page and starts a refresh; otherwise
     * it scrolls to the top when isBackHome is true.
     */
    public void getFirstData(boolean isBackHome) {
        if(getActivity()==null){
            return;
        }
        if (listview == null) {
            return;
        }
        if (list == null) {
            return;
        }
        if (list.size() == 0) {
            if (mRefreshLayout != null) {
                pageindex = 0;
                mRefreshLayout.autoRefresh();
            }
        } else {
            if (isBackHome) {
                listview.setSelection(0);
            }
        }
    }

    /**
     * Called from outside. With posts shown and the list at the top, it refreshes; further down,
     * it only scrolls to the top, so a second call then refreshes. It does nothing while a refresh
     * is running.
     */
    public void getNewData() {
        if(getActivity()==null){
            return;
        }
        if (listview == null || list == null || mRefreshLayout == null) {
            return;
        }
        // An earlier return already covers the running-refresh case, so the later state checks are
        // always true.
        if (mRefreshLayout.getState() == RefreshState.Refreshing) {
            return;
        }
        if (list != null && list.size() > 0) {
            if (listview.getFirstVisiblePosition() == 0) {
                if (mRefreshLayout != null && mRefreshLayout.getState() != RefreshState.Refreshing) {
                    pageindex = 0;
                    mRefreshLayout.autoRefresh();
                }
            } else {
                listview.setSelection(0);
            }
        } else {
            if (mRefreshLayout != null && mRefreshLayout.getState() != RefreshState.Refreshing) {
                pageindex = 0;
                mRefreshLayout.autoRefresh();
            }
        }
    }

    /**
     * Loads one page on a worker thread. isFirst means a refresh: banners are reloaded, and on
     * success the list is cleared and the refresh animation ends. Otherwise the page is added to
     * the end and load-more ends.
     */
    private void getData(final boolean isFirst) {
        if (listview == null) {
            return;
        }
        new Thread() {
            public void run() {
                super.run();
                if(isFirst){
                    // Banners are requested only on refresh; load-more keeps the current carousel.
                    updateBanner();
                }

                // Cached posts are shown only when nothing is displayed and page 0 is wanted, so
                // the screen fills before the network answers.
                if (list.size() == 0 && pageindex == 0) {//尝试使用本地缓存
                    String str = SPManageUtils.getInstance(CustomApplication.mContext).getSPString("HotData", "");
                    if (!CommonUtils.isEmpty(str)) {
                        List<LangInfoModel> models = GsonTools.getUserLangInfoModel(str);
                        List<?> tempList = CommonUtils.formatLangInfoList(models);
                        // Parsing happens off the UI thread; the activity check comes after it
                        // because the fragment may have detached meanwhile.
                        if(getActivity() == null) {
                            return;
                        }
                        if(bannerList==null){
                            bannerList = new ArrayList<>();
                        }
                        // Cached banners are used only if none are loaded yet. A cache that parses
                        // to nothing, or no cache at all, gives one built-in text banner.
                        // Third-party entries are added only when there is no cache.
                        if(bannerList.size() == 0){
                            String bannerStr = SPManageUtils.getInstance(CustomApplication.mContext).getSPString("HomeBannerData","");
                            if(!CommonUtils.isEmpty(bannerStr)){
                                List<BannerModel> bannerModelList = GsonTools.getBannerModel(bannerStr);
                                if (bannerModelList != null && bannerModelList.size() > 0) {
                                    bannerList.addAll(bannerModelList);
                                } else {
                                    BannerModel model1 = new BannerModel();
                                    model1.setType((byte) 0);
                                    model1.setSourceid("");
                                    model1.setContent("对自己好点，因为一辈子不长；对身边的人好点，因为下辈子不一定能够遇见！");
                                    model1.setImg("http://image.bannerhost.example/wordbg181012.png");
                                    model1.setFontcolor("000000");
                                    model1.setFontname("");
                                    model1.setFontsize(18f);
                                    bannerList.add(model1);
                                }
                            }else {
                                BannerModel model1 = new BannerModel();
                                model1.setType((byte) 0);
                                model1.setSourceid("");
                                model1.setContent("对自己好点，因为一辈子不长；对身边的人好点，因为下辈子不一定能够遇见！");
                                model1.setImg("http://image.bannerhost.example/wordbg181012.png");
                                model1.setFontcolor("000000");
                                model1.setFontname("");
                                model1.setFontsize(18f);
                                bannerList.add(model1);
                                String name = SPManageUtils.getInstance(CustomApplication.mContext).getSPString("ThirdDataName", "");
                                if (!CommonUtils.isEmpty(name)) {
                                    List<ThirdDataNameModel> thirdDataNameModels = GsonTools.getThirdDataNameModel(name);
                                    if (thirdDataNameModels != null && thirdDataNameModels.size() > 0) {
                                        for (ThirdDataNameModel thirdDataNameModel : thirdDataNameModels) {
                                            BannerModel thirdModel = new BannerModel();
                                            thirdModel.setType((byte) -100);
                                            thirdModel.setTypeid(thirdDataNameModel.getId());
                                            thirdModel.setName(thirdDataNameModel.getName());
                                            thirdModel.setImg(thirdDataNameModel.getBgurl());
                                            thirdModel.setFontcolor("000000");
                                            thirdModel.setFontname("");
                                            thirdModel.setFontsize(18f);
                                            // Same reversed insertion as in updateBanner: [A] with
                                            // X,Y gives [X,Y,A].
                                            if (bannerList.size() > 1) {
                                                bannerList.add(1, thirdModel);
                                            } else {
                                                bannerList.add(0, thirdModel);
                                            }
                                        }
                                    }
                                }
                            }

                        }

                        // The cached posts are added and the placeholder hidden on the UI thread.
                        // The banner pages are rebuilt either way.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if(tempList!=null&&tempList.size()>0){
                                    list.addAll(tempList);
                                    if(care_circle_button.getVisibility()==View.VISIBLE){
                                        care_circle_button.setVisibility(View.GONE);
                                    }
                                }
                                updateBannerUIOnly();
                                adapter.notifyDataSetChanged();
                            }
                        });
                    }
                }
                // Request parameters: type "14", newcode "1", and the page fields chosen below.
                Map<String, String> params = new HashMap<>();
                params.put("token", CommonUtils.formatString(CustomApplication.loginModel.getToken()));
                params.put("type", "14");
                params.put("newcode", "1");
                // Later pages prefer a cursor: when the id of the last post is stored under
                // getKey(10000), the request sends pageindex 0 with that contentId, otherwise the
                // numeric pageindex.
                if (pageindex > 0) {
                    String contentId = SPManageUtils.getInstance(CustomApplication.mContext).getSPString(CommonUtils.getKey(10000), "");
                    if (CommonUtils.isEmpty(contentId)) {
                        params.put("pageindex", pageindex + "");
                    } else {
                        params.put("pageindex", "0");
                        params.put("contentId", contentId);
                    }
                } else {
                    // Page 0 clears the stored cursor, so the first page never continues from an
                    // old list.
                    SPManageUtils.getInstance(CustomApplication.mContext).putSPString(CommonUtils.getKey(10000), "");
                    params.put("pageindex", pageindex + "");
                }
                params.put("pagerecords", Records + "");
                HttpsUtils.miniAppDo(params, "miniapp/langappid/getlanglist.do", new HttpCallBack() {
                    @Override
                    public void onSuccess(final String data) {
                        CommonModel model = GsonTools.getCommonModel(data);
                        if (model.getFlag().equals("1")) {
                            List<LangInfoModel> infoModels = GsonTools.getUserLangInfoModel(data);
                            final List<?> models = CommonUtils.formatLangInfoList(infoModels);
                            if(getActivity() ==null){
                                return;
                            }
                            if(models != null&&models.size()>0){
                                // The id of the last post in this page becomes the cursor for the
                                // next load-more.
                                LangInfoModel model3 = (LangInfoModel) models.get(models.size() - 1);
                                SPManageUtils.getInstance(CustomApplication.mContext).putSPString(CommonUtils.getKey(10000), "" + model3.getId());
                            }
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // After the first successful response the placeholder text
                                    // changes to a tap-to-refresh prompt.
                                    care_circle_button.setText("点击刷新");
                                    // On refresh the list is cleared even if the new page turns
                                    // out empty, so an empty result leaves only the header.
                                    if (isFirst) {
                                        list.clear();
                                        mRefreshLayout.finishRefresh();
                                    } else {
                                        mRefreshLayout.finishLoadMore();
                                    }
                                    if (models != null && models.size() > 0) {
                                        if(pageindex == 0){
                                            // Only page 0 is cached, as the raw response, so the
                                            // next start can show it straight away.
                                            SPManageUtils.getInstance(CustomApplication.mContext).putSPString("HotData",data);
                                        }
                                        if (models.size() > 0) {
                                            mRefreshLayout.setEnableLoadMore(true);
                                        } else {
                                            mRefreshLayout.setEnableLoadMore(false);
                                        }
                                        if (pageindex == 0) {
                                            list.clear();
                                        }
                                        list.addAll(models);


                                        // One ad is added per page of more than five posts. On
                                        // page 0 it goes to index 1. Later it goes to the page's
                                        // third slot: 12 old rows plus 12 new give size 24, and 24
                                        // - 12 + 2 = 14.
                                        if (models.size() > 5) {
                                            if (AdManagerUtil.getInstance().AdChannel == 3) {
                                                NativeExpressADView adView = AdManagerUtil.getInstance().getNativeExpressADView();
                                                if (adView != null) {
                                                    if (pageindex == 0) {
                                                        list.add(1, adView);
                                                    } else {
                                                        int start = list.size() - models.size() + 2;
                                                        list.add(start, adView);
                                                    }
                                                }
                                            } else if (AdManagerUtil.getInstance().AdChannel == 2) {
                                                TTFeedAd adView = AdManagerUtil.getInstance().getTTFeedAd();
                                                if (adView != null) {
                                                    if (pageindex == 0) {
                                                        list.add(1, adView);
                                                    } else {
                                                        int start = list.size() - models.size() + 2;
                                                        list.add(start, adView);
                                                    }
                                                }
                                            }
                                        }


                                        if (care_circle_button.getVisibility() == View.VISIBLE) {
                                            care_circle_button.setVisibility(View.GONE);
                                        }
                                    } else {
                                        // An empty page switches load-more off and shows an
                                        // end-of-list toast.
                                        isHasMore = false;
                                        mRefreshLayout.setEnableLoadMore(false);
                                        if(getActivity() !=null){
                                            ToastUtil.show(getActivity(), "亲，我是有底线的~");
                                        }
                                    }
                                    adapter.notifyDataSetChanged();
                                    if (pageindex == 0) {
                                        // Page 0 scrolls to the top so the new first post is
                                        // visible.
                                        listview.setSelection(0);
                                    }
                                    if (models != null && models.size() > 0) {
                                        // The counter advances only after a non-empty page has
                                        // been added.
                                        pageindex++;
                                    }
                                }
                            });
                        } else {
                            if(getActivity() ==null){
                                return;
                            }
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // A non-success flag still ends the matching animation before
                                    // the tip is shown.
                                    if (!isFirst) {
                                        mRefreshLayout.finishLoadMore();
                                    } else {
                                        mRefreshLayout.finishRefresh();
                                    }
                                    CustomApplication.showTip(model, getActivity());
                                }
                            });
                        }
                    }

                    @Override
                    public void onError(String data) {
                        if(getActivity() ==null){
                            return;
                        }
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The layout state tells which animation to end, since the error
                                // callback does not carry isFirst.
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

        // Runs on the caller's thread while the page request continues. When no push registration
        // id is stored and a last fetch time exists, unread messages are fetched if at least 60
        // seconds have passed. Example: last 1000, now 1075 gives 75, so it fetches.
        String registrationId = SPManageUtils.getInstance(CustomApplication.mContext).getSPString("JPUSHRegistrationId", "");
        if (CommonUtils.isEmpty(CommonUtils.formatString(registrationId))) {
            int lastGetTime = SPManageUtils.getInstance(CustomApplication.mContext).getSPInt("LastGetUnReadMsgTime", 0);
            if (lastGetTime > 0) {
                // Time in whole seconds since the epoch, cast to int to match the stored value.
                int currentTime = (int) (System.currentTimeMillis() / 1000);
                int dis = currentTime - lastGetTime;
                if (dis >= 60) {
                    MainActivity.getUnReadMsg();
                }
            }
        }
    }

    /**
     * Opens the image preview for the row whose tag is "listIndex,imageNumber".
     * CustomApplication.isWatchingImg blocks a second preview while one is opening, and it is set
     * before the activity starts.
     */
    private void onClickImageView(View v) {
        if (list == null || list.size() == 0) {
            return;
        }
        if(getActivity()==null){
            return;
        }
        if (CustomApplication.isWatchingImg) {
            return;
        }
        CustomApplication.isWatchingImg = true;

        List<String> imgIndexList = CommonUtils.stringToArrayList(v.getTag().toString());

        // The first tag part is the list index, and it must point to a post, since the element is
        // cast to LangInfoModel.
        LangInfoModel model = (LangInfoModel) list.get(Integer.valueOf(imgIndexList.get(0)));
        String imgEnd = model.getImgEnd();
        // Converts the 1-based image number from the tag to a 0-based preview position.
        int index = Integer.valueOf(imgIndexList.get(1)).intValue() - 1;

        Intent intent = new Intent(getActivity(), SelfImagePreviewActivity.class);
        intent.putExtra("position", index);
        intent.putExtra("isListImg", true);
        // Only the first element of the model's split image string is passed as "imgs".
        intent.putExtra("imgs", CommonUtils.stringToArrayList(model.getImg()).get(0));

        int[] location = new int[2];
        v.getLocationInWindow(location);
        int x = location[0];
        // The window position of the tapped view, with y moved up by 20 dp, is passed so the
        // preview can start from it.
        int y = location[1] - ((int) (ScreenUtils.getScreenDensity(CustomApplication.mContext) * 20));

        intent.putExtra("viewX", x);
        intent.putExtra("viewY", y);
        intent.putExtra("imgW", imgW);
        intent.putExtra("imgH", imgH);
        getActivity().startActivity(intent);
        // Passing 0 and 0 turns off the default transition, leaving the opening animation to the
        // preview screen.
        getActivity().overridePendingTransition(0, 0);
    }

    /**
     * Opens the author's post list, titled with their nickname. Indices at or past the list size
     * are ignored; the element must be a post.
     */
    private void onClickUser(int position) {
        if(getActivity()==null){
            return;
        }
        if (list == null || list.size() == 0) {
            return;
        }
        if (position >= list.size()) {
            return;
        }
        Object tag = list.get(position);

        final LangInfoModel model = (LangInfoModel) tag;

        Intent intent = new Intent(getActivity(), UserLangActivity.class);
        intent.putExtra("userid", model.getUserid());
        intent.putExtra("type", 1);
        intent.putExtra("title", model.getNickname());
        startActivity(intent);
    }

    /**
     * Shows an action sheet of navigation apps for the post's location, then opens the chosen one
     * with the city, address and coordinates.
     */
    private void onClickDelete(final int position) {
        if(getActivity()==null){
            return;
        }
        if (list == null || list.size() == 0) {
            return;
        }
        // Without any navigation app names there is nothing to choose, so the tap is ignored.
        if (mapList == null || mapList.size() == 0) {
            return;
        }
        Object tag = list.get(position);

        final LangInfoModel model = (LangInfoModel) tag;

        ActionSheetDialog dialog = new ActionSheetDialog(getActivity())
                .builder()
                .setTitle("请选择")
                .setCancelable(false)
                .setCanceledOnTouchOutside(true);
        for (String name : mapList) {
            dialog.addSheetItem(name, null, new ActionSheetDialog.OnSheetItemClickListener() {
                @Override
                public void onClick(int which) {
                    // Sheet indices are 1-based, so which - 1 finds the name; 0 or less does
                    // nothing.
                    if (which > 0) {
                        String name = mapList.get(which - 1);
                        if (name.equals("高德地图")) {
                            NavUtils.gaodeNav(getActivity(), model.getCity(), model.getLocation(), "" + model.getLatitude(), "" + model.getLongtitude());
                        } else if (name.equals("百度地图")) {
                            NavUtils.baiduNav(getActivity(), model.getCity(), model.getLocation(), "" + model.getLatitude(), "" + model.getLongtitude());
                        } else if (name.equals("腾讯地图")) {
                            // This app takes the coordinates as numbers, while the two branches
                            // above take them as strings.
                            NavUtils.openTencentMap(getActivity(), 0, 0, null, model.getLatitude(), model.getLongtitude(), model.getLocation());
                        }
                    }
                }
            });
        }
        dialog.show();
    }

    /**
     * Follows a post's author. Logged-out users go to login, and an already-followed author is
     * left alone. The model is marked and redrawn before the request is sent, and the response is
     * not checked.
     */
    private void onClickCare(int position) {
        if(getActivity() == null){
            return;
        }
        if (list == null || list.size() == 0) {
            return;
        }
        if (!CommonUtils.isLogin()) {
            startActivity(new Intent(getActivity(), LoginActivity.class));
            return;
        }
        Object tag = list.get(position);

        final LangInfoModel model = (LangInfoModel) tag;
        if (model.iscare()) {
            return;
        }

        // Marking before the request hides the button at once, so a second tap returns early
        // above.
        model.setIscare(true);
        list.set(position, model);
        adapter.notifyDataSetChanged();

        HashMap<String, String> map = new HashMap<>();
        map.put("token", CustomApplication.loginModel.getToken());
        map.put("authorid", model.getUserid());
        map.put("dataId", model.getLangid());
        HttpsUtils.miniAppDo(map, "miniapp/langappid/addcare.do", new HttpCallBack() {
            @Override
            public void onSuccess(String data) {
            }

            @Override
            public void onError(String data) {
            }
        });
    }

    /**
     * Opens the detail screen for the post at a list index. Out-of-range indices and ad entries
     * are ignored.
     */
    private void onClickDetail(int position) {
        if (getActivity() == null) {
            return;
        }
        if (list == null || list.size() == 0) {
            return;
        }
        if (position >= list.size()) {
            return;
        }
        Object tag = list.get(position);
        if (tag instanceof LangInfoModel) {
            final LangInfoModel model = (LangInfoModel) tag;
            Intent intent = new Intent(getActivity(), LangDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("model", model);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    /**
     * Sharing opens the detail screen with the "share" flag set, instead of sharing from the list.
     */
    private void onClickShare(int position, View v) {
        if(getActivity()==null){
            return;
        }
        if (list == null || list.size() == 0) {
            return;
        }
        Object tag = list.get(position);
        if (tag instanceof LangInfoModel) {
            final LangInfoModel model = (LangInfoModel) tag;
            Intent intent = new Intent(getActivity(), LangDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("model", model);
            bundle.putBoolean("share", true);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    /**
     * Toggles collection. Removing is optimistic: the flag clears, the count drops but not below
     * 0, then the request goes out. Adding goes through AppCommon.showCollection and changes the
     * model only after it reports success.
     */
    private void onClickCollect(final int position) {
        if(getActivity() == null){
            return;
        }
        if (list == null || list.size() == 0) {
            return;
        }
        if (!CommonUtils.isLogin()) {
            startActivity(new Intent(getActivity(), LoginActivity.class));
            return;
        }
        Object tag = list.get(position);
        if (tag instanceof LangInfoModel) {
            final LangInfoModel model = (LangInfoModel) tag;
            if (model.iscollect()) {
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
                    public void onSuccess(String data) {
                        Log.e("TAG", "笔芯结果：" + data);
                    }

                    @Override
                    public void onError(String data) {
                    }
                });
            } else {
                // The callback may arrive off the UI thread, so the model update and redraw are
                // posted to it.
                AppCommon.showCollection(getActivity(), model.getLangid(), "1", new CollectionCallBack() {
                    @Override
                    public void onResult(boolean isSuccess) {
                        if (isSuccess && getActivity() !=null) {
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
                });
            }
        }
    }

    /**
     * Toggles a like on the post at a list index. Both directions change the model and redraw
     * before the request, and responses are only logged. The element must be a post, since it is
     * cast directly.
     */
    private void onClickLike(final int position) {
        if(getActivity() == null){
            return;
        }
        if (list == null || list.size() == 0) {
            return;
        }
        if (!CommonUtils.isLogin()) {
            startActivity(new Intent(getActivity(), LoginActivity.class));
            return;
        }
        final LangInfoModel model = (LangInfoModel) list.get(position);
        if (model.islike()) {//取消笔芯
            model.setIslike(false);
            // The count never goes below 0 when a like is removed.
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
                public void onSuccess(String data) {
                    Log.e("TAG", "笔芯结果：" + data);
                }

                @Override
                public void onError(String data) {
                }
            });
        } else {
            model.setIslike(true);
            model.setLikecount(model.getLikecount() + 1);
            list.set(position, model);
            adapter.notifyDataSetChanged();

            HashMap<String, String> map = new HashMap<>();
            map.put("token", CustomApplication.loginModel.getToken());
            map.put("id", model.getLangid());
            // A new like sends type "1" and answerid "0" with the post id.
            map.put("type", "1");
            map.put("answerid", "0");
            HttpsUtils.miniAppDo(map, "miniapp/langappid/langcl.do", new HttpCallBack() {
                @Override
                public void onSuccess(String data) {
                    Log.e("TAG", "笔芯结果：" + data);
                }

                @Override
                public void onError(String data) {
                }
            });
        }
    }

    /**
     * Posts the redraw to the UI thread, so background callbacks such as the share-result request
     * can call it.
     */
    private void update() {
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
     * Sends mLangInfoModel's title as a plain-text message. sence 0 goes to the timeline and any
     * other value to a chat session, the pairing itemsOnClick relies on.
     */
    private void shareToWX(int sence) {
        WXTextObject textObj = new WXTextObject();
        textObj.text = mLangInfoModel.getTitle();
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObj;
        msg.description = mLangInfoModel.getTitle();

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Each request gets a transaction string from the type and the current time.
        req.transaction = buildTransaction("text");
        req.message = msg;
        req.scene = sence == 0 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;

        CustomApplication.mWxApi.sendReq(req);
    }

    /**
     * Joins the type and the current millisecond count, so "text" at 123 ms gives "text123". A
     * null type gives the number alone.
     */
    private String buildTransaction(String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }
}
