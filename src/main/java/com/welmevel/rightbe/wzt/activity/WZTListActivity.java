/*
 * Shows a paged list of items fetched from the server, laid out three per row, with
 * pull-to-refresh, load-more, a search entry and item clicks whose effect depends on how the
 * screen was opened. onCreate reads the intent extras, builds the top bar, list and refresh
 * layout, then calls autoRefresh, which runs getData through the refresh listener. getData sends
 * the request on a worker thread and switches to the UI thread to merge the page into the shared
 * list and advance pageindex. MyAdapter turns that flat list into rows of up to three cells.
 * onClickItem then publishes, returns a result or opens a detail screen according to opType.
 * isGetting and isPublish each block a second request while one is still running.
 */
package com.welmevel.rightbe.wzt.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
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
import java.util.Map;

/**
 * Both top bar callbacks below just finish the screen, so the back button and the right icon lead
 * to the same place.
 */
public class WZTListActivity extends AppBaseActivity implements TopBarView.onTitleBarClickListener {

    private TopBarView topbar;
    private ListView listview;
    private ImageView no_data_img;
    private AVLoadingIndicatorView avi;
    private RelativeLayout search_top;
    private String title;
    /**
     * Sent as the "dataType" request parameter unless opType is 3. Values 0 and 8 hide both
     * right-hand top bar controls. A search result resets it to 1000 except on the home path, for
     * 0 and 8, and for 1001, which also keeps its title.
     */
    public int dataType = 1000;
    /**
     * When true, the right icon becomes a search icon, and tapping the search bar finishes this
     * screen instead of opening a new search.
     */
    private boolean fromsearch;
    /**
     * Selects what a cell tap does in onClickItem: 1 publishes, 2 returns a result, 3 opens the
     * detail screen in publish mode, and any other value opens the item through WZTUtils. A value
     * of 3 also switches getData to the user list URL.
     */
    private int opType = 0;
    /**
     * Sent as the "id" parameter of the publish request when opType is 1.
     */
    private String id;
    /**
     * Optional model from the intent. When present with opType 3, it is forwarded as "content" and
     * this screen closes after the tap.
     */
    private WeiShuContentDetailModel weiShuContentDetailModel;
    private RefreshLayout mRefreshLayout;
    private MyAdapter adapter;
    /**
     * Page size, sent as "pageRecord" with every request.
     */
    private static final int Records = 12;
    /**
     * Cells per row. getCount and getView both divide the flat list by this value.
     */
    private final int linecount = 3;
    /**
     * Flat list of every loaded item across pages. It is cleared when a refresh completes and
     * appended to when a load-more completes, always from runOnUiThread blocks.
     */
    private List<WeiShuInfoDetailModel> list;
    public String userid = null;
    /**
     * Search text taken from onActivityResult. Only the home-path request sends it.
     */
    private String dataContent = null;
    private static final int REQUEST_SEARCH = 5002;
    /**
     * Zero-based page sent as "pageIndex". It is reset to 0 on refresh and increased only after a
     * non-empty successful page, so load-more asks for the next unseen page.
     */
    private int pageindex = 0;
    /**
     * Side length in pixels of each square cover, and the width of its caption. It is the screen
     * width minus 40 dp, split three ways: a 1080 px wide screen at density 3 gives (1080 - 120) /
     * 3 = 320.
     */
    private int imgW = 0;


    /**
     * Selects the home list endpoint, which also receives dataId and dataContent.
     */
    private boolean isHome;
    private int dataId;


