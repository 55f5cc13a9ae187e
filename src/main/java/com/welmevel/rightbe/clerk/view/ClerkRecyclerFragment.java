/*
 * Displays a paginated list of clerk entries in a RecyclerView with pull-to-refresh and load-more,
 * fetched from the clerk/list.do endpoint 13 records at a time. onCreateView builds the view once
 * and starts the first fetch. Refresh and load-more gestures both go through getData, which runs
 * on a background thread: it first shows the cached first page from shared preferences if the list
 * is empty, then sends the request. Results are applied on the UI thread, where the refresh
 * layout's state decides whether the page replaces or extends the adapter's list and pageindex
 * tracks the next page to ask for.
 */
package com.welmevel.rightbe.clerk.view;

import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.welmevel.rightbe.clerk.adapter.ClerkAdapter;
import com.welmevel.rightbe.common.AppThemeUtils;
import com.welmevel.rightbe.common.BaseAnalyticsFragment;
import com.welmevel.rightbe.common.CommonUtils;
import com.welmevel.rightbe.common.GsonTools;
import com.welmevel.rightbe.common.ScreenUtils;
import com.welmevel.rightbe.gsonmodel.CommonModel;
import com.welmevel.rightbe.gsonmodel.LangInfoModel;
import com.welmevel.rightbe.https.HttpCallBack;
import com.welmevel.rightbe.https.HttpsUtils;

import java.util.HashMap;
import java.util.List;

/**
 * 店员列表
 */
public class ClerkRecyclerFragment extends BaseAnalyticsFragment {

    private ClerkAdapter clerkAdapter;
    private RecyclerView clerk_recycler_view;
    private LangInfoModel mLangInfoModel;

    /**
     * Zero-based index of the next page to request; reset to 0 for a refresh and advanced by one
     * after each non-empty page is appended.
     */
    private int pageindex = 0;
    private RefreshLayout mRefreshLayout;
    private boolean isHasMore = false;
    public int dataType = 0;
    /**
     * Page size sent as pageRecord with every request.
     */
    private final static int Records = 13; // 页面默认返回数据量

    /**
     * Kept across onCreateView calls so the inflated hierarchy, adapter and loaded rows survive
     * the fragment's view being recreated.
     */
    private View rootView;
    /**
     * Available width in pixels for item images, passed to the adapter when it is created.
     */
    private int imgW = 0;

