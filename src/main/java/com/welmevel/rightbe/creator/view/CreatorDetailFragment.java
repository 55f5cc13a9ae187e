/*
 * Lists a logged-in creator's reward or withdrawal records, page by page, inside a pull-to-refresh
 * layout. onCreateView builds the views once and starts the first request; pulling down resets
 * pageindex and reloads, and pulling up fetches the next page. getData sends token, pageIndex and
 * pageRecord to one of two endpoints chosen by dataType. Its callback, run on the UI thread,
 * parses the rows, replaces or extends list, and updates the load-more switch and the empty image.
 * DetailAdapter reads list and formats time and money from whichever model each row holds.
 */
package com.welmevel.rightbe.creator.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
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
import com.welmevel.rightbe.creator.model.RewardUserCashinfoModel;
import com.welmevel.rightbe.creator.model.RewardUserDetailinfoModel;
import com.welmevel.rightbe.gsonmodel.CommonModel;
import com.welmevel.rightbe.https.HttpCallBack;
import com.welmevel.rightbe.https.HttpsUtils;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * One page of the creator's history: dataType 1 lists the rewards received, dataType 2 the cash
 * withdrawals, Records rows per page.
 */
public class CreatorDetailFragment extends BaseAnalyticsFragment {

    /**
     * 1 rewards, 2 withdrawals; set by the host before the fragment is shown.
     */
    public int dataType = 1;

