/*
 * Shows a paged, searchable list of classifications fetched from the server, and the dataType
 * extra chooses how it behaves. With 0 the user can publish, edit and delete; with 1 the list
 * comes from the open-list endpoint; with 2 a tap hands the chosen item's id and name back to the
 * caller. The pull-to-refresh layout drives all loading: a refresh resets pageindex to 0 and
 * getData replaces the list, while load-more fetches the next page and appends it. Network calls
 * run on worker threads and post their results through runOnUiThread, where list, adapter and
 * refresh state are changed. A RESULT_OK from the publish/edit screen or the detail screen
 * triggers a fresh refresh.
 */
package com.welmevel.rightbe.wzt.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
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
import com.welmevel.rightbe.CustomApplication;
import com.welmevel.rightbe.R;
import com.welmevel.rightbe.common.AppThemeUtils;
import com.welmevel.rightbe.common.CommonUtils;
import com.welmevel.rightbe.common.GsonTools;
import com.welmevel.rightbe.common.ScreenUtils;
import com.welmevel.rightbe.common.TopBarView;
import com.welmevel.rightbe.common.activity.AppBaseActivity;
import com.welmevel.rightbe.common.customview.ActionSheetDialog;
import com.welmevel.rightbe.common.customview.CustomDialog;
import com.welmevel.rightbe.common.utils.ToastUtil;
import com.welmevel.rightbe.gsonmodel.ClassifyModel;
import com.welmevel.rightbe.gsonmodel.CommonModel;
import com.welmevel.rightbe.https.HttpCallBack;
import com.welmevel.rightbe.https.HttpsUtils;
import com.welmevel.rightbe.lang.activity.LangPublishActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Also acts as the top bar's click listener, so the bar's back action reaches onBackClick.
 */
public class ClassifyActivity extends AppBaseActivity implements TopBarView.onTitleBarClickListener {

    private TopBarView topbar;

    private LinearLayout my_classify_layout;
    private ListView listview;
    private Button publish_button;

    /**
     * Read from the "dataType" extra in onCreate and defaults to 0 when it is absent. It also
     * picks the endpoint in getData (only 1 uses the open list) and decides whether an empty first
     * page shows the publish button (only 0).
     */
    private int dataType = 0;  // 0 -- 发布和查看，1 -- 查看，2 -- 移动
    /**
     * Search text sent as dataContent with every page request. It starts empty and only
     * onClickSearch changes it, so a search stays in force for later refreshes and load-mores
     * until the user searches again.
     */
    private String dataContent = "";
    /**
     * Zero-based page number sent as pageIndex. A pull-to-refresh resets it to 0, and it grows
     * only after a page comes back with at least one item. For example, after two non-empty pages
     * it is 2, so the next load-more asks for page 2.
     */
    private int pageindex = 0;
    private ImageView no_data_img;
    /**
     * Backing data that MyAdapter reads directly. After a network response it is changed only
     * inside runOnUiThread blocks, each of which ends by notifying the adapter.
     */
    private List<ClassifyModel> list;
    private EditText search_edit;
    private Button search_button;
    private MyAdapter adapter;
    /**
     * Keeps only one list request in flight. It is set before the worker thread starts and cleared
     * in both onSuccess and onError, and while it is true further getData calls return at once.
     */
    private boolean isGetting = false;
    private boolean isHasMore = false;
    /**
     * Page size sent as pageRecord, so each request asks for 12 items.
     */
    private static final int Records = 12;
    private String title;
    /**
     * Request code shared by the create and the edit flow, both of which open NewClassifyActivity.
     */
    private static final int CLASSIFY_PUBLISH = 1001;
    /**
     * Request code for the detail screen opened by a normal item tap.
     */
    private static final int CLASSIFY_INFO = 1002;

    private AVLoadingIndicatorView avi;

    //刷新view
    private RefreshLayout mRefreshLayout;


