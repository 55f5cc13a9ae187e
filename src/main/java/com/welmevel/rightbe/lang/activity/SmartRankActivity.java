/*
 * Shows a paged ranking list with a header row and lets the user like rows, act on the cover and
 * leave the ranking. onCreate wires the top bar, the ListView and the pull-to-refresh layout, then
 * autoRefresh triggers getData. getData sends the list request from a new thread and applies the
 * result on the UI thread, filling the shared list and the three header models before notifying
 * MyAdapter. MyAdapter draws position 0 as a header from the cover and my-info models, and every
 * later position from list at index position minus one. Row likes and cover likes change local
 * state first and send their requests from new threads, while closing the ranking waits for the
 * server's answer before finishing.
 */
package com.welmevel.rightbe.lang.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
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
import com.bumptech.glide.load.engine.DiskCacheStrategy;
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
import com.welmevel.rightbe.common.CircleTransform;
import com.welmevel.rightbe.common.CommonUtils;
import com.welmevel.rightbe.common.GsonTools;
import com.welmevel.rightbe.common.ScreenUtils;
import com.welmevel.rightbe.common.TopBarView;
import com.welmevel.rightbe.common.activity.AppBaseActivity;
import com.welmevel.rightbe.common.activity.MyWebActivity;
import com.welmevel.rightbe.common.customview.ActionSheetDialog;
import com.welmevel.rightbe.common.customview.CustomDialog;
import com.welmevel.rightbe.common.loading.KyLoadingBuilder;
import com.welmevel.rightbe.common.utils.ToastUtil;
import com.welmevel.rightbe.gsonmodel.CommonModel;
import com.welmevel.rightbe.gsonmodel.MemberModel;
import com.welmevel.rightbe.gsonmodel.SmartRankCoverModel;
import com.welmevel.rightbe.gsonmodel.SmartRankModel;
import com.welmevel.rightbe.gsonmodel.SmartRankMyInfo;
import com.welmevel.rightbe.gsonmodel.SmartRankShareModel;
import com.welmevel.rightbe.https.HttpCallBack;
import com.welmevel.rightbe.https.HttpsUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements TopBarView.onTitleBarClickListener so the top bar's back action finishes the
 * activity. onRightClick stays empty because the right view gets its own click listener in
 * onCreate.
 */
public class SmartRankActivity extends AppBaseActivity implements TopBarView.onTitleBarClickListener{
    private ListView listView;
    /**
     * Created once in onCreate and reused. Both getData and onClickLike call notifyDataSetChanged
     * on it after changing list.
     */
    private MyAdapter adapter=null;
    /**
     * Ranking rows in server order, without the header. Adapter position p maps to index p-1, and
     * the rows' click tags store that index, not the position. The list is cleared only when the
     * first page of a refresh arrives, so old rows stay visible until they are replaced.
     */
    private List<SmartRankModel> list;
    /**
     * Page size, sent as pageRecord with every list request.
     */
    private static final int Records=12;
    /**
     * Next page to request. Pull-to-refresh resets it to 0 and every successful response
     * increments it, so it equals the number of pages loaded since the last refresh.
     */
    private int pageindex=0;
    private RefreshLayout mRefreshLayout;
    /**
     * Header data, set only from a first-page response. While it is null, the top bar's more menu
     * shows a loading toast and the cover clicks do nothing.
     */
    private SmartRankCoverModel smartRankCoverModel=null;
    private SmartRankShareModel smartRankShareModel=null;
    /**
     * The current user's own ranking info, also from the first page. It supplies the rankid used
     * by later page requests and by the header's like list.
     */
    private SmartRankMyInfo smartRankMyInfo=null;
    /**
     * Ranking to show, taken from the intent extra. When it is empty the default title is set, and
     * CommonUtils.formatString of it is sent as dataId. After the first page it is replaced by the
     * rankid in smartRankMyInfo.
     */
    private String rankid;
    private float density=0;
    /**
     * Cover size in pixels: the full screen width and a 16:10 height, set by calculateImageWidth
     * and applied to the header's cover image.
     */
    private int imgW=0,imgH=0;
    /**
     * Intent extra. Only the value 2 changes behaviour, by setting enterLikeList.
     */
    private int type=-1;
    /**
     * One-shot flag. When true, the first successful first-page load opens the like list for the
     * user's own rank. The flag is then cleared so later refreshes don't open it again.
     */
    private boolean enterLikeList=false;
    /**
     * Loading dialog for the close request. It is created when the user confirms and dismissed in
     * both callbacks.
     */
    private KyLoadingBuilder load=null;
    private TopBarView topbar;

