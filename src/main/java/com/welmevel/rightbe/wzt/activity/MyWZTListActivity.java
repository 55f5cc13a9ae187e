/*
 * Shows a user's items as a grid of three per row in a pull-to-refresh list, with a search box,
 * paged loading and a different action on tap depending on how the screen was opened. In onCreate
 * the intent extras are read, the views and listeners are set up and autoRefresh starts the first
 * load. Refresh and load-more both go through getData, which sends the request from a background
 * thread and merges the reply into the shared list on the UI thread. MyAdapter groups that flat
 * list into rows of three, and each cell tag holds its index for onClickItem. The fields
 * pageindex, isGetting and isPublish carry state between these calls and keep requests from
 * overlapping.
 */
package com.welmevel.rightbe.wzt.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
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
import com.welmevel.rightbe.common.TextUtil.DisplayUtils;
import com.welmevel.rightbe.common.TopBarView;
import com.welmevel.rightbe.common.activity.AppBaseActivity;
import com.welmevel.rightbe.common.utils.ToastUtil;
import com.welmevel.rightbe.gsonmodel.CommonModel;
import com.welmevel.rightbe.gsonmodel.WeiShuContentDetailModel;
import com.welmevel.rightbe.gsonmodel.WeiShuInfoDetailModel;
import com.welmevel.rightbe.https.HttpCallBack;
import com.welmevel.rightbe.https.HttpsUtils;
import com.welmevel.rightbe.lang.activity.LangPublishActivity;
import com.welmevel.rightbe.wzt.model.WZTUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 个人微纸条列表
 */
public class MyWZTListActivity extends AppBaseActivity implements TopBarView.onTitleBarClickListener {

    /**
     * Title bar: the title scrolls the list to the top, and the right icon or text is shown or
     * hidden from the intent extras.
     */
    private TopBarView topbar;
    private ListView listview;

    private MyAdapter adapter;
    /**
     * Chooses what a tap on an item does in onClickItem: 1 publishes to the item, 2 returns the
     * item as the result, 3 opens WZTActivity with isPublish set, and any other value opens it for
     * browsing.
     */
    private int opType = 0;
    /**
     * Sent as the "id" parameter of the publish request when opType is 1.
     */
    private String id;
    /**
     * Optional content passed to WZTActivity with opType 3; when it is present, the screen also
     * finishes after opening.
     */
    private WeiShuContentDetailModel weiShuContentDetailModel;

    /**
     * Page size sent as pageRecord; 12 items fill exactly four rows of three.
     */
    private static final int Records = 12;
    private ImageView no_data_img;
    private RefreshLayout mRefreshLayout;

    /**
     * Flat list of every loaded item in server order; a completed refresh clears it and a
     * load-more appends to it, and the adapter reads it three at a time.
     */
    private List<WeiShuInfoDetailModel> list;

    public String userid = null;
    private RelativeLayout search_top;
    private EditText search_edit;
    private Button search_button;

    private String dataContent = null;
    private String title;
    /**
     * A value of 0 or 8 sends requests to the find endpoint with dataType as a parameter and hides
     * the title bar's right-hand views; other values use the user list endpoint.
     */
    public int dataType = 1000;

    /**
     * Zero-based page number sent to the server; refresh resets it to 0, and it grows only after a
     * successful page that held items.
     */
    private int pageindex = 0;
    private final int linecount = 3;
    /**
     * Width and height in pixels of each grid cell image, set once in onCreate.
     */
    private int imgW = 0;
    private static final int REQUEST_SEARCH = 5002;
    /**
     * Set while a list request is in flight so a second pull is ignored; both callbacks clear it.
     */
    private boolean isGetting = false;
    private boolean isHasMore = false;
    /**
     * Set while a publish request is pending so further taps on items are ignored.
     */
    private boolean isPublish = false;
    private LinearLayout my_classify_layout;
    private boolean isHome = false;
    private AVLoadingIndicatorView avi;
    private int dataId = 0;
    /**
     * When true, the title bar shows a search icon on the right.
     */
    private boolean fromsearch = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fromsearch = this.getIntent().getBooleanExtra("fromsearch",false);
        setContentView(R.layout.activity_my_wztlist);
        avi = (AVLoadingIndicatorView) this.findViewById(R.id.avi);
        // All launch options come from intent extras, with defaults of 0, 1000 and false when they
        // are missing.
        weiShuContentDetailModel = (WeiShuContentDetailModel) getIntent().getSerializableExtra("model");
        opType = getIntent().getIntExtra("opType", 0);
        id = getIntent().getStringExtra("id");
        title = getIntent().getStringExtra("title");
        dataType = getIntent().getIntExtra("dataType", 1000);
        isHome = getIntent().getBooleanExtra("isHome", false);
        dataId = getIntent().getIntExtra("dataId", 0);

