/*
 * Shows a paged, searchable list of image posts for one langid, with a banner ad at the bottom of
 * the screen. Each row lays out up to nine thumbnails in a three-by-three grid. All loading goes
 * through the refresh layout. A pull-down or autoRefresh resets pageindex to 0 and calls getData,
 * and a pull-up calls getData for the current page. getData sends the query on a worker thread and
 * applies the reply on the UI thread to the shared list that MyAdapter draws. The search text, the
 * sort choice from showMenu and the member checks all shape that request. Tapping a thumbnail
 * opens the full-size preview, and tapping its caption fetches and opens the post's detail page.
 */
package com.welmevel.rightbe.lang.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Point;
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.BezierRadarHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.welmevel.rightbe.CustomApplication;
import com.welmevel.rightbe.R;
import com.welmevel.rightbe.ad.model.UIUtils;
import com.welmevel.rightbe.ad.viewmodel.AdManagerUtil;
import com.welmevel.rightbe.common.AppCommon;
import com.welmevel.rightbe.common.AppThemeUtils;
import com.welmevel.rightbe.common.CommonUtils;
import com.welmevel.rightbe.common.GsonTools;
import com.welmevel.rightbe.common.ScreenUtils;
import com.welmevel.rightbe.common.TopBarView;
import com.welmevel.rightbe.common.activity.AppBaseActivity;
import com.welmevel.rightbe.common.customview.ActionSheetDialog;
import com.welmevel.rightbe.common.loading.KyLoadingBuilder;
import com.welmevel.rightbe.gsonmodel.CommonModel;
import com.welmevel.rightbe.gsonmodel.ImgLangModel;
import com.welmevel.rightbe.gsonmodel.LangInfoModel;
import com.welmevel.rightbe.https.HttpCallBack;
import com.welmevel.rightbe.https.HttpsUtils;
import com.welmevel.rightbe.login.LoginActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Serves as the top bar's click listener, where the back and right buttons both close the screen.
 * It is also the listener for the UnifiedBannerView, whose callbacks here do nothing.
 */
public class ImgLangActivity extends AppBaseActivity implements TopBarView.onTitleBarClickListener, UnifiedBannerADListener {

    private TopBarView topbar;
    private ListView listview;
    /**
     * Rows drawn by MyAdapter. getView and both click handlers cast every element to ImgLangModel,
     * so only those may be added. It is created in onCreate before the adapter is attached, and
     * later changed in place with clear and addAll rather than reassigned, so the adapter keeps
     * reading the same list.
     */
    private ArrayList<Object> list;

    /**
     * Sent as the title parameter. getData reloads it from the search box at the start of each
     * call, so a value set anywhere else is overwritten before it is sent.
     */
    public String searcTitle = "";
    /**
     * Taken from the launching Intent's "langid" extra, so it is null when that extra is absent.
     * It goes through CommonUtils.formatString before it is put in a request.
     */
    public String langid = "";
    private MyAdapter adapter;
    /**
     * Sent on every page request as the type and classifyId parameters. This class keeps both at
     * their initial 0.
     */
    public Integer searchType = 0;
    public Integer classifyId = 0;
    /**
     * Page size sent as pageRecord, so each request asks the server for up to 10 items.
     */
    private static final int Records = 10;
    /**
     * Zero-based index of the next page to request. A refresh resets it to 0, and it moves up by
     * one only after a non-empty page arrives. So a value of 1 right after a reply means the first
     * page was just applied, and the old rows must be replaced rather than appended to.
     */
    private int pageindex = 0;

    private RelativeLayout search_top;
    private EditText search_edit;
    private Button search_button;
    private RelativeLayout ordertype_layout;
    /**
     * Sort choice set by showMenu: 0 for the first sheet option, 1 for the second. getData sends 0
     * as it is and turns any other value into 3.
     */
    private int orderType = 0;
    private TextView ordertype;
    /**
     * Placeholder image, made visible only when the first page comes back empty and hidden again
     * as soon as a page brings items.
     */
    private ImageView noDataImg;
    /**
     * Labels for the sort sheet, built on the first showMenu call. Their positions match orderType
     * values.
     */
    List<String> moreList = null;

    /**
     * Looks up the same R.id.bannerContainer view as mBannerContainer. This field is typed as a
     * ViewGroup for the UnifiedBannerView, and the other is typed as a FrameLayout for the express
     * banner.
     */
    ViewGroup bannerContainer;
    /**
     * Created lazily by getBanner and released in onDestroy.
     */
    UnifiedBannerView bv;

    //分辨率不同的手机，显示图片的大小可能有差别，所以我们动态根据手机情况来调整图片的大小
    private int imgW = 0;
    private int imgH = 0;
    /**
     * Full content width between the side paddings. onClickImageView passes it as the preview
     * width for posts that have a single image.
     */
    private int imgFullWidth = 0;

    /**
     * Splits the usable screen width into three equal cells with two gaps between them. Example: a
     * 1080px screen, 30px padding on each side and a 10px gap. Then width = 1080 - 60 = 1020, imgW
     * = round((1020 - 20) / 3) = 333, imgFullWidth = 1020 and imgH = round(333 / 1.7647059) = 189.
     * It runs in onCreate before any row is drawn, and again on configuration changes so the cell
     * sizes follow the new width.
     */
    private void calculateImageWidth() {
        int width = ScreenUtils.getScreenWidth(this);   //手机屏幕的宽
        int padding = getResources().getDimensionPixelSize(R.dimen.padding_5);  //图片之间的间距
        int rightPadding = getResources().getDimensionPixelSize(R.dimen.paddingLR) * 2; //左右间距的宽
        width -= rightPadding;

        imgW = Math.round((width - (padding * 2)) / 3.0f);
        imgFullWidth = width;

        imgH = Math.round(imgW / 1.7647059f);
    }

