/*
 * Shows a themed list of the latest items as a banner header followed by rows of three cover
 * cards, with pull-to-refresh and paged load-more. Refresh and load-more both go through getData,
 * which starts a worker thread, requests one page and appends it to the shared list on the UI
 * thread; pageindex only moves forward after a non-empty page. On the first page the worker also
 * calls updateBanner, which shows cached banner data first and then replaces it with the network
 * result. MyAdapter reads the shared list and the banner view list, and item and banner taps open
 * a detail screen or a bookmark card depending on the item's bookmark id.
 */
package com.welmevel.rightbe.wzt.view;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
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
import com.welmevel.rightbe.common.BaseAnalyticsFragment;
import com.welmevel.rightbe.common.CommonUtils;
import com.welmevel.rightbe.common.GsonTools;
import com.welmevel.rightbe.common.ScreenUtils;
import com.welmevel.rightbe.common.banner.BannerView;
import com.welmevel.rightbe.common.topgrid.activity.WZTGridActivity;
import com.welmevel.rightbe.gsonmodel.CommonModel;
import com.welmevel.rightbe.gsonmodel.WeiShuInfoDetailModel;
import com.welmevel.rightbe.https.HttpCallBack;
import com.welmevel.rightbe.https.HttpsUtils;
import com.welmevel.rightbe.lang.activity.BookmarkCardActivity;
import com.welmevel.rightbe.lang.model.BookmarkModel;
import com.welmevel.rightbe.login.LoginActivity;
import com.welmevel.rightbe.wzt.activity.WZTSearchActivity;
import com.welmevel.rightbe.wzt.model.WZTUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The fragment keeps its inflated view, list data and paging position across view re-creation, so
 * returning to it does not reload from scratch.
 */
public class WZTLatestFragment extends BaseAnalyticsFragment {
    private View rootView;

    private ListView listview;
    private RefreshLayout mRefreshLayout;
    /**
     * Page size sent as pageRecord on each list request.
     */
    private static final int Records = 12;
    /**
     * Number of cards per list row; both the image width and the adapter's row arithmetic depend
     * on it.
     */
    private final int linecount = 3;
    private MyAdapter adapter;
    private RelativeLayout search_top;
    private RelativeLayout lang_item_layout;
    private LinearLayout my_classify_layout;
    private TextView classify_text;

    public String userid = null;
    /**
     * Index of the next page to request; reset to 0 for a refresh and advanced only after a page
     * with items arrives.
     */
    private int pageindex = 0;
    private boolean isHasMore = false;

    /**
     * Side length in pixels of each square cover, shared by all three cards in a row.
     */
    private int imgW = 0;
    private List<WeiShuInfoDetailModel> list;
    private ImageView no_data_img;
    /**
     * Set before a list request starts and cleared in both callbacks, so overlapping refresh and
     * load-more triggers are dropped instead of queued.
     */
    private boolean isGetting = false;

    private float density = 0;
    private int screenWidth = 0;

    private List<View> viewList;
    /**
     * Banner items, filled from the cached response first and then replaced by the network
     * response.
     */
    private List<WeiShuInfoDetailModel> bannerList = null;
    /**
     * Assigned by the adapter when it binds the header row; upateBannerUI does nothing while it is
     * still null.
     */
    BannerView bannerView = null;

    /**
     * Default banner background; both the cached and the live banner responses overwrite it.
     */
    private String bannerBgUrl = "https://image.appmedia.example/textbg.jpg";

    /**
     * Derives the card size from the screen width minus the dp gaps around and between the three
     * cards, and also stores the width and density for the banner size in getView.
     */
    private void calculateImageWidth() {
        int screenWidth = ScreenUtils.getScreenWidth(getActivity());
        density =ScreenUtils.getScreenDensity(getActivity());
        this.screenWidth = screenWidth;
        // Example: width 1080 px, density 3 gives (1080 - 3 × (10 × 3 + 10)) / 3 = (1080 - 120) /
        // 3 = 320 px per card.
        imgW = (int) ((screenWidth - ScreenUtils.getScreenDensity(getActivity()) * (10 * linecount + 10)) / linecount);
    }

