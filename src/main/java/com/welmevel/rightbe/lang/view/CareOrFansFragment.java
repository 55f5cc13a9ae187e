/*
 * Shows a paged list of users fetched from the carelist.do endpoint, with a name search box,
 * pull-to-refresh and load-more. onCreateView builds and wires the view once and caches it;
 * getFirstData then triggers an automatic refresh when the list is empty. The refresh and
 * load-more listeners both call getData, which sends the request on a new thread. On the UI
 * thread, getData either replaces the rows (refresh) or appends them (load more), and advances
 * pageindex. MyAdapter draws rows straight from the same list, and its follow button marks a row
 * as followed at once, undoing that if the request fails. The soft keyboard is hidden on hide,
 * scroll, click and search.
 */
package com.welmevel.rightbe.lang.view;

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

/*
关注和粉丝
 */
public class CareOrFansFragment  extends BaseAnalyticsFragment {
    /**
     * Page size, sent as the pagerecords parameter of every list request.
     */
    public static final int Records=12;
    private View rootView;
    /**
     * Page to request next; set to 0 before each refresh and incremented after every response
     * whose flag is "1", even one with no items.
     */
    public int pageindex=0;//请求数据页
    private ListView listview;
    private MyAdapter adapter;
    /**
     * Shared by the adapter and getData; a refresh response clears it before new rows are added.
     */
    private List<CircleLangModel> list;
    private boolean isHasMore=false;
    /**
     * Sent unchanged as the type request parameter.
     */
    public int type=0; //0表示关注，1表示粉丝
    private EditText search_edit;
    private Button search_button;
    /**
     * Search filter sent as the name parameter; getData overwrites it from the search box before
     * each request.
     */
    private String nickname="";
    private ImageView no_data_img;
    private RefreshLayout mRefreshLayout;
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding the fragment also hides the keyboard, so it does not stay open over whatever is
        // shown next.
        if(hidden){
            hintKeyBoard();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached, so the widgets and listeners below are set up only on the
        // first call; later calls reuse them.
        if(rootView==null){
            rootView = inflater.inflate(R.layout.care_fan_layout, container,false);
            // The list is created only once, so rows already loaded survive a later onCreateView.
            if(list==null){
                list=new ArrayList<>();
            }
            search_edit=(EditText)rootView.findViewById(R.id.search_edit);
            search_edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                    // Only the search action is consumed; other actions return false so the
                    // default editor handling still runs.
                    if(i==EditorInfo.IME_ACTION_SEARCH){
                        String keyword=search_edit.getText().toString().trim();
                        onClickSearch(textView);
                        return true;
                    }
                    return false;
                }
            });
            search_button=(Button)rootView.findViewById(R.id.search_button);
            search_button.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
            search_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickSearch(view);
                }
            });


            pageindex=0;
            no_data_img=(ImageView)rootView.findViewById(R.id.no_data_img);
            // Visible until a response brings at least one item; nothing in this class shows it
            // again after that.
            no_data_img.setVisibility(View.VISIBLE);
            listview=(ListView)rootView.findViewById(R.id.circle_lang_listview);
            adapter = new MyAdapter();
            listview.setAdapter(adapter);
            listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                    hintKeyBoard();
                    Log.e("TAG","position="+position);
                    if(getActivity()==null){
                        return;
                    }
                    // Clamps a negative position up to 0, e.g. -1 becomes 0, before it is used as
                    // a list index.
                    while(position<0){
                        position++;
                    }
                    // Relies on list being in the same order as the adapter rows, which read the
                    // same list.
                    CircleLangModel model=list.get(position);
                    Intent intent = new Intent(getActivity(), UserLangActivity.class);
                    intent.putExtra("userid", model.getUserid());
                    intent.putExtra("type", 1);//表示通过user点进来
                    intent.putExtra("title",model.getNickname());
                    startActivity(intent);
                }
            });
            listview.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView absListView, int i) {
                    // The keyboard is hidden only when the user starts dragging or flinging, not
                    // when scrolling stops.
                    if(i==AbsListView.OnScrollListener.SCROLL_STATE_FLING||i==AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                        hintKeyBoard();
                    }
                }
                @Override
                public void onScroll(AbsListView absListView, int i, int i1, int i2) {
                }
            });
            mRefreshLayout = (RefreshLayout) rootView.findViewById(R.id.refreshLayout);
            mRefreshLayout.setRefreshHeader(new BezierRadarHeader(getActivity()).setEnableHorizontalDrag(true));
            mRefreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()).setSpinnerStyle(SpinnerStyle.FixedBehind));
            mRefreshLayout.setPrimaryColors(AppThemeUtils.getInstance().getRefreshBackgroundColor(),AppThemeUtils.getInstance().getRefreshAccessColor());

            mRefreshLayout.setEnableRefresh(true);
            mRefreshLayout.setEnableLoadMore(true);
            mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(RefreshLayout refreshlayout) {
                    hintKeyBoard();
                    // Must be reset before getData, because getHttpParams reads pageindex when it
                    // builds the request.
                    pageindex = 0;
                    getData();//刷新加载
                }
            });
            mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore(RefreshLayout refreshlayout) {
                    // Keeps the current pageindex, which the previous successful response already
                    // advanced to the next page.
                    getData();//加载更多
                }
            });
            RelativeLayout care_fan_layout=(RelativeLayout)rootView.findViewById(R.id.care_fan_layout);
            care_fan_layout.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());
            listview.setBackgroundColor(AppThemeUtils.getInstance().getBackgroundColor());
            search_edit.setHintTextColor(AppThemeUtils.getInstance().getSearchLightTextColor());
            search_edit.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
            RelativeLayout search_top=(RelativeLayout)rootView.findViewById(R.id.search_top);
            search_top.setBackgroundColor(AppThemeUtils.getInstance().getSearchBgColor());
            RelativeLayout shapelayout=(RelativeLayout)rootView.findViewById(R.id.search_shape_layout);
            shapelayout.setBackgroundResource(AppThemeUtils.getInstance().getSearchBackground());
            // Loads the first page only if the user is logged in and the list is still empty.
            getFirstData(false);
        }
        else{
            // A reused view may still be attached to its old container; detaching it first lets
            // the framework add it again without a child-already-has-parent error.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
            // On re-creation this reloads only if the list is empty; otherwise the cached rows are
            // shown as they are.
            getFirstData(false);
        }
        return rootView;
    }
    /**
     * Does nothing when logged out. With an empty list it starts the refresh animation, which
     * leads to the refresh listener and a load of page 0. With existing rows it only scrolls to
     * the top when asked.
     */
    public void getFirstData(boolean scrollToTop){
        if(!CommonUtils.isLogin()){
            return;
        }
        if(listview!=null&&list!=null){
            if(list.size()==0) {
                if(mRefreshLayout!=null){
                    pageindex=0;
                    mRefreshLayout.autoRefresh();
                }

            }
            else{
                if(scrollToTop){
                    listview.setSelection(0);
                }
            }
        }
    }

    protected String getHttpPath() {
        return "miniapp/langappid/carelist.do";
    }
    /**
     * For the first page with no search, this sends type as text, pageindex "0", pagerecords "12"
     * and name built from the empty nickname.
     */
    protected Map<String, String> getHttpParams() {
        HashMap<String,String>params=new HashMap<String,String>();
        params.put("token", CommonUtils.formatString(CustomApplication.loginModel.getToken()));
        params.put("type",""+type);
        params.put("pageindex",""+pageindex);
        params.put("pagerecords",""+ Records);
        params.put("name",CommonUtils.formatString(nickname));
        return params;
    }
    private void getData(){
        // Returns before the view is built, since the callbacks below use the list view and
        // refresh layout.
        if(listview==null){
            return;
        }
        // The filter is taken from the current text in the box, so any typed text applies to
        // pull-to-refresh and load-more too, not only to the search button.
        if(search_edit!=null){
            if(search_edit.getText()!=null){
                nickname=search_edit.getText().toString();
            }
            else{
                nickname="";
            }
        }
        // The network call is made off the UI thread; each callback posts back with runOnUiThread
        // before touching views.
        new Thread(){
            @Override
            public void run() {
                super.run();
                HttpsUtils.miniAppDo(getHttpParams(), getHttpPath(), new HttpCallBack() {
                    @Override
                    public void onSuccess(final String data) {
                        // A detached fragment has no activity, so the response is dropped.
                        if(getActivity()==null){
                            return;
                        }
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The Loading state marks a load-more request, whose rows are
                                // appended; anything else is treated as a refresh, so the old rows
                                // are cleared first.
                                if(mRefreshLayout.getState()== RefreshState.Loading){
                                    mRefreshLayout.finishLoadMore();
                                }
                                else{
                                    mRefreshLayout.finishRefresh();
                                    list.clear();
                                }
                                CommonModel commonModel;
                                commonModel = GsonTools.getCommonModel(data);
                                // Flag "1" marks success; any other flag shows a tip and leaves
                                // pageindex unchanged.
                                if (commonModel.getFlag().equals("1")) {
                                    List<CircleLangModel> itemList = GsonTools.getCircleLangModel(data);
                                    // Load more stays enabled whenever a page has rows, e.g. a
                                    // short page of 5, and is switched off only when a page comes
                                    // back empty.
                                    if (itemList != null && itemList.size() > 0) {
                                        no_data_img.setVisibility(View.INVISIBLE);
                                        if (itemList.size() >= 1) {
                                            mRefreshLayout.setEnableLoadMore(true);
                                        }
                                        else{
                                            mRefreshLayout.setEnableLoadMore(false);
                                        }
                                        list.addAll(itemList);

                                    } else {
                                        isHasMore = false;
                                        mRefreshLayout.setEnableLoadMore(false);
                                    }
                                    adapter.notifyDataSetChanged();
                                    // This is checked before the increment below, so only a
                                    // response to page 0 scrolls back to the top.
                                    if(pageindex==0){
                                        listview.setSelection(0);
                                    }

                                    // After a refresh that returns 12 rows, pageindex becomes 1,
                                    // so the next load more asks for page 1.
                                    pageindex++;


                                } else {
                                    // On a refresh the list was already cleared above, so this
                                    // redraws an empty list before the tip is shown.
                                    adapter.notifyDataSetChanged();
                                    CustomApplication.showTip(commonModel, getActivity());
                                }


                            }
                        });
                    }

                    @Override
                    public void onError(String data) {
                        if(getActivity()==null){
                            return;
                        }
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Only the spinner is stopped; the list and pageindex stay as they
                                // were, so retrying asks for the same page again.
                                if(mRefreshLayout.getState()==RefreshState.Loading){
                                    mRefreshLayout.finishLoadMore();
                                }
                                else{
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
     * Hides the soft keyboard of the focused view's window. It does nothing when the fragment is
     * detached, nothing has focus, or the input method is not active.
     */
    public void hintKeyBoard(){
        if(getActivity()==null){
            return;
        }
        InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // 得到InputMethodManager的实例
        if (imm.isActive()) {
            // 如果开启
            if(getActivity().getCurrentFocus() != null && getActivity().getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                // 关闭软键盘
            }
        }
    }
    /**
     * Reads the fragment's list directly, so getCount follows every clear and addAll done in
     * getData.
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
        public long getItemId(int position) {
            return position;
        }

        @Override
        public boolean isEnabled(int position) {
            return super.isEnabled(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled, so every view state below is set again on each call, rather than
            // only when a row is first inflated.
            View view = convertView;
            if (view == null) {
                view = View.inflate(getActivity(), R.layout.lang_circle_item, null);
            }
            RelativeLayout lang_circle_item_layout=(RelativeLayout)view.findViewById(R.id.lang_circle_item_layout);
            lang_circle_item_layout.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());
            LinearLayout line=(LinearLayout)view.findViewById(R.id.lang_circle_line);
            line.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());
            ImageView lang_circle_header = (ImageView) view
                    .findViewById(R.id.lang_circle_header);
            ImageView privateIcon=(ImageView) view.findViewById(R.id.private_icon);
            TextView lang_circle_nickname = (TextView) view
                    .findViewById(R.id.lang_circle_nickname);
            // The default colour is set before the member override below, so a recycled row does
            // not keep another user's member colour.
            lang_circle_nickname.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
            Button lang_circle_care = (Button) view
                    .findViewById(R.id.lang_circle_care);
            TextView lang_circle_smart_value = (TextView) view
                    .findViewById(R.id.lang_circle_smart_value);
            TextView lang_circle_count = (TextView) view
                    .findViewById(R.id.lang_circle_count);
            TextView lang_comment_count = (TextView) view
                    .findViewById(R.id.lang_comment_count);
            TextView lang_circle_care_count = (TextView) view
                    .findViewById(R.id.lang_circle_care_count);
            final CircleLangModel langmodel = list.get(position);
            if(!CommonUtils.isEmpty(langmodel.getMemberIcon())){
                lang_circle_nickname.setTextColor(AppThemeUtils.getInstance().getMemberNicknameColor());
            }
            Glide.with(CareOrFansFragment.this.getActivity())
                    .load(langmodel.getHeader())
                    .transform(new CircleTransform(getActivity()))
                    .dontAnimate()
                    .into(lang_circle_header);
            if(!CommonUtils.isEmpty(langmodel.getPrivateIcon())){
                privateIcon.setVisibility(View.VISIBLE);
                Glide.with(CareOrFansFragment.this.getActivity())
                        .load(langmodel.getPrivateIcon())
                        .transform(new CircleTransform(getActivity()))
                        .dontAnimate()
                        .into(privateIcon);
            }
            else{
                privateIcon.setVisibility(View.GONE);
            }
            lang_circle_nickname.setText(langmodel.getNickname());
            // The position is stored on the button and read back at click time, so a recycled
            // button acts on the row it currently shows.
            lang_circle_care.setTag(position);
            // A followed row hides its button, which also keeps a listener left from an earlier
            // row from being clicked.
            if (langmodel.iscare()) {
                lang_circle_care.setVisibility(View.INVISIBLE);
            } else {
                lang_circle_care.setVisibility(View.VISIBLE);
                lang_circle_care.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        hintKeyBoard();
                        int position = (int) view.getTag();
                        onClickCare(position);
                    }

                });
            }

            lang_circle_smart_value.setText(""
                    + CommonUtils.getDisplayCount(langmodel.getLevel()));
            // Shows langcount minus lifecount, e.g. 30 and 4 give 26.
            lang_circle_count.setText("" + (langmodel.getLangcount()-langmodel.getLifecount()));
            lang_comment_count.setText("" + langmodel.getWeishucount());
            lang_circle_care_count.setText("" + langmodel.getFanscount());
            ImageView member_icon=(ImageView)view.findViewById(R.id.lang_member_icon);
            if(!CommonUtils.isEmpty(langmodel.getMemberIcon())){
                member_icon.setVisibility(View.VISIBLE);
                // A failure while starting the image load is reported through uploadError, and the
                // row is still returned without the icon.
                try {
                    Glide.with(CareOrFansFragment.this.getActivity())
                            .load(langmodel.getMemberIcon())
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                            .fitCenter()
                            .centerCrop()
                            .into(member_icon);
                } catch (Exception e) {
                    LangPublishActivity.uploadError("智慧排行点赞列表加载图片报错："+e.getLocalizedMessage());
                }
            }
            else{
                member_icon.setVisibility(View.INVISIBLE);
            }
            return view;
        }

        /**
         * A logged-out user is sent to the login screen, and nothing is changed.
         */
        private void onClickCare(int position) {
            if(getActivity()==null){
                return;
            }
            if(!CommonUtils.isLogin()){
                Intent intent=new Intent(getActivity(),LoginActivity.class);
                startActivity(intent);
                return;
            }
            final CircleLangModel langmodel = list.get(position);
            if (langmodel.iscare()) {//已经关注了
                return;
            }
            // The row is marked followed and redrawn before the request is sent; a failed request
            // clears the mark again.
            langmodel.setIscare(true);
            list.set(position, langmodel);
            // The redraw hides this row's follow button at once.
            adapter.notifyDataSetChanged();
            String name = "miniapp/langappid/addcare.do";
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("token", CustomApplication.loginModel.getToken());

            params.put("authorid", langmodel.getUserid());
            params.put("dataId", "");
            // Callbacks may touch the adapter, so undoCare switches to the UI thread first.
            HttpsUtils.miniAppDo(params, name, new HttpCallBack() {
                @Override
                public void onSuccess(String data) {
                    // Comparing from the literal "1" keeps a null flag from throwing; any other
                    // flag is treated as a failure.
                    if (!"1".equals(GsonTools.getCommonModel(data).getFlag())) {
                        undoCare(langmodel);
                    }
                }

                @Override
                public void onError(String data) {
                    undoCare(langmodel);
                }
            });
        }

        /**
         * Works on the model captured at click time rather than on a position, so it clears the
         * same user's mark even if rows have moved since.
         */
        private void undoCare(final CircleLangModel langmodel) {
            if (getActivity() == null) {
                return;
            }
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    langmodel.setIscare(false);
                    adapter.notifyDataSetChanged();
                }
            });
        }
    }
    /**
     * Copies the box text into nickname and starts an automatic refresh; its listener resets
     * pageindex to 0 and getData reads the box again.
     */
    private void onClickSearch(View view){
        hintKeyBoard();
        nickname=search_edit.getText().toString();
        if(mRefreshLayout!=null){
            Log.e("TAG","进来获取数据了刷新界面");
            mRefreshLayout.autoRefresh(100,300,1f,false);
        }
    }
}