    /**
     * Every extra must be read before the top bar and first request are set up, because title,
     * dataType, fromsearch and isHome shape both.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fromsearch = getIntent().getBooleanExtra("fromsearch", false);
        setContentView(R.layout.activity_wztlist);
        avi= (AVLoadingIndicatorView) findViewById(R.id.avi);
        weiShuContentDetailModel= (WeiShuContentDetailModel) getIntent().getSerializableExtra("model");
        opType=getIntent().getIntExtra("opType",0);
        id=getIntent().getStringExtra("id");
        title = getIntent().getStringExtra("title");
        dataType = getIntent().getIntExtra("dataType", 1000);
        isHome = getIntent().getBooleanExtra("isHome", false);
        dataId = getIntent().getIntExtra("dataId", 0);
        topbar = (TopBarView) findViewById(R.id.topbar);
        topbar.getRightView().setVisibility(View.GONE);
        topbar.setClickListener(this);
        topbar.getTitleView().setText(title);
        topbar.getTitleView().setClickable(true);
        // Tapping the title jumps back to the first row, but only when something is loaded.
        topbar.getTitleView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (list!=null){
                    if (list.size()>0){
                        listview.setSelection(0);
                    }
                }
            }
        });
        topbar.getRightTextView().setText("分类");
        // Converts 16 sp to pixels and back to sp before handing the value to setTextSize.
        topbar.getRightTextView().setTextSize(DisplayUtils.px2sp(CustomApplication.mContext, DisplayUtils.sp2px(CustomApplication.mContext, 16)));
        topbar.getRightTextView().setTextColor(getResources().getColor(R.color.mainColor));
        topbar.getRightTextView().setClickable(true);
        // Opens the category screen with a fixed title and dataType 1, whatever this screen's own
        // dataType is.
        topbar.getRightTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到分类推荐界面
                Intent intent=new Intent(WZTListActivity.this,ClassifyActivity.class);
                intent.putExtra("title","分类推荐");
                intent.putExtra("dataType",1);
                startActivity(intent);
            }
        });
        // In search mode the text button is hidden and the right image view shows the search icon.
        // Otherwise that image stays hidden.
        if (!fromsearch) {
            topbar.getRightView().setVisibility(View.GONE);
        } else {
            topbar.getRightTextView().setVisibility(View.GONE);
            topbar.getRightView().setImageResource(R.drawable.searchicon);
            topbar.getRightView().setVisibility(View.VISIBLE);
        }
        // This runs after the fromsearch branch, so dataType 0 or 8 hides both right controls even
        // when fromsearch is true.
        if(dataType == 8 || dataType == 0){
            topbar.getRightView().setVisibility(View.GONE);
            topbar.getRightTextView().setVisibility(View.GONE);
            topbar.getRightView().setImageResource(R.drawable.searchicon);
        }
        pageindex = 0;
        // The list must exist before the adapter is attached, because getCount reads list.size()
        // as soon as the ListView asks for rows.
        if (list == null) {
            list = new ArrayList<>();
            imgW = (int) ((ScreenUtils.getScreenWidth(this) - 40 * ScreenUtils.getScreenDensity(this)) / 3);
        }
        listview = (ListView) findViewById(R.id.wzt_listview);
        adapter = new MyAdapter();
        listview.setAdapter(adapter);

        no_data_img = (ImageView) findViewById(R.id.no_data_img);

        mRefreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        BezierRadarHeader header = new BezierRadarHeader(this).setEnableHorizontalDrag(true);
        mRefreshLayout.setRefreshHeader(header);
        ClassicsFooter classicsFooter = new ClassicsFooter(this);
        classicsFooter.setSpinnerStyle(SpinnerStyle.Scale);
        mRefreshLayout.setRefreshFooter(classicsFooter);
        //设置 Header 为 贝塞尔雷达 样式
        mRefreshLayout.setEnableRefresh(true);//启用刷新
        mRefreshLayout.setEnableLoadMore(true);//启用加载
        // A refresh restarts at page 0. The success handler tells refresh from load-more by the
        // layout state, not by pageindex.
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                pageindex = 0;
                getData();
            }
        });
        // Load-more keeps pageindex as the last non-empty page left it, so it fetches the
        // following page.
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                getData();
            }

        });


        search_top = (RelativeLayout) findViewById(R.id.search_top);
        search_top.setClickable(true);
        // Outside search mode the search screen is opened for a result, which onActivityResult
        // turns into a new query.
        search_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fromsearch) {
                    finish();
                } else {
                    Intent intent = new Intent(WZTListActivity.this, WZTSearchActivity.class);
                    intent.putExtra("isResult", true);
                    intent.putExtra("dataType", dataType);
                    startActivityForResult(intent, REQUEST_SEARCH);
                }
            }
        });
        // Shows the refresh header and fires the refresh listener, which makes the first request
        // at page 0.
        mRefreshLayout.autoRefresh();

        RelativeLayout wztlist_layout = (RelativeLayout) findViewById(R.id.wztlist_layout);
        // The rest of onCreate only applies theme colors. The divider is given height 0, so rows
        // sit flush against each other.
        wztlist_layout.setBackgroundColor(AppThemeUtils.getInstance().getBackgroundColor());
        listview.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());
        listview.setDivider(new ColorDrawable(AppThemeUtils.getInstance().getMainColor()));
        listview.setDividerHeight(0);
        search_top.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());
        RelativeLayout search_shape_layout = (RelativeLayout) findViewById(R.id.search_shape_layout);
        search_shape_layout.setBackgroundResource(AppThemeUtils.getInstance().getSearchBackground());
    }

    /**
     * Only a REQUEST_SEARCH result with RESULT_OK and non-empty "content" changes anything. An
     * empty or cancelled search leaves the query and list untouched.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == REQUEST_SEARCH && resultCode == Activity.RESULT_OK) {
            if (intent != null) {
                String content = intent.getStringExtra("content");
                if (!CommonUtils.isEmpty(content)) {
                    // The text is stored both as title, which the non-home request sends, and as
                    // dataContent, which the home request sends, so either path searches for it.
                    title = content;
                    dataContent = title;
                    // For dataType 1001 the top bar title and dataType are kept as they are, and
                    // only the stored query changes.
                    if (dataType != 1001) {
                        topbar.getTitleView().setText(title);
                        if (!isHome) {
                            if (dataType != 0 && dataType != 8) {
                                dataType = 1000;
                            }
                        }
                    }
                    // Reloads through the refresh listener, so pageindex returns to 0 and the old
                    // results are replaced.
                    mRefreshLayout.autoRefresh();
                }
            }

        }


    }


    /**
     * True from the moment a request starts until either callback runs. Refresh or load-more
     * gestures in between return early from getData.
     */
    private boolean isGetting = false;

