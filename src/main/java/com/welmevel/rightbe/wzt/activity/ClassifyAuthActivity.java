/*
 * Shows a paged, pull-to-refresh list of users for one category (dataId) and lets the user grant
 * or revoke their authorization row by row. The mode is set by dataType: 0 lists users who are not
 * yet authorized and each row button adds them, while 1 lists users who are already authorized and
 * each row button removes them. Refresh, load-more and search all go through getData. getData
 * fetches one page on a background thread, then on the UI thread either replaces or appends to the
 * shared list, advances pageindex and notifies MyAdapter. In mode 1 the title bar's add button
 * opens this same activity in mode 0 for a result. That child returns RESULT_OK on back only after
 * a successful change, and the parent then refreshes.
 */
package com.welmevel.rightbe.wzt.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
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
import com.welmevel.rightbe.common.loading.KyLoadingBuilder;
import com.welmevel.rightbe.common.utils.ToastUtil;
import com.welmevel.rightbe.gsonmodel.CircleLangModel;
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
 * Implements the title bar listener so onBackClick and onRightClick receive the bar's events; the
 * list, adapter and paging fields below are shared between the UI thread and the callbacks posted
 * from getData.
 */
public class ClassifyAuthActivity extends AppBaseActivity implements TopBarView.onTitleBarClickListener {

    private TopBarView topbar;   //标题栏
    private RefreshLayout mRefreshLayout;   //刷新控件
    private ListView listview;
    private MyAdapter adapter;
    private List<CircleLangModel> list;     //数据
    /**
     * Page size sent as pageRecord on every list request.
     */
    private static final int Records=12;//每页大小

    /**
     * Chooses both the list endpoint in getData and the action endpoint in onClickCare, plus the
     * title, the add button and each row button's label.
     */
    private int dataType = 0;//0未授权用户列表，1已授权用户列表
    private String dataId = "";//分类dataId
    /**
     * Reset to 0 by the refresh listener and incremented after each successful list response, so
     * the next load-more asks for the following page.
     */
    private int pageindex = 0;//待获取数据的页码。第一页为0。
    private EditText search_edit;
    private Button search_button;
    private String nickname = "";//搜索的字符串

