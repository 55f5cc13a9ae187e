/*
 * Shows a paged, searchable list of posts: either the viewer's own feed, when userid is empty, or
 * one user's posts, when userid is set. onCreateView builds the view once and starts an auto
 * refresh. The refresh and load-more listeners call getData, which sends the request from a worker
 * thread; its callback moves to the UI thread and either replaces or appends to the shared list,
 * then notifies MyAdapter. The list can hold ad objects as well as LangInfoModel posts, and
 * MyAdapter draws each row by its type. Each row's buttons carry its position in a view tag and
 * call the onClick handlers, which change the model at once, redraw the list and then send a
 * request. A local broadcast receiver, registered in onCreate and removed in onDestroy, handles
 * share results for the post last picked in onClickCare.
 */
package com.welmevel.rightbe.lang.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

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
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.wang.avi.AVLoadingIndicatorView;
import com.welmevel.rightbe.CustomApplication;
import com.welmevel.rightbe.MainActivity;
import com.welmevel.rightbe.R;
import com.welmevel.rightbe.ad.viewmodel.AdManagerUtil;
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
import com.welmevel.rightbe.common.customview.CustomDialog;
import com.welmevel.rightbe.common.customview.PublishSelectPicPopupWindow;
import com.welmevel.rightbe.common.expandabletextview.ExpandableTextView;
import com.welmevel.rightbe.common.utils.ToastUtil;
import com.welmevel.rightbe.gsonmodel.CommonModel;
import com.welmevel.rightbe.gsonmodel.LangInfoModel;
import com.welmevel.rightbe.https.HttpCallBack;
import com.welmevel.rightbe.https.HttpsUtils;
import com.welmevel.rightbe.lang.activity.LangDetailActivity;
import com.welmevel.rightbe.lang.activity.LangPublishActivity;
import com.welmevel.rightbe.lang.activity.SelfImagePreviewActivity;
import com.welmevel.rightbe.lang.activity.UserLangActivity;
import com.welmevel.rightbe.login.LoginActivity;
import com.welmevel.rightbe.wzt.activity.MyWZTListActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Paging cursor, search text and sort order are instance fields. The worker thread started by
 * getData reads them, and the UI thread writes them in listeners and response callbacks.
 */
public class UserLifeLangFragment extends BaseAnalyticsFragment {
    private View rootView;
    private ListView listview;
    private RefreshLayout mRefreshLayout;
    /**
     * Request code for the publish screen. The fragment starts that screen through
     * getActivity().startActivityForResult, so the result is delivered to the host activity's
     * onActivityResult rather than the fragment's.
     */
    private static final int REQUEST_PUBLISH = 1002;
    /**
     * Zero-based page number sent as "pageindex". Refresh, search and sort change reset it to 0.
     * It goes up by one only after a response with flag "1", so the next load-more asks for the
     * following page.
     */
    public int pageindex = 0;
    /**
     * Page size sent to the server as "pagerecords".
     */
    private static final int Records = 12;
    /**
     * Rows shown by MyAdapter, in display order. Most are LangInfoModel posts; a page may also add
     * one ad object (NativeExpressADView or TTFeedAd). The click handlers cast rows by position to
     * LangInfoModel.
     */
    private List<Object> list;
    private boolean isHasMore = false;
    /**
     * Pixel size of a row's image area, set by calculateImageWidth. getView applies imgH to the
     * image views, and onClickImageView passes both values to the preview screen.
     */
    private int imgW = 0;
    private int imgH = 0;
    private AVLoadingIndicatorView avi;
    private List<String> nameList;
    /**
     * Search text sent as "text". getData copies it from the search field on every call, so text
     * typed but not submitted still applies to a later pull refresh or load-more.
     */
    private String dataContent = "";

    //计算图片的宽高
    private void calculateImageWidth() {
        // Image width is the screen width minus the paddingLR margin on both sides; for example,
        // 1080 minus 2 × 30 gives 1020.
        imgW = ScreenUtils.getScreenWidth(getActivity()) - getResources().getDimensionPixelSize(R.dimen.paddingLR) * 2;
        // Height keeps a fixed width-to-height ratio and is rounded to whole pixels; for example,
        // a width of 1020 gives 1020 / 1.7647… = 578.
        imgH = Math.round(imgW / 1.7647058823529411764705882352941f);
    }

    /**
     * Recomputes image sizes after a rotation or size change. Rows bound after this use the new
     * imgH; rows already on screen keep their old height until getView binds them again.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        super.onConfigurationChanged(newConfig);
        calculateImageWidth();
    }

    /**
     * Hides the soft keyboard when the host hides this fragment, for example when switching tabs,
     * so it does not stay over another page.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            hintKeyBoard();
        }
    }

    public MainActivity mainActivity = null;
    public UserLangActivity userLangActivity = null;
    /**
     * Set by the host before onCreateView. Empty means the viewer's own feed (request state "3",
     * search bar shown). Set means that user's posts (state "1" with "userid", sort bar shown).
     */
    public String userid = null;
    /**
     * Post last chosen in onClickCare. The share-result receiver, shareToWX and displayNickname
     * all act on this object, so they depend on onClickCare having run first.
     */
    private LangInfoModel mLangInfoModel;

