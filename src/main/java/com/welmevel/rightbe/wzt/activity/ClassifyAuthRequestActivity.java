/*
 * Shows a paged, pull-to-refresh list of other users' requests to view a classify, filtered by
 * request status, and lets the logged-in user grant or withdraw that permission. onCreate wires
 * the views and starts an automatic refresh, whose listener resets pageindex and calls getData.
 * getData posts the token, page, page size and status filter from a background thread, then on the
 * UI thread either replaces or appends to list and advances pageindex. Choosing a status in the
 * action sheet changes orderType and restarts the refresh. A row's button opens a confirmation
 * dialog, posts the new status and, on success, updates that row's model in place.
 */
package com.welmevel.rightbe.wzt.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.BezierRadarHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.welmevel.rightbe.CustomApplication;
import com.welmevel.rightbe.R;
import com.welmevel.rightbe.common.AppThemeUtils;
import com.welmevel.rightbe.common.CircleTransform;
import com.welmevel.rightbe.common.CommonUtils;
import com.welmevel.rightbe.common.GsonTools;
import com.welmevel.rightbe.common.TopBarView;
import com.welmevel.rightbe.common.activity.AppBaseActivity;
import com.welmevel.rightbe.common.customview.ActionSheetDialog;
import com.welmevel.rightbe.common.customview.CustomDialog;
import com.welmevel.rightbe.common.loading.KyLoadingBuilder;
import com.welmevel.rightbe.common.utils.ToastUtil;
import com.welmevel.rightbe.gsonmodel.ClassifyAuthInfoModel;
import com.welmevel.rightbe.gsonmodel.CommonModel;
import com.welmevel.rightbe.https.HttpCallBack;
import com.welmevel.rightbe.https.HttpsUtils;
import com.welmevel.rightbe.lang.activity.LangPublishActivity;
import com.welmevel.rightbe.lang.activity.UserLangActivity;
import com.welmevel.rightbe.login.LoginActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 分类授权记录
 */

public class ClassifyAuthRequestActivity extends AppBaseActivity implements TopBarView.onTitleBarClickListener {

    private TopBarView topbar;
    private RelativeLayout ordertype_layout;
    private TextView ordertype;
    private RefreshLayout mRefreshLayout;
    private ListView listview;
    /**
     * Backing data for MyAdapter; it is cleared, appended to and its models updated only inside
     * runOnUiThread blocks, so the adapter always sees it on the UI thread.
     */
    private List<ClassifyAuthInfoModel> list;
    private MyAdapter adapter;

