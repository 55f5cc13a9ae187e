/*
 * Shows a paged, pull-to-refresh list of items fetched from the "miniapp/langappid/best/list.do"
 * endpoint, twelve per page, under a top bar whose title comes from the launching intent. onCreate
 * sizes the row images, wires the list and refresh layout, then calls getData. getData builds the
 * request on a worker thread, and its callbacks switch back to the UI thread to clear or extend
 * the shared list and advance pageindex. MyAdapter binds each row and tags its buttons with the
 * row position, so taps reach the onClick handlers. Those handlers either open another screen or
 * update the row's model locally, refresh the adapter and then send a request.
 */
package com.welmevel.rightbe.lang.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.BezierRadarHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.wang.avi.AVLoadingIndicatorView;
import com.welmevel.rightbe.CustomApplication;
import com.welmevel.rightbe.R;
import com.welmevel.rightbe.common.AppCommon;
import com.welmevel.rightbe.common.AppThemeUtils;
import com.welmevel.rightbe.common.CircleTransform;
import com.welmevel.rightbe.common.CollectionCallBack;
import com.welmevel.rightbe.common.CommonUtils;
import com.welmevel.rightbe.common.GlideRoundTransform;
import com.welmevel.rightbe.common.GsonTools;
import com.welmevel.rightbe.common.ImageBanner.BannerView;
import com.welmevel.rightbe.common.NavUtils;
import com.welmevel.rightbe.common.ScreenUtils;
import com.welmevel.rightbe.common.TopBarView;
import com.welmevel.rightbe.common.activity.AppBaseActivity;
import com.welmevel.rightbe.common.customview.ActionSheetDialog;
import com.welmevel.rightbe.common.expandabletextview.ExpandableTextView;
import com.welmevel.rightbe.gsonmodel.CommonModel;
import com.welmevel.rightbe.gsonmodel.LangInfoModel;
import com.welmevel.rightbe.https.HttpCallBack;
import com.welmevel.rightbe.https.HttpsUtils;
import com.welmevel.rightbe.imageviewer.ViewData;
import com.welmevel.rightbe.imageviewer.widget.ImageViewer;
import com.welmevel.rightbe.login.LoginActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 精选微句列表
 */
public class BestLangActivity extends AppBaseActivity implements TopBarView.onTitleBarClickListener{


    /**
     * Backing data for MyAdapter. It is created in onCreate, emptied when a refresh or first-load
     * response arrives, and appended to on load-more. All changes after creation happen on the UI
     * thread.
     */
    private List<LangInfoModel> list;
    private MyAdapter adapter;
    private ListView listview;
    private RefreshLayout mRefreshLayout;
    /**
     * Page size, sent as "pageRecord" with every list request.
     */
    private static final int Records = 12;
    /**
     * Zero-based page number sent as "pageIndex". It is reset to 0 in onCreate and on
     * pull-to-refresh, and incremented only after a response whose flag is "1". A failed request
     * therefore asks for the same page again next time.
     */
    private int pageindex = 0;
    private boolean isHasMore = false;
    private TopBarView topbar;
    private String title;

    /**
     * Set from the tapped item's getImgEnd in onClickImageView.
     */
    private String mSamllImg = "";

    /**
     * Row image size in pixels, computed by calculateImageWidth. Every bind sets the single image
     * and the banner to height imgH, and both values go to the preview screen.
     */
    private int imgW = 0, imgH = 0;
    public ImageViewer imagePreivew;
    List<ViewData> mViewDatas = new ArrayList<>();
    List<Object> mImageList = new ArrayList<>();

    private int screenWidth = 0;


    /**
     * Names of navigation apps from NavUtils.initNav. onClickDelete lists them in an action sheet
     * and returns early when the list is null or empty.
     */
    private List<String> mapList;
    /**
     * Loading indicator. Both request callbacks hide it, whether the request succeeded or failed.
     */
    private AVLoadingIndicatorView avi;


    /**
     * 计算图片宽度
     */
    private void calculateImageWidth(){
        // Width is the screen width minus paddingLR on both sides, and height is that width
        // divided by a fixed ratio and rounded. For example, a 1080 px screen with 30 px padding
        // gives imgW 1020 and imgH 578.
        int screenWidth = ScreenUtils.getScreenWidth(this);
        float w = (screenWidth-getResources().getDimensionPixelSize(R.dimen.paddingLR)*2);
        imgW = (int) w;
        imgH = Math.round(w/1.7647059f);

        // The local variable shadows the field, so "this." is needed to store the screen width.
        this.screenWidth = screenWidth;

    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Recomputes the sizes after a configuration change. Only rows bound after this call pick
        // up the new imgH, because getView reads it at bind time.
        calculateImageWidth();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_best_lang);

