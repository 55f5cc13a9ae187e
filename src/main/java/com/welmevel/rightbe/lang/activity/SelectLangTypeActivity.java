/*
 * Lets the user pick a language type from a grouped, expandable list and hands the choice back to
 * the calling screen. After onCreate themes the views, a background thread builds the group names
 * and the child list of each group, fetching classification data over HTTP first when
 * AppCommon.getLangType(1) returns nothing, then appends them on the UI thread. The search button,
 * the keyboard's search action and pull-to-refresh all run onClickSearch, which fills a second
 * pair of lists and sets showSearch. The adapter and the child-click handler read whichever pair
 * showSearch selects, so group i in a names list must match child list i. Confirming the dialog
 * returns the type's id and name with RESULT_OK and finishes.
 */
package com.welmevel.rightbe.lang.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.BezierRadarHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.welmevel.rightbe.CustomApplication;
import com.welmevel.rightbe.R;
import com.welmevel.rightbe.common.AppCommon;
import com.welmevel.rightbe.common.AppThemeUtils;
import com.welmevel.rightbe.common.CommonUtils;
import com.welmevel.rightbe.common.GsonTools;
import com.welmevel.rightbe.common.ScreenUtils;
import com.welmevel.rightbe.common.TopBarView;
import com.welmevel.rightbe.common.activity.AppBaseActivity;
import com.welmevel.rightbe.common.callback.RequestCallback;
import com.welmevel.rightbe.common.customview.CustomDialog;
import com.welmevel.rightbe.common.httpRequest.CommonHttpRequestUttil;
import com.welmevel.rightbe.gsonmodel.LangClassifyModel;
import com.welmevel.rightbe.gsonmodel.LangTypeModel;

import java.util.ArrayList;
import java.util.List;

public class SelectLangTypeActivity extends AppBaseActivity implements TopBarView.onTitleBarClickListener {
    private TopBarView topbar;
    private ExpandableListView exlistlol;//展示组
    private MyBaseExpandableListAdapter myBaseExpandableListAdapter = null;//展示Adapter
    private EditText search_edit;
    private RefreshLayout mRefreshLayout;
    /**
     * Group headers for the default view: entry i names the group whose rows are iData.get(i), so
     * both lists must be filled together and in the same order.
     */
    private ArrayList<LangClassifyModel> gData;
    /**
     * Child rows for each default group, appended on the UI thread by the loader started in
     * onCreate.
     */
    private ArrayList<ArrayList<LangTypeModel>> iData;
    /**
     * Group headers for search results, cleared and refilled by each non-empty search.
     */
    private ArrayList<LangClassifyModel> gSearchData;
    /**
     * Child rows for search results, paired by index with gSearchData in the same way iData pairs
     * with gData.
     */
    private ArrayList<ArrayList<LangTypeModel>> iSearchData;
    /**
     * Chooses which pair of lists the adapter and the click handler read. It becomes true once a
     * non-empty search returns, whether it succeeded or not, and false again when a search is run
     * with empty text.
     */
    private boolean showSearch = false;

    @Override
    public void onBackClick() {
        finish();
    }

    @Override
    public void onRightClick() {

    }