    //取消键盘
    public void hintKeyBoard() {
        if (getActivity() == null) {
            return;
        }
        //拿到InputMethodManager
        InputMethodManager imm = (InputMethodManager) getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        //如果window上view获取焦点 && view不为空
        if (imm.isActive() && getActivity().getCurrentFocus() != null) {
            //拿到view的token 不为空
            if (getActivity().getCurrentFocus().getWindowToken() != null) {
                //表示软键盘窗口总是隐藏，除非开始时以SHOW_FORCED显示。
                imm.hideSoftInputFromWindow(getActivity().getCurrentFocus()
                        .getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * Submits a search: it hides the keyboard, stores the field text, and starts an animated
     * refresh. The refresh listener then resets pageindex and calls getData, so results always
     * start at page 0.
     */
    private void onClickSearch(View v) {
        hintKeyBoard();
        dataContent = search_edit.getText().toString();
        if (mRefreshLayout != null) {
            Log.e("TAG", "进来获取数据了刷新界面");
            // The arguments are delay 100 ms, animation 300 ms and drag rate 1. Because
            // animationOnly is false, the refresh listener really fires instead of just playing
            // the header animation.
            mRefreshLayout.autoRefresh(100, 300, 1f, false);
        }
    }

    private EditText search_edit;
    private Button search_button;
    private RelativeLayout ordertype_layout;
    private TextView ordertype;
    /**
     * Labels of the navigation apps from NavUtils.initNav. The location menus show them in this
     * order and match a tapped label by its exact text to pick the NavUtils call.
     */
    private List<String> mapList;

    /**
     * Inflates and wires the view only the first time and keeps it in rootView. Later calls return
     * the same view, so the list, scroll position and paging survive the fragment's view being
     * recreated. Image sizes are recomputed on every call.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        calculateImageWidth();
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.user_langfragment_layout, container, false);
            avi = (AVLoadingIndicatorView) rootView.findViewById(R.id.avi);
            no_data_img = rootView.findViewById(R.id.no_data_img);
            care_circle_button = rootView.findViewById(R.id.care_circle_button);
            care_circle_button.setBackgroundResource(AppThemeUtils.getInstance().getButtonBg());
            // The publish button starts the publish screen with a title and hint. getData shows
            // this button when the viewer's own feed comes back empty and hides it when posts
            // arrive.
            care_circle_button.setText("发布");
            care_circle_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getActivity() == null) {
                        return;
                    }
                    Intent intent = new Intent(getActivity(), LangPublishActivity.class);
                    intent.putExtra("titlename", "笔记");
                    intent.putExtra("tipname", "记录你的点点滴滴~");
                    getActivity().startActivityForResult(intent, REQUEST_PUBLISH);
                }
            });
            // A new view starts paging from page 0. The list object is created only once and is
            // then reused across refreshes, which clear and refill it.
            pageindex = 0;
            if (list == null) {
                list = new ArrayList<>();
            }
            //菜单操作
            if (nameList == null) {
                nameList = new ArrayList<>();
                nameList.add("分享给微信好友");
                nameList.add("分享到微信朋友圈");
                nameList.add("取消");
            }

            // The adapter reads list directly, so list must already exist before setAdapter; it is
            // created just above.
            listview = (ListView) rootView.findViewById(R.id.lang_listview);
            adapter = new MyAdapter();
            listview.setAdapter(adapter);
            // Tapping a row opens its detail screen. Empty lists are ignored here, and
            // onClickDetail itself checks the range and skips ad rows.
            listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                    Log.e("TAG", "position=" + i);
                    if (list == null || list.size() == 0)
                        return;
                    for (; i < 0; i++) {

                    }
                    onClickDetail(i);
                }
            });

            // Starting a drag or fling hides the keyboard, so a search field left open does not
            // cover the list while scrolling.
            listview.setOnScrollListener(new AbsListView.OnScrollListener() {

                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING
                            || scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                        hintKeyBoard();
                    }
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                }

            });

            mRefreshLayout = (RefreshLayout) rootView.findViewById(R.id.refreshLayout);
            // Sets the pull-down header, the load-more footer and the theme colours of the refresh
            // layout.
            mRefreshLayout.setRefreshHeader(new BezierRadarHeader(getActivity()).setEnableHorizontalDrag(true));
            mRefreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()).setSpinnerStyle(SpinnerStyle.FixedBehind));
            mRefreshLayout.setPrimaryColors(AppThemeUtils.getInstance().getRefreshBackgroundColor(), AppThemeUtils.getInstance().getRefreshAccessColor());
            mRefreshLayout.setEnableRefresh(true);
            mRefreshLayout.setEnableLoadMore(true);
            // Pull-to-refresh sets pageindex to 0 before getData reads it. The response arrives
            // while the layout is not in the Loading state, so the list is cleared and refilled.
            mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                    pageindex = 0;
                    getData(false);
                }
            });
            // Load-more keeps the current pageindex, which already points to the next page after
            // the last successful response. The layout is in the Loading state, so the response is
            // appended.
            mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                    getData(false);
                }
            });
            search_edit = rootView.findViewById(R.id.search_edit);
            // The keyboard's search action runs the same search as the button and returns true to
            // consume the event. Other editor actions return false and keep their default
            // handling.
            search_edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

                @Override
                public boolean onEditorAction(TextView v, int actionId,
                                              KeyEvent event) {
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        search_edit.getText().toString().trim();
                        onClickSearch(v);
                        return true;
                    }
                    return false;
                }
            });
            search_button = rootView.findViewById(R.id.search_button);
            search_button.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
            search_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickSearch(v);
                }
            });
            search_edit.setHintTextColor(AppThemeUtils.getInstance().getSearchLightTextColor());
            search_edit.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
            RelativeLayout search_top = rootView.findViewById(R.id.search_top);
            search_top.setBackgroundColor(AppThemeUtils.getInstance().getSearchBgColor());
            RelativeLayout search_shape_layout = rootView.findViewById(R.id.search_shape_layout);
            search_shape_layout.setBackgroundResource(AppThemeUtils.getInstance().getSearchBackground());
            // The sort bar opens showMenu. The chosen order is stored in orderType and sent with
            // every later request.
            ordertype_layout = rootView.findViewById(R.id.ordertype_layout);
            ordertype_layout.setClickable(true);
            ordertype_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showMenu();
                }
            });
            ordertype = rootView.findViewById(R.id.ordertype);
            // Only one of the two bars is shown. The viewer's own feed gets the search bar;
            // another user's page gets the sort bar instead.
            if (CommonUtils.isEmpty(userid)) {
                ordertype_layout.setVisibility(View.GONE);
                search_top.setVisibility(View.VISIBLE);
            } else {
                ordertype_layout.setVisibility(View.VISIBLE);
                search_top.setVisibility(View.GONE);
            }
            RelativeLayout user_lang = rootView.findViewById(R.id.user_lang);
            user_lang.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());
            listview.setBackgroundColor(AppThemeUtils.getInstance().getBackgroundColor());
            listview.setDivider(new ColorDrawable(AppThemeUtils.getInstance().getBackgroundColor()));
            // Divider height is 10 dp turned into pixels with the screen density; for example, a
            // density of 3.0 gives 30 px.
            listview.setDividerHeight((int) (ScreenUtils.getScreenDensity(CustomApplication.mContext) * 10));
            ordertype_layout.setBackgroundColor(AppThemeUtils.getInstance().getBackgroundColor());
            //初始化导航信息
            mapList = NavUtils.initNav();
            // Starts the first load: the animated refresh fires onRefresh, which fetches page 0.
            if (mRefreshLayout != null) {
                Log.e("TAG", "进来获取数据了刷新界面");
                pageindex = 0;
                mRefreshLayout.autoRefresh(100, 300, 1f, false);
            }
        } else {
            // A cached view can have only one parent, so it is detached from the container it had
            // before. Otherwise returning it would make adding it to the new container throw
            // IllegalStateException.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    private MyAdapter adapter;
    private RelativeLayout top_layout;
    private Button care_circle_button;
    private ImageView no_data_img;

    /**
     * Registers the share-result receiver once per fragment instance. At onCreate the fragment is
     * attached, so getActivity() returns the host that LocalBroadcastManager needs.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerBroadcast();
    }

    /**
     * Unregisters the receiver that onCreate registered, so it no longer gets broadcasts once the
     * fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mItemViewListClickReceiver);
    }

    /**
     * Sort labels, built on first use. A label's index in this list is the orderType value sent to
     * the server.
     */
    List<String> moreList = null;
    /**
     * Sort order sent as "ordertype": 0 to 3, the index of the chosen label in moreList. It starts
     * at 0, the first label.
     */
    private int orderType = 0;

    /**
     * Shows the sort menu as an action sheet. Picking an item can be refused by the membership
     * gate; otherwise it sets orderType and reloads from page 0.
     */
    private void showMenu() {
        if (getActivity() == null) {
            return;
        }
        if (moreList == null) {
            moreList = new ArrayList<>();
            moreList.add("时间顺序");
            moreList.add("时间倒序");
            moreList.add("热门顺序");
            moreList.add("随机顺序");
        }

        ActionSheetDialog sheetDialog = new ActionSheetDialog(getActivity())
                .builder().setTitle("请选择").setCancelable(false)
                .setCanceledOnTouchOutside(true);
        // Every item shares one listener. which is one-based, as which - 1 indexes moreList, and 0
        // is ignored. For example, tapping the third item gives which = 3, label index 2 and
        // orderType 2.
        for (String content : moreList) {
            sheetDialog.addSheetItem(content, null, new ActionSheetDialog.OnSheetItemClickListener() {
                @Override
                public void onClick(int which) {
                    if (which > 0) {
                        String nav = moreList.get(which - 1);
                        // The membership prompt applies unless the viewer is logged in and userid
                        // is their own uid. For the third and fourth labels, a false result from
                        // showMemberNeed drops the choice and leaves orderType and the list
                        // unchanged.
                        if (CommonUtils.isEmpty(userid) || !CommonUtils.isLogin() || !CustomApplication.loginModel.getUid().equals(userid)) {  //跟自己的圈子没有这个限制
                            if (nav.equals("热门顺序")) {
                                boolean canGo = AppCommon.showMemberNeed(getActivity(), false, "亲，按照热门顺序阅读需要开通会员哦。是否现在开通会员？");
                                if (!canGo) {
                                    return;
                                }
                            } else if (nav.equals("随机顺序")) {
                                boolean canGo = AppCommon.showMemberNeed(getActivity(), false, "亲，按照随机顺序阅读需要开通会员哦。是否现在开通会员？");
                                if (!canGo) {
                                    return;
                                }
                            }
                        }
                        // Stores the order, shows its label on the bar, and refreshes from page 0
                        // so the new order applies from the first row.
                        orderType = which - 1;
                        ordertype.setText(nav);
                        if (mRefreshLayout != null) {
                            Log.e("TAG", "进来获取数据了刷新界面");
                            pageindex = 0;
                            mRefreshLayout.autoRefresh(100, 300, 1f, false);
                        }
                    }
                }
            });
        }
        sheetDialog.show();
    }

    private PublishSelectPicPopupWindow menuWindow;

    /**
     * Handles the "WXShareResult" local broadcast. When a post was picked in onClickCare, it
     * reports the share to the server and, on flag "1", raises that post's share count in the
     * list.
     */
    BroadcastReceiver mItemViewListClickReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            System.out.println("OK");
            String action = intent.getAction();
            if (action.equals("WXShareResult") && mLangInfoModel != null) {//微信分享结果
                HashMap<String, String> headerMap = new HashMap<>();
                headerMap.put("token", CustomApplication.loginModel.getToken());
                headerMap.put("id", mLangInfoModel.getLangid());
                // Sends the login token and the post id; the server's reply decides whether the
                // local share count changes.
                HttpsUtils.miniAppDo(headerMap,
                        "miniapp/langappid/sharelanginfo.do", new HttpCallBack() {
                            @Override
                            public void onSuccess(String data) {
                                avi.hide();
                                CommonModel commMode = GsonTools.getCommonModel(data);
                                // Flag "1" means success. Any other flag leaves the count alone
                                // and shows the server's tip.
                                if (commMode.getFlag().equals("1")) {
                                    // The count changes on the shared model object itself, and
                                    // update() then redraws through runOnUiThread. The redraw
                                    // therefore runs on the UI thread whatever thread delivers
                                    // this callback.
                                    mLangInfoModel.setSharecount(mLangInfoModel.getSharecount() + 1);
                                    // Replaces the item at its own index, found by indexOf, when it
                                    // is still listed, then redraws the list.
                                    int index = list.indexOf(mLangInfoModel);
                                    if (index >= 0) {
                                        list.set(index, mLangInfoModel);
                                    }
                                    //刷新列表
                                    update();
                                } else {
                                    CustomApplication.showTip(commMode, getActivity());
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
     * Share menu clicks: the first button calls shareToWX(1), the second calls shareToWX(0). Any
     * other view only dismisses the window.
     */
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {

        public void onClick(View v) {
            menuWindow.dismiss();
            int id = v.getId();
            if (id == R.id.first_button) {
                shareToWX(1);
            } else if (id == R.id.second_button) {
                shareToWX(0);
            }
        }

    };

    /**
     * Sends the title of mLangInfoModel as a plain-text message through the app-wide API object,
     * so mLangInfoModel must be set first. Argument 0 targets the timeline scene; any other value
     * targets the chat (session) scene.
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
        // The transaction id is "text" followed by the current millisecond count, which keeps ids
        // from two sends at different milliseconds apart.
        req.transaction = buildTransaction("text"); // transaction字段用于唯一标识一个请求
        req.message = msg;
        req.scene = i == 0 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        // 调用api接口发送数据到微信
        CustomApplication.mWxApi.sendReq(req);
    }

    /**
     * A null type gives just the millisecond count; otherwise the type comes first, for example
     * "text" plus the digits.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * Listens only for the "WXShareResult" action, through the in-app LocalBroadcastManager, so it
     * receives only broadcasts sent within this app.
     */
    private void registerBroadcast() {
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("WXShareResult");
        localBroadcastManager.registerReceiver(mItemViewListClickReceiver, intentFilter);
    }

    /**
     * Does nothing when detached. Otherwise it posts the adapter refresh to the UI thread so
     * callers on any thread can use it.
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
     * Entry point for the host. Before onCreateView has run, listview is null and nothing happens.
     * An empty list loads page 0; otherwise isTop scrolls back to the first row.
     */
    public void getFirstData(boolean isTop) {
        if (getActivity() == null) {
            return;
        }
        if (listview != null && list != null) {
            if (list.size() == 0) {
                getData(true);
            } else if (isTop) {
                listview.setSelection(0);
            }
        }
    }

    /**
     * isFirst resets paging to page 0; false keeps pageindex for load-more. The request is built
     * on a worker thread, and every state change happens inside runOnUiThread. It sets the
     * app-wide isGettingData flag, and each callback path that reaches the UI thread sets it back
     * to false.
     */
    public void getData(boolean isFirst) {
        if (listview == null) {
            Log.e("TAG", "空的");
            return;
        }
        if (isFirst) {
            pageindex = 0;
        }
        hintKeyBoard();
        // Takes the current search text at each load, so the field's text always matches the
        // results; a null text becomes "".
        if (search_edit != null) {
            if (search_edit.getText() != null) {
                dataContent = search_edit.getText().toString();
            } else {
                dataContent = "";
            }
        }
        CustomApplication.isGettingData = true;
        // The worker thread reads userid, pageindex, orderType and dataContent when it runs and
        // sends them as request headers to the list endpoint.
        new Thread() {
            @Override
            public void run() {
                super.run();
                HashMap<String, String> headerMap = new HashMap<>();
                headerMap.put("token", CommonUtils.formatString(CustomApplication.loginModel.getToken()));
                // The viewer's own feed sends state "3" with no user id. Another user's list sends
                // that id with state "1".
                if (CommonUtils.isEmpty(userid)) {
                    headerMap.put("state", "3");
                } else {
                    headerMap.put("userid", userid);
                    headerMap.put("state", "1");
                }
                headerMap.put("pageindex", "" + pageindex);
                headerMap.put("pagerecords", "" + Records);
                headerMap.put("ordertype", "" + orderType);
                headerMap.put("type", "1");
                headerMap.put("text", CommonUtils.formatString(dataContent));
                HttpsUtils.miniAppDo(headerMap, "miniapp/langappid/getuserlanglist.do", new HttpCallBack() {
                    @Override
                    public void onSuccess(String data) {
                        final CommonModel commonModel = GsonTools.getCommonModel(data);
                        if (commonModel.getFlag().equals("1")) {
                            if (getActivity() == null) {
                                return;
                            }
                            // Parses the rows with one of two parsers, chosen the same way as the
                            // request: by whether userid is empty.
                            final List<?> langList = CommonUtils.isEmpty(userid)
                                    ? GsonTools.getMyLangInfoModel(data) : GsonTools.getUserLangInfoModel(data);
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The Loading state means this answers a load-more: stop the
                                    // footer and append. Any other state, such as a refresh or a
                                    // getFirstData call, stops the header and clears the list
                                    // first, so page 0 replaces the old rows.
                                    if (mRefreshLayout.getState() == RefreshState.Loading) {
                                        mRefreshLayout.finishLoadMore();
                                    } else {
                                        mRefreshLayout.finishRefresh();
                                        if (list != null) {
                                            list.clear();
                                        }
                                    }
                                    // A page with rows hides the empty-state views before
                                    // appending.
                                    if (langList != null && langList.size() > 0) {
                                        care_circle_button.setVisibility(View.INVISIBLE);
                                        no_data_img.setVisibility(View.INVISIBLE);
                                        if (langList.size() >= 1) {
                                            mRefreshLayout.setEnableAutoLoadMore(true);
                                        } else {
                                            mRefreshLayout.setEnableAutoLoadMore(false);
                                        }
                                        // New rows go at the end, so this page's posts start at
                                        // index list.size() - langList.size() after the add.
                                        list.addAll(langList);
                                        //只在他人的列表里插入广告
                                        if ((!CommonUtils.isLogin() || CommonUtils.isEmpty(userid) || !CustomApplication.loginModel.getUid().equals(userid))
                                                && !CommonUtils.isEmpty(userid) && langList.size() > 5) {
                                            // An ad is inserted only when viewing another user's
                                            // list (userid set, and the viewer is logged out or
                                            // has a different uid) and the page brought more than
                                            // 5 posts. Channel 3 uses an express view and channel
                                            // 2 a feed ad; any other channel adds none, and a null
                                            // ad from AdManagerUtil is skipped.
                                            if (AdManagerUtil.getInstance().AdChannel == 3) {//广点通
                                                NativeExpressADView adView = AdManagerUtil.getInstance().getNativeExpressADView();
                                                if (adView != null) {
                                                    // pageindex still holds the page just loaded, as it
                                                    // is raised only further down. On page 0 the ad
                                                    // becomes the third row.
                                                    if (pageindex == 0) {
                                                        list.add(2, adView);
                                                    } else {
                                                        // On later pages the ad becomes the page's third
                                                        // row. For example, with 12 earlier rows and a page
                                                        // of 12, the list holds 24 after addAll, and the ad
                                                        // goes to 24 - 12 + 2 = 14.
                                                        list.add(list.size() - langList.size() + 2, adView);
                                                    }
                                                }
                                            } else if (AdManagerUtil.getInstance().AdChannel == 2) {//头条
                                                TTFeedAd ttFeedAd = AdManagerUtil.getInstance().getTTFeedAd();
                                                if (ttFeedAd != null) {
                                                    if (pageindex == 0) {
                                                        list.add(2, ttFeedAd);
                                                    } else {
                                                        list.add(list.size() - langList.size() + 2, ttFeedAd);
                                                    }
                                                }
                                            }
                                        }
                                    } else {
                                        // An empty first page shows the publish button on the
                                        // viewer's own feed or the no-data image on a user page.
                                        // Any empty page turns off automatic load-more.
                                        if (pageindex == 0) {
                                            if (CommonUtils.isEmpty(userid)) {
                                                care_circle_button.setVisibility(View.VISIBLE);
                                            } else {
                                                no_data_img.setVisibility(View.VISIBLE);
                                            }
                                        }
                                        isHasMore = false;
                                        mRefreshLayout.setEnableAutoLoadMore(false);
                                    }
                                    // Redraws, jumps to the top after a first page, and moves the
                                    // cursor forward. A failed response skips this, so a retry
                                    // asks for the same page.
                                    adapter.notifyDataSetChanged();
                                    if (pageindex == 0) {
                                        listview.setSelection(0);
                                    }
                                    pageindex++;
                                    CustomApplication.isGettingData = false;
                                }
                            });
                        } else {
                            // A non-"1" flag stops the header or footer, clears the loading flag
                            // and shows the server's tip. The list and pageindex are left as they
                            // were.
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
                        // A network error only stops the header or footer and clears the loading
                        // flag, without a message. Paging stays where it was.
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
     * Draws list rows one for one, so a position in a view tag always indexes list directly. The
     * adapter declares only one view type, so a recycled view handed to getView may have been
     * built for either a post or an ad.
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

            // Uses the position as the row id, since rows carry no stable id of their own.
            return position;
        }

        @Override
        public boolean isEnabled(int position) {
            return super.isEnabled(position);
        }

        /**
         * Ad rows get the SDK's view, and post rows get the post layout. Every click listener
         * reads the position from a tag that is set again on each bind, so a recycled row always
         * reports its current position.
         */
        @Override
        public View getView(final int position, View mView, ViewGroup parent) {
            final LangInfoModel model;
            final Object data = list.get(position);
            if (data instanceof LangInfoModel) {
                model = (LangInfoModel) data;
            } else {
                model = null;
                // Channel 3 reuses the recycled view only if it contains the ad container; a post
                // row does not, so the ad layout is inflated instead.
                if (AdManagerUtil.getInstance().AdChannel == 3) {//广点通
                    if (mView == null) {
                        mView = View.inflate(getActivity(), R.layout.item_express_ad, null);
                    }
                    ViewGroup container = mView.findViewById(R.id.express_ad_container);
                    if (container == null) {
                        mView = View.inflate(getActivity(), R.layout.item_express_ad, null);
                        container = mView.findViewById(R.id.express_ad_container);
                    }
                    NativeExpressADView adView = (NativeExpressADView) data;
                    // When the container already holds this same ad view, it is returned without
                    // removing it or rendering it again.
                    if (container.getChildCount() > 0 && container.getChildAt(0) == adView) {
                        return mView;
                    }
                    // Clears any other ad. An ad view may still sit in another row's container,
                    // and a view can have only one parent, so it is detached there before being
                    // added here and rendered.
                    if (container.getChildCount() > 0) {
                        container.removeAllViews();
                    }
                    if (adView.getParent() != null) {
                        ((ViewGroup) adView.getParent()).removeView(adView);
                    }
                    container.addView(adView);
                    adView.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
                    adView.render();
                    return mView;
                } else if (AdManagerUtil.getInstance().AdChannel == 2) {//头条
                    // A channel-2 ad removes itself from list and redraws when the user dismisses
                    // it through the dislike dialog. If the ad is an express ad, its own view is
                    // returned as the row.
                    final TTFeedAd ad = (TTFeedAd) data;
                    ad.setDislikeCallback(getActivity(), new TTAdDislike.DislikeInteractionCallback() {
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
                    ad.getAdView().setBackgroundColor(Color.parseColor("#FFFFFFFF"));
                    MediationNativeManager manager = ad.getMediationManager();
                    if (manager != null && manager.isExpress()) {
                        View express_view = ad.getAdView();
                        return express_view;
                    }
                }
                // Any other ad case, including a non-express feed ad or an unknown channel, gets
                // an empty View, so the row shows nothing.
                return new View(getActivity());
            }
            // A recycled view is reused only if it has the post header; ad rows returned above
            // lack it and are replaced by a fresh post layout.
            if (mView == null) {
                mView = View
                        .inflate(getActivity(), R.layout.banner_lang_item_layout, null);
            }
            ImageView userHeader = mView.findViewById(R.id.lang_user_header);
            if (userHeader == null) {
                mView = View
                        .inflate(getActivity(), R.layout.banner_lang_item_layout, null);
                userHeader = mView.findViewById(R.id.lang_user_header);
            }
            ImageView private_icon = mView
                    .findViewById(R.id.private_icon);
            // The private icon is drawn round through CircleTransform when the post has an icon
            // URL and hidden when it has none.
            if (!CommonUtils.isEmpty(model.getPrivateIcon())) {
                private_icon.setVisibility(View.VISIBLE);
                Glide.with(getActivity()).load(model.getPrivateIcon()).transform(new CircleTransform(getActivity())).dontAnimate().into(private_icon);
            } else {
                private_icon.setVisibility(View.GONE);
            }
            ImageView lang_member_icon = mView
                    .findViewById(R.id.lang_member_icon);
            if (!CommonUtils.isEmpty(model.getMemberIcon())) {
                lang_member_icon.setVisibility(View.VISIBLE);
                Glide.with(getActivity()).load(model.getMemberIcon())
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .fitCenter()
                        .centerCrop()
                        .into(lang_member_icon);
            } else {
                lang_member_icon.setVisibility(View.INVISIBLE);
            }
            FrameLayout lang_user_header_layout = mView
                    .findViewById(R.id.lang_user_header_layout);
            // Tapping the avatar or the nickname opens that author's page through onClickUser.
            lang_user_header_layout.setTag(position);
            lang_user_header_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickUser((Integer) v.getTag());
                }
            });
            TextView lang_user_nickname = mView
                    .findViewById(R.id.lang_user_nickname);
            lang_user_nickname.setTag(position);
            lang_user_nickname.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickUser((Integer) v.getTag());
                }
            });
            TextView lang_time = mView.findViewById(R.id.lang_time);
            // One button with several meanings, set by status further down; taps go to
            // onClickCare, which acts on the same status.
            Button lang_care = mView.findViewById(R.id.lang_care);
            lang_care.setTag(position);
            lang_care.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickCare((Integer) v.getTag());
                }
            });
            ExpandableTextView lang_content = mView
                    .findViewById(R.id.lang_content);
            // The text view reports taps by the index given in setText(title, position): a tap
            // opens the detail screen, a double tap likes, and a long press opens the shared
            // copy/menu for the post.
            lang_content.setOnExpandStateChangeListener(new ExpandableTextView.OnExpandStateChangeListener() {
                @Override
                public void onExpandStateChanged(TextView textView, boolean isExpanded) {

                }

                @Override
                public void onClickContentText(int index) {
                    onClickDetail(index);
                }

                @Override
                public void onLongPressContentText(int index) {
                    //长按的时候需要弹出选择复制到
                    if (getActivity() == null) {
                        return;
                    }

                    if (list == null || list.size() == 0)
                        return;

                    // Ignores an index past the end, which can happen after rows were removed
                    // while this view was still on screen.
                    if (index >= list.size()) {
                        return;
                    }

                    LangInfoModel model = (LangInfoModel) list.get(index);
                    AppCommon.showMenu(getActivity(), model.getTitle(), model.isOriginal(), model.getLangid(), model);
                }

                @Override
                public void onDoubleContentText(int index) {
                    onClickLike(index);
                }
            });
            Glide.with(getActivity()).load(model.getHeader())
                    .transform(new CircleTransform(getActivity())).dontAnimate()
                    .into(userHeader);
            lang_user_nickname.setText(model.getNickname());
            // Fills in the default category name on the model itself when it is empty, so later
            // binds and the republish intent see the filled value.
            if (CommonUtils.isEmpty(model.getTypename())) {//默认发布到微句
                model.setTypename("微句");
            }
            // The viewer's own posts show the time after the signature and category, joined by " ·
            // ". Other posts show only signature and category.
            if (model.isMy()) {
                if (!CommonUtils.isEmpty(model.getSign())) {
                    lang_time.setText(model.getSign() + " · " + model.getTypename() + " · " + model.getTime());
                } else {
                    lang_time.setText(model.getTypename() + " · " + model.getTime());
                }
            } else {
                if (!CommonUtils.isEmpty(model.getSign())) {
                    lang_time.setText(model.getSign() + " · " + model.getTypename());
                } else {
                    lang_time.setText(model.getTypename());
                }
            }
            // Status sets the button. 1 (published): on the viewer's own post it shows "make
            // nickname public" when noname is "true" or "1", otherwise the post-to-list label; on
            // others' posts it is a subscribe button, hidden once subscribed. 0 shows under
            // review, 2 rejected and 4 private, each always visible.
            if (model.getStatus() == 1) {
                lang_care.setTextColor(ContextCompat.getColor(getActivity(), R.color.lightGreenColor));
                if (model.isMy()) {
                    if (!CommonUtils.isEmpty(model.getNoname()) && (model.getNoname().equals("true") || model.getNoname().equals("1"))) {//不直接显示昵称的要显示出来
                        lang_care.setText("公开昵称");
                        lang_care.setVisibility(View.VISIBLE);
                    } else {
                        lang_care.setVisibility(View.VISIBLE);
                        lang_care.setTextColor(ContextCompat.getColor(getActivity(), R.color.commonColor));
                        lang_care.setText("发布到微纸条");
                    }
                } else {
                    lang_care.setText("+ 订阅");
                    if (model.iscare()) {
                        lang_care.setVisibility(View.INVISIBLE);
                    } else {
                        lang_care.setVisibility(View.VISIBLE);
                    }
                }
            } else if (model.getStatus() == 0) {
                lang_care.setVisibility(View.VISIBLE);
                lang_care.setTextColor(ContextCompat.getColor(getActivity(), R.color.defaultSmallFontColor));
                lang_care.setText("审核中");
            } else if (model.getStatus() == 2) {
                lang_care.setVisibility(View.VISIBLE);
                lang_care.setTextColor(ContextCompat.getColor(getActivity(), R.color.commonColor));
                lang_care.setText("不通过");
            } else if (model.getStatus() == 4) {
                lang_care.setVisibility(View.VISIBLE);
                lang_care.setTextColor(ContextCompat.getColor(getActivity(), R.color.commonColor));
                lang_care.setText("私密");
            }
            lang_content.setText(model.getTitle(), position);
            RelativeLayout lang_item_layout = mView.findViewById(R.id.lang_item_layout);
            lang_item_layout.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());
            lang_user_nickname.setTextColor(AppThemeUtils.getInstance().getUserNameColorOfWeiJu());
            // A member icon marks a member, whose nickname uses the member colour in place of the
            // normal one.
            if (!CommonUtils.isEmpty(model.getMemberIcon())) { //会员用户的颜色需要改变
                lang_user_nickname.setTextColor(AppThemeUtils.getInstance().getMemberNicknameColor());
            }
            lang_content.mTvContent.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
            // Status 100 posts dim the text and replace the time line with the scheduled time.
            // createtime is in seconds; the 1000L multiplier keeps the math in long, since with
            // int any value above 2,147,483 seconds would overflow.
            if (model.getStatus() == 100) { //定时发布的不显示时间了
                lang_content.mTvContent.setTextColor(AppThemeUtils.getInstance().getLightTextColor());
                lang_time.setText("定时发布：" + CommonUtils.getDate2String(model.getCreatetime() * 1000L, "yyyy-MM-dd HH:mm"));
            }
            View lang_item_line = mView.findViewById(R.id.lang_item_line);
            lang_item_line.setBackgroundColor(AppThemeUtils.getInstance().getBackgroundColor());
            lang_time.setTextColor(AppThemeUtils.getInstance().getSmallTextColor());
            // op2 is used only on the viewer's own posts, to show a location; its taps open the
            // navigation menu.
            LinearLayout lang_op2_layout = mView.findViewById(R.id.lang_op2_layout);
            Button lang_op2 = mView.findViewById(R.id.lang_op2);
            lang_op2.setTag(position);
            lang_op2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickLocation((Integer) v.getTag());
                }
            });
            LinearLayout lang_op_layout = mView.findViewById(R.id.lang_op_layout);
            Button lang_op1 = mView.findViewById(R.id.lang_op1);
            lang_op1.setTag(position);
            lang_op1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickDelete((Integer) v.getTag());
                }
            });
            // On the viewer's own post op1 is a grey delete button and op2 shows "city · place"
            // when a location exists. On another's post op1 itself shows the location in blue.
            // Both cases send op1 taps to onClickDelete, which opens the navigation menu for
            // others' posts.
            if (model.isMy()) {
                lang_op_layout.setVisibility(View.VISIBLE);
                lang_op1.setVisibility(View.VISIBLE);
                lang_op1.setTextColor(Color.parseColor("#757D88"));
                if (!CommonUtils.isEmpty(model.getLocation())) {
                    lang_op2_layout.setVisibility(View.VISIBLE);
                    lang_op2.setVisibility(View.VISIBLE);
                    lang_op2.setText(model.getCity() + "  ·  " + model.getLocation());
                } else {
                    lang_op2_layout.setVisibility(View.GONE);
                    lang_op2.setVisibility(View.GONE);
                }
            } else {//他人的位置
                if (!CommonUtils.isEmpty(model.getLocation())) {
                    lang_op_layout.setVisibility(View.VISIBLE);
                    lang_op1.setVisibility(View.VISIBLE);
                    lang_op1.setText(model.getCity() + "  ·  " + model.getLocation());
                    lang_op1.setTextColor(Color.parseColor("#87cefa"));
                } else {
                    lang_op_layout.setVisibility(View.GONE);
                    lang_op1.setVisibility(View.GONE);
                }
            }
            //处理图片
            FrameLayout up_img_layout = mView.findViewById(R.id.up_img_layout);
            // The single image and the banner both take the full width and the computed imgH, so
            // rows with images all have the same height.
            ImageView img_1 = mView.findViewById(R.id.up_img_1);
            ViewGroup.LayoutParams pic_1 = img_1
                    .getLayoutParams();
            pic_1.width = ViewGroup.LayoutParams.MATCH_PARENT;
            pic_1.height = imgH;
            img_1.setLayoutParams(pic_1);

            BannerView bannerView = mView.findViewById(R.id.banner_view);
            ViewGroup.LayoutParams bannerViewPic = bannerView
                    .getLayoutParams();
            bannerViewPic.width = ViewGroup.LayoutParams.MATCH_PARENT;
            bannerViewPic.height = imgH;
            bannerView.setLayoutParams(bannerViewPic);

            TextView img_count = mView.findViewById(R.id.img_count);
            // No image list hides all image views. More than one image on API 21 or later uses the
            // swiping banner with a counter. Otherwise one image is shown, and with several images
            // on an older API the first is shown with a "N张" count.
            if (model.getImglist() == null) { //没有图片
                bannerView.setVisibility(View.GONE);
                up_img_layout.setVisibility(View.GONE);
                img_count.setVisibility(View.GONE);
            } else if (model.getImglist().size() > 1 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { //多张图片,而且是android 5.0以上
                bannerView.setVisibility(View.VISIBLE);
                img_count.setVisibility(View.VISIBLE);
                up_img_layout.setVisibility(View.GONE);
                //设置图片集合
                bannerView.setDataList(model.getImglist(), listview, position, img_count, getActivity(), imgW, imgH, model.getSmallImg());
            } else { //单张图片
                if (model.getImglist().size() > 1) {
                    img_count.setVisibility(View.VISIBLE);
                    img_count.setText(model.getImglist().size() + "张");
                } else {
                    img_count.setVisibility(View.GONE);
                }
                bannerView.setVisibility(View.GONE);
                up_img_layout.setVisibility(View.VISIBLE);
                up_img_layout.setClickable(true);
                // The tag "position,1" is parsed by onClickImageView as row index and one-based
                // image number; for example "4,1" opens row 4 at image index 0.
                up_img_layout.setTag(position + "," + 1);
                up_img_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.e("TAG", "点击了图片:" + v.getTag());
                        onClickImageView(v);
                    }
                });
                // Loads the first URL with the post's small-image suffix added, cropped to the
                // area and rounded by 6. The theme's default bitmap is shown while loading and on
                // failure.
                Glide.with(getActivity())
                        .load(model.getImglist().get(0) + CommonUtils.formatString(model.getSmallImg()))
                        .dontAnimate().placeholder(AppThemeUtils.getInstance().getDefaultBitmap()).error(AppThemeUtils.getInstance().getDefaultBitmap())
                        .transform(new CenterCrop(), new GlideRoundTransform(getActivity(), 6)).into(img_1);
            }
            ImageView share_img = mView.findViewById(R.id.lang_share_img);
            TextView share_text = mView.findViewById(R.id.lang_share_text);
            share_text.setTextColor(AppThemeUtils.getInstance().getSmallTextColor());
            // A zero count shows the action's label instead of "0"; other counts go through
            // getDisplayCount.
            share_text.setText(model.getSharecount() == 0 ? "分享" : CommonUtils.getDisplayCount(model.getSharecount()));

            ImageView collect_img = mView.findViewById(R.id.lang_collect_img);
            TextView collect_text = mView.findViewById(R.id.lang_collect_text);
            if (model.iscollect()) {
                collect_img.setImageResource(R.drawable.collection_sel);
                collect_text.setTextColor(ContextCompat.getColor(getActivity(), R.color.lightGreenColor));
            } else {
                collect_img.setImageResource(R.drawable.collection);
                collect_text.setTextColor(AppThemeUtils.getInstance().getSmallTextColor());
            }
            collect_text.setText(model.getCollectcount() == 0 ? "收藏" : CommonUtils.getDisplayCount(model.getCollectcount()));
            ImageView like_img = mView.findViewById(R.id.lang_like_img);
            TextView like_text = mView.findViewById(R.id.lang_like_text);
            if (model.islike()) {
                like_img.setImageResource(R.drawable.workgroup_img_like_sel);
                like_text.setTextColor(ContextCompat.getColor(getActivity(), R.color.lightGreenColor));
            } else {
                like_img.setImageResource(R.drawable.workgroup_img_like);
                like_text.setTextColor(AppThemeUtils.getInstance().getSmallTextColor());
            }
            // With no likes, the label depends on the post type: types 21 and 30 get one word,
            // type 44 another, and all other types a third.
            if (model.getLikecount() == 0) {
                if (model.getType() == 21 || model.getType() == 30) {
                    like_text.setText("喜欢");
                } else if (model.getType() == 44) {
                    like_text.setText("同感");
                } else {
                    like_text.setText("笔芯");
                }
            } else {
                like_text.setText(CommonUtils.getDisplayCount(model.getLikecount()));
            }
            ImageView comment_img = mView.findViewById(R.id.lang_share_comment);
            TextView comment_text = mView.findViewById(R.id.lang_comment_text);
            comment_text.setTextColor(AppThemeUtils.getInstance().getSmallTextColor());
            comment_text.setText(model.getCommentcount() == 0 ? "评论" : CommonUtils.getDisplayCount(model.getCommentcount()));

            // Share, collect, like and comment areas each keep the row position in their tag.
            // Comment taps open the same detail screen as a row tap.
            RelativeLayout share_layout = (RelativeLayout) mView
                    .findViewById(R.id.lang_share);
            share_layout.setTag(position);
            share_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickShare((Integer) v.getTag(), v);
                }
            });
            RelativeLayout collect_layout = (RelativeLayout) mView
                    .findViewById(R.id.lang_collect);
            collect_layout.setTag(position);
            collect_layout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    onClickCollect((Integer) v.getTag());
                }
            });
            RelativeLayout like_layout = (RelativeLayout) mView
                    .findViewById(R.id.lang_like);
            like_layout.setTag(position);
            like_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickLike((Integer) v.getTag());
                }
            });
            RelativeLayout comment_layout = (RelativeLayout) mView
                    .findViewById(R.id.lang_comment);
            comment_layout.setTag(position);
            comment_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickDetail((Integer) v.getTag());
                }
            });
            return mView;
        }
    }

    /**
     * Opens the full-screen preview of the tapped image. The app-wide isWatchingImg flag blocks a
     * second open while it is set, and this method sets it before launching.
     */
    private void onClickImageView(View v) {
        hintKeyBoard();
        if (list == null || list.size() == 0)
            return;
        if (getActivity() == null) {
            return;
        }

        if (CustomApplication.isWatchingImg) {
            return;
        }
        CustomApplication.isWatchingImg = true;
        /**
         * 查看大图 如果是单一图片那么就单独显示，如果是多张图片那么就多张图片左右滑动
         */
        List<String> list1 = CommonUtils.stringToArrayList((v.getTag()
                .toString()));// 取列表位置和图片序号
        // The first part of the tag picks the row and the second gives the one-based image number,
        // turned into a zero-based index for the preview; the full image string of the post goes
        // along as "imgs".
        LangInfoModel model = (LangInfoModel) list.get(Integer.valueOf(list1.get(0)));

        int index = Integer.valueOf(list1.get(1)) - 1;
        Intent intent = new Intent(getActivity(), SelfImagePreviewActivity.class);
        intent.putExtra("position", index);// 点击的图片是第几张
        intent.putExtra("isListImg", true);// 是列表的图片
        intent.putExtra("imgs", model.getImg());// 传递的图片地址

        // 起始位置坐标
        int[] location = new int[2];
        // Passes the image's window position, raised by 20 dp, and its size so the preview can
        // start from the thumbnail. With density 3, y moves up 60 px. The zero transition turns
        // off the default activity animation.
        v.getLocationInWindow(location);
        int x = location[0];
        int y = location[1] - (int) (ScreenUtils.getScreenDensity(CustomApplication.mContext) * 20);
        intent.putExtra("viewX", x);
        intent.putExtra("viewY", y);
        intent.putExtra("imgW", imgW);
        intent.putExtra("imgH", imgH);
        getActivity().startActivity(intent);
        getActivity().overridePendingTransition(0, 0);
    }

    //点击了用户
    private void onClickUser(int position) {
        hintKeyBoard();
        if (getActivity() == null) {
            return;
        }
        if (list == null || list.size() == 0)
            return;
        if (position >= list.size()) {
            return;
        }
        LangInfoModel model = (LangInfoModel) list.get(position);
        Intent intent = new Intent(getActivity(), UserLangActivity.class);
        intent.putExtra("userid", model.getUserid());
        intent.putExtra("type", 1);
        intent.putExtra("title", model.getNickname());  // 昵称
        startActivity(intent);
    }

    /**
     * Offers navigation to the post's location through the apps in mapList; which is one-based, so
     * which - 1 indexes the tapped label. The first two helpers get the coordinates as strings,
     * and the third gets them as they are.
     */
    private void onClickLocation(int position) {
        hintKeyBoard();
        if (getActivity() == null) {
            return;
        }
        if (list == null || list.size() == 0)
            return;
        final LangInfoModel model = (LangInfoModel) list.get(position);
        //弹出菜单
        if (mapList == null || mapList.size() == 0) {
            return;
        }
        ActionSheetDialog sheetDialog = new ActionSheetDialog(getActivity())
                .builder().setTitle("请选择").setCancelable(false)
                .setCanceledOnTouchOutside(true);
        for (String content : mapList) {
            sheetDialog.addSheetItem(content, null, new ActionSheetDialog.OnSheetItemClickListener() {
                @Override
                public void onClick(int which) {
                    if (which > 0) {
                        String nav = mapList.get(which - 1);
                        if (nav.equals("高德地图")) {//高德地图导航
                            NavUtils.gaodeNav(getActivity(), model.getCity(), model.getLocation(), model.getLatitude() + "", model.getLongtitude() + "");
                        } else if (nav.equals("百度地图")) {//百度地图导航
                            NavUtils.baiduNav(getActivity(), model.getCity(), model.getLocation(), model.getLatitude() + "", model.getLongtitude() + "");
                        } else if (nav.equals("腾讯地图")) {//腾讯地图
                            NavUtils.openTencentMap(getActivity(), 0, 0, null, model.getLatitude(), model.getLongtitude(), model.getLocation());
                        }
                    }

                }
            });
        }
        sheetDialog.show();

    }

    /**
     * The viewer's own post asks for login if needed, then confirms before deleteIndex. Another
     * user's post shows the same navigation menu as onClickLocation, because op1 shows a location
     * there.
     */
    private void onClickDelete(final int position) {
        hintKeyBoard();
        if (getActivity() == null) {
            return;
        }
        if (list == null || list.size() == 0)
            return;
        final LangInfoModel model = (LangInfoModel) list.get(position);
        if (model.isMy()) {
            if (!CommonUtils.isLogin()) {
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                startActivity(intent);
                return;
            }
            CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
            builder.setTitle("温馨提示");
            builder.setMessage("确定要删除？");
            builder.setPositiveButton("确定",
                    new android.content.DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            dialog.dismiss();
                            deleteIndex(position);
                        }
                    });
            builder.setNegativeButton("取消",
                    new android.content.DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            dialog.dismiss();
                        }
                    });
            builder.create().show();
        } else {
            //弹出菜单
            if (mapList == null || mapList.size() == 0) {
                return;
            }
            ActionSheetDialog sheetDialog = new ActionSheetDialog(getActivity())
                    .builder().setTitle("请选择").setCancelable(false)
                    .setCanceledOnTouchOutside(true);
            for (String content : mapList) {
                sheetDialog.addSheetItem(content, null, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        if (which > 0) {
                            String nav = mapList.get(which - 1);
                            if (nav.equals("高德地图")) {//高德地图导航
                                NavUtils.gaodeNav(getActivity(), model.getCity(), model.getLocation(), model.getLatitude() + "", model.getLongtitude() + "");
                            } else if (nav.equals("百度地图")) {//百度地图导航
                                NavUtils.baiduNav(getActivity(), model.getCity(), model.getLocation(), model.getLatitude() + "", model.getLongtitude() + "");
                            } else if (nav.equals("腾讯地图")) {//腾讯地图
                                NavUtils.openTencentMap(getActivity(), 0, 0, null, model.getLatitude(), model.getLongtitude(), model.getLocation());
                            }
                        }

                    }
                });
            }

            sheetDialog.show();
        }
    }

    /**
     * Builds the request from the post before removing it, then removes the row and redraws at
     * once. The server's reply is not read, so the row is gone locally whatever the outcome.
     */
    private void deleteIndex(int position) {
        if (list == null || list.size() == 0)
            return;
        if (position >= list.size()) {
            return;
        }
        LangInfoModel model = (LangInfoModel) list.get(position);
        HashMap<String, String> headerMap = new HashMap<>();
        headerMap.put("token", CustomApplication.loginModel.getToken());
        headerMap.put("id", model.getLangid());
        list.remove(position);
        adapter.notifyDataSetChanged();
        HttpsUtils.miniAppDo(headerMap,
                "miniapp/langappid/deletelanginfo.do", new HttpCallBack() {
                    @Override
                    public void onSuccess(String data) {
                    }

                    @Override
                    public void onError(String error) {
                    }
                });
    }

    /**
     * Requires login, stores the post in mLangInfoModel, then acts by status. 2 or 4 reopens the
     * publish screen to edit and republish. 0 shows a toast. Otherwise the viewer's own post
     * either makes the nickname public after a confirm or opens the list screen to add the post,
     * and another's post is subscribed once.
     */
    private void onClickCare(int position) {
        hintKeyBoard();
        if (getActivity() == null) {
            return;
        }
        if (list == null || list.size() == 0)
            return;
        if (!CommonUtils.isLogin()) {
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            startActivity(intent);
            return;
        }
        mLangInfoModel = (LangInfoModel) list.get(position);
        if (mLangInfoModel.getStatus() == 2 || mLangInfoModel.getStatus() == 4) {
            Intent intent = new Intent(getActivity(), LangPublishActivity.class);
            // Existing images are split from the stored string into a list so the publish screen
            // starts with them.
            if (!CommonUtils.isEmpty(mLangInfoModel.getImg())) {
                ArrayList<String> imgList = new ArrayList<>();
                imgList.addAll(CommonUtils.stringToArrayList(mLangInfoModel.getImg()));
                intent.putStringArrayListExtra("img", imgList);
            }
            intent.putExtra("isRepublish", true);
            intent.putExtra("content", mLangInfoModel.getTitle());
            intent.putExtra("langid", mLangInfoModel.getLangid());
            intent.putExtra("status", mLangInfoModel.getStatus());
            intent.putExtra("type", mLangInfoModel.getType());
            // Normalises noname to "1" when it is "true" or "1", and to "0" for any other value
            // including empty.
            intent.putExtra("noname", CommonUtils.isEmpty(mLangInfoModel.getNoname()) == false && (mLangInfoModel.getNoname().equals("true") || mLangInfoModel.getNoname().equals("1")) ? "1" : "0");
            intent.putExtra("typename", mLangInfoModel.getTypename());
            getActivity().startActivityForResult(intent, REQUEST_PUBLISH);
            return;
        } else if (mLangInfoModel.getStatus() == 0) {//审核中
            ToastUtil.show(getActivity(), "审核中");
            return;
        } else {
            if (mLangInfoModel.isMy()) {
                if (!CommonUtils.isEmpty(mLangInfoModel.getNoname()) && (mLangInfoModel.getNoname().equals("true") || mLangInfoModel.getNoname().equals("1"))) {//公开昵称
                    CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
                    builder.setTitle("温馨提示");
                    builder.setMessage("确定要公开昵称吗？");
                    builder.setPositiveButton("确定",
                            new android.content.DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    dialog.dismiss();
                                    displayNickname();
                                }
                            });
                    builder.setNegativeButton("取消",
                            new android.content.DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    dialog.dismiss();
                                }
                            });
                    builder.create().show();
                } else {
                    Intent intent = new Intent(getActivity(), MyWZTListActivity.class);
                    intent.putExtra("title", "我的微纸条");
                    intent.putExtra("dataType", 1001);
                    intent.putExtra("opType", 1);
                    intent.putExtra("id", mLangInfoModel.getLangid());
                    startActivity(intent);
                }

            } else {
                // A post already marked subscribed returns at once. Otherwise the flag is set and
                // the row redrawn before the request, and the reply is not read.
                if (mLangInfoModel.iscare()) { //已经关注了就不给再关注了
                    return;
                }
                mLangInfoModel.setIscare(true);
                list.set(position, mLangInfoModel);
                adapter.notifyDataSetChanged();
                HashMap<String, String> headerMap = new HashMap<>();
                headerMap.put("token", CustomApplication.loginModel.getToken());
                headerMap.put("authorid", mLangInfoModel.getUserid());//作者id
                headerMap.put("dataId", mLangInfoModel.getLangid());//话题、笔记id
                HttpsUtils.miniAppDo(headerMap, "miniapp/langappid/addcare.do", new HttpCallBack() {
                    @Override
                    public void onSuccess(String data) {
                    }

                    @Override
                    public void onError(String error) {
                    }
                });
            }
        }

    }

    /**
     * Sends noname "0" for mLangInfoModel. On flag "1", it copies the logged-in user's nickname,
     * uid and avatar into the post and clears the signature, so the row shows the real author
     * after the redraw.
     */
    private void displayNickname() {
        HashMap<String, String> headerMap = new HashMap<>();
        headerMap.put("token", CustomApplication.loginModel.getToken());
        headerMap.put("id", mLangInfoModel.getLangid());
        headerMap.put("noname", "0");//取消匿名
        HttpsUtils.miniAppDo(headerMap,
                "miniapp/langappid/updatelangnoname.do", new HttpCallBack() {
                    @Override
                    public void onSuccess(final String data) {
                        if (getActivity() == null) {
                            return;
                        }
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                CommonModel model = GsonTools.getCommonModel(data);
                                if (model.getFlag().equals("1")) { //成功
                                    ToastUtil.show(CustomApplication.mContext, "已公开昵称");
                                    mLangInfoModel.setNickname(CustomApplication.loginModel.getNickname());
                                    mLangInfoModel.setUserid(CustomApplication.loginModel.getUid());
                                    mLangInfoModel.setHeader(CustomApplication.loginModel.getHeader());
                                    mLangInfoModel.setSign("");
                                    adapter.notifyDataSetChanged();
                                } else {
                                    ToastUtil.show(CustomApplication.mContext, "公开设置失败");
                                }
                            }
                        });

                    }

                    @Override
                    public void onError(String error) {
                    }
                });
    }

    // 跳转到详情界面
    private void onClickDetail(int position) {
        hintKeyBoard();
        if (getActivity() == null) {
            return;
        }
        if (list == null || list.size() == 0)
            return;
        if (position >= list.size()) {
            return;
        }
        Object data = list.get(position);
        if (data instanceof LangInfoModel) {
            LangInfoModel model = (LangInfoModel) data;
            if (model.getStatus() == 1 || model.getStatus() == 4) {//正常状态才能进入
                Intent intent = new Intent(getActivity(), LangDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("model", model);
                intent.putExtras(bundle);
                startActivity(intent);
            } else if (model.getStatus() == 100) {//定时发布
                ToastUtil.show(getActivity(), "正式发布后才能进行操作");
                return;
            } else {
                ToastUtil.show(getActivity(), "审核通过才能进行操作");
                return;
            }
        }
    }

    /**
     * Uses the same status rules as onClickDetail and opens the detail screen with an extra
     * "share" flag set to true.
     */
    private void onClickShare(int position, View v) {
        hintKeyBoard();
        if (getActivity() == null) {
            return;
        }
        if (list == null || list.size() == 0)
            return;
        LangInfoModel model = (LangInfoModel) list.get(position);
        if (model.getStatus() == 1 || model.getStatus() == 4) {//正常状态才能进入
            Intent intent = new Intent(getActivity(), LangDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("model", model);
            bundle.putBoolean("share", true);
            intent.putExtras(bundle);
            startActivity(intent);
        } else if (model.getStatus() == 100) {//定时发布
            ToastUtil.show(getActivity(), "正式发布后才能进行分享");
            return;
        } else {
            ToastUtil.show(getActivity(), "审核通过才能进行分享");
            return;
        }
    }

    /**
     * Requires login. Private (4) and scheduled (100) posts cannot be collected. Removing a
     * collect updates the row at once and lowers the count without going below 0. Adding one waits
     * for showCollection to report true, then updates on the UI thread.
     */
    private void onClickCollect(final int position) {
        hintKeyBoard();
        if (getActivity() == null) {
            return;
        }
        if (list == null || list.size() == 0)
            return;
        if (!CommonUtils.isLogin()) {
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            startActivity(intent);
            return;
        }
        final LangInfoModel model = (LangInfoModel) list.get(position);
        if (model.getStatus() == 4) {//私密微句不允许收藏
            ToastUtil.show(getActivity(), "私密微句不允许收藏~");
            return;
        } else if (model.getStatus() == 100) {//定时发布
            ToastUtil.show(getActivity(), "正式发布后才能收藏");
            return;
        }
        if (model.iscollect()) {
            model.setIscollect(false);
            if (model.getCollectcount() > 0) {
                model.setCollectcount(model.getCollectcount() - 1);
            }
            list.set(position, model);
            adapter.notifyDataSetChanged();
            HashMap<String, String> headerMap = new HashMap<>();
            headerMap.put("token", CustomApplication.loginModel.getToken());
            headerMap.put("id", model.getLangid());
            HttpsUtils.miniAppDo(headerMap, "miniapp/langappid/cancleCollect.do",
                    new HttpCallBack() {
                        @Override
                        public void onSuccess(String data) {
                            Log.e("TAG", "笔芯结果：" + data);
                        }

                        @Override
                        public void onError(String error) {
                        }
                    });
        } else {
            AppCommon.showCollection(getActivity(), model.getLangid(), "1", new CollectionCallBack() {
                @Override
                public void onResult(boolean result) {
                    if (result) {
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
     * Requires login. Unliking works in any status and lowers the count without going below 0.
     * Liking is allowed only for status 1 or 4. Both ways update the row before the request, and
     * the reply is only logged.
     */
    private void onClickLike(int position) {
        hintKeyBoard();
        if (getActivity() == null) {
            return;
        }
        if (list == null || list.size() == 0)
            return;
        if (!CommonUtils.isLogin()) {
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            startActivity(intent);
            return;
        }
        final LangInfoModel model = (LangInfoModel) list.get(position);
        if (model.islike()) {
            model.setIslike(false);
            if (model.getLikecount() > 0) {
                model.setLikecount(model.getLikecount() - 1);
            }
            list.set(position, model);
            adapter.notifyDataSetChanged();
            HashMap<String, String> headerMap = new HashMap<>();
            headerMap.put("token", CustomApplication.loginModel.getToken());
            headerMap.put("id", model.getLangid());
            HttpsUtils.miniAppDo(headerMap, "miniapp/langappid/canclelike.do",
                    new HttpCallBack() {
                        @Override
                        public void onSuccess(String data) {
                            Log.e("TAG", "笔芯结果：" + data);
                        }

                        @Override
                        public void onError(String error) {
                        }
                    });
        } else {
            if (model.getStatus() == 1 || model.getStatus() == 4) {//正常状态才能进入
                model.setIslike(true);
                model.setLikecount(model.getLikecount() + 1);
                list.set(position, model);
                adapter.notifyDataSetChanged();
                HashMap<String, String> headerMap = new HashMap<>();
                headerMap.put("token", CustomApplication.loginModel.getToken());
                headerMap.put("id", model.getLangid());
                // A like request sends type "1" and answerid "0" with the post id and token.
                headerMap.put("type", "1");
                headerMap.put("answerid", "0");
                HttpsUtils.miniAppDo(headerMap, "miniapp/langappid/langcl.do",
                        new HttpCallBack() {
                            @Override
                            public void onSuccess(String data) {
                                Log.e("TAG", "笔芯结果：" + data);
                            }


                            @Override
                            public void onError(String error) {

                            }
                        });
            } else if (model.getStatus() == 100) {//定时发布
                ToastUtil.show(getActivity(), "正式发布后才能进行笔芯");
                return;
            } else {
                ToastUtil.show(getActivity(), "审核通过才能进行笔芯");
                return;
            }

        }

    }

}
