/*
 * Shows a paged list of search results for the `type` and `title` passed in the intent, loaded
 * from the miniapp `searchlist.do` endpoint. Results can carry an optional header row of up to
 * three wzt items, and ad objects are spliced into the same list. `getData` builds the request on
 * a background thread and applies each response on the UI thread: it clears `list` for a refresh
 * or first load and appends to it for load-more. It also sets `contentModel` from the header items
 * on page 0. `MyAdapter` renders `list` and, when `contentModel` is 1, reserves adapter position 0
 * for the header and shifts every other position by one against `list`. Row controls keep their
 * `list` index in the view tag, and the click handlers read it back, update the model locally,
 * refresh the adapter and then call the server.
 */
package com.welmevel.rightbe.lang.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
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
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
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
import com.wang.avi.AVLoadingIndicatorView;
import com.welmevel.rightbe.CustomApplication;
import com.welmevel.rightbe.R;
import com.welmevel.rightbe.ad.viewmodel.AdManagerUtil;
import com.welmevel.rightbe.common.AppCommon;
import com.welmevel.rightbe.common.AppThemeUtils;
import com.welmevel.rightbe.common.CircleTransform;
import com.welmevel.rightbe.common.CollectionCallBack;
import com.welmevel.rightbe.common.CommonUtils;
import com.welmevel.rightbe.common.GlideRoundTransform;
import com.welmevel.rightbe.common.GsonTools;
import com.welmevel.rightbe.common.ImageBanner.BannerView;
import com.welmevel.rightbe.common.LangReadRecordUtil;
import com.welmevel.rightbe.common.NavUtils;
import com.welmevel.rightbe.common.ScreenUtils;
import com.welmevel.rightbe.common.TopBarView;
import com.welmevel.rightbe.common.activity.AppBaseActivity;
import com.welmevel.rightbe.common.customview.ActionSheetDialog;
import com.welmevel.rightbe.common.expandabletextview.ExpandableTextView;
import com.welmevel.rightbe.gsonmodel.CommonModel;
import com.welmevel.rightbe.gsonmodel.LangInfoModel;
import com.welmevel.rightbe.gsonmodel.WeiShuInfoDetailModel;
import com.welmevel.rightbe.https.HttpCallBack;
import com.welmevel.rightbe.https.HttpsUtils;
import com.welmevel.rightbe.imageviewer.ViewData;
import com.welmevel.rightbe.imageviewer.widget.ImageViewer;
import com.welmevel.rightbe.login.LoginActivity;
import com.welmevel.rightbe.wzt.activity.WZTListActivity;
import com.welmevel.rightbe.wzt.model.WZTUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implements the title-bar listener so the back icon finishes the screen and the right (search)
 * icon opens `LangSearchActivity`. Header row, content rows and ad rows all share one `ListView`
 * backed by `list`.
 */
public class LangSearchResultActivity extends AppBaseActivity implements TopBarView.onTitleBarClickListener {

    /**
     * Page size sent as `pageRecord` on every request. It is also the number of new items used
     * when placing an ad inside a later page.
     */
    private static final int Records = 12;
    private RefreshLayout mRefreshLayout;
    private AVLoadingIndicatorView avi;
    private TopBarView topbar;
    /**
     * Zero-based page number sent as `pageIndex`. A pull-to-refresh or an order change resets it
     * to 0, and only a response with flag "1" advances it. After an error or a failed flag the
     * same page is requested again.
     */
    private int pageindex = 0;
    private ListView listview;
    private MyAdapter adapter;
    private boolean isHasMore = false;
    /**
     * Kept as an empty string; each row passes its own model's small-image suffix instead.
     */
    private String mSamllImg = "";
    private TextView ordertype;
    public ImageViewer imagePreivew;
    /**
     * Width of a row image, computed in `calculateImageWidth`. It is passed to the banner view and
     * to the image preview screen.
     */
    private int imgW = 0;
    /**
     * Height of a row image, derived from `imgW`. `getView` applies it to both the single-image
     * view and the banner on every bind.
     */
    private int imgH = 0;
    List<ViewData> mViewDatas = new ArrayList<>();
    /**
     * Declared alongside `mViewDatas`; neither list is filled by the code shown here.
     */
    List<Object> mImageList = new ArrayList<>();
    private int screenWidth = 0;

    /**
     * Names of the available navigation apps, filled once in `onCreate`. `onClickDelete` builds
     * its chooser from this list and returns at once when it is null or empty.
     */
    private List<String> mapList;
    /**
     * Built lazily the first time the order menu opens. The index of each entry is the `orderType`
     * value sent to the server, so the order of the four `add` calls must not change.
     */
    List<String> nameList = null;
    /**
     * Search type from the intent (default 0). It is sent unchanged as the `type` parameter on
     * every page request.
     */
    private int type;
    /**
     * Search title from the intent. It is used as the top-bar text, the `title` request parameter
     * and the title handed to `WZTListActivity`.
     */
    private String title;
    /**
     * Current sort order, an index into `nameList`. It starts at 0 and changes only when a menu
     * choice passes the membership check.
     */
    private int orderType = 0;
    private boolean fromsearch = false;

    /**
     * Side length in pixels of each square header tile image, also used as the width of the tile
     * caption.
     */
    private int wztW = 0;
    private TextView private_text_1;
    private TextView private_text_2;
    private TextView private_text_3;

    /**
     * Recomputes every size that depends on screen width. Example: with a 1080 px screen and a
     * `paddingLR` of 30 px, `imgW` = 1080 − 60 = 1020 and `imgH` = round(1020 / 1.7647059) = 578.
     * With a density of 3, `wztW` = (1080 − 40 × 3) / 3 = 320.
     */
    private void calculateImageWidth() {
        screenWidth = ScreenUtils.getScreenWidth(this);
        imgW = screenWidth - this.getResources().getDimensionPixelSize(R.dimen.paddingLR) * 2;
        // Height follows width by a fixed divisor, so every row image has the same shape whatever
        // the screen width.
        imgH = Math.round(((float) imgW) / 1.7647059f);

        // Removes 40 dp of spacing from the screen width, then splits the rest evenly among the
        // three header tiles.
        wztW = (int) ((screenWidth - 40 * ScreenUtils.getScreenDensity(this)) / 3f);
    }

