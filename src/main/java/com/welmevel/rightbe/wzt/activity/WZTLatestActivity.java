/*
 * Shows a scrolling list of the latest items, three per row, below a banner carousel that sits in
 * the list's first row, all inside a SmartRefreshLayout with pull-to-refresh and load-more.
 * onCreate sizes the grid cells, applies theme colours, wires the search and classify entry points
 * and makes the first getData call. getData starts a worker thread that reloads the banner when
 * pageindex is 0 and requests one page of items; every list and view change from the callbacks is
 * posted to the UI thread and then reflected through the adapter. The fields pageindex and
 * isGetting are shared by refresh, load-more and the network callbacks: pageindex returns to 0
 * before every refresh, and it advances only after a successful non-empty page. Banner entries are
 * read first from a cached JSON string and then replaced by the network response, which is written
 * back to the cache. Entries given id -1 are built from ad info in a response and open a web page
 * instead of the normal detail screen.
 */
package com.welmevel.rightbe.wzt.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.BezierRadarHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.welmevel.rightbe.Adv.model.SPManageUtils;
import com.welmevel.rightbe.CustomApplication;
import com.welmevel.rightbe.R;
import com.welmevel.rightbe.common.AppThemeUtils;
import com.welmevel.rightbe.common.CommonUtils;
import com.welmevel.rightbe.common.GsonTools;
import com.welmevel.rightbe.common.ScreenUtils;
import com.welmevel.rightbe.common.TopBarView;
import com.welmevel.rightbe.common.activity.AppBaseActivity;
import com.welmevel.rightbe.common.activity.MyWebActivity;
import com.welmevel.rightbe.common.banner.BannerView;
import com.welmevel.rightbe.common.topgrid.activity.WZTGridActivity;
import com.welmevel.rightbe.gsonmodel.AppAdInfoModel;
import com.welmevel.rightbe.gsonmodel.CommonModel;
import com.welmevel.rightbe.gsonmodel.WeiShuInfoDetailModel;
import com.welmevel.rightbe.https.HttpCallBack;
import com.welmevel.rightbe.https.HttpsUtils;
import com.welmevel.rightbe.lang.activity.BookmarkCardActivity;
import com.welmevel.rightbe.lang.activity.LangPublishActivity;
import com.welmevel.rightbe.lang.activity.LangSearchActivity;
import com.welmevel.rightbe.lang.model.BookmarkModel;
import com.welmevel.rightbe.login.LoginActivity;
import com.welmevel.rightbe.wzt.model.WZTUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The activity is the top bar's click listener: back finishes the page, and the right button is
 * hidden and does nothing.
 */
public class WZTLatestActivity extends AppBaseActivity implements TopBarView.onTitleBarClickListener {

    private TopBarView topbar;
    private ListView listview;
    private ImageView no_data_img;

    /**
     * Flat list of items that the adapter shows three per row after the banner row. It is cleared
     * only when a response arrives while the layout is in the Refreshing state; load-more
     * responses append to it.
     */
    private List<WeiShuInfoDetailModel> list;
    private RefreshLayout mRefreshLayout;
    private RelativeLayout lang_item_layout, search_top;
    private MyAdapter adapter;
    private final int linecount = 3;
    public String userid = null;
    /**
     * Zero-based page number sent as pageIndex. It is reset by pull-to-refresh, getFirstData and
     * updateData, and incremented only after a non-empty successful page, so a failed or empty
     * page is requested again on the next load-more.
     */
    private int pageindex = 0;
    /**
     * Page size sent as pageRecord; 12 items fill four complete rows of three.
     */
    private final static int Records = 12;
    private boolean isHasMore = false;
    /**
     * Side length in pixels of each square cell image and the width of its caption, set by
     * calculateImageWidth.
     */
    private int imgW = 0;
    /**
     * Blocks overlapping requests. It is set before the worker thread starts and cleared at the
     * start of both onSuccess and onError.
     */
    private boolean isGetting = false;
    /**
     * Screen density and width are kept so getView can size the banner row without querying the
     * screen on every bind.
     */
    private float density = 0;
    private int screenWidth = 0;
    private LinearLayout my_classify_layout;
    private TextView classify_text;
    /**
     * Banner entries in carousel order. The banner view built for entry i carries tag i, so
     * onClickBanner can index back into this list.
     */
    private List<WeiShuInfoDetailModel> bannerList = null;
    /**
     * Banner page views built by upateBannerUI; getView hands them to a newly bound banner row so
     * the carousel keeps its content when that row is recreated.
     */
    private List<View> viewList;
    /**
     * Assigned only in getView when row 0 is bound, so it stays null until the list first draws
     * the banner row; upateBannerUI builds nothing while it is null.
     */
    BannerView bannerView = null;
    /**
     * Background image for banner entries that are not ads. It is overwritten by the value parsed
     * from cached or fresh banner JSON, and when that value is empty a fixed fallback image is
     * loaded instead.
     */
    private String bannerBgUrl = "https://image.media-host.example/textbg.jpg";

