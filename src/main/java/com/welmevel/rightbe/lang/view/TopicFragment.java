/*
 * Shows a pull-to-refresh, paged feed of topic entries in a ListView and handles taps on each
 * entry; when type is 1, a rotating banner row sits above the entries. getData runs on a worker
 * thread. It first shows any cached first page, asks updateBanner for banner pages, then requests
 * one page from the server and posts every list change to the UI thread, where pageindex advances
 * after each successful response. The adapter reads the shared list field; with type 1 it adds the
 * banner row at position 0, so a row position is one more than the list index that click handlers
 * receive through view tags. Like, uncollect and delete change the model and redraw before their
 * requests finish. A local broadcast reports a finished WeChat share and raises that entry's share
 * count.
 */
package com.welmevel.rightbe.lang.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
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
import com.welmevel.rightbe.R;
import com.welmevel.rightbe.common.AppCommon;
import com.welmevel.rightbe.common.AppThemeUtils;
import com.welmevel.rightbe.common.BaseAnalyticsFragment;
import com.welmevel.rightbe.common.CircleTransform;
import com.welmevel.rightbe.common.CollectionCallBack;
import com.welmevel.rightbe.common.CommonUtils;
import com.welmevel.rightbe.common.GlideRoundTransform;
import com.welmevel.rightbe.common.GsonTools;
import com.welmevel.rightbe.common.ScreenUtils;
import com.welmevel.rightbe.common.activity.MyWebActivity;
import com.welmevel.rightbe.common.banner.BannerView;
import com.welmevel.rightbe.common.customview.CustomDialog;
import com.welmevel.rightbe.common.customview.PublishSelectPicPopupWindow;
import com.welmevel.rightbe.common.expandabletextview.ExpandableTextView;
import com.welmevel.rightbe.gsonmodel.BannerModel;
import com.welmevel.rightbe.gsonmodel.CommonModel;
import com.welmevel.rightbe.gsonmodel.DryCommentModel;
import com.welmevel.rightbe.gsonmodel.LangInfoModel;
import com.welmevel.rightbe.gsonmodel.ThirdDataNameModel;
import com.welmevel.rightbe.https.HttpCallBack;
import com.welmevel.rightbe.https.HttpsUtils;
import com.welmevel.rightbe.lang.activity.LangCommentActivity;
import com.welmevel.rightbe.lang.activity.LangDetailActivity;
import com.welmevel.rightbe.lang.activity.SelfImagePreviewActivity;
import com.welmevel.rightbe.lang.activity.ThirdLangActivity;
import com.welmevel.rightbe.lang.activity.UserLangActivity;
import com.welmevel.rightbe.login.LoginActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Fragment whose view tree is built once and then reused; list, bannerList and viewList live as
 * long as the fragment instance, not the view.
 */
public class TopicFragment extends BaseAnalyticsFragment {
    /**
     * Inflated on the first onCreateView and returned again on later calls, so all setup under the
     * null check runs only once per fragment instance.
     */
    private View rootView;
    private ListView listview;

    private List<View> viewList;
    private List<BannerModel> bannerList;

    private AVLoadingIndicatorView avi;

    private MyAdapter adapter;
    private RefreshLayout mRefreshLayout;

    /**
     * Page to request next. 0 means a first-page load: banners are fetched, the stored last-id key
     * is cleared, and the list scrolls to the top. It is incremented on the UI thread after every
     * response whose flag is "1", even one with no entries.
     */
    private int pageindex = 0;
    /**
     * Page size sent as pageRecord with every feed request.
     */
    private static final int Records = 12;
    /**
     * Entries in display order; adapter rows, view tags and click handlers all index into it. A
     * refresh clears and refills it, and a load-more appends to it.
     */
    private List<LangInfoModel> list;
    private boolean isHasMore = false;
    /**
     * Width and height for single-image rows, set by calculateImageWidth; both are also passed to
     * the image preview and the image banner.
     */
    private int imgW = 0, imgH = 0;
    /**
     * When 1, the adapter adds the banner row at position 0 and every entry row is shifted down by
     * one; when 0, rows map one to one onto list.
     */
    public int type = 1;
    public String userid = null;

    /**
     * Used with screenWidth to size the banner row in getView.
     */
    private float density = 0;
    private int screenWidth = 0;

    /**
     * Set each time getView draws the banner row; upateBannerUI hands its pages to it only while
     * it is non-null.
     */
    BannerView bannerView = null;


    /**
     * Screen width can change with the configuration, so image sizes are recomputed; rows already
     * on screen pick up the new imgH the next time getView binds them.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        calculateImageWidth();
    }

    /**
     * Derives the single-image size from the screen width minus the horizontal padding on both
     * sides, and keeps the width and density for banner sizing.
     */
    private void calculateImageWidth() {
        int scrWidth = ScreenUtils.getScreenWidth(getActivity());
        density = ScreenUtils.getScreenDensity(getActivity());
        int padding = getResources().getDimensionPixelSize(R.dimen.paddingLR);

        imgW = scrWidth - padding * 2;
        // Example: a 1080 px screen with 45 px padding gives imgW 990, and 990 / 1.7647059 rounds
        // to imgH 561.
        imgH = Math.round(imgW / 1.7647059f);

        screenWidth = scrWidth;
    }