    private float density = 0;
    private int screenWidth = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Runs before the adapter is built so the adapter receives the current width instead of
        // the initial 0.
        calculateImageWidth();
        if (rootView == null) {
            // 此处为： 加载视图  判断
            rootView = inflater.inflate(R.layout.clert_recycler_layout, container, false);
            // A fresh view always starts from the first page.
            pageindex = 0;
            screenWidth = ScreenUtils.getScreenWidth(getActivity());
            density = ScreenUtils.getScreenDensity(getActivity());

            clerk_recycler_view = rootView.findViewById(R.id.clerk_recycler_view);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
            clerk_recycler_view.setLayoutManager(linearLayoutManager);
            clerkAdapter = new ClerkAdapter(getActivity(), imgW);
            clerk_recycler_view.setAdapter(clerkAdapter);

            mRefreshLayout = (RefreshLayout) rootView.findViewById(R.id.refreshLayout);
            mRefreshLayout.setRefreshHeader(new BezierRadarHeader(getActivity()).setEnableHorizontalDrag(true));
            mRefreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()).setSpinnerStyle(SpinnerStyle.FixedBehind));
            mRefreshLayout.setPrimaryColors(AppThemeUtils.getInstance().getRefreshBackgroundColor(), AppThemeUtils.getInstance().getRefreshAccessColor());
            mRefreshLayout.setEnableRefresh(true);
            mRefreshLayout.setEnableLoadMore(true);
            // Pull-down resets paging so the response replaces the list from page 0.
            mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(RefreshLayout refreshLayout) {
                    pageindex = 0;
                    getData();
                }
            });
            // Load-more leaves pageindex as the previous success set it, so the next page is
            // requested.
            mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore(RefreshLayout refreshlayout) {

                    getData();
                }
            });
            // The first fetch starts as soon as the view exists.
            getData();

        } else {
            // A cached root view may still be attached to the previous container, and adding a
            // view that already has a parent throws, so it is detached first.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }

        }
        return rootView;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        calculateImageWidth();
    }

    /**
     * Screen width minus the horizontal padding on both sides, e.g. 1080 - 2 * 32 = 1016 when
     * paddingLR resolves to 32 px.
     */
    private void calculateImageWidth() {
        imgW = ScreenUtils.getScreenWidth(getActivity()) - getResources().getDimensionPixelSize(R.dimen.paddingLR) * 2;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Does nothing until the view has been created, and only refreshes while the list is empty, so
     * calling it again after data has arrived leaves the list as it is.
     */
    public void getFirstData(boolean ischange) {
        if (getActivity() == null) return;
        if ((clerk_recycler_view != null) && (clerkAdapter != null) && (clerkAdapter.mList.size() == 0) && (mRefreshLayout != null)) {
            pageindex = 0;
            // autoRefresh shows the refresh animation and goes through the OnRefreshListener,
            // which calls getData.
            mRefreshLayout.autoRefresh();
        }
    }

    private void getData() {

        if ((clerk_recycler_view != null) && (clerkAdapter != null)) {

            // Reading preferences, parsing JSON and starting the request run off the main thread,
            // and every change to views or the adapter is posted back with runOnUiThread.
            new Thread() {
                @Override
                public void run() {
                    super.run();

                    // 首次加载时先显示缓存数据
                    if (clerkAdapter.mList.size() == 0 && pageindex == 0) {
                        // Only the very first load, with an empty list on page 0, shows the
                        // response cached under ClertData, so rows appear before the network
                        // answers.
                        String str = SPManageUtils.getInstance(CustomApplication.mContext).getSPString("ClertData", "");

                        if (!CommonUtils.isEmpty(str)) {
                            final List<LangInfoModel> l = GsonTools.getUserLangInfoModel(str);
                            if (getActivity() == null) return;
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (l != null && l.size() > 0) {
                                        clerkAdapter.mList.addAll(l);
                                    }
                                    // These cached rows are temporary: the next successful
                                    // response is not handled as a load-more, so it clears the
                                    // list before adding its own rows.
                                    clerkAdapter.notifyDataSetChanged();
                                }
                            });
                        }
                    }

                    final HashMap<String, String> param = new HashMap<>();
                    // The token is sent only for a logged-in user; anonymous requests omit it.
                    if (CommonUtils.isLogin()) {
                        param.put("token", CommonUtils.formatString(CustomApplication.loginModel.getToken()));
                    }
                    param.put("dataType", "0");
                    param.put("pageIndex", "" + pageindex);
                    param.put("pageRecord", "" + Records);   //请求条数

                    HttpsUtils.miniAppDo(param, "clerk/list.do", new HttpCallBack() {
                        @Override
                        public void onError(String message) {
                            // Without an attached activity there is nowhere to post UI work, so
                            // the callback stops here.
                            if (getActivity() == null) return;
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The refresh layout's state tells which gesture started this
                                    // request, so the matching spinner is stopped.
                                    if (mRefreshLayout.getState() == RefreshState.Loading) {
                                        mRefreshLayout.finishLoadMore();
                                    } else {
                                        mRefreshLayout.finishRefresh();
                                    }
                                }
                            });
                        }

                        @Override
                        public void onSuccess(final String data) {
                            Log.e("TAG", "文案：" + data);
                            final CommonModel commonModel = GsonTools.getCommonModel(data);
                            // A flag of "1" means success; any other value is reported to the user
                            // through showTip.
                            if (commonModel.getFlag().equals("1")) {
                                final List<LangInfoModel> l = GsonTools.getUserLangInfoModel(data);
                                if (getActivity() == null) return;
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // In the Loading state the page is added after the current
                                        // rows; any other state counts as a refresh, so the old
                                        // rows, cached ones included, are cleared first.
                                        if (mRefreshLayout.getState() == RefreshState.Loading) {
                                            mRefreshLayout.finishLoadMore();
                                        } else {
                                            clerkAdapter.mList.clear();
                                            mRefreshLayout.finishRefresh();
                                        }

                                        if (l != null && l.size() > 0) {
                                            if (pageindex == 0) {
                                                // Only the raw response for page 0 is stored, and it
                                                // is what the cache read above parses on the next
                                                // cold start.
                                                SPManageUtils.getInstance(CustomApplication.mContext).putSPString("ClertData", data);
                                            }

                                            if (l.size() >= 1) {
                                                mRefreshLayout.setEnableLoadMore(true);
                                            } else {
                                                mRefreshLayout.setEnableLoadMore(false);
                                            }

                                            // For example, a refresh that returns 13 rows fills
                                            // the list with 13 and moves pageindex from 0 to 1, so
                                            // the next load-more asks for pageIndex 1.
                                            clerkAdapter.mList.addAll(l);
                                            pageindex++;
                                        } else {
                                            isHasMore = false;
                                            // An empty page means there is nothing more to fetch,
                                            // so the load-more footer is turned off until a later
                                            // non-empty response enables it again.
                                            mRefreshLayout.setEnableLoadMore(false);
                                        }

                                        // Runs in both branches so that a refresh which cleared
                                        // the list and got no rows also clears the screen.
                                        clerkAdapter.notifyDataSetChanged();
                                    }
                                });
                            } else {
                                if (getActivity() == null) return;
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (mRefreshLayout.getState() == RefreshState.Loading) {
                                            mRefreshLayout.finishLoadMore();
                                        } else {
                                            mRefreshLayout.finishRefresh();
                                        }
                                        // The spinner is stopped before the tip is shown, so the
                                        // layout does not stay in a refreshing or loading state
                                        // after a failed response.
                                        CustomApplication.showTip(commonModel, getActivity());
                                    }
                                });
                            }
                        }
                    });
                }
            }.start();
        }
    }
}
