/*
 * Shows a paged, searchable list of entries for a signed-in member, requested from getlanglist.do
 * with type 107, under an optional header row of up to three 微纸条 items that the server sends with
 * the first page. getData fills list and wztList and sets contentModel. MyAdapter reads all three
 * and shifts every row position by one whenever contentModel is 1. A pull-down resets pageindex to
 * 0 and replaces the rows, while load-more keeps pageindex and appends. Row buttons change the
 * cached LangInfoModel first, redraw, and then tell the server.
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
import com.welmevel.rightbe.wzt.activity.WZTListActivity;
import com.welmevel.rightbe.wzt.model.WZTUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Keeps the inflated rootView between onCreateView calls, so list, paging state and every view
 * field survive while the fragment's view is only detached and attached again.
 */
public class HistoryLangFragment extends BaseAnalyticsFragment {

    // 数据项
    private MyAdapter adapter;

    //私有View
    private View rootView;
    /**
     * Positions in this ListView include the header row when contentModel is 1, so they are one
     * higher than the matching indices in list.
     */
    private ListView listview;
    private RelativeLayout lang_layout;
    private ImageView no_data_img;
    /**
     * The shown code only hides this indicator, in the share-report callbacks of the broadcast
     * receiver.
     */
    private AVLoadingIndicatorView avi;
    /**
     * Opens the circle screen, or the login screen when no user is signed in (see addCareCircle).
     */
    private Button care_circle_button;
    /**
     * Its text is copied into dataContent by onClickSearch and again at the start of each getData,
     * so every page request carries the current query.
     */
    private EditText search_edit;
    private Button search_button;

    // Fragment所属的Activity
    public MainActivity mainActivity;
    /**
     * Pull-to-refresh and load-more container; its RefreshState tells the response handlers
     * whether a page answers a load-more (Loading) and must be appended, or replaces the list.
     */
    private RefreshLayout mRefreshLayout;

    //列表的相关数据
    private List<String> mapList;

    /**
     * Header items from the first page only; updateWZT shows at most the first three, and
     * onClickItem indexes into it with the slot tag.
     */
    private List<WeiShuInfoDetailModel> wztList;
    /**
     * Rows of the list; every tag set in getView holds an index into this list, not a ListView
     * position.
     */
    private List<LangInfoModel> list;
    /**
     * Next page to request; set to 0 by a refresh and raised by one after each non-empty page.
     */
    private int pageindex = 0;
    /**
     * Page size sent as pagerecords, so each request asks for at most 12 rows.
     */
    private static final int Records = 12;
    private boolean isHasMore = false; //标记是否还有数据

    /**
     * Width for list images: screen width minus the left and right padding, set by
     * calculateImageWidth.
     */
    private int imgW = 0;
    /**
     * Height for list images, derived from imgW in calculateImageWidth and used for the single
     * image and the banner.
     */
    private int imgH = 0;
    private int screenWidth = 0;

    public String userid = null;

    //分享弹窗
    private PublishSelectPicPopupWindow menuWindow;
    private List<String> nameList; //分享列表
    /**
     * Side length in pixels of each header cover, a third of the screen width after a 40 dp
     * margin.
     */
    private int wztW = 0;
    /**
     * Query sent with every page request; read from search_edit before each request.
     */
    private String dataContent = "";

    /**
     * MyAdapter reads this for its row count, offsets and view types, and getData sets it from the
     * first page's header data.
     */
    private int contentModel = 0; //1 表示列表头部有微纸条
    /**
     * Entry whose share is reported to the server when a WXShareResult broadcast arrives, and
     * whose title shareToWX sends.
     */
    private LangInfoModel mLangInfoModel;
    //微纸条相关控件
    private LinearLayout wzt_header_layout;
    /**
     * These header fields are rebound by wztLayout each time the adapter builds or reuses the
     * header row, so they point into the header view most recently shown.
     */
    private LinearLayout wzt_header_title;
    private TextView wzt_header_text;
    private LinearLayout wzt_listview_item_layout;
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