    /**
     * Reads the screen width through the application context and derives the cover height as width
     * × 10 / 16. For a 1080 px wide screen, imgH = 10800 / 16 = 675; the int cast truncates any
     * fraction.
     */
    private void calculateImageWidth(){
        density=ScreenUtils.getScreenDensity(CustomApplication.mContext);
        imgW=ScreenUtils.getScreenWidth(CustomApplication.mContext);
        imgH=(int)((imgW*10f)/16f);
    }

    /**
     * Recomputes the cover size after a configuration change such as rotation. The header row
     * reads imgW and imgH on every bind, so the new size applies the next time it is drawn.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        calculateImageWidth();
    }

    /**
     * Reads the intent extras, builds the views and starts the first load. The autoRefresh call at
     * the end fires the refresh listener, which resets pageindex and calls getData.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        calculateImageWidth();
        rankid=getIntent().getStringExtra("rankid");
        type=getIntent().getIntExtra("type",-1);
        enterLikeList=false;
        // Only type 2 sets enterLikeList. Cases 0 and 1, and any other value, leave it false.
        switch(type){
            case 0:break;
            case 1:break;
            case 2: enterLikeList=true;break;
        }
        setContentView(R.layout.activity_smart_rank);
        topbar = (TopBarView)findViewById(R.id.topbar);
        // The default title is set only when no rankid was passed; otherwise the title from the
        // layout stays.
        if(CommonUtils.isEmpty(rankid)){
            topbar.getTitleView().setText("今日智慧排行");
        }
        // The right view ends up visible with the more icon. Its own click listener handles taps,
        // not onRightClick.
        topbar.getRightView().setVisibility(View.GONE);
        topbar.getRightView().setImageResource(R.drawable.more);
        topbar.getRightView().setClickable(true);
        topbar.getRightView().setVisibility(View.VISIBLE);
        topbar.getRightView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The menu needs the cover model, which exists only after the first page has
                // loaded.
                if(smartRankCoverModel!=null){
                    more(view);
                }else{
                    ToastUtil.show(SmartRankActivity.this,"加载中...");
                }
            }
        });
        topbar.setClickListener(this);

        if(list==null){
            list=new ArrayList<>();
        }

        listView=(ListView)findViewById(R.id.rank_listview);
        if(adapter==null){
            adapter=new MyAdapter();
        }
        listView.setAdapter(adapter);

        // Position 0 is the header row and opens nothing. Other positions map to list index i-1
        // and open that user's page with type 1 and the nickname as title.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if(i==0){
                    return;
                }
                // i is at least 1 here, so ii starts at 0 or above; the loop only raises a
                // negative value to 0.
                int ii=i-1;
                while(ii<0){
                    ii++;
                }
                // The size check skips positions past the end of the current list.
                if(list!=null && list.size()>ii){
                    SmartRankModel model=list.get(ii);
                    Intent intent=new Intent(SmartRankActivity.this,UserLangActivity.class);
                    intent.putExtra("userid",model.getUserid());
                    intent.putExtra("type",1);
                    intent.putExtra("title",model.getNickname());
                    startActivity(intent);
                }
            }
        });

        // The list background and the divider share the theme background color, so dividers look
        // like gaps between cards. The divider height is 10 dp converted to pixels with the screen
        // density, for example 30 px at density 3.
        listView.setBackgroundColor(AppThemeUtils.getInstance().getBackgroundColor());
        listView.setDivider(new ColorDrawable(AppThemeUtils.getInstance().getBackgroundColor()));
        listView.setDividerHeight((int)(10*ScreenUtils.getScreenDensity(CustomApplication.mContext)));

        RelativeLayout smart_rank_layout=(RelativeLayout)findViewById(R.id.smart_rank_layout);
        smart_rank_layout.setBackgroundColor(AppThemeUtils.getInstance().getBackgroundColor());

        // Load more starts disabled. getData enables it only after a non-empty page arrives, so
        // the footer can't request a later page before page 0 has loaded.
        mRefreshLayout=(RefreshLayout)findViewById(R.id.refreshLayout);
        mRefreshLayout.setRefreshHeader(new BezierRadarHeader(this).setEnableHorizontalDrag(true));
        mRefreshLayout.setRefreshFooter(new ClassicsFooter(this).setSpinnerStyle(SpinnerStyle.FixedBehind));
        mRefreshLayout.setPrimaryColors(AppThemeUtils.getInstance().getRefreshBackgroundColor(),AppThemeUtils.getInstance().getRefreshAccessColor());
        mRefreshLayout.setEnableRefresh(true);
        mRefreshLayout.setEnableLoadMore(false);
        // Pull-to-refresh restarts paging at page 0. The list itself is cleared later, when the
        // response arrives.
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                pageindex=0;
                getData();
            }
        });
        // Load more requests pageindex as it stands; getData already advanced it after the
        // previous page.
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                getData();
            }
        });
        // Shows the refresh header and fires onRefresh, which performs the initial load.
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
     * Builds an action sheet with the share, close and explanation items in that order. The switch
     * treats which as 1 for the first item, 2 for the second and 3 for the third.
     */
    private void more(View view){
        List<String> list=new ArrayList<>();
        list.add("分享");
        list.add("关闭智慧排行");
        list.add("智慧排行说明");

        ActionSheetDialog dialog =new ActionSheetDialog(this)
                .builder()
                .setTitle("")
                .setCancelable(false)
                .setCanceledOnTouchOutside(true);
        for(String str:list){
            // All items get listeners with the same body, so the action depends only on which, not
            // on str.
            dialog.addSheetItem(str, null, new ActionSheetDialog.OnSheetItemClickListener() {
                @Override
                public void onClick(int which) {
                    switch (which){
                        case 1:
                            // Share needs the user's own info from the first page; without it the
                            // tap does nothing.
                            if(smartRankMyInfo==null)break;
                            Intent intent=new Intent(SmartRankActivity.this,SmartRankShareActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("model",smartRankMyInfo);
                            intent.putExtras(bundle);
                            startActivity(intent);
                            break;
                        case 2:
                            closeSmartRank();
                            break;
                        case 3:
                            // Opens the ranking explanation in MyWebActivity at a fixed address,
                            // passed as the url extra.
                            Intent intent2=new Intent(SmartRankActivity.this,MyWebActivity.class);
                            intent2.putExtra("url", "https://app.sample.example/rightbe/api/system/smartrank.do");
                            startActivity(intent2);
                            break;
                    }
                }
            });
        }
        dialog.show();
    }

    /**
     * Asks for confirmation before leaving the ranking. Only the positive button sends a request;
     * the negative button just dismisses the dialog.
     */
    private void closeSmartRank(){
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setTitle("温馨提示");
        builder.setMessage("亲，关闭智慧排行后，你将不再参与每日排名，也不能查看相关的排名信息，如需关闭请按确定。");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // A new loading builder is made on each confirm and kept in load, so both
                // callbacks below can dismiss it.
                load=new KyLoadingBuilder(SmartRankActivity.this);
                load.setIcon(R.drawable.loading04);
                load.setText("关闭中...");
                load.setOutsideTouchable(false);
                load.setBackTouchable(true);
                load.show();
                // The request runs on a new thread. Its callbacks switch back with runOnUiThread
                // before touching the dialog or the activity.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        final Map<String, String> map = new HashMap<>();
                        // Sends dataStatus "0" and the login token to the setting endpoint.
                        map.put("dataStatus", "0");
                        map.put("token", CustomApplication.loginModel.getToken());
                        HttpsUtils.miniAppDo(map, "rank/smart/settting.do", new HttpCallBack() {
                            @Override
                            public void onSuccess(String s) {
                                final CommonModel commonModel= GsonTools.getCommonModel(s);

                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        load.dismiss();
                                        // A flag of "1" counts as success: a toast shows, the
                                        // stored SmartRankState preference is set to false and the
                                        // activity closes. Any other flag is shown through
                                        // CustomApplication.showTip.
                                        if(commonModel.getFlag().equals("1")){
                                            ToastUtil.show(SmartRankActivity.this,"关闭成功");
                                            SPManageUtils.getInstance(CustomApplication.mContext).putSPBoolean("SmartRankState",false);
                                            finish();
                                        }else{
                                            CustomApplication.showTip(commonModel,SmartRankActivity.this);
                                        }
                                    }
                                });
                            }
                            @Override
                            public void onError(String s) {
                                // On a network error only the loading dialog goes away; the user
                                // stays on this screen.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        load.dismiss();
                                    }
                                });
                            }
                        });
                    }
                }).start();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Fetches page pageindex on a new thread. Parsing and every update to list, pageindex and the
     * header models run on the UI thread inside runOnUiThread.
     */
    private void getData(){
        new Thread(){
            public void run(){
                super.run();
                Map map=new HashMap<String,String>();
                // Parameters are sent as strings. With pageindex 2 and Records 12, the request
                // carries pageIndex "2" and pageRecord "12".
                map.put("pageIndex",""+pageindex);
                map.put("pageRecord",""+Records);
                // dataId is the formatted rankid, which after the first page is the id taken from
                // smartRankMyInfo.
                map.put("dataId", CommonUtils.formatString(rankid));

                // The token is added only for logged-in users, so the list can also be requested
                // without one.
                if(CommonUtils.isLogin()){
                    map.put("token", CustomApplication.loginModel.getToken());
                }
                HttpsUtils.miniAppDo(map, "rank/smart/list.do", new HttpCallBack() {
                    @Override
                    public void onSuccess(final String data) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Whichever indicator is active is stopped before parsing, so it
                                // ends even when the flag is not "1".
                                if(mRefreshLayout.getState()== RefreshState.Refreshing){
                                    mRefreshLayout.finishRefresh();
                                }else if(mRefreshLayout.getState()==RefreshState.Loading){
                                    mRefreshLayout.finishLoadMore();
                                }

                                CommonModel commonModel=GsonTools.getCommonModel(data);
                                if(commonModel.getFlag().equals("1")){
                                    // Only a first-page response fills the header models. Each
                                    // refresh replaces their previous values with whatever the
                                    // getters return.
                                    if(pageindex==0){
                                        smartRankCoverModel=GsonTools.getSmartRankCoverModel(data);
                                        smartRankShareModel=GsonTools.getSmartRankShareModel(data);
                                        smartRankMyInfo=GsonTools.getSmartRankMyInfo(data);
                                        if(smartRankMyInfo!=null){
                                            // Later page requests and cover likes use this rankid.
                                            rankid=smartRankMyInfo.getRankid();
                                            // For type 2, the like list of the user's own rank
                                            // opens once, right after the first page loads.
                                            if(enterLikeList){
                                                enterLikeList=false;
                                                SmartRankModel model=new SmartRankModel();
                                                model.setRankid(smartRankMyInfo.getRankid());
                                                //进入点赞列表
                                                Intent intent=new Intent(SmartRankActivity.this,SmartRankLikeActivity.class);
                                                Bundle bundle = new Bundle();
                                                bundle.putSerializable("model",model);
                                                intent.putExtras(bundle);
                                                startActivity(intent);
                                            }
                                        }
                                    }
                                    // Advanced before the row check, so an empty page still moves
                                    // the index forward. Example: a refresh requests page 0, this
                                    // sets pageindex to 1, the list is cleared and up to 12 new
                                    // rows are added. The next load more requests page 1 and sets
                                    // pageindex to 2.
                                    pageindex=pageindex+1;
                                    List<SmartRankModel> mlist=GsonTools.getSmartRankModel(data);
                                    // Any non-empty page keeps load more on. An empty or missing
                                    // page turns it off, which ends paging until the next refresh.
                                    if((mlist!=null) && (mlist.size()>0)){
                                        if(mlist.size()>=1){
                                            mRefreshLayout.setEnableLoadMore(true);
                                        }else{
                                            mRefreshLayout.setEnableLoadMore(false);
                                        }

                                        // pageindex 1 here means the page just applied was page 0.
                                        // Old rows are therefore dropped only now, after the new
                                        // rows have arrived.
                                        if(pageindex==1){
                                            list.clear();
                                        }
                                        list.addAll(mlist);
                                    }else{
                                        mRefreshLayout.setEnableLoadMore(false);
                                    }
                                    // Called on every successful response, so the header redraws
                                    // with fresh models even when no rows came back.
                                    adapter.notifyDataSetChanged();
                                }else{
                                    // For other flags the message goes through showTip, and list
                                    // and pageindex stay as they were.
                                    CustomApplication.showTip(commonModel,SmartRankActivity.this);
                                }
                            }
                        });
                    }
                    @Override
                    public void onError(String s) {
                        // On error only the indicator stops. pageindex is unchanged, so the next
                        // pull or load asks for the same page again.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if(mRefreshLayout.getState()== RefreshState.Refreshing){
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
     * Two view types: position 0 is the header built from smartRankCoverModel and smartRankMyInfo,
     * and each later position is a row from list. Declaring the types makes the ListView pass a
     * convertView of the matching layout, so header and row views are recycled separately.
     */
    private class MyAdapter extends BaseAdapter{
        @Override
        public int getCount() {
            // One extra slot for the header, so an empty list still shows it.
            return list.size()+1;
        }

        @Override
        public Object getItem(int i) {
            // Maps position to list index; the header position has no list entry.
            return list.get(i-1);
        }

        @Override
        public long getItemId(int i) {
            // The position doubles as the id.
            return i;
        }

        @Override
        public int getItemViewType(int position) {
            // 0 is the header type; 1 is a row.
            return position==0?0:1;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public boolean isEnabled(int position) {
            return super.isEnabled(position);
        }

        /**
         * Listeners and view properties are set on every call, not only on inflate, because a
         * recycled view still carries its previous binding.
         */
        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            View v=view;
            if (getItemViewType(i) == 0) {
                //渲染list头部

                if(v==null){
                    // The header layout is inflated only when no recycled view is passed;
                    // findViewById runs on every bind.
                    v=View.inflate(SmartRankActivity.this, R.layout.smart_rank_header,null);
                }

                RelativeLayout my_info_header_layout=(RelativeLayout)v.findViewById(R.id.my_info_header_layout);
                my_info_header_layout.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());

                RelativeLayout cover_user=(RelativeLayout)v.findViewById(R.id.cover_user);
                cover_user.setClickable(true);
                // The author area opens the cover author's page once the cover model exists.
                cover_user.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(smartRankCoverModel!=null){
                            Intent intent=new Intent(SmartRankActivity.this,UserLangActivity.class);
                            intent.putExtra("userid",smartRankCoverModel.getUserid());
                            intent.putExtra("type",1);
                            intent.putExtra("title",smartRankCoverModel.getName());
                            startActivity(intent);
                        }
                    }
                });
                RelativeLayout myinfo=(RelativeLayout)v.findViewById(R.id.my_info);
                myinfo.setClickable(true);
                // This area opens the share screen with smartRankMyInfo as it stands. Unlike the
                // menu's share item, it does not check for null.
                myinfo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent=new Intent(SmartRankActivity.this,SmartRankShareActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("model",smartRankMyInfo);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                });

                // The cover is sized to imgW × imgH on each bind, so a size recomputed by
                // onConfigurationChanged takes effect on the next redraw.
                ImageView cover=(ImageView)v.findViewById(R.id.cover);
                ViewGroup.LayoutParams layoutParams=cover.getLayoutParams();
                layoutParams.width=imgW;
                layoutParams.height=imgH;
                cover.setLayoutParams(layoutParams);
                cover.setClickable(true);
                cover.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(smartRankCoverModel!=null){
                            clickCover(view);
                        }
                    }
                });

                ImageView user_header=(ImageView)v.findViewById(R.id.user_header);
                TextView title=(TextView)v.findViewById(R.id.title);
                View line=v.findViewById(R.id.line);
                line.setBackgroundColor(AppThemeUtils.getInstance().getBackgroundColor());
                // Until the first page loads, the cover, avatar and title keep whatever the layout
                // or recycled view shows.
                if(smartRankCoverModel!=null){
                    Glide.with(SmartRankActivity.this).load(smartRankCoverModel.getCover())
                            .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                            .dontAnimate().into(cover);
                    Glide.with(SmartRankActivity.this).load(smartRankCoverModel.getHeader())
                            .transform(new CircleTransform(SmartRankActivity.this))
                            .dontAnimate()
                            .into(user_header);
                    title.setText(smartRankCoverModel.getTitle());
                }

                // The own-info block is bound only when smartRankMyInfo exists.
                if(smartRankMyInfo!=null){

                    LinearLayout like_layout=(LinearLayout)v.findViewById(R.id.like_layout);
                    TextView like_count=(TextView)v.findViewById(R.id.like_count);
                    ImageView like_icon=(ImageView)v.findViewById(R.id.like_icon);

                    ImageView header=(ImageView)v.findViewById(R.id.header);
                    TextView smartvalue=(TextView)v.findViewById(R.id.smart_value);
                    TextView name=(TextView)v.findViewById(R.id.name);
                    TextView detail=(TextView)v.findViewById(R.id.detail);
                    TextView tip=(TextView)v.findViewById(R.id.tip);
                    tip.setText(smartRankMyInfo.getTip());
                    tip.setBackgroundColor(AppThemeUtils.getInstance().getBackgroundColor());
                    tip.setTextColor(AppThemeUtils.getInstance().getSmallTextColor());

                    // The name color is decided in three steps: the default color, then the member
                    // color if the own info has a member icon, then the member color again if
                    // CommonUtils.getMember returns a model. The last step that applies wins.
                    name.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());

                    if(!CommonUtils.isEmpty(smartRankMyInfo.getMemberIcon())){
                        name.setTextColor(AppThemeUtils.getInstance().getMemberNicknameColor());
                    }
                    // The name and the avatar below come from the login model, not from
                    // smartRankMyInfo.
                    name.setText(CustomApplication.loginModel.getNickname());

                    detail.setTextColor(AppThemeUtils.getInstance().getSmallTextColor());
                    detail.setText(smartRankMyInfo.getDetail());

                    ImageView private_icon=(ImageView)v.findViewById(R.id.private_icon);
                    if(!CommonUtils.isEmpty(smartRankMyInfo.getPrivateIcon())){
                        private_icon.setVisibility(View.VISIBLE);
                        // Exceptions thrown while starting the Glide load are reported through
                        // uploadError and do not stop the bind.
                        try{
                            Glide.with(SmartRankActivity.this)
                                    .load(smartRankMyInfo.getPrivateIcon())
                                    .transform(new CircleTransform(SmartRankActivity.this))
                                    .dontAnimate()
                                    .into(private_icon);
                        }catch(Exception e){
                            LangPublishActivity.uploadError("智慧排行加载图片报错："+e.getLocalizedMessage());
                        }
                    }else{
                        private_icon.setVisibility(View.GONE);
                    }

                    ImageView lang_member_icon=(ImageView)v.findViewById(R.id.lang_member_icon);
                    MemberModel memberModel=CommonUtils.getMember();
                    if(memberModel!=null){
                        lang_member_icon.setVisibility(View.VISIBLE);
                        name.setTextColor(AppThemeUtils.getInstance().getMemberNicknameColor());
                        try{
                            Glide.with(SmartRankActivity.this)
                                    .load(memberModel.getMemberIcon())
                                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                                    .fitCenter()
                                    .centerCrop()
                                    .into(lang_member_icon);
                        }catch(Exception e){
                            LangPublishActivity.uploadError("智慧排行加载图片报错："+e.getLocalizedMessage());
                        }
                    }else{
                        // INVISIBLE keeps the member icon's space in the layout, while the private
                        // icon above uses GONE and gives its space up.
                        lang_member_icon.setVisibility(View.INVISIBLE);
                    }
                    Glide.with(SmartRankActivity.this).load(CustomApplication.loginModel.getHeader())
                            .transform(new CircleTransform(SmartRankActivity.this))
                            .dontAnimate().into(header);
                    smartvalue.setText(""+smartRankMyInfo.getSmartValue());
                    // isHighcolor chooses between two fixed score colors; rows use the same rule.
                    if(smartRankMyInfo.isHighcolor()){
                        smartvalue.setTextColor(Color.parseColor("#af7820"));
                    }else{
                        smartvalue.setTextColor(Color.parseColor("#99cc00"));
                    }

                    // The like icon shows as selected whenever the user has at least one like.
                    // getDisplayCount formats the count.
                    if(smartRankMyInfo.getLikeCount()>0){
                        like_icon.setImageResource(R.drawable.workgroup_img_like_sel);
                    }else{
                        like_icon.setImageResource(R.drawable.workgroup_img_like);
                    }
                    like_count.setText(CommonUtils.getDisplayCount(smartRankMyInfo.getLikeCount()));

                    // Both the like area and like_view open the like list of the user's own rank.
                    // They pass a new model that carries only the rankid.
                    like_layout.setClickable(true);
                    like_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            SmartRankModel model=new SmartRankModel();
                            model.setRankid(smartRankMyInfo.getRankid());
                            Intent intent=new Intent(SmartRankActivity.this,SmartRankLikeActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("model",model);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    });
                    View like_view=v.findViewById((R.id.like_view));
                    like_view.setClickable(true);
                    like_view.setTag(i);
                    like_view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            SmartRankModel model=new SmartRankModel();
                            model.setRankid(smartRankMyInfo.getRankid());
                            Intent intent=new Intent(SmartRankActivity.this,SmartRankLikeActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("model",model);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    });
                }


                return v;
            }else {
                //渲染list body
                if (v == null) {
                    v = View.inflate(SmartRankActivity.this, R.layout.smart_rank_item, null);
                }
                // Row position i maps to list index ii = i - 1. For example, position 1 shows the
                // first list entry with the first medal.
                int ii=i-1;
                SmartRankModel model=list.get(ii);

                RelativeLayout smart_rank_item=(RelativeLayout)v.findViewById(R.id.smart_rank_item);
                smart_rank_item.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());
                TextView rank_no=(TextView)v.findViewById(R.id.rank_no);
                ImageView rank_icon=(ImageView)v.findViewById(R.id.rank_icon);
                LinearLayout like_layout=(LinearLayout) v.findViewById(R.id.like_layout);
                TextView like_count=(TextView)v.findViewById(R.id.like_count);
                ImageView like_icon=(ImageView)v.findViewById(R.id.like_icon);

                ImageView header=(ImageView)v.findViewById(R.id.header);
                TextView smartvalue=(TextView)v.findViewById(R.id.smart_value);
                TextView name=(TextView)v.findViewById(R.id.name);
                ImageView private_icon=(ImageView)v.findViewById(R.id.private_icon);
                // The private icon is shown and loaded only when its URL is non-empty; otherwise
                // it is removed from the layout with GONE.
                if(!CommonUtils.isEmpty(model.getPrivateIcon())){
                    private_icon.setVisibility(View.VISIBLE);
                    try{
                        Glide.with(SmartRankActivity.this)
                                .load(model.getPrivateIcon())
                                .transform(new CircleTransform(SmartRankActivity.this))
                                .dontAnimate()
                                .into(private_icon);
                    }catch(Exception e){
                        LangPublishActivity.uploadError("智慧排行加载图片报错："+e.getLocalizedMessage());
                    }
                }else{
                    private_icon.setVisibility(View.GONE);
                }

                ImageView lang_member_icon=(ImageView)v.findViewById(R.id.lang_member_icon);
                // The member icon appears only for rows whose model has a member icon. Otherwise
                // it is hidden with INVISIBLE, which keeps its space.
                if(!CommonUtils.isEmpty(model.getMemberIcon())){
                    lang_member_icon.setVisibility(View.VISIBLE);
                    try{
                        Glide.with(SmartRankActivity.this)
                                .load(model.getMemberIcon())
                                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                                .fitCenter()
                                .centerCrop()
                                .into(lang_member_icon);
                    }catch(Exception e){
                        LangPublishActivity.uploadError("智慧排行加载图片报错："+e.getLocalizedMessage());
                    }
                }else{
                    lang_member_icon.setVisibility(View.INVISIBLE);
                }

                // Row views are recycled, so each branch sets the visibility of both the icon and
                // the number. Indexes 0 to 2 show medal images instead of the number. From index 3
                // on, the rank number from getRank is shown.
                if(ii==0){
                    rank_icon.setVisibility(View.VISIBLE);
                    rank_no.setVisibility(View.INVISIBLE);
                    rank_icon.setImageResource(R.drawable.no1);
                }else if(ii==1){
                    rank_icon.setVisibility(View.VISIBLE);
                    rank_no.setVisibility(View.INVISIBLE);
                    rank_icon.setImageResource(R.drawable.no2);
                }else if(ii==2){
                    rank_icon.setVisibility(View.VISIBLE);
                    rank_no.setVisibility(View.INVISIBLE);
                    rank_icon.setImageResource(R.drawable.no3);
                }else{
                    rank_icon.setVisibility(View.INVISIBLE);
                    rank_no.setVisibility(View.VISIBLE);
                }
                // Indexes 0 to 9 get the fixed highlight color for the number. Indexes 0 to 2 hide
                // the number behind medals, so the color is visible only on indexes 3 to 9.
                if(ii<10){
                    rank_no.setTextColor(Color.parseColor("#af7820"));
                }else{
                    rank_no.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
                }
                name.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
                // Members' names use the member color; everyone else gets the default color.
                if(!CommonUtils.isEmpty(model.getMemberIcon())){
                    name.setTextColor(AppThemeUtils.getInstance().getMemberNicknameColor());
                }
                if(model.isHighcolor()){
                    smartvalue.setTextColor(Color.parseColor("#af7820"));
                }else{
                    smartvalue.setTextColor(Color.parseColor("#99cc00"));
                }
                // This default count color is overwritten by the isLiked branch below.
                like_count.setTextColor(AppThemeUtils.getInstance().getSmallTextColor());

                // The rank number is the server's rank (getRank), not the row position; pm is
                // only the up/down flag.
                rank_no.setText(""+model.getRank());
                like_count.setText(CommonUtils.getDisplayCount(model.getLikeCount()));
                smartvalue.setText(""+model.getSmartValue());
                name.setText(model.getNickname());
                // isLiked drives both the icon and the count color, so a toggle in onClickLike
                // changes both after notifyDataSetChanged.
                if(model.isLiked()){
                    like_icon.setImageResource(R.drawable.workgroup_img_like_sel);
                    like_count.setTextColor(Color.parseColor("#99cc00"));
                }else{
                    like_icon.setImageResource(R.drawable.workgroup_img_like);
                    like_count.setTextColor(AppThemeUtils.getInstance().getSmallTextColor());
                }

                // The tags hold the list index ii for onClickLike. The like area, the score and
                // like_view all route to that one handler.
                like_layout.setTag(ii);
                like_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onClickLike(view);
                    }
                });
                //点击数字
                smartvalue.setTag(ii);
                smartvalue.setClickable(true);
                smartvalue.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onClickLike(view);
                    }
                });
                //点击空白区域
                View like_view=v.findViewById(R.id.like_view);
                like_view.setClickable(true);
                like_view.setTag(ii);
                like_view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onClickLike(view);
                    }
                });

                // The row avatar is cropped to a circle like the header avatars.
                Glide.with(SmartRankActivity.this).load(model.getHeader())
                        .transform(new CircleTransform(SmartRankActivity.this))
                        .dontAnimate().into(header);


                return v;
            }
        }
    }

    /**
     * Reads the list index from the clicked view's tag. A tap on the user's own row opens the like
     * list with the full model. A tap on another row flips isLiked, adjusts the count locally,
     * redraws, then sends the like request. Example: an unliked row with 5 likes becomes liked
     * with 6, and a second tap brings it back to 5; unliking never takes the count below 0.
     */
    private void onClickLike(View view){
        int ii=(int)view.getTag();
        // Indexes past the end of the list are ignored.
        if(list!=null && list.size()>ii){
            final SmartRankModel model=list.get(ii);
            // Compares the row's user id with the logged-in uid from loginModel.
            if(model.getUserid().equals(CustomApplication.loginModel.getUid())){
                //点自己那一行进入点赞列表
                Intent intent=new Intent(SmartRankActivity.this,SmartRankLikeActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("model",model);
                intent.putExtras(bundle);
                startActivity(intent);
            }else{
                if(model.isLiked()){
                    //当前已点赞状态，那么就取消
                    model.setLiked(false);
                    if(model.getLikeCount()>0) {
                        model.setLikeCount(model.getLikeCount() - 1);
                    }
                }else{
                    //当面未点赞状态，那么就点赞
                    model.setLiked(true);
                    model.setLikeCount(model.getLikeCount()+1);
                }
                adapter.notifyDataSetChanged();

                // The same request goes out for like and unlike, carrying only the row's rankid
                // and the token. Both callbacks are empty, so the screen keeps showing the local
                // toggle whatever the server answers.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        final Map<String,String> map=new HashMap<>();
                        map.put("dataId",model.getRankid());
                        map.put("token", CustomApplication.loginModel.getToken());
                        HttpsUtils.miniAppDo(map, "rank/smart/like.do", new HttpCallBack() {
                            @Override
                            public void onSuccess(String s) {

                            }

                            @Override
                            public void onError(String s) {

                            }
                        });
                    }
                }).start();

            }
        }
    }

    /**
     * Shows the cover menu: like the cover, open the author's page and, only when not yet
     * subscribed, subscribe. which can be 3 only when that third item was added.
     */
    private void clickCover(View view){
        List<String> list=new ArrayList<>();
        list.add("赞这个封面");
        list.add("进入Ta的主页");
        if(!smartRankCoverModel.isCare()){
            list.add("订阅Ta");
        }

        ActionSheetDialog dialog =new ActionSheetDialog(this)
                .builder()
                .setTitle("")
                .setCancelable(false)
                .setCanceledOnTouchOutside(true);
        for(String str:list){
            dialog.addSheetItem(str, null, new ActionSheetDialog.OnSheetItemClickListener() {
                @Override
                public void onClick(int which) {
                    if(which==1){
                        ToastUtil.show(SmartRankActivity.this,"谢谢，喜欢点赞的人很可爱哦~");
                        // The thank-you toast shows before the request is sent. The cover like
                        // carries the formatted rankid and the cover author's id, and its result
                        // is not used.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                final Map<String,String> map=new HashMap<>();
                                map.put("dataId",CommonUtils.formatString(rankid));
                                map.put("dataUserId",smartRankCoverModel.getUserid());
                                map.put("token", CustomApplication.loginModel.getToken());
                                HttpsUtils.miniAppDo(map, "rank/smart/like/cover.do", new HttpCallBack() {
                                    @Override
                                    public void onSuccess(String s) {

                                    }

                                    @Override
                                    public void onError(String s) {

                                    }
                                });
                            }
                        }).start();
                    }else if(which==2){
                        // Opens the cover author's page the same way the author area in the header
                        // does.
                        if(smartRankCoverModel!=null){
                            Intent intent=new Intent(SmartRankActivity.this,UserLangActivity.class);
                            intent.putExtra("userid",smartRankCoverModel.getUserid());
                            intent.putExtra("type",1);
                            intent.putExtra("title",smartRankCoverModel.getName());
                            startActivity(intent);
                        }
                    }else if(which==3){
                        if(smartRankCoverModel!=null){
                            addCare();
                        }
                    }
                }
            });
        }
        dialog.show();
    }

    /**
     * Subscribes to the cover author. isCare is set to true before the request, so the cover menu
     * leaves out the subscribe item from then on, whatever the server answers. A call while isCare
     * is already true does nothing. Unlike the other requests, miniAppDo is called here on the
     * calling thread, without a new thread.
     */
    private void addCare(){
        if(smartRankCoverModel!=null){
            if(smartRankCoverModel.isCare()){
                //已经订阅过了
            }else{
                smartRankCoverModel.setCare(true);

                HashMap<String,String> map=new HashMap<>();
                map.put("token",CustomApplication.loginModel.getToken());
                map.put("authorid",smartRankCoverModel.getUserid());
                map.put("dataId","");
                HttpsUtils.miniAppDo(map, "miniapp/langappid/addcare.do", new HttpCallBack() {
                    @Override
                    public void onSuccess(String s) {
                        CommonModel commonModel=GsonTools.getCommonModel(s);
                        // A flag of "1" shows a success toast, and any other flag goes to showTip.
                        // Errors are ignored.
                        if(commonModel.getFlag().equals("1")){
                            ToastUtil.show(SmartRankActivity.this,"订阅成功");
                        }else{
                            CustomApplication.showTip(commonModel,SmartRankActivity.this);
                        }
                    }
                    @Override
                    public void onError(String s) {

                    }
                });

            }
        }
    }
}
