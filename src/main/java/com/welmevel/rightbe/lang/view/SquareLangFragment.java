/*
 * Shows a grid of items, three per row, that it loads page by page from "bookmark/list.do". The
 * grid sits under a header of category tags and a search bar, and a tap on an item opens one of
 * three detail screens. onCreateView builds the view once and keeps it in rootView, wires
 * pull-to-refresh (which resets pageindex) and load-more, then calls initChannel and getData.
 * getData works on a background thread: when the list is empty it first shows the JSON cached
 * under "BookmarkID", then on the UI thread it updates list, pageindex and the refresh layout
 * together. MyAdapter reads the flat list in rows of linecount, sized by imgW, and each cell's tag
 * holds the list index that onClickItem uses.
 */
package com.welmevel.rightbe.lang.view;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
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
import com.welmevel.rightbe.Adv.model.SPManageUtils;
import com.welmevel.rightbe.CustomApplication;
import com.welmevel.rightbe.MainActivity;
import com.welmevel.rightbe.R;
import com.welmevel.rightbe.common.AppCommon;
import com.welmevel.rightbe.common.AppThemeUtils;
import com.welmevel.rightbe.common.BaseAnalyticsFragment;
import com.welmevel.rightbe.common.CommonUtils;
import com.welmevel.rightbe.common.GsonTools;
import com.welmevel.rightbe.common.ScreenUtils;
import com.welmevel.rightbe.common.customview.FlowLayout;
import com.welmevel.rightbe.common.customview.PublishSelectPicPopupWindow;
import com.welmevel.rightbe.gsonmodel.ClassifyModel;
import com.welmevel.rightbe.gsonmodel.LangFirstTypeModel;
import com.welmevel.rightbe.gsonmodel.LangInfoModel;
import com.welmevel.rightbe.gsonmodel.WeiShuInfoDetailModel;
import com.welmevel.rightbe.https.HttpCallBack;
import com.welmevel.rightbe.https.HttpsUtils;
import com.welmevel.rightbe.lang.activity.BookmarkActivity;
import com.welmevel.rightbe.lang.activity.BookmarkCardActivity;
import com.welmevel.rightbe.lang.activity.CircleActivity;
import com.welmevel.rightbe.lang.model.BookmarkModel;
import com.welmevel.rightbe.wzt.activity.WZTListOfClassifyActivity;
import com.welmevel.rightbe.wzt.model.WZTUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SquareLangFragment extends BaseAnalyticsFragment {
    // 微术信息
    private List<WeiShuInfoDetailModel> list;
    /**
     * Assigned only on the first onCreateView; getData and getFirstData return early while it is
     * still null.
     */
    private ListView listview;
    private MyAdapter adapter;
    /**
     * Zero-based index of the next page to request; it goes up only after a non-empty page arrives
     * and is reset to 0 by pull-to-refresh and getFirstData.
     */
    private int pageindex = 0;
    /**
     * Page size sent as "pageRecord" with each request.
     */
    private static final int Records = 20;
    public String userid = null;    // 用户的id
    /**
     * Set before the worker thread starts and cleared in onSuccess and onError, so refresh and
     * load-more cannot start a second request while one is pending.
     */
    private boolean isGetting = false;
    /**
     * Side length in pixels of each square cover, and the width of its title; calculateImageWidth
     * recomputes it and getView applies it.
     */
    private int imgW = 0;
    private int imgH = 0;
    private float density = 0;
    private int screenWidth = 0;
    private AVLoadingIndicatorView avi;
    private RefreshLayout mRefreshLayout;
    private boolean isHasMore = false;
    // 弹窗
    private PublishSelectPicPopupWindow menuWindow;
    private List<String> nameList;  // 分享的渠道

    private LangInfoModel mLangInfoModel;   // 信息
    private final int linecount = 3;    // 多少个一行
    // 主Activity
    public MainActivity mainActivity;
    /**
     * Kept across onCreateView calls so the list, adapter and loaded data survive when the
     * fragment's view is requested again.
     */
    private View rootView;
    private RelativeLayout search_top;     // 搜索的背景

    /**
     * Builds the list header with the "more" link and the category tag cloud; it must run after
     * listview is assigned in onCreateView.
     */
    private void initChannel() {
        LayoutInflater layoutInflater = getActivity().getLayoutInflater();
        View headerView =  layoutInflater.inflate(R.layout.square_header_layout, null);   // 加载控件
        // The header sits above the adapter rows, so the adapter's row 0 is the first grid row
        // below it.
        listview.addHeaderView(headerView);
        TextView more_text = headerView.findViewById(R.id.more_text);
        more_text.setClickable(true);
        more_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The click can arrive after the fragment is detached, when getActivity() returns
                // null and the Intent could not be built.
                if (getActivity() == null) return;
                Intent intent = new Intent(getActivity(), BookmarkActivity.class);
                intent.putExtra("title", "个性收藏");
                intent.putExtra("dataType", "0");
                startActivity(intent);
            }
        });
        TextView channel_title = headerView.findViewById(R.id.channel_title);
        channel_title.setTextColor(AppThemeUtils.getInstance().getSmallTextColor());
        TextView channel_sub_title = headerView.findViewById(R.id.person_title);
        channel_sub_title.setTextColor(AppThemeUtils.getInstance().getSmallTextColor());

        LinearLayout square_header_layout = headerView.findViewById(R.id.square_header_layout);
        square_header_layout.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());

        flowLayout = headerView.findViewById(R.id.mflowLayout); // 容器占位
        // titleList and typeList are parallel: entry i of one matches entry i of the other, so
        // both are emptied or created together and must always be appended in pairs.
        if (titleList != null && typeList != null) {
            titleList.clear();
            typeList.clear();
        } else {
            titleList = new ArrayList<>();
            typeList = new ArrayList<>();
        }

        // Fixed first tag, added before both the defaults and the cached categories.
        titleList.add("推荐");
        typeList.add("10000");

        // Category JSON saved under "LangTypeNameAll"; when it is empty the hard-coded twelve
        // names with ids "1" to "12" are used instead.
        String appTypeNames = SPManageUtils.getInstance(CustomApplication.mContext).getSPString("LangTypeNameAll", "");
        if (CommonUtils.isEmpty(appTypeNames)) { // 没有保存名字
            titleList.add("感悟");
            titleList.add("创意");
            titleList.add("情感");
            titleList.add("唯美");
            titleList.add("文学");
            titleList.add("哲理");
            titleList.add("正能量");
            titleList.add("幽默");
            titleList.add("分享");
            titleList.add("教育");
            titleList.add("交际");
            titleList.add("时尚");
            typeList.add("1");
            typeList.add("2");
            typeList.add("3");
            typeList.add("4");
            typeList.add("5");
            typeList.add("6");
            typeList.add("7");
            typeList.add("8");
            typeList.add("9");
            typeList.add("10");
            typeList.add("11");
            typeList.add("12");
        } else {
            List<LangFirstTypeModel> langFirstTypeModel = GsonTools.getLangFirstTypeModel(appTypeNames);
            // If the cached JSON parses to null or to an empty list, the header shows only the
            // first tag.
            if (langFirstTypeModel != null && langFirstTypeModel.size() > 0) {
                for (LangFirstTypeModel model : langFirstTypeModel) {
                    typeList.add("" + model.getId());
                    titleList.add(model.getName());
                }
            }

        }

        flowLayout.setColorful(false);
        // Only the titles go to the tag view; typeList keeps the ids at the same positions.
        flowLayout.setSquareListData(titleList);
        flowLayout.setOnTagClickListener(new FlowLayout.OnTagClickListener() {
            @Override
            public void TagClick(String s) {    // 点击其中的一个tag
                // indexOf gives the first position whose title equals the tapped text, or -1 if
                // none matches.
                int index = titleList.indexOf(s);
                enterChannel(index);
            }
        });
    }
    /*
     * 打开频道页面
     * */
    private void enterChannel(int index) {
        // The detached check keeps AppCommon.openChannel from being handed a null activity.
        if (getActivity() == null) return;
        AppCommon.openChannel(getActivity());
    }

    /**
     * 创建页面视图，只在第一次创建时加载控件
     * @param layoutInflater 用于加载控件
     * @param viewGroup 页面的父容器
     * @param bundle
     * @return
     */
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Runs on every call, even when the cached view is reused, so imgW tracks the current
        // screen width.
        calculateImageWidth();  // 计算每张图片的宽度

        if (rootView == null) { // 第一次创建时加载控件
            rootView = layoutInflater.inflate(R.layout.square_fragment_layout, viewGroup, false);
            avi  =rootView.findViewById(R.id.avi);
            // A freshly built view always starts from the first page.
            pageindex = 0;

            if (list == null) {
                list = new ArrayList<>();
            }

            if (nameList == null) {
                nameList = new ArrayList<>();
                nameList.add("分享给微信好友");
                nameList.add("分享到微信朋友圈");
                nameList.add("取消");
            }
            listview = rootView.findViewById(R.id.lang_listview);
            // The adapter and list survive across view rebuilds, so they are created only when
            // missing.
            if (adapter == null) {
                adapter = new MyAdapter();
            }

            listview.setFocusable(false);
            listview.setAdapter(adapter);

            mRefreshLayout = rootView.findViewById(R.id.refreshLayout);
            // The header and footer are built with the host activity, and the theme colors are
            // applied right after so both match AppThemeUtils.
            mRefreshLayout.setRefreshHeader(new BezierRadarHeader(getActivity()).setEnableHorizontalDrag(true));
            mRefreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()).setSpinnerStyle(SpinnerStyle.FixedBehind));
            mRefreshLayout.setPrimaryColors(AppThemeUtils.getInstance().getRefreshBackgroundColor(), AppThemeUtils.getInstance().getRefreshAccessColor());
            mRefreshLayout.setEnableRefresh(true);
            mRefreshLayout.setEnableLoadMore(true);
            // Pull-to-refresh resets to page 0, and the success handler then clears the list
            // because the layout is not in the Loading state.
            mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(RefreshLayout refreshLayout) {
                    pageindex = 0;
                    getData();
                }
            });
            // Load-more keeps pageindex, which was already advanced after the previous non-empty
            // page.
            mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore(RefreshLayout refreshLayout) {
                    getData();
                }
            });


            /*
             * 这是显示搜索
             * */
            search_top = rootView.findViewById(R.id.search_top);
            search_top.setClickable(true);
            search_top.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getActivity() == null) return;
                    Intent intent = new Intent(getActivity(), CircleActivity.class);
                    startActivity(intent);
                }
            });

            Log.e("TAG", "重新加载了发现页面了");

            /*
             * 背景换色
             * */
            square_layout  = rootView.findViewById(R.id.square_layout);
            square_layout.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());
            listview.setBackgroundColor(AppThemeUtils.getInstance().getBackgroundColor());
            listview.setDivider(new ColorDrawable(AppThemeUtils.getInstance().getMainColor()));
            // A divider height of 0 hides the divider, so the ColorDrawable set above has no
            // visible effect.
            listview.setDividerHeight(0);
            search_top.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());
            RelativeLayout search_shape_layout = rootView.findViewById(R.id.search_shape_layout);
            search_shape_layout.setBackgroundResource(AppThemeUtils.getInstance().getSearchBackground());

            // The header must exist before getData so it shows above whatever rows arrive.
            initChannel();
            getData();  // 获取数据

        } else {
            // A View can have only one parent; when the cached view is still attached to the old
            // container it is detached before being returned again.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);    // 从旧的父容器中移除
            }
        }
        return rootView;
    }

    // 用于监听屏幕方向
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rows bound after this point use the new width; rows already on screen keep theirs until
        // getView runs for them again.
        calculateImageWidth();  // 重新计算图片的宽
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    // 计算瓦片布局的图片宽度
    private void calculateImageWidth() {
        int screenWidth = ScreenUtils.getScreenWidth(getActivity());
        float density = ScreenUtils.getScreenDensity(getActivity());
        this.density = density;
        this.screenWidth = screenWidth;
        // Screen width minus 40 units scaled by density, split into three columns. For example, a
        // width of 1080 px at density 3 gives (1080 - 120) / 3 = 320 px per cover.
        imgW = (int) ((screenWidth - ScreenUtils.getScreenDensity(getActivity()) * 40.0F) / 3.0F);
    }

    /**
     * Lets code off the main thread redraw the grid, since adapter notifications must happen on
     * the UI thread.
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
     * Public entry point for outside callers; it triggers the first load when nothing is shown,
     * and otherwise scrolls to the top only when isCanClick is true.
     */
    public void getFirstData(final boolean isCanClick) {
        if (getActivity() == null) return;
        if (listview == null || list == null) return;
        if (list.size() == 0) {
            if (mRefreshLayout != null) {
                pageindex = 0;
                // autoRefresh starts the refresh animation, and the refresh listener set in
                // onCreateView then calls getData for page 0.
                mRefreshLayout.autoRefresh();// 自动刷新
            }

            return;
        }
        if (isCanClick) {
            listview.setSelection(0);
        }
    }

    private void getData() {

        if (listview == null) return;
        // Drops the call while a request is pending; each later call must wait for onSuccess or
        // onError to clear the flag.
        if (isGetting) return;  // 防止重复请求
        isGetting = true;

        new Thread() {
            @Override
            public void run() {
                super.run();
                // The cache is read only for the very first page of an empty list, so the grid is
                // not blank while the network request runs; a successful refresh response later
                // clears these cached entries.
                if (list.size() == 0 && pageindex == 0) { // 先显示上次缓存的数据
                    String SPDiscoverPage = SPManageUtils.getInstance(CustomApplication.mContext).getSPString("BookmarkID", "");
                    if (!CommonUtils.isEmpty(SPDiscoverPage)) {
                        final List<WeiShuInfoDetailModel> discoverList = GsonTools.getWeiShuInfoDetailModelFromBookmarkModel(SPDiscoverPage);
                        // The fragment may have been detached while the cache was parsed, and then
                        // there is no activity to post the update to.
                        if (getActivity() == null) return;
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (discoverList != null && discoverList.size() > 0) {
                                    list.addAll(discoverList);
                                }
                                adapter.notifyDataSetChanged();
                            }
                        });
                    }
                }

                // Request parameters: an empty "dataContent", the login token only when logged in,
                // the page index and size, and "dataType" "0", the same value the "more" link
                // passes to BookmarkActivity.
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("dataContent", "");
                if (CommonUtils.isLogin()) map.put("token", CommonUtils.formatString(CustomApplication.loginModel.getToken()));
                map.put("pageIndex", pageindex + "");
                map.put("pageRecord", Records + "");
                map.put("dataType", "0");
                HttpsUtils.miniAppDo(map, "bookmark/list.do", new HttpCallBack() {
                    @Override
                    public void onSuccess(final String result) {
                        isGetting = false;

                        // Only a response whose common flag is "1" is parsed as a page; any other
                        // flag takes the else branch, which ends the spinner.
                        if (GsonTools.getCommonModel(result).getFlag().equals("1")) {
                            final List<WeiShuInfoDetailModel> pageList = GsonTools.getWeiShuInfoDetailModelFromBookmarkModel(result);   // 一页的内容
                            if (getActivity() == null) return;
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The layout's state shows which gesture started the request.
                                    // Loading means load-more, so the page is appended; any other
                                    // state is a refresh or the first load, so the list is cleared
                                    // and replaced.
                                    if (mRefreshLayout.getState() == RefreshState.Loading) { // 结束加载
                                        mRefreshLayout.finishLoadMore();
                                    } else {
                                        list.clear();
                                        mRefreshLayout.finishRefresh();
                                    }
                                    // A non-empty page keeps load-more on; an empty page turns it
                                    // off, so the footer stops asking once the server has no more
                                    // items.
                                    if (pageList != null && pageList.size() > 0) {  // 增加一页
                                        if (pageList.size() >= 1) {
                                            mRefreshLayout.setEnableLoadMore(true);
                                        } else {
                                            mRefreshLayout.setEnableLoadMore(false);
                                        }
                                        list.addAll(pageList);
                                    } else {    // 展示完全
                                        isHasMore = false;
                                        mRefreshLayout.setEnableLoadMore(false);
                                    }
                                    adapter.notifyDataSetChanged();
                                    // pageindex is still the page that was just requested, because
                                    // the increment below comes after this check.
                                    if (pageindex == 0) {
                                        listview.setSelection(0);
                                        // 初始的时候保存起来
                                        if (list.size() > 0) {
                                            // Only a first page that produced items is cached, and
                                            // it is stored as the raw response, which the cache
                                            // branch above parses again on the next cold start.
                                            SPManageUtils.getInstance(CustomApplication.mContext).putSPString("BookmarkID", result);
                                        }
                                    }
                                    // Advancing only after a non-empty page means a failed or
                                    // empty load-more asks for the same page next time.
                                    if (pageList != null && pageList.size() > 0) {
                                        pageindex++;
                                    }
                                }
                            });
                        } else {
                            if (getActivity() == null) return;
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // On a failed load-more the loaded rows are kept; on a failed
                                    // refresh the grid is emptied.
                                    if (mRefreshLayout.getState() == RefreshState.Loading) { // 结束加载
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
                    public void onError(String e) {
                        // Network failure leaves list and pageindex as they were and only stops
                        // the spinner, so pulling again retries the same page.
                        isGetting = false;
                        if (getActivity() == null) return;
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (mRefreshLayout.getState() == RefreshState.Loading) { // 结束加载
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



    // 点击了推荐的内容还是打开相应的数据
    private void onClickItem(View v) {
        // The tag is the absolute list index that getView stored on the cell; the size check
        // guards against the list having shrunk since the row was bound.
        int tag = (int) v.getTag();
        if (list != null && tag < list.size()) {
            WeiShuInfoDetailModel wzModel = list.get(tag);
            // The branches are checked in the same order as iconImage, so the icon on a cell
            // matches the screen a tap opens: a non-zero id, then a positive bookmark id, then a
            // category.
            if (wzModel.getId() != null && wzModel.getId() != 0) {
                WZTUtils.goToWZT(getActivity(), wzModel);
            } else if (wzModel.getBookmarkId() != null && wzModel.getBookmarkId() > 0) {
                // The bookmark fields are copied into a BookmarkModel and passed as a Serializable
                // under "model", the key BookmarkCardActivity reads here.
                BookmarkModel model1 = new BookmarkModel();
                model1.setBookmarkName(wzModel.getBookmarkName());
                model1.setBookmarkDetail(wzModel.getBookmarkDetail());
                model1.setBookmarkId(wzModel.getBookmarkId());
                model1.setContentCount(wzModel.getContentCount());
                model1.setVisible(wzModel.getVisible());
                model1.setUserid(wzModel.getUserid());
                model1.setHeader(wzModel.getHeader());
                model1.setNickname(wzModel.getNickname());
                model1.setIcon(wzModel.getIcon());
                model1.setContentCount(wzModel.getContentCount());

                // Launched through getActivity(), which assumes the fragment is still attached
                // when the click arrives.
                Intent intent = new Intent(getActivity(), BookmarkCardActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("model", model1);
                intent.putExtras(bundle);
                getActivity().startActivity(intent);
            } else {
                // Fallback for items with neither id: they are treated as a category and opened in
                // the category list screen, with an empty user id.
                ClassifyModel model = new ClassifyModel();
                model.setClassifyId(wzModel.getClassifyId());
                model.setClassifyName(wzModel.getClassifyName());
                model.setIcon(wzModel.getIcon());
                model.setUserid("");    // 这里没给
                model.setVisible(wzModel.getVisible());
                model.setWeishuCount(wzModel.getWeishuCount());

                Intent intent = new Intent(getActivity(), WZTListOfClassifyActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("model", model);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        }
    }

    /**
     * Picks the small icon beside the read count by item kind, using the same tests and order as
     * onClickItem.
     */
    private void iconImage(ImageView readIconImg, WeiShuInfoDetailModel wzModel) {
        if (wzModel.getId() != null && wzModel.getId() != 0) {
            readIconImg.setImageResource(R.drawable.wzt_browse);
        } else if (wzModel.getBookmarkId() != null && wzModel.getBookmarkId() > 0) {
            readIconImg.setImageResource(R.drawable.white_collect);
        } else {
            readIconImg.setImageResource(R.drawable.number);
        }
    }



    /**
     * Packs the flat list into rows of linecount cells; a row's cells are list entries
     * position*linecount through position*linecount+2.
     */
    private class MyAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Rounds up so a partial last row is still shown. For example, 7 items give 7 / 3 = 2
            // full rows, plus 1 because 7 % 3 = 1, so 3 rows.
            if (list.size() % linecount > 0) {
                return list.size() / linecount + 1;
            } else {
                return list.size() / linecount;
            }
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
        public View getView(int position, View convertView, ViewGroup parent) {

            // A new row view is inflated on every call, and convertView is never reused, so no
            // cell state carries over from an earlier row.
            convertView = View.inflate(getActivity(), R.layout.wzt_listview_item, null);



            LinearLayout layout1 = convertView.findViewById(R.id.wzt_layout_1);
            LinearLayout layout2 = convertView.findViewById(R.id.wzt_layout_2);
            LinearLayout layout3 = convertView.findViewById(R.id.wzt_layout_3);

            ImageView img1 = convertView.findViewById(R.id.wzt_img1);
            ImageView readIconImg1 = convertView.findViewById(R.id.wzt_read_icon_1);
            TextView readcount1 = convertView.findViewById(R.id.wzt_readcount_1);
            TextView private_text_1 = convertView.findViewById(R.id.private_text_1);
            TextView wzt_text1 = convertView.findViewById(R.id.wzt_text1);

            ImageView img2 = convertView.findViewById(R.id.wzt_img2);
            ImageView readIconImg2 = convertView.findViewById(R.id.wzt_read_icon_2);
            TextView readcount2 = convertView.findViewById(R.id.wzt_readcount_2);
            TextView private_text_2 = convertView.findViewById(R.id.private_text_2);
            TextView wzt_text2 = convertView.findViewById(R.id.wzt_text2);

            ImageView img3 = convertView.findViewById(R.id.wzt_img3);
            ImageView readIconImg3 = convertView.findViewById(R.id.wzt_read_icon_3);
            TextView readcount3 = convertView.findViewById(R.id.wzt_readcount_3);
            TextView private_text_3 = convertView.findViewById(R.id.private_text_3);
            TextView wzt_text3 = convertView.findViewById(R.id.wzt_text3);

            // Every cell starts hidden; the loop below shows only the cells that have an item, so
            // a short last row leaves the remaining slots empty.
            img1.setVisibility(View.GONE);
            layout1.setVisibility(View.GONE);
            readcount1.setVisibility(View.GONE);
            private_text_1.setVisibility(View.GONE);
            wzt_text1.setVisibility(View.GONE);

            img2.setVisibility(View.GONE);
            layout2.setVisibility(View.GONE);
            readcount2.setVisibility(View.GONE);
            private_text_2.setVisibility(View.GONE);
            wzt_text2.setVisibility(View.GONE);

            img3.setVisibility(View.GONE);
            layout3.setVisibility(View.GONE);
            readcount3.setVisibility(View.GONE);
            private_text_3.setVisibility(View.GONE);
            wzt_text3.setVisibility(View.GONE);


            LinearLayout wzt_listview_item_layout = convertView.findViewById(R.id.wzt_listview_item_layout);
            wzt_listview_item_layout.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());

            // 设置文本颜色
            wzt_text1.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
            wzt_text2.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
            wzt_text3.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
            img1.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());
            img2.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());
            img3.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());

            int headcount;// 这一行有多少个
            // A full row has linecount items; otherwise the loop counts what is left. For example,
            // with 7 items, row 2 starts at index 6 and counts one item, since 7 - 6 > 0 only
            // once.
            if (position * linecount + linecount <= list.size()) {
                headcount = linecount;
            } else {
                headcount = 0;
                for (int temp = position * linecount; list.size() - temp > 0; temp++) {
                    headcount++;
                }
            }

            String image;
            WeiShuInfoDetailModel wzModel;

            RequestOptions rq = new RequestOptions()
                    .error(AppThemeUtils.getInstance().getDefaultImageBg());
            // Every cover is drawn through a rounded-corner transform with radius 15 and the
            // theme's default image as placeholder; rq is not applied to these loads.
            RequestOptions myOptions = RequestOptions.bitmapTransform(new RoundedCorners(15));
            int temp = 0;

            for (int pos = 0; pos < headcount; pos++) {
                int tempPostion = position * linecount + pos;
                wzModel = list.get(tempPostion);
                // A null entry or one with an empty user id stops filling the row, so the cells
                // after it stay hidden.
                if (wzModel == null) {
                    Log.e("TAG", "没有内容的");
                    break;
                }

                String userNickname = wzModel.getUserid();
                if (CommonUtils.isEmpty(userNickname)) {
                    Log.e("TAG", "没有用户id");
                    break;
                }

                // pos is always below linecount here, so temp is simply the cell slot: 0, 1 or 2.
                temp = pos % linecount;
                if (temp == 0) {    // 第一个图片
                    img1.setVisibility(View.VISIBLE);
                    layout1.setVisibility(View.VISIBLE);
                    readcount1.setVisibility(View.VISIBLE);

                    wzt_text1.setVisibility(View.VISIBLE);
                    iconImage(readIconImg1, wzModel);
                    // 设置ImageView大小
                    ViewGroup.LayoutParams params1 = img1.getLayoutParams();
                    // Covers are drawn square at imgW, and the title is given the same width so
                    // the three columns line up.
                    params1.width = imgW;
                    params1.height = imgW;
                    img1.setLayoutParams(params1);

                    ViewGroup.LayoutParams view_params1 = wzt_text1.getLayoutParams();
                    view_params1.width = imgW;
                    wzt_text1.setLayoutParams(view_params1);

                    image = wzModel.getCover(); // 封面
                    Glide.with(getActivity()).load(image)
                            .apply(myOptions)
                            .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                            .dontAnimate()
                            .into(img1);

                    wzt_text1.setText(wzModel.getTitle());
                    readcount1.setText(CommonUtils.getDisplayCount(wzModel.getRealcount()));

                    // The private label appears only for items whose visible flag is false; it was
                    // hidden in the reset above.
                    if (!wzModel.getVisible()) {
                        private_text_1.setVisibility(View.VISIBLE);
                    }

                    // The tag carries the absolute list index, not the row position, which is what
                    // onClickItem reads back.
                    layout1.setTag(tempPostion);
                    layout1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            onClickItem(view);
                        }
                    });
                } else if (temp == 1) {
                    // Second slot; it follows the same steps as the first, using the second set of
                    // views.
                    img2.setVisibility(View.VISIBLE);
                    layout2.setVisibility(View.VISIBLE);
                    readcount2.setVisibility(View.VISIBLE);

                    wzt_text2.setVisibility(View.VISIBLE);
                    iconImage(readIconImg2, wzModel);
                    // 设置ImageView大小
                    ViewGroup.LayoutParams params2 = img2.getLayoutParams();
                    params2.width = imgW;
                    params2.height = imgW;
                    img2.setLayoutParams(params2);

                    ViewGroup.LayoutParams view_params2 = wzt_text2.getLayoutParams();
                    view_params2.width = imgW;
                    wzt_text2.setLayoutParams(view_params2);

                    image = wzModel.getCover(); // 封面
                    Glide.with(getActivity()).load(image)
                            .apply(myOptions)
                            .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                            .dontAnimate()
                            .into(img2);

                    wzt_text2.setText(wzModel.getTitle());
                    readcount2.setText(CommonUtils.getDisplayCount(wzModel.getRealcount()));

                    if (!wzModel.getVisible()) {
                        private_text_2.setVisibility(View.VISIBLE);
                    }

                    layout2.setTag(tempPostion);
                    layout2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            onClickItem(view);
                        }
                    });
                } else if (temp == 2) {
                    // Third slot, filled the same way; linecount is 3, so slots beyond this do not
                    // occur.
                    img3.setVisibility(View.VISIBLE);
                    layout3.setVisibility(View.VISIBLE);
                    readcount3.setVisibility(View.VISIBLE);

                    wzt_text3.setVisibility(View.VISIBLE);
                    iconImage(readIconImg3, wzModel);
                    // 设置ImageView大小
                    ViewGroup.LayoutParams params3 = img3.getLayoutParams();
                    params3.width = imgW;
                    params3.height = imgW;
                    img3.setLayoutParams(params3);

                    ViewGroup.LayoutParams view_params3 = wzt_text3.getLayoutParams();
                    view_params3.width = imgW;
                    wzt_text3.setLayoutParams(view_params3);

                    image = wzModel.getCover(); // 封面
                    Glide.with(getActivity()).load(image)
                            .apply(myOptions)
                            .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                            .dontAnimate()
                            .into(img3);

                    wzt_text3.setText(wzModel.getTitle());
                    readcount3.setText(CommonUtils.getDisplayCount(wzModel.getRealcount()));
                    if (!wzModel.getVisible()) {
                        private_text_3.setVisibility(View.VISIBLE);
                    }

                    layout3.setTag(tempPostion);
                    layout3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            onClickItem(view);
                        }
                    });
                }

            }

            // The caller attaches the returned view; it is never cached here.
            return convertView;
        }
    }

    /**
     * Assigned in initChannel from the header and given titleList as its tags.
     */
    private FlowLayout flowLayout;
    /**
     * Tag titles shown in the header, parallel to typeList; they are rebuilt each time initChannel
     * runs.
     */
    List<String> titleList = null;
    /**
     * Category ids kept as strings, at the same positions as their titles in titleList.
     */
    List<String> typeList = null;
    /**
     * Outer container whose background gets the theme's main color in onCreateView.
     */
    private RelativeLayout square_layout;
}
