/*
 * Shows a searchable, paged list of users fetched from the "miniapp/langappid/carelist.do"
 * endpoint, with pull-to-refresh, load-more, a tap that opens the user's page and a button that
 * follows a user. Search text goes into nickname, getHttpParams builds the request from it and
 * pageindex, and getData sends the request on a background thread. The callbacks then go back to
 * the UI thread, where they fill the shared list and notify MyAdapter. Whether a response replaces
 * or extends the list depends on the refresh layout's state at that moment. Loading starts through
 * getFirstData only when the user is logged in and the list is still empty.
 */
package com.welmevel.rightbe.lang.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.BezierRadarHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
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

/**
 * 圈子搜索
 */
public class OneWordsFragment extends BaseAnalyticsFragment {

    /**
     * Inflated on the first onCreateView and kept for later calls; a reused view is removed from
     * its old parent before it is returned, because a view can have only one parent.
     */
    private View rootView;
    private MyAdapter adapter;
    private RefreshLayout mRefreshLayout;//刷新容器
    private ListView listview;
    /**
     * Zero-based page number sent as "pageindex". A pull-down refresh sets it back to 0, and each
     * successful response with flag "1" adds one, so the next load-more asks for the following
     * page.
     */
    public int pageindex = 0;
    /**
     * Page size sent as "pagerecords".
     */
    public static final int Records = 12;
    /**
     * Backing data shared by MyAdapter, the item click handler and onClickCare; the shown code
     * changes it only on the UI thread.
     */
    private List<CircleLangModel> list;//用来存储listview载入的值
    private ImageView no_data_img;
    private EditText search_edit;
    private Button search_button;

    /**
     * Hides the keyboard when the fragment is hidden, so it does not stay open over another
     * screen.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            hintKeyBoard();//隐藏软键盘
        }
    }

    /**
     * On the first call this inflates, wires and themes every view. Later calls reuse rootView.
     * Both paths end in getFirstData(false), which starts a refresh only while the list is empty.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.care_fan_layout, container, false);
            if (list == null) {
                list = new ArrayList<>();
            }

            //判断回车
            search_edit = rootView.findViewById(R.id.search_edit);
            // The keyboard's search action takes the same path as the search button; returning
            // true consumes that action, and any other action returns false so the default
            // handling runs.
            search_edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        String nickname = search_edit.getText().toString().trim();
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
                public void onClick(View v) {
                    onClickSearch(v);
                }
            });

            // The first load always starts from page 0.
            pageindex = 0;
            no_data_img = rootView.findViewById(R.id.no_data_img);//暂无数据
            // Visible by default; it is hidden only once a successful response brings at least one
            // row.
            no_data_img.setVisibility(View.VISIBLE);
            listview = rootView.findViewById(R.id.circle_lang_listview);
            adapter = new MyAdapter();
            listview.setAdapter(adapter);
            // Opens UserLangActivity for the tapped user and passes the user id, the nickname as
            // title, and type 1.
            listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    hintKeyBoard();//隐藏软键盘

                    Log.e("TAG", "position=" + position);
                    Activity activity = getActivity();
                    if (activity == null) {
                        return;
                    }
                    // A negative position is clamped to 0 before the list is indexed.
                    if (position < 0) {
                        position = 0;
                    }
                    CircleLangModel circleLangModel = list.get(position);
                    Intent toCircleUserLang = new Intent(getActivity(), UserLangActivity.class);
                    toCircleUserLang.putExtra("userid", circleLangModel.getUserid());//用户的id
                    toCircleUserLang.putExtra("type", 1);
                    toCircleUserLang.putExtra("title", circleLangModel.getNickname());//标题
                    startActivity(toCircleUserLang);
                }
            });
            listview.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    // Hides the keyboard as soon as the user drags or flings the list; an idle
                    // state is ignored.
                    if (scrollState == SCROLL_STATE_FLING || scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                        hintKeyBoard();
                    }
                }

                @Override
                public void onScroll(AbsListView absListView, int i, int i1, int i2) {

                }
            });
            mRefreshLayout = rootView.findViewById(R.id.refreshLayout);
            mRefreshLayout.setRefreshHeader(new BezierRadarHeader(getActivity()).setEnableHorizontalDrag(true));
            mRefreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()).setSpinnerStyle(SpinnerStyle.FixedBehind));
            mRefreshLayout.setPrimaryColors(AppThemeUtils.getInstance().getRefreshBackgroundColor(), AppThemeUtils.getInstance().getRefreshAccessColor());
            mRefreshLayout.setEnableRefresh(true);
            mRefreshLayout.setEnableLoadMore(true);
            // A pull-down refresh restarts at page 0. Because the layout is not in the Loading
            // state, getData's success callback then clears the list before adding the new page.
            mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(RefreshLayout refreshLayout) {
                    pageindex = 0;
                    getData();
                }
            });
            // Load-more keeps pageindex as it is, so the request asks for the page after the last
            // successful one.
            mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore(RefreshLayout refreshLayout) {
                    getData();
                }
            });
            RelativeLayout relativeLayout = rootView.findViewById(R.id.care_fan_layout);
            relativeLayout.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());
            listview.setBackgroundColor(AppThemeUtils.getInstance().getBackgroundColor());
            search_edit.setHintTextColor(AppThemeUtils.getInstance().getSearchLightTextColor());
            search_edit.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
            RelativeLayout layout = rootView.findViewById(R.id.search_top);
            layout.setBackgroundColor(AppThemeUtils.getInstance().getSearchBgColor());
            RelativeLayout shapeLayout = rootView.findViewById(R.id.search_shape_layout);
            shapeLayout.setBackgroundResource(AppThemeUtils.getInstance().getSearchBackground());
            getFirstData(false);
        } else {
            // Detach the cached view from its previous container before it is attached again.
            ViewGroup vp = (ViewGroup) rootView.getParent();
            if (vp != null) {
                vp.removeView(rootView);
            }
            getFirstData(false);
        }
        return rootView;
    }

    /**
     * Search text sent as "name"; getData copies it again from search_edit before every request.
     */
    private String nickname = "";

