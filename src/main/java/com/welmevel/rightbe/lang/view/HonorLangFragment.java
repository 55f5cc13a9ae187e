/*
 * Shows a user's honor items as a grid of four per row inside a pull-to-refresh ListView, loading
 * pages of 12 from the server. onCreateView inflates and caches the view, wires the refresh header
 * and footer, and starts the first load through getData. getData sends the request from a
 * background thread. Its callback switches to the UI thread to finish the refresh or load-more, to
 * replace or extend the shared list, and to advance pageindex. MyAdapter maps each ListView row to
 * consecutive list entries sized by imgW, and tapping a cell opens a dialog with that item's name
 * and detail.
 */
package com.welmevel.rightbe.lang.view;

import android.content.DialogInterface;
import android.content.res.Configuration;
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
import com.welmevel.rightbe.common.customview.CustomDialog;
import com.welmevel.rightbe.gsonmodel.CommonModel;
import com.welmevel.rightbe.gsonmodel.LangHonorModel;
import com.welmevel.rightbe.https.HttpCallBack;
import com.welmevel.rightbe.https.HttpsUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HonorLangFragment extends BaseAnalyticsFragment {

    private ListView listview;
    /**
     * Holds every loaded item in server order. Each adapter row reads linecount consecutive
     * entries from it, and a refresh clears it before the first page is added.
     */
    private List<LangHonorModel> list;
    private boolean isHasMore;
    private MyAdapter adapter;
    private RefreshLayout mRefreshLayout;
    /**
     * getCount, getView and the width formula all depend on this value; getView only has four cell
     * slots to fill.
     */
    private final int linecount = 4; //每行显示的照片张数
    /**
     * When this is set, the request sends it as userid and leaves out the login token.
     */
    public String userid= null;     //为空时按当前登录用户查询
    /**
     * Zero-based page number sent as pageIndex. A refresh resets it to 0, and it grows by one
     * after each successful response, so the next load-more asks for the following page.
     */
    private  int pageindex = 0;
    /**
     * Side of each square image in pixels, also used as the caption width; it is derived from the
     * screen width.
     */
    private int imgW = 0;

    /**
     * Page size sent as pageRecord with every request.
     */
    private static final int Records = 12;

    /**
     * Hidden once a successful page contains at least one item.
     */
    private ImageView no_data_img;

    /**
     * Reserves 10 dp of gap for each of the linecount+1 gaps around the cells, converts it to
     * pixels and splits the remaining width evenly. Example: 4 cells give 50 dp of gaps; at
     * density 2 that is 100 px, so a 1080 px wide screen yields (1080-100)/4 = 245 px per image.
     */
    private void calculateImageWidth() {
        //1.First calculate the total padding value.
        float allPagePadding = 10f * (linecount + 1);
        // Converts the dp total to pixels so the gap stays the same physical size on every
        // density.
        allPagePadding = allPagePadding
                * ScreenUtils.getScreenDensity(getActivity());
        //2.Finally get the right width of the image to add the padding
        imgW = (int) ((ScreenUtils.getScreenWidth(getActivity()) - allPagePadding) / (float) linecount);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Screen width changes on rotation, so imgW is recomputed; rows bound after this use the
        // new size.
        calculateImageWidth();
    }

    /**
     * Cached across onCreateView calls, so a later call reuses the same view, adapter and loaded
     * data instead of inflating and fetching again.
     */
    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.lang_honor_layout, container, false);
            pageindex = 0;
            // Uses the same width formula as calculateImageWidth, and only while the list is first
            // being created.
            if (list == null) {
                list = new ArrayList<LangHonorModel>();
                //1.First calculate the total padding value.
                float allPagePadding = 10f * (linecount + 1);
                allPagePadding = allPagePadding
                        * ScreenUtils.getScreenDensity(getActivity());
                //2.Finally get the right width of the image to add the padding
                imgW = (int) ((ScreenUtils.getScreenWidth(getActivity()) - allPagePadding) / (float) linecount);
            }

            no_data_img = (ImageView) rootView.findViewById(R.id.no_data_img);

            listview = (ListView) rootView.findViewById(R.id.honor_lang_listview);
            adapter = new MyAdapter();
            listview.setAdapter(adapter);

            // Only logs the row position; taps on individual cells are handled by the listeners
            // that getView sets on each cell layout.
            listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    Log.e("TAG", "position=" + position);
                }
            });

            mRefreshLayout = (RefreshLayout) rootView.findViewById(R.id.refreshLayout);
            //设置 Header 为 贝塞尔雷达 样式
            mRefreshLayout.setRefreshHeader(new BezierRadarHeader(getActivity()).setEnableHorizontalDrag(true));
            //设置 Footer 为 经典 样式
            mRefreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()).setSpinnerStyle(SpinnerStyle.FixedBehind));
            // Takes the header and footer colors from the app theme so the refresh widgets match
            // the rest of the screen.
            mRefreshLayout.setPrimaryColors(AppThemeUtils.getInstance().getRefreshBackgroundColor(), AppThemeUtils.getInstance().getRefreshAccessColor());
            //下拉刷新
            mRefreshLayout.setEnableRefresh(true);
            //加载更多
            mRefreshLayout.setEnableLoadMore(true);

            // Restarting at page 0 makes the success handler, which sees a non-Loading state,
            // clear the list and scroll to the top.
            mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {

                @Override
                public void onRefresh(RefreshLayout refreshlayout) {
                    pageindex = 0;
                    getData();
                }
            });
            // Keeps pageindex as it is, so the next page is requested; the success handler sees
            // the Loading state and appends the result.
            mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {

                @Override
                public void onLoadMore(RefreshLayout refreshlayout) {
                    getData();
                }
            });
            RelativeLayout honorLayout = (RelativeLayout) rootView.findViewById(R.id.lang_honor);
            honorLayout.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());

            listview.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());
            listview.setDivider(new ColorDrawable(AppThemeUtils.getInstance().getMainColor()));
            listview.setDividerHeight(ScreenUtils.dip2px(getActivity(), 1));
            // First load, with pageindex at 0 and the list empty.
            getData();
        } else {
            //父容器需要把此rootView从自己的布局中去掉
            if (((ViewGroup) rootView.getParent()) != null) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
        }
        return rootView;
    }

    /**
     * Lets outside callers show the tab. If the view or list does not exist yet, nothing happens.
     * An empty list triggers autoRefresh, which shows the refresh animation and reloads page 0
     * through the refresh listener. Otherwise it only scrolls to the first row when isTop is true.
     */
    public void getFirstData(boolean isTop) {
        if (listview == null) {
            return;
        }
        if (list == null) {
            return;
        }
        if (list.size() == 0) {
            if (mRefreshLayout != null) {
                pageindex = 0;
                mRefreshLayout.autoRefresh();
            }
        } else {
            if (isTop) {
                listview.setSelection(0);
            }
        }
    }

    /**
     * Set before the worker thread starts and cleared at the start of both callbacks, so a refresh
     * or load-more started while a request is pending returns at once.
     */
    private boolean isGetting = false;

    /**
     * Parameters are built on a new thread and passed to HttpsUtils.miniAppDo. UI changes are made
     * only inside runOnUiThread blocks, and each block first checks that the fragment still has an
     * activity.
     */
    private void getData() {
        if (listview == null) {
            return;
        }
        if (isGetting) {
            return;
        }
        isGetting = true;
        new Thread() {
            @Override
            public void run() {
                super.run();
                final Map<String, String> params = new HashMap<String, String>();

                // An empty userid means the logged-in user: formatString wraps the stored token.
                // Otherwise the given userid is queried.
                if (CommonUtils.isEmpty(userid)) {
                    params.put("token", CommonUtils.formatString(CustomApplication.loginModel.getToken()));
                } else {
                    params.put("userid", userid);
                }
                // pageindex is read when the thread runs, so it reflects any reset made by
                // onRefresh just before.
                params.put("pageIndex", pageindex + "");
                params.put("pageRecord", Records + "");
                HttpsUtils.miniAppDo(params, "miniapp/langappid/userhonorlist.do", new HttpCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        // Cleared before the activity check, so a response that arrives after
                        // detach still allows later requests.
                        isGetting = false;
                        if (getActivity() == null) {
                            return;
                        }
                        CommonModel commonModel = GsonTools.getCommonModel(result);
                        // The flag "1" marks success; any other value goes to the branch that
                        // reports the server's tip.
                        if (commonModel.getFlag().equals("1")) {
                            final List<LangHonorModel> honorModels = GsonTools.getLangHonorModel(result);
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The Loading state tells load-more apart from refresh. On
                                    // load-more the page is appended. Otherwise (pull refresh,
                                    // autoRefresh or the initial load) the list is cleared first,
                                    // so page 0 replaces the old data.
                                    if (mRefreshLayout.getState() == RefreshState.Loading) {
                                        mRefreshLayout.finishLoadMore();
                                    } else {
                                        list.clear();
                                        mRefreshLayout.finishRefresh();
                                    }
                                    // Inside this branch the size is at least 1, so load-more is
                                    // re-enabled whenever items arrive; a null or empty page turns
                                    // load-more off.
                                    if (honorModels != null && honorModels.size() > 0) {
                                        no_data_img.setVisibility(View.INVISIBLE);
                                        if (honorModels.size() >= 1) {
                                            mRefreshLayout.setEnableLoadMore(true);
                                        } else {
                                            mRefreshLayout.setEnableLoadMore(false);
                                        }
                                        list.addAll(honorModels);
                                    } else {
                                        isHasMore = false;
                                        mRefreshLayout.setEnableLoadMore(false);
                                    }
                                    adapter.notifyDataSetChanged();
                                    // Only a first-page result jumps back to the top; appended
                                    // pages keep the scroll position.
                                    if (pageindex == 0) {
                                        listview.setSelection(0);
                                    }
                                    // Advanced after every successful response, including an empty
                                    // one. Example: the initial load asks for page 0 and leaves
                                    // pageindex at 1, so the next load-more requests page 1.
                                    pageindex += 1;
                                }
                            });
                        } else {
                            // On a server-side failure, a load-more only stops its spinner. A
                            // refresh empties the list and redraws it, so no stale items stay on
                            // screen, and showTip then presents the returned message.
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (mRefreshLayout.getState() == RefreshState.Loading) {
                                        mRefreshLayout.finishLoadMore();
                                    } else {
                                        list.clear();
                                        adapter.notifyDataSetChanged();
                                        mRefreshLayout.finishRefresh();
                                    }
                                    CustomApplication.showTip(commonModel, getActivity());
                                }
                            });
                        }
                    }

                    @Override
                    public void onError(String error) {
                        // Network errors only end the active indicator. The list and pageindex
                        // stay unchanged, so a retry requests the same page again.
                        isGetting = false;
                        if (getActivity() == null) {
                            return;
                        }
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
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
        }.start();
    }

    /**
     * The tag holds the absolute list index set in getView (row start plus slot), not the row
     * position, so it indexes list directly. The dialog shows that item's name and detail, and its
     * single button only dismisses it.
     */
    private void onClickItem(View view) {
        int index = (int) view.getTag();
        LangHonorModel filmLang = list.get(index);

        CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
        builder.setTitle(filmLang.getName());
        builder.setMessage(filmLang.getDetail());
        builder.setPositiveButton("\u786e\u5b9a",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                    }
                });
        builder.create().show();
    }


    /**
     * Each adapter position is one visual row showing up to linecount consecutive items from list.
     */
    private class MyAdapter extends BaseAdapter {

        @Override
        public boolean isEnabled(int position) {
            return super.isEnabled(position);
        }

        @Override
        public int getCount() {
            // Ceiling division of the item count by linecount. Example: 13 items give 3 full rows
            // plus a remainder of 1, so 4 rows; 0 items give 0 rows.
            int count = list.size() / linecount;
            int mode = list.size() % linecount;
            if (mode > 0) {
                return count + 1;
            } else {
                return count;
            }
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

            // A recycled row may still show four filled cells from earlier use, so every slot is
            // hidden and its click listener removed before this row's items are bound.
            if (convertView == null) {
                convertView = View.inflate(getActivity(), R.layout.honor_listview_item, null);
            }
            LinearLayout honorListLayout = (LinearLayout) convertView.findViewById(R.id.honor_listview_item);
            honorListLayout.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());
            LinearLayout honorLayout1 = (LinearLayout) convertView.findViewById(R.id.honor_lang_1);
            LinearLayout honorLayout2 = (LinearLayout) convertView.findViewById(R.id.honor_lang_2);
            LinearLayout honorLayout3 = (LinearLayout) convertView.findViewById(R.id.honor_lang_3);
            LinearLayout honorLayout4 = (LinearLayout) convertView.findViewById(R.id.honor_lang_4);

            ImageView memo_img1 = (ImageView) convertView.findViewById(R.id.honor_lang_img1);
            TextView memo_txt1 = (TextView) convertView.findViewById(R.id.honor_lang_text1);
            ImageView memo_img2 = (ImageView) convertView.findViewById(R.id.honor_lang_img2);
            TextView memo_txt2 = (TextView) convertView.findViewById(R.id.honor_lang_text2);
            ImageView memo_img3 = (ImageView) convertView.findViewById(R.id.honor_lang_img3);
            TextView memo_txt3 = (TextView) convertView.findViewById(R.id.honor_lang_text3);
            ImageView memo_img4 = (ImageView) convertView.findViewById(R.id.honor_lang_img4);
            TextView memo_txt4 = (TextView) convertView.findViewById(R.id.honor_lang_text4);

            memo_img1.setVisibility(View.GONE);
            memo_txt1.setVisibility(View.GONE);
            memo_img2.setVisibility(View.GONE);
            memo_txt2.setVisibility(View.GONE);
            memo_img3.setVisibility(View.GONE);
            memo_txt3.setVisibility(View.GONE);
            memo_img4.setVisibility(View.GONE);
            memo_txt4.setVisibility(View.GONE);
            honorLayout1.setOnClickListener(null);
            honorLayout2.setOnClickListener(null);
            honorLayout3.setOnClickListener(null);
            honorLayout4.setOnClickListener(null);

            // Caption colors are reapplied on every bind so recycled rows follow the current
            // theme.
            memo_txt1.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
            memo_txt2.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
            memo_txt3.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
            memo_txt4.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());


            // Counts the items for this row: a full linecount when enough remain, otherwise the
            // leftover. Example: with 13 items, row 3 starts at index 12; 13-12 = 1 is below 4, so
            // the loop counts only index 12 and only the first slot is shown.
            int count = 0;
            int startIndex = (position * linecount);
            if (list.size() - startIndex >= linecount) {
                count = linecount;
            } else {
                for (int i = startIndex; list.size() - i > 0; i++) {
                    count += 1;
                }
            }
            // Slot i shows list entry startIndex+i. Each branch applies the same steps to its own
            // image, caption and cell layout.
            for (int i = 0; i < count; i++) {

                LangHonorModel memoLang = list.get(startIndex + i);
                if (i == 0) {
                    memo_img1.setVisibility(View.VISIBLE);
                    memo_txt1.setVisibility(View.VISIBLE);

                    // The image is made square at imgW, and the caption gets the same width so
                    // text lines up under its image.
                    ViewGroup.LayoutParams params = memo_img1
                            .getLayoutParams();
                    params.width = imgW;
                    params.height = imgW;
                    memo_img1.setLayoutParams(params);

                    ViewGroup.LayoutParams txtParams = memo_txt1
                            .getLayoutParams();
                    txtParams.width = imgW;
                    memo_txt1.setLayoutParams(txtParams);

                    // Loads through Glide with the theme's default background as placeholder and
                    // no transition animation, so recycled images are replaced without a fade.
                    Glide.with(getActivity()).load(memoLang.getImg()).placeholder(AppThemeUtils.getInstance().getDefaultImageBg()).dontAnimate().into(memo_img1);

                    memo_txt1.setText(memoLang.getName());

                    // Stores the absolute list index for onClickItem to read when the cell is
                    // tapped.
                    honorLayout1.setTag(startIndex + i);
                    honorLayout1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onClickItem(v);
                        }
                    });
                } else if (i == 1) {
                    // Second slot, showing list entry startIndex+1 with the same sizing, loading
                    // and tagging as the first slot.
                    memo_img2.setVisibility(View.VISIBLE);
                    memo_txt2.setVisibility(View.VISIBLE);

                    ViewGroup.LayoutParams params = memo_img2
                            .getLayoutParams();
                    params.width = imgW;
                    params.height = imgW;
                    memo_img2.setLayoutParams(params);

                    ViewGroup.LayoutParams txtParams = memo_txt2
                            .getLayoutParams();
                    txtParams.width = imgW;
                    memo_txt2.setLayoutParams(txtParams);

                    Glide.with(getActivity()).load(memoLang.getImg()).placeholder(AppThemeUtils.getInstance().getDefaultImageBg()).dontAnimate().into(memo_img2);

                    memo_txt2.setText(memoLang.getName());

                    honorLayout2.setTag(startIndex + i);
                    honorLayout2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onClickItem(v);
                        }
                    });
                } else if (i == 2) {
                    // Third slot, showing list entry startIndex+2; on a partial last row with
                    // fewer than three items it stays hidden from the reset above.
                    memo_img3.setVisibility(View.VISIBLE);
                    memo_txt3.setVisibility(View.VISIBLE);

                    ViewGroup.LayoutParams params = memo_img3
                            .getLayoutParams();
                    params.width = imgW;
                    params.height = imgW;
                    memo_img3.setLayoutParams(params);

                    ViewGroup.LayoutParams txtParams = memo_txt3
                            .getLayoutParams();
                    txtParams.width = imgW;
                    memo_txt3.setLayoutParams(txtParams);

                    Glide.with(getActivity()).load(memoLang.getImg()).placeholder(AppThemeUtils.getInstance().getDefaultImageBg()).dontAnimate().into(memo_img3);

                    memo_txt3.setText(memoLang.getName());

                    honorLayout3.setTag(startIndex + i);
                    honorLayout3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onClickItem(v);
                        }
                    });
                } else if (i == 3) {
                    // Fourth slot, showing list entry startIndex+3; it is filled only on full
                    // rows, because a partial row has at most three items.
                    memo_img4.setVisibility(View.VISIBLE);
                    memo_txt4.setVisibility(View.VISIBLE);

                    ViewGroup.LayoutParams params = memo_img4
                            .getLayoutParams();
                    params.width = imgW;
                    params.height = imgW;
                    memo_img4.setLayoutParams(params);

                    ViewGroup.LayoutParams txtParams = memo_txt4
                            .getLayoutParams();
                    txtParams.width = imgW;
                    memo_txt4.setLayoutParams(txtParams);

                    Glide.with(getActivity()).load(memoLang.getImg()).placeholder(AppThemeUtils.getInstance().getDefaultImageBg()).dontAnimate().into(memo_img4);

                    memo_txt4.setText(memoLang.getName());

                    honorLayout4.setTag(startIndex + i);
                    honorLayout4.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onClickItem(v);
                        }
                    });
                }
            }
            // Returned with only the slots that hold items visible and clickable; the remaining
            // slots stay hidden.
            return convertView;
        }
    }
}
