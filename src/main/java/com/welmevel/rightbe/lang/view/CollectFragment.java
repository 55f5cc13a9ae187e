/*
 * Shows the signed-in user's collected items as a paged, searchable list inside a pull-to-refresh
 * layout, optionally topped by a header row of up to three subscribed WZT entries. getData fetches
 * page 0 from the getcollection endpoint with the search text and token, fills list and wztList,
 * and sets contentModel, which tells MyAdapter whether list position 0 is that header row;
 * loadMore appends later pages using pageindex. MyAdapter draws each CollectModel with avatar,
 * icons, text and a grid of up to nine images, and stores list indexes in view tags that the
 * fragment's click handlers read back. Those handlers use the item's type and ids to fetch details
 * from the server and open the matching activity, or to copy, delete, preview images or open the
 * item's source.
 */
package com.welmevel.rightbe.lang.view;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.BezierRadarHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.wang.avi.AVLoadingIndicatorView;
import com.welmevel.rightbe.CustomApplication;
import com.welmevel.rightbe.R;
import com.welmevel.rightbe.common.AppCommon;
import com.welmevel.rightbe.common.AppThemeUtils;
import com.welmevel.rightbe.common.BaseAnalyticsFragment;
import com.welmevel.rightbe.common.CircleTransform;
import com.welmevel.rightbe.common.CommonUtils;
import com.welmevel.rightbe.common.DateUtil;
import com.welmevel.rightbe.common.GsonTools;
import com.welmevel.rightbe.common.ScreenUtils;
import com.welmevel.rightbe.common.customview.ActionSheetDialog;
import com.welmevel.rightbe.common.customview.CustomDialog;
import com.welmevel.rightbe.common.expandabletextview.ExpandableTextView;
import com.welmevel.rightbe.gsonmodel.CollectModel;
import com.welmevel.rightbe.gsonmodel.CommonModel;
import com.welmevel.rightbe.gsonmodel.DryCommentModel;
import com.welmevel.rightbe.gsonmodel.LangInfoModel;
import com.welmevel.rightbe.gsonmodel.WeiShuContentDetailModel;
import com.welmevel.rightbe.gsonmodel.WeiShuInfoDetailModel;
import com.welmevel.rightbe.https.HttpCallBack;
import com.welmevel.rightbe.https.HttpsUtils;
import com.welmevel.rightbe.lang.activity.BookmarkActivity;
import com.welmevel.rightbe.lang.activity.LangCommentActivity;
import com.welmevel.rightbe.lang.activity.LangDetailActivity;
import com.welmevel.rightbe.lang.activity.LangPublishActivity;
import com.welmevel.rightbe.lang.activity.SelfImagePreviewActivity;
import com.welmevel.rightbe.lang.activity.UserLangActivity;
import com.welmevel.rightbe.login.LoginActivity;
import com.welmevel.rightbe.wzt.activity.MyWZTListActivity;
import com.welmevel.rightbe.wzt.activity.WZTActivity;
import com.welmevel.rightbe.wzt.activity.WZTContentActivity;
import com.welmevel.rightbe.wzt.model.WZTUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The inflated view, list, wztList and moreList are kept in fields that outlive view re-creation:
 * onCreateView builds them on its first call only and later just returns the cached rootView, so
 * state such as search results and pageindex survives as long as this fragment instance does.
 */
