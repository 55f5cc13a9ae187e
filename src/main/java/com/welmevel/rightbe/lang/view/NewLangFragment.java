/*
 * Shows a paged feed of posts in a pull-to-refresh list, filtered by a content mode that the user
 * picks from an action sheet and that is saved in preferences. getData runs on a worker thread and
 * reads shared fields such as list, pageindex and contentModel. For a first page on an empty list
 * it shows the cached JSON for the mode, then requests a page of 12 from the server. Its UI-thread
 * callback either replaces the list (refresh) or appends to it (load more), caches the first page,
 * may insert one ad object and advances pageindex. MyAdapter renders the mixed list of post models
 * and ad objects and routes taps on a row's parts to the onClick* handlers, which change the model
 * at once and then notify the server. Most public entry points start a load through the refresh
 * layout's autoRefresh, whose onRefresh resets pageindex to 0 before calling getData.
 */
package com.welmevel.rightbe.lang.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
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
import com.welmevel.rightbe.Adv.model.SPManageUtils;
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
import com.welmevel.rightbe.common.LangReadRecordUtil;
import com.welmevel.rightbe.common.NavUtils;
import com.welmevel.rightbe.common.ScreenUtils;
import com.welmevel.rightbe.common.customview.ActionSheetDialog;
import com.welmevel.rightbe.common.customview.PublishSelectPicPopupWindow;
import com.welmevel.rightbe.common.expandabletextview.ExpandableTextView;
import com.welmevel.rightbe.common.topgrid.activity.TopGridActivity;
import com.welmevel.rightbe.gsonmodel.CommonModel;
import com.welmevel.rightbe.gsonmodel.LangInfoModel;
import com.welmevel.rightbe.https.HttpCallBack;
import com.welmevel.rightbe.https.HttpsUtils;
import com.welmevel.rightbe.lang.activity.CircleActivity;
import com.welmevel.rightbe.lang.activity.LangDetailActivity;
import com.welmevel.rightbe.lang.activity.SelfImagePreviewActivity;
import com.welmevel.rightbe.lang.activity.UserLangActivity;
import com.welmevel.rightbe.login.LoginActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Keeps one rootView for the life of the fragment instance, so the list, adapter and listeners are
 * built only when rootView is null and are reused on later view creations.
 */
public class NewLangFragment extends BaseAnalyticsFragment {
    /**
     * Backing data for MyAdapter; it holds LangInfoModel posts plus ad objects inserted by
     * getData, so a cast to LangInfoModel is valid only for post rows.
     */
    private ArrayList<Object> list;
    private ListView listview;
    private ImageView no_data_img;
    private Button care_circle_button;
    private ImageView home_menu;
    private RelativeLayout lang_layout;
    private RelativeLayout ordertype_layout;
    private TextView ordertype;
    private MyAdapter adapter;
    private AVLoadingIndicatorView avi;
    private RefreshLayout mRefreshLayout;
    /**
     * Read by the share-result receiver, which does nothing while it is null, and by shareToWX for
     * the message text.
     */
    private LangInfoModel mLangInfoModel;
    private PublishSelectPicPopupWindow menuWindow; // 弹出框

    /**
     * Zero-based number of the next page to request; onRefresh and the other refresh entry points
     * reset it to 0, and every successful response adds one, empty pages included.
     */
    private int pageindex = 0;
    /**
     * Page size sent as pagerecords with every list request.
     */
    private static final int Records = 12;//显示12条记录

    /**
     * Set to false when the server returns an empty page.
     */
    private boolean isHasMore = false;

    private View rootView;

    /**
     * Makes getFirstData() trigger its automatic refresh only once per fragment instance.
     */
    private boolean firstFlag = false;

    /**
     * Image size in pixels computed in calculateImageWidth; getView sizes banner and single images
     * with imgH, and both values go to the banner view and the image preview screen.
     */
    private int imgW = 0;
    private int imgH = 0;

    /**
     * Screen width in pixels, refreshed together with imgW and imgH.
     */
    private int screenWidth=0;

    private float density=0;

    /**
     * Current feed mode; it picks the header label, the cache key and the request type. showMenu
     * can set 0, 1, 5, 6 and 7, and 5 is the mode that sends the user's channel content with the
     * request.
     */
    private int contentModel = 0;

    /**
     * Mode menu labels, built on the first showMenu call; their order defines the index that the
     * sheet callback maps back to a label.
     */
    List<String> moreList = null;


    /**
     * Share option labels, built once when the root view is first created.
     */
    private List<String> nameList;

    /**
     * Map app labels from NavUtils.initNav(); onClickDelete returns early while this is null or
     * empty.
     */
    private List<String> mapList;

    public NewLangFragment() {
    }

    public MainActivity mainActivity;
    public String userid = null;