    //关闭键盘事件
    public void hintKeyBoard() {
        //拿到InputMethodManager
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        //输入法处于激活状态 && window上view获取焦点 && view不为空 时隐藏键盘
        if (imm.isActive() && getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
            // HIDE_NOT_ALWAYS hides the keyboard unless it was forced open; the checks above skip
            // the call when no view has focus and there is no window token to pass.
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Hides the keyboard, then either queries with the given text or returns to the default lists.
     * Every path calls finishRefresh, because pull-to-refresh also enters here and its spinner
     * would keep running otherwise.
     */
    private void onClickSearch(String search) {
        hintKeyBoard();
        if (!CommonUtils.isEmpty(search)) {
            // The search text goes to the request together with the flag 1, and the callback
            // receives the raw response and a status code.
            CommonHttpRequestUttil.getLangClassifyInfo(search, 1, new RequestCallback() {
                @Override
                public void onResult(final Object result, int code) {

                    if (code == 200) {
                        // List contents and the adapter must change on the UI thread, so the
                        // update is posted with runOnUiThread whatever thread onResult runs on.
                        SelectLangTypeActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showSearch = true;
                                mRefreshLayout.finishRefresh();
                                // Clears both lists before refilling so that a repeated search
                                // replaces the earlier results instead of adding to them.
                                gSearchData.clear();
                                iSearchData.clear();
                                if (result != null) {
                                    String res = (String) result;
                                    if (!CommonUtils.isEmpty(res)) {
                                        List<LangClassifyModel> data = GsonTools.getLangClassifyModel(res);
                                        if (data != null && data.size() > 0) {
                                            gSearchData.addAll(data);

                                            // The child lists are parsed from the same response
                                            // string as the group names, which keeps group i
                                            // paired with child list i.
                                            ArrayList<ArrayList<LangTypeModel>> l = AppCommon.getAllLangType(res);
                                            if (l != null && l.size() > 0) {
                                                iSearchData.addAll(l);
                                            }
                                        }
                                    }
                                }
                                myBaseExpandableListAdapter.notifyDataSetChanged();
                                // Opens the first result group only when both lists have entries.
                                // For example, one matching classification holding three types
                                // shows those three rows right away.
                                if (gSearchData.size() > 0 && iSearchData.size() > 0) {
                                    exlistlol.expandGroup(0);//展开查找结果
                                }
                            }
                        });
                    } else {
                        // A status other than 200 still switches to search mode, now with empty
                        // lists, so the screen shows no rows instead of the old default data.
                        SelectLangTypeActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showSearch = true;
                                gSearchData.clear();
                                iSearchData.clear();
                                mRefreshLayout.finishRefresh();
                                myBaseExpandableListAdapter.notifyDataSetChanged();
                            }
                        });
                    }
                }
            });


        } else {
            // Empty text sends no request and just switches the adapter back to gData and iData.
            showSearch = false;
            mRefreshLayout.finishRefresh();
            myBaseExpandableListAdapter.notifyDataSetChanged();
            // Checked before collapsing so collapseGroup is not called on an empty list.
            if (gData.size() > 0 && iData.size() > 0) {
                exlistlol.collapseGroup(0);//收起第一组
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);//键盘弹出时平移窗口
        setContentView(R.layout.activity_select_lang_type);
        topbar = (TopBarView) findViewById(R.id.topbar);
        // The right-hand button is hidden, which matches the empty onRightClick.
        topbar.getRightView().setVisibility(View.GONE);
        topbar.setClickListener(SelectLangTypeActivity.this);
        // All four lists are created before the adapter is attached and before the loader thread
        // starts, because both of them dereference these lists.
        gData = new ArrayList<>();
        iData = new ArrayList<>();
        gSearchData = new ArrayList<>();
        iSearchData = new ArrayList<>();
        RelativeLayout select_langtype_layout = (RelativeLayout) findViewById(R.id.select_langtype_layout);
        select_langtype_layout.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());
        RelativeLayout search_top = (RelativeLayout) findViewById(R.id.search_top);
        search_top.setBackgroundColor(AppThemeUtils.getInstance().getSearchBgColor());
        RelativeLayout search_shape_layout = (RelativeLayout) findViewById(R.id.search_shape_layout);
        search_shape_layout.setBackgroundResource(AppThemeUtils.getInstance().getSearchBackground());
        Button search_button = (Button) findViewById(R.id.search_button);
        search_button.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
        search_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming makes whitespace-only input count as empty, which resets to the default
                // list instead of searching.
                String search = search_edit.getText().toString().trim();
                onClickSearch(search);
            }
        });

        search_edit = (EditText) findViewById(R.id.search_edit);
        search_edit.setHintTextColor(AppThemeUtils.getInstance().getSearchLightTextColor());
        search_edit.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
        search_edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning true consumes the keyboard's search action; any other action returns
                // false and gets the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String search = search_edit.getText().toString().trim();
                    onClickSearch(search);
                    return true;
                }
                return false;
            }
        });


        exlistlol = (ExpandableListView) this.findViewById(R.id.exlist_lol);
        exlistlol.setDivider(new ColorDrawable(AppThemeUtils.getInstance().getBackgroundColor()));
        exlistlol.setChildDivider(new ColorDrawable(AppThemeUtils.getInstance().getBackgroundColor()));
        // Converts 1dp to pixels and truncates the result. At density 2.0 the divider is 2px; at
        // 1.5 it is 1px.
        exlistlol.setDividerHeight((int) (1 * ScreenUtils.getScreenDensity(CustomApplication.mContext)));

        myBaseExpandableListAdapter = new MyBaseExpandableListAdapter();
        exlistlol.setAdapter(myBaseExpandableListAdapter);
        // Picks the model from the same list pair the adapter used to draw the row, so the tapped
        // row and the chosen model match. Returning true marks the click as handled.
        exlistlol.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                final LangTypeModel langTypeModel;
                if (showSearch) {
                    langTypeModel = iSearchData.get(groupPosition).get(childPosition);
                } else {
                    langTypeModel = iData.get(groupPosition).get(childPosition);
                }
                //弹出确定取消框 进入下一页面
                showAlert(langTypeModel);
                return true;
            }

        });
        exlistlol.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // The keyboard closes only when the user starts dragging or flinging the list, not
                // when scrolling settles.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL || scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
                    //收键盘
                    hintKeyBoard();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        mRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        mRefreshLayout.setRefreshHeader(new BezierRadarHeader(this).setEnableHorizontalDrag(true));
        mRefreshLayout.setRefreshFooter(new ClassicsFooter(this).setSpinnerStyle(SpinnerStyle.FixedBehind));
        mRefreshLayout.setPrimaryColors(AppThemeUtils.getInstance().getRefreshBackgroundColor(), AppThemeUtils.getInstance().getRefreshAccessColor());
        mRefreshLayout.setEnableRefresh(true);//是否启用下拉刷新功能
        // Load-more is switched off again further down, so pull-to-refresh is the only gesture
        // left active.
        mRefreshLayout.setEnableLoadMore(true);//是否启用上拉加载功能
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                //下拉刷新
                String search = search_edit.getText().toString().trim();
                // A refresh re-runs whatever is in the search box; with empty text it just shows
                // the default lists and stops the spinner.
                onClickSearch(search);

            }

        });
        //不启用上拉加载
        mRefreshLayout.setEnableLoadMore(false);
        //启动线程装载数据
        new Thread(new Runnable() {
            @Override
            public void run() {

                // Runs on a worker thread. When getLangType(1) returns null or nothing, the data
                // is first requested with an empty search and the flag 0, and the lists are built
                // only if that request returns 200; any other code leaves both default lists
                // empty.
                List list = AppCommon.getLangType(1);
                if (list == null || list.size() == 0) {
                    CommonHttpRequestUttil.getLangClassifyInfo("", 0, new RequestCallback() {
                        @Override
                        public void onResult(Object result, int code) {
                            if (code == 200) {
                                final ArrayList<LangClassifyModel> gList = new ArrayList<>();
                                final ArrayList<ArrayList<LangTypeModel>> iList = new ArrayList<>();
                                List<LangClassifyModel> list2 = AppCommon.getLangClassify();
                                for (int i = 0; i < list2.size(); i++) {
                                    LangClassifyModel langClassifyModel = list2.get(i);
                                    // Classifications with ids 24 and 14 are left out of the
                                    // groups. The child loop below drops the same two ids, so the
                                    // groups and the child lists stay aligned by index.
                                    if (langClassifyModel.getClassifyId() != 24 && langClassifyModel.getClassifyId() != 14) {
                                        gList.add(langClassifyModel);
                                    }
                                }

                                ArrayList<ArrayList<LangTypeModel>> l = AppCommon.getAllLangType();
                                if (l != null && l.size() > 0) {
                                    for (ArrayList<LangTypeModel> d : l) {
                                        // A child list's classification is read from its first
                                        // entry, so every list returned by getAllLangType must
                                        // have at least one element.
                                        LangTypeModel l2 = d.get(0);
                                        if (l2.getClassifyId() != 24 && l2.getClassifyId() != 14) {
                                            iList.add(d);
                                        }
                                    }
                                }
                                // The lists are built in locals off the UI thread and appended in
                                // one UI-thread step, so the adapter never sees only some of the
                                // groups.
                                SelectLangTypeActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        gData.addAll(gList);
                                        iData.addAll(iList);
                                        myBaseExpandableListAdapter.notifyDataSetChanged();
                                    }
                                });

                            }
                        }
                    });
                } else {
                    // Local data already exists, so the same filtering runs at once without a
                    // request.
                    final ArrayList<LangClassifyModel> gList = new ArrayList<>();
                    final ArrayList<ArrayList<LangTypeModel>> iList = new ArrayList<>();
                    List<LangClassifyModel> list2 = AppCommon.getLangClassify();
                    for (int i = 0; i < list2.size(); i++) {
                        LangClassifyModel langClassifyModel = list2.get(i);
                        if (langClassifyModel.getClassifyId() != 24 && langClassifyModel.getClassifyId() != 14) {
                            gList.add(langClassifyModel);
                        }
                    }
                    ArrayList<ArrayList<LangTypeModel>> l = AppCommon.getAllLangType();
                    if (l != null && l.size() > 0) {
                        for (ArrayList<LangTypeModel> d : l) {
                            LangTypeModel l2 = d.get(0);
                            if (l2.getClassifyId() != 24 && l2.getClassifyId() != 14) {
                                iList.add(d);
                            }
                        }
                    }
                    SelectLangTypeActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            gData.addAll(gList);
                            iData.addAll(iList);
                            myBaseExpandableListAdapter.notifyDataSetChanged();
                        }
                    });
                }
            }
        }).start();

    }

    /**
     * Shows the type's name and content in a confirm dialog. Confirm returns the id under "type"
     * and the name under "typename" with RESULT_OK and closes the screen; cancel only closes the
     * dialog and leaves the list open.
     */
    private void showAlert(final LangTypeModel l) {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setTitle(l.getName());
        builder.setMessage(l.getContent());
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent intent = new Intent();
                intent.putExtra("type", l.getId());
                intent.putExtra("typename", l.getName());
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        builder.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

    //展示组Adapter
    public class MyBaseExpandableListAdapter extends BaseExpandableListAdapter {
        /**
         * Every data accessor in this adapter branches on showSearch, so notifyDataSetChanged must
         * follow any change to the flag or to the lists, as every caller does.
         */
        @Override
        public int getGroupCount() {
            if (showSearch) {
                return gSearchData.size();
            }
            return gData.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            if (showSearch) {
                // The group position indexes the child list directly, so a child list count lower
                // than the group count throws here.
                return iSearchData.get(groupPosition).size();
            }
            return iData.get(groupPosition).size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            if (showSearch) {
                return gSearchData.get(groupPosition);
            }
            return gData.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            if (showSearch) {
                return iSearchData.get(groupPosition).get(childPosition);
            }
            return iData.get(groupPosition).get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            // Ids are plain positions, which change when the lists change; hasStableIds therefore
            // reports false.
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            // Rows are reused, so the title, colors and arrow are set on every call to stop a
            // recycled row from keeping old values.
            if (convertView == null) {
                convertView = View.inflate(SelectLangTypeActivity.this, R.layout.list_group_item, null);
            }
            RelativeLayout group_item = (RelativeLayout) convertView.findViewById(R.id.group_item);
            group_item.setBackgroundColor(AppThemeUtils.getInstance().getBackgroundColor());
            View gas_layout = convertView.findViewById(R.id.gas_layout);
            gas_layout.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());

            TextView tv = (TextView) convertView.findViewById(R.id.title);
            tv.setTextColor(AppThemeUtils.getInstance().getSmallTextColor());
            ImageView iv = (ImageView) convertView.findViewById(R.id.icon);

            if (showSearch) {
                tv.setText(gSearchData.get(groupPosition).getName());
            } else {
                tv.setText(gData.get(groupPosition).getName());
            }

            // The arrow image follows the expanded state passed in by the list.
            if (isExpanded) {
                iv.setImageResource(R.drawable.uppoint);
            } else {
                iv.setImageResource(R.drawable.downpoint);
            }
            return convertView;
        }

        //子项视图
        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Child rows reuse the notification list-item layout, and every field is rewritten
                // on each call.
                convertView = View.inflate(SelectLangTypeActivity.this, R.layout.notify_listview_item, null);
            }
            TextView centerTitle = (TextView) convertView.findViewById(R.id.notify_listview_item_title);
            TextView centerContent = (TextView) convertView.findViewById(R.id.notify_listview_item_time);

            LangTypeModel langTypeModel;
            if (showSearch) {
                langTypeModel = iSearchData.get(groupPosition).get(childPosition);
            } else {
                langTypeModel = iData.get(groupPosition).get(childPosition);
            }
            centerTitle.setText(langTypeModel.getName());
            centerContent.setText(langTypeModel.getContent());


            centerTitle.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
            centerContent.setTextColor(AppThemeUtils.getInstance().getLightTextColor());
            RelativeLayout notify_layout = (RelativeLayout) convertView.findViewById(R.id.notify_layout);
            notify_layout.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());
            ImageView imageView = (ImageView) convertView.findViewById(R.id.notify_listview_item_next);
            // The trailing arrow is hidden, because tapping a row here opens the confirm dialog.
            imageView.setVisibility(View.INVISIBLE);
            return convertView;
        }

        //当选择child的时候调用该方法
        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Returning true lets child taps reach the OnChildClickListener set in onCreate.
            return true;
        }
    }


}
