/*
 * Shows a paged feed of posts in a pull-to-refresh ListView with native ads mixed in, and routes
 * taps on each row to detail, author, image preview, map navigation, follow, collect and like
 * actions. getData fetches pages of 12 on a background thread and applies each reply on the UI
 * thread. The first page is also cached in shared preferences and shown from that cache before the
 * network reply arrives on a cold start. The shared state is the mixed list of models and ad
 * objects, the next page index and the image size derived from the screen width. MyAdapter renders
 * from that list, and its click handlers call back into the activity by row position. Like, follow
 * and un-collect change the local model before the request is sent, while collecting waits for a
 * confirmation callback.
 */
package com.welmevel.rightbe.clerk.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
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
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationNativeManager;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.BezierRadarHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.wang.avi.AVLoadingIndicatorView;
import com.welmevel.rightbe.Adv.model.AdvertUtils;
import com.welmevel.rightbe.Adv.model.SPManageUtils;
import com.welmevel.rightbe.CustomApplication;
import com.welmevel.rightbe.R;
import com.welmevel.rightbe.ad.viewmodel.AdManagerUtil;
import com.welmevel.rightbe.common.AppCommon;
import com.welmevel.rightbe.common.AppThemeUtils;
import com.welmevel.rightbe.common.CircleTransform;
import com.welmevel.rightbe.common.CollectionCallBack;
import com.welmevel.rightbe.common.CommonUtils;
import com.welmevel.rightbe.common.GlideRoundTransform;
import com.welmevel.rightbe.common.GsonTools;
import com.welmevel.rightbe.common.ImageBanner.BannerView;
import com.welmevel.rightbe.common.LangReadRecordUtil;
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
import com.welmevel.rightbe.lang.activity.LangDetailActivity;
import com.welmevel.rightbe.lang.activity.LangPublishActivity;
import com.welmevel.rightbe.lang.activity.LangSearchActivity;
import com.welmevel.rightbe.lang.activity.SelfImagePreviewActivity;
import com.welmevel.rightbe.lang.activity.UserLangActivity;
import com.welmevel.rightbe.login.LoginActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implements the top bar's click callbacks: back finishes the screen and the right icon opens
 * search.
 */
public class BestClerkActivity extends AppBaseActivity implements TopBarView.onTitleBarClickListener {
    private TopBarView topbar;
    private RefreshLayout mRefreshLayout;
    /**
     * Filled from the launching intent's "dataType" extra in onCreate, with 5 when the extra is
     * absent.
     */
    public int dataType=0;
    /**
     * Backing list for MyAdapter. It holds LangInfoModel posts and, between them, ad objects of
     * type NativeExpressADView or TTFeedAd, so code that reads an element must either check its
     * type or be reached only from a post row.
     */
    private ArrayList<Object> list;
    private ListView listview;
    private MyAdapter adapter;
    /**
     * Page size, sent as pagerecords with every list request.
     */
    private static final int Records = 12;
    /**
     * Index of the next page to request. A refresh resets it to 0, and it advances by one only
     * after a reply with flag "1", so a failed load-more asks for the same page again.
     */
    private int pageindex = 0;
    /**
     * Map app names from NavUtils.initNav, offered as choices in onClickDelete; that sheet's
     * callback maps click index which to entry which - 1.
     */
    private List<String> mapList;
    private boolean isHasMore=false;
    /**
     * Sent as the type parameter of every list request; onCreate fixes it to 102.
     */
    private int type;
    private AVLoadingIndicatorView avi;
    private String title;
    private String mSamllImg = "";
    private TextView tip;
    public ImageViewer imagePreivew;

    /**
     * Pixel size of the single image and of the banner in each row. calculateImageWidth computes
     * it, and it is also passed to the preview activity and to BannerView.
     */
    private int imgW = 0;
    private int imgH = 0;

    /**
     * Image width is the screen width minus the horizontal padding on both sides, and the height
     * is that width divided by 1.7647059 and rounded. For example, a 1080 px screen with 40 px
     * padding gives imgW 1000 and imgH round(566.67) = 567.
     */
    private void calculateImageWidth(){
        screenWidth = ScreenUtils.getScreenWidth(this);
        int paddingLR=getResources().getDimensionPixelSize(R.dimen.paddingLR);
        imgW = screenWidth - paddingLR*2;   //图片宽度;
        imgH = Math.round(imgW / 1.7647059F);
    }

    /**
     * Recomputes the image size after a configuration change so that rows bound afterwards use the
     * new width; rows already on screen keep their old layout params until they are rebound.
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        calculateImageWidth();
    }

    /**
     * Top bar back button closes the screen.
     */
    public void onBackClick() {
        finish();
    }

    /**
     * Top bar right icon, set to the search drawable in onCreate, opens the search screen just as
     * tapping the search strip does.
     */
    public void onRightClick() {
        Intent intent =new Intent(BestClerkActivity.this, LangSearchActivity.class);
        startActivity(intent);
    }