    /**
     * Dismisses the share popup first; first_button calls shareToWX(1), which sends to a chat
     * session, and second_button calls shareToWX(0), which sends to the timeline.
     */
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {
        @Override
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
     * Only mode 5 reloads here, because its request carries the logged-in user's channel content;
     * it calls getData directly with pageindex 0, so no refresh header is shown.
     */
    public void updateAfterLogin() {
        if (getActivity() == null) {
            return;
        }
        if (contentModel == 5) {
            pageindex = 0;
            getData();
        }
    }


    /**
     * Reads the channel content saved under a key that ends with the user id, e.g. uid 42 gives
     * key MyChannelDataA42. When nobody is logged in it returns an empty string, which getData and
     * onCreateView treat as no channel content.
     */
    public String getMyChannelContent() {
        if (CommonUtils.isLogin()) {
            String content = SPManageUtils.getInstance(CustomApplication.mContext).getSPString("MyChannelDataA" + CustomApplication.loginModel.getUid(), "");
            return CommonUtils.formatString(content);
        }
        return "";
    }

    /**
     * Maps contentModel to the header label; a value outside 0 to 7 leaves the current text
     * unchanged.
     */
    private void setContentText() {
        if (contentModel == 0) {
            ordertype.setText("全部");
        } else if (contentModel == 1) {
            ordertype.setText("微句");
        } else if (contentModel == 2) {
            ordertype.setText("生活分享");
        } else if (contentModel == 3) {
            ordertype.setText("话题探索");
        } else if (contentModel == 4) {
            ordertype.setText("心里话");
        } else if (contentModel == 5) {
            ordertype.setText("我的频道");
        } else if (contentModel == 6) {
            ordertype.setText("笔记");
        } else if (contentModel == 7) {
            ordertype.setText("销售");
        }
    }

    /**
     * Builds the mode picker each time it is shown and applies a choice by saving the mode,
     * updating the header and triggering a refresh that reloads the list for that mode.
     */
    private void showMenu() {
        if (getActivity() == null) {
            return;
        }
        // The label list is created once and reused on later calls, so its order stays fixed.
        if (moreList == null) {
            moreList = new ArrayList<>();

            moreList.add("全部");
            moreList.add("微句");

            moreList.add("销售");
            moreList.add("笔记");

            moreList.add("我的频道");
        }
        ActionSheetDialog actionSheetDialog = new ActionSheetDialog(getActivity()).builder().setTitle("请选择").setCancelable(false)
                .setCanceledOnTouchOutside(true);
        for (String itemName : moreList) {
            actionSheetDialog.addSheetItem(itemName, null,
                    new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            // The code treats which as 1-based and ignores 0, so which 1 selects
                            // moreList.get(0). A label that matches no branch leaves contentModel
                            // unchanged.
                            if (which > 0) {
                                String name = moreList.get(which - 1);
                                if (name.equals("全部")) {
                                    contentModel = 0;
                                } else if (name.equals("微句")) {
                                    contentModel = 1;
                                } else if (name.equals("销售")) {
                                    contentModel = 7;
                                } else if (name.equals("笔记")) {
                                    contentModel = 6;
                                } else if (name.equals("我的频道")) {
                                    contentModel = 5;
                                }

                                // Saves the chosen mode under HomeLatestMenuKey before the reload
                                // starts.
                                SPManageUtils.getInstance(CustomApplication.mContext).putSPInt("HomeLatestMenuKey", contentModel);

                                ordertype.setText(name);

                                // The channel editor icon is shown only in mode 5.
                                if (contentModel == 5) {
                                    home_menu.setVisibility(View.VISIBLE);
                                } else {
                                    home_menu.setVisibility(View.INVISIBLE);
                                }

                                // autoRefresh fires onRefresh, which sets pageindex to 0 and calls
                                // getData with the new mode. The old rows stay until the response
                                // clears and replaces them.
                                if (mRefreshLayout != null) {
                                    mRefreshLayout.autoRefresh();
                                }
                            }
                        }
                    });
        }
        actionSheetDialog.show();
    }


    /**
     * Preferences key of the cached first-page response for each mode; getData writes it and the
     * prefill code reads it. Mode 5 and any unknown value return an empty string.
     */
    private String getDataKey() {
        if (contentModel == 0) {
            return "NewData";
        } else if (contentModel == 1) {
            return "NewWeijuData";
        } else if (contentModel == 2) {
            return "NewLifeData";
        } else if (contentModel == 3) {
            return "NewTopicData";
        } else if (contentModel == 4) {
            return "NewHeartData";
        } else if (contentModel == 6) {
            return "NewBijiData";
        } else if (contentModel == 7) {
            return "NewSaleData";
        }
        return "";
    }


    /**
     * imgW is the screen width minus the left and right padding, and imgH is imgW divided by
     * 1.7647059 and rounded. For example, a 1080 px screen with a 45 px paddingLR gives imgW 990
     * and imgH round(561.0) = 561.
     */
    private void calculateImageWidth() {
        int width = ScreenUtils.getScreenWidth(getActivity());
        density = ScreenUtils.getScreenDensity(getActivity());
        imgW = width - (getResources().getDimensionPixelSize(R.dimen.paddingLR) * 2);
        imgH = Math.round(imgW / 1.7647059f);

        this.screenWidth = width;
    }

    /**
     * Recomputes sizes after a configuration change such as rotation; rows pick up the new imgH
     * the next time getView binds them.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        calculateImageWidth();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Runs on every call, including when rootView is reused, so image sizes follow the current
        // screen.
        calculateImageWidth();

        // The first call builds the whole UI; later calls only detach the kept rootView from its
        // old parent.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.new_lang_layout, container, false);

            // The saved mode is restored first, because the header label, the home_menu visibility
            // and the cache key below are all derived from it.
            contentModel = CommonUtils.getHomeLatestMenuMode();
            if (list == null) {
                list = new ArrayList<>();
            }

            if (nameList == null) {
                nameList = new ArrayList<>();
                nameList.add("分享给微信好友");
                nameList.add("分享到微信朋友圈");
                nameList.add("取消");
            }

            home_menu = (ImageView) rootView.findViewById(R.id.home_menu);
            // Opens the channel grid picker, or the login screen when nobody is logged in.
            home_menu.setClickable(true);
            home_menu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getActivity() == null) {
                        return;
                    }
                    if (!CommonUtils.isLogin()) {
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        getActivity().startActivity(intent);
                        return;
                    }
                    Intent intent = new Intent(getActivity(), TopGridActivity.class);
                    intent.putExtra("currentSelectType", 0);
                    intent.putExtra("classify", 2);
                    // Launched from the activity, so the result for request code 11005 is
                    // delivered to the activity's onActivityResult, not to this fragment's.
                    getActivity().startActivityForResult(intent, 11005);
                }
            });

            if (contentModel == 5) {
                home_menu.setVisibility(View.VISIBLE);
            } else {
                home_menu.setVisibility(View.INVISIBLE);
            }

            ordertype_layout = (RelativeLayout) rootView.findViewById(R.id.ordertype_layout);
            ordertype_layout.setClickable(true);
            ordertype_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showMenu();
                }
            });
            ordertype = (TextView) rootView.findViewById(R.id.ordertype);
            // Sets the label only after ordertype is found, since setContentText writes to it.
            setContentText();

            ordertype_layout.setBackgroundColor(AppThemeUtils.getInstance().getBackgroundColor());
            ordertype.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());

            avi = (AVLoadingIndicatorView) rootView.findViewById(R.id.avi);

            //没有数据的时候提示
            no_data_img = (ImageView) rootView.findViewById(R.id.no_data_img);

            //关注按钮
            care_circle_button = (Button) rootView.findViewById(R.id.care_circle_button);
            // getData shows this button when mode 5 returns an empty first page; it opens the same
            // grid picker as home_menu.
            care_circle_button.setBackgroundResource(AppThemeUtils.getInstance().getButtonBg());
            care_circle_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getActivity() == null) {
                        return;
                    }
                    if (!CommonUtils.isLogin()) {
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        getActivity().startActivity(intent);
                        return;
                    }
                    Intent intent = new Intent(getActivity(), TopGridActivity.class);
                    intent.putExtra("currentSelectType", 0);
                    intent.putExtra("classify", 2);
                    getActivity().startActivityForResult(intent, 11005);
                }
            });

            // pageindex must be 0 here so that the cache prefill at the end of this block runs.
            pageindex = 0;
            listview = (ListView) rootView.findViewById(R.id.lang_listview);

            adapter = new MyAdapter();
            listview.setAdapter(adapter);
            // Positions come straight from the list view; onClickDetail checks bounds and opens
            // only post rows, so taps on ad rows do nothing.
            listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                    Log.e("TAG", "position=" + i);

                    if (list == null || list.size() == 0) {
                        return;
                    }

                    // A negative position is stepped up to 0 before the lookup.
                    while (i < 0) {
                        i++;
                    }
                    onClickDetail(i);
                }
            });

            listview.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    // Reports the visible range on every scroll callback that has visible rows,
                    // passing the mixed list as it is.
                    if (visibleItemCount > 0) {
                        LangReadRecordUtil.getInstance().addDataFromObjListView(list, firstVisibleItem, visibleItemCount);
                    }
                }
            });


            mRefreshLayout = (RefreshLayout) rootView.findViewById(R.id.refreshLayout);

            //设置 Header 为 贝塞尔雷达 样式
            mRefreshLayout.setRefreshHeader(new BezierRadarHeader(getActivity()).setEnableHorizontalDrag(true));
            //设置 Footer 为 经典 样式
            mRefreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()).setSpinnerStyle(SpinnerStyle.FixedBehind));
            // Header and footer colours come from the current theme.
            mRefreshLayout.setPrimaryColors(AppThemeUtils.getInstance().getRefreshBackgroundColor(), AppThemeUtils.getInstance().getRefreshAccessColor());

            //刷新
            mRefreshLayout.setEnableRefresh(true);//启用刷新
            //加载
            mRefreshLayout.setEnableLoadMore(true);//启用加载

            // autoRefresh calls by this class and by the public entry points end up here.
            mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(final RefreshLayout refreshlayout) {
                    pageindex = 0;

                    // CareUpdateKey holding "1" means a care-feed update is pending. It is cleared
                    // to "0" and a global broadcast is sent before this feed reloads.
                    String update = SPManageUtils.getInstance(CustomApplication.mContext).getSPString("CareUpdateKey", "0");
                    if (update.equals("1")) {
                        SPManageUtils.getInstance(CustomApplication.mContext).putSPString("CareUpdateKey", "0");
                        //手动刷新关注页
                        Intent intent = new Intent("CareLang_Update_Action");
                        CustomApplication.mContext.sendBroadcast(intent);
                    }

                    getData();
                }
            });
            // Load-more keeps pageindex, so getData asks for the page after the last one received.
            mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore(final RefreshLayout refreshlayout) {
                    getData();
                }
            });


            lang_layout = (RelativeLayout) rootView.findViewById(R.id.lang_layout);

            lang_layout.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());
            listview.setBackgroundColor(AppThemeUtils.getInstance().getBackgroundColor());

            listview.setDivider(new ColorDrawable(AppThemeUtils.getInstance().getBackgroundColor()));
            // The gap between rows is 10 dp in pixels, e.g. density 3 gives 30 px.
            listview.setDividerHeight((int) (ScreenUtils.getScreenDensity(CustomApplication.mContext) * 10));

            // Loaded once here; onClickDelete offers these entries as its choices.
            mapList = NavUtils.initNav();

            // On first creation the cached first page of the current mode is shown at once, before
            // any network request.
            if (list.size() == 0 && pageindex == 0) {
                String dataKey = getDataKey();
                String langContent = SPManageUtils.getInstance(CustomApplication.mContext).getSPString(dataKey, "");
                if (!CommonUtils.isEmpty(langContent)) {
                    // In mode 5 the cache is used only when channel content exists; otherwise the
                    // view is returned without rows.
                    if(contentModel==5) {//我的频道需要判断频道内容
                        if (CommonUtils.isEmpty(getMyChannelContent())) {
                            return rootView;
                        }
                    }
                    List<LangInfoModel> langs = GsonTools.getUserLangInfoModel(langContent);
                    GsonTools.getWeiShuInfoDetailModelOfHeader(langContent);
                    // onCreateView runs on the main thread, where runOnUiThread runs the block at
                    // once, so the cached rows are in the list before the view is returned.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (langs != null && langs.size() > 0) {
                                care_circle_button.setVisibility(View.INVISIBLE);
                                no_data_img.setVisibility(View.INVISIBLE);
                                list.addAll(langs);
                            }

                            adapter.notifyDataSetChanged();
                        }
                    });
                }
            }
        } else {
            // A reused view may still be attached to the previous container; it is removed so that
            // the new container can add it without it having two parents.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }

        return rootView;
    }

    /**
     * Triggers the first automatic refresh once; later calls do nothing because firstFlag stays
     * true, and calls made before the view exists do not set the flag.
     */
    public void getFirstData() {
        if (mRefreshLayout != null) {
            if (getActivity() != null) {
                if (!firstFlag) {
                    firstFlag = true;
                    mRefreshLayout.autoRefresh();
                }
            }
        }
    }

    /**
     * The share-result receiver is registered here and unregistered in onDestroy, so it stays
     * active for the fragment's whole lifetime, not just while its view exists.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        registerBroadcast();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        // Removes the receiver registered in onCreate.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mItemViewListClickReceiver);
    }

    /**
     * Handles WXShareResult by recording the share of mLangInfoModel on the server and bumping its
     * share count in the list.
     */
    BroadcastReceiver mItemViewListClickReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            System.out.println("OK");
            if (intent.getAction().equals("WXShareResult")) {
                if (mLangInfoModel == null) {
                    return;
                }
                // Sends the user's token and the post's langid.
                HashMap<String, String> maps = new HashMap<>();
                String userNameQuery = CustomApplication.loginModel.getToken();
                String ids = mLangInfoModel.getLangid();

                maps.put("token", userNameQuery);
                maps.put("id", ids);

                HttpsUtils.miniAppDo(maps, "miniapp/langappid/sharelanginfo.do", new HttpCallBack() {
                    @Override
                    public void onError(String value) {
                        // The loading indicator is hidden on both error and success.
                        avi.hide();

                    }

                    @Override
                    public void onSuccess(String value) {
                        avi.hide();
                        CommonModel commonModel = GsonTools.getCommonModel(value);
                        // Flag "1" means success: the share count of the shared model goes up by
                        // one and the adapter is refreshed through update(). Any other flag shows
                        // the server's message.
                        if (commonModel.getFlag().equals("1")) {
                            mLangInfoModel.setSharecount(mLangInfoModel.getSharecount() + 1);
                            int i = list.indexOf(mLangInfoModel);
                            list.set(i, mLangInfoModel);
                            update();
                        } else {
                            CustomApplication.showTip(commonModel, getActivity());
                        }
                    }
                });
            }
        }
    };

    /**
     * Listens only on the in-process LocalBroadcastManager and only for WXShareResult. The
     * CareLang_Update_Action intents in this class go out through Context.sendBroadcast instead.
     */
    private void registerBroadcast() {
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(getActivity());
        IntentFilter intentFilter = new IntentFilter();

        intentFilter.addAction("WXShareResult");

        broadcastManager.registerReceiver(mItemViewListClickReceiver, intentFilter);
    }

    /**
     * Refreshes this feed only when CareUpdateKey is "1" and the refresh layout exists; the flag
     * reset and broadcast below run in every case.
     */
    public void getLatest() {
        String update = SPManageUtils.getInstance(CustomApplication.mContext).getSPString("CareUpdateKey", "0");
        if (update.equals("1")) {
            Log.e("TAG", "进来获取数据了");
            if (mRefreshLayout != null) {
                Log.e("TAG", "进来获取数据了刷新界面");
                // Uses the autoRefresh overload that takes timing arguments; like the plain call,
                // it leads to onRefresh and getData.
                mRefreshLayout.autoRefresh(100, 300, 1f, false);
            }
        }

        Log.e("TAG", "进来获取数据了：" + update);

        // Runs whether or not the flag was set, so the flag is always "0" afterwards and the
        // care-feed broadcast goes out on every call.
        SPManageUtils.getInstance(CustomApplication.mContext).putSPString("CareUpdateKey", "0");

        Intent intent = new Intent("CareLang_Update_Action");
        CustomApplication.mContext.sendBroadcast(intent);
    }


    /**
     * Opens the circle screen, or the login screen when nobody is logged in.
     */
    private void addCareCircle() {
        if (getActivity() == null) {
            return;
        }
        if (!CommonUtils.isLogin()) {
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            startActivity(intent);
            return;
        }
        if (getActivity() == null) {
            return;
        }
        Intent intent = new Intent(getActivity(), CircleActivity.class);
        startActivity(intent);
    }


    /**
     * 更新
     */
    private void update() {
        // Posts notifyDataSetChanged to the UI thread so that it can be called from network
        // callbacks; it does nothing once the fragment has no activity.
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
     * Acts as a scroll-to-top or reload action: it does nothing while a refresh is already running
     * or before the view is built.
     */
    public void updateFirstPage() {
        if (getActivity() == null) {
            return;
        }
        if (listview == null || list == null) {
            return;
        }
        if (mRefreshLayout == null) {
            return;
        }
        if (mRefreshLayout.getState() == RefreshState.Refreshing) {
            return;
        }
        // With rows loaded, a call made while scrolled down only jumps to the top, and a later
        // call made at position 0 reloads.
        if (list != null && list.size() > 0) {
            if (listview.getFirstVisiblePosition() == 0) {
                if (mRefreshLayout != null && mRefreshLayout.getState() != RefreshState.Refreshing) {
                    pageindex = 0;
                    mRefreshLayout.autoRefresh();
                }
            } else {
                listview.setSelection(0);
            }
        } else {
            // With no rows, the call reloads at once.
            if (mRefreshLayout != null && mRefreshLayout.getState() != RefreshState.Refreshing) {
                pageindex = 0;
                mRefreshLayout.autoRefresh();
            }
        }
    }

    /**
     * Loads only when the list is empty. With rows present it keeps them and, if
     * changeContentModel is true, scrolls to the top.
     */
    public void getFirstData(boolean changeContentModel) {
        if (getActivity() == null) {
            return;
        }
        if (listview == null || list == null) {
            return;
        }

        if (list != null && list.size() != 0) {
            if (changeContentModel) {
                listview.setSelection(0);
            }
            return;
        }

        if (mRefreshLayout != null) {
            pageindex = 0;
            mRefreshLayout.autoRefresh();
        }
    }

    /**
     * Forces a reload from page 0 unless a refresh is already running, whatever the list holds.
     */
    public void getNewData() {
        if (getActivity() == null) {
            return;
        }
        if (listview == null || list == null) {
            return;
        }

        if (mRefreshLayout != null && mRefreshLayout != null && mRefreshLayout.getState() != RefreshState.Refreshing) {
            pageindex = 0;
            mRefreshLayout.autoRefresh();
        }
    }


    /**
     * Loads the page numbered pageindex for the current mode and merges it into list on the UI
     * thread. Callers set pageindex to 0 for a reload or leave it as is for load-more.
     */
    public void getData() {
        Log.e("TAG", "更新数据！");
        // listview is null until onCreateView has run, so calls made before that are ignored.
        if (listview == null) {
            return;
        }

        // Global flag set while a load is running; each completion path below sets it back to
        // false.
        CustomApplication.isGettingData = true;

        // The cache read, JSON parsing and request setup run off the main thread; changes to list
        // and to views are posted back with runOnUiThread.
        new Thread() {
            @Override
            public void run() {
                super.run();

                //首页时先取缓存数据
                if (list.size() == 0 && pageindex == 0) {
                    // Only an empty list on the first page gets the cached response, which fills
                    // the screen while the request runs. Mode 5 also needs non-empty channel
                    // content.
                    String key = getDataKey();
                    String langContent = SPManageUtils.getInstance(CustomApplication.mContext).getSPString(key, "");
                    //我的频道需要判断频道内容
                    if (!CommonUtils.isEmpty(langContent) && (contentModel != 5 || !CommonUtils.isEmpty(getMyChannelContent()))) {
                        List<LangInfoModel> langs = GsonTools.getUserLangInfoModel(langContent);
                        GsonTools.getWeiShuInfoDetailModelOfHeader(langContent);
                        // The fragment may have been detached while the cache was parsed; then the
                        // method stops without sending the request.
                        if (getActivity() == null) {
                            return;
                        }
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (langs != null && langs.size() > 0) {
                                    care_circle_button.setVisibility(View.INVISIBLE);
                                    no_data_img.setVisibility(View.INVISIBLE);
                                    list.addAll(langs);
                                }

                                adapter.notifyDataSetChanged();
                            }
                        });
                    }
                }

                HashMap<String, String> maps = new HashMap<>();
                // formatString is applied to the token before it is sent.
                maps.put("token", CommonUtils.formatString(CustomApplication.loginModel.getToken()));

                // Maps the mode to the request type: 0 gives 103, 1 gives 104, 6 gives 105, 5
                // gives 211, and 7 gives 212 with weiju set to 1.
                if (contentModel == 0) {
                    maps.put("type", "103");
                } else if (contentModel == 1) {
                    maps.put("type", "104");
                } else if (contentModel == 6) {
                    maps.put("type", "105");
                } else if (contentModel == 5) {
                    maps.put("type", "211");
                } else if (contentModel == 7) {
                    maps.put("type", "212");
                    maps.put("weiju", "1");
                } else {
                    // Any other mode sends contentModel plus 6, e.g. mode 3 sends type 9.
                    maps.put("type", "" + (contentModel + 6));
                }

                // The channel mode sends the saved channel content with the request.
                if (contentModel == 5) {
                    String dataContent = getMyChannelContent();
                    maps.put("dataContent", dataContent);
                }


                //计算上一次最后一条数据对应的id
                if (contentModel != 7) {
                    // Pages after the first use the id of the last item received, stored under
                    // CommonUtils.getKey(0). When that id exists, pageindex is sent as 0 together
                    // with contentId; otherwise the plain page number is sent.
                    if (pageindex > 0) {
                        String id = SPManageUtils.getInstance(CustomApplication.mContext).getSPString(CommonUtils.getKey(0), "");
                        if (CommonUtils.isEmpty(id)) {
                            maps.put("pageindex", "" + pageindex);
                        } else {
                            maps.put("pageindex", "" + 0);
                            maps.put("contentId", id);
                        }
                    } else {
                        // A first-page request clears the stored id, so later pages continue from
                        // this response's last item.
                        SPManageUtils.getInstance(CustomApplication.mContext).putSPString(CommonUtils.getKey(0), "");
                        maps.put("pageindex", "" + pageindex);
                    }
                } else {
                    // Mode 7 always uses plain page numbers and never reads or writes the stored
                    // id.
                    maps.put("pageindex", "" + pageindex);
                }

                // The same page size of 12 goes with every request.
                maps.put("pagerecords", "" + Records);

                HttpsUtils.miniAppDo(maps, "miniapp/langappid/getlanglist.do", new HttpCallBack() {
                    @Override
                    public void onError(String value) {
                        // The fragment may have been detached before the response arrived; then
                        // nothing is updated.
                        if (getActivity() == null) {
                            return;
                        }

                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A Loading state means this was a load-more, so that animation
                                // stops; otherwise the refresh header stops. pageindex is
                                // unchanged, so the next attempt asks for the same page.
                                if (mRefreshLayout.getState() == RefreshState.Loading) {
                                    mRefreshLayout.finishLoadMore();
                                } else {
                                    mRefreshLayout.finishRefresh();
                                }

                                CustomApplication.isGettingData = false;
                            }
                        });
                    }

                    @Override
                    public void onSuccess(final String value) {
                        Log.e("TAG", "获取到更新数据！");
                        // Only flag "1" is treated as a valid page; any other flag goes to the
                        // branch that shows the server's message.
                        final CommonModel commonModel = GsonTools.getCommonModel(value);
                        if (commonModel.getFlag().equals("1")) {
                            // This local list is the new page and shadows the field; the field is
                            // reached as NewLangFragment.this.list below.
                            final List<LangInfoModel> list = CommonUtils.formatLangInfoList(GsonTools.getUserLangInfoModel(value));
                            if (list != null && list.size() > 0) {
                                // Stores the id of the page's last item so that the next load-more
                                // can send it as contentId.
                                LangInfoModel lastModel = list.get(list.size() - 1);

                                SPManageUtils.getInstance(CustomApplication.mContext).putSPString(CommonUtils.getKey(0), "" + lastModel.getId());
                            }
                            // The last id is stored before this check, so it is kept even if the
                            // fragment has been detached.
                            if (getActivity() == null) {
                                return;
                            }
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Load-more appends to the current rows. Any other state
                                    // replaces them, so the list is cleared only once the response
                                    // is in and the old or cached rows stay visible while the
                                    // refresh runs.
                                    if (mRefreshLayout.getState() == RefreshState.Loading) {
                                        mRefreshLayout.finishLoadMore();
                                    } else {
                                        NewLangFragment.this.list.clear();
                                        mRefreshLayout.finishRefresh();
                                    }

                                    if (list != null && list.size() > 0) {
                                        // Caches the raw first-page response under the current
                                        // mode's key, so the next cold start or mode switch can
                                        // show it before its own request finishes.
                                        if (pageindex == 0) {
                                            SPManageUtils.getInstance(CustomApplication.mContext).putSPString(getDataKey(), value);
                                        }

                                        care_circle_button.setVisibility(View.INVISIBLE);
                                        no_data_img.setVisibility(View.INVISIBLE);
                                        if (list.size() > 0) {
                                            NewLangFragment.this.mRefreshLayout.setEnableLoadMore(true);
                                        } else {
                                            NewLangFragment.this.mRefreshLayout.setEnableLoadMore(false);
                                        }

                                        NewLangFragment.this.list.addAll(list);

                                        //插入广告
                                        if (list.size() > 5) {
                                            // A page with more than five posts gets one ad object,
                                            // of the type that matches the current AdChannel, in
                                            // its third slot. If the ad manager returns null, no
                                            // ad is added.
                                            if (AdManagerUtil.getInstance().AdChannel == 3) {//广点通
                                                NativeExpressADView adv = AdManagerUtil.getInstance().getNativeExpressADView();
                                                if (adv != null) {
                                                    if (pageindex == 0) {
                                                        // On a first page the list was cleared before
                                                        // addAll, so index 2 is the page's third item.
                                                        NewLangFragment.this.list.add(2, adv);
                                                    } else {
                                                        // The index is the start of the appended page plus
                                                        // 2, e.g. 12 old rows plus a page of 12 gives 24 -
                                                        // 12 + 2 = 14.
                                                        NewLangFragment.this.list.add(NewLangFragment.this.list.size() - list.size() + 2, adv);
                                                    }
                                                }
                                            } else if (AdManagerUtil.getInstance().AdChannel == 2) {//穿山甲
                                                TTFeedAd adv = AdManagerUtil.getInstance().getTTFeedAd();
                                                if (adv != null) {
                                                    if (pageindex == 0) {
                                                        NewLangFragment.this.list.add(2, adv);
                                                    } else {
                                                        NewLangFragment.this.list.add(NewLangFragment.this.list.size() - list.size() + 2, adv);
                                                    }
                                                }
                                            }
                                        }

                                        Log.e("TAG", "更新数据界面！");
                                    } else {
                                        // An empty first page shows the follow-channel button in
                                        // mode 5 and the empty image in other modes; any empty
                                        // page turns off load-more.
                                        if (pageindex == 0) {
                                            if (contentModel == 5) {
                                                care_circle_button.setVisibility(View.VISIBLE);
                                            } else {
                                                no_data_img.setVisibility(View.VISIBLE);
                                            }
                                        }
                                        isHasMore = false;
                                        NewLangFragment.this.mRefreshLayout.setEnableLoadMore(false);//禁用加载
                                    }

                                    // Runs after every successful response, so the adapter sees
                                    // the cleared, appended or ad-inserted list.
                                    adapter.notifyDataSetChanged();

                                    // Only a first page scrolls back to the top.
                                    if (pageindex == 0) {
                                        listview.setSelection(0);
                                    }

                                    // Goes up even for an empty page, so the next load-more would
                                    // ask for the following page.
                                    pageindex = pageindex + 1;

                                    CustomApplication.isGettingData = false;
                                }
                            });
                        } else {
                            // The fragment may have been detached; then the refresh state and the
                            // global flag are left unchanged.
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
                });
            }
        }.start();
    }


    /**
     * Opens the image preview for a single-image row using the tag set in getView. The
     * isWatchingImg flag makes any further call return early while it stays true.
     */
    private void onClickImageView(View v) {
        if (list == null || list.size() == 0) {
            return;
        }

        if (getActivity() == null) {
            return;
        }

        if (CustomApplication.isWatchingImg) {
            return;
        }
        // Set before the preview starts, so repeated taps do not open it twice.
        CustomApplication.isWatchingImg = true;

        // The tag has the form "position,picture", e.g. "3,1" is row 3, picture 1.
        List<String> indexList = CommonUtils.stringToArrayList(v.getTag().toString());
        int position = Integer.valueOf(indexList.get(0));

        LangInfoModel langInfo = (LangInfoModel) this.list.get(position);

        langInfo.getImgEnd();
        // Turns the 1-based picture number into a 0-based index, so "3,1" gives position 0 in the
        // preview.
        int whichPic = Integer.valueOf(indexList.get(1)) - 1;

        Intent intent = new Intent(getActivity(), SelfImagePreviewActivity.class);

        intent.putExtra("position", whichPic);
        intent.putExtra("isListImg", true);

        // Passes only the first entry of the split image string as imgs.
        List<String> imgsList = CommonUtils.stringToArrayList(langInfo.getImg());
        intent.putExtra("imgs", imgsList.get(0));

        int[] location = new int[2];
        v.getLocationInWindow(location);
        int left = location[0];
        int top = location[1];

        // Moves the start point up by 20 dp, e.g. 60 px at density 3; the preview receives this
        // point and the list image size.
        top = top - (int) (ScreenUtils.getScreenDensity(CustomApplication.mContext) * 20);

        intent.putExtra("viewX", left);
        intent.putExtra("viewY", top);
        intent.putExtra("imgW", imgW);
        intent.putExtra("imgH", imgH);

        getActivity().startActivity(intent);
        // 不使用切换动画
        getActivity().overridePendingTransition(0, 0);
    }


    /**
     * Opens the author's post list, with the nickname as title; out-of-range positions are
     * ignored.
     */
    private void onClickUser(int position) {
        if (getActivity() == null) {
            return;
        }
        if (list == null || list.size() == 0) {
            return;
        }
        if (position >= list.size()) {
            return;
        }

        LangInfoModel langModel = (LangInfoModel) list.get(position);

        Intent intent = new Intent(getActivity(), UserLangActivity.class);
        intent.putExtra("userid", langModel.getUserid());
        intent.putExtra("type", 1);
        intent.putExtra("title", langModel.getNickname());

        startActivity(intent);
    }


    /**
     * Marks the author as followed and sends the follow request; it needs a login, and a row
     * already marked as followed is left alone.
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

        LangInfoModel langInfo = (LangInfoModel) list.get(position);
        if (langInfo.iscare()) {
            return;
        }
        // The model and the row change before the request is sent, so the follow button hides at
        // once.
        langInfo.setIscare(true);
        list.set(position, langInfo);
        adapter.notifyDataSetChanged();

        HashMap<String, String> maps = new HashMap<>();
        maps.put("token", CustomApplication.loginModel.getToken());
        maps.put("authorid", langInfo.getUserid());
        maps.put("dataId", langInfo.getLangid());

        // Neither callback changes the model, so the row stays marked as followed whatever the
        // server answers.
        HttpsUtils.miniAppDo(maps, "miniapp/langappid/addcare.do", new HttpCallBack() {
            @Override
            public void onError(String value) {

            }

            @Override
            public void onSuccess(String value) {

            }
        });
    }


    /**
     * Opens the detail screen for post rows only; ad rows and out-of-range positions are ignored.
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

        Object obj = list.get(position);
        if (obj instanceof LangInfoModel) {
            LangInfoModel langInfoModel = (LangInfoModel) obj;
            Intent intent = new Intent(getActivity(), LangDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("model", langInfoModel);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    /**
     * Opens the detail screen with share set to true in the bundle, instead of sharing from the
     * list.
     */
    private void onClickShare(int position, View v) {
        if (getActivity() == null) {
            return;
        }
        if (list == null || list.size() == 0) {
            return;
        }
        LangInfoModel langInfoModel = (LangInfoModel) list.get(position);
        Intent intent = new Intent(getActivity(), LangDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("model", langInfoModel);
        bundle.putBoolean("share", true);
        intent.putExtras(bundle);
        startActivity(intent);
    }


    /**
     * Toggles the collected state. Removing a collection happens at once and is sent to the
     * server; adding one goes through a dialog and is applied only when the dialog reports
     * success.
     */
    private void onClickCollect(int position) {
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

        final LangInfoModel langInfoModel = (LangInfoModel) list.get(position);
        // Un-collect lowers the count but never below 0, e.g. a count of 0 stays 0.
        if (langInfoModel.iscollect()) {
            langInfoModel.setIscollect(false);
            if (langInfoModel.getCollectcount() > 0) {
                langInfoModel.setCollectcount(langInfoModel.getCollectcount() - 1);
            }
            list.set(position, langInfoModel);
            adapter.notifyDataSetChanged();

            HashMap<String, String> maps = new HashMap<>();
            maps.put("token", CustomApplication.loginModel.getToken());
            maps.put("id", langInfoModel.getLangid());

            HttpsUtils.miniAppDo(maps, "miniapp/langappid/cancleCollect.do", new HttpCallBack() {
                @Override
                public void onError(String value) {

                }

                @Override
                public void onSuccess(String value) {
                    Log.e("TAG", "笔芯结果：" + value);

                }
            });

            return;
        }

        // The model changes only when the dialog's callback reports true, and the change is posted
        // to the UI thread.
        AppCommon.showCollection(getActivity(), langInfoModel.getLangid(), "1", new CollectionCallBack() {
            @Override
            public void onResult(boolean operate) {
                if (operate) {
                    if (getActivity() == null) {
                        return;
                    }
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            langInfoModel.setIscollect(true);
                            langInfoModel.setCollectcount(langInfoModel.getCollectcount() + 1);

                            list.set(position, langInfoModel);
                            adapter.notifyDataSetChanged();
                        }
                    });
                }
            }
        });


    }

    /**
     * Toggles the like state of a post at once and then tells the server; it needs a login.
     */
    private void onClickLike(int position) {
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

        LangInfoModel langInfoModel = (LangInfoModel) list.get(position);

        // Unlike lowers the count but never below 0 and calls the cancel endpoint; the response is
        // only logged.
        if (langInfoModel.islike()) {

            langInfoModel.setIslike(false);
            if (langInfoModel.getLikecount() > 0) {
                langInfoModel.setLikecount(langInfoModel.getLikecount() - 1);
            }
            list.set(position, langInfoModel);
            adapter.notifyDataSetChanged();

            HashMap<String, String> maps = new HashMap<>();
            maps.put("token", CustomApplication.loginModel.getToken());
            maps.put("id", langInfoModel.getLangid());

            HttpsUtils.miniAppDo(maps, "miniapp/langappid/canclelike.do", new HttpCallBack() {
                @Override
                public void onError(String value) {

                }

                @Override
                public void onSuccess(String value) {
                    Log.e("TAG", "笔芯结果：" + value);

                }
            });

            return;
        }

        // Like raises the count by one and sends type 1 with answerid 0 to the like endpoint.
        langInfoModel.setIslike(true);
        langInfoModel.setLikecount(langInfoModel.getLikecount() + 1);
        list.set(position, langInfoModel);
        adapter.notifyDataSetChanged();

        HashMap<String, String> maps = new HashMap<>();
        maps.put("token", CustomApplication.loginModel.getToken());
        maps.put("id", langInfoModel.getLangid());
        maps.put("type", "" + 1);
        maps.put("answerid", "" + 0);

        HttpsUtils.miniAppDo(maps, "miniapp/langappid/langcl.do", new HttpCallBack() {
            @Override
            public void onError(String value) {

            }

            @Override
            public void onSuccess(String value) {
                Log.e("TAG", "笔芯结果：" + value);

            }
        });
    }


    //分享到微信
    private void shareToWX(int flag) {
        //初始化一个WXTextObject对象
        WXTextObject textObj = new WXTextObject();
        // Builds a text-only message whose text and description are both the title of
        // mLangInfoModel.
        textObj.text = mLangInfoModel.getTitle(); //字符内容

        //用WXTextObject对象初始化一个WXMediaMessage对象
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObj;
        msg.description = mLangInfoModel.getTitle();//分享显示内容

        //构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Each call gets a new transaction string from buildTransaction.
        req.transaction = buildTransaction("text"); //transaction字段用于唯一标识一个请求
        req.message = msg;
        // flag 0 targets the timeline scene, and any other value targets a chat session.
        req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;

        // 调用api接口发送数据到微信
        CustomApplication.mWxApi.sendReq(req);
    }

    /**
     * Prefixes the type to the current time in milliseconds, e.g. "text" followed by the
     * millisecond count. A null type gives the bare number.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }


    /**
     * Offers the installed map apps from mapList and starts navigation to the post's city,
     * location and coordinates.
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
        final LangInfoModel model = (LangInfoModel) list.get(position);

        ActionSheetDialog actionSheetDialog = new ActionSheetDialog(getActivity()).builder().setTitle("请选择").setCancelable(false)
                .setCanceledOnTouchOutside(true);
        for (String itemName : mapList) {
            actionSheetDialog.addSheetItem(itemName, null,
                    new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            // The sheet index is treated as 1-based with 0 ignored; labels other
                            // than the three handled ones do nothing.
                            if (which > 0) {
                                String name = mapList.get(which - 1);
                                if (name.equals("高德地图")) {
                                    NavUtils.gaodeNav(getActivity(), model.getCity(), model.getLocation(), "" + model.getLatitude(), "" + model.getLongtitude());
                                } else if (name.equals("百度地图")) {
                                    NavUtils.baiduNav(getActivity(), model.getCity(), model.getLocation(), "" + model.getLatitude(), "" + model.getLongtitude());
                                } else if (name.equals("腾讯地图")) {
                                    // This app is opened with coordinates as numbers and zeros for
                                    // its other arguments, while the other two apps get latitude
                                    // and longitude as strings.
                                    NavUtils.openTencentMap(getActivity(), 0, 0, null, model.getLatitude(), model.getLongtitude(), model.getLocation());
                                }
                            }
                        }
                    });
        }
        actionSheetDialog.show();
    }

    /**
     * listview adapter
     */
    private class MyAdapter extends BaseAdapter {

        /**
         * getCount and getItem read the fragment's list directly, so every change to it must be
         * followed by notifyDataSetChanged on the UI thread.
         */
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
            // Row ids are positions, so they shift when an ad is removed or a refresh replaces the
            // list.
            return position;
        }

        @Override
        public int getViewTypeCount() {
            // With a single view type, a recycled convertView may come from an ad row or a post
            // row, so getView checks for the expected child and inflates a new view when it is
            // missing.
            return 1;
        }

        @Override
        public int getItemViewType(int position) {
            return 1;
        }

        @Override
        public boolean isEnabled(int position) {
            return super.isEnabled(position);
        }

        /**
         * Ad objects are bound by AdChannel: type 3 puts the express ad view into a container, and
         * type 2 returns the feed ad's own view. Post rows bind every field and store the position
         * in tags for the click handlers.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final LangInfoModel model;
            Object obj = list.get(position);
            View itemView;
            if (obj instanceof LangInfoModel) {
                model = (LangInfoModel) obj;
            } else {
                // The row's object is cast to the ad type that matches the current AdChannel.
                if (AdManagerUtil.getInstance().AdChannel == 3) {
                    if (convertView == null) {
                        itemView = View.inflate(getActivity(), R.layout.item_express_ad, null);
                    } else {
                        itemView = convertView;
                    }
                    // A recycled post row has no ad container, so a fresh ad layout is inflated.
                    ViewGroup expressAdContainer = itemView.findViewById(R.id.express_ad_container);
                    if (expressAdContainer == null) {
                        itemView = View.inflate(getActivity(), R.layout.item_express_ad, null);
                        expressAdContainer = itemView.findViewById(R.id.express_ad_container);
                    }

                    NativeExpressADView expressADView = (NativeExpressADView) obj;

                    // If the same ad view is already in this container, it is left as it is and
                    // not rendered again.
                    if (expressAdContainer.getChildCount() > 0 && expressAdContainer.getChildAt(0) == expressADView) {

                    } else {
                        if (expressAdContainer.getChildCount() > 0) {
                            expressAdContainer.removeAllViews();
                        }
                        // A view can have only one parent, so the ad view is first removed from
                        // any previous container before it is added here.
                        if (expressADView.getParent() != null) {
                            ((ViewGroup) expressADView.getParent()).removeView(expressADView);
                        }
                        expressAdContainer.addView(expressADView);
                        expressADView.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
                        // The ad is rendered each time it is placed into a container.
                        expressADView.render();
                    }

                    return itemView;
                } else if (AdManagerUtil.getInstance().AdChannel == 2) {
                    // The dislike callback is set on every bind of this row.
                    final TTFeedAd ad = (TTFeedAd) obj;
                    ad.setDislikeCallback(getActivity(), new TTAdDislike.DislikeInteractionCallback() {
                        @Override
                        public void onSelected(int i, String s, boolean b) {//剔除广告
                            // Choosing a dislike reason removes this ad from the list and
                            // refreshes the adapter.
                            if (NewLangFragment.this.list != null) {
                                if (NewLangFragment.this.list.contains(ad)) {
                                    NewLangFragment.this.list.remove(ad);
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
                    MediationNativeManager mediationManager = ad.getMediationManager();
                    // Only express-style ads return their own view; any other ad gets an empty
                    // placeholder view.
                    if (mediationManager != null && mediationManager.isExpress()) {
                        return ad.getAdView();
                    }
                    return new View(getActivity());
                }
                model = null;
            }

            // Post rows reuse convertView when possible; one that came from an ad layout lacks
            // lang_user_header and is replaced below.
            if (convertView == null) {
                itemView = View.inflate(getActivity(),
                        R.layout.banner_lang_item_layout, null);
            } else {
                itemView = convertView;
            }
            ImageView lang_user_header = (ImageView) itemView.findViewById(R.id.lang_user_header);
            if (lang_user_header == null) {
                itemView = View.inflate(getActivity(),
                        R.layout.banner_lang_item_layout, null);
                lang_user_header = (ImageView) itemView.findViewById(R.id.lang_user_header);
            }

            //是否私密用户
            ImageView private_icon = (ImageView) itemView.findViewById(R.id.private_icon);
            // Shows the private icon as a circle only when the model has one; otherwise the icon
            // takes up no space.
            if (!CommonUtils.isEmpty(model.getPrivateIcon())) {
                private_icon.setVisibility(View.VISIBLE);
                Glide.with(getActivity())
                        .load(model.getPrivateIcon())
                        .transform(new CircleTransform(getActivity()))
                        .dontAnimate()
                        .into(private_icon);
            } else {
                private_icon.setVisibility(View.GONE);
            }

            ImageView lang_member_icon = (ImageView) itemView.findViewById(R.id.lang_member_icon);
            // The member icon is made INVISIBLE rather than GONE, so the layout keeps its space.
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

            FrameLayout lang_user_header_layout = (FrameLayout) itemView.findViewById(R.id.lang_user_header_layout);
            // Each clickable part stores the row position in its tag, and the tag is rewritten on
            // every bind, so a recycled view always points to the row it now shows.
            lang_user_header_layout.setTag(position);
            lang_user_header_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int p = (int) v.getTag();
                    onClickUser(p);
                }
            });
            TextView lang_user_nickname = (TextView) itemView.findViewById(R.id.lang_user_nickname);

            lang_user_nickname.setTag(position);
            lang_user_nickname.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int p = (int) v.getTag();
                    onClickUser(p);
                }
            });
            TextView lang_time = (TextView) itemView.findViewById(R.id.lang_time);
            Button lang_care = (Button) itemView.findViewById(R.id.lang_care);
            lang_care.setTag(position);
            lang_care.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int p = (int) v.getTag();
                    onClickCare(p);
                }
            });
            ExpandableTextView lang_content = (ExpandableTextView) itemView.findViewById(R.id.lang_content);
            // Tap, long press and double tap on the text arrive with the position given to setText
            // below; they open the detail, show the post menu and toggle the like.
            lang_content.setOnExpandStateChangeListener(new ExpandableTextView.OnExpandStateChangeListener() {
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
                    // A long press on a position outside the list does nothing.
                    if (position >= list.size()) {
                        return;
                    }

                    final LangInfoModel model = (LangInfoModel) list.get(position);

                    AppCommon.showMenu(getActivity(), model.getTitle(), model.isOriginal(), model.getLangid(), model);
                }

                @Override
                public void onDoubleContentText(int position) {
                    onClickLike(position);
                }

                @Override
                public void onExpandStateChanged(TextView textView, boolean isExpanded) {

                }
            });

            Glide.with(getActivity())
                    .load(model.getHeader())
                    .transform(new CircleTransform(getActivity()))
                    .dontAnimate()
                    .into(lang_user_header);

            lang_user_nickname.setText(model.getNickname());
            // An empty type name is replaced in the model itself with the default label.
            if (CommonUtils.isEmpty(model.getTypename())) {
                model.setTypename("微句");
            }
            lang_time.setText(model.getTypename());
            // When the model has a sign, the line shows the sign and the type name separated by "
            // · ".
            if(!CommonUtils.isEmpty(model.getSign())){
                lang_time.setText(model.getSign() + " · " + model.getTypename());
            }


            // The follow button hides for authors that are already followed.
            if (model.iscare()) {
                lang_care.setVisibility(View.INVISIBLE);
            } else {
                lang_care.setVisibility(View.VISIBLE);
            }
            // The position is passed so the text view's callbacks can report which row was
            // touched.
            lang_content.setText(model.getTitle(), position);

            RelativeLayout lang_item_layout = (RelativeLayout) itemView.findViewById(R.id.lang_item_layout);
            lang_item_layout.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());

            lang_user_nickname.setTextColor(AppThemeUtils.getInstance().getUserNameColorOfWeiJu());
            //如果是会员，则昵称高亮
            if (!CommonUtils.isEmpty(model.getMemberIcon())) {
                // Members get a different nickname colour from the default set just above.
                lang_user_nickname.setTextColor(AppThemeUtils.getInstance().getMemberNicknameColor());
            }

            // The theme's content text colour is applied to the expandable view's inner text view.
            lang_content.mTvContent.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
            itemView.findViewById(R.id.lang_item_line).setBackgroundColor(AppThemeUtils.getInstance().getBackgroundColor());

            lang_time.setTextColor(AppThemeUtils.getInstance().getSmallTextColor());

            LinearLayout langOpLayout = (LinearLayout) itemView.findViewById(R.id.lang_op_layout);
            Button lang_op1 = (Button) itemView.findViewById(R.id.lang_op1);
            lang_op1.setTag(position);
            lang_op1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickDelete((int) v.getTag());
                }
            });

            // The location line and its container show only when the model has a location.
            if (!CommonUtils.isEmpty(model.getLocation())) {
                langOpLayout.setVisibility(View.VISIBLE);
                lang_op1.setVisibility(View.VISIBLE);
                lang_op1.setText(model.getCity() + "  ·  " + model.getLocation());
            } else {
                langOpLayout.setVisibility(View.GONE);
                lang_op1.setVisibility(View.GONE);
            }

            FrameLayout up_img_layout = (FrameLayout) itemView.findViewById(R.id.up_img_layout);
            ImageView up_img_1 = (ImageView) itemView.findViewById(R.id.up_img_1);
            //调整图片大小
            int itemImgWidth = -1;
            // Only the height is fixed, to imgH from calculateImageWidth.
            int itemImgHeight = imgH;

            ViewGroup.LayoutParams params2 = up_img_1.getLayoutParams();
            // A width of -1 is ViewGroup.LayoutParams.MATCH_PARENT.
            params2.width = itemImgWidth;
            params2.height = itemImgHeight;
            up_img_1.setLayoutParams(params2);

            BannerView bannerView = itemView.findViewById(R.id.banner_view);
            ViewGroup.LayoutParams params = bannerView.getLayoutParams();
            params.width = itemImgWidth;
            params.height = itemImgHeight;
            bannerView.setLayoutParams(params);

            final TextView img_count = (TextView) itemView.findViewById(R.id.img_count);
            // A null image list hides all image views.
            if (model.getImglist() == null) {
                bannerView.setVisibility(View.GONE);
                up_img_layout.setVisibility(View.GONE);
                img_count.setVisibility(View.GONE);
            } else if (model.getImglist().size() > 1 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//如果是多图片
                // Several images on API 21 or higher use the swiping banner, which receives the
                // list view, the row position and the sizes.
                bannerView.setVisibility(View.VISIBLE);
                img_count.setVisibility(View.VISIBLE);

                up_img_layout.setVisibility(View.GONE);

                bannerView.setDataList(model.getImglist(), listview, position,
                        img_count, getActivity(), imgW, imgH,model.getSmallImg());
            } else {//只展示第一张图片
                // Otherwise only the first image is shown; when there are several images, the
                // count label says how many.
                if (model.getImglist().size() > 1) {
                    img_count.setVisibility(View.VISIBLE);
                    img_count.setText(model.getImglist().size() + "张");
                } else {
                    img_count.setVisibility(View.GONE);
                }

                bannerView.setVisibility(View.GONE);
                up_img_layout.setVisibility(View.VISIBLE);

                up_img_layout.setClickable(true);
                // The tag "position,1" is what onClickImageView splits into a row and a picture
                // number.
                up_img_layout.setTag(position + "," + 1);

                up_img_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Log.e("TAG", "点击了图片:" + view.getTag());
                        onClickImageView(view);
                    }
                });

                // Loads the first image URL followed by the small-image suffix, cropped and given
                // rounded corners, with the theme's default bitmap shown while it loads or if it
                // fails.
                Glide.with(getActivity())
                        .load(model.getImglist().get(0) + CommonUtils.formatString(model.getSmallImg()))
                        .dontAnimate()
                        .placeholder(AppThemeUtils.getInstance().getDefaultBitmap())
                        .error(AppThemeUtils.getInstance().getDefaultBitmap())
                        .transform(new CenterCrop(), new GlideRoundTransform(getActivity(), 6))
                        .into(up_img_1);
            }

            ImageView lang_share_img = (ImageView) itemView.findViewById(R.id.lang_share_img);
            TextView lang_share_text = (TextView) itemView.findViewById(R.id.lang_share_text);

            lang_share_text.setTextColor(AppThemeUtils.getInstance().getSmallTextColor());
            // A count of zero shows the plain action label; any other count goes through
            // CommonUtils.getDisplayCount.
            lang_share_text.setText(model.getSharecount() == 0 ? "分享" : CommonUtils.getDisplayCount(model.getSharecount()));

            ImageView lang_collect_img = (ImageView) itemView.findViewById(R.id.lang_collect_img);
            TextView lang_collect_text = (TextView) itemView.findViewById(R.id.lang_collect_text);
            // Collected rows get the selected icon and the green text colour; others use the theme
            // colour.
            if (model.iscollect()) {
                lang_collect_img.setImageResource(R.drawable.collection_sel);
                lang_collect_text.setTextColor(ContextCompat.getColor(getActivity(), R.color.lightGreenColor));
            } else {
                lang_collect_img.setImageResource(R.drawable.collection);
                lang_collect_text.setTextColor(AppThemeUtils.getInstance().getSmallTextColor());
            }
            lang_collect_text.setText(model.getCollectcount() == 0 ? "收藏" : CommonUtils.getDisplayCount(model.getCollectcount()));

            ImageView lang_like_img = (ImageView) itemView.findViewById(R.id.lang_like_img);
            TextView lang_like_text = (TextView) itemView.findViewById(R.id.lang_like_text);
            if (model.islike()) {
                lang_like_img.setImageResource(R.drawable.workgroup_img_like_sel);
                lang_like_text.setTextColor(ContextCompat.getColor(getActivity(), R.color.lightGreenColor));
            } else {
                lang_like_img.setImageResource(R.drawable.workgroup_img_like);
                lang_like_text.setTextColor(AppThemeUtils.getInstance().getSmallTextColor());
            }

            // With zero likes, the label depends on the post type: 21 and 30 get one label, 44
            // another, and any other type the default.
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

            ImageView lang_share_comment = (ImageView) itemView.findViewById(R.id.lang_share_comment);
            TextView lang_comment_text = (TextView) itemView.findViewById(R.id.lang_comment_text);
            lang_comment_text.setTextColor(AppThemeUtils.getInstance().getSmallTextColor());
            // The comment label follows the same zero rule as the share and collect labels.
            lang_comment_text.setText(model.getCommentcount() == 0 ? "评论" : CommonUtils.getDisplayCount(model.getCommentcount()));

            RelativeLayout lang_share = (RelativeLayout) itemView.findViewById(R.id.lang_share);
            // Share opens the detail screen in share mode, collect and like toggle in place, and
            // comment opens the detail screen.
            lang_share.setTag(position);
            lang_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int p = (int) v.getTag();
                    onClickShare(p, v);
                }
            });
            RelativeLayout lang_collect = (RelativeLayout) itemView.findViewById(R.id.lang_collect);
            lang_collect.setTag(position);
            lang_collect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int p = (int) v.getTag();
                    onClickCollect(p);
                }
            });
            RelativeLayout lang_like = (RelativeLayout) itemView.findViewById(R.id.lang_like);
            lang_like.setTag(position);
            lang_like.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int p = (int) v.getTag();
                    onClickLike(p);
                }
            });
            RelativeLayout lang_comment = (RelativeLayout) itemView.findViewById(R.id.lang_comment);
            lang_comment.setTag(position);
            lang_comment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int p = (int) v.getTag();
                    onClickDetail(p);
                }
            });


            // Post rows return the bound view; ad rows returned earlier.
            return itemView;
        }
    }
}
