/*
 * Shows a paged list of users from the miniapp/langappid/langrange.do endpoint, filtered by the
 * nickname typed in the search box. A pull-to-refresh resets pageindex to 0, and load-more
 * requests the next page. Both run getData, which builds the request on a background thread and
 * posts every change to the list and views back to the UI thread. On the first empty load, the
 * cached first page stored under "CircleData" is shown before the network answers. Tapping a row
 * opens that user's UserLangActivity, and the follow button marks the row at once and then posts
 * to addcare.do.
 */
package com.welmevel.rightbe.lang.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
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
import com.welmevel.rightbe.Adv.model.SPManageUtils;
import com.welmevel.rightbe.CustomApplication;
import com.welmevel.rightbe.R;
import com.welmevel.rightbe.common.AppThemeUtils;
import com.welmevel.rightbe.common.CircleTransform;
import com.welmevel.rightbe.common.CommonUtils;
import com.welmevel.rightbe.common.GsonTools;
import com.welmevel.rightbe.common.activity.AppBaseActivity;
import com.welmevel.rightbe.gsonmodel.CircleLangModel;
import com.welmevel.rightbe.gsonmodel.CommonModel;
import com.welmevel.rightbe.https.HttpCallBack;
import com.welmevel.rightbe.https.HttpsUtils;
import com.welmevel.rightbe.login.LoginActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CircleActivity extends AppBaseActivity {
    private RefreshLayout mRefreshLayout;
    /**
     * Zero-based page to request next. It is reset to 0 on refresh and advanced only after a
     * non-empty page has been added.
     */
    private int pageindex = 0;
    /**
     * Page size sent as "pagerecords" with each request.
     */
    private static final int Records = 12;
    /**
     * Backing data for MyAdapter. It is changed only inside runOnUiThread blocks, although the
     * background thread in getData reads its size.
     */
    private List<CircleLangModel> list;
    private MyAdapter adapter;
    private EditText search_edit;
    private ListView listview;
    /**
     * Search filter sent with each request. getData re-reads it from search_edit every time it
     * runs.
     */
    private String nickname = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_circle);
        search_edit = (EditText) findViewById(R.id.search_edit);
        pageindex = 0;
        if (list == null) {
            list = new ArrayList<>();
        }
        listview = (ListView) findViewById(R.id.circle_lang_listview);
        adapter = new MyAdapter();
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Ignores taps while nothing is loaded, since list.get would otherwise throw on an
                // empty list.
                if (list == null || list.size() == 0) {
                    return;
                }
                ///列表点击
                Log.e("TAG", "position=" + position);
                if (position < 0) {
                    position = 0;
                }

                // The ListView has no header rows added here, so position maps straight onto the
                // list index.
                CircleLangModel circleLangModel = list.get(position);
                Intent intent = new Intent(CircleActivity.this, UserLangActivity.class);
                intent.putExtra("userid", circleLangModel.getUserid());
                // The user screen receives the row's userid, the fixed type 1, and the nickname as
                // its title.
                intent.putExtra("type", 1);
                intent.putExtra("title", circleLangModel.getNickname());
                CircleActivity.this.startActivity(intent);
            }
        });

        listview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Hides the soft keyboard as soon as the user starts dragging or flinging the
                // list, so it does not cover the rows.
                if (scrollState == SCROLL_STATE_FLING || scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                    hintKeyBoard();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        //刷新控件
        mRefreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        //设置 Header 为 贝塞尔雷达 样式
        mRefreshLayout.setRefreshHeader(new BezierRadarHeader(this).setEnableHorizontalDrag(true));
        //设置 Footer 为 经典 样式
        mRefreshLayout.setRefreshFooter(new ClassicsFooter(this).setSpinnerStyle(SpinnerStyle.FixedBehind));

        mRefreshLayout.setPrimaryColors(AppThemeUtils.getInstance().getRefreshBackgroundColor(), AppThemeUtils.getInstance().getRefreshAccessColor());

        mRefreshLayout.setEnableRefresh(true);
        mRefreshLayout.setEnableLoadMore(true);

        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A refresh always restarts from page 0. Load-more below keeps the current
                // pageindex, which already points at the next unseen page.
                pageindex = 0;
                getData();
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                getData();
            }
        });
        // Starts a refresh after a 100 ms delay. Because animationOnly is false, the refresh
        // listener fires, so the first load follows the same path as a manual pull.
        mRefreshLayout.autoRefresh(100, 300, 1f, false);//第一次进入触发自动刷新

        search_edit.setHintTextColor(AppThemeUtils.getInstance().getSearchLightTextColor());
        search_edit.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());

        ((RelativeLayout) findViewById(R.id.lang_search_layout)).setBackgroundColor(AppThemeUtils.getInstance().getMainColor());
        ((RelativeLayout) findViewById(R.id.search_top)).setBackgroundColor(AppThemeUtils.getInstance().getSearchBgColor());
        ((RelativeLayout) findViewById(R.id.search_shape_layout)).setBackgroundResource(AppThemeUtils.getInstance().getSearchBackground());
        listview.setBackgroundColor(AppThemeUtils.getInstance().getBackgroundColor());
    }

    /**
     * 隐藏键盘
     */
    public void hintKeyBoard() {
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        // Hides the keyboard only when the input method is active and a focused view with a window
        // token exists. This avoids a NullPointerException when nothing has focus.
        if (inputManager.isActive() && getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
            inputManager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Runs one page request for the current pageindex and nickname. The outcome is told apart by
     * the refresh layout's state: a Loading state means a load-more is in progress, so new rows
     * are appended; any other state is treated as a refresh, so the list is cleared first.
     */
    private void getData() {
        // Returns early if the views have not been set up yet.
        if (listview == null) {
            return;
        }
        hintKeyBoard();

        // The nickname is read on the UI thread before the worker starts, so the background thread
        // never touches the EditText.
        if (search_edit != null) {
            if (search_edit.getText() != null) {
                nickname = search_edit.getText().toString();
            } else {
                nickname = "";
            }
        }

        new Thread() {
            @Override
            public void run() {
                super.run();
                // The cache is used only on the very first load, when nothing is shown and the
                // page is 0. A later refresh with rows already on screen skips it.
                if (list.size() == 0 && pageindex == 0) {
                    //先加载一遍缓存
                    String circleData = SPManageUtils.getInstance(CustomApplication.mContext).getSPString("CircleData","");
                    if (!CommonUtils.isEmpty(circleData)) {
                        //开始解析缓存数据
                        final List<CircleLangModel> circleLangModel = GsonTools.getCircleLangModel(circleData);

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Cached rows are appended for display only. When the network
                                // answer arrives in the refresh state, the list is cleared, so
                                // they are replaced rather than duplicated.
                                if (circleLangModel != null && circleLangModel.size() > 0) {
                                    list.addAll(circleLangModel);
                                }
                                adapter.notifyDataSetChanged();
                            }
                        });
                    }
                }


                HashMap<String, String> map = new HashMap<>();
                map.put("token", CommonUtils.formatString(CustomApplication.loginModel.getToken()));
                // pageindex is read here at request time, so a refresh that set it to 0 sends page
                // 0.
                map.put("pageindex", "" + pageindex);
                map.put("pagerecords", "" + Records);
                map.put("nickname", CommonUtils.formatString(nickname));

                HttpsUtils.miniAppDo(map, "miniapp/langappid/langrange.do", new HttpCallBack() {
                    @Override
                    public void onSuccess(String data) {
                        final CommonModel commonModel = GsonTools.getCommonModel(data);
                        // A flag of "1" means success. Any other flag stops the running indicator
                        // and shows the server's message through showTip.
                        if (commonModel.getFlag().equals("1")) {
                            final List<CircleLangModel> circleLangModel = GsonTools.getCircleLangModel(data);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Example: a refresh clears the list and adds page 0, for
                                    // instance 12 rows; a later load-more, while the footer is
                                    // Loading, keeps those 12 and appends page 1.
                                    if (mRefreshLayout.getState() == RefreshState.Loading) {
                                        mRefreshLayout.finishLoadMore();
                                    } else {
                                        list.clear();
                                        mRefreshLayout.finishRefresh();
                                    }

                                    if (circleLangModel != null && circleLangModel.size() > 0){
                                        if (pageindex==0){
                                            //缓存数据
                                            SPManageUtils.getInstance(CustomApplication.mContext).putSPString("CircleData",data);
                                        }
                                        if (circleLangModel.size() >= 1) {
                                            mRefreshLayout.setEnableLoadMore(true);
                                        } else {
                                            mRefreshLayout.setEnableLoadMore(false);
                                        }
                                        //追加数据
                                        list.addAll(circleLangModel);
                                    }else{
                                        // An empty page turns off load-more so the footer stops
                                        // asking for more. A later response that has rows turns it
                                        // back on.
                                        mRefreshLayout.setEnableLoadMore(false);
                                    }
                                    adapter.notifyDataSetChanged();
                                    if (pageindex == 0 && circleLangModel != null && circleLangModel.size() > 0) {
                                        // After a fresh first page, the list scrolls back to the
                                        // top so the new results are visible from the start.
                                        listview.setSelection(0);
                                    }

                                    // The page advances only when rows arrived. For example, after
                                    // page 0 returns rows, the next load-more sends pageindex 1;
                                    // after an empty page, the index stays where it was.
                                    if(circleLangModel != null && circleLangModel.size() > 0){
                                        pageindex++;
                                    }
                                }
                            });
                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // On a failure flag, only the running indicator is stopped;
                                    // the rows already shown are kept.
                                    if (mRefreshLayout.getState() == RefreshState.Loading) {
                                        mRefreshLayout.finishLoadMore();
                                    } else {
                                        mRefreshLayout.finishRefresh();
                                    }
                                    CustomApplication.showTip(commonModel, CircleActivity.this);
                                }
                            });
                        }
                    }

                    @Override
                    public void onError(String data) {
                        // A network error just stops the indicator. No message is shown, and the
                        // list and pageindex are left unchanged.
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
     * Adapter that reads the activity's list directly, so every change to the list must be
     * followed by notifyDataSetChanged on the UI thread.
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

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            if (view == null) {
                // A row layout is inflated only when no recycled view is offered. Every field
                // below is rebound on each call, so a reused view carries no data from its
                // previous row.
                view = View.inflate(CircleActivity.this, R.layout.lang_circle_item, null);
            }
            ImageView lang_circle_header = (ImageView) view.findViewById(R.id.lang_circle_header);
            ImageView private_icon = (ImageView) view.findViewById(R.id.private_icon);
            TextView lang_circle_nickname = (TextView) view.findViewById(R.id.lang_circle_nickname);
            Button lang_circle_care = (Button) view.findViewById(R.id.lang_circle_care);
            TextView lang_circle_smart_value = (TextView) view.findViewById(R.id.lang_circle_smart_value);
            TextView lang_circle_count = (TextView) view.findViewById(R.id.lang_circle_count);
            TextView lang_comment_count = (TextView) view.findViewById(R.id.lang_comment_count);
            TextView lang_circle_care_count = (TextView) view.findViewById(R.id.lang_circle_care_count);

            CircleLangModel circleLangModel = list.get(position);
            Glide.with(CircleActivity.this).load(circleLangModel.getHeader()).transform(new CircleTransform(CircleActivity.this)).dontAnimate().into(lang_circle_header);

            if (!CommonUtils.isEmpty(circleLangModel.getPrivateIcon())) {
                private_icon.setVisibility(View.VISIBLE);
                Glide.with(CircleActivity.this).load(circleLangModel.getPrivateIcon()).transform(new CircleTransform(CircleActivity.this)).dontAnimate().into(private_icon);
            } else {
                private_icon.setVisibility(View.GONE);
            }

            lang_circle_nickname.setText(circleLangModel.getNickname());
            // The row position is stored as the button's tag so the shared click logic can find
            // the right entry; the listener is re-attached on every bind.
            lang_circle_care.setTag(position);
            if (circleLangModel.iscare()) {
                // INVISIBLE rather than GONE keeps the row layout the same whether or not the user
                // is already followed.
                lang_circle_care.setVisibility(View.INVISIBLE);
            } else {
                lang_circle_care.setVisibility(View.VISIBLE);
                lang_circle_care.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int tag = (int) v.getTag();
                        onClickCare(tag);
                    }
                });
            }
            //设置智慧值
            lang_circle_smart_value.setText("" + CommonUtils.getDisplayCount(circleLangModel.getLevel()));
            //文案数
            lang_circle_count.setText("" + (circleLangModel.getLangcount() - circleLangModel.getLifecount()));
            lang_comment_count.setText("" + circleLangModel.getWeishucount());
            //关注数
            lang_circle_care_count.setText("" + circleLangModel.getFanscount());

            RelativeLayout lang_circle_item_layout = (RelativeLayout) view.findViewById(R.id.lang_circle_item_layout);
            lang_circle_item_layout.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());
            //分割线
            LinearLayout lang_circle_line = (LinearLayout) view.findViewById(R.id.lang_circle_line);
            lang_circle_line.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());
            //昵称
            lang_circle_nickname.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
            if (!CommonUtils.isEmpty(circleLangModel.getMemberIcon())) {
                lang_circle_nickname.setTextColor(AppThemeUtils.getInstance().getMemberNicknameColor());
            }

            ImageView lang_member_icon = (ImageView) view.findViewById(R.id.lang_member_icon);
            if (!CommonUtils.isEmpty(circleLangModel.getMemberIcon())) {
                lang_member_icon.setVisibility(View.VISIBLE);

                //Glide加载会员图标
                try {
                    // Any exception from the image load is caught and sent through
                    // LangPublishActivity.uploadError rather than breaking the row's binding.
                    Glide.with(CircleActivity.this)
                            .load(circleLangModel.getMemberIcon())
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                            .fitCenter()
                        .centerCrop()
                        .into(lang_member_icon);
                }catch (Exception ex){
                    LangPublishActivity.uploadError("智慧排行点赞列表加载图片报错："+ ex.getLocalizedMessage());
                }
            } else {
                //占位使用
                lang_member_icon.setVisibility(View.INVISIBLE);
            }
            return view;
        }
    }

    public void onClickBack(View view) {
        // The keyboard is hidden before finishing so it does not stay open over the previous
        // screen.
        hintKeyBoard();
        finish();
    }

    public void onClickSearch(View view) {
        hintKeyBoard();
        nickname = search_edit.getText().toString();
        if (mRefreshLayout != null) {
            Log.e("TAG", "进来获取数据了刷新界面");
            // Starts a refresh that resets pageindex to 0 and runs getData, which reads the search
            // text again as the new filter.
            mRefreshLayout.autoRefresh(100, 300, 1f, false);
        }

    }


    /**
     * 关注
     */
    private void onClickCare(int tag) {
        // tag is the list index set in getView; an empty list means there is no row to act on.
        if (list == null || list.size() == 0) {
            return;
        }

        // Users who are not logged in are sent to LoginActivity, and no request is made.
        if (!CommonUtils.isLogin()) {
            startActivity(new Intent(CircleActivity.this, LoginActivity.class));
            return;
        }

        CircleLangModel circleLangModel = list.get(tag);

        // Returns early for a row that is already followed, so each user gets at most one follow
        // request from this list.
        if (circleLangModel.iscare()) {
            return;
        }

        // The row is marked as followed and redrawn before the request is sent. Neither callback
        // changes it, so the button stays hidden whatever the server answers.
        circleLangModel.setIscare(true);
        list.set(tag, circleLangModel);
        adapter.notifyDataSetChanged();
        HashMap<String, String> map = new HashMap<>();
        map.put("token", CustomApplication.loginModel.getToken());
        map.put("authorid", circleLangModel.getUserid());
        // dataId is sent empty for follows made from this list.
        map.put("dataId", "");


        HttpsUtils.miniAppDo(map, "miniapp/langappid/addcare.do", new HttpCallBack() {
            @Override
            public void onSuccess(String data) {

            }

            @Override
            public void onError(String data) {

            }
        });

    }
}