    /**
     * Both request codes are handled the same way: only RESULT_OK triggers autoRefresh, which goes
     * through the refresh listener and reloads from page 0. Any other result leaves the list as it
     * is.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == CLASSIFY_PUBLISH){
            if(resultCode == RESULT_OK){
                mRefreshLayout.autoRefresh();
            }
        }
        else if(requestCode == CLASSIFY_INFO){
            if(resultCode == RESULT_OK){
                mRefreshLayout.autoRefresh();
            }
        }
    }

    /**
     * Reads the extras, wires and themes the views, and only then calls autoRefresh at the end.
     * The refresh and load-more listeners must be set before that call, because autoRefresh
     * reaches getData only through them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_classify);

        title  = getIntent().getStringExtra("title");
        dataType = getIntent().getIntExtra("dataType",0);

        avi = (AVLoadingIndicatorView) findViewById(R.id.avi);

        topbar = (TopBarView) findViewById(R.id.topbar);
        // The right-hand view starts hidden, and only mode 0 below makes it visible as the add
        // button.
        topbar.getRightView().setVisibility(View.GONE);
        topbar.setClickListener(this);
        topbar.getTitleView().setText(title);
        topbar.getTitleView().setClickable(true);
        // Tapping the title hides the keyboard and jumps to the top. The size check skips the jump
        // when nothing is loaded.
        topbar.getTitleView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hintKeyBoard();
                if(list != null && list.size()>0){
                    listview.setSelection(0);
                }
            }
        });

        my_classify_layout = (LinearLayout) findViewById(R.id.my_classify_layout);

        // Only the publish-and-view mode shows the add button and the authorization-request row;
        // every other value hides the row.
        if(dataType == 0){
            topbar.getRightView().setImageResource(R.drawable.whiteadd);
            topbar.getRightView().setVisibility(View.VISIBLE);
            topbar.getRightView().setClickable(true);
            topbar.getRightView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 发布分类
                    Intent intent=new Intent(ClassifyActivity.this, NewClassifyActivity.class);
                    startActivityForResult(intent,CLASSIFY_PUBLISH);
                }
            });

            my_classify_layout.setVisibility(View.VISIBLE);
            my_classify_layout.setClickable(true);
            my_classify_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //分类及分享授权申请
                    Intent intent=new Intent(ClassifyActivity.this,ClassifyAuthRequestActivity.class);
                    startActivity(intent);
                }
            });
        }
        else{
            my_classify_layout.setVisibility(View.GONE);
        }

        LinearLayout top_layout = (LinearLayout) findViewById(R.id.top_layout);
        top_layout.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());

        // Starts at page 0 and creates the list once, so the adapter set just below always has a
        // non-null list to read.
        pageindex = 0;
        if(list == null){
            list = new ArrayList<>();
        }
        listview = (ListView) findViewById(R.id.classify_listview);
        adapter = new MyAdapter();
        listview.setAdapter(adapter);
        // A tap returns the item to the caller in mode 2. In every other mode it opens the detail
        // screen with the model passed as a Serializable extra.
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                hintKeyBoard();
                if(list != null && list.size() > 0){
                    int index = i;
                    // A position equal to or past the list size is shifted back by one; positions
                    // below the size are used as they are. For example, with 5 items a tap at
                    // position 5 reads item 4.
                    if(i >= list.size()){
                        index =  i - 1;  //有header的情况
                    }
                    ClassifyModel model = list.get(index);

                    if(dataType == 2){
                        Intent intent = new Intent();
                        intent.putExtra("classifyId", model.getClassifyId());
                        intent.putExtra("classifyName", model.getClassifyName());
                        // -1 is the value of Activity.RESULT_OK, so the caller sees a successful
                        // result carrying classifyId and classifyName.
                        setResult(-1,intent);
                        finish();
                    }
                    else{
                        Intent intent = new Intent(ClassifyActivity.this, WZTListOfClassifyActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("model",  model);
                        intent.putExtras(bundle);
                        // Started for a result so that a RESULT_OK from the detail screen
                        // refreshes this list in onActivityResult.
                        startActivityForResult(intent,CLASSIFY_INFO);
                    }
                }
            }
        });

        // A long press offers edit and delete through an action sheet. It applies the same
        // position adjustment as a normal tap.
        listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                hintKeyBoard();
                if(list != null && list.size() > 0){
                    int index = i;
                    if(i >= list.size()){
                        index =  i - 1;  //有header的情况
                    }
                    // Stored in a field rather than a local because the sheet callback, the
                    // confirm dialog and deleteClassify all read it later. Each long press
                    // overwrites it.
                    classifyModel = list.get(index);


                    final List<String> menu = new ArrayList<>();
                    menu.add("编辑");
                    menu.add("删除");

                    ActionSheetDialog dialog = new ActionSheetDialog(ClassifyActivity.this).builder().setTitle("请选择").setCancelable(false).setCanceledOnTouchOutside(true);
                    for (String sex : menu) {
                        dialog.addSheetItem(sex, null,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        // The handler treats which as 1-based, so 1 maps to menu
                                        // item 0 ("编辑") and 2 maps to item 1 ("删除"). Values of 0
                                        // or below are ignored.
                                        if (which > 0) {
                                            String content = menu.get(which-1);
                                            if(content.equals("编辑")){
                                                if(classifyModel != null){
                                                    // 编辑分类
                                                    Intent intent=new Intent(ClassifyActivity.this, NewClassifyActivity.class);
                                                    Bundle bundle = new Bundle();
                                                    bundle.putSerializable("model",classifyModel);
                                                    intent.putExtras(bundle);
                                                    // Editing reuses the publish request code, so a
                                                    // RESULT_OK from the edit screen refreshes the list
                                                    // the same way a new publish does.
                                                    startActivityForResult(intent,CLASSIFY_PUBLISH);
                                                }

                                            }
                                            else if(content.equals("删除")){
                                                CustomDialog.Builder builder = new CustomDialog.Builder(ClassifyActivity.this);
                                                builder.setTitle("温馨提示");
                                                // The delete only runs after the user confirms in
                                                // this dialog; the negative button just dismisses
                                                // it.
                                                builder.setMessage("是否要删除分类：" + classifyModel.getClassifyName() +"？");
                                                builder.setPositiveButton("删除",
                                                        new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(DialogInterface dialog, int which) {
                                                                dialog.dismiss();
                                                                deleteClassify();
                                                            }
                                                        });
                                                builder.setNegativeButton("取消",
                                                        new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(DialogInterface dialog, int which) {
                                                                dialog.dismiss();
                                                            }
                                                        });
                                                builder.create().show();
                                            }
                                        }
                                    }
                                });
                    }
                    dialog.show();
                }
                // Returning true consumes the long press, so the normal item-click listener does
                // not also fire for it.
                return true;
            }
        });



        no_data_img = (ImageView) findViewById(R.id.no_data_img);

        // Empty-state button, shown by getData only when a first page in mode 0 comes back empty.
        // It opens the same create screen as the add button.
        publish_button = (Button) findViewById(R.id.publish_button);
        publish_button.setBackgroundResource(AppThemeUtils.getInstance().getButtonBg());
        publish_button.setClickable(true);
        publish_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 发布分类
                Intent intent=new Intent(ClassifyActivity.this, NewClassifyActivity.class);
                startActivityForResult(intent,CLASSIFY_PUBLISH);
            }
        });

        mRefreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);

        mRefreshLayout.setRefreshHeader(new BezierRadarHeader(this).setEnableHorizontalDrag(true));
        // Load-more uses a classic footer with the FixedBehind spinner style.
        mRefreshLayout.setRefreshFooter(new ClassicsFooter(this).setSpinnerStyle(SpinnerStyle.FixedBehind));
        mRefreshLayout.setPrimaryColors(AppThemeUtils.getInstance().getRefreshBackgroundColor(),AppThemeUtils.getInstance().getRefreshAccessColor());
        mRefreshLayout.setEnableRefresh(true);
        mRefreshLayout.setEnableLoadMore(true);
        // Pull-to-refresh resets pageindex before fetching, so the response replaces the list
        // starting at page 0.
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {  //下拉刷新
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                pageindex = 0;
                getData();
            }
        });

        // Load-more keeps the current pageindex, which already points at the next unfetched page,
        // so the response is appended.
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                getData();
            }
        });


        search_edit = (EditText) findViewById(R.id.search_edit);

        search_button = (Button) findViewById(R.id.search_button);
        search_button.setTextColor(Color.WHITE);
        search_button.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());

        // The search button does not query directly; it goes through onClickSearch and the refresh
        // layout.
        search_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickSearch(view);
            }
        });

        RelativeLayout classify_layout = (RelativeLayout) findViewById(R.id.classify_layout);
        classify_layout.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());

        TextView classify_text = (TextView) findViewById(R.id.classify_text);
        classify_text.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
        // The list background and the 1dp dividers both use the theme background color, so rows
        // appear separated by thin gaps.
        listview.setBackgroundColor(AppThemeUtils.getInstance().getBackgroundColor());
        listview.setDivider(new ColorDrawable(AppThemeUtils.getInstance().getBackgroundColor()));
        listview.setDividerHeight(ScreenUtils.dip2px(this, 1));

        search_edit.setHintTextColor(AppThemeUtils.getInstance().getSearchLightTextColor());
        search_edit.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());

        RelativeLayout  search_top = (RelativeLayout) findViewById(R.id.search_top);
        search_top.setBackgroundColor(AppThemeUtils.getInstance().getSearchBgColor());
        RelativeLayout  search_shape_layout = (RelativeLayout) findViewById(R.id.search_shape_layout);
        search_shape_layout.setBackgroundResource(AppThemeUtils.getInstance().getSearchBackground());

        // Starts the first load: autoRefresh fires onRefresh, which resets pageindex and calls
        // getData.
        mRefreshLayout.autoRefresh();
    }

    /**
     * The classification last chosen by a long press, read by the edit action and by
     * deleteClassify; it stays null until the first long press.
     */
    private ClassifyModel classifyModel = null;
    /**
     * Does nothing if no item has been long-pressed yet. Otherwise it posts the token and
     * classifyId to the delete endpoint from a worker thread. A flag of "1" shows a success toast
     * and reloads the list from page 0; any other flag is handed to CustomApplication.showTip.
     */
    private void deleteClassify() {
        if(classifyModel != null){
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    HashMap<String,String> data = new HashMap<>();
                    data.put("token",CommonUtils.formatString(CustomApplication.loginModel.getToken()));
                    // Concatenating with an empty string turns the id into the String that the
                    // request map needs.
                    data.put("classifyId",classifyModel.getClassifyId()+"");


                    HttpsUtils.miniAppDo(data, "weishu/classify/delete.do", new HttpCallBack() {
                        @Override
                        public void onSuccess(String message) {

                            final CommonModel commonModel = GsonTools.getCommonModel(message);
                            // The toast and refresh layout calls are posted to the main thread, so
                            // they work whichever thread delivers the callback.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if(commonModel.getFlag().equals("1")){
                                        ToastUtil.show(ClassifyActivity.this,"删除成功");
                                        mRefreshLayout.autoRefresh();
                                    }
                                    else{
                                        CustomApplication.showTip(commonModel,ClassifyActivity.this);
                                    }
                                }
                            });
                        }

