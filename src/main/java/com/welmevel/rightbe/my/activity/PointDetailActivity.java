/*
 * Lists the user's point history page by page inside a pull-to-refresh layout, with a top-bar text
 * that opens a fixed web page in MyWebActivity. Pull-to-refresh and load-more both call getData,
 * which requests pages of Records items starting at pageindex and either replaces or extends the
 * shared list that the adapter renders. A refresh is started automatically at the end of onCreate,
 * so the first page loads without user action. Each row shows a description, a formatted time and
 * a signed, colored point count.
 */
package com.welmevel.rightbe.my.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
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
import com.welmevel.rightbe.common.CommonUtils;
import com.welmevel.rightbe.common.ScreenUtils;
import com.welmevel.rightbe.common.TextUtil.DisplayUtils;
import com.welmevel.rightbe.common.TopBarView;
import com.welmevel.rightbe.common.activity.AppBaseActivity;
import com.welmevel.rightbe.common.activity.MyWebActivity;
import com.welmevel.rightbe.common.callback.RequestCallback;
import com.welmevel.rightbe.common.httpRequest.CommonHttpRequestUttil;
import com.welmevel.rightbe.gsonmodel.PointDetailModel;

import java.util.ArrayList;
import java.util.List;

public class PointDetailActivity extends AppBaseActivity implements TopBarView.onTitleBarClickListener {
    /**
     * Page size sent with every list request.
     */
    private static final int Records = 12;
    private TopBarView topbar;
    /**
     * Zero-based page to request next; it is reset to 0 on pull-to-refresh and advanced only after
     * a successful response.
     */
    private int pageindex = 0;
    /**
     * Backs the adapter; it is created in onCreate and only changed on the UI thread inside
     * getData's callback.
     */
    private List<PointDetailModel> list = null;
    private RefreshLayout mRefreshLayout;
    private ListView listview;

    @Override
    public void onBackClick() {
        finish();
    }
    @Override
    public void onRightClick() {

    }

    private MyAdapter adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_point_detail);
        topbar = (TopBarView)findViewById(R.id.topbar);
        topbar.getRightView().setVisibility(View.GONE);
        topbar.setClickListener(this);
        topbar.getRightTextView().setText("积分说明");
        topbar.getRightTextView().setTextSize(DisplayUtils.px2sp(CustomApplication.mContext,DisplayUtils.sp2px(CustomApplication.mContext, 14)));
        topbar.getRightTextView().setTextColor(Color.WHITE);
        topbar.getRightTextView().setClickable(true);
        topbar.getRightTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PointDetailActivity.this, MyWebActivity.class);
                intent.putExtra("url","https://app.sample-site.example/rightbe/api/system/points.do");
                startActivity(intent);
            }
        });
        list = new ArrayList<>();
        RelativeLayout point_detail_layout = (RelativeLayout) findViewById(R.id.point_detail_layout);
        point_detail_layout.setBackgroundColor(AppThemeUtils.getInstance().getBackgroundColor());
        listview = findViewById(R.id.lang_listview);
        listview.setBackgroundColor(AppThemeUtils.getInstance().getBackgroundColor());
        listview.setDivider(new ColorDrawable(AppThemeUtils.getInstance().getBackgroundColor()));
        listview.setDividerHeight((int)(ScreenUtils.getScreenDensity(CustomApplication.mContext)*10));
        adapter = new MyAdapter();
        listview.setAdapter(adapter);

        mRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        mRefreshLayout.setRefreshHeader(new BezierRadarHeader(this).setEnableHorizontalDrag(true));
        mRefreshLayout.setRefreshFooter(new ClassicsFooter(this).setSpinnerStyle(SpinnerStyle.FixedBehind));
        mRefreshLayout.setPrimaryColors(AppThemeUtils.getInstance().getRefreshBackgroundColor(), AppThemeUtils.getInstance().getRefreshAccessColor());
        mRefreshLayout.setEnableRefresh(true);
        mRefreshLayout.setEnableLoadMore(true);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh restarts from the first page, and getData then clears the list because
                // the layout is not in the Loading state.
                pageindex=0;
                getData();
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load-more keeps pageindex, so it asks for the page after the last successful
                // one.
                getData();
            }
        });
        // Shows the refresh header and triggers onRefresh, which does the first load of page 0.
        mRefreshLayout.autoRefresh();
    }

    /**
     * Fetches page pageindex of size Records and, on the UI thread, either appends it for
     * load-more or replaces the list for refresh, telling the two apart by the refresh layout's
     * state. Trace: refresh requests page 0, clears the list, adds 12 items and sets pageindex to
     * 1; load-more then requests page 1 and appends it, giving 24 items and pageindex 2.
     */
    private void getData(){
        CommonHttpRequestUttil.getPointDetailList(pageindex, Records, new RequestCallback() {
            @Override
            public void onResult(Object result, int code) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Loading is the load-more state; any other state counts as a refresh, so
                        // the list is emptied before new items are added.
                        if (mRefreshLayout.getState() == RefreshState.Loading) {
                            mRefreshLayout.finishLoadMore();
                        } else {
                            list.clear();
                            // The adapter is told at once, so a failed refresh leaves an empty
                            // list on screen.
                            adapter.notifyDataSetChanged();
                            mRefreshLayout.finishRefresh();
                        }
                        // On failure pageindex doesn't move, so the next load-more retries the
                        // same page.
                        if(code==200 && result!=null){
                            pageindex++;
                            List<PointDetailModel> pointdetaillist = (List<PointDetailModel>) result;
                            list.addAll(pointdetaillist);
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        });

    }

    /**
     * Binds list entries to point_detail_item rows; each position doubles as its item id.
     */
    private class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int i) {
            return list.get(i);
        }

        @Override
        public boolean isEnabled(int position) {
            return super.isEnabled(position);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused and a row is inflated only when none is given; child views
            // are still looked up on every call.
            if (convertView == null) {
                convertView = View.inflate(PointDetailActivity.this, R.layout.point_detail_item, null);
            }
            PointDetailModel langinfo = list.get(position);

            RelativeLayout point_detail_item = (RelativeLayout) convertView.findViewById(R.id.point_detail_item);
            point_detail_item.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());
            TextView point_count = (TextView) convertView.findViewById(R.id.point_count);
            TextView point_title = (TextView) convertView.findViewById(R.id.point_title);
            point_title.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
            TextView point_detail = (TextView) convertView.findViewById(R.id.point_detail);
            point_detail.setTextColor(AppThemeUtils.getInstance().getSmallTextColor());

            point_title.setText(langinfo.getPointsDes());


            // The 1000L factor keeps the math in long: a seconds value of 1,700,000,000 times 1000
            // would exceed the int range.
            point_detail.setText(CommonUtils.getNewChatTime(langinfo.getCreateTime()*1000L));
            // Type 0 shows in green with a minus sign, so a count of 5 becomes -5; every other
            // type shows in red with a plus sign.
            if(langinfo.getPointsType()==0){
                point_count.setTextColor(Color.GREEN);
                point_count.setText("-"+langinfo.getPointsCount());
            }
            else{
                point_count.setTextColor(Color.RED);
                point_count.setText("+"+langinfo.getPointsCount());
            }

            return convertView;
        }
    }
}