    /**
     * Image sizes are recomputed on every call, while view lookup, adapter and listener setup
     * happen only when rootView is still null.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        calculateImageWidth();

        if (rootView == null) {
            rootView = inflater.inflate(R.layout.topic_layout, container, false);
            int scrWidth = ScreenUtils.getScreenWidth(getActivity());
            density = ScreenUtils.getScreenDensity(getActivity());
            screenWidth = scrWidth;

            avi = (AVLoadingIndicatorView) rootView.findViewById(R.id.avi);

            // A newly built view always starts from the first page, even if list still holds
            // entries from an earlier view.
            pageindex = 0;
            if (list == null) list = new ArrayList<>();
            if (viewList == null) viewList = new ArrayList<>();
            if (bannerList == null) bannerList = new ArrayList<>();
            // Labels for the share menu: two share targets followed by a cancel entry. Built only
            // once.
            if (nameList == null) {
                nameList = new ArrayList<>();
                nameList.add("分享给微信好友");
                nameList.add("分享到微信朋友圈");
                nameList.add("取消");
            }

            listview = (ListView) rootView.findViewById(R.id.lang_listview);
            adapter = new MyAdapter();
            listview.setAdapter(adapter);
            // Row clicks open the entry detail. The row position is turned into a list index
            // before onClickDetail looks it up.
            listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Log.e("TAG", "position=" + position);
                    if (list == null) return;
                    if (list.size() == 0) return;
                    // With the banner header, row 1 is list index 0, so one is subtracted.
                    if (type == 1) position--;
                    // A click on the banner row itself gives -1 here and is clamped to 0, which
                    // opens the first entry.
                    if (position < 0) position = 0;
                    onClickDetail(position);
                }
            });


            mRefreshLayout = (RefreshLayout) rootView.findViewById(R.id.refreshLayout);
            // The header supports horizontal drag; the footer stays fixed behind the list while
            // loading more.
            mRefreshLayout.setRefreshHeader(new BezierRadarHeader(getActivity()).setEnableHorizontalDrag(true));
            mRefreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()).setSpinnerStyle(SpinnerStyle.FixedBehind));

            mRefreshLayout.setPrimaryColors(AppThemeUtils.getInstance().getRefreshBackgroundColor(),
                    AppThemeUtils.getInstance().getRefreshAccessColor());

            mRefreshLayout.setEnableRefresh(true);
            mRefreshLayout.setEnableLoadMore(true);

            // A pull-down, or autoRefresh from updateFirstPage or getFirstData, restarts from page
            // 0. getData later tells this apart from load-more by the refresh state.
            mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(final RefreshLayout refreshLayout) {
                    pageindex = 0;
                    getData();
                }
            });
            // Load-more keeps pageindex as the last successful response left it, so the next page
            // is requested.
            mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore(RefreshLayout refreshLayout) {
                    getData();
                }
            });

            topic_layout = (RelativeLayout) rootView.findViewById(R.id.topic_layout);
            topic_layout.setBackgroundColor(AppThemeUtils.getInstance().getBackgroundColor());
            listview.setBackgroundColor(AppThemeUtils.getInstance().getBackgroundColor());
            listview.setDivider(new ColorDrawable(AppThemeUtils.getInstance().getBackgroundColor()));
            // Divider height is 10 dp in pixels; at density 3 that is 30 px.
            listview.setDividerHeight((int) (ScreenUtils.getScreenDensity(CustomApplication.mContext) * 10));

            // First load, started right after the views and listeners exist; getData returns early
            // if listview is null.
            getData();
        } else {
            // A view can have only one parent, so the reused rootView is detached from its old
            // container before the fragment returns it again.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    /**
     * The share-result receiver is registered here, before any view exists, and unregistered in
     * onDestroy, so it is active for the fragment's whole life and not only while its view is
     * attached.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        registerBroadcast();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Pairs with registerBroadcast in onCreate; both use the activity's LocalBroadcastManager
        // instance.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mItemViewListClickReceiver);

    }

    /**
     * Listens only for the "WXShareResult" local action; other actions sent through
     * LocalBroadcastManager never reach the receiver.
     */
    private void registerBroadcast() {
        LocalBroadcastManager instance = LocalBroadcastManager.getInstance(getActivity());
        IntentFilter filter = new IntentFilter();
        filter.addAction("WXShareResult");
        instance.registerReceiver(mItemViewListClickReceiver, filter);
    }


    /**
     * When a share result arrives, reports the share of mLangInfoModel to the server and, on a "1"
     * flag, raises the local share count and redraws the list.
     */
    BroadcastReceiver mItemViewListClickReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            System.out.println("OK");

