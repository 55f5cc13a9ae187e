/*
 * Shows a paged feed of posts with pull-to-refresh, under a swipeable banner, and handles each
 * post's actions: follow, like, collect, share, detail, user page, image preview and map
 * navigation. getData runs on a worker thread. On the first page it reloads banners through
 * updateBanner and shows any cached page from shared preferences. It then requests Records items
 * and, on the UI thread, either replaces the shared list (refresh) or extends it (load more)
 * before advancing pageindex. MyAdapter draws row 0 as the banner and every later row as list
 * index position minus one, tagging each clickable view with that index so the click handlers can
 * find the model. Like, follow and cancel-collect change the model and the adapter before their
 * request is sent, while adding a collection waits for the dialog's success callback.
 */
package com.welmevel.rightbe.lang.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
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

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.BezierRadarHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.wang.avi.AVLoadingIndicatorView;
import com.welmevel.rightbe.Adv.model.SPManageUtils;
import com.welmevel.rightbe.CustomApplication;
import com.welmevel.rightbe.MainActivity;
import com.welmevel.rightbe.R;
import com.welmevel.rightbe.common.AppCommon;
import com.welmevel.rightbe.common.AppThemeUtils;
import com.welmevel.rightbe.common.BaseAnalyticsFragment;
import com.welmevel.rightbe.common.CircleTransform;
import com.welmevel.rightbe.common.CollectionCallBack;
import com.welmevel.rightbe.common.CommonUtils;
import com.welmevel.rightbe.common.GlideRoundTransform;
import com.welmevel.rightbe.common.GsonTools;
import com.welmevel.rightbe.common.NavUtils;
import com.welmevel.rightbe.common.ScreenUtils;
import com.welmevel.rightbe.common.activity.MyWebActivity;
import com.welmevel.rightbe.common.banner.BannerView;
import com.welmevel.rightbe.common.customview.ActionSheetDialog;
import com.welmevel.rightbe.common.customview.PublishSelectPicPopupWindow;
import com.welmevel.rightbe.common.expandabletextview.ExpandableTextView;
import com.welmevel.rightbe.gsonmodel.BannerModel;
import com.welmevel.rightbe.gsonmodel.CommonModel;
import com.welmevel.rightbe.gsonmodel.LangInfoModel;
import com.welmevel.rightbe.gsonmodel.LangTypeModel;
import com.welmevel.rightbe.https.HttpCallBack;
import com.welmevel.rightbe.https.HttpsUtils;
import com.welmevel.rightbe.lang.activity.BestLangActivity;
import com.welmevel.rightbe.lang.activity.CircleActivity;
import com.welmevel.rightbe.lang.activity.LangDetailActivity;
import com.welmevel.rightbe.lang.activity.LangSearchResultActivity;
import com.welmevel.rightbe.lang.activity.SelfImagePreviewActivity;
import com.welmevel.rightbe.lang.activity.ThirdLangActivity;
import com.welmevel.rightbe.lang.activity.UserLangActivity;
import com.welmevel.rightbe.login.LoginActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

// 发现页面的界面
public class DiscoverLangFragment extends BaseAnalyticsFragment {

    public MainActivity mainActivity= null; // 主界面UI

    /**
     * Inflated once and kept for the fragment's lifetime; onCreateView returns this same view on
     * later calls, so all setup below runs only once.
     */
    private View rootView;
    private ListView listview = null; // 列表UI
    /**
     * Holds only real posts, without the banner row; adapter position p maps to list index p - 1.
     * It is read by the adapter and by every click handler, and all changes to it happen on the UI
     * thread.
     */
    private List<LangInfoModel> list = null; //发现页面的数据源
    /**
     * The next page number to request. It is reset to 0 by pull-to-refresh and getFirstData, and
     * incremented once after each successful response. For example, after the first page arrives
     * it becomes 1, so the next load-more asks for page 1.
     */
    private int pageindex = 0;
    /**
     * Page size sent as pagerecords with every list request.
     */
    private static final int Records = 12;
    private boolean isHasMore = false;
    /**
     * Loading spinner, shown only around the single-post fetch in dealWithLang and hidden in the
     * share and detail callbacks.
     */
    private AVLoadingIndicatorView avi;
    private MyAdapter adapter = null;

    /**
     * Display size of a post's main image, set by calculateImageWidth and applied to each row's
     * image views. Also passed to the preview screen and to the multi-image banner.
     */
    private int imgW = 0;
    private int imgH = 0;
    public String userid=null;

    /**
     * Screen metrics cached for sizing the banner row in getView; refreshed by both onCreateView
     * and calculateImageWidth.
     */
    private float density = 0;
    private int screenWidth = 0;

    private RelativeLayout discover_lang_layout;

    /**
     * Assigned in getView when the banner row is drawn. upateBannerUI does nothing until this is
     * set, so banner views are built only once the banner row exists.
     */
    BannerView bannerView = null;
    private RefreshLayout mRefreshLayout;  // 刷新UI的类
    private RelativeLayout search_top;  // 当前页面顶部区域UI