    /**
     * 获取初始数据
     *
     * @param isClickTag
     */
    public void getFirstData(boolean isClickTag) {
        // Does nothing when the user is logged out or before onCreateView has created listview and
        // list. If the list is empty, autoRefresh fires onRefresh, which calls getData. If the
        // list has rows, it only scrolls to the top, and only when isClickTag is true.
        boolean isLogin = CommonUtils.isLogin();
        if (!isLogin) {
            return;
        }
        if (null == listview) {
            return;
        }
        if (null == list) {
            return;
        }
        if (list.size() == 0) {
            if (null != mRefreshLayout) {//懒加载，第一次进行刷新
                pageindex = 0;
                mRefreshLayout.autoRefresh();//自动刷新
            }
        } else {
            if (isClickTag) {
                listview.setSelection(0);
            }
        }
    }

    /**
     * 请求参数
     */
    protected Map<String, String> getHttpParams() {
        // Example: the third page of a search for "abc" with type 0 gives type "0", pageindex "2",
        // pagerecords "12" and name "abc", plus the formatted login token.
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", CommonUtils.formatString(CustomApplication.loginModel.getToken()));
        params.put("type", "" + type);
        params.put("pageindex", "" + pageindex);
        params.put("pagerecords", "" + Records);
        params.put("name", CommonUtils.formatString(nickname));
        return params;
    }

    /**
     * Sent as the "type" request parameter; it is public so a caller can change it before data is
     * loaded.
     */
    public int type = 0;

    private boolean isHasMore = false;