            if (intent.getAction().equals("WXShareResult")) {
                // Without a current shared entry there is nothing to report, and no request is
                // sent.
                if (mLangInfoModel == null) return;
                HashMap<String, String> params = new HashMap<>();
                // Reads the token without checking login first, so this path expects
                // CustomApplication.loginModel to be set.
                params.put("token", CustomApplication.loginModel.getToken());
                params.put("id", mLangInfoModel.getLangid());
                HttpsUtils.miniAppDo(params, "miniapp/langappid/sharelanginfo.do", new HttpCallBack() {
                    @Override
                    public void onSuccess(String response) {
                        // The loading indicator is hidden on both success and error.
                        avi.hide();

                        CommonModel commonModel = GsonTools.getCommonModel(response);
                        if (commonModel.getFlag().equals("1")) {
                            // The count is raised locally by one instead of reloading, so a share
                            // count of 4 shows 5 after a successful report.
                            mLangInfoModel.setSharecount(mLangInfoModel.getSharecount() + 1);
                            // The entry is written back only if list still contains it; after a
                            // refresh the index may be -1 and the write is skipped.
                            int index = list.indexOf(mLangInfoModel);
                            if (index >= 0) {
                                list.set(index, mLangInfoModel);
                            }

                            // The HTTP callback may not be on the UI thread, so the redraw goes
                            // through update.
                            update();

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
     * Posts notifyDataSetChanged to the UI thread; does nothing once the fragment is detached and
     * getActivity returns null.
     */
    private void update() {
        if (getActivity() == null) return;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {

                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Triggers the refresh header animation, which calls onRefresh, which resets pageindex and
     * calls getData. Does nothing before the views are created.
     */
    public void updateFirstPage() {
        if (getActivity() == null) return;
        if (mRefreshLayout != null) {
            mRefreshLayout.autoRefresh();
        }
    }

    /**
     * With an empty list, starts a full refresh. Otherwise it keeps the loaded entries and only
     * scrolls to the first row when isGoToTop is true; a false flag then does nothing.
     */
    public void getFirstData(boolean isGoToTop) {
        if (getActivity() == null) return;
        if (listview == null) return;
        if (list == null) return;
        if (list.size() == 0) {
            if (mRefreshLayout != null) {
                pageindex = 0;
                mRefreshLayout.autoRefresh();
            }
        } else {
            if (isGoToTop) {
                listview.setSelection(0);
            }
        }
    }

    /**
     * Loads one page of the feed. The body runs on a new thread so cache parsing and request setup
     * stay off the UI thread; every change to list and the refresh layout is posted back with
     * runOnUiThread.
     */
    private void getData() {
        // Guards against calls made before onCreateView has found the list view.
        if (listview == null) return;
        new Thread() {
            @Override
            public void run() {
                super.run();

                // Banners are only fetched along with the first page, so load-more never touches
                // them.
                if (pageindex == 0) {
                    updateBanner();
                }

                // Shows the cached first page at once when nothing is displayed yet. The server
                // response replaces it later, because a non-loading state clears list before
                // adding results.
                if (list.size() == 0) {
                    if (pageindex == 0) {
                        String data = null;
                        if (type == 0) {
                            data = SPManageUtils.getInstance(CustomApplication.mContext).getSPString("LatestTopicData", "");
                        } else if (type == 1) {
                            data = SPManageUtils.getInstance(CustomApplication.mContext).getSPString("LatestTopicData", "");
                        }
                        if (!CommonUtils.isEmpty(data)) {
                            // The cached string is the raw body of an earlier first-page response,
                            // so it is parsed the same way as a live one.
                            final List<LangInfoModel> tempList = CommonUtils.formatLangInfoList(GsonTools.getUserLangInfoModel(data));
                            if (getActivity() == null) return;
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Both the add and the redraw happen on the UI thread, because
                                    // the adapter reads list there.
                                    if (tempList != null && tempList.size() > 0) {
                                        list.addAll(tempList);
                                    }
                                    adapter.notifyDataSetChanged();
                                }
                            });
                        }
                    }
                }

                // The token is added only for a logged-in user; the feed is also requested without
                // one.
                final HashMap<String, String> params = new HashMap<>();
                if (CommonUtils.isLogin()) {
                    params.put("token", CommonUtils.formatString(CustomApplication.loginModel.getToken()));
                }
                params.put("type", "0");
                // Load-more uses the id saved from the last entry of the previous page when one
                // exists. Example: if page 1 ended with id 880, the next request sends pageIndex 0
                // and contentId 880 instead of pageIndex 2; with no saved id the numeric pageindex
                // is sent.
                if (pageindex > 0) {
                    String lastid = SPManageUtils.getInstance(CustomApplication.mContext).getSPString(CommonUtils.getKey(5), "");
                    if (CommonUtils.isEmpty(lastid)) {
                        params.put("pageIndex", pageindex + "");
                    } else {
                        params.put("pageIndex", "0");
                        params.put("contentId", lastid);
                    }
                } else {
                    // A refresh clears the saved last id, so the following load-more does not
                    // continue from an old position.
                    SPManageUtils.getInstance(CustomApplication.mContext).putSPString(CommonUtils.getKey(5), "");
                    params.put("pageIndex", pageindex + "");
                }
                params.put("pageRecord", Records + "");

                // The same callback serves refresh and load-more; what it does to list depends on
                // the refresh layout state when the response arrives.
                HttpsUtils.miniAppDo(params, "miniapp/langappid/gettopic.do", new HttpCallBack() {
                    @Override
                    public void onSuccess(final String response) {
                        final CommonModel commonModel = GsonTools.getCommonModel(response);
                        if (commonModel.getFlag().equals("1")) {
                            final List<LangInfoModel> tempList = CommonUtils.formatLangInfoList(GsonTools.getUserLangInfoModel(response));
                            if (tempList != null && tempList.size() > 0) {
                                // The id of the last entry in this page is saved as the anchor for
                                // the next load-more request.
                                LangInfoModel model = tempList.get(tempList.size() - 1);
                                SPManageUtils.getInstance(CustomApplication.mContext).putSPString(CommonUtils.getKey(5), model.getId() + "");
                            }

                            // The fragment may have been detached while the request was running;
                            // then the response is dropped without touching any views.
                            if (getActivity() == null) return;
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The Loading state means this answers a load-more, so results
                                    // are appended. Any other state is a refresh or the first
                                    // load, so the list is cleared first.
                                    if (mRefreshLayout.getState() == RefreshState.Loading) {
                                        mRefreshLayout.finishLoadMore();
                                    } else {
                                        // Clearing here, just before the new page is added, also
                                        // removes the cached entries shown by the earlier step.
                                        list.clear();
                                        mRefreshLayout.finishRefresh();
                                    }

                                    if (tempList != null && tempList.size() > 0) {
                                        // Only non-empty first-page responses are cached, so an
                                        // empty result never overwrites the cached feed.
                                        if (pageindex == 0) {
                                            if (type == 0) {
                                                SPManageUtils.getInstance(CustomApplication.mContext).putSPString("LatestTopicData", response);
                                            } else if (type == 1) {
                                                SPManageUtils.getInstance(CustomApplication.mContext).putSPString("LatestTopicData", response);
                                            }
                                        }
                                        if (tempList.size() > 0) {
                                            mRefreshLayout.setEnableLoadMore(true);
                                        } else {
                                            mRefreshLayout.setEnableLoadMore(false);
                                        }
                                        list.addAll(tempList);
                                    } else {
                                        // An empty page turns off load-more until the next
                                        // successful non-empty response turns it back on.
                                        isHasMore = false;
                                        mRefreshLayout.setEnableLoadMore(false);
                                    }

                                    adapter.notifyDataSetChanged();
                                    // After a first-page load the list jumps back to its top row.
                                    if (pageindex == 0) {
                                        listview.setSelection(0);
                                    }
                                    // Runs after list has been updated on the UI thread, so the
                                    // next getData call on this thread sees the advanced page.
                                    pageindex++;
                                }
                            });


                        } else {
                            // A response without a "1" flag still ends the refresh or load-more
                            // animation, and then CustomApplication.showTip shows the response to
                            // the user.
                            if (getActivity() == null) return;
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    if (mRefreshLayout.getState() == RefreshState.Loading) {
                                        mRefreshLayout.finishLoadMore();
                                    } else {
                                        mRefreshLayout.finishRefresh();
                                    }

                                    CustomApplication.showTip(commonModel, getActivity());
                                }
                            });

                        }

                    }

                    // On a network error only the spinner is stopped; list and pageindex stay as
                    // they were, so the next pull repeats the same page.
                    @Override
                    public void onError(String error) {
                        if (getActivity() == null) return;
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (mRefreshLayout.getState() == RefreshState.Loading) {
                                    mRefreshLayout.finishLoadMore();
                                } else {
                                    mRefreshLayout.finishRefresh();
                                }
                            }
                        });
                    }
                });
            }
        }.start();

    }

    /**
     * Popup whose buttons are handled by itemsOnClick; it is dismissed before the share is sent.
     */
    private PublishSelectPicPopupWindow menuWindow;
    private List<String> nameList;
    private RelativeLayout topic_layout;

    /**
     * Opens the full-screen image preview for a single-image row; the clicked view's tag holds the
     * list index and a 1-based image number.
     */
    private void onClickImageView(View v) {
        if (list == null) return;
        if (list.size() == 0) return;
        if (getActivity() == null) return;
        // The global flag is set before the preview starts; while it stays set, more taps return
        // early, so only one preview opens.
        if (CustomApplication.isWatchingImg) return;
        CustomApplication.isWatchingImg = true;


        // Example: tag "3,1" gives list entry 3 and preview position 0, since the image number is
        // 1-based.
        List<String> tags = CommonUtils.stringToArrayList(v.getTag().toString());
        LangInfoModel model = list.get(Integer.valueOf(tags.get(0)));
        int position = Integer.valueOf(tags.get(1)) - 1;

        Intent intent = new Intent(getActivity(), SelfImagePreviewActivity.class);
        intent.putExtra("position", position);
        intent.putExtra("isListImg", true);
        intent.putExtra("imgs", model.getImg());
        int[] location = new int[2];
        v.getLocationInWindow(location); //获取在当前窗口内的绝对坐标
        int viewX = location[0];//获取X点(左上角那个点)
        // The starting point is the view's top-left corner in window coordinates, moved 20 dp up;
        // at density 3 that is 60 px.
        int viewY = location[1] - (int) (ScreenUtils.getScreenDensity(CustomApplication.mContext) * 20);//获取Y点(左上角那个点)
        intent.putExtra("viewX", viewX);
        intent.putExtra("viewY", viewY);
        intent.putExtra("imgW", imgW);
        intent.putExtra("imgH", imgH);
        getActivity().startActivity(intent);
        // Passing 0 for both animations turns off the default activity transition.
        getActivity().overridePendingTransition(0, 0);

    }

    /**
     * Opens the author's page for the entry. Indices at or beyond the list size are ignored,
     * because rows may be bound to entries that a refresh has since cleared.
     */
    private void onClickUser(int position) {
        if (getActivity() == null) return;
        if (list == null) return;
        if (list.size() == 0) return;
        if (position >= list.size()) return;
        LangInfoModel model = list.get(position);
        Intent intent = new Intent(getActivity(), UserLangActivity.class);
        intent.putExtra("userid", model.getUserid());
        // type 1 is sent to the user page together with the author's id and nickname as its title.
        intent.putExtra("type", 1);
        intent.putExtra("title", model.getNickname());
        startActivity(intent);
    }

    /**
     * Users who are not logged in are sent to the login screen. Otherwise a confirm dialog is
     * shown, and only its positive button calls deleteIndex.
     */
    private void onClickDelete(final int position) {
        if (getActivity() == null) return;
        if (list == null) return;
        if (list.size() == 0) return;
        if (!CommonUtils.isLogin()) {
            startActivity(new Intent(getActivity(), LoginActivity.class));
            return;
        }


        CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
        builder.setTitle("温馨提示");
        builder.setMessage("确定要删除？");
        builder.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        deleteIndex(position);
                    }
                });
        builder.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        builder.create().show();

    }

    /**
     * Removes the entry from list and redraws before the delete request is sent; the server's
     * answer, success or error, does not change the list. position must be a valid list index.
     */
    private void deleteIndex(int position) {
        LangInfoModel model = list.get(position);
        HashMap<String, String> params = new HashMap<>();
        params.put("token", CustomApplication.loginModel.getToken());
        params.put("id", model.getLangid());

        // Removing before the request means the row disappears at once, and every later row moves
        // up by one index.
        list.remove(position);
        adapter.notifyDataSetChanged();

        HttpsUtils.miniAppDo(params, "miniapp/langappid/deletelanginfo.do", new HttpCallBack() {
            @Override
            public void onSuccess(String response) {

            }

            @Override
            public void onError(String error) {

            }
        });
    }

    /**
     * Opens the detail screen with the whole model serialized into the bundle under "model".
     */
    private void onClickCare(int position) {
        if (getActivity() == null) return;
        if (list == null) return;
        if (list.size() == 0) return;
        LangInfoModel model = list.get(position);
        Intent intent = new Intent(getActivity(), LangDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("model", model);
        intent.putExtras(bundle);
        startActivity(intent);

    }

    /**
     * Opens the detail screen for a list index. The bounds check drops stale indices from row tags
     * after the list has shrunk.
     */
    private void onClickDetail(int position) {
        if (getActivity() == null) return;
        if (list == null) return;
        if (list.size() == 0) return;
        if (position >= list.size()) return;
        LangInfoModel model = list.get(position);
        Intent intent = new Intent(getActivity(), LangDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("model", model);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Opens the detail screen with the "share" flag set, so the share step takes place in that
     * activity and not in this fragment.
     */
    private void onClickShare(int position, final View v) {
        if (getActivity() == null) return;
        if (list == null) return;
        if (list.size() == 0) return;
        LangInfoModel model = list.get(position);
        Intent intent = new Intent(getActivity(), LangDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("model", model);
        bundle.putBoolean("share", true);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Toggles the collected state. Uncollect updates the row first and then tells the server;
     * collect goes through AppCommon.showCollection and changes the row only after it reports
     * success.
     */
    private void onClickCollect(final int position) {
        if (getActivity() == null) return;
        if (list == null) return;
        if (list.size() == 0) return;
        if (!CommonUtils.isLogin()) {
            startActivity(new Intent(getActivity(), LoginActivity.class));
            return;
        }
        final LangInfoModel model = list.get(position);
        // Uncollect path: the flag and count change locally before the request, and the response
        // is only logged.
        if (model.iscollect()) {
            model.setIscollect(false);
            // The count is never taken below zero, so an entry showing 0 stays at 0.
            if (model.getCollectcount() > 0) {
                model.setCollectcount(model.getCollectcount() - 1);
            }
            list.set(position, model);
            adapter.notifyDataSetChanged();

            HashMap<String, String> params = new HashMap<>();
            params.put("token", CustomApplication.loginModel.getToken());
            params.put("id", model.getLangid());
            HttpsUtils.miniAppDo(params, "miniapp/langappid/cancleCollect.do", new HttpCallBack() {
                @Override
                public void onSuccess(String response) {
                    Log.e("TAG", "笔芯结果：" + response);
                }

                @Override
                public void onError(String error) {

                }
            });
        } else {
            // The "1" argument and the entry id are passed on; the callback decides whether the
            // row changes at all.
            AppCommon.showCollection(getActivity(), model.getLangid(), "1", new CollectionCallBack() {
                @Override
                public void onResult(boolean isSuccess) {
                    // A failed or cancelled collect leaves the model unchanged.
                    if (isSuccess == false) return;
                    if (getActivity() == null) return;
                    // The callback may arrive off the UI thread, so the model and adapter are
                    // updated in a posted runnable.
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
            });
        }

    }

    /**
     * Toggles like on an entry, also reached by double-tapping its text. Both directions update
     * the model and redraw before the request, and neither response changes it back.
     */
    private void onClickLike(final int position) {
        if (getActivity() == null) return;
        if (list == null) return;
        if (list.size() == 0) return;
        if (!CommonUtils.isLogin()) {
            startActivity(new Intent(getActivity(), LoginActivity.class));
            return;
        }

        final LangInfoModel model = list.get(position);
        // Unlike path: clears the flag and lowers the count by one, never below zero.
        if (model.islike()) {
            model.setIslike(false);
            if (model.getLikecount() > 0) {
                model.setLikecount(model.getLikecount() - 1);
            }
            list.set(position, model);
            adapter.notifyDataSetChanged();

            HashMap<String, String> params = new HashMap<>();
            params.put("token", CustomApplication.loginModel.getToken());
            params.put("id", model.getLangid());
            HttpsUtils.miniAppDo(params, "miniapp/langappid/canclelike.do", new HttpCallBack() {
                @Override
                public void onSuccess(String response) {
                    Log.e("TAG", "笔芯结果：" + response);
                }

                @Override
                public void onError(String error) {

                }
            });
        } else {
            // Like path: raises the count by one at once, so 7 likes show 8 before the server
            // replies.
            model.setIslike(true);
            model.setLikecount(model.getLikecount() + 1);
            list.set(position, model);
            adapter.notifyDataSetChanged();

            HashMap<String, String> params = new HashMap<>();

            params.put("token", CustomApplication.loginModel.getToken());
            params.put("id", model.getLangid());
            // The like request sends type "1" and answerid "0" next to the entry id.
            params.put("type", "1");
            params.put("answerid", "0");


            HttpsUtils.miniAppDo(params, "miniapp/langappid/langcl.do", new HttpCallBack() {
                @Override
                public void onSuccess(String response) {

                }

                @Override
                public void onError(String error) {

                }
            });
        }


    }

    /**
     * Entry that shareToWX sends and that the share-result receiver reports; both read this field
     * when they run.
     */
    private LangInfoModel mLangInfoModel;

    /**
     * Sends the entry title as a plain-text WeChat message. i equal to 0 picks the timeline scene;
     * any other value picks a direct chat.
     */
    private void shareToWX(int i) {
        // 初始化一个WXTextObject对象，填写分享的文本内容
        WXTextObject textObj = new WXTextObject();
        textObj.text = mLangInfoModel.getTitle();

        // 用WXTextObject对象初始化一个WXMediaMessage对象
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObj;

        msg.description = mLangInfoModel.getTitle();

        // 构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction string becomes "text" followed by the current milliseconds.
        req.transaction = buildTransaction("text"); // transaction字段用于唯一标识一个请求
        req.message = msg;
        req.scene = i == 0 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;

        // 调用api接口，发送数据到微信
        CustomApplication.mWxApi.sendReq(req);
    }

    // 构造一个用于请求的唯一标识
    private String buildTransaction(final String type) {
        // With type "text" at 1700 ms the result is "text1700"; with null it is just "1700".
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * first_button sends to a chat (shareToWX(1)) and second_button to the timeline
     * (shareToWX(0)); any other id only closes the popup.
     */
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {

        public void onClick(View v) {
            menuWindow.dismiss();
            switch (v.getId()) {
                case R.id.first_button:
                    shareToWX(1);
                    break;
                case R.id.second_button:
                    shareToWX(0);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Called from getData's worker thread on first-page loads. When nothing is loaded yet it first
     * fills bannerList from the cache or a built-in text banner, then always asks the server and
     * rebuilds the pages if the server returns banners.
     */
    private void updateBanner() {
        Log.e("TAG", "首次从缓存里面获取数据Banner");
        if (bannerList == null) bannerList = new ArrayList<>();
        // The cache and the fallback are used only while bannerList is empty, so later refreshes
        // keep the current banners until the server replies.
        if (bannerList.size() == 0) {
            String data = SPManageUtils.getInstance(CustomApplication.mContext).getSPString("CommentBannerData", "");
            if (!CommonUtils.isEmpty(data)) {
                final List<BannerModel> tempList = GsonTools.getBannerModel(data);
                // A cached response that yields no banners is replaced by one built-in text banner
                // of type 0.
                if (tempList != null && tempList.size() > 0) {
                    bannerList.addAll(tempList);
                } else {
                    BannerModel model = new BannerModel();
                    model.setType((byte) 0);
                    model.setSourceid("");
                    model.setContent("对自己好点，因为一辈子不长；对身边的人好点，因为下辈子不一定能够遇见！");
                    model.setImg("http://image.banner-host.example/wordbg181012.png");

                    model.setFontcolor("000000");
                    model.setFontname("");
                    model.setFontsize(18.0f);

                    bannerList.add(model);
                }

                String data1 = SPManageUtils.getInstance(CustomApplication.mContext).getSPString("ThirdDataName", "");
                if (!CommonUtils.isEmpty(data1)) {
                    List<ThirdDataNameModel> list = GsonTools.getThirdDataNameModel(data1);
                    if (list != null && list.size() > 0) {
                        // Each stored third-party entry becomes a type -100 banner. Because each
                        // is inserted at index 0, stored entries A, B end up as B, A ahead of the
                        // other banners.
                        for (ThirdDataNameModel tModel : list) {
                            BannerModel bModel = new BannerModel();
                            bModel.setType((byte) -100);
                            bModel.setTypeid(tModel.getId());
                            bModel.setName(tModel.getName());
                            bModel.setImg(tModel.getBgurl());

                            bModel.setFontcolor("000000");
                            bModel.setFontname("");
                            bModel.setFontsize(18.0f);

                            bannerList.add(0, bModel);
                        }
                    }
                }

                // Pages are rebuilt from the cached banners at once, without waiting for the
                // network.
                upateBannerUI();
            } else {
                // No cache at all: the same built-in text banner is used, and the stored
                // third-party entries are still placed in front of it.
                BannerModel model = new BannerModel();
                model.setType((byte) 0);
                model.setSourceid("");
                model.setContent("对自己好点，因为一辈子不长；对身边的人好点，因为下辈子不一定能够遇见！");
                model.setImg("http://image.banner-host.example/wordbg181012.png");

                model.setFontcolor("000000");
                model.setFontname("");
                model.setFontsize(18.0f);

                bannerList.add(model);

                String data1 = SPManageUtils.getInstance(CustomApplication.mContext).getSPString("ThirdDataName", "");
                if (!CommonUtils.isEmpty(data1)) {
                    List<ThirdDataNameModel> list = GsonTools.getThirdDataNameModel(data1);
                    if (list != null && list.size() > 0) {
                        for (ThirdDataNameModel tModel : list) {
                            BannerModel bModel = new BannerModel();
                            bModel.setType((byte) -100);
                            bModel.setTypeid(tModel.getId());
                            bModel.setName(tModel.getName());
                            bModel.setImg(tModel.getBgurl());

                            bModel.setFontcolor("000000");
                            bModel.setFontname("");
                            bModel.setFontsize(18.0f);

                            bannerList.add(0, bModel);
                        }
                    }
                }

                upateBannerUI();
            }
        }

        // The server request runs whether or not a cache was used, so a fresh banner set can
        // replace the cached one.
        HashMap<String, String> params = new HashMap<>();
        if (CommonUtils.isLogin()) {
            params.put("token", CommonUtils.formatString(CustomApplication.loginModel.getToken()));
        }
        params.put("type", "2");
        HttpsUtils.miniAppDo(params, "miniapp/langappid/getbanner.do", new HttpCallBack() {
            @Override
            public void onSuccess(String response) {
                Log.e("TAG", "轮播数据：" + response);
                CommonModel commonModel = GsonTools.getCommonModel(response);
                if (commonModel.getFlag().equals("1")) {
                    final List<BannerModel> tempList = GsonTools.getBannerModel(response);
                    // An empty or unparsable banner list keeps whatever is shown, and a non-empty
                    // one is cached for the next start.
                    if (tempList != null && tempList.size() > 0) {
                        SPManageUtils.getInstance(CustomApplication.mContext).putSPString("CommentBannerData", response);

                        // The server list replaces the current banners entirely, then the
                        // third-party banners are put in front again, so they are not doubled.
                        bannerList.clear();
                        bannerList.addAll(tempList);

                        String data1 = SPManageUtils.getInstance(CustomApplication.mContext).getSPString("ThirdDataName", "");
                        if (!CommonUtils.isEmpty(data1)) {
                            List<ThirdDataNameModel> list = GsonTools.getThirdDataNameModel(data1);
                            if (list != null && list.size() > 0) {
                                for (ThirdDataNameModel tModel : list) {
                                    BannerModel bModel = new BannerModel();
                                    bModel.setType((byte) -100);
                                    bModel.setTypeid(tModel.getId());
                                    bModel.setName(tModel.getName());
                                    bModel.setImg(tModel.getBgurl());

                                    bModel.setFontcolor("000000");
                                    bModel.setFontname("");
                                    bModel.setFontsize(18.0f);

                                    bannerList.add(0, bModel);
                                }
                            }
                        }

                        upateBannerUI();
                    }
                }
            }

            @Override
            public void onError(String error) {
                // A failed banner request is only logged; the current banners stay.
                Log.e("TAG", "轮播数据失败：" + error);
            }
        });
    }

    /**
     * Turns bannerList into page views on the UI thread and hands them to bannerView when the
     * banner row exists.
     */
    private void upateBannerUI() {
        if (getActivity() == null) return;
        if (viewList == null) viewList = new ArrayList<>();

        // Pages are built even before the banner row exists. getView applies viewList once
        // that row is drawn.

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // viewList is rebuilt from scratch on every call, so it always has exactly one
                // page per banner.
                viewList.clear();
                for (int i = 0; i < bannerList.size(); i++) {
                    // Stops adding pages once the fragment is detached, since each view needs the
                    // activity as its context.
                    if (getActivity() == null) continue;

                    BannerModel model = bannerList.get(i);

                    RelativeLayout layout = new RelativeLayout(getActivity());
                    ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                    layout.setLayoutParams(layoutParams);
                    layout.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());

                    ImageView imageView = new ImageView(getActivity());
                    ViewGroup.LayoutParams imgParm = new ViewGroup.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                    imageView.setLayoutParams(imgParm);
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

                    imageView.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());

                    RequestOptions options = new RequestOptions()
                            .error(AppThemeUtils.getInstance().getDefaultImageBg());
                    // Images get 25 px rounded corners; if loading fails, the theme's default
                    // image is shown.
                    options = options.bitmapTransform(new RoundedCorners(25));
                    // A banner without an image uses the same fixed background as the built-in
                    // text banner.
                    if (CommonUtils.isEmpty(model.getImg())) {
                        Glide.with(getActivity()).
                                load("http://image.banner-host.example/wordbg181012.png").
                                apply(options).
                                placeholder(AppThemeUtils.getInstance().getDefaultImageBg()).
                                dontAnimate().
                                into(imageView);
                    } else {
                        Glide.with(getActivity()).
                                load(model.getImg()).
                                apply(options).
                                placeholder(AppThemeUtils.getInstance().getDefaultImageBg()).
                                dontAnimate().
                                into(imageView);
                    }
                    layout.addView(imageView);

                    // Types 0, 2 and 4 carry text drawn over the image; other types show only the
                    // image.
                    if (model.getType() == 0 || model.getType() == 2 || model.getType() == 4) {
                        TextView textView = new TextView(getActivity());
                        ViewGroup.LayoutParams txtParm = new ViewGroup.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                        textView.setLayoutParams(txtParm);
                        textView.setTag(i);
                        // The stored font size is reduced by 2, so the built-in 18 shows as 16; a
                        // missing size also gives 16.
                        if (model.getFontsize() == null) {
                            textView.setTextSize(16);
                        } else {
                            textView.setTextSize(model.getFontsize() - 2);
                        }
                        textView.setText(CommonUtils.formatString(model.getContent()));
                        textView.setGravity(Gravity.CENTER);
                        // fontcolor holds hex digits without "#"; "000000" becomes "#000000", and
                        // an empty value falls back to black.
                        if (CommonUtils.isEmpty(model.getFontcolor())) {
                            textView.setTextColor(Color.parseColor("#000000"));
                        } else {
                            textView.setTextColor(Color.parseColor("#" + model.getFontcolor()));
                        }
                        textView.setBackgroundColor(Color.parseColor("#00000000"));
                        // Padding is in raw pixels, and text is cut to two lines with an ellipsis.
                        textView.setPadding(22, 45, 22, 45);
                        textView.setLineSpacing(10, 1);
                        textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD_ITALIC));
                        textView.getPaint().setFakeBoldText(true);
                        textView.setMaxLines(2);
                        textView.setEllipsize(TextUtils.TruncateAt.END);
                        layout.addView(textView);
                    }

                    // The page's index in bannerList is kept as its tag, so onClickBanner can find
                    // the banner that was tapped.
                    layout.setTag(i);
                    layout.setClickable(true);
                    layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Log.e("TAG", "点击：" + v.getTag());
                            onClickBanner((Integer) v.getTag());
                        }
                    });
                    viewList.add(layout);
                }
                if (bannerView != null) {
                    bannerView.setViewList(viewList);
                }
            }
        });
    }

    /**
     * Acts on a banner tap by type: 2 loads a comment, 1 opens content as a web page URL, 4 loads
     * an entry, and -100 opens the third-party list. Type 0 and any other type do nothing.
     */
    private void onClickBanner(final int position) {
        if (bannerList == null) return;
        // The index comes from a page tag and may be outside a list that has been rebuilt since,
        // so it is checked.
        if (bannerList.size() > position) {
            BannerModel model = bannerList.get(position);
            if (model.getType() == 2) {
                if (!CommonUtils.isEmpty(model.getSourceid())) {
                    dealWithComment(model.getSourceid());
                }
            } else if (model.getType() == 1) {
                if (!CommonUtils.isEmpty(model.getContent())) {
                    Intent intent = new Intent(getActivity(), MyWebActivity.class);
                    intent.putExtra("url", model.getContent());
                    startActivity(intent);
                }
            } else if (model.getType() == 4) {
                if (!CommonUtils.isEmpty(model.getSourceid())) {
                    dealWithLang(model.getSourceid());
                }
            } else if (model.getType() == -100) {
                // Third-party banners pass their stored id as "type" and their name as the title
                // extra.
                Intent intent = new Intent(getActivity(), ThirdLangActivity.class);
                intent.putExtra("type", model.getTypeid());
                intent.putExtra("name", model.getName());
                startActivity(intent);
            }
        }
    }

    /**
     * Fetches a comment by id with the loading spinner shown and opens the comment screen with the
     * parsed model. A non-"1" flag shows the server tip instead.
     */
    private void dealWithComment(String commentid) {
        avi.show();
        HashMap<String, String> params = new HashMap<>();

        params.put("id", commentid);
        if (CommonUtils.isLogin()) {
            params.put("token", CommonUtils.formatString(CustomApplication.loginModel.getToken()));
        }
        HttpsUtils.miniAppDo(params, "miniapp/langappid/commentcontent.do", new HttpCallBack() {
            @Override
            public void onSuccess(String response) {
                avi.hide();
                CommonModel commonModel = GsonTools.getCommonModel(response);
                if (commonModel.getFlag().equals("1")) {
                    DryCommentModel model = GsonTools.getCommentModel(response);
                    Intent intent = new Intent(getActivity(), LangCommentActivity.class);
                    intent.putExtra("id", model.getSourceid());
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("DryCommentModel", model);
                    intent.putExtras(bundle);
                    startActivity(intent);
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

    /**
     * Fetches a single entry by id and opens its detail screen only when its status is 1; other
     * statuses close the spinner and do nothing else.
     */
    private void dealWithLang(String conteentid) {
        avi.show();
        HashMap<String, String> params = new HashMap<>();
        params.put("id", conteentid);
        if (CommonUtils.isLogin()) {
            params.put("token", CommonUtils.formatString(CustomApplication.loginModel.getToken()));
        }
        HttpsUtils.miniAppDo(params, "miniapp/langappid/getlanginfo.do", new HttpCallBack() {
            @Override
            public void onSuccess(String response) {
                avi.hide();
                CommonModel commonModel = GsonTools.getCommonModel(response);
                if (commonModel.getFlag().equals("1")) {
                    LangInfoModel model = GsonTools.getLangInfoModel(response);
                    if (model.getStatus() == 1) {
                        Intent intent = new Intent(getActivity(), LangDetailActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("model", model);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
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

    /**
     * Adapter over the fragment's list. With type 1 it has one more row than list, a banner at
     * position 0, and two view types so banner and entry views are never recycled into each other.
     */
    private class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Example: 12 entries with type 1 give 13 rows.
            if (type == 1) {
                return list.size() + 1;
            }
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            // With the header present, row positions are shifted back by one to reach the list
            // index.
            if (type == 0) {
                return list.get(position);
            } else {
                return list.get(position - 1);
            }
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
        public int getViewTypeCount() {
            if (type == 1) {
                return 2;
            }
            return 1;
        }

        /**
         * Type 0 is the banner row and exists only at position 0 with type 1; every other row is
         * type 1.
         */
        @Override
        public int getItemViewType(int position) {
            if (type == 1 && position == 0) {
                return 0;
            }
            return 1;
        }

        /**
         * Binds the banner row or an entry row. Entry rows are rebound fully, and their click
         * views are tagged with the list index, not the row position.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int viewType = getItemViewType(position);
            // The banner row's size and pages are set again each time it is bound.
            if (viewType == 0) {
                if (convertView == null) {
                    convertView = View.inflate(getActivity(), R.layout.banner_item_layout, null);
                }

                // The banner row's view is kept in a field so upateBannerUI can reach it. Until
                // this row is first drawn, bannerView is null and upateBannerUI only builds
                // viewList, which is why the already built viewList is applied here.
                bannerView = (BannerView) convertView.findViewById(R.id.banner);
                RelativeLayout banner_item_layout = (RelativeLayout) convertView.findViewById(R.id.banner_item_layout);
                banner_item_layout.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());
                bannerView.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());
                // Starts the banner's loop again on every bind of this row.
                bannerView.startLoop(true);

                ViewGroup.LayoutParams layoutParams = bannerView.getLayoutParams();
                // Banner width is the screen minus 20 dp and height one third of that: 1080 px at
                // density 3 gives 1020 by 340.
                layoutParams.width = (int) (screenWidth - 20 * density);
                layoutParams.height = (int) ((screenWidth - 20 * density) / 3);
                Log.e("TAG", "--话题：" + layoutParams.width + "——" + layoutParams.height);
                bannerView.setLayoutParams(layoutParams);

                // Applies pages built before this row existed; later changes arrive through
                // upateBannerUI.
                if (viewList != null && viewList.size() > 0) {
                    bannerView.setViewList(viewList);
                }

                return convertView;
            }

            // From here position is a list index, and every tag below carries that index.
            if (type == 1) {
                position = position - 1;
            }
            final LangInfoModel model = list.get(position);

            if (convertView == null) {
                convertView = View.inflate(getActivity(), R.layout.banner_lang_item_layout, null);
            }
            ImageView header_img = (ImageView) convertView.findViewById(R.id.lang_user_header);
            // A reused view without the avatar view is replaced by a newly inflated entry layout
            // before any lookup below.
            if (header_img == null) {
                convertView = View.inflate(getActivity(), R.layout.banner_lang_item_layout, null);
            }
            header_img = (ImageView) convertView.findViewById(R.id.lang_user_header);
            final ImageView private_iconImg = (ImageView) convertView.findViewById(R.id.private_icon);
            // The private icon is shown only when the entry has one, cropped to a circle.
            if (!CommonUtils.isEmpty(model.getPrivateIcon())) {
                private_iconImg.setVisibility(View.VISIBLE);
                RequestOptions options = new RequestOptions();
                CircleTransform circleTransform = new CircleTransform(getActivity());
                options = options.transform(circleTransform);
                Glide.with(getActivity()).
                        load(model.getPrivateIcon()).
                        apply(options).
                        dontAnimate().
                        into(private_iconImg);
            } else {
                private_iconImg.setVisibility(View.GONE);
            }
            ImageView member_iconImg = (ImageView) convertView.findViewById(R.id.lang_member_icon);
            if (!CommonUtils.isEmpty(model.getMemberIcon())) {
                member_iconImg.setVisibility(View.VISIBLE);
                RequestOptions options = new RequestOptions();
                options = options.diskCacheStrategy(DiskCacheStrategy.RESOURCE);
                options = options.fitCenter().centerCrop();
                Glide.with(getActivity()).
                        load(model.getMemberIcon()).
                        apply(options).
                        into(member_iconImg);
            } else {
                // INVISIBLE keeps the member icon's space in the layout, while GONE for the
                // private icon does not.
                member_iconImg.setVisibility(View.INVISIBLE);
            }
            FrameLayout header_layout = (FrameLayout) convertView.findViewById(R.id.lang_user_header_layout);
            // Avatar and nickname taps both read the list index back from their tag and open the
            // author's page.
            header_layout.setTag(position);
            header_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = (int) v.getTag();
                    onClickUser(position);
                }
            });
            TextView nickname_text = (TextView) convertView.findViewById(R.id.lang_user_nickname);
            nickname_text.setTag(position);
            nickname_text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = (int) v.getTag();
                    onClickUser(position);
                }
            });


            TextView time_text = (TextView) convertView.findViewById(R.id.lang_time);
            Button lang_care = (Button) convertView.findViewById(R.id.lang_care);
            lang_care.setTag(position);
            lang_care.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickDetail((int) v.getTag());
                }
            });

            ExpandableTextView lang_desc_text = (ExpandableTextView) convertView.findViewById(R.id.lang_content);
            // The text view reports the index given to it by setText below, so these callbacks
            // receive list indices.
            lang_desc_text.setOnExpandStateChangeListener(new ExpandableTextView.OnExpandStateChangeListener() {
                @Override
                public void onClickContentText(int position1) {
                    onClickDetail(position1);
                }

                @Override
                public void onLongPressContentText(int position1) {
                    // A long press opens the entry menu only for an index still inside the current
                    // list.
                    if (getActivity() == null) return;
                    if (list == null) return;
                    if (list.size() == 0) return;
                    if (position1 >= list.size()) return;
                    LangInfoModel model1 = list.get(position1);
                    AppCommon.showMenu(getActivity(), model1.getTitle(), model1.isOriginal(), model1.getLangid(), model1);
                }

                @Override
                public void onDoubleContentText(int position1) {
                    // A double tap toggles like, the same as pressing the like button.
                    onClickLike(position1);
                }

                @Override
                public void onExpandStateChanged(TextView textView, boolean isExpanded) {

                }
            });


            RequestOptions options = new RequestOptions();
            CircleTransform circleTransform = new CircleTransform(getActivity());
            options = options.transform(circleTransform);
            Glide.with(getActivity()).
                    load(model.getHeader()).
                    apply(options).
                    dontAnimate().
                    into(header_img);
            nickname_text.setText(model.getNickname());
            // The sign, when present, is joined to the time with a middle dot.
            if (!CommonUtils.isEmpty(model.getSign())) {
                time_text.setText(model.getSign() + " · " + model.getTime());
            } else {
                time_text.setText(model.getTime());
            }
            lang_care.setTextColor(AppThemeUtils.getInstance().getLightTextColor());
            lang_care.setText(model.getJoincount() + "人参与");
            // The list index is handed to the text view here; it is what the state-change
            // callbacks above receive.
            lang_desc_text.setText(model.getTitle(), position);


            RelativeLayout item_layout = (RelativeLayout) convertView.findViewById(R.id.lang_item_layout);
            item_layout.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());
            nickname_text.setTextColor(AppThemeUtils.getInstance().getUserNameColorOfWeiJu());
            // Entries with a member icon override the plain nickname color set just above.
            if (!CommonUtils.isEmpty(model.getMemberIcon())) {
                nickname_text.setTextColor(AppThemeUtils.getInstance().getMemberNicknameColor());
            }
            lang_desc_text.mTvContent.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());

            View lang_item_line = convertView.findViewById(R.id.lang_item_line);
            lang_item_line.setBackgroundColor(AppThemeUtils.getInstance().getBackgroundColor());
            time_text.setTextColor(AppThemeUtils.getInstance().getSmallTextColor());

            LinearLayout lang_op_layout = (LinearLayout) convertView.findViewById(R.id.lang_op_layout);
            Button lang_op1 = (Button) convertView.findViewById(R.id.lang_op1);
            // The location button is wired to onClickDelete, so tapping the city and location line
            // opens the delete confirmation.
            lang_op1.setTag(position);
            lang_op1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickDelete((int) v.getTag());
                }
            });
            // The location line is hidden when the entry has no location.
            if (!CommonUtils.isEmpty(model.getLocation())) {
                lang_op_layout.setVisibility(View.VISIBLE);
                lang_op1.setVisibility(View.VISIBLE);
                lang_op1.setText(model.getCity() + "  ·  " + model.getLocation());
            } else {
                lang_op_layout.setVisibility(View.GONE);
                lang_op1.setVisibility(View.GONE);
            }

            FrameLayout up_img_layout = (FrameLayout) convertView.findViewById(R.id.up_img_layout);
            ImageView up_img_1 = (ImageView) convertView.findViewById(R.id.up_img_1);

            ViewGroup.LayoutParams layoutParams = up_img_1.getLayoutParams();
            layoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
            // Single-image height follows imgH, so it follows the latest calculateImageWidth.
            layoutParams.height = imgH;
            up_img_1.setLayoutParams(layoutParams);

            com.welmevel.rightbe.common.ImageBanner.BannerView banner_view = (com.welmevel.rightbe.common.ImageBanner.BannerView) convertView.findViewById(R.id.banner_view);

            ViewGroup.LayoutParams layoutParams1 = banner_view.getLayoutParams();
            layoutParams1.width = FrameLayout.LayoutParams.MATCH_PARENT;

            layoutParams1.height = imgH;
            banner_view.setLayoutParams(layoutParams1);

            TextView img_count_text = (TextView) convertView.findViewById(R.id.img_count);
            // With no image list, all three image views are hidden.
            if (model.getImglist() == null) {
                banner_view.setVisibility(View.GONE);
                up_img_layout.setVisibility(View.GONE);
                img_count_text.setVisibility(View.GONE);
            } else if (model.getImglist().size() > 1 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // the image banner needs the list row position, including the header row
                int tempPosition = position;
                if (type == 1) {
                    tempPosition += 1;
                }
                // On API 21 and above, several images go to the swiping image banner with the row
                // position, and the single-image frame is hidden.
                banner_view.setVisibility(View.VISIBLE);
                img_count_text.setVisibility(View.VISIBLE);
                up_img_layout.setVisibility(View.GONE);
                banner_view.setDataList(model.getImglist(), listview, tempPosition, img_count_text, getActivity(), imgW, imgH, model.getSmallImg());
            } else {
                // Otherwise only the first image is shown; with several images, a count label such
                // as "3张" is added.
                if (model.getImglist().size() > 1) {
                    img_count_text.setVisibility(View.VISIBLE);
                    img_count_text.setText(model.getImglist().size() + "张");
                } else {
                    img_count_text.setVisibility(View.GONE);
                }

                banner_view.setVisibility(View.GONE);
                up_img_layout.setVisibility(View.VISIBLE);
                up_img_layout.setClickable(true);
                // Tag format is "listIndex,1"; onClickImageView splits it and opens the preview at
                // image 0.
                up_img_layout.setTag(position + "," + 1);
                up_img_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.e("TAG", "点击了图片:" + v.getTag());
                        onClickImageView(v);
                    }
                });

                // The first image URL is followed by the entry's small-image suffix, or nothing
                // when that suffix is empty.
                String imgu = model.getImglist().get(0) + CommonUtils.formatString(model.getSmallImg());


                RequestOptions options1 = new RequestOptions().dontAnimate()
                        .placeholder(AppThemeUtils.getInstance().getDefaultBitmap())
                        .error(AppThemeUtils.getInstance().getDefaultBitmap());
                Glide.with(getActivity()).
                        load(imgu).
                        apply(options1).
                        transform(new CenterCrop(), new GlideRoundTransform(getActivity(), 6)).
                        into(up_img_1);
            }

            ImageView share_img = (ImageView) convertView.findViewById(R.id.lang_share_img);
            TextView share_text = (TextView) convertView.findViewById(R.id.lang_share_text);
            share_text.setTextColor(AppThemeUtils.getInstance().getSmallTextColor());
            // A zero count shows a fixed label instead of a number; other counts go through
            // getDisplayCount.
            share_text.setText(model.getSharecount() == 0 ? "分享" : CommonUtils.getDisplayCount(model.getSharecount()));
            ImageView collect_img = (ImageView) convertView.findViewById(R.id.lang_collect_img);
            TextView collect_text = (TextView) convertView.findViewById(R.id.lang_collect_text);
            if (model.iscollect()) {
                collect_img.setImageResource(R.drawable.collection_sel);
                collect_text.setTextColor(ContextCompat.getColor(getActivity(), R.color.lightGreenColor));
            } else {
                collect_img.setImageResource(R.drawable.collection);
                collect_text.setTextColor(AppThemeUtils.getInstance().getSmallTextColor());
            }
            collect_text.setText(model.getCollectcount() == 0 ? "收藏" : CommonUtils.getDisplayCount(model.getCollectcount()));
            ImageView like_img = (ImageView) convertView.findViewById(R.id.lang_like_img);
            TextView like_text = (TextView) convertView.findViewById(R.id.lang_like_text);
            if (model.islike()) {
                like_img.setImageResource(R.drawable.workgroup_img_like_sel);
                like_text.setTextColor(ContextCompat.getColor(getActivity(), R.color.lightGreenColor));
            } else {
                like_img.setImageResource(R.drawable.workgroup_img_like);
                like_text.setTextColor(AppThemeUtils.getInstance().getSmallTextColor());
            }
            // With no likes, the label depends on the entry type: 21 and 30 share one label, 44
            // has its own, and all other types use a default.
            if (model.getLikecount() == 0) {
                if (model.getType() == 21) {
                    like_text.setText("喜欢");
                } else if (model.getType() == 30) {
                    like_text.setText("喜欢");
                } else if (model.getType() == 44) {
                    like_text.setText("同感");
                } else {
                    like_text.setText("笔芯");
                }
            } else {
                like_text.setText(CommonUtils.getDisplayCount(model.getLikecount()));
            }
            ImageView comment_img = (ImageView) convertView.findViewById(R.id.lang_share_comment);
            TextView comment_text = (TextView) convertView.findViewById(R.id.lang_comment_text);
            comment_text.setTextColor(AppThemeUtils.getInstance().getSmallTextColor());
            comment_text.setText(model.getCommentcount() == 0 ? "评论" : CommonUtils.getDisplayCount(model.getCommentcount()));

            // Share, collect, like and comment areas carry the list index; comment taps open the
            // detail screen just like the entry text does.
            RelativeLayout share_layout = (RelativeLayout) convertView.findViewById(R.id.lang_share);
            share_layout.setTag(position);
            share_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickShare((int) v.getTag(), v);
                }
            });
            RelativeLayout collect_layout = (RelativeLayout) convertView.findViewById(R.id.lang_collect);
            collect_layout.setTag(position);
            collect_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickCollect((int) v.getTag());
                }
            });
            RelativeLayout like_layout = (RelativeLayout) convertView.findViewById(R.id.lang_like);
            like_layout.setTag(position);
            like_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickLike((int) v.getTag());
                }
            });
            RelativeLayout comment_layout = (RelativeLayout) convertView.findViewById(R.id.lang_comment);
            comment_layout.setTag(position);
            comment_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickDetail((int) v.getTag());
                }
            });

            return convertView;
        }
    }
}