    /**
     * Recomputes sizes after a rotation; rows on screen pick up the new width only when the
     * adapter binds them again.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        calculateImageWidth();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Runs on every view creation, including the reuse path, so sizes follow the current
        // screen.
        calculateImageWidth();

        // Only the first creation builds the view tree and starts loading; later calls return the
        // same rootView with its list and scroll state.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.wzt_latest_layout, container, false);
            // A fresh view always starts from the first page.
            pageindex = 0;

            if (list == null) {
                list = new ArrayList<WeiShuInfoDetailModel>();
            }

            no_data_img = (ImageView) rootView.findViewById(R.id.no_data_img);

            listview = (ListView) rootView.findViewById(R.id.wzt_listview);
            adapter = new MyAdapter();
            listview.setAdapter(adapter);
            listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    Log.e("TAG", "position=" + i);
                }
            });

            mRefreshLayout = (RefreshLayout) rootView.findViewById(R.id.refreshLayout);
            //设置 Header 为 贝塞尔雷达 样式
            mRefreshLayout.setRefreshHeader(new BezierRadarHeader(getActivity()).setEnableHorizontalDrag(true));
            //设置 Footer 为 经典 样式
            mRefreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()).setSpinnerStyle(SpinnerStyle.FixedBehind));

            mRefreshLayout.setPrimaryColors(AppThemeUtils.getInstance().getRefreshBackgroundColor(),
                    AppThemeUtils.getInstance().getRefreshAccessColor());

            // Load-more stays off until a successful page with items turns it on in getData.
            mRefreshLayout.setEnableRefresh(true);
            mRefreshLayout.setEnableLoadMore(false);

            // A pull-down restarts paging: pageindex goes to 0 before the request, and the success
            // handler clears the list because the layout is still in the Refreshing state.
            mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(RefreshLayout refreshLayout) {
                    pageindex = 0;
                    getData();
                }
            });

            // Load-more keeps the current pageindex, which already points at the next unread page.
            mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore(RefreshLayout refreshLayout) {
                    getData();
                }
            });

            search_top = (RelativeLayout) rootView.findViewById(R.id.search_top);

            search_top.setClickable(true);
            search_top.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Guards against a tap arriving after the fragment has left its activity.
                    if (getActivity() == null) {
                        return;
                    }

                    Intent intent = new Intent(getActivity(), WZTSearchActivity.class);
                    startActivity(intent);
                }
            });

            my_classify_layout = (LinearLayout) rootView.findViewById(R.id.my_classify_layout);
            my_classify_layout.setVisibility(View.VISIBLE);
            my_classify_layout.setClickable(true);
            my_classify_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Opening the channel grid needs a login; otherwise the login screen opens
                    // instead.
                    if (CommonUtils.isLogin() == false) {
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        startActivity(intent);
                        return;
                    }
                    Intent intent = new Intent(getActivity(), WZTGridActivity.class);
                    // Started through the host activity, so the result is delivered to the
                    // activity's onActivityResult rather than to this fragment.
                    getActivity().startActivityForResult(intent, 11006);
                }
            });

            // Colors and backgrounds come from the current app theme; they are applied once here,
            // when the view is built.
            RelativeLayout wzt_layout = (RelativeLayout) rootView.findViewById(R.id.wzt_layout);
            wzt_layout.setBackgroundColor(AppThemeUtils.getInstance().getBackgroundColor());
            listview.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());
            listview.setDivider(new ColorDrawable(AppThemeUtils.getInstance().getMainColor()));
            listview.setDividerHeight(10);
            LinearLayout top_layout = (LinearLayout) rootView.findViewById(R.id.top_layout);
            top_layout.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());
            search_top.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());
            RelativeLayout search_shape_layout = (RelativeLayout) rootView.findViewById(R.id.search_shape_layout);
            search_shape_layout.setBackgroundResource(AppThemeUtils.getInstance().getSearchBackground());

            my_classify_layout.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());
            classify_text = (TextView) rootView.findViewById(R.id.classify_text);
            classify_text.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());

            // Initial load of page 0, which also triggers the banner update on the worker thread.
            getData();
        } else {
            // A reused rootView may still be attached to its previous container, and Android
            // rejects adding a view that already has a parent, so it is detached before being
            // returned.
            ViewGroup p = (ViewGroup) rootView.getParent();
            if (p != null) {
                p.removeView(rootView);
            }
        }

        return rootView;
    }

    /**
     * autoRefresh plays the pull-down animation and fires the refresh listener, which resets
     * pageindex and calls getData.
     */
    public void updateFirstPage() {
        if (getActivity() == null) {
            return;
        }

        if (mRefreshLayout != null) {
            mRefreshLayout.autoRefresh();
        }
    }


