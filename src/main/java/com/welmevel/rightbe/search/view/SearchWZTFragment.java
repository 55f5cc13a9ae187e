/*
 * Shows search results as a three-column grid of cover cards inside a pull-to-refresh list,
 * fetched page by page from the "weishu/theme/find/list.do" endpoint. The refresh layout drives
 * the whole flow. autoRefresh, called from getFirstData or updateData, fires the refresh listener,
 * which resets pageindex and calls getData; pulling up calls getData with the current pageindex.
 * getData sends the request on a new thread and posts the result back to the main thread, where a
 * refresh replaces list and a load-more appends to it. MyAdapter folds the flat list into rows of
 * three, and tapping a cell opens that item by its list index.
 */
package com.welmevel.rightbe.search.view;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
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
import com.welmevel.rightbe.CustomApplication;
import com.welmevel.rightbe.R;
import com.welmevel.rightbe.common.AppThemeUtils;
import com.welmevel.rightbe.common.BaseAnalyticsFragment;
import com.welmevel.rightbe.common.CommonUtils;
import com.welmevel.rightbe.common.GsonTools;
import com.welmevel.rightbe.common.ScreenUtils;
import com.welmevel.rightbe.gsonmodel.CommonModel;
import com.welmevel.rightbe.gsonmodel.WeiShuInfoDetailModel;
import com.welmevel.rightbe.https.HttpCallBack;
import com.welmevel.rightbe.https.HttpsUtils;
import com.welmevel.rightbe.wzt.model.WZTUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchWZTFragment extends BaseAnalyticsFragment {
    /**
     * Page size sent as pageRecord; twelve items fill four full rows of three.
     */
    private static final int Records = 12;
    private boolean isHasMore;
    /**
     * Set while a request is in flight so that a second refresh or load-more cannot start another
     * one; the success and error callbacks both clear it.
     */
    private boolean isGetting;
    private View rootView;
    private ListView listview;
    private MyAdapter adapter;
    private RefreshLayout mRefreshLayout;
    private List<WeiShuInfoDetailModel> list;
    /**
     * Number of cells per list row; getCount, getView and the imgW width all depend on it.
     */
    private final int linecount = 3;
    /**
     * Pixel width and height of each cover image, computed once when list is first created.
     */
    private int imgW;
    /**
     * Zero-based number of the next page to request; reset to 0 on refresh and advanced only after
     * a page that returned items.
     */
    private int pageindex = 0;
    private ImageView no_data_img;

    /**
     * Sent as dataContent with each request; it is read when the request thread builds its
     * parameters, so it must be set before a fetch starts.
     */
    public String title;
    public String userid = null;
    /**
     * Sent as dataType with each request; defaults to 1000.
     */
    public int dataType = 1000;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is kept across view recreation, so inflation and listener setup run only the
        // first time; later calls reuse the view and only check whether data is still needed.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.search_wzt_layout, container, false);

            pageindex = 0;

            if (list == null) {
                list = new ArrayList<>();

                // The cells share the screen width minus 40 dp of total padding: on a 1080 px
                // screen with density 3, (1080 - 120) / 3 = 320 px per cell.
                imgW = (int) ((ScreenUtils.getScreenWidth(getActivity()) - (ScreenUtils.getScreenDensity(getActivity()) * 40)) / linecount);
            }

            no_data_img = (ImageView) rootView.findViewById(R.id.no_data_img);

            listview = (ListView) rootView.findViewById(R.id.wzt_listview);
            adapter = new MyAdapter();
            listview.setAdapter(adapter);

            listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Row clicks are only logged; items open through the per-cell click listeners
                    // set in getView, because one row holds up to three items.
                    Log.e("TAG", "position=" + position);
                }
            });

            mRefreshLayout = (RefreshLayout) rootView.findViewById(R.id.refreshLayout);
            mRefreshLayout.setRefreshHeader(new BezierRadarHeader(getActivity()).setEnableHorizontalDrag(true));
            mRefreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()).setSpinnerStyle(SpinnerStyle.FixedBehind));
            mRefreshLayout.setPrimaryColors(AppThemeUtils.getInstance().getRefreshBackgroundColor(), AppThemeUtils.getInstance().getRefreshAccessColor());//设置主题颜色
            mRefreshLayout.setEnableRefresh(true);
            // Load-more stays off until a page with items arrives, so an empty result never offers
            // pulling up.
            mRefreshLayout.setEnableLoadMore(false);

            mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(RefreshLayout refreshlayout) {
                    // A refresh always asks for the first page; the success handler sees the
                    // Refreshing state and replaces list instead of appending to it.
                    pageindex = 0;
                    getData();
                }
            });

            mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore(RefreshLayout refreshlayout) {
                    // Load-more reuses the current pageindex, which already points past the last
                    // page that returned items.
                    getData();
                }
            });

            RelativeLayout wzt_layout = (RelativeLayout) rootView.findViewById(R.id.wzt_layout);
            wzt_layout.setBackgroundColor(AppThemeUtils.getInstance().getBackgroundColor());

            listview.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());
            listview.setDivider(new ColorDrawable(AppThemeUtils.getInstance().getMainColor()));
            // The dividers use the same color as the list background, so the 10 px gap reads as
            // spacing between rows.
            listview.setDividerHeight(10);

            // On first creation list is empty, so this starts an automatic refresh of page 0.
            getFirstData(false);
        } else {
            //缓存的rootView需要判断是否已经被加过parent， 如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
            ViewGroup p = (ViewGroup) rootView.getParent();
            if (p != null) {
                p.removeView(rootView);
            }

            // A reused view triggers a refresh only if nothing was loaded yet; results already
            // loaded stay, and the scroll position is not changed.
            getFirstData(false);
        }

        return rootView;
    }

    /**
     * When list is empty, this starts the refresh animation, whose listener fetches page 0;
     * otherwise it keeps the loaded data and, if isscrolltop is true, jumps back to the first row.
     * It does nothing until onCreateView has set up the views.
     */
    public void getFirstData(boolean isscrolltop) {
        if (listview != null && list != null) {
            if (list.size() == 0) {
                if (mRefreshLayout != null) {
                    pageindex = 0;
                    mRefreshLayout.autoRefresh();
                }
            } else {
                if (isscrolltop) {
                    listview.setSelection(0);
                }
            }
        }
    }

    /**
     * Reloads from page 0 even when results are already shown, so new title or dataType values
     * take effect; it does nothing until the views exist.
     */
    public void updateData() {
        if ((listview != null) && (list != null) && mRefreshLayout != null) {
            pageindex = 0;

            mRefreshLayout.autoRefresh();
        }
    }

    private void getData() {
        if (listview == null) {
            return;
        }

        // A request is already running, so this call is dropped. The indicator that triggered it
        // is closed at once so it does not keep spinning, and the running request still delivers
        // its own page.
        if (isGetting) {
            if (mRefreshLayout.getState() == RefreshState.Refreshing) {
                mRefreshLayout.finishRefresh();
            } else {
                mRefreshLayout.finishLoadMore();
            }

            return;
        }

        isGetting = true;
        // The request is built and sent on a new thread, so pageindex and title are read at send
        // time, not at the moment of the gesture.
        new Thread() {
            @Override
            public void run() {
                super.run();

                Map<String, String> hashMap = new HashMap<>();
                hashMap.put("token", CommonUtils.formatString(CustomApplication.loginModel.getToken()));
                hashMap.put("pageIndex", pageindex + "");
                hashMap.put("pageRecord", Records + "");
                hashMap.put("dataContent", CommonUtils.formatString(title));
                hashMap.put("dataType", dataType + "");

                // The parameters go to the list endpoint through HttpsUtils.miniAppDo, and the
                // callback receives the raw response string.
                HttpsUtils.miniAppDo(hashMap, "weishu/theme/find/list.do", new HttpCallBack() {

                    @Override
                    public void onSuccess(String result) {
                        Log.e("微纸条", result + "\n");

                        // isGetting is cleared before the activity check, so a response that
                        // arrives after the fragment is detached does not block later fetches.
                        isGetting = false;

                        if (getActivity() == null){
                            return;
                        }

                        final CommonModel commonModel = GsonTools.getCommonModel(result);

                        // A flag of "1" marks success. Any other flag leaves the grid unchanged on
                        // load-more, empties it on refresh, and shows the response's message
                        // through showTip.
                        if (commonModel.getFlag().equals("1")) {
                            final List<WeiShuInfoDetailModel> models = GsonTools.getWeiShuInfoDetailModel(result);

                            // Views, list and the adapter are touched only inside runOnUiThread.
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The layout's state tells which gesture started this request:
                                    // Refreshing means page 0 replaces the old list; anything else
                                    // means the page is appended.
                                    if (mRefreshLayout.getState() == RefreshState.Refreshing) {
                                        mRefreshLayout.finishRefresh();
                                        list.clear();
                                    } else {
                                        mRefreshLayout.finishLoadMore();
                                    }

                                    if (models != null && models.size() > 0) {
                                        no_data_img.setVisibility(View.INVISIBLE);

                                        if (models.size() >= 1) {
                                            // This branch runs only for a non-empty page, so
                                            // load-more is switched on here; an empty page
                                            // switches it off below, which ends paging.
                                            mRefreshLayout.setEnableLoadMore(true);
                                        } else {
                                            mRefreshLayout.setEnableLoadMore(false);
                                        }

                                        list.addAll(models);
                                    } else {
                                        isHasMore = false;

                                        mRefreshLayout.setEnableLoadMore(false);
                                    }

                                    adapter.notifyDataSetChanged();

                                    // After the first page the list scrolls to the top; pageindex
                                    // is still 0 at this point because it is incremented just
                                    // after.
                                    if (pageindex == 0) {
                                        listview.setSelection(0);
                                    }

                                    if (models != null && models.size() > 0) {
                                        // Only a page with items advances pageindex, so after page
                                        // 0 returns 12 items, the next load-more sends pageIndex
                                        // 1.
                                        ++pageindex;
                                    }
                                }
                            });
                        } else {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (mRefreshLayout.getState() == RefreshState.Refreshing) {
                                        mRefreshLayout.finishRefresh();
                                        list.clear();
                                    } else {
                                        mRefreshLayout.finishLoadMore();
                                    }

                                    adapter.notifyDataSetChanged();

                                    CustomApplication.showTip(commonModel, getActivity());
                                }
                            });
                        }
                    }

                    @Override
                    public void onError(String error) {
                        // Errors only stop the indicator; list, pageindex and the load-more
                        // setting stay as they were, so the same page can be requested again.
                        isGetting = false;

                        if (getActivity() != null) {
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
                    }
                });
            }
        }.start();
    }

    private class MyAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // The row count is the item count divided by three, rounded up: 7 items give 7 / 3 = 2
            // full rows plus 1 for the remainder, so 3 rows.
            int count = list.size() / linecount;

            if (list.size() % linecount > 0) {
                count += 1;
            }

            return count;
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
        public View getView(int position, View convertView, ViewGroup parent) {

            View view = null;

            if (convertView == null) {
                view = View.inflate(getActivity(), R.layout.wzt_listview_item, null);
            } else {
                view = convertView;
            }

            LinearLayout layout_1 = (LinearLayout) view.findViewById(R.id.wzt_layout_1);
            LinearLayout layout_2 = (LinearLayout) view.findViewById(R.id.wzt_layout_2);
            LinearLayout layout_3 = (LinearLayout) view.findViewById(R.id.wzt_layout_3);

            ImageView img_1 = (ImageView) view.findViewById(R.id.wzt_img1);
            TextView readcount_1 = (TextView) view.findViewById(R.id.wzt_readcount_1);
            TextView private_text_1 = (TextView) view.findViewById(R.id.private_text_1);
            TextView text1 = (TextView) view.findViewById(R.id.wzt_text1);

            ImageView img_2 = (ImageView) view.findViewById(R.id.wzt_img2);
            TextView readcount_2 = (TextView) view.findViewById(R.id.wzt_readcount_2);
            TextView private_text_2 = (TextView) view.findViewById(R.id.private_text_2);
            TextView text2 = (TextView) view.findViewById(R.id.wzt_text2);

            ImageView img_3 = (ImageView) view.findViewById(R.id.wzt_img3);
            TextView readcount_3 = (TextView) view.findViewById(R.id.wzt_readcount_3);
            TextView private_text_3 = (TextView) view.findViewById(R.id.private_text_3);
            TextView text3 = (TextView) view.findViewById(R.id.wzt_text3);

            // Every part of every cell is hidden first because convertView may be a recycled row
            // that showed three items or a private label; only cells that have data are made
            // visible again below.
            img_1.setVisibility(View.GONE);
            layout_1.setVisibility(View.GONE);
            readcount_1.setVisibility(View.GONE);
            private_text_1.setVisibility(View.GONE);
            text1.setVisibility(View.GONE);
            img_2.setVisibility(View.GONE);
            layout_2.setVisibility(View.GONE);
            readcount_2.setVisibility(View.GONE);
            private_text_2.setVisibility(View.GONE);
            text2.setVisibility(View.GONE);
            img_3.setVisibility(View.GONE);
            layout_3.setVisibility(View.GONE);
            readcount_3.setVisibility(View.GONE);
            private_text_3.setVisibility(View.GONE);
            text3.setVisibility(View.GONE);

            LinearLayout listview_item_layout = (LinearLayout) view.findViewById(R.id.wzt_listview_item_layout);
            listview_item_layout.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());

            text1.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
            text2.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
            text3.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());

            img_1.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());
            img_2.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());
            img_3.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());

            Log.e("微纸条", "position=" + position + "\n");

            // r is the list index of this row's first item; for row 2 it is 6.
            int r = position * linecount;
            int linecount1 = linecount;
            int count = list.size() - r;

            // 最后一行不足三个时，只显示剩余的个数
            if (count < linecount) {
                linecount1 = 0;
                // With 7 items, row 2 has count 7 - 6 = 1, and this loop counts indices from 6
                // while they stay below 7, so linecount1 ends at 1.
                for (int i = r; (list.size() - i) > 0; ++i) {
                    linecount1 += 1;
                }
            }

            RequestOptions options = new RequestOptions()
                    .error(AppThemeUtils.getInstance().getDefaultImageBg());

            // Covers are drawn with 15 px rounded corners, and the theme's default image shows
            // while a cover loads.
            RequestOptions mRequesetOpts = RequestOptions
                    .bitmapTransform(new RoundedCorners(15));

            // i selects the cell slot: 0, 1 and 2 map to the first, second and third set of views,
            // and each slot is filled the same way.
            for (int i = 0; i < linecount1; i++) {
                WeiShuInfoDetailModel model = list.get(r + i);

                Log.e("微纸条", "标题=" + model.getTitle() + "\n");

                if (i == 0) {
                    img_1.setVisibility(View.VISIBLE);
                    layout_1.setVisibility(View.VISIBLE);
                    readcount_1.setVisibility(View.VISIBLE);
                    text1.setVisibility(View.VISIBLE);

                    ViewGroup.LayoutParams layoutParams = img_1.getLayoutParams();
                    // The image is a square of imgW, and the title below it is held to the same
                    // width so that long titles wrap inside their cell.
                    layoutParams.width = imgW;
                    layoutParams.height = imgW;
                    img_1.setLayoutParams(layoutParams);

                    layoutParams = text1.getLayoutParams();
                    layoutParams.width = imgW;
                    text1.setLayoutParams(layoutParams);

                    Glide.with(getActivity())
                            .load(model.getCover())
                            .apply(mRequesetOpts)
                            .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                            .dontAnimate()
                            .into(img_1);

                    text1.setText(model.getTitle());

                    readcount_1.setText(CommonUtils.getDisplayCount(model.getRealcount()));

                    // The private label shows only for items whose getVisible() is false; it was
                    // hidden above, so a reused row does not keep a stale label.
                    if (!model.getVisible()) {
                        private_text_1.setVisibility(View.VISIBLE);
                    }

                    // The tag stores the item's index in the flat list, which onClickItem reads
                    // back to find the tapped item.
                    layout_1.setTag(r + i);

                    layout_1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onClickItem(v);
                        }
                    });
                } else if (i == 1) {
                    img_2.setVisibility(View.VISIBLE);
                    layout_2.setVisibility(View.VISIBLE);
                    readcount_2.setVisibility(View.VISIBLE);
                    text2.setVisibility(View.VISIBLE);

                    ViewGroup.LayoutParams layoutParams = img_2.getLayoutParams();
                    layoutParams.width = imgW;
                    layoutParams.height = imgW;
                    img_2.setLayoutParams(layoutParams);

                    layoutParams = text2.getLayoutParams();
                    layoutParams.width = imgW;
                    text2.setLayoutParams(layoutParams);

                    Glide.with(getActivity())
                            .load(model.getCover())
                            .apply(mRequesetOpts)
                            .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                            .dontAnimate()
                            .into(img_2);

                    text2.setText(model.getTitle());

                    readcount_2.setText(CommonUtils.getDisplayCount(model.getRealcount()));

                    if (!model.getVisible()) {
                        private_text_2.setVisibility(View.VISIBLE);
                    }

                    layout_2.setTag(r + i);

                    layout_2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onClickItem(v);
                        }
                    });
                } else if (i == 2) {
                    img_3.setVisibility(View.VISIBLE);
                    layout_3.setVisibility(View.VISIBLE);
                    readcount_3.setVisibility(View.VISIBLE);
                    text3.setVisibility(View.VISIBLE);

                    ViewGroup.LayoutParams layoutParams = img_3.getLayoutParams();
                    layoutParams.width = imgW;
                    layoutParams.height = imgW;
                    img_3.setLayoutParams(layoutParams);

                    layoutParams = text3.getLayoutParams();
                    layoutParams.width = imgW;
                    text3.setLayoutParams(layoutParams);

                    Glide.with(getActivity())
                            .load(model.getCover())
                            .apply(mRequesetOpts)
                            .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                            .dontAnimate()
                            .into(img_3);

                    text3.setText(model.getTitle());

                    readcount_3.setText(CommonUtils.getDisplayCount(model.getRealcount()));

                    if (!model.getVisible()) {
                        private_text_3.setVisibility(View.VISIBLE);
                    }

                    layout_3.setTag(r + i);

                    layout_3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onClickItem(v);
                        }
                    });
                }
            }

            return view;
        }
    }

    private void onClickItem(View view) {
        // The tag holds r + i as set in getView, which is the tapped item's index in list.
        int tag = (int) view.getTag();

        // The bounds check ignores a tap whose index no longer exists in list, for example after a
        // refresh emptied list before the grid was redrawn.
        if (list != null && tag < list.size()) {
            WeiShuInfoDetailModel model = list.get(tag);

            Log.e("详情", model.getTitle() + "\n");

            // The tapped model is handed to WZTUtils.goToWZT together with the current activity.
            WZTUtils.goToWZT(getActivity(),model);
        }
    }
}