    /**
     * 计算图片的宽度
     */
    private void calculateImageWidth() {
        // Three cells share the screen width after 40dp of spacing is taken off. For example, a
        // 1080 px screen at density 3 gives (1080 - 120) / 3 = 320 px per image.
        int screenW = ScreenUtils.getScreenWidth(this);// 屏幕宽度
        density = ScreenUtils.getScreenDensity(this);
        screenWidth = screenW;
        imgW = (int) ((screenW - ScreenUtils.getScreenDensity(this) * 40) / 3);// 减去所有的距离
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Recomputed after rotation or another configuration change so rows bound from now on use
        // the new width; getView reapplies imgW on every bind.
        calculateImageWidth();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the adapter binds any row, because getView reads imgW, density and
        // screenWidth and would size everything to zero otherwise.
        calculateImageWidth();

        setContentView(R.layout.activity_wztlatest);

        topbar = (TopBarView) findViewById(R.id.topbar);
        // The right button is hidden, which matches the empty onRightClick below.
        topbar.getRightView().setVisibility(View.GONE);
        topbar.setClickListener(this);

        pageindex = 0;
        // The list is created only if absent, and the adapter below keeps reading this same
        // instance.
        if (list == null) {
            list = new ArrayList<WeiShuInfoDetailModel>();
        }

        no_data_img = (ImageView) findViewById(R.id.no_data_img);

        listview = (ListView) findViewById(R.id.wzt_listview);

        adapter = new MyAdapter();
        listview.setAdapter(adapter);

        // A click on a whole row is only logged; each of the three cells gets its own click
        // listener in getView, and that listener routes to onClickItem with the cell's index.
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                Log.e("TAG", "position=" + position);
            }
        });


        mRefreshLayout = (RefreshLayout) this.findViewById(R.id.refreshLayout);
        mRefreshLayout.setRefreshHeader(new BezierRadarHeader(this).setEnableHorizontalDrag(true));
        mRefreshLayout.setRefreshFooter(new ClassicsFooter(this).setSpinnerStyle(SpinnerStyle.FixedBehind));
        mRefreshLayout.setPrimaryColors(AppThemeUtils.getInstance().getRefreshBackgroundColor(), AppThemeUtils.getInstance().getRefreshAccessColor());
        mRefreshLayout.setEnableRefresh(true);
        // Load-more starts off and is switched on only after a page with items arrives, so an
        // empty first page never shows the footer.
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh restarts at page 0, which also makes getData reload the banner.
                pageindex = 0;
                getData();
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load-more keeps the current pageindex, which already points at the next unread
                // page because it was incremented after the previous page arrived.
                getData();
            }
        });

        search_top = (RelativeLayout) findViewById(R.id.search_top);
        search_top.setClickable(true);
        search_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (WZTLatestActivity.this == null) {
                    return;
                }
                Intent intent = new Intent(WZTLatestActivity.this, LangSearchActivity.class);
                // The search screen is opened with selectIndex 3; how that value is read is
                // decided by LangSearchActivity.
                intent.putExtra("selectIndex", 3);
                startActivity(intent);
            }
        });

        my_classify_layout = (LinearLayout) findViewById(R.id.my_classify_layout);
        // The classify entry is hidden, but its click handler is still attached and takes effect
        // if the view is ever shown.
        my_classify_layout.setVisibility(View.GONE);
        my_classify_layout.setClickable(true);
        my_classify_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Users who are not logged in are sent to the login screen; otherwise the grid
                // screen is started for a result with request code 11006.
                if (!CommonUtils.isLogin()) {
                    Intent intent = new Intent(WZTLatestActivity.this, LoginActivity.class);
                    startActivity(intent);
                    return;
                }
                Intent intent = new Intent(WZTLatestActivity.this, WZTGridActivity.class);
                startActivityForResult(intent, 11006);
            }
        });

        LinearLayout wzt_layout = (LinearLayout) findViewById(R.id.wzt_layout);
        wzt_layout.setBackgroundColor(AppThemeUtils.getInstance().getBackgroundColor());

        listview.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());
        listview.setDivider(new ColorDrawable(AppThemeUtils.getInstance().getMainColor()));
        // ListView divider height is given in pixels, so this gap does not scale with density.
        listview.setDividerHeight(10);

        LinearLayout top_layout = (LinearLayout) findViewById(R.id.top_layout);
        top_layout.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());
        search_top.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());

        RelativeLayout search_shape_layout = (RelativeLayout) findViewById(R.id.search_shape_layout);
        search_shape_layout.setBackgroundResource(AppThemeUtils.getInstance().getSearchBackground());


        my_classify_layout.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());
        classify_text = (TextView) findViewById(R.id.classify_text);
        classify_text.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
        // First load; pageindex is 0 here, so the banner request is made as well.
        getData();
    }

    /**
     * 返回，关闭页面
     */
    @Override
    public void onBackClick() {
        this.finish();
    }

    @Override
    public void onRightClick() {

    }


    /**
     * When nothing has been loaded, this triggers autoRefresh, whose refresh listener resets
     * paging and calls getData. When items are already present it does not reload, and only
     * scrolls to the top if isUpdate is true. The null checks let it be called safely before
     * onCreate has run.
     */
    public void getFirstData(boolean isUpdate) {
        if (listview == null) {
            return;
        }
        if (list == null) {
            return;
        }

        if (list.size() == 0) {
            //开始更新
            if (mRefreshLayout != null) {
                pageindex = 0;
                mRefreshLayout.autoRefresh();
            }
        } else {
            //不需要更新
            if (isUpdate) {
                listview.setSelection(0);
            }
        }
    }

    public void updateData() {
        if (listview == null) {
            return;
        }
        if (list == null) {
            return;
        }

        // Unlike getFirstData, this reloads from page 0 whether or not items are already shown,
        // through the same refresh listener path.
        if (mRefreshLayout != null) {
            pageindex = 0;
            mRefreshLayout.autoRefresh();
        }
    }

    /**
     * 获取已选话题标识
     */
    private String getDataId() {
        //已经登陆
        if (CommonUtils.isLogin()) {
            //已选
            String dataId = SPManageUtils.getInstance(CustomApplication.mContext).getSPString("MyWZTChannelDataKey" + CustomApplication.loginModel.getUid(), "");
            // Used only by a logged-in user with a non-empty saved string under a key that
            // includes the uid; otherwise it returns an empty string. When a second saved string
            // also exists, the result keeps every entry of the first list in order and then
            // appends entries of the second that are not already present. For example, [a, b]
            // merged with [b, c] gives [a, b, c], joined back with listToString.
            if (!CommonUtils.isEmpty(dataId)) {
                String channelStr = SPManageUtils.getInstance(CustomApplication.mContext).getSPString("NewWZTChannelDataKey", "");
                if (!CommonUtils.isEmpty(channelStr)) {
                    List<String> llist1 = CommonUtils.stringToArrayList(dataId);
                    List<String> llist2 = CommonUtils.stringToArrayList(channelStr);
                    List<String> newList = new ArrayList<String>();
                    //增加新的话题
                    newList.addAll(llist1);
                    for (int i = 0; i < llist2.size(); i++) {
                        String sss = llist2.get(i);
                        // contains on a list makes the merge quadratic, but it drops duplicates
                        // while keeping first-seen order.
                        if (!newList.contains(sss)) {
                            newList.add(llist2.get(i));
                        }
                    }
                    return "" + CommonUtils.listToString(newList);
                }
                // With no second string, the saved selection is returned unchanged.
                return dataId;
            }
        }
        return "";
    }





    /**
     * 根据栏目去获取数据
     */
    private void getData() {
        // Returns early when onCreate has not run yet, because the callbacks below use views that
        // onCreate creates.
        if (listview == null) {
            return;
        }
        // A gesture that arrives while a request is running is simply closed: the spinner matching
        // the current state is finished and nothing is queued, so the user sees the result of the
        // request already in flight.
        if (isGetting) {
            if (mRefreshLayout.getState() == RefreshState.Refreshing) {
                mRefreshLayout.finishRefresh();
            } else {
                mRefreshLayout.finishLoadMore();
            }
            return;
        }
        isGetting = true;
        // The request is built off the UI thread. updateBanner runs synchronously on this thread
        // before the list request, and only for the first page.
        new Thread() {
            @Override
            public void run() {
                super.run();
                if (pageindex == 0) {
                    updateBanner();
                }
                final HashMap<String, String> map = new HashMap<String, String>();
                map.put("token", CommonUtils.formatString(CustomApplication.loginModel.getToken()));
                map.put("dataId", getDataId());
                // dataType is fixed at 100, while pageIndex and pageRecord carry the paging state
                // described on the fields.
                map.put("dataType", "100");
                map.put("pageIndex", "" + pageindex);
                map.put("pageRecord", Records + "");
                // The thread that runs these callbacks is not assumed; every change to views or to
                // list is posted with runOnUiThread.
                HttpsUtils.miniAppDo(map, "weishu/theme/latest/list.do", new HttpCallBack() {
                    @Override
                    public void onSuccess(final String jsondata) {
                        Log.e("微纸条", jsondata + "\n");
                        // Cleared before the flag is checked, so a response with a failure flag
                        // still allows the next request.
                        isGetting = false;
                        if (WZTLatestActivity.this == null) {
                            return;
                        }
                        final CommonModel commonModel = GsonTools.getCommonModel(jsondata);
                        // Only flag "1" takes the data path; any other flag goes to showTip with
                        // the parsed model.
                        if (commonModel.getFlag().equals("1")) {
                            final List<WeiShuInfoDetailModel> models = GsonTools.getWeiShuInfoDetailModel(jsondata);
                            final AppAdInfoModel appAdInfoModel = GsonTools.getAppAdInfoModel(jsondata);
                            WZTLatestActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    //隐藏头部的刷新
                                    if (mRefreshLayout.getState() == RefreshState.Refreshing) {
                                        // The refresh state tells a refresh from a load-more. A
                                        // refresh replaces the list (clear, then append), and a
                                        // load-more appends. For example, a refresh returning 12
                                        // items plus ad info leaves 13 entries, so getCount gives
                                        // ceil(13 / 3) + 1 = 6 rows.
                                        mRefreshLayout.finishRefresh();
                                        list.clear();
                                    } else {
                                        mRefreshLayout.finishLoadMore();
                                    }
                                    if (models != null && models.size() > 0) {
                                        no_data_img.setVisibility(View.INVISIBLE);
                                        if (models.size() >= 1) {
                                            mRefreshLayout.setEnableLoadMore(true);
                                        } else {
                                            mRefreshLayout.setEnableLoadMore(false);
                                        }
                                        if (appAdInfoModel != null) {
                                            // Ad info becomes an entry with id -1, and its URL is
                                            // stored in detail; onClickItem uses both to open the
                                            // web page. It is added just before the page's items,
                                            // so it leads the list after a refresh and sits
                                            // between pages after a load-more.
                                            WeiShuInfoDetailModel wztModel = new WeiShuInfoDetailModel();
                                            wztModel.setId(-1l);
                                            wztModel.setTitle(appAdInfoModel.getTitle());
                                            wztModel.setCover(appAdInfoModel.getImg());
                                            wztModel.setDetail(appAdInfoModel.getUrl());
                                            wztModel.setRealcount(appAdInfoModel.getLookCount());
                                            wztModel.setVisible(true);
                                            list.add(wztModel);
                                        }
                                        list.addAll(models);
                                    } else {
                                        // An empty page turns load-more off and leaves the
                                        // existing items in place. After a refresh, though, the
                                        // list has already been cleared above, so only the banner
                                        // row remains.
                                        isHasMore = false;
                                        mRefreshLayout.setEnableLoadMore(false);
                                    }
                                    adapter.notifyDataSetChanged();
                                    // pageindex still holds the page that just arrived, so only a
                                    // first-page result scrolls back to the top; the increment
                                    // happens after this check.
                                    if (pageindex == 0) {
                                        listview.setSelection(0);
                                    }
                                    if (models != null && models.size() > 0) {
                                        // Incremented only for a non-empty page, so the next
                                        // load-more asks for the following page.
                                        pageindex++;
                                    }
                                }
                            });
                        } else {
                            WZTLatestActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    //隐藏头部的刷新
                                    if (mRefreshLayout.getState() == RefreshState.Refreshing) {
                                        // On a failure flag, a refresh empties the grid while a
                                        // load-more keeps what is shown; in both cases the tip is
                                        // displayed afterwards.
                                        mRefreshLayout.finishRefresh();
                                        list.clear();
                                        adapter.notifyDataSetChanged();
                                    } else {
                                        mRefreshLayout.finishLoadMore();
                                    }
                                    CustomApplication.showTip(commonModel, WZTLatestActivity.this);
                                }
                            });
                        }
                    }

                    @Override
                    public void onError(String error) {
                        // Network errors unlock further requests and close the spinner just as a
                        // failure flag does, but they show no tip.
                        isGetting = false;
                        if (WZTLatestActivity.this == null) {
                            return;
                        }
                        WZTLatestActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                //隐藏头部的刷新
                                if (mRefreshLayout.getState() == RefreshState.Refreshing) {
                                    // A failed refresh still clears the list, leaving only the
                                    // banner row visible.
                                    mRefreshLayout.finishRefresh();
                                    list.clear();
                                    adapter.notifyDataSetChanged();
                                } else {
                                    mRefreshLayout.finishLoadMore();
                                }
                            }
                        });
                    }
                });
            }
        }.start();
    }

    /**
     * 点击了Item
     */
    private void onClickItem(View view) {
        // The tag is the absolute index into list (row start plus cell offset) set in getView, not
        // the ListView position. The bounds check covers a list that shrank after the row was
        // bound, for example when a refresh cleared it.
        int position = (int) view.getTag();
        if (list != null && position < list.size()) {
            WeiShuInfoDetailModel itemData = list.get(position);
            // Ad entries built from ad info carry id -1 and hold their URL in detail, so they open
            // the web screen and skip the branches below.
            if (itemData.getId() == -1l) {
                Intent intent1 = new Intent(WZTLatestActivity.this, MyWebActivity.class);
                intent1.putExtra("url", itemData.getDetail());
                startActivity(intent1);
                return;
            }
            Log.e("详情", itemData.getTitle() + "\n");
            // An item with a positive bookmark id is copied into a BookmarkModel, passed as the
            // serializable extra "model", and opened as a bookmark card. Every other item goes to
            // WZTUtils.goToWZT.
            if (itemData.getBookmarkId() != null && itemData.getBookmarkId() > 0) {
                BookmarkModel model = new BookmarkModel();
                model.setBookmarkName(itemData.getTitle());
                model.setBookmarkDetail(itemData.getDetail());
                model.setBookmarkId(itemData.getBookmarkId());
                model.setContentCount(itemData.getContentCount());
                model.setVisible(itemData.getVisible());
                model.setUserid(itemData.getUserid());
                model.setHeader(itemData.getHeader());
                model.setNickname(itemData.getNickname());
                model.setIcon(itemData.getCover());
                model.setContentCount(itemData.getContentCount());

                Intent intentWZT = new Intent(WZTLatestActivity.this, BookmarkCardActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("model", model);
                intentWZT.putExtras(bundle);
                startActivity(intentWZT);
                return;
            }
            WZTUtils.goToWZT(WZTLatestActivity.this, itemData);
        }
    }

    /**
     * 更新轮播
     */
    private void updateBanner() {
        // Runs on getData's worker thread. The cache is read only while bannerList is empty, so
        // cached banners can appear before the network answers, and later refreshes skip the
        // cache.
        Log.e("TAG", "首次从缓存里面获取数据Banner");
        if (bannerList == null) {
            bannerList = new ArrayList<WeiShuInfoDetailModel>();
        }
        if (bannerList.size() == 0) {
            //从缓存中获取数据
            String wztBannerStr = SPManageUtils.getInstance(CustomApplication.mContext).getSPString("WZTBannerData", "");
            if (!CommonUtils.isEmpty(wztBannerStr)) {
                List<WeiShuInfoDetailModel> wztBannerList = GsonTools.getWeiShuInfoDetailModel(wztBannerStr);
                // The background URL is replaced by whatever the cached JSON holds, even an empty
                // value, which makes the UI fall back to the fixed image.
                this.bannerBgUrl = GsonTools.getWZTBannerBg(wztBannerStr);
                if (wztBannerList != null && wztBannerList.size() > 0) {
                    bannerList.addAll(wztBannerList);
                }
                // Called even when the cache held no entries; it returns without building views if
                // the banner row has not been drawn yet.
                upateBannerUI();
            }
        }
        final HashMap<String, String> map = new HashMap<String, String>();
        // The token is sent only for a logged-in user, unlike the list request, which always sends
        // a formatted token.
        if (CommonUtils.isLogin()) {
            map.put("token", CommonUtils.formatString(CustomApplication.loginModel.getToken()));
        }
        HttpsUtils.miniAppDo(map, "weishu/theme/banner/list.do", new HttpCallBack() {
            @Override
            public void onSuccess(String jsondata) {
                Log.e("TAG", "轮播数据：" + jsondata);
                final CommonModel commonModel = GsonTools.getCommonModel(jsondata);
                if (commonModel.getFlag().equals("1")) {
                    List<WeiShuInfoDetailModel> bannermodels = GsonTools.getWeiShuInfoDetailModel(jsondata);
                    // The background URL is taken from every successful response, even one whose
                    // entry list is empty and therefore leaves the banner unchanged.
                    WZTLatestActivity.this.bannerBgUrl = GsonTools.getWZTBannerBg(jsondata);
                    final AppAdInfoModel appAdInfoModel1 = GsonTools.getAppAdInfoModel(jsondata);
                    // Only a non-empty response replaces the banner and the cache, so an empty or
                    // failed response leaves the previous banners on screen.
                    if (bannermodels != null && bannermodels.size() > 0) {
                        //更新数据
                        SPManageUtils.getInstance(CustomApplication.mContext).putSPString("WZTBannerData", jsondata);
                        bannerList.clear();
                        bannerList.addAll(bannermodels);
                        if (appAdInfoModel1 != null) {
                            WeiShuInfoDetailModel wztModel = new WeiShuInfoDetailModel();
                            wztModel.setId(-1l);
                            wztModel.setTitle(appAdInfoModel1.getTitle());
                            wztModel.setCover(appAdInfoModel1.getImg());
                            wztModel.setDetail(appAdInfoModel1.getUrl());
                            wztModel.setRealcount(appAdInfoModel1.getLookCount());
                            // The ad entry goes first with type -1, which keeps the title overlay
                            // off it, because titles are drawn only for types 0, 2 and 4.
                            wztModel.setType(-1);
                            wztModel.setVisible(true);
                            bannerList.add(0, wztModel);
                        }
                        upateBannerUI();
                    }
                }
            }

            @Override
            public void onError(final String error) {
                // Failures are only logged, and the cached or previous banners remain.
                Log.e("TAG", "轮播数据失败：" + error);
            }
        });
    }

    /**
     * 更新轮播UI
     */
    private void upateBannerUI() {
        // The view list is created even when the banner row is missing, so getView's check on it
        // always has a list to inspect later.
        if (viewList == null) {
            viewList = new ArrayList<View>();
        }
        if (bannerView == null) {
            return;
        }
        // Posted to the UI thread because this is called from getData's worker thread and from the
        // banner network callback.
        runOnUiThread(new Runnable() {
            public void run() {
                // The views are rebuilt from scratch on each call, so view i always matches
                // bannerList entry i and its tag.
                viewList.clear();
                for (int i = 0; i < bannerList.size(); i++) {
                    if (WZTLatestActivity.this != null) {
                        final WeiShuInfoDetailModel model = bannerList.get(i);
                        RelativeLayout layout = new RelativeLayout(WZTLatestActivity.this);
                        layout.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
                        layout.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());
                        ImageView imageView = new ImageView(WZTLatestActivity.this);
                        imageView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        imageView.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());
                        RequestOptions options = new RequestOptions().error(AppThemeUtils.getInstance().getDefaultImageBg());
                        // Banner images use 25 px rounded corners, while grid cells use 15 px.
                        RequestOptions options2 = RequestOptions.bitmapTransform(new RoundedCorners(25));
                        //根据类型来区分
                        if (model.getId() == -1l) {
                            // Ad entries show their own cover image. Every other entry shows the
                            // shared background image, and its title is drawn over it below.
                            if (WZTLatestActivity.this != null) {
                                try {
                                    Glide.with(WZTLatestActivity.this).load(model.getCover()).apply(options2).placeholder(AppThemeUtils.getInstance().getDefaultImageBg()).dontAnimate().into(imageView);
                                } catch (Exception e) {
                                    LangPublishActivity.uploadError("从首页进入微纸条报错：" + e.getLocalizedMessage());
                                }
                            }
                        } else {
                            // An empty background URL, which can come from the cached or fresh
                            // JSON, falls back to a fixed image.
                            if (CommonUtils.isEmpty(bannerBgUrl)) {
                                if (WZTLatestActivity.this != null) {
                                    try {
                                        Glide.with(WZTLatestActivity.this).load("http://image.media-host.example/wordbg181012.png").apply(options2).placeholder(AppThemeUtils.getInstance().getDefaultImageBg()).dontAnimate().into(imageView);
                                    } catch (Exception e) {
                                        LangPublishActivity.uploadError("从首页进入微纸条报错：" + e.getLocalizedMessage());
                                    }
                                }
                            } else {
                                if (WZTLatestActivity.this != null) {
                                    try {
                                        Glide.with(WZTLatestActivity.this).load(bannerBgUrl).apply(options2).placeholder(AppThemeUtils.getInstance().getDefaultImageBg()).dontAnimate().into(imageView);
                                    } catch (Exception e) {
                                        LangPublishActivity.uploadError("从首页进入微纸条报错：" + e.getLocalizedMessage());
                                    }
                                }
                            }
                        }
                        layout.addView(imageView);
                        //判断是否显示标题
                        if (model.getType() == 0 || model.getType() == 2 || model.getType() == 4) {
                            // The title overlay is added only for types 0, 2 and 4 and is cleared
                            // for ad entries, so those show just their image.
                            TextView textView = new TextView(WZTLatestActivity.this);
                            textView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
                            textView.setTag(i);
                            textView.setTextSize(16);

                            textView.setText(CommonUtils.formatString(model.getTitle()));
                            if (model.getId() == -1l) {
                                textView.setText("");
                            }

                            textView.setGravity(Gravity.CENTER);
                            textView.setTextColor(Color.parseColor("#ffffff"));
                            textView.setBackgroundColor(Color.parseColor("#00000000"));
                            // Padding is in pixels, and the title is limited to two lines ending
                            // in an ellipsis.
                            textView.setPadding(22, 45, 22, 45);
                            textView.setLineSpacing(10, 1);
                            textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD_ITALIC));
                            textView.getPaint().setFakeBoldText(true);
                            textView.setMaxLines(2);
                            textView.setEllipsize(TextUtils.TruncateAt.END);
                            layout.addView(textView);
                        }
                        // Tag i maps the click back to bannerList; onClickBanner re-checks the
                        // bound in case the list was replaced since.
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
                }
                // The whole page list is replaced on every call instead of being updated item by
                // item.
                bannerView.setViewList(viewList);
            }
        });
    }


    /**
     * 点击了Banner
     */
    private void onClickBanner(int position) {
        // Guards against a position past the current list size, because bannerList can be replaced
        // after the views were built. Ad entries open the web screen, and others go to
        // WZTUtils.goToWZT.
        if (bannerList != null && position < bannerList.size()) {
            WeiShuInfoDetailModel itemData = bannerList.get(position);
            if (itemData.getId() == -1l) {
                Intent intent1 = new Intent(WZTLatestActivity.this, MyWebActivity.class);
                intent1.putExtra("url", itemData.getDetail());
                startActivity(intent1);
                return;
            }
            WZTUtils.goToWZT(WZTLatestActivity.this, itemData);
        }
    }

    /**
     * 列表适配器：第一行是轮播，其余每行显示三个
     */
    private class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Row count is ceil(size / 3) plus one banner row. For example, 7 items give 2 + 1 = 3
            // item rows plus the banner, 4 in total, and an empty list still shows the banner row.
            int count = list.size() / 3;
            if (list.size() % 3 > 0) {
                count++;
            }
            return count + 1;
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
            return super.isEnabled(position);
        }

        @Override
        public int getViewTypeCount() {
            // Two view types keep the ListView from handing a grid row's recycled view to the
            // banner row, or the other way round.
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            // Only position 0 is the banner, so item rows start at position 1.
            if (position == 0) {
                return 0;
            }
            return 1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (this.getItemViewType(position) == 0) {
                if (convertView == null) {
                    convertView = View.inflate(WZTLatestActivity.this, R.layout.banner_item_layout, null);
                }
                // The field is reassigned on every bind of row 0, so it always points at the
                // banner view currently in the list.
                bannerView = convertView.findViewById(R.id.banner);
                RelativeLayout banner_item_layout = convertView.findViewById(R.id.banner_item_layout);
                banner_item_layout.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());
                bannerView.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());
                bannerView.startLoop(true);
                ViewGroup.LayoutParams params2 = bannerView.getLayoutParams();
                // The banner is the screen width minus 20dp, with a height of a third of that
                // width. At 1080 px and density 3 this gives 1020 x 340 px.
                params2.width = (int) (screenWidth - density * 20);
                params2.height = (int) ((screenWidth - density * 20) / 3);
                Log.e("TAG", "--话题：" + params2.width + "——" + params2.height);
                bannerView.setLayoutParams(params2);
                // A newly inflated or rebound banner row picks up the views already built, so the
                // carousel is not left empty.
                if (viewList != null && viewList.size() > 0) {
                    bannerView.setViewList(viewList);
                }
            } else {
                if (convertView == null) {
                    convertView = View.inflate(WZTLatestActivity.this, R.layout.wzt_listview_item, null);
                }

                LinearLayout wzt_layout_1 = (LinearLayout) convertView.findViewById(R.id.wzt_layout_1);
                LinearLayout wzt_layout_2 = (LinearLayout) convertView.findViewById(R.id.wzt_layout_2);
                LinearLayout wzt_layout_3 = (LinearLayout) convertView.findViewById(R.id.wzt_layout_3);
                ImageView wzt_img1 = (ImageView) convertView.findViewById(R.id.wzt_img1);
                TextView readCount1 = (TextView) convertView.findViewById(R.id.wzt_readcount_1);
                TextView privateText1 = (TextView) convertView.findViewById(R.id.private_text_1);
                TextView wzt_text1 = (TextView) convertView.findViewById(R.id.wzt_text1);

                ImageView wzt_img2 = (ImageView) convertView.findViewById(R.id.wzt_img2);
                TextView readCount2 = (TextView) convertView.findViewById(R.id.wzt_readcount_2);
                TextView privateText2 = (TextView) convertView.findViewById(R.id.private_text_2);
                TextView wzt_text2 = (TextView) convertView.findViewById(R.id.wzt_text2);

                ImageView wzt_img3 = (ImageView) convertView.findViewById(R.id.wzt_img3);
                TextView readCount3 = (TextView) convertView.findViewById(R.id.wzt_readcount_3);
                TextView privateText3 = (TextView) convertView.findViewById(R.id.private_text_3);
                TextView wzt_text3 = (TextView) convertView.findViewById(R.id.wzt_text3);

                // Everything is hidden first because convertView may be a recycled full row;
                // without this, a short last row would show stale cells.
                wzt_img1.setVisibility(View.GONE);
                wzt_layout_1.setVisibility(View.GONE);

                readCount1.setVisibility(View.GONE);
                privateText1.setVisibility(View.GONE);
                wzt_text1.setVisibility(View.GONE);

                wzt_img2.setVisibility(View.GONE);
                wzt_layout_2.setVisibility(View.GONE);

                readCount2.setVisibility(View.GONE);
                privateText2.setVisibility(View.GONE);
                wzt_text2.setVisibility(View.GONE);

                wzt_img3.setVisibility(View.GONE);
                wzt_layout_3.setVisibility(View.GONE);
                readCount3.setVisibility(View.GONE);
                privateText3.setVisibility(View.GONE);
                wzt_text3.setVisibility(View.GONE);

                // Theme colours are reapplied on every bind rather than only when the view is
                // inflated.
                LinearLayout listview_item_layout = (LinearLayout) convertView.findViewById(R.id.wzt_listview_item_layout);
                listview_item_layout.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());
                wzt_text1.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
                wzt_text2.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
                wzt_text3.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
                wzt_img1.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());
                wzt_img2.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());
                wzt_img3.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());
                // 初始化数据
                int totalcount = (position - 1) * 3;// 这一行第一个数据的下标
                Log.e("微纸条", "position=" + position + "\n");
                int cellcount = 3;// 这一行需要填充的个数
                // On the last row fewer than three items may remain; the loop counts them. For
                // example, 7 items on row 3 give totalcount 6 and cellcount 1.
                if (list.size() - totalcount < 3) {
                    // 说明不够3个
                    cellcount = 0;
                    for (int i = totalcount; list.size() - i > 0; i++) {
                        cellcount++;
                    }
                }

                RequestOptions options = new RequestOptions().error(AppThemeUtils.getInstance().getDefaultImageBg());
                RequestOptions options2 = RequestOptions.bitmapTransform(new RoundedCorners(15));

                // Each filled cell is made visible again, sized, loaded and tagged; the other
                // cells stay hidden.
                for (int i = 0; i < cellcount; i++) {
                    int index = totalcount + i;
                    WeiShuInfoDetailModel model = list.get(index);
                    Log.e("微纸条", "标题=" + model.getTitle() + "\n");
                    if (i == 0) {
                        wzt_img1.setVisibility(View.VISIBLE);
                        wzt_layout_1.setVisibility(View.VISIBLE);
                        readCount1.setVisibility(View.VISIBLE);
                        wzt_text1.setVisibility(View.VISIBLE);

                        // Images are square, imgW on each side, and the caption is capped at the
                        // same width so long titles do not widen the cell.
                        ViewGroup.LayoutParams params1 = wzt_img1.getLayoutParams();
                        params1.width = imgW;
                        params1.height = imgW;
                        wzt_img1.setLayoutParams(params1);
                        ViewGroup.LayoutParams params5 = wzt_text1.getLayoutParams();
                        params5.width = imgW;
                        wzt_text1.setLayoutParams(params5);
                        if (WZTLatestActivity.this != null) {
                            try {
                                // Glide failures here are reported with uploadError, and the row
                                // is still bound.
                                Glide.with(WZTLatestActivity.this).load(model.getCover()).apply(options2).placeholder(AppThemeUtils.getInstance().getDefaultImageBg()).dontAnimate().into(wzt_img1);
                            } catch (Exception e) {
                                LangPublishActivity.uploadError("从首页进入微纸条报错：" + e.getLocalizedMessage());
                            }
                        }
                        wzt_text1.setText(model.getTitle());
                        readCount1.setText(CommonUtils.getDisplayCount(model.getRealcount()));
                        // The private label is shown only for items that are not visible;
                        // otherwise it stays hidden from the reset above.
                        if (!model.getVisible()) {
                            privateText1.setVisibility(View.VISIBLE);
                        }
                        // The tag is the absolute list index that onClickItem reads back.
                        wzt_layout_1.setTag(index);
                        wzt_layout_1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                onClickItem(v);
                            }
                        });
                    } else if (i == 1) {
                        // The second cell repeats the first cell's binding with its own views and
                        // index.
                        wzt_img2.setVisibility(View.VISIBLE);
                        wzt_layout_2.setVisibility(View.VISIBLE);
                        readCount2.setVisibility(View.VISIBLE);
                        wzt_text2.setVisibility(View.VISIBLE);
                        ViewGroup.LayoutParams params1 = wzt_img2.getLayoutParams();
                        params1.width = imgW;
                        params1.height = imgW;
                        wzt_img2.setLayoutParams(params1);
                        ViewGroup.LayoutParams params5 = wzt_text2.getLayoutParams();
                        params5.width = imgW;
                        wzt_text2.setLayoutParams(params5);
                        if (WZTLatestActivity.this != null) {
                            try {
                                Glide.with(WZTLatestActivity.this).load(model.getCover()).apply(options2).placeholder(AppThemeUtils.getInstance().getDefaultImageBg()).dontAnimate().into(wzt_img2);
                            } catch (Exception e) {
                                LangPublishActivity.uploadError("从首页进入微纸条报错：" + e.getLocalizedMessage());
                            }
                        }
                        wzt_text2.setText(model.getTitle());
                        readCount2.setText(CommonUtils.getDisplayCount(model.getRealcount()));
                        if (!model.getVisible()) {
                            privateText2.setVisibility(View.VISIBLE);
                        }
                        wzt_layout_2.setTag(index);
                        wzt_layout_2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                onClickItem(v);
                            }
                        });
                    } else if (i == 2) {
                        // The third cell repeats the same binding and fills the last slot of a
                        // full row.
                        wzt_img3.setVisibility(View.VISIBLE);
                        wzt_layout_3.setVisibility(View.VISIBLE);
                        readCount3.setVisibility(View.VISIBLE);
                        wzt_text3.setVisibility(View.VISIBLE);
                        ViewGroup.LayoutParams params1 = wzt_img3.getLayoutParams();
                        params1.width = imgW;
                        params1.height = imgW;
                        wzt_img3.setLayoutParams(params1);
                        ViewGroup.LayoutParams params5 = wzt_text3.getLayoutParams();
                        params5.width = imgW;
                        wzt_text3.setLayoutParams(params5);
                        if (WZTLatestActivity.this != null) {
                            try {
                                Glide.with(WZTLatestActivity.this).load(model.getCover()).apply(options2).placeholder(AppThemeUtils.getInstance().getDefaultImageBg()).dontAnimate().into(wzt_img3);
                            } catch (Exception e) {
                                LangPublishActivity.uploadError("从首页进入微纸条报错：" + e.getLocalizedMessage());
                            }
                        }
                        wzt_text3.setText(model.getTitle());
                        readCount3.setText(CommonUtils.getDisplayCount(model.getRealcount()));
                        if (!model.getVisible()) {
                            privateText3.setVisibility(View.VISIBLE);
                        }
                        // With this tag, all three cells route clicks to onClickItem through their
                        // list index.
                        wzt_layout_3.setTag(index);
                        wzt_layout_3.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                onClickItem(v);
                            }
                        });
                    }
                }
            }

            // Both branches return the same view they bound, whether it was inflated or recycled.
            return convertView;
        }
    }
}
