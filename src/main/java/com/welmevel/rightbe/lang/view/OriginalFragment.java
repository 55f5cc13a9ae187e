/*
 * Shows a paged feed of LangInfoModel items in a ListView whose first row is a header strip of up
 * to three WeiShuInfoDetailModel cards, with the fields list and wztList backing the rows. getData
 * runs on a worker thread. On the first page with an empty list it fills both lists from a
 * response string cached in SPManageUtils, then requests the page over HTTP and merges the result
 * on the UI thread, caching page 0 and advancing pageindex. MyAdapter binds each row and sends
 * taps to the onClick* handlers, which open activities or update the model locally and then send
 * like, collect or care requests. A local broadcast receiver, registered in onCreate and removed
 * in onDestroy, reports a share when a share result arrives and mLangInfoModel is set.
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

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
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
import com.welmevel.rightbe.Adv.model.SPManageUtils;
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
 * Inflates its view only once and keeps it in rootView, so list, wztList, adapter and pageindex
 * live as long as the fragment instance, not the view, and a returning tab shows the same rows
 * without reloading.
 */
public class OriginalFragment extends BaseAnalyticsFragment {

    /**
     * Cached root view; later onCreateView calls detach it from its old parent and return it
     * instead of inflating again.
     */
    private View rootView;
    private ListView listview;
    private RelativeLayout discover_lang_layout,search_top;
    /**
     * Items for rows 1..n; row position p maps to list index p - 1 because row 0 is the header
     * strip.
     */
    private List<LangInfoModel> list ;
    /**
     * Header card models; updateWZT draws at most the first three entries and ignores the rest.
     */
    private List<WeiShuInfoDetailModel> wztList;
    /**
     * Next page to request: refresh sets it to 0 and each successful response adds 1, and it also
     * decides whether the cache is read and written.
     */
    private int pageindex = 0;
    /**
     * Page size sent as pageRecord with every feed request.
     */
    private static final int Records = 12;
    private boolean isHasMore = false;
    private MyAdapter adapter = null;
    private AVLoadingIndicatorView avi;
    /**
     * Set by calculateImageWidth; imgH keeps a width-to-height ratio of about 1.7647 (30:17), e.g.
     * imgW 1020 gives imgH 578.
     */
    private int imgW = 0,imgH = 0;  //图片的宽高
    public String userid = null;
    private RefreshLayout mRefreshLayout;
    /**
     * Side of each square header card: screen width minus 40dp, split three ways, e.g. 1080 px at
     * density 3 gives (1080 - 120) / 3 = 320.
     */
    private int wztW = 0;
    public MainActivity mainActivity;
    /**
     * Labels from NavUtils.initNav, shown as action-sheet entries in onClickDelete and matched by
     * text there.
     */
    private List<String> mapList;

    //微纸条
    private LinearLayout wzt_header_layout,wzt_header_title,wzt_listview_item_layout,wzt_layout_1,wzt_layout_2,wzt_layout_3;
    /**
     * Header text views, found again by wztLayout each time the header row is bound, so they
     * always point at the row currently on screen.
     */
    private TextView wzt_header_text,wzt_text1,wzt_text2,wzt_text3,wzt_readcount_1,wzt_readcount_2,wzt_readcount_3,private_text_1,private_text_2,private_text_3;
    private ImageView wzt_img1,wzt_img2,wzt_img3;



