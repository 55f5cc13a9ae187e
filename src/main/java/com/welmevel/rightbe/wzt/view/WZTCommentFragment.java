/*
 * Shows the comments of one item, named by the id and owner user id in the arguments, loaded page
 * by page into a RecyclerView with a load-more footer. getData is the only loader: it runs once
 * when the view is first built and then on each load-more, sends pageindex, and on a non-empty
 * page appends rows and advances pageindex. The list object is shared with the adapter, so every
 * change is made on the list and followed by notifyDataSetChanged. The view is built once and
 * kept, so coming back to the fragment reuses the loaded rows without a new request.
 */
package com.welmevel.rightbe.wzt.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.welmevel.rightbe.gsonmodel.CommonModel;
import com.welmevel.rightbe.gsonmodel.DryCommentModel;
import com.welmevel.rightbe.https.HttpCallBack;
import com.welmevel.rightbe.https.HttpsUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Comments of one item from "weishu/theme/comment/list.do", newest first, Records rows per page.
 * Writing a comment is left to the host through MyCommentListener; the host hands the new
 * comment back with addComment.
 */
public class WZTCommentFragment extends BaseAnalyticsFragment {

    public interface MyCommentListener {
        void commentSend();
    }

    private View rootView;
    private RecyclerView listview;
    private List<DryCommentModel> list;
    private WZTCommentRecyclerAdapter adapter;
    /**
     * Index of the next page to ask for; it only grows, and stays 0 until the first non-empty page
     * arrives.
     */
    private int pageindex = 0;
    private RefreshLayout mRefreshLayout;
    /**
     * Rows asked for per page, sent as pageRecord.
     */
    private final static int Records = 12;
    private long id;
    private String wztUserId;
    private AVLoadingIndicatorView avi;
    private MyCommentListener myCommentListener;

    public static WZTCommentFragment newInstance(long id, String wztUserId) {
        WZTCommentFragment fragment = new WZTCommentFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("id", id);
        bundle.putString("userid", wztUserId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            id = bundle.getLong("id");
            wztUserId = bundle.getString("userid");
        }
        // Only a host activity that implements MyCommentListener receives the write-comment taps;
        // with any other host the tap does nothing.
        if (getActivity() instanceof MyCommentListener) {
            myCommentListener = (MyCommentListener) getActivity();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.wzt_comment_layout, container, false);
            avi = (AVLoadingIndicatorView) rootView.findViewById(R.id.avi);
            if (list == null) {
                list = new ArrayList<DryCommentModel>();
            }
            listview = (RecyclerView) rootView.findViewById(R.id.wzt_listview);
            adapter = new WZTCommentRecyclerAdapter(getActivity(), list, id, wztUserId);
            listview.setLayoutManager(new LinearLayoutManager(getContext()));
            listview.setHasFixedSize(false);
            listview.setNestedScrollingEnabled(false);
            ((DefaultItemAnimator) listview.getItemAnimator()).setSupportsChangeAnimations(false);
            listview.setAdapter(adapter);
            mRefreshLayout = (RefreshLayout) rootView.findViewById(R.id.refreshLayout);
            mRefreshLayout.setRefreshHeader(new BezierRadarHeader(getActivity()).setEnableHorizontalDrag(true));
            mRefreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()).setSpinnerStyle(SpinnerStyle.FixedBehind));
            mRefreshLayout.setPrimaryColors(AppThemeUtils.getInstance().getRefreshBackgroundColor(), AppThemeUtils.getInstance().getRefreshAccessColor());
            // Pull to refresh stays off for good; load more stays off until a page with rows
            // arrives.
            mRefreshLayout.setEnableRefresh(false);
            mRefreshLayout.setEnableLoadMore(false);
            mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore(RefreshLayout refreshlayout) {
                    getData();
                }
            });
            TextView write_comment_text = (TextView) rootView.findViewById(R.id.write_comment_text);
            write_comment_text.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
            write_comment_text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (myCommentListener != null) {
                        myCommentListener.commentSend();
                    }
                }
            });
            LinearLayout layout = rootView.findViewById(R.id.wzt_user_layout);
            layout.setBackgroundColor(AppThemeUtils.getInstance().getBackgroundColor());
            listview.setBackgroundColor(AppThemeUtils.getInstance().getBackgroundColor());
            getData();
        } else {
            // A reused view may still be attached to its old container; it is removed first
            // because a view can have only one parent, and adding it again would throw.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    /**
     * Puts a comment just written by the host at the top of the list.
     */
    public void addComment(DryCommentModel model) {
        // Does nothing before the view exists, since list and adapter are created in onCreateView.
        if (list == null || adapter == null) {
            return;
        }
        list.add(0, model);
        adapter.notifyDataSetChanged();
        listview.scrollToPosition(0);
    }

    private void getData() {
        HashMap<String, String> map = new HashMap<>();
        // The token is sent only for a logged-in user; the list is requested either way.
        if (CommonUtils.isLogin()) {
            map.put("token", CustomApplication.loginModel.getToken());
        }
        map.put("dataId", "" + id);
        map.put("dataWay", "0");
        map.put("pageIndex", "" + pageindex);
        map.put("pageRecord", "" + Records);
        HttpsUtils.miniAppDo(map, "weishu/theme/comment/list.do", new HttpCallBack() {
            @Override
            public void onSuccess(final String data) {
                // A reply that arrives after the fragment has left its activity is dropped.
                if (getActivity() == null) {
                    return;
                }
                // The reply is handled on the UI thread because it touches the views and the
                // shared list.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The footer spinner is stopped first on every reply, whether or not it
                        // succeeded.
                        mRefreshLayout.finishLoadMore();
                        CommonModel model = GsonTools.getCommonModel(data);
                        if (model.getFlag().equals("1")) {
                            List<DryCommentModel> comments = GsonTools.getDryCommentModel1(data);
                            if (comments != null && comments.size() > 0) {
                                // Page 0 replaces whatever is in the list; later pages append.
                                if (pageindex == 0) {
                                    list.clear();
                                }
                                list.addAll(comments);
                                // Example: a first reply with 12 rows gives 12 rows and pageindex
                                // 1; the next load-more asks for pageIndex=1; a reply with no rows
                                // leaves pageindex alone and turns load-more off.
                                pageindex++;
                                mRefreshLayout.setEnableLoadMore(true);
                            } else {
                                mRefreshLayout.setEnableLoadMore(false);
                            }
                            adapter.notifyDataSetChanged();
                        } else {
                            // Any other flag is handed to CustomApplication.showTip, and the list
                            // is left unchanged.
                            CustomApplication.showTip(model, getActivity());
                        }
                    }
                });
            }

            @Override
            public void onError(String error) {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // On a network error only the footer stops; pageindex stays, so the
                            // next load-more asks for the same page again.
                            mRefreshLayout.finishLoadMore();
                        }
                    });
                }
            }
        });
    }
}
