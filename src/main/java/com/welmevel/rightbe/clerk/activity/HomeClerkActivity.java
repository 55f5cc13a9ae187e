/*
 * Home feed screen that pages through text posts from the clerk/list.do endpoint and shows them in
 * a ListView with pull-to-refresh and load-more. onCreate wires the views and calls autoRefresh,
 * which resets pageindex and runs getData. getData shows a cached first page, requests the next
 * page, then on the main thread either replaces or appends to list, refreshes the bookmark strip
 * in wztList and advances pageindex. MyAdapter draws each LangInfoModel row, plus a leading
 * bookmark header row when dataType is 0, and tags each clickable view with its list index so the
 * onClick* handlers can look the item up. Most handlers change the model in list and redraw first,
 * then send the matching request without reading its reply.
 */
package com.welmevel.rightbe.clerk.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import androidx.databinding.DataBindingUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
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
import com.welmevel.rightbe.bindings.ClertItemBinding;
import com.welmevel.rightbe.common.AppCommon;
import com.welmevel.rightbe.common.AppThemeUtils;
import com.welmevel.rightbe.common.CircleTransform;
import com.welmevel.rightbe.common.CollectionCallBack;
import com.welmevel.rightbe.common.CommonUtils;
import com.welmevel.rightbe.common.GlideRoundTransform;
import com.welmevel.rightbe.common.GsonTools;
import com.welmevel.rightbe.common.ScreenUtils;
import com.welmevel.rightbe.common.TopBarView;
import com.welmevel.rightbe.common.activity.AppBaseActivity;
import com.welmevel.rightbe.common.customview.CustomDialog;
import com.welmevel.rightbe.common.expandabletextview.ExpandableTextView;
import com.welmevel.rightbe.gsonmodel.CommonModel;
import com.welmevel.rightbe.gsonmodel.LangInfoModel;
import com.welmevel.rightbe.https.HttpCallBack;
import com.welmevel.rightbe.https.HttpsUtils;
import com.welmevel.rightbe.lang.activity.BookmarkActivity;
import com.welmevel.rightbe.lang.activity.BookmarkCardActivity;
import com.welmevel.rightbe.lang.activity.LangDetailActivity;
import com.welmevel.rightbe.lang.activity.LangPublishActivity;
import com.welmevel.rightbe.lang.activity.LangSearchActivity;
import com.welmevel.rightbe.lang.activity.SelfImagePreviewActivity;
import com.welmevel.rightbe.lang.activity.UserLangActivity;
import com.welmevel.rightbe.lang.model.BookmarkModel;
import com.welmevel.rightbe.login.LoginActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 首页
 */
