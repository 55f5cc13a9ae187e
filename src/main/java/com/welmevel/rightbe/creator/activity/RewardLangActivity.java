/*
 * Shows a refreshable list of posts for one dataId taken from the launching Intent, and renders
 * them through the inner MyAdapter. The single list field is shared by the adapter, the scroll
 * recorder and every click handler. It can hold LangInfoModel posts and also feed ad objects, so
 * the handlers cast entries back to LangInfoModel. Fetching starts on a background thread, and
 * every list change is applied inside runOnUiThread before notifyDataSetChanged. Row buttons carry
 * their position as a view tag, and their handlers update the model in place, redraw, then send
 * the matching request. imgW and imgH from calculateImageWidth set the size of every row image.
 */
package com.welmevel.rightbe.creator.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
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

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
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
import com.welmevel.rightbe.gsonmodel.LangInfoModel;
import com.welmevel.rightbe.https.HttpCallBack;
import com.welmevel.rightbe.https.HttpsUtils;
import com.welmevel.rightbe.imageviewer.ViewData;
import com.welmevel.rightbe.imageviewer.widget.ImageViewer;
import com.welmevel.rightbe.lang.activity.LangDetailActivity;
import com.welmevel.rightbe.lang.activity.LangPublishActivity;
import com.welmevel.rightbe.lang.activity.SelfImagePreviewActivity;
import com.welmevel.rightbe.lang.activity.UserLangActivity;
import com.welmevel.rightbe.login.LoginActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implements the top bar listener so that its back button ends the activity. The right view is
 * hidden in onCreate, so onRightClick has nothing to do.
 */
public class RewardLangActivity extends AppBaseActivity implements TopBarView.onTitleBarClickListener {

    private TopBarView topbar;
    private AVLoadingIndicatorView avi;

    /**
     * Read once from the "dataId" extra in onCreate and sent, through CommonUtils.formatString,
     * with every fetch.
     */
    private String dataId;

    /**
     * Its current state decides in getData whether a response is appended to the rows (Loading) or
     * replaces them (any other state).
     */
    private RefreshLayout mRefreshLayout;

    private ListView listview;
    private MyAdapter adapter;
    /**
     * Backing rows for MyAdapter, typed as Object because entries are LangInfoModel posts or ad
     * objects (NativeExpressADView or TTFeedAd). It is only changed on the UI thread, since fetch
     * results are merged inside runOnUiThread.
     */
    private ArrayList<Object> list;
    private int pageindex = 0;

    private static final int Records = 12;

    private boolean isHasMore = false;
    /**
     * Set by onClickImageView to the tapped post's getImgEnd value before the preview guard is
     * checked.
     */
    private String mSamllImg = "";
    /**
     * Width in pixels of the post image box, computed by calculateImageWidth and handed to
     * BannerView and to the image preview activity.
     */
    private int imgW = 0;
    private int imgH = 0;


    /**
     * Derives the image box from the screen width: imgW is the screen width minus the paddingLR
     * dimension on both sides, and imgH is imgW divided by 1.7647059 and rounded. For example, a
     * 1080 px screen with 30 px padding gives imgW = 1080 - 60 = 1020 and imgH = round(1020 /
     * 1.7647059) = 578. The raw screen width is also kept in screenWidth.
     */
    private void calculateImageWidth() {
        int width = ScreenUtils.getScreenWidth(this);
        float scale = 1.7647059f;
        imgW = width - getResources().getDimensionPixelSize(R.dimen.paddingLR) * 2;
        imgH = Math.round(imgW / scale);
        screenWidth = width;
    }

    public ImageViewer imagePreivew;
    private int screenWidth = 0;
    List<ViewData> mViewDatas = new ArrayList<>();
    List<Object> mImageList = new ArrayList<>();
    private LangInfoModel langInfoModel = null;