    /**
     * Builds the request from the current pageindex, title, dataContent, dataType and opType, then
     * merges the reply into list on the UI thread.
     */
    private void getData() {
        if (listview == null) {
            return;
        }
        if (isGetting) {
            return;
        }
        isGetting = true;
        // The parameters are built and the request issued off the UI thread. Every view change in
        // the callbacks is wrapped in runOnUiThread.
        new Thread() {
            @Override
            public void run() {
                super.run();
                Map<String, String> map = new HashMap<>();
                // formatString is applied to the token, and to dataContent and title below, before
                // they go into the map.
                map.put("token", CommonUtils.formatString(CustomApplication.loginModel.getToken()));
                map.put("pageIndex", pageindex + "");
                map.put("pageRecord", Records + "");

                String url = "";
                // The home path sends dataId and dataContent to the home endpoint. The other path
                // sends the title as the query unless it equals the fixed label compared below,
                // which then searches with no text.
                if (isHome) {
                    map.put("dataId", dataId + "");
                    map.put("dataContent", CommonUtils.formatString(dataContent));
                    url = "weishu/home/list.do";
                } else {
                    if (!CommonUtils.isEmpty(title)) {
                        if (!title.equals("微纸条")) {
                            map.put("dataContent", CommonUtils.formatString(title));
                        }
                    }
                    url = "weishu/theme/find/list.do";
                }
                // This check runs after the URL choice, so opType 3 always uses the user list
                // endpoint, even on the home path, and sends no dataType.
                if (opType==3){
                    url = "weishu/theme/user/list.do";
                }else {
                    map.put("dataType", dataType + "");
                }
                HttpsUtils.miniAppDo(map, url, new HttpCallBack() {
                    @Override
                    public void onSuccess(String data) {
                        isGetting = false;
                        final CommonModel commonModel = GsonTools.getCommonModel(data);
                        // A flag of "1" marks success. Any other flag ends the spinner and shows
                        // the server's tip.
                        if (commonModel.getFlag().equals("1")) {
                            final List<WeiShuInfoDetailModel> weiShuModels = GsonTools.getWeiShuInfoDetailModel(data);
                            final List<WeiShuInfoDetailModel> finalWeiShuModels = weiShuModels;
                            final List<WeiShuInfoDetailModel> finalWeiShuModels1 = weiShuModels;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // A Loading state means this reply answers a load-more, so
                                    // items are appended. Otherwise it answers a refresh, and the
                                    // list is emptied first so the new page replaces it.
                                    if (mRefreshLayout.getState() == RefreshState.Loading) {
                                        mRefreshLayout.finishLoadMore();
                                    } else {
                                        list.clear();
                                        mRefreshLayout.finishRefresh();
                                    }
                                    // A non-empty page hides the empty image, re-enables load-more
                                    // and appends. An empty or missing page turns load-more off,
                                    // and a later refresh turns it back on.
                                    if (finalWeiShuModels != null && finalWeiShuModels.size() > 0) {
                                        no_data_img.setVisibility(View.INVISIBLE);
                                        if (finalWeiShuModels1.size() < 1) {
                                            mRefreshLayout.setEnableLoadMore(false);
                                        } else {
                                            mRefreshLayout.setEnableLoadMore(true);
                                        }
                                        list.addAll(finalWeiShuModels);
                                    } else {
                                        isHasMore = false;
                                        mRefreshLayout.setEnableLoadMore(false);
                                    }
                                    adapter.notifyDataSetChanged();
                                    // pageindex is still 0 only for the first page of a refresh,
                                    // so only then does the list jump back to the top.
                                    if (pageindex==0){
                                        listview.setSelection(0);
                                    }
                                    // Example: a refresh returns 12 items, pageindex becomes 1 and
                                    // the next load-more asks for page 1. An empty page leaves the
                                    // index unchanged.
                                    if (finalWeiShuModels!=null){
                                        if (finalWeiShuModels.size()>0) {
                                            pageindex++;
                                        }

                                    }
                                }
                            });
                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // On a failed flag, a pending refresh still empties the list
                                    // before the server tip is shown.
                                    if (mRefreshLayout.getState() == RefreshState.Loading) {
                                        mRefreshLayout.finishLoadMore();
                                    } else {
                                        list.clear();
                                        mRefreshLayout.finishRefresh();
                                    }
                                    CustomApplication.showTip(commonModel, WZTListActivity.this);
                                }
                            });
                        }

                    }

                    @Override
                    public void onError(String error) {
                        // A network error only ends whichever spinner is running. The list and
                        // pageindex stay as they were, so the same page can be asked for again.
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


    @Override
    public void onBackClick() {
        finish();
    }

    @Override
    public void onRightClick() {
        finish();
    }

    private boolean isHasMore = false;

    /**
     * Each ListView row holds up to linecount items from the flat list. Row r shows items 3r, 3r+1
     * and 3r+2.
     */
    private class MyAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Row count is the ceiling of size / 3: 13 items gives 13 / 3 = 4 and a remainder of
            // 1, so 5 rows.
            int size = list.size() / linecount;
            if (list.size() % linecount > 0) {
                size++;
            }
            return size;
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public boolean isEnabled(int position) {
            return super.isEnabled(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Recycles convertView, so every slot is hidden and recolored first. Without that, a short
         * last row could still show a cell from an earlier row.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            if (view == null) {
                view = View.inflate(WZTListActivity.this, R.layout.wzt_listview_item, null);
            }

            LinearLayout wzt_layout1 = (LinearLayout) view.findViewById(R.id.wzt_layout_1);
            LinearLayout wzt_layout2 = (LinearLayout) view.findViewById(R.id.wzt_layout_2);
            LinearLayout wzt_layout3 = (LinearLayout) view.findViewById(R.id.wzt_layout_3);

            ImageView wzt_img1 = (ImageView) view.findViewById(R.id.wzt_img1);
            ImageView wzt_read_icon_1 = (ImageView) view.findViewById(R.id.wzt_read_icon_1);
            TextView wzt_readcount_1 = (TextView) view.findViewById(R.id.wzt_readcount_1);
            TextView private_text_1 = (TextView) view.findViewById(R.id.private_text_1);
            TextView wzt_text1 = (TextView) view.findViewById(R.id.wzt_text1);

            ImageView wzt_img2 = (ImageView) view.findViewById(R.id.wzt_img2);
            ImageView wzt_read_icon_2 = (ImageView) view.findViewById(R.id.wzt_read_icon_2);
            TextView wzt_readcount_2 = (TextView) view.findViewById(R.id.wzt_readcount_2);
            TextView private_text_2 = (TextView) view.findViewById(R.id.private_text_2);
            TextView wzt_text2 = (TextView) view.findViewById(R.id.wzt_text2);

            ImageView wzt_img3 = (ImageView) view.findViewById(R.id.wzt_img3);
            ImageView wzt_read_icon_3 = (ImageView) view.findViewById(R.id.wzt_read_icon_3);
            TextView wzt_readcount_3 = (TextView) view.findViewById(R.id.wzt_readcount_3);
            TextView private_text_3 = (TextView) view.findViewById(R.id.private_text_3);
            TextView wzt_text3 = (TextView) view.findViewById(R.id.wzt_text3);

            wzt_img1.setVisibility(View.GONE);
            wzt_read_icon_1.setVisibility(View.GONE);
            wzt_readcount_1.setVisibility(View.GONE);
            private_text_1.setVisibility(View.GONE);
            wzt_text1.setVisibility(View.GONE);

            wzt_img2.setVisibility(View.GONE);
            wzt_read_icon_2.setVisibility(View.GONE);
            wzt_readcount_2.setVisibility(View.GONE);
            private_text_2.setVisibility(View.GONE);
            wzt_text2.setVisibility(View.GONE);

            wzt_img3.setVisibility(View.GONE);
            wzt_read_icon_3.setVisibility(View.GONE);
            wzt_readcount_3.setVisibility(View.GONE);
            private_text_3.setVisibility(View.GONE);
            wzt_text3.setVisibility(View.GONE);

            LinearLayout wzt_listItem_layout = (LinearLayout) view.findViewById(R.id.wzt_listview_item_layout);
            wzt_listItem_layout.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());

            wzt_text1.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
            wzt_text2.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
            wzt_text3.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());

            wzt_img1.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());
            wzt_img2.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());
            wzt_img3.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());


            // Row 4 of 13 items starts at index 12, leaves canLoopCount = 1, and so fills only the
            // first slot.
            int startPosition = position * linecount;
            int loopCount = 3;
            int canLoopCount = list.size() - startPosition;
            // the last row may hold fewer than three items
            if (canLoopCount < 3) {
                // Counts the items from startPosition to the end of the list, which for a short
                // last row equals list.size() - startPosition.
                loopCount = 0;
                for (int i = startPosition; i < list.size() ; i++) {
                    if (list.size() - i > 0) {
                        loopCount++;
                    } else {
                        break;
                    }
                }
            }
            RequestOptions defaultOptions =new RequestOptions()
                    .error(R.drawable.defaultbg);
            // Covers are drawn with corners rounded by a 15-pixel radius. The default background
            // is shown while a cover loads.
            RequestOptions requestOptions =  RequestOptions.bitmapTransform(new RoundedCorners(15));
            for (int i = 0; i < loopCount; i++) {
                WeiShuInfoDetailModel infoModel = list.get(startPosition + i);

                // Each branch fills one of the three slots the same way: it shows the slot, sizes
                // it, loads the cover, sets title and read count, and wires the tap.
                if (i == 0) {
                    wzt_img1.setVisibility(View.VISIBLE);
                    wzt_readcount_1.setVisibility(View.VISIBLE);
                    wzt_text1.setVisibility(View.VISIBLE);
                    wzt_read_icon_1.setVisibility(View.VISIBLE);
                    // The cover is made a square imgW by imgW, and the caption gets the same width
                    // so it lines up under the image.
                    ViewGroup.LayoutParams l_l_1 = wzt_img1.getLayoutParams();
                    l_l_1.width = imgW;
                    l_l_1.height = imgW;
                    wzt_img1.setLayoutParams(l_l_1);
                    ViewGroup.LayoutParams l_l_3 = wzt_text1.getLayoutParams();
                    l_l_3.width = imgW;
                    wzt_text1.setLayoutParams(l_l_3);
                    if (WZTListActivity.this != null) {
                        // Glide exceptions are reported through uploadError and do not crash the
                        // list. The slot keeps its placeholder.
                        try {
                            Glide.with(WZTListActivity.this).load(infoModel.getCover())
                                    .apply(requestOptions)
                                    .placeholder(R.drawable.defaultbg)
                                    .dontAnimate()
                                    .into(wzt_img1);
                        } catch (Exception ex) {
                            LangPublishActivity.uploadError("微纸条列表加载图片报错：" + ex.getLocalizedMessage());
                        }
                    }
                    wzt_text1.setText(infoModel.getTitle());

                    wzt_readcount_1.setText(CommonUtils.getDisplayCount(infoModel.getRealcount()));

                    // Items whose getVisible() is false show the private label. It was hidden at
                    // the start of getView, so recycled rows start clear.
                    if (!infoModel.getVisible()) {
                        private_text_1.setVisibility(View.VISIBLE);
                    }


                    // The tag holds the item's index in the flat list, not the row position.
                    // onClickItem reads it back to find the model.
                    wzt_layout1.setTag(startPosition + i);
                    wzt_layout1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onClickItem(v);

                        }
                    });

                } else if (i == 1) {
                    // Second slot, using the same steps as the first.
                    wzt_img2.setVisibility(View.VISIBLE);
                    wzt_readcount_2.setVisibility(View.VISIBLE);
                    wzt_text2.setVisibility(View.VISIBLE);
                    wzt_read_icon_2.setVisibility(View.VISIBLE);
                    ViewGroup.LayoutParams l_l_1 = wzt_img2.getLayoutParams();
                    l_l_1.width = imgW;
                    l_l_1.height = imgW;
                    wzt_img2.setLayoutParams(l_l_1);
                    ViewGroup.LayoutParams l_l_3 = wzt_text2.getLayoutParams();
                    l_l_3.width = imgW;
                    wzt_text2.setLayoutParams(l_l_3);
                    if (WZTListActivity.this != null) {
                        try {
                            Glide.with(WZTListActivity.this).load(infoModel.getCover())
                                    .apply(requestOptions)
                                    .placeholder(R.drawable.defaultbg)
                                    .dontAnimate()
                                    .into(wzt_img2);
                        } catch (Exception ex) {
                            LangPublishActivity.uploadError("微纸条列表加载图片报错：" + ex.getLocalizedMessage());
                        }
                    }

                    wzt_text2.setText(infoModel.getTitle());

                    wzt_readcount_2.setText(CommonUtils.getDisplayCount(infoModel.getRealcount()));

                    if (!infoModel.getVisible()) {
                        private_text_2.setVisibility(View.VISIBLE);
                    }

                    wzt_layout2.setTag(startPosition + i);
                    wzt_layout2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onClickItem(v);

                        }
                    });
                } else if (i == 2) {
                    // Third slot, filled only when a row has all three items.
                    wzt_img3.setVisibility(View.VISIBLE);
                    wzt_readcount_3.setVisibility(View.VISIBLE);
                    wzt_text3.setVisibility(View.VISIBLE);
                    wzt_read_icon_3.setVisibility(View.VISIBLE);
                    ViewGroup.LayoutParams l_l_1 = wzt_img3.getLayoutParams();
                    l_l_1.width = imgW;
                    l_l_1.height = imgW;
                    wzt_img3.setLayoutParams(l_l_1);
                    ViewGroup.LayoutParams l_l_3 = wzt_text3.getLayoutParams();
                    l_l_3.width = imgW;
                    wzt_text3.setLayoutParams(l_l_3);
                    if (WZTListActivity.this != null) {
                        try {
                            Glide.with(WZTListActivity.this).load(infoModel.getCover())
                                    .apply(requestOptions)
                                    .placeholder(R.drawable.defaultbg)
                                    .dontAnimate()
                                    .into(wzt_img3);
                        } catch (Exception ex) {
                            LangPublishActivity.uploadError("微纸条列表加载图片报错：" + ex.getLocalizedMessage());
                        }
                    }

                    wzt_text3.setText(infoModel.getTitle());

                    wzt_readcount_3.setText(CommonUtils.getDisplayCount(infoModel.getRealcount()));

                    if (!infoModel.getVisible()) {
                        private_text_3.setVisibility(View.VISIBLE);
                    }


                    wzt_layout3.setTag(startPosition + i);
                    wzt_layout3.setOnClickListener(new View.OnClickListener() {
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
     * True while a publish request is running, so a second tap cannot send a duplicate publish.
     */
    private boolean isPublish = false;

    /**
     * Resolves the tapped cell back to its model through the tag, then acts according to opType.
     */
    private void onClickItem(View v) {
        if (isPublish){
            return;
        }
        // The index is checked against the current list size, since a refresh may have shrunk the
        // list after the row was drawn.
        int position= (int) v.getTag();
        if (list!=null){
            if (position<list.size()){
                final WeiShuInfoDetailModel model=list.get(position);
                // Publishes the chosen item under this screen's id. isPublish and the loading
                // indicator stay on until either callback runs.
                if (opType==1){
                    isPublish=true;
                    avi.show();
                    Map<String, String> map = new HashMap<>();
                    map.put("token", CommonUtils.formatString(CustomApplication.loginModel.getToken()));
                    map.put("weijuId", model.getId() + "");
                    map.put("id", id);
                    HttpsUtils.miniAppDo(map, "weishu/content/weiju/publish.do", new HttpCallBack() {
                        @Override
                        public void onSuccess(final String data) {
                            isPublish=false;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    avi.hide();
                                    final CommonModel commonModel = GsonTools.getCommonModel(data);
                                    // On success the user sees a toast and the published item
                                    // opens in WZTActivity. On a failed flag only the server tip
                                    // is shown.
                                    if (commonModel.getFlag().equals("1")) {
                                        ToastUtil.show(WZTListActivity.this,"发布成功");
                                        Intent intent=new Intent(WZTListActivity.this,WZTActivity.class);
                                        Bundle bundle=new Bundle();
                                        bundle.putSerializable("model",model);
                                        intent.putExtras(bundle);
                                        startActivity(intent);
                                    }else {
                                        CustomApplication.showTip(commonModel, WZTListActivity.this);
                                    }
                                }
                            });
                        }

                        @Override
                        public void onError(String error) {
                            isPublish=false;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    avi.hide();
                                    ToastUtil.show(WZTListActivity.this,"发布失败，请稍后重试~");
                                }
                            });
                        }
                    });

                }else if (opType==2){
                   // Returns the chosen item's id as "weijuId", with its title, to the screen that
                   // opened this one, then closes.
                   Intent intent=new Intent();
                   intent.putExtra("weijuId", model.getId() + "");
                    intent.putExtra("title", model.getTitle());
                   setResult(RESULT_OK,intent);
                   finish();
                }else if (opType==3){
                    // With a content model, both models go to WZTActivity in publish mode and this
                    // screen closes. Without one, only the item is passed and this screen stays
                    // open.
                    if (weiShuContentDetailModel!=null){
                        Intent intent=new Intent(this, WZTActivity.class);
                        Bundle bundle=new Bundle();
                        bundle.putSerializable("model",model);
                        bundle.putSerializable("content",weiShuContentDetailModel);
                        intent.putExtras(bundle);
                        intent.putExtra("isPublish",true);
                        startActivity(intent);
                        finish();
                    }else {
                        Intent intent=new Intent(this, WZTActivity.class);
                        Bundle bundle=new Bundle();
                        bundle.putSerializable("model",model);
                        intent.putExtras(bundle);
                        intent.putExtra("isPublish",true);
                        startActivity(intent);
                    }

                }else {
                    // Any other opType just opens the item through WZTUtils.
                    WZTUtils.goToWZT(WZTListActivity.this, model);
                }
            }
        }


    }

}