public class HomeClerkActivity extends AppBaseActivity implements TopBarView
        .onTitleBarClickListener {
    /**
     * 每次获取的数据条数
     */
    private static final int Records = 10;
    /**
     * 文案列表
     */
    private List<LangInfoModel> list;
    /**
     * Single adapter instance, created once in onCreate. It reads list, wztList and dataType
     * directly, so any change to them must be followed by notifyDataSetChanged on the main thread.
     */
    private MyAdapter adapter;
    private ListView listview;
    private TopBarView topbar;
    /**
     * 数据类型
     */
    public int dataType = 0;
    /**
     * 跳转过来的用户ID
     */
    public String userId = "";
    /**
     * 下拉刷新控件
     */
    private RefreshLayout mRefreshLayout;
    /**
     * 页码索引
     */
    private int pageindex = 0;

    /**
     * 背景色
     */
    private LinearLayout home_clert_layout;
    /**
     * 词典标题栏
     */
    private LinearLayout wzt_header_layout;
    /**
     * Views of the bookmark header row. wztLayout reassigns all of them from whichever convertView
     * the adapter is binding, so they point at the most recently bound header view.
     */
    private LinearLayout wzt_listview_item_layout;
    private LinearLayout wzt_layout_1;
    private ImageView wzt_img1;
    private ImageView wzt_read_icon_1;
    private TextView wzt_readcount_1;
    private TextView wzt_text1;

    private LinearLayout wzt_layout_2;
    private ImageView wzt_img2;
    private ImageView wzt_read_icon_2;
    private TextView wzt_readcount_2;
    private TextView wzt_text2;

    private LinearLayout wzt_layout_3;
    private ImageView wzt_img3;
    private ImageView wzt_read_icon_3;
    private TextView wzt_readcount_3;
    private TextView wzt_text3;
    private TextView wzt_header_text;
    private LinearLayout wzt_header_title;
    /**
     * 是否有更多数据
     */
    private boolean isHasMore = false;
    /**
     * Bookmarks for the header strip, of which only the first three are drawn. It is filled from
     * the cached or fetched response and replaced only when a response carries a non-empty
     * bookmark list.
     */
    private List<BookmarkModel> wztList;
    private LangInfoModel mLangInfoModel;
    /**
     * Content width in pixels: the screen width minus paddingLR on both sides. calculateImageWidth
     * sets it, and it sizes post images in rows and in the data sent to the image preview.
     */
    private int imgW = 0;
    /**
     * Screen density factor stored by calculateImageWidth. Offsets given in dp elsewhere, such as
     * 40dp here and 20dp in onClickImageView, become pixels by multiplying by this kind of value.
     */
    private float density = 0;
    private int screenWidth = 0;
    /**
     * 默认名称
     */
    private String title = "每日推荐";
    /**
     * Side of each square bookmark cover in pixels: a third of the screen after 40dp of margins.
     * calculateImageWidth has a worked value.
     */
    private int wztW = 0;

    /**
     * 词典标题栏
     */
    private void wztLayout(View view) {
        // Runs on every header bind because a recycled header view may not be the one bound
        // before. Rebinding every field makes updateWZT write into the view that is actually on
        // screen.
        if (view == null) {
            return;
        }
        wzt_header_layout = view.findViewById(R.id.wzt_header_layout);
        wzt_header_title = view.findViewById(R.id.wzt_header_title);
        wzt_header_text = view.findViewById(R.id.wzt_header_text);
        // Returns before wiring listeners if the inflated layout lacks the header or title view.
        // In that case the fields keep whatever they pointed at before.
        if (wzt_header_layout == null || wzt_header_title == null) {
            return;
        }
        // A tap on the header title opens the full bookmark list. It passes the current title and
        // a dataType extra given as the string "1", not as an int.
        wzt_header_title.setClickable(true);
        wzt_header_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HomeClerkActivity.this, BookmarkActivity.class);
                intent.putExtra("title", title);
                intent.putExtra("dataType", "1");
                startActivity(intent);
            }
        });
        wzt_header_text.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
        wzt_header_text.setText(title);
        wzt_header_layout.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());

        // The slot container takes the theme's main color. Each of the three cover icons is reset
        // to the same white collect drawable on every bind.
        wzt_listview_item_layout = view.findViewById(R.id.wzt_listview_item_layout);
        wzt_listview_item_layout.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());

        wzt_layout_1 = view.findViewById(R.id.wzt_layout_1);
        wzt_img1 = view.findViewById(R.id.wzt_img1);
        wzt_read_icon_1 = view.findViewById(R.id.wzt_read_icon_1);
        wzt_read_icon_1.setImageResource(R.drawable.white_collect);
        wzt_readcount_1 = view.findViewById(R.id.wzt_readcount_1);
        private_text_1 = view.findViewById(R.id.private_text_1);
        wzt_text1 = view.findViewById(R.id.wzt_text1);
        wzt_text1.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());

        wzt_layout_2 = view.findViewById(R.id.wzt_layout_2);
        wzt_img2 = view.findViewById(R.id.wzt_img2);
        wzt_read_icon_2 = view.findViewById(R.id.wzt_read_icon_2);
        wzt_read_icon_2.setImageResource(R.drawable.white_collect);
        wzt_readcount_2 = view.findViewById(R.id.wzt_readcount_2);
        private_text_2 = view.findViewById(R.id.private_text_2);
        wzt_text2 = view.findViewById(R.id.wzt_text2);
        wzt_text2.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());

        wzt_layout_3 = view.findViewById(R.id.wzt_layout_3);
        wzt_img3 = view.findViewById(R.id.wzt_img3);
        wzt_read_icon_3 = view.findViewById(R.id.wzt_read_icon_3);
        wzt_read_icon_3.setImageResource(R.drawable.white_collect);
        wzt_readcount_3 = view.findViewById(R.id.wzt_readcount_3);
        private_text_3 = view.findViewById(R.id.private_text_3);
        wzt_text3 = view.findViewById(R.id.wzt_text3);
        wzt_text3.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
    }

    private TextView private_text_1;
    private TextView private_text_2;
    private TextView private_text_3;

    /**
     * 更新词典
     */
    private void updateWZT() {
        // There is nothing to fill until wztLayout has bound the header views at least once.
        if (wzt_header_layout == null) {
            return;
        }
        // An empty bookmark list hides the whole header. wztList is never null here because
        // onCreate creates it together with list.
        if (wztList.size() == 0) {
            //没有词典，则隐藏
            wzt_header_layout.setVisibility(View.GONE);
        } else {
            wzt_header_text.setText(title);
            wzt_header_layout.setVisibility(View.VISIBLE);
            // All three slots start INVISIBLE rather than GONE, so unused slots keep their space
            // and the filled ones stay in the same columns. The loop then reveals only the slots
            // that have data. The private label is shown only for hidden bookmarks.
            wzt_layout_1.setVisibility(View.INVISIBLE);
            wzt_img1.setVisibility(View.INVISIBLE);
            wzt_readcount_1.setVisibility(View.INVISIBLE);
            private_text_1.setVisibility(View.INVISIBLE);
            wzt_text1.setVisibility(View.INVISIBLE);

            wzt_layout_2.setVisibility(View.INVISIBLE);
            wzt_img2.setVisibility(View.INVISIBLE);
            wzt_readcount_2.setVisibility(View.INVISIBLE);
            private_text_2.setVisibility(View.INVISIBLE);
            wzt_text2.setVisibility(View.INVISIBLE);

            wzt_layout_3.setVisibility(View.INVISIBLE);
            wzt_img3.setVisibility(View.INVISIBLE);
            wzt_readcount_3.setVisibility(View.INVISIBLE);
            private_text_3.setVisibility(View.INVISIBLE);
            wzt_text3.setVisibility(View.INVISIBLE);

            RequestOptions requestOptions = new RequestOptions().error(AppThemeUtils.getInstance()
                    .getDefaultImageBg());
            // Covers get rounded corners. Glide's RoundedCorners takes its radius in pixels, so 15
            // here means 15px at any density.
            RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(15));
            // Indexes 0, 1 and 2 map to the three slots, and any bookmark past the third is
            // ignored. Each slot repeats the same steps: reveal it, size the image and caption to
            // wztW, load the cover, set the name and count, and tag the slot with its wztList
            // index.
            for (int i = 0; i < wztList.size(); i++) {
                BookmarkModel model = wztList.get(i);
                if (i == 0) {
                    //第一个
                    wzt_layout_1.setVisibility(View.VISIBLE);
                    wzt_img1.setVisibility(View.VISIBLE);
                    wzt_layout_1.setVisibility(View.VISIBLE);
                    wzt_readcount_1.setVisibility(View.VISIBLE);
                    wzt_text1.setVisibility(View.VISIBLE);
                    //调整图片尺寸
                    ViewGroup.LayoutParams layoutParams = wzt_img1.getLayoutParams();
                    // The cover becomes a wztW by wztW square, and the caption gets the same width
                    // so a long name wraps under its cover instead of spilling into the next
                    // column.
                    layoutParams.width = wztW;
                    layoutParams.height = wztW;
                    wzt_img1.setLayoutParams(layoutParams);

                    //调整文字尺寸
                    ViewGroup.LayoutParams layoutParams1 = wzt_text1.getLayoutParams();
                    layoutParams1.width = wztW;
                    wzt_text1.setLayoutParams(layoutParams1);

                    //加载图片
                    try {
                        // A Glide error is reported through uploadError, and the rest of the slot
                        // still fills in.
                        Glide.with(this).load(model
                                .getIcon()).apply(options).placeholder
                                (AppThemeUtils.getInstance()
                                        .getDefaultImageBg()).dontAnimate()
                                .into(wzt_img1);
                    } catch (Exception e) {
                        LangPublishActivity.uploadError("首页文案加载图片报错：" + e.getLocalizedMessage());
                    }

                    wzt_text1.setText(model.getBookmarkName());
                    // getContentCount is unboxed with intValue, so each bookmark must carry a
                    // non-null count.
                    wzt_readcount_1.setText(CommonUtils.getDisplayCount(model.getContentCount()
                            .intValue()));
                    // The private label was hidden above and is shown here only when the bookmark
                    // is not visible, so a recycled header never keeps a stale label.
                    if (!model.getVisible()) {
                        private_text_1.setVisibility(View.VISIBLE);
                    }
                    //点击事件
                    wzt_layout_1.setTag(i);
                    // The tag set just above is the wztList index that onClickItem reads back. The
                    // listener is set again on every bind and replaces the previous one.
                    wzt_layout_1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onClickItem(v);
                        }
                    });
                } else if (i == 1) {
                    //第2个
                    wzt_layout_2.setVisibility(View.VISIBLE);
                    wzt_img2.setVisibility(View.VISIBLE);
                    wzt_layout_2.setVisibility(View.VISIBLE);
                    wzt_readcount_2.setVisibility(View.VISIBLE);
                    wzt_text2.setVisibility(View.VISIBLE);
                    //调整图片尺寸
                    ViewGroup.LayoutParams layoutParams = wzt_img2.getLayoutParams();
                    layoutParams.width = wztW;
                    layoutParams.height = wztW;
                    wzt_img2.setLayoutParams(layoutParams);

                    //调整文字尺寸
                    ViewGroup.LayoutParams layoutParams1 = wzt_text2.getLayoutParams();
                    layoutParams1.width = wztW;
                    wzt_text2.setLayoutParams(layoutParams1);

                    //加载图片
                    try {
                        Glide.with(this).load(model
                                .getIcon()).apply(options).placeholder
                                (AppThemeUtils.getInstance()
                                        .getDefaultImageBg()).dontAnimate()
                                .into(wzt_img2);
                    } catch (Exception e) {
                        LangPublishActivity.uploadError("首页文案加载图片报错：" + e.getLocalizedMessage());
                    }
                    wzt_text2.setText(model.getBookmarkName());
                    wzt_readcount_2.setText(CommonUtils.getDisplayCount(model.getContentCount()
                            .intValue()));
                    if (!model.getVisible()) {
                        private_text_2.setVisibility(View.VISIBLE);
                    }
                    //点击事件
                    wzt_layout_2.setTag(i);
                    // Slot two carries tag 1, so a tap opens wztList.get(1).
                    wzt_layout_2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onClickItem(v);
                        }
                    });
                } else if (i == 2) {
                    //第3个
                    wzt_layout_3.setVisibility(View.VISIBLE);
                    wzt_img3.setVisibility(View.VISIBLE);
                    wzt_layout_3.setVisibility(View.VISIBLE);
                    wzt_readcount_3.setVisibility(View.VISIBLE);
                    wzt_text3.setVisibility(View.VISIBLE);
                    //调整图片尺寸
                    ViewGroup.LayoutParams layoutParams = wzt_img3.getLayoutParams();
                    layoutParams.width = wztW;
                    layoutParams.height = wztW;
                    wzt_img3.setLayoutParams(layoutParams);

                    //调整文字尺寸
                    ViewGroup.LayoutParams layoutParams1 = wzt_text3.getLayoutParams();
                    layoutParams1.width = wztW;
                    wzt_text3.setLayoutParams(layoutParams1);

                    //加载图片
                    try {
                        Glide.with(this).load(model
                                .getIcon()).apply(options).placeholder
                                (AppThemeUtils.getInstance()
                                        .getDefaultImageBg()).dontAnimate()
                                .into(wzt_img3);
                    } catch (Exception e) {
                        LangPublishActivity.uploadError("首页文案加载图片报错：" + e.getLocalizedMessage());
                    }
                    wzt_text3.setText(model.getBookmarkName());
                    wzt_readcount_3.setText(CommonUtils.getDisplayCount(model.getContentCount()
                            .intValue()));
                    if (!model.getVisible()) {
                        private_text_3.setVisibility(View.VISIBLE);
                    }
                    //点击事件
                    wzt_layout_3.setTag(i);
                    wzt_layout_3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onClickItem(v);
                        }
                    });
                }
            }
        }
    }

    /**
     * 第下标为index的字典
     *
     * @param view
     */
    private void onClickItem(View view) {
        // The tag is the Integer index set by updateWZT, and the cast unboxes it, so only views
        // tagged that way may reach this method. The chosen BookmarkModel travels whole as a
        // Serializable extra under "model".
        int index = (int) view.getTag();
        BookmarkModel model = wztList.get(index);
        Intent intent = new Intent(this, BookmarkCardActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("model", model);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Android calls this instead of recreating the activity only for changes the manifest
        // declares as handled. The new widths take effect the next time rows and the header are
        // bound, not at once.
        super.onConfigurationChanged(newConfig);
        calculateImageWidth();
    }

    /**
     * 计算图片宽度
     */
    private void calculateImageWidth() {
        // Example: on a 1080px wide screen where paddingLR resolves to 30px, imgW = 1080 - 60 =
        // 1020. At density 3, wztW = (1080 - 3 * 40) / 3 = 320. The local screenWidth is read
        // fresh on each call.
        int screenWidth = ScreenUtils.getScreenWidth(this);
        imgW = screenWidth - getResources().getDimensionPixelSize(R.dimen.paddingLR) * 2;
        density = ScreenUtils.getScreenDensity(this);
        wztW = (int) ((screenWidth - density * 40) / 3);
    }

    @Override
    public void onBackClick() {
        finish();
    }

    @Override
    public void onRightClick() {
        // The right top-bar icon and the search bar above the list both open the same search
        // screen.
        Intent intent = new Intent(this, LangSearchActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Widths are computed before any row can be bound, because getView and updateWZT size
        // images from imgW and wztW.
        calculateImageWidth();
        setContentView(R.layout.activity_home_clerk);
        topbar = findViewById(R.id.topbar);
        // The activity itself receives top-bar clicks through onBackClick and onRightClick. The
        // right icon is swapped for the search icon just below.
        topbar.setClickListener(this);
        ScreenUtils.getScreenDensity(this);
        topbar.getRightView().setImageResource(R.drawable.searchicon);

        RelativeLayout relativeLayout = findViewById(R.id.search_top);
        relativeLayout.setClickable(true);
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HomeClerkActivity.this, LangSearchActivity.class);
                startActivity(intent);
            }
        });
        relativeLayout.setBackgroundColor(AppThemeUtils.getInstance().getBackgroundColor());
        //搜索框背景色
        RelativeLayout relativeLayout1 = findViewById(R.id.search_shape_layout);
        relativeLayout1.setBackgroundResource(AppThemeUtils.getInstance().getSearchBackground());
        //设置搜索内容
        TextView edit = findViewById(R.id.search_edit);
        // The search hint comes from a stored category string when one exists. Otherwise a fixed
        // set of labels joined with "|" is shown.
        String search = SPManageUtils.getInstance(CustomApplication.mContext).getSPString("LangTypeNameAll", "");
        if (!CommonUtils.isEmpty(search)) {
            edit.setText(GsonTools.getLangSearchText(search));
        } else {
            edit.setText("正能量" + "|" + "文案" + "|" + "短句" + "|" + "早安" + "|" + "晚安" + "|" + "名人金句");
        }

        // dataType defaults to 5 when the caller passes none. Only 5 reads and writes the cached
        // first page, and only 0 adds the bookmark header row.
        dataType = getIntent().getIntExtra("dataType", 5);
        String mTitle = getIntent().getStringExtra("title");
        if (!CommonUtils.isEmpty(mTitle)) {
            topbar.getTitleView().setText(mTitle);
        }
        // Both lists are created together, so code that checks list for null may assume wztList
        // exists too.
        if (list == null) {
            list = new ArrayList<LangInfoModel>();
            wztList = new ArrayList<BookmarkModel>();
        }
        listview = findViewById(R.id.clert_listview);
        if (adapter == null) {
            adapter = new MyAdapter();
        }
        listview.setFocusable(false);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.e("TAG", "position=" + position);
                if (list == null || list.size() == 0) {
                    return;
                }
                // When dataType is 0, row numbers include the header row, so one is subtracted. A
                // tap on the header itself clamps to 0 and opens the first post.
                if (dataType == 0) {
                    //有词典
                    position = position - 1;//移除第一个词典
                }
                if (position < 0) {
                    position = 0;
                }
                onClickDetail(position);
            }
        });
        listview.setItemsCanFocus(false);
        // Pull-down and pull-up both call getData. Only pull-down resets pageindex, so pull-up
        // asks for the page after the last non-empty one.
        mRefreshLayout = findViewById(R.id.refreshLayout);
        mRefreshLayout.setRefreshHeader(new BezierRadarHeader(this).setEnableHorizontalDrag(true));
        mRefreshLayout.setRefreshFooter(new ClassicsFooter(this).setSpinnerStyle(SpinnerStyle
                .FixedBehind));
        mRefreshLayout.setPrimaryColors(AppThemeUtils.getInstance()
                .getRefreshBackgroundColor(), AppThemeUtils.getInstance().getRefreshAccessColor());
        mRefreshLayout.setEnableRefresh(true);
        mRefreshLayout.setEnableLoadMore(true);
        // onRefresh also runs for the autoRefresh call at the end of onCreate, which is how the
        // first page loads.
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resetting to 0 before getData makes the reply replace list rather than append to
                // it, because the refresh state is not Loading.
                pageindex = 0;
                getData();
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                getData();
            }
        });
        //设置背景色
        home_clert_layout = findViewById(R.id.home_clert_layout);
        home_clert_layout.setBackgroundColor(AppThemeUtils.getInstance().getBackgroundColor());
        listview.setBackgroundColor(AppThemeUtils.getInstance().getBackgroundColor());
        listview.setDivider(new ColorDrawable(AppThemeUtils.getInstance().getBackgroundColor())); // 设置颜色
        // Dividers are 5dp tall and drawn in the background color. At density 3 that is 15px.
        float screenDensity = ScreenUtils.getScreenDensity(CustomApplication.mContext);
        listview.setDividerHeight((int) (5 * screenDensity)); // 设置高度
        //主动刷新
        mRefreshLayout.autoRefresh();
    }

    /**
     * Posts notifyDataSetChanged to the main thread, so it can be called from any thread.
     */
    private void update() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 滚动到第一条数据
     */
    public void getFirstData(boolean scroll) {
        // Public hook that jumps to the top. It does nothing before onCreate has found the list
        // view, while there is no data, or when scroll is false.
        if (listview == null) {
            return;
        }
        if (list == null || list.size() == 0) {
            return;
        }
        if (scroll) {
            //滚动到首位
            listview.setSelection(0);
        }
    }

    /**
     * 获取数据
     */
    private void getData() {
        // Needs onCreate to have run first. Work moves to a new thread so the preference read and
        // cache parsing stay off the main thread. Every change to list, wztList or the refresh
        // layout is posted back with runOnUiThread.
        if (listview == null) {
            return;
        }
        //如果页码是0，表明需要刷新或者刚跳转
        new Thread() {
            @Override
            public void run() {
                super.run();
                // The cache is shown only on the first load of the recommended feed (dataType 5),
                // while list is still empty and pageindex is 0. The network request below runs in
                // every case, and its reply clears these cached rows.
                if (list.size() == 0 && pageindex == 0 && dataType == 5) {
                    //缓存数据输出,只获取推荐的数据缓存
                    String result = SPManageUtils.getInstance(CustomApplication.mContext).getSPString("HomeClertData", "");
                    if (!CommonUtils.isEmpty(result)) {
                        List<LangInfoModel> langInfoModels = GsonTools.getUserLangInfoModel(result);
                        List<BookmarkModel> wztModels = GsonTools.getClerkBookmark(result);
                        // title is set here on the worker thread. updateWZT picks it up on the
                        // next header bind.
                        String title1 = GsonTools.getClerkTitle(result);
                        if (!CommonUtils.isEmpty(title1)) {
                            title = title1;
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (langInfoModels != null && langInfoModels.size() > 0) {
                                    list.addAll(langInfoModels);
                                }
                                if (wztModels != null && wztModels.size() > 0) {
                                    wztList.addAll(wztModels);
                                }
                                adapter.notifyDataSetChanged();
                            }
                        });
                    }
                }
                // For the third page of the default feed, this sends dataType 5, pageIndex 2,
                // pageRecord 10 and dataUserId taken from userId. The token is added only when the
                // user is logged in.
                HashMap<String, String> params = new HashMap<String, String>();
                if (CommonUtils.isLogin()) {
                    params.put("token", CommonUtils.formatString(CustomApplication
                            .loginModel.getToken()));
                }
                //数据类型
                params.put("dataType", dataType + "");
                //页码索引
                params.put("pageIndex", pageindex + "");
                //每页条目
                params.put("pageRecord", Records + "");
                //数据用户
                params.put("dataUserId", userId);
                // Each callback path posts its UI work with runOnUiThread rather than assuming
                // which thread miniAppDo calls back on.
                HttpsUtils.miniAppDo(params, "clerk/list.do", new HttpCallBack() {
                    @Override
                    public void onSuccess(final String response) {
                        //获取推荐文案返回
                        Log.e("TAG", "文案：" + response);
                        // A flag of "1" counts as success. Any other flag stops the spinner and
                        // shows the server's tip through CustomApplication.showTip.
                        final CommonModel commonModel = GsonTools.getCommonModel(response);
                        if (commonModel.getFlag().equals("1")) {
                            final List<LangInfoModel> langInfoModels = GsonTools
                                    .getUserLangInfoModel(response);
                            final List<BookmarkModel> wztModels = GsonTools.getClerkBookmark
                                    (response);
                            String title1 = GsonTools.getClerkTitle(response);
                            if (!CommonUtils.isEmpty(title1)) {
                                title = title1;
                            }
                            // The refresh layout's state tells the callers apart. Loading means a
                            // pull-up, so new rows are appended. Any other state, meaning
                            // pull-down or the first load, clears list first so the page replaces
                            // cached or older rows.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    //成功获取数据
                                    if (mRefreshLayout.getState() == RefreshState.Loading) {

                                        mRefreshLayout.finishLoadMore();
                                    } else {
                                        //跳转和下拉刷新都清空之前的数据
                                        list.clear();
                                        //结束刷新
                                        mRefreshLayout.finishRefresh();
                                    }
                                    // Only a non-empty first page of the recommended feed
                                    // overwrites the cache, so an empty reply never wipes cached
                                    // data.
                                    if (langInfoModels != null && langInfoModels.size() > 0) {
                                        if (pageindex == 0 && dataType == 5) {
                                            //缓存数据
                                            SPManageUtils.getInstance(CustomApplication.mContext).putSPString("HomeClertData", response);
                                        }
                                        if (langInfoModels.size() >= 1) {
                                            mRefreshLayout.setEnableLoadMore(true);
                                        } else {
                                            mRefreshLayout.setEnableLoadMore(false);
                                        }
                                        list.addAll(langInfoModels);
                                    } else {
                                        // An empty page is taken as the end of the data. Load-more
                                        // turns off until a later non-empty page turns it back on.
                                        isHasMore = false;
                                        //禁用上拉加载更多
                                        mRefreshLayout.setEnableLoadMore(false);
                                    }
                                    // The bookmark strip is replaced only when the reply carries
                                    // bookmarks. Otherwise the previous strip stays.
                                    if (wztModels != null && wztModels.size() > 0) {
                                        wztList.clear();
                                        wztList.addAll(wztModels);
                                    }
                                    adapter.notifyDataSetChanged();
                                    // At this point pageindex still holds the number of the page
                                    // just loaded, so only a first page scrolls to the top. The
                                    // increment comes after this check for that reason.
                                    if (pageindex == 0) {
                                        //显示第一页
                                        listview.setSelection(0);
                                    }
                                    //如果有数据则递增，加载更多
                                    if (langInfoModels != null && langInfoModels.size() > 0) {
                                        // Empty pages leave pageindex unchanged, so a later
                                        // pull-up asks for the same page again. Example: after
                                        // pages 0 and 1 load, pageindex is 2.
                                        pageindex += 1;
                                    }
                                }
                            });
                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    //停止刷新
                                    if (mRefreshLayout.getState() == RefreshState.Loading) {
                                        mRefreshLayout.finishLoadMore();
                                    } else {
                                        mRefreshLayout.finishRefresh();
                                    }

                                    CustomApplication.showTip(commonModel, HomeClerkActivity.this);
                                }
                            });
                        }
                    }

                    // On a network failure only the spinner stops. list and wztList keep what they
                    // had.
                    @Override
                    public void onError(String error) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                //停止刷新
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
     * [下标,第多少张图片]
     *
     * @param v
     */
    private void onClickImageView(View v) {
        if (list == null || list.size() == 0) {
            return;
        }
        //查看大图
        String position = v.getTag().toString();
        // The tag is the string set in getView as "<list index>,1". Its first part is the row's
        // list index and its second is a 1-based image number. For "3,1", index is 3 and imgIndex
        // is 0.
        List<String> positionList = CommonUtils.stringToArrayList(position);
        //列表下标
        int index = Integer.valueOf(positionList.get(0));
        //当前item数据
        LangInfoModel langInfoModel = list.get(index);
        langInfoModel.getImgEnd();
        //点击的图片下标
        int imgIndex = Integer.valueOf(positionList.get(1)) - 1;
        // Only the first image URL is checked. If it contains ".gif" in any letter case, the
        // detail screen opens instead of the preview.
        String img = langInfoModel.getImglist().get(0);
        //GIF图片直接进入详情
        if (img.toLowerCase().contains(".gif")) {
            onClickDetail(index);
            return;
        }
        // CustomApplication.isWatchingImg is shared across the app. While it is true, taps here
        // are ignored, and it is set to true just before the preview starts.
        if (CustomApplication.isWatchingImg) {
            //正在查看的时候，不允许点击查看别的图片
            return;
        }
        //否则，就设置正在查看
        CustomApplication.isWatchingImg = true;
        Intent intent = new Intent(HomeClerkActivity.this, SelfImagePreviewActivity.class);
        intent.putExtra("position", imgIndex);
        intent.putExtra("isListImg", true);
        // The img string is split the same way as the tag, and only its first entry is sent as
        // "imgs".
        List<String> imgList = CommonUtils.stringToArrayList(langInfoModel.getImg());

        intent.putExtra("imgs", imgList.get(0));
        //计算v在屏幕上的位置
        int[] location = new int[2];
        // The preview gets the tapped view's position in the window as its starting point. Y is
        // moved up by 20dp, which is 60px at density 3.
        v.getLocationInWindow(location);
        int viewX = location[0];
        int viewY = location[1];
        float density = ScreenUtils.getScreenDensity(CustomApplication.mContext);
        //纵向偏移20dp
        viewY = viewY - (int) (density * 20);
        intent.putExtra("viewX", viewX);
        intent.putExtra("viewY", viewY);
        // scaleSize acts as the height-to-width ratio. With imgW 1000, a tall image at scale 1.5
        // sends 600 by 900. A wide image at scale 0.5 sends the full 1000 by 500.
        if (langInfoModel.getScaleSize() > 1.0) {
            //竖图，宽度为60%
            int viewWidthOnScreen = (int) (imgW * 0.6);
            double h = imgW * 0.6 * langInfoModel.getScaleSize();
            int h1 = (int) Math.round(h);
            intent.putExtra("imgW", viewWidthOnScreen);
            intent.putExtra("imgH", h1);
        } else {
            //横图
            int viewWidthOnScreen = imgW;
            double h = imgW * langInfoModel.getScaleSize();
            int h1 = (int) Math.round(h);
            intent.putExtra("imgW", viewWidthOnScreen);
            intent.putExtra("imgH", h1);
        }
        startActivity(intent);
        // Passing 0, 0 turns off the default activity transition for this launch.
        HomeClerkActivity.this.overridePendingTransition(0, 0);
    }

    /**
     * 第位置为下标为index的用户书库
     *
     * @param index
     */
    private void onClickUser(int index) {
        // Returns quietly for an empty list or an index past the end. Otherwise it opens the
        // author's page with their user id, type 1 and their nickname as the title.
        if (list == null || list.size() == 0) {
            return;
        }
        if (index >= list.size()) {
            return;
        }
        LangInfoModel langInfoModel = list.get(index);
        Intent intent = new Intent(HomeClerkActivity.this, UserLangActivity.class);
        intent.putExtra("userid", langInfoModel.getUserid());
        intent.putExtra("type", 1);
        intent.putExtra("title", langInfoModel.getNickname());
        startActivity(intent);
    }

    /**
     * 点击删除
     */
    private void onClickDelete(final int position) {
        // Guests are sent to the login screen instead of seeing the dialog. Only the dialog's
        // confirm button runs deleteIndex.
        if (list == null || list.size() == 0) {
            return;
        }
        //判断是否登录
        if (!CommonUtils.isLogin()) {
            Intent intent = new Intent(HomeClerkActivity.this, LoginActivity.class);
            startActivity(intent);
            return;
        }

        //弹窗提示
        CustomDialog.Builder builder = new CustomDialog.Builder(HomeClerkActivity.this);
        builder.setTitle("温馨提示");

        builder.setMessage("确定要删除？");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                deleteIndex(position);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        CustomDialog customDialog = builder.create();
        customDialog.show();
    }

    /**
     * 删除
     *
     * @param index
     */
    private void deleteIndex(int index) {
        // Bounds are checked again because list can be refreshed while the confirm dialog is open.
        if (list == null || list.size() == 0) {
            return;
        }
        if (index >= list.size()) {
            return;
        }
        LangInfoModel langInfoModel = list.get(index);
        HashMap<String, String> params = new HashMap<String, String>();
        // Parameters are read before the row is removed. The row disappears from list at once, and
        // the server's reply is not examined.
        params.put("token", CustomApplication.loginModel.getToken());
        //笔芯ID
        params.put("id", langInfoModel.getLangid());
        list.remove(index);
        adapter.notifyDataSetChanged();
        HttpsUtils.miniAppDo(params, "miniapp/langappid/deletelanginfo.do", new HttpCallBack() {
            @Override
            public void onSuccess(String response) {
                //删除笔芯返回
            }

            @Override
            public void onError(String error) {

            }
        });
    }

    /**
     * 点击关注
     */
    private void onClickCare(int index) {
        if (list == null || list.size() == 0) {
            return;
        }

        //判断是否登录
        if (!CommonUtils.isLogin()) {
            Intent intent = new Intent(HomeClerkActivity.this, LoginActivity.class);
            startActivity(intent);
            return;
        }

        // Following works in one direction only. If the author is already followed the method
        // returns early. Otherwise the flag is set, which hides the Follow button on redraw,
        // before the request goes out.
        final LangInfoModel langInfoModel = list.get(index);
        if (langInfoModel.iscare()) {
            return;
        }
        langInfoModel.setIscare(true);
        list.set(index, langInfoModel);
        adapter.notifyDataSetChanged();

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("token", CustomApplication.loginModel.getToken());
        //笔芯作者ID
        params.put("authorid", langInfoModel.getUserid());
        HttpsUtils.miniAppDo(params,
                "miniapp/langappid/addcare.do", new HttpCallBack() {
                    @Override
                    public void onSuccess(String response) {
                        //关注返回
                    }

                    @Override
                    public void onError(String error) {

                    }
                });
    }

    /**
     * 文案位于index位置的细节
     */
    private void onClickDetail(int position) {
        // Shared by the comment button, content taps and list item clicks. An index at or past the
        // end returns quietly.
        if (list == null || list.size() == 0) {
            return;
        }
        if (position >= list.size()) {
            return;
        }
        LangInfoModel langInfoModel = list.get(position);
        Intent intent = new Intent(HomeClerkActivity.this, LangDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("model", langInfoModel);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * 点击分享
     *
     * @param index
     * @param view
     */
    private void onClickShare(int index, View view) {
        if (list == null || list.size() == 0) {
            return;
        }
        LangInfoModel langInfoModel = list.get(index);
        // Opens the same detail screen as onClickDetail, with a "share" flag set in the bundle.
        Intent intent = new Intent(HomeClerkActivity.this, LangDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("model", langInfoModel);
        bundle.putBoolean("share", true);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * 点击收藏
     */
    private void onClickCollect(final int position) {
        if (list == null || list.size() == 0) {
            return;
        }
        //判断是否登录
        if (!CommonUtils.isLogin()) {
            Intent intent = new Intent(HomeClerkActivity.this, LoginActivity.class);
            startActivity(intent);
            return;
        }
        // Removing a collection updates the row first: the flag is cleared, the count drops but
        // never below 0, and the row redraws before the cancel request goes out. Adding one goes
        // through AppCommon.showCollection, and the row changes only if its callback reports true.
        final LangInfoModel langInfoModel = list.get(position);
        if (langInfoModel.iscollect()) {
            langInfoModel.setIscollect(false);
            if (langInfoModel.getCollectcount() > 0) {
                langInfoModel.setCollectcount(langInfoModel.getCollectcount() - 1);
            }
            //取消收藏
            list.set(position, langInfoModel);
            adapter.notifyDataSetChanged();

            HashMap<String, String> params = new HashMap<String, String>();
            params.put("token", CustomApplication.loginModel.getToken());
            //笔芯ID
            params.put("id", langInfoModel.getLangid());
            HttpsUtils.miniAppDo(params, "miniapp/langappid/cancleCollect.do", new
                    HttpCallBack() {
                        @Override
                        public void onSuccess(String response) {
                            //取消笔芯收藏返回
                            Log.e("TAG", "笔芯结果：" + response);
                        }

                        @Override
                        public void onError(String error) {

                        }
                    });
        } else {
            AppCommon.showCollection(HomeClerkActivity.this, langInfoModel.getLangid(), "1",
                    new CollectionCallBack() {
                        @Override
                        public void onResult(boolean is) {
                            if (is) {
                                // runOnUiThread keeps the model change and redraw on the main
                                // thread, whichever thread the callback uses. position was
                                // captured at the tap, so it names the row as it was then.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        langInfoModel.setIscollect(true);
                                        langInfoModel.setCollectcount(langInfoModel
                                                .getCollectcount() + 1);
                                        //收藏
                                        list.set(position, langInfoModel);
                                        adapter.notifyDataSetChanged();
                                    }
                                });
                            }
                        }
                    });
        }
    }

    /**
     * 点击喜欢
     */
    private void onClickLike(final int index) {
        if (list == null || list.size() == 0) {
            return;
        }
        //判断是否登录
        if (!CommonUtils.isLogin()) {
            Intent intent = new Intent(HomeClerkActivity.this, LoginActivity.class);
            startActivity(intent);
            return;
        }
        // Toggles the like on the model first, then sends the matching request. Example: liked
        // with likecount 3 becomes unliked with 2. An unlike at 0 stays at 0, and an unliked post
        // at 0 becomes liked with 1.
        final LangInfoModel langInfoModel = list.get(index);
        if (langInfoModel.islike()) {
            langInfoModel.setIslike(false);
            if (langInfoModel.getLikecount() > 0) {
                langInfoModel.setLikecount(langInfoModel.getLikecount() - 1);
            }
            list.set(index, langInfoModel);
            adapter.notifyDataSetChanged();

            HashMap<String, String> params = new HashMap<String, String>();
            params.put("token", CustomApplication.loginModel.getToken());
            //笔芯ID
            params.put("id", langInfoModel.getLangid());
            HttpsUtils.miniAppDo(params, "miniapp/langappid/canclelike.do", new
                    HttpCallBack() {
                        @Override
                        public void onSuccess(String response) {
                            //取消笔芯喜欢返回
                            Log.e("TAG", "笔芯结果：" + response);
                        }

                        @Override
                        public void onError(String error) {

                        }
                    });

        } else {
            langInfoModel.setIslike(true);
            langInfoModel.setLikecount(langInfoModel.getLikecount() + 1);
            list.set(index, langInfoModel);
            adapter.notifyDataSetChanged();

            HashMap<String, String> params = new HashMap<String, String>();
            // A like sends type 1 and answerid 0 along with the post id. The unlike request sends
            // only token and id.
            params.put("token", CustomApplication.loginModel.getToken());
            //喜欢类型
            params.put("type", "1");
            //笔芯ID
            params.put("id", langInfoModel.getLangid());
            //答案ID
            params.put("answerid", "0");
            HttpsUtils.miniAppDo(params, "miniapp/langappid/langcl.do", new
                    HttpCallBack() {
                        @Override
                        public void onSuccess(String response) {
                            //笔芯喜欢返回
                            Log.e("TAG", "笔芯结果：" + response);
                        }

                        @Override
                        public void onError(String error) {

                        }
                    });
        }
    }

    /**
     * Adapter over list with an optional leading header row. Every position it hands to the
     * onClick* handlers is already a list index, shifted past the header.
     */
    private class MyAdapter extends BaseAdapter {
        /**
         * 文案圆角
         */
        private int roundCorner = 0;

        public MyAdapter() {
            super();
        }

        /**
         * No row is enabled, so the ListView treats no row as selectable. Taps are handled by
         * listeners set on views inside each row.
         */
        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            return false;
        }

        @Override
        public int getCount() {
            // With dataType 0 and 10 posts, the list shows 11 rows, and row 0 is the header.
            if (dataType == 0) {
                //多一行词典
                return list.size() + 1;
            } else {
                return list.size();
            }
        }

        @Override
        public Object getItem(int position) {
            // When the header is present, row r maps to list index r - 1.
            if (dataType == 0) {
                //多一行词典
                return list.get(position - 1);
            } else {
                return list.get(position);
            }
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            // Two view types let the ListView recycle header and post rows separately, so a header
            // view is never handed to a post row.
            if (dataType == 0) {
                return 2;
            } else {
                return 1;
            }
        }

        /**
         * Type 1 is used only for row 0 when dataType is 0; every other row is type 0. The value
         * returned must stay below getViewTypeCount(), which is 1 when there is no header, so type
         * 1 must never be returned outside the dataType 0 case.
         */
        @Override
        public int getItemViewType(int position) {
            if (dataType == 0 && position == 0) {
                return 1;
            } else {
                return 0;
            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int type = getItemViewType(position);
            // Header row: reuse or inflate the header layout, rebind its fields with wztLayout,
            // then fill it from wztList.
            if (type == 1) {
                //词典
                if (convertView == null) {
                    convertView = View.inflate(HomeClerkActivity.this, R.layout
                            .wzt_header_layout, null);
                }
                wztLayout(convertView);
                updateWZT();
                return convertView;
            }
            ClertItemBinding binding = null;
            // The binding is stored on the root view under the layout id, so a recycled row reuses
            // it instead of inflating again. A view without that tag leads to a fresh inflate.
            if (convertView != null) {
                binding = (ClertItemBinding) convertView.getTag(R.layout.clert_item_layout);
            }
            if (binding == null) {
                binding = DataBindingUtil.inflate(LayoutInflater.from(HomeClerkActivity.this),
                        R.layout.clert_item_layout,
                        parent,
                        false);
                binding.getRoot().setTag(R.layout.clert_item_layout, binding);
            }
            // From here on, position is the list index. Every tag and callback below uses this
            // shifted value.
            if (dataType == 0) {
                //有词典
                position = position - 1;//移除第一个词典
            }
            if (position < 0) {
                position = 0;
            }
            LangInfoModel langInfoModel = list.get(position);
            ImageView langUserHeader = binding.langUserHeader;//用户头像
            ImageView privateIcon = binding.privateIcon;//用户专属身份
            // The badge icon shows only when the model has one. The else branch hides it so a
            // recycled row does not keep another post's badge.
            if (!CommonUtils.isEmpty(langInfoModel.getPrivateIcon())) {
                privateIcon.setVisibility(View.VISIBLE);
                if (HomeClerkActivity.this != null) {
                    try {
                        Glide.with(HomeClerkActivity.this)
                                .load(langInfoModel.getPrivateIcon())
                                .transform(new CircleTransform(HomeClerkActivity.this))
                                .fitCenter()
                                .centerCrop()
                                .dontAnimate()
                                .into(privateIcon);
                    } catch (Exception e) {
                        LangPublishActivity.uploadError("首页文案加载图片报错：" + e.getLocalizedMessage());
                    }
                }
            } else {
                privateIcon.setVisibility(View.GONE);
            }
            ImageView langMemberIcon = binding.langMemberIcon;//用户VIP身份
            // The member badge is hidden with INVISIBLE, not GONE, so it keeps its space in the
            // row. Its disk cache keeps only the transformed resource.
            if (!CommonUtils.isEmpty(langInfoModel.getMemberIcon())) {
                langMemberIcon.setVisibility(View.VISIBLE);
                try {
                    Glide.with(HomeClerkActivity.this)
                            .load(langInfoModel.getMemberIcon())
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                            .fitCenter()
                            .centerCrop()
                            .into(langMemberIcon);
                } catch (Exception e) {
                    LangPublishActivity.uploadError("首页文案加载图片报错：" + e.getLocalizedMessage());
                }
            } else {
                langMemberIcon.setVisibility(View.INVISIBLE);
            }
            FrameLayout langUserHeaderLayout = binding.langUserHeaderLayout;//用户头像外部布局
            // The avatar area and the nickname both open the author's page for this list index.
            langUserHeaderLayout.setTag(position);
            langUserHeaderLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickUser((Integer) v.getTag());
                }
            });
            TextView langUserNickname = binding.langUserNickname;//用户昵称
            langUserNickname.setTag(position);
            langUserNickname.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickUser((Integer) v.getTag());
                }
            });
            TextView langTime = binding.langTime;//时间
            Button langCare = binding.langCare;//关注
            langCare.setTag(position);
            langCare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickCare((Integer) v.getTag());
                }
            });
            // Content callbacks receive an index that is used directly against list. setText
            // further down passes position, the list index, which is what those callbacks must
            // receive.
            ExpandableTextView langContent = binding.langContent;//文案内容
            langContent.setOnExpandStateChangeListener(new ExpandableTextView
                    .OnExpandStateChangeListener() {
                @Override
                public void onExpandStateChanged(TextView textView, boolean isExpanded) {

                }

                @Override
                public void onClickContentText(int index) {
                    onClickDetail(index);
                }

                @Override
                public void onLongPressContentText(int index) {
                    if (HomeClerkActivity.this == null) {
                        return;
                    }
                    //弹出收藏或者举报选择
                    if (list == null || list.size() == 0) {
                        return;
                    }
                    if (index >= list.size()) {
                        return;
                    }
                    // Long press checks bounds itself, then opens the AppCommon menu with the
                    // post's text, original flag, id and model.
                    LangInfoModel message = list.get(index);
                    AppCommon.showMenu(HomeClerkActivity.this, message.getTitle(),
                            message
                                    .isOriginal(), message.getLangid(), message);
                }

                @Override
                public void onDoubleContentText(int index) {
                    //双击喜欢
                    onClickLike(index);
                }
            });
            if (HomeClerkActivity.this != null) {
                try {
                    //加载头像
                    Glide.with(HomeClerkActivity.this).load(langInfoModel
                            .getHeader()).transform(new CircleTransform(HomeClerkActivity
                            .this)).dontAnimate().into(langUserHeader);
                } catch (Exception e) {
                    LangPublishActivity.uploadError("首页文案加载图片报错：" + e.getLocalizedMessage());
                }
            }

            langUserNickname.setText(langInfoModel.getNickname());

            // Info line: the read count, then the signature when there is one, with an original
            // prefix added last. An original post with a sign reads 原创 · 阅读量: N · sign.
            String originalText = "";
            if (!CommonUtils.isEmpty(langInfoModel.getSign())) {
                originalText = "阅读量: " +
                        CommonUtils.getDisplayCount(langInfoModel.getExploreCount()) +
                        " · " + langInfoModel.getSign();
            } else {
                originalText = "阅读量: " +
                        CommonUtils.getDisplayCount(langInfoModel.getExploreCount());
            }
            if (langInfoModel.isOriginal()) {
                originalText = "原创 · " + originalText;
            }
            langTime.setText(originalText);
            // A followed author's Follow button is hidden with INVISIBLE, so the row layout does
            // not shift.
            if (langInfoModel.iscare()) {
                //已关注
                langCare.setVisibility(View.INVISIBLE);
            } else {
                //显示关注
                langCare.setVisibility(View.VISIBLE);
            }
            // When the post has no text, the content view is hidden completely.
            if (!CommonUtils.isEmpty(langInfoModel.getTitle())) {
                //文案不为空
                langContent.setVisibility(View.VISIBLE);
                langContent.setText(langInfoModel.getTitle(), position);
            } else {
                //文案为空
                langContent.setVisibility(View.GONE);
            }


            TextView textFrom = binding.textFrom;
            // The source line is the time alone, or the time followed by " · " and the source when
            // a source is given.
            if (CommonUtils.isEmpty(langInfoModel.getFromInfo())) {
                textFrom.setText(langInfoModel.getTime());
            } else {
                textFrom.setText(langInfoModel.getTime() + " · " + langInfoModel
                        .getFromInfo());
            }

            //文案底部按钮父布局
            binding.clertItemLayout.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());

            // The nickname color is reset to the default first and then overridden for members, so
            // a recycled row never keeps the member color.
            langUserNickname.setTextColor(AppThemeUtils.getInstance().getUserNameColorOfWeiJu());
            if (!CommonUtils.isEmpty(langInfoModel.getMemberIcon())) {
                //VIP
                langUserNickname.setTextColor(AppThemeUtils.getInstance()
                        .getMemberNicknameColor());
            }
            langContent.mTvContent.setTextColor(AppThemeUtils.getInstance()
                    .getTextColorOfWeiJu());
            View clertItemLine = binding.clertItemLine;//空白高线
            clertItemLine.setBackgroundColor(AppThemeUtils.getInstance()
                    .getBackgroundColor());
            View langItemLine = binding.langItemLine;//底部细线
            langItemLine.setBackgroundColor(AppThemeUtils.getInstance()
                    .getBackgroundColor());
            langTime.setTextColor(AppThemeUtils.getInstance().getSmallTextColor());

            LinearLayout langOpLayout = binding.langOpLayout;//操作布局 只有我的文案显示
            Button langOp1 = binding.langOp1;//删除选项
            // The delete button is wired on every row but shown only when isMy is true.
            langOp1.setTag(position);
            langOp1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickDelete((Integer) v.getTag());
                }
            });
            if (langInfoModel.isMy()) {
                //我的笔芯可以删除自己发布的
                langOpLayout.setVisibility(View.VISIBLE);
                langOp1.setVisibility(View.VISIBLE);
            } else {
                //非我的笔芯，不显示
                langOpLayout.setVisibility(View.GONE);
                langOp1.setVisibility(View.GONE);
            }
            /*图片操作*/
            ImageView upImg1 = binding.upImg1;//图片1
            ViewGroup upImgLayout = binding.upImgLayout;//图片布局
            // The image block is hidden first and shown again only when the post has images, which
            // resets recycled rows.
            upImgLayout.setVisibility(View.GONE);
            if (langInfoModel.getImglist() != null && langInfoModel.getImglist().size() > 0) {
                //有图片
                upImgLayout.setVisibility(View.VISIBLE);
                upImg1.setVisibility(View.VISIBLE);
                upImgLayout.setVisibility(View.VISIBLE);
                // The tag format is "<list index>,1". Only the first image is shown, so the image
                // number is always 1, and onClickImageView parses the tag back.
                upImgLayout.setTag(position + ",1");
                upImgLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //点击图片
                        Log.e("TAG", "点击了图片:" + v.getTag());
                        onClickImageView(v);
                    }
                });

                ViewGroup.LayoutParams layoutParams = upImgLayout.getLayoutParams();

                ViewGroup.LayoutParams layoutParams1 = upImg1.getLayoutParams();
                // Tall images (scale above 1) are 60% of imgW wide and other images 75%, with
                // height = width × scale. With imgW 1000, scale 1.5 gives 600 by 900 and scale 0.5
                // gives 750 by 375. The container is then set to the same size.
                if (langInfoModel.getScaleSize() > 1.0) {
                    //竖图，宽度为60%
                    layoutParams1.width = (int) (imgW * 0.6);
                    double h = imgW * 0.6 * langInfoModel.getScaleSize();
                    int h1 = (int) Math.round(h);
                    layoutParams1.height = h1;
                } else {
                    //横图，宽度为75%
                    int viewWidthOnScreen = (int) (imgW * 0.75);
                    double h1 = viewWidthOnScreen * langInfoModel.getScaleSize();
                    layoutParams1.width = viewWidthOnScreen;
                    layoutParams1.height = (int) Math.round(h1);
                }
                upImg1.setLayoutParams(layoutParams1);
                layoutParams.width = layoutParams1.width;
                layoutParams.height = layoutParams1.height;
                upImgLayout.setLayoutParams(layoutParams);
                TextView gifLabel = binding.gifLabel;
                if (HomeClerkActivity.this != null) {
                    try {
                        //加载图片
                        gifLabel.setVisibility(View.INVISIBLE);
                        // Before loading, the GIF label is hidden and the main color fills the
                        // image area.
                        upImg1.setBackgroundColor(AppThemeUtils.getInstance()
                                .getMainColor());
                        // A GIF URL loads the original file. Other images load a smaller copy when
                        // both waIcon and smallImg are set. replaceAll treats waIcon as a regular
                        // expression, so any regex characters in it change what is matched.
                        if (langInfoModel.getImglist().get(0).contains(".gif")) {
                            Glide.with(HomeClerkActivity.this).load(langInfoModel.getImglist()
                                    .get
                                            (0)).placeholder(AppThemeUtils.getInstance()
                                    .getDefaultImageBg())
                                    .error(AppThemeUtils.getInstance().getDefaultImageBg())
                                    .transform(new CenterCrop(), new
                                            GlideRoundTransform(HomeClerkActivity.this, 6))
                                    .into(upImg1);
                        } else {
                            //显示压缩图
                            if (!CommonUtils.isEmpty(langInfoModel.getWaIcon()) &&
                                    !CommonUtils.isEmpty(langInfoModel.getSmallImg())) {
                                String s = langInfoModel.getImglist().get(0);
                                String waIcon = langInfoModel.getWaIcon();
                                String smallImg = langInfoModel.getSmallImg();
                                // Each match of waIcon in the first URL is swapped for smallImg
                                // and the rest of the URL is kept. If waIcon does not match, the
                                // original URL loads unchanged.
                                String newImg = s.replaceAll(waIcon, smallImg);
                                Glide.with(HomeClerkActivity.this).load(newImg)
                                        .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                                        .error(AppThemeUtils.getInstance().getDefaultImageBg())
                                        .transform(new CenterCrop(), new GlideRoundTransform
                                                (HomeClerkActivity.this, 6))
                                        .into(upImg1);
                            } else {
                                Glide.with(HomeClerkActivity.this).load(langInfoModel.getImglist().get(0))
                                        .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                                        .error(AppThemeUtils.getInstance().getDefaultImageBg())
                                        .transform(new CenterCrop(), new GlideRoundTransform
                                                (HomeClerkActivity.this, 6))
                                        .into(upImg1);
                            }
                        }
                    } catch (Exception e) {
                        LangPublishActivity.uploadError("首页文案加载图片报错：" + e.getLocalizedMessage());
                    }
                }
            }

            ImageView langShareImg = binding.langShareImg;//分享图标
            TextView langShareText = binding.langShareText;
            // Share, collect, like and comment each show their word label when the count is 0, and
            // the formatted count otherwise.
            langShareText.setText(langInfoModel.getSharecount() == 0 ? "分享" : CommonUtils
                    .getDisplayCount
                            (langInfoModel.getSharecount()));

            ImageView langCollectImg = binding.langCollectImg;//收藏图标
            TextView langCollectText = binding.langCollectText;
            // Collected and liked states use the selected icon and the light green color.
            // Otherwise the normal icon and small text color are set, and this is reapplied on
            // every bind.
            if (langInfoModel.iscollect()) {
                //已经收藏，高亮显示
                langCollectImg.setImageResource(R.drawable.collection_sel);
                langCollectText.setTextColor(ContextCompat.getColor(HomeClerkActivity.this, R
                        .color.lightGreenColor));
            } else {
                langCollectImg.setImageResource(R.drawable.collection);
                langCollectText.setTextColor(AppThemeUtils.getInstance().getSmallTextColor());
            }
            langCollectText.setText(langInfoModel.getCollectcount() == 0 ? "收藏" : CommonUtils
                    .getDisplayCount(langInfoModel.getCollectcount()));

            ImageView langLikeImg = binding.langLikeImg;//喜欢图标-》点赞
            TextView langLikeText = binding.langLikeText;
            if (langInfoModel.islike()) {
                langLikeImg.setImageResource(R.drawable.workgroup_img_like_sel);
                langLikeText.setTextColor(ContextCompat.getColor(HomeClerkActivity.this, R
                        .color.lightGreenColor));
            } else {
                langLikeImg.setImageResource(R.drawable.workgroup_img_like);
                langLikeText.setTextColor(AppThemeUtils.getInstance().getSmallTextColor());
            }
            if (langInfoModel.getLikecount() == 0) {
                langLikeText.setText("喜欢");
            } else {
                langLikeText.setText(CommonUtils.getDisplayCount(langInfoModel.getLikecount()));
            }

            ImageView langShareComment = binding.langShareComment;//评论图标
            TextView langCommentText = binding.langCommentText;
            langCommentText.setText(langInfoModel.getCommentcount() == 0 ? "评论" : CommonUtils
                    .getDisplayCount(langInfoModel.getCommentcount()));

            //分享
            RelativeLayout langShare = binding.langShare;//分享
            // Each action area is tagged with the list index. The comment area opens the detail
            // screen through onClickDetail.
            langShare.setTag(position);
            langShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickShare((Integer) v.getTag(), v);
                }
            });
            RelativeLayout langCollect = binding.langCollect;//收藏
            langCollect.setTag(position);
            langCollect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickCollect((Integer) v.getTag());
                }
            });
            RelativeLayout langLike = binding.langLike;//赞
            langLike.setTag(position);
            langLike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickLike((Integer) v.getTag());
                }
            });
            RelativeLayout langComment = binding.langComment;//评论
            langComment.setTag(position);
            langComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickDetail((Integer) v.getTag());
                }
            });
            return binding.getRoot();

        }
    }
}
