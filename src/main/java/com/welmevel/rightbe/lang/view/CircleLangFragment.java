/*
 * Shows a list of user entries in a ListView, loaded page by page from the langrange.do endpoint,
 * with pull-to-refresh and load-more. Each getData call starts a new thread. On a first load
 * (empty list, page 0) it first shows the JSON cached under "CircleData", then posts the request.
 * Replies are applied on the UI thread: a refresh replaces the list and a load-more appends to it,
 * and a non-empty page 0 overwrites the cache. Tapping a row opens UserLangActivity for that user,
 * and the row's care button marks the author as followed locally before posting addcare.do.
 */
package com.welmevel.rightbe.lang.view;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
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
import com.welmevel.rightbe.common.AppThemeUtils;
import com.welmevel.rightbe.common.BaseAnalyticsFragment;
import com.welmevel.rightbe.common.CircleTransform;
import com.welmevel.rightbe.common.CommonUtils;
import com.welmevel.rightbe.common.GsonTools;
import com.welmevel.rightbe.gsonmodel.CircleLangModel;
import com.welmevel.rightbe.gsonmodel.CommonModel;
import com.welmevel.rightbe.https.HttpCallBack;
import com.welmevel.rightbe.https.HttpsUtils;
import com.welmevel.rightbe.lang.activity.LangPublishActivity;
import com.welmevel.rightbe.lang.activity.UserLangActivity;
import com.welmevel.rightbe.login.LoginActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CircleLangFragment extends BaseAnalyticsFragment {
    private View rootView;
    private ListView listview;
    /**
     * Shared by the adapter, the click handlers and getData's posted callbacks; in the shown code
     * it is only changed on the UI thread, and rows index straight into it.
     */
    private List<CircleLangModel> list;
    private CircleLangFragment.MyAdapter adapter;
    private RefreshLayout mRefreshLayout;
    /**
     * Zero-based page to ask for next. Pull-to-refresh resets it to 0. After every reply with
     * flag "1", even an empty one, it is set to the replied page plus one.
     */
    private int pageindex = 0;
    /**
     * Page size, sent as pagerecords with every request.
     */
    private static final int Records = 12;
    private boolean isHasMore = false;
    public CircleLangFragment() {
    }

    /**
     * Builds the view, list and refresh controls only on the first call. Later calls reuse
     * rootView, so the listeners and the initial getData are not set up again.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (rootView == null){
            rootView = inflater.inflate(R.layout.circle_lang_layout, container, false);
            pageindex = 0;
            if (list==null){
                list = new ArrayList<>();
            }
            listview = (ListView)rootView.findViewById(R.id.circle_lang_listview);
            adapter = new CircleLangFragment.MyAdapter();
            listview.setAdapter(adapter);

            listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (list==null || list.size()==0){
                        return;
                    }
                    Log.e("TAG","position="+position);
                    for (;position<0;position++)
                    {

                    }
                    CircleLangModel model = list.get(position);
                    // Opens that user's screen, passing the row's user id and its nickname as the
                    // title.
                    Intent intent = new Intent(getActivity(), UserLangActivity.class);
                    intent.putExtra("userid",model.getUserid());
                    intent.putExtra("type",1);
                    intent.putExtra("title",model.getNickname());
                    startActivity(intent);
                }
            });

            mRefreshLayout = (RefreshLayout) rootView.findViewById(R.id.refreshLayout);

            mRefreshLayout.setRefreshHeader(new BezierRadarHeader(getActivity()).setEnableHorizontalDrag(true));
            mRefreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()).setSpinnerStyle(SpinnerStyle.FixedBehind));
            // Colours come from the current app theme, so the refresh header and footer follow it.
            mRefreshLayout.setPrimaryColors(AppThemeUtils.getInstance().getRefreshBackgroundColor(),AppThemeUtils.getInstance().getRefreshAccessColor());
            mRefreshLayout.setEnableRefresh(true);
            mRefreshLayout.setEnableLoadMore(true);
            mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(RefreshLayout refreshLayout) {
                    // A pull restarts at page 0. The reply then clears the list, because the
                    // layout is not in the Loading state.
                    pageindex = 0;
                    getData();
                }
            });
            mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore(RefreshLayout refreshLayout) {
                    // Keeps pageindex, which the last successful reply already advanced, so this
                    // asks for the next page.
                    getData();
                }
            });
            // The first load is not started by the refresh layout, so its reply takes the
            // clear-and-replace path and drops any cached rows shown in the meantime.
            getData();
        }else {
            //缓存的rootView需要判断是否已经被加过parent，如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }

        return rootView;
    }

    /**
     * Lets the host start a load only once the view exists and nothing is shown yet. autoRefresh
     * plays the header animation and fires the refresh listener, which resets to page 0.
     */
    public void getFirstData(){
        if (listview!=null && list!=null && list.size()==0 && mRefreshLayout!=null){
            mRefreshLayout.autoRefresh();
        }
    }


    /**
     * Returns quietly before the view is built. Each posted callback returns early when
     * getActivity() is null, so a reply that arrives after the fragment has detached is dropped.
     */
    private void getData() {
        if (listview == null){
            return;
        }

        new Thread(){
            @Override
            public void run() {
                super.run();

                // The cache is used only for a first load, not for a refresh of a filled list. Its
                // rows stay visible until the network reply replaces them.
                if (list.size()==0 && pageindex == 0) {
                    final String json = SPManageUtils.getInstance(CustomApplication.mContext).getSPString("CircleData", "");
                    if (!CommonUtils.isEmpty(json)) {
                        final List<CircleLangModel> cached = GsonTools.getCircleLangModel(json);
                        if (getActivity() == null) {
                            return;
                        }
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (cached != null && cached.size()>0){
                                    list.addAll(cached);
                                }
                                adapter.notifyDataSetChanged();
                            }
                        });
                    }
                }

                // Snapshot of the page requested, so the reply handlers use it even if a refresh
                // resets pageindex meanwhile. For example, a load-more for page 2 sets pageindex
                // to 3 on success.
                final int page = pageindex;
                Map<String, String> params = new HashMap<>();
                // loginModel must be non-null here, since its token is read for every request.
                params.put("token", CommonUtils.formatString(CustomApplication.loginModel.getToken()));
                params.put("pageindex", page + "");
                params.put("pagerecords", Records + "");

                HttpsUtils.miniAppDo(params, "miniapp/langappid/langrange.do", new HttpCallBack() {
                    @Override
                    public void onSuccess(final String result) {
                        final CommonModel commonModel = GsonTools.getCommonModel(result);
                        // Any flag other than "1" stops the spinner and shows the server's tip,
                        // leaving the list and pageindex unchanged.
                        if (commonModel.getFlag().equals("1")) {
                            final List<CircleLangModel> circleLangModel = GsonTools.getCircleLangModel(result);
                            if (getActivity() == null) {
                                return;
                            }
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The layout's state tells which gesture this reply answers.
                                    // Loading means load-more, so rows are appended; any other
                                    // state (a pull, autoRefresh or the first load) clears the
                                    // list first.
                                    if (mRefreshLayout.getState() == RefreshState.Loading) {
                                        mRefreshLayout.finishLoadMore();
                                    } else {
                                        list.clear();
                                        mRefreshLayout.finishRefresh();
                                    }

                                    if (circleLangModel != null && circleLangModel.size() > 0) {
                                        if (page == 0) {
                                            // Only a non-empty first page is cached, as the raw
                                            // reply text, so a later first load can show it before
                                            // the network answers.
                                            SPManageUtils.getInstance(CustomApplication.mContext).putSPString("CircleData", result);
                                        }
                                        if (circleLangModel.size() >= 1) {
                                            mRefreshLayout.setEnableLoadMore(true);
                                        } else {
                                            mRefreshLayout.setEnableLoadMore(false);
                                        }

                                        list.addAll(circleLangModel);
                                    } else {
                                        isHasMore = false;
                                        // An empty page turns load-more off until a later reply
                                        // brings rows again.
                                        mRefreshLayout.setEnableLoadMore(false);
                                    }
                                    pageindex = page + 1;

                                    adapter.notifyDataSetChanged();

                                }
                            });
                        } else {
                            if (getActivity() == null) {
                                return;
                            }
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (mRefreshLayout.getState() == RefreshState.Loading) {
                                        mRefreshLayout.finishLoadMore();
                                    } else {
                                        mRefreshLayout.finishRefresh();
                                    }
                                    CustomApplication.showTip(commonModel, getActivity());
                                }
                            });
                        }
                    }

                    @Override
                    public void onError(String e) {
                        if (getActivity() == null) {
                            return;
                        }
                        getActivity().runOnUiThread(new Runnable() {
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

    /**
     * Follows the author of the given row. A user who is not logged in is sent to LoginActivity
     * and nothing is posted. An already-followed row returns early, so repeated taps send a single
     * request. The flag is set and the row redrawn before the request, and the reply is not
     * inspected, so the local flag stays set whatever the server returns.
     */
    private void onClickCare(int index){
        if (list==null || list.size()==0){
            return;
        }
        if (!CommonUtils.isLogin()){
            Intent intent = new Intent(getActivity(),LoginActivity.class);
            startActivity(intent);
            return;
        }

        CircleLangModel model = list.get(index);
        if (model.iscare()){
            return;
        }
        model.setIscare(true);
        list.set(index,model);
        adapter.notifyDataSetChanged();

        Map<String, String> map =new HashMap<String, String>();
        map.put("token",CustomApplication.loginModel.getToken());
        map.put("authorid",model.getUserid());
        map.put("dataId", "");
        HttpsUtils.miniAppDo(map, "miniapp/langappid/addcare.do", new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
            }
            @Override
            public void onError(String e) {
            }
        });
    }

    /**
     * Reads straight from the fragment's list, so counts and rows follow it after each
     * notifyDataSetChanged.
     */
    private class MyAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public boolean isEnabled(int position) {
            return super.isEnabled(position);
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
        public View getView(int i, View view, ViewGroup viewGroup) {
            if (view == null){
                view = View.inflate(getActivity(),R.layout.lang_circle_item,null);
            }

            ImageView icon = (ImageView)view.findViewById(R.id.lang_circle_header);
            ImageView privateIcon = (ImageView)view.findViewById(R.id.private_icon);
            TextView nickname = (TextView)view.findViewById(R.id.lang_circle_nickname);
            Button care = (Button)view.findViewById(R.id.lang_circle_care);
            TextView level = (TextView)view.findViewById(R.id.lang_circle_smart_value);
            TextView langCount = (TextView)view.findViewById(R.id.lang_circle_count);
            TextView viewcount = (TextView)view.findViewById(R.id.lang_comment_count);
            TextView caretext = (TextView)view.findViewById(R.id.lang_circle_care_count);


            CircleLangModel model = list.get(i);
            Glide.with(getActivity())
                    .load(model.getHeader())
                    .transform(new CircleTransform(getActivity()))
                    .dontAnimate()
                    .into(icon);

            if (!CommonUtils.isEmpty(model.getPrivateIcon())){
                privateIcon.setVisibility(View.VISIBLE);
                Glide.with(getActivity())
                        .load(model.getPrivateIcon())
                        .transform(new CircleTransform(getActivity()))
                        .dontAnimate()
                        .into(privateIcon);
            }else {
                privateIcon.setVisibility(View.GONE);
            }

            nickname.setText(model.getNickname());


            // Sets the default colour first and then the member colour when a member icon exists,
            // so a recycled row never keeps a stale member colour.
            nickname.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());

            if (!CommonUtils.isEmpty(model.getMemberIcon())){
                nickname.setTextColor(AppThemeUtils.getInstance().getMemberNicknameColor());
            }
            //是否已关注
            care.setTag(i);
            if (model.iscare()){
                care.setVisibility(View.INVISIBLE);
            }else {
                care.setVisibility(View.VISIBLE);
                care.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int index = (int)v.getTag();
                        onClickCare(index);
                    }
                });
            }

            level.setText(""+CommonUtils.getDisplayCount(model.getLevel()));
            // Shows langcount minus lifecount; for example, 20 and 5 show 15.
            langCount.setText(""+ (model.getLangcount()-model.getLifecount()));
            viewcount.setText(""+model.getWeishucount());
            caretext.setText(""+model.getFanscount());
            //学位图标
            ImageView member_icon = (ImageView) view.findViewById(R.id.lang_member_icon);
            if (!CommonUtils.isEmpty(model.getMemberIcon())){
                member_icon.setVisibility(View.VISIBLE);
                try {
                    // Errors thrown while starting the load are reported through uploadError, and
                    // the row is still returned.
                    Glide.with(getActivity()).load(model.getMemberIcon()).diskCacheStrategy(DiskCacheStrategy.RESOURCE).fitCenter().centerCrop().into(member_icon);
                }catch (Exception ex){
                    LangPublishActivity.uploadError("智慧排行点赞列表加载图片报错："+ex.getLocalizedMessage());
                }
            }else {
                member_icon.setVisibility(View.INVISIBLE);
            }
            return view;
        }

    }
}