    /**
     * Looks up the header row's views into the wzt_* fields and applies theme colors; getView
     * calls it for row 0 right before updateWZT, which depends on these fields being set. It
     * returns early if the view or the header/title views are missing, leaving the fields from the
     * previous bind.
     */
    private void wztLayout(View view) {
        if (view == null) {
            return;
        }
        // A recycled header row is passed back here, so the lookups are repeated on every bind
        // rather than cached once.
        wzt_header_layout = view.findViewById(R.id.wzt_header_layout);

        wzt_header_title = view.findViewById(R.id.wzt_header_title);
        wzt_header_text = view.findViewById(R.id.wzt_header_text);

        if (wzt_header_layout == null || wzt_header_title == null) {
            return;
        }

        // Tapping the title opens the full list screen with dataType 3 and a fixed title extra.
        wzt_header_title.setClickable(true);
        wzt_header_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), WZTListActivity.class);
                intent.putExtra("title", "微纸条");
                intent.putExtra("dataType", 3);
                startActivity(intent);
            }
        });

        wzt_header_text.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());


        wzt_header_layout.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());

        // The row background uses the same main color as the header so the strip reads as one
        // block.
        wzt_listview_item_layout = view.findViewById(R.id.wzt_listview_item_layout);
        wzt_listview_item_layout.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());

        // Each of the three cards has a layout, cover, read count, private label and title, found
        // the same way and kept in numbered fields.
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
     * Fills the three card slots from wztList. With an empty list the whole header is GONE.
     * Otherwise every card is first made INVISIBLE and then one is shown per model, so a card left
     * from an earlier, longer list never keeps stale data. For example, two models show cards 1
     * and 2, and card 3 stays invisible but still takes its space.
     */
    private void updateWZT() {
        // Nothing can be drawn until wztLayout has found the header views.
        if (wzt_header_layout == null) {
            return;
        }

        if (wztList.size() == 0) {
            wzt_header_layout.setVisibility(View.GONE);
        } else {
            wzt_header_layout.setVisibility(View.VISIBLE);

            // Resetting all views first also hides every private label; a label is shown again
            // only for a model whose getVisible is false.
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

            RequestOptions options = new RequestOptions();
            options.error(AppThemeUtils.getInstance().getDefaultImageBg());

            // All covers are drawn with 15 px rounded corners and the theme's default image as
            // placeholder.
            RequestOptions manager = RequestOptions.bitmapTransform(new RoundedCorners(15));
            // Only indices 0, 1 and 2 match a branch; any further models are skipped without
            // error.
            for (int i = 0;i<wztList.size();i++) {
                WeiShuInfoDetailModel model = wztList.get(i);
                Log.e("微纸条", "标题=" + model.getTitle() + "\n");
                // The three branches are identical except for which numbered views they fill.
                if (i == 0) {
                    wzt_layout_1.setVisibility(View.VISIBLE);
                    wzt_img1.setVisibility(View.VISIBLE);
                    wzt_layout_1.setVisibility(View.VISIBLE);
                    wzt_readcount_1.setVisibility(View.VISIBLE);
                    wzt_text1.setVisibility(View.VISIBLE);
                    // The cover is made a wztW by wztW square, and the title gets the same width
                    // so long titles wrap under their own card.
                    ViewGroup.LayoutParams params = wzt_img1.getLayoutParams();
                    params.width = wztW;
                    params.height = wztW;
                    wzt_img1.setLayoutParams(params);

                    params = wzt_text1.getLayoutParams();
                    params.width = wztW;
                    wzt_text1.setLayoutParams(params);

                    Glide.with(this.getActivity()).load(model.getCover())
                            .apply(manager)
                            .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                            .dontAnimate().into(wzt_img1);

                    wzt_text1.setText(model.getTitle());
                    // Read counts go through CommonUtils.getDisplayCount for display formatting.
                    wzt_readcount_1.setText(CommonUtils.getDisplayCount(model.getRealcount()));

                    if (!model.getVisible()) {
                        private_text_1.setVisibility(View.VISIBLE);
                    }

                    // The tag stores the model's index in wztList, which onClickItem reads back to
                    // find the model.
                    wzt_layout_1.setTag(i);
                    wzt_layout_1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            onClickItem(view);
                        }
                    });
                } else if (i == 1) {
                    // Second card, filled from wztList index 1 the same way as the first.
                    wzt_layout_2.setVisibility(View.VISIBLE);
                    wzt_img2.setVisibility(View.VISIBLE);
                    wzt_layout_2.setVisibility(View.VISIBLE);
                    wzt_readcount_2.setVisibility(View.VISIBLE);
                    wzt_text2.setVisibility(View.VISIBLE);
                    ViewGroup.LayoutParams params = wzt_img2.getLayoutParams();
                    params.width = wztW;
                    params.height = wztW;
                    wzt_img2.setLayoutParams(params);

                    params = wzt_text2.getLayoutParams();
                    params.width = wztW;
                    wzt_text2.setLayoutParams(params);

                    Glide.with(this.getActivity()).load(model.getCover())
                            .apply(manager)
                            .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                            .dontAnimate().into(wzt_img2);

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
                    // Third card, filled from wztList index 2; it is the last slot the header has.
                    wzt_layout_3.setVisibility(View.VISIBLE);
                    wzt_img3.setVisibility(View.VISIBLE);
                    wzt_layout_3.setVisibility(View.VISIBLE);
                    wzt_readcount_3.setVisibility(View.VISIBLE);
                    wzt_text3.setVisibility(View.VISIBLE);
                    ViewGroup.LayoutParams params = wzt_img3.getLayoutParams();
                    params.width = wztW;
                    params.height = wztW;
                    wzt_img3.setLayoutParams(params);

                    params = wzt_text3.getLayoutParams();
                    params.width = wztW;
                    wzt_text3.setLayoutParams(params);

                    Glide.with(this.getActivity()).load(model.getCover())
                            .apply(manager)
                            .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                            .dontAnimate().into(wzt_img3);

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
     * Unboxes the Integer tag set in updateWZT and opens that header model through WZTUtils; it
     * relies on wztList not having changed order since the card was bound.
     */
    private void onClickItem(View view) {
        int index = (int) view.getTag();
        WeiShuInfoDetailModel model = wztList.get(index);
        WZTUtils.goToWZT(this.getActivity(), model);
    }



    /**
     * Recomputes image sizes on every call. The first call builds and themes all views, wires
     * refresh and load-more, and starts getData. Later calls only detach the cached rootView from
     * its previous parent, because a view can have only one parent and adding it again would throw
     * IllegalStateException.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Runs before the rootView check so imgW, imgH and wztW match the current screen even when
        // the cached view is reused.
        calculateImageWidth();
        if(rootView == null){
            rootView = inflater.inflate(R.layout.discover_lang_layout,container,false);
            avi = (AVLoadingIndicatorView)rootView.findViewById(R.id.avi);
            // A freshly built view starts from page 0, so the first getData may show cached data.
            pageindex = 0;

            // list and wztList are created together the first time, so other methods can treat a
            // non-null list as meaning wztList exists too.
            if(list == null){
                list = new ArrayList<LangInfoModel>();
                int screenWidth = ScreenUtils.getScreenWidth(getActivity());
                // Same formula as calculateImageWidth, which has already set wztW; repeated here
                // as part of first-time setup.
                wztW = (int)((screenWidth - 40 * ScreenUtils.getScreenDensity(getActivity())) / 3.0f);

                wztList = new ArrayList<>();
            }

            // Labels for a share menu, filled once per fragment instance.
            if (nameList == null) {
                nameList = new ArrayList<String>();
                nameList.add("分享给微信好友");
                nameList.add("分享到微信朋友圈");
                nameList.add("取消");
            }

            listview = (ListView)rootView.findViewById(R.id.lang_listview);
            // Created only once; its constructor reads a dimension through getContext, so it needs
            // the fragment to be attached.
            if(adapter == null){
                adapter = new MyAdapter();
            }

            // Taking focus off the ListView lets tappable child views in each row receive their
            // own clicks.
            listview.setFocusable(false);
            listview.setAdapter(adapter);

            // ListView positions include the header, so position 1 is list index 0. A tap on the
            // header (position 0) gives -1, which the loop raises to 0, so it opens the first
            // item.
            listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    Log.e("TAG","position="+position);

                    // With an empty list only the header row exists, so there is no item to open.
                    if (list == null || list.size() == 0) {
                        return;
                    }

                    int pos = position - 1;
                    while (pos < 0) {
                        pos++;
                    }

                    onClickDetail(pos);
                }
            });

            mRefreshLayout = (RefreshLayout)rootView.findViewById(R.id.refreshLayout);
            // The header can be dragged sideways and the footer stays fixed behind the content
            // while loading.
            mRefreshLayout.setRefreshHeader(new BezierRadarHeader(getActivity()).setEnableHorizontalDrag(true));
            mRefreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()).setSpinnerStyle(SpinnerStyle.FixedBehind));

            mRefreshLayout.setPrimaryColors(AppThemeUtils.getInstance().getRefreshBackgroundColor(), AppThemeUtils.getInstance().getRefreshAccessColor());

            mRefreshLayout.setEnableRefresh(true);//是否启用下拉刷新功能
            mRefreshLayout.setEnableLoadMore(true);//是否启用上拉加载功能
            // Resetting pageindex means a successful refresh clears the list, reloads the header
            // cards and rewrites the cache with page 0.
            mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(RefreshLayout refreshLayout) {
                    pageindex = 0;
                    getData();
                }
            });
            // Load-more keeps pageindex, so the next page is requested and appended because the
            // layout state is Loading.
            mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore(RefreshLayout refreshLayout) {
                    getData();
                }
            });

            // Tapping the search bar opens CircleActivity; the null check skips the tap when the
            // fragment is detached.
            search_top = (RelativeLayout) rootView.findViewById(R.id.search_top);
            search_top.setClickable(true);
            search_top.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if(getActivity() == null){
                        return;
                    }

                    Intent intent = new Intent(getActivity(),CircleActivity.class);
                    startActivity(intent);
                }
            });

            Log.e("TAG","重新加载了发现页面了");

            // Theme colors are applied once here; the divider uses the background color and is
            // 10dp high, which shows as a gap between cards.
            discover_lang_layout = (RelativeLayout)rootView.findViewById(R.id.discover_lang_layout);
            discover_lang_layout.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());
            listview.setBackgroundColor(AppThemeUtils.getInstance().getBackgroundColor());
            listview.setDivider(new ColorDrawable(AppThemeUtils.getInstance().getBackgroundColor()));
            listview.setDividerHeight((int) (10 * ScreenUtils.getScreenDensity(CustomApplication.mContext)));

            search_top.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());
            RelativeLayout searchLayout = (RelativeLayout) rootView.findViewById(R.id.search_shape_layout);
            searchLayout.setBackgroundResource(AppThemeUtils.getInstance().getSearchBackground());

            // mapList is filled before the first load so location taps on the first rows already
            // have choices.
            mapList = NavUtils.initNav();
            getData();
        }else{
            // The cached view may still be attached to the container from the earlier creation.
            ViewGroup parent = (ViewGroup)rootView.getParent();
            if(parent != null){
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    /**
     * A screen rotation or resize changes the screen width, so the image sizes are recalculated;
     * rows bound afterwards use the new values.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        calculateImageWidth();
    }

    /**
     * Derives all three image sizes from the screen width. For example, width 1080, paddingLR 30
     * px and density 3 give imgW 1080 - 60 = 1020, imgH round(1020 / 1.7647059) = 578, and wztW
     * (1080 - 120) / 3 = 320.
     */
    private void calculateImageWidth() {
        int width = ScreenUtils.getScreenWidth(getActivity());
        imgW = width - getResources().getDimensionPixelSize(R.dimen.paddingLR) * 2;
        imgH = Math.round(((float)imgW / 1.7647059f));
        wztW = (int)((width - 40 * ScreenUtils.getScreenDensity(getActivity())) / 3.0f);
    }

    /**
     * The receiver is registered here rather than with the view, so it stays active for the whole
     * fragment lifetime, matching the unregister in onDestroy.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        registerBroadcast();
    }

    @Override
    public void onDestroy() {
        // Unregisters the same receiver instance registered in onCreate so LocalBroadcastManager
        // keeps no reference to the destroyed fragment.
        super.onDestroy();

        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mItemViewListClickReceiver);
    }

    /**
     * Listens for the "WXShareResult" action only; getActivity is already set because onCreate
     * runs after the fragment is attached.
     */
    private void registerBroadcast() {
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(getActivity());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("WXShareResult");
        manager.registerReceiver(mItemViewListClickReceiver, intentFilter);
    }

    /**
     * Posts notifyDataSetChanged to the UI thread, because the adapter must be notified there and
     * the share callback that calls this method may run elsewhere.
     */
    private void update() {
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

    /**
     * Starts an automatic refresh only if the view exists and no items are loaded yet, so calling
     * it again after data is shown does nothing.
     */
    public void getFirstData(boolean second){
        if(getActivity() == null){
            return;
        }
        if(listview != null && list != null && list.size() == 0 && mRefreshLayout != null){
            pageindex = 0;
            // autoRefresh triggers the OnRefreshListener, which resets pageindex and calls getData
            // again.
            mRefreshLayout.autoRefresh();
        }
    }

    /**
     * Does nothing until onCreateView has found the ListView. Network and cache reads run on a new
     * thread, and every change to list, wztList or the refresh layout is posted to the UI thread.
     */
    private void getData(){
        if(listview == null){
            return;
        }

        new Thread(){
            @Override
            public void run() {
                super.run();

                // The cache is read only on a first page with nothing shown, so the cached feed
                // appears at once while the network request follows.
                if (list.size() == 0 && pageindex == 0) {
                    String ret = SPManageUtils.getInstance(CustomApplication.mContext).getSPString("OriginalData", "");
                    if (!CommonUtils.isEmpty(ret)) {
                        // The same cached response string holds both the feed items and the header
                        // cards, parsed separately.
                        final List<LangInfoModel> langList = GsonTools.getUserLangInfoModel(ret);
                        final List<WeiShuInfoDetailModel> wztModels = GsonTools.getWeiShuInfoDetailModelOfHeader(ret);
                        // If the fragment is already detached, the thread ends here and no network
                        // request is sent either.
                        if (getActivity() == null) {
                            return;
                        }

                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Cached header cards replace wztList, and cached items are
                                // appended to the still-empty list.
                                wztList.clear();
                                if (wztModels != null && wztModels.size() > 0) {
                                    wztList.addAll(wztModels);
                                }
                                if (langList != null && langList.size() > 0) {
                                    list.addAll(langList);
                                }

                                adapter.notifyDataSetChanged();
                            }
                        });
                    }
                }

                Log.e("TAG", "重新加载了原创数据");
                // Request body: token, zero-based pageIndex and page size 12, e.g. the third
                // load-more after a refresh sends pageIndex "3" with pageRecord "12".
                HashMap<String, String> dataMap = new HashMap<>();
                dataMap.put("token", CommonUtils.formatString(CustomApplication.loginModel.getToken()));
                dataMap.put("pageIndex", pageindex + "");
                dataMap.put("pageRecord", Records + "");

                HttpsUtils.miniAppDo(dataMap, "miniapp/langappid/original/list.do", new HttpCallBack() {
                    @Override
                    public void onSuccess(final String ret) {
                        Log.e("TAG", "加载了原创数据：" + ret);

                        // A flag of "1" marks success; any other flag only ends the spinner and
                        // shows the server's tip.
                        final CommonModel cModel = GsonTools.getCommonModel(ret);
                        if (cModel.getFlag().equals("1")) {
                            final List<LangInfoModel> zlist = GsonTools.getUserLangInfoModel(ret);

                            if (getActivity() == null) {
                                return;
                            }
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Loading means a load-more, which appends; otherwise this was
                                    // a refresh or the first load, so the list is cleared first,
                                    // which also drops items shown from the cache.
                                    if (mRefreshLayout.getState() == RefreshState.Loading) {
                                        mRefreshLayout.finishLoadMore();
                                    } else {
                                        list.clear();
                                        mRefreshLayout.finishRefresh();
                                    }

                                    if (zlist != null && zlist.size() > 0) {
                                        // Only page 0 is cached, and the header cards are reloaded
                                        // from it; later pages leave wztList alone.
                                        if (pageindex == 0) {
                                            SPManageUtils.getInstance(CustomApplication.mContext).putSPString("OriginalData", ret);

                                            List<WeiShuInfoDetailModel> wztModels = GsonTools.getWeiShuInfoDetailModelOfHeader(ret);
                                            wztList.clear();
                                            if (wztModels != null && wztModels.size() > 0) {
                                                wztList.addAll(wztModels);
                                            }
                                        }
                                        // A page with at least one item keeps load-more on.
                                        if (zlist.size() >= 1) {
                                            mRefreshLayout.setEnableLoadMore(true);
                                        } else {
                                            mRefreshLayout.setEnableLoadMore(false);
                                        }
                                        list.addAll(zlist);
                                    } else {
                                        isHasMore = false;
                                        mRefreshLayout.setEnableLoadMore(false);
                                    }
                                    adapter.notifyDataSetChanged();
                                    if (pageindex == 0) {
                                        // After a first page the list scrolls back to the header.
                                        listview.setSelection(0);
                                    }

                                    // Advances even when the page was empty. For example, a
                                    // refresh requests page 0 and then sets pageindex to 1, so the
                                    // next load-more asks for page 1.
                                    pageindex += 1;
                                }
                            });
                        } else {
                            if (getActivity() == null) {
                                return;
                            }
                            // On a non-success flag, list and pageindex are left as they were, so
                            // the next pull retries the same page.
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (mRefreshLayout.getState() == RefreshState.Loading) {
                                        mRefreshLayout.finishLoadMore();
                                    } else {
                                        mRefreshLayout.finishRefresh();
                                    }

                                    CustomApplication.showTip(cModel, getActivity());
                                }
                            });
                        }
                    }

                    @Override
                    public void onError(String content) {
                        if(getActivity() == null){
                            return;
                        }
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if(mRefreshLayout.getState() == RefreshState.Loading){
                                    mRefreshLayout.finishLoadMore();
                                }else{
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
     * Opens the full-screen preview for a row's single image. The tag has the form "index,n" and
     * is split by CommonUtils.stringToArrayList; n - 1 becomes the preview position. The shared
     * CustomApplication.isWatchingImg flag is set before launching, so further taps are ignored
     * while it stays true.
     */
    private void onClickImageView(View view){
        if(list == null || list.size() == 0){
            return;
        }

        if(getActivity() == null){
            return;
        }

        if (CustomApplication.isWatchingImg) {
            return;
        }

        CustomApplication.isWatchingImg = true;

        // For example, the tag "4,1" picks list index 4 and preview position 0.
        String args = view.getTag().toString();
        List<String> aList = CommonUtils.stringToArrayList(args);
        int index = Integer.valueOf(aList.get(0));

        LangInfoModel model = list.get(index);
        model.getImgEnd();

        final int pos = Integer.valueOf(aList.get(1)) - 1;
        Intent intent = new Intent(getActivity(), SelfImagePreviewActivity.class);
        intent.putExtra("position",pos);
        intent.putExtra("isListImg", true);
        // The imgs extra is the first entry parsed from the model's img string.
        intent.putExtra("imgs",CommonUtils.stringToArrayList(model.getImg()).get(0));
        // The thumbnail's window position is passed with a fixed 20dp subtracted from y, e.g. 60
        // px at density 3, along with imgW and imgH.
        int[] location = new int[2];
        view.getLocationInWindow(location);
        int viewX = location[0];
        int viewY = location[1];

        int statusHeight = (int)(20 * ScreenUtils.getScreenDensity(CustomApplication.mContext));
        viewY -= statusHeight;
        intent.putExtra("viewX", viewX);
        intent.putExtra("viewY", viewY);

        intent.putExtra("imgW", imgW);
        intent.putExtra("imgH", imgH);
        getActivity().startActivity(intent);
        // Passing 0, 0 turns off the default activity transition animation.
        getActivity().overridePendingTransition(0,0);
    }

    /**
     * Opens the author's user page, with a bounds check because the tag holds the index from when
     * the row was bound.
     */
    private void onClickUser(int pos) {
        if (getActivity() == null) {
            return;
        }

        if (list == null || list.size() == 0) {
            return;
        }

        if (pos >= list.size()) {
            return;
        }

        LangInfoModel model = list.get(pos);

        Intent intent = new Intent(getActivity(), UserLangActivity.class);
        intent.putExtra("userid", model.getUserid());
        intent.putExtra("type", 1);
        intent.putExtra("title", model.getNickname());
        startActivity(intent);
    }

    /**
     * Shows an action sheet built from mapList for the item's location. Tapping an entry whose
     * label matches one of three map-app names calls the matching NavUtils method with the item's
     * city, place and coordinates; other labels do nothing.
     */
    private void onClickDelete(int pos){

        if(getActivity() == null){
            return;
        }

        if(list == null || list.size() == 0){
            return;
        }

        // Without navigation choices no sheet is shown.
        if(mapList == null || mapList.size() == 0){
            return;
        }

        final LangInfoModel model = list.get(pos);
        // The back key cannot dismiss the sheet, but a touch outside it can.
        final ActionSheetDialog actionSheetDialog = new ActionSheetDialog(getActivity())
                .builder()
                .setTitle("请选择")
                .setCancelable(false).setCanceledOnTouchOutside(true);
        for(String item:mapList){
            actionSheetDialog.addSheetItem(item, null,
                    new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            // which is treated as 1-based, mapping to mapList index which - 1, and
                            // 0 is ignored.
                            if(which > 0){
                                String name = mapList.get(which - 1);
                                if(name.equals("高德地图")){
                                    NavUtils.gaodeNav(getActivity(),model.getCity(),model.getLocation(),"" + model.getLatitude(),"" + model.getLongtitude());
                                }else if(name.equals("百度地图")){
                                    NavUtils.baiduNav(getActivity(),model.getCity(),model.getLocation(),"" + model.getLatitude(),"" + model.getLongtitude());
                                }else if(name.equals("腾讯地图")){
                                    NavUtils.openTencentMap(getActivity(),0,0,null,model.getLatitude(),model.getLongtitude(),model.getLocation());
                                }
                            }
                        }
                    });
        }
        actionSheetDialog.show();
    }

    /**
     * Marks the author as followed. A login is required; an item already marked returns early, so
     * repeated taps send one request. The flag is set locally before the request and the response
     * is ignored, so the row stays marked even if the call fails.
     */
    private void onClickCare(int pos){
        if(getActivity() == null){
            return;
        }

        if(list == null || list.size() == 0){
            return;
        }

        // Logged-out users are sent to the login screen and nothing changes.
        if(CommonUtils.isLogin() == false){
            startActivity(new Intent(getActivity(), LoginActivity.class));
            return;
        }

        LangInfoModel model = list.get(pos);
        if(model.iscare() == true){
            return;
        }
        model.setIscare(true);
        // set puts back the same object; notifyDataSetChanged then hides the care button on
        // redraw.
        list.set(pos,model);

        adapter.notifyDataSetChanged();
        HashMap<String,String> map = new HashMap<String, String>();
        map.put("token", CustomApplication.loginModel.getToken());
        map.put("authorid",model.getUserid());
        map.put("dataId",model.getLangid());
        HttpsUtils.miniAppDo(map, "miniapp/langappid/addcare.do", new HttpCallBack() {
            @Override
            public void onSuccess(final String ret) {
            }

            @Override
            public void onError(String content) {
            }
        });
    }

    /**
     * Opens the detail screen with the whole model as a Serializable extra; used by row taps, the
     * comment button and text taps.
     */
    private void onClickDetail(final int pos){

        if (getActivity() == null) {
            return;
        }

        if (list == null || list.size() == 0) {
            return;
        }

        if (pos >= list.size()) {
            return;
        }

        LangInfoModel model = list.get(pos);
        Intent intent = new Intent(getActivity(), LangDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("model", model);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Opens the same detail screen as onClickDetail but adds share=true to the extras.
     */
    private void onClickShare(int pos, View view) {
        if(getActivity() == null){
            return;
        }

        if(list == null || list.size() == 0){
            return;
        }

        LangInfoModel model = list.get(pos);

        Intent intent = new Intent(getActivity(), LangDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("model", model);
        bundle.putBoolean("share", true);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Toggles the collected state. If the item is already collected, it is cleared locally at
     * once, the count drops by one but not below 0, and a cancel request is sent with its result
     * only logged. Otherwise AppCommon.showCollection handles the add, and the model changes only
     * if it reports success.
     */
    private void onClickCollect(final int pos){

        if(getActivity() == null){
            return;
        }

        if(list == null || list.size() == 0){
            return;
        }

        if (CommonUtils.isLogin() == false) {
            startActivity(new Intent(getActivity(), LoginActivity.class));
            return;
        }

        final LangInfoModel model = list.get(pos);
        if (model.iscollect() == true) {
            model.setIscollect(false);
            if (model.getCollectcount() > 0) {
                model.setCollectcount(model.getCollectcount() - 1);
            }
            list.set(pos,model);

            adapter.notifyDataSetChanged();

            HashMap<String,String> map = new HashMap<>();
            map.put("token", CustomApplication.loginModel.getToken());
            map.put("id", model.getLangid());
            HttpsUtils.miniAppDo(map, "miniapp/langappid/cancleCollect.do", new HttpCallBack() {
                @Override
                public void onSuccess(final String ret) {
                    Log.e("TAG", "笔芯结果：" + ret);
                }

                @Override
                public void onError(String content) {
                }
            });
            return;
        }

        AppCommon.showCollection(getActivity(), model.getLangid(), "1", new CollectionCallBack() {
            @Override
            public void onResult(boolean isSuccess) {
                if (isSuccess) {
                    if (getActivity() == null) {
                        return;
                    }

                    // The success callback may come off the UI thread, so the model and adapter
                    // are updated on the UI thread.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            model.setIscollect(true);
                            // For example, a count of 7 becomes 8 after a successful collect.
                            model.setCollectcount(model.getCollectcount() + 1);
                            list.set(pos,model);

                            adapter.notifyDataSetChanged();
                        }
                    });
                }
            }
        });
    }

    /**
     * Toggles like on the row's model. Both directions update the model and redraw before the
     * request, and the response is only logged. For example, an unliked item with 5 likes shows 6
     * after a tap, and tapping again shows 5; the count never goes below 0.
     */
    private void onClickLike(final int pos){

        if(getActivity() == null){
            return;
        }

        if(list == null || list.size() == 0){
            return;
        }

        if (CommonUtils.isLogin() == false) {
            startActivity(new Intent(getActivity(), LoginActivity.class));
            return;
        }

        final LangInfoModel model = list.get(pos);

        if (model.islike() == true) {
            model.setIslike(false);
            if (model.getLikecount() > 0) {
                model.setLikecount(model.getLikecount() - 1);
            }
            list.set(pos,model);

            adapter.notifyDataSetChanged();
            HashMap<String,String> map = new HashMap<>();
            map.put("token", CustomApplication.loginModel.getToken());
            map.put("id", model.getLangid());
            HttpsUtils.miniAppDo(map, "miniapp/langappid/canclelike.do", new HttpCallBack() {
                @Override
                public void onSuccess(final String ret) {
                    Log.e("TAG", "笔芯结果：" + ret);
                }

                @Override
                public void onError(String content) {
                }
            });
        } else {
            // A new like is sent to a separate endpoint with type "1" and answerid "0" in addition
            // to the token and id.
            model.setIslike(true);
            model.setLikecount(model.getLikecount() + 1);
            list.set(pos,model);

            adapter.notifyDataSetChanged();
            HashMap<String,String> map = new HashMap<>();
            map.put("token", CustomApplication.loginModel.getToken());
            map.put("id", model.getLangid());
            map.put("type", "1");
            map.put("answerid", "0");
            HttpsUtils.miniAppDo(map, "miniapp/langappid/langcl.do", new HttpCallBack() {
                @Override
                public void onSuccess(final String ret) {
                    Log.e("TAG", "笔芯结果：" + ret);
                }

                @Override
                public void onError(String content) {
                }
            });
        }
    }

    /**
     * Row 0 is the header strip and rows 1..n are list items. Two view types keep ListView from
     * handing a header view to an item row or the reverse.
     */
    private class MyAdapter extends BaseAdapter{

        private int roundCorner = 0;

        public MyAdapter(){
            roundCorner = getContext().getResources().getDimensionPixelSize(R.dimen.image_round_corner);
        }

        @Override
        public int getCount() {
            // The extra row is the header, so an empty list still yields one row.
            return list.size() + 1;
        }

        @Override
        public Object getItem(int position) {
            // Maps a row position to list index position - 1, so it only has meaning for positions
            // 1 and above.
            return list.get(position - 1);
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
        public int getViewTypeCount() {
            return 2;
        }

        /**
         * Position 0 is type 0 (header); every other position is type 1 (item).
         */
        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return 0;
            }
            return 1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // The header view is inflated once and reused; wztLayout and updateWZT rebind it to
            // the current wztList on every call.
            int type = getItemViewType(position);
            if (type == 0) {
                View view = convertView;
                if (view == null) {
                    view = View.inflate(getActivity(), R.layout.wzt_header_layout, null);
                }

                wztLayout(view);
                updateWZT();
                return view;
            } else {
                View view = convertView;
                // Same position-to-index mapping as getItem, clamped at 0.
                int index = position - 1;
                if (index < 0) {
                    index = 0;
                }
                LangInfoModel model = list.get(index);

                if(view == null){
                    view = View.inflate(getActivity(), R.layout.banner_lang_item_layout,null);
                }

                ImageView lang_user_header = (ImageView) view.findViewById(R.id.lang_user_header);
                // A recycled header row has no item views, so inflate a fresh item layout
                if (lang_user_header == null) {
                    view = View.inflate(getActivity(), R.layout.banner_lang_item_layout,null);
                }

                // Looked up again because the view may have just been replaced.
                lang_user_header = (ImageView) view.findViewById(R.id.lang_user_header);
                ImageView privateIcon = view.findViewById(R.id.private_icon);
                // The private icon is drawn circular and shown only when the model has an icon
                // URL.
                if (!CommonUtils.isEmpty(model.getPrivateIcon())) {
                    privateIcon.setVisibility(View.VISIBLE);

                    Glide.with(getActivity()).load(model.getPrivateIcon())
                            .transform(new CircleTransform(getActivity()))
                            .dontAnimate().into(privateIcon);
                } else {
                    privateIcon.setVisibility(View.GONE);
                }

                ImageView lang_member_icon = view.findViewById(R.id.lang_member_icon);
                if (!CommonUtils.isEmpty(model.getMemberIcon())) {
                    lang_member_icon.setVisibility(View.VISIBLE);
                    Glide.with(getActivity()).load(model.getMemberIcon())
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                            .fitCenter()
                            .centerCrop()
                            .into(lang_member_icon);
                } else {
                    // INVISIBLE rather than GONE keeps the icon's space, so nickname placement
                    // does not change between members and others.
                    lang_member_icon.setVisibility(View.INVISIBLE);
                }

                FrameLayout user_header_layout = (FrameLayout) view.findViewById(R.id.lang_user_header_layout);
                // Listeners read the index from the tag, not from a captured variable, so a
                // recycled view always acts on the item it currently shows.
                user_header_layout.setTag(index);
                user_header_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int pos = (int) view.getTag();
                        onClickUser(pos);
                    }
                });

                TextView nickname_text = (TextView) view.findViewById(R.id.lang_user_nickname);
                nickname_text.setTag(index);
                nickname_text.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int pos = (int) view.getTag();
                        onClickUser(pos);
                    }
                });

                TextView lang_time = (TextView) view.findViewById(R.id.lang_time);
                Button care = (Button) view.findViewById(R.id.lang_care);

                care.setTag(index);
                care.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onClickCare((int) v.getTag());
                    }
                });
                ExpandableTextView contentText = (ExpandableTextView) view.findViewById(R.id.lang_content);
                // The pos these callbacks receive is the index passed to contentText.setText
                // below: a tap opens the detail, a long press opens AppCommon.showMenu after
                // bounds checks, and a double tap toggles like.
                contentText.setOnExpandStateChangeListener(new ExpandableTextView.OnExpandStateChangeListener() {
                    @Override
                    public void onClickContentText(int pos) {
                        onClickDetail(pos);
                    }

                    @Override
                    public void onLongPressContentText(int pos) {
                        if(getActivity() == null){
                            return;
                        }
                        if(list == null || list.size() == 0){
                            return;
                        }

                        if(pos >= list.size()){
                            return;
                        }

                        LangInfoModel model = list.get(pos);
                        AppCommon.showMenu(getActivity(),model.getTitle(),model.isOriginal(),model.getLangid(),model);
                    }

                    @Override
                    public void onExpandStateChanged(TextView textView, boolean isExpanded) {

                    }

                    @Override
                    public void onDoubleContentText(int pos) {
                        onClickLike(pos);
                    }
                });
                Glide.with(getActivity()).load(model.getHeader())
                        .transform(new CircleTransform(getActivity()))
                        .dontAnimate().into(lang_user_header);
                nickname_text.setText(model.getNickname());
                // The default type name is written into the model itself, so it stays on the list
                // item after this bind.
                if (CommonUtils.isEmpty(model.getTypename())) {
                    model.setTypename("微句");
                }

                lang_time.setText(model.getTime());
                if (!CommonUtils.isEmpty(model.getTypename())) {

                    // With a sign the line reads "sign · typename", e.g. "A · B"; without one it
                    // shows the type name alone.
                    if (!CommonUtils.isEmpty(model.getSign())) {
                        lang_time.setText(model.getSign() + " · " + model.getTypename());
                    } else {
                        lang_time.setText(model.getTypename());
                    }
                }
                // Once the author is followed the button is hidden but keeps its space.
                if (model.iscare()) {
                    care.setVisibility(View.INVISIBLE);
                } else {
                    care.setVisibility(View.VISIBLE);
                }
                contentText.setText(model.getTitle(), index);

                RelativeLayout lang_item_layout = (RelativeLayout)view.findViewById(R.id.lang_item_layout);

                lang_item_layout.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());
                nickname_text.setTextColor(AppThemeUtils.getInstance().getUserNameColorOfWeiJu());
                // Members' nicknames use a separate color, applied after the normal color.
                if(!CommonUtils.isEmpty(model.getMemberIcon())){
                    nickname_text.setTextColor(AppThemeUtils.getInstance().getMemberNicknameColor());
                }
                contentText.mTvContent.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
                view.findViewById(R.id.lang_item_line).setBackgroundColor(AppThemeUtils.getInstance().getBackgroundColor());

                lang_time.setTextColor(AppThemeUtils.getInstance().getSmallTextColor());

                // The location button is shown only when the model has a location, with the text
                // "city  ·  location".
                LinearLayout lang_op_layout = (LinearLayout) view.findViewById(R.id.lang_op_layout);
                Button op1 = (Button) view.findViewById(R.id.lang_op1);
                op1.setTag(index);
                op1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onClickDelete((int) v.getTag());
                    }
                });
                if (CommonUtils.isEmpty(model.getLocation())) {
                    lang_op_layout.setVisibility(View.GONE);
                    op1.setVisibility(View.GONE);
                } else {
                    lang_op_layout.setVisibility(View.VISIBLE);
                    op1.setVisibility(View.VISIBLE);

                    op1.setText(model.getCity() + "  ·  " + model.getLocation());
                }

                FrameLayout layout1 = (FrameLayout) view.findViewById(R.id.up_img_layout);
                ImageView img1 = (ImageView) view.findViewById(R.id.up_img_1);
                // Both image views are sized to full width by imgH, so single images and banners
                // take the same height.
                ViewGroup.LayoutParams params = img1.getLayoutParams();
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                params.height = imgH;
                img1.setLayoutParams(params);

                BannerView viewBanner = view.findViewById(R.id.banner_view);
                params = viewBanner.getLayoutParams();
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                params.height = imgH;
                viewBanner.setLayoutParams(params);

                TextView numText = view.findViewById(R.id.img_count);


                // Three image cases: no image list hides every image view; more than one image on
                // API 21 or later uses the banner, which gets the row position index + 1 and the
                // count view; otherwise the first image is shown as a thumbnail, with a count
                // label only when there are several.
                if (model.getImglist() == null) {
                    viewBanner.setVisibility(View.GONE);
                    layout1.setVisibility(View.GONE);
                    numText.setVisibility(View.GONE);
                } else if (model.getImglist().size() > 1 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    viewBanner.setVisibility(View.VISIBLE);
                    numText.setVisibility(View.VISIBLE);
                    layout1.setVisibility(View.GONE);
                    // The banner also gets the ListView, the image size and the small-image
                    // suffix.
                    viewBanner.setDataList(model.getImglist(), listview, index + 1, numText, getActivity(), imgW, imgH, model.getSmallImg());
                } else {
                    if (model.getImglist().size() > 1) {
                        numText.setVisibility(View.VISIBLE);
                        numText.setText(model.getImglist().size() + "张");
                    } else {
                        numText.setVisibility(View.GONE);
                    }

                    viewBanner.setVisibility(View.GONE);
                    layout1.setVisibility(View.VISIBLE);


                    layout1.setClickable(true); //设置可以点击
                    // The "index,1" tag is parsed in onClickImageView, where the 1 becomes preview
                    // position 0.
                    layout1.setTag(index + "," + 1);
                    layout1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Log.e("TAG", "点击了图片:" + view.getTag());
                            onClickImageView(view);
                        }
                    });

                    // The URL is the first image plus the model's small-image suffix; formatString
                    // is applied to the suffix before joining.
                    Glide.with(getActivity()).load(model.getImglist().get(0) + CommonUtils.formatString(model.getSmallImg()))
                            .dontAnimate()
                            .placeholder(AppThemeUtils.getInstance().getDefaultBitmap())
                            .error(AppThemeUtils.getInstance().getDefaultBitmap())
                            .transform(new CenterCrop(), new GlideRoundTransform(getActivity(), 6)).into(img1);
                }

                ImageView shareImg = (ImageView) view.findViewById(R.id.lang_share_img);
                TextView shareText = (TextView) view.findViewById(R.id.lang_share_text);
                shareText.setTextColor(AppThemeUtils.getInstance().getSmallTextColor());
                // A count of 0 shows a label in place of a number, and the collect, like and
                // comment counts follow the same rule.
                shareText.setText(model.getSharecount() == 0 ? "分享" : CommonUtils.getDisplayCount(model.getSharecount()));

                ImageView collectImg = (ImageView) view.findViewById(R.id.lang_collect_img);
                TextView collectText = (TextView) view.findViewById(R.id.lang_collect_text);
                // Collected and liked states swap the icon and use a fixed accent color for the
                // count text.
                if (model.iscollect()) {
                    collectImg.setImageResource(R.drawable.collection_sel);
                    collectText.setTextColor(ContextCompat.getColor(getActivity(), R.color.lightGreenColor));
                } else {
                    collectImg.setImageResource(R.drawable.collection);
                    collectText.setTextColor(AppThemeUtils.getInstance().getSmallTextColor());
                }

                collectText.setText(model.getCollectcount() == 0 ? "收藏" : CommonUtils.getDisplayCount(model.getCollectcount()));

                ImageView likeImg = (ImageView) view.findViewById(R.id.lang_like_img);
                TextView likeText = (TextView) view.findViewById(R.id.lang_like_text);

                if (model.islike()) {
                    likeImg.setImageResource(R.drawable.workgroup_img_like_sel);
                    likeText.setTextColor(ContextCompat.getColor(getActivity(), R.color.lightGreenColor));
                } else {
                    likeImg.setImageResource(R.drawable.workgroup_img_like);
                    likeText.setTextColor(AppThemeUtils.getInstance().getSmallTextColor());
                }

                // With no likes, the label depends on getType: 21 and 30 share one label, 44 has
                // its own, and every other type uses a third.
                if (model.getLikecount() == 0) {
                    if (model.getType() == 21 || model.getType() == 30) {
                        likeText.setText("喜欢");
                    } else {
                        if (model.getType() == 44) {
                            likeText.setText("同感");
                        } else {
                            likeText.setText("笔芯");
                        }
                    }
                } else {
                    likeText.setText(CommonUtils.getDisplayCount(model.getLikecount()));
                }

                ImageView commentImg = (ImageView) view.findViewById(R.id.lang_share_comment);
                TextView commentText = (TextView) view.findViewById(R.id.lang_comment_text);
                commentText.setTextColor(AppThemeUtils.getInstance().getSmallTextColor());
                commentText.setText(model.getCommentcount() == 0 ? "评论" : CommonUtils.getDisplayCount(model.getCommentcount()));

                // Share, collect, like and comment areas each carry the row index in their tag,
                // read back when tapped.
                RelativeLayout shareLayout = (RelativeLayout) view.findViewById(R.id.lang_share);
                shareLayout.setTag(index);
                shareLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onClickShare((int) v.getTag(), v);
                    }
                });

                RelativeLayout collectLayout = (RelativeLayout) view.findViewById(R.id.lang_collect);
                collectLayout.setTag(index);
                collectLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onClickCollect((int) v.getTag());
                    }
                });

                RelativeLayout likeLayout = (RelativeLayout) view.findViewById(R.id.lang_like);
                likeLayout.setTag(index);
                likeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onClickLike((int) v.getTag());
                    }
                });

                // The comment area opens the same detail screen as a tap on the row.
                RelativeLayout commentLayout = (RelativeLayout) view.findViewById(R.id.lang_comment);
                commentLayout.setTag(index);
                commentLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onClickDetail((int) v.getTag());
                    }
                });

                return view;
            }
        }
    }

    /**
     * On a "WXShareResult" broadcast with mLangInfoModel set, sends a share report for that item.
     * A "1" flag raises its share count by one, puts it back at the position list.indexOf finds
     * and redraws through update; any other flag shows the server's tip. The loading indicator is
     * hidden in both the success and error callbacks.
     */
    BroadcastReceiver mItemViewListClickReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            System.out.println("OK");
            if (intent.getAction().equals("WXShareResult") && mLangInfoModel != null) {

                HashMap<String, String> dataMap = new HashMap<>();
                dataMap.put("token", CustomApplication.loginModel.getToken());
                dataMap.put("id", mLangInfoModel.getLangid());
                HttpsUtils.miniAppDo(dataMap, "miniapp/langappid/sharelanginfo.do", new HttpCallBack() {
                    @Override
                    public void onSuccess(String ret) {
                        avi.hide();
                        CommonModel cModel = GsonTools.getCommonModel(ret);
                        if (cModel.getFlag().equals("1")) {

                            mLangInfoModel.setSharecount(mLangInfoModel.getSharecount() + 1);
                            // indexOf matches by equals, so the entry is found only if the list
                            // still holds a matching model.
                            int index = list.indexOf(mLangInfoModel);
                            list.set(index, mLangInfoModel);

                            update();
                        } else {
                            CustomApplication.showTip(cModel, getActivity());
                        }
                    }

                    @Override
                    public void onError(String content) {
                        avi.hide();
                    }
                });
            }
        }
    };

    /**
     * Labels for the share menu, filled in onCreateView.
     */
    private List<String> nameList;
    private PublishSelectPicPopupWindow menuWindow;
    /**
     * Item targeted by the share flow; read by shareToWX and by the share-result receiver.
     */
    private LangInfoModel mLangInfoModel;

    /**
     * Dismisses the popup first, then picks the share target by button id: the first button calls
     * shareToWX(1) and the second calls shareToWX(0); other ids do nothing.
     */
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // 隐藏弹出窗口
            menuWindow.dismiss();
            switch (v.getId()) {
                case R.id.first_button://分享到好友
                    shareToWX(1);
                    break;
                case R.id.second_button://分享到朋友圈
                    shareToWX(0);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Builds a text-only share request from mLangInfoModel's title, used as both text and
     * description. shareType 0 targets the timeline scene and any other value the session scene;
     * the request is sent through CustomApplication.mWxApi.
     */
    private void shareToWX(int shareType) {
        WXTextObject textObject = new WXTextObject();
        textObject.text = mLangInfoModel.getTitle();

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObject;
        msg.description = mLangInfoModel.getTitle();

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("text");
        req.message = msg;
        req.scene = (shareType == 0) ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;

        CustomApplication.mWxApi.sendReq(req);
    }

    /**
     * Builds a transaction id from the prefix plus the current time in milliseconds, e.g. "text"
     * followed by the millis; a null prefix gives the millis alone.
     */
    private String buildTransaction(String s) {
        return s == null ? String.valueOf(System.currentTimeMillis()) : s + System.currentTimeMillis();
    }
}
