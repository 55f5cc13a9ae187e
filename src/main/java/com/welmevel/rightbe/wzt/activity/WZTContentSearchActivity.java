/*
 * Shows a searchable, pull-to-refresh list of content items for one data id, loaded page by page
 * from the weishu/theme/list.do endpoint, and puts a subscription prompt in front of browsing past
 * maxReadCount items. onCreate reads the launch extras, wires the search box, adapter and refresh
 * layout, then calls autoRefresh, whose refresh listener runs getData(true); pulling up runs
 * getData(false). getData sends the request from a background thread and applies the reply on the
 * UI thread, filling the same list instance the adapter holds and advancing pageindex. showCare
 * and addCare unlock full browsing by setting canBrowseAll both here and on the adapter. A
 * broadcast receiver and MyHandler re-run the refresh when the edited-content action is broadcast.
 */
package com.welmevel.rightbe.wzt.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.welmevel.rightbe.common.AppThemeUtils;
import com.welmevel.rightbe.common.CommonUtils;
import com.welmevel.rightbe.common.GsonTools;
import com.welmevel.rightbe.common.ScreenUtils;
import com.welmevel.rightbe.common.TopBarView;
import com.welmevel.rightbe.common.activity.AppBaseActivity;
import com.welmevel.rightbe.common.customview.CustomDialog;
import com.welmevel.rightbe.common.utils.ToastUtil;
import com.welmevel.rightbe.gsonmodel.CommonModel;
import com.welmevel.rightbe.gsonmodel.WeiShuContentDetailModel;
import com.welmevel.rightbe.https.HttpCallBack;
import com.welmevel.rightbe.https.HttpsUtils;
import com.welmevel.rightbe.lang.activity.LangPublishActivity;
import com.welmevel.rightbe.login.LoginActivity;
import com.welmevel.rightbe.wzt.view.WZTRecyclerAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * WZT内容搜索页
 */
public class WZTContentSearchActivity extends AppBaseActivity implements TopBarView.onTitleBarClickListener {

    /**
     * Request codes checked in onActivityResult; only REQUEST_PUBLISH and REQUEST_CONTENT_EDIT
     * trigger the publish broadcast there.
     */
    private static final int REQUEST_PUBLISH = 1002;
    private static final int REQUEST_EDIT = 1003;
    public static final int REQUEST_CONTENT_EDIT = 1004;
    public static final int REQUEST_CONTENT_ORDER = 1005;
    /**
     * Once the list holds more than this many items and canBrowseAll is false, getData refuses
     * further loads and the load-all label is shown.
     */
    private static final int maxReadCount = 10;   //最多浏览数量

    private TopBarView topbar;
    private long id;
    private RecyclerView listview;
    private String wztUserId = "";
    /**
     * Only the value 2 changes the layout math in calculateImageWidth; the value is also handed to
     * the adapter.
     */
    private Byte contentType = 0;
    private boolean needCare = false;
    private boolean careState = false;
    private boolean canPublish = false;
    private WZTRecyclerAdapter wztRecyclerAdapter;
    /**
     * The same list instance is passed to WZTRecyclerAdapter, so getData's clear and addAll change
     * what the adapter shows; it must only be mutated on the UI thread.
     */
    private List<WeiShuContentDetailModel> list;

    /**
     * Index of the next page to request; reset to 0 by a refresh and incremented only after a page
     * that returned at least one item.
     */
    private int pageindex = 0;
    private int imgW = 0;
    private int screenWidth = 0;
    private float density = 0;
    private boolean isHasMore = false;//是否还有数据
    /**
     * Page size sent as pageRecord with every list request.
     */
    private static final int Records = 12;

    private RefreshLayout mRefreshLayout;

    private EditText search_edit;
    private Button search_button;
    /**
     * Search text sent as dataContent; getData reloads it from search_edit before each request.
     */
    private String dataContent = "";