    /**
     * Status filter sent as dataStatus; values 0, 1 and 2 match the nameList entries in order (not
     * agreed, agreed, rejected), and it starts at 0.
     */
    private int orderType = 0;
    /**
     * Page size sent as pageRecord on every list request.
     */
    private static final int Records = 12;
    /**
     * Zero-based page to request next; set back to 0 for a pull refresh or a filter change, and
     * incremented after every successful response, even an empty one.
     */
    private int pageindex = 0;
    private boolean isHasMore = false;
    /**
     * Filter labels for the action sheet, built on first use in showMenu.
     */
    List<String> nameList = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_classify_auth_request);

        topbar = findViewById(R.id.topbar);
        topbar.getRightView().setVisibility(View.GONE);
        topbar.setClickListener(this);
        // Tapping the title jumps the list back to its first row, but only when there are rows to
        // show.
        topbar.getTitleView().setClickable(true);
        topbar.getTitleView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (list != null && list.size() > 0) {
                    listview.setSelection(0);
                }
            }
        });
        ordertype_layout = findViewById(R.id.ordertype_layout);
        ordertype_layout.setClickable(true);
        ordertype_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMenu();
            }
        });
        ordertype = findViewById(R.id.ordertype);


        // The first page is requested on the first load; the list is created only when none exists
        // yet, so a later call keeps its rows.
        pageindex = 0;
        if (list == null) {
            list = new ArrayList();
        }
        listview = findViewById(R.id.classify_auth_listview);
        adapter = new MyAdapter();
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Ignores taps while the list is empty, and a negative position is clamped to the
                // first row before indexing.
                if (list == null || list.size() == 0) {
                    return;
                }
                Log.e("TAG", "position=" + position);
                if (position < 0)
                    position = 0;
                ClassifyAuthInfoModel model = list.get(position);
                // Opens the requesting user's page, passing their id, a fixed type of 1 and their
                // nickname as the title.
                Intent intent = new Intent(ClassifyAuthRequestActivity.this, UserLangActivity.class);
                intent.putExtra("userid", model.getUserid());
                intent.putExtra("type", 1);
                intent.putExtra("title", model.getNickname());
                startActivity(intent);
            }
        });

        mRefreshLayout = findViewById(R.id.refreshLayout);
        // The header can be dragged sideways; the footer stays fixed behind the content while
        // loading more; colours come from the current app theme.
        mRefreshLayout.setRefreshHeader(new BezierRadarHeader(this).setEnableHorizontalDrag(true));
        mRefreshLayout.setRefreshFooter(new ClassicsFooter(this).setSpinnerStyle(SpinnerStyle.FixedBehind));
        mRefreshLayout.setPrimaryColors(AppThemeUtils.getInstance().getRefreshBackgroundColor(),
                AppThemeUtils.getInstance().getRefreshAccessColor());
        mRefreshLayout.setEnableRefresh(true);
        mRefreshLayout.setEnableLoadMore(true);

        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pulling down always starts again from page 0, and getData then clears the list
                // before it adds the new rows.
                pageindex = 0;
                getData();
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Load-more leaves pageindex as it is, so getData requests the page after the last
                // one received.
                getData();
            }
        });

        // Starts a refresh after a 100 ms delay with a 300 ms animation and drag rate 1; with
        // animationOnly false it also fires the refresh listener above, so the first load runs
        // through getData.
        mRefreshLayout.autoRefresh(100, 300, 1f, false);
    }

    /**
     * Fetches one page for the current filter and merges it into list; the refresh layout's state
     * at reply time decides whether the page is appended or replaces the list.
     */
    private void getData() {
        if (listview == null)
            return;
        // The request is started off the UI thread; every reply branch moves its view and list
        // work back with runOnUiThread.
        new Thread() {
            @Override
            public void run() {
                super.run();
                Map map = new HashMap();
                map.put("token", CommonUtils.formatString(CustomApplication.loginModel.getToken()));
                // pageindex is read here on the worker thread when the request is built, and it is
                // changed only later on the UI thread after a reply.
                map.put("pageIndex", "" + pageindex);
                map.put("pageRecord", "" + Records);
                map.put("dataStatus", "" + orderType);
                HttpsUtils.miniAppDo(map, "weishu/classify/request/list.do", new HttpCallBack() {
                    @Override
                    public void onSuccess(final String data) {
                        final CommonModel commonModel = GsonTools.getCommonModel(data);
                        // A flag of "1" marks success; any other flag is shown to the user through
                        // showTip and leaves list and pageindex unchanged.
                        if (commonModel.getFlag().equals("1")) {
                            final List l = GsonTools.getClassifyAuthInfoModel(data);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Loading means the footer started this call, so the page is
                                    // appended; any other state is a pull refresh, so the old rows
                                    // are cleared first. For example, after three pages (36 rows),
                                    // a refresh clears them and shows at most the first 12 again.
                                    if (mRefreshLayout.getState() == RefreshState.Loading) {
                                        mRefreshLayout.finishLoadMore();
                                    } else {
                                        list.clear();
                                        mRefreshLayout.finishRefresh();
                                    }

                                    // A null or empty page turns load-more off; any non-empty page
                                    // keeps it on, so loading stops only when the server returns
                                    // no rows.
                                    if (l != null && l.size() > 0) {
                                        if (l.size() >= 1) {
                                            mRefreshLayout.setEnableLoadMore(true);
                                        } else {
                                            mRefreshLayout.setEnableLoadMore(false);
                                        }
                                        list.addAll(l);
                                    } else {
                                        mRefreshLayout.setEnableLoadMore(false);
                                    }
                                    // For example, a reply to page 0 sets pageindex to 1, so the
                                    // next load-more asks for page 1.
                                    pageindex++;
                                    adapter.notifyDataSetChanged();

                                }
                            });
                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // On a failure flag only the active indicator is stopped; the
                                    // rows already shown stay as they were.
                                    if (mRefreshLayout.getState() == RefreshState.Loading) {
                                        mRefreshLayout.finishLoadMore();
                                    } else {
                                        mRefreshLayout.finishRefresh();
                                    }
                                    CustomApplication.showTip(commonModel, ClassifyAuthRequestActivity.this);
                                }
                            });

                        }
                    }

                    @Override
                    public void onError(String error) {
                        // Network errors only end the spinner, with no message, and leave
                        // pageindex unchanged so the same page can be asked for again.
                        runOnUiThread(new Runnable() {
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
     * The right-hand view of the top bar is hidden in onCreate, so this handler has nothing to do.
     */
    @Override
    public void onRightClick() {

    }

    @Override
    public void onBackClick() {
        finish();
    }

    /**
     * Shows the status filter as an action sheet; picking an item sets the filter, updates the
     * label and reloads from page 0.
     */
    private void showMenu() {
        if (nameList == null) {
            nameList = new ArrayList<String>();
            nameList.add("未同意");
            nameList.add("已同意");
            nameList.add("已拒绝");
        }

        // Back does not close the sheet, but touching outside it does.
        ActionSheetDialog mdialog = new ActionSheetDialog(this).builder().setTitle("请选择").setCancelable(false).setCanceledOnTouchOutside(true);
        for (final String name : nameList) {
            mdialog.addSheetItem(name, null, new ActionSheetDialog.OnSheetItemClickListener() {
                @Override
                public void onClick(int which) {
                    // Only positive positions are handled, and an item maps to nameList[which -
                    // 1], so the first label is expected to arrive as 1; selecting it sets
                    // orderType to 0.
                    if (which > 0) {

                        String selectItemTitleName = nameList.get(which - 1);
                        orderType = which - 1;
                        ordertype.setText(selectItemTitleName);
                        if (mRefreshLayout != null) {
                            Log.e("TAG", "进来获取数据了刷新界面");
                            pageindex = 0;
                            // autoRefresh goes through the refresh listener, which resets
                            // pageindex again and calls getData with the new orderType.
                            mRefreshLayout.autoRefresh(100, 300, 1f, false);
                        }
                    }
                }
            });
        }
        mdialog.show();
    }

    /**
     * Reads the activity's list directly, so every change to it must be followed by
     * notifyDataSetChanged on the UI thread.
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
         * Rows are recycled, so every view in the row is set again each time; nothing from an
         * earlier position may be left to chance.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(ClassifyAuthRequestActivity.this, R.layout.classify_auth_item, null);
            }
            ImageView lang_circle_header = (ImageView) convertView.findViewById(R.id.lang_circle_header);
            ImageView private_icon = (ImageView) convertView.findViewById(R.id.private_icon);
            TextView lang_circle_nickname = (TextView) convertView.findViewById(R.id.lang_circle_nickname);
            final Button lang_circle_care = (Button) convertView.findViewById(R.id.lang_circle_care);
            TextView detail = (TextView) convertView.findViewById(R.id.detail);
            final ClassifyAuthInfoModel model = list.get(position);
            try {
                // Avatar is loaded as a circle without a fade; any exception from the load is
                // reported through uploadError instead of breaking the list.
                Glide.with(ClassifyAuthRequestActivity.this).load(model.getHeader())
                        .transform(new CircleTransform(ClassifyAuthRequestActivity.this)).dontAnimate().into(lang_circle_header);
            } catch (Exception e) {
                LangPublishActivity.uploadError("分类授权列表加载图片报错：" + e.getLocalizedMessage());
            }
            private_icon.setVisibility(View.GONE);
            lang_circle_nickname.setText(model.getNickname());
            // The nickname gets the normal theme colour first and switches to the member colour
            // only when the model has a member icon.
            lang_circle_nickname.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
            if (!CommonUtils.isEmpty(model.getMemberIcon())) {
                lang_circle_nickname.setTextColor(AppThemeUtils.getInstance().getMemberNicknameColor());
            }

            // The row position is stored on the button as its tag, and the click handler reads the
            // tag, so a recycled button acts on the row it now shows.
            lang_circle_care.setTag(position);
            lang_circle_care.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickCare((Integer) v.getTag());
                }
            });
            lang_circle_care.setVisibility(View.VISIBLE);
            // Grey is the default text colour; status 0 changes it to blue with the "agree" label,
            // while 1 and 2 keep grey and show "agreed" or "rejected".
            lang_circle_care.setTextColor(Color.parseColor("#C0C0C0"));
            if (model.getAuthStatus() == 0) {
                lang_circle_care.setText("同意");
                lang_circle_care.setTextColor(Color.parseColor("#87cefa"));
            } else if (model.getAuthStatus() == 1) {
                lang_circle_care.setText("已同意");
            } else if (model.getAuthStatus() == 2) {
                lang_circle_care.setText("已拒绝");
            }

            detail.setText(model.getAuthText());

            ImageView lang_member_icon = convertView.findViewById(R.id.lang_member_icon);
            if (!CommonUtils.isEmpty(model.getMemberIcon())) {
                lang_member_icon.setVisibility(View.VISIBLE);
                try {
                    Glide.with(ClassifyAuthRequestActivity.this).load(model.getMemberIcon()).diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                            .fitCenter().centerCrop().into(lang_member_icon);
                } catch (Exception e) {
                    LangPublishActivity.uploadError("智慧排行点赞列表加载图片报错：" + e.getLocalizedMessage());
                }
            } else {
                lang_member_icon.setVisibility(View.INVISIBLE); //这里INVISIBLE和默认VISIBLE 占位有区别
            }

            return convertView;
        }
    }

    /**
     * Asks the user to confirm a status change for one request, posts it and, on success, updates
     * the row locally without reloading the page. It does nothing on an empty list and sends users
     * who are not logged in to the login screen.
     */
    private void onClickCare(int position) {
        if (list == null || list.size() == 0) {
            return;
        }
        if (!CommonUtils.isLogin()) {
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }
        final ClassifyAuthInfoModel model = list.get(position);
        // The default text asks to agree; status 2 asks to agree after an earlier rejection;
        // status 1 asks to forbid a view that was already agreed.
        String content = "确定同意#" + model.getNickname() + "#查看分类《" + model.getClassifyName() + "》？";
        if (model.getAuthStatus() == 2) {
            content = "你已拒绝#" + model.getNickname() + "#查看分类《" + model.getClassifyName() + "》，确定同意对方查看吗？";
        } else if (model.getAuthStatus() == 1) {
            content = "你已同意#" + model.getNickname() + "#查看分类《" + model.getClassifyName() + "》，确定禁止对方查看吗？";
        }
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setTitle("温馨提示");
        builder.setMessage(content);
        builder.setPositiveButton("确定",
                new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(android.content.DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // A loading dialog covers the request; outside touches are ignored but
                        // back can close it.
                        final KyLoadingBuilder d = new KyLoadingBuilder(ClassifyAuthRequestActivity.this);
                        d.setIcon(R.drawable.loading04);
                        d.setText("正在处理...");
                        d.setOutsideTouchable(false);
                        d.setBackTouchable(true);
                        d.show();
                        Map map = new HashMap();
                        map.put("token", CustomApplication.loginModel.getToken());
                        map.put("dataId", "" + model.getClassifyId());
                        map.put("dataUserId", model.getUserid());
                        // Status 1 sends dataStatus 0 to withdraw, and every other status sends 1
                        // to grant; for example, a row at 2 sends 1.
                        if (model.getAuthStatus() == 1) {
                            map.put("dataStatus", "0");
                        } else {
                            map.put("dataStatus", "1");
                        }

                        HttpsUtils.miniAppDo(map, "weishu/classify/check/auth.do", new HttpCallBack() {
                            @Override
                            public void onSuccess(final String data) {
                                // The reply is handled on the UI thread, which always closes the
                                // loading dialog before the result is checked.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        d.dismiss();
                                        CommonModel commonModel = GsonTools.getCommonModel(data);
                                        if (commonModel.getFlag().equals("1")) {
                                            ToastUtil.show(ClassifyAuthRequestActivity.this, "处理成功");
                                            // Flips the model locally after a success: 0 or 2
                                            // becomes 1, and 1 becomes 2. The row keeps its place
                                            // in the current filtered list until the next refresh.
                                            if (model.getAuthStatus() == 0 || model.getAuthStatus() == 2) {
                                                model.setAuthStatus((byte) 1);
                                            } else {
                                                model.setAuthStatus((byte) 2);
                                            }
                                            adapter.notifyDataSetChanged();
                                        } else {
                                            ToastUtil.show(ClassifyAuthRequestActivity.this, commonModel.getMsg());
                                        }
                                    }
                                });
                            }

                            @Override
                            public void onError(String error) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        d.dismiss();
                                        // On a network error the model keeps its old status, so
                                        // the row still shows its earlier label.
                                        ToastUtil.show(ClassifyAuthRequestActivity.this, "提交失败");
                                    }
                                });
                            }
                        });
                    }
                });

        // Cancel only closes the dialog; no request is sent.
        builder.setNegativeButton("取消",
                new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(android.content.DialogInterface dialog,
                                        int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }
}
