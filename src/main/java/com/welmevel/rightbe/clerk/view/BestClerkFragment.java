/*
 * Shows a paged, pull-to-refresh list of LangInfoModel posts in a ListView, requested from
 * "miniapp/langappid/getlanglist.do" with type 102 and 12 records per page. When the list is still
 * empty on the first page, the JSON cached under "BestClerkIDKey" is shown before the network
 * reply arrives. getData runs the request on a new thread and applies each reply on the UI thread,
 * either finishing load-more (append) or finishing refresh (replace). It bumps pageindex after
 * every successful page. MyAdapter binds each row and stores the row index in the tags of
 * clickable views. The onClick* handlers read that index back, update the row model at once and
 * send a request whose reply is not read.
 */
package com.welmevel.rightbe.clerk.view;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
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
import com.welmevel.rightbe.Adv.model.SPManageUtils;
import com.welmevel.rightbe.CustomApplication;
import com.welmevel.rightbe.R;
import com.welmevel.rightbe.common.AppCommon;
import com.welmevel.rightbe.common.AppThemeUtils;
import com.welmevel.rightbe.common.BaseAnalyticsFragment;
import com.welmevel.rightbe.common.CircleTransform;
import com.welmevel.rightbe.common.CollectionCallBack;
import com.welmevel.rightbe.common.CommonUtils;
import com.welmevel.rightbe.common.GlideRoundTransform;
import com.welmevel.rightbe.common.GsonTools;
import com.welmevel.rightbe.common.ImageBanner.BannerView;
import com.welmevel.rightbe.common.NavUtils;
import com.welmevel.rightbe.common.ScreenUtils;
import com.welmevel.rightbe.common.customview.ActionSheetDialog;
import com.welmevel.rightbe.common.expandabletextview.ExpandableTextView;
import com.welmevel.rightbe.gsonmodel.CommonModel;
import com.welmevel.rightbe.gsonmodel.LangInfoModel;
import com.welmevel.rightbe.https.HttpCallBack;
import com.welmevel.rightbe.https.HttpsUtils;
import com.welmevel.rightbe.imageviewer.ViewData;
import com.welmevel.rightbe.imageviewer.widget.ImageViewer;
import com.welmevel.rightbe.lang.activity.LangDetailActivity;
import com.welmevel.rightbe.lang.activity.LangPublishActivity;
import com.welmevel.rightbe.lang.activity.LangSearchActivity;
import com.welmevel.rightbe.lang.activity.SelfImagePreviewActivity;
import com.welmevel.rightbe.lang.activity.UserLangActivity;
import com.welmevel.rightbe.login.LoginActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BestClerkFragment extends BaseAnalyticsFragment {

    private AVLoadingIndicatorView avi;
    private View rootView;
    private MyAdapter adapter;
    /**
     * Next page number to request: reset to 0 on refresh and by onCreateView, and increased only
     * after a reply whose flag is "1".
     */
    private int pageindex = 0;
    /**
     * Page size sent as "pagerecords" with every list request.
     */
    private final static int Records = 12;
    /**
     * Rows backing MyAdapter. Every tag index set in getView and every position passed to the
     * onClick* handlers refers into this list.
     */
    private List<LangInfoModel> list;
    /**
     * Value sent as the "type" request parameter; onCreateView sets it to 102 when it first builds
     * the view.
     */
    private int type;
    private String title;
    private RefreshLayout mRefreshLayout;
    private ListView listview;
    private TextView tip;
    private boolean isHasMore = false;
    /**
     * Set by onClickImageView from the tapped row's getImgEnd().
     */
    private String mSamllImg = "";
    /**
     * Image width and height in pixels for row images and the preview intent, computed by
     * calculateImageWidth.
     */
    private int imgW = 0;
    private int imgH = 0;
    /**
     * Action sheet titles from NavUtils.initNav, used by onClickDelete both for the sheet items
     * and to map the chosen index back to a title.
     */
    private List<String> mapList;
    List<ViewData> mViewDatas = new ArrayList<>();
    List<Object> mImageList = new ArrayList<>();
    public ImageViewer imagePreivew;
    private int screenWidth = 0;

    private LangInfoModel langInfoModel = null;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Runs on every call, including when the cached rootView is reused, so imgW and imgH match
        // the current screen before any row is bound.
        calculateImageWidth();
        // The view is built and data requested only once. Later calls return the same rootView, so
        // the list, adapter, pageindex and refresh state survive without a new request.
        if(rootView==null){
            rootView = inflater.inflate(R.layout.best_clerk_fragment, container, false);
            pageindex = 0;
            type = 102;
            avi = rootView.findViewById(R.id.avi);
            RelativeLayout searchLayout = rootView.findViewById(R.id.search_top);
            searchLayout.setClickable(true);
            searchLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent searchIntent = new Intent(getActivity(), LangSearchActivity.class);
                    startActivity(searchIntent);
                }
            });
            searchLayout.setBackgroundColor(AppThemeUtils.getInstance().getBackgroundColor());

            RelativeLayout searchLayout2 = rootView.findViewById(R.id.search_shape_layout);
            searchLayout2.setBackgroundResource(AppThemeUtils.getInstance().getSearchBackground());

            TextView tv_search_edit = rootView.findViewById(R.id.search_edit);
            // The search box hint comes from JSON cached under "LangTypeNameAll", formatted by
            // GsonTools. A fixed hint is used when nothing is cached.
            String json = SPManageUtils.getInstance(CustomApplication.mContext).getSPString("LangTypeNameAll","");
            if(!CommonUtils.isEmpty(json)){
                tv_search_edit.setText(GsonTools.getLangSearchText(json));
            }else {
                tv_search_edit.setText("正能量|文案|短句|早安|晚安|名人金句");
            }
            pageindex = 0;
            if(list==null){
                list = new ArrayList<>();

                calculateImageWidth();
            }
            listview = rootView.findViewById(R.id.clert_listview);
            adapter = new MyAdapter();
            listview.setAdapter(adapter);
            // A row tap opens the detail screen. It is ignored while the list is empty, and a
            // negative position is clamped to the first row.
            listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Log.e("TAG","position="+position);
                    if(list==null||list.size()==0)return;
                    if(position<0)position = 0;
                    onClickDetail(position);
                }
            });

            mRefreshLayout = rootView.findViewById(R.id.refreshLayout);

            //设置 Header 为 贝塞尔雷达 样式
            mRefreshLayout.setRefreshHeader(new BezierRadarHeader(getActivity()).setEnableHorizontalDrag(true));
            //设置 Footer 为 经典 样式
            mRefreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()).setSpinnerStyle(SpinnerStyle.FixedBehind));

            mRefreshLayout.setPrimaryColors(AppThemeUtils.getInstance().getRefreshBackgroundColor(), AppThemeUtils.getInstance().getRefreshAccessColor());
            mRefreshLayout.setEnableRefresh(true);
            mRefreshLayout.setEnableLoadMore(true);
            // Resetting pageindex makes the request fetch the first page. Because the refresh is
            // not in the Loading state, the reply handler clears the list and replaces it rather
            // than appending.
            mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(RefreshLayout refreshlayout) {
                    pageindex = 0;
                    getData();
                }
            });

            // pageindex is left as it is, so the next page is requested. The Loading state then
            // makes the reply handler append rather than clear.
            mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore(RefreshLayout refreshlayout) {
                    getData();
                }
            });

            listview.setBackgroundColor(AppThemeUtils.getInstance().getBackgroundColor());
            listview.setDivider(new ColorDrawable(AppThemeUtils.getInstance().getBackgroundColor()));
            // The divider is 10 dp converted to pixels, for example 30 px at density 3.0, drawn in
            // the background color so rows appear separated by a gap.
            listview.setDividerHeight((int)(10 * ScreenUtils.getScreenDensity(CustomApplication.mContext)));

            RelativeLayout homeLayout = rootView.findViewById(R.id.home_clert_layout);
            homeLayout.setBackgroundColor(AppThemeUtils.getInstance().getBackgroundColor());

            mapList = NavUtils.initNav();

            // First load. With an empty list and pageindex 0, getData also shows the cached first
            // page.
            getData();

        }else{
            // A View can have only one parent, so the reused rootView is detached from its old
            // container before being returned to be added again.
            ViewGroup mParent = (ViewGroup) rootView.getParent();
            if(mParent!=null){
                mParent.removeView(rootView);
            }
        }

        return rootView;
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        calculateImageWidth();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * imgW is the screen width minus twice the paddingLR dimension, and imgH is imgW divided by
     * 1.7647059 and rounded. Example: a 1080 px screen with 30 px padding gives imgW 1020 and imgH
     * round(578.0) = 578.
     */
    private void calculateImageWidth(){
        //计算图片的宽度
        int screenW = ScreenUtils.getScreenWidth(getActivity());
        imgW = screenW - 2 * getResources().getDimensionPixelSize(R.dimen.paddingLR);
        imgH = Math.round(imgW / 1.7647059F);
        screenWidth = screenW;
    }

    /**
     * Scrolls back to the first row only when asked to. It returns early if the fragment has no
     * activity, the view has not been built yet, or there are no rows.
     */
    public void getFirstData(boolean isShowToTop){
        if(getActivity()==null)return;
        if(listview==null)return;
        if(list==null||list.size()==0)return;
        if(isShowToTop){
            listview.setSelection(0);
        }
    }

    /**
     * The cache read and request building run on a new plain Thread. Each reply is handled inside
     * runOnUiThread, because it touches list, adapter and views.
     */
    private void getData(){
        new Thread(){
            @Override
            public void run() {
                super.run();
                // On a cold start the cached first page is parsed off the main thread and posted
                // to the UI. The network request below is still sent, and its reply replaces these
                // rows.
                if(list.size()==0&&pageindex==0){
                    String json = SPManageUtils.getInstance(CustomApplication.mContext).getSPString("BestClerkIDKey","");

                    if(!CommonUtils.isEmpty(json)){
                        final List<LangInfoModel> listTemp = GsonTools.getUserLangInfoModel(json);
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if(listTemp!=null&&listTemp. size()>0){
                                    list.clear();
                                    list.addAll(listTemp);
                                }
                                adapter.notifyDataSetChanged();
                            }
                        });
                    }
                }
                // The request carries the login token (passed through CommonUtils.formatString),
                // the list type, the page number and the page size.
                HashMap<String,String> paramsMap = new HashMap<>();
                paramsMap.put("token", CommonUtils.formatString(CustomApplication.loginModel.getToken()));
                paramsMap.put("type", type+"");
                paramsMap.put("pageindex", pageindex+"");
                paramsMap.put("pagerecords",Records+"");

                HttpsUtils.miniAppDo(paramsMap, "miniapp/langappid/getlanglist.do", new HttpCallBack() {
                    @Override
                    public void onError(String error) {
                        // A reply arriving after the fragment has left its activity is dropped
                        // here, because runOnUiThread needs the activity.
                        if(getActivity()==null)return;
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The Loading state means a load-more is running, so only the
                                // footer is closed and existing rows stay. Otherwise this was a
                                // refresh or first load: the list is cleared, and after an error
                                // it stays empty.
                                if(mRefreshLayout.getState()== RefreshState.Loading){
                                    mRefreshLayout.finishLoadMore();
                                }else{
                                    list.clear();
                                    mRefreshLayout.finishRefresh();
                                }
                                adapter.notifyDataSetChanged();
                                avi.hide();
                            }
                        });
                    }

                    @Override
                    public void onSuccess(final String json) {
                        if(getActivity()==null)return;
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                avi.hide();
                                // Same split as in onError. A refresh reply clears old rows before
                                // the parsed page is added, so the list holds only the first page.
                                if(mRefreshLayout.getState()== RefreshState.Loading){
                                    mRefreshLayout.finishLoadMore();
                                }else{
                                    list.clear();
                                    mRefreshLayout.finishRefresh();
                                }

                                CommonModel commonModel = GsonTools.getCommonModel(json);
                                // Only flag "1" is treated as success. Any other flag redraws the
                                // list and shows the server tip through CustomApplication.showTip.
                                if(commonModel.getFlag().equals("1")){
                                    List<LangInfoModel> listTemp = GsonTools.getUserLangInfoModel(json);
                                    // A non-empty page is appended and load-more stays enabled. An
                                    // empty page disables load-more, which ends paging until a
                                    // refresh turns it back on.
                                    if(listTemp!=null&&listTemp.size()>0){
                                        if(listTemp.size()>=1){
                                            mRefreshLayout.setEnableLoadMore(true);
                                        }else{
                                            mRefreshLayout.setEnableLoadMore(false);
                                        }
                                        list.addAll(listTemp);
                                    }else{
                                        isHasMore = false;
                                        mRefreshLayout.setEnableLoadMore(false);
                                    }
                                    adapter.notifyDataSetChanged();

                                    // Only a non-empty first page replaces the cache, so the cache
                                    // keeps the last non-empty first page. A first-page reply also
                                    // scrolls to the top.
                                    if(pageindex==0){
                                        //缓存第一页的数据
                                        if(listTemp!=null&&listTemp.size()>0){
                                            SPManageUtils.getInstance(CustomApplication.mContext).putSPString("BestClerkIDKey",json);
                                        }

                                        listview.setSelection(0);
                                    }

                                    // Example: the first load asks for page 0 and moves pageindex
                                    // to 1; a load-more asks for page 1 and moves it to 2; a
                                    // refresh sets it back to 0.
                                    pageindex++;
                                }else{
                                    adapter.notifyDataSetChanged();
                                    CustomApplication.showTip(commonModel,getActivity());
                                }

                            }
                        });
                    }

                });
            }
        }.start();
    }

    //点击图片预览
    private void onClickImageView(View v) {
        // The tag has the form "row,imageNumber", set in getView as i + ",1". The first item is
        // used as the index into list and the second as a 1-based image number. Example: "3,1"
        // gives row 3 and preview index 0.
        String indexString = v.getTag().toString();
        List<String> list1 = CommonUtils.stringToArrayList(indexString);

        LangInfoModel info = list.get(Integer.valueOf(list1.get(0)));
        mSamllImg = info.getImgEnd();
        int imgIndex = Integer.valueOf(list1.get(1))-1; //大图下标从0开始

        //防止重复打开预览
        if(CustomApplication.isWatchingImg){
            return;
        }
        CustomApplication.isWatchingImg = true;

        Intent intent = new Intent(getActivity(), SelfImagePreviewActivity.class);
        intent.putExtra("position",imgIndex);
        intent.putExtra("isListImg", true);
        intent.putExtra("imgs",info. getImg());

        int[] location = new int[2];
        // The thumbnail's window position is passed on together with imgW and imgH. The y value is
        // moved up by 20 dp, for example 40 px at density 2.0.
        v.getLocationInWindow(location); //获取在当前窗口内的绝对坐标

        int x = location[0];
        int y = location[1] -(int)(20 * ScreenUtils.getScreenDensity(CustomApplication.mContext));

        intent.putExtra("viewX",x);
        intent.putExtra("viewY",y);
        intent.putExtra("imgW",imgW);
        intent.putExtra("imgH",imgH);

        startActivity(intent);
        // Passing 0, 0 turns off the default activity transition when the preview screen opens.
        getActivity().overridePendingTransition(0,0);
    }

    //查看用户主页
    private void onClickUser(int position) {
        // Guards against an empty list or a position past the end, for example a tag left from an
        // older, longer list.
        if(list == null || list.size() == 0) return;
        if(position >= list.size()) return;
        LangInfoModel info = list.get(position);

        Intent intent = new Intent(getActivity(), UserLangActivity.class);
        // Opens the author's page with type 1, using the nickname as the title.
        intent.putExtra("userid",info.getUserid());
        intent.putExtra("type", 1);
        intent.putExtra("title", info.getNickname());
        startActivity(intent);
    }

    //打开地图去导航
    private void onClickDelete(int position) {
        // Shows an action sheet of navigation apps for the row's city and location. Nothing opens
        // when mapList is empty.
        if(list == null || list.size() == 0) return;
        if(mapList == null || mapList.size() == 0) return;

        final LangInfoModel info = list.get(position);

        ActionSheetDialog dialog = new ActionSheetDialog(getActivity()).builder()
                .setTitle("请选择").setCancelable(false).setCanceledOnTouchOutside(true);
        // Every mapList title becomes a sheet item with the same listener. The listener treats
        // which as 1-based: 1 maps to mapList.get(0), and 0 is ignored.
        for(String string: mapList){
            dialog.addSheetItem(string, null, new ActionSheetDialog.OnSheetItemClickListener() {
                @Override
                public void onClick(int which) {
                    if(which>0){
                        which--;
                        final String title = mapList.get(which);
                        // The chosen title is matched against three fixed names, each mapped to
                        // its own NavUtils call with the row's city, location and coordinates. Any
                        // other title does nothing.
                        if(title.equals("高德地图")){
                            NavUtils.gaodeNav(getActivity(), info.getCity(), info.getLocation(),info.getLatitude()+"", info.getLongtitude() + "");
                        }else if(title.equals("百度地图")){
                            NavUtils.baiduNav(getActivity(),info.getCity(), info.getLocation(), info.getLatitude()+"", info.getLongtitude() + "");
                        }else if(title.equals("腾讯地图")){
                            NavUtils.openTencentMap(getActivity(),0,0,null, info.getLatitude(), info.getLongtitude(), info.getLocation());
                        }
                    }
                }
            });
        }
        dialog.show();
    }


    //关心用户
    private void onClickCare(int position) {
        if(list == null || list.size() == 0) return;
        if(!CommonUtils.isLogin()) {
            startActivity(new Intent(getActivity(), LoginActivity.class));
            return;
        }

        final LangInfoModel info = list.get(position);
        info.setIscare(true);
        list.set(position,info);
        adapter.notifyDataSetChanged();

        HashMap<String,String> map = new HashMap<>();
        map.put("token",CustomApplication.loginModel.getToken());
        map.put("authorid", info.getUserid());

        HttpsUtils.miniAppDo(map, "miniapp/langappid/addcare.do", new HttpCallBack() {
            @Override
            public void onSuccess(String json) {
            }

            @Override
            public void onError(String error) {

            }
        });
    }

    //进入微句详情
    private void onClickDetail(int position) {

        if(list == null || list.size() == 0) return;
        if(position >= list.size()) return;

        LangInfoModel info = list.get(position);

        Intent intent = new Intent(getActivity(), LangDetailActivity.class);
        //创建bundle对象
        Bundle bundle = new Bundle();
        //装入我们需要的数据
        bundle.putSerializable("model", info);
        //intent附带上bundle
        intent.putExtras(bundle);

        startActivity(intent);
    }

    /**
     * Same as onClickDetail, but adds share = true to the bundle. The view argument is not read.
     */
    private void onClickShare(int position,View view) {
        if(list == null || list.size() == 0) return;
        LangInfoModel info = list.get(position);

        Intent intent = new Intent(getActivity(), LangDetailActivity.class);
        //创建bundle对象
        Bundle bundle = new Bundle();
        //装入我们需要的数据
        bundle.putSerializable("model", info);
        bundle.putBoolean("share",true);
        //intent附带上bundle
        intent.putExtras(bundle);

        startActivity(intent);
    }

    /**
     * Toggles the collect state and requires a login. Uncollecting updates the row at once, never
     * lets the count drop below 0, and sends cancleCollect.do. Collecting goes through
     * AppCommon.showCollection, and the row changes only when it reports true.
     */
    private void onClickCollect(final int position) {
        if(list == null || list.size() == 0) return;

        if(!CommonUtils.isLogin()){
            startActivity(new Intent(getActivity(), LoginActivity.class));
            return;
        }

        final LangInfoModel info = list.get(position);

        if(info.iscollect()){
            info.setIscollect(false);
            if(info.getCollectcount()>0) {
                info.setCollectcount(info.getCollectcount() - 1);
            }
            list.set(position,info);
            adapter.notifyDataSetChanged();

            HashMap<String,String> paramsMap = new HashMap<>();
            paramsMap.put("token", CustomApplication.loginModel.getToken());
            paramsMap.put("id", info.getLangid());

            HttpsUtils.miniAppDo(paramsMap, "miniapp/langappid/cancleCollect.do", new HttpCallBack() {
                @Override
                public void onError(String error) {

                }

                @Override
                public void onSuccess(String json) {
                    Log.e("TAG","笔芯结果："+json);
                }

            });
        }else{

            AppCommon.showCollection(BestClerkFragment.this.getActivity(), info.getLangid(), "1", new CollectionCallBack() {
                @Override
                public void onResult(boolean result) {
                    if(result){
                        // The result may come after the fragment has left its activity, and the
                        // row update is posted to the UI thread because it changes list and
                        // adapter.
                        if(BestClerkFragment.this.getActivity() == null) return;

                        BestClerkFragment.this.getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                info.setIscollect(true);
                                // Example: a count of 4 becomes 5 and the collect icon switches to
                                // the selected drawable on the next bind.
                                info.setCollectcount(info.getCollectcount() + 1);
                                list.set(position,info);
                                adapter.notifyDataSetChanged();
                            }
                        });

                    }
                }
            });
        }
    }

    /**
     * Toggles like; it also runs on a double tap of the row text. Both directions update the row
     * and count at once, for example 0 stays 0 on unlike and 7 becomes 8 on like, then call
     * canclelike.do or langcl.do. The replies are only logged.
     */
    private void onClickLike(final int position) {
        if(list == null || list.size() == 0) return;

        if(!CommonUtils.isLogin()){
            startActivity(new Intent(getActivity(), LoginActivity.class));
            return;
        }

        final LangInfoModel info = list.get(position);

        if(info.islike()){
            info.setIslike(false);
            if(info.getLikecount()>0){
                info.setLikecount(info.getLikecount()-1);
            }
            list.set(position,info);
            adapter.notifyDataSetChanged();

            HashMap<String,String> map1 = new HashMap<>();
            map1.put("token", CustomApplication.loginModel.getToken());
            map1.put("id", info.getLangid());
            HttpsUtils.miniAppDo(map1, "miniapp/langappid/canclelike.do", new HttpCallBack() {
                @Override
                public void onError(String error) {
                }

                @Override
                public void onSuccess(final String json) {
                    Log.e("TAG","笔芯结果："+json);
                }
            });

        }else{
            info.setIslike(true);
            info.setLikecount(info.getLikecount() + 1);
            list.set(position,info);
            adapter.notifyDataSetChanged();

            HashMap<String,String> map = new HashMap<>();
            map.put("token", CustomApplication.loginModel.getToken());
            map.put("id", info.getLangid());
            // A like is sent with type "1" and answerid "0" together with the post id.
            map.put("type", "1");
            map.put("answerid","0");
            HttpsUtils.miniAppDo(map, "miniapp/langappid/langcl.do", new HttpCallBack() {
                @Override
                public void onError(String error) {

                }

                @Override
                public void onSuccess(String json) {
                    Log.e("TAG","笔芯结果："+json);
                }
            });
        }
    }

    /**
     * Returns the current time in milliseconds as a string, with type prepended when it is not
     * null.
     */
    private String buildTransaction(String type){
        return (type == null)?String.valueOf(System.currentTimeMillis()):(type + System.currentTimeMillis());
    }

    /**
     * Reads straight from the fragment's list, so notifyDataSetChanged must follow any change to
     * it. Row ids are simply positions.
     */
    private class MyAdapter extends BaseAdapter{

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

        /**
         * A recycled view is reused unless it lacks lang_user_header, in which case a fresh row
         * layout is inflated so every findViewById below finds its view.
         */
        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            LangInfoModel info = list.get(i);
            if(view == null) {
                view = View.inflate(getContext(), R.layout.banner_lang_item_layout,null);
            }
            if(view.findViewById(R.id.lang_user_header)==null){
                view = View.inflate(BestClerkFragment.this.getActivity(), R.layout.banner_lang_item_layout,null);
            }

            final ImageView headerImgView = view.findViewById(R.id.lang_user_header);
            ImageView user_type_icon = view.findViewById(R.id.private_icon);
            // The private icon is hidden with GONE when absent. The member icon below uses
            // INVISIBLE, which keeps its space. Glide failures are reported through
            // LangPublishActivity.uploadError instead of being thrown.
            if(!CommonUtils.isEmpty(info.getPrivateIcon())){
                user_type_icon.setVisibility(View.VISIBLE);
                try{
                    Glide.with(BestClerkFragment.this.getActivity()).load(info.getPrivateIcon()).transform(new CircleTransform(BestClerkFragment.this.getActivity())).dontAnimate().into(user_type_icon);
                }catch (Exception e){
                    LangPublishActivity.uploadError("每日推荐加载图片报错："+e.getLocalizedMessage());
                }

            }else{
                user_type_icon.setVisibility(View.GONE);
            }

            final ImageView member_icon_view = view.findViewById(R.id.lang_member_icon);
            if(!CommonUtils.isEmpty(info.getMemberIcon())){
                member_icon_view.setVisibility(View.VISIBLE);
                try{
                    Glide.with(BestClerkFragment.this.getActivity()).load(info.getMemberIcon()).diskCacheStrategy(DiskCacheStrategy.RESOURCE).fitCenter().centerCrop().into(member_icon_view);
                }catch (Exception e){
                    LangPublishActivity.uploadError("每日推荐加载图片报错："+e.getLocalizedMessage());
                }
            }else{

                member_icon_view.setVisibility(View.INVISIBLE);
            }

            FrameLayout header_layout = view.findViewById(R.id.lang_user_header_layout);
            // Tags are set again on every bind because recycled views keep tags from their old
            // row. Listeners read the position from the tag, not from i.
            header_layout.setTag(i);
            header_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = (int)v.getTag();
                    onClickUser(position);
                }
            });

            TextView nickName = view.findViewById(R.id.lang_user_nickname);
            nickName.setTag(i);
            nickName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = (int)v.getTag();
                    onClickUser(position);
                }
            });

            TextView time = view.findViewById(R.id.lang_time);

            Button care = view.findViewById(R.id.lang_care);
            care.setTag(i);
            care.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = (int)v.getTag();
                    onClickCare(position);
                }
            });

            ExpandableTextView expTextView = view.findViewById(R.id.lang_content);
            // The positions passed to these callbacks are the row index handed over by
            // setText(info.getTitle(), i). A tap opens the detail, a long press opens
            // AppCommon.showMenu, and a double tap likes.
            expTextView.setOnExpandStateChangeListener(new ExpandableTextView.OnExpandStateChangeListener() {
                @Override
                public void onExpandStateChanged(TextView textView, boolean isExpanded) {

                }

                @Override
                public void onClickContentText(int position) {
                    onClickDetail(position);
                }

                @Override
                public void onLongPressContentText(int position) {
                    if(BestClerkFragment.this.getActivity() == null) return;

                    // Re-checks the bounds, because the list may have changed since the row was
                    // bound.
                    if(list == null || list.size() == 0) return;
                    if(position >= list.size()) return;

                    LangInfoModel info = list.get(position);
                    AppCommon.showMenu(BestClerkFragment.this.getActivity(),info.getTitle(),info.isOriginal(),info.getLangid(),info);

                }

                @Override
                public void onDoubleContentText(int position) {
                    onClickLike(position);
                }
            });

            try{
                Glide.with(BestClerkFragment.this.getActivity()).load(info.getHeader()).transform(new CircleTransform(BestClerkFragment.this.getActivity())).dontAnimate().into(headerImgView);
            }catch (Exception e){
                LangPublishActivity.uploadError("每日推荐加载图片报错："+e.getLocalizedMessage());
            }
            nickName.setText(info.getNickname());
            // An empty typename is filled in on the model itself, so the check below always
            // passes. The label becomes sign · typename, for example "A · B", or only the typename
            // when sign is empty.
            if(CommonUtils.isEmpty(info.getTypename())){
                info.setTypename("微句");
            }
            time.setText( info.getTime() );
            if(!CommonUtils.isEmpty(info.getTypename())){
                if(!CommonUtils.isEmpty(info.getSign())){
                    time.setText(info.getSign() + " · " + info.getTypename());
                }else{
                    time.setText( info.getTypename() );
                }
            }

            // A cared author's care button turns INVISIBLE, which keeps its space; onClickCare
            // sets this flag before its request.
            if(info.iscare()){
                care.setVisibility(View.INVISIBLE);
            }else{
                care.setVisibility(View.VISIBLE);
            }

            expTextView.setText(info.getTitle(), i);

            RelativeLayout item_layout = view.findViewById(R.id.lang_item_layout);
            item_layout.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());
            // Members, whose rows have a member icon, get the member nickname color; everyone else
            // gets the normal user name color.
            if(CommonUtils.isEmpty(info.getMemberIcon())){
                nickName.setTextColor(AppThemeUtils.getInstance().getUserNameColorOfWeiJu());
            }else{
                nickName.setTextColor(AppThemeUtils.getInstance().getMemberNicknameColor());
            }
            expTextView.mTvContent.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());

            View line = view.findViewById(R.id.lang_item_line);
            line.setBackgroundColor(AppThemeUtils.getInstance().getBackgroundColor());

            LinearLayout op_layout = view.findViewById(R.id.lang_op_layout);

            time.setTextColor(AppThemeUtils.getInstance().getSmallTextColor());

            // The location button opens the navigation sheet. It and its layout show only when the
            // row has a location, labelled city · location.
            Button op1_btn = view.findViewById(R.id.lang_op1);
            op1_btn.setTag(i);
            op1_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = (int)v.getTag();
                    onClickDelete(position);
                }
            });

            if(!CommonUtils.isEmpty(info.getLocation())){
                op_layout.setVisibility(View.VISIBLE);
                op1_btn.setVisibility(View.VISIBLE);
                op1_btn.setText(info.getCity() + "  ·  " + info.getLocation());
            }else{
                op_layout.setVisibility(View.GONE);
                op1_btn.setVisibility(View.GONE);
            }


            FrameLayout up_img_layout = view.findViewById(R.id.up_img_layout);

            ImageView img = view.findViewById(R.id.up_img_1);
            // Both the single image and the banner are sized to fill the width and to be imgH
            // tall, so rows match calculateImageWidth.
            ViewGroup.LayoutParams lp = img.getLayoutParams();
            lp.width = ViewGroup.LayoutParams.FILL_PARENT;   //宽度
            lp.height = imgH;     //高度
            img.setLayoutParams(lp);

            BannerView bannerView = view.findViewById(R.id.banner_view);
            ViewGroup.LayoutParams ln =bannerView. getLayoutParams();
            ln.width = ViewGroup.LayoutParams.FILL_PARENT;   //宽度
            ln.height = imgH;     //高度
            bannerView.setLayoutParams(ln);

            TextView img_count = view.findViewById(R.id.img_count);

            // Rows without an image list hide the banner, the single image and the count. More
            // than one image on API 21 or later uses the swiping BannerView.
            if(info.getImglist()==null){
                bannerView.setVisibility(View.GONE);
                up_img_layout.setVisibility(View.GONE);
                img_count.setVisibility(View.GONE);
            }else{
                if(info.getImglist().size()>1&&Build.VERSION.SDK_INT>Build.VERSION_CODES.KITKAT_WATCH){
                    bannerView.setVisibility(View.VISIBLE);
                    img_count.setVisibility(View.VISIBLE);
                    up_img_layout.setVisibility(View.GONE);
                    bannerView.setDataList(info.getImglist(), listview, i,img_count,BestClerkFragment.this.getActivity(),imgW,imgH,info.getSmallImg());
                }else{ //单张图片或系统版本较低时只显示第一张

                    // Single images, and multi-image rows below API 21, show only the first image.
                    // Example: 3 images on API 19 show image 1 with the count "3张"; one image
                    // hides the count.
                    if(info.getImglist().size()>1){
                        img_count.setVisibility(View.VISIBLE);
                        img_count.setText(info.getImglist().size()+"张");
                    }else{
                        img_count.setVisibility(View.GONE);
                    }
                    bannerView.setVisibility(View.GONE);
                    up_img_layout.setVisibility(View.VISIBLE);
                    up_img_layout.setClickable(true);
                    // Always ",1", so a tap on this view previews the first image.
                    up_img_layout.setTag(i + ",1");
                    up_img_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Log.e("TAG","点击了图片:"+v.getTag());
                            onClickImageView(v);
                        }
                    });

                    try{
                        // The URL is the first image plus the row's small-image suffix. The
                        // default bitmap is the placeholder and the error image, and the result is
                        // center-cropped and rounded.
                        Glide.with(BestClerkFragment.this.getActivity()).load(info.getImglist().get(0)+ CommonUtils.formatString(info.getSmallImg())).
                                dontAnimate().
                                placeholder(AppThemeUtils.getInstance().getDefaultBitmap()).
                                error(AppThemeUtils.getInstance().getDefaultBitmap()).
                                transform(new CenterCrop(),  new GlideRoundTransform(BestClerkFragment.this.getActivity(),6)).
                                into(img);
                    }catch (Exception e){
                        LangPublishActivity.uploadError("每日推荐加载图片报错："+e.getLocalizedMessage());
                    }
                }
            }


            ImageView shareImg = view.findViewById(R.id.lang_share_img);
            TextView shareText = view.findViewById(R.id.lang_share_text);
            shareText.setTextColor(AppThemeUtils.getInstance().getSmallTextColor());
            // Each counter shows a fixed word when its count is 0, otherwise
            // CommonUtils.getDisplayCount of the count; the same rule is applied to collect, like
            // and comment below.
            shareText.setText(info.getSharecount()==0 ? "分享" : CommonUtils.getDisplayCount(info.getSharecount()));

            ImageView collectImg = view.findViewById(R.id.lang_collect_img);
            TextView collectText = view.findViewById(R.id.lang_collect_text);
            if(info.iscollect()){
                collectImg.setImageResource(R.drawable.collection_sel);
                collectText.setTextColor(ContextCompat.getColor(BestClerkFragment.this.getActivity(), R.color.lightGreenColor));
            }else{
                collectImg.setImageResource(R.drawable.collection);
                collectText.setTextColor(AppThemeUtils.getInstance().getSmallTextColor());
            }
            collectText.setText(info.getCollectcount()==0 ? "收藏" : CommonUtils.getDisplayCount(info.getCollectcount()));

            ImageView likeImg = view.findViewById(R.id.lang_like_img);
            TextView likeText = view.findViewById(R.id.lang_like_text);
            if(info.islike()){
                likeImg.setImageResource(R.drawable.workgroup_img_like_sel);
                likeText.setTextColor(ContextCompat.getColor(BestClerkFragment.this.getActivity(), R.color.lightGreenColor));
            }else{
                likeImg.setImageResource(R.drawable.workgroup_img_like);
                likeText.setTextColor(AppThemeUtils.getInstance().getSmallTextColor());
            }
            // With no likes, the label is picked by post type: types 21 and 30 share one word, 44
            // gets another, and every other type gets a third.
            if(info.getLikecount()==0){
                if(info.getType() == 21 || info.getType() == 30 ){
                    likeText.setText("喜欢");
                }else{
                    if(info.getType() == 44){
                        likeText.setText("同感");
                    }else{
                        likeText.setText("笔芯");
                    }

                }

            }else{
                likeText.setText( CommonUtils.getDisplayCount(info.getLikecount()));
            }


            ImageView commentImg = view.findViewById(R.id.lang_share_comment);
            TextView commentText = view.findViewById(R.id.lang_comment_text);
            commentText.setTextColor(AppThemeUtils.getInstance().getSmallTextColor());
            commentText.setText(info.getCommentcount()==0 ? "评论" : CommonUtils.getDisplayCount(info.getCommentcount()));

            RelativeLayout share = view.findViewById(R.id.lang_share);
            // The share, collect, like and comment areas are tagged with the row index; comment
            // opens the same detail screen as a row tap.
            share.setTag(i);
            share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = (int)v.getTag();
                    onClickShare(position,v);
                }
            });

            RelativeLayout collect = view.findViewById(R.id.lang_collect);
            collect.setTag(i);
            collect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = (int)v.getTag();
                    onClickCollect(position);
                }
            });

            RelativeLayout like = view.findViewById(R.id.lang_like);
            like.setTag(i);
            like.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = (int)v.getTag();
                    onClickLike(position);
                }
            });

            RelativeLayout comment = view.findViewById(R.id.lang_comment);
            comment.setTag(i);
            comment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = (int)v.getTag();
                    onClickDetail(position);
                }
            });

            return view;
        }
    }

}
