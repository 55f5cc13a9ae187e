/*
 * Shows a paged list of exchange-detail entries fetched from the server, driven by pull-to-refresh
 * and load-more. Both gestures call getData, which sends the request from a worker thread and
 * applies the reply on the UI thread. There the shared list is cleared or extended, and the
 * adapter is told to redraw. The field pageindex holds the next page to ask for: refresh resets it
 * to 0, and each reply flagged "1" advances it by one. Tapping a row opens that entry's user page.
 */
package com.welmevel.rightbe.my.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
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
import com.welmevel.rightbe.common.CircleTransform;
import com.welmevel.rightbe.common.CommonUtils;
import com.welmevel.rightbe.common.GsonTools;
import com.welmevel.rightbe.common.TopBarView;
import com.welmevel.rightbe.common.activity.AppBaseActivity;
import com.welmevel.rightbe.gsonmodel.CommonModel;
import com.welmevel.rightbe.https.HttpCallBack;
import com.welmevel.rightbe.https.HttpsUtils;
import com.welmevel.rightbe.lang.activity.LangPublishActivity;
import com.welmevel.rightbe.lang.activity.UserLangActivity;
import com.welmevel.rightbe.my.model.ExchangeDetailModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class VIPExchangeDetailActivity extends AppBaseActivity implements TopBarView.onTitleBarClickListener {
    private TopBarView topbar;
    /**
     * Next page number, sent as pageIndex. After a refresh and two load-mores that all succeed it
     * is 3: the refresh asks for page 0 and sets it to 1, and each load-more asks for the current
     * value and adds one.
     */
    public  int pageindex = 0;
    /**
     * Page size, sent as pageRecord on every request.
     */
    public static final int Records = 12;
    /**
     * Rows shown by MyAdapter. They are cleared and extended only inside the UI-thread callback of
     * getData, and each change is followed by notifyDataSetChanged.
     */
    private List<ExchangeDetailModel> list = new ArrayList<ExchangeDetailModel>();
    private ListView listview;
    private MyAdapter adapter;
    private RefreshLayout mRefreshLayout;
    /**
     * Visible from creation until the first non-empty page arrives; no later reply in this class
     * shows it again.
     */
    private ImageView no_data_img;

    @Override
    public void onBackClick() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vipexchange_detail);
        topbar = (TopBarView)findViewById(R.id.topbar);
        // The right-hand top bar button is hidden, and onRightClick below does nothing to match.
        topbar.getRightView().setVisibility(View.GONE);
        topbar.setClickListener(this);
        RelativeLayout point_center_layout = (RelativeLayout)findViewById(R.id.point_center_layout);
        point_center_layout.setBackgroundColor(AppThemeUtils.getInstance().getBackgroundColor());
        pageindex = 0;
        no_data_img = (ImageView)findViewById(R.id.no_data_img);
        no_data_img.setVisibility(View.VISIBLE);

        listview = (ListView)findViewById(R.id.circle_lang_listview);
        adapter = new MyAdapter();
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.e("TAG","position="+position);
                // negative positions fall back to the first item
                if(position< 0 ){
                    position = 0;
                }
                // The position indexes list directly, so the list must still hold the tapped row.
                // The entry's user id and nickname go to UserLangActivity together with type 1.
                final ExchangeDetailModel model = list.get(position);
                Intent intent = new Intent(VIPExchangeDetailActivity.this, UserLangActivity.class);
                intent.putExtra("userid", model.getUserid());
                intent.putExtra("type", 1);
                intent.putExtra("title", model.getNickname());
                startActivity(intent);
            }
        });
        //刷新
        mRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        mRefreshLayout.setRefreshHeader(new BezierRadarHeader(VIPExchangeDetailActivity.this).setEnableHorizontalDrag(true));
        // The load-more footer stays fixed behind the list while it spins.
        mRefreshLayout.setRefreshFooter(new ClassicsFooter(VIPExchangeDetailActivity.this).setSpinnerStyle(SpinnerStyle.FixedBehind));
        mRefreshLayout.setPrimaryColors(AppThemeUtils.getInstance().getRefreshBackgroundColor(), AppThemeUtils.getInstance().getRefreshAccessColor());
        mRefreshLayout.setEnableRefresh(true);
        mRefreshLayout.setEnableLoadMore(true);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // 还原分页
                pageindex = 0;
                getData();
            }
        });
        // Load-more leaves pageindex as it is, so it asks for the page after the last one that
        // succeeded.
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                getData();
            }
        });
        listview.setBackgroundColor(AppThemeUtils.getInstance().getBackgroundColor());
        // Starts the first load: autoRefresh fires the refresh listener, which sets pageindex to 0
        // and calls getData.
        mRefreshLayout.autoRefresh();
    }

    /**
     * Fetches one page of Records entries for the current pageindex, and returns at once if the
     * list view is not set up yet. The request is built and sent on a new thread, and the result
     * comes back through HttpCallBack.
     */
    private void getData() {
        if(listview == null){
            return;
        }
        Thread t = new Thread(){
            @Override
            public void run() {
                super.run();
                HashMap<String, String> map = new HashMap<String, String>();
                // The login token is read at request time from CustomApplication.loginModel.
                map.put("token", CommonUtils.formatString(CustomApplication.loginModel.getToken()));
                map.put("pageIndex", ""+pageindex);
                map.put("pageRecord", ""+Records);

                HttpsUtils.miniAppDo(map, "member/team/detail/user.do", new HttpCallBack(){
                    @Override
                    public void onSuccess(final String data) {
                        // The list and views are changed only on the UI thread, as Android
                        // requires for views.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The layout state tells which gesture made this request. Loading
                                // means load-more, so rows are appended. Any other state means a
                                // refresh, so the old rows are dropped before the new ones are
                                // added.
                                if(mRefreshLayout.getState() == RefreshState.Loading)
                                    mRefreshLayout.finishLoadMore();
                                else  {//刷新
                                    mRefreshLayout.finishRefresh();
                                    list.clear();
                                }
                                CommonModel commonModel = GsonTools.getCommonModel(data);
                                // On any flag other than "1" the page counter stays put. The
                                // adapter redraws what the list holds, which is empty after a
                                // failed refresh, and the server's message is shown.
                                if(commonModel.getFlag().equals("1")){
                                    final List<ExchangeDetailModel> tlist = GsonTools.getExchangeDetailModel(data);
                                    if(tlist!=null && tlist.size()>0){
                                        no_data_img.setVisibility(View.INVISIBLE);
                                        if(tlist.size() < 1){ //如果server端返回为空，则设置失效
                                            mRefreshLayout.setEnableLoadMore(false);
                                        } else {
                                            mRefreshLayout.setEnableLoadMore(true);
                                        }
                                        list.addAll(tlist);
                                    }else {
                                        // An empty or missing page turns load-more off. A later
                                        // reply that brings rows turns it back on above.
                                        mRefreshLayout.setEnableLoadMore(false);
                                    }
                                    adapter.notifyDataSetChanged();
                                    // When page 0 was just loaded, the list scrolls back to the
                                    // top so a refresh does not leave the view in the middle of
                                    // old rows.
                                    if(pageindex == 0) {
                                        listview.setSelection(0);
                                    }
                                    pageindex++;
                                }else{
                                    adapter.notifyDataSetChanged();
                                    CustomApplication.showTip(commonModel, VIPExchangeDetailActivity.this);
                                }
                            }
                        });
                    }
                    @Override
                    public void onError(String message) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if(mRefreshLayout.getState() == RefreshState.Loading)
                                    mRefreshLayout.finishLoadMore();
                                else
                                    mRefreshLayout.finishRefresh();

                            }
                        });

                    }
                });
            }

        };
        t.start();
    }

    @Override
    public void onRightClick() {
        //        nothing
    }

    /**
     * Binds list entries to rows of exchange_detail_layout; an item's id is simply its position.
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
            // Rows are recycled, so every colour, text and visibility below is set on each call to
            // clear what the previous entry left behind.
            if (convertView == null) {
                convertView =  View.inflate(VIPExchangeDetailActivity.this, R.layout.exchange_detail_layout, null);
            }
            RelativeLayout item_container =(RelativeLayout)convertView.findViewById(R.id.lang_circle_item_layout);
            item_container.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());

            LinearLayout lang_circle_line=(LinearLayout)convertView. findViewById(R.id.lang_circle_line);
            lang_circle_line.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());
            ImageView header=(ImageView)convertView.findViewById(R.id.lang_circle_header);
            ImageView private_icon=(ImageView) convertView.findViewById(R.id.private_icon);
            TextView nickname=(TextView)convertView.findViewById(R.id.lang_circle_nickname);
            nickname.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
            Button care=(Button) convertView.findViewById(R.id.lang_circle_care);
            TextView smart_value=(TextView) convertView.findViewById(R.id.lang_circle_smart_value);
            TextView lang_circle_count=(TextView) convertView.findViewById(R.id.lang_circle_count);
            final ExchangeDetailModel model = list.get(position);
            // Entries with a member icon get the member nickname colour, which overrides the
            // default colour set just above.
            if(!CommonUtils.isEmpty(model.getMemberIcon())){
                nickname.setTextColor(AppThemeUtils.getInstance().getMemberNicknameColor());
            }
            // The avatar is loaded asynchronously and cropped to a circle.
            Glide.with(VIPExchangeDetailActivity.this)
                    .load(model.getHeader())
                    .transform(new CircleTransform(VIPExchangeDetailActivity.this))
                    .dontAnimate()
                    .into(header);
            private_icon.setVisibility(View.GONE);
            nickname.setText(model.getNickname());
            care.setTag(position);
            // The button is tagged with its row position but kept invisible in this list.
            care.setVisibility(View.INVISIBLE);
            // The month is shown as a bare number, and addtime is formatted by
            // CommonUtils.getNewChatTime.
            smart_value.setText(model.getMonth()+"");
            lang_circle_count.setText(CommonUtils.getNewChatTime(model.getAddtime()));

            ImageView lang_member_icon = (ImageView)convertView.findViewById(R.id.lang_member_icon);

            if(!CommonUtils.isEmpty(model.getMemberIcon())) {
                lang_member_icon.setVisibility(View.VISIBLE);
                // If starting the icon load fails, the error is reported through uploadError
                // instead of being thrown out of getView.
                try{
                    Glide.with(VIPExchangeDetailActivity.this)
                            .load(model.getMemberIcon())
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                            .fitCenter()
                            .centerCrop()
                            .into(lang_member_icon);
                } catch (Exception e){
                    LangPublishActivity.uploadError("智慧排行点赞列表加载图片报错："+e.getLocalizedMessage());
                }
            } else {
                lang_member_icon.setVisibility(View.INVISIBLE);
            }
            return convertView;
        }
    }
}
