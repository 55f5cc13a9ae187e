/*
 * Shows a paged, theme-styled list of content items for one album or circle, fetched from the
 * server 12 records at a time into a RecyclerView adapter. onCreate reads back the arguments that
 * newInstance packs, onCreateView builds the views once and starts the first load, and load-more
 * pulls later pages through getData. Readers without full access are stopped once the list holds
 * more than 10 items and are offered a subscription dialog; a successful subscription sets
 * canBrowseAll both here and on the adapter. The host activity must implement MyListener, which is
 * told when publishing is tapped and when the first load finishes. Requests run on a worker
 * thread, and every view change is posted back with runOnUiThread.
 */
package com.welmevel.rightbe.wzt.view;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.BezierRadarHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.wang.avi.AVLoadingIndicatorView;
import com.welmevel.rightbe.CustomApplication;
import com.welmevel.rightbe.R;
import com.welmevel.rightbe.common.AppThemeUtils;
import com.welmevel.rightbe.common.BaseAnalyticsFragment;
import com.welmevel.rightbe.common.CommonUtils;
import com.welmevel.rightbe.common.GsonTools;
import com.welmevel.rightbe.common.ScreenUtils;
import com.welmevel.rightbe.common.customview.CustomDialog;
import com.welmevel.rightbe.common.utils.ToastUtil;
import com.welmevel.rightbe.gsonmodel.CommonModel;
import com.welmevel.rightbe.gsonmodel.WeiShuContentDetailModel;
import com.welmevel.rightbe.https.HttpCallBack;
import com.welmevel.rightbe.https.HttpsUtils;
import com.welmevel.rightbe.login.LoginActivity;
import com.welmevel.rightbe.wzt.activity.WZTContentSearchActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WZTContentFragment extends BaseAnalyticsFragment {
    /**
     * id 专辑或圈子id
     */
    private long id;
    /**
     * 作者id
     */
    private String wztUserId = "";

    /**
     * 内容类型，2 为日记圈子
     */
    private Byte contentType = Byte.valueOf("0");
    /**
     * 是否可以查看全部内容（包括订阅圈子和成为作者）
     */
    private boolean canBrowseAll = false;
    /**
     * 是否需要提示订阅
     */
    private boolean needCare = false;

    /**
     * When already true, addCare unlocks browsing locally instead of calling the server.
     */
    private boolean careState = false;//订阅状态
    private boolean canPublish = false;//是否可以发表
    //圈子名称
    private String title = "";

    private ImageView publish_img;
    private Button publish_button;

    /**
     * Cast from the host activity in onAttach, so that activity must implement MyListener or the
     * cast throws ClassCastException.
     */
    private MyListener myListener;

    private ClipboardManager myClipboard;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        myListener = (MyListener) getActivity();
    }

    /**
     * Callbacks to the host activity. publishSend fires from both publish views, and contentLoaded
     * fires once the first page request ends, whether it succeeds, is rejected or errors.
     */
    public interface MyListener {
        void publishSend();

        void contentLoaded();

        void goContentDetail();
    }

    /**
     * Zero-based index of the next page to request. A first load resets it, and it advances only
     * after a page returns items.
     */
    private int pageindex = 0;
    private RecyclerView listview;
    private List<WeiShuContentDetailModel> list;
    private WZTRecyclerAdapter wztRecyclerAdapter;
    /**
     * Page size, sent as pageRecord.
     */
    private static final int Records = 12;
    /**
     * Limit for readers without full access. The test is list.size() > 10, so a first page of 12
     * already reaches it and blocks the next load-more.
     */
    private static final int maxReadCount = 10;
    private boolean isHasMore = false;
    private RefreshLayout mRefreshLayout;
    private int imgW = 0;
    private int screenWidth = 0;
    private float density = 0;

    private RelativeLayout search_top;
    private AVLoadingIndicatorView avi;
    private ImageView no_data_img;
    private TextView wzt_load_all;

    /**
     * Kept so that inflation and the first load happen once per fragment instance; later
     * onCreateView calls reuse it.
     */
    private View rootView;

    public WZTContentFragment() {
        // Required empty public constructor
    }

    /**
     * Stores each argument under the keys that onCreate and the search screen read back. wztUserId
     * travels under the key userid.
     */
    public static WZTContentFragment newInstance(long id, String wztUserId, Byte contentType, boolean canBrowseAll, boolean needCare, boolean careState, boolean canPublish, String title) {
        WZTContentFragment fragment = new WZTContentFragment();
        Bundle args = new Bundle();
        args.putLong("id", id);
        args.putString("userid", wztUserId);
        args.putByte("contentType", contentType);
        args.putBoolean("canBrowseAll", canBrowseAll);
        args.putBoolean("needCare", needCare);
        args.putBoolean("careState", careState);
        args.putBoolean("canPublish", canPublish);
        args.putString("title", title);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();

        // Without arguments every field keeps its default: id 0, contentType 0 and all flags
        // false.
        if (bundle != null) {
            id = bundle.getLong("id");
            wztUserId = bundle.getString("userid");
            // Falls back to 0 when the key is missing, so the diary-specific paths stay off.
            contentType = bundle.getByte("contentType", Byte.valueOf("0"));
            canBrowseAll = bundle.getBoolean("canBrowseAll");
            needCare = bundle.getBoolean("needCare");
            careState = bundle.getBoolean("careState");
            canPublish = bundle.getBoolean("canPublish");
            title = bundle.getString("title");
        }

    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Screen width changes on rotation, so the image column width is recomputed.
        calculateImageWidth();
    }

    /**
     * Divides the usable width into three image columns after subtracting dp margins scaled by
     * density. Example: a screen 1080 px wide at density 3 gives (1080 - 90) / 3 = 330 for
     * ordinary content, and (1080 - 105 - 285) / 3 = 230 when contentType is 2.
     */
    private void calculateImageWidth() {
        screenWidth = ScreenUtils.getScreenWidth(getActivity());
        density = ScreenUtils.getScreenDensity(getActivity());

        if (contentType.byteValue() == 2) {
            imgW = (int) ((screenWidth - 35 * density - 95 * density) / 3);
        } else {
            imgW = (int) ((screenWidth - 30 * density) / 3);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Runs on every view creation, including when the cached root is reused.
        calculateImageWidth();

        if (rootView == null) {
            rootView = inflater.inflate(R.layout.wzt_content_viewpaper_layout, container, false);

            publish_button = rootView.findViewById(R.id.publish_button);
            publish_button.setBackgroundResource(AppThemeUtils.getInstance().getButtonBg());
            publish_button.setClickable(true);
            // Diary circles relabel the publish button; other types keep the layout's text.
            if (contentType.byteValue() == 2) {
                publish_button.setText("写日记");
            }
            publish_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The host activity handles the actual publishing.
                    myListener.publishSend();
                }
            });

            wzt_load_all = rootView.findViewById(R.id.wzt_load_all);
            wzt_load_all.setClickable(true);
            wzt_load_all.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the load-all banner opens the subscription prompt.
                    showCare();
                }
            });

            no_data_img = rootView.findViewById(R.id.no_data_img);

            avi = rootView.findViewById(R.id.avi);

            publish_img = rootView.findViewById(R.id.publish_img);
            publish_img.setClickable(true);
            publish_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    myListener.publishSend();
                }
            });
            // The floating publish image shows only when the caller allowed publishing.
            if (canPublish) {
                publish_img.setVisibility(View.VISIBLE);
            } else {
                publish_img.setVisibility(View.GONE);
            }

            // The first load must start from page 0.
            pageindex = 0;
            myClipboard = (ClipboardManager) (getActivity()).getSystemService(getActivity().CLIPBOARD_SERVICE);
            // getData clears and appends to this list in place rather than replacing it.
            if (list == null) {
                list = new ArrayList<>();
            }
            listview = rootView.findViewById(R.id.wzt_listview);
            LinearLayoutManager llm = new LinearLayoutManager(getContext());
            listview.setLayoutManager(llm);
            listview.setHasFixedSize(false);
            listview.setNestedScrollingEnabled(false);
            ((DefaultItemAnimator) listview.getItemAnimator()).setSupportsChangeAnimations(false);

            // The adapter gets canBrowseAll as it is now; addCare later updates its public field
            // directly.
            wztRecyclerAdapter = new WZTRecyclerAdapter(list, getActivity(), listview, contentType, canBrowseAll, wztUserId, id);
            listview.setAdapter(wztRecyclerAdapter);

            mRefreshLayout = rootView.findViewById(R.id.refreshLayout);
            BezierRadarHeader classicsHeader = new BezierRadarHeader(getActivity());
            classicsHeader.setEnableHorizontalDrag(true);
            mRefreshLayout.setRefreshHeader(classicsHeader);

            mRefreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()).setSpinnerStyle(SpinnerStyle.FixedBehind));
            mRefreshLayout.setPrimaryColors(AppThemeUtils.getInstance().getRefreshBackgroundColor(), AppThemeUtils.getInstance().getRefreshAccessColor());
            // Pull-to-refresh stays off. Load-more is turned on only after a page comes back with
            // items.
            mRefreshLayout.setEnableRefresh(false);
            mRefreshLayout.setEnableLoadMore(false);
            mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                    // Load-more requests the page at pageindex without resetting it.
                    getData(false);
                }
            });

            LinearLayout layout = rootView.findViewById(R.id.wzt_content_layout);
            layout.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());

            listview.setBackgroundColor(AppThemeUtils.getInstance().getBackgroundColor());


            search_top = rootView.findViewById(R.id.search_top);
            search_top.setClickable(true);
            search_top.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the same values to the search screen under the same keys as
                    // newInstance.
                    Intent intent = new Intent(getActivity(), WZTContentSearchActivity.class);
                    intent.putExtra("id", id);
                    intent.putExtra("userid", wztUserId);
                    intent.putExtra("contentType", contentType);
                    intent.putExtra("canBrowseAll", canBrowseAll);
                    intent.putExtra("needCare", needCare);
                    intent.putExtra("careState", careState);
                    intent.putExtra("canPublish", canPublish);
                    intent.putExtra("title", title);
                    startActivity(intent);
                }
            });
            search_top.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());
            RelativeLayout search_shape_layout = rootView.findViewById(R.id.search_shape_layout);
            search_shape_layout.setBackgroundResource(AppThemeUtils.getInstance().getSearchBackground());

            // The first load resets paging and reports to the host through contentLoaded.
            getData(true);
        } else {
            // A cached root can still be attached to its old container, and adding a view that
            // already has a parent throws, so it is detached first.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }

        return rootView;
    }


    /*
    刷新当前界面
     */
    private void updateUI() {
        // Called after each successful page. Both empty-state views are hidden first, so at most
        // one of them shows again.
        publish_button.setVisibility(View.INVISIBLE);
        no_data_img.setVisibility(View.INVISIBLE);

        if (list.size() == 0) {
            // isLogin is checked first, so the uid is read only for a logged-in user. On an empty
            // list the owner gets the publish button and everyone else gets the no-data image.
            if (CommonUtils.isLogin() && (CustomApplication.loginModel.getUid().equals(wztUserId))) {
                publish_button.setVisibility(View.VISIBLE);
            } else {
                no_data_img.setVisibility(View.VISIBLE);
            }
        }
    }


    /*
    展示订阅界面
     */
    private void showCare() {
        // The positive button dismisses the dialog and runs addCare; the negative button only
        // dismisses it.
        CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
        builder.setTitle("温馨提示");
        builder.setMessage("订阅作者后才可以查看全部内容，是否现在添加订阅？");
        builder.setPositiveButton("订阅", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                addCare();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /*
    添加订阅
     */
    private void addCare() {
        // Guests are sent to login and nothing changes here. The prompt has to be opened again
        // after logging in.
        if (!CommonUtils.isLogin()) {
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            startActivity(intent);
            return;
        }
        // Already subscribed: browsing is unlocked locally, the banner is hidden and the adapter
        // redraws every row.
        if (careState) {
            this.canBrowseAll = true;
            this.careState = true;
            wzt_load_all.setVisibility(View.GONE);
            wztRecyclerAdapter.canBrowseAll = this.canBrowseAll;
            wztRecyclerAdapter.notifyDataSetChanged();
            return;
        }

        // The author viewing their own content is unlocked the same way, with no subscription
        // request.
        if (wztUserId.equals(CustomApplication.loginModel.getUid())) {
            this.canBrowseAll = true;
            this.careState = true;
            wzt_load_all.setVisibility(View.GONE);
            wztRecyclerAdapter.canBrowseAll = this.canBrowseAll;
            wztRecyclerAdapter.notifyDataSetChanged();
            return;
        }


        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("token", CustomApplication.loginModel.getToken());
        paramsMap.put("authorid", wztUserId);

        // The subscription callbacks return early if the fragment is detached, and they post their
        // UI changes to the main thread.
        HttpsUtils.miniAppDo(paramsMap, "miniapp/langappid/addcare.do", new HttpCallBack() {
            @Override
            public void onSuccess(final String data) {
                if (getActivity() == null) {
                    return;
                }

                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        CommonModel commonModel = GsonTools.getCommonModel(data);
                        // A flag of "1" means success and unlocks browsing exactly as the local
                        // paths do. Any other flag shows the server's message and changes nothing.
                        if (commonModel.getFlag().equals("1")) {
                            ToastUtil.show(getActivity(), "订阅成功");
                            canBrowseAll = true;
                            careState = true;
                            wzt_load_all.setVisibility(View.GONE);
                            wztRecyclerAdapter.canBrowseAll = canBrowseAll;
                            wztRecyclerAdapter.notifyDataSetChanged();
                        } else {
                            ToastUtil.show(getActivity(), commonModel.getMsg());
                        }
                    }
                });


            }

            @Override
            public void onError(String message) {
                if (getActivity() == null) {
                    return;
                }

                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show(getActivity(), "添加订阅失败");
                    }
                });
            }
        });


    }

    /*
    获取服务器端数据
     */
    public void getData(final boolean isFirst) {

        // A first load restarts at page 0. Load-more keeps the current index.
        if (isFirst) {
            pageindex = 0;
        }

        // Gate for readers without full access. When more than 10 items are loaded, the footer
        // spinner is stopped and the subscription prompt opens instead of a request.
        if (list != null && list.size() > maxReadCount && !canBrowseAll) {
            mRefreshLayout.finishLoadMore();
            showCare();
            return;
        }

        // The banner is hidden while a request runs; the success path shows it again if the gate
        // still applies.
        if (wzt_load_all.getVisibility() == View.VISIBLE) {
            wzt_load_all.setVisibility(View.GONE);
        }

        // The request is started from a new thread, and its callbacks post every view change back
        // to the UI thread.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                HashMap<String, String> map = new HashMap<>();
                map.put("token", CommonUtils.formatString(CustomApplication.loginModel.getToken()));
                map.put("dataId", id + "");
                // dataType is always 0. The page values are sent as strings.
                map.put("dataType", "0");
                map.put("pageIndex", pageindex + "");
                map.put("pageRecord", Records + "");

                HttpsUtils.miniAppDo(map, "weishu/theme/list.do", new HttpCallBack() {
                    @Override
                    public void onSuccess(final String data) {

                        // The response is parsed on the callback's thread before switching to the
                        // UI thread.
                        final CommonModel commonModel = GsonTools.getCommonModel(data);
                        if (commonModel.getFlag().equals("1")) {
                            final List<WeiShuContentDetailModel> details = GsonTools.getWeiShuContentDetailModelList(data);


                            if (getActivity() == null) {
                                return;
                            }

                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The footer spinner is closed only when a load-more is
                                    // actually in progress.
                                    if (mRefreshLayout.getState() == RefreshState.Loading) {
                                        mRefreshLayout.finishLoadMore();
                                    }

                                    if (isFirst) {
                                        myListener.contentLoaded();
                                    }

                                    //先得到加载前的数据长度
                                    int haveload = list.size();

                                    // A non-empty page turns load-more on. Page 0 replaces the
                                    // list and later pages are appended.
                                    if (details != null && details.size() > 0) {

                                        if (details.size() >= 1) {
                                            mRefreshLayout.setEnableLoadMore(true);
                                        } else {
                                            mRefreshLayout.setEnableLoadMore(false);
                                        }

                                        if (pageindex == 0) {
                                            list.clear();
                                        }
                                        list.addAll(details);
                                    } else {
                                        // An empty page ends paging: load-more is turned off and
                                        // pageindex stays the same.
                                        isHasMore = false;
                                        mRefreshLayout.setEnableLoadMore(false);
                                    }

                                    // Page 0 redraws the whole list, while later pages announce
                                    // only the new range. Example: with 12 items loaded and 12
                                    // more received, the call is notifyItemRangeInserted(12, 12).
                                    if (pageindex == 0) {
                                        wztRecyclerAdapter.notifyDataSetChanged();
                                    } else {
                                        wztRecyclerAdapter.notifyItemRangeInserted(haveload, list.size() - haveload);
                                    }

                                    if (details != null && details.size() > 0) {
                                        // The index advances only after the notify step, which
                                        // therefore still sees the index of the page that was just
                                        // loaded.
                                        pageindex = pageindex + 1;
                                    }

                                    updateUI();

                                    // Shows the load-all banner once the list passes the limit for
                                    // a reader without full access.
                                    if (list != null && list.size() > maxReadCount && !canBrowseAll && wzt_load_all.getVisibility() == View.GONE) {
                                        wzt_load_all.setVisibility(View.VISIBLE);
                                    }

                                }
                            });

                        } else {

                            // The server rejected the request. The spinner stops, the host is told
                            // about a first load, and the server's tip is shown; the list stays as
                            // it was.
                            if (getActivity() == null) {
                                return;
                            }
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mRefreshLayout.finishLoadMore();
                                    if (isFirst) {
                                        myListener.contentLoaded();
                                    }
                                    CustomApplication.showTip(commonModel, getActivity());
                                }
                            });


                        }

                    }

                    @Override
                    public void onError(String message) {
                        // Network failure. The list and pageindex stay the same, but the host
                        // still hears that the first load ended, and the spinner stops.
                        if (getActivity() == null) {
                            return;
                        }

                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (isFirst) {
                                    myListener.contentLoaded();
                                }
                                mRefreshLayout.finishLoadMore();
                            }
                        });
                    }
                });
            }
        });

        thread.start();


    }

}