    /**
     * Hides the soft keyboard only when the input manager is active and a focused view with a
     * window token exists; otherwise it does nothing. It is called before each load and when the
     * list starts to scroll.
     */
    public void hintKeyBoard() {
        //拿到InputMethodManager
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        //如果window上view获取焦点 && view不为空
        if (imm.isActive() && getCurrentFocus() != null) {
            //拿到view的token 不为空
            if (getCurrentFocus().getWindowToken() != null) {
                //表示应该隐藏窗口
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * Stores the box text in searcTitle and starts an animated refresh. The refresh listener
     * resets pageindex to 0, so each new search starts at the first page and replaces the rows. If
     * the refresh layout is not set yet, the text is stored but nothing is fetched.
     */
    private void onClickSearch(View view) {
        hintKeyBoard();

        searcTitle = search_edit.getText().toString();
        if (mRefreshLayout != null) {
            Log.e("TAG", "进来获取数据了刷新界面");
            // The arguments are delay, animation length and drag rate. Passing false as the last
            // argument makes the layout fire onRefresh as well as play the header animation.
            mRefreshLayout.autoRefresh(100, 300, 1f, false);
        }
    }

    /**
     * After a rotation or other configuration change, recomputes the cell sizes and redraws the
     * rows so getView applies the new imgW. The redraw is skipped when there are no rows.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        calculateImageWidth();
        if(list != null && list.size() > 0){
            adapter.notifyDataSetChanged();
        }
    }

    private RefreshLayout mRefreshLayout;

    /**
     * The setup order matters here. Cell sizes are computed before any row is drawn, and list
     * exists before the adapter that reads it is attached. The refresh listeners are registered
     * before autoRefresh, so the first load goes through getData. The banner is requested last,
     * and only when AdManagerUtil reports that ads should show.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_img_lang);

        calculateImageWidth();

        langid = this.getIntent().getStringExtra("langid");
        topbar = findViewById(R.id.topbar);
        topbar.setClickListener(this);
        topbar.getRightView().setVisibility(View.GONE);
        topbar.getTitleView().setClickable(true);
        // Tapping the title reloads from page 0 when there are no rows, and otherwise jumps back
        // to the first row.
        topbar.getTitleView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFirstData(true); //点击顶部标题刷新并滚动到顶部
            }
        });

        search_top = findViewById(R.id.search_top);
        search_edit = findViewById(R.id.search_edit);
        // Treats the keyboard's search action like the search button. Returning true consumes that
        // action; any other action returns false and gets the default handling.
        search_edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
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
            public void onClick(View view) {
                onClickSearch(view);
            }
        });

        search_edit.setHintTextColor(AppThemeUtils.getInstance().getSearchLightTextColor());
        search_edit.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
        search_top.setBackgroundColor(AppThemeUtils.getInstance().getSearchBgColor());

        RelativeLayout search_shape = findViewById(R.id.search_shape_layout);
        search_shape.setBackgroundResource(AppThemeUtils.getInstance().getSearchBackground());


        pageindex = 0;

        // Keeps a list that is already set, and otherwise creates one, so the adapter attached
        // below never reads null.
        if (list == null)
            list = new ArrayList<Object>();

        listview = findViewById(R.id.lang_listview);
        adapter = new MyAdapter();
        listview.setAdapter(adapter);
        // Hides the keyboard as soon as the user drags or flings the list, so it does not cover
        // the rows being scrolled.
        listview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView listView, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING
                        || scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                    ImgLangActivity.this.hintKeyBoard();
                }
            }

            @Override
            public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {
            }
        });

        mRefreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);

        // The header can be dragged sideways, and the footer stays fixed behind the list while the
        // user loads more.
        mRefreshLayout.setRefreshHeader(new BezierRadarHeader(this).setEnableHorizontalDrag(true));
        mRefreshLayout.setRefreshFooter(new ClassicsFooter(this).setSpinnerStyle(SpinnerStyle.FixedBehind));

        mRefreshLayout.setPrimaryColors(AppThemeUtils.getInstance().getRefreshBackgroundColor(), AppThemeUtils.getInstance().getRefreshAccessColor());

        mRefreshLayout.setEnableRefresh(true);
        mRefreshLayout.setEnableLoadMore(true);
        // Pull-down and every autoRefresh call restart at page 0. The reply then replaces the
        // rows, not appends to them.
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                pageindex = 0;
                getData();
            }
        });
        // Loads the page stored in pageindex, which already points one past the last non-empty
        // page received.
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                getData();
            }
        });

        ordertype_layout = findViewById(R.id.ordertype_layout);
        ordertype_layout.setClickable(true);
        // Opens the sort sheet; the chosen option sets orderType and reloads the list.
        ordertype_layout.setOnClickListener((view) -> {
            showMenu();
        });

        ordertype = findViewById(R.id.ordertype);

        ordertype_layout.setBackgroundColor(AppThemeUtils.getInstance().getBackgroundColor());

        noDataImg = findViewById(R.id.no_data_img);

        listview.setBackgroundColor(AppThemeUtils.getInstance().getBackgroundColor());
        listview.setDivider(new ColorDrawable(AppThemeUtils.getInstance().getBackgroundColor()));
        float density = ScreenUtils.getScreenDensity(CustomApplication.mContext);
        // The divider is 10dp converted to pixels; at density 3 it is 30px.
        listview.setDividerHeight((int) (10.0f * density));//设置分割线高度10dp

        // Starts the first load through the refresh listener, so pageindex is 0 and the header
        // animation plays while data arrives.
        mRefreshLayout.autoRefresh(100, 300, 1f, false);

        bannerContainer = (ViewGroup) this.findViewById(R.id.bannerContainer);

        mBannerContainer = (FrameLayout) findViewById(R.id.bannerContainer);

        // Without braces, the inner if/else is the whole body of the outer if. AdChannel 2 selects
        // the express banner through loadBannerAd, and any other value selects the
        // UnifiedBannerView from getBanner.
        if (AdManagerUtil.getInstance().needShowAd())
            if (AdManagerUtil.AdChannel == 2) {
                loadBannerAd();
            } else {
                this.getBanner().loadAD();
            }
    }

    @Override
    public void onBackClick() {
        finish();
    }

    @Override
    public void onRightClick() {
        finish();
    }

    /**
     * Builds and sends one page request for the current search text, sort order and langid, then
     * applies the reply to list. Every path that ends a request, or refuses to send one, also
     * stops the spinner. It checks whether the layout is in the Loading state to choose between
     * finishLoadMore and finishRefresh; without this the header or footer would keep spinning.
     */
    public void getData() {
        // Returns before onCreate has finished setting up the views, because the reply handling
        // needs them.
        if (listview == null) {
            return;
        }
        hintKeyBoard();

        // Removes the banner once the user is a member. Both fields point to the same container,
        // so hiding them both leaves it gone.
        if (CommonUtils.isMember() && mBannerContainer != null && mBannerContainer.getVisibility() == View.VISIBLE) {
            bannerContainer.setVisibility(View.GONE);   //已经是会员就不展示广告了
            mBannerContainer.setVisibility(View.GONE);
        }

        // Reads the live box text so that both refresh and load-more use what is typed now, even
        // if search was never pressed.
        if (search_edit != null) {
            if (search_edit.getText() != null)
                searcTitle = search_edit.getText().toString();
            else
                searcTitle = "";
        }

        // Pages after the first need membership. For a non-member, AppCommon.showMemberNeed is
        // asked with the prompt, and a false answer stops the load here. The spinner is still
        // finished so the footer does not stay stuck in its loading state.
        if (pageindex > 0 && !CommonUtils.isMember() && !AppCommon.showMemberNeed(ImgLangActivity.this, false, "亲，加载更多图片需要开通会员，是否现在开通会员？")) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    //获取完了
                    if (mRefreshLayout.getState() == RefreshState.Loading) {
                        mRefreshLayout.finishLoadMore();
                    } else {
                        mRefreshLayout.finishRefresh();
                    }
                }
            });
            return;
        }

