/*
 * Shows a paged grid of entries fetched from the server, three per ListView row, with
 * pull-to-refresh, load-more and a search box. A search, updateData, getFirstData on an empty
 * list, and a pull on the header all end in the refresh listener. That listener resets pageindex
 * to 0 and calls getData, while load-more calls getData with the current page. getData sends the
 * request on a new thread; back on the UI thread it either replaces the list (refresh) or appends
 * to it (load-more), then advances pageindex. MyAdapter maps each row to three consecutive list
 * entries sized to imgW, and tapping a cell opens that entry through WZTUtils. dataType and userid
 * are read on every fetch, so a change takes effect from the next request.
 */
package com.welmevel.rightbe.wzt.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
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
import com.welmevel.rightbe.wzt.activity.ClassifyActivity;
import com.welmevel.rightbe.wzt.model.WZTUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 我的微纸条
 */

public class MyWZTFragment extends BaseAnalyticsFragment {

    /**
     * getCount and getView both divide the list by this value, but getView's cell handling is
     * written for exactly three slots.
     */
    private final int linecount = 3;//每行显示的张数

    private ListView listview;
    /**
     * Shared by the adapter and the network callbacks; it is only cleared or extended inside
     * runOnUiThread blocks, followed by notifyDataSetChanged.
     */
    private List<WeiShuInfoDetailModel> list;//数据源
    private EditText search_edit;//查询
    private RefreshLayout mRefreshLayout;
    private Button search_button;//查询按钮
    /**
     * Sent as dataUserId, and only when dataType is not 1.
     */
    public String userid = null;//用户id
    /**
     * Any value other than 1 takes the user-list branch in getData.
     */
    public int dataType = 0;//0，是获取我的微纸条，1是最新微纸条
    /**
     * Zero-based page number sent as pageIndex. It is reset to 0 before each refresh and
     * incremented once per successful response, so after a refresh and two load-mores it is 3.
     */
    private int pageindex = 0;//页数
    private LinearLayout my_classify_layout;//我的分类
    private MyAdapter adapter;//适配器
    private ImageView no_data_img;//无数据的时候显示
    private boolean isHasMore = false;//是否有更多
    private RelativeLayout search_top;
    /**
     * Pixel width of each cell's square image and of its title, applied on every getView call.
     */
    private int imgW = 0;//控件宽度
    /**
     * Kept across view recreation so the list, adapter and listeners are built only once per
     * fragment instance.
     */
    private View rootView;
    /**
     * Page size sent as pageRecord; 12 entries fill four rows of three.
     */
    private static final int Records = 12;
    /**
     * True while a request is in flight; getData sets it and the network callbacks clear it, which
     * stops overlapping fetches.
     */
    private boolean isGetting = false;

    private String dataContent = "";

    public MyWZTFragment() {

    }