    private TextView wzt_load_all;//加载全部内容
    private AVLoadingIndicatorView avi;
    /**
     * Set from the canBrowseAll extra in onCreate and switched to true by addCare; it decides both
     * the load gate in getData and the adapter's canBrowseAll flag.
     */
    private boolean canBrowseAll = false;
    private ImageView no_data_img;
    /**
     * Handler holding the activity weakly, so a queued message does not keep a finished activity
     * alive; it turns the edited-content broadcast into a refresh.
     */
    static class MyHandler extends Handler
    {
        WeakReference<WZTContentSearchActivity> mWeakReference;
        public MyHandler(WZTContentSearchActivity activity){
            mWeakReference = new WeakReference(activity);
        }

        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            // Both checks let a message arrive after the activity has been collected without
            // touching a null activity.
            if (mWeakReference == null) {
                return;
            }
            final WZTContentSearchActivity activity = mWeakReference.get();
            if (activity == null) {
                return;
            }
            try {
                // Only a message whose obj reads "1054", as built by mBroadcastReceiver, restarts
                // the list through autoRefresh, which calls getData(true) via the refresh
                // listener.
                if (msg != null && msg.obj != null && msg.obj.toString()!= null && msg.obj.toString().equals("1054")) {
                    activity.mRefreshLayout.autoRefresh();
                }
            }
            catch (Exception err)
            {
                // Failures during the refresh are reported through uploadError rather than thrown
                // out of the handler.
                LangPublishActivity.uploadError("MainActivity报错："+CommonUtils.formatString(err.getMessage()));
            }
        }
    }

    public MyHandler myHandler;
    /**
     * Tracks whether mBroadcastReceiver is registered, so registration happens once and onDestroy
     * only unregisters when it was registered.
     */
    private boolean mReceiverTag = false;// 广播接受者标识
    public void registerBoradcastReceiver() {
        if (!mReceiverTag) {
            // 注册广播
            IntentFilter myIntentFilter = new IntentFilter();
            // The receiver is registered without a Handler argument, so Android delivers onReceive
            // on the main thread; myHandler is assigned in this same main-thread block before any
            // broadcast can be handled.
            mReceiverTag = true;
            myIntentFilter.addAction("WZTContentEdited_Notify_Action");
            registerReceiver(mBroadcastReceiver, myIntentFilter);
            myHandler = new MyHandler(WZTContentSearchActivity.this);
        }
    }

    @Override
    public void onBackClick() {
        finish();
    }

    @Override
    public void onRightClick() {

    }

    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.e("TAG", "onReceive接收到广播了=" + action + "\n");
            // Only the edited-content action is acted on; it is forwarded as a "1054" message so
            // the refresh runs through MyHandler.
            if (action.equals("WZTContentEdited_Notify_Action")){
                Message msg = new Message();
                msg.obj = new String("1054");
                myHandler.sendMessage(msg);
            }
        }
    };

    /**
     * Hides the soft keyboard only when some view has focus and a window token; with no focused
     * view nothing happens.
     */
    public void hintKeyBoard() {
        //拿到InputMethodManager
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        //如果window上view获取焦点 && view不为空
        if (imm.isActive() && getCurrentFocus() != null) {
            //拿到view的token 不为空
            if (getCurrentFocus().getWindowToken() != null) {
                //隐藏软键盘
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * Stores the current search text and starts an animated refresh; the refresh listener then
     * calls getData(true), so a new search always starts again from page 0.
     */
    private void onClickSearch(View v) {
        hintKeyBoard();
        //查询内容
        dataContent = search_edit.getText().toString();
        if (mRefreshLayout != null) {
            Log.e("TAG", "进来获取数据了刷新界面");
            mRefreshLayout.autoRefresh(100, 300, 1, false);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        calculateImageWidth();
    }

    /**
     * Works out a per-item image width as one third of the screen minus margins in dp scaled by
     * density. Example: width 1080 and density 3 give (1080 − 3·130)/3 = 230 when contentType is
     * 2, otherwise (1080 − 3·30)/3 = 330.
     */
    private void calculateImageWidth()
    {
        screenWidth = ScreenUtils.getScreenWidth(this);
        density = ScreenUtils.getScreenDensity(this);
        // contentType is a Byte and is unboxed for this comparison; it is read before onCreate
        // assigns it from the extras, so the first call there uses the field's initial value 0.
        if (contentType == 2) {
            imgW = (int) ((screenWidth - density * (65 +65)) / 3.0F);
        }
        else {
            imgW = (int) ((screenWidth - density * (20 + 10)) / 3.0F);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wztcontent_search);
        calculateImageWidth();
        id = getIntent().getLongExtra("id", 0);
        wztUserId = getIntent().getStringExtra("userid");
        contentType = getIntent().getByteExtra("contentType",Byte.valueOf("0"));
        // canBrowseAll defaults to true when the extra is absent, so only a caller that passes
        // false turns on the read limit.
        canBrowseAll = getIntent().getBooleanExtra("canBrowseAll",true);
        needCare = getIntent().getBooleanExtra("needCare", false);
        careState = getIntent().getBooleanExtra("careState", false);
        canPublish = getIntent().getBooleanExtra("canPublish", false);
        String title = getIntent().getStringExtra("title");
        topbar = (TopBarView) findViewById(R.id.topbar);
        topbar.getRightView().setVisibility(View.GONE);
        topbar.setClickListener(this);
        topbar.getTitleView().setText(title);
        no_data_img = (ImageView) findViewById(R.id.no_data_img);
        wzt_load_all = (TextView) findViewById(R.id.wzt_load_all);
        wzt_load_all.setClickable(true);
        // Tapping the load-all label opens the subscription prompt instead of loading more items.
        wzt_load_all.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                hintKeyBoard();
                showCare();
            }
        });
        //搜索
        search_edit = (EditText) findViewById(R.id.search_edit);
        search_edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action starts a search; returning false for other
                // actions leaves them to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String key = search_edit.getText().toString().trim();
                    onClickSearch(v);
                    return true;
                }
                return false;
            }
        });
        search_button = (Button) findViewById(R.id.search_button);
        search_button.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
        search_button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onClickSearch(v);
            }
        });
        search_edit.setHintTextColor(AppThemeUtils.getInstance().getSearchLightTextColor());
        search_edit.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
        RelativeLayout search_top = (RelativeLayout) findViewById(R.id.search_top);
        search_top.setBackgroundColor(AppThemeUtils.getInstance().getSearchBgColor());
        RelativeLayout search_shape_layout = (RelativeLayout) findViewById(R.id.search_shape_layout);
        search_shape_layout.setBackgroundResource(AppThemeUtils.getInstance().getSearchBackground());

        //列表
        pageindex = 0;
        // Creates the list only if it does not exist yet, so the instance the adapter is built
        // with below is the one getData keeps filling.
        if (this.list == null) {
            this.list = new ArrayList<WeiShuContentDetailModel>();
        }
        listview = (RecyclerView) findViewById(R.id.wzt_listview);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        listview.setLayoutManager(layoutManager);
        listview.setHasFixedSize(false);
        listview.setNestedScrollingEnabled(false);
        ((DefaultItemAnimator) listview.getItemAnimator()).setSupportsChangeAnimations(false);

        // The adapter receives the shared list together with contentType, canBrowseAll, the author
        // id and the data id; canBrowseAll is later changed directly on the adapter by addCare.
        wztRecyclerAdapter = new WZTRecyclerAdapter(this.list,this,listview, this.contentType, canBrowseAll, wztUserId,this.id);
        listview.setAdapter(wztRecyclerAdapter);

        mRefreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        BezierRadarHeader mBezierRadarHeader = new BezierRadarHeader(this);
        mBezierRadarHeader.setEnableHorizontalDrag(true);
        mRefreshLayout.setRefreshHeader(mBezierRadarHeader);
        ClassicsFooter mClassicsFooter = new ClassicsFooter(this);
        mRefreshLayout.setRefreshFooter(mClassicsFooter.setSpinnerStyle(SpinnerStyle.FixedBehind));
        //设置Header 和 Footer 的颜色
        mRefreshLayout.setPrimaryColors(AppThemeUtils.getInstance().getRefreshBackgroundColor(), AppThemeUtils.getInstance().getRefreshAccessColor());//主色
        //设置 是否启用下拉刷新功能
        mRefreshLayout.setEnableRefresh(true);
        // Load-more stays off until getData receives a page with items, so an empty first result
        // cannot trigger paging.
        mRefreshLayout.setEnableLoadMore(false);
        //上拉加载更多
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Pulling up asks for the page at the current pageindex without clearing the list.
                getData(false);
            }
        });
        //刷新
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-down, autoRefresh and searches all come here and restart from page 0.
                getData(true);
            }
        });
        RelativeLayout wzt_layout = (RelativeLayout) findViewById(R.id.wzt_layout);
        wzt_layout.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());
        listview.setBackgroundColor(AppThemeUtils.getInstance().getBackgroundColor());
        // Hides the keyboard as soon as the list starts being dragged or flung.
        listview.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_SETTLING || newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    hintKeyBoard();
                }
            }
        });
        // Starts the first load; it runs through the refresh listener set above, which is why the
        // listeners are wired before this call.
        mRefreshLayout.autoRefresh();
        registerBoradcastReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters only if registerBoradcastReceiver actually registered, and clears the flag
        // so a second unregister cannot happen.
        if (mReceiverTag) {
            Log.e("TAG", "MainActivity广播被注销");
            mReceiverTag = false;
            unregisterReceiver(mBroadcastReceiver);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful publish or content-edit result carrying isBacken=true sends the
        // start-publish broadcast; any other result is ignored.
        if ((requestCode == REQUEST_PUBLISH || requestCode == REQUEST_CONTENT_EDIT) && resultCode == RESULT_OK) {
            if(data!=null && data.getBooleanExtra("isBacken",false)) {
                Intent intentPublish = new Intent("WZTContentStartPublish_Notify_Action");
                sendBroadcast(intentPublish);
            }
        }
    }

    /**
     * Asks the user to subscribe; confirming calls addCare, cancelling only closes the dialog.
     */
    private void showCare() {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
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
        Dialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Unlocks full browsing. A user who is not logged in is sent to LoginActivity and nothing else
     * changes. If the author id equals the logged-in uid, or careState is already true, the unlock
     * is applied locally; otherwise the addcare.do request must return flag "1" first.
     */
    private void addCare() {
        if (!CommonUtils.isLogin()) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
            return;
        }
        // For a non-subscribed user, viewing their own content unlocks without a server call.
        if (!careState) {
            if(wztUserId.equals(CustomApplication.loginModel.getUid())){
                canBrowseAll = true;
                careState = true;
                wzt_load_all.setVisibility(View.GONE);
                wztRecyclerAdapter.canBrowseAll = true;
                wztRecyclerAdapter.notifyDataSetChanged();
                return;
            }
            Map<String, String> postMap = new HashMap<>();
            postMap.put("token", CustomApplication.loginModel.getToken());
            postMap.put("authorid", wztUserId);
            HttpsUtils.miniAppDo(postMap, "miniapp/langappid/addcare.do", new HttpCallBack() {
                @Override
                public void onSuccess(final String data) {
                    // The callback may not run on the main thread, so parsing and all view and
                    // adapter updates are posted with runOnUiThread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            CommonModel commonModel = GsonTools.getCommonModel(data);
                            if (commonModel.getFlag().equals("1")) {
                                ToastUtil.show(WZTContentSearchActivity.this, "订阅成功");
                                canBrowseAll = true;
                                careState = true;
                                wzt_load_all.setVisibility(View.GONE);
                                // The adapter keeps its own canBrowseAll copy, so it is updated
                                // and the whole list redrawn to show the unlocked items.
                                wztRecyclerAdapter.canBrowseAll = true;
                                wztRecyclerAdapter.notifyDataSetChanged();
                            } else {
                                // A non-"1" flag shows the server's message and leaves every flag
                                // unchanged.
                                ToastUtil.show(WZTContentSearchActivity.this, commonModel.getMsg());
                            }
                        }
                    });
                }

                @Override
                public void onError(String error) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.show(WZTContentSearchActivity.this, "添加订阅失败");
                        }
                    });
                }
            });
        } else {
            // Already subscribed: applies the same unlock steps without contacting the server.
            canBrowseAll = true;
            careState = true;
            wzt_load_all.setVisibility(View.GONE);
            wztRecyclerAdapter.canBrowseAll = true;
            wztRecyclerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Loads one page into the shared list. isRefresh resets pageindex to 0 so the reply replaces
     * the list; false requests pageindex and appends. The request is built on a new thread, and
     * the result is applied on the UI thread, where the refresh or load-more spinner is always
     * finished.
     */
    public void getData(boolean isRefresh) {
        if (isRefresh) {
            pageindex = 0;
        }
        // Without a subscription, paging and searching stop once the list holds more than
        // maxReadCount items, and the subscribe prompt opens instead. With Records = 12, the first
        // page already gives 12 > 10, so the next load-more or search is always refused.
        if (list != null && list.size() > maxReadCount && !canBrowseAll) {//不可以查看所有的内容
            mRefreshLayout.finishLoadMore();
            mRefreshLayout.finishRefresh();
            showCare();
            return;
        }
        // Hides the load-all label while a load is running; the success handler shows it again if
        // the limit is still exceeded.
        if(wzt_load_all.getVisibility() == View.VISIBLE) {
            wzt_load_all.setVisibility(View.GONE);
        }
        hintKeyBoard();
        if(search_edit!=null) {
            if(search_edit.getText()!=null){
                dataContent = search_edit.getText().toString();
            }
            else {
                dataContent = "";
            }
        }
        // pageindex and dataContent are read inside this thread when the request map is built, not
        // at the moment getData is called.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> postMap = new HashMap<>();
                // formatString wraps the token and search text before they go into the request.
                postMap.put("token", CommonUtils.formatString(CustomApplication.loginModel.getToken()));
                postMap.put("dataId", ""+WZTContentSearchActivity.this.id);
                postMap.put("dataType","0");
                postMap.put("pageIndex", "" + pageindex);
                postMap.put("pageRecord", "" + Records);
                postMap.put("dataContent", CommonUtils.formatString(dataContent));
                HttpsUtils.miniAppDo(postMap, "weishu/theme/list.do", new HttpCallBack() {
                    @Override
                    public void onSuccess(final String data) {
                        final CommonModel commonModel = GsonTools.getCommonModel(data);
                        // Only flag "1" is treated as data; any other flag stops both spinners and
                        // shows the server's tip through showTip.
                        if (commonModel.getFlag().equals("1")) {
                            final List<WeiShuContentDetailModel> newItems = GsonTools.getWeiShuContentDetailModelList(data);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // A load-more reply appends; any other state is a refresh, so
                                    // the old items are cleared before the new page is added.
                                    if (mRefreshLayout.getState() == RefreshState.Loading) {
                                        mRefreshLayout.finishLoadMore();
                                    } else {
                                        list.clear();
                                        mRefreshLayout.finishRefresh();
                                    }
                                    // Size before appending, used as the start position for
                                    // notifyItemRangeInserted. Example: 12 items already shown and
                                    // a 12-item second page give notifyItemRangeInserted(12, 12).
                                    int itemCount = list.size();//总条目数
                                    if (newItems != null && newItems.size() > 0) {
                                        //有数据
                                        if (newItems.size() >= 1) {
                                            //还有数据
                                            mRefreshLayout.setEnableLoadMore(true);
                                        } else {
                                            //没数据
                                            mRefreshLayout.setEnableLoadMore(false);
                                        }
                                        // On the first page the list is cleared again before
                                        // adding, so a refresh never shows old items.
                                        if (pageindex == 0) {
                                            list.clear();
                                        }
                                        list.addAll(newItems);
                                        no_data_img.setVisibility(View.GONE);
                                    } else {
                                        //没数据
                                        if (pageindex == 0) {
                                            no_data_img.setVisibility(View.VISIBLE);
                                        }
                                        isHasMore = false;
                                        mRefreshLayout.setEnableLoadMore(false);//不加载
                                    }
                                    // The first page redraws everything because the list was
                                    // replaced; later pages only announce the inserted range.
                                    if (pageindex == 0) {
                                        wztRecyclerAdapter.notifyDataSetChanged();
                                    } else if (newItems != null) {
                                        wztRecyclerAdapter.notifyItemRangeInserted(itemCount, newItems.size());
                                    }
                                    // pageindex only advances after a page with items, so an empty
                                    // reply asks for the same index next time.
                                    if (newItems != null && newItems.size() > 0) {
                                        pageindex++;
                                    }
                                    //是否显示成浏览全部
                                    if (list != null && list.size() > maxReadCount && !canBrowseAll) {//不可以查看所有的内容
                                        if(wzt_load_all.getVisibility() == View.GONE) {//显示成浏览全部
                                            wzt_load_all.setVisibility(View.VISIBLE);
                                        }
                                    }
                                }
                            });
                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Both finish calls run because the failure can come from
                                    // either a refresh or a load-more.
                                    mRefreshLayout.finishLoadMore();
                                    mRefreshLayout.finishRefresh();
                                    CustomApplication.showTip(commonModel, WZTContentSearchActivity.this);
                                }
                            });
                        }
                    }

                    @Override
                    public void onError(String error) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A network error only stops the spinners; the list, pageindex and
                                // load-more state stay as they were.
                                mRefreshLayout.finishLoadMore();
                                mRefreshLayout.finishRefresh();
                            }
                        });
                    }
                });
            }
        }).start();
    }
}