        topbar = (TopBarView) findViewById(R.id.topbar);

        topbar.getRightView().setVisibility(View.GONE);
        topbar.setClickListener(this);
        topbar.getTitleView().setText(title);
        topbar.getTitleView().setClickable(true);//可点击
        // Tapping the title jumps back to the first row, but only if something is loaded.
        topbar.getTitleView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (list != null && list.size() > 0) {
                    listview.setSelection(0);
                }
            }
        });

        // This right-hand text opens ClassifyActivity with dataType 1, but it is hidden just below
        // and none of the later branches make it visible.
        topbar.getRightTextView().setText("分类");
        topbar.getRightTextView().setTextSize(DisplayUtils.px2sp(CustomApplication.mContext, DisplayUtils.sp2px(CustomApplication.mContext, 16)));
        topbar.getRightTextView().setTextColor(getResources().getColor(R.color.mainColor));
        topbar.getRightTextView().setClickable(true);
        topbar.getRightTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyWZTListActivity.this, ClassifyActivity.class);
                intent.putExtra("title", "分类推荐");
                intent.putExtra("dataType", 1);
                startActivity(intent);
            }
        });
        topbar.getRightTextView().setVisibility(View.GONE);

        // The search icon only appears when the screen was opened with fromsearch; otherwise the
        // right image view stays hidden.
        if (fromsearch == false) { // 如果不显示 搜索 地方
            topbar.getRightView().setVisibility(View.GONE);
        }else{
            topbar.getRightTextView().setVisibility(View.GONE);
            topbar.getRightView().setImageResource(R.drawable.searchicon);
            topbar.getRightView().setVisibility(View.VISIBLE);
        }

        // Runs after the fromsearch branch, so for dataType 0 or 8 both right-hand views end up
        // hidden even when fromsearch is true.
        if (dataType == 8 || dataType == 0) {
            topbar.getRightView().setVisibility(View.GONE);
            topbar.getRightTextView().setVisibility(View.GONE);
            topbar.getRightView().setImageResource(R.drawable.searchicon);
        }

        pageindex = 0;
        if (list == null) {
            list = new ArrayList<>();
            // Screen width minus 40dp of margins, split three ways; for example 1080px at density
            // 3 gives (1080 - 120) / 3 = 320px per cell.
            imgW = (int) ((ScreenUtils.getScreenWidth(this) - 40 * ScreenUtils.getScreenDensity(this)) / 3);
        }
        listview = (ListView) findViewById(R.id.wzt_listview);
        adapter = new MyAdapter();
        listview.setAdapter(adapter);
        listview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // States 1 and 2 are AbsListView's touch-scroll and fling states, so the keyboard
                // closes as soon as the user drags or flings the list.
                if (scrollState == 2 || scrollState == 1) {
                    hintKeyBoard();
                }
            }
            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {

            }
        });

        no_data_img = (ImageView) findViewById(R.id.no_data_img);

        //获取刷新布局
        mRefreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        //设置 Header 为 贝塞尔雷达 样式
        mRefreshLayout.setRefreshHeader(new BezierRadarHeader(this).setEnableHorizontalDrag(true));
        //设置 Footer 为 经典样式
        mRefreshLayout.setRefreshFooter(new ClassicsFooter(this).setSpinnerStyle(SpinnerStyle.Scale));
        //刷新
        mRefreshLayout.setEnableRefresh(true);
        mRefreshLayout.setEnableLoadMore(true);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Resetting to page 0 before fetching makes the reply replace the list instead of
                // being appended.
                pageindex = 0;
                getData();
            }
        });

        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Load-more keeps pageindex, which the last non-empty page already moved to the
                // next page.
                getData();
            }
        });

        search_top = findViewById(R.id.search_top);

        search_edit = (EditText) findViewById(R.id.search_edit);
        //        输入法的搜索按钮的监听方法
        search_edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's search action goes through the same path as the search button; it
                // returns true so the IME treats the action as handled.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String s = search_edit.getText().toString().trim();
                    onClickSearch(v);
                    return true;
                }
                return false;
            }
        });


        search_button = findViewById(R.id.search_button);
        search_button.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
        search_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickSearch(v);
            }
        });

        // Starts the first load: autoRefresh fires the refresh listener, which resets pageindex
        // and calls getData.
        mRefreshLayout.autoRefresh();


        // Theme colours are applied after the views exist; the zero divider height lets rows
        // touch, and each row's own layout provides the spacing.
        findViewById(R.id.wztlist_layout).setBackgroundColor(AppThemeUtils.getInstance().getBackgroundColor());
        listview.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());
        listview.setDivider(new ColorDrawable(AppThemeUtils.getInstance().getMainColor()));
        listview.setDividerHeight(0);
        search_top.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());
        search_edit.setHintTextColor(AppThemeUtils.getInstance().getSearchLightTextColor());
        search_edit.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
        findViewById(R.id.search_shape_layout).setBackgroundResource(AppThemeUtils.getInstance().getSearchBackground());


    }


    /**
     * Closes the soft keyboard only when the window has a focused view with a window token;
     * otherwise it does nothing.
     */
    public void hintKeyBoard() {
        //拿到InputMethodManager
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        //如果window上view获取焦点 && view不为空
        //拿到view的token 不为空
        if (imm.isActive() && getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {

            //表示软键盘窗口总是隐藏，除非开始时以SHOW_FORCED显示。
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }

    }

    /**
     * Runs a search by starting a refresh, so page 0 is fetched again with the search box text as
     * dataContent.
     */
    private void onClickSearch(View v) {
        hintKeyBoard();


        dataContent = search_edit.getText().toString();

        if (mRefreshLayout != null) {
            Log.e("TAG", "进来获取数据了刷新界面");
            // The refresh only runs when the layout has been found; its listener then resets the
            // page and calls getData.
            mRefreshLayout.autoRefresh(100, 300, 1.0f, false);
        }
    }


    /**
     * Handles the result of a search screen started with REQUEST_SEARCH: the returned text becomes
     * the search text and title, and the list reloads.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SEARCH && resultCode == RESULT_OK) {
            if (data != null) {
                String stringExtra = data.getStringExtra("content");
                if (!CommonUtils.isEmpty(stringExtra)) {
                    title = stringExtra;
                    dataContent = stringExtra;
                    // For dataType 1001 the title text stays as it is; other types show the search
                    // text as the title.
                    if (dataType != 1001) {
                        topbar.getTitleView().setText(title);
                        // Outside the home screen, any type other than 0 or 8 falls back to 1000,
                        // which keeps requests on the user list endpoint.
                        if (isHome == false && (dataType != 0 && dataType != 8)) {
                            dataType = 1000;
                        }
                    }

                    mRefreshLayout.autoRefresh();

                }
            }

        }


    }


    /**
     * Fetches one page for the current pageindex; whether the reply replaces or extends the list
     * depends on the refresh layout's state when the reply arrives.
     */
    private void getData() {
        if (listview == null) {
            return;
        }
        // Drops the call while another request is running; isGetting is set before the thread
        // starts, so a second pull at the same moment is ignored too.
        if (isGetting == true) {
            return;
        }
        isGetting = true;


        // The parameters are built and the request is sent off the main thread, and every view
        // change is posted back with runOnUiThread.
        new Thread() {
            @Override
            public void run() {
                super.run();

                String searchtxt = search_edit.getText().toString();


                // Default endpoint; it is replaced below for the home types 0 and 8.
                String apitype = "weishu/theme/user/list.do";
                HashMap<String, String> params = new HashMap<>();
                if (dataType == 0 || dataType == 8) {//首页类型
                    params.put("dataType", "" + dataType);
                    apitype = "weishu/theme/find/list.do";
                }
                // The token is taken from the shared login model on each request.
                params.put("token", CommonUtils.formatString(CustomApplication.loginModel.getToken()));
                params.put("dataContent", CommonUtils.formatString(searchtxt));
                // Sends the page number as it was when the thread ran, which is 0 right after a
                // refresh.
                params.put("pageIndex", pageindex + "");
                params.put("pageRecord", Records + "");
                HttpsUtils.miniAppDo(params, apitype, new HttpCallBack() {
                    @Override
                    public void onSuccess(String data) {
                        // Cleared first so the flag is reset even if parsing or the UI work below
                        // fails.
                        isGetting = false;
                        CommonModel commonModel = GsonTools.getCommonModel(data);
                        // A flag of "1" marks success; any other flag goes to showTip.
                        if (commonModel.getFlag().equals("1")) {
                            final List<WeiShuInfoDetailModel> models = GsonTools.getWeiShuInfoDetailModel(data);

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Loading state means this reply answers a load-more, so the
                                    // loaded items stay; otherwise it answers a refresh, and the
                                    // old items are dropped before the new ones are added.
                                    if (mRefreshLayout.getState() == RefreshState.Loading) {
                                        mRefreshLayout.finishLoadMore();
                                    } else {
                                        list.clear();
                                        mRefreshLayout.finishRefresh();
                                    }


                                    // A non-empty page hides the empty-state image and keeps
                                    // load-more on; an empty page turns load-more off until a
                                    // later page brings items again.
                                    if (models != null && models.size() > 0) {
                                        no_data_img.setVisibility(View.INVISIBLE);//隐藏没有数据提示图片
                                        if (models.size() >= 1) {//有数据则允许继续加载
                                            mRefreshLayout.setEnableLoadMore(true);
                                        } else {
                                            mRefreshLayout.setEnableLoadMore(false);
                                        }
                                        list.addAll(models);
                                    } else {//数据没有更多
                                        //没有数据
                                        isHasMore = false;
                                        mRefreshLayout.setEnableLoadMore(false);
                                    }
                                    // The adapter recounts rows from the updated list, so a
                                    // partial last row grows as items are appended.
                                    adapter.notifyDataSetChanged();

                                    // After a first-page load the list is scrolled back to the
                                    // top.
                                    if (pageindex == 0) {
                                        listview.setSelection(0);
                                    }
                                    // The index only advances when items came back, so an empty
                                    // page is asked for again at the same index; after pages 0 and
                                    // 1 load, pageindex is 2.
                                    if (models != null && models.size() > 0) {
                                        pageindex++;
                                    }


                                }
                            });


                        } else {//提示失败
                            // Ends the spinner the same way as a successful reply; a failed
                            // refresh also empties the list before the tip is shown.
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


                                    // Shows the server's message through the shared tip helper.
                                    CustomApplication.showTip(commonModel, MyWZTListActivity.this);
                                }
                            });

                        }

                    }

                    @Override
                    public void onError(String data) {
                        // Cleared on error as well, or no later refresh or load-more could start.
                        isGetting = false;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                // A failed load-more keeps the loaded items. A failed refresh has
                                // already reset pageindex to 0, so the list is emptied too, or the
                                // next load-more would append page 0 again.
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
                });
            }
        }.start();


    }


    /**
     * Closes the keyboard before the screen finishes.
     */
    @Override
    public void onBackClick() {
        hintKeyBoard();
        finish();
    }

    /**
     * The right-hand view also closes the screen.
     */
    @Override
    public void onRightClick() {
        finish();
    }

    /**
     * 微纸条 list 适配器
     */
    private class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Rows are the item count divided by three, rounded up; 13 items give 4 full rows plus
            // 1 partial row, so 5, and 12 items give exactly 4.
            int count = list.size() / 3;
            int linecount = list.size() % 3;
            return linecount > 0 ? count + 1 : count;//只能+1
        }

        @Override
        public Object getItem(int i) {
            // Returns the flat item at the given index, not the row at that position.
            return list.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Row position is used as the id.
            return i;
        }

        @Override
        public boolean isEnabled(int position) {
            return super.isEnabled(position);
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {

            // Inflates only when there is no recycled view to reuse; the sub-views are looked up
            // on each call either way.
            if (view == null) {
                view = View.inflate(MyWZTListActivity.this, R.layout.wzt_listview_item, null);
            }
            LinearLayout wztLayout1 = (LinearLayout) view.findViewById(R.id.wzt_layout_1);
            LinearLayout wztLayout2 = (LinearLayout) view.findViewById(R.id.wzt_layout_2);
            LinearLayout wztLayout3 = (LinearLayout) view.findViewById(R.id.wzt_layout_3);
            ImageView wztImg1 = (ImageView) view.findViewById(R.id.wzt_img1);
            ImageView wztReadIcon1 = (ImageView) view.findViewById(R.id.wzt_read_icon_1);
            TextView wztReadcount1 = (TextView) view.findViewById(R.id.wzt_readcount_1);
            TextView privatetext1 = (TextView) view.findViewById(R.id.private_text_1);
            TextView wztText1 = (TextView) view.findViewById(R.id.wzt_text1);
            ImageView wztImg2 = (ImageView) view.findViewById(R.id.wzt_img2);
            ImageView wztReadIcon2 = (ImageView) view.findViewById(R.id.wzt_read_icon_2);
            TextView wztReadcount2 = (TextView) view.findViewById(R.id.wzt_readcount_2);
            TextView privatetext2 = (TextView) view.findViewById(R.id.private_text_2);
            TextView wztText2 = (TextView) view.findViewById(R.id.wzt_text2);
            ImageView wztImg3 = (ImageView) view.findViewById(R.id.wzt_img3);
            ImageView wztReadIcon3 = (ImageView) view.findViewById(R.id.wzt_read_icon_3);
            TextView wztReadcount3 = (TextView) view.findViewById(R.id.wzt_readcount_3);
            TextView privatetext3 = (TextView) view.findViewById(R.id.private_text_3);
            TextView wztText3 = (TextView) view.findViewById(R.id.wzt_text3);


            // Every cell starts hidden, including its private label, and only the cells that hold
            // an item are shown again below.
            wztImg1.setVisibility(View.GONE);
            wztReadIcon1.setVisibility(View.GONE);
            wztReadcount1.setVisibility(View.GONE);
            privatetext1.setVisibility(View.GONE);
            wztText1.setVisibility(View.GONE);

            wztImg2.setVisibility(View.GONE);
            wztReadIcon2.setVisibility(View.GONE);
            wztReadcount2.setVisibility(View.GONE);
            privatetext2.setVisibility(View.GONE);
            wztText2.setVisibility(View.GONE);

            wztImg3.setVisibility(View.GONE);
            wztReadIcon3.setVisibility(View.GONE);
            wztReadcount3.setVisibility(View.GONE);
            privatetext3.setVisibility(View.GONE);
            wztText3.setVisibility(View.GONE);

            //theme
            LinearLayout wztlistitem_layout = (LinearLayout) view.findViewById(R.id.wzt_listview_item_layout);
            // Colours come from the current theme on each bind, so rows follow the active theme.
            wztlistitem_layout.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());
            wztText1.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
            wztText2.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
            wztText3.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
            wztImg1.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());
            wztImg2.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());
            wztImg3.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());


            // Flat index of this row's first item.
            int linenum = i * 3;
            int linenum1 = list.size() - i * 3;
            int realcount = 3;
            // Only the last row can hold fewer than three items; with 13 items, row 4 starts at
            // 12, so 1 item is left and the loop counts realcount up to 1.
            if (linenum1 < 3) {
                realcount = 0;
                for (int m = i * 3; list.size() - m > 0; m++) {
                    realcount++;
                }
            }


            RequestOptions options = new RequestOptions().error(R.drawable.defaultbg);
            // Glide transform that rounds the cover corners with a 15px radius.
            RequestOptions cropOptions = RequestOptions.bitmapTransform(new RoundedCorners(15));

            // j picks the column, 0 to 2, and index is the item's position in the flat list.
            for (int j = 0; j < realcount; j++) {
                int index = linenum + j;
                WeiShuInfoDetailModel model = list.get(index);
                if (j == 0) {
                    wztImg1.setVisibility(View.VISIBLE);
                    wztReadcount1.setVisibility(View.VISIBLE);
                    wztText1.setVisibility(View.VISIBLE);
                    wztReadIcon1.setVisibility(View.VISIBLE);


                    // The image is made square at the computed cell width.
                    ViewGroup.LayoutParams lp = wztImg1.getLayoutParams();
                    lp.width = imgW;
                    lp.height = imgW;
                    wztImg1.setLayoutParams(lp);

                    // The title gets the same width as the image so it lines up under it.
                    ViewGroup.LayoutParams params = wztText1.getLayoutParams();
                    params.width = imgW;
                    wztText1.setLayoutParams(params);


                    if (MyWZTListActivity.this!=null) {
                        try {
                            // Loads the cover with rounded corners, shows defaultbg until it
                            // arrives and skips the fade-in.
                            Glide.with(MyWZTListActivity.this).load(model.getCover()).apply(cropOptions).placeholder(R.drawable.defaultbg).dontAnimate().into(wztImg1);
                        } catch (Exception e) {
                            // A failed image load is reported as an error instead of crashing the
                            // row.
                            LangPublishActivity.uploadError("微纸条列表加载图片报错："+e.getLocalizedMessage());
                        }
                    }

                    wztText1.setText(model.getTitle());
                    wztReadcount1.setText(CommonUtils.getDisplayCount(model.getRealcount()));
                    // The private label appears only for items that are not visible; otherwise it
                    // stays hidden from the reset at the top.
                    if (!model.getVisible()) {
                        privatetext1.setVisibility(View.VISIBLE);
                    }
                    // The tag holds the flat index that onClickItem reads back.
                    wztLayout1.setTag(index);
                    wztLayout1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onClickItem(v);
                        }
                    });
                } else if (j == 1) {
                    // The second column follows the same steps as the first, with its own views.
                    wztImg2.setVisibility(View.VISIBLE);
                    wztReadcount2.setVisibility(View.VISIBLE);
                    wztText2.setVisibility(View.VISIBLE);
                    wztReadIcon2.setVisibility(View.VISIBLE);

                    ViewGroup.LayoutParams lp = wztImg2.getLayoutParams();
                    lp.width = imgW;
                    lp.height = imgW;
                    wztImg2.setLayoutParams(lp);


                    ViewGroup.LayoutParams params = wztText2.getLayoutParams();
                    params.width = imgW;
                    wztText2.setLayoutParams(params);

                    if (MyWZTListActivity.this!=null) {
                        try {
                            Glide.with(MyWZTListActivity.this).load(model.getCover()).apply(cropOptions).placeholder(R.drawable.defaultbg).dontAnimate().into(wztImg2);
                        } catch (Exception e) {
                            LangPublishActivity.uploadError("微纸条列表加载图片报错："+e.getLocalizedMessage());
                        }
                    }

                    wztText2.setText(model.getTitle());
                    wztReadcount2.setText(CommonUtils.getDisplayCount(model.getRealcount()));
                    if (!model.getVisible()) {
                        privatetext2.setVisibility(View.VISIBLE);
                    }
                    wztLayout2.setTag(index);
                    wztLayout2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onClickItem(v);
                        }
                    });
                } else if (j == 2) {
                    // The third column follows the same steps, with its own views.
                    wztImg3.setVisibility(View.VISIBLE);
                    wztReadcount3.setVisibility(View.VISIBLE);
                    wztText3.setVisibility(View.VISIBLE);
                    wztReadIcon3.setVisibility(View.VISIBLE);

                    ViewGroup.LayoutParams lp = wztImg3.getLayoutParams();
                    lp.width = imgW;
                    lp.height = imgW;
                    wztImg3.setLayoutParams(lp);

                    ViewGroup.LayoutParams params = wztText3.getLayoutParams();
                    params.width = imgW;
                    wztText3.setLayoutParams(params);

                    if (MyWZTListActivity.this!=null) {
                        try {
                            Glide.with(MyWZTListActivity.this).load(model.getCover()).apply(cropOptions).placeholder(R.drawable.defaultbg).dontAnimate().into(wztImg3);
                        } catch (Exception e) {
                            LangPublishActivity.uploadError("微纸条列表加载图片报错："+e.getLocalizedMessage());
                        }
                    }

                    wztText3.setText(model.getTitle());
                    wztReadcount3.setText(CommonUtils.getDisplayCount(model.getRealcount()));
                    if (!model.getVisible()) {
                        privatetext3.setVisibility(View.VISIBLE);
                    }
                    wztLayout3.setTag(index);
                    wztLayout3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onClickItem(v);
                        }
                    });
                }
            }


            return view;
        }
    }


    /**
     * 点击列表项监听
     *
     * @param v
     */
    private void onClickItem(View v) {
        // The keyboard closes on any tap, even one that is then ignored.
        hintKeyBoard();
        // Ignores taps while a publish request is still pending.
        if (isPublish == true) {
            return;
        }
        // The tag is the flat list index stored when the row was bound.
        int pos = (int) v.getTag();

        // Guards against a list that shrank after the row was drawn, such as after a refresh that
        // cleared it.
        if (list == null || pos >= list.size()) {
            return;
        }

        final WeiShuInfoDetailModel model = list.get(pos);
        if (opType == 1) {
            // The flag and spinner stay on until one of the two callbacks clears them.
            isPublish = true;
            avi.show();
            //发布到当前内容
            HashMap<String,String> params = new HashMap<>();
            params.put("token",CommonUtils.formatString(CustomApplication.loginModel.getToken()));
            params.put("weijuId",""+model.getId());
            params.put("id",id);
            // Publishes the content id to the tapped item, sent as weijuId.
            HttpsUtils.miniAppDo(params, "weishu/content/weiju/publish.do", new HttpCallBack() {
                @Override
                public void onSuccess(final String data) {
                    isPublish = false;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            avi.hide();
                            CommonModel commonModel = GsonTools.getCommonModel(data);
                            // On success the tapped item opens in WZTActivity and this screen
                            // stays open.
                            if (commonModel.getFlag().equals("1")) {
                                ToastUtil.show(MyWZTListActivity.this, "发布成功");

                                Intent intent = new Intent(MyWZTListActivity.this, WZTActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("model", model);
                                intent.putExtras(bundle);
                                startActivity(intent);
                            } else {
                                CustomApplication.showTip(commonModel, MyWZTListActivity.this);
                            }
                        }
                    });

                }

                @Override
                public void onError(String msg) {
                    // Clears the pending flag so the user can tap again after the failure toast.
                    isPublish = false;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            avi.hide();
                            ToastUtil.show(MyWZTListActivity.this, "发布失败，请稍后重试~");
                        }
                    });
                }
            });
        } else if (opType == 2) {//返回所选微纸条
            // Returns the chosen item's id as a string, together with its title, to the caller.
            Intent intent = new Intent();
            intent.putExtra("weijuId", "" + model.getId());
            intent.putExtra("title", model.getTitle());
            setResult(RESULT_OK, intent);
            finish();
        } else if (opType == 3) {
            // With a content model, both the item and the content go to WZTActivity and this
            // screen finishes.
            if (weiShuContentDetailModel != null) {
                Intent intent = new Intent(MyWZTListActivity.this, WZTActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("model", model);
                bundle.putSerializable("content", weiShuContentDetailModel);
                intent.putExtras(bundle);
                intent.putExtra("isPublish", true);
                startActivity(intent);
                finish();
            } else {
                // Without a content model, only the item is sent and this screen stays open.
                Intent intent = new Intent(MyWZTListActivity.this, WZTActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("model", model);
                intent.putExtras(bundle);
                intent.putExtra("isPublish", true);
                startActivity(intent);
            }

        } else {//浏览微纸条

            // Default browsing opens the item through the shared WZT helper.
            WZTUtils.goToWZT(this, model);
        }
    }


}