    /**
     * Page size sent as pageRecord; a page with fewer rows than this is taken to be the last.
     */
    private final static int Records = 20;
    private View rootView;
    private ListView listview;
    private RefreshLayout mRefreshLayout;
    private View no_data_img;
    private final List<Object> list = new ArrayList<Object>();
    private DetailAdapter adapter;
    /**
     * Zero-based index of the next page to ask for; it grows only when a page brings rows.
     */
    private int pageindex = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built once and kept across onCreateView calls, so the adapter, page index
        // and loaded rows survive view recreation.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.creator_detail_fragment, container, false);
            rootView.findViewById(R.id.creator_detail_layout).setBackgroundColor(AppThemeUtils.getInstance().getBackgroundColor());
            no_data_img = rootView.findViewById(R.id.no_data_img);
            listview = (ListView) rootView.findViewById(R.id.creator_detail_listview);
            adapter = new DetailAdapter();
            listview.setAdapter(adapter);
            mRefreshLayout = (RefreshLayout) rootView.findViewById(R.id.refreshLayout);
            mRefreshLayout.setRefreshHeader(new BezierRadarHeader(getActivity()).setEnableHorizontalDrag(true));
            mRefreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()).setSpinnerStyle(SpinnerStyle.FixedBehind));
            mRefreshLayout.setPrimaryColors(AppThemeUtils.getInstance().getRefreshBackgroundColor(), AppThemeUtils.getInstance().getRefreshAccessColor());
            // Load more stays off until a full page arrives.
            mRefreshLayout.setEnableLoadMore(false);
            mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(RefreshLayout refreshlayout) {
                    pageindex = 0;
                    getData();
                }
            });
            mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore(RefreshLayout refreshlayout) {
                    getData();
                }
            });
            getData();
        } else {
            // A cached view may still be attached to its old container, and a view that has a
            // parent cannot be added again, so it is detached before being returned.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    private void getData() {
        // Without a login nothing is requested; the refresh spinner is stopped so it does not keep
        // running.
        if (!CommonUtils.isLogin()) {
            mRefreshLayout.finishRefresh();
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("token", CustomApplication.loginModel.getToken());
        map.put("pageIndex", "" + pageindex);
        map.put("pageRecord", "" + Records);
        // Any dataType other than 2 asks for rewards.
        String api = dataType == 2 ? "transfer/cash/list.do" : "transfer/reward/list.do";
        HttpsUtils.miniAppDo(map, api, new HttpCallBack() {
            @Override
            public void onSuccess(final String data) {
                if (getActivity() == null) {
                    return;
                }
                // The list and views are changed only inside runOnUiThread, whichever thread the
                // callback arrives on.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mRefreshLayout.finishRefresh();
                        mRefreshLayout.finishLoadMore();
                        CommonModel model = GsonTools.getCommonModel(data);
                        // A flag other than "1" shows the server's tip and leaves the current rows
                        // as they are.
                        if (!model.getFlag().equals("1")) {
                            CustomApplication.showTip(model, getActivity());
                            return;
                        }
                        List<Object> rows = parse(data);
                        // A refresh clears the old rows only once its answer arrives, so they stay
                        // on screen until then.
                        if (pageindex == 0) {
                            list.clear();
                        }
                        if (rows.size() > 0) {
                            list.addAll(rows);
                            pageindex++;
                        }
                        // Example: a first page of 20 rows sets pageindex to 1 and enables load
                        // more; a second page of 7 makes 27 rows, sets pageindex to 2 and turns
                        // load more off.
                        mRefreshLayout.setEnableLoadMore(rows.size() >= Records);
                        no_data_img.setVisibility(list.size() == 0 ? View.VISIBLE : View.GONE);
                        adapter.notifyDataSetChanged();
                    }
                });
            }

            @Override
            public void onError(String error) {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mRefreshLayout.finishRefresh();
                            mRefreshLayout.finishLoadMore();
                        }
                    });
                }
            }
        });
    }

    /**
     * The rows of "data", as reward or withdrawal records by dataType; none when it can't be read.
     */
    private List<Object> parse(String result) {
        List<Object> rows = new ArrayList<Object>();
        try {
            String data = CommonUtils.stringToJson(result).getString("data");
            JSONArray array = CommonUtils.stringToJsonArray(data);
            Gson gson = new Gson();
            // A null array gives an empty result.
            for (int i = 0; array != null && i < array.length(); i++) {
                if (dataType == 2) {
                    rows.add(gson.fromJson(array.getString(i), RewardUserCashinfoModel.class));
                } else {
                    rows.add(gson.fromJson(array.getString(i), RewardUserDetailinfoModel.class));
                }
            }
        } catch (Exception e) {
            // Any read failure drops even the rows already read, so the caller treats it as an
            // empty page.
            rows.clear();
        }
        return rows;
    }

    private class DetailAdapter extends BaseAdapter {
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
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Inflated only for a new row; recycled rows reuse their view and are just rebound
                // below.
                convertView = View.inflate(getActivity(), R.layout.creator_detail_item, null);
            }
            TextView time = (TextView) convertView.findViewById(R.id.detail_time);
            TextView money = (TextView) convertView.findViewById(R.id.detail_money);
            // Rows are plain Objects, so the model type decides which fields give time and money;
            // an unknown type leaves both blank.
            Object item = list.get(position);
            Long when = null;
            Integer amount = null;
            if (item instanceof RewardUserCashinfoModel) {
                RewardUserCashinfoModel cash = (RewardUserCashinfoModel) item;
                // A withdrawal shows cashtime when it is set, and otherwise requesttime.
                when = cash.getCashtime() != null ? cash.getCashtime() : cash.getRequesttime();
                amount = cash.getMoney();
            } else if (item instanceof RewardUserDetailinfoModel) {
                RewardUserDetailinfoModel reward = (RewardUserDetailinfoModel) item;
                when = reward.getRewardtime();
                amount = reward.getMoney();
            }
            // A missing time or amount shows as empty text instead of being formatted.
            time.setText(when == null ? "" : CommonUtils.timeToDate(when));
            money.setText(amount == null ? "" : "￥" + CommonUtils.getRMB(amount));
            // Colors are reapplied on every bind so a recycled row follows the current theme.
            time.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
            money.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
            convertView.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());
            return convertView;
        }
    }
}
