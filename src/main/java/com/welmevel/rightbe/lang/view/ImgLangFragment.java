/*
 * Shows a pull-to-refresh, paged list of image posts, where each row lays out up to nine
 * thumbnails in a three-by-three grid, with an optional search bar, a sort menu and a banner ad.
 * All loading goes through getData. The refresh header resets pageindex and fetches page zero, and
 * the load-more footer fetches the next page. A background thread sends the query parameters to
 * the server and posts the parsed ImgLangModel rows back to the UI thread, where they replace or
 * extend the shared list and MyAdapter is notified. Thumbnail sizes come from calculateImageWidth
 * and are kept in fields that both getView and onClickImageView read. Each cell and caption
 * carries a "0,slot,position" tag that the click handlers parse to open the preview or the detail
 * screen.
 */
package com.welmevel.rightbe.lang.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.BezierRadarHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.welmevel.rightbe.CustomApplication;
import com.welmevel.rightbe.R;
import com.welmevel.rightbe.ad.model.UIUtils;
import com.welmevel.rightbe.ad.viewmodel.AdManagerUtil;
import com.welmevel.rightbe.common.AppCommon;
import com.welmevel.rightbe.common.AppThemeUtils;
import com.welmevel.rightbe.common.BaseAnalyticsFragment;
import com.welmevel.rightbe.common.CommonUtils;
import com.welmevel.rightbe.common.GsonTools;
import com.welmevel.rightbe.common.ScreenUtils;
import com.welmevel.rightbe.common.customview.ActionSheetDialog;
import com.welmevel.rightbe.common.loading.KyLoadingBuilder;
import com.welmevel.rightbe.gsonmodel.CommonModel;
import com.welmevel.rightbe.gsonmodel.ImgLangModel;
import com.welmevel.rightbe.gsonmodel.LangInfoModel;
import com.welmevel.rightbe.https.HttpCallBack;
import com.welmevel.rightbe.https.HttpsUtils;
import com.welmevel.rightbe.lang.activity.LangDetailActivity;
import com.welmevel.rightbe.lang.activity.LangPublishActivity;
import com.welmevel.rightbe.lang.activity.SelfImagePreviewActivity;
import com.welmevel.rightbe.login.LoginActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implements the banner listener interface so getBanner can pass this fragment as the callback of
 * the banner it creates; the implemented callbacks at the bottom are all empty.
 */
