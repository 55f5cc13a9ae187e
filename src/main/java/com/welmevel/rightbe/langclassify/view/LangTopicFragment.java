/*
 * Shows a paged list of topics loaded through CommonHttpRequestUttil.getTopicList, using a
 * SmartRefresh RefreshLayout for pull-to-refresh and load-more. A refresh resets pageindex to 0
 * and clears the list when the response arrives; load-more appends the next page of up to Records
 * items, and pageindex advances after each successful response. Unless fromSearch is set, each
 * fetch takes its query from the search box; when fromSearch is set, the search bar is hidden and
 * the caller supplies dataContent, dataType and dataId. A tapped row opens TopicContentActivity
 * only when AppCommon.showMemberNeed returns true. The soft keyboard is hidden on scroll, on
 * search and when the fragment is hidden.
 */
package com.welmevel.rightbe.langclassify.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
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
import com.welmevel.rightbe.R;
import com.welmevel.rightbe.common.AppCommon;
import com.welmevel.rightbe.common.AppThemeUtils;
import com.welmevel.rightbe.common.BaseAnalyticsFragment;
import com.welmevel.rightbe.common.callback.RequestCallback;
import com.welmevel.rightbe.common.httpRequest.CommonHttpRequestUttil;
import com.welmevel.rightbe.gsonmodel.TopicModel;
import com.welmevel.rightbe.lang.activity.LangPublishActivity;
import com.welmevel.rightbe.langclassify.activity.TopicContentActivity;

import java.util.ArrayList;
import java.util.List;

public class LangTopicFragment extends BaseAnalyticsFragment {

    private ListView listview;
    private MyAdapter adapter;
    /**
     * Cached so the view tree is inflated only once per fragment instance.
     */
    private View rootView; //缓存Fragment view
    private ImageView no_data_img;
    private List<TopicModel> list;
    private EditText search_edit;
    private Button search_button;

    /**
     * Read in onCreateView and getData, so it must be set before the view is created to hide the
     * search bar and keep dataContent from being overwritten.
     */
    public boolean fromSearch = false;

    /**
     * Page size sent with every topic request.
     */
    private static final int Records = 12;
    private RefreshLayout mRefreshLayout;     //智能刷新
    /**
     * Index of the next page to request; 0 means the first page.
     */
    private int pageindex = 0;
    public String dataContent = "";
    /**
     * dataType and dataId are not assigned in this class; they go to getTopicList as set by the
     * holder of the fragment, or as null.
     */
    public String dataType;
    public String dataId;

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Hiding the fragment, for example through a fragment transaction, also dismisses any
        // keyboard it raised.
        super.onHiddenChanged(hidden);
        if (hidden) {
            hintKeyBoard();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (rootView == null) {
            rootView = inflater.inflate(R.layout.lang_topic_layout, container, false);

            // list survives view re-creation; the adapter reads it directly.
            if (list == null) {
                list = new ArrayList<>();
            }
            search_edit = (EditText) rootView.findViewById(R.id.search_edit);
            search_edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Only the keyboard's search action starts a search and is consumed; other
                    // editor actions fall through to default handling.
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        String content = search_edit.getText().toString().trim();
                        //请求搜索  传入搜索内容，搜索iD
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
                public void onClick(View v) {
                    //搜索
                    onClickSearch(v);
                }
            });
            pageindex = 0;

            no_data_img = (ImageView) rootView.findViewById(R.id.no_data_img);
            // Stays visible until a non-empty page arrives.
            no_data_img.setVisibility(View.VISIBLE);
            listview = (ListView) rootView.findViewById(R.id.classify_listview);
            adapter = new MyAdapter();
            listview.setAdapter(adapter);

            listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (getActivity() == null) {
                        return;
                    }
                    if (position < 0) {
                        position = 0;
                    }