    /**
     * Recomputes the image box when the configuration changes, for example when a rotation widens
     * the screen. Rows already laid out keep their old image heights until getView binds them
     * again.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        calculateImageWidth();
    }

    /**
     * The order of steps matters here. Image sizes are computed before any row is bound, and the
     * list and adapter exist before the scroll and item listeners can fire. autoRefresh runs last,
     * so the first fetch finds the refresh layout fully set up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        calculateImageWidth();

        setContentView(R.layout.activity_reward_lang);

        // A missing extra leaves dataId null, and getData passes it through
        // CommonUtils.formatString before sending.
        dataId = getIntent().getStringExtra("dataId");

        topbar = (TopBarView) this.findViewById(R.id.topbar);
        topbar.getRightView().setVisibility(View.GONE);
        topbar.setClickListener(this);
        //默认回到顶部功能
        topbar.getTitleView().setClickable(true);
        // Tapping the title scrolls back to the first row. An empty list is skipped so that
        // setSelection is never called with no rows.
        topbar.getTitleView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (list == null || list.size() <= 0) return;
                listview.setSelection(0);
            }
        });

        pageindex = 0;
        // The list is only created when it is null, so rows that already exist are kept rather
        // than replaced.
        if (list == null) {
            list = new ArrayList<>();
            calculateImageWidth();
        }

        listview = (ListView) this.findViewById(R.id.lang_listview);
        adapter = new MyAdapter();
        listview.setAdapter(adapter);
        // Taps on an empty list are ignored and a negative position is clamped to 0. onClickDetail
        // then ignores positions past the end and any row that is not a LangInfoModel, such as an
        // ad.
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.e("TAG", "position=" + position);
                if (list == null || list.size() == 0)
                    return;

                if (position < 0)
                    position = 0;

                onClickDetail(position);
            }
        });
        listview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Reports the visible window to LangReadRecordUtil on every scroll callback. For
                // example, firstVisibleItem 4 and visibleItemCount 3 hand over rows 4 to 6. A zero
                // count is skipped.
                if (visibleItemCount > 0) {
                    LangReadRecordUtil.getInstance().addDataFromObjListView(list, firstVisibleItem, visibleItemCount);
                }
            }
        });

        //刷新加载
        mRefreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        // The header can be dragged sideways, and the footer stays fixed behind the list while it
        // loads. Both take their colours from the app theme.
        mRefreshLayout.setRefreshHeader(new BezierRadarHeader(this).setEnableHorizontalDrag(true));
        mRefreshLayout.setRefreshFooter(new ClassicsFooter(this).setSpinnerStyle(SpinnerStyle.FixedBehind));
        mRefreshLayout.setPrimaryColors(AppThemeUtils.getInstance().getRefreshBackgroundColor(), AppThemeUtils.getInstance().getRefreshAccessColor());

        // Only pull-to-refresh is switched on. Load-more is off here, so the load-more listener
        // and the Loading branch in getData are reached only if load-more is enabled elsewhere.
        mRefreshLayout.setEnableRefresh(true);
        mRefreshLayout.setEnableLoadMore(false);
        //设置下拉刷新监听器
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A refresh resets pageindex and fetches again. getData sees the layout in its
                // refreshing state and replaces the whole list.
                pageindex = 0;
                getData();//刷新数据
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                getData();
            }
        });

        // Dividers use the page background colour, so the gaps between cards blend into the page.
        listview.setBackgroundColor(AppThemeUtils.getInstance().getBackgroundColor());
        listview.setDivider(new ColorDrawable(AppThemeUtils.getInstance().getBackgroundColor()));
        // Divider gap of 10 dp converted to pixels. At density 3.0 this is (int)(10 * 3.0) = 30
        // px; the cast truncates, so density 2.75 gives 27 rather than 28.
        int height2 = (int) (10* ScreenUtils.getScreenDensity(CustomApplication.mContext));
        listview.setDividerHeight(height2);

        RelativeLayout rl = findViewById(R.id.reward_lang_layout);
        rl.setBackgroundColor(AppThemeUtils.getInstance().getBackgroundColor());

        // Fills the navigation choices used by the location sheet in onClickDelete. An empty
        // result makes that handler return without showing the sheet.
        mapList = NavUtils.initNav();

        // Fires the refresh listener, which runs the first getData.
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
     * Builds the request from the login token and dataId, then starts a new thread that calls
     * HttpsUtils.miniAppDo. Both callbacks switch back to the UI thread because they touch list,
     * adapter and mRefreshLayout. The two modes are told apart by the refresh layout's state, not
     * by a parameter: Loading means load-more, and anything else is treated as a refresh.
     */
    private void getData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HashMap<String, String> map = new HashMap<String, String>();
                // CustomApplication.loginModel is dereferenced directly, so it must be set before
                // this runs. The token and dataId both pass through formatString before going into
                // the map.
                map.put("token", CommonUtils.formatString(CustomApplication.loginModel.getToken()));
                map.put("dataId", CommonUtils.formatString(dataId));
                HttpsUtils.miniAppDo(map, "transfer/reward/info/detail.do", new HttpCallBack() {
                    @Override
                    public void onSuccess(final String result) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Load-more path: the footer is stopped first. Rows are appended
                                // only when the response flag is "1" and at least one model
                                // parses. These rows are parsed with getUserLangInfoModel, unlike
                                // the refresh path.
                                if (mRefreshLayout.getState() == RefreshState.Loading) {
                                    mRefreshLayout.finishLoadMore();
                                    if (GsonTools.getCommonModel(result).getFlag().equals("1")) {
                                        //有更多数据
                                        List<LangInfoModel> models = GsonTools.getUserLangInfoModel(result);
                                        if (models != null && models.size() > 0) {
                                            list.addAll(models);
                                            adapter.notifyDataSetChanged();
                                        }
                                    }
                                } else {
                                    // Refresh path: the old rows are cleared and the adapter is
                                    // told before the response is parsed. A flag other than "1",
                                    // or no models, therefore leaves an empty list rather than
                                    // stale rows. For example, flag "0" shows an empty list, and
                                    // flag "1" with 5 models shows those 5.
                                    list.clear();
                                    adapter.notifyDataSetChanged();
                                    mRefreshLayout.finishRefresh();
                                    if (GsonTools.getCommonModel(result).getFlag().equals("1")) {
                                        List<LangInfoModel> models = GsonTools.getRewardLangInfoModel(result);
                                        if (models != null && models.size() > 0) {
                                            list.addAll(models);
                                            adapter.notifyDataSetChanged();
                                        }
                                    }

                                }
                            }
                        });
                    }

                    @Override
                    public void onError(String error) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // On failure only the running spinner is stopped. The list is left
                                // as it was, so a failed refresh keeps the earlier rows.
                                if (mRefreshLayout.getState() == RefreshState.Loading) {
                                    mRefreshLayout.finishLoadMore();
                                } else {
                                    mRefreshLayout.finishRefresh();
                                }
                            }
                        });
                        return;
                    }
                });
            }
        }).start();
    }

    /**
     * The tag is the "position,imageNumber" string set in getView, such as "3,1". Element 0 picks
     * the post in list, and element 1 minus one becomes the preview index, so "3,1" opens post 3
     * at image 0. The view's window location, with viewY raised by 20 dp (60 px at density 3.0),
     * and the imgW/imgH box are passed along. CustomApplication.isWatchingImg stops a second
     * launch while it is set. This method sets the flag but does not clear it.
     */
    private void onClickImageView(View v) {
        List<String> mTemp = CommonUtils.stringToArrayList(v.getTag().toString());
        LangInfoModel mModel = (LangInfoModel) list.get(Integer.valueOf(mTemp.get(0)));
        mSamllImg = mModel.getImgEnd();
        int mPosition = Integer.valueOf(mTemp.get(1));
        if (CustomApplication.isWatchingImg) {
            return;
        }
        CustomApplication.isWatchingImg = true;
        Intent intent = new Intent(this, SelfImagePreviewActivity.class);
        intent.putExtra("position", mPosition - 1);
        intent.putExtra("isListImg", true);
        intent.putExtra("imgs", mModel.getImg());
        int[] location = new int[2];
        v.getLocationInWindow(location);
        int viewX = location[0];
        int viewY = location[1] - (int) (20 * ScreenUtils.getScreenDensity(CustomApplication.mContext));
        intent.putExtra("viewX", viewX);
        intent.putExtra("viewY", viewY);
        intent.putExtra("imgW", imgW);
        intent.putExtra("imgH", imgH);
        startActivity(intent);
        // Passing 0 for both animations turns off the default activity transition.
        this.overridePendingTransition(0, 0);
    }

    /**
     * Opens the author's post list for a row, passing the user id, the nickname as the title, and
     * type 1. An empty list or an out-of-range position is ignored. The cast assumes the row is a
     * LangInfoModel, which holds for the card rows that attach this listener in getView.
     */
    private void onClickUser(int position) {
        if (list == null || list.size() == 0)
            return;
        if (position >= list.size())
            return;

        LangInfoModel model = (LangInfoModel) list.get(position);

        Intent intent = new Intent(this, UserLangActivity.class);
        intent.putExtra("userid", model.getUserid());
        intent.putExtra("type", 1);
        intent.putExtra("title", model.getNickname());
        startActivity(intent);
    }

    private List<String> mapList;

    /**
     * Shows an action sheet listing the entries of mapList. When one is picked, it starts
     * navigation to the row's city, location and coordinates. It is wired to the location button
     * lang_op1, which getView only shows when the post has a location.
     */
    private void onClickDelete(int position) {
        if (list == null || list.size() == 0)
            return;
        if (mapList == null || mapList.size() == 0)
            return;

        final LangInfoModel model = (LangInfoModel) list.get(position);

        ActionSheetDialog builder = new ActionSheetDialog(this).builder()
                .setTitle("请选择").setCancelable(false).setCanceledOnTouchOutside(true);
        // Each item gets its own listener, but each reads the choice from which rather than from
        // its loop index. which is treated as 1-based, so which = 2 maps to mapList.get(1) and 0
        // does nothing. The picked name is compared with three fixed labels to choose the NavUtils
        // helper; any other name does nothing.
        for (int i = 0; i < mapList.size(); i++) {
            String name = mapList.get(i);
            builder.addSheetItem(name, null,
                            new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    if (which > 0) {
                                        String name = mapList.get(which - 1);
                                        if (name.equals("高德地图")) {
                                            NavUtils.gaodeNav(RewardLangActivity.this
                                                    , model.getCity()
                                                    , model.getLocation()
                                                    , model.getLatitude() + ""
                                                    , model.getLongtitude() + "");
                                        } else if (name.equals("百度地图")) {
                                            NavUtils.baiduNav(RewardLangActivity.this
                                                    , model.getCity()
                                                    , model.getLocation()
                                                    , model.getLatitude() + ""
                                                    , model.getLongtitude() + "");
                                        } else if (name.equals("腾讯地图")) {
                                            // The first three arguments are passed as 0.00, 0.00
                                            // and null. The post's latitude, longitude and
                                            // location follow.
                                            NavUtils.openTencentMap(RewardLangActivity.this
                                                    , 0.00, 0.00, null
                                                    , model.getLatitude(), model.getLongtitude(), model.getLocation());
                                        }
                                    }
                                }
                            });
        }

        builder.show();
    }

    /**
     * Follow action. Users who are not logged in are sent to LoginActivity instead. The row is
     * marked as cared for and redrawn before the addcare request is sent with the author's user
     * id. Both callbacks return without doing anything, so the local flag stays set whatever the
     * server answers.
     */
    private void onClickCare(int position) {
        if (list == null || list.size() == 0)
            return;

        if (!CommonUtils.isLogin()) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
            return;
        }

        final LangInfoModel model = (LangInfoModel) list.get(position);

        model.setIscare(true);
        list.set(position, model);
        adapter.notifyDataSetChanged();

        HashMap<String, String> map = new HashMap<String, String>();
        map.put("token", CustomApplication.loginModel.getToken());
        map.put("authorid", model.getUserid());
        HttpsUtils.miniAppDo(map, "miniapp/langappid/addcare.do", new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                return;
            }

            @Override
            public void onError(String error) {
                return;
            }
        });
    }

    /**
     * Opens LangDetailActivity with the row's model stored in a Bundle under "model". Ad rows fail
     * the instanceof test and are ignored, as are positions past the end.
     */
    private void onClickDetail(int position) {
        if (list == null || list.size() == 0)
            return;
        if (position >= list.size())
            return;

        Object object = list.get(position);
        if (object instanceof LangInfoModel) {
            LangInfoModel model = (LangInfoModel) object;
            Intent intent = new Intent(RewardLangActivity.this, LangDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("model", model);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    /**
     * Sharing is handed to the detail screen: it gets the same "model" extra as onClickDetail plus
     * share set to true.
     */
    private void onClickShare(int position, View v) {
        if (list == null || list.size() == 0)
            return;

        LangInfoModel model = (LangInfoModel) list.get(position);
        Intent intent = new Intent(RewardLangActivity.this, LangDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("model", model);
        bundle.putBoolean("share", true);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Toggles the bookmark state. Un-collecting happens locally at once: the count is lowered but
     * never below zero (1 becomes 0, and 0 stays 0), then a cancleCollect request follows.
     * Collecting goes through AppCommon.showCollection instead. The row is only marked, and its
     * count raised by one, after that call reports success, and this is done on the UI thread.
     */
    private void onClickCollect(int position) {
        if (list == null || list.size() == 0)
            return;

        if (!CommonUtils.isLogin()) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
            return;
        }

        final LangInfoModel model = (LangInfoModel) list.get(position);

        if (model.iscollect()) {
            model.setIscollect(false);
            if (model.getCollectcount() > 0)
                model.setCollectcount(model.getCollectcount() - 1);

            list.set(position, model);
            adapter.notifyDataSetChanged();

            HashMap<String, String> map2 = new HashMap<String, String>();
            map2.put("token", CustomApplication.loginModel.getToken());
            map2.put("id", model.getLangid());
            HttpsUtils.miniAppDo(map2, "miniapp/langappid/cancleCollect.do", new HttpCallBack() {
                @Override
                public void onSuccess(String result) {
                    Log.e("TAG", "笔芯结果：" + result);
                }

                @Override
                public void onError(String error) {
                    return;
                }
            });

            // Returns so that the collect path below does not also run for the same tap.
            return;
        }

        AppCommon.showCollection(RewardLangActivity.this, model.getLangid(), "1", new CollectionCallBack() {
            @Override
            public void onResult(boolean mSuccess) {
                if (mSuccess) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            model.setIscollect(true);
                            model.setCollectcount(model.getCollectcount() + 1);
                            list.set(position, model);
                            adapter.notifyDataSetChanged();
                        }
                    });
                }
            }
        });

    }

    /**
     * Toggles the like state before the server answers: the model and count change and the row
     * redraws, then the request is sent. Un-liking lowers the count with a floor of zero and calls
     * canclelike. Liking adds one and calls langcl with type "1" and answerid "0". The callbacks
     * only log or return, so the local state is kept whatever the server answers. A double tap on
     * the content text also reaches this method.
     */
    private void onClickLike(int position) {
        if (list == null || list.size() == 0)
            return;

        if (!CommonUtils.isLogin()) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
            return;
        }

        final LangInfoModel model = (LangInfoModel) list.get(position);

        if (model.islike()) {
            model.setIslike(false);
            if (model.getLikecount() > 0)
                model.setLikecount(model.getLikecount() - 1);

            list.set(position, model);
            adapter.notifyDataSetChanged();

            HashMap<String, String> map2 = new HashMap<String, String>();
            map2.put("token", CustomApplication.loginModel.getToken());
            map2.put("id", model.getLangid());
            HttpsUtils.miniAppDo(map2, "miniapp/langappid/canclelike.do", new HttpCallBack() {
                @Override
                public void onSuccess(String result) {
                    Log.e("TAG", "笔芯结果：" + result);
                }

                @Override
                public void onError(String error) {
                    return;
                }
            });

            // Stops here so that an un-like is not followed by the like request below.
            return;
        }

        model.setIslike(true);
        model.setLikecount(model.getLikecount() + 1);
        list.set(position, model);
        adapter.notifyDataSetChanged();

        HashMap<String, String> map2 = new HashMap<String, String>();
        map2.put("token", CustomApplication.loginModel.getToken());
        map2.put("id", model.getLangid());
        map2.put("type", "1");
        map2.put("answerid", "0");
        HttpsUtils.miniAppDo(map2, "miniapp/langappid/langcl.do", new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.e("TAG", "笔芯结果：" + result);
            }

            @Override
            public void onError(String error) {
                return;
            }
        });
    }

    /**
     * Returns the current time in milliseconds as a string, prefixed with type when one is given.
     * For example, type "img" at a clock of 12345 ms gives "img12345", and null gives "12345".
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * Reads rows straight from the outer list field, so every change to that list must be followed
     * by notifyDataSetChanged on the UI thread. Item ids are simply the positions.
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

        /**
         * Handles three kinds of entry. When AdChannel is 3, a non-post entry is a
         * NativeExpressADView placed into an express-ad container. When it is 2, it is a TTFeedAd
         * whose express view is returned as it is. Otherwise the entry is a LangInfoModel card
         * built from banner_lang_item_layout. Because convertView may come from either layout,
         * each path checks for a view that only its own layout has, and inflates a fresh one when
         * that view is missing.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            Object object = list.get(position);
            LangInfoModel model = null;

            if (object instanceof LangInfoModel) {
                model = (LangInfoModel) object;
            } else {
                //广点通
                if (AdManagerUtil.getInstance().AdChannel == 3) {
                    if (convertView == null) {
                        convertView = View.inflate(RewardLangActivity.this, R.layout.item_express_ad, null);
                    }
                    ViewGroup container = convertView.findViewById(R.id.express_ad_container);
                    if (container == null) {
                        convertView = View.inflate(RewardLangActivity.this, R.layout.item_express_ad, null);
                        container = convertView.findViewById(R.id.express_ad_container);
                    }

                    NativeExpressADView adView = (NativeExpressADView) object;
                    // If the recycled container already holds this exact ad view, the row is
                    // returned untouched so the ad is not rendered a second time.
                    if (container.getChildCount() > 0 && container.getChildAt(0) == adView) {
                        return convertView;
                    }
                    if (container.getChildCount() > 0) {
                        container.removeAllViews();
                    }

                    // An Android view can have only one parent, and addView throws if it already
                    // has one. The ad is therefore detached from any row that held it before being
                    // added here.
                    if (adView.getParent() != null) {
                        ((ViewGroup) adView.getParent()).removeView(adView);
                    }

                    container.addView(adView);
                    adView.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
                    adView.render();

                    return convertView;
                }

                //头条
                if (AdManagerUtil.getInstance().AdChannel == 2) {
                    final TTFeedAd ad = (TTFeedAd) object;
                    // When the user picks a dislike reason, the ad is removed from list and the
                    // adapter is refreshed, so its row disappears.
                    ad.setDislikeCallback(RewardLangActivity.this, new TTAdDislike.DislikeInteractionCallback() {
                        @Override
                        public void onShow() {

                        }

                        @Override
                        public void onSelected(int i, String s, boolean b) {
                            if (list != null && list.contains(ad)) {
                                list.remove(ad);
                                adapter.notifyDataSetChanged();
                            }
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                    ad.getAdView().setBackgroundColor(Color.parseColor("#FFFFFFFF"));
                    MediationNativeManager mediationManager = ad.getMediationManager();

                    // Only express mediation ads return their own view here. A null manager or a
                    // non-express ad falls through to the card code below.
                    if (mediationManager == null || !mediationManager.isExpress()) {
                    } else {
                        return ad.getAdView();
                    }
                }
            }

            if (convertView == null) {
                convertView = View.inflate(RewardLangActivity.this, R.layout.banner_lang_item_layout, null);
            }

            // A recycled view from the ad layout has no lang_user_header, so a fresh card is
            // inflated instead of filling that view.
            ImageView user_header = (ImageView) convertView.findViewById(R.id.lang_user_header);
            if (user_header == null) {
                convertView = View.inflate(RewardLangActivity.this, R.layout.banner_lang_item_layout, null);
                user_header = (ImageView) convertView.findViewById(R.id.lang_user_header);
            }

            //头像右上角的图标
            final ImageView private_icon = convertView.findViewById(R.id.private_icon);

            // The corner badge and the member icon are each shown only when their URL is set. The
            // badge hides with GONE, while the member icon uses INVISIBLE so its space is kept.
            // Image load errors are reported through uploadError instead of breaking the row.
            if (!CommonUtils.isEmpty(model.getPrivateIcon())) {
                private_icon.setVisibility(View.VISIBLE);
                try {
                    RequestBuilder<Drawable> requestBuilder = Glide.with(RewardLangActivity.this)
                            .load(model.getPrivateIcon())
                            .transform(new CircleTransform(RewardLangActivity.this));
                    requestBuilder.dontAnimate().into(private_icon);

                } catch (Exception e) {
                    LangPublishActivity.uploadError("每日推荐加载图片报错：" + e.getLocalizedMessage());
                }
            } else {
                private_icon.setVisibility(View.GONE);
            }

            //会员
            final ImageView lang_member_icon = convertView.findViewById(R.id.lang_member_icon);
            if (!CommonUtils.isEmpty(model.getMemberIcon())) {
                lang_member_icon.setVisibility(View.VISIBLE);
                try {
                    RequestBuilder<Drawable> requestBuilder = Glide.with(RewardLangActivity.this)
                            .load(model.getMemberIcon())
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                            .fitCenter()
                            .centerCrop();
                    requestBuilder.into(lang_member_icon);
                } catch (Exception e) {
                    LangPublishActivity.uploadError("每日推荐加载图片报错：" + e.getLocalizedMessage());
                }
            } else {
                lang_member_icon.setVisibility(View.INVISIBLE);
            }

            //用户头像
            final FrameLayout lang_user_header_layout = (FrameLayout) convertView.findViewById(R.id.lang_user_header_layout);
            // Positions travel as view tags, and listeners are set again on every bind. A recycled
            // row's clicks therefore use the position it shows now, not the one it was created
            // for.
            lang_user_header_layout.setTag(position);
            lang_user_header_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickUser((Integer) v.getTag());
                }
            });

            //名称
            final TextView lang_user_nickname = (TextView) convertView.findViewById(R.id.lang_user_nickname);
            lang_user_nickname.setTag(position);
            lang_user_nickname.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickUser((Integer) v.getTag());
                }
            });

            //labelText
            final TextView lang_time = (TextView) convertView.findViewById(R.id.lang_time);
            //关注
            final Button lang_care = (Button) convertView.findViewById(R.id.lang_care);

            //详情
            final ExpandableTextView lang_content = (ExpandableTextView) convertView.findViewById(R.id.lang_content);
            // The expandable text reports taps with the position passed to setText below. A single
            // tap opens the detail, a double tap toggles the like, and a long press opens
            // AppCommon's menu for that post.
            lang_content.setOnExpandStateChangeListener(new ExpandableTextView.OnExpandStateChangeListener() {
                @Override
                public void onExpandStateChanged(TextView textView, boolean isExpanded) {
                }

                @Override
                public void onClickContentText(int pos) {
                    onClickDetail(pos);
                }

                @Override
                public void onDoubleContentText(int pos) {
                    onClickLike(pos);
                }

                @Override
                public void onLongPressContentText(int pos) {
                    if (RewardLangActivity.this == null) return;
                    // Same guards as the other handlers: an empty list or an out-of-range position
                    // ends the long press.
                    if (list == null || list.size() == 0)
                        return;
                    if (pos >= list.size())
                        return;
                    LangInfoModel mModel = (LangInfoModel) list.get(pos);
                    AppCommon.showMenu(RewardLangActivity.this, mModel.getTitle(), mModel.isOriginal()
                            , mModel.getLangid(), langInfoModel);
                }
            });

            try {
                RequestBuilder<Drawable> requestBuilder = Glide.with(RewardLangActivity.this)
                        .load(model.getHeader())
                        .transform(new CircleTransform(RewardLangActivity.this));
                requestBuilder.dontAnimate().into(user_header);

            } catch (Exception e) {
                LangPublishActivity.uploadError("每日推荐加载图片报错：" + e.getLocalizedMessage());
            }

            lang_user_nickname.setText(model.getNickname());

            // An empty type name is replaced on the model itself with a default label, so later
            // binds of the same row find it already filled in.
            if (CommonUtils.isEmpty(model.getTypename())) {
                model.setTypename("微句");
            }

            //时间
            lang_time.setText(model.getTime());
            // With the default filled in above, this condition normally holds, so the time text is
            // replaced. A sign gives "sign · type"; with no sign, only the type is shown.
            if (!CommonUtils.isEmpty(model.getTypename())) {
                if (!CommonUtils.isEmpty(model.getSign())) {
                    lang_time.setText(model.getSign() + " · " + model.getTypename());
                } else {
                    lang_time.setText(model.getTypename());
                }
            }

            // The follow button is shown with the same fixed label on every row.
            lang_care.setVisibility(View.VISIBLE);
            lang_care.setText("关注");

            //内容
            lang_content.setText(model.getTitle(), position);

            RelativeLayout lang_item_layout = (RelativeLayout) convertView.findViewById(R.id.lang_item_layout);
            lang_item_layout.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());

            lang_user_nickname.setTextColor(AppThemeUtils.getInstance().getUserNameColorOfWeiJu());

            // For members, this colour overrides the theme name colour set just above.
            if (!CommonUtils.isEmpty(model.getMemberIcon())) {
                lang_user_nickname.setTextColor(AppThemeUtils.getInstance().getMemberNicknameColor());
            }

            lang_content.mTvContent.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
            convertView.findViewById(R.id.lang_item_line).setBackgroundColor(AppThemeUtils.getInstance().getBackgroundColor());
            lang_time.setTextColor(AppThemeUtils.getInstance().getSmallTextColor());

            final LinearLayout lang_op_layout = (LinearLayout) convertView.findViewById(R.id.lang_op_layout);
            final Button lang_op1 = (Button) convertView.findViewById(R.id.lang_op1);
            //定位
            lang_op1.setTag(position);
            lang_op1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickDelete((Integer) v.getTag());
                }
            });

            // lang_op1 shows "city  ·  location" and opens the navigation sheet. Rows without a
            // location hide it along with its layout.
            if (!CommonUtils.isEmpty(model.getLocation())) {
                lang_op_layout.setVisibility(View.VISIBLE);

                lang_op1.setVisibility(View.VISIBLE);
                lang_op1.setText(model.getCity() + "  ·  " + model.getLocation());
            } else {
                lang_op_layout.setVisibility(View.GONE);

                lang_op1.setVisibility(View.GONE);
            }


            //图片
            final FrameLayout up_img_layout = (FrameLayout) convertView.findViewById(R.id.up_img_layout);
            final ImageView up_img_1 = (ImageView) convertView.findViewById(R.id.up_img_1);
            // Both image views take the full row width and the imgH from calculateImageWidth (578
            // px in the earlier example). Rows therefore keep a fixed image height before the
            // image arrives.
            ViewGroup.LayoutParams layoutParams = up_img_1.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = imgH;
            up_img_1.setLayoutParams(layoutParams);

            //图片轮播
            BannerView bannerView = (BannerView) convertView.findViewById(R.id.banner_view);
            ViewGroup.LayoutParams layoutParams1 = bannerView.getLayoutParams();
            layoutParams1.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams1.height = imgH;
            bannerView.setLayoutParams(layoutParams1);

            //图片张数
            final TextView img_count = (TextView) convertView.findViewById(R.id.img_count);

            //有图
            if (model.getImglist() == null) {
                bannerView.setVisibility(View.GONE);
                up_img_layout.setVisibility(View.GONE);
                img_count.setVisibility(View.GONE);
            } else if (model.getImglist().size() > 1) {
                //轮播图
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    bannerView.setVisibility(View.VISIBLE);
                    img_count.setVisibility(View.VISIBLE);
                    up_img_layout.setVisibility(View.GONE);
                    List<String> imgList = model.getImglist();
                    bannerView.setDataList(imgList,
                            RewardLangActivity.this.listview, position, img_count,
                            RewardLangActivity.this, imgW, imgH, model.getSmallImg());
                } else {
                    //图片张数
                    if (model.getImglist().size() > 1) {
                        // In this branch the list has more than one entry, so the count is always
                        // shown: 4 images give "4张".
                        img_count.setVisibility(View.VISIBLE);
                        img_count.setText(model.getImglist().size() + "张");
                    } else {
                        img_count.setVisibility(View.GONE);
                    }

                    bannerView.setVisibility(View.GONE);
                    up_img_layout.setVisibility(View.VISIBLE);
                    up_img_layout.setClickable(true);
                    // onClickImageView parses the tag "position,1": the row, then image number 1,
                    // which it turns into preview index 0.
                    up_img_layout.setTag(position + "," + 1);
                    up_img_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Log.e("TAG", "点击了图片:" + view.getTag());
                            onClickImageView(view);
                        }
                    });

                    try {
                        // Loads the first image URL with getSmallImg appended as a suffix,
                        // center-cropped and rounded with radius 6. The default bitmap is shown
                        // while loading and on error.
                        Glide.with(RewardLangActivity.this)
                                .load(model.getImglist().get(0) + CommonUtils.formatString(model.getSmallImg()))
                                .dontAnimate()
                                .placeholder(AppThemeUtils.getInstance().getDefaultBitmap())
                                .error(AppThemeUtils.getInstance().getDefaultBitmap())
                                .transform(new CenterCrop(), new GlideRoundTransform(RewardLangActivity.this, 6))
                                .into(up_img_1);

                    } catch (Exception e) {
                        LangPublishActivity.uploadError("每日推荐加载图片报错：" + e.getLocalizedMessage());
                    }
                }
            } else {
                //图片张数
                if (model.getImglist().size() > 1) {
                    img_count.setVisibility(View.VISIBLE);
                    img_count.setText(model.getImglist().size() + "张");
                } else {
                    img_count.setVisibility(View.GONE);
                }

                bannerView.setVisibility(View.GONE);
                up_img_layout.setVisibility(View.VISIBLE);
                up_img_layout.setClickable(true);
                up_img_layout.setTag(position + "," + 1);
                up_img_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Log.e("TAG", "点击了图片:" + view.getTag());
                        onClickImageView(view);
                    }
                });

                try {
                    Glide.with(RewardLangActivity.this)
                            .load(model.getImglist().get(0) + CommonUtils.formatString(model.getSmallImg()))
                            .dontAnimate()
                            .placeholder(AppThemeUtils.getInstance().getDefaultBitmap())
                            .error(AppThemeUtils.getInstance().getDefaultBitmap())
                            .transform(new CenterCrop(), new GlideRoundTransform(RewardLangActivity.this, 6))
                            .into(up_img_1);

                } catch (Exception e) {
                    LangPublishActivity.uploadError("每日推荐加载图片报错：" + e.getLocalizedMessage());
                }
            }

            final ImageView lang_share_img = (ImageView) convertView.findViewById(R.id.lang_share_img);
            final TextView lang_share_text = (TextView) convertView.findViewById(R.id.lang_share_text);
            lang_share_text.setTextColor(AppThemeUtils.getInstance().getSmallTextColor());
            // A zero count shows a word label instead of a number; other counts are formatted by
            // CommonUtils.getDisplayCount.
            lang_share_text.setText(model.getSharecount() == 0 ? "分享" : CommonUtils.getDisplayCount(model.getSharecount()));

            final ImageView lang_collect_img = (ImageView) convertView.findViewById(R.id.lang_collect_img);
            final TextView lang_collect_text = (TextView) convertView.findViewById(R.id.lang_collect_text);
            //是否收藏了
            if (model.iscollect()) {
                lang_collect_img.setImageResource(R.drawable.collection_sel);
                lang_collect_text.setTextColor(ContextCompat.getColor(RewardLangActivity.this, R.color.lightGreenColor));
            } else {
                lang_collect_img.setImageResource(R.drawable.collection);
                lang_collect_text.setTextColor(AppThemeUtils.getInstance().getSmallTextColor());
            }
            lang_collect_text.setText(model.getCollectcount() == 0 ? "收藏" : CommonUtils.getDisplayCount(model.getCollectcount()));

            final ImageView lang_like_img = (ImageView) convertView.findViewById(R.id.lang_like_img);
            final TextView lang_like_text = (TextView) convertView.findViewById(R.id.lang_like_text);
            //是否点赞了
            if (model.islike()) {
                lang_like_img.setImageResource(R.drawable.workgroup_img_like_sel);
                lang_like_text.setTextColor(ContextCompat.getColor(RewardLangActivity.this, R.color.lightGreenColor));
            } else {
                lang_like_img.setImageResource(R.drawable.workgroup_img_like);
                lang_like_text.setTextColor(AppThemeUtils.getInstance().getSmallTextColor());
            }

            // A zero like count shows a label chosen by post type: types 21 and 30 share one word,
            // 44 has another, and every other type gets the default.
            if (model.getLikecount() == 0) {
                if (model.getType() == 21 || model.getType() == 30) {
                    lang_like_text.setText("喜欢");
                } else if (model.getType() == 44) {
                    lang_like_text.setText("同感");
                } else lang_like_text.setText("笔芯");

            } else {
                lang_like_text.setText(CommonUtils.getDisplayCount(model.getLikecount()));
            }

            //评论数
            final ImageView lang_share_comment = (ImageView) convertView.findViewById(R.id.lang_share_comment);
            final TextView lang_comment_text = (TextView) convertView.findViewById(R.id.lang_comment_text);
            lang_comment_text.setTextColor(AppThemeUtils.getInstance().getSmallTextColor());
            lang_comment_text.setText(model.getCommentcount() == 0 ? "评论" : CommonUtils.getDisplayCount(model.getCommentcount()));

            //分享
            RelativeLayout lang_share = (RelativeLayout) convertView.findViewById(R.id.lang_share);
            // The share, collect, like and comment cells each store the position as their tag. The
            // comment cell opens the detail screen, just like a tap on the content text.
            lang_share.setTag(position);
            lang_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickShare((Integer) v.getTag(), v);
                }
            });

            //收藏
            RelativeLayout lang_collect = (RelativeLayout) convertView.findViewById(R.id.lang_collect);
            lang_collect.setTag(position);
            lang_collect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickCollect((Integer) v.getTag());
                }
            });

            //点赞
            RelativeLayout lang_like = (RelativeLayout) convertView.findViewById(R.id.lang_like);
            lang_like.setTag(position);
            lang_like.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickLike((Integer) v.getTag());
                }
            });

            //评论
            RelativeLayout lang_comment = (RelativeLayout) convertView.findViewById(R.id.lang_comment);
            lang_comment.setTag(position);
            lang_comment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickDetail((Integer) v.getTag());
                }
            });

            // Returns the card that was filled in, whether it was recycled or freshly inflated.
            return convertView;
        }
    }
}
