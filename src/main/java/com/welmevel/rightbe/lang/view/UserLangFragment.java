/*
 * Shows a scrollable, paged list of short text posts, fetched from a server either as a global
 * feed (with a search box) or as one user's posts (with a sort-order picker). The mode depends on
 * whether `userid` is empty. Pull-to-refresh and load-more both go through getData. getData runs
 * the request off the UI thread, then fills the shared `list` on the UI thread, clearing it on
 * refresh or appending on load-more, and may splice in one ad object. MyAdapter draws `list` and
 * tags each row's buttons with its position. The click handlers read the model back by that
 * position, change it locally at once, fire a server request, and refresh the adapter. A local
 * broadcast receiver, registered in onCreate and removed in onDestroy, bumps a post's share count
 * after a share result arrives.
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
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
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
import com.welmevel.rightbe.dbservice.LangPublishService;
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
import com.welmevel.rightbe.wzt.activity.MyWZTListActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Fragment whose views are built once and cached in `rootView`. Most state lives in fields shared
 * between the adapter, the network callbacks and the click handlers, so those fields must only be
 * changed on the UI thread.
 */
public class UserLangFragment extends BaseAnalyticsFragment {

    private View rootView;
    /**
     * Page size sent as `pagerecords` with every list request; one request asks for at most 12
     * entries.
     */
    private static final int Records = 12;
    /**
     * Request code used when opening the publish screen. It is passed to the activity's
     * startActivityForResult, so the result reaches the host activity, not this fragment.
     */
    private static final int REQUEST_PUBLISH = 1002;
    private MyAdapter adapter;
    /**
     * Backing data for the adapter. It mixes LangInfoModel entries with at most one ad object per
     * page, so any code that casts an entry must first check its type or expect only models at
     * that position.
     */
    private List<Object> list;
    private ListView listview;
    private RefreshLayout mRefreshLayout;
    private EditText search_edit;
    private Button search_button;
    /**
     * Category sent as the `type` request parameter, but only in global-feed mode (empty
     * `userid`). formatString is applied to it before sending.
     */
    public String type = null;
    private RelativeLayout ordertype_layout;
    private TextView ordertype;
    private LinearLayout publishing_layout;
    /**
     * Zero-based page number sent to the server. Refresh resets it to 0, and every successful
     * response increments it, so load-more asks for the next page.
     */
    public int pageindex = 0;
    private boolean isHasMore = false;
    private Button care_circle_button;
    private ImageView no_data_img;
    /**
     * Target image size in pixels, derived from the screen width by calculateImageWidth. Image
     * rows and the preview screen use it, so it must be computed before the first row is bound.
     */
    private int imgW = 0;
    private int imgH = 0;
    private Animation operatingAnim;
    private ImageView publish_img;
    public MainActivity mainActivity = null;
    public UserLangActivity userLangActivity = null;
    /**
     * Owner whose posts are listed. Empty or null selects the global feed. It is read once in
     * onCreateView to choose the visible controls, so the host must set it before the view is
     * created.
     */
    public String userid = null;
    /**
     * Index into `moreList` chosen in the sort menu, sent as `ordertype`. It starts at 0, the
     * first menu entry.
     */
    private int orderType = 0;
    List<String> moreList = null;
    /**
     * Entry last acted on through onClickCare. The share receiver, displayNickname and shareToWX
     * all read it, so it must be set before any of them runs.
     */
    private LangInfoModel mLangInfoModel;
    private PublishSelectPicPopupWindow menuWindow;
    private List<String> nameList;
    private RelativeLayout top_layout;
    private ImageView publishing_icon;
    private TextView publishing_text;
    /**
     * Search text sent as `text`. getData re-reads it from the search box just before each
     * request.
     */
    private String dataContent = "";
    /**
     * Names of the map apps offered for navigation, loaded from NavUtils.initNav. The location and
     * delete handlers do nothing when it is null or empty.
     */
    private List<String> mapList;
    private AVLoadingIndicatorView avi;

    /**
     * Image width is the screen width minus the horizontal padding on both sides, and height is
     * width divided by 1.7647059. For example, a 1080 px screen with 30 px padding gives imgW 1020
     * and imgH round(578.0) = 578.
     */
    private void calculateImageWidth() {
        imgW = ScreenUtils.getScreenWidth(getActivity()) - getResources().getDimensionPixelSize(R.dimen.paddingLR) * 2;
        imgH = Math.round(imgW / 1.7647059f);
    }