    /**
     * After a rotation or resize the sizes are recomputed here. Rows pick up the new values the
     * next time `getView` binds them, because it resets the layout params on every call.
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        calculateImageWidth();
    }

    /**
     * Bar that shows the current sort name; tapping it opens the order menu.
     */
    private RelativeLayout ordertype_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lang_search_result);
        // Must run before the adapter binds any row, because `getView` reads `imgH` and `wztW`
        // directly.
        calculateImageWidth();

        // Stored from the intent; nothing later in this class reads it.
        fromsearch = getIntent().getBooleanExtra("fromsearch", false);


        imagePreivew = (ImageViewer) findViewById(R.id.imagePreivew);

        avi = (AVLoadingIndicatorView) findViewById(R.id.avi);
        type = getIntent().getIntExtra("type", 0);
        title = getIntent().getStringExtra("title");
        topbar = (TopBarView) findViewById(R.id.topbar);
        topbar.setClickListener(this);
        topbar.getTitleView().setText(title);
        topbar.getTitleView().setClickable(true);
        // Tapping the title jumps back to the top of the list, but only once there is at least one
        // entry to show.
        topbar.getTitleView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (list != null && list.size() > 0) {
                    listview.setSelection(0);
                }
            }
        });

        topbar.getRightView().setImageResource(R.drawable.searchicon);
        topbar.getRightView().setVisibility(View.VISIBLE);

        // `list` and `wztList` are created together on first creation. `getData`, the adapter and
        // `updateWZT` all dereference both without null checks, so they must exist before
        // `setAdapter` and the first request.
        pageindex = 0;
        if (list == null) {
            list = new ArrayList<>();
            wztList = new ArrayList<>();
        }
        listview = (ListView) findViewById(R.id.lang_listview);
        adapter = new MyAdapter();
        listview.setAdapter(adapter);
        // Converts the adapter position to a `list` index. The header row occupies position 0 when
        // `contentModel` is 1. The result is clamped at 0 before use, and `onClickDetail` ignores
        // entries that are not `LangInfoModel`, so tapping an ad row opens nothing.
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.e("TAG", "position=" + position);
                if (list == null || list.size() == 0) {
                    return;
                }

                if (contentModel == 1) {
                    position = position - 1;
                }

                if (position < 0) {
                    position = 0;
                }
                onClickDetail(position);
            }
        });

        // Reports the visible range to `LangReadRecordUtil` on every scroll callback where at
        // least one row is visible. It passes `list` and the raw `firstVisibleItem` position.
        listview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (visibleItemCount > 0) {
                    LangReadRecordUtil.getInstance().addDataFromObjListView(list, firstVisibleItem, visibleItemCount);
                }
            }
        });

        // Pull-down (refresh) reloads from page 0, while pull-up (load more) requests the current
        // `pageindex`. `getData` tells them apart afterwards by checking whether the layout state
        // is `RefreshState.Loading`.
        mRefreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        mRefreshLayout.setRefreshHeader(new BezierRadarHeader(this).setEnableHorizontalDrag(true));
        mRefreshLayout.setRefreshFooter(new ClassicsFooter(this).setSpinnerStyle(SpinnerStyle.FixedBehind));
        mRefreshLayout.setPrimaryColors(AppThemeUtils.getInstance().getRefreshBackgroundColor(), AppThemeUtils.getInstance().getRefreshAccessColor());
        mRefreshLayout.setEnableRefresh(true);
        mRefreshLayout.setEnableLoadMore(true);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resetting before `getData` matters: the page index is read inside the request
                // thread, and the success path scrolls to the top and rebuilds the header only
                // when it is 0.
                pageindex = 0;
                getData();
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Keeps `pageindex`, which already points to the next unread page because each
                // successful response increments it.
                getData();
            }
        });


        ordertype_layout = (RelativeLayout) findViewById(R.id.ordertype_layout);
        ordertype_layout.setClickable(true);
        ordertype_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMenu();
            }
        });

        ordertype = (TextView) findViewById(R.id.ordertype);

        RelativeLayout mainlayout = (RelativeLayout) findViewById(R.id.lang_search_result);
        mainlayout.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());
        ordertype_layout.setBackgroundColor(AppThemeUtils.getInstance().getBackgroundColor());
        listview.setBackgroundColor(AppThemeUtils.getInstance().getBackgroundColor());
        listview.setDivider(new ColorDrawable(AppThemeUtils.getInstance().getBackgroundColor()));
        // Converts a 10 dp divider into pixels, for example 30 px at density 3. The divider uses
        // the background color, so it shows as a gap between rows.
        listview.setDividerHeight((int) (10 * ScreenUtils.getScreenDensity(CustomApplication.mContext)));

        mapList = NavUtils.initNav();//初始化导航方式
        // First load. At this point the refresh layout is neither refreshing nor loading more, so
        // the success path takes the refresh branch: it clears `list`, calls `finishRefresh` and
        // hides the `avi` indicator.
        getData();
    }

    @Override
    public void onBackClick() {
        this.finish();
    }

    @Override
    public void onRightClick() {
        Intent intent = new Intent(this, LangSearchActivity.class);
        startActivity(intent);
    }

    //显示菜单
    private void showMenu() {
        if (nameList == null) {
            nameList = new ArrayList<>();
            nameList.add("时间顺序");
            nameList.add("时间倒序");
            nameList.add("热门顺序");
            nameList.add("随机顺序");
        }

        // The sheet cannot be dismissed with the back key, but a tap outside it closes it without
        // changing the order.
        ActionSheetDialog actionSheetDialog = new ActionSheetDialog(this)
                .builder()
                .setTitle("请选择")
                .setCancelable(false)
                .setCanceledOnTouchOutside(true);

        for (String name : nameList) {
            actionSheetDialog.addSheetItem(name, null,
                    new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            // The code treats `which` as 1-based, so 0 is ignored and `which - 1`
                            // is the `nameList` index. Example: `which` = 3 gives the third name
                            // and an `orderType` of 2.
                            if (which > 0) {
                                String name = nameList.get(which - 1);
                                if (name.equals("热门顺序")) {
                                    // The third and fourth orders require membership. When
                                    // `AppCommon.showMemberNeed` returns false the choice is
                                    // dropped, and both `orderType` and the label keep their old
                                    // values.
                                    if (!AppCommon.showMemberNeed(LangSearchResultActivity.this, false, "亲，按照热门顺序阅读需要开通会员哦。是否现在开通会员？")) {
                                        return;
                                    }
                                } else if (name.equals("随机顺序")) {
                                    if (!AppCommon.showMemberNeed(LangSearchResultActivity.this, false, "亲，按照随机顺序阅读需要开通会员哦。是否现在开通会员？")) {
                                        return;
                                    }
                                }

                                orderType = which - 1;
                                ordertype.setText(name);
                                if (mRefreshLayout != null) {
                                    Log.e("TAG", "进来获取数据了刷新界面");
                                    // Resets the page before the animated refresh. In
                                    // SmartRefreshLayout, `autoRefresh` with `animationOnly` set
                                    // to false also invokes the refresh listener, which reloads
                                    // page 0 under the new order.
                                    pageindex = 0;
                                    mRefreshLayout.autoRefresh(100, 300, 1.0f, false);
                                }
                            }
                        }
                    });
        }

        actionSheetDialog.show();
    }

    private void getData() {
        // The parameters are assembled on a plain background thread and the request starts from
        // there. Everything that touches views or `list` afterwards is posted with
        // `runOnUiThread`.
        Thread thread = new Thread() {
            @Override
            public void run() {
                super.run();
                HashMap<String, String> parms = new HashMap<>();
                // The token is sent only for a logged-in user; otherwise the request goes out
                // without it.
                if (CommonUtils.isLogin()) {
                    parms.put("token", CommonUtils.formatString(CustomApplication.loginModel.getToken()));
                }
                parms.put("type", "" + type);
                parms.put("title", title);
                // `weiju` is always sent as "1", and `pageRecord` is always `Records`.
                parms.put("weiju", "1");
                parms.put("pageIndex", "" + pageindex);
                parms.put("pageRecord", "" + Records);
                parms.put("ordertype", "" + orderType);//排序类型，即 nameList 中的下标
                HttpsUtils.miniAppDo(parms, "miniapp/langappid/searchlist.do", new HttpCallBack() {
                    @Override
                    public void onSuccess(final String result) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                avi.hide();
                                // A load-more in progress means the new page is appended. Any
                                // other state, whether a pull refresh or the first load, clears
                                // `list` before the response is even parsed. A refresh that
                                // returns a non-"1" flag therefore leaves the list empty.
                                if (mRefreshLayout.getState() == RefreshState.Loading) {
                                    mRefreshLayout.finishLoadMore();
                                } else {
                                    list.clear();
                                    mRefreshLayout.finishRefresh();//结束刷新
                                }
                                final CommonModel commonModel = GsonTools.getCommonModel(result);
                                // Flag "1" marks a usable response. Any other flag only shows the
                                // server's tip through `CustomApplication.showTip` and redraws.
                                if (commonModel.getFlag().equals("1")) {
                                    List<LangInfoModel> list_temp = GsonTools.getUserLangInfoModel(result);
                                    // Header items are parsed only for page 0, so `contentModel`
                                    // is decided by the first page. It stays fixed through later
                                    // load-more pages, and so does the one-position offset that
                                    // depends on it.
                                    if (pageindex == 0) {
                                        List<WeiShuInfoDetailModel> list = GsonTools.getWeiShuInfoDetailModelOfHeader(result);
                                        wztList.clear();
                                        if (list != null && list.size() > 0) {
                                            contentModel = 1;
                                            wztList.addAll(list);
                                        } else {
                                            contentModel = 0;
                                        }
                                    }


                                    // Load-more stays enabled after any page that returned at
                                    // least one item. It is turned off only by a page with no
                                    // items.
                                    if (list_temp != null && list_temp.size() > 0) {
                                        if (list_temp.size() > 0) {
                                            //有更多的
                                            mRefreshLayout.setEnableLoadMore(true);
                                        } else {
                                            mRefreshLayout.setEnableLoadMore(false);
                                        }

                                        list.addAll(list_temp);

                                        // An ad is added only when the page brought more than five
                                        // items, and it goes in as the third entry of that page.
                                        // Example: `list` holds 13 entries (12 results plus an ad)
                                        // and page 2 adds 12, so the size is 25. The ad is
                                        // inserted at 25 − 12 + 2 = 15, which is the third slot
                                        // after the old end at 13. On page 0 `list` was just
                                        // cleared, so the index is simply 2.
                                        if (list_temp.size() > 5) {
                                            // `AdChannel` 3 takes a `NativeExpressADView` and 2
                                            // takes a `TTFeedAd`; any other channel adds no ad.
                                            // The manager can return null, in which case nothing
                                            // is inserted.
                                            if (AdManagerUtil.AdChannel == 3) {
                                                //添加广告
                                                NativeExpressADView nativeExpressADView = AdManagerUtil.getInstance().getNativeExpressADView();
                                                if (nativeExpressADView != null) {
                                                    if (pageindex == 0) {
                                                        list.add(2,nativeExpressADView);
                                                    } else {
                                                        list.add(list.size() - list_temp.size() + 2,nativeExpressADView);
                                                    }
                                                }
                                            } else if (AdManagerUtil.AdChannel == 2) {
                                                //头条广告
                                                TTFeedAd ttFeedAd = AdManagerUtil.getInstance().getTTFeedAd();
                                                if (ttFeedAd != null) {
                                                    if (pageindex == 0) {
                                                        list.add(2,ttFeedAd);
                                                    } else {
                                                        list.add(list.size() - list_temp.size() + 2,ttFeedAd);
                                                    }
                                                }
                                            }
                                        }
                                    } else {
                                        // An empty page ends paging by switching off load-more.
                                        isHasMore = false;
                                        mRefreshLayout.setEnableLoadMore(false);
                                    }

                                    // `wzt_header_layout` is null until the header row has been
                                    // bound once. After that it is shown or hidden here to match
                                    // `wztList`, without waiting for the next `getView`.
                                    if (wztList != null && wztList.size() > 0) {
                                        if (wzt_header_layout != null) {
                                            wzt_header_layout.setVisibility(View.VISIBLE);
                                        }
                                    } else {
                                        if (wzt_header_layout != null) {
                                            if (wzt_header_layout.getVisibility() == View.VISIBLE) {
                                                wzt_header_layout.setVisibility(View.GONE);
                                            }
                                        }
                                    }

                                    adapter.notifyDataSetChanged();
                                    if (pageindex == 0) {
                                        // Scrolls to the top only for a fresh first page; appended
                                        // pages keep the current scroll position.
                                        listview.setSelection(0);
                                    }
                                    // Advanced last, so the `pageindex == 0` checks above still
                                    // see the page that was just loaded.
                                    pageindex++;
                                } else {
                                    CustomApplication.showTip(commonModel, LangSearchResultActivity.this);
                                    // Redraws even on failure, because a refresh has already
                                    // cleared `list`.
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        });

                    }

                    @Override
                    public void onError(String se) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (mRefreshLayout.getState() == RefreshState.Loading) {
                                    mRefreshLayout.finishLoadMore();
                                } else {
                                    list.clear();
                                    mRefreshLayout.finishRefresh();//结束刷新
                                }
                                avi.hide();
                                adapter.notifyDataSetChanged();
                            }
                        });
                    }
                });
            }
        };
        thread.start();

    }

    /**
     * Mixed list: `LangInfoModel` entries interleaved with `NativeExpressADView` or `TTFeedAd`
     * objects. Every click handler casts to `LangInfoModel`, so they expect indexes that point at
     * content entries.
     */
    private List<Object> list;

    /**
     * Adapter whose positions run one ahead of `list` whenever `contentModel` is 1. Position 0 is
     * then the header, and position p maps to `list.get(p - 1)`.
     */
    private class MyAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Adds one row for the header when header items exist. Example: 12 results plus one ad
            // with a header gives 14 rows.
            if (contentModel == 0) {
                return list.size();
            } else {
                return list.size() + 1;
            }
        }

        @Override
        public Object getItem(int position) {
            // Applies the same header offset as `getCount`, so position 1 returns the first `list`
            // entry.
            if (contentModel == 0) {
                return list.get(position);
            } else {
                return list.get(position - 1);
            }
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
            // Reports one view type for a plain list and two when a header row is shown.
            if (contentModel == 0) {
                return 1;
            } else {
                return 2;
            }
        }

        @Override
        public int getItemViewType(int position) {
            // The header gets type 0. Content rows and ad rows both get type 1, so a recycled
            // `convertView` of type 1 can come from either kind of row.
            if (contentModel == 0) {
                return 1;
            } else {
                if (position == 0) {
                    return 0;
                } else {
                    return 1;
                }
            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int _item_index = position;
            int layoutType = getItemViewType(_item_index);

            // Reuses the header view only if it contains `wzt_header_text`. `wztLayout` then
            // re-points the header fields at this view, and `updateWZT` fills them from `wztList`.
            if (layoutType == 0) {
                View view = convertView;
                if (view == null) {
                    view = View.inflate(LangSearchResultActivity.this, R.layout.wzt_header_layout, null);
                } else {
                    TextView wzt_header_text = (TextView) view.findViewById(R.id.wzt_header_text);
                    if (wzt_header_text == null) {
                        //没有找到 说明布局有问题
                        view = View.inflate(LangSearchResultActivity.this, R.layout.wzt_header_layout, null);
                    }
                }

                wztLayout(view);
                updateWZT();
                return view;
            } else {
                // Turns the adapter position into a `list` index. From here on `_item_index`
                // always refers to `list`, and it is the value stored in every tag below.
                if (contentModel == 1) {
                    _item_index = _item_index - 1;
                }
                Object obj = list.get(_item_index);

                LangInfoModel model = null;
                // Any entry that is not a `LangInfoModel` is treated as an ad. Its class is chosen
                // by the `AdChannel` at bind time, which must match the channel used when it was
                // inserted.
                if (obj instanceof LangInfoModel) {
                    model = (LangInfoModel) obj;
                } else {
                    if (AdManagerUtil.AdChannel == 3) {
                        // A recycled type-1 view may be a content row that has no ad container. In
                        // that case a fresh ad layout is inflated and the container is looked up
                        // again.
                        if (convertView == null) {
                            convertView = View.inflate(LangSearchResultActivity.this, R.layout.item_express_ad, null);
                        }
                        ViewGroup bannerContainer = (ViewGroup) convertView.findViewById(R.id.express_ad_container);
                        if (bannerContainer == null) {
                            convertView = View.inflate(LangSearchResultActivity.this, R.layout.item_express_ad, null);
                            bannerContainer = (ViewGroup) convertView.findViewById(R.id.express_ad_container);
                        }

                        NativeExpressADView nativeExpressADView = (NativeExpressADView) obj;
                        //广告View
                        if (bannerContainer.getChildCount() > 0
                                && bannerContainer.getChildAt(0) == nativeExpressADView) {
                        } else {
                            if (bannerContainer.getChildCount() > 0) {
                                bannerContainer.removeAllViews();
                            }

                            // An Android view can have only one parent, so the ad is detached from
                            // any previous container before being added to this one.
                            if (nativeExpressADView.getParent() != null) {
                                ViewGroup viewGroup = (ViewGroup) nativeExpressADView.getParent();
                                viewGroup.removeView(nativeExpressADView);
                            }

                            bannerContainer.addView(nativeExpressADView);
                            nativeExpressADView.setBackgroundColor(Color.parseColor("#ffffffff"));
                            nativeExpressADView.render();
                        }
                        return convertView;
                    } else if (AdManagerUtil.AdChannel == 2) {
                        //穿山甲广告
                        TTFeedAd ttFeedAd = (TTFeedAd) obj;
                        // Choosing to dislike the ad removes it from `list` and redraws. The
                        // following items move up by one, and their tags are rewritten on the next
                        // bind.
                        ttFeedAd.setDislikeCallback(LangSearchResultActivity.this, new TTAdDislike.DislikeInteractionCallback() {
                            @Override
                            public void onShow() {

                            }

                            @Override
                            public void onSelected(int position, String value, boolean enforce) {
                                //点击 “不喜欢”后的执行逻辑
                                if (list != null && list.contains(ttFeedAd)) {
                                    list.remove(ttFeedAd);
                                    adapter.notifyDataSetChanged();
                                }
                            }

                            @Override
                            public void onCancel() {

                            }
                        });

                        View adView = ttFeedAd.getAdView();
                        adView.setBackgroundColor(Color.parseColor("#ffffffff"));

                        MediationNativeManager manager = ttFeedAd.getMediationManager();
                        // Template-style ads return the SDK's own view. Any other ad gets an empty
                        // placeholder `View` instead of the row layout.
                        if (manager != null && manager.isExpress()) {
                            //原生模板广告样式
                            return adView;
                        }
                        return new View(LangSearchResultActivity.this);

                    }
                }


                // Reuses the row only if it contains `lang_user_header`, since a recycled type-1
                // view could be an ad layout. Otherwise a new content row is inflated.
                View view = convertView;
                if (view == null) {
                    view = View.inflate(LangSearchResultActivity.this, R.layout.banner_lang_item_layout, null);
                } else {

                    ImageView lang_user_header = (ImageView) view.findViewById(R.id.lang_user_header);
                    if (lang_user_header == null) {
                        //没有找到 说明布局有问题
                        view = View.inflate(LangSearchResultActivity.this, R.layout.banner_lang_item_layout, null);
                    }
                }

                ImageView lang_user_header = (ImageView) view.findViewById(R.id.lang_user_header);

                final ImageView private_icon = (ImageView) view.findViewById(R.id.private_icon);
                // The private badge is loaded as a circle when the model has an icon URL and
                // hidden (GONE) when it does not.
                if (!CommonUtils.isEmpty(model.getPrivateIcon())) {
                    private_icon.setVisibility(View.VISIBLE);
                    Glide.with(LangSearchResultActivity.this)
                            .load(model.getPrivateIcon())
                            .transform(new CircleTransform(LangSearchResultActivity.this))
                            .dontAnimate()
                            .into(private_icon);
                } else {
                    private_icon.setVisibility(View.GONE);
                }


                ImageView lang_member_icon = (ImageView) view.findViewById(R.id.lang_member_icon);
                if (!CommonUtils.isEmpty(model.getMemberIcon())) {
                    lang_member_icon.setVisibility(View.VISIBLE);
                    Glide.with(LangSearchResultActivity.this)
                            .load(model.getMemberIcon())
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                            .fitCenter()
                            .centerCrop()
                            .into(lang_member_icon);
                } else {
                    // INVISIBLE rather than GONE keeps the member icon's space, so the row layout
                    // does not shift for non-members.
                    lang_member_icon.setVisibility(View.INVISIBLE);
                }

                FrameLayout lang_user_header_layout = (FrameLayout) view.findViewById(R.id.lang_user_header_layout);
                // Tags hold the `list` index, not the adapter position. The handlers can therefore
                // call `list.get` directly without undoing the header offset.
                lang_user_header_layout.setTag(_item_index);
                lang_user_header_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onClickUser((int) v.getTag());
                    }
                });
                TextView lang_user_nickname = (TextView) view.findViewById(R.id.lang_user_nickname);
                lang_user_nickname.setTag(_item_index);
                lang_user_nickname.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onClickUser((int) v.getTag());
                    }
                });

                TextView lang_time = (TextView) view.findViewById(R.id.lang_time);
                Button lang_care = (Button) view.findViewById(R.id.lang_care);
                lang_care.setTag(_item_index);
                lang_care.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onClickCare((int) v.getTag());
                    }
                });

                ExpandableTextView lang_content = (ExpandableTextView) view.findViewById(R.id.lang_content);
                // The `pos` these callbacks receive is the `_item_index` handed to `setText`
                // further down. Single tap opens the detail, double tap likes, and long press
                // opens the shared item menu.
                lang_content.setOnExpandStateChangeListener(new ExpandableTextView.OnExpandStateChangeListener() {
                    @Override
                    public void onClickContentText(int pos) {
                        onClickDetail(pos);
                    }

                    @Override
                    public void onLongPressContentText(int pos) {
                        if (LangSearchResultActivity.this == null) {
                            return;
                        }
                        if (list == null || list.size() == 0) {
                            return;
                        }
                        int id_index = pos;
                        // Long press ignores any `pos` beyond the end of `list`.
                        if (id_index >= list.size()) {
                            return;
                        }
                        LangInfoModel infoModel = (LangInfoModel) list.get(id_index);
                        AppCommon.showMenu(LangSearchResultActivity.this, infoModel.getTitle(), infoModel.isOriginal(), infoModel.getLangid(), infoModel);

                    }

                    @Override
                    public void onDoubleContentText(int pos) {
                        onClickLike(pos);
                    }

                    @Override
                    public void onExpandStateChanged(TextView textView, boolean expanded) {

                    }
                });
                Glide.with(LangSearchResultActivity.this)
                        .load(model.getHeader())
                        .transform(new CircleTransform(LangSearchResultActivity.this))
                        .dontAnimate()
                        .into(lang_user_header);

                lang_user_nickname.setText(model.getNickname());
                // An empty type name is replaced with a default label on the model itself, so the
                // change persists for later binds of this item.
                if (CommonUtils.isEmpty(model.getTypename())) {
                    model.setTypename("微句");
                }
                if (CommonUtils.isEmpty(model.getTypename())) {
                    model.setTypename("微句");
                }

                // Shows "sign · type name" when a sign exists and the type name alone otherwise.
                if (!CommonUtils.isEmpty(model.getSign())) {
                    lang_time.setText(model.getSign() + " · " + model.getTypename());
                } else {
                    lang_time.setText(model.getTypename());
                }


                // The follow button is only made INVISIBLE once the author is followed, keeping
                // its space in the layout.
                if (model.iscare()) {
                    lang_care.setVisibility(View.INVISIBLE);
                } else {
                    lang_care.setVisibility(View.VISIBLE);
                }

                lang_content.setText(model.getTitle(), _item_index);
                RelativeLayout lang_item_layout = (RelativeLayout) view.findViewById(R.id.lang_item_layout);
                lang_item_layout.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());
                lang_user_nickname.setTextColor(AppThemeUtils.getInstance().getUserNameColorOfWeiJu());
                // Member nicknames override the normal nickname color; the order of these two
                // calls decides which color wins.
                if (!CommonUtils.isEmpty(model.getMemberIcon())) {
                    lang_user_nickname.setTextColor(AppThemeUtils.getInstance().getMemberNicknameColor());
                }

                lang_content.mTvContent.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
                view.findViewById(R.id.lang_item_line).setBackgroundColor(AppThemeUtils.getInstance().getBackgroundColor());
                lang_time.setTextColor(AppThemeUtils.getInstance().getSmallTextColor());

                //底部按钮
                LinearLayout lang_op_layout = (LinearLayout) view.findViewById(R.id.lang_op_layout);
                // Labelled with the place; its click opens the navigation chooser in
                // `onClickDelete` for this item.
                Button lang_op1 = (Button) view.findViewById(R.id.lang_op1);
                lang_op1.setTag(_item_index);
                lang_op1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onClickDelete((int) v.getTag());
                    }
                });
                // The whole bottom bar is shown only when the model has a location, with the text
                // "city · location".
                if (!CommonUtils.isEmpty(model.getLocation())) {
                    //有位置
                    lang_op_layout.setVisibility(View.VISIBLE);
                    lang_op1.setVisibility(View.VISIBLE);
                    lang_op1.setText(model.getCity() + "  ·  " + model.getLocation());
                } else {
                    lang_op_layout.setVisibility(View.GONE);
                    lang_op1.setVisibility(View.GONE);
                }

                //图片
                FrameLayout up_img_layout = (FrameLayout) view.findViewById(R.id.up_img_layout);
                ImageView up_img_1 = (ImageView) view.findViewById(R.id.up_img_1);
                // Width and height are reset on every bind, so a value of `imgH` recomputed after
                // rotation reaches recycled rows.
                ViewGroup.LayoutParams layoutParams = up_img_1.getLayoutParams();
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.height = imgH;
                up_img_1.setLayoutParams(layoutParams);

                BannerView bannerView = (BannerView) view.findViewById(R.id.banner_view);
                ViewGroup.LayoutParams layoutParams_banner = bannerView.getLayoutParams();
                layoutParams_banner.width = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams_banner.height = imgH;
                bannerView.setLayoutParams(layoutParams_banner);

                final TextView img_count = (TextView) view.findViewById(R.id.img_count);

                // No image list hides every image view. More than one image uses the banner with a
                // counter. Otherwise the first image is shown in the single-image frame.
                if (model.getImglist() == null) {
                    bannerView.setVisibility(View.GONE);
                    up_img_layout.setVisibility(View.GONE);
                    img_count.setVisibility(View.GONE);
                } else if (model.getImglist().size() > 1) {
                    bannerView.setVisibility(View.VISIBLE);
                    img_count.setVisibility(View.VISIBLE);
                    up_img_layout.setVisibility(View.GONE);

                    // The banner receives an adapter position, so the header offset is added back.
                    // Example: `list` index 4 with a header becomes position 5.
                    int pos_temp = _item_index;
                    if (contentModel == 1) {
                        pos_temp = pos_temp + 1;
                    }
                    bannerView.setDataList(model.getImglist(), listview, pos_temp, img_count, LangSearchResultActivity.this, imgW, imgH, model.getSmallImg());
                } else {
                    img_count.setVisibility(View.GONE);
                    bannerView.setVisibility(View.GONE);
                    up_img_layout.setVisibility(View.VISIBLE);
                    up_img_layout.setClickable(true);
                    // The tag reads "index,1": the `list` index followed by a 1-based image
                    // number. `onClickImageView` splits it on that comma.
                    up_img_layout.setTag(_item_index + ",1");
                    up_img_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Log.e("TAG", "点击了图片:" + v.getTag());
                            onClickImageView(v);
                        }
                    });

                    Glide.with(LangSearchResultActivity.this)
                            .load(model.getImglist().get(0) + CommonUtils.formatString(model.getSmallImg()))
                            .dontAnimate()
                            .placeholder(AppThemeUtils.getInstance().getDefaultBitmap())
                            .error(AppThemeUtils.getInstance().getDefaultBitmap())
                            .transform(new CenterCrop(), new GlideRoundTransform(LangSearchResultActivity.this, 6))
                            .into(up_img_1);
                }


                //分享
                ImageView lang_share_img = (ImageView) view.findViewById(R.id.lang_share_img);
                TextView lang_share_text = (TextView) view.findViewById(R.id.lang_share_text);
                lang_share_text.setTextColor(AppThemeUtils.getInstance().getSmallTextColor());
                // A count of zero shows a text label in place of a number; other counts go through
                // `getDisplayCount`.
                if (model.getSharecount() == 0) {
                    lang_share_text.setText("分享");
                } else {
                    lang_share_text.setText(CommonUtils.getDisplayCount(model.getSharecount()));
                }

                //收藏
                ImageView lang_collect_img = (ImageView) view.findViewById(R.id.lang_collect_img);
                TextView lang_collect_text = (TextView) view.findViewById(R.id.lang_collect_text);
                // Collected and liked states swap the icon and use a fixed green text color;
                // otherwise the theme's small-text color is used.
                if (model.iscollect()) {
                    lang_collect_img.setImageResource(R.drawable.collection_sel);
                    lang_collect_text.setTextColor(ContextCompat.getColor(LangSearchResultActivity.this, R.color.lightGreenColor));
                } else {
                    lang_collect_img.setImageResource(R.drawable.collection);
                    lang_collect_text.setTextColor(AppThemeUtils.getInstance().getSmallTextColor());
                }
                if (model.getCollectcount() == 0) {
                    lang_collect_text.setText("收藏");
                } else {
                    lang_collect_text.setText(CommonUtils.getDisplayCount(model.getCollectcount()));
                }
                //喜欢
                ImageView lang_like_img = (ImageView) view.findViewById(R.id.lang_like_img);
                TextView lang_like_text = (TextView) view.findViewById(R.id.lang_like_text);
                if (model.islike()) {
                    lang_like_img.setImageResource(R.drawable.workgroup_img_like_sel);
                    lang_like_text.setTextColor(ContextCompat.getColor(LangSearchResultActivity.this, R.color.lightGreenColor));
                } else {
                    lang_like_img.setImageResource(R.drawable.workgroup_img_like);
                    lang_like_text.setTextColor(AppThemeUtils.getInstance().getSmallTextColor());
                }

                if (model.getLikecount() == 0) {
                    // The label shown for zero likes depends on the model type: one for types 21
                    // and 30, another for type 44, and a third for every other type.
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


                ImageView lang_share_comment = (ImageView) view.findViewById(R.id.lang_share_comment);
                TextView lang_comment_text = (TextView) view.findViewById(R.id.lang_comment_text);
                lang_comment_text.setTextColor(AppThemeUtils.getInstance().getSmallTextColor());
                if (model.getCommentcount() == 0) {
                    lang_comment_text.setText("评论");
                } else {
                    lang_comment_text.setText(CommonUtils.getDisplayCount(model.getCommentcount()));
                }

                // Share, collect, like and comment all read the `list` index from their tag. The
                // comment button opens the detail screen, the same as tapping the row.
                RelativeLayout lang_share = (RelativeLayout) view.findViewById(R.id.lang_share);
                lang_share.setTag(_item_index);
                lang_share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onClickShare((int) v.getTag(), v);
                    }
                });
                RelativeLayout lang_collect = (RelativeLayout) view.findViewById(R.id.lang_collect);
                lang_collect.setTag(_item_index);
                lang_collect.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onClickCollect((int) v.getTag());
                    }
                });
                RelativeLayout lang_like = (RelativeLayout) view.findViewById(R.id.lang_like);
                lang_like.setTag(_item_index);
                lang_like.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onClickLike((int) v.getTag());
                    }
                });
                RelativeLayout lang_comment = (RelativeLayout) view.findViewById(R.id.lang_comment);
                lang_comment.setTag(_item_index);
                lang_comment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onClickDetail((int) v.getTag());
                    }
                });

                return view;
            }
        }
    }

    /*********************************微纸条的东西****************************************************************/
    private List<WeiShuInfoDetailModel> wztList;
    /**
     * The fields from here on point into whichever header view was bound most recently. They stay
     * null until the header row is first drawn, and code outside the adapter checks that before
     * using them.
     */
    private LinearLayout wzt_header_layout;
    private LinearLayout wzt_header_title;
    private TextView wzt_header_text;
    private ImageView wzt_img1;
    private ImageView wzt_img2;
    private ImageView wzt_img3;
    private TextView wzt_readcount_1;
    private TextView wzt_readcount_2;
    private TextView wzt_readcount_3;
    private TextView wzt_text1;
    private TextView wzt_text2;
    private TextView wzt_text3;
    private LinearLayout wzt_listview_item_layout;
    private LinearLayout wzt_layout_1;
    private LinearLayout wzt_layout_2;
    private LinearLayout wzt_layout_3;
    private int contentModel = 0;//0:正常布局 1:带微纸条头部的布局

    /**
     * Re-points the header fields at view `v`. If `v` lacks the header layout or title it returns
     * early, leaving the fields from the previous binding in place. It must run before
     * `updateWZT`, which fills these fields.
     */
    private void wztLayout(View v) {
        if (v == null) {
            return;
        }
        wzt_header_layout = (LinearLayout) v.findViewById(R.id.wzt_header_layout);
        wzt_header_title = (LinearLayout) v.findViewById(R.id.wzt_header_title);
        wzt_header_text = (TextView) v.findViewById(R.id.wzt_header_text);

        if (wzt_header_layout == null) {
            return;
        }

        if (wzt_header_title == null) {
            return;
        }

        wzt_header_title.setClickable(true);
        // Tapping the header title opens `WZTListActivity` with `dataType` 1000. It passes the
        // search title, or a fixed default title when the search title is empty.
        wzt_header_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LangSearchResultActivity.this, WZTListActivity.class);
                if (!CommonUtils.isEmpty(title)) {
                    intent.putExtra("title", title);
                } else {
                    intent.putExtra("title", "微纸条");
                }
                intent.putExtra("dataType", 1000);
                startActivity(intent);
            }
        });
        wzt_header_text.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());

        wzt_header_layout.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());

        wzt_listview_item_layout = (LinearLayout) v.findViewById(R.id.wzt_listview_item_layout);
        wzt_listview_item_layout.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());

        wzt_layout_1 = (LinearLayout) v.findViewById(R.id.wzt_layout_1);
        wzt_img1 = (ImageView) v.findViewById(R.id.wzt_img1);
        wzt_readcount_1 = (TextView) v.findViewById(R.id.wzt_readcount_1);
        private_text_1 = (TextView) v.findViewById(R.id.private_text_1);

        wzt_text1 = (TextView) v.findViewById(R.id.wzt_text1);
        wzt_text1.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());

        wzt_layout_2 = (LinearLayout) v.findViewById(R.id.wzt_layout_2);
        wzt_img2 = (ImageView) v.findViewById(R.id.wzt_img2);
        wzt_readcount_2 = (TextView) v.findViewById(R.id.wzt_readcount_2);
        private_text_2 = (TextView) v.findViewById(R.id.private_text_2);

        wzt_text2 = (TextView) v.findViewById(R.id.wzt_text2);
        wzt_text2.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());


        wzt_layout_3 = (LinearLayout) v.findViewById(R.id.wzt_layout_3);
        wzt_img3 = (ImageView) v.findViewById(R.id.wzt_img3);
        wzt_readcount_3 = (TextView) v.findViewById(R.id.wzt_readcount_3);
        private_text_3 = (TextView) v.findViewById(R.id.private_text_3);

        wzt_text3 = (TextView) v.findViewById(R.id.wzt_text3);
        wzt_text3.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());

    }

    /**
     * Fills up to three fixed slots from `wztList`. Every slot part is first made INVISIBLE, which
     * keeps its width so the three columns stay aligned. Each item i in 0–2 then reveals its own
     * slot, and items beyond the third are ignored.
     */
    private void updateWZT() {
        if (wzt_header_layout == null) {
            return;
        }
        // An empty header list hides the whole header; none of the slot fields are touched.
        if (wztList.size() == 0) {
            wzt_header_layout.setVisibility(View.GONE);
        } else {
            wzt_header_layout.setVisibility(View.VISIBLE);

            wzt_layout_1.setVisibility(View.INVISIBLE);
            wzt_img1.setVisibility(View.INVISIBLE);
            wzt_readcount_1.setVisibility(View.INVISIBLE);
            private_text_1.setVisibility(View.INVISIBLE);
            wzt_text1.setVisibility(View.INVISIBLE);

            wzt_layout_2.setVisibility(View.INVISIBLE);
            wzt_img2.setVisibility(View.INVISIBLE);
            wzt_readcount_2.setVisibility(View.INVISIBLE);
            private_text_2.setVisibility(View.INVISIBLE);
            wzt_text2.setVisibility(View.INVISIBLE);

            wzt_layout_3.setVisibility(View.INVISIBLE);
            wzt_img3.setVisibility(View.INVISIBLE);
            wzt_readcount_3.setVisibility(View.INVISIBLE);
            private_text_3.setVisibility(View.INVISIBLE);
            wzt_text3.setVisibility(View.INVISIBLE);

            RequestOptions options = new RequestOptions()
                    .error(AppThemeUtils.getInstance().getDefaultImageBg());
            // Applies 15-pixel rounded corners to each tile image; the `options` built just above
            // is not applied to any load.
            RequestOptions centerCrop = RequestOptions.bitmapTransform(new RoundedCorners(15));

            for (int i = 0; i < wztList.size(); i++) {
                WeiShuInfoDetailModel model = wztList.get(i);

                String str_log = "标题=" + model.getTitle() + "\n";

                Log.e("微纸条", str_log);

                if (i == 0) {
                    wzt_layout_1.setVisibility(View.VISIBLE);
                    wzt_img1.setVisibility(View.VISIBLE);
                    wzt_layout_1.setVisibility(View.VISIBLE);

                    wzt_readcount_1.setVisibility(View.VISIBLE);
                    wzt_text1.setVisibility(View.VISIBLE);

                    // Each tile image is a `wztW` square, and its caption is made the same width
                    // so a long title wraps under the image.
                    ViewGroup.LayoutParams layoutParams = wzt_img1.getLayoutParams();
                    layoutParams.width = wztW;
                    layoutParams.height = wztW;
                    wzt_img1.setLayoutParams(layoutParams);

                    ViewGroup.LayoutParams layoutPa = wzt_text1.getLayoutParams();
                    layoutPa.width = wztW;
                    wzt_text1.setLayoutParams(layoutPa);

                    Glide.with(LangSearchResultActivity.this)
                            .load(model.getCover())
                            .apply(centerCrop)
                            .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                            .dontAnimate()
                            .into(wzt_img1);
                    wzt_text1.setText(model.getTitle());
                    wzt_readcount_1.setText(CommonUtils.getDisplayCount(model.getRealcount()));
                    // The private label stays hidden unless the item reports itself as not
                    // visible.
                    if (!model.getVisible()) {
                        private_text_1.setVisibility(View.VISIBLE);
                    }
                    // The tag stores the `wztList` index, which `onClickItem` reads back to pick
                    // the item to open.
                    wzt_layout_1.setTag(i);
                    wzt_layout_1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onClickItem(v);
                        }
                    });
                } else if (i == 1) {
                    wzt_layout_2.setVisibility(View.VISIBLE);
                    wzt_img2.setVisibility(View.VISIBLE);
                    wzt_layout_2.setVisibility(View.VISIBLE);

                    wzt_readcount_2.setVisibility(View.VISIBLE);
                    wzt_text2.setVisibility(View.VISIBLE);

                    ViewGroup.LayoutParams layoutParams = wzt_img2.getLayoutParams();
                    layoutParams.width = wztW;
                    layoutParams.height = wztW;
                    wzt_img2.setLayoutParams(layoutParams);

                    ViewGroup.LayoutParams layoutPa = wzt_text2.getLayoutParams();
                    layoutPa.width = wztW;
                    wzt_text2.setLayoutParams(layoutPa);

                    Glide.with(LangSearchResultActivity.this)
                            .load(model.getCover())
                            .apply(centerCrop)
                            .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                            .dontAnimate()
                            .into(wzt_img2);
                    wzt_text2.setText(model.getTitle());
                    wzt_readcount_2.setText(CommonUtils.getDisplayCount(model.getRealcount()));
                    if (!model.getVisible()) {
                        private_text_2.setVisibility(View.VISIBLE);
                    }
                    wzt_layout_2.setTag(i);
                    wzt_layout_2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onClickItem(v);
                        }
                    });
                } else if (i == 2) {
                    wzt_layout_3.setVisibility(View.VISIBLE);
                    wzt_img3.setVisibility(View.VISIBLE);
                    wzt_layout_3.setVisibility(View.VISIBLE);

                    wzt_readcount_3.setVisibility(View.VISIBLE);
                    wzt_text3.setVisibility(View.VISIBLE);

                    ViewGroup.LayoutParams layoutParams = wzt_img3.getLayoutParams();
                    layoutParams.width = wztW;
                    layoutParams.height = wztW;
                    wzt_img3.setLayoutParams(layoutParams);

                    ViewGroup.LayoutParams layoutPa = wzt_text3.getLayoutParams();
                    layoutPa.width = wztW;
                    wzt_text3.setLayoutParams(layoutPa);

                    Glide.with(LangSearchResultActivity.this)
                            .load(model.getCover())
                            .apply(centerCrop)
                            .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                            .dontAnimate()
                            .into(wzt_img3);
                    wzt_text3.setText(model.getTitle());
                    wzt_readcount_3.setText(CommonUtils.getDisplayCount(model.getRealcount()));
                    if (!model.getVisible()) {
                        private_text_3.setVisibility(View.VISIBLE);
                    }
                    wzt_layout_3.setTag(i);
                    wzt_layout_3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onClickItem(v);
                        }
                    });
                }
            }


        }
    }

    private void onClickItem(View v) {
        // The tag is always the slot's index in `wztList`, set during `updateWZT`.
        int tag = (int) v.getTag();
        WeiShuInfoDetailModel itemModel = wztList.get(tag);
        WZTUtils.goToWZT(LangSearchResultActivity.this, itemModel);
    }

    /*********************************微纸条的东西**************************************************************/

    private void onClickImageView(View view) {
        if (list == null || list.size() == 0) {
            return;
        }

        if (CustomApplication.isWatchingImg) {
            return;
        }

        CustomApplication.isWatchingImg = true;

        // Parses the "index,number" tag. Example: "3,1" gives `list` index 3 and a preview
        // position of 1 − 1 = 0.
        String tag = view.getTag().toString();
        List<String> stringList = CommonUtils.stringToArrayList(tag);
        int pos = Integer.valueOf(stringList.get(0));
        LangInfoModel model = (LangInfoModel) list.get(pos);
        model.getImgEnd();

        int newimgEnd = Integer.valueOf(stringList.get(1)) - 1;
        Intent intent = new Intent(LangSearchResultActivity.this, SelfImagePreviewActivity.class);
        intent.putExtra("position", newimgEnd);
        intent.putExtra("isListImg", true);
        // Only the first entry parsed from the model's image string is passed as `imgs`.
        String selImg = CommonUtils.stringToArrayList(model.getImg()).get(0);
        intent.putExtra("imgs", selImg);

        int[] location = new int[2];
        view.getLocationInWindow(location);
        int x = location[0];//当前View在窗口中的位置
        // Passes the view's position in the window, with y shifted up by 20 dp (60 px at density
        // 3), together with `imgW` and `imgH`. The preview can then start its image at the row's
        // on-screen position and size.
        int y = location[1] - (int) (ScreenUtils.getScreenDensity(CustomApplication.mContext) * 20);//当前View在窗口中的位置

        intent.putExtra("viewX", x);
        intent.putExtra("viewY", y);
        intent.putExtra("imgW", imgW);
        intent.putExtra("imgH", imgH);

        startActivity(intent);
        // Turns off the default activity transition so the preview screen can animate the image
        // itself.
        overridePendingTransition(0, 0);
    }

    /**
     * Opens the author's page, using the nickname as its title. Indexes beyond the end of `list`
     * are ignored.
     */
    private void onClickUser(int pos) {
        if (list == null || list.size() == 0) {
            return;
        }
        int id_index = pos;
        if (id_index >= list.size()) {
            return;
        }
        LangInfoModel model = (LangInfoModel) list.get(id_index);
        Intent intent = new Intent(LangSearchResultActivity.this, UserLangActivity.class);
        intent.putExtra("userid", model.getUserid());
        intent.putExtra("type", 1);
        intent.putExtra("title", model.getNickname());
        startActivity(intent);
    }

    /**
     * Follow requires login; without it the login screen opens. An already-followed author returns
     * at once. Otherwise the flag is set and the row redrawn before the `addcare.do` request is
     * sent, and neither callback acts on the reply.
     */
    private void onClickCare(int pos) {
        if (list == null || list.size() == 0) {
            return;
        }
        if (!CommonUtils.isLogin()) {
            Intent intent = new Intent(LangSearchResultActivity.this, LoginActivity.class);
            startActivity(intent);
            return;
        }
        int id_index = pos;
        LangInfoModel model = (LangInfoModel) list.get(id_index);
        if (model.iscare()) {
            return;
        }
        model.setIscare(true);
        list.set(id_index, model);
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
            public void onError(String errorId) {

            }
        });


    }

    /**
     * Opens the detail screen with the item serialized into the extras. Indexes past the end and
     * entries that are not content items (ads) are ignored.
     */
    private void onClickDetail(int pos) {
        if (list == null || list.size() == 0) {
            return;
        }
        int id_index = pos;
        if (id_index >= list.size()) {
            return;
        }
        Object obj = list.get(id_index);
        if (obj instanceof LangInfoModel) {
            LangInfoModel model = (LangInfoModel) obj;
            Intent intent = new Intent(LangSearchResultActivity.this, LangDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("model", model);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    /**
     * Opens the same detail screen as `onClickDetail`, with an extra `share` flag set to true.
     */
    private void onClickShare(int pos, View v) {
        if (list == null || list.size() == 0) {
            return;
        }

        LangInfoModel model = (LangInfoModel) list.get(pos);
        Intent intent = new Intent(LangSearchResultActivity.this, LangDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("model", model);
        bundle.putBoolean("share", true);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Collect requires login. Removing a collection happens locally at once: the flag is cleared,
     * the count drops but never below 0, the row is redrawn, and then `cancleCollect.do` is sent.
     * Adding a collection goes through `AppCommon.showCollection`, and the model changes only if
     * that reports success.
     */
    private void onClickCollect(final int pos) {
        if (list == null || list.size() == 0) {
            return;
        }
        if (!CommonUtils.isLogin()) {
            Intent intent = new Intent(LangSearchResultActivity.this, LoginActivity.class);
            startActivity(intent);
            return;
        }
        final int id_index = pos;
        final LangInfoModel model = (LangInfoModel) list.get(id_index);
        if (model.iscollect()) {
            model.setIscollect(false);
            if (model.getCollectcount() > 0) {
                model.setCollectcount(model.getCollectcount() - 1);
            }
            list.set(id_index, model);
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
                public void onError(String errorId) {

                }
            });
            return;
        }

        AppCommon.showCollection(LangSearchResultActivity.this, model.getLangid(), "1", new CollectionCallBack() {
            @Override
            public void onResult(boolean isOk) {
                // The callback may run on another thread, so the model update and redraw are
                // posted to the UI thread. They use the `final` `model` and index captured when
                // the tap happened.
                if (isOk) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            model.setIscollect(true);
                            model.setCollectcount(model.getCollectcount() + 1);
                            list.set(id_index, model);
                            adapter.notifyDataSetChanged();
                        }
                    });
                }
            }
        });

    }

    /**
     * Like requires login and toggles locally in both directions before the request is sent.
     * Unliking lowers the count but never below 0 and calls `canclelike.do`. Liking raises it and
     * calls `langcl.do` with `type` "1" and `answerid` "0".
     */
    private void onClickLike(final int pos) {
        if (list == null || list.size() == 0) {
            return;
        }
        if (!CommonUtils.isLogin()) {
            Intent intent = new Intent(LangSearchResultActivity.this, LoginActivity.class);
            startActivity(intent);
            return;
        }
        int id_index = pos;
        LangInfoModel model = (LangInfoModel) list.get(id_index);
        if (model.islike()) {
            model.setIslike(false);
            if (model.getLikecount() > 0) {
                model.setLikecount(model.getLikecount() - 1);
            }
            list.set(id_index, model);
            adapter.notifyDataSetChanged();

            //取消笔芯
            HashMap<String, String> params = new HashMap<>();
            params.put("token", CustomApplication.loginModel.getToken());
            params.put("id", model.getLangid());
            HttpsUtils.miniAppDo(params, "miniapp/langappid/canclelike.do", new HttpCallBack() {

                @Override
                public void onSuccess(String result) {
                    Log.e("TAG", "笔芯结果：" + result);
                }

                @Override
                public void onError(String errorId) {

                }
            });
            return;
        }
        model.setIslike(true);
        model.setLikecount(model.getLikecount() + 1);
        list.set(id_index, model);
        adapter.notifyDataSetChanged();

        HashMap<String, String> params = new HashMap<>();
        params.put("token", CustomApplication.loginModel.getToken());
        params.put("id", model.getLangid());
        params.put("type", "1");
        params.put("answerid", "0");
        HttpsUtils.miniAppDo(params, "miniapp/langappid/langcl.do", new HttpCallBack() {

            @Override
            public void onSuccess(String result) {
                Log.e("TAG", "笔芯结果：" + result);
            }

            @Override
            public void onError(String errorId) {

            }
        });
    }

    /**
     * Shows a chooser built from `mapList` and hands the item's city, location and coordinates to
     * the `NavUtils` call that matches the chosen name. A name that matches none of the three
     * compared strings does nothing.
     */
    private void onClickDelete(int pos) {
        if (list == null || list.size() == 0) {
            return;
        }
        if (mapList == null || mapList.size() == 0) {
            return;
        }
        final int id_index = pos;
        final LangInfoModel model = (LangInfoModel) list.get(id_index);
        ActionSheetDialog actionSheetDialog = new ActionSheetDialog(LangSearchResultActivity.this)
                .builder()
                .setTitle("请选择")
                .setCancelable(false)
                .setCanceledOnTouchOutside(true);

        for (String name : mapList) {
            actionSheetDialog.addSheetItem(name, null,
                    new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            // As in the order menu, `which` is handled as 1-based, so `which - 1`
                            // indexes `mapList`.
                            if (which > 0) {
                                String name = mapList.get(which - 1);
                                if (name.equals("高德地图")) {
                                    //高德地图
                                    NavUtils.gaodeNav(LangSearchResultActivity.this, model.getCity(), model.getLocation(), "" + model.getLatitude(), "" + model.getLongtitude());
                                } else if (name.equals("百度地图")) {
                                    //百度地图
                                    NavUtils.baiduNav(LangSearchResultActivity.this, model.getCity(), model.getLocation(), "" + model.getLatitude(), "" + model.getLongtitude());
                                } else if (name.equals("腾讯地图")) {
                                    //腾讯地图
                                    NavUtils.openTencentMap(LangSearchResultActivity.this, 0, 0, null, model.getLatitude(), model.getLongtitude(), model.getLocation());
                                }
                            }

                        }
                    });
        }

        actionSheetDialog.show();
    }

}
