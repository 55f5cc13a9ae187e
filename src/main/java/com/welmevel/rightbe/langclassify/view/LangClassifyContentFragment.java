/*
 * Shows one paged list of content entries for the host's dataId, dataType and orderType, loaded
 * Records entries at a time inside a pull-to-refresh layout. getData is the single request path. A
 * refresh resets pageindex to 0 and replaces the list, while load-more appends the next page.
 * pageindex only advances after a 200 reply. The inflated view is cached in rootView, so a later
 * onCreateView reuses it and only reloads when the list is still empty. Each row offers copy,
 * image and edit buttons, plus a selection toggle whose state lives in the host activity.
 */
package com.welmevel.rightbe.langclassify.view;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.welmevel.rightbe.common.ScreenUtils;
import com.welmevel.rightbe.common.callback.RequestCallback;
import com.welmevel.rightbe.common.httpRequest.CommonHttpRequestUttil;
import com.welmevel.rightbe.common.utils.ToastUtil;
import com.welmevel.rightbe.dbmodel.CopydbModel;
import com.welmevel.rightbe.dbservice.CopydbService;
import com.welmevel.rightbe.gsonmodel.ContentInfoModel;
import com.welmevel.rightbe.gsonmodel.LangInfoModel;
import com.welmevel.rightbe.lang.activity.ImgLangActivity;
import com.welmevel.rightbe.langclassify.activity.LangClassifyHomeActivity;
import com.welmevel.rightbe.search.activity.DailyClertActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * One content page of LangClassifyHomeActivity. The host sets dataId, dataType and orderType
 * before it is shown; the one-click copy selection lives in the host.
 */
public class LangClassifyContentFragment extends BaseAnalyticsFragment {

    /**
     * May be null. In that case every row shows as unselected and taps on the toggle are ignored.
     */
    public LangClassifyHomeActivity langClassifyHomeActivity;
    /**
     * orderType, dataType and dataId are passed unchanged to getLangContentList on every request,
     * so set them before the first load.
     */
    public int orderType = 0;
    public String dataType;
    public String dataId;

    /**
     * Number of entries asked for per page.
     */
    private static final int Records = 12;