    /**
     * 将Fragment切换到TOP
     */
    public void getFirstData(boolean isRefresh) {
        // Does nothing before onCreateView has built the list.
        if (listview == null) {
            return;
        }

        if (list == null) {
            return;
        }

        // With nothing loaded yet, a refresh is started instead of scrolling.
        if (list.size() == 0) {
            if (mRefreshLayout != null) {
                pageindex = 0;
                mRefreshLayout.autoRefresh();
            }

            return;
        }

        // With data present, only a refresh request scrolls back to the first row; false leaves
        // the list where it is.
        if (isRefresh) {
            listview.setSelection(0);
            return;
        }
    }

    /**
     * Unlike getFirstData, this always starts a refresh once the view exists, whether or not items
     * are already loaded.
     */
    public void updateData() {
        if (listview == null) {
            return;
        }

        if (list == null) {
            return;
        }

        //获取一下新的数据
        if (mRefreshLayout != null) {
            pageindex = 0;
            mRefreshLayout.autoRefresh();
        }

    }

    /**
     * Builds the dataId parameter: empty when not logged in or when the user has no saved channel
     * ids, otherwise the user's saved ids with any ids from the shared new-channel key appended.
     */
    private String getDataId() {
        String saveId = "";
        if (CommonUtils.isLogin()) {
            String keyStr = "MyWZTChannelDataKey" + CustomApplication.loginModel.getUid();
            saveId = SPManageUtils.getInstance(CustomApplication.mContext).getSPString(keyStr, "");
            // The shared new-channel ids are only merged when the user already has saved ids.
            if(!CommonUtils.isEmpty(saveId)) {
                String newSaveId = SPManageUtils.getInstance(CustomApplication.mContext).getSPString("NewWZTChannelDataKey", "");
                if(!CommonUtils.isEmpty(newSaveId)) {
                    List<String> oldIds = CommonUtils.stringToArrayList(saveId);
                    List<String> newIds = CommonUtils.stringToArrayList(newSaveId);
                    List<String> completeIds = new ArrayList<String>();
                    completeIds.addAll(oldIds);
                    // Appends new ids not already present while keeping the old order; example:
                    // old [a, b] and new [b, c] give [a, b, c].
                    for(int i = 0; i < newIds.size(); i++) {
                        if(!completeIds.contains(newIds.get(i))) {
                            completeIds.add(newIds.get(i));
                        }
                    }

                    // The merged list is returned but not written back to storage, so the merge is
                    // repeated on each request.
                    saveId = "" + CommonUtils.listToString(completeIds);
                    return saveId;
                }
            }

            // Reached when new ids are empty; the user's saved ids are returned unchanged.
            if(!CommonUtils.isEmpty(saveId)) {
                return "" + saveId;
            }
        }

        return "";
    }