    /**
     * Three equal cells after taking 40 times the screen density off the width; for a 1080 px
     * screen at density 3 this gives (1080 - 120) / 3 = 320 px.
     */
    private void calculateImageWidth() {
        imgW = (int) ((ScreenUtils.getScreenWidth(getActivity()) -
                ScreenUtils.getScreenDensity(getActivity()) * 40) / 3);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rows bound after this call use the new width, because getView reapplies layout params on
        // every bind.
        calculateImageWidth();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The first call inflates and wires everything; later calls reuse the cached view.
        if (rootView == null) {
            this.rootView = inflater.inflate(R.layout.my_wzt_layout, container, false);
            pageindex = 0;
            // The list is created only once, and imgW is computed together with it using the same
            // formula as calculateImageWidth.
            if (list == null) {
                list = new ArrayList<>();
                imgW = (int) ((ScreenUtils.getScreenWidth(getActivity()) -
                        ScreenUtils.getScreenDensity(getActivity()) * 40) / 3);
            }
            no_data_img = (ImageView) rootView.findViewById(R.id.no_data_img);
            listview = (ListView) rootView.findViewById(R.id.wzt_listview);
            adapter = new MyAdapter();
            listview.setAdapter(adapter);
            // This only logs; real taps are handled by per-cell listeners in getView, because one
            // row holds three entries.
            listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Log.e("TAG", "position=" + position);
                }
            });
            listview.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    // Hides the keyboard as soon as the user starts dragging or flinging the list.
                    if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING || scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                        hintKeyBoard();
                    }
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                }
            });
            my_classify_layout = (LinearLayout) rootView.findViewById(R.id.my_classify_layout);
            my_classify_layout.setClickable(true);
            my_classify_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Guards against a tap arriving after the fragment has been detached from its
                    // activity.
                    if (getActivity() != null) {
                        Intent intent = new Intent(getActivity(), ClassifyActivity.class);
                        intent.putExtra("title", "我的分类");
                        startActivity(intent);
                    }
                }
            });
            mRefreshLayout = (RefreshLayout) rootView.findViewById(R.id.refreshLayout);
            mRefreshLayout.setRefreshHeader(new BezierRadarHeader(getActivity()).setEnableHorizontalDrag(true));
            mRefreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()).setSpinnerStyle(SpinnerStyle.FixedBehind));
            mRefreshLayout.setPrimaryColors(AppThemeUtils.getInstance().getRefreshBackgroundColor(), AppThemeUtils.getInstance().getRefreshAccessColor());
            mRefreshLayout.setEnableRefresh(true);
            // Load-more stays off until a response brings at least one entry.
            mRefreshLayout.setEnableLoadMore(false);

            // Every refresh path lands here: resetting to page 0 before fetching makes the success
            // branch replace the list rather than append to it.
            mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(RefreshLayout refreshlayout) {
                    hintKeyBoard();
                    pageindex = 0;
                    getData();
                }
            });
            // pageindex already holds the next page to ask for, because it was advanced after the
            // last successful response.
            mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore(RefreshLayout refreshlayout) {
                    getData();
                }
            });
            search_top = (RelativeLayout) rootView.findViewById(R.id.search_top);
            search_edit = (EditText) rootView.findViewById(R.id.search_edit);
            // The keyboard's search action is treated like the button; returning true consumes the
            // action.
            search_edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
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
                public void onClick(View v) {
                    onClickSearch(v);
                }
            });

            ((RelativeLayout) rootView.findViewById(R.id.my_wzt_layout)).setBackgroundColor(AppThemeUtils.getInstance().getMainColor());
            listview.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());
            listview.setDivider(new ColorDrawable(AppThemeUtils.getInstance().getMainColor()));
            listview.setDividerHeight(10);
            ((LinearLayout) rootView.findViewById(R.id.top_layout)).setBackgroundColor(AppThemeUtils.getInstance().getMainColor());
            search_top.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());
            search_edit.setHintTextColor(AppThemeUtils.getInstance().getSearchLightTextColor());
            search_edit.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
            my_classify_layout.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());
            ((TextView) rootView.findViewById(R.id.classify_text)).setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());

            ((RelativeLayout) rootView.findViewById(R.id.search_shape_layout)).setBackgroundResource(AppThemeUtils.getInstance().getSearchBackground());

            // The initial fetch runs without the header animation. The layout is not in the
            // Refreshing state then, so the success path takes the load-more branch and appends to
            // the still-empty list.
            getData();

        } else {
            // The cached view may still be attached to its old container; ViewGroup.addView throws
            // IllegalStateException for a child that already has a parent, so it is detached
            // before being returned.
            final ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }


    /**
     * Hides the soft keyboard from whichever view has focus; does nothing when detached or when
     * nothing is focused.
     */
    public void hintKeyBoard() {
        if (getActivity() == null) {
            return;
        }
        //拿到InputMethodManager
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        //如果window上view获取焦点 && view不为空
        if (imm.isActive() && getActivity().getCurrentFocus() != null) {
            //拿到view的token 不为空
            if (getActivity().getCurrentFocus().getWindowToken() != null) {
                //表示软键盘窗口总是隐藏，除非开始时以SHOW_FORCED显示。
                imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }


    //查询按钮被点击
    private void onClickSearch(View v) {
        // The keyword is not passed on from here; getData reads it from the edit box itself when
        // the request is built.
        hintKeyBoard();
        dataContent = search_edit.getText().toString();

        if (mRefreshLayout != null) {
            Log.e("TAG", "进来获取数据了刷新界面");
            // Drives the refresh header programmatically; with the last argument false it also
            // fires onRefresh, so a search runs through the normal refresh path from page 0.
            mRefreshLayout.autoRefresh(100, 300, 1.0f, false);
        }
    }

    //获取第一页的数据
    public void getFirstData(boolean isScrowToTop) {
        // Before onCreateView has run there is nothing to load into, so the call does nothing. An
        // empty list triggers a refresh; otherwise it only scrolls to the top when asked.
        if (listview == null) {
            return;
        }
        if (list != null) {
            if (list.size() == 0) {
                if (mRefreshLayout != null) {
                    pageindex = 0;
                    mRefreshLayout.autoRefresh();
                }
            } else {
                if (isScrowToTop) {
                    listview.setSelection(0);
                }
            }
        }
    }

    //更新数据
    public void updateData() {
        // Forces a reload from page 0 through the refresh listener, whatever the list currently
        // holds.
        if (listview == null || list == null) {
            return;
        }
        if (mRefreshLayout != null) {
            pageindex = 0;
            mRefreshLayout.autoRefresh();
        }
    }

    //获取数据列表
    private void getData() {
        if (listview == null) {
            return;
        }
        // An overlapping call closes whichever spinner its caller opened and returns, so the
        // header or footer does not keep spinning; the earlier request finishes normally.
        if (isGetting) {
            if (mRefreshLayout.getState() == RefreshState.Refreshing) {
                mRefreshLayout.finishRefresh();
            } else {
                mRefreshLayout.finishLoadMore();
            }
            return;
        }
        // Set on the calling thread before the worker starts, so a second call arriving at once
        // already sees it.
        isGetting = true;
        new Thread() {
            @Override
            public void run() {
                super.run();
                // The query is read when the request is built, so text edited after a search also
                // changes what later load-more pages ask for.
                String query_content = search_edit.getText().toString();
                HashMap<String, String> map = new HashMap<>();
                map.put("token", CommonUtils.formatString(CustomApplication.loginModel.getToken()));
                String url;
                // dataType 1 selects the latest-list endpoint with no user filter; any other value
                // selects the per-user endpoint.
                if (dataType == 1) {
                    url = "weishu/theme/latest/list.do";
                } else {
                    map.put("dataUserId", userid);
                    url = "weishu/theme/user/list.do";
                }
                map.put("dataContent", CommonUtils.formatString(query_content));
                map.put("pageIndex", "" + pageindex);
                map.put("pageRecord", "" + Records);
                HttpsUtils.miniAppDo(map, url, new HttpCallBack() {
                    @Override
                    public void onSuccess(final String data) {
                        Log.e("微纸条", data + "\n");
                        // Cleared before the activity check, so a response that arrives after
                        // detachment still frees the fragment for later fetches.
                        isGetting = false;
                        if (getActivity() == null) {
                            return;
                        }
                        final CommonModel commonModel = GsonTools.getCommonModel(data);
                        // Only flag "1" parses entries; any other flag takes the tip branch below.
                        if (commonModel.getFlag().equals("1")) {
                            final List<WeiShuInfoDetailModel> models = GsonTools.getWeiShuInfoDetailModel(data);
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The layout state tells refresh from load-more: a refresh
                                    // clears the list before adding, so page 0 replaces the old
                                    // contents, while a load-more appends.
                                    if (mRefreshLayout.getState() == RefreshState.Refreshing) {
                                        mRefreshLayout.finishRefresh();
                                        list.clear();
                                    } else {
                                        mRefreshLayout.finishLoadMore();
                                    }
                                    // A page with entries turns load-more on; an empty page turns
                                    // it off, so the footer stops asking for further pages.
                                    if (models != null && models.size() > 0) {
                                        no_data_img.setVisibility(View.INVISIBLE);
                                        if (models.size() >= 1) {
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
                                    // pageindex still holds the number of the page just loaded, so
                                    // this detects the first page before the increment below.
                                    if (pageindex == 0) {
                                        listview.setSelection(0);
                                    }
                                    // Advanced only on a successful flag. After a refresh loads
                                    // page 0 this becomes 1, so the next load-more asks for page
                                    // 1.
                                    pageindex++;
                                }
                            });
                        } else {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // When the server reports failure, a refresh empties the list,
                                    // while a load-more keeps the current entries and page number,
                                    // so the next load-more repeats the same page.
                                    if (mRefreshLayout.getState() == RefreshState.Refreshing) {
                                        mRefreshLayout.finishRefresh();
                                        list.clear();
                                        adapter.notifyDataSetChanged();
                                    } else {
                                        mRefreshLayout.finishLoadMore();
                                    }
                                    CustomApplication.showTip(commonModel, getActivity());
                                }
                            });
                        }
                    }

                    @Override
                    public void onError(final String error) {
                        // A failed request leaves pageindex unchanged, so the next load-more asks
                        // for the same page again. A failed refresh (pageindex back at 0) also
                        // empties the list.
                        isGetting = false;
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (mRefreshLayout.getState() == RefreshState.Refreshing) {
                                        mRefreshLayout.finishRefresh();
                                        list.clear();
                                        adapter.notifyDataSetChanged();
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

    private void onClickItem(View view) {
        hintKeyBoard();
        // The tag holds the absolute list index set in getView; for example, the third cell of row
        // 2 carries 2 * 3 + 2 = 8.
        int position = (Integer) view.getTag();
        WeiShuInfoDetailModel detailModel = list.get(position);
        Log.e("详情", detailModel.getTitle() + "\n");
        WZTUtils.goToWZT(getActivity(), detailModel);
    }

    /**
     * Presents the flat list as rows of up to three cells; every cell is bound from list entries
     * by index.
     */
    private class MyAdapter extends BaseAdapter {


        @Override
        public int getCount() {
            // Rounds up: 7 entries give 7 / 3 = 2 full rows plus 1 partial row, so 3 rows in all;
            // an empty list gives 0.
            int size = list.size() / linecount;
            if (list.size() % linecount > 0) {
                return size + 1;
            }
            return size;
        }

        @Override
        public boolean isEnabled(int position) {
            return super.isEnabled(position);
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
        public View getView(int position, View convertView, ViewGroup parent) {
            WeiShuInfoDetailModel weiShuInfoDetailModel = null;
            // A recycled row still carries the visibility, tags and text of the entries it showed
            // before, which is why every cell is reset below.
            if (convertView == null) {
                convertView = View.inflate(getActivity(), R.layout.wzt_listview_item, null);
            }
            LinearLayout layout1 = convertView.findViewById(R.id.wzt_layout_1);
            LinearLayout layout2 = convertView.findViewById(R.id.wzt_layout_2);
            LinearLayout layout3 = convertView.findViewById(R.id.wzt_layout_3);
            ImageView img1 = convertView.findViewById(R.id.wzt_img1);
            TextView readcount1 = convertView.findViewById(R.id.wzt_readcount_1);
            TextView privateText1 = convertView.findViewById(R.id.private_text_1);
            TextView text1 = convertView.findViewById(R.id.wzt_text1);
            ImageView img2 = convertView.findViewById(R.id.wzt_img2);
            TextView readcount2 = convertView.findViewById(R.id.wzt_readcount_2);
            TextView privateText2 = convertView.findViewById(R.id.private_text_2);
            TextView text2 = convertView.findViewById(R.id.wzt_text2);
            ImageView img3 = convertView.findViewById(R.id.wzt_img3);
            TextView readcount3 = convertView.findViewById(R.id.wzt_readcount_3);
            TextView privateText3 = convertView.findViewById(R.id.private_text_3);
            TextView text3 = convertView.findViewById(R.id.wzt_text3);
            // Every cell, including its private label, is hidden first, so that a recycled row
            // never shows stale entries in slots the current row does not fill.
            img1.setVisibility(View.GONE);
            layout1.setVisibility(View.GONE);
            readcount1.setVisibility(View.GONE);
            privateText1.setVisibility(View.GONE);
            text1.setVisibility(View.GONE);
            img2.setVisibility(View.GONE);
            layout2.setVisibility(View.GONE);
            readcount2.setVisibility(View.GONE);
            privateText2.setVisibility(View.GONE);
            text2.setVisibility(View.GONE);
            img3.setVisibility(View.GONE);
            layout3.setVisibility(View.GONE);
            readcount3.setVisibility(View.GONE);
            privateText3.setVisibility(View.GONE);
            text3.setVisibility(View.GONE);

            ((LinearLayout) convertView.findViewById(R.id.wzt_listview_item_layout)).setBackgroundColor(AppThemeUtils.getInstance().getMainColor());
            text1.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
            text2.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
            text3.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
            img1.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());
            img2.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());
            img3.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());
            Log.e("微纸条", "position=" + position + "\n");
            // pos is the index of the row's first entry, and count is the number of entries left,
            // capped at three. With 7 entries, row 2 gives pos 6 and 7 - 6 = 1, so only the first
            // cell is shown.
            int pos = position * linecount;
            int count;
            if (list.size() - pos < 3) {
                count = 0;
                for (int i = pos; (list.size() - i) > 0; i++) {
                    count++;
                }
            } else {
                count = 3;
            }

            RequestOptions options = new RequestOptions().error(AppThemeUtils.getInstance().getDefaultImageBg());

            // Glide transform that rounds the cover's corners with a 15 px radius.
            RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(15));
            // The loop index selects the cell slot (0, 1 or 2), and pos + i is the matching list
            // entry.
            for (int i = 0; i < count; i++) {
                weiShuInfoDetailModel = list.get(pos + i);
                Log.e("微纸条", "标题=" + weiShuInfoDetailModel.getTitle() + "\n");
                if (i == 0) {
                    img1.setVisibility(View.VISIBLE);
                    layout1.setVisibility(View.VISIBLE);
                    readcount1.setVisibility(View.VISIBLE);
                    text1.setVisibility(View.VISIBLE);
                    // The square image size and the title width are set on every bind, so rows
                    // rebound after a width change pick up the new imgW.
                    ViewGroup.LayoutParams params = img1.getLayoutParams();
                    params.width = imgW;
                    params.height = imgW;
                    img1.setLayoutParams(params);
                    ViewGroup.LayoutParams params2 = text1.getLayoutParams();
                    params2.width = imgW;
                    text1.setLayoutParams(params2);
                    Glide.with(getActivity())
                            .load(weiShuInfoDetailModel.getCover())
                            .apply(requestOptions)
                            .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                            .dontAnimate()
                            .into(img1);
                    text1.setText(weiShuInfoDetailModel.getTitle());
                    readcount1.setText(CommonUtils.getDisplayCount(weiShuInfoDetailModel.getRealcount()));
                    // The private label is shown only for entries whose getVisible is false; the
                    // reset above hides it again on the next bind.
                    if (!weiShuInfoDetailModel.getVisible()) {
                        privateText1.setVisibility(View.VISIBLE);
                    }
                    // Stores the absolute list index that onClickItem reads back to find the
                    // entry.
                    layout1.setTag(pos + i);
                    layout1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onClickItem(v);
                        }
                    });
                } else if (i == 1) {
                    // The second slot is bound the same way as the first.
                    img2.setVisibility(View.VISIBLE);
                    layout2.setVisibility(View.VISIBLE);
                    readcount2.setVisibility(View.VISIBLE);
                    text2.setVisibility(View.VISIBLE);
                    ViewGroup.LayoutParams params = img2.getLayoutParams();
                    params.width = imgW;
                    params.height = imgW;
                    img2.setLayoutParams(params);
                    ViewGroup.LayoutParams params2 = text2.getLayoutParams();
                    params2.width = imgW;
                    text2.setLayoutParams(params2);

                    Glide.with(getActivity())
                            .load(weiShuInfoDetailModel.getCover())
                            .apply(requestOptions)
                            .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                            .dontAnimate()
                            .into(img2);
                    text2.setText(weiShuInfoDetailModel.getTitle());
                    readcount2.setText(CommonUtils.getDisplayCount(weiShuInfoDetailModel.getRealcount()));
                    if (!weiShuInfoDetailModel.getVisible()) {
                        privateText2.setVisibility(View.VISIBLE);
                    }
                    layout2.setTag(pos + i);
                    layout2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onClickItem(v);
                        }
                    });
                } else if (i == 2) {
                    // The third slot is bound the same way; with count capped at three, no further
                    // slot is reached.
                    img3.setVisibility(View.VISIBLE);
                    layout3.setVisibility(View.VISIBLE);
                    readcount3.setVisibility(View.VISIBLE);
                    text3.setVisibility(View.VISIBLE);
                    ViewGroup.LayoutParams params = img3.getLayoutParams();
                    params.width = imgW;
                    params.height = imgW;
                    img3.setLayoutParams(params);
                    ViewGroup.LayoutParams params2 = text3.getLayoutParams();
                    params2.width = imgW;
                    text3.setLayoutParams(params2);
                    Glide.with(getActivity())
                            .load(weiShuInfoDetailModel.getCover())
                            .apply(requestOptions)
                            .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                            .dontAnimate()
                            .into(img3);
                    text3.setText(weiShuInfoDetailModel.getTitle());
                    readcount3.setText(CommonUtils.getDisplayCount(weiShuInfoDetailModel.getRealcount()));
                    if (!weiShuInfoDetailModel.getVisible()) {
                        privateText3.setVisibility(View.VISIBLE);
                    }
                    layout3.setTag(pos + i);
                    layout3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onClickItem(v);
                        }
                    });
                }
            }

            return convertView;
        }

    }
}
