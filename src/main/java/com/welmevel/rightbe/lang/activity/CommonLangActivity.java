/*
 * Shows a paged, pull-to-refresh list of short text posts (LangInfoModel) from the getlanglist
 * endpoint, for the mode passed as the Intent's "type" extra, which also picks the title and tip
 * text. getData runs on a worker thread. It may first fill the list from a cached first-page
 * response in SPManageUtils storage, then posts the server result to the UI thread. There, the
 * refresh layout's state and pageindex decide whether rows are replaced or appended. The shared
 * list mixes posts with native ad objects, which MyAdapter renders by runtime type and by
 * AdManagerUtil's AdChannel. Each row control stores its position as a view tag and routes the tap
 * to an onClick* handler. The care, like and collect handlers change the model in the list and
 * notify the adapter.
 */
package com.welmevel.rightbe.lang.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationNativeManager;
import com.qq.e.ads.nativ.NativeExpressADView;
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
import com.welmevel.rightbe.ad.viewmodel.AdManagerUtil;
import com.welmevel.rightbe.common.AppCommon;
import com.welmevel.rightbe.common.AppThemeUtils;
import com.welmevel.rightbe.common.CircleTransform;
import com.welmevel.rightbe.common.CollectionCallBack;
import com.welmevel.rightbe.common.CommonUtils;
import com.welmevel.rightbe.common.GlideRoundTransform;
import com.welmevel.rightbe.common.GsonTools;
import com.welmevel.rightbe.common.ImageBanner.BannerView;
import com.welmevel.rightbe.common.LangReadRecordUtil;
import com.welmevel.rightbe.common.NavUtils;
import com.welmevel.rightbe.common.ScreenUtils;
import com.welmevel.rightbe.common.TextUtil.DisplayUtils;
import com.welmevel.rightbe.common.TopBarView;
import com.welmevel.rightbe.common.activity.AppBaseActivity;
import com.welmevel.rightbe.common.customview.ActionSheetDialog;
import com.welmevel.rightbe.common.expandabletextview.ExpandableTextView;
import com.welmevel.rightbe.gsonmodel.CommonModel;
import com.welmevel.rightbe.gsonmodel.LangInfoModel;
import com.welmevel.rightbe.gsonmodel.SignDataModel;
import com.welmevel.rightbe.https.HttpCallBack;
import com.welmevel.rightbe.https.HttpsUtils;
import com.welmevel.rightbe.imageviewer.ViewData;
import com.welmevel.rightbe.imageviewer.widget.ImageViewer;
import com.welmevel.rightbe.login.LoginActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * desc:原创金句&每日推荐
 */
public class CommonLangActivity extends AppBaseActivity implements TopBarView.onTitleBarClickListener {

    /**
     * Drives both pull-to-refresh and load-more. Its state is what getData's callbacks read:
     * Loading means the response is appended, any other state means the list is replaced.
     */
    private RefreshLayout mRefreshLayout;

    private TopBarView topbar;
    /**
     * Mode from the "type" extra, defaulting to 0. It is sent as the request's type parameter and
     * selects the title, the tip keys and the cache keys; 12, 13 and 100 are handled specially.
     */
    private int type;
    private String title;


    private AVLoadingIndicatorView avi;
    public ImageViewer imagePreivew;
    private ListView listview;
    private MyAdapter adapter;
    /**
     * Items shown by MyAdapter, in display order. It holds LangInfoModel posts plus at most one ad
     * object per successful page of more than five posts. Handlers that cast an entry to
     * LangInfoModel expect the position to hold a post.
     */
    private ArrayList<Object> list;
    /**
     * Zero-based index of the next page to request. Pull-to-refresh resets it to 0, and each
     * successful response with flag "1" increments it.
     */
    private int pageindex = 0;
    /**
     * Only ever set to false, when a successful response carries no posts.
     */
    private boolean isHasMore = false;
    /**
     * Page size sent as pagerecords on every list request.
     */
    private static final int Records = 12;
    /**
     * Set from the tapped post's getImgEnd in onClickImageView.
     */
    private String mSamllImg = "";


    /**
     * Banner under the top bar. Its text is a per-type default, replaced by a tip stored from an
     * earlier first-page response when one exists.
     */
    private TextView tip;

    /**
     * 列表中图片最大可占用宽度
     */
    private int imgW = 0;

    /**
     * 列表中图片最大高度
     */
    private int imgH = 0;
    List<ViewData> mViewDatas = new ArrayList<>();
    List<Object> mImageList = new ArrayList<>();

    /**
     * 屏幕宽度
     */
    private int screenWidth = 0;

    /**
     * Read from the "model" extra. When present, onCreate opens its detail page at once with
     * latestComment set, and long-press menus receive it through AppCommon.showMenu.
     */
    private LangInfoModel langInfoModel = null;//通知传递的金句将在最新评论中显示

    /**
     * Navigation app names from NavUtils.initNav, used as the action sheet items in onClickDelete.
     * A null or empty list makes that handler return without showing anything.
     */
    private List<String> mapList;

