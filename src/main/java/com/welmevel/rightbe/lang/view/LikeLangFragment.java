/*
 * Shows a paged, pull-to-refresh feed of posts for a search keyword, with an optional header row
 * of up to three cover cards taken from the first page's response. getData runs the request on a
 * worker thread. Its callback moves to the UI thread to clear or append to list, rebuild wztList
 * on page 0, set contentModel and advance pageindex. MyAdapter reads those fields directly: when
 * contentModel is 1 the header takes adapter row 0 and every post row moves down by one, so click
 * handlers convert rows to list indexes. Row actions update the post in list first, then call the
 * server or open another screen.
 */
package com.welmevel.rightbe.lang.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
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

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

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
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.wang.avi.AVLoadingIndicatorView;
import com.welmevel.rightbe.CustomApplication;
import com.welmevel.rightbe.MainActivity;
import com.welmevel.rightbe.R;
import com.welmevel.rightbe.common.AppCommon;
import com.welmevel.rightbe.common.AppThemeUtils;
import com.welmevel.rightbe.common.BaseAnalyticsFragment;
import com.welmevel.rightbe.common.CircleTransform;
import com.welmevel.rightbe.common.CollectionCallBack;
import com.welmevel.rightbe.common.CommonUtils;
import com.welmevel.rightbe.common.GlideRoundTransform;
import com.welmevel.rightbe.common.GsonTools;
import com.welmevel.rightbe.common.ImageBanner.BannerView;
import com.welmevel.rightbe.common.NavUtils;
import com.welmevel.rightbe.common.ScreenUtils;
import com.welmevel.rightbe.common.customview.ActionSheetDialog;
import com.welmevel.rightbe.common.customview.PublishSelectPicPopupWindow;
import com.welmevel.rightbe.common.expandabletextview.ExpandableTextView;
import com.welmevel.rightbe.common.love.Love;
import com.welmevel.rightbe.gsonmodel.CommonModel;
import com.welmevel.rightbe.gsonmodel.LangInfoModel;
import com.welmevel.rightbe.gsonmodel.WeiShuInfoDetailModel;
import com.welmevel.rightbe.https.HttpCallBack;
import com.welmevel.rightbe.https.HttpsUtils;
import com.welmevel.rightbe.lang.activity.CircleActivity;
import com.welmevel.rightbe.lang.activity.LangDetailActivity;
import com.welmevel.rightbe.lang.activity.SelfImagePreviewActivity;
import com.welmevel.rightbe.lang.activity.UserLangActivity;
import com.welmevel.rightbe.login.LoginActivity;
import com.welmevel.rightbe.wzt.activity.MyWZTListActivity;
import com.welmevel.rightbe.wzt.model.WZTUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Keeps one inflated root view for its whole life. Later onCreateView calls return that same view,
 * so list, adapter and paging state survive the view being detached and reattached.
 */
public class LikeLangFragment extends BaseAnalyticsFragment {

    private AVLoadingIndicatorView avi;
    /**
     * Posts in display order. getData clears it on a refresh and appends to it on load-more. Every
     * click handler indexes it with the post index, never with the adapter row.
     */
    private List<LangInfoModel> list;
    private static final int Records = 12;
    private ListView listview;

    /**
     * Index of the next page to request. A refresh resets it to 0, and it goes up by one only
     * after a page comes back non-empty, so an empty page leaves it unchanged.
     */
    private int pageindex = 0;
    private boolean isHasMore = false;
    private MyAdapter adapter;
    /**
     * Pixel width for post images, set by calculateImageWidth; imgH below fixes the height of both
     * the single-image frame and the banner in every post row.
     */
    private int imgW = 0;
    private int imgH = 0;
    private int screenWidth = 0;
    private View rootView;
    private RefreshLayout mRefreshLayout;
    public MainActivity mainActivity;

    private EditText search_edit;
    private Button search_button;
    private ImageView no_data_img;
    private Button care_circle_button;


    private RelativeLayout lang_layout;
    public String userid = null;

    /**
     * Post that the share-result broadcast applies to; the receiver does nothing while this is
     * null.
     */
    private LangInfoModel mLangInfoModel;

    //微纸条接口
    private LinearLayout wzt_header_layout;
    /**
     * References into the header row's views. wztLayout rebinds them each time the adapter builds
     * that row, so they point at the header that was bound most recently.
     */
    private LinearLayout wzt_header_title;
    private LinearLayout wzt_listview_item_layout;
    private TextView wzt_header_text;

    private LinearLayout wzt_layout_1;
    private ImageView wzt_img1;
    private TextView wzt_readcount_1;
    private TextView private_text_1;
    private TextView wzt_text1;

    private LinearLayout wzt_layout_2;
    private ImageView wzt_img2;
    private TextView wzt_readcount_2;
    private TextView private_text_2;
    private TextView wzt_text2;

    private LinearLayout wzt_layout_3;
    private ImageView wzt_img3;
    private TextView wzt_readcount_3;
    private TextView private_text_3;
    private TextView wzt_text3;

    /**
     * Header entries from the first page; updateWZT shows at most the first three. It is created
     * together with list in onCreateView, so updateWZT and getData use it without a null check.
     */
    private List<WeiShuInfoDetailModel> wztList;
    /**
     * Side length in pixels of each header cover image, also used as the width of its caption; set
     * by calculateImageWidth.
     */
    private int wztW = 0;