public class CollectFragment extends BaseAnalyticsFragment {
    /**
     * Clipboard service fetched once in onCreateView; onClickCopy writes the title to it directly
     * only when its isShare argument is true.
     */
    private ClipboardManager myClipboard;
    /**
     * Cached inflated layout. A non-null value means all setup in onCreateView already ran, so
     * later calls only detach it from its previous parent and return it.
     */
    private View rootView = null;
    private EditText search_edit;
    private Button search_button;
    private ListView listview;
    private MyAdapter adapter;
    /**
     * Next page number to request. getData resets it to 0 and its UI callback adds 1 when page 0
     * returned items; loadMore sends the current value and adds 1 on each reply whose flag is "1".
     * Example: a refresh that gets 12 items leaves 1, the first load-more sends "1" and leaves 2.
     */
    private int pageindex = 0;
    private boolean isHasMore = false;
    private AVLoadingIndicatorView avi;
    /**
     * Labels of the action sheet built by commentMore. The sheet's click handler reads this shared
     * list at click time, so its content must match the sheet that is currently open.
     */
    private List<String> moreList;
    /**
     * Page size sent as pageRecord by both getData and loadMore, so each page holds at most 12
     * items if the server honours it.
     */
    private static final int Records = 12;
    /**
     * Collected items backing MyAdapter, in server order. Indexes stored in row view tags refer to
     * positions in this list, not ListView positions, so they match only until list is cleared,
     * refilled or shortened.
     */
    private List<CollectModel> list;
    /**
     * Views of the three header slots. They are fields because wztLayout rebinds them to whichever
     * header row view MyAdapter is drawing, and updateWZT then fills them.
     */
    private ImageView wzt_img1, wzt_img2, wzt_img3;
    private TextView wzt_readcount_1, wzt_readcount_2, wzt_readcount_3;
    private TextView wzt_text2, wzt_text1, wzt_text3;
    private TextView private_text_1, private_text_2, private_text_3;
    private LinearLayout wzt_layout_1, wzt_layout_2, wzt_layout_3;
    /**
     * Header entries parsed from the page-0 reply. updateWZT shows at most its first three, and
     * onClickItem looks entries up by the slot's tag.
     */
    private List<WeiShuInfoDetailModel> wztList;
    private LinearLayout wzt_header_layout,wzt_header_title;
    private LinearLayout wzt_listview_item_layout;
    private TextView wzt_header_text;
    private ImageView no_data_img;
    /**
     * Looks up the header row's views inside the given view, stores them in fields and applies
     * theme colours plus the title click. A null view returns before any field changes; if the
     * header or title layout is missing, the method stops after assigning those lookups, before
     * listeners and colours are set, and updateWZT then returns at once when wzt_header_layout is
     * null.
     */
    private void wztLayout(View view) {
        if(view == null)return ;
        wzt_header_layout = (LinearLayout) view.findViewById(R.id.wzt_header_layout);
        wzt_header_title = (LinearLayout)view.findViewById(R.id.wzt_header_title);
        wzt_header_text = (TextView) view.findViewById(R.id.wzt_header_text);
        if (wzt_header_layout == null || wzt_header_title == null) return;

        // The title row opens the full subscription list; title and dataType 0 are the extras
        // MyWZTListActivity receives.
        wzt_header_title.setClickable(true);
        wzt_header_text.setText("订阅微纸条");
        wzt_header_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(),
                        MyWZTListActivity.class);
                intent.putExtra("title", "订阅微纸条");
                intent.putExtra("dataType", 0);
                startActivity(intent);
            }
        });

        // Colours come from the AppThemeUtils singleton at bind time, so a theme change appears
        // the next time the header row is bound.
        wzt_header_text.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
        wzt_header_layout.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());
        wzt_listview_item_layout = (LinearLayout) view.findViewById(R.id.wzt_listview_item_layout);
        wzt_listview_item_layout.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());

        // Slot 1 views. Slots 2 and 3 below follow the same pattern and are addressed as wztList
        // indexes 0, 1 and 2 by updateWZT.
        wzt_layout_1 = (LinearLayout) view.findViewById(R.id.wzt_layout_1);

        wzt_img1 = (ImageView) view.findViewById(R.id.wzt_img1);
        wzt_readcount_1 = (TextView) view.findViewById(R.id.wzt_readcount_1);
        private_text_1 = (TextView) view.findViewById(R.id.private_text_1);
        wzt_text1 = (TextView) view.findViewById(R.id.wzt_text1);
        wzt_text1.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());

        wzt_layout_2 = (LinearLayout) view.findViewById(R.id.wzt_layout_2);

        wzt_img2 = (ImageView) view.findViewById(R.id.wzt_img2);
        wzt_readcount_2 = (TextView) view.findViewById(R.id.wzt_readcount_2);
        private_text_2 = (TextView) view.findViewById(R.id.private_text_2);
        wzt_text2 = (TextView) view.findViewById(R.id.wzt_text2);
        wzt_text2.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());

        wzt_layout_3 = (LinearLayout) view.findViewById(R.id.wzt_layout_3);

        wzt_img3 = (ImageView) view.findViewById(R.id.wzt_img3);
        wzt_readcount_3 = (TextView) view.findViewById(R.id.wzt_readcount_3);
        private_text_3 = (TextView) view.findViewById(R.id.private_text_3);
        wzt_text3 = (TextView) view.findViewById(R.id.wzt_text3);
        wzt_text3.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
    }

    /**
     * Fills the header slots from wztList. An empty list hides the whole header; otherwise every
     * slot view is first made INVISIBLE, so slots without an entry keep their space but show
     * nothing, including leftovers from a recycled row, and then entries 0 to 2 each reveal and
     * fill their own slot. Entries past the third are only logged. wztList must be non-null, which
     * onCreateView ensures.
     */
    private void updateWZT() {
        if(wzt_header_layout == null)return ;

        // GONE removes the header's height entirely, so with no entries the first data row sits at
        // the top of the header view's space.
        if(wztList.size() == 0 ){
            wzt_header_layout.setVisibility(View.GONE);
        }else {
            wzt_header_layout.setVisibility(View.VISIBLE);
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


            RequestOptions options1 = new RequestOptions()
                    .error(AppThemeUtils.getInstance().getDefaultImageBg());
            // Covers get a 15-pixel corner radius through Glide's bitmap transform, and the
            // theme's default image is shown while loading.
            RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(15));
            // The loop index picks the slot, so wztList order decides which entry lands left,
            // middle or right.
            for (int i = 0; i < wztList.size(); i++) {
                WeiShuInfoDetailModel model = wztList.get(i);
                Log.e("微纸条", "标题=" + model.getTitle() + "\n");
                if (i == 0) {
                    wzt_layout_1.setVisibility(View.VISIBLE);
                    wzt_img1.setVisibility(View.VISIBLE);

                    wzt_layout_1.setVisibility(View.VISIBLE);
                    wzt_readcount_1.setVisibility(View.VISIBLE);
                    wzt_text1.setVisibility(View.VISIBLE);

                    // Cover and caption are forced to wztW so three slots fit across the screen;
                    // with wztW = 320 px each cover is 320 × 320 and its caption 320 px wide.
                    ViewGroup.LayoutParams lp = wzt_img1.getLayoutParams();  //获取图片布局参数
                    lp.width = wztW;
                    lp.height = wztW;
                    wzt_img1.setLayoutParams(lp);


                    //内容的宽度
                    ViewGroup.LayoutParams lp_tv = wzt_text1.getLayoutParams();
                    lp_tv.width = wztW;
                    wzt_text1.setLayoutParams(lp_tv);

                    Glide.with(getActivity())
                            .load(model.getCover())
                            .apply(options)
                            .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                            .dontAnimate()
                            .into(wzt_img1);

                    wzt_text1.setText(model.getTitle());
                    // The read count goes through CommonUtils.getDisplayCount before display
                    // rather than being shown raw.
                    wzt_readcount_1.setText(CommonUtils.getDisplayCount(model.getRealcount()));

                    // The private marker appears only when the entry's visible flag is false;
                    // because it was made INVISIBLE above, a recycled slot never keeps the marker
                    // of an earlier entry.
                    if (!model.getVisible()) {
                        private_text_1.setVisibility(View.VISIBLE);
                    }

                    // The slot stores its wztList index as an Integer tag; onClickItem casts it
                    // back with (int), so the tag type must stay Integer.
                    wzt_layout_1.setTag(i);
                    wzt_layout_1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onClickItem(v);
                        }
                    });

                } else if (i == 1) {
                    // Same binding as slot 1, for wztList entry 1.
                    wzt_layout_2.setVisibility(View.VISIBLE);
                    wzt_img2.setVisibility(View.VISIBLE);

                    wzt_layout_2.setVisibility(View.VISIBLE);
                    wzt_readcount_2.setVisibility(View.VISIBLE);
                    wzt_text2.setVisibility(View.VISIBLE);

                    ViewGroup.LayoutParams lp = wzt_img2.getLayoutParams();  //获取图片布局参数
                    lp.width = wztW;
                    lp.height = wztW;
                    wzt_img2.setLayoutParams(lp);


                    //内容的宽度
                    ViewGroup.LayoutParams lp_tv = wzt_text2.getLayoutParams();
                    lp_tv.width = wztW;
                    wzt_text2.setLayoutParams(lp_tv);

                    Glide.with(getActivity())
                            .load(model.getCover())
                            .apply(options)
                            .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                            .dontAnimate()
                            .into(wzt_img2);

                    wzt_text2.setText(model.getTitle());
                    wzt_readcount_2.setText(CommonUtils.getDisplayCount(model.getRealcount()));
                    if (!model.getVisible()) {
                        private_text_2.setVisibility(View.VISIBLE);
                    }

                    wzt_layout_2.setTag(i);
                    wzt_layout_2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onClickItem(v);
                        }
                    });

                } else if (i == 2) {
                    // Same binding as slot 1, for wztList entry 2, the last entry shown.
                    wzt_layout_3.setVisibility(View.VISIBLE);
                    wzt_img3.setVisibility(View.VISIBLE);

                    wzt_layout_3.setVisibility(View.VISIBLE);
                    wzt_readcount_3.setVisibility(View.VISIBLE);
                    wzt_text3.setVisibility(View.VISIBLE);

                    ViewGroup.LayoutParams lp = wzt_img3.getLayoutParams();  //获取图片布局参数
                    lp.width = wztW;
                    lp.height = wztW;
                    wzt_img3.setLayoutParams(lp);


                    //内容的宽度
                    ViewGroup.LayoutParams lp_tv = wzt_text3.getLayoutParams();
                    lp_tv.width = wztW;
                    wzt_text3.setLayoutParams(lp_tv);

                    Glide.with(getActivity())
                            .load(model.getCover())
                            .apply(options)
                            .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                            .dontAnimate()
                            .into(wzt_img3);

                    wzt_text3.setText(model.getTitle());
                    wzt_readcount_3.setText(CommonUtils.getDisplayCount(model.getRealcount()));
                    if (!model.getVisible()) {
                        private_text_3.setVisibility(View.VISIBLE);
                    }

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
     * Pull-to-refresh container; onClickSearch and the data callbacks drive it, and its listeners
     * call getData and loadMore.
     */
    private RefreshLayout mRefreshLayout;

    /**
     * Shared click handler for the three header slots. It hides the keyboard, then hands the
     * tagged wztList entry to WZTUtils.goToWZT; the tag is the loop index set in updateWZT, so it
     * refers to wztList as it was at bind time.
     */
    private void onClickItem(View v) {
        hintKeyBoard();
        // (int) unboxes the Integer tag; any other tag type would throw ClassCastException.
        int index = (int) v.getTag();
        WeiShuInfoDetailModel model = wztList.get(index);
        WZTUtils.goToWZT(getActivity(), model);

    }

    /**
     * When the fragment is hidden by a show/hide transaction the soft keyboard is closed, so a
     * keyboard opened from the search box does not stay over the next screen.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {

        super.onHiddenChanged(hidden);

        if (hidden) {
            hintKeyBoard();
        }
    }

    /**
     * Closes the soft keyboard for whichever view has focus in the host activity. A detached
     * fragment, no focused view or a view without a window token all make it a no-op, so it is
     * safe to call first in every handler; HIDE_NOT_ALWAYS leaves a keyboard that was opened with
     * the forced flag.
     */
    public void hintKeyBoard() {

        if (getActivity() == null) return;
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);//如果window上view获取焦点 && view不为空
        if (imm.isActive() && getActivity().getCurrentFocus() != null) {
            if (getActivity().getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);  //关闭键盘
            }
        }
    }

    /**
     * Side length in pixels of each square image cell in data rows, set by calculateImageWidth and
     * also sent to the preview activity as imgW and imgH.
     */
    private int imgW = 0;
    /**
     * Side length of each header cover and width of its caption, set by calculateImageWidth.
     */
    private int wztW = 0;

    /**
     * Starts a search. The box text is stored in dataContent, then an animated refresh is
     * triggered after a 100 ms delay; because animationOnly is false the refresh listener fires,
     * resetting pageindex and calling getData, which reads the box again. Before the view exists
     * mRefreshLayout is null and nothing happens.
     */
    private void onClickSearch(View v) {
        hintKeyBoard();
        dataContent = search_edit.getText().toString();
        if (mRefreshLayout != null) {
            Log.e("TAG", "进来获取数据了刷新界面");
            mRefreshLayout.autoRefresh(100, 300, 1, false);
        }
    }

    /**
     * Derives both cell widths from screen width and density. Data images use (width − 100 dp) / 3
     * and header covers (width − 40 dp) / 3; on a 1080-pixel screen at density 3 that gives (1080
     * − 300) / 3 = 260 px and (1080 − 120) / 3 = 320 px. The int casts truncate, so 780.9 becomes
     * 780.
     */
    private void calculateImageWidth() {
        int width_screen = ScreenUtils.getScreenWidth(getActivity());
        float xdpi_screen = ScreenUtils.getScreenDensity(getActivity());
        getResources().getDimensionPixelSize(R.dimen.paddingLR);
        imgW = (int) ((width_screen - 100 * xdpi_screen) / 3);

        wztW = (int) ((width_screen - 40 * xdpi_screen) / 3);
    }

    /**
     * A configuration change such as rotation changes the screen width, so both widths are
     * recomputed; rows bound after this use the new sizes, rows already on screen keep theirs
     * until rebound.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        calculateImageWidth();
    }

    /**
     * Widths are recomputed on every call, but the layout is inflated and wired only on the first
     * call, which ends with getData so the list starts loading as soon as the view exists.
     */
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        calculateImageWidth();
        if (rootView == null) {
            // getActivity must be non-null when the view is first created, since the clipboard
            // service is fetched from it here.
            myClipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            rootView = inflater.inflate(R.layout.my_collect_layout, container,
                    false);
            // Loading indicator shown by collectShare and the detail fetches and hidden in their
            // callbacks.
            avi = rootView.findViewById(R.id.avi);
            no_data_img = (ImageView) rootView.findViewById(R.id.no_data_img);
            if (moreList == null) {
                moreList = new ArrayList<>();
            }
            // wztList is created together with list, so from here on both are non-null for the
            // life of the fragment; moreList is created separately above.
            if (list == null) {
                wztList = new ArrayList<>();
                list = new ArrayList<>();
            }
            search_edit = (EditText) rootView.findViewById(R.id.search_edit);
            // Only the keyboard's search action runs a search and consumes the event; any other
            // action returns false so the EditText handles it normally.
            search_edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        //执行你的搜索方法吧
                        search_edit.getText().toString().trim();
                        onClickSearch(v);
                        return true;
                    }
                    return false;
                }
            });
            search_button = (Button) rootView.findViewById(R.id.search_button);
            search_button.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
            search_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickSearch(v);
                }
            });
            listview = (ListView) rootView
                    .findViewById(R.id.collect_listview);
            // The adapter is created once and reads list, wztList and contentModel directly, so
            // changing those fields and then calling notifyDataSetChanged is how the list is
            // updated.
            adapter = new MyAdapter();
            listview.setAdapter(adapter);
            // ListView positions include the header row when contentModel is 1, so one is
            // subtracted to get the list index: position 3 opens list item 2, and a tap on the
            // header (0 becomes −1) is ignored. Out-of-range indexes also return before
            // collectShare opens the item with share false.
            listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {
                    if(contentModel == 1){
                        index--;
                    }
                    if (index < 0) return;
                    if (list == null || list.size() <= 0) return;
                    if (index >= list.size()) return;
                    collectShare(index, false);
                }
            });

            // A touch drag or fling hides the keyboard, so the search keyboard never covers rows
            // being scrolled; onScroll needs no work.
            listview.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView absListView, int i) {
                    if (i == SCROLL_STATE_FLING || i == SCROLL_STATE_TOUCH_SCROLL) {
                        hintKeyBoard();
                    }
                }

                @Override
                public void onScroll(AbsListView absListView, int i, int i1, int i2) {

                }
            });

            // Pull-down runs onRefresh, which resets pageindex and calls getData; pull-up runs
            // loadMore, which requests the page in pageindex.
            mRefreshLayout = (RefreshLayout) rootView.findViewById(R.id.refreshLayout);

            mRefreshLayout.setRefreshHeader(new BezierRadarHeader(getActivity()).setEnableHorizontalDrag(true));
            mRefreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()).setSpinnerStyle(SpinnerStyle.FixedBehind));
            mRefreshLayout.setPrimaryColors(AppThemeUtils.getInstance().getRefreshBackgroundColor(), AppThemeUtils.getInstance().getRefreshAccessColor());

            // Both directions start enabled; getData and loadMore switch load-more off when a page
            // comes back empty and on again when items arrive.
            mRefreshLayout.setEnableRefresh(true);
            mRefreshLayout.setEnableLoadMore(true);
            mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(RefreshLayout refreshlayout) {
                    pageindex = 0;
                    getData();
                }


            });
            mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore(RefreshLayout refreshlayout) {
                    loadMore();
                }
            });

            RelativeLayout collect_layout = (RelativeLayout) rootView.findViewById(R.id.collect_layout);
            collect_layout.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());
            listview.setBackgroundColor(AppThemeUtils.getInstance().getBackgroundColor());
            listview.setDivider(new ColorDrawable(AppThemeUtils.getInstance().getBackgroundColor()));
            // Rows are separated by 10 dp in the background colour, for example 30 px at density
            // 3, which gives the gaps between cards.
            listview.setDividerHeight((int) (ScreenUtils.getScreenDensity(CustomApplication.mContext) * 10));

            // The collection header area opens BookmarkActivity with id 0, while each row's
            // collect button passes its own item id.
            LinearLayout my_collect_layout = (LinearLayout) rootView.findViewById(R.id.my_collect_layout);
            my_collect_layout.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());
            my_collect_layout.setClickable(true);
            my_collect_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bookmark(0);
                }
            });


            TextView collect_text = (TextView) rootView.findViewById(R.id.collect_text);
            collect_text.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
            search_edit.setHintTextColor(AppThemeUtils.getInstance().getSearchLightTextColor());
            search_edit.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
            RelativeLayout search_top = (RelativeLayout) rootView.findViewById(R.id.search_top);
            search_top.setBackgroundColor(AppThemeUtils.getInstance().getSearchBgColor());
            RelativeLayout search_shape_layout = (RelativeLayout) rootView.findViewById(R.id.search_shape_layout);
            search_shape_layout.setBackgroundResource(AppThemeUtils.getInstance().getSearchBackground());

            // First load happens here, after mRefreshLayout and the adapter exist, since getData's
            // reply uses both.
            getData();
        } else {
            // The cached view may still belong to the container of an earlier view; a View can
            // have only one parent, so it is removed here before the framework adds it again.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    /**
     * Row mode for MyAdapter: 0 means positions map one-to-one to list, 1 means position 0 is the
     * header row and list item k sits at position k + 1. getData sets it only while handling page
     * 0, from whether header entries came back.
     */
    private int contentModel = 0;

    /**
     * Adapter over list that inserts the header row at position 0 in mode 1. Every conversion
     * between positions and list indexes depends on contentModel, so a change to it must be
     * followed by notifyDataSetChanged before rows are drawn again.
     */
    private class MyAdapter extends BaseAdapter {


        /**
         * With 5 collected items this returns 5 in mode 0 and 6 in mode 1; in mode 1 the header
         * row is counted even when list is empty.
         */
        @Override
        public int getCount() {
            if (contentModel == 0) {
                return list.size();
            }

            return list.size() + 1;
        }

        /**
         * In mode 1 position p returns list item p − 1, matching the offset used in getView and
         * onItemClick.
         */
        @Override
        public Object getItem(int i) {
            if (contentModel == 0) {
                return list.get(i);
            }
            return list.get(i - 1);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public boolean isEnabled(int position) {
            return super.isEnabled(position);
        }

        /**
         * Mode 1 needs two view types so ListView recycles header and data rows separately and
         * passes getView a convert view of the same kind.
         */
        @Override
        public int getViewTypeCount() {
            if (contentModel == 0) {
                return 1;
            }
            return 2;
        }

        /**
         * Type 0 is the header, type 1 a data row; mode 0 reports type 1 for every position.
         */
        @Override
        public int getItemViewType(int position) {
            if (contentModel == 0) {
                return 1;
            }

            if (position == 0) return 0;
            return 1;
        }

        /**
         * Builds one row. The header row is rebound through wztLayout and updateWZT; a data row
         * binds one CollectModel, covering icons, text, action buttons and image grid, and stores
         * the list index in view tags that the click handlers read later.
         */
        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            int type = getItemViewType(i);
            if (type == 0) {
                // 得到ListView中itemType为0的对应的view
                if (view == null) {
                    view = View.inflate(getActivity(), R.layout.wzt_header_layout, null);
                } else {
                    TextView wzt_header_text = (TextView) view
                            .findViewById(R.id.wzt_header_text);
                    if (wzt_header_text == null) {
                        view = View.inflate(getActivity(), R.layout.wzt_header_layout, null);
                    }
                }
                // wztLayout rebinds the slot fields to this particular header view before
                // updateWZT fills it, because a newly inflated header has different view objects.
                wztLayout(view);
                updateWZT();
                return view;
            }

            if (view == null) {
                view = View.inflate(getActivity(), R.layout.collect_item, null);
            }
            ImageView headImage = (ImageView) view
                    .findViewById(R.id.lang_user_header);
            // Same guard for data rows: a convert view without lang_user_header is replaced by a
            // fresh collect_item layout.
            if (headImage == null) {
                view = View.inflate(getActivity(), R.layout.collect_item, null);
            }

            // List index of this row: i in mode 0, i − 1 in mode 1. Every tag set below holds this
            // value, so click handlers index list directly without applying the header offset
            // again.
            final int index = contentModel == 0 ? i : i - 1;
            CollectModel model = list.get(index);

            // Image-only items get a placeholder title written into the model itself, so the text
            // view, the long-press menu and copy all see that title afterwards.
            if (CommonUtils.isEmpty(model.getTitle())) {
                model.setTitle("【纯图片】");
            }

            ImageView img = (ImageView) view.findViewById(R.id.lang_user_header);
            ImageView private_icon = (ImageView) view.findViewById(R.id.private_icon);
            // The private icon is drawn as a circle only when the item has a private icon URL;
            // otherwise it is GONE so a recycled row drops the previous item's icon.
            if (!CommonUtils.isEmpty(model.getPrivateIcon())) {
                private_icon.setVisibility(View.VISIBLE);
                Glide.with(getActivity()).load(model.getPrivateIcon())
                        .transform(new CircleTransform(getActivity()))
                        .dontAnimate()
                        .into(private_icon);
            } else {
                private_icon.setVisibility(View.GONE);
            }

            ImageView member_icon = (ImageView) view.findViewById(R.id.lang_member_icon);
            // Member icons load with resource disk caching; any exception thrown while starting
            // the load is reported through uploadError instead of escaping getView. INVISIBLE in
            // the else branch keeps the icon's space.
            if (!CommonUtils.isEmpty(model.getMemberIcon())) {
                member_icon.setVisibility(View.VISIBLE);
                try {
                    Glide.with(getActivity())
                            .load(model.getMemberIcon())
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                            .fitCenter()
                            .centerCrop()
                            .into(member_icon);
                } catch (Exception e) {
                    LangPublishActivity.uploadError("收藏列表加载图片报错：" + e.getLocalizedMessage());
                }

            } else {
                member_icon.setVisibility(View.INVISIBLE);
            }

            // Avatar and nickname both open the author's page through commentUser, reading the
            // list index from their own tag at click time.
            FrameLayout header_layout = (FrameLayout) view.findViewById(R.id.lang_user_header_layout);
            header_layout.setTag(index);
            header_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = (int) v.getTag();
                    commentUser(index);
                }
            });

            TextView nickname = (TextView) view.findViewById(R.id.lang_user_nickname);
            nickname.setTag(index);
            nickname.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = (int) v.getTag();
                    commentUser(index);
                }
            });
            ;
            TextView timetv = (TextView) view
                    .findViewById(R.id.lang_time);
            RelativeLayout more = (RelativeLayout) view
                    .findViewById(R.id.collect_listview_item_more);
            more.setClickable(true);
            more.setTag(index);
            // The more button opens the action sheet commentMore builds for this item.
            more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    commentMore((int) view.getTag());
                }
            });
            ExpandableTextView content = (ExpandableTextView) view
                    .findViewById(R.id.lang_content);

            Glide.with(getActivity()).load(model.getHeader())
                    .transform(new CircleTransform(getActivity()))
                    .dontAnimate()
                    .into(img);

            nickname.setText(model.getNickname());
            // The label next to the nickname shows the item's type name.
            String typename = model.getTypename();
            DateUtil.getChatDate((long) model.getCollecttime().intValue() * 1000L);
            timetv.setText(typename);

            timetv.setTag(index);
            timetv.setFocusable(false);

            // ExpandableTextView receives the index with the text and passes it back to each
            // callback, which is how the tap and long-press handlers below find their item.
            content.setText(model.getTitle(), index);
            content.setOnExpandStateChangeListener(new ExpandableTextView.OnExpandStateChangeListener() {

                @Override
                public void onClickContentText(int index) {
                    // Tapping the text opens the item the same way as a row tap, with share false.
                    collectShare(index, false);
                }

                // Shows the shared text menu for the item's title, passing its original flag and
                // source id, after checking the index against list.
                @Override
                public void onLongPressContentText(int index) {
                    if (getActivity() == null) return;
                    if (list == null || list.size() == 0) return;
                    if (index >= list.size()) return;
                    if (list == null || list.size() == 0) return;
                    CollectModel model = list.get(index);
                    AppCommon.showMenu(getActivity(), model.getTitle(), model.isOriginal(), model.getSourceid(), null);
                }

                @Override
                public void onDoubleContentText(int index) {

                }

                @Override
                public void onExpandStateChanged(TextView textView, boolean isExpanded) {

                }
            });

            // Row background and text colours are reapplied on every bind because rows are
            // recycled; the member nickname colour replaces the default only when a member icon
            // URL exists.
            RelativeLayout item_layout = view.findViewById(R.id.lang_item_layout);
            item_layout.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());
            nickname.setTextColor(AppThemeUtils.getInstance().getUserNameColorOfWeiJu());
            if (!CommonUtils.isEmpty(model.getMemberIcon())) {
                //如果是会员，显示会员昵称颜色
                nickname.setTextColor(AppThemeUtils.getInstance().getMemberNicknameColor());
            }
            // Content text colour is set on the inner TextView exposed as mTvContent.
            content.mTvContent.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());

            // op1 gets the index tag, but op1 and its container are hidden on every bind, so it is
            // never tapped in this list.
            LinearLayout op_layout = (LinearLayout) view.findViewById(R.id.lang_op_layout);
            Button op1 = (Button) view.findViewById(R.id.lang_op1);
            op1.setTag(index);

            op_layout.setVisibility(View.GONE);
            op1.setVisibility(View.GONE);

            LinearLayout up_img_layout = (LinearLayout) view.findViewById(R.id.up_img_layout);
            ImageView up_img_1 = (ImageView) view.findViewById(R.id.up_img_1);
            FrameLayout up_img_1_layout = (FrameLayout) view.findViewById(R.id.up_img_1_layout);

            ImageView up_img_2 = (ImageView) view.findViewById(R.id.up_img_2);
            FrameLayout up_img_2_layout = (FrameLayout) view.findViewById(R.id.up_img_2_layout);

            ImageView up_img_3 = (ImageView) view.findViewById(R.id.up_img_3);
            FrameLayout up_img_3_layout = (FrameLayout) view.findViewById(R.id.up_img_3_layout);


            LinearLayout middle_img_layout = (LinearLayout) view.findViewById(R.id.middle_img_layout);
            ImageView middle_img_1 = (ImageView) view.findViewById(R.id.middle_img_1);
            FrameLayout middle_img_1_layout = (FrameLayout) view.findViewById(R.id.middle_img_1_layout);

            ImageView middle_img_2 = (ImageView) view.findViewById(R.id.middle_img_2);
            FrameLayout middle_img_2_layout = (FrameLayout) view.findViewById(R.id.middle_img_2_layout);

            ImageView middle_img_3 = (ImageView) view.findViewById(R.id.middle_img_3);
            FrameLayout middle_img_3_layout = (FrameLayout) view.findViewById(R.id.middle_img_3_layout);

            LinearLayout down_img_layout = (LinearLayout) view.findViewById(R.id.down_img_layout);
            ImageView down_img_1 = (ImageView) view.findViewById(R.id.down_img_1);
            FrameLayout down_img_1_layout = (FrameLayout) view.findViewById(R.id.down_img_1_layout);

            ImageView down_img_2 = (ImageView) view.findViewById(R.id.down_img_2);
            FrameLayout down_img_2_layout = (FrameLayout) view.findViewById(R.id.down_img_2_layout);

            ImageView down_img_3 = (ImageView) view.findViewById(R.id.down_img_3);
            FrameLayout down_img_3_layout = (FrameLayout) view.findViewById(R.id.down_img_3_layout);

            // Images fill a 3 × 3 grid in reading order: images 1–3 in the up row, 4–6 in the
            // middle row, 7–9 in the down row. All rows start GONE and the branch for the exact
            // count shows only the rows it needs, so a null list, an empty list or more than nine
            // images show no images.
            up_img_layout.setVisibility(View.GONE);
            middle_img_layout.setVisibility(View.GONE);
            down_img_layout.setVisibility(View.GONE);
            if (model.getImglist() == null) {

            } else if (model.getImglist().size() == 1) {
                // One image: only the up row shows; cells 2 and 3 are INVISIBLE but still sized to
                // imgW, so cell 1 keeps the size and left position it has in fuller grids.
                up_img_layout.setVisibility(View.VISIBLE);
                up_img_1.setVisibility(View.VISIBLE);
                up_img_1_layout.setVisibility(View.VISIBLE);

                // Image cells are tagged "listIndex,imageNumber" with a 1-based image number, e.g.
                // "4,1" for the first image of list item 4; onClickImageView reads both parts back
                // from this tag.
                up_img_1_layout.setTag(index + "," + 1);
                up_img_1_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Log.e("TAG", "点击了图片:" + view.getTag());
                        onClickImageView(view);
                    }
                });

                // Every cell is forced to imgW × imgW, e.g. 260 × 260 px at 1080 px width and
                // density 3, so the grid stays square whatever the shape of the source image.
                ViewGroup.LayoutParams lp = up_img_1.getLayoutParams();  //获取图片布局参数
                lp.width = imgW;
                lp.height = imgW;
                up_img_1.setLayoutParams(lp);

                // Glide shows the theme's default image until the cell's image arrives;
                // dontAnimate turns off the fade transition.
                Glide.with(getActivity())
                        .load(model.getImglist().get(0))
                        .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                        .dontAnimate()
                        .into(up_img_1);

                up_img_2_layout.setVisibility(View.INVISIBLE);
                up_img_2.setVisibility(View.INVISIBLE);
                lp = up_img_2.getLayoutParams();  //获取图片布局参数
                lp.width = imgW;
                lp.height = imgW;
                up_img_2.setLayoutParams(lp);

                up_img_3.setVisibility(View.INVISIBLE);
                up_img_3_layout.setVisibility(View.INVISIBLE);
                lp = up_img_3.getLayoutParams();  //获取图片布局参数
                lp.width = imgW;
                lp.height = imgW;
                up_img_3.setLayoutParams(lp);
            } else if (model.getImglist().size() == 2) {
                up_img_layout.setVisibility(View.VISIBLE);
                up_img_1.setVisibility(View.VISIBLE);
                up_img_1_layout.setVisibility(View.VISIBLE);

                up_img_1_layout.setTag(index + "," + 1);
                up_img_1_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Log.e("TAG", "点击了图片:" + view.getTag());
                        onClickImageView(view);
                    }
                });
                ViewGroup.LayoutParams lp = up_img_1.getLayoutParams();  //获取图片布局参数
                lp.width = imgW;
                lp.height = imgW;
                up_img_1.setLayoutParams(lp);

                Glide.with(getActivity())
                        .load(model.getImglist().get(0))
                        .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                        .dontAnimate()
                        .into(up_img_1);

                up_img_2.setVisibility(View.VISIBLE);
                up_img_2_layout.setVisibility(View.VISIBLE);

                up_img_2_layout.setTag(index + "," + 2);
                up_img_2_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Log.e("TAG", "点击了图片:" + view.getTag());
                        onClickImageView(view);
                    }
                });
                lp = up_img_2.getLayoutParams();  //获取图片布局参数
                lp.width = imgW;
                lp.height = imgW;
                up_img_2.setLayoutParams(lp);

                Glide.with(getActivity())
                        .load(model.getImglist().get(1))
                        .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                        .dontAnimate()
                        .into(up_img_2);

                up_img_3.setVisibility(View.INVISIBLE);
                up_img_3_layout.setVisibility(View.INVISIBLE);
            } else if (model.getImglist().size() == 3) {
                up_img_layout.setVisibility(View.VISIBLE);
                up_img_1.setVisibility(View.VISIBLE);
                up_img_1_layout.setVisibility(View.VISIBLE);

                up_img_1_layout.setVisibility(View.VISIBLE);

                up_img_1_layout.setTag(index + "," + 1);
                up_img_1_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Log.e("TAG", "点击了图片:" + view.getTag());
                        onClickImageView(view);
                    }
                });

                ViewGroup.LayoutParams lp = up_img_1.getLayoutParams();  //获取图片布局参数
                lp.width = imgW;
                lp.height = imgW;
                up_img_1.setLayoutParams(lp);

                Glide.with(getActivity())
                        .load(model.getImglist().get(0))
                        .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                        .dontAnimate()
                        .into(up_img_1);

                up_img_2.setVisibility(View.VISIBLE);
                up_img_2_layout.setVisibility(View.VISIBLE);

                up_img_2_layout.setTag(index + "," + 2);
                up_img_2_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Log.e("TAG", "点击了图片:" + view.getTag());
                        onClickImageView(view);
                    }
                });
                lp = up_img_2.getLayoutParams();  //获取图片布局参数
                lp.width = imgW;
                lp.height = imgW;
                up_img_2.setLayoutParams(lp);

                Glide.with(getActivity())
                        .load(model.getImglist().get(1))
                        .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                        .dontAnimate()
                        .into(up_img_2);

                up_img_3.setVisibility(View.VISIBLE);
                up_img_3_layout.setVisibility(View.VISIBLE);

                up_img_3_layout.setTag(index + "," + 3);
                up_img_3_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Log.e("TAG", "点击了图片:" + view.getTag());
                        onClickImageView(view);
                    }
                });

                lp = up_img_3.getLayoutParams();  //获取图片布局参数
                lp.width = imgW;
                lp.height = imgW;
                up_img_3.setLayoutParams(lp);

                Glide.with(getActivity())
                        .load(model.getImglist().get(2))
                        .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                        .dontAnimate()
                        .into(up_img_3);

            } else if (model.getImglist().size() == 4) {
                up_img_layout.setVisibility(View.VISIBLE);
                up_img_1.setVisibility(View.VISIBLE);
                up_img_1_layout.setVisibility(View.VISIBLE);

                up_img_1_layout.setTag(index + "," + 1);
                up_img_1_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Log.e("TAG", "点击了图片:" + view.getTag());
                        onClickImageView(view);
                    }
                });
                ViewGroup.LayoutParams lp = up_img_1.getLayoutParams();  //获取图片布局参数
                lp.width = imgW;
                lp.height = imgW;
                up_img_1.setLayoutParams(lp);

                Glide.with(getActivity())
                        .load(model.getImglist().get(0))
                        .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                        .dontAnimate()
                        .into(up_img_1);

                up_img_2.setVisibility(View.VISIBLE);
                up_img_2_layout.setVisibility(View.VISIBLE);

                up_img_2_layout.setTag(index + "," + 2);
                up_img_2_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Log.e("TAG", "点击了图片:" + view.getTag());
                        onClickImageView(view);
                    }
                });
                lp = up_img_2.getLayoutParams();  //获取图片布局参数
                lp.width = imgW;
                lp.height = imgW;
                up_img_2.setLayoutParams(lp);

                Glide.with(getActivity())
                        .load(model.getImglist().get(1))
                        .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                        .dontAnimate()
                        .into(up_img_2);


                up_img_3.setVisibility(View.VISIBLE);
                up_img_3_layout.setVisibility(View.VISIBLE);

                up_img_3_layout.setTag(index + "," + 3);
                up_img_3_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Log.e("TAG", "点击了图片:" + view.getTag());
                        onClickImageView(view);
                    }
                });
                lp = up_img_3.getLayoutParams();  //获取图片布局参数
                lp.width = imgW;
                lp.height = imgW;
                up_img_3.setLayoutParams(lp);

                Glide.with(getActivity())
                        .load(model.getImglist().get(2))
                        .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                        .dontAnimate()
                        .into(up_img_3);

                middle_img_layout.setVisibility(View.VISIBLE);
                middle_img_1.setVisibility(View.VISIBLE);
                middle_img_1_layout.setVisibility(View.VISIBLE);

                middle_img_1_layout.setTag(index + "," + 4);
                middle_img_1_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Log.e("TAG", "点击了图片:" + view.getTag());
                        onClickImageView(view);
                    }
                });
                lp = middle_img_1.getLayoutParams();  //获取图片布局参数
                lp.width = imgW;
                lp.height = imgW;
                middle_img_1.setLayoutParams(lp);

                Glide.with(getActivity())
                        .load(model.getImglist().get(3))
                        .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                        .dontAnimate()
                        .into(middle_img_1);


                middle_img_2.setVisibility(View.INVISIBLE);
                middle_img_2_layout.setVisibility(View.INVISIBLE);


                middle_img_3.setVisibility(View.INVISIBLE);
                middle_img_3_layout.setVisibility(View.INVISIBLE);
            } else if (model.getImglist().size() == 5) {
                up_img_layout.setVisibility(View.VISIBLE);
                up_img_1.setVisibility(View.VISIBLE);
                up_img_1_layout.setVisibility(View.VISIBLE);

                up_img_1_layout.setTag(index + "," + 1);
                up_img_1_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Log.e("TAG", "点击了图片:" + view.getTag());
                        onClickImageView(view);
                    }
                });


                ViewGroup.LayoutParams lp = up_img_1.getLayoutParams();  //获取图片布局参数
                lp.width = imgW;
                lp.height = imgW;
                up_img_1.setLayoutParams(lp);

                Glide.with(getActivity())
                        .load(model.getImglist().get(0))
                        .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                        .dontAnimate()
                        .into(up_img_1);


                up_img_2.setVisibility(View.VISIBLE);
                up_img_2_layout.setVisibility(View.VISIBLE);

                up_img_2_layout.setTag(index + "," + 2);
                up_img_2_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Log.e("TAG", "点击了图片:" + view.getTag());
                        onClickImageView(view);
                    }
                });
                lp = up_img_2.getLayoutParams();  //获取图片布局参数
                lp.width = imgW;
                lp.height = imgW;
                up_img_2.setLayoutParams(lp);

                Glide.with(getActivity())
                        .load(model.getImglist().get(1))
                        .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                        .dontAnimate()
                        .into(up_img_2);


                up_img_3.setVisibility(View.VISIBLE);
                up_img_3_layout.setVisibility(View.VISIBLE);

                up_img_3_layout.setTag(index + "," + 3);
                up_img_3_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Log.e("TAG", "点击了图片:" + view.getTag());
                        onClickImageView(view);
                    }
                });

                lp = up_img_3.getLayoutParams();  //获取图片布局参数
                lp.width = imgW;
                lp.height = imgW;
                up_img_3.setLayoutParams(lp);

                Glide.with(getActivity())
                        .load(model.getImglist().get(2))
                        .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                        .dontAnimate()
                        .into(up_img_3);

                middle_img_layout.setVisibility(View.VISIBLE);
                middle_img_1.setVisibility(View.VISIBLE);
                middle_img_1_layout.setVisibility(View.VISIBLE);

                middle_img_1_layout.setTag(index + "," + 4);
                middle_img_1_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Log.e("TAG", "点击了图片:" + view.getTag());
                        onClickImageView(view);
                    }
                });
                lp = middle_img_1.getLayoutParams();  //获取图片布局参数
                lp.width = imgW;
                lp.height = imgW;
                middle_img_1.setLayoutParams(lp);

                Glide.with(getActivity())
                        .load(model.getImglist().get(3))
                        .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                        .dontAnimate()
                        .into(middle_img_1);


                middle_img_2.setVisibility(View.VISIBLE);
                middle_img_2_layout.setVisibility(View.VISIBLE);

                middle_img_2_layout.setTag(index + "," + 5);
                middle_img_2_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Log.e("TAG", "点击了图片:" + view.getTag());
                        onClickImageView(view);
                    }
                });
                lp = middle_img_2.getLayoutParams();  //获取图片布局参数
                lp.width = imgW;
                lp.height = imgW;
                middle_img_2.setLayoutParams(lp);

                Glide.with(getActivity())
                        .load(model.getImglist().get(4))
                        .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                        .dontAnimate()
                        .into(middle_img_2);


                middle_img_3.setVisibility(View.INVISIBLE);
                middle_img_3_layout.setVisibility(View.INVISIBLE);

            } else if (model.getImglist().size() == 6) {
                up_img_layout.setVisibility(View.VISIBLE);
                up_img_1.setVisibility(View.VISIBLE);
                up_img_1_layout.setVisibility(View.VISIBLE);

                up_img_1_layout.setTag(index + "," + 1);
                up_img_1_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Log.e("TAG", "点击了图片:" + view.getTag());
                        onClickImageView(view);
                    }
                });

                ViewGroup.LayoutParams lp = up_img_1.getLayoutParams();  //获取图片布局参数
                lp.width = imgW;
                lp.height = imgW;
                up_img_1.setLayoutParams(lp);

                Glide.with(getActivity())
                        .load(model.getImglist().get(0))
                        .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                        .dontAnimate()
                        .into(up_img_1);

                up_img_2.setVisibility(View.VISIBLE);
                up_img_2_layout.setVisibility(View.VISIBLE);

                up_img_2_layout.setTag(index + "," + 2);
                up_img_2_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Log.e("TAG", "点击了图片:" + view.getTag());
                        onClickImageView(view);
                    }
                });
                lp = up_img_2.getLayoutParams();  //获取图片布局参数
                lp.width = imgW;
                lp.height = imgW;
                up_img_2.setLayoutParams(lp);

                Glide.with(getActivity())
                        .load(model.getImglist().get(1))
                        .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                        .dontAnimate()
                        .into(up_img_2);

                up_img_3.setVisibility(View.VISIBLE);
                up_img_3_layout.setVisibility(View.VISIBLE);

                up_img_3_layout.setTag(index + "," + 3);
                up_img_3_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Log.e("TAG", "点击了图片:" + view.getTag());
                        onClickImageView(view);
                    }
                });

                lp = up_img_3.getLayoutParams();  //获取图片布局参数
                lp.width = imgW;
                lp.height = imgW;
                up_img_3.setLayoutParams(lp);

                Glide.with(getActivity())
                        .load(model.getImglist().get(2))
                        .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                        .dontAnimate()
                        .into(up_img_3);


                middle_img_layout.setVisibility(View.VISIBLE);
                middle_img_1.setVisibility(View.VISIBLE);
                middle_img_1_layout.setVisibility(View.VISIBLE);

                middle_img_1_layout.setTag(index + "," + 4);
                middle_img_1_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Log.e("TAG", "点击了图片:" + view.getTag());
                        onClickImageView(view);
                    }
                });
                lp = middle_img_1.getLayoutParams();  //获取图片布局参数
                lp.width = imgW;
                lp.height = imgW;
                middle_img_1.setLayoutParams(lp);

                Glide.with(getActivity())
                        .load(model.getImglist().get(3))
                        .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                        .dontAnimate()
                        .into(middle_img_1);


                middle_img_2.setVisibility(View.VISIBLE);
                middle_img_2_layout.setVisibility(View.VISIBLE);
                middle_img_2_layout.setTag(index + "," + 5);
                middle_img_2_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Log.e("TAG", "点击了图片:" + view.getTag());
                        onClickImageView(view);
                    }
                });
                lp = middle_img_2.getLayoutParams();  //获取图片布局参数
                lp.width = imgW;
                lp.height = imgW;
                middle_img_2.setLayoutParams(lp);

                Glide.with(getActivity())
                        .load(model.getImglist().get(4))
                        .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                        .dontAnimate()
                        .into(middle_img_2);


                middle_img_3.setVisibility(View.VISIBLE);
                middle_img_3_layout.setVisibility(View.VISIBLE);

                middle_img_3_layout.setTag(index + "," + 6);
                middle_img_3_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Log.e("TAG", "点击了图片:" + view.getTag());
                        onClickImageView(view);
                    }
                });
                lp = middle_img_3.getLayoutParams();  //获取图片布局参数
                lp.width = imgW;
                lp.height = imgW;
                middle_img_3.setLayoutParams(lp);

                Glide.with(getActivity())
                        .load(model.getImglist().get(5))
                        .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                        .dontAnimate()
                        .into(middle_img_3);

            } else if (model.getImglist().size() == 7) {
                up_img_layout.setVisibility(View.VISIBLE);
                up_img_1.setVisibility(View.VISIBLE);
                up_img_1_layout.setVisibility(View.VISIBLE);

                up_img_1_layout.setTag(index + "," + 1);
                up_img_1_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Log.e("TAG", "点击了图片:" + view.getTag());
                        onClickImageView(view);
                    }
                });

                ViewGroup.LayoutParams lp = up_img_1.getLayoutParams();  //获取图片布局参数
                lp.width = imgW;
                lp.height = imgW;
                up_img_1.setLayoutParams(lp);

                Glide.with(getActivity())
                        .load(model.getImglist().get(0))
                        .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                        .dontAnimate()
                        .into(up_img_1);


                up_img_2.setVisibility(View.VISIBLE);
                up_img_2_layout.setVisibility(View.VISIBLE);

                up_img_2_layout.setTag(index + "," + 2);
                up_img_2_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Log.e("TAG", "点击了图片:" + view.getTag());
                        onClickImageView(view);
                    }
                });
                lp = up_img_2.getLayoutParams();  //获取图片布局参数
                lp.width = imgW;
                lp.height = imgW;
                up_img_2.setLayoutParams(lp);

                Glide.with(getActivity())
                        .load(model.getImglist().get(1))
                        .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                        .dontAnimate()
                        .into(up_img_2);

                up_img_3.setVisibility(View.VISIBLE);
                up_img_3_layout.setVisibility(View.VISIBLE);

                up_img_3_layout.setTag(index + "," + 3);
                up_img_3_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Log.e("TAG", "点击了图片:" + view.getTag());
                        onClickImageView(view);
                    }
                });

                lp = up_img_3.getLayoutParams();  //获取图片布局参数
                lp.width = imgW;
                lp.height = imgW;
                up_img_3.setLayoutParams(lp);

                Glide.with(getActivity())
                        .load(model.getImglist().get(2))
                        .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                        .dontAnimate()
                        .into(up_img_3);


                middle_img_layout.setVisibility(View.VISIBLE);
                middle_img_1.setVisibility(View.VISIBLE);
                middle_img_1_layout.setVisibility(View.VISIBLE);

                middle_img_1_layout.setTag(index + "," + 4);
                middle_img_1_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Log.e("TAG", "点击了图片:" + view.getTag());
                        onClickImageView(view);
                    }
                });
                lp = middle_img_1.getLayoutParams();  //获取图片布局参数
                lp.width = imgW;
                lp.height = imgW;
                middle_img_1.setLayoutParams(lp);

                Glide.with(getActivity())
                        .load(model.getImglist().get(3))
                        .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                        .dontAnimate()
                        .into(middle_img_1);


                middle_img_2.setVisibility(View.VISIBLE);
                middle_img_2_layout.setVisibility(View.VISIBLE);
                middle_img_2_layout.setTag(index + "," + 5);
                middle_img_2_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Log.e("TAG", "点击了图片:" + view.getTag());
                        onClickImageView(view);
                    }
                });
                lp = middle_img_2.getLayoutParams();  //获取图片布局参数
                lp.width = imgW;
                lp.height = imgW;
                middle_img_2.setLayoutParams(lp);

                Glide.with(getActivity())
                        .load(model.getImglist().get(4))
                        .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                        .dontAnimate()
                        .into(middle_img_2);


                middle_img_3.setVisibility(View.VISIBLE);
                middle_img_3_layout.setVisibility(View.VISIBLE);

                middle_img_3_layout.setTag(index + "," + 6);
                middle_img_3_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Log.e("TAG", "点击了图片:" + view.getTag());
                        onClickImageView(view);
                    }
                });
                lp = middle_img_3.getLayoutParams();  //获取图片布局参数
                lp.width = imgW;
                lp.height = imgW;
                middle_img_3.setLayoutParams(lp);

                Glide.with(getActivity())
                        .load(model.getImglist().get(5))
                        .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                        .dontAnimate()
                        .into(middle_img_3);


                down_img_layout.setVisibility(View.VISIBLE);
                down_img_1.setVisibility(View.VISIBLE);
                down_img_1_layout.setVisibility(View.VISIBLE);

                down_img_1_layout.setTag(index + "," + 7);
                down_img_1_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Log.e("TAG", "点击了图片:" + view.getTag());
                        onClickImageView(view);
                    }
                });
                lp = down_img_1.getLayoutParams();  //获取图片布局参数
                lp.width = imgW;
                lp.height = imgW;
                down_img_1.setLayoutParams(lp);

                Glide.with(getActivity())
                        .load(model.getImglist().get(6))
                        .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                        .dontAnimate()
                        .into(down_img_1);


                down_img_2.setVisibility(View.INVISIBLE);
                down_img_2_layout.setVisibility(View.INVISIBLE);

                down_img_3.setVisibility(View.INVISIBLE);
                down_img_3_layout.setVisibility(View.INVISIBLE);

            } else if (model.getImglist().size() == 8) {
                up_img_layout.setVisibility(View.VISIBLE);
                up_img_1.setVisibility(View.VISIBLE);
                up_img_1_layout.setVisibility(View.VISIBLE);

                up_img_1_layout.setTag(index + "," + 1);
                up_img_1_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Log.e("TAG", "点击了图片:" + view.getTag());
                        onClickImageView(view);
                    }
                });

                ViewGroup.LayoutParams lp = up_img_1.getLayoutParams();  //获取图片布局参数
                lp.width = imgW;
                lp.height = imgW;
                up_img_1.setLayoutParams(lp);

                Glide.with(getActivity())
                        .load(model.getImglist().get(0))
                        .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                        .dontAnimate()
                        .into(up_img_1);


                up_img_2.setVisibility(View.VISIBLE);
                up_img_2_layout.setVisibility(View.VISIBLE);
                up_img_2_layout.setTag(index + "," + 2);
                up_img_2_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Log.e("TAG", "点击了图片:" + view.getTag());
                        onClickImageView(view);
                    }
                });
                lp = up_img_2.getLayoutParams();  //获取图片布局参数
                lp.width = imgW;
                lp.height = imgW;
                up_img_2.setLayoutParams(lp);

                Glide.with(getActivity())
                        .load(model.getImglist().get(1))
                        .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                        .dontAnimate()
                        .into(up_img_2);

                up_img_3.setVisibility(View.VISIBLE);
                up_img_3_layout.setVisibility(View.VISIBLE);

                up_img_3_layout.setTag(index + "," + 3);
                up_img_3_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Log.e("TAG", "点击了图片:" + view.getTag());
                        onClickImageView(view);
                    }
                });

                lp = up_img_3.getLayoutParams();  //获取图片布局参数
                lp.width = imgW;
                lp.height = imgW;
                up_img_3.setLayoutParams(lp);

                Glide.with(getActivity())
                        .load(model.getImglist().get(2))
                        .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                        .dontAnimate()
                        .into(up_img_3);


                middle_img_layout.setVisibility(View.VISIBLE);
                middle_img_1.setVisibility(View.VISIBLE);
                middle_img_1_layout.setVisibility(View.VISIBLE);

                middle_img_1_layout.setTag(index + "," + 4);
                middle_img_1_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Log.e("TAG", "点击了图片:" + view.getTag());
                        onClickImageView(view);
                    }
                });
                lp = middle_img_1.getLayoutParams();  //获取图片布局参数
                lp.width = imgW;
                lp.height = imgW;
                middle_img_1.setLayoutParams(lp);

                Glide.with(getActivity())
                        .load(model.getImglist().get(3))
                        .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                        .dontAnimate()
                        .into(middle_img_1);


                middle_img_2.setVisibility(View.VISIBLE);
                middle_img_2_layout.setVisibility(View.VISIBLE);
                middle_img_2_layout.setTag(index + "," + 5);
                middle_img_2_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Log.e("TAG", "点击了图片:" + view.getTag());
                        onClickImageView(view);
                    }
                });
                lp = middle_img_2.getLayoutParams();  //获取图片布局参数
                lp.width = imgW;
                lp.height = imgW;
                middle_img_2.setLayoutParams(lp);

                Glide.with(getActivity())
                        .load(model.getImglist().get(4))
                        .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                        .dontAnimate()
                        .into(middle_img_2);


                middle_img_3.setVisibility(View.VISIBLE);
                middle_img_3_layout.setVisibility(View.VISIBLE);

                middle_img_3_layout.setTag(index + "," + 6);
                middle_img_3_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Log.e("TAG", "点击了图片:" + view.getTag());
                        onClickImageView(view);
                    }
                });
                lp = middle_img_3.getLayoutParams();  //获取图片布局参数
                lp.width = imgW;
                lp.height = imgW;
                middle_img_3.setLayoutParams(lp);

                Glide.with(getActivity())
                        .load(model.getImglist().get(5))
                        .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                        .dontAnimate()
                        .into(middle_img_3);


                down_img_layout.setVisibility(View.VISIBLE);
                down_img_1.setVisibility(View.VISIBLE);
                down_img_1_layout.setVisibility(View.VISIBLE);

                down_img_1_layout.setTag(index + "," + 7);
                down_img_1_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Log.e("TAG", "点击了图片:" + view.getTag());
                        onClickImageView(view);
                    }
                });
                lp = down_img_1.getLayoutParams();  //获取图片布局参数
                lp.width = imgW;
                lp.height = imgW;
                down_img_1.setLayoutParams(lp);

                Glide.with(getActivity())
                        .load(model.getImglist().get(6))
                        .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                        .dontAnimate()
                        .into(down_img_1);


                down_img_2.setVisibility(View.VISIBLE);
                down_img_2_layout.setVisibility(View.VISIBLE);
                down_img_2_layout.setTag(index + "," + 8);
                down_img_2_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Log.e("TAG", "点击了图片:" + view.getTag());
                        onClickImageView(view);
                    }
                });
                lp = down_img_2.getLayoutParams();  //获取图片布局参数
                lp.width = imgW;
                lp.height = imgW;
                down_img_2.setLayoutParams(lp);

                Glide.with(getActivity())
                        .load(model.getImglist().get(7))
                        .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                        .dontAnimate()
                        .into(down_img_2);


                down_img_3.setVisibility(View.INVISIBLE);
                down_img_3_layout.setVisibility(View.INVISIBLE);
            } else if (model.getImglist().size() == 9) {
                up_img_layout.setVisibility(View.VISIBLE);
                up_img_1.setVisibility(View.VISIBLE);
                up_img_1_layout.setVisibility(View.VISIBLE);

                up_img_1_layout.setTag(index + "," + 1);
                up_img_1_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Log.e("TAG", "点击了图片:" + view.getTag());
                        onClickImageView(view);
                    }
                });

                ViewGroup.LayoutParams lp = up_img_1.getLayoutParams();  //获取图片布局参数
                lp.width = imgW;
                lp.height = imgW;
                up_img_1.setLayoutParams(lp);

                Glide.with(getActivity())
                        .load(model.getImglist().get(0))
                        .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                        .dontAnimate()
                        .into(up_img_1);


                up_img_2.setVisibility(View.VISIBLE);
                up_img_2_layout.setVisibility(View.VISIBLE);
                up_img_2_layout.setTag(index + "," + 2);
                up_img_2_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Log.e("TAG", "点击了图片:" + view.getTag());
                        onClickImageView(view);
                    }
                });
                lp = up_img_2.getLayoutParams();  //获取图片布局参数
                lp.width = imgW;
                lp.height = imgW;
                up_img_2.setLayoutParams(lp);

                Glide.with(getActivity())
                        .load(model.getImglist().get(1))
                        .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                        .dontAnimate()
                        .into(up_img_2);


                up_img_3.setVisibility(View.VISIBLE);
                up_img_3_layout.setVisibility(View.VISIBLE);

                up_img_3_layout.setTag(index + "," + 3);
                up_img_3_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Log.e("TAG", "点击了图片:" + view.getTag());
                        onClickImageView(view);
                    }
                });

                lp = up_img_3.getLayoutParams();  //获取图片布局参数
                lp.width = imgW;
                lp.height = imgW;
                up_img_3.setLayoutParams(lp);

                Glide.with(getActivity())
                        .load(model.getImglist().get(2))
                        .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                        .dontAnimate()
                        .into(up_img_3);


                middle_img_layout.setVisibility(View.VISIBLE);
                middle_img_1.setVisibility(View.VISIBLE);
                middle_img_1_layout.setVisibility(View.VISIBLE);

                middle_img_1_layout.setTag(index + "," + 4);
                middle_img_1_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Log.e("TAG", "点击了图片:" + view.getTag());
                        onClickImageView(view);
                    }
                });
                lp = middle_img_1.getLayoutParams();  //获取图片布局参数
                lp.width = imgW;
                lp.height = imgW;
                middle_img_1.setLayoutParams(lp);

                Glide.with(getActivity())
                        .load(model.getImglist().get(3))
                        .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                        .dontAnimate()
                        .into(middle_img_1);


                middle_img_2.setVisibility(View.VISIBLE);
                middle_img_2_layout.setVisibility(View.VISIBLE);
                middle_img_2_layout.setTag(index + "," + 5);
                middle_img_2_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Log.e("TAG", "点击了图片:" + view.getTag());
                        onClickImageView(view);
                    }
                });
                lp = middle_img_2.getLayoutParams();  //获取图片布局参数
                lp.width = imgW;
                lp.height = imgW;
                middle_img_2.setLayoutParams(lp);

                Glide.with(getActivity())
                        .load(model.getImglist().get(4))
                        .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                        .dontAnimate()
                        .into(middle_img_2);


                middle_img_3.setVisibility(View.VISIBLE);
                middle_img_3_layout.setVisibility(View.VISIBLE);

                middle_img_3_layout.setTag(index + "," + 6);
                middle_img_3_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Log.e("TAG", "点击了图片:" + view.getTag());
                        onClickImageView(view);
                    }
                });
                lp = middle_img_3.getLayoutParams();  //获取图片布局参数
                lp.width = imgW;
                lp.height = imgW;
                middle_img_3.setLayoutParams(lp);

                Glide.with(getActivity())
                        .load(model.getImglist().get(5))
                        .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                        .dontAnimate()
                        .into(middle_img_3);


                down_img_layout.setVisibility(View.VISIBLE);
                down_img_1.setVisibility(View.VISIBLE);
                down_img_1_layout.setVisibility(View.VISIBLE);

                down_img_1_layout.setTag(index + "," + 7);
                down_img_1_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Log.e("TAG", "点击了图片:" + view.getTag());
                        onClickImageView(view);
                    }
                });
                lp = down_img_1.getLayoutParams();  //获取图片布局参数
                lp.width = imgW;
                lp.height = imgW;
                down_img_1.setLayoutParams(lp);

                Glide.with(getActivity())
                        .load(model.getImglist().get(6))
                        .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                        .dontAnimate()
                        .into(down_img_1);


                down_img_2.setVisibility(View.VISIBLE);
                down_img_2_layout.setVisibility(View.VISIBLE);
                down_img_2_layout.setTag(index + "," + 8);
                down_img_2_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Log.e("TAG", "点击了图片:" + view.getTag());
                        onClickImageView(view);
                    }
                });
                lp = down_img_2.getLayoutParams();  //获取图片布局参数
                lp.width = imgW;
                lp.height = imgW;
                down_img_2.setLayoutParams(lp);

                Glide.with(getActivity())
                        .load(model.getImglist().get(7))
                        .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                        .dontAnimate()
                        .into(down_img_2);


                down_img_3.setVisibility(View.VISIBLE);
                down_img_3_layout.setVisibility(View.VISIBLE);
                down_img_3_layout.setTag(index + "," + 9);
                down_img_3_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Log.e("TAG", "点击了图片:" + view.getTag());
                        onClickImageView(view);
                    }
                });

                lp = down_img_3.getLayoutParams();  //获取图片布局参数
                lp.width = imgW;
                lp.height = imgW;
                down_img_3.setLayoutParams(lp);

                Glide.with(getActivity())
                        .load(model.getImglist().get(8))
                        .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                        .dontAnimate()
                        .into(down_img_3);
            }

            // The collect button opens BookmarkActivity with this item's id. The id is turned into
            // a string and parsed back with Integer.valueOf, so a value that does not parse as an
            // int throws NumberFormatException.
            RelativeLayout collect_op = (RelativeLayout) view.findViewById(R.id.lang_collect);
            collect_op.setTag(index);
            collect_op.setClickable(true);
            collect_op.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = (int) v.getTag();
                    CollectModel m = list.get(index);
                    bookmark(Integer.valueOf("" + m.getId()));
                }
            });

            // Share opens the item's target screen with share true; the comment button further
            // down opens the same screen with share false.
            RelativeLayout share_op = (RelativeLayout) view.findViewById(R.id.lang_share);
            share_op.setTag(index);
            share_op.setClickable(true);
            share_op.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = (int) v.getTag();
                    collectShare(index, true);
                }
            });

            // The copy button always passes isShare false, so onClickCopy takes the
            // CommonUtils.copy path.
            RelativeLayout copy_op = (RelativeLayout) view.findViewById(R.id.lang_copy);
            copy_op.setTag(index);
            copy_op.setClickable(true);
            copy_op.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = (int) v.getTag();
                    onClickCopy(index, false);
                }
            });

            RelativeLayout comment_op = (RelativeLayout) view.findViewById(R.id.lang_comment);
            comment_op.setTag(index);
            comment_op.setClickable(true);
            comment_op.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = (int) v.getTag();
                    collectShare(index, false);
                }
            });


            return view;
        }
    }

    /**
     * Copies an item's title unless it is empty or the item is marked original, in which case a
     * toast refuses. With isShare false the copy goes through CommonUtils.copy with the original
     * flag and source id; with isShare true the title is placed on the clipboard as plain text and
     * a toast confirms it, clipboard exceptions being swallowed. Only an empty list is checked, so
     * index must be a valid list index.
     */
    private void onClickCopy(int index, boolean isShare) {
        hintKeyBoard();
        if (list == null || list.size() == 0) return;
        CollectModel model = list.get(index);
        if (CommonUtils.isEmpty(model.getTitle())) return;
        if (model.isOriginal()) {
            Toast.makeText(getContext(), "亲，原创内容不可以复制哦~", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!isShare) {
            CommonUtils.copy(getActivity(), model.getTitle(), model.isOriginal(), model.getSourceid(), false);
        } else {
            try {
                ClipData myClip = ClipData.newPlainText("text", model.getTitle());
                myClipboard.setPrimaryClip(myClip);
                if (isShare)
                    Toast.makeText(getContext(), "文字已复制，分享启动中...", Toast.LENGTH_SHORT).show();
                else
                    Toast.makeText(getContext(), "文字已复制~", Toast.LENGTH_SHORT).show();
            } catch (Exception e) {

            }
        }
    }

    /**
     * Fetches the page in pageindex for the current search text and appends it to list. pageindex
     * rises by one on every reply with flag "1", even when that page is empty, and load-more is
     * switched off once a page comes back empty; any other flag shows the server's tip. Unlike
     * getData it does not touch contentModel or wztList.
     */
    private void loadMore() {

        if (search_edit != null) {
            if (search_edit.getText() != null) {
                dataContent = search_edit.getText().toString();
            } else {
                dataContent = "";
            }
        }
        // Request fields: page number, page size Records, login token and the search text passed
        // through CommonUtils.formatString. For the second page this sends pageIndex "1" and
        // pageRecord "12".
        Map map = new HashMap();
        map.put("pageIndex", "" + pageindex);
        map.put("pageRecord", Records + "");
        map.put("token", CustomApplication.loginModel.getToken());
        map.put("text", CommonUtils.formatString(dataContent));

        HttpsUtils.miniAppDo(map, "miniapp/langappid/getcollection.do", new HttpCallBack() {
            @Override
            public void onSuccess(String data) {
                // finishLoadMore runs before the flag check, so the footer stops spinning on every
                // reply.
                mRefreshLayout.finishLoadMore();
                CommonModel model = GsonTools.getCommonModel(data);
                // A flag of "1" marks success in every reply handled in this fragment; any other
                // value is handed to CustomApplication.showTip with the parsed model.
                if (model.getFlag().equals("1")) {
                    pageindex++;
                    List<CollectModel> collectArr = GsonTools.getCollectModel(data);
                    if (collectArr != null && collectArr.size() > 0) {
                        if (collectArr.size() >= 1)
                            mRefreshLayout.setEnableLoadMore(true);
                        else
                            mRefreshLayout.setEnableLoadMore(false);

                        // New items are appended after the existing ones, so the tags of rows
                        // already bound keep pointing at the same items.
                        list.addAll(collectArr);
                    } else {
                        mRefreshLayout.setEnableLoadMore(false);
                    }


                    // notifyDataSetChanged redraws visible rows, including the header row, which
                    // is rebound from the unchanged wztList.
                    adapter.notifyDataSetChanged();
                } else {
                    CustomApplication.showTip(model, getActivity());
                }
            }

            @Override
            public void onError(String data) {
                mRefreshLayout.finishLoadMore();
            }
        });
    }

    /**
     * Search text sent as the request's text field; getData, loadMore and onClickSearch each
     * refresh it from the search box before requesting.
     */
    private String dataContent = "";

    /**
     * Reloads page 0 of the collection for the current search text. The request is started on a
     * new thread and every view change from the reply is posted with runOnUiThread; replies that
     * arrive after the fragment has left its activity are dropped. The page-0 reply also carries
     * the header entries, which decide contentModel.
     */
    public void getData() {
        hintKeyBoard();
        if (search_edit != null) {
            if (search_edit.getText() != null) {
                dataContent = search_edit.getText().toString();
            } else {
                dataContent = "";
            }
        }
        pageindex = 0;
        // Before the view exists there is nothing to fill, so no request is made; pageindex has
        // still been reset to 0.
        if (listview == null) return;
        if (list == null) list = new ArrayList<>();
        // With no items and no header entries the empty image is shown during loading; the reply
        // then hides it or leaves it shown.
        if ((list == null || list.size() == 0) && (wztList == null || wztList.size() == 0)) {
            no_data_img.setVisibility(View.VISIBLE);
        }

        // The new thread only builds and sends the request; pageindex and dataContent are read
        // inside run, after this method has returned.
        new Thread() {
            @Override
            public void run() {
                super.run();
                Map map = new HashMap();
                map.put("pageIndex", "" + pageindex);
                map.put("pageRecord", Records + "");
                map.put("token", CustomApplication.loginModel.getToken());
                map.put("text", CommonUtils.formatString(dataContent));

                HttpsUtils.miniAppDo(map, "miniapp/langappid/getcollection.do", new HttpCallBack() {
                    @Override
                    public void onSuccess(String data) {
                        Log.e("TAG", "评论内容：" + data);
                        CommonModel model = GsonTools.getCommonModel(data);
                        // collectArr is parsed before runOnUiThread, so the UI runnable only
                        // copies finished results into list.
                        if (model.getFlag().equals("1")) {
                            List<CollectModel> collectArr = GsonTools.getCollectModel(data);
                            if (getActivity() == null) return;
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mRefreshLayout.finishRefresh();
                                    // Header entries are replaced only for page 0: a non-empty
                                    // result switches the adapter to mode 1 and an empty one back
                                    // to mode 0, which shifts every row's position by one.
                                    if (pageindex == 0) {
                                        // Header entries come from the same reply body as the
                                        // items, parsed separately by GsonTools.
                                        List<WeiShuInfoDetailModel> Arr_wzt = GsonTools.getWeiShuInfoDetailModelOfHeader(data);
                                        wztList.clear();
                                        if (Arr_wzt != null && Arr_wzt.size() > 0) {
                                            contentModel = 1;
                                            wztList.addAll(Arr_wzt);
                                        } else {
                                            contentModel = 0;
                                        }
                                    }

                                    // list is cleared rather than appended to, so a refresh or a
                                    // new search replaces the old results completely.
                                    list.clear();
                                    if (collectArr != null && collectArr.size() > 0) {
                                        no_data_img.setVisibility(View.INVISIBLE);
                                        if (collectArr.size() >= 1)
                                            mRefreshLayout.setEnableLoadMore(true);
                                        else {
                                            mRefreshLayout.setEnableLoadMore(false);
                                        }

                                        list.addAll(collectArr);
                                    } else {
                                        //如果是第一页，微纸条也为空，显示无数据
                                        if (pageindex == 0 && (((wztList == null || wztList.size() == 0)))) {
                                            no_data_img.setVisibility(View.VISIBLE);
                                        } else {
                                            no_data_img.setVisibility(View.INVISIBLE);
                                        }

                                        mRefreshLayout.setEnableLoadMore(false);
                                    }

                                    adapter.notifyDataSetChanged();

                                    // After a non-empty first page the list scrolls back to the
                                    // top; pageindex then becomes 1, so the next loadMore asks for
                                    // page 1.
                                    if (pageindex == 0 && collectArr != null && collectArr.size() > 0) {
                                        listview.setSelection(0);
                                    }

                                    if (collectArr != null && collectArr.size() > 0)
                                        pageindex++;
                                }
                            });
                        } else {
                            // A reply whose flag is not "1" stops the refresh spinner and shows
                            // the server's tip; list and wztList keep their previous content.
                            if (getActivity() == null) return;
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mRefreshLayout.finishRefresh();
                                    CustomApplication.showTip(model, getActivity());
                                }
                            });
                        }
                    }

                    @Override
                    public void onError(String data) {
                        // On a network error only the spinner is stopped and the old results stay
                        // on screen.
                        if (getActivity() == null) return;
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mRefreshLayout.finishRefresh();
                            }
                        });

                    }
                });
            }
        }.start();
    }

    /**
     * 获取微句信息并打开详情页;
     */
    private void dealWithLang(String id) {
        // Shows the indicator, requests the item by id with the login token and opens
        // LangDetailActivity only when the returned status is 1; any other status just hides the
        // indicator without a message.
        avi.show();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("id", id);
        map.put("token", CustomApplication.loginModel.getToken());
        HttpsUtils.miniAppDo(map, "miniapp/langappid/getlanginfo.do",
                new HttpCallBack() {

                    @Override
                    public void onSuccess(String data) {
                        avi.hide();
                        // CommonModel is parsed first only to read the flag; on success the same
                        // data is parsed again into the specific model.
                        CommonModel model = GsonTools.getCommonModel(data);
                        if (model.getFlag().equals("1")) {
                            LangInfoModel langModel = GsonTools.getLangInfoModel(data);
                            if (langModel.getStatus() == 1) {
                                Intent intent = new Intent(getActivity(),
                                        LangDetailActivity.class);
                                Bundle bundle = new Bundle();

                                bundle.putSerializable("model", langModel);
                                intent.putExtras(bundle);

                                startActivity(intent);
                            }
                        } else {
                            CustomApplication.showTip(model, getActivity());
                        }
                    }

                    @Override
                    public void onError(String data) {
                        avi.hide();
                    }
                });
    }

    /**
     * 获取评论内容并打开评论页;
     */
    private void dealWithComment(String id) {
        // On success the comment's source id is passed as the id extra and the whole parsed
        // comment model as a serializable extra.
        avi.show();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("id", id);
        map.put("token", CustomApplication.loginModel.getToken());
        HttpsUtils.miniAppDo(map, "miniapp/langappid/commentcontent.do",
                new HttpCallBack() {

                    @Override
                    public void onSuccess(String data) {
                        avi.hide();
                        CommonModel model = GsonTools.getCommonModel(data);
                        if (model.getFlag().equals("1")) {
                            DryCommentModel DryCommentModel = GsonTools
                                    .getCommentModel(data);
                            Intent intent = new Intent(getActivity(),
                                    LangCommentActivity.class);
                            intent.putExtra("id", DryCommentModel.getSourceid());
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("DryCommentModel",
                                    DryCommentModel);
                            intent.putExtras(bundle);

                            startActivity(intent);
                        } else {
                            CustomApplication.showTip(model, getActivity());
                        }
                    }

                    @Override
                    public void onError(String data) {
                        avi.hide();
                    }
                });
    }

    /**
     * Opens the author's page in UserLangActivity with type 1 and the nickname as title. Only an
     * empty list is guarded, so index must come from a row tag bound to the current list.
     */
    private void commentUser(int index) {
        hintKeyBoard();
        if (list == null || list.size() == 0) return;
        CollectModel model = list.get(index);
        Intent intent = new Intent(getActivity(), UserLangActivity.class);
        intent.putExtra("userid", model.getUserid());
        intent.putExtra("type", 1);
        intent.putExtra("title", model.getNickname());
        startActivity(intent);
    }

    /**
     * Builds the action-sheet labels for one item and shows them. Deleted items get only the
     * delete entry; others get share (not for type 0), source (only with a from-source id),
     * details and copy, with delete last. The handler maps each label back to collectShare, a
     * delete confirmation, fromSource or CommonUtils.copy.
     */
    private void commentMore(final int index) {
        hintKeyBoard();
        if (list == null || list.size() == 0) return;
        final CollectModel model = list.get(index);
        // moreList is reused for every sheet, so it is cleared before the new labels are added.
        moreList.clear();
        if (!model.isdelete()) {

            if (model.getType() != 0) {
                moreList.add("分享");
            }
            if (!CommonUtils.isEmpty(model.getFromSourceId())) {
                // fromSource works on this field rather than on an index, so it is set whenever
                // the source entry is offered; it keeps the last such item until another one
                // replaces it.
                collectModel = model;
                moreList.add("来源");
            }
            moreList.add("详情");
            moreList.add("复制");
        }

        // Delete is offered for every item, deleted or not, and is always the last label.
        moreList.add("删除");

        ActionSheetDialog dialog = new ActionSheetDialog(getActivity())
                .builder().setTitle("请选择").setCancelable(false)
                .setCanceledOnTouchOutside(true);
        // Each sheet item gets an identical handler, which reads its label from moreList by
        // position at click time.
        for (String temp : moreList) {
            dialog.addSheetItem(temp, null,
                    new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            // which is treated as 1-based: which 1 reads moreList.get(0) and 0 is
                            // ignored. For a non-deleted type-1 item with a source id the labels
                            // are share, source, details, copy, delete, so which 2 runs
                            // fromSource.
                            if (which > 0) {
                                String temp1 = moreList.get(which - 1);
                                if (temp1.equals("分享")) {
                                    collectShare(index, true);
                                } else if (temp1.equals("详情")) {
                                    collectShare(index, false);
                                } else if (temp1.equals("删除")) {

                                    // Deletion asks for confirmation first; only the positive
                                    // button calls collectDelete, and both buttons dismiss the
                                    // dialog.
                                    CustomDialog.Builder builder = new CustomDialog.Builder(
                                            getActivity());
                                    builder.setTitle("温馨提示");
                                    builder.setMessage("确定要删除收藏？");
                                    builder.setPositiveButton("确定",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(
                                                        DialogInterface dialog,
                                                        int which) {
                                                    dialog.dismiss();
                                                    collectDelete(index);
                                                }
                                            });
                                    builder.setNegativeButton("取消",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(
                                                        DialogInterface dialog,
                                                        int which) {
                                                    dialog.dismiss();
                                                }
                                            });

                                    builder.create().show();
                                } else if (temp1.equals("来源")) {
                                    fromSource();
                                } else if (temp1.equals("复制")) {
                                    // The copy entry rechecks the index because list may have been
                                    // refreshed while the sheet was open.
                                    if (list == null || list.size() == 0) return;
                                    if (index < 0 || index >= list.size()) return;
                                    CollectModel model = list.get(index);


                                    CommonUtils.copy(getActivity(), model.getTitle(), model.isOriginal(), model.getSourceid(), false);
                                }
                            }
                        }
                    });
        }
        dialog.show();
    }

    /**
     * Item whose source entry was last offered in commentMore; fromSource reads it when that entry
     * is chosen.
     */
    private CollectModel collectModel = null;

    /**
     * Cancels one collection on the server and removes it locally on success. A user who is not
     * logged in is sent to LoginActivity instead of making the request.
     */
    private void collectDelete(int index) {
        hintKeyBoard();
        if (list == null || list.size() == 0) return;
        if (!CommonUtils.isLogin()) {
            startActivity(new Intent(getActivity(), LoginActivity.class));
            return;
        }

        // The range check comes after the login check, so a logged-out user is sent to login even
        // for an out-of-range index.
        if (index < 0 || index >= list.size()) return;
        final CollectModel model = list.get(index);
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("token", CustomApplication.loginModel.getToken());
        // The request sends the collection's own id from getId, not the sourceid used by the
        // detail requests.
        map.put("id", model.getId() + "");

        HttpsUtils.miniAppDo(map, "miniapp/langappid/canclecollection.do", new HttpCallBack() {
            @Override
            public void onSuccess(String data) {
                Log.e("TAG", "删除结果：" + data);
                avi.hide();
                CommonModel m = GsonTools.getCommonModel(data);
                if (m.getFlag().equals("1")) {
                    // Removal is by model object rather than index, so the exact item that was
                    // sent is removed even if rows shifted while the request was in flight, and
                    // nothing happens if a refresh already replaced it.
                    list.remove(model);
                    adapter.notifyDataSetChanged();
                } else {
                    CustomApplication.showTip(m, getActivity());
                }
            }

            @Override
            public void onError(String data) {
                avi.hide();
            }
        });
    }

    /**
     * Opens the screen for a collected item according to its type, passing share on where the
     * target takes it. Type 0 fetches comment content for LangCommentActivity, type 1 fetches item
     * info and opens LangDetailActivity when status is 1, type 2 fetches content info for
     * WZTContentActivity, type 3 fetches a theme comment for LangCommentActivity with type 1. Each
     * reply hides the indicator and does nothing once the fragment is detached.
     */
    private void collectShare(int index, final boolean share) {
        hintKeyBoard();
        if (getActivity() == null) return;
        // The indicator is shown before the type is checked; the success and error callbacks of
        // each request hide it.
        avi.show();
        final CollectModel model = list.get(index);
        // Every type sends the same body, sourceid plus token, to a different endpoint.
        if (model.getType() == 0) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("id", model.getSourceid());
            map.put("token", CustomApplication.loginModel.getToken());
            HttpsUtils.miniAppDo(map, "miniapp/langappid/commentcontent.do",
                    new HttpCallBack() {

                        @Override
                        public void onSuccess(String data) {
                            avi.hide();
                            if (getActivity() == null) return;
                            CommonModel model = GsonTools.getCommonModel(data);
                            if (model.getFlag().equals("1")) {
                                DryCommentModel DryCommentModel = GsonTools
                                        .getCommentModel(data);
                                Intent intent = new Intent(getActivity(),
                                        LangCommentActivity.class);
                                intent.putExtra("id", DryCommentModel.getSourceid());
                                intent.putExtra("isShare", share);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("DryCommentModel",
                                        DryCommentModel);
                                intent.putExtras(bundle);
                                startActivity(intent);
                            } else {
                                CustomApplication.showTip(model, getActivity());
                            }
                        }

                        @Override
                        public void onError(String data) {
                            avi.hide();
                        }
                    });
        } else if (model.getType() == 1) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("id", model.getSourceid());
            map.put("token", CustomApplication.loginModel.getToken());
            HttpsUtils.miniAppDo(map, "miniapp/langappid/getlanginfo.do",
                    new HttpCallBack() {

                        @Override
                        public void onSuccess(String data) {
                            avi.hide();
                            if (getActivity() == null) return;
                            CommonModel model = GsonTools.getCommonModel(data);
                            if (model.getFlag().equals("1")) {
                                LangInfoModel langModel = GsonTools.getLangInfoModel(data);
                                if (langModel.getStatus() == 1) {
                                    Intent intent = new Intent(getActivity(),
                                            LangDetailActivity.class);
                                    Bundle bundle = new Bundle();

                                    bundle.putSerializable("model", langModel);
                                    intent.putExtras(bundle);
                                    intent.putExtra("share", share);
                                    startActivity(intent);
                                }
                            } else {
                                CustomApplication.showTip(model, getActivity());
                            }
                        }

                        @Override
                        public void onError(String data) {
                            avi.hide();
                        }
                    });
        } else if (model.getType() == 2) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("id", model.getSourceid());
            map.put("token", CustomApplication.loginModel.getToken());
            HttpsUtils.miniAppDo(map, "weishu/content/info.do",
                    new HttpCallBack() {

                        @Override
                        public void onSuccess(String data) {
                            avi.hide();
                            if (getActivity() == null) return;
                            CommonModel model = GsonTools.getCommonModel(data);
                            if (model.getFlag().equals("1")) {
                                WeiShuContentDetailModel langModel = GsonTools.getWeiShuContentDetailModel(data);
                                Intent intent = new Intent(getActivity(),
                                        WZTContentActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("model", langModel);
                                intent.putExtra("share", share);
                                intent.putExtras(bundle);
                                startActivity(intent);
                            } else {
                                CustomApplication.showTip(model, getActivity());
                            }
                        }

                        @Override
                        public void onError(String data) {
                            avi.hide();
                        }
                    });
        } else if (model.getType() == 3) {
            if (getActivity() == null) return;
            avi.show();
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("id", model.getSourceid());
            map.put("token", CustomApplication.loginModel.getToken());
            HttpsUtils.miniAppDo(map, "weishu/theme/comment/detail.do",
                    new HttpCallBack() {

                        @Override
                        public void onSuccess(String data) {
                            avi.hide();
                            if (getActivity() == null) return;
                            CommonModel model = GsonTools.getCommonModel(data);
                            if (model.getFlag().equals("1")) {
                                DryCommentModel DryCommentModel = GsonTools.getCommentModel(data);
                                Intent intent = new Intent(getActivity(),
                                        LangCommentActivity.class);
                                intent.putExtra("id", DryCommentModel.getSourceid());
                                intent.putExtra("type", 1);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("DryCommentModel",
                                        DryCommentModel);
                                intent.putExtras(bundle);

                                startActivity(intent);
                            } else {
                                CustomApplication.showTip(model, getActivity());
                            }
                        }

                        @Override
                        public void onError(String data) {
                            avi.hide();
                        }
                    });
        }
    }

    /**
     * Opens SelfImagePreviewActivity at the tapped image. The tag's first part is the list index
     * and the second the 1-based image number, so tag "4,3" opens list item 4 at position 2. The
     * global isWatchingImg flag is set before launching, and while it is set further taps return
     * at once.
     */
    private void onClickImageView(View v) {
        hintKeyBoard();
        if (list == null || list.size() == 0) return;
        if (getActivity() == null) return;
        if (CustomApplication.isWatchingImg) return;
        CustomApplication.isWatchingImg = true;
        List<String> list1 = CommonUtils.stringToArrayList(v.getTag()
                .toString());

        // Integer.valueOf parses the tag parts, so both must be plain integers as written by
        // getView.
        CollectModel model = list.get(Integer.valueOf(list1.get(0)));
        int index = Integer.valueOf(list1.get(1)) - 1;
        Intent intent = new Intent(getActivity(),
                SelfImagePreviewActivity.class);

        intent.putExtra("position", index);
        intent.putExtra("isListImg", true);
        intent.putExtra("imgs", model.getImg());
        // The preview receives the cell's window coordinates and size so it can start from that
        // spot; y is moved up by 20 dp, e.g. 60 px at density 3. overridePendingTransition(0, 0)
        // turns off the system activity transition.
        int[] loc = new int[2];
        v.getLocationInWindow(loc);
        int x = loc[0];
        int y = loc[1]
                - (int) (ScreenUtils.getScreenDensity(CustomApplication
                .mContext) * 20);
        intent.putExtra("viewX", x);
        intent.putExtra("viewY", y);
        // imgH repeats imgW because every grid cell is square.
        intent.putExtra("imgW", imgW);
        intent.putExtra("imgH", imgW);
        getActivity().startActivity(intent);
        getActivity().overridePendingTransition(0, 0);

    }

    /**
     * Opens BookmarkActivity with the given id; the header passes 0 and rows pass their item id.
     */
    private void bookmark(int collectId) {
        Intent intent = new Intent(getActivity(),
                BookmarkActivity.class);
        intent.putExtra("id", collectId);
        getActivity().startActivity(intent);
    }

    /**
     * Opens the source of collectModel by type: type 0 loads item info and opens
     * LangDetailActivity with share false when status is 1; type 2 calls dealWithWZT with
     * selectIndex 0; type 3 calls dealWithWZT with selectIndex 1 when the source id is numeric,
     * otherwise dealWithWZTContent. A null collectModel or any other type does nothing.
     */
    private void fromSource() {
        if (collectModel != null) {
            if (collectModel.getType() == 0) {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("id", collectModel.getFromSourceId());
                // The token is added only for logged-in users, so the request also goes out
                // without one.
                if (CommonUtils.isLogin())
                    map.put("token", CustomApplication.loginModel.getToken());
                HttpsUtils.miniAppDo(map, "miniapp/langappid/getlanginfo.do",
                        new HttpCallBack() {

                            @Override
                            public void onSuccess(String data) {
                                avi.hide();
                                CommonModel model = GsonTools.getCommonModel(data);
                                if (model.getFlag().equals("1")) {
                                    LangInfoModel langModel = GsonTools
                                            .getLangInfoModel(data);
                                    if (langModel.getStatus() == 1) {
                                        Intent intent = new Intent(getActivity(),
                                                LangDetailActivity.class);
                                        Bundle bundle = new Bundle();

                                        bundle.putSerializable("model",
                                                langModel);
                                        intent.putExtras(bundle);
                                        intent.putExtra("share", false);
                                        startActivity(intent);
                                    }
                                } else {
                                    CustomApplication.showTip(model, getActivity());
                                }
                            }

                            @Override
                            public void onError(String data) {
                                avi.hide();
                            }
                        });

            } else if (collectModel.getType() == 2) {
                dealWithWZT(collectModel.getFromSourceId(), 0);
            } else if (collectModel.getType() == 3) {
                // CommonUtils.isNumber decides whether a type-3 source id names a WZT or a content
                // entry.
                if (CommonUtils.isNumber(collectModel.getFromSourceId())) {
                    dealWithWZT(collectModel.getFromSourceId(), 1);
                } else {
                    dealWithWZTContent(collectModel.getFromSourceId());
                }
            }
        }
    }

    /**
     * Loads WZT info by id. When the signed-in user's uid equals the WZT's userid, WZTActivity
     * opens with the model and selectIndex; in every other case WZTUtils.goToWZT decides where to
     * go. Errors are ignored and no indicator is shown.
     */
    private void dealWithWZT(String id, int selectIndex) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("id", id);
        if (CommonUtils.isLogin())
            map.put("token", CustomApplication.loginModel.getToken());
        HttpsUtils.miniAppDo(map, "weishu/theme/info.do",
                new HttpCallBack() {

                    @Override
                    public void onSuccess(String data) {
                        CommonModel model = GsonTools.getCommonModel(data);
                        if (model.getFlag().equals("1")) {
                            WeiShuInfoDetailModel infoModel = GsonTools
                                    .getWeiShuInfo(data);
                            // The ownership test runs only for logged-in users, so a logged-out
                            // user always goes through WZTUtils.goToWZT.
                            if (CommonUtils.isLogin() && CustomApplication.loginModel.getUid().equals(infoModel.getUserid())) {
                                Intent intent = new Intent(getActivity(),
                                        WZTActivity.class);
                                Bundle bundle = new Bundle();

                                bundle.putSerializable("model",
                                        infoModel);
                                intent.putExtras(bundle);
                                intent.putExtra("selectIndex", selectIndex);
                                startActivity(intent);
                            } else {
                                WZTUtils.goToWZT(getActivity(), infoModel);
                            }
                        } else {
                            CustomApplication.showTip(model, getActivity());
                        }
                    }

                    @Override
                    public void onError(String data) {

                    }
                });
    }

    /**
     * Loads a content entry by id and opens WZTContentActivity with the parsed model; unlike
     * collectShare's type-2 path no share extra is set, and errors are ignored.
     */
    private void dealWithWZTContent(String id) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("id", id);
        if (CommonUtils.isLogin())
            map.put("token", CustomApplication.loginModel.getToken());
        HttpsUtils.miniAppDo(map, "weishu/content/info.do",
                new HttpCallBack() {

                    @Override
                    public void onSuccess(String data) {
                        CommonModel model = GsonTools.getCommonModel(data);
                        if (model.getFlag().equals("1")) {
                            WeiShuContentDetailModel langModel = GsonTools
                                    .getWeiShuContentDetailModel(data);

                            Intent intent = new Intent(getActivity(),
                                    WZTContentActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("model",
                                    langModel);
                            intent.putExtras(bundle);
                            startActivity(intent);

                        } else {
                            CustomApplication.showTip(model, getActivity());
                        }
                    }

                    @Override
                    public void onError(String data) {

                    }
                });
    }

}