    /**
     * Requests one page of the latest list and merges it into list; the whole request path runs
     * off the UI thread and every view change is posted back with runOnUiThread.
     */
    private void getData() {
        if (listview == null) {
            return;
        }

        // A request is already running, so this trigger is dropped, but its spinner must still be
        // stopped or the header or footer would stay stuck in its loading state.
        if (isGetting) {
            //上一次还在请求
            if (mRefreshLayout.getState() == RefreshState.Refreshing) {
                mRefreshLayout.finishRefresh();
            } else {
                mRefreshLayout.finishLoadMore();
            }

            return;
        }

        // Set on the calling thread before the worker starts, so a second trigger arriving while
        // the thread spins up is already rejected.
        isGetting = true;
        Thread currentThread = new Thread() {
            public void run() {
                super.run();

                // The banner is only reloaded with the first page; load-more pages skip it.
                if (pageindex == 0) {
                    updateBanner();
                }


                // The body uses the login token, the merged channel ids, page index and page size;
                // the response arrives in HttpCallBack on whatever thread HttpsUtils uses.
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("token", CommonUtils.formatString(CustomApplication.loginModel.getToken()));
                params.put("dataId", getDataId());
                params.put("dataType", "100");
                params.put("pageIndex", "" + pageindex);
                params.put("pageRecord", "" + Records);
                //请求数据
                HttpsUtils.miniAppDo(params, "weishu/theme/latest/list.do", new HttpCallBack() {
                    @Override
                    public void onSuccess(final String str) {
                        Log.e("微纸条", str + "\n");
                        // Cleared before the activity check so a request that finishes after the
                        // fragment is detached does not block later loads.
                        isGetting = false;
                        if (getActivity() == null) {
                            return;
                        }

                        final CommonModel commonModel = GsonTools.getCommonModel(str);
                        // Any flag other than "1" is treated as an error and shown as a tip.
                        if (commonModel.getFlag().equals("1")) {
                            //Gson
                            final List<WeiShuInfoDetailModel> models = GsonTools.getWeiShuInfoDetailModel(str);

                            // The Refreshing state tells a refresh response apart from a load-more
                            // response: a refresh empties the list before the new page is added,
                            // load-more appends.
                            getActivity().runOnUiThread(new Runnable() {
                                public void run() {

                                    if (mRefreshLayout.getState() == RefreshState.Refreshing) {
                                        mRefreshLayout.finishRefresh();
                                        list.clear();
                                    } else {
                                        mRefreshLayout.finishLoadMore();
                                    }

                                    // An empty page hides nothing and turns load-more off, so the
                                    // footer stops asking for pages past the end.
                                    if (models != null && models.size() > 0) {
                                        no_data_img.setVisibility(View.INVISIBLE);

                                        if (models.size() >= 1) {
                                            //还有数据
                                            mRefreshLayout.setEnableLoadMore(true);
                                        } else {
                                            // 不加载
                                            mRefreshLayout.setEnableLoadMore(false);
                                        }

                                        // Items are appended in server order; the adapter groups
                                        // them into rows of three by index.
                                        list.addAll(models);
                                    } else {
                                        isHasMore = false;
                                        // 不加载
                                        mRefreshLayout.setEnableLoadMore(false);
                                    }

                                    // Must run after the list change on the UI thread, as ListView
                                    // checks that the adapter count matches the data it was last
                                    // told about.
                                    adapter.notifyDataSetChanged();
                                    // After the first page the list jumps back to the top so a
                                    // refresh does not leave the user mid-list.
                                    if (pageindex == 0) {
                                        listview.setSelection(0);
                                    }

                                    // Incremented after the scroll check above, so that check
                                    // still sees 0 for a first page; an empty page leaves
                                    // pageindex unchanged.
                                    if (models != null && models.size() > 0) {
                                        pageindex++;
                                    }

                                }
                            });


                        } else {
                            //没有数据或者有异常！
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // An error response still stops the spinner, and a failed
                                    // refresh also empties the list.
                                    if (mRefreshLayout.getState() == RefreshState.Refreshing) {
                                        mRefreshLayout.finishRefresh();
                                        list.clear();
                                    } else {
                                        mRefreshLayout.finishLoadMore();
                                    }

                                    // The tip shown comes from the parsed CommonModel of the
                                    // response.
                                    CustomApplication.showTip(commonModel, getActivity());
                                }
                            });
                            return;
                        }


                    }

                    @Override
                    public void onError(String errorMsg) {
                        // A failed request only stops the spinner and keeps the loaded list as it
                        // was.
                        isGetting = false;
                        if (getActivity() == null) {
                            return;
                        }

                        //出现异常
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (mRefreshLayout.getState() == RefreshState.Refreshing) {
                                    mRefreshLayout.finishRefresh();
                                } else {
                                    mRefreshLayout.finishLoadMore();
                                }
                            }
                        });
                    }
                });

            }
        };
        currentThread.start();
    }

    /**
     * Row 0 is the banner; each later row shows up to three consecutive items from list.
     */
    private class MyAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Example: 7 items give 7 / 3 = 2 full rows plus one partial row = 3 rows, plus the
            // banner row, so 4; with no items the count is 1 and only the banner shows.
            int count = list.size() / linecount;
            if (list.size() % linecount > 0) {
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

        /**
         * Two view types keep ListView recycling banner views and card rows in separate pools, so
         * convertView always matches the layout expected below.
         */
        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return 0;
            }
            return 1;
        }

        @Override
        public boolean isEnabled(int position) {

            return super.isEnabled(position);

        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // The type decides which layout convertView holds; position 0 is the banner header.
            int type = getItemViewType(position);

            if (type == 0) {

                if (convertView == null) {
                    convertView = View.inflate(getActivity(), R.layout.banner_item_layout, null);
                }

                // Stores the bound banner view in the field so later banner updates from
                // upateBannerUI can reach it.
                bannerView = (BannerView) convertView.findViewById(R.id.banner);
                RelativeLayout banner_item_layout = (RelativeLayout) convertView.findViewById(R.id.banner_item_layout);
                banner_item_layout.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());
                bannerView.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());
                bannerView.startLoop(true);
                ViewGroup.LayoutParams layoutParams = bannerView.getLayoutParams();
                // The banner spans the screen minus 10 dp on each side, at a 3:1 ratio; example:
                // 1080 px wide at density 3 gives 1020 × 340 px.
                layoutParams.width = (int) (screenWidth - 2* 10 *density);
                layoutParams.height = (int) ((screenWidth - 2* 10 *density) / 3);
                Log.e("TAG","--话题："+layoutParams.width+"——"+layoutParams.height);
                bannerView.setLayoutParams(layoutParams);

                // Reapplies the last built banner pages when the header is rebound, for example
                // after scrolling back to the top.
                if (viewList != null && viewList.size() > 0) {
                    bannerView.setViewList(viewList);
                }

                return convertView;
            }

            LinearLayout layout1, layout2, layout3;
            ImageView img1, img2, img3;
            TextView text1, text2, text3;
            TextView readcount1, readcount2, readcount3;
            TextView private_text_1,private_text_2,private_text_3;

            if (convertView == null) {
                convertView = View.inflate(getActivity(), R.layout.wzt_listview_item, null);
            }

            layout1 = (LinearLayout) convertView.findViewById(R.id.wzt_layout_1);
            layout2 = (LinearLayout) convertView.findViewById(R.id.wzt_layout_2);
            layout3 = (LinearLayout) convertView.findViewById(R.id.wzt_layout_3);
            img1 = (ImageView) convertView.findViewById(R.id.wzt_img1);
            readcount1 = (TextView) convertView.findViewById(R.id.wzt_readcount_1);
            private_text_1 = (TextView) convertView.findViewById(R.id.private_text_1);
            text1 = (TextView) convertView.findViewById(R.id.wzt_text1);
            img2 = (ImageView) convertView.findViewById(R.id.wzt_img2);
            readcount2 = (TextView) convertView.findViewById(R.id.wzt_readcount_2);
            private_text_2 = (TextView) convertView.findViewById(R.id.private_text_2);
            text2 = (TextView) convertView.findViewById(R.id.wzt_text2);
            img3 = (ImageView) convertView.findViewById(R.id.wzt_img3);
            readcount3 = (TextView) convertView.findViewById(R.id.wzt_readcount_3);
            private_text_3 = (TextView) convertView.findViewById(R.id.private_text_3);
            text3 = (TextView) convertView.findViewById(R.id.wzt_text3);


            // Recycled rows keep the state of the row they last showed, so every cell and the
            // private marker are hidden first and only the cells for this row are shown again.
            img1.setVisibility(View.GONE);
            layout1.setVisibility(View.GONE);
            readcount1.setVisibility(View.GONE);
            private_text_1.setVisibility(View.GONE);
            text1.setVisibility(View.GONE);

            img2.setVisibility(View.GONE);
            layout2.setVisibility(View.GONE);
            readcount2.setVisibility(View.GONE);
            private_text_2.setVisibility(View.GONE);
            text2.setVisibility(View.GONE);

            img3.setVisibility(View.GONE);
            layout3.setVisibility(View.GONE);
            readcount3.setVisibility(View.GONE);
            private_text_3.setVisibility(View.GONE);
            text3.setVisibility(View.GONE);

            LinearLayout layout = (LinearLayout) convertView.findViewById(R.id.wzt_listview_item_layout);
            layout.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());
            text1.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
            text2.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
            text3.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());

            img1.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());
            img2.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());
            img3.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());

            Log.e("微纸条", "position=" + position + "\n");

            // Card rows start at position 1, so rowindex is the 0-based row within list and maxrow
            // is how many items this row holds.
            int rowindex = position - 1;
            int maxrow = list.size() - rowindex * linecount;
            if (maxrow >= linecount) {
                maxrow = linecount;
            } else {
                maxrow = 0;
                // Counts the items left from the row's first index to the end of the list;
                // example: 7 items and position 3 give rowindex 2, 7 - 6 = 1 is below 3, so j runs
                // from 6 only and maxrow is 1.
                for (int j = rowindex * linecount; j < list.size(); j++) {
                    if (list.size() - j > 0) {
                        maxrow++;
                    } else {
                        break;
                    }
                }
            }


            // Cell i shows the item at rowindex × 3 + i, filling cells left to right.
            for (int i = 0; i < maxrow; i++) {

                WeiShuInfoDetailModel detailModel = list.get(rowindex * linecount + i);
                Log.e("微纸条", "标题=" + detailModel.getTitle() + "\n");

                if (i == 0) {
                    img1.setVisibility(View.VISIBLE);
                    layout1.setVisibility(View.VISIBLE);
                    readcount1.setVisibility(View.VISIBLE);
                    text1.setVisibility(View.VISIBLE);

                    ViewGroup.LayoutParams l = img1.getLayoutParams();
                    l.width = imgW;
                    l.height = imgW;
                    img1.setLayoutParams(l);

                    ViewGroup.LayoutParams t = text1.getLayoutParams();
                    t.width = imgW;
                    text1.setLayoutParams(t);

                    RequestOptions options = new RequestOptions()
                            .error(AppThemeUtils.getInstance().getDefaultImageBg());

                    // Covers are square at imgW, rounded with a 15 px corner radius, and show the
                    // theme's default image while loading.
                    RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(15));
                    Glide.with(getActivity()).load(detailModel.getCover())
                            .apply(requestOptions)
                            .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                            .dontAnimate()
                            .into(img1);


                    text1.setText(detailModel.getTitle());

                    readcount1.setText(CommonUtils.getDisplayCount(detailModel.getRealcount()));

                    // Items not marked visible get the private label; it was hidden above, so only
                    // these items show it.
                    if(!detailModel.getVisible()) {
                        private_text_1.setVisibility(View.VISIBLE);
                    }

                    // The tag holds the item's absolute index in list, which onClickItem reads
                    // back to find the model.
                    layout1.setTag(rowindex * linecount + i);
                    layout1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            onClickItem(view);
                        }
                    });
                } else if (i == 1) {

                    img2.setVisibility(View.VISIBLE);
                    layout2.setVisibility(View.VISIBLE);
                    readcount2.setVisibility(View.VISIBLE);
                    text2.setVisibility(View.VISIBLE);


                    ViewGroup.LayoutParams l = img2.getLayoutParams();
                    l.width = imgW;
                    l.height = imgW;
                    img2.setLayoutParams(l);

                    ViewGroup.LayoutParams t = text2.getLayoutParams();
                    t.width = imgW;
                    text2.setLayoutParams(t);

                    RequestOptions options = new RequestOptions()
                            .error(AppThemeUtils.getInstance().getDefaultImageBg());

                    RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(15));
                    Glide.with(getActivity()).load(detailModel.getCover())
                            .apply(requestOptions)
                            .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                            .dontAnimate()
                            .into(img2);

                    text2.setText(detailModel.getTitle());

                    readcount2.setText(CommonUtils.getDisplayCount(detailModel.getRealcount()));

                    if(!detailModel.getVisible()) {
                        private_text_2.setVisibility(View.VISIBLE);
                    }

                    layout2.setTag(rowindex * linecount + i);
                    layout2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            onClickItem(view);
                        }
                    });

                } else if (i == 2) {

                    img3.setVisibility(View.VISIBLE);
                    layout3.setVisibility(View.VISIBLE);
                    readcount3.setVisibility(View.VISIBLE);
                    text3.setVisibility(View.VISIBLE);

                    ViewGroup.LayoutParams l = img3.getLayoutParams();
                    l.width = imgW;
                    l.height = imgW;
                    img3.setLayoutParams(l);

                    ViewGroup.LayoutParams t = text3.getLayoutParams();
                    t.width = imgW;
                    text3.setLayoutParams(t);

                    RequestOptions options = new RequestOptions()
                            .error(AppThemeUtils.getInstance().getDefaultImageBg());

                    RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(15));
                    Glide.with(getActivity()).load(detailModel.getCover())
                            .apply(requestOptions)
                            .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                            .dontAnimate()
                            .into(img3);

                    text3.setText(detailModel.getTitle());
                    readcount3.setText(CommonUtils.getDisplayCount(detailModel.getRealcount()));

                    if(!detailModel.getVisible()) {
                        private_text_3.setVisibility(View.VISIBLE);
                    }

                    layout3.setTag(rowindex * linecount + i);
                    layout3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            onClickItem(view);
                        }
                    });
                }
            }

            return convertView;
        }
    }

    /**
     * Opens the tapped item; the index check drops a tap whose index no longer exists after a
     * refresh shrank the list.
     */
    private void onClickItem(View view) {
        int index = (Integer) view.getTag();
        if (list != null && index < list.size()) {
            WeiShuInfoDetailModel model = list.get(index);

            Log.e("详情", model.getTitle() + "\n");

            // Items without a positive bookmark id open as a normal entry through WZTUtils; the
            // rest open the bookmark card screen.
            if(model.getBookmarkId() == null || model.getBookmarkId() <= 0) {
                WZTUtils.goToWZT(getActivity(),model);
            } else {
                BookmarkModel bookmarkModel = new BookmarkModel();
                bookmarkModel.setBookmarkName(model.getTitle());
                bookmarkModel.setBookmarkDetail(model.getDetail());
                bookmarkModel.setBookmarkId(model.getBookmarkId());
                bookmarkModel.setContentCount(model.getContentCount());
                bookmarkModel.setVisible(model.getVisible());
                bookmarkModel.setUserid(model.getUserid());
                bookmarkModel.setHeader(model.getHeader());
                bookmarkModel.setNickname(model.getNickname());
                bookmarkModel.setIcon(model.getCover());
                bookmarkModel.setContentCount(model.getContentCount());

                Intent intent = new Intent(getActivity(), BookmarkCardActivity.class);
                Bundle bundle = new Bundle();
                // BookmarkCardActivity receives the copied fields as a Serializable under the key
                // "model".
                bundle.putSerializable("model", bookmarkModel);
                intent.putExtras(bundle);
                getActivity().startActivity(intent);
            }
        }
    }

    /**
     * Runs on the getData worker thread: on the first call it shows the cached banner response,
     * then it always asks the network for the current banner list.
     */
    private void updateBanner() {
        Log.e("TAG","首次从缓存里面获取数据Banner");
        if (bannerList == null) {
            bannerList = new ArrayList<WeiShuInfoDetailModel>();
        }

        // The cache is only read while bannerList is empty, so later refreshes go straight to the
        // network and keep the current banner until new data arrives.
        if (bannerList.size() == 0) {
            String str = SPManageUtils.getInstance(CustomApplication.mContext).getSPString("WZTBannerData", "");
            if(!CommonUtils.isEmpty(str)) {
                List<WeiShuInfoDetailModel> models = GsonTools.getWeiShuInfoDetailModel(str);
                // The background URL is taken from the same response as the banner items.
                bannerBgUrl = GsonTools.getWZTBannerBg(str);
                if (models != null && models.size() > 0) {
                    bannerList.addAll(models);
                }
                upateBannerUI();
            }
        }

        // The token is sent only when logged in, so the banner request also works for guests.
        HashMap<String,String> params = new HashMap<String,String>();
        if(CommonUtils.isLogin()) {
            params.put("token", CommonUtils.formatString(CustomApplication.loginModel.getToken()));
        }
        HttpsUtils.miniAppDo(params, "weishu/theme/banner/list.do",new HttpCallBack() {
            @Override
            public void onSuccess(String str) {
                Log.e("TAG","轮播数据："+str);
                CommonModel commonModel = GsonTools.getCommonModel(str);
                if(commonModel.getFlag().equals("1")){

                    List<WeiShuInfoDetailModel> models = GsonTools.getWeiShuInfoDetailModel(str);
                    bannerBgUrl = GsonTools.getWZTBannerBg(str);
                    // An empty or failed response leaves the cache and the shown banner untouched;
                    // only a response with items replaces them and is saved.
                    if (models != null && models.size() > 0) {
                        // The raw response is cached, so the next cold start parses items and
                        // background URL the same way as a live response.
                        SPManageUtils.getInstance(CustomApplication.mContext).putSPString("WZTBannerData",str);
                        bannerList.clear();
                        bannerList.addAll(models);
                        upateBannerUI();
                    }
                }
            }

            @Override
            public void onError(String errorMsg) {
                Log.e("TAG","轮播数据失败："+errorMsg);
            }
        });
    }

    /**
     * Rebuilds one banner page per banner item and hands them to bannerView; it may be called from
     * the worker or the network callback thread, so the view work is posted to the UI thread.
     */
    private void upateBannerUI() {
        if (getActivity() == null) {
            return;
        }

        if (viewList == null) {
            viewList = new ArrayList<View>();
        }

        // Nothing is built until the adapter has bound the header row and set bannerView.
        if (bannerView == null) {
            return;
        }

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                viewList.clear();

                // Each page is a RelativeLayout with a full-size background image, plus a title
                // overlay for some item types.
                for (int i = 0; i < bannerList.size(); i++) {

                    if (getActivity() == null) {
                        continue;
                    }

                    final WeiShuInfoDetailModel banneritem = bannerList.get(i);
                    RelativeLayout layout = new RelativeLayout(getActivity());
                    layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    layout.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());
                    ImageView bannerImg = new ImageView(getActivity());
                    bannerImg.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    bannerImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    bannerImg.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());
                    RequestOptions options = new RequestOptions()
                            .error(AppThemeUtils.getInstance().getDefaultImageBg());

                    RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(25));
                    // When the server sent no background URL, a fixed fallback image is loaded
                    // instead.
                    if(CommonUtils.isEmpty(bannerBgUrl)) {
                        Glide.with(getActivity()).load("http://image.appmedia.example/wordbg181012.png")
                                .apply(requestOptions)
                                .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                                .dontAnimate()
                                .into(bannerImg);
                    } else {
                        Glide.with(getActivity()).load(bannerBgUrl)
                                .apply(requestOptions)
                                .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                                .dontAnimate()
                                .into(bannerImg);
                    }

                    layout.addView(bannerImg);

                    // Only types 0, 2 and 4 get the title text over the image; other types show
                    // the background image alone.
                    if (banneritem.getType() == 0 || banneritem.getType() == 2 || banneritem.getType() == 4) {

                        TextView textView = new TextView(getActivity());
                        textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                        textView.setTag(i);
                        textView.setTextSize(16);

                        textView.setText(CommonUtils.formatString(banneritem.getTitle()));
                        textView.setGravity(Gravity.CENTER);
                        textView.setTextColor(Color.parseColor("#ffffff"));
                        textView.setBackgroundColor(Color.parseColor("#00000000"));
                        textView.setPadding(22, 45, 22, 45);
                        textView.setLineSpacing(10, 1);
                        textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD_ITALIC));
                        textView.getPaint().setFakeBoldText(true);
                        textView.setMaxLines(2);
                        textView.setEllipsize(TextUtils.TruncateAt.END);
                        layout.addView(textView);
                    }
                    // The page's tag is its index in bannerList, which onClickBanner uses to find
                    // the item.
                    layout.setTag(i);
                    layout.setClickable(true);
                    layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Log.e("TAG","点击："+view.getTag());
                            int i = (Integer) view.getTag();
                            onClickBanner(i);
                        }
                    });

                    viewList.add(layout);
                }

                // Replaces the banner's pages with the rebuilt list; viewList is cleared and
                // refilled, so pages never pile up across updates.
                bannerView.setViewList(viewList);
            }
        });
    }

    private void onClickBanner(int index) {

        // Skips taps whose index is past the end of bannerList, for example after a banner update
        // shrank the list.
        if (bannerList != null && bannerList.size() > index) {

            WeiShuInfoDetailModel model = bannerList.get(index);
            WZTUtils.goToWZT(getActivity(),model);
        }
    }
}