    /**
     * Reads the search text on the calling UI thread, then runs the request on a new thread. Both
     * callbacks switch back with runOnUiThread, because they touch views and the list. If the
     * fragment has no activity when the answer arrives, the result is dropped and the spinner is
     * not stopped.
     */
    private void getData() {
        if (null == listview) return;
        if (search_edit != null) {
            if (search_edit.getText() != null) {
                nickname = search_edit.getText().toString();
            } else {
                nickname = "";
            }
        }
        new Thread() {
            @Override
            public void run() {
                super.run();
                HttpsUtils.miniAppDo(getHttpParams(), getHttpPath(), new HttpCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        final String data = result;
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    // The Loading state means this response answers a load-more,
                                    // so existing rows stay and the new page is added. Any other
                                    // state is a refresh, so the list is cleared first. The clear
                                    // happens before the flag check, so a refresh answered with a
                                    // flag other than "1" leaves the list empty.
                                    if (mRefreshLayout.getState() == RefreshState.Loading) {
                                        mRefreshLayout.finishLoadMore();//结束加载更多
                                    } else {
                                        mRefreshLayout.finishRefresh();//刷新完成
                                        list.clear();
                                    }
                                    CommonModel commonModel = GsonTools.getCommonModel(data);
                                    // Flag "1" means success. Any other flag is passed to
                                    // CustomApplication.showTip, and pageindex does not change.
                                    if (commonModel.getFlag().equals("1")) {//访问成功

                                        List<CircleLangModel> listTemp = GsonTools.getCircleLangModel(data);
                                        // A non-empty page hides the no-data image, keeps
                                        // load-more on and adds the rows. An empty page turns
                                        // load-more off until a later response brings rows again.
                                        if (listTemp != null && listTemp.size() > 0) {//当数据有值
                                            no_data_img.setVisibility(View.INVISIBLE);

                                            if (listTemp.size() >= 1) {
                                                mRefreshLayout.setEnableLoadMore(true);
                                            } else {
                                                mRefreshLayout.setEnableLoadMore(false);
                                            }
                                            list.addAll(listTemp);
                                        } else {
                                            isHasMore = false;
                                            mRefreshLayout.setEnableLoadMore(false);//数据全部加载完毕后设置为false
                                        }
                                        adapter.notifyDataSetChanged();
                                        // Worked order: a refresh requests page 0 and then scrolls
                                        // to the top, and pageindex becomes 1. The next load-more
                                        // requests page 1, and pageindex becomes 2.
                                        if (pageindex == 0) {
                                            listview.setSelection(0);
                                        }
                                        pageindex++;
                                    } else {
                                        CustomApplication.showTip(commonModel, getActivity());
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void onError(final String result) {
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (mRefreshLayout.getState() == RefreshState.Loading) {
                                        mRefreshLayout.finishLoadMore();//结束加载更多
                                    } else {
                                        mRefreshLayout.finishRefresh();//刷新完成
                                    }
                                }
                            });
                        }
                    }
                });
            }
        }.start();
    }

    public void getNewData(boolean isFlag) {
    }

    /**
     * 隐藏软键盘
     */
    public void hintKeyBoard() {
        // Hides the keyboard for whichever view in the activity has focus. It returns without
        // effect when the fragment is detached, no view has focus, or the focused view has no
        // window token.
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        //拿到InputMethodManager
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        //如果window上view获取焦点 && view不为空
        if (imm.isActive() && getActivity().getCurrentFocus() != null) {
            //拿到view的token 不为空
            if (getActivity().getCurrentFocus().getWindowToken() != null) {
                //表示软键盘窗口总是隐藏，除非开始时以SHOW_FORCED显示。
                imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * Starts an animated refresh instead of calling getData directly, so the spinner shows. Its
     * onRefresh resets pageindex to 0, and getData reads the search box text again.
     */
    private void onClickSearch(View v) {
        hintKeyBoard();//隐藏软键盘
        nickname = search_edit.getText().toString();
        if (mRefreshLayout != null) {
            Log.e("TAG", "进来获取数据了刷新界面");
            mRefreshLayout.autoRefresh(100, 300, 1, false);
        }
    }

    /**
     * Protected, so a subclass can show the same list from another endpoint without changing the
     * request logic.
     */
    protected String getHttpPath() {
        return "miniapp/langappid/carelist.do";
    }

    /**
     * Reads the outer list directly; item ids are just the positions.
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
        public long getItemId(int i) {
            return i;
        }

        @Override
        public boolean isEnabled(int position) {
            return super.isEnabled(position);
        }

        /**
         * Recycled rows keep their earlier state, so every call sets the theme colours, icon
         * visibility, texts and the button's tag again for the current position.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(getActivity(), R.layout.lang_circle_item, null);
            }
            RelativeLayout relativeLayout = convertView.findViewById(R.id.lang_circle_item_layout);
            relativeLayout.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());
            LinearLayout linearLayout = convertView.findViewById(R.id.lang_circle_line);
            linearLayout.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());
            ImageView header = convertView.findViewById(R.id.lang_circle_header);
            ImageView privateIcon = convertView.findViewById(R.id.private_icon);
            TextView nickname = convertView.findViewById(R.id.lang_circle_nickname);
            nickname.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
            Button care = convertView.findViewById(R.id.lang_circle_care);
            TextView smart_value = convertView.findViewById(R.id.lang_circle_smart_value);
            TextView circle_count = convertView.findViewById(R.id.lang_circle_count);
            TextView comment_count = convertView.findViewById(R.id.lang_comment_count);//评论数
            TextView care_count = convertView.findViewById(R.id.lang_circle_care_count);
            CircleLangModel circleLangModel = list.get(position);

            // Rows with a member icon get the member nickname colour in place of the colour set
            // above.
            if (!CommonUtils.isEmpty(circleLangModel.getMemberIcon())) {
                nickname.setTextColor(AppThemeUtils.getInstance().getMemberNicknameColor());
            }

            Glide.with(getActivity()).load(circleLangModel.getHeader()).transform(new CircleTransform(getActivity())).dontAnimate().into(header);

            if (!CommonUtils.isEmpty(circleLangModel.getPrivateIcon())) {
                privateIcon.setVisibility(View.VISIBLE);
                Glide.with(getActivity()).load(circleLangModel.getPrivateIcon()).
                        transform(new CircleTransform(getActivity())).dontAnimate().into(privateIcon);
            } else {
                privateIcon.setVisibility(View.GONE);
            }
            nickname.setText(circleLangModel.getNickname());
            // The click listener reads the position back from the tag, so a recycled button always
            // acts on the row it now shows.
            care.setTag(position);

            // An already-followed user's button is made INVISIBLE, not GONE, so the row layout
            // keeps its space.
            if (circleLangModel.iscare()) {
                care.setVisibility(View.INVISIBLE);
            } else {
                care.setVisibility(View.VISIBLE);
                care.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        hintKeyBoard();//隐藏软键盘
                        onClickCare((Integer) v.getTag());
                    }
                });
            }
            smart_value.setText("" + CommonUtils.getDisplayCount(circleLangModel.getLevel()));
            // The count shown is langcount minus lifecount; for example 10 and 3 display "7".
            circle_count.setText("" + (circleLangModel.getLangcount() - circleLangModel.getLifecount()));
            comment_count.setText("" + circleLangModel.getWeishucount());
            care_count.setText("" + circleLangModel.getFanscount());
            //显示会员图标
            ImageView memberIcon = convertView.findViewById(R.id.lang_member_icon);
            if (!CommonUtils.isEmpty(circleLangModel.getMemberIcon())) {
                memberIcon.setVisibility(View.VISIBLE);
                // An exception from the image load is reported through uploadError instead of
                // ending getView.
                try {
                    Glide.with(getActivity()).load(circleLangModel.getMemberIcon())
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                            .fitCenter()
                            .centerCrop()
                            .into(memberIcon);
                } catch (Exception e) {
                    LangPublishActivity.uploadError("智慧排行点赞列表加载图片报错：" + e.getLocalizedMessage());
                }
            } else {
                memberIcon.setVisibility(View.INVISIBLE);
            }
            return convertView;
        }

        /**
         * A logged-out user is sent to LoginActivity. Otherwise the row is marked as followed and
         * the list is redrawn before the addcare request is sent, so the button hides at once.
         * Both request callbacks are empty, so the answer does not change the row.
         */
        private void onClickCare(int position) {
            Activity activity = getActivity();
            if (activity == null) {
                return;
            }
            if (!CommonUtils.isLogin()) {//如果没有登录跳转到登录页面。
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                startActivity(intent);
            } else {
                CircleLangModel circleLangModel = list.get(position);
                // Returning early for a user already followed means repeated taps send at most one
                // request per row.
                if (circleLangModel.iscare()) return;
                circleLangModel.setIscare(true);
                list.set(position, circleLangModel);
                adapter.notifyDataSetChanged();//刷新
                Map<String, String> params = new HashMap<String, String>();
                params.put("token", CustomApplication.loginModel.getToken());
                params.put("authorid", circleLangModel.getUserid());
                params.put("dataId", "");
                HttpsUtils.miniAppDo(params, "miniapp/langappid/addcare.do", new HttpCallBack() {
                    @Override
                    public void onError(String result) {
                    }

                    @Override
                    public void onSuccess(String result) {
                    }
                });
            }
        }
    }
}