    /**
     * Kept across onCreateView calls, so the same list view, adapter and data are reused when the
     * fragment is shown again.
     */
    private View rootView; //缓存Fragment view
    private ListView listview;
    private ImageView no_data_img;
    private RefreshLayout mRefreshLayout;
    private MyAdapter adapter;
    /**
     * The same instance is used from creation on: a refresh clears it rather than replacing it, so
     * MyAdapter always reads the current data.
     */
    private List<ContentInfoModel> list;
    /**
     * Zero-based page to request next. It is reset to 0 for a refresh and raised by one after each
     * 200 reply.
     */
    private int pageindex = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.lang_classify_content_layout, container, false);
            if (list == null) {
                list = new ArrayList<ContentInfoModel>();
            }
            pageindex = 0;

            no_data_img = (ImageView) rootView.findViewById(R.id.no_data_img);
            // Stays visible until a page with at least one entry arrives.
            no_data_img.setVisibility(View.VISIBLE);
            listview = (ListView) rootView.findViewById(R.id.lang_listview);
            adapter = new MyAdapter();
            listview.setAdapter(adapter);

            mRefreshLayout = (RefreshLayout) rootView.findViewById(R.id.refreshLayout);
            mRefreshLayout.setRefreshHeader(new BezierRadarHeader(getActivity()).setEnableHorizontalDrag(true));
            mRefreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()).setSpinnerStyle(SpinnerStyle.FixedBehind));
            mRefreshLayout.setPrimaryColors(AppThemeUtils.getInstance().getRefreshBackgroundColor(), AppThemeUtils.getInstance().getRefreshAccessColor());
            mRefreshLayout.setEnableRefresh(true);
            mRefreshLayout.setEnableLoadMore(true);
            mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(RefreshLayout refreshLayout) {
                    // A pull-down starts again at page 0. getData sees a non-Loading state and
                    // clears the list before adding the reply.
                    pageindex = 0;
                    getData();
                }
            });
            mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore(RefreshLayout refreshLayout) {
                    // Load-more keeps pageindex as it is, so it asks for the page after the last
                    // one received.
                    getData();
                }
            });

            RelativeLayout layout = (RelativeLayout) rootView.findViewById(R.id.lang_classify_content_layout);
            layout.setBackgroundColor(AppThemeUtils.getInstance().getBackgroundColor());
            listview.setBackgroundColor(AppThemeUtils.getInstance().getBackgroundColor());
            listview.setDivider(new ColorDrawable(AppThemeUtils.getInstance().getBackgroundColor()));
            // A 10 dp gap between rows, drawn in the background colour, for example 30 px at
            // density 3.
            listview.setDividerHeight((int) (10.0f * ScreenUtils.getScreenDensity(getActivity())));

            // First creation: triggers the initial load, which runs because the list is empty.
            getFirstData(false);
        } else {
            // A cached view may still be attached to its former container. It must be detached
            // before it is returned, because a view can have only one parent.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
            // On return, data is fetched again only if nothing has loaded yet.
            getFirstData(false);
        }
        return rootView;
    }

    /**
     * Loads page 0 through autoRefresh when the list is empty; otherwise setSelection only scrolls
     * back to the top.
     */
    public void getFirstData(boolean setSelection) {
        // Before onCreateView has run, there are no views to load into.
        if (listview == null || list == null) {
            return;
        }
        if (list.size() == 0) {
            if (mRefreshLayout != null) {
                pageindex = 0;
                // autoRefresh shows the header and fires the refresh listener set in onCreateView,
                // and that listener calls getData.
                mRefreshLayout.autoRefresh();
            }
        } else if (setSelection) {
            listview.setSelection(0);
        }
    }

    private void getData() {
        // Skips the request until the views exist, since the callback writes to them.
        if (listview == null) {
            return;
        }
        // Requests page pageindex with Records entries. The callback does all its view work
        // through runOnUiThread.
        CommonHttpRequestUttil.getLangContentList(dataId, dataType, "", orderType, pageindex, Records, new RequestCallback() {
            @Override
            public void onResult(Object obj, int status) {
                // If the fragment was detached before the reply arrived, there is no activity, and
                // the reply is dropped.
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Loading means load-more, which appends; a refresh clears the list first.
                        if (mRefreshLayout.getState() == RefreshState.Loading) {
                            mRefreshLayout.finishLoadMore();
                        } else {
                            mRefreshLayout.finishRefresh();
                            list.clear();
                            adapter.notifyDataSetChanged();
                        }
                        // A non-200 status or null result only stops the spinner. pageindex stays
                        // put, so the same page is requested again.
                        if (status == 200 && obj != null) {
                            List<ContentInfoModel> objList = (List<ContentInfoModel>) obj;
                            // An empty page turns load-more off. A later reply with entries turns
                            // it back on.
                            if (objList.size() > 0) {
                                no_data_img.setVisibility(View.INVISIBLE);
                                mRefreshLayout.setEnableLoadMore(true);
                                list.addAll(objList);
                            } else {
                                mRefreshLayout.setEnableLoadMore(false);
                            }
                            adapter.notifyDataSetChanged();
                            // After a first page, the list jumps back to its top.
                            if (pageindex == 0) {
                                listview.setSelection(0);
                            }
                            // For example, after a refresh that returned 12 entries, pageindex
                            // becomes 1 and the next load-more asks for page 1.
                            pageindex += 1;
                        }
                    }
                });
            }
        });
    }

    /**
     * ListView adapter over list. Row views are recycled, so getView resets every colour, icon,
     * tag and listener on each call.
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
            // Uses the position as the row id.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Inflates only when there is no recycled view to reuse.
                convertView = View.inflate(getActivity(), R.layout.lang_classify_content_item, null);
            }
            RelativeLayout itemLayout = (RelativeLayout) convertView.findViewById(R.id.lang_classify_content_item);
            itemLayout.setBackgroundColor(AppThemeUtils.getInstance().getBackgroundColor());

            RelativeLayout bgLayout = (RelativeLayout) convertView.findViewById(R.id.itembg);
            // A 15 dp corner radius shared by the row card and its three buttons.
            float radius = 15.0f * ScreenUtils.getScreenDensity(getActivity());
            bgLayout.setBackground(getRoundedDrawable(radius, AppThemeUtils.getInstance().getMainColor()));

            ContentInfoModel item = list.get(position);
            TextView titleView = (TextView) convertView.findViewById(R.id.item_title);
            // Titles already copied (a local CopydbModel row exists) use the lighter colour.
            CopydbModel dbModel = CopydbService.getBylangId(item.getLangid());
            if (dbModel == null) {
                titleView.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
            } else {
                titleView.setTextColor(AppThemeUtils.getInstance().getLightTextColor());
            }
            titleView.setText(item.getTitle());

            ImageView selectView = (ImageView) convertView.findViewById(R.id.selectstate);
            // The icon reflects whether the host's copy selection holds this entry. It is redrawn
            // by notifyDataSetChanged after each toggle.
            if (langClassifyHomeActivity != null && langClassifyHomeActivity.hasCopyCollectData(item)) {
                selectView.setImageResource(R.drawable.selected);
            } else {
                selectView.setImageResource(R.drawable.unselected);
            }
            RelativeLayout selectClickView = (RelativeLayout) convertView.findViewById(R.id.selectimg);
            // The position is stored in the tag and read back on click, so a recycled view always
            // acts on the row it currently shows.
            selectClickView.setTag(position);
            selectClickView.setClickable(true);
            selectClickView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (langClassifyHomeActivity == null) {
                        return;
                    }
                    ContentInfoModel seletModel = list.get((int) v.getTag());
                    // Toggles the entry: removes it if selected, otherwise adds it. Then all rows
                    // are redrawn so the icon updates.
                    if (langClassifyHomeActivity.hasCopyCollectData(seletModel)) {
                        langClassifyHomeActivity.deleteCopyCollectData(seletModel);
                    } else {
                        langClassifyHomeActivity.addCopyCollectData(seletModel);
                    }
                    adapter.notifyDataSetChanged();
                }
            });

            TextView copyView = (TextView) convertView.findViewById(R.id.copybutton);
            copyView.setBackground(getRoundedDrawable(radius, Color.parseColor("#FF99CC00")));
            copyView.setTag(position);
            copyView.setClickable(true);
            copyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ContentInfoModel seletModel = list.get((int) v.getTag());
                    // Copies the row's title through CommonUtils.copy, passing its langid along.
                    CommonUtils.copy(getActivity(), seletModel.getTitle(), false, seletModel.getLangid(), true);
                }
            });

            TextView imgView = (TextView) convertView.findViewById(R.id.imgbutton);
            imgView.setBackground(getRoundedDrawable(radius, Color.parseColor("#FFFFCCFF")));
            imgView.setTag(position);
            imgView.setClickable(true);
            imgView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ContentInfoModel seletModel = list.get((int) v.getTag());
                    Intent intent = new Intent(getActivity(), ImgLangActivity.class);
                    // Opens ImgLangActivity for this entry, identified only by its langid.
                    intent.putExtra("langid", seletModel.getLangid());
                    startActivity(intent);
                }
            });

            TextView editView = (TextView) convertView.findViewById(R.id.editbutton);
            editView.setBackground(getRoundedDrawable(radius, Color.parseColor("#FF87cefa")));
            editView.setTag(position);
            editView.setClickable(true);
            editView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ContentInfoModel seletModel = list.get((int) v.getTag());
                    // Same rule as TopicContentActivity: blocked only when today's count is below
                    // zero and no reward count is left.
                    SPManageUtils manageUtils = SPManageUtils.getInstance(CustomApplication.mContext);
                    // Both counts default to 0, and a today count of 0 passes. For example, today
                    // -1 with reward 0 shows the toast, while today -1 with reward 2 opens the
                    // editor.
                    int todayCopyCount = manageUtils.getSPInt(CommonUtils.getTodayCopyKey(), 0);
                    int payCopyCount = manageUtils.getSPInt("RewardCopyCountKey", 0);
                    if (todayCopyCount < 0 && payCopyCount <= 0) {
                        ToastUtil.show(getActivity(), "亲，今天的会员编辑次数已经用完啦~");
                        return;
                    }
                    // Builds a new LangInfoModel from the row's title and langid for the editor.
                    // The list entry itself is not passed.
                    LangInfoModel unSaveModel = new LangInfoModel();
                    unSaveModel.setTitle(seletModel.getTitle());
                    unSaveModel.setLangid(seletModel.getLangid());
                    unSaveModel.setUserid("1");
                    unSaveModel.setOriginal(false);
                    Intent intent = new Intent(getActivity(), DailyClertActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("model", unSaveModel);
                    // DailyClertActivity receives the model under "model" and the flag under
                    // "share".
                    bundle.putBoolean("share", true);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
            return convertView;
        }

        /**
         * Builds a fresh rounded rectangle on every call. Nothing is cached between rows or
         * buttons.
         */
        private Drawable getRoundedDrawable(float radius, int bgColor) {
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.RECTANGLE);
            shape.setColor(bgColor);
            shape.setCornerRadius(radius);
            return shape;
        }
    }
}