    /**
     * 计算图片宽度＝屏幕宽度-左右边距，高度＝宽度/1.7647059
     */
    private void calculateImageWidth() {
        // Example: on a 1080 px wide screen where paddingLR resolves to 45 px, imgW = 1080 - 90 =
        // 990 and imgH = round(990 / 1.7647059) = 561.
        screenWidth = ScreenUtils.getScreenWidth(CommonLangActivity.this);
        imgW = screenWidth-getResources().getDimensionPixelSize(R.dimen.paddingLR) * 2;
        imgH = Math.round(imgW / 1.7647059f);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Screen width can change with the new configuration, so both sizes are recomputed.
        // getView sets the image and banner height from imgH on every bind, so rows pick up the
        // new value when they are next drawn.
        calculateImageWidth();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Computed before the content view exists so that imgW and imgH are ready for the first
        // getView call.
        calculateImageWidth();
        setContentView(R.layout.activity_common_lang);

        imagePreivew = findViewById(R.id.imagePreivew);
        avi = findViewById(R.id.avi);
        // Read before the top bar and the list are set up because the title, the tip, the right
        // button and the request all depend on it.
        type = getIntent().getIntExtra("type", 0);
        title = getIntent().getStringExtra("title");

        topbar = findViewById(R.id.topbar);
        topbar.getRightView().setVisibility(View.GONE);
        topbar.getRightTextView().setVisibility(View.VISIBLE);

        // Converts 14sp to pixels and back to sp, then multiplies by the app's font scale. A scale
        // of 1.2 therefore gives roughly 16.8sp for the right-hand label.
        float textSize = CustomApplication.getFontScale() * DisplayUtils.px2sp(this, DisplayUtils.sp2px(this, 14));
        topbar.getRightTextView().setTextSize(textSize);
        topbar.getRightTextView().setText("小目标");
        topbar.getRightTextView().setClickable(true);
        topbar.getRightTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guests are sent to the login screen and nothing else happens on this tap.
                if(!CommonUtils.isLogin()){
                    Intent intent=new Intent(CommonLangActivity.this, LoginActivity.class);
                    startActivity(intent);
                    return;
                }

                // A logged-in user with the whiteKey flag gets another instance of this activity
                // in mode 100 instead of the goal screen.
                if(CommonUtils.isLogin() && SPManageUtils.getInstance(CustomApplication.mContext).getSPBoolean("whiteKey", false)){
                    Intent intent=new Intent(CommonLangActivity.this, CommonLangActivity.class);
                    intent.putExtra("type", 100);
                    startActivity(intent);

                    return;
                }

                // The last sign time is stored per user under "UserSignTime" plus the uid, as a
                // millisecond timestamp string.
                String UserSignTime=SPManageUtils.getInstance(CustomApplication.mContext).getSPString("UserSignTime"+ CommonUtils.formatString(CustomApplication.loginModel.getUid()), "");
                boolean signFlag=false;//是否已经跳转
                // Only a sign time that falls on today allows the cached SignData to be shown.
                // Otherwise the code falls through to the plain goal-setting screen below.
                if(!CommonUtils.isEmpty(UserSignTime) && CommonUtils.isToday(Long.valueOf(UserSignTime))) {
                    String signData=SPManageUtils.getInstance(CustomApplication.mContext).getSPString("SignData", "");
                    // Cached sign data that parses is passed to SignGoalActivity as a Serializable
                    // "model". If it parses to null, signFlag stays false and the plain screen
                    // opens instead.
                    if(!CommonUtils.isEmpty(signData)){
                        SignDataModel signDataModel=GsonTools.getSignDataModel(signData);
                        if(signDataModel!=null){
                            signFlag=true;

                            //跳转展示
                            Intent intent=new Intent(CommonLangActivity.this, SignGoalActivity.class);
                            Bundle bundle=new Bundle();
                            bundle.putSerializable("model", signDataModel);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    }else{
                        Intent intent = new Intent(CommonLangActivity.this, SignGoalActivity.class);
                        startActivity(intent);
                        signFlag=true;
                    }

                }

                //跳转设置目标页面
                if(!signFlag){
                    Intent intent = new Intent(CommonLangActivity.this, SignGoalActivity.class);
                    startActivity(intent);
                }

            }
        });


        // Routes the top bar's back and right callbacks to onBackClick and onRightClick.
        topbar.setClickListener(this);

        topbar.getTitleView().setText(title);
        topbar.getTitleView().setClickable(true);
        topbar.getTitleView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the title jumps back to the first row, but only when there is something
                // to scroll to.
                if (list != null && list.size() > 0) {
                    listview.setSelection(0);
                }
            }
        });

        // Each new instance starts from the first page. getData reads pageindex == 0 to decide
        // whether to try the cache.
        pageindex = 0;
        if (list == null) {
            list = new ArrayList<>();

            calculateImageWidth();
        }

        listview = findViewById(R.id.lang_listview);

        adapter = new MyAdapter();
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The position is the adapter position. A LangInfoModel entry opens its detail
                // page; an ad entry is ignored by onClickDetail.
                Log.e("TAG", "position=" + position);
                int index = position;
                if (list == null || list.size() == 0) {
                    return;
                }
                // Raises a negative position to 0 before opening details.
                while (index < 0) {
                    index++;
                }

                onClickDetail(index);
            }
        });

        listview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {
                // i is the first visible position and i1 the number of visible rows. Each
                // non-empty window is passed to LangReadRecordUtil so that the posts shown on
                // screen are recorded.
                if (i1 > 0) {
                    LangReadRecordUtil.getInstance().addDataFromObjListView(list, i, i1);
                }
            }
        });

        mRefreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        // The header allows horizontal drag. The footer uses the FixedBehind spinner style, so it
        // sits behind the list while loading more.
        mRefreshLayout.setRefreshHeader(new BezierRadarHeader(this).setEnableHorizontalDrag(true));
        mRefreshLayout.setRefreshFooter(new ClassicsFooter(this).setSpinnerStyle(SpinnerStyle.FixedBehind));
        mRefreshLayout.setPrimaryColors(AppThemeUtils.getInstance().getRefreshBackgroundColor(), AppThemeUtils.getInstance().getRefreshAccessColor());

        mRefreshLayout.setEnableRefresh(true);
        mRefreshLayout.setEnableLoadMore(true);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                //下拉刷新
                pageindex = 0;
                getData();
            }
        });

        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                //上拉加载
                getData();
            }
        });

        listview.setBackgroundColor(AppThemeUtils.getInstance().getBackgroundColor());
        listview.setDivider(new ColorDrawable(AppThemeUtils.getInstance().getBackgroundColor()));
        // Ten density-independent pixels of background-colored gap between rows; at density 3.0
        // this is 30 px.
        listview.setDividerHeight((int) (ScreenUtils.getScreenDensity(CustomApplication.mContext) * 10));

        ((RelativeLayout) findViewById(R.id.best_lang_layout)).setBackgroundColor(AppThemeUtils.getInstance().getBackgroundColor());

        tip = findViewById(R.id.tip);
        tip.setBackgroundColor(AppThemeUtils.getInstance().getBackgroundColor());
        tip.setTextColor(AppThemeUtils.getInstance().getSmallTextColor());

        // Types 12 and 13 read their own stored tip key; the same keys are written by getData on a
        // successful first page.
        if (type == 12) {
            //原创金句
            topbar.getTitleView().setText("原创金句");
            tip.setText("温馨提示：每天22:02更新");

            String tipMessage = SPManageUtils.getInstance(CustomApplication.mContext).getSPString("OriginalBestLangTipKey", "");
            // A non-empty stored tip overrides the default text set just above.
            if (!CommonUtils.isEmpty(tipMessage)) {
                tip.setText(tipMessage);
            }

        } else if (type == 13) {
            //每日推荐
            topbar.getTitleView().setText("每日推荐");
            tip.setText("温馨提示：每天5:02更新");

            String tipMessage = SPManageUtils.getInstance(CustomApplication.mContext).getSPString("DailyRecommendLangTipKey", "");
            if (!CommonUtils.isEmpty(tipMessage)) {
                tip.setText(tipMessage);
            }
        }else if(type==100){
            //最新评论微句
            topbar.getTitleView().setText("最新评论微句");
            tip.setText("温馨提示：按照用户的评论时间，返回带有最新评论的微句");

            // In mode 100 the goal button is hidden, so this screen cannot open another mode-100
            // instance of itself from here.
            topbar.getRightTextView().setVisibility(View.GONE);
        }

        // Loaded once here. Only the navigation sheet reads it later.
        mapList=NavUtils.initNav();

        // Loading starts before the "model" extra is handled, so the list fills behind the detail
        // page that may open next.
        getData();

        // When the launching Intent carries a post, its detail page opens on top of this list with
        // latestComment set to true.
        langInfoModel=(LangInfoModel) getIntent().getSerializableExtra("model");
        if(langInfoModel!=null){
            Intent intent=new Intent(CommonLangActivity.this, LangDetailActivity.class);

            Bundle bundle1=new Bundle();
            bundle1.putSerializable("model", langInfoModel);

            intent.putExtras(bundle1);
            intent.putExtra("latestComment", true);
            startActivity(intent);
        }

    }

    @Override
    public void onBackClick() {
        finish();
    }

    @Override
    public void onRightClick() {

    }

    /**
     * Binds list entries to rows. Ad entries return the ad's own view, and LangInfoModel entries
     * use banner_lang_item_layout. Recycled views can come from either kind, so each branch checks
     * the recycled view for its own child ids and inflates a fresh layout when they are absent.
     */
    private class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int i) {
            return list.get(i);
        }

        @Override
        public boolean isEnabled(int position) {
            return super.isEnabled(position);
        }

        @Override
        public long getItemId(int id) {
            // The row id is simply the position.
            return id;
        }


        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            // Dispatches on the runtime type of the entry. Ads are handled first and return early,
            // so everything after the ad block works with a LangInfoModel.
            Object obj = list.get(i);

            LangInfoModel model = null;

            if (obj instanceof LangInfoModel) {
                model = (LangInfoModel) obj;

            }else {
                // Channel 3 entries are NativeExpressADView objects hosted inside an
                // express_ad_container.
                if(AdManagerUtil.getInstance().AdChannel == 3){
                    ViewGroup container;
                    if (view == null) {
                        view = View.inflate(CommonLangActivity.this, R.layout.item_express_ad, null);
                    }
                    container = view.findViewById(R.id.express_ad_container);
                    // A recycled post row has no express_ad_container, so a new ad layout is
                    // inflated instead of reusing it.
                    if (container == null) {
                        view = View.inflate(CommonLangActivity.this, R.layout.item_express_ad, null);
                        container = view.findViewById(R.id.express_ad_container);
                    }
                    NativeExpressADView ad = (NativeExpressADView) obj;
                    // If this container already holds this exact ad, the view is returned as is,
                    // which avoids detaching and rendering it again on every bind.
                    if (container.getChildCount() > 0 && container.getChildAt(0) == ad) {
                        return view;
                    }
                    // 保证ExpressContainer只有一个广告，如果有其他广告，移除
                    if (container.getChildCount() > 0) {
                        // A recycled container may still hold a different ad; clearing it keeps
                        // exactly one ad per container.
                        container.removeAllViews();
                    }
                    // An Android view can have only one parent, so the ad is detached from any
                    // earlier container before addView; otherwise addView throws.
                    if (ad.getParent() != null) {
                        ((ViewGroup) ad.getParent()).removeView(ad);
                    }
                    container.addView(ad);
                    ad.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
                    ad.render();
                    return view;
                }
                // Channel 2 entries are TTFeedAd objects, shown through their own ad view with no
                // wrapper layout.
                if(AdManagerUtil.getInstance().AdChannel == 2){
                    TTFeedAd ad = (TTFeedAd) obj;
                    ad.setDislikeCallback(CommonLangActivity.this, new TTAdDislike.DislikeInteractionCallback() {
                        @Override
                        public void onSelected(int position, String s, boolean b) {
                            // When the user dismisses the ad through the dislike dialog, the ad is
                            // removed from the list and the rows are rebound, so later positions
                            // shift up by one.
                            if(list !=null && list.contains(ad)){
                                list.remove(ad);
                                adapter.notifyDataSetChanged();
                            }
                        }

                        @Override
                        public void onCancel() {

                        }
                        @Override
                        public void onShow() {

                        }
                    });
                    ad.getAdView().setBackgroundColor(Color.parseColor("#FFFFFFFF"));
                    MediationNativeManager manager = ad.getMediationManager();
                    // Both branches return the ad's own view, whether or not the mediation manager
                    // reports an express ad.
                    if (manager != null && manager.isExpress()) {
                        return ad.getAdView();
                    }
                    return ad.getAdView();
                }
            }

            // Post rows reuse convertView only when it is a post layout.
            if (view == null) {
                view = View.inflate(CommonLangActivity.this, R.layout.banner_lang_item_layout, null);
            }
            ImageView header = (ImageView) view.findViewById(R.id.lang_user_header);
            // A recycled ad view has no lang_user_header, so the post layout is inflated again.
            if (header == null) {
                view = View.inflate(CommonLangActivity.this, R.layout.banner_lang_item_layout, null);
                header = (ImageView) view.findViewById(R.id.lang_user_header);
            }

            ImageView private_icon=view.findViewById(R.id.private_icon);
            // The private icon is shown, loaded as a circle, only when the post has an icon URL;
            // otherwise the view is removed from the layout.
            if(!CommonUtils.isEmpty(model.getPrivateIcon())){
                private_icon.setVisibility(View.VISIBLE);
                try {
                    Glide.with(CommonLangActivity.this)
                            .load(model.getPrivateIcon())
                            .transform(new CircleTransform(CommonLangActivity.this))
                            .dontAnimate()
                            .into(private_icon);
                } catch (Exception e) {
                    LangPublishActivity.uploadError("每日推荐加载图片报错：" + e.getLocalizedMessage());
                }
            }else{
                private_icon.setVisibility(View.GONE);
            }

            ImageView collectionMemberIcon=view.findViewById(R.id.lang_member_icon);
            // The member badge is hidden with INVISIBLE rather than GONE, so it keeps its space
            // and the row layout does not shift between members and others.
            if(!CommonUtils.isEmpty(model.getMemberIcon()) ){
                collectionMemberIcon.setVisibility(View.VISIBLE);
                try {
                    Glide.with(CommonLangActivity.this)
                            .load(model.getMemberIcon())
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                            .fitCenter()
                            .centerCrop()
                            .into(collectionMemberIcon);
                } catch (Exception e) {
                    LangPublishActivity.uploadError("每日推荐加载图片报错：" + e.getLocalizedMessage());
                }
            }else{
                collectionMemberIcon.setVisibility(View.INVISIBLE);
            }

            FrameLayout headerLayout = (FrameLayout) view.findViewById(R.id.lang_user_header_layout);
            // The row position is stored as a tag because the same listener objects outlive
            // recycling. Each click reads the tag back through toString and Integer.valueOf to
            // find the post.
            headerLayout.setTag(i);
            headerLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int index = Integer.valueOf(view.getTag().toString()).intValue();
                    onClickUser(index);
                }
            });

            TextView nickname = (TextView) view.findViewById(R.id.lang_user_nickname);
            nickname.setTag(i);
            nickname.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int index = Integer.valueOf(view.getTag().toString()).intValue();
                    onClickUser(index);
                }
            });

            TextView time = (TextView) view.findViewById(R.id.lang_time);

            Button care = (Button) view.findViewById(R.id.lang_care);
            care.setTag(i);
            care.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int index = Integer.valueOf(view.getTag().toString()).intValue();
                    onClickCare(index);
                }
            });

            ExpandableTextView content = (ExpandableTextView) view.findViewById(R.id.lang_content);
            // The callbacks receive the position handed to content.setText below. Double tap
            // toggles like, long press opens the menu, and a single tap opens the detail page.
            content.setOnExpandStateChangeListener(new ExpandableTextView.OnExpandStateChangeListener() {
                @Override
                public void onDoubleContentText(int i) {
                    onClickLike(i);
                }

                @Override
                public void onLongPressContentText(int i) {
                    //长按弹出菜单
                    if (CommonLangActivity.this == null) {
                        return;
                    }
                    if (list == null || list.size() == 0) {
                        return;
                    }

                    // The list can shrink between binding and a long press, for example after an
                    // ad is dismissed, so a stale index is ignored.
                    if (i >= list.size()) {
                        //防止越界
                        return;
                    }

                    LangInfoModel model = (LangInfoModel) list.get(i);
                    AppCommon.showMenu(CommonLangActivity.this,model.getTitle(),model.isOriginal(), model.getLangid(),langInfoModel);

                }

                @Override
                public void onExpandStateChanged(TextView textView, boolean isExpanded) {

                }

                @Override
                public void onClickContentText(int i) {
                    onClickDetail(i);
                }
            });

            try {
                Glide.with(CommonLangActivity.this)
                        .load(model.getHeader())
                        .transform(new CircleTransform(CommonLangActivity.this))
                        .dontAnimate()
                        .into(header);
            } catch (Exception e) {
                LangPublishActivity.uploadError("每日推荐加载图片报错：" + e.getLocalizedMessage());
            }
            nickname.setText(model.getNickname());
            // An empty type name is written back into the model as "微句", so the model keeps the
            // default after this bind.
            if (CommonUtils.isEmpty(model.getTypename())) {
                model.setTypename("微句");//微句
            }
            time.setText(model.getTime());
            // Because the type name is non-empty at this point, the label becomes "sign ·
            // typename" when the post has a sign, and the type name alone otherwise.
            if (!CommonUtils.isEmpty(model.getTypename())) {

                if (!CommonUtils.isEmpty(model.getSign())) {
                    time.setText(model.getSign() + " · " + model.getTypename());//微句
                } else {
                    time.setText(model.getTypename());//微句
                }
            }

            // INVISIBLE keeps the follow button's space for users already followed, so rows line
            // up whether or not the button shows.
            if (model.iscare()) {
                care.setVisibility(View.INVISIBLE);
            } else {
                care.setVisibility(View.VISIBLE);
            }
            content.setText(model.getTitle(),i);

            RelativeLayout item = (RelativeLayout) view.findViewById(R.id.lang_item_layout);
            item.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());

            nickname.setTextColor(AppThemeUtils.getInstance().getUserNameColorOfWeiJu());
            // Members' nicknames use the member color, which replaces the default set just above.
            if(!CommonUtils.isEmpty(model.getMemberIcon())){
                nickname.setTextColor(AppThemeUtils.getInstance().getMemberNicknameColor());
            }

            content.mTvContent.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
            (view.findViewById(R.id.lang_item_line)).setBackgroundColor(AppThemeUtils.getInstance().getBackgroundColor());
            time.setTextColor(AppThemeUtils.getInstance().getSmallTextColor());

            LinearLayout op_layout = (LinearLayout) view.findViewById(R.id.lang_op_layout);
            Button op1 = (Button) view.findViewById(R.id.lang_op1);

            // op1 shows "city · location". Its tap goes to onClickDelete, which offers navigation
            // to that place.
            op1.setTag(i);
            op1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int index = Integer.valueOf(view.getTag().toString()).intValue();
                    onClickDelete(index);
                }
            });

            // The location row exists only for posts with a non-empty location; otherwise the
            // whole op layout is removed.
            if (!CommonUtils.isEmpty(model.getLocation())) {
                op_layout.setVisibility(View.VISIBLE);
                op1.setVisibility(View.VISIBLE);
                op1.setText(model.getCity() + "  ·  " + model.getLocation());
            } else {
                op_layout.setVisibility(View.GONE);
                op1.setVisibility(View.GONE);
            }

            FrameLayout img_layout = (FrameLayout) view.findViewById(R.id.up_img_layout);
            ImageView img1 = (ImageView) view.findViewById(R.id.up_img_1);
            // The single image and the banner both get the full row width and a height of imgH,
            // set again on each bind so that recycled rows match the current sizes.
            ViewGroup.LayoutParams params = img1.getLayoutParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = imgH;
            img1.setLayoutParams(params);

            BannerView banner_view = (BannerView) view.findViewById(R.id.banner_view);

            ViewGroup.LayoutParams banner_params = banner_view.getLayoutParams();
            banner_params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            banner_params.height = imgH;
            banner_view.setLayoutParams(banner_params);

            TextView img_count = (TextView) view.findViewById(R.id.img_count);

            // A null image list hides the whole image area. Otherwise the post shows either the
            // swipeable banner or one image.
            if (model.getImglist() == null) {
                //隐藏图片区域
                banner_view.setVisibility(View.GONE);
                img_layout.setVisibility(View.GONE);
                img_count.setVisibility(View.GONE);
            } else {
                // More than one image on Lollipop or newer uses the banner, which keeps its own
                // page counter in img_count.
                if (model.getImglist().size() > 1 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    //用banner显示
                    banner_view.setVisibility(View.VISIBLE);
                    img_count.setVisibility(View.VISIBLE);

                    img_layout.setVisibility(View.GONE);


                    banner_view.setDataList(model.getImglist(), listview, i, img_count, CommonLangActivity.this, imgW, imgH,model.getSmallImg());
                } else {

                    // Reached for a single image, or for several images on older devices. The
                    // count label such as "3张" appears only in the several-images case.
                    if (model.getImglist().size() > 1) {
                        img_count.setVisibility(View.VISIBLE);
                        img_count.setText(model.getImglist().size() + "张");
                    } else {
                        img_count.setVisibility(View.GONE);
                    }

                    //普通图片显示
                    banner_view.setVisibility(View.GONE);

                    img_layout.setVisibility(View.VISIBLE);
                    img_layout.setClickable(true);
                    // The tag "position,1" tells onClickImageView which post was tapped and that
                    // the first image (1-based) was chosen.
                    img_layout.setTag(i + "," + 1);
                    img_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Log.e("TAG", "点击了图片:" + view.getTag());
                            onClickImageView(view);
                        }
                    });

                    try {
                        Glide.with(CommonLangActivity.this)
                                .load(model.getImglist().get(0)+CommonUtils.formatString(model.getSmallImg()))
                                .dontAnimate()
                                .placeholder(AppThemeUtils.getInstance().getDefaultBitmap())
                                .error(AppThemeUtils.getInstance().getDefaultBitmap())
                                .transform(new CenterCrop(), new GlideRoundTransform(CommonLangActivity.this, 6))
                                .into(img1);

                    } catch (Exception e) {
                        LangPublishActivity.uploadError("每日推荐加载图片报错：" + e.getLocalizedMessage());
                    }
                }
            }

            ImageView share_img = (ImageView) view.findViewById(R.id.lang_share_img);
            TextView share_text = (TextView) view.findViewById(R.id.lang_share_text);
            share_text.setTextColor(AppThemeUtils.getInstance().getSmallTextColor());
            // Zero shares show the word "分享"; any other count is formatted by getDisplayCount.
            share_text.setText(model.getSharecount() == 0 ? "分享" : CommonUtils.getDisplayCount(model.getSharecount()));
            ImageView collect_img = (ImageView) view.findViewById(R.id.lang_collect_img);
            TextView collect_text = (TextView) view.findViewById(R.id.lang_collect_text);
            // Collected posts use the selected icon and the light-green text color.
            if (model.iscollect()) {
                collect_img.setImageResource(R.drawable.collection_sel);
                collect_text.setTextColor(ContextCompat.getColor(CommonLangActivity.this, R.color.lightGreenColor));
            } else {
                collect_img.setImageResource(R.drawable.collection);
                collect_text.setTextColor(AppThemeUtils.getInstance().getSmallTextColor());
            }
            collect_text.setText(model.getCollectcount() == 0 ? "收藏" : CommonUtils.getDisplayCount(model.getCollectcount()));

            ImageView like_img = (ImageView) view.findViewById(R.id.lang_like_img);
            TextView like_text = (TextView) view.findViewById(R.id.lang_like_text);
            if (model.islike()) {
                like_img.setImageResource(R.drawable.workgroup_img_like_sel);
                like_text.setTextColor(ContextCompat.getColor(CommonLangActivity.this, R.color.lightGreenColor));
            } else {
                like_img.setImageResource(R.drawable.workgroup_img_like);
                like_text.setTextColor(AppThemeUtils.getInstance().getSmallTextColor());
            }
            // With zero likes, the label word depends on the post type: "喜欢" for 21 and 30, "同感"
            // for 44, "笔芯" for any other type.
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

            ImageView comment_img = (ImageView) view.findViewById(R.id.lang_share_comment);
            TextView comment_text = (TextView) view.findViewById(R.id.lang_comment_text);
            comment_text.setTextColor(AppThemeUtils.getInstance().getSmallTextColor());
            comment_text.setText(model.getCommentcount() == 0 ? "评论" : CommonUtils.getDisplayCount(model.getCommentcount()));

            RelativeLayout share = (RelativeLayout) view.findViewById(R.id.lang_share);
            share.setTag(i);
            share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int index = Integer.valueOf(view.getTag().toString()).intValue();
                    onClickShare(index, view);
                }
            });

            RelativeLayout collect = (RelativeLayout) view.findViewById(R.id.lang_collect);
            collect.setTag(i);
            collect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int index = Integer.valueOf(view.getTag().toString()).intValue();
                    onClickCollect(index);
                }
            });

            RelativeLayout like = (RelativeLayout) view.findViewById(R.id.lang_like);
            like.setTag(i);
            like.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int index = Integer.valueOf(view.getTag().toString()).intValue();
                    onClickLike(index);
                }
            });

            RelativeLayout comment = (RelativeLayout) view.findViewById(R.id.lang_comment);
            comment.setTag(i);
            comment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int index = Integer.valueOf(view.getTag().toString()).intValue();
                    // The comment button opens the same detail page as tapping the row.
                    onClickDetail(index);
                }
            });


            return view;
        }
    }

    /**
     * desc:获取列表
     */
    private void getData() {
        // The cache read and the request setup run on a new thread. Every change to list, the
        // adapter and the refresh layout is posted back with runOnUiThread.
        new Thread() {
            @Override
            public void run() {
                super.run();

                // The cache is used only for an empty list on the first page, that is, the first
                // load of this screen.
                if (list.size() == 0 && pageindex == 0) {
                    //从本地加载微句
                    String key = "OriginalBestLangIDKey";
                    if (type == 13) {
                        key = "DailyRecommendLangIDKey";
                    }
                    String LangInfo = SPManageUtils.getInstance(CustomApplication.mContext).getSPString(key, "");
                    if (!CommonUtils.isEmpty(LangInfo)) {
                        final List<LangInfoModel> langs = GsonTools.getUserLangInfoModel(LangInfo);

                        // Cached posts are shown at once. When the network response arrives, the
                        // list is not in the Loading state, so the cached rows are cleared and
                        // replaced.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (langs != null && langs.size() > 0) {
                                    list.clear();

                                    list.addAll(langs);
                                }

                                adapter.notifyDataSetChanged();
                            }
                        });

                    }
                }

                // Token, mode, zero-based page index and page size form the list request. A
                // logged-out user sends the token as formatted by CommonUtils.formatString.
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("token", CommonUtils.formatString(CustomApplication.loginModel.getToken()));
                map.put("type", "" + type);
                map.put("pageindex", "" + pageindex);
                map.put("pagerecords", "" + Records);

                HttpsUtils.miniAppDo(map, "miniapp/langappid/getlanglist.do", new HttpCallBack() {
                    @Override
                    public void onSuccess(final String result) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                avi.hide();
                                // Loading means a load-more is in progress, so the new page is
                                // appended. In any other state the response replaces the list and
                                // ends the pull-to-refresh animation.
                                if (mRefreshLayout.getState() == RefreshState.Loading) {
                                    mRefreshLayout.finishLoadMore();
                                } else {

                                    list.clear();
                                    mRefreshLayout.finishRefresh();
                                }

                                CommonModel model = GsonTools.getCommonModel(result);
                                // Flag "1" is treated as success. Any other flag leaves pageindex
                                // unchanged and shows the server's message through showTip.
                                if (model.getFlag().equals("1")) {
                                    //解析成功
                                    final List<LangInfoModel> langs = GsonTools.getUserLangInfoModel(result);
                                    if (langs != null && langs.size() > 0) {
                                        if (langs.size() >= 1) {
                                            mRefreshLayout.setEnableLoadMore(true);
                                        } else {
                                            mRefreshLayout.setEnableLoadMore(false);
                                        }

                                        list.addAll(langs);

                                        //获取广告
                                        if(langs.size() > 5){
                                            if (AdManagerUtil.getInstance().AdChannel == 3) {
                                                //广点通原生模板广告
                                                NativeExpressADView ad = AdManagerUtil.getInstance().getNativeExpressADView();
                                                if (ad != null) {
                                                    if(pageindex == 0) {
                                                        list.add(2, ad);
                                                    }else{
                                                        // Example: 12 items already shown plus 12 new posts
                                                        // makes 24, so the ad goes to index 24 - 12 + 2 =
                                                        // 14, the third row of the new page.
                                                        list.add(list.size()-langs.size()+2, ad);
                                                    }
                                                }
                                            }else if (AdManagerUtil.getInstance().AdChannel == 2){
                                                //穿山甲信息流广告
                                                TTFeedAd ad = AdManagerUtil.getInstance().getTTFeedAd();
                                                if (ad != null) {
                                                    if(pageindex == 0) {
                                                        list.add(2, ad);
                                                    }else{
                                                        list.add(list.size()-langs.size()+2, ad);
                                                    }
                                                }
                                            }
                                        }

                                    } else {
                                        // An empty page turns off load-more; it stays off until a
                                        // later non-empty page enables it again.
                                        isHasMore = false;
                                        mRefreshLayout.setEnableLoadMore(false);
                                    }
                                    adapter.notifyDataSetChanged();

                                    // Only the first page is cached, and only for types 12 and 13,
                                    // as the raw response string that the cache path above parses
                                    // again.
                                    if (pageindex == 0) {
                                        if (langs != null && langs.size() > 0) {
                                            //缓存第一页数据
                                            if (type == 12) {
                                                SPManageUtils.getInstance(CustomApplication.mContext).putSPString("OriginalBestLangIDKey", result);
                                            } else if (type == 13) {
                                                SPManageUtils.getInstance(CustomApplication.mContext).putSPString("DailyRecommendLangIDKey", result);
                                            }
                                        }

                                        // A non-empty tip in a first-page response is stored for
                                        // the next launch's tip banner.
                                        String tip = GsonTools.getTip(result);
                                        if (!CommonUtils.isEmpty(tip)) {

                                            if (type == 12) {
                                                SPManageUtils.getInstance(CustomApplication.mContext).putSPString("OriginalBestLangTipKey", tip);
                                            } else if (type == 13) {
                                                SPManageUtils.getInstance(CustomApplication.mContext).putSPString("DailyRecommendLangTipKey", tip);
                                            }
                                        }

                                        // After a first page loads, the list jumps to the top, so
                                        // a refresh always shows the newest rows.
                                        listview.setSelection(0);

                                    }

                                    // Advanced only after success, so a failed load-more retries
                                    // the same page next time.
                                    pageindex++;
                                } else {
                                    // The list may already have been cleared above for a
                                    // non-loading response, so the adapter is notified before the
                                    // message is shown.
                                    adapter.notifyDataSetChanged();
                                    CustomApplication.showTip(model, CommonLangActivity.this);
                                    return;
                                }
                            }
                        });
                    }

                    @Override
                    public void onError(String error) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // On failure a load-more keeps the rows already shown. A refresh
                                // or initial load clears the list, cached rows included.
                                if (mRefreshLayout.getState() == RefreshState.Loading) {
                                    mRefreshLayout.finishLoadMore();
                                } else {

                                    list.clear();
                                    adapter.notifyDataSetChanged();
                                    mRefreshLayout.finishRefresh();

                                }
                                avi.hide();
                                return;
                            }
                        });
                    }
                });
            }
        }.start();
    }

    /**
     * desc:点击图片
     */
    private void onClickImageView(View view) {
        // Splits the tag "position,imageNumber" into its two parts; for example, "4,1" means post
        // 4, image 1.
        List<String> strings = CommonUtils.stringToArrayList(view.getTag().toString());
        LangInfoModel model = (LangInfoModel) list.get(Integer.valueOf(strings.get(0)).intValue());
        mSamllImg=model.getImgEnd();

        // Converts the 1-based image number from the tag to the 0-based index the preview expects,
        // so 1 becomes 0.
        int indexOfClickedImg = Integer.valueOf(strings.get(1)).intValue() - 1;//点击的是哪张图片

        // The app-wide isWatchingImg flag is set before launching, so repeated taps while it is
        // true return without opening a second preview.
        if (CustomApplication.isWatchingImg) {
            return;
        }
        CustomApplication.isWatchingImg = true;

        Intent intent = new Intent(CommonLangActivity.this, SelfImagePreviewActivity.class);
        intent.putExtra("position", indexOfClickedImg);
        intent.putExtra("isListImg", true);
        intent.putExtra("imgs", model.getImg());

        //传递图片在窗口中的位置
        int[] locations = new int[2];
        view.getLocationInWindow(locations);
        int x = locations[0];
        // The window position is passed so that the preview can start from the thumbnail. y is
        // moved up by 20 dp, for example 60 px at density 3.0.
        int y = locations[1] - (int) (ScreenUtils.getScreenDensity(CustomApplication.mContext) * 20);

        intent.putExtra("viewX", x);
        intent.putExtra("viewY", y);
        intent.putExtra("imgW", imgW);
        intent.putExtra("imgH", imgH);

        startActivity(intent);
        // Passing 0 and 0 turns off the activity transition, leaving the preview to animate from
        // viewX and viewY itself.
        CommonLangActivity.this.overridePendingTransition(0, 0);//不要动画
    }

    /**
     * desc:点击用户
     */
    private void onClickUser(int i) {
        // An empty list or a stale index from a recycled row is ignored.
        if (list == null || list.size() == 0) {
            return;
        }

        if (i >= list.size()) {
            //防止越界
            return;
        }

        LangInfoModel model = (LangInfoModel) list.get(i);

        // Opens the author's list with type 1, using the nickname as the title.
        Intent intent = new Intent(CommonLangActivity.this, UserLangActivity.class);
        intent.putExtra("userid", model.getUserid());
        intent.putExtra("type", 1);
        intent.putExtra("title", model.getNickname());
        startActivity(intent);
    }

    /**
     * desc:点击导航
     */
    private void onClickDelete(final int i) {
        // Despite its name, this opens a navigation chooser for the post's location. It does
        // nothing without posts or without any navigation apps.
        if (list == null || list.size() == 0) {
            return;
        }

        //没有地图
        if (mapList == null || mapList.size() == 0) {
            return;
        }

        final LangInfoModel model = (LangInfoModel) list.get(i);

        ActionSheetDialog dialog = new ActionSheetDialog(this)
                .builder()
                .setTitle("请选择")
                .setCancelable(false)
                .setCanceledOnTouchOutside(true);

        // One sheet item per navigation app name; every item shares the same listener, which picks
        // the app by the clicked index.
        for (String s:mapList){
            dialog.addSheetItem(s, null, new ActionSheetDialog.OnSheetItemClickListener() {
                @Override
                public void onClick(int i) {
                    // The sheet index is treated as 1-based, so index 1 selects mapList element 0.
                    // An index of 0 or less does nothing, and an unmatched name opens nothing.
                    if(i>0){
                        String nav=mapList.get(i-1);
                        if(nav.equals("高德地图")){
                            NavUtils.gaodeNav(CommonLangActivity.this,model.getCity(),model.getLocation(),""+model.getLatitude(),""+model.getLongtitude());
                        }else if(nav.equals("百度地图")){
                            NavUtils.baiduNav(CommonLangActivity.this,model.getCity(),model.getLocation(),""+model.getLatitude(),""+model.getLongtitude());
                        }else if(nav.equals("腾讯地图")){
                            NavUtils.openTencentMap(CommonLangActivity.this,0,0,null,model.getLatitude(),model.getLongtitude(),model.getLocation());
                        }
                    }
                }
            });
        }

        dialog.show();
    }

    /**
     * desc:点击关注
     */
    private void onClickCare(int i) {
        if (list == null || list.size() == 0) {
            return;
        }

        // Following needs an account; guests go to login, and the model is left unchanged.
        if (!CommonUtils.isLogin()) {
            startActivity(new Intent(CommonLangActivity.this, LoginActivity.class));
            return;
        }

        LangInfoModel model = (LangInfoModel) list.get(i);
        // The follow state is changed before the request, hiding the button at once; the server
        // result is not checked.
        model.setIscare(true);
        list.set(i, model);
        adapter.notifyDataSetChanged();

        HashMap<String, String> map = new HashMap<String, String>();

        map.put("token", CustomApplication.loginModel.getToken());
        map.put("authorid", model.getUserid());
        map.put("dataId", model.getLangid());

        HttpsUtils.miniAppDo(map, "miniapp/langappid/addcare.do", new HttpCallBack() {
            @Override
            public void onSuccess(String result) {

            }

            @Override
            public void onError(String error) {

            }
        });
    }

    /**
     * desc:点击分享
     */
    private void onClickShare(int i, View view) {
        if (list == null || list.size() == 0) {
            return;
        }

        // Sharing opens the detail page with "share" set to true instead of sharing from the list.
        LangInfoModel model = (LangInfoModel) list.get(i);

        //open detail

        Intent intent = new Intent(this, LangDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("model", model);
        bundle.putBoolean("share", true);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    //构建一个唯一标识
    private String buildTransaction(final String type) {
        // Prefixes the current millisecond time with the given type; a null type yields the bare
        // time. For example, "text" at time 1000 gives "text1000".
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * desc:点击收藏
     */
    private void onClickCollect(final int i) {

        if (list == null || list.size() == 0) {
            return;
        }

        if (!CommonUtils.isLogin()) {
            startActivity(new Intent(CommonLangActivity.this, LoginActivity.class));
            return;
        }

        final LangInfoModel model = (LangInfoModel) list.get(i);

        // Removing a collection updates the model and the count at once. Adding waits for
        // AppCommon.showCollection to report success.
        if (model.iscollect()) {
            model.setIscollect(false);

            // The count never goes below zero, even if the stored count was already 0.
            if (model.getCollectcount() > 0) {
                model.setCollectcount(model.getCollectcount() - 1);
            }
            list.set(i, model);
            adapter.notifyDataSetChanged();

            HashMap<String, String> map = new HashMap<String, String>();
            map.put("token", CustomApplication.loginModel.getToken());
            map.put("id", model.getLangid());

            HttpsUtils.miniAppDo(map, "miniapp/langappid/cancleCollect.do", new HttpCallBack() {
                @Override
                public void onSuccess(String result) {
                    Log.e("TAG", "笔芯结果：" + result);
                }

                @Override
                public void onError(String error) {

                }
            });
        } else {
            //进行收藏
            AppCommon.showCollection(this, model.getLangid(), "1", new CollectionCallBack() {
                @Override
                public void onResult(final boolean success) {
                    if(success) {
                        // The model change and the adapter notify are posted to the UI thread,
                        // since the adapter must be notified there.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                model.setIscollect(true);
                                model.setCollectcount(model.getCollectcount() + 1);
                                list.set(i, model);
                                adapter.notifyDataSetChanged();
                            }
                        });
                    }
                }
            });


        }
    }

    /**
     * desc:点击喜欢
     */
    private void onClickLike(int i) {
        if (list == null || list.size() == 0) {
            return;
        }

        // Liking needs an account; guests go to login and the heart is left unchanged.
        if (!CommonUtils.isLogin()) {
            startActivity(new Intent(CommonLangActivity.this, LoginActivity.class));
            return;
        }

        LangInfoModel model = (LangInfoModel) list.get(i);

        // A like toggles at once in the row, with the count floored at zero on unlike. The request
        // outcome is only logged.
        if (model.islike()) {
            model.setIslike(false);
            if (model.getLikecount() > 0) {
                model.setLikecount(model.getLikecount() - 1);
            }
            list.set(i, model);
            adapter.notifyDataSetChanged();

            HashMap<String, String> map = new HashMap<String, String>();
            map.put("token", CustomApplication.loginModel.getToken());
            map.put("id", model.getLangid());

            HttpsUtils.miniAppDo(map, "miniapp/langappid/canclelike.do", new HttpCallBack() {
                @Override
                public void onSuccess(String result) {
                    Log.e("TAG", "笔芯结果：" + result);
                }

                @Override
                public void onError(String error) {

                }
            });
        } else {
            model.setIslike(true);
            model.setLikecount(model.getLikecount() + 1);
            list.set(i, model);
            adapter.notifyDataSetChanged();

            HashMap<String, String> map = new HashMap<String, String>();
            map.put("token", CustomApplication.loginModel.getToken());
            map.put("id", model.getLangid());
            // A like on the post itself is sent as type 1 with answerid 0.
            map.put("type", "1");
            map.put("answerid", "0");

            HttpsUtils.miniAppDo(map, "miniapp/langappid/langcl.do", new HttpCallBack() {
                @Override
                public void onSuccess(String result) {
                    Log.e("TAG", "笔芯结果：" + result);
                }

                @Override
                public void onError(String error) {

                }
            });
        }
    }

    /**
     * desc:点击详情
     */
    private void onClickDetail(int i) {
        if (list == null || list.size() == 0) {
            return;
        }
        if (i >= list.size()) {
            //防止数组越界
            return;
        }
        Object obj = list.get(i);
        // Only posts open a detail page; ad entries at this position do nothing.
        if (obj instanceof LangInfoModel) {
            Intent intent = new Intent(CommonLangActivity.this, LangDetailActivity.class);
            LangInfoModel model = (LangInfoModel) list.get(i);

            Bundle bundle = new Bundle();
            bundle.putSerializable("model", model);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }
}