                    // The topic opens only when showMemberNeed returns true; otherwise the tap
                    // ends here.
                    if (AppCommon.showMemberNeed(getActivity(),false,"亲，您即将阅读的是会员专属文案，需要开通会员哦。是否现在开通会员？")) {
                        TopicModel model = list.get(position);
                        Intent intent = new Intent(getActivity(), TopicContentActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("model", model);
                        intent.putExtras(bundle);
                        startActivity(intent);

                    }
                }
            });

            listview.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    // The keyboard is hidden when the user starts dragging or flinging, not when
                    // scrolling stops.
                    if (scrollState == SCROLL_STATE_FLING || scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                        //隐藏键盘
                        hintKeyBoard();
                    }
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                }
            });

            //初始化刷新控件
            mRefreshLayout = (RefreshLayout) rootView.findViewById(R.id.refreshLayout);
            mRefreshLayout.setRefreshHeader(new BezierRadarHeader(getActivity()).setEnableHorizontalDrag(true));
            mRefreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()).setSpinnerStyle(SpinnerStyle.FixedBehind));

            mRefreshLayout.setPrimaryColors(AppThemeUtils.getInstance().getRefreshBackgroundColor(), AppThemeUtils.getInstance().getRefreshAccessColor());
            mRefreshLayout.setEnableRefresh(true);
            mRefreshLayout.setEnableLoadMore(true);
            mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(RefreshLayout refreshLayout) {
                    // Refresh restarts at page 0. Load-more keeps pageindex, which the previous
                    // successful response already advanced.
                    pageindex = 0;
                    getData();
                }
            });
            mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore(RefreshLayout refreshLayout) {
                    getData();
                }
            });

            RelativeLayout historyContainor = (RelativeLayout) rootView.findViewById(R.id.lang_topic_layout);
            historyContainor.setBackgroundColor(AppThemeUtils.getInstance().getBackgroundColor());
            listview.setBackgroundColor(AppThemeUtils.getInstance().getBackgroundColor());
            search_edit.setHintTextColor(AppThemeUtils.getInstance().getSearchLightTextColor());
            search_edit.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());

            RelativeLayout searchLayout = (RelativeLayout) rootView.findViewById(R.id.search_top);
            searchLayout.setBackgroundColor(AppThemeUtils.getInstance().getSearchBgColor());


            RelativeLayout search_shape_layout = (RelativeLayout) rootView.findViewById(R.id.search_shape_layout);
            search_shape_layout.setBackgroundResource(AppThemeUtils.getInstance().getSearchBackground());

            // With the search bar gone, the query comes only from the public fields set by the
            // caller.
            if (fromSearch) {
                searchLayout.setVisibility(View.GONE);
            }
            // The list is empty on first creation, so this triggers the initial load through
            // autoRefresh.
            getFirstData(false);

        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
            // A re-created view reloads only if the list is still empty; existing rows are kept.
            getFirstData(false);
        }
        return rootView;
    }

    /**
     * Returns early until onCreateView has built the list view. With an empty list it starts a
     * refresh; with data and fromActivity true, it only jumps back to the first row.
     */
    public void getFirstData(boolean fromActivity) {
        if (listview == null || list == null) {
            return;
        }
        if (list.size() == 0) {
            if (mRefreshLayout != null) {
                pageindex = 0;
                // autoRefresh plays the header animation and fires the refresh listener, which
                // calls getData for page 0.
                mRefreshLayout.autoRefresh();
            }
        } else if (fromActivity) {
            listview.setSelection(0);
        }
    }

    private void getData() {
        if (listview == null) {
            return;
        }
        // The search box is re-read on every fetch, so load-more pages use the text currently
        // typed, not the text from the last refresh.
        if (search_edit != null && !fromSearch) {
            if (search_edit.getText() != null) {
                dataContent = search_edit.getText().toString();
            } else {
                dataContent = "";
            }
        }
        CommonHttpRequestUttil.getTopicList(dataId,dataType, dataContent, pageindex, Records,new RequestCallback() {
            @Override
            public void onResult(Object obj, int status) {
                // With no activity the response is dropped, and the refresh spinner is not
                // finished here.
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            // Loading state means a load-more is in progress and the new page is
                            // appended. Otherwise this is a refresh, and the list is cleared
                            // before status is checked, so a refresh that then fails leaves the
                            // list empty.
                            if (mRefreshLayout.getState() == RefreshState.Loading) {
                                mRefreshLayout.finishLoadMore();
                            } else {
                                mRefreshLayout.finishRefresh();
                                list.clear();
                                adapter.notifyDataSetChanged();
                            }
                            if (status == 200) {
                                if (obj != null) {
                                    // obj is cast unchecked; the request must deliver a List of
                                    // TopicModel.
                                    List<TopicModel> modes = (List<TopicModel>)obj;
                                    // A non-empty page hides the no-data image and keeps load-more
                                    // on. An empty page turns load-more off until a later
                                    // non-empty page switches it back on.
                                    if (modes.size() > 0) {
                                        no_data_img.setVisibility(View.INVISIBLE);
                                        if (modes.size() >= 1) {
                                            mRefreshLayout.setEnableLoadMore(true);
                                        } else {
                                            mRefreshLayout.setEnableLoadMore(false);
                                        }
                                        list.addAll(modes);

                                    } else {
                                        mRefreshLayout.setEnableLoadMore(false);
                                    }
                                    adapter.notifyDataSetChanged();
                                    // After the first page the list jumps back to the top.
                                    if (pageindex == 0) {
                                        listview.setSelection(0);
                                    }
                                    // Advances only on status 200 with a non-null result, so a
                                    // failed load-more retries the same page. Example: refresh
                                    // loads page 0 and sets 1; the next load-more requests page 1
                                    // and sets 2.
                                    pageindex++;
                                }
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Reads the outer list directly, so every change to list must be followed by
     * notifyDataSetChanged, as getData does.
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
            return position;
        }

        @Override
        public boolean isEnabled(int position) {
            return super.isEnabled(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled, so every subview is set again on each call rather than only after
            // inflation.
            if (convertView == null) {
                convertView = View.inflate(getActivity(), R.layout.classify_item_layout, null);
            }
            TopicModel model = list.get(position);
            ImageView icon = (ImageView) convertView.findViewById(R.id.classify_icon);
            TextView name = (TextView) convertView.findViewById(R.id.classify_name);
            TextView wzCount=(TextView)convertView.findViewById(R.id.wzt_count);

            View iconBg = convertView.findViewById(R.id.icon_bg);
            ImageView privateImg = (ImageView) convertView.findViewById(R.id.private_icon);
            ImageView authorImg = (ImageView) convertView.findViewById(R.id.author_icon);
            // The three overlay views are hidden on every row, including recycled ones.
            iconBg.setVisibility(View.INVISIBLE);
            privateImg.setVisibility(View.INVISIBLE);
            authorImg.setVisibility(View.INVISIBLE);
            RequestOptions options = new RequestOptions() .error(AppThemeUtils.getInstance().getDefaultImageBg());
            RequestOptions optionsForCircle = RequestOptions.bitmapTransform(new RoundedCorners(5));
            // Any exception thrown while starting the image load is reported through uploadError,
            // and the row is still filled in.
            try {
                Glide.with(getActivity())
                        .load(model.getIcon())
                        .apply(optionsForCircle)
                        .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                        .dontAnimate()
                        .into(icon);
            } catch (Exception e) {
                LangPublishActivity.uploadError("分类列表加载图片报错：" + e.getLocalizedMessage());
            }
            name.setText(model.getTopicName());
            name.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());

            RelativeLayout item = (RelativeLayout) convertView.findViewById(R.id.classify_item);
            item.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());
            LinearLayout line = (LinearLayout) convertView.findViewById(R.id.classify_item_line);
            line.setBackgroundColor(AppThemeUtils.getInstance().getBackgroundColor());
            // The count is shown after a fixed label prefix.
            wzCount.setText("文案数量："+model.getContentCount());
            return convertView;
        }
    }

    /**
     * Does nothing without an activity or without a focused view that has a window token.
     */
    public void hintKeyBoard() {
        if (getActivity() == null) {
            return;
        }
        //拿到InputMethodManager
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        //如果window上view获取焦点 && view不为空
        if (imm.isActive() && getActivity().getCurrentFocus() != null && getActivity().getCurrentFocus().getWindowToken() != null) {
            //拿到view的token 不为空
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * The keyboard is hidden before the refresh starts, and the typed text is copied into
     * dataContent.
     */
    private void onClickSearch(View v) {
        //请求搜索  传入搜索内容，搜索iD

        hintKeyBoard();
        dataContent = search_edit.getText().toString();

        if (mRefreshLayout != null) {
            Log.e("TAG", "进来获取数据了刷新界面");
            // Starts an animated refresh whose listener resets pageindex to 0 and refetches with
            // the new text.
            mRefreshLayout.autoRefresh(100,300,1,false);
        }
    }
}