                        @Override
                        public void onError(String msg) {

                        }
                    });

                }
            });
            thread.start();
        }
    }


    /**
     * Hides the soft keyboard only when the input method is active and a focused view with a
     * window token exists. HIDE_NOT_ALWAYS leaves a keyboard that was forced open as it is.
     */
    public void hintKeyBoard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive() && getCurrentFocus() != null) {
            if (getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(
                        getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * Saves the typed text, then lets the refresh layout run the query. autoRefresh(delay,
     * duration, dragRate, animationOnly=false) fires the refresh listener, so the search always
     * starts again from page 0 with the new text.
     */
    private void onClickSearch(View view) {
        hintKeyBoard();
        dataContent = search_edit.getText().toString();
        if (mRefreshLayout != null) {
            Log.e("TAG","进来获取数据了刷新界面");
            mRefreshLayout.autoRefresh(100, 300, 1,false);
        }
    }

    /**
     * Reads the activity's list field directly, so every change to list must be followed by
     * notifyDataSetChanged before the ListView next lays out.
     */
    private class MyAdapter extends BaseAdapter {

        public int getCount() {
            return list.size();
        }

        public Object getItem(int position) {
            return list.get(position);
        }

        public long getItemId(int position) {
            // The row id is just its position, so it does not identify a classification.
            return position;
        }

        @Override
        public boolean isEnabled(int position) {

            return super.isEnabled(position);
        }

        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            // Recycled row views are reused. Each field below is set on every bind, and all three
            // icon visibilities are set in every branch, so no state carries over from a previous
            // item.
            if (convertView == null) {
                convertView = View.inflate(ClassifyActivity.this, R.layout.classify_item_layout, null);
            }

            final ClassifyModel model = list.get(position);


            ImageView classify_icon = (ImageView) convertView.findViewById(R.id.classify_icon);
            TextView classify_name = (TextView) convertView.findViewById(R.id.classify_name);
            TextView wzt_count = (TextView) convertView.findViewById(R.id.wzt_count);

            View icon_bg = convertView.findViewById(R.id.icon_bg);

            ImageView private_icon = (ImageView)  convertView.findViewById(R.id.private_icon);
            ImageView author_icon = (ImageView)  convertView.findViewById(R.id.author_icon);

            //设置分类图标的显示
            if(!model.getVisible()){  //私密分类
                icon_bg.setVisibility(View.VISIBLE);
                private_icon.setVisibility(View.VISIBLE);
                author_icon.setVisibility(View.INVISIBLE);
            }
            else{
                if(model.isNeedAuth()){
                    icon_bg.setVisibility(View.VISIBLE);
                    private_icon.setVisibility(View.INVISIBLE);
                    author_icon.setVisibility(View.VISIBLE);
                }
                else{
                    icon_bg.setVisibility(View.INVISIBLE);
                    private_icon.setVisibility(View.INVISIBLE);
                    author_icon.setVisibility(View.INVISIBLE);
                }
            }

            RequestOptions options  = new RequestOptions()
                    .error(AppThemeUtils.getInstance().getDefaultImageBg());//加载失败图
            //圆角
            options = RequestOptions.bitmapTransform(new RoundedCorners(5));
            try{
                // Loads the icon with rounded corners and the theme's default image as
                // placeholder, without a fade. An exception while starting the load is reported
                // through uploadError instead of breaking the row.
                Glide.with(ClassifyActivity.this).load(model.getIcon()).apply(options).placeholder(AppThemeUtils.getInstance().getDefaultImageBg()).dontAnimate().into(classify_icon);
            }catch (Exception e){
                LangPublishActivity.uploadError("分类列表加载图片报错："+e.getLocalizedMessage());
            }

            classify_name.setText(model.getClassifyName());

            classify_name.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());

            convertView.findViewById(R.id.classify_item).setBackgroundColor(AppThemeUtils.getInstance().getMainColor());

            convertView.findViewById(R.id.classify_item_line).setBackgroundColor(AppThemeUtils.getInstance().getBackgroundColor());

            // The owner, meaning a logged-in user whose uid equals the item's userid, sees the
            // total count. Everyone else sees only the count of visible items.
            if(CommonUtils.isLogin() && model.getUserid().equals(CustomApplication.loginModel.getUid())){
                wzt_count.setText(model.getWeishuCount() + "");
            }
            else{  //不是自己的分类，只显示公开的微书数
                wzt_count.setText(model.getWeishuVisibleCount() + "");
            }

            return convertView;
        }

    }

    /**
     * Returns at once if the views are not wired yet or a request is already running. Otherwise it
     * builds the paging request on a worker thread, and in the callback it ends whichever refresh
     * or load-more animation is running.
     */
    private void getData(){
        if(listview == null){
            return;
        }
        if(isGetting){
            return;
        }
        isGetting = true;
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                HashMap<String,String> data = new HashMap<>();
                String url = "weishu/classify/list.do";

                // Only mode 1 uses the open-list endpoint; modes 0 and 2 use the default list
                // endpoint.
                if(dataType == 1)
                {
                    url = "weishu/classify/open/list.do";  //公开分类的列表
                }
                data.put("dataContent",CommonUtils.formatString(dataContent));
                data.put("token",CommonUtils.formatString(CustomApplication.loginModel.getToken()));
                data.put("pageIndex",pageindex + "");
                data.put("pageRecord",Records + "");

                HttpsUtils.miniAppDo(data, url, new HttpCallBack() {
                    @Override
                    public void onSuccess(String message) {
                        // Cleared before the response is parsed, so the next refresh or load-more
                        // is not blocked by this one.
                        isGetting = false;
                        final CommonModel commonModel = GsonTools.getCommonModel(message);
                        // A flag of "1" means success, and only then is the body parsed as a list
                        // of classifications.
                        if (commonModel.getFlag().equals("1")) {
                            final List<ClassifyModel> classifyList = GsonTools.getClassifyModel(message);


                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                        //刷新view停止刷新操作
                                        if(mRefreshLayout.getState() == RefreshState.Loading){
                                            mRefreshLayout.finishLoadMore();
                                        }
                                        else{
                                            list.clear();
                                            mRefreshLayout.finishRefresh();
                                        }

                                    // A non-empty page hides both empty-state views, keeps
                                    // load-more enabled and appends the items. Load-more stays on
                                    // after any non-empty page, so the end of the data is noticed
                                    // only when a page comes back empty.
                                    if (classifyList != null && classifyList.size() > 0) {
                                        no_data_img.setVisibility(View.INVISIBLE);
                                        publish_button.setVisibility(View.INVISIBLE);
                                        if(classifyList.size() < 1){
                                            mRefreshLayout.setEnableLoadMore(false);
                                        }
                                        else{
                                            mRefreshLayout.setEnableLoadMore(true);
                                        }
                                        list.addAll(classifyList);
                                    }
                                    else{
                                        // An empty page turns load-more off until a later
                                        // non-empty page turns it on again.
                                        isHasMore = false;
                                        mRefreshLayout.setEnableLoadMore(false);
                                    }
                                    adapter.notifyDataSetChanged();

                                    // pageindex is still 0 here only when this response was for
                                    // the first page, because it is incremented further down. An
                                    // empty first page shows the publish button in mode 0 and the
                                    // no-data image in the other modes.
                                    if(pageindex == 0){
                                        listview.setSelection(0);
                                        if (list.size() == 0) {
                                            if(dataType == 0){
                                                no_data_img.setVisibility(View.INVISIBLE);
                                                publish_button.setVisibility(View.VISIBLE);
                                            }
                                            else{
                                                no_data_img.setVisibility(View.VISIBLE);
                                                publish_button.setVisibility(View.INVISIBLE);
                                            }
                                        }
                                    }


                                    // The page counter moves on only after items arrive. For
                                    // example, a refresh returning 12 items sets it to 1, so the
                                    // next load-more asks for page 1; an empty page leaves it
                                    // unchanged.
                                    if (classifyList != null && classifyList.size() > 0) {
                                        pageindex++;
                                    }
                                }
                            });

                        } else {
                            // A failure flag during a refresh empties the list. During a load-more
                            // the items already shown are kept and only the footer is stopped.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    //刷新view停止刷新操作
                                    if(mRefreshLayout.getState() == RefreshState.Loading){
                                        mRefreshLayout.finishLoadMore();
                                    }
                                    else{
                                        list.clear();
                                        adapter.notifyDataSetChanged();
                                        mRefreshLayout.finishRefresh();
                                    }
                                }
                            });

                        }
                    }

                    @Override
                    public void onError(String msg) {
                        // On a network error the list is left untouched in both cases, and only
                        // the running animation is stopped so the layout can be pulled again.
                        isGetting = false;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                //刷新view停止刷新操作
                                if(mRefreshLayout.getState() == RefreshState.Loading){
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
        });
        thread.start();
    }


    @Override
    public void onBackClick() {
        finish();
    }

    @Override
    public void onRightClick() {

    }
}