public class ImgLangFragment extends BaseAnalyticsFragment
        implements UnifiedBannerADListener {


    /**
     * Inflated once and kept across onCreateView calls; when it is already non-null the existing
     * view tree is reused and only detached from its previous parent.
     */
    private View rootView;
    /**
     * Page size sent as pageRecord, so each getData call asks for up to ten posts.
     */
    private static final int Records = 10;

    private MyAdapter adapter;
    /**
     * Backing rows for MyAdapter. getData clears it and appends to it on the UI thread, and the
     * click handlers index it by the position stored in a view tag. Every reader casts the items
     * to ImgLangModel.
     */
    private ArrayList<Object> list;
    private ListView listview;

    /**
     * Stays null when isFromSearch is true, because the search views are then never looked up;
     * getData checks for null before reading it.
     */
    private EditText search_edit;
    private Button search_button;
    private RelativeLayout search_top;
    /**
     * Must be set before onCreateView builds the view. When it is true the search bar is hidden
     * and searcTitle is sent exactly as the host assigned it.
     */
    public Boolean isFromSearch = false;

    /**
     * Sent as classifyId and type in each list request; this fragment only reads them and never
     * assigns them.
     */
    public Integer classifyId;
    public Integer searchType;

    /**
     * Empty-state image, made visible only when the first page comes back empty and hidden again
     * as soon as any page has rows.
     */
    private ImageView noDataImg;

    private TextView ordertype;
    private RelativeLayout ordertype_layout;

    /**
     * Drives both loading paths: its refresh listener reloads page 0 and its load-more listener
     * fetches the next page.
     */
    private RefreshLayout mRefreshLayout;

    /**
     * Number of pages loaded so far, which is also the next page index to request. The refresh
     * listener, the sort menu and getFirstData reset it to 0, and it is incremented only when a
     * page returns rows.
     */
    private int pageindex = 0;
    /**
     * Index chosen in the sort menu. 0 is sent to the server as orderType 0, and any other value
     * is sent as 3.
     */
    private int orderType = 0;

    /**
     * Sort menu labels, built lazily on the first showMenu call; the index of the chosen label
     * becomes orderType.
     */
    List<String> moreList = null;
    /**
     * Search text sent as title. getData refreshes it from search_edit before each request
     * whenever the search bar exists.
     */
    public String searcTitle;

    /**
     * Side length in pixels of one square grid cell; it stays 0 until calculateImageWidth runs
     * with an attached activity.
     */
    private int imgW=0;
    private int imgH=0;
    /**
     * Full content width, which onClickImageView passes as the preview width for posts that have a
     * single image.
     */
    private int imgFullWidth = 0;

    /**
     * Express banner used when AdManagerUtil.AdChannel is 2; the load listener sets it and
     * onDestroy destroys it.
     */
    private TTNativeExpressAd mBannerAd;
    private FrameLayout mBannerContainer;
    /**
     * Looked up with the same id as mBannerContainer, so the two fields refer to one view held
     * under different types.
     */
    ViewGroup bannerContainer;
    /**
     * These three callbacks are created by initListeners just before each express banner load.
     */
    private TTNativeExpressAd.ExpressAdInteractionListener mBannerInteractionListener;
    private TTAdNative.NativeExpressAdListener mBannerListener;
    private TTAdDislike.DislikeInteractionCallback mDislikeCallback;

    /**
     * Banner for the other ad channel, created once by getBanner and destroyed in onDestroy.
     */
    UnifiedBannerView bv;

    /**
     * Sent as langid in every list request, after formatString is applied to it.
     */
    public String langid;

    /**
     * Splits the content width into three equal square cells. For example, with a 1080 px screen,
     * a paddingLR of 30 px and a padding_5 of 15 px: w = 1080 - 60 = 1020, imgW = round((1020 -
     * 30) / 3) = 330, imgFullWidth = 1020, and imgH = round(330 / 1.7647059) = 187. With no
     * attached activity the fields keep their previous values.
     */
    private void calculateImageWidth() {
        if (getActivity()!=null){
            //计算宽度
            int screenWidth = ScreenUtils.getScreenWidth(getActivity());
            int paddingW = getResources().getDimensionPixelSize(R.dimen.padding_5);
            int allPaddingW = getResources().getDimensionPixelSize(R.dimen.paddingLR);
            int w = screenWidth - allPaddingW * 2;
            // Two inner gaps separate three cells, which is why paddingW is subtracted twice
            // before dividing; the float division lets Math.round pick the nearest pixel.
            imgW = Math.round((w - paddingW * 2)/3.0f);
            imgFullWidth = w;
            imgH = Math.round(imgW/1.7647059f);
        }

    }

    /**
     * Hides the soft keyboard for whichever view has focus in the host activity. It is called
     * before a search, before each load and whenever the list starts scrolling. It does nothing
     * when the fragment is detached, when the input method is inactive or when no view has focus.
     */
    public void hintKeyBoard() {
        if (getActivity()==null){
            return;
        }
        //拿到InputMethodManager
        @SuppressLint("WrongConstant") InputMethodManager imm = (InputMethodManager) getActivity().getSystemService("input_method");
        //如果window上view获取焦点 && view不为空
        if (imm.isActive() && getActivity().getCurrentFocus() != null) {
            //拿到view的token 不为空
            if (getActivity().getCurrentFocus().getWindowToken() != null) {
                //表示软键盘窗口总是隐藏，除非开始时以SHOW_FORCED显示。
                imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * Stores the current search text and then triggers the refresh header. The header's listener
     * resets pageindex to 0 and calls getData, so every search starts again from the first page.
     */
    private void onClickSearch(View view){
        //退出键盘
        hintKeyBoard();

        searcTitle = search_edit.getText().toString();
        if (mRefreshLayout!=null){
            Log.e("TAG","进来获取数据了刷新界面");
            // The final false requests a real refresh rather than an animation only, so the
            // OnRefreshListener registered in onCreateView actually fires.
            mRefreshLayout.autoRefresh(100, 300, 1, false);
        }
    }

    /**
     * Recomputes the cell sizes for the new screen width and redraws the rows, because getView
     * applies imgW to every thumbnail it binds. With an empty list there is nothing to redraw.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (getActivity()==null) return;
        calculateImageWidth();
        if(list!=null && list.size()>0){
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Builds the view once and reuses it afterwards. The first build wires up the search bar, the
     * list, the refresh header and footer and the sort menu, then starts an automatic refresh that
     * loads page 0. Later calls only detach the cached root and reload if the list is empty. Every
     * call then sets up the banner according to the ad settings.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Runs before the adapter can bind any rows, so imgW is already set when getView first
        // sizes the thumbnails.
        calculateImageWidth();

        if (rootView == null) {
            rootView = inflater.inflate(R.layout.imglang_fragment_layout, container, false);

            search_top = (RelativeLayout) rootView.findViewById(R.id.search_top);

            // In search mode the whole bar is hidden, and search_edit and search_button stay null
            // for the fragment's lifetime.
            if (isFromSearch){
                search_top.setVisibility(View.GONE);
            }else {
                search_edit = (EditText) rootView.findViewById(R.id.search_edit);
                search_edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        // Only the keyboard's search action starts a search. Returning true
                        // consumes that action, and every other action falls through to the
                        // default handling.
                        if(actionId == EditorInfo.IME_ACTION_SEARCH){
                            search_edit.getText().toString().trim();
                            onClickSearch(v);
                            return true;
                        }
                        return false;
                    }
                });
                search_button = (Button) rootView.findViewById(R.id.search_button);
                search_button.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
                search_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onClickSearch(view);
                    }
                });
                search_edit.setHintTextColor(AppThemeUtils.getInstance().getSearchLightTextColor());
                search_edit.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
                search_top.setBackgroundColor(AppThemeUtils.getInstance().getSearchBgColor());

                RelativeLayout search_shape_layout = (RelativeLayout) rootView.findViewById(R.id.search_shape_layout);
                search_shape_layout.setBackgroundResource(AppThemeUtils.getInstance().getSearchBackground());
            }
            // A freshly built view always starts paging from the first page.
            pageindex = 0;
            // An existing list is kept, so rows that were already loaded are not discarded when
            // the view is rebuilt.
            if (list == null) {
                list = new ArrayList<Object>();
            }

            listview = (ListView) rootView.findViewById(R.id.lang_listview);

            adapter = new MyAdapter();
            listview.setAdapter(adapter);

            //滑动列表时收起软键盘
            listview.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    // Hides the keyboard as soon as the user drags or flings the list; the idle
                    // scroll state is ignored.
                    if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING
                            || scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                        hintKeyBoard();
                    }
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                }
            });

            mRefreshLayout = (RefreshLayout) rootView.findViewById(R.id.refreshLayout);
            mRefreshLayout.setRefreshHeader(new BezierRadarHeader(getActivity()).setEnableHorizontalDrag(true));
            mRefreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()).setSpinnerStyle(SpinnerStyle.FixedBehind));
            mRefreshLayout.setPrimaryColors(AppThemeUtils.getInstance().getRefreshBackgroundColor(),AppThemeUtils.getInstance().getRefreshAccessColor());
            mRefreshLayout.setEnableRefresh(true);
            mRefreshLayout.setEnableLoadMore(true);

            mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(RefreshLayout refreshlayout) {
                    // Pulling to refresh restarts paging at page 0, so getData treats the response
                    // as the first page and replaces the rows.
                    pageindex = 0;
                    getData();
                }
            });
            mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore(RefreshLayout refreshlayout) {
                    // Load more leaves pageindex unchanged, because after the last successful load
                    // it already points at the next page.
                    getData();
                }
            });

            ordertype_layout = (RelativeLayout) rootView.findViewById(R.id.ordertype_layout);
            ordertype_layout.setClickable(true);
            ordertype_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the sort menu; choosing an entry reloads the first page with the new
                    // order.
                    showMenu();
                }
            });

            ordertype = (TextView) rootView.findViewById(R.id.ordertype);

            ordertype_layout.setBackgroundColor(AppThemeUtils.getInstance().getBackgroundColor());
            noDataImg = (ImageView) rootView.findViewById(R.id.no_data_img);

            listview.setBackgroundColor(AppThemeUtils.getInstance().getBackgroundColor());
            listview.setDivider(new ColorDrawable(AppThemeUtils.getInstance().getBackgroundColor()));
            // The gap between rows is 10 dp converted to pixels and drawn in the background
            // colour, so it appears as plain spacing.
            listview.setDividerHeight((int) (10 * ScreenUtils.getScreenDensity(CustomApplication.mContext)));

            // Initial load: this fires the refresh listener, which fetches page 0.
            mRefreshLayout.autoRefresh(100, 300, 1, false);

        } else {
            // 缓存的rootView需要判断是否已经被加过parent，
            // 如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
            //列表为空时重新加载
            getFirstData(false);
        }

        // Both lookups use R.id.bannerContainer, so the visibility changes below and in getData
        // act on the same view.
        bannerContainer = (ViewGroup) rootView.findViewById(R.id.bannerContainer);

        mBannerContainer = (FrameLayout) rootView.findViewById(R.id.bannerContainer);

        // When ads are enabled, channel 2 loads the express banner through loadBannerAd, and any
        // other channel creates or reuses the unified banner and asks it to load. When ads are
        // off, the container is hidden so it takes no space.
        if (AdManagerUtil.getInstance().needShowAd()){
            if (AdManagerUtil.AdChannel == 2){
                loadBannerAd();
            }else {
                getBanner().loadAD();
            }
        }else {
            bannerContainer.setVisibility(View.GONE);
            mBannerContainer.setVisibility(View.GONE);
        }
        return rootView;
    }

    /**
     * Fetches the page at pageindex and merges it into list. For a page after the first,
     * non-members are stopped before any request unless showMemberNeed returns true. The request
     * runs on a new thread. Every outcome (rows, an empty page, a server flag other than "1", or a
     * network error) posts back to the UI thread to stop whichever spinner is running, header or
     * footer.
     */
    public void getData(){
        // Returns early before the view is built, because the callbacks below touch listview,
        // mRefreshLayout, noDataImg and adapter.
        if (listview == null){
            return;
        }
        hintKeyBoard();

        // For members the banner containers are hidden at each load, even if onCreateView had made
        // them visible.
        if(CommonUtils.isMember()){
            if (mBannerContainer!=null){
                if (mBannerContainer.getVisibility()==View.VISIBLE){
                    bannerContainer.setVisibility(View.GONE);
                    mBannerContainer.setVisibility(View.GONE);
                }
            }
        }

        // search_edit is null in search mode, so in that case searcTitle keeps whatever the host
        // assigned.
        if (search_edit!=null){
            if (search_edit.getText()==null){
                searcTitle = "";
            }else {
                searcTitle = search_edit.getText().toString();
            }
        }

        // A pageindex above 0 means this call is a load-more, because every refresh path resets
        // pageindex to 0 first.
        if (pageindex > 0 && !CommonUtils.isMember()){

            // When showMemberNeed returns false, the spinner that started this call is stopped and
            // no request is sent. pageindex stays unchanged, so the same page is requested again
            // next time.
            if (!AppCommon.showMemberNeed(getActivity(),false,"亲，加载更多图片需要开通会员，是否现在开通会员？")){
                getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        //数据加载完成
                        if (mRefreshLayout.getState() == RefreshState.Loading) {
                            mRefreshLayout.finishLoadMore();
                        } else {
                            mRefreshLayout.finishRefresh();
                        }
                    }
                });
                return;
            }
        }

        new Thread(new Runnable() {
            public void run() {
                // The map is filled inside the new thread, so it captures pageindex, orderType and
                // searcTitle as they are when the thread runs.
                final HashMap<String,String> map = new HashMap<String,String>();
                // The token is added only for logged-in users; anonymous requests leave the key
                // out entirely.
                if (CommonUtils.isLogin()) {
                    map.put("token", CommonUtils.formatString(CustomApplication.loginModel.getToken()));
                }
                map.put("type",""+searchType);
                map.put("classifyId",""+classifyId);
                map.put("title", CommonUtils.formatString(searcTitle));
                map.put("pageIndex", "" + pageindex);
                map.put("pageRecord", "" + Records);

                map.put("newCode","1");

                // Menu option 1 is sent to the server as value 3; only option 0 is passed through
                // unchanged.
                if (orderType == 0){
                    map.put("orderType","" + orderType);
                }else {
                    map.put("orderType", "" + 3);
                }

                map.put("langid", CommonUtils.formatString(langid));

                map.put("img","1");

                // The code posts to the UI thread before touching any view, so it does not depend
                // on the thread HttpsUtils uses for this callback.
                HttpsUtils.miniAppDo(map, "miniapp/langappid/lang/img.do", new HttpCallBack() {
                    public void onSuccess(String json) {
                        final CommonModel commonModel = GsonTools.getCommonModel(json);
                        if (commonModel.getFlag().equals("1")) {
                            // Once the fragment is detached there is no activity to post to, so
                            // the response is dropped.
                            if (getActivity()==null){
                                return;
                            }
                            final List<ImgLangModel> imgList = GsonTools.getImgLangModel(json);
                            getActivity().runOnUiThread(new Runnable() {
                                public void run() {

                                    //数据加载完成
                                    if (mRefreshLayout.getState() == RefreshState.Loading) {
                                        mRefreshLayout.finishLoadMore();
                                    } else {
                                        mRefreshLayout.finishRefresh();
                                    }

                                    if (imgList != null && imgList.size() > 0) {
                                        // Incremented before the first-page check, so pageindex ==
                                        // 1 below means the page just received was page 0.
                                        pageindex = pageindex + 1;

                                        // A non-empty page turns load more back on, since an
                                        // earlier empty page may have switched it off.
                                        mRefreshLayout.setEnableLoadMore(true);
                                        // For page 0 the old rows are cleared, so a refresh or a
                                        // new search replaces the list instead of appending to it.
                                        // For example, with 10 rows shown, pulling to refresh sets
                                        // pageindex to 0, the response raises it to 1, the 10 old
                                        // rows are cleared and the new page is added.
                                        if (pageindex == 1) {
                                            if (list != null && list.size() > 0) {
                                                list.clear();
                                            }
                                        }
                                        list.addAll(imgList);

                                        //有数据则隐藏背景图
                                        if (noDataImg.getVisibility() == View.VISIBLE) {
                                            noDataImg.setVisibility(View.INVISIBLE);
                                        }
                                    } else {
                                        // An empty page disables load more, so the footer stops
                                        // asking for further pages.
                                        mRefreshLayout.setEnableLoadMore(false);
                                        // Only an empty first page clears the list and shows the
                                        // empty-state image; an empty later page keeps the rows
                                        // already loaded.
                                        if (pageindex == 0) {
                                            if (list != null && list.size() > 0) {
                                                list.clear();
                                            }

                                            //无数据则显示背景图
                                            if (noDataImg.getVisibility() == View.INVISIBLE) {
                                                noDataImg.setVisibility(View.VISIBLE);
                                            }
                                        }
                                    }

                                    // Called in every branch, including the empty one, so that
                                    // cleared rows disappear from the screen.
                                    adapter.notifyDataSetChanged();
                                    // Jumps to the top only after a first page and leaves the
                                    // scroll position alone after a load-more.
                                    if (pageindex == 1) {
                                        listview.setSelection(0);
                                    }
                                }
                            });
                        } else {
                            if (getActivity()==null){
                                return;
                            }
                            getActivity().runOnUiThread(new Runnable() {
                                public void run() {
                                    //数据加载完成
                                    if (mRefreshLayout.getState() == RefreshState.Loading) {
                                        mRefreshLayout.finishLoadMore();
                                    } else {
                                        mRefreshLayout.finishRefresh();
                                    }
                                    // A flag other than "1" keeps the current rows and pageindex
                                    // and only shows the server's message.
                                    CustomApplication.showTip(commonModel, getActivity());
                                }
                            });
                        }

                    }

                    // A network failure only stops the spinner. Rows and pageindex stay as they
                    // were, so the next pull or load-more retries the same page.
                    public void onError(String error) {
                        if (getActivity()==null){
                            return;
                        }
                        getActivity().runOnUiThread(new Runnable() {
                            public void run() {
                                //数据加载完成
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
        }).start();
    }

    /**
     * Loads the first page only when nothing is shown yet; otherwise it keeps the rows and, when
     * top is true, scrolls to the first one. It does nothing until both the view and the list
     * exist.
     */
    public void getFirstData(boolean top){
        if (listview == null) return;
        if (list == null) return;
        if(list.size()==0){
            if(mRefreshLayout !=null){
                pageindex = 0;
                // The no-argument autoRefresh also fires the refresh listener, which resets
                // pageindex again.
                mRefreshLayout.autoRefresh();
            }
        }else{
            if (top){
                listview.setSelection(0);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Releases whichever banner objects were created; either may be null when ads were off or when
     * the other channel was used.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (bv!= null){
            bv.destroy();
        }

        if (mBannerAd!=null) {
            mBannerAd.destroy();
        }
    }

    /**
     * Shows an action sheet with the two sort options. Picking one stores its index in orderType,
     * updates the label and restarts paging from page 0 through the refresh header. The second
     * option first goes through the membership prompt.
     */
    private void showMenu(){
        if (getActivity()==null){
            return;
        }
        if (moreList == null){
            moreList = new ArrayList<String>();
            moreList.add("最新");
            moreList.add("随机");
        }

        ActionSheetDialog dialog = new ActionSheetDialog(getActivity())
                .builder()
                .setTitle("请选择")
                .setCancelable(false)
                .setCanceledOnTouchOutside(true);
        for(String item:moreList){
            dialog.addSheetItem(item,
                    null,
                    new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int i) {
                            // The sheet reports 1-based indexes. Clicking the second entry passes
                            // 2, which becomes 1 here, selects moreList.get(1) and sets orderType
                            // to 1. Any value below 1 is ignored.
                            i = i - 1;
                            if (i >= 0){
                                String title = moreList.get(i);
                                orderType = i;

                                // If showMemberNeed returns false, the handler returns before the
                                // label is changed and before the list is reloaded.
                                if (orderType == 1){
                                    if (!AppCommon.showMemberNeed(getActivity(),false,"亲，随机获取图片需要开通会员，是否现在开通会员？")){
                                        return;
                                    }
                                }

                                ordertype.setText(title);

                                if (mRefreshLayout!=null){
                                    Log.e("TAG","进来获取数据了刷新界面");
                                    // Reset here as well as in the refresh listener, so the new
                                    // order starts from the first page.
                                    pageindex = 0;
                                    mRefreshLayout.autoRefresh(100, 300, 1, false);
                                }
                            }
                        }
                    });
        }

        dialog.show();
    }

    /**
     * Binds each post to one list row, reading straight from the fragment's list. Every change to
     * list must therefore be followed by notifyDataSetChanged on the UI thread.
     */
    private class MyAdapter extends BaseAdapter{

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
            // Item ids are plain positions, so they change whenever rows are cleared or replaced.
            return position;
        }

        /**
         * Fills a row with up to nine thumbnails in three rows of three. All cells are hidden
         * first, because a recycled view keeps the visibility of the post it showed before. Cell k
         * (1 to 9) is then shown when the image list has at least k entries. For example, a post
         * with 5 images shows the top row plus the first two middle cells and leaves the bottom
         * row gone. URLs after the ninth are not displayed.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            Object object = list.get(position);
            View view = convertView;
            //定义好item的布局
            if (convertView == null){
                view = View.inflate(getActivity(), R.layout.imglang_item_layout, null);
            }

            LinearLayout upImgLayout = (LinearLayout) view.findViewById(R.id.up_img_layout);
            // A recycled view that lacks the grid layout is not reused; a fresh item layout is
            // inflated so that the lookups below find their views.
            if (upImgLayout==null){
                view = View.inflate(getActivity(), R.layout.imglang_item_layout, null);
                upImgLayout = (LinearLayout) view.findViewById(R.id.up_img_layout);
            }

            FrameLayout upImgLayout1 = (FrameLayout) view.findViewById(R.id.up_img_1_layout);
            ImageView upImg1 = (ImageView) view.findViewById(R.id.up_img_1);
            TextView upFromImg1 = (TextView) view.findViewById(R.id.up_img_1_text);

            FrameLayout upImgLayout2 = (FrameLayout) view.findViewById(R.id.up_img_2_layout);
            ImageView upImg2 = (ImageView) view.findViewById(R.id.up_img_2);
            TextView upFromImg2 = (TextView) view.findViewById(R.id.up_img_2_text);

            FrameLayout upImgLayout3 = (FrameLayout) view.findViewById(R.id.up_img_3_layout);
            ImageView upImg3 = (ImageView) view.findViewById(R.id.up_img_3);
            TextView upFromImg3 = (TextView) view.findViewById(R.id.up_img_3_text);

            LinearLayout middleImgLayout = (LinearLayout) view.findViewById(R.id.middle_img_layout);

            FrameLayout middleImgLayout1 = (FrameLayout) view.findViewById(R.id.middle_img_1_layout);
            ImageView middleImg1 = (ImageView) view.findViewById(R.id.middle_img_1);
            TextView middleFromImg1 = (TextView) view.findViewById(R.id.middle_img_1_text);

            FrameLayout middleImgLayout2 = (FrameLayout) view.findViewById(R.id.middle_img_2_layout);
            ImageView middleImg2 = (ImageView) view.findViewById(R.id.middle_img_2);
            TextView middleFromImg2 = (TextView) view.findViewById(R.id.middle_img_2_text);

            FrameLayout middleImgLayout3 = (FrameLayout) view.findViewById(R.id.middle_img_3_layout);
            ImageView middleImg3 = (ImageView) view.findViewById(R.id.middle_img_3);
            TextView middleFromImg3 = (TextView) view.findViewById(R.id.middle_img_3_text);

            LinearLayout downImgLayout = (LinearLayout) view.findViewById(R.id.down_img_layout);

            FrameLayout downImgLayout1 = (FrameLayout) view.findViewById(R.id.down_img_1_layout);
            ImageView downImg1 = (ImageView) view.findViewById(R.id.down_img_1);
            TextView downFromImg1 = (TextView) view.findViewById(R.id.down_img_1_text);

            FrameLayout downImgLayout2 = (FrameLayout) view.findViewById(R.id.down_img_2_layout);
            ImageView downImg2 = (ImageView) view.findViewById(R.id.down_img_2);
            TextView downFromImg2 = (TextView) view.findViewById(R.id.down_img_2_text);

            FrameLayout downImgLayout3 = (FrameLayout) view.findViewById(R.id.down_img_3_layout);
            ImageView downImg3 = (ImageView) view.findViewById(R.id.down_img_3);
            TextView downFromImg3 = (TextView) view.findViewById(R.id.down_img_3_text);

            ImageView vip_img = (ImageView) view.findViewById(R.id.img_vip);

            // Reset block: every row, cell, image, caption and the VIP badge starts out hidden for
            // this binding.
            upImgLayout.setVisibility(View.GONE);
            upImgLayout1.setVisibility(View.GONE);
            upImg1.setVisibility(View.GONE);
            upFromImg1.setVisibility(View.GONE);
            upImgLayout2.setVisibility(View.GONE);
            upImg2.setVisibility(View.GONE);
            upFromImg2.setVisibility(View.GONE);
            upImgLayout3.setVisibility(View.GONE);
            upImg3.setVisibility(View.GONE);
            upFromImg3.setVisibility(View.GONE);

            middleImgLayout.setVisibility(View.GONE);
            middleImgLayout1.setVisibility(View.GONE);
            middleImg1.setVisibility(View.GONE);
            middleFromImg1.setVisibility(View.GONE);
            middleImgLayout2.setVisibility(View.GONE);
            middleImg2.setVisibility(View.GONE);
            middleFromImg2.setVisibility(View.GONE);
            middleImgLayout3.setVisibility(View.GONE);
            middleImg3.setVisibility(View.GONE);
            middleFromImg3.setVisibility(View.GONE);

            downImgLayout.setVisibility(View.GONE);
            downImgLayout1.setVisibility(View.GONE);
            downImg1.setVisibility(View.GONE);
            downFromImg1.setVisibility(View.GONE);
            downImgLayout2.setVisibility(View.GONE);
            downImg2.setVisibility(View.GONE);
            downFromImg2.setVisibility(View.GONE);
            downImgLayout3.setVisibility(View.GONE);
            downImg3.setVisibility(View.GONE);
            downFromImg3.setVisibility(View.GONE);

            vip_img.setVisibility(View.GONE);

            // The cast relies on list holding only ImgLangModel objects, which are the only items
            // getData adds.
            ImgLangModel model = (ImgLangModel) object;

            // A post with an empty image string shows no cells at all; only the VIP badge may
            // appear.
            if (!CommonUtils.isEmpty(model.getImg())){
                // The image field is split into one URL per entry, in display order; the index
                // into this list matches the cell slot minus one.
                List<String> imgArr = CommonUtils.string2ArrayList(model.getImg());

                if (imgArr != null && imgArr.size()>0){
                    if (imgArr.size() >= 1){
                        upImgLayout.setVisibility(View.VISIBLE);
                        upImg1.setVisibility(View.VISIBLE);
                        upImgLayout1.setVisibility(View.VISIBLE);
                        // The tag format is "0,slot,position", with slot 1 here for the first
                        // cell. onClickImageView reads the slot as the 1-based image index and the
                        // position as the row in list.
                        upImgLayout1.setTag("0,"+1+","+position);
                        upImgLayout1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Log.e("TAG", "点击了图片:" + v.getTag());
                                onClickImageView(v);

                            }
                        });
                        // Cells are squares of imgW pixels, and the caption below gets the same
                        // width so it lines up with its image.
                        ViewGroup.LayoutParams imgLayoutParams = upImg1.getLayoutParams();
                        imgLayoutParams.width = imgW;
                        imgLayoutParams.height = imgW;
                        upImg1.setLayoutParams(imgLayoutParams);

                        ViewGroup.LayoutParams textLayoutParams = upFromImg1.getLayoutParams();
                        textLayoutParams.width = imgW;
                        upFromImg1.setLayoutParams(textLayoutParams);

                        try {
                            // The load URL is the entry followed by the post's imgEnd suffix,
                            // passed through formatString. Any exception thrown by the Glide call
                            // is reported through uploadError instead of aborting the row binding.
                            Glide.with(getActivity()).load(imgArr.get(0) + CommonUtils.formatString(model.getImgEnd())).placeholder(AppThemeUtils.getInstance().getDefaultImageBg()).dontAnimate().into(upImg1);
                        }catch (Exception e){
                            LangPublishActivity.uploadError("微句详情加载图片报错："+e.getLocalizedMessage());
                        }

                        upFromImg1.setVisibility(View.VISIBLE);
                        // The caption carries the same tag as its image, so onClickFrom can find
                        // the post by position.
                        upFromImg1.setTag("0,"+1+","+position);
                        upFromImg1.setClickable(true);
                        upFromImg1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Log.e("TAG", "点击了来源:" + v.getTag());
                                onClickFrom(v);

                            }
                        });
                    }
                    // The size checks are cumulative rather than exclusive: a post with 3 images
                    // passes the first three checks and fills the whole top row.
                    if (imgArr.size() >= 2){
                        upImg2.setVisibility(View.VISIBLE);
                        upImgLayout2.setVisibility(View.VISIBLE);
                        upImgLayout2.setTag("0,"+2+","+position);
                        upImgLayout2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Log.e("TAG", "点击了图片:" + v.getTag());
                                onClickImageView(v);

                            }
                        });

                        ViewGroup.LayoutParams imgLayoutParams = upImg2.getLayoutParams();
                        imgLayoutParams.width = imgW;
                        imgLayoutParams.height = imgW;
                        upImg2.setLayoutParams(imgLayoutParams);

                        try {
                            Glide.with(getActivity()).load(imgArr.get(1) + CommonUtils.formatString(model.getImgEnd())).placeholder(AppThemeUtils.getInstance().getDefaultImageBg()).dontAnimate().into(upImg2);
                        }catch (Exception e){
                            LangPublishActivity.uploadError("微句详情加载图片报错："+e.getLocalizedMessage());
                        }

                        ViewGroup.LayoutParams textLayoutParams = upFromImg2.getLayoutParams();
                        textLayoutParams.width = imgW;
                        upFromImg2.setLayoutParams(textLayoutParams);

                        upFromImg2.setVisibility(View.VISIBLE);
                        upFromImg2.setTag("0,"+2+","+position);
                        upFromImg2.setClickable(true);
                        upFromImg2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Log.e("TAG", "点击了来源:" + v.getTag());
                                onClickFrom(v);

                            }
                        });
                    }
                    if (imgArr.size() >= 3){
                        upImg3.setVisibility(View.VISIBLE);
                        upImgLayout3.setVisibility(View.VISIBLE);
                        upImgLayout3.setTag("0,"+3+","+position);
                        upImgLayout3.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Log.e("TAG", "点击了图片:" + v.getTag());
                                onClickImageView(v);

                            }
                        });

                        ViewGroup.LayoutParams imgLayoutParams = upImg3.getLayoutParams();
                        imgLayoutParams.width = imgW;
                        imgLayoutParams.height = imgW;
                        upImg3.setLayoutParams(imgLayoutParams);

                        ViewGroup.LayoutParams textLayoutParams = upFromImg3.getLayoutParams();
                        textLayoutParams.width = imgW;
                        upFromImg3.setLayoutParams(textLayoutParams);

                        try {
                            Glide.with(getActivity()).load(imgArr.get(2) + CommonUtils.formatString(model.getImgEnd())).placeholder(AppThemeUtils.getInstance().getDefaultImageBg()).dontAnimate().into(upImg3);
                        }catch (Exception e){
                            LangPublishActivity.uploadError("微句详情加载图片报错："+e.getLocalizedMessage());
                        }

                        upFromImg3.setVisibility(View.VISIBLE);
                        upFromImg3.setTag("0,"+3+","+position);
                        upFromImg3.setClickable(true);
                        upFromImg3.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Log.e("TAG", "点击了来源:" + v.getTag());
                                onClickFrom(v);

                            }
                        });
                    }
                    // From four images on, the middle row becomes visible.
                    if (imgArr.size() >= 4){
                        middleImgLayout.setVisibility(View.VISIBLE);
                        middleImg1.setVisibility(View.VISIBLE);
                        middleImgLayout1.setVisibility(View.VISIBLE);
                        middleImgLayout1.setTag("0,"+4+","+position);
                        middleImgLayout1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Log.e("TAG", "点击了图片:" + v.getTag());
                                onClickImageView(v);

                            }
                        });

                        ViewGroup.LayoutParams imgLayoutParams = middleImg1.getLayoutParams();
                        imgLayoutParams.width = imgW;
                        imgLayoutParams.height = imgW;
                        middleImg1.setLayoutParams(imgLayoutParams);

                        try {
                            Glide.with(getActivity()).load(imgArr.get(3) + CommonUtils.formatString(model.getImgEnd())).placeholder(AppThemeUtils.getInstance().getDefaultImageBg()).dontAnimate().into(middleImg1);
                        }catch (Exception e){
                            LangPublishActivity.uploadError("微句详情加载图片报错："+e.getLocalizedMessage());
                        }

                        ViewGroup.LayoutParams textLayoutParams = middleFromImg1.getLayoutParams();
                        textLayoutParams.width = imgW;
                        middleFromImg1.setLayoutParams(textLayoutParams);

                        middleFromImg1.setVisibility(View.VISIBLE);
                        middleFromImg1.setTag("0,"+4+","+position);
                        middleFromImg1.setClickable(true);
                        middleFromImg1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Log.e("TAG", "点击了来源:" + v.getTag());
                                onClickFrom(v);

                            }
                        });
                    }
                    if (imgArr.size() >= 5){
                        middleImg2.setVisibility(View.VISIBLE);
                        middleImgLayout2.setVisibility(View.VISIBLE);
                        middleImgLayout2.setTag("0,"+5+","+position);
                        middleImgLayout2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Log.e("TAG", "点击了图片:" + v.getTag());
                                onClickImageView(v);

                            }
                        });

                        ViewGroup.LayoutParams imgLayoutParams = middleImg2.getLayoutParams();
                        imgLayoutParams.width = imgW;
                        imgLayoutParams.height = imgW;
                        middleImg2.setLayoutParams(imgLayoutParams);

                        ViewGroup.LayoutParams textLayoutParams = middleFromImg2.getLayoutParams();
                        textLayoutParams.width = imgW;
                        middleFromImg2.setLayoutParams(textLayoutParams);

                        middleFromImg2.setVisibility(View.VISIBLE);
                        middleFromImg2.setTag("0,"+5+","+position);
                        middleFromImg2.setClickable(true);
                        middleFromImg2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Log.e("TAG", "点击了来源:" + v.getTag());
                                onClickFrom(v);

                            }
                        });

                        try {
                            Glide.with(getActivity()).load(imgArr.get(4) + CommonUtils.formatString(model.getImgEnd())).placeholder(AppThemeUtils.getInstance().getDefaultImageBg()).dontAnimate().into(middleImg2);
                        }catch (Exception e){
                            LangPublishActivity.uploadError("微句详情加载图片报错："+e.getLocalizedMessage());
                        }
                    }
                    if (imgArr.size() >= 6){
                        middleImg3.setVisibility(View.VISIBLE);
                        middleImgLayout3.setVisibility(View.VISIBLE);
                        middleImgLayout3.setTag("0,"+6+","+position);
                        middleImgLayout3.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Log.e("TAG", "点击了图片:" + v.getTag());
                                onClickImageView(v);

                            }
                        });

                        ViewGroup.LayoutParams imgLayoutParams = middleImg3.getLayoutParams();
                        imgLayoutParams.width = imgW;
                        imgLayoutParams.height = imgW;
                        middleImg3.setLayoutParams(imgLayoutParams);

                        ViewGroup.LayoutParams textLayoutParams = middleFromImg3.getLayoutParams();
                        textLayoutParams.width = imgW;
                        middleFromImg3.setLayoutParams(textLayoutParams);

                        middleFromImg3.setVisibility(View.VISIBLE);
                        middleFromImg3.setTag("0,"+6+","+position);
                        middleFromImg3.setClickable(true);
                        middleFromImg3.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Log.e("TAG", "点击了来源:" + v.getTag());
                                onClickFrom(v);

                            }
                        });

                        try {
                            Glide.with(getActivity()).load(imgArr.get(5) + CommonUtils.formatString(model.getImgEnd())).placeholder(AppThemeUtils.getInstance().getDefaultImageBg()).dontAnimate().into(middleImg3);
                        }catch (Exception e){
                            LangPublishActivity.uploadError("微句详情加载图片报错："+e.getLocalizedMessage());
                        }
                    }
                    // From seven images on, the bottom row becomes visible.
                    if (imgArr.size() >= 7){
                        downImgLayout.setVisibility(View.VISIBLE);
                        downImg1.setVisibility(View.VISIBLE);
                        downImgLayout1.setVisibility(View.VISIBLE);
                        downImgLayout1.setTag("0,"+7+","+position);
                        downImgLayout1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Log.e("TAG", "点击了图片:" + v.getTag());
                                onClickImageView(v);

                            }
                        });

                        ViewGroup.LayoutParams imgLayoutParams = downImg1.getLayoutParams();
                        imgLayoutParams.width = imgW;
                        imgLayoutParams.height = imgW;
                        downImg1.setLayoutParams(imgLayoutParams);

                        ViewGroup.LayoutParams textLayoutParams = downFromImg1.getLayoutParams();
                        textLayoutParams.width = imgW;
                        downFromImg1.setLayoutParams(textLayoutParams);

                        try {
                            Glide.with(getActivity()).load(imgArr.get(6) + CommonUtils.formatString(model.getImgEnd())).placeholder(AppThemeUtils.getInstance().getDefaultImageBg()).dontAnimate().into(downImg1);
                        }catch (Exception e){
                            LangPublishActivity.uploadError("微句详情加载图片报错："+e.getLocalizedMessage());
                        }

                        downFromImg1.setVisibility(View.VISIBLE);
                        downFromImg1.setTag("0,"+7+","+position);
                        downFromImg1.setClickable(true);
                        downFromImg1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Log.e("TAG", "点击了来源:" + v.getTag());
                                onClickFrom(v);

                            }
                        });

                    }
                    if (imgArr.size() >= 8){
                        downImg2.setVisibility(View.VISIBLE);
                        downImgLayout2.setVisibility(View.VISIBLE);
                        downImgLayout2.setTag("0,"+8+","+position);
                        downImgLayout2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Log.e("TAG", "点击了图片:" + v.getTag());
                                onClickImageView(v);

                            }
                        });

                        ViewGroup.LayoutParams imgLayoutParams = downImg2.getLayoutParams();
                        imgLayoutParams.width = imgW;
                        imgLayoutParams.height = imgW;
                        downImg2.setLayoutParams(imgLayoutParams);

                        ViewGroup.LayoutParams textLayoutParams = downFromImg2.getLayoutParams();
                        textLayoutParams.width = imgW;
                        downFromImg2.setLayoutParams(textLayoutParams);

                        downFromImg2.setVisibility(View.VISIBLE);
                        downFromImg2.setTag("0,"+8+","+position);
                        downFromImg2.setClickable(true);
                        downFromImg2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Log.e("TAG", "点击了来源:" + v.getTag());
                                onClickFrom(v);

                            }
                        });

                        try {
                            Glide.with(getActivity()).load(imgArr.get(7) + CommonUtils.formatString(model.getImgEnd())).placeholder(AppThemeUtils.getInstance().getDefaultImageBg()).dontAnimate().into(downImg2);
                        }catch (Exception e){
                            LangPublishActivity.uploadError("微句详情加载图片报错："+e.getLocalizedMessage());
                        }
                    }
                    // The ninth cell is the last one; any further URLs in imgArr are ignored.
                    if (imgArr.size() >= 9){
                        downImg3.setVisibility(View.VISIBLE);
                        downImgLayout3.setVisibility(View.VISIBLE);
                        downImgLayout3.setTag("0,"+9+","+position);
                        downImgLayout3.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Log.e("TAG", "点击了图片:" + v.getTag());
                                onClickImageView(v);

                            }
                        });

                        ViewGroup.LayoutParams imgLayoutParams = downImg3.getLayoutParams();
                        imgLayoutParams.width = imgW;
                        imgLayoutParams.height = imgW;
                        downImg3.setLayoutParams(imgLayoutParams);

                        ViewGroup.LayoutParams textLayoutParams = downFromImg3.getLayoutParams();
                        textLayoutParams.width = imgW;
                        downFromImg3.setLayoutParams(textLayoutParams);

                        downFromImg3.setVisibility(View.VISIBLE);
                        downFromImg3.setTag("0,"+9+","+position);
                        downFromImg3.setClickable(true);
                        downFromImg3.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Log.e("TAG", "点击了来源:" + v.getTag());
                                onClickFrom(v);

                            }
                        });

                        try {
                            Glide.with(getActivity()).load(imgArr.get(8) + CommonUtils.formatString(model.getImgEnd())).placeholder(AppThemeUtils.getInstance().getDefaultImageBg()).dontAnimate().into(downImg3);
                        }catch (Exception e){
                            LangPublishActivity.uploadError("微句详情加载图片报错："+e.getLocalizedMessage());
                        }
                    }
                }
            }

            // The VIP badge marks posts whose preview requires membership, which onClickImageView
            // checks before opening the preview.
            if(model.getMember()) {
                vip_img.setVisibility(View.VISIBLE);
            }

            return view;
        }
    }


    /**
     * Opens the detail screen for the post behind a clicked caption. A loading dialog covers the
     * request for the post's details. The detail activity starts only when the server flag is "1"
     * and the returned status is 1. Any other flag shows the server's tip, and an error just
     * closes the dialog.
     */
    private void onClickFrom(View v){
        if (getActivity()==null){
            return;
        }
        // The tag was set by getView as "0,slot,position"; an empty parse result stops the handler
        // here.
        List<String> pos = CommonUtils.stringToArrayList(v.getTag().toString());
        if (pos==null || pos.size()==0) return;

        // Ignored while an image preview is open, as flagged by onClickImageView.
        if (CustomApplication.isWatchingImg){
            return;
        }

        // The third part of the tag is the row in list whose post id is sent in the request.
        final ImgLangModel model = (ImgLangModel) list.get(Integer.valueOf(pos.get(2)));

        final KyLoadingBuilder kyDialog = new KyLoadingBuilder(getActivity());
        kyDialog.setIcon(R.drawable.loading04);
        kyDialog.setText("加载中...");
        kyDialog.setOutsideTouchable(false);
        kyDialog.setBackTouchable(true);
        kyDialog.show();

        HashMap<String, String> map = new HashMap<String, String>();
        map.put("id", model.getLangid());
        map.put("token", CustomApplication.loginModel.getToken());

        HttpsUtils.miniAppDo(map, "miniapp/langappid/getlanginfo.do", new HttpCallBack() {
            public void onSuccess(String json) {
                // The dialog is closed on every response, before the body is examined.
                kyDialog.dismiss();
                final CommonModel commonModel = GsonTools.getCommonModel(json);

                if (commonModel.getFlag().equals("1")) {
                    final LangInfoModel langModel = GsonTools.getLangInfoModel(json);
                    // A post whose status is not 1 opens nothing and shows no message.
                    if (langModel.getStatus() == 1){
                        Intent intent = new Intent(getActivity(), LangDetailActivity.class);
                        Bundle mbundle = new Bundle();
                        mbundle.putSerializable("model",langModel);
                        intent.putExtras(mbundle);
                        startActivity(intent);
                    }
                } else {
                    CustomApplication.showTip(commonModel,getActivity());
                }
            }

            public void onError(String error) {
                kyDialog.dismiss();
            }
        });
    }

    /**
     * Opens the full-screen preview for a clicked thumbnail. Logged-out users are sent to login,
     * clicks are ignored while a preview is already open, and member-only posts need membership or
     * an accepted prompt. The intent carries the whole image string, the 0-based index, and the
     * thumbnail's on-screen position and size. For example, a tag of "0,5,12" opens post 12 at
     * index 4.
     */
    private void onClickImageView(View v) {
        if (getActivity()==null){
            return;
        }
        if (!CommonUtils.isLogin()){
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            getActivity().startActivity(intent);
            return;
        }

        List<String> pos = CommonUtils.stringToArrayList(v.getTag().toString());
        if (pos==null || pos.size()==0) return;

        if (CustomApplication.isWatchingImg){
            return;
        }

        ImgLangModel model = (ImgLangModel) list.get(Integer.valueOf(pos.get(2)));

        // For member-only posts, non-members get the prompt, and the preview continues only if
        // showMemberNeed returns true.
        if (model.getMember()){
            if(!CommonUtils.isMember()){
                if (!AppCommon.showMemberNeed(getActivity(),false,"亲，当前选择图片仅对会员开放，是否现在开通会员？")){
                    return;
                }
            }
        }

        // Parses the image field again to count the images and to inspect the first URL.
        List<String> imgArr = CommonUtils.string2ArrayList(model.getImg());

        if (imgArr==null || imgArr.size()==0) return;

        // The check uses only the first URL, lower-cased, yet applies to the whole post: if it
        // contains ".gif", no image of that post is previewed.
        if (imgArr.get(0).toLowerCase().contains(".gif")){
            return;
        }

        String imgEnd = model.getImgEnd();
        // Converts the 1-based slot from the tag into the 0-based index the preview receives.
        int p = Integer.valueOf(pos.get(1))-1;
        Log.e("TAG","当前位置："+p);

        Intent it = new Intent(getActivity(), SelfImagePreviewActivity.class);
        it.putExtra("position", p);
        it.putExtra("isListImg",true);
        // The preview receives the raw image string, not the parsed list.
        it.putExtra("imgs",model.getImg());

        int[] location = new int[2];
        v.getLocationInWindow(location);
        int viewX = location[0];
        // The y coordinate is moved up by 20 dp; at a density of 3.0 that is 60 px.
        int viewY = location[1] - (int) (20 * ScreenUtils.getScreenDensity(CustomApplication.mContext));

        it.putExtra("viewX",viewX);
        it.putExtra("viewY",viewY);

        // A single image is passed with the full content width and a height of imgFullWidth /
        // 1.7647059, so 1020 gives 578. Multi-image posts pass the square cell size.
        if (imgArr.size() == 1){
            it.putExtra("imgW",imgFullWidth);
            it.putExtra("imgH",Math.round(imgFullWidth/1.7647059f));
        }else {
            it.putExtra("imgW",imgW);
            it.putExtra("imgH",imgW);
        }

        // Set before the activity starts so repeated taps do nothing; nothing in this fragment
        // clears it.
        CustomApplication.isWatchingImg = true;

        startActivity(it);

        // Passing 0 for both animations turns off the default window transition.
        getActivity().overridePendingTransition(0, 0);

    }

    /**
     * Requests an express banner with an accepted image size of 300 by 75 dp and muted mediation.
     * initListeners must run before the load call, because the load passes mBannerListener, which
     * is null until then. The result arrives in that listener, which stores the ad and calls
     * showBannerAd.
     */
    private void loadBannerAd(){
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("YOUR_BANNER_CODE_ID") // 广告位id
                .setImageAcceptedSize(UIUtils.dp2px(getActivity(),300),UIUtils.dp2px(getActivity(),75))
                .setMediationAdSlot(new MediationAdSlot.Builder().setMuted(true).setVolume(0).build())
                .build();
        TTAdNative adNativeLoader = TTAdSdk.getAdManager().createAdNative(getActivity());
        initListeners();
        adNativeLoader.loadBannerExpressAd(adSlot,mBannerListener);
    }

    /**
     * Attaches the interaction and dislike callbacks to the loaded ad and puts its view into the
     * container, replacing any earlier view. Without a loaded ad it only logs a message.
     */
    private void showBannerAd(){

        if (mBannerAd != null) {
            //设置广告互动监听回调
            mBannerAd.setExpressInteractionListener(mBannerInteractionListener);

            //设置dislike回调
            mBannerAd.setDislikeCallback(getActivity(), mDislikeCallback);

            mBannerAd.uploadDislikeEvent("mediation_dislike_event");

            View bannerView = mBannerAd.getExpressAdView();

            // removeAllViews runs first, so the container holds at most one banner view across
            // reloads.
            if (bannerView != null && mBannerContainer != null) {
                //把bannerView 添加到容器中
                mBannerContainer.removeAllViews();
                mBannerContainer.addView(bannerView);
            }
        } else {
            Log.d("CSJ", "请先加载广告或等待广告加载完毕后再展示广告");
        }
    }

    /**
     * Creates the three callback objects the express banner uses: the load listener, the
     * interaction listener and the dislike callback. Each loadBannerAd call creates them anew.
     */
    private void initListeners() {
        mBannerListener = new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int i, String message) {
                Log.d("CSJ","banner load fail: errCode: "+i+", errMsg: "+message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                if (list != null && list.size() > 0) {
                    Log.d("CSJ","banner load success");
                    // Only the first returned ad is used; any others in the list are ignored.
                    mBannerAd = list.get(0);
                    showBannerAd();
                } else {
                    Log.d("CSJ", "banner load success, but list is null");
                }
            }
        };

        mBannerInteractionListener = new TTNativeExpressAd.ExpressAdInteractionListener() {

            @Override
            public void onAdClicked(View view, int i) {
                Log.d("CSJ","banner clicked");
            }

            @Override
            public void onAdShow(View view, int i) {
                Log.d("CSJ","banner showed");
            }

            @Override
            public void onRenderFail(View view, String s, int i) {
            }

            @Override
            public void onRenderSuccess(View view, float v, float v1) {
            }
        };

        mDislikeCallback = new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onShow() {
            }

            @Override
            public void onSelected(int i, String s, boolean b) {
                //用户选择不喜欢原因后，移除广告展示
                if(mBannerContainer != null) {
                    mBannerContainer.removeAllViews();
                }
                Log.d("CSJ","banner closed");
            }

            @Override
            public void onCancel() {
            }
        };
    }

    /**
     * Returns the existing unified banner, or creates one with the ad id from AdManagerUtil. A new
     * banner is registered with this fragment as its listener and added to bannerContainer at full
     * width. onCreateView calls loadAD on the result each time ads are enabled.
     */
    private UnifiedBannerView getBanner() {
        String adid = AdManagerUtil.getInstance().getImgBannerAdPostId();
        if (bv != null) {
            return bv;
        }
        if (bv != null) {
            bannerContainer.removeView(bv);
            bv.destroy();
        }
        this.bv = new UnifiedBannerView(getActivity(), adid, this);
        bannerContainer.addView(bv, getUnifiedBannerLayoutParams());
        return bv;
    }

    /**
     * The width is the display width and the height is that width divided by 6.4; a 1080 px wide
     * display gives 1080 / 6.4 = 168.75, rounded to 169 px.
     */
    private FrameLayout.LayoutParams getUnifiedBannerLayoutParams() {
        Point screenSize = new Point();
        getActivity().getWindowManager().getDefaultDisplay().getSize(screenSize);
        return new FrameLayout.LayoutParams(screenSize.x, Math.round(screenSize.x / 6.4f));
    }

    /**
     * None of the banner callbacks below takes any action, so load failures and clicks leave the
     * container as it is.
     */
    @Override
    public void onADClosed() {

    }

    @Override
    public void onADClicked() {

    }

    @Override
    public void onADLeftApplication() {

    }

    @Override
    public void onNoAD(AdError adError) {

    }

    @Override
    public void onADExposure() {

    }

    @Override
    public void onADReceive() {

    }
}
