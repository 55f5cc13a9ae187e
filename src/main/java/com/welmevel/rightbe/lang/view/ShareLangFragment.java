/*
 * Shows a scrollable, pull-to-refresh feed of LangInfoModel posts loaded page by page from the
 * miniapp server through HttpsUtils, and lets the user open, like, collect, follow, share and
 * navigate to a post. getData runs on a worker thread: for an empty first page it first shows the
 * JSON last cached in SPManageUtils, then requests a page and posts list changes and
 * refresh-layout completion back to the UI thread. Paging uses pageindex plus the last item id
 * saved under a CommonUtils.getKey slot, which the next load-more sends as contentId. MyAdapter
 * stores list positions in view tags and routes taps to the onClick* methods; the like, follow and
 * uncollect handlers change the model before their server call. A local broadcast receiver,
 * registered in onCreate and removed in onDestroy, records a completed share.
 */
package com.welmevel.rightbe.lang.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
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
import com.welmevel.rightbe.common.ImageBanner.BannerView;
import com.welmevel.rightbe.common.NavUtils;
import com.welmevel.rightbe.common.ScreenUtils;
import com.welmevel.rightbe.common.customview.ActionSheetDialog;
import com.welmevel.rightbe.common.customview.PublishSelectPicPopupWindow;
import com.welmevel.rightbe.common.expandabletextview.ExpandableTextView;
import com.welmevel.rightbe.gsonmodel.CommonModel;
import com.welmevel.rightbe.gsonmodel.LangInfoModel;
import com.welmevel.rightbe.https.HttpCallBack;
import com.welmevel.rightbe.https.HttpsUtils;
import com.welmevel.rightbe.lang.activity.LangDetailActivity;
import com.welmevel.rightbe.lang.activity.LangPublishActivity;
import com.welmevel.rightbe.lang.activity.SelfImagePreviewActivity;
import com.welmevel.rightbe.lang.activity.UserLangActivity;
import com.welmevel.rightbe.login.BDThirdActivity;
import com.welmevel.rightbe.login.LoginActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Views and data are kept in fields across onCreateView calls: rootView is inflated once and
 * reused, so list contents, pageindex and the refresh layout survive the fragment's view being
 * torn down and rebuilt.
 */
public class ShareLangFragment extends BaseAnalyticsFragment {

    /**
     * Inflated on the first onCreateView only; later calls return this same view after detaching
     * it from its old parent.
     */
    private View rootView;
    private ListView listview;
    private MyAdapter adapter;
    /**
     * Data behind MyAdapter; the positions stored in item view tags and passed to the onClick*
     * methods index into it, so a clear or removal changes what those positions refer to until the
     * rows are rebound.
     */
    private List<LangInfoModel> list;
    private List<String> nameList;
    /**
     * Navigation option names from NavUtils.initNav, shown as sheet items by onClickDelete; the
     * sheet's click index is one-based relative to this list.
     */
    private List<String> mapList;

    /**
     * Empty-state button: shown until the first non-empty page or cached page arrives, and while
     * the list is empty a tap starts a refresh.
     */
    private Button care_circle_button;
    private RefreshLayout mRefreshLayout;
    /**
     * Page size sent as pageRecord with every feed request.
     */
    private static final int Records = 12;
    /**
     * Count of non-empty pages received since the last refresh; 0 means the next response replaces
     * the list, is cached, and scrolls to the top. The refresh listener and getFirstData set it
     * back to 0, and getData's success path increments it.
     */
    private int pageindex = 0;
    private boolean isHasMore = false;
    private ImageView publish_img;

    /**
     * Pixel width and height for the post image and banner, set by calculateImageWidth and applied
     * in getView; both are also passed to the image preview.
     */
    private int imgW = 0, imgH = 0;
    private int screenWidth = 0;

    /**
     * Chooses between the two feed variants: it selects the endpoint, the title parameter, the
     * getKey(4) or getKey(3) cursor slot, the HeartWordData cache key, and the publish button's
     * visibility. That visibility is read only when the root view is first built, so later changes
     * to this flag don't show or hide the button.
     */
    public boolean isLangType = false;
    /**
     * Feed type sent as the type parameter and to the publish screen; it picks the publish hint
     * text (44, 30, 21, or any other value) and, with isLangType, the cache key: HeartWordData
     * plus this number, or LifeShareData when it is 9 and isLangType is false. Other values in the
     * second variant get no cache.
     */
    public int getType = 0;

    /**
     * Post whose share count the broadcast receiver updates; while it is null the receiver ignores
     * share results.
     */
    private LangInfoModel mLangInfoModel;
    private PublishSelectPicPopupWindow menuWindow;
    private AVLoadingIndicatorView avi;

    /**
     * Passed to LangPublishActivity as its titlename extra.
     */
    public String typeName = "微句";

