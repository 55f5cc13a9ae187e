/*
 * Loads the content items for the given id from the server page by page and shows them in a
 * RecyclerView with an ItemTouchHelper attached, so the rows can be reordered. It then saves that
 * order. The activity and its adapter share the same list object, and that list holds the current
 * row order when saving. While loading, each page updates maxOrderId to the largest item id seen.
 * On save, each row is given a number that counts down from maxOrderId, and the item ids and those
 * numbers are sent together as two parallel lists. A successful save returns RESULT_OK with
 * "isOrdered" set and closes the activity.
 */
package com.welmevel.rightbe.wzt.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.BezierRadarHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.welmevel.rightbe.Constant.Constant;
import com.welmevel.rightbe.CustomApplication;
import com.welmevel.rightbe.R;
import com.welmevel.rightbe.common.AppThemeUtils;
import com.welmevel.rightbe.common.CommonUtils;
import com.welmevel.rightbe.common.GsonTools;
import com.welmevel.rightbe.common.TextUtil.DisplayUtils;
import com.welmevel.rightbe.common.TopBarView;
import com.welmevel.rightbe.common.activity.AppBaseActivity;
import com.welmevel.rightbe.common.loading.KyLoadingBuilder;
import com.welmevel.rightbe.common.utils.ToastUtil;
import com.welmevel.rightbe.gsonmodel.CommonModel;
import com.welmevel.rightbe.gsonmodel.WeiShuContentDetailModel;
import com.welmevel.rightbe.https.HttpCallBack;
import com.welmevel.rightbe.https.HttpsUtils;
import com.welmevel.rightbe.wzt.view.ItemDragCallback;
import com.welmevel.rightbe.wzt.view.WZTOrderRecyclerAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WZTContentOrderActivity extends AppBaseActivity implements TopBarView.onTitleBarClickListener {

    /**
     * Only 1002 and 1004 are checked in onActivityResult; the two public codes can be used by
     * other classes when they start or answer this screen.
     */
    public static final int REQUEST_CONTENT_EDIT = 1004;
    public static final int REQUEST_CONTENT_ORDER = 1005;
    private static final int REQUEST_PUBLISH = 1002;
    private static final int REQUEST_EDIT = 1003;

    private TopBarView topbar;
    private RecyclerView listview;
    /**
     * The adapter is built with this list object, so loads change it in place with clear and
     * addAll instead of replacing it; a new list would not reach the adapter.
     */
    private List<WeiShuContentDetailModel> list;
    private WZTOrderRecyclerAdapter wztOrderRecyclerAdapter;
    private long id;
    private RefreshLayout mRefreshLayout;
    private Byte contentType = 0;
    /**
     * Page size sent as pageRecord with each list request.
     */
    private static final int PAGE_RECORD = 12;
    public boolean canBrowseAll = false;
    private String wztUserId = "";

    /**
     * orderIds and langIds are rebuilt on every save and kept in step: index i in both refers to
     * the same row.
     */
    private List<String> orderIds;
    private List<String> langIds;
    /**
     * Largest item id seen across all loaded pages; save counts down from it to number the rows.
     */
    private long maxOrderId = 0;
    /**
     * Next page to request; it goes back to 0 on a refresh and goes up only after a non-empty
     * page.
     */
    private int pageindex = 0;

    /**
     * Blocks a second save while one is in progress; every result path, and the not-logged-in
     * path, sets it back to false.
     */
    boolean isSaving = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wztcontent_order);

        id = getIntent().getLongExtra("id", 0);
        contentType = getIntent().getByteExtra("contentType", Byte.valueOf("0"));
        canBrowseAll = getIntent().getBooleanExtra("canBrowseAll", false);
        // getStringExtra returns null when the extra is missing, so this can replace the ""
        // default with null.
        wztUserId = getIntent().getStringExtra("wztUserId");
        topbar = findViewById(R.id.topbar);
        topbar.getRightView().setVisibility(View.GONE);

        topbar.setClickListener(this);
        topbar.getRightTextView().setText("保存");
        // Converts 16 sp to pixels and back to sp; the one-argument setTextSize reads the value as
        // sp.
        topbar.getRightTextView().setTextSize(DisplayUtils.px2sp(CustomApplication.mContext, DisplayUtils.sp2px(CustomApplication.mContext, 16f)));
        topbar.getRightTextView().setTextColor(getResources().getColor(R.color.mainColor));
        topbar.getRightTextView().setClickable(true);
        topbar.getRightTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        // These lists are created once here, before the adapter receives list.
        if (list == null) list = new ArrayList<>();
        if (langIds == null) langIds = new ArrayList<>();
        if (orderIds == null) orderIds = new ArrayList<>();

        listview = (RecyclerView) findViewById(R.id.wzt_listview);
        //设置RecyclerView布局管理器为单列垂直排布
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        listview.setLayoutManager(layoutManager);
        listview.setHasFixedSize(false);
        listview.setNestedScrollingEnabled(false);
        //取消动画
        ((DefaultItemAnimator) listview.getItemAnimator()).setSupportsChangeAnimations(false);
        wztOrderRecyclerAdapter = new WZTOrderRecyclerAdapter(list, this, listview, contentType, canBrowseAll, wztUserId);
        listview.setAdapter(wztOrderRecyclerAdapter);
        //拖拽排序
        ItemDragCallback callback = new ItemDragCallback(wztOrderRecyclerAdapter);
        // The callback wraps the adapter, so drag gestures on listview are passed to the adapter.
        ItemTouchHelper itemHelper = new ItemTouchHelper(callback);

        itemHelper.attachToRecyclerView(listview);

        mRefreshLayout = findViewById(R.id.refreshLayout);
        BezierRadarHeader header = new BezierRadarHeader(this).setEnableHorizontalDrag(true);
        mRefreshLayout.setRefreshHeader(header);
        ClassicsFooter footer = (ClassicsFooter) new ClassicsFooter(this).setSpinnerStyle(SpinnerStyle.FixedBehind);

        mRefreshLayout.setRefreshFooter(footer);

        mRefreshLayout.setPrimaryColors(AppThemeUtils.getInstance().getRefreshBackgroundColor(), AppThemeUtils.getInstance().getRefreshAccessColor());

        // Pull-to-refresh stays off; load-more is turned on only after a non-empty page arrives.
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setEnableLoadMore(false);

        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                getData(false);
            }
        });

        // The first load passes true, so pageindex starts at 0 and the first page replaces the
        // list.
        getData(true);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The "isBacken" extra is checked only for a RESULT_OK with data on these two request
        // codes; in that case a broadcast goes out with the fixed action name.
        if (requestCode == REQUEST_PUBLISH || requestCode == REQUEST_CONTENT_EDIT) {
            if (resultCode != Activity.RESULT_OK) {
                return;
            }
            if (data != null) {
                if (data.getBooleanExtra("isBacken", false)) {
                    Intent intent = new Intent("WZTContentStartPublish_Notify_Action");
                    sendBroadcast(intent);
                }
            }
        }
    }

    @Override
    public void onBackClick() {
        finish();
    }

    @Override
    public void onRightClick() {

    }

    //获取稿本列表
    public void getData(boolean isRefresh) {
        // The reset runs on the calling thread before the request thread starts, so the request
        // reads the new index.
        if (isRefresh) pageindex = 0;
        // The request is built and sent on a new thread; every list and view change in the
        // callbacks is posted back with runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> map = new HashMap<>();
                map.put("token", CommonUtils.formatString(CustomApplication.loginModel.getToken()));
                map.put("dataId", id + "");
                // The list request always sends dataType "0".
                map.put("dataType", "0");
                map.put("pageIndex", pageindex + "");
                map.put("pageRecord", PAGE_RECORD + "");

                HttpsUtils.miniAppDo(map, "weishu/theme/list.do", new HttpCallBack() {
                    @Override
                    public void onSuccess(final String responses) {
                        final CommonModel commonModel = GsonTools.getCommonModel(responses);
                        if (commonModel.getFlag().equals("1")) {

                            final List<WeiShuContentDetailModel> details = GsonTools.getWeiShuContentDetailModelList(responses);

                            WZTContentOrderActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    //取消加载动画
                                    if (mRefreshLayout.getState() == RefreshState.Loading) {
                                        mRefreshLayout.finishLoadMore();
                                    }
                                    // Row count before the new page is appended, used as the start
                                    // of the inserted range.
                                    int originCount = list.size();
                                    if (details != null && details.size() > 0) {
                                        for (int i = 0; i < details.size(); i++) {
                                            WeiShuContentDetailModel model = details.get(i);
                                            // The first id seen sets the starting value, and later
                                            // ids replace it only when larger; ids 7, 15, 3 leave
                                            // maxOrderId at 15.
                                            if (maxOrderId == 0) maxOrderId = model.getId();
                                            if (model.getId() > maxOrderId) maxOrderId = model.getId();
                                        }
                                        // This branch is only reached with at least one item, so
                                        // any non-empty page turns load-more on; only an empty or
                                        // null page turns it off.
                                        if (details.size() >= 1) {
                                            //分页
                                            mRefreshLayout.setEnableLoadMore(true);
                                        } else {
                                            //不分页
                                            mRefreshLayout.setEnableLoadMore(false);
                                        }
                                        // Page 0 replaces the old rows; later pages are appended.
                                        if (pageindex == 0) list.clear();
                                        list.addAll(details);
                                    } else {
                                        mRefreshLayout.setEnableLoadMore(false);
                                    }

                                    if (pageindex == 0) {
                                        wztOrderRecyclerAdapter.notifyDataSetChanged();
                                    } else {
                                        // With originCount 12 and 24 rows after appending, this
                                        // reports 12 rows inserted starting at position 12.
                                        wztOrderRecyclerAdapter.notifyItemRangeInserted(originCount, list.size() - originCount);
                                    }
                                    // An empty page leaves the index unchanged and has already
                                    // turned load-more off.
                                    if (details != null && details.size() > 0) pageindex++;
                                }
                            });
                        } else {
                            // A flag other than "1" stops the footer animation and passes the
                            // response to the shared tip handler.
                            WZTContentOrderActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    //取消加载动画
                                    mRefreshLayout.finishLoadMore();
                                    CustomApplication.showTip(commonModel, WZTContentOrderActivity.this);
                                }
                            });
                        }
                    }

                    @Override
                    public void onError(String message) {
                        // A network error only stops the footer; rows already loaded stay as they
                        // were.
                        WZTContentOrderActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                //取消加载动画
                                mRefreshLayout.finishLoadMore();
                            }
                        });
                    }
                });
            }
        }).start();
    }

    //保存排序
    private void save() {
        // An empty list sends no request and shows no dialog.
        if (list == null || list.size() == 0) {
            return;
        }

        if (isSaving) {
            return;
        }
        // The flag is set before the dialog and request, so taps made while the request is in
        // progress return at the check above.
        isSaving = true;
        final KyLoadingBuilder dialog = new KyLoadingBuilder(this);
        dialog.setIcon(R.drawable.loading04);
        dialog.setText("正在保存...");
        dialog.setOutsideTouchable(false);
        dialog.setBackTouchable(true);
        dialog.show();

        langIds.clear();
        orderIds.clear();
        //按当前列表顺序从最大值依次递减分配排序号
        for (int i = 0; i < list.size(); i++) {
            WeiShuContentDetailModel model = list.get(i);
            langIds.add(model.getId() + "");
            orderIds.add(maxOrderId + "");
            maxOrderId--;
        }
        Map<String, String> map = new HashMap<>();
        // The rank request is sent only for a logged-in user; otherwise the dialog closes and an
        // expiry message is shown.
        if (CommonUtils.isLogin()) {
            map.put("token", CustomApplication.loginModel.getToken());
            // Both lists are converted to strings the same way, so the server receives matching
            // positions for ids and order numbers.
            map.put("orderIds", CommonUtils.listToString(orderIds));
            map.put("langIds", CommonUtils.listToString(langIds));
            HttpsUtils.miniAppDo(map, "weishu/content/rank.do", new HttpCallBack() {
                @Override
                public void onSuccess(final String response) {
                    // The flag is cleared first, so it is false again whether or not the server
                    // accepted the order.
                    isSaving = false;
                    CommonModel commonModel = GsonTools.getCommonModel(response);
                    if (commonModel.getFlag().equals("1")) {
                        ToastUtil.show(WZTContentOrderActivity.this, "保存成功");
                        Intent intent = new Intent();
                        intent.putExtra("isOrdered", true);
                        // The caller sees RESULT_OK with "isOrdered" true and can reload its own
                        // list.
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    } else {
                        // The dialog dismiss is posted to the UI thread; on this failure path the
                        // activity stays open so the user can retry.
                        WZTContentOrderActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dialog.dismiss();
                            }
                        });
                        // Code CODE_10011 goes to the shared tip handler and skips the message
                        // toast.
                        if (commonModel.getCode().equals(Constant.UserReturnCode.CODE_10011)) {
                            CustomApplication.showTip(commonModel, WZTContentOrderActivity.this);
                            return;
                        }
                        ToastUtil.show(WZTContentOrderActivity.this, commonModel.getMsg());
                    }
                }

                @Override
                public void onError(String message) {
                    // A transport error clears the flag, closes the dialog and shows a fixed
                    // failure message on the UI thread.
                    isSaving = false;
                    WZTContentOrderActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dialog.dismiss();
                            ToastUtil.show(WZTContentOrderActivity.this, "保存失败");
                        }
                    });
                }
            });
        } else {
            // This path runs on the calling thread, so the dialog is dismissed and the flag
            // cleared directly.
            dialog.dismiss();
            isSaving = false;
            ToastUtil.show(this, "登录过期，请重新登录");
            return;
        }
    }
}