        // The parameters are read from fields on this worker thread, so they reflect the field
        // values at the moment the thread runs.
        new Thread(new Runnable() {
            @Override
            public void run() {
                HashMap<String, String> param = new HashMap<String, String>();
                // The token is added only for a logged-in user; guests send the request without
                // it.
                if (CommonUtils.isLogin()) {
                    param.put("token", CommonUtils.formatString(CustomApplication.loginModel.getToken()));
                }
                param.put("type", "" + searchType);
                param.put("classifyId", classifyId + "");
                param.put("title", CommonUtils.formatString(searcTitle));
                param.put("pageIndex", "" + pageindex);
                param.put("pageRecord", Records + "");
                param.put("newCode", "1");
                // orderType 0 is sent as 0 and any other choice as 3. For example, the second sort
                // option (orderType 1) is sent as orderType=3.
                if (orderType == 0) {
                    param.put("orderType", orderType + "");
                } else {
                    param.put("orderType", 3 + "");
                }
                param.put("langid", CommonUtils.formatString(langid));
                param.put("img", "1");

                // Both callbacks move their work onto the UI thread with runOnUiThread before they
                // touch the refresh layout, list or adapter.
                HttpsUtils.miniAppDo(param, "miniapp/langappid/lang/img.do",
                        new HttpCallBack() {

                            @Override
                            public void onSuccess(String json) {
                                final CommonModel _model = GsonTools.getCommonModel(json);
                                // A flag of "1" means success: the items are parsed from the same
                                // JSON. Any other flag goes to the branch that shows the server's
                                // message.
                                if (_model.getFlag().equals("1")) {

                                    if (ImgLangActivity.this == null)
                                        return;
                                    final List<ImgLangModel> _list = GsonTools.getImgLangModel(json);
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            //获取完了
                                            if (mRefreshLayout.getState() == RefreshState.Loading) {
                                                mRefreshLayout.finishLoadMore();
                                            } else {
                                                mRefreshLayout.finishRefresh();
                                            }
                                            // A non-empty page moves pageindex up and keeps
                                            // load-more enabled. When pageindex has just become 1
                                            // this is the first page, so the existing rows are
                                            // cleared before appending. Example: a refresh sets 0,
                                            // and a reply with 10 items makes it 1 and replaces
                                            // the rows. Load-more then sends 1, and its reply
                                            // makes it 2 and appends.
                                            if (_list != null && _list.size() > 0) {
                                                pageindex++;
                                                mRefreshLayout.setEnableLoadMore(true);
                                                if (pageindex == 1 && list != null
                                                        && list.size() > 0) {
                                                    list.clear();
                                                }

                                                list.addAll(_list);

                                                if (noDataImg.getVisibility() == View.VISIBLE)
                                                    noDataImg.setVisibility(View.INVISIBLE);
                                            } else {
                                                //转换没有数据了
                                                mRefreshLayout.setEnableLoadMore(false);
                                                // An empty page turns load-more off. Only when that
                                                // empty page is the first one (pageindex still 0)
                                                // are the old rows cleared and the empty image
                                                // shown. An empty later page leaves the loaded rows
                                                // in place.
                                                if (pageindex == 0) {
                                                    if (list != null && list.size() > 0) {
                                                        list.clear();
                                                    }

                                                    if (noDataImg.getVisibility() == View.INVISIBLE)
                                                        noDataImg.setVisibility(View.VISIBLE);
                                                }

                                            }

                                            // Called on the UI thread after every change to list,
                                            // so the adapter count and the data never disagree.
                                            adapter.notifyDataSetChanged();

                                            // After the first page is loaded, the list jumps to
                                            // the top so a new search or sort is seen from its
                                            // first row.
                                            if (pageindex == 1) {
                                                listview.setSelection(0);
                                            }

                                        }
                                    });
                                } else {
                                    if (ImgLangActivity.this == null)
                                        return;
                                    // With a flag other than "1", the spinner is ended and
                                    // CustomApplication.showTip shows the server's message. The
                                    // rows and pageindex stay as they were.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            //获取完了
                                            if (mRefreshLayout.getState() == RefreshState.Loading) {
                                                mRefreshLayout.finishLoadMore();
                                            } else {
                                                mRefreshLayout.finishRefresh();
                                            }
                                            CustomApplication.showTip(_model, ImgLangActivity.this);
                                        }
                                    });
                                }
                            }

                            @Override
                            public void onError(String error) {
                                // A network error only ends the spinner. pageindex is left
                                // unchanged, so the next pull requests the same page again.
                                if (ImgLangActivity.this == null)
                                    return;
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        //获取完了
                                        if (mRefreshLayout.getState() == RefreshState.Loading) {
                                            mRefreshLayout.finishLoadMore();
                                        } else {
                                            mRefreshLayout.finishRefresh();
                                        }
                                    }
                                });
                            }
                        }

                );
            }
        }).start();
    }


    /**
     * Reloads from page 0 when the list is empty. Otherwise it scrolls to the first row when
     * _isAnimate is true, and does nothing when it is false.
     */
    public void getFirstData(boolean _isAnimate) {
        if (listview != null && list != null && listview != null) {
            if (list.size() == 0) {
                if (mRefreshLayout != null) {
                    pageindex = 0;
                    mRefreshLayout.autoRefresh(); //如果没有数据，则重新获取数据
                }
            } else {
                if (_isAnimate) {
                    listview.setSelection(0); //回到最顶部
                }
            }
        }
    }

    /**
     * Releases whichever banner was created: bv from getBanner, or mBannerAd from the express
     * banner load.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (bv != null) {
            bv.destroy();
        }
        if (mBannerAd != null) {
            mBannerAd.destroy();
        }
    }


    /**
     * Draws list directly, one post per row. The item id is simply the position.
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
        public boolean isEnabled(int position) {
            return super.isEnabled(position);
        }

        /**
         * Fills a row's three-by-three grid from the post's image list. Every cell is hidden first
         * because rows are recycled. A row that once showed nine images must not keep cells 4 to 9
         * when it is reused for a three-image post. Cell n (1 to 9) is shown only when there are
         * at least n images, and images past the ninth are not shown.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final int index = position;
            final Object o = list.get(index);

            View v = convertView;
            if (v == null) {
                v = View.inflate(ImgLangActivity.this, R.layout.imglang_item_layout, null);
            }

            LinearLayout _upImgLayout = (LinearLayout) v.findViewById(R.id.up_img_layout);
            // A recycled view that has no up_img_layout cannot hold this grid, so a fresh row is
            // inflated in its place.
            if (_upImgLayout == null) {
                v = View.inflate(ImgLangActivity.this, R.layout.imglang_item_layout, null);
                _upImgLayout = (LinearLayout) v.findViewById(R.id.up_img_layout);
            }

            FrameLayout _upImg1Layout = (FrameLayout) v.findViewById(R.id.up_img_1_layout);
            ImageView _upImg1 = (ImageView) v.findViewById(R.id.up_img_1);
            TextView _upImg1Text = (TextView) v.findViewById(R.id.up_img_1_text);

            FrameLayout _upImg2Layout = (FrameLayout) v.findViewById(R.id.up_img_2_layout);
            ImageView _upImg2 = (ImageView) v.findViewById(R.id.up_img_2);
            TextView _upImg2Text = (TextView) v.findViewById(R.id.up_img_2_text);

            FrameLayout _upImg3Layout = (FrameLayout) v.findViewById(R.id.up_img_3_layout);
            ImageView _upImg3 = (ImageView) v.findViewById(R.id.up_img_3);
            TextView _upImg3Text = (TextView) v.findViewById(R.id.up_img_3_text);

            LinearLayout _middleImgLayout = (LinearLayout) v.findViewById(R.id.middle_img_layout);

            FrameLayout _middleImg1Layout = (FrameLayout) v.findViewById(R.id.middle_img_1_layout);
            ImageView _middleImg1 = (ImageView) v.findViewById(R.id.middle_img_1);
            TextView _middleImg1Text = (TextView) v.findViewById(R.id.middle_img_1_text);

            FrameLayout _middleImg2Layout = (FrameLayout) v.findViewById(R.id.middle_img_2_layout);
            ImageView _middleImg2 = (ImageView) v.findViewById(R.id.middle_img_2);
            TextView _middleImg2Text = (TextView) v.findViewById(R.id.middle_img_2_text);

            FrameLayout _middleImg3Layout = (FrameLayout) v.findViewById(R.id.middle_img_3_layout);
            ImageView _middleImg3 = (ImageView) v.findViewById(R.id.middle_img_3);
            TextView _middleImg3Text = (TextView) v.findViewById(R.id.middle_img_3_text);

            LinearLayout _downImgLayout = (LinearLayout) v.findViewById(R.id.down_img_layout);

            FrameLayout _downImg1Layout = (FrameLayout) v.findViewById(R.id.down_img_1_layout);
            ImageView _downImg1 = (ImageView) v.findViewById(R.id.down_img_1);
            TextView _downImg1Text = (TextView) v.findViewById(R.id.down_img_1_text);

            FrameLayout _downImg2Layout = (FrameLayout) v.findViewById(R.id.down_img_2_layout);
            ImageView _downImg2 = (ImageView) v.findViewById(R.id.down_img_2);
            TextView _downImg2Text = (TextView) v.findViewById(R.id.down_img_2_text);

            FrameLayout _downImg3Layout = (FrameLayout) v.findViewById(R.id.down_img_3_layout);
            ImageView _downImg3 = (ImageView) v.findViewById(R.id.down_img_3);
            TextView _downImg3Text = (TextView) v.findViewById(R.id.down_img_3_text);

            // Marker for member-only posts, hidden by default and shown at the end only when
            // getMember() is true.
            ImageView _vipImg = (ImageView) v.findViewById(R.id.img_vip);   //vip标识图片

            //初始化全部控件隐藏
            _upImgLayout.setVisibility(View.GONE);
            _upImg1Layout.setVisibility(View.GONE);
            _upImg1.setVisibility(View.GONE);
            _upImg1Text.setVisibility(View.GONE);

            _upImg2Layout.setVisibility(View.GONE);
            _upImg2.setVisibility(View.GONE);
            _upImg2Text.setVisibility(View.GONE);

            _upImg3Layout.setVisibility(View.GONE);
            _upImg3.setVisibility(View.GONE);
            _upImg3Text.setVisibility(View.GONE);

            _middleImgLayout.setVisibility(View.GONE);

            _middleImg1Layout.setVisibility(View.GONE);
            _middleImg1.setVisibility(View.GONE);
            _middleImg1Text.setVisibility(View.GONE);

            _middleImg2Layout.setVisibility(View.GONE);
            _middleImg2.setVisibility(View.GONE);
            _middleImg2Text.setVisibility(View.GONE);

            _middleImg3Layout.setVisibility(View.GONE);
            _middleImg3.setVisibility(View.GONE);
            _middleImg3Text.setVisibility(View.GONE);

            _downImgLayout.setVisibility(View.GONE);

            _downImg1Layout.setVisibility(View.GONE);
            _downImg1.setVisibility(View.GONE);
            _downImg1Text.setVisibility(View.GONE);

            _downImg2Layout.setVisibility(View.GONE);
            _downImg2.setVisibility(View.GONE);
            _downImg2Text.setVisibility(View.GONE);

            _downImg3Layout.setVisibility(View.GONE);
            _downImg3.setVisibility(View.GONE);
            _downImg3Text.setVisibility(View.GONE);

            _vipImg.setVisibility(View.GONE);   //默认隐藏vip图标控件

            // The image list comes from CommonUtils.string2ArrayList on getImg(). An empty image
            // string skips the grid and leaves all cells hidden.
            ImgLangModel ilm = (ImgLangModel) o;
            if (!CommonUtils.isEmpty(ilm.getImg())) {
                List<String> imgs = CommonUtils.string2ArrayList(ilm.getImg());

                if (imgs != null && imgs.size() > 0) {
                    final int _count = imgs.size();

                    // First cell of the top row, which also makes the top row visible. Each cell
                    // loads imgs.get(n - 1) with getImgEnd() appended.
                    if (_count >= 1) {
                        _upImgLayout.setVisibility(View.VISIBLE);

                        _upImg1.setVisibility(View.VISIBLE);
                        _upImg1Layout.setVisibility(View.VISIBLE);
                        // The tag format is "0,slot,row": slot is the cell number 1 to 9, and row
                        // is the position in list. Both click handlers read row to find the model,
                        // and onClickImageView turns slot into a zero-based preview position. For
                        // example, the fifth cell of row 12 is tagged "0,5,12".
                        _upImg1Layout.setTag("0,1," + index);
                        _upImg1Layout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                //点击图片
                                Log.e("TAG", "点击了图片:" + view.getTag());
                                onClickImageView(view);
                            }
                        });

                        ViewGroup.LayoutParams layoutParams;
                        layoutParams = _upImg1.getLayoutParams();
                        layoutParams.width = imgW;
                        // Cells are square, with imgW used for both width and height. The caption
                        // beneath is given the same width so it lines up with its image.
                        layoutParams.height = imgW; // 设置高度
                        _upImg1.setLayoutParams(layoutParams);

                        layoutParams = _upImg1Text.getLayoutParams();
                        layoutParams.width = imgW;
                        _upImg1Text.setLayoutParams(layoutParams);

                        _upImg1Text.setVisibility(View.VISIBLE);
                        _upImg1Text.setTag("0,1," + index);
                        _upImg1Text.setClickable(true);
                        _upImg1Text.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Log.e("TAG", "点击了来源:" + view.getTag());
                                onClickFrom(view);
                            }
                        });

                        // Exceptions raised while starting the Glide load are reported through
                        // LangPublishActivity.uploadError instead of breaking the row. dontAnimate
                        // turns off Glide's transition, so recycled cells switch images without a
                        // fade.
                        try {
                            Glide.with(ImgLangActivity.this)
                                    .load(imgs.get(0) + CommonUtils.formatString(ilm.getImgEnd()))
                                    .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                                    .dontAnimate()
                                    .into(_upImg1);
                        } catch (Exception ex) {
                            LangPublishActivity.uploadError("微句详情加载图片报错：" + ex.getLocalizedMessage());
                        }
                    }

                    // Second top cell, shown for posts with two or more images and loading
                    // imgs.get(1).
                    if (_count >= 2) {
                        _upImg2.setVisibility(View.VISIBLE);
                        _upImg2Layout.setVisibility(View.VISIBLE);
                        _upImg2Layout.setTag("0,2," + index);
                        _upImg2Layout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                //点击图片
                                Log.e("TAG", "点击了图片:" + view.getTag());
                                onClickImageView(view);
                            }
                        });

                        ViewGroup.LayoutParams layoutParams;
                        layoutParams = _upImg2.getLayoutParams();
                        layoutParams.width = imgW;
                        layoutParams.height = imgW; // 设置高度
                        _upImg2.setLayoutParams(layoutParams);

                        try {
                            Glide.with(ImgLangActivity.this)
                                    .load(imgs.get(1) + CommonUtils.formatString(ilm.getImgEnd()))
                                    .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                                    .dontAnimate()
                                    .into(_upImg2);
                        } catch (Exception ex) {
                            LangPublishActivity.uploadError("微句详情加载图片报错：" + ex.getLocalizedMessage());
                        }

                        layoutParams = _upImg2Text.getLayoutParams();
                        layoutParams.width = imgW;
                        _upImg2Text.setLayoutParams(layoutParams);

                        _upImg2Text.setVisibility(View.VISIBLE);
                        _upImg2Text.setTag("0,2," + index);
                        _upImg2Text.setClickable(true);
                        _upImg2Text.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                //点击来源
                                Log.e("TAG", "点击了来源:" + view.getTag());
                                onClickFrom(view);
                            }
                        });
                    }

                    // Third top cell, shown for posts with three or more images and loading
                    // imgs.get(2).
                    if (_count >= 3) {
                        _upImg3.setVisibility(View.VISIBLE);
                        _upImg3Layout.setVisibility(View.VISIBLE);
                        _upImg3Layout.setTag("0,3," + index);
                        _upImg3Layout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                //点击图片
                                Log.e("TAG", "点击了图片:" + view.getTag());
                                onClickImageView(view);
                            }
                        });

                        ViewGroup.LayoutParams layoutParams;
                        layoutParams = _upImg3.getLayoutParams();
                        layoutParams.width = imgW;
                        layoutParams.height = imgW; // 设置高度
                        _upImg3.setLayoutParams(layoutParams);

                        layoutParams = _upImg3Text.getLayoutParams();
                        layoutParams.width = imgW;
                        _upImg3Text.setLayoutParams(layoutParams);

                        _upImg3Text.setVisibility(View.VISIBLE);
                        _upImg3Text.setTag("0,3," + index);
                        _upImg3Text.setClickable(true);
                        _upImg3Text.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Log.e("TAG", "点击了来源:" + view.getTag());
                                onClickFrom(view);
                            }
                        });

                        try {
                            Glide.with(ImgLangActivity.this)
                                    .load(imgs.get(2) + CommonUtils.formatString(ilm.getImgEnd()))
                                    .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                                    .dontAnimate()
                                    .into(_upImg3);
                        } catch (Exception ex) {
                            LangPublishActivity.uploadError("微句详情加载图片报错：" + ex.getLocalizedMessage());
                        }
                    }

                    // First cell of the middle row, which also makes that row visible. It appears
                    // only for posts with four or more images.
                    if (_count >= 4) {
                        _middleImgLayout.setVisibility(View.VISIBLE);

                        _middleImg1.setVisibility(View.VISIBLE);
                        _middleImg1Layout.setVisibility(View.VISIBLE);
                        _middleImg1Layout.setTag("0,4," + index);
                        _middleImg1Layout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                //点击图片
                                Log.e("TAG", "点击了图片:" + view.getTag());
                                onClickImageView(view);
                            }
                        });

                        ViewGroup.LayoutParams layoutParams;
                        layoutParams = _middleImg1.getLayoutParams();
                        layoutParams.width = imgW;
                        layoutParams.height = imgW; // 设置高度
                        _middleImg1.setLayoutParams(layoutParams);

                        try {
                            Glide.with(ImgLangActivity.this)
                                    .load(imgs.get(3) + CommonUtils.formatString(ilm.getImgEnd()))
                                    .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                                    .dontAnimate()
                                    .into(_middleImg1);
                        } catch (Exception ex) {
                            LangPublishActivity.uploadError("微句详情加载图片报错：" + ex.getLocalizedMessage());
                        }

                        layoutParams = _middleImg1Text.getLayoutParams();
                        layoutParams.width = imgW;
                        _middleImg1Text.setLayoutParams(layoutParams);

                        _middleImg1Text.setVisibility(View.VISIBLE);
                        _middleImg1Text.setTag("0,4," + index);
                        _middleImg1Text.setClickable(true);
                        _middleImg1Text.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Log.e("TAG", "点击了来源:" + view.getTag());
                                onClickFrom(view);
                            }
                        });
                    }

                    // Second middle cell, shown for five or more images and loading imgs.get(4).
                    if (_count >= 5) {
                        _middleImg2.setVisibility(View.VISIBLE);
                        _middleImg2Layout.setVisibility(View.VISIBLE);
                        _middleImg2Layout.setTag("0,5," + index);
                        _middleImg2Layout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                //点击图片
                                Log.e("TAG", "点击了图片:" + view.getTag());
                                onClickImageView(view);
                            }
                        });

                        ViewGroup.LayoutParams layoutParams;
                        layoutParams = _middleImg2.getLayoutParams();
                        layoutParams.width = imgW;
                        layoutParams.height = imgW; // 设置高度
                        _middleImg2.setLayoutParams(layoutParams);

                        layoutParams = _middleImg2Text.getLayoutParams();
                        layoutParams.width = imgW;
                        _middleImg2Text.setLayoutParams(layoutParams);

                        _middleImg2Text.setVisibility(View.VISIBLE);
                        _middleImg2Text.setTag("0,5," + index);
                        _middleImg2Text.setClickable(true);
                        _middleImg2Text.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Log.e("TAG", "点击了来源:" + view.getTag());
                                onClickFrom(view);
                            }
                        });

                        try {
                            Glide.with(ImgLangActivity.this)
                                    .load(imgs.get(4) + CommonUtils.formatString(ilm.getImgEnd()))
                                    .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                                    .dontAnimate()
                                    .into(_middleImg2);
                        } catch (Exception ex) {
                            LangPublishActivity.uploadError("微句详情加载图片报错：" + ex.getLocalizedMessage());
                        }
                    }

                    // Third middle cell, shown for six or more images and loading imgs.get(5).
                    if (_count >= 6) {
                        _middleImg3.setVisibility(View.VISIBLE);
                        _middleImg3Layout.setVisibility(View.VISIBLE);
                        _middleImg3Layout.setTag("0,6," + index);
                        _middleImg3Layout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                //点击图片
                                Log.e("TAG", "点击了图片:" + view.getTag());
                                onClickImageView(view);
                            }
                        });

                        ViewGroup.LayoutParams layoutParams;
                        layoutParams = _middleImg3.getLayoutParams();
                        layoutParams.width = imgW;
                        layoutParams.height = imgW; // 设置高度
                        _middleImg3.setLayoutParams(layoutParams);

                        layoutParams = _middleImg3Text.getLayoutParams();
                        layoutParams.width = imgW;
                        _middleImg3Text.setLayoutParams(layoutParams);

                        _middleImg3Text.setVisibility(View.VISIBLE);

                        _middleImg3Text.setTag("0,6," + index);
                        _middleImg3Text.setClickable(true);
                        _middleImg3Text.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Log.e("TAG", "点击了来源:" + view.getTag());
                                onClickFrom(view);
                            }
                        });

                        try {
                            Glide.with(ImgLangActivity.this)
                                    .load(imgs.get(5) + CommonUtils.formatString(ilm.getImgEnd()))
                                    .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                                    .dontAnimate()
                                    .into(_middleImg3);
                        } catch (Exception ex) {
                            LangPublishActivity.uploadError("微句详情加载图片报错：" + ex.getLocalizedMessage());
                        }
                    }

                    // First cell of the bottom row, which also makes that row visible. It appears
                    // only for posts with seven or more images.
                    if (_count >= 7) {
                        _downImgLayout.setVisibility(View.VISIBLE);

                        _downImg1.setVisibility(View.VISIBLE);
                        _downImg1Layout.setVisibility(View.VISIBLE);
                        _downImg1Layout.setTag("0,7," + index);
                        _downImg1Layout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                //点击图片
                                Log.e("TAG", "点击了图片:" + view.getTag());
                                onClickImageView(view);
                            }
                        });

                        ViewGroup.LayoutParams layoutParams;
                        layoutParams = _downImg1.getLayoutParams();
                        layoutParams.width = imgW;
                        layoutParams.height = imgW; // 设置高度
                        _downImg1.setLayoutParams(layoutParams);

                        layoutParams = _downImg1Text.getLayoutParams();
                        layoutParams.width = imgW;
                        _downImg1Text.setLayoutParams(layoutParams);

                        _downImg1Text.setVisibility(View.VISIBLE);
                        _downImg1Text.setTag("0,7," + index);
                        _downImg1Text.setClickable(true);
                        _downImg1Text.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Log.e("TAG", "点击了来源:" + view.getTag());
                                onClickFrom(view);
                            }
                        });

                        try {
                            Glide.with(ImgLangActivity.this)
                                    .load(imgs.get(6) + CommonUtils.formatString(ilm.getImgEnd()))
                                    .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                                    .dontAnimate()
                                    .into(_downImg1);
                        } catch (Exception ex) {
                            LangPublishActivity.uploadError("微句详情加载图片报错：" + ex.getLocalizedMessage());
                        }
                    }

                    // Second bottom cell, shown for eight or more images and loading imgs.get(7).
                    if (_count >= 8) {
                        _downImg2.setVisibility(View.VISIBLE);
                        _downImg2Layout.setVisibility(View.VISIBLE);
                        _downImg2Layout.setTag("0,8," + index);
                        _downImg2Layout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                //点击图片
                                Log.e("TAG", "点击了图片:" + view.getTag());
                                onClickImageView(view);
                            }
                        });

                        ViewGroup.LayoutParams layoutParams;
                        layoutParams = _downImg2.getLayoutParams();
                        layoutParams.width = imgW;
                        layoutParams.height = imgW; // 设置高度
                        _downImg2.setLayoutParams(layoutParams);

                        layoutParams = _downImg2Text.getLayoutParams();
                        layoutParams.width = imgW;
                        _downImg2Text.setLayoutParams(layoutParams);

                        _downImg2Text.setVisibility(View.VISIBLE);
                        _downImg2Text.setTag("0,8," + index);
                        _downImg2Text.setClickable(true);
                        _downImg2Text.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Log.e("TAG", "点击了来源:" + view.getTag());
                                onClickFrom(view);
                            }
                        });

                        try {
                            Glide.with(ImgLangActivity.this)
                                    .load(imgs.get(7) + CommonUtils.formatString(ilm.getImgEnd()))
                                    .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                                    .dontAnimate()
                                    .into(_downImg2);
                        } catch (Exception ex) {
                            LangPublishActivity.uploadError("微句详情加载图片报错：" + ex.getLocalizedMessage());
                        }
                    }

                    // Last cell, shown for nine or more images. Any images beyond the ninth in the
                    // post have no cell.
                    if (_count >= 9) {
                        _downImg3.setVisibility(View.VISIBLE);
                        _downImg3Layout.setVisibility(View.VISIBLE);
                        _downImg3Layout.setTag("0,9," + index);
                        _downImg3Layout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                //点击图片
                                Log.e("TAG", "点击了图片:" + view.getTag());
                                onClickImageView(view);
                            }
                        });

                        ViewGroup.LayoutParams layoutParams;
                        layoutParams = _downImg3.getLayoutParams();
                        layoutParams.width = imgW;
                        layoutParams.height = imgW; // 设置高度
                        _downImg3.setLayoutParams(layoutParams);

                        layoutParams = _downImg3Text.getLayoutParams();
                        layoutParams.width = imgW;
                        _downImg3Text.setLayoutParams(layoutParams);

                        _downImg3Text.setVisibility(View.VISIBLE);
                        _downImg3Text.setTag("0,9," + index);
                        _downImg3Text.setClickable(true);
                        _downImg3Text.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Log.e("TAG", "点击了来源:" + view.getTag());
                                onClickFrom(view);
                            }
                        });

                        try {
                            Glide.with(ImgLangActivity.this)
                                    .load(imgs.get(8) + CommonUtils.formatString(ilm.getImgEnd()))
                                    .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                                    .dontAnimate()
                                    .into(_downImg3);
                        } catch (Exception ex) {
                            LangPublishActivity.uploadError("微句详情加载图片报错：" + ex.getLocalizedMessage());
                        }
                    }
                }

            }

            // Shows the member marker on member-only posts. onClickImageView applies the matching
            // membership check when a cell is tapped.
            if ((ilm.getMember())) {
                _vipImg.setVisibility(View.VISIBLE);
            }

            return v;
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }
    }

    /**
     * Builds a sheet with one item per entry in moreList. Tapping outside the sheet closes it, and
     * back does not. Each item's listener receives the tapped position, and choosing an option
     * reloads the list in the new order.
     */
    private void showMenu() {
        if (moreList == null) {
            moreList = new ArrayList<>();
            moreList.add("最新");
            moreList.add("随机");
        }

        ActionSheetDialog _dialog = new ActionSheetDialog(ImgLangActivity.this)
                .builder()
                .setTitle("请选择")
                .setCancelable(false)
                .setCanceledOnTouchOutside(true);

        for (final String item : moreList) {
            _dialog.addSheetItem(item, null, new ActionSheetDialog.OnSheetItemClickListener() {
                @Override
                public void onClick(int index) {
                    // Sheet indices start at 1, so index 1 picks moreList.get(0) and sets
                    // orderType 0, and index 2 picks moreList.get(1) and sets orderType 1. An
                    // index of 0 or less does nothing.
                    if (index > 0) {
                        String txt = moreList.get(index - 1);
                        //选项下标从1开始，与orderType差一位
                        orderType = index - 1;
                        // The second option asks a non-member to join. When showMemberNeed returns
                        // false, the label and rows stay as they are and no reload starts.
                        if (orderType == 1) {    //随机排序需要开通会员
                            boolean isToVip = AppCommon.showMemberNeed(ImgLangActivity.this, false, "亲，随机获取图片需要开通会员，是否现在开通会员？");
                            if (!isToVip) {
                                return;
                            }
                        }
                        // Shows the chosen label and reloads from page 0, so rows in the new order
                        // replace the old ones.
                        ordertype.setText(txt);
                        if (mRefreshLayout != null) {
                            Log.e("TAG", "进来获取数据了刷新界面");
                            pageindex = 0;
                            mRefreshLayout.autoRefresh(100, 300, 1f, false);
                        }
                    }
                }
            });
        }

        _dialog.show();
    }


    /**
     * Tapping a caption looks up the row's model from the view tag and shows a loading dialog. It
     * then asks getlanginfo.do for that post by getLangid(), and opens LangDetailActivity with the
     * returned LangInfoModel when its status is 1. Another status closes the dialog and stays on
     * this screen; a failed flag also shows the server's message.
     */
    private void onClickFrom(View view) {
        //点击来源
        List<String> tagList = CommonUtils.stringToArrayList(view.getTag().toString());
        if (tagList == null || tagList.size() == 0) {
            return;
        }

        // Ignored while a preview is open, using the same flag that onClickImageView sets.
        if(CustomApplication.isWatchingImg) {
            return;
        }

        // The third tag field is the row position in list, for example 12 from "0,5,12".
        final ImgLangModel ilm = (ImgLangModel) this.list.get(Integer.valueOf(tagList.get(2)));

        final KyLoadingBuilder _loadingBuilder = new KyLoadingBuilder(ImgLangActivity.this);
        _loadingBuilder.setIcon(R.drawable.loading04);
        _loadingBuilder.setText("加载中...");
        _loadingBuilder.setOutsideTouchable(false);
        // The dialog can be dismissed with back but not by touching outside it, and each callback
        // dismisses it once the reply arrives.
        _loadingBuilder.setBackTouchable(true);
        _loadingBuilder.show();

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("id", ilm.getLangid());
        params.put("token", CustomApplication.loginModel.getToken());

        HttpsUtils.miniAppDo(params, "miniapp/langappid/getlanginfo.do", new HttpCallBack() {
            @Override
            public void onSuccess(String json) {
                _loadingBuilder.dismiss();
                final CommonModel _commonModel = GsonTools.getCommonModel(json);

                // The detail page opens only for a successful flag and a status of 1, passed as a
                // Serializable extra named "model".
                if (_commonModel.getFlag().equals("1")) {
                    LangInfoModel model = GsonTools.getLangInfoModel(json);
                    if (model.getStatus() == 1) {
                        Intent intent = new Intent(ImgLangActivity.this, LangDetailActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("model", model);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                } else {
                    CustomApplication.showTip(_commonModel, ImgLangActivity.this);
                }

            }

            // On a network error the dialog is closed and nothing else happens.
            @Override
            public void onError(String error) {
                _loadingBuilder.dismiss();
            }
        });
    }

    /**
     * Opens the full-size preview at the tapped cell. It checks, in this order: the user is logged
     * in, the tag parses, no preview is already open, membership for member-only posts, the post
     * has images, and the post is not a gif. The preview is then launched without a window
     * animation so it can start from the tapped view's position.
     */
    private void onClickImageView(View view) {

        // Guests are sent to LoginActivity instead of the preview.
        if (!CommonUtils.isLogin()) {
            Intent intent = new Intent(ImgLangActivity.this, LoginActivity.class);
            startActivity(intent);
            return;
        }

        //点击图片，打开大图浏览
        List<String> tagList = CommonUtils.stringToArrayList(view.getTag().toString());
        if (tagList == null || tagList.size() == 0) {
            return;
        }

        if(CustomApplication.isWatchingImg) {
            return;
        }

        final ImgLangModel ilm = (ImgLangModel) this.list.get(Integer.valueOf(tagList.get(2)));

        // For member-only posts, a non-member is asked to join, and a false answer from
        // showMemberNeed stops here.
        if(ilm.getMember() && !CommonUtils.isMember() && !AppCommon.showMemberNeed(ImgLangActivity.this, false, "亲，当前选择图片仅对会员开放，是否现在开通会员？")){
            return;
        }

        final List<String> _imgs = CommonUtils.string2ArrayList(ilm.getImg());
        if (_imgs == null || _imgs.size() == 0) {
            return;
        }

        // Only the first image's URL is checked. If it contains ".gif" (any case), no preview
        // opens for any cell of that row.
        if (_imgs.get(0).toLowerCase().contains(".gif")) {
            //gif图不打开大图浏览
            return;
        } else {
            ilm.getImgEnd();
            // Turns the 1-based slot into a zero-based preview position; the tag "0,5,12" gives
            // position 4.
            int tag = Integer.valueOf(tagList.get(1)) - 1;

            Log.e("TAG", "当前位置：" + tag);
            // The preview receives the raw image string from getImg(), not the split list or the
            // imgEnd suffix.
            String bigImgs = ilm.getImg();

            Intent intent = new Intent(ImgLangActivity.this, SelfImagePreviewActivity.class);
            intent.putExtra("position", tag);
            intent.putExtra("isListImg", true);
            intent.putExtra("imgs", bigImgs);
            final int[] ints = new int[2];
            view.getLocationInWindow(ints);//获取控件在窗口内的位置
            int x = ints[0];
            // y is moved up by 20dp converted to pixels; at density 3 that subtracts 60px from the
            // window y.
            int y = ints[1] - (int) (20 * ScreenUtils.getScreenDensity(CustomApplication.mContext)); //减去20dp状态栏高度
            //让大图浏览从该控件的位置开始过渡

            intent.putExtra("viewX", x);
            intent.putExtra("viewY", y);

            // A single-image post passes the full content width and a height from the same ratio
            // as imgH. For example, imgFullWidth 1020 gives round(1020 / 1.7647059) = 578. Posts
            // with more images pass the square cell size imgW by imgW.
            if (_imgs.size() == 1){
                intent.putExtra("imgW", imgFullWidth);
                intent.putExtra("imgH", Math.round(imgFullWidth / 1.7647059f));
            } else {
                intent.putExtra("imgW", imgW);
                intent.putExtra("imgH", imgW);
            }

            //标记正在浏览大图，防止重复打开
            CustomApplication.isWatchingImg = true;

            startActivity(intent);
            // Turns off the default activity transition, so only the preview's own animation from
            // viewX and viewY is seen.
            overridePendingTransition(0, 0);
        }
    }

    /**
     * Returns the existing UnifiedBannerView when there is one. Otherwise it creates one for the
     * placement id from AdManagerUtil, with this activity as listener, and adds it to
     * bannerContainer at the size from getUnifiedBannerLayoutParams.
     */
    private UnifiedBannerView getBanner() {
        String banneradpostid = AdManagerUtil.getInstance().getImgBannerAdPostId();

        if (this.bv != null) {
            return this.bv;
        }
        if (bv != null) {
            bannerContainer.removeView(bv);
            bv.destroy();
        }
        this.bv = new UnifiedBannerView(this, banneradpostid, this);
        bannerContainer.addView(bv, getUnifiedBannerLayoutParams());
        return bv;
    }

    /**
     * Spans the full screen width, with a height of width divided by 6.4. A 1080px wide screen
     * gives 1080 / 6.4 = 168.75, rounded to 169px.
     */
    private FrameLayout.LayoutParams getUnifiedBannerLayoutParams() {
        Point screenSize = new Point();
        getWindowManager().getDefaultDisplay().getSize(screenSize);
        int height = Math.round(screenSize.x / 6.4f);
        return new FrameLayout.LayoutParams(screenSize.x, height);
    }

    /**
     * The UnifiedBannerView callbacks below are empty, so receiving, exposure, clicks, close and
     * load failure all leave the screen unchanged.
     */
    @Override
    public void onADReceive() {

    }

    @Override
    public void onADExposure() {

    }

    @Override
    public void onADClosed() {

    }

    @Override
    public void onADClicked() {

    }

    @Override
    public void onADLeftApplication() {

    }

    @Override
    public void onNoAD(AdError adError) {

    }

    /**
     * Express-banner state. mBannerListener is filled by initListeners, mBannerAd by a successful
     * load, and mBannerContainer in onCreate.
     */
    private TTAdNative.NativeExpressAdListener mBannerListener;
    private FrameLayout mBannerContainer;
    private TTNativeExpressAd mBannerAd;
    private TTNativeExpressAd.ExpressAdInteractionListener mBannerInteractionListener;
    private TTAdDislike.DislikeInteractionCallback mDislikeCallback;



    /**
     * Requests one express banner of 300 by 75 dp (300 / 4), converted to pixels with
     * UIUtils.dp2px and muted with volume 0. initListeners must run before loadBannerExpressAd,
     * which is handed mBannerListener; on the first call that field would otherwise still be null.
     */
    private void loadBannerAd() {
        // 代码位ID
        String codeId = "YOUR_BANNER_CODE_ID";
        // 横幅广告宽度
        int bannerWidth = 300;
        // 横幅广告高度
        int bannerHeight = (int) (bannerWidth / 4.0f);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                // 传入广告期望宽高(单位dp)
                .setImageAcceptedSize(UIUtils.dp2px(this, bannerWidth), UIUtils.dp2px(this, bannerHeight))
                .setMediationAdSlot(new MediationAdSlot.Builder()
                        .setMuted(true)
                        .setVolume(0f)
                        .build())
                .build();
        TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(this);
        // 初始化回调监听
        initListeners();
        // 加载广告
        adNative.loadBannerExpressAd(adSlot, mBannerListener);
    }

    // 横幅广告加载成功，展示广告
    private void showBannerAd() {
        // Attaches the interaction and dislike callbacks to the loaded ad. It then replaces
        // whatever the container held with the ad's view, which is skipped if either of them is
        // null. With no loaded ad it only logs.
        if (mBannerAd != null) {
            // 设置交互监听回调
            mBannerAd.setExpressInteractionListener(mBannerInteractionListener);
            // 设置不喜欢监听回调
            mBannerAd.setDislikeCallback(ImgLangActivity.this, mDislikeCallback);

            mBannerAd.uploadDislikeEvent("mediation_dislike_event");

            // 获取广告视图并显示
            View bannerView = mBannerAd.getExpressAdView();
            if (bannerView != null && mBannerContainer != null) {
                mBannerContainer.removeAllViews();
                mBannerContainer.addView(bannerView);
            }
        } else {
            Log.d("CSJ", "请先加载广告或等待广告加载完毕后再展示广告");
        }
    }

    /**
     * Creates the three callbacks used by the express banner. The load listener hands the first ad
     * to showBannerAd, and the dislike callback empties the container once a reason is chosen.
     */
    private void initListeners() {
        mBannerListener = new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int i, String s) {
                Log.d("CSJ", "banner load fail: errCode: " + i + ", errMsg: " + s);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                // A successful load with no ads only logs, and the container stays as it was.
                if (list == null || list.size() <= 0) {
                    Log.d("CSJ", "banner load success, but list is null");
                    return;
                }
                Log.d("CSJ", "banner load success");
                // Only the first ad is kept and shown; any others in the reply are ignored.
                mBannerAd = list.get(0);//取第一个广告
                showBannerAd(); // 展示Banner广告
            }
        };
        mBannerInteractionListener = new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdShow(View view, int type) {
                Log.d("CSJ", "banner showed");
            }

            @Override
            public void onAdClicked(View view, int type) {
                Log.d("CSJ", "banner clicked");
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
            }

            @Override
            public void onRenderFail(View view, String msg, int errCode) {

            }
        };
        mDislikeCallback = new TTAdDislike.DislikeInteractionCallback() {

            @Override
            public void onShow() {
            }

            @Override
            public void onCancel() {
            }


            @Override
            public void onSelected(int position, String value, boolean enforce) {
                // Once the user picks a dislike reason, the banner view is removed and the
                // container stays empty for the rest of this screen's life.
                if (mBannerContainer != null) {
                    mBannerContainer.removeAllViews(); //用户选择不喜欢原因后，移除广告展示
                }
                Log.d("CSJ", "banner closed");

            }


        };
    };
}