    /**
     * Hiding the fragment, for example when switching tabs, also hides the soft keyboard so it
     * does not stay over the next screen.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            hintKeyBoard();
        }
    }


    /**
     * Hides the soft keyboard only when the input method is active and the activity has a focused
     * view with a window token. Without a token, hideSoftInputFromWindow has nothing to act on, so
     * the call is skipped.
     */
    public void hintKeyBoard() {
        if (getActivity() == null) {
            return;
        }
        //拿到InputMethodManager
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        //如果window上view获取焦点 && view不为空
        if (imm.isActive() && getActivity().getCurrentFocus() != null && getActivity().getCurrentFocus().getWindowToken() != null) {
            //拿到view的token 不为空
            //表示软键盘窗口总是隐藏，除非开始时以SHOW_FORCED显示。
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Search does not fetch directly. It triggers the refresh layout's auto-refresh, whose
     * OnRefreshListener resets `pageindex` and calls getData, so results always start from page 0.
     */
    private void onClickSearch(View view) {
        hintKeyBoard();
        dataContent = search_edit.getText().toString();
        if (mRefreshLayout != null) {
            Log.e("TAG", "进来获取数据了刷新界面");
            mRefreshLayout.autoRefresh(100, 300, 1.0f, false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view hierarchy and all listeners are built only on the first call. Later calls reuse
        // `rootView`, so changes made here to `userid`-dependent visibility do not apply again on
        // re-creation.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.user_langfragment_layout, container, false);
            avi = rootView.findViewById(R.id.avi);
            no_data_img = rootView.findViewById(R.id.no_data_img);
            care_circle_button = rootView.findViewById(R.id.care_circle_button);
            care_circle_button.setBackgroundResource(AppThemeUtils.getInstance().getButtonBg());
            care_circle_button.setText("发布微句");
            // Empty-state button shown in global-feed mode when the first page comes back empty.
            // It opens the publish screen directly, without the login or mobile-binding checks
            // used by `publish_img`.
            care_circle_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getActivity() == null) {
                        return;
                    }
                    Intent intent = new Intent(getActivity(), LangPublishActivity.class);
                    getActivity().startActivityForResult(intent, REQUEST_PUBLISH);
                }
            });
            // Starts paging from the first page for this fresh view.
            pageindex = 0;
            // `list` is created only once. Image sizes are computed with it, so the adapter's row
            // layout has `imgH` ready before any data arrives.
            if (list == null) {
                list = new ArrayList<Object>();
                calculateImageWidth();
            }

            if (nameList == null) {
                nameList = new ArrayList<String>();
                nameList.add("分享给微信好友");
                nameList.add("分享到微信朋友圈");
                nameList.add("取消");
            }

            //界面
            listview = rootView.findViewById(R.id.lang_listview);

            //设置监听
            adapter = new MyAdapter();
            listview.setAdapter(adapter);

            // Row taps open the detail screen. The guards stop a tap on an empty list, and a
            // negative index is clamped to the first row before onClickDetail checks the upper
            // bound.
            listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int index, long l) {
                    Log.e("TAG", "position=" + index);
                    if (list == null) {
                        return;
                    }
                    if (list.size() == 0) {
                        return;
                    }
                    if (index < 0) {
                        index = 0;
                    }
                    onClickDetail(index);
                }
            });
            // Only the scroll-state callback is used. Starting a drag or fling hides the keyboard
            // so it does not cover the list while the search box still has focus.
            listview.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    switch (scrollState) {
                        // 当不滚动时
                        case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                            break;
                        // 正在滚动时
                        case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                            hintKeyBoard();
                            break;
                        // 手指抛动时
                        case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                            hintKeyBoard();
                            break;
                    }
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                }
            });


            //刷新
            mRefreshLayout = rootView.findViewById(R.id.refreshLayout);
            // Sets up the pull-down header and the load-more footer. The colours come from the
            // current theme so they match the rest of the screen.
            mRefreshLayout.setRefreshHeader(new BezierRadarHeader(getActivity()).setEnableHorizontalDrag(true));
            mRefreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()).setSpinnerStyle(SpinnerStyle.FixedBehind));
            mRefreshLayout.setPrimaryColors(AppThemeUtils.getInstance().getRefreshBackgroundColor(), AppThemeUtils.getInstance().getRefreshAccessColor());
            mRefreshLayout.setEnableRefresh(true);//启用刷新
            mRefreshLayout.setEnableLoadMore(true);//启用列表更多
            // Pull-to-refresh resets paging before fetching. getData then sees a non-loading state
            // and clears `list` before adding the first page.
            mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(RefreshLayout refreshLayout) {
                    pageindex = 0;
                    getData(false);
                }
            });
            // Load-more keeps the current `pageindex`, which the previous response already
            // advanced. The success path detects the Loading state and appends instead of
            // clearing.
            mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore(RefreshLayout refreshLayout) {
                    getData(false);
                }
            });


            search_edit = rootView.findViewById(R.id.search_edit);
            // The keyboard's search action runs the same path as the search button. Returning true
            // consumes the action so the IME does not handle it further.
            search_edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

                @Override
                public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        dataContent = search_edit.getText().toString().trim();
                        onClickSearch(textView);
                        return true;
                    }
                    return false;
                }
            });
            search_button = rootView.findViewById(R.id.search_button);
            search_button.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
            search_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickSearch(view);
                }
            });
            search_edit.setHintTextColor(AppThemeUtils.getInstance().getSearchLightTextColor());
            search_edit.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
            RelativeLayout search_top = rootView.findViewById(R.id.search_top);
            search_top.setBackgroundColor(AppThemeUtils.getInstance().getSearchBgColor());
            RelativeLayout search_shape_layout = rootView.findViewById(R.id.search_shape_layout);
            search_shape_layout.setBackgroundResource(AppThemeUtils.getInstance().getSearchBackground());

            // Tapping the sort-order bar opens the order menu. The bar is only visible in
            // single-user mode.
            ordertype_layout = rootView.findViewById(R.id.ordertype_layout);
            ordertype_layout.setClickable(true);
            ordertype_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showMenu();
                }
            });
            ordertype = rootView.findViewById(R.id.ordertype);
            publishing_layout = rootView.findViewById(R.id.publishing_layout);
            publishing_icon = rootView.findViewById(R.id.publishing_icon);
            publishing_text = rootView.findViewById(R.id.publishing_text);

            //旋转动画

            operatingAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.tip);

            // A linear interpolator keeps the publishing icon's rotation at a constant speed
            // instead of easing in and out on each cycle.
            LinearInterpolator lin = new LinearInterpolator();

            operatingAnim.setInterpolator(lin);

            // Empty `userid` means the global feed, which gets a search bar and no sort bar. A
            // user's list gets the sort bar instead.
            if (CommonUtils.isEmpty(userid)) {
                ordertype_layout.setVisibility(View.GONE);
                search_top.setVisibility(View.VISIBLE);
            } else {
                ordertype_layout.setVisibility(View.VISIBLE);
                search_top.setVisibility(View.GONE);
            }

            publish_img = rootView.findViewById(R.id.publish_img);
            publish_img.setClickable(true);
            publish_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!CommonUtils.isLogin()) {
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        getActivity().startActivity(intent);
                        return;
                    }
                    // bindMobile opens the phone-binding screen and returns true when the account
                    // still needs a mobile number, which stops publishing here.
                    if (bindMobile()) {
                        return;
                    }
                    Intent intent = new Intent(getActivity(), LangPublishActivity.class);
                    getActivity().startActivityForResult(intent, REQUEST_PUBLISH);
                }
            });
            // Both branches hide the button, so its click handler only runs if the button becomes
            // visible later.
            if (CommonUtils.isEmpty(userid)) {
                publish_img.setVisibility(View.GONE);
            } else {
                publish_img.setVisibility(View.GONE);
            }

            RelativeLayout user_lang = rootView.findViewById(R.id.user_lang);
            user_lang.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());


            listview.setBackgroundColor(AppThemeUtils.getInstance().getBackgroundColor());
            listview.setDivider(new ColorDrawable(AppThemeUtils.getInstance().getBackgroundColor()));
            // Divider height is 10 dp converted with the screen density. For example, density 2.0
            // gives 20 px gaps between rows.
            listview.setDividerHeight((int) (10 * ScreenUtils.getScreenDensity(CustomApplication.mContext)));

            ordertype_layout.setBackgroundColor(AppThemeUtils.getInstance().getBackgroundColor());

            mapList = NavUtils.initNav();
            // Initial load: auto-refresh fires the OnRefreshListener, which calls getData with
            // `pageindex` 0.
            if (mRefreshLayout != null) {
                Log.e("TAG", "进来获取数据了刷新界面");
                pageindex = 0;
                mRefreshLayout.autoRefresh(100, 300, 1.0f, false);
            }
        } else {
            // A cached root may still be attached to the container from an earlier creation. It
            // must be detached before being returned, or adding it to the new parent would fail
            // because a view can have only one parent.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    /**
     * The share-result receiver is registered here, before any view exists, and stays registered
     * until onDestroy. The two calls must stay paired.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerBroadcast();
    }


    /**
     * Unregisters the receiver registered in onCreate so broadcasts stop reaching this instance
     * after it is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mItemViewListClickReceiver);
    }


    /**
     * Builds the four sort-order names once, then shows a fresh action sheet each time. Picking an
     * entry stores its index as `orderType` and reloads from page 0.
     */
    private void showMenu() {
        if (getActivity() == null) {
            return;
        }
        if (moreList == null) {
            moreList = new ArrayList<String>();
            moreList.add("时间顺序");
            moreList.add("时间倒序");
            moreList.add("热门顺序");
            moreList.add("随机顺序");
        }
        // Not cancelable with back, but a touch outside closes it.
        ActionSheetDialog dialog = new ActionSheetDialog(getActivity()).builder().setTitle("请选择").setCancelable(false).setCanceledOnTouchOutside(true);
        for (String str : moreList) {
            dialog.addSheetItem(str, null,
                    new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            // The sheet reports taps from 1, so `which - 1` maps to `moreList`.
                            // For example, tapping the third item gives which 3, orderType 2,
                            // which is the hot-order entry.
                            if (which > 0) {
                                int orderType = which - 1;
                                String order = moreList.get(orderType);
                                // The membership prompt applies when viewing the global feed, when
                                // logged out, or when viewing someone else's list. Only the hot
                                // and random orders are gated, and a false result from
                                // showMemberNeed discards the choice.
                                if (CommonUtils.isEmpty(userid) || !CommonUtils.isLogin()
                                        || !CustomApplication.loginModel.getUid().equals(userid)) {
                                    if (order.equals("热门顺序")) {
                                        boolean isOK = AppCommon.showMemberNeed(getActivity(), false, "亲，按照热门顺序阅读需要开通会员哦。是否现在开通会员？");
                                        if (!isOK) {
                                            return;
                                        }
                                    } else if (order.equals("随机顺序")) {
                                        boolean isOK = AppCommon.showMemberNeed(getActivity(), false, "亲，按照随机顺序阅读需要开通会员哦。是否现在开通会员？");
                                        if (!isOK) {
                                            return;
                                        }
                                    }
                                }
                                // The local `orderType` shadows the field, so the qualified name
                                // is needed to store the choice where getData reads it.
                                UserLangFragment.this.orderType = orderType;
                                ordertype.setText(order);
                                if (mRefreshLayout != null) {
                                    Log.e("TAG", "进来获取数据了刷新界面");
                                    pageindex = 0;
                                    mRefreshLayout.autoRefresh(100, 300, 1.0f, false);
                                }
                            }
                        }
                    });
        }
        dialog.show();
    }


    /**
     * Handles the `WXShareResult` local broadcast. It reports the share to the server and, on a
     * `1` flag, increases `mLangInfoModel`'s share count by one and redraws the list.
     */
    BroadcastReceiver mItemViewListClickReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            System.out.println("OK");
            String action = intent.getAction();
            if (action.equals("WXShareResult")) {
                HashMap<String, String> map = new HashMap<>();
                map.put("token", CustomApplication.loginModel.getToken());
                // Assumes `mLangInfoModel` was set by onClickCare before the broadcast arrives.
                // The request is keyed by that entry's id.
                map.put("id", mLangInfoModel.getLangid());
                HttpsUtils.miniAppDo(map,
                        "miniapp/langappid/sharelanginfo.do",
                        new HttpCallBack() {
                            @Override
                            public void onSuccess(String data) {
                                avi.hide();
                                CommonModel commonModel = GsonTools
                                        .getCommonModel(data);
                                // A `1` flag means success. Any other flag goes to showTip for a
                                // user message.
                                if (commonModel.getFlag().equals("1")) {
                                    mLangInfoModel
                                            .setSharecount(mLangInfoModel
                                                    .getSharecount() + 1);
                                    // The list holds the same model instance that was changed, so
                                    // indexOf finds it. set() then stores the same object back
                                    // before the redraw.
                                    int index = list.indexOf(mLangInfoModel);
                                    list.set(index, mLangInfoModel);
                                    update();
                                } else {

                                    CustomApplication.showTip(
                                            commonModel,
                                            getActivity());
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
     * Share popup buttons: the first sends to a chat session (scene 1), the second to the timeline
     * (scene 0). The popup is dismissed before sending.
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
            }
        }

    };

    /**
     * Listens only for the `WXShareResult` action on the app-local broadcast bus, so system-wide
     * broadcasts never reach the receiver.
     */
    private void registerBroadcast() {
        //注册广播
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(getActivity());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("WXShareResult");
        broadcastManager.registerReceiver(mItemViewListClickReceiver, intentFilter);
    }

    /**
     * Posts the adapter refresh to the UI thread, because it can be called from a network callback
     * thread. Does nothing once the fragment is detached.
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
     * A configuration change restarts the publishing spinner if it is visible. It also recomputes
     * the image size for the new screen width, which rows use when they are next bound.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (operatingAnim != null && publishing_layout != null) {
            if (publishing_layout.getVisibility() == View.VISIBLE) {
                publishing_icon.clearAnimation();
                publishing_icon.startAnimation(operatingAnim);
            }
        }
        calculateImageWidth();
    }


    /**
     * 获取数据，是否要重置
     *
     * @param isRefresh
     */
    public void getFirstData(boolean isRefresh) {
        // Entry point for a host that shows this fragment. It loads the first page only when
        // nothing is loaded yet, and otherwise just scrolls to the top when `isRefresh` is set. It
        // returns early until the view and `list` exist.
        if (getActivity() == null) {
            return;
        }
        if (listview == null) {
            return;
        }
        if (list == null) {
            return;
        }
        // The pending-publish banner is refreshed every time, even when no fetch happens.
        updatePublish();
        if (list.size() == 0) {
            getData(true);
        } else {
            if (isRefresh) {
                listview.setSelection(0);
            }
        }
    }


    /**
     * Shows a spinning banner with the number of posts still being published, counted in the local
     * publish store for the logged-in user. It hides the banner when the count is 0. Does nothing
     * when logged out.
     */
    private void updatePublish() {
        if (CommonUtils.isLogin()) {
            long count = LangPublishService.getWJPublishCount(CustomApplication.loginModel.getUid());
            if (count > 0) {
                // The animation starts only on the switch from hidden to visible, so repeated
                // calls do not restart the spin.
                if (publishing_layout.getVisibility() == View.GONE) {
                    publishing_layout.setVisibility(View.VISIBLE);
                    if (operatingAnim != null) {
                        publishing_icon.startAnimation(operatingAnim);
                    }
                }
                // For example, a count of 2 shows "2" followed by the in-progress text.
                publishing_text.setText(count + "个内容发布中...");
            } else {
                if (publishing_layout.getVisibility() == View.VISIBLE) {
                    publishing_icon.clearAnimation();
                    publishing_layout.setVisibility(View.GONE);
                }
            }
            Log.e("TAG", "发布数量：" + count);
        }
    }

    /**
     * 获取数据，是否要重置
     *
     * @param isRefresh
     */
    public void getData(final boolean isRefresh) {
        // Nothing can be shown before onCreateView has built the list view, so requests made
        // earlier are dropped.
        if (listview == null) {
            Log.e("TAG", "空的");
            return;
        }
        // Callers that pass true restart paging. Refresh and load-more pass false and rely on
        // their listeners to set `pageindex`.
        if (isRefresh) {
            pageindex = 0;
        }
        updatePublish();
        hintKeyBoard();
        // The search text is taken from the box at request time, so a search typed but not
        // submitted still applies to the next refresh or load-more.
        if (search_edit != null) {
            if (search_edit.getText() != null) {
                dataContent = search_edit.getText().toString();
            } else {
                dataContent = "";
            }
        }
        // Marks a list fetch in progress app-wide. Each UI-thread callback branch below sets it
        // back to false.
        CustomApplication.isGettingData = true;
        // The thread only builds the parameter map and starts the request. All view work happens
        // in runOnUiThread blocks inside the callbacks.
        Thread thread = new Thread() {
            public void run() {
                super.run();
                HashMap<String, String> map = new HashMap<>();
                map.put("token", CommonUtils.formatString(CustomApplication.loginModel.getToken()));
                // Global mode sends `state` 3 plus the category. User mode sends the owner's id
                // with `state` 1.
                if (CommonUtils.isEmpty(userid)) {
                    map.put("state", "3");
                    map.put("type", CommonUtils.formatString(type));
                } else {
                    map.put("userid", userid);
                    map.put("state", "1");
                }

                // Paging and sort parameters are read inside the thread. If `pageindex` or
                // `orderType` change between start and run, the newer values are sent.
                map.put("pageindex", "" + pageindex);
                map.put("pagerecords", "" + Records);
                map.put("ordertype", orderType + "");
                map.put("text", CommonUtils.formatString(dataContent));

                HttpsUtils.miniAppDo(map, "miniapp/langappid/getuserlanglist.do", new HttpCallBack() {

                    @Override
                    public void onSuccess(final String data) {

                        // The flag is checked on the callback thread before switching threads. The
                        // parsed model is final so the failure branch can pass it to showTip.
                        final CommonModel commonModel = GsonTools.getCommonModel(data);
                        if (commonModel.getFlag().equals("1")) {
                            if (getActivity() == null) {
                                return;
                            }
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    List<LangInfoModel> modelList;
                                    // The two modes use different parsers for the same response,
                                    // chosen by the same `userid` test as the request.
                                    if (CommonUtils.isEmpty(userid)) {
                                        modelList = GsonTools.getMyLangInfoModel(data);
                                    } else {
                                        modelList = GsonTools.getUserLangInfoModel(data);
                                    }
                                    updatePublish();
                                    // Loading state means this was a load-more, so results are
                                    // appended. Any other state is treated as a refresh, which
                                    // empties `list` before the new page is added.
                                    if (mRefreshLayout.getState() == RefreshState.Loading) {
                                        mRefreshLayout.finishLoadMore();
                                    } else {
                                        mRefreshLayout.finishRefresh();
                                        if (list != null) {
                                            list.clear();
                                        }
                                    }
                                    // A non-empty page hides both empty-state views and keeps auto
                                    // load-more on.
                                    if (modelList != null && modelList.size() > 0) {
                                        care_circle_button.setVisibility(View.INVISIBLE);
                                        no_data_img.setVisibility(View.INVISIBLE);
                                        if (modelList.size() >= 1) {
                                            mRefreshLayout.setEnableAutoLoadMore(true);
                                        } else {
                                            mRefreshLayout.setEnableAutoLoadMore(false);
                                        }

                                        list.addAll(modelList);

                                        // No ads are inserted when the logged-in user views their
                                        // own list. The empty if-branch exists only to express
                                        // that skip.
                                        if (CommonUtils.isLogin() && !CommonUtils.isEmpty(userid) && CustomApplication.loginModel.getUid().equals(userid)) {
                                        } else {
                                            // Ads are added only in single-user mode and only when
                                            // the page has more than 5 entries. The active ad
                                            // channel (3 or 2) decides which kind of ad object is
                                            // taken.
                                            if (!CommonUtils.isEmpty(userid) && modelList.size() > 5) {
                                                AdManagerUtil adManagerUtil = AdManagerUtil.getInstance();
                                                if (adManagerUtil.AdChannel == 3) {
                                                    NativeExpressADView nativeExpressADView = AdManagerUtil.getInstance().getNativeExpressADView();
                                                    if (nativeExpressADView != null) {
                                                        // The ad goes into the third slot of the page just
                                                        // received. On the first page that is index 2.
                                                        if (pageindex == 0) {
                                                            list.add(2, nativeExpressADView);
                                                        } else {
                                                            // Later pages are already appended, so the page
                                                            // starts at size minus page length. For example, 24
                                                            // old entries plus 12 new gives size 36, and the ad
                                                            // goes in at 36 - 12 + 2 = 26.
                                                            list.add(list.size() - modelList.size() + 2, nativeExpressADView);
                                                        }
                                                    }
                                                } else if (adManagerUtil.AdChannel == 2) {
                                                    TTFeedAd ttFeedAd = AdManagerUtil.getInstance().getTTFeedAd();
                                                    if (ttFeedAd != null) {
                                                        if (pageindex == 0) {
                                                            list.add(2, ttFeedAd);
                                                        } else {
                                                            list.add(list.size() - modelList.size() + 2, ttFeedAd);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    } else {
                                        // Empty-state views appear only when the very first page
                                        // is empty. An empty later page just turns off auto
                                        // load-more.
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

                                    // The page counter increases after every successful response,
                                    // including empty ones, so another load-more after an empty
                                    // page asks for the following page.
                                    adapter.notifyDataSetChanged();
                                    if (pageindex == 0) {
                                        listview.setSelection(0);
                                    }
                                    pageindex++;
                                    CustomApplication.isGettingData = false;
                                }
                            });


                        } else {
                            // The server refused the request. The spinner is stopped the same way
                            // as on success, and the flag's message is shown.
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

                    // On a network error only the spinner and the in-progress flag are reset.
                    // `list` and `pageindex` stay unchanged, so a retry asks for the same page.
                    @Override
                    public void onError(String error) {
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
        };
        thread.start();
    }


    /**
     * Adapter over `list`. Rows are either ad views or a LangInfoModel row built from
     * banner_lang_item_layout, with each button tagged with its position for the handlers below.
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

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // The object's type decides the row kind. Anything that is not a LangInfoModel is
            // drawn as an ad of the current channel.
            Object object = list.get(position);
            LangInfoModel model = null;
            if (object instanceof LangInfoModel) {
                model = (LangInfoModel) object;
            } else {
                AdManagerUtil adManagerUtil = AdManagerUtil.getInstance();
                // Channel 3 rows recycle an item_express_ad layout. The ad view is moved into its
                // container and rendered.
                if (adManagerUtil.AdChannel == 3) {
                    if (convertView == null) {
                        convertView = View.inflate(getActivity(), R.layout.item_express_ad, null);
                    }
                    ViewGroup container = convertView.findViewById(R.id.express_ad_container);
                    // A recycled view may come from a model row without the ad container, so a
                    // fresh ad layout is inflated in that case.
                    if (container == null) {
                        convertView = View.inflate(getActivity(), R.layout.item_express_ad, null);
                        container = convertView.findViewById(R.id.express_ad_container);
                    }
                    final NativeExpressADView nativeExpressADView = (NativeExpressADView) object;
                    // When the recycled row already holds this exact ad view, it is returned as
                    // is, avoiding a remove, re-add and render.
                    if (container.getChildCount() > 0 && container.getChildAt(0) == nativeExpressADView) {
                        return convertView;
                    }

                    if (container.getChildCount() > 0) {
                        container.removeAllViews();
                    }

                    // A view can have only one parent, so the ad view is detached from any earlier
                    // row before being added here.
                    if (nativeExpressADView.getParent() != null) {
                        ((ViewGroup) nativeExpressADView.getParent()).removeView(nativeExpressADView);
                    }

                    container.addView(nativeExpressADView);
                    nativeExpressADView.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
                    nativeExpressADView.render();

                    return convertView;
                } else if (adManagerUtil.AdChannel == 2) {
                    final TTFeedAd ad = (TTFeedAd) object;
                    ad.setDislikeCallback(getActivity(), new TTAdDislike.DislikeInteractionCallback() {
                        @Override
                        public void onSelected(int i, String s, boolean enforce) {
                            if (list != null) {
                                if (list.contains(ad)) {
                                    list.remove(ad);
                                    adapter.notifyDataSetChanged();
                                }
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
                    MediationNativeManager mediationNativeManager = ad.getMediationManager();
                    // Only express-type ads are returned directly. Other ad objects, or an
                    // unmatched channel, fall through to the empty view below.
                    if (mediationNativeManager != null && mediationNativeManager.isExpress()) {
                        return ad.getAdView();
                    }
                }
                // An ad that cannot be drawn here gets an empty row instead of the entry layout.
                return new View(parent.getContext());
            }

            // A recycled view might be an ad layout, so the presence of the header image is used
            // to detect whether it really is a model row. If not, a fresh row layout is inflated.
            if (convertView == null) {
                convertView = View.inflate(getActivity(), R.layout.banner_lang_item_layout, null);
            }
            ImageView user_header = convertView.findViewById(R.id.lang_user_header);
            if (user_header == null) {
                convertView = View.inflate(getActivity(), R.layout.banner_lang_item_layout, null);
                user_header = convertView.findViewById(R.id.lang_user_header);
            }
            ImageView private_icon = convertView.findViewById(R.id.private_icon);
            // The private-marker icon is shown only when the model has an icon URL. It is cropped
            // to a circle like the avatar.
            if (!CommonUtils.isEmpty(model.getPrivateIcon())) {
                private_icon.setVisibility(View.VISIBLE);
                Glide.with(getActivity()).load(model.getPrivateIcon()).transform(new CircleTransform(getActivity())).dontAnimate().into(private_icon);
            } else {
                private_icon.setVisibility(View.GONE);
            }
            ImageView lang_member_icon = convertView.findViewById(R.id.lang_member_icon);
            if (!CommonUtils.isEmpty(model.getMemberIcon())) {
                lang_member_icon.setVisibility(View.VISIBLE);
                Glide.with(getActivity()).load(model.getMemberIcon()).diskCacheStrategy(DiskCacheStrategy.RESOURCE).fitCenter().centerCrop().into(lang_member_icon);
            } else {
                lang_member_icon.setVisibility(View.INVISIBLE);
            }

            FrameLayout user_header_layout = convertView.findViewById(R.id.lang_user_header_layout);
            // The position is stored as the view's tag and read back on click, so the handler uses
            // the row's current position even after the view is recycled for another row.
            user_header_layout.setTag(position);
            user_header_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickUser((int) view.getTag());

                }
            });
            TextView nickname = convertView.findViewById(R.id.lang_user_nickname);
            nickname.setTag(position);
            nickname.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickUser((int) view.getTag());
                }
            });
            TextView lang_time = convertView.findViewById(R.id.lang_time);
            Button lang_care = convertView.findViewById(R.id.lang_care);
            lang_care.setTag(position);
            lang_care.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickCare((int) view.getTag());
                }
            });
            final LangInfoModel finalModel = model;
            ExpandableTextView mEtvContent = convertView.findViewById(R.id.lang_content);
            // Taps in the expandable text are forwarded: a single tap opens detail, a long press
            // opens the item menu, and a double tap toggles like. Each receives the position given
            // to setText below.
            mEtvContent.setOnExpandStateChangeListener(new ExpandableTextView.OnExpandStateChangeListener() {
                @Override
                public void onExpandStateChanged(TextView textView, boolean b) {

                }

                @Override
                public void onClickContentText(int pos) {
                    onClickDetail(pos);
                }

                @Override
                public void onLongPressContentText(int index) {
                    if (getActivity() == null) {
                        return;
                    }
                    if (list == null) {
                        return;
                    }
                    if (list.size() == 0) {
                        return;
                    }
                    // The long-press handler checks the index against the current list size,
                    // because the list may have shrunk since the row was bound.
                    if (index >= list.size()) {
                        return;
                    }
                    Object object = list.get(index);
                    LangInfoModel model = (LangInfoModel) object;
                    AppCommon.showMenu(getActivity(), model.getTitle(), model.isOriginal(), model.getLangid(), model);
                }

                @Override
                public void onDoubleContentText(int index) {
                    onClickLike(index);
                }
            });

            Glide.with(getActivity()).load(finalModel.getHeader()).transform(new CircleTransform(getActivity())).dontAnimate().into(user_header);
            nickname.setText(finalModel.getNickname());


            // A missing category name is filled in on the model itself, so the default also
            // appears on later screens that use the same object.
            if (CommonUtils.isEmpty(finalModel.getTypename())) {
                finalModel.setTypename("微句");
            }


            // Own posts show sign, category and time. Others' posts omit the time, and the sign
            // part is left out whenever it is empty.
            if (finalModel.isMy()) {
                //自己的
                if (!CommonUtils.isEmpty(finalModel.getSign())) {
                    lang_time.setText(finalModel.getSign() + " · " + finalModel.getTypename() + " · " + finalModel.getTime());
                } else {
                    lang_time.setText(finalModel.getTypename() + " · " + finalModel.getTime());
                }
            } else {
                if (!CommonUtils.isEmpty(finalModel.getSign())) {
                    lang_time.setText(finalModel.getSign() + " · " + finalModel.getTypename());
                } else {
                    lang_time.setText(finalModel.getTypename());
                }
            }
            // The button's text and colour follow the status: 1 shows subscribe or owner actions,
            // while 0, 2, 4 and 100 each show a fixed label. For any other status the button keeps
            // whatever the recycled view last had.
            if (finalModel.getStatus() == 1) {
                //已经通过审核
                lang_care.setTextColor(ContextCompat.getColor(getActivity(), R.color.lightGreenColor));
                if (finalModel.isMy()) {
                    //自己的
                    if (!CommonUtils.isEmpty(finalModel.getNoname()) && (finalModel.getNoname().equals("true") || finalModel.getNoname().equals("1"))) {
                        lang_care.setText("公开昵称");
                        lang_care.setVisibility(View.VISIBLE);
                    } else {
                        lang_care.setVisibility(View.VISIBLE);
                        lang_care.setTextColor(ContextCompat.getColor(getActivity(), R.color.commonColor));
                        lang_care.setText("发布到微纸条");
                    }
                } else {
                    //不是自己的
                    lang_care.setText("+ 订阅");
                    if (finalModel.iscare()) {
                        //已经关注了
                        lang_care.setVisibility(View.INVISIBLE);
                    } else {
                        lang_care.setVisibility(View.VISIBLE);
                    }
                }
            } else if (finalModel.getStatus() == 0) {
                //发表成功，审核中
                lang_care.setVisibility(View.VISIBLE);
                lang_care.setTextColor(ContextCompat.getColor(getActivity(), R.color.defaultSmallFontColor));
                lang_care.setText("审核中");
            } else if (finalModel.getStatus() == 2) {
                //审核失败
                lang_care.setVisibility(View.VISIBLE);
                lang_care.setTextColor(ContextCompat.getColor(getActivity(), R.color.commonColor));
                lang_care.setText("不通过");
            } else if (finalModel.getStatus() == 4) {
                //仅个人可见
                lang_care.setVisibility(View.VISIBLE);
                lang_care.setTextColor(ContextCompat.getColor(getActivity(), R.color.commonColor));
                lang_care.setText("私密");
            } else if (finalModel.getStatus() == 100) {
                //定时发布
                lang_care.setVisibility(View.VISIBLE);
                lang_care.setTextColor(ContextCompat.getColor(getActivity(), R.color.commonColor));
                lang_care.setText("编辑");
            }
            // The inner text view is fetched directly so its colour can be themed below.
            TextView textView = mEtvContent.mTvContent;
            mEtvContent.setText(finalModel.getTitle(), position);
            RelativeLayout lang_layout = convertView.findViewById(R.id.lang_item_layout);
            lang_layout.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());

            nickname.setTextColor(AppThemeUtils.getInstance().getUserNameColorOfWeiJu());
            // Posts with a member icon override the nickname colour with the member colour.
            if (!CommonUtils.isEmpty(finalModel.getMemberIcon())) {
                nickname.setTextColor(AppThemeUtils.getInstance().getMemberNicknameColor());
            }
            textView.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
            // For scheduled posts, the time line is replaced by the scheduled time. `createtime`
            // is in seconds and is multiplied by 1000 as a long to get milliseconds.
            if (finalModel.getStatus() == 100) {
                textView.setTextColor(AppThemeUtils.getInstance().getLightTextColor());
                lang_time.setText("定时发布：" + CommonUtils.getDate2String(finalModel.getCreatetime() * 1000L, "yyyy-MM-dd HH:mm"));
            }
            convertView.findViewById(R.id.lang_item_line).setBackgroundColor(AppThemeUtils.getInstance().getBackgroundColor());

            lang_time.setTextColor(AppThemeUtils.getInstance().getSmallTextColor());

            // `lang_op2` is shown only for own posts that have a location. Its click opens map
            // navigation.
            LinearLayout lang_op2_layout = convertView.findViewById(R.id.lang_op2_layout);
            Button lang_op2 = convertView.findViewById(R.id.lang_op2);
            lang_op2.setTag(position);
            lang_op2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickLocation((int) view.getTag());
                }
            });
            LinearLayout lang_op_layout = convertView.findViewById(R.id.lang_op_layout);
            Button lang_op = convertView.findViewById(R.id.lang_op1);
            lang_op.setTag(position);
            lang_op.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickDelete((int) view.getTag());
                }
            });
            // For own posts `lang_op1` is always shown, and its click (onClickDelete) asks to
            // delete. For others' posts the same button shows the location, and the same handler
            // opens map navigation instead.
            if (finalModel.isMy()) {
                lang_op_layout.setVisibility(View.VISIBLE);
                lang_op.setVisibility(View.VISIBLE);
                if (!CommonUtils.isEmpty(finalModel.getLocation())) {
                    lang_op2_layout.setVisibility(View.VISIBLE);
                    lang_op2.setVisibility(View.VISIBLE);
                    lang_op2.setText(finalModel.getCity() + "  ·  " + finalModel.getLocation());
                } else {
                    lang_op2_layout.setVisibility(View.GONE);
                    lang_op2.setVisibility(View.GONE);
                }
            } else {
                if (!CommonUtils.isEmpty(finalModel.getLocation())) {
                    lang_op_layout.setVisibility(View.VISIBLE);
                    lang_op.setVisibility(View.VISIBLE);
                    lang_op.setText(finalModel.getCity() + "  ·  " + finalModel.getLocation());
                    lang_op.setTextColor(Color.parseColor("#87cefa"));
                } else {
                    lang_op_layout.setVisibility(View.GONE);
                    lang_op.setVisibility(View.GONE);
                }
            }

            // Both image holders get a full-width, `imgH`-tall box, so the row keeps its height
            // while images load.
            FrameLayout up_img_layout = convertView.findViewById(R.id.up_img_layout);
            ImageView up_img = convertView.findViewById(R.id.up_img_1);
            ViewGroup.LayoutParams params = up_img.getLayoutParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = imgH;
            up_img.setLayoutParams(params);
            BannerView banner_view = convertView.findViewById(R.id.banner_view);

            //固定宽高
            ViewGroup.LayoutParams bannerparams = banner_view.getLayoutParams();
            bannerparams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            bannerparams.height = imgH;
            banner_view.setLayoutParams(bannerparams);
            TextView img_count = convertView.findViewById(R.id.img_count);
            // No image list hides every image view. More than one image on Lollipop or later uses
            // the banner. Otherwise the first image is shown alone, with a count label when there
            // is more than one.
            if (finalModel.getImglist() == null) {
                banner_view.setVisibility(View.GONE);
                up_img_layout.setVisibility(View.GONE);
                img_count.setVisibility(View.GONE);
            } else {
                if (finalModel.getImglist().size() > 1 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    banner_view.setVisibility(View.VISIBLE);
                    img_count.setVisibility(View.VISIBLE);
                    up_img_layout.setVisibility(View.GONE);
                    banner_view.setDataList(finalModel.getImglist(), listview, position, img_count, getActivity(), imgW, imgH, finalModel.getSmallImg());
                } else {
                    if (finalModel.getImglist().size() > 1) {
                        img_count.setVisibility(View.VISIBLE);
                        img_count.setText(finalModel.getImglist().size() + "张");
                    } else {
                        img_count.setVisibility(View.GONE);
                    }
                    banner_view.setVisibility(View.GONE);
                    up_img_layout.setVisibility(View.VISIBLE);
                    up_img_layout.setClickable(true);
                    // The tag is "position,1", for example "3,1". onClickImageView splits it into
                    // the list index and the one-based image number.
                    up_img_layout.setTag(position + "," + 1);
                    up_img_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Log.e("TAG", "点击了图片:" + view.getTag());
                            onClickImageView(view);
                        }
                    });
                    // The URL is the first image plus the model's small-image suffix. Null
                    // suffixes are passed through formatString before being appended. The theme's
                    // default bitmap covers loading and failure.
                    Glide.with(getActivity()).load(finalModel.getImglist().get(0) + CommonUtils.formatString(finalModel.getSmallImg())).dontAnimate().placeholder(AppThemeUtils.getInstance().getDefaultBitmap()).error(AppThemeUtils.getInstance().getDefaultBitmap()).transform(new CenterCrop(), new GlideRoundTransform(getActivity(), 6)).into(up_img);
                }

            }

            //分享 收藏 笔芯 评论
            ImageView share_img = convertView.findViewById(R.id.lang_share_img);
            TextView share_text = convertView.findViewById(R.id.lang_share_text);
            share_text.setTextColor(AppThemeUtils.getInstance().getSmallTextColor());
            // A zero count shows the action's word instead of a number. Non-zero counts are
            // formatted by getDisplayCount.
            share_text.setText(finalModel.getSharecount() == 0 ? "分享" : CommonUtils.getDisplayCount(finalModel.getSharecount()));

            ImageView collect_img = convertView.findViewById(R.id.lang_collect_img);
            TextView collect_text = convertView.findViewById(R.id.lang_collect_text);
            if (finalModel.iscollect()) {
                collect_img.setImageResource(R.drawable.collection_sel);
                collect_text.setTextColor(ContextCompat.getColor(getActivity(), R.color.lightGreenColor));
            } else {
                collect_img.setImageResource(R.drawable.collection);
                collect_text.setTextColor(AppThemeUtils.getInstance().getSmallTextColor());
            }

            collect_text.setText(finalModel.getCollectcount() == 0 ? "收藏" : CommonUtils.getDisplayCount(finalModel.getCollectcount()));
            ImageView like_img = convertView
                    .findViewById(R.id.lang_like_img);
            TextView like_text = convertView
                    .findViewById(R.id.lang_like_text);
            if (finalModel.islike()) {
                like_img
                        .setImageResource(R.drawable.workgroup_img_like_sel);
                like_text.setTextColor(ContextCompat.getColor(getActivity(), R.color.lightGreenColor));
            } else {
                like_img.setImageResource(R.drawable.workgroup_img_like);
                like_text.setTextColor(AppThemeUtils.getInstance().getSmallTextColor());
            }

            // With no likes, the label depends on the post type: types 21 and 30 get one word,
            // type 44 another, and all others the default word.
            if (finalModel.getLikecount() == 0) {
                if (finalModel.getType() == 21 || finalModel.getType() == 30 ) {
                    like_text.setText("喜欢");
                } else if (finalModel.getType() == 44 ) {
                    like_text.setText("同感");
                }else {
                    like_text.setText("笔芯");
                }
            } else {
                // `model` and `finalModel` refer to the same object here, so either gives the same
                // count.
                like_text.setText(CommonUtils.getDisplayCount(model.getLikecount()));
            }


            ImageView share_comment = convertView
                    .findViewById(R.id.lang_share_comment);
            TextView comment_text = convertView
                    .findViewById(R.id.lang_comment_text);
            comment_text.setTextColor(AppThemeUtils.getInstance().getSmallTextColor());
            comment_text
                    .setText(finalModel.getCommentcount() == 0 ? "评论"
                            : CommonUtils.getDisplayCount(finalModel
                            .getCommentcount()));

            // The share cell opens the detail screen with a share flag, not a direct share.
            RelativeLayout share = convertView
                    .findViewById(R.id.lang_share);
            share.setTag(position);
            share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickShare((int) view.getTag(), view);
                }
            });

            RelativeLayout collect = convertView
                    .findViewById(R.id.lang_collect);
            collect.setTag(position);
            collect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickCollect((int) view.getTag());
                }
            });

            RelativeLayout like = convertView
                    .findViewById(R.id.lang_like);
            like.setTag(position);
            like.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickLike((int) view.getTag());
                }
            });

            RelativeLayout comment = convertView
                    .findViewById(R.id.lang_comment);
            comment.setTag(position);
            // The comment cell reuses the detail handler, so the same status checks apply.
            comment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickDetail((int) view.getTag());
                }
            });

            return convertView;
        }

    }


    /**
     * 点击了预览图片
     */
    private void onClickImageView(View view) {
        // Opens the full-screen image preview for one row. Its starting position on screen is
        // passed so the preview can animate from the tapped image.
        if (list == null) {
            return;
        }
        if (list.size() == 0) {
            return;
        }
        if (getActivity() == null) {
            return;
        }
        hintKeyBoard();
        // The global flag blocks a second preview while one is opening. It is set here and not
        // cleared anywhere in this class.
        if (CustomApplication.isWatchingImg) {
            return;
        }
        CustomApplication.isWatchingImg = true;
        // Tag "3,1" gives index 3 and image number 1, which becomes zero-based position 0 for the
        // preview.
        List<String> stringList = CommonUtils.stringToArrayList(view.getTag().toString());
        int index = Integer.valueOf(stringList.get(0));

        LangInfoModel model = (LangInfoModel) list.get(index);
        int imgPosition = Integer.valueOf(stringList.get(1)) - 1;

        //查看
        Intent intent = new Intent(getActivity(), SelfImagePreviewActivity.class);
        intent.putExtra("position", imgPosition);
        intent.putExtra("isListImg", true);
        intent.putExtra("imgs", model.getImg());
        int[] location = new int[2];
        view.getLocationInWindow(location);
        int x = location[0];
        // The start y is moved up by 20 dp. For example, at density 3.0 that is 60 px above the
        // view's window position.
        int y = location[1] - (int) (20 * ScreenUtils.getScreenDensity(CustomApplication.mContext));
        intent.putExtra("viewX", x);
        intent.putExtra("viewY", y);
        intent.putExtra("imgW", imgW);
        intent.putExtra("imgH", imgH);
        getActivity().startActivity(intent);
        // Disables the activity transition so only the preview's own animation is seen.
        getActivity().overridePendingTransition(0, 0);
    }

    /**
     * 点击了查看用户
     *
     * @param position
     */
    private void onClickUser(int position) {
        // Opens the tapped author's own list screen, passing their id and nickname. The position
        // checks guard against a list that changed after binding.
        if (getActivity() == null) {
            return;
        }
        hintKeyBoard();
        if (position >= list.size()) {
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
        LangInfoModel model = (LangInfoModel) list.get(position);
        Intent intent = new Intent(getActivity(), UserLangActivity.class);
        intent.putExtra("userid", model.getUserid());
        // A fixed type value of 1 is passed along with the user id and title.
        intent.putExtra("type", 1);
        intent.putExtra("title", model.getNickname());
        startActivity(intent);
    }

    /**
     * 点击了定位或者位置
     *
     * @param position
     */
    private void onClickLocation(int position) {
        // Shows the configured map apps and starts navigation to the post's location with the
        // chosen one.
        if (getActivity() == null) {
            return;
        }
        hintKeyBoard();
        if (list == null) {
            return;
        }
        if (list.size() == 0) {
            return;
        }
        if (position >= list.size()) {
            return;
        }

        LangInfoModel model = (LangInfoModel) list.get(position);

        if (mapList == null) {
            return;
        }
        if (mapList.size() == 0) {
            return;
        }

        // The sheet is not cancelable with back, but a touch outside closes it.
        ActionSheetDialog dialog = new ActionSheetDialog(getActivity()).builder().setTitle("请选择").setCancelable(false).setCanceledOnTouchOutside(true);
        for (String str : mapList) {
            final LangInfoModel finalModel = model;
            dialog.addSheetItem(str, null,
                    new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            // Sheet indices start at 1, so `which - 1` picks the map name. Each
                            // recognised name calls its own NavUtils method, and the first two
                            // take the coordinates as strings.
                            if (which > 0) {
                                int last = which - 1;
                                String itemStr = mapList.get(last);
                                if (itemStr.equals("高德地图")) {
                                    NavUtils.gaodeNav(getActivity(),
                                            finalModel.getCity(),
                                            finalModel.getLocation(),
                                            finalModel.getLatitude() + "",
                                            finalModel.getLongtitude() + "");
                                } else if (itemStr.equals("百度地图")) {

                                    NavUtils.baiduNav(getActivity(),
                                            finalModel.getCity(),
                                            finalModel.getLocation(),
                                            finalModel.getLatitude() + "",
                                            finalModel.getLongtitude() + "");
                                } else if (itemStr.equals("腾讯地图")) {
                                    // This NavUtils call takes the coordinates as numbers, with
                                    // zeros and null for its leading arguments.
                                    NavUtils.openTencentMap(getActivity(),
                                            0, 0, null, finalModel.getLatitude(),
                                            finalModel.getLongtitude(),
                                            finalModel.getLocation());
                                }


                            }
                        }
                    });
        }
        dialog.show();
    }

    /**
     * 点击删除：自己的弹出删除确认，他人的弹出地图导航
     */
    private void onClickDelete(final int position) {
        // The same button means two things: on the user's own posts it confirms and deletes, and
        // on anyone else's post it offers map navigation like onClickLocation.
        if (getActivity() == null) {
            return;
        }
        hintKeyBoard();
        if (list == null) {
            return;
        }
        if (list.size() == 0) {
            return;
        }
        if (position >= list.size()) {
            return;
        }
        LangInfoModel model = (LangInfoModel) list.get(position);
        // Deleting needs a logged-in user. Logged-out users are sent to login without a dialog.
        if (model.isMy()) {
            //自己的
            if (!CommonUtils.isLogin()) {
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                startActivity(intent);
                return;
            }
            CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
            builder.setTitle("温馨提示");
            builder.setMessage("确定要删除？");
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    deleteIndex(position);
                }
            });
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.create().show();
        } else {
            // The other-user branch repeats the navigation sheet and stops when no map apps are
            // configured.
            if (mapList == null) {
                return;
            }
            if (mapList.size() == 0) {
                return;
            }
            ActionSheetDialog dialog = new ActionSheetDialog(getActivity()).builder().setTitle("请选择").setCancelable(false).setCanceledOnTouchOutside(true);

            for (String str : mapList) {
                final LangInfoModel finalModel = model;
                dialog.addSheetItem(str, null,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                if (which > 0) {
                                    int last = which - 1;
                                    String itemStr = mapList.get(last);
                                    if (itemStr.equals("高德地图")) {
                                        NavUtils.gaodeNav(getActivity(),
                                                finalModel.getCity(),
                                                finalModel.getLocation(),
                                                finalModel.getLatitude() + "",
                                                finalModel.getLongtitude() + "");
                                    } else if (itemStr.equals("百度地图")) {

                                        NavUtils.baiduNav(getActivity(),
                                                finalModel.getCity(),
                                                finalModel.getLocation(),
                                                finalModel.getLatitude() + "",
                                                finalModel.getLongtitude() + "");
                                    } else if (itemStr.equals("腾讯地图")) {
                                        NavUtils.openTencentMap(getActivity(),
                                                0, 0, null, finalModel.getLatitude(),
                                                finalModel.getLongtitude(),
                                                finalModel.getLocation());
                                    }


                                }
                            }
                        });
            }
            dialog.show();
        }


    }

    /**
     * Removes the entry from the list and redraws before the server call. The callback ignores the
     * outcome, so a failed delete still leaves the entry gone until the next refresh.
     */
    private void deleteIndex(int position) {
        if (list == null) {
            return;
        }
        if (list.size() == 0) {
            return;
        }
        if (position >= list.size()) {
            return;
        }
        Object object = list.get(position);
        LangInfoModel model = (LangInfoModel) object;
        HashMap<String, String> map = new HashMap<>();
        map.put("token", CustomApplication.loginModel.getToken());
        map.put("id", model.getLangid());
        // The request map is built first, because it needs the model's id taken before removal.
        list.remove(position);
        adapter.notifyDataSetChanged();
        HttpsUtils.miniAppDo(map, "miniapp/langappid/deletelanginfo.do",
                new HttpCallBack() {
                    @Override
                    public void onSuccess(String data) {
                    }

                    @Override
                    public void onError(String error) {

                    }
                });
    }

    /**
     * 点击关注
     *
     * @param position
     */
    private void onClickCare(int position) {
        // One button, several actions by status. Rejected (2), private (4) and scheduled (100)
        // posts reopen the publish screen for editing. Status 0 shows the under-review toast. Own
        // posts reveal the nickname or open the notes list. Others' posts are subscribed to.
        if (getActivity() == null) {
            return;
        }
        hintKeyBoard();
        if (list == null) {
            return;
        }
        if (list.size() == 0) {
            return;
        }
        if (position >= list.size()) {
            return;
        }
        if (!CommonUtils.isLogin()) {
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            startActivity(intent);
            return;
        }
        Object object = list.get(position);
        LangInfoModel model = (LangInfoModel) object;
        // Stores the tapped entry for displayNickname and the share-result receiver.
        mLangInfoModel = model;
        if (model.getStatus() == 2 || model.getStatus() == 4 || model.getStatus() == 100) {

            Intent intent = new Intent(getActivity(), LangPublishActivity.class);
            if (!CommonUtils.isEmpty(model.getImg())) {
                List<String> morePicList = new ArrayList<>();
                morePicList.addAll(CommonUtils.stringToArrayList(model.getImg()));
                // Images are passed as a list split from the model's image string. The key is left
                // out entirely when there are none.
                intent.putStringArrayListExtra("img", (ArrayList<String>) morePicList);
            }
            intent.putExtra("isRepublish", true);
            intent.putExtra("content", model.getTitle());
            intent.putExtra("langid", model.getLangid());
            intent.putExtra("status", model.getStatus());
            intent.putExtra("type", model.getType());
            if (model.getStatus() == 100) {
                intent.putExtra("createtime", model.getCreatetime() + "");
            }
            // The no-name flag is normalised to "1" when it is "true" or "1", and to "0"
            // otherwise. For example, null or "false" both send "0".
            intent.putExtra("noname", (CommonUtils.isEmpty(model.getNoname()) || !(model.getNoname().equals("true") || model.getNoname().equals("1"))) ? "0" : "1");
            intent.putExtra("typename", model.getTypename());
            getActivity().startActivityForResult(intent, REQUEST_PUBLISH);
            return;
        }
        // For status 0 the inner test is always true, so the under-review toast is shown and
        // nothing else happens.
        if (model.getStatus() == 0) {

            if (model.getStatus() != 1) {
                ToastUtil.show(getActivity(), "审核中");
                return;
            }
        }


        // An own post marked no-name asks before revealing the nickname. Other own posts open the
        // notes screen in a mode that carries this post's id.
        if (model.isMy()) {
            if (!CommonUtils.isEmpty(model.getNoname()) && (model.getNoname().equals("true") || model.getNoname().equals("1"))) {
                CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
                builder.setTitle("温馨提示");
                builder.setMessage("确定要公开昵称吗？");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        displayNickname();
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();
                return;
            }
            Intent intent = new Intent(getActivity(), MyWZTListActivity.class);
            intent.putExtra("title", "我的微纸条");
            intent.putExtra("dataType", 1001);
            intent.putExtra("opType", 1);
            intent.putExtra("id", model.getLangid());
            startActivity(intent);

            return;
        }
        // Already-subscribed authors are skipped. Otherwise the model is marked subscribed and
        // redrawn before the request, and the request result is not checked.
        if (model.iscare()) {
            //已经关注过
            return;
        }

        model.setIscare(true);

        list.set(position, model);// 更新列表
        adapter.notifyDataSetChanged();
        HashMap<String, String> map = new HashMap<>();
        map.put("token", CustomApplication.loginModel.getToken());
        map.put("authorid", model.getUserid());
        map.put("dataId", model.getLangid());
        HttpsUtils.miniAppDo(map, "miniapp/langappid/addcare.do",
                new HttpCallBack() {
                    @Override
                    public void onSuccess(String data) {
                    }

                    @Override
                    public void onError(String error) {

                    }
                });

    }

    /**
     * Asks the server to clear the no-name flag for `mLangInfoModel`. On a `1` flag it rewrites
     * that model's author fields with the logged-in user's nickname, id and avatar, clears the
     * sign, and redraws.
     */
    private void displayNickname() {
        HashMap<String, String> map = new HashMap<>();
        map.put("token", CustomApplication.loginModel.getToken());
        map.put("id", mLangInfoModel.getLangid());
        map.put("noname", "0");
        HttpsUtils.miniAppDo(map, "miniapp/langappid/updatelangnoname.do", new HttpCallBack() {
            @Override
            public void onSuccess(final String data) {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            CommonModel commonModel = GsonTools.getCommonModel(data);
                            if (commonModel.getFlag().equals("1")) {
                                ToastUtil.show(CustomApplication.mContext, "已公开昵称");
                                // The change is made on the model object itself. Because `list`
                                // holds the same instance, the row updates without replacing the
                                // entry.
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
            }

            @Override
            public void onError(String s) {

            }
        });
    }

    /**
     * 点击查看详情
     *
     * @param index
     */
    private void onClickDetail(int index) {
        // Detail opens only for models with status 1 or 4. Scheduled posts (100) and all other
        // statuses show different toasts. Ad entries fail the type check and are ignored.
        if (getActivity() == null) {
            return;
        }
        hintKeyBoard();
        if (list == null) {
            return;
        }
        if (list.size() == 0) {
            return;
        }
        if (index >= list.size()) {
            return;
        }
        Object object = list.get(index);
        if (object instanceof LangInfoModel) {
            LangInfoModel model = (LangInfoModel) object;
            // Status 100 is tested inside the not-allowed branch so scheduled posts get their own
            // message before the generic review message.
            if (model.getStatus() != 1 && model.getStatus() != 4) {
                if (model.getStatus() == 100) {
                    ToastUtil.show(getActivity(), "正式发布后才能进行操作");
                    return;
                }
                //未通过审核
                ToastUtil.show(getActivity(), "审核通过才能进行操作");
                return;
            }
            //已经通过审核
            Intent intent = new Intent(getActivity(), LangDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("model", model);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    /**
     * 点击某个分享
     *
     * @param index
     */
    private void onClickShare(int index, View view) {
        // Sharing goes through the detail screen with a `share` flag set. The same status rule as
        // detail applies, with share-specific messages.
        if (getActivity() == null) {
            return;
        }
        hintKeyBoard();
        if (list == null) {
            return;
        }
        if (list.size() == 0) {
            return;
        }
        if (index >= list.size()) {
            return;
        }
        Object object = list.get(index);
        LangInfoModel model = (LangInfoModel) object;
        if (model.getStatus() != 1 && model.getStatus() != 4) {

            if (model.getStatus() == 100) {
                ToastUtil.show(getActivity(), "正式发布后才能进行分享");
                return;
            }
            //未通过审核
            ToastUtil.show(getActivity(), "审核通过才能进行分享");
            return;
        }

        Intent intent = new Intent(getActivity(), LangDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("model", model);
        bundle.putBoolean("share", true);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * 点击某个收藏
     *
     * @param index
     */
    private void onClickCollect(final int index) {
        // Collecting needs login, and private (4) and scheduled (100) posts are refused.
        // Un-collecting updates the row before the request. Collecting updates only after
        // showCollection reports success.
        if (getActivity() == null) {
            return;
        }
        hintKeyBoard();
        if (list == null) {
            return;
        }
        if (list.size() == 0) {
            return;
        }
        if (index >= list.size()) {
            return;
        }
        if (!CommonUtils.isLogin()) {
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            startActivity(intent);
            return;
        }
        final Object object = list.get(index);
        final LangInfoModel model = (LangInfoModel) object;


        if (model.getStatus() == 4) {
            //私密
            ToastUtil.show(getActivity(), "私密微句不允许收藏~");
            return;
        }


        if (model.getStatus() == 100) {
            //定时发布
            ToastUtil.show(getActivity(), "正式发布后才能收藏");
            return;
        }


        if (model.iscollect()) {
            //取消收藏
            model.setIscollect(false);
            // The count is lowered only when positive, so it never goes below 0 when
            // un-collecting.
            if (model.getCollectcount() > 0) {
                model.setCollectcount(model.getCollectcount() - 1);
            }
            list.set(index, model);
            adapter.notifyDataSetChanged();
            HashMap<String, String> map = new HashMap<>();
            map.put("token", CustomApplication.loginModel.getToken());
            map.put("id", model.getLangid());
            HttpsUtils.miniAppDo(map, "miniapp/langappid/cancleCollect.do", new HttpCallBack() {

                @Override
                public void onSuccess(String data) {
                    Log.e("TAG", "笔芯结果：" + data);
                }

                @Override
                public void onError(String error) {
                }
            });
        } else {
            //收藏
            AppCommon.showCollection(getActivity(), model.getLangid(), "1", new CollectionCallBack() {
                @Override
                public void onResult(boolean isOk) {
                    // Only a successful collection changes the model. The change runs on the UI
                    // thread because the callback may come from another thread.
                    if (isOk) {
                        if (getActivity() == null) {
                            return;
                        }
                        getActivity().runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                model.setIscollect(true);
                                model.setCollectcount(model.getCollectcount() + 1);
                                list.set(index, model);
                                adapter.notifyDataSetChanged();
                            }
                        });

                    }
                }
            });
        }
    }

    /**
     * 点击某个笔芯
     *
     * @param index
     */
    private void onClickLike(int index) {
        // Toggles like for one entry. Removing a like is allowed for any status, but adding one
        // needs status 1 or 4. Both directions update the row before the server replies and ignore
        // failures.
        if (getActivity() == null) {
            return;
        }
        hintKeyBoard();
        if (list == null) {
            return;
        }
        if (list.size() == 0) {
            return;
        }
        if (index >= list.size()) {
            return;
        }

        if (!CommonUtils.isLogin()) {
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            startActivity(intent);
            return;
        }
        Object object = list.get(index);
        LangInfoModel model = (LangInfoModel) object;
        if (model.islike()) {
            //取消笔芯
            model.setIslike(false);
            // The count is lowered only when positive, so it stays at 0 or above.
            if (model.getLikecount() > 0) {
                model.setLikecount(model.getLikecount() - 1);
            }
            list.set(index, model);
            adapter.notifyDataSetChanged();
            HashMap<String, String> map = new HashMap<>();
            map.put("token", CustomApplication.loginModel.getToken());
            map.put("id", model.getLangid());
            HttpsUtils.miniAppDo(map, "miniapp/langappid/canclelike.do", new HttpCallBack() {

                @Override
                public void onSuccess(String data) {
                    Log.e("TAG", "笔芯结果：" + data);
                }

                @Override
                public void onError(String error) {
                }
            });
        } else {
            if (model.getStatus() != 1 && model.getStatus() != 4) {
                if (model.getStatus() == 100) {
                    ToastUtil.show(getActivity(), "正式发布后才能进行笔芯");
                    return;
                }
                //未通过审核
                ToastUtil.show(getActivity(), "审核通过才能进行笔芯");
                return;
            }
            //更新
            model.setIslike(true);
            model.setLikecount(model.getLikecount() + 1);
            list.set(index, model);
            adapter.notifyDataSetChanged();
            HashMap<String, String> map = new HashMap<>();
            map.put("token", CustomApplication.loginModel.getToken());
            map.put("id", model.getLangid());
            // Fixed `type` 1 and `answerid` 0 are sent with the like request.
            map.put("type", "1");
            map.put("answerid", "0");
            HttpsUtils.miniAppDo(map, "miniapp/langappid/langcl.do", new HttpCallBack() {

                @Override
                public void onSuccess(String data) {
                    Log.e("TAG", "笔芯结果：" + data);
                }

                @Override
                public void onError(String error) {
                }
            });
        }
    }

    /**
     * Sends `mLangInfoModel`'s title as a plain-text message through the WeChat SDK, using the
     * same text for the body and the description.
     */
    private void shareToWX(int scene) {
        WXTextObject textObject = new WXTextObject();
        textObject.text = mLangInfoModel.getTitle();
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObject;
        msg.description = mLangInfoModel.getTitle();
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("text"); // transaction字段用于唯一标识一个请求
        req.message = msg;
        // Scene 0 selects the timeline and any other value selects a chat session. The popup
        // buttons pass 0 and 1.
        req.scene = scene == 0 ? SendMessageToWX.Req.WXSceneTimeline
                : SendMessageToWX.Req.WXSceneSession;
        CustomApplication.mWxApi.sendReq(req);
    }

    /**
     * The request id is the type followed by the current time in milliseconds, or only the time
     * when the type is null, so two calls in different milliseconds get different ids.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis())
                : type + System.currentTimeMillis();
    }


    /**
     * Returns true and opens the binding screen only for a logged-in user whose `need` is "1" and
     * whose mobile is empty. In every other case it returns false and the caller continues.
     */
    private boolean bindMobile() {
        if (CommonUtils.isLogin()) {
            if (!CommonUtils.isEmpty(CustomApplication.loginModel.getNeed())
                    && (CustomApplication.loginModel.getNeed()
                    .equals("1") && CommonUtils.isEmpty(CustomApplication.loginModel.getMobile()))) {
                startActivity(new Intent(getActivity(), BDThirdActivity.class));
                return true;
            }
        }
        return false;
    }


}
