/*
 * Shows a paged, searchable list of stored comment texts, either all of them or only those of the
 * classify model passed in the "model" intent extra. Each pull-to-refresh resets pageindex to 0,
 * and getData then fetches one page on a background thread through HttpsUtils.miniAppDo. On the UI
 * thread, the result either replaces the shared list or is appended to it, and the list backs
 * MyAdapter. A long press records the item in classifyModel, which the edit and delete actions
 * then read. When a "sourceId" extra is present, a tap opens a KeyMapDailog that submits the
 * comment, and returns from NewCommentStoreActivity with RESULT_OK trigger a fresh refresh.
 */
package com.welmevel.rightbe.commentstore.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.BezierRadarHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.wang.avi.AVLoadingIndicatorView;
import com.welmevel.rightbe.Adv.model.SPManageUtils;
import com.welmevel.rightbe.CustomApplication;
import com.welmevel.rightbe.R;
import com.welmevel.rightbe.commentstore.model.CommentStoreClassifyModel;
import com.welmevel.rightbe.commentstore.model.CommentStoreModel;
import com.welmevel.rightbe.common.AppThemeUtils;
import com.welmevel.rightbe.common.CommonUtils;
import com.welmevel.rightbe.common.GsonTools;
import com.welmevel.rightbe.common.ScreenUtils;
import com.welmevel.rightbe.common.TopBarView;
import com.welmevel.rightbe.common.activity.AppBaseActivity;
import com.welmevel.rightbe.common.customview.ActionSheetDialog;
import com.welmevel.rightbe.common.customview.CustomDialog;
import com.welmevel.rightbe.common.customview.KeyMapDailog;
import com.welmevel.rightbe.common.utils.ToastUtil;
import com.welmevel.rightbe.gsonmodel.CommonModel;
import com.welmevel.rightbe.https.HttpCallBack;
import com.welmevel.rightbe.https.HttpsUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommentStoreActivity extends AppBaseActivity implements TopBarView.onTitleBarClickListener {

    /**
     * Adapter that reads the list field directly, so every change to list must be followed by
     * notifyDataSetChanged on the UI thread.
     */
    private MyAdapter adapter;
    /**
     * Page size sent as pageRecord with every list request.
     */
    private static final int Records = 12;
    private ListView listview;
    /**
     * Rows shown by the adapter; a refresh clears it before adding the first page, while a
     * load-more appends to it.
     */
    private List<CommentStoreModel> list;

    /**
     * Search text taken from search_edit when the search button is pressed, sent as dataContent
     * with every request until the next search replaces it.
     */
    private String dataContent = "";
    /**
     * Zero-based index of the next page to request; set to 0 on refresh and raised only after a
     * non-empty page arrives.
     */
    private int pageindex = 0;
    /**
     * Set before a fetch thread starts and cleared in its callbacks; while true, getData returns
     * at once.
     */
    private boolean isGetting = false;
    private boolean isHasMore = false;
    private TopBarView topbar;
    private RefreshLayout mRefreshLayout;
    private Button search_button;//搜索按钮
    private EditText search_edit;//搜索框
    private ImageView no_data_img;
    private Button publish_button;
    /**
     * The list item last long-pressed; the edit and delete actions and the first right-view
     * listener read it.
     */
    private CommentStoreModel classifyModel = null;
    /**
     * Classify filter from the "model" extra; null lists all comments, non-null filters by its
     * classify id and supplies the title.
     */
    private CommentStoreClassifyModel commentStoreClassifyModel = null;
    private AVLoadingIndicatorView avi;

    /**
     * Target id from the "sourceId" extra; when empty, tapping a row does nothing, otherwise it is
     * sent as dataSourceId on commit.
     */
    public String sourceId = null;

    /**
     * 跳转
     */
    private static final int CLASSIFY_PUBLISH = 1001;

    private static final int CLASSIFY_INFO = 1002;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CLASSIFY_PUBLISH) {
            if (resultCode == Activity.RESULT_OK) {
                mRefreshLayout.autoRefresh();
            }
        } else if (requestCode == CLASSIFY_INFO) {
            if (resultCode == Activity.RESULT_OK) {
                mRefreshLayout.autoRefresh();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_store);
        sourceId = getIntent().getStringExtra("sourceId");
        avi = (AVLoadingIndicatorView) this.findViewById(R.id.avi);
        topbar = (TopBarView) findViewById(R.id.topbar);
        // Hidden by default; it is made visible only when a classify model extra is present.
        topbar.getRightView().setVisibility(View.GONE);
        //监听
        topbar.setClickListener(this);
        // 点击标题回到列表顶部
        // 把控件设为可以点击的
        topbar.getTitleView().setClickable(true);
        // Tapping the title hides the keyboard and scrolls to the first row, but only when rows
        // exist.
        topbar.getTitleView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hintKeyBoard();
                if (list != null && list.size() > 0) {
                    listview.setSelection(0);
                }
            }
        });
        topbar.getRightView().setImageResource(R.drawable.whiteadd);
        // 设为可点击
        topbar.getRightView().setClickable(true);
        // This listener uses classifyModel, which stays null until a long press; when a model
        // extra is given, the listener is replaced below, and otherwise the view stays GONE.
        topbar.getRightView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //发布评论
                Intent intent = new Intent(CommentStoreActivity.this, NewCommentStoreActivity.class);
                intent.putExtra("classifyId", classifyModel.getClassifyId());
                intent.putExtra("classifyName", classifyModel.getClassifyName());
                // 等待返回请求
                CommentStoreActivity.this.startActivityForResult(intent, CLASSIFY_PUBLISH);

            }
        });
        // Title and right-button behaviour below depend on whether this extra was passed.
        commentStoreClassifyModel = (CommentStoreClassifyModel) getIntent().getSerializableExtra("model");
        if (commentStoreClassifyModel == null) {
            topbar.getTitleView().setText("选择评论");
        } else {
            topbar.getTitleView().setText(commentStoreClassifyModel.getClassifyName());
            topbar.getRightView().setImageResource(R.drawable.whiteadd);
            //设为可见
            topbar.getRightView().setVisibility(View.VISIBLE);
            //设为可点击
            topbar.getRightView().setClickable(true);
            topbar.getRightView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //发布评论
                    Intent intent = new Intent(CommentStoreActivity.this, NewCommentStoreActivity.class);
                    // Without a classify model, NewCommentStoreActivity is started with no
                    // classify extras.
                    if (commentStoreClassifyModel != null) {
                        intent.putExtra("classifyId", commentStoreClassifyModel.getClassifyId());
                        intent.putExtra("classifyName", commentStoreClassifyModel.getClassifyName());
                    }
                    // 等待返回请求
                    CommentStoreActivity.this.startActivityForResult(intent, CLASSIFY_PUBLISH);
                }
            });

        }

        // Always starts from page 0; the list is created only once and reused by the adapter.
        pageindex = 0;
        if (list == null) {
            list = new ArrayList<CommentStoreModel>();
        }

        listview = (ListView) findViewById(R.id.classify_listview);
        adapter = new MyAdapter();
        listview.setAdapter(adapter);
        // Row tap: a position at or past the end is moved back by one; for example, with 5 rows,
        // position 5 becomes 4.
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                hintKeyBoard();
                if (list != null && list.size() > 0) {
                    if (position >= list.size()) {
                        position = position - 1;
                    }
                    final CommentStoreModel model = list.get(position);
                    // Comments can be submitted only when a source id was supplied; otherwise the
                    // tap does nothing.
                    if (!CommonUtils.isEmpty(sourceId)) {
                        showComment(model);
                    }

                }
            }
        });
        // The long-pressed row is stored in classifyModel so the sheet callbacks and
        // deleteClassify can read it after this method returns.
        listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                hintKeyBoard();
                if (list != null && list.size() > 0) {
                    if (position >= list.size()) {
                        position = position - 1;
                    }
                    classifyModel = list.get(position);
                    final List<String> menu = new ArrayList<String>();
                    menu.add("编辑");
                    menu.add("删除");
                    ActionSheetDialog dialog = new ActionSheetDialog(CommentStoreActivity.this)
                            .builder()
                            .setTitle("请选择")
                            .setCancelable(false)
                            .setCanceledOnTouchOutside(true);
                    for (String item : menu) {
                        // The callback treats which as 1-based: which 1 maps to menu entry 0
                        // (edit) and which 2 to entry 1 (delete); 0 does nothing.
                        dialog.addSheetItem(item, null,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        if (which > 0) {
                                            String index = menu.get(which - 1);

                                            if (index.equals("编辑")) {
                                                if (classifyModel != null) {
                                                    Intent intent = new Intent(CommentStoreActivity.this, NewCommentStoreActivity.class);
                                                    Bundle bundle = new Bundle();
                                                    // Edit passes the whole model as the "model" extra
                                                    // and reuses CLASSIFY_PUBLISH, so a successful save
                                                    // refreshes the list.
                                                    bundle.putSerializable("model", classifyModel);
                                                    intent.putExtras(bundle);
                                                    // 等待返回请求
                                                    CommentStoreActivity.this.startActivityForResult(intent, CLASSIFY_PUBLISH);
                                                }
                                            } else if (index.equals("删除")) {
                                                CustomDialog.Builder builder = new CustomDialog.Builder(CommentStoreActivity.this);
                                                builder.setTitle("温馨提示");
                                                // Shows the content of the item being deleted so the
                                                // user can confirm.
                                                builder.setMessage("是否要删除评论：" + classifyModel.getContent() + "？");
                                                builder.setPositiveButton("删除", new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        dialog.dismiss();
                                                        // The dialog is dismissed before the network delete
                                                        // starts.
                                                        deleteClassify();
                                                    }
                                                });

                                                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialogInterface, int i) {
                                                        dialogInterface.dismiss();
                                                    }
                                                });

                                                builder.create().show();
                                            }

                                        }

                                    }
                                });
                    }
                    dialog.show();


                }
                // Returning true consumes the long press, so the item-click handler does not also
                // run.
                return true;
            }
        });
        no_data_img = (ImageView) findViewById(R.id.no_data_img);


        publish_button = (Button) findViewById(R.id.publish_button);
        publish_button.setBackgroundResource(AppThemeUtils.getInstance().getButtonBg());
        publish_button.setClickable(true);
        // Visible only when the first page comes back empty (set in getData); it opens the publish
        // screen with the current classify extras.
        publish_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //发布评论
                Intent intent = new Intent(CommentStoreActivity.this, NewCommentStoreActivity.class);
                if (commentStoreClassifyModel != null) {
                    intent.putExtra("classifyId", commentStoreClassifyModel.getClassifyId());
                    intent.putExtra("classifyName", commentStoreClassifyModel.getClassifyName());
                }
                // 等待返回请求
                CommentStoreActivity.this.startActivityForResult(intent, CLASSIFY_PUBLISH);
            }
        });


        mRefreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        // Theme colours from AppThemeUtils are applied to the header and footer through
        // setPrimaryColors.
        mRefreshLayout.setRefreshHeader(new BezierRadarHeader(this).setEnableHorizontalDrag(true));
        mRefreshLayout.setRefreshFooter(new ClassicsFooter(this).setSpinnerStyle(SpinnerStyle.FixedBehind));
        mRefreshLayout.setPrimaryColors(AppThemeUtils.getInstance().getRefreshBackgroundColor(), AppThemeUtils.getInstance().getRefreshAccessColor());
        mRefreshLayout.setEnableRefresh(true);
        mRefreshLayout.setEnableLoadMore(true);
        // Resetting pageindex before getData makes the server return the first page, and because
        // the layout state is not Loading, onSuccess clears the list before adding it.
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                pageindex = 0;
//在这里做数据刷新
                getData();
            }
        });
        // Load-more keeps pageindex, so it asks for the page after the last non-empty one.
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
//在这里往下增加数据
                getData();
            }
        });

        search_edit = (EditText) findViewById(R.id.search_edit);
        search_button = (Button) findViewById(R.id.search_button);
        search_button.setTextColor(Color.WHITE);
        // The second setTextColor overrides the white set just above.
        search_button.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
        search_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickSearch(view);
            }
        });
        ((RelativeLayout) findViewById(R.id.classify_layout)).setBackgroundColor(AppThemeUtils.getInstance().getMainColor());
        listview.setBackgroundColor(AppThemeUtils.getInstance().getBackgroundColor());
        listview.setDivider(new ColorDrawable(AppThemeUtils.getInstance().getBackgroundColor()));
        listview.setDividerHeight(ScreenUtils.dip2px(this, 1));
        search_edit.setHintTextColor(AppThemeUtils.getInstance().getSearchLightTextColor());
        search_edit.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
        //搜索栏背景色
        ((RelativeLayout) findViewById(R.id.search_top)).setBackgroundColor(AppThemeUtils.getInstance().getSearchBgColor());
        //图片边框变化
        ((RelativeLayout) findViewById(R.id.search_shape_layout)).setBackgroundResource(AppThemeUtils.getInstance().getSearchBackground());
        //开始刷新
        mRefreshLayout.autoRefresh();

    }

    /**
     * Deletes classifyModel on the server from a background thread and removes it from the list
     * only when the response flag is "1".
     */
    private void deleteClassify() {
        if (classifyModel != null) {
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    Map<String, String> map = new HashMap<String, String>();
                    // The token comes from the logged-in model, and formatString is applied before
                    // it is sent.
                    map.put("token", CommonUtils.formatString(CustomApplication.loginModel.getToken()));
                    map.put("commentId", classifyModel.getCommentId() + "");
                    HttpsUtils.miniAppDo(map, "comment/store/content/delete.do", new HttpCallBack() {
                        @Override
                        public void onSuccess(String result) {
                            final CommonModel commonModel = GsonTools.getCommonModel(result);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Other flags are passed to CustomApplication.showTip; network
                                    // errors (onError) show nothing and leave the list unchanged.
                                    if (commonModel.getFlag().equals("1")) {
                                        ToastUtil.show(CommentStoreActivity.this, "删除成功");
                                        // List.remove(Object) removes the first element equal to
                                        // classifyModel.
                                        list.remove(classifyModel);
                                        adapter.notifyDataSetChanged();
                                    } else {
                                        CustomApplication.showTip(commonModel, CommentStoreActivity.this);
                                    }
                                }
                            });
                        }

                        @Override
                        public void onError(String result) {

                        }
                    });
                }
            }.start();
        }
    }

    /**
     * 隐藏键盘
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
     * 搜索
     *
     * @param view
     */
    private void onClickSearch(View view) {
        //去搜索
        hintKeyBoard();
        // The search text is captured now, and every later page request in this search reuses it.
        dataContent = search_edit.getText().toString();
        if (mRefreshLayout != null) {
            Log.e("TAG", "进来获取数据了刷新界面");
            // Starts a refresh instead of calling getData directly, so onRefresh resets pageindex
            // and the search begins at the first page.
            mRefreshLayout.autoRefresh(100, 300, 1, false);

        }

    }

    /**
     * Fetches one page; the caller decides whether it is a refresh or a load-more through
     * pageindex and the refresh layout state.
     */
    private void getData() {
        if (listview == null) {
            return;
        }

        // Drops a request while another is in flight; the pending one finishes the refresh or
        // load-more animation when it returns.
        if (isGetting == true) {
            return;
        }
        isGetting = true;


        new Thread() {
            @Override
            public void run() {
                super.run();
                Map<String, String> map = new HashMap<String, String>();
                // Sent even when empty, so an empty search lists everything in the chosen scope.
                map.put("dataContent", CommonUtils.formatString(dataContent));
                // The token is added only when logged in; the list request is sent without it
                // otherwise.
                if (CommonUtils.isLogin()) {
                    map.put("token", CommonUtils.formatString(CustomApplication.loginModel.getToken()));
                }
                // With no classify model, dataType 0 asks for all comments and an id of 0 is sent
                // under the key as written here.
                if (commentStoreClassifyModel == null) {
                    //展现所有的评论
                    map.put("dataType", 0 + "");
                    map.put("datatId", 0 + "");

                } else {
                    //展现对应的评论
                    map.put("dataType", 1 + "");
                    // With a classify model, dataType 1 limits the list to that classify id.
                    map.put("dataId", commentStoreClassifyModel.getClassifyId() + "");
                }

                // For example, with pageindex 2 the server is asked for page 2 of size 12.
                map.put("pageIndex", pageindex + "");
                map.put("pageRecord", Records + "");
                HttpsUtils.miniAppDo(map, "comment/store/content/list.do", new HttpCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        // Cleared before the response is parsed, so another fetch may start while
                        // this UI update is still pending.
                        isGetting = false;
                        final CommonModel commonModel = GsonTools.getCommonModel(result);
                        if (commonModel.getFlag().equals("1")) {
                            final List<CommentStoreModel> models = GsonTools.getCommentStoreModel(result);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Layout state tells the two cases apart: Loading means
                                    // load-more, which appends; anything else is a refresh, which
                                    // clears first.
                                    if (mRefreshLayout.getState() == RefreshState.Loading) {
                                        mRefreshLayout.finishLoadMore();

                                    } else {
                                        list.clear();
                                        mRefreshLayout.finishRefresh();
                                    }
                                    // A non-empty page hides the empty-state views and keeps
                                    // load-more on; an empty page turns load-more off.
                                    if (models != null && models.size() > 0) {
                                        no_data_img.setVisibility(View.INVISIBLE);
                                        publish_button.setVisibility(View.INVISIBLE);
                                        if (models.size() >= 1) {
                                            mRefreshLayout.setEnableLoadMore(true);
                                        } else {
                                            mRefreshLayout.setEnableLoadMore(false);
                                        }
                                        list.addAll(models);

                                    } else {
                                        isHasMore = false;
                                        mRefreshLayout.setEnableLoadMore(false);
                                    }
                                    adapter.notifyDataSetChanged();
                                    // After the first page the view scrolls to the top, and if
                                    // nothing came back, only the publish button is shown.
                                    if (pageindex == 0) {
                                        listview.setSelection(0);
                                        if (list.size() == 0) {
                                            no_data_img.setVisibility(View.INVISIBLE);
                                            publish_button.setVisibility(View.VISIBLE);
                                        }
                                    }
                                    // Advances only on a non-empty page; for example, refresh
                                    // returns 12 → 1, load-more returns 5 → 2, load-more returns 0
                                    // → stays 2 and load-more is disabled.
                                    if (models != null && models.size() > 0) {
                                        pageindex++;
                                    }
                                }
                            });
                        } else {
                            // A failure flag on load-more just stops the footer, while on refresh
                            // it also empties the list.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (mRefreshLayout.getState() == RefreshState.Loading) {
                                        mRefreshLayout.finishLoadMore();
                                    } else {
                                        list.clear();
                                        adapter.notifyDataSetChanged();
                                        mRefreshLayout.finishRefresh();
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void onError(String result) {
                        // Network errors only stop the animation; list and pageindex keep their
                        // values, so the same page is requested again next time.
                        isGetting = false;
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
     * Item ids are positions; rows are built from the shared list at draw time.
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused and only new ones are inflated; child views are looked up
            // again on each call.
            if (convertView == null) {
                convertView = View.inflate(CommentStoreActivity.this, R.layout.comment_store_item, null);
            }
            final CommentStoreModel model = list.get(position);
            TextView content = (TextView) convertView.findViewById(R.id.content);
            TextView usecount = (TextView) convertView.findViewById(R.id.usecount);
            content.setText(model.getContent());
            // The use count is shown from the model, so the local increment in showComment appears
            // on the next redraw.
            usecount.setText("使用次数：" + model.getUseCount());
            // Colours are applied on every bind so that recycled rows also follow the current
            // theme.
            content.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
            usecount.setTextColor(AppThemeUtils.getInstance().getLightTextColor());
            ((RelativeLayout) convertView.findViewById(R.id.comment_store_item)).setBackgroundColor(AppThemeUtils.getInstance().getMainColor());
            return convertView;
        }


    }

    @Override
    public void onBackClick() {
        // Back closes this screen with no result set.
        finish();
    }

    /**
     * Does nothing; publishing is wired through the click listeners set on the right view in
     * onCreate.
     */
    @Override
    public void onRightClick() {

    }

    /**
     * Kept in a field so the delayed runnable in showComment can dismiss the same dialog it was
     * created with.
     */
    private KeyMapDailog dialog = null;

    public void showComment(final CommentStoreModel model) {
        // The content is saved under "WriteTextKey" before the bind check, so it is stored even
        // when the dialog does not open.
        SPManageUtils.getInstance(CustomApplication.mContext).putSPString("WriteTextKey", model.getContent());

        // When bindMobile returns true, the method returns without showing the comment dialog.
        if (CommonUtils.bindMobile(CommentStoreActivity.this)) {
            return;
        }
        dialog = new KeyMapDailog("发表评论...", new KeyMapDailog.SendBackListener() {
            @Override
            public void sendBack(final String inputText) {
                // Empty input is ignored, and the dialog stays open.
                if (inputText == null || inputText.length() == 0) {
                    return;
                }
                // The dialog is dismissed after a 5 ms delay, and then the commit request runs on
                // a new thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        new Thread() {
                            @Override
                            public void run() {
                                super.run();
                                Map<String, String> map = new HashMap<>();
                                map.put("token", CustomApplication.loginModel.getToken());
                                map.put("dataContent", inputText);
                                // Sends the selected comment's id with the typed text and the
                                // source id from the intent.
                                map.put("dataId", model.getCommentId() + "");
                                map.put("dataSourceId", sourceId);
                                HttpsUtils.miniAppDo(map, "comment/store/content/commit.do", new HttpCallBack() {
                                    @Override
                                    public void onSuccess(String result) {
                                        Log.e("TAG", "评论结果：" + result);
                                        final CommonModel commonModel = GsonTools.getCommonModel(result);
                                        if (commonModel.getFlag().equals("1")) {
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // The model is the same object held in the list, so
                                                    // raising its count and notifying updates the row
                                                    // without a reload.
                                                    model.setUseCount(model.getUseCount() + 1);
                                                    adapter.notifyDataSetChanged();
                                                    ToastUtil.show(CommentStoreActivity.this, "提交成功");
                                                }
                                            });
                                        } else {
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // Failure paths hide the loading indicator and show
                                                    // the server message or a generic failure toast.
                                                    avi.hide();
                                                    ToastUtil.show(CommentStoreActivity.this, commonModel.getMsg());
                                                }
                                            });

                                        }
                                    }

                                    @Override
                                    public void onError(String result) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                avi.hide();
                                                ToastUtil.show(CommentStoreActivity.this, "提交失败");
                                            }
                                        });

                                    }
                                });
                            }
                        }.start();
                    }
                }, 5);
            }
        });
        // The dialog is shown as a fragment under the tag "dialog".
        dialog.show(getSupportFragmentManager(), "dialog");
    }

}