    /**
     * Looks up the header row's views in convertView and stores them in the fields above. It then
     * applies theme colours and wires the title bar to open the full list screen. It returns
     * without change when convertView is null. If either header container is missing, the slot
     * fields keep whatever they held before.
     */
    private void wztLayout(View convertView) {
        if (convertView == null) return;
        wzt_header_layout = (LinearLayout) convertView.findViewById(R.id.wzt_header_layout);
        wzt_header_title = (LinearLayout) convertView.findViewById(R.id.wzt_header_title);
        wzt_header_text = (TextView) convertView.findViewById(R.id.wzt_header_text);
        if (wzt_header_layout != null && wzt_header_title != null) {
            wzt_header_title.setClickable(true);
            wzt_header_text.setText("笔芯微纸条");
            wzt_header_title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(), MyWZTListActivity.class);
                    intent.putExtra("title", "笔芯微纸条");
                    intent.putExtra("dataType", 8);
                    startActivity(intent);
                }
            });
            wzt_header_text.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
            wzt_header_layout.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());
            wzt_listview_item_layout = (LinearLayout) convertView.findViewById(R.id.wzt_listview_item_layout);
            wzt_listview_item_layout.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());


            wzt_layout_1 = (LinearLayout) convertView.findViewById(R.id.wzt_layout_1);
            wzt_img1 = (ImageView) convertView.findViewById(R.id.wzt_img1);
            wzt_readcount_1 = (TextView) convertView.findViewById(R.id.wzt_readcount_1);
            private_text_1 = (TextView) convertView.findViewById(R.id.private_text_1);
            wzt_text1 = (TextView) convertView.findViewById(R.id.wzt_text1);


            wzt_text1.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());

            wzt_layout_2 = (LinearLayout) convertView.findViewById(R.id.wzt_layout_2);
            wzt_img2 = (ImageView) convertView.findViewById(R.id.wzt_img2);
            wzt_readcount_2 = (TextView) convertView.findViewById(R.id.wzt_readcount_2);
            private_text_2 = (TextView) convertView.findViewById(R.id.private_text_2);
            wzt_text2 = (TextView) convertView.findViewById(R.id.wzt_text2);
            wzt_text2.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());

            wzt_layout_3 = (LinearLayout) convertView.findViewById(R.id.wzt_layout_3);
            wzt_img3 = (ImageView) convertView.findViewById(R.id.wzt_img3);
            wzt_readcount_3 = (TextView) convertView.findViewById(R.id.wzt_readcount_3);
            private_text_3 = (TextView) convertView.findViewById(R.id.private_text_3);
            wzt_text3 = (TextView) convertView.findViewById(R.id.wzt_text3);
            wzt_text3.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());


        }
    }


    /**
     * Fills the header row from wztList. All three slots are first made INVISIBLE rather than
     * GONE, so they keep their places; then slot k is shown for entry k. With two entries, for
     * example, the third slot stays as an empty gap. Entries past the third match none of the
     * branches and are ignored. It does nothing until wztLayout has bound the header views.
     */
    private void updateWZT() {
        if (wzt_header_layout == null) return;
        // An empty list hides the whole header, title bar included.
        if (wztList.size() == 0) {
            wzt_header_layout.setVisibility(View.GONE);
        } else {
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

            RequestOptions options = new RequestOptions().error(AppThemeUtils.getInstance().getDefaultImageBg());// 加载失败图片
            // Rounded-corner transform shared by all three cover loads below.
            RequestOptions optionsIcon = RequestOptions.bitmapTransform(new RoundedCorners(15));
            for (int i = 0; i < wztList.size(); i++) {
                WeiShuInfoDetailModel m = wztList.get(i);
                Log.e("微纸条", "标题=" + m.getTitle() + "\n");
                if (i == 0) {
                    wzt_layout_1.setVisibility(View.VISIBLE);
                    wzt_img1.setVisibility(View.VISIBLE);

                    wzt_layout_1.setVisibility(View.VISIBLE);
                    wzt_readcount_1.setVisibility(View.VISIBLE);
                    wzt_text1.setVisibility(View.VISIBLE);

                    // Covers are square, wztW by wztW. The caption below gets the same width, so a
                    // long title wraps under its own image.
                    ViewGroup.LayoutParams p = wzt_img1.getLayoutParams();
                    p.width = wztW;
                    p.height = wztW;
                    wzt_img1.setLayoutParams(p);

                    ViewGroup.LayoutParams p1 = wzt_text1.getLayoutParams();
                    p1.width = wztW;
                    wzt_text1.setLayoutParams(p1);

                    Glide.with(getActivity())
                            .load(m.getCover())
                            .apply(optionsIcon)
                            .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                            .dontAnimate()
                            .into(wzt_img1);
                    wzt_text1.setText(m.getTitle());
                    wzt_readcount_1.setText(CommonUtils.getDisplayCount(m.getRealcount()));
                    // The private label was hidden above, so it shows only for entries whose
                    // visible flag is false.
                    if (!m.getVisible()) private_text_1.setVisibility(View.VISIBLE);
                    // The tag holds the wztList index that onClickItem reads back.
                    wzt_layout_1.setTag(i);
                    wzt_layout_1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            onClickItem(view);
                        }
                    });
                } else if (i == 1) {
                    wzt_layout_2.setVisibility(View.VISIBLE);
                    wzt_img2.setVisibility(View.VISIBLE);

                    wzt_layout_2.setVisibility(View.VISIBLE);
                    wzt_readcount_2.setVisibility(View.VISIBLE);
                    wzt_text2.setVisibility(View.VISIBLE);

                    ViewGroup.LayoutParams p = wzt_img2.getLayoutParams();
                    p.width = wztW;
                    p.height = wztW;
                    wzt_img2.setLayoutParams(p);

                    ViewGroup.LayoutParams p1 = wzt_text2.getLayoutParams();
                    p1.width = wztW;
                    wzt_text2.setLayoutParams(p1);

                    Glide.with(getActivity())
                            .load(m.getCover())
                            .apply(optionsIcon)
                            .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                            .dontAnimate()
                            .into(wzt_img2);
                    wzt_text2.setText(m.getTitle());
                    wzt_readcount_2.setText(CommonUtils.getDisplayCount(m.getRealcount()));
                    if (!m.getVisible()) private_text_2.setVisibility(View.VISIBLE);
                    wzt_layout_2.setTag(i);
                    wzt_layout_2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            onClickItem(view);
                        }
                    });
                } else if (i == 2) {
                    wzt_layout_3.setVisibility(View.VISIBLE);
                    wzt_img3.setVisibility(View.VISIBLE);

                    wzt_layout_3.setVisibility(View.VISIBLE);
                    wzt_readcount_3.setVisibility(View.VISIBLE);
                    wzt_text3.setVisibility(View.VISIBLE);

                    ViewGroup.LayoutParams p = wzt_img3.getLayoutParams();
                    p.width = wztW;
                    p.height = wztW;
                    wzt_img3.setLayoutParams(p);

                    ViewGroup.LayoutParams p1 = wzt_text3.getLayoutParams();
                    p1.width = wztW;
                    wzt_text3.setLayoutParams(p1);

                    Glide.with(getActivity())
                            .load(m.getCover())
                            .apply(optionsIcon)
                            .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                            .dontAnimate()
                            .into(wzt_img3);
                    wzt_text3.setText(m.getTitle());
                    wzt_readcount_3.setText(CommonUtils.getDisplayCount(m.getRealcount()));
                    if (!m.getVisible()) private_text_3.setVisibility(View.VISIBLE);
                    wzt_layout_3.setTag(i);
                    wzt_layout_3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            onClickItem(view);
                        }
                    });
                }
            }
        }
    }

    /**
     * Shared click handler for the three header slots. The view's tag is the wztList index set in
     * updateWZT, and that entry is handed to WZTUtils.goToWZT.
     */
    private void onClickItem(View view) {
        hintKeyBoard();
        int tag = (Integer) view.getTag();
        WeiShuInfoDetailModel m = wztList.get(tag);
        WZTUtils.goToWZT(getActivity(), m);
    }


    /**
     * Derives every image size from the current screen width. Post images span the width minus
     * left and right padding. Their height is that width divided by 1.7647059 and rounded, so a
     * 1000 px wide image is 567 px tall. Header covers share the width left after 40 dp, split in
     * three: at 1080 px and density 3 that is (1080 - 120) / 3 = 320 px.
     */
    private void calculateImageWidth() {
        int w = ScreenUtils.getScreenWidth(getActivity());
        float den = ScreenUtils.getScreenDensity(getActivity());
        imgW = w - getResources().getDimensionPixelSize(R.dimen.paddingLR) * 2;
        imgH = Math.round((imgW / 1.7647059f));
        screenWidth = w;
        wztW = (int) ((w - den * 40) / 3);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Closes the keyboard when the fragment is hidden, so it does not stay open over the
        // screen shown instead.
        if (hidden) {
            hintKeyBoard();
        }
    }

    /**
     * Hides the soft keyboard for whichever view has focus in the host activity. Each step is
     * guarded, so it does nothing when there is no activity, the input method is inactive, nothing
     * has focus, or the focused view has no window token. It runs before searches, scrolls and row
     * actions.
     */
    public void hintKeyBoard() {
        if (getActivity() == null) return;
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            if (getActivity().getCurrentFocus() != null) {
                if (getActivity().getCurrentFocus().getWindowToken() != null) {
                    imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        }
    }

    /**
     * Search keyword sent with each page request. getData reloads it from the search box on every
     * call, so load-more pages use the text currently in the box.
     */
    private String dataContent = "";
    /**
     * 1 when a header row is shown at adapter row 0, otherwise 0. Only page-0 responses set it.
     * The adapter and the click handlers read it to convert between adapter rows and list indexes.
     */
    private int contentModel = 0;

    /**
     * Starts a search by triggering the refresh layout's refresh. Its listener resets pageindex
     * and calls getData, which reads the query from the box again.
     */
    private void onClickSearch(View v) {
        hintKeyBoard();
        dataContent = search_edit.getText().toString();
        if (mRefreshLayout != null) {
            Log.e("TAG", "进来获取数据了刷新界面");
            mRefreshLayout.autoRefresh(100, 300, 1f, false);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        calculateImageWidth();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // Runs before the cached-view check, so sizes follow the current screen even when the old
        // view is reused.
        calculateImageWidth();
        // First creation: inflate, wire every widget and start the first fetch. Later calls skip
        // all of this and return the same view.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.like_lang_layout, container, false);
            // list and wztList are created together, so code that finds list non-null can also
            // rely on wztList.
            if (list == null) {
                list = new ArrayList<LangInfoModel>();
                wztList = new ArrayList<WeiShuInfoDetailModel>();
            }

            if (nameList == null) {
                nameList = new ArrayList<String>();
                nameList.add("分享给微信好友");
                nameList.add("分享到微信朋友圈");
                nameList.add("取消");
            }

            search_edit = (EditText) rootView.findViewById(R.id.search_edit);
            search_edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                    // Only the keyboard's search action starts a search. Other actions return
                    // false and keep their default handling.
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        String searchkeywords = search_edit.getText().toString().trim();
                        onClickSearch(textView);
                        return true;
                    }
                    return false;
                }
            });


            search_button = (Button) rootView.findViewById(R.id.search_button);
            search_button.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
            search_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickSearch(view);
                }
            });

            no_data_img = (ImageView) rootView.findViewById(R.id.no_data_img);
            avi = (AVLoadingIndicatorView) rootView.findViewById(R.id.avi);

            care_circle_button = (Button) rootView.findViewById(R.id.care_circle_button);
            care_circle_button.setBackgroundResource(AppThemeUtils.getInstance().getButtonBg());
            care_circle_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    addCareCircle();
                }
            });

            pageindex = 0;

            listview = (ListView) rootView.findViewById(R.id.lang_listview);
            adapter = new MyAdapter();
            listview.setAdapter(adapter);
            listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    hintKeyBoard();
                    Log.e("TAG", "position=" + i);

                    // Ignores clicks while there are no posts.
                    if (list == null || list.size() == 0) {
                        return;
                    }

                    // Maps the adapter row to a list index: with the header shown, row 3 is list
                    // index 2. A click on the header row itself gives -1, which the loop raises to
                    // 0.
                    int position = i;
                    if (contentModel == 1) {
                        position = position - 1;
                    }
                    while (position < 0) {
                        position++;
                    }
                    onClickDetail(position);
                }
            });

            listview.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView absListView, int i) {
                    // Dragging or flinging the list closes the keyboard; the idle state leaves it
                    // alone.
                    if (i == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL ||
                            i == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
                        hintKeyBoard();

                    }
                }

                @Override
                public void onScroll(AbsListView absListView, int i, int i1, int i2) {

                }
            });

            //加载刷新
            mRefreshLayout = (RefreshLayout) rootView.findViewById(R.id.refreshLayout);
            BezierRadarHeader bezierView = new BezierRadarHeader(getActivity()).setEnableHorizontalDrag(true);
            mRefreshLayout.setRefreshHeader(bezierView);
            ClassicsFooter footer = new ClassicsFooter(getActivity()).setSpinnerStyle(SpinnerStyle.FixedBehind);
            mRefreshLayout.setRefreshFooter(footer);
            mRefreshLayout.setPrimaryColors(AppThemeUtils.getInstance().getRefreshBackgroundColor(), AppThemeUtils.getInstance().getRefreshAccessColor());
            mRefreshLayout.setEnableRefresh(true);
            mRefreshLayout.setEnableLoadMore(true);
            // Pull-down resets paging, so getData replaces list with page 0.
            mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(RefreshLayout refreshlayout) {
                    pageindex = 0;
                    getData();
                }
            });
            // Pull-up keeps pageindex, so getData appends the next page.
            mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore(RefreshLayout refreshlayout) {
                    getData();
                }
            });

            lang_layout = (RelativeLayout) rootView.findViewById(R.id.lang_layout);
            lang_layout.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());
            listview.setBackgroundColor(AppThemeUtils.getInstance().getBackgroundColor());
            ColorDrawable cd = new ColorDrawable(AppThemeUtils.getInstance().getBackgroundColor());
            listview.setDivider(cd);
            // Ten density-independent pixels of background colour between rows, for example 30 px
            // at density 3.
            listview.setDividerHeight((int) (ScreenUtils.getScreenDensity(CustomApplication.mContext) * 10));

            search_edit.setHintTextColor(AppThemeUtils.getInstance().getSearchLightTextColor());
            search_edit.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
            RelativeLayout search_top = (RelativeLayout) rootView.findViewById(R.id.search_top);
            search_top.setBackgroundColor(AppThemeUtils.getInstance().getSearchBgColor());
            RelativeLayout search_shape_layout = (RelativeLayout) rootView.findViewById(R.id.search_shape_layout);
            search_shape_layout.setBackgroundResource(AppThemeUtils.getInstance().getSearchBackground());

            // Titles for the location action sheet; onClickDelete returns early while this is
            // empty.
            mapList = NavUtils.initNav();
            // 网络加载数据
            getData();
        } else {
            // The cached view may still have the parent it had before. It is detached first
            // because Android refuses to add a view that already has a parent to the new
            // container.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    private List<String> nameList;
    private PublishSelectPicPopupWindow menuWindow;

    private View.OnClickListener itemsOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            menuWindow.dismiss();
            int id = v.getId();
            if (id == R.id.first_button) {
                shareToWX(1);
            } else if (id == R.id.second_button) {
                shareToWX(0);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registered here so that the receiver's lifetime matches the fragment instance, pairing
        // with the unregister in onDestroy.
        super.onCreate(savedInstanceState);
        // 注册广播
        registerBroadcast();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //注销广播
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mItemViewListClickReceiver);
    }

    /**
     * Handles the share-result action. When a post is pending, it reports the share to the server
     * with the login token and post id. A flag of "1" increases the local share count by one and
     * redraws through update; any other flag is shown as a tip. Both callbacks hide the loading
     * indicator.
     */
    BroadcastReceiver mItemViewListClickReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            System.out.println("OK");
            if (intent.getAction().equals("WXShareResult") && mLangInfoModel != null) {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("token", CustomApplication.loginModel.getToken());
                params.put("id", mLangInfoModel.getLangid());
                HttpsUtils.miniAppDo(params, "miniapp/langappid/sharelanginfo.do", new HttpCallBack() {
                    @Override
                    public void onSuccess(String data) {
                        avi.hide();
                        CommonModel model = GsonTools.getCommonModel(data);
                        if (model.getFlag().equals("1")) {
                            mLangInfoModel.setSharecount(mLangInfoModel.getSharecount() + 1);
                            // indexOf locates the post's slot in list using equals; set then
                            // writes the updated model back into that slot.
                            int index = list.indexOf(mLangInfoModel);
                            list.set(index, mLangInfoModel);
                            update();

                        } else {
                            CustomApplication.showTip(model, getActivity());
                        }

                    }

                    @Override
                    public void onError(String error) {
                        avi.hide();
                    }
                });
            }

        }
    };

    /**
     * Listens only for the share-result action, through the app-local broadcast manager.
     */
    private void registerBroadcast() {
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("WXShareResult");
        localBroadcastManager.registerReceiver(mItemViewListClickReceiver, intentFilter);
    }

    /**
     * Sends logged-out users to the login screen and everyone else to the circle screen. Neither
     * screen is started for a result, so nothing comes back to this fragment.
     */
    private void addCareCircle() {

        //判断是否登陆
        if (getActivity() == null) return;

        if (!CommonUtils.isLogin()) {
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            startActivity(intent);
        } else {
            if (getActivity() == null) return;
            Intent intent = new Intent(getActivity(), CircleActivity.class);
            startActivity(intent);

        }
    }

    /**
     * Redraws rows on the UI thread, so it can be called from network callbacks. It is skipped
     * once the fragment has no activity.
     */
    private void update() {
        if (getActivity() == null) return;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Lets the host ask for a fresh first page; the refresh listener does the reset and the fetch.
     */
    public void updateFirstPage() {
        if (getActivity() == null) return;
        if (mRefreshLayout != null) {
            mRefreshLayout.autoRefresh();
        }
    }

    /**
     * Entry point for the host. With nothing loaded, it starts a page-0 refresh. With posts
     * present, it only scrolls to the top, and only when isBottom is true. It does nothing when
     * the user is logged out or before the view exists.
     */
    public void getFirstData(boolean isBottom) {
        if (getActivity() == null) return;
        if (!CommonUtils.isLogin()) return;

        if (listview == null) return;
        if (list == null) return;
        if (list.size() == 0) {
            if (mRefreshLayout != null) {
                pageindex = 0;
                mRefreshLayout.autoRefresh();
            }

        } else {
            if (isBottom) {
                listview.setSelection(0);
            }
        }
    }

    /**
     * Fetches page pageindex with the current keyword. When logged out, it empties list, stops
     * whichever animation is running and shows the empty image. Otherwise the request runs on a
     * new thread, and each callback posts to the UI thread before touching views or list. The
     * refresh layout's state tells the callback what started the call. Loading means load-more, so
     * results are appended; any other state is a refresh, so list is cleared first.
     */
    public void getData() {
        Log.e("TAG", "更新数据！");
        // Without a view there is no adapter or refresh layout to update yet.
        if (listview == null) return;

        if (!CommonUtils.isLogin()) {
            list.clear();
            if (mRefreshLayout.getState() == RefreshState.Loading) {
                mRefreshLayout.finishLoadMore();
            } else {
                mRefreshLayout.finishRefresh();
            }
            adapter.notifyDataSetChanged();
            no_data_img.setVisibility(View.VISIBLE);

            return;
        }

        // Global busy flag; each callback clears it once it reaches the UI thread.
        CustomApplication.isGettingData = true;
        hintKeyBoard();

        // Re-reads the box so that paging requests carry the text currently typed, not only the
        // last submitted search.
        if (search_edit != null) {
            if (search_edit.getText() != null) {
                dataContent = search_edit.getText().toString();
            } else {
                dataContent = "";
            }
        }


        Thread t = new Thread() {
            @Override
            public void run() {
                super.run();

                HashMap<String, String> params = new HashMap<String, String>();
                params.put("token", CommonUtils.formatString(CustomApplication.loginModel.getToken()));
                params.put("type", "101");
                params.put("pageindex", "" + pageindex);
                // Pages are requested 12 records at a time.
                params.put("pagerecords", "" + 12);
                params.put("dataContent", CommonUtils.formatString(dataContent));

                HttpsUtils.miniAppDo(params, "miniapp/langappid/getlanglist.do", new HttpCallBack() {
                    @Override
                    public void onSuccess(String data) {
                        Log.e("TAG", "获取到更新数据！");
                        CommonModel model = GsonTools.getCommonModel(data);
                        // A flag of "1" counts as success. Any other flag is handled in the else
                        // branch as a refusal from the server.
                        if (model.getFlag().equals("1")) {
                            // Parsed on the callback's own thread; only the view and list work is
                            // posted to the UI thread.
                            final List<LangInfoModel> nList = GsonTools.getUserLangInfoModel(data);
                            if (getActivity() == null) return;

                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    // Clearing here, rather than before the request, keeps the old
                                    // rows on screen until the new ones arrive.
                                    if (mRefreshLayout.getState() == RefreshState.Loading) {
                                        mRefreshLayout.finishLoadMore();
                                    } else {
                                        list.clear();
                                        mRefreshLayout.finishRefresh();
                                    }

                                    // Header entries come only with page 0, so contentModel and
                                    // wztList change only on a refresh and stay the same while
                                    // paging.
                                    if (pageindex == 0) {
                                        List<WeiShuInfoDetailModel> wztModels =
                                                GsonTools.getWeiShuInfoDetailModelOfHeader(data);
                                        wztList.clear();
                                        if (wztModels != null && wztModels.size() > 0) {
                                            contentModel = 1;
                                            wztList.addAll(wztModels);
                                        } else {
                                            contentModel = 0;
                                        }
                                    }


                                    // A non-empty page hides the empty image and keeps load-more
                                    // on. An empty page turns load-more off until a later page
                                    // comes back non-empty.
                                    if (nList != null && nList.size() > 0) {
                                        no_data_img.setVisibility(View.INVISIBLE);
                                        if (nList.size() >= 1) {
                                            mRefreshLayout.setEnableLoadMore(true);
                                        } else {
                                            mRefreshLayout.setEnableLoadMore(false);
                                        }
                                        list.addAll(nList);
                                        Log.e("TAG", "更新数据界面！");
                                    } else {
                                        // The empty image appears only on page 0 when there is no
                                        // header either; a header alone counts as content.
                                        if (pageindex == 0 && (wztList == null || wztList.size() == 0)) {
                                            no_data_img.setVisibility(View.VISIBLE);
                                        } else {
                                            no_data_img.setVisibility(View.INVISIBLE);
                                        }
                                        isHasMore = false;
                                        mRefreshLayout.setEnableLoadMore(false);
                                    }
                                    adapter.notifyDataSetChanged();
                                    // A fresh first page scrolls the list back to the top.
                                    if (pageindex == 0 && nList != null && nList.size() > 0) {
                                        listview.setSelection(0);
                                    }
                                    // Only a non-empty page moves paging forward.
                                    if (nList != null && nList.size() > 0) {
                                        pageindex++;
                                    }
                                    CustomApplication.isGettingData = false;

                                }
                            });
                        } else {
                            // Server refusal: stop the animation, clear the busy flag and show the
                            // server's tip. list and pageindex are left as they were.
                            if (getActivity() == null) return;
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (mRefreshLayout.getState() == RefreshState.Loading) {
                                        mRefreshLayout.finishLoadMore();
                                    } else {
                                        mRefreshLayout.finishRefresh();
                                    }
                                    CustomApplication.isGettingData = false;
                                    CustomApplication.showTip(model, getActivity());
                                }
                            });
                        }
                    }

                    @Override
                    public void onError(String error) {
                        // Network failure: only the animation and the busy flag are reset, and the
                        // existing rows stay.
                        if (getActivity() == null) return;
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (mRefreshLayout.getState() == RefreshState.Loading) {
                                    mRefreshLayout.finishLoadMore();
                                } else {
                                    mRefreshLayout.finishRefresh();
                                }
                                CustomApplication.isGettingData = false;
                            }
                        });

                    }
                });
            }
        };
        t.start();

    }

    /**
     * Opens the full-screen preview for a single-image row. The tag has the form "position,1",
     * built in getView: for "4,1" the list index is 4 and the image index is 1 - 1 = 0. It returns
     * while isWatchingImg is set and sets that flag before launching. The first entry of the
     * post's image string is sent with the view's window position and imgW and imgH, and the
     * transition animation is turned off.
     */
    private void onClickImageView(View view) {
        hintKeyBoard();
        if (list == null || list.size() == 0) {
            return;
        }
        if (getActivity() == null) return;

        if (CustomApplication.isWatchingImg) {
            return;
        }

        CustomApplication.isWatchingImg = true;

        String tag = view.getTag().toString();
        List<String> tagList = CommonUtils.stringToArrayList(tag);
        int position = Integer.valueOf(tagList.get(0));// list中的位置
        LangInfoModel model = list.get(position);
        model.getImgEnd();
        int imgIndex = Integer.valueOf(tagList.get(1)) - 1;// 图片的位置

        Intent intent = new Intent(getActivity(), SelfImagePreviewActivity.class);
        intent.putExtra("position", imgIndex);
        intent.putExtra("isListImg", true);
        intent.putExtra("imgs", CommonUtils.stringToArrayList(model.getImg()).get(0));

        int[] location = new int[2];
        view.getLocationInWindow(location);
        int viewX = location[0];
        // Y is moved up by 20 dp, which is 60 px at density 3.
        int viewY = location[1] - (int) (ScreenUtils.getScreenDensity(CustomApplication.mContext) * 20);
        intent.putExtra("viewX", viewX);
        intent.putExtra("viewY", viewY);
        intent.putExtra("imgW", imgW);
        intent.putExtra("imgH", imgH);

        getActivity().startActivity(intent);
        getActivity().overridePendingTransition(0, 0);
    }

    /**
     * Opens the author's profile screen for the post at this list index, passing the author id and
     * nickname as the title. Indexes past the end are ignored.
     */
    private void onClickUser(int position) {
        hintKeyBoard();
        if (getActivity() == null) return;
        if (list == null || list.size() == 0) {
            return;
        }
        if (position >= list.size()) return;

        LangInfoModel model = list.get(position);
        // 跳转至用户信息页面
        Intent intent = new Intent(getActivity(), UserLangActivity.class);
        intent.putExtra("userid", model.getUserid());
        intent.putExtra("type", 1);
        intent.putExtra("title", model.getNickname());
        startActivity(intent);

    }

    /**
     * Follows the post's author; logged-out users go to login first. A post already followed
     * returns early. Otherwise the flag is set and the row redrawn before the request, so one tap
     * sends at most one request. Both callbacks are empty, so the flag stays set whatever the
     * server answers.
     */
    private void onClickCare(int position) {
        hintKeyBoard();
        if (getActivity() == null) return;

        if (list == null || list.size() == 0) {
            return;
        }

        if (!CommonUtils.isLogin()) {
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            startActivity(intent);
            return;
        }

        LangInfoModel model = list.get(position);

        if (model.iscare()) {
            return;
        }
        model.setIscare(true);
        list.set(position, model);
        adapter.notifyDataSetChanged();

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("token", CustomApplication.loginModel.getToken());
        params.put("authorid", model.getUserid());
        params.put("dataId", model.getLangid());
        HttpsUtils.miniAppDo(params, "miniapp/langappid/addcare.do", new HttpCallBack() {
            @Override
            public void onSuccess(String data) {
            }

            @Override
            public void onError(String error) {
            }
        });
    }

    /**
     * Opens the detail screen with the whole post in the extras bundle, so the model type must
     * stay Serializable. Indexes at or past the end of list are ignored.
     */
    private void onClickDetail(int position) {
        hintKeyBoard();
        if (getActivity() == null) return;
        if (list == null || list.size() == 0) return;
        if (position >= list.size()) return;

        LangInfoModel model = list.get(position);
        Intent intent = new Intent(getActivity(), LangDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("model", model);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Sharing is handed to the detail screen: it opens the same screen as onClickDetail, with an
     * extra share flag set to true.
     */
    private void onClickShare(int position, View view) {
        hintKeyBoard();
        if (getActivity() == null) return;
        if (list == null || list.size() == 0) return;

        LangInfoModel model = list.get(position);
        Intent intent = new Intent(getActivity(), LangDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("model", model);
        bundle.putBoolean("share", true);
        intent.putExtras(bundle);
        startActivity(intent);

    }

    /**
     * Toggles the collected state; logged-out users go to login. Un-collecting happens at once:
     * the flag is cleared, the count drops by one but never below 0, the row is redrawn and the
     * cancel request is sent. Collecting goes through AppCommon.showCollection instead. The flag
     * and count change only when its callback reports true, and that change is posted to the UI
     * thread.
     */
    private void onClickCollect(int position) {
        hintKeyBoard();
        if (getActivity() == null) return;
        if (list == null || list.size() == 0) {
            return;
        }

        if (!CommonUtils.isLogin()) {
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            startActivity(intent);
            return;
        }

        LangInfoModel model = list.get(position);

        if (model.iscollect()) {
            model.setIscollect(false);
            if (model.getCollectcount() > 0) {
                model.setCollectcount(model.getCollectcount() - 1);
            }
            list.set(position, model);
            adapter.notifyDataSetChanged();
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("token", CustomApplication.loginModel.getToken());
            params.put("id", model.getLangid());
            HttpsUtils.miniAppDo(params, "miniapp/langappid/cancleCollect.do", new HttpCallBack() {
                @Override
                public void onSuccess(String data) {
                    Log.e("TAG", "笔芯结果：" + data);
                }

                @Override
                public void onError(String error) {

                }
            });
            return;
        }

        AppCommon.showCollection(getActivity(), model.getLangid(), "1", new CollectionCallBack() {
            @Override
            public void onResult(boolean result) {
                if (result) {
                    if (getActivity() == null) return;
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            model.setIscollect(true);
                            model.setCollectcount(model.getCollectcount() + 1);
                            list.set(position, model);
                            adapter.notifyDataSetChanged();
                        }
                    });

                }
            }
        });


    }

    private void showLove(View view) {
        int position = (Integer) view.getTag();
        if (contentModel == 1) {
            position = position + 1;
        }

        int visiblePosition = listview.getFirstVisiblePosition();
        // 按键所在位置的 view的实例对象
        View v = listview.getChildAt(position - visiblePosition);
        Love itemView = (Love) v.findViewById(R.id.item_layout);
        float x = v.getX() + v.getWidth() / 2;
        float y = v.getY() + v.getHeight() / 2;
        itemView.addLoveView(x, y);
    }

    /**
     * Toggles the like state and updates the model and row before the request. Unliking lowers the
     * count, never below 0, and calls the cancel endpoint. Liking raises the count by one and
     * calls the like endpoint with type "1" and answerid "0". Server replies are only logged and
     * never change the model, so the local state stays whatever the tap set.
     */
    private void onClickLike(int position) {
        hintKeyBoard();
        if (getActivity() == null) return;
        if (list == null || list.size() == 0) {
            return;
        }

        if (!CommonUtils.isLogin()) {
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            startActivity(intent);
            return;
        }

        LangInfoModel model = list.get(position);
        if (model.islike()) {
            model.setIslike(false);
            if (model.getLikecount() > 0) {
                model.setLikecount(model.getLikecount() - 1);
            }
            list.set(position, model);
            adapter.notifyDataSetChanged();
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("token", CustomApplication.loginModel.getToken());
            params.put("id", model.getLangid());
            HttpsUtils.miniAppDo(params, "miniapp/langappid/canclelike.do", new HttpCallBack() {
                @Override
                public void onSuccess(String data) {
                    Log.e("TAG", "笔芯结果：" + data);
                }

                @Override
                public void onError(String error) {

                }
            });
            return;
        }
        model.setIslike(true);
        model.setLikecount(model.getLikecount() + 1);
        list.set(position, model);
        adapter.notifyDataSetChanged();

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("token", CustomApplication.loginModel.getToken());
        params.put("id", model.getLangid());
        params.put("type", "1");
        params.put("answerid", "0");
        HttpsUtils.miniAppDo(params, "miniapp/langappid/langcl.do", new HttpCallBack() {
            @Override
            public void onSuccess(String data) {
                Log.e("TAG", "笔芯结果：" + data);
            }

            @Override
            public void onError(String error) {

            }
        });
    }

    // 微信分享
    private void shareToWX(int shareType) {
        // 初始化一个WXTextObject对象，填写分享的文本内容
        WXTextObject textObj = new WXTextObject();
        textObj.text = mLangInfoModel.getTitle();
        // 用WXTextObject对象初始化一个WXMediaMessage对象
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObj;
        msg.description = mLangInfoModel.getTitle();
        // 构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("text"); // transaction字段用于唯一标识一个请求
        req.message = msg;
        req.scene = shareType == 0 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        // 调用api接口发送数据到微信
        CustomApplication.mWxApi.sendReq(req);

    }

    /**
     * Builds a request id from the type followed by the current time in milliseconds; a null type
     * gives the bare timestamp.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    // 可用的地图导航名称
    private List<String> mapList;

    /**
     * Shows an action sheet listing mapList. Choosing an entry starts navigation to the post's
     * city, place name and coordinates. The listener treats which as 1-based, reading
     * mapList.get(which - 1), and ignores 0. The chosen title is matched against three fixed names
     * to pick a NavUtils helper, and any other title does nothing.
     */
    private void onClickDelete(int position) {
        hintKeyBoard();
        if (getActivity() == null) return;
        if (list == null || list.size() == 0) return;
        if (mapList == null || mapList.size() == 0) return;

        final LangInfoModel model = list.get(position);

        ActionSheetDialog dialog = new ActionSheetDialog(getActivity())
                .builder()
                .setTitle("请选择")
                .setCancelable(false)
                .setCanceledOnTouchOutside(true);

        for (String title : mapList) {
            dialog.addSheetItem(title, null,
                    new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            if (which > 0) {
                                String text = mapList.get(which - 1);
                                if (text.equals("高德地图")) {
                                    NavUtils.gaodeNav(getActivity(), model.getCity(), model.getLocation(), "" + model.getLatitude(), "" + model.getLongtitude());
                                } else if (text.equals("百度地图")) {
                                    NavUtils.baiduNav(getActivity(), model.getCity(), model.getLocation(), "" + model.getLatitude(), "" + model.getLongtitude());
                                } else if (text.equals("腾讯地图")) {
                                    NavUtils.openTencentMap(getActivity(), 0, 0, null, model.getLatitude(), model.getLongtitude(), model.getLocation());
                                }
                            }
                        }
                    });
        }
        dialog.show();
    }

    /**
     * Adapts list, plus the optional header row, to the ListView. With contentModel 1 there is one
     * extra row at the top, so adapter row r shows list index r - 1. With 0, rows map to list
     * indexes one to one.
     */
    private class MyAdapter extends BaseAdapter {

        @Override
        public int getViewTypeCount() {
            // One view type without a header, two with one.
            return contentModel == 0 ? 1 : 2;
        }

        @Override
        public int getItemViewType(int position) {
            // Post rows are type 1 in both modes; type 0 is used only for adapter row 0 while a
            // header is shown.
            if (contentModel == 0) {
                return 1;
            }
            if (position == 0) return 0;
            return 1;
        }

        @Override
        public boolean isEnabled(int position) {
            return super.isEnabled(position);
        }


        @Override
        public View getView(int pos, View convertView, ViewGroup parent) {
            int itemViewType = getItemViewType(pos);
            if (itemViewType == 0) {
                View layout;
                // A recycled view is reused only if it contains a view that the header layout has;
                // otherwise a fresh header is inflated.
                if (convertView == null) {
                    layout = View.inflate(getActivity(), R.layout.wzt_header_layout, null);
                } else {
                    layout = convertView;
                    TextView tv = (TextView) convertView.findViewById(R.id.wzt_header_text);
                    if (tv == null) {
                        layout = View.inflate(getActivity(), R.layout.wzt_header_layout, null);
                    }
                }
                wztLayout(layout);
                updateWZT();
                return layout;
            }
            View layout;
            // The same check for post rows, keyed on the author image.
            if (convertView == null) {
                layout = View.inflate(getActivity(), R.layout.banner_lang_item_layout, null);
            } else {
                layout = convertView;
                ImageView imageView = (ImageView) convertView.findViewById(R.id.lang_user_header);
                if (imageView == null) {
                    layout = View.inflate(getActivity(), R.layout.banner_lang_item_layout, null);
                }
            }

            // Adapter row to list index: with a header, row 1 is list index 0.
            int position = pos;
            if (contentModel == 1) {
                position = position - 1;
            }
            LangInfoModel model = list.get(position);

            ImageView userHeader = (ImageView) layout.findViewById(R.id.lang_user_header);
            //登录用户的私密标识
            ImageView private_icon = (ImageView) layout.findViewById(R.id.private_icon);
            // The private icon appears, cropped to a circle, only when the post supplies one;
            // otherwise it takes no space.
            if (!CommonUtils.isEmpty(model.getPrivateIcon())) {
                private_icon.setVisibility(View.VISIBLE);
                RequestOptions options = new RequestOptions().transform(new CircleTransform(getActivity()));

                Glide.with(getActivity()).load(model.getPrivateIcon())
                        .apply(options)
                        .dontAnimate()
                        .into(private_icon);
            } else {
                private_icon.setVisibility(View.GONE);
            }

            //会员icon
            ImageView imageViewMember = (ImageView) layout.findViewById(R.id.lang_member_icon);
            // The member badge is hidden with INVISIBLE rather than GONE, so it still takes its
            // space when absent.
            if (!CommonUtils.isEmpty(model.getMemberIcon())) {
                imageViewMember.setVisibility(View.VISIBLE);
                Glide.with(getActivity()).load(model.getMemberIcon())
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .fitCenter()
                        .centerCrop()
                        .into(imageViewMember);
            } else {
                imageViewMember.setVisibility(View.INVISIBLE);
            }

            FrameLayout hl = (FrameLayout) layout.findViewById(R.id.lang_user_header_layout);
            // Tags carry the list index, which the click handlers read back as Integer.
            hl.setTag(position);
            hl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickUser((Integer) v.getTag());
                }
            });
            TextView nickname = (TextView) layout.findViewById(R.id.lang_user_nickname);
            nickname.setTag(position);
            nickname.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickUser((Integer) v.getTag());
                }
            });
            TextView time = (TextView) layout.findViewById(R.id.lang_time);
            Button care = (Button) layout.findViewById(R.id.lang_care);
            care.setTag(position);
            care.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickCare((Integer) v.getTag());
                }
            });
            final ExpandableTextView contentView = (ExpandableTextView) layout.findViewById(R.id.lang_content);
            // The content text reports its own gestures: a single tap opens the detail, a double
            // tap toggles the like and a long press opens the post menu. The int they receive is
            // the position passed to setText below, which is the list index.
            contentView.setOnExpandStateChangeListener(new ExpandableTextView.OnExpandStateChangeListener() {
                @Override
                public void onExpandStateChanged(TextView textView, boolean isExpanded) {

                }

                @Override
                public void onClickContentText(int pos) {
                    onClickDetail(pos);
                }

                @Override
                public void onDoubleContentText(int pos) {
                    onClickLike(pos);
                }

                @Override
                public void onLongPressContentText(int pos) {
                    if (getActivity() == null) return;
                    if (list == null || list.size() == 0) {
                        return;
                    }
                    // The index comes from the text view, not the current list, so it is
                    // bounds-checked before use.
                    if (pos >= list.size()) return;
                    LangInfoModel model = list.get(pos);
                    AppCommon.showMenu(getActivity(), model.getTitle(), model.isOriginal(), model.getLangid(), model);
                }
            });

            RequestOptions options = new RequestOptions().transform(new CircleTransform(getActivity()));
            Glide.with(getActivity()).load(model.getHeader())
                    .apply(options)
                    .dontAnimate()
                    .into(userHeader);

            nickname.setText(model.getNickname());
            // A missing type name is filled in on the model itself, so the default stays for later
            // binds.
            if (CommonUtils.isEmpty(model.getTypename())) {
                model.setTypename("微句");
            }
            time.setText(model.getTypename());
            // With a signature, the label reads signature, a middle dot, then the type name.
            if (!CommonUtils.isEmpty(model.getSign())) {
                time.setText(model.getSign() + " · " + model.getTypename());
            }


            // The follow button stays laid out but invisible once the author is followed, so the
            // row does not shift.
            if (model.iscare()) {
                care.setVisibility(View.INVISIBLE);
            } else {
                care.setVisibility(View.VISIBLE);
            }
            contentView.setText(model.getTitle(), position);

            RelativeLayout title_layout = (RelativeLayout) layout.findViewById(R.id.lang_item_layout);
            title_layout.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());


            nickname.setTextColor(AppThemeUtils.getInstance().getUserNameColorOfWeiJu());
            // Members' nicknames get a separate colour, replacing the one just set.
            if (!CommonUtils.isEmpty(model.getMemberIcon())) {
                nickname.setTextColor(AppThemeUtils.getInstance().getMemberNicknameColor());
            }

            //内容字体颜色
            contentView.mTvContent.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());

            View line = layout.findViewById(R.id.lang_item_line);
            line.setBackgroundColor(AppThemeUtils.getInstance().getBackgroundColor());


            TextView timeText = (TextView) layout.findViewById(R.id.lang_time);
            timeText.setTextColor(AppThemeUtils.getInstance().getSmallTextColor());

            final LinearLayout opLayout = (LinearLayout) layout.findViewById(R.id.lang_op_layout);
            Button opbtn_1 = (Button) layout.findViewById(R.id.lang_op1);
            opbtn_1.setTag(position);
            opbtn_1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickDelete((Integer) v.getTag());
                }
            });

            // The location button appears only when the post has a place name; its text joins city
            // and place.
            if (!CommonUtils.isEmpty(model.getLocation())) {
                opLayout.setVisibility(View.VISIBLE);
                opbtn_1.setVisibility(View.VISIBLE);
                opbtn_1.setText(model.getCity() + "  ·  " + model.getLocation());
            } else {
                opLayout.setVisibility(View.GONE);
                opbtn_1.setVisibility(View.GONE);
            }

            //内容和图片处理

            FrameLayout up_img_layout = (FrameLayout) layout.findViewById(R.id.up_img_layout);
            ImageView imageView = (ImageView) layout.findViewById(R.id.up_img_1);

            // The single-image frame and the banner are both full width and imgH tall, so the row
            // height does not depend on which one is shown.
            ViewGroup.LayoutParams p = imageView.getLayoutParams();
            p.width = ViewGroup.LayoutParams.MATCH_PARENT;
            p.height = imgH;
            imageView.setLayoutParams(p);

            final BannerView mBannerView = layout.findViewById(R.id.banner_view);

            ViewGroup.LayoutParams bannerViewLayoutParams = mBannerView.getLayoutParams();
            bannerViewLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            bannerViewLayoutParams.height = imgH;
            mBannerView.setLayoutParams(bannerViewLayoutParams);

            final TextView mIsPoem = layout.findViewById(R.id.img_count);
            // Three image layouts. A null image list hides every image view. More than one image
            // on Lollipop or later shows the swiping banner. Any other case shows the first image
            // alone, with a count label when there are several images, for example "3张" for three.
            if (model.getImglist() == null) {
                //无图片
                mBannerView.setVisibility(View.GONE);
                up_img_layout.setVisibility(View.GONE);
                mIsPoem.setVisibility(View.GONE);
            } else if (model.getImglist().size() > 1 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                //多图片
                int bannerPosition = contentModel == 1 ? position + 1 : position;
                mBannerView.setVisibility(View.VISIBLE);
                mIsPoem.setVisibility(View.VISIBLE);
                up_img_layout.setVisibility(View.GONE);
                mBannerView.setDataList(model.getImglist(), listview, bannerPosition, mIsPoem, getActivity(), imgW, imgH, model.getSmallImg());
            } else {
                //单图显示
                if (model.getImglist().size() > 1) {
                    mIsPoem.setVisibility(View.VISIBLE);
                    mIsPoem.setText(model.getImglist().size() + "张");
                } else {
                    mIsPoem.setVisibility(View.GONE);
                }
                mBannerView.setVisibility(View.GONE);
                up_img_layout.setVisibility(View.VISIBLE);
                up_img_layout.setClickable(true);
                // onClickImageView splits the "index,1" tag to find the post and the first image.
                up_img_layout.setTag(position + "," + 1);
                up_img_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.e("TAG", "点击了图片:" + v.getTag());
                        onClickImageView(v);
                    }
                });

                // The post's small-image string, passed through formatString, is appended to the
                // first image URL to build the address that is loaded. It is centre-cropped and
                // given rounded corners.
                Glide.with(getActivity()).load(model.getImglist().get(0) + CommonUtils.formatString(model.getSmallImg()))
                        .dontAnimate()
                        .placeholder(AppThemeUtils.getInstance().getDefaultBitmap())
                        .error(AppThemeUtils.getInstance().getDefaultBitmap())
                        .transform(new CenterCrop(), new GlideRoundTransform(getActivity(), 6))
                        .into(imageView);
            }


            ImageView shareImg = (ImageView) layout.findViewById(R.id.lang_share_img);
            TextView shareText = (TextView) layout.findViewById(R.id.lang_share_text);
            shareText.setTextColor(AppThemeUtils.getInstance().getSmallTextColor());
            // A zero count shows a word label instead of a number; non-zero counts are formatted
            // by getDisplayCount. The collect, like and comment labels below follow the same rule.
            if (model.getSharecount() == 0) {
                shareText.setText("分享");
            } else {
                shareText.setText(CommonUtils.getDisplayCount(model.getSharecount()));
            }
            ImageView collectImg = (ImageView) layout.findViewById(R.id.lang_collect_img);
            TextView collectText = (TextView) layout.findViewById(R.id.lang_collect_text);
            // Collected and liked states swap the icon and colour the label green; otherwise the
            // theme's small-text colour is used.
            if (model.iscollect()) {
                collectImg.setImageResource(R.drawable.collection_sel);
                collectText.setTextColor(ContextCompat.getColor(getActivity(), R.color.lightGreenColor));
            } else {
                collectImg.setImageResource(R.drawable.collection);
                collectText.setTextColor(AppThemeUtils.getInstance().getSmallTextColor());
            }
            if (model.getCollectcount() == 0) {
                collectText.setText("收藏");
            } else {
                collectText.setText(CommonUtils.getDisplayCount(model.getCollectcount()));
            }
            ImageView likeImg = (ImageView) layout.findViewById(R.id.lang_like_img);
            TextView likeText = (TextView) layout.findViewById(R.id.lang_like_text);
            if (model.islike()) {
                likeImg.setImageResource(R.drawable.workgroup_img_like_sel);
                likeText.setTextColor(ContextCompat.getColor(getActivity(), R.color.lightGreenColor));
            } else {
                likeImg.setImageResource(R.drawable.workgroup_img_like);
                likeText.setTextColor(AppThemeUtils.getInstance().getSmallTextColor());
            }
            if (model.getLikecount() == 0) {
                // With no likes, the label's wording depends on the post type: types 21 and 30
                // share one word, 44 has another, and every other type a third.
                if(model.getType()==21 ||model.getType()==30){
                    likeText.setText("喜欢");
                }else if(model.getType()==44){
                    likeText.setText("同感");
                } else {
                    likeText.setText("笔芯");
                }

            } else {
                likeText.setText(CommonUtils.getDisplayCount(model.getLikecount()));
            }
            ImageView commentImg = (ImageView) layout.findViewById(R.id.lang_share_comment);
            TextView commentText = (TextView) layout.findViewById(R.id.lang_comment_text);
            commentText.setTextColor(AppThemeUtils.getInstance().getSmallTextColor());
            if (model.getCommentcount() == 0) {
                commentText.setText("评论");
            } else {
                commentText.setText(CommonUtils.getDisplayCount(model.getCommentcount()));
            }

            RelativeLayout share_layout = (RelativeLayout) layout.findViewById(R.id.lang_share);

            share_layout.setTag(position);
            share_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickShare((Integer) v.getTag(), v);
                }
            });
            RelativeLayout collection_layout = (RelativeLayout) layout.findViewById(R.id.lang_collect);
            collection_layout.setTag(position);
            collection_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickCollect((Integer) v.getTag());
                }
            });
            RelativeLayout like_layout = (RelativeLayout) layout.findViewById(R.id.lang_like);
            like_layout.setTag(position);
            like_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickLike((Integer) v.getTag());
                }
            });
            // Tapping the comment area opens the same detail screen as tapping the content.
            RelativeLayout comment_layout = (RelativeLayout) layout.findViewById(R.id.lang_comment);
            comment_layout.setTag(position);
            comment_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickDetail((Integer) v.getTag());
                }
            });

            return layout;
        }

        @Override
        public int getCount() {
            // Adds one row for the header when it is shown: 12 posts plus a header give 13 rows.
            if (contentModel == 0) {
                return list.size();
            }
            return list.size() + 1;
        }

        @Override
        public Object getItem(int index) {
            // Returns the post for an adapter row, undoing the header shift in the same way as
            // getView.
            if (contentModel == 0) {
                return list.get(index);
            }
            return list.get(index - 1);
        }

        @Override
        public long getItemId(int index) {
            // The row position itself is used as the item id.
            return index;
        }
    }
}