    /**
     * Set after any successful add or remove; it is read only in onBackClick, and only matters in
     * mode 0.
     */
    private boolean isAdd = false;
    private static final int Add_Auth_User_Request = 1111;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_classify_auth);

        // dataId is passed unchanged into both request maps and into the child activity started
        // from the add button.
        dataType = getIntent().getIntExtra("dataType", 0);
        dataId = getIntent().getStringExtra("dataId");

        topbar = (TopBarView) findViewById(R.id.topbar);
        // The right view is hidden by default and shown only in mode 1, where it becomes the
        // add-user button.
        topbar.getRightView().setVisibility(View.GONE);
        topbar.setClickListener(this);
        if (dataType == 0) {
            topbar.getTitleView().setText("新增授权用户");
        } else {
            topbar.getTitleView().setText("已授权用户列表");
            //新增授权用户的点击响应

            topbar.getRightView().setImageResource(R.drawable.whiteadd);
            topbar.getRightView().setVisibility(View.VISIBLE);
            topbar.getRightView().setClickable(true);
            // Opens a mode-0 instance for the same category with a request code, so
            // onActivityResult can reload this list after users are added.
            topbar.getRightView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ClassifyAuthActivity.this, ClassifyAuthActivity.class);
                    intent.putExtra("dataType", 0);
                    intent.putExtra("dataId", dataId);
                    startActivityForResult(intent, Add_Auth_User_Request);
                }
            });
        }

        topbar.getTitleView().setClickable(true);
        // Tapping the title scrolls the list back to its first row; it does nothing when the list
        // is empty.
        topbar.getTitleView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (list != null && list.size() > 0) {
                    listview.setSelection(0);
                }
            }
        });

        search_edit = (EditText) findViewById(R.id.search_edit);
        search_button = (Button) findViewById(R.id.search_button);
        search_button.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
        search_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickSearch(v);
            }
        });

        // The list must exist before setAdapter, because MyAdapter.getCount reads list.size()
        // directly.
        pageindex = 0;
        if (list == null) {
            list = new ArrayList<>();
        }

        listview = (ListView) findViewById(R.id.classify_auth_listview);
        adapter = new MyAdapter();
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Ignores taps while the list is empty, so list.get cannot run on an empty list.
                if (list == null || list.size() == 0) {
                    return;
                }
                Log.e("TAG", "position=" + position);
                if (position < 0) {
                    position = 0;
                }
                // No header views are added to this ListView, so position indexes the data list
                // directly.
                CircleLangModel model = list.get(position);
                //下面要跳转到userlangactivity，传递用户id。
                Intent intent = new Intent(ClassifyAuthActivity.this, UserLangActivity.class);
                intent.putExtra("userid", model.getUserid());
                intent.putExtra("type", 1);
                intent.putExtra("title", model.getNickname());
                startActivity(intent);
            }
        });


        //初始化控件组
        mRefreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);

        //下拉刷新
        mRefreshLayout.setRefreshHeader(new BezierRadarHeader(this).setEnableHorizontalDrag(true));
        mRefreshLayout.setRefreshFooter(new ClassicsFooter(this).setSpinnerStyle(SpinnerStyle.FixedBehind));
        mRefreshLayout.setPrimaryColors(AppThemeUtils.getInstance().getRefreshBackgroundColor(), AppThemeUtils.getInstance().getRefreshAccessColor());
        mRefreshLayout.setEnableRefresh(true);//是否启用下拉刷新功能
        mRefreshLayout.setEnableLoadMore(true);//是否启用上拉加载功能
        //下拉刷新
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Starting from page 0 makes getData treat the response as a refresh and clear the
                // list before adding rows.
                pageindex = 0;
                getData();
            }
        });
        //加载更多
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Leaves pageindex alone: it already points at the next page because the last
                // successful response advanced it.
                getData();
            }
        });
        // Triggers the refresh listener once after a 100 ms delay with a 300 ms animation, so the
        // first page loads through the same path as a manual pull.
        mRefreshLayout.autoRefresh(100, 300, 1.0f, false);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The child returns RESULT_OK only when at least one user was added, so the list reloads
        // only when it has changed.
        if (requestCode == Add_Auth_User_Request) {
            if (resultCode == RESULT_OK) {
                mRefreshLayout.autoRefresh();
            }
        }
    }

    /**
     * Hides the soft keyboard for whichever view currently has focus; it is called before
     * searching and before leaving the screen.
     */
    public void hintKeyBoard() {
        //拿到InputMethodManager
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        //如果window上view获取焦点 && view不为空
        if (imm.isActive() && getCurrentFocus() != null) {
            //拿到view的token 不为空
            if (getCurrentFocus().getWindowToken() != null) {
                //表示软键盘窗口总是隐藏，除非开始时以SHOW_FORCED显示。
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * Returns early if the views are not set up yet. The response handlers tell a load-more from a
     * refresh by the refresh layout's state at the moment of the response, not by pageindex.
     */
    private void getData() {
        if (listview == null) {
            return;
        }
        new Thread() {
            @Override
            public void run() {
                super.run();
                Map<String, String> map = new HashMap<>();
                // The token and the search text go through formatString, while dataId is added as
                // it is.
                map.put("token", CommonUtils.formatString(CustomApplication.loginModel.getToken()));
                map.put("pageIndex", pageindex + "");
                map.put("pageRecord", Records + "");// 每页大小
                map.put("dataId", dataId);// 分类序列号
                map.put("dataContent", CommonUtils.formatString(nickname));// 搜索字符串
                String url = "";
                // The endpoint is chosen by mode: the unauth list for mode 0 and the auth list for
                // mode 1.
                if (dataType == 0) {
                    url = "weishu/classify/unauth/user/list.do";
                } else {
                    url = "weishu/classify/auth/user/list.do";
                }
                HttpsUtils.miniAppDo(map, url, new HttpCallBack() {
                    @Override
                    public void onSuccess(String data) {
                        CommonModel commonModel = GsonTools.getCommonModel(data);
                        // A flag of "1" marks success; any other flag leaves the list and
                        // pageindex unchanged and only shows the server's tip.
                        if (commonModel.getFlag().equals("1")) {
                            //说明获取数据成功
                            final List<CircleLangModel> circleLangList = GsonTools.getCircleLangModel(data);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Loading means a load-more, so new rows are appended;
                                    // otherwise it is a refresh, so the old rows are cleared
                                    // first.
                                    if (mRefreshLayout.getState() == RefreshState.Loading) {
                                        mRefreshLayout.finishLoadMore();
                                    } else {
                                        list.clear();
                                        mRefreshLayout.finishRefresh();
                                    }
                                    // An empty page turns load-more off so the footer stops
                                    // asking. A later refresh that returns rows turns it back on.
                                    if (circleLangList != null && circleLangList.size() > 0) {
                                        if (circleLangList.size() >= 1) {
                                            mRefreshLayout.setEnableLoadMore(true);
                                        } else {
                                            mRefreshLayout.setEnableLoadMore(false);
                                        }
                                        list.addAll(circleLangList);
                                    } else {
                                        mRefreshLayout.setEnableLoadMore(false);
                                    }
                                    // Advances even after an empty page. For example, a refresh
                                    // that returns 12 rows moves pageindex from 0 to 1, and the
                                    // next load-more then asks for page 1.
                                    pageindex++;
                                    adapter.notifyDataSetChanged();
                                }
                            });

                        } else {
                            // On a failed flag only the spinner is stopped, so the next load-more
                            // asks for the same page again.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (mRefreshLayout.getState() == RefreshState.Loading) {
                                        mRefreshLayout.finishLoadMore();
                                    } else {
                                        mRefreshLayout.finishRefresh();
                                    }
                                    CustomApplication.showTip(commonModel, ClassifyAuthActivity.this);
                                }
                            });
                        }
                    }

                    @Override
                    public void onError(String error) {
                        // A network error just stops whichever spinner is running; the list,
                        // pageindex and the load-more setting stay as they were.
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
     * Hides the keyboard and finishes without setting a result, unlike onBackClick.
     */
    public void onClickBack(View view) {
        hintKeyBoard();
        finish();
    }

    @Override
    public void onBackClick() {
        hintKeyBoard();
        // Reports a change to the parent only in mode 0 and only after at least one successful
        // action in onClickCare.
        if (isAdd && dataType == 0) {
            setResult(RESULT_OK);
        }
        finish();
    }

    /**
     * Left empty because the right view gets its own click listener in onCreate.
     */
    @Override
    public void onRightClick() {

    }

    public void onClickSearch(View view) {
        hintKeyBoard();
        // The text is stored in nickname, and every later getData call uses it, including
        // load-more, until the next search. Refreshing resets the page so results start from page
        // 0.
        nickname = search_edit.getText().toString();
        if (mRefreshLayout != null) {
            Log.e("TAG", "进来获取数据了刷新界面");
            mRefreshLayout.autoRefresh(100, 300, 1.0f, false);
        }
    }


    //新增或移除用户授权
    private void onClickCare(int position) {
        // Requires a logged-in user, otherwise it opens the login screen. It then shows a blocking
        // dialog, posts an add or remove request for the row's user, and on success drops that row
        // from the list instead of reloading the page.
        if (list == null || list.size() == 0) {
            return;
        }
        if (!CommonUtils.isLogin()) {
            startActivity(new Intent(ClassifyAuthActivity.this, LoginActivity.class));
            return;
        }
        // The row's model is captured before the async call, so the later removal targets this
        // object even if positions shift meanwhile.
        final CircleLangModel model = list.get(position);

        final KyLoadingBuilder loadingDialog = new KyLoadingBuilder(this);
        loadingDialog.setIcon(R.drawable.loading04);
        loadingDialog.setText("正在处理...");
        loadingDialog.setOutsideTouchable(false);
        // The dialog can be closed with back but not by touching outside it.
        loadingDialog.setBackTouchable(true);
        loadingDialog.show();

        HashMap<String, String> map = new HashMap<>();
        // The token is put in here without formatString, unlike in getData.
        map.put("token", CustomApplication.loginModel.getToken());
        map.put("dataId", dataId);
        map.put("dataUserId", model.getUserid());
        String url = "";
        // Same mode-to-action mapping as the row labels: mode 1 removes and any other mode adds.
        if (dataType == 1) {
            url = "weishu/classify/remove/auth.do";
        } else {
            url = "weishu/classify/add/auth.do";
        }
        HttpsUtils.miniAppDo(map, url, new HttpCallBack() {
            @Override
            public void onSuccess(final String data) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The dialog is dismissed before the flag is checked, so it closes on both
                        // the success and failure paths.
                        loadingDialog.dismiss();
                        CommonModel commonModel = GsonTools.getCommonModel(data);
                        if (commonModel.getFlag().equals("1")) {
                            //操作成功
                            isAdd = true;
                            ToastUtil.show(ClassifyAuthActivity.this, "处理成功");
                            // Removed by object rather than index; the user no longer belongs in
                            // this mode's list once the change succeeds.
                            list.remove(model);
                            adapter.notifyDataSetChanged();
                        } else {
                            ToastUtil.show(ClassifyAuthActivity.this, commonModel.getMsg());
                        }
                    }
                });
            }

            @Override
            public void onError(String error) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingDialog.dismiss();
                        ToastUtil.show(ClassifyAuthActivity.this, "处理失败");
                    }
                });
            }
        });
    }

    /**
     * Renders the activity's list directly with no copy, so every change to the list is followed
     * by notifyDataSetChanged on the UI thread.
     */
    private class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int arg0) {
            return list.get(arg0);
        }

        @Override
        public long getItemId(int position) {
            // Uses the row position as the item id.
            return position;
        }

        @Override
        public boolean isEnabled(int position) {
            return super.isEnabled(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled, so every view below is set on each call, including both branches
            // of each visibility, so no values carry over from another user.
            if (convertView == null) {
                convertView = View.inflate(ClassifyAuthActivity.this, R.layout.lang_circle_item, null);
            }
            ImageView icon = (ImageView) convertView.findViewById(R.id.lang_circle_header);
            ImageView lockImageView = (ImageView) convertView.findViewById(R.id.private_icon);
            TextView nickname = (TextView) convertView.findViewById(R.id.lang_circle_nickname);
            Button care = (Button) convertView.findViewById(R.id.lang_circle_care);
            TextView smart_value = (TextView) convertView.findViewById(R.id.lang_circle_smart_value);
            TextView count = (TextView) convertView.findViewById(R.id.lang_circle_count);
            TextView comment = (TextView) convertView.findViewById(R.id.lang_comment_count);
            TextView care_count = (TextView) convertView.findViewById(R.id.lang_circle_care_count);

            CircleLangModel model = list.get(position);
            nickname.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
            // Rows for users with a member icon override the default nickname colour.
            if (!CommonUtils.isEmpty(model.getMemberIcon())) {
                nickname.setTextColor(AppThemeUtils.getInstance().getMemberNicknameColor());
            }
            // Image load exceptions are caught and reported through uploadError, so one bad image
            // does not break the row.
            try {
                Glide.with(ClassifyAuthActivity.this).load(model.getHeader()).transform(new CircleTransform(ClassifyAuthActivity.this)).dontAnimate().into(icon);
            } catch (Exception e) {
                LangPublishActivity.uploadError("分类授权列表加载图片报错：" + e.getLocalizedMessage());
            }
            if (!CommonUtils.isEmpty(model.getPrivateIcon())) {
                lockImageView.setVisibility(View.VISIBLE);
                //说明是只对个人可见。显示特殊的标识。
                try {
                    Glide.with(ClassifyAuthActivity.this).load(model.getPrivateIcon()).transform(new CircleTransform(ClassifyAuthActivity.this)).dontAnimate().into(lockImageView);
                } catch (Exception e) {
                    LangPublishActivity.uploadError("分类授权列表加载图片报错：" + e.getLocalizedMessage());
                }
            } else {
                lockImageView.setVisibility(View.GONE);
            }
            nickname.setText(model.getNickname());
            // The tag carries the current position, and the listener reads it at click time, so a
            // recycled row acts on the user it now shows.
            care.setTag(position);
            // The button's label and colour follow the mode, matching the endpoint onClickCare
            // will call.
            if (dataType == 0) {
                care.setTextColor(Color.parseColor("#87cefa"));
                care.setText("新增");
            } else {
                care.setTextColor(Color.parseColor("#FC6E51"));
                care.setText("移除");
            }
            care.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickCare((int) v.getTag());
                }
            });
            smart_value.setText(CommonUtils.getDisplayCount(model.getLevel()) + "");
            // Shows langcount minus lifecount. For example, 20 and 5 display as "15".
            count.setText((model.getLangcount()-model.getLifecount()) + "");
            comment.setText(model.getWeishucount() + "");
            care_count.setText(model.getFanscount() + "");
            // 会员图标不为空 说明是会员 显示会员图标
            ImageView vip = (ImageView) convertView.findViewById(R.id.lang_member_icon);
            // The member badge becomes INVISIBLE rather than GONE, so it keeps its space in the
            // layout, while the lock icon above uses GONE.
            if (!CommonUtils.isEmpty(model.getMemberIcon())) {
                vip.setVisibility(View.VISIBLE);
                try {
                    Glide.with(ClassifyAuthActivity.this).load(model.getMemberIcon())
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                            .fitCenter()
                            .centerCrop()
                            .into(vip);
                } catch (Exception e) {
                    LangPublishActivity.uploadError("智慧排行点赞列表加载图片报错：" + e.getLocalizedMessage());
                }
            } else {
                vip.setVisibility(View.INVISIBLE);
            }
            return convertView;
        }

    }
}
