/*
 * Builds the personal-center screen as one ListView fed from a flat string list that mixes group
 * header keys with item titles. The first header row shows the signed-in user's avatar, nickname
 * and follow, fan and honor counts. initData fills that list and a first profile model from the
 * login model, and onCreateView builds the view once, wires taps to activities and calls
 * getUserInfo. getUserInfo and updateMemberInfo fetch data on background threads, store member
 * JSON in shared preferences, set userInfoModel and circleLangModel, then post
 * notifyDataSetChanged to the UI thread so getView reads them back.
 */
package com.welmevel.rightbe.my.view;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.wang.avi.AVLoadingIndicatorView;
import com.welmevel.rightbe.Adv.model.SPManageUtils;
import com.welmevel.rightbe.CustomApplication;
import com.welmevel.rightbe.R;
import com.welmevel.rightbe.ad.viewmodel.AdManagerUtil;
import com.welmevel.rightbe.common.AppCommon;
import com.welmevel.rightbe.common.AppThemeUtils;
import com.welmevel.rightbe.common.BaseAnalyticsFragment;
import com.welmevel.rightbe.common.CircleTransform;
import com.welmevel.rightbe.common.CommonUtils;
import com.welmevel.rightbe.common.GsonTools;
import com.welmevel.rightbe.common.ScreenUtils;
import com.welmevel.rightbe.creator.activity.CreatorCenterActivity;
import com.welmevel.rightbe.gsonmodel.CircleLangModel;
import com.welmevel.rightbe.gsonmodel.MemberModel;
import com.welmevel.rightbe.gsonmodel.UserInfoModel;
import com.welmevel.rightbe.https.HttpCallBack;
import com.welmevel.rightbe.https.HttpsUtils;
import com.welmevel.rightbe.lang.activity.ContactUSActivity;
import com.welmevel.rightbe.lang.activity.SmartRankActivity;
import com.welmevel.rightbe.lang.activity.SmartRankSettingsActivity;
import com.welmevel.rightbe.login.LoginActivity;
import com.welmevel.rightbe.my.activity.MemberCenterActivity;
import com.welmevel.rightbe.my.activity.MyHomeActivity;
import com.welmevel.rightbe.my.activity.MyOtherHomeActivity;
import com.welmevel.rightbe.my.activity.MyPublishHomeActivity;
import com.welmevel.rightbe.my.activity.PointCenterActivity;
import com.welmevel.rightbe.my.activity.SettingsActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyCenterFragment extends BaseAnalyticsFragment {

    private ListView listview;
    /**
     * Rows of the list in display order, both group keys and item titles; stays null until
     * initData runs, and initData uses that null to know whether it has already built the rows.
     */
    private List<String> list=null;
    /**
     * Group keys found in list; any row whose text is in here is drawn as a header and cannot be
     * clicked through the list.
     */
    private List<String> groupkey=new ArrayList<>();
    private MyAdapter adapter;
    /**
     * Profile data for the header row. It is built from the login model, or replaced wholesale by
     * a full user-info fetch, and gets its member icon from the simple-info fetch.
     */
    private UserInfoModel userInfoModel=null;
    private View rootView;

    /**
     * Routes to the user's publish screen after publishing. Type 0 opens tab 3, types 1 and 2 open
     * tab 0, and any other value does nothing once the login check passes.
     */
    public void updateAfterPublish(int publishType){
        if (!CommonUtils.isLogin()){
            Intent intent=new Intent(getActivity(), LoginActivity.class);
            startActivity(intent);
            return;
        }
        if (publishType==0){
            enterPublishHomeActivity(3);
        }
        else if (publishType==1){
            enterPublishHomeActivity(0);
        }
        else if (publishType==2){
            enterPublishHomeActivity(0);
        }
    }

    /**
     * Opens the user's home with a start tab passed as "selectIndex". The header row passes 0 from
     * avatar, nickname or detail, 1 from the care block, 2 from fans and 3 from honor.
     */
    public void enterHomeActivity(int index){
        if (!CommonUtils.isLogin()){
            Intent intent=new Intent(getActivity(), LoginActivity.class);
            startActivity(intent);
            return;
        }
        Intent intent=new Intent(getActivity(), MyHomeActivity.class);
        intent.putExtra("selectIndex",index);
        startActivity(intent);
    }

    /**
     * Same login gate as the other enter methods, so callers such as updateAfterPublish reach the
     * login screen before any publish screen starts.
     */
    private void enterPublishHomeActivity(int index){
        if (!CommonUtils.isLogin()){
            Intent intent=new Intent(getActivity(), LoginActivity.class);
            startActivity(intent);
            return;
        }
        Intent intent=new Intent(getActivity(), MyPublishHomeActivity.class);
        intent.putExtra("selectIndex",index);
        startActivity(intent);
    }

    /**
     * Opens the screen for "我的笔芯", "我的收藏", "我的评论" and "历史浏览", which pass tabs 0, 1, 2 and 3.
     */
    private void enterOtherHomeActivity(int index){
        if (!CommonUtils.isLogin()){
            Intent intent=new Intent(getActivity(), LoginActivity.class);
            startActivity(intent);
            return;
        }
        Intent intent=new Intent(getActivity(), MyOtherHomeActivity.class);
        intent.putExtra("selectIndex",index);
        startActivity(intent);
    }

    /**
     * Adapter over the flat list, where position indexes list directly. Headers and items share
     * one adapter and are told apart only by membership in groupkey.
     */
    private class MyAdapter extends BaseAdapter implements View.OnClickListener {

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Returning false for header rows makes the ListView ignore taps on them and keeps them
         * out of onItemClick, while the views inside the top header keep their own click
         * listeners.
         */
        @Override
        public boolean isEnabled(int position) {
            if (groupkey.contains(getItem(position))) {
                return false;
            } else {
                return super.isEnabled(position);
            }
        }

        /**
         * Builds every row by inflating a fresh layout and ignores convertView. Visibility and
         * text set for one row therefore never carry into another.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view=null;
            if (groupkey.contains(getItem(position))) {
                // Position 0 holds "0组", the first key initData adds, so only that header gets the
                // profile layout and every later header gets a plain spacer.
                if (position == 0) {
                    view = LayoutInflater.from(CustomApplication.mContext).inflate(R.layout.my_center_header, null);
                    RelativeLayout layoutAll = (RelativeLayout) view.findViewById(R.id.my_center_header);
                    layoutAll.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());

                    // The member badge area opens the member center, or the login screen when
                    // nobody is signed in.
                    RelativeLayout iconLayout = (RelativeLayout) view.findViewById(R.id.member_icon);
                    iconLayout.setClickable(true);
                    iconLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!CommonUtils.isLogin()){
                                Intent loginIntent=new Intent(getActivity(), LoginActivity.class);
                                startActivity(loginIntent);
                                return;
                            }

                            Intent intent=new Intent(getActivity(),MemberCenterActivity.class);
                            startActivity(intent);
                        }
                    });

                    ImageView header = (ImageView) view.findViewById(R.id.header);
                    TextView nickname = (TextView) view.findViewById(R.id.nickname);
                    ImageView memberIcon = (ImageView) view.findViewById(R.id.lang_member_icon);
                    TextView detail = (TextView) view.findViewById(R.id.detail);
                    TextView detail_1 = (TextView) view.findViewById(R.id.detail1);
                    TextView detail_2 = (TextView) view.findViewById(R.id.detail2);
                    TextView detail_3 = (TextView) view.findViewById(R.id.detail3);

                    TextView text1 = (TextView) view.findViewById(R.id.text1);
                    TextView text2 = (TextView) view.findViewById(R.id.text2);
                    TextView text3 = (TextView) view.findViewById(R.id.text3);

                    nickname.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
                    detail.setTextColor(AppThemeUtils.getInstance().getSmallTextColor());
                    detail_1.setTextColor(AppThemeUtils.getInstance().getSmallTextColor());
                    detail_2.setTextColor(AppThemeUtils.getInstance().getSmallTextColor());
                    detail_3.setTextColor(AppThemeUtils.getInstance().getSmallTextColor());

                    text1.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
                    text2.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
                    text3.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());

                    // The care, fans and honor blocks each open the home screen on their own tab,
                    // and enterHomeActivity applies the login check.
                    RelativeLayout layout1 = (RelativeLayout) view.findViewById(R.id.care_layout);
                    layout1.setClickable(true);
                    layout1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            enterHomeActivity(1);
                        }
                    });

                    RelativeLayout layout2 = (RelativeLayout) view.findViewById(R.id.fans_layout);
                    layout2.setClickable(true);
                    layout2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            enterHomeActivity(2);
                        }
                    });

                    RelativeLayout layout3 = (RelativeLayout) view.findViewById(R.id.honor_layout);
                    layout3.setClickable(true);
                    layout3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            enterHomeActivity(3);
                        }
                    });

                    // Avatar, nickname and detail text all open the home screen on tab 0.
                    header.setClickable(true);
                    nickname.setClickable(true);
                    detail.setClickable(true);
                    header.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            enterHomeActivity(0);
                        }
                    });
                    detail.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            enterHomeActivity(0);
                        }
                    });
                    nickname.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            enterHomeActivity(0);
                        }
                    });

                    // Without login or a profile model, the header keeps the layout's default
                    // avatar and text, with only theme colors applied.
                    if (CommonUtils.isLogin() && null != userInfoModel) {
                        Glide.with(getActivity()).load(userInfoModel.getThumbheader()).transform(
                                new CircleTransform(getActivity())).dontAnimate().into(header);
                        nickname.setText(userInfoModel.getNickname());

                        // A non-empty member icon URL switches the nickname to the member color
                        // and shows the badge. Otherwise the badge is hidden but keeps its space
                        // (INVISIBLE), and the nickname goes back to the normal text color.
                        if (!CommonUtils.isEmpty(userInfoModel.getMemberIcon())) {
                            nickname.setTextColor(AppThemeUtils.getInstance().getMemberNicknameColor());
                            memberIcon.setVisibility(View.VISIBLE);
                            Glide.with(getActivity()).load(userInfoModel.getMemberIcon()).diskCacheStrategy(
                                    DiskCacheStrategy.RESOURCE).fitCenter().centerCrop().into(memberIcon);
                        }
                        else{
                            memberIcon.setVisibility(View.INVISIBLE);
                            nickname.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
                        }

                        detail.setText("点击查看个人主页");
                    }

                    // Counts appear only after the simple-info fetch has set circleLangModel.
                    // Before that, the layout's default text stays.
                    if (CommonUtils.isLogin() && null != circleLangModel){
                        text1.setText(CommonUtils.getDisplayCount(circleLangModel.getCarecount()));
                        text2.setText(CommonUtils.getDisplayCount(circleLangModel.getFanscount()));
                        text3.setText(CommonUtils.getDisplayCount(circleLangModel.getHonorcount()));
                    }
                } else {
                    // Every header other than position 0 is a themed spacer line with empty text,
                    // so group keys such as "A组" are never shown.
                    view = LayoutInflater.from(CustomApplication.mContext).
                            inflate(R.layout.my_list_heaer, null);

                    LinearLayout layoutLine = (LinearLayout) view.findViewById(R.id.my_list_header_line);
                    layoutLine.setBackgroundColor(AppThemeUtils.getInstance().getBackgroundColor());

                    TextView textView=(TextView)view.findViewById(R.id.my_list_header_text);
                    textView.setText("");
                }
            } else {
                // Item row. The QR and theme icons are hidden for every item, and the detail text
                // starts hidden and empty, and is shown only by the branches below.
                view = LayoutInflater.from(CustomApplication.mContext).inflate(R.layout.my_center_item, null);

                TextView textView = (TextView) view.findViewById(R.id.my_info_list_text);

                TextView textDetailView = (TextView) view.findViewById(R.id.my_info_list_detail);

                TextView textFullView = (TextView) view.findViewById(R.id.my_info_list_fulltext);
                ImageView imageView = (ImageView) view.findViewById(R.id.my_info_list_next);

                ImageView imageView2 = (ImageView) view.findViewById(R.id.my_info_list_code);
                imageView2.setVisibility(View.GONE);

                ImageView imageView3 = (ImageView) view.findViewById(R.id.theme_mode);
                imageView3.setVisibility(View.GONE);

                RelativeLayout layoutAll = (RelativeLayout) view.findViewById(R.id.my_info_item);
                layoutAll.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());

                textView.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
                textDetailView.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
                textFullView.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());

                // The title shown is the list entry itself, so the list strings double as labels
                // and as the keys onItemClick compares against.
                textView.setText((String) this.getItem(position));
                textDetailView.setText("");
                textDetailView.setVisibility(View.INVISIBLE);
                String text = (String) this.getItem(position);
                // Member status comes from the JSON cached under "MemberInfoData" plus the uid,
                // which the simple-info fetch writes. getView makes no request itself, so the text
                // changes only after that cache is updated and the list is refreshed.
                if (text.equals("会员中心")){
                    textDetailView.setVisibility(View.VISIBLE);
                    textDetailView.setText("未开通VIP会员");

                    if (CommonUtils.isLogin()) {
                        String memberJson = SPManageUtils.getInstance(CustomApplication.mContext).
                                getSPString("MemberInfoData" +
                                        CustomApplication.loginModel.getUid(), "");
                        if (!CommonUtils.isEmpty(memberJson)) {
                            MemberModel memberModel = GsonTools.getMemberModelDirect(memberJson);
                            // Membertype 3 wins first. Otherwise both membertype and memberlevel
                            // must be above 0, so a type of 2 with level 0 keeps "未开通VIP会员".
                            if (null != memberModel) {
                                //开通成功
                                if (memberModel.getMembertype() == 3) {
                                    textDetailView.setText("已开通永久VIP会员");
                                } else if (memberModel.getMembertype() > 0 && memberModel.getMemberlevel() > 0) {
                                    textDetailView.setText("已开通VIP会员");
                                }
                            }
                        }
                    }
                } else if (text.equals("我的发布")){
                }
                else if (text.equals("我的笔芯")) {
                }
                else if (text.equals("我的收藏")) {
                }
                else if (text.equals("我的评论")) {
                }
                else if (text.equals("历史浏览")) {
                    // "历史浏览" and the two ad rows show a fixed hint; "设置", "线上客服" and the other
                    // items keep the detail hidden.
                    textDetailView.setVisibility(View.VISIBLE);
                    textDetailView.setText("会员专享");
                }
                else if (text.equals("智慧排行")){
                } else if (text.equals("创作者奖励计划")){
                } else if (text.equals("积分中心")){
                } else if (text.equals("看个广告")){
                    textDetailView.setVisibility(View.VISIBLE);
                    textDetailView.setText("获取积分");
                }else if (text.equals("去除广告")){
                    textDetailView.setVisibility(View.VISIBLE);
                    textDetailView.setText("完整观看1个视频，限时免除广告");
                }else if (text.equals("设置")){
                }
            }

            return view;
        }

        /**
         * Row taps go through the ListView item listener in onCreateView, and this listener is
         * never attached to any view here.
         */
        @Override
        public void onClick(View v) {

        }
    }

    /**
     * Builds the rows once and returns true; later calls find list non-null and return false
     * without touching userInfoModel. Each group key is appended before its items, giving 7
     * headers and 13 items, 20 rows.
     */
    private boolean initData(){
        if (null==list){
            list=new ArrayList<>();
            // "0组" must stay first, since getView treats only position 0 as the profile header.
            String name="0组";
            groupkey.add(name);
            list.add(name);

            name="E组";
            List<String> E_list=new ArrayList<>();
            E_list.add("会员中心");
            groupkey.add(name);
            list.add(name);
            list.addAll(E_list);

            name="A组";
            List<String> A_list=new ArrayList<>();
            A_list.add("我的发布");
            A_list.add("我的笔芯");
            A_list.add("我的收藏");
            A_list.add("我的评论");
            A_list.add("历史浏览");
            groupkey.add(name);
            list.add(name);
            list.addAll(A_list);

            name="B组";
            List<String> B_list=new ArrayList<>();
            B_list.add("智慧排行");

            groupkey.add(name);
            list.add(name);
            list.addAll(B_list);

            name="F组";
            List<String> F_list=new ArrayList<>();
            F_list.add("创作者奖励计划");

            groupkey.add(name);
            list.add(name);
            list.addAll(F_list);

            name="C组";
            List<String> C_list=new ArrayList<>();
            C_list.add("积分中心");
            C_list.add("看个广告");
            C_list.add("去除广告");
            groupkey.add(name);
            list.add(name);
            list.addAll(C_list);

            name="D组";
            List<String> D_list=new ArrayList<>();
            D_list.add("设置");
            D_list.add("线上客服");
            groupkey.add(name);
            list.add(name);
            list.addAll(D_list);

            // The first profile model is copied from the login model, with the header image placed
            // in thumbheader because getView loads the avatar from there.
            if (CommonUtils.isLogin()) {
                userInfoModel=new UserInfoModel();
                userInfoModel.setBackground(CustomApplication.loginModel.getBackground());
                userInfoModel.setThumbheader(CustomApplication.loginModel.getHeader());
                userInfoModel.setNickname(CustomApplication.loginModel.getNickname());
                userInfoModel.setSex(CustomApplication.loginModel.getSex());
                userInfoModel.setLocation(CustomApplication.loginModel.getLocation());
                userInfoModel.setSignature(CustomApplication.loginModel.getSignature());
                userInfoModel.setWeiJuId(CommonUtils.formatString(CustomApplication.loginModel.getWeiJuId()));
            }

            return true;
        }
        return false;
    }

    /**
     * Id of the profile to fetch in getUserInfo. When empty, the fragment treats the view as the
     * signed-in user's own and applies the 30 second throttle.
     */
    public String userid=null;
    /**
     * False while onCreateView runs and true once it returns. getUserInfo checks it to tell the
     * first load apart from later refreshes.
     */
    public boolean loaded=false;
    /**
     * Follow, fan and honor counts from the simple-info fetch; null until that fetch succeeds.
     */
    private CircleLangModel circleLangModel=null;

    /**
     * Loading spinner shown only while the full user-info request is pending.
     */
    private AVLoadingIndicatorView avi;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Cleared first so the getUserInfo call inside the first build sees loaded as false and
        // skips the throttle.
        loaded=false;

        // The view is built once and kept. initData must run before the adapter is set, because
        // getCount reads list.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.my_center_layout, container, false);
            avi = (AVLoadingIndicatorView)rootView.findViewById(R.id.avi);
            initData();

            listview = (ListView) rootView.findViewById(R.id.myinfo_listview);
            adapter = new MyAdapter();
            listview.setAdapter(adapter);

            RelativeLayout layout=(RelativeLayout)rootView.findViewById(R.id.my_center_layout);
            layout.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());
            listview.setBackgroundColor(AppThemeUtils.getInstance().getBackgroundColor());
            listview.setDivider(new ColorDrawable(AppThemeUtils.getInstance().getBackgroundColor()));
            // Dividers take the background color, so rows look separated by a 1dp gap.
            listview.setDividerHeight(ScreenUtils.dip2px(getActivity(), 1.0f));
            listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // With no list header views added, position maps straight to list. Header rows
                    // never arrive here because isEnabled is false for them.
                    String title = list.get(position);
                    // One login check covers every item, so a logged-out user gets the login
                    // screen for any row.
                    if (!CommonUtils.isLogin()) {
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        startActivity(intent);
                        return;
                    }

                    if (title.equals("会员中心")) {
                        Intent intent = new Intent(getActivity(), MemberCenterActivity.class);
                        startActivity(intent);
                    }
                    else if (title.equals("我的发布")) {
                        enterPublishHomeActivity(0);
                    }
                    else if (title.equals("我的笔芯")) {
                        enterOtherHomeActivity(0);
                    }
                    else if (title.equals("我的收藏")) {
                        enterOtherHomeActivity(1);
                    }
                    else if (title.equals("我的评论")) {
                        enterOtherHomeActivity(2);
                    }
                    else if (title.equals("历史浏览")) {
                        // Opens history only when showMemberNeed returns true; otherwise that call
                        // decides what the user sees.
                        if (AppCommon.showMemberNeed(getActivity(),false,"亲，历史浏览记录是会员专属功能哦。是否现在开通会员？")) {
                            enterOtherHomeActivity(3);
                        }
                    }
                    else if (title.equals("智慧排行")){
                        // The "SmartRankState" flag defaults to false, so until it is set the
                        // settings screen opens instead of the ranking.
                        boolean opened = SPManageUtils.getInstance(CustomApplication.mContext).getSPBoolean("SmartRankState", false);
                        if (opened){
                            Intent intent=new Intent(getActivity(), SmartRankActivity.class);
                            startActivity(intent);
                        }else{
                            Intent intent=new Intent(getActivity(), SmartRankSettingsActivity.class);
                            startActivity(intent);
                        }
                    } else if (title.equals("创作者奖励计划")){
                        Intent intent=new Intent(getActivity(), CreatorCenterActivity.class);
                        startActivity(intent);
                    } else if (title.equals("积分中心")){
                        Intent intent=new Intent(getActivity(), PointCenterActivity.class);
                        startActivity(intent);
                    }
                    else if (title.equals("看个广告")){
                        Intent intent = new Intent(getActivity(), PointCenterActivity.class);
                        intent.putExtra("LoadAdv", true);
                        startActivity(intent);
                    }else if (title.equals("去除广告")){
                        // Instead of starting an activity, this sends a broadcast with action
                        // "REWARD_AD_Action" and the no-ad reward post id, so whatever receiver
                        // handles that action runs the rewarded ad.
                        Intent intent = new Intent("REWARD_AD_Action");//发送一个无条件的广播
                        intent.putExtra("RewardPostId", AdManagerUtil.getInstance().getNoAdRewardPostId());
                        CustomApplication.weakActivity = null;
                        getActivity().sendBroadcast(intent);
                    } else if (title.equals("设置")){
                        Intent intent=new Intent(getActivity(), SettingsActivity.class);
                        startActivity(intent);
                    } else if (title.equals("线上客服")){
                        Intent intent = new Intent(getActivity(), ContactUSActivity.class);
                        startActivity(intent);
                    }
                }
            });

            // Runs while loaded is still false. That skips the throttle and makes the final
            // simple-info fetch run on every first build.
            getUserInfo();

            loaded = true;
        } else {
            // A kept view still attached to its old container must be detached, or returning it
            // again would throw, since a view can have only one parent.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
            loaded = true;
        }
        return rootView;
    }

    /**
     * Refetches only the simple info (member data and counts) with no throttle. A null adapter
     * means the view was never built, so there is nothing to refresh.
     */
    public void updateMemberInfo() {
        if (!CommonUtils.isLogin()) {
            return;
        }
        if (null == adapter) {
            return;
        }

        // The uid is read on the calling thread and captured, so the request uses the id current
        // at call time.
        final String otherUserId = CustomApplication.loginModel.getUid();
        Thread thread = new Thread() {
            @Override
            public void run() {
                super.run();

                Map<String, String> params = new HashMap<>();
                params.put("userid", otherUserId);

                HttpsUtils.miniAppDo(params, "miniapp/langappid/getusersimplelanginfo.do", new HttpCallBack() {
                    @Override
                    public void onSuccess(String resultJson) {
                        // Only flag "1" counts as success, and a failed flag or onError leaves
                        // cached data and the list as they were.
                        if (GsonTools.getCommonModel(resultJson).getFlag().equals("1")) {
                            String memberJson = GsonTools.getUserMemberInfo(resultJson);
                            SPManageUtils.getInstance(CustomApplication.mContext).
                                    putSPString("MemberInfoData" + CustomApplication.loginModel.getUid(),
                                            CommonUtils.formatString(memberJson));
                            // The member JSON is cached even when empty, which makes getView show
                            // "未开通VIP会员" for a user whose membership is gone.
                            if (!CommonUtils.isEmpty(memberJson)) {
                                MemberModel memberModel = GsonTools.getMemberModel(resultJson);
                                if (null == userInfoModel) {
                                    userInfoModel = new UserInfoModel();
                                }
                                userInfoModel.setMemberIcon(memberModel.getMemberIcon());
                            }

                            {
                                circleLangModel = GsonTools.getUserLangSimpleModel(resultJson);
                                // A missing userid becomes "", so the equals check below runs on a
                                // non-null value and simply fails to match.
                                if(CommonUtils.isEmpty(circleLangModel.getUserid()))
                                    circleLangModel.setUserid("");

                                // The level name is stored only when the response is about the
                                // signed-in user, keyed by their uid.
                                if (CommonUtils.isLogin() && circleLangModel.getUserid().equals(CustomApplication.loginModel.getUid())) {
                                    SPManageUtils.getInstance(CustomApplication.mContext).
                                            putSPString("UserLevelNameData" + CustomApplication.loginModel.getUid(),
                                                    CommonUtils.formatString(circleLangModel.getSign()));
                                }
                            }

                            // A detached fragment has no activity, so the refresh is skipped. When
                            // attached, it is posted to the UI thread because the list may only be
                            // changed there.
                            if (null != getActivity()) {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        adapter.notifyDataSetChanged();
                                    }
                                });
                            }
                        }
                    }

                    @Override
                    public void onError(String resultJson) {
                    }
                });
            }
        };
        thread.start();
    }

    /**
     * Up to three steps in order: a throttled local refresh from the login model, a full profile
     * fetch when needed, then the simple-info fetch. Requires login and a built adapter, so it
     * does nothing before onCreateView creates the adapter.
     */
    public void getUserInfo(){
        if (!CommonUtils.isLogin()) {
            return;
        }
        if (null == adapter) {
            return;
        }
        final String otherUserId = CustomApplication.loginModel.getUid();
        // refresh own info at most once every 30 seconds
        boolean needCheckUpdate=false;
        // Seconds since epoch are stored as an int under "GetMyInfoKey". With 1000 stored, a call
        // at 1025 gives 25 and skips, while 1031 gives 31, refreshes and stores 1031. The default
        // 0 lets the first check through.
        if (CommonUtils.isEmpty(userid) && CommonUtils.isLogin() && loaded){
            int less=SPManageUtils.getInstance(CustomApplication.mContext).getSPInt("GetMyInfoKey",0);
            long curTime=System.currentTimeMillis()/1000;
            if ((int)curTime-less>30){
                needCheckUpdate=true;
                SPManageUtils.getInstance(CustomApplication.mContext).putSPInt("GetMyInfoKey",(int)(System.currentTimeMillis()/1000));
            }
        }

        if (needCheckUpdate) {
            // Since initData returns false once list exists, the copy below runs only on later
            // refreshes. On a first build, initData has already filled userInfoModel.
            boolean init = initData();
            if (!init) {
                if(null==userInfoModel)
                    userInfoModel=new UserInfoModel();
                userInfoModel.setBackground(CustomApplication.loginModel.getBackground());
                userInfoModel.setThumbheader(CustomApplication.loginModel.getHeader());
                userInfoModel.setNickname(CustomApplication.loginModel.getNickname());
                userInfoModel.setSex(CustomApplication.loginModel.getSex());
                userInfoModel.setLocation(CustomApplication.loginModel.getLocation());
                userInfoModel.setSignature(CustomApplication.loginModel.getSignature());
                userInfoModel.setWeiJuId(CommonUtils.formatString(CustomApplication.loginModel.getWeiJuId()));
                adapter.notifyDataSetChanged();
            }
        }

        // A full profile fetch runs when a specific userid is set, or when the login model still
        // has no WeiJu id. For the own profile, that second case ends once a fetch copies the id
        // back.
        if (!CommonUtils.isEmpty(userid) || CommonUtils.isEmpty(CustomApplication.loginModel.getWeiJuId())){
            avi.show();

            Thread thread = new Thread() {
                @Override
                public void run() {
                    super.run();

                    Map<String, String> params = new HashMap<>();
                    // When userid is empty the request sends it as given, alongside the token,
                    // with a null token turned into text by formatString.
                    params.put("userid", userid);
                    params.put("token", CommonUtils.formatString(CustomApplication.loginModel.getToken()));

                    HttpsUtils.getUserInfoDo(params, new HttpCallBack() {
                        @Override
                        public void onSuccess(String resultJson) {
                            if (null != getActivity()) {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        avi.hide();
                                        if (GsonTools.getCommonModel(resultJson).getFlag().equals("1")) {
                                            // Success replaces the whole profile model, and
                                            // thumbheader is copied from header because the header
                                            // row loads its avatar from thumbheader.
                                            userInfoModel = GsonTools.getUserInfoModel(resultJson);

                                            userInfoModel.setThumbheader(userInfoModel.getHeader());
                                            // Writing the WeiJu id into the login model only for
                                            // the signed-in user stops the weiJuId-empty case
                                            // above from fetching again.
                                            if (CommonUtils.isLogin() && CustomApplication.loginModel.getUid().equals(userid)) {
                                                CustomApplication.loginModel.setWeiJuId(userInfoModel.getWeiJuId());
                                            }

                                            adapter.notifyDataSetChanged();
                                        }
                                    }
                                });
                            }
                        }

                        // A failed request just hides the spinner, and the header keeps its
                        // previous data.
                        @Override
                        public void onError(String resultJson) {
                            if (null != getActivity()) {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        avi.hide();
                                    }
                                });
                            }
                        }
                    });
                }
            };
            thread.start();
        }

        // For the own profile after the first load, the simple-info fetch is held to the same 30
        // second throttle, so it returns unless the refresh above passed. On the first build, with
        // loaded false, it always runs.
        if (CommonUtils.isEmpty(userid) && loaded){
            if (!needCheckUpdate) {
                return;
            }
            SPManageUtils.getInstance(CustomApplication.mContext).putSPInt("GetMyInfoKey",(int)(System.currentTimeMillis()/1000));
        }
        // Same request and result handling as updateMemberInfo, using the uid captured at the
        // start of this method.
        Thread thread = new Thread() {
            @Override
            public void run() {
                super.run();

                Map<String, String> params = new HashMap<>();
                params.put("userid", otherUserId);

                HttpsUtils.miniAppDo(params, "miniapp/langappid/getusersimplelanginfo.do", new HttpCallBack() {
                    @Override
                    public void onSuccess(String resultJson) {
                        if (GsonTools.getCommonModel(resultJson).getFlag().equals("1")) {
                            String memberJson = GsonTools.getUserMemberInfo(resultJson);
                            SPManageUtils.getInstance(CustomApplication.mContext).
                                    putSPString("MemberInfoData" + CustomApplication.loginModel.getUid(),
                                            CommonUtils.formatString(memberJson));
                            if (!CommonUtils.isEmpty(memberJson)) {
                                MemberModel memberModel = GsonTools.getMemberModel(resultJson);
                                if (null == userInfoModel) {
                                    userInfoModel = new UserInfoModel();
                                }
                                userInfoModel.setMemberIcon(memberModel.getMemberIcon());
                            }

                            {
                                circleLangModel = GsonTools.getUserLangSimpleModel(resultJson);
                                if(CommonUtils.isEmpty(circleLangModel.getUserid()))
                                    circleLangModel.setUserid("");

                                if (CommonUtils.isLogin() && circleLangModel.getUserid().equals(CustomApplication.loginModel.getUid())) {
                                    SPManageUtils.getInstance(CustomApplication.mContext).
                                            putSPString("UserLevelNameData" + CustomApplication.loginModel.getUid(),
                                                    CommonUtils.formatString(circleLangModel.getSign()));
                                }
                            }

                            if (null != getActivity()) {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        adapter.notifyDataSetChanged();
                                    }
                                });
                            }
                        }
                    }

                    @Override
                    public void onError(String resultJson) {
                    }
                });
            }
        };
        thread.start();
    }

    /**
     * Copies the current login model into the existing profile and redraws. Does nothing before a
     * profile model exists, and leaves the member icon and counts unchanged.
     */
    public void updateMyInfoRightNow(){
        if (null==userInfoModel)
            return;

        userInfoModel.setBackground(CustomApplication.loginModel.getBackground());
        userInfoModel.setThumbheader(CustomApplication.loginModel.getHeader());
        userInfoModel.setNickname(CustomApplication.loginModel.getNickname());
        userInfoModel.setSex(CustomApplication.loginModel.getSex());
        userInfoModel.setLocation(CustomApplication.loginModel.getLocation());
        userInfoModel.setSignature(CustomApplication.loginModel.getSignature());
        userInfoModel.setWeiJuId(CommonUtils.formatString(CustomApplication.loginModel.getWeiJuId()));

        adapter.notifyDataSetChanged();
    }

}
