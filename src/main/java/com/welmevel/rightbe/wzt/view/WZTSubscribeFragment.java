/*
 * Shows one data id's users from the server path weishu/theme/care/list.do as a RecyclerView,
 * adding 12 records per page. The id travels through the arguments bundle from newInstance to
 * onCreate. onCreateView inflates and wires the view once, keeps it for reuse and requests the
 * first page. getData queries on a background thread, and its callbacks update the shared list,
 * the page counter and the footer on the UI thread.
 */
package com.welmevel.rightbe.wzt.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.BezierRadarHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.wang.avi.AVLoadingIndicatorView;
import com.welmevel.rightbe.CustomApplication;
import com.welmevel.rightbe.R;
import com.welmevel.rightbe.common.AppThemeUtils;
import com.welmevel.rightbe.common.BaseAnalyticsFragment;
import com.welmevel.rightbe.common.CommonUtils;
import com.welmevel.rightbe.common.GsonTools;
import com.welmevel.rightbe.gsonmodel.CircleLangModel;
import com.welmevel.rightbe.gsonmodel.CommonModel;
import com.welmevel.rightbe.https.HttpCallBack;
import com.welmevel.rightbe.https.HttpsUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WZTSubscribeFragment extends BaseAnalyticsFragment {
    /**
     * Built on the first onCreateView and returned unchanged afterwards, keeping rows and paging
     * state across view recreation.
     */
    private View rootView;
    private RecyclerView listview;
    /**
     * Shared by reference with the adapter; it is changed only inside the UI-thread callbacks
     * before notifyDataSetChanged.
     */
    private List<CircleLangModel> list;
    private WZTUserRecyclerAdapter adapter;
    /**
     * Next page to request, starting at 0; a non-empty page 0 response clears old rows before
     * adding.
     */
    private int pageindex = 0;
    private RefreshLayout mRefreshLayout;
    private boolean isHasMore = false;
    /**
     * Number of records asked for per page as pageRecord.
     */
    private final static int Records = 12;
    /**
     * Request dataId; keeps its default 0 without arguments.
     */
    private long id;
    private AVLoadingIndicatorView avi;

    /**
     * 获取该Fragment的实例---
     *
     * @return Fragment
     */
    public static WZTSubscribeFragment newInstance(long id) {
        // Storing the id in the arguments lets it survive framework recreation, which calls the
        // no-argument constructor; onCreate restores it.
        WZTSubscribeFragment fragment = new WZTSubscribeFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("id", id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // getArguments is null when the fragment was built without newInstance.
        if (bundle != null) {
            id = bundle.getLong("id");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // Later calls skip setup and reuse the cached view.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.wzt_viewpaper_layout,
                    container, false);
            avi = (AVLoadingIndicatorView) rootView.findViewById(R.id.avi);

            // Restarts paging at 0 so the first result replaces the list.
            pageindex = 0;
            if (list == null) {
                list = new ArrayList<CircleLangModel>();
            }
            listview = (RecyclerView) rootView.findViewById(R.id.wzt_listview);
            adapter = new WZTUserRecyclerAdapter(getActivity(), list);
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
            listview.setLayoutManager(mLayoutManager);
            listview.setHasFixedSize(false);
            listview.setNestedScrollingEnabled(false);
            ((DefaultItemAnimator) listview.getItemAnimator()).setSupportsChangeAnimations(false);//防止闪屏
            listview.setAdapter(adapter);
            mRefreshLayout = (RefreshLayout) rootView.findViewById(R.id.refreshLayout);
            BezierRadarHeader header = new BezierRadarHeader(getActivity()).setEnableHorizontalDrag(true);
            mRefreshLayout.setRefreshHeader(header);
            ClassicsFooter footer = new ClassicsFooter(getActivity()).setSpinnerStyle(SpinnerStyle.FixedBehind);
            mRefreshLayout.setRefreshFooter(footer);
            mRefreshLayout.setPrimaryColors(AppThemeUtils.getInstance().getRefreshBackgroundColor(), AppThemeUtils.getInstance().getRefreshAccessColor());
            // Refresh stays off, and load-more is switched on only after a non-empty page arrives.
            mRefreshLayout.setEnableRefresh(false);
            mRefreshLayout.setEnableLoadMore(false);
            // A load-more gesture fetches pageindex; both callbacks call finishLoadMore.
            mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore(RefreshLayout refreshlayout) {
                    getData();
                }
            });
            LinearLayout layout = rootView.findViewById(R.id.wzt_user_layout);
            layout.setBackgroundColor(AppThemeUtils.getInstance().getBackgroundColor());
            listview.setBackgroundColor(AppThemeUtils.getInstance().getBackgroundColor());
            // First request, for page 0.
            getData();
        } else {
            // The view may still be attached from an earlier container; detaching it allows the
            // caller to add it again.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }

        return rootView;
    }

    private void getData() {
        // miniAppDo is invoked from this new thread; results come back through the callback.
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                HashMap<String, String> map = new HashMap<>();
                map.put("token", CommonUtils.formatString(CustomApplication.loginModel.getToken()));
                map.put("dataId", "" + id);
                // Sent as text, e.g. page 1 becomes "1".
                map.put("pageIndex", "" + pageindex);
                map.put("pageRecord", "" + Records);
                HttpsUtils.miniAppDo(map, "weishu/theme/care/list.do", new HttpCallBack() {
                    @Override
                    public void onSuccess(final String data) {
                        // A detached fragment has no activity, so the result is ignored and state
                        // is left as it was.
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The footer ends before the flag is checked, whether the
                                    // request succeeded or not.
                                    mRefreshLayout.finishLoadMore();
                                    CommonModel model = GsonTools.getCommonModel(data);
                                    // Any flag other than "1" goes to showTip and leaves the list
                                    // alone.
                                    if (model.getFlag().equals("1")) {
                                        List<CircleLangModel> circleLangModel = GsonTools.getCircleLangModel(data);
                                        // A non-empty page enables load-more. Example: page 0 with
                                        // 5 items clears the list, leaves 5 rows and sets
                                        // pageindex to 1.
                                        if (circleLangModel != null && circleLangModel.size() > 0) {
                                            if (circleLangModel.size() >= 1) {
                                                mRefreshLayout.setEnableLoadMore(true);
                                            } else {
                                                mRefreshLayout.setEnableLoadMore(false);
                                            }
                                            if (pageindex == 0) {
                                                list.clear();
                                            }
                                            list.addAll(circleLangModel);
                                        } else {
                                            // A null or empty result disables load-more, ending
                                            // further requests from the footer.
                                            isHasMore = false;
                                            mRefreshLayout.setEnableLoadMore(false);
                                        }
                                        adapter.notifyDataSetChanged();
                                        // Advances only after rows were added, so the next request
                                        // follows on from them.
                                        if (circleLangModel != null && circleLangModel.size() > 0) {
                                            pageindex++;
                                        }
                                    } else {
                                        CustomApplication.showTip(model, getActivity());
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void onError(String error) {
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Errors only stop the footer; the same page is asked for on
                                    // the next pull.
                                    mRefreshLayout.finishLoadMore();
                                }
                            });
                        }
                    }
                });
            }
        });
        t.start();
    }
}