    /**
     * Listens on the local broadcast action WXShareResult. When a post is currently selected, it
     * tells the server the post was shared and bumps that post's share count.
     */
    BroadcastReceiver mItemViewListClickReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            System.out.println("OK");
            // Does nothing when no post is selected. This keeps the share count from being changed
            // for a broadcast that has no matching row.
            if (intent.getAction().equals("WXShareResult") && mLangInfoModel != null) {

                HashMap<String, String> map = new HashMap<>();
                map.put("token", CustomApplication.loginModel.getToken());
                map.put("id", mLangInfoModel.getLangid());
                // Sends the post id with the current login token. Only a flag of "1" counts as
                // success; any other flag is shown as a tip.
                HttpsUtils.miniAppDo(map, "miniapp/langappid/sharelanginfo.do", new HttpCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        avi.hide();
                        // 解析服务器返回的数据
                        CommonModel commonModel = GsonTools.getCommonModel(result);
                        if (commonModel.getFlag().equals("1")) {


                            // Adds one to the share count, for example from 4 to 5. The row is
                            // found with indexOf, written back, and redrawn through update(),
                            // which posts notifyDataSetChanged to the UI thread.
                            mLangInfoModel.setSharecount(mLangInfoModel.getSharecount() + 1);
                            int index = list.indexOf(mLangInfoModel);
                            list.set(index,mLangInfoModel);
                            update();

                        } else {
                            CustomApplication.showTip(commonModel, getActivity());
                        }
                    }
                    @Override
                    public void onError(String error) {
                        avi.hide();
                    }
                });

            }

        }
    };

    /**
     * The post that share results apply to, read by the share receiver and by shareToWX. The
     * receiver skips its work while this is null.
     */
    private LangInfoModel mLangInfoModel;
    /**
     * Bottom share popup; itemsOnClick dismisses it before sending the share.
     */
    private PublishSelectPicPopupWindow menuWindow; // 程序底部的那个分享UI
    /**
     * Three fixed labels built once in onCreateView: share to a friend, share to moments, and
     * cancel.
     */
    private List<String> nameList;//分享的名称列表

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Runs on every call, even when rootView is reused, so imgW and imgH follow the current
        // screen width before any row is drawn.
        calculateImageWidth(); // 计算图像的宽度

        // First creation. Builds the views, the adapter, the listeners and the theme colors, then
        // starts the first load. The null checks keep the list, the adapter and the banner lists
        // from being replaced if they already exist.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.discover_lang_layout, container, false);
            avi = (AVLoadingIndicatorView) rootView.findViewById(R.id.avi);
            pageindex = 0;
            // 设置数据列表
            if (list == null) {
                list = new ArrayList<>();//创建发现页面的数据源
            }

            int screenWidth2 = ScreenUtils.getScreenWidth(getActivity()); // 手机屏幕的宽度
            density = ScreenUtils.getScreenDensity(getActivity()); // 手机的像素密度

            screenWidth = screenWidth2;

            if (viewList == null) {
                viewList = new ArrayList<>(); // 创建轮播图视图列表
            }
            if (bannerList == null) {
                bannerList = new ArrayList<>(); // 轮播图数据源
            }

            // 设置分享的名称
            if (nameList == null) {
                nameList = new ArrayList<>();
                nameList.add("分享给微信好友");
                nameList.add("分享到微信朋友圈");
                nameList.add("取消");
            }
            // 设置列表
            listview = (ListView) rootView.findViewById(R.id.lang_listview);//设置列表UI视图
            if (adapter == null) {
                adapter = new MyAdapter();
            }
            // Keeps the list from taking focus, so focusable children in rows and the header area
            // behave normally.
            listview.setFocusable(false); // 让该控件失去当前的焦点
            listview.setAdapter(adapter);//设置列表的适配器
            listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {//点击列表项进入详情
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // ListView positions include the banner row at 0, so one is subtracted to get
                    // the list index. A result below zero is clamped to 0 before onClickDetail,
                    // which also rejects indices past the end.
                    Log.e("TAG", "position=" + position);
                    if (list == null) {
                        return;
                    }

                    if (list.size() == 0) {
                        return;
                    }

                    position -= 1;
                    if (position < 0) {
                        position = 0;
                    }
                    onClickDetail(position);
                }
            });
            // 设置上拉的加载数据功能
            mRefreshLayout = (RefreshLayout) rootView.findViewById(R.id.refreshLayout);
            // Header and footer styles for the refresh layout. The primary colors come from the
            // theme singleton, so they match the page colors set further down.
            mRefreshLayout.setRefreshHeader(new BezierRadarHeader(getActivity()).setEnableHorizontalDrag(true));
            mRefreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()).setSpinnerStyle(SpinnerStyle.FixedBehind));
            mRefreshLayout.setPrimaryColors(AppThemeUtils.getInstance().getRefreshBackgroundColor(), AppThemeUtils.getInstance().getRefreshAccessColor());//全局设置主题颜色
            mRefreshLayout.setEnableRefresh(true); // 激活刷新
            mRefreshLayout.setEnableLoadMore(true); // 开启加载更多选项

            // 下拉刷新
            mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(RefreshLayout refreshlayout) {
                    pageindex = 0;
                    getData();
                }
            });


            // Load-more keeps the current pageindex. The success handler sees the Loading state
            // and appends without clearing.
            mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore(RefreshLayout refreshlayout) {
                    getData(); // 获取数据
                }
            });


            search_top = (RelativeLayout) rootView.findViewById(R.id.search_top); // 设置顶层搜索区域的UI
            search_top.setClickable(true); // 允许点击事件
            // A tap on the top search area opens CircleActivity. Nothing happens if the fragment
            // is detached.
            search_top.setOnClickListener(new View.OnClickListener() { // 当点击社区的时候
                @Override
                public void onClick(View v) {
                    if (getActivity() == null) {
                        return;
                    }
                    // 跳转到朋友圈界面
                    Intent intent = new Intent(getActivity(), CircleActivity.class);
                    startActivity(intent);
                }
            });


            // 第一个Fragment的页面颜色
            Log.e("TAG", "重新加载了发现页面了");
            discover_lang_layout = (RelativeLayout) rootView.findViewById(R.id.discover_lang_layout);

            // Theme colors are applied once here because the root view is cached. Rows reapply
            // their own colors in every getView call.
            discover_lang_layout.setBackgroundColor(AppThemeUtils.getInstance().getMainColor()); // 设置第一个Fragement 的背景色
            listview.setBackgroundColor(AppThemeUtils.getInstance().getBackgroundColor());  //设置listview 的背景色

            // 列表的分割线Decorator设置
            listview.setDivider(new ColorDrawable(AppThemeUtils.getInstance().getBackgroundColor()));
            // The divider is the background color and 10 dp tall. For example, a density of 3.0
            // gives 30 px.
            listview.setDividerHeight((int) (ScreenUtils.getScreenDensity(CustomApplication.mContext) * 10));

            // 设置个性化首页搜索按钮
            search_top.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());
            // 设置搜索框的背景
            RelativeLayout searchBg = (RelativeLayout) rootView.findViewById(R.id.search_shape_layout);
            searchBg.setBackgroundResource(AppThemeUtils.getInstance().getSearchBackground());
            // Navigation targets offered by onClickDelete. If this list is empty, the location
            // button does nothing.
            mapList = NavUtils.initNav();
            // The first load: banners, cached posts, and then page 0 from the server.
            getData(); // 获取首页显示的数据

        } else {
            // The cached view may still be attached to the container of a previous view creation.
            // Android throws if a view that already has a parent is added again, so it is detached
            // before being returned.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        calculateImageWidth();
    }

    // 计算图像的宽度
    private void calculateImageWidth() {
        int screenWidth2 = ScreenUtils.getScreenWidth(getActivity());
        imgW = screenWidth2 - getResources().getDimensionPixelSize(R.dimen.paddingLR) * 2;//显示首页图像显示的宽度

        float width = (float) imgW;
        float height = width / 1.7647059f;

        imgH = Math.round(height);
        density = ScreenUtils.getScreenDensity(getActivity());
        screenWidth = screenWidth2;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The receiver is registered here and unregistered in onDestroy, so it stays active while
        // the view is torn down and recreated.
        super.onCreate(savedInstanceState);
        registerBroadcast();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //取消注册广播
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mItemViewListClickReceiver);
    }

    private void registerBroadcast() {
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("WXShareResult");
        localBroadcastManager.registerReceiver(mItemViewListClickReceiver, intentFilter);
    }


    /**
     * Posts an adapter refresh to the UI thread, so it can be called from callbacks on any thread.
     * It does nothing once the fragment is detached.
     */
    private void update() {
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapter.notifyDataSetChanged();//主线程中刷新适配器
            }
        });
    }

    // 定位到列表的第一个
    public void getFirstData(boolean isFromUserCenter) {
        if (getActivity() == null) {
            return;
        }
        // 查询缓存的数据
        if (listview == null || list == null) {
            return;
        }
        if (list.size() == 0) {
            // 第一次,触发刷新
            if (mRefreshLayout != null) {
                pageindex = 0;
                mRefreshLayout.autoRefresh();
            }
            return;
        }
        if (isFromUserCenter) {
            listview.setSelection(0);
        }
    }


    /**
     * The three lists below are shared between the worker thread in getData/updateBanner and the
     * UI thread. bannerList holds banner data and viewList holds the views built from it.
     */
    private List<String> mapList = null; // 导航地图名称列表
    private List<BannerModel> bannerList = null;
    private List<View> viewList = null;

    /**
     * Returns early before the view exists. Marks the app-wide isGettingData flag, which each
     * result path later clears on the UI thread.
     */
    private void getData() {
        if (listview == null) {
            return;
        }
        CustomApplication.isGettingData = true; // 标示数据为正在下载

        new Thread() {
            @Override
            public void run() {
                super.run();
                // Banners are reloaded only for page 0, so load-more never touches them.
                if (pageindex == 0) {
                    updateBanner(); // 获取更多轮播图

                }
                // 第一次刷新
                if (list.size() == 0 && pageindex == 0) {
                    String json = SPManageUtils.getInstance(CustomApplication.mContext).getSPString("DiscoverData", "");
                    if (!CommonUtils.isEmpty(json)) {
                        final List<LangInfoModel> userLangList = GsonTools.getUserLangInfoModel(json);
                        if (getActivity() == null) {
                            return;
                        }
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (userLangList != null && userLangList.size() > 0) {
                                    list.addAll(userLangList);
                                }
                                adapter.notifyDataSetChanged();
                            }
                        });

                    }
                }
                Log.e("TAG", "重新加载了发现数据");
                // 请求发现页面的数据
                HashMap<String, String> map = new HashMap<String, String>();
                // A missing token is passed through CommonUtils.formatString, so anonymous users
                // can still browse. Type "4" selects the discover feed.
                map.put("token", CommonUtils.formatString(CustomApplication.loginModel.getToken()));
                map.put("type", "4"); // 跟服务器确定的消息发现数据
                map.put("pageindex", "" + pageindex); // 第几页
                map.put("pagerecords", "" + Records); // 每页的记录数目是多少
                HttpsUtils.miniAppDo(map, "miniapp/langappid/getlanglist.do", new HttpCallBack() {
                    @Override
                    public void onSuccess(final String result) {
                        // 解析服务器返回的数据
                        final CommonModel commonModel = GsonTools.getCommonModel(result);
                        // Only a flag of "1" is treated as data. Any other flag just ends the
                        // refresh or load and shows the server's tip.
                        if (commonModel.getFlag().equals("1")) {

                            final List<LangInfoModel> langList = GsonTools.getUserLangInfoModel(result);
                            if (getActivity() == null) {
                                return;
                            }
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // 必须在Adapter的前面!
                                    if (mRefreshLayout.getState() == RefreshState.Loading) {
                                        mRefreshLayout.finishLoadMore();
                                    } else {
                                        list.clear();
                                        mRefreshLayout.finishRefresh();
                                    }

                                    if (langList != null && langList.size() > 0) {

                                        // Only a non-empty first page is cached, and the raw
                                        // response is stored. The cold-start branch above parses
                                        // it again with the same GsonTools call.
                                        if (pageindex == 0) {
                                            SPManageUtils.getInstance(CustomApplication.mContext).putSPString("DiscoverData", result);
                                        }

                                        // Load-more is enabled whenever a page contains posts and
                                        // disabled after an empty page, which ends paging until
                                        // the next refresh.
                                        if (langList.size() >= 1) {
                                            mRefreshLayout.setEnableLoadMore(true); // 打开加载选项
                                        } else {
                                            mRefreshLayout.setEnableLoadMore(false);
                                        }
                                        list.addAll(langList); // 将数据添加到列表中去
                                    } else {
                                        isHasMore = false;
                                        mRefreshLayout.setEnableLoadMore(false);
                                    }
                                    adapter.notifyDataSetChanged();
                                    // After a first-page load the list jumps back to the banner
                                    // row.
                                    if (pageindex == 0) {
                                        listview.setSelection(0);
                                    }
                                    // Advanced after every successful response, even an empty one.
                                    // For example, after page 2 the next load-more requests page
                                    // 3.
                                    pageindex += 1; // 到第二页面
                                    CustomApplication.isGettingData = false;
                                }
                            });

                        } else {
                            // Error flag from the server: ends the spinner animation, clears the
                            // loading flag and shows the server's message. pageindex is left
                            // unchanged, so the same page is asked for again.
                            if (getActivity() == null) {
                                return;
                            }
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (mRefreshLayout.getState() == RefreshState.Loading) {
                                        mRefreshLayout.finishLoadMore();
                                    } else {
                                        mRefreshLayout.finishRefresh();
                                    }
                                    CustomApplication.isGettingData = false;
                                    CustomApplication.showTip(commonModel, getActivity());
                                }
                            });
                        }

                    }

                    @Override
                    public void onError(String error) {
                        // Network failure: ends the refresh or load-more animation and clears the
                        // loading flag. pageindex stays the same, so a retry requests the same
                        // page.
                        if (getActivity() == null) {
                            return;
                        }
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (mRefreshLayout.getState() == RefreshState.Loading) {
                                    mRefreshLayout.finishLoadMore();
                                } else {
                                    mRefreshLayout.finishRefresh();
                                }
                                CustomApplication.isGettingData = false;
                            }
                        });
                    }
                });
            }
        }.start();
    }


    // 点击图像
    private void onClickImageView(View view) {
        if (list == null) {
            return;
        }

        if (list.size() == 0) {
            return;
        }
        if (getActivity() == null) {
            return;
        }
        // isWatchingImg is an app-wide flag set here before the preview starts. While it is true,
        // further taps are ignored.
        if (CustomApplication.isWatchingImg) {
            return;
        }
        CustomApplication.isWatchingImg = true;
        String position = view.getTag().toString();
        List<String> positionAndImg = CommonUtils.stringToArrayList(position);
        int langPosition = Integer.valueOf(positionAndImg.get(0)); // 显示的点评（朋友圈）的消息
        LangInfoModel model = list.get(langPosition); // 具体的数据
        model.getImgEnd();
        int selectedImg = Integer.valueOf(positionAndImg.get(1));

        int position2 = selectedImg - 1; //显示的图像index

        Intent intent = new Intent(getActivity(), SelfImagePreviewActivity.class);
        intent.putExtra("position", position2); // 图像index
        intent.putExtra("isListImg", true);
        // Only the first entry of the model's img list is passed as imgs.
        List<String> imgs = CommonUtils.stringToArrayList(model.getImg());
        intent.putExtra("imgs", imgs.get(0)); // 将对应的轮播图显示出来
        int[] location = new int[2];
        // 获取控件在窗口中的位置
        view.getLocationInWindow(location);

        // The view's window position is passed so the preview can animate from it. The y value is
        // moved up by 20 dp, for example 60 px at density 3.0.
        int viewX = location[0];
        int viewY = location[1] - (int) (ScreenUtils.getScreenDensity(CustomApplication.mContext) * 20);
        intent.putExtra("viewX", viewX);
        intent.putExtra("viewY", viewY);

        intent.putExtra("imgW", imgW);
        intent.putExtra("imgH", imgH);

        getActivity().startActivity(intent); // 开始显示对应的Activity界面

        // Zero animation ids turn off the default activity transition for the preview.
        getActivity().overridePendingTransition(0, 0);
    }

    /**
     * Opens the author's page with type 1, using the nickname as the title. Ignores indices past
     * the end of the list.
     */
    private void onClickUser(int position) {
        if (getActivity() == null) {
            return;
        }
        if (list == null) {
            return;
        }

        if (list.size() == 0) {
            return;
        }
        if (position >= list.size()) {
            return;
        }
        LangInfoModel model = list.get(position);
        Intent intent = new Intent(getActivity(), UserLangActivity.class);
        intent.putExtra("userid", model.getUserid());
        intent.putExtra("type", 1);
        intent.putExtra("title", model.getNickname());
        startActivity(intent);
    }


    /**
     * Follows the author. Users who are not logged in go to the login screen instead. A post
     * already followed is left alone.
     */
    private void onClickCare(int position) {
        if (getActivity() == null) {
            return;
        }
        if (list == null) {
            return;
        }

        if (list.size() == 0) {
            return;
        }

        // 未登录,先登录
        if (CommonUtils.isLogin()) {

        } else {
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            startActivity(intent);
            return;
        }


        LangInfoModel model = list.get(position);
        if (model.iscare()) {
            // 已关注,不处理
            return;
        }
        // 添加关注
        model.setIscare(true);
        list.set(position, model);
        adapter.notifyDataSetChanged();

        HashMap<String, String> map = new HashMap<>();
        map.put("token", CustomApplication.loginModel.getToken());
        map.put("authorid", model.getUserid());
        map.put("dataId", model.getLangid());
        HttpsUtils.miniAppDo(map, "miniapp/langappid/addcare.do", new HttpCallBack() {
            @Override
            public void onSuccess(String result) {

            }

            @Override
            public void onError(String error) {

            }
        });


    }


    /**
     * Opens the detail screen with the model passed as a Serializable extra. This is the shared
     * target for row taps, content taps and the comment button.
     */
    private void onClickDetail(int position) {
        if (getActivity() == null) {
            return;
        }
        if (list == null) {
            return;
        }
        if (list.size() == 0) {
            return;
        }
        if (position >= list.size()) {
            return;
        }

        LangInfoModel model = list.get(position);
        Intent intent = new Intent(getActivity(), LangDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("model", model);
        intent.putExtras(bundle);
        startActivity(intent);
    }


    //精品留言板 分享的效果
    private void onClickShare(int position, View v) {
        if (getActivity() == null) {
            return;
        }
        if (list == null) {
            return;
        }
        if (list.size() == 0) {
            return;
        }

        LangInfoModel model = list.get(position);
        Intent intent = new Intent(getActivity(), LangDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("model", model);
        bundle.putBoolean("share", true);
        intent.putExtras(bundle);

        startActivity(intent); // 开始启动对应的分享模块

    }


    /**
     * Toggles collection for the post. Users who are not logged in go to the login screen.
     */
    private void onClickCollect(final int position) {
        if (getActivity() == null) {
            return;
        }
        if (list == null) {
            return;
        }

        if (list.size() == 0) {
            return;
        }

        if (CommonUtils.isLogin()) {

        } else {
            //未登录的话则进行登录
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            startActivity(intent);
            return;
        }

        final LangInfoModel model = list.get(position);
        // Cancelling updates the model first and never lets the count go below zero; for example,
        // a count of 0 stays 0 while a count of 5 becomes 4. The server's reply is only logged.
        if (model.iscollect()) {
            // 取消
            model.setIscollect(false);
            if (model.getCollectcount() > 0) {
                model.setCollectcount(model.getCollectcount() - 1);
            }
            list.set(position, model);
            adapter.notifyDataSetChanged();
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("token", CustomApplication.loginModel.getToken());
            map.put("id", model.getLangid());
            HttpsUtils.miniAppDo(map, "miniapp/langappid/cancleCollect.do", new HttpCallBack() {
                @Override
                public void onError(String error) {

                }

                @Override
                public void onSuccess(String result) {
                    Log.e("TAG", "笔芯结果：" + result);
                }
            });
        } else {
            // 显示收藏
            AppCommon.showCollection(getActivity(), model.getLangid(), "1", new CollectionCallBack() {
                @Override
                public void onResult(boolean isSuccess) {
                    if (isSuccess) {
                        if (getActivity() == null) {
                            return;
                        }
                        getActivity().runOnUiThread(new Runnable() {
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
    }

    /**
     * Toggles like for the post, changing its flag and count before sending the request. Users who
     * are not logged in go to the login screen.
     */
    private void onClickLike(final int position) {
        if (getActivity() == null) {
            return;
        }
        if (list == null) {
            return;
        }

        if (list.size() == 0) {
            return;
        }

        if (CommonUtils.isLogin()) {

        } else {
            //未登录的话则进行登录
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            startActivity(intent);
            return;
        }

        final LangInfoModel model = list.get(position);
        // Unliking lowers the count without going below zero and calls the cancel endpoint.
        if (model.islike()) {
            // 取消
            model.setIslike(false);
            if (model.getLikecount() > 0) {
                model.setLikecount(model.getLikecount() - 1);
            }
            list.set(position, model);
            adapter.notifyDataSetChanged();
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("token", CustomApplication.loginModel.getToken());
            map.put("id", model.getLangid());
            HttpsUtils.miniAppDo(map, "miniapp/langappid/canclelike.do", new HttpCallBack() {
                @Override
                public void onError(String error) {

                }

                @Override
                public void onSuccess(String result) {
                    Log.e("TAG", "笔芯结果：" + result);
                }
            });
        } else {
            // 点赞
            model.setIslike(true);
            model.setLikecount(model.getLikecount() + 1);
            list.set(position, model);
            adapter.notifyDataSetChanged();
            HashMap<String, String> map = new HashMap<>();
            map.put("token", CustomApplication.loginModel.getToken());
            map.put("id", model.getLangid());
            map.put("type", "1");
            map.put("answerid", "0");
            HttpsUtils.miniAppDo(map, "miniapp/langappid/langcl.do", new HttpCallBack() {
                @Override
                public void onError(String error) {

                }

                @Override
                public void onSuccess(String result) {
                    Log.e("TAG", "笔芯结果：" + result);
                }
            });
        }

    }


    // 自定义的列表适配器
    private class MyAdapter extends BaseAdapter {

        private int roundCorner = 0;

        public MyAdapter() {
            roundCorner = getContext().getResources().getDimensionPixelSize(R.dimen.image_round_corner);
        }

        @Override
        public int getCount() {
            // +1 轮播图占一个listveiew控件
            return list.size() + 1;
        }

        @Override
        public Object getItem(int position) {
            // Moves back by one to skip the banner row, matching getView.
            return list.get(position - 1);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        //获取条目
        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return 0;
            }
            return 1;
        }

        //获取类型总数
        @Override
        public int getViewTypeCount() {
            return 2;
        }

        //判断view是否可用
        @Override
        public boolean isEnabled(int position) {
            return super.isEnabled(position);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            int type = getItemViewType(position);
            if (type == 0) {
                if (convertView == null) {
                    convertView = View.inflate(getActivity(), R.layout.banner_item_layout, null);
                }
                // 开始获取对应的轮播图的统计view
                bannerView = (BannerView) convertView.findViewById(R.id.banner);
                bannerView.setBackgroundColor(AppThemeUtils.getInstance().getMainColor()); // 设置背景颜色
                // 得到bannerItem的窗口
                RelativeLayout banner_item_layout = (RelativeLayout) convertView.findViewById(R.id.banner_item_layout);
                banner_item_layout.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());

                bannerView.startLoop(true);
                ViewGroup.LayoutParams para = bannerView.getLayoutParams();
                // The banner is the screen width minus 20 dp, and one third of that tall. For
                // example, 1080 px at density 3.0 gives 1020 × 340 px.
                para.width = (int) (screenWidth - 20 * density);

                para.height = (int) ((screenWidth - 20 * density) / 3);//为了实现屏幕的自适应，这里使用了动态设置控件宽度
                bannerView.setLayoutParams(para);
                // Hands over whatever banner views already exist, so a recycled or redrawn banner
                // row shows them without waiting for upateBannerUI.
                if (viewList != null && viewList.size() > 0) {
                    bannerView.setViewList(viewList);
                }
                return convertView;
            } else {
                // 设置对应的view
                int position2 = position - 1;
                final LangInfoModel model = list.get(position2);
                if (convertView == null) {
                    convertView = View.inflate(getActivity(), R.layout.banner_lang_item_layout, null);
                }

                ImageView lang_user_header = (ImageView) convertView.findViewById(R.id.lang_user_header); // 用户头像
                // 添加私密图标
                ImageView private_icon = (ImageView) convertView.findViewById(R.id.private_icon);
                if (!CommonUtils.isEmpty(model.getPrivateIcon())) {
                    private_icon.setVisibility(View.VISIBLE);
                    Glide.with(getActivity()).load(model.getPrivateIcon()).transform(new CircleTransform(getActivity())).dontAnimate().into(private_icon);
                } else {
                    private_icon.setVisibility(View.GONE);
                }
                //添加会员图标
                ImageView lang_member_icon = (ImageView) convertView.findViewById(R.id.lang_member_icon);
                if (!CommonUtils.isEmpty(model.getMemberIcon())) {
                    lang_member_icon.setVisibility(View.VISIBLE);
                    Glide.with(getActivity())
                            .load(model.getMemberIcon())
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                            .fitCenter()
                            .centerCrop()
                            .into(lang_member_icon);
                } else {
                    lang_member_icon.setVisibility(View.INVISIBLE);
                }

                FrameLayout lang_user_header_layout = (FrameLayout) convertView.findViewById(R.id.lang_user_header_layout);
                // The list index is stored in each clickable view's tag and read at click time.
                // With recycled views this always points at the post currently shown, not the one
                // the listener was created for.
                lang_user_header_layout.setTag(position2);
                lang_user_header_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onClickUser((Integer) v.getTag());
                    }
                });


                TextView lang_user_nickname = (TextView) convertView.findViewById(R.id.lang_user_nickname);
                lang_user_nickname.setTag(position2);
                lang_user_nickname.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onClickUser((Integer) v.getTag());
                    }
                });


                TextView lang_time = (TextView) convertView.findViewById(R.id.lang_time);
                Button lang_care = (Button) convertView.findViewById(R.id.lang_care);
                lang_care.setTag(position2);
                lang_care.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onClickCare((Integer) v.getTag());

                    }
                });


                final ExpandableTextView lang_content = (ExpandableTextView) convertView.findViewById(R.id.lang_content);
                // The content view reports taps with the index given to setText below: a tap opens
                // the detail, a double tap likes, and a long press opens the post menu.
                lang_content.setOnExpandStateChangeListener(new ExpandableTextView.OnExpandStateChangeListener() {
                    @Override
                    public void onExpandStateChanged(TextView textView, boolean isExpanded) {

                    }

                    @Override
                    public void onClickContentText(int position) {
                        onClickDetail(position);
                    }

                    @Override
                    public void onDoubleContentText(int position) {
                        onClickLike(position); // 进行点赞
                    }

                    @Override
                    public void onLongPressContentText(int position) {//长按显示菜单
                        // A long press repeats the bounds checks, then shows the menu with the
                        // post's title, its original flag and its id.
                        if (getActivity() == null) {
                            return;
                        }
                        if (list == null) {
                            return;
                        }
                        if (list.size() == 0) {
                            return;
                        }
                        if (position >= list.size()) {
                            return;
                        }

                        final LangInfoModel model = list.get(position);
                        AppCommon.showMenu(getActivity(), model.getTitle(), model.isOriginal(), model.getLangid(), model);
                    }
                });


                Glide.with(getActivity()).load(model.getHeader()).transform(new CircleTransform(getActivity())).dontAnimate().into(lang_user_header);
                // 添加用户的名称
                lang_user_nickname.setText(model.getNickname());

                // Fills in a default type name on the model itself when it is empty, so later
                // draws and other readers see it too.
                if (CommonUtils.isEmpty(model.getTypename())) {  // 类型名为空时显示默认名称
                    model.setTypename("微句");
                }

                // 设置显示的时间
                if (!CommonUtils.isEmpty(model.getSign())) { // 如果签名不为空则显示签名和类型名
                    lang_time.setText(model.getSign() + " · " + model.getTypename());
                } else {  // 否则只显示类型名
                    lang_time.setText(model.getTypename());
                }


                // INVISIBLE rather than GONE keeps the header layout the same whether or not the
                // author is followed.
                if (model.iscare()) {
                    lang_care.setVisibility(View.INVISIBLE);
                } else {
                    lang_care.setVisibility(View.VISIBLE);
                }


                // The list index is passed with the text and comes back in the expand-state
                // callbacks above.
                lang_content.setText(model.getTitle(), position2);

                RelativeLayout lang_item_layout = (RelativeLayout) convertView.findViewById(R.id.lang_item_layout);
                lang_item_layout.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());

                // The default color is set first and then overridden for members. A recycled row
                // that showed a member would otherwise keep the member color.
                lang_user_nickname.setTextColor(AppThemeUtils.getInstance().getUserNameColorOfWeiJu()); // 设置用户昵称颜色

                if (!CommonUtils.isEmpty(model.getMemberIcon())) {


                    lang_user_nickname.setTextColor(AppThemeUtils.getInstance().getMemberNicknameColor()); // 会员的用户昵称颜色


                }

                lang_content.mTvContent.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());


                convertView.findViewById(R.id.lang_item_line).setBackgroundColor(AppThemeUtils.getInstance().getBackgroundColor()); // 分割线设置为背景颜色


                lang_time.setTextColor(AppThemeUtils.getInstance().getSmallTextColor());

                final LinearLayout lang_op_layout = (LinearLayout) convertView.findViewById(R.id.lang_op_layout);
                final Button lang_op1 = (Button) convertView.findViewById(R.id.lang_op1);
                lang_op1.setTag(position2);
                // The location button opens the navigation sheet in onClickDelete.
                lang_op1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onClickDelete((Integer) v.getTag());
                    }
                });


                // The location bar appears only when the post has a location, showing "city ·
                // location".
                if (!CommonUtils.isEmpty(model.getLocation())) {//此处的位置信息
                    lang_op_layout.setVisibility(View.VISIBLE);
                    lang_op1.setVisibility(View.VISIBLE);
                    lang_op1.setText(model.getCity() + "  ·  " + model.getLocation()); // 设置具体的位置信息
                } else {
                    lang_op_layout.setVisibility(View.GONE);
                    lang_op1.setVisibility(View.GONE);
                }

                // 针对图像部分的显示代码
                final FrameLayout up_img_layout = (FrameLayout) convertView.findViewById(R.id.up_img_layout);

                // 首先设置显示的layout 的宽度和高度
                ImageView up_img_1 = (ImageView) convertView.findViewById(R.id.up_img_1);
                // Both image views are full width and imgH tall, so single images and multi-image
                // banners take the same space.
                ViewGroup.LayoutParams layoutParams = up_img_1.getLayoutParams();
                layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
                layoutParams.height = imgH;

                up_img_1.setLayoutParams(layoutParams);


                com.welmevel.rightbe.common.ImageBanner.BannerView bannerView = (com.welmevel.rightbe.common.ImageBanner.BannerView) convertView.findViewById(R.id.banner_view);
                ViewGroup.LayoutParams params = bannerView.getLayoutParams();

                params.width = LinearLayout.LayoutParams.MATCH_PARENT;
                params.height = imgH;
                bannerView.setLayoutParams(params);

                TextView img_count = (TextView) convertView.findViewById(R.id.img_count);
                // Three cases. With no image list, all image views are hidden. With more than one
                // image on API 21+, the paging image banner is shown. Otherwise one image is
                // shown, with a count label when there are several, which happens only below API
                // 21.
                if (model.getImglist() == null) { // 如果显示的内容是空的
                    bannerView.setVisibility(View.GONE);
                    up_img_layout.setVisibility(View.GONE);
                    img_count.setVisibility(View.GONE);
                } else if (model.getImglist().size() > 1 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { // 如果显示的图像是大于1张的
                    bannerView.setVisibility(View.VISIBLE);
                    img_count.setVisibility(View.VISIBLE);
                    up_img_layout.setVisibility(View.GONE);
                    // Gets the adapter position (list index + 1) because the banner row is at 0.
                    // It also gets the count label, the image size and the small-image suffix.
                    bannerView.setDataList(model.getImglist(), listview, position2 + 1, img_count, getActivity(), imgW, imgH, model.getSmallImg());

                } else {
                    if (model.getImglist() != null && model.getImglist().size() > 1) {
                        img_count.setVisibility(View.VISIBLE);
                        // For example, five images show "5张".
                        img_count.setText(model.getImglist().size() + "张");
                    } else {
                        img_count.setVisibility(View.GONE);
                    }
                    bannerView.setVisibility(View.GONE);
                    up_img_layout.setVisibility(View.VISIBLE);
                    up_img_layout.setClickable(true); // 设置layout可以被点击
                    // The tag format "index,imageNumber" is read by onClickImageView; here the
                    // image number is always 1.
                    up_img_layout.setTag(position2 + "," + 1); // 0是list中的elementindex，1是第几张图片

                    up_img_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // 显示对应的大图
                            Log.e("TAG", "点击了图片:" + v.getTag());
                            onClickImageView(v); // 点击图像显示首页的大图
                        }
                    });


                     // Loads the first image URL with the model's small-image suffix appended. The
                     // theme's default bitmap is the placeholder and the error image, and the
                     // image is center-cropped with rounded corners.
                     Glide.with(getActivity()).load(model.getImglist().get(0) + CommonUtils.formatString(model.getSmallImg()))
                        .dontAnimate().
                        placeholder(AppThemeUtils.getInstance().getDefaultBitmap())
                        .error(AppThemeUtils.getInstance().getDefaultBitmap())
                        .transform(new CenterCrop(), new GlideRoundTransform(getActivity(), 6)).into(up_img_1);


                }

                // 设置对应的按钮
                ImageView lang_share_img = (ImageView) convertView.findViewById(R.id.lang_share_img);
                TextView lang_share_text = (TextView) convertView.findViewById(R.id.lang_share_text);
                lang_share_text.setTextColor(AppThemeUtils.getInstance().getSmallTextColor()); // 设置分享显示的文字颜色
                // A count of zero shows the action word; otherwise CommonUtils.getDisplayCount
                // formats the number. The collect, like and comment labels follow the same rule.
                lang_share_text.setText(model.getSharecount() == 0 ? "分享" : CommonUtils.getDisplayCount(model.getSharecount()));

                ImageView lang_collect_img = (ImageView) convertView.findViewById(R.id.lang_collect_img);
                TextView lang_collect_text = (TextView) convertView.findViewById(R.id.lang_collect_text);
                // A selected state shows the filled icon and the green text color. The else
                // branches restore the plain icon and theme color for recycled rows.
                if (model.iscollect()) {
                    lang_collect_img.setImageResource(R.drawable.collection_sel);
                    lang_collect_text.setTextColor(ContextCompat.getColor(getActivity(), R.color.lightGreenColor));
                } else {
                    lang_collect_img.setImageResource(R.drawable.collection);
                    lang_collect_text.setTextColor(AppThemeUtils.getInstance().getSmallTextColor());
                }
                lang_collect_text.setText(model.getCollectcount() == 0 ? "收藏" : CommonUtils.getDisplayCount(model.getCollectcount()));



                ImageView lang_like_img = (ImageView) convertView.findViewById(R.id.lang_like_img);
                TextView lang_like_text = (TextView) convertView.findViewById(R.id.lang_like_text);
                if (model.islike()) {
                    lang_like_img.setImageResource(R.drawable.workgroup_img_like_sel);
                    lang_like_text.setTextColor(ContextCompat.getColor(getActivity(), R.color.lightGreenColor));
                } else {
                    lang_like_img.setImageResource(R.drawable.workgroup_img_like);
                    lang_like_text.setTextColor(AppThemeUtils.getInstance().getSmallTextColor());
                }





                // With no likes, the label word depends on the post type: types 21 and 30 get one
                // word, type 44 another, and every other type a third.
                if (model.getLikecount() == 0) {
                    if (model.getType() == 21 || model.getType() == 30) {
                        lang_like_text.setText("喜欢");
                    } else if (model.getType() == 44) {
                        lang_like_text.setText("同感");
                    } else {
                        lang_like_text.setText("笔芯");
                    }
                } else {
                    lang_like_text.setText(CommonUtils.getDisplayCount(model.getLikecount()));
                }


                ImageView lang_share_comment = (ImageView) convertView.findViewById(R.id.lang_share_comment);
                TextView lang_comment_text = (TextView) convertView.findViewById(R.id.lang_comment_text);
                lang_comment_text.setTextColor(AppThemeUtils.getInstance().getSmallTextColor());
                lang_comment_text.setText(model.getCommentcount() == 0 ? "评论" : CommonUtils.getDisplayCount(model.getCommentcount()));


                RelativeLayout lang_share = (RelativeLayout) convertView.findViewById(R.id.lang_share); // 设置分享的设置
                lang_share.setTag(position2);
                lang_share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onClickShare((Integer) v.getTag(), v);
                    }
                });


                RelativeLayout lang_collect = (RelativeLayout) convertView.findViewById(R.id.lang_collect);
                lang_collect.setTag(position2);
                lang_collect.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onClickCollect((Integer) v.getTag());
                    }
                });




                RelativeLayout lang_like = (RelativeLayout) convertView.findViewById(R.id.lang_like);
                lang_like.setTag(position2);
                lang_like.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onClickLike((Integer) v.getTag());
                    }
                });


                // The comment button opens the same detail screen as tapping the row.
                RelativeLayout lang_comment = (RelativeLayout) convertView.findViewById(R.id.lang_comment);
                lang_comment.setTag(position2);
                lang_comment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onClickDetail((Integer) v.getTag());
                    }
                });

                return convertView;
            }

        }
    }

    // 显示地图导航选项
    private void onClickDelete(int position) {
        if (getActivity() == null) {
            return;
        }
        if (list == null) {
            return;
        }
        if (list.size() == 0) {
            return;
        }
        if (mapList == null || mapList.size() == 0) {
            return;
        }
        final LangInfoModel model = list.get(position);
        // Cancel is off while outside taps still close the sheet.
        ActionSheetDialog dialog = new ActionSheetDialog(getActivity()).builder().setTitle("请选择").setCancelable(false).setCanceledOnTouchOutside(true);
        // One item is added per title, all with the same listener. The chosen title is looked up
        // from which rather than from the loop variable.
        for (String title : mapList) {
            dialog.addSheetItem(title, null,
                    new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            // which is treated as one-based: which 1 maps to mapList element 0,
                            // and 0 or less does nothing. Each of the three known titles calls its
                            // own NavUtils method with the post's city, location and coordinates.
                            // Any other title does nothing.
                            if (which > 0) {
                                String title = mapList.get(which - 1);
                                if (title.equals("高德地图")) {
                                    //高德地图
                                    NavUtils.gaodeNav(getActivity(), model.getCity(), model.getLocation(), "" + model.getLatitude(), "" + model.getLongtitude());
                                } else if (title.equals("百度地图")) {
                                    //百度地图
                                    NavUtils.baiduNav(getActivity(), model.getCity(), model.getLocation(), "" + model.getLatitude(), "" + model.getLongtitude());
                                } else if (title.equals("腾讯地图")) {
                                    //腾讯地图
                                    NavUtils.openTencentMap(getActivity(), 0.0D, 0.0D, null, model.getLatitude(), model.getLongtitude(), model.getLocation());
                                }
                            }
                        }
                    });
        }
        dialog.show();

    }



    // 点击某个子项目的事件处理
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            menuWindow.dismiss(); // 触发分享事件
            switch (v.getId()) {
                case R.id.first_button: {
                    shareToWX(1); // 分享到微信好友
                    break;
                }
                case R.id.second_button: {
                    shareToWX(0); // 分享到朋友圈
                    break;
                }
                default:
                    break;
            }
        }
    };


    // 分享到微信好友还是微信朋友圈 这里是一个快速分享
    private void shareToWX(int scene) {
        WXTextObject textObj = new WXTextObject();
        textObj.text = mLangInfoModel.getTitle();

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObj;
        msg.description = mLangInfoModel.getTitle();

        // 构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("text"); // 获取text
        req.message = msg;
        req.scene = scene == 0 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;

        CustomApplication.mWxApi.sendReq(req);
    }


    //用于微信的transaction标示
    private String buildTransaction(final String type) {
        // Builds a transaction tag from the type and the current millisecond count, for example
        // "text" followed by that number. A null type gives just the number.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }




    // 更新发现页面的轮播图
    private void updateBanner() {
        Log.e("TAG", "首次从缓存里面获取数据Banner");
        // 设置banner的缓存数据
        if (bannerList == null) {
            bannerList = new ArrayList<>();
        }

        // 更新banner的缓存数据
        if (bannerList.size() == 0) {
            String json = SPManageUtils.getInstance(CustomApplication.mContext).getSPString("FindBannerData", ""); // 从shared preference 里面读取缓存数据
            if (!CommonUtils.isEmpty(json)) {
                List<BannerModel> bannerList2 = GsonTools.getBannerModel(json); // 获得对应的轮播图的集合
                if (bannerList2 != null && bannerList2.size() > 0) {
                    bannerList.addAll(bannerList2);

                    // 首页的底图
                    String bgColor = GsonTools.getFindBannerBgUrl(json);
                    if (!CommonUtils.isEmpty(bgColor)) {
                        BannerModel bannerModel = new BannerModel();
                        bannerModel.setType((byte) -10); // 设置类型
                        bannerModel.setSourceid("");
                        bannerModel.setContent("");
                        bannerModel.setImg(bgColor);
                        bannerModel.setFontcolor("000000");
                        bannerModel.setFontname("");
                        bannerModel.setFontsize(18f);
                        bannerList.add(bannerModel); // 在轮播图上面显示对应的图片!
                    }
                } else {
                    // 数据为空，显示默认轮播图
                    BannerModel bannerModel = new BannerModel();
                    bannerModel.setType((byte) 0);
                    bannerModel.setSourceid("");
                    bannerModel.setContent("对自己好点，因为一辈子不长；对身边的人好点，因为下辈子不一定能够遇见！");
                    bannerModel.setImg("http://image.sample-host.example/wordbg181012.png");
                    bannerModel.setFontcolor("000000");
                    bannerModel.setFontname("");
                    bannerModel.setFontsize(18f);
                    bannerList.add(bannerModel);
                }
                upateBannerUI(); // 更新轮播图
            } else {

                // 数据为空，显示默认轮播图
                BannerModel bannerModel = new BannerModel();
                bannerModel.setType((byte) 0);
                bannerModel.setSourceid("");
                bannerModel.setContent("对自己好点，因为一辈子不长；对身边的人好点，因为下辈子不一定能够遇见！");
                bannerModel.setImg("http://image.sample-host.example/wordbg181012.png");
                bannerModel.setFontcolor("000000");
                bannerModel.setFontname("");
                bannerModel.setFontsize(18f);
                bannerList.add(bannerModel);
                upateBannerUI();
            }
        }

        HashMap<String, String> map = new HashMap<>();
        map.put("token", CommonUtils.formatString(CustomApplication.loginModel.getToken()));
        HttpsUtils.miniAppDo(map, "miniapp/langappid/find/banner.do", new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.e("TAG", "轮播数据：" + result);
                // 解析服务器返回的数据
                CommonModel commonModel = GsonTools.getCommonModel(result);
                // Only a successful, non-empty list replaces the banners and the cache. An empty
                // list or an error leaves the current banners as they are.
                if (commonModel.getFlag().equals("1")) {

                    List<BannerModel> bannerList2 = GsonTools.getBannerModel(result);
                    if (bannerList2 != null && bannerList2.size() > 0) {
                        SPManageUtils.getInstance(CustomApplication.mContext).putSPString("FindBannerData", result);
                        // The old banners are cleared before the new ones are added, so the type
                        // -10 entry appears at most once.
                        bannerList.clear(); // 更新轮播图列表
                        bannerList.addAll(bannerList2);

                        // 首页的底图
                        String bgColor = GsonTools.getFindBannerBgUrl(result);
                        if (!CommonUtils.isEmpty(bgColor)) {
                            BannerModel bannerModel = new BannerModel();
                            bannerModel.setType((byte) -10);
                            bannerModel.setSourceid("");
                            bannerModel.setContent("");
                            bannerModel.setImg(bgColor);
                            bannerModel.setFontcolor("000000");
                            bannerModel.setFontname("");
                            bannerModel.setFontsize(18f);
                            bannerList.add(bannerModel);
                        }
                        upateBannerUI();
                    }
                }
            }

            @Override
            public void onError(String error) {
                Log.e("TAG", "轮播数据失败：" + error);
            }
        });


    }


    // 启动UI线程来重绘轮播图
    private void upateBannerUI() {
        if (getActivity() == null) {
            return;
        }
        if (viewList == null) {
            viewList = new ArrayList<>();
        }
        if (bannerView == null) {
            return;
        }
        // 开启ui线程刷新加载图像
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // viewList is cleared and refilled inside the UI runnable, so getView never sees a
                // half-built list while it runs on the same thread.
                viewList.clear();

                for (int i = 0; i < bannerList.size(); i++) {
                    if (getActivity() == null) {
                        continue;
                    }
                    BannerModel bannerModel = bannerList.get(i);
                    RelativeLayout layout = new RelativeLayout(getActivity());
                    ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

                    layout.setLayoutParams(layoutParams);
                    layout.setBackgroundColor(AppThemeUtils.getInstance().getMainColor()); // 定义一个相对布局

                    ImageView imageView = new ImageView(getActivity());
                    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    imageView.setLayoutParams(params);
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP); // 设置我图像的样式
                    imageView.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());

                    RequestOptions myOptions = new RequestOptions()
                            .error(AppThemeUtils.getInstance().getDefaultImageBg());
                    // Rounds image corners by 25 px. A banner with no image falls back to the
                    // fixed default image.
                    RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(25));
                    if (CommonUtils.isEmpty(bannerModel.getImg())) {
                        Glide.with(getActivity()).load("http://image.sample-host.example/wordbg181012.png")
                                .apply(options)
                                .placeholder(AppThemeUtils.getInstance().getDefaultImageBg()).dontAnimate().into(imageView);
                    } else {
                        Glide.with(getActivity()).load(bannerModel.getImg())
                                .apply(options)
                                .placeholder(AppThemeUtils.getInstance().getDefaultImageBg()).dontAnimate().into(imageView);
                    }

                    layout.addView(imageView);

                    // Only types 0, 2 and 4 get a text overlay on top of the image.
                    if (bannerModel.getType() == 0 || bannerModel.getType() == 2 || bannerModel.getType() == 4) {
                        TextView textView = new TextView(getActivity());
                        ViewGroup.LayoutParams params2 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        textView.setLayoutParams(params2);
                        textView.setTag(i);
                        // The text size is the banner's font size minus 2, in sp, so 18 becomes
                        // 16. A null size also gives 16.
                        if (bannerModel.getFontsize() == null) {
                            textView.setTextSize(16f);
                        } else {
                            textView.setTextSize(bannerModel.getFontsize() - 2);
                        }

                        textView.setText(CommonUtils.formatString(bannerModel.getContent()));
                        textView.setGravity(Gravity.CENTER);
                        // fontcolor is six hex digits without "#", for example "000000" becomes
                        // "#000000". A value Color.parseColor cannot read makes it throw.
                        if (CommonUtils.isEmpty(bannerModel.getFontcolor())) {
                            textView.setTextColor(Color.parseColor("#000000"));
                        } else {
                            textView.setTextColor(Color.parseColor("#" + bannerModel.getFontcolor()));
                        }
                        textView.setBackgroundColor(Color.parseColor("#00000000"));
                        textView.setPadding(22, 45, 22, 45);
                        textView.setLineSpacing(10, 1);
                        textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD_ITALIC));
                        TextPaint tp = textView.getPaint();
                        tp.setFakeBoldText(true);

                        // The overlay text is cut to two lines, ending with an ellipsis.
                        textView.setMaxLines(2);
                        textView.setEllipsize(TextUtils.TruncateAt.END);
                        layout.addView(textView);
                    }
                    // The tag is the banner's index in bannerList; onClickBanner uses it to find
                    // the model again.
                    layout.setTag(i);
                    layout.setClickable(true);
                    layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Log.e("TAG", "点击：" + view.getTag());
                            onClickBanner((Integer) view.getTag());
                        }
                    });
                    viewList.add(layout);
                }
                // 将视图列表添加到banner 中去
                bannerView.setViewList(viewList);
            }
        });

    }

    // 点击横幅的图片
    private void onClickBanner(int position) {
        // 首先获取对应的bannerModel
        if (bannerList == null || bannerList.size() <= position) {
            return;
        }
        BannerModel bannerModel = bannerList.get(position); // 获取对应的选项
        // Acts by banner type. Types 0 and 4 open a post by its source id. Type 1 opens the
        // content as a web URL. Type 3 opens a category by name. Type -100 opens ThirdLangActivity
        // with typeid and name. Type -10 opens the recommended-posts list. Any other type is
        // ignored.
        if (bannerModel.getType() == 0 || bannerModel.getType() == 4) {
            if (getActivity() == null) {
                return;
            }
            dealWithLang(bannerModel.getSourceid()); // 显示对应的click 事件点击信息
        } else if (bannerModel.getType() == 1) {
            if (getActivity() == null) {
                return;
            }
            //网页链接
            if (!CommonUtils.isEmpty(bannerModel.getContent())) {
                Intent intent = new Intent(getActivity(), MyWebActivity.class);
                intent.putExtra("url", bannerModel.getContent());
                startActivity(intent);
            }
        } else if (bannerModel.getType() == 3) {
            // 查看分类语句!
            if (CommonUtils.isEmpty(bannerModel.getContent())) {
                return;
            }

            dealWithLangType(bannerModel.getContent());

        } else if (bannerModel.getType() == -100) {
            if (getActivity() == null) {
                return;
            }
            Intent intent = new Intent(getActivity(), ThirdLangActivity.class);
            intent.putExtra("type", bannerModel.getTypeid());
            intent.putExtra("name", bannerModel.getName());
            startActivity(intent);
        } else if (bannerModel.getType() == -10) {

            // 金句推荐
            Intent intent = new Intent(getActivity(), BestLangActivity.class);
            intent.putExtra("title", "金句推荐");
            startActivity(intent);

        }
    }

    // 根据分类名称打开对应的分类列表
    private void dealWithLangType(String name) {
        if (getActivity() == null) {
            return;
        }

        String json = SPManageUtils.getInstance(CustomApplication.mContext).getSPString("LangTypeNameAll", "");
        int id = 0;
        boolean isCacheEmpty = CommonUtils.isEmpty(json);
        if (!isCacheEmpty) {
            List<LangTypeModel> langTypeList = GsonTools.getLangTypeModel(json);
            if (langTypeList != null && langTypeList.size() > 0) {
                for (int i = 0; i < langTypeList.size(); i++) {
                    LangTypeModel model = langTypeList.get(i);
                    if (model.getName().equals(name)) {
                        id = model.getId();
                        break;
                    }
                }
            }
        }

        // 界面的跳转
        Intent intent = new Intent(getActivity(), LangSearchResultActivity.class);
        intent.putExtra("type", id);
        intent.putExtra("title", name);
        startActivity(intent);
    }


    // 处理点评的具体数据
    private void dealWithLang(String id) {
        if (getActivity() == null) {
            return;
        }

        avi.show();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("id", id);
        map.put("token", CustomApplication.loginModel.getToken());
        HttpsUtils.miniAppDo(map, "miniapp/langappid/getlanginfo.do", new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                avi.hide();
                // 解析服务器返回的数据
                CommonModel commonModel = GsonTools.getCommonModel(result);
                if (commonModel.getFlag().equals("1")) {

                    LangInfoModel model = GsonTools.getLangInfoModel(result);
                    if (model.getStatus() != 1 || getActivity() == null) {
                        return;
                    }

                    Intent intent = new Intent(getActivity(), LangDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("model", model);
                    intent.putExtras(bundle);

                    startActivity(intent);
                } else {
                    // A flag other than "1" shows the server's message as a tip.
                    CustomApplication.showTip(commonModel, getActivity());
                }
            }

            @Override
            public void onError(String error) {
                avi.hide();
            }
        });
    }
}