    /**
     * Reacts to the local WXShareResult broadcast by reporting the share of mLangInfoModel to the
     * server and, on a success flag, incrementing its share count and rebinding the list. It is
     * registered on the activity's LocalBroadcastManager in onCreate.
     */
    BroadcastReceiver mItemViewListClickReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            System.out.println("OK");
            if (intent.getAction().equals("WXShareResult")) {
                if (mLangInfoModel == null) {
                    return;
                }
                HashMap<String, String> map = new HashMap<>();
                map.put("token", CustomApplication.loginModel.getToken());
                map.put("id", mLangInfoModel.getLangid());
                // avi.hide() runs on both outcomes so the loading indicator is dismissed whether
                // the request succeeds or fails.
                HttpsUtils.miniAppDo(map, "miniapp/langappid/sharelanginfo.do", new HttpCallBack() {
                    @Override
                    public void onError(String response) {
                        avi.hide();
                    }

                    @Override
                    public void onSuccess(String response) {
                        avi.hide();
                        CommonModel model = GsonTools.getCommonModel(response);
                        // A flag of "1" marks success; any other flag goes to
                        // CustomApplication.showTip, which shows the server's message.
                        if (model.getFlag().equals("1")) {//成功
                            mLangInfoModel.setSharecount(mLangInfoModel.getSharecount() + 1);
                            // indexOf finds the model by equals, set writes it back at the same
                            // slot, and update() posts notifyDataSetChanged to the UI thread so
                            // the new count is drawn.
                            int index = list.indexOf(mLangInfoModel);
                            list.set(index, mLangInfoModel);
                            update();
                        }else{
                            CustomApplication.showTip(model, getActivity());
                        }
                    }
                });
            }
        }
    };

    /**
     * Derives the image size from screen width: imgW is the width minus the paddingLR margin on
     * both sides, and imgH is imgW divided by 1.7647059, rounded. For example a 1080px screen with
     * a 30px paddingLR gives imgW 1020 and imgH round(578.0) = 578.
     */
    private void calculateImageWidth(){
        screenWidth = ScreenUtils.getScreenWidth(getActivity());
        ScreenUtils.getScreenDensity(getActivity());
        imgW = screenWidth - getResources().getDimensionPixelSize(R.dimen.paddingLR) * 2;
        imgH = Math.round(imgW / 1.7647059f);
    }

    /**
     * Recomputes imgW and imgH after a rotation or other configuration change; rows bound
     * afterwards use the new size, while rows already drawn keep theirs until getView runs again
     * for them.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        calculateImageWidth();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        calculateImageWidth();
        // Only the first call inflates and wires the views; list and nameList are created only if
        // absent, so data kept from earlier stays.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.sharelangfragment, container, false);
            avi = (AVLoadingIndicatorView)rootView.findViewById(R.id.avi);
            pageindex = 0;
            if (list == null) {
                list = new ArrayList<LangInfoModel>();
            }

            if (nameList == null) {
                nameList = new ArrayList<String>();
                nameList.add("分享给微信好友");
                nameList.add("分享到微信朋友圈");
                nameList.add("取消");
            }
            listview = (ListView) rootView.findViewById(R.id.lang_listview);
            care_circle_button = (Button) rootView.findViewById(R.id.care_circle_button);
            care_circle_button.setVisibility(View.VISIBLE);
            care_circle_button.setClickable(true);
            care_circle_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Acts only while the list is empty and the layout is neither loading more nor
                    // refreshing, so taps during a request don't start a second one.
                    if (list != null && list.size() == 0) {
                        if (mRefreshLayout.getState() != RefreshState.Loading && mRefreshLayout.getState() != RefreshState.Refreshing) {
                            mRefreshLayout.autoRefresh();
                        }
                    }
                }
            });

            adapter = new MyAdapter();
            listview.setAdapter(adapter);
            listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Log.e("TAG", "position=" + position);
                    // Clicks are ignored while the list is empty; a negative position is clamped
                    // to 0 before onClickDetail, which checks the upper bound itself.
                    if (list != null && list.size() != 0) {
                        if (position < 0) {
                            position = 0;
                        }
                        onClickDetail(position);
                    }
                }
            });

            mRefreshLayout = (RefreshLayout) rootView.findViewById(R.id.refreshLayout);
            // Bezier radar header for pull-down refresh and a classic footer fixed behind the list
            // for load-more, both tinted by setPrimaryColors from the theme.
            mRefreshLayout.setRefreshHeader(new BezierRadarHeader(getActivity()).setEnableHorizontalDrag(true));
            mRefreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()).setSpinnerStyle(SpinnerStyle.FixedBehind));

            mRefreshLayout.setPrimaryColors(AppThemeUtils.getInstance().getRefreshBackgroundColor(), AppThemeUtils.getInstance().getRefreshAccessColor());

            mRefreshLayout.setEnableRefresh(true);
            mRefreshLayout.setEnableLoadMore(true);

            // Pull-down resets pageindex to 0 so getData fetches the first page, clears the saved
            // cursor and replaces the list.
            mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(RefreshLayout refreshlayout) {
                    pageindex = 0;
                    getData();
                }
            });

            // Load-more keeps pageindex, so getData sends the saved cursor id (or the page number
            // when none is saved) and appends the result.
            mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore(RefreshLayout refreshlayout) {
                    getData();
                }
            });

            publish_img = (ImageView) rootView.findViewById(R.id.publish_img);
            publish_img.setClickable(true);
            // Publishing needs a logged-in user with a bound mobile where one is required: without
            // login it opens LoginActivity, bindMobile may redirect to BDThirdActivity and stop,
            // otherwise LangPublishActivity opens with the title, type and a hint chosen by
            // getType.
            publish_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!CommonUtils.isLogin()) {//非登录状态
                        Intent intent1 = new Intent(getActivity(), LoginActivity.class);
                        getActivity().startActivity(intent1);
                    } else {
                        if (bindMobile()) {
                            return;
                        } else {
                            Intent intent = new Intent(getActivity(), LangPublishActivity.class);
                            intent.putExtra("titlename", typeName);
                            intent.putExtra("type", getType);
                            if (getType == 44) {
                                intent.putExtra("tipname", "分享你的心声");
                            } else if (getType == 30) {
                                intent.putExtra("tipname", "分享新鲜事");
                            } else if (getType == 21) {
                                intent.putExtra("tipname", "探索你想知道的");
                            } else {
                                intent.putExtra("tipname", "限300个字符，非原创标明来源");
                            }
                            // Started through the activity with request code 1002, so the result
                            // is delivered to the activity's onActivityResult, not to this
                            // fragment's.
                            getActivity().startActivityForResult(intent, 1002);
                        }
                    }
                }
            });

            if (isLangType) {
                publish_img.setVisibility(View.VISIBLE);
            } else {
                publish_img.setVisibility(View.GONE);
            }
            share_lang_layout = (RelativeLayout) rootView.findViewById(R.id.share_lang_layout);
            share_lang_layout.setBackgroundColor(AppThemeUtils.getInstance().getBackgroundColor());
            listview.setBackgroundColor(AppThemeUtils.getInstance().getBackgroundColor());
            listview.setDivider(new ColorDrawable(AppThemeUtils.getInstance().getBackgroundColor()));
            // Divider height is 10dp converted to pixels by screen density; a density of 3 gives a
            // 30px gap drawn in the background colour.
            listview.setDividerHeight((int)(ScreenUtils.getScreenDensity(CustomApplication.mContext) * 10));
            care_circle_button.setBackgroundColor(AppThemeUtils.getInstance().getBackgroundColor());
            // Loaded once per view build; onClickDelete shows no sheet while this list is empty.
            mapList = NavUtils.initNav();
            // autoRefresh animates the header and fires the refresh listener, which resets
            // pageindex and calls getData.
            mRefreshLayout.autoRefresh();
        } else {
            // A View may have only one parent, so the cached rootView is removed from its previous
            // container before being returned for reattachment; adding it while still attached
            // throws IllegalStateException.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }

        return rootView;
    }

    /**
     * Root layout of the fragment, tinted with the theme background colour when the view is first
     * built.
     */
    private RelativeLayout share_lang_layout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering in onCreate gives one registration per fragment instance, matched by
        // unregisterReceiver in onDestroy, however often the view is rebuilt.
        registerBroadcast();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Uses the same LocalBroadcastManager as registerBroadcast so the receiver stops being
        // called once the fragment is destroyed.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mItemViewListClickReceiver);
    }

    private void registerBroadcast() {
        LocalBroadcastManager myBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
        IntentFilter myintentFilter = new IntentFilter();
        myintentFilter.addAction("WXShareResult");
        myBroadcastManager.registerReceiver(mItemViewListClickReceiver, myintentFilter);
    }

    /**
     * Rebinds the list from any thread by posting notifyDataSetChanged to the UI thread; does
     * nothing while the fragment is detached.
     */
    private void update() {
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Lets the host start a pull-to-refresh from code; ignored while detached or before the
     * refresh layout exists.
     */
    public void updateFirstPage() {
        if (getActivity() == null) {
            return;
        }

        if (mRefreshLayout != null) {
            mRefreshLayout.autoRefresh();
        }

    }


    /**
     * Called by the host to show this page's data: an empty list gets a fresh first-page load, a
     * filled list is scrolled to the top when needMoveToZero is true. Does nothing while detached
     * or before onCreateView has created listview and list.
     */
    public void getFirstData(boolean needMoveToZero) {
        if (getActivity() == null) {
            return;
        }

        if (listview != null && list != null  ) {
            if (list.size() == 0) {
                if (mRefreshLayout != null) {
                    pageindex = 0;
                    mRefreshLayout.autoRefresh();
                }
            } else {
                if (needMoveToZero) {
                    listview.setSelection(0);
                }
            }

        }
    }

    /**
     * Loads one page into list. It returns before onCreateView has run; otherwise a new thread
     * shows any cached first page, builds the request and sends it, and list and view changes in
     * the callbacks are posted to the UI thread. The refresh layout's state tells the callback
     * whether this was a load-more (append) or a refresh (replace).
     */
    private void getData() {
        if (listview == null) {
            return;
        }
        // Global flag marking a feed load in progress; it is cleared inside each callback body
        // that reaches the UI thread.
        CustomApplication.isGettingData = true;
        new Thread() {
            @Override
            public void run() {
                super.run();
                // The cache is read only for a first page into an empty list, so the last saved
                // response shows while the network request is in flight; the response later clears
                // and replaces these items. Variants with no cache key leave userLangData null and
                // skip this step.
                if (list.size() == 0 && pageindex == 0) {//读取缓存
                    String userLangData = null;
                    if (isLangType) {
                        userLangData = SPManageUtils.getInstance(CustomApplication.mContext).getSPString("HeartWordData" + getType, "");
                    } else {
                        if (getType == 9) {
                            userLangData = SPManageUtils.getInstance(CustomApplication.mContext).getSPString("LifeShareData", "");
                        }
                    }
                    if (!CommonUtils.isEmpty(userLangData)) {
                        final List<LangInfoModel> langlist = CommonUtils.formatLangInfoList(GsonTools.getUserLangInfoModel(userLangData));
                        if (getActivity() == null) {
                            return;
                        }
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (langlist != null && langlist.size() > 0) {
                                    list.addAll(langlist);
                                    if (care_circle_button.getVisibility() == View.VISIBLE) {
                                        care_circle_button.setVisibility(View.GONE);
                                    }
                                }
                                adapter.notifyDataSetChanged();

                            }
                        });
                    }
                }

                // The token passes through CommonUtils.formatString before being sent, and
                // pageRecord fixes the page size to Records.
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("token", CommonUtils.formatString(CustomApplication.loginModel.getToken()));
                map.put("type", getType + "");
                map.put("pageRecord", Records + "");
                String url = "";

                if (isLangType) {
                    map.put("title", "心里话");
                    // For load-more, a saved last-item id switches to cursor paging: pageIndex is
                    // sent as 0 with contentId set to that id, and without a saved id the page
                    // number is sent. For example, after a first page ending with id 5021, the
                    // next load-more sends pageIndex 0 and contentId 5021.
                    if (pageindex > 0) {
                        String id = SPManageUtils.getInstance(CustomApplication.mContext).getSPString(CommonUtils.getKey(4), "");
                        if (CommonUtils.isEmpty(id)) {
                            map.put("pageIndex", "" + pageindex);
                        } else {
                            map.put("pageIndex", "0");
                            map.put("contentId", id);
                        }
                    } else {
                        // A first-page request clears the saved cursor, so a later load-more
                        // doesn't continue from the previous list's last item.
                        SPManageUtils.getInstance(CustomApplication.mContext).putSPString(CommonUtils.getKey(4), "");
                        map.put("pageIndex", "" + pageindex);
                    }
                    url = "miniapp/langappid/searchlist.do";
                } else {
                    // The second variant mirrors the branch above with the getKey(3) cursor slot,
                    // sends isNew as 1, and calls getfirstlang.do.
                    map.put("isNew", "1");
                    if (pageindex > 0) {
                        String id = SPManageUtils.getInstance(CustomApplication.mContext).getSPString(CommonUtils.getKey(3), "");
                        if (CommonUtils.isEmpty(id)) {
                            map.put("pageIndex", "" + pageindex);
                        } else {
                            map.put("pageIndex", "0");
                            map.put("contentId", id);
                        }
                    } else {
                        SPManageUtils.getInstance(CustomApplication.mContext).putSPString(CommonUtils.getKey(3), "");
                        map.put("pageIndex", "" + pageindex);
                    }

                    url = "miniapp/langappid/getfirstlang.do";
                }

                HttpsUtils.miniAppDo(map, url, new HttpCallBack() {
                    @Override
                    public void onSuccess(final String response) {
                        final CommonModel commonModel = GsonTools.getCommonModel(response);
                        if (commonModel.getFlag().equals("1")) {//成功
                            final List<LangInfoModel> langlist = CommonUtils.formatLangInfoList(GsonTools.getUserLangInfoModel(response));
                            if (getActivity() == null) {
                                return;
                            }
                            // Saves the id of this page's last item as the cursor for the next
                            // load-more, before the UI update runs.
                            if (langlist != null && langlist.size() > 0) {
                                if (isLangType) {
                                    LangInfoModel model = langlist.get(langlist.size() - 1);
                                    SPManageUtils.getInstance(CustomApplication.mContext).putSPString(CommonUtils.getKey(4), model.getId() + "");
                                } else {
                                    LangInfoModel model = langlist.get(langlist.size() - 1);
                                    SPManageUtils.getInstance(CustomApplication.mContext).putSPString(CommonUtils.getKey(3), model.getId() + "");
                                }
                            }

                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // A Loading state means load-more was running, so items are
                                    // appended; any other state is treated as a refresh, which
                                    // clears the list first so the response replaces cached or
                                    // older items.
                                    if (mRefreshLayout.getState() == RefreshState.Loading) {
                                        mRefreshLayout.finishLoadMore();
                                    } else {
                                        list.clear();
                                        mRefreshLayout.finishRefresh();
                                    }
                                    if (langlist != null && langlist.size() > 0) {
                                        // Only a first page's raw response is stored, under the
                                        // same key the cache read in getData uses, so the next
                                        // cold start shows it.
                                        if (pageindex == 0) {
                                            //缓存数据
                                            if (isLangType) {
                                                SPManageUtils.getInstance(CustomApplication.mContext).putSPString("HeartWordData" + getType, response);
                                            } else {
                                                if (getType == 9) {
                                                    SPManageUtils.getInstance(CustomApplication.mContext).putSPString("LifeShareData", response);
                                                }

                                            }
                                        }
                                        if (langlist.size() > 0 ) {
                                            mRefreshLayout.setEnableLoadMore(true);
                                        } else {
                                            mRefreshLayout.setEnableLoadMore(false);
                                        }
                                        list.addAll(langlist);
                                    } else {
                                        isHasMore = false;
                                        mRefreshLayout.setEnableLoadMore(false);
                                    }
                                    adapter.notifyDataSetChanged();
                                    // A first page scrolls the list to the top; pageindex is still
                                    // 0 here because it is incremented just below.
                                    if (pageindex == 0) {
                                        listview.setSelection(0);
                                    }
                                    // pageindex advances only for a non-empty page; an empty page
                                    // turns load-more off instead, until a later response with
                                    // items turns it back on.
                                    if (langlist != null && langlist.size() > 0) {
                                        pageindex = pageindex + 1;
                                        if (care_circle_button.getVisibility() == View.VISIBLE) {
                                            care_circle_button.setVisibility(View.GONE);
                                        }
                                    }
                                    CustomApplication.isGettingData = false;
                                }
                            });
                        } else {
                            if (getActivity() == null) {
                                return;
                            }
                            // A non-success flag still stops whichever spinner was running, then
                            // shows the server's message through showTip; the list keeps its
                            // items.
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (mRefreshLayout.getState() == RefreshState.Loading) {
                                        mRefreshLayout.finishLoadMore();
                                    } else {
                                        mRefreshLayout.finishRefresh();
                                    }

                                    CustomApplication.isGettingData = false;
                                    //分析错误结果
                                    CustomApplication.showTip(commonModel, getActivity());
                                }
                            });
                        }
                    }

                    @Override
                    public void onError(String response) {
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

    /**
     * Opens the full-screen preview for the tapped image. The view's tag carries
     * "listPosition,imageNumber", and the view's window position plus imgW and imgH are passed so
     * the preview can start from the thumbnail's place and size.
     */
    private void onClickImageView(View v) {
        if (list == null || list.size() == 0) {
            return;
        }
        if (getActivity() ==  null) {
            return;
        }
        // isWatchingImg is a global guard against launching a second preview from repeated taps;
        // this method sets it and doesn't clear it.
        if (CustomApplication.isWatchingImg) {
            return;
        }
        CustomApplication.isWatchingImg = true;
        // A tag of "3,1" parses to list item 3 and preview position 1 - 1 = 0, the first image;
        // getView tags the single-image layout with image number 1.
        String tag = v.getTag().toString();
        List<String> list1 = CommonUtils.stringToArrayList(tag);
        LangInfoModel model = list.get(Integer.valueOf(list1.get(0)));
        int position = Integer.valueOf(list1.get(1)) - 1;
        Intent intent = new Intent(getActivity(), SelfImagePreviewActivity.class);
        intent.putExtra("position", position);
        intent.putExtra("isListImg", true);
        intent.putExtra("imgs", model.getImg());
        int[] locations = new int[2];
        v.getLocationInWindow(locations);
        int x = locations[0];
        // The reported y is moved up by 20dp; at density 3 that is 60px.
        int y = locations[1] - (int)(ScreenUtils.getScreenDensity(CustomApplication.mContext) * 20);
        intent.putExtra("viewX", x);
        intent.putExtra("viewY", y);
        intent.putExtra("imgW", imgW);
        intent.putExtra("imgH", imgH);

        getActivity().startActivity(intent);
        // Passing 0 and 0 replaces the default activity transition with none.
        getActivity().overridePendingTransition(0, 0);

    }
    /**
     * Opens UserLangActivity for the post's author with the author id, type 1 and the nickname as
     * title; positions at or beyond the list size are ignored.
     */
    private void onClickUser(int position) {
        if (getActivity() == null) {
            return;
        }
        if (list == null || list.size() == 0) {
            return;
        }
        if (position < list.size()) {
            LangInfoModel model = list.get(position);
            Intent intent = new Intent(getActivity(), UserLangActivity.class);
            intent.putExtra("userid", model.getUserid());
            intent.putExtra("type", 1);
            intent.putExtra("title", model.getNickname());
            startActivity(intent);
        }
    }

    /**
     * Shows an action sheet listing mapList's navigation apps and, on a choice, starts navigation
     * to the post's city, location and coordinates through NavUtils.
     */
    private void onClickDelete(int position) {
        if (getActivity() == null) {
            return;
        }
        if (list == null || list.size() == 0) {
            return;
        }
        if (mapList == null || mapList.size() == 0) {
            return;
        }

        final LangInfoModel model = list.get(position);
        ActionSheetDialog dialog = new ActionSheetDialog(getActivity()).builder().setTitle("请选择").setCancelable(false).setCanceledOnTouchOutside(true);
        for (String name : mapList) {
            dialog.addSheetItem(name, null, new ActionSheetDialog.OnSheetItemClickListener() {
                @Override
                public void onClick(int which) {
                    // Sheet indexes are one-based: which 1 maps to mapList.get(0), and a which of
                    // 0 is ignored. A name matching none of the three fixed app names does
                    // nothing.
                    if (which > 0) {
                        String name = mapList.get(which - 1);
                        if (name.equals("高德地图")) {
                            NavUtils.gaodeNav(getActivity(), model.getCity(), model.getLocation(), model.getLatitude() + "", model.getLongtitude() + "");
                        } else if (name.equals("百度地图")) {
                            NavUtils.baiduNav(getActivity(), model.getCity(), model.getLocation(), model.getLatitude() + "", model.getLongtitude() + "");
                        } else if (name.equals("腾讯地图")) {
                            NavUtils.openTencentMap(getActivity(), 0, 0, null, model.getLatitude(), model.getLongtitude(), model.getLocation());
                        }
                    }
                }
            });
        }
        dialog.show();
    }

    private void deleteIndex(int position) {
        if (list == null || list.size() == 0) {
            return;
        }

        if (position >= list.size()) {
            return;
        }

        final LangInfoModel model = list.get(position);
        HashMap<String, String> mapData = new HashMap<>();
        mapData.put("token", CustomApplication.loginModel.getToken());
        mapData.put("id", model.getLangid());
        list.remove(position);
        adapter.notifyDataSetChanged();

        HttpsUtils.miniAppDo(mapData, "miniapp/langappid/deletelanginfo.do", new HttpCallBack() {
            @Override
            public void onSuccess(String response) {

            }
            @Override
            public void onError(String response) {

            }
        });
    }
    /**
     * Follows the post's author: requires login, skips posts already followed, marks the model and
     * redraws before the addcare.do request, whose reply isn't read.
     */
    private void onClickCare(int position) {
        if (getActivity() == null) {
            return;
        }
        if (list == null || list.size() == 0) {
            return;
        }

        if (!CommonUtils.isLogin()) {
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            startActivity(intent);
            return;
        }

        LangInfoModel model = list.get(position);
        // Returning here keeps a second tap from sending another addcare request for the same
        // post.
        if (model.iscare()) {
            return;
        }
        model.setIscare(true);
        list.set(position, model);

        adapter.notifyDataSetChanged();

        HashMap<String, String> mapData = new HashMap<>();
        mapData.put("token", CustomApplication.loginModel.getToken());
        mapData.put("authorid", model.getUserid());
        mapData.put("dataId", model.getLangid());
        HttpsUtils.miniAppDo(mapData, "miniapp/langappid/addcare.do", new HttpCallBack() {
            @Override
            public void onSuccess(String response) {

            }
            @Override
            public void onError(String response) {

            }
        });

    }
    /**
     * Opens LangDetailActivity with the model passed as a Serializable extra; positions at or
     * beyond the list size are ignored.
     */
    private void onClickDetail(int position) {
        if (getActivity() == null) {
            return;
        }
        if (list == null || list.size() == 0) {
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
    /**
     * Opens the same detail screen as onClickDetail, with a share flag of true added to the
     * bundle.
     */
    private void onClickShare(int position, View v) {
        if (getActivity() == null) {
            return;
        }

        if (list == null || list.size() == 0) {
            return;
        }

        LangInfoModel model = list.get(position);

        Intent intent = new Intent(getActivity(), LangDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("model", model);
        bundle.putBoolean("share", true);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Toggles a post's collected state; needs login, and an anonymous tap opens LoginActivity
     * instead.
     */
    private void onClickCollect(final int position) {
        if (getActivity() == null) {
            return;
        }

        if (list == null || list.size() == 0) {
            return;
        }

        if (!CommonUtils.isLogin()) {
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            startActivity(intent);
            return;
        }

        final LangInfoModel model = list.get(position);

        // Uncollecting is applied locally first: the flag is cleared and the count reduced with a
        // floor of 0, then cancleCollect.do is sent and its reply only logged.
        if (model.iscollect()) {//取消收藏
            model.setIscollect(false);
            if (model.getCollectcount() > 0) {
                model.setCollectcount(model.getCollectcount() - 1);
            }
            list.set(position, model);
            adapter.notifyDataSetChanged();

            HashMap<String, String> mapData = new HashMap<>();
            mapData.put("token", CustomApplication.loginModel.getToken());
            mapData.put("id", model.getLangid());
            HttpsUtils.miniAppDo(mapData, "miniapp/langappid/cancleCollect.do", new HttpCallBack() {
                @Override
                public void onSuccess(String response) {
                    Log.e("TAG", "笔芯结果：" + response);
                }

                @Override
                public void onError(String response) {

                }
            });
            return;
        }

        // Collecting goes through AppCommon.showCollection, and the model changes only when its
        // callback reports success, on the UI thread, raising the count by one.
        AppCommon.showCollection(getActivity(), model.getLangid(), "1", new CollectionCallBack() {
            @Override
            public void onResult(boolean success) {
                if (success) {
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

    /**
     * Toggles like: both directions update the flag and count before the request, with the count
     * floored at 0 on unlike. Liking sends langcl.do with type 1 and answerid 0, unliking sends
     * canclelike.do, and replies are only logged. A double tap on the content text also lands
     * here.
     */
    private void onClickLike(final int position) {
        if (getActivity() == null) {
            return;
        }
        if (list == null || list.size() == 0) {
            return;
        }

        if (!CommonUtils.isLogin()) {
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            startActivity(intent);
            return;
        }

        LangInfoModel model = list.get(position);
        if (model.islike()) {//取消笔芯
            model.setIslike(false);
            if (model.getLikecount() > 0) {
                model.setLikecount(model.getLikecount() - 1);
            }
            list.set(position, model);
            adapter.notifyDataSetChanged();

            HashMap<String, String> mapData = new HashMap<>();
            mapData.put("token", CustomApplication.loginModel.getToken());
            mapData.put("id", model.getLangid());
            HttpsUtils.miniAppDo(mapData, "miniapp/langappid/canclelike.do", new HttpCallBack() {
                @Override
                public void onSuccess(String response) {
                    Log.e("TAG", "笔芯结果：" + response);
                }

                @Override
                public void onError(String response) {

                }
            });
            return;
        }
        model.setIslike(true);
        model.setLikecount(model.getLikecount() + 1);
        list.set(position, model);
        adapter.notifyDataSetChanged();

        HashMap<String, String> mapData = new HashMap<>();
        mapData.put("token", CustomApplication.loginModel.getToken());
        mapData.put("id", model.getLangid());
        mapData.put("type", "1");
        mapData.put("answerid", "0");
        HttpsUtils.miniAppDo(mapData, "miniapp/langappid/langcl.do", new HttpCallBack() {
            @Override
            public void onSuccess(String response) {
                Log.e("TAG", "笔芯结果：" + response);
            }

            @Override
            public void onError(String response) {

            }
        });
    }

    /**
     * Binds list to rows of banner_lang_item_layout; the item id is the position itself.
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
         * Rows are recycled, so visibility, text, colour, tag and listener values are set on every
         * bind, with both branches of each condition covered; skipping one would leave values from
         * the row's previous item.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view;
            if (convertView == null) {
                view = View.inflate(getActivity(), R.layout.banner_lang_item_layout, null);
            } else {
                view = convertView;
            }
            LangInfoModel mModel = list.get(position);
            ImageView itemHeader = (ImageView) view.findViewById(R.id.lang_user_header);
            ImageView private_icon = (ImageView) view.findViewById(R.id.private_icon);
            if (!CommonUtils.isEmpty(mModel.getPrivateIcon())) {
                private_icon.setVisibility(View.VISIBLE);
                RequestOptions options = new RequestOptions().dontAnimate().transform(new CircleTransform(getActivity()));
                Glide.with(getActivity()).load(mModel.getPrivateIcon()).apply(options).into(private_icon);
            } else {
                private_icon.setVisibility(View.GONE);
            }

            ImageView lang_member_icon = (ImageView) view.findViewById(R.id.lang_member_icon);
            if (!CommonUtils.isEmpty(mModel.getMemberIcon())) {//会员图标
                lang_member_icon.setVisibility(View.VISIBLE);
                RequestOptions options1 = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE).fitCenter().centerCrop();
                Glide.with(getActivity()).load(mModel.getMemberIcon()).apply(options1).into(lang_member_icon);
            } else{
                lang_member_icon.setVisibility(View.INVISIBLE);
            }

            FrameLayout lang_user_header_layout = (FrameLayout) view.findViewById(R.id.lang_user_header_layout);
            // The position goes into the tag on each bind and is read back in the click handler,
            // so a recycled view reports its current item, not the one it was first created for.
            lang_user_header_layout.setTag(position);
            lang_user_header_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickUser((Integer) v.getTag());
                }
            });
            TextView itemNickname = (TextView) view.findViewById(R.id.lang_user_nickname);
            itemNickname.setTag(position);
            itemNickname.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickUser((Integer) v.getTag());
                }
            });
            TextView itemTime = (TextView) view.findViewById(R.id.lang_time);
            final Button itemCare = (Button) view.findViewById(R.id.lang_care);
            itemCare.setTag(position);
            itemCare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickCare((Integer) v.getTag());
                }
            });

            // Content text events: a tap opens the detail screen, a long press shows AppCommon's
            // menu for the post, a double tap toggles like. The position they receive is the one
            // given with setText below.
            final ExpandableTextView expTv = (ExpandableTextView) view.findViewById(R.id.lang_content);
            expTv.setOnExpandStateChangeListener(new ExpandableTextView.OnExpandStateChangeListener() {
                @Override
                public void onExpandStateChanged(TextView textView, boolean isExpanded) {

                }
                @Override
                public void onClickContentText(int position) {
                    onClickDetail(position);
                }

                @Override
                public void onLongPressContentText(int position) {
                    if (getActivity() == null) {
                        return;
                    }
                    if (list == null || list.size() == 0) {
                        return;
                    }
                    if (position < list.size()) {
                        final LangInfoModel model = list.get(position);
                        AppCommon.showMenu(getActivity(), model.getTitle(), model.isOriginal(), model.getLangid(), model);
                    }
                }

                @Override
                public void onDoubleContentText(int position) {
                    onClickLike(position);
                }

            });

            RequestOptions options = new RequestOptions().dontAnimate().transform(new CircleTransform(getActivity()));
            Glide.with(getActivity()).load(mModel.getHeader()).apply(options).into(itemHeader);

            itemNickname.setText(mModel.getNickname());
            // Fills an empty typename on the model itself, so the value stays in list beyond this
            // row.
            if (CommonUtils.isEmpty(mModel.getTypename())) {
                mModel.setTypename("微句");
            }
            itemTime.setText(mModel.getTime());
            // With a signature the time line reads "sign · time"; otherwise it shows just the
            // time.
            if (!CommonUtils.isEmpty(mModel.getSign())) {
                itemTime.setText(mModel.getSign() + " · " + mModel.getTime());
            }

            if (mModel.iscare()) {
                itemCare.setVisibility(View.INVISIBLE);
            } else {
                itemCare.setVisibility(View.VISIBLE);
            }
            expTv.setText(mModel.getTitle(), position);
            RelativeLayout lang_item_layout = (RelativeLayout) view.findViewById(R.id.lang_item_layout);
            lang_item_layout.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());
            itemNickname.setTextColor(AppThemeUtils.getInstance().getUserNameColorOfWeiJu());
            if (!CommonUtils.isEmpty(mModel.getMemberIcon())) {
                itemNickname.setTextColor(AppThemeUtils.getInstance().getMemberNicknameColor());
            }
            expTv.mTvContent.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
            View lang_item_line = view.findViewById(R.id.lang_item_line);
            lang_item_line.setBackgroundColor(AppThemeUtils.getInstance().getBackgroundColor());
            itemTime.setTextColor(AppThemeUtils.getInstance().getSmallTextColor());

            LinearLayout lang_op_layout = (LinearLayout) view.findViewById(R.id.lang_op_layout);
            Button lang_op1 = (Button) view.findViewById(R.id.lang_op1);
            lang_op1.setTag(position);
            lang_op1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickDelete((Integer) v.getTag());
                }
            });

            // The op row shows "city · location" and is hidden when there is no location; tapping
            // it opens the navigation sheet.
            if (!CommonUtils.isEmpty(mModel.getLocation())) {
                lang_op_layout.setVisibility(View.VISIBLE);
                lang_op1.setVisibility(View.VISIBLE);
                lang_op1.setText(mModel.getCity() + "  ·  " + mModel.getLocation());
            } else {
                lang_op_layout.setVisibility(View.GONE);
                lang_op1.setVisibility(View.GONE);
            }

            FrameLayout up_img_layout = (FrameLayout) view.findViewById(R.id.up_img_layout);
            ImageView up_img_1 = (ImageView) view.findViewById(R.id.up_img_1);
            // A width of -1 is MATCH_PARENT; both the single image and the banner get height imgH,
            // matching the size calculateImageWidth computed.
            ViewGroup.LayoutParams firstParms = up_img_1.getLayoutParams();
            firstParms.width = -1;
            firstParms.height = imgH;
            up_img_1.setLayoutParams(firstParms);

            BannerView bannerView = (BannerView) view.findViewById(R.id.banner_view);
            android.view.ViewGroup.LayoutParams params =  bannerView.getLayoutParams();
            params.width = -1;
            params.height = imgH;
            bannerView.setLayoutParams(params);
            TextView img_count = (TextView) view.findViewById(R.id.img_count);
            if (bannerView.mViewPager != null) {
                Log.e("TAG", "mViewPager不为空");
            }
            // Three cases: no image list hides all image views; more than one image on API 21 or
            // later uses the swipeable banner with its counter; otherwise a single image view
            // shows the first image, with a count label when there are several.
            if (mModel.getImglist() == null) {
                bannerView.setVisibility(View.GONE);
                up_img_layout.setVisibility(View.GONE);
                img_count.setVisibility(View.GONE);
            } else if (mModel.getImglist().size() > 1 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                bannerView.setVisibility(View.VISIBLE);
                img_count.setVisibility(View.VISIBLE);
                up_img_layout.setVisibility(View.GONE);
                bannerView.setDataList(mModel.getImglist(), listview, position, img_count, getActivity(), imgW, imgH, mModel.getSmallImg());
            } else {
                if (mModel.getImglist().size() > 1) {//多张
                    img_count.setVisibility(View.VISIBLE);
                    img_count.setText(mModel.getImglist().size() + "张");
                } else {
                    img_count.setVisibility(View.GONE);
                }
                bannerView.setVisibility(View.GONE);
                up_img_layout.setVisibility(View.VISIBLE);
                up_img_layout.setClickable(true);
                // The tag "position,1" is parsed by onClickImageView to pick the list item and
                // open the preview at its first image.
                up_img_layout.setTag(position + "," + "1");
                up_img_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.e("TAG", "点击了图片:" + v.getTag());
                        onClickImageView(v);

                    }
                });
                RequestOptions imgOptions = new RequestOptions()
                        .dontAnimate()
                        .placeholder(AppThemeUtils.getInstance().getDefaultBitmap())
                        .error(AppThemeUtils.getInstance().getDefaultBitmap())
                        .transform(new CenterCrop(), new GlideRoundTransform(getActivity(),6));
                // The loaded URL is the first image followed by the getSmallImg suffix, which
                // passes through formatString before being appended.
                String totalImgUrl = mModel.getImglist().get(0);
                totalImgUrl += CommonUtils.formatString(mModel.getSmallImg());
                Glide.with(getActivity()).load(totalImgUrl).apply(imgOptions).into(up_img_1);
            }

            ImageView lang_share_img = (ImageView) view.findViewById(R.id.lang_share_img);
            TextView lang_share_text = (TextView) view.findViewById(R.id.lang_share_text);
            lang_share_text.setTextColor(AppThemeUtils.getInstance().getSmallTextColor());
            // A zero count shows a fixed label in place of the number, and nonzero counts go
            // through getDisplayCount; the collect, like and comment counts below follow the same
            // rule.
            if (mModel.getSharecount() == 0) {
                lang_share_text.setText("分享");
            } else {
                lang_share_text.setText(CommonUtils.getDisplayCount(mModel.getSharecount()));
            }

            ImageView lang_collect_img = (ImageView) view.findViewById(R.id.lang_collect_img);
            TextView lang_collect_text = (TextView) view.findViewById(R.id.lang_collect_text);

            if (mModel.iscollect()) {
                lang_collect_img.setImageResource(R.drawable.collection_sel);
                lang_collect_text.setTextColor(ContextCompat.getColor(getActivity(), R.color.lightGreenColor));
            } else {
                lang_collect_img.setImageResource(R.drawable.collection);
                lang_collect_text.setTextColor(AppThemeUtils.getInstance().getSmallTextColor());
            }
            if (mModel.getCollectcount() == 0) {
                lang_collect_text.setText("收藏");
            } else {
                lang_collect_text.setText(CommonUtils.getDisplayCount(mModel.getCollectcount()));
            }

            ImageView lang_like_img = (ImageView) view.findViewById(R.id.lang_like_img);
            TextView lang_like_text = (TextView) view.findViewById(R.id.lang_like_text);

            if (mModel.islike()) {
                lang_like_img.setImageResource(R.drawable.workgroup_img_like_sel);
                lang_like_text.setTextColor(ContextCompat.getColor(getActivity(), R.color.lightGreenColor));
            } else {
                lang_like_img.setImageResource(R.drawable.workgroup_img_like);
                lang_like_text.setTextColor(AppThemeUtils.getInstance().getSmallTextColor());
            }


            // The zero-like label depends on the post's own type: 21 or 30, 44, and any other type
            // each get their own word.
            if (mModel.getLikecount() == 0) {
                if (mModel.getType() == 21 || mModel.getType() == 30) {
                    lang_like_text.setText("喜欢");
                } else if (mModel.getType() == 44) {
                    lang_like_text.setText("同感");
                } else {
                    lang_like_text.setText("笔芯");
                }

            } else {
                lang_like_text.setText(CommonUtils.getDisplayCount(mModel.getLikecount()));
            }

            ImageView lang_share_comment = (ImageView) view.findViewById(R.id.lang_share_comment);
            TextView lang_comment_text = (TextView) view.findViewById(R.id.lang_comment_text);
            lang_comment_text.setTextColor(AppThemeUtils.getInstance().getSmallTextColor());
            if (mModel.getCommentcount() == 0) {
                lang_comment_text.setText("评论");
            } else {
                lang_comment_text.setText(CommonUtils.getDisplayCount(mModel.getCommentcount()));
            }

            // The share, collect, like and comment areas carry the position tag; the comment area
            // opens the detail screen, as a content tap does.
            RelativeLayout lang_share = (RelativeLayout) view.findViewById(R.id.lang_share);
            lang_share.setTag(position);
            lang_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickShare((Integer) v.getTag(), v);
                }
            });

            RelativeLayout lang_collect = (RelativeLayout) view.findViewById(R.id.lang_collect);
            lang_collect.setTag(position);
            lang_collect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickCollect((Integer) v.getTag());
                }
            });

            RelativeLayout lang_like = (RelativeLayout) view.findViewById(R.id.lang_like);
            lang_like.setTag(position);
            lang_like.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickLike((Integer) v.getTag());
                }
            });

            RelativeLayout lang_comment = (RelativeLayout) view.findViewById(R.id.lang_comment);
            lang_comment.setTag(position);
            lang_comment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickDetail((Integer) v.getTag());
                }
            });

            return view;
        }
    }

    private void shareToWX(int type) {
        WXTextObject textObj = new WXTextObject();
        //这里填文本
        textObj.text = mLangInfoModel.getTitle();
        //用 WXTextObject 对象初始化一个 WXMediaMessage 对象
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObj;
        msg.description = mLangInfoModel.getTitle();

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("text");
        req.message = msg;
        if (type == 0) {//分享到朋友圈
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        } else {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        }
        CustomApplication.mWxApi.sendReq(req);
    }

    private String buildTransaction(final String type)
    {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * Returns true after opening BDThirdActivity when a logged-in user's loginModel has need equal
     * to "1" and no mobile; the publish click stops on true. isEmpty on need is checked before
     * equals is called.
     */
    private boolean bindMobile() {
        if (CommonUtils.isLogin() && !CommonUtils.isEmpty(CustomApplication.loginModel.getNeed()) && CustomApplication.loginModel.getNeed().equals("1") && CommonUtils.isEmpty(CustomApplication.loginModel.getMobile())) {
            Intent intent1 = new Intent(ShareLangFragment.this.getActivity(), BDThirdActivity.class);
            startActivity(intent1);
            return true;
        } else {
            return false;
        }
    }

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
}
