/*
 * Shows a paged, pull-to-refresh list of users tied to the SmartRankModel passed in the "model"
 * extra, and lets the viewer follow a user or open that user's page. The refresh and load-more
 * listeners both call getData, which posts a request on a new thread and merges the parsed
 * CircleLangModel page into the shared list on the UI thread. The field pageindex decides whether
 * a result replaces or extends the list. MyAdapter renders straight from that same list.
 * onClickCare changes the list in place before it sends its own request.
 */
package com.welmevel.rightbe.lang.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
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
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.BezierRadarHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.welmevel.rightbe.Constant.Constant;
import com.welmevel.rightbe.CustomApplication;
import com.welmevel.rightbe.R;
import com.welmevel.rightbe.common.AppThemeUtils;
import com.welmevel.rightbe.common.CircleTransform;
import com.welmevel.rightbe.common.CommonUtils;
import com.welmevel.rightbe.common.GsonTools;
import com.welmevel.rightbe.common.ScreenUtils;
import com.welmevel.rightbe.common.TopBarView;
import com.welmevel.rightbe.common.activity.AppBaseActivity;
import com.welmevel.rightbe.gsonmodel.CircleLangModel;
import com.welmevel.rightbe.gsonmodel.CommonModel;
import com.welmevel.rightbe.gsonmodel.SmartRankModel;
import com.welmevel.rightbe.https.HttpCallBack;
import com.welmevel.rightbe.https.HttpsUtils;
import com.welmevel.rightbe.login.LoginActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SmartRankLikeActivity extends AppBaseActivity implements TopBarView.onTitleBarClickListener {

    private TopBarView topbar;
    private ListView listView;
    private RefreshLayout mRefreshLayout;
    /**
     * Backing store for MyAdapter and the item click handler; it is only changed on the UI thread,
     * either in the success callback or in onClickCare.
     */
    private List<CircleLangModel> list;
    private MyAdapter adapter = null;
    /**
     * Page size sent as pageRecord on every list request.
     */
    private static final int Records=12;
    /**
     * Zero-based index of the next page to request; it is reset to 0 by refresh and advanced by
     * one after each successful response.
     */
    private int pageindex=0;
    /**
     * Its rank id becomes the dataId request parameter; when the extra is absent the request goes
     * out without a dataId.
     */
    private SmartRankModel smartRankModel=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before the first request, because autoRefresh at the end of onCreate triggers
        // getData, which uses this model.
        smartRankModel=(SmartRankModel) getIntent().getSerializableExtra("model");

        setContentView(R.layout.activity_smart_rank_like);

        topbar=findViewById(R.id.topbar);
        topbar.getRightView().setVisibility(View.GONE);
        topbar.setClickListener(this);

        if(list==null){
            list=new ArrayList<>();
        }

        listView =findViewById(R.id.rank_listview);
        if(adapter==null){
            adapter=new MyAdapter();
        }
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The size check keeps a tap from indexing past the end if the list has been
                // cleared or shortened since it was drawn.
                if(list!=null && list.size()>position){
                    CircleLangModel model=list.get(position);
                    Intent intent=new Intent(SmartRankLikeActivity.this, UserLangActivity.class);
                    intent.putExtra("userid",model.getUserid());
                    intent.putExtra("type",1);
                    intent.putExtra("title",model.getNickname());
                    startActivity(intent);
                }
            }
        });
        listView.setBackgroundColor(AppThemeUtils.getInstance().getBackgroundColor());
        listView.setDivider(new ColorDrawable(AppThemeUtils.getInstance().getBackgroundColor())); //设置颜色
        // Turns 10 density-independent units into pixels, so on a density-3.0 screen the divider
        // is 30 px high.
        listView.setDividerHeight((int)(10* ScreenUtils.getScreenDensity(CustomApplication.mContext)));  //设置高度

        RelativeLayout relativeLayout=findViewById(R.id.smart_rank_layout);
        relativeLayout.setBackgroundColor(AppThemeUtils.getInstance().getBackgroundColor());

        mRefreshLayout=findViewById(R.id.refreshLayout);
        mRefreshLayout.setRefreshHeader(new BezierRadarHeader(this).setEnableHorizontalDrag(true));
        mRefreshLayout.setRefreshFooter(new ClassicsFooter(this).setSpinnerStyle(SpinnerStyle.FixedBehind));
        mRefreshLayout.setPrimaryColors(AppThemeUtils.getInstance().getRefreshBackgroundColor(),AppThemeUtils.getInstance().getRefreshAccessColor());
        mRefreshLayout.setEnableRefresh(true);
        // Load-more stays off until a successful response returns at least one item, so an empty
        // first page never offers paging.
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Restarting at page 0 makes the next success move pageindex to 1, and that is the
                // signal to clear the old rows.
                pageindex=0;
                getData();
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Keeps pageindex as it is, so the request asks for the page after the last one
                // that loaded successfully.
                getData();
            }
        });
        // Starts the refresh animation and fires onRefresh, and that is what loads the first page.
        mRefreshLayout.autoRefresh();
    }

    @Override
    public void onBackClick() {
        finish();
    }

    @Override
    public void onRightClick() {

    }

    /**
     * Builds the request parameters on a background thread and hands the result back through
     * runOnUiThread, because the refresh layout, the list and the adapter must be touched on the
     * UI thread.
     */
    private void getData(){
        new Thread(){
            @Override
            public void run() {
                super.run();

                Map<String,String> map=new HashMap<>();
                map.put("pageIndex",""+pageindex);
                map.put("pageRecord",""+Records);
                // The token is only added for logged-in users, so anonymous viewers still get the
                // list.
                if(CommonUtils.isLogin()){
                    map.put("token", CustomApplication.loginModel.getToken());
                }
                if(smartRankModel!=null){
                    map.put("dataId",smartRankModel.getRankid());
                }

                HttpsUtils.miniAppDo(map, "rank/smart/like/list.do", new HttpCallBack() {
                    @Override
                    public void onSuccess(final String data) {

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Whichever gesture started the request gets its indicator stopped
                                // here, before any parsing, so the spinner stops even if the
                                // response is not a success.
                                if(mRefreshLayout.getState()== RefreshState.Refreshing){
                                    mRefreshLayout.finishRefresh();
                                }else if(mRefreshLayout.getState()==RefreshState.Loading){
                                    mRefreshLayout.finishLoadMore();
                                }

                                CommonModel commonModel =GsonTools.getCommonModel(data);
                                // A flag of "1" marks success; any other flag leaves the list and
                                // pageindex as they are.
                                if(commonModel.getFlag().equals("1")){
                                    // pageindex moves forward even when the page is empty, so the
                                    // next load-more requests the page after it.
                                    pageindex=pageindex+1;
                                    List<CircleLangModel> models=GsonTools.getCircleLangModel(data);
                                    // An empty or missing page turns load-more off in the else
                                    // branch, and the rows already shown are left alone.
                                    if(models!=null && models.size()>0){
                                        if(models.size()>=1){
                                            mRefreshLayout.setEnableLoadMore(true);
                                        }else{
                                            mRefreshLayout.setEnableLoadMore(false);
                                        }

                                        // pageindex is 1 only after a response to a page-0
                                        // request. For example, refresh sends pageIndex=0, success
                                        // moves it to 1, and the old rows are cleared. A later
                                        // load-more sends 1, moves it to 2, and its rows are
                                        // appended.
                                        if(pageindex==1){
                                            list.clear();
                                        }

                                        list.addAll(models);
                                    }else{
                                        mRefreshLayout.setEnableLoadMore(false);
                                    }
                                    adapter.notifyDataSetChanged();
                                }else if(commonModel.getCode().equals(Constant.UserReturnCode.CODE_10011)){
                                    CustomApplication.showTip(commonModel, SmartRankLikeActivity.this);
                                }
                            }
                        });
                    }

                    @Override
                    public void onError(String message) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if(mRefreshLayout.getState()==RefreshState.Refreshing){
                                    mRefreshLayout.finishRefresh();
                                }else if(mRefreshLayout.getState()==RefreshState.Loading){
                                    mRefreshLayout.finishLoadMore();
                                }
                            }
                        });
                    }
                });

            }
        }.start();

    }

    /**
     * Views are recycled through convertView, so every call re-sets text, colours, visibility and
     * listeners from the model at that position rather than trusting the reused view's state.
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
            // The position doubles as the row id, so ids are not stable across a refresh.
            return position;
        }

        @Override
        public boolean isEnabled(int position) {
            return super.isEnabled(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if(convertView==null){
                convertView = View.inflate(SmartRankLikeActivity.this,R.layout.lang_circle_item,null);
            }
            ImageView lang_header=convertView.findViewById(R.id.lang_circle_header);
            ImageView private_icon=convertView.findViewById(R.id.private_icon);
            TextView lang_nickname=convertView.findViewById(R.id.lang_circle_nickname);
            Button lang_care=convertView.findViewById(R.id.lang_circle_care);
            TextView lang_smart_value=convertView.findViewById(R.id.lang_circle_smart_value);
            TextView lang_circle_count=convertView.findViewById(R.id.lang_circle_count);
            TextView comment_count=convertView.findViewById(R.id.lang_comment_count);
            TextView care_count=convertView.findViewById(R.id.lang_circle_care_count);

            // Each icon's visibility is set in both branches below, so a recycled row never keeps
            // an icon from the model it showed before.
            CircleLangModel model=list.get(position);
            Glide.with(SmartRankLikeActivity.this)
                    .load(model.getHeader())
                    .transform(new CircleTransform(SmartRankLikeActivity.this))
                    .dontAnimate()
                    .into(lang_header);


            if(!CommonUtils.isEmpty(model.getPrivateIcon())){
                private_icon.setVisibility(View.VISIBLE);

                Glide.with(SmartRankLikeActivity.this)
                        .load(model.getPrivateIcon())
                        .transform(new CircleTransform(SmartRankLikeActivity.this))
                        .dontAnimate()
                        .into(private_icon);
            }else{
                private_icon.setVisibility(View.GONE);
            }


            lang_nickname.setText(model.getNickname());
            // The tag is rewritten on every bind, so the click listener reads the position the
            // button currently stands for, not the one it was created for.
            lang_care.setTag(position);
            // Users already followed get an invisible button that still takes up space, so the row
            // layout does not shift.
            if(model.iscare()){
                lang_care.setVisibility(View.INVISIBLE);
            }else{
                lang_care.setVisibility(View.VISIBLE);
                lang_care.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position=(int)v.getTag();
                        onClickCare(position);
                    }
                });
            }

            // The level is formatted by CommonUtils.getDisplayCount before being shown.
            lang_smart_value.setText(""+CommonUtils.getDisplayCount(model.getLevel()));
            // Shows the difference of the two counts, so a langcount of 10 with a lifecount of 3
            // displays 7.
            lang_circle_count.setText(""+(model.getLangcount()-model.getLifecount()));
            comment_count.setText(""+model.getWeishucount());
            care_count.setText(""+model.getFanscount());

            RelativeLayout lang_circle_item_layout=convertView.findViewById(R.id.lang_circle_item_layout);
            lang_circle_item_layout.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());
            LinearLayout lang_circle_line=convertView.findViewById(R.id.lang_circle_line);
            lang_circle_line.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());
            lang_nickname.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());

            ImageView lang_member_icon=convertView.findViewById(R.id.lang_member_icon);
            // A member icon also switches the nickname to the member colour. That overrides the
            // default colour set just above, which is why the default is applied first.
            if(!CommonUtils.isEmpty(model.getMemberIcon())){
                lang_member_icon.setVisibility(View.VISIBLE);
                lang_nickname.setTextColor(AppThemeUtils.getInstance().getMemberNicknameColor());
                try{
                    Glide.with(SmartRankLikeActivity.this)
                            .load(model.getMemberIcon())
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                            .fitCenter()
                            .centerCrop()
                            .into(lang_member_icon);
                }catch (Exception error){

                    // Failures while starting the member icon load are sent to
                    // LangPublishActivity.uploadError instead of propagating out of getView.
                    LangPublishActivity.uploadError("智慧排行点赞列表加载图片报错："+error.getLocalizedMessage());
                }
            }else{
                lang_member_icon.setVisibility(View.INVISIBLE);
            }

            return convertView;
        }

    }

    /**
     * Follows the user at the given row. The row is marked as followed and redrawn before the
     * request is sent, and both callbacks leave that local state as it is.
     */
    private void onClickCare(final int position){
        // Returns early if there are no rows to index into.
        if(list==null || list.size()==0){
            return;
        }

        // Guests are sent to the login screen, and nothing is changed locally.
        if(!CommonUtils.isLogin()){
            Intent intent=new Intent(SmartRankLikeActivity.this,LoginActivity.class);
            startActivity(intent);

            return;
        }

        CircleLangModel model=list.get(position);

        // Skips users who are already followed, so a repeated tap sends no second request.
        if(model.iscare()){
            return;
        }

        // Setting the flag first hides the button on the next redraw, which gives feedback without
        // waiting for the server.
        model.setIscare(true);
        list.set(position,model);

        adapter.notifyDataSetChanged();

        HashMap<String,String> map=new HashMap<>();
        map.put("token",CustomApplication.loginModel.getToken());
        map.put("authorid",model.getUserid());
        map.put("dataId","");

        HttpsUtils.miniAppDo(map, "miniapp/langappid/addcare.do", new HttpCallBack() {
            @Override
            public void onSuccess(final String data) {

            }

            @Override
            public void onError(final String message) {

            }
        });
    }
}