    // 广播接受者
    BroadcastReceiver mItemViewListClickReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            System.out.println("OK");
            // On a WXShareResult broadcast with a current mLangInfoModel, the share is reported to
            // the server. When the server answers with flag "1", the local share count of
            // mLangInfoModel goes up by one.
            // indexOf finds that model in list by equals before the row is refreshed.
            if (intent.getAction().equals("WXShareResult") && mLangInfoModel != null) {
                // The report carries the login token and the entry's langid; update() then posts
                // the redraw to the UI thread.
                HashMap<String, String> data = new HashMap<String, String>();
                data.put("token", CustomApplication.loginModel.getToken());
                data.put("id", mLangInfoModel.getLangid());
                HttpsUtils.miniAppDo(data,"miniapp/langappid/sharelanginfo.do", new HttpCallBack() {
                    @Override
                    public void onSuccess(String json) {
                        avi.hide();
                        CommonModel model = GsonTools.getCommonModel(json);
                        if (model.getFlag().equals("1")) {
                            //分享次数加一
                            mLangInfoModel.setSharecount(mLangInfoModel.getSharecount()+1);
                            int index = list.indexOf(mLangInfoModel);
                            if (index >= 0) {
                                list.set(index,mLangInfoModel);
                            }
                            update();
                        } else {
                            // Any flag other than "1" is passed to CustomApplication.showTip with
                            // the parsed model, and the share count stays unchanged.
                            CustomApplication.showTip(model, getActivity());
                        }
                    }

                    @Override
                    public void onError(String e) {
                        avi.hide();
                    }
                });
            }
        }
    };

    // 为弹出窗口实现监听类
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {
        public void onClick(View v) {
            // The popup is dismissed first; first_button sends to the chat-session scene with
            // shareToWX(1), second_button to the timeline with shareToWX(0), and any other id only
            // closes the popup.
            menuWindow.dismiss();
            switch (v.getId()) {
                case R.id.first_button:
                    shareToWX(1);
                    break;
                case R.id.second_button:
                    shareToWX(0);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 微纸条Item布局
     *
     * @param theView
     */
    private void wztLayout(View theView) {
        // Called by getView with the header row each time it is shown; a null view leaves the
        // earlier field bindings as they are.
        if (theView == null) {
            return;
        }
        wzt_header_layout = (LinearLayout) theView.findViewById(R.id.wzt_header_layout);
        wzt_header_title = (LinearLayout) theView.findViewById(R.id.wzt_header_title);
        wzt_header_text = (TextView) theView.findViewById(R.id.wzt_header_text);
        // When either header container is missing from the view, none of the slot fields below are
        // rebound.
        if (wzt_header_layout != null && wzt_header_title != null) {
            wzt_header_title.setClickable(true);
            wzt_header_title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping the title row opens the full list screen with the title 微纸条 and
                    // dataType 8.
                    Intent intent = new Intent(getActivity(), WZTListActivity.class);
                    intent.putExtra("title", "微纸条");
                    intent.putExtra("dataType", 8);
                    startActivity(intent);
                }
            });
            // Header colors come from the current theme each time the row is bound, so a theme
            // change shows on the next redraw.
            wzt_header_text.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
            wzt_header_layout.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());
            wzt_listview_item_layout = (LinearLayout) theView.findViewById(R.id.wzt_listview_item_layout);
            wzt_listview_item_layout.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());
            wzt_layout_1 = (LinearLayout) theView.findViewById(R.id.wzt_layout_1);
            wzt_img1 = (ImageView) theView.findViewById(R.id.wzt_img1);
            wzt_readcount_1 = (TextView) theView.findViewById(R.id.wzt_readcount_1);
            private_text_1 = (TextView) theView.findViewById(R.id.private_text_1);
            wzt_text1 = (TextView) theView.findViewById(R.id.wzt_text1);
            wzt_text1.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
            wzt_layout_2 = (LinearLayout) theView.findViewById(R.id.wzt_layout_2);
            wzt_img2 = (ImageView) theView.findViewById(R.id.wzt_img2);
            wzt_readcount_2 = (TextView) theView.findViewById(R.id.wzt_readcount_2);
            private_text_2 = (TextView) theView.findViewById(R.id.private_text_2);
            wzt_text2 = (TextView) theView.findViewById(R.id.wzt_text2);
            wzt_text2.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
            wzt_layout_3 = (LinearLayout) theView.findViewById(R.id.wzt_layout_3);
            wzt_img3 = (ImageView) theView.findViewById(R.id.wzt_img3);
            wzt_readcount_3 = (TextView) theView.findViewById(R.id.wzt_readcount_3);
            private_text_3 = (TextView) theView.findViewById(R.id.private_text_3);
            wzt_text3 = (TextView) theView.findViewById(R.id.wzt_text3);
            wzt_text3.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
        }
    }

    /**
     * 添加微纸条数据
     */
    private void updateWZT() {
        // Does nothing until wztLayout has bound the header views.
        if (wzt_header_layout == null) {
            return;
        }
        // An empty wztList hides the whole header block; getData sets contentModel to 0 in that
        // case, so the adapter then builds no header row at all.
        if (wztList.size() == 0) {
            wzt_header_layout.setVisibility(View.GONE);
        } else {
            wzt_header_layout.setVisibility(View.VISIBLE);
            // All three slots are hidden first, so a slot left from a longer earlier list does not
            // stay visible; then one slot is shown per item. With two items, slot 3 stays
            // INVISIBLE and still keeps its space in the row.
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
            RequestOptions options2 = new RequestOptions()
                    .error(AppThemeUtils.getInstance().getDefaultImageBg());
            // Covers are drawn with corners rounded by 15 pixels.
            RequestOptions options1 = RequestOptions.bitmapTransform(new RoundedCorners(15));
            // Only indices 0, 1 and 2 have slots; items after the third are logged but not shown.
            for (int i = 0; i < wztList.size(); i++) {
                WeiShuInfoDetailModel model = wztList.get(i);
                Log.e("微纸条", "标题=" + model.getTitle() + "\n");
                if (i == 0) {
                    wzt_layout_1.setVisibility(View.VISIBLE);
                    wzt_img1.setVisibility(View.VISIBLE);
                    wzt_layout_1.setVisibility(View.VISIBLE);
                    wzt_readcount_1.setVisibility(View.VISIBLE);
                    wzt_text1.setVisibility(View.VISIBLE);
                    // Each cover is forced to a wztW square and its caption to the same width, so
                    // three slots fit across the row.
                    ViewGroup.LayoutParams linearParams1 = wzt_img1.getLayoutParams();
                    linearParams1.width = wztW; // 控件的宽强制设置
                    linearParams1.height = wztW; // 控件的高强制设置
                    wzt_img1.setLayoutParams(linearParams1); // 使设置好的布局参数应用到控件
                    ViewGroup.LayoutParams linearParams2 = wzt_text1.getLayoutParams();
                    linearParams2.width = wztW; // 控件的宽强制设置
                    wzt_text1.setLayoutParams(linearParams2); // 使设置好的布局参数应用到控件
                    Glide.with(getActivity())
                            .load(model.getCover()).apply(options1)
                            .placeholder(AppThemeUtils.getInstance().getDefaultImageBg()).dontAnimate().into(wzt_img1);
                    wzt_text1.setText(model.getTitle());
                    wzt_readcount_1.setText(CommonUtils.getDisplayCount(model.getRealcount()));
                    // The private label appears for items whose getVisible() is false; it was
                    // hidden above for all others.
                    if (!model.getVisible()) {
                        private_text_1.setVisibility(View.VISIBLE);
                    }
                    // The tag is the index into wztList that onClickItem reads back.
                    wzt_layout_1.setTag(i);
                    wzt_layout_1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            onClickItem(view);
                        }
                    });
                } else if (i == 1) {
                    // Same steps as the first slot, for wztList index 1.
                    wzt_layout_2.setVisibility(View.VISIBLE);
                    wzt_img2.setVisibility(View.VISIBLE);
                    wzt_layout_2.setVisibility(View.VISIBLE);
                    wzt_readcount_2.setVisibility(View.VISIBLE);
                    wzt_text2.setVisibility(View.VISIBLE);
                    ViewGroup.LayoutParams linearParams1 = wzt_img2.getLayoutParams();
                    linearParams1.width = wztW; // 控件的宽强制设置
                    linearParams1.height = wztW; // 控件的高强制设置
                    wzt_img2.setLayoutParams(linearParams1); // 使设置好的布局参数应用到控件
                    ViewGroup.LayoutParams linearParams2 = wzt_text2.getLayoutParams();
                    linearParams2.width = wztW; // 控件的宽强制设置
                    wzt_text2.setLayoutParams(linearParams2); // 使设置好的布局参数应用到控件
                    Glide.with(getActivity())
                            .load(model.getCover()).apply(options1)
                            .placeholder(AppThemeUtils.getInstance().getDefaultImageBg()).dontAnimate().into(wzt_img2);
                    wzt_text2.setText(model.getTitle());
                    wzt_readcount_2.setText(CommonUtils.getDisplayCount(model.getRealcount()));
                    if (!model.getVisible()) {
                        private_text_2.setVisibility(View.VISIBLE);
                    }
                    wzt_layout_2.setTag(i);
                    wzt_layout_2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            onClickItem(view);
                        }
                    });
                } else if (i == 2) {
                    // Same steps as the first slot, for wztList index 2.
                    wzt_layout_3.setVisibility(View.VISIBLE);
                    wzt_img3.setVisibility(View.VISIBLE);
                    wzt_layout_3.setVisibility(View.VISIBLE);
                    wzt_readcount_3.setVisibility(View.VISIBLE);
                    wzt_text3.setVisibility(View.VISIBLE);
                    ViewGroup.LayoutParams linearParams1 = wzt_img3.getLayoutParams();
                    linearParams1.width = wztW; // 控件的宽强制设置
                    linearParams1.height = wztW; // 控件的高强制设置
                    wzt_img3.setLayoutParams(linearParams1); // 使设置好的布局参数应用到控件
                    ViewGroup.LayoutParams linearParams2 = wzt_text3.getLayoutParams();
                    linearParams2.width = wztW; // 控件的宽强制设置
                    wzt_text3.setLayoutParams(linearParams2); // 使设置好的布局参数应用到控件
                    Glide.with(getActivity())
                            .load(model.getCover()).apply(options1)
                            .placeholder(AppThemeUtils.getInstance().getDefaultImageBg()).dontAnimate().into(wzt_img3);
                    wzt_text3.setText(model.getTitle());
                    wzt_readcount_3.setText(CommonUtils.getDisplayCount(model.getRealcount()));
                    if (!model.getVisible()) {
                        private_text_3.setVisibility(View.VISIBLE);
                    }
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
     * 点击微纸条
     *
     * @param view
     */
    private void onClickItem(View view) {
        hintKeyBoard();
        // Casts the tag set in updateWZT back to an index into wztList and hands that item to
        // WZTUtils.goToWZT.
        WeiShuInfoDetailModel model = wztList.get((int) view.getTag());
        WZTUtils.goToWZT(getActivity(), model);
    }

    private void calculateImageWidth() {
        // Example: a 1080 px wide screen with paddingLR of 30 px gives imgW 1080 - 60 = 1020 and
        // imgH round(1020 / 1.7647059) = 578.
        int screenW = ScreenUtils.getScreenWidth(getActivity());
        float density = ScreenUtils.getScreenDensity(getActivity());
        imgW = screenW - getResources().getDimensionPixelSize(R.dimen.paddingLR) * 2;
        imgH = Math.round(imgW / 1.7647059f);
        screenWidth = screenW;
        // Example: a 1080 px screen at density 3 gives (1080 - 120) / 3 = 320 px per header cover.
        wztW = (int) ((screenWidth - 40 * density) / 3);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the fragment is hidden, any open soft keyboard is closed along with it.
        if (hidden) {
            hintKeyBoard();
        }
    }

    /**
     * Called at the start of the click handlers and on touch scroll or fling. Returns when the
     * fragment is detached or no view in the activity holds focus; otherwise hides the keyboard
     * from the focused view's window with HIDE_NOT_ALWAYS.
     */
    public void hintKeyBoard() {
        if (getActivity() == null) {
            return;
        }
        //拿到InputMethodManager
        InputMethodManager imm = (InputMethodManager) getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        //如果window上view获取焦点 && view不为空
        if (imm.isActive() && getActivity().getCurrentFocus() != null) {
            //拿到view的token 不为空
            if (getActivity().getCurrentFocus().getWindowToken() != null) {
                //表示软键盘窗口总是隐藏，除非开始时以SHOW_FORCED显示。
                imm.hideSoftInputFromWindow(getActivity()
                        .getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    private void onClickSearch(View view) {
        hintKeyBoard();
        // The query is stored before the refresh starts; getData reads search_edit again anyway.
        dataContent = search_edit.getText().toString();
        if (mRefreshLayout != null) {
            Log.e("TAG", "进来获取数据了刷新界面");
            // Starts the refresh header; its onRefresh listener checks membership, sets pageindex
            // to 0 and calls getData, so a search always restarts from the first page. Nothing
            // happens before onCreateView has set mRefreshLayout.
            mRefreshLayout.autoRefresh(100, 300, 1, false);
        }
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Recomputes imgW, imgH and wztW for the new screen width; rows pick them up the next time
        // getView or updateWZT runs.
        calculateImageWidth();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Sizes are recomputed on every call, even when the cached rootView is reused.
        calculateImageWidth();
        // The layout is inflated and wired only on the first call; later calls return the same
        // view.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.like_lang_layout, container, false);

            // 初始化
            if (list == null) {
                list = new ArrayList<>();
                wztList = new ArrayList<>();
            }
            // Three labels for a share chooser, added once.
            if (nameList == null) {
                nameList = new ArrayList<>();
                nameList.add("分享给微信好友");
                nameList.add("分享到微信朋友圈");
                nameList.add("取消");
            }
            search_edit = rootView.findViewById(R.id.search_edit);
            search_edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Only the keyboard's search action starts a search; other editor actions
                    // return false so their default handling runs.
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        String content = search_edit.getText().toString().trim();
                        onClickSearch(v);
                        return true;
                    }
                    return false;
                }
            });
            search_button = rootView.findViewById(R.id.search_button);
            search_button.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
            search_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickSearch(view);
                }
            });

            no_data_img = rootView.findViewById(R.id.no_data_img);
            avi = rootView.findViewById(R.id.avi);
            care_circle_button = rootView.findViewById(R.id.care_circle_button);
            care_circle_button.setBackgroundResource(AppThemeUtils.getInstance().getButtonBg());
            care_circle_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    addCareCircle();
                }
            });

            // With pageindex 0, the first request below fetches the first page together with the
            // header items.
            pageindex = 0;

            listview = (ListView) rootView.findViewById(R.id.lang_listview);
            adapter = new MyAdapter();
            listview.setAdapter(adapter);
            listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    hintKeyBoard();
                    Log.e("TAG", "position=" + i);
                    if (list == null || list.size() == 0) {
                        return;
                    }
                    // 列表头部有微纸条时，位置减一
                    if (contentModel == 1) {
                        --i;
                    }
                    // With the header present, a tap on ListView position 0 becomes -1 and is
                    // raised back to 0 here, so it opens list item 0; other positions map to
                    // position - 1, e.g. tapped row 3 opens list.get(2).
                    while (i < 0) {
                        //如果i小于0
                        i++;
                    }
                    onClickDetail(i);
                }
            });
            listview.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    // Only a touch scroll or a fling closes the keyboard; the idle state is
                    // ignored.
                    if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                        hintKeyBoard();
                    } else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
                        hintKeyBoard();
                    }
                }

                @Override
                public void onScroll(AbsListView absListView, int i, int i1, int i2) {
                }
            });

            mRefreshLayout = rootView.findViewById(R.id.refreshLayout);
            // Header and footer views are created here with the activity as context, so this must
            // run after the fragment is attached.
            mRefreshLayout.setRefreshHeader(new BezierRadarHeader(getActivity()).setEnableHorizontalDrag(true));
            mRefreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()).setSpinnerStyle(SpinnerStyle.FixedBehind));
            mRefreshLayout.setPrimaryColors(AppThemeUtils.getInstance().getRefreshBackgroundColor(),
                    AppThemeUtils.getInstance().getRefreshAccessColor());
            mRefreshLayout.setEnableRefresh(true);
            mRefreshLayout.setEnableLoadMore(true);
            mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(RefreshLayout refreshLayout) {
                    // AppCommon.showMemberNeed decides whether the user may load this list; on
                    // false the refresh must be finished here, or the header would keep spinning.
                    boolean canConsume = AppCommon.showMemberNeed(getActivity(), false, "亲，历史浏览记录是会员专属功能哦。是否现在开通会员？");
                    if (canConsume) {
                        // A pull-down always restarts at page 0; getData then sees a state other
                        // than Loading and clears list before filling it.
                        pageindex = 0;
                        getData();
                    } else {
                        mRefreshLayout.finishRefresh();
                    }
                }
            });
            mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore(RefreshLayout refreshLayout) {
                    boolean canConsume = AppCommon.showMemberNeed(getActivity(), false, "亲，历史浏览记录是会员专属功能哦。是否现在开通会员？");
                    if (canConsume) {
                        // Load-more keeps pageindex, which getData advanced after the last
                        // non-empty page, so the next page is appended.
                        getData();
                    } else {
                        // Without finishLoadMore the footer would stay in its loading state after
                        // the membership check fails.
                        mRefreshLayout.finishLoadMore();
                    }
                }
            });
            lang_layout = (RelativeLayout) rootView.findViewById(R.id.lang_layout);
            lang_layout.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());
            listview.setBackgroundColor(AppThemeUtils.getInstance().getBackgroundColor());
            listview.setDivider(new ColorDrawable(AppThemeUtils.getInstance().getBackgroundColor()));
            // Gaps between rows are 10 dp, painted in the theme background color.
            listview.setDividerHeight((int) (ScreenUtils.getScreenDensity(CustomApplication.mContext) * 10));
            search_edit.setHintTextColor(AppThemeUtils.getInstance().getSearchLightTextColor());
            search_edit.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
            RelativeLayout search_top = rootView.findViewById(R.id.search_top);
            search_top.setBackgroundColor(AppThemeUtils.getInstance().getSearchBgColor());
            RelativeLayout search_shape_layout = rootView.findViewById(R.id.search_shape_layout);
            search_shape_layout.setBackgroundResource(AppThemeUtils.getInstance().getSearchBackground());
            // The search bar is hidden, yet getData still reads search_edit for each request.
            search_top.setVisibility(View.GONE);
            // Map app names offered by onClickDelete; that handler returns early when this list is
            // null or empty.
            mapList = NavUtils.initNav();

            // The first request runs directly, not through the refresh header; its handler finds a
            // state other than Loading and clears list before filling it.
            getData();
        } else {
            // A cached rootView may still be attached to the container of an earlier view
            // creation; adding a child that already has a parent throws IllegalStateException, so
            // it is detached first.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }

        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registering in onCreate keeps one registration per fragment instance, matched by the
        // unregister call in onDestroy.
        super.onCreate(savedInstanceState);
        //注册广播
        registerBroadcast();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //取消广播
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
        // Unregisters the receiver registered in onCreate, so no share results reach this fragment
        // after destruction.
        localBroadcastManager.unregisterReceiver(mItemViewListClickReceiver);
    }

    private void registerBroadcast() {
        //注册广播
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
        // Listens only for the local action WXShareResult, sent through LocalBroadcastManager
        // inside this app's process.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("WXShareResult");
        localBroadcastManager.registerReceiver(mItemViewListClickReceiver, intentFilter);
    }

    private void addCareCircle() {
        if (getActivity() == null) {
            return;
        }
        // A signed-out user is sent to login instead of the circle screen.
        if (!CommonUtils.isLogin()) {
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            startActivity(intent);
        } else {
            if (getActivity() == null) {
                return;
            }
            Intent circleIntent = new Intent(getActivity(), CircleActivity.class);
            startActivity(circleIntent);
        }
    }

    //更新界面
    private void update() {
        // Returns when detached; otherwise posts notifyDataSetChanged to the UI thread, so it can
        // be called from a network callback.
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapter.notifyDataSetChanged();
            }
        });
    }

    public void updateFirstPage() {
        if (getActivity() == null) {
            return;
        }
        // Starts the refresh header, whose listener runs the membership check, resets pageindex
        // and calls getData.
        if (mRefreshLayout != null) {
            mRefreshLayout.autoRefresh();
        }
    }

    //初始请求数据
    public void getFirstData(boolean canscro) {
        // Acts only for a signed-in user after onCreateView has built the list. An empty list
        // triggers a refresh from page 0; otherwise no data is requested.
        if (getActivity() == null) {
            return;
        }
        if (!CommonUtils.isLogin()) {
            return;
        }
        if (listview == null || list == null) {
            return;
        }
        if (list.size() == 0) {
            if (mRefreshLayout == null) {
                return;
            } else {
                pageindex = 0;
                mRefreshLayout.autoRefresh();
            }
        } else {
            // canscro only matters when rows exist: true scrolls to the top, false leaves the list
            // as it is.
            if (canscro) {
                listview.setSelection(0);
                return;
            } else {
                return;
            }
        }
    }

    //获取数据
    public void getData() {
        Log.e("TAG", "更新数据！");
        // Before onCreateView has run there is no listview and nothing to fill.
        if (listview == null) {
            return;
        }
        // Signed-out users get an empty list and the no-data image. RefreshState.Loading means a
        // load-more is running, any other state is treated as a refresh, and the matching finish
        // call stops the spinner.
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
        // Non-members keep whatever rows are shown; only the spinner is stopped.
        if (!CommonUtils.isMember()) {
            if (mRefreshLayout.getState() == RefreshState.Loading) {
                mRefreshLayout.finishLoadMore();
            } else {
                mRefreshLayout.finishRefresh();
            }
            return;
        }
        // Application-wide flag; each response path below that still has an activity sets it back
        // to false on the UI thread.
        CustomApplication.isGettingData = true;
        hintKeyBoard();
        // A null text counts as an empty query.
        if (search_edit != null) {
            if (search_edit.getText() != null) {
                dataContent = search_edit.getText().toString();
            } else {
                dataContent = "";
            }
        }
        // The request starts from a new thread; each callback posts its list and view changes back
        // with runOnUiThread before touching them.
        Thread thread = new Thread() {
            @Override
            public void run() {
                super.run();
                final HashMap<String, String> data = new HashMap<String, String>();
                data.put("token", CommonUtils.formatString(CustomApplication.loginModel.getToken()));
                // type is always 107 for this list, and pagerecords asks for at most Records (12)
                // rows of page pageindex.
                data.put("type", "107");
                data.put("pageindex", "" + pageindex);
                data.put("pagerecords", "" + Records);
                data.put("dataContent", CommonUtils.formatString(dataContent));

                HttpsUtils.miniAppDo(data,"miniapp/langappid/getlanglist.do", new HttpCallBack() {
                    @Override
                    public void onSuccess(String json) {
                        Log.e("TAG", "获取到更新数据！");
                        final CommonModel commonModel = GsonTools.getCommonModel(json);
                        // Only flag "1" counts as success; any other flag stops the spinner and is
                        // passed to showTip.
                        if (commonModel.getFlag().equals("1")) {
                            final List langModels = GsonTools.getUserLangInfoModel(json);
                            //更新界面
                            if (getActivity() == null) {
                                return;
                            }
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // A Loading state means this response answers a load-more, so
                                    // rows are appended; in any other state, such as a refresh or
                                    // the direct first call, list is emptied first so the page
                                    // replaces older rows.
                                    if (mRefreshLayout.getState() == RefreshState.Loading) {
                                        mRefreshLayout.finishLoadMore();
                                    } else {
                                        list.clear();
                                        mRefreshLayout.finishRefresh();
                                    }
                                    // Header items come only with page 0, and contentModel is set
                                    // there; later pages leave the header as it is.
                                    if (pageindex == 0) {
                                        List<WeiShuInfoDetailModel> list2 = GsonTools.getWeiShuInfoDetailModelOfHeader(json);
                                        wztList.clear();
                                        if (list2 != null && list2.size() > 0) {
                                            contentModel = 1;
                                            wztList.addAll(list2);
                                        } else {
                                            contentModel = 0;
                                        }
                                    }
                                    // A non-empty page turns load-more on and appends its rows
                                    // after any already in list.
                                    if (langModels != null && langModels.size() > 0) {
                                        // 隐藏没有数据的图片
                                        no_data_img.setVisibility(View.INVISIBLE);
                                        if (langModels.size() >= 1) {
                                            mRefreshLayout.setEnableLoadMore(true);
                                        } else {
                                            mRefreshLayout.setEnableLoadMore(false);
                                        }
                                        // 整理数据
                                        list.addAll(langModels);
                                        Log.e("TAG", "更新数据界面！");
                                    } else {
                                        // 没有数据
                                        if (pageindex == 0 && (wztList == null || wztList.size() == 0)) {
                                            no_data_img.setVisibility(View.VISIBLE);
                                        } else {
                                            no_data_img.setVisibility(View.INVISIBLE);
                                        }
                                        isHasMore = false;
                                        mRefreshLayout.setEnableLoadMore(false);
                                    }
                                    adapter.notifyDataSetChanged();
                                    // Scrolling to the top only on a non-empty first page keeps
                                    // the user's place during load-more.
                                    if (pageindex == 0) {
                                        if (langModels != null && langModels.size() > 0) {
                                            //如果是第一页，则滚到顶部
                                            listview.setSelection(0);
                                        }
                                    }
                                    // 当有数据记录时，页码加一
                                    if (langModels != null && langModels.size() > 0) {
                                        // Example: a refresh fetches page 0 with 12 rows and
                                        // pageindex becomes 1; the next load-more asks for page 1
                                        // and appends it. An empty answer leaves pageindex
                                        // unchanged.
                                        pageindex++;
                                    }
                                    CustomApplication.isGettingData = false;
                                }
                            });
                        } else {
                            if (getActivity() == null) {
                                return;
                            }
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // A failed flag stops whichever spinner is running and keeps
                                    // the rows already shown.
                                    if (mRefreshLayout.getState() == RefreshState.Loading) {
                                        mRefreshLayout.finishLoadMore();
                                    } else {
                                        mRefreshLayout.finishRefresh();
                                    }
                                    CustomApplication.isGettingData = false;
                                    CustomApplication.showTip(commonModel, getActivity());
                                }
                            });
                        }
                    }

                    @Override
                    public void onError(String response) {
                        if (getActivity() == null) {
                            return;
                        }
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A network error only stops the spinner and clears isGettingData;
                                // list and pageindex stay unchanged.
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
        thread.start();
    }

    //点击图片
    private void onClickImageView(View view) {
        hintKeyBoard();
        if (list == null) {
            return;
        }
        int size = list.size();
        if (size == 0) {
            return;
        }
        if (getActivity() == null) {
            return;
        }
        // isWatchingImg is an application-wide flag set just below; while it is true, image taps
        // here return early, so a quick double tap opens one preview.
        if (CustomApplication.isWatchingImg) {
            return;
        }
        CustomApplication.isWatchingImg = true;
        // The tag is built in getView as the list index, a comma and 1, e.g. "5,1"; the first part
        // selects list.get(5).
        List<String> imgTags = CommonUtils.stringToArrayList(view.getTag().toString());
        int index = Integer.valueOf(imgTags.get(0));
        LangInfoModel model = list.get(index);
        String imgEnd = model.getImgEnd();
        // The second tag part is a 1-based image number, so "5,1" gives preview position 0.
        int imgNum = Integer.valueOf(imgTags.get(1)) - 1;
        Intent intent = new Intent(getActivity(), SelfImagePreviewActivity.class);
        intent.putExtra("position", imgNum);
        intent.putExtra("isListImg", true);
        // Only the first element that CommonUtils.stringToArrayList yields from getImg() is passed
        // as imgs.
        String imgs = CommonUtils.stringToArrayList(model.getImg()).get(0);
        intent.putExtra("imgs", imgs);
        int[] location = new int[2];
        view.getLocationInWindow(location); //获取在当前窗口内的绝对坐标
        int viewX = location[0];
        int viewY = location[1];
        // The y position is moved up by 20 dp, e.g. 60 px at density 3, before it goes to the
        // preview.
        viewY -= (int) (20 * ScreenUtils.getScreenDensity(CustomApplication.mContext));
        intent.putExtra("viewX", viewX);
        intent.putExtra("viewY", viewY);
        intent.putExtra("imgW", imgW);
        intent.putExtra("imgH", imgH);
        getActivity().startActivity(intent);
        // Passing 0, 0 turns off the default window transition; the preview gets the tapped
        // image's window position and size in viewX, viewY, imgW and imgH.
        getActivity().overridePendingTransition(0, 0);
    }

    //查看用户信息
    private void onClickUser(int position) {
        hintKeyBoard();
        if (getActivity() == null) {
            return;
        }
        if (list == null) {
            return;
        }
        int size = list.size();
        if (size == 0) {
            return;
        }
        // position is the list index from the row's tag; indices past the end are ignored.
        if (position >= list.size()) {
            return;
        }
        LangInfoModel model = list.get(position);
        //进入用户页面
        Intent intent = new Intent(getActivity(), UserLangActivity.class);
        intent.putExtra("userid", model.getUserid());
        // The user screen gets the author's id, type 1 and the nickname as its title.
        intent.putExtra("type", 1);
        intent.putExtra("title", model.getNickname());
        startActivity(intent);
    }

    //关注
    private void onClickCare(int position) {
        hintKeyBoard();
        if (getActivity() == null) {
            return;
        }
        if (list == null) {
            return;
        }
        int size = list.size();
        if (size == 0) {
            return;
        }
        // Following needs a signed-in user; otherwise the login screen opens and nothing changes.
        if (!CommonUtils.isLogin()) {
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            startActivity(intent);
            return;
        }
        LangInfoModel model = list.get(position);
        // Already followed authors are skipped, so addcare.do is sent at most once per cached
        // model.
        if (model.iscare()) {
            return;
        }
        // The row is marked followed and redrawn before the request, which hides its follow button
        // at once.
        model.setIscare(true);
        list.set(position, model);
        adapter.notifyDataSetChanged();


        HashMap<String, String> data = new HashMap<String, String>();
        data.put("token", CustomApplication.loginModel.getToken());
        data.put("authorid", model.getUserid());
        data.put("dataId", model.getLangid());

        // Both callbacks are empty, so the row keeps iscare true whatever the server answers.
        HttpsUtils.miniAppDo(data,"miniapp/langappid/addcare.do", new HttpCallBack() {
            @Override
            public void onSuccess(String json) {
            }

            @Override
            public void onError(String response) {
            }
        });
    }


    private void onClickDetail(int position) {
        hintKeyBoard();
        if (getActivity() == null) {
            return;
        }
        if (list == null) {
            return;
        }
        int size = list.size();
        if (size == 0) {
            return;
        }
        // position is the list index from a row tag or from the item click handler; indices past
        // the end are ignored.
        if (position >= list.size()) {
            return;
        }
        LangInfoModel model = list.get(position);
        //进入详情
        Intent intent = new Intent(getActivity(), LangDetailActivity.class);
        Bundle bundle = new Bundle();
        // The whole LangInfoModel goes to the detail screen as a Serializable under the key model.
        bundle.putSerializable("model", model);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private void onClickShare(int position, View iv_share) {
        hintKeyBoard();
        if (getActivity() == null) {
            return;
        }
        if (list == null) {
            return;
        }
        int size = list.size();
        if (size == 0) {
            return;
        }
        LangInfoModel model = list.get(position);
        //进入详情
        Intent intent = new Intent(getActivity(), LangDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("model", model);
        // Sharing opens the detail screen with share set to true rather than sharing from this
        // list.
        bundle.putBoolean("share", true);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private void onClickCollect(int position) {
        hintKeyBoard();
        if (getActivity() == null) {
            return;
        }
        if (list == null) {
            return;
        }
        int size = list.size();
        if (size == 0) {
            return;
        }
        // Collecting needs a signed-in user; otherwise the login screen opens and nothing changes.
        if (!CommonUtils.isLogin()) {
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            startActivity(intent);
            return;
        }
        LangInfoModel model = list.get(position);
        // A collected entry is un-collected at once: flag cleared, count lowered, row redrawn,
        // then cancleCollect.do is sent, whose result is only logged.
        if (model.iscollect()) {
            //取消收藏
            model.setIscollect(false);
            // The count never drops below zero; a count of 0 stays 0.
            if (model.getCollectcount() > 0) {
                model.setCollectcount(model.getCollectcount() - 1);
            }
            list.set(position, model);
            adapter.notifyDataSetChanged();
            HashMap<String, String> data = new HashMap<String, String>();
            data.put("token", CustomApplication.loginModel.getToken());
            data.put("id", model.getLangid());
            HttpsUtils.miniAppDo(data,"miniapp/langappid/cancleCollect.do", new HttpCallBack() {
                @Override
                public void onSuccess(String json) {
                    Log.e("TAG", "笔芯结果：" + json);
                }

                @Override
                public void onError(String response) {
                }
            });
        } else {
            // Adding goes through AppCommon.showCollection with the langid and "1"; the row
            // changes only after it reports success, and that change is posted to the UI thread.
            AppCommon.showCollection(getActivity(), model.getLangid(), "1", new CollectionCallBack() {
                @Override
                public void onResult(boolean success) {
                    if (success) {
                        if (getActivity() == null) {
                            return;
                        } else {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    model.setIscollect(true);
                                    // Uses the model and position captured when the tap happened,
                                    // so the count rises on the same row even if the callback
                                    // comes later.
                                    model.setCollectcount(model.getCollectcount() + 1);
                                    list.set(position, model);
                                    adapter.notifyDataSetChanged();
                                }
                            });
                        }
                    }
                }
            });
        }
    }

    private void showLove(View view) {
        // The tag holds a list index, so one is added back when the header row is present;
        // subtracting the first visible position then gives the child index, e.g. tag 3 with
        // header is ListView position 4, and with first visible 2 it is child 2.
        int position = (int) view.getTag();
        if (contentModel == 1) {
            // 添加了微纸条
            position = position + 1;
        }
        ListView listView = listview;
        View childView = listview.getChildAt(position - listView.getFirstVisiblePosition());
        Love love = childView.findViewById(R.id.item_layout);
        // The animation is placed at the row's center, using getX and getY, which are relative to
        // the ListView.
        float j_x = childView.getX() + childView.getWidth() / 2;
        float j_y = childView.getY() + childView.getHeight() / 2;
        love.addLoveView(j_x, j_y);
    }

    private void onClickLike(int position) {
        hintKeyBoard();
        if (getActivity() == null) {
            return;
        }
        if (list == null) {
            return;
        }
        int size = list.size();
        if (size == 0) {
            return;
        }
        // Liking needs a signed-in user; otherwise the login screen opens and nothing changes.
        if (!CommonUtils.isLogin()) {
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            startActivity(intent);
            return;
        }
        LangInfoModel model = list.get(position);

        // A liked entry is un-liked: flag cleared, count lowered but never below zero, row
        // redrawn, then canclelike.do is sent and its result only logged.
        if (model.islike()) {
            //取消点赞
            model.setIslike(false);
            if (model.getLikecount() > 0) {
                model.setLikecount(model.getLikecount() - 1);
            }
            list.set(position, model);
            adapter.notifyDataSetChanged();
            HashMap<String, String> data = new HashMap<String, String>();
            data.put("token", CustomApplication.loginModel.getToken());
            data.put("id", model.getLangid());
            HttpsUtils.miniAppDo(data,"miniapp/langappid/canclelike.do", new HttpCallBack() {
                @Override
                public void onSuccess(String json) {
                    Log.e("TAG", "笔芯结果：" + json);
                }

                @Override
                public void onError(String response) {
                }
            });
            return;
        }
        //like
        model.setIslike(true);
        // Liking raises the cached count by one before langcl.do is sent with type "1" and
        // answerid "0"; the callbacks only log or do nothing, so the row stays liked whatever the
        // server answers.
        model.setLikecount(model.getLikecount() + 1);
        list.set(position, model);
        adapter.notifyDataSetChanged();
        HashMap<String, String> data = new HashMap<String, String>();
        data.put("token", CustomApplication.loginModel.getToken());
        data.put("id", model.getLangid());
        data.put("type", "1");
        data.put("answerid", "0");
        HttpsUtils.miniAppDo(data,"miniapp/langappid/langcl.do", new HttpCallBack() {
            @Override
            public void onSuccess(String json) {
                Log.e("TAG", "笔芯结果：" + json);
            }

            @Override
            public void onError(String response) {
            }
        });
    }

    /**
     * 分享到微信
     *
     * @param flag(0:分享到微信朋友圈，1：分享到微信好友)
     */
    private void shareToWX(int flag) {
        WXTextObject textObj = new WXTextObject();
        // mLangInfoModel must be set before this runs; its title is both the text and the
        // description of a plain-text WeChat message.
        textObj.text = mLangInfoModel.getTitle();
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObj;
        msg.description = mLangInfoModel.getTitle();
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("text");
        req.message = msg;
        // flag 0 selects the timeline scene; any other value selects the chat-session scene.
        req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneTimeline
                : SendMessageToWX.Req.WXSceneSession;
        CustomApplication.mWxApi.sendReq(req);
    }

    /**
     * 生成微信请求的 transaction
     *
     * @param type
     * @return
     */
    private String buildTransaction(final String type) {
        // Example: type "text" gives "text" followed by the current millisecond count, and a null
        // type gives the count alone.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type
                + System.currentTimeMillis();
    }

    private void onClickDelete(int position) {
        hintKeyBoard();
        if (getActivity() == null) {
            return;
        }
        if (list == null) {
            return;
        }
        int size = list.size();
        if (size == 0) {
            return;
        }
        // Without map app names there is nothing to offer, so the chooser is not shown.
        if (mapList == null) {
            return;
        }
        if (mapList.size() == 0) {
            return;
        }
        LangInfoModel model = list.get(position);
        ActionSheetDialog builder = new ActionSheetDialog(getActivity()).builder()
                .setTitle("请选择").setCancelable(false)
                .setCanceledOnTouchOutside(true);
        // One sheet item per map app name; every item gets the same handling, which reads the
        // chosen name back through which.
        for (String map : mapList) {
            builder.addSheetItem(map, null,
                    new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            // which is treated as 1-based: 1 maps to mapList.get(0), and 0 or
                            // below does nothing.
                            if (which > 0) {
                                String str = mapList.get(which - 1);
                                // Each of the three known names calls its own NavUtils method with
                                // the entry's city, location text and coordinates; other names do
                                // nothing.
                                if (str.equals("高德地图")) {
                                    NavUtils.gaodeNav(getActivity(), model.getCity(), model.getLocation(),
                                            model.getLatitude() + "", model.getLongtitude() + "");
                                } else if (str.equals("百度地图")) {
                                    NavUtils.baiduNav(getActivity(), model.getCity(),
                                            model.getLocation(), model.getLatitude() + "", model.getLongtitude() + "");
                                } else if (str.equals("腾讯地图")) {
                                    // This route passes start coordinates of 0.0 with a null start
                                    // name; only the destination comes from the entry.
                                    NavUtils.openTencentMap(getActivity(), 0.0, 0.0, null
                                            , model.getLatitude(), model.getLongtitude(), model.getLocation());
                                }
                            }
                        }
                    });
        }
        builder.show();
    }

    /**
     * Lays rows over list, plus one header row at position 0 whenever contentModel is 1.
     * contentModel should change only together with a notifyDataSetChanged, as in getData, so the
     * row count and offsets match.
     */
    private class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Example: 12 entries with the header give 13 rows.
            if (contentModel == 0) {
                // 表示只有数据内容
                return list.size();
            } else {
                //ListView增加一条微纸条数据
                return list.size() + 1;
            }
        }

        @Override
        public Object getItem(int i) {
            // With the header, ListView row i holds list.get(i - 1).
            if (contentModel == 0) {
                // 表示只有数据内容
                return list.get(i);
            } else {
                //ListView增加一条微纸条数据
                return list.get(i - 1);
            }
        }

        @Override
        public boolean isEnabled(int position) {
            return super.isEnabled(position);
        }

        @Override
        public long getItemId(int i) {
            // The id is the ListView position itself.
            return i;
        }

        @Override
        public int getViewTypeCount() {
            // Two view types only when the header row exists, so recycled header and entry rows
            // are kept apart.
            if (contentModel == 0) {
                return 1;
            } else {
                return 2;
            }
        }

        @Override
        public int getItemViewType(int position) {
            // Returns 0 only for the header row at position 0 when contentModel is 1; every other
            // row gets 1.
            if (contentModel == 0) {
                return 1;
            } else {
                if (position == 0) {
                    return 0;
                } else {
                    return 1;
                }
            }
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            int type = getItemViewType(position);
            // 加载一个微纸条进去
            if (type == 0) {
                // A recycled view is reused as the header only if it contains wzt_header_text;
                // otherwise a fresh header layout is inflated.
                if (view == null) {
                    view = View.inflate(getActivity(), R.layout.wzt_header_layout, null);
                } else {
                    TextView textView = view.findViewById(R.id.wzt_header_text);
                    if (textView == null) {
                        view = View.inflate(getActivity(), R.layout.wzt_header_layout, null);
                    }
                }
                // Binding the header fields to this view before updateWZT makes the slot updates
                // land in the row being shown.
                wztLayout(view);
                updateWZT();
                return view;
            }

            // A recycled view is reused as an entry row only if it contains lang_user_header;
            // otherwise a fresh row layout is inflated.
            if (view == null) {
                view = View.inflate(getActivity(), R.layout.banner_lang_item_layout, null);
            }
            ImageView lang_user_header = view.findViewById(R.id.lang_user_header);
            if (lang_user_header == null) {
                view = View.inflate(getActivity(), R.layout.banner_lang_item_layout, null);
            }
            // From here position is the list index; every tag set below holds this index, not the
            // ListView position.
            if (contentModel == 1) {
                position -= 1;
            }
            LangInfoModel model = list.get(position);
            ImageView iv_photo = view.findViewById(R.id.lang_user_header);
            ImageView private_icon = view.findViewById(R.id.private_icon);
            // The private icon shows only when the entry has a non-empty private icon URL, and is
            // drawn circular.
            if (!CommonUtils.isEmpty(model.getPrivateIcon())) {
                private_icon.setVisibility(View.VISIBLE);
                Glide.with(getActivity())
                        .load(model.getPrivateIcon())
                        .transform(new CircleTransform(getActivity())).dontAnimate().into(private_icon);
            } else {
                private_icon.setVisibility(View.GONE);
            }
            ImageView lang_member_icon = view.findViewById(R.id.lang_member_icon);
            // A member icon shows when a URL is present; otherwise it stays INVISIBLE so the
            // header keeps its size.
            if (!CommonUtils.isEmpty(model.getMemberIcon())) {
                lang_member_icon.setVisibility(View.VISIBLE);
                Glide.with(getActivity())
                        .load(model.getMemberIcon())
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE).fitCenter().centerCrop()
                        .into(lang_member_icon);
            } else {
                lang_member_icon.setVisibility(View.INVISIBLE);
            }
            FrameLayout lang_user_header_layout = view.findViewById(R.id.lang_user_header_layout);
            // Both the avatar frame and the nickname open the author's screen through onClickUser
            // with the list index.
            lang_user_header_layout.setTag(position);
            lang_user_header_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickUser((int) v.getTag());
                }
            });
            TextView tv_name = view.findViewById(R.id.lang_user_nickname);
            tv_name.setTag(position);
            tv_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickUser((int) v.getTag());
                }
            });

            TextView tv_tag = (TextView) view.findViewById(R.id.lang_time);

            // 关注按钮
            Button lang_care = view.findViewById(R.id.lang_care);
            lang_care.setTag(position);
            lang_care.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickCare((int) v.getTag());
                }
            });

            ExpandableTextView tv_desctri = view.findViewById(R.id.lang_content);


            // The expandable text reports the index passed to setText below: a tap opens the
            // detail screen, a long press opens AppCommon.showMenu for that entry, and a double
            // tap calls onClickLike.
            tv_desctri.setOnExpandStateChangeListener(new ExpandableTextView.OnExpandStateChangeListener() {
                @Override
                public void onClickContentText(int posi) {
                    onClickDetail(posi);
                }

                @Override
                public void onLongPressContentText(int posi) {
                    if (getActivity() == null) {
                        return;
                    }
                    if (list == null) {
                        return;
                    }
                    int size = list.size();
                    if (size == 0) {
                        return;
                    }
                    // Indices past the end of list are ignored before the menu is built.
                    if (posi >= list.size()) {
                        return;
                    }
                    LangInfoModel model = list.get(posi);
                    boolean isOriginal = model.isOriginal();
                    String title = model.getTitle();
                    String id = model.getLangid();
                    AppCommon.showMenu(getActivity(), title, isOriginal, id, model);
                }

                @Override
                public void onDoubleContentText(int posi) {
                    onClickLike(posi);
                }

                @Override
                public void onExpandStateChanged(TextView textView, boolean isExpanded) {
                }
            });
            // 头像
            Glide.with(getActivity())
                    .load(model.getHeader())
                    .transform(new CircleTransform(getActivity())).dontAnimate().into(iv_photo);


            tv_name.setText(model.getNickname());
            // An empty type name is replaced with 微句 in the cached model itself, so later redraws
            // see it too.
            if (CommonUtils.isEmpty(model.getTypename())) {
                model.setTypename("微句");
            }
            tv_tag.setText(model.getTypename());
            // A non-empty sign is shown before the type name, joined by " · ".
            if (!CommonUtils.isEmpty(model.getSign())) {
                tv_tag.setText(model.getSign() + " · " + model.getTypename());
            }
            // The follow button hides once the author is followed, e.g. right after onClickCare
            // sets iscare.
            if (model.iscare()) {
                lang_care.setVisibility(View.INVISIBLE);
            } else {
                lang_care.setVisibility(View.VISIBLE);
            }

            // Passing position lets the expandable text's callbacks report the list index.
            tv_desctri.setText(model.getTitle(), position);

            RelativeLayout lang_item_layout = view.findViewById(R.id.lang_item_layout);
            lang_item_layout.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());
            tv_name.setTextColor(AppThemeUtils.getInstance().getUserNameColorOfWeiJu());
            // A member icon URL overrides the nickname color with the member color.
            if (!CommonUtils.isEmpty(model.getMemberIcon())) {
                tv_name.setTextColor(AppThemeUtils.getInstance().getMemberNicknameColor());
            }
            tv_desctri.mTvContent.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
            View lang_item_line = view.findViewById(R.id.lang_item_line);
            lang_item_line.setBackgroundColor(AppThemeUtils.getInstance().getBackgroundColor());
            tv_tag.setTextColor(AppThemeUtils.getInstance().getSmallTextColor());

            // 地址信息
            LinearLayout lang_op_layout = view.findViewById(R.id.lang_op_layout);
            // The location button opens the map-app chooser of onClickDelete for this row's entry.
            Button btn_left_op = view.findViewById(R.id.lang_op1);
            btn_left_op.setTag(position);
            btn_left_op.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view1) {
                    onClickDelete((int) view1.getTag());
                }
            });
            // The location row shows only when the entry has a location, as the city and location
            // joined by "  ·  ".
            if (!CommonUtils.isEmpty(model.getLocation())) {
                lang_op_layout.setVisibility(View.VISIBLE);
                btn_left_op.setVisibility(View.VISIBLE);
                btn_left_op.setText(model.getCity() + "  ·  " + model.getLocation());
            } else {
                lang_op_layout.setVisibility(View.GONE);
                btn_left_op.setVisibility(View.GONE);
            }

            // 设置图片
            FrameLayout up_img_layout = view.findViewById(R.id.up_img_layout);
            ImageView up_img_1 = view.findViewById(R.id.up_img_1);
            // The single image and the banner both use the full row width and imgH from
            // calculateImageWidth.
            ViewGroup.LayoutParams params = up_img_1.getLayoutParams();
            params.width = LinearLayout.LayoutParams.MATCH_PARENT;
            params.height = imgH; // 控件的高强制设置
            up_img_1.setLayoutParams(params); // 使设置好的布局参数应用到控件

            BannerView bannerView = view.findViewById(R.id.banner_view);
            ViewGroup.LayoutParams banLp = bannerView.getLayoutParams();
            banLp.width = LinearLayout.LayoutParams.MATCH_PARENT;
            banLp.height = imgH;
            bannerView.setLayoutParams(banLp);
            TextView img_count = view.findViewById(R.id.img_count);

            // Without an image list, no image area, banner or count is shown.
            if (model.getImglist() == null) {
                bannerView.setVisibility(View.GONE);
                up_img_layout.setVisibility(View.GONE);
                img_count.setVisibility(View.GONE);
            } else {
                // More than one image shows a banner, but only on Lollipop and later; older
                // systems fall back to the first image with a count label.
                if (model.getImglist().size() > 1 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    int tagImgPosition;
                    // The banner takes a ListView position, so the header offset removed above is
                    // added back here.
                    if (contentModel == 1) {
                        tagImgPosition = position + 1;
                    } else {
                        tagImgPosition = position;
                    }
                    bannerView.setVisibility(View.VISIBLE);
                    img_count.setVisibility(View.VISIBLE);
                    up_img_layout.setVisibility(View.GONE);
                    bannerView.setDataList(model.getImglist(), listview, tagImgPosition, img_count,
                            getActivity(), imgW, imgH, model.getSmallImg());
                } else {
                    // Example: three images on an older system show the first image with the label
                    // 3张; a single image shows no count.
                    if (model.getImglist().size() > 1) {
                        img_count.setVisibility(View.VISIBLE);
                        img_count.setText(model.getImglist().size() + "张");
                    } else {
                        img_count.setVisibility(View.GONE);
                    }
                    bannerView.setVisibility(View.GONE);
                    up_img_layout.setVisibility(View.VISIBLE);
                    up_img_layout.setClickable(true);
                    // The tag is the list index, a comma and 1, e.g. "5,1", which onClickImageView
                    // parses.
                    up_img_layout.setTag(position + "," + 1);
                    up_img_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view2) {
                            Log.e("TAG", "点击了图片:" + view2.getTag());
                            onClickImageView(view2);
                        }
                    });

                    // The URL is the first image followed by the entry's small-image suffix,
                    // center-cropped with corners rounded by 6.
                    Glide.with(getActivity())
                            .load(model.getImglist().get(0) + CommonUtils.formatString(model.getSmallImg())).dontAnimate()
                            .placeholder(AppThemeUtils.getInstance().getDefaultBitmap())
                            .error(AppThemeUtils.getInstance().getDefaultBitmap())
                            .transform(new CenterCrop(),new GlideRoundTransform(getActivity(), 6)).into(up_img_1);
                }
            }

            ImageView share_img = view.findViewById(R.id.lang_share_img);
            TextView share_text = view.findViewById(R.id.lang_share_text);
            share_text.setTextColor(AppThemeUtils.getInstance().getSmallTextColor());
            // A count of 0 shows the word 分享; any other count goes through
            // CommonUtils.getDisplayCount.
            if (model.getSharecount() == 0) {
                share_text.setText("分享");
            } else {
                share_text.setText(CommonUtils.getDisplayCount(model.getSharecount()));
            }
            ImageView collect_img = view.findViewById(R.id.lang_collect_img);
            TextView collect_text = view.findViewById(R.id.lang_collect_text);
            // A collected entry shows the selected icon with light green text; otherwise the plain
            // icon with the theme's small text color.
            if (model.iscollect()) {
                collect_img.setImageResource(R.drawable.collection_sel);
                collect_text.setTextColor(ContextCompat.getColor(getActivity(), R.color.lightGreenColor));
            } else {
                collect_img.setImageResource(R.drawable.collection);
                collect_text.setTextColor(AppThemeUtils.getInstance().getSmallTextColor());
            }
            if (model.getCollectcount() == 0) {
                collect_text.setText("收藏");
            } else {
                collect_text.setText(CommonUtils.getDisplayCount(model.getCollectcount()));
            }
            ImageView like_img = view.findViewById(R.id.lang_like_img);
            TextView like_text = view.findViewById(R.id.lang_like_text);
            if (model.islike()) {
                like_img.setImageResource(R.drawable.workgroup_img_like_sel);
                like_text.setTextColor(ContextCompat.getColor(getActivity(), R.color.lightGreenColor));
            } else {
                like_img.setImageResource(R.drawable.workgroup_img_like);
                like_text.setTextColor(AppThemeUtils.getInstance().getSmallTextColor());
            }
            // With no likes, types 21 and 30 show 喜欢, type 44 shows 同感, and every other type shows
            // 笔芯; any positive count is shown as a number.
            if (model.getLikecount() == 0) {
                if (model.getType() == 21 || model.getType() == 30) {
                    like_text.setText("喜欢");
                } else if (model.getType() == 44) {
                    like_text.setText("同感");
                } else {
                    like_text.setText("笔芯");
                }
            } else {
                like_text.setText(CommonUtils.getDisplayCount(model.getLikecount()));
            }

            ImageView comment_img = view.findViewById(R.id.lang_share_comment);
            TextView comment_text = view.findViewById(R.id.lang_comment_text);
            comment_text.setTextColor(AppThemeUtils.getInstance().getSmallTextColor());
            // A comment count of 0 shows the word 评论 instead of a number.
            if (model.getCommentcount() == 0) {
                comment_text.setText("评论");
            } else {
                comment_text.setText(CommonUtils.getDisplayCount(model.getCommentcount()));
            }
            RelativeLayout shareLayout = view.findViewById(R.id.lang_share);
            // The four action areas each carry the list index as their tag, read back when tapped.
            shareLayout.setTag(position);
            shareLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickShare((int) view.getTag(), view);
                }
            });
            RelativeLayout collectLayout = view.findViewById(R.id.lang_collect);
            collectLayout.setTag(position);
            collectLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickCollect((int) view.getTag());
                }
            });
            RelativeLayout likeLayout = view.findViewById(R.id.lang_like);
            likeLayout.setTag(position);
            likeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickLike((int) view.getTag());
                }
            });
            // The comment area only opens the detail screen for this entry.
            RelativeLayout commentLayout = view.findViewById(R.id.lang_comment);
            commentLayout.setTag(position);
            commentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickDetail((int) view.getTag());
                }
            });
            return view;
        }
    }
}