        imagePreivew = findViewById(R.id.imagePreivew);

        avi = findViewById(R.id.avi);

        // Defaults to 0 when the intent carries no "type" extra.
        type = getIntent().getIntExtra("type",0);
        title = getIntent().getStringExtra("title");

        topbar = findViewById(R.id.topbar);
        // The right view is hidden, matching the empty onRightClick.
        topbar.getRightView().setVisibility(View.GONE);
        topbar.setClickListener(this);
        topbar.getTitleView().setText(title);

        topbar.getTitleView().setClickable(true);
        // Tapping the title jumps the list back to its first row, but only when there is data to
        // show.
        topbar.getTitleView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(list != null && list.size() > 0){
                    listview.setSelection(0);
                }
            }
        });

        pageindex = 0;
        // On a new instance the field is still null, so the list is created here. The image size
        // must be computed before the adapter binds any row, because getView reads imgH.
        if(list == null){
            list = new ArrayList<>();
            calculateImageWidth();
        }

        listview = (ListView) findViewById(R.id.lang_listview);
        adapter = new MyAdapter();
        listview.setAdapter(adapter);
        // Row taps open the detail screen. Empty data is ignored, and onClickDetail drops
        // positions past the end.
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                Log.e("TAG","position=" +position);
                if(list == null || list.size() == 0) return;

                // Negative positions are clamped to the first row before opening the detail
                // screen.
                if(position < 0) position = 0;

                onClickDetail(position);

            }
        });

        mRefreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        // Sets the refresh header and footer styles. The colours come from the current theme on
        // the next call.
        mRefreshLayout.setRefreshHeader(new BezierRadarHeader(this).setEnableHorizontalDrag(true));
        mRefreshLayout.setRefreshFooter(new ClassicsFooter(this).setSpinnerStyle(SpinnerStyle.FixedBehind));

        //设置刷新样式
        mRefreshLayout.setPrimaryColors(AppThemeUtils.getInstance().getRefreshBackgroundColor(), AppThemeUtils.getInstance().getRefreshAccessColor());

        //设置刷新可用
        mRefreshLayout.setEnableRefresh(true);

        //设置加载可用
        mRefreshLayout.setEnableLoadMore(true);
        // Pull-to-refresh resets the page to 0 first. The success handler sees the layout is not
        // in the Loading state and replaces the rows instead of appending.
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pageindex = 0;

                getData();

            }
        });

        // Load-more keeps the current pageindex. That value already points to the next page
        // because each successful response increments it.
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                getData();
            }
        });


        //设置属性相关
        listview.setBackgroundColor(AppThemeUtils.getInstance().getBackgroundColor());
        listview.setDivider(new ColorDrawable(AppThemeUtils.getInstance().getBackgroundColor()));
        // Ten density-independent pixels converted to pixels. For example, density 3.0 gives a 30
        // px gap between rows, painted in the theme background colour.
        listview.setDividerHeight((int) (10* ScreenUtils.getScreenDensity(CustomApplication.mContext)));

        RelativeLayout layout = findViewById(R.id.best_lang_layout);
        layout.setBackgroundColor(AppThemeUtils.getInstance().getBackgroundColor());

        // Must be loaded before any row's location button is tapped, because onClickDelete reads
        // it.
        mapList = NavUtils.initNav();

        // Initial load with pageindex 0. The refresh layout is not in the Loading state, so the
        // success handler takes the clearing branch and calls finishRefresh.
        getData();



    }

    @Override
    public void onBackClick() {
        finish();
    }

    @Override
    public void onRightClick() {

    }

    /**
     * Runs the request from a new Thread. Each callback posts its work with runOnUiThread because
     * it touches views, the adapter and the list. pageindex is read on the worker thread when the
     * parameters are built.
     */
    private void getData(){

        new Thread(){

            @Override
            public void run() {
                super.run();

                HashMap<String, String> params = new HashMap<>();
                // The token is sent only for logged-in users; anonymous users get the list without
                // one.
                if(CommonUtils.isLogin()){
                    params.put("token", CommonUtils.formatString(CustomApplication.loginModel.getToken()));
                }
                params.put("pageIndex", pageindex + "");
                params.put("pageRecord", ""+Records);

                HttpsUtils.miniAppDo(params, "miniapp/langappid/best/list.do", new HttpCallBack() {


                    @Override
                    public void onSuccess(String json) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                avi.hide();

                                // The refresh layout state decides how the response is used.
                                // Loading means a load-more page, which is appended after
                                // finishLoadMore. Any other state counts as a refresh or first
                                // load, so the old rows are cleared first. Clearing happens before
                                // the flag check, so a refresh whose flag is not "1" leaves the
                                // list empty.
                                if(mRefreshLayout.getState() == RefreshState.Loading){
                                    mRefreshLayout.finishLoadMore();
                                }else{
                                    list.clear();
                                    adapter.notifyDataSetChanged();
                                    mRefreshLayout.finishRefresh();


                                }

                                CommonModel cm = GsonTools.getCommonModel(json);
                                // A flag of "1" means success. Any other flag is shown to the user
                                // by showTip, and pageindex is left unchanged.
                                if (cm.getFlag().equals("1")){
                                    final List<LangInfoModel> exaList = GsonTools.getUserLangInfoModel(json);

                                    // A non-empty page is appended with load-more left enabled. An
                                    // empty page turns load-more off, so the footer stops
                                    // requesting more pages until setEnableLoadMore(true) is
                                    // called again.
                                    if(exaList!=null && exaList.size()>0){

                                        if(exaList.size() >= 1){
                                            mRefreshLayout.setEnableLoadMore(true);
                                        }else{
                                            mRefreshLayout.setEnableLoadMore(false);
                                        }
                                        list.addAll(exaList);

                                    }else{
                                        isHasMore = false;

                                        mRefreshLayout.setEnableLoadMore(false);
                                    }


                                    //刷新ui
                                    adapter.notifyDataSetChanged();
                                    // After the first page of a refresh or initial load, the list
                                    // is scrolled back to the top.
                                    if(pageindex == 0){
                                        listview.setSelection(0);
                                    }

                                    // The page counter advances even when the page was empty. For
                                    // example, after pages 0 and 1 succeed, pageindex is 2.
                                    pageindex ++;




                                }
                                else {
                                    CustomApplication.showTip(cm, BestLangActivity.this);
                                }

                            }
                        });

                    }

                    @Override
                    public void onError(String error) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Same split as onSuccess: a failed load-more only stops the
                                // footer, while a failed refresh empties the list. pageindex is
                                // not touched, so the next attempt repeats the same page.
                                if(mRefreshLayout.getState() == RefreshState.Loading){
                                    mRefreshLayout.finishLoadMore();
                                }else{
                                    list.clear();
                                    adapter.notifyDataSetChanged();
                                    mRefreshLayout.finishRefresh();

                                }

                                avi.hide();
                            }
                        });
                    }
                });



            }
        }.start();
    }




    /**
     * 点击单个图片
     * @param view
     */
    private void onClickImageView(View view){


        // The tag set in getView has the form "row,imageNumber", for example "3,1". Element 0
        // selects the model, and element 1 minus one gives the zero-based image position, here row
        // 3 and position 0.
        List<String> selectList = CommonUtils.stringToArrayList(view.getTag().toString());

        LangInfoModel langInfoModel = list.get(Integer.valueOf(selectList.get(0)));
        mSamllImg = langInfoModel.getImgEnd();

        int position = Integer.valueOf(selectList.get(1)) - 1;


        // The application-wide flag is set before the preview starts. While it stays true, further
        // taps return here without opening a second preview.
        if(CustomApplication.isWatchingImg) return;
        CustomApplication.isWatchingImg = true;

        Intent mIntent = new Intent(this, SelfImagePreviewActivity.class);
        mIntent.putExtra("position", position);
        mIntent.putExtra("isListImg", true);
        mIntent.putExtra("imgs", langInfoModel.getImg());

        //点击图片的坐标
        int[] location = new int[2];
        // Window coordinates of the tapped image are passed with imgW and imgH, with Y moved up by
        // 20 dp. For example, density 3.0 subtracts 60 px.
        view.getLocationInWindow(location); // 获取在当前窗口内的绝对坐标
        int viewX = location[0];
        int viewY = location[1] - (int) (20 * ScreenUtils.getScreenDensity(CustomApplication.mContext));

        mIntent.putExtra("viewX", viewX);
        mIntent.putExtra("viewY", viewY);
        mIntent.putExtra("imgW", imgW);
        mIntent.putExtra("imgH", imgH);

        startActivity(mIntent);
        // Zero animation resources turn off the system transition for the preview screen.
        overridePendingTransition(0, 0);


    }


    /**
     * Read from the "type" intent extra in onCreate.
     */
    private int type = 0;

    /**
     * 点击用户，打开该用户的微句页面
     * @param position
     */
    private void onClickUser(int position){
        // Ignores an empty list or an out-of-range position. Otherwise it opens UserLangActivity
        // for the row's author with type 1 and the nickname as title.
        if(list==null || list.size()==0){
            return;
        }
        if (position>=list.size()){
            return;
        }
        final LangInfoModel model = list.get(position);


        Intent intent = new Intent();
        intent.setClass(BestLangActivity.this, UserLangActivity.class);
        intent.putExtra("userid",model.getUserid());
        intent.putExtra("type", 1);
        intent.putExtra("title", model.getNickname());
        startActivity(intent);
    }
    /**
     * 点击位置，选择地图进行导航
     * @param position
     */
    private void onClickDelete(int position){
        // Shows an action sheet listing every name in mapList for the tapped row's location. Each
        // row's location button triggers it.
        if(list==null || list.size()==0){
            return;
        }
        if (mapList == null || mapList.size()==0) return;


        final LangInfoModel model = list.get(position);


        ActionSheetDialog a = new ActionSheetDialog(BestLangActivity.this)
                .builder()
                .setTitle("请选择")
                .setCancelable(false)
                .setCanceledOnTouchOutside(true);

        for (String name:mapList) {
            a.addSheetItem(name, null, new ActionSheetDialog.OnSheetItemClickListener() {
                @Override
                public void onClick(int which) {
                    // The code treats which as 1-based: which 1 selects mapList index 0, and
                    // values of 0 or less do nothing. The name is matched against three fixed
                    // strings, and any other name does nothing. The first two apps get coordinates
                    // as strings, while openTencentMap gets the raw values.
                    if (which>0){

                        String mapName = mapList.get(which-1);
                        if (mapName.equals("高德地图")){
                            NavUtils.gaodeNav(BestLangActivity.this, model.getCity(), model.getLocation(), model.getLatitude()+"", model.getLongtitude()+"");


                        }else if(mapName.equals("百度地图")){
                            //调用百度地图
                            NavUtils.baiduNav(BestLangActivity.this, model.getCity(), model.getLocation(), model.getLatitude()+"", model.getLongtitude()+"");

                        }else if(mapName.equals("腾讯地图")){
                            //调用腾讯地图
                            NavUtils.openTencentMap(BestLangActivity.this, 0, 0, null, model.getLatitude(), model.getLongtitude(), model.getLocation());
                        }

                    }
                }
            });
        }

        a.show();


    }

    /**
     * 关注按钮事件
     * @param position
     */
    private void onClickCare(int position){

        // Not-logged-in users are sent to LoginActivity. Otherwise the row is marked as cared
        // before the request goes out, so the next bind hides its care button. Both callbacks are
        // empty, so a failed request leaves the local state as set.
        if(list==null || list.size()==0){
            return;
        }

        if(!CommonUtils.isLogin()){
            startActivity(new Intent(BestLangActivity.this, LoginActivity.class));
            return;
        }

        final LangInfoModel model = list.get(position);
        model.setIscare(true);
        list.set(position, model);
        adapter.notifyDataSetChanged();

        HashMap<String, String> params =new HashMap<String, String>();
        params.put("token",CustomApplication.loginModel.getToken());
        params.put("authorid",model.getUserid());
        params.put("dataId",model.getLangid());

        HttpsUtils.miniAppDo(params, "miniapp/langappid/addcare.do", new HttpCallBack() {
            @Override
            public void onSuccess(String json) {

            }

            @Override
            public void onError(String error) {

            }
        });

    }

    /**
     * 打开详情页
     * @param position
     */
    private void onClickDetail(int position){
        // Ignores an empty list or an out-of-range position. The model goes to LangDetailActivity
        // as a Serializable under "model".
        if(list==null || list.size()==0){
            return;
        }
        if (position>=list.size()){
            return;
        }
        LangInfoModel model = list.get(position);

        Intent intent = new Intent(BestLangActivity.this, LangDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("model", model);
        intent.putExtras(bundle);
        startActivity(intent);

    }

    /**
     * 点击列表项中的分享图标
     * @param position
     */
    private void onClickShare(int position, View mAnchorV){
        // Opens the same detail screen as onClickDetail, adding share=true to the bundle.
        if(list==null || list.size()==0){
            return;
        }
        final LangInfoModel model = list.get(position);

        Intent intent = new Intent(BestLangActivity.this, LangDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("model", model);
        bundle.putBoolean("share", true);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * 点击列表项中的收藏按钮
     * @param position
     */
    private void onClickCollect(final int position){
        // Toggles the collected state, and needs a login. Uncollecting updates the model and
        // adapter right away, then calls cancleCollect.do. Collecting goes through
        // AppCommon.showCollection instead, and the row changes only when its callback reports
        // true.
        if(list==null || list.size()==0){
            return;
        }

        if(!CommonUtils.isLogin()){
            startActivity(new Intent(BestLangActivity.this,LoginActivity.class));
            return;
        }

        final LangInfoModel model = list.get(position);

        if (model.iscollect()){
            model.setIscollect(false);
            // The count never drops below zero: a collected row showing 0 stays at 0.
            if (model.getCollectcount()>0){
                model.setCollectcount(model.getCollectcount()-1);
            }
            list.set(position, model);
            adapter.notifyDataSetChanged();
            HashMap<String, String> params = new HashMap<>();
            params.put("token", CustomApplication.loginModel.getToken());
            params.put("id", model.getLangid());

            //取消收藏
            HttpsUtils.miniAppDo(params, "miniapp/langappid/cancleCollect.do", new HttpCallBack() {
                @Override
                public void onSuccess(String json) {
                    Log.e("TAG","笔芯结果：" +json);
                }

                @Override
                public void onError(String error) {

                }
            });

        }else{
            AppCommon.showCollection(BestLangActivity.this, model.getLangid(), "1", new CollectionCallBack() {
                @Override
                public void onResult(boolean result) {

                    if(result){//收藏成功

                        // The update is posted to the UI thread before the list and adapter are
                        // touched.
                        BestLangActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                model.setIscollect(true);
                                model.setCollectcount(model.getCollectcount()+1);
                                list.set(position, model);
                                adapter.notifyDataSetChanged();

                            }
                        });

                    }

                }
            });



        }

    }

    /**
     * 点击列表项中的笔芯图标
     * @param position
     */
    private void onClickLike(final int position){
        // Toggles the like state, and needs a login; a double tap on the content also reaches
        // here. Both directions update the model and adapter before the request. Unliking calls
        // canclelike.do, and liking calls langcl.do with type "1" and answerid "0". Callbacks only
        // log, so the count shown is local.
        if(list==null || list.size()==0){
            return;
        }
        if(!CommonUtils.isLogin()){
            startActivity(new Intent(BestLangActivity.this, LoginActivity.class));
            return;
        }

        final LangInfoModel exaModel = list.get(position);

        if (exaModel.islike()){
            exaModel.setIslike(false);
            // Clamped like the collect count, so a liked row at 0 stays at 0.
            if (exaModel.getLikecount()>0){
                exaModel.setLikecount(exaModel.getLikecount()-1);
            }
            list.set(position, exaModel);
            adapter.notifyDataSetChanged();
            HashMap<String, String> params = new HashMap<>();
            params.put("token", CustomApplication.loginModel.getToken());
            params.put("id", exaModel.getLangid());

            HttpsUtils.miniAppDo(params, "miniapp/langappid/canclelike.do", new HttpCallBack() {
                @Override
                public void onSuccess(String json) {
                    Log.e("TAG","笔芯结果：" +json);
                }

                @Override
                public void onError(String error) {

                }
            });
        }else {


            exaModel.setIslike(true);
            exaModel.setLikecount(exaModel.getLikecount()+1);
            list.set(position, exaModel);
            adapter.notifyDataSetChanged();

            HashMap<String, String> params = new HashMap<>();

            params.put("token", CustomApplication.loginModel.getToken());
            params.put("id", exaModel.getLangid());

            params.put("type", "1");
            params.put("answerid", "0");

            HttpsUtils.miniAppDo(params, "miniapp/langappid/langcl.do", new HttpCallBack() {
                @Override
                public void onSuccess(String json) {
                    Log.e("TAG","笔芯结果：" +json);
                }

                @Override
                public void onError(String error) {

                }
            });

        }

    }

    /**
     * Appends the current millisecond time to type. A null type yields the bare millisecond value,
     * and "img" yields "img" followed by the digits.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * Reads the activity's list directly. getCount is list.size() and the item id is the position,
     * so notifyDataSetChanged must follow every change to list.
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
        public View getView(final int postion, View convertview, ViewGroup parent) {

            final LangInfoModel model = list.get(postion);
            View view;
            // Reuses convertview when available. If the recycled view has no lang_user_header, a
            // fresh row layout is inflated, and the header is looked up again on the view actually
            // used.
            if(convertview==null){
                view = View.inflate(BestLangActivity.this, R.layout.banner_lang_item_layout,null);
            }
            else{
                view = convertview;
            }

            ImageView userheader = view.findViewById(R.id.lang_user_header);

            if (userheader==null){
                view = View.inflate(BestLangActivity.this, R.layout.banner_lang_item_layout,null);
            }

            userheader = view.findViewById(R.id.lang_user_header);

            //私聊图标
            ImageView privateIconImg = view.findViewById(R.id.private_icon);
            // The private-chat icon shows only when a URL exists, drawn as a circle by
            // CircleTransform.
            if (!CommonUtils.isEmpty(model.getPrivateIcon())){
                privateIconImg.setVisibility(View.VISIBLE);
                Glide.with(BestLangActivity.this)
                        .load(model.getPrivateIcon())
                        .transform(new CircleTransform(BestLangActivity.this))
                        .dontAnimate()
                        .into(privateIconImg);
            }else {
                privateIconImg.setVisibility(View.GONE);
            }

            //会员图标
            ImageView memberIcon = view.findViewById(R.id.lang_member_icon);
            if (!CommonUtils.isEmpty(model.getMemberIcon())){
                memberIcon.setVisibility(View.VISIBLE);
                Glide.with(BestLangActivity.this)
                        .load(model.getMemberIcon())
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .fitCenter()
                        .centerCrop()
                        .into(memberIcon);
            }else {
                // INVISIBLE rather than GONE, so the row keeps the icon's space when there is no
                // member icon.
                memberIcon.setVisibility(View.INVISIBLE);
            }

            //头像点击
            FrameLayout userheader_layout =  view.findViewById(R.id.lang_user_header_layout);
            // Each clickable view carries its row position as its tag. The listener reads the tag
            // at click time, and a recycled view gets a new tag on every bind, so a click always
            // targets the row currently shown.
            userheader_layout.setTag(postion);
            userheader_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = (int) v.getTag();
                    onClickUser(position);
                }
            });

            TextView nickname = view.findViewById(R.id.lang_user_nickname);
            nickname.setTag(postion);
            nickname.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = (int) v.getTag();
                    onClickUser(position);
                }
            });

            TextView time = view.findViewById(R.id.lang_time);

            Button lang_care = view.findViewById(R.id.lang_care);
            lang_care.setTag(postion);
            lang_care.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = (int) v.getTag();
                    onClickCare(position);
                }
            });

            ExpandableTextView expandableTextView = (ExpandableTextView)view.findViewById(R.id.lang_content);

            // Content gestures are routed by position: a tap opens the detail screen, a long press
            // opens AppCommon.showMenu, and a double tap toggles the like.
            expandableTextView.setOnExpandStateChangeListener(new ExpandableTextView.OnExpandStateChangeListener() {
                @Override
                public void onExpandStateChanged(TextView textView, boolean isExpanded) {
                }

                @Override
                public void onClickContentText(int postion) {
                    onClickDetail(postion);
                }

                @Override
                public void onLongPressContentText(int postion) {
                    if(BestLangActivity.this == null){
                        return;
                    }
                    if(list==null || list.size()==0){
                        return;
                    }
                    // The long-press position is checked against the list before any model is
                    // read.
                    if (postion>=list.size()){
                        return;
                    }

                    LangInfoModel langInfoModel = list.get(postion);
                    AppCommon.showMenu(BestLangActivity.this, langInfoModel.getTitle(), langInfoModel.isOriginal(), langInfoModel.getLangid(), langInfoModel);
                }

                @Override
                public void onDoubleContentText(int postion) {

                    onClickLike(postion);


                }
            });


            Glide.with(BestLangActivity.this)
                    .load(model.getHeader())
                    .transform(new CircleTransform(BestLangActivity.this))
                    .dontAnimate()
                    .into(userheader);


            nickname.setText(model.getNickname());

            // An empty type name is replaced on the model itself, so later binds of the same item
            // keep the default.
            if(CommonUtils.isEmpty(model.getTypename())){
                model.setTypename("微句");
            }
            time.setText(model.getTime());

            // The time text set above is replaced whenever the type name is non-empty. It becomes
            // "sign · typename" when a sign exists, or just the type name otherwise.
            if (!CommonUtils.isEmpty(model.getTypename())){
                if(!CommonUtils.isEmpty(model.getSign())){
                    time.setText(model.getSign() + " · " + model.getTypename());
                }else{
                    time.setText(model.getTypename());
                }

            }

            // INVISIBLE keeps the layout stable once the user cares about the author; onClickCare
            // sets iscare before this runs.
            if (model.iscare()){
                lang_care.setVisibility(View.INVISIBLE);
            }else{
                lang_care.setVisibility(View.VISIBLE);
            }

            expandableTextView.setText(model.getTitle(), postion);

            RelativeLayout item_layout = (RelativeLayout) view.findViewById(R.id.lang_item_layout);
            item_layout.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());

            nickname.setTextColor(AppThemeUtils.getInstance().getUserNameColorOfWeiJu());
            // The theme nickname colour is replaced with the member colour when the row has a
            // member icon.
            if (!CommonUtils.isEmpty(model.getMemberIcon())){
                nickname.setTextColor(AppThemeUtils.getInstance().getMemberNicknameColor());
            }

            expandableTextView.mTvContent.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());

            view.findViewById(R.id.lang_item_line).setBackgroundColor(AppThemeUtils.getInstance().getBackgroundColor());
            time.setTextColor(AppThemeUtils.getInstance().getSmallTextColor());

            //位置按钮
            LinearLayout op_layout = view.findViewById(R.id.lang_op_layout);
            Button op_btn1 = view.findViewById(R.id.lang_op1);
            op_btn1.setTag(postion);
            op_btn1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int p = (int) v.getTag();
                    onClickDelete(p);
                }
            });


            // The location row shows only when a location exists, as the city and location joined
            // by a spaced dot.
            if (!CommonUtils.isEmpty(model.getLocation())){
                op_layout.setVisibility(View.VISIBLE);

                op_btn1.setVisibility(View.VISIBLE);
                op_btn1.setText(model.getCity()+"  ·  "+model.getLocation());
            }else {
                op_layout.setVisibility(View.GONE);
                op_btn1.setVisibility(View.GONE);
            }


            //上传的图片
            FrameLayout up_img_layout = (FrameLayout) view.findViewById(R.id.up_img_layout);
            ImageView up_img_1 = (ImageView) view.findViewById(R.id.up_img_1);
            // Both image containers are forced to height imgH on every bind, so rows bound after
            // onConfigurationChanged use the new size.
            ViewGroup.LayoutParams params = up_img_1.getLayoutParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = imgH;
            up_img_1.setLayoutParams(params);

            //选择轮播图
            BannerView bannerView = view.findViewById(R.id.banner_view);
            ViewGroup.LayoutParams bannerParam = bannerView.getLayoutParams();
            bannerParam.width = ViewGroup.LayoutParams.MATCH_PARENT;
            bannerParam.height = imgH;
            bannerView.setLayoutParams(bannerParam);
            //点击图片后轮播图指示器（1/0）
            TextView img_count = view.findViewById(R.id.img_count);

            // Three cases. With no image list, all image views are hidden. With more than one
            // image on API 21 or higher, the banner gets the images. Otherwise the first image is
            // shown alone, with a count label such as "3张" when there are several.
            if (model.getImglist()==null){
                bannerView.setVisibility(View.GONE);
                up_img_layout.setVisibility(View.GONE);
                img_count.setVisibility(View.GONE);
            }else if(model.getImglist().size()>1 && (Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP)){


                bannerView.setVisibility(View.VISIBLE);
                img_count.setVisibility(View.VISIBLE);
                up_img_layout.setVisibility(View.GONE);
                bannerView.setDataList(model.getImglist(),listview,postion,img_count,BestLangActivity.this,imgW,imgH,model.getSmallImg());

            }else {

                if (model.getImglist().size()>1){
                    img_count.setVisibility(View.VISIBLE);
                    img_count.setText(model.getImglist().size()+"张");
                }else {
                    img_count.setVisibility(View.GONE);
                }

                bannerView.setVisibility(View.GONE);
                up_img_layout.setVisibility(View.VISIBLE);
                up_img_layout.setClickable(true);
                // The tag uses the "row,imageNumber" format that onClickImageView parses, and
                // always names image 1 for the single-image view.
                up_img_layout.setTag(postion+",1");

                up_img_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.e("TAG","点击了图片:" +v.getTag());
                        onClickImageView(v);

                    }
                });
                // The thumbnail URL is the first image URL with the model's small-image suffix
                // appended. It is center-cropped, rounded, and falls back to the theme default
                // bitmap.
                Glide.with(BestLangActivity.this)
                        .load(model.getImglist().get(0)+CommonUtils.formatString(model.getSmallImg()))
                        .dontAnimate()
                        .placeholder(AppThemeUtils.getInstance().getDefaultBitmap())
                        .error(AppThemeUtils.getInstance().getDefaultBitmap())
                        .transform(new CenterCrop(), new GlideRoundTransform(BestLangActivity.this, 6))
                        .into(up_img_1);

            }





            //分享

            ImageView share_img = view.findViewById(R.id.lang_share_img);
            TextView share_text = view.findViewById(R.id.lang_share_text);
            share_text.setTextColor(AppThemeUtils.getInstance().getSmallTextColor());
            // Each counter shows its label text at zero and the formatted count otherwise.
            share_text.setText(model.getSharecount() == 0?"分享":CommonUtils.getDisplayCount(model.getSharecount()));

            //收藏
            ImageView c_img = view.findViewById(R.id.lang_collect_img);
            TextView c_text = view.findViewById(R.id.lang_collect_text);
            // Collected rows use the selected icon and a green label. Otherwise the theme's small
            // text colour is used.
            if (model.iscollect()){
                c_img.setImageResource(R.drawable.collection_sel);
                c_text.setTextColor(ContextCompat.getColor(BestLangActivity.this, R.color.lightGreenColor));
            }else{
                c_img.setImageResource(R.drawable.collection);
                c_text.setTextColor(AppThemeUtils.getInstance().getSmallTextColor());
            }
            c_text.setText(model.getCollectcount() == 0?"收藏":CommonUtils.getDisplayCount(model.getCollectcount()));

            //笔芯
            ImageView like_img = view.findViewById(R.id.lang_like_img);
            TextView like_text = view.findViewById(R.id.lang_like_text);
            if (model.islike()){
                like_img.setImageResource(R.drawable.workgroup_img_like_sel);
                like_text.setTextColor(ContextCompat.getColor(BestLangActivity.this, R.color.lightGreenColor));
            }else{
                like_img.setImageResource(R.drawable.workgroup_img_like);
                like_text.setTextColor(AppThemeUtils.getInstance().getSmallTextColor());
            }
            // The zero-count like label depends on the item type: 21 and 30 get one label, 44
            // another, and every other type the default.
            if(model.getLikecount()==0){
                if(model.getType() == 21 || model.getType() == 30)
                    like_text.setText("喜欢");
                else if(model.getType() == 44)
                    like_text.setText("同感");
                else like_text.setText("笔芯");
            }else{
                like_text.setText(CommonUtils.getDisplayCount(model.getLikecount()));
            }

            //评论
            ImageView comment_img = view.findViewById(R.id.lang_share_comment);
            TextView comment_text = view.findViewById(R.id.lang_comment_text);
            comment_text.setTextColor(AppThemeUtils.getInstance().getSmallTextColor());
            comment_text.setText(model.getCommentcount()==0?"评论":(CommonUtils.getDisplayCount(model.getCommentcount())));


            //分享
            RelativeLayout share = view.findViewById(R.id.lang_share);
            share.setTag(postion);
            share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int p = (int) v.getTag();
                    onClickShare(p, v);
                }
            });

            //收藏
            RelativeLayout collect = view.findViewById(R.id.lang_collect);
            collect.setTag(postion);
            collect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int p = (int) v.getTag();
                    onClickCollect(p);
                }
            });

            //我喜欢

            RelativeLayout like = view.findViewById(R.id.lang_like);
            like.setTag(postion);
            like.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int p = (int) v.getTag();
                    onClickLike(p);
                }
            });


            //评论
            RelativeLayout comment = view.findViewById(R.id.lang_comment);
            // Tapping the comment area opens the same detail screen as a row tap.
            comment.setTag(postion);
            comment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int p = (int) v.getTag();
                    onClickDetail(p);
                }
            });


            return view;
        }
    }
}