    /**
     * Wires the top bar, search strip, list and refresh layout, then starts the first load.
     * calculateImageWidth runs before any row can bind, because getView reads imgH for its layout
     * params.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        calculateImageWidth();
        setContentView(R.layout.activity_best_clerk);
        type=102;

        avi = findViewById(R.id.avi);
        topbar = (TopBarView) findViewById(R.id.topbar);
        topbar.setClickListener(this);

        ScreenUtils.getScreenDensity(this);
        ImageView right = topbar.getRightView();
        right.setImageResource(R.drawable.searchicon);


        // setClickable lets the whole strip take the tap, which opens the search screen.
        RelativeLayout search_top = (RelativeLayout) findViewById(R.id.search_top);//相对布局A
        search_top.setClickable(true);

        search_top.setOnClickListener(new View.OnClickListener() {
                         @Override
                         public void onClick(View v) {
                             Intent intent=new Intent(BestClerkActivity.this, LangSearchActivity.class);
                             startActivity(intent);
                         }
                     }
        );
        search_top.setBackgroundColor(AppThemeUtils.getInstance().getBackgroundColor());


        RelativeLayout search_shape_layout = (RelativeLayout) findViewById(R.id.search_shape_layout);//相对布局A
        search_shape_layout.setBackgroundResource(AppThemeUtils.getInstance().getSearchBackground());

        TextView search_edit = (TextView) findViewById(R.id.search_edit);
        // Search hint source: the stored tip string is separated by '|', which is turned into ','
        // before splitting, and the built-in list is used when nothing is stored. Only the first
        // tip is considered.
        List<String> tips = CommonUtils.stringToArrayList(SPManageUtils.getInstance(CustomApplication.mContext).getSPString("SearchTipTextKey", "短句|正能量|名言金句|幽默诙谐|早安语录|感悟句子|情感句子|情商瞬间").replace("|", ","));
        if (tips != null && tips.size() > 0) {
            String tipString = tips.get(0);
            // Becomes true when some entry of AdvertUtils.mLabels contains the tip as a substring,
            // and in that case the hint text is left unchanged.
            boolean noContain = false;
            for (int i = 0; i < AdvertUtils.mLabels.length; i++) {
                String show = AdvertUtils.mLabels[i];
                if (show.contains(tipString)) {
                    noContain = true;
                    break;
                }
            }
            if (!noContain) {
                search_edit.setText(tipString);
            }
        }

        // The literal 05 is an octal int equal to 5.
        dataType=getIntent().getIntExtra("dataType" , 05);
        // This local title hides the title field. The top bar keeps its layout title when the
        // extra is missing or empty.
        String title= getIntent().getStringExtra("title");
        if(!CommonUtils.isEmpty(title)) {
            topbar.getTitleView().setText(title);
        }
        pageindex=0;
        // The list is created only if no earlier step made it. getData, the adapter and every
        // click handler assume it is non-null from here on.
        if (list == null) {
            list = new ArrayList<>();
            calculateImageWidth();

        }

        listview = (ListView) findViewById(R.id.clert_listview);
        adapter = new MyAdapter();
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.e("TAG", "position=" + position);
                // Taps on an empty list are ignored, and a negative position is clamped to 0
                // before onClickDetail, which itself skips ad rows and positions past the end.
                if (list == null || list.size() == 0) {
                    return;
                }
                if (position < 0) {
                    position = 0;
                }
                onClickDetail(position);
            }
        });

        listview.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Runs on every scroll callback, including the first layout pass. The visible
                // range is reported to LangReadRecordUtil together with the whole mixed list.
                if (visibleItemCount > 0) {
                    LangReadRecordUtil.getInstance().addDataFromObjListView(list, firstVisibleItem, visibleItemCount);
                }
            }
        });


        mRefreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        // The header allows horizontal drag, and the footer stays fixed behind the content while
        // more rows load.
        mRefreshLayout.setRefreshHeader(new BezierRadarHeader(this).setEnableHorizontalDrag(true));
        mRefreshLayout.setRefreshFooter(new ClassicsFooter(this).setSpinnerStyle(SpinnerStyle.FixedBehind));
        mRefreshLayout.setPrimaryColors(AppThemeUtils.getInstance().getRefreshBackgroundColor(), AppThemeUtils.getInstance().getRefreshAccessColor());

        mRefreshLayout.setEnableRefresh(true);
        mRefreshLayout.setEnableLoadMore(true);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout layout) {
                // Refresh restarts at page 0. Because the layout is then not in the Loading state,
                // onSuccess clears the list before adding the fresh page.
                pageindex = 0;
                getData();
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull final RefreshLayout layout) {
                // Load more requests pageindex as the last successful reply left it. onSuccess
                // sees the Loading state and appends instead of clearing.
                getData();
            }
        });

        listview.setBackgroundColor(AppThemeUtils.getInstance().getBackgroundColor());
        listview.setDivider(new ColorDrawable(AppThemeUtils.getInstance().getBackgroundColor()));
        // The divider is 10 dp converted to pixels; at density 3 that is a 30 px gap drawn in the
        // background color.
        listview.setDividerHeight((int) (10 * ScreenUtils.getScreenDensity(CustomApplication.mContext)));

        RelativeLayout layout = (RelativeLayout) findViewById(R.id.home_clert_layout);
        layout.setBackgroundColor(AppThemeUtils.getInstance().getBackgroundColor());
        // Filled before the first bind, because the location button's handler returns early while
        // mapList is empty.
        mapList= NavUtils.initNav();
        // First load: with an empty list and page 0, getData shows the cached page before the
        // network reply.
        getData();
    }



    /**
     * Fetches one page of posts on a new thread, and every change to list, adapter or views is
     * posted with runOnUiThread. The reply branches on the refresh layout's state: Loading means a
     * load-more, which appends. Any other state means the first load or a refresh, which replaces
     * the list.
     */
    private void getData() {
        new Thread() {
            @Override
            public void run() {
                super.run();
                // The cache step runs only on a cold start, when nothing is shown and the first
                // page is wanted. The stored JSON is the raw first-page reply saved in onSuccess,
                // parsed with the same GsonTools call as live data.
                if(list.size()==0 && pageindex==0) {
                    String clerKJson= SPManageUtils.getInstance(CustomApplication.mContext).getSPString("BestClerkIDKey", "");
                    if(!CommonUtils.isEmpty(clerKJson)){
                        List<LangInfoModel> cachedList= GsonTools.getUserLangInfoModel(clerKJson);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // An empty or unparsed cache leaves the list as it is; the adapter
                                // is notified either way.
                                if(cachedList!=null && cachedList.size()>0){
                                    list.clear();
                                    list.addAll(cachedList);
                                }
                                adapter.notifyDataSetChanged();
                            }
                        });
                    }
                }
                // Request parameters are the token, the fixed type, the page to fetch and the page
                // size of 12.
                final HashMap<String, String> map = new HashMap<>();
                map.put("token", CommonUtils.formatString(CustomApplication.loginModel.getToken()));
                map.put("type", "" + type);
                map.put("pageindex", pageindex + "");
                map.put("pagerecords", Records + "");
                HttpsUtils.miniAppDo(map, "miniapp/langappid/getlanglist.do", new HttpCallBack() {

                    @Override
                    public void onSuccess(final String data) {
                        runOnUiThread(new Runnable() {
                            public void run() {
                                avi.hide();
                                // Loading state means this reply answers a load-more, so the
                                // footer closes and the existing rows stay. Otherwise it answers
                                // the first load or a refresh, so the cached or old rows are
                                // dropped before the new page is added.
                                if (mRefreshLayout.getState() == RefreshState.Loading) {
                                    mRefreshLayout.finishLoadMore();
                                } else {
                                    list.clear();
                                    mRefreshLayout.finishRefresh();
                                }
                                // Success requires flag "1". Any other flag leaves pageindex
                                // unchanged and shows the server's tip in the else branch below.
                                CommonModel commonModel = GsonTools.getCommonModel(data);
                                if (commonModel.getFlag().equals("1")) {
                                    List<LangInfoModel> listinfo = GsonTools.getUserLangInfoModel(data);
                                    // Any non-empty page keeps load-more enabled; an empty page
                                    // disables it, and that is the only place paging is turned
                                    // off.
                                    if (listinfo != null && listinfo.size() > 0) {
                                        if (listinfo.size() >= 1) {
                                            mRefreshLayout.setEnableLoadMore(true);
                                        } else {
                                            mRefreshLayout.setEnableLoadMore(false);
                                        }
                                        list.addAll(listinfo);
                                        // An ad is inserted only into a page of more than 5 posts,
                                        // and only when the ad manager returns one for the active
                                        // channel: channel 3 yields a NativeExpressADView and
                                        // channel 2 a TTFeedAd.
                                        if(listinfo.size()>5){
                                            if(AdManagerUtil.getInstance().AdChannel== 3) {
                                                NativeExpressADView adView = AdManagerUtil.getInstance().getNativeExpressADView();
                                                if (adView !=null){
                                                    // The ad takes the third slot of the page just
                                                    // appended. On page 0 that is index 2. Later it is
                                                    // list.size() - listinfo.size() + 2; for example, 24
                                                    // rows after appending a page of 12 gives index 14,
                                                    // two rows after the page's first post at 12.
                                                    if(pageindex==0) {
                                                        list.add(2, adView);
                                                    }
                                                    else{
                                                        list.add(list.size() -listinfo.size()+ 2, adView);
                                                    }
                                                }
                                            }
                                            else if(AdManagerUtil.getInstance().AdChannel== 2){
                                                TTFeedAd ttFeedAd = AdManagerUtil.getInstance().getTTFeedAd();
                                                if (ttFeedAd != null) {
                                                    if(pageindex==0) {
                                                        list.add(2, ttFeedAd);
                                                    }
                                                    else{
                                                        list.add(list.size() -listinfo.size()+ 2, ttFeedAd);
                                                    }
                                                }
                                            }
                                        }

                                    } else {
                                        isHasMore = false;
                                        mRefreshLayout.setEnableLoadMore(false);
                                    }

                                    adapter.notifyDataSetChanged();
                                    // For page 0 only, the raw reply is cached for the next cold
                                    // start when it holds posts, and the list scrolls back to its
                                    // top.
                                    if(pageindex==0) {
                                        if (listinfo != null && listinfo.size() > 0) {
                                            SPManageUtils.getInstance(CustomApplication.mContext).putSPString("BestClerkIDKey", data);
                                        }
                                        listview.setSelection(0);
                                    }
                                    // Advances only after a successful page, so the next load-more
                                    // asks for the following one.
                                    pageindex += 1;

                                } else {
                                    // On a refresh the list may already have been cleared above,
                                    // so the adapter is notified before the server message is
                                    // shown.
                                    adapter.notifyDataSetChanged();
                                    CustomApplication.showTip(commonModel, BestClerkActivity.this);
                                }
                            }
                        });

                    }

                    @Override
                    public void onError(String string) {
                        runOnUiThread(new Runnable() {
                            public void run() {
                                // Uses the same bookkeeping as success: a failed load-more keeps
                                // its rows, while a failed first load or refresh clears them,
                                // including any cached rows. pageindex is not advanced.
                                if (mRefreshLayout.getState() == RefreshState.Loading) {
                                    mRefreshLayout.finishLoadMore();
                                } else {
                                    list.clear();
                                    mRefreshLayout.finishRefresh();
                                }
                                adapter.notifyDataSetChanged();
                                avi.hide();
                            }
                        });

                    }

                });


            }
        }.start();
    }

    /**
     * Opens the full-screen preview for a tapped image. The view tag, set in getView as
     * "position,1", is split into the row position and a 1-based image number, and that number is
     * decremented. For example, tag "3,1" gives row 3 and preview index 0.
     */
    private void onClickImageView(View view) {
        List<String>  poisList = CommonUtils.stringToArrayList(view.getTag().toString());
        int position=Integer.valueOf(poisList.get(0));
        LangInfoModel infoModel =(LangInfoModel)list.get(position);

        // Keeps the row's image suffix in mSamllImg.
        mSamllImg = infoModel.getImgEnd();

        int index = Integer.valueOf(poisList.get(1));
        index--;
        // CustomApplication.isWatchingImg is shared across screens. While it is set, further taps
        // do nothing, and it is set before the preview starts, so rapid taps open only one
        // preview.
        if (CustomApplication.isWatchingImg == true) {
            return;
        }
        CustomApplication.isWatchingImg = true;

        Intent intent = new Intent(this, SelfImagePreviewActivity.class);

        intent.putExtra("position", index);
        intent.putExtra("isListImg",true);
        intent.putExtra("imgs", infoModel.getImg());

        // The tapped view's window position is passed as viewX and viewY, with y moved up by 20
        // dp, which is 60 px at density 3, along with the current image size.
        int[] location = new int[2];
        view.getLocationInWindow(location);
        int x = location[0];
        int y = location[1] - (int) (20 * ScreenUtils.getScreenDensity(CustomApplication.mContext));

        intent.putExtra("viewX", x);
        intent.putExtra("viewY", y);
        intent.putExtra("imgW", imgW);
        intent.putExtra("imgH", imgH);
        startActivity(intent);
        // Passing 0, 0 switches off the activity change animation for this launch.
        overridePendingTransition(0, 0);

    }

    /**
     * Opens the author's own post list. Empty lists and positions at or past the end are ignored,
     * and the cast expects a post row, since only content rows attach this handler.
     */
    private void onClickUser(int position){
        if (list == null || list.size() == 0) {
            return;
        }

        if(position >= list.size()){
            return ;
        }


        LangInfoModel infoModel =(LangInfoModel)list.get(position);
        Intent intent = new Intent(this, UserLangActivity.class);
        intent.putExtra("userid", infoModel.getUserid());
        intent.putExtra("type", 1);
        intent.putExtra("title", infoModel.getNickname());
        startActivity(intent);
    }

    /**
     * Shows a sheet of map apps for the post's place; it is opened from the location button. The
     * sheet's click index is treated as 1-based, so which = 1 selects mapList[0] and values of 0
     * or less do nothing. The chosen name is compared with three fixed app names, and each match
     * launches its own NavUtils call with the post's city, location and coordinates.
     */
    private void onClickDelete(int position){
        if (list == null || list.size() == 0) {
            return;
        }

        if (mapList == null || mapList.size() == 0) {
            return ;
        }
        final LangInfoModel infoModel =(LangInfoModel)list.get(position);
        // The sheet ignores the back key but closes on a touch outside it.
        ActionSheetDialog builder = new ActionSheetDialog(BestClerkActivity.this).builder().setTitle("请选择")
                .setCancelable(false).setCanceledOnTouchOutside(true);

        for (String string: mapList) {
            builder.addSheetItem(string, null,
                    new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            // Index 0 is skipped; only positive indices map to a list entry.
                            if(which>0){
                                String navMapName = mapList.get(which -1);
                                    if (navMapName.equals("高德地图")) {
                                        NavUtils.gaodeNav(BestClerkActivity.this, infoModel.getCity(), infoModel.getLocation(), infoModel.getLatitude() + "", infoModel.getLongtitude() + "");

                                    } else if (navMapName.equals("百度地图")) {
                                        NavUtils.baiduNav(BestClerkActivity.this, infoModel.getCity(), infoModel.getLocation(), infoModel.getLatitude() + "", infoModel.getLongtitude() + "");
                                    } else if (navMapName.equals("腾讯地图")) {
                                        NavUtils.openTencentMap(BestClerkActivity.this, 0, 0, null, infoModel.getLatitude(), infoModel.getLongtitude(), infoModel.getLocation());
                                    }
                            }

                        }
                    });
        }
        builder.show();

    }

    /**
     * Follows the author and opens the login screen when the user is not logged in. The model is
     * marked as followed and the row rebound first, which hides the follow button. The request's
     * reply is not inspected, so the flag stays set whatever the server answers.
     */
    private void onClickCare(int position) {
        if (list == null || list.size() == 0) {
            return;
        }

        if (!CommonUtils.isLogin()) {
            Intent intent = new Intent(BestClerkActivity.this, LoginActivity.class);
            startActivity(intent);
            return;
        } else {
            LangInfoModel infoModel =(LangInfoModel)list.get(position);
            infoModel.setIscare(true);
            list.set(position, infoModel);
            adapter.notifyDataSetChanged();

            final HashMap<String, String> map = new HashMap<>();
            map.put("token", CustomApplication.loginModel.getToken());
            map.put("authorid", infoModel.getUserid());

            HttpsUtils.miniAppDo(map, "miniapp/langappid/addcare.do", new HttpCallBack() {

                @Override
                public void onSuccess(final String data) {
                }

                @Override
                public void onError(String string) {
                }
            });
        }
    }

    /**
     * Opens the post detail with the model serialized into the bundle. Ad rows and positions past
     * the end do nothing.
     */
    private void onClickDetail(int position){
        if (list == null || list.size() == 0) {
                return;
        }

        if(position >= list.size()){
                return ;
        }

        Object object =list.get(position);
        if(object instanceof LangInfoModel) {

            LangInfoModel infoModel = (LangInfoModel) object;
            Intent intent = new Intent(BestClerkActivity.this, LangDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("model", infoModel);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    /**
     * Opens the same detail screen with "share" set true in the bundle. The view argument is not
     * read.
     */
    private void onClickShare(int position , View v) {
        if (list == null || list.size() == 0) {
            return;
        }

        LangInfoModel infoModel =(LangInfoModel)list.get(position);
        Intent intent = new Intent(BestClerkActivity.this, LangDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("model", infoModel);
        bundle.putBoolean("share",true);
        intent.putExtras(bundle);
        startActivity(intent);
    }


    /**
     * Toggles collect. Un-collecting updates the model at once and then calls the cancel endpoint,
     * lowering the count but never below 0, so a count of 0 stays 0. Collecting goes through
     * AppCommon.showCollection, and the model is marked and the count raised by one only when its
     * callback reports true.
     */
    private void onClickCollect(final int position){
        if (list == null || list.size() == 0) {
            return;
        }
        if (!CommonUtils.isLogin()) {
            Intent intent = new Intent(BestClerkActivity.this, LoginActivity.class);
            startActivity(intent);
            return;
        }
        final LangInfoModel infoModel =(LangInfoModel)list.get(position);
        if (infoModel.iscollect()) {
            infoModel.setIscollect(false);

            int collectcount = infoModel.getCollectcount();
            if (collectcount > 0) {
                collectcount--;
                infoModel.setCollectcount(collectcount);

            }
            // set stores back the same instance. The change already lives in the model, and
            // notifyDataSetChanged rebinds the row from it.
            list.set(position, infoModel);
            adapter.notifyDataSetChanged();

            HashMap<String, String> parmMap = new HashMap<>();
            parmMap.put("token", CustomApplication.loginModel.getToken());
            parmMap.put("id", infoModel.getLangid());

            HttpsUtils.miniAppDo(parmMap, "miniapp/langappid/cancleCollect.do", new HttpCallBack() {

                @Override
                public void onSuccess(String data) {
                    Log.e("TAG","笔芯结果：" +data);
                }

                @Override
                public void onError(String string) {
                }
            });
        } else {

            // The post id and "1" are passed. On a true result, the model update is posted with
            // runOnUiThread before the adapter is touched.
            AppCommon.showCollection(BestClerkActivity.this , infoModel.getLangid() , "1" , new CollectionCallBack() {
                @Override
                public void onResult(boolean result) {
                    if (result) {
                        runOnUiThread(new Runnable() {
                            public void run() {
                                infoModel.setIscollect(true);

                                int collectcount = infoModel.getCollectcount();
                                collectcount ++;
                                infoModel.setCollectcount(collectcount);

                                list.set(position, infoModel);
                                adapter.notifyDataSetChanged();
                            }
                        });
                    }
                }
            });

        }
    }

    /**
     * Toggles like in both directions before the server answers: the model and row change at once,
     * then the cancel or like endpoint is called with the post id. Unlike lowers the count but not
     * below 0, and like adds one. Replies are only logged and failures ignored, so the local state
     * is never rolled back.
     */
    private void onClickLike(final int position) {
        if (list == null || list.size() == 0) {
            return;
        }
        if (!CommonUtils.isLogin()) {
            Intent intent = new Intent(BestClerkActivity.this, LoginActivity.class);
            startActivity(intent);
            return;
        }
        final LangInfoModel infoModel =(LangInfoModel)list.get(position);
        if (infoModel.islike()) {
            infoModel.setIslike(false);

            int likecount = infoModel.getLikecount();
            if (likecount > 0) {
                likecount--;
                infoModel.setLikecount(likecount);

            }
            list.set(position, infoModel);
            adapter.notifyDataSetChanged();

            final HashMap<String, String> map = new HashMap<>();
            map.put("token", CustomApplication.loginModel.getToken());
            map.put("id", infoModel.getLangid());

            HttpsUtils.miniAppDo(map, "miniapp/langappid/canclelike.do", new HttpCallBack() {

                @Override
                public void onSuccess(String data) {

                    Log.e("TAG","笔芯结果：" +data);
                }

                @Override
                public void onError(String string) {
                }
            });
        } else {
            infoModel.setIslike(true);

            int likecount = infoModel.getLikecount();
            likecount ++;
            infoModel.setLikecount(likecount);

            list.set(position, infoModel);
            adapter.notifyDataSetChanged();

            final HashMap<String, String> map = new HashMap<>();
            map.put("token", CustomApplication.loginModel.getToken());
            map.put("id", infoModel.getLangid());
            // A like also sends type "1" and answerid "0"; the cancel request sends only the token
            // and id.
            map.put("type", "1");
            map.put("answerid", "0");

            HttpsUtils.miniAppDo(map, "miniapp/langappid/langcl.do", new HttpCallBack() {

                @Override
                public void onSuccess(String data) {
                    Log.e("TAG","笔芯结果：" +data);
                }

                @Override
                public void onError(String string) {
                }
            });

        }
    }


    /**
     * Returns type followed by the current time in milliseconds, or the time alone when type is
     * null. For example, "img" at time 12345 gives "img12345".
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * Renders the mixed list: ad objects become ad views and posts become content rows.
     * getViewTypeCount is not overridden, so a recycled view passed in may be of either kind, and
     * each branch checks for a view id it needs and inflates a fresh layout when that id is
     * missing.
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
        public boolean isEnabled(int position) {
            return super.isEnabled(position);
        }

        /**
         * Binds one row. Ads are handled by the active ad channel and returned early; posts fill
         * the content layout below.
         */
        @Override
        public View getView(final int position, View view, ViewGroup arg2) {

            Object object =list.get(position);

            LangInfoModel infoModel =null;

            if(object instanceof  LangInfoModel) {

                infoModel = (LangInfoModel) object;
            }
            else{
                // An ad row under channel 3 uses the express container layout. A recycled content
                // row lacks that container, so a new layout is inflated.
                if(AdManagerUtil.getInstance().AdChannel==3) {
                    if (view == null) {
                        view = View.inflate(BestClerkActivity.this, R.layout.item_express_ad, null);
                    }
                    ViewGroup mExpressContainer = view.findViewById(R.id.express_ad_container);
                    if (mExpressContainer == null) {
                        view = View.inflate(BestClerkActivity.this, R.layout.item_express_ad, null);
                        mExpressContainer = view.findViewById(R.id.express_ad_container);
                    }

                    NativeExpressADView nativeExpressADView = (NativeExpressADView) object;

                    // If this ad view is already the container's child, the row is returned as it
                    // is, so scrolling does not re-render the ad.
                    if (mExpressContainer.getChildCount() > 0 && mExpressContainer.getChildAt(0) == nativeExpressADView) {
                        return view;
                    }
                    if (mExpressContainer.getChildCount() > 0) {
                        mExpressContainer.removeAllViews();
                    }

                    // A view can have only one parent, so the ad view is detached from any earlier
                    // container before it is added here; addView throws for a child that still has
                    // a parent.
                    if (nativeExpressADView.getParent() != null) {
                        ((ViewGroup) nativeExpressADView.getParent()).removeView(nativeExpressADView);
                    }
                    mExpressContainer.addView(nativeExpressADView);
                    nativeExpressADView.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
                    // render() runs after every attach, including re-attaches into another
                    // recycled row.
                    nativeExpressADView.render();
                    return view;
                }
                else if(AdManagerUtil.getInstance().AdChannel== 2){

                    final TTFeedAd ad = (TTFeedAd) object;
                    // A dislike removes this ad object from the list and rebinds. The contains
                    // check guards against a second callback after the ad is already gone.
                    ad.setDislikeCallback(BestClerkActivity.this, new TTAdDislike.DislikeInteractionCallback() {
                        @Override
                        public void onSelected(int position, String value, boolean enforce) {
                            if (list != null && list.contains(ad)) {
                                list.remove(ad);
                                adapter.notifyDataSetChanged();
                            }
                        }

                        @Override
                        public void onCancel() {

                        }

                        @Override
                        public void onShow() {

                        }
                    });
                    // The ad supplies its own view, which is returned directly, so convertView is
                    // not reused for this kind of row.
                    View root = ad.getAdView();
                    root.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
                    MediationNativeManager manager =ad.getMediationManager();
                    if (manager!=null && manager.isExpress()){
                        return root;
                    }
                    return root;
                }

            }

            // A content row reuses the recycled view only if that view has the header image. An ad
            // view passed in for recycling lacks it and is replaced by a fresh inflate.
            if (view == null) {
                view = View.inflate(BestClerkActivity.this, R.layout.banner_lang_item_layout, null);
            }
            ImageView header = (ImageView) view.findViewById(R.id.lang_user_header);
            if (header == null) {
                view = View.inflate(BestClerkActivity.this, R.layout.banner_lang_item_layout, null);
                header = (ImageView) view.findViewById(R.id.lang_user_header);
            }


            // Optional badges: the private icon is drawn as a circle and the member icon is
            // center-cropped. A missing private icon is GONE, while a missing member icon is only
            // INVISIBLE and keeps its space. Glide exceptions are reported through uploadError,
            // and the row still binds.
            ImageView privateIcon = (ImageView) view.findViewById(R.id.private_icon);
            if(!CommonUtils.isEmpty(infoModel.getPrivateIcon())) {
                privateIcon.setVisibility(View.VISIBLE);
                try {
                    Glide.with(BestClerkActivity.this)
                            .load(infoModel.getPrivateIcon())
                            .transform(new CircleTransform(BestClerkActivity.this))
                            .dontAnimate()
                            .into(privateIcon);
                } catch (Exception e) {
                    LangPublishActivity.uploadError("每日推荐加载图片报错：" + e.getLocalizedMessage());
                }
            }
            else {
                privateIcon.setVisibility(View.GONE);
            }

            ImageView memberIcon = (ImageView) view.findViewById(R.id.lang_member_icon);
            if(!CommonUtils.isEmpty(infoModel.getMemberIcon())) {
                memberIcon.setVisibility(View.VISIBLE);
                try {
                    Glide.with(BestClerkActivity.this)
                            .load(infoModel.getMemberIcon())
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                            .fitCenter()
                            .centerCrop()
                            .into(memberIcon);
                } catch (Exception e) {
                    LangPublishActivity.uploadError("每日推荐加载图片报错：" + e.getLocalizedMessage());
                }
            }
            else {
                memberIcon.setVisibility(View.INVISIBLE);
            }

            // Clickable views carry the row position in their tag and read it back on click, so a
            // recycled view always acts on the row it was last bound to.
            FrameLayout user_header_layout =  (FrameLayout) view.findViewById(R.id.lang_user_header_layout);
            user_header_layout.setTag(position);
            user_header_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position=(int)v.getTag();
                    onClickUser(position);
                }
            });

            TextView nickname = (TextView) view.findViewById(R.id.lang_user_nickname);
            nickname.setTag(position);
            nickname.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position=(int)v.getTag();
                    onClickUser(position);
                }
            });

            TextView time = (TextView) view.findViewById(R.id.lang_time);

            Button lang_care = (Button) view.findViewById(R.id.lang_care);
            lang_care.setTag(position);
            lang_care.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position=(int)v.getTag();
                    onClickCare(position);
                }
            });

            // The text callbacks receive the position passed to setText below. A tap opens the
            // detail, a double tap toggles like and a long press opens the post menu.
            ExpandableTextView content = (ExpandableTextView) view.findViewById(R.id.lang_content);
            content.setOnExpandStateChangeListener(new ExpandableTextView.OnExpandStateChangeListener() {
                @Override
                public void onExpandStateChanged(TextView textView, boolean isExpanded) {

                }

                @Override
                public void onClickContentText(int position) {
                    onClickDetail(position);
                }

                @Override
                public void onLongPressContentText(int position) {

                    if (BestClerkActivity.this == null){
                        return ;
                    }

                    if (list == null || list.size() == 0) {
                        return;
                    }

                    if(position >= list.size()){
                        return ;
                    }

                    Object object =list.get(position);

                    LangInfoModel infoModel =(LangInfoModel)object;
                    // The menu gets the post's text, its original flag, its id and the
                    // langInfoModel field as the last argument.
                    AppCommon.showMenu(BestClerkActivity.this , infoModel.getTitle() , infoModel.isOriginal() , infoModel.getLangid(), langInfoModel);
                }

                @Override
                public void onDoubleContentText(int position) {
                    onClickLike(position);
                }
            });

            try {
                Glide.with(BestClerkActivity.this)
                        .load(infoModel.getHeader())
                        .transform(new CircleTransform(BestClerkActivity.this))
                        .dontAnimate()
                        .into(header);
            } catch (Exception e) {
                LangPublishActivity.uploadError("每日推荐加载图片报错：" + e.getLocalizedMessage());
            }
            nickname.setText(infoModel.getNickname());

            // A post without a type name gets a default one written into the model itself. After
            // that the check below always passes, and the time line shows the type name, preceded
            // by the sign and a dot when the sign is non-empty.
            if (CommonUtils.isEmpty(infoModel.getTypename())) {
                infoModel.setTypename("微句");
            }

            time.setText(infoModel.getTime());

            if (!CommonUtils.isEmpty(infoModel.getTypename())) {
                if (CommonUtils.isEmpty(infoModel.getSign())) {
                    time.setText(infoModel.getTypename());
                } else {

                    time.setText(infoModel.getSign() + " · " + infoModel.getTypename());
                }
            }


            // The follow button becomes INVISIBLE, keeping its space, once the author is followed,
            // for example right after onClickCare.
            if (infoModel.iscare()) {
                lang_care.setVisibility(View.INVISIBLE);
            } else {
                lang_care.setVisibility(View.VISIBLE);
            }

            content.setText(infoModel.getTitle(), position);

            // Colors come from AppThemeUtils on every bind, so a theme change shows on rows bound
            // after it. Rows with a member icon get a separate nickname color.
            RelativeLayout line1 = (RelativeLayout) view.findViewById(R.id.lang_item_layout);
            line1.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());
            nickname.setTextColor(AppThemeUtils.getInstance().getUserNameColorOfWeiJu());
            if(!CommonUtils.isEmpty(infoModel.getMemberIcon())) {
                nickname.setTextColor(AppThemeUtils.getInstance().getMemberNicknameColor());
            }

            content.mTvContent.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());


            View line2 = view.findViewById(R.id.lang_item_line);
            line2.setBackgroundColor(AppThemeUtils.getInstance().getBackgroundColor());

            time.setTextColor(AppThemeUtils.getInstance().getSmallTextColor());

            // The location button, wired to onClickDelete, shows the city and location and appears
            // only when the post has a location; otherwise it and its layout are GONE.
            final LinearLayout op_layout = (LinearLayout) view.findViewById(R.id.lang_op_layout);
            Button op1 = (Button) view.findViewById(R.id.lang_op1);
            op1.setTag(position);
            op1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position=(int)v.getTag();
                    onClickDelete(position);
                }
            });

            if (!CommonUtils.isEmpty(infoModel.getLocation())) {
                op_layout.setVisibility(View.VISIBLE);
                op1.setVisibility(View.VISIBLE);
                op1.setText(infoModel.getCity() + "  ·  " + infoModel.getLocation());
            } else {
                op_layout.setVisibility(View.GONE);
                op1.setVisibility(View.GONE);
            }

            // Both image holders get full width and height imgH before the branch below picks
            // which one is shown.
            FrameLayout up_img_layout = (FrameLayout) view.findViewById(R.id.up_img_layout);
            final ImageView img1 = (ImageView) view.findViewById(R.id.up_img_1);
            ViewGroup.LayoutParams imgParams = img1.getLayoutParams();
            imgParams.width = ViewGroup.LayoutParams.MATCH_PARENT;      //宽度属性
            imgParams.height = imgH;
            img1.setLayoutParams(imgParams);
            BannerView imgListView = (BannerView)view.findViewById(R.id.banner_view);

            ViewGroup.LayoutParams bannerParams = imgListView.getLayoutParams();
            bannerParams.width = ViewGroup.LayoutParams.MATCH_PARENT;      //宽度属性
            bannerParams.height = imgH;
            imgListView.setLayoutParams(bannerParams);

            final TextView img_count = (TextView) view.findViewById(R.id.img_count);

            // Image choice: with no image list, every image view is hidden. With more than one
            // image on Lollipop or newer, the swipeable BannerView and a count label are used.
            // Otherwise one rounded image shows the first picture, with a count label when several
            // exist on older versions.
            if(infoModel.getImglist() == null) {
                imgListView.setVisibility(View.GONE);
                up_img_layout.setVisibility(View.GONE);
                img_count.setVisibility(View.GONE);

            } else if (infoModel.getImglist().size() > 1 && Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP) {
                imgListView.setVisibility(View.VISIBLE);
                img_count.setVisibility(View.VISIBLE);
                up_img_layout.setVisibility(View.GONE);

                imgListView.setDataList(infoModel.getImglist() , listview, position, img_count, BestClerkActivity.this, imgW, imgH , infoModel.getSmallImg());
            } else {
                if (infoModel.getImglist().size() > 1) {
                    img_count.setVisibility(View.VISIBLE);
                    img_count.setText(infoModel.getImglist().size() + "张");
                } else {
                    img_count.setVisibility(View.GONE);
                }
                imgListView.setVisibility(View.GONE);
                up_img_layout.setVisibility(View.VISIBLE);

                up_img_layout.setClickable(true);
                // onClickImageView parses the tag "position,1" as the row position and a 1-based
                // image number, so this single image always opens at the first picture.
                up_img_layout.setTag(position + ",1");
                up_img_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.e("TAG", "点击了图片:" + v.getTag());
                        onClickImageView(v);
                    }
                });

                try {
                    // The URL is the first image plus the model's small-image suffix. The default
                    // bitmap shows while loading and on failure, and corners are rounded by 6
                    // after the center-crop.
                    Glide.with(BestClerkActivity.this)
                            .load(infoModel.getImglist().get(0) + CommonUtils.formatString(infoModel.getSmallImg()))
                            .dontAnimate()
                            .placeholder(AppThemeUtils.getInstance().getDefaultBitmap())
                            .error(AppThemeUtils.getInstance().getDefaultBitmap())
                            .transform(new CenterCrop(), new GlideRoundTransform(BestClerkActivity.this, 6))
                            .into(img1);
                } catch (Exception e) {
                    LangPublishActivity.uploadError("每日推荐加载图片报错：" + e.getLocalizedMessage());
                }
            }


            ImageView sharing = view.findViewById(R.id.lang_share_img);
            TextView shareText = view.findViewById(R.id.lang_share_text);
            shareText.setTextColor(AppThemeUtils.getInstance().getSmallTextColor());
            // Each counter shows a fixed label when its count is zero and the formatted count
            // otherwise.
            shareText.setText(infoModel.getSharecount()==0?"分享":CommonUtils.getDisplayCount(infoModel.getSharecount()));

            ImageView collect = (ImageView) view.findViewById(R.id.lang_collect_img);
            TextView collectCount = (TextView) view.findViewById(R.id.lang_collect_text);
            // A collected or liked post gets the selected icon and the light green text color;
            // otherwise the icon is plain and the text uses the theme's small text color.
            if (infoModel.iscollect()) {
                collect.setImageResource(R.drawable.collection_sel);
                collectCount.setTextColor(ContextCompat.getColor(BestClerkActivity.this ,R.color.lightGreenColor));
            } else {
                collect.setImageResource(R.drawable.collection);
                collectCount.setTextColor(AppThemeUtils.getInstance().getSmallTextColor());
            }
            collectCount.setText(infoModel.getCollectcount()==0?"收藏":CommonUtils.getDisplayCount(infoModel.getCollectcount()));

            ImageView share = (ImageView) view.findViewById(R.id.lang_like_img);
            TextView shareCount = (TextView) view.findViewById(R.id.lang_like_text);
            if (infoModel.islike()) {
                share.setImageResource(R.drawable.workgroup_img_like_sel);
                shareCount.setTextColor(ContextCompat.getColor(BestClerkActivity.this ,R.color.lightGreenColor));

            } else {
                share.setImageResource(R.drawable.workgroup_img_like);
                shareCount.setTextColor(AppThemeUtils.getInstance().getSmallTextColor());
            }
            // With zero likes the label depends on the post type: 21 and 30 share one label, 44
            // has another and every other type uses the default.
            if(infoModel.getLikecount()==0){
                if (infoModel.getType()==21 || infoModel.getType()==30) {
                    shareCount.setText("喜欢");
                } else if (infoModel.getType()==44) {
                    shareCount.setText("同感");

                } else {
                    shareCount.setText("笔芯");
                }
            }
            else {
                shareCount.setText(CommonUtils.getDisplayCount(infoModel.getLikecount()));
            }



            ImageView comment = (ImageView) view.findViewById(R.id.lang_share_comment);
            TextView commentCount = (TextView) view.findViewById(R.id.lang_comment_text);
            commentCount.setTextColor(AppThemeUtils.getInstance().getSmallTextColor());
            commentCount.setText(infoModel.getCommentcount()==0?"评论":CommonUtils.getDisplayCount(infoModel.getCommentcount()));

            RelativeLayout op_share = (RelativeLayout) view.findViewById(R.id.lang_share);
            op_share.setTag(position);
            op_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position=(int)v.getTag();
                    onClickShare(position,v);
                }
            });

            RelativeLayout op_collect = (RelativeLayout) view.findViewById(R.id.lang_collect);
            op_collect.setTag(position);
            op_collect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position=(int)v.getTag();
                    onClickCollect(position);
                }
            });

            RelativeLayout op_like = (RelativeLayout) view.findViewById(R.id.lang_like);
            op_like.setTag(position);
            op_like.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position=(int)v.getTag();
                    onClickLike(position);
                }
            });

            // The comment button opens the detail screen, just as tapping the row does.
            RelativeLayout op_comment = (RelativeLayout) view.findViewById(R.id.lang_comment);
            op_comment.setTag(position);
            op_comment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position=(int)v.getTag();
                    onClickDetail(position);
                }
            });

            return view;
        }

        @Override
        public long getItemId(int position) {
            // The id is the position, so an id moves with its row when an ad is inserted or
            // removed.
            return position;
        }

    }

    /**
     * Screen width in pixels, refreshed by calculateImageWidth.
     */
    private int screenWidth; //屏幕宽度
    List<ViewData> mViewDatas=new ArrayList<>();
    List<Object> mImageList = new ArrayList<>();
    /**
     * Passed as the last argument to AppCommon.showMenu from the long-press handler.
     */
    private LangInfoModel langInfoModel=null;

}
